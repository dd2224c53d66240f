/*
 * Lets the user pick a broker from a bottom sheet. onCreateView builds the input row, the title, a
 * history list and a results list, and it reads the saved history. onViewCreated loads the broker
 * titles, and onListLoaded turns them into an AutoCompleteAdapter and filters the current text.
 * Each edit calls filter, and onFilteringFinished fills resultList and swaps the results in for
 * the history. The public static handlers take the fragment as their first argument, and
 * ChipSearchClickListener wires them as kinds 0 cancel, 1 clear and 2 submit. Picking, submitting
 * or choosing a history entry goes through openBroker, which updates the history, opens the page
 * and dismisses the sheet.
 */
package com.talrevex.basechart.view.chip;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.chip.adapter.AutoCompleteAdapter;
import com.talrevex.basechart.view.chip.adapter.ChipSearchAdapter;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.tools.WhenDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Broker search sheet of the 分點 tab. The typed text is matched against every broker's title (its
 * id, a space and its name, as the picker shows it); a picked or submitted broker opens its latest
 * top-10 page (ChipFragment.createFragment), headed by that title, over the screen for the day
 * range the tab had. Picked brokers are kept as the search history, newest first.
 */
public class ChipSearchFragment extends BottomSheetDialogFragment {

    /**
     * Also names the back-stack entry of the broker page, so a back press removes that page.
     */
    public static final String TAG = "ChipSearchFragment";

    /**
     * The history is kept in this private preferences file as one string under KEY_HISTORY, with
     * newline-separated titles, at most HISTORY_SIZE of them.
     */
    private static final String PREFS = "chip_search";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_DAYS = "days";
    private static final int HISTORY_SIZE = 10;

    private EditText inputEdit;
    private TextView listTitle;
    /**
     * Holds the broker titles. It stays empty until the request in onViewCreated succeeds, and
     * until then a submit matches nothing.
     */
    private final List<String> brokerIds = new ArrayList<>();
    /**
     * The list that historyAdapter is built on. saveHistory changes it in place before writing it
     * to preferences.
     */
    private final List<String> historyList = new ArrayList<>();
    private final List<String> resultList = new ArrayList<>();
    private ChipSearchAdapter historyAdapter;
    private ChipSearchAdapter resultAdapter;
    private RecyclerView historyView;
    private RecyclerView resultView;
    /**
     * Null until the broker titles load. While it is null, filter keeps showing the history.
     */
    private AutoCompleteAdapter autoCompleteAdapter;

    /**
     * Without arguments, openBroker falls back to a day range of "1".
     */
    public ChipSearchFragment() {
    }

