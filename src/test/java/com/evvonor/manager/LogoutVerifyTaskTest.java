/*
 * Calls LogoutVerifyTask.onPostExecute directly with an HTML body in place of the fusion server's
 * JSON reply and waits until a failed logout is logged, so an unparsable reply must be reported as
 * a failure.
 */
package com.evvonor.manager;

import com.belmeto.game.LianxuNativeActivity;
import com.evvonor.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

/** The fusion server's logout reply as LogoutVerifyTask reads it. */
@RunWith(RobolectricTestRunner.class)
public class LogoutVerifyTaskTest {

	@Test
	public void aReplyThatIsNotJsonReportsTheLogoutFailed() {
		LianxuNativeActivity game = Game.launch();
		new LogoutVerifyTask(EvvoNor.getInstance(), game, AppConfig.URL_LOG, null, false, null, false)
				.onPostExecute("<html>busy</html>");
		Game.await(() -> Game.logged("logout", "failed"));
	}
}
