/*
 * Renders each CommentReply as one spanned line: a clickable author name, optionally the reply
 * text and a clickable target name, then the content and a smaller gray timestamp. Name spans and
 * taps on the content view both report to the CommentClickListener with the reply's commentId;
 * release() clears that listener. The divider under the last row is hidden.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.ccpay.utils.DensityUtil;
import com.garnorio.ccpay.utils.FormatUtil;
import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.utils.callback.CommentClickListener;
import com.garnorio.ccpay.utils.callback.ContentLinkSpan;
import com.garnorio.ccpay.utils.callback.SmallTextSpan;
import com.garnorio.ccpay.model.CommentReply;
import com.garnorio.ccpay.widget.reply.PostContentView;
import com.garnorio.pay.sdk.community.R;

import java.util.List;

public class FloorAdapter extends BaseListAdapter<CommentReply> {
	private CommentClickListener listener;
	private float timeTextSize;
	private int nameColor;
	private float contentTextSize;
	private int highlightColor;
	private int timeTextColor;
	
	public FloorAdapter(Context context, List<CommentReply> list, CommentClickListener listener) {
		super(context, list);
		this.listener = listener;
		// Sizes are converted from 12 and 15 dp to pixels once and the colors are ARGB values, so
		// every row shares the same styling.
		timeTextSize = DensityUtil.dip2px(context, 12);
		nameColor = 0xFF0090FF;
		contentTextSize = DensityUtil.dip2px(context, 15);
		highlightColor = 0x80000000;
		timeTextColor = 0xFF646464;
	}
	
	@Override
	public View newView(Context context, int position, View convertView) {
		return LayoutUtil.inflate(mContext, R.layout.lion_activity_community_subject_floor_item_2);
	}
	
	@Override
	public void bindView(Context context, final int position, View convertView) {
		final CommentReply reply = mList.get(position);
		
		final PostContentView contentView = (PostContentView) convertView.findViewById(R.id.lion_activity_community_subject_floor_item_2_content);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		ContentLinkSpan linkSpan = new ContentLinkSpan(listener, reply.commentId, reply.createUserId, reply.createUserName, nameColor, contentTextSize, highlightColor);
		String createUserName = reply.createUserName;
		// The colon follows whoever is named last: the author when there is no reply target,
		// otherwise the target. "%-3s" pads ": " to three characters, so an author named Ann
		// becomes "Ann:  ".
		if(TextUtils.isEmpty(reply.replyToUserId)) {
			createUserName += String.format("%-3s", ": ");
		}
		SpannableString replyNameSpan = new SpannableString(createUserName);
		// Exclusive at both ends, so text appended after the name does not extend the link.
		replyNameSpan.setSpan(linkSpan, 0, replyNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(replyNameSpan);
		if(!TextUtils.isEmpty(reply.replyToUserId)) {
			builder.append(mContext.getString(R.string.lion_text_community_reply_str));
			ContentLinkSpan replyLinkSpan = new ContentLinkSpan(listener, reply.commentId, reply.replyToUserId, reply.replyToUserName, nameColor, contentTextSize, highlightColor);
			SpannableString replyToNameSpan = new SpannableString(reply.replyToUserName + String.format("%-3s", ": "));
			replyToNameSpan.setSpan(replyLinkSpan, 0, replyToNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(replyToNameSpan);
		}
		builder.append(reply.replyContent);
		// "%-3s" pads the single space to three spaces, so the time follows the content after a
		// three-space gap.
		SpannableString timeSpan = new SpannableString(String.format("%-3s%s", " ", FormatUtil.formatTime(reply.createTime)));
		timeSpan.setSpan(new SmallTextSpan(timeTextColor, timeTextSize), 0, timeSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.append(timeSpan);
		
		contentView.setContent(builder);
		
		// Hides the separator only under the final row. Any other row, including a recycled one
		// that was last before, shows it again.
		convertView.findViewById(R.id.lion_activity_community_subject_floor_item_2_line).setVisibility(position == getCount()-1 ? View.GONE :View.VISIBLE);
		
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A set tag marks a click already handled; clear it and skip.
				if(v.getTag() != null) {
					v.setTag(null);
					return;
				}
				if(listener != null) {
					// Reports the reply's author, not the reply target.
					listener.onCommentClick(reply.commentId, reply.createUserId, reply.createUserName);
				}
			}
		});
	}
	
	@Override
	public void release() {
		super.release();
		listener = null;
	}
}
