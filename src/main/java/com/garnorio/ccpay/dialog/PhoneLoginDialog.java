/*
 * Shows a phone-number form with phone, SMS code and password, and submits it through
 * RegisterPhoneRequest. The caller-set title, phone and notice flag are read in initViews, so they
 * must be set before the views are built; a preset phone is normalized, filled in and locked. A
 * successful request saves the credentials and, when a listener is set, passes the returned
 * SdkUser to it and dismisses. Start, finish and cancel are also reported to PhoneLoginListener.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.http.request.RegisterPhoneRequest;
import com.garnorio.ccpay.utils.EditTextUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.utils.UrlConfig;
import com.garnorio.ccpay.utils.web.WebPageLauncher;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.view.SecurityCode;
import com.garnorio.ccpay.widget.MoreAccountLayout;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkUser;

/**
 * 手机号登录 针对未登录 或者账号已过期的情况
 *
 */
public class PhoneLoginDialog extends BaseDialog {

    /**
     * 标题
     */
    private String title;

    /**
     * 是否展示提示文字
     */
    private boolean noticeEnabled = true;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 注册接口
     */
    private RegisterPhoneRequest loginRequest;

    /**
     * Dialog的回调监听器
     */
    private PhoneLoginListener listener;

    public PhoneLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_login_phone;
    }

    @Override
    public void initViews(View rootView) {

        // As in the other dialogs, clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for
        // the inputs.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 设置标题
        TextView tvTitle = (TextView) rootView.findViewById(R.id.lion_dlg_title);
        // The title is applied even when null, which TextView shows as empty text.
        tvTitle.setText(title);

        // 提示文字
        TextView tvNotice = (TextView) rootView.findViewById(R.id.lion_dlg_login_phone_notice);
        // The notice is hidden only when notices are disabled and no phone was preset. For
        // example, setNoticeEnabled(false) with no phone hides it, while setNoticeEnabled(false)
        // with a preset phone still shows it. This check uses the phone before it is normalized
        // below.
        if (!noticeEnabled && TextUtils.isEmpty(phone)) {
            tvNotice.setVisibility(View.GONE);
        } else {
            tvNotice.setVisibility(View.VISIBLE);
        }

        // 手机号
        final EditText phoneInput = (EditText) rootView.findViewById(R.id.lion_dlg_input_phone);
        // 验证码
        final EditText securityInput = (EditText) rootView.findViewById(R.id.lion_dlg_input_security);
        // 密码
        final EditText pwdInput = (EditText) rootView.findViewById(R.id.lion_dlg_edit_account_pwd);
        // 登录按钮
        TextView btnLogin = (TextView) rootView.findViewById(R.id.lion_dlg_in_game_tv);
        // 查看玩家协议
        TextView tvProtocol = (TextView) rootView.findViewById(R.id.lion_dlg_ccpay_protocol_tv);

        // 关闭Dialog按钮
        ImageView imgClose = (ImageView) rootView.findViewById(R.id.lion_dlg_close_iv);

        // 绑定密码查看按钮
        EditTextUtil.bindPasswordToggle(rootView.findViewById(R.id.lion_dlg_input_scan_pwd), pwdInput);

        // 请求验证码按钮
        SecurityCode btnGetCode = (SecurityCode) rootView.findViewById(R.id.lion_dlg_get_security);
        // Binds the SMS button to the register action and to the same phone field whose text is
        // submitted.
        btnGetCode.setSmsAction("v3.user.sendRegisterSms");
        btnGetCode.setPhoneInput(phoneInput);

        // 处理手机号
        phone = EditTextUtil.normalizePhone(phone);

        // 填入手机号
        phoneInput.setText(phone);
        // 预设了手机号时设置不能编辑模式，没有时要能输入
        if (!TextUtils.isEmpty(phone)) {
            // A preset phone locks the field, so the form is sent with that number; without one
            // the user types it.
            EditTextUtil.setNotEditable(phoneInput);
        }

        // 清空手机号
        ImageView ivClear = (ImageView) rootView.findViewById(R.id.lion_dlg_iv_clear_phone);
        EditTextUtil.bindClearButton(ivClear, phoneInput);
        EditTextUtil.bindClearButtonVisibility(ivClear, phoneInput);
        // 设置输入完成监听器
        EditTextUtil.setInputDoneListener(phoneInput);
        // 设置输入完成监听器
        EditTextUtil.setInputDoneListener(securityInput);
        // 设置输入完成监听器
        EditTextUtil.setInputDoneListener(pwdInput);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order phone, code, password and stop at the first failure,
                // sending nothing.
                boolean canLogin = EditTextUtil.checkPhone(phoneInput);
                canLogin = canLogin && EditTextUtil.checkSecurityCode(securityInput);
                canLogin = canLogin && EditTextUtil.checkPassword(pwdInput);
                if (canLogin) {
                    // This local phone shadows the field and holds what the input shows at click
                    // time.
                    String phone = EditTextUtil.getText(phoneInput);
                    String securityCode = EditTextUtil.getText(securityInput);
                    String password = EditTextUtil.getText(pwdInput);
                    loginByPhone(phone, securityCode, password);
                }
            }
        });
        // 查看玩家协议
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebPageLauncher.openWebPage(mContext, getContext().getString(R.string.lion_text_user_service_agreement), UrlConfig.USER_AGREEMENT_URL);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon reuses onBackPressed, so it reports onLoginCancel like the back
                // key.
                onBackPressed();
            }
        });
    }

    /**
     * onLoginCancel comes first; for a cancelable dialog, super then cancels, which runs dismiss
     * and reports onLoginFinish.
     */
    @Override
    public void onBackPressed() {
        // 返回
        if (listener != null) {
            listener.onLoginCancel();
        }
        super.onBackPressed();
    }

    /**
     * 是否展示提示文字
     *
     * @param enabled 是否展示
     */
    public void setNoticeEnabled(boolean enabled) {
        noticeEnabled = enabled;
    }

    /**
     * 用手机号的方式
     *
     * @param phone 手机号
     * @param securityCode   验证码
     * @param pwd   密码
     */
    private void loginByPhone(String phone, String securityCode, String pwd) {
        // The request is kept in loginRequest until onFinish clears it. Its callbacks check
        // listener for null because dismiss may already have dropped it.
        loginRequest = new RegisterPhoneRequest(mContext, phone, securityCode, pwd, new EmptyHttpCallback() {

            @Override
            public void onStart() {
                super.onStart();
                if (listener != null) {
                    listener.onLoginStart();
                }
            }

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // 类型强转
                Pair result = (Pair) object;
                // The result's second element is taken as the SdkUser; phone and password are
                // saved as a remembered account before the listener is told.
                MoreAccountLayout.saveAccount(mContext, phone, pwd);
                // 提示用户注册成功
                ToastUtil.showToast(mContext, mContext.getString(R.string.lion_toast_register_success));
                // Dismissal happens only when a listener is set, so without one the dialog stays
                // open after success.
                if (listener != null) {
                    listener.onLoginSuccess((SdkUser) result.second);
                    dismiss();

                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // The server message is shown and the dialog stays open for another attempt.
                ToastUtil.showToast(mContext, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null) {
                    listener.onLoginFinish();
                }
                loginRequest = null;
            }
        });
        loginRequest.execute();
    }

    /**
     * 设置首选手机号
     *
     * @param phone 手机号
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置Dialog监听器
     *
     * @param listener 监听器
     */
    public void setListener(PhoneLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The listener hears onLoginFinish here and is then cleared, so a request onFinish
        // arriving afterwards reports nothing more.
        super.dismiss();
        if (listener != null) {
            listener.onLoginFinish();
        }
        listener = null;
    }

    /**
     * 登录过程的监听器
     */
    public interface PhoneLoginListener extends SdkLoginListener {

        /**
         * 开始登录时候回调
         */
        void onLoginStart();

        /**
         * 登录完成时候回调
         */
        void onLoginFinish();
    }
}
