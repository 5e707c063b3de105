package com.garnorio.ccpay.community.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有界面 Fragment 的基类（fragment.base 的各个基类也由它派生）：onCreateView 里
 * 载入 getLayoutId() → initViews(root) → initData()，之后 isInitialized() 为 true；
 * Fragment 销毁时 releaseResources()。放在 onDestroy 而不是 onDestroyView，
 * 因为 FragmentPagerAdapter 只 detach 页面，之后会再次创建它的 View。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Context context;

	private boolean initialized;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored at attach so it is already set when initViews and initData run later in
		// onCreateView.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: the root view exists before initViews, views exist before initData, and
		// isInitialized() turns true only after both have returned.
		View view = createView(inflater, container);
		initViews(view);
		initData();
		// Never reset, so it stays true after the view is destroyed and built again.
		initialized = true;
		return view;
	}

	/** 创建根 View，默认载入 getLayoutId() */
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	protected abstract int getLayoutId();

	protected abstract void initViews(View rootView);

	protected void initData() {
	}

	@Override
	public void onClick(View v) {
	}

	/** 返回键先交给 Fragment，返回 true 表示已处理 */
	public boolean onBackPressed() {
		return false;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/** 所在的页面切换显隐时由宿主调用 */
	public void setFragmentVisible(boolean visible) {
	}

	/** support-v4 r7 没有子 FragmentManager，用 Fragment 自己所在的 FragmentManager */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseResources();
	}

	protected void releaseResources() {
	}
}
