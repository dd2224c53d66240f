/*
 * Builds the market overview screen: onCreateView adds a TwseView under the base fragment's layout
 * and sets the title bar buttons and click handlers that open overview, news, calendar, search and
 * stock screens, sending non-subscribers to a purchase dialog instead. onResume opens three price
 * streams and a gateway stream through the WebsocketGetter, held in disposables and tied to the
 * lifecycle by AutoDispose, and connects the TwseView's data views; onPause clears those
 * subscriptions and disconnects the views. Both resume and pause rely on onCreateView having set
 * websocketGetter and twseView.
 */
package com.sytenia.stock3a.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.activity.ActivityStock;
import com.sytenia.stock3a.adapter.ApiResultMapper;
import com.sytenia.stock3a.object.down.Down50ListView;
import com.sytenia.stock3a.object.kf.tools.WebsocketGetter;
import com.sytenia.stock3a.view.TwseView;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.fragment.BaseFragment;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.basechart.activity.ActivityCalendar;
import com.talrevex.basechart.activity.ActivityNews;
import com.talrevex.basechart.activity.ActivityTwse;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.FlowableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.rx.ErrorConsumer;
import app.ui.ViewStreams;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Objects;

public class FragmentTwse extends BaseFragment {
    public static final int INITIAL_INDEX = 0;
    /**
     * Collects the subscriptions made in onResume so onPause can cancel them together; clear()
     * keeps the container usable for the next resume.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set as the Down50 list's click listener: subscribers go to the home page with a Bundle
     * holding push_type 2, everyone else gets the purchase dialog.
     */
    public final View.OnClickListener delayClickListener = new DelayClickListener(1000) {
        @Override
        public void onNClick(View view) {
            // Subscription is checked on each click, not once at setup.
            boolean isSubscribe = BaseUtil.isSubscribe(FragmentTwse.this.mContext);
            if (isSubscribe) {
                Bundle b = new Bundle();
                b.putInt("push_type", 2);
                BaseUtil.jumpToHomePage(FragmentTwse.this.mContext, b);
                return;
            }
            BaseUtil.popUpPurchasingDialog(FragmentTwse.this.mContext);
        }
    };
    public TwseView twseView;
    public WebsocketGetter websocketGetter;

