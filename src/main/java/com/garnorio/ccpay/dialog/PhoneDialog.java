/*
 * Dialog that asks for an SMS code for the phone number already bound. The constructor stores the
 * number and makes the dialog non-cancelable, so back presses and outside touches do not close it.
 * initViews shows the number, wires a SecurityCode view to that displayed number, and the confirm
 * button passes the entered code to the listener once EditTextUtil accepts it. Besides confirming,
 * the close button dismisses, which also drops the listener.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.ccpay.utils.EditTextUtil;
import com.garnorio.ccpay.utils.KeyboardUtil;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.view.SecurityCode;

public class PhoneDialog extends BaseDialog {

    /** 已经绑定的手机号 */
    private String phoneNumber;
    /** 通知 */
    private PhoneListener listener;

    public void setListener(PhoneListener listener) {
        this.listener = listener;
    }

    /**
     * The number must be given here, since initViews reads this field when it builds the views.
     */
    public PhoneDialog(Context context, String phoneNumber) {
        super(context);
        this.phoneNumber = phoneNumber;

        // 必须验证
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_update_phone;
    }

    @Override
    public void initViews(View v) {
        // Lets the code input receive the soft keyboard inside the dialog window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ((TextView) findViewById(R.id.lion_dlg_tv_phone_notice)).setText(R.string.lion_dlg_bind_phone_notice_1);

        // 电话号码
        TextView phoneNumView = (TextView) v.findViewById(R.id.lion_dlg_tv_bind_phonenum);
        // A null or empty number leaves the layout's own text in place.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumView.setText(phoneNumber);
        }

        // 验证码
        final EditText securityCodeInput = (EditText) v.findViewById(R.id.lion_dlg_input_security);
        SecurityCode securityCode = (SecurityCode) v.findViewById(R.id.lion_dlg_get_security);
        // The SecurityCode view is given the TextView showing the bound number, not an editable
        // field, together with this action name, so the code request is tied to the existing
        // number.
        securityCode.setPhoneInput(phoneNumView).setSmsAction("v3.user.sendSmsToCurrentPhone");
        EditTextUtil.applyTextStyle(securityCodeInput);
        
        // 确认
        TextView sure = (TextView) v.findViewById(R.id.lion_dlg_sure);
        sure.setText(R.string.lion_dlg_bind_phone_notice_2);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // If the code is rejected, the input is only made focusable and the listener is
                // not called.
                if (!EditTextUtil.checkSecurityCode(securityCodeInput)) {
                    securityCodeInput.setFocusable(true);
                    securityCodeInput.setFocusableInTouchMode(true);
                } else {
                    // The code is passed as typed, without trimming, unlike PhoneTwoDialog, which
                    // trims it.
                    String security = securityCodeInput.getText().toString();
                    KeyboardUtil.hideSoftInput(mContext, securityCodeInput);
                    if (listener != null) {
                        listener.onCodeConfirmed(security);
                    }
                }
            }
        });

        // 关闭
        v.findViewById(R.id.lion_dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Clearing after super.dismiss stops a dismissed dialog from reporting a code.
        super.dismiss();
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Receives the untrimmed code text after checkSecurityCode has accepted it.
     */
    public interface PhoneListener {
        /** 验证码输入完毕 */
        public void onCodeConfirmed(String security);
    }
}
