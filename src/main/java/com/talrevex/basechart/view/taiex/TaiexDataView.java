/*
 * Shows a market-wide dashboard for the TWSE index: net fund flow over one, three and ten periods,
 * net trading by three institution groups with a total, a corporation figure, and financing and
 * lending values. connect() creates a CompositeDisposable and adds three subscriptions to it. The
 * first is a money-flow stream passed through PollingHelper and shared under the key "cashFlow".
 * The other two are table requests. Each stream runs on the IO scheduler and delivers to
 * refreshCash, setCorporationValue or setFinancing on the main thread, and disconnect() disposes
 * them all. Those three methods parse raw string rows and color numbers by sign through
 * getPriceColor, and AppUtil.isSubscribe gates the paid figures and the lock overlay.
 */
package com.talrevex.basechart.view.taiex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.talrevex.basechart.R;
import com.talrevex.basechart.activity.ActivityInvestors;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.params.RFMoneyFlow;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CEMarketIndex;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.tools.mmap.PollingHelper;
import com.talrevex.starwave_meta.tools.mmap.RxReuse;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A themed LinearLayout whose views are all bound once in the constructor; afterwards only their
 * text, color and visibility change.
 */
public class TaiexDataView extends BaseLinearLayout {

    /**
     * The value views are rewritten on each update. The title and unit views change their wording
     * or visibility with the data, and the rest only get theme colors in setView.
     */
    private TextView immdiateText, dateText,
                        cashValue, cash3Value, cash10Value,
                        financingValue, lendingValue, financingPercentValue, lendingPercentValue,
                        corporationValue,
                        foreignValue, trustValue, selfValue, totalValue,
                        foreignTitle, trustTitle, selfTitle,
                        financingUnit, lendingUnit, financingPercentUnit, lendingPercentUnit;
    private ImageView corporationImageView, lockImage;
    private ConstraintLayout lockLayout;
    /**
     * Exists only between connect and disconnect. getCashFlow_PerMin adds to it without a null
     * check, so it must run after connect has created the container.
     */
    private CompositeDisposable disposes;

    public TaiexDataView(Context context) {
        // setView reads mContext, baseView and mResizeUtil from the base class, so it runs only
        // after super has set them up with this view's resource tag.
        super(context, ResourceTag.大盤_資金淨流);
        setView();
    }

    /**
     * Builds the money-flow request, retries it under PredicateHolder's rule and shapes it with
     * PollingHelper.OntheMinute. RxReuse.join then shares it under the key "cashFlow". Errors
     * reach Functions.ERROR_CONSUMER, which hands them to RxJavaPlugins.onError instead of
     * refreshCash.
     */
    private void getCashFlow_PerMin() {
        // 資金淨流
        Flowable<RFMoneyFlow> cashFlow =
            RxOwlHttpClient.getInstance().metaApi.getMoneyFlow().retry(PredicateHolder.retryPredicate())
                .as(PollingHelper.OntheMinute("cashFlow", RFMoneyFlow.class));

        // Adding the subscription to disposes lets disconnect stop it together with the two table
        // requests.
        disposes.add(
            RxReuse.join("cashFlow", cashFlow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshCash, Functions.ERROR_CONSUMER));
    }


    /**
     * Picks the rise color for a positive number and the fall color for a negative one. For
     * example, 1.5 gets color漲 and -0.2 gets color跌.
     */
    private int getPriceColor(ModelResourceSetting resource, float price) {
        int resultColor =
            price > 0
                ? resource.color漲()
                : resource.color跌();
        // The ternary sends zero to the fall color, so this override gives 0 the neutral theme
        // value color instead.
        if (price == 0) resultColor = ModelSetting.Factory.getImageOrColor("大盤資金淨流_數值文字_c");

        return resultColor;
    }
    // Entry points used by TaiexDataConsumer.
    public static void applyFinancing(TaiexDataView view, RFOwlData data) {
        // Forwards to the private setFinancing, so a row fetched elsewhere goes through the same
        // null checks, parsing and subscription gate.
        view.setFinancing(data);
    }

