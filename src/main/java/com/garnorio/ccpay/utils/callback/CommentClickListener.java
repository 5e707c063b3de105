/*
 * Carries a click on a comment or a user name to the listener as three strings.
 */
package com.garnorio.ccpay.utils.callback;

/**
 * 评论点击：评论ID、被点的用户ID和用户名（楼层头部转交时用户ID为 "-1"，表示回复评论本身）
 */
public interface CommentClickListener {

	void onCommentClick(String commentId, String userId, String userName);
}
