/*
 * Each user-centre screen is driven in Robolectric against the shared server state in
 * Game.server.ccpay. Each test seeds the server lists it needs and opens a ContainerActivity,
 * either through the game's floating menu with the Screens helpers or from the Intent its caller
 * starts. It then reads the views, or what reached the server. Loads happen asynchronously, so
 * list and form checks wait through await or waitForList rather than asserting at once. The same
 * server object serves every test, so its lists are cleared before each one.
 */
package com.garnorio.ccpay.app;

import static com.garnorio.ccpay.app.Screens.*;
import static testsupport.Game.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.dialog.NoticeDialog2;
import com.garnorio.ccpay.js.CcPayJs;
import com.garnorio.ccpay.model.PayOrder;
import com.garnorio.ccpay.utils.UrlConfig;
import com.garnorio.ccpay.utils.navigator.ServiceNavigator;
import com.garnorio.ccpay.utils.web.WebPageLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import sdkserver.CcpayApi;
import testsupport.Game;

/** The user-centre screens, each from the floating icon of the running game (web pages and order detail from their callers). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Read from a static field, so every test instance gets the same server object: items added
	 * here stay there until clear() runs again.
	 */
	private final CcpayApi server = Game.server.ccpay;

	@Before
	public void clear() {
		// Cleared before each test so items or feedback left by an earlier test cannot add rows or
		// inflate the counts asserted below.
		server.messages.clear();
		server.coupons.clear();
		server.overdueCoupons.clear();
		server.faqCategories.clear();
		server.feedback.clear();
		// Reset as well, because a test that sets this flag would otherwise leave it set for the
		// next one.
		server.unavailable = false;
	}

	@Test
	public void messagesShowTheFirstPageAndAnItemOpensItsLink() {
		// One message whose detail link lies under UrlConfig.SERVER; the click below must hand
		// exactly this URL to the web screen.
		server.messages.add(item("id", 1, "title", "维护公告", "summary", "今晚维护", "create_datetime", "2024-01-01",
				"detail_link", UrlConfig.SERVER + "/page/notice1.html"));
		ContainerActivity screen = openFromMenu(game(), R.id.lion_layout_floating_menu_msg);
		// The message list sits directly in the activity, so the search starts at the decor view.
		// The pager screens search their page's view instead. The wait ends once one row is
		// counted and laid out.
		ListView list = waitForList(screen.getWindow().getDecorView(), 1);
		assertEquals("维护公告", text(row(list, 0), R.id.lion_fragment_system_msg_item_title));

		// The row click starts another ContainerActivity rather than opening the link in place.
		// getNextStartedActivity consumes that intent, and its extras select the web page and
		// carry the link.
		row(list, 0).performClick();
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContainerActivity.PAGE_WEB, web.getStringExtra(ContainerActivity.EXTRA_PAGE));
		assertEquals(UrlConfig.SERVER + "/page/notice1.html", web.getStringExtra(ContainerActivity.EXTRA_URL));
	}

	@Test
	public void helpShowsTheCategoriesAndATapShowsTheirQuestions() {
		// A category holds its questions as a nested list of maps, built with the same item
		// helper.
		server.faqCategories.add(item("faq_type", "1", "faq_type_name", "账号问题",
				"questions", Arrays.asList(item("title", "怎么改密码", "content", "在用户中心修改"))));
		ContainerActivity screen = openFromMenu(game(), R.id.lion_layout_floating_menu_help);
		// Help and feedback share one pager; page 0 is the FAQ category list.
		ListView list = waitForList(page(screen, 0).getView(), 1);
		View row = row(list, 0);
		assertEquals("账号问题", text(row, R.id.lion_layout_title_help));
		// The questions start hidden. The tap below expands them inside the same row, so no
		// activity is started.
		assertFalse(shown(row.findViewById(R.id.lion_layout_content_help)));

		row.performClick();
		assertTrue(shown(row.findViewById(R.id.lion_layout_content_help)));
		assertTrue(text(row, R.id.lion_layout_content_help).contains("怎么改密码"));
	}

	@Test
	public void feedbackSendsContentTypeAndQqContact() {
		ContainerActivity screen = openFromMenu(game(), R.id.lion_layout_floating_menu_help);
		// Selects the feedback tab first, so the page-1 fragment read next is the one on screen.
		screen.findViewById(R.id.lion_tab_feedback).performClick();
		View feedback = page(screen, 1).getView();
		EditText content = (EditText) feedback.findViewById(R.id.lion_fragment_feedback_content);
		EditText contact = (EditText) feedback.findViewById(R.id.lion_fragment_feedback_contact);
		content.setText("充值没到账");
		// The QQ type is picked before the contact is typed; the server must record the type as
		// "qq" beside that contact.
		feedback.findViewById(R.id.lion_fragment_feedback_type_qq).performClick();
		contact.setText("12345678");
		feedback.findViewById(R.id.lion_fragment_feedback_commit).performClick();

		// The content field empties only after the submission is handled. Waiting for that keeps
		// the server-side checks from running before the request lands.
		await(() -> content.length() == 0);
		assertEquals(1, server.feedback.size());
		assertEquals("充值没到账", server.feedback.get(0).get("content"));
		assertEquals("qq", server.feedback.get(0).get("type"));
		assertEquals("12345678", server.feedback.get(0).get("contact"));
		assertEquals("感谢你的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		assertEquals(0, contact.length());
	}

	@Test
	public void couponsShowUsableAndOverdueAsTwoPages() {
		// The will_expiry flag is what the badge assertion below depends on; the other fields only
		// fill the row.
		server.coupons.add(item("coupon_name", "新手券", "package_title", "示例游戏", "coupou_balance", "5",
				"limit_value", "30", "expiry_time", 1700000000L, "will_expiry_flag", "will_expiry"));
		// The coupon screen is reached through the user entry of the floating menu.
		ContainerActivity screen = openFromMenu(game(), R.id.lion_layout_floating_menu_user);
		ListView usable = waitForList(page(screen, 0).getView(), 1);
		assertEquals("示例游戏", text(row(usable, 0), R.id.lion_activity_user_coupon_item_game_name));
		// 快过期的券带角标
		assertTrue(((android.widget.ImageView) row(usable, 0).findViewById(R.id.lion_activity_user_coupon_item_status))
				.getDrawable() != null);

		// Switching tabs must both select the tab and show page 1, the overdue list.
		screen.findViewById(R.id.lion_tab_coupon_out_data).performClick();
		assertTrue(screen.findViewById(R.id.lion_tab_coupon_out_data).isSelected());
		View overdue = page(screen, 1).getView();
		// The overdue list was cleared in clear(), so the page shows its no-data layout. The wait
		// covers the asynchronous load that decides this.
		await(() -> shown(overdue.findViewById(R.id.lion_loading_layout_nodata)));
		assertEquals(screen.getString(R.string.lion_text_temporarily_no_overdue_coupon),
				text(overdue, R.id.lion_loading_layout_nodata_tv));
	}

	@Test
	public void webPageShowsTheUrlAndBackWalksItsHistoryFirst() {
		// The launcher is given the application context, so the intent it starts is taken from the
		// application's shadow rather than from an activity.
		WebPageLauncher.openWebPage(RuntimeEnvironment.getApplication(), "用户服务协议", UrlConfig.USER_AGREEMENT_URL);
		ContainerActivity screen = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		WebView web = (WebView) screen.findViewById(R.id.lion_layout_webview);
		assertEquals(UrlConfig.USER_AGREEMENT_URL, shadowOf(web).getLastLoadedUrl());
		// The web view stays hidden until the page reports it has finished. The client callback is
		// invoked by hand because Robolectric loads no real page.
		assertFalse(web.isShown());
		shadowOf(web).getWebViewClient().onPageFinished(web, UrlConfig.USER_AGREEMENT_URL);
		assertTrue(web.isShown());

		// the page's own link followed in the web view
		shadowOf(web).pushEntryToHistory(UrlConfig.USER_AGREEMENT_URL);
		// Two history entries let the web view go back once. The first back press must call goBack
		// and keep the screen open; the second, with no earlier entry left, finishes it.
		shadowOf(web).pushEntryToHistory(UrlConfig.SERVICE_URL);
		screen.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void jsConfirmAsksWithNoticeDialog2() {
		WebPageLauncher.openWebPage(RuntimeEnvironment.getApplication(), "客服", UrlConfig.SERVICE_URL);
		ContainerActivity screen = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		WebView web = (WebView) screen.findViewById(R.id.lion_layout_webview);
		// answers[0] records the sure button and answers[1] the close button; the same dialog flow
		// runs once for each.
		boolean[] answers = new boolean[2];
		for (int i = 0; i < 2; i++) {
			// A JsResult built with a receiver that does nothing, so only getResult() shows
			// whether the dialog confirmed or cancelled.
			JsResult result = new JsResult(r -> { });
			shadowOf(web).getWebChromeClient().onJsConfirm(web, UrlConfig.SERVICE_URL, "确定拨打客服电话？", result);
			// The latest dialog must be a NoticeDialog2 carrying the page's confirm message; the
			// cast fails otherwise.
			NoticeDialog2 dialog = (NoticeDialog2) ShadowDialog.getLatestDialog();
			assertEquals("确定拨打客服电话？", text(dialog.getWindow().getDecorView(), R.id.lion_dlg_notice_content));
			dialog.findViewById(i == 0 ? R.id.lion_dlg_sure : R.id.lion_dlg_close).performClick();
			// Either button dismisses the dialog, and only the sure button yields true.
			assertFalse(dialog.isShowing());
			answers[i] = result.getResult();
		}
		assertTrue(answers[0]);
		assertFalse(answers[1]);
	}

	@Test
	public void onlyServerPagesDialOrDownloadAndOneDownloadReceiverLivesWithThePage() {
		WebPageLauncher.openWebPage(RuntimeEnvironment.getApplication(), "客服", UrlConfig.SERVICE_URL);
		ActivityController<ContainerActivity> page = Robolectric.buildActivity(ContainerActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
		WebView web = (WebView) page.get().findViewById(R.id.lion_layout_webview);
		// The page's JavaScript bridge registered under "ccpayJs", called directly as page script
		// would call it.
		CcPayJs js = (CcPayJs) shadowOf(web).getJavascriptInterface("ccpayJs");
		DownloadManager downloads = (DownloadManager) page.get().getSystemService(Context.DOWNLOAD_SERVICE);
		Intent completed = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Two rounds, each dialling and queuing a download. The rounds show that each call takes
		// effect while the completion receiver is still registered only once.
		for (int i = 0; i < 2; i++) {
			js.callPhone("4001234567");
			js.openUrl(UrlConfig.SERVER + "/files/game" + i + ".apk");
			// The results are checked only after idling, so the main looper must run what the
			// calls posted first.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("tel:4001234567", shadowOf(page.get()).getNextStartedActivity().getDataString());
		}
		assertEquals(2, shadowOf(downloads).getRequestCount());
		// Two downloads, yet only one receiver for the download-complete broadcast is registered
		// on the application.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(completed).size());

		// a link that led off the server
		web.loadUrl("https://elsewhere.example/page.html");
		// The web view now shows a page off UrlConfig.SERVER, so these same calls start no dialler
		// and queue no download; the request count stays at 2.
		js.callPhone("4001234567");
		js.openUrl("https://elsewhere.example/other.apk");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(page.get()).getNextStartedActivity());
		assertEquals(2, shadowOf(downloads).getRequestCount());

		// Destroying the page must unregister its receiver, leaving none for the broadcast.
		page.destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(completed).size());
	}

	@Test
	public void orderDetailShowsThePayOrder() {
		PayOrder order = new PayOrder();
		order.itemName = "60 钻石";
		order.orderMoney = "6.00";
		order.realMoney = "5.00";
		// couponMoney is numeric, and the value 1 is expected on screen as "1.0".
		order.couponMoney = 1;
		order.payWay = "CC 余额";
		order.transactionNo = "CC20240101";
		order.fromApp = "示例游戏";
		ServiceNavigator.startOrderDetail(RuntimeEnvironment.getApplication(), order);
		ContainerActivity screen = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// allText joins every TextView under the content view, so each field only has to appear
		// somewhere in it.
		String shown = allText(screen.findViewById(R.id.lion_activity_change_log_detail_content));
		for (String field : new String[] { "60 钻石", "6.00", "5.00", "1.0", "CC 余额", "CC20240101", "示例游戏" }) {
			// The field is the failure message, which names the missing value.
			assertTrue(field, shown.contains(field));
		}
	}
}
