/*
 * Shows a two-column list of stocks under a title row with a two-tab market switch. Picking a tab
 * sets `mode` and calls `refreshData`, which reads the cached list for that mode and keeps entries
 * ranked 50 or better. It then polls quotes for their symbols, and from each quote batch it fills
 * `risingSymbols` and `fallingSymbols` with up to five symbols each before handing control to a
 * `StockDataConsumer`. The grid adapter binds `ProductSymbol` rows and gives each row its own live
 * stream from `gateway`; that stream is cancelled when the row is rebound or recycled.
 */
package com.sytenia.stock3a.object.down;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.media.RxHelper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.util.ValueParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.params.RFQuoteField;
import com.talrevex.starwave_meta.tools.mmap.PollingHelper;
import com.talrevex.starwave_meta.tools.mmap.RxReuse;

import app.startup.MainThreadFlowableTransformer;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The constructor builds the whole view tree once; data only arrives after `refreshData` runs,
 * whether it is called directly or by a tab click.
 */
public class Down50ListView extends BaseLinearLayout {

  /**
   * Assigned 0 in the static block at the end and passed to the TabBar as its first selected tab;
   * index 0 is the tab that maps to TSE, which matches the starting value of `mode`.
   */
  public static final int DEFAULT_TAB;

  public TextView moreView;
  public ImageView nextButton;
  public ImageView iconView;
  public TabBar tabBar;
  public View.OnClickListener onClickListener;
  public TextView dateView;

  /**
   * Created in `setGridView`, which the constructor calls last, so it is non-null once
   * construction returns.
   */
  public Down50ListAdapter adapter;

  /** 類別參數 */
  public DowMode mode = DowMode.TSE;

  /**
   * May stay null; the row click handler checks it before calling.
   */
  public ItemClickListener itemClickListener;

  /**
   * Must be set before rows bind; while it is null, `onBindViewHolder` returns right after
   * clearing the point text, so rows get no rank, code, name, click handler or live data.
   */
  public RxGatewayStarwave gateway;

