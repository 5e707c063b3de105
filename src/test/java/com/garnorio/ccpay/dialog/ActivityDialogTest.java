/*
 * Tests the activity notice dialog built from a Notice JSON object. The tests check which parts it
 * shows and where its two buttons lead. setUp creates a plain activity and fills the lion resource
 * path before any dialog is made. pressOnActivityDialog shows a dialog, presses one button, runs
 * the main looper and returns the activity it started, if any. Whether show_recharge is set
 * decides both the button labels and what each button opens.
 */
package com.garnorio.ccpay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.app.ContainerActivity;
import com.garnorio.ccpay.model.Notice;
import com.garnorio.ccpay.sdk.CCApplicationUtils;
import com.garnorio.ccpay.utils.UrlConfig;
import com.garnorio.pay.sdk.lion.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/** ActivityDialog reads the lion R, which setRPath fills from the app's resources. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDialogTest {

	/**
	 * Started once per class; it serves the activity image and gives the base for the detail link.
	 */
	private static SdkServer server;
	private Activity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkServer.start();
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		// Runs before each dialog is built, because the dialog reads the lion R that this call
		// fills.
		CCApplicationUtils.getInstance().setRPath(activity, null);
	}

	private static String text(ActivityDialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private String string(int id) {
		return activity.getString(id);
	}

	/**
	 * Idling the main looper runs work the click posted, so the dismissal and the activity start
	 * can be checked. getNextStartedActivity removes the intent it returns, so each call sees only
	 * its own start, or null when the button opens nothing.
	 */
	private Intent pressOnActivityDialog(String json, int button) throws Exception {
		ActivityDialog d = new ActivityDialog(activity);
		d.setInfo(new Notice(new JSONObject(json)));
		d.show();
		d.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void activityDialogShowsTheSummaryOrTheImage() throws Exception {
		ActivityDialog d = new ActivityDialog(activity);
		// With a summary and no image, the text shows, the image is GONE, and the buttons use
		// labels 2 and 4.
		d.setInfo(new Notice(new JSONObject("{\"summary\":\"充值送礼\"}")));
		d.show();
		assertEquals("充值送礼", text(d, R.id.lion_dlg_activity_content));
		assertEquals(View.VISIBLE, d.findViewById(R.id.lion_dlg_activity_content).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.lion_dlg_activity_img).getVisibility());
		assertEquals(string(R.string.lion_dlg_activity_2), text(d, R.id.lion_dlg_sure));
		assertEquals(string(R.string.lion_dlg_activity_4), text(d, R.id.lion_dlg_close));

		d = new ActivityDialog(activity);
		// With show_recharge set and an image URL, the image replaces the text and the buttons
		// switch to labels 1 and 3.
		d.setInfo(new Notice(new JSONObject("{\"summary\":\"充值送礼\",\"show_recharge\":1,\"activity_img\":\"" + server.url() + "/a.png\"}")));
		d.show();
		assertEquals(View.GONE, d.findViewById(R.id.lion_dlg_activity_content).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.lion_dlg_activity_img).getVisibility());
		assertEquals(string(R.string.lion_dlg_activity_1), text(d, R.id.lion_dlg_sure));
		assertEquals(string(R.string.lion_dlg_activity_3), text(d, R.id.lion_dlg_close));
	}

	@Test
	public void activityDialogButtonsOpenTheActivityServiceOrRechargePage() throws Exception {
		String link = server.url() + "/page/act.html";
		String plain = "{\"title\":\"活动\",\"detail_link\":\"" + link + "\"";
		// Without show_recharge, the confirm button opens the detail link and close only
		// dismisses.
		assertEquals(link, pressOnActivityDialog(plain + "}", R.id.lion_dlg_sure).getStringExtra(ContainerActivity.EXTRA_URL));
		assertNull(pressOnActivityDialog(plain + "}", R.id.lion_dlg_close));
		String recharge = plain + ",\"show_recharge\":1}";
		// With show_recharge, confirm opens the service page and close opens the detail link
		// instead.
		assertEquals(UrlConfig.SERVICE_URL, pressOnActivityDialog(recharge, R.id.lion_dlg_sure).getStringExtra(ContainerActivity.EXTRA_URL));
		assertEquals(link, pressOnActivityDialog(recharge, R.id.lion_dlg_close).getStringExtra(ContainerActivity.EXTRA_URL));
	}
}
