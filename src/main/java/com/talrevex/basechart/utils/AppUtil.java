/*
 * Static helpers for chart screens that format amounts, price changes and quote lines as text or
 * HTML, pick rise, fall or flat colours from a ModelResourceSetting, measure system bars, parse
 * yyyyMMdd dates and judge the trading state of an RFStock0Data. get查價資訊 ties several together: it
 * takes colours from getPriceColorCode, change text from getDiffStringByPrice (which delegates to
 * getDiffStringByDiff) and volume text from covertAmountToString, then wraps each piece with H5.b.
 * isEmpty is the shared emptiness test behind ActivityIsDead and showTwoButtonAlert. The class
 * keeps no mutable state.
 */
package com.talrevex.basechart.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talrevex.basechart.R;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.base.view.object.dialog.TwoButtonDialog;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CETradingSession;
import com.talrevex.starwave_meta.tools.H5;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppUtil {
    private static final int STOCK_LIMIT = 40;

    /**
     * isEmpty already returns true for null or a finishing Activity; past that check the context
     * must be an Activity for the cast.
     */
    public static Boolean ActivityIsDead(Context context) {
        return isEmpty(context) || ((Activity)context).isFinishing();
    }

    /**
     * Two decimals with a 億 or 萬 unit for large amounts, a whole number for smaller positive
     * amounts, and "-" for zero or negative; e.g. 25000 gives "2.50萬" and 850 gives "850".
     */
    public static String covertAmountToString(float amount) {
        DecimalFormat format = new DecimalFormat("##0.00");
        // Both thresholds are strict, so exactly 100000000 falls to the 萬 branch and prints
        // "10000.00萬".
        if (amount > 100000000) {
            amount = amount/100000000;
            return format.format(amount) + "億";
        }else if (amount > 10000){
            amount = amount/10000;
            return format.format(amount) + "萬";
        }else {
            if (amount > 0) {
                format = new DecimalFormat("##0");
                return format.format(amount);
            }else {
                return "-";
            }
        }
    }

    /**
     * String.format uses the device locale, so the decimal separator can vary. A NaN diff shows
     * only the percent, e.g. (NaN, 1.5) gives "+1.50%▲"; otherwise both appear, e.g. (0.5, 1.25)
     * gives " +0.50 (+1.25%)▲".
     */
    @SuppressLint("DefaultLocale")
    public static String getDiffStringByDiff(float diff, float diffPer){
        if(Float.isNaN(diff)){
            if(diffPer > 0){
                return String.format("+%.2f%%▲", diffPer);
            }else if(diffPer < 0){
                return String.format("%.2f%%▼", diffPer);
            }else{
                return String.format("%.2f%%-", diffPer);
            }
        }
        else {
            if (diff > 0) {
                return String.format(" +%.2f (+%.2f%%)▲", diff, diffPer);
            } else if (diff == 0) {
                // A zero diff returns fixed text and ignores diffPer.
                return " 0.00 (0.00%) - ";
            } else if (diff < 0) {
                return String.format(" %.2f ( %.2f%%)▼", diff, diffPer);
            } else
                return "--";
        }
    }

    /**
     * Percent is relative to refer: price 105 with refer 100 gives diff 5 and 5%, so " +5.00
     * (+5.00%)▲". A refer of 0 makes the float division yield Infinity or NaN, which String.format
     * prints as words.
     */
    public static String getDiffStringByPrice(float price, float refer){
        float diff = price - refer;
        float percent = diff/refer * 100;
        return getDiffStringByDiff(diff, percent);
    }

    /**
     * The real display height, system bars included, minus the bottom of the visible window frame;
     * e.g. 2400 px real and a frame bottom of 2256 give 144. Any exception, including a context
     * that is not an Activity, yields 0.
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        try{
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View v = window.getDecorView();
            Rect rect = new Rect();
            v.getWindowVisibleDisplayFrame(rect);

            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

            int usableHeight = dm.heightPixels;
            navigationBarHeight = usableHeight-rect.bottom;

        }catch(Exception e){
            e.printStackTrace();
            return 0;
        }
        return navigationBarHeight;
    }

    public static int getPriceColor(ModelResourceSetting resourceSetting, float price, float refer){
        int color;
        try {
            // A price of 0 also takes the flat colour, and any exception from the setting falls
            // back to it as well.
            if (price == refer)
                color = resourceSetting.color平盤();
            else if(price == 0f) {
                color = resourceSetting.color平盤();
            }
            else{
                if (price > refer) {
                    // 漲
                    color = resourceSetting.color漲();
                } else {
                    // 跌
                    color = resourceSetting.color跌();
                }
            }
        } catch (Exception e) {
            color = resourceSetting.color平盤();
        }
        return color;
    }

    /**
     * Makes the same rise, fall or flat choice as getPriceColor but returns a "#" hex string; a
     * price of 0 and the exception path use R.color.text_value_color instead of the setting's flat
     * code.
     */
    public static String getPriceColorCode(Context context, ModelResourceSetting resourceSetting,
                                            float price, float refer){
        String colorCode;
        try {
            if (price == refer)
                colorCode = resourceSetting.colorCode平盤();
            else if(price == 0f) {
                // Masking with 0xffffff drops the alpha byte so only the RGB digits are written.
                colorCode = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.text_value_color) & 0xffffff);
            }
            else{
                if (price > refer) {
                    // 漲
                    colorCode = resourceSetting.colorCode漲();
                } else {
                    // 跌
                    colorCode = resourceSetting.colorCode跌();
                }
            }
        } catch (Exception e) {
            colorCode = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.text_value_color) & 0xffffff);
        }
        return colorCode;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the framework has no such dimen, leaving the result at 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * Both strings are parsed as yyyyMMdd in GMT+8, so the gap is whole days; the array holds
     * total [days, hours, minutes, seconds], each an integer division of the next. Two dates two
     * days apart give [2, 48, 2880, 172800], a later time1 gives negatives, and a parse failure or
     * null input returns null.
     */
    public static long[] getTimeDifference(String time1, String time2){
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMdd");
        myFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            long from = myFormat.parse(time1).getTime();
            long to = myFormat.parse(time2).getTime();
            long diff = to - from;
            long[] times = new long[4];
            times[3] = diff/1000;
            times[2] = times[3]/60;
            times[1] = times[2]/60;
            times[0] = times[1]/24;
            return times;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "即時" unless the quote is 清盤, 試撮 or its kkmm is 1330 or later, in which case it
     * returns the date as MMdd followed by a space and 更新; the space is what setUpdateTimeColor
     * splits on. A ParseException yields "".
     */
    public static String getUpdateTime(RFStock0Data data){
        String time;

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat format2 = new SimpleDateFormat("MMdd");

        try {
            Date date = format.parse(data.yyyyMMdd);

            // 盤中時間, 非夜間的資料
            if(data.清盤 || data.試撮 || Integer.parseInt(data.kkmm) >= 1330)
                time = String.format("%s 更新", format2.format(date));
            else
                time = "即時";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return time;
    }

    /**
     * Calendar counts Sunday as 1 through Saturday as 7; this shifts to Monday 1 through Sunday 7,
     * so Sunday's 1 becomes 7 and Wednesday's 4 becomes 3. A parse failure returns -1.
     */
    public static int getWeekNum(String time){
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(format.parse(time));
            int num = c.get(java.util.Calendar.DAY_OF_WEEK);
            if(num == 1) return 7;
            return num - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The result is one HTML line of time, price with change, an optional average and volume;
     * every exception is swallowed and leaves the initial empty string, so a null avg also ends as
     * "".
     */
    public static String get查價資訊(Context context, ModelResourceSetting resourceSetting, String time, float price, String avg,
                                      float refer, float volume) {
        String result = "";
        try {
            String color1, color2, color3;
            color1 = resourceSetting.colorCode查價資訊標題();
            color2 = getPriceColorCode(context, resourceSetting, price, refer);
            // An avg that parses as a float is coloured by its own move against refer; otherwise
            // it takes the title colour.
            if(!isFloat(avg)){
                color3 = resourceSetting.colorCode查價資訊標題();
            }
            else
                color3 = getPriceColorCode(context, resourceSetting, Float.parseFloat(avg), refer);

            String tAvg = H5.b(color1, "&nbsp;均:");
            // An empty avg drops the 均: label, but the H5.b call for avg is still placed in the
            // output with empty text.
            if(avg.isEmpty())
                tAvg = "";
            // The change text begins with a space, so price 105 and refer 100 give "105.00 +5.00
            // (+5.00%)▲".
            String tPrice = String.format("%.2f%s", price, getDiffStringByPrice(price, refer));
            String tVolume = covertAmountToString(volume);

            // Volume is coloured with color2, the price's rise or fall colour, not by any volume
            // rule.
            result = String.format("%s&nbsp;%s&nbsp;%s%s&nbsp;%s&nbsp;%s&nbsp;%s", H5.b(resourceSetting.colorCode查價資訊時間(), time)
                    , H5.b(color1, "價:"), H5.b(color2, tPrice), tAvg, H5.b(color3, avg),
                            H5.b(color1, "量:"), H5.b(color2, tVolume));

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns false only for a non-blank String, a non-empty ArrayList, CopyOnWriteArrayList or
     * Map, an EditText with non-blank text, an Activity that is not finishing, or any other
     * non-null object. CopyOnWriteArrayList needs its own branch because it does not extend
     * ArrayList; other collections such as LinkedList reach the last branch and count as non-empty
     * whenever non-null.
     */
    public static Boolean isEmpty(Object object) {
        try {
            if (object instanceof String) {
                if (((String) object).trim().length() > 0)
                    return false;
            } else if (object instanceof ArrayList<?>) {
                if (((ArrayList<?>) object).size() > 0)
                    return false;
            } else if (object instanceof CopyOnWriteArrayList<?>) {
                if (((CopyOnWriteArrayList<?>) object).size() > 0)
                    return false;
            } else if (object instanceof EditText) {
                if (((EditText) object).getText().toString().trim().length() > 0)
                    return false;
            } else if (object instanceof Activity) {
                if (((Activity) object).isFinishing() == false)
                    return false;
            } else if (object instanceof Map<?, ?>) {
                if (((Map<?, ?>) object).size() > 0)
                    return false;
            } else {
                if (object != null) {
                    return false;
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException inside any branch is treated as empty.
            return true;
        }

        return true;
    }

    /**
     * Float.valueOf trims whitespace and accepts forms such as "NaN", "Infinity" or "1e3", all of
     * which count as floats; null throws inside and returns false.
     */
    public static boolean isFloat(String str) {
        try {
            Float.valueOf(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Subscribed when either stored flag is true; both default to false when absent.
     */
    public static boolean isSubscribe(Context context){
        SharedPreferences sp = new ResizeUtil(context).getSharedPreferences();
        boolean haveBuy = sp.getBoolean("submit_status", false);
        boolean member_subscribe = sp.getBoolean("member_subscribe", false);
        return haveBuy || member_subscribe;
    }

    /**
     * For TXF symbols, kkmm is parsed first, so it must be numeric even when 清盤 is set. 清盤 returns
     * true; in 盤中時段, a quote dated today with kkmm from 830 up to 845 returns true, and an older
     * quote returns true only when the device clock is in that same window and kkmm is exactly
     * 1344. Other symbols count as not yet open when open, high and low are all 0; that branch
     * reads stock0, so callers pass a non-null value.
     */
    public static boolean is未開盤(RFStock0Data stock0){
        if(stock0 != null && stock0.stockNo.contains("TXF")) {
            int time = Integer.parseInt(stock0.kkmm);
            if (stock0.清盤)
                return true;
            else {
                java.util.Calendar c = java.util.Calendar.getInstance();
                String date = android.text.format.DateFormat.format("yyyyMMdd", c.getTime()).toString();
                // Today's date and HHmm come from the device clock in its default time zone.
                String timeNow = android.text.format.DateFormat.format("HHmm", c.getTime()).toString();
                if(stock0.tradingSession == CETradingSession.盤中時段) {
                    if (date.equals(stock0.yyyyMMdd)) {
                        if (time >= 830 && time < 845)
                            return true;
                    } else {
                        if (Integer.parseInt(timeNow) >= 830 && Integer.parseInt(timeNow) < 845)
                            if (time == 1344)
                                return true;
                    }
                }
            }
        }
        else if (stock0.open.floatValue() == 0f && stock0.high.floatValue() == 0f && stock0.low.floatValue() == 0)
            return true;

        return false;
    }

    public static boolean is清盤(RFStock0Data stock0){return stock0.清盤;}

    /**
     * Splits into 2000-character chunks tagged with " [ i ]" and logs the remainder under the
     * plain tag; a 4500-character message logs [0] for 0 to 2000, [1] for 2000 to 4000, then the
     * plain tag for 4000 to 4500. Exactly 2000 characters gives one plain log.
     */
    public static void log(String tag, String message) {
        int lineLength = message.length(); // 取得訊息長度
        int segmentLength = 2000; // 每段顯示的長度
        int i = 0; // 迴圈到底的次數
        int n = 0; //起始長度
        int m = segmentLength; //結束長度

        // After 100 tagged chunks the loop ends without logging anything past 200,000 characters.
        while (i<100) { //防止整段太長而使迴圈過多次

            if(lineLength > m) { // Log分段印出
                // 當整段長度 > 2000 -> 2000後換行
                Log.d(tag + " [ "+ i +" ]","\n" + message.substring(n, m));
                n = m;
                m = n + segmentLength;
                i += 1;
            } else {
                // 當整段長度 <= 2000 ->  直接印出
                Log.d(tag,"\n" + message.substring(n, lineLength));
                break;
            }

        }
    }

    /**
     * The dialog can be cancelled with back, so its close button shows; the confirm button starts
     * an Intent whose action is the package name plus ".purchasing", with subscribe set to false.
     * The cancel button has no listener, and the cast requires an Activity context.
     */
    public static void popUpPurchasingDialog(final Context context) {
        showTwoButtonAlert(
                context,
                null,
                ResourceProvider.getString("alert_need_purchasing_message", context),
                true,
                ResourceProvider.getString("alert_need_purchasing_ok", context),
                ResourceProvider.getString("alert_need_purchasing_cancel", context),
                new DelayClickListener(1500) {
                    @Override
                    public void onNClick(View v) {
                        Intent intent = null;
                        String packageName = ((Activity)context).getApplication().getPackageName();

                        intent = new Intent(String.format("%s.purchasing", packageName));

                        intent.putExtra("subscribe", false);
                        context.startActivity(intent);
                    }
                },
                null);
    }

    /**
     * Anything that is not a Drawable is unboxed as an Integer resource id; a null or another type
     * throws, and the exception is printed and ignored.
     */
    public static void setBackgroundResource(View view, Object o){
        try{
            if (o instanceof Drawable){
                view.setBackground((Drawable) o);
            } else
                view.setBackgroundResource((Integer) o);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * "即時" is shown as plain text in c2; any other value must contain a space, with the part
     * before it coloured c1 and the next part c2, both converted to "#" RGB hex without alpha.
     */
    public static void setUpdateTimeColor(String time, TextView text, int c1, int c2) {
        if("即時".equals(time)) {
            text.setText(time);
            text.setTextColor(c2);
        }
        else {
            String[] ss = time.split(" ");
            String c_date = "#" + Integer.toHexString(c1 & 0xffffff);
            String c_time = "#" + Integer.toHexString(c2 & 0xffffff);
            text.setText(Html.fromHtml(H5.b(c_date, ss[0]) + "&nbsp;" + H5.b(c_time, ss[1])));
        }
    }

    /**
     *
     * @param context
     * @param title
     * @param message
     * @param isBackEnable 是否可以按後退
     * @param btn1Title
     * @param btn2Title
     * @param btn1Listener @Nullable
     * @param btn2Listener @Nullable
     */
    private static void showTwoButtonAlert(Context context, String title, String message, boolean isBackEnable,
                                           String btn1Title, String btn2Title, @Nullable final View.OnClickListener btn1Listener, @Nullable final View.OnClickListener btn2Listener) {

        TwoButtonDialog dialog = new TwoButtonDialog(context);
        dialog.setCancelable(isBackEnable);
        // Touching outside never dismisses the dialog; isBackEnable governs only the back key and
        // the close button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton1(btn1Title, btn1Listener);
        dialog.setButton2(btn2Title, btn2Listener);
        if (!AppUtil.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);

        // INVISIBLE rather than GONE keeps the close button's layout space when back is disabled.
        dialog.closeButton.setVisibility(isBackEnable ? View.VISIBLE : View.INVISIBLE);

        dialog.show();
    }

    /**
     * 依數值正負取得漲跌色，0 為平盤色
     * */
    public static int getPriceColor(ModelResourceSetting resourceSetting, float value) {
        int color;

        if (value > 0) {
            // 漲
            color = resourceSetting.color漲();
        } else {
            // 跌
            color = resourceSetting.color跌();
        }

        // The zero check runs last and overrides the fall colour chosen above for 0; NaN fails
        // both tests and keeps the fall colour.
        if(value==0){
            color = resourceSetting.color平盤();
        }
        return color;
    }
}
