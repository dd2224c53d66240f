/*
 * Shows a dialog where the user reorders stock tab names by dragging them in a three-column grid,
 * then saves or resets the order through a TabBarSortListener. The adapter loads the saved order
 * from preferences, or from a string-array resource. show() strips "設定" so it cannot be dragged,
 * and saving appends it back at the end. Each item's long-click listener starts the drag. The
 * touch callback only animates moves and records the first source and last target positions, and
 * the list itself is rebuilt once, when the drag ends in clearView.
 */
package com.talrevex.basechart.view.setting;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevex.basechart.R;
import com.talrevex.basechart.base.AverageItemDecoration;
import com.talrevex.base.view.object.dialog.BaseDialog;
import com.talrevex.basechart.base.BaseDividerItemDecoration;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabBarSortDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private SortAdapter adapter;
    private TextView okButton;
    private TextView resetButton;

    /**
     * Adapter position of the dragged item, captured on the first onMove of a drag; meaningful
     * only while sortStart is true.
     */
    private int originalPosition = 0;
    /**
     * Adapter position of the latest onMove target, which at drop time is where the item lands.
     */
    private int targetPosition = 0;
    /**
     * True from the first onMove until clearView finishes, so originalPosition is recorded once
     * per drag even though onMove fires for each slot crossed.
     */
    private boolean sortStart = false;
    private TabBarSortListener tabBarSortListener;

    public TabBarSortDialog(@NonNull Context context, TabBarSortListener tabBarSortListener) {
        super(context);
        this.tabBarSortListener = tabBarSortListener;

        // Runs before initView, which reads its colors and drawables through ModelSetting.Factory.
        ModelSetting.Factory.initResource(ResourceTag.個股排序PupUp);

        initView();
        // Must follow initView, which creates the adapter and recyclerView used here; the
        // adapter's long-click listener also needs the itemTouchHelper set here.
        initTouchHelper();
    }

    private void initTouchHelper() {
        adapter.itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Built-in long-press dragging is off; drags start from the long-click listener set in
            // onBindViewHolder.
            @Override
            public boolean isLongPressDragEnabled() {return false;}
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

            // Dragging is allowed in all four directions so items can cross grid rows and columns;
            // the swipe flags of 0 disable swiping, so onSwiped stays empty.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                if(!sortStart) {
                    sortStart = true;
                    originalPosition = source.getAdapterPosition();
                }
                targetPosition = target.getAdapterPosition();
                // Only the on-screen move is animated; tabList keeps its pre-drag order until
                // clearView, so its indices still line up with originalPosition and
                // targetPosition.
                adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // 沒有實際拖曳時不重新排序
                if(!sortStart) return;
                // 拖回原位時順序不變
                if(originalPosition == targetPosition){
                    sortStart = false;
                    return;
                }
                // Rebuilds the order from the unchanged tabList. Example: [A,B,C,D] with A dragged
                // from 0 to 2 skips A, adds B, then at index 2 adds C followed by A (moving down),
                // then D, giving [B,C,A,D]; D dragged from 3 to 1 gives [A,D,B,C], since moving up
                // puts the dragged name before the target.
                List<String> newList = new ArrayList<>();
                String sourceTab = adapter.tabList.get(originalPosition);
                // A drop at the front is handled here: the dragged name goes first and sourceTab
                // is cleared, so the isEmpty check in the loop does not insert it a second time.
                if(targetPosition == 0){
                    newList.add(sourceTab);
                    sourceTab = null; //置為空
                }
                for(String tabName : adapter.tabList){ //判斷原始位置和目標位置的大小順序加入順序也要按照原規則
                    // indexOf returns the first match, so this positional logic assumes tab names
                    // are unique.
                    if(adapter.tabList.indexOf(tabName) == originalPosition) continue;
                    if(adapter.tabList.indexOf(tabName) == targetPosition && !AppUtil.isEmpty(sourceTab)){
                        if(originalPosition < targetPosition){
                            newList.add(tabName);
                            newList.add(sourceTab);
                        }else{
                            newList.add(sourceTab);
                            newList.add(tabName);
                        }
                    }else{
                        newList.add(tabName);
                    }
                }
                // Swaps in the rebuilt list and refreshes every item, so the views match the data
                // again.
                adapter.setList(newList);
                sortStart = false;
            }
        });

        adapter.itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void initView() {
        showCloseButton();

        title.setText("個股功能排序");
        title.setTextColor(ModelSetting.Factory.getImageOrColor("PopUp_標題文字_c"));

        int horizontalMargin = Utils.convertDpToPixel(15f, mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        TextView tvNote = new TextView(mContext);
        tvNote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        tvNote.setGravity(Gravity.CENTER);
        tvNote.setTextColor(ModelSetting.Factory.getImageOrColor("PopUp_內容文字_c"));
        tvNote.setText("長壓後可移動調整功能排序，重新安裝\nAPP後將回復預設排序，需重新設定");
        ModelSetting.Style.setBoldText(tvNote);
        content.addView(tvNote, params);

        int margin = Utils.convertDpToPixel(15f, mContext);
        int h = Utils.convertDpToPixel(1f, mContext);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        lineParams.weight = 1;
        lineParams.setMargins(margin, margin, margin, margin);
        lineParams.gravity = Gravity.CENTER;
        View line = new View(mContext);
        line.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股排序_分隔線_c"));
        content.addView(line, lineParams);

        LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int rvMargin = Utils.convertDpToPixel(10f, mContext);
        rvParams.setMargins(rvMargin, 0, rvMargin, 0);

        recyclerView = new RecyclerView(mContext);
        adapter = new SortAdapter();
        recyclerView.setAdapter(adapter);
        // The span count of 3 must stay in step with the column count passed to
        // AverageItemDecoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        int w = Utils.convertDpToPixel(95f, mContext);
        BaseDividerItemDecoration decoration = new AverageItemDecoration(mContext, 3, w);
        decoration.setDrawable(new GradientDrawable());
        recyclerView.addItemDecoration(decoration);
        content.addView(recyclerView, rvParams);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(45f, mContext));
        buttonParams.setMargins(mResizeUtil.scaleX(20), 0, mResizeUtil.scaleX(20), mResizeUtil.scaleX(20));
        buttonParams.gravity = Gravity.CENTER;
        okButton = new TextView(mContext);
        okButton.setGravity(Gravity.CENTER);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        okButton.setTextColor(ModelSetting.Factory.getImageOrColor("PopUp_按鈕文字_c"));
        okButton.setText("儲存設定");
        okButton.setOnClickListener(new DialogButtonListener(this, 0));
        okButton.setBackground(ModelSetting.Factory.getDrawable("PopUp_按鈕背景_d"));
        buttonLayout.addView(okButton, buttonParams);
        ModelSetting.Style.setBoldText(okButton);

        LinearLayout.LayoutParams resetParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        resetParams.setMargins(mResizeUtil.scaleX(20), 0, mResizeUtil.scaleX(20), mResizeUtil.scaleX(20));
        resetParams.gravity = Gravity.CENTER;
        resetButton = new TextView(mContext);
        resetButton.setGravity(Gravity.CENTER);
        resetButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        resetButton.setTextColor(ModelSetting.Factory.getImageOrColor("PopUp_按鈕2文字_c"));
        resetButton.setText("還原預設");
        resetButton.setPaintFlags(resetButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resetButton.setOnClickListener(new DialogButtonListener(this, 1));
        buttonLayout.addView(resetButton, resetParams);
        ModelSetting.Style.setBoldText(resetButton);
    }

    public static void onOkClick(TabBarSortDialog __self, View v) {
        __self.saveAndDismiss(v);
    }

    private void saveAndDismiss(View v) {
        // Copies the current order so the listener gets its own list, then appends "設定" last,
        // since init removed it from the sortable list when the dialog was shown.
        List<String> tabList = new ArrayList<>();
        tabList.addAll(adapter.tabList);
        tabList.add("設定");
        tabBarSortListener.saveSortList(tabList);
        dismiss();
    }

    public static void onResetClick(TabBarSortDialog __self, View v) {
        __self.resetAndDismiss(v);
    }

    private void resetAndDismiss(View v) {
        // Restoring the default order is left entirely to the listener.
        tabBarSortListener.resetSortList();
        dismiss();
    }

    /**
     * Copies the caller's list, so init's removal and later drags never change it. If the given
     * list holds "設定", it stays draggable until the next show() calls init.
     */
    public void setSortList(List<String> tabList){
        ModelSetting.Factory.initResource(ResourceTag.個股排序PupUp);
        adapter.setList(new ArrayList<>(tabList));
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() on every showing, removing only the first "設定" before the
        // refresh.
        adapter.init();
    }

    public interface TabBarSortListener{
        void resetSortList();
        void saveSortList(List<String> tabList);
    }

    /**
     * Inner class so it can read the dialog's mPrefs and mContext.
     */
    public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder>{

        /**
         * Replaced wholesale by setList; the only in-place edit is init's removal.
         */
        public List<String> tabList;
        public ItemTouchHelper itemTouchHelper;

        public SortAdapter() {
            // Read once, when initView builds the adapter. A missing or empty value falls back to
            // the default array; otherwise the JSON is parsed as a list of strings.
            String listJson = mPrefs.getString("stock_tabbar_sort", "");
            if(AppUtil.isEmpty(listJson)) {
                String[] array = mContext.getResources().getStringArray(R.array.stock_tab_list1);
                // Wrapped in ArrayList because Arrays.asList is fixed-size and init later removes
                // from it.
                tabList = new ArrayList<>(Arrays.asList(array));

            }else{
                tabList = new Gson().fromJson(listJson, new TypeToken<List<String>>(){}.getType());
            }
        }

        @Override
        public int getItemCount() {
            return tabList.size();
        }

        public void init(){
            tabList.remove("設定");
            notifyDataSetChanged();
        }

        public void setList(List<String> tabList){
            this.tabList = tabList;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
            holder.textView.setText(tabList.get(position));
            holder.textView.setGravity(Gravity.CENTER);
            // Set on each bind so the listener captures the holder now shown, and starts a manual
            // drag because long-press dragging is disabled in the callback.
            holder.itemView.setOnLongClickListener(v -> {
                itemTouchHelper.startDrag(holder);
                return true;
            });
        }

        @NonNull
        @Override
        public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SortViewHolder(new LinearLayout(mContext));
        }

        public class SortViewHolder extends RecyclerView.ViewHolder{
            public TextView textView;

            public SortViewHolder(@NonNull View itemView) {
                super(itemView);
                initView((LinearLayout) itemView);
            }

            private void initView(LinearLayout parent) {
                LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                parentParams.setMargins(0, Utils.convertDpToPixel(5f, mContext), 0, Utils.convertDpToPixel(5f, mContext));
                // newDrawable gives each item its own instance from the shared constant state, so
                // items do not share drawable state such as bounds.
                parent.setBackground(ModelSetting.Factory.getDrawable("個股排序_項目背景_d").getConstantState().newDrawable());
                parent.setLayoutParams(parentParams);
                parent.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textParams.setMargins(0, Utils.convertDpToPixel(5f, mContext), 0, Utils.convertDpToPixel(5f, mContext));
                textParams.gravity = Gravity.CENTER;
                textView = new TextView(mContext);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                textView.setSingleLine();
                textView.setTextColor(ModelSetting.Factory.getImageOrColor("個股排序_項目文字_c"));
                ModelSetting.Style.setBoldText(textView);
                parent.addView(textView, textParams);
            }
        }
    }
}
