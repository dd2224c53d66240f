/*
 * Builds the edit-favourites screen in code: a full-screen constraint root holds a title bar at
 * the top and a content area filling the rest. In the content area, a search bar with a stock
 * auto-complete field and an add button sits above the symbol list. Each view is created only
 * while its field is still null, so a view already held in a field is used as it is. Constraints
 * point at views by id, so the title view and the search bar get their ids before the views placed
 * under them are configured. The finished tree becomes the content view at the end of onCreate.
 */
package com.sytenia.stock3a.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.object.kf.base.BaseConstraintLayout;
import com.sytenia.stock3a.object.kf.base.BaseTextView;
import com.sytenia.stock3a.object.kf.base.StockAutoCompleteView;
import com.sytenia.stock3a.object.kf.base.TitleView2;
import com.talrevex.base.view.object.base.BaseLinearLayoutManager;
import com.talrevex.base.view.object.base.BaseRecyclerView;
import com.talrevex.basechart.base.BaseLinearLayout;

class EditFavouriteLayout extends AppCompatActivity {
    public TitleView2 titleView;
    public BaseConstraintLayout rootLayout;
    public BaseConstraintLayout contentLayout;
    public BaseLinearLayout searchBar;
    public StockAutoCompleteView searchEdit;
    public ImageView addButton;
    public BaseRecyclerView recyclerView;
    public BaseTextView cancelButton;
    public BaseTextView doneButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root fills the window, and its background is a fixed ARGB int.
        if (rootLayout == null) {
            rootLayout = new BaseConstraintLayout(this);
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.setBackgroundColor(-15329508);
        }

        // MATCH_CONSTRAINT width with both side constraints stretches the title bar edge to edge,
        // pinned to the top.
        if (titleView == null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            titleView = new TitleView2(this);
            titleView.setLayoutParams(layoutParams);
            titleView.getTitle().setText("編輯");
            // contentLayout's topToBottom refers to this id, so the content area starts right
            // under the title bar.
            titleView.setId(R.id.edit_favourite_title_view);

            // Cancel goes in the left slot and Done in the right slot. Done gets a right margin of
            // resize(10) so it keeps a gap from the edge.
            cancelButton = titleView.createTextButton("取消");
            titleView.getLeftLayout().addView(cancelButton);

            doneButton = titleView.createTextButton("完成");
            titleView.getRightLayout().addView(doneButton);
            ((ViewGroup.MarginLayoutParams) doneButton.getLayoutParams())
                    .setMargins(0, 0, AppApplication.resizeTools.resize(10), 0);
        }

        // Both sizes are MATCH_CONSTRAINT, so the content spans from the bottom of the title to
        // the bottom of the parent, full width.
        if (contentLayout == null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            layoutParams.topToBottom = R.id.edit_favourite_title_view;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            contentLayout = new BaseConstraintLayout(this);
            contentLayout.setLayoutParams(layoutParams);
        }

        // Constrained to the top of contentLayout, where it is added later, with a resize(10)
        // margin on every side.
        if (searchBar == null) {
            searchBar = new BaseLinearLayout(this);

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(
                    AppApplication.resizeTools.resize(10),
                    AppApplication.resizeTools.resize(10),
                    AppApplication.resizeTools.resize(10),
                    AppApplication.resizeTools.resize(10));
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;

            searchBar.setOrientation(LinearLayout.HORIZONTAL);
            searchBar.setBackgroundResource(R.drawable.bg_tag_bar_white);
            searchBar.setLayoutParams(layoutParams);
            searchBar.setId(R.id.edit_favourite_search);
        }

        if (searchEdit == null) {
            // Width 0 with weight 1 lets the field take all the horizontal space the add button
            // leaves in the horizontal search bar.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;

            searchEdit = new StockAutoCompleteView(this);
            searchEdit.setPadding(
                    AppApplication.resizeTools.resize(10),
                    AppApplication.resizeTools.resize(10),
                    AppApplication.resizeTools.resize(10),
                    AppApplication.resizeTools.resize(10));
            searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            searchEdit.setTextColor(Color.WHITE);
            searchEdit.setHintTextColor(-3355444);
            searchEdit.setHint("請輸入個股");
            // Keeps the search field one line tall.
            searchEdit.setLines(1);
            searchEdit.setLayoutParams(layoutParams);
            searchEdit.setId(R.id.edit_favourite_edit_symbol);
        }

        // The add button keeps its image size plus resize(10) padding, which enlarges its
        // clickable bounds.
        if (addButton == null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            addButton = new ImageView(this);
            addButton.setId(R.id.edit_favourite_symbol_insert);
            addButton.setPadding(
                    AppApplication.resizeTools.resize(10),
                    AppApplication.resizeTools.resize(10),
                    AppApplication.resizeTools.resize(10),
                    AppApplication.resizeTools.resize(10));
            addButton.setImageResource(R.mipmap.editor_add_stock_btn);
            addButton.setLayoutParams(layoutParams);
        }

        // The list is placed below the search bar by reading searchBar's id, so searchBar must
        // already exist at this point. It then stretches to the bottom and both sides, with a
        // resize(10) top margin.
        if (recyclerView == null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            layoutParams.setMargins(
                    AppApplication.resizeTools.resize(0),
                    AppApplication.resizeTools.resize(10),
                    AppApplication.resizeTools.resize(0),
                    AppApplication.resizeTools.resize(0));
            layoutParams.topToBottom = searchBar.getId();
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;

            recyclerView = new BaseRecyclerView(this);
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setLayoutManager(new BaseLinearLayoutManager(this));
        }

        // Children are added only after every view exists: title and content go into the root, the
        // field and button into the search bar, and the bar and list into contentLayout.
        View[] rootViews = {titleView, contentLayout};
        for (View rootView : rootViews) {
            rootLayout.addView(rootView);
        }
        searchBar.addView(searchEdit);
        searchBar.addView(addButton);
        View[] contentViews = {searchBar, recyclerView};
        for (View contentView : contentViews) {
            contentLayout.addView(contentView);
        }

        // The tree becomes the window content only after it is fully assembled.
        setContentView(rootLayout);
    }
}
