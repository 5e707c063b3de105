package example;

import android.app.Dialog;

import com.belmeto.minisdk.CommonSDKPortal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

/**
 * The start example: the server stand-in, the game's launcher activity, and Unity asking for login.
 * Prints what Unity received and which dialog is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		System.out.println("Server stand-in: " + Game.server.url());
		Game.launch();
		CommonSDKPortal.DoCommonSDKLogin();
		// A condition that is already true still runs one 100 ms looper round, so posted work
		// happens before anything prints.
		Game.await(() -> true);
		System.out.println("Unity received: " + Game.unity());
		Dialog dialog = Game.dialog();
		System.out.println("Dialog showing: " + (dialog != null && dialog.isShowing() ? dialog.getClass().getName() : "none"));
	}
}
