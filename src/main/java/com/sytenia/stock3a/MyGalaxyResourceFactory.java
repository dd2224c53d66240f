/*
 * Extends the base view ResourceFactory with this app's look for the information, watchlist and
 * help pages. Each override first runs the base setter and then registers extra keyed values. The
 * key suffix follows the value kind: _c for colours and _d for drawables.
 */
package com.sytenia.stock3a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.talrevex.base.view.setting.ResourceFactory;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;

public class MyGalaxyResourceFactory extends ResourceFactory {
    public MyGalaxyResourceFactory(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void set情報Res() {
        super.set情報Res();

        final String ResKey_Time = "情報文章時間_c";
        addResource(ResKey_Time, ResourceProvider.getColor("information_date_text", appContext));

        //資訊搜尋文章
        float radius = Utils.convertDpToPixel(4, appContext);
        GradientDrawable searchBtn = new GradientDrawable();
        // The eight values are x,y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. The search button is therefore square on its left edge and rounded
        // by 4dp on its right.
        searchBtn.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        searchBtn.setColor(Color.parseColor("#C0D2FF"));
        addResource("情報_搜尋文章搜尋按鈕背景_d", searchBtn);

        GradientDrawable searchBox = new GradientDrawable();
        int color = Color.parseColor("#6D7496");
        int strokeWidth = Utils.convertDpToPixel(1, appContext);
        searchBox.setStroke(strokeWidth, color);
        searchBox.setCornerRadius(radius);
        addResource("情報搜尋文章輸入關鍵字背景_d", searchBox);
    }

    @Override
    public void set自選頁Res() {
        super.set自選頁Res();

        //自選群組列表分隔線
        addResource("自選群組列表分隔線_d", null);
    }

    @Override
    public void set使用說明Res() {
        super.set使用說明Res();

        final String ResKey_Line = "使用說明列表項目分隔線_c";
        addResource(ResKey_Line, Color.parseColor("#292929"));
    }
}
