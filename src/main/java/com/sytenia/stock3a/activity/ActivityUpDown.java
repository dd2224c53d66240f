/*
 * Drives the up/down ranking screen on top of the base chart activity. It supplies the row helper
 * that binds each symbol row to live data, handles sort header clicks, and ties every stream to
 * the activity lifecycle. When a row binds, the helper drops that holder's old subscriptions and
 * opens three new ones: a real-time quote over the websocket, an order-structure poll every 30
 * seconds, and a one-time history fetch. A sort click either redisplays the given order or asks
 * the data source for a sorted list, which comes back through ResultConsumer into refreshStocks.
 * onResume creates the websocket getter and connects the view, and onPause disconnects it and
 * clears pending sort loads.
 */
package com.sytenia.stock3a.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.logic.client.RxLogicHttpClient;
import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;
import com.sytenia.stock3a.object.favorite.MyDataSourceRequired;
import com.sytenia.stock3a.object.kf.tools.WebsocketGetter;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.basechart.base.SortItemView;
import com.talrevex.basechart.view.updown.UpDownActivityView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.network.rxhttp.method.TransformerHolder;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFSymbolName;
import com.talrevex.starwave_meta.tools.WhenDispose;
import com.talrevex.starwave_meta.tools.mmap.PollingHelper;
import com.talrevex.starwave_meta.tools.mmap.RxReuse;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.ui.LifecycleFlowableConverter;
import app.ui.ViewStreams;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

public class ActivityUpDown extends com.talrevex.basechart.activity.ActivityUpDown {
    /**
     * Base for the kind codes passed to ResultConsumer, FavoriteUpdateConsumer and
     * FavouriteClickHandler; adding 0, 1 or 2 picks the branch those classes run.
     */
    public static final int NO_FLAG = 0;

    /**
     * Same object as this, so inner classes and listeners can pass the activity without writing
     * ActivityUpDown.this.
     */
    public final ActivityUpDown self = this;
    /**
     * Holds only the pending sorted-list load. It is cleared before each new sort and on pause, so
     * an older result cannot overwrite a newer order, and clearing keeps it usable after resume.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MyDataSourceRequired dataSource = new MyDataSourceRequired();
    /**
     * Null until the first onResume. Rows bound while it is null get no live subscriptions, only
     * the symbol and the click handler.
     */
    public WebsocketGetter websocketGetter;

    /**
     * One helper per activity; createHelper hands out this same instance every time.
     */
    public final UpDownActivityView.UpDownViewHolderHelper helper = new ViewHolderHelper();

    public final class ViewHolderHelper implements UpDownActivityView.UpDownViewHolderHelper {
        /**
         * 取得所屬的 Activity
         */
        public ActivityUpDown getActivity() {
            return ActivityUpDown.this;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder() {
            return new FavoriteViewHolder(self);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     RFSymbolName item,
                                     int position) {
            // Looks the row's symbol up in the app-wide stock info loader; its no field keys every
            // request below.
            final ProductSymbol symbol = (ProductSymbol) AppApplication.stockInfoLoader.safeGet(item.symbol);

            FavoriteViewHolder favouriteViewHolder = (FavoriteViewHolder) holder;

            // Holders are recycled, so the subscriptions for the symbol this holder showed before
            // must be disposed first, or their updates would keep writing that old symbol's data
            // into this row.
            if (favouriteViewHolder.disposables != null) {
                favouriteViewHolder.disposables.dispose();
            }

            // All three streams below are moved to the main thread and bound to the activity
            // lifecycle, and their errors go to RxJava's default error consumer.
            if (websocketGetter != null) {
                // 及時報價
                Disposable disposableStockData = ((ObservableSubscribeProxy) ViewStreams.onMainThread(
                        websocketGetter.flowWithConnection(new StockDataFunction(symbol)))
                        .as(new LifecycleFlowableConverter(self)))
                        .subscribe(new ResultConsumer(favouriteViewHolder, NO_FLAG + 2), Functions.ERROR_CONSUMER);

                // 委託結構 (每30秒)
                final String CID_SELL_BUY = "sellbuy";
                // Names this poll per symbol: for symbol no "2330" the id is "cid/sellbuy/2330",
                // and the same id goes to both RxReuse.join and the 30-second PollingHelper.
                String cid = String.format("cid/%s/%s", CID_SELL_BUY, symbol.no);
                // Failed requests are retried as PredicateHolder.retryPredicate allows, and each
                // poll result reaches FavoriteUpdateConsumer with kind 0.
                Disposable disposableSellBuy = ((ObservableSubscribeProxy) ViewStreams.onMainThread(RxReuse.join(cid,
                        RxOwlHttpClient
                                .getInstance()
                                .api.getSellBuy(symbol.no)
                                .retry(PredicateHolder.retryPredicate())
                                .as(PollingHelper.AfterSec30(cid, RFSellBuyField.class))
                ))
                        .as(new LifecycleFlowableConverter(self)))
                        .subscribe(new FavoriteUpdateConsumer(self, favouriteViewHolder, NO_FLAG + 0), Functions.ERROR_CONSUMER);


                // Stock info is fetched once per bind. The Single becomes a Flowable so it can go
                // through the same onMainThread and lifecycle chain.
                Disposable disposable2 = ((ObservableSubscribeProxy) ViewStreams.onMainThread(RxLogicHttpClient.getApi()
                        .getHistory(symbol.no, "1")
                        .toFlowable())
                        .as(new LifecycleFlowableConverter(self)))
                        .subscribe(new FavoriteUpdateConsumer(self, favouriteViewHolder, NO_FLAG + 1), Functions.ERROR_CONSUMER);


                // Kept on the holder so the next bind of this holder can dispose all three streams
                // together.
                favouriteViewHolder.disposables = new CompositeDisposable(
                        disposableStockData, disposableSellBuy, disposable2
                );
            }

            // The symbol is bound whether or not live streams were opened above.
            favouriteViewHolder.bindSymbol(symbol);
            favouriteViewHolder.binding.changeIcon.setVisibility(View.GONE);

            // Kind 1 makes a click open the stock page with every symbol in the current list,
            // starting at this row's symbol.
            favouriteViewHolder.itemView.setOnClickListener(
                    new FavouriteClickHandler(NO_FLAG + 1, this, symbol));
        }
    }

