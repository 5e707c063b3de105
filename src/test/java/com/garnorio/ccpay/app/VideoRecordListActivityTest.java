/*
 * VideoRecordListActivity lists the files in StorageUtil.getVideoDir(), creates a thumbnail for a
 * video in the cache directory, and lets a row's buttons share or delete its file. The videos are
 * empty files. ShadowMediaMetadataRetriever supplies the single frame the thumbnail is taken from.
 * Rows are built by calling the adapter's getView directly, so no layout pass is needed before
 * reading them.
 */
package com.garnorio.ccpay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.utils.video.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * The recordings list: the video folder's files, their thumbnails, the row menu's delete and share.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordListActivityTest {

	/**
	 * Creates an empty file in the video folder; the assertion fails if a file of that name
	 * already exists, because createNewFile then returns false.
	 */
	private static File video(String name) throws Exception {
		File file = new File(StorageUtil.getVideoDir(), name);
		assertTrue(file.createNewFile());
		return file;
	}

	private static ListView list(VideoRecordListActivity activity) {
		return (ListView) activity.findViewById(R.id.lion_activity_user_local_video_list);
	}

	@Test
	public void listsTheVideoFolderNewestFirstWithThumbnails() throws Exception {
		video("20240101_100000.mp4");
		File newest = video("20240102_100000.mp4");
		// Only the newest file gets a frame, at time 1, so only its thumbnail can be made from a
		// real bitmap.
		ShadowMediaMetadataRetriever.addFrame(newest.getAbsolutePath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));

		VideoRecordListActivity activity = Robolectric.buildActivity(VideoRecordListActivity.class).setup().visible().get();
		ListView listView = list(activity);
		assertEquals(2, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		// The file created second is listed at position 0.
		assertEquals("20240102_100000.mp4",
				((TextView) row.findViewById(R.id.lion_activity_user_local_video_item_name)).getText().toString());

		// The thumbnail is the video's file name plus ".jpg" in the cache directory. It is written
		// in the background, so the loop polls up to 250 times with 20 ms sleeps, about five
		// seconds, idling the main looper each round.
		File thumbnail = new File(activity.getCacheDir(), "20240102_100000.mp4.jpg");
		for (int i = 0; i < 250 && !thumbnail.exists(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(thumbnail.exists());
	}

	@Test
	public void rowMenuDeletesAndShares() throws Exception {
		File file = video("20240103_100000.mp4");
		VideoRecordListActivity activity = Robolectric.buildActivity(VideoRecordListActivity.class).setup().visible().get();
		ListView listView = list(activity);
		View row = listView.getAdapter().getView(0, null, listView);

		// The share button starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent. That
		// intent's stream URI must point at the video's own path.
		row.findViewById(R.id.lion_activity_user_local_video_item_post).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(file.getAbsolutePath(), ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		// Tapping the row content opens its menu. The row is bound again through getView with
		// itself as convertView, so its views show the changed state.
		row.findViewById(R.id.lion_activity_user_local_video_item_content).performClick();
		row = listView.getAdapter().getView(0, row, listView);
		View menu = row.findViewById(R.id.lion_activity_user_local_video_item_menu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The menu click deletes the file itself, empties the adapter and makes the empty view
		// visible.
		menu.performClick();
		assertFalse(file.exists());
		assertEquals(0, listView.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lion_activity_user_local_video_empty).getVisibility());
	}
}
