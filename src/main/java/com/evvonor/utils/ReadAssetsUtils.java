/*
 * Reads the first line of assets/version.txt, trimmed, and falls back to "" when the file is
 * missing, empty or unreadable.
 */
package com.evvonor.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 读取assets中的SDK版本号（version.txt）
 */
public class ReadAssetsUtils {

	public static String getVersion(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("version.txt"), "UTF-8"));
			String version = reader.readLine();
			reader.close();
			// An empty file gives a null first line, which is returned as "".
			return version == null ? "" : version.trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
