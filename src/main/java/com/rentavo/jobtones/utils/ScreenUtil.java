/*
 * Converts between dp, sp and pixels with the display metrics of the context's resources, and
 * reads the display size in pixels; dp2px, dpToPx and getDisplayWidth repeat other methods.
 */
package com.rentavo.jobtones.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds a positive value to the nearest pixel: 11 dp at
		// density 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static float px2sp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static float sp2px(Context context, float sp) {
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static int getDisplayWidth(Context context) {
		return getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}
}
