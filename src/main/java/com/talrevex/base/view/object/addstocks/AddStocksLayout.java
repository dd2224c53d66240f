/*
 * Builds, entirely in code, a screen for adding a searched stock to one or more existing groups or
 * to a new default group. A stock chosen from the search results is written into searchEdit as
 * "number name", and the space in that text marks that a stock has been picked, which other
 * methods test before checking membership. GroupAdapter renders groupList and tracks the rows the
 * user ticks in selectedGroupList, while the row below the list proposes a new group whose free
 * name is picked by refresh. Callers read the outcome through getSelectedGroupList,
 * isDefaultGroupClicked and getDefaultGroup.
 */
package com.talrevex.base.view.object.addstocks;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.R;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.dialog.SearchStockAdapter;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddStocksLayout extends BaseLinearLayout {

    public TitleView titleView;
    public EditText searchEdit;
    public ListView stockListView;
    private RecyclerView groupListView;
    public GroupAdapter groupAdapter;

    private int defaultGroupIndex = 0;
    private String defaultGroupTextName = "預設群組";
    private EditText defaultGroupText;
    private LinearLayout defaultGroupLayout;
    private ImageView defaultGroupImageView;
    private TextView defaultGroupStatusText;
    private LinearLayout scrollContent;
    private Group defaultGroup;

    /**
     * Called when a search result is picked: writes "number name" into the search box, e.g. "1234
     * ABC", and rebinds every group row so isJoin and setDefaultGroupStatus re-evaluate membership
     * against that number.
     */
    private SearchStockAdapter.Listener stockListener = new SearchStockAdapter.Listener() {
        @Override
        public void onStockSelected(SearchResult stock) {
            searchEdit.setText(String.format("%s %s", stock.no, stock.name));
            groupAdapter.notifyDataSetChanged();
        }
    };
    public SearchStockAdapter searchAdapter;


    /**
     * searchAdapter must exist before setView, because setSearchView attaches it to stockListView
     * and it needs stockListener, which is already assigned by field initialisation.
     */
    public AddStocksLayout(Context context) {
        super(context, ResourceTag.新增個股);
        //初始化
        searchAdapter = new SearchStockAdapter(mContext, stockListener);
        setView();
    }

    /**
     * The order of the calls below fixes the vertical order on screen: title, search box, result
     * list, header, then the scrolling group area; setDefaultGroupView must follow setListView
     * because it adds into scrollContent.
     */
    private void setView() {

        //主要view
        {
            baseView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            AppUtil.setBackgroundResource(baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));
            baseView.setOrientation(LinearLayout.VERTICAL);
        }

        //Title
        {
            titleView = new TitleView(mContext, getResources().getString(R.string.add_stock_title), true);
            AppUtil.setBackgroundResource(titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
            baseView.addView(titleView);
        }

        setSearchView();
        setGroupListHeader();
        setListView();
        setDefaultGroupView();
    }

    private void setSearchView() {

        //searchEdit
        {
            // The search field and its icon share one 50dp RelativeLayout that carries the box
            // background, so the EditText itself is transparent.
            LinearLayout.LayoutParams linearedit = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50, mContext));
            linearedit.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(10, mContext), 0);
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            relativeLayout.setBackground(GalaxySetting.Factory.getDrawable("查詢個股搜尋框_d"));
            baseView.addView(relativeLayout, linearedit);
            {
                RelativeLayout.LayoutParams paramsEdit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsEdit.setMargins(Utils.convertDpToPixel(15, mContext), 0, 0, 0);
                paramsEdit.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsEdit.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                searchEdit = new EditText(mContext);
                searchEdit.setId(R.id.add_stock_search);
                searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                searchEdit.setTextColor(GalaxySetting.Factory.getImageOrColor("查詢個股搜尋框文字_c"));
                searchEdit.setBackgroundColor(Color.TRANSPARENT);
                searchEdit.setGravity(Gravity.CENTER_VERTICAL);
                searchEdit.setSingleLine(true);
                searchEdit.setHint(R.string.search_hint);
                searchEdit.setHintTextColor(GalaxySetting.Factory.getImageOrColor("輸入框提示_c"));
                // Tapping the box after a stock was picked clears it so a new search can start;
                // see onSearchClicked.
                searchEdit.setOnClickListener(this::onSearchClicked);
                relativeLayout.addView(searchEdit, paramsEdit);
                GalaxySetting.Style.setBoldText(searchEdit);
            }
            //搜尋放大鏡
            {
                RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(30, mContext), Utils.convertDpToPixel(30, mContext));
                paramsBtn.setMargins(Utils.convertDpToPixel(11, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(11, mContext), Utils.convertDpToPixel(10, mContext));
                paramsBtn.addRule(RelativeLayout.START_OF);
                paramsBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ImageView image = new ImageView(mContext);
                image.setImageResource(GalaxySetting.Factory.getImageOrColor("查詢個股搜尋放大鏡_m"));
                relativeLayout.addView(image, paramsBtn);
            }
        }

        //ListView
        {
            // Results list is fixed at 200dp and starts hidden; nothing in this class makes it
            // visible, so that is left to whoever drives searchAdapter.
            LinearLayout.LayoutParams linearlist = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(200, mContext));
            linearlist.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);

            stockListView = new ListView(mContext);
            stockListView.setId(R.id.add_stock_listview);
            stockListView.setBackground(GalaxySetting.Factory.getDrawable("查詢個股搜尋結果背景_d"));
            stockListView.setDivider(null);
            stockListView.setVisibility(View.GONE);
            stockListView.setAdapter(searchAdapter);
            baseView.addView(stockListView, linearlist);
        }
    }

    private void setGroupListHeader() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(38, mContext));
        params.setMargins(0, Utils.convertDpToPixel(15, mContext), 0, 0);
        TextView textView = new TextView(mContext);
        {
            textView.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("新增個股Header_c"));
            textView.setTextColor(GalaxySetting.Factory.getImageOrColor("新增個股Header文字_c"));
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setPadding(Utils.convertDpToPixel(10, mContext), 0, 0, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setText(R.string.add_stock_header);
            baseView.addView(textView, params);
            GalaxySetting.Style.setBoldText(textView);
        }
    }

    private void setListView() {

        // The weight of 1 lets the scroll area take all height left under the header.
        ScrollView scrollView = new ScrollView(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        baseView.addView(scrollView, params);

        // The RecyclerView and the default-group row both sit in scrollContent, so they scroll
        // together as one column inside the ScrollView.
        scrollContent = new LinearLayout(mContext);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(GalaxySetting.Factory.getDrawable("新增個股群組列表分隔線_d"));

        groupListView = new RecyclerView(mContext);
        groupListView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        groupListView.addItemDecoration(dividerItemDecoration);
        groupAdapter = new GroupAdapter();
        groupListView.setAdapter(groupAdapter);
        // WRAP_CONTENT height lets the RecyclerView grow to all its rows, with the ScrollView
        // doing the scrolling.
        scrollContent.addView(groupListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the row that proposes a new group: an editable name, a tick image and a status text
     * that replaces the image when the group is full or already holds the stock.
     */
    private void setDefaultGroupView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        defaultGroupLayout = new LinearLayout(mContext);
        defaultGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The layout's tag holds a Boolean for whether the new group is ticked; it starts false so
        // isDefaultGroupClicked can always cast it.
        defaultGroupLayout.setTag(false);

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), 0);
        layout.weight = 1;

        defaultGroupText = new EditText(mContext);
        defaultGroupText.setId(R.id.add_stock_default_group);
        defaultGroupText.setPadding(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(15, mContext), 0, Utils.convertDpToPixel(15, mContext));
        defaultGroupText.setTextColor(GalaxySetting.Factory.getImageOrColor("新增個股預設群組文字_c"));
        defaultGroupText.setGravity(Gravity.CENTER_VERTICAL);
        defaultGroupText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        defaultGroupLayout.addView(defaultGroupText, layout);
        GalaxySetting.Style.setBoldText(defaultGroupText);
        defaultGroupText.setBackground(GalaxySetting.Factory.getDrawable("新增個股預設群組背景_d"));
        defaultGroupText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Rejects a name equal to any name in groupList: shows an error and restores the
            // pending group's name, or an empty string when there is none; setText re-enters this
            // watcher with the restored text.
            @Override
            public void afterTextChanged(Editable s) {

                String groupName = s.toString();
                boolean repeat = false;
                for (Group group : groupAdapter.groupList) {
                    if (group.name.equals(groupName)) {
                        repeat = true;
                        break;
                    }
                }

                if (repeat) {
                    AlertDialogUtil.showErrorAlert(mContext, mContext.getString(R.string.alert_add_group_repeat_error), false, null);
                    defaultGroupText.setText(defaultGroup != null ? defaultGroup.name : "");
                    return;
                }

                // Before refresh creates defaultGroup the typed name is only kept in the field,
                // not stored anywhere.
                if (defaultGroup != null) {
                    defaultGroup.name = groupName;
                }
            }
        });

        LinearLayout.LayoutParams image = new LinearLayout.LayoutParams(Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(20, mContext));
        image.gravity = Gravity.CENTER_VERTICAL;
        image.setMargins(0, 0, Utils.convertDpToPixel(10, mContext), 0);

        defaultGroupImageView = new ImageView(mContext);
        defaultGroupImageView.setId(R.id.add_stock_default_group_status);
        defaultGroupImageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股未選取圖片_m"));
        defaultGroupImageView.setVisibility(View.VISIBLE);
        defaultGroupLayout.addView(defaultGroupImageView, image);

        scrollContent.addView(defaultGroupLayout, params);

        LinearLayout.LayoutParams text = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text.gravity = Gravity.CENTER_VERTICAL;
        text.setMargins(0, 0, Utils.convertDpToPixel(10, mContext), 0);

        defaultGroupStatusText = new TextView(mContext);
        defaultGroupStatusText.setTextColor(GalaxySetting.Factory.getImageOrColor("新增個股預設群組文字_c"));
        defaultGroupStatusText.setGravity(Gravity.CENTER_VERTICAL);
        defaultGroupStatusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        defaultGroupStatusText.setVisibility(View.GONE);
        defaultGroupLayout.addView(defaultGroupStatusText, text);
        GalaxySetting.Style.setBoldText(defaultGroupStatusText);

        // The whole row is clickable, not just the image.
        defaultGroupLayout.setOnClickListener(this::onDefaultGroupClicked);
    }

    //---------------------------------------------------------
    void onSearchClicked(View view) {
        if (searchEdit.getText().toString().contains(" ")) {
            searchEdit.setText("");
        }
    }

    /**
     * Toggles the Boolean tag and swaps the tick image; while the image is hidden (group full or
     * stock already joined) the click is ignored and the tag forced to false.
     */
    void onDefaultGroupClicked(View view) {

        if (defaultGroupImageView.getVisibility() == View.GONE) {
            defaultGroupLayout.setTag(false);
            return;
        }

        boolean isClicked = (boolean) view.getTag();

        if (isClicked) {
            defaultGroupImageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股未選取圖片_m"));
        } else {
            defaultGroupImageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股已選取圖片_m"));
        }

        defaultGroupLayout.setTag(!isClicked);
    }

    //-------------AddStocksLayout method-------------

    public boolean isDefaultGroupClicked() {
        return (boolean) defaultGroupLayout.getTag();
    }

    /**
     * Expects refresh to have created defaultGroup; a stock whose stock_no is already present is
     * skipped, and a new one is inserted at index 0 so the latest addition comes first.
     */
    public void addStockToDefaultGroup(BaseStockData add) {

        for (BaseStockData stock : defaultGroup.stockList) {
            if (add.stock_no.equals(stock.stock_no)) {
                return;
            }
        }

        defaultGroup.stockList.add(0, add);
    }

    /**
     * Returns null until setDefaultGroupName has run or after resetDefaultGroup; otherwise it
     * stores the typed name, or when the field is empty rebuilds the generated one, e.g. base name
     * plus index 3 gives the base name followed by "3".
     */
    public Group getDefaultGroup() {

        if (defaultGroup == null) {
            return null;
        }

        if (!AppUtil.isEmpty(defaultGroupText.getText().toString())) {
            defaultGroup.name = defaultGroupText.getText().toString();
        } else {
            defaultGroup.name = String.format("%s%s", defaultGroupTextName, defaultGroupIndex);
        }


        return defaultGroup;
    }

    /**
     * After this, getDefaultGroup returns null until the next refresh with fewer than 20 groups
     * builds a new pending group.
     */
    public void resetDefaultGroup() {
        defaultGroup = null;
    }

    //-------------------------------------------
    public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

        public List<Group> groupList = new ArrayList<>();
        public List<Group> selectedGroupList = new ArrayList<>();

        /**
         * Each row is a bare RelativeLayout; ViewHolder builds its children.
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            return new ViewHolder(relativeLayout);
        }

        /**
         * Binds the row, then re-evaluates the default-group row on every bind; any exception
         * leaves the row showing the unticked image.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            try {
                Group group = groupList.get(position);
                holder.binding(group);
                holder.itemView.setOnClickListener(view -> onGroupClicked(holder, group, view));

                setDefaultGroupStatus();

                //前五筆依名稱以反射取得對應的id
                if (position < 5) {
                    int id = R.id.class.getField(String.format("add_stock_group_%s", position)).getInt(null);
                    holder.textView.setId(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股未選取圖片_m"));
            }
        }

        /**
         * Rows showing a status text (full or already joined) cannot be toggled; otherwise the
         * group is added to or removed from selectedGroupList, matched through List.contains, and
         * the image switched to match.
         */
        public void onGroupClicked(ViewHolder holder, Group group, View view) {

            if (holder.statusText.getVisibility() == View.VISIBLE) {
                return;
            }

            if (groupAdapter.selectedGroupList.contains(group)) { //取消
                holder.imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股未選取圖片_m"));
                groupAdapter.selectedGroupList.remove(group);
            } else { //選取
                holder.imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股已選取圖片_m"));
                groupAdapter.selectedGroupList.add(group);
            }
        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }

        /**
         * Uses the position as the id, so ids follow order rather than the group.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the live list, not a copy, so changes by the caller affect what binding shows.
         */
        public List<Group> getSelectedGroupList() {
            return selectedGroupList;
        }

        public void clearSelectedGroupList() {
            selectedGroupList.clear();
        }

        public List<Group> getList() {
            return groupList;
        }

        /**
         * Stores the given list itself as groupList; with fewer than 20 groups the default row is
         * shown and a free name chosen, e.g. 19 groups shows it and 20 hides it, then every row is
         * rebound.
         */
        public void refresh(List<Group> response) {

            groupList = response;

            if (groupList.size() < 20) {
                defaultGroupLayout.setVisibility(View.VISIBLE);
                setDefaultGroupName();
            } else {
                defaultGroupLayout.setVisibility(View.GONE);
            }

            notifyDataSetChanged();
        }

        /**
         * Tries the base name with suffixes 1 to 20 and takes the first not used by any group,
         * e.g. with suffixes 1 and 2 taken it picks 3; the new group's sort is the current group
         * count, placing it after the existing ones.
         */
        private void setDefaultGroupName() {

            for (int i = 1; i <= 20; i++) {

                boolean exist = false;

                for (Group group : groupList) {
                    if (group.name.equals(String.format("%s%s", defaultGroupTextName, i))) {
                        exist = true;
                        break;
                    }
                }

                // If all 20 names are taken, nothing here changes and any earlier defaultGroup
                // stays.
                if (!exist) {
                    defaultGroupText.setText(String.format("%s%s", defaultGroupTextName, i));

                    defaultGroup = new Group();
                    defaultGroup.name = String.format("%s%s", defaultGroupTextName, i);
                    defaultGroup.sort = groupList.size();
                    defaultGroupIndex = i;
                    defaultGroup.stockList = new ArrayList<BaseStockData>();
                    break;
                }
            }
        }

        /**
         * Updates the default row for the stock in the search box; it does nothing until a stock
         * is picked and a pending group exists.
         */
        private void setDefaultGroupStatus() {

            if (!searchEdit.getText().toString().contains(" ") || defaultGroup == null) {
                return;
            }

            // A full group shows the full status instead of the tick image, which also makes
            // onDefaultGroupClicked ignore clicks.
            if (AppUtil.isGroupStocksMax(defaultGroup)) {
                defaultGroupImageView.setVisibility(View.GONE);
                defaultGroupStatusText.setVisibility(View.VISIBLE);
                defaultGroupStatusText.setText(R.string.add_stock_full);
                return;
            }

            // Otherwise the row is reset to unticked with the tag cleared, so each call drops an
            // earlier tap before checking membership.
            defaultGroupLayout.setTag(false);
            defaultGroupStatusText.setVisibility(View.GONE);
            defaultGroupImageView.setVisibility(View.VISIBLE);
            defaultGroupImageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股未選取圖片_m"));

            // The stock number is the text before the first space, e.g. "1234 ABC" gives "1234",
            // compared with each stock_no in the pending group.
            for (BaseStockData stock : defaultGroup.stockList) {
                if (searchEdit.getText().toString().split(" ")[0].equals(stock.stock_no)) {
                    defaultGroupImageView.setVisibility(View.GONE);
                    defaultGroupStatusText.setVisibility(View.VISIBLE);
                    defaultGroupStatusText.setText(R.string.add_stock_joined);
                }
            }
        }

        /**
         * Returns true only when a stock is picked and the group already holds its number; a null
         * stockList is replaced by an empty list, which also changes the group passed in.
         */
        private boolean isJoin(Group group) {

            if (!searchEdit.getText().toString().contains(" ")) {
                return false;
            }

            if (group.stockList == null) {
                group.stockList = new ArrayList<BaseStockData>();
            }

            for (BaseStockData stock : group.stockList) {
                if (searchEdit.getText().toString().split(" ")[0].equals(stock.stock_no)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Holds one row's three children; references are kept so binding can swap text, image and
         * visibility without lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView textView;
            TextView statusText;
            ImageView imageView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                setView((RelativeLayout) itemView);
            }

            /**
             * Ids come from View.generateViewId per holder, so the RelativeLayout rules in each
             * row refer to that row's own image and status views.
             */
            private void setView(RelativeLayout layout) {

                layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setBackgroundColor(Color.TRANSPARENT);
                final int imageId = View.generateViewId();
                final int statusId = View.generateViewId();

                {
                    RelativeLayout.LayoutParams text = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    text.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(15, mContext), 0, Utils.convertDpToPixel(15, mContext));
                    // The name sits at the left, placed before the image so it stays clear of the
                    // right-hand controls.
                    text.addRule(RelativeLayout.START_OF, imageId);
                    text.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    textView = new TextView(mContext);
                    textView.setTextColor(GalaxySetting.Factory.getImageOrColor("新增個股群組列表文字_c"));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    layout.addView(textView, text);
                    GalaxySetting.Style.setBoldText(textView);
                }

                {
                    RelativeLayout.LayoutParams image = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(20, mContext));
                    image.setMargins(0, Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(15, mContext));
                    image.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    image.addRule(RelativeLayout.START_OF, statusId);

                    imageView = new ImageView(mContext);
                    imageView.setId(imageId);
                    imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股未選取圖片_m"));
                    // Starts hidden; binding decides whether the image or the status text shows.
                    imageView.setVisibility(View.GONE);
                    layout.addView(imageView, image);
                }

                {
                    RelativeLayout.LayoutParams text = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    text.setMargins(0, Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(15, mContext));
                    text.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    text.addRule(RelativeLayout.START_OF);

                    statusText = new TextView(mContext);
                    statusText.setId(statusId);
                    statusText.setTextColor(GalaxySetting.Factory.getImageOrColor("新增個股群組列表文字_c"));
                    statusText.setGravity(Gravity.CENTER_VERTICAL);
                    statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    statusText.setVisibility(View.GONE);
                    layout.addView(statusText, text);
                    GalaxySetting.Style.setBoldText(statusText);
                }

            }

            /**
             * Chooses one state in priority order: full, then already joined, then ticked if in
             * selectedGroupList, else unticked; e.g. a full group that also holds the stock still
             * shows full.
             */
            public void binding(Group group) {

                textView.setText(group.name);

                if (AppUtil.isGroupStocksMax(group)) {
                    imageView.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.add_stock_full);
                } else if (isJoin(group)) {
                    imageView.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.add_stock_joined);
                } else {
                    if (selectedGroupList.contains(group)) {
                        statusText.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股已選取圖片_m"));
                    } else {
                        statusText.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股未選取圖片_m"));
                    }
                }
            }
        }
    }
}
