package com.garnorio.ccpay.utils;

import android.os.Environment;

/**
 * 外部存储（SD 卡）
 */
public class MemoryUtil {

	/**
	 * 外部存储可用的字节数
	 */
	public static long getAvailableSize() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
