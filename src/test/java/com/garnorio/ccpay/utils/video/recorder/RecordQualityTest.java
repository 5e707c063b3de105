/*
 * Checks that BaseRecorder.clampResolution sets bit rate, frame size and audio from the quality
 * and voice values stored in shared preferences, building one recorder per case.
 */
package com.garnorio.ccpay.utils.video.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Quality and voice come from RecordPrefs ("video_record_info") as BaseRecorder reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordQualityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private BaseRecorder clamp(String quality, boolean voice, int width, int height) {
		// commit() writes synchronously, so both values are stored before the recorder is built
		// and clamped.
		app.getSharedPreferences("video_record_info", 0).edit().putString("isVideoRecordClear", quality)
				.putBoolean("isVideoRecordVoice", voice).commit();
		BaseRecorder recorder = BaseRecorder.create(app, new Handler(Looper.getMainLooper()), null);
		// clampResolution reads and overwrites these fields, as the assertions below show.
		recorder.videoWidth = width;
		recorder.videoHeight = height;
		recorder.clampResolution();
		return recorder;
	}

	@Test
	public void qualityClampsBitRateAndSizeAndVoiceSwitchesAudio() {
		// With this quality, portrait 1080x2340 comes out as 540x960.
		BaseRecorder clear = clamp("清晰", true, 1080, 2340);
		assertEquals(2048000, clear.bitRate);
		assertEquals(540, clear.videoWidth);
		assertEquals(960, clear.videoHeight);
		assertTrue(clear.audioEnabled);

		// Landscape 1920x1080 comes out as 480x320, which does not keep the input's aspect ratio.
		BaseRecorder normal = clamp("普通", false, 1920, 1080);
		assertEquals(1024000, normal.bitRate);
		assertEquals(480, normal.videoWidth);
		assertEquals(320, normal.videoHeight);
		assertFalse(normal.audioEnabled);

		// A quality other than the two above leaves 1080x2340 unchanged and gives the highest bit
		// rate of the three cases.
		BaseRecorder other = clamp("超清", true, 1080, 2340);
		assertEquals(2560000, other.bitRate);
		assertEquals(1080, other.videoWidth);
		assertEquals(2340, other.videoHeight);
	}
}
