/*
 * Draws a multi-day intraday close-price line with date labels underneath. start() subscribes to
 * price history on an IO thread and observes the results on the main thread. onTopicData and
 * applyHistory pass each batch to loadHistory, which keeps the trailing days, records the highest
 * and lowest close, works out a pixels-per-price scale and asks for a redraw. onMeasure sets the
 * drawable width and the label baseline, and onDraw places five day labels and the price segments
 * on a grid of 270 equal steps. setRxGatewayStarwave must be called before start; release clears
 * the price range and stops the subscription.
 */
package com.talrevex.basechart.view.immediate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sytenia.stock3a.object.down.StockDataConsumer;
import com.talrevex.basechart.R;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.utils.DrawUtil;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.params.enums.CETick;

import app.rx.ErrorConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FiveDaysView extends View{
    private Context mContext;
    private Paint paintText, paintPrice;
    private int viewX,viewY;   // x,y 長度
    private float realViewX, realViewY;
    private boolean isShowTime=true;
    private float topBottonMarge=20,leftRightMarge=20; //繪圖為縮小
    private RxGatewayStarwave rxStarwave;
    private ProductSymbol symbol;
    private float timeStartX, timeStartY;
    private TechIndexData.TechnicalIndexData technicalIndexData;
    private float minuteSpace;//一分鐘要佔的距離
    private float amountMarge=500;
    /**
     * highPrice starts at 0 and lowPrice at the largest float, so the first close seen replaces
     * both; only release resets them.
     */
    private float highPrice=0, lowPrice = Float.MAX_VALUE;
    private float priceSpace;//總區間占的畫面大小
    private static final int textSize=10;
    private CompositeDisposable disposes = new CompositeDisposable();
    private static final int days=5;
    private List<ArrayList<String>> datas=new ArrayList<ArrayList<String>>();
    public FiveDaysView(Context context){
        super(context);
        mContext=context;
        paintText=new Paint();
        paintText.setAntiAlias(true);
        paintText.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintText.setColor(ContextCompat.getColor(mContext, R.color.info_price_color));

        paintPrice=new Paint();
        paintPrice.setAntiAlias(true);
        paintPrice.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintPrice.setTextSize(DrawUtil.dp2px(mContext, textSize));
        paintPrice.setColor(ContextCompat.getColor(mContext, R.color.info_price_color));
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        drawTimeText(canvas);
        drawLine(canvas);

    }
    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        viewX=DrawUtil.measureWidth(widthMeasureSpec);
        viewY=DrawUtil.measureHeight(heightMeasureSpec);
        realViewX=viewX-leftRightMarge;
        realViewY=viewY-topBottonMarge;
        //多上下留一點空間
        timeStartY=realViewY-DrawUtil.dp2px(mContext,3);
    }
    private void drawTimeText(Canvas canvas){
        if(!isShowTime)
            return;

        // The width is split into 270 equal steps; for example, viewX 560 gives realViewX 540 and
        // minuteSpace (540-20)/270, about 1.93 px.
        minuteSpace = (realViewX-leftRightMarge) / 270;
        String[] str={"05/01","05/02","05/03","05/04","05/05"};
        for(int i=0;i<days;i++){
            int distance;
            // Each of the five days owns 54 steps (270 / 5), and subtracting half a day below
            // centres label i inside its day; for example, i=0 sits at step 27.
            distance = (54 * (i+1));
            float x = (timeStartX + distance*minuteSpace) - (54*minuteSpace)/2;
            float y = timeStartY ;
            this.paintText.setTextSize(DrawUtil.dp2px(mContext, 12));
            this.paintText.setTextAlign(Paint.Align.CENTER);
            this.paintText.setColor(ContextCompat.getColor(mContext, R.color.timecolor));
            canvas.drawText(str[i],x,y,paintText);
        }
    }
    private void drawLine(Canvas canvas){
        if (technicalIndexData == null) {
            return; //尚無資料 不畫曲線
        }
        // The loop stops at count-1 because each segment joins point i to point i+1, and point i
        // is placed at step i+1.
        for(int i=0; i < technicalIndexData.getCount() - 1; i++){
            // The date string must be at least 12 characters long; a point whose characters 8 to
            // 11 are "1330" gets no segment from it to the next point.
            if ("1330".equals(technicalIndexData.getDate(i).substring(8, 12))) {
                continue;
            }
            //價格
            float startX = timeStartX + (minuteSpace * (i + 1));
            // y grows as the close falls below highPrice, offset by half the top margin; with
            // priceSpace 60 and high 105, a close of 105 gives y 10 and a close of 100 gives y
            // 310.
            float startY = (topBottonMarge/2 + priceSpace *(highPrice - technicalIndexData.getClose(i)));
            float endX = timeStartX + (minuteSpace * (i + 2));
            float endY = (topBottonMarge/2 + priceSpace *(highPrice - technicalIndexData.getClose(i + 1)));

            canvas.drawLine(startX, startY, endX, endY, paintPrice);
        }
    }
    public void release(){
        highPrice=0;
        lowPrice = Float.MAX_VALUE;
        priceSpace=0;
        disposes.dispose();
        disposes.clear();
    }

    public void setRxGatewayStarwave(RxGatewayStarwave rxGatewayStarwave){

        this.rxStarwave = rxGatewayStarwave;
    }
    public void start(ProductSymbol symbol){
        this.symbol = symbol;
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one
        // replaces it before the new subscription is added.
        disposes.dispose();
        disposes = new CompositeDisposable();
        // rxStarwave must already be set; the history query runs on the IO scheduler and its
        // results are delivered on the main thread.
        Disposable d = rxStarwave.match_HistoryKB(CETick.values()[1], symbol).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StockDataConsumer(this,4), new ErrorConsumer(27));
        disposes.add(d);
    }
    private void loadHistory(TechIndexData.TechnicalIndexData tech) throws Exception{
        if(tech.getData()==null)
            return;
        technicalIndexData = new TechIndexData().new TechnicalIndexData();
        // Takes the day of the item 270 from the end, or of the first item when there are fewer,
        // and keeps every item from that day on, so whole days are kept and the count can exceed
        // 270.
        String startTime = tech.getDate(Math.max(0, tech.getCount()-270)).substring(0,8);
        int startTimeTemp=Integer.parseInt(startTime);
        for(int i=0;i<tech.getCount();i++){
            int time=Integer.parseInt(tech.getDate(i).substring(0,8));
            if(time>=startTimeTemp)
                technicalIndexData.addItem(tech.getPosition(i));
        }
        // The range is not reset here, so high and low can only widen across batches until release
        // is called.
        for(int i=0;i<technicalIndexData.getCount();i++){
            if(technicalIndexData.getClose(i)>highPrice)
                highPrice=technicalIndexData.getClose(i);
            if(technicalIndexData.getClose(i)<lowPrice)
                lowPrice=technicalIndexData.getClose(i);
        }

        // The vertical room is the label baseline minus 3dp and amountMarge; if the range is flat
        // or there is no room, priceSpace is 0 and every point lands on one row at y 10.
        float g=(float)(timeStartY-DrawUtil.dp2px(mContext,3)-amountMarge);
        float b=(float)(highPrice-lowPrice);
        priceSpace=(b > 0 && g > 0) ? g/b : 0;
        // postInvalidate requests the redraw without requiring the UI thread.
        postInvalidate();
    }
    private static void handleError(Throwable e) throws Exception{
        // 忽略錯誤
    }
    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, is rethrown without
     * being declared; the RuntimeException return type only lets callers write throw
     * sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T{ throw (T) t; }
    /**
     * Lets a caller without a throws clause run loadHistory. Its checked exceptions still
     * propagate unchanged.
     */
    // Entry point used by StockDataConsumer.
    public static void onTopicData(FiveDaysView view, TechIndexData.TechnicalIndexData tech){
        applyHistory(view, tech);
    }

    public static void applyHistory(FiveDaysView view, TechIndexData.TechnicalIndexData tech){
        try{
            view.loadHistory(tech);
        }catch (Throwable t){
            throw sneakyThrow(t);
        }

    }
    /**
     * handleError does nothing, so the error is swallowed; the catch only covers the exception
     * handleError declares.
     */
    public static void ignoreError(Throwable t) { try {
        handleError(t);
    } catch (Throwable e){
        throw sneakyThrow(e);
    }
    }
}
