package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.belmeto.game.LianxuNativeActivity;
import com.belmeto.minisdk.CommonSDKPortal;
import com.garnorio.ccpay.R;
import com.garnorio.ccpay.dialog.LoginDialogManager;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.evvonor.manager.EvvoNor;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/**
 * Shared test harness: the server stand-in, the game's start (LianxuNativeActivity) and Unity's
 * side. Touching this class starts the stand-in, before AppConfig/UrlConfig load.
 */
public final class Game {

	public static final SdkServer server = startServer();

	private Game() {
	}

	private static SdkServer startServer() {
		try {
			return SdkServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the game as a fresh process would: new SDK singletons (and no login windows left), no Unity messages or fusion
	 * logs yet, then the launcher activity created, started, resumed and visible.
	 */
	public static LianxuNativeActivity launch() {
		try {
			// Reflection puts a fresh EvvoNor in its holder and clears CCPaySdk's instance, so no
			// SDK state carries from one test to the next.
			Constructor<EvvoNor> constructor = EvvoNor.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			setStatic(Class.forName("com.evvonor.manager.EvvoNor$Singleton"), "instance", constructor.newInstance());
			setStatic(CCPaySdk.class, "instance", null);
			LoginDialogManager.instance = null;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Cleared before the activity is built, so everything recorded afterwards belongs to this
		// launch.
		UnityPlayer.messages.clear();
		server.fusion.logs.clear();
		return Robolectric.buildActivity(LianxuNativeActivity.class).setup().visible().get();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Runs the main looper, its clock moving 100 ms a round (so delayed posts come due), until the
	 * condition holds; fails after 10 s of real time.
	 */
	public static void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				// idleFor moves only the looper's clock; the sleep below gives other threads real
				// time between rounds.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met within 10 s");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** What Unity received (UnitySendMessage's message argument), oldest first. */
	public static List<String> unity() {
		return UnityPlayer.messages;
	}

	/** The dialog shown last, or null. */
	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Unity asks for login and the player logs in through the login dialog with this account, up
	 * to Unity's login message.
	 */
	public static void login(String account, String password) {
		unity().clear();
		CommonSDKPortal.DoCommonSDKLogin();
		// The latest dialog is taken to be the login dialog; if no dialog was ever shown it is
		// null, and the next line throws.
		Dialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.lion_dlg_edit_input_account)).setText(account);
		((EditText) dialog.findViewById(R.id.lion_dlg_edit_account_pwd)).setText(password);
		dialog.findViewById(R.id.lion_dlg_tv_goto_game).performClick();
		// Returns on the first message; the list was cleared above, so that message belongs to
		// this login.
		await(() -> !unity().isEmpty());
	}

	/** Whether the game's activity logged a line containing this text (the SDK callbacks it only logs). */
	public static boolean activityLogged(String text) {
		// Only lines logged under exactly this tag count.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LianxuNativeActivity")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the fusion stand-in received a log with this action and status. */
	public static boolean logged(String action, String status) {
		for (Map<String, String> log : server.fusion.logs) {
			if (action.equals(log.get("action")) && status.equals(log.get("status"))) {
				return true;
			}
		}
		return false;
	}
}
