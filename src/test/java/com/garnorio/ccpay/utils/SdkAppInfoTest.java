package com.garnorio.ccpay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkAppInfoTest {

	@Test
	public void manifestAppIdAndKeyGiveTheSmsRegistrationConfig() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(2001, SdkAppInfo.getAppId(app));
		assertEquals("weltanor_app_key", SdkAppInfo.getDeveloperKey(app));
		assertTrue(ConfigUtil.hasConfig(app));
	}
}