    /**
     * The days value goes into the arguments Bundle instead of a field, so a Fragment keeps it
     * when the system recreates the sheet.
     */
    public ChipSearchFragment(String days) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DAYS, days);
        setArguments(bundle);
    }

    public static void onCancelClick(ChipSearchFragment fragment, View view) {
        fragment.dismiss();
    }

    public static void onClearClick(ChipSearchFragment fragment, View view) {
        // Clearing the text fires afterTextChanged, so filter runs with empty text and the history
        // list comes back.
        fragment.inputEdit.setText("");
    }

    /**
     * The typed text must be a broker's title or its id, matched without case; anything else is
     * ignored.
     */
    public static void onSubmitClick(ChipSearchFragment fragment, View view) {
        // For example, with a title "1234 Name", both "1234 name" and "1234" match. Surrounding
        // spaces are trimmed first, and the first title in brokerIds order wins.
        String text = fragment.inputEdit.getText().toString().trim();
        for (String title : fragment.brokerIds) {
            if (title.equalsIgnoreCase(text) || title.split(" ")[0].equalsIgnoreCase(text)) {
                fragment.openBroker(title);
                return;
            }
        }
    }

    public static void onListLoaded(ChipSearchFragment fragment, List list) {
        fragment.brokerIds.clear();
        // This is an unchecked cast, and every element must be a String. The load replaces the
        // titles instead of appending to them.
        fragment.brokerIds.addAll((List<String>) list);
        fragment.autoCompleteAdapter = new AutoCompleteAdapter(fragment.requireContext(), fragment.brokerIds, new ChipSearchFragmentListener(fragment));
        // Filters again with the text typed while the titles were still loading, so that text gets
        // its matches.
        fragment.filter(fragment.inputEdit.getText().toString());
    }

    /**
     * Shows the matches in place of the history.
     */
    public static void onFilteringFinished(ChipSearchFragment fragment, int count, List list) {
        // If the text has been cleared since the filter started, the late result is dropped and
        // the history stays visible.
        if (fragment.inputEdit.getText().toString().trim().isEmpty()) return;
        fragment.resultList.clear();
        // A null list shows an empty result list under the 查詢結果 title.
        if (list != null) fragment.resultList.addAll((List<String>) list);
        fragment.resultAdapter.notifyDataSetChanged();
        fragment.showResults(true);
    }

    public static void onItemSelected(ChipSearchFragment fragment, String item) {
        fragment.openBroker(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before every ModelSetting.Factory lookup in this method.
        ModelSetting.Factory.initResource(ResourceTag.分點查詢);
        Context context = requireContext();
        // The fragment instance and its fields can outlive its view, so the history is cleared
        // before reading. Otherwise a recreated view would list each entry twice.
        historyList.clear();
        historyList.addAll(readHistory());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ModelSetting.Factory.getImageOrColor("分點查詢_查詢結果背景色_c"));
        // The whole sheet is a fixed 480 dp high. The two lists share whatever height the input
        // row, the title and the submit button leave.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(480)));

        // Input row: magnifier, text, clear, cancel.
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(dp(10), dp(8), dp(10), dp(8));
        root.addView(inputRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(56)));

        LinearLayout inputBox = new LinearLayout(context);
        inputBox.setOrientation(LinearLayout.HORIZONTAL);
        inputBox.setGravity(Gravity.CENTER_VERTICAL);
        inputBox.setPadding(dp(8), 0, dp(8), 0);
        inputBox.setBackground(ModelSetting.Factory.getDrawable("分點查詢_輸入框背景_d"));
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        boxParams.weight = 1;
        inputRow.addView(inputBox, boxParams);

        ImageView searchIcon = new ImageView(context);
        searchIcon.setImageResource(ModelSetting.Factory.getImageOrColor("分點查詢_放大鏡_m"));
        inputBox.addView(searchIcon, new LinearLayout.LayoutParams(dp(20), dp(20)));

        inputEdit = new EditText(context);
        inputEdit.setSingleLine();
        inputEdit.setBackground(null);
        inputEdit.setHint("請輸入券商分點");
        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        inputEdit.setTextColor(ModelSetting.Factory.getImageOrColor("分點查詢_輸入框文字_c"));
        inputEdit.setHintTextColor(ModelSetting.Factory.getImageOrColor("分點查詢_輸入框提示_c"));
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.weight = 1;
        inputBox.addView(inputEdit, editParams);
        // Only afterTextChanged acts, so every edit, including setText from the clear button, runs
        // filter.
        inputEdit.addTextChangedListener(new TextWatcher() {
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

        // Clear sits inside the input box and cancel sits in the row outside it. Each is a
        // TextView used as a button, with its own colour key.
        TextView clearButton = button(context, inputBox, "清除", "分點查詢_輸入框文字_c");
        clearButton.setOnClickListener(new ChipSearchClickListener(this, 1));
        TextView cancelButton = button(context, inputRow, "取消", "分點查詢_查詢歷史文字_c");
        cancelButton.setOnClickListener(new ChipSearchClickListener(this, 0));

        listTitle = new TextView(context);
        listTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        listTitle.setGravity(Gravity.CENTER_VERTICAL);
        listTitle.setPadding(dp(10), 0, dp(10), 0);
        listTitle.setBackgroundColor(ModelSetting.Factory.getImageOrColor("分點查詢_副標題背景色_c"));
        listTitle.setTextColor(ModelSetting.Factory.getImageOrColor("分點查詢_副標題文字_c"));
        root.addView(listTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(32)));
        ModelSetting.Style.setMiddleBoldText(listTitle);

        // Both lists share one listener of the same type that onListLoaded hands to
        // AutoCompleteAdapter.
        ChipSearchFragmentListener listener = new ChipSearchFragmentListener(this);
        historyAdapter = new ChipSearchAdapter(context, historyList);
        historyAdapter.setChipSearchListener(listener);
        resultAdapter = new ChipSearchAdapter(context, resultList);
        resultAdapter.setChipSearchListener(listener);
        // Both lists use the same params object with height 0 and weight 1. The visible list takes
        // the leftover height, and the list that is GONE takes none.
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        listParams.weight = 1;
        historyView = list(context, root, historyAdapter, listParams);
        resultView = list(context, root, resultAdapter, listParams);
        // The sheet opens on the history, titled 查詢歷史.
        showResults(false);

        TextView submitButton = new TextView(context);
        submitButton.setText("確認");
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        submitButton.setTextColor(ModelSetting.Factory.getImageOrColor("分點查詢_確認按鈕文字_c"));
        submitButton.setBackground(ModelSetting.Factory.getDrawable("分點查詢_確認按鈕背景_d"));
        submitButton.setOnClickListener(new ChipSearchClickListener(this, 2));
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44));
        submitParams.setMargins(dp(10), dp(8), dp(10), dp(10));
        root.addView(submitButton, submitParams);
        ModelSetting.Style.setMiddleBoldText(submitButton);
        return root;
    }

    /**
     * The broker ids load with the view and are dropped with it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request runs on the io scheduler and delivers on the main thread. It is bound to the
        // view lifecycle, so it stops with the view. Errors go to RxJava's default error consumer,
        // and the sheet then keeps showing the history.
        RxOwlHttpClient.getInstance().metaApi.getBrokerIds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(WhenDispose.bindLifecycle(getViewLifecycleOwner()))
                .subscribe(new ListConsumer(this, 0), Functions.ERROR_CONSUMER);
    }

    /**
     * Uses requireContext, so it is only valid while the fragment is attached.
     */
    private int dp(float value) {
        return Utils.convertDpToPixel(value, requireContext());
    }

    private TextView button(Context context, LinearLayout parent, String text, String colorKey) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(dp(8), 0, dp(8), 0);
        button.setTextColor(ModelSetting.Factory.getImageOrColor(colorKey));
        parent.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }

    private RecyclerView list(Context context, LinearLayout parent, ChipSearchAdapter adapter, LinearLayout.LayoutParams params) {
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // A 1x1 px GradientDrawable in the divider colour draws the line between rows.
        android.graphics.drawable.GradientDrawable line = new android.graphics.drawable.GradientDrawable();
        line.setColor(ModelSetting.Factory.getImageOrColor("分點查詢_查詢結果分隔線_c"));
        line.setSize(1, 1);
        decoration.setDrawable(line);
        view.addItemDecoration(decoration);
        view.setAdapter(adapter);
        parent.addView(view, params);
        return view;
    }

    /**
     * Empty text shows the history; other text the matches, once the filter has run.
     */
    private void filter(String text) {
        // Blank text, or titles that have not loaded yet, show the history. The text passed to the
        // adapter is trimmed.
        if (text.trim().isEmpty() || autoCompleteAdapter == null) {
            showResults(false);
            return;
        }
        autoCompleteAdapter.getFilter().filter(text.trim());
    }

    private void showResults(boolean results) {
        // Sets the title and shows exactly one of the two lists.
        listTitle.setText(results ? "查詢結果" : "查詢歷史");
        historyView.setVisibility(results ? View.GONE : View.VISIBLE);
        resultView.setVisibility(results ? View.VISIBLE : View.GONE);
    }

    private void openBroker(String brokerId) {
        saveHistory(brokerId);
        // Falls back to "1" when there are no arguments or when the Bundle has no days key.
        String days = getArguments() == null ? "1" : getArguments().getString(KEY_DAYS, "1");
        // createFragment is a static function that receives the broker title and the day range.
        Fragment page = ChipFragment.createFragment.invoke(brokerId, days);
        // The page is added over the activity's content view, not in place of it, and goes on the
        // back stack under TAG. saveHistory and this transaction need requireContext and
        // requireActivity, which throw once the fragment is detached, so both run before dismiss.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page)
                .addToBackStack(TAG)
                .commit();
        dismiss();
    }

    private List<String> readHistory() {
        SharedPreferences prefs = requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // No saved history gives an empty string and so an empty list. An empty string is not
        // split, because splitting it would give one empty entry.
        String saved = prefs.getString(KEY_HISTORY, "");
        List<String> list = new ArrayList<>();
        if (!saved.isEmpty()) list.addAll(Arrays.asList(saved.split("\n")));
        return list;
    }

    private void saveHistory(String brokerId) {
        // Removing the title first moves a repeated pick to the front instead of listing it twice.
        // For example, [A, B, C] with B picked becomes [B, A, C], and an eleventh entry drops the
        // oldest.
        historyList.remove(brokerId);
        historyList.add(0, brokerId);
        while (historyList.size() > HISTORY_SIZE) historyList.remove(historyList.size() - 1);
        // apply writes in the background. historyList already holds the new order, so the sheet
        // does not wait for the write.
        requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_HISTORY, String.join("\n", historyList))
                .apply();
    }
}
