/*
 * Turns community navigation requests into broadcasts. Each method builds an Intent with one of
 * the four action strings, adds string, boolean or int extras, and sends it through the given
 * Context. Nothing opens unless a receiver is registered for that action.
 */
package com.garnorio.ccpay.utils.action;

import android.content.Context;
import android.content.Intent;

/**
 * 社区里要打开的其它界面（主题详情、版块、评论菜单、选图）不在 SDK 里：
 * 这里按动作名发出广播，由宿主注册接收并打开对应界面；选图结果经 PhotoChooseObserver 回来。
 */
public class CommunityActions {

	public static final String ACTION_SUBJECT_DETAIL = "com.garnorio.ccpay.community.SUBJECT_DETAIL";
	public static final String ACTION_SECTION = "com.garnorio.ccpay.community.SECTION";
	public static final String ACTION_COMMENT_DIALOG = "com.garnorio.ccpay.community.COMMENT_DIALOG";
	public static final String ACTION_CHOOSE_PHOTOS = "com.garnorio.ccpay.community.CHOOSE_PHOTOS";

	/**
	 * A receiver must read exactly the "title" and "subject_id" keys.
	 */
	public static void startSubjectDetail(Context context, String title, String subjectId) {
		context.sendBroadcast(new Intent(ACTION_SUBJECT_DETAIL).putExtra("title", title)
				.putExtra("subject_id", subjectId));
	}

	public static void startSection(Context context, String name, String id) {
		context.sendBroadcast(new Intent(ACTION_SECTION).putExtra("name", name).putExtra("section_id", id));
	}

	/**
	 * The floor and all ids travel as string extras, while is_owner is a boolean extra and has to
	 * be read back as a boolean.
	 */
	public static void showCommentDialog(Context context, String floor, String commentId, String userId,
			String userName, boolean isOwner) {
		context.sendBroadcast(new Intent(ACTION_COMMENT_DIALOG).putExtra("floor", floor)
				.putExtra("comment_id", commentId).putExtra("user_id", userId).putExtra("user_name", userName)
				.putExtra("is_owner", isOwner));
	}

	/**
	 * @param alreadyChosen 已选的张数，选图界面据此限制还能选几张
	 */
	public static void choosePhotos(Context context, int alreadyChosen) {
		// Only the count already chosen is sent, as an int under "chosen", not the number still
		// allowed. For example, 3 chosen arrives as 3, and the receiver derives the remaining
		// allowance itself.
		context.sendBroadcast(new Intent(ACTION_CHOOSE_PHOTOS).putExtra("chosen", alreadyChosen));
	}
}
