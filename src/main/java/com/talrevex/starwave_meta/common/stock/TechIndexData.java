/*
 * Adds technical-indicator columns (RSI, KD, MACD, Bollinger bands, Keltner channels, DMI/ADX and
 * investor cost lines) to a table of price bars held as rows of strings under the fixed header
 * list title. The getTechIndexData overloads and getTickKData copy or merge source bars into a
 * TechnicalIndexData and then call calcTechIndexFromALL, which runs seven per-indicator loops from
 * row 0 in parallel on the RxJava computation scheduler and blocks until every loop ends.
 * Row-level edits (addItem, mergeLastkData, replaceData) go through calcTechIndexFromPosition
 * instead, which recomputes rows from a start index one at a time and carries RSI, MACD and cost
 * state forward, seeded from the previous row's stored columns. Each indicator treats row i − 1 as
 * the bar before row i, and KD, Keltner and DMI also read their own columns from earlier rows, so
 * rows are computed in order. The three calc entry points return the table untouched when
 * config.mMasterEnable is false.
 */
package com.talrevex.starwave_meta.common.stock;

import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.StrongReference;
import com.talrevex.starwave_meta.params.RFKBarsData;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.tools.methods.Method2;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TechIndexData {
    /**
     * Static, so every instance shares one set of settings: the periods (rsi, kd, boll, kc, dmi,
     * cost), the MACD spans (df_major, df_minor, macd), the switches mMasterEnable and
     * mCostOffsetEnable, and COST_FIELDS. Column labels such as "RSI(5)" or "K(9)" are fixed text
     * and do not follow these periods.
     */
    public static final TechIndexRequest config = new TechIndexRequest();
    /**
     * Positions double as indices: the builders write straight into fixed slots (16, 17, 41, 91
     * and so on), while the indicator code finds columns by label through getIndex, so an entry
     * cannot be moved, removed or renamed without updating both. The null entries hold unused
     * positions so that later indices stay where they are, and each built row is sized to
     * title.size().
     */
    public final ArrayList<String> title = new ArrayList<>(Arrays.asList(
            // public constant definition
            "日期",     // 0
            "開盤價",   // 1
            "最高價",   // 2
            "最低價",   // 3
            "收盤價",   // 4
            "漲幅(%)",  // 5
            "成交量",   // 6
            // kd constant definition
            "K(9)",     // 7
            "D(9)",     // 8
            // macd constant definition
            "MACD",      // 9
            "DIF-MACD",  // 10
            "DIF",       // 11
            // boll constant definition
            "保利加通道–頂部值",  // 12
            "保利加通道–底部值",  // 13
            //rsi constant definition
            "RSI(5)",      // 14
            "RSI(10)",     // 15
            "外資買賣超",       // 16
            "投信買賣超",       // 17
            "主力買賣超",       // 18
            "自營商買賣超",     // 19
            //MACD constant definition
            "MACD - EMA_MAJOR",     //20
            "MACD - EMA_MINOR",     //21
            null,                   //22
            null,                   //23
            null,                   //24
            //RSI constant definition
            "RSI(5) - EMA_U",       //25
            "RSI(5) - EMA_D",       //26
            "RSI(10) - EMA_U",      //27
            "RSI(10) - EMA_D",      //28
            "股票名稱",             //29
            "年月",                 //30
            null,                   //31
            null,                   //32
            null,                   //33
            "自營商買賣超(避險)",   //34
            null,                   //35
            null,                   //36
            null,                   //37
            null,                   //38
            null,                   //39
            null,                   //40
            "成交金額(百萬)",       //41
            "外資買張",             //42
            "資買",                 //43
            "投信買張",             //44
            "主力買張(張數)",       //45
            "保利加通道–頂部值(20,2)",      //46
            "保利加通道–頂部值(20,1)",      //47
            "保利加通道–平均值(20)",        //48
            "保利加通道–底部值(20,1)",      //49
            "保利加通道–底部值(20,2)",      //50
            // Cost-ref constant definition
            "外資持股成本",     //51
            "投信持股成本",     //52
            "主力成本線",                   //53
            "融資成本(推估)",               //54
            null,                   //55
            null,                   //56
            null,                   //57
            null,                   //58
            null,                   //59
            null,                   //60
            "圖示",                //61
            // dmi constant definition
            "+DI(14)",                  //62
            "-DI(14)",                  //63
            "ADX(14)",                  //64
            "+DM(14)",                  //65
            "-DM(14)",                  //66
            "TR(14)",                   //67
            // kc constant definition
            "肯特納通道–頂部值(10,2)",   //68
            "肯特納通道–頂部值(10,1)",   //69
            "肯特納通道–平均值(10)",     //70
            "肯特納通道–底部值(10,1)",   //71
            "肯特納通道–底部值(10,2)",   //72
            "肯特納通道–EMA_TR(10)",     //73
            null,    //74
            null,    //75
            // 籌碼
            "資餘張數",             //76
            "資增減",               //77
            "券增減",               //78
            "現股當沖量(千股)",     //79
            "借券賣出",             //80
            "借券賣出餘額(張)",     //81
            "融券餘額(張)",         //82
            "借券賣還券(張)",       //83
            // 空位
            null,    //84
            null,    //85
            null,    //86
            null,    //87
            null,    //88
            null,    //89
            null,    //90
            // 事件標籤
            "事件標籤"       //91
    ));

    /**
     * 數值轉字串, 四捨五入到指定的小數位數
     */
    public final Method2<Number, Integer, String> fastString = new Method2<Number, Integer, String>() {
        // Final and true, so invoke always takes the BigDecimal path.
        final boolean mFastEnabled = true;

        // Goes through String.valueOf so a float such as 0.1f is read as "0.1" rather than as its
        // exact binary value, then rounds half up: 12.3456 at 3 decimals gives "12.346", and 2
        // gives "2.000". NaN or infinite input makes the BigDecimal constructor throw
        // NumberFormatException, which the indicator loops catch per row.
        public String Big_Decimal_Version(Number n, int decimals) {
            BigDecimal bd = new BigDecimal(String.valueOf(n));
            bd = bd.setScale(decimals, RoundingMode.HALF_UP);

            return bd.toString();
        }

        public String Math_Round_Version(Number n, int decimals) {
            decimals = Math.max(0, 10);

            // NaN and infinite values are returned as their plain string form, because multiplying
            // and rounding them would not give digits.
            if (Double.isNaN(n.doubleValue()) || Double.isInfinite(n.doubleValue()))
                return String.valueOf(n);

            double up = Math.pow(10, decimals);
            double d = Math.round(n.doubleValue() * up) / up;
            String[] doubles = Double.toString(d).split("\\.");

            if (decimals == 0)
                return doubles[0];

            StringBuilder sb = new StringBuilder(doubles[1]);

            // 小數點後有幾位補幾個0
            for (int i = sb.length(); i < decimals; i++)
                sb.append("0");

            return doubles[0] + "." + sb;
        }

        // The doubled %% yields a literal percent sign, so decimals 3 builds the pattern "%.3f";
        // String.format then applies the default locale, which decides the decimal separator.
        public String String_Format_Version(Number n, int decimals) {
            String format = String.format("%%.%df", decimals);

            return String.format(format, n);
        }

        @Override
        public String invoke(Number n, Integer decimals) {
            // decimals is unboxed on the way in, so a null Integer throws NullPointerException.
            if (mFastEnabled)
                return Big_Decimal_Version(n, decimals);
            else
                return String_Format_Version(n, decimals);
        }
    };

    /**
     * Inner, non-static class: each instance belongs to a TechIndexData and uses that instance's
     * title and indicator methods, so row-level changes recompute the affected indicators straight
     * away.
     */
    public class TechnicalIndexData extends RFOwlData {
        /**
         * When false, the cost blocks skip writing the three cost columns; the three-argument
         * getTechIndexData sets it from its parameter.
         */
        public boolean calcCostEnable = false;

        public TechnicalIndexData() {
            setTitle(TechIndexData.this.title);
        }

        @Override
        public void addItem(ArrayList<String> item) {
            // calcTechIndexFromLast recomputes only the final row of the table, using the
            // second-to-last row's stored state; that final row is the new one whenever
            // super.addItem appends.
            super.addItem(item);

            calcTechIndexFromLast(this);
        }

        @Override
        public void mergeLastkData(ArrayList<String> lastData, boolean recordIfMerge) {
            // Same pattern as addItem: after the merge only the final row is recomputed, with its
            // state taken from the row before it.
            super.mergeLastkData(lastData, recordIfMerge);

            calcTechIndexFromLast(this);
        }

        /**
         * Replaces row i and recomputes rows i to the end. State comes from row i − 1 when i
         * is at least 1; otherwise RSI and MACD start without state.
         */
        public void replaceData(int i, ArrayList<String> item) {
            // The row is replaced first, so the recompute below reads the new prices for row i.
            updateItem(i, item);

            // The previous row's stored strings are passed as state: getRSI reads only slots 1 and
            // 2 (EMA_U, EMA_D), getMACD reads slots 0, 1 and 3, and getCostRef uses the three cost
            // values as fallbacks. KD, Keltner and DMI need no passed state because they read
            // earlier rows directly.
            calcTechIndexFromPosition(this, i,
                    i >= 1
                            ? new String[] {getValue(i - 1, "RSI(5)"), getValue(i - 1, "RSI(5) - EMA_U"), getValue(i - 1, "RSI(5) - EMA_D")}
                            : null,
                    i >= 1
                            ? new String[] {getValue(i - 1, "RSI(10)"), getValue(i - 1, "RSI(10) - EMA_U"), getValue(i - 1, "RSI(10) - EMA_D")}
                            : null,
                    i >= 1
                            ? new String[] {getValue(i - 1, "MACD - EMA_MAJOR"), getValue(i - 1, "MACD - EMA_MINOR"), getValue(i - 1, "DIF"), getValue(i - 1, "MACD"), getValue(i - 1, "DIF-MACD")}
                            : null,
                    i >= 1
                            ? new String[] {getValue(i - 1, "外資持股成本"), getValue(i - 1, "投信持股成本"), getValue(i - 1, "融資成本(推估)")}
                            : null
            );
        }
    }

    // 0: 平均值, 1: 無使用, 2: 頂部值 1 倍, 3: 底部值 1 倍, 4: 頂部值 2 倍, 5: 底部值 2 倍
    private String[] getBOLL(RFOwlData data, int index, int cycle) {
        // Band multipliers are indexed by i / 2 in the loop below, so slots 0–1 use 0, slots 2–3
        // use 1 and slots 4–5 use 2.
        int[] deviation = {0, 1, 2};
        String[] BOLL = new String[6];

        // When fewer than cycle rows exist up to index, the result is an all-null array, and the
        // callers write those nulls into the band columns; with cycle 20, rows 0 to 18 get nulls
        // and row 19 is the first one computed.
        if (index + 1 < cycle) {
            return BOLL;
        }

        // First row of the window, counting today: index 19 with cycle 20 gives row 0.
        int time_border = index + 1 - cycle;      //包含本日
        float sum = 0f;
        for (int i = time_border; i <= index; i++) { // 加總 cycle 天股價
            sum = sum + data.getClose(i);
        }
        float average = sum / cycle;

        double variance = 0.0;
        while (time_border <= index) {
            // 每一天與平均值差值的平方
            variance += Math.pow(data.getClose(time_border) - average, 2.0);
            time_border = time_border + 1;
        }
        // Population standard deviation, dividing by cycle rather than cycle − 1. Closes 1, 2 and
        // 3 with cycle 3 give an average of 2, a sum of squared differences of 2, and sd = sqrt(2
        // / 3) ≈ 0.816.
        float sd = (float) Math.pow(variance / cycle, 0.5);

        for (int i = 0; i < 6; i++) {
            // Even i adds and odd i subtracts, so with average 2 and sd 0.816 the slots read
            // 2.000, 2.000, 2.816, 1.184, 3.633 and 0.367.
            BOLL[i] = fastString.invoke((deviation[i / 2] * sd * (i % 2 == 0 ? 1 : -1) + average), 3);
        }

        return BOLL;
    }

    /**
     * Picks its branch by comparing cycle with index. An index below cycle returns all nulls. An
     * index equal to cycle seeds the average close and the average true range as plain means over
     * rows 1 to cycle. Any later index smooths both from the previous row's stored columns. Row 0
     * is left out of the seed because the true range needs the close of the row before.
     */
    private String[] getKeltnerChannel(RFOwlData data, int index, int cycle) {
        String[] cur_keltner = new String[6];
        float average = 0f;
        float false_range_average = 0f;
        int[] deviation = {0, 1, 2};

        switch (Integer.compare(cycle, index)) {
            case 0:
                // 第一筆以算術平均取得
                for (int i = index - cycle + 1; i <= index; i++) {
                    average = average + data.getClose(i); //移動平均值
                    false_range_average += getKCParameter(data, i);
                }
                average = average / cycle;
                false_range_average = false_range_average / cycle;
                break;
            case -1:
                // EMA weight 2 / (cycle + 1); cycle 10 gives 2 / 11 ≈ 0.1818.
                float multipler = 2.0f / (cycle + 1);

                // Reads the columns this same calculation wrote for index − 1, so that row has to
                // be computed already.
                float prev_average = data.getFloatValue(index - 1, "肯特納通道–平均值(10)");
                float prev_false_range = data.getFloatValue(index - 1, "肯特納通道–EMA_TR(10)");
                average = ema(data.getClose(index), prev_average, multipler);
                false_range_average = ema(getKCParameter(data, index), prev_false_range, multipler);
                break;
            case 1:
                return cur_keltner;
        }

        // The bands are the average plus or minus one or two times the averaged true range: an
        // average of 100 and a true range of 2 give slots 100, 100, 102, 98, 104 and 96.
        for (int i = 0; i < 6; i++) {
            cur_keltner[i] = fastString.invoke((false_range_average * (i % 2 == 0 ? 1 : -1) * deviation[i / 2] + average), 3);
        }

        // Slot 1 would otherwise repeat the average, so it carries the averaged true range
        // instead; the callers store it in the EMA_TR column, which the next row reads back as its
        // previous value.
        cur_keltner[1] = fastString.invoke(false_range_average, 3);

        return cur_keltner;
    }

    /**
     * True range of row i is the largest of high − low, |high − previous close| and |low −
     * previous close|. High 12, low 10 and previous close 9 give 2, 3 and 1, so the result is 3.
     * This needs i ≥ 1, which getKeltnerChannel keeps because its windows start at row 1.
     */
    private float getKCParameter(RFOwlData data, int i) {
        float[] range = new float[3];

        range[0] = Math.abs(data.getHeight(i) - data.getLow(i));
        range[1] = Math.abs(data.getHeight(i) - data.getClose(i - 1));
        range[2] = Math.abs(data.getLow(i) - data.getClose(i - 1));

        Math.min(Math.min(range[0], range[1]), range[2]);
        return Math.max(range[0], Math.max(range[1], range[2]));
    }

    //DMI 欄位中，index 0 是+DI  index 1 是-DI  index 2 是ADX
    private String[] getDMI(RFOwlData data, int index, int cycle) {
        // The slots are +DI, −DI and ADX, followed by the smoothed +DM, −DM and TR. Rows before
        // index cycle get empty strings in all six, because the first directional movement uses
        // row 1 and the seed needs cycle of them.
        String[] current_DMI = new String[6];

        // 前 cycle 筆無資料
        if (index < cycle) {
            current_DMI[0] = "";       // +DI
            current_DMI[1] = "";       // -DI
            current_DMI[2] = "";       // ADX
            current_DMI[3] = "";       // +DM
            current_DMI[4] = "";       // -DM
            current_DMI[5] = "";       // TR
        } else {
            // Smoothing weight 1 / cycle; cycle 14 gives about 0.0714.
            float average = 1.0f / cycle;
            // State from the previous row, read from the columns this loop wrote for index − 1. On
            // the seed row only the ADX value uses it, and that ADX is not written out.
            float getDM_PLUS = data.getDM_PLUS(index - 1);
            float getDM_MINUS = data.getDM_LESS(index - 1);
            float getTR = data.getTR(index - 1);
            float getADX = data.getADX(index - 1);
            float DM_plus = 0f;
            float DM_minus = 0f;
            float d_t = 0f;

            if (index == cycle) {
                float[] parameter;
                // Starting at 0 and skipping i == 0 covers rows 1 to cycle, which is cycle terms
                // in all and matches the divisor below.
                for (int i = 0; i <= cycle; i++) {
                    if (i != 0) { // 第一筆以算術平均取得
                        parameter = getDMIParameter(data, i);
                        DM_plus += parameter[0];
                        DM_minus += parameter[1];
                        d_t += parameter[2];
                    }
                }
                DM_plus = DM_plus / cycle;
                DM_minus = DM_minus / cycle;
                d_t = d_t / cycle;
            } else {
                float[] parameter = getDMIParameter(data, index);
                DM_plus = ema(parameter[0], getDM_PLUS, average);
                DM_minus = ema(parameter[1], getDM_MINUS, average);
                d_t = ema(parameter[2], getTR, average);
            }

            // A zero TR makes the division give infinity, which safeValue turns into 100, or NaN
            // for 0 / 0, which becomes 0.
            float DIPlus = (DM_plus * 100) / d_t;
            DIPlus = safeValue(DIPlus);

            float DIMinus = (DM_minus * 100) / d_t;
            DIMinus = safeValue(DIMinus);

            // If both DI values are 0, this is 0 / 0 = NaN; ema clears NaN to 0 before smoothing,
            // and the seed branch below clears it with safeValue.
            float dx = ((Math.abs(DIPlus - DIMinus) * 100) / (DIPlus + DIMinus));
            // ADX smoothed from the previous row's ADX; on the seed row it is replaced by the
            // plain mean below, and before that row it is not written out.
            float adx = ema(dx, getADX, average);

            // 第一筆 ADX 以本筆與前 cycle - 1 筆 DX 的算術平均取得
            if (index + 1 == 2 * cycle) {
                dx = safeValue(dx);
                for (int i = index - cycle + 1; i < 2 * cycle - 1; i++) {
                    dx += safeValue((Math.abs(data.getDI_PLUS(i) - data.getDI_LESS(i)) * 100) / (data.getDI_PLUS(i) + data.getDI_LESS(i)));
                }
                dx = dx / cycle;
                adx = dx;
            }

            for (int i = 0; i < 6; ++i) {
                switch (i) {
                    case 0:
                        current_DMI[i] = fastString.invoke(DIPlus, 3);
                        break;
                    case 1:
                        current_DMI[i] = fastString.invoke(DIMinus, 3);
                        break;
                    case 2:
                        // ADX stays an empty string until there are 2 × cycle rows, because its
                        // seed needs cycle DX values and the first DX exists only at row cycle.
                        current_DMI[i] = (index + 1 >= 2 * cycle)
                                ? fastString.invoke(adx, 3)
                                : "";
                        break;
                    case 3:
                        // The smoothed DM and TR are stored unrounded with String.valueOf, so the
                        // next row's smoothing continues at full float precision rather than from
                        // a three-decimal string.
                        current_DMI[i] = String.valueOf(DM_plus);
                        break;
                    case 4:
                        current_DMI[i] = String.valueOf(DM_minus);
                        break;
                    case 5:
                        current_DMI[i] = String.valueOf(d_t);
                        break;
                }
            }
        }
        return current_DMI;
    }

    private float[] getDMIParameter(RFOwlData data, int i) {
        // Rows at or before 0 have no previous bar, so they contribute zeros.
        if (i <= 0 || i > data.getCount()) {
            return new float[] {0f, 0f, 0f};
        }

        // The up move is today's high minus yesterday's high; the down move is yesterday's low
        // minus today's low.
        float diff_high = data.getHeight(i) - data.getHeight(i - 1);
        float diff_low = data.getLow(i - 1) - data.getLow(i);

        // Here high and low are extended to the previous close, so d_true is the true range:
        // max(high, previous close) − min(low, previous close).
        float high = data.getHeight(i) > data.getClose(i - 1)
                ? data.getHeight(i)
                : data.getClose(i - 1);
        float low = data.getLow(i) < data.getClose(i - 1)
                ? data.getLow(i)
                : data.getClose(i - 1);

        // Only the larger of the two moves counts, and only if it is positive. A high of 12
        // against 11 (up 1) and a low of 9 against 9.5 (down 0.5) give +DM 1 and −DM 0; equal
        // moves give zero for both.
        float m_plus = (diff_high > 0f && diff_high > diff_low) ? Math.abs(diff_high) : 0f;
        float m_minus = (diff_low > 0f && diff_low > diff_high) ? Math.abs(diff_low) : 0f;
        float d_true = high - low;

        return new float[] {m_plus, m_minus, d_true};
    }

    /**
     * 指數平滑移動平均(EMA)計算公式:
     *
     * EMA = Price(t) * k + EMA(t - 1) * (1 - k)
     * t = 現在, t - 1 =昨天
     * 今日指數平滑平均數 = 平滑系數*(今日收盤價-昨日指數平均平滑數)+ 昨日指數平均平滑數
     */
    private Float ema(float price_t, float EMA_t_1, float k) {
        // Both inputs are cleared first, so NaN counts as 0 and either infinity counts as 100.
        price_t = safeValue(price_t);
        EMA_t_1 = safeValue(EMA_t_1);

        // k is the weight of the new value: price 10, previous 8 and k 0.5 give 9. Using k = 1 /
        // cycle gives the slower smoothing that RSI and DMI use.
        return (price_t - EMA_t_1) * k + EMA_t_1;
    }

    private Float safeValue(Float data) {
        // Both positive and negative infinity become 100, and NaN becomes 0; a null argument
        // throws NullPointerException at this call.
        if (data.isInfinite()) {
            data = 100f;
        }
        if (data.isNaN()) {
            data = 0f;
        }
        return data;
    }

    private String[] getRSI(RFOwlData data, int index, int cycle, String[] cur_rsi) {
        String[] rsi = new String[3];

        // RSI needs cycle + 1 rows because each change uses the previous close, so rows before
        // index cycle get empty strings.
        if (index + 1 < cycle + 1) {
            rsi[0] = "";       //資料筆數不足 cycle + 1 不算 RSI
            rsi[1] = "";
            rsi[2] = "";
        } else {
            float EMA_u;        // 漲幅平均值
            float EMA_d;        // 跌幅平均值
            float average_v = 1.0f / cycle;

            // The seed row takes plain means of gains and losses over rows 1 to cycle; a zero
            // change falls into the gain sum and adds nothing.
            if (index == cycle) {
                // 第一筆以算術平均取得
                float up = 0f; // 前 cycle 天漲幅和
                float down = 0f; // 前 cycle 天跌幅和
                for (int i = index - cycle + 1; i <= index; i++) {
                    float diff = data.getClose(i) - data.getClose(i - 1);
                    if (diff >= 0) {
                        up = up + diff;
                    } else {
                        down += Math.abs(diff);
                    }
                }
                // 算術平均值起始值
                EMA_u = up / cycle;
                EMA_d = down / cycle;

            } else {
                // Later rows smooth from the previous EMA_U and EMA_D strings in cur_rsi slots 1
                // and 2. If cur_rsi is null or holds an empty string, Float.valueOf or the array
                // access throws, and the caller's catch skips this row.
                float diff = data.getClose(index) - data.getClose(index - 1);

                float up_day = diff > 0f ? Math.abs(diff) : 0f;
                EMA_u = ema(
                        up_day, //今日收盤 - 上日收盤， 正值退 0
                        Float.valueOf(cur_rsi[1]),
                        average_v);

                float down_day = diff < 0f ? Math.abs(diff) : 0f;
                EMA_d = ema(
                        down_day, //今日收盤 - 上日收盤， 負值退 0
                        Float.valueOf(cur_rsi[2]),
                        average_v);
            }

            // RSI = 100 × U / (U + D), so U 2 and D 1 give 66.667; a window with no movement gives
            // 0 / 0 = NaN, which is stored as 0.
            Float rs = safeValue((EMA_u / (EMA_u + EMA_d)) * 100);  //計算 RS 值
            rsi[0] = fastString.invoke(rs, 3);       //計算出RSI
            // The averages are stored unrounded so the next row, which reads them back as state,
            // does not carry display rounding.
            rsi[1] = String.valueOf(EMA_u);
            rsi[2] = String.valueOf(EMA_d);
        }
        return rsi;
    }

    private String[] getKD(RFOwlData data, int index, int cycle) {
        String[] kd = new String[2];

        // Fewer than cycle rows gives empty K and D.
        if (index + 1 < cycle) {
            kd[0] = "";        //資料筆數不足 cycle 不算 KD
            kd[1] = "";
        } else {
            float current_gap_high = Float.MIN_VALUE;
            float current_gap_low = Float.MAX_VALUE;

            // 取得 cycle 日內的最高價及最低價
            for (int i = index - cycle + 1; i <= index; i++) {
                if (data.getHeight(i) > current_gap_high) {
                    current_gap_high = data.getHeight(i);
                }
                if (data.getLow(i) < current_gap_low) {
                    current_gap_low = data.getLow(i);
                }
            }

            // RSV
            Float rsv = safeValue((data.getClose(index) - current_gap_low) / (current_gap_high - current_gap_low) * 100);

            // 第一筆以 50 作為前一日的 K, D 值
            float yesterday_k9 = index == cycle - 1 ? 50f : data.getK9(index - 1);
            // Row cycle − 1 is the first with a full window, so it starts K and D from 50; later
            // rows read the previous row's K and D, which this same calculation wrote.
            float yesterday_d9 = index != cycle - 1 ? data.getD9(index - 1) : 50f;

            // RSV is 100 × (close − lowest low) / (highest high − lowest low) over the window, and
            // a flat window is cleared to 0 or 100 by safeValue. The weight of 1 / 3 makes K two
            // thirds of yesterday's K plus one third of RSV, so RSV 80 starting from 50 gives 60.
            float current_k9 = ema(rsv, yesterday_k9, 0.33333334f);

            kd[0] = fastString.invoke(current_k9, 3);
            // D smooths K the same way: K 60 starting from D 50 gives 53.333.
            kd[1] = fastString.invoke(ema(current_k9, yesterday_d9, 0.33333334f), 3);
        }
        return kd;
    }

    // 回傳 EMA_MAJOR, EMA_MINOR, DIF, MACD, DIF-MACD
    private String[] getMACD(RFOwlData data, int index, String[] cur_macd) {
        // 需求指數 = (最高價 + 最低價 + 2 * 收盤價) / 4
        float high = data.getHeight(index);
        // The demand index counts the close twice: high 12, low 10 and close 11 give (22 + 22) / 4
        // = 11.
        float di = (data.getClose(index) * 2.0f + (data.getLow(index) + high)) / 4.0f;

        // Without state, both averages start at today's demand index and the signal starts at 0,
        // so the first row shows DIF 0 and MACD 0.
        if (cur_macd == null) {
            cur_macd = new String[] {String.valueOf(di), String.valueOf(di), String.valueOf(0), String.valueOf(0),
                    String.valueOf(0)};
        }

        // EMA weight 2 / (n + 1); a span of 12 gives about 0.1538.
        float ema_major = ema(di, Float.valueOf(cur_macd[0]), 2.0f / (config.df_major + 1));
        float ema_minor = ema(di, Float.valueOf(cur_macd[1]), 2.0f / (config.df_minor + 1));
        float dif = ema_major - ema_minor;
        // The signal line smooths DIF starting from slot 3, the previous row's stored MACD string.
        float macd = ema(dif, Float.valueOf(cur_macd[3]), 2.0f / (config.macd + 1));

        // Slots 0 and 1 stay unrounded for the next row's EMAs; the other three are three-decimal
        // values.
        return new String[] {String.valueOf(ema_major), String.valueOf(ema_minor), fastString.invoke(dif, 3),
                fastString.invoke(macd, 3), fastString.invoke(dif - macd, 3)};
    }

    /**
     * Walks rows from index in order, sharing one state reference per period so that each row
     * continues from the one before; the references also let the caller see the final state. Both
     * periods share one try, so an exception on a row skips the rest of that row's writes, prints
     * its trace, and the loop moves on with whatever state the references hold.
     */
    void runRsiLoop(final int index, TechnicalIndexData technicalIndex, StrongReference<String[]> cur_rsi5, StrongReference<String[]> cur_rsi10) throws Exception {
        for (int i = index; i < technicalIndex.getCount(); i++) {
            ArrayList<String> pos = technicalIndex.getPosition(i);
            try {
                cur_rsi5.set(getRSI(technicalIndex, i, config.rsi, cur_rsi5.get()));
                cur_rsi10.set(getRSI(technicalIndex, i, config.rsi * 2, cur_rsi10.get()));

                pos.set(technicalIndex.getIndex("RSI(5)"), cur_rsi5.get()[0]);
                pos.set(technicalIndex.getIndex("RSI(5) - EMA_U"), cur_rsi5.get()[1]);
                pos.set(technicalIndex.getIndex("RSI(5) - EMA_D"), cur_rsi5.get()[2]);

                pos.set(technicalIndex.getIndex("RSI(10)"), cur_rsi10.get()[0]);
                pos.set(technicalIndex.getIndex("RSI(10) - EMA_U"), cur_rsi10.get()[1]);
                pos.set(technicalIndex.getIndex("RSI(10) - EMA_D"), cur_rsi10.get()[2]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs no passed state, since getKD reads K and D of earlier rows; this is why the loop runs
     * in row order.
     */
    void runKdLoop(final int index, TechnicalIndexData technicalIndex) throws Exception {
        for (int i = index; i < technicalIndex.getCount(); i++) {
            ArrayList<String> pos = technicalIndex.getPosition(i);
            try {
                String[] kd = getKD(technicalIndex, i, config.kd);

                pos.set(technicalIndex.getIndex("K(9)"), kd[0]);
                pos.set(technicalIndex.getIndex("D(9)"), kd[1]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts with a null buffer from calcTechIndexFromALL, so MACD seeds itself at the first row;
     * slot 2 (DIF) goes to the DIF column, and slots 3 and 4 go to MACD and DIF-MACD.
     */
    void runMacdLoop(final int index, TechnicalIndexData technicalIndex, StrongReference<String[]> buffer) throws Exception {
        for (int i = index; i < technicalIndex.getCount(); i++) {
            ArrayList<String> pos = technicalIndex.getPosition(i);
            try {
                buffer.set(getMACD(technicalIndex, i, buffer.get()));

                pos.set(technicalIndex.getIndex("MACD - EMA_MAJOR"), buffer.get()[0]);
                pos.set(technicalIndex.getIndex("MACD - EMA_MINOR"), buffer.get()[1]);
                pos.set(technicalIndex.getIndex("MACD"), buffer.get()[3]);
                pos.set(technicalIndex.getIndex("DIF-MACD"), buffer.get()[4]);
                pos.set(technicalIndex.getIndex("DIF"), buffer.get()[2]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void runBollLoop(final int index, TechnicalIndexData technicalIndex) throws Exception {
        for (int i = index; i < technicalIndex.getCount(); i++) {
            ArrayList<String> pos = technicalIndex.getPosition(i);
            try {
                // Rows before cycle − 1 get null in all five band columns.
                String[] boll = getBOLL(technicalIndex, i, config.boll);

                pos.set(technicalIndex.getIndex("保利加通道–平均值(20)"), boll[0]);
                pos.set(technicalIndex.getIndex("保利加通道–頂部值(20,1)"), boll[2]);
                pos.set(technicalIndex.getIndex("保利加通道–底部值(20,1)"), boll[3]);
                pos.set(technicalIndex.getIndex("保利加通道–頂部值(20,2)"), boll[4]);
                pos.set(technicalIndex.getIndex("保利加通道–底部值(20,2)"), boll[5]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void runKeltnerLoop(final int index, TechnicalIndexData technicalIndex) throws Exception {
        for (int i = index; i < technicalIndex.getCount(); i++) {
            ArrayList<String> pos = technicalIndex.getPosition(i);
            try {
                // Slot 1 holds the averaged true range and goes to the EMA_TR column, which the
                // next row reads back, so rows are handled in order.
                String[] keltner = getKeltnerChannel(technicalIndex, i, config.kc);

                pos.set(technicalIndex.getIndex("肯特納通道–平均值(10)"), keltner[0]);
                pos.set(technicalIndex.getIndex("肯特納通道–頂部值(10,1)"), keltner[2]);
                pos.set(technicalIndex.getIndex("肯特納通道–底部值(10,1)"), keltner[3]);
                pos.set(technicalIndex.getIndex("肯特納通道–頂部值(10,2)"), keltner[4]);
                pos.set(technicalIndex.getIndex("肯特納通道–底部值(10,2)"), keltner[5]);
                pos.set(technicalIndex.getIndex("肯特納通道–EMA_TR(10)"), keltner[1]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void runDmiLoop(final int index, TechnicalIndexData technicalIndex) throws Exception {
        for (int i = index; i < technicalIndex.getCount(); i++) {

            ArrayList<String> pos = technicalIndex.getPosition(i);

            try {
                // getDMI reads the DM, TR, ADX and DI values that this loop wrote on earlier rows.
                final String[] dmi = getDMI(technicalIndex, i, config.dmi);

                pos.set(technicalIndex.getIndex("+DI(14)"), dmi[0]);
                pos.set(technicalIndex.getIndex("-DI(14)"), dmi[1]);
                pos.set(technicalIndex.getIndex("ADX(14)"), dmi[2]);

                pos.set(technicalIndex.getIndex("+DM(14)"), dmi[3]);
                pos.set(technicalIndex.getIndex("-DM(14)"), dmi[4]);
                pos.set(technicalIndex.getIndex("TR(14)"), dmi[5]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public TechnicalIndexData getTechIndexData(final RFOwlData rfo) {
        // Shorthand with fix and calcCostEnable both false, so the cost columns are not computed.
        return getTechIndexData(rfo, false, false);
    }

    /**
     * 將當日 tick 資料依 range 分鐘合併成 K 棒, 並計算技術指標
     */
    public TechnicalIndexData getTickKData(
            int range, int latestStartTime,
            float open, float high, float low, float close,
            long amount,
            int offset, String today, //for time-stamp
            RFOwlData todayTickData) {
        // Holds the merged bars; each addItem below recomputes the new last row, and
        // calcTechIndexFromALL at the end recomputes every row.
        TechnicalIndexData rtn = new TechnicalIndexData();
        rtn.setTitle(title);

        // Consumes ticks from offset onward. Each tick's date is read as HHMM and turned into
        // minutes of the day, so "931" gives 9 × 60 + 31 = 571.
        while (todayTickData.getCount() > offset) {
            String dataDate = todayTickData.getDate(offset);
            int time = Integer.valueOf(dataDate) / 100 * 60 + Integer.valueOf(dataDate) % 100;

            // A bar is closed when this tick's minute falls into a different bucket of range
            // minutes than the previous tick's. With range 5, minutes 574 and 575 fall into
            // buckets 114 and 115, so the bar in progress is written out.
            if (latestStartTime / range != time / range) { //next K
                //necessary for tick bar straight aligning
                int showItemHour = (latestStartTime / 60);
                int showItemMinute = (latestStartTime % 60);

                if (range != 60) {
                    int minuteOffset = showItemMinute / range;
                    showItemMinute = minuteOffset * range;

                    if (showItemMinute == 60) {
                        ++showItemHour;
                        showItemMinute = 0;
                    }
                } else {
                    showItemMinute = 0;
                }

                // Only date, open, high, low, close and volume (positions 0–4 and 6) are filled;
                // the change column 5 stays null, and the rest is padded with null up to the
                // header length.
                ArrayList<String> cur = new ArrayList<>(Arrays.asList(
                        today + String.format("%02d", showItemHour) + String.format("%02d", showItemMinute),
                        String.valueOf(open),
                        String.valueOf(high),
                        String.valueOf(low),
                        String.valueOf(close),
                        null,
                        String.valueOf(amount),
                        null, null, null, null, null, null,
                        null, null, null, null, null, null
                ));
                while (cur.size() < title.size()) cur.add(null);
                // This is the overridden addItem, so the indicators for this bar are computed at
                // once from the previous bar.
                rtn.addItem(cur);

                //reset
                open = todayTickData.getOpen(offset);
                high = todayTickData.getHeight(offset);
                low = todayTickData.getLow(offset);
                close = todayTickData.getClose(offset);
                amount = todayTickData.getAmount(offset);

            } else { //sequential(range) merge
                //re-estimate
                if (!(high > todayTickData.getHeight(offset))) high = todayTickData.getHeight(offset);
                if (!(low < todayTickData.getLow(offset))) low = todayTickData.getLow(offset);
                close = todayTickData.getClose(offset);

                amount += todayTickData.getAmount(offset);
            }

            // The tick's minute becomes the reference for the next bucket test and for the label
            // of the bar it ends up in.
            ++offset;
            latestStartTime = time;
        }

        // The bar still in progress is written after the loop; if no tick lies past offset, the
        // single row comes straight from the passed prices, amount and latestStartTime.
        int showItemHour = (latestStartTime / 60);
        int showItemMinute = (latestStartTime % 60);

        if (range != 60) {
            int minuteOffset = showItemMinute / range;
            showItemMinute = minuteOffset * range;

            if (showItemMinute == 60) {
                ++showItemHour;
                showItemMinute = 0;
            }
        } else {
            showItemMinute = 0;
        }

        ArrayList<String> cur = new ArrayList<>(Arrays.asList(
                today + String.format("%02d", showItemHour) + String.format("%02d", showItemMinute),
                String.valueOf(open),
                String.valueOf(high),
                String.valueOf(low),
                String.valueOf(close),
                null,
                String.valueOf(amount),
                null, null, null, null, null, null,
                null, null, null, null, null, null
        ));
        while (cur.size() < title.size()) cur.add(null);
        rtn.addItem(cur);

        // Recomputes all rows, overwriting what the per-row addItem calls wrote.
        calcTechIndexFromALL(rtn);

        return rtn;
    }

    /**
     * Copies each source row into fixed header positions, computes every indicator, and then
     * rounds open, high, low and close to two decimals. fix picks the named getters (get成交金額,
     * get外資金額 and the rest) for volume and net-buy columns in place of plain reads, and
     * calcCostEnable turns on the cost lines.
     */
    public TechnicalIndexData getTechIndexData(final RFOwlData rfo, final boolean fix, boolean calcCostEnable) {
        Date d1 = new Date();

        // A null source gives null, not an empty table.
        if (rfo == null) {
            return null;
        }

        final ArrayList<ArrayList<String>> dataArray = new ArrayList<>();
        TechnicalIndexData technicalIndex = new TechnicalIndexData();
        technicalIndex.calcCostEnable = calcCostEnable;
        technicalIndex.setTitle(title);

        final int count = rfo.getCount();
        // Optional columns are detected by exact label in the source's header; a source that
        // labels the same data differently leaves that slot null.
        final boolean hasName = rfo.getTitle().contains("股票名稱");
        final boolean hasDate = rfo.getTitle().contains("年月");
        final boolean hasForine = rfo.getTitle().contains("外資買賣超");
        final boolean hasTrust = rfo.getTitle().contains("投信買賣超");
        final boolean hasMain = rfo.getTitle().contains("主力買賣超");
        final boolean hasUndertaker = rfo.getTitle().contains("自營買賣超");
        final boolean hasUndertakerCover = rfo.getTitle().contains("自營避險買賣超");

        final boolean hasForeinHolderRef = rfo.getTitle().contains("外資持股成本");
        final boolean hasTrustHolderRef = rfo.getTitle().contains("投信持股成本");
        final boolean hasMainHolderRef = rfo.getTitle().contains("主力成本線");
        final boolean hasMarginHolderRef = rfo.getTitle().contains("融資成本(推估)");

        final boolean hasAmount = rfo.getTitle().contains("成交金額");
        final boolean hasForineSheets = rfo.getTitle().contains("外資買張");
        final boolean hasForineFund = rfo.getTitle().contains("資買");
        final boolean hasTrustSheets = rfo.getTitle().contains("投信買張");
        final boolean hasMainSheets = rfo.getTitle().contains("主力買張(張數)");

        final boolean hasMarginParOuts = rfo.getTitle().contains("資餘張數");
        final boolean hasMarginFund = rfo.getTitle().contains("資增減");
        final boolean hasMarginCoins = rfo.getTitle().contains("券增減");
        final boolean hasSellDayTrade = rfo.getTitle().contains("現股當沖量(千股)");
        final boolean hasLoanOut = rfo.getTitle().contains("借券賣出");
        final boolean hasLoanOutAmount = rfo.getTitle().contains("借券賣出餘額(張)");
        final boolean hasMarginBalanced = rfo.getTitle().contains("融券餘額(張)");
        final boolean hasLoanBack = rfo.getTitle().contains("借券賣還券(張)");

        final boolean hasEventTag = rfo.getTitle().contains("事件標籤");

        for (int i = 0; i < count; i++) {
            // Each row is a full-length array, so slots the source lacks stay null and the indices
            // match the header positions.
            String[] dataArrayRow = new String[title.size()];

            //prepare columns
            dataArrayRow[0] = rfo.getDate(i); // 西元日期,周期
            dataArrayRow[1] = rfo.getValue(i, "開盤價");
            dataArrayRow[2] = rfo.getValue(i, "最高價");
            dataArrayRow[3] = rfo.getValue(i, "最低價");
            dataArrayRow[4] = rfo.getValue(i, "收盤價");
            // With fix true, column 6 comes from get成交金額; otherwise it comes from getAmount turned
            // into a string.
            dataArrayRow[6] = fix ? rfo.get成交金額(i) : String.valueOf(rfo.getAmount(i));

            if (hasForine) {
                dataArrayRow[16] = fix ? rfo.get外資金額(i) : rfo.getValue(i, "外資買賣超");
            }

            if (hasTrust) {
                dataArrayRow[17] = fix ? rfo.get投信金額(i) : rfo.getValue(i, "投信買賣超");
            }

            if (hasMain) {
                dataArrayRow[18] = fix ? rfo.get主力金額(i) : rfo.getValue(i, "主力買賣超");
            }

            if (hasUndertaker) {
                dataArrayRow[19] = fix ? rfo.get自營金額(i) : rfo.getValue(i, "自營買賣超");
            }

            if (hasUndertakerCover) {
                dataArrayRow[34] = fix ? rfo.get避險金額(i) : rfo.getValue(i, "自營避險買賣超");
            }

            if (hasName) {
                dataArrayRow[29] = rfo.getName(i);
            }

            if (hasDate) {
                dataArrayRow[30] = rfo.getYear(i);
            }

            // Columns 41–45 are copied for every row without a header check, unlike the optional
            // columns around them.
            dataArrayRow[41] = rfo.get成交金額(i);
            dataArrayRow[42] = rfo.getValue(i, "外資買張");
            dataArrayRow[43] = rfo.getValue(i, "資買");
            dataArrayRow[44] = rfo.getValue(i, "投信買張");
            dataArrayRow[45] = rfo.getValue(i, "主力買張(張數)");

            //cost ref
            if (hasMainHolderRef) {
                // Of the four cost columns, only this one is copied; the other three are computed
                // by getCostRef when calcCostEnable is true.
                final String cel = rfo.getValue(i, "主力成本線");
                dataArrayRow[53] = cel;
            }

            if (hasMarginParOuts) dataArrayRow[76] = rfo.getValue(i, "資餘張數");
            if (hasMarginFund) dataArrayRow[77] = rfo.getValue(i, "資增減");
            if (hasMarginCoins) dataArrayRow[78] = rfo.getValue(i, "券增減");
            if (hasSellDayTrade) dataArrayRow[79] = rfo.getValue(i, "現股當沖量(千股)");
            if (hasLoanOut) dataArrayRow[80] = rfo.getValue(i, "借券賣出");
            if (hasLoanOutAmount) dataArrayRow[81] = rfo.getValue(i, "借券賣出餘額(張)");
            if (hasMarginBalanced) dataArrayRow[82] = rfo.getValue(i, "融券餘額(張)");
            if (hasLoanBack) dataArrayRow[83] = rfo.getValue(i, "借券賣還券(張)");

            //事件標籤
            if (hasEventTag) dataArrayRow[91] = rfo.getValue(i, "事件標籤");

            // Gives each row its own resizable list instead of the fixed-size view that
            // Arrays.asList returns over the array.
            dataArray.add(new ArrayList<> (Arrays.asList(dataArrayRow)));
        }

        technicalIndex.setData(dataArray);

        // Indicators are computed before the rounding below, so they use the source's
        // full-precision prices.
        calcTechIndexFromALL(technicalIndex);

        // 開高低收取到小數兩位
        for (ArrayList<String> kPiece : technicalIndex.getData()) {
            // Rewrites positions 1 to 4 in place, each to two decimals; any later incremental
            // recompute will read these rounded prices.
            int offset = 1;

            kPiece.set(offset++, fastString.invoke(technicalIndex.getOpen(kPiece), 2));
            kPiece.set(offset++, fastString.invoke(technicalIndex.getHeight(kPiece), 2));
            kPiece.set(offset++, fastString.invoke(technicalIndex.getLow(kPiece), 2));
            kPiece.set(offset++, fastString.invoke(technicalIndex.getClose(kPiece), 2));
        }

        Date d2 = new Date();
        // Logs the row count and the elapsed milliseconds.
        MetaPlugin.log("getTechIndexData: count: " + rfo.getCount() + " , parse-time: " + (d2.getTime() - d1.getTime()));

        return technicalIndex;
    }

    /**
     * Builds rows from packed bar strings. The list order is reversed, so the last element of
     * dataList becomes row 0. Cost lines are not computed because calcCostEnable stays false.
     */
    public TechnicalIndexData getTechIndexData(List<RFKBarsData> dataList) {
        final ArrayList<ArrayList<String>> dataArray = new ArrayList<> ();
        final TechnicalIndexData technicalIndex = new TechnicalIndexData();
        technicalIndex.setTitle(title);

        for (int i = dataList.size() - 1; i >= 0; i--) {
            // Each kbar holds '^'-separated fields: date, open, high, low, close and volume. Fewer
            // than six fields throws ArrayIndexOutOfBoundsException, and a non-numeric price
            // throws NumberFormatException; neither is caught here.
            String[] values = dataList.get(i).kbar.split("\\^");
            String[] dataArrayRow = new String[title.size()];

            // Dates shorter than four characters get one leading zero, so "930" becomes "0930".
            dataArrayRow[0] = (values[0].length() < 4 ? "0" : "") + values[0]; // 西元日期,周期
            // Prices arrive in hundredths: "12345" becomes 123.45.
            dataArrayRow[1] = String.valueOf(Float.valueOf(values[1]) / 100);
            dataArrayRow[2] = String.valueOf(Float.valueOf(values[2]) / 100);
            dataArrayRow[3] = String.valueOf(Float.valueOf(values[3]) / 100);
            dataArrayRow[4] = String.valueOf(Float.valueOf(values[4]) / 100);
            dataArrayRow[6] = String.valueOf(values[5]);

            dataArray.add(new ArrayList<> (Arrays.asList(dataArrayRow)));
        }

        technicalIndex.setData(dataArray);

        calcTechIndexFromALL(technicalIndex);

        return technicalIndex;
    }

    public TechnicalIndexData calcTechIndexFromLast(TechnicalIndexData tid) {
        // Recomputes only the final row.
        if (!config.mMasterEnable) return tid;

        String startEMAProgressPaddingRSIMACDCOST[][] = null;

        // With at least two rows, the state is read from the second-to-last row. With one row the
        // arrays stay null, so RSI and MACD start fresh. With no rows, the start index −1 makes
        // calcTechIndexFromPosition return at once.
        if (tid.getCount() >= 2) {
            int last = tid.getCount() - 2;

            // Slots are 0 for RSI(5), 1 for RSI(10), 2 for MACD and 3 for the cost lines, in the
            // order calcTechIndexFromPosition takes them.
            startEMAProgressPaddingRSIMACDCOST = new String[][] {new String[3], new String[3], new String[5], new String[3]};

            //RSI
            //五日rsi
            startEMAProgressPaddingRSIMACDCOST[0][0] = tid.getValue(last, "RSI(5)");
            startEMAProgressPaddingRSIMACDCOST[0][1] = tid.getValue(last, "RSI(5) - EMA_U");
            startEMAProgressPaddingRSIMACDCOST[0][2] = tid.getValue(last, "RSI(5) - EMA_D");

            //十日rsi
            startEMAProgressPaddingRSIMACDCOST[1][0] = tid.getValue(last, "RSI(10)");
            startEMAProgressPaddingRSIMACDCOST[1][1] = tid.getValue(last, "RSI(10) - EMA_U");
            startEMAProgressPaddingRSIMACDCOST[1][2] = tid.getValue(last, "RSI(10) - EMA_D");

            //MACD1
            startEMAProgressPaddingRSIMACDCOST[2][0] = tid.getValue(last, "MACD - EMA_MAJOR");
            startEMAProgressPaddingRSIMACDCOST[2][1] = tid.getValue(last, "MACD - EMA_MINOR");

            //MACD2 (DIF),(MACD),(DIF-MACD)
            startEMAProgressPaddingRSIMACDCOST[2][2] = tid.getValue(last, "DIF");
            startEMAProgressPaddingRSIMACDCOST[2][3] = tid.getValue(last, "MACD");
            startEMAProgressPaddingRSIMACDCOST[2][4] = tid.getValue(last, "DIF-MACD");

            //成本線
            startEMAProgressPaddingRSIMACDCOST[3][0] = tid.getValue(last, "外資持股成本");
            startEMAProgressPaddingRSIMACDCOST[3][1] = tid.getValue(last, "投信持股成本");
            startEMAProgressPaddingRSIMACDCOST[3][2] = tid.getValue(last, "融資成本(推估)");
        }

        return calcTechIndexFromPosition(tid, tid.getCount() - 1,
                startEMAProgressPaddingRSIMACDCOST == null ? null : startEMAProgressPaddingRSIMACDCOST[0],
                startEMAProgressPaddingRSIMACDCOST == null ? null : startEMAProgressPaddingRSIMACDCOST[1],
                startEMAProgressPaddingRSIMACDCOST == null ? null : startEMAProgressPaddingRSIMACDCOST[2],
                startEMAProgressPaddingRSIMACDCOST == null ? null : startEMAProgressPaddingRSIMACDCOST[3]
        );
    }

    /**
     * 重算 t以後的資料
     *
     * @param tid               資料來源
     * @param t                 從第幾筆開始重算 t
     * @param cur_rsi           前一筆 RSI(5): RSI, EMA_U, EMA_D
     * @param cur_rsi10         前一筆 RSI(10): RSI, EMA_U, EMA_D
     * @param cur_macd          前一筆 MACD: EMA_MAJOR, EMA_MINOR, DIF, MACD, DIF-MACD
     * @param startCostProgress 前一筆成本線: 外資持股成本, 投信持股成本, 融資成本(推估)
     * @return tid
     */
    public TechnicalIndexData calcTechIndexFromPosition(
            TechnicalIndexData tid, int t,
            String[] cur_rsi, String[] cur_rsi10, String[] cur_macd,
            String[] startCostProgress) {

        if (!config.mMasterEnable) return tid;
        // A start index outside the rows leaves the table untouched.
        if ((tid == null) || t >= tid.getCount() || t < 0) return tid;

        // Rows go in order because each indicator continues from the row before. Every indicator
        // has its own try, so a failure in one still leaves the others written for that row; RSI,
        // KD and DMI failures are dropped silently, while the rest print a stack trace.
        for (int i = t; i < tid.getCount(); i++) {
            ArrayList<String> pos = tid.getPosition(i);

            //RSI(5)(10) - EMA_U - EMA_D 筆數過少會算不出值
            try {
                // When getRSI throws, the assignment does not happen, and the previous state is
                // kept for the next row.
                cur_rsi = getRSI(tid, i, config.rsi, cur_rsi);
                cur_rsi10 = getRSI(tid, i, config.rsi * 2, cur_rsi10);

                pos.set(tid.getIndex("RSI(5)"), cur_rsi[0]);
                pos.set(tid.getIndex("RSI(5) - EMA_U"), cur_rsi[1]);
                pos.set(tid.getIndex("RSI(5) - EMA_D"), cur_rsi[2]);

                pos.set(tid.getIndex("RSI(10)"), cur_rsi10[0]);
                pos.set(tid.getIndex("RSI(10) - EMA_U"), cur_rsi10[1]);
                pos.set(tid.getIndex("RSI(10) - EMA_D"), cur_rsi10[2]);

            } catch (Exception e1) {
            }

            try {
                // KD uses no passed state; it reads K and D of row i − 1 from the table.
                String[] kd = getKD(tid, i, config.kd);
                pos.set(tid.getIndex("K(9)"), kd[0]);
                pos.set(tid.getIndex("D(9)"), kd[1]);
            } catch (Exception e1) {
            }

            //MACD
            try {
                // State passes from row to row through cur_macd; a null start makes getMACD seed
                // from row t.
                cur_macd = getMACD(tid, i, cur_macd);

                pos.set(tid.getIndex("MACD - EMA_MAJOR"), cur_macd[0]);
                pos.set(tid.getIndex("MACD - EMA_MINOR"), cur_macd[1]);
                pos.set(tid.getIndex("MACD"), cur_macd[3]);
                pos.set(tid.getIndex("DIF-MACD"), cur_macd[4]);
                pos.set(tid.getIndex("DIF"), cur_macd[2]);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            //BOLL
            try {
                // The band columns get null until the window is full.
                String[] BOLL = getBOLL(tid, i, config.boll);
                pos.set(tid.getIndex("保利加通道–平均值(20)"), BOLL[0]);
                pos.set(tid.getIndex("保利加通道–頂部值(20,1)"), BOLL[2]);
                pos.set(tid.getIndex("保利加通道–底部值(20,1)"), BOLL[3]);
                pos.set(tid.getIndex("保利加通道–頂部值(20,2)"), BOLL[4]);
                pos.set(tid.getIndex("保利加通道–底部值(20,2)"), BOLL[5]);

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            //肯特納通道
            try {
                // Past the seed row, this reads its own columns from row i − 1, so those have to
                // be filled.
                String[] keltner = getKeltnerChannel(tid, i, config.kc);
                pos.set(tid.getIndex("肯特納通道–平均值(10)"), keltner[0]);
                pos.set(tid.getIndex("肯特納通道–頂部值(10,1)"), keltner[2]);
                pos.set(tid.getIndex("肯特納通道–底部值(10,1)"), keltner[3]);
                pos.set(tid.getIndex("肯特納通道–頂部值(10,2)"), keltner[4]);
                pos.set(tid.getIndex("肯特納通道–底部值(10,2)"), keltner[5]);
                pos.set(tid.getIndex("肯特納通道–EMA_TR(10)"), keltner[1]);

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            //DMI
            try {
                // Reads DM, TR and ADX of row i − 1 and DI of earlier rows from the table.
                String[] dmi = getDMI(tid, i, config.dmi);
                pos.set(tid.getIndex("+DI(14)"), dmi[0]);
                pos.set(tid.getIndex("-DI(14)"), dmi[1]);
                pos.set(tid.getIndex("ADX(14)"), dmi[2]);
                pos.set(tid.getIndex("+DM(14)"), dmi[3]);
                pos.set(tid.getIndex("-DM(14)"), dmi[4]);
                pos.set(tid.getIndex("TR(14)"), dmi[5]);
            } catch (Exception e1) {

            }

            //投資人成本線
            try {
                // Skipped unless the table enables cost lines. State carries through
                // startCostProgress, and a window that cannot be computed reuses the previous
                // row's values.
                if (tid.calcCostEnable) {
                    startCostProgress = getCostRef(tid, i, startCostProgress);

                    pos.set(tid.getIndex("外資持股成本"), startCostProgress[0]);
                    pos.set(tid.getIndex("投信持股成本"), startCostProgress[1]);
                    pos.set(tid.getIndex("融資成本(推估)"), startCostProgress[2]);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return tid;
    }

    // 合併各指標計算結果用, 只表示全部完成
    private static Object returnTrue(Object[] args) throws Exception {
        // The seven Boolean results are ignored; the zipper only marks that every Single finished.
        return Boolean.TRUE;
    }

    /**
     * 以 index 往前 config.cost 筆的資料計算成本線
     */
    private String[] getCostRef(RFOwlData tid, int index, String[] pre4Compute) {
        // Each cost line is a weighted average over a window of config.cost rows. For each field
        // in COST_FIELDS, a row adds field volume × (amount / 1000) / day volume to the cost sum
        // and adds the field volume to the volume sum; the result is cost sum / volume sum.
        // Callers store slots 0, 1 and 2.
        final String[] COST_FIELDS = config.COST_FIELDS;

        // With mCostOffsetEnable, the window is the cost rows before index; without it, the window
        // moves one row later and includes index. With cost 20 and index 25, that is rows 5–24 or
        // rows 6–25.
        int i = index + (config.mCostOffsetEnable ? 0 : 1);
        String[] cost_ref_result = new String[COST_FIELDS.length];
        Double[] total4CostRef = new Double[COST_FIELDS.length];
        Long[] total4Vol = new Long[COST_FIELDS.length];

        // Too few rows for a window gives an all-null result, so the columns get null rather than
        // the previous value.
        if (i < config.cost) {
            return cost_ref_result;
        }

        //把用到的先初始化 避免計算錯誤
        for (int ii = 0; ii < COST_FIELDS.length; ii++) {
            // The sums start at zero; a null later marks a sum that cannot be computed.
            total4CostRef[ii] = 0D;
            total4Vol[ii] = 0L;
        }

        for (int ii = i - config.cost; ii <= i - 1; ii++) {
            // 當日無交易量就略過
            long vol = tid.getAmount(ii);
            Double amount = tid.getDoubleValue(ii, "成交金額(百萬)");

            // A missing amount on any row voids the whole window, and every field falls back to
            // the previous value.
            if (amount == null) {
                total4CostRef = null;
                total4Vol = null;
                break;
            }
            // A day with zero volume is skipped, since its per-volume value would divide by zero.
            if (vol == 0l) continue;

            for (int in = 0; in < COST_FIELDS.length; in++) {
                Long inVol = tid.getLongValue(ii, COST_FIELDS[in]);

                // A missing field value voids only that field for the rest of the window, while
                // the other fields continue.
                if (inVol == null || total4CostRef[in] == null || total4Vol[in] == null) {
                    total4CostRef[in] = null;
                    total4Vol[in] = null;
                    continue;
                }
                // Worked row: a field volume of 100 out of a day volume of 1000, with amount 5000,
                // adds 0.1 × 5 = 0.5 to the cost sum and 100 to the volume sum.
                total4CostRef[in] += (inVol / (double) vol ) * (amount / 1000);  //外資投信總成本
                total4Vol[in] += inVol;
            }
        }

        // 無法計算時沿用前一筆的值
        for (int in = 0; in < COST_FIELDS.length; in++) {
            // A sum of exactly zero also counts as a failure, which keeps the division from
            // dividing by zero.
            boolean fail = total4CostRef == null || total4Vol == null || total4CostRef[in] == null || total4Vol[in] == null
                            || total4CostRef[in] == 0d || total4Vol[in] == 0l;

            // On failure, the field takes the previous row's value. If pre4Compute is null at that
            // point, a NullPointerException reaches the caller's catch, and that row's cost
            // columns are left as they were.
            cost_ref_result[in] = fail ? pre4Compute[in] : fastString.invoke(total4CostRef[in] / total4Vol[in], 3);
        }
        return cost_ref_result;
    }

    /**
     * This is the cost loop that calcTechIndexFromALL runs; its buffer starts null and carries
     * each row's result to the next row as fallback values.
     */
    void runCostLoop(final int index, TechnicalIndexData technicalIndex, StrongReference<String[]> buffer) throws Exception {
        for (int i = index; i < technicalIndex.getCount(); i++) {
            ArrayList<String> pos = technicalIndex.getPosition(i);
            try {
                // Nothing is written unless the table enables cost lines.
                if (technicalIndex.calcCostEnable) {
                    buffer.set(getCostRef(technicalIndex, i, buffer.get()));

                    pos.set(technicalIndex.getIndex("外資持股成本"), buffer.get()[0]);
                    pos.set(technicalIndex.getIndex("投信持股成本"), buffer.get()[1]);
                    pos.set(technicalIndex.getIndex("融資成本(推估)"), buffer.get()[2]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recomputes every row of every indicator: seven loops start at row 0 with empty state, each
     * on a computation worker, and the calling thread waits for all of them. Each loop writes its
     * own set of columns in the shared row lists, and no two loops write the same column.
     */
    public TechnicalIndexData calcTechIndexFromALL(TechnicalIndexData technicalIndex) {
        if (!config.mMasterEnable) return technicalIndex;

        //檢查次數夠不夠!!!
        if ((technicalIndex == null) || (technicalIndex.getCount() <= 0)) return technicalIndex;

        //0 RSI(5)(10), 1 kd, 2 macd, 3 boll, 4 kc, 5 dmi, 6 cost
        StrongReference<String[]> cur_rsi = new StrongReference<>(null);
        // Null holders let RSI and MACD seed themselves at row 0 and let the cost loop start
        // without fallbacks.
        StrongReference<String[]> cur_rsi10 = new StrongReference<>(null);
        StrongReference<String[]> cur_macd = new StrongReference<>(null);
        StrongReference<String[]> startCostProgress = new StrongReference<>(null);

        // fromAction defers each loop until subscription, so nothing runs until the zip below
        // subscribes.
        Completable rsi5_10_Action = Completable.fromAction(() -> runRsiLoop(0, technicalIndex, cur_rsi, cur_rsi10));
        Completable kdAction = Completable.fromAction(() -> runKdLoop(0, technicalIndex));
        Completable macdAction = Completable.fromAction(() -> runMacdLoop(0, technicalIndex, cur_macd));
        Completable bollAction = Completable.fromAction(() -> runBollLoop(0, technicalIndex));
        Completable kcAction = Completable.fromAction(() -> runKeltnerLoop(0, technicalIndex));
        Completable dmiAction = Completable.fromAction(() -> runDmiLoop(0, technicalIndex));
        Completable costAction = Completable.fromAction(() -> runCostLoop(0, technicalIndex, startCostProgress));

        // 各指標在背景執行緒平行計算, 等全部完成才返回
        Boolean truth = true;
        // computation() is a shared pool sized to the processor count, so some loops may wait for
        // a free worker.
        Scheduler background = Schedulers.computation();
        // toSingleDefault turns each Completable into a Single that emits true, so zipArray can
        // wait on it; subscribeOn moves each one onto a worker of the pool.
        final List<SingleSource<Boolean>> threads = Arrays.asList(
                rsi5_10_Action.toSingleDefault(truth).subscribeOn(background),
                kdAction.toSingleDefault(truth).subscribeOn(background),
                macdAction.toSingleDefault(truth).subscribeOn(background),
                bollAction.toSingleDefault(truth).subscribeOn(background),
                kcAction.toSingleDefault(truth).subscribeOn(background),
                dmiAction.toSingleDefault(truth).subscribeOn(background),
                costAction.toSingleDefault(truth).subscribeOn(background)
        );

        // blockingGet holds the calling thread until all seven Singles succeed; if one fails,
        // zipArray stops and blockingGet throws, so the method does not return the table. Per-row
        // exceptions are caught inside the loops and do not reach this point.
        Single
                .zipArray(
                        TechIndexData::returnTrue,
                        threads.toArray(new SingleSource[threads.size()])
                )
                .blockingGet();

        return technicalIndex;
    }
}
