/*
 * Tests the user-centre dialogs one at a time on a visible activity. Each test builds a dialog,
 * types into its fields, taps its buttons and then checks either the toast a failed check leaves
 * or what the dialog's listener recorded in got. click idles the main looper after every tap, so
 * listener calls and toasts have run before the next assertion. Tests that need a real
 * verification code go through requestCode, which taps the get-code button and waits for the
 * class-wide SdkServer to record the code it sent for that phone.
 */
package com.garnorio.ccpay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.listener.PairChangeListener;
import com.garnorio.ccpay.listener.PairSubmitListener;
import com.garnorio.ccpay.model.Region;
import com.garnorio.ccpay.sdk.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class UserCentreDialogsTest {

	/**
	 * Started once for the whole class in startServer and never stopped here; requestCode reads
	 * the codes it records per phone number.
	 */
	private static SdkServer server;
	/**
	 * A fresh visible activity per test gives each dialog a window to attach to.
	 */
	private Activity activity;
	/**
	 * Collects what the dialogs' listeners receive; JUnit creates a new instance per test, so it
	 * starts empty in every test.
	 */
	private final List<String> got = new ArrayList<String>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkServer.start();
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
	}

	private static void type(BaseDialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	private static void click(BaseDialog d, int id) {
		d.findViewById(id).performClick();
		// Runs the work the click posted to the main looper (toasts, listener calls) so the caller
		// can assert right after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps "get code" and returns the code the server stand-in sent to the phone. */
	private static String requestCode(BaseDialog d, String phone) throws InterruptedException {
		// Drops any code left from an earlier request for this phone, so the wait below only ends
		// on the code this tap triggers.
		server.ccpay.smsCodes.remove(phone);
		click(d, R.id.lion_dlg_get_security);
		// Polls for up to 250 × 20 ms = 5 s, idling the main looper each round so the request's
		// callbacks can run.
		for (int i = 0; i < 250 && !server.ccpay.smsCodes.containsKey(phone); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull(server.ccpay.smsCodes.get(phone));
		return server.ccpay.smsCodes.get(phone);
	}

	private static String text(BaseDialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private String string(int id) {
		return activity.getString(id);
	}

	@Test
	public void bindPhoneSubmitsThePhoneAndTheSentCode() throws Exception {
		BindPhoneDialog d = new BindPhoneDialog(activity);
		d.setListener(new PairSubmitListener() {
			public void onSubmit(String phone, String code) { got.add(phone + " " + code); }
		});
		d.show();
		// The confirm button of this dialog carries the bind label.
		assertEquals(string(R.string.lion_dlg_bind), text(d, R.id.lion_dlg_sure));
		type(d, R.id.lion_dlg_input_phone, "13800138001");
		String code = requestCode(d, "13800138001");
		type(d, R.id.lion_dlg_input_security, code);
		click(d, R.id.lion_dlg_sure);
		assertEquals(Arrays.asList("13800138001 " + code), got);
		// Submitting only hands the pair to the listener; the dialog stays open until close is
		// tapped.
		assertTrue(d.isShowing());
		click(d, R.id.lion_dlg_close);
		assertFalse(d.isShowing());
	}

	@Test
	public void bindPhoneRefusesABadPhoneOrCode() {
		BindPhoneDialog d = new BindPhoneDialog(activity);
		d.setListener(new PairSubmitListener() {
			public void onSubmit(String phone, String code) { got.add(phone); }
		});
		d.show();
		// A 7-digit phone is refused for its length before the code is looked at.
		type(d, R.id.lion_dlg_input_phone, "1380013");
		type(d, R.id.lion_dlg_input_security, "123456");
		click(d, R.id.lion_dlg_sure);
		assertEquals(string(com.garnorio.ccpay.R.string.lion_toast_phone_length_error), ShadowToast.getTextOfLatestToast());
		type(d, R.id.lion_dlg_input_phone, "13800138001");
		// With a valid phone, a 2-character code fails the code-length check instead.
		type(d, R.id.lion_dlg_input_security, "12");
		click(d, R.id.lion_dlg_sure);
		assertEquals(string(com.garnorio.ccpay.R.string.lion_toast_verification_code_length_error), ShadowToast.getTextOfLatestToast());
		// Neither refused submit reached the listener.
		assertTrue(got.isEmpty());
	}

	@Test
	public void phoneDialogConfirmsACodeForTheBoundPhone() throws Exception {
		PhoneDialog d = new PhoneDialog(activity, "13900139002");
		d.setListener(new PhoneDialog.PhoneListener() {
			public void onCodeConfirmed(String code) { got.add(code); }
		});
		d.show();
		assertEquals("13900139002", text(d, R.id.lion_dlg_tv_bind_phonenum));
		assertEquals(string(R.string.lion_dlg_bind_phone_notice_1), text(d, R.id.lion_dlg_tv_phone_notice));
		// A too-short code is refused before any code has been requested, so nothing reaches the
		// listener.
		type(d, R.id.lion_dlg_input_security, "12");
		click(d, R.id.lion_dlg_sure);
		assertTrue(got.isEmpty());
		String code = requestCode(d, "13900139002");
		type(d, R.id.lion_dlg_input_security, code);
		click(d, R.id.lion_dlg_sure);
		assertEquals(Arrays.asList(code), got);
	}

	@Test
	public void phoneTwoDialogChangesToTheNewPhone() throws Exception {
		PhoneTwoDialog d = new PhoneTwoDialog(activity);
		d.setListener(new PairChangeListener() {
			public void onChange(String phone, String code) { got.add(phone + " " + code); }
		});
		d.show();
		type(d, R.id.lion_dlg_input_phone, "13700137003");
		click(d, R.id.lion_dlg_tv_sure_bind);
		// Confirming with no code typed does not call the listener.
		assertTrue(got.isEmpty());
		String code = requestCode(d, "13700137003");
		type(d, R.id.lion_dlg_input_security, code);
		click(d, R.id.lion_dlg_tv_sure_bind);
		assertEquals(Arrays.asList("13700137003 " + code), got);
	}

	@Test
	public void nicknameMustBeTwoToFifteenCharactersAndNew() {
		NicknameDialog d = new NicknameDialog(activity).setNickname("老王").setListener(new NicknameDialog.NicknameListener() {
			public void onNicknameChanged(String nick) { got.add(nick); }
		});
		d.show();
		assertEquals("老王", text(d, R.id.lion_dlg_input_nickname));
		// Each case pairs an input with the name of the toast string it must produce; names are
		// resolved at run time through getIdentifier. One character is too short, 16 are too long,
		// and " 老王 " trims to the current nickname, so it counts as unchanged.
		String[][] cases = {{"王", "lion_toast_nick_name_too_small"}, {"一二三四五六七八九十一二三四五六", "lion_toast_nick_name_too_long"},
				{" 老王 ", "lion_toast_nick_name_no_update"}};
		for (String[] c : cases) {
			type(d, R.id.lion_dlg_input_nickname, c[0]);
			click(d, R.id.lion_dlg_sure);
			assertEquals(string(activity.getResources().getIdentifier(c[1], "string", activity.getPackageName())),
					ShadowToast.getTextOfLatestToast());
		}
		// Surrounding spaces are trimmed before the listener gets the new name.
		type(d, R.id.lion_dlg_input_nickname, " 小王 ");
		click(d, R.id.lion_dlg_sure);
		assertEquals(Arrays.asList("小王"), got);
	}

	@Test
	public void passwordChangeChecksAllThreeInputs() {
		PasswordDialog d = new PasswordDialog(activity).setListener(new PasswordDialog.PasswordListener() {
			public void onPasswordChanged(String oldPwd, String newPwd) { got.add(oldPwd + " " + newPwd); }
		});
		d.show();
		// The 5-character old password fails the length check first.
		type(d, R.id.lion_dlg_input_old_pwd, "12345");
		type(d, R.id.lion_dlg_input_new_pwd, "newpass1");
		type(d, R.id.lion_dlg_input_second_pwd, "newpass1");
		click(d, R.id.lion_dlg_sure);
		assertEquals(string(com.garnorio.ccpay.R.string.lion_toast_pwd_length_error), ShadowToast.getTextOfLatestToast());
		type(d, R.id.lion_dlg_input_old_pwd, "oldpass1");
		// Once the old password passes, a confirmation that differs from the new one is refused.
		type(d, R.id.lion_dlg_input_second_pwd, "newpass2");
		click(d, R.id.lion_dlg_sure);
		assertEquals(string(R.string.lion_toast_two_password_not_unified), ShadowToast.getTextOfLatestToast());
		assertTrue(got.isEmpty());
		type(d, R.id.lion_dlg_input_second_pwd, "newpass1");
		click(d, R.id.lion_dlg_sure);
		assertEquals(Arrays.asList("oldpass1 newpass1"), got);
	}

	@Test
	public void changeAccountHandsOverTheTypedAccount() {
		ChangeAccountDialog d = new ChangeAccountDialog(activity);
		d.setAccount("olduser");
		d.setCallback(new ChangeAccountDialog.InputCallback() {
			public void onInput(String account) { got.add(account); }
		});
		d.show();
		assertEquals("olduser", text(d, R.id.lion_dlg_edit_input_account));
		// The account dialog hides its more-accounts icon when opened this way.
		assertEquals(View.GONE, d.findViewById(R.id.lion_dlg_iv_get_more).getVisibility());
		type(d, R.id.lion_dlg_edit_input_account, " newuser ");
		click(d, R.id.lion_dlg_sure);
		assertEquals(Arrays.asList("newuser"), got);
		// Unlike the bind dialog, this one dismisses itself after handing the account over.
		assertFalse(d.isShowing());
	}

	@Test
	public void gameCardChoiceListsRegionsOrOneRegionsNumbers() throws Exception {
		List<Region> regions = Arrays.asList(
				new Region(new JSONObject("{\"name\":\"华东\",\"numberList\":[{\"name\":\"一服\"}]}")),
				new Region(new JSONObject("{\"name\":\"华南\",\"numberList\":[{\"name\":\"二服\"},{\"name\":\"三服\"}]}")));
		GameCardChoiceDialog d = new GameCardChoiceDialog(activity);
		// An index of -1 makes the list show the regions themselves.
		d.setData(regions, -1);
		d.setListener(new GameCardChoiceDialog.CardChoiceListener() {
			public void onItemSelected(int position) { got.add("" + position); }
		});
		d.show();
		ListView list = (ListView) d.findViewById(R.id.lion_dlg_game_card_choice_list);
		assertEquals("华南", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		// The listener receives the clicked position, here the second region.
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("1"), got);

		d = new GameCardChoiceDialog(activity);
		// Passing region index 1 lists that region's numbers instead: two entries, the second
		// being "三服".
		d.setData(regions, 1);
		d.setTitle("华南");
		d.show();
		list = (ListView) d.findViewById(R.id.lion_dlg_game_card_choice_list);
		assertEquals("华南", text(d, R.id.lion_dlg_title));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("三服", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
	}

	@Test
	public void loadingAndNoticeDialogsShowWhatTheyAreGiven() {
		LoadingDialog loading = new LoadingDialog(activity, "提交中...");
		loading.show();
		assertEquals("提交中...", text(loading, com.garnorio.ccpay.R.id.lion_dlg_loading_content));
		loading.dismiss();

		NoticeDialog2 notice = new NoticeDialog2(activity).setTitle("提示").setContent("确定删除吗？")
				.setConfirmText("删除").setCancelText("留着");
		notice.setOnCancelClick(new View.OnClickListener() {
			public void onClick(View v) { got.add("cancel"); }
		});
		notice.show();
		assertEquals("提示", text(notice, com.garnorio.ccpay.R.id.lion_dlg_title));
		assertEquals("确定删除吗？", text(notice, com.garnorio.ccpay.R.id.lion_dlg_notice_content));
		assertEquals("删除", text(notice, com.garnorio.ccpay.R.id.lion_dlg_sure));
		assertEquals("留着", text(notice, com.garnorio.ccpay.R.id.lion_dlg_close));
		// Tapping the cancel button runs the listener set with setOnCancelClick.
		click(notice, com.garnorio.ccpay.R.id.lion_dlg_close);
		assertEquals(Arrays.asList("cancel"), got);
	}
}
