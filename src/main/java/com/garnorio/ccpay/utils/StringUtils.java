package com.garnorio.ccpay.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * JSON 里的 null（optString 得到 "null"）和缺失值统一为 ""
	 */
	public static String normalize(String value) {
		// A value that is literally the text null also becomes "".
		if (value == null || "null".equals(value)) {
			return "";
		}
		return value;
	}
}
