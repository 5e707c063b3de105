/*
 * Robolectric tests on the static methods b.a and c.a of this package, each run after CCPaySdk is
 * given the application. One test follows b.a across repeated calls and overwrites of its static
 * field; the rest write and read through c.a's Context and file-name overloads and inspect the raw
 * stored text.
 */
package com.alipay.apmobilesecuritysdk.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garnorio.ccpay.sdk.CCPaySdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The JSON-file test reads its file under app.getFilesDir() although that c.a overload
		// takes no Context; this call is where the test hands the application over.
		CCPaySdk.getInstance().initApplication(app);
	}

	@Test
	public void vkeyRandomIsMadeOnceAndReadBack() throws Exception {
		Field memory = b.class.getDeclaredField("a");
		memory.setAccessible(true);
		// The static field a of b is overwritten by reflection before the first call and again
		// before the last.
		memory.set(null, "");
		String vkey = b.a(app);
		assertEquals(vkey, b.a(app));
		// The value must also sit in the "alipay_vkey_random" preferences under key "random".
		assertEquals(vkey, app.getSharedPreferences("alipay_vkey_random", 0).getString("random", null));
		memory.set(null, "");
		// After the field is overwritten again, the call must still return the first value, the
		// one the preferences hold.
		assertEquals(vkey, b.a(app));
	}

	@Test
	public void valuesAreStoredEncryptedInPreferences() {
		c.a(app, "store", "token", "秘密123");
		assertEquals("秘密123", c.a(app, "store", "token"));
		String raw = app.getSharedPreferences("store", 0).getString("token", "");
		assertTrue(raw.length() > 0);
		// The raw preference string must be non-empty yet must not contain the digits of the plain
		// value.
		assertFalse(raw.contains("123"));
	}

	@Test
	public void valuesAreStoredEncryptedInTheJsonFileWithoutLosingOtherKeys() throws Exception {
		c.a("jsonstore", "token", "秘密456");
		assertEquals("秘密456", c.a("jsonstore", "token"));
		String raw = new String(Files.readAllBytes(new File(app.getFilesDir(), "jsonstore").toPath()), "UTF-8");
		assertTrue(raw.contains("token"));
		assertFalse(raw.contains("456"));

		// Writing a second key and then replacing the first must leave the second readable, so the
		// file has to keep other keys across writes.
		c.a("jsonstore", "utdid", "UTD-2");
		c.a("jsonstore", "token", "新值789");
		assertEquals("新值789", c.a("jsonstore", "token"));
		assertEquals("UTD-2", c.a("jsonstore", "utdid"));
	}

	@Test
	public void blankArgumentsAreRefused() {
		c.a(app, "store", "k", "v");
		// Each of these writes has a blank value, a blank store name or a null Context, and the
		// asserts below require that none of them replaces "v".
		c.a(app, "store", "k", " ");
		c.a(app, " ", "k", "w");
		c.a((android.content.Context) null, "store", "k", "w");
		assertEquals("v", c.a(app, "store", "k"));
		// An empty key and a null Context both read as null.
		assertNull(c.a(app, "store", ""));
		assertNull(c.a((android.content.Context) null, "store", "k"));

		c.a("json", "k", "v");
		c.a("json", "k", "");
		c.a("json", " ", "w");
		assertEquals("v", c.a("json", "k"));
		assertNull(c.a("", "k"));
		// The blank file name must not create a file named " " in the files directory.
		assertFalse(new File(app.getFilesDir(), " ").exists());
	}
}
