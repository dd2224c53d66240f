/*
 * Shows one stock's chart and live price, with a portrait and a landscape layout and an intro page
 * the first time it opens. onCreateView either shows the intro, whose enter button leads to
 * enterMainView, or calls inflateContent, which binds the views and wires the tab bar, day-range
 * buttons, symbol picker and rotation. onResume calls refreshStockData, which picks the symbol,
 * hands it to the chart and opens a RxGatewayStarwave price stream held in disposables. onPause
 * and a pick in the symbol dialog release that client and clear disposables, so each refresh pairs
 * with one release. The day buttons and tabs share chartRange, chartMode and chartView.
 */
package com.sytenia.stock3a.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.activity.Activity3ADK;
import com.sytenia.stock3a.activity.ActivityEditFavourite;
import com.sytenia.stock3a.activity.ActivityStockIndustry;
import com.sytenia.stock3a.dialog.InfoDialog;
import com.sytenia.stock3a.dialog.StockSelectionDialog;
import com.sytenia.stock3a.logic.client.LogicApi;
import com.sytenia.stock3a.logic.client.ResponseMapper;
import com.sytenia.stock3a.logic.client.RxLogicHttpClient;
import com.sytenia.stock3a.model.StockOption;
import com.sytenia.stock3a.object.kf.RoundBar;
import com.sytenia.stock3a.object.kf.base.BaseTextView;
import com.sytenia.stock3a.object.kf.chart3a.ChartReloadTask;
import com.sytenia.stock3a.object.kf.chart3a.ChartRebuildTask;
import com.sytenia.stock3a.object.kf.chart3a.ChartRecyclerView;
import com.google.gson.Gson;
import com.talrevex.base.view.fragment.BaseFragment;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.network.rxhttp.method.TransformerHolder;
import com.talrevex.starwave_meta.tools.mmap.RxCacheManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.rx.ErrorConsumer;
import app.ui.ViewStreams;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

public class Fragment3ADK extends BaseFragment {

    /**
     * Tab bar with three labels; it is shown only in portrait and its selections go to
     * TabSelectionHandler.
     */
    public RoundBar tabBar;

    public TextView industryTypeText;
    public TextView amountText;
    public TextView priceText;
    public TextView percentText;
    public ImageView stockTypeIcon;
    public ImageView stockTypeIcon2;

    public RelativeLayout priceContainer;
    public ImageView infoIcon;

    public ImageView backIcon;

    public ImageView lock2Icon;
    public ImageView lock3Icon;
    public ImageView lock4Icon;


    public ImageView searchIcon;
    public ImageView rotationIcon;

    public LinearLayout symbolLayout;
    public TextView symbolText;

    /**
     * Built in code in inflateContent and added to the layout's chart_content container; it
     * receives this fragment, and the result text views and current symbol are handed to it.
     */
    public ChartRecyclerView chartView;

    public TextView oneDayText;
    public TextView day9Text;
    public TextView day3Text;
    public TextView day1Text;

    public boolean landscape = false;

    /**
     * Null until refreshStockData creates it. It is set back to null each time it is released, in
     * onPause or after a symbol is picked.
     */
    public RxGatewayStarwave gatewayClient;
    /**
     * Emptied with clear rather than dispose, so the same container can take the next price
     * subscription after every refresh.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Starts at 720 to match the one-day button, the one that rebuilds the chart. The other
     * buttons set the same number of days they pass to ChartReloadTask: 9, 3 or 1.
     */
    public int chartRange = 720;
    /**
     * Passed unchanged to every chart rebuild and reload task posted from the day buttons.
     */
    public int chartMode = 1;

    public StockSelectionDialog symbolDialog;
    /**
     * Set on each refreshStockData. showSymbolDialog matches its no against the symbol list to
     * preselect the current row.
     */
    public ProductSymbol currentSymbol;

    /**
     * Holds the selected symbol number as one cached String. refreshStockData reads it, and both
     * refreshStockData and the dialog's click handler write it.
     */
    public final RxCacheManager<String> symbolCache = new RxCacheManager<>("/dow-api/member/symbol", String.class, null);
    /**
     * Read both when the dialog is built and when refreshStockData has no cached symbol. The list
     * it gives is never empty, because loadSymbols falls back to a one-entry list.
     */
    public final Function0<List<String>> symbolProvider = Fragment3ADK::loadSymbols;

