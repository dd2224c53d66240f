/*
 * Builds the favorites screen in code and passes its sort, group, stock and function-bar events to
 * listeners the caller sets. The constructor picks a view type from whether a stock side view is
 * given. setView then stacks a function bar, an overview row, a group row, a sort row and an
 * update-time row above the stock list. For All_Page these rows sit inside an AppBarLayout on a
 * CoordinatorLayout, and for Half_Page in a plain vertical LinearLayout. Sort clicks hand the
 * current group's stocks to the sort listener, which does the sorting. The list can later switch
 * between a linear list with the side view and a two-column grid without it.
 */
package com.talrevex.base.view.object.favorite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.talrevex.base.view.R;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.fragment.TagItem;
import com.talrevex.base.view.object.base.BaseRelativeLayout;
import com.talrevex.base.view.object.base.FilterItemView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.utils.ResizeUtil;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses baseView, mContext and mResizeUtil from BaseRelativeLayout; all rows hang off baseView
 * through contentLayout, and only addButton is added to baseView directly.
 */
public class FavoriteLayout extends BaseRelativeLayout {

    //成員
    private GroupAdapter.Listener groupListener;
    private StockAdapter.Listener stockListener;
    /**
     * One FilterItemView per sort label, in label order, so index i here matches index i of the
     * sort label list.
     */
    private List<FilterItemView> filterItemList = new ArrayList<>();
    /**
     * The sort item clicked last; it is null until a sort click and again after resetFilter, and
     * while null notifyFilter does nothing.
     */
    private FilterItemView currentFilterItem = null;
    private Listener sortListener;
    /**
     * Optional side view shown to the right of the stock list. Giving one selects Half_Page, and
     * its LayoutParams width must be set before construction because the list width is derived
     * from it.
     */
    public View stockSubView;
    /**
     * Set by the constructor and overwritten by the list and grid switches; the row structure
     * built by setView keeps the constructor's choice.
     */
    private FavoriteViewType favoriteViewType;


    //物件
    private AppBarLayout mAppBarLayout;
    /**
     * Holds the caller's subView; created in setOverviewView.
     */
    protected LinearLayout overViewLayout;
    /**
     * CoordinatorLayout for All_Page, vertical LinearLayout for Half_Page; each set* builder casts
     * it by the same type test, so favoriteViewType must not change before setView finishes.
     */
    private View contentLayout;

    public LinearLayout sortLayout;
    public LinearLayout sortItemLayout;
    public ImageView sortBarButton;
    public RecyclerView groupRecycleView;
    public RecyclerView stockRecyclerView;
    public LinearLayout stockLayout;
    /**
     * Kept so switchToListMode can restore the vertical list after switchToGridMode installs a
     * grid.
     */
    public LinearLayoutManager layoutManager;
    public RelativeLayout emptyStockImageLayout;
    public ImageView emptyStockImage;
    public TextView updateTimeView;
    /**
     * While this is visible, sort clicks are ignored.
     */
    public ImageView addButton;

    public FunctionAdapter mFuncTagAdapter;
    public GroupAdapter mGroupAdapter;
    public StockAdapter mStockAdapter;

