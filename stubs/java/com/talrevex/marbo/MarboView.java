/*
 * Stand-in for the maker's native chart renderer (the view backed by the native library
 * libmarboapp). This is a plain View with the members the app calls. It keeps everything it is
 * handed in fields and draws a placeholder: the background colour, a frame and a line of text
 * saying how many data points it holds. It does not draw charts.
 */
package com.talrevex.marbo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class MarboView extends View {

    /** Receives the text of the info item the user tapped. */
    public interface ShowInfoListener {
        void onReceive(String text);
    }

    /** Lets the app rewrite the text of a chart slot; returns the text to show. */
    public interface SlotTextChangeListener {
        String onChange(int slot, String text, String previousText);
    }

    /** Called when an edited (painted) image is done. */
    public interface EditImageCompleteListener {
        void onComplete(int result);
    }

    private static final int BUILD_NUMBER = 0;

    // ---- what the app handed over ----
    public String chartData = "";
    public String riverData = "";
    public String riverIndexData = "";
    public boolean riverIsEtf;
    public String[] reportData = new String[0];
    public String reportLastDate = "";
    public float reportPreClose;
    public String priceVolumeData = "";
    public String[] majorShareHolderData = new String[0];
    public String brokerData = "";
    public int displayOptions;
    public int autoCrossLineType;
    public int volumeColorRule;
    public int defaultCandlesInView;
    public int dateFormat;
    public int dateFormatMinute;
    public int detailListType;
    public int chartTypes;
    public int costTypes;
    public int auroraTypes;
    public int[] chartSlotTypes = new int[0];
    public final Map<Integer, Integer> columnIndexMap = new HashMap<>();
    public final Map<Integer, Integer> chartColors = new HashMap<>();
    public final Map<Integer, Integer> maColors = new HashMap<>();
    public final Map<Integer, Integer> costColors = new HashMap<>();
    public final Map<Integer, Integer> paletteColors = new HashMap<>();
    public int[] costFillColor = new int[0];
    public boolean autoBoldFont;
    public int autoBoldFontSize;
    public int backgroundColor = Color.BLACK;
    public int bandIndex;
    public String bandStart = "";
    public String bandEnd = "";
    public String bandText = "";
    public int bandColor;
    public int trendStartHour, trendStartMinute, trendMinutes;
    public ShowInfoListener showInfoListener;
    public SlotTextChangeListener slotTextChangeListener;

    private int dataPoints;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarboView(Context context) {
        super(context);
    }

    public static int GetBuildNumber() {
        return BUILD_NUMBER;
    }

    // ---- data ----

    public void LoadChartData(String json, boolean reset) {
        chartData = json;
        dataPoints = countPoints(json);
        requestRender();
    }

    public void ClearChartData() {
        ClearChartData(true);
    }

    public void ClearChartData(boolean reset) {
        chartData = "";
        dataPoints = 0;
        requestRender();
    }

    public void LoadRiverData(String json, String indexJson, boolean isEtf) {
        riverData = json;
        riverIndexData = indexJson;
        riverIsEtf = isEtf;
        dataPoints = countPoints(json);
        requestRender();
    }

    public void LoadReportData(String income, String season, String dividend, String seasonDividend, String monthK, String lastDate, float preClose) {
        reportData = new String[]{income, season, dividend, seasonDividend, monthK};
        reportLastDate = lastDate;
        reportPreClose = preClose;
        dataPoints = countPoints(monthK);
        requestRender();
    }

    public void LoadPriceVolume(String json) {
        priceVolumeData = json;
        requestRender();
    }

    public void LoadMajorShareHolderData(String weekK, String change, String supervisor, String top10, String supervisorData) {
        majorShareHolderData = new String[]{weekK, change, supervisor, top10, supervisorData};
        dataPoints = countPoints(weekK);
        requestRender();
    }

    public void LoadBrokerData(String json) {
        brokerData = json;
        requestRender();
    }

    // ---- options ----

    public void SetDisplayOptions(int options) {
        displayOptions = options;
    }

    public void SetAutoCrossLineType(int type) {
        autoCrossLineType = type;
    }

    public void SetVolumeColorRule(int rule) {
        volumeColorRule = rule;
    }

    public void SetDefaultCandlesInView(int count) {
        defaultCandlesInView = count;
    }

    public void SetDisplayDateFormat(int format, int minuteFormat) {
        dateFormat = format;
        dateFormatMinute = minuteFormat;
    }

    public void SetDetailListType(int type) {
        detailListType = type;
    }

    public void RemapChartColumnIndex(int slot, int column) {
        columnIndexMap.put(slot, column);
    }

    public void SetChartTypes(int types) {
        chartTypes = types;
    }

    public void SetCostTypes(int types) {
        costTypes = types;
    }

    public void SetAuroraTypes(int types) {
        auroraTypes = types;
    }

    public void SetChartSlotTypes(int[] types) {
        chartSlotTypes = types;
    }

    public void SetChartColor(int index, int color) {
        chartColors.put(index, color);
    }

    public void SetMAColor(int index, int color) {
        maColors.put(index, color);
    }

    public void SetCostColor(int index, int color) {
        costColors.put(index, color);
    }

    public void SetCostFillColor(int index, int from, int to, int color) {
        costFillColor = new int[]{index, from, to, color};
    }

    public void SetEditImagePaletteColor(int index, int color) {
        paletteColors.put(index, color);
    }

    public void SetAutoBoldFont(boolean bold, int size) {
        autoBoldFont = bold;
        autoBoldFontSize = size;
    }

    public void SetBackgroundColor(int color) {
        backgroundColor = color;
        requestRender();
    }

    public void SetBandInterval(int index, String start, String end, String text, int color) {
        bandIndex = index;
        bandStart = start;
        bandEnd = end;
        bandText = text;
        bandColor = color;
        requestRender();
    }

    public void SetTrendTimeSpan(int startHour, int startMinute, int minutes) {
        trendStartHour = startHour;
        trendStartMinute = startMinute;
        trendMinutes = minutes;
    }

    public void SetShowInfoListener(ShowInfoListener listener) {
        showInfoListener = listener;
    }

    public void SetSlotTextChangeListener(SlotTextChangeListener listener) {
        slotTextChangeListener = listener;
    }

    /**
     * The client's scroll state; the stand-in never scrolls, so it is always 0 (idle).
     */
    public int GetClientScrollState() {
        return 0;
    }

    public void requestRender() {
        postInvalidate();
    }

    public int getDataPointCount() {
        return dataPoints;
    }

    /**
     * Number of records in the JSON: the size of a top-level array, or of the first array member
     * of a top-level object. Anything else counts 0.
     */
    private static int countPoints(String json) {
        if (json == null || json.isEmpty()) return 0;
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonArray()) return element.getAsJsonArray().size();
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    if (entry.getValue().isJsonArray()) {
                        JsonArray array = entry.getValue().getAsJsonArray();
                        return array.size();
                    }
                }
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        paint.setTextSize(Math.max(12, getHeight() / 20f));
        canvas.drawText("chart: " + dataPoints + " data points", 16, getHeight() / 2f, paint);
    }
}
