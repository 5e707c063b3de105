package com.garnorio.ccpay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.utils.validate.ValidateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditTextUtilTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private EditText input(String text) {
		EditText e = new EditText(app);
		e.setText(text);
		return e;
	}

	private void assertRejected(boolean result, int toastId) {
		assertFalse(result);
		assertEquals(app.getString(toastId), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checksPassSilentlyOrToastTheirError() {
		assertTrue(EditTextUtil.checkPhone(input(" 13800001234 ")));
		assertTrue(EditTextUtil.checkSecurityCode(input("123456")));
		assertTrue(EditTextUtil.checkPassword(input("abc123")));
		assertTrue(EditTextUtil.checkAccount(input("player01")));
		assertTrue(ValidateUtil.isValidQq(input("10001")));
		assertNull(ShadowToast.getTextOfLatestToast());

		assertRejected(EditTextUtil.checkPhone(input("1380000123")), R.string.lion_toast_phone_length_error);
		assertRejected(EditTextUtil.checkSecurityCode(input("12a4")), R.string.lion_toast_verification_code_length_error);
		assertRejected(EditTextUtil.checkPassword(input("12345")), R.string.lion_toast_pwd_length_error);
		assertRejected(EditTextUtil.checkAccount(input("abcdefghijklmnopq")), R.string.lion_toast_account_length_error);
		assertRejected(ValidateUtil.isValidQq(input("01234")), R.string.lion_toast_feedback_notice_2);
	}

	@Test
	public void presetPhoneIsUsableAndLockedButAnEmptyFieldStaysEditable() {
		assertEquals("13800001234", EditTextUtil.maskPhone("+86 138-0000-1234"));
		assertEquals("", EditTextUtil.maskPhone(null));

		EditText preset = input("13800001234");
		EditTextUtil.setNotEditable(preset);
		assertNull(preset.getKeyListener());

		EditText empty = input("");
		EditTextUtil.setNotEditable(empty);
		assertTrue(empty.getKeyListener() != null);
	}
}
