/*
 * Shows a waiting dialog with an optional message; it is not cancelable unless the three-argument
 * constructor asks for it. show and dismiss start and stop a frame animation on loadingIcon
 * whenever it holds an AnimationDrawable.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.R;

/**
 * 加载等待的Dialog
 */
public class LoadingDialog extends BaseDialog {

	private TextView messageView;
    private ImageView loadingIcon;

    private String message;

    public LoadingDialog(Context context, String message) {
        // Defaults to a dialog the user cannot cancel, including with the back key.
        this(context, message, false);
    }

    public LoadingDialog(Context context, String message, boolean isCancelable) {
		super(context);
        this.message = message;
		setCancelable(isCancelable);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lion_dlg_loading;
	}

	@Override
	protected void initViews(View rootView) {
	    messageView = (TextView) rootView.findViewById(R.id.lion_dlg_loading_content);
		// An empty or null message keeps the layout's own text.
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
	}

    @Override
    public void show() {
        // The animation starts after super.show, once the window is showing.
        super.show();
        if (loadingIcon != null) {
            Drawable drawable = loadingIcon.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable)drawable).start();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingIcon != null) {
            Drawable drawable = loadingIcon.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable)drawable).stop();
            }
            loadingIcon = null;
        }
        messageView = null;
    }
}
