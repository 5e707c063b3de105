/*
 * Lets the user type or edit an account name, prefilled from setAccount, and returns the trimmed
 * text through InputCallback. setAccount must be called before the dialog is shown, because
 * initViews reads account only once. The sure button reads callback at click time.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.utils.EditTextUtil;
import com.garnorio.ccpay.utils.KeyboardUtil;
import com.garnorio.pay.sdk.user.R;

/**
 * 切換賬號的弹出框
 *
 */

public class ChangeAccountDialog extends BaseDialog {
    /**
     * Prefill only; the value handed to the callback comes from the input field, not from this
     * field.
     */
    private String account;

    public interface InputCallback {
        void onInput(String account);
    }


    public ChangeAccountDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_chang_recharge_account;
    }


    public void setAccount(String account) {
        this.account = account;
    }

    private InputCallback callback;

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initViews(View rootView) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Views are looked up on the dialog rather than on rootView; this works because BaseDialog
        // sets the content before initViews runs.
        TextView tvClose = (TextView) findViewById(R.id.lion_dlg_close);
        TextView tvSure = (TextView) findViewById(R.id.lion_dlg_sure);
        ImageView ivGetList = (ImageView) findViewById(R.id.lion_dlg_iv_get_more);
        ImageView ivRemove = (ImageView) findViewById(R.id.lion_dlg_iv_clear_input);
        final EditText etInputAccount = (EditText) findViewById(R.id.lion_dlg_edit_input_account);

        // The arrow for an account list is hidden.
        ivGetList.setVisibility(View.GONE);

        EditTextUtil.bindClearButton(ivRemove, etInputAccount);
        EditTextUtil.bindClearButtonVisibility(ivRemove, etInputAccount);
        // A null or empty account leaves the field blank; otherwise the cursor goes to the end of
        // the prefilled text.
        if (!TextUtils.isEmpty(account)) {
            etInputAccount.setText(account);
            etInputAccount.setSelection(etInputAccount.length(), etInputAccount.length());
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so surrounding spaces are dropped and an entry of only spaces is passed
                // on as an empty string.
                String account = etInputAccount.getText().toString().trim();
                KeyboardUtil.hideSoftInput(mContext, etInputAccount);
                // The dialog closes only when a callback is set; without one, the click just hides
                // the keyboard.
                if (callback != null) {
                    callback.onInput(account);
                    dismiss();
                }
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
