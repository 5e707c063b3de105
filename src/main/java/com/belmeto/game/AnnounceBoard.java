/*
 * Shows a full-screen dialog whose WebView loads the announce page under AppConfig.BASEURL, and
 * closes it when the dismiss view is tapped. Each call builds and shows a new dialog.
 */
package com.belmeto.game;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.evvonor.config.AppConfig;
import com.weltanor.kdsm.weltanor.R;

/**
 * 游戏公告：登录成功后弹出，网页显示融合服务器的公告页，点关闭按钮关闭
 */
public class AnnounceBoard {

	public static void showAnnounceBoard(Activity activity) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.announce_popup);
		((WebView) dialog.findViewById(R.id.webViewMain)).loadUrl(AppConfig.BASEURL + "/fsdk/android/announce");
		dialog.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
