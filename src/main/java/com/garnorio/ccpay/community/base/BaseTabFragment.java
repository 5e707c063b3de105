/*
 * Tab-style Fragment that swaps children itself rather than through a pager. initViews stores the
 * FragmentManager before calling initFragments, so subclasses can use fragmentManager there.
 * setCurrentItem records the new index and then calls setSelection to unselect the old tab and
 * select the new one.
 */
package com.garnorio.ccpay.community.base;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * 选项卡：initViews 里取得 fragmentManager 后 initFragments()；当前项初始为 -1（没有选中），
 * setCurrentItem 先 setSelection(旧, false) 再 setSelection(新, true)。
 */
public abstract class BaseTabFragment extends BaseFragment {

	protected FragmentManager fragmentManager;

	/**
	 * Means nothing is selected yet. The first setCurrentItem(0) calls setSelection(-1, false), so
	 * setSelection must accept -1.
	 */
	private int currentItem = -1;

	public abstract void initFragments();

	protected abstract void setSelection(int position, boolean selected);

	@Override
	protected void initViews(View rootView) {
		// In community.base.BaseFragment this returns the Fragment's own FragmentManager.
		fragmentManager = getChildFragmentManager();
		initFragments();
	}

	protected void setCurrentItem(int position) {
		int old = currentItem;
		// The new index is stored before the callbacks run, so getCurrentItem already returns it
		// during setSelection.
		currentItem = position;
		setSelection(old, false);
		setSelection(position, true);
	}

	protected int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void releaseResources() {
		releaseTabs();
	}

	protected void releaseTabs() {
	}
}
