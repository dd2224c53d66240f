/*
 * Shows a stock's major-player chip data. start stores the product, loads resources, disposes any
 * earlier subscriptions and fires two table requests in parallel. combineChipData packs the parsed
 * chip rows and the raw price table into a two-element list, and applyChipData unpacks it into
 * setList on the main thread. release clears the product and disposes the subscriptions, so start
 * must run before any request reads productSymbol.
 */
package com.talrevex.basechart.view.major;

import android.content.Context;

import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.chart.item.MajorData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.tools.methods.Method0;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 主力籌碼
 */

public class MajorView extends MajorLayoutHolder implements StockSubView {
    /**
     * Set by start and nulled by release; callChipApi reads its no for both requests, so it must
     * be non-null when they are built.
     */
    private ProductSymbol productSymbol;

    /**
     * Null before start and after release; start replaces it each time, so disposing the old one
     * cancels responses still pending for the previous product.
     */
    private CompositeDisposable disposeList;

    public MajorView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void start(RxGatewayStarwave client, ProductSymbol product) {
        // The old subscriptions are disposed before the new container is made, so a late reply for
        // an earlier product cannot reach setList after this one starts.
        productSymbol = product;

        // 初始化資源
        ModelSetting.Factory.initResource(ResourceTag.個股主力);
        // 釋放畫面上訂閱資訊
        this.releaseDispose();
        // 重新建立一個新的訂閱清單
        this.disposeList = new CompositeDisposable();

        // 籌碼集中渙散
        callChipApi();
    }

    @Override
    public void setStatusChangedListener(Method0<Void> listener) {

    }

    @Override
    public void setSubTabName(String name) {

    }

    @Override
    public boolean isScrollable() {
        return false;
    }

    @Override
    public Object getContainer() {
        return null;
    }

    @Override
    public void setDefaultHeight(int height, int id) {

    }

    @Override
    public void release() {
        super.release();
        productSymbol = null;
        releaseDispose();
    }

    /**
     * 籌碼集中渙散
     */
    private void callChipApi() {
        // zip waits for both tables; if either request fails, the error goes to
        // Functions.ERROR_CONSUMER and setList is not called. Work runs on the io scheduler and
        // the result is delivered on the Android main thread, where setList touches views.
        disposeList.addAll(
                Single.zip(
                        RxOwlHttpClient.getInstance().metaApi.getTable(
                                CEOwlTable.籌碼集中渙散_主力買賣超_個股多期.tableId, productSymbol.no, 999),
                        RxOwlHttpClient.getInstance().metaApi.getTable(
                                CEOwlTable.個股日K.tableId, productSymbol.no, 999),
                        this::combineChipData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::applyChipData, Functions.ERROR_CONSUMER)
        );
    }

    // Entry point of the consumer dispatch class.
    public static void onUpdateData(MajorView view, List list) {
        // Static hook that forwards to applyChipData, so the list must have the same two-element
        // shape that combineChipData builds.
        view.applyChipData(list);
    }

    /**
     * Position matters: index 0 holds the parsed chip list and index 1 the raw price table,
     * because applyChipData casts by position.
     */
    public List combineChipData(RFOwlData chipData, RFOwlData priceData) throws Exception {
        // chipData = 籌碼, priceData = 股價
        List list = new ArrayList<>();
        list.add(parseMajorData(chipData));
        list.add(priceData);
        return list;
    }

    /**
     * Reads columns 0, 5, 6, 8 and 10 of each row, one MajorData per row. A row with fewer than 11
     * columns throws inside the inner try, yet its partly filled entry is still added. If getData
     * itself throws, the outer catch returns the rows built so far.
     */
    private List<MajorData> parseMajorData(RFOwlData data) {
        List<MajorData> list = new ArrayList<>();

        try {
            List<ArrayList<String>> majorList = data.getData();
            for (int j = 0; j < majorList.size(); j++) {
                MajorData majorData = new MajorData();

                try {
                    ArrayList<String> item = majorList.get(j);
                    majorData.date = item.get(0);
                    majorData.majorSellBuy = item.get(5);
                    majorData.sellBuyCounts = item.get(6);
                    majorData.fiveDayChipPercent = item.get(8);
                    majorData.twentyDayChipPercent = item.get(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(majorData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void applyChipData(List list) {
        // Unchecked casts by position; a list of any other shape throws ClassCastException here.
        setList((List<MajorData>) list.get(0), (RFOwlData) list.get(1));
    }

    /**
     * The null check lets this run before start or twice in a row, as release and start both call
     * it.
     */
    private void releaseDispose() {
        if (disposeList != null) {
            disposeList.dispose();
            disposeList = null;
        }
    }
}
