/*
 * Null-safe wrappers for posting to, and clearing, an Android Handler. A null handler makes every
 * call do nothing.
 */
package com.garnorio.ccpay.utils;

import android.os.Handler;

/**
 * Handler 的操作，handler 为 null 时（对话框已关闭、线程未启动）什么也不做
 */
public class HandlerUtil {

	public static void post(Handler handler, Runnable r) {
		if (handler != null) {
			handler.post(r);
		}
	}

	public static void postDelayed(Handler handler, Runnable r, long delayMs) {
		if (handler != null) {
			handler.postDelayed(r, delayMs);
		}
	}

	public static void sendMessageDelayed(Handler handler, int what, long delayMs) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(what, delayMs);
		}
	}

	public static void removeAll(Handler handler) {
		if (handler != null) {
			// A null token removes every pending callback and message on this handler.
			handler.removeCallbacksAndMessages(null);
		}
	}
}
