package com.garnorio.ccpay.utils.callback;

/**
 * 回复输入栏的回调
 */
public interface OnReplyCommentAction extends OnCommentAddedAction {

	/** 被回复用户名字的链接 */
	ContentLinkSpan getReplyUserSpan();

	/** 是否在回复某个用户 */
	boolean isReplyToUser();
}
