/*
 * Covers every way to get an account from the login dialog: fast register by phone or by account
 * name, one-tap SMS registration with or without a readable phone number, password reset, and the
 * saved-accounts list. Tests drive the dialogs with Steps helpers and read verification codes from
 * the server's smsCodes. The SMS flow is advanced through simulated time. start() resets the SMS
 * settings and Unity's log so each test's success check sees only its own login. next is static
 * and shared, so phones and account names stay unique across tests in one run.
 */
package com.garnorio.ccpay.dialog;

import static com.garnorio.ccpay.dialog.Steps.advance;
import static com.garnorio.ccpay.dialog.Steps.awaitToast;
import static com.garnorio.ccpay.dialog.Steps.click;
import static com.garnorio.ccpay.dialog.Steps.shown;
import static com.garnorio.ccpay.dialog.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmeto.minisdk.CommonSDKPortal;
import com.garnorio.ccpay.app.ContainerActivity;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.utils.UrlConfig;
import com.garnorio.ccpay.widget.MoreAccountLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.CcpayApi;
import testsupport.Game;

/**
 * Registration from the login dialog: fast register (phone and account), SMS registration with
 * and without a phone id, forgot password, and the saved accounts list.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Only ever increases, so with the "1370000" prefix the first phone is 13700001001 (11 digits)
	 * and later ones keep to 11 digits while next stays below 10000.
	 */
	private static int next = 1000;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void start() {
		// Tests change the SMS status and retry count, so both are put back before each launch.
		Game.server.ccpay.smsStatus = "normal";
		Game.server.ccpay.smsCount = 30;
		Game.launch();
		Game.await(() -> Game.logged("init", "success"));
		Game.unity().clear();
	}

	/** A phone number no test has used yet. */
	private static String newPhone() {
		return "1370000" + (++next);
	}

	/** The player asks the SecurityCode button for a code and reads it from the stand-in, as the phone would. */
	private static String getCode(View codeButton, String phone) {
		// The old code is removed first, so the wait below finishes only once a new code has
		// arrived for this phone.
		Game.server.ccpay.smsCodes.remove(phone);
		codeButton.performClick();
		Game.await(() -> Game.server.ccpay.smsCodes.containsKey(phone));
		return Game.server.ccpay.smsCodes.get(phone);
	}

	private static FastRegisterDialog fastRegister() {
		click(Steps.loginDialog("", ""), R.id.lion_dlg_register_fast);
		return shown(FastRegisterDialog.class);
	}

	/**
	 * Finds a page by whether it holds a phone input (index 0) or not (index 1), not by its child
	 * position, and fails if neither page matches.
	 */
	private static View page(FastRegisterDialog dialog, int index) {
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.lion_dlg_fast_register_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if ((page.findViewById(R.id.lion_dlg_input_phone) != null) == (index == 0)) {
				return page;
			}
		}
		throw new AssertionError("no page " + index);
	}

	/** Lets the SMS polls run (every 2 s of simulated time) until a dialog of this type shows. */
	private static <T extends Dialog> T shownAsTimePasses(Class<T> type) {
		Game.await(() -> {
			// Each check moves simulated time on by 500 ms, so the 2 s polls fire while waiting
			// and the measured wait is accurate to about half a second.
			advance(500);
			return type.isInstance(Game.dialog()) && Game.dialog().isShowing();
		});
		return type.cast(Game.dialog());
	}

	/**
	 * Grants READ_PHONE_STATE and sets a subscriber id and line number, so the SDK can read a
	 * phone number and take the SMS registration path.
	 */
	private void simCard(String number) {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setLine1Number(number);
	}

	@Test
	public void fastRegisterByPhoneLogsIn() {
		FastRegisterDialog dialog = fastRegister();
		View page = page(dialog, 0);
		String phone = newPhone();
		type(page, R.id.lion_dlg_input_phone, phone);
		TextView codeButton = (TextView) page.findViewById(R.id.lion_dlg_get_security);
		String code = getCode(codeButton, phone);
		// While the countdown shows seconds before resending, the code button stays disabled.
		Game.await(() -> codeButton.getText().toString().matches("\\d+秒后重发"));
		assertFalse(codeButton.isEnabled());
		type(page, R.id.lion_dlg_input_security, code);
		type(page, R.id.lion_dlg_edit_account_pwd, "secret02");
		click(dialog, R.id.lion_dlg_in_game_tv);
		Game.await(Steps::unityLoggedIn);
		assertFalse(dialog.isShowing());
		// The new phone becomes the first saved account.
		assertEquals(phone, MoreAccountLayout.getAccounts(app).get(0).getUserName());
	}

	@Test
	public void fastRegisterByPhoneChecksItsInputs() {
		FastRegisterDialog dialog = fastRegister();
		View page = page(dialog, 0);
		// Inputs are checked in order: phone, then code, then password. Each click below fixes one
		// and meets the next toast. A seven-digit phone is refused even on the code button.
		click(dialog, R.id.lion_dlg_in_game_tv);
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		type(page, R.id.lion_dlg_input_phone, "1370000");
		page.findViewById(R.id.lion_dlg_get_security).performClick();
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		type(page, R.id.lion_dlg_input_phone, newPhone());
		click(dialog, R.id.lion_dlg_in_game_tv);
		assertEquals("请输入4到6位数字验证码", ShadowToast.getTextOfLatestToast());
		type(page, R.id.lion_dlg_input_security, "123456");
		// "123" is three characters, below the six-character minimum.
		type(page, R.id.lion_dlg_edit_account_pwd, "123");
		click(dialog, R.id.lion_dlg_in_game_tv);
		assertEquals("密码长度为6到16位", ShadowToast.getTextOfLatestToast());
		type(page, R.id.lion_dlg_edit_account_pwd, "secret02");
		// The client checks all pass, so "123456", never sent to this phone, is refused by the
		// server and the dialog stays open.
		click(dialog, R.id.lion_dlg_in_game_tv);
		awaitToast("验证码错误");
		assertTrue(dialog.isShowing());
	}

	@Test
	public void fastRegisterByAccountLogsInAndRefusesATakenAccount() {
		FastRegisterDialog dialog = fastRegister();
		// The account tab moves the pager to page 1 and selects its tab, and paging back selects
		// the phone tab again, so tab state follows the pager both ways.
		click(dialog, R.id.lion_register_account);
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.lion_dlg_fast_register_viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(dialog.findViewById(R.id.lion_register_account).isSelected());
		assertFalse(dialog.findViewById(R.id.lion_register_phone).isSelected());
		pager.setCurrentItem(0);
		assertTrue(dialog.findViewById(R.id.lion_register_phone).isSelected());
		pager.setCurrentItem(1);
		View page = page(dialog, 1);
		// The server already has this account, so registering it is refused with a toast and the
		// dialog stays.
		Game.server.ccpay.addUser("taken" + next, "", "secret03");
		type(page, R.id.lion_dlg_edit_input_account, "taken" + next);
		type(page, R.id.lion_dlg_edit_account_pwd, "secret03");
		click(dialog, R.id.lion_dlg_in_game_tv);
		awaitToast("账号已存在");
		assertTrue(dialog.isShowing());
		// Only the account changes; the password typed earlier stays in its field.
		type(page, R.id.lion_dlg_edit_input_account, "fresh" + ++next);
		click(dialog, R.id.lion_dlg_in_game_tv);
		Game.await(Steps::unityLoggedIn);
	}

	@Test
	public void fastRegisterLinksTheAgreementAndClosesBackToLogin() {
		FastRegisterDialog dialog = fastRegister();
		click(dialog, R.id.lion_dlg_ccpay_protocol_tv);
		// The agreement link opens the container with the agreement URL, and closing goes back to
		// the login dialog.
		assertEquals(UrlConfig.USER_AGREEMENT_URL, shadowOf(app).getNextStartedActivity().getStringExtra(ContainerActivity.EXTRA_URL));
		click(dialog, R.id.lion_dlg_close_iv);
		shown(LoginDialog.class);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void registerWithPhoneIdSendsTheSmsAndShowsTheNewAccount() {
		String phone = newPhone();
		simCard(phone);
		click(Steps.loginDialog("", ""), R.id.lion_dlg_goto_regiest);
		shown(SmsVerifyDialog.class);
		Game.await(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		// With a phone id, the SMS is sent to this fixed number before the server is told it
		// arrived.
		assertEquals("10690000000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		Game.server.ccpay.receiveRegistrationSms(phone);
		// The registration result arrives through the 2 s polls, so time has to pass before the
		// notice dialog shows.
		NoticeDialog notice = shownAsTimePasses(NoticeDialog.class);
		String content = ((TextView) notice.findViewById(R.id.lion_dlg_notice_ccpay_account_content)).getText().toString();
		// The user added last is the one just registered; the notice must show its phone and
		// password.
		CcpayApi.User user = Game.server.ccpay.users.get(Game.server.ccpay.users.size() - 1);
		assertTrue(content, content.contains(phone) && content.contains(user.password));
		click(notice, R.id.lion_dlg_notice_ccpay_account_sure);
		// Without mounted storage, saving the account picture only gives a toast. Once storage is
		// mounted, the saved file's name shows in a toast ending in .png.
		assertEquals("存储卡不可用，请自行截图保存", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(notice, R.id.lion_dlg_notice_ccpay_account_sure);
		Game.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(".png"));
		Game.await(Steps::unityLoggedIn);
	}

	@Test
	public void smsRegistrationFallsBackToPhoneLoginAfterItsRetriesOrAClosedConfig() {
		simCard(newPhone());
		// Two retries: after the SMS, the polls give up and fall back to phone login.
		Game.server.ccpay.smsCount = 2;
		click(Steps.loginDialog("", ""), R.id.lion_dlg_goto_regiest);
		shown(SmsVerifyDialog.class);
		Game.await(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		long sent = SystemClock.uptimeMillis();
		PhoneLoginDialog dialog = shownAsTimePasses(PhoneLoginDialog.class);
		long waited = SystemClock.uptimeMillis() - sent;
		// Fallback is expected 6 to 8 s of simulated time after the SMS was sent.
		assertTrue("three 2 s polls: " + waited, waited >= 6000 && waited < 8000);
		assertEquals("一键注册失败，请用手机号注册", ((TextView) dialog.findViewById(R.id.lion_dlg_title)).getText().toString());
		click(dialog, R.id.lion_dlg_close_iv);
		// With the SMS config closed, registering goes straight to phone login with the same
		// title, without sending or polling.
		Game.server.ccpay.smsStatus = "closed";
		click(shown(LoginDialog.class), R.id.lion_dlg_goto_regiest);
		dialog = shown(PhoneLoginDialog.class);
		assertEquals("一键注册失败，请用手机号注册", ((TextView) dialog.findViewById(R.id.lion_dlg_title)).getText().toString());
	}

	@Test
	public void registerWithoutPhoneIdUsesPhoneLogin() {
		// No simCard here, so the phone number can't be read and phone login opens with its own
		// title.
		click(Steps.loginDialog("", ""), R.id.lion_dlg_goto_regiest);
		PhoneLoginDialog dialog = shown(PhoneLoginDialog.class);
		assertEquals("未能读取本机号码，请用手机号注册", ((TextView) dialog.findViewById(R.id.lion_dlg_title)).getText().toString());
		EditText phoneInput = (EditText) dialog.findViewById(R.id.lion_dlg_input_phone);
		// A non-null key listener means the phone field can be typed in on this path.
		assertNotNull(phoneInput.getKeyListener());
		String phone = newPhone();
		phoneInput.setText(phone);
		type(dialog, R.id.lion_dlg_input_security, getCode(dialog.findViewById(R.id.lion_dlg_get_security), phone));
		type(dialog, R.id.lion_dlg_edit_account_pwd, "secret04");
		click(dialog, R.id.lion_dlg_in_game_tv);
		Game.await(Steps::unityLoggedIn);
		// The password typed at registration is the one stored for the new, last-added user.
		assertEquals("secret04", Game.server.ccpay.users.get(Game.server.ccpay.users.size() - 1).password);
	}

	@Test
	public void forgotPasswordResetsItSoOnlyTheNewOneLogsIn() {
		String phone = newPhone();
		Game.server.ccpay.addUser("forgetful" + next, phone, "oldpass1");
		LoginDialog login = Steps.loginDialog("", "");
		click(login, R.id.lion_dlg_forgot_pwd);
		// Back from either step returns to the step before: from forgot password to login, and
		// from reset to forgot password. The code is typed again after the return.
		shown(ForgotPwdDialog.class).onBackPressed();
		click(shown(LoginDialog.class), R.id.lion_dlg_forgot_pwd);
		ForgotPwdDialog forgot = shown(ForgotPwdDialog.class);
		type(forgot, R.id.lion_dlg_input_phone, phone);
		String code = getCode(forgot.findViewById(R.id.lion_dlg_get_security), phone);
		type(forgot, R.id.lion_dlg_input_security, code);
		click(forgot, R.id.lion_dlg_forget_pwd_next);
		shown(ResetPwdDialog.class).onBackPressed();
		forgot = shown(ForgotPwdDialog.class);
		type(forgot, R.id.lion_dlg_input_security, code);
		click(forgot, R.id.lion_dlg_forget_pwd_next);
		ResetPwdDialog reset = shown(ResetPwdDialog.class);
		View one = reset.findViewById(R.id.lion_dlg_pwd_input_one_layout);
		View again = reset.findViewById(R.id.lion_dlg_pwd_input_again_layout);
		type(one, R.id.lion_dlg_edit_account_pwd, "newpass1");
		type(again, R.id.lion_dlg_edit_account_pwd, "newpass2");
		click(reset, R.id.lion_dlg_tv_forget_pwd_commit);
		// Different entries in the two password fields are refused before anything is sent.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(again, R.id.lion_dlg_edit_account_pwd, "newpass1");
		click(reset, R.id.lion_dlg_tv_forget_pwd_commit);
		login = shown(LoginDialog.class);
		type(login, R.id.lion_dlg_edit_input_account, phone);
		type(login, R.id.lion_dlg_edit_account_pwd, "oldpass1");
		click(login, R.id.lion_dlg_tv_goto_game);
		// After the reset, the old password fails and only the new one logs in.
		awaitToast("密码错误");
		login = shown(LoginDialog.class);
		type(login, R.id.lion_dlg_edit_account_pwd, "newpass1");
		click(login, R.id.lion_dlg_tv_goto_game);
		Game.await(Steps::unityLoggedIn);
	}

	/** Unity asks for login again after a logout: the saved account logs in, unless the player goes back. */
	private static LoginDialog backToLogin() {
		// The click on the progress dialog's login link stops the saved account's auto-login and
		// brings back the login dialog.
		Steps.logout();
		CommonSDKPortal.DoCommonSDKLogin();
		click(shown(LoginProgressDialog.class), R.id.lion_dlg_tv_goto_login);
		return shown(LoginDialog.class);
	}

	@Test
	public void savedAccountsAreListedAndFillTheLoginDialog() {
		LoginDialog login = Steps.loginDialog("", "");
		// The more-accounts button is hidden while no account is saved.
		assertEquals(View.GONE, login.findViewById(R.id.lion_dlg_iv_get_more).getVisibility());
		String alpha = "alpha" + ++next;
		String beta = "beta" + next;
		Game.server.ccpay.addUser(alpha, "", "alphapw1");
		Game.server.ccpay.addUser(beta, "", "betapw01");
		type(login, R.id.lion_dlg_edit_input_account, alpha);
		type(login, R.id.lion_dlg_edit_account_pwd, "alphapw1");
		click(login, R.id.lion_dlg_tv_goto_game);
		Game.await(Steps::unityLoggedIn);
		login = backToLogin();
		type(login, R.id.lion_dlg_edit_input_account, beta);
		type(login, R.id.lion_dlg_edit_account_pwd, "betapw01");
		click(login, R.id.lion_dlg_tv_goto_game);
		// This login is not awaited through unityLoggedIn; the login success log marks it.
		Game.await(() -> Game.logged("login", "success"));
		login = backToLogin();
		click(login, R.id.lion_dlg_iv_get_more);
		MoreAccountLayout accounts = (MoreAccountLayout) login.findViewById(R.id.lion_dlg_more_account_layout);
		// Both logins are saved. The latest, beta, is listed first and selected. Clicking alpha
		// fills its account and password and hides the list.
		assertEquals(2, accounts.getChildCount());
		assertEquals(beta, ((TextView) accounts.getChildAt(0)).getText().toString());
		assertTrue(accounts.getChildAt(0).isSelected());
		accounts.getChildAt(1).performClick();
		assertEquals(alpha, ((EditText) login.findViewById(R.id.lion_dlg_edit_input_account)).getText().toString());
		assertEquals("alphapw1", ((EditText) login.findViewById(R.id.lion_dlg_edit_account_pwd)).getText().toString());
		assertEquals(View.GONE, accounts.getVisibility());
	}
}
