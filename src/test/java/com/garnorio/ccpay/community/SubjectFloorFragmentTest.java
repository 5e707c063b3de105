/*
 * Checks the reply floor of one comment, where the comment heads a list of its replies and more
 * replies are paged in from the server. showFloor seeds the server's floorReplies for subject s1
 * with `total` replies and hands the fragment the first `shown` of them. It then attaches a
 * listener that records each click as "commentId,userId,userName" and shows the fragment. The
 * tests then read the list, the status views and the recorded clicks.
 */
package com.garnorio.ccpay.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.community.subject.SubjectFloorFragment;
import com.garnorio.ccpay.model.Comment;
import com.garnorio.ccpay.model.CommentReply;
import com.garnorio.ccpay.utils.callback.CommentClickListener;
import com.garnorio.pay.sdk.community.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SubjectFloorFragmentTest {

	/**
	 * Started once for the class; each test replaces the floor replies it holds for s1.
	 */
	private static SdkServer server;

	/**
	 * JUnit makes a new instance per test, so each test gets its own activity, fragment and click
	 * list from these initializers.
	 */
	private ActivityController<FragmentActivity> controller = Host.activity();
	private FragmentActivity activity = controller.get();
	private SubjectFloorFragment fragment = new SubjectFloorFragment();
	private final List<String> clicks = new ArrayList<String>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkServer.start();
	}

	@After
	public void tearDown() {
		// Destroys the activity after each test, so the fragment shown in one test does not
		// outlive it.
		controller.destroy();
	}

	/**
	 * Every reply belongs to comment c1; reply(3) has id r3, user u3 and content ending in 3, so a
	 * reply can be identified by its number.
	 */
	static Map<String, Object> reply(int i) {
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("reply_id", "r" + i);
		reply.put("comment_id", "c1");
		reply.put("create_user_id", "u" + i);
		reply.put("create_user_name", "用户" + i);
		reply.put("reply_content", "回复内容" + i);
		reply.put("create_datetime", System.currentTimeMillis());
		return reply;
	}

	/**
	 * Comment c1 on floor 3 by user u0 with one embedded reply. setData is given the reply list
	 * separately, and that list is what the counts below check.
	 */
	static Comment comment() throws Exception {
		return new Comment(new JSONObject("{\"comment_id\":\"c1\",\"comment_content\":\"楼主的话\",\"floor\":\"3\","
				+ "\"create_user_id\":\"u0\",\"user\":{\"user_id\":\"u0\",\"display_name\":\"楼主\"}}")
				.put("comment_reply_list", new JSONArray().put(new JSONObject(reply(1)))));
	}

	/** Shows the floor with the first `shown` of `total` replies the server holds for subject s1. */
	private ListView showFloor(int shown, int total) throws Exception {
		// For showFloor(10, 15), the server holds replies 1 to 15 and the fragment starts with 1
		// to 10, so the next page should bring 11 to 15.
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		List<CommentReply> first = new ArrayList<CommentReply>();
		for (int i = 1; i <= total; i++) {
			all.add(reply(i));
			if (i <= shown) {
				first.add(new CommentReply(new JSONObject(reply(i))));
			}
		}
		server.ccpay.floorReplies.put("s1", all);
		fragment.setSubjectId("s1");
		// Data, subject id and listener are set before Host.show, so they are in place when the
		// fragment builds its views.
		fragment.setData(comment(), first);
		fragment.setCommentListener(new CommentClickListener() {
			@Override
			public void onCommentClick(String commentId, String userId, String userName) {
				clicks.add(commentId + "," + userId + "," + userName);
			}
		});
		Host.show(activity, fragment);
		return (ListView) activity.findViewById(com.garnorio.ccpay.R.id.lion_layout_listview);
	}

	private static int replies(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void showsTheCommentAndItsRepliesAndPassesClicksOn() throws Exception {
		ListView list = showFloor(3, 3);
		// When every reply is shown, the no-comment view and the comment's own reply layout stay
		// GONE.
		assertEquals("楼主的话", ((TextView) activity.findViewById(R.id.lion_layout_comment_item_content)).getText()
				.toString());
		assertEquals(3, replies(list));
		assertEquals(View.GONE, visibility(R.id.lion_activity_community_subject_floor_item_no_comment));
		assertEquals(View.GONE, visibility(R.id.lion_layout_comment_item_content_replay_layout));
		TextView row = (TextView) list.getChildAt(1).findViewById(R.id.lion_activity_community_subject_floor_item_2_content);
		assertTrue(row.getText().toString().startsWith("用户1:  回复内容1"));

		// Clicking a reply row reports the comment with the reply's user. Clicking the comment
		// text reports user id -1 with the author's name. The list records them in click order.
		row.performClick();
		activity.findViewById(R.id.lion_layout_comment_item_content).performClick();
		assertEquals(Arrays.asList("c1,u1,用户1", "c1,-1,楼主"), clicks);
	}

	@Test
	public void aFullPageOffersTheNextPageFromTheServer() throws Exception {
		ListView list = showFloor(10, 15);
		View footer = activity.findViewById(com.garnorio.ccpay.R.id.lion_layout_footerview);
		// Ten shown replies fill a page, so the footer offers more.
		assertEquals(View.VISIBLE, footer.getVisibility());
		Host.scrollToEnd(list);
		Host.waitFor(() -> replies(list) == 15);
		assertEquals(15, replies(list));
		// getItem on the wrapping adapter counts header positions; reply 11 at position 11 holds
		// with one header row before the replies.
		assertEquals("回复内容11", ((CommentReply) list.getAdapter().getItem(11)).replyContent);
		// Five more replies are fewer than a page, so the footer goes away.
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void withoutRepliesTheNoCommentViewShowsUntilOneIsAdded() throws Exception {
		// With no replies, the no-comment view shows and the first-row line is hidden.
		ListView list = showFloor(0, 0);
		assertEquals(View.VISIBLE, visibility(R.id.lion_activity_community_subject_floor_item_no_comment));
		assertEquals(View.GONE, visibility(R.id.lion_activity_community_subject_floor_item_1_line));

		// Adding a reply with a null first argument still puts it in the list and switches the
		// empty state off.
		fragment.onCommentAdded(null, new CommentReply(new JSONObject(reply(7))));
		assertEquals(1, replies(list));
		assertEquals(View.GONE, visibility(R.id.lion_activity_community_subject_floor_item_no_comment));
		assertEquals(View.VISIBLE, visibility(R.id.lion_activity_community_subject_floor_item_1_line));
	}
}
