/*
 * Writes a bitmap as a PNG, named after the current time in milliseconds, into StorageUtil's
 * screenshot directory, then asks the media scanner to index it.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.garnorio.ccpay.utils.video.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class ImageUtil {

	/**
	 * 把图片存为截图文件夹中的 PNG，并通知相册；返回文件路径，失败时返回 ""
	 */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		File file = new File(StorageUtil.getScreenshotDir(), System.currentTimeMillis() + ".png");
		// try-with-resources closes the stream even when the write fails. PNG is lossless, so the
		// quality value 100 is ignored.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// On an IOException no scan broadcast is sent.
			return "";
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file.getAbsolutePath();
	}
}
