/*
 * Measures the display, derives scale factors against a design resolution and a diagonal size in
 * inches, and stores them in SharedPreferences so static helpers can later classify the device as
 * pad or phone. Callers set the design size with setDefXY and setDefDpi before getResolution,
 * which otherwise returns without measuring. The preference file and key names are static;
 * getResolution can switch them to the alternate set, which changes what isPad and checkPhonePad
 * read afterwards.
 */
package com.talrevex.basechart.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

public class SetResolution {
	private int defX = -1;
	private int defY = -1;
	private int defDpi = -1;

	private float pixelX;
	private float pixelY;
	private float rateDpi;
	private float rateX;
	private float rateY;
	private double inch;

	/**
	 * Diagonal size in inches above which a screen counts as a pad.
	 */
	private static final float limit = 6.5f;

	public static  String UserData = "MdbsUserData";
	public static  String PixelX = "MdbsPixel_x";
	public static  String PixelY = "MdbsPixel_y";
	public static  String PixelDpi = "MdbsPixelDpi";
	public static  String RateX = "MdbsRateX";
	public static  String RateY = "MdbsRateY";
	public static  String RateDpi = "MdbsRateDpi";
	public static  String Inch = "MdbsInch";
	public static final String IsPad = "is_pad";

	public static boolean checkPhonePad(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int x =dm.widthPixels;
		int y = dm.heightPixels;

		double x2 = Math.pow(x, 2.0D);
		double y2 = Math.pow(y, 2.0D);

		double d = Math.pow(x2 + y2, 0.5D);

		// Diagonal in pixels divided by density gives inches; for example 1080x1920 at 480 dpi
		// gives about 2203 pixels, or 4.6 inches, so a phone.
		double inch = d / dm.densityDpi;

		SharedPreferences preferences = activity.getSharedPreferences(UserData, Context.MODE_PRIVATE);
		// True when the live measurement agrees with the stored pad flag: over the limit needs a
		// stored true, at or below it a stored false.
		if (inch > limit) {
			return preferences.getBoolean(IsPad, false);
		}

		return !preferences.getBoolean(IsPad, false);
	}


	public static final boolean IsWEI = true;
	public static final boolean IsMDBS = false;

	public static int getNavigationBar(Context context) {
		int result = 0;
		Resources resources = context.getResources();

		// get navigation bar height
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * With PAD_Enable set, isPad returns Always_Pad outright; without it, Always_Pad true still
	 * forces pad and false defers to the stored size.
	 */
	private static boolean Always_Pad = false;
	public static void setAlwaysPad(boolean isPad){
		Always_Pad = isPad;
	}
	private static boolean PAD_Enable = false;
	public static void setPADEnable(boolean enable){
		PAD_Enable = enable;
	}

	public static boolean isPad(Context context) {
		if (PAD_Enable) {
			return Always_Pad;
		} else {
			if (Always_Pad) {
				return true;
			}
		}
		SharedPreferences shared = context.getSharedPreferences(UserData, Context.MODE_PRIVATE);
		// Reads the size stored by getResolution; with nothing stored the default 0 keeps this
		// false.
		return shared.getFloat(Inch, 0) > limit;
	}

	public static boolean isVirtualKeyShow(Context context) {
		Boolean ret = false;

		Boolean hasNavigationBar = false;
		Resources resources = context.getResources();
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");

		if (id > 0) {
			hasNavigationBar = resources.getBoolean(id);
		}
		Boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();

		// A bar with no permanent menu key means on-screen keys; when there is a bar or neither
		// control, the result follows the bar flag, except on asus devices where it is true only
		// for pads. A menu key without a bar gives false.
		if (hasNavigationBar && !hasMenuKey) {
			ret = true;
		} else {
			if (hasNavigationBar||(!hasNavigationBar&&!hasMenuKey)) {
				if("asus".equals(Build.BRAND))
				{
					if (isPad(context)) {
						ret = true;
					}
				}else
					ret = hasNavigationBar;
			}
		}

		return ret;
	}

	private void setVariable(){
		UserData = "WeiUserData";
		PixelX = "WeiPixel_x";
		PixelY = "WeiPixel_y";
		PixelDpi = "WeiPixelDpi";
		RateX = "WeiRateX";
		RateY = "WeiRateY";
		RateDpi = "WeiRateDpi";
		Inch = "WeiInch";
	}
	
	public void getResolution(Context context,boolean IsWEI) {
		// Only the design width and height are checked; defDpi keeps -1 unless setDefDpi was
		// called.
		if (defX == -1 || defY == -1) {
			return;
		}
		// Switching keys first means any pad check inside isVirtualKeyShow and the values saved
		// below both use the alternate names.
		if(IsWEI) setVariable(); 
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		pixelX = dm.widthPixels;
		pixelY = dm.heightPixels;
		float dpi = dm.densityDpi;
		boolean NavigationBar = isVirtualKeyShow(context);
		if (NavigationBar){
			int NavigationBarHeight = getNavigationBar(context);
		}
		
		// Scale factors relative to the design size; for example a 1080-pixel width against a
		// design width of 720 gives rateX 1.5.
		rateX = pixelX / defX;
		rateY = pixelY / defY;
		rateDpi = dpi / defDpi;

		double x2 = Math.pow(pixelX, 2.0D);
		double y2 = Math.pow(pixelY, 2.0D);

		double d = Math.pow(x2 + y2, 0.5D);

		inch = d / dpi;

		SharedPreferences shred = context.getSharedPreferences(UserData, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shred.edit();
		editor.putFloat(PixelX, pixelX);
		editor.putFloat(PixelY, pixelY);
		editor.putFloat(PixelDpi, dpi);
		editor.putFloat(RateX, rateX);
		editor.putFloat(RateY, rateY);
		editor.putFloat(RateDpi, rateDpi);
		editor.putFloat(Inch, Float.parseFloat(String.valueOf(inch)));
		if (inch > limit) {
			editor.putBoolean(IsPad, true);
		} else {
			editor.putBoolean(IsPad, false);
		}
		editor.commit();
	}

	public void setDefXY(int defX, int defY) {
		this.defX = defX;
		this.defY = defY;
	}

	public void setDefDpi(int defDpi) {
		this.defDpi = defDpi;
	}
}
