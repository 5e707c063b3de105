package com.garnorio.ccpay.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belmeto.minisdk.CommonSDKPortal;
import com.garnorio.ccpay.sdk.R;

import java.time.Duration;

import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

/** What a player does in the SDK's dialogs, for the login and register tests. */
final class Steps {

	private Steps() {
	}

	/** Waits until a dialog of this type is the latest one and showing. */
	static <T extends Dialog> T shown(final Class<T> type) {
		// Type and showing state are read from the latest dialog each poll, so a matching dialog
		// that is not yet shown, or is already dismissed, keeps the wait going.
		Game.await(() -> type.isInstance(Game.dialog()) && Game.dialog().isShowing());
		return type.cast(Game.dialog());
	}

	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	static void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** Lets simulated time pass on the main looper (SMS polls every 2 s). */
	static void advance(long ms) {
		// Runs every main-looper task due within ms; advance(2000) lets one SMS poll fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void awaitToast(String text) {
		Game.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The login message Unity got since the game started. */
	static boolean unityLoggedIn() {
		for (String message : Game.unity()) {
			// Only the opening of the message is compared, so "type" must come first and "subtype"
			// second.
			if (message.startsWith("{\"type\":\"login\",\"subtype\":\"success\"")) {
				return true;
			}
		}
		return false;
	}

	/** Unity asks for login; the player types an account and password in the login dialog. */
	static LoginDialog loginDialog(String account, String password) {
		CommonSDKPortal.DoCommonSDKLogin();
		LoginDialog dialog = shown(LoginDialog.class);
		type(dialog, R.id.lion_dlg_edit_input_account, account);
		type(dialog, R.id.lion_dlg_edit_account_pwd, password);
		return dialog;
	}


	/** The game logs out (Unity goes back to its login screen). */
	static void logout() {
		CommonSDKPortal.runSimpleCommand("logout", "");
		Game.await(() -> Game.logged("logout", "success"));
		// Emptied so later log checks see only entries written after this logout.
		Game.server.fusion.logs.clear();
	}
}
