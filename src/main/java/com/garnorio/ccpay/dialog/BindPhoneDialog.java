/*
 * Collects a phone number and an SMS security code for binding a phone, and hands both to a
 * PairSubmitListener once they pass the EditTextUtil checks. The dialog cannot be cancelled by
 * back or an outside touch, and submitting does not close it, so the listener's owner decides when
 * to dismiss. dismiss drops the listener.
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
import com.garnorio.ccpay.listener.PairSubmitListener;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.view.SecurityCode;

/**
 * 绑定手机的弹窗
 *
 */

public class BindPhoneDialog extends BaseDialog {

    private PairSubmitListener listener;

    public BindPhoneDialog(Context context) {
        super(context);
        // Back presses and outside touches are ignored, so only the close button or the caller can
        // dismiss.
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_bind_phone;
    }

    public void setListener(PairSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews(View v) {
        // AlertDialog sets this flag for custom content, which keeps the soft keyboard from
        // showing for the input fields; clearing it lets the keyboard appear.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tvSure = (TextView) v.findViewById(R.id.lion_dlg_sure);
        tvSure.setText(mContext.getString(R.string.lion_dlg_bind));

        final EditText etPhone = (EditText) v.findViewById(R.id.lion_dlg_input_phone);
        final EditText etSecurity = (EditText) v.findViewById(R.id.lion_dlg_input_security);

        SecurityCode securityCode = (SecurityCode) v.findViewById(R.id.lion_dlg_get_security);
        // Ties the code-request view to the phone field and to the SMS action it sends.
        securityCode.setPhoneInput(etPhone).setSmsAction("v3.user.sendUpdatePhoneSms");

        EditTextUtil.applyTextStyle(etPhone);
        EditTextUtil.applyTextStyle(etSecurity);

        // Places the cursor at the end of any existing phone text.
        Selection.setSelection(etPhone.getEditableText(), etPhone.length());

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone text is read before validation but is passed on only when both checks
                // succeed.
                String phone = EditTextUtil.getText(etPhone);
                if (!EditTextUtil.checkPhone(etPhone)) {
                    etPhone.setFocusable(true);
                    etPhone.setFocusableInTouchMode(true);
                } else if (!EditTextUtil.checkSecurityCode(etSecurity)) {
                    etPhone.setFocusable(true);
                    etPhone.setFocusableInTouchMode(true);
                } else {
                    String security = EditTextUtil.getText(etSecurity);
                    // The keyboard is hidden before the listener runs; the dialog itself stays
                    // open.
                    KeyboardUtil.hideSoftInput(mContext, etPhone);
                    if (listener != null) {
                        listener.onSubmit(phone, security);
                    }
                }
            }
        });
        View imgClose = v.findViewById(R.id.lion_dlg_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After this, a later submit from this instance reaches no listener.
        if (listener != null) {
            this.listener = null;
        }

    }
}
