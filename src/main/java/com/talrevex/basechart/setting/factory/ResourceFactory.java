/*
 * Builds screen display resources (colors, drawables, mipmap ids, tab-bar settings, lists and
 * flags) into one shared map keyed by string, and screens read them back through typed getters. An
 * initResource call picks a setter for a screen tag. Each setter resolves named resources through
 * ResourceProvider and stores the results with addResource or addKeepResource. Some setters first
 * empty the map with clearMap, some prune it with clearSomeMap so that only keys ever registered
 * as keep entries survive, and some just add on top. Many setters return early when a marker key
 * they add is already present. Getters do not fail on a missing or mistyped key: each returns 0,
 * "", the caller's default, null or an empty GradientDrawable.
 */
package com.talrevex.basechart.setting.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.ItemPriceFilter;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers share one map per factory. Because ResourceMap is public, code holding the factory can
 * also read or write it directly, and such writes skip keep registration.
 */
public class ResourceFactory
{
    /**
     * Values of mixed type live under one map: Integer for colors and resource ids, Drawable,
     * TabBarSetting, List, Boolean, String, or null placeholders. The typed getters filter by
     * instanceof, so a value of the wrong type makes a getter return its fallback instead of
     * failing.
     */
    public final Map<String, Object> ResourceMap;
    /**
     * Holds the keys passed to addKeepResource. clearMap leaves this list alone, so a key
     * registered once stays protected from clearSomeMap for the factory's lifetime, even when it
     * is later re-added with plain addResource. Example: set標題與背景Res registers 內容背景色_c, so the
     * value set個股K線Res stores under that key with addResource also survives the next clearSomeMap.
     */
    public final List<String> keepResourceKeys;


    /**
     * Used for every resource lookup, dp conversion and ContextCompat color read. It is protected,
     * so subclasses use the same context.
     */
    protected Context appContext;

    /**
     * The map starts empty and nothing is resolved until initResource or a setter runs, so getters
     * called before that return their fallback values.
     */
    public ResourceFactory(Context context)
    {
        ResourceMap = new HashMap<>();
        keepResourceKeys = new ArrayList<>();
        appContext = context;
    }

    /**
     * Shared by getBackgroundResource, getImageOrColor and getInteger. Returns 0 both for a
     * missing key and for a value that is not an Integer, including a null placeholder. Example:
     * addResource("k", null) makes containsKey true, get returns null, the instanceof test fails,
     * and 0 comes back. A stored 0 therefore looks the same as absence.
     */
    private int getResource(String key)
    {
        if (!ResourceMap.containsKey(key))
            return 0;
        Object result = ResourceMap.get(key);
        return result instanceof Integer ? (int) result : 0;

    }
    /**
     * Stores the value and appends the key on every call, duplicates included. Only list
     * membership matters to clearSomeMap, so registering the same key again changes nothing but
     * the list's length.
     */
    public void addKeepResource(String key, Object value)
    {
        this.ResourceMap.put(key, value);
        keepResourceKeys.add(key);
    }
    /**
     * Replaces any earlier value under the key and leaves keepResourceKeys untouched, so a key
     * already listed there stays kept.
     */
    public void addResource(String key, Object value)
    {
        this.ResourceMap.put(key, value);
    }

    /**
     * Empties the map but not keepResourceKeys. Keep entries are therefore gone until a setter
     * adds them again, yet their keys stay protected from later prunes.
     */
    public void clearMap()
    {
        this.ResourceMap.clear();
    }
    // Removes every entry that was not registered as a keep resource
    public void clearSomeMap()
    {
        // Entries to drop are gathered into a separate map first, because removing from
        // ResourceMap while iterating its keySet would throw ConcurrentModificationException. This
        // temporary map holds the entries being removed, not the ones kept.
        Map<String, Object> keep = new HashMap<>();
        for (String key : ResourceMap.keySet())
        {
            if (keepResourceKeys.contains(key))
                continue;
            keep.put(key, ResourceMap.get(key));
        }
        for (String key : keep.keySet())
        {
            // The two-argument Map.remove(key, value) exists only from API level 24 (Android N),
            // so older devices use the one-argument form. Both remove the same entry, since the
            // value passed is the one just read for that key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                ResourceMap.remove(key, keep.get(key));
            else
                ResourceMap.remove(key);
        }
    }
    /**
     * Boolean.parseBoolean does not throw. It gives true only for the text "true" in any letter
     * case, and false for null or any other text. So defaultValue is returned only when
     * ResourceProvider.getString itself throws; any other text getString returns yields false, not
     * the default.
     */
    public boolean createBoolean(String or, boolean defaultValue)
    {
        try
        {
            return Boolean.parseBoolean(ResourceProvider.getString(or, appContext));
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }
    /**
     * Tries each name in order and returns the first nonzero color, so later names act as
     * fallbacks. Example: createColor("chip_buy_circle_bg", "chip_sellbuy_circle_bg") uses the
     * second name only when the first yields 0. With no names, or when every name yields 0, the
     * result is 0. A color whose int value is 0 (fully transparent) cannot be told apart from a
     * missing one.
     */
    public int createColor(String... or)
    {
        for (String s : or)
        {
            // On a hit the lookup runs twice, once to test and once to return, with the same name
            // and context.
            if (ResourceProvider.getColor(s, appContext) != 0)
                return ResourceProvider.getColor(s, appContext);
        }
        return 0;
    }
    /**
     * Uses the same first-nonzero search, but a 0 result is replaced by the caller's color.
     * Example: if every name is missing, mainStockColor is returned.
     */
    public int createColor(@ColorInt int mainStockColor,String... or)
    {
        int color = createColor(or);
        if(color==0)
        {
            return mainStockColor;
        }
        return color;
    }
    /**
     * Tries a drawable resource of that name first, then a color of that name wrapped in a
     * GradientDrawable filled with it, then an empty GradientDrawable. Java prefers non-varargs
     * matches, so a call with a single String binds to this overload rather than the varargs one.
     */
    public Drawable createDrawable(String key)
    {
        if (ResourceProvider.getDrawable(key, appContext) != 0)
            return ContextCompat.getDrawable(appContext, ResourceProvider.getDrawable(key, appContext));
        if (ResourceProvider.getColor(key, appContext) != 0)
        {
            // A new GradientDrawable is made per call, so each caller owns its instance. Drawables
            // that getDrawable hands out from the map are shared instead.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ResourceProvider.getColor(key, appContext));
            return gradientDrawable;
        }
        // Falls back to an empty drawable instead of null, so the result can be set as a
        // background directly.
        return new GradientDrawable();
    }

    /**
     * For each name, a drawable beats a color, and the first name that yields either one wins,
     * even if a later name has a drawable. Example: if the first name has only a color and the
     * second has a drawable, the result is a solid fill of the first name's color. With no names
     * or no hits, the result is an empty GradientDrawable.
     */
    public Drawable createDrawable(String... or)
    {
        for (String s : or)
        {
            if (ResourceProvider.getDrawable(s, appContext) != 0)
                return ContextCompat.getDrawable(appContext, ResourceProvider.getDrawable(s, appContext));
            else if (ResourceProvider.getColor(s, appContext) != 0)
            {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ResourceProvider.getColor(s, appContext));
                return drawable;
            }
        }
        return new GradientDrawable();
    }
    /**
     * Integer.parseInt throws NumberFormatException for null, empty, decimal or out-of-range text.
     * That, or any throw from getString, returns alternate. Example: "42" gives 42, while "4.2"
     * gives alternate.
     */
    public int createInteger(String key, int alternate)
    {
        try
        {
            return Integer.parseInt(ResourceProvider.getString(key, appContext));
        }
        catch (Exception e)
        {
            return alternate;
        }
    }
    /**
     * Arrays.asList returns a fixed-size view, so the copy into an ArrayList is what lets readers
     * add or remove items.
     */
    public List<String> createList(String key)
    {
        return (new ArrayList<>(Arrays.asList(ResourceProvider.getStringArray(key, appContext))));
    }
    /**
     * Returns the first nonzero mipmap id across the names, else 0. set分點戰報Res relies on the
     * second name as a fallback icon.
     */
    public int createMipmap(String... or)
    {
        for (String s : or)
        {
            if (ResourceProvider.getMipmap(s, appContext) != 0)
                return ResourceProvider.getMipmap(s, appContext);
        }
        return 0;
    }

