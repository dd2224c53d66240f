/*
 * Builds, in code, a screen for adding one searched stock to groups: a title, a search box that a
 * stock pick fills with "number name", a header, and a scroll area holding a RecyclerView of
 * existing groups followed by an editable row proposing a new default group. Each row compares the
 * first space-separated token of the search text against stock numbers to show a full or joined
 * status instead of a check image. GroupAdapter.refresh supplies the groups and, when fewer than
 * 20 exist, creates the proposed default Group. Choices are read back through
 * getSelectedGroupList, isDefaultGroupClicked and getDefaultGroup.
 */
package com.talrevex.base.view.object.addstock;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.R;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.object.addfavorite.MultiClickListener;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.dialog.SearchStockAdapter;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddStockLayout extends BaseLinearLayout {

    public TitleView titleView;
    /**
     * A plain TextView, not editable; within this class it is written only by stockListener, and
     * holds "number name" once a stock is picked.
     */
    public TextView searchEdit;
    private RecyclerView groupListView;
    public GroupAdapter groupAdapter;
    private LinearLayout defaultGroupLayout;
    private ImageView defaultGroupImageView;
    private TextView defaultGroupStatusText;
    private EditText defaultGroupText;
    /**
     * Suffix chosen by setDefaultGroupName; getDefaultGroup falls back to the prefix plus this
     * number when the name field is emptied.
     */
    private int defaultGroupIndex = 0;
    /**
     * Prefix for proposed default names; the candidates are this prefix followed by 1 to 20.
     */
    private String defaultGroupTextName = "預設群組";
    /**
     * Null until refresh runs with fewer than 20 groups, and set back to null when refresh gets 20
     * or more; each refresh under the limit replaces it with a new, empty Group.
     */
    private Group defaultGroup;
    public SearchStockAdapter searchAdapter;
    private LinearLayout scrollContent;

    private SearchStockAdapter.Listener stockListener = new SearchStockAdapter.Listener() {
        @Override
        public void onStockSelected(final SearchResult stock) {
            // The single space between number and name is the separator that isJoin and
            // setDefaultGroupStatus split on; number 1101 and name ABC give "1101 ABC", whose
            // first token is "1101".
            searchEdit.setText(String.format("%s %s", stock.no, stock.name));
            // Rebinding every row recomputes each group's joined status for the new stock, and
            // each bind also re-evaluates the default row.
            groupAdapter.notifyDataSetChanged();
        }
    };

    public AddStockLayout(Context context) {
        // Layout building uses mContext and baseView from the base class, so setView runs after
        // super; the search adapter reports picks to stockListener.
        super(context, ResourceTag.新增個股);
        searchAdapter = new SearchStockAdapter(mContext, stockListener);
        setView();
    }

    private void setSearchView() {
        // A fixed 50dp-high box with 10dp side margins; the text fills it and the magnifier icon
        // sits at its right edge.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50, mContext));
        layoutParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(10, mContext), 0);
        RelativeLayout l1 = new RelativeLayout(mContext);
        l1.setBackground(GalaxySetting.Factory.getDrawable("查詢個股搜尋框_d"));
        baseView.addView(l1, layoutParams);

        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        searchParams.setMargins(Utils.convertDpToPixel(15, mContext), 0, 0, 0);
        searchParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        searchEdit = new TextView(mContext);
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        searchEdit.setTextColor(GalaxySetting.Factory.getImageOrColor("查詢個股搜尋框文字_c"));
        searchEdit.setBackgroundColor(Color.TRANSPARENT);
        searchEdit.setGravity(Gravity.CENTER_VERTICAL);
        searchEdit.setSingleLine();
        l1.addView(searchEdit, searchParams);
        GalaxySetting.Style.setBoldText(searchEdit);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(30, mContext), Utils.convertDpToPixel(30, mContext));
        iconParams.setMargins(Utils.convertDpToPixel(11, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(11, mContext), Utils.convertDpToPixel(10, mContext));
        iconParams.addRule(RelativeLayout.START_OF);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView icon = new ImageView(mContext);
        icon.setImageResource(GalaxySetting.Factory.getImageOrColor("查詢個股搜尋放大鏡_m"));
        l1.addView(icon, iconParams);
    }

    private void setGroupListHeader() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(38, mContext));
        layoutParams.setMargins(0, Utils.convertDpToPixel(15, mContext), 0, 0);
        TextView headerText = new TextView(mContext);
        headerText.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("新增個股Header_c"));
        headerText.setTextColor(GalaxySetting.Factory.getImageOrColor("新增個股Header文字_c"));
        headerText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        headerText.setPadding(Utils.convertDpToPixel(10, mContext), 0, 0, 0);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        headerText.setText(R.string.add_stock_header);
        baseView.addView(headerText, layoutParams);
        GalaxySetting.Style.setMiddleBoldText(headerText);
    }

    private void setDefaultGroupView() {
        LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lineLayout.weight = 1;
        defaultGroupLayout = new LinearLayout(mContext);
        defaultGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The tag holds the default row's selection as a Boolean, starting false;
        // isDefaultGroupClicked and handleDefaultGroupClick unbox it, so it must stay a Boolean.
        defaultGroupLayout.setTag(false);
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editTextParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), 0);
        // Weight 1 gives the name field the width left after the check image and status text.
        editTextParams.weight = 1;
        defaultGroupText = new EditText(mContext);
        defaultGroupText.setPadding(Utils.convertDpToPixel(5, mContext), Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(5, mContext));
        defaultGroupText.setTextColor(GalaxySetting.Factory.getImageOrColor("新增個股預設群組文字_c"));
        defaultGroupText.setGravity(Gravity.CENTER_VERTICAL);
        defaultGroupText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        defaultGroupLayout.addView(defaultGroupText, editTextParams);
        GalaxySetting.Style.setBoldText(defaultGroupText);
        defaultGroupText.setBackground(GalaxySetting.Factory.getDrawable("新增個股預設群組背景_d"));
        LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(20, mContext));
        imageLayout.setMargins(0, Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(15, mContext));
        defaultGroupImageView = new ImageView(mContext);
        defaultGroupImageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股未選取圖片_m"));
        defaultGroupImageView.setVisibility(View.VISIBLE);
        defaultGroupLayout.addView(defaultGroupImageView, imageLayout);
        // Added to scrollContent after the RecyclerView, so the default row scrolls below the last
        // group.
        scrollContent.addView(defaultGroupLayout, lineLayout);

        LinearLayout.LayoutParams statusLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusLayout.setMargins(0, Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(15, mContext));
        defaultGroupStatusText = new TextView(mContext);
        defaultGroupStatusText.setTextColor(GalaxySetting.Factory.getImageOrColor("新增個股預設群組文字_c"));
        defaultGroupStatusText.setGravity(Gravity.CENTER_VERTICAL);
        defaultGroupStatusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The row starts selectable, with the check image shown and the status hidden until
        // setDefaultGroupStatus finds the default group full or already holding the stock.
        defaultGroupStatusText.setVisibility(View.GONE);
        defaultGroupLayout.addView(defaultGroupStatusText, statusLayout);
        GalaxySetting.Style.setBoldText(defaultGroupStatusText);
        // This click is routed to onInitListenerClick, which toggles the tag and the check image.
        ViewClickDispatcher defaultClick = new ViewClickDispatcher(this, 8);
        defaultGroupLayout.setOnClickListener(defaultClick);
    }

    private void setListView() {
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout.LayoutParams trLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the scroll area take the height left under the title, search box and
        // header.
        trLayout.weight = 1;
        baseView.addView(scrollView, trLayout);

        scrollContent = new LinearLayout(mContext);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollContent, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(GalaxySetting.Factory.getDrawable("新增個股群組列表分隔線_d"));
        groupListView = new RecyclerView(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        groupListView.setLayoutManager(layoutManager);
        groupListView.addItemDecoration(decoration);
        groupAdapter = new GroupAdapter();
        groupListView.setAdapter(groupAdapter);
        // Wrap-content height inside the ScrollView lets the list grow to show every group, so the
        // groups and the default row scroll as one.
        scrollContent.addView(groupListView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static void onInitListenerClick(AddStockLayout holder, View view) {
        holder.handleDefaultGroupClick(view);
    }

    private void handleDefaultGroupClick(View view) {
        // A hidden image means setDefaultGroupStatus marked the default group full or joined; the
        // click then only forces the row to unselected.
        if (defaultGroupImageView.getVisibility() == View.GONE) {
            defaultGroupLayout.setTag(false);
            return;
        }
        // Reads the tag of the clicked view, which is defaultGroupLayout, the only view given this
        // dispatcher; image and tag then flip together, so a stored false shows the selected image
        // and stores true.
        boolean isSelected = (boolean) view.getTag();

        if (isSelected)
            defaultGroupImageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股未選取圖片_m"));
        else
            defaultGroupImageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股已選取圖片_m"));

        defaultGroupLayout.setTag(!isSelected);
    }

    private void setView() {
        baseView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AppUtil.setBackgroundResource(baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));
        baseView.setOrientation(LinearLayout.VERTICAL);
        titleView = new TitleView(mContext, mContext.getString(R.string.add_stock_title), true);
        AppUtil.setBackgroundResource(titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        baseView.addView(titleView);
        setSearchView();
        setGroupListHeader();
        // Order matters: setListView creates scrollContent and setDefaultGroupView adds into it,
        // so swapping these two calls would fail on a null scrollContent.
        setListView();
        setDefaultGroupView();
    }

    public void addStockToDefaultGroup(BaseStockData stockData) {
        // Does nothing while no default group is proposed. A null stock list is created first, a
        // stock whose stock_no is already present is not added again, and a new stock goes to
        // index 0, so the newest comes first.
        if (defaultGroup != null) {
            if (defaultGroup.stockList == null)
                defaultGroup.stockList = new ArrayList<>();
            for (BaseStockData data : defaultGroup.stockList) {
                if (stockData.stock_no.equals(data.stock_no))
                    return;
            }
            defaultGroup.stockList.add(0, stockData);
        }
    }

    public Group getDefaultGroup() {
        if (defaultGroup == null) {
            return null;
        }
        // The user may edit the proposed name; an empty field falls back to the prefix plus
        // defaultGroupIndex, so index 3 gives the prefix followed by 3. The same instance is
        // returned each time, with its name overwritten.
        if (!AppUtil.isEmpty(defaultGroupText.getText().toString())) {
            defaultGroup.name = defaultGroupText.getText().toString();
        } else {
            defaultGroup.name = String.format("%s%s", defaultGroupTextName, defaultGroupIndex);
        }
        return defaultGroup;
    }

    public boolean isDefaultGroupClicked() {
        // True only after an odd number of toggles in handleDefaultGroupClick with no reset to
        // false by the full or joined checks.
        return (boolean) defaultGroupLayout.getTag();
    }

    /**
     * Rows are the Groups passed to refresh; taps toggle membership in selectedGroupList, which
     * refresh leaves alone and only clearSelectedGroupList empties.
     */
    public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

        public List<Group> groupList;
        public List<Group> selectedGroupList;

        public GroupAdapter() {
            groupList = new ArrayList<>();
            selectedGroupList = new ArrayList<>();
        }

        public void refresh(List<Group> groupList) {
            // Keeps the caller's list reference, so later changes to that list appear at the next
            // notify.
            this.groupList = groupList;
            // Below 20 groups a new default group can be offered; at 20 or more the row is hidden
            // and defaultGroup cleared, so getDefaultGroup returns null and addStockToDefaultGroup
            // does nothing.
            if (groupList.size() < 20) {
                defaultGroupLayout.setVisibility(View.VISIBLE);
                setDefaultGroupName();
            } else {
                defaultGroup = null;
                defaultGroupLayout.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }

        public List<Group> getList() {
            return groupList;
        }

        public List<Group> getSelectedGroupList() {
            return selectedGroupList;
        }

        public void clearSelectedGroupList() {
            selectedGroupList.clear();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public static void onGroupItemClick(GroupAdapter adapter, ViewHolder vh, Group g, View view) {
            adapter.handleGroupItemClick(vh, g, view);
        }

        private void handleGroupItemClick(ViewHolder vh, Group g, View v) {
            // Rows that show a full or joined status ignore taps, so only selectable groups enter
            // selectedGroupList.
            if (vh.statusText.getVisibility() == View.VISIBLE)
                return;
            // Membership is tested with contains and remove, so it uses Group.equals. The image
            // changes here directly instead of through a rebind, and binding later draws the same
            // state from selectedGroupList. groupAdapter is the layout's field, which setListView
            // set to this adapter.
            if (groupAdapter.selectedGroupList.contains(g)) {
                vh.imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股未選取圖片_m"));
                groupAdapter.selectedGroupList.remove(g);
            } else {
                vh.imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股已選取圖片_m"));
                groupAdapter.selectedGroupList.add(g);
            }
        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder gets a new empty RelativeLayout, which ViewHolder.setView fills with the
            // name, check image and status text.
            RelativeLayout itemView = new RelativeLayout(mContext);
            return new ViewHolder(itemView);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView imageView;
            TextView statusText;

            private void setView(RelativeLayout itemView) {
                itemView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                itemView.setBackgroundColor(Color.TRANSPARENT);
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(15, mContext), 0, Utils.convertDpToPixel(15, mContext));
                // Generated ids let the name sit to the start of the image, and the image to the
                // start of the status text.
                final int imageId = View.generateViewId();
                final int statusId = View.generateViewId();
                textParams.addRule(RelativeLayout.START_OF, imageId);
                textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                textView = new TextView(mContext);
                textView.setTextColor(GalaxySetting.Factory.getImageOrColor("新增個股群組列表文字_c"));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                itemView.addView(textView, textParams);
                GalaxySetting.Style.setBoldText(textView);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(20, mContext));
                imageParams.setMargins(0, Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(15, mContext));
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imageParams.addRule(RelativeLayout.START_OF, statusId);
                imageView = new ImageView(mContext);
                imageView.setId(imageId);
                imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股未選取圖片_m"));
                // Hidden until binding chooses between the image and the status text for the
                // group.
                imageView.setVisibility(View.GONE);
                itemView.addView(imageView, imageParams);

                RelativeLayout.LayoutParams statusLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                statusLayout.setMargins(0, Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(15, mContext));
                statusLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                statusLayout.addRule(RelativeLayout.START_OF);
                statusText = new TextView(mContext);
                statusText.setId(statusId);
                statusText.setTextColor(GalaxySetting.Factory.getImageOrColor("新增個股群組列表文字_c"));
                statusText.setGravity(Gravity.CENTER_VERTICAL);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                statusText.setVisibility(View.GONE);
                itemView.addView(statusText, statusLayout);
                GalaxySetting.Style.setBoldText(statusText);
            }

            public ViewHolder(@NonNull View v) {
                super(v);
                setView((RelativeLayout) v);
            }

            public void binding(Group group) {
                textView.setText(group.name);
                // The checks run in priority order: a full group shows the full status even if it
                // also holds the stock, then comes joined, then the selected or unselected check
                // image.
                if (AppUtil.isGroupStocksMax(group)) {
                    imageView.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.add_stock_full);
                } else if (isJoin(group)) {
                    imageView.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.add_stock_joined);
                } else if (selectedGroupList.contains(group)) {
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

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            try {
                Group group = groupList.get(position);
                viewHolder.binding(group);
                // A new listener is attached on every bind, so it carries the group now at this
                // position.
                MultiClickListener listener = new MultiClickListener(this, 1, viewHolder, group);
                viewHolder.itemView.setOnClickListener(listener);
                // Every row bind also recomputes the default row's status from the current search
                // text.
                setDefaultGroupStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void setDefaultGroupName() {
            // Picks the lowest suffix from 1 to 20 not already used as a group name: with groups
            // named prefix plus 1 and prefix plus 2 it picks 3. refresh calls this only with fewer
            // than 20 groups, so at most 19 of the 20 candidates are taken and one is always
            // found.
            for (int i = 1; i <= 20; i++) {
                boolean isRepeated = false;
                for (Group g : groupList) {
                    if (g.name.equals(String.format("%s%s", defaultGroupTextName, i))) {
                        isRepeated = true;
                        break;
                    }
                }
                if (!isRepeated) {
                    defaultGroupText.setText(String.format("%s%s", defaultGroupTextName, i));
                    defaultGroup = new Group();
                    defaultGroup.name = String.format("%s%s", defaultGroupTextName, i);
                    // sort is set to the current group count, for example 5 when five groups
                    // exist.
                    defaultGroup.sort = groupList.size();
                    defaultGroupIndex = i;
                    defaultGroup.stockList = new ArrayList<>();
                    break;
                }
            }
        }

        private void setDefaultGroupStatus() {
            // No space means no stock has been picked yet, so the default row keeps its current
            // state.
            if (!searchEdit.getText().toString().contains(" "))
                return;

            // A full default group is shown as full and forced unselected, whatever stocks it
            // holds.
            if (AppUtil.isGroupStocksMax(defaultGroup)) {
                defaultGroupLayout.setTag(false);
                defaultGroupImageView.setVisibility(View.GONE);
                defaultGroupStatusText.setVisibility(View.VISIBLE);
                defaultGroupStatusText.setText(R.string.add_stock_full);
                return;
            }
            // An empty stock list skips the loop and leaves the row unchanged. Otherwise the first
            // entry matching the searched number shows the joined status and forces the row
            // unselected, and each non-matching entry before it resets the row to the unselected
            // image.
            for (BaseStockData data : defaultGroup.stockList) {
                if (searchEdit.getText().toString().split(" ")[0].equals(data.stock_no)) {
                    defaultGroupLayout.setTag(false);
                    defaultGroupImageView.setVisibility(View.GONE);
                    defaultGroupStatusText.setVisibility(View.VISIBLE);
                    defaultGroupStatusText.setText(R.string.add_stock_joined);
                    return;
                } else {
                    defaultGroupStatusText.setVisibility(View.GONE);
                    defaultGroupImageView.setVisibility(View.VISIBLE);
                    defaultGroupImageView.setImageResource(GalaxySetting.Factory.getImageOrColor("新增個股未選取圖片_m"));
                }
            }
        }

        private boolean isJoin(Group group) {
            // This is the same guard as in setDefaultGroupStatus: until a "number name" pick
            // exists, no group counts as joined.
            if (!searchEdit.getText().toString().contains(" "))
                return false;
            // A missing stock list is replaced with an empty one on the group itself, so binding
            // changes the Group objects passed to refresh.
            if (group.stockList == null)
                group.stockList = new ArrayList<>();
            for (BaseStockData data : group.stockList) {
                if (searchEdit.getText().toString().split(" ")[0].equals(data.stock_no))
                    return true;
            }
            return false;
        }

    }

}
