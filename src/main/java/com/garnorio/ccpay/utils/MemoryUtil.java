/*
 * Reports on the primary external storage: whether it is mounted, and how many bytes are free.
 */
package com.garnorio.ccpay.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * 外部存储（SD 卡）
 */
public class MemoryUtil {

	/**
	 * 外部存储可用的字节数
	 */
	public static long getAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The cast comes before the multiplication: 1,000,000 blocks of 4096 bytes is
		// 4,096,000,000, which is past the int limit.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	public static boolean isSdcardAvailable() {
		// Only the fully mounted state counts; read-only media returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
