/*
 * Requests an SMS code for the phone number in the bound view and then counts down on the button
 * itself. onClick validates the number, disables the button and sends SmsCodeRequest. On success
 * it starts countDown; on failure it re-enables the button. onClick reads the bound view, so
 * setPhoneInput comes first.
 */
package com.garnorio.ccpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.request.SmsCodeRequest;
import com.garnorio.ccpay.utils.EditTextUtil;
import com.garnorio.ccpay.utils.ToastUtil;

/**
 * 获取验证码按钮：向绑定的输入框中的手机号发送短信验证码，发送成功后倒计时 60 秒才能再次获取
 */
public class SecurityCode extends TextView implements View.OnClickListener {

	private TextView phoneInput;
	private String smsAction;
	private int remaining;

	private final Runnable countDown = new Runnable() {
		@Override
		public void run() {
			// The count is decremented before it is checked, so from 61 the first run shows 60.
			// The button re-enables on the run that reaches 0, and each tick in between is posted
			// one second later on this view.
			if (--remaining > 0) {
				setText(getContext().getString(R.string.lion_text_remaining_second, remaining));
				postDelayed(this, 1000);
			} else {
				setText(R.string.lion_dlg_get_security_code);
				setEnabled(true);
			}
		}
	};

	public SecurityCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * 绑定手机号所在的输入框（或显示手机号的 TextView）
	 */
	public SecurityCode setPhoneInput(TextView phoneInput) {
		this.phoneInput = phoneInput;
		return this;
	}

	/**
	 * 设置发送短信的接口名，如 "v3.user.sendRegisterSms"
	 */
	public void setSmsAction(String smsAction) {
		this.smsAction = smsAction;
	}

	@Override
	public void onClick(View v) {
		if (!EditTextUtil.checkPhone(phoneInput)) {
			return;
		}
		// Disabled before the request so repeated taps can't send another code while one is in
		// flight.
		setEnabled(false);
		new SmsCodeRequest(getContext(), smsAction, phoneInput.getText().toString().trim(), new EmptyHttpCallback() {
			@Override
			public void onSuccess(Object data) {
				ToastUtil.showToast(getContext(), getContext().getString(R.string.lion_toast_get_verification_code_success));
				// 61 rather than 60 because countDown decrements before it displays anything.
				remaining = 61;
				countDown.run();
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.showToast(getContext(), msg);
				setEnabled(true);
			}
		}).execute();
	}
}
