/*
 * Returns the screen size in pixels. The way it is measured depends on the platform level.
 */
package com.sytenia.stock3a.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

public class UiUtil {

  public static Point getScreenSize(Context context) {
    WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    Display display=windowManager.getDefaultDisplay();
// screen size in pixels
    Point size = new Point();
    // On API 30 and later the bounds of the current window are used, which reflect the window's
    // own size. For example, in split-screen mode this can be smaller than the physical panel.
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
      WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
      Rect bounds = windowMetrics.getBounds();
      size.set(bounds.width(), bounds.height());
    }else{
      // Older platforms read the real display metrics instead. These include areas such as the
      // navigation bar that ordinary display metrics would subtract.
      DisplayMetrics displayMetrics=new DisplayMetrics();
      display.getRealMetrics(displayMetrics);
      size.set(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
    return size;
  }
}
