/*
 * Dialog for binding a new phone number. The user types a number, and the SecurityCode view is
 * wired to that input for requesting a code. On confirm, the number and then the code are checked,
 * and the trimmed pair is passed to the PairChangeListener. dismiss clears the listener so a
 * closed dialog reports nothing.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.ccpay.utils.EditTextUtil;
import com.garnorio.ccpay.utils.KeyboardUtil;
import com.garnorio.ccpay.listener.PairChangeListener;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.view.SecurityCode;

/**
 * 更换绑定手机号使用的dialog
 */
public class PhoneTwoDialog extends BaseDialog {

    /** 通知修改成功 */
    private PairChangeListener listener;

    /**
     * Not chainable; the listener is cleared again by dismiss.
     */
    public void setListener(PairChangeListener listener) {
        this.listener = listener;
    }

    public PhoneTwoDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_update_phone_two;
    }

    @Override
    public void initViews(View v) {
        // Lets the phone and code inputs receive the soft keyboard inside the dialog window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // These lookups go through the dialog rather than v, so the views must already be part of
        // the dialog's content when initViews runs.
        final EditText phoneNumView = (EditText) findViewById(R.id.lion_dlg_input_phone);
        final EditText securityCodeInput = (EditText) findViewById(R.id.lion_dlg_input_security);
        final TextView sureBind = (TextView) findViewById(R.id.lion_dlg_tv_sure_bind);

        SecurityCode securityCode = (SecurityCode) findViewById(R.id.lion_dlg_get_security);
        // Here SecurityCode reads the editable input, so the code is requested for whatever number
        // the user has typed, using a different action name from PhoneDialog.
        securityCode.setPhoneInput(phoneNumView).setSmsAction("v3.user.sendUpdatePhoneSms");
        EditTextUtil.applyTextStyle(phoneNumView);
        EditTextUtil.applyTextStyle(securityCodeInput);

        // 让光标后移
        Selection.setSelection(phoneNumView.getEditableText(), phoneNumView.length());

        sureBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The phone is validated before the code; on the first failure only that field is
                // made focusable and the listener is not called.
                if (!EditTextUtil.checkPhone(phoneNumView)) {
                    phoneNumView.setFocusable(true);
                    phoneNumView.setFocusableInTouchMode(true);
                } else if (!EditTextUtil.checkSecurityCode(securityCodeInput)) {
                    securityCodeInput.setFocusable(true);
                    securityCodeInput.setFocusableInTouchMode(true);
                } else {
                    // Both values are trimmed before being passed on, so surrounding spaces never
                    // reach the listener.
                    String phone = phoneNumView.getText().toString().trim();
                    String code = securityCodeInput.getText().toString().trim();
                    KeyboardUtil.hideSoftInput(mContext, securityCodeInput);
                    if (listener != null) {
                        listener.onChange(phone, code);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // The listener is dropped after super.dismiss, so later clicks on this instance report
        // nothing.
        super.dismiss();
        if (listener != null) {
            listener = null;
        }
    }
}
