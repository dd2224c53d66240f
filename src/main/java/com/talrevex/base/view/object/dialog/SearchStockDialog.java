/*
 * Builds a full-screen stock search dialog in code: a title bar with a close button, a
 * SearchStockView, a header with a clear action, a recycler list of past searches and a submit
 * button. Picking a result in the search view, or pressing submit, records it at the front of a
 * history of at most ten entries. That history is saved in SharedPreferences under a per-account
 * key; the choice is then reported to the caller's Listener and the dialog is dismissed. History
 * rows open the stock page or the add-stock screen, then dismiss the dialog through the adapter's
 * hook. Clicks reach the private methods through the package's indexed listener classes and the
 * static entry points here.
 */
package com.talrevex.base.view.object.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.talrevex.base.view.R;
import com.talrevex.base.view.activity.ActivityStockAdd;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.object.search.SearchStockView;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.SetResolution;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStockDialog extends Dialog {
    private Context mContext;
    /**
     * Assigned only in the constructor, to this instance; every handler dismisses through it.
     */
    private Dialog mDialog;
    private SearchStockView searchStockView;
    private RecyclerView historyView;
    private TextView clearButton;
    private Button searchButton;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Dereferenced without a null check in submitSearch and selectResult, so a null passed to the
     * constructor fails on the first selection.
     */
    private Listener listener;

    public SearchStockDialog(Context context, Listener listener) {
        super(context, ResourceProvider.getStyle("dialogStyle", context));
        GalaxySetting.Factory.initResource(ResourceTag.查詢個股PopUp);
        mContext = context;
        this.listener = listener;
        mDialog = this;
        // setView must run before initListener, because initListener attaches listeners to the
        // adapter, button, search view and clear text that setView creates; in the other order
        // those fields would still be null.
        setView();
        initListener();
    }

    // Entry points used by the listener classes of this package
    public static void onClearHistoryClick(SearchStockDialog dialog, View view) {
        dialog.clearHistory(view);
    }

    public static void onResultSelected(SearchStockDialog dialog, SearchResult result) {
        dialog.selectResult(result);
    }

    public static void onCloseClick(SearchStockDialog dialog, View view) {
        dialog.closeDialog(view);
    }

    public static void onCancelClick(SearchStockDialog dialog, View view) {
        dialog.dismissDialog(view);
    }

    public static void onSearchClick(SearchStockDialog dialog, View view) {
        dialog.submitSearch(view);
    }

    private void initListener() {
        // Index 0 maps to onCancelClick, so once a history row has opened a screen, the adapter's
        // hook dismisses this dialog.
        searchHistoryAdapter.setListener(new SearchStockClickListener(this, 0));
        searchButton.setOnClickListener(new SearchStockClickListener(this, 1));
        // DialogCallbackListener.add ignores its index and calls onResultSelected, so the 2 here
        // does not select a branch for the search view's callback.
        searchStockView.setListener(new DialogCallbackListener(this, 2));
        // Index 2 maps to onClearHistoryClick, which empties both the visible list and the stored
        // history.
        clearButton.setOnClickListener(new SearchStockClickListener(this, 2));
    }

    private void setView() {
        // The root is a vertical column that fills the dialog and is painted with the pop-up mask
        // colour. From top to bottom it holds the title, search view, history header, history list
        // and submit button.
        LinearLayout content = new LinearLayout(mContext);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        content.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("Popup遮罩背景_c"));
        content.setOrientation(LinearLayout.VERTICAL);

        TitleView titleView = new TitleView(mContext, mContext.getString(R.string.search_title), true);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setRightImageButton(GalaxySetting.Factory.getImageOrColor("Popup關閉_m"),
                new SearchStockClickListener(this, 3));
        titleView.setTitleColor(Color.WHITE);
        content.addView(titleView);

        searchStockView = new SearchStockView(mContext, false);
        content.addView(searchStockView);

        // The header is a strip 38dp high; Utils.convertDpToPixel converts dp to pixels for this
        // context.
        LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(38, mContext));

        RelativeLayout headContentView = new RelativeLayout(mContext);
        headContentView.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("查詢個股Header背景_c"));
        content.addView(headContentView, headLayoutParams);

        RelativeLayout.LayoutParams headViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        headViewParams.setMargins(Utils.convertDpToPixel(10, mContext), 0, 0, 0);
        headViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The header title is centred vertically and pinned to the start edge with a 10dp margin.
        // The clear text gets a fresh params object pinned to the end edge, because each
        // RelativeLayout child needs its own rules.
        headViewParams.addRule(RelativeLayout.ALIGN_PARENT_START);

        TextView headTitleView = new TextView(mContext);
        headTitleView.setText(R.string.search_history);
        headTitleView.setTextColor(GalaxySetting.Factory.getImageOrColor("查詢個股Header文字_c"));
        headTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        headContentView.addView(headTitleView, headViewParams);

        GalaxySetting.Style.setBoldText(headTitleView);

        headViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        headViewParams.setMargins(0, 0, Utils.convertDpToPixel(10, mContext), 0);
        headViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headViewParams.addRule(RelativeLayout.ALIGN_PARENT_END);

        clearButton = new TextView(mContext);
        clearButton.setText(R.string.search_clear);
        clearButton.setTextColor(GalaxySetting.Factory.getImageOrColor("查詢個股清空文字_c"));
        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        headContentView.addView(clearButton, headViewParams);
        GalaxySetting.Style.setBoldText(clearButton);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the history list the height left between the header and the submit
        // button, so the button stays at the bottom however long the list grows.
        layoutParams.weight = 1;
        layoutParams.setMargins(Utils.convertDpToPixel(10, mContext), 0,
                Utils.convertDpToPixel(10, mContext), 0);

        historyView = new RecyclerView(mContext);
        searchHistoryAdapter = new SearchHistoryAdapter(mContext);
        historyView.setAdapter(searchHistoryAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        historyView.setLayoutManager(manager);

        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // Rows are separated by a divider drawable taken from GalaxySetting.
        decoration.setDrawable(GalaxySetting.Factory.getDrawable("查詢個股查詢記錄列表分隔線_d"));
        historyView.addItemDecoration(decoration);

        content.addView(historyView, layoutParams);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        searchButton = new Button(mContext);
        searchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        searchButton.setTextColor(GalaxySetting.Factory.getImageOrColor("底部按鈕文字_c"));
        searchButton.setBackground(GalaxySetting.Factory.getDrawable("底部按鈕背景_d"));
        searchButton.setText(R.string.submit_button_text);
        content.addView(searchButton, layoutParams);
        GalaxySetting.Style.setMiddleBoldText(searchButton);
        setContentView(content);
    }

    public interface Listener {
        void onSearch(SearchResult result);
    }

    /**
     * Has the same effect as closeDialog; both just dismiss the dialog.
     */
    private void dismissDialog(View v) {
        mDialog.dismiss();
    }

    private void closeDialog(View v) {
        mDialog.dismiss();
    }

    /**
     * saveSearchHistory skips a null result, but onSearch still receives whatever
     * getCurrentSearchResult returns, null included, before the dialog is dismissed.
     */
    private void submitSearch(View v) {
        saveSearchHistory(searchStockView.getCurrentSearchResult());
        listener.onSearch(searchStockView.getCurrentSearchResult());
        mDialog.dismiss();
    }

    /**
     * Runs when the SearchStockView reports a pick. It performs the same store, notify and dismiss
     * steps as submitSearch, but uses the result it was given.
     */
    private void selectResult(SearchResult result) {
        saveSearchHistory(result);
        listener.onSearch(result);
        mDialog.dismiss();
    }

    private void clearHistory(View v) {
        searchHistoryAdapter.clear();
    }

    /**
     * Keeps history most-recent-first, unique by stock number and capped at ten, then rewrites the
     * whole stored list. A null result leaves both the list and storage untouched.
     */
    private void saveSearchHistory(SearchResult result) {
        if (result == null) return;
        // Removes any existing entry with the same stock number, so a repeated search moves to the
        // front instead of appearing twice. The loop breaks straight after the removal, so
        // iteration never continues over the changed list.
        for (SearchResult searchResult : searchHistoryAdapter.searchResultList) {
            if (searchResult.no.equals(result.no)) {
                searchHistoryAdapter.searchResultList.remove(searchResult);
                break;
            }
        }
        // Example: with ten entries and a new stock, the last (oldest) entry is removed, leaving
        // nine, and the insert at index 0 brings the count back to ten. A repeat was already
        // removed above, leaving nine, so nothing more is trimmed.
        int size = searchHistoryAdapter.searchResultList.size();
        if (size >= 10) {
            searchHistoryAdapter.searchResultList.remove(size - 1);
        }
        searchHistoryAdapter.searchResultList.add(0, result);
        // The list is changed directly, so the adapter must be told to rebind every row.
        searchHistoryAdapter.notifyDataSetChanged();

        // Each entry becomes its own JSON object string with stockNo and stockName. The adapter
        // constructor reads this back with getString("history"), new JSONArray and then new
        // JSONObject for each element.
        try {
            JSONObject jsonObject = new JSONObject();
            JsonArray jsonArray = new JsonArray();
            jsonObject.put("history", jsonArray);
            for (SearchResult searchResult : searchHistoryAdapter.searchResultList) {
                JSONObject sJsonObject = new JSONObject();
                sJsonObject.put("stockNo", searchResult.no);
                sJsonObject.put("stockName", searchResult.name);
                jsonArray.add(sJsonObject.toString());
            }
            // Uses the same per-account key that the adapter constructor reads and clear
            // overwrites; commit writes the value before returning.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
            String account = sharedPreferences.getString("member_account", "");
            sharedPreferences.edit().putString(String.format("%s.history", account), jsonObject.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the history in memory and mirrors it to SharedPreferences. The dialog edits
     * searchResultList directly and then calls notifyDataSetChanged.
     */
    public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder> {
        private Context context;
        private SharedPreferences sharedPreferences;
        /**
         * Hook run after a row has opened another screen; the dialog sets it to dismiss itself.
         */
        private View.OnClickListener listener;

        public SearchHistoryAdapter(Context context) {
            this.context = context;
            // Loads the history written by saveSearchHistory for the current member_account.
            sharedPreferences = context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
            String account = sharedPreferences.getString("member_account", "");
            String history = sharedPreferences.getString(String.format("%s.history", account), "");
            // A missing key reads as an empty string, which, like any malformed value, throws
            // JSONException; the catch leaves the list empty or holding the entries parsed before
            // the failure.
            try {
                JSONObject jsonObject = new JSONObject(history);
                String searchHistoryTemp = jsonObject.getString("history");
                JSONArray jsonArray = new JSONArray(searchHistoryTemp);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject sJsonObject = new JSONObject(jsonArray.getString(i));
                    String moneyNo = sJsonObject.getString("stockNo");
                    String name = sJsonObject.getString("stockName");
                    SearchResult result = new SearchResult();
                    result.no = moneyNo;
                    result.name = name;
                    searchResultList.add(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The field initialiser runs before the constructor body, so this list already exists when
         * the loading loop adds to it, even though it is declared below.
         */
        public List<SearchResult> searchResultList = new ArrayList<>();

        // Entry points used by HistoryClickListener
        public static void onAddButtonClick(SearchHistoryAdapter adapter, SearchResult result, View view) {
            adapter.openAddStock(result, view);
        }

        public static void onItemClick(SearchHistoryAdapter adapter, SearchResult result, View view) {
            adapter.openStock(result, view);
        }

        /**
         * Stores an empty string rather than removing the key; the constructor's parse then fails
         * and is caught, giving an empty history.
         */
        public void clear() {
            String account = sharedPreferences.getString("member_account", "");
            sharedPreferences.edit().putString(String.format("%s.history", account), "").commit();
            searchResultList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return searchResultList.size();
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull SearchHistoryViewHolder holder, int position) {
            SearchResult result = searchResultList.get(position);
            holder.stockName.setText(result.no + " " + result.name);
            // New listeners are created on every bind, so each row's clicks carry the SearchResult
            // for the position just bound. Index 0 opens the stock page and index 1 opens
            // add-stock.
            holder.itemView.setOnClickListener(new HistoryClickListener(this, result, 0));
            holder.addButton.setOnClickListener(new HistoryClickListener(this, result, 1));
        }

        @NonNull
        @Override
        public SearchHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every holder builds its row views in code; viewType is not consulted because there
            // is only one kind of row.
            return new SearchHistoryViewHolder(new LinearLayout(context));
        }

        /**
         * Launches an implicit intent whose action is the application package name followed by
         * .stock, with the stock number wrapped in BaseStockData as the stockData extra. context
         * must be an Activity, or the cast throws.
         */
        private void openStock(SearchResult result, View view) {
            // 開啟個股頁面
            Intent openStockActIntent = new Intent(String.format("%s.stock", ((Activity) context).getApplication().getPackageName()));
            openStockActIntent.putExtra("stockData", new BaseStockData(result.no));
            context.startActivity(openStockActIntent);
            // After the new screen has been started, the hook runs if one is set; the dialog uses
            // it to dismiss itself.
            if (listener != null) {
                listener.onClick(view);
            }
        }

        /**
         * Unlike openStock, uses an explicit intent to ActivityStockAdd with the same stockData
         * extra, then runs the same hook.
         */
        private void openAddStock(SearchResult result, View view) {
            // 開啟新增個股頁面
            Intent openAddStockIntent = new Intent(context, ActivityStockAdd.class);
            openAddStockIntent.putExtra("stockData", new BaseStockData(result.no));
            context.startActivity(openAddStockIntent);
            if (listener != null) {
                listener.onClick(view);
            }
        }

        /**
         * Each row is a horizontal LinearLayout. The text has weight 1 and takes the width left
         * over after a 25dp square image, so the image stays at the end.
         */
        public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView stockName;
            public ImageView addButton;

            public SearchHistoryViewHolder(@NonNull View itemView) {
                super(itemView);
                ((LinearLayout) itemView).setOrientation(LinearLayout.HORIZONTAL);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));

                LinearLayout.LayoutParams historyTitleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                historyTitleLayoutParams.weight = 1;
                historyTitleLayoutParams.setMargins(Utils.convertDpToPixel(5, context),
                        Utils.convertDpToPixel(10, context), 0,
                        Utils.convertDpToPixel(10, context));
                // A 5dp leading margin and 10dp above and below frame the "number name" text set
                // in onBindViewHolder.
                historyTitleLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

                stockName = new TextView(context);
                stockName.setTextColor(GalaxySetting.Factory.getImageOrColor("查詢個股查詢記錄列表文字_c"));
                stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                stockName.setGravity(Gravity.LEFT);
                ((LinearLayout) itemView).addView(stockName, historyTitleLayoutParams);
                GalaxySetting.Style.setMiddleBoldText(stockName);

                // Despite their name, these params size and place the add-stock image: 25dp
                // square, 10dp above and below and 5dp from the end. That image is the one wired
                // to HistoryClickListener index 1.
                LinearLayout.LayoutParams deleteLayoutParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(25, context),
                        Utils.convertDpToPixel(25, context));
                deleteLayoutParams.setMargins(0, Utils.convertDpToPixel(10, context),
                        Utils.convertDpToPixel(5, context),
                        Utils.convertDpToPixel(10, context));
                deleteLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                addButton = new ImageView(context);
                addButton.setImageResource(GalaxySetting.Factory.getImageOrColor("查詢個股查新增個股_m"));
                ((LinearLayout) itemView).addView(addButton, deleteLayoutParams);
            }
        }
    }
}
