/*
 * Completion callback for PixelCopy that hands the result code from the copy, along with the view
 * and target bitmap captured at construction, to StockKLineView.processScreenShot.
 */
package com.talrevex.basechart.view.kline;

import android.graphics.Bitmap;
import android.view.PixelCopy;

public final class BitmapCopyListener implements PixelCopy.OnPixelCopyFinishedListener {

    public final StockKLineView view;
    public final Bitmap bitmap;

    public BitmapCopyListener(final StockKLineView view, final Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void onPixelCopyFinished(final int i) {
        StockKLineView.processScreenShot(view, bitmap, i);
    }
}
