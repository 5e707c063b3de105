package com.garnorio.ccpay.fragment.base;

import android.os.Handler;
import android.os.Looper;

/**
 * 用户中心界面的 Fragment 基类：生命周期沿用 community.base.BaseFragment，
 * 这里的 releaseViews 就是那里的 releaseResources。
 */
public abstract class BaseFragment extends com.garnorio.ccpay.community.base.BaseFragment {

	/**
	 * One main-looper handler shared by every instance.
	 */
	private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

	/** 界面已经离开（Fragment 已移除或 Activity 正在结束），迟到的回调不要再动界面 */
	protected boolean isFinishing() {
		// isAdded is checked first because getActivity() can be null once the fragment is
		// detached.
		return !isAdded() || getActivity().isFinishing();
	}

	/** 在主线程执行（JS 接口的调用来自 WebView 的线程） */
	protected void postOnUi(Runnable runnable) {
		// Always posted, never run inline, even when already on the main thread.
		UI_HANDLER.post(runnable);
	}

	@Override
	protected void releaseResources() {
		releaseViews();
	}

	protected void releaseViews() {
	}
}
