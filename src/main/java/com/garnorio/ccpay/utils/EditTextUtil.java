/*
 * Static helpers for EditText and TextView. Validation matches the trimmed text against a
 * whole-string regular expression and shows a toast from a string resource when it fails. The bind
 * and setup methods attach listeners that keep a text colour, a clear button, a password toggle
 * and the IME done key in step with the input, and normalizePhone cleans up phone numbers. The
 * class keeps no state of its own; each bind method only attaches a listener to the views it is
 * given.
 */
package com.garnorio.ccpay.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.R;

/**
 * 输入框工具：输入检查（不通过时自己弹出提示）、清除按钮、密码显示切换等
 */
public class EditTextUtil {

	/**
	 * 输入框内容（去掉首尾空格）
	 */
	public static String getText(EditText editText) {
		return editText.getText().toString().trim();
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean checkPhone(TextView textView) {
		// Spaces at either end are ignored. Twelve digits fail, and so do 11 digits that do not
		// start with 1.
		return check(textView, "1\\d{10}", R.string.lion_toast_phone_length_error);
	}

	/**
	 * 验证码：4 到 6 位数字
	 */
	public static boolean checkSecurityCode(EditText editText) {
		return check(editText, "\\d{4,6}", R.string.lion_toast_verification_code_length_error);
	}

	/**
	 * 密码：6 到 16 位
	 */
	public static boolean checkPassword(EditText editText) {
		// Length is counted after trimming, so 16 characters plus one trailing space pass. Inner
		// spaces count, and '.' does not match line breaks, so multi-line input fails.
		return check(editText, ".{6,16}", R.string.lion_toast_pwd_length_error);
	}

	/**
	 * 账号：6 到 16 位
	 */
	public static boolean checkAccount(EditText editText) {
		return check(editText, ".{6,16}", R.string.lion_toast_account_length_error);
	}

	private static boolean check(TextView textView, String regex, int errorId) {
		// String.matches anchors the pattern to the whole string, so \d{4,6} rejects seven digits
		// instead of matching a prefix. The toast appears only when the check fails.
		if (textView.getText().toString().trim().matches(regex)) {
			return true;
		}
		ToastUtil.showToast(textView.getContext(), textView.getContext().getString(errorId));
		return false;
	}

	/**
	 * 设置文字颜色，出错标红后再输入时恢复
	 */
	public static void setTextColor(final EditText editText, final int color) {
		editText.setTextColor(color);
		// Each call adds another watcher, and the watcher restores this colour after every edit.
		// That undoes an error colour set directly on the field as soon as the user types.
		editText.addTextChangedListener(new SimpleWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				editText.setTextColor(color);
			}
		});
	}

	public static void applyTextStyle(EditText editText) {
		setTextColor(editText, Color.BLACK);
	}

	/**
	 * 密码输入框：隐藏输入内容
	 */
	public static void setupPasswordInput(EditText editText, int color) {
		setTextColor(editText, color);
		editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	/**
	 * 点击按钮清空输入框
	 */
	public static void bindClearButton(ImageView button, final EditText editText) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
	}

	/**
	 * 输入框有内容时才显示清除按钮
	 */
	public static void bindClearButtonVisibility(final ImageView button, EditText editText) {
		// INVISIBLE keeps the button's space in the layout, so the row does not shift when the
		// button appears.
		button.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		editText.addTextChangedListener(new SimpleWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				button.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}

	/**
	 * 点击按钮切换密码的显示与隐藏（按钮选中时显示）
	 */
	public static void bindPasswordToggle(View toggle, final EditText editText) {
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view's selected state drives the mode: selected shows plain text through
				// HideReturnsTransformationMethod, and unselected masks it.
				v.setSelected(!v.isSelected());
				editText.setTransformationMethod(v.isSelected() ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
				// Switching the transformation can move the caret, so it is put back at the end of
				// the text.
				moveCursorToEnd(editText);
			}
		});
	}

	/**
	 * 输入法点“完成”时收起软键盘
	 */
	public static void setInputDoneListener(TextView textView) {
		textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					KeyboardUtil.hideSoftInput(v.getContext(), v);
				}
				// Returning false lets the default handling of the action run as well.
				return false;
			}
		});
	}

	public static void moveCursorToEnd(EditText editText) {
		Selection.setSelection(editText.getText(), editText.length());
	}

	/**
	 * 处理手机号：去掉国家码 +86，得到 11 位号码（SIM 卡读到的号码常带国家码）
	 */
	public static String normalizePhone(String phone) {
		// All non-digits are stripped first. A leading 86 is then removed only when exactly 11
		// digits follow it, so a 13-digit string starting with 86 loses it. An 11-digit number
		// that itself starts with 86 keeps it, since only 9 digits follow. null gives "".
		return phone == null ? "" : phone.replaceAll("[^\\d]", "").replaceFirst("^86(?=\\d{11}$)", "");
	}

	/**
	 * 输入框不能再编辑
	 */
	public static void setNotEditable(EditText editText) {
		// With no KeyListener, key presses no longer change the text.
		editText.setKeyListener(null);
	}

	/**
	 * before and onTextChanged are empty here, so the anonymous watchers in this class only
	 * implement afterTextChanged, which stays abstract.
	 */
	private static abstract class SimpleWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
