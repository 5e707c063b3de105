/*
 * A ProgressBar that takes the platform horizontal style as its default style attribute, so it
 * draws a bar rather than a spinner.
 */
package com.garnorio.ccpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 发表进度条（横向，0-100），setProgress 由 ProgressBar 提供
 */
public class PostProgressView extends ProgressBar {

	public PostProgressView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