    private void initView() {
        // Read once and captured by the search and news handlers, so those two buttons keep this
        // value until the view is created again.
        boolean isSubscribe = BaseUtil.isSubscribe(this.mContext);
        this.mTitleView.setTitle("大盤");
        this.mTitleView.setLeftImageButton(R.mipmap.favorite_search_btn, false, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentTwse.this.onSearchClick(isSubscribe, view);
            }
        });
        this.mTitleView.setRightTextButton("快訊", false, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentTwse.this.onNewsClick(isSubscribe, view);
            }
        });
        this.mTitleView.setRightCenterImageButton(R.mipmap.btn_calendar, false, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentTwse.this.onCalendarClick(view);
            }
        });
        this.mTitleView.initLeftButtonExperienceMode(false, R.mipmap.favorite_lock_search_btn);
        this.mTitleView.initRightButtonExperienceMode(false);
        this.mTitleView.initRightCenterButtonExperienceMode(false);
    }

    public void onSearchClick(boolean isSubscribe, View v) {
        if (isSubscribe) {
            BaseUtil.showStockSearchDialog(this.mContext);
        } else {
            BaseUtil.popUpPurchasingDialog(this.mContext);
        }
    }

    public void onNewsClick(boolean isSubscribe, View v) {
        if (isSubscribe) {
            this.mContext.startActivity(new Intent(this.mContext, ActivityNews.class));
        } else {
            BaseUtil.popUpPurchasingDialog(this.mContext);
        }
    }

    /**
     * The calendar opens without a subscription check, unlike search and news.
     */
    public void onCalendarClick(View view) {
        this.mContext.startActivity(new Intent(this.mContext, ActivityCalendar.class));
    }

    private void setUpClickListeners() {
        this.twseView.taiexOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentTwse.this.openTwseOverview(view);
            }
        });
        this.twseView.otcOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentTwse.this.openOtcOverview(view);
            }
        });
        this.twseView.txfOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentTwse.this.openTxOverview(view);
            }
        });
        // The same lock icon resource is set on each of these four views.
        this.twseView.taiexDataView.setLockerResource(R.mipmap.icon_lock);
        this.twseView.rankView.setLockerResource(R.mipmap.icon_lock);
        this.twseView.industryView.setLockerResource(R.mipmap.icon_lock);
        this.twseView.upDownView.setLockerResource(R.mipmap.icon_lock);
        setupDown50ListView();
    }

    /**
     * The three overview openers differ only in the title extra put on the ActivityTwse intent.
     */
    public void openTwseOverview(View v) {
        Intent intent = new Intent(this.mContext, ActivityTwse.class);
        intent.putExtra("title", getResources().getString(R.string.twse_title));
        this.mContext.startActivity(intent);
    }

    public void openOtcOverview(View v) {
        Intent intent = new Intent(this.mContext, ActivityTwse.class);
        intent.putExtra("title", getResources().getString(R.string.otc_title));
        this.mContext.startActivity(intent);
    }

    public void openTxOverview(View v) {
        Intent intent = new Intent(this.mContext, ActivityTwse.class);
        intent.putExtra("title", getResources().getString(R.string.tx_title));
        this.mContext.startActivity(intent);
    }

    private void setupDown50ListView() {
        Down50ListView down50ListView = this.twseView.down50ListView;
        down50ListView.iconView.setImageResource(R.mipmap.icon_lock);
        down50ListView.onClickListener = this.delayClickListener;
        this.twseView.down50ListView.setItemClickListener(new Down50ListView.ItemClickListener() {
            @Override
            public final void onItemClick(ProductSymbol productSymbol) {
                FragmentTwse.this.onDown50ItemClick(productSymbol);
            }
        });
        boolean isSubscribe = BaseUtil.isSubscribe(this.mContext);
        // 8 and 0 are View.GONE and View.VISIBLE: the lock icon is removed for subscribers and
        // shown otherwise, decided once at setup.
        this.twseView.down50ListView.iconView.setVisibility(isSubscribe ? 8 : 0);
    }

    public void onDown50ItemClick(ProductSymbol symbol) {
        boolean isSubscribe = BaseUtil.isSubscribe(this.mContext);
        if (isSubscribe) {
            // ActivityStock gets a one-item list holding this symbol, with the same object passed
            // as the current stock.
            BaseStockData stockData = new BaseStockData(symbol.no);
            ArrayList<BaseStockData> list = new ArrayList<>();
            list.add(stockData);
            Intent intent = ActivityStock.createIntent(this.mContext, list, stockData);
            this.mContext.startActivity(intent);
            return;
        }
        BaseUtil.popUpPurchasingDialog(this.mContext);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Bound to the view lifecycle owner and created before the layout, so onResume can build
        // its streams from it.
        this.websocketGetter = new WebsocketGetter(this.mContext, getViewLifecycleOwner());
        // The base fragment's view must be a LinearLayout; requireNonNull fails at once if it is
        // null.
        LinearLayout view = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        Objects.requireNonNull(view);
        this.twseView = new TwseView(this.mContext);
        view.addView(this.twseView);
        // twseView must exist before setUpClickListeners, which sets listeners and icons on its
        // children.
        initView();
        setUpClickListeners();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        CompositeDisposable compositeDisposable = this.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // Each connect made in onResume is undone here, plus trendView and rankView, which
        // TwseStreamMapper connects once the gateway arrives, and the Down50 list's own
        // subscriptions.
        this.twseView.trendView.disconnect();
        this.twseView.taiexDataView.disconnect();
        this.twseView.txfDataView.disConnect();
        this.twseView.txfChartView.disConnect();
        this.twseView.rankView.disconnect();
        this.twseView.industryView.disConnect();
        this.twseView.upDownView.disconnect();
        this.twseView.down50ListView.disposables.clear();
        // Dismisses the shared ProgressUtil instance so no progress display outlives the paused
        // screen.
        ProgressUtil.getInstance().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // ApiResultMapper modes 5, 6 and 7 each give one stream, observed on the main thread and
        // handed to PriceUpdateConsumer modes 0, 1 and 2, with ErrorConsumer 9, 10 and 11 for
        // errors.
        this.disposables.addAll(((FlowableSubscribeProxy) ViewStreams.onMainThread(this.websocketGetter.flowWithConnection(new ApiResultMapper(5))).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))).subscribe(new PriceUpdateConsumer(this, 0), new ErrorConsumer(9)), ((FlowableSubscribeProxy) ViewStreams.onMainThread(this.websocketGetter.flowWithConnection(new ApiResultMapper(6))).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))).subscribe(new PriceUpdateConsumer(this, 1), new ErrorConsumer(10)), ((FlowableSubscribeProxy) ViewStreams.onMainThread(this.websocketGetter.flowWithConnection(new ApiResultMapper(7))).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))).subscribe(new PriceUpdateConsumer(this, 2), new ErrorConsumer(11)));
        // Subscribed only for its side effect: TwseStreamMapper mode 1 wires the trend, rank and
        // Down50 views to the gateway and returns an empty Flowable, so subscribe() needs no
        // handlers.
        this.disposables.addAll(((FlowableSubscribeProxy) ViewStreams.onMainThread(this.websocketGetter.flowWithConnection(new TwseStreamMapper(this, 1))).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))).subscribe());
        this.twseView.taiexDataView.connect();
        this.twseView.txfDataView.connect();
        this.twseView.txfChartView.connect();
        this.twseView.industryView.connect();
        this.twseView.upDownView.connect();
    }
}
