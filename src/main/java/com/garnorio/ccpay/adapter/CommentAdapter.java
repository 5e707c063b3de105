/*
 * Lists Comment items and, only while an OnSortListener is set, turns position 0 into a sort
 * header. Each tap on the header switches between floor-descending and default order. The header
 * position is still bound as a comment as well, using mList.get(0). Tapping a comment's content or
 * its row opens a comment dialog through CommunityActions, unless the comment is flagged deleted,
 * in which case only a toast appears.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.utils.action.CommunityActions;
import com.garnorio.ccpay.utils.callback.CommentClickListener;
import com.garnorio.ccpay.model.Comment;
import com.garnorio.ccpay.widget.community.CommunityCommentLayout;
import com.garnorio.pay.sdk.community.R;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<Comment> {
	private OnSortListener listener;
	/**
	 * Current sort order shown by the header. It starts false, flips on each header tap and is
	 * reset by release().
	 */
	private boolean sortDescending;
	
	public CommentAdapter(Context context, List<Comment> list, OnSortListener listener){
		super(context, list);
		this.listener = listener;
		sortDescending = false;
	}

	@Override
	public View newView(Context context, int position, View convertView) {
		View view = null;
		switch (getItemViewType(position)) {
		case 1:
			view = LayoutUtil.inflate(context, R.layout.lion_activity_community_subject_detail_content_title);
			break;
		default:
			view = LayoutUtil.inflate(context, R.layout.lion_layout_comment_item_content);
			break;
		}
		return view;
	}

	@Override
	public void bindView(Context context, int position, View convertView) {
		switch (getItemViewType(position)) {
		case 1:
			bindSortHeader(context, position, convertView);
			break;
		default:
			break;
		}
		// Runs for every position, so the header row is bound as a comment after its sort
		// controls.
		bindComment(context, position, convertView);
	}

	public void bindSortHeader(final Context context, int position, View convertView) {
		final TextView orderView = (TextView) convertView.findViewById(R.id.lion_activity_community_subject_detail_header_order);
		orderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentAdapter.this.sortDescending = !CommentAdapter.this.sortDescending;
				// Each tap flips the order. Going from false to true reports "floor_desc" and
				// shows the by-time label; going from true to false reports an empty string and
				// shows the by-number label.
				String sort = CommentAdapter.this.sortDescending ? "floor_desc" : "";
				String text = CommentAdapter.this.sortDescending ? context.getString(R.string.lion_text_community_comment_sort_by_time) : context.getString(R.string.lion_text_community_comment_sort_by_num);
				orderView.setText(text);
				if(listener != null) {
					listener.onSortChanged(sort);
				}
			}
		});
		// Rebinding restores the label and the selected state from the field, so a recycled header
		// matches the current order.
		String text = sortDescending ? context.getString(R.string.lion_text_community_comment_sort_by_time) : context.getString(R.string.lion_text_community_comment_sort_by_num);
		orderView.setText(text);
		orderView.setSelected(sortDescending);
	}
	
	public void bindComment(Context context, int position, View convertView) {
		final Comment comment = mList.get(position);
		
		CommunityCommentLayout commentLayout = (CommunityCommentLayout) convertView.findViewById(R.id.lion_layout_comment_item_content_layout);
		commentLayout.setEntityCommentBean(comment, new CommentClickListener() {
			@Override
			public void onCommentClick(String commentId, String userId, String userName) {
				// Clicks inside the comment layout target the user that the layout reports.
				// isOwner is true only when that user is the comment's author, so comment.user
				// must be non-null.
				CommentAdapter.this.showCommentMenu(mContext.getString(R.string.lion_text_community_comment_floor, comment.floor), comment.commentId, userId, userName, userId.equals(comment.user.userId), comment.deleted);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the row itself always targets the comment author as owner, and passes
				// the floor label again where a user name is expected.
				CommentAdapter.this.showCommentMenu(mContext.getString(R.string.lion_text_community_comment_floor, comment.floor), comment.commentId, comment.user.userId,
						mContext.getString(R.string.lion_text_community_comment_floor, comment.floor),
						true, comment.deleted);
			}
		});
	}
	
	/**
	 * A deleted comment gets a toast and no dialog.
	 */
	private void showCommentMenu(String floor, String commentId, String userId, String userName, boolean isOwner, boolean deleted) {
		if(deleted) {
			ToastUtil.showToast(mContext, mContext.getString(R.string.lion_toast_community_comment_del));
		} else {
			CommunityActions.showCommentDialog(mContext, floor, commentId, userId, userName, isOwner);
		}
	}
	
	// With a sort listener the first item is the sort header.
	@Override
	public int getItemViewType(int position) {
		return listener != null ? (position == 0 ? 1 : 0) : super.getItemViewType(position);
	}
	
	@Override
	public int getViewTypeCount() {
		return listener != null ? 2 : super.getViewTypeCount();
	}
	
	public static interface OnSortListener {
		public void onSortChanged(String sort);
	}
	
	@Override
	public void release() {
		super.release();
		// Clearing the listener also switches getItemViewType and getViewTypeCount back to the
		// base values, so position 0 stops being a header.
		listener = null;
		sortDescending = false;
	}
}