    /**
     * subView is added to the overview row only after setView has created overViewLayout, and
     * holderBuilder reaches the stock adapter only after all rows exist.
     */
    public FavoriteLayout(Context context, BaseRecycleViewHolderBuilder holderBuilder, View subView, View stockSubView) {
        super(context, ResourceTag.自選);

        this.stockSubView = stockSubView;
        if (stockSubView != null){
            stockSubView.setId(R.id.favorite_subview);
        }

        favoriteViewType = stockSubView != null ? FavoriteViewType.Half_Page : FavoriteViewType.All_Page;

        mGroupAdapter = new GroupAdapter(mContext);
        mStockAdapter = new StockAdapter(mContext);
        // The adapter gets the view type before any rows are built.
        mStockAdapter.setFavoriteViewType(favoriteViewType);

        //建立版面
        setView();

        //設定客製化類別生成器
        mStockAdapter.setViewHolderFactory(holderBuilder);

        //加入子類別畫面
        overViewLayout.addView(subView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Adds a hidden 60dp button at the bottom centre, 20dp above the edge. It is added after
     * contentLayout, so it is drawn above the list.
     */
    private void setEditView(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(60, mContext), Utils.convertDpToPixel(60, mContext));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.setMargins(0,0,0, Utils.convertDpToPixel(20,mContext));

        addButton = new ImageView(mContext);
        addButton.setId(R.id.favorite_add_button);
        addButton.setImageResource(GalaxySetting.Factory.getImageOrColor("自選展開編輯選項_m"));
        addButton.setVisibility(View.GONE);

        baseView.addView(addButton, layoutParams);
    }

    /**
     * Reports the current mode, which switchToGridMode and switchToListMode change.
     */
    public FavoriteViewType getFavoriteType(){
        return favoriteViewType;
    }

    /**
     * Spreads items evenly across the width by resizing each item's LayoutParams instead of
     * setting offsets.
     */
    public class AverageItemDecoration extends RecyclerView.ItemDecoration {
        private int mCounts;
        private Context mContext;

        //構造方法，傳入該佈局中子控制元件的個數
        public AverageItemDecoration(Context context, int counts) {
            mContext = context;
            mCounts = counts;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // With no items there is nothing to share out, and a zero count would divide by zero.
            if(mCounts == 0) return;

            // 設定子控制元件佔父容器的寬度比例
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Each item's width is ResizeUtil's pixel width divided by the item count, e.g. 1080
            // px over 4 tags gives 270 px; outRect stays as the superclass left it.
            int i = (int) (new ResizeUtil(mContext).getPixelX() / mCounts);
            ViewGroup.LayoutParams param = view.getLayoutParams();
            param.width = i;
        }
    }

    /**
     * Builds the function tab bar only when the setting gives a non-empty tag list; otherwise
     * mFuncTagAdapter stays null and setFunctionListener does nothing. Any exception while
     * building is printed and the bar is left out.
     */
    private void setFunctionTagBar(){
        try {
            List<TagItem> tagList = (List<TagItem>)(GalaxySetting.Factory.getObject("自選上方功能列物件列表_o"));
            if(AppUtil.isEmpty(tagList)) return;

            mFuncTagAdapter = new FunctionAdapter(mContext, tagList);

            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("自選上方功能列背景色_c"));
            recyclerView.setAdapter(mFuncTagAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new AverageItemDecoration(mContext, tagList.size()));

            // In All_Page the bar is the first app-bar child and has a scroll flag, so it scrolls
            // off with the list.
            if(favoriteViewType == FavoriteViewType.All_Page){
                AppBarLayout.LayoutParams tagParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tagParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                mAppBarLayout.addView(recyclerView, tagParams);
            }else{
                ((LinearLayout)contentLayout).addView(recyclerView);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Adds a 40dp row holding the horizontal group list with a divider from the settings. It has
     * no scroll flag, so in All_Page it stays at the top while the rows above scroll away.
     */
    private void setGroupListView(){
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("自選群組列表背景色_c"));
        AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , Utils.convertDpToPixel(40, mContext));

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        if(favoriteViewType == FavoriteViewType.All_Page){
            mAppBarLayout.addView(linearLayout, layoutParams);
        }else{
            ((LinearLayout)contentLayout).addView(linearLayout, layoutParams);
        }

        groupRecycleView = new RecyclerView(mContext);
        groupRecycleView.setAdapter(mGroupAdapter);
        // No item animator, so group updates redraw without change animations.
        groupRecycleView.setItemAnimator(null);
        groupRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
        Drawable dividerDrawable = GalaxySetting.Factory.getDrawable("自選群組列表分隔線_d");
        dividerItemDecoration.setDrawable(dividerDrawable);
        groupRecycleView.addItemDecoration(dividerItemDecoration);

        LinearLayout.LayoutParams groupRecyclerViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        groupRecyclerViewParam.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(groupRecycleView, groupRecyclerViewParam);
    }

    /**
     * In All_Page this is where the AppBarLayout joins the coordinator, ahead of the stock views
     * added later in setStockListView.
     */
    private void setOverviewView(){
        overViewLayout = new LinearLayout(mContext);
        overViewLayout.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("自選指數報價背景色_c"));

        // Only the function bar and the overview row get scroll flags. The rows added to the app bar later have none.
        if(favoriteViewType == FavoriteViewType.All_Page){
            CoordinatorLayout.LayoutParams barParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((CoordinatorLayout)contentLayout).addView(mAppBarLayout, barParams);

            AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The overview scrolls away together with the function bar above it.
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);

            mAppBarLayout.addView(overViewLayout, layoutParams);
        }else{
            ((LinearLayout)contentLayout).addView(overViewLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Builds the sort row: a weighted strip of FilterItemViews, one per label from the settings
     * list, followed by a hidden 36dp button that showSortButton reveals.
     */
    private void setSortView(){
        List<String> sortList = (List<String>)(GalaxySetting.Factory.getObject("自選排序列文字列表_o"));

        sortLayout = new LinearLayout(mContext);
        sortLayout.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("自選排序列背景色_c"));

        if(favoriteViewType == FavoriteViewType.All_Page){
            AppBarLayout.LayoutParams sortParam = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAppBarLayout.addView(sortLayout, sortParam);
        }else{
            LinearLayout.LayoutParams sortParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout)contentLayout).addView(sortLayout, sortParam);
        }

        LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemViewParams.weight = 1;
        itemViewParams.gravity = Gravity.CENTER;

        sortItemLayout = new LinearLayout(mContext);
        sortItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        sortItemLayout.setGravity(Gravity.CENTER);
        sortLayout.addView(sortItemLayout, itemViewParams);

        LinearLayout.LayoutParams sortBarButtonParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(36,mContext), Utils.convertDpToPixel(36,mContext));

        sortBarButton = new ImageView(mContext);
        sortBarButton.setVisibility(View.GONE);
        sortLayout.addView(sortBarButton, sortBarButtonParams);

        int sortCount = 0;
        for(Object item : sortList) {
            sortCount++;

            LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            filterParams.weight = 1;
            filterParams.gravity = Gravity.CENTER;
            // sortCount is 1-based, so with three labels the first item gets (true, false), the
            // middle one (false, false) and the last one (false, true).
            FilterItemView filterItemView = new FilterItemView(mContext, (String)item, (sortCount == 1), (sortCount == sortList.size()));
            // indexOf returns the first equal label, so duplicate labels all get the index of the
            // first.
            filterItemView.setTag(sortList.indexOf(item));
            filterItemList.add(filterItemView);
            sortItemLayout.addView(filterItemView, filterParams);

            filterItemView.setOnClickListener(new DelayClickListener(500) {
                @Override
                public void onNClick(View v) {
                    if(addButton.getVisibility() == View.VISIBLE) return;

                    filterItemView.onClick();
                    // The item is toggled and remembered even when no group is selected, so a
                    // later notifyFilter can apply it.
                    currentFilterItem = filterItemView;

                    // Without a current group there is no stock list to sort, so the other items
                    // are not reset and the listener is not called.
                    if(mGroupAdapter.getCurrentGroup() == null) return;

                    if(sortListener != null){
                        // Resets every other item so only the clicked one keeps a sort status;
                        // this relies on filterItemList and sortList sharing the same order.
                        for(int i=0; i<sortList.size(); i++){
                            if(i != sortList.indexOf(item)){
                                filterItemList.get(i).reset();
                            }
                        }
                        sortListener.onFilterClick(sortList.indexOf(item), (String)item, mGroupAdapter.getCurrentGroup().stockList, filterItemView.getStatus());
                        // Goes back to the top so the newly sorted list starts at its first row.
                        stockRecyclerView.smoothScrollToPosition(0);
                    }
                }
            });
        }

        // The id goes on the first sort item only, and only when there is at least one label.
        if(filterItemList.size() > 0){
            filterItemList.get(0).setId(R.id.favorite_sort_layout);
        }
    }

    /**
     * Adds two stacked areas under the header rows: a hidden layout with the empty-group image,
     * and a horizontal stockLayout with the stock list and, if given, the side view. In All_Page
     * both get ScrollingViewBehavior, so they sit below the app bar and scroll with it.
     * stockLayout is added later, so it lies above the empty image.
     */
    private void setStockListView(){
        emptyStockImageLayout = new RelativeLayout(mContext);

        if(favoriteViewType == FavoriteViewType.All_Page){
            CoordinatorLayout.LayoutParams stockLayoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            stockLayoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            ((CoordinatorLayout)contentLayout).addView(emptyStockImageLayout, stockLayoutParams);
        }else{
            ((LinearLayout)contentLayout).addView(emptyStockImageLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // The image box is 320 units wide, scaled by ResizeUtil, and centred.
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(mResizeUtil.scaleX(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        emptyStockImage = new ImageView(mContext);
        emptyStockImage.setId(R.id.favorite_empty_image);
        emptyStockImage.setImageResource(GalaxySetting.Factory.getImageOrColor("自選自選空群組_m"));
        emptyStockImageLayout.setVisibility(View.GONE);
        emptyStockImageLayout.addView(emptyStockImage, emptyParams);

            stockLayout = new LinearLayout(mContext);
            stockLayout.setOrientation(LinearLayout.HORIZONTAL);

            if(favoriteViewType == FavoriteViewType.All_Page){
                CoordinatorLayout.LayoutParams stockViewLayoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                stockViewLayoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
                ((CoordinatorLayout)contentLayout).addView(stockLayout, stockViewLayoutParams);
            }else{
                ((LinearLayout)contentLayout).addView(stockLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // With a side view the list takes the remaining width, e.g. 1080 px minus a 360 px
            // side view leaves 720 px; the side view must already have LayoutParams for this read.
            int recyclerViewWidth = (stockSubView == null) ? ViewGroup.LayoutParams.MATCH_PARENT : (int)(mResizeUtil.getPixelX() - stockSubView.getLayoutParams().width);
            LinearLayout.LayoutParams recyclerViewParam = new LinearLayout.LayoutParams(recyclerViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);

            stockRecyclerView = new RecyclerView(mContext);
            stockRecyclerView.setAdapter(mStockAdapter);
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            stockRecyclerView.setLayoutManager(layoutManager);
            // setAnimation clears only the view animation; the stock list keeps RecyclerView's
            // default item animator, unlike the group row.
            stockRecyclerView.setAnimation(null);

            stockLayout.addView(stockRecyclerView, recyclerViewParam);

            if (stockSubView != null){
                stockLayout.addView(stockSubView);
            }
    }

    /**
     * Adds the right-aligned update-time row, 24dp tall in All_Page and wrap-content in Half_Page.
     * It starts empty, and setUpdateTime later sets its text and visibility.
     */
    private void setUpdateTimeView(){
        updateTimeView = new TextView(mContext);
        updateTimeView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        updateTimeView.setPadding(0,0, Utils.convertDpToPixel(10, mContext), 0);
        updateTimeView.setTextColor(GalaxySetting.Factory.getImageOrColor("自選老師視角更新時間文字_c"));

        if(favoriteViewType == FavoriteViewType.All_Page){
            AppBarLayout.LayoutParams updateParam = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(24, mContext));
            mAppBarLayout.addView(updateTimeView, updateParam);
        }else{
            LinearLayout.LayoutParams updateParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ((LinearLayout)contentLayout).addView(updateTimeView, updateParam);
        }
    }

    /**
     * The order of the set* calls is the top-to-bottom order of the rows in Half_Page and of the
     * app-bar children in All_Page. The app bar must exist before setFunctionTagBar adds to it,
     * and setEditView comes last so its button sits above everything in baseView.
     */
    private void setView(){
        AppUtil.setBackgroundResource(baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        if(favoriteViewType == FavoriteViewType.All_Page){
            contentLayout = new CoordinatorLayout(mContext);
        }else{
            contentLayout = new LinearLayout(mContext);
            ((LinearLayout) contentLayout).setOrientation(LinearLayout.VERTICAL);
        }

        baseView.addView(contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        if(favoriteViewType == FavoriteViewType.All_Page){
            mAppBarLayout = new AppBarLayout(mContext);
            mAppBarLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        setFunctionTagBar();
        setOverviewView();

        setGroupListView();
        setSortView();
        setUpdateTimeView();

        setStockListView();
        setEditView();
    }

    /**
     * Does nothing when the function bar was not built.
     */
    public void setFunctionListener(FunctionAdapter.Listener listener){
        if(mFuncTagAdapter != null){
            mFuncTagAdapter.setListener(listener);
        }
    }

    public void setGroupListener(GroupAdapter.Listener listener){
        groupListener = listener;
        mGroupAdapter.setListener(listener);
    }

    public void setSortListener(Listener listener){
        sortListener = listener;
    }

    public void setStockListener(StockAdapter.Listener listener){
        stockListener = listener;
        mStockAdapter.setListener(listener);
    }

    /**
     * Reapplies the current sort to the list the stock adapter holds now. It does nothing when
     * there is no current item or its status is None, and it expects setSortListener to have been
     * called.
     */
    public void notifyFilter(){
        if(currentFilterItem == null) return;
        if(currentFilterItem.getStatus() == FilterItemView.Status.None) return;

        sortListener.onFilterClick(filterItemList.indexOf(currentFilterItem), currentFilterItem.getText(), mStockAdapter.getList(), currentFilterItem.getStatus());
    }

    /**
     * Clears every sort item's status and the current item, so notifyFilter does nothing until the
     * next sort click.
     */
    public void resetFilter(){
        for(FilterItemView item : filterItemList){
            item.reset();
        }
        currentFilterItem = null;
    }

    /**
     * The row shows only when the setting flag is true (default false) and time is non-empty, e.g.
     * "13:30" displays as 更新時間：13:30; otherwise it is hidden.
     */
    public void setUpdateTime(String time){
        if(GalaxySetting.Factory.getBoolean("自選老師視角是否更新_b", false)){
            if(AppUtil.isEmpty(time)){
                updateTimeView.setText("");
                updateTimeView.setVisibility(View.GONE);
            }else{
                updateTimeView.setText(String.format("更新時間：%s", time));
                updateTimeView.setVisibility(View.VISIBLE);
            }
        }else{
            updateTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the sort button's image and click listener and makes it visible; calling this again
     * just swaps them.
     */
    public void showSortButton(int sortBtnImgRes, View.OnClickListener onClickListener){
        sortBarButton.setImageResource(sortBtnImgRes);
        sortBarButton.setOnClickListener(onClickListener);
        sortBarButton.setVisibility(View.VISIBLE);
    }

    //切換到列表模式
    public void switchToListMode(){
        // Uses the same width rule as setStockListView, undoing the full width set by
        // switchToGridMode.
        int stockViewWidth = (stockSubView == null) ? ViewGroup.LayoutParams.MATCH_PARENT : (int)(mResizeUtil.getPixelX() - stockSubView.getLayoutParams().width);
        stockRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(stockViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        // Reuses the saved vertical manager instead of creating a new one.
        stockRecyclerView.setLayoutManager(layoutManager);

        // Restores the type the constructor chose from the side view.
        favoriteViewType = (stockSubView == null) ? FavoriteViewType.All_Page : FavoriteViewType.Half_Page;
        mStockAdapter.setFavoriteViewType(favoriteViewType);

        if(stockSubView != null) stockSubView.setVisibility(View.VISIBLE);
    }

    //切換到格子模式
    public void switchToGridMode(){
        stockRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A new two-column grid manager is created on every call.
        stockRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

        // The adapter is told All_Page in grid mode even when a side view exists, since the side
        // view is hidden below.
        favoriteViewType = FavoriteViewType.All_Page;
        mStockAdapter.setFavoriteViewType(favoriteViewType);

        if(stockSubView != null) stockSubView.setVisibility(View.GONE);
    }

    /**
     * Receives sort clicks and notifyFilter calls: the item's index in label order, its label, the
     * stocks to sort and the item's new status.
     */
    public interface Listener{
        void onFilterClick(int filterIndex, String filterName, List<BaseStockData> stockList, FilterItemView.Status status);
    }
}
