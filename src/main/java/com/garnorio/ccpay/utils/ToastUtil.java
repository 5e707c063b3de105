/*
 * Shows short toasts directly, or posts a toast of a chosen length to a Handler, with an optional
 * delay.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showError(Context context, String msg) {
		// Same as showToast: errors and warnings look no different.
		showToast(context, msg);
	}

	public static void showWarning(Context context, String msg) {
		showToast(context, msg);
	}

	/**
	 * 在 handler 所在线程显示，duration 为 Toast.LENGTH_SHORT / LENGTH_LONG
	 */
	public static void postToast(Handler handler, Context context, String msg, int duration) {
		// A delay of 0 still posts, so the toast appears after work already queued on the handler.
		// A null handler shows nothing.
		postToastDelayed(handler, context, msg, duration, 0);
	}

	public static void postToastDelayed(Handler handler, final Context context, final String msg, final int duration,
			long delayMs) {
		HandlerUtil.postDelayed(handler, new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		}, delayMs);
	}
}
