/*
 * Fills an inflated comment item from a Comment. It shows the author name followed by a smaller
 * gray floor and time, the text in a PostContentView, a 60 dp thumbnail per media file, and one
 * row per reply built by FloorAdapter. The image and reply containers are cleared first, so the
 * same view can be bound again to another comment. Clicks on the text and on names in replies
 * reach the same CommentClickListener.
 */
package com.garnorio.ccpay.widget.community;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.FloorAdapter;
import com.garnorio.ccpay.model.Comment;
import com.garnorio.ccpay.model.MediaFile;
import com.garnorio.ccpay.utils.DensityUtil;
import com.garnorio.ccpay.utils.FormatUtil;
import com.garnorio.ccpay.utils.ImageLoaderUtil;
import com.garnorio.ccpay.utils.callback.CommentClickListener;
import com.garnorio.ccpay.utils.callback.SmallTextSpan;
import com.garnorio.ccpay.widget.reply.PostContentView;
import com.garnorio.pay.sdk.community.R;

/**
 * 一条评论：作者、楼层和时间，内容，图片，以及评论下的回复（与楼层里的回复同样显示，名字可点）。
 * 点内容回报 (评论ID, 作者ID, 作者名)，点回复里的名字回报 (评论ID, 该用户ID, 该用户名)。
 */
public class CommunityCommentLayout extends LinearLayout {

	private static final int GRAY = 0xFF999999;

	public CommunityCommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.lion_layout_comment_item_info, this);
	}

	public void setEntityCommentBean(final Comment comment, final CommentClickListener listener) {
		Context context = getContext();
		SpannableStringBuilder info = new SpannableStringBuilder(comment.user.displayName).append("  ");
		// start marks where the floor text begins, so only the floor and time get the small gray
		// span and the author name keeps the TextView's own style.
		int start = info.length();
		info.append(context.getString(R.string.lion_text_community_comment_floor, comment.floor)).append("  ")
				.append(FormatUtil.formatTime(comment.createTime));
		// 12 dp is converted to pixels because the span takes a pixel size;
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text added at either edge out of the span.
		info.setSpan(new SmallTextSpan(GRAY, DensityUtil.dip2px(context, 12)), start, info.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) findViewById(R.id.lion_layout_customer_info_item_name)).setText(info);

		PostContentView contentView = (PostContentView) findViewById(R.id.lion_layout_comment_item_content);
		contentView.setText(comment.content);
		// Each bind replaces the previous click listener, so a reused view reports the current
		// comment; with a null listener the click does nothing.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCommentClick(comment.commentId, comment.user.userId, comment.user.displayName);
				}
			}
		});

		ViewGroup imgsLayout = (ViewGroup) findViewById(R.id.lion_layout_comment_item_content_imgs_layout);
		// Cleared first so a reused view does not keep the previous comment's images.
		imgsLayout.removeAllViews();
		int size = DensityUtil.dip2px(context, 60);
		// mediaFiles and replies are used directly, so they must be non-null, though either may be
		// empty.
		for (MediaFile file : comment.mediaFiles) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.color.lion_common_basic_bg);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgsLayout.addView(imageView, new LayoutParams(size, size));
			ImageLoaderUtil.displayImage(file.mediaFilePreview, imageView, ImageLoaderUtil.getDisplayOptions());
		}

		ViewGroup repliesLayout = (ViewGroup) findViewById(R.id.lion_layout_comment_item_content_replay_layout);
		repliesLayout.removeAllViews();
		FloorAdapter replyAdapter = new FloorAdapter(context, comment.replies, listener);
		for (int i = 0; i < replyAdapter.getCount(); i++) {
			// Rows are built with a null convertView and the adapter is never attached to a list;
			// it serves only as a row factory that shares this listener.
			repliesLayout.addView(replyAdapter.getView(i, null, repliesLayout));
		}
		// Hidden when there are no replies so the empty container takes no space.
		repliesLayout.setVisibility(comment.replies.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
