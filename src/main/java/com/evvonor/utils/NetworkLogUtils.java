/*
 * Sends a log entry to AppConfig.URL_LOG as form fields: each map entry, plus role_info when a
 * role is given. The request is fire-and-forget through TaskUtils and the reply is discarded.
 */
package com.evvonor.utils;

import android.content.Context;

import com.evvonor.bean.FRolerInfo;
import com.evvonor.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上报行为日志（不关心返回）
 */
public class NetworkLogUtils {

	public static void logUtils(Context context, Map<String, String> map, FRolerInfo rolerInfo) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// Without a role, the role_info field is left out entirely and not sent empty.
		if (rolerInfo != null) {
			params.add(new BasicNameValuePair("role_info", Utils.getRoleInfo(rolerInfo)));
		}
		// The base TaskUtils onPostExecute only closes a dialog, and none is shown here, so any
		// result or failure is silent.
		new TaskUtils(context, AppConfig.URL_LOG, params, false, null).run();
	}
}
