/*
 * Resolves named theme resources (colors, mipmap ids, drawables, strings, flags and lists) through
 * ResourceProvider and caches them in one shared map keyed by per-screen labels. Callers pick a
 * screen with initResource or a set…Res method, which usually empties the map and then fills it,
 * often running shared helpers such as setTitleRes, setEditTextRes or setPopUpRes first and then
 * overriding some of their keys. A few setters, such as the popup ones and the sort-item one, skip
 * the clear and merge into whatever the map already holds, so the last write to a key wins. Views
 * read values back with the typed getters, which fall back to 0, "", an empty GradientDrawable or
 * a caller default when a key is absent or holds another type.
 */
package com.talrevex.base.view.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.talrevex.base.view.R;
import com.talrevex.base.view.setting.provider.DescriptionProvider;
import com.talrevex.base.view.setting.provider.FavoriteProvider;
import com.talrevex.base.view.setting.provider.HomePageProvider;
import com.talrevex.base.view.setting.provider.TutorialProvider;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Img color string設定，依據被引用的UI Code做設定
 */
public class ResourceFactory {
    /**
     * Shared by every setter and getter; being final, the same instance lives as long as this
     * object, so clearMap empties what any holder of this public reference sees. Key suffixes hint
     * at the stored type (_c color int, _m mipmap id, _d Drawable, _s String, _b Boolean, _i
     * Integer, _o list or provider object, _m_d_c either an Integer or a Drawable), but the
     * getters check the type on every read rather than trusting the suffix.
     */
    public final Map<String, Object> ResourceMap = new HashMap<>();
    /**
     * Passed to every ResourceProvider lookup, to ContextCompat.getDrawable and to getString; held
     * for the whole life of this object.
     */
    protected Context appContext;

    /**
     * No resources are resolved here; the map stays empty until one of the setters runs.
     */
    public ResourceFactory(Context context) {
        appContext = context;
    }

    /**
     * Overwrites any earlier value under the same name, which is how screen setters override keys
     * filled by shared helpers such as setTitleRes. A null source is stored as is, since HashMap
     * accepts null values.
     */
    public void addResource(String name, Object source) {
        ResourceMap.put(name, source);
    }

    /**
     * Called at the start of most screen setters so that keys loaded for a previous screen do not
     * carry over into the next one.
     */
    public void clearMap() {
        ResourceMap.clear();
    }

