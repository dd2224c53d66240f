package com.talrevex.chart.view.activity;

import static com.sytenia.stock3a.StockUi.find;
import static com.sytenia.stock3a.StockUi.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The big K-line's paint button screenshots the chart and opens ChartPaintActivity; a stroke, undo, redo and 完成 save it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        assertEquals(ChartPaintActivity.class.getName(), paint[0].getComponent().getClassName());
        File shot = new File(paint[0].getStringExtra("screenshotPath"));
        assertTrue(shot.getPath(), shot.isFile() && shot.getName().endsWith(".png"));

        // the screen shows the screenshot; a stroke is one undo step, and redo brings it back into view
        ChartPaintActivity screen = Robolectric.buildActivity(ChartPaintActivity.class, paint[0]).setup().visible().get();
        Bitmap shown = ((BitmapDrawable) screen.backgroundImage.getDrawable()).getBitmap();
        Bitmap before = BitmapFactory.decodeFile(shot.getPath());
        assertEquals(before.getWidth(), shown.getWidth());
        long t = SystemClock.uptimeMillis();
        screen.backgroundImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 100, 0));
        screen.backgroundImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 260, 300, 0));
        screen.backgroundImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 260, 300, 0));
        assertEquals(1, screen.undoHistory.size());
        // the stroke shows under the finger
        Bitmap seen = Bitmap.createBitmap(screen.backgroundImage.getWidth(), screen.backgroundImage.getHeight(), Bitmap.Config.ARGB_8888);
        screen.backgroundImage.draw(new Canvas(seen));
        assertEquals(screen.paint.getColor(), seen.getPixel(160, 200));
        screen.undoLayout.performClick();
        assertEquals(Arrays.asList(0, 1), Arrays.asList(screen.undoHistory.size(), screen.redoHistory.size()));
        screen.redoLayout.performClick();
        assertEquals(Arrays.asList(1, 0), Arrays.asList(screen.undoHistory.size(), screen.redoHistory.size()));
        assertSame(screen.drawBitmap, ((BitmapDrawable) screen.backgroundImage.getDrawable()).getBitmap());

        screen.doneLayout.performClick();
        idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("圖片已儲存", ShadowToast.getTextOfLatestToast());
        // the drawing, stroke and all, was written back over the screenshot, where the finger drew it
        Bitmap saved = BitmapFactory.decodeFile(shot.getPath());
        assertEquals(screen.paint.getColor(), saved.getPixel(160, 200));
        assertNotEquals(before.getPixel(160, 200), saved.getPixel(160, 200));
    }
}
