package com.garnorio.ccpay.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garnorio.ccpay.http.request.LoginRequest;
import com.garnorio.ccpay.http.request.RegisterAccountRequest;
import com.garnorio.ccpay.http.request.RegisterPhoneRequest;
import com.garnorio.ccpay.http.request.SmsCodeRequest;
import com.garnorio.ccpay.http.request.user.coupon.CouponListRequest;
import com.garnorio.ccpay.model.CouponInfo;
import com.garnorio.ccsdk.SdkUser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CcpayClientTest {

	private static SdkServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkServer.start();
	}

	/** Records the callbacks in order, and whether each came on the main thread. */
	static class Recorder extends EmptyHttpCallback {
		final List<String> events = new ArrayList<String>();
		boolean offMain;
		Object data;
		int code;
		String msg;

		private void event(String name) {
			offMain |= Looper.myLooper() != Looper.getMainLooper();
			events.add(name);
		}

		@Override public void onStart() { event("start"); }
		@Override public void onSuccess(Object d) { data = d; event("success"); }
		@Override public void onFailure(int c, String m) { code = c; msg = m; event("failure"); }
		@Override public void onFinish() { event("finish"); }
	}

	private static Recorder run(Function<EmptyHttpCallback, BaseRequest> request) throws InterruptedException {
		Recorder recorder = new Recorder();
		request.apply(recorder).execute();
		for (int i = 0; i < 500 && !recorder.events.contains("finish"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertFalse(recorder.offMain);
		return recorder;
	}

	private static void assertFailure(Recorder r, int code, String msg) {
		assertEquals(Arrays.asList("start", "failure", "finish"), r.events);
		assertEquals(code, r.code);
		assertEquals(msg, r.msg);
	}

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void accountRegisterAndLogin() throws Exception {
		final String account = "http" + System.nanoTime();
		Recorder r = run(cb -> new RegisterAccountRequest(app, account, "secret1", cb));
		assertEquals(Arrays.asList("start", "success", "finish"), r.events);
		SdkUser user = (SdkUser) ((Pair) r.data).second;
		assertEquals(account, user.userName);
		assertEquals(user.uid, server.ccpay.userOfToken(user.token));

		assertFailure(run(cb -> new RegisterAccountRequest(app, account, "other", cb)), 400, "账号已存在");
		assertFailure(run(cb -> new LoginRequest(app, account, "wrong", cb)), 400, "密码错误");
		r = run(cb -> new LoginRequest(app, account, "secret1", cb));
		assertEquals(user.uid, ((SdkUser) ((Pair) r.data).second).uid);
	}

	@Test
	public void phoneRegisterNeedsTheSentCode() throws Exception {
		final String phone = "139" + (System.nanoTime() % 100000000);
		run(cb -> new SmsCodeRequest(app, "v3.user.sendRegisterSms", phone, cb));
		final String code = server.ccpay.smsCodes.get(phone);
		assertNotNull(code);

		assertFailure(run(cb -> new RegisterPhoneRequest(app, phone, "x" + code, "secret1", cb)), 400, "验证码错误");
		Recorder r = run(cb -> new RegisterPhoneRequest(app, phone, code, "secret1", cb));
		assertEquals(phone, ((SdkUser) ((Pair) r.data).second).userName);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void listPagesEndWithAShortPage() throws Exception {
		server.ccpay.coupons.clear();
		for (int i = 0; i < 12; i++) {
			server.ccpay.coupons.add(Collections.<String, Object>singletonMap("coupon_name", "券" + i));
		}
		Pair<Integer, List<CouponInfo>> first = (Pair<Integer, List<CouponInfo>>) run(cb -> new CouponListRequest(app, 1, 10, cb)).data;
		assertEquals(10, first.second.size());
		assertEquals("券0", first.second.get(0).couponName);
		Pair<Integer, List<CouponInfo>> second = (Pair<Integer, List<CouponInfo>>) run(cb -> new CouponListRequest(app, 2, 10, cb)).data;
		assertEquals(2, second.second.size());
		assertEquals(12, (int) second.first);
	}

	@Test
	public void unreachableServerFails() throws Exception {
		server.ccpay.unavailable = true;
		try {
			Recorder r = run(cb -> new LoginRequest(app, "any", "any", cb));
			assertEquals(Arrays.asList("start", "failure", "finish"), r.events);
			assertEquals(BaseRequest.ERROR_NETWORK, r.code);
		} finally {
			server.ccpay.unavailable = false;
		}
	}
}
