/*
 * Reply input that inserts emoji text at the cursor and holds the current reply target, switching
 * its hint between the XML default and a "reply to" string naming the user. ReplySendView reads
 * the three target fields directly and clears them after a send.
 */
package com.garnorio.ccpay.widget.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garnorio.pay.sdk.community.R;

/**
 * 回复输入框：在光标处插入表情文字；记住回复的对象（评论ID、用户ID（"-1" 为回复评论本身）、用户名）
 */
public class ReplyContentEditText extends EditText {

	/**
	 * Package-private so ReplySendView in the same package can read them; a non-null commentId
	 * there makes the text go out as a reply.
	 */
	String commentId;
	String userId;
	String userName;
	private CharSequence defaultHint;

	public ReplyContentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Saved once so setReplyTarget can put the original hint back when the target is cleared.
		defaultHint = getHint();
	}

	public void insertEmoji(String emoji) {
		// Selection offsets can be -1 when there is no cursor; clamping puts the emoji at position
		// 0 instead of failing.
		int start = Math.max(getSelectionStart(), 0);
		int end = Math.max(getSelectionEnd(), 0);
		// Start can exceed end after a backward selection, so the range is ordered first; a
		// selected range is replaced, an empty one is a plain insert.
		getText().replace(Math.min(start, end), Math.max(start, end), emoji);
	}

	public void setReplyTarget(String commentId, String userId, String userName) {
		this.commentId = commentId;
		this.userId = userId;
		this.userName = userName;
		setHint(userName == null ? defaultHint
				: getContext().getString(R.string.lion_text_community_reply_to, userName));
	}
}
