/*
 * Shows a simple intraday trend chart for the TWSE market index, drawn in the 指數簡易即時_相對 or
 * 指數簡易即時_對切 style chosen by a constructor flag. connect subscribes to the index's match stream,
 * shows a progress indicator on subscribe and dismisses it after each item and when the stream
 * ends; each item is passed through refreshMatchInfo into the chart. disconnect disposes the
 * subscription, and the static methods expose the same stages as standalone calls.
 */
package com.talrevex.basechart.view.taiex;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talrevex.basechart.R;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.chart.view.base.ModelTrendView;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CEMarketIndex;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class TaiexTrendView extends ModelTrendView {
    private CompositeDisposable disposes;

    public void connect(RxGatewayStarwave rxGatewayStarwave) {
        ProductSymbol twseMarket = new ProductSymbol(CEMarketIndex.TWSE);
        // A new container is made on every connect because disconnect disposes the old one, and a
        // disposed container cannot take new subscriptions.
        disposes = new CompositeDisposable();
        disposes.add(rxGatewayStarwave.stock0_match(twseMarket)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::showProgress)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterNext(TaiexTrendView::hideProgressAfterNext)
                .doFinally(TaiexTrendView::hideProgress)
                .subscribe(this::refreshMatchInfo, Functions.ERROR_CONSUMER));
    }

    public void disconnect() {
        if (disposes != null) {
            // Disposing and then nulling makes a second disconnect do nothing.
            disposes.dispose();
            disposes = null;
        }
    }

    public TaiexTrendView(Context context) {
        super(context);
        init(false);
    }

    public TaiexTrendView(Context context, boolean remarkPercentage) {
        super(context);
        init(remarkPercentage);
    }

    public TaiexTrendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(false);
    }

    private void init(boolean remarkPercentage) {
        setTrendViewType(remarkPercentage ? Type.指數簡易即時_相對 : Type.指數簡易即時_對切);
        // Only the relative style sets a rising gradient; its falling gradient colours are set to
        // 0, the fully transparent colour int.
        if (remarkPercentage) {
            riseGradientStartColor = ContextCompat.getColor(mContext, R.color.taiex_trend_relative_start);
            riseGradientEndColor = ContextCompat.getColor(mContext, R.color.taiex_trend_relative_end);
            fallGradientStartColor = fallGradientEndColor = 0;
        }
    }

    private void showProgress(Subscription subscription) throws Exception {
        ProgressUtil.getInstance().show(mContext);
    }

    private static void hideProgressAfterNext(ExtendsMatchData model) throws Exception {
        ProgressUtil.getInstance().dismiss();
    }

    private static void hideProgress() throws Exception {
        ProgressUtil.getInstance().dismiss();
    }

    // Entry points used by the extracted consumers (TaiexTrendConsumer, ViewErrorConsumer,
    // StockPageAction); they do what connect's stages do.
    public static void showProgressOnSubscribe(TaiexTrendView view, Subscription subscription) {
        ProgressUtil.getInstance().show(view.mContext);
    }

    public static void applyMatchInfo(TaiexTrendView view, ExtendsMatchData model) {
        view.refreshMatchInfo(model);
    }

    public static void dismissProgressOnNext(ExtendsMatchData model) {
        ProgressUtil.getInstance().dismiss();
    }

    public static void dismissProgressOnFinally() {
        ProgressUtil.getInstance().dismiss();
    }

    private void refreshMatchInfo(ExtendsMatchData model) {
        if (model == null) {
            return;
        }
        // The chart gets owl data only when the bar entry for 1 and the average result are both
        // present; otherwise it is given null.
        if (model.getKBars().get(1) != null && model.getAvgData().result != null) {
            setItemOwlData((RFOwlData) model.getKBars().get(1));
        } else {
            setItemOwlData(null);
        }
    }
}
