/*
 * PostDialog must show the message it was constructed with, forward setProgress to its progress
 * bar, and stay open through a back press.
 */
package com.garnorio.ccpay.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.ccpay.dialog.PostDialog;
import com.garnorio.pay.sdk.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostDialogTest {

	@Test
	public void showsTheProgressItIsGiven() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		PostDialog dialog = new PostDialog(activity, "正在发表主题…");
		dialog.show();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("正在发表主题…", ((TextView) shown.findViewById(R.id.lion_dlg_post_content)).getText().toString());
		// The value set through the dialog must reach the bar in the shown window unchanged.
		dialog.setProgress(40);
		assertEquals(40, ((ProgressBar) shown.findViewById(R.id.lion_dlg_post_progress)).getProgress());
		shown.onBackPressed(); // not cancelable: posting cannot be dismissed
		assertTrue(shown.isShowing());
	}
}
