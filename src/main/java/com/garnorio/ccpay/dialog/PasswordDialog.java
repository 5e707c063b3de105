/*
 * Dialog for changing a password. Three password fields each get a show/hide toggle and text style
 * from EditTextUtil. On confirm, they are checked in the order old, new, repeat, and only when all
 * pass and the new and repeat entries match are the old and new passwords handed to the listener.
 * Unlike the other dialogs here, dismiss is not overridden, so the listener stays set after
 * closing.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.garnorio.ccpay.utils.EditTextUtil;
import com.garnorio.ccpay.utils.KeyboardUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.sdk.R;

/**
 * 修改密码的对话框
 */
public class PasswordDialog extends BaseDialog{

    /** 通知修改成功 */
    private PasswordListener listener;

    /**
     * Returns this so it can be chained after the constructor.
     */
    public PasswordDialog setListener(PasswordListener listener) {
        this.listener = listener;
        return this;
    }

    public PasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_update_password;
    }

    @Override
    public void initViews(View v) {
        // Lets the password fields receive the soft keyboard inside the dialog window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 旧密码
        final EditText old_pwd = (EditText) v.findViewById(R.id.lion_dlg_input_old_pwd);
        View old_pwd_toggle = v.findViewById(R.id.lion_dlg_input_scan_old_pwd);
        EditTextUtil.bindPasswordToggle(old_pwd_toggle, old_pwd);
        EditTextUtil.applyTextStyle(old_pwd);
        
        // 新密码
        final EditText new_pwd = (EditText) v.findViewById(R.id.lion_dlg_input_new_pwd);
        ImageView new_pwd_toggle = (ImageView) v.findViewById(R.id.lion_dlg_input_scan_new_pwd);
        EditTextUtil.bindPasswordToggle(new_pwd_toggle, new_pwd);
        EditTextUtil.applyTextStyle(new_pwd);

        // 再次确认密码
        final EditText second_pwd = (EditText) v.findViewById(R.id.lion_dlg_input_second_pwd);
        ImageView second_pwd_toggle = (ImageView) v.findViewById(R.id.lion_dlg_input_scan_second);
        EditTextUtil.bindPasswordToggle(second_pwd_toggle, second_pwd);
        EditTextUtil.applyTextStyle(second_pwd);

        // 确认
        v.findViewById(R.id.lion_dlg_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old password is read untrimmed, while the new and repeat entries are
                // trimmed, so leading or trailing spaces reach the listener only in the old
                // password.
                String oldPwd = old_pwd.getText().toString();
                String newPwd = new_pwd.getText().toString().trim();
                String secondPwd = second_pwd.getText().toString().trim();

                // Checking stops at the first field that EditTextUtil.checkPassword rejects, and
                // only that field is made focusable. For example, with a valid old password and an
                // invalid new one, the repeat field is never checked.
                if (!EditTextUtil.checkPassword(old_pwd)) {
                    old_pwd.setFocusable(true);
                    old_pwd.setFocusableInTouchMode(true);
                } else if (!EditTextUtil.checkPassword(new_pwd)) {
                    new_pwd.setFocusable(true);
                    new_pwd.setFocusableInTouchMode(true);
                } else if (!EditTextUtil.checkPassword(second_pwd)) {
                    second_pwd.setFocusable(true);
                    second_pwd.setFocusableInTouchMode(true);
                } else if (!newPwd.equals(secondPwd)) {
                    // The comparison uses the trimmed values, so "abc123 " and "abc123" count as
                    // matching.
                    ToastUtil.showToast(mContext, mContext.getString(R.string.lion_toast_two_password_not_unified));
                } else {
                    // On success the keyboard is hidden and the listener is called, but the dialog
                    // is not dismissed here.
                    KeyboardUtil.hideSoftInput(mContext, second_pwd);
                    if (listener != null) {
                        listener.onPasswordChanged(oldPwd, newPwd);
                    }
                }
            }
        });

        // The close button only dismisses; nothing is reported to the listener.
        v.findViewById(R.id.lion_dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Gets the old password as typed and the trimmed new password.
     */
    public interface PasswordListener {
        /** 修改密码 */
        public void onPasswordChanged(String oldPwd, String newPwd);
    }
}
