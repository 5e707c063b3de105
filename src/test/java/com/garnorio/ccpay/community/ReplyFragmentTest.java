/*
 * ReplyFragment is hosted through Host and checked as the comment bar of a subject, using its
 * emoji panel, photo strip and send button. A current SDK user is set first, because the sent
 * comment or reply carries that user's id and name. Photos arrive through the shared
 * PhotoChooseObserver singleton, as they would from the picker. The captured action reports
 * whether a send produced a new comment or a reply.
 */
package com.garnorio.ccpay.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garnorio.ccpay.community.reply.ReplyFragment;
import com.garnorio.ccpay.model.ChannelItem;
import com.garnorio.ccpay.model.Comment;
import com.garnorio.ccpay.model.CommentReply;
import com.garnorio.ccpay.observer.PhotoChooseObserver;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.utils.action.CommunityActions;
import com.garnorio.ccpay.utils.callback.ContentLinkSpan;
import com.garnorio.ccpay.utils.callback.OnReplyCommentAction;
import com.garnorio.ccsdk.SdkUser;
import com.garnorio.pay.sdk.community.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReplyFragmentTest {

	/**
	 * Kept so tearDown can destroy the activity and let the fragment release what it registered.
	 */
	private ActivityController<FragmentActivity> controller;
	private FragmentActivity activity;
	private ReplyFragment fragment;
	private Comment sentComment;
	private CommentReply sentReply;

	@Before
	public void setUp() throws Exception {
		// The user whose uid and userName show up in the sent comment as createUserId and in the
		// reply as createUserName.
		SdkUser user = new SdkUser(new JSONObject().put("uid", "u1").put("userName", "小红"));
		CCPaySdk.getInstance().setCurrentUser(user);
		controller = Host.activity();
		activity = controller.get();
		fragment = new ReplyFragment();
		fragment.setSubjectId("s1");
		// Each call overwrites both fields, so a field left null after a send means that argument
		// was null: a send yields either a comment or a reply, never both.
		fragment.setOnReplyCommentAction(new OnReplyCommentAction() {
			@Override
			public void onCommentAdded(Comment comment, CommentReply reply) {
				sentComment = comment;
				sentReply = reply;
			}

			@Override
			public ContentLinkSpan getReplyUserSpan() {
				return null;
			}

			@Override
			public boolean isReplyToUser() {
				return false;
			}
		});
		Host.show(activity, fragment);
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private EditText input() {
		return (EditText) view(R.id.lion_fragment_reply_content);
	}

	private void pickEmoji(int position) {
		GridView grid = (GridView) view(R.id.lion_fragment_reply_emoji_gridview);
		// The position doubles as the item id in the simulated grid click.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static ChannelItem photo(String path) {
		ChannelItem item = new ChannelItem();
		item.code = "file://" + path;
		// A picked photo carries a file URI as its code and the bare path as its subtitle; the
		// bare path is what the sent comment lists as its media file.
		item.type = 2;
		item.subtitle = path;
		return item;
	}

	private ViewGroup photos() {
		return (ViewGroup) view(R.id.lion_fragment_reply_photo_content);
	}

	private String photoCount() {
		return ((TextView) view(R.id.lion_fragment_reply_photo_num)).getText().toString();
	}

	@Test
	public void emojiGoesInAtTheCursorAndTheDeleteCellRemovesOneCharacter() {
		view(R.id.lion_fragment_reply_emoji).performClick();
		Host.idle();
		assertEquals(View.VISIBLE, view(R.id.lion_fragment_reply_aux_action).getVisibility());
		input().setText("好看");
		input().setSelection(1);
		pickEmoji(0);
		// Cell 0 inserts its emoji text at the cursor, which sits after the first character.
		assertEquals("好[*$emoji_wx*$]看", input().getText().toString());
		pickEmoji(20);
		// Cell 20 deletes a single character before the cursor, here the token's closing bracket,
		// rather than the whole emoji.
		assertEquals("好[*$emoji_wx*$看", input().getText().toString());
	}

	@Test
	public void chosenPhotosShowAndAClickRemovesOne() {
		PhotoChooseObserver.getInstance().onPhotoChoose(photo("/sdcard/a.jpg"), photo("/sdcard/b.jpg"));
		Host.idle();
		assertEquals(View.VISIBLE, view(R.id.lion_fragment_reply_aux_action).getVisibility());
		assertTrue(view(R.id.lion_fragment_reply_photo).isSelected());
		// Two photos plus one extra cell, which the next test uses to ask for more photos; the
		// counter reads chosen out of a limit of 3.
		assertEquals(3, photos().getChildCount());
		assertEquals("(2/3)", photoCount());

		// Clicking a photo removes it, which drops both the cell count and the counter by one.
		photos().getChildAt(0).performClick();
		assertEquals(2, photos().getChildCount());
		assertEquals("(1/3)", photoCount());
	}

	@Test
	public void theAddButtonAsksForPhotosUntilThreeAreShown() {
		PhotoChooseObserver.getInstance().onPhotoChoose(photo("/sdcard/a.jpg"), photo("/sdcard/b.jpg"));
		photos().getChildAt(2).performClick();
		// The add cell asks by broadcast, passing how many photos are already chosen, here 2.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent choose = sent.get(sent.size() - 1);
		assertEquals(CommunityActions.ACTION_CHOOSE_PHOTOS, choose.getAction());
		assertEquals(2, choose.getIntExtra("chosen", -1));

		PhotoChooseObserver.getInstance().onPhotoChoose(photo("/sdcard/c.jpg"));
		// At three photos the add cell is gone, so the strip holds exactly the three photos.
		assertEquals(3, photos().getChildCount());
		assertEquals("(3/3)", photoCount());
	}

	@Test
	public void sendHandsACommentOrAReplyToTheAction() {
		PhotoChooseObserver.getInstance().onPhotoChoose(photo("/sdcard/a.jpg"));
		input().setText("第一条评论");
		view(R.id.lion_fragment_reply_send).performClick();
		assertNull(sentReply);
		assertEquals("第一条评论", sentComment.content);
		assertEquals("s1", sentComment.subjectId);
		assertEquals("u1", sentComment.createUserId);
		assertEquals("/sdcard/a.jpg", sentComment.mediaFiles.get(0).mediaFile);
		// A successful send clears the input.
		assertEquals("", input().getText().toString());

		// Switches to reply mode for comment "c9", and the hint names the user being answered. The
		// next send then produces a reply instead of a comment.
		fragment.onCommentClick("c9", "u2", "小明");
		assertEquals("回复 小明：", input().getHint().toString());
		input().setText("同意");
		view(R.id.lion_fragment_reply_send).performClick();
		assertNull(sentComment);
		assertEquals("c9", sentReply.commentId);
		assertEquals("同意", sentReply.replyContent);
		assertEquals("u2", sentReply.replyToUserId);
		assertEquals("小明", sentReply.replyToUserName);
		assertEquals("小红", sentReply.createUserName);
	}

	@Test
	public void aTouchOutsideTheBarCollapsesThePanel() {
		view(R.id.lion_fragment_reply_emoji).performClick();
		Host.idle();
		long now = SystemClock.uptimeMillis();
		// A hand-built ACTION_DOWN at (10, 10) in the outer input layout, outside the bar, must
		// hide the panel and deselect the emoji button.
		view(R.id.lion_layout_fit_input_layout)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.GONE, view(R.id.lion_fragment_reply_aux_action).getVisibility());
		assertFalse(view(R.id.lion_fragment_reply_emoji).isSelected());
	}
}
