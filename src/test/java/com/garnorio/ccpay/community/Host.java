package com.garnorio.ccpay.community;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Hosts a community fragment in a support-v4 FragmentActivity, as a caller of its public API would. */
class Host {

	/** A visible activity; destroy it after the test so the fragments release what they registered. */
	static ActivityController<FragmentActivity> activity() {
		// Destroy the controller after the test, or fragments registered with shared singletons
		// keep receiving in later tests.
		return Robolectric.buildActivity(FragmentActivity.class).setup().visible();
	}

	static <T extends Fragment> T show(FragmentActivity activity, T fragment) {
		FrameLayout container = new FrameLayout(activity);
		// The container needs an id for the fragment transaction. generateViewId avoids clashing
		// with resource ids.
		container.setId(View.generateViewId());
		activity.setContentView(container);
		activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		idle();
		return fragment;
	}

	/** Runs what is due on the main looper, with a frame's time so layout passes run too. */
	static void idle() {
		// idleFor also moves the clock 20 ms ahead, so posts delayed within that span run as well.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Scrolls the list to its end as a finger would, so its scroll listener sees the bottom. */
	static void scrollToEnd(ListView list) {
		// Half a list height per step. The getCount bound stops the loop if the list cannot scroll
		// any further.
		for (int i = 0; i < list.getCount() && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
	}

	/** Runs the main looper until the condition holds (requests answer on a worker thread). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// About 5 s at most. On timeout it returns quietly, so the caller's own assert must catch
		// the failure.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
	}
}
