/*
 * Wraps a VideoView with a title and a button that toggles full screen. Entering full screen saves
 * the host Activity's requested orientation, switches to sensor landscape and sets the window's
 * fullscreen flag; leaving restores the saved orientation and clears the flag. onBackPressed lets
 * the host leave full screen before its own back handling, and isPrepared reports whether the
 * current path has reached the player's prepared callback.
 */
package com.garnorio.ccpay.widget.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.garnorio.pay.sdk.community.R;

/**
 * 视频播放：VideoView 加标题和全屏按钮。全屏时宿主界面横屏并隐藏状态栏，返回键先退出全屏。
 */
public class VideoViewEx extends FrameLayout implements View.OnClickListener {

	private VideoView videoView;
	private TextView titleView;
	private TextView screenButton;
	/**
	 * Set by the prepared listener and reset by setVideoPath, so it refers to the latest path
	 * only.
	 */
	private boolean prepared;
	private boolean fullScreen;
	/**
	 * Orientation the activity requested before entering full screen; it is only read when
	 * leaving.
	 */
	private int orientation;

	public VideoViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.lion_layout_media_controller, this);
		videoView = (VideoView) findViewById(R.id.lion_layout_media_video);
		titleView = (TextView) findViewById(R.id.lion_layout_media_controller_title);
		screenButton = (TextView) findViewById(R.id.lion_layout_media_controller_tolandscape);
		screenButton.setOnClickListener(this);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
			}
		});
	}

	public void setVideoPath(String path) {
		prepared = false;
		videoView.setVideoPath(path);
	}

	public void setVideoTitle(String title) {
		titleView.setText(title);
	}

	public void start() {
		videoView.start();
	}

	public void pause() {
		videoView.pause();
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		// Returning on an unchanged value keeps a second full-screen call from saving landscape
		// over the original orientation.
		if (this.fullScreen == fullScreen) {
			return;
		}
		this.fullScreen = fullScreen;
		// The view's context must be an Activity; any other context type makes this cast throw
		// ClassCastException.
		Activity activity = (Activity) getContext();
		if (fullScreen) {
			orientation = activity.getRequestedOrientation();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.setRequestedOrientation(orientation);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The button text names the next action: exit while in full screen, enter otherwise.
		screenButton.setText(fullScreen ? R.string.lion_text_video_exit_full_screen
				: R.string.lion_text_video_full_screen);
	}

	/**
	 * @return true 表示已处理（退出了全屏）
	 */
	public boolean onBackPressed() {
		if (fullScreen) {
			setFullScreen(false);
			return true;
		}
		// False lets the host run its normal back handling.
		return false;
	}

	/**
	 * 宿主的动作；VideoFragment 只在释放时传 null，播放器不需要回调
	 */
	public void setVideoViewExAction(Object action) {
	}

	@Override
	public void onClick(View v) {
		setFullScreen(!fullScreen);
	}
}
