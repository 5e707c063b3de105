/*
 * Send button that turns the trimmed input text into either a CommentReply or a new Comment and
 * hands it to OnReplyCommentAction.onCommentAdded, with the other argument null. The choice rests
 * on the reply target held by the linked ReplyContentEditText: a commentId means a reply, none
 * means a comment on subjectId carrying image paths from OnReplyImgAction. After a send the input
 * text and the reply target are cleared. setReplyContentEditText must be called before the first
 * click, since onClick reads that field unchecked.
 */
package com.garnorio.ccpay.widget.reply;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.model.Comment;
import com.garnorio.ccpay.model.CommentReply;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.utils.callback.OnReplyCommentAction;
import com.garnorio.ccsdk.SdkUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送按钮：把输入框的文字交给 OnReplyCommentAction。
 * 输入框有回复对象时是一条回复（CommentReply），否则是主题下的一条新评论（Comment，带上所选图片）。
 */
public class ReplySendView extends TextView implements View.OnClickListener {

	private OnReplyCommentAction commentAction;
	private OnReplyImgAction imgAction;
	private ReplyContentEditText editText;
	private String subjectId;

	public ReplySendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnReplyCommentAction(OnReplyCommentAction commentAction) {
		this.commentAction = commentAction;
	}

	public void setOnReplyImgAction(OnReplyImgAction imgAction) {
		this.imgAction = imgAction;
	}

	public void setReplyContentEditText(ReplyContentEditText editText) {
		this.editText = editText;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	@Override
	public void onClick(View v) {
		String text = editText.getText().toString().trim();
		// Nothing is sent and the text is kept when the input is empty or only whitespace, or when
		// no action is registered.
		if (commentAction == null || TextUtils.isEmpty(text)) {
			return;
		}
		SdkUser user = CCPaySdk.getInstance().getCurrentUser();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("create_user_id", user.uid);
		// Both kinds of record carry the current user's uid and the local send time in
		// milliseconds.
		map.put("create_datetime", System.currentTimeMillis());
		if (editText.commentId != null) {
			map.put("comment_id", editText.commentId);
			map.put("create_user_name", user.userName);
			map.put("reply_content", text);
			// A userId of "-1" means a reply to the comment itself, so the reply_to_user fields
			// are left out; any other value, null included, adds them.
			if (!"-1".equals(editText.userId)) {
				map.put("reply_to_user_id", editText.userId);
				map.put("reply_to_user_name", editText.userName);
			}
			commentAction.onCommentAdded(null, new CommentReply(new JSONObject(map)));
		} else {
			JSONArray files = new JSONArray();
			// Without an image source the comment gets an empty media_files array.
			List<String> paths = imgAction != null ? imgAction.getReplyImagePaths() : Collections.<String>emptyList();
			for (String path : paths) {
				// Each path becomes one object, e.g. paths "a" and "b" give
				// [{"media_file":"a"},{"media_file":"b"}].
				files.put(new JSONObject(Collections.singletonMap("media_file", path)));
			}
			Map<String, Object> author = new HashMap<String, Object>();
			author.put("user_id", user.uid);
			author.put("display_name", user.userName);
			map.put("subject_id", subjectId);
			map.put("comment_content", text);
			map.put("user", new JSONObject(author));
			map.put("media_files", files);
			commentAction.onCommentAdded(new Comment(new JSONObject(map)), null);
		}
		editText.setText("");
		// Clearing the target also restores the default hint, so the next send is a plain comment
		// unless a new target is set.
		editText.setReplyTarget(null, null, null);
	}

	public interface OnReplyImgAction {
		List<String> getReplyImagePaths();
	}
}