    /**
     * Only the first name is examined and any extra names are ignored. The result type depends on
     * what resolves: an Integer mipmap id if one exists, otherwise a Drawable from createDrawable
     * (drawable, color fill or empty). With no names it is an empty GradientDrawable.
     */
    public Object createResource_M_D_C(String... or)
    {
        if(or.length>0)
            {
                String key=or[0];
                // getDrawable treats any Integer as a color, so a mipmap id stored from this
                // branch comes back as its raw int only through getObject, getImageOrColor or
                // getBackgroundResource.
                if (ResourceProvider.getMipmap(key, appContext) != 0)
                    return ResourceProvider.getMipmap(key, appContext);
                return createDrawable(key);

             }
        return new GradientDrawable();
    }
    /**
     * Same lookup as getImageOrColor and getInteger: all three return the stored Integer or 0.
     */
    public int getBackgroundResource(String key)
    {
        return getResource(key);
    }


    /**
     * Returns defaultValue for a missing key, a null placeholder or a non-Boolean value. Example:
     * 漲跌家數_價格篩選TabBar_是否複選_b is stored as false, so it returns false whatever default is passed.
     */
    public boolean getBoolean(String key, boolean defaultValue)
    {
        if (!ResourceMap.containsKey(key))
            return defaultValue;
        Object result = ResourceMap.get(key);
        return result instanceof Boolean? (boolean) result : defaultValue;
    }

