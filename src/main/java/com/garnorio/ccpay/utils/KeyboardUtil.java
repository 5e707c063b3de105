/*
 * Shows or hides the soft keyboard through the system InputMethodManager taken from the given
 * context.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyboardUtil {

	public static void hideSoftInput(Context context, View view) {
		// Hiding needs the window token of a view in the window that owns the keyboard.
		getManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(Context context, EditText editText) {
		// The field is focused first, because showSoftInput acts on the view that has focus.
		editText.requestFocus();
		getManager(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	private static InputMethodManager getManager(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
