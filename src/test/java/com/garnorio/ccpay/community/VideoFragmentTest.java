/*
 * Checks how the video fragment plays a clip and handles full screen, using Robolectric's
 * VideoView shadow to read the path and play state. The activity lifecycle, paused and resumed
 * through the controller, is expected to pause and restart the video. The landscape button enters
 * full screen and changes the requested orientation. The first back press leaves full screen and
 * consumes the event, and the next one is not consumed.
 */
package com.garnorio.ccpay.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.VideoView;

import com.garnorio.ccpay.community.subject.VideoFragment;
import com.garnorio.pay.sdk.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

	@Test
	public void playsWithTheFragmentAndBackLeavesFullScreenFirst() {
		ActivityController<FragmentActivity> controller = Host.activity();
		FragmentActivity activity = controller.get();
		VideoFragment fragment = Host.show(activity, new VideoFragment());
		// Path and title are set after the fragment is shown, so they must reach views that
		// already exist.
		fragment.setVideoPath("/sdcard/lionMarket/video/1.mp4");
		fragment.setVideoTitle("精彩集锦");
		VideoView video = (VideoView) activity.findViewById(R.id.lion_layout_media_video);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals("/sdcard/lionMarket/video/1.mp4", shadow.getVideoPath());
		assertEquals("精彩集锦",
				((TextView) activity.findViewById(R.id.lion_layout_media_controller_title)).getText().toString());

		// Pausing the activity pauses the video, and resuming starts it again.
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
		controller.resume();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		activity.findViewById(R.id.lion_layout_media_controller_tolandscape).performClick();
		assertTrue(fragment.isFullScreen());
		// Full screen asks for sensor landscape, and leaving it gives the orientation back as
		// UNSPECIFIED.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		// true means the fragment used the back press to leave full screen. The second call
		// returns false because there is nothing left to undo, leaving the press to the activity.
		assertTrue(fragment.onBackPressed());
		assertFalse(fragment.isFullScreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		assertFalse(fragment.onBackPressed());
	}
}
