/*
 * Shows a stock's event calendar. start() stores the symbol and callCalendar() either fetches the
 * calendar table on an IO thread or reuses the response cached in calendarOwlData, and the rows
 * reach setValue() through CalendarViewConsumer or directly. parseCalendar() turns the serialized
 * response into sorted Calender rows. setValue() picks a header line from upcoming key events,
 * reverses the rows and hands them to the adapter, or shows the empty image instead. initView()
 * must build the header, list and empty views before setValue() runs, and release() cancels
 * pending work and drops the cache.
 */
package com.talrevex.basechart.view.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.fragment.SortComparator;
import com.sytenia.stock3a.logic.client.ResponseMapper;
import com.google.gson.Gson;
import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.basechart.view.item.Calender;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.tools.methods.Method0;

import app.rx.ErrorConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarView extends BaseLinearLayout implements StockSubView {

    private RecyclerView recycleView;
    /**
     * One adapter serves the view for its whole life; setListView() attaches it and setValue()
     * feeds it.
     */
    private CalendarAdapter calenderAdapter = new CalendarAdapter(this.mContext);
    private ProductSymbol symbol;
    private ImageView emptyView;
    private TextView textView;
    private RFOwlData calendarOwlData;
    /**
     * Owns the pending table request so release() and the next callCalendar() can cancel it.
     */
    private CompositeDisposable disposeOther = new CompositeDisposable();

    public CalendarView(Context context) {
        super(context);
        ModelSetting.Factory.initResource(ResourceTag.個股日曆);
    }

    public static void dismissProgress() {
        ProgressUtil.getInstance().dismiss();
    }

    /**
     * Compares dateTime read as an integer, so yyyyMMdd strings order chronologically; a
     * non-numeric dateTime throws NumberFormatException.
     */
    public static int compareCalenders(Calender first, Calender second) {
        return Integer.compare(Integer.parseInt(first.dateTime), Integer.parseInt(second.dateTime));
    }

    /**
     * Shows the shared progress dialog in this view's context; CalendarViewConsumer kind 0 routes
     * here.
     */
    public static void showProgress(CalendarView view, Disposable disposable) {
        ProgressUtil.getInstance().show(view.mContext);
    }

    // Parses the response and caches it so later calls can reuse it. Runs on the main thread, so
    // a response that release() cancelled is not cached.
    public static List<Calender> parseOwlData(CalendarView view, RFOwlData data) {
        // Returns an empty list when the response has no data; setValue() shows the empty state.
        List<Calender> list;
        if (data.getData() != null) {
            list = view.parseCalendar(new Gson().toJson(data));
            view.calendarOwlData = data;
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void start(RxGatewayStarwave rxGatewayStarwave, ProductSymbol symbol) {
        ModelSetting.Factory.initResource(ResourceTag.個股日曆);
        // The symbol must be set before callCalendar(), which reads symbol.no for the request.
        this.symbol = symbol;
        this.callCalendar();
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

    @Override
    public void setDefaultHeight(int width, int height) {
    }

    @Override
    public void setSubTabName(String name) {
    }

    @Override
    public void setStatusChangedListener(Method0<Void> method0) {
    }

    @Override
    public void release() {
        this.calendarOwlData = null;
        // Disposing cancels an in-flight request, and its doFinally then dismisses the progress
        // dialog; the composite stays disposed until callCalendar() replaces it.
        this.disposeOther.dispose();
        this.disposeOther.clear();
    }

    @Override
    public Object getContainer() {
        return null;
    }

    private void callCalendar() {
        // A disposed CompositeDisposable immediately disposes anything added to it later, so a
        // fresh one is needed before the new request is added.
        this.disposeOther.dispose();
        this.disposeOther = new CompositeDisposable();

        // A cached response from parseOwlData() skips the network; release() clears it, forcing
        // a refetch on the next start().
        if (this.calendarOwlData == null) {
            // The table request runs on the IO scheduler and shows the progress dialog as soon as
            // it is subscribed.
            this.disposeOther.addAll(new Disposable[]{RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.股市行事曆.tableId, this.symbol.no).subscribeOn(Schedulers.io()).doOnSubscribe((disposable) -> {
                ProgressUtil.getInstance().show(this.mContext);
            }).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper(this, 3)).doFinally(() -> {
                ProgressUtil.getInstance().dismiss();
            }).subscribe(new CalendarViewConsumer(this, 1), new ErrorConsumer(26))});
        } else {
            this.setValue(this.parseCalendar((new Gson()).toJson(this.calendarOwlData)));
        }

    }


    /**
     * Reads the "Data" array of the serialized response; each entry must be an array whose first
     * six values are stock number, name, dateTime, event, message and url, in that order. A
     * JSONException, such as a missing Data field or a row shorter than six values, is logged and
     * stops parsing, and the rows read so far are still sorted and returned.
     */
    private List<Calender> parseCalendar(String json) {
        List<Calender> calenders = new ArrayList();
        JSONArray arrayCalendar = null;
        try {
            JSONObject objCalendar = new JSONObject(json);
            arrayCalendar = objCalendar.getJSONArray("Data");
            for (int i = 0; i < arrayCalendar.length(); ++i) {
                JSONArray arr = arrayCalendar.getJSONArray(i);
                Calender r = new Calender();
                r.stockNo = arr.getString(0);
                r.stockName = arr.getString(1);
                r.dateTime = arr.getString(2);
                r.event = arr.getString(3);
                r.message = arr.getString(4);
                r.url = arr.getString(5);
                calenders.add(r);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Collections.sort(calenders, new SortComparator(17));
        return calenders;
    }

    /**
     * Builds the header row whose textView setValue() later fills with the next key event; the
     * 10dp margins are on the left, top and bottom only.
     */
    private void setHeader() {
        LinearLayout header = new LinearLayout(mContext);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股日曆_重點事件背景色_c"));

        header.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams rowPar = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rowPar.gravity = Gravity.CENTER_VERTICAL;
        rowPar.setMargins(Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(10, mContext), 0,
                Utils.convertDpToPixel(10, mContext));

        this.textView = new TextView(mContext);
        textView.setTextColor(ModelSetting.Factory.getImageOrColor("個股日曆_重點事件文字_c"));

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        header.addView(textView, rowPar);
        baseView.addView(header);

        ModelSetting.Style.setBoldText(textView);

    }

    private void setListView() {
        // Future and past event colors are handed to the adapter before it is attached to the
        // list.
        calenderAdapter.setTextColor(ModelSetting.Factory.getImageOrColor("個股日曆_未來事件文字_c"), ModelSetting.Factory.getImageOrColor("個股日曆_過去事件文字_c"));
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        recycleView = new RecyclerView(mContext);
        recycleView.setAdapter(calenderAdapter);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        baseView.addView(recycleView, par);

    }

    @Override
    public void initView() {
        // The header, list and empty image are added in this order, so they stack top to bottom;
        // the fields they set are required by setValue().
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setBackgroundColor(getResources().getColor(R.color.stock_content_bg));
        baseView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setHeader();
        setListView();
        setEmptyView();
    }

    private void setEmptyView() {
        // Width is scaled from 200, and weight 1 lets the empty image take the remaining vertical
        // space, centered.
        LinearLayout.LayoutParams emptySize = new LinearLayout.LayoutParams(mResizeUtil.scaleX(200),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        emptySize.gravity = Gravity.CENTER;
        emptySize.weight = 1;

        emptyView = new ImageView(mContext);
        emptyView.setImageResource(ModelSetting.Factory.getImageOrColor("無資料_m"));
        emptyView.setVisibility(View.GONE);
        baseView.addView(emptyView, emptySize);
    }

    @SuppressLint("SimpleDateFormat")
    public void setValue(List<Calender> calenders) {
        // Clearing first keeps the header blank when no upcoming key event matches.
        textView.setText("");
        if (calenders != null && calenders.size() != 0) {
            emptyView.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            for (Calender item : calenders) {
                // Only events containing one of these three keywords can become the header; every
                // later match in list order overwrites the text, so the last upcoming match wins.
                if (item.event.contains("除息") || item.event.contains("股東會") || item.event.contains("法說會")) {
                    try {
                        // A dateTime that does not parse as yyyyMMdd is logged and skipped without
                        // affecting other rows.
                        Date d = new SimpleDateFormat("yyyyMMdd").parse(item.dateTime);
                        Date now = new Date();
                        // The parsed date is midnight at the start of that day, so an event dated
                        // today already compares earlier than now and is not shown; only strictly
                        // later days qualify.
                        if (now.compareTo(d) < 0) {
                            String dateStr = new SimpleDateFormat("yyyy/MM/dd").format(d);
                            textView.setText(Html.fromHtml(String.format("%s  <b>%s</b>  %s",
                                    item.event, dateStr, item.message)));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
            // Reverses the caller's list in place, so the caller also sees the reversed order
            // after this call.
            Collections.reverse(calenders);
            calenderAdapter.addAll(calenders);
            calenderAdapter.notifyDataSetChanged();

        } else {
            // Reached for both a null and an empty list; the list and header are hidden and only
            // the empty image shows.
            emptyView.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }
}
