/*
 * Tests screen recording, started either from the floating menu on a game activity or from a
 * VideoRecordManager that setUp builds on the main looper and the video directory. setUp sets 1024
 * MB of free space and disables the projection-callback compatibility change, and tearDown clears
 * that override. answerCapture plays the system side of the capture permission: it catches the
 * RequestSRCPerActivity launch, feeds a result into it, then advances simulated time.
 * grantedCapture supplies the data an allowed request returns.
 */
package com.garnorio.ccpay.utils.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.compat.Compatibility;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.app.RequestSRCPerActivity;
import com.garnorio.ccpay.app.VideoRecordListActivity;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.utils.video.recorder.ProjectionHolder;
import com.garnorio.ccpay.utils.video.recorder.VideoRecordManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;

/**
 * Screen recording from the floating menu and VideoRecordManager: free space, the screen-capture permission, stop.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {

	/** MediaProjection.MEDIA_PROJECTION_REQUIRES_CALLBACK: enabled only for targetSdk 34+, the app targets 22 */
	private static final long REQUIRES_CALLBACK = 269849258L;

	private final Application app = RuntimeEnvironment.getApplication();
	private VideoRecordManager manager;

	@Before
	public void setUp() {
		// The second set holds the disabled changes, so a capture works without a registered
		// callback.
		Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.<Long>emptySet(),
				Collections.singleton(REQUIRES_CALLBACK)));
		setFreeMb(1024);
		manager = new VideoRecordManager(app, new Handler(Looper.getMainLooper()), StorageUtil.getVideoDir());
	}

	@After
	public void tearDown() {
		// Removes the override so later tests run with the default compatibility config.
		Compatibility.clearOverrides();
	}

	private static void setFreeMb(int mb) {
		// Registers mb * 256 blocks as total, free and available for the current external storage
		// directory, so 256 blocks count as one megabyte here; 300 gives 76800.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), mb * 256, mb * 256, mb * 256);
	}

	/** Answers the screen-capture request the recorder asks for once recording is started. */
	private void answerCapture(int resultCode, Intent data) throws InterruptedException {
		Intent request = null;
		// Polls for up to 250 rounds, idling the main looper so the recorder's start request can
		// be posted.
		for (int i = 0; i < 250 && request == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			request = shadowOf(app).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertEquals(RequestSRCPerActivity.class.getName(), request.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(RequestSRCPerActivity.class, request).setup().get();
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Feeds the result straight into the activity, as the system dialog would.
		shadowOf(activity).receiveResult(capture, resultCode, data);
		assertTrue(activity.isFinishing());
		// The assertion message states it: the lock the request held has already been released, so
		// tryUnlock returns false.
		assertFalse("the request's lock is released", ProjectionHolder.tryUnlock());
		// Runs main-looper work posted with delays of up to 4 s of simulated time after the
		// answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}

	/** What the system's permission dialog returns when the user allows capture. */
	private static Intent grantedCapture() {
		// The proxy answers every IMediaProjection call with false, 0 or null according to the
		// return type, which is enough to stand for a granted projection.
		IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
				new Class<?>[] { IMediaProjection.class }, (proxy, method, args) -> method.getReturnType() == boolean.class
						? Boolean.FALSE : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
		Binder binder = new Binder();
		// Attaching the interface lets the binder hand back the proxy locally instead of crossing
		// processes.
		binder.attachInterface(projection, "android.media.projection.IMediaProjection");
		return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
	}

	/** The game's floating icon, then the menu's record entry. */
	private static void tapRecord(Activity game) {
		game.findViewById(R.id.lion_layout_floating_icon).performClick();
		game.findViewById(R.id.lion_layout_floating_menu_record).performClick();
	}

	@Test
	public void floatingMenuRecordsWhenGrantedAndStopNotifiesWithTheList() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().visible().get();
		CCPaySdk.getInstance().showFloating(game);
		tapRecord(game);
		answerCapture(Activity.RESULT_OK, grantedCapture());
		assertEquals("开始录制视频", ShadowToast.getTextOfLatestToast());

		// A second tap on the record entry stops the recording.
		tapRecord(game);
		shadowOf(Looper.getMainLooper()).idle();
		String[] files = new File(StorageUtil.getVideoDir()).list();
		assertEquals(1, files.length);
		// The file name is an 8-digit and a 6-digit group joined by an underscore, with an .mp4
		// extension.
		assertTrue(files[0], files[0].matches("\\d{8}_\\d{6}\\.mp4"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertTrue(shadowOf(notification).getContentText().toString().contains(StorageUtil.getVideoDir()));
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(VideoRecordListActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void refusedCaptureFails() throws Exception {
		manager.startRecording();
		answerCapture(Activity.RESULT_CANCELED, null);
		assertFalse(manager.isRecording());
		assertEquals("视频录制失败，请确认是否授予权限!", ShadowToast.getTextOfLatestToast());
		// Per the assertion message, a refused capture leaves no empty video in the directory.
		assertEquals("no empty video is left", 0, new File(StorageUtil.getVideoDir()).list().length);
	}

	@Test
	public void stopRightAfterStartAsksNoCapture() throws Exception {
		manager.startRecording();
		manager.stopRecord();
		// Runs the looper for a while so that any delayed capture request would have shown up.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void under100MbOnlyWarns() throws Exception {
		// The new directory has no stats of its own, so setFreeMb below registers the 0 MB against
		// this path.
		ShadowEnvironment.setExternalStorageDirectory(new File(app.getCacheDir(), "no-card").toPath());
		setFreeMb(0);
		manager.startRecording();
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(app.getString(R.string.lion_toast_floating_record_notice_slow),
				ShadowToast.getTextOfLatestToast());
		// With too little space the recorder only shows the toast and never asks for capture.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(manager.isRecording());
	}

	@Test
	public void under500MbWarnsAndStillRecords() throws Exception {
		setFreeMb(300);
		manager.startRecording();
		answerCapture(Activity.RESULT_OK, grantedCapture());
		assertTrue(manager.isRecording());
		// At 300 MB the warning carries the free size and the number "10" as format arguments, and
		// recording still starts.
		assertEquals(app.getString(R.string.lion_toast_floating_record_notice, "300", "10"),
				ShadowToast.getTextOfLatestToast());
	}
}
