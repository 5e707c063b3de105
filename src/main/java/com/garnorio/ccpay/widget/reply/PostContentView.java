/*
 * Text view for post and reply bodies with two setters: one shows spanned text whose clickable
 * spans answer taps, the other shows plain text in full or cut to a line count.
 */
package com.garnorio.ccpay.widget.reply;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 帖子/回复的正文
 */
public class PostContentView extends TextView {

	public PostContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 带可点链接（ContentLinkSpan）的内容
	 */
	public void setContent(CharSequence content) {
		setText(content);
		// Clickable spans receive taps only once LinkMovementMethod is installed; without it links
		// would show but do nothing.
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * @param showAll  true 显示全文，false 最多显示 maxLines 行，超出以省略号结尾
	 */
	public void setContent(String content, boolean showAll, int maxLines) {
		setText(content);
		// Integer.MAX_VALUE lifts the cap; e.g. showAll false with maxLines 3 shows three lines
		// ending in an ellipsis when the text runs longer.
		setMaxLines(showAll ? Integer.MAX_VALUE : maxLines);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
