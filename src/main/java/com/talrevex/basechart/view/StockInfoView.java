/*
 * Drives a stock quote header: the constructor builds a try-match banner above an inflated layout
 * of price fields and status tags, and `start()` binds the view to one `ProductSymbol`. `start()`
 * opens three subscriptions: live stock0 quotes feed `refreshStock0` and then `setStockData`, a
 * per-minute estimate poll feeds `setEstimate`, and a zipped pair of the stop-trading and calendar
 * tables feeds `setBasicInfo`. The streams share the tag views, the update-time text and the
 * one-shot `isFirstTime` flag. `getDataListener` is called back whenever the tags or the first
 * data may change the view's height. Call `release()` to end the subscriptions, or call `start()`
 * again to replace them.
 */
package com.talrevex.basechart.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.DotView;
import com.talrevex.basechart.base.EstimateVolume;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.params.RFMatchField;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.params.enums.CETradingSession;
import com.talrevex.starwave_meta.tools.methods.Method0;
import com.talrevex.starwave_meta.tools.mmap.PollingHelper;
import com.talrevex.starwave_meta.tools.mmap.PollingStrategies;
import com.talrevex.starwave_meta.tools.mmap.RxReuse;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.ui.ViewStreams;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class StockInfoView extends BaseLinearLayout {

    /**
     * Invoked only from the industry label's click handler, and only when the trimmed industry
     * name is non-empty, with the symbol passed to `start()`.
     */
    public interface IndustryListener {
        void onIndustry(ProductSymbol page);
    }

    private ConstraintLayout layout_2;
    private ImageView lock_image;
    private ImageView futureImgView;
    private ImageView otcImgView;
    private DotView dotView;
    private TextView priceTextView;
    private TextView percentTextView;
    private TextView highTextView;
    private TextView lowTextView;
    private TextView openTextView;
    /**
     * Public and created in code rather than the layout; `setStockData` shows it only while
     * `data.試撮` is true.
     */
    public TextView tryTextView;
    private TextView updateTextView;
    private TextView singleTextView;
    private TextView totalTextView;
    private TextView estimateTextView;
    private LinearLayout estimateLayout;
    private TextView yesterdayTextView;
    private TextView typeTextView;
    private ProductSymbol productSymbol;
    /**
     * Set by `start()`; `setTagLayoutVisible` invokes it on every call, and `resetHeight` invokes
     * it once per `start()`.
     */
    private Method0<Void> getDataListener;
    /**
     * Reset to true by each `start()` and cleared by `resetHeight` after its single callback.
     */
    private boolean isFirstTime = true;
    /**
     * True only when the symbol's `exchangeNo` is exactly "3"; `resetHeight` then skips waiting
     * for estimate text.
     */
    private boolean is興櫃 = false;
    private LinearLayout tagLayout;
    private ImageView noticeTag;//注意
    private ImageView stopTradingTag;//暫停
    private ImageView fullCashTag;//全額交割
    private ImageView alertTag;//處置
    private ImageView divideTag;//除權息
    private ImageView cashAuctionTag;//集合競價交易
    private ConstraintLayout priceBg;

    private IndustryListener industryListener;

    /**
     * Holds the subscriptions made by `start()`; it is null before the first `start()` and after
     * `release()`.
     */
    private CompositeDisposable disposes;

    /**
     * Only disposes the subscriptions; listeners and view state stay as they were, so a later
     * `start()` can reuse the view.
     */
    public void release() {
        dispose();
    }

    /**
     * When hidden, the dot keeps its previous color; the color is applied only when it is shown.
     */
    public void setDotViewColorVisible(boolean isShow, int color) {
        if (!isShow) {
            dotView.setVisibility(View.GONE);
        } else {
            dotView.setVisibility(View.VISIBLE);
            dotView.setColor(color);
        }
    }

    /**
     * The color is applied even when the dot is hidden, so a later plain visibility change shows
     * the last direction chosen here.
     */
    public void setDotViewVisible(boolean isCheck, boolean isUp) {
        dotView.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        dotView.setColor(isUp ? resource.color漲() : resource.color跌());
    }

    /**
     * Nulling the field after disposing makes repeated calls no-ops, and makes `start()` build a
     * fresh container, because a disposed `CompositeDisposable` would dispose anything added to
     * it.
     */
    private void dispose() {
        if (disposes != null) {
            disposes.dispose();
            disposes = null;
        }
    }

    public void setIndustryListener(IndustryListener industryListener) {
        this.industryListener = industryListener;
    }

    /**
     * Only a `Context` constructor is provided; `start()` later casts this same context to
     * `LifecycleOwner`.
     */
    public StockInfoView(Context context) {
        super(context);
        setStockInfoView();
    }

    /**
     * Builds every child view once; all later methods only toggle visibility, text and color on
     * these references, so each field below must be assigned before `start()` runs.
     */
    private void setStockInfoView() {

        tryTextView = new TextView(mContext);
        tryTextView.setText(R.string.stock_try);
        tryTextView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股_試撮背景_c"));
        tryTextView.setTextColor(ModelSetting.Factory.getImageOrColor("個股_試撮文字_c"));
        tryTextView.setTypeface(Typeface.DEFAULT_BOLD);
        tryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tryTextView.setGravity(Gravity.CENTER);
        // Added to `baseView` before the inflated content, so the 26dp banner sits on top at full
        // width.
        baseView.addView(tryTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(26, mContext)));

        //建立內容
        layout_2 = (ConstraintLayout) View.inflate(mContext, R.layout.view_stock_info_new, null);
        baseView.addView(layout_2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        lock_image = layout_2.findViewById(R.id.lock_image);
        lock_image.setImageResource(ModelSetting.Factory.getImageOrColor("個股_產業鎖頭_m"));
        //訂閱過才顯示產業,沒鎖頭
        lock_image.setVisibility(AppUtil.isSubscribe(mContext) ? View.GONE : View.VISIBLE);

        futureImgView = layout_2.findViewById(R.id.iconImageView);
        futureImgView.setImageResource(ModelSetting.Factory.getImageOrColor("個股_期貨_m"));

        otcImgView = layout_2.findViewById(R.id.iconImageView2);
        otcImgView.setImageResource(ModelSetting.Factory.getImageOrColor("個股_櫃買_m"));

        // Kept hidden until a caller uses one of the `setDotView*` methods.
        dotView = layout_2.findViewById(R.id.stock_dotView);
        dotView.setVisibility(View.GONE);

        TextView open = layout_2.findViewById(R.id.highTextTitle);
        open.setTextColor(ModelSetting.Factory.getImageOrColor("個股_標題文字_c"));
        TextView high = layout_2.findViewById(R.id.lowTextTitle);
        high.setTextColor(ModelSetting.Factory.getImageOrColor("個股_標題文字_c"));
        TextView low = layout_2.findViewById(R.id.openTextTitle);
        low.setTextColor(ModelSetting.Factory.getImageOrColor("個股_標題文字_c"));
        TextView title = layout_2.findViewById(R.id.singleTextTitle);
        title.setTextColor(ModelSetting.Factory.getImageOrColor("個股_標題文字_c"));
        TextView titleTimeTotal = layout_2.findViewById(R.id.totalTextTitle);
        titleTimeTotal.setTextColor(ModelSetting.Factory.getImageOrColor("個股_標題文字_c"));
        TextView titleTimeYesterday = layout_2.findViewById(R.id.yesterdayTextTitle);
        titleTimeYesterday.setTextColor(ModelSetting.Factory.getImageOrColor("個股_標題文字_c"));
        TextView titleTimeEstimate = layout_2.findViewById(R.id.estimateVolumeTextTitle);
        titleTimeEstimate.setTextColor(ModelSetting.Factory.getImageOrColor("個股_標題文字_c"));

        priceTextView = layout_2.findViewById(R.id.valueTextView);
        percentTextView = layout_2.findViewById(R.id.percentTextView);
        // Background holder behind the price and percent; `setStockData` clears it to transparent
        // and may then give it a limit background.
        priceBg = layout_2.findViewById(R.id.showHighLine);

        typeTextView = layout_2.findViewById(R.id.typeTextView);
        typeTextView.setTextColor(ModelSetting.Factory.getImageOrColor("個股_產業文字_c"));

        highTextView = layout_2.findViewById(R.id.highTextView);
        highTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
        lowTextView = layout_2.findViewById(R.id.lowTextView);
        lowTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
        openTextView = layout_2.findViewById(R.id.openTextView);
        openTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
        updateTextView = layout_2.findViewById(R.id.updateTextView);
        updateTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
        updateTextView.setTextColor(ModelSetting.Factory.getImageOrColor("個股_數值文字_c"));
        ModelSetting.Style.setBoldText(updateTextView);

        singleTextView = layout_2.findViewById(R.id.singleTextView);
        singleTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
        totalTextView = layout_2.findViewById(R.id.totalTextView);
        totalTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
        totalTextView.setTextColor(ModelSetting.Factory.getImageOrColor("個股_數值文字_c"));
        estimateTextView = layout_2.findViewById(R.id.estimateVolumeTextView);
        estimateTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
        estimateTextView.setTextColor(ModelSetting.Factory.getImageOrColor("個股_數值文字_c"));

        // Hidden by each `start()` until `setEstimate` decides whether the estimate row applies.
        estimateLayout = layout_2.findViewById(R.id.estimateLayout);

        yesterdayTextView = layout_2.findViewById(R.id.yesterdayTextView);
        yesterdayTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);

        //TAG
        tagLayout = layout_2.findViewById(R.id.top_tagView);
        // Each of the six tags below is toggled independently; `setTagLayoutVisible` hides their
        // container when none is visible.
        noticeTag = layout_2.findViewById(R.id.tag_notice);
        noticeTag.setImageResource(ModelSetting.Factory.getImageOrColor("注意股票標籤_m"));
        stopTradingTag = layout_2.findViewById(R.id.tag_pending);
        stopTradingTag.setImageResource(ModelSetting.Factory.getImageOrColor("暫停交易標籤_m"));
        fullCashTag = layout_2.findViewById(R.id.tag_all);
        fullCashTag.setImageResource(ModelSetting.Factory.getImageOrColor("全額交割標籤_m"));
        alertTag = layout_2.findViewById(R.id.tag_focus);
        alertTag.setImageResource(ModelSetting.Factory.getImageOrColor("處置股票標籤_m"));
        divideTag = layout_2.findViewById(R.id.tag_divide);
        divideTag.setImageResource(ModelSetting.Factory.getImageOrColor("除權息標籤_m"));
        cashAuctionTag = layout_2.findViewById(R.id.tag_slow);
        cashAuctionTag.setImageResource(ModelSetting.Factory.getImageOrColor("集合競價標籤_m"));
    }

    /**
     * Rebinds the view to a new symbol: resets the one-shot state, drops earlier subscriptions and
     * opens new streams. All results are delivered on the main thread, because each one touches
     * views.
     */
    public void start(RxGatewayStarwave gateway, ProductSymbol productSymbol, Method0<Void> runnable) {
        isFirstTime = true;
        this.productSymbol = productSymbol;
        //呼叫controller畫面height
        getDataListener = runnable;
        // Hides the estimate row left over from a previous symbol before the first poll result
        // arrives.
        estimateLayout.setVisibility(View.GONE);
        is興櫃 = "3".equals(this.productSymbol.exchangeNo);
        // Must run before the new container is created, or quotes for the previous symbol would
        // keep arriving alongside the new ones.
        dispose();
        disposes = new CompositeDisposable();
        // Errors from the quote stream go to `Functions.ERROR_CONSUMER`, which hands them to the
        // RxJava global error handler instead of updating the view.
        disposes.add(gateway.stock0(productSymbol)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stock0Data -> refreshStock0(stock0Data), Functions.ERROR_CONSUMER));
        // The estimate poll is keyed by the symbol number, so each symbol gets its own polling
        // key; failed requests are retried under `PredicateHolder.retryPredicate()`.
        Flowable<EstimateVolume> estimateFlowable = ViewStreams.onMainThread(
                RxOwlHttpClient.getInstance()
                        .metaApi
                        .getEstimateVolume(this.productSymbol.no)
                        .retry(PredicateHolder.retryPredicate())
                        .as(PollingHelper.OntheMinute("estimateVolume/" + this.productSymbol.no, new TypeToken<List<JsonObject>>() {
                        }.getType()))
                        .map(list -> {
                            // An empty result list has no first entry to convert.
                            if (list.size() == 0) {
                                return null;
                            }
                            // Only the first JSON object is used; it is re-serialized and then
                            // parsed with Gson into `EstimateVolume`.
                            return new Gson().fromJson(((JsonObject) list.get(0)).toString(), EstimateVolume.class);
                        }));
        // The cast requires the view's context to implement `LifecycleOwner`; otherwise `start()`
        // throws `ClassCastException` at this line.
        disposes.add(((ObservableSubscribeProxy<EstimateVolume>) ViewStreams.bindToLifecycle((LifecycleOwner) mContext, estimateFlowable))
                .subscribe(data -> setEstimate(data)));
        // `zip` waits for one result from each table and pairs them in order, so index 0 is always
        // the stop-trading table and index 1 the calendar, which `setBasicInfo` relies on.
        disposes.add(ViewStreams.onMainThread(Flowable.zip(getStopTrading(), getCalendarRequest(), (getStopData, getCalendarData) -> {
            List<RFOwlData> dataList = new ArrayList<>();
            dataList.add(getStopData);
            dataList.add(getCalendarData);
            return dataList;
        })).subscribe(data -> setBasicInfo((List<RFOwlData>) data)));
    }

    //暫停交易
    private Flowable<RFOwlData> getStopTrading() {
        // The key here has no symbol number, so every symbol uses the same stop-trading key; the
        // table is then searched per symbol in `setBasicInfo`.
        return RxReuse.join("/StockModule/StopTrading",
                RxOwlHttpClient.getInstance()
                        .metaApi
                        .getTable(CEOwlTable.今日暫停交易.tableId)
                        .retry(PredicateHolder.retryPredicate())
                        .as(PollingHelper.customize("/StockModule/StopTrading", RFOwlData.class, PollingStrategies.defaultStrategy())));
    }

    //除息自己算
    private Flowable<RFOwlData> getCalendarRequest() {
        // The key and the table query both include the symbol number, so each symbol polls its own
        // calendar rows.
        String key = "/StockModule/Calendar/" + productSymbol.no;
        return RxReuse.join(
                key,
                RxOwlHttpClient.getInstance()
                        .metaApi
                        .getTable(CEOwlTable.股市行事曆.tableId, productSymbol.no)
                        .retry(PredicateHolder.retryPredicate())
                        .as(PollingHelper.customize(key, RFOwlData.class, PollingStrategies.defaultStrategy())));
    }

    /**
     * Expects a two-element list from the zip in `start()`: stop-trading rows first, calendar rows
     * second.
     */
    private void setBasicInfo(List<RFOwlData> data) {
        // Orientation and background are applied even when no symbol is set, before the early
        // return.
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股_背景_c"));
        if (productSymbol == null) {
            return;
        }
        //顯示期貨
        futureImgView.setVisibility(!AppUtil.isEmpty(productSymbol.futuresNo) ? View.VISIBLE : View.GONE);
        //顯示櫃買
        otcImgView.setVisibility(productSymbol.exchangeNo.equals("2") ? View.VISIBLE : View.GONE);

        try {
            //產業
            String industry = AppUtil.isEmpty(productSymbol.industryName) ? "" : productSymbol.industryName.trim();
            typeTextView.setText(industry);

            // Width is 14dp per character, capped at seven characters: for example, "ABCD" gives 4
            // * 14 = 56dp, and a ten-character name gives 7 * 14 = 98dp.
            int length = Math.min(industry.length(), 7);
            typeTextView.setWidth(Utils.convertDpToPixel(length * 14, mContext));
            // The listener is read when the click happens, not when this handler is attached, so
            // setting it after `start()` still works.
            typeTextView.setOnClickListener(v -> {
                if (!AppUtil.isEmpty(industry)) {
                    if (industryListener != null) {
                        industryListener.onIndustry(productSymbol);
                    }
                }
            });
            //注意
            alertTag.setVisibility(productSymbol.處置股票 ? View.VISIBLE : View.GONE);
            // Must follow the `alertTag` line above, because the notice tag is also shown whenever
            // the alert tag is visible.
            noticeTag.setVisibility(productSymbol.注意股票 || alertTag.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            fullCashTag.setVisibility(productSymbol.全額交割股 ? View.VISIBLE : View.GONE);
            //暫停交易
            {
                boolean bIs = false;
                // Each row's column 0 is compared with the symbol number; the first match stops
                // the scan.
                List<ArrayList<String>> stopTrading = data.get(0).getData();
                for (int i = 0; i < stopTrading.size(); i++) {
                    if (productSymbol.no.equals(stopTrading.get(i).get(0))) {
                        bIs = true;
                        break;
                    }
                }
                stopTradingTag.setVisibility(bIs ? View.VISIBLE : View.GONE);
            }
            //除息
            {
                boolean bIs = false;
                List<ArrayList<String>> calendarData = data.get(1).getData();
                // The window runs from today's midnight up to six days from the current moment,
                // time of day included.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 6); // 時間往後加6天
                Date tempDate;
                // Formatting and re-parsing the date drops the time of day, leaving today at
                // midnight for the comparison below.
                Date today = new SimpleDateFormat("yyyyMMdd").parse(new SimpleDateFormat("yyyyMMdd").format(new Date()));
                for (int i = 0; i < calendarData.size(); i++) {
                    List<String> item = calendarData.get(i);
                    final String date = item.get(2);
                    final String event = item.get(3);
                    // Column 2 is a yyyyMMdd date and column 3 is the event name. The parsed date
                    // falls at midnight and is compared with today's midnight, so a row dated today
                    // is still checked.
                    tempDate = new SimpleDateFormat("yyyyMMdd").parse(date);
                    // 遇到已過去的日期即停止檢查
                    if (tempDate.before(today)) {
                        break;
                    }
                    // A row dated six days ahead falls at midnight, which is before the
                    // six-days-ahead limit with its current time, so it counts; a row seven days
                    // ahead does not. Only rows whose column 3 is the exact string "除息日" qualify.
                    if ((tempDate.before(calendar.getTime()) || tempDate.equals(calendar.getTime())) && "除息日".equals(event)) {
                        bIs = true;
                        break;
                    }
                }
                // Because the loop stops at the first past date, any rows after it are never
                // checked; this only covers all upcoming rows when the table lists later dates
                // first.
                divideTag.setVisibility(bIs ? View.VISIBLE : View.GONE);
            }
            // Runs only if every step above succeeded; an exception, such as a short row or an
            // unparsable date, skips the tag container update and the height callback.
            setTagLayoutVisible();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the time that `setStockData` wrote into `updateTextView`, so it depends on a
     * quote having arrived first. Any exception hides the row, including a null `data` or update
     * text of "--" or "-".
     */
    private void setEstimate(EstimateVolume data) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("MMddHHmm", Locale.getDefault());
            // Converts the displayed "MM/dd HH:mm:ss" text into "MMddHHmm"; for example, "06/10
            // 10:30:15" becomes "06101030".
            String updateDate = format.format(Objects.requireNonNull(new SimpleDateFormat("MM/dd HH:mm:ss", Locale.getDefault())
                    .parse(updateTextView.getText().toString())));
            estimateLayout.setVisibility(View.VISIBLE);
            // The first four characters of that string hold the month and day.
            String curYear = updateDate.substring(0, 4);
            String item1 = data.datetime.substring(4, 8);
            String item2 = data.datetime.substring(8, 12);
            estimateTextView.setText("--");
            // The row is hidden when characters 4 to 7 of `data.datetime` differ from the
            // displayed month and day, or when characters 8 to 11 equal "1330".
            if (!item1.equals(curYear)) {
                estimateLayout.setVisibility(View.GONE);
            } else if (item2.equals("1330")) {
                estimateLayout.setVisibility(View.GONE);
            } else {
                // An empty volume string shows "--"; any other value must parse as a float and is
                // shown with two decimals. For example, "1234.5" is shown as "1234.50".
                if (data.volume.isEmpty()) {
                    estimateTextView.setText("--");
                } else {
                    estimateTextView.setText(String.format("%.2f", Float.parseFloat(data.volume)));
                }
            }
        } catch (Exception e) {
            // Also reached when `parseFloat` fails, so a malformed volume hides the whole row
            // rather than showing partial text.
            estimateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called after both the basic-info tags and the cash-auction tag are updated, so it recomputes
     * the container from all six tags each time.
     */
    private void setTagLayoutVisible() {
        boolean bShow = false;
        if (cashAuctionTag.getVisibility() == View.VISIBLE ||
                divideTag.getVisibility() == View.VISIBLE ||
                alertTag.getVisibility() == View.VISIBLE ||
                noticeTag.getVisibility() == View.VISIBLE ||
                stopTradingTag.getVisibility() == View.VISIBLE ||
                fullCashTag.getVisibility() == View.VISIBLE) {
            bShow = true;
        }
        tagLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
        // Invoked on every call, not only the first one, because showing or hiding the tag row
        // changes the view's height.
        if (getDataListener != null) {
            getDataListener.invoke();
        }
    }

    /**
     * Every color and the price background are reset first, because the same views are reused for
     * each quote and a previous limit or direction color would otherwise remain.
     */
    public void setStockData(RFStock0Data data) {
        int nTextColor = ModelSetting.Factory.getImageOrColor("個股_數值文字_c");
        // The banner's visibility follows `data.試撮` on every quote, in both the 清盤 and the normal
        // branch.
        tryTextView.setVisibility(data.試撮 ? View.VISIBLE : View.GONE);
        priceTextView.setTextColor(nTextColor);
        highTextView.setTextColor(nTextColor);
        lowTextView.setTextColor(nTextColor);
        openTextView.setTextColor(nTextColor);
        singleTextView.setTextColor(nTextColor);
        priceBg.setBackgroundColor(Color.TRANSPARENT);
        // In the 清盤 case every value, including the estimate text, is replaced by "--" and the
        // percent text is emptied; colors stay at the neutral values set above.
        if (data.清盤) {
            priceTextView.setText("--");
            percentTextView.setText("");
            highTextView.setText("--");
            lowTextView.setText("--");
            openTextView.setText("--");
            singleTextView.setText("--");
            totalTextView.setText("--");
            yesterdayTextView.setText("--");
            updateTextView.setText("--");
            estimateTextView.setText("--");
        } else {
            int color;
            // Price, percent, open, high and low are each colored by comparing their own value
            // with the reference price `data.ref`.
            priceTextView.setTextColor(AppUtil.getPriceColor(resource, data.price.floatValue(), data.ref.floatValue()));
            percentTextView.setTextColor(AppUtil.getPriceColor(resource, data.price.floatValue(), data.ref.floatValue()));
            openTextView.setTextColor(AppUtil.getPriceColor(resource, data.open.floatValue(), data.ref.floatValue()));
            highTextView.setTextColor(AppUtil.getPriceColor(resource, data.high.floatValue(), data.ref.floatValue()));
            lowTextView.setTextColor(AppUtil.getPriceColor(resource, data.low.floatValue(), data.ref.floatValue()));
            yesterdayTextView.setTextColor(resource.color平盤());
            priceTextView.setText(data.get(RFMatchField.MatchField.PRICE));
            percentTextView.setText(AppUtil.getDiffStringByPrice(data.price.floatValue(), data.ref.floatValue()));
            // A zero high, low, open, volume or total is shown as "--" instead of "0".
            highTextView.setText(data.high.floatValue() == 0 ? "--" : data.get(RFStock0Data.Stock0Field.HIGH));
            lowTextView.setText(data.low.floatValue() == 0 ? "--" : data.get(RFStock0Data.Stock0Field.LOW));
            openTextView.setText(data.open.floatValue() == 0 ? "--" : data.get(RFMatchField.MatchField.OPEN));
            singleTextView.setText(data.volume.longValue() == 0 ? "--" : data.get(RFMatchField.MatchField.VOLUME));
            totalTextView.setText(data.total.longValue() == 0 ? "--" : data.get(RFMatchField.MatchField.TOTAL));
            yesterdayTextView.setText(data.get(RFStock0Data.Stock0Field.REF));
            // The single-trade volume color depends on whether the price is nearer the best sell
            // or the best buy; a tie goes to color漲. For example, with price 10.05, bestSell 10.05
            // and bestBuy 10.00, the sell distance of 0 is below 0.05, so color漲 is used.
            if (Math.abs(data.price.floatValue() - data.bestSell.floatValue()) <= Math.abs(data.price.floatValue() - data.bestBuy.floatValue())) {
                color = resource.color漲();
            } else {
                color = resource.color跌();
            }
            if (data.volume.longValue() == 0) {
                singleTextView.setTextColor(nTextColor);
            } else {
                singleTextView.setTextColor(color);
            }
            // Hitting `max` or `min` overrides the color chosen above, even when the volume is
            // zero.
            if (data.price.equals(data.max)) {
                singleTextView.setTextColor(resource.color漲());
            } else if (data.price.equals(data.min)) {
                singleTextView.setTextColor(resource.color跌());
            }

            // The limit background is only considered when both `max` and `min` are non-zero, so a
            // quote without limits keeps the transparent background set earlier.
            if (data.max.floatValue() != 0 && data.min.floatValue() != 0) {
                if (data.price.equals(data.min)) {//跌停
                    priceBg.setBackground(drawableUtil.get跌停Bg());
                    priceTextView.setTextColor(Color.WHITE);
                    percentTextView.setTextColor(Color.WHITE);
                } else if (data.price.equals(data.max)) {//漲停
                    priceBg.setBackground(drawableUtil.get漲停Bg());
                    priceTextView.setTextColor(Color.WHITE);
                    percentTextView.setTextColor(Color.WHITE);
                }
            }

            try {
                SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.getDefault());
                // The TIME field is read as "yyyyMMddHHmmss" and shown as "MM/dd HH:mm:ss";
                // `setEstimate` later parses this shown text, so the two formats must stay in
                // step.
                Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(data.get(RFMatchField.MatchField.TIME));
                updateTextView.setText(format.format(Objects.requireNonNull(date)));
            } catch (Exception e) {
                updateTextView.setText("-");
                e.printStackTrace();
            }
        }
        // Runs after the texts are set, so its check sees the estimate text as this quote left it.
        resetHeight();
    }

    private void refreshStock0(RFStock0Data stock0data) {
        RFStock0Data data = stock0data;
        //集合競價
        if (data != null && data.isValid() && productSymbol.no.equals(data.stockNo)) {
            /////////////////集合競價////////////////////
            boolean bIsCashAuction = false;
            // `kkmm` must be a plain integer string; a non-numeric value throws here, outside any
            // catch in this method. For example, "1030" gives 1030, which lies in the range below.
            int first = Integer.parseInt(data.kkmm);
            // The tag needs both conditions: the time value from 900 up to but not including 1325,
            // and the trading session equal to 集合競價.
            if (first >= 900 && first < 1325 && data.tradingSession == CETradingSession.集合競價) {
                bIsCashAuction = true;
            }
            ///////////集合競價///////////
            if (bIsCashAuction) {
                // Showing the cash-auction tag hides `alertTag`, but `setBasicInfo` sets
                // `alertTag` again from the symbol, so whichever of the two runs last decides it.
                cashAuctionTag.setVisibility(View.VISIBLE);
                alertTag.setVisibility(View.GONE);
            } else {
                cashAuctionTag.setVisibility(View.GONE);
            }
            // Refreshes the tag container before the quote values are drawn, which also fires the
            // height callback on every valid quote.
            setTagLayoutVisible();
            try {
                setStockData(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fires the callback at most once per `start()`: as soon as the estimate text is non-empty, or
     * immediately for ETF and is興櫃 symbols. Until then, each quote checks again.
     */
    private void resetHeight() {
        // 首次取得資料時通知一次
        if (getDataListener != null && isFirstTime) {
            if (!estimateTextView.getText().toString().isEmpty() ||
                    (productSymbol.isETF || is興櫃)) {
                getDataListener.invoke();
                isFirstTime = false;
            }
        }
    }
}