    public static void applyCorporationValue(TaiexDataView view, RFOwlData data) {
        // Forwards to the private setCorporationValue with the same checks and coloring as the
        // view's own table request.
        view.setCorporationValue(data);
    }

    public static void applyCashFlow(TaiexDataView view, RFMoneyFlow resp) {
        // Forwards to refreshCash, so pushed money-flow data is treated like data from the view's
        // own stream.
        view.refreshCash(resp);
    }

    /**
     * Writes the three fund-flow numbers and colors each one by its sign.
     */
    private void refreshCash(RFMoneyFlow resp) {
        // On a null response or a non-subscriber the fields keep their previous text. For
        // non-subscribers the lock overlay from setView covers them.
        if(resp == null) return;
        if (! AppUtil.isSubscribe(mContext)) return;

        try {
            // An empty field shows "--". Otherwise the 億 unit is stripped, because a separate unit
            // label shows it. For example "-5.6億" becomes "-5.6".
            String cash = AppUtil.isEmpty(resp.資金淨流) ? "--" : resp.資金淨流.replace("億", "");
            String threeDay = AppUtil.isEmpty(resp.資金淨流累三日) ? "--" : resp.資金淨流累三日.replace("億", "");
            String tenDay = AppUtil.isEmpty(resp.資金淨流累十日) ? "--" : resp.資金淨流累十日.replace("億", "");
            cashValue.setText(cash);
            cash3Value.setText(threeDay);
            cash10Value.setText(tenDay);

            // Used for text that does not parse as a float, such as "--", which has no sign to
            // color.
            int priceColor = ContextCompat.getColor(mContext, R.color.taiex_data_text);
            // isFloat is checked first so parseFloat never sees "--". "-5.6" gets the fall color
            // and "0" gets the neutral color.
            cashValue.setTextColor(
                AppUtil.isFloat(cash)
                    ? getPriceColor(resource, Float.parseFloat(cash))
                    : priceColor);
            cash3Value.setTextColor(
                AppUtil.isFloat(threeDay)
                    ? getPriceColor(resource, Float.parseFloat(threeDay))
                    : priceColor);
            cash10Value.setTextColor(
                AppUtil.isFloat(tenDay)
                    ? getPriceColor(resource, Float.parseFloat(tenDay))
                    : priceColor);
        } catch (Exception e) {
            // An exception leaves any fields already set this round in place and the rest with
            // their old values.
            e.printStackTrace();
        }
    }

    /**
     * Finds the three institution rows, converts their column-5 values and fills the per-group and
     * total fields.
     */
    private void setCorporationValue(RFOwlData data) {
        if (data == null) {
            return;
        }
        try {
            // Only a null first row returns early. An empty list throws IndexOutOfBoundsException
            // here and is caught below.
            if (data.getData().get(0) == null) {
                return;
            }
            // A group whose row is missing stays 0. It is then shown as "0.00" in the neutral
            // color under the buy title.
            float F = 0; // 外資
            float T = 0; // 投信
            float S = 0; // 自營商

            // Column 0 identifies the row, and column 5 is divided by 100. For example "12345"
            // becomes 123.45. A later row with the same id overwrites an earlier one.
            for (ArrayList<String> item : data.getData()) {
                String euName = item.get(0);
                if ("Y999F".equals(euName)) {
                    F = Float.parseFloat(item.get(5)) / 100;
                } else if ("X9999".equals(euName)) {
                    T = Float.parseFloat(item.get(5)) / 100;
                } else if ("Z9999".equals(euName)) {
                    S = Float.parseFloat(item.get(5)) / 100;
                }

                // The scan stops early only when all three values are positive. If any is zero or
                // negative, every row is read.
                if (F > 0 && T > 0 && S > 0) {
                    break;
                }
            }

            // 外資
            foreignTitle.setText(F < 0 ? "外資賣超" : "外資買超");
            // The title picks sell or buy by sign, with zero counted as buy. The text shows the
            // absolute value and the color carries the sign. For example F = -45.678 gives 外資賣超,
            // "45.68" and the fall color.
            foreignValue.setTextColor(getPriceColor(resource, F));
            foreignValue.setText(String.format("%.2f", Math.abs(F)));

            // 投信
            trustTitle.setText(T < 0 ? "投信賣超" : "投信買超");
            trustValue.setTextColor(getPriceColor(resource, T));
            trustValue.setText(String.format("%.2f", Math.abs(T)));

            // 自營商
            selfTitle.setText(S < 0 ? "自營賣超" : "自營買超");
            selfValue.setTextColor(getPriceColor(resource, S));
            selfValue.setText(String.format("%.2f", Math.abs(S)));

            // 總計
            DecimalFormat df = new DecimalFormat("#0.00");
            // The total is the signed sum, formatted as an absolute value. For example 10 + (-3) +
            // (-8) = -1 shows "1.00" in the fall color.
            float sum = F + T + S;
            int sumTextColor = getPriceColor(resource, sum);
            totalValue.setTextColor(sumTextColor);
            totalValue.setText(df.format(Math.abs(sum)));

        } catch (Exception e) {
            // An unparsable column 5 throws NumberFormatException before any field is written. The
            // institution fields then keep their previous contents.
            e.printStackTrace();
        }
    }

