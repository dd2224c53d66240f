/*
 * Builds a watch-list editor in code: a horizontal strip of group tabs, a stock search bar, and a
 * vertical list of stocks. setGroupList must run first, because it creates both adapters, the
 * views and the listeners that the other methods dereference. Tapping a tab selects it through
 * TabItemClickListener and hands the Group to groupListener. When setGroupList or refresh loads
 * the stock list, the adapter holds that group's own stockList object. Adding from search,
 * deleting with the row icon and dragging the handle therefore change that group's data directly.
 * The adapters pass kind 1 to the shared listener classes so that clicks reach this class's
 * handlers.
 */
package com.talrevex.base.view.object.editor;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.R;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.search.SearchStockView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.basechart.utils.ResizeUtil;
import com.talrevex.base.view.utils.SearchUtil;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.breaker.BreakerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自選清單-編輯個股(新增/編輯/移除)
 */
public class StockEditView extends BaseLinearLayout {
    /**
     * Search bar; the listener set in initListener adds the picked stock to the top of the list.
     */
    private SearchStockView searchStockView;
    private RecyclerView mRecyclerView;

    /**
     * Both adapters are created in setGroupList, and every public method below dereferences them.
     */
    private StockAdapter mStockAdapter;
    private GroupTabAdapter mGroupAdapter;

    /**
     * Receives tab taps from onGroupSelected, with the chosen Group stored in the view's tag.
     */
    private OnClickListener groupListener;

    /**
     * Used only to look up each stock number's display name when a row is bound.
     */
    private final SearchUtil searchUtil = new SearchUtil();

    public StockEditView(Context context) {
        super(context);
    }

