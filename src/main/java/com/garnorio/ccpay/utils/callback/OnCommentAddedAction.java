package com.garnorio.ccpay.utils.callback;

import com.garnorio.ccpay.model.Comment;
import com.garnorio.ccpay.model.CommentReply;

/**
 * 评论或回复发表完成：新评论时 reply 为 null，回复评论时 comment 为 null
 */
public interface OnCommentAddedAction {

	/**
	 * Callers tell a new comment from a reply by which argument is null.
	 */
	void onCommentAdded(Comment comment, CommentReply reply);
}
