/*
 * First step of password recovery: the user confirms a phone number, requests a reset SMS code and
 * enters it. The Next button only validates both fields and hands the phone and code to
 * ForgotPwdListener.onForgotNext; it neither sends a request nor closes the dialog. The back arrow
 * and back key report onCancel, and dismiss drops the listener.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.utils.EditTextUtil;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.view.SecurityCode;

/**
 * 忘记密码第一步 填写注册手机号 和验证码
 */
public class ForgotPwdDialog extends BaseDialog {

    /**
     * 控件回调
     */
    private ForgotPwdListener listener;

    /**
     * 注册手机号
     */
    private String phone;

    /**
     * The phone is only stored here and is copied into the input when initViews runs. Tapping
     * outside is disabled, so only the back key or the back arrow closes this step.
     */
    public ForgotPwdDialog(Context context, String phone, ForgotPwdListener listener) {
        super(context);
        this.phone = phone;
        this.listener = listener;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_login_forgot_pwd;
    }

    @Override
    protected void initViews(View rootView) {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText phoneInput = (EditText) findViewById(R.id.lion_dlg_input_phone);
        final EditText securityCodeInput = (EditText) findViewById(R.id.lion_dlg_input_security);
        TextView next = (TextView) findViewById(R.id.lion_dlg_forget_pwd_next);
        SecurityCode securityCodeView = ((SecurityCode) findViewById(R.id.lion_dlg_get_security));
        ImageView ivBack = (ImageView) findViewById(R.id.lion_dlg_iv_back);
        // The given phone pre-fills an editable field; onForgotNext receives the field's current
        // text, not the constructor value.
        phoneInput.setText(phone);
        // 配置获取验证码按钮
        securityCodeView.setPhoneInput(phoneInput).setSmsAction("v3.user.sendResetPasswordSms");

        ImageView ivClear = (ImageView) findViewById(R.id.lion_dlg_iv_clear_phone);
        EditTextUtil.bindClearButton(ivClear, phoneInput);
        EditTextUtil.bindClearButtonVisibility(ivClear, phoneInput);
        // 设置输入完成监听器
        EditTextUtil.setInputDoneListener(phoneInput);
        // 设置输入完成监听器
        EditTextUtil.setInputDoneListener(securityCodeInput);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断必要的数据
                boolean hasNext = EditTextUtil.checkPhone(phoneInput);
                // The code is checked only when the phone passed, so one bad field stops the step
                // with no callback.
                hasNext = hasNext && EditTextUtil.checkSecurityCode(securityCodeInput);
                if (hasNext) {
                    String security = EditTextUtil.getText(securityCodeInput);
                    String phoneStr = EditTextUtil.getText(phoneInput);
                    if (listener != null) {
                        listener.onForgotNext(phoneStr, security);
                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * After dismissal, no further onForgotNext or onCancel reaches the listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        listener = null;
    }

    /**
     * onCancel is reported before super closes a cancelable dialog, because dismiss clears the
     * listener afterwards.
     */
    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onCancel();
        }
        super.onBackPressed();
    }

    public interface ForgotPwdListener {

        /**
         * 点击下一步时候回调
         *
         * @param phone        手机号
         * @param securityCode 验证码
         */
        void onForgotNext(String phone, String securityCode);

        /**
         * 点击取消时候回调
         */
        void onCancel();
    }
}
