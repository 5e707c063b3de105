package com.garnorio.ccpay.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.sdk.CCPaySdk;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkserver.CcpayApi;
import sdkserver.SdkServer;

/** What the screen tests share: the server stand-in, the game with its floating icon, waiting. */
class Screens {

	static CcpayApi server() {
		try {
			return SdkServer.start().ccpay;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper (and its frames) until the condition holds, at most 5 s. */
	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The game after login: its activity with CCPay's floating icon. */
	static Activity game() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().visible().get();
		CCPaySdk.getInstance().showFloating(game);
		return game;
	}

	/** Taps the floating icon, then the menu entry; returns the screen it opened. */
	static ContainerActivity openFromMenu(Activity game, int entryId) {
		game.findViewById(R.id.lion_layout_floating_icon).performClick();
		game.findViewById(entryId).performClick();
		return open(shadowOf(game).getNextStartedActivity());
	}

	static ContainerActivity open(Intent intent) {
		ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	static Map<String, Object> item(Object... keyValues) {
		Map<String, Object> item = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			item.put((String) keyValues[i], keyValues[i + 1]);
		}
		return item;
	}

	/** The list under root, once it shows at least n rows. */
	static ListView waitForList(View root, int n) {
		waitFor(() -> {
			ListView list = (ListView) root.findViewById(R.id.lion_layout_listview);
			return list != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n
					&& list.getChildCount() >= list.getHeaderViewsCount() + n;
		});
		return (ListView) root.findViewById(R.id.lion_layout_listview);
	}

	/** Row i of a list (after its headers). */
	static View row(ListView list, int i) {
		return list.getChildAt(list.getHeaderViewsCount() + i);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** All text under a view, joined. */
	static String allText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(allText(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	static boolean shown(View view) {
		return view != null && view.isShown();
	}
}
