/*
 * Robolectric tests of the game flows through the CCPay dialogs on LianxuNativeActivity: account
 * login, pay against a credited balance, pay without funds, logout, exit confirmation, and dialogs
 * closing when the activity is destroyed. Each flow is driven through CommonSDKPortal or dialog
 * clicks and checked through the messages sent to Unity, the log entries and the server state.
 */
package com.belmeto.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.belmeto.minisdk.CommonSDKPortal;
import com.garnorio.ccpay.R;
import com.garnorio.ccpay.dialog.ExitAppDialog;
import com.garnorio.ccpay.dialog.PayCheckDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import sdkserver.CcpayApi;
import testsupport.Game;

/**
 * The game's calls through the CCPay dialogs, from LianxuNativeActivity as Unity drives it: login,
 * pay, logout, exit, and the lifecycle reaching CCPaySdk.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowsTest {

	private CcpayApi.User user;
	private LianxuNativeActivity activity;

	/** Launches the game and logs in through the login dialog with an account on the stand-in. */
	private void login() {
		activity = Game.launch();
		// The account name takes nanoTime modulo 100000, e.g. "player42137".
		user = Game.server.ccpay.addUser("player" + System.nanoTime() % 100000, "13900000001", "pass123");
		Game.login(user.account, user.password);
	}

	private static void pay() {
		CommonSDKPortal.PayForProduct("p1", "6", "http://game.example/notify", "u7", "s1", "cn", "一区", "cp-order-2",
				"元宝", "r9", "阿星", "30", "0", "2", "青龙帮");
		// Returns once the pay check dialog is showing.
		Game.await(() -> Game.dialog() instanceof PayCheckDialog && Game.dialog().isShowing());
	}


	@Test
	public void accountLoginTellsUnityAndShowsAnnouncementAndFloatingIcon() {
		login();
		// The first Unity message carries the user JSON as an escaped string, and its uid is the
		// server uid prefixed with "g", e.g. uid 5 gives \"uid\":\"g5\".
		assertTrue(Game.unity().get(0), Game.unity().get(0).contains("{\\\"uid\\\":\\\"g" + user.uid + "\\\""));
		WebView web = (WebView) Game.dialog().findViewById(com.weltanor.kdsm.weltanor.R.id.webViewMain);
		// After login the announcement dialog's web view must have loaded the server's
		// /fsdk/android/announce path.
		assertEquals(Game.server.url() + "/fsdk/android/announce", shadowOf(web).getLastLoadedUrl());
		Game.dialog().findViewById(com.weltanor.kdsm.weltanor.R.id.dismiss).performClick();
		assertFalse(Game.dialog().isShowing());
		// Dismissing the announcement leaves the floating icon attached to the game activity.
		assertNotNull(activity.findViewById(R.id.lion_layout_floating_icon));
		assertTrue(Game.logged("login", "success"));
	}

	@Test
	public void payWithCreditedBalanceSucceeds() {
		login();
		Game.server.ccpay.balances.put(user.uid, 10.0);
		pay();
		// Balance and price show as doubles: a balance of 10.0 and a price argument of "6" show as
		// "10.0" and "6.0".
		assertEquals("10.0", ((android.widget.TextView) Game.dialog().findViewById(R.id.lion_dlg_ccpay_check_balance)).getText().toString());
		assertEquals("6.0", ((android.widget.TextView) Game.dialog().findViewById(R.id.lion_dlg_ccpay_check_price)).getText().toString());
		Game.dialog().findViewById(R.id.lion_dlg_ccpay_check_btn).performClick();
		Game.await(() -> Game.logged("pay", "success") && Game.logged("role_pay", "success"));
		assertTrue(Game.activityLogged("支付成功:F"));
		// A successful pay takes the price from the balance: 10.0 minus 6 leaves 4.0.
		assertEquals(4.0, Game.server.ccpay.balance(user.uid), 0.001);
	}

	@Test
	public void unpaidPayDialogClosesAsCancel() {
		login();
		pay();
		// With no credited balance the same button must end as a cancel, logged as a failed pay.
		Game.dialog().findViewById(R.id.lion_dlg_ccpay_check_btn).performClick();
		Game.await(() -> Game.logged("pay", "failed"));
		assertTrue(Game.activityLogged("支付取消"));
		assertFalse(Game.logged("pay", "success"));
	}

	@Test
	public void logoutSendsUnityBackToLogin() {
		login();
		CommonSDKPortal.runSimpleCommand("logout", "");
		Game.await(() -> Game.logged("logout", "success"));
		// Logout's last Unity message is back2loginui, and the floating icon must be gone.
		assertEquals("{\"type\":\"back2loginui\",\"subtype\":\"success\",\"value\":\"dummy\"}",
				Game.unity().get(Game.unity().size() - 1));
		assertNull(activity.findViewById(R.id.lion_layout_floating_icon));
	}

	@Test
	public void exitConfirmedTellsUnityToQuit() {
		Game.launch();
		CommonSDKPortal.runSimpleCommand("exit", "");
		Game.await(() -> Game.dialog() instanceof ExitAppDialog && Game.dialog().isShowing());
		Game.dialog().findViewById(R.id.lion_dlg_sure).performClick();
		// Confirming the exit dialog must send exitapp as the first Unity message.
		assertEquals("{\"type\":\"exitapp\",\"subtype\":\"success\",\"value\":\"dummy\"}", Game.unity().get(0));
	}

	@Test
	public void destroyingTheActivityClosesTheSdkWindows() {
		LianxuNativeActivity game = Game.launch();
		CommonSDKPortal.DoCommonSDKLogin();
		Dialog dialog = Game.dialog();
		assertTrue(dialog.isShowing());
		// Destroying the activity while the login dialog is open must dismiss it.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(game);
		assertFalse(dialog.isShowing());
	}
}
