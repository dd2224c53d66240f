/*
 * Builds a vertical card that ranks entries with positive and negative points for one of two
 * indexes, fed by a gateway stream. The constructor adds a title, a two-tab bar, a two-color
 * column header and a two-column grid, in that order. connect then subscribes to the ranking
 * stream, and each result passes through refreshTaiRank into RankAdapter, which interleaves the up
 * and down lists so the grid shows them side by side. A tab click flips is加權 and resubscribes, and
 * disconnect clears the subscription. The title's more link and each row act only for subscribed
 * users; other users get a purchasing dialog.
 */
package com.talrevex.basechart.view.taiex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.activity.ActivityTwseRank;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.StockItemClickEvent;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.stockchip.StockInfoDialog;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.RFTaiexRanking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TaiexRankView extends BaseLinearLayout {
    /**
     * Set only by connect; refreshView dereferences it, so a tab click before the first connect
     * has no gateway to call.
     */
    private RxGatewayStarwave rxGatewayStarwave;
    private TwseTitleView titleView;
    private RankAdapter rankAdapter;
    private ModelTabBar mTabBar;
    /**
     * Holds the ranking subscription; the field is final and is only ever cleared, never disposed,
     * so connect and refreshView can add to it again.
     */
    private final CompositeDisposable disposes = new CompositeDisposable();
    /**
     * True while the 加權指数 tab is selected; it is passed to taiexRanking on every tab-driven
     * reload.
     */
    private boolean is加權 = true;
    /**
     * Handler for the title's more link: subscribed users open ActivityTwseRank, and anyone else
     * gets the purchasing dialog.
     */
    private View.OnClickListener clickListener = new DelayClickListener(1000) {
        @Override
        public void onNClick(View view) {
            if (AppUtil.isSubscribe(mContext)) {
                Intent intent = new Intent(mContext, ActivityTwseRank.class);
                mContext.startActivity(intent);
            } else {
                AppUtil.popUpPurchasingDialog(mContext);
            }
        }
    };
    /**
     * Boolean.parseBoolean yields true only for the text "true" in any letter case, so any other
     * resource value selects the square-cornered tab drawables.
     */
    private boolean tabBarRound = Boolean.parseBoolean(mContext.getString(R.string.tabbar_round));

    public TaiexRankView(Context context) {
        super(context, ResourceTag.大盤_排行);
        // Builds every child view up front, so mTabBar and rankAdapter already exist when connect
        // and refreshTaiRank use them.
        setView();
    }

    /**
     * Initialises the rank resources, stores the gateway for later tab-driven reloads, and
     * replaces any current subscription with a new one.
     */
    public void connect(RxGatewayStarwave rxGatewayStarwave) {
        ModelSetting.Factory.initResource(ResourceTag.大盤_排行);
        this.rxGatewayStarwave = rxGatewayStarwave;
        disposes.clear();
        // The index flag comes from the tab bar's focused index here rather than from is加權; focus
        // index 0 is the 加權指數 tab. Work runs on the io scheduler, results reach the main thread,
        // and errors go to RxJava's default error consumer.
        disposes.add(rxGatewayStarwave.taiexRanking(mTabBar.getFocusIndex() == 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshTaiRank, Functions.ERROR_CONSUMER));
    }

    /**
     * Uses clear rather than dispose, so the same container still accepts the subscription from a
     * later connect.
     */
    public void disconnect() {
        if (disposes != null) {
            disposes.clear();
        }
    }

    public void setLockerResource(int lockerResource) {
        titleView.setLockerResource(lockerResource);
    }

    public void setUpdateText(RFStock0Data model) {
        titleView.setUpdateText(model);
    }

    public void setUpdateText(String updateText) {
        titleView.setUpdateText(updateText);
    }

    /**
     * A null ranking is ignored, which keeps the rows currently shown; any exception thrown while
     * the adapter rebuilds its rows is caught and printed.
     */
    private void refreshTaiRank(RFTaiexRanking rank) {
        if (rank == null) {
            return;
        }
        try {
            if (rankAdapter != null) {
                rankAdapter.setTaiexRank(rank);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setView() {
        // Children are stacked vertically in the order they are added: title, tab bar, header,
        // then grid.
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        setTitle();
        setTabBar();
        setHeader();
        setContent();
    }

    /**
     * Same pipeline as connect, but it is keyed on is加權 and uses the gateway that connect stored.
     */
    private void refreshView() {
        disposes.clear();
        disposes.add(rxGatewayStarwave.taiexRanking(is加權)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshTaiRank, Functions.ERROR_CONSUMER));
    }

    private void setTabBar() {
        // Tab order matters: index 0 is 加權指數, which connect reads as the weighted request, and
        // onTabBarClick compares against that same label.
        List<String> listTab = new ArrayList<>();
        listTab.add("加權指數");
        listTab.add("櫃買指數");
        TabBarSetting setting = (TabBarSetting) ModelSetting.Factory.getObject("大盤指數排行_功能切換TabBar設定_o");
        // Both overrides pick a drawable from the tab's tag, read as its index: the first tab gets
        // the left drawable and the last gets the right one. A tag that fails to parse becomes -1
        // and falls through to the centre drawable. With two tabs, index 1 is the last tab and
        // takes the right drawable.
        mTabBar = new ModelTabBar(mContext, setting) {
            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView textView) {
                int index;
                try {
                    index = Integer.parseInt(textView.getTag().toString());
                } catch (Exception e) {
                    index = -1;
                    e.printStackTrace();
                }
                // The colour is cleared first; the setBackgroundResource call below then replaces
                // it in every branch.
                textView.setBackgroundColor(Color.TRANSPARENT);
                if (index == 0) {
                    if (tabBarRound) {
                        textView.setBackgroundResource(R.drawable.bg_corner_tabbar_nonfocus_l);
                    } else {
                        textView.setBackgroundResource(R.drawable.bg_tabbar_nonfocus_l);
                    }
                } else if (index == tabList.size() - 1) {
                    if (tabBarRound) {
                        textView.setBackgroundResource(R.drawable.bg_corner_tabbar_nonfocus_r);
                    } else {
                        textView.setBackgroundResource(R.drawable.bg_tabbar_nonfocus_r);
                    }
                } else {
                    textView.setBackgroundResource(R.drawable.bg_tabbar_nonfocus_center);
                }
                textView.setTextColor(getResources().getColor(R.color.tab_nonFocus));
            }

            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView textView) {
                int index;
                try {
                    String str = textView.getTag().toString();
                    index = Integer.parseInt(str);
                } catch (Exception e) {
                    index = -1;
                    e.printStackTrace();
                }
                if (index == 0) {
                    if (tabBarRound) {
                        textView.setBackgroundResource(R.drawable.bg_corner_tabbar_focus_l);
                    } else {
                        textView.setBackgroundResource(R.drawable.bg_tabbar_focus_l);
                    }
                } else if (index == tabList.size() - 1) {
                    if (tabBarRound) {
                        textView.setBackgroundResource(R.drawable.bg_corner_tabbar_focus_r);
                    } else {
                        textView.setBackgroundResource(R.drawable.bg_tabbar_focus_r);
                    }
                } else {
                    textView.setBackgroundResource(R.drawable.bg_tabbar_focus_center);
                }
                textView.setTextColor(getResources().getColor(R.color.tab_focus));
            }
        };
        // Tab clicks are routed through onTabBarClick with the same list, so the label found at
        // the clicked position decides the index.
        mTabBar.setDataSource(listTab, (textView, position, event, viewGroupIndex) ->
                onTabBarClick(listTab, textView, position, event, viewGroupIndex), 0);
        // The bar is 36dp tall, with 10dp margins on the left, top and right sides and none below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , Utils.convertDpToPixel(36f, mContext));
        params.setMargins(Utils.convertDpToPixel(10f, mContext), Utils.convertDpToPixel(10f, mContext)
                , Utils.convertDpToPixel(10f, mContext), 0);
        mTabBar.setBackgroundColor(Color.TRANSPARENT);
        mTabBar.showDivider();
        mTabBar.setShowType(2);
        baseView.addView(mTabBar, params);
    }


    private void setTitle() {
        // The info button opens the rank explanation dialog.
        titleView = new TwseTitleView(mContext, "指數排行");
        titleView.setMoreListener(clickListener);
        titleView.setInfoClickListener(new DelayClickListener(1000) {
            @Override
            public void onNClick(View v) {
                new StockInfoDialog(mContext).popUpTaiexRankInfo();
            }
        });
        baseView.addView(titleView);
    }

    private void setHeader() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(Utils.convertDpToPixel(10f, mContext), Utils.convertDpToPixel(10f, mContext)
                , Utils.convertDpToPixel(10f, mContext), 0);
        // The header row sits above the grid with matching 10dp side margins, so its two halves
        // line up over the grid's two columns.
        LinearLayout header = new LinearLayout(mContext);
        header.setGravity(Gravity.CENTER_VERTICAL);
        baseView.addView(header, params);

        // Both labels share these params, and their equal weight of 1 splits the row width evenly
        // between the rise and fall colours.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , Utils.convertDpToPixel(32f, mContext));
        headerParams.gravity = Gravity.CENTER;
        headerParams.weight = 1f;
        TextView up = new TextView(mContext);
        up.setBackgroundColor(resource.color漲());
        up.setText("正點數");
        up.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        up.setTextColor(Color.WHITE);
        up.setGravity(Gravity.CENTER);
        header.addView(up, headerParams);
        ModelSetting.Style.setBoldText(up);

        TextView down = new TextView(mContext);
        down.setBackgroundColor(resource.color跌());
        down.setText("負點數");
        down.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        down.setTextColor(Color.WHITE);
        down.setGravity(Gravity.CENTER);
        header.addView(down, headerParams);
        ModelSetting.Style.setBoldText(down);
    }

    private void setContent() {
        // The grid height is fixed at 260dp; five rows of 50dp each make 250dp, which fits ten
        // items without scrolling.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , Utils.convertDpToPixel(260f, mContext));
        params.setMargins(Utils.convertDpToPixel(10f, mContext), 0, Utils.convertDpToPixel(10f, mContext), 0);
        rankAdapter = new RankAdapter(mContext);
        RecyclerView recyclerView = new RecyclerView(mContext);
        // With two spans, positions fill row by row: 0 left, 1 right, 2 left, and so on. The
        // interleaving in setTaiexRank therefore puts the up list on the left and the down list on
        // the right.
        LinearLayoutManager manager = new GridLayoutManager(mContext, 2);
        manager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(rankAdapter);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        baseView.addView(recyclerView, params);
    }

    /**
     * Holds at most ten items alternating up, down, up, down; every even position belongs to the
     * up list and every odd one to the down list.
     */
    public class RankAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<RFTaiexRanking.ItemData> taiexRankItemList = new ArrayList<>();

        public RankAdapter(Context context) {
            mContext = context;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item is inflated without a parent, so RankViewHolder sets its layout params
            // itself (full width, 50dp tall).
            return new RankViewHolder(View.inflate(mContext, R.layout.adapter_taiexrank, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                RFTaiexRanking.ItemData data = taiexRankItemList.get(position);
                RankViewHolder viewHolder = (RankViewHolder) holder;
                // Even positions are left cells and show divider2; odd positions are right cells
                // and show divider1.
                if (position % 2 == 0) {
                    viewHolder.divider1.setVisibility(View.GONE);
                    viewHolder.divider2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.divider1.setVisibility(View.VISIBLE);
                    viewHolder.divider2.setVisibility(View.GONE);
                }
                // Clears the reused holder's text before filling it, so a row that returns early
                // below shows no stale name or point.
                viewHolder.reset();
                // The position stored as the tag is read back on click to tell which column was
                // tapped.
                viewHolder.itemView.setTag(position);
                // Rank is the row number: position 5 gives 5 / 2 + 1 = 3, the third entry of the
                // down list.
                viewHolder.numberText.setText(String.valueOf((position / 2) + 1));
                viewHolder.stockNoText.setText(data.symbolNo);
                viewHolder.stockNameText.setText(data.name);
                // The bottom divider is hidden on the last row; with ten items, positions 8 and 9
                // fail 8 < 10 - 2 and hide it.
                viewHolder.bottomDivider.setVisibility(position < (taiexRankItemList.size() - 2) ? View.VISIBLE : View.GONE);
                // A row with neither a symbol nor a name is treated as blank: the point is not
                // parsed and no new click listener is set.
                if (AppUtil.isEmpty(data.symbolNo) && AppUtil.isEmpty(data.name)) {
                    return;
                }

                // A null or non-numeric point throws here; the outer catch prints it and leaves
                // the row with its symbol and name but no point.
                float point = Float.parseFloat(data.point);
                // Only positive values get an explicit plus sign; for example 3.5 shows "+3.50",
                // -2 shows "-2.00" and 0 shows "0.00".
                String sign = point > 0 ? "+" : "";
                viewHolder.pointText.setText(String.format("%s%.2f", sign, point));
                viewHolder.pointText.setTextColor(AppUtil.getPriceColor(resource, point));
                viewHolder.itemView.setOnClickListener(new DelayClickListener(1000) {
                    @Override
                    public void onNClick(View view) {
                        if (AppUtil.isSubscribe(mContext)) {
                            try {
                                // Even positions hold the up list, odd positions the down list;
                                // collect only the symbols of the clicked item's column.
                                boolean isUpList = (int) view.getTag() % 2 == 0;
                                ArrayList<String> symbolList = new ArrayList<>();
                                for (RFTaiexRanking.ItemData itemData : taiexRankItemList) {
                                    // Skips entries in the other column. For example, tapping
                                    // position 3 (odd, down list) collects the symbols at indices
                                    // 1, 3, 5, 7 and 9 in rank order.
                                    if ((isUpList && taiexRankItemList.indexOf(itemData) % 2 == 1)
                                            || (!isUpList && taiexRankItemList.indexOf(itemData) % 2 == 0)) {
                                        continue;
                                    }
                                    String symbol = itemData.symbolNo;
                                    symbolList.add(symbol);
                                }
                                // Passes the tapped symbol together with its column's symbol list
                                // to the shared click handler.
                                StockItemClickEvent.getInstance().onStockItemClick(mContext, data.symbolNo, symbolList);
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

        @Override
        public int getItemCount() {
            return taiexRankItemList.size();
        }

        /**
         * Interleaves the first five entries of each list. If either list is null or has fewer
         * than five entries, the exception is caught and the list keeps the entries added before
         * it; the change is notified either way.
         */
        public void setTaiexRank(RFTaiexRanking data) {
            if (data == null) {
                return;
            }
            try {
                taiexRankItemList.clear();
                taiexRankItemList.add(data.upList.get(0));
                taiexRankItemList.add(data.downList.get(0));
                taiexRankItemList.add(data.upList.get(1));
                taiexRankItemList.add(data.downList.get(1));
                taiexRankItemList.add(data.upList.get(2));
                taiexRankItemList.add(data.downList.get(2));
                taiexRankItemList.add(data.upList.get(3));
                taiexRankItemList.add(data.downList.get(3));
                taiexRankItemList.add(data.upList.get(4));
                taiexRankItemList.add(data.downList.get(4));
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }

        public class RankViewHolder extends RecyclerView.ViewHolder {
            public View divider1, divider2, bottomDivider;
            public TextView numberText, stockNoText;
            public AutoResizeTextView stockNameText, pointText;

            public RankViewHolder(@NonNull View itemView) {
                super(itemView);
                setView((ConstraintLayout) itemView);
            }

            private void setView(ConstraintLayout itemLayout) {
                itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , Utils.convertDpToPixel(50, mContext)));
                numberText = itemLayout.findViewById(R.id.rank_number);
                numberText.setTextColor(ModelSetting.Factory.getImageOrColor("排行共用_排名文字_c"));
                stockNameText = itemLayout.findViewById(R.id.rank_stock_name);
                stockNameText.setTextColor(ModelSetting.Factory.getImageOrColor("排行共用_股名文字_c"));
                stockNoText = itemLayout.findViewById(R.id.rank_stock_no);
                stockNoText.setTextColor(ModelSetting.Factory.getImageOrColor("排行共用_股號文字_c"));
                pointText = itemLayout.findViewById(R.id.rank_point);
                divider1 = itemLayout.findViewById(R.id.rank_divider1);
                divider1.setBackgroundColor(ModelSetting.Factory.getImageOrColor("排行共用_分隔線_c"));
                divider2 = itemLayout.findViewById(R.id.rank_divider2);
                divider2.setBackgroundColor(ModelSetting.Factory.getImageOrColor("排行共用_分隔線_c"));
                bottomDivider = itemLayout.findViewById(R.id.bottom_divider);
                bottomDivider.setBackgroundColor(ModelSetting.Factory.getImageOrColor("排行共用_分隔線_c"));
                ModelSetting.Style.setMiddleBoldText(stockNameText);
                ModelSetting.Style.setMiddleBoldText(stockNoText);
            }

            public void reset() {
                stockNameText.setText("");
                stockNoText.setText("");
                pointText.setText("");
            }
        }
    }

    // Entry points used by CallbackDispatcher and TaiexRankConsumer.
    public static void dispatchTaiRank(TaiexRankView view, RFTaiexRanking rank) {
        view.refreshTaiRank(rank);
    }

    public static void handleTabBarClick(TaiexRankView view, List list, TextView textView, int position, MotionEvent event, int viewGroupIndex) {
        view.onTabBarClick(list, textView, position, event, viewGroupIndex);
    }

    private void onTabBarClick(List<String> list, TextView textView, int position, MotionEvent event, int viewGroupIndex) {
        // Assumes position is a valid index into the same list used to build the tabs.
        String focusValue = list.get(position);
        // Despite the name, this is true when the tapped tab already matches the current flag. For
        // example, with is加權 true, tapping 加權指數 gives true == true, so the method returns without
        // reloading.
        boolean isSelectedHasChanged = (is加權 == "加權指數".equals(focusValue));
        if (isSelectedHasChanged) {
            return;
        }
        // Only a real switch reaches this point, so each tab change triggers one reload for the
        // newly selected index.
        is加權 = "加權指數".equals(focusValue);
        refreshView();
    }

}
