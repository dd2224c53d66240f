/*
 * Builds a vertical screen for a market index: a title bar that switches between the two indexes,
 * the index price with its change, single and total trade amounts, a gainers/losers tab bar, a
 * sortable header and a ranked stock list. refreshData subscribes to three gateway streams (match
 * data for the amounts, stock0 for the price, taiexRanking for the list) and delivers each result
 * on the main thread. The ranking result is kept in rfTaiexRanking, which the tab bar, the sort
 * header and the adapter all read, with isMulti choosing upList or downList. refreshData uses the
 * gateway stored by connect, and disconnect disposes every subscription.
 */
package com.talrevex.basechart.view.twserank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.SortItemView;
import com.talrevex.basechart.base.SortListView;
import com.talrevex.basechart.base.StockItemClickEvent;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.MultiTabTitleView;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.params.RFMatchField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.RFTaiexRanking;
import com.talrevex.starwave_meta.params.enums.CEMarketIndex;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TwseRankView extends BaseLinearLayout {
    private static final String TWSE = "加權指數";
    private static final String OTC = "櫃買指數";

    /**
     * These texts are the title tabs, and setTitleView and onTitleViewTouch compare the clicked
     * tab's text against TWSE and OTC to pick the index.
     */
    private List<String> mTitles = Arrays.asList(TWSE, OTC);

    private MultiTabTitleView mTitleView;
    private TextView priceText;
    private TextView amountText;
    /**
     * Null means rows keep the order of the ranking lists; non-null means setTaiexRank sorts by
     * 漲跌幅 in this view's status direction.
     */
    SortItemView currentSortItemView;
    public TaiexRankAdapter rankAdapter;
    /**
     * True while tab 0 is selected: upList is shown, the tab bar uses the up colour for the
     * selected tab, and the adapter numbers rows by their position in upList. False selects
     * downList.
     */
    public boolean isMulti = true;
    /**
     * Only its equality with TWSE is sent to the ranking request, so any other value asks for the
     * OTC ranking.
     */
    private String mCurrentMode = TWSE;
    /**
     * Latest ranking from the gateway; it stays null until the first ranking arrives, and the tab
     * bar, sort header and adapter all dereference it.
     */
    RFTaiexRanking rfTaiexRanking;
    /**
     * Null before the first refreshData and after disconnect; refreshData then creates a new
     * container.
     */
    private CompositeDisposable disposes;

    private RxGatewayStarwave mRxStarWave;
    /**
     * Index used by the stock0 and stock0_match streams; it starts at TWSE to match the default
     * mCurrentMode.
     */
    private ProductSymbol productSymbol = new ProductSymbol(CEMarketIndex.TWSE);

    public TwseRankView(Context context) {
        super(context, ResourceTag.指數排行內頁);
        setView();
    }

    /**
     * The call order sets the top-to-bottom order of the children added to baseView: title, price
     * row, tab bar, sort header, list.
     */
    private void setView() {
        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));
        baseView.setOrientation(LinearLayout.VERTICAL);

        setTitleView();
        setPriceLayout();
        setTabBar();
        setSortLayout();
        setRecycleView();
    }

    /**
     * multiTabBar carries the up colour and emptyTabBar the down colour. The two overrides swap
     * them by isMulti, so the selected tab always shows the colour of the list it shows and the
     * other tab shows the opposite colour.
     */
    private void setTabBar() {
        TabBarSetting multiTabBar = new TabBarSetting();
        multiTabBar.邊框粗度 = Utils.convertDpToPixel(1, mContext);
        multiTabBar.選取文字色 = Color.WHITE;
        multiTabBar.未選取文字色 = resource.color漲();
        multiTabBar.未選取背景色 = Color.TRANSPARENT;
        multiTabBar.選取背景色 = resource.color漲();
        multiTabBar.邊框顏色 = resource.color漲();
        multiTabBar.四邊圓角角度 = Utils.convertDpToPixel(2, mContext);

        TabBarSetting emptyTabBar = new TabBarSetting();
        emptyTabBar.邊框粗度 = Utils.convertDpToPixel(1, mContext);
        emptyTabBar.選取文字色 = Color.WHITE;
        emptyTabBar.未選取文字色 = resource.color跌();
        emptyTabBar.未選取背景色 = Color.TRANSPARENT;
        emptyTabBar.選取背景色 = resource.color跌();
        emptyTabBar.邊框顏色 = resource.color跌();
        emptyTabBar.四邊圓角角度 = Utils.convertDpToPixel(2, mContext);

        List<String> titles = new ArrayList<>(Arrays.asList("正點數", "負點數"));
        ModelTabBar tabBar = new ModelTabBar(mContext, null) {
            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView v) {
                int idx;
                try {
                    // The tag is read as the tab index; a null or non-numeric tag gives -1, so
                    // neither the first-tab nor the last-tab flag is passed to drawableUtil.
                    idx = Integer.parseInt(v.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    idx = -1;
                }
                v.setTextColor(TwseRankView.this.isMulti ? emptyTabBar.未選取文字色 : multiTabBar.未選取文字色);
                v.setBackground(TwseRankView.this.drawableUtil.get未選取Bg(TwseRankView.this.isMulti ? emptyTabBar : multiTabBar, idx == 0, idx == titles.size() - 1));
            }

            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView v) {
                int idx;
                try {
                    idx = Integer.parseInt(v.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    idx = -1;
                }
                v.setTextColor(TwseRankView.this.isMulti ? multiTabBar.選取文字色 : emptyTabBar.選取文字色);
                v.setBackground(TwseRankView.this.drawableUtil.get選取Bg(TwseRankView.this.isMulti ? multiTabBar : emptyTabBar, idx == 0, idx == titles.size() - 1));
            }
        };
        // Selecting tab 0 shows upList and tab 1 shows downList; going through setTaiexRank
        // re-applies any active percentage sort to the new list.
        tabBar.setDataSource(titles, (v, position, dwEnc, arg) -> {
            isMulti = position == 0;
            setTaiexRank(isMulti ? rfTaiexRanking.upList : rfTaiexRanking.downList);
        }, 0);
        LinearLayout.LayoutParams tabBarLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(36, mContext)
        );
        tabBarLayoutParams.setMargins(
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(10, mContext)
        );
        tabBar.setLayoutParams(tabBarLayoutParams);
        tabBar.setShowType(2);
        baseView.addView(tabBar);
    }

    /**
     * A 65dp row in which priceText takes all spare width through weight 1, pushing amountText,
     * which wraps its content, to the right edge. Both are aligned to the bottom.
     */
    private void setPriceLayout() {
        LinearLayout priceLayout = new LinearLayout(mContext);
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        priceLayout.setPadding(
                Utils.convertDpToPixel(10, mContext),
                0,
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(8, mContext)
        );
        priceLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(65, mContext)
        ));
        baseView.addView(priceLayout);

        // price
        LinearLayout.LayoutParams priceLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        priceLayoutParams.weight = 1;
        priceLayoutParams.gravity = Gravity.BOTTOM;

        priceText = new TextView(mContext);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        priceText.setGravity(Gravity.BOTTOM);
        priceText.setTextColor(resource.color平盤());
        priceText.setTypeface(Typeface.DEFAULT_BOLD);
        priceLayout.addView(priceText, priceLayoutParams);

        // matchs
        LinearLayout.LayoutParams amountLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        amountLayoutParams.gravity = Gravity.BOTTOM;

        amountText = new TextView(mContext);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        amountText.setGravity(Gravity.BOTTOM);
        amountText.setTextColor(ModelSetting.Factory.getImageOrColor("指數排行_單量總量文字_c"));
        priceLayout.addView(amountText, amountLayoutParams);

        ModelSetting.Style.setMiddleBoldText(amountText);
    }

    /**
     * Header with four columns; columns 0, 1 and 3 are passed to disableSortFunc. Whatever column
     * reports a status, setTaiexRank sorts only by upDownPercentage.
     */
    private void setSortLayout() {
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("股票", "股價", "漲跌幅", "點數"));
        SortListView sort = new SortListView(mContext, titles, new DelayClickListener(300) {
            @Override
            public void onNClick(View v) {
                SortItemView sortItemView = (SortItemView) v;
                // A status of None restores the ranking order. The comparator ranks each row by
                // its index in the current list; a row missing from it gets -1 and moves to the
                // front. Example: positions 3 and 1 return 1, so the second row comes first. It
                // never returns 0.
                if (sortItemView.getStatus() == SortItemView.Status.None) {
                    currentSortItemView = null;
                    ArrayList<RFTaiexRanking.ItemData> rankingList = new ArrayList<>(rankAdapter.getList());
                    Collections.sort(rankingList, (rankItem1, rankItem2) -> {
                        int pos1 = isMulti ? rfTaiexRanking.upList.indexOf(rankItem1)
                                : rfTaiexRanking.downList.indexOf(rankItem1);
                        int pos2 = isMulti ? rfTaiexRanking.upList.indexOf(rankItem2)
                                : rfTaiexRanking.downList.indexOf(rankItem2);
                        return pos1 > pos2 ? 1 : -1;
                    });
                    rankAdapter.setRankItemList(rankingList);
                } else {
                    // Keeping this view makes later ranking updates and tab switches sort the same
                    // way.
                    currentSortItemView = sortItemView;
                    ArrayList<RFTaiexRanking.ItemData> rankingList = new ArrayList<>(rankAdapter.getList());
                    // A copy of the rows on screen is sorted by percentage in the direction of the
                    // clicked view's status.
                    setTaiexRank(rankingList);
                }
            }
        });
        sort.disableSortFunc(0, 1, 3);

        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        textParam.gravity = Gravity.CENTER;

        // The first column gets 33% and the second 20% of getPixelX; e.g. at 1080 pixels that is
        // 356 and 216 pixels. The other columns keep their own width.
        sort.sortItemViews.get(0).setLayoutParams(new LinearLayout.LayoutParams(
                (int) (mResizeUtil.getPixelX() * 0.33f),
                Utils.convertDpToPixel(32, mContext)));
        sort.sortItemViews.get(0).getChildAt(0).setLayoutParams(textParam);

        sort.sortItemViews.get(1).setLayoutParams(new LinearLayout.LayoutParams(
                (int) (mResizeUtil.getPixelX() * 0.2f),
                Utils.convertDpToPixel(32, mContext)));

        sort.sortItemViews.get(3).getChildAt(0).setLayoutParams(textParam);

        LinearLayout.LayoutParams sortParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(32, mContext));
        baseView.addView(sort, sortParam);
    }

    /**
     * Fills the rest of the screen with the ranking list; rows are split by the line_divider
     * drawable recoloured with the theme's separator colour.
     */
    private void setRecycleView() {
        LinearLayout.LayoutParams recycleParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        RecyclerView recyclerView = new RecyclerView(mContext);
        rankAdapter = new TaiexRankAdapter(mContext);
        recyclerView.setAdapter(rankAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.line_divider);
        drawable.setColor(ModelSetting.Factory.getImageOrColor("排行共用_分隔線_c"));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        baseView.addView(recyclerView, recycleParam);
    }

    /**
     * A click on a title matching neither constant keeps the current index but still reloads all
     * streams.
     */
    private void setTitleView() {
        mTitleView = new MultiTabTitleView(mContext, mTitles, (v, pos, amount, feature) -> {
            String title = ((TextView) v).getText().toString();
            switch (title) {
                case TWSE:
                    productSymbol = new ProductSymbol(CEMarketIndex.TWSE);
                    mCurrentMode = TWSE;
                    break;
                case OTC:
                    productSymbol = new ProductSymbol(CEMarketIndex.OTC);
                    mCurrentMode = OTC;
                    break;
            }
            refreshData();
        });
        mTitleView.showBackButton();
        baseView.addView(mTitleView);
    }

    /**
     * Resources for this screen are initialised before the first refresh, and the gateway must be
     * stored here before refreshData can subscribe.
     */
    public void connect(RxGatewayStarwave rxGatewayStarwave) {
        ModelSetting.Factory.initResource(ResourceTag.指數排行內頁);
        mRxStarWave = rxGatewayStarwave;
        refreshData();
    }

    public void disconnect() {
        // The container is nulled after dispose because a disposed CompositeDisposable disposes
        // anything added later; the next refreshData then builds a fresh one.
        if (disposes != null) {
            disposes.dispose();
            disposes = null;
        }
    }

    public List<RFTaiexRanking.ItemData> getList() {
        return rankAdapter.getList();
    }

    /**
     * clear() disposes the previous subscriptions and keeps the container usable, so switching
     * index never leaves the old streams updating the views. Each stream works on the io scheduler
     * and delivers on the main thread because its handlers write to views.
     */
    public void refreshData() {
        if (disposes != null) {
            disposes.clear();
        } else {
            disposes = new CompositeDisposable();
        }
        disposes.add(bindAmountStream(mRxStarWave));
        disposes.add(mRxStarWave.stock0(productSymbol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stock0Data -> setPrice(stock0Data), Functions.ERROR_CONSUMER));
        // Asks for the TWSE ranking when mCurrentMode is TWSE, otherwise for the OTC ranking.
        disposes.add(mRxStarWave.taiexRanking(TWSE.equals(mCurrentMode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rfItruntRanking -> {
                    // Stored before the check below, so the tab bar and adapter read this ranking
                    // even when the rows on screen are kept.
                    rfTaiexRanking = rfItruntRanking;
                    // An empty first symbolNo leaves the current rows in place. An empty upList
                    // is shown as it is.
                    if (!rfItruntRanking.upList.isEmpty() && AppUtil.isEmpty(rfItruntRanking.upList.get(0).symbolNo)) {
                        return;
                    }
                    setTaiexRank((isMulti ? rfItruntRanking.upList : rfItruntRanking.downList));
                }, Functions.ERROR_CONSUMER));
    }

    /**
     * Each call builds a new consumer, so the cached amount in mTempAmount starts empty after
     * every refreshData.
     */
    private Disposable bindAmountStream(RxGatewayStarwave starwave) {
        return starwave.stock0_match(productSymbol).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ExtendsMatchData>() {
                    private BigDecimal mTempAmount;

                    // Only scans while nothing is cached: walks the match rows from last to first,
                    // splits each on commas and keeps the first non-zero field 8. Example: fields
                    // 0, 0, 5000000 from last back give 5000000. If every row is zero the result
                    // stays null.
                    public BigDecimal findValidAmount(ExtendsMatchData data) {
                        if (mTempAmount == null) {
                            List<String> data_list = data.getMatchData().match;
                            for (int i = data_list.size() - 1; i >= 0; --i) {
                                String json = data_list.get(i);
                                String[] strings = json.split(",");
                                BigDecimal income = new BigDecimal(strings[8]);
                                if (BigDecimal.ZERO.compareTo(income) != 0) {
                                    mTempAmount = income;
                                    break;
                                }
                            }
                        }
                        return mTempAmount;
                    }

                    // Uses the last match row. The total amount is divided by 100,000,000 and
                    // shown in 億元 with two decimals rounded half up; e.g. 1234567890 gives
                    // "12.35億元".
                    public void setAmount(ExtendsMatchData data) {
                        String single_str = " --";
                        String total_str = " --";
                        try {
                            List<String> data_list = data.getMatchData().match;
                            if (data_list.size() > 0) {
                                String json = data_list.get(data_list.size() - 1);
                                RFMatchField field = new RFMatchField(json);
                                DecimalFormat df = new DecimalFormat("##0.00");
                                df.setRoundingMode(RoundingMode.HALF_UP);
                                // longValue drops any fraction of the total before the division.
                                long trade = field.total.longValue();
                                total_str = String.format("%s億元", df.format((new BigDecimal(trade)).divide(BigDecimal.valueOf(100000000))));
                                String amount = field.matchs[8];
                                BigDecimal income = new BigDecimal(amount);
                                // A zero single amount falls back to the cached or scanned
                                // non-zero value. A null fallback makes the divide throw, and the
                                // catch then leaves the single amount as " --" while the total
                                // text is kept.
                                if (BigDecimal.ZERO.compareTo(income) == 0) {
                                    income = findValidAmount(data);
                                }
                                // Every successful row updates the cache, so later zero amounts
                                // reuse the latest non-zero amount.
                                mTempAmount = income;
                                single_str = String.format("%s億元", df.format(income.divide(BigDecimal.valueOf(100000000))));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Both placeholders remain when the match list is empty or parsing failed
                        // before the total was set; the text is then blanked instead of showing
                        // two dashes.
                        if (single_str.equals(" --") && total_str.equals(" --")) {
                            amountText.setText("");
                        } else {
                            amountText.setText(String.format("單量: %s\n總量: %s", single_str, total_str));
                        }
                    }

                    @Override
                    public void accept(ExtendsMatchData matchData) throws Exception {
                        setAmount(matchData);
                    }
                }, Functions.ERROR_CONSUMER);
    }

    /**
     * When 清盤 is set, it shows the raw price with "--" in the neutral colour and clears the amount
     * text. Otherwise the price line is followed by the change text and coloured by the sign of
     * dfPrice. Any exception leaves the previous text in place.
     */
    private void setPrice(RFStock0Data data) {
        try {
            if (data.清盤) {
                priceText.setTextColor(resource.color平盤());
                String price = String.format("%s<br />%s", data.price, toSmallText("--"));
                priceText.setText(Html.fromHtml(price));
                amountText.setText("");
            } else {
                DecimalFormat dec = new DecimalFormat("#.##");
                dec.applyPattern("0.00");
                String rate = AppUtil.getDiffStringByDiff(data.dfPrice, data.dfRate);
                String price = String.format("%s<br />%s", data.get(RFMatchField.MatchField.PRICE), toSmallText(rate));
                priceText.setText(Html.fromHtml(price));
                priceText.setTextColor(AppUtil.getPriceColor(resource, data.dfPrice.floatValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Wraps the text in two <small> tags so it shows smaller than the price above it.
    private static String toSmallText(String text) {
        for (int i = 0; i < 2; i++) {
            text = "<small>" + text + "</small>";
        }
        return text;
    }

    /**
     * The rows are copied so sorting never reorders the ranking lists themselves, which
     * SortComparator and the adapter's rank numbers rely on. Percentages are parsed after removing
     * "+" and "%", e.g. "+3.25%" gives 3.25 and "-1.20%" gives -1.2. Descending negates the
     * comparison. A percentage Float cannot parse throws out of the sort.
     */
    final void setTaiexRank(List<RFTaiexRanking.ItemData> list) {
        List<RFTaiexRanking.ItemData> rankingList = new ArrayList<>();
        rankingList.addAll(list);
        if (currentSortItemView != null) {
            Collections.sort(rankingList, (rankItem1, rankItem2) -> {
                float rank1Upper = Float.parseFloat(rankItem1.upDownPercentage.replace("+", "").replace("%", ""));
                float rank2Upper = Float.parseFloat(rankItem2.upDownPercentage.replace("+", "").replace("%", ""));
                if (currentSortItemView.getStatus() == SortItemView.Status.Descending) {
                    return -Float.compare(rank1Upper, rank2Upper);
                } else {
                    return Float.compare(rank1Upper, rank2Upper);
                }
            });
        }
        rankAdapter.setRankItemList(rankingList);
    }

    // Entry points used by the extracted listeners (TwseRankTabClickListener, TwseRankDataConsumer,
    // TwseRankItemComparator); each does what the matching handler above does.
    public static void onTabBarTouch(TwseRankView view, TextView v, int position, MotionEvent event, int size) {
        view.isMulti = position == 0;
        view.setTaiexRank(view.isMulti ? view.rfTaiexRanking.upList : view.rfTaiexRanking.downList);
    }

    /**
     * Only the two known titles change the index, but the streams are always reloaded.
     */
    public static void onTitleViewTouch(TwseRankView view, TextView v, int position, MotionEvent event, int size) {
        String title = v.getText().toString();
        if (TWSE.equals(title) || OTC.equals(title)) {
            view.productSymbol = new ProductSymbol(TWSE.equals(title) ? CEMarketIndex.TWSE : CEMarketIndex.OTC);
            view.mCurrentMode = title;
        }
        view.refreshData();
    }

    public static void onStock0Received(TwseRankView view, RFStock0Data data) {
        view.setPrice(data);
    }

    /**
     * Reads upList.get(0), so it expects a non-empty upList; an empty first symbolNo keeps the
     * rows on screen while the ranking is still stored.
     */
    public static void onTaiexRankingReceived(TwseRankView view, RFTaiexRanking ranking) {
        view.rfTaiexRanking = ranking;
        if (AppUtil.isEmpty(ranking.upList.get(0).symbolNo)) {
            return;
        }
        view.setTaiexRank(view.isMulti ? ranking.upList : ranking.downList);
    }

    // Orders by 漲跌幅 in the direction of the active sort column.
    public static int compareRankItems(TwseRankView view, RFTaiexRanking.ItemData rankItem1, RFTaiexRanking.ItemData rankItem2) {
        float rank1Upper = Float.parseFloat(rankItem1.upDownPercentage.replace("+", "").replace("%", ""));
        float rank2Upper = Float.parseFloat(rankItem2.upDownPercentage.replace("+", "").replace("%", ""));
        // With no sort view set the order is ascending.
        if (view.currentSortItemView != null && view.currentSortItemView.getStatus() == SortItemView.Status.Descending) {
            return -Float.compare(rank1Upper, rank2Upper);
        }
        return Float.compare(rank1Upper, rank2Upper);
    }

    /**
     * Restores the server order of the shown list (gainers or losers); a row missing from it sorts
     * first.
     */
    public static final class SortComparator {
        public final TwseRankView view;

        public SortComparator(TwseRankView view) {
            this.view = view;
        }

        public static int compareByPosition(SortComparator comparator, RFTaiexRanking.ItemData rankItem1, RFTaiexRanking.ItemData rankItem2) {
            // Positions come from the list the tab shows at the moment of comparison; equal
            // positions return -1.
            List<RFTaiexRanking.ItemData> list = comparator.view.isMulti ? comparator.view.rfTaiexRanking.upList : comparator.view.rfTaiexRanking.downList;
            return list.indexOf(rankItem1) > list.indexOf(rankItem2) ? 1 : -1;
        }
    }

    /**
     * An inner class, so it reads the view's isMulti, rfTaiexRanking and resource when binding.
     * The row list is replaced whole and every bind is redone.
     */
    public class TaiexRankAdapter extends RecyclerView.Adapter<TaiexRankAdapter.TaiexRankViewHolder> {

        private List<RFTaiexRanking.ItemData> rankItemList = new ArrayList<>();
        private Context mContext;

        public TaiexRankAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return rankItemList == null ? 0 : rankItemList.size();
        }

        public List<RFTaiexRanking.ItemData> getList() {
            // Callers get the adapter's own list, not a copy; the sort handlers copy it before
            // sorting.
            return rankItemList == null ? new ArrayList<>() : rankItemList;
        }

        public void setRankItemList(List<RFTaiexRanking.ItemData> list) {
            // A null list is ignored, keeping the rows already shown.
            if (null == list) return;
            try {
                rankItemList = list;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public class TaiexRankViewHolder extends RecyclerView.ViewHolder {

            public TextView numberText;
            public AutoResizeTextView stockNameText;
            public TextView stockNoText;
            public AutoResizeTextView pointText;
            public AutoResizeTextView priceText;
            public AutoResizeTextView diffText;

            public TaiexRankViewHolder(@NonNull View itemView) {
                super(itemView);
                setView((ConstraintLayout) itemView);
            }

            /**
             * Fixes each row at 60dp high and applies the theme's colours for rank, name and
             * symbol text.
             */
            private void setView(ConstraintLayout itemView) {
                itemView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utils.convertDpToPixel(60, mContext)
                ));
                numberText = itemView.findViewById(R.id.taiex_rank_number);
                numberText.setTextColor(ModelSetting.Factory.getImageOrColor("排行共用_排名文字_c"));

                stockNameText = itemView.findViewById(R.id.taiex_rank_stock_name);
                stockNameText.setTextColor(ModelSetting.Factory.getImageOrColor("排行共用_股名文字_c"));
                stockNoText = itemView.findViewById(R.id.taiex_rank_stock_no);
                stockNoText.setTextColor(ModelSetting.Factory.getImageOrColor("排行共用_股號文字_c"));
                pointText = itemView.findViewById(R.id.taiex_rank_point);
                priceText = itemView.findViewById(R.id.taiex_rank_price);
                diffText = itemView.findViewById(R.id.taiex_rank_diff);
                ModelSetting.Style.setMiddleBoldText(pointText);
                ModelSetting.Style.setMiddleBoldText(priceText);
                ModelSetting.Style.setMiddleBoldText(diffText);
            }
        }

        @NonNull
        @Override
        public TaiexRankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the holder sets its layout params itself.
            View view = View.inflate(mContext, R.layout.adapter_taiex_rank, null);
            return new TaiexRankViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TaiexRankViewHolder holder, int position) {
            try {
                RFTaiexRanking.ItemData rankItem = rankItemList.get(position);
                // The rank number is the row's index in the ranking list plus one, not its screen
                // position. After a percentage sort, the row at upList index 4 still shows 5, and
                // a row missing from the list shows 0.
                int pos = (isMulti ? rfTaiexRanking.upList.indexOf(rankItem) : rfTaiexRanking.downList.indexOf(rankItem)) + 1;
                holder.numberText.setText(String.valueOf(pos));

                holder.stockNoText.setText(rankItem.symbolNo);
                holder.stockNameText.setText(rankItem.name);
                holder.priceText.setText(rankItem.price);

                // The change text and price colour are set only when both the point change and the
                // percentage are present.
                if (!AppUtil.isEmpty(rankItem.upDown) && !AppUtil.isEmpty(rankItem.upDownPercentage)) {
                    String point = rankItem.upDown.replace("+", "");
                    String rate = rankItem.upDownPercentage.replace("+", "").replace("%", "");
                    holder.diffText.setText(AppUtil.getDiffStringByDiff(Float.parseFloat(point), Float.parseFloat(rate)));
                    holder.priceText.setTextColor(AppUtil.getPriceColor(resource, Float.parseFloat(point)));
                    holder.diffText.setTextColor(AppUtil.getPriceColor(resource, Float.parseFloat(point)));
                }

                try {
                    // A positive value shows a "+" and two decimals in the up colour, e.g. "1.5"
                    // gives "+1.50". Zero or negative uses the down colour, e.g. "0" gives "0.00".
                    // A null or unparsable value shows "--" in the neutral colour.
                    float point = Float.parseFloat(rankItem.point);
                    if (point > 0) {
                        holder.pointText.setText(String.format("+%.2f", point));
                        holder.pointText.setTextColor(resource.color漲());
                    } else {
                        holder.pointText.setText(String.format("%.2f", point));
                        holder.pointText.setTextColor(resource.color跌());
                    }
                } catch (Exception e) {
                    holder.pointText.setText("--");
                    holder.pointText.setTextColor(resource.color平盤());
                }

                holder.itemView.setTag(rankItem.symbolNo);
                // Clicks within 1000 ms are handled as one. A subscribed user opens the clicked
                // symbol together with every symbol in on-screen order; anyone else gets the
                // purchase dialog.
                holder.itemView.setOnClickListener(new DelayClickListener(1000) {
                    @Override
                    public void onNClick(View v) {
                        if (AppUtil.isSubscribe(mContext)) {
                            try {
                                ArrayList<String> stockList = new ArrayList<>();
                                for (RFTaiexRanking.ItemData data : rankItemList) {
                                    stockList.add(data.symbolNo);
                                }
                                StockItemClickEvent.getInstance()
                                        .onStockItemClick(mContext, rankItem.symbolNo, stockList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppUtil.popUpPurchasingDialog(mContext);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
