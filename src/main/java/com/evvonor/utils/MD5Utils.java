/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.evvonor.utils;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5Utils {

	/**
	 * @return 32位小写十六进制摘要
	 */
	public static String MD5(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops a negative byte from being sign-extended, so byte -1
				// becomes "ff" and not "ffffffff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked exceptions from the digest or the encoding come out unchecked, so callers
			// need no try block.
			throw new RuntimeException(e);
		}
	}
}
