/*
 * Robolectric tests of ContainerActivity pages against the CCPay server: ten-row paging with a
 * footer that disappears after a short page, the empty and failed states, and the checks the
 * feedback form applies before posting. Each test opens a page by its intent and waits on views or
 * server lists.
 */
package com.garnorio.ccpay.app;

import static com.garnorio.ccpay.app.Screens.*;
import static testsupport.Game.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.utils.UrlConfig;
import com.garnorio.ccpay.utils.navigator.RechargeNavigator;
import com.garnorio.ccpay.utils.navigator.ServiceNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.CcpayApi;
import testsupport.Game;

/** The rules the screens rest on: paging and its end, empty and error states, feedback checks. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {

	private final CcpayApi server = Game.server.ccpay;

	/**
	 * Resets the server lists and availability so each test starts from the same server state.
	 */
	@Before
	public void clear() {
		server.messages.clear();
		server.faqCategories.clear();
		server.feedback.clear();
		server.unavailable = false;
	}

	private ContainerActivity open(String page) {
		return Screens.open(ContainerActivity.intent(RuntimeEnvironment.getApplication(), page));
	}

	@Test
	public void aFullPageOffersMoreAndAShortPageEndsIt() {
		for (int i = 1; i <= 12; i++) {
			server.messages.add(item("id", i, "title", "消息" + i, "detail_link", ""));
		}
		ContainerActivity screen = open(ContainerActivity.PAGE_MESSAGES);
		ListView list = waitForList(screen.getWindow().getDecorView(), 1);
		View footer = list.findViewById(R.id.lion_layout_footerview);
		// The list holds one page of 10 messages plus the footer row, and the footer is visible to
		// offer more.
		assertEquals(10, list.getCount() - 1);
		assertTrue(footer.getVisibility() == View.VISIBLE);

		// Scrolls at most 20 times, stopping once the last row is visible, which brings in the
		// next page.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
		// The second page brings only 2 items, fewer than 10, so the list ends at 12 and the
		// footer is hidden.
		await(() -> list.getCount() - 1 == 12);
		assertEquals("消息12", ((com.garnorio.ccpay.model.InboxMessage) list.getItemAtPosition(11)).title);
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void couponsPageOnToTheEnd() {
		for (int i = 1; i <= 11; i++) {
			server.coupons.add(item("coupon_name", "券" + i, "package_title", "游戏" + i));
		}
		ContainerActivity screen = open(ContainerActivity.PAGE_COUPONS);
		ListView list = waitForList(page(screen, 0).getView(), 1);
		// The coupons list also has header rows, so both headers and the footer are subtracted: 10
		// on the first page, 11 after the second.
		assertEquals(10, list.getCount() - list.getHeaderViewsCount() - 1);
		View footer = list.findViewById(R.id.lion_layout_footerview);
		assertEquals(View.VISIBLE, footer.getVisibility());
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
		await(() -> list.getCount() - list.getHeaderViewsCount() - 1 == 11);
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void noMessagesShowTheEmptyText() {
		ContainerActivity screen = open(ContainerActivity.PAGE_MESSAGES);
		await(() -> shown(screen.findViewById(R.id.lion_loading_layout_nodata)));
		assertEquals(screen.getString(R.string.lion_text_system_msg_1), text(screen.getWindow().getDecorView(), R.id.lion_loading_layout_nodata_tv));
		// With no messages the empty view and its text show and the list stays hidden.
		assertFalse(shown(screen.findViewById(R.id.lion_layout_listview)));
		// 离开再回来，提示还在
		android.support.v4.app.Fragment messages = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
		// Pausing and resuming the fragment must keep the empty view shown.
		messages.onPause();
		messages.onResume();
		assertTrue(shown(screen.findViewById(R.id.lion_loading_layout_nodata)));
	}

	@Test
	public void aFailedRequestShowsTheErrorStateAndTheMessage() {
		// An unavailable server puts the help page in its fail state and shows the server's
		// message as a toast.
		server.unavailable = true;
		ContainerActivity screen = open(ContainerActivity.PAGE_HELP);
		await(() -> shown(screen.findViewById(R.id.lion_loading_layout_fail)));
		assertEquals("服务器维护中，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsCheckedBeforeItIsSent() {
		ContainerActivity screen = open(ContainerActivity.PAGE_HELP);
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// position 1 finds the feedback page.
		View feedback = screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.lion_layout_viewpager + ":1").getView();
		EditText content = (EditText) feedback.findViewById(R.id.lion_fragment_feedback_content);
		EditText contact = (EditText) feedback.findViewById(R.id.lion_fragment_feedback_contact);
		View phone = feedback.findViewById(R.id.lion_fragment_feedback_type_phone);
		View qq = feedback.findViewById(R.id.lion_fragment_feedback_type_qq);
		View commit = feedback.findViewById(R.id.lion_fragment_feedback_commit);

		content.setText("卡");
		// One character of content is refused with the feedback notice toast.
		commit.performClick();
		assertEquals(screen.getString(R.string.lion_toast_feedback_notice), ShadowToast.getTextOfLatestToast());

		content.setText("登录不了");
		phone.performClick();
		contact.setText("12345");
		// Switching to QQ after this must deselect the phone type.
		commit.performClick();
		qq.performClick();
		assertFalse(phone.isSelected());
		contact.setText("0123");
		commit.performClick();
		// Draining the main looper lets any pending send run, so the check that neither the
		// five-digit phone number nor the QQ "0123" reached the server is meaningful.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(server.feedback.isEmpty());

		phone.performClick();
		contact.setText("13800138000");
		commit.performClick();
		await(() -> server.feedback.size() == 1);
		assertEquals("phone", server.feedback.get(0).get("type"));
		// An 11-digit number with the phone type is sent once, with type "phone" and the number as
		// contact.
		assertEquals("13800138000", server.feedback.get(0).get("contact"));
	}
}
