/*
 * Builds a stock-event calendar screen: a title, a horizontal date bar, an event-type bar, a sort
 * row, an event list and an empty-state image. connect() fetches the calendar table and the EPS
 * table together on an IO thread. Calendar rows within the next three months go into a map keyed
 * by date string and EPS rows into a map keyed by stock number; then, on the main thread, the date
 * bar is filled and the earliest date is selected. Each date or type selection filters that date's
 * events, fetches last prices for those stocks into the EPS map, sorts by the active sort column
 * and shows the result. A CalendarViewHolderHelper given to the constructor creates and binds list
 * rows, and subclasses sort columns outside the built-in set.
 */
package com.talrevex.basechart.view.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.SortItemView;
import com.talrevex.basechart.base.SortListView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.breaker.BreakerItemDecoration;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.item.Calender;
import com.talrevex.basechart.view.item.EPS;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFMatchField;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AllCalendarView extends BaseLinearLayout {
    /**
     * Fixed display order of the type bar: refreshCalendarListByDate walks this array, so an event
     * type present on a date but absent here never gets a tab.
     */
    private String[] typeArray = {
            "首次上市櫃日", "法說會", "除息日", "現增除權日", "減資除權日", "配股除權日", "董事會", "股東常會", "股東臨時會"};
    /**
     * Created by connect() and released by disConnect(); callApi and callStockMatchApi add to it,
     * so connect() must run before either.
     */
    private CompositeDisposable disposable;
    private StringAdapter dateAdapter;
    private StringAdapter typeAdapter;
    /**
     * Sort column last clicked with a non-None status; null means rows keep the order the price
     * fetch delivered.
     */
    private SortItemView currentSortItemView;
    private List<String> typeList = new ArrayList<>();
    /**
     * Key into calenderMap, the full date-time string from column 2 of the calendar table, or ""
     * when there are no dates.
     */
    private String currentDate;
    /**
     * Selected event type; set to null when the current date has no events of any type in
     * typeArray.
     */
    private String currentType;
    private List<String> dateList;
    private CalendarAdapter calenderAdapter;
    /**
     * Replaced as a whole by storeCalendarMap; connect() only fetches again while this map is
     * empty.
     */
    private Map<String, List<Calender>> calenderMap = new ConcurrentHashMap<>();
    /**
     * Replaced by buildOwlMaps on the IO thread and updated in place by price results, so a
     * concurrent map is used for both threads.
     */
    private Map<String, EPS> epsMap = new ConcurrentHashMap<>();
    private SortListView sortListView;
    private LinearLayout emptyView;
    private LinearLayout typeTabBar;
    private RecyclerView recyclerView;
    private CalendarViewHolderHelper holderHelper;

    /**
     * Lets the embedding screen own row layout: createViewHolder is called with no parent or view
     * type, and onBindViewHolder may receive a null EPS for stocks missing from the EPS map.
     */
    public interface CalendarViewHolderHelper {
        void onBindViewHolder(RecyclerView.ViewHolder holder, Calender calender, EPS eps, int pos);

        RecyclerView.ViewHolder createViewHolder();
    }

    /**
     * Only builds the views; no data is loaded until connect() is called.
     */
    public AllCalendarView(Context context, CalendarViewHolderHelper holderHelper) {
        super(context, ResourceTag.行事曆內頁);
        this.holderHelper = holderHelper;
        initView();
    }

    /**
     * The order of the calls sets the vertical order of the children in baseView: title, date bar,
     * type bar, sort row, list, then empty view, the last two sharing the remaining space with
     * only one visible at a time.
     */
    private void initView() {
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));
        baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setTitleView();
        setCalendarTabBar();
        setTypeTabBar();
        setSortLayout();
        setRecycleView();
        setEmptyView();
    }

    /**
     * Every label setSortLayout gives to SortListView passes this check, so the abstract
     * sortStockList overload is only reached for labels outside this set.
     */
    private boolean isBaseSortCondition(String sortCondition) {
        return "漲跌".equals(sortCondition)
                || "量".equals(sortCondition)
                || "成交量".equals(sortCondition)
                || "EPS".equals(sortCondition)
                || "本益比".equals(sortCondition)
                || "殖利率".equals(sortCondition);
    }

    /**
     * Zips both table requests so parsing starts only when both have arrived; buildOwlMaps runs on
     * the IO thread and storeCalendarMap on the main thread, and errors reach an empty handler so
     * the view keeps its previous state.
     */
    private void callApi() {
        disposable.add(Single.zip(RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.股市行事曆.tableId),
                RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.EPS_本益比_殖利率_多股單期.tableId),
                (calendarRFData, epsData) -> buildOwlMaps(calendarRFData, epsData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(calenderMap -> storeCalendarMap(calenderMap), throwable -> {
                })
        );
    }

    // Entry points of the mapper, consumer and dispatcher classes; checked exceptions pass
    // through unchanged.
    public static void onRefreshData(AllCalendarView view, Map calenderMap) {
        // Private helpers declare Exception, so the call is wrapped and any failure leaves as an
        // unchecked exception.
        try {
            view.storeCalendarMap(calenderMap);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * Writes the latest prices into epsMap and returns the same list it was given.
     */
    public static List updateEpsFromMatch(AllCalendarView view, List stockDataList) {
        try {
            return view.updateEpsFromMatchList(stockDataList);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * The first list is not read; only the calendar list is sorted and displayed.
     */
    public static void sortAfterMatch(AllCalendarView view, List garbageMatchDataList, List calenderDataList) {
        try {
            view.sortAfterMatchList(garbageMatchDataList, calenderDataList);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns rather than throws so callers can write throw rethrow(e) and the compiler sees that
     * path end; runtime exceptions keep their identity and checked ones are wrapped.
     */
    private static RuntimeException rethrow(Exception e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    /**
     * Runs on the IO thread: epsMap is assigned here as a side effect, while the calendar map
     * travels on to storeCalendarMap through the stream.
     */
    public Map buildOwlMaps(RFOwlData calendarData, RFOwlData epsRFData) throws Exception {
        epsMap = parseEPS(epsRFData);
        return parseCalendar(calendarData);
    }

    /**
     * The keys are yyyyMMdd-prefixed strings, so a plain string sort puts them in chronological
     * order.
     */
    private void storeCalendarMap(Map calenderMap) throws Exception {
        this.calenderMap = calenderMap;
        dateList = new ArrayList(this.calenderMap.keySet());
        Collections.sort(dateList);
        // Must run before dateAdapter.setList, because the type bar and list are rebuilt for the
        // first date while the date bar is still showing the old list; passing "" as type makes
        // the type choice fall back to the first or previous position.
        refreshCalendarListByDate(dateList.isEmpty() ? "" : dateList.get(0), "");
        // setList also resets the highlighted date to position 0, which matches the date just
        // selected.
        dateAdapter.setList(dateList);
    }

    /**
     * Runs on the IO thread inside map(); stocks not yet in epsMap get a new EPS built from the
     * price row, so later binding and sorting find an entry for each fetched stock.
     */
    private List updateEpsFromMatchList(List stockDataList) throws Exception {
        for (RFStock0Data stockData : (List<RFStock0Data>) stockDataList) {
            EPS eps = epsMap.get(stockData.stockNo);
            if (eps == null) {
                eps = new EPS(stockData.stockNo, stockData.stockName);
                epsMap.put(eps.stockNo, eps);
            }
            // Only price fields are overwritten; preClose, PERatio, yield and EPS from the EPS
            // table stay as parsed.
            eps.price = stockData.get(RFMatchField.MatchField.PRICE);
            eps.max = stockData.max;
            eps.min = stockData.min;
            eps.amount = stockData.total;
            eps.diffRate = stockData.dfRate;
            eps.diffString = AppUtil.getDiffStringByDiff(stockData.dfPrice, stockData.dfRate);
        }
        return stockDataList;
    }

    /**
     * The price list is not used; its data already sits in epsMap, so only the calendar rows
     * captured by callStockMatchApi are sorted.
     */
    private void sortAfterMatchList(List garbageMatchDataList, List calenderDataList) throws Exception {
        sortStockList((List<Calender>) calenderDataList);
    }

    /**
     * Called even for an empty list, so an empty selection still goes through the request and ends
     * in setSortedList showing the empty view.
     */
    private void callStockMatchApi(List<Calender> calenderList) {
        String[] stockNoArray = new String[calenderList.size()];
        for (int i = 0; i < calenderList.size(); i++) {
            stockNoArray[i] = calenderList.get(i).stockNo;
        }

        // The calendar list is captured by the lambda so the same rows, not the price rows, are
        // sorted and shown once prices arrive; a failed request leaves the list unchanged.
        disposable.add(RxOwlHttpClient.getInstance().metaApi.getLastPrice(stockNoArray)
                .map(stockList -> updateEpsFromMatchList(stockList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stockList -> sortAfterMatchList(stockList, calenderList), throwable -> {
                })
        );
    }

    /**
     * Each calendar row is read as stock number, stock name, date-time, event, message and URL in
     * columns 0 to 5; a row that fails to parse is logged and skipped without stopping the loop.
     */
    private Map<String, List<Calender>> parseCalendar(RFOwlData data) {
        Map<String, List<Calender>> calenderMap = new ConcurrentHashMap<>();
        Calendar c = Calendar.getInstance();
        // Dates are compared as yyyyMMdd integers, which order the same way as the dates, so today
        // and today plus three months bound the window inclusively.
        int currentDate = Integer.parseInt(DateFormat.format("yyyyMMdd", c.getTime()).toString());
        c.add(Calendar.MONTH, 3);
        int finalDate = Integer.parseInt(DateFormat.format("yyyyMMdd", c.getTime()).toString());

        List<ArrayList<String>> entryList = data.getData();
        // typeList is rebuilt from scratch on each parse, holding each distinct event name once,
        // in first-seen order.
        typeList.clear();
        for (int i = 0; i < entryList.size(); i++) {
            try {
                ArrayList<String> entry = entryList.get(i);
                // Only the first eight characters of the date-time are compared, so any time part
                // after the date does not affect the window check.
                int parseDate = Integer.parseInt(entry.get(2).substring(0, 8));
                if (parseDate >= currentDate && parseDate <= finalDate) {
                    // 無名稱股票不呈現
                    if (AppUtil.isEmpty(StockInfoLoader.getInstance().safeGet(entry.get(0)).name)) {
                        continue;
                    }

                    Calender calender = new Calender();
                    calender.stockNo = entry.get(0);
                    calender.stockName = entry.get(1);
                    calender.dateTime = entry.get(2);
                    calender.event = entry.get(3);
                    calender.message = entry.get(4);
                    calender.url = entry.get(5);
                    if (!typeList.contains(calender.event)) {
                        typeList.add(calender.event);
                    }
                    // Rows are grouped by the full date-time string, so the same day with
                    // different time parts would form separate keys and separate date tabs.
                    if (calenderMap.containsKey(entry.get(2))) {
                        List<Calender> calenderList = calenderMap.get(calender.dateTime);
                        if (!AppUtil.isEmpty(calender.stockName)) {
                            // Inserting at index 0 makes each date's list run in reverse of the
                            // table's row order.
                            calenderList.add(0, calender);
                        }
                    } else {
                        // 無名稱股票不呈現
                        if (AppUtil.isEmpty(calender.stockName)) {
                            continue;
                        }

                        List<Calender> calenderList = new ArrayList<>();
                        calenderMap.put(calender.dateTime, calenderList);
                        calenderList.add(0, calender);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return calenderMap;
    }

    /**
     * Column 0 is taken as the stock number and key; the other columns are found by header title,
     * so their position in the table may change as long as the titles stay.
     */
    private Map<String, EPS> parseEPS(RFOwlData data) {
        Map<String, EPS> epsMap = new ConcurrentHashMap<>();

        List<ArrayList<String>> entryList = data.getData();
        for (int i = 0; i < entryList.size(); i++) {
            ArrayList<String> entry = entryList.get(i);
            // The header lookup is repeated for every row; each EPS keeps the numeric fields as
            // the raw strings from the table.
            EPS eps = new EPS(entry.get(0), entry.get(data.getTitle().indexOf("股票名稱")));
            eps.preClose = entry.get(data.getTitle().indexOf("昨日收盤價"));
            eps.PERatio = entry.get(data.getTitle().indexOf("本益比"));
            eps.yield = entry.get(data.getTitle().indexOf("殖利率"));
            eps.EPS = entry.get(data.getTitle().indexOf("近四季EPS(元)"));
            epsMap.put(entry.get(0), eps);
        }
        return epsMap;
    }

    /**
     * Keeps only the current date's events whose type equals currentType; with a null type or
     * unknown date the list is empty.
     */
    private void refreshCalendarList() {
        ArrayList<Calender> calenderList = new ArrayList<>();
        List<Calender> tmp = calenderMap.get(currentDate);
        if (tmp != null) {
            for (Calender calender : tmp) {
                if (calender.event.equals(currentType)) {
                    calenderList.add(calender);
                }
            }
        }
        // Display is deferred: the filtered rows appear only after the price request finishes and
        // they are sorted.
        callStockMatchApi(calenderList);
    }

    /**
     * Resolves which type to select on a date, rebuilds the type bar, and refilters the list.
     */
    private void refreshCalendarListByDate(String date, String type) {
        this.currentDate = date;
        ArrayList<String> list = new ArrayList<>();
        // Collects each type from typeArray that has at least one event on the date, breaking
        // after the first match so each type appears once.
        for (String key : typeArray) {
            if (calenderMap.get(currentDate) != null && calenderMap.get(currentDate).size() > 0) {
                for (Calender calender : calenderMap.get(currentDate)) {
                    if (calender.event.equals(key)) {
                        list.add(key);
                        break;
                    }
                }
            }
        }

        // A non-empty type argument, from a type tab click or a sort reset, is used as given.
        String finalType = type;
        // First load: no previous type and none requested, so the first type present on the date
        // is chosen.
        if (AppUtil.isEmpty(currentType) && AppUtil.isEmpty(type) && !list.isEmpty()) {
            finalType = list.get(0);
        } else if (!AppUtil.isEmpty(currentType) && AppUtil.isEmpty(type)) {
            int currentindex = typeAdapter.getList().indexOf(currentType);
            if (list.size() > 0) {
                finalType = currentindex >= list.size() ? list.get(0) : list.get(currentindex);
            }
        }
        // A date with no known types clears the selection, so refreshCalendarList matches nothing
        // and the empty view shows.
        currentType = list.size() <= 0 ? null : finalType;
        // setList resets the adapter's position to 0, but type tabs highlight by currentType, so
        // the reset does not change which type tab appears selected.
        typeAdapter.setList(list);
        refreshCalendarList();
    }

    /**
     * The date bar reads its colors and divider from a TabBarSetting; when none is configured it
     * falls back to app color resources and no item divider.
     */
    private void setCalendarTabBar() {
        TabBarSetting tabbarsetting = (TabBarSetting) ModelSetting.Factory.getObject("大盤行事曆_日期TabBar設定_o");
        // A tabbar_type of "4" adds an 8dp gap under the bar; any other value leaves it flush.
        boolean fittingUI = "4".equals(mContext.getString(R.string.tabbar_type));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36, mContext));
        if (fittingUI) {
            layoutParams.setMargins(0, 0, 0, Utils.convertDpToPixel(8, mContext));
        }
        dateAdapter = new StringAdapter(true, tabbarsetting);
        // This local holds the date bar; it shares the name of the type bar field but is a
        // different view.
        RecyclerView typeTabBar = new RecyclerView(mContext);
        typeTabBar.setAdapter(dateAdapter);
        typeTabBar.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        typeTabBar.setBackgroundColor(tabbarsetting == null
                ? ContextCompat.getColor(mContext, R.color.calendar_date_bg)
                : tabbarsetting.單一背景色);
        baseView.addView(typeTabBar, layoutParams);

        if (tabbarsetting != null) {
            Drawable drawable = drawableUtil.get項目分隔線(tabbarsetting);
            BreakerItemDecoration breaker = new BreakerItemDecoration(mContext,
                    drawable, false, 0, tabbarsetting.項目分隔線上下間距);
            typeTabBar.addItemDecoration(breaker);
        }
    }

    /**
     * The empty image is centered with 25dp side margins; it starts hidden and setSortedList
     * toggles it against the list.
     */
    private void setEmptyView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(Utils.convertDpToPixel(25, mContext),
                Utils.convertDpToPixel(0, mContext),
                Utils.convertDpToPixel(25, mContext),
                0);

        emptyView = new LinearLayout(mContext);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        ImageView img = new ImageView(mContext);
        img.setImageResource(ModelSetting.Factory.getImageOrColor("大盤行事曆_無資料_m"));
        emptyView.addView(img, layoutParams);
        emptyView.setVisibility(View.GONE);
        baseView.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void setRecycleView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        calenderAdapter = new CalendarAdapter();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // The divider drawable is cast to GradientDrawable so its color can come from the model
        // setting instead of the resource.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.line_divider);
        drawable.setColor(ModelSetting.Factory.getImageOrColor("大盤行事曆_分隔線_c"));
        dividerItemDecoration.setDrawable(drawable);
        recyclerView = new RecyclerView(mContext);
        recyclerView.setAdapter(calenderAdapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        baseView.addView(recyclerView, layoutParams);
    }

    /**
     * The labels double as sort keys: sortStockList passes the clicked label's text to the
     * comparator, so renaming one here changes which branch sorts it.
     */
    private void setSortLayout() {
        List<String> items = new ArrayList<>(Arrays.asList("漲跌", "量", "EPS", "本益比", "殖利率"));

        sortListView = new SortListView(mContext, items, sortClickListener);
        baseView.addView(sortListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(32, mContext)));
    }

    private void setTitleView() {
        TitleView titleView = new TitleView(mContext, "行事曆");
        titleView.showBackButton(null);
        baseView.addView(titleView);
    }

    /**
     * The type bar is a LinearLayout with 10dp left padding that hosts a horizontal RecyclerView;
     * the padded wrapper keeps the first tab off the edge while the list scrolls.
     */
    private void setTypeTabBar() {
        TabBarSetting tabbarsetting = (TabBarSetting) ModelSetting.Factory.getObject("大盤行事曆_事件TabBar設定_o");
        boolean fittingUI = "4".equals(mContext.getString(R.string.tabbar_type));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(40, mContext));
        if (fittingUI) {
            layoutParams.setMargins(0, 0, 0, Utils.convertDpToPixel(8, mContext));
        }
        // Assigned to the field; the inner RecyclerView below is a local with the same name, so
        // this.typeTabBar is needed to reach the wrapper.
        typeTabBar = new LinearLayout(mContext);
        typeTabBar.setBackgroundColor(tabbarsetting == null
                ? ContextCompat.getColor(mContext, R.color.calendar_type_bg)
                : tabbarsetting.單一背景色);
        typeTabBar.setPadding(Utils.convertDpToPixel(10, mContext), 0, 0, 0);
        baseView.addView(typeTabBar, layoutParams);

        typeAdapter = new StringAdapter(false, tabbarsetting);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36, mContext));
        layoutParams2.gravity = Gravity.CENTER;

        RecyclerView typeTabBar = new RecyclerView(mContext);
        typeTabBar.setAdapter(typeAdapter);
        typeTabBar.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        typeTabBar.setBackgroundColor(tabbarsetting == null
                ? ContextCompat.getColor(mContext, R.color.calendar_type_bg)
                : tabbarsetting.單一背景色);

        this.typeTabBar.addView(typeTabBar, layoutParams2);
        if (tabbarsetting != null) {
            Drawable drawable = drawableUtil.get項目分隔線(tabbarsetting);
            BreakerItemDecoration breaker = new BreakerItemDecoration(mContext,
                    drawable, false, 0, tabbarsetting.項目分隔線上下間距);
            typeTabBar.addItemDecoration(breaker);
        }
    }

    /**
     * A None status drops the sort and reloads the current date and type, which refetches prices
     * and restores the fetch order; any other status re-sorts the rows already shown.
     */
    private View.OnClickListener sortClickListener = new DelayClickListener(500) {
        @Override
        public void onNClick(View v) {
            SortItemView sortItemView = (SortItemView) v;
            if (sortItemView.getStatus() == SortItemView.Status.None) {
                currentSortItemView = null;
                refreshCalendarListByDate(currentDate, currentType);
            } else {
                currentSortItemView = sortItemView;
                sortStockList(calenderAdapter.getCalenderList());
            }
        }
    };

    /**
     * Sorts by building one EPS per row, using a blank EPS when the stock has none, sorting those,
     * then mapping each back to its row by stock number.
     */
    private void sortByBaseSortCondition(String sortCondition, boolean isReverse, List<Calender> calenderList) {
        Map<String, Calender> calenderMap = new ConcurrentHashMap<>();
        ArrayList<EPS> epsList = new ArrayList<>();
        for (Calender calender : calenderList) {
            EPS eps = epsMap.get(calender.stockNo);
            // A blank EPS has default numeric fields and empty strings, so rows without data sort
            // as zero.
            epsList.add(eps != null ? eps : new EPS(calender.stockNo, calender.stockName));
            calenderMap.put(calender.stockNo, calender);
        }
        // isReverse is true for Ascending, giving smallest first; otherwise the comparisons are
        // swapped for largest first, e.g. 殖利率 values 3.2 and 5.1 list 5.1 first when descending.
        Collections.sort(epsList, (lep, rep) -> {
            try {
                if (isReverse) {
                    if ("漲跌".equals(sortCondition)) {
                        return Float.compare(lep.diffRate, rep.diffRate);
                    } else if ("成交量".equals(sortCondition) || "量".equals(sortCondition)) {
                        return Long.compare(lep.amount, rep.amount);
                    } else if ("EPS".equals(sortCondition)) {
                        // Empty strings count as "0" so missing values sort beside zero; a value
                        // that is not a number throws, is logged, and that pair compares equal.
                        String lepEPS = AppUtil.isEmpty(lep.EPS) ? "0" : lep.EPS;
                        String repEPS = AppUtil.isEmpty(rep.EPS) ? "0" : rep.EPS;
                        return Float.compare(Float.parseFloat(lepEPS), Float.parseFloat(repEPS));
                    } else if ("本益比".equals(sortCondition)) {
                        String lepPERatio = AppUtil.isEmpty(lep.PERatio) ? "0" : lep.PERatio;
                        String repPERatio = AppUtil.isEmpty(rep.PERatio) ? "0" : rep.PERatio;
                        return Float.compare(Float.parseFloat(lepPERatio), Float.parseFloat(repPERatio));
                    } else if ("殖利率".equals(sortCondition)) {
                        String lepYield = AppUtil.isEmpty(lep.yield) ? "0" : lep.yield;
                        String repYield = AppUtil.isEmpty(rep.yield) ? "0" : rep.yield;
                        return Float.compare(Float.parseFloat(lepYield), Float.parseFloat(repYield));
                    }
                } else {
                    if ("漲跌".equals(sortCondition)) {
                        return Float.compare(rep.diffRate, lep.diffRate);
                    } else if ("成交量".equals(sortCondition) || "量".equals(sortCondition)) {
                        return Long.compare(rep.amount, lep.amount);
                    } else if ("EPS".equals(sortCondition)) {
                        String lepEPS = AppUtil.isEmpty(lep.EPS) ? "0" : lep.EPS;
                        String repEPS = AppUtil.isEmpty(rep.EPS) ? "0" : rep.EPS;
                        return Float.compare(Float.parseFloat(repEPS), Float.parseFloat(lepEPS));
                    } else if ("本益比".equals(sortCondition)) {
                        String lepPERatio = AppUtil.isEmpty(lep.PERatio) ? "0" : lep.PERatio;
                        String repPERatio = AppUtil.isEmpty(rep.PERatio) ? "0" : rep.PERatio;
                        return Float.compare(Float.parseFloat(repPERatio), Float.parseFloat(lepPERatio));
                    } else if ("殖利率".equals(sortCondition)) {
                        String lepYield = AppUtil.isEmpty(lep.yield) ? "0" : lep.yield;
                        String repYield = AppUtil.isEmpty(rep.yield) ? "0" : rep.yield;
                        return Float.compare(Float.parseFloat(repYield), Float.parseFloat(lepYield));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for a label with no branch here, so every pair compares equal and the order
            // is left as it was.
            return 0;
        });
        // Rebuilds the row list in EPS order through the stock-number map made above.
        ArrayList<Calender> calendars = new ArrayList<>();
        for (EPS eps : epsList) {
            calendars.add(calenderMap.get(eps.stockNo));
        }
        setSortedList(calendars);
    }

    /**
     * Called both after a price fetch and after a sort click; with no active sort the rows are
     * shown as given.
     */
    private void sortStockList(List<Calender> calenderList) {
        if (currentSortItemView == null || currentSortItemView.getStatus() == SortItemView.Status.None) {
            setSortedList(calenderList);
        } else if (isBaseSortCondition(currentSortItemView.getText())) {
            sortByBaseSortCondition(currentSortItemView.getText(),
                    (currentSortItemView.getStatus() == SortItemView.Status.Ascending), calenderList);
        } else {
            sortStockList(currentSortItemView.getText(),
                    (currentSortItemView.getStatus() == SortItemView.Status.Ascending), calenderList);
        }
    }

    /**
     * Implementations receive the rows to order and are expected to display them, e.g. through
     * setSortedList.
     */
    public abstract void sortStockList(String sortCondition, boolean isReverse, List<Calender> calenderList);

    /**
     * Reloads resources for this tag, replaces any previous subscription container so old requests
     * are dropped, and only fetches when no calendar data is held yet.
     */
    public void connect() {
        ModelSetting.Factory.initResource(ResourceTag.行事曆內頁);
        if (disposable != null) {
            disConnect();
        }
        disposable = new CompositeDisposable();
        if (calenderMap.size() == 0) {
            callApi();
        }
    }

    /**
     * Cancels in-flight requests; disposable is left null, so connect() must be called again
     * before any new request.
     */
    public void disConnect() {
        disposable.clear();
        disposable.dispose();
        disposable = null;
    }

    /**
     * Returns the adapter's own backing list, not a copy.
     */
    public List<Calender> getCurrentList() {
        return calenderAdapter.getCalenderList();
    }

    /**
     * Returns null when the stock is not in the EPS map; the catch covers a null calender, which
     * yields an EPS with empty number and name.
     */
    public EPS getEPS(Calender calender) {
        try {
            return epsMap.get(calender.stockNo);
        } catch (Exception e) {
            return new EPS("", "");
        }
    }

    /**
     * Switches between list and empty image before handing the rows over; an empty or null list
     * shows the image.
     */
    public void setSortedList(List<Calender> calenderList) {
        boolean isEmpty = AppUtil.isEmpty(calenderList);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        calenderAdapter.setCalenderList(calenderList);
    }

    public void popUpPurchasingDialog() {
        AppUtil.popUpPurchasingDialog(mContext);
    }

    /**
     * Adapter for event rows: layout and binding are delegated to holderHelper, and each row
     * receives the current EPS entry for its stock, looked up at bind time so price updates show
     * on the next bind.
     */
    public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Calender> calenderList = new ArrayList<>();

        private CalendarAdapter() {}

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Calender calender = calenderList.get(position);
            holderHelper.onBindViewHolder(holder, calender, epsMap.get(calender.stockNo), position);
        }

        @Override
        public int getItemCount() {
            return calenderList.size();
        }

        /**
         * Copies the rows into its own list after clearing it, so passing the list from
         * getCalenderList would clear it before the copy.
         */
        public void setCalenderList(List<Calender> calenderList) {
            this.calenderList.clear();
            if (calenderList == null) {
                return;
            }
            this.calenderList.addAll(calenderList);
            notifyDataSetChanged();
        }

        public List<Calender> getCalenderList() {
            return calenderList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return holderHelper.createViewHolder();
        }
    }

    /**
     * Serves both bars: isDate picks date binding with a highlight by currentPosition, otherwise
     * type binding with a highlight by the view's currentType.
     */
    public class StringAdapter extends RecyclerView.Adapter<StringAdapter.DateViewHolder> {
        SimpleDateFormat inputSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
        /**
         * The Taiwan locale gives Chinese weekday names, which bindingDate shortens to the
         * characters after the first two.
         */
        SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.TAIWAN);
        private boolean isDate;
        private List<String> stringList = new ArrayList<>();
        /**
         * Index of the highlighted date tab; setList resets it to 0 and the click handlers set it
         * directly.
         */
        private int currentPosition = 0;
        private TabBarSetting tabBarSetting;

        public StringAdapter(boolean isDate, TabBarSetting tabbarsetting) {
            this.isDate = isDate;
            this.tabBarSetting = tabbarsetting;
        }

        @Override
        public void onBindViewHolder(@NonNull DateViewHolder dateViewHolder, final int position) {
            String dateString = stringList.get(position);
            if (isDate) {
                dateViewHolder.bindingDate(dateString, position);
            } else {
                dateViewHolder.bindingType(dateString, position);
            }
        }

        @Override
        public int getItemCount() {
            return stringList.size();
        }

        @NonNull
        @Override
        public DateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new DateViewHolder(new LinearLayout(mContext));
        }

        public List<String> getList() {
            return stringList;
        }

        /**
         * Keeps the given list itself rather than a copy, so getList returns the caller's list.
         */
        public void setList(List<String> stringList) {
            this.currentPosition = 0;
            this.stringList = stringList;
            notifyDataSetChanged();
        }

        public class DateViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout contentLayout;
            public TextView stringText;
            public ImageView imageView;

            public DateViewHolder(@NonNull View itemView) {
                super(itemView);
                contentLayout = (LinearLayout) itemView;
                initView(contentLayout);
            }

            private void initView(LinearLayout itemView) {
                itemView.setOrientation(LinearLayout.HORIZONTAL);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(18, mContext), Utils.convertDpToPixel(18, mContext));
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                imageView = new ImageView(mContext);
                imageView.setImageResource(ModelSetting.Factory.getImageOrColor("大盤行事曆_日期鎖頭_m"));
                imageView.setVisibility(View.GONE);
                itemView.addView(imageView, layoutParams);

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                stringText = new TextView(mContext);
                stringText.setGravity(Gravity.CENTER);
                stringText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                stringText.setTextColor(tabBarSetting == null
                        ? ContextCompat.getColor(mContext, R.color.calendar_date_nonfocus)
                        : tabBarSetting.未選取文字色);
                itemView.addView(stringText, layoutParams2);
            }

            /**
             * Builds a label of the form MM/dd(weekday) from the yyyyMMdd prefix of the date key;
             * a key that fails to parse is logged and leaves the row as it was.
             */
            public void bindingDate(String date, int pos) {
                try {
                    stringText.setTypeface(Typeface.DEFAULT_BOLD);
                    contentLayout.setPadding(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);

                    Date d = inputSimpleDateFormat.parse(date);
                    stringText.setText(String.format("%s(%s)", dateFormat.format(d), weekFormat.format(d).substring(2)));
                    // Both branches set text color and background, so a recycled holder never
                    // keeps the previous tab's highlight.
                    if (currentPosition == pos) {
                        if (tabBarSetting == null) {
                            stringText.setTextColor(ContextCompat.getColor(mContext, R.color.calendar_date_focus));
                            stringText.setBackgroundResource(R.drawable.bg_calendar_date_focus);
                        } else {
                            stringText.setTextColor(tabBarSetting.選取文字色);
                            stringText.setBackground(drawableUtil.get選取Bg(tabBarSetting));
                        }
                    } else {
                        if (tabBarSetting == null) {
                            stringText.setTextColor(ContextCompat.getColor(mContext, R.color.calendar_date_nonfocus));
                            stringText.setBackgroundResource(0);
                        } else {
                            stringText.setTextColor(tabBarSetting.未選取文字色);
                            stringText.setBackground(drawableUtil.get未選取Bg(tabBarSetting));
                        }
                    }

                    // Every tab after the first shows a lock icon unless the user is subscribed;
                    // onDateClick applies the same rule.
                    if (AppUtil.isSubscribe(mContext) || pos == 0) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    stringText.setTag(date);
                    // The full date key is kept in the tag so the click handler can pass it back
                    // unchanged; the last argument selects the date path.
                    stringText.setOnClickListener(new DispatchClickListener(this, pos, 0));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Selection is decided by comparing against the view's currentType rather than by
             * position, so the highlight follows type resolution in refreshCalendarListByDate.
             */
            public void bindingType(String type, int pos) {
                ModelSetting.Style.setBoldText(stringText);
                contentLayout.setPadding(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);

                if (currentType.equals(type)) {
                    if (tabBarSetting == null) {
                        stringText.setTextColor(ContextCompat.getColor(mContext, R.color.calendar_type_focus));
                        // The first and last tabs get end-specific backgrounds; a single tab takes
                        // the first-position drawable since that check comes first.
                        if (pos == 0) {
                            contentLayout.setBackgroundResource(R.drawable.bg_calendar_type_focus_l);
                        } else if (pos == stringList.size() - 1) {
                            contentLayout.setBackgroundResource(R.drawable.bg_calendar_type_focus_r);
                        } else {
                            contentLayout.setBackgroundResource(R.drawable.bg_calendar_type_focus);
                        }
                    } else {
                        stringText.setTextColor(tabBarSetting.選取文字色);
                        contentLayout.setBackground(
                                drawableUtil.get選取Bg(tabBarSetting,
                                        pos == 0,
                                        pos == stringList.size() - 1));
                    }
                } else {
                    if (tabBarSetting == null) {
                        stringText.setTextColor(ContextCompat.getColor(mContext, R.color.calendar_type_nonfocus));
                        if (pos == 0) {
                            contentLayout.setBackgroundResource(R.drawable.bg_calendar_type_nonfocus_l);
                        } else if (pos == stringList.size() - 1) {
                            contentLayout.setBackgroundResource(R.drawable.bg_calendar_type_nonfocus_r);
                        } else {
                            contentLayout.setBackgroundResource(R.drawable.bg_calendar_type_nonfocus);
                        }
                    } else {
                        stringText.setTextColor(tabBarSetting.未選取文字色);
                        contentLayout.setBackground(drawableUtil.get未選取Bg(tabBarSetting,
                                pos == 0, pos == stringList.size() - 1));
                    }
                }

                stringText.setText(type);
                stringText.setTag(type);
                // The last argument selects the type path for the shared click listener.
                stringText.setOnClickListener(new DispatchClickListener(this, pos, 1));
            }

            /**
             * Unsubscribed users may only open the first date; other dates show the purchase
             * dialog and leave the selection unchanged.
             */
            public static void onDateClick(DateViewHolder holder, int pos, View v) {
                if (!AppUtil.isSubscribe(holder.itemView.getContext()) && pos != 0) {
                    holder.getView().popUpPurchasingDialog();
                } else {
                    holder.getAdapter().currentPosition = pos;
                    holder.getAdapter().notifyDataSetChanged();
                    // Passing "" as type keeps the type tab at the same position on the new date
                    // when possible.
                    holder.getView().refreshCalendarListByDate((String) v.getTag(), "");
                }
            }

            /**
             * Updates currentPosition and reloads the current date with the tapped type; the
             * highlight still comes from currentType, set during the reload.
             */
            public static void onTypeClick(DateViewHolder holder, int pos, View v) {
                holder.getAdapter().currentPosition = pos;
                holder.getAdapter().notifyDataSetChanged();
                holder.getView().refreshCalendarListByDate(holder.getView().currentDate, (String) v.getTag());
            }

            /**
             * Qualified this references let the static click handlers reach the enclosing adapter
             * and calendar view through a holder.
             */
            private StringAdapter getAdapter() {
                return StringAdapter.this;
            }

            private AllCalendarView getView() {
                return AllCalendarView.this;
            }
        }
    }
}
