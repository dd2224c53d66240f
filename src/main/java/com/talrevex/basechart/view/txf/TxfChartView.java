/*
 * Builds a card with a title view that shows the latest ratio, a row of two labelled figures, and
 * a TxfChart below. connect requests two 60-row tables in parallel, zips them through a
 * CallbackRouter and subscribes a StockDataConsumer. The static dispatch methods are how such
 * callback classes reach mapping and refreshView. mapping builds the chart items and also stores
 * three header strings in fields that refreshView later shows, so mapping must run first.
 * disConnect disposes the subscriptions that connect added.
 */
package com.talrevex.basechart.view.txf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.sytenia.stock3a.adapter.CallbackRouter;
import com.sytenia.stock3a.object.down.StockDataConsumer;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.stockchip.StockInfoDialog;
import com.talrevex.basechart.view.taiex.TwseTitleView;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.TransformerHolder;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TxfChartView extends BaseLinearLayout {

    /**
     * These are set by mapping from row 0 of the ratio table and read by refreshView. They stay
     * null until mapping runs.
     */
    private String multiEmptyPercent;
    private String multiValue;
    private String emptyValue;

    //畫面元件
    private TwseTitleView twseTitleView;
    private TxfChart txfChart;
    private TextView multiValueText;
    private TextView emptyValueText;
    /**
     * A new instance is created on each connect, and disConnect clears it.
     */
    private CompositeDisposable disposable;

    public TxfChartView(Context context) {
        super(context, ResourceTag.大盤_小台散戶多空比);
        initView();
    }

    //供回呼類別呼叫 refreshView
    public static void dispatchRefresh(TxfChartView view, List list) {
        view.refreshView(list);
    }

    //供回呼類別呼叫 mapping
    public static List dispatchMapping(TxfChartView view, RFOwlData owlData, RFOwlData stockData) {
        return view.mapping(owlData, stockData);
    }

    private void initView() {
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The call order fixes the top-to-bottom order of the title, the figure row and the chart.
        setTitle();
        setRetailInvestorsLayout();
        setTxfChart();
    }

    /**
     * Only a value that parses above 0 gets a "+" in refreshView. Negatives keep their own "-",
     * and zero, null or unparsable text gets no sign.
     */
    private boolean isRise(String price) {
        try {
            return Float.parseFloat(price) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private List<TxfData> mapping(RFOwlData owlData, RFOwlData stockData) {
        List<TxfData> temp = new ArrayList<>();
        List<String> target = (List<String>) owlData.getData().get(0);

        multiEmptyPercent = owlData.get("散戶小台多空比", target);
        multiValue = owlData.get("散戶小台多單", target);
        emptyValue = owlData.get("散戶小台空單", target);

        // Rows are paired by position, so the close from row x of stockData joins the date and
        // ratio from row x of owlData. A missing row, or a column name that indexOf cannot find
        // (-1), throws inside the try, and that row is skipped. The list can therefore hold fewer
        // than 60 items.
        for (int x = 0; x < 60; x++) {
            try {
                List<String> source = (List<String>) owlData.getData().get(x);
                List<String> stock = (List<String>) stockData.getData().get(x);
                TxfData data = new TxfData();
                data.date = source.get(0);
                data.percent = source.get(owlData.getTitle().indexOf("散戶小台多空比"));
                data.closePrice = stock.get(stockData.getTitle().indexOf("收盤價"));
                temp.add(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    public void refreshView(List<TxfData> txfDataList) {
        // This needs a non-empty list. Item 0 is read before txfChart.setData reverses the list,
        // and its yyyyMMdd date is shown as MMdd. If parsing fails, characters 4 to 7 are used
        // instead.
        String date = txfDataList.get(0).date;
        SimpleDateFormat input = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat output = new SimpleDateFormat("MMdd");
        try {
            date = output.format(input.parse(date));
        } catch (Exception e) {
            date = date.substring(4, 8);
        }
        twseTitleView.setUpdateText(String.format("%s 更新", date));
        // For example, a ratio of 12.5 shows as +12.5% and -3.1 as -3.1%. The raw string is passed
        // as well.
        twseTitleView.setValueText(String.format("%s%s%%", isRise(multiEmptyPercent)?"+":"", multiEmptyPercent), multiEmptyPercent);

        multiValueText.setText(multiValue);
        emptyValueText.setText(emptyValue);
        // This call must stay last, because setData reverses the list and would put a different
        // item at index 0 for the read above.
        txfChart.setData(txfDataList);
    }

    private void setRetailInvestorsLayout() {
        // From left to right the row holds a bordered color漲 label with its value text, then a
        // bordered color跌 label with its value text. The value texts stay empty until refreshView
        // fills them.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        baseView.addView(linearLayout, params1);

        LinearLayoutCompat.LayoutParams params_tv1 = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        params_tv1.setMargins(
                Utils.convertDpToPixel(10f, mContext), Utils.convertDpToPixel(10f, mContext),
                Utils.convertDpToPixel(5f, mContext), Utils.convertDpToPixel(10f, mContext));

        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setColor(Color.TRANSPARENT);
        drawable1.setCornerRadius(Utils.convertDpToPixel(4f, mContext));
        drawable1.setStroke(Utils.convertDpToPixel(1f, mContext), resource.color漲());
        TextView textView1 = new TextView(mContext);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView1.setTextColor(resource.color漲());
        textView1.setBackground(drawable1);
        textView1.setPadding(
                Utils.convertDpToPixel(8f, mContext), Utils.convertDpToPixel(2f, mContext),
                Utils.convertDpToPixel(8f, mContext), Utils.convertDpToPixel(2f, mContext));
        textView1.setText("散戶多單");
        linearLayout.addView(textView1, params_tv1);

        ModelSetting.Style.setBoldText(textView1);
        ModelSetting.Style.setBoldStroke(mContext, textView1, resource.color漲());

        LinearLayoutCompat.LayoutParams params_tv2 = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        params_tv2.setMargins(0, Utils.convertDpToPixel(10f, mContext), 0, Utils.convertDpToPixel(10f, mContext));
        multiValueText = new TextView(mContext);
        multiValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        multiValueText.setTextColor(resource.color漲());
        linearLayout.addView(multiValueText, params_tv2);

        ModelSetting.Style.setBoldText(multiValueText);

        LinearLayoutCompat.LayoutParams params_tv3 = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        // The 20dp left margin separates the second label pair from the first.
        params_tv3.setMargins(
                Utils.convertDpToPixel(20f, mContext), Utils.convertDpToPixel(10f, mContext),
                Utils.convertDpToPixel(5f, mContext), Utils.convertDpToPixel(10f, mContext));

        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(Color.TRANSPARENT);
        drawable2.setCornerRadius(Utils.convertDpToPixel(4f, mContext));
        drawable2.setStroke(Utils.convertDpToPixel(1f, mContext), resource.color跌());
        TextView textView2 = new TextView(mContext);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView2.setTextColor(resource.color跌());
        textView2.setBackground(drawable2);
        textView2.setPadding(
                Utils.convertDpToPixel(8f, mContext), Utils.convertDpToPixel(2f, mContext),
                Utils.convertDpToPixel(8f, mContext), Utils.convertDpToPixel(2f, mContext));
        textView2.setText("散戶空單");
        linearLayout.addView(textView2, params_tv3);

        ModelSetting.Style.setBoldText(textView2);
        ModelSetting.Style.setBoldStroke(mContext, textView2, resource.color跌());

        LinearLayoutCompat.LayoutParams params_tv4 = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        params_tv4.setMargins(0, Utils.convertDpToPixel(10f, mContext), 0, Utils.convertDpToPixel(10f, mContext));
        emptyValueText = new TextView(mContext);
        emptyValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyValueText.setTextColor(resource.color跌());
        linearLayout.addView(emptyValueText, params_tv4);

        ModelSetting.Style.setBoldText(emptyValueText);
    }

    private void setTitle() {
        //畫面 title
        twseTitleView = new TwseTitleView(mContext, "小台散戶多空比");
        twseTitleView.setMoreListener(null);

        //資訊按鈕(問號符號)
        twseTitleView.setInfoClickListener(new DelayClickListener(1000) {
            @Override
            public void onNClick(View v) {
                new StockInfoDialog(TxfChartView.this.mContext).popUpTxfChartInfo();
            }
        });

        baseView.addView(twseTitleView);
    }

    private void setTxfChart() {
        //畫面線圖
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(185f, mContext));
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        params2.setMargins(
                Utils.convertDpToPixel(10f, mContext),
                0,
                Utils.convertDpToPixel(10f, mContext),
                Utils.convertDpToPixel(10f, mContext));
        // The chart gets a fixed 185dp height, and TxfChart derives its row spacing from the
        // measured height.
        txfChart = new TxfChart(mContext);
        baseView.addView(txfChart, params2);
    }

    public void connect() {
        // The resources for this card's tag are initialised on each connect, before the requests
        // start.
        ModelSetting.Factory.initResource(ResourceTag.大盤_小台散戶多空比);

        disposable = new CompositeDisposable();
        // Both requests ask for 60 rows, matching mapping's 60-row loop and the chart's 60 bar
        // slots. Single.zip emits only after both succeed. An error from either ends the pair
        // without calling the zipper. AutoDispose ends the subscription on ON_PAUSE, so mContext
        // must be a LifecycleOwner or connect throws ClassCastException.
        disposable.add(((SingleSubscribeProxy) Single.zip(
                RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.台指期籌碼日報_TXF.tableId, "TXF", 60),
                RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.個股日K.tableId, "Y9999", 60),
                new CallbackRouter(this, 28))
                .compose(TransformerHolder.singleTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) mContext, Lifecycle.Event.ON_PAUSE))))
                .subscribe(new StockDataConsumer(this, 11)));
    }

    public void disConnect() {
        // This needs a prior connect. Afterwards disposable is null, so a second disConnect
        // without a new connect throws NullPointerException.
        disposable.dispose();
        disposable = null;
    }
}
