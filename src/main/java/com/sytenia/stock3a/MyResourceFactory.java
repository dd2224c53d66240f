/*
 * Supplies this app's chart-screen styling to the chart library's ResourceFactory. Every override
 * runs the base setter first and then registers values under string keys through addResource or
 * addKeepResource. Key suffixes follow the value kind: _c for colour ints, _m for mipmap lookups
 * and _o for TabBarSetting objects. Many entries are TabBarSetting instances that style one
 * screen's tab bar. Fields left unassigned keep whatever a new TabBarSetting holds.
 */
package com.sytenia.stock3a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceFactory;

public class MyResourceFactory extends ResourceFactory{

    public MyResourceFactory(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void set大盤_產業分布Res() {
        super.set大盤_產業分布Res();

        // <功能切換TabBar設定, TabBarSetting>
        TabBarSetting setting = new TabBarSetting();
        setting.未選取文字色 = Color.parseColor("#FFFFFF");
        setting.選取文字色 = Color.parseColor("#FFFFFF");
        setting.未選取背景色 = Color.parseColor("#000000");
        setting.選取背景色 = Color.parseColor("#979797");
        setting.邊框顏色 = Color.parseColor("#979797");
        // Corner radius and border width are given in dp and converted with Utils.dp2px, so they
        // scale with screen density.
        setting.四邊圓角角度 = Utils.dp2px(appContext, 4);
        setting.邊框粗度 = Utils.dp2px(appContext, 1);
        // These match the ranking tab bar below colour for colour, but each is a separate object
        // stored under its own screen key.
        String ResKey_Tab = "大盤產業分布_功能切換TabBar設定_o";
        addResource(ResKey_Tab, setting);

    }

    @Override
    public void set大盤_排行Res() {
        super.set大盤_排行Res();

        // <功能切換TabBar設定, TabBarSetting>
        TabBarSetting setting = new TabBarSetting();
        setting.未選取文字色 = Color.parseColor("#FFFFFF");
        setting.選取文字色 = Color.parseColor("#FFFFFF");
        setting.未選取背景色 = Color.parseColor("#000000");
        setting.選取背景色 = Color.parseColor("#979797");
        setting.邊框顏色 = Color.parseColor("#979797");
        setting.四邊圓角角度 = Utils.dp2px(appContext, 4);
        setting.邊框粗度 = Utils.dp2px(appContext, 1);
        String ResKey_Tab = "大盤指數排行_功能切換TabBar設定_o";
        addResource(ResKey_Tab, setting);

    }

    @Override
    public void set大盤_資金淨流Res() {
        super.set大盤_資金淨流Res();
        // The see-more control gets a plain icon and a locked icon, looked up by mipmap name and
        // registered under separate keys.
        addResource("大盤資金淨流_看更多_m", createMipmap("twse_icon"));
        addResource("大盤資金淨流_看更多上鎖_m", createMipmap("twse_icon_lock"));
    }

    @Override
    public void set指數內頁Res() {
        super.set指數內頁Res();

        // <成本線TabBar設定, TabBarSetting>
        TabBarSetting setting = new TabBarSetting();
        // Only the two text colours are set; background, border and corner fields keep their
        // initial values.
        setting.未選取文字色 = Color.parseColor("#FFFFFF");
        setting.選取文字色 = Color.parseColor("#FFFFFF");
        String ResKey_Tab = "大盤指數頁_成本線TabBar設定_o";
        addResource(ResKey_Tab, setting);

    }

    @Override
    public void set產業多空內頁Res() {
        super.set產業多空內頁Res();

        // <功能切換TabBar設定, TabBarSetting>
        TabBarSetting setting = new TabBarSetting();
        // Unselected tabs get dark text on grey and selected tabs get white text on a lighter
        // grey; the chip buyer/seller bar and the realtime bar below use the same four colours.
        setting.未選取文字色 = Color.parseColor("#33353E");
        setting.選取文字色 = Color.parseColor("#FFFFFF");
        setting.未選取背景色 = Color.parseColor("#5A5D65");
        setting.選取背景色 = Color.parseColor("#787D8A");
        String ResKey_Tab = "產業多空_多空TabBar設定_o";
        addResource(ResKey_Tab, setting);

    }

    @Override
    public void set產業分布內頁Res() {
        super.set產業分布內頁Res();

        // <功能切換TabBar設定, TabBarSetting>
        TabBarSetting setting = new TabBarSetting();
        setting.未選取文字色 = Color.parseColor("#787D8A");
        setting.選取文字色 = Color.parseColor("#FFFFFF");
        // A single background colour is set in place of separate selected and unselected
        // backgrounds.
        setting.單一背景色 = Color.parseColor("#33353E");
        String ResKey_Tab = "產業分布_功能切換TabBar設定_o";
        addResource(ResKey_Tab, setting);

    }

    @Override
    public void set個股頁Res() {
        super.set個股頁Res();

        //--------------------------文字色------------------------------
        addKeepResource("個股_產業文字_c", Color.WHITE);

    }

    @Override
    public void set個股價量Res() {
        super.set個股價量Res();

        // <累N日列TabBar設定, TabBarSetting>
        TabBarSetting setting = new TabBarSetting();
        setting.未選取文字色 = Color.parseColor("#B6B6B6");
        setting.選取文字色 = Color.parseColor("#FFFFFF");
        String ResKey_Tab = "個股價量_累N日列TabBar設定_o";
        addResource(ResKey_Tab, setting);
    }

    @Override
    public void set個股排序PupUpRes() {
        super.set個股排序PupUpRes();

        // 文字色 -------------------------------------------------------------------------

        // <PopUp_按鈕2文字, int>
        String ResKey_Text = "PopUp_按鈕2文字_c";
        addResource(ResKey_Text, Color.parseColor("#ABABAB"));

    }

    @Override
    public void set個股籌碼Res() {
        super.set個股籌碼Res();

        // <個股籌碼_分點明細券商PopUp分隔線, int>
        String ResKey_Item_Line = "個股籌碼_分點明細券商PopUp分隔線_c";
        addResource(ResKey_Item_Line, Color.parseColor("#3D3D3D"));

        // 使用說明按鈕icon -------------------------------------------------------------------------

        // <個股籌碼_分點使用說明, Drawable>
        String ResKey_Fun_Icon = "個股籌碼_分點使用說明_m";
        // getMipmap returns an int, and that int is what is stored under this key.
        int drawable = ResourceProvider.getMipmap("chip_info", appContext);
        addResource(ResKey_Fun_Icon, drawable);

        // 功能按鈕 -------------------------------------------------------------------------

        // <個股籌碼_買賣方TabBar設定, TabBarSetting>
        TabBarSetting setting = new TabBarSetting();
        setting.未選取文字色 = Color.parseColor("#33353e");
        setting.選取文字色 = Color.parseColor("#FFFFFF");
        setting.未選取背景色 = Color.parseColor("#5A5D65");
        setting.選取背景色 = Color.parseColor("#787D8A");
        String ResKey_Tab = "個股籌碼_買賣方TabBar_o";
        addResource(ResKey_Tab, setting);

    }

    @Override
    public void set個股頁即時Res() {
        super.set個股頁即時Res();

        // <個股即時_五檔買賣力TabBar設定, TabBarSetting>
        TabBarSetting setting = new TabBarSetting();
        setting.未選取文字色 = Color.parseColor("#33353E");
        setting.選取文字色 = Color.parseColor("#FFFFFF");
        setting.未選取背景色 = Color.parseColor("#5A5D65");
        setting.選取背景色 = Color.parseColor("#787D8A");
        String ResKey_Fun_Tab = "個股即時_五檔買賣力TabBar設定_o";
        addResource(ResKey_Fun_Tab, setting);

        // <個股即時_大戶買賣力線圖中線色, int>
        String ResKey_Line = "個股即時_大戶買賣力線圖中線色_c";
        addResource(ResKey_Line, Color.WHITE);

    }

    @Override
    public void set個股K線Res() {
        super.set個股K線Res();

        // Checked and unchecked icons for the cost-line selector, looked up by mipmap name.
        addResource("個股K線_成本線選取_m",
                ResourceProvider.getMipmap("addstock_check_icon", appContext));
        addResource("個股K線_成本線未選取_m",
                ResourceProvider.getMipmap("addstock_uncheck_icon", appContext));

        // <成本線TabBar設定, TabBarSetting>
        TabBarSetting setting = new TabBarSetting();
        setting.未選取文字色 = Color.parseColor("#FFFFFF");
        setting.選取文字色 = Color.parseColor("#FFFFFF");
        String ResKey_Tab = "個股K線_成本線TabBar設定定_o";
        addResource(ResKey_Tab, setting);

        // <附圖TabBar設定, TabBarSetting>
        TabBarSetting setting2 = new TabBarSetting();
        // The chart-overlay bar uses a grey unselected text colour, while the cost-line bar above
        // keeps white for both states.
        setting2.未選取文字色 = Color.parseColor("#525353");
        setting2.選取文字色 = Color.parseColor("#FFFFFF");
        String ResKey_Tab2 = "個股K線_附圖TabBar設定_o";
        addResource(ResKey_Tab2, setting2);

    }

    @Override
    public void set分點戰報Res() {
        super.set分點戰報Res();

        // <個股量文字, int>
        String ResKey_Label1 = "分點戰報_個股量文字_c";
        // These colours are read from the app's colour resources through ContextCompat instead of
        // hex literals, so editing those resources changes them.
        addResource(ResKey_Label1, ContextCompat.getColor(appContext, R.color.tab_item_title));

        // <產業別文字, int>
        String ResKey_Label2 = "分點戰報_產業別文字_c";
        addResource(ResKey_Label2, ContextCompat.getColor(appContext, R.color.item_industry_title));

        // <功能TabBar設定, TabBarSetting>
        TabBarSetting setting = new TabBarSetting();
        setting.選取背景色 = ContextCompat.getColor(appContext, R.color.chip_tabbar_bg_focus);
        setting.未選取文字色 = ContextCompat.getColor(appContext, R.color.chip_tabbar_text_nonfocus);
        setting.選取文字色 = ContextCompat.getColor(appContext, R.color.chip_tabbar_text_focus);
        setting.單一背景色 = ContextCompat.getColor(appContext, R.color.chip_tabbar_bg);
        // An underline colour is added to the text and single background colours.
        setting.底線色 = Color.WHITE;
        String ResKey_Fun_Tab = "分點戰報_功能TabBar設定_o";
        addResource(ResKey_Fun_Tab, setting);

    }

    @Override
    public void set漲跌家數內頁Res() {
        super.set漲跌家數內頁Res();

        // <TabBar設定, TabBarSetting>
        TabBarSetting setting = new TabBarSetting();
        // All three colours of this bar come from colour resources, and the underline is set to
        // match the text width.
        setting.單一背景色 = ContextCompat.getColor(appContext, R.color.updown_tab_bg);
        setting.未選取文字色 = ContextCompat.getColor(appContext, R.color.updown_tab_nonFocus);
        setting.選取文字色 = ContextCompat.getColor(appContext, R.color.updown_tab_focus);
        setting.底線色 = Color.WHITE;
        setting.底線寬度等同文字寬度 = true;
        String ResKey_Tab = "漲跌家數_TabBar_o";
        addResource(ResKey_Tab, setting);

    }

    @Override
    public void set使用說明PopUpRes() {
        super.set使用說明PopUpRes();

        final String ResKey_Point = "使用說明PopUp_項目標題文字_c";
        // The resource colour is resolved to an int once, when this setter runs.
        int color = ContextCompat.getColor(appContext, R.color.dialog_point_color);
        addResource(ResKey_Point, color);
    }
}
