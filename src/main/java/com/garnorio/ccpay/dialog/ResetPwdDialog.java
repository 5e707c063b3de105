/*
 * Second step of password recovery: takes the phone and verified SMS code from the first step,
 * asks for the new password twice and sends them with ChangePasswordRequest. On success it shows a
 * toast and calls ResetPwdListener.onPasswordChanged without dismissing itself; failures show the
 * server message. The back key and the back arrow report onCancel, and dismiss drops the listener.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.utils.EditTextUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.request.ChangePasswordRequest;
import com.garnorio.ccpay.sdk.R;

/**
 * 重新设置密码dialog 第二步
 */
public class ResetPwdDialog extends BaseDialog {

    /**
     * 回调
     */
    private ResetPwdListener listener;

    /**
     * 验证通过后的验证码
     */
    private String securityCode;

    /**
     * 注册时的手机号
     */
    private String phone;

    /**
     * Phone and code are kept unchanged and sent as they are with the new password; tapping
     * outside cannot close this step.
     */
    public ResetPwdDialog(Context context, String phone, String securityCode, ResetPwdListener listener) {
        super(context);
        this.phone = phone;
        this.listener = listener;
        this.securityCode = securityCode;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_login_forgot_pwd_2;
    }

    /**
     * onCancel is reported before super may cancel and dismiss, which clears the listener.
     */
    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onCancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void initViews(View rootView) {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Both password rows include the same inner ids, so each field and clear icon is looked up
        // inside its own row container. A direct findViewById would find the same first view both
        // times.
        final EditText pwdFirst = (EditText) findViewById(R.id.lion_dlg_pwd_input_one_layout).findViewById(R.id.lion_dlg_edit_account_pwd);
        final EditText pwdAgain = (EditText) findViewById(R.id.lion_dlg_pwd_input_again_layout).findViewById(R.id.lion_dlg_edit_account_pwd);
        TextView commit = (TextView) findViewById(R.id.lion_dlg_tv_forget_pwd_commit);
        ImageView ivBack = (ImageView) findViewById(R.id.lion_dlg_iv_back);

        ImageView ivClear1 = (ImageView) findViewById(R.id.lion_dlg_pwd_input_one_layout).findViewById(R.id.lion_dlg_iv_clear_pwd);
        ImageView ivClear2 = (ImageView) findViewById(R.id.lion_dlg_pwd_input_again_layout).findViewById(R.id.lion_dlg_iv_clear_pwd);

        // The second row overrides the shared hint so it reads as the confirmation field.
        pwdAgain.setHint(R.string.lion_hint_pwd_second);

        // 初始化密码输入框的清除按钮
        EditTextUtil.bindClearButton(ivClear1, pwdFirst);
        EditTextUtil.bindClearButtonVisibility(ivClear1, pwdFirst);
        EditTextUtil.bindClearButton(ivClear2, pwdAgain);
        EditTextUtil.bindClearButtonVisibility(ivClear2, pwdAgain);

        // 初始化密码输入框
        EditTextUtil.setupPasswordInput(pwdFirst, Color.BLACK);
        // 初始化密码输入框
        EditTextUtil.setupPasswordInput(pwdAgain, Color.BLACK);

        // Only the first password goes through checkPassword; the second is accepted when it
        // equals the first, so it meets the same rules. For example, if 'abc123' passes the check,
        // 'abc123' and 'abc124' show the mismatch toast and send nothing, while 'abc123' twice
        // sends the reset.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改密码
                // 判断密码格式
                boolean canSubmit = EditTextUtil.checkPassword(pwdFirst);
                if (canSubmit) {
                    String pwd1 = EditTextUtil.getText(pwdFirst);
                    String pwd2 = EditTextUtil.getText(pwdAgain);
                    // 判断两次密码是否相同
                    if (!pwd1.equals(pwd2)) {
                        // 两次密码不一致
                        ToastUtil.showError(mContext, mContext.getString(R.string.lion_toast_match_pwd_fail));
                        return;
                    } else {
                        // 重设密码请求
                        resetPassword(phone, securityCode, pwd1);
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
     * 重设密码
     *
     * @param phone        手机号
     * @param securityCode 验证码
     * @param password     密码
     */
    private void resetPassword(String phone, String securityCode, String password) {

        // The callback overrides only success and failure, so no start or finish events are
        // reported for this request.
        ChangePasswordRequest request = new ChangePasswordRequest(mContext, phone, securityCode, password, new EmptyHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // 密码重设成功
                ToastUtil.showToast(mContext, mContext.getString(R.string.lion_toast_change_pwd_success));
                // This dialog does not close itself on success; only the listener call follows the
                // toast.
                if (listener != null) {
                    listener.onPasswordChanged();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                ToastUtil.showToast(mContext, errorMsg);
            }
        });
        request.execute();
    }

    @Override
    public void dismiss() {
        // Clearing the listener stops a later request result from calling onPasswordChanged once
        // the dialog is gone.
        super.dismiss();
        listener = null;
    }

    public interface ResetPwdListener {

        /**
         * 密码修改成功时候回调
         */
        void onPasswordChanged();

        /**
         * 点击取消时候回调
         */
        void onCancel();
    }
}
