/*
 * Abstract chart view that sizes itself, keeps the price, margin and visible-range state its
 * subclasses draw from, and turns touches into crosshair movement, horizontal panning and pinch
 * zoom. onDraw hands the canvas to the subclass's trendDraw, and a pinch step calls updateDate
 * after changing minuteSpace and translateX. valueReg is shared by the touch code: it holds the
 * last pinch distance, and while it is nonzero, dragging is suppressed until ACTION_UP clears it.
 * Panning is only active after setScrollView has set haveScroll.
 */
package com.talrevex.chart.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.talrevex.basechart.base.Utils;
import com.talrevex.chart.setting.ModelChartSetting;
import com.talrevex.chart.utils.DrawUtil;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;

import java.util.ArrayList;
import java.util.Map;

public abstract class ModelGraphBase extends View {
    public Context mContext;
    protected ModelChartSetting resource;


    /*draw*/
    protected Map<Float, Long> tickAmountData; // 淨量
    protected Map<Float, Long> tickAmountDataSum; // 總量
    protected Map<Float, Long> tickAmountData2; // 淨量
    public float centerPrice; // 時間象限center value
    public float referencePrice; // 詳細不要動

    /**
     * Index window of items to show, set by setVisibilityRange; rangeEnd is always rangeStart plus
     * showItemCount.
     */
    protected int rangeStart;
    protected int rangeEnd;


    protected float priceStartX;
    protected float priceStartY;
    protected float priceEndX;
    protected float timeStartX;
    protected float timeStartY;
    protected float timeEndY;
    protected float drawStartX;
    protected float drawEndX;
    protected float drawStartY;


    /*data*/
    public RFOwlData itemData;
    public RFStock0Data stock0Data;
    public float topBottomMarge;
    public float leftRightMarge;
    public float fifthMinute = 270f;
    /**
     * Horizontal pan offset in pixels; a left drag never takes it below maxX and a right drag
     * never above 0.
     */
    public float translateX;
    public int defaultMinuteSpace = 15;
    public int showItemCount = 30;
    /**
     * Pixel width of one item; starts as defaultMinuteSpace converted from dp and is divided or
     * multiplied by 1.05 per pinch step, with minW and maxW checked before each step.
     */
    public float minuteSpace;
    public int viewX;
    public int viewY;
    /**
     * Finger distance recorded at the previous pinch step; 0 means no pinch is in progress.
     */
    public float valueReg;
    public float realViewX;
    public float realViewY;
    public boolean isClear = false;
    public boolean haveScroll = false;
    public boolean showCross = false;
    public boolean isSingleTickAmount = true;
    public float kBarWidth;
    public boolean isLargeRetail = false;
    public Float jumpVisibility = Float.NaN;
    public float maxPrice;
    public float minPrice;

    /*if show +- 是否顯示等高線.*/
    public boolean showMidLine = false;
    public float maxX;
    /**
     * Direction of the current drag step: 1 right, 0 left, -1 none.
     */
    public int isToRight = -1;
    public float currentTouchX;
    public float regMoveX;
    public float maxW = 100;
    public float minW = 7;
    /**
     * Starting values for a running maximum and minimum; Float.MIN_VALUE is the smallest positive
     * float, not the most negative one.
     */
    public float highPrice = Float.MIN_VALUE, lowPrice = Float.MAX_VALUE;
    /**
     * -5 places the crosshair just left of and above the view until a touch sets it.
     */
    public float focusLineX = -5f;
    public float focusLineY = -5f;
    public int StateType = 5;
    public float bullBearSell;
    public float bullBearBuy;
    protected int textSize = 14;// 單位sp
    protected OnFocusDataListener focusListener;
    protected OnCrossListener crossListener;

    public ModelGraphBase(Context context) {
        super(context);
        init(context);
    }

    private NestedScrollView mScrollView;
    /*relative mode , 算高價與低於參考價比較.*/
    public boolean isRelativeMode = false;

    public ModelGraphBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public abstract void trendDraw(Canvas canvas);

    public abstract void updateDate();

    private void init(Context context) {
        mContext = context;
        resource = new ModelChartSetting(mContext);
        setFocusable(true);
        setKeepScreenOn(true);
        minuteSpace = DrawUtil.dpToPx(mContext, defaultMinuteSpace);
        initTablePaint();
    }

    private void initTablePaint() {

    }

    /**
     * Drops both data objects and schedules a redraw; isClear is not reset here.
     */
    public void clearDraw() {
        isClear = true;
        itemData = null;
        stock0Data = null;
        ModelGraphBase.this.postInvalidate();
    }


