/*
 * Hosts a video view in a fragment, calling start on resume and pause on pause. The path, title
 * and full-screen setters only act once initViews has found the view and before releaseResources
 * clears it; calls made earlier or later do nothing.
 */
package com.garnorio.ccpay.community.subject;

import android.view.View;

import com.garnorio.ccpay.community.base.BaseFragment;
import com.garnorio.ccpay.widget.video.VideoViewEx;
import com.garnorio.pay.sdk.community.R;

public class VideoFragment extends BaseFragment {

	private VideoViewEx videoView;

	@Override
	protected int getLayoutId() {
		return R.layout.lion_layout_media_videoview;
	}

	@Override
	protected void initViews(View rootView) {
		videoView = (VideoViewEx) rootView
				.findViewById(R.id.lion_layout_media_videoview);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (videoView != null) {
			videoView.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.pause();
		}
	}

	public void setVideoPath(String videoPath) {
		if (videoView != null) {
			videoView.setVideoPath(videoPath);
		}
	}

	public void setVideoTitle(String videoTitle) {
		if (videoView != null) {
			videoView.setVideoTitle(videoTitle);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed only when the video view handles it; with no view, the fragment
		// declines.
		return videoView != null && videoView.onBackPressed();
	}

	public boolean isFullScreen() {
		// Unlike the setters, these read the view without a null check, so they are only for use
		// while the view exists.
		return this.videoView.isFullScreen();
	}

	public boolean isPrepared() {
		return this.videoView.isPrepared();
	}

	public void setFullScreen(boolean isFullScreen) {
		if (videoView != null) {
			videoView.setFullScreen(isFullScreen);
		}
	}

	@Override
	protected void releaseResources() {
		if (videoView != null) {
			videoView.setVideoViewExAction(null);
			videoView.removeAllViews();
			videoView = null;
		}
	}
}
