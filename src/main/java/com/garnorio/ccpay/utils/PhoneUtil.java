/*
 * Reads the line number and subscriber id from TelephonyManager. A null value or a missing
 * permission (SecurityException) becomes an empty string instead of an error.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机号和 SIM 卡信息，读不到（无卡、无权限）时为 ""
 */
public class PhoneUtil {

	/**
	 * Holds only phoneId, which starts as "" and changes only when a subscriber id is actually
	 * read.
	 */
	public static class PhoneInfo {
		/**
		 * SIM 卡的用户识别码（IMSI）
		 */
		public String phoneId = "";
	}

	public static String getPhoneNumber(Context context) {
		try {
			String number = getManager(context).getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static PhoneInfo getPhoneInfo(Context context) {
		PhoneInfo info = new PhoneInfo();
		try {
			// If this throws SecurityException, the exception is swallowed and phoneId keeps its
			// "".
			String id = getManager(context).getSubscriberId();
			if (id != null) {
				info.phoneId = id;
			}
		} catch (SecurityException e) {
		}
		return info;
	}

	private static TelephonyManager getManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
