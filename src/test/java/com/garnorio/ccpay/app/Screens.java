package com.garnorio.ccpay.app;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.Game.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.R;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import sdkserver.CcpayApi;
import testsupport.Game;

/** What the screen tests share: the game with its floating icon, the screens it opens, their lists. */
class Screens {

	/** The game after login through its login dialog, with CCPay's floating icon. */
	static Activity game() {
		Activity game = Game.launch();
		// The account name changes with each call, so tests sharing Game.server do not log in as
		// one user left by an earlier test.
		CcpayApi.User user = Game.server.ccpay.addUser("screens" + System.nanoTime() % 100000, "13900000002", "pass123");
		Game.login(user.account, user.password);
		return game;
	}

	/** Taps the floating icon, then the menu entry; returns the screen it opened. */
	static ContainerActivity openFromMenu(Activity game, int entryId) {
		game.findViewById(R.id.lion_layout_floating_icon).performClick();
		game.findViewById(entryId).performClick();
		// Robolectric records the intent the menu entry starts instead of launching it, so open
		// builds the screen from that recorded intent.
		return open(shadowOf(game).getNextStartedActivity());
	}

	static ContainerActivity open(Intent intent) {
		ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().visible().get();
		// Runs what the screen posted while starting (first requests, pager setup) before the
		// caller looks at its views.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Page i of the screen's pager (help and feedback, usable and overdue coupons). */
	static Fragment page(ContainerActivity screen, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". A page it
		// has not created yet gives null.
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.lion_layout_viewpager + ":" + position);
	}

	/**
	 * keyValues alternate key and value, and each key must be a String. An odd count throws on the
	 * last key.
	 */
	static Map<String, Object> item(Object... keyValues) {
		Map<String, Object> item = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			item.put((String) keyValues[i], keyValues[i + 1]);
		}
		return item;
	}

	/** The list under root, once it shows at least n rows. */
	static ListView waitForList(View root, int n) {
		await(() -> {
			ListView list = (ListView) root.findViewById(R.id.lion_layout_listview);
			// Counts data rows only, then also requires that many row views to be laid out, so
			// row() finds a view and not null.
			return list != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n
					&& list.getChildCount() >= list.getHeaderViewsCount() + n;
		});
		return (ListView) root.findViewById(R.id.lion_layout_listview);
	}

	/** Row i of a list (after its headers). */
	static View row(ListView list, int i) {
		// getChildAt indexes the views on screen, so i only matches the data position while the
		// list is scrolled to its top.
		return list.getChildAt(list.getHeaderViewsCount() + i);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** All text under a view, joined. */
	static String allText(View view) {
		if (view instanceof TextView) {
			// Each text ends with a newline, so neighbouring fields cannot run together into a
			// false match.
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		// A view that is neither a TextView nor a ViewGroup adds nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(allText(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	static boolean shown(View view) {
		// Null counts as not shown. isShown also needs every ancestor to be visible.
		return view != null && view.isShown();
	}
}
