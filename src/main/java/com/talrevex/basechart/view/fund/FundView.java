/*
 * Shows which funds hold one stock symbol: a summary block of three label/value pairs, a fixed
 * column header, and a RecyclerView of up to twenty fund rows. initView builds all views once.
 * start then clears the display and calls callApi, which fetches the fund-holding table, parses it
 * in parseFundList and hands the result to refreshList on the main thread. parseFundList also sets
 * the shared fields addMaxFund, reduceFund and sellBuyPieces, which refreshList reads to fill the
 * summary, so for one response the two must run in that order. release disposes the pending
 * request and clears that shared state.
 */
package com.talrevex.basechart.view.fund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.DescriptionTextView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.tools.methods.Method0;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FundView extends BaseLinearLayout implements StockSubView {

    /**
     * Text size in sp and left padding in dp, shared by the header cells and the row cells so the
     * header lines up with the rows.
     */
    private static final int CONTENT_TEXT_SIZE = 15;
    private static final int CONTENT_TEXT_PADDING = 10;

    private DescriptionTextView addTitle;
    private TextView addValue;

    private DescriptionTextView reduceTitle;
    private TextView reduceValue;

    private DescriptionTextView sellBuyTitle;
    /**
     * Sum of piecesDiff over the rows kept by parseFundList. Zero means "no data" to refreshList,
     * which then shows "--".
     */
    private int sellBuyPieces = 0;
    private TextView sellBuyValue;

    private RecyclerView listView;
    private FundAdapter adapter;

    /**
     * The kept row with the largest percentDiff, or null when no row parsed. refreshList shows its
     * name only when that diff is positive.
     */
    private ItemFund addMaxFund;
    /**
     * The kept row with the smallest percentDiff, or null. refreshList shows its name only when
     * that diff is negative.
     */
    private ItemFund reduceFund;

    private ProductSymbol symbol;

    /**
     * Holds the single in-flight table request. callApi replaces it and release disposes it.
     */
    private CompositeDisposable disposes;

    public FundView(Context context) {
        super(context, ResourceTag.個股基金持股);
    }

    /**
     * The StockSubView hooks from here to isScrollable are empty or return fixed values. This view
     * keeps no height, listener, tab name or container, and reports itself as not scrollable.
     */
    @Override
    public void setDefaultHeight(int defW, int defH){ }

    @Override
    public void setStatusChangedListener(Method0<Void> listener) { }

    @Override
    public void setSubTabName(String tabName) { }

    @Override
    public Object getContainer() { return null; }

    @Override
    public boolean isScrollable() { return false; }

    /**
     * Must run before start, because refreshList dereferences the summary views and the adapter
     * created here. The order of the three builder calls sets the vertical stacking: summary on
     * top, then the column header, then the list.
     */
    @Override
    public void initView() {
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股基金持股_背景色_c"));

        // view params
        LinearLayout.LayoutParams lParam1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        baseView.setLayoutParams(lParam1);

        setOverView();
        setHeaderView();
        setRecycleView();
    }

    @Override
    public void release(){
        // Clears the summary state so a later refreshList, such as the empty one in start, shows
        // "--" and the current month instead of the previous symbol's funds.
        addMaxFund = null;
        reduceFund = null;
        sellBuyPieces = 0;
        if (disposes != null) {
            disposes.dispose();
            disposes = null;
        }
    }

    @Override
    public void start(RxGatewayStarwave mClient, ProductSymbol symbol) {
        ModelSetting.Factory.initResource(ResourceTag.個股基金持股);
        this.symbol = symbol;
        refreshList(new ArrayList<>());
        callApi();
    }

    /**
     * Any earlier subscription is disposed first, so a slow response for a previous symbol cannot
     * overwrite the current one. The request runs on the computation scheduler. Because map comes
     * after observeOn, parsing and refreshList both run on the main thread. On error the stack
     * trace is printed and the list stays as start left it.
     */
    private void callApi(){
        if (disposes != null) {
            disposes.dispose();
        }
        disposes = new CompositeDisposable();
        disposes.add(RxOwlHttpClient.getInstance().api.getTable(CEOwlTable.股票基金持股查詢_單股多期.tableId,symbol.no,1)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::parseFundList)
                .subscribe(this::refreshList, Throwable::printStackTrace));
    }

    /**
     * Runs on the main thread. Besides building the list it sets addMaxFund, reduceFund
     * and sellBuyPieces, which refreshList then reads on the main thread. Each row is read as
     * date, name, pieces, piecesDiff, percent, percentDiff.
     */
    public List<ItemFund> parseFundList(RFOwlData data) throws Exception {
        ArrayList<ItemFund> funds = new ArrayList<>();
        // If getData returns null, the for-each throws a NullPointerException. That exception
        // leaves this method and reaches the subscriber's error handler.
        for (List<String> row : data.getData()) {
            // Each row is parsed on its own. A row with fewer than six cells or a non-numeric
            // number cell, such as "1,200" for pieces, is skipped with a stack trace instead of
            // failing the whole response.
            try {
                ItemFund fund = new ItemFund();
                fund.date = row.get(0);
                fund.name = row.get(1);
                fund.pieces = Integer.parseInt(row.get(2));
                fund.piecesDiff = Integer.parseInt(row.get(3));
                fund.percent = Float.parseFloat(row.get(4));
                fund.percentDiff = Float.parseFloat(row.get(5));
                funds.add(fund);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The negated compare sorts by pieces, largest first. For example, pieces 500, 1200, 800
        // become 1200, 800, 500. The truncation below relies on this order.
        Collections.sort(funds, (i1, i2) -> - Integer.compare(i1.pieces, i2.pieces));
        // keep only the 20 largest holdings
        while (funds.size() > 20) {
            funds.remove(funds.size() - 1);
        }

        // Reset before the scan so that an empty result leaves both funds null and the total zero.
        addMaxFund = null;
        reduceFund = null;
        sellBuyPieces = 0;
        for (ItemFund fund : funds) {
            // Adds onto the total, which starts from zero for each parsed response.
            sellBuyPieces += fund.piecesDiff;
            // The strict comparisons keep the earlier row on ties. Since the rows are sorted by
            // pieces, the fund with more pieces wins a tie. For example, with diffs 0.5 and 0.5,
            // the first one stays.
            if (addMaxFund == null) {
                addMaxFund = fund;
            }
            else if (addMaxFund.percentDiff < fund.percentDiff) {
                addMaxFund = fund;
            }

            if (reduceFund == null) {
                reduceFund = fund;
            }
            else if (reduceFund.percentDiff > fund.percentDiff) {
                reduceFund = fund;
            }
        }
        return funds;
    }

    public void refreshList(List<ItemFund> data) {
        try {
            // Stays zero only when neither fund exists. It then falls back to the current month
            // below.
            int month = 0;
            if (addMaxFund != null) {
                // month taken from the yyyyMM part of the date
                month = Integer.parseInt(addMaxFund.date.substring(4, 6));
                if (addMaxFund.percentDiff > 0) {
                    addValue.setText(addMaxFund.name);
                } else {
                    addValue.setText("--");
                }
            }
            else {
                addValue.setText("--");
            }

            // When both funds exist, this second assignment replaces the month taken from
            // addMaxFund, so the labels use reduceFund's date.
            if (reduceFund != null) {
                month = Integer.parseInt(reduceFund.date.substring(4, 6));
                if (reduceFund.percentDiff < 0) {
                    reduceValue.setText(reduceFund.name);
                } else {
                    reduceValue.setText("--");
                }
            }
            else {
                reduceValue.setText("--");
            }

            // Calendar.MONTH is zero-based, so 1 is added. For example, January gives 0 + 1 = 1.
            if (month == 0) {
                month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            }
            // Replaces the month-less text set in setOverView with the month prefixed, for example
            // "3月加碼比例最多基金：".
            addTitle.contentText.setText(String.format("%s月加碼比例最多基金：", month));
            reduceTitle.contentText.setText(String.format("%s月減碼比例最多基金：", month));
            sellBuyTitle.contentText.setText(String.format("%s月基金總買賣超：", month));
            if (sellBuyPieces == 0) {
                sellBuyValue.setText("--");
            }
            else {
                // The text is coloured in three spans. For sellBuyPieces = -150 the text is "賣超
                // 150 張", 8 characters long. Characters [0,2) take the content colour, [2,7), the
                // spaces and number, take the fall colour, and [7,8) takes the content colour
                // again. A positive total uses the rise colour for the middle span.
                String msg = sellBuyPieces > 0 ? "買" : "賣";
                int quota = ModelSetting.Factory.getImageOrColor("個股基金持股_總覽內容文字_c");
                String text = String.format("%s超 %s 張", msg, Math.abs(sellBuyPieces));
                SpannableStringBuilder mspan = new SpannableStringBuilder(text);
                mspan.setSpan(new ForegroundColorSpan(quota), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mspan.setSpan(new ForegroundColorSpan(sellBuyPieces > 0 ? resource.color漲() : resource.color跌()),
                        2, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mspan.setSpan(new ForegroundColorSpan(quota),
                        text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sellBuyValue.setText(mspan);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.setList(data);
    }

    /**
     * The three titles share lParam1, with a 15dp top margin. The three values share lParam2,
     * indented 15dp from the left with a 10dp top margin. The views are added in title/value pairs
     * so each value sits under its title.
     */
    private void setOverView() {
        LinearLayout.LayoutParams lParam1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lParam1.setMargins(0, Utils.convertDpToPixel(15, mContext), 0, 0);

        addTitle = new DescriptionTextView(mContext);
        addTitle.setDotColor(ModelSetting.Factory.getImageOrColor("個股基金持股_總覽標題文字_c"));
        addTitle.contentText.setText("月加碼比例最多基金：");
        addTitle.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_總覽標題文字_c"));
        addTitle.setGravity(Gravity.CENTER_VERTICAL);
        baseView.addView(addTitle, lParam1);

        LinearLayout.LayoutParams lParam2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lParam2.setMargins(Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(10, mContext), 0, 0);

        addValue = new TextView(mContext);
        addValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addValue.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_總覽內容文字_c"));
        addValue.setText("--");
        baseView.addView(addValue, lParam2);
        ModelSetting.Style.setBoldText(addValue);

        reduceTitle = new DescriptionTextView(mContext);
        reduceTitle.setDotColor(ModelSetting.Factory.getImageOrColor("個股基金持股_總覽標題文字_c"));
        reduceTitle.contentText.setText("月減碼比例最多基金：");
        reduceTitle.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        reduceTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_總覽標題文字_c"));
        reduceTitle.setGravity(Gravity.CENTER_VERTICAL);
        baseView.addView(reduceTitle, lParam1);

        reduceValue = new TextView(mContext);
        reduceValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        reduceValue.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_總覽內容文字_c"));
        reduceValue.setText("--");
        baseView.addView(reduceValue, lParam2);
        ModelSetting.Style.setBoldText(reduceValue);

        sellBuyTitle = new DescriptionTextView(mContext);
        sellBuyTitle.setDotColor(ModelSetting.Factory.getImageOrColor("個股基金持股_總覽標題文字_c"));
        sellBuyTitle.contentText.setText("月基金總買賣超：");
        sellBuyTitle.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        sellBuyTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_總覽標題文字_c"));
        sellBuyTitle.setGravity(Gravity.CENTER_VERTICAL);
        baseView.addView(sellBuyTitle, lParam1);

        sellBuyValue = new TextView(mContext);
        sellBuyValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        sellBuyValue.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_總覽內容文字_c"));
        sellBuyValue.setText("--");
        baseView.addView(sellBuyValue, lParam2);
        ModelSetting.Style.setBoldText(sellBuyValue);
    }

    /**
     * The header row is 50dp high with a 20dp top margin. Its columns are, in order, name, pieces,
     * pieces change, percent and percent change, matching the cells FundViewHolder adds to each
     * row.
     */
    private void setHeaderView() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setBackground(ModelSetting.Factory.getDrawable("個股基金持股_列表標題背景_d"));

        LinearLayout.LayoutParams lParam1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(50, mContext));
        lParam1.setMargins(0, Utils.convertDpToPixel(20, mContext), 0, 0);

        baseView.addView(linearLayout, lParam1);

        // The name column is a fixed 35% of the width reported by mResizeUtil. The four numeric
        // columns share one LayoutParams with weight 1 and split the rest equally.
        LinearLayout.LayoutParams lParam1_1 = new LinearLayout.LayoutParams(
                (int) (mResizeUtil.getPixelX() * 0.35),
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        lParam1_1.gravity = Gravity.LEFT;
        TextView nameText = new TextView(mContext);
        nameText.setPadding(Utils.convertDpToPixel(CONTENT_TEXT_PADDING, mContext), 0, 0, 0);
        nameText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表標題文字_c"));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, CONTENT_TEXT_SIZE);
        nameText.setGravity(Gravity.CENTER_VERTICAL);
        nameText.setText("基金名稱");
        nameText.setGravity(Gravity.CENTER);
        nameText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表標題文字_c"));
        linearLayout.addView(nameText, lParam1_1);
        ModelSetting.Style.setBoldText(nameText);

        LinearLayout.LayoutParams lParam1_2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lParam1_2.weight = 1;
        lParam1_2.gravity = Gravity.CENTER;

        AutoResizeTextView percentText = new AutoResizeTextView(mContext);
        percentText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表標題文字_c"));
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, CONTENT_TEXT_SIZE);
        percentText.setGravity(Gravity.CENTER);
        // The explicit line break plus setSingleLine(false) puts each header label on two lines
        // within the 50dp height.
        percentText.setText("持有\n張數");
        percentText.setSingleLine(false);
        percentText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表標題文字_c"));
        linearLayout.addView(percentText, lParam1_2);
        ModelSetting.Style.setBoldText(percentText);

        AutoResizeTextView pieceText = new AutoResizeTextView(mContext);
        pieceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, CONTENT_TEXT_SIZE);
        pieceText.setGravity(Gravity.CENTER);
        pieceText.setText("張數\n增減");
        pieceText.setSingleLine(false);
        pieceText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表標題文字_c"));
        linearLayout.addView(pieceText, lParam1_2);
        ModelSetting.Style.setBoldText(pieceText);

        AutoResizeTextView percentText2 = new AutoResizeTextView(mContext);
        percentText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, CONTENT_TEXT_SIZE);
        percentText2.setGravity(Gravity.CENTER);
        percentText2.setText("持股\n比例");
        percentText2.setSingleLine(false);
        percentText2.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表標題文字_c"));
        linearLayout.addView(percentText2, lParam1_2);
        ModelSetting.Style.setBoldText(percentText2);

        AutoResizeTextView percentText3 = new AutoResizeTextView(mContext);
        percentText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, CONTENT_TEXT_SIZE);
        percentText3.setGravity(Gravity.CENTER);
        percentText3.setText("比例\n增減");
        percentText3.setSingleLine(false);
        percentText3.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表標題文字_c"));
        linearLayout.addView(percentText3, lParam1_2);
        ModelSetting.Style.setBoldText(percentText3);
    }

    private void setRecycleView() {
        LinearLayout.LayoutParams lParam1_3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Vertical, non-reversed linear layout, so rows appear in the adapter's order.
        listView = new RecyclerView(mContext);
        listView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        adapter = new FundAdapter();
        listView.setAdapter(adapter);
        baseView.addView(listView, lParam1_3);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // The cast requires line_divider to be a shape drawable. Any other drawable type throws a
        // ClassCastException here. Its fill is then set to the themed divider colour.
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.line_divider);
        gradientDrawable.setColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表分隔線_c"));
        divider.setDrawable(gradientDrawable);
        listView.addItemDecoration(divider);
    }

    /**
     * Holds its own copy of the rows and builds each row view in code instead of inflating a
     * layout.
     */
    public class FundAdapter extends RecyclerView.Adapter<FundAdapter.FundViewHolder> {

        private List<ItemFund> fundList;
        public FundAdapter() {
            fundList = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            return fundList.size();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setList(List<ItemFund> list) {
            fundList.clear();
            fundList.addAll(list);
            Collections.sort(fundList, (i1, i2) -> - Integer.compare(i1.pieces, i2.pieces));
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull FundViewHolder holder, int position) {
            holder.setFund(fundList.get(position));
        }

        @NonNull
        @Override
        public FundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored and parent is not used. Each row is a fresh LinearLayout whose
            // children are added by FundViewHolder.
            return new FundViewHolder(new LinearLayout(mContext));
        }

        public class FundViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout linearLayout;
            private TextView nameText;
            private AutoResizeTextView pieceText, pieceDiffText, percentText, percentDiffText;

            /**
             * The holder's view must be a LinearLayout, because initView casts it and adds the
             * five cells to it.
             */
            public FundViewHolder(@NonNull View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View view) {
                linearLayout = (LinearLayout) view;
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utils.convertDpToPixel(50, mContext)));

                // Same 35% name width and equal-weight numeric columns as the header, so the cells
                // line up under their titles.
                LinearLayout.LayoutParams lParam1_1 = new LinearLayout.LayoutParams(
                        (int) (mResizeUtil.getPixelX() * 0.35),
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                lParam1_1.gravity = Gravity.LEFT;
                nameText = new TextView(mContext);
                nameText.setPadding(Utils.convertDpToPixel(CONTENT_TEXT_PADDING, mContext), 0, 0, 0);
                nameText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表內容文字_c"));
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, CONTENT_TEXT_SIZE);
                nameText.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.addView(nameText, lParam1_1);
                ModelSetting.Style.setBoldText(nameText);

                LinearLayout.LayoutParams lParam1_2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                lParam1_2.weight = 1;
                lParam1_2.gravity = Gravity.CENTER;

                pieceText = new AutoResizeTextView(mContext);
                pieceText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表內容文字_c"));
                pieceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, CONTENT_TEXT_SIZE);
                pieceText.setGravity(Gravity.CENTER);
                linearLayout.addView(pieceText, lParam1_2);
                ModelSetting.Style.setBoldText(pieceText);

                pieceDiffText = new AutoResizeTextView(mContext);
                pieceDiffText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表內容文字_c"));
                pieceDiffText.setTextSize(TypedValue.COMPLEX_UNIT_SP, CONTENT_TEXT_SIZE);
                pieceDiffText.setGravity(Gravity.CENTER);
                linearLayout.addView(pieceDiffText, lParam1_2);
                ModelSetting.Style.setBoldText(pieceDiffText);

                percentText = new AutoResizeTextView(mContext);
                percentText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表內容文字_c"));
                percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, CONTENT_TEXT_SIZE);
                percentText.setGravity(Gravity.CENTER);
                linearLayout.addView(percentText, lParam1_2);
                ModelSetting.Style.setBoldText(percentText);

                percentDiffText = new AutoResizeTextView(mContext);
                percentDiffText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表內容文字_c"));
                percentDiffText.setTextSize(TypedValue.COMPLEX_UNIT_SP, CONTENT_TEXT_SIZE);
                percentDiffText.setGravity(Gravity.CENTER);
                linearLayout.addView(percentDiffText, lParam1_2);
                ModelSetting.Style.setBoldText(percentDiffText);
            }

            /**
             * Holders are recycled, so every bind sets the text and colour of every cell. A value
             * or colour from the previous fund must not remain.
             */
            public void setFund(ItemFund fund) {

                linearLayout.setBackgroundColor(Color.TRANSPARENT);

                nameText.setText(fund.name);
                nameText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                nameText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表內容文字_c"));

                pieceText.setText(String.valueOf(fund.pieces));
                pieceText.setSingleLine();
                pieceText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表內容文字_c"));

                pieceDiffText.setText(String.valueOf(fund.piecesDiff));
                pieceDiffText.setSingleLine();
                // Positive diffs take the rise colour and negative ones the fall colour. The check
                // below then resets an exact zero to the normal content colour.
                pieceDiffText.setTextColor(
                        (fund.piecesDiff > 0) ?
                                resource.color漲() :
                                resource.color跌());
                if (fund.piecesDiff == 0) {
                    pieceDiffText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表內容文字_c"));
                }

                percentText.setText(String.format(Locale.getDefault(),"%.2f", fund.percent));
                percentText.setSingleLine();
                percentText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表內容文字_c"));

                // The text shows the raw percentDiff to two decimals. The colour choice uses the
                // rounded getter, so a value like 0.003 shows "0.00" in the neutral colour instead
                // of the rise colour.
                percentDiffText.setText(String.format(Locale.getDefault(),"%.2f", fund.percentDiff));
                percentDiffText.setSingleLine();
                percentDiffText.setTextColor(
                        (fund.getPercentDiff() > 0) ?
                                resource.color漲() :
                                resource.color跌());
                if (fund.getPercentDiff() == 0) {
                    percentDiffText.setTextColor(ModelSetting.Factory.getImageOrColor("個股基金持股_列表內容文字_c"));
                }
            }
        }
    }

    /**
     * One parsed table row. date is expected to start with yyyyMM for refreshList's month. pieces
     * and piecesDiff are whole counts, and percent and percentDiff are the holding ratio and its
     * change.
     */
    public class ItemFund {
        public String date;
        public String name;
        public int pieces;
        public int piecesDiff;
        public float percent;
        public float percentDiff;

        /**
         * Rounds to two decimals by scaling by 100. For example, 1.236 becomes 123.6, rounds to
         * 124, and gives 1.24. Likewise 0.003 becomes 0.3, rounds to 0, and gives 0.0.
         */
        public float getPercentDiff() {
            return Math.round(percentDiff * 100.0) / 100.0F;
        }
    }
}
