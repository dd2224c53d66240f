/*
 * Shows one product's news list inside the stock page: start() fetches the product's news over the
 * meta API and onNewsTopic hands the parsed table to the inherited list adapter on the main
 * thread. Each start first calls release(), so only the newest request can reach the list, and
 * release() is also how the host stops a pending request. The other StockSubView hooks do nothing
 * here, and the view reports no container and no scrolling.
 */
package com.talrevex.basechart.view.news;

import android.content.Context;

import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.basechart.view.taiex.TwseNewsView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.tools.methods.Method0;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 個股「新聞」頁：該股的新聞列表，列的樣式同大盤快訊，但來源另列一欄。
 */
public class NewsView extends TwseNewsView implements StockSubView {
    private CompositeDisposable disposes;

    public NewsView(Context context) {
        super(context, true);
    }

    @Override
    public void initView() {
    }

    /**
     * Loads the product's news (the latest 999) once per start; an earlier request is dropped.
     */
    @Override
    public void start(RxGatewayStarwave client, ProductSymbol symbol) {
        // The 個股新聞 resources are set up before anything is requested or shown.
        ModelSetting.Factory.initResource(ResourceTag.個股新聞);
        // Disposing the previous subscription first keeps a slower reply for an earlier symbol
        // from overwriting the list of the new one.
        release();
        disposes = new CompositeDisposable();
        // doFinally comes after observeOn, so the progress is hidden on the main thread after
        // success, error or disposal; an error only prints its stack trace and leaves the list as
        // it was.
        disposes.add(RxOwlHttpClient.getInstance().metaApi.getNews(symbol.no, 999)
                .retry(PredicateHolder.retryPredicate())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> onInitData(this, disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(TwseNewsView::hideProgress)
                .subscribe(data -> onNewsTopic(this, data), Throwable::printStackTrace));
    }

    // Entry point used by StockDataConsumer: the news table becomes the list.
    public static void onNewsTopic(NewsView view, RFOwlData data) {
        view.newsAdapter.setList(view.parseNewsList(data));
    }

    @Override
    public void release() {
        // The null check lets release() run before the first start and more than once.
        if (disposes != null) {
            disposes.dispose();
            disposes = null;
        }
    }

    @Override
    public void setDefaultHeight(int contentHeight, int topHeight) {
    }

    @Override
    public void setStatusChangedListener(Method0<Void> listener) {
    }

    @Override
    public void setSubTabName(String subTabName) {
    }

    @Override
    public Object getContainer() {
        return null;
    }

    @Override
    public boolean isScrollable() {
        return false;
    }
}
