/*
 * Lets the user type a stock number or name, lists the matching stocks under the field and reports
 * the one picked. Each text change runs filter, which drops the current pick, asks SearchUtil for
 * matches, refreshes the adapter and shows the list only when there are matches. A tapped match
 * comes back through CallbackRouter kind 0 to selectStock. selectStock hides the list, then either
 * clears the field or writes the stock into it, and then tells the listener. currentSearchResult
 * and matches are the shared state, and getCurrentSearchResult prefers the pick and falls back to
 * the first match.
 */
package com.talrevex.base.view.object.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sytenia.stock3a.adapter.CallbackRouter;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.dialog.SearchStockAdapter;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.SearchUtil;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock search bar: typing filters the listed stocks by number or name and shows the matches
 * below; a picked match goes to the SearchStockListener. It uses the search keys of the page
 * resources already loaded by its owner.
 */
public class SearchStockView extends BaseLinearLayout {

    /**
     * Told the stock the user picked.
     */
    public interface SearchStockListener {
        void add(SearchResult result);
    }

    /**
     * Does the matching; filterStockList receives the raw field text on every change.
     */
    private final SearchUtil searchUtil = new SearchUtil();
    private final boolean clearAfterSelect;
    private EditText searchEdit;
    private ListView resultView;
    private SearchStockAdapter adapter;
    private SearchStockListener listener;
    /**
     * Set only by selectStock and reset by every filter and clear, so it stays non-null after a
     * pick only until the text changes.
     */
    private SearchResult currentSearchResult;
    /**
     * filter and clear replace the list rather than change it in place; it starts empty, so
     * getCurrentSearchResult returns null before any typing.
     */
    private List<SearchResult> matches = new ArrayList<>();

    /**
     * clearAfterSelect empties the field after each pick, for pages that add one stock after
     * another; otherwise the picked stock stays in the field.
     */
    public SearchStockView(Context context, boolean clearAfterSelect) {
        super(context);
        this.clearAfterSelect = clearAfterSelect;
        setView();
    }

    // Invoked by CallbackRouter when a match in the list is tapped.
    public static void handleStockSelected(SearchStockView view, SearchResult result) {
        view.selectStock(result);
    }

    private void selectStock(SearchResult result) {
        // Set first. In the clear branch, clear resets it again, so getCurrentSearchResult gives
        // null right after such a pick.
        this.currentSearchResult = result;
        this.resultView.setVisibility(View.GONE);
        if (this.clearAfterSelect) {
            // clear sets the text to "", which runs filter with an empty input through the watcher
            // before clear empties the matches and hides the list.
            clear();
        } else {
            // Writes number and name with one space between, for example "1234 ABC". The watcher
            // then runs filter on this text, which also replaces matches.
            this.searchEdit.setText(String.format("%s %s", result.no, result.name));
            // Puts the cursor at the end of the written text.
            this.searchEdit.setSelection(this.searchEdit.getText().length());
            // Setting the text filters again; the picked stock stays the current one.
            this.currentSearchResult = result;
            // filter may have shown the list for matches of the written text, so it is hidden
            // again.
            this.resultView.setVisibility(View.GONE);
        }
        // The listener is optional; without one, a pick only updates the field.
        if (this.listener != null) {
            this.listener.add(result);
        }
    }

    public void setListener(SearchStockListener listener) {
        this.listener = listener;
    }

    /**
     * The picked stock, or else the first match of the typed text; null when nothing matches.
     */
    public SearchResult getCurrentSearchResult() {
        if (this.currentSearchResult != null) {
            return this.currentSearchResult;
        }
        // Falls back to the first entry in SearchUtil's order, so typed text without a pick still
        // yields a stock.
        return this.matches.isEmpty() ? null : this.matches.get(0);
    }

    public void clear() {
        // This runs filter("") through the watcher; the lines after it overwrite whatever that
        // filter produced.
        this.searchEdit.setText("");
        this.currentSearchResult = null;
        this.matches = new ArrayList<>();
        this.adapter.refresh(this.matches);
        this.resultView.setVisibility(View.GONE);
    }

    private void filter(String input) {
        // Any edit drops the pick, including the setText made by selectStock.
        this.currentSearchResult = null;
        this.matches = this.searchUtil.filterStockList(input);
        this.adapter.refresh(this.matches);
        // The list is hidden when there are no matches, so an empty box is never shown.
        this.resultView.setVisibility(this.matches.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setView() {
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int margin = Utils.convertDpToPixel(10.0f, this.mContext);

        LinearLayout searchRow = new LinearLayout(this.mContext);
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        searchRow.setGravity(Gravity.CENTER_VERTICAL);
        searchRow.setBackground(GalaxySetting.Factory.getDrawable("查詢個股搜尋框_d"));
        ImageView magnifier = new ImageView(this.mContext);
        magnifier.setImageResource(GalaxySetting.Factory.getImageOrColor("查詢個股搜尋放大鏡_m"));
        magnifier.setPadding(margin, 0, 0, 0);
        searchRow.addView(magnifier, new LinearLayout.LayoutParams(Utils.convertDpToPixel(34.0f, this.mContext), Utils.convertDpToPixel(24.0f, this.mContext)));
        this.searchEdit = new EditText(this.mContext);
        this.searchEdit.setSingleLine();
        this.searchEdit.setHint("輸入股票代號或名稱");
        this.searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int textColor = GalaxySetting.Factory.getImageOrColor("查詢個股搜尋框文字_c");
        this.searchEdit.setTextColor(textColor != 0 ? textColor : Color.BLACK);
        int hintColor = GalaxySetting.Factory.getImageOrColor("輸入框提示_c");
        this.searchEdit.setHintTextColor(hintColor != 0 ? hintColor : Color.GRAY);
        this.searchEdit.setBackgroundColor(Color.TRANSPARENT);
        // Only afterTextChanged is used. It fires for typing and for each setText in this class.
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        // Width 0 with weight 1 gives the field the row width left after the 34 dp magnifier.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, Utils.convertDpToPixel(44.0f, this.mContext));
        editParams.weight = 1.0f;
        searchRow.addView(this.searchEdit, editParams);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(margin, margin, margin, margin);
        this.baseView.addView(searchRow, rowParams);

        this.resultView = new ListView(this.mContext);
        this.resultView.setBackground(GalaxySetting.Factory.getDrawable("查詢個股搜尋結果背景_d"));
        // Kind 0 sends a tapped row to handleStockSelected with this view.
        this.adapter = new SearchStockAdapter(this.mContext, new CallbackRouter(this, 0));
        this.resultView.setAdapter(this.adapter);
        // Hidden until filter finds matches.
        this.resultView.setVisibility(View.GONE);
        // The list has a fixed height of 240 dp; longer match lists scroll inside the ListView.
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(240.0f, this.mContext));
        listParams.setMargins(margin, 0, margin, 0);
        this.baseView.addView(this.resultView, listParams);
    }
}
