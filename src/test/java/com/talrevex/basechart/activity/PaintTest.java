package com.talrevex.basechart.activity;

import static com.sytenia.stock3a.StockUi.find;
import static com.sytenia.stock3a.StockUi.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.StockUi;
import com.sytenia.stock3a.activity.ActivityStock;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.basechart.view.kline.StockKLineView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J26: the big K-line's paint button screenshots the chart and opens ActivityPaint; a stroke and 完成 save it. */
@RunWith(RobolectricTestRunner.class)

public class PaintTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void paintButtonScreenshotsTheKLineAndADrawingIsSaved() throws Exception {
        StockUi.member(true);
        Intent open = ActivityStock.createIntentWithSubTab(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(new BaseStockData("2330"))), new BaseStockData("2330"), "日");
        ActivityStock stock = Robolectric.buildActivity(ActivityStock.class, open).setup().visible().get();
        idleUntil(() -> stock.contentView.currentPage instanceof StockKLineView
                && ((StockKLineView) stock.contentView.currentPage).marboView.getDataPointCount() > 0);
        StockKLineView kline = (StockKLineView) stock.contentView.currentPage;
        kline.bigKButton.performClick();
        idleUntil(() -> kline.paintButton.getVisibility() == View.VISIBLE);
        kline.paintButton.performClick();
        Intent[] paint = new Intent[1];
        idleUntil(() -> (paint[0] = StockUi.nextStarted()) != null);
        assertEquals(ActivityPaint.class.getName(), paint[0].getComponent().getClassName());
        File shot = new File(paint[0].getStringExtra("screenshotPath"));
        assertTrue(shot.getPath(), shot.isFile() && shot.getName().endsWith(".png"));
        assertTrue(shot.setLastModified(0));

        ActivityPaint screen = Robolectric.buildActivity(ActivityPaint.class, paint[0]).setup().visible().get();
        View canvas = ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 720, 1000);
        canvas.draw(new android.graphics.Canvas(Bitmap.createBitmap(720, 1000, Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 600, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 600, 700, 0));
        View done = find(screen.getWindow().getDecorView(), "完成");
        assertNotNull(done);
        (done.hasOnClickListeners() ? done : (View) done.getParent()).performClick();
        idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("圖片已儲存", ShadowToast.getTextOfLatestToast());
        // the drawing was written back over the screenshot
        assertNotEquals(0, shot.lastModified());
    }
}
