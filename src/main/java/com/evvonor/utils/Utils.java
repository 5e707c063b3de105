/*
 * Reads values from this app's manifest meta-data and turns an FRolerInfo into a JSON string.
 */
package com.evvonor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evvonor.bean.FRolerInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取meta-data，角色信息转json
 */
public class Utils {

	/**
	 * Returns the application's meta-data Bundle, or an empty Bundle if this package cannot be
	 * found.
	 */
	private static Bundle metaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	/** 数字型的meta-data，没有时为0 */
	public static int getIntMetaData(Context context, String name) {
		// Bundle.getInt returns 0 when the key is missing or holds another type, so a real 0 and
		// an absent value look the same.
		return metaData(context).getInt(name);
	}

	public static String getStrMetaData(Context context, String name) {
		// Returns null when the key is missing or its value is not a string.
		return metaData(context).getString(name);
	}

	/** 角色信息的json字符串 */
	public static String getRoleInfo(FRolerInfo role) {
		try {
			// JSONObject.put with a null value removes the key, so unset role fields are left out
			// and not written as null.
			return new JSONObject()
					.put("server_id", role.getServerId())
					.put("server_name", role.getServerName())
					.put("role_id", role.getRoleId())
					.put("role_name", role.getRoleName())
					.put("role_level", role.getRoleLevel())
					.put("role_balance", role.getRoleBalance())
					.put("vip_level", role.getVipLevel())
					.put("party_name", role.getPartyName())
					.toString();
		} catch (JSONException e) {
			// The string keys here are never null, so this path returns "" only if org.json
			// rejects a value.
			return "";
		}
	}
}
