/*
 * Shows a titled panel with a bar chart of how many stocks fall in each group, fetched over HTTP
 * and redrawn as replies arrive. connect() runs the count request on an IO thread and delivers it
 * on the main thread to refreshUpDown. refreshUpDown hands the data to the inner UpDownLayout and
 * posts another connect one minute later; a failed request posts the same retry. The Handler, the
 * renew runnable and the CompositeDisposable are shared by these steps, and disconnect() drops
 * pending retries and the request, which ends the polling loop. UpDownLayout turns the counts into
 * percentages of the largest count, draws the bars and labels, and records a tap area for each
 * group.
 */
package com.talrevex.basechart.view.taiex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrevex.basechart.activity.ActivityIndustry;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.utils.DrawUtil;
import com.talrevex.basechart.utils.ResizeUtil;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.RFUpDownCount;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 每日大盤資訊
 */

public class UpDownView extends BaseLinearLayout {

    private UpDownLayout upDownLayout;
    private TwseTitleView titleView;
    /**
     * Created lazily by connect and set to null by disconnect, so a connect after disconnect
     * builds a new container.
     */
    private CompositeDisposable disposes;
    /**
     * Bound to the looper of the constructing thread; it carries the one-minute refresh.
     */
    private Handler handler = new Handler();

    /**
     * Builds an implicit intent from the application package name plus ".updown". Non-subscribers
     * get the purchase dialog instead. The cast requires mContext to be an Activity.
     */
    private View.OnClickListener defaultLookMoreListener = v -> {
        if (AppUtil.isSubscribe(mContext)) {
            Intent intent = new Intent(String.format("%s.updown", ((Activity) mContext).getApplication().getPackageName()));
            mContext.startActivity(intent);
        } else {
            AppUtil.popUpPurchasingDialog(mContext);
        }
    };

    public UpDownView(Context context) {
        super(context);
        setView();
    }

    /**
     * Called both by the timer runnable and by the refresh tap; either one restarts the request.
     */
    private void reconnect() {
        connect();
    }

    /**
     * A null reply returns early and so schedules no next refresh, which ends polling until
     * connect is called again.
     */
    private void refreshUpDown(RFUpDownCount data) {
        if (data == null) {
            return;
        }
        if (upDownLayout != null) {
            upDownLayout.setValue(data);
        }

        // Removing before posting keeps at most one refresh queued, so a manual refresh doesn't
        // add a second timer.
        handler.removeCallbacks(renewInfoRunnable);
        handler.postDelayed(renewInfoRunnable, 60000L);
    }

