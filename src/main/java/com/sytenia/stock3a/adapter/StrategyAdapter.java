/*
 * Drives a list of stock rows, where each row is a FavoriteViewHolder for one ProductSymbol, and
 * ties each row's live subscriptions to the lifecycle owner. Binding a row first clears that
 * holder's earlier subscriptions. Then, if a websocket getter is set, it subscribes to the row's
 * quote, sell/buy split and history, plus trend polling in limit mode. The selections map, keyed
 * by symbol number, decides whether a row is collapsed or expanded. Expanded rows add report and
 * OHLC subscriptions and a touch listener that locks scrolling, and recycling a holder clears its
 * subscriptions.
 */
package com.sytenia.stock3a.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.databinding.ItemStockFavorBinding;
import com.sytenia.stock3a.logic.client.RxLogicHttpClient;
import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;
import com.sytenia.stock3a.object.kf.tools.WebsocketGetter;
import com.sytenia.stock3a.object.strategy.StrategyLinearLayoutManager;
import com.talrevex.basechart.client.RxPollings;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.SellBuyLoader;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.ui.ViewStreams;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class StrategyAdapter extends RecyclerView.Adapter {
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @SuppressLint({"ClickableViewAccessibility"})
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ProductSymbol productSymbol;
        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) viewHolder;

        // The row's symbol is looked up again through stockInfoLoader by its number, and the
        // streams and bindSymbol use that result. Selections stay keyed by the raw item's number.
        productSymbol = AppApplication.stockInfoLoader.safeGet(((ProductSymbol) this.items.get(i)).no);

        // A rebound holder may still carry streams for the row it showed before, and clearing them
        // first stops stale data landing in this row. clear keeps the composite usable for the
        // adds that follow.
        if (favoriteViewHolder.disposables != null) {
            favoriteViewHolder.disposables.clear();
        }
        // Without a websocket getter no stream starts, and the row shows only what bindSymbol and
        // the layout code below set.
        if (this.websocketGetter != null) {
            String no = productSymbol.no;
            Consumer<Throwable> onError = Functions.ERROR_CONSUMER;
            Disposable[] disposables = new Disposable[3];
            // Each stream is bound to the lifecycle owner and delivered on the main thread. The
            // quote arrives through the connection, with RxStockFunction type 0 mapping the
            // gateway to its stock0 request.
            disposables[0] = ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(this.lifecycleOwner, ViewStreams.onMainThread(this.websocketGetter.flowWithConnection(new RxStockFunction(0, productSymbol))))).subscribe(new StrategyQuoteConsumer(this, favoriteViewHolder), onError);
            disposables[1] = ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(this.lifecycleOwner, ViewStreams.onMainThread(SellBuyLoader.getInstance().get(AppApplication.stockInfoLoader.safeGet(no))))).subscribe(new FavoriteBindAction(this, favoriteViewHolder, 0), onError);
            // History is requested with argument 1 and bound by FavoriteBindAction type 1. The
            // sell/buy split above uses type 0.
            disposables[2] = ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(this.lifecycleOwner, ViewStreams.onMainThread(RxLogicHttpClient.getApi().getHistory(no, "1").toFlowable()))).subscribe(new FavoriteBindAction(this, favoriteViewHolder, 1), onError);
            favoriteViewHolder.disposables.addAll(disposables);
            // Trend polling runs only in limit mode. StrategyTrendConsumer clears its data while the
            // latest quote is 試撮.
            if (favoriteViewHolder.isLimitMode()) {
                favoriteViewHolder.disposables.addAll(((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(this.lifecycleOwner, ViewStreams.onMainThread(RxPollings.trend(productSymbol).map(new ApiResultMapper(0))))).subscribe(new StrategyTrendConsumer(this, favoriteViewHolder)));
            }
        }
        favoriteViewHolder.bindSymbol(productSymbol);
        // The listeners are created anew on every bind, so the positions they hold match the items
        // as bound.
        favoriteViewHolder.itemView.setOnClickListener(new ItemClickListener(this, i, productSymbol));
        ItemStockFavorBinding itemStockFavorBinding = favoriteViewHolder.binding;
        itemStockFavorBinding.changeIcon.setOnClickListener(new SelectToggleListener(this, i, 0));
        // A missing or false flag means the row is collapsed. With selections {2330: true}, only
        // the row whose item number is 2330 takes the expanded branch.
        Boolean bool = (Boolean) this.selections.get(((ProductSymbol) this.items.get(i)).no);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) itemStockFavorBinding.contentLayout.getLayoutParams();
        // Collapsed row: wide ratio, with the detail views set to GONE.
        if (bool == null || !bool.booleanValue()) {
            layoutParams.dimensionRatio = "300:116";
            itemStockFavorBinding.contentLayout.setLayoutParams(layoutParams);
            itemStockFavorBinding.changeIcon.setImageResource(R.mipmap.icon_switch);
            itemStockFavorBinding.subview.setVisibility(View.GONE);
            itemStockFavorBinding.subDivider.setVisibility(View.GONE);
            itemStockFavorBinding.medium.setVisibility(View.GONE);
        } else {
            layoutParams.dimensionRatio = "90:116";
            itemStockFavorBinding.contentLayout.setLayoutParams(layoutParams);
            itemStockFavorBinding.changeIcon.setImageResource(R.mipmap.icon_switch_up);
            itemStockFavorBinding.subview.setVisibility(View.VISIBLE);
            itemStockFavorBinding.subDivider.setVisibility(View.VISIBLE);
            itemStockFavorBinding.medium.setVisibility(View.VISIBLE);
            final String no2 = productSymbol.no;
            // Single.zip emits once, and only after all three table requests succeed.
            // CallbackRouter combines the three results before FavoriteBindAction binds them for
            // this symbol number.
            favoriteViewHolder.disposables.add(((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(this.lifecycleOwner, ViewStreams.onMainThread(Single.zip(AppApplication.reportApi.getCmoneyData(CEOwlTable.個股季財報資訊.tableId, no2, 1), AppApplication.reportApi.getCmoneyData(CEOwlTable.個股日K.tableId, no2, 1), AppApplication.reportApi.getCmoneyData(CEOwlTable.多股ROE與ROA.tableId, no2), new CallbackRouter(this, 0)).toFlowable()))).subscribe(new FavoriteBindAction(favoriteViewHolder, no2)));
            String no3 = productSymbol.no;
            // OHLC values are requested with argument 90 and bound by FavoriteBindAction type 2.
            favoriteViewHolder.disposables.add(((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(this.lifecycleOwner, ViewStreams.onMainThread(RxLogicHttpClient.getApi().getOhlcValues(no3, "90").toFlowable()))).subscribe(new FavoriteBindAction(this, favoriteViewHolder, 2)));
            // Touches on the medium chart turn list scrolling off until the finger lifts or the
            // gesture is cancelled.
            itemStockFavorBinding.medium.setOnTouchListener(new MultiTouchListener(this, 0));
        }
        favoriteViewHolder.updateVisibility();
    }

    @NonNull
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FavoriteViewHolder(this.context);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) viewHolder;
        // Clearing on recycle stops an off-screen holder from receiving updates until it is bound
        // again.
        super.onViewRecycled(favoriteViewHolder);
        CompositeDisposable compositeDisposable = favoriteViewHolder.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public StrategyAdapter(Context context, LifecycleOwner lifecycleOwner, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.itemClickListener = onItemClickListener;
    }


    /**
     * Copies the new symbols into the same items list and adds a false flag for each number not
     * yet in selections. Existing flags are kept, so an expanded row stays expanded across
     * reloads, and flags for numbers no longer listed stay in the map.
     */
    public final void setItems(ArrayList list2) {
        list2.size();
        ArrayList arrayList = this.items;
        if (arrayList.size() > 0) {
            arrayList.clear();
        }
        arrayList.addAll(list2);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ProductSymbol productSymbol = (ProductSymbol) it.next();
            HashMap hashMap = this.selections;
            if (!hashMap.containsKey(productSymbol.no)) {
                hashMap.put(productSymbol.no, Boolean.FALSE);
            }
        }
        notifyDataSetChanged();
    }

    public final OnItemClickListener itemClickListener;
    /**
     * While this is null, bound rows get no live streams, so it must be set before binding for
     * streams to start.
     */
    public WebsocketGetter websocketGetter;
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final ArrayList items = new ArrayList();
    /**
     * Maps each symbol number to whether its row is expanded. SelectToggleListener's toggle leaves
     * at most one value true.
     */
    public final HashMap selections = new HashMap();
    /**
     * Shared by all rows: the most recent quote from any row. StrategyTrendConsumer reads it.
     */
    public RFStock0Data latestData;
    /**
     * MultiTouchListener type 0 writes scrollEnabled on this, so it must be set before an expanded
     * row is touched.
     */
    public StrategyLinearLayoutManager layoutManager;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }
}
