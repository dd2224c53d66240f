/*
 * Shows a stock's company profile: name, industry, capital, dates, business, address, revenue,
 * officers, staff count, products, and tappable chips for competitors, suppliers and customers.
 * initView builds the view tree once. start stores the symbol and calls callDetail, which either
 * re-renders the cached ItemDetail or fetches the table row. The request is parsed into an
 * ItemDetail off the main thread, then stored and drawn on the main thread. refreshDetail decides
 * between the filled scroll view and the empty-state image. release clears the cache, shows the
 * empty state and cancels any pending request.
 */
package com.talrevex.basechart.view.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.flexbox.FlexboxLayout;
import com.talrevex.basechart.R;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.StockItemClickEvent;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.item.ItemDetail;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.tools.methods.Method0;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DetailView extends BaseLinearLayout implements StockSubView {

    /**
     * Root of the inflated view_stock_detail layout. initView and setBoldMode look up all of their
     * labels from it.
     */
    private View detailView;

    /**
     * Set by start. callDetail reads its no field as the request key, so start must run before any
     * request is made.
     */
    private ProductSymbol symbol;

    /**
     * Only one of scrollView and emptyView is visible at a time; refreshDetail toggles them.
     */
    private NestedScrollView scrollView;
    private LinearLayout contentLayout;
    private ImageView emptyView;

    private AutoResizeTextView companyName;
    private AutoResizeTextView industryName;
    private AutoResizeTextView money;

    private TextView date1;
    private TextView date2Title;
    private TextView date2;
    private TextView detail;
    private TextView address;
    private TextView revenue;
    private TextView boss;
    private TextView manager;
    private TextView members;
    private TextView product;

    private FlexboxLayout competitorLayout;
    private FlexboxLayout supplierLayout;
    private FlexboxLayout customerLayout;

    /**
     * Cached result of the last successful request. While it is non-null, callDetail re-renders it
     * instead of fetching. Only applyDetail sets it and only release clears it.
     */
    private ItemDetail itemDetail;

    public DetailView(Context context) {
        super(context);
    }

    public DetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the in-flight request. callDetail disposes and replaces it, because a disposed
     * CompositeDisposable disposes anything added to it at once.
     */
    private CompositeDisposable disposeOther = new CompositeDisposable();

    /**
     * Builds one chip for a related stock. It has 3dp side and 5dp top and bottom margins, 5dp
     * padding on all sides, 16sp bold centred text, and a themed background.
     */
    private TextView createStockTextView(final String stockCode) {
        ViewGroup.MarginLayoutParams layoutLayoutParams = new LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutLayoutParams.setMargins(Utils.convertDpToPixel(3.0f, mContext), Utils.convertDpToPixel(5.0f, mContext), Utils.convertDpToPixel(3.0f, mContext), Utils.convertDpToPixel(5.0f, mContext));

        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_個股項目文字_c"));
        textView.setLayoutParams(layoutLayoutParams);
        textView.setGravity(Gravity.CENTER);
        @SuppressLint("UseCompatLoadingForDrawables") final Drawable btnDrawable = ModelSetting.Factory.getDrawable("個股公司_個股項目背景_d");
        textView.setBackground(btnDrawable);
        ModelSetting.Style.setBoldText(textView);

        // A tap goes through onNClick. Subscribed users open the tapped stock code; anyone else
        // gets the purchasing dialog instead.
        textView.setOnClickListener(new DelayClickListener(500) {

            @Override
            public void onNClick(View view) {
                if (AppUtil.isSubscribe(DetailView.this.mContext)) {
                    StockItemClickEvent.getInstance().onStockItemClick(DetailView.this.mContext, stockCode, null);
                } else {
                    AppUtil.popUpPurchasingDialog(DetailView.this.mContext);
                }
            }
        });

        textView.setPadding(Utils.convertDpToPixel(5.0f, mContext), Utils.convertDpToPixel(5.0f, mContext), Utils.convertDpToPixel(5.0f, mContext), Utils.convertDpToPixel(5.0f, mContext));

        // The code and the loaded name are joined with no separator, so code "1234" with name "X"
        // shows "1234X".
        String text = String.format("%s%s", stockCode, StockInfoLoader.getInstance().safeGet(stockCode).name);
        textView.setText(text);

        return textView;
    }

    @Override
    public Object getContainer() {
        // Returns no container; this view supplies none to its host.
        return null;
    }

    /**
     * The Disposable parameter is unused. It is only there so the method fits doOnSubscribe, and
     * the same applies to the throws clauses of parseDetail and applyDetail.
     */
    void showProgress(Disposable disposable) throws Exception {
        ProgressUtil.getInstance().show(mContext);
    }

    /**
     * Returns the parsed result without touching the itemDetail field. applyDetail stores it there
     * as the cache callDetail checks. Returns null when the response carries no data.
     */
    ItemDetail parseDetail(RFOwlData owlData) throws Exception {
        if (owlData.getData() != null) {
            return new ItemDetail(owlData);
        } else {
            return null;
        }
    }

    // Entry point used by ResponseMapper.
    public static ItemDetail parseDetail(DetailView view, RFOwlData owlData) throws Exception {
        return view.parseDetail(owlData);
    }

    /**
     * Static with no parameters so it fits doFinally's Action as the method reference
     * DetailView::hideProgress.
     */
    public static void hideProgress() {
        ProgressUtil.getInstance().dismiss();
    }

    /**
     * Stores the parameter in the itemDetail field, then renders that field.
     */
    void applyDetail(ItemDetail itemDetail) throws Exception {
        if (itemDetail != null) {
            DetailView.this.itemDetail = itemDetail;
            DetailView.this.refreshDetail(DetailView.this.itemDetail);
        }
    }

    /**
     * Needs initView to have run first, since it uses emptyView and scrollView. It first assumes
     * content, then switches to the empty image when there is no result or the company name is
     * null or "". So setData only ever receives an ItemDetail with a non-empty company name.
     */
    private void refreshDetail(ItemDetail itemDetail) {
        emptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        if (itemDetail == null || itemDetail.companyName == null || itemDetail.companyName.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            setData(itemDetail);
        }
    }

    @Override
    public void initView() {
        // Loads this group's resources before the colour and drawable lookups below read their
        // keys.
        ModelSetting.Factory.initResource(ResourceTag.個股公司);
        baseView.setOrientation(LinearLayout.VERTICAL);
        // Resulting tree: baseView (vertical), then scrollView, then contentLayout, then the
        // inflated detailView. The emptyView is a sibling of scrollView inside baseView.
        ViewGroup.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        baseView.setLayoutParams(baseLayoutParams);

        scrollView = new NestedScrollView(mContext);
        LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        baseView.addView(scrollView, scrollViewLayoutParams);

        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentLayoutLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(contentLayout, contentLayoutLayoutParams);

        // The empty image is scaleX(200) wide, centred and weighted 1, and starts hidden. It
        // shares baseView with the match-parent scroll view, which refreshDetail hides whenever
        // the image is shown.
        LinearLayout.LayoutParams emptyViewLayoutParams = new LinearLayout.LayoutParams(mResizeUtil.scaleX(200), LinearLayout.LayoutParams.WRAP_CONTENT);
        emptyViewLayoutParams.gravity = Gravity.CENTER;
        emptyViewLayoutParams.weight = 1.0f;
        emptyView = new ImageView(mContext);
        emptyView.setImageResource(ModelSetting.Factory.getImageOrColor("無資料_m"));
        emptyView.setVisibility(View.GONE);
        baseView.addView(emptyView, emptyViewLayoutParams);

        // Inflated with no parent. Its layout params come from contentLayout.addView at the end of
        // this method.
        detailView = LayoutInflater.from(mContext).inflate(R.layout.view_stock_detail, null);
        companyName = detailView.findViewById(R.id.company);
        companyName.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_內容文字_c"));
        companyName.setMinTextSize(12f);
        industryName = detailView.findViewById(R.id.industry);
        industryName.setMinTextSize(12f);
        industryName.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_內容文字_c"));
        money = detailView.findViewById(R.id.money);
        money.setMinTextSize(12f);
        money.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_內容文字_c"));

        date1 = detailView.findViewById(R.id.date1);
        date1.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_內容文字_c"));
        date2 = detailView.findViewById(R.id.date2);
        date2.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_內容文字_c"));
        detail = detailView.findViewById(R.id.detail);
        detail.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_內容文字_c"));
        address = detailView.findViewById(R.id.address);
        address.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_內容文字_c"));
        revenue = detailView.findViewById(R.id.revenue);
        revenue.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_內容文字_c"));

        // date2Title is kept as a field, unlike the other titles, because setData rewrites its
        // text for each stock.
        date2Title = detailView.findViewById(R.id.date2Title);
        date2Title.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));

        boss = detailView.findViewById(R.id.boss);
        boss.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_內容文字_c"));
        manager = detailView.findViewById(R.id.manager);
        manager.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_內容文字_c"));
        members = detailView.findViewById(R.id.member);
        members.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_內容文字_c"));
        product = detailView.findViewById(R.id.product);
        product.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_內容文字_c"));

        competitorLayout = detailView.findViewById(R.id.competitor);
        supplierLayout = detailView.findViewById(R.id.supplier);
        customerLayout = detailView.findViewById(R.id.customer);

        // The ten divider views detail_divider0 to detail_divider9 all get the same divider
        // colour.
        detailView.findViewById(R.id.detail_divider0).setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股公司_列表分隔線_c"));
        detailView.findViewById(R.id.detail_divider1).setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股公司_列表分隔線_c"));
        detailView.findViewById(R.id.detail_divider2).setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股公司_列表分隔線_c"));
        detailView.findViewById(R.id.detail_divider3).setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股公司_列表分隔線_c"));
        detailView.findViewById(R.id.detail_divider4).setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股公司_列表分隔線_c"));
        detailView.findViewById(R.id.detail_divider5).setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股公司_列表分隔線_c"));
        detailView.findViewById(R.id.detail_divider6).setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股公司_列表分隔線_c"));
        detailView.findViewById(R.id.detail_divider7).setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股公司_列表分隔線_c"));
        detailView.findViewById(R.id.detail_divider8).setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股公司_列表分隔線_c"));
        detailView.findViewById(R.id.detail_divider9).setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股公司_列表分隔線_c"));

        // Must run after detailView and the value fields above are assigned, because it styles
        // both the titles and those fields.
        setBoldMode();

        LinearLayout.LayoutParams detailLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(detailView, detailLayoutParams);
    }

    /**
     * Gives every title label the title colour and medium-bold style, except date2Title, which
     * gets full bold. All value fields get bold text; their colours are set in initView.
     */
    private void setBoldMode() {
        TextView companyTitle = detailView.findViewById(R.id.companyTitle);
        companyTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));
        TextView industryTitle = detailView.findViewById(R.id.industryTitle);
        industryTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));
        TextView moneyTitle = detailView.findViewById(R.id.moneyTitle);
        moneyTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));
        TextView date1Title = detailView.findViewById(R.id.date1Title);
        date1Title.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));
        TextView detailTitle = detailView.findViewById(R.id.detailTitle);
        detailTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));
        TextView addressTitle = detailView.findViewById(R.id.addressTitle);
        addressTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));
        TextView revenueTitle = detailView.findViewById(R.id.revenueTitle);
        revenueTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));
        TextView competitorsTitle = detailView.findViewById(R.id.competitorsTitle);
        competitorsTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));

        TextView supplierTitle = detailView.findViewById(R.id.supplierTitle);
        supplierTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));
        TextView customerTitle = detailView.findViewById(R.id.customerTitle);
        customerTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));

        TextView bossTitle = detailView.findViewById(R.id.bossTitle);
        bossTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));
        TextView managerTitle = detailView.findViewById(R.id.managerTitle);
        managerTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));
        TextView productTitle = detailView.findViewById(R.id.productTitle);
        productTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));
        TextView memberTitle = detailView.findViewById(R.id.memberTitle);
        memberTitle.setTextColor(ModelSetting.Factory.getImageOrColor("個股公司_標題文字_c"));

        // date2Title is styled here, but its colour is set in initView.
        ModelSetting.Style.setMiddleBoldText(companyTitle);
        ModelSetting.Style.setMiddleBoldText(industryTitle);
        ModelSetting.Style.setMiddleBoldText(moneyTitle);
        ModelSetting.Style.setMiddleBoldText(date1Title);
        ModelSetting.Style.setBoldText(date2Title);
        ModelSetting.Style.setMiddleBoldText(detailTitle);
        ModelSetting.Style.setMiddleBoldText(addressTitle);
        ModelSetting.Style.setMiddleBoldText(revenueTitle);
        ModelSetting.Style.setMiddleBoldText(competitorsTitle);
        ModelSetting.Style.setMiddleBoldText(supplierTitle);
        ModelSetting.Style.setMiddleBoldText(customerTitle);
        ModelSetting.Style.setMiddleBoldText(bossTitle);
        ModelSetting.Style.setMiddleBoldText(managerTitle);
        ModelSetting.Style.setMiddleBoldText(productTitle);
        ModelSetting.Style.setMiddleBoldText(memberTitle);

        ModelSetting.Style.setBoldText(companyName);
        ModelSetting.Style.setBoldText(industryName);
        ModelSetting.Style.setBoldText(money);
        ModelSetting.Style.setBoldText(date1);
        ModelSetting.Style.setBoldText(date2);
        ModelSetting.Style.setBoldText(detail);
        ModelSetting.Style.setBoldText(address);
        ModelSetting.Style.setBoldText(revenue);
        ModelSetting.Style.setBoldText(boss);
        ModelSetting.Style.setBoldText(manager);
        ModelSetting.Style.setBoldText(members);
        ModelSetting.Style.setBoldText(product);
    }

    /**
     * Copies every ItemDetail field into its label, then rebuilds the three chip groups.
     */
    private void setData(ItemDetail itemDetail) {
        companyName.setText(itemDetail.companyName);
        industryName.setText(itemDetail.industry);
        money.setText(itemDetail.資本額);
        date1.setText(itemDetail.get成立日期());
        // The title shows "上市" when is上市() is true and "上櫃" otherwise. The following check puts
        // "上市" back when neither flag is set, so "上櫃" appears only when is上市() is false and is上櫃()
        // is true.
        date2Title.setText(itemDetail.is上市() ? "上市" : "上櫃");

        if (!itemDetail.is上市() && !itemDetail.is上櫃()) {
            date2Title.setText("上市");
        }

        date2.setText(itemDetail.get上市上櫃日期());
        detail.setText(itemDetail.業務);
        address.setText(itemDetail.address);
        revenue.setText(itemDetail.revenues);

        boss.setText(itemDetail.董事長);
        manager.setText(itemDetail.總經理);
        product.setText(itemDetail.商品服務);
        members.setText(itemDetail.get員工人數());

        // Each group is cleared before rebuilding, so re-rendering the cached result does not
        // duplicate chips. A null or empty list leaves the group with no children.
        competitorLayout.removeAllViews();
        List<String> competitorList = itemDetail.get主要競爭對手();
        if (!AppUtil.isEmpty(competitorList)) {
            for (String s : competitorList) {
                // Blank entries are skipped, so a list of ["1234", ""] yields one chip.
                if (AppUtil.isEmpty(s)) {
                    continue;
                }

                TextView stockTextView = createStockTextView(s);
                competitorLayout.addView(stockTextView);
            }
        }

        supplierLayout.removeAllViews();
        List<String> supplierList = itemDetail.get主要供應商();
        if (!AppUtil.isEmpty(supplierList)) {
            for (String s : supplierList) {
                if (AppUtil.isEmpty(s)) {
                    continue;
                }

                TextView stockTextView = createStockTextView(s);
                supplierLayout.addView(stockTextView);
            }
        }

        customerLayout.removeAllViews();
        List<String> customerList = itemDetail.get主要客戶();
        if (!AppUtil.isEmpty(customerList)) {
            for (String s : customerList) {
                if (AppUtil.isEmpty(s)) {
                    continue;
                }

                TextView stockTextView = createStockTextView(s);
                customerLayout.addView(stockTextView);
            }
        }
    }

    @Override
    public boolean isScrollable() {
        // Always reports false to the host.
        return false;
    }

    /**
     * The previous request is cancelled first, so only the latest call can write the result. With
     * no cache, it requests one row of the company-basics table for symbol.no.
     */
    public void callDetail() {

        disposeOther.dispose();
        disposeOther = new CompositeDisposable();

        if (itemDetail == null) {
            // getTable and the map run on an io thread. doOnSubscribe sits below subscribeOn, so
            // the progress dialog is shown on the thread that called callDetail. Results and
            // errors are delivered on the main thread. doFinally dismisses the progress after
            // success, error or disposal.
            disposeOther.add(RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.公司基本資料_個股多期.tableId, symbol.no, 1)
                    .map(this::parseDetail)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(DetailView.this::showProgress)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(DetailView::hideProgress)
                    .subscribe(this::applyDetail, throwable -> refreshDetail(null)));
        } else {
            // The cached result is redrawn without a network call, even if start has since set a
            // different symbol.
            refreshDetail(itemDetail);
        }
    }

    @Override
    public void setDefaultHeight(int defaultHeight, int height) {

    }

    @Override
    public void release() {
        // Clearing the cache first makes the next callDetail issue a fresh request.
        // refreshDetail(null) then shows the empty image until new data is drawn.
        itemDetail = null;
        refreshDetail(null);
        // Disposing the pending request also runs its doFinally, so the progress dialog is
        // dismissed. callDetail replaces this disposed composite before adding a new request.
        disposeOther.dispose();
    }

    @Override
    public void setStatusChangedListener(Method0<Void> statusChangedListener) {
    }

    @Override
    public void setSubTabName(String subTabName) {
    }

    @Override
    public void start(RxGatewayStarwave rxGateway, ProductSymbol productSymbol) {
        // Reloads the resource group here as well as in initView, before any request is made.
        ModelSetting.Factory.initResource(ResourceTag.個股公司);
        // itemDetail is not cleared here. To load a different stock, release must run before
        // start, or callDetail will redraw the cached result.
        symbol = productSymbol;
        callDetail();
    }
}