    /**
     * Lets rows be reordered by dragging. The movement flags allow all four directions, and the
     * swipe flags are 0, so a swipe never removes a row.
     */
    private void initTouchHelper() {
        mStockAdapter.itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags((ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT), 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Each onMove exchanges the entries at the two adapter positions in stockDataList,
                // then reports the move so the row animates to its target slot. Returning true
                // accepts the move.
                int fromPosition = viewHolder.getAbsoluteAdapterPosition();
                int toPosition = target.getAbsoluteAdapterPosition();
                Collections.swap(mStockAdapter.stockDataList, fromPosition, toPosition);
                mStockAdapter.notifyItemMoved(viewHolder.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            // Runs when a drag ends. Rebinding every row rewrites each item's sort field to its
            // new index and gives each delete icon a listener holding its current position.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                mStockAdapter.notifyDataSetChanged();
            }
        });
        mStockAdapter.itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Adds the children in order: the tab strip, the search bar, a divider, and the stock list
     * filling the rest. It attaches mGroupAdapter and mStockAdapter, so both must already exist.
     */
    private void setView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 群組Tab
        LayoutParams groupParams = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(38, mContext));
        // Horizontal tab strip, 38dp high, with one entry per group.
        RecyclerView groupRV = new RecyclerView(mContext);
        groupRV.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("編輯個股清單群組列表項目_c"));
        groupRV.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        groupRV.setAdapter(mGroupAdapter);
        // With no item animator, the notifyItemChanged calls made on tab selection redraw the two
        // tabs in place instead of cross-fading them.
        groupRV.setItemAnimator(null);
        addView(groupRV, groupParams);

        // line_divider has to be a shape drawable for this cast; its colour is then taken from the
        // theme setting.
        GradientDrawable divider = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.line_divider);
        divider.setColor(GalaxySetting.Factory.getImageOrColor("編輯個股清單群組列表項目分隔線_c"));
        BreakerItemDecoration breakerItemDecoration = new BreakerItemDecoration(mContext, divider, false, 0, GalaxySetting.Factory.getImageOrColor("編輯個股清單群組列表項目分隔線上下間距_i"));
        groupRV.addItemDecoration(breakerItemDecoration);

        // 搜尋列
        searchStockView = new SearchStockView(mContext, true);
        baseView.addView(searchStockView);

        // 分隔線
        View line = new View(mContext);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(1, mContext));
        line.setBackground(GalaxySetting.Factory.getDrawable("編輯自選清單群組列表分隔線_d"));
        line.setLayoutParams(lineParams);
        addView(line);

        // 個股列表
        LayoutParams stockParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setId(R.id.favorite_editor_stock_list);
        mRecyclerView.setAdapter(mStockAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(GalaxySetting.Factory.getDrawable("編輯自選清單群組列表分隔線_d"));
        mRecyclerView.addItemDecoration(itemDecoration);
        addView(mRecyclerView, stockParams);
    }

    /**
     * Handles a search pick in this order. It ignores null and requires at least one group. It
     * then builds a BaseStockData holding only the stock number. It refuses the stock if the list
     * already holds 40 or more stocks, or if the selected group already has that number. Otherwise
     * it inserts the stock at the top.
     */
    private void initListener() {
        searchStockView.setListener((SearchResult data) -> {
            if (data == null) return;
            if (mGroupAdapter.mGroupList == null || mGroupAdapter.mGroupList.size() == 0) {
                AlertDialogUtil.showMessageAlert(mContext, "請先新增群組", false, null);
                return;
            }

            BaseStockData stockData = new BaseStockData();
            stockData.stock_no = data.no;
            // The cap is checked before the duplicate check. With 40 stocks listed, picking one
            // already in the group shows the full-list error, not the exists message.
            if (mStockAdapter.stockDataList.size() >= 40) {
                AlertDialogUtil.showErrorAlert(mContext, mContext.getString(R.string.alert_add_stock_fulled_error), false, null);
            } else if (mGroupAdapter.isExist(stockData)) {
                AlertDialogUtil.showMessageAlert(mContext, mContext.getString(R.string.alert_stock_edit_exist), false, null);
            } else {
                mStockAdapter.add(stockData);
            }
        });
    }

    /**
     * Redraws the tabs, returns the selection to the first tab, and reloads the stocks from that
     * group's own stockList. With no groups, it loads an empty list. The tab rebind happens on a
     * later layout pass, after reset has set currentPosition to 0.
     */
    public void refresh() {
        mGroupAdapter.notifyDataSetChanged();
        mGroupAdapter.reset();
        mStockAdapter.refresh(mGroupAdapter.mGroupList.size() == 0 ? new ArrayList<>() : mGroupAdapter.mGroupList.get(0).stockList);
    }

    /**
     * Creates the adapters first, because setView attaches them. initListener needs the search bar
     * that setView creates, and initTouchHelper needs both mRecyclerView and mStockAdapter. The
     * list starts as the first group's stockList object, so edits change that group. An empty
     * group list gives a new empty list instead.
     */
    public void setGroupList(List<Group> groupList) {
        List<BaseStockData> list = groupList.size() == 0 ? new ArrayList<>() : groupList.get(0).stockList;
        mGroupAdapter = new GroupTabAdapter();
        mStockAdapter = new StockAdapter();

        mGroupAdapter.setGroupList(groupList);
        mStockAdapter.refresh(list);

        setView();
        initListener();
        initTouchHelper();
    }

    /**
     * Returns the same list object that was passed to setGroupList, not a copy.
     */
    public List<Group> getList() {
        return mGroupAdapter.mGroupList;
    }

    public void setStockList(List<BaseStockData> stockList) {
        // A null list is replaced with a new empty one. A non-null list is used as is, so later
        // edits in this view change the caller's list.
        List<BaseStockData> list = stockList == null ? new ArrayList<>() : stockList;
        mStockAdapter.refresh(list);
    }

    public void setGroupListener(OnClickListener groupListener) {
        this.groupListener = groupListener;
    }

    public void clearSearchBar() {
        searchStockView.clear();
    }

    public void reset() {
        // Empties the list the adapter currently holds. When that list is a group's stockList, the
        // group loses its stocks too.
        mStockAdapter.stockDataList.clear();
        mStockAdapter.notifyDataSetChanged();
    }

    public class GroupTabAdapter extends RecyclerView.Adapter<GroupTabAdapter.GroupItemViewHolder> {
        /**
         * Kept as the caller's list object rather than a copy.
         */
        private List<Group> mGroupList;

        /**
         * Index of the selected tab. It drives tab colouring and decides which group isExist
         * searches.
         */
        private int currentPosition = 0;

        private GroupTabAdapter() {
        }

        // called from TabItemClickListener
        public static void selectGroup(GroupTabAdapter adapter, Group data, int position, View v) {
            adapter.onGroupSelected(data, position, v);
        }

        // on click item, 變色，呼叫方法
        private void onGroupSelected(Group data, int position, View v) {
            // The Group reaches groupListener through the view's tag. Both the old and new
            // positions are marked changed, so the old tab loses its highlight and the new one
            // gains it. They rebind on a later layout pass, after currentPosition has been updated
            // below.
            v.setTag(data);
            groupListener.onClick(v);
            notifyItemChanged(currentPosition);
            notifyItemChanged(position);
            currentPosition = position;
        }

        // 是否此個股已存在
        public boolean isExist(BaseStockData stockData) {
            // Linear scan of the selected group's stocks, comparing stock numbers with equals. For
            // example, with stocks "100" and "200", a pick of "200" matches on the second entry
            // and returns true.
            List<BaseStockData> list = mGroupList.get(currentPosition).stockList;
            for (BaseStockData data : list) {
                if (data.stock_no.equals(stockData.stock_no)) {
                    return true;
                }
            }
            return false;
        }

        public void reset() {
            // Only moves the selection index; callers must also notify the adapter for the tabs to
            // redraw.
            currentPosition = 0;
        }

        public void setGroupList(List<Group> groupList) {
            mGroupList = groupList;
        }

        @Override
        public int getItemCount() {
            return mGroupList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull GroupTabAdapter.GroupItemViewHolder holder, int position) {
            Group item = mGroupList.get(position);
            holder.textView.setText(item.name);
            // Both branches set the colour and the underline because holders are recycled. Without
            // this, a row last drawn as selected would keep its highlight.
            if (currentPosition != position) {
                holder.textView.setTextColor(GalaxySetting.Factory.getImageOrColor("編輯個股清單群組列表項目未選取_c"));
                holder.underLine.setVisibility(View.INVISIBLE);
            } else {
                holder.textView.setTextColor(GalaxySetting.Factory.getImageOrColor("編輯個股清單群組列表項目已選取_c"));
                holder.underLine.setVisibility(View.VISIBLE);
            }
            // kind 1 makes TabItemClickListener call selectGroup on this adapter with this Group
            // and position.
            holder.itemView.setOnClickListener(new TabItemClickListener(this, item, position, 1));
        }

        @NonNull
        @Override
        public GroupTabAdapter.GroupItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code instead of inflated, and viewType is ignored because all tabs
            // share one layout.
            LinearLayout linearLayout = new LinearLayout(mContext);
            return new GroupTabAdapter.GroupItemViewHolder(linearLayout);
        }

        // Item
        public class GroupItemViewHolder extends RecyclerView.ViewHolder {
            protected TextView textView;
            protected View underLine;

            public GroupItemViewHolder(@NonNull View itemView) {
                super(itemView);
                setView((LinearLayout) itemView);
            }

            /**
             * Stacks the centred group name over a 2dp underline with 15dp side margins.
             */
            private void setView(LinearLayout layout) {
                layout.setOrientation(VERTICAL);
                layout.setBackgroundColor(0);
                LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textParams.setMargins(Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(5, mContext), Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(5, mContext));
                textParams.gravity = Gravity.CENTER;
                textView = new TextView(mContext);
                textView.setTextColor(GalaxySetting.Factory.getImageOrColor("編輯個股清單群組列表項目未選取_c"));
                textView.setPadding(Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(5, mContext), 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setGravity(Gravity.CENTER);
                layout.addView(textView, textParams);
                GalaxySetting.Style.setMiddleBoldText(textView);

                LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(2, mContext));
                lineParams.setMargins(Utils.convertDpToPixel(15, mContext), 0, Utils.convertDpToPixel(15, mContext), 0);
                lineParams.gravity = Gravity.BOTTOM;
                underLine = new View(mContext);
                underLine.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("編輯個股清單群組列表項目已選取底線_c"));
                // INVISIBLE, unlike GONE, keeps the underline's space in the layout, so a tab's
                // height does not change when it becomes selected.
                underLine.setVisibility(View.INVISIBLE);
                layout.addView(underLine, lineParams);
            }
        }
    }

    public class StockAdapter extends RecyclerView.Adapter<StockAdapter.StockViewHolder> {
        /**
         * Starts empty so getItemCount works before the first refresh. refresh then replaces it
         * with the caller's list object.
         */
        private List<BaseStockData> stockDataList = new ArrayList<>();

        /**
         * Set by initTouchHelper and used by dragStock, so a drag cannot start before setGroupList
         * has run.
         */
        public ItemTouchHelper itemTouchHelper;

        private StockAdapter() {
        }

        // called from ItemLongClickListener
        public static boolean startDragOnLongPress(StockAdapter adapter, StockViewHolder holder, View v) {
            return adapter.dragStock(holder);
        }

        // called from ItemClickListener
        public static void removeStockAt(StockAdapter adapter, int position, View v) {
            adapter.removeStock(position);
        }

        private boolean dragStock(StockViewHolder holder) {
            // Starts the ItemTouchHelper drag for this row; returning true marks the long press as
            // consumed.
            itemTouchHelper.startDrag(holder);
            return true;
        }

        private void removeStock(int position) {
            // Positions at or past the end are ignored. This covers a delete tap whose captured
            // position points beyond a list that has since shrunk.
            if (stockDataList.size() <= position) return;
            stockDataList.remove(position);
            notifyItemRemoved(position);
            // Rebinds from the removed index onward so that each delete listener captures its new
            // position and each sort field is renumbered. For example, removing index 2 of 5
            // leaves 4 items, and the former index 3 now binds as 2.
            notifyItemRangeChanged(position, getItemCount());
        }

        //add at top
        public void add(BaseStockData stockData) {
            // New stocks go to index 0, shifting every other row down by one. Rebinding all rows
            // renumbers sort and refreshes the positions held by the delete listeners.
            stockDataList.add(0, stockData);
            notifyItemInserted(0);
            notifyItemRangeChanged(0, getItemCount());
        }

        @Override
        public int getItemCount() {
            return stockDataList.size();
        }

        // replace the stock list and redraw
        public void refresh(List<BaseStockData> groupList) {
            stockDataList = groupList == null ? new ArrayList<>() : groupList;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull StockViewHolder holder, int position) {
            BaseStockData item = stockDataList.get(position);
            if (item == null) return;
            // Binding writes the row index into item.sort, so sort follows the order shown on
            // screen after each rebind.
            item.sort = position;
            // The row text is the stock number, a space, and then the name searchUtil returns for
            // that number.
            String s = String.format("%s %s", item.stock_no, searchUtil.getStockName(item.stock_no));
            holder.textView.setText(s);
            // New listeners are made on each bind, so the delete listener holds the position from
            // this bind. kind 1 routes both listeners to this adapter's drag and remove handlers.
            holder.moveImg.setOnLongClickListener(new ItemLongClickListener(this, holder, 1));
            holder.deleteImg.setOnClickListener(new ItemClickListener(this, position, 1));
        }

        @NonNull
        @Override
        public StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            return new StockViewHolder(linearLayout);
        }

        public class StockViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public ImageView moveImg;
            public ImageView deleteImg;

            /**
             * Builds one horizontal row. A weighted inner layout holding the delete icon and the
             * stock text fills the width, and the move handle sits at the right end. The icons are
             * sized by ResizeUtil.scaleX from 17 and 24, with 10dp margins.
             */
            public StockViewHolder(@NonNull View itemView) {
                super(itemView);
                ResizeUtil resizeUtil = new ResizeUtil(mContext);
                LinearLayout layout = (LinearLayout) itemView;
                layout.setOrientation(HORIZONTAL);
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                LayoutParams nameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                nameParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext));
                nameParams.weight = 1;

                LinearLayout nameLinear = new LinearLayout(mContext);
                nameLinear.setOrientation(HORIZONTAL);
                layout.addView(nameLinear, nameParams);

                LayoutParams deleteParams = new LayoutParams(resizeUtil.scaleX(17), resizeUtil.scaleX(17));
                deleteParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext));
                deleteParams.gravity = Gravity.CENTER;
                deleteImg = new ImageView(mContext);
                deleteImg.setImageResource(GalaxySetting.Factory.getImageOrColor("自選刪除_m"));
                nameLinear.addView(deleteImg, deleteParams);

                LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                textParams.weight = 1;
                textParams.gravity = Gravity.CENTER;
                textView = new TextView(mContext);
                textView.setTextColor(GalaxySetting.Factory.getImageOrColor("編輯個股清單_個股列表項目_c"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setBackgroundColor(0);
                nameLinear.addView(textView, textParams);
                GalaxySetting.Style.setMiddleBoldText(textView);

                LayoutParams arrowParams = new LayoutParams(resizeUtil.scaleX(24), resizeUtil.scaleX(24));
                arrowParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext));
                arrowParams.gravity = Gravity.CENTER;
                moveImg = new ImageView(mContext);
                moveImg.setImageResource(GalaxySetting.Factory.getImageOrColor("編輯自選清單移動_m"));
                layout.addView(moveImg, arrowParams);
            }
        }
    }
}