    /**
     * Stacks the title bar above the chart. The chart has a scaled height of 173 and 10dp side and
     * bottom margins.
     */
    private void setView() {
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TwseTitleView(mContext, "漲跌家數");
        titleView.setUpDownMoreListener(defaultLookMoreListener);
        // The industry button opens ActivityIndustry for subscribers and shows the purchase dialog
        // to everyone else.
        titleView.setMoreListener(new DelayClickListener(1000) {
            @Override
            public void onNClick(View v) {
                if (AppUtil.isSubscribe(mContext)) {
                    Intent intent = new Intent(mContext, ActivityIndustry.class);
                    mContext.startActivity(intent);
                } else {
                    AppUtil.popUpPurchasingDialog(mContext);
                }
            }
        });
        titleView.setMoreText("產業多空");
        baseView.addView(titleView);

        LinearLayout.LayoutParams upDownParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                mResizeUtil.scaleY(173));
        upDownParams.gravity = Gravity.CENTER_HORIZONTAL;
        upDownParams.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext));
        upDownLayout = new UpDownLayout(mContext);
        baseView.addView(upDownLayout, upDownParams);
    }

    public void connect() {
        try {
            if (disposes == null) {
                disposes = new CompositeDisposable();
            }
            // clear() disposes any earlier request still in flight but leaves the container
            // reusable, so repeated connects keep a single active subscription.
            disposes.clear();

            Disposable diRealTime = RxOwlHttpClient.getInstance().metaApi.getUpDownCount()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::refreshUpDown, throwable -> {
                        // A failed request still schedules a retry one minute later, so polling
                        // carries on through network errors.
                        throwable.printStackTrace();
                        handler.removeCallbacks(renewInfoRunnable);
                        handler.postDelayed(renewInfoRunnable, 60000L);
                    });
            disposes.add(diRealTime);
        } catch (Exception ex) {
            // Exceptions thrown while building the request are only logged, and no retry is
            // scheduled for them.
            ex.printStackTrace();
        }
    }

    public void disconnect() {
        handler.removeCallbacks(renewInfoRunnable);
        // Passing null removes every pending message on this handler, the renew runnable included.
        handler.removeCallbacksAndMessages(null);

        if (disposes != null) {
            // Disposing cancels an in-flight reply, so refreshUpDown cannot post a new timer
            // afterwards. A disposed composite also disposes anything added later, so the field is
            // nulled and connect creates a fresh one.
            disposes.dispose();
            disposes = null;
        }
    }

    public void setLockerResource(int resId) {
        titleView.setLockerResource(resId);
    }

    /**
     * Posted by refreshUpDown and by the error path; running it starts a new request, which closes
     * the polling loop.
     */
    private Runnable renewInfoRunnable = new Runnable() {
        @Override
        public void run() {
            reconnect();
        }
    };

    // Entry points used by StockDataConsumer and ViewClickDispatcher: a count reply, and a tap
    // that asks for the counts again at once.
    public static void onUpDownData(UpDownView view, RFUpDownCount data) {
        view.refreshUpDown(data);
    }

    public static void onRefreshUpDownClick(UpDownView view, View v) {
        view.reconnect();
    }

    public void setUpdateText(RFStock0Data owlStatus) {
        titleView.setUpdateText(owlStatus);
    }

    public void setUpdateText(String string) {
        titleView.setUpdateText(string);
    }

    public interface GroupListener {
        void onClick(String groupName);
    }

    /**
     * Draws a five-line grid with one bar per group. A tap on a bar opens the up/down screen with
     * that group's name.
     */
    public class UpDownLayout extends View {

        /**
         * Measured width and height from onMeasure, used by onDraw as the chart bounds.
         */
        protected int viewX = 0;
        protected int viewY = 0;

        private Context context;
        private Paint mPaintRed;
        private Paint mPaintGreen;
        private Paint mPaintLine;
        private TextPaint mPaintText;
        private RFUpDownCount upDownCount;
        private float startX;
        private float startY;
        private float endX;
        private float endY;
        /**
         * Tap area per group text, rebuilt on each draw and cleared by setValue.
         */
        private HashMap<String, RectF> rectMap;
        private ResizeUtil resizeUtil;
        /**
         * Each count as a percentage of the largest count, in the same order as upDownCount.group
         * and count.
         */
        private List<Float> percentList;

        public UpDownLayout(Context context) {
            super(context);
            this.context = context;
            this.resizeUtil = new ResizeUtil(context);
            init();
        }

        private void init() {
            mPaintRed = new Paint();
            mPaintRed.setAntiAlias(true);
            mPaintRed.setDither(true);
            mPaintRed.setStrokeWidth(1);
            mPaintRed.setStyle(Paint.Style.FILL);
            mPaintRed.setColor(resource.color漲());

            mPaintGreen = new Paint();
            mPaintGreen.setAntiAlias(true);
            mPaintGreen.setDither(true);
            mPaintGreen.setStrokeWidth(1);
            mPaintGreen.setStyle(Paint.Style.FILL);
            mPaintGreen.setColor(resource.color跌());

            mPaintLine = new Paint();
            mPaintLine.setAntiAlias(true);
            mPaintLine.setDither(true);
            mPaintLine.setStrokeWidth(Utils.convertDpToPixel(1, context));
            mPaintLine.setStyle(Paint.Style.FILL);
            mPaintLine.setColor(resource.color即時圖線框());

            mPaintText = new TextPaint();
            mPaintText.setAntiAlias(true);
            mPaintText.setDither(true);
            mPaintText.setFakeBoldText(true);
            mPaintText.setTypeface(Typeface.DEFAULT_BOLD);
            mPaintText.setColor(resource.color線圖文字色());
            mPaintText.setTextAlign(Paint.Align.CENTER);
            mPaintText.setTextSize(DrawUtil.dp2px(context, 12));
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The height of a sample label sets the strip kept below endY for the group labels,
            // and endY is the bars' baseline.
            int[] wh = DrawUtil.getWH(context, "-0%", DrawUtil.dp2px(context, 12));

            startX = 0;
            startY = 0;
            endX = viewX;
            endY = viewY-wh[1];

            int count = 5;
            // The lines sit at endY down to endY - 4*stepY; the top edge at startY gets no line.
            float stepY = (endY - startY) / count;
            for (int i = 0; i < count; i++) {
                canvas.drawLine(startX, endY - stepY * i, endX, endY - stepY * i, mPaintLine);
            }
            // The grid is drawn even before data arrives, but bars need setValue first.
            if(upDownCount==null)return;
            startX = Utils.convertDpToPixel(10, context);
            endX = viewX;
            // Each group gets an equal slot starting 10dp in, and its bar is a scaled 18 wide at
            // the left of that slot.
            float stepX = (endX - startX) / upDownCount.group.size();
            float strokeWidth = resizeUtil.scaleX(18);
            for (int i = 0; i < upDownCount.group.size(); i++) {
                float left = startX + stepX * i;
                // The bar height is percent*stepY/25, so 100% reaches the top grid line at endY -
                // 4*stepY. With stepY 30 and percent 50, the bar is 60 pixels tall.
                float top = endY - stepY * percentList.get(i) / (count * 5);
                float right = left + strokeWidth;
                float bottom = endY;
                float dx = left + strokeWidth * 0.5f;
                // A label containing "+" is drawn without it and placed by the height of "0%"
                // instead of "-0%".
                if(upDownCount.group.get(i).contains("+")){
                    int[] wh2 = DrawUtil.getWH(context, "0%", DrawUtil.dp2px(context, 12));
                    canvas.drawText(upDownCount.group.get(i).replace("+", ""), dx, endY + wh2[1], mPaintText);
                }else{
                    canvas.drawText(upDownCount.group.get(i), dx, endY + wh[1], mPaintText);
                }

                // Groups in the first half of the list use mPaintGreen and the rest use mPaintRed.
                // With 9 groups, indices 0–3 are green and 4–8 red.
                Paint drawPaint = (i < upDownCount.group.size() / 2 ? mPaintGreen : mPaintRed);
                canvas.drawRect(new RectF(left, top, right, bottom), drawPaint);
                // The count is written 20 pixels above the bar top.
                canvas.drawText(String.valueOf(upDownCount.count.get(i)), dx, (int) (endY - stepY * percentList.get(i) / (count * 5)) - 20, mPaintText);
                // The tap area spans the bar's width and the full view height. It is keyed by the
                // unmodified group text, which is the key onTouchEvent looks up.
                rectMap.put(String.valueOf(upDownCount.group.get(i)), new RectF(
                        left, 0, right, viewY));
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            viewX = DrawUtil.measureWidth(widthMeasureSpec);
            viewY = DrawUtil.measureHeight(heightMeasureSpec);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int pointerCount = event.getPointerCount();
            // Multi-touch events are consumed and ignored.
            if (pointerCount >= 2) {
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: { // 觸控放開時
                    float eventX = event.getX();
                    float eventY = event.getY();
                    if (upDownCount == null || rectMap == null) {
                        break;
                    }
                    // Hit testing happens only on release and doesn't check where the press began.
                    // Every group whose area holds the point starts the screen with its own name.
                    for (String group : upDownCount.group) {
                        RectF rectF = rectMap.get(group);
                        if (rectF == null) continue;
                        if ((eventX >= rectF.left) && (eventX <= rectF.right) && (eventY >= rectF.top) && (eventY <= rectF.bottom)) {

                            if (AppUtil.isSubscribe(mContext)) {
                                Intent intent = new Intent(String.format("%s.updown", ((Activity) mContext).getApplication().getPackageName()));
                                intent.putExtra("groupName", group);
                                mContext.startActivity(intent);
                            } else {
                                AppUtil.popUpPurchasingDialog(mContext);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Returning true for every event keeps this view receiving the gesture, so ACTION_UP
            // arrives.
            return true;
        }

        public void setValue(RFUpDownCount data) {
            if (data == null) {
                return;
            }

            // Old tap areas are dropped at once rather than lingering until the next draw.
            if (rectMap != null) {
                rectMap.clear();
            }
            if (rectMap == null) {
                rectMap = new HashMap<>();
            }

            upDownCount = data;
            percentList = new ArrayList<>();
            float max = 0;
            // max is the largest parsed count, and each percentage is count/max*100. Counts 5, 20
            // and 10 give max 20 and percentages 25, 100 and 50. A non-numeric count makes
            // Float.parseFloat throw.
            for (String value : upDownCount.count) {
                max = Math.max(Float.parseFloat(value), max);
            }
           for(String value : upDownCount.count) {
               percentList.add(Float.parseFloat(value)/ max* 100f);
           }
            // postInvalidate schedules onDraw, which draws the new bars and rebuilds rectMap.
            postInvalidate();
        }
    }
}
