/*
 * Shows one floor of a subject: the floor's top comment in a list header and its replies as list
 * rows, with further replies paged in ten at a time. setSubjectId and setData supply the subject
 * and the first batch; loadData draws the header, adds that batch and sets the empty or divider
 * state. Taps on replies and on the header comment are handed to commentListener, and a newly
 * posted reply is appended through onCommentAdded.
 */
package com.garnorio.ccpay.community.subject;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.FloorAdapter;
import com.garnorio.ccpay.community.base.BaseListFragment;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.http.request.community.SubjectFloorCommentsRequest;
import com.garnorio.ccpay.model.Comment;
import com.garnorio.ccpay.model.CommentReply;
import com.garnorio.ccpay.utils.DensityUtil;
import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.utils.callback.CommentClickListener;
import com.garnorio.ccpay.utils.callback.OnCommentAddedAction;
import com.garnorio.ccpay.widget.community.CommunityCommentLayout;
import com.garnorio.pay.sdk.community.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectFloorFragment extends BaseListFragment<CommentReply>
		implements OnCommentAddedAction, CommentClickListener {

	private CommunityCommentLayout commentLayout;

	private View footerLine;
	private View commentLine;
	private View noCommentView;

	/**
	 * The floor's top comment, drawn in the header rather than as a list row.
	 */
	private Comment floorComment;
	private String subjectId;
	private List<CommentReply> comments;
	private CommentClickListener commentListener;

	@Override
	protected void initListView(ListView listView) {
		// 添加Footer
		footerLine = new View(context);
		// A thin divider, half a dip tall, under the last reply; updateEmptyState hides it when
		// there are no replies.
		footerLine.setBackgroundResource(R.color.lion_common_line);
		footerLine.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DensityUtil
						.dip2px(context, 0.5f)));
		listView.addFooterView(footerLine);
		View bottomSpacer = new View(context);
		bottomSpacer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DensityUtil
						.dip2px(context, 50)));
		listView.addFooterView(bottomSpacer);

		// Inflate初始化顶部控件
		super.initListView(listView);
		// The header is inflated from its own layout and added as a list header, so it scrolls
		// with the replies.
		View headerView = LayoutUtil.inflate(context,
				R.layout.lion_activity_community_subject_floor_item_1);
		commentLayout = (CommunityCommentLayout) headerView
				.findViewById(R.id.lion_layout_comment_item_content_layout);
		listView.addHeaderView(headerView);

		// 无评论控件
		commentLine = headerView
				.findViewById(R.id.lion_activity_community_subject_floor_item_1_line);
		noCommentView = headerView
				.findViewById(R.id.lion_activity_community_subject_floor_item_no_comment);

		listView.setDividerHeight(0);
	}

	@Override
	protected BaseListAdapter<CommentReply> createAdapter() {
		return new FloorAdapter(context, getDataList(), this);
	}

	@Override
	protected void loadData(Context context) {
		// setData and setSubjectId must have been called before this runs; floorComment and comments
		// are read here without a null check.
		super.loadData(context);

		// 显示主题内容
		commentLayout.setEntityCommentBean(floorComment, new CommentClickListener() {

			@Override
			public void onCommentClick(String commentId, String userId, String userName) {
				// 楼主的评论
				if (commentListener != null)
					commentListener.onCommentClick(commentId, "-1", userName);
			}
		});
		// 回复都在下面的列表里，头部的评论不再带回复
		commentLayout.findViewById(R.id.lion_layout_comment_item_content_replay_layout).setVisibility(View.GONE);

		// The batch given to setData is shown as the first page.
		addData(comments);
		notifyDataSetChanged();

		updateEmptyState();
	}

	@Override
	protected void onLoadMore() {
		super.onLoadMore();
		// Only one next-page request runs at a time; onFinish clears the flag.
		if (!isLoadingMore()) {
			setLoadingMore(true);
			requestNextPage();
		}
	}

	@Override
	protected void requestNextPage() {
		super.requestNextPage();
		// 加载
		new SubjectFloorCommentsRequest(context, subjectId, getPage(), 10,
				new EmptyHttpCallback() {

					@Override
					public void onSuccess(Object result) {
						Pair<Integer, List<CommentReply>> pair = (Pair<Integer, List<CommentReply>>) result;
						addData(pair.second);
						notifyDataSetChanged();
						// A page of fewer or more than ten replies ends paging by hiding the
						// footer.
						if (10 != pair.second.size()) {
							hideLoadMoreFooter();
						}
					}

					@Override
					public void onFinish() {
						setLoadingMore(false);
					}
				}).execute();
	}

	/**
	 * 设置主题ID
	 */
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setData(Comment floorComment, List<CommentReply> comments) {
		this.floorComment = floorComment;
		// Copies the replies, so releaseList can clear its own list without emptying the caller's.
		this.comments = new ArrayList<CommentReply>();
		this.comments.addAll(comments);
	}

	@Override
	public void onCommentAdded(Comment comment, CommentReply reply) {
		if (reply != null) {
			// A null reply is ignored; otherwise the reply joins the rows and the empty and
			// divider state is recomputed.
			addItem(reply);
			hideLoadingLayout();
			notifyDataSetChanged();
			updateEmptyState();
		}
	}

	@Override
	public void onCommentClick(String commentId, String userId, String userName) {
		// 转交回复
		if (commentListener != null) {
			commentListener.onCommentClick(commentId, userId, userName);
		}
	}

	/**
	 * 设置评论事件
	 */
	public void setCommentListener(CommentClickListener commentListener) {
		this.commentListener = commentListener;
	}

	/**
	 * 更新空界面状态
	 */
	private void updateEmptyState() {
		hideLoadingLayout();
		if (isEmpty()) {
			// 无评论，不显示界线
			footerLine.setVisibility(View.GONE);
			commentLine.setVisibility(View.GONE);
			noCommentView.setVisibility(View.VISIBLE);
		} else {
			// 有评论，显示分割线
			footerLine.setVisibility(View.VISIBLE);
			commentLine.setVisibility(View.VISIBLE);
			noCommentView.setVisibility(View.GONE);
			// The load-more footer appears only at exactly ten rows, for example ten first-page
			// replies; nine or eleven rows leave it hidden.
			if (getDataCount() == 10) {
				showLoadMoreFooter();
			}
		}
	}

	@Override
	protected void releaseList() {
		commentListener = null;
		if (comments != null) {
			comments.clear();
			comments = null;
		}
		if (commentLayout != null) {
			commentLayout.removeAllViews();
			commentLayout = null;
		}
		subjectId = null;
		floorComment = null;
	}
}
