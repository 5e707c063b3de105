package com.garnorio.ccpay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.fragment.WeixinPayFragment;
import com.garnorio.ccpay.js.WxPayJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Game;

/** The WeChat pay page: the page's pay result reaches the listener, weixin:// links go to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WeixinPayFragmentTest {

	@Test
	public void payResultReachesTheListenerAndWeixinLinksLeaveThePage() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		WeixinPayFragment fragment = new WeixinPayFragment();
		// The URL and the listener are set before the fragment is added, so both are in place when
		// its view is created.
		fragment.setUrl(Game.server.url() + "/page/pay.html");
		final List<Integer> results = new ArrayList<Integer>();
		fragment.setPayResultListener(new WeixinPayFragment.PayResultListener() {
			public void onPayResult(int result) {
				results.add(result);
			}
		});
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit at once, so getView() below is not null.
		activity.getSupportFragmentManager().executePendingTransactions();
		WebView web = (WebView) fragment.getView().findViewById(R.id.lion_layout_webview);

		((WxPayJs) shadowOf(web).getJavascriptInterface("weixinPayListener")).onPayResult(1);
		// The listener receives the result only after the main looper runs, so the assertions
		// follow the idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, results.size());
		assertEquals(Integer.valueOf(1), results.get(0));

		// True means the fragment handled the URL itself, by starting an ACTION_VIEW activity with
		// that same URL as data.
		assertTrue(fragment.shouldOverrideUrl(web, "weixin://wap/pay?prepayid=p1"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("weixin://wap/pay?prepayid=p1", intent.getDataString());
	}
}
