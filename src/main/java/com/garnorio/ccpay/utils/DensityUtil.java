/*
 * Converts dp to pixels using the display density of the context's resources.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕密度换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
		// plus 0.5 gives 28.
		return (int) (dp * getDisplayMetrics(context).density + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
