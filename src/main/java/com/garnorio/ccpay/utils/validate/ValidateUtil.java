/*
 * Checks contact input and shows a toast on failure, returning false so the caller can stop.
 */
package com.garnorio.ccpay.utils.validate;

import android.widget.TextView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.utils.ToastUtil;

/**
 * 联系方式检查，不通过时弹出提示
 */
public class ValidateUtil {

	/**
	 * QQ 号：不以 0 开头的 5 到 11 位数字
	 */
	public static boolean isValidQq(TextView textView) {
		// The input is trimmed first, so " 12345 " passes. "01234" fails on its leading zero, and
		// "1234" fails on length.
		if (textView.getText().toString().trim().matches("[1-9]\\d{4,10}")) {
			return true;
		}
		ToastUtil.showToast(textView.getContext(), textView.getContext().getString(R.string.lion_toast_feedback_notice_2));
		return false;
	}
}