    /**
     * Keeps defaultResult only if the lookup throws. Boolean.parseBoolean itself never throws: it
     * gives true only for "true" in any letter case and false for null or any other text, so
     * "TRUE" gives true but "yes" gives false even when defaultResult is true.
     */
    private boolean createBoolean(String setting, boolean defaultResult) {
        boolean result = defaultResult;
        try {
            result = Boolean.parseBoolean(ResourceProvider.getString(setting, appContext));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Any lookup that yields 0 counts as missing and is replaced by defaultColor. Example:
     * createColor(Color.BLACK, "login_edit") gives black when login_edit resolves to 0. An int
     * first argument makes Java pick this overload over the all-String one.
     */
    private int createColor(@ColorInt int defaultColor, String... settings) {
        int colorResult = createColor(settings);
        return colorResult == 0 ? defaultColor : colorResult;
    }

    /**
     * Tries names in order and returns the first non-zero color, so a specific name listed before
     * a generic one turns the generic one into a fallback; with ("discount_subtitle",
     * "content_text") the second is used only when the first yields 0. No names or no match gives
     * 0, which getResource also reads as not set.
     */
    private int createColor(String... settings) {
        for (String setting : settings) {
            if (ResourceProvider.getColor(setting, appContext) != 0) {
                return ResourceProvider.getColor(setting, appContext);
            }
        }
        return 0;
    }

    /**
     * Copies the array into a new ArrayList so the stored list can be resized; the view returned
     * by Arrays.asList alone is fixed-size.
     */
    private List<String> createList(String setting) {
        return new ArrayList<>(Arrays.asList(ResourceProvider.getStringArray(setting, appContext)));
    }

    /**
     * Java picks this varargs overload only for two or more names, because a single String
     * argument matches the non-varargs overload first. For each name in order a drawable resource
     * beats a color; with ("add_favorite_edit_bg", "edittext_bg") edittext_bg is used only when
     * the first name has neither. No match gives a new empty GradientDrawable.
     */
    private Drawable createDrawable(String... settings) {
        for (String setting : settings) {
            if (ResourceProvider.getDrawable(setting, appContext) != 0) {
                return ContextCompat.getDrawable(appContext, ResourceProvider.getDrawable(setting, appContext));
            } else if (ResourceProvider.getColor(setting, appContext) != 0) {
                // A GradientDrawable with only a fill color draws a solid rectangle, letting a
                // color setting stand in where a drawable is expected.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ResourceProvider.getColor(setting, appContext));
                return drawable;
            }
        }
        return new GradientDrawable();
    }

    /**
     * Same drawable-then-color order as the varargs version; every one-argument createDrawable
     * call in this class resolves here.
     */
    private Drawable createDrawable(String setting) {
        if (ResourceProvider.getDrawable(setting, appContext) != 0) {
            return ContextCompat.getDrawable(appContext, ResourceProvider.getDrawable(setting, appContext));
        } else if (ResourceProvider.getColor(setting, appContext) != 0) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ResourceProvider.getColor(setting, appContext));
            return drawable;
        }
        return new GradientDrawable();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, and the
     * catch then keeps defaultInt. Example: "5" gives 5, while a missing teacher_position read
     * with default -1 gives -1.
     */
    private int createInteger(String setting, int defaultInt) {
        int result = defaultInt;
        try {
            result = Integer.parseInt(ResourceProvider.getString(setting, appContext));
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns the first non-zero mipmap id among the names, or 0; setTitleRes relies on this 0 to
     * decide whether a switch key is added at all.
     */
    private int createMipmap(String... settings) {
        for (String setting : settings) {
            if (ResourceProvider.getMipmap(setting, appContext) != 0) {
                return ResourceProvider.getMipmap(setting, appContext);
            }
        }
        return 0;
    }

    /**
     * Names are tried in order and the first one with a mipmap, drawable or color wins. The
     * result is an Integer mipmap id when one exists, else a Drawable from createDrawable. No
     * match or an empty call gives an empty GradientDrawable.
     */
    private Object createResource_M_D_C(String... settings) {
        for (String setting : settings) {
            if (ResourceProvider.getMipmap(setting, appContext) != 0) {
                return ResourceProvider.getMipmap(setting, appContext);
            }
            // Priority is per name, not per kind: with ("content_bg", "information_content_bg"), a
            // color found for content_bg wins even if information_content_bg has a mipmap, because
            // the loop never reaches the second name.
            if (ResourceProvider.getDrawable(setting, appContext) != 0 || ResourceProvider.getColor(setting, appContext) != 0) {
                return createDrawable(setting);
            }
        }
        return new GradientDrawable();
    }


    /**
     * Gives the stored int only when the value is an Integer, and 0 when the key is absent or
     * holds a Drawable, String or other type. So 0 cannot tell absent from resolved-to-0, and a
     * _m_d_c key holding a Drawable must be read with getObject or getDrawable instead.
     */
    private int getResource(String name) {
        if (!ResourceMap.containsKey(name))
            return 0;
        Object resource = ResourceMap.get(name);
        if (resource instanceof Integer) {
            return (int) resource;
        } else {
            return 0;
        }
    }

    public int getBackgroundResource(String name) {
        return getResource(name);
    }

    /**
     * Returns the stored flag only for a Boolean value; a missing key or a value of another type
     * gives defaultValue.
     */
    public boolean getBoolean(String name, boolean defaultValue) {
        if (!ResourceMap.containsKey(name))
            return defaultValue;
        Object resource = ResourceMap.get(name);
        if (resource instanceof Boolean) {
            return (boolean) resource;
        } else {
            return defaultValue;
        }
    }

    /**
     * A stored Drawable is returned as the same instance to every caller of that key. A missing
     * key gives a new empty GradientDrawable rather than null, as does any value the branches
     * below do not handle; an exception is printed and ends in the same empty result.
     */
    public Drawable getDrawable(String name) {
        if (!ResourceMap.containsKey(name))
            return new GradientDrawable();
        try {
            Object resource = ResourceMap.get(name);
            if (resource instanceof Drawable) {
                return (Drawable) resource;
            } else if (resource instanceof ColorInt) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor((Integer) resource);
                return drawable;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new GradientDrawable();
    }

    public int getImageOrColor(String name) {
        return getResource(name);
    }

    public int getInteger(String name) {
        return getResource(name);
    }

    /**
     * Raw access for values no typed getter covers, such as _o lists, provider objects or a _m_d_c
     * entry that may be an Integer or a Drawable, so the caller must check the type. Returns null
     * for a missing key.
     */
    public Object getObject(String name) {
        return ResourceMap.get(name);
    }

    /**
     * Gives an empty string, not null, for a missing key or a non-String value.
     */
    public String getString(String name) {
        if (!ResourceMap.containsKey(name))
            return "";
        Object string = ResourceMap.get(name);
        if (string instanceof String) {
            return (String) string;
        } else {
            return "";
        }
    }

    /**
     * Dispatches one screen or widget tag to its setter. 客服頁 and 聯絡我們頁 share set聯絡我們頁Res and
     * differ only in the style flag. Tags whose setter does not clear, such as PopUp, TitleView or
     * 排序Item, merge into the current map. A tag with no case hits default and leaves the map
     * unchanged; a null tag makes the switch throw NullPointerException.
     */
    public void initResource(ResourceTag resourceTag) {
        switch (resourceTag) {
            case 啟動頁:
                set啟動頁Res();
                break;
            case 登入選擇頁:
                set登入選擇頁Res();
                break;
            case 會員登入頁:
                set會員登入頁Res();
                break;
            case 客服頁:
                set聯絡我們頁Res(false);
                break;
            case 聯絡我們頁:
                set聯絡我們頁Res(true);
                break;
            case 免責聲明:
                set免責聲明頁Res();
                break;
            case 加入會員:
                set加入會員Res();
                break;
            case 忘記密碼:
                set忘記密碼Res();
                break;
            case 特色說明:
                set特色說明Res();
                break;
            case 首頁:
                set首頁Res();
                break;
            case 自選:
                set自選頁Res();
                break;
            case 新增個股:
                set新增個股Res();
                break;
            case 編輯個股:
                set編輯個股Res();
                break;
            case 查詢個股PopUp:
                set搜尋個股Res();
                break;
            case PopUp:
                setBasePopupRes();
                break;
            case 批次加入自選PopUp:
                set批次加入自選PopUpRes();
                break;
            case 排序Item:
                set排序ItemRes();
                break;
            case 情報:
                set情報Res();
                break;
            case 語音播放頁:
                set語音播放Res();
                break;
            case TitleView:
                setTitleRes(true);
                break;
            case AdPopUp:
                setAdPopUpRes();
                break;
            case 設定:
                set設定Res();
                break;
            case 修改密碼頁:
                set修改密碼Res();
                break;
            case 購買項目:
                set購買項目Res();
                break;
            case 優惠代碼:
                set優惠代碼Res();
                break;
            case 會員中心:
                set會員中心Res();
                break;
            case 使用說明頁:
                set使用說明Res();
                break;
            case 續訂PopUp:
                set續訂PopUpRes();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: setPopUpRes first stores dialog_close_btn under Popup關閉_m, and the next line
     * replaces it with ad_popup_close.
     */
    public void setAdPopUpRes() {
        setPopUpRes(false);
        addResource("Popup關閉_m", createMipmap("ad_popup_close"));
    }

    /**
     * Builds on the base popup keys without clearing the map; the input text color prefers
     * favorite_group_add_text and falls back to dialog_edit.
     */
    public void setBasePopupRes() {
        setPopUpRes(false);
        addResource("PopUpLoading_m", createMipmap("progress"));
        addResource("Popup遮罩背景_c", createColor("dialog_cover_bg"));
        addResource("輸入框背景_d", createDrawable("edittext_bg"));
        addResource("輸入框文字_c", createColor("favorite_group_add_text", "dialog_edit"));
        addResource("輸入框提示_c", createColor("hint"));
    }

    /**
     * Fills the input-field color keys, all from content_text except the hint. It writes keys that
     * setTitleRes never touches, so the two helpers can run in either order with the same result.
     */
    public void setEditTextRes() {
        addResource("輸入框標題_c", createColor("content_text"));
        addResource("輸入框文字_c", createColor("content_text"));
        addResource("輸入框提示_c", createColor("hint"));
        addResource("輸入框底線_c", createColor("content_text"));
        addResource("輸入框範例_c", createColor("content_text"));
    }

    /**
     * With true the map is emptied first; with false, which every caller here passes, popup keys
     * are merged in and override only keys of the same name.
     */
    public void setPopUpRes(boolean isClearMerge) {
        if (isClearMerge) {
            clearMap();
        }
        addResource("Popup背景_c", createColor("dialog_bg"));
        addResource("Popup標題_c", createColor("dialog_title"));
        addResource("Popup內容文字_c", createColor("dialog_content_text"));
        addResource("Popup按鈕1_c", createColor("dialog_button_text"));
        addResource("Popup按鈕2_c", createColor("dialog_button2_text"));
        addResource("Popup關閉_m", createMipmap("dialog_close_btn"));
        addResource("Popup按鈕2_d", createDrawable("dialog_btn2_bg"));
        addResource("Popup按鈕1_d", createDrawable("dialog_btn_bg"));
    }

    /**
     * The flag picks between two name families: app/content names for in-app screens and
     * galaxy/login names otherwise. In the false branch the background tries galaxy_bg then
     * login_bg, and the title background is always a Drawable rather than a possible mipmap id.
     * Extra title buttons and switch images load only for the APP style.
     */
    public void setTitleRes(boolean isAPP) {
        addResource("背景_m_d_c", isAPP ? createResource_M_D_C("content_bg")
                : createResource_M_D_C("galaxy_bg", "login_bg"));
        addResource("標題背景_m_d_c", isAPP ? createResource_M_D_C("app_title_bg") : createDrawable("galaxy_title_bg"));
        addResource("標題文字_c", isAPP ? createColor("app_title_text") : createColor("galaxy_title_text"));
        addResource("標題返回_m", isAPP ? createMipmap("app_back_btn") : createMipmap("galaxy_back_btn"));
        if (isAPP) {
            addResource("右標題按鈕背景_d", createDrawable("title_btn_bg"));
            addResource("左標題按鈕背景_d", createDrawable("title_btn_bg"));
            addResource("右中標題按鈕背景_d", createDrawable("title_btn_bg"));
            addResource("左中標題按鈕背景_d", createDrawable("title_btn_bg"));
            addResource("標題按鈕文字_c", createColor("app_title_btn_text"));
            addResource("標題按鈕上鎖_c", createMipmap("title_locker"));
            // Switch keys are added only when a mipmap exists, so without one the key is absent
            // and getObject returns null for it. Because nothing is cleared here, an entry stored
            // earlier under the same key stays when the lookup yields 0.
            if (createMipmap("switch_left") != 0) {
                addResource("標題Switch按鈕選左_m", createMipmap("switch_left"));
            }
            if (createMipmap("switch_right") != 0) {
                addResource("標題Switch按鈕選右_m", createMipmap("switch_right"));
            }
            if (createMipmap("title_switch_click") != 0) {
                addResource("標題Switch按鈕選取_c", createMipmap("title_switch_click"));
            }
            if (createMipmap("title_switch_unclick") != 0) {
                addResource("標題Switch按鈕未選取_c", createMipmap("title_switch_unclick"));
            }
        }
    }


    /**
     * The divider uses a fixed color parsed from a hex string, not a theme setting, and the
     * custom-title flag is false unless tutorial_custom_title reads as "true".
     */
    public void set使用說明Res() {
        clearMap();
        setTitleRes(true);
        TutorialProvider factory = new TutorialProvider(appContext);
        addResource("設定下一頁_m", createMipmap("next_btn"));
        addResource("使用說明列表項目_o", factory.使用說明列表());
        addResource("使用說明列表項目分隔線_c", Color.parseColor("#7F93AA"));
        addResource("使用說明列表項目_c", createColor("tutorial_text"));
        addResource("使用說明是否自定義標題_b", createBoolean("tutorial_custom_title", false));
    }

    /**
     * Combines the APP title keys and the input-field keys, then adds the submit button and the
     * show and hide password icons.
     */
    public void set修改密碼Res() {
        clearMap();
        setTitleRes(true);
        setEditTextRes();
        addResource("底部按鈕背景_d", createDrawable("app_btn_bg"));
        addResource("底部按鈕文字_c", createColor("galaxy_button_text"));
        addResource("顯示密碼_m", createMipmap("password_show"));
        addResource("隱藏密碼_m", createMipmap("password_hide"));
    }

    /**
     * Input keys are set directly rather than through setEditTextRes, so only background, text and
     * hint exist here; the subtitle color falls back to content_text.
     */
    public void set優惠代碼Res() {
        clearMap();
        setTitleRes(true);
        addResource("輸入框背景_d", createDrawable("discount_edit_bg"));
        addResource("輸入框文字_c", createColor("content_text"));
        addResource("輸入框提示_c", createColor("hint"));
        addResource("底部按鈕背景_d", createDrawable("app_btn_bg"));
        addResource("底部按鈕文字_c", createColor("discount_button_text"));
        addResource("購買項目Logo_m", createMipmap("discount_logo"));
        addResource("使用優惠碼小標題_c", createColor("discount_subtitle", "content_text"));
        addResource("使用優惠碼內容_c", createColor("content_text"));
    }

    /**
     * The link string comes from this module's own R.string resource via Context.getString, not
     * from ResourceProvider. The custom text color is read straight from ResourceProvider with no
     * fallback, so 0 is stored when content_text does not resolve.
     */
    public void set免責聲明頁Res() {
        clearMap();
        setTitleRes(false);
        addResource("小網連結_s", appContext.getString(R.string.duty_url));
        addResource("免責聲明自訂免責內容_c", ResourceProvider.getColor("content_text", appContext));
        addResource("底部按鈕背景_d", createDrawable("galaxy_btn_bg"));
        addResource("底部按鈕文字_c", createColor("galaxy_button_text"));
    }

    /**
     * Galaxy-style title and inputs, then the sign-up and verify buttons; 臉書連結_s is the raw
     * setting_bottom_uri string, which set設定Res also stores under the same key.
     */
    public void set加入會員Res() {
        clearMap();
        setTitleRes(false);
        setEditTextRes();
        addResource("底部按鈕背景_d", createDrawable("galaxy_btn_bg"));
        addResource("底部按鈕文字_c", createColor("galaxy_button_text"));
        addResource("顯示密碼_m", createMipmap("password_show"));
        addResource("隱藏密碼_m", createMipmap("password_hide"));
        addResource("臉書連結_s", ResourceProvider.getString("setting_bottom_uri", appContext));
        addResource("驗證按鈕背景_d", createDrawable("validate_btn_bg"));
        addResource("驗證按鈕文字_c", createColor("validate_btn_text"));
        addResource("加入會員臉書客服_m", createMipmap("fb_icon"));
        addResource("加入會員臉書客服_c", createColor("phonecert_link_text"));
    }


    /**
     * Only two keys. 背景_m_d_c holds a plain Integer mipmap id here, 0 when loading_bg is missing,
     * so readers of this key must handle an Integer as well as a Drawable.
     */
    public void set啟動頁Res() {
        clearMap();
        addResource("背景_m_d_c", createMipmap("loading_bg"));
        addResource("前景_m", createMipmap("loading_front_img"));
    }

    /**
     * Galaxy-style title and input keys, then the verify and bottom buttons.
     */
    public void set忘記密碼Res() {
        clearMap();
        setTitleRes(false);
        setEditTextRes();
        addResource("驗證按鈕背景_d", createDrawable("validate_btn_bg"));
        addResource("驗證按鈕文字_c", createColor("validate_btn_text"));
        addResource("底部按鈕背景_d", createDrawable("galaxy_btn_bg"));
        addResource("底部按鈕文字_c", createColor("galaxy_button_text"));
    }

    public void set情報Res() {
        clearMap();
        setTitleRes(true);

        if (ResourceMap.containsKey("情報分類項目分隔線_d")) {
            // already set
            return;
        }

        // top bar
        addResource("情報搜尋文章放大鏡_m", createMipmap("favorite_search_btn"));
        addResource("情報搜尋文章返回_m", createMipmap("media_cancel_search"));
        // 4 dp converted to pixels for this device; the search field and search button both use it
        // so their corners match.
        float roundRadius = Utils.convertDpToPixel(4, appContext);

        GradientDrawable searchTextBackground = new GradientDrawable();
        // The field is an outline only: a 1 dp stroke in the search border color with no fill set.
        searchTextBackground.setStroke(Utils.convertDpToPixel(1, appContext), createColor("information_search_border"));
        searchTextBackground.setCornerRadius(roundRadius);
        addResource("情報搜尋文章輸入關鍵字背景_d", searchTextBackground);
        addResource("情報搜尋文章輸入關鍵字文字_c", createColor("app_title_btn_text"));
        addResource("情報搜尋文章輸入關鍵字提示文字_c",
                Color.parseColor("#666666"));

        GradientDrawable searchButtonBackground = new GradientDrawable();
        // setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so this array rounds only the two right-hand corners, with the same radius
        // as the field.
        searchButtonBackground.setCornerRadii(new float[]{0f, 0f, roundRadius, roundRadius, roundRadius, roundRadius, 0f, 0f});
        searchButtonBackground.setColor(createColor("information_search_border"));
        addResource("情報_搜尋文章搜尋按鈕背景_d", searchButtonBackground);
        addResource("情報_搜尋文章搜尋按鈕圖片_m", createMipmap("information_search_icon"));


        String tabbarType = ResourceProvider.getString("tabbar_type", appContext);
        // Tries content_bg, then information_content_bg, then stock_content_bg, stopping at the
        // first name with a mipmap, drawable or color.
        addResource("背景_m_d_c", createResource_M_D_C("content_bg", "information_content_bg", "stock_content_bg"));
        addResource("情報分類項目分隔線_d", createDrawable("media_divider"));
        // Calling equals on the "3" literal avoids a NullPointerException if the setting comes
        // back null; any value other than "3" selects information_tab_bg.
        addResource("情報分類項目背景_d", createDrawable("3".equals(tabbarType) ? "information_category_bg" : "information_tab_bg"));

        addResource("情報分類項目選取背景_d", createDrawable("information_category_click"));
        addResource("情報分類項目未選取背景_d", createDrawable("information_category_unclick"));
        addResource("情報分類項目底線_b", createBoolean("information_underline", false));
        addResource("情報分類項目選取文字_c", createColor("information_text_click"));
        addResource("情報分類項目未選取文字_c", createColor("information_text_unclick"));
        addResource("情報新增文章_m", createMipmap("information_add"));
        addResource("情報音檔_m", createMipmap("media_audio_icon"));
        addResource("情報無列表資料_m", createMipmap("media_nodata"));
        addResource("情報列表新音檔_m", createMipmap("media_sound"));
        addResource("情報頭像_m", createMipmap("auth_icon"));
        addResource("情報文章背景_d", createDrawable("information_media_content_bg"));


        addResource("情報文章標題背景色_c", createColor("information_item_title_bg"));

        addResource("情報文章標題背景_d", createDrawable("information_media_content_bg"));
        // Title and time colors prefer the audio names and fall back to the video title or date
        // names.
        addResource("情報文章標題_c", createColor("information_audio_title", "information_video_title"));
        addResource("情報文章時間_c", createColor("information_audio_time", "information_date_text"));
        addResource("情報文章內容收合_m", createMipmap("media_up"));
        addResource("情報文章內容展開_m", createMipmap("media_down"));
        addResource("情報文章展開收合文字_c", createColor("information_content"));
        addResource("情報文章內容背景_d", createDrawable("information_media_content_bg"));
        addResource("情報文章內容_c", createColor("information_content"));
        addResource("情報文章鎖頭_m", createMipmap("media_lock_icon"));
        addResource("情報文章上鎖背景_d", createDrawable("information_button_bg"));
        addResource("情報文章上鎖文字_c", createColor("information_item_button_text"));
        addResource("情報文章個股列表頓號文字_c", createColor("information_stock_and_text"));
        addResource("情報文章個股列表文字_c", createColor("information_stock_text"));


        // The tag chip is a filled rounded rectangle, unlike the outlined search field, with the
        // same 4 dp radius.
        GradientDrawable tagDrawable = new GradientDrawable();
        tagDrawable.setCornerRadius(Utils.convertDpToPixel(4, appContext));
        tagDrawable.setColor(createColor("information_tag_bg"));
        addResource("情報文章標籤列表背景_d", tagDrawable);
        addResource("情報文章標籤列表_c", createColor("information_tag_text"));

        addResource("情報影片標題_c", createColor("information_video_title"));
        addResource("情報影片時間_c", createColor("information_date_text"));
        addResource("情報影片縮圖_m", createMipmap("media_video_icon"));
        addResource("情報影片鎖頭_m", createMipmap("media_lock_icon"));
        addResource("情報影片播放_m", createMipmap("media_play_btn"));
        addResource("情報影片解鎖按鈕背景_c", createColor("information_button_bg"));
        addResource("情報影片解鎖按鈕_c", createColor("information_video_lock_button_text", "information_item_button_text"));

        // Speed button text is fixed white rather than a theme color; set語音播放Res stores the same
        // value under the same key.
        addResource("情報播放速率按鈕_c", Color.WHITE);
        addResource("情報播放速率按鈕_d", createDrawable("video_speed_btn"));
        addResource("情報關閉_m", createMipmap("video_close_btn", "btn_close"));
    }


    /**
     * 批次加入自選視窗UI色系設定
     */
    public void set批次加入自選PopUpRes() {
        // Does not clear the map, so these keys override any popup keys already loaded. Most
        // entries try a batch-specific name first and fall back to the shared dialog name, for
        // example add_favorite_dialog_bg then dialog_bg.
        addResource("Popup遮罩背景_c", createColor("dialog_cover_bg"));
        addResource("Popup背景_c", createColor("add_favorite_dialog_bg", "dialog_bg"));
        addResource("Popup標題_c", createColor("add_favorite_dialog_title", "dialog_title"));
        addResource("Popup標題背景_c", createColor("add_favorite_dialog_title_bg"));
        addResource("Popup關閉_m", createMipmap("dialog_close_btn"));
        addResource("輸入框背景_d", createDrawable("add_favorite_edit_bg", "edittext_bg"));
        addResource("輸入框文字_c", createColor("add_favorite_dialog_edit"));
        addResource("輸入框提示_c", createColor("hint"));
        addResource("Popup按鈕1_d", createDrawable("dialog_btn_bg"));
        addResource("Popup按鈕1_c", createColor("dialog_button_text"));
        addResource("新增個股群組列表文字_c", createColor("add_favorite_dialog_group"));

        // The check icons fall back to the names set新增個股Res uses, so both screens show the same
        // images when no batch-specific one exists.
        addResource("新增個股已選取圖片_m", createMipmap("addstockdialog_check_icon", "addstock_check_icon"));
        addResource("新增個股未選取圖片_m", createMipmap("addstockdialog_uncheck_icon", "addstock_uncheck_icon"));
        addResource("新增個股PopUp錯誤訊息_c", createColor("add_favorite_dialog_error"));
        addResource("新增個股PopUp個股背景_d", createDrawable("add_favorite_stock_bg"));
        addResource("新增個股PopUp個股文字_c", createColor("add_favorite_dialog_stock"));
        addResource("新增個股PopUp個股刪除_m", createMipmap("batch_add_remove_btn", "remove_btn"));
    }

    /**
     * 排序遞增遞減列表項目
     */
    public void set排序ItemRes() {
        // If the text key is present the whole set is taken as loaded and nothing is looked up
        // again; with no clear here, the values persist until a screen setter empties the map.
        if (ResourceMap.containsKey("排序項目文字_c"))
            //already set
            return;
        addResource("排序項目文字_c", createColor("base_sort_text", "content_text"));
        addResource("排序項目上箭頭選取_m", createMipmap("up_click_icon"));
        addResource("排序項目上箭頭未選取_m", createMipmap("up_unclick_icon"));
        addResource("排序項目下箭頭選取_m", createMipmap("dwon_click_icon"));
        addResource("排序項目下箭頭未選取_m", createMipmap("dwon_unclick_icon"));
    }

    /**
     * Merges search popup keys into the current map without clearing it. The magnifier icon tries
     * three names from most to least specific: stock_popup_mag_icon, stock_mag_icon, then
     * mag_icon.
     */
    public void set搜尋個股Res() {
        addResource("Popup遮罩背景_c", createColor("dialog_cover_bg"));
        addResource("Popup關閉_m", createMipmap("search_close_btn"));
        addResource("底部按鈕背景_d", createDrawable("app_btn_bg"));
        addResource("底部按鈕文字_c", createColor("galaxy_button_text"));

        addResource("輸入框提示_c", createColor("hint"));

        addResource("查詢個股Header背景_c", createColor("search_history_bg"));
        addResource("查詢個股Header文字_c", createColor("search_history"));
        addResource("查詢個股清空文字_c", createColor("search_clear"));
        addResource("查詢個股查詢記錄列表分隔線_d", createDrawable("search_divider"));
        addResource("查詢個股查詢記錄列表文字_c", createColor("history_text"));
        addResource("查詢個股查新增個股_m", createMipmap("search_add_btn"));
        addResource("查詢個股搜尋框_d", createDrawable("search_popup_edit_bg", "search_edit_bg"));
        addResource("查詢個股搜尋框文字_c", createColor("search_stock_edit"));
        addResource("查詢個股搜尋放大鏡_m", createMipmap("stock_popup_mag_icon", "stock_mag_icon", "mag_icon"));

        addResource("查詢個股搜尋結果背景_d", createDrawable("search_list_bg"));
        addResource("查詢個股搜尋結果點選背景_c", createColor("search_stock_list_click"));
    }

    /**
     * 新增個股頁色系設定
     */
    public void set新增個股Res() {
        // The search keys share the 查詢個股 names with set搜尋個股Res and set編輯個股Res, but this page uses
        // search_edit_bg alone and prefers add_stock_edit for the text color.
        clearMap();
        setTitleRes(true);
        addResource("輸入框提示_c", createColor("hint"));
        // search
        addResource("查詢個股搜尋框_d", createDrawable("search_edit_bg"));
        addResource("查詢個股搜尋框文字_c", createColor("add_stock_edit", "search_stock_edit"));
        addResource("查詢個股搜尋放大鏡_m", createMipmap("stock_mag_icon", "mag_icon"));

        addResource("查詢個股搜尋結果背景_d", createDrawable("search_list_bg"));
        addResource("查詢個股搜尋結果點選背景_c", createColor("search_stock_list_click"));
        addResource("查詢個股搜尋結果點選背景_c", createColor("search_stock_list_click"));
        // Header
        addResource("新增個股Header_c", createColor("add_stock_header_bg"));
        addResource("新增個股Header文字_c", createColor("add_stock_header"));
        // 群組列表
        addResource("新增個股群組列表分隔線_d", createDrawable("editor_list_divider"));
        addResource("新增個股群組列表文字_c", createColor("content_text"));
        addResource("新增個股預設群組文字_c", createColor("add_group_edit"));
        addResource("新增個股預設群組背景_d", createDrawable("edittext_bg"));
        // 已選取未選取
        addResource("新增個股已選取圖片_m", createMipmap("addstock_check_icon"));
        addResource("新增個股未選取圖片_m", createMipmap("addstock_uncheck_icon"));
        // 底部按鈕
        addResource("新增個股續增文字_c", createColor("add_stock_continue_text"));
        // Falls back to the title button background when add_stock_continue_bg has neither a
        // drawable nor a color.
        addResource("新增個股續增背景_c", createDrawable("add_stock_continue_bg", "title_btn_bg"));
    }

    /**
     * 會員中心頁色系設定
     */
    public void set會員中心Res() {
        // The coin value and unit settings are read as raw strings via getString and stored under
        // _s keys, not resolved to color ints; the record header labels come from a string array
        // copied into a mutable list.
        clearMap();
        setTitleRes(true);
        // user info
        addResource("會員中心帳號_c", createColor("member_account"));
        addResource("會員中心方案_c", createColor("member_project"));
        addResource("會員中心方案_d", createDrawable("member_project_bg"));
        addResource("會員中心分隔線_d", createDrawable("member_divider"));
        addResource("會員中心金幣_m", createMipmap("member_coin_icon"));
        addResource("會員中心到期日_c", createColor("member_expire_time"));
        addResource("會員中心內容_c", createColor("content_text"));
        addResource("會員中心金幣數值_s", ResourceProvider.getString("member_coin_color", appContext));
        addResource("會員中心金幣單位_s", ResourceProvider.getString("member_coin_unit_color", appContext));

        // purchase record
        addResource("會員中心功能列表項目_o", createList("member_record_header"));
        addResource("會員中心功能列表背景_d", createDrawable("bg_member_center_bg"));
        addResource("會員中心功能列表選取文字_c", createColor("member_record_header_click"));
        addResource("會員中心功能列表未選取文字_c", createColor("member_record_header_unclick"));
        addResource("會員中心功能列表選取背景_d", createDrawable("bg_member_center_click"));
        addResource("會員中心功能列表分隔線_d", createDrawable("member_record_divider"));
        addResource("會員中心列表項目分隔線_d", createDrawable("setting_divider"));
        addResource("會員中心金幣時間_c", createColor("member_record_item"));
        addResource("會員中心金幣價格_c", createColor("member_record_item"));
        addResource("會員中心購買時間_c", createColor("member_record_time"));
        addResource("會員中心購買狀態_c", createColor("member_purchase_record_status"));
        addResource("會員中心購買方式_d", createDrawable("member_payment_bg"));
        addResource("會員中心購買方式_c", createColor("member_purchase_record_payment"));
        addResource("會員中心購買價格_c", createColor("member_purchase_record_price"));
        addResource("會員中心購買方案_c", createColor("member_purchase_record_name"));
    }

    /**
     * Order: shared login keys, then popup keys merged in, then login-specific keys. Two colors
     * have fallbacks: black for login_edit, and for the divider a fixed color from an eight-digit
     * hex string, which Color.parseColor reads as alpha then red, green, blue.
     */
    public void set會員登入頁Res() {
        clearMap();
        set通用LoginRes();
        setPopUpRes(false);
        addResource("登入文字_c", createColor("login_member"));
        addResource("輸入提示_c", createColor("login_hint"));
        addResource("帳號密碼_c", createColor(Color.BLACK, "login_edit"));
        addResource("帳號密碼分隔線_c", createColor(Color.parseColor("#A0A0A0A0"), "login_edit_divider"));
        addResource("帳號密碼記憶開關文字_c", createColor("login_remember_account"));
        // Set directly because this screen never calls setTitleRes.
        addResource("標題返回_m", createMipmap("login_back_btn"));
        addResource("輸入清空_m", createMipmap("login_clear_btn"));
        addResource("指紋掃描_m", createMipmap("login_finger_icon"));
        addResource("指紋Logo_m", createMipmap("finger_icon"));
        addResource("顯示密碼_m", createMipmap("password_show"));
        addResource("隱藏密碼_m", createMipmap("password_hide"));
        addResource("登入背景_d", createDrawable("login_btn_bg"));
        addResource("帳號密碼_d", createDrawable("login_edit_bg"));
    }

    /**
     * setTitleRes(false) runs first and its 背景_m_d_c and 標題文字_c are then overwritten, so the later
     * lines decide the final values. The background here is an Integer mipmap id from three names,
     * 0 when none resolves. The page count defaults to 0 when missing or not numeric, and is both
     * stored and passed to the provider's image list method.
     */
    public void set特色說明Res() {
        DescriptionProvider provider = new DescriptionProvider(appContext);
        clearMap();
        setTitleRes(false);
        addResource("背景_m_d_c", createMipmap("description_bg", "galaxy_bg", "login_bg"));
        addResource("標題文字_c", createColor("description_title_text"));
        addResource("底部按鈕背景_d", createDrawable("description_btn_bg"));
        addResource("底部按鈕文字_c", createColor("description_button"));
        int descriptionCount = createInteger("description_page_counts", 0);
        addResource("特色說明張數_i", descriptionCount);
        addResource("特色說明說明圖片列表_o", provider.特色說明圖列表(descriptionCount));

    }

    /**
     * Shared login keys, then the two login buttons; the member text color prefers
     * main_login_member and falls back to login_member.
     */
    public void set登入選擇頁Res() {
        clearMap();
        set通用LoginRes();
        addResource("會員登入文字_c", createColor("main_login_member", "login_member"));
        addResource("臉書登入文字_c", createColor("login_fb"));
        addResource("會員登入圖片_m", createMipmap("main_membe_btn_icon"));
        addResource("臉書登入圖片_m", createMipmap("main_fb_btn_icon"));
        addResource("會員登入背景_d", createDrawable("main_member_btn_bg"));
        addResource("臉書登入背景_d", createDrawable("main_fb_btn_bg"));
    }

    public void set編輯個股Res() {
        clearMap();
        setTitleRes(true);
        addResource("輸入框提示_c", createColor("hint"));

        addResource("編輯自選清單功能列表背景色_c", createColor("editor_tab_bg"));
        addResource("編輯自選清單功能列表分隔線_d", createDrawable("tab_divider"));
        addResource("編輯自選清單功能列表選取文字_c", createColor("editor_tab_text_click"));
        addResource("編輯自選清單功能列表未選取文字_c", createColor("editor_tab_text_unclick"));

        addResource("編輯自選清單功能列表選取背景_d", createDrawable("bg_edit_all_cell_click"));
        addResource("編輯自選清單功能列表未選取背景_d", createDrawable("bg_edit_all_cell_unclick"));

        addResource("編輯自選清單新增群組_c", createColor("add_group_edit"));
        addResource("編輯自選清單新增群組_m", createMipmap("editor_add_group_btn"));

        // 群組列表
        addResource("編輯自選清單群組列表項目_d", createDrawable("add_group_edittext_bg"));
        addResource("編輯自選清單群組列表文字_c", createColor("add_group_list_text"));
        addResource("編輯自選清單群組列表分隔線_d", createDrawable("editor_list_divider"));
        addResource("自選刪除_m", createMipmap("remove_btn"));
        addResource("編輯自選清單移動_m", createMipmap("move_btn"));
        // 搜尋框
        addResource("查詢個股搜尋框_d", createDrawable("search_popup_edit_bg", "search_edit_bg"));
        addResource("查詢個股搜尋框文字_c", createColor("search_stock_edit"));

        addResource("查詢個股搜尋結果背景_d", createDrawable("search_list_bg"));
        addResource("查詢個股搜尋結果點選背景_c", createColor("search_stock_list_click"));
        // Tries four names in order, starting with editor_add_stock_btn, then the popup, stock and
        // generic magnifier names.
        addResource("查詢個股搜尋放大鏡_m", createMipmap("editor_add_stock_btn", "stock_popup_mag_icon", "stock_mag_icon", "mag_icon"));
        // 編輯個股群組列表項目
        addResource("編輯個股清單群組列表項目_c", createColor("stock_group_bar_bg"));
        addResource("編輯個股清單群組列表項目已選取_c", createColor("stock_group_bar_click"));
        addResource("編輯個股清單群組列表項目已選取底線_c", createColor("stock_group_bar_click"));
        addResource("編輯個股清單群組列表項目未選取_c", createColor("stock_group_bar_unclick"));
        addResource("編輯個股清單_個股列表項目_c", createColor("stock_list_text"));

        // Fixed values rather than lookups: a transparent divider color and an Integer 0 gap,
        // which getInteger reads back as 0.
        addResource("編輯個股清單群組列表項目分隔線_c", Color.TRANSPARENT);
        addResource("編輯個股清單群組列表項目分隔線上下間距_i", 0);
    }

    /**
     * Merges into the current map without clearing. The three buttons follow one pattern: title
     * color under Popup按鈕N_c, content color under 續訂PopUp_按鈕NN內容_c, and background under
     * Popup按鈕N_d.
     */
    public void set續訂PopUpRes() {
        addResource("Popup遮罩背景_c", createColor("dialog_cover_bg"));
        addResource("Popup背景_c", createColor("dialog_bg"));
        addResource("Popup關閉_m", createMipmap("dialog_close_btn"));
        addResource("Popup內容文字_c", createColor("renew_info_text"));

        addResource("Popup標題_c", createColor("renew_title", "dialog_title"));
        addResource("續訂PopUp方案背景_d", createDrawable("renew_project_bg"));
        addResource("續訂PopUp方案_c", createColor("renew_project_text"));
        addResource("Popup內容文字_c", createColor("renew_info_text"));

        addResource("Popup按鈕1_c", createColor("renew_project_btn1_title"));
        addResource("續訂PopUp_按鈕1內容_c", createColor("renew_project_btn1_content"));
        addResource("Popup按鈕1_d", createDrawable("renew_project_btn1_bg"));

        addResource("Popup按鈕2_c", createColor("renew_project_btn2_title"));
        addResource("續訂PopUp_按鈕2內容_c", createColor("renew_project_btn2_content"));
        addResource("Popup按鈕2_d", createDrawable("renew_project_btn2_bg"));

        addResource("Popup按鈕3_c", createColor("renew_project_btn3_title"));
        addResource("續訂PopUp_按鈕3內容_c", createColor("renew_project_btn3_content"));
        addResource("Popup按鈕3_d", createDrawable("renew_project_btn3_bg"));
    }

    /**
     * 聯絡我們頁與服客客服頁色系共用
     *
     * @param isAppStyle : 是否為APP樣式
     */
    public void set聯絡我們頁Res(boolean isAppStyle) {
        // Clears, then loads input keys and title keys. The flag also picks the button background
        // (app_btn_bg or galaxy_btn_bg), while the button text uses galaxy_button_text in both
        // cases. The mail-title app name is the raw app_name string, and the description text
        // color falls back to content_text.
        clearMap();
        setEditTextRes();
        setTitleRes(isAppStyle);
        addResource("信件標題App名稱_s", ResourceProvider.getString("app_name", appContext));
        addResource("背景_m_d_c", isAppStyle ? createResource_M_D_C("content_bg") : createResource_M_D_C("galaxy_bg", "login_bg"));
        addResource("底部按鈕背景_d", createDrawable(isAppStyle ? "app_btn_bg" : "galaxy_btn_bg"));
        addResource("底部按鈕文字_c", createColor("galaxy_button_text"));
        addResource("說明背景_d", createDrawable("contact_edit_bg"));
        addResource("說明文字_c", createColor("contact_edit_text", "content_text"));
    }


    /**
     * The teacher position defaults to -1 when the setting is missing or not a number, and the
     * filter labels come from a string array copied into a mutable list. The update-time flag is
     * false unless show_group_update_time reads as "true".
     */
    public void set自選頁Res() {
        FavoriteProvider provider = new FavoriteProvider(appContext);
        clearMap();
        setTitleRes(true);
        addResource("自選上方功能列物件列表_o", provider.上方TabBar功能列項目());
        addResource("自選上方功能列老師視角位置_i", createInteger("teacher_position", -1));
        addResource("自選上方功能列背景色_c", createColor("favorite_function_bg"));
        addResource("自選指數報價背景色_c", createColor("favorite_overview_bg"));

        addResource("自選群組列表背景色_c", createColor("tab_bg"));
        addResource("自選群組列表分隔線_d", createDrawable("group_divider"));
        addResource("自選群組列表選取_c", createColor("tab_item_click"));
        addResource("自選群組列表未選取_c", createColor("tab_item_unclick"));
        addResource("自選排序列文字列表_o", createList("favorite_filter_list"));
        addResource("自選排序列背景色_c", createColor("filter_bg"));

        addResource("自選老師視角更新時間文字_c", createColor("favorite_update_time"));
        addResource("自選老師視角是否更新_b", createBoolean("show_group_update_time", false));
        addResource("自選自選空群組_m", createMipmap("empty_stock"));
        addResource("自選老師空群組_m", createMipmap("empty_teacher"));
        addResource("自選展開編輯選項_m", createMipmap("favorite_unfold_btn"));
        addResource("自選刪除_m", createMipmap("remove_btn"));
        addResource("自選個股項目點擊_d", createDrawable("favorite_stock_click_bg"));
        addResource("自選搜尋個股_m", createMipmap("favorite_search_btn"));
        addResource("自選搜尋個股上鎖_m", createMipmap("favorite_lock_search_btn"));
        addResource("自選編輯_m", createMipmap("favorite_edit_btn"));
        addResource("自選編輯上鎖_m", createMipmap("favorite_lock_edit_btn"));
        addResource("自選編輯PopUp_新增個股_m", createMipmap("favorite_add_stock_btn"));
        addResource("自選編輯PopUp_新增群組_m", createMipmap("favorite_add_group_btn"));
        addResource("自選編輯PopUp_編輯個股群組_m", createMipmap("favorite_editor_btn"));
        addResource("自選編輯PopUp關閉_m", createMipmap("favorite_fold_btn"));
    }

    /**
     * setting_bottom is looked up twice, once as a color and once as a string, giving separate
     * 設定資料來源_c and 設定資料來源_s values.
     */
    public void set設定Res() {
        clearMap();
        setTitleRes(true);
        addResource("設定列表項目分隔線_d", createDrawable("setting_divider"));
        addResource("設定列表項目_c", createColor("setting_item"));
        addResource("設定推播警示_c", createColor("setting_alarm"));
        addResource("設定資料來源_c", createColor("setting_bottom"));
        addResource("設定資料來源_s", ResourceProvider.getString("setting_bottom", appContext));
        addResource("設定下一頁_m", createMipmap("next_btn"));
        addResource("設定粉絲團_m", createMipmap("setting_url_btn"));
        addResource("臉書連結_s", ResourceProvider.getString("setting_bottom_uri", appContext));
    }

    /**
     * Shares three 情報 key names with set情報Res; the audio icon tries audio_icon first, then
     * media_audio_icon.
     */
    public void set語音播放Res() {
        clearMap();
        setTitleRes(true);
        addResource("情報音檔_m", createMipmap("audio_icon", "media_audio_icon"));
        addResource("情報播放速率按鈕_c", Color.WHITE);
        addResource("情報播放速率按鈕_d", createDrawable("video_speed_btn"));

        addResource("語音文章標題_c", createColor("audio_title"));
        addResource("語音Logo_m", createMipmap("audio_logo"));
        addResource("語音時間_c", createColor("audio_date"));
        addResource("語音已播放時間_c", createColor("audio_text_played_time"));
        addResource("語音總時長_c", createColor("audio_text_progress_total"));

        addResource("語音_進度條背景_c", createColor("audio_timebar_unplay"));
        addResource("語音_已載入進度條背景_c", createColor("audio_timebar_buffered"));
        addResource("語音_已播放進度條背景_c", createColor("audio_timebar_played"));
        addResource("語音進度條播放位置圖示_c", createColor("audio_timebar_scrubber"));
        addResource("語音播放_m", createMipmap("audio_play_btn"));
        addResource("語音暫停_m", createMipmap("audio_pause_btn"));
    }

    /**
     * After the APP title keys, each of the four purchase options gets a text color and a
     * background drawable.
     */
    public void set購買項目Res() {
        clearMap();
        setTitleRes(true);
        addResource("購買項目Logo_m", createMipmap("purchasing_logo"));
        addResource("購買項目訂閱方案_c", createColor("purchasing_app"));
        addResource("購買項目訂閱方案背景_d", createDrawable("purchasing_app_btn_bg"));
        addResource("購買項目購買金幣_c", createColor("purchasing_deposit"));
        addResource("購買項目購買金幣背景_d", createDrawable("purchasing_desposit_btn_bg"));
        addResource("購買項目購買課程_c", createColor("purchasing_class"));
        addResource("購買項目購買課程背景_d", createDrawable("purchasing_class_btn_bg"));
        addResource("購買項目使用優惠代碼_c", createColor("purchasing_discounts"));
        addResource("購買項目使用優惠代碼背景_d", createDrawable("purchasing_discount_btn_bg"));

    }

    /**
     * 通用登入頁色系
     */
    public void set通用LoginRes() {
        // Does not clear the map; set會員登入頁Res and set登入選擇頁Res clear first and then call this. The
        // background tries login_bg before galaxy_bg, the reverse of the order in
        // setTitleRes(false).
        addResource("加入會員_c", createColor("login_member_register"));
        addResource("忘記密碼_c", createColor("login_forget_password"));
        addResource("版本_c", createColor("login_version"));
        addResource("客服_m", createMipmap("service_btn"));
        addResource("登入Logo_m", createMipmap("login_logo"));
        addResource("加入會員_m", createMipmap("register_icon"));
        addResource("忘記密碼_m", createMipmap("forget_pwd_icon"));

        addResource("背景_m_d_c", createResource_M_D_C("login_bg", "galaxy_bg"));
    }


    /**
     * Tab bar lists come from HomePageProvider for both subscription states. The max tab counts
     * default to 7 when missing or not numeric, and the tab bar background may be an Integer
     * mipmap id or a Drawable.
     */
    public void set首頁Res() {
        clearMap();
        HomePageProvider provider = new HomePageProvider(appContext);
        setTitleRes(true);
        addResource("功能列未訂閱物件列表_o", provider.create未訂閱TabBar設定());
        addResource("功能列已訂閱物件列表_o", provider.create已訂閱TabBar設定());
        addResource("功能列文字是否粗體_b", createBoolean("fragment_text_bold", false));
        addResource("功能列已訂閱最大個數_i", createInteger("after_buy_tab_max_count", 7));
        addResource("功能列未訂閱最大個數_i", createInteger("tab_max_count", 7));
        addResource("功能列已選取_c", createColor("fragment_tag_clicked"));
        addResource("功能列未選取_c", createColor("fragment_tag_unclick"));
        addResource("功能列背景_m_d", createResource_M_D_C("tagbar_bg"));
    }
}
