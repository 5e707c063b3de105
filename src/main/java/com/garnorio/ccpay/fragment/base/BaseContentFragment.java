/*
 * Wraps each subclass layout in the lion_layout_loading frame and switches visibility among four
 * states: loading, content, empty and failed. When the View is built, initData shows the loading
 * state and calls loadData. The subclass then ends loading with showContent, showEmpty or
 * showError. onViewResume reports only returns to a View that has already been shown once.
 */
package com.garnorio.ccpay.fragment.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.ccpay.R;

/**
 * 有内容区的 Fragment：内容放在 lion_layout_loading 里，在加载中、内容、无数据、失败四种状态间切换。
 * View 建好后显示加载中并 loadData(context)，直到 showContent()/showEmpty(text)/showError()；text 为空时显示默认的“暂无数据”。
 */
public abstract class BaseContentFragment extends BaseFragment {

	private View contentView;
	private View loadingView;
	private View noDataView;
	private TextView noDataText;
	private View failView;

	private boolean viewShown;

	/** 与加载状态互换显示的 View 的 id，默认是整个内容布局 */
	protected int getContentViewId() {
		return View.NO_ID;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.lion_layout_loading, container, false);
		// The frame is passed as the parent so the content gets the frame's layout params, but it
		// is not attached by that call; addView at index 0 attaches it beneath the state views.
		View content = super.createView(inflater, root);
		root.addView(content, 0);
		contentView = getContentViewId() == View.NO_ID ? content : content.findViewById(getContentViewId());
		loadingView = root.findViewById(R.id.lion_loading_layout_loading);
		noDataView = root.findViewById(R.id.lion_loading_layout_nodata);
		noDataText = (TextView) root.findViewById(R.id.lion_loading_layout_nodata_tv);
		failView = root.findViewById(R.id.lion_loading_layout_fail);
		// The flag is reset because createView runs again each time the View is rebuilt, and the
		// first resume after a rebuild should not count as a return.
		viewShown = false;
		return root;
	}

	@Override
	protected void initData() {
		showLoading();
		loadData(context);
	}

	protected void loadData(Context context) {
	}

	protected void showLoading() {
		showState(loadingView);
	}

	protected void showContent() {
		showState(contentView);
	}

	protected void showEmpty(String text) {
		// Null or "" both fall back to the default no-data string. Any other text is shown as
		// given.
		noDataText.setText(TextUtils.isEmpty(text) ? getString(R.string.lion_load_no_data) : text);
		showState(noDataView);
	}

	protected void showError() {
		showState(failView);
	}

	private void showState(View state) {
		// Exactly the matching view is made VISIBLE and the other three are set to GONE. All four
		// must be found in the layout, or this loop hits a null.
		for (View view : new View[] { contentView, loadingView, noDataView, failView }) {
			view.setVisibility(view == state ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 第一次显示时还在加载，回到这个界面时才算 onViewResume
		if (viewShown) {
			onViewResume();
		}
		viewShown = true;
	}

	protected void onViewResume() {
	}

	/**
	 * releaseViews is called from releaseResources in onDestroy, so the content is released once
	 * per Fragment, not once per View.
	 */
	@Override
	protected void releaseViews() {
		releaseContent();
	}

	protected void releaseContent() {
	}
}
