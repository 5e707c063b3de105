/*
 * Shown when the app is exited. It loads an optional advertisement image and offers a close button
 * that only dismisses, and a confirm button that dismisses and then runs the caller's listener.
 * Both setters return the dialog for chaining and should be called before it is shown, because
 * initViews reads mOutBean once to choose the image.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.utils.ImageLoaderUtil;
import com.garnorio.ccpay.utils.SdkAppInfo;
import com.garnorio.ccpay.model.Advertisement;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 退出应用时的弹窗
 *
 */

public class ExitAppDialog extends BaseDialog {

    private View.OnClickListener confirmListener;
    /**
     * Optional; when it is null or has no imageUrl, the loader is given an empty URL.
     */
    private Advertisement mOutBean;

    public ExitAppDialog(Context context) {
        super(context);
    }

    /**
     * 设置广告数据
     */
    public ExitAppDialog setOutBean(Advertisement mOutBean) {
        this.mOutBean = mOutBean;
        return this;
    }

    /**
     * 设置点击确认按钮的事件
     */
    public ExitAppDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_exit_app;
    }

    @Override
    protected void initViews(View rootView) {
        // 加载广告图片
        final ImageView image = (ImageView) rootView.findViewById(R.id.lion_dlg_exit_app_img);
        // Stays empty unless an advertisement with a non-empty imageUrl was set.
        String imageUrl = "";
        if (mOutBean != null && !TextUtils.isEmpty(mOutBean.imageUrl)) {
            imageUrl = mOutBean.imageUrl;
        }
        // The image becomes clickable only after a load completes, so a failed or pending load
        // leaves it without a click action.
        ImageLoaderUtil.displayImage(imageUrl, image, ImageLoaderUtil.getDisplayOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (image != null) {
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mOutBean is checked again at click time. The click opens advUrl with
                            // the view's context and then closes the dialog.
                            if (mOutBean != null) {
                                SdkAppInfo.openUrl(v.getContext(), mOutBean.advUrl);
                            }
                            dismiss();
                        }
                    });
                }
            }
        });

        // 关闭按钮
        TextView tvClose = (TextView) rootView.findViewById(R.id.lion_dlg_close);
        tvClose.setText(R.string.lion_dlg_logout_game_2);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 退出游戏按钮
        TextView tvSure = (TextView) rootView.findViewById(R.id.lion_dlg_sure);
        tvSure.setText(R.string.lion_dlg_logout_game);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and the listener receives the
                // confirm button as its view.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }
}
