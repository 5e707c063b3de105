/*
 * Styles a text range as a clickable user link with a fixed color and size and no underline. A
 * click reports the stored comment and user to the listener and tags the widget.
 */
package com.garnorio.ccpay.utils.callback;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 可点击的用户名：点击交给 CommentClickListener，并给控件打上标记，
 * 让控件自己的点击事件知道这次点击已经处理过了
 */
public class ContentLinkSpan extends ClickableSpan {

	private CommentClickListener listener;
	private String commentId;
	private String userId;
	private String userName;
	private int nameColor;
	private float textSize;
	private int highlightColor;

	public ContentLinkSpan(CommentClickListener listener, String commentId, String userId, String userName,
			int nameColor, float textSize, int highlightColor) {
		this.listener = listener;
		this.commentId = commentId;
		this.userId = userId;
		this.userName = userName;
		this.nameColor = nameColor;
		this.textSize = textSize;
		this.highlightColor = highlightColor;
	}

	@Override
	public void onClick(View widget) {
		// Applies the span's own press highlight color to the hosting TextView; other view types
		// are left as they are.
		if (widget instanceof TextView) {
			((TextView) widget).setHighlightColor(highlightColor);
		}
		if (listener != null) {
			listener.onCommentClick(commentId, userId, userName);
		}
		// The tag is set after the listener has run, and nothing in this class clears it.
		widget.setTag(Boolean.TRUE);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Replaces the link color and underline that ClickableSpan would otherwise apply, and also
		// resizes the text.
		ds.setColor(nameColor);
		ds.setTextSize(textSize);
		ds.setUnderlineText(false);
	}
}
