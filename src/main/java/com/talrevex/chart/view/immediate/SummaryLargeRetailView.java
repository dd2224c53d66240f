/*
 * Draws four net buy-minus-sell trend rows for one stock through a LargeRetailChart: the
 * cumulative 大戶 net, the per-minute 特大單 net, the cumulative 散戶 net and the cumulative net of all
 * three. updateSellBuyData stores the RFSellBuyGroup, sets the cut-off minute from its hhmm
 * argument, recomputes the per-row maxima that the chart uses as scales, and schedules a redraw.
 * setStock0Data sets the price range, or zeroes those maxima for a non-trading tick. trendDraw
 * then buckets the stored entries by minute since 09:00 and passes each row's title, maximum and
 * series to the chart.
 */
package com.talrevex.chart.view.immediate;

import android.content.Context;
import android.graphics.Canvas;

import com.talrevex.basechart.base.Utils;
import com.talrevex.chart.setting.ModelChartSetting;
import com.talrevex.chart.setting.enums.ChartResKey;
import com.talrevex.chart.setting.enums.Key;
import com.talrevex.chart.utils.AppUtil;
import com.talrevex.chart.utils.TrendUtil;
import com.talrevex.chart.view.LargeRetailChart;
import com.talrevex.chart.view.base.ModelBgHandler;
import com.talrevex.starwave_meta.params.RFSellBuyGroup;
import com.talrevex.starwave_meta.params.RFStock0Data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SummaryLargeRetailView extends ModelBgHandler {
    public final LargeRetailChart chart;
    /**
     * These are the default row titles, in drawing order. trendDraw replaces them with
     * customTitles when that array has exactly four entries.
     */
    public String[] titles = {"累積大戶買賣力", "分時大戶買賣力", "累積散戶買賣力", "累積全部買賣力"};

    public int maxLargeNet = 0; // 大戶淨買賣
    public int maxRetailNet = 0; // 散戶淨買賣
    public long maxSuperLargeNet = 0; // 特大單淨買賣
    public int maxTotalNet = 0; // 全部
    /**
     * Holds the number of minutes since 09:00 up to which trendDraw fills its series. The default
     * 270 is (13 - 9) * 60 + 30, which is 13:30.
     */
    public int sessionMinutes = 270; // 時間軸
    public final String[] customTitles;

    public SummaryLargeRetailView(Context context) {
        super(context);
        setTextSize(14);
        isLargeRetail = true;
        chart = new LargeRetailChart(context);
        ModelChartSetting chartSetting = new ModelChartSetting(context);
        // This resource array may be null, in which case the default titles stay in use.
        customTitles = (String[]) chartSetting.getResource(ChartResKey.getter(Key.個股即時_大戶買賣力_自定標題), "array");
    }

    public RFSellBuyGroup sellBuyGroup;

    /**
     * Parses "HHMM" into minutes since 09:00, so "1030" gives 1 * 60 + 30 = 90. On any exception,
     * such as a null or too-short string, the trace is printed and sessionMinutes keeps its
     * previous value.
     */
    private void setTotalSecond(String hhmm) {
        try {
            String hh = hhmm.substring(0, 2);
            String mm = hhmm.substring(2);
            int hour = Integer.parseInt(hh);
            int minute = Integer.parseInt(mm);
            sessionMinutes = (hour - 9) * 60 + minute;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the 大戶, 散戶 and 特大單 lists by one shared index. The 散戶 and 特大單 lists must be
     * index-aligned with 大戶. A shorter list ends the loop through the caught exception, and the
     * maxima reached so far are kept.
     */
    public final void updateSellBuyData(String hhmm, RFSellBuyGroup sellBuyGroup) {
        this.sellBuyGroup = sellBuyGroup;
        maxLargeNet = 0;
        maxRetailNet = 0;
        maxSuperLargeNet = 0;
        maxTotalNet = 0;
        setTotalSecond(hhmm);
        int daiLeft = 0;
        if (sellBuyGroup != null) {
            int daiTotal = 0;
            int xianshengTotal = 0;
            int yuanxisecTotal = 0;
            int yuanxisetTotal = 0;

            try {
                while (daiLeft < sellBuyGroup.大戶.size()) {
                    // hhmm is compared as an integer, so "0905" becomes 905. The scan stops at the
                    // first entry later than 13:25, and no entry after it is read.
                    if (Integer.parseInt(sellBuyGroup.大戶.get(daiLeft).hhmm) > 1325) {
                        break;
                    }

                    // daiTotal = 大戶淨值加總, xianshengTotal = 全部買進加總, yuanxisecTotal = 全部賣出加總
                    daiTotal += (sellBuyGroup.大戶.get(daiLeft).buy - sellBuyGroup.大戶.get(daiLeft).sell);
                    // Buys and sells from all three groups are summed here, so the total net can
                    // be taken at 141. For example, 大戶 10/4, 散戶 3/5 and 特大單 2/0 give 15 - 9 = 6.
                    xianshengTotal += sellBuyGroup.大戶.get(daiLeft).buy;
                    yuanxisecTotal += sellBuyGroup.大戶.get(daiLeft).sell;

                    // maxLargeNet = 歷史最大值的絕對值(大戶累積淨買賣最小值 / 最大值), 只向上漲
                    maxLargeNet = Math.max(Math.abs(daiTotal), maxLargeNet);
                    if (sellBuyGroup.散戶 != null) {
                        // maxRetailNet = 歷史最大值的絕對值(散戶累積淨買賣最小值 / 最大值), 只向上漲
                        yuanxisetTotal += (sellBuyGroup.散戶.get(daiLeft).buy - sellBuyGroup.散戶.get(daiLeft).sell);
                        xianshengTotal += sellBuyGroup.散戶.get(daiLeft).buy;
                        yuanxisecTotal += sellBuyGroup.散戶.get(daiLeft).sell;

                        maxRetailNet = Math.max(Math.abs(yuanxisetTotal), maxRetailNet);
                    }
                    if (sellBuyGroup.特大單 != null) {
                        // maxSuperLargeNet = 特大單單筆淨買賣絕對值的最大值, 只向上漲
                        long yuansecTotal = Math.abs(sellBuyGroup.特大單.get(daiLeft).buy - sellBuyGroup.特大單.get(daiLeft).sell);
                        xianshengTotal += sellBuyGroup.特大單.get(daiLeft).buy;
                        yuanxisecTotal += sellBuyGroup.特大單.get(daiLeft).sell;

                        maxSuperLargeNet = Math.max(Math.abs(yuansecTotal), maxSuperLargeNet);
                    }

                    // maxTotalNet = 歷史最大值的絕對值(全部累積淨買賣最小值 / 最大值), 只向上漲
                    maxTotalNet = Math.max(Math.abs(xianshengTotal - yuanxisecTotal), maxTotalNet);
                    daiLeft++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // postInvalidate only schedules a redraw, so this method can also be called off the UI
        // thread.
        postInvalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int x = 100;
        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        if (wmode != MeasureSpec.EXACTLY) {
            if (wmode == MeasureSpec.AT_MOST) {
                wSize = Math.min(x, wSize);
            } else {
                wSize = x;
            }
        }
        viewX = wSize;

        int y = 100;
        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        if (hmode == MeasureSpec.EXACTLY) {
            y = hSize;
        } else if (hmode == MeasureSpec.AT_MOST) {
            y = Math.min(y, hSize);
        }

        viewY = y;
        // Leaves a 10 dp margin at the right edge.
        drawEndX = viewX - Utils.dpToPx(10f, mContext);
    }

    /**
     * A non-trading tick zeroes the maxima until the next updateSellBuyData and skips
     * setOpenPrice. Otherwise the reference price and the TrendUtil limits set the price range.
     */
    public void setStock0Data(RFStock0Data tick) {
        this.stock0Data = tick;
        if (AppUtil.isNonTradingTick(tick)) {
            maxLargeNet = 0;
            maxRetailNet = 0;
            maxSuperLargeNet = 0;
            maxTotalNet = 0;
        } else {
            float diff = TrendUtil.getMaxAbsDiff(tick.high, tick.low, tick.ref);
            float up = TrendUtil.getUpperLimit(tick.ref, diff, tick.max);
            float down = TrendUtil.getLowerLimit(tick.ref, diff, tick.min);
            this.setOpenPrice(tick.ref.floatValue(), up, down);
        }
    }

    @Override
    public final void trendDraw(Canvas canvas) {
        LargeRetailChart trendChart = this.chart;
        // For a non-trading tick nothing is drawn.
        if (AppUtil.isNonTradingTick(this.stock0Data)) {
            return;
        }
        try {
            ArrayList<Long> xianshengNetArr = new ArrayList();      //大戶淨買賣力
            ArrayList<Long> tejiNetArr = new ArrayList();           //特大單淨買賣力
            ArrayList<Long> papaRetailNetArr = new ArrayList();     //散戶淨買賣力
            ArrayList<Long> allNetTrend = new ArrayList();          //全部淨買賣力

            long daiTotal = 0L; // 大戶資料 累積淨買賣
            long daiStepData = 0L; // 大戶資料
            long yuanxiseTejiStepData = 0L; // 特大單資料
            long yuanxisetTotal = 0L; // 散戶資料 累積淨買賣
            long totalStock = 0L;
            int dataIndex = 0;

            // Visits 265 one-minute slots, 09:00 through 13:24. For each slot the 大戶 iterator
            // restarts from the start, and only the first entry whose minute equals the slot is
            // used.
            for (int i = 0; i < 265; i++){
                // When 大戶 is null, every series stays empty.
                if(sellBuyGroup.大戶 != null) {
                    Iterator it = sellBuyGroup.大戶.iterator();

                    while (true) {
                        // Entries earlier than the slot are skipped. An entry later than the slot,
                        // or the end of the list, means this minute has no data.
                        if (it.hasNext()) {
                            // 取資料
                            RFSellBuyGroup.ItemData itemData = (RFSellBuyGroup.ItemData) it.next();

                            // 資料轉換成時間軸上的位置
                            int dataHourMin = (Integer.parseInt(itemData.hhmm.substring(0, 2)) - 9) * 60 + Integer.parseInt(itemData.hhmm.substring(2, 4));

                            // 數值相等，則需填到時間軸i的位置
                            if (dataHourMin == i) {
                                // 找到時間軸上可填資料的位置
                                // daiStepData = 大戶淨買賣力
                                daiStepData = (itemData.buy) - (itemData.sell);
                                // papaRetailNet = 散戶淨買賣力
                                long papaRetailNet = sellBuyGroup.散戶 == null ? 0L : sellBuyGroup.散戶.get(dataIndex).buy - sellBuyGroup.散戶.get(dataIndex).sell;
                                // yuanxisetTotal = 散戶淨買賣力累積
                                yuanxisetTotal += papaRetailNet;
                                // 特大單淨買賣力
                                long yuanxiseTejiTotal = sellBuyGroup.特大單 == null ? 0L : sellBuyGroup.特大單.get(dataIndex).buy - sellBuyGroup.特大單.get(dataIndex).sell;
                                // The 特大單 series holds per-minute values, while the other three
                                // carry their running totals into minutes without data.
                                yuanxiseTejiStepData = yuanxiseTejiTotal;
                                // totalStock = 所有淨買賣力累積
                                totalStock += daiStepData + papaRetailNet + yuanxiseTejiTotal;

                                // dataIndex advances once per matched minute and selects the 散戶
                                // and 特大單 entries, so those lists pair with matched 大戶 entries in
                                // order.
                                dataIndex++;
                                // 累加大戶買賣淨力
                                daiTotal += daiStepData;
                                break;
                            } else if (dataHourMin <= i) {
                                // 資料時間早於時間軸位置，繼續找下一筆
                                continue;
                            }
                        }
                        // 資料時間晚於時間軸位置或已無資料，此分鐘特大單為 0
                        yuanxiseTejiStepData = 0;
                        // A minute with no data gets 0 in the 特大單 series.
                        break;
                    }

                    // 時間軸對應大戶資料完成後填入
                    if (i <= sessionMinutes) {
                        // Only slots up to sessionMinutes are kept, so hhmm "1000" yields 61
                        // points in each series.
                        xianshengNetArr.add(daiTotal);
                        papaRetailNetArr.add(yuanxisetTotal);
                        tejiNetArr.add(yuanxiseTejiStepData);
                        allNetTrend.add(totalStock);
                    }
                }
            }

            boolean showCross = this.showCross;
            float focusLineX = this.focusLineX;
            // Passes the crosshair state and touch position straight to the chart.
            trendChart.crosshairEnabled = showCross;
            trendChart.touchX = focusLineX;

            float maxValue = this.maxPrice;
            // The x-axis slot count comes from the inherited total_minutes, not from 265 or
            // sessionMinutes.
            trendChart.slotCount = total_minutes;
            trendChart.rowCount = 4.0f;
            trendChart.priceValue = maxValue;
            trendChart.drawIndex = -1;
            // These are reset each frame before the setCurrent and setTrend calls below.
            trendChart.yPositions.clear();

            // Once replaced, titles stays set to customTitles for later draws.
            if (customTitles != null && customTitles.length == 4) {
                titles = customTitles;
            }

            // Each row is set up with setCurrent, giving its title and scale maximum, and then
            // setTrend. The order of the pairs fixes the row order, and the second row pairs
            // maxSuperLargeNet with the per-minute 特大單 series.
            trendChart.setCurrent(canvas, titles[0], maxLargeNet);
            trendChart.setTrend(xianshengNetArr);
            trendChart.setCurrent(canvas, titles[1], maxSuperLargeNet);
            trendChart.setTrend(tejiNetArr);
            trendChart.setCurrent(canvas, titles[2], maxRetailNet);
            trendChart.setTrend(papaRetailNetArr);
            trendChart.setCurrent(canvas, titles[3], maxTotalNet);
            trendChart.setTrend(allNetTrend);
        } catch (Exception e) {
        }
    }
}