    public static UpDownActivityView getUpDownView(ActivityUpDown activityUpDown) {
        return activityUpDown.view;
    }

    /**
     * Returns the same field as getUpDownView.
     */
    public static UpDownActivityView getView(ActivityUpDown activityUpDown) {
        return activityUpDown.view;
    }

    public final UpDownActivityView.SortClickListener listener =
            new UpDownActivityView.SortClickListener() {
                @Override
                public void onSortClick(int sortFlag, String sortKey,
                                        List<RFSymbolName> items, SortItemView.Status status) {
                    // The items are converted to BaseStockData by symbol only, since that is what
                    // loadSortedStocks takes.
                    List<BaseStockData> baseStockDataList = new ArrayList<>();

                    for (RFSymbolName rfSymbolName : items) {
                        baseStockDataList.add(new BaseStockData(rfSymbolName.symbol));
                    }

                    // Status None means sorting was switched off, so the items are shown again in
                    // the order given, with no request.
                    if (status == SortItemView.Status.None) {
                        getView(ActivityUpDown.this).refreshRecycleView(items);
                    } else {
                        // An empty list sends no request and leaves the view as it is.
                        if (items.size() > 0) {
                            boolean isAscending = status == SortItemView.Status.Ascending;
                            // Cancels any sort load still running, so only the latest sort click
                            // updates the list.
                            disposables.clear();
                            // The single goes through the shared transformer and is auto-disposed
                            // with the activity. Its List<BaseStockData> result goes to
                            // ResultConsumer kind 1, which calls refreshStocks.
                            Disposable loadSortedStocksDisposable = dataSource
                                    .loadSortedStocks(baseStockDataList, isAscending, sortKey)
                                    .compose(TransformerHolder.singleTransformer())
                                    .as(WhenDispose.autoDispose(ActivityUpDown.this))
                                    .subscribe(new ResultConsumer(ActivityUpDown.this, NO_FLAG + 1));
                            disposables.add(loadSortedStocksDisposable);
                        }
                    }

                }
            };

    /**
     * 刷新清單股價
     *
     * @param list 股票清單
     */
    public final void refreshStocks(List<BaseStockData> list) {
        // Rebuilds view items that carry only the symbol number, in the order of list, so a sorted
        // result becomes the row order.
        List<RFSymbolName> filterList = new ArrayList<>();
        for (BaseStockData data : list) {
            RFSymbolName rfSymbolName = new RFSymbolName();
            rfSymbolName.symbol = data.stock_no;
            filterList.add(rfSymbolName);
        }
        getView(ActivityUpDown.this).refreshRecycleView(filterList);
    }

    @Override
    public final UpDownActivityView.UpDownViewHolderHelper createHelper() {
        return helper;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the view's connection while the screen is hidden; view.connect in onResume
        // restores it.
        view.disConnect();

        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A new getter is made on each resume, before the view connects, so any bind from then on
        // sees a non-null getter.
        websocketGetter = new WebsocketGetter(self, this);

        view.setSortClickListener(listener);

        view.connect();
    }
}