    /**
     * A stored Drawable is returned as the same instance held in the map, so every caller shares
     * it and changes one caller makes (bounds, color, alpha) show up for the others. An Integer
     * becomes a new solid GradientDrawable of that color on each call. A missing key, a null
     * placeholder or any other type gives an empty GradientDrawable.
     */
    public Drawable getDrawable(String key)
    {
        if (!ResourceMap.containsKey(key))
            return new GradientDrawable();
        try
        {
            Object result = ResourceMap.get(key);
            if (result instanceof Drawable)
                return (Drawable) result;
            else if (result instanceof Integer)
            {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor((int) result);
                return gradientDrawable;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return new GradientDrawable();
    }

    public int getImageOrColor(String key)
    {
        return getResource(key);
    }

    public int getInteger(String key)
    {
        return getResource(key);

    }

    /**
     * Returns null both for a missing key and for a null placeholder such as the TabBar設定_o
     * entries. Use ResourceMap.containsKey to tell the two apart.
     */
    public Object getObject(String key)
    {
        return ResourceMap.get(key);
    }
    /**
     * Returns an empty string for a missing key or a non-String value, so a stored "" looks the
     * same as absence.
     */
    public String getString(String key)
    {
        if (!ResourceMap.containsKey(key))
            return "";
        Object result = ResourceMap.get(key);
        return result instanceof String ? (String) result : "";
    }

    /**
     * Picks the setter for a screen tag, and tags without a case leave the map unchanged. 快訊 and
     * 個股新聞 share set新聞Res: 快訊 empties the whole map and rebuilds the title, while 個股新聞 keeps the
     * stock page's keep entries. 大盤_小台散戶多空比 runs two setters in a row, and SortView maps to
     * set排序ItemRes.
     */
    public void initResource(ResourceTag resourceTag)
    {
        switch (resourceTag)
        {
            case 個股頁:
                set個股頁Res();
                break;
            case 個股即時:
                set個股頁即時Res();
                break;
            case 個股K線:
                set個股K線Res();
                break;
            case 個股籌碼:
                set個股籌碼Res();
                break;
            case 個股主力:
                set個股主力Res();
                break;
            case 個股價量:
                set個股價量Res();
                break;
            case 個股董監:
                set個股董監Res();
                break;
            case 個股日曆:
                set個股日曆Res();
                break;
            case 個股公司:
                set個股公司Res();
                break;
            case 個股基金持股:
                set個股基金持股Res();
                break;
            case 個股排序PupUp:
                set個股排序PupUpRes();
                break;
            case 快訊:
                set新聞Res(false);
                break;
            case 個股新聞:
                set新聞Res(true);
                break;
            case 指數內頁:
                set指數內頁Res();
                break;
            case 大盤_排行:
                set大盤_排行Res();
                break;
            case 大盤_產業分布:
                set大盤_產業分布Res();
                break;
            case 大盤_資金淨流:
                set大盤_資金淨流Res();
                break;
            case 漲跌家數內頁:
                set漲跌家數內頁Res();
                break;
            case 產業分布內頁:
                set產業分布內頁Res();
                break;
            case 產業多空內頁:
                set產業多空內頁Res();
                break;
            case 行事曆內頁:
                set行事曆內頁Res();
                break;
            case 法人動向內頁:
                set法人動向內頁Res();
                break;
            case 大盤_台指盤後籌碼快訊:
                set大盤_台指盤後籌碼快訊Res();
                break;
            case 法人佈局排行內頁:
                set法人佈局排行內頁Res();
                break;
            case 指數排行內頁:
                set指數排行內頁Res();
                break;
            case 產業群內頁:
                set產業群內頁Res();
                break;
            case 大盤_小台散戶多空比:
                set大盤_副標題Res();
                set使用說明PopUpRes();
                break;
            case 分點查詢:
                set分點查詢Res();
                break;
            case 分點戰報:
                set分點戰報Res();
                break;
            case TitleView:
                set標題與背景Res();
                break;
            case StockCell:
                setStockCellRes();
                break;
            case SortView:
                set排序ItemRes();
                break;
            default:
                break;

        }
    }
     public void setSortViewRes()
     {
     }



     /**
      * Has no marker check and no clear, so it runs in full on each call. Cell colors go in as
      * plain entries and tag icons as keep entries, so the icons survive clearSomeMap. 共用Cell背景色_c
      * is stored as Integer 0. Several keep keys (暫停交易標籤_m through 集合競價標籤_m) are also set by
      * set個股頁Res from the same mipmap names, so the two setters agree whichever ran last.
      */
     public void setStockCellRes()
     {
         addResource("共用Cell背景色_c", 0);
         addResource("共用Cell股名文字_c",createColor("model_cell_stock_name"));
         addResource("共用Cell股號文字_c",createColor("model_cell_stock_no"));
         addResource("共用Cell產業_c",createColor("model_cell_industry"));
         addResource("共用Cell買賣超_c",createColor("model_cell_oversellbuy"));
         addKeepResource("期貨標籤_m", createMipmap("page_ico_stock_1"));
         addKeepResource("櫃買標籤_m", createMipmap("page_ico_stock_2"));
         addKeepResource("禁沖標籤_m",createMipmap("tag_sty1"));
         addKeepResource("禁賣標籤_m", createMipmap("tag_sty2"));
         addKeepResource("暫停交易標籤_m", createMipmap("tag_sty3"));
         addKeepResource("注意股票標籤_m", createMipmap("tag_sty4"));
         addKeepResource("處置股票標籤_m", createMipmap("tag_sty5"));
         addKeepResource("全額交割標籤_m", createMipmap("tag_sty6"));
         addKeepResource("除權息標籤_m", createMipmap("tag_sty7"));
         addKeepResource("集合競價標籤_m", createMipmap("tag_sty8"));
     }


    /**
     * Prunes to keep entries and rebuilds on every call, with no marker check. Some PopUp_ keys
     * here are also written by set使用說明PopUpRes and set個股籌碼Res, and the last writer's value stays.
     */
    public void set個股排序PupUpRes()
    {
        clearSomeMap();
        addResource("PopUp_背景色_c", createColor("dialog_bg"));
        addResource("PopUp_標題文字_c", createColor("dialog_title"));
        addResource("PopUp_內容文字_c", createColor("stock_setting_content_text"));
        addResource("PopUp_按鈕文字_c", createColor("dialog_button_text"));
        addResource("PopUp_按鈕背景_d", createDrawable("dialog_btn_bg"));
        addResource("PopUp_按鈕2文字_c", createColor("dialog_button2_text"));
        addResource("個股排序_分隔線_c", createColor("stock_setting_divider"));
        addResource("個股排序_項目文字_c", createColor("stock_setting_grid_text"));
        addResource("個股排序_項目背景_d", createDrawable("bg_stock_setting_grid_item"));
    }
    /**
     * The title entries and arrows go in as plain resources, so the first stock sub-page setter
     * that calls clearSomeMap removes them. Only 內容背景色_c, registered as keep in set標題與背景Res,
     * survives that prune.
     */
    public void set個股標題Res()
    {
        set標題與背景Res();
        addResource("標題上一檔_m", createMipmap("title_pre_btn"));
        addResource("標題下一檔_m", createMipmap("title_next_btn"));
    }
    /**
     * The stock sub-page setters below only prune with clearSomeMap, so the keep entries added
     * here are what carries across switches between those sub-pages.
     */
    public void set個股頁Res()
    {
        // Starts from an empty map, dropping whatever another screen left. keepResourceKeys is
        // untouched, so keys kept by earlier screens stay protected.
        clearMap();

        set個股標題Res();
        // Null placeholder: containsKey is true for this key, yet getObject returns null.
        addKeepResource("個股_功能列設定_o", null);
        addKeepResource("個股_背景_c", 0);
        addKeepResource("個股_試撮背景_c", createColor("try_color"));
        addKeepResource("個股_試撮文字_c", createColor("stock_try_color"));
        addKeepResource("個股_產業文字_c", createColor("stock_industry"));
        addKeepResource("個股_標題文字_c", createColor("infotextcolor"));
        addKeepResource("個股_數值文字_c", createColor("text_value_color"));
        addKeepResource("個股_加入個股_m", createMipmap("stock_add_icon"));
        addKeepResource("個股_加入個股上鎖_m", createMipmap("stock_add_icon_lock"));
        addKeepResource("個股_期貨_m", createMipmap("page_ico_stock_1"));
        addKeepResource("個股_櫃買_m", createMipmap("page_ico_stock_2"));
        addKeepResource("暫停交易標籤_m", createMipmap("tag_sty3"));
        addKeepResource("注意股票標籤_m", createMipmap("tag_sty4"));
        addKeepResource("處置股票標籤_m", createMipmap("tag_sty5"));
        addKeepResource("全額交割標籤_m", createMipmap("tag_sty6"));
        addKeepResource("除權息標籤_m", createMipmap("tag_sty7"));
        addKeepResource("集合競價標籤_m", createMipmap("tag_sty8"));

        addKeepResource("個股_分盤_m", createMipmap("icon_tip3"));
        addKeepResource("個股_全額_m", createMipmap("icon_tip4"));
        addKeepResource("個股設定_m", createMipmap("stock_setting")); //個股排序設定
        addKeepResource("個股_產業鎖頭_m", createMipmap("icon_lock_purple"));


        addKeepResource("個股_可先買可先賣_m", createMipmap("arwset_all"));
        addKeepResource("個股_可先買不可先賣_m", createMipmap("arwset_up"));
        addKeepResource("個股_不可先買不可先賣_m", createMipmap("arwset_none"));
    }
    public void set個股頁即時Res()
    {
        // The marker key is one this method adds, so a second call with nothing pruned in between
        // returns at once. Another sub-page setter's clearSomeMap removes the marker. Example:
        // calling 即時, then K線, then 即時 again rebuilds these entries on the third call.
        if (ResourceMap.containsKey("個股即時_背景色_c"))
            return;
        clearSomeMap();
        addResource("個股即時_背景色_c", createColor("rfbackground"));
        addResource("個股即時_即時圖切換_m", createMipmap("icon_change"));
        addResource("個股即時_即時圖放大_m", createMipmap("icon_down"));
        addResource("個股即時_即時圖縮小_m", createMipmap("icon_up"));
        // The key is present with no TabBarSetting value; getObject returns null for it.
        addResource("個股即時_五檔買賣力TabBar設定_o", null);
        addResource("個股即時_大戶買賣力標題背景色_c", createColor("largeRetail_rect_bg"));
        addResource("個股即時_大戶買賣力標題文字_c", createColor("largeRetail_rect_title"));
        addResource("個股即時_大戶買賣力量文字_c", createColor("largeRetail_piece"));
        // The value comes from ModelResourceSetting built for ModelSetting.此App為淺色底, not from
        // ResourceProvider, so it does not follow the named color resources.
        addResource("個股即時_大戶買賣力線圖中線色_c", new ModelResourceSetting(ModelSetting.此App為淺色底).color即時圖線框());

    }
    public void set個股K線Res()
    {
        // Same marker pattern as the real-time setter: if the key is present, this set was built
        // and has not been pruned since.
        if (ResourceMap.containsKey("個股K線_成本線選取_m"))
            return;
        clearSomeMap();
        // The usage-popup entries are added after the prune, so they are present while this
        // sub-page is active.
        set使用說明PopUpRes();
        addResource("內容背景色_c", createColor("rfbackground"));
        // This placeholder is replaced below by the built TabBarSetting, since the later put under
        // the same key wins.
        addResource("個股K線_分日週月TabBar設定_o", null);
        addResource("個股K線_成本線TabBar設定_o", null);
        addResource("個股K線_附圖TabBar設定_o", null);

        addResource("個股K線_成本線選取_m", createMipmap("addstock_check_icon"));
        addResource("個股K線_成本線未選取_m", createMipmap("addstock_uncheck_icon"));
        addResource("個股K線_一般K線_m", createMipmap("kline_normal"));
        addResource("個股K線_還原K線_m", createMipmap("kline_revert"));


        addResource("個股K線_使用說明_m",   createMipmap("chip_head_info"));
        addResource("個股K線_大K_m",createMipmap("stock_bigk"));
        addResource("個股K線_大K畫圖_m", createMipmap("stock_bigk_paint"));
        addResource("個股K線_分K下拉_m", createMipmap("min_k_down"));

        // Selected text and the selected border come from the same resource name, and the
        // unselected pair likewise. Widths and corner radius are converted from dp for this
        // context.
        TabBarSetting tabBarSetting = new TabBarSetting();
        tabBarSetting.選取文字色 = createColor("type2_tab_text_click");
        tabBarSetting.未選取文字色 = createColor("type2_tab_text_unclick");
        tabBarSetting.邊框粗度 = Utils.convertDpToPixel(1, appContext);
        tabBarSetting.四邊圓角角度 = Utils.convertDpToPixel(3, appContext);
        tabBarSetting.各項目四個角都圓角 = true;
        tabBarSetting.邊框顏色 = createColor("type2_tab_text_click");
        tabBarSetting.未選取邊框顏色 = createColor("type2_tab_text_unclick");
        addResource("個股K線_分日週月TabBar設定_o", tabBarSetting);



    }
    public void set個股主力Res()
    {
        if (ResourceMap.containsKey("個股主力_標題背景色_c"))
            return;
        clearSomeMap();
        addResource("個股主力_功能TabBar設定_o", null);
        addResource("個股主力_標題背景色_c", createColor("major_header_bg"));
        addResource("個股主力_標題文字_c", createColor("major_header_text"));
        addResource("個股主力_內容文字_c", createColor("major_text"));
        // Fixed white, not read from any named resource.
        addResource("個股主力_查價資訊標題文字_c", Color.WHITE);
    }
    public void set個股價量Res()
    {
        // The marker is 分價量查價框背景色_c. If that key stopped being among the additions below, every
        // call would rebuild.
        if (ResourceMap.containsKey("個股價量_分價量查價框背景色_c"))
            return;
        clearSomeMap();
        addResource("個股價量_功能列TabBar設定_o", null);
        addResource("個股價量_累N日列TabBar設定_o", null);
        addResource("個股價量_分價量今日Bar選取背景色_c", createColor("tickAmount_focus_one"));//只有一日
        addResource("個股價量_分價量今日Bar未選取背景色_c", createColor("tickAmount_one"));//只有一日
        addResource("個股價量_分價量N日Bar選取背景色_c", createColor("tickAmount_focus_nday")); //多日
        addResource("個股價量_分價量N日Bar未選取背景色_c", createColor("tickAmount_nday"));//多日
        addResource("個股價量_分價量查價框背景色_c", createColor("tickAmount_info_bg"));
        addResource("個股價量_分價量查價框標題文字_c", createColor("tickAmount_title_text"));
        addResource("個股價量_分價量查價框數值文字_c", createColor("tickAmount_text"));
        addResource("個股價量_分價比開文字_c", createColor("stock_text_open"));
        addResource("個股價量_分價比現文字_c",createColor("stock_text_now"));
        addResource("個股價量_分價比成交量文字_c", createColor("volume2_amount_text"));
        addResource("個股價量_分價比比例背景色_c", createColor("volume2_amount"));
        addResource("個股價量_分價比比例文字_c", createColor("volume2_per_text"));
        addResource("個股價量_標題背景色_c", createColor("volume2_bar_bg"));
        addResource("個股價量_標題文字_c", createColor("volume2_bar_text"));
        addResource("個股價量_交易明細時間文字_c", createColor("volume2_amount_text"));

    }
    public void set個股董監Res()
    {
        if (ResourceMap.containsKey("個股董監_背景色_c"))
            return;
        clearSomeMap();
        addResource("個股董監_背景色_c", createColor("stock_content_bg"));
        addResource("個股董監_總發行張數_c", createColor("supervisor_item_value"));
        addResource("個股董監_標題背景色_c", createColor("supervisor_subtitle_bg"));
        addResource("個股董監_標題文字_c", createColor("supervisor_subtitle_text"));
        addResource("個股董監_項目內容文字_c", createColor("supervisor_item_key"));
        addResource("個股董監_持股張數內容內容文字_c", createColor("supervisor_item_value"));
        addResource("個股董監_持股比文字_c", createColor("supervisor_item_percent"));
        addResource("個股董監_分隔線_c", createColor("point_divide"));

        addResource("個股董監_外資持股比背景_c", createColor("supervisor_foreign"));
        addResource("個股董監_投信持股比背景_c", createColor("supervisor_trust"));
        addResource("個股董監_自營商持股比背景_c", createColor("supervisor_self"));
        addResource("個股董監_其他持股比背景_c", createColor("supervisor_other"));
    }
    public void set個股日曆Res()
    {
        if (ResourceMap.containsKey("個股日曆_重點事件文字_c"))
            return;
        clearSomeMap();
        // 無資料_m is also written by set個股公司Res and set新聞Res from the same mipmap name.
        addResource("無資料_m",  createMipmap("ico_nodate"));
        addResource("個股日曆_重點事件文字_c", createColor("stock_subtitle_text"));
        addResource("個股日曆_重點事件背景色_c",  createColor("stock_subtitle_bg"));
        addResource("個股日曆_未來事件文字_c", createColor("stock_calendar_now"));
        addResource("個股日曆_過去事件文字_c", createColor("stock_calendar_old"));

    }
    public void set個股公司Res()
    {
        if (ResourceMap.containsKey("個股公司_標題文字_c"))
            return;
        clearSomeMap();
        addResource("個股公司_標題文字_c", createColor("detail_subtitle_bg"));
        addResource("個股公司_內容文字_c", createColor("detail_text_color"));
        addResource("個股公司_個股項目背景_d", createDrawable("bg_stock_detail"));
        addResource("個股公司_個股項目文字_c", createColor("detail_text_color"));
        addResource("個股公司_列表分隔線_c", createColor("detail_divide"));
        addResource("無資料_m",  createMipmap("ico_nodate"));

    }
    public void set個股基金持股Res()
    {
      if (ResourceMap.containsKey("個股基金持股_列表標題背景_d"))
          return;
        clearSomeMap();
        addResource("個股基金持股_背景色_c", createColor("rfbackground"));
        // Falls back to chip_info_title when dialog_point_color yields 0, the same pair that
        // set使用說明PopUpRes uses.
        addResource("個股基金持股_總覽標題文字_c",createColor("dialog_point_color","chip_info_title"));
        addResource("個股基金持股_總覽內容文字_c", createColor("chip_info_content"));
        addResource("個股基金持股_列表標題背景_d", createDrawable("major_header_bg"));
        addResource("個股基金持股_列表標題文字_c", createColor("major_header_text"));
        addResource("個股基金持股_列表內容文字_c", createColor("major_text"));
        addResource("個股基金持股_列表分隔線_c", createColor("point_divide"));

    }
    public void set個股籌碼Res()
    {

        if (ResourceMap.containsKey("個股籌碼_籌碼上方標題_c"))
            return;
        clearSomeMap();
        // Popup entries are added right after the prune so they exist while this sub-page is
        // active.
        set使用說明PopUpRes();
        addResource("內容背景色_c", createColor("rfbackground"));
        addResource("個股籌碼_功能列TabBar_o", null);
        addResource("個股籌碼_天數TabBar_o", null);
        addResource("個股籌碼_買賣方TabBar_o", null);
        addResource("個股籌碼_籌碼上方標題_c", createColor("chip_text"));
        addResource("個股籌碼_籌碼圓餅圖背景色_c", createColor("chip_pie_inside_bg"));

        addResource("個股籌碼_籌碼列表標題背景_d", createDrawable("bg_chip_header"));
        addResource("個股籌碼_籌碼列表標題文字_c", createColor("chip_header_text"));
        addResource("個股籌碼_籌碼列表內容文字_c", createColor("chip_text"));
        addResource("個股籌碼_籌碼列表張數文字_c", createColor("chip_text"));
        addResource("個股籌碼_籌碼列表分隔線_c",  createColor("point_divide"));

        //PK
        addResource("個股籌碼_PK買賣方圓圈邊框色_c", createColor("chip_sellbuy_circle_border"));
        addResource("個股籌碼_PK買方圓圈背景色_c", createColor("chip_buy_circle_bg","chip_sellbuy_circle_bg"));
        addResource("個股籌碼_PK買方圓圈文字_c", createColor("chip_buy_text"));
        addResource("個股籌碼_PK賣方圓圈背景色_c", createColor("chip_sell_circle_bg","chip_sellbuy_circle_bg"));
        addResource("個股籌碼_PK賣方圓圈文字_c", createColor("chip_sell_text"));
        addResource("個股籌碼_PK列表內容文字_c", createColor("chip_text"));
        addResource("個股籌碼_PK列表長條圖漲內容文字_c", createColor("chip_text"));
        addResource("個股籌碼_PK列表長條圖跌內容文字_c", createColor("chip_text"));
        //分點
        addResource("個股籌碼_分點日期區間背景色_c", createColor("chip_band"));
        addResource("個股籌碼_分點日期區間文字_c",  createColor("chip_date_range"));
        addResource("個股籌碼_分點列表標題背景色_c",  createColor("chip_point_header"));
        addResource("個股籌碼_分點列表標題文字_c",  createColor("chip_header_text"));
        addResource("個股籌碼_分點列表內容文字_c",  createColor("chip_text"));
        addResource("個股籌碼_分點列表箭頭_m", createMipmap("next_btn"));
        //分點custom
        addResource("個股籌碼_分點選取日期_m", createMipmap("chip_calendar"));
        addResource("個股籌碼_分點使用說明_m",   createMipmap("chip_head_info"));
        // Transparent fill (0) with a 1dp outline and 4dp corners. The outline color comes from
        // the compiled R.color id through ContextCompat, not from a lookup by name.
        GradientDrawable brokerageTypeBroker =new GradientDrawable(); //分點明細券商背景
        brokerageTypeBroker.setColor(0);
        brokerageTypeBroker.setCornerRadius(Utils.convertDpToPixel(4,appContext));
        brokerageTypeBroker.setStroke(Utils.convertDpToPixel(1,appContext),ContextCompat.getColor(appContext, R.color.chip_edit_bg));
        addResource("個股籌碼_分點明細券商背景_d",  brokerageTypeBroker);
        addResource("個股籌碼_分點明細券商文字_c", createColor("chip_text"));
        addResource("個股籌碼_分點明細券商下箭頭_m",  createMipmap("chip_down_arrow"));
        addResource("個股籌碼_分點明細券商PopUp背景色_c", createColor("chip_brokerage_bg"));
        addResource("個股籌碼_分點明細券商PopUp文字_c", createColor("chip_brokerage_text"));
        addResource("個股籌碼_分點明細券商PopUp分隔線_c", 0);
        addResource("個股籌碼_分點明細券商PopUp關閉_m", createMipmap("brokerage_dialog_close_btn"));

        // PopUp_背景色_c and PopUp_標題文字_c are new here. The button and close keys were already
        // written by set使用說明PopUpRes above with the same lookups, and the button background is
        // replaced by a new drawable instance.
        addResource("PopUp_背景色_c",createColor("dialog_bg"));
        addResource("PopUp_標題文字_c",createColor("dialog_title"));
        addResource("PopUp_按鈕文字_c", createColor("dialog_button_text"));
        addResource("PopUp_按鈕背景_d", createDrawable("dialog_btn_bg"));

        // Same shape as the broker background above but with a 2dp outline.
        GradientDrawable chipInputBg = new GradientDrawable();
        chipInputBg.setColor(0);
        chipInputBg.setCornerRadius(Utils.convertDpToPixel(4, appContext));
        chipInputBg.setStroke(Utils.convertDpToPixel(2, appContext), ContextCompat.getColor(appContext, R.color.chip_edit_bg));
        addResource("PopUp_輸入框背景_d",  chipInputBg);
        addResource("PopUp_輸入框文字_c", createColor("chip_edit_text"));
        addResource("PopUp_關閉_m",   createMipmap("dialog_close_btn"));


        addResource("個股籌碼_選擇日期箭頭_m", createMipmap("chip_down_arrow") );
        addResource("個股籌碼_選擇日期日期項目背景_d", createDrawable("bg_stock_chip_date"));
        addResource("個股籌碼_選擇日期日期文字_c", createColor("chip_date_bg"));

    }
    public void set多選標題Res()
    {
        set標題與背景Res();
        addResource("多選標題TabBar設定_o", null);
        addResource("多選標題按鈕選取_c", createColor("title_tab_focus"));
        addResource("多選題按鈕未選取_c", createColor("title_tab_nonFocus"));
    }

    public void set大盤_副標題Res()
    {

        // The marker check comes first, so once this set is built the more-button branches below
        // are not evaluated again.
        if (ResourceMap.containsKey("大盤副標題_標題背景_c"))
            return;


        int moreBtn = createMipmap("twse_next_btn");
        int updownMoreBtn = createMipmap("twse_look_more_btn");


        // The outlined background is used when the mipmap is missing or the flag reads true. The
        // image is used only when the mipmap exists and the flag does not read true. Example:
        // moreBtn 0 gives the outline whatever the flag; a nonzero moreBtn with flag text "false"
        // gives the image and a null background. In the outline case the image key holds 0, so
        // getResource-based reads see no image.
        if (moreBtn == 0 || createBoolean("taiex_more_button_mode", true))
        {
            GradientDrawable moreBackgroundDrawable = new GradientDrawable();
            moreBackgroundDrawable.setStroke(Utils.convertDpToPixel(1, appContext), ContextCompat.getColor(appContext, R.color.taiex_rank_title_text));
            moreBackgroundDrawable.setCornerRadius(Utils.convertDpToPixel(4, appContext));
            addResource("大盤副標題_更多背景_d", moreBackgroundDrawable);
            addResource("大盤副標題_更多_m", 0);
        }
        else
        {
            // With a null background, getDrawable returns an empty GradientDrawable and getObject
            // returns null.
            addResource("大盤副標題_更多背景_d", null);
            addResource("大盤副標題_更多_m", moreBtn);
        }
        // Same rule for the up/down-count button, using its own mipmap and flag.
        if (updownMoreBtn == 0 || createBoolean("updown_more_button_mode", true))
        {
            GradientDrawable updownmoreBackgroundDrawable = new GradientDrawable();
            updownmoreBackgroundDrawable.setStroke(Utils.convertDpToPixel(1, appContext), ContextCompat.getColor(appContext, R.color.taiex_updown_look_more));
            updownmoreBackgroundDrawable.setCornerRadius(Utils.convertDpToPixel(4, appContext));
            addResource("大盤副標題_漲跌家數更多背景_d", updownmoreBackgroundDrawable);
            addResource("大盤副標題_漲跌家數更多_m", 0);
        }
        else
        {
            addResource("大盤副標題_漲跌家數更多背景_d", null);
            addResource("大盤副標題_漲跌家數更多_m", updownMoreBtn);

        }

        addResource("大盤副標題_標題背景_c", createColor("taiex_rank_title_bg"));
        addResource("大盤副標題_標題文字_c", createColor("taiex_rank_title_text"));
        addResource("大盤副標題_日期文字_c", createColor("corporation_date_text"));
        addResource("大盤副標題_更新文字_c", createColor("corporation_date_text"));
        addResource("大盤副標題_更多文字_c", createColor("taiex_more_text", "taiex_rank_title_text"));
        addResource("大盤副標題_漲跌家數更多文字_c", createColor("taiex_updown_look_more"));
        addResource("大盤副標題_說明_m", createMipmap("twse_icon_info"));
        addResource("大盤副標題_鎖頭_m", createMipmap("icon_locker"));

    }
    public void set大盤_台指盤後籌碼快訊Res()
    {
        // The subtitle setter runs first and has its own marker, so it does nothing once built.
        // Neither method clears the map, so these entries are added on top of whatever the current
        // screen holds.
        set大盤_副標題Res();

        if (ResourceMap.containsKey("大盤台指盤後籌碼快訊_標題文字_c"))
            return;



        addResource("大盤台指盤後籌碼快訊_標題文字_c", createColor("txf_title_text"));
        addResource("大盤台指盤後籌碼快訊_日期文字_c", createColor("txf_title_text"));
        addResource("大盤台指盤後籌碼快訊_更新文字_c", createColor("txf_title_text"));
        addResource("大盤台指盤後籌碼快訊_項目標題文字_c", createColor("txf_item_title_text"));


    }
    public void set大盤_排行Res()
    {

        // Both helpers run before this method's marker check, so the usage-popup entries are
        // rewritten on every call even when the rank entries already exist.
        set大盤_副標題Res();
        set使用說明PopUpRes();
        if (ResourceMap.containsKey("大盤指數排行_背景色_c"))
            return;
        addResource("大盤指數排行_功能切換TabBar設定_o", null);
        addResource("大盤指數排行_背景色_c", createColor("corporation_header_bg"));
        // The 排行共用 entries are also set by set指數排行內頁Res from the same names.
        addResource("排行共用_排名文字_c", createColor("taiex_rank_no"));
        addResource("排行共用_股名文字_c",createColor("taiex_rank_stockName") );
        addResource("排行共用_股號文字_c",createColor("taiex_rank_stockNo") );
        addResource("排行共用_分隔線_c", createColor("taiex_rank_divider"));
    }
    /**
     * Has no marker check, so every call re-runs the popup setter and resets the placeholder to
     * null.
     */
    public void set大盤_產業分布Res()
    {
        set大盤_副標題Res();
        set使用說明PopUpRes();
        addResource("大盤產業分布_功能切換TabBar設定_o", null);
    }
    public void set大盤_資金淨流Res()
    {

        set大盤_副標題Res();
        if (ResourceMap.containsKey("大盤資金淨流_標題文字_c"))
            return;

        addResource("大盤資金淨流_標題文字_c", createColor("taiex_data_text"));
        addResource("大盤資金淨流_數值文字_c", createColor("taiex_data_text"));
        // The date and update colors fall back to taiex_data_text when taiex_date_text yields 0.
        addResource("大盤資金淨流_日期文字_c", createColor("taiex_date_text", "taiex_data_text"));
        addResource("大盤資金淨流_更新文字_c", createColor("taiex_date_text", "taiex_data_text"));
        addResource("大盤資金淨流_分隔線_c", createColor("taiex_data_divider"));
        addResource("大盤資金淨流_付費解鎖背景_c", createColor("taiex_lock_layout_bg"));
        addResource("大盤資金淨流_付費解鎖按鈕背景_c", createColor("taiex_lock_btn_bg"));
        addResource("大盤資金淨流_付費解鎖按鈕文字_c", createColor("taiex_lock_btn_text"));
        addResource("大盤資金淨流_鎖頭_m", createMipmap("locker_icon"));
        addResource("大盤資金淨流_看更多_m", createMipmap("corporation_all"));
        addResource("大盤資金淨流_看更多上鎖_m", createMipmap("corporation_all_lock"));


    }
    /**
     * Rebuilds from an empty map on each call. set多選標題Res supplies the title entries before the
     * page entries are added.
     */
    public void set指數內頁Res()
    {
        clearMap();
        set多選標題Res();
        addResource("大盤指數頁_價量技術TabBar設定_o", null);
        addResource("大盤指數頁_分日週月TabBar設定_o", null);
        addResource("大盤指數頁_分KTabBar設定_o", null);
        addResource("大盤指數頁_成本線TabBar設定_o", null);
        addResource("大盤指數頁_附圖TabBar設定_o", null);
        addResource("大盤指數頁_價量列表標題背景_c", createColor("exchange_header_bg"));
        addResource("大盤指數頁_價量列表標題文字_c", createColor("exchange_header_text"));
        addResource("大盤指數頁_價量列表內容文字_c", createColor("exchange_detail_text"));
        addResource("大盤指數頁_技術成本線選取_m", createMipmap("addstock_check_icon"));
        addResource("大盤指數頁_技術成本線未選取_m", createMipmap("addstock_uncheck_icon"));
    }

    public  void set指數排行內頁Res()
    {
        clearMap();
        set多選標題Res();
        addResource("內容背景色_c", createColor("rfbackground"));
        addResource("指數排行_單量總量文字_c", createColor("text_value_color"));
        addResource("指數排行_列表標題文字_c", createColor("sort_text"));
        addResource("排行共用_排名文字_c", createColor("taiex_rank_no"));
        addResource("排行共用_股名文字_c",createColor("taiex_rank_stockName") );
        addResource("排行共用_股號文字_c",createColor("taiex_rank_stockNo") );
        addResource("排行共用_分隔線_c", createColor("taiex_rank_divider"));

    }

    /**
     * Has no clear: the sort item entries join whatever the map holds, and the marker skips
     * rebuilding while they remain. They are plain entries, so a later clearSomeMap or clearMap
     * removes them.
     */
    public  void set排序ItemRes()
    {
        if (ResourceMap.containsKey("排序項目文字_c"))
            return;
        addResource("通用_排序項目背景_c", createColor("sort_bg"));
        addResource("排序項目文字_c", createColor("sort_text"));
        addResource("排序項目上箭頭選取_m", createMipmap("up_click_icon"));
        addResource("排序項目上箭頭未選取_m", createMipmap("up_unclick_icon"));
        addResource("排序項目下箭頭選取_m", createMipmap("dwon_click_icon"));
        addResource("排序項目下箭頭未選取_m", createMipmap("dwon_unclick_icon"));
    }
    public  void set新聞Res(boolean keepSome)
    {
        // The marker check runs before either clear, so if news entries already exist nothing
        // changes. Example: 快訊 followed by 個股新聞 leaves the map as 快訊 built it, title entries
        // included.
        if (ResourceMap.containsKey("新聞_頭像_m"))
            return;
        // With keepSome the stock page's keep entries remain; otherwise the map is emptied and the
        // title entries are rebuilt.
        if(keepSome)
            clearSomeMap();
        else
        {
            clearMap();
            set標題與背景Res();
        }
        addResource("新聞_頭像_m", createMipmap("news_robot"));
        addResource("無資料_m",  createMipmap("ico_nodate"));
        addResource("新聞_時間文字_c", createColor("twse_news_datetime"));
        addResource("新聞_來源文字_c", createColor("twse_news_datetime"));
        addResource("新聞_內容背景色_c", createColor("twse_news_bg"));
        addResource("新聞_內容文字_c", createColor("twse_news_text"));
        addResource("新聞_詳讀原文文字_c", createColor("twse_news_url"));
    }
    /**
     * Builds four new half-pill drawables on every call. The left halves round the left corners
     * and the right halves round the right corners. Focus and non-focus differ only in fill color,
     * and all four share the same 1dp outline color.
     */
    public void set標題SwitchRes()
    {
        addResource("標題Switch按鈕未選取_c", createColor("updown_switch_text_nonFocus"));
        addResource("標題Switch按鈕選取_c", createColor("updown_switch_text_focus"));
        addResource("標題Switch按鈕選左_m", createMipmap("switch_left"));
        addResource("標題Switch按鈕選右_m", createMipmap("switch_right"));
        GradientDrawable updownSwitchFocusBg =new GradientDrawable();
        updownSwitchFocusBg.setColor(ContextCompat.getColor(appContext, R.color.updown_switch_bg_focus)); //focus
        updownSwitchFocusBg.setStroke(Utils.convertDpToPixel(1, appContext),ContextCompat.getColor(appContext, R.color.updown_switch_bg));
        // setCornerRadii takes eight floats, one x/y pair per corner in the order top-left,
        // top-right, bottom-right, bottom-left. Here only the two left pairs are 4dp.
        updownSwitchFocusBg.setCornerRadii(new float[] { Utils.convertDpToPixel(4,appContext),Utils.convertDpToPixel(4,appContext),                    /**左上**/
                0,0,                                                  /**右上**/
                0,0,                                                  /**右下**/
                Utils.convertDpToPixel(4,appContext),Utils.convertDpToPixel(4,appContext)});

        GradientDrawable updownSwitchNonFocusBg = new GradientDrawable();
        updownSwitchNonFocusBg.setColor(ContextCompat.getColor(appContext, R.color.updown_tab_bg_nonfocus)); //non_focus
        updownSwitchNonFocusBg.setStroke(Utils.convertDpToPixel(1, appContext),ContextCompat.getColor(appContext, R.color.updown_switch_bg));
        updownSwitchNonFocusBg.setCornerRadii(new float[] { Utils.convertDpToPixel(4,appContext),Utils.convertDpToPixel(4,appContext),                    /**左上**/
                0,0,                                                  /**右上**/
                0,0,                                                  /**右下**/
                Utils.convertDpToPixel(4,appContext),Utils.convertDpToPixel(4,appContext)});

        GradientDrawable updownSwitchFocusBg2 = new GradientDrawable();
        updownSwitchFocusBg2.setColor(ContextCompat.getColor(appContext, R.color.updown_switch_bg_focus)); //focus
        updownSwitchFocusBg2.setStroke(Utils.convertDpToPixel(1, appContext),ContextCompat.getColor(appContext, R.color.updown_switch_bg));
        // Mirror of the left half: the top-left and bottom-left pairs are 0 and the right pairs
        // are 4dp.
        updownSwitchFocusBg2.setCornerRadii(new float[] { 0,0,                                                                                     /**左上**/
                Utils.convertDpToPixel(4,appContext),Utils.convertDpToPixel(4,appContext),                    /**右上**/
                Utils.convertDpToPixel(4,appContext),Utils.convertDpToPixel(4,appContext),                    /**右下**/
                0,0});                                                                                      /**左下**/

        GradientDrawable updownSwitchNonFocusBg2 = new GradientDrawable();
        updownSwitchNonFocusBg2.setColor(ContextCompat.getColor(appContext, R.color.updown_tab_bg_nonfocus)); //non_focus
        updownSwitchNonFocusBg2.setStroke(Utils.convertDpToPixel(1, appContext),ContextCompat.getColor(appContext, R.color.updown_switch_bg));
        updownSwitchNonFocusBg2.setCornerRadii(new float[] { 0,0,                                                                                     /**左上**/
                Utils.convertDpToPixel(4,appContext),Utils.convertDpToPixel(4,appContext),                    /**右上**/
                Utils.convertDpToPixel(4,appContext),Utils.convertDpToPixel(4,appContext),                    /**右下**/
                0,0 }); /**左下**/

        addResource("標題Switch按鈕左選取_d",  updownSwitchFocusBg);
        addResource("標題Switch按鈕左未選取_d", updownSwitchNonFocusBg);
        addResource("標題Switch按鈕右選取_d", updownSwitchFocusBg2);
        addResource("標題Switch按鈕右未選取_d",  updownSwitchNonFocusBg2);

    }
    /**
     * 標題背景_m_d_c may hold an Integer mipmap id or a Drawable, depending on what
     * createResource_M_D_C finds. 內容背景色_c is registered as keep on every call, so it outlives
     * clearSomeMap for the rest of the factory's life.
     */
    public void set標題與背景Res()
    {
        addResource("標題背景_m_d_c",createResource_M_D_C("app_title_bg"));
        addResource("標題文字_c", createColor("app_title_text"));
        addResource("標題返回_m", createMipmap("app_back_btn"));
        addResource("標題按鈕文字_c", createColor("app_title_btn_text"));
        addResource("標題按鈕背景_d", createDrawable("title_btn_bg"));
        addResource("標題按鈕鎖頭_m",  createMipmap("title_locker"));
        addKeepResource("內容背景色_c", createColor("rfbackground"));
    }
    /**
     * Has no marker check and no clear. It overwrites the shared PopUp_ button and close entries
     * with the same lookups and stores a new button drawable each call.
     */
    public void set使用說明PopUpRes()
    {
        addResource("使用說明PopUp_標題文字_c",createColor("chip_info_title"));
        addResource("使用說明PopUp_項目標題文字_c",createColor("dialog_point_color","chip_info_title"));
        addResource("使用說明PopUp_項目內容文字_c", createColor("chip_info_content"));

        addResource("PopUp_按鈕文字_c", createColor("dialog_button_text"));
        addResource("PopUp_按鈕背景_d", createDrawable("dialog_btn_bg"));
        addResource("PopUp_關閉_m",   createMipmap("dialog_close_btn"));

    }
    /**
     * Starts from an empty map, then layers the title entries, the stock-cell entries and the page
     * entries, with later puts winning on any shared key.
     */
    public void set法人佈局排行內頁Res()
    {
        clearMap();
        set標題與背景Res();
        setStockCellRes();
        addResource("法人佈局_功能切換TabBar設定_o", null);
        addResource("法人佈局_標題文字_c", createColor("corporation_all_header_text"));
        addResource("法人佈局_標題背景_c",createColor("corporation_all_header_bg"));
        addResource("法人佈局_內容背景_c",createColor("corporation_all_item_bg"));
        addResource("法人佈局_Cell下方資料背景_c",createColor("corporation_cell_item_bg"));
        addResource("法人佈局_Cell下方資料標題文字_c", createColor("corporation_cell_item_title"));

    }
    public void set法人動向內頁Res()
    {

        clearMap();
        set標題與背景Res();
        setStockCellRes();
        addResource("法人動向_買賣超TabBar設定_o", null);
        addResource("法人動向_類型TabBar設定_o", null);
        // Tab colors are read from compiled R.color ids. The underline and the selected text both
        // use investor_day_click, so they match.
        TabBarSetting tabBarTimeTypeSetting = new TabBarSetting();
        tabBarTimeTypeSetting.單一背景色 = ContextCompat.getColor(appContext, R.color.investor_day_bg);
        tabBarTimeTypeSetting.未選取文字色 = ContextCompat.getColor(appContext, R.color.investor_day_unclick);
        tabBarTimeTypeSetting.選取文字色 = ContextCompat.getColor(appContext, R.color.investor_day_click);
        tabBarTimeTypeSetting.底線色 = ContextCompat.getColor(appContext, R.color.investor_day_click);
        tabBarTimeTypeSetting.底線寬度等同文字寬度 = true;
        addResource("法人動向_天數TabBar設定_o", tabBarTimeTypeSetting);
        addResource("法人動向_更新日期文字_c", createColor("investor_datetime"));


    }
    public void set漲跌家數內頁Res()
    {
        clearMap();
        set標題與背景Res();
        set標題SwitchRes();
        addResource("漲跌家數_TabBar_o", null);
        // createList returns a mutable copy, and getObject returns that same list, so a reader
        // that changes it changes the stored entry.
        addResource("漲跌家數_排序項目_o", createList("updown_sort_list"));
        addResource("漲跌家數_價格篩選TabBar_是否複選_b", false);
        TabBarSetting tabBarSetting = new TabBarSetting();
        // Hard-coded hex colors are parsed with Color.parseColor, and six-digit forms give fully
        // opaque colors. Selected text and underline share one value, and the background and
        // selected background share another.
        tabBarSetting.單一背景色 = Color.parseColor("#242220");
        tabBarSetting.選取文字色 = Color.parseColor("#F8C91C");
        tabBarSetting.底線色 = Color.parseColor("#F8C91C");
        tabBarSetting.選取背景色 = Color.parseColor("#242220");
        tabBarSetting.未選取文字色 = Color.parseColor("#5B5B5B");
        addResource("漲跌家數_價格篩選TabBar_o", tabBarSetting);
        ArrayList<ItemPriceFilter> priceItemList = new ArrayList<>();
        // The list starts with one item and is stored by reference, so items a reader adds later
        // land in the map's list.
        priceItemList.add(new ItemPriceFilter("全部", Float.MAX_VALUE, 0.0F, true));
        addResource("漲跌家數_價格篩選項目_o", priceItemList);
        // The empty-list entries are no image (0), empty text and two plain int values, which are
        // read back with getInteger.
        addResource("漲跌家數_列表為空_m", 0);
        addResource("漲跌家數_列表為空文字_s", "");
        addResource("漲跌家數_列表為空文字_i", 18);
        addResource("漲跌家數_列表為空文字色_c", Color.WHITE);
        addResource("漲跌家數_列表為空文字與圖片距離_i", 30);

    }

    public void set產業分布內頁Res()
    {
        clearMap();
        set標題與背景Res();
        addResource("產業分布_功能切換TabBar設定_o", null);
        addResource("產業分布_內容文字_c",createColor("distribution_text"));
        addResource("產業分布_分隔線_c", createColor("distribution_line"));
    }
    public void set產業多空內頁Res()
    {
        clearMap();
        set標題與背景Res();
        addResource("產業多空_多空TabBar設定_o", null);
        addResource("產業多空_比例文字_c",createColor("industry_text"));
        addResource("產業多空_產業名稱文字_c", createColor("industry_text"));
        // The divider is a fixed opaque color, not a named resource like the text colors above.
        addResource("產業多空_分隔線_c", Color.parseColor("#282828"));
    }
    public void set產業群內頁Res()
    {
        clearMap();
        set標題與背景Res();
        addResource("產業群_粗細產業TabBar設定_o", null);
        addResource("產業群_小報價開啟_m",  createMipmap("industry_trend_on"));
        addResource("產業群_小報價關閉_m",  createMipmap("industry_trend_off"));
        addResource("產業群_期貨_m",  createMipmap("page_ico_stock_1"));
        addResource("產業群_全部加入_m",  createMipmap("stock_industry_add"));
        addResource("產業群_股名文字_c",  createColor("stock_industry_name"));
        addResource("產業群_股號文字_c",  createColor("stock_industry_name"));
        addResource("產業群_量文字_c",  createColor("stock_industry_amount"));

    }
    /**
     * Starts from an empty map and adds the title entries before the calendar entries.
     */
    public void set行事曆內頁Res()
    {
        clearMap();
        set標題與背景Res();
        if (ResourceMap.containsKey("大盤行事曆_日期TabBar設定_o"))
            return;
        // The date bar's selected text and underline both use calendar_date_focus, and its
        // background and selected background both use calendar_date_bg. The item divider color is
        // 0 and its spacing comes from 5dp.
        TabBarSetting dateTypeBar = new TabBarSetting();
        dateTypeBar.單一背景色 = createColor("calendar_date_bg");
        dateTypeBar.選取文字色 = createColor("calendar_date_focus");
        dateTypeBar.底線色 = createColor("calendar_date_focus");
        dateTypeBar.選取背景色 = createColor("calendar_date_bg");
        dateTypeBar.未選取文字色 = createColor("calendar_date_nonfocus");
        dateTypeBar.項目分隔線色 = 0;
        dateTypeBar.項目分隔線上下間距 = Utils.convertDpToPixel(5, appContext);

        TabBarSetting eventTypeBar = new TabBarSetting();
        eventTypeBar.單一背景色 = createColor("calendar_type_bg");
        eventTypeBar.選取文字色 = createColor("calendar_type_focus");
        eventTypeBar.未選取文字色 = createColor("calendar_type_nonfocus");
        eventTypeBar.邊框粗度 = Utils.convertDpToPixel(1, appContext);
        eventTypeBar.項目分隔線上下間距 = Utils.convertDpToPixel(5, appContext);
        addResource("大盤行事曆_日期TabBar設定_o", dateTypeBar);
        addResource("大盤行事曆_事件TabBar設定_o", eventTypeBar);
        addResource("大盤行事曆_產業名稱文字_c", createColor("calendar_industry"));
        addResource("大盤行事曆_股號股名文字_c", createColor("calendar_stock"));
        addResource("大盤行事曆_EPS本益比文字_c", createColor("calendar_info"));
        addResource("大盤行事曆_張數_c", createColor("calendar_amount"));
        addResource("大盤行事曆_分隔線_c", createColor("distribution_line"));
        addResource("大盤行事曆_日期鎖頭_m", createMipmap("calendar_locker"));
        addResource("大盤行事曆_產業鎖頭_m", createMipmap("calendar_locker"));
        addResource("大盤行事曆_無資料_m", createMipmap("calendar_nodata"));

    }
     public void set分點戰報Res()
     {
         // Rebuilds from an empty map with the title and usage-popup entries first. All tab colors
         // are read from compiled R.color ids rather than by name.
         clearMap();
         set標題與背景Res();
         set使用說明PopUpRes();
         TabBarSetting tabBarTypeSetting = new TabBarSetting();
         tabBarTypeSetting.選取背景色 = ContextCompat.getColor(appContext,R.color.chip_tabbar_bg_focus);
         tabBarTypeSetting.未選取文字色 = ContextCompat.getColor(appContext,R.color.chip_tabbar_text_nonfocus);
         tabBarTypeSetting.選取文字色 = ContextCompat.getColor(appContext,R.color.chip_tabbar_text_focus);
         tabBarTypeSetting.單一背景色 = ContextCompat.getColor(appContext,R.color.chip_tabbar_bg);
         TabBarSetting tabBarTimeTypeSetting = new TabBarSetting();
         tabBarTimeTypeSetting.未選取文字色 = ContextCompat.getColor(appContext,R.color.chip_days_nonfocus_bg);
         tabBarTimeTypeSetting.選取文字色 = ContextCompat.getColor(appContext,R.color.chip_days_focus_bg);
         tabBarTimeTypeSetting.單一背景色 = ContextCompat.getColor(appContext,R.color.chip_days_bg);
         tabBarTimeTypeSetting.底線色 =  ContextCompat.getColor(appContext,R.color.chip_days_focus_bg);


         // Search box background: a 1dp outline, a fill and 4dp corners, with all colors read from
         // R.color ids.
         GradientDrawable serchBrokerBg = new GradientDrawable();
         serchBrokerBg.setStroke(Utils.convertDpToPixel(1, appContext),ContextCompat.getColor(appContext,R.color.chip_select_rect_stroke));
         serchBrokerBg.setColor(ContextCompat.getColor(appContext,R.color.chip_select_rect_bg));
         serchBrokerBg.setCornerRadius(Utils.convertDpToPixel(4,appContext));
         // chip_head_info is the fallback icon when chip_point_info yields 0.
         addResource("分點戰報_說明_m",    createMipmap("chip_point_info", "chip_head_info"));
         addResource("分點戰報_功能TabBar設定_o",   tabBarTypeSetting );
         addResource("分點戰報_天數TabBar設定_o", tabBarTimeTypeSetting);
         addResource("分點戰報_券商選擇區域背景色_c", createColor("chip_select_bg"));
         addResource("分點戰報_券商選擇框背景_d",    serchBrokerBg);
         addResource("分點戰報_券商選擇框文字_c", createColor( "chip_select_text"));
         addResource("分點戰報_券商選擇框下拉_m", createMipmap("icon_chip_down"));
         addResource("分點戰報_個股列表背景色_c", createColor("chip_content_bg"));
         addResource("分點戰報_個股股名文字_c",createColor("taiex_rank_stockName"));
         addResource("分點戰報_個股股號文字_c", createColor("taiex_rank_stockNo"));
         addResource("分點戰報_個股價格文字_c", createColor("text_value_color"));
         addResource("分點戰報_個股量文字_c", createColor("text_value_color"));
         // Fixed industry text color, not looked up by name.
         addResource("分點戰報_產業別文字_c", Color.parseColor("#63CDFF"));
         addResource("分點戰報_列表分隔線_c", createColor("chip_content_line"));

         addResource("分點戰報_期貨_m", createMipmap("page_ico_stock_1"));
         addResource("分點戰報_櫃買_m",  createMipmap("page_ico_stock_2"));
         addResource("分點戰報_展開_m", createMipmap("icon_open_btn"));
         addResource("分點戰報_收合_m", createMipmap("icon_close_btn"));

         // Grid item background: a fill from R.color.chip_grid_bg with 4dp corners and no outline.
         GradientDrawable brokerageGridBg =new GradientDrawable();
         brokerageGridBg.setColor(ContextCompat.getColor(appContext,R.color.chip_grid_bg));
         brokerageGridBg.setCornerRadius(Utils.convertDpToPixel(4,appContext));
         addResource("分點戰報_券商Grid區域背景色_c",  createColor("chip_select_bg"));
         addResource("分點戰報_券商Grid項目文字_c",  createColor("chip_grid_text"));
         addResource("分點戰報_券商Grid項目背景_d",   brokerageGridBg);

         addResource("分點戰報_搜尋結果券商背景色_c", createColor("chip_top10_broker_name_bg"));
         addResource("分點戰報_搜尋結果券商文字_c",   createColor("chip_top10_broker_name_text"));

     }
     /**
      * Has no clear and no marker check, so these entries are added to what the current screen
      * already has. Every call rebuilds them in full and creates a new input drawable.
      */
     public void set分點查詢Res()
     {
         GradientDrawable serchBrokerBg = new GradientDrawable();
         serchBrokerBg.setStroke(Utils.convertDpToPixel(1, appContext),ContextCompat.getColor(appContext,R.color.chip_search_rect_stroke));
         serchBrokerBg.setColor(ContextCompat.getColor(appContext,R.color.chip_search_rect_bg));
         serchBrokerBg.setCornerRadius(Utils.convertDpToPixel(4,appContext));
         addResource("分點查詢_輸入框背景_d", serchBrokerBg);
         addResource("分點查詢_輸入框文字_c", createColor("chip_search_text"));

         // The hint, list, result-background and divider colors are hard-coded, while the other
         // text colors are looked up by name.
         addResource("分點查詢_輸入框提示_c", Color.parseColor("#CCCCCC"));
         addResource("分點查詢_放大鏡_m",  createMipmap("search_ico"));
         addResource("分點查詢_副標題背景色_c", createColor("chip_search_near_bg"));
         addResource("分點查詢_副標題文字_c",  createColor("chip_search_near_text"));
         addResource("分點查詢_列表文字_c",Color.BLACK);
         addResource("分點查詢_查詢結果背景色_c",Color.WHITE);
         addResource("分點查詢_查詢結果文字_c", createColor("chip_search_dropdown_text"));
         addResource("分點查詢_查詢歷史文字_c", createColor("chip_search_history_text"));
         addResource("分點查詢_查詢結果分隔線_c",  Color.parseColor("#9E9E9E"));
         addResource("分點查詢_確認按鈕文字_c", createColor("dialog_button_text"));
         addResource("分點查詢_確認按鈕背景_d", createDrawable("app_btn_bg"));

     }

}
