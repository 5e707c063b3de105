/*
 * Shows a promotional notice either as an image or, when the notice has no image, as its summary
 * text, with two buttons whose labels and navigation depend on notice.showRecharge. setInfo must
 * be called before the dialog is first shown, because the onCreate in BaseDialog calls initViews,
 * which reads notice without a null check. Each click handler reads notice when it is clicked and
 * then calls dismiss, which clears the field.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.utils.ImageLoaderUtil;
import com.garnorio.ccpay.utils.LogUtils;
import com.garnorio.ccpay.utils.navigator.RechargeNavigator;
import com.garnorio.ccpay.utils.navigator.ServiceNavigator;
import com.garnorio.ccpay.model.Notice;
import com.garnorio.pay.sdk.lion.R;

/**
 * 活動彈框
 *
 */

public class ActivityDialog extends BaseDialog {

    /**
     * Set by setInfo and cleared by dismiss, so it is non-null only between those two calls.
     */
    private Notice notice;

    public ActivityDialog(Context context) {
        super(context);

    }

    public void setInfo(Notice notice) {
        this.notice = notice;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.lion_dlg_activity;
    }

    @Override
    protected void initViews(View rootView) {
        TextView tvContent = (TextView) rootView.findViewById(R.id.lion_dlg_activity_content);
        ImageView ivImg = (ImageView) rootView.findViewById(R.id.lion_dlg_activity_img);
        // Exactly one of the two views is made visible: a null or empty activityImage selects the
        // summary text, and any other value loads the image.
        if (TextUtils.isEmpty(notice.activityImage)) {
            tvContent.setText(notice.summary);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            ImageLoaderUtil.displayImage(notice.activityImage, ivImg, ImageLoaderUtil.getDisplayOptions());
            ivImg.setVisibility(View.VISIBLE);
        }

        TextView tvSure = (TextView) rootView.findViewById(R.id.lion_dlg_sure);
        if (notice.showRecharge) {
            tvSure.setText(R.string.lion_dlg_activity_1);
        } else {
            tvSure.setText(R.string.lion_dlg_activity_2);
        }
        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.debug("mContext:" + mContext);
                // When showRecharge is true the sure button opens the service page; otherwise it
                // starts the recharge flow with the notice title and link.
                if (notice.showRecharge) {
                    ServiceNavigator.open(mContext);
                } else {
                    RechargeNavigator.start(mContext, notice.title, notice.detailLink, notice.detailLink);
                }
                // dismiss must stay after the navigation call, because it sets notice to null and
                // a later read of notice in this handler would fail.
                dismiss();

            }
        });


        TextView tvClose = (TextView) rootView.findViewById(R.id.lion_dlg_close);
        if (notice.showRecharge) {
            tvClose.setText(R.string.lion_dlg_activity_3);
        } else {
            tvClose.setText(R.string.lion_dlg_activity_4);
        }
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With showRecharge false the close button only dismisses.
                if (notice.showRecharge) {
                    RechargeNavigator.start(mContext, notice.title, notice.detailLink, notice.detailLink);
                }
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after the base dismiss so the notice is not held once the dialog has closed.
        notice = null;
    }
}
