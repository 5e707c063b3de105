/*
 * Shows one text message with one button. If a sure listener was set, the button calls only that
 * listener and leaves closing to it; with no listener the button dismisses the dialog. setContent
 * and setSureListener return the dialog for chaining and should run before it is shown.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.sdk.R;

/**
 * 提示信息弹框
 *
 */

public class NoticeDialog extends BaseDialog {
    private String content;
    private View.OnClickListener sureListener;

    public NoticeDialog(Context context) {
        super(context);
    }

    /**
     * 设置内容
     */
    public NoticeDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public NoticeDialog setSureListener(View.OnClickListener listener) {
        this.sureListener = listener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_notice_ccpay_account;
    }

    @Override
    public void initViews(View rootView) {
        TextView tvContent = (TextView) rootView.findViewById(R.id.lion_dlg_notice_ccpay_account_content);
        // Content is read once here, so later setContent calls do not change a dialog that is
        // already shown.
        tvContent.setText(content);

        TextView btnSure = (TextView) rootView.findViewById(R.id.lion_dlg_notice_ccpay_account_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onClick(v);
                } else {
                    // Qualified because inside the anonymous listener a bare this would refer to
                    // the listener.
                    NoticeDialog.this.dismiss();
                }
            }
        });
    }
}
