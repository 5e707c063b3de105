/*
 * Runs the SDK's login, payment and exit flows from the game's side through CommonSDKPortal and
 * the login dialogs. It checks toasts, the dialogs shown and the SDK's current user. Each test
 * first adds a fresh player to the server, launches the game and waits for initialization to log
 * success, so every flow starts from an initialized SDK. Game, Steps and the server's flags are
 * shared between tests, so start() resets the failure flag before anything else.
 */
package com.garnorio.ccpay.dialog;

import static com.garnorio.ccpay.dialog.Steps.awaitToast;
import static com.garnorio.ccpay.dialog.Steps.click;
import static com.garnorio.ccpay.dialog.Steps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.belmeto.minisdk.CommonSDKPortal;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.CcpayApi;
import testsupport.Game;

/**
 * The login, pay and exit rules in the CCPay SDK, from the game's start: the login dialog's
 * checks, auto-login with the saved account, a failed order, the exit advertisement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPayExitTest {

	private CcpayApi.User player;

	@Before
	public void start() {
		// A test below turns the server off, so it is turned back on before the next launch.
		Game.server.ccpay.unavailable = false;
		// nanoTime % 100000000 gives at most eight digits, keeping account names distinct between
		// tests. The phone is left empty.
		player = Game.server.ccpay.addUser("player" + System.nanoTime() % 100000000, "", "secret01");
		Game.launch();
		Game.await(() -> Game.logged("init", "success"));
	}

	@Test
	public void emptyAccountAndWrongPasswordKeepTheLoginDialog() {
		LoginDialog dialog = Steps.loginDialog("", "secret01");
		click(dialog, R.id.lion_dlg_tv_goto_game);
		// An empty account is rejected on the client with a toast, without showing the progress
		// dialog, and the login dialog stays open.
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		Steps.type(dialog, R.id.lion_dlg_edit_input_account, player.account);
		Steps.type(dialog, R.id.lion_dlg_edit_account_pwd, "wrong-pass");
		click(dialog, R.id.lion_dlg_tv_goto_game);
		// A wrong password goes to the server first, so the progress dialog shows before the error
		// toast. The login dialog then comes back with the account still filled and no user logged
		// in.
		shown(LoginProgressDialog.class);
		awaitToast("密码错误");
		LoginDialog again = shown(LoginDialog.class);
		assertEquals(player.account, ((EditText) again.findViewById(R.id.lion_dlg_edit_input_account)).getText().toString());
		assertNull(CCPaySdk.getInstance().getCurrentUser());
	}

	@Test
	public void nextLoginLogsInTheSavedAccountByItself() {
		Game.login(player.account, "secret01");
		assertEquals(player.uid, CCPaySdk.getInstance().getCurrentUser().uid);
		Steps.logout();
		assertNull(CCPaySdk.getInstance().getCurrentUser());
		// Clearing Unity's log before the second login makes unityLoggedIn see only this login,
		// not the earlier one.
		Game.unity().clear();
		CommonSDKPortal.DoCommonSDKLogin();
		LoginProgressDialog progress = shown(LoginProgressDialog.class);
		// The progress dialog names the saved account; nothing is typed, and it closes once the
		// login reaches Unity.
		assertEquals(player.account + "，正在登录…",
				((TextView) progress.findViewById(R.id.lion_dlg_tv_loading_notices)).getText().toString());
		Game.await(Steps::unityLoggedIn);
		assertFalse(progress.isShowing());
	}

	@Test
	public void failedOrderRequestReportsPayFailure() {
		Game.login(player.account, "secret01");
		// The server is turned off only after logging in, so only the order request fails.
		Game.server.ccpay.unavailable = true;
		CommonSDKPortal.PayForProduct("p1", "6", "http://game.example/notify", "u7", "s1", "cn", "一区", "cp-order-1",
				"元宝", "r9", "阿星", "30", "0", "2", "青龙帮");
		Game.await(() -> Game.activityLogged("支付失败"));
		// A failed order must not open the pay check dialog.
		assertFalse(Game.dialog() instanceof PayCheckDialog);
	}

	@Test
	public void exitClosesTheLoginWindowAndShowsTheAdvertisement() {
		Game.server.ccpay.exitAdvertisement.put("advUrl", "http://ad.example/game");
		LoginDialog login = Steps.loginDialog("", "");
		// The exit command closes an open login dialog before showing the exit dialog.
		CommonSDKPortal.runSimpleCommand("exit", "");
		ExitAppDialog dialog = shown(ExitAppDialog.class);
		assertFalse(login.isShowing());
		click(dialog, com.garnorio.ccpay.R.id.lion_dlg_exit_app_img);
		// Tapping the advertisement starts an activity whose data is advUrl, then dismisses the
		// exit dialog.
		assertEquals("http://ad.example/game",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
	}
}
