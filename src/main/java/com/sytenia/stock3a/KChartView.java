/*
 * Chart view preset for this app: the constructor sets display options, background,
 * moving-average, chart and cost colors, then maps chart slots to data columns. The static
 * columnTitles list gives each data column's title by position. The constructor finds column
 * positions in it by title.
 */
package com.sytenia.stock3a;

import android.content.Context;
import android.graphics.Color;

import com.talrevex.basechart.view.marbo.ModelMarboView;

import java.util.ArrayList;
import java.util.Arrays;

public class KChartView extends ModelMarboView {
    /**
     * Positions matter: null entries hold the places of untitled columns, so removing or
     * reordering an entry shifts every later index and changes what indexOf returns in the
     * constructor. Any title used in a lookup must stay exactly as written, or indexOf returns -1.
     */
    public static final ArrayList<String> columnTitles;

    static {
        String[] array = {"日期", "開盤價", "最高價", "最低價", "收盤價", "漲幅(%)", "成交量", "K(9)", "D(9)", "MACD", "DIF-MACD", "DIF", "保利加通道–頂部值", "保利加通道–底部值", "RSI(5)", "RSI(10)", "外資買賣超", "投信買賣超", "主力買賣超", "自營商買賣超", "MACD - EMA_MAJOR", "MACD - EMA_MINOR", null, null, null, "RSI(5) - EMA_U", "RSI(5) - EMA_D", "RSI(10) - EMA_U", "RSI(10) - EMA_D", "股票名稱", "年月", null, null, null, "自營商買賣超(避險)", null, null, null, null, null, null, "成交金額(百萬)", "外資買張", "資買", "投信買張", "主力買張(張數)", "保利加通道–頂部值(20,2)", "保利加通道–頂部值(20,1)", "保利加通道–平均值(20)", "保利加通道–底部值(20,1)", "保利加通道–底部值(20,2)", "外資持股成本", "投信持股成本", "主力成本線", "融資成本(推估)", null, null, null, null, null, null, "圖示", "+DI(14)", "-DI(14)", "ADX(14)", "+DM(14)", "-DM(14)", "TR(14)", "肯特納通道–頂部值(10,2)", "肯特納通道–頂部值(10,1)", "肯特納通道–平均值(10)", "肯特納通道–底部值(10,1)", "肯特納通道–底部值(10,2)", "肯特納通道–EMA_TR(10)", null, null, "資餘張數", "資增減", "券增減", "現股當沖量(千股)", "借券賣出", "借券賣出餘額(張)", "融券餘額(張)", null, null, null, null, null, null, null, null};
        columnTitles = new ArrayList<>(Arrays.asList(array));
    }

    public KChartView(Context context) {
        super(context);
        super.SetDisplayOptions(7);
        SetAutoCrossLineType(1);
        SetBackgroundColor(getResources().getColor(R.color.rfbackground));
        SetMAColor(0, Color.parseColor("#F2F200"));
        SetMAColor(1, Color.parseColor("#71F4FF"));
        SetMAColor(2, Color.parseColor("#BD10E0"));
        SetMAColor(3, Color.parseColor("#FF8E2B"));
        SetMAColor(4, Color.parseColor("#5DB582"));
        SetMAColor(5, Color.parseColor("#2894FF"));
        SetChartColor(0, Color.parseColor("#ff3030"));
        SetChartColor(1, Color.parseColor("#31A931"));
        SetChartColor(2, Color.parseColor("#ffffff"));
        // Fixed positions set before the title lookups; 46, 47 and 48 are mapped again below to
        // the same 51, 52 and 53 found by title.
        RemapChartColumnIndex(46, 51);
        RemapChartColumnIndex(47, 52);
        RemapChartColumnIndex(48, 53);
        RemapChartColumnIndex(50, 54);
        SetChartColor(17, Color.argb(60, 127, 127, 127));
        SetChartColor(5, Color.parseColor("#F4AB14"));
        SetCostColor(5, Color.parseColor("#0072E3"));
        SetCostColor(6, Color.parseColor("#0072E3"));
        SetCostColor(7, Color.parseColor("#0072E3"));
        SetCostColor(8, Color.parseColor("#0072E3"));
        SetCostColor(9, Color.parseColor("#0072E3"));
        SetCostFillColor(0, 5, 8, Color.parseColor("#4DB9B9FF"));
        ArrayList<String> arrayList = columnTitles;
        // The (20,2) top value sits at 46 and the (20,2) bottom value at 50, so these calls pass
        // (12, 46) and (13, 50); 12 and 13 are the list positions of the unparameterized top and
        // bottom titles.
        RemapChartColumnIndex(12, arrayList.indexOf("保利加通道–頂部值(20,2)"));
        RemapChartColumnIndex(13, arrayList.indexOf("保利加通道–底部值(20,2)"));
        // The four cost columns sit at 51 through 54, giving the pairs (46, 51), (47, 52), (48,
        // 53) and (49, 54).
        RemapChartColumnIndex(46, arrayList.indexOf("外資持股成本"));
        RemapChartColumnIndex(47, arrayList.indexOf("投信持股成本"));
        RemapChartColumnIndex(48, arrayList.indexOf("主力成本線"));
        RemapChartColumnIndex(49, arrayList.indexOf("融資成本(推估)"));
        // The list stores the (10,2) top value at 68 before the (10,1) top at 69, so slot 51
        // receives 69 and slot 52 receives 68; the mean and the two bottom values give 70, 71 and
        // 72.
        RemapChartColumnIndex(51, arrayList.indexOf("肯特納通道–頂部值(10,1)"));
        RemapChartColumnIndex(52, arrayList.indexOf("肯特納通道–頂部值(10,2)"));
        RemapChartColumnIndex(53, arrayList.indexOf("肯特納通道–平均值(10)"));
        RemapChartColumnIndex(54, arrayList.indexOf("肯特納通道–底部值(10,1)"));
        RemapChartColumnIndex(55, arrayList.indexOf("肯特納通道–底部值(10,2)"));
        SetAutoBoldFont(true, 18);
        resetCostLineColor();
    }

    @Override
    public final void ClearChartData() {
        ClearChartData(true);
    }
}