    /**
     * Hands both theme colors to AppUtil.setUpdateTimeColor: the 日期 color as the third argument
     * and the 更新 color as the fourth. That helper chooses the color from the date text.
     */
    private void setDateText(TextView dateText, String date) {
        int visbleColor = ModelSetting.Factory.getImageOrColor("大盤資金淨流_更新文字_c");
        int invisbleColor = ModelSetting.Factory.getImageOrColor("大盤資金淨流_日期文字_c");
        AppUtil.setUpdateTimeColor(date, dateText, invisbleColor, visbleColor);
    }

    /**
     * Reads everything from the first row of the table: the update label, the corporation figure
     * and the four financing and lending fields.
     */
    private void setFinancing(RFOwlData data) {
        if (data == null) {
            return;
        }

        try {
            if (data.getData().get(0) == null) {
                return;
            }

            // 設置更新訊息
            String date = String.format("%s 更新", data.getData().get(0).get(0).substring(4));
            // substring(4) drops the first four characters of column 0 before 更新 is appended. A
            // shorter value throws, and nothing below is updated.
            setDateText(dateText,date);

            // 設置法人數據
            if (data.getData().get(0).get(26) != null) {
                // Column 26 is parsed, its absolute value is taken and the result is cast to int,
                // which truncates. For example -1234.7 shows "1234" in the fall color.
                float num = Float.parseFloat(data.getData().get(0).get(26));
                corporationValue.setText(String.valueOf((int) Math.abs(num)));
                corporationValue.setTextColor(getPriceColor(resource, num));
            }

            // This gate comes after the date and corporation figures, so non-subscribers still get
            // those while the financing fields are left untouched.
            if (! AppUtil.isSubscribe(mContext)) return;

            // 設置融資、融券數據
            String SLUnit = data.getData().get(0).get(33);
            // Column 33 is divided by 100000 and shown with two decimals in the default locale.
            // For example "2500000" shows "25.00". A null or empty value shows 未更新 instead.
            if (SLUnit == null || SLUnit.isEmpty()) {
                showEmptyValue(financingValue, financingUnit);
            } else {
                float num = Float.parseFloat(SLUnit) / 100000;
                financingValue.setText(String.format(Locale.getDefault(), "%.2f", num));
                financingUnit.setVisibility(View.VISIBLE);
            }

            // Column 32 is shown as received, without parsing or scaling.
            String FBUnit = data.getData().get(0).get(32);
            if (FBUnit == null || FBUnit.isEmpty()) {
                showEmptyValue(lendingValue, lendingUnit);
            } else {
                // Each non-empty branch turns its unit view back on, because an earlier
                // showEmptyValue call may have hidden it.
                lendingValue.setText(FBUnit);
                lendingUnit.setVisibility(View.VISIBLE);
            }

            // Columns 43 and 44 are shown as received, each with the same empty handling as the
            // fields above.
            String SLPercent = data.getData().get(0).get(43);
            if (SLPercent == null || SLPercent.isEmpty()) {
                showEmptyValue(financingPercentValue, financingPercentUnit);
            } else {
                financingPercentValue.setText(SLPercent);
                financingPercentUnit.setVisibility(View.VISIBLE);
            }

            String FBPercent = data.getData().get(0).get(44);
            if (FBPercent == null || FBPercent.isEmpty()) {
                showEmptyValue(lendingPercentValue, lendingPercentUnit);
            } else {
                lendingPercentValue.setText(FBPercent);
                lendingPercentUnit.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // A row shorter than the highest index read, 44, throws partway through. Fields before
            // that point keep their new values and the rest keep their old ones.
            e.printStackTrace();
        }
    }

    /**
     * Marks a field as not updated and hides its unit, so no unit appears next to placeholder
     * text.
     */
    private void showEmptyValue(TextView valueText, TextView unitText) {
        valueText.setText("未更新");
        unitText.setVisibility(View.GONE);
    }

    /**
     * Inflates the layout into baseView, binds every view and applies theme colors, icons, click
     * handlers and fonts. It runs once, from the constructor.
     */
    private void setView() {
        // init UI
        View v = (LinearLayout) inflate(mContext, R.layout.view_taiex_data, baseView);
        // The height is 185 passed through mResizeUtil.scaleY, and the width matches the parent.
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mResizeUtil.scaleY(185)));
        // Get TextView
        immdiateText = v.findViewById(R.id.twse_immediate);
        dateText = v.findViewById(R.id.twse_date);
        // cashFlow
        cashValue = v.findViewById(R.id.twse_cashFlow_value);
        cash3Value = v.findViewById(R.id.twse_cashFlow3_value);
        cash10Value = v.findViewById(R.id.twse_cashFlow10_value);
        financingValue = v.findViewById(R.id.twse_financing_value);
        // The four financing and lending values get the neutral value color only here, because
        // setFinancing never recolors them, unlike the sign-colored fields.
        financingValue.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_數值文字_c"));
        lendingValue = v.findViewById(R.id.twse_lending_value);
        lendingValue.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_數值文字_c"));
        financingPercentValue = v.findViewById(R.id.twse_financing_percent_value);
        financingPercentValue.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_數值文字_c"));
        lendingPercentValue = v.findViewById(R.id.twse_lending_percent_value);
        lendingPercentValue.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_數值文字_c"));
        corporationValue = v.findViewById(R.id.twse_corporation_value);
        // 三大法人
        foreignTitle = v.findViewById(R.id.twse_foreign_title);
        foreignTitle.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        foreignValue = v.findViewById(R.id.twse_foreign_value);
        trustTitle = v.findViewById(R.id.twse_trust_title);
        trustTitle.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        trustValue = v.findViewById(R.id.twse_trust_value);
        selfTitle = v.findViewById(R.id.twse_self_title);
        selfTitle.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        selfValue = v.findViewById(R.id.twse_self_value);
        totalValue = v.findViewById(R.id.twse_total_value);
        // 看更多圖示
        corporationImageView = v.findViewById(R.id.twse_corporation_img);
        // The icon size is given in dp (52 by 20) and converted to pixels with
        // Utils.convertDpToPixel.
        corporationImageView.getLayoutParams().width =
            Utils.convertDpToPixel(52f,
                mContext);
        corporationImageView.getLayoutParams().height =
            Utils.convertDpToPixel(20f,
                mContext);
        // The locked or unlocked icon is chosen once, at inflation. A later change in subscription
        // does not swap it.
        int corporationImage = AppUtil.isSubscribe(mContext)
            ? ModelSetting.Factory.getImageOrColor("大盤資金淨流_看更多_m")
            : ModelSetting.Factory.getImageOrColor("大盤資金淨流_看更多上鎖_m");
        corporationImageView.setImageResource(corporationImage);
        corporationImageView.setOnClickListener(
            new DelayClickListener(1000) {
                @Override
                public void onNClick(View view) {
                    // Subscription is checked again at click time, so the click opens the
                    // investors screen or the purchase dialog based on the current state, not the
                    // icon.
                    if(AppUtil.isSubscribe(mContext)) {
                        Intent intent = new Intent(mContext, ActivityInvestors.class);
                        mContext.startActivity(intent);
                    } else
                        AppUtil.popUpPurchasingDialog(mContext);
                }
            });
        // 上鎖
        lockLayout = v.findViewById(R.id.twse_lock_layout);
        lockLayout.setBackgroundColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_付費解鎖背景_c"));
        // The overlay is shown only to non-subscribers. Any click on it opens the purchase dialog.
        lockLayout.setVisibility(AppUtil.isSubscribe(mContext) ? View.GONE : View.VISIBLE);
        lockLayout.setOnClickListener(
            new DelayClickListener(1000) {
                @Override
                public void onNClick(View view) {
                    AppUtil.popUpPurchasingDialog(mContext);
                }
            });
        lockImage = v.findViewById(R.id.twse_lock_layout_img);
        // This is the default lock image; setLockerResource can replace it later.
        lockImage.setImageResource(ModelSetting.Factory.getImageOrColor("大盤資金淨流_鎖頭_m"));
        // set Default Text
        immdiateText.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_更新文字_c"));
        dateText.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_更新文字_c"));
        // Stays 未設定 until one of the setUpdateText overloads runs.
        immdiateText.setText("未設定");
        // 設定其他文字顏色
        TextView cashValueTitle = v.findViewById(R.id.twse_cashFlow_title);
        cashValueTitle.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView cashValueUnit = v.findViewById(R.id.twse_cashFlow_unit);
        cashValueUnit.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView cash3ValueTitle = v.findViewById(R.id.twse_cashFlow3_title);
        cash3ValueTitle.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView cash3ValueUnit = v.findViewById(R.id.twse_cashFlow3_unit);
        cash3ValueUnit.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView cash10ValueTitle = v.findViewById(R.id.twse_cashFlow10_title);
        cash10ValueTitle.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView cash10ValueUnit = v.findViewById(R.id.twse_cashFlow10_unit);
        cash10ValueUnit.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView corporationTitle = v.findViewById(R.id.twse_corporation_title);
        corporationTitle.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView corporationUnit = v.findViewById(R.id.twse_corporation_unit);
        corporationUnit.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView financingTitle = v.findViewById(R.id.twse_financing_title);
        financingTitle.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView financingPercentTitle = v.findViewById(R.id.twse_financing_percent_title);
        financingPercentTitle.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        financingUnit = v.findViewById(R.id.twse_financing_unit);
        financingUnit.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        financingPercentUnit = v.findViewById(R.id.twse_financing_percent_unit);
        financingPercentUnit.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView lendingTitle = v.findViewById(R.id.twse_lending_title);
        lendingTitle.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView lendingPercentTitle = v.findViewById(R.id.twse_lending_percent_title);
        lendingPercentTitle.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        lendingUnit = v.findViewById(R.id.twse_lending_unit);
        lendingUnit.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        lendingPercentUnit = v.findViewById(R.id.twse_lending_percent_unit);
        lendingPercentUnit.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView foreignUnit = v.findViewById(R.id.twse_foreign_unit);
        foreignUnit.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView trustUnit = v.findViewById(R.id.twse_trust_unit);
        trustUnit.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView selfUnit = v.findViewById(R.id.twse_self_unit);
        selfUnit.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView totalTitle = v.findViewById(R.id.twse_total_title);
        totalTitle.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        TextView totalUnit = v.findViewById(R.id.twse_total_unit);
        totalUnit.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_標題文字_c"));
        // 上鎖說明
        TextView lockText = v.findViewById(R.id.twse_lock_text);
        lockText.setTextColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_付費解鎖按鈕文字_c"));
        lockText.setBackgroundColor(ModelSetting.Factory.getImageOrColor("大盤資金淨流_付費解鎖按鈕背景_c"));
        // 設置分隔線顏色
        v.findViewById(R.id.twse_horizontal_divider).setBackgroundColor(
            ModelSetting.Factory.getImageOrColor("大盤資金淨流_分隔線_c"));
        v.findViewById(R.id.twse_vertical_divider).setBackgroundColor(
            ModelSetting.Factory.getImageOrColor("大盤資金淨流_分隔線_c"));
        //設置字體
        ModelSetting.Style.setBoldText(immdiateText);
        // Only the two update-time views are bold. The titles and units below use the medium-bold
        // style.
        ModelSetting.Style.setBoldText(dateText);
        ModelSetting.Style.setMiddleBoldText(cashValueTitle);
        ModelSetting.Style.setMiddleBoldText(cashValueUnit);
        ModelSetting.Style.setMiddleBoldText(cash3ValueTitle);
        ModelSetting.Style.setMiddleBoldText(cash3ValueUnit);
        ModelSetting.Style.setMiddleBoldText(cash10ValueTitle);
        ModelSetting.Style.setMiddleBoldText(cash10ValueUnit);
        ModelSetting.Style.setMiddleBoldText(financingTitle);
        ModelSetting.Style.setMiddleBoldText(financingUnit);
        ModelSetting.Style.setMiddleBoldText(lendingTitle);
        ModelSetting.Style.setMiddleBoldText(lendingUnit);
        ModelSetting.Style.setMiddleBoldText(financingPercentTitle);
        ModelSetting.Style.setMiddleBoldText(financingPercentUnit);
        ModelSetting.Style.setMiddleBoldText(lendingPercentTitle);
        ModelSetting.Style.setMiddleBoldText(lendingPercentUnit);
        ModelSetting.Style.setMiddleBoldText(corporationTitle);
        ModelSetting.Style.setMiddleBoldText(corporationUnit);
        ModelSetting.Style.setMiddleBoldText(foreignTitle);
        ModelSetting.Style.setMiddleBoldText(foreignUnit);
        ModelSetting.Style.setMiddleBoldText(trustTitle);
        ModelSetting.Style.setMiddleBoldText(trustUnit);
        ModelSetting.Style.setMiddleBoldText(selfTitle);
        ModelSetting.Style.setMiddleBoldText(selfUnit);
        ModelSetting.Style.setMiddleBoldText(totalTitle);
        ModelSetting.Style.setMiddleBoldText(totalUnit);
    }

    /**
     * The resource set for this view's tag is initialised before anything else. The fresh
     * CompositeDisposable must exist before getCashFlow_PerMin adds to it. Pair each connect with
     * a disconnect, because a second connect replaces the container without disposing the first.
     */
    public void connect(){
        ModelSetting.Factory.initResource(ResourceTag.大盤_資金淨流);
        disposes = new CompositeDisposable();

        this.getCashFlow_PerMin();

        // Requests the three-institution table for the TWSE index with a final argument of 1. The
        // result goes to setCorporationValue.
        disposes.add(
            RxOwlHttpClient.getInstance().metaApi
                .getTable(CEOwlTable.三大法人相關.tableId, CEMarketIndex.TWSE.owlId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setCorporationValue, Functions.ERROR_CONSUMER)
        );
        // Requests the index institution-trade table with an empty id. The result goes to
        // setFinancing.
        disposes.add(
            RxOwlHttpClient.getInstance().metaApi
                .getTable(CEOwlTable.大盤_法人買賣資料_多股單期.tableId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setFinancing, Functions.ERROR_CONSUMER));
    }

    public void disconnect(){
        // The null check makes a repeated call, or a call before connect, do nothing. Clearing the
        // field means a later connect starts from a new container.
        if(disposes != null) {
            disposes.dispose();
            disposes = null;
        }
    }

    /**
     * Swaps the padlock image set in setView.
     */
    public void setLockerResource(int resId) {
        lockImage.setImageResource(resId);
    }

    // 設置更新時間
    public void setUpdateText(RFStock0Data response) {
        // The text comes from AppUtil.getUpdateTime and is colored by setDateText, the same way as
        // the financing date line.
        String updateText = AppUtil.getUpdateTime(response);
        setDateText(immdiateText, updateText);
    }

    public void setUpdateText(String text) {
        // Sets the text as given and leaves the current color unchanged.
        immdiateText.setText(text);
    }

}