  /**
   * Holds only the quote polling subscription made by the latest `refreshData`; each call clears
   * it first, so switching tabs stops polling the old market's list.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();

  //ArrayList 上漲的股票資料
  public final ArrayList<ProductSymbol> risingSymbols = new ArrayList<>();
  //ArrayList 下跌的股票資料
  public final ArrayList<ProductSymbol> fallingSymbols = new ArrayList<>();

  /**
   * Views are added top to bottom in on-screen order: the title row, then the header row, then the
   * grid.
   */
  public Down50ListView(Context context) {
    super(context);

    // One dispatcher instance serves both `moreView` and `nextButton`, so the two share one click
    // handler.
    ViewClickDispatcher clickDispatcher = new ViewClickDispatcher(this, 0);

    baseView.setOrientation(LinearLayout.VERTICAL);
    baseView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    LinearLayout titleLayout = new LinearLayout(mContext);
    titleLayout.setOrientation(LinearLayout.HORIZONTAL);
    titleLayout.setGravity(Gravity.CENTER_VERTICAL);
    titleLayout.setPadding(0, Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(5, mContext));
    // set layout for topic bar
    titleLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    titleLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.down50_title_bg));
    baseView.addView(titleLayout);

    // title text
    LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    titleLayoutParams.setMargins(Utils.convertDpToPixel(5, mContext), 0, 0, 0);
    titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;

    TextView titleView = new TextView(mContext);
    titleView.setTextColor(ContextCompat.getColor(mContext, R.color.down50_title_text));
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    titleView.setText(R.string.down50list_title);
    titleLayout.addView(titleView, titleLayoutParams);

    titleLayout.addView(getOptionTabs());

    // Tab labels are given in order, so the first label is index 0; `DEFAULT_TAB` chooses the tab
    // that starts selected.
    tabBar.setDataSource(new ArrayList<String>(Arrays.asList("市", "櫃")), new TabBar.OnItemClickListener() {
      @Override
      public void onNTouch(@Nullable TextView childRef, int childIndex, @Nullable MotionEvent childTouchEvent, int childContextData) {
        int pos = childIndex;
        // Index 0 selects TSE and any other index selects OTC; every click runs a full refresh,
        // which also cancels the previous quote polling.
        DowMode mode = (pos != 0) ? DowMode.OTC : DowMode.TSE;
        Down50ListView.this.mode = mode;
        refreshData();
      }
    },DEFAULT_TAB);

    // 查詢資料日期
    final LinearLayout.LayoutParams dateViewparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Weight 1 lets the date text take all the space left in the title row, which pushes the icon
    // area and the next button to the right edge.
    dateViewparams.weight = 1F;
    dateViewparams.gravity = Gravity.CENTER;
    dateViewparams.setMargins(0, 0, Utils.convertDpToPixel(30, mContext), 0);

    dateView = new TextView(mContext);
    dateView.setTextColor(ContextCompat.getColor(mContext, R.color.down50_date_text));
    dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    dateView.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
    dateView.setGravity(Gravity.CENTER);
    titleLayout.addView(dateView, dateViewparams);

    //  右方的Icon與文字的container
    LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    iconLayoutParams.setMargins(0, 0, Utils.convertDpToPixel(10, mContext), 0);
    iconLayoutParams.gravity = Gravity.CENTER;
    LinearLayout iconLayout = new LinearLayout(mContext);
    iconLayout.setPadding(Utils.convertDpToPixel(7, mContext),Utils.convertDpToPixel(3, mContext),
        0, Utils.convertDpToPixel(3, mContext));
    titleLayout.addView(iconLayout, iconLayoutParams);

    // 右方的Icon
    LinearLayout.LayoutParams nextIconLayoutParams = new LinearLayout.LayoutParams(mResizeUtil.scaleX(20), mResizeUtil.scaleX(20));
    nextIconLayoutParams.gravity = Gravity.CENTER;
    iconView = new ImageView(mContext);
    // Starts hidden, so only the "看全部" text shows in this container until something makes the icon
    // visible.
    iconView.setVisibility(GONE);
    iconLayout.addView(iconView, nextIconLayoutParams);

    // 右方「看全部」文字
    LinearLayout.LayoutParams moreViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    moreViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    moreView = new TextView(mContext);
    moreView.setTextColor(ContextCompat.getColor(mContext, R.color.down50_title_text));
    moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    moreView.setText("看全部");
    // A nonzero color from ResourceProvider replaces the resource color set just above; a result
    // of 0 keeps that color.
    if (ResourceProvider.getColor("taiex_more_text", mContext) != 0) {
      moreView.setTextColor(ResourceProvider.getColor("taiex_more_text", mContext));
    }
    moreView.setOnClickListener(clickDispatcher);
    iconLayout.addView(moreView, moreViewLayoutParams);

    // 轉換按鈕
    LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(mResizeUtil.scaleX(16), mResizeUtil.scaleX(16));
    btnLayoutParams.setMargins(0, 0, Utils.convertDpToPixel(10, mContext), 0);
    btnLayoutParams.gravity = Gravity.CENTER;
    nextButton = new ImageView(mContext);
    nextButton.setOnClickListener(clickDispatcher);
    nextButton.setImageResource(ResourceProvider.getMipmap("twse_next_btn", mContext));
    titleLayout.addView(nextButton, btnLayoutParams);
    nextButton.setVisibility(VISIBLE);

    // 股票索引TextView的容器
    LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    headerLayoutParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext),
        Utils.convertDpToPixel(10, mContext), 0);

    LinearLayout headerLayout = new LinearLayout(mContext);
    headerLayout.setGravity(Gravity.CENTER_VERTICAL);
    headerLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.down50_header_bg));
    baseView.addView(headerLayout, headerLayoutParams);

    // 上漲五檔--文字
    LinearLayout.LayoutParams risingTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(30, mContext));
    risingTextLayoutParams.gravity = Gravity.CENTER;
    risingTextLayoutParams.weight = 1F;
    // Both labels use weight 1, so they split the width in half; this 2.5dp right margin plus the
    // falling label's 2.5dp left margin leave a 5dp gap between them.
    risingTextLayoutParams.setMargins(0, 0, Utils.convertDpToPixel(2.5F, mContext), 0);

    TextView searchTxt = new TextView(mContext);
    searchTxt.setBackgroundResource(R.drawable.down50_header_multi);
    searchTxt.setText(R.string.taiex_down50_multi);
    searchTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    searchTxt.setGravity(Gravity.CENTER);
    searchTxt.setTypeface(Typeface.DEFAULT_BOLD);
    searchTxt.setTextColor(ContextCompat.getColor(mContext, R.color.rise_color));
    headerLayout.addView(searchTxt, risingTextLayoutParams);

    // 下跌五檔--文字
    LinearLayout.LayoutParams productTxtLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(30, mContext));
    productTxtLayoutParams.gravity = Gravity.CENTER;
    productTxtLayoutParams.weight = 1F;
    productTxtLayoutParams.setMargins(Utils.convertDpToPixel(2.5F, mContext), 0, 0, 0);

    TextView productTxt = new TextView(mContext);
    productTxt.setBackgroundResource(R.drawable.down50_header_empty);
    productTxt.setText(R.string.taiex_down50_empty);
    productTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    productTxt.setTypeface(Typeface.DEFAULT_BOLD);
    productTxt.setTextColor(ContextCompat.getColor(mContext, R.color.fall_color));
    productTxt.setGravity(Gravity.CENTER);
    headerLayout.addView(productTxt, productTxtLayoutParams);

    // 新增RecyclerView
    setGridView();
  }

  /**
   * 市場別的TabBar
   */
  private TabBar getOptionTabs() {
    // Besides returning the bar, this assigns the `tabBar` field; the constructor relies on that
    // when it calls `tabBar.setDataSource` right after adding the returned view.
    tabBar = new TabBar(mContext) {

      @Override
      public final void onBindViewHolder(final AdapterTab.ViewHolder holder, int dataPosition, @Nullable Object dataVal) {
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.txt.getLayoutParams();
        // Edits the existing params object in place, giving every tab a fixed 40dp width.
        layoutParams.width = Utils.convertDpToPixel(40, mContext);
        holder.txt.setPadding(0, 0, 0, 0);
        holder.txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      }

      @Override
      public final void takeFocusStyle(TextView txt) {
        txt.setTextColor(Color.WHITE);
        txt.setTypeface(Typeface.DEFAULT_BOLD);
        try {
          // The tag is parsed as an int: 0 gets the left focus shape and 1 the right. Any other
          // number gets only the white bold text. A missing or non-numeric tag throws inside the
          // try, and the exception is printed after the text style is already applied.
          Integer num = Integer.valueOf(txt.getTag().toString());
          if(num == 0){
            txt.setBackgroundResource(R.drawable.tab_dow_focus_l);
          }else if(num == 1){
            txt.setBackgroundResource(R.drawable.tab_dow_focus_r);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public final void nonFocusStyle(TextView txt) {
        // The transparent background comes first, so a tag other than 0 or 1 ends with no
        // background drawable.
        txt.setBackgroundColor(Color.TRANSPARENT);
        txt.setTextColor(Color.parseColor("#979797"));
        txt.setTypeface(Typeface.DEFAULT);
        try {
          Integer num = Integer.valueOf(txt.getTag().toString());
          if(num == 0){
            txt.setBackgroundResource(R.drawable.tab_dow_non_focus_l);
          }else if(num == 1){
            txt.setBackgroundResource(R.drawable.tab_dow_non_focus_r);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // The bar is 24dp tall and sits 7dp to the right of the title text.
    final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.convertDpToPixel(24, mContext));
    layoutParams2.setMargins(Utils.convertDpToPixel(7, mContext), 0, 0, 0);
    tabBar.setLayoutParams(layoutParams2);

    return tabBar;
  }

  /**
   * 更新數據
   * */
  public final void refreshData() {
    // Builds the symbol list for the current mode, cancels any earlier polling, then starts a new
    // polling stream whose results are turned into the rising and falling lists.
    ArrayList<Down50ListItem> down50ListItems = new ArrayList<>();

    switch (mode) {
      // 上市
      case TSE:
        // Copies the map values into a new list, so filtering and sorting leave the shared map
        // untouched.
        final ArrayList<Down50ListItem> sharedCache = new ArrayList<>(AppApplication.sharedCache.values());
        final ArrayList<Down50ListItem> tmpList = new ArrayList<>(); // 暫存
        for (Down50ListItem value : sharedCache) {
          // The rank must be numeric; a non-numeric rank throws NumberFormatException out of
          // `refreshData` on the caller's thread.
          int rank = Integer.parseInt(value.rank);
          // The limit is inclusive: rank 50 is kept and rank 51 is dropped.
          if (rank <= 50) {
            tmpList.add(value);
          }
        }
        // 排序
        Collections.sort(tmpList, new Down50Comparator(1));
        down50ListItems.addAll(tmpList);
        break;
      // 櫃買
      case OTC:
        // Same filter as the TSE branch, but it reads `AppApplication.listeners` and sorts with
        // comparator 2.
        final ArrayList<Down50ListItem> listenerList = new ArrayList<>(AppApplication.listeners.values());
        final ArrayList<Down50ListItem> tmpList2 = new ArrayList<>(); // 暫存
        for (Down50ListItem value : listenerList) {
          int rank = Integer.parseInt(value.rank);
          if (rank <= 50) {
            tmpList2.add(value);
          }
        }
        // 排序
        Collections.sort(tmpList2, new Down50Comparator(2));
        down50ListItems.addAll(tmpList2);
        break;
    }

    //添加需要查詢報價的資料
    ArrayList<String> symbolList = new ArrayList<>();
    for (Down50ListItem item : down50ListItems) {
      symbolList.add(item.symbol);
    }
    // Sized to exactly the list length, so `toArray` fills this array in place instead of
    // allocating another.
    final String[] symbolArray = new String[symbolList.size()];
    //json化
    String json = new Gson().toJson(symbolList);
    // Gson writes the list as a JSON array, so the symbols 2330 and 2317 give the key
    // `getQuote/["2330","2317"]`; the same symbol list always yields the same key for
    // `RxReuse.join` and `PollingHelper`.
    String badge = "getQuote/" + json;

    //每次加入訂閱前先執行取消訂閱
    disposables.clear();
    // Quotes for all symbols are requested in one call and retried under `PredicateHolder`'s
    // predicate, then polled through `PollingHelper.OntheMinute`. Each batch is mapped on the
    // computation scheduler and then passed to `StockDataConsumer` with mode 0. Errors are only
    // printed.
    disposables.add(RxHelper.wrap(RxReuse.join(
        badge,
        AppApplication.reportApi
            .getQuote(symbolList.toArray(symbolArray))
            .retry(PredicateHolder.retryPredicate())
            .doOnSuccess(new Consumer<List<RFQuoteField>>() {
              @Override
              public void accept(List<RFQuoteField> rfQuoteFields) throws Exception {
                //get 結束時間
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                String processEndDate = simpleDateFormat.format(new Date());
                String s = String.format("[%s][%s]", badge, processEndDate);
              }
            })
            .as(PollingHelper.OntheMinute(badge, new TypeToken<List<RFQuoteField>>() {
            }.getType()))
    )
        .map(new Function<List<RFQuoteField>, Object>() {
          @Override
          public Object apply(@NonNull List<RFQuoteField> rfQuoteFields) throws Exception {
            new Gson().toJson(symbolArray);

            //股票查詢結果
            final List<RFQuoteField> quoteFields = rfQuoteFields;

            // Both lists are emptied on every emission, so they only ever reflect the latest quote
            // batch.
            risingSymbols.clear();
            fallingSymbols.clear();

            //排序漲幅，由大到小
            Collections.sort(quoteFields, new Down50Comparator(0));
            //篩選上漲五檔
            int count = 0;
            // Takes items from the front while the change is positive and fewer than five are
            // taken; the first non-positive change ends the loop, so this relies on the sort
            // placing the largest gains first. Items with a previous close of 0 are skipped
            // without counting and without ending the loop.
            for (RFQuoteField field : quoteFields) {
              // 昨收價
              float previousClose = ValueParser.parseFloatOrZero(field.previousClose);
              float close = ValueParser.parseFloatOrZero(field.close);
              if (previousClose == 0) continue;

              // The change is a percentage of the previous close: a previous close of 50 and a
              // close of 52.5 give (2.5 / 50) × 100 = 5.0.
              float fluctuation = (close - previousClose) / previousClose * 100;

              if (fluctuation > 0 && count < 5) {
                // The list stores the `ProductSymbol` looked up from the quote's symbol, not the
                // quote itself.
                ProductSymbol realSymbol = AppApplication.stockInfoLoader.safeGet(field.symbol);
                String id = realSymbol.no;
                risingSymbols.add(realSymbol);       //添加數據
                count++;
              } else {
                break;
              }
            }

            // 篩選下跌五檔
            Collections.reverse(quoteFields);
            count = 0;

            // After the reverse, this loop mirrors the first one for drops. Example: sorted
            // changes +3, +1, 0, -2, -4 give rising +3, +1, stopping at 0. Reversed they read -4,
            // -2, 0, +1, +3, so falling gets -4, -2, again stopping at 0.
            for (RFQuoteField field : quoteFields) {
              // 昨收價
              float previousClose = ValueParser.parseFloatOrZero(field.previousClose);
              float close = ValueParser.parseFloatOrZero(field.close);

              if (previousClose == 0) continue;
              float fluctuation = (close - previousClose) / previousClose * 100;

              if (fluctuation < 0 && count < 5) { // 下跌五檔
                ProductSymbol realSymbol = AppApplication.stockInfoLoader.safeGet(field.symbol);
                String id = realSymbol.no;
                fallingSymbols.add(realSymbol);
                count++;
              } else {
                break;
              }
            }

            // The emitted object carries no data; the results are in `risingSymbols` and
            // `fallingSymbols`, which are filled before this returns.
            return new Object();
          }
        })
        .subscribeOn(Schedulers.computation()))
        .subscribe(new StockDataConsumer(Down50ListView.this, 0), Throwable::printStackTrace)
    );
  }

  /**
   * The grid has two columns, so positions 0 and 1 form the first row. At 50dp per row, five rows
   * take 250dp of the fixed 260dp height. Scrollbars and overscroll glow are turned off.
   */
  public final void setGridView() {
    LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(260, mContext));
    rvParams.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);

    adapter = new Down50ListAdapter(mContext);
    RecyclerView gridView = new RecyclerView(mContext);
    LinearLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 2);
    linearLayoutManager.setSmoothScrollbarEnabled(false);
    gridView.setLayoutManager(linearLayoutManager);
    gridView.setAdapter(adapter);
    gridView.setVerticalScrollBarEnabled(false);
    gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    // With no item animator, row changes redraw at once without change animations.
    gridView.setItemAnimator(null);
    baseView.addView(gridView, rvParams);
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public interface ItemClickListener {
    void onItemClick(ProductSymbol productSymbol);
  }

  /**
   * `items` is public and starts empty; the row count always equals its size.
   */
  public class Down50ListAdapter extends RecyclerView.Adapter {
    public final ArrayList<ProductSymbol> items;
    public final Context context;

    public Down50ListAdapter(Context context) {
      AsyncListDiffer<ProductSymbol> differ = new AsyncListDiffer(this, new DiffTool());
      items = new ArrayList<>();
      this.context = context;
    }

    @Override
    public final int getItemCount() {
      return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
      try {
        ProductSymbol symbol = (ProductSymbol) items.get(position);
        Down50ListViewHolder viewHolder = (Down50ListViewHolder) holder;

        int color = context.getResources().getColor(R.color.white);
        viewHolder.pointView.setTextColor(color);
        // Clearing the point text and color first keeps a reused row from showing the previous
        // symbol's value until new data arrives.
        viewHolder.pointView.setText("");

        if (gateway == null) return;
        // The holder's composite is created on first bind and cleared on later binds, which
        // cancels the old symbol's stream before the new subscription.
        if (viewHolder.disposables != null) {
          viewHolder.disposables.clear();
        } else {
          viewHolder.disposables = new CompositeDisposable();
        }
        // `TextUtils.isEmpty` treats null as empty, so a symbol without a code gets no live
        // subscription.
        if (!TextUtils.isEmpty(symbol.no)) {
          viewHolder.disposables.add(gateway.stock0(symbol)
              .compose(new MainThreadFlowableTransformer())
              .subscribe(new StockDataConsumer(viewHolder, 1),
                  Functions.ERROR_CONSUMER));
        }

        // Even positions are the left column and show `divider2`; odd positions are the right
        // column and show `divider1`.
        if (position % 2 == 0) {
          viewHolder.divider1.setVisibility(View.GONE);
          viewHolder.divider2.setVisibility(View.VISIBLE);
        } else {
          viewHolder.divider1.setVisibility(View.VISIBLE);
          viewHolder.divider2.setVisibility(View.GONE);
        }
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (itemClickListener != null) itemClickListener.onItemClick(symbol);
          }
        });
        // The two cells of a row share one rank: positions 0 and 1 show 1, and positions 4 and 5
        // show 3.
        viewHolder.rankView.setText(String.valueOf((position / 2) + 1));
        viewHolder.stockNoView.setText(symbol.no);
        viewHolder.stockNameView.setText(symbol.name);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @androidx.annotation.NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
      // Inflating with a null parent applies no parent layout params; the holder sets its own
      // right after.
      View view = ConstraintLayout.inflate(context, R.layout.adapter_down50, null);
      return new Down50ListViewHolder(view);
    }

    @Override
    public final void onViewRecycled(@androidx.annotation.NonNull RecyclerView.ViewHolder holder) {
      // Cancels the row's live stream when it scrolls away, so updates stop going to a view that
      // will be reused for another symbol.
      super.onViewRecycled(holder);
      Down50ListViewHolder viewHolder = (Down50ListViewHolder) holder;
      if (viewHolder != null && viewHolder.disposables != null) {
        viewHolder.disposables.clear();
      }
    }

    /**
     * Both checks compare only the code `no`, so two symbols with the same code count as the same
     * item with unchanged content, even if other fields differ.
     */
    public class DiffTool extends DiffUtil.ItemCallback<ProductSymbol> {
      @Override
      public final boolean areItemsTheSame(@androidx.annotation.NonNull ProductSymbol oldItem, @androidx.annotation.NonNull ProductSymbol newItem) {
        return oldItem.no.equals(newItem.no);
      }

      @Override
      public final boolean areContentsTheSame(@androidx.annotation.NonNull ProductSymbol oldItem, @androidx.annotation.NonNull ProductSymbol newItem) {
        return oldItem.no.equals(newItem.no);
      }
    }

    //grid view holder
    public class Down50ListViewHolder extends RecyclerView.ViewHolder {
      public final Down50ListAdapter owner = Down50ListAdapter.this;

      public View divider1, divider2;
      public TextView rankView, stockNoView;
      public AutoResizeTextView stockNameView;
      public TextView pointView;
      public CompositeDisposable disposables;

      public Down50ListViewHolder(@androidx.annotation.NonNull View itemView) {
        super(itemView);

        ConstraintLayout baseView = (ConstraintLayout) (itemView);
        // Each row takes the full cell width and a fixed height of 50dp.
        baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50, context)));
        rankView = baseView.findViewById(R.id.rank_number);
        stockNameView = baseView.findViewById(R.id.rank_stock_name);
        stockNoView = baseView.findViewById(R.id.rank_stock_no);
        pointView = baseView.findViewById(R.id.rank_point);
        divider1 = baseView.findViewById(R.id.rank_divider1);
        divider2 = baseView.findViewById(R.id.rank_divider2);

        rankView.setTextColor(ContextCompat.getColor(context, R.color.down50_grid_number));
        stockNameView.setTextColor(ContextCompat.getColor(context, R.color.down50_grid_stockName));
        // The point text may wrap onto several lines instead of being forced onto one.
        pointView.setSingleLine(false);
        divider1.setBackgroundColor(ContextCompat.getColor(context, R.color.down50_grid_divider));
        divider2.setBackgroundColor(ContextCompat.getColor(context, R.color.down50_grid_divider));
      }
    }
  }

  /**
   * Chooses which cache `refreshData` reads (`sharedCache` for TSE, `listeners` for OTC) and which
   * comparator sorts it.
   */
  public enum DowMode {
    /** TSE上市 */
    TSE,
    /** OTC櫃買*/
    OTC,
    ;
  }

  static {
    // Index 0 matches the TSE tab, so the tab that starts selected agrees with the starting value
    // of `mode`.
    DEFAULT_TAB = 0;
  }
}
