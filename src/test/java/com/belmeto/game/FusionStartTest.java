/*
 * Robolectric tests that drive the fusion SDK through CommonSDKPortal and EvvoNor from game launch
 * on, checking the server's logs and orders, toasts, the activity log and messages sent to Unity.
 * The paths covered are init with and without a network, the login token exchange, role event
 * codes, the pay order request and logout before login.
 */
package com.belmeto.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belmeto.minisdk.CommonSDKPortal;
import com.evvonor.manager.EvvoNor;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.CcpayApi;
import testsupport.Game;

/**
 * The fusion SDK's calls from the game's start: init, the token exchange, role events, pay's
 * order request, logout before login.
 */
@RunWith(RobolectricTestRunner.class)
public class FusionStartTest {

	/**
	 * Role payload with mixed-case keys such as Role_Id; roleEventsAreLogged requires the logged
	 * role_info to contain "role_id":"r9", so the keys reach the log in another form.
	 */
	private static final String ROLE = "{\"serverid\":\"s1\",\"serverName\":\"一区\",\"Role_Id\":\"r9\",\"Role_Name\":\"阿星\","
			+ "\"Role_Grade\":\"30\",\"Role_Balance\":\"0\",\"Role_VipLevel\":\"2\",\"Guild_Name\":\"青龙帮\"}";


	/** Token exchange the way EvvoNor's login listener starts it, for a CCPay session token. */
	private static void channelLogin(String token) {
		// Creates an account and registers its session token "session-<uid>" with the CCPay
		// server, so a null token argument yields a token the exchange accepts.
		CcpayApi.User user = Game.server.ccpay.addUser("player7", "13800000007", "secret7");
		Game.server.ccpay.sessions.put("session-" + user.uid, user);
		Map<String, String> data = new HashMap<String, String>();
		// Any non-null token is sent as given, e.g. "unknown-token", which has no session and
		// makes the exchange fail.
		data.put("token", token == null ? "session-" + user.uid : token);
		data.put("uid", user.uid);
		// Hands the channel's login data to EvvoNor the way its login listener does, which starts
		// the exchange.
		EvvoNor.getInstance().loginResult(data);
	}

	private static void pay(String price, String notifyUrl) {
		// Arguments follow PayForProduct's order; the sixth, "cn", and the order id "cp-order-1"
		// are what payAsksTheServerForASignedOrder finds in the server's order.
		CommonSDKPortal.PayForProduct("p1", price, notifyUrl, "u7", "s1", "cn", "一区", "cp-order-1", "元宝",
				"r9", "阿星", "30", "0", "2", "青龙帮");
	}

	@Test
	public void startInitialisesTheSdkAndLogsInit() {
		Game.launch();
		Game.await(() -> Game.logged("init", "success"));
		assertTrue(Game.activityLogged("初始化成功"));
	}

	@Test
	public void startWithoutNetworkShowsTheToastAndStops() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network: launch must show the connection toast, a later login must get the
		// not-initialised toast, and no successful init may be logged.
		shadowOf(cm).setActiveNetworkInfo(null);
		Game.launch();
		assertEquals("网络连接失败，请检查网络配置!", ShadowToast.getTextOfLatestToast());
		CommonSDKPortal.DoCommonSDKLogin();
		Game.await(() -> "还未初始化".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Game.logged("init", "success"));
	}

	@Test
	public void failedTokenExchangeReportsLoginFailure() {
		Game.launch();
		channelLogin("unknown-token");
		Game.await(() -> Game.logged("login", "failed"));
		assertTrue(Game.activityLogged("登录失败:token无效"));
		// A failed exchange must send nothing to Unity.
		assertTrue(Game.unity().isEmpty());
	}

	@Test
	public void roleEventsAreLogged() {
		Game.launch();
		String[] actions = {"role_login", "role_update", "role_create", "role_logout", "role_pay"};
		for (int i = 0; i < actions.length; i++) {
			// Sends codes 16 to 20, one per action; the waits below check that all five actions
			// were logged as successes, not which code gives which.
			CommonSDKPortal.onGameEventNotification(String.valueOf(16 + i), ROLE);
		}
		for (String action : actions) {
			Game.await(() -> Game.logged(action, "success"));
		}
		for (Map<String, String> log : Game.server.fusion.logs) {
			// Only role_ entries carry role_info, so other actions are skipped.
			if (log.get("action").startsWith("role_")) {
				assertTrue(log.get("role_info"), log.get("role_info").contains("\"role_id\":\"r9\""));
			}
		}
	}

	@Test
	public void payAsksTheServerForASignedOrder() {
		Game.launch();
		// Clearing the orders makes the later non-empty wait see only this test's order.
		Game.server.fusion.orders.clear();
		pay("6", "http://game.example/notify");
		// Paying before login is refused with the not-logged-in toast.
		Game.await(() -> "还未登录".equals(ShadowToast.getTextOfLatestToast()));
		channelLogin(null);
		Game.await(() -> Game.logged("login", "success"));
		pay("6", "http://game.example/notify?x=1");
		// A notify URL with a query string is refused with a toast.
		Game.await(() -> "不能含有参数和特殊字符".equals(ShadowToast.getTextOfLatestToast()));
		pay("6", "http://game.example/notify");
		Game.await(() -> !Game.server.fusion.orders.isEmpty());
		Map<String, String> order = Game.server.fusion.orders.values().iterator().next();
		assertEquals("cp-order-1", order.get("order_id"));
		// user_extend takes the sixth PayForProduct argument.
		assertEquals("cn", order.get("user_extend"));
	}

	@Test
	public void refusedOrderIsReportedAsPayFailure() {
		Game.launch();
		channelLogin(null);
		Game.await(() -> Game.logged("login", "success"));
		// A price of "-1" must end as a refused order: pay and role_pay both logged as failed and
		// the order-parameter toast shown.
		pay("-1", "http://game.example/notify");
		Game.await(() -> Game.logged("pay", "failed") && Game.logged("role_pay", "failed"));
		assertEquals("订单验证参数有误！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutBeforeLoginFails() {
		Game.launch();
		// Logout with no logged-in user must be logged as failed and send nothing to Unity.
		CommonSDKPortal.runSimpleCommand("logout", "");
		Game.await(() -> Game.logged("logout", "failed"));
		assertTrue(Game.activityLogged("注销失败"));
		assertTrue(Game.unity().isEmpty());
	}
}