    /**
     * Uses the API's symbol list cache. When that cache is empty, it returns a new one-entry list
     * holding "2330", so callers can always call get(0).
     */
    public static List<String> loadSymbols() {
        List<String> cacheData = RxLogicHttpClient.getApi().symbolCache.getCacheData();
        if (AppUtil.isEmpty(cacheData)) {
            return new ArrayList<>(Arrays.asList("2330"));
        } else {
            return cacheData;
        }
    }

    /**
     * Puts the flag into the arguments Bundle rather than a field. Android keeps the arguments
     * when it recreates a fragment through the no-argument constructor, and onCreateView reads the
     * flag from there.
     */
    public Fragment3ADK(boolean isLandscape) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("isLandscape", isLandscape);
        setArguments(arguments);
    }

    public Fragment3ADK() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is taken here so later view setup and dialogs use the host's context.
        mContext = getContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the title bar provided by the base fragment, since this screen draws its own
        // header.
        mTitleView.setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, as with the no-argument constructor, landscape keeps its false
        // default and the portrait layout is used.
        if (getArguments() != null) {
            landscape = getArguments().getBoolean("isLandscape");
        }
        LinearLayout rootView = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);

        // A mutable holder is used so the enter-button listener can refer to the root layout.
        // inflateContent then overwrites it with the content layout.
        AtomicReference<View> layout = new AtomicReference<>();
        // The preference is written only by enterMainView. Once the intro has been passed, later
        // views go straight to inflateContent.
        boolean has3ALaunched = mPrefs.getBoolean("3aLaunch", false);
        if (!has3ALaunched) {
            // first launch shows the intro page until the enter button is tapped
            layout.set(LayoutInflater.from(mContext).inflate(R.layout.fragment_3a_first, null, false));
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(layout.get(), rootParams);
            Button enter = layout.get().findViewById(R.id.enter);
            enter.setOnClickListener(new FavoriteToggleClickListener(this, 1, rootView, layout));
        } else {
            // Returning users get the chart content directly, with no intro layout in between.
            inflateContent(rootView, layout);
        }
        return rootView;
    }

    /**
     * The intro's enter button (FavoriteToggleClickListener, any mode but 0).
     */
    public static void enterMainView(Fragment3ADK fragment, LinearLayout rootView, AtomicReference<View> layout) {
        // The preference is written first, so the replacement fragment and any later view creation
        // skip the intro.
        fragment.mPrefs.edit().putBoolean("3aLaunch", true).apply();
        fragment.inflateContent(rootView, layout);
        // The replacement is created with the no-argument constructor, so it has no arguments and
        // its landscape flag stays false. commitAllowingStateLoss lets the swap go ahead even if
        // the state has already been saved.
        fragment.getParentFragmentManager()
                .beginTransaction()
                .replace(fragment.getId(), new Fragment3ADK())
                .commitAllowingStateLoss();
    }

    /**
     * Inflates the layout for the current orientation, adds it to rootView and stores it in the
     * holder, then reads every view from it. It must run before refreshStockData, or the views it
     * binds, such as chartView and percentText, are still null.
     */
    public final void inflateContent(LinearLayout rootView, AtomicReference<View> layout) {
        if (landscape) {
            layout.set(LayoutInflater.from(mContext).inflate(R.layout.fragment_3a_landscape, null, false));
        } else {
            layout.set(LayoutInflater.from(mContext).inflate(R.layout.fragment_3a, null, false));
        }
        rootView.addView(layout.get());

        industryTypeText = layout.get().findViewById(R.id.industry_type_tv);
        amountText = layout.get().findViewById(R.id.amount_tv);
        priceText = layout.get().findViewById(R.id.price_tv);
        percentText = layout.get().findViewById(R.id.percent_tv);
        stockTypeIcon = layout.get().findViewById(R.id.stock_type_tv);
        stockTypeIcon2 = layout.get().findViewById(R.id.stock_type_tv2);
        priceContainer = layout.get().findViewById(R.id.price_container);
        infoIcon = layout.get().findViewById(R.id.info_imageView);
        backIcon = layout.get().findViewById(R.id.back);
        lock2Icon = layout.get().findViewById(R.id.lock2);
        lock3Icon = layout.get().findViewById(R.id.lock3);
        lock4Icon = layout.get().findViewById(R.id.lock4);

        ImageView upgradeIcon = layout.get().findViewById(R.id.upgrade);

        ViewGroup chartContent = layout.get().findViewById(R.id.chart_content);
        chartView = new ChartRecyclerView(mContext, this);
        chartView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chartContent.addView(chartView);

        BaseTextView result1 = layout.get().findViewById(R.id.result_text);
        // The second and third result views are looked up only in landscape; in portrait they stay
        // null.
        BaseTextView result2 = landscape ? layout.get().findViewById(R.id.result2_text) : null;
        BaseTextView result3 = landscape ? layout.get().findViewById(R.id.result3_text) : null;
        BaseTextView[] resultViews = null;
        // In landscape all three result views must be found. If any is missing, resultViews stays
        // null and the chart gets no result views. Landscape uses 8-size text with 1dp padding on
        // every side.
        if (landscape) {
            if (result1 != null && result2 != null && result3 != null) {
                result1.applyGravity(Gravity.CENTER_VERTICAL);
                result1.applyTextSize(8);
                result1.applyWhiteText();
                result1.applyMaxTwoLines();
                result1.applyPadding(Utils.dp2px(mContext, 1f), Utils.dp2px(mContext, 1f), Utils.dp2px(mContext, 1f), Utils.dp2px(mContext, 1f));
                result2.applyGravity(Gravity.CENTER_VERTICAL);
                result2.applyTextSize(8);
                result2.applyWhiteText();
                result2.applyMaxTwoLines();
                result2.applyPadding(Utils.dp2px(mContext, 1f), Utils.dp2px(mContext, 1f), Utils.dp2px(mContext, 1f), Utils.dp2px(mContext, 1f));
                result3.applyGravity(Gravity.CENTER_VERTICAL);
                result3.applyTextSize(8);
                result3.applyWhiteText();
                result3.applyMaxTwoLines();
                result3.applyPadding(Utils.dp2px(mContext, 1f), Utils.dp2px(mContext, 1f), Utils.dp2px(mContext, 1f), Utils.dp2px(mContext, 1f));

                resultViews = new BaseTextView[3];
                resultViews[0] = result1;
                resultViews[1] = result2;
                resultViews[2] = result3;
            }
        } else {
            // Portrait uses one result view with 12-size text and 3dp top and bottom padding.
            result1.applyGravity(Gravity.CENTER_VERTICAL);
            result1.applyTextSize(12);
            result1.applyWhiteText();
            result1.applyMaxTwoLines();
            result1.applyPadding(Utils.dp2px(mContext, 1f), Utils.dp2px(mContext, 3f), Utils.dp2px(mContext, 1f), Utils.dp2px(mContext, 3f));
            resultViews = new BaseTextView[1];
            resultViews[0] = result1;
        }

        if (resultViews != null) {
            chartView.setDelegateResultView(resultViews);
        }

        searchIcon = layout.get().findViewById(R.id.search);
        rotationIcon = layout.get().findViewById(R.id.rotation);
        tabBar = layout.get().findViewById(R.id.multiple_tab_bar);
        symbolLayout = layout.get().findViewById(R.id.symbol_layout);
        symbolText = layout.get().findViewById(R.id.symbol_text);
        oneDayText = layout.get().findViewById(R.id.oneday);
        day9Text = layout.get().findViewById(R.id.day9);
        day3Text = layout.get().findViewById(R.id.day3);
        day1Text = layout.get().findViewById(R.id.day1);

        symbolLayout.setOnClickListener(v -> showSymbolDialog());
        // The action sits in onNClick of DelayClickListener(1500). It opens ActivityEditFavourite
        // from the fragment's context.
        searchIcon.setOnClickListener(new DelayClickListener(1500) {
            @Override
            public void onNClick(View v) {
                Context context = getClickContext(Fragment3ADK.this);
                Intent intent = new Intent(context, ActivityEditFavourite.class);
                startActivity(intent);
            }
        });
        // In landscape, which runs inside Activity3ADK, this closes that activity. In portrait it
        // opens Activity3ADK.
        rotationIcon.setOnClickListener(new DelayClickListener(1500) {
            @Override
            public void onNClick(View v) {
                if (landscape) {
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getBackContext(Fragment3ADK.this), Activity3ADK.class);
                    startActivity(intent);
                }
            }
        });

        // Rise and fall colors are set to the same grey. setMultiOrEmpty then applies the bar's
        // current multiOrEmpty value again.
        tabBar.riseColorHex = "#979797";
        tabBar.fallColorHex = "#979797";
        tabBar.setMultiOrEmpty(tabBar.multiOrEmpty);
        List<String> tabsData = new ArrayList<>(Arrays.asList("1倍", "3倍", "9倍"));
        tabBar.setItems((ArrayList<String>) tabsData, new TabSelectionHandler(this));

        // Posting defers FocusIndexRunnable until the tab bar's message queue runs it, which is
        // after this setup returns.
        tabBar.post(new FocusIndexRunnable(tabBar));
        tabBar.setVisibility(landscape ? View.GONE : View.VISIBLE);
        if (landscape) {
            backIcon.setVisibility(View.VISIBLE);
            // Only landscape shows the back icon. Tapping it finishes the host activity.
            backIcon.setOnClickListener(new DelayClickListener(1500) {
                @Override
                public void onNClick(View v) {
                    requireActivity().finish();
                }
            });
        }

        // Each day button highlights itself, greys the other three, sets chartRange and posts a
        // chart task. Only this one-day button posts ChartRebuildTask, with chartRange 720; the
        // others post ChartReloadTask with their day count.
        oneDayText.setOnClickListener(v -> {
            oneDayText.setTextColor(Color.WHITE);
            day9Text.setTextColor(ContextCompat.getColor(mContext, R.color.days_noFocus));
            day3Text.setTextColor(ContextCompat.getColor(mContext, R.color.days_noFocus));
            day1Text.setTextColor(ContextCompat.getColor(mContext, R.color.days_noFocus));
            oneDayText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_3a_days_bg));
            day9Text.setBackground(null);
            day3Text.setBackground(null);
            day1Text.setBackground(null);
            chartRange = 720;
            chartView.post(new ChartRebuildTask(chartView, landscape, chartMode));
        });
        day9Text.setOnClickListener(v -> {
            oneDayText.setTextColor(ContextCompat.getColor(mContext, R.color.days_noFocus));
            day9Text.setTextColor(Color.WHITE);
            day3Text.setTextColor(ContextCompat.getColor(mContext, R.color.days_noFocus));
            day1Text.setTextColor(ContextCompat.getColor(mContext, R.color.days_noFocus));
            oneDayText.setBackground(null);
            day9Text.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_3a_days_bg));
            day3Text.setBackground(null);
            day1Text.setBackground(null);
            chartRange = 9;
            chartView.post(new ChartReloadTask(chartView, landscape, chartMode, 9));
        });
        day3Text.setOnClickListener(v -> {
            oneDayText.setTextColor(ContextCompat.getColor(mContext, R.color.days_noFocus));
            day9Text.setTextColor(ContextCompat.getColor(mContext, R.color.days_noFocus));
            day3Text.setTextColor(Color.WHITE);
            day1Text.setTextColor(ContextCompat.getColor(mContext, R.color.days_noFocus));
            oneDayText.setBackground(null);
            day9Text.setBackground(null);
            day3Text.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_3a_days_bg));
            day1Text.setBackground(null);
            chartRange = 3;
            chartView.post(new ChartReloadTask(chartView, landscape, chartMode, 3));
        });
        day1Text.setOnClickListener(v -> {
            oneDayText.setTextColor(ContextCompat.getColor(mContext, R.color.days_noFocus));
            day9Text.setTextColor(ContextCompat.getColor(mContext, R.color.days_noFocus));
            day3Text.setTextColor(ContextCompat.getColor(mContext, R.color.days_noFocus));
            day1Text.setTextColor(Color.WHITE);
            oneDayText.setBackground(null);
            day9Text.setBackground(null);
            day3Text.setBackground(null);
            day1Text.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_3a_days_bg));
            chartRange = 1;
            chartView.post(new ChartReloadTask(chartView, landscape, chartMode, 1));
        });

        // All three lock icons are hidden for every user, whatever the orientation.
        lock2Icon.setVisibility(View.GONE);
        lock3Icon.setVisibility(View.GONE);
        lock4Icon.setVisibility(View.GONE);
    }

    /**
     * Both helpers return the mContext saved in onAttach, for use inside the anonymous listeners.
     */
    private static Context getClickContext(Fragment3ADK target) {
        return target.mContext;
    }

    private static Context getBackContext(Fragment3ADK target) {
        return target.mContext;
    }

    void showSymbolDialog() {
        // Defaults to the first row when currentSymbol is null or not in the list. For example,
        // with symbols ["2330", "2317"] and currentSymbol.no "2317", oldIndex ends as 1.
        int oldIndex = 0;
        ArrayList<StockOption> options = new ArrayList<>();
        List<String> symbols = symbolProvider.invoke();
        for (String symbol : symbols) {
            ProductSymbol sym = StockInfoLoader.getInstance().safeGet(symbol);
            int index = options.size();
            // Each row's label is the symbol's name and its no, joined by a space, and looked up
            // through safeGet.
            options.add(new StockOption(symbol, sym.name + " " + sym.no));

            if (currentSymbol != null && currentSymbol.no.equals(symbol)) {
                oldIndex = index;
            }
        }
        // The options are built first, but if a dialog is already open they are dropped and that
        // dialog stays as it is.
        if (symbolDialog != null && symbolDialog.isShowing()) {
            return;
        }

        symbolDialog = new StockSelectionDialog(mContext, landscape);
        symbolDialog.titleView.setText("選擇個股");
        symbolDialog.setItems(options);

        symbolDialog.setSelectedIndex(oldIndex);
        symbolDialog.setOnItemClickListener((position, data) -> {
            // The position is checked against the size of the symbol list captured when the dialog
            // was built.
            if (symbols.size() > position) {
                // Stores the chosen option's name in symbolCache, which refreshStockData reads as
                // the symbol number. The old client is released and cleared before the refresh
                // creates a new one.
                symbolCache.setCacheData(data.name);

                //關閉
                gatewayClient.release();
                gatewayClient = null;
                disposables.clear();

                //更新
                refreshStockData();
            }
        });
        symbolDialog.show();
    }

    @SuppressLint("AutoDispose")
    public final void refreshStockData() {
        LogicApi api = RxLogicHttpClient.getApi();
        Context context = getContext();
        // Loads the member's stock list for the current member id. Its lifetime follows this
        // fragment through AutoDispose, so it stops when the fragment's lifecycle ends.
        String id = BaseUtil.getMemberId(context);
        ((Single<Object>) api.service.getMemberStockList(id)
                .map(new ResponseMapper(api, 0))
                .doOnSuccess(api.cacheConsumer)
                .compose(TransformerHolder.singleTransformer()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(result -> {
                    Gson gson = new Gson();
                    gson.toJson(result);
                }, new ErrorConsumer(2));

        String symbolNo;
        // Symbol priority is AppApplication.lastMessage first, then the cache, then the first
        // entry from symbolProvider. lastMessage is used once and reset to "", and it is not
        // written to the cache. So after lastMessage "2317", the next resume goes back to the
        // cached symbol.
        if (!TextUtils.isEmpty(AppApplication.lastMessage)) {
            symbolNo = AppApplication.lastMessage;
            AppApplication.lastMessage = "";
        } else {
            symbolNo = symbolCache.getCacheData();
            //取現在第一個
            if (symbolNo == null) {
                symbolNo = symbolProvider.invoke().get(0);
                symbolCache.setCacheData(symbolNo);
            }
        }


        //顯示
        currentSymbol = StockInfoLoader.getInstance().safeGet(symbolNo);
        // Null checks allow a call before inflateContent has bound the views, for example while
        // the intro page is showing.
        if (chartView != null) {
            chartView.setProductSymbol(currentSymbol);
        }


        if (percentText != null && priceText != null) {
            // Copies the price text's current color onto the percent text so the two match.
            percentText.setTextColor(priceText.getCurrentTextColor());
        }

        //取值
        gatewayClient = new RxGatewayStarwave(mContext, null, mContext.getString(R.string.owl_api_future_socket_domain));
        // Clearing first leaves one live price subscription. Updates go to PriceUpdateConsumer
        // through ViewStreams.onMainThread.
        disposables.clear();
        disposables.add(ViewStreams.onMainThread(gatewayClient.stock0(currentSymbol))
                .subscribe(new PriceUpdateConsumer(this, 3),
                        Functions.ERROR_CONSUMER));

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume picks the symbol again and opens a new price stream. onPause then releases
        // it.
        refreshStockData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the client and ends the price subscription every time the fragment leaves the
        // foreground.
        gatewayClient.release();
        gatewayClient = null;
        disposables.clear();
    }

    public void showIndustry() {
        // Does nothing when the current symbol has no industry name. Subscribers open
        // ActivityStockIndustry; others get the purchase dialog.
        if (!TextUtils.isEmpty(currentSymbol.industryName)) {
            if (BaseUtil.isSubscribe(mContext)) {
                Intent intent = new Intent(getContext(), ActivityStockIndustry.class);
                intent.putExtra("isMain", false);
                intent.putExtra("stockNo", currentSymbol.no);
                // The industry name sent is looked up again through AppApplication.stockInfoLoader
                // by stock number, not read from currentSymbol. CLEAR_TOP and REORDER_TO_FRONT
                // reuse an industry screen already in the task.
                intent.putExtra("industryName", AppApplication.stockInfoLoader.safeGet(currentSymbol.no).industryName);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } else {
                BaseUtil.popUpPurchasingDialog(mContext);
            }
        }
    }

    public void showInfoDialog() {
        // Creates a new InfoDialog on each call and shows it through showThreeWeekPeriodInfo.
        new InfoDialog(mContext).showThreeWeekPeriodInfo();
    }

}
