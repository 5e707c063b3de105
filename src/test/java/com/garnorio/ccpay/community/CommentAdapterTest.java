/*
 * CommentAdapter is checked in a ListView, covering the sort header and the comment rows. The sort
 * label toggles and reports each new sort to its listener. A reply name and a row are clicked to
 * check the broadcasts they send, and a deleted comment answers a click with a toast. Rows are
 * read after an idle, because getChildAt needs a layout pass first.
 */
package com.garnorio.ccpay.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommentAdapter;
import com.garnorio.ccpay.model.Comment;
import com.garnorio.ccpay.utils.action.CommunityActions;
import com.garnorio.ccpay.utils.callback.ContentLinkSpan;
import com.garnorio.pay.sdk.community.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {

	/**
	 * Builds the JSON for one comment with a single reply from user "u9". The deleted argument
	 * becomes is_delete, and the content text embeds the floor.
	 */
	private static Comment comment(String id, String floor, int deleted) throws Exception {
		return new Comment(new JSONObject().put("comment_id", id).put("floor", floor).put("is_delete", deleted)
				.put("comment_content", "第" + floor + "楼的内容").put("create_datetime", System.currentTimeMillis())
				.put("user", new JSONObject().put("user_id", "u" + id).put("display_name", "作者" + id))
				.put("comment_reply_list", new JSONArray().put(new JSONObject().put("comment_id", id)
						.put("create_user_id", "u9").put("create_user_name", "小明").put("reply_content", "顶"))));
	}

	/**
	 * The most recent broadcast sent on the application. It is read again after each click, so it
	 * always reflects the latest one.
	 */
	private static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void theSortHeaderFlipsTheOrderAndRowsShowAndOpenTheirComment() throws Exception {
		final List<String> sorts = new ArrayList<String>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		ListView list = new ListView(activity);
		activity.setContentView(list);
		list.setAdapter(new CommentAdapter(activity, Arrays.asList(comment("c1", "1", 0), comment("c2", "2", 1)),
				new CommentAdapter.OnSortListener() {
					@Override
					public void onSortChanged(String sort) {
						sorts.add(sort);
					}
				}));
		// Gives the list a frame so its rows are laid out and getChildAt returns them.
		Host.idle();

		// Child 0 is the first comment's row, and it also contains the sort header.
		View header = list.getChildAt(0);
		TextView order = (TextView) header.findViewById(R.id.lion_activity_community_subject_detail_header_order);
		assertEquals("按楼层", order.getText().toString());
		order.performClick();
		assertEquals("按时间", order.getText().toString());
		order.performClick();
		// The first toggle reports "floor_desc" and the second reports the empty string, so the
		// order flips back and forth with each tap.
		assertEquals(Arrays.asList("floor_desc", ""), sorts);

		assertEquals("第1楼的内容",
				((TextView) header.findViewById(R.id.lion_layout_comment_item_content)).getText().toString());
		View replies = header.findViewById(R.id.lion_layout_comment_item_content_replay_layout);
		TextView reply = (TextView) replies.findViewById(R.id.lion_activity_community_subject_floor_item_2_content);
		assertTrue(reply.getText().toString(), reply.getText().toString().startsWith("小明:  顶"));
		// The span covering the first two characters is the replier's name, which is clicked
		// directly.
		ContentLinkSpan name = ((Spanned) reply.getText()).getSpans(0, 2, ContentLinkSpan.class)[0];
		name.onClick(reply);
		Intent menu = lastBroadcast();
		assertEquals(CommunityActions.ACTION_COMMENT_DIALOG, menu.getAction());
		assertEquals("1楼", menu.getStringExtra("floor"));
		assertEquals("u9", menu.getStringExtra("user_id"));
		// The default of true means a false here can only come from an is_owner extra.
		assertFalse(menu.getBooleanExtra("is_owner", true));

		header.performClick();
		// Clicking the row itself targets the comment's author, "uc1", and marks them as owner, in
		// contrast to the reply name above.
		assertEquals("uc1", lastBroadcast().getStringExtra("user_id"));
		assertTrue(lastBroadcast().getBooleanExtra("is_owner", false));

		// Row 1 is the comment built with is_delete 1; a click on it only shows a toast.
		list.getChildAt(1).performClick();
		assertEquals("该评论已被删除", ShadowToast.getTextOfLatestToast());
	}
}
