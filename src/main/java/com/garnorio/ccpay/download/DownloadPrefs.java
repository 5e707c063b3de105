/*
 * Keeps a single download record in a private SharedPreferences file, with one key per
 * DownloadInfo field, so saving any task overwrites the previous one. loadTask treats an empty
 * download_url as no record and returns null. That is how clearUrl makes the stored task disappear
 * for DownloadTask and DownloadManager2. Writes use commit, so they are finished when the call
 * returns.
 */
package com.garnorio.ccpay.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnorio.ccpay.sdk.CCPaySdk;

/**
 * 下载信息的存储器
 */
public class DownloadPrefs {
	
	/**
	 * 数据中缓存的下载链接为空
	 */
	public static void clearUrl() {
		// Only the URL is blanked; the other keys stay, but loadTask stops reading them.
		getSharedPreferences().edit()
				.putString("download_url", "").commit();
    }
	
	/**
	 * 已经获取到的下载任务
	 */
	public static void setStatePaused() {
		// Writes state 4 (paused) whether or not a record with a URL exists.
		getSharedPreferences().edit().putInt("state", 4)
				.commit();
	}

	/**
	 * 获取存储下载的信息
	 * 
	 * @return
	 */
	public static DownloadInfo loadTask() {
		SharedPreferences sp = getSharedPreferences();
		DownloadInfo info = new DownloadInfo();
		// With an empty URL, no other key is read and null is returned.
		info.downloadUrl = sp.getString("download_url", "");

		if (!TextUtils.isEmpty(info.downloadUrl)) {
			info.id = sp.getInt("id", 0);
			info.iconUrl = sp.getString("icon_url", "");
			info.packageName = sp.getString("package_name", "");
			info.apkName = sp.getString("apk_name", "");
			info.destinationPath = sp.getString("destination_path", "");
			// Missing keys fall back to 1 for the byte counts, 0 for the state and the current
			// time for the two timestamps.
			info.currentBytes = sp.getInt("current_bytes", 1);
			info.totalBytes = sp.getInt("total_bytes", 1);
			info.state = sp.getInt("state", 0);
			// Timestamps are kept as int keys; DownloadTask stores them as seconds since the
			// epoch.
			info.startTime = sp.getInt("start_time",
					(int) System.currentTimeMillis());
			info.completedTime = sp.getInt("completed_time",
					(int) System.currentTimeMillis());
			info.downloadFrom = sp.getString("download_from", "");
		} else {
			info = null;
		}

		return info;
	}

	/**
	 * 保存新的下载信息
	 * 
	 * @param info
	 */
	public static void saveTask(DownloadInfo info) {
		SharedPreferences sp = getSharedPreferences();
		// A record with an empty or null URL is not written, so it cannot replace the stored task.
		if (!TextUtils.isEmpty(info.downloadUrl)) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("id", info.id);
			editor.putString("download_url", info.downloadUrl);
			editor.putString("icon_url", info.iconUrl);
			editor.putString("package_name", info.packageName);
			editor.putString("apk_name", info.apkName);
			editor.putString("destination_path", info.destinationPath);
			editor.putInt("current_bytes", info.currentBytes);
			editor.putInt("total_bytes", info.totalBytes);
			editor.putInt("state", info.state);
			editor.putInt("start_time", (int) info.startTime);
			editor.putInt("completed_time", (int) info.completedTime);
			editor.putString("download_from", info.downloadFrom);
			// commit writes synchronously, so a loadTask right after sees these values.
			editor.commit();
		}
	}

	/**
	 * 获取sharedPrefrence
	 * 
	 * @return
	 */
	public static final SharedPreferences getSharedPreferences() {
		// 下载信息保存在名为 a 的文件中
		return CCPaySdk
				.getInstance()
				.getApplication()
				.getSharedPreferences("a",
						Context.MODE_PRIVATE);
	}

	/**
	 * 获取当前任务
	 * 
	 * @return
	 */
	public static DownloadInfo getTask() {
		// Each call builds a new DownloadInfo, so changes to the returned object persist only
		// after saveTask.
		return loadTask();
	}
}
