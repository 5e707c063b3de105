/*
 * Non-cancelable dialog that shows a fixed message with a progress view, updated from outside
 * through setProgress.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.view.PostProgressView;
import com.garnorio.pay.sdk.community.R;

public class PostDialog extends BaseDialog {
	private PostProgressView progressView;
	private String content;

	public PostDialog(Context context, String content) {
		super(context);
		setCancelable(false);
		this.content = content;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lion_dlg_post;
	}

	@Override
	protected void initViews(View view) {
		TextView txtContent = (TextView) view.findViewById(R.id.lion_dlg_post_content);
		txtContent.setText(content);
		progressView = (PostProgressView) view.findViewById(R.id.lion_dlg_post_progress);
	}
	
	/**
	 * Calls made before initViews has found the progress view are ignored.
	 */
	public void setProgress(int progress) {
		if(progressView != null) {
			progressView.setProgress(progress);
		}
	}

}
