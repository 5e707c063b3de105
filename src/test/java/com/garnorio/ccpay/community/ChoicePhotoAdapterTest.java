/*
 * ChoicePhotoAdapter puts the camera cell at position 0 and a photo cell with a check mark at
 * every later position. A photo's check follows its selected flag and can be hidden with
 * setShowCheckBox. Every cell click reports its own position to the listener.
 */
package com.garnorio.ccpay.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.adapter.ChoicePhotoAdapter;
import com.garnorio.ccpay.model.ChannelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo picker grid: position 0 is the camera cell, the others are photos with their check. */
@RunWith(RobolectricTestRunner.class)
public class ChoicePhotoAdapterTest {

	@Test
	public void cameraCellFirstThenCheckedPhotosAndClicksReportTheirPosition() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The camera item is left empty: position 0 becomes the camera cell however its item is
		// filled.
		ChannelItem camera = new ChannelItem();
		ChannelItem photo = new ChannelItem();
		photo.code = "file:///sdcard/DCIM/a.jpg";
		photo.selected = true;
		final List<Integer> clicks = new ArrayList<Integer>();
		ChoicePhotoAdapter adapter = new ChoicePhotoAdapter(activity, Arrays.asList(camera, photo),
				new ChoicePhotoAdapter.OnPhotoClickListener() {
					public void onPhotoClick(int position) {
						clicks.add(position);
					}
				});

		View cameraCell = adapter.getView(0, null, null);
		assertNull(cameraCell.findViewById(R.id.lion_activity_community_choice_photo_item_check));
		View photoCell = adapter.getView(1, null, null);
		assertTrue(photoCell.findViewById(R.id.lion_activity_community_choice_photo_item_check).isSelected());
		// setShowCheckBox returns the adapter, so the same photo cell can be rebound at once and
		// show its check as GONE.
		assertEquals(View.GONE, adapter.setShowCheckBox(false).getView(1, photoCell, null)
				.findViewById(R.id.lion_activity_community_choice_photo_item_check).getVisibility());

		cameraCell.performClick();
		photoCell.performClick();
		// The clicks arrive in tap order with their positions, 0 for the camera and 1 for the
		// photo.
		assertEquals(Arrays.asList(0, 1), clicks);
	}
}