    /**
     * While the crosshair is shown, parents may not intercept from DOWN through MOVE, so the
     * finger moves the crosshair instead of scrolling a pager or scroll view; UP or CANCEL gives
     * interception back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (showCross) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //禁止ViewPager、ScrollView滑动事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    //打开禁止
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        trendDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //設定說明
        //Mode      說明
        ////////////////////////////////////////
        //EXACTLY   對應 android:layout_width：      “100dp”     android:layout_width：      “match_parent”
        //AT_MOST   對應 android:layout_width：    “wrap_content”
        //UNSPECIFIED   對應 android:layout_height    或 AdapterView中大小
        ////////////////////////////////////////

        int width, height; //最終設置的寬元素
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;

        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(100, widthSize);
        } else {
            width = 100;
        }

        /* viewX <= android:layout_width */
        viewX = width;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            //用戶設置的值
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //取最小值
            height = Math.min(100, heightSize);
        } else {
            height = 100;
        }
        viewY = height;
        setMeasuredDimension(width, height);

        /*可視的view 實際高度 扣掉內縮距離 topBottomMarge*/
        realViewX = viewX - leftRightMarge;
        realViewY = viewY - topBottomMarge;
    }


    /**
     * Order matters: the crosshair follows the finger first, then getGestures may consume the
     * event (pinch or no data), and only then is it treated as a drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showCross) {
            setTouchX(event.getX());
            setTouchY(event.getY());
        }
        if (getGestures(event)) {
            return true;
        }
        if (haveScroll) {
            // Interception is reopened on every event, so only the DOWN branch below re-blocks it
            // for a new drag.
            mScrollView.requestDisallowInterceptTouchEvent(false);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (valueReg == 0f) {
                    if (haveScroll) {
                        regMoveX = event.getX();
                        if (mScrollView != null) {
                            /* 點下去的時候.ScrollView 內的移動不消耗.*/
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                // Both are reset to the touch-down point, so the drag delta and the long-press
                // movement check measure from here.
                currentTouchX = event.getX();
                regMoveX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // A drag step needs more than 10 px of travel, no pinch and no crosshair; e.g.
                // regMoveX 100 and x 115 give +15, isToRight 1, translateX rises by 15 and is
                // clamped to 0, and regMoveX becomes 115.
                if (haveScroll && valueReg == 0 && !showCross) {
                    if (Math.abs(event.getX() - regMoveX) > 10) {
                        float moveRangeX = event.getX() - regMoveX;
                        if (moveRangeX > 10) {
                            isToRight = 1;
                        } else if (moveRangeX < -10) {
                            isToRight = 0;
                        } else {
                            isToRight = -1;
                        }
                        if (isToRight != -1) {
                            translateX += event.getX() - regMoveX;
                            regMoveX = event.getX();

                            if (isToRight == 0) {
                                if (translateX < maxX) {
                                    translateX = maxX;
                                }
                            }
                            if (isToRight == 1) {
                                if (translateX > 0) {
                                    translateX = 0;
                                }
                            }
                        }
                    }
                    // Redraws on every move in this branch, even when the threshold was not
                    // reached.
                    ModelGraphBase.this.postInvalidate();
                } else if (haveScroll) {
                    if (mScrollView != null) {
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    }
                }
                currentTouchX = event.getX();
                // Moves are consumed while panning or showing the crosshair; otherwise they fall
                // through to the default View handling.
                if (haveScroll || showCross) {
                    // consume the move event
                } else {
                    break;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger ends a pinch by clearing valueReg, so the next touch can drag
                // again.
                if (valueReg == 0) {
                    if (haveScroll) {
                        isToRight = -1;
                        if (mScrollView != null) {
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    valueReg = 0;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The only place haveScroll is set, which enables panning and the scroll-view interception
     * handling.
     */
    public void setScrollView(NestedScrollView scrollView) {
        mScrollView = scrollView;
        haveScroll = true;
    }

    /**
     * Clears prices and data without scheduling a redraw.
     */
    public void setReset() {
        centerPrice = 0f;
        referencePrice = 0f;
        highPrice = Float.MIN_VALUE;
        lowPrice = Float.MAX_VALUE;
        maxPrice = 0f;
        minPrice = 0f;
        bullBearSell = 0f;
        bullBearBuy = 0f;
        stock0Data = null;
        itemData = null;
    }

    public void setTextSize(int sp) {
        textSize = sp;
        initTablePaint();
    }

    /**
     * With panning enabled, the crosshair is drawn 10 dp right of the finger.
     */
    public void setTouchX(float focusX) {
        if (showCross) {
            focusLineX = focusX;
            if (haveScroll) {
                focusLineX = focusX + Utils.dpToPx(10f, mContext);
            }
            ModelGraphBase.this.postInvalidate();
        }
    }

    public void setTouchY(float focusY) {
        focusLineY = focusY;
        ModelGraphBase.this.postInvalidate();
    }

    public void setOnFocusDataListener(OnFocusDataListener focusDataListener) {
        focusListener = focusDataListener;
    }

    /**
     * A long press toggles the crosshair only if the finger moved less than 10 px since
     * touch-down; the passed listener is captured by the callback, and returning false leaves the
     * long click unconsumed.
     */
    public void setCrossDoubleClickListener(OnCrossListener crossListener) {
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (Math.abs(currentTouchX - regMoveX) < 10) {
                    showCross = !showCross;
                    if (crossListener != null) {
                        crossListener.onLongClick();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Converts the pan offset to a start index; e.g. showItemCount 30, minuteSpace 10, transX
     * -500: (300 - 500) * -1 / 10 + 0.1 = 20.1, truncated to 20, minus 1 gives 19 and rangeEnd 49;
     * transX 0 gives -30, clamped to 0.
     */
    public void setVisibilityRange(float transX) {
        translateX = transX;
        rangeStart = (int) ((showItemCount * minuteSpace + transX) * -1.0F / minuteSpace + .1) - 1;
        if (rangeStart < 0) {
            rangeStart = 0;
        }
        rangeEnd = rangeStart + showItemCount;
    }


    public interface OnFocusDataListener {
        /*提供給fragment 顯示 十字線 數據用.*/
        void onFocusData(Canvas canvas, ArrayList<Float> focusList, ArrayList<String> itemTimes, RFOwlData mRFOwlData);
    }

    public interface OnCrossListener {

        void onLongClick();
    }

    /**
     * The reference price is set to the same value as the center price; max and min are kept
     * unless both new values are nonzero.
     */
    public void setOpenPrice(float centerPrice, float maxPrice, float minPrice) {//準備取值
        this.centerPrice = centerPrice;
        this.referencePrice = centerPrice;
        if (maxPrice != 0 && minPrice != 0) {
            this.maxPrice = maxPrice;
            this.minPrice = minPrice;
        }
        ModelGraphBase.this.postInvalidate();
    }

    // Real time in, 會蓋掉 reference 基準值.
    public void setOpenPrice(float referencePrice, float centerPrice, float maxPrice, float minPrice) {//準備取值
        // Same as the three-argument form but with a separate reference price.
        this.centerPrice = centerPrice;
        this.referencePrice = referencePrice;
        if (maxPrice != 0 && minPrice != 0) {
            this.maxPrice = maxPrice;
            this.minPrice = minPrice;
        }
        ModelGraphBase.this.postInvalidate();
    }

    /*正股的內外盤.*/
    public void setBullBearBuySell(float buy, float sell) {
        // A redraw is only scheduled when centerPrice is nonzero.
        bullBearBuy = buy;
        bullBearSell = sell;
        if (centerPrice != 0f) { /*正股判斷 centerPrice =0 為w問腳.*/
            ModelGraphBase.this.postInvalidate();
        }
    }

    /*更改區間.*/
    public void setMaxMinW(float maxW, float minW) {
        this.maxW = maxW;
        this.minW = minW;
    }

    /**
     * Returning true makes onTouchEvent consume the event. Without data, and when not
     * isLargeRetail, every touch is consumed. With two or more pointers, the distance between the
     * first two is compared with valueReg: shrinking by more than 10 px zooms out, and growing by
     * more than 10 px zooms in. translateX is scaled by the same 1.05 so the offset stays
     * proportional; e.g. minuteSpace 20 and a pinch from 200 to 185 px gives about 19.05. valueReg
     * only moves after a change of more than 10 px, so small jitter builds up until it crosses the
     * threshold.
     */
    private boolean getGestures(MotionEvent event) {
        // without data every touch is consumed
        if (itemData == null && !isLargeRetail) {
            return true;
        }
        if (event.getPointerCount() >= 2) {
            //2點觸碰以上
            float moveX = event.getX(0) - event.getX(1);
            float moveY = event.getY(0) - event.getY(1);
            float value = (float) Math.sqrt(moveX * moveX + moveY * moveY);
            if (valueReg == 0) { //設置 上一筆值.
                valueReg = value;
            } else {
                if (valueReg - value > 10) {
                    if (minuteSpace > minW) {
                        minuteSpace = minuteSpace / 1.05f;
                        translateX = translateX / 1.05f;
                        updateDate();
                    }
                    valueReg = value;
                }
                if (valueReg - value < -10) {
                    if (minuteSpace < maxW) {
                        minuteSpace = minuteSpace * 1.05f;
                        translateX = translateX * 1.05f;
                        updateDate();
                    }
                    valueReg = value;
                }
            }
            return true;

        }

        return false;
    }


}
