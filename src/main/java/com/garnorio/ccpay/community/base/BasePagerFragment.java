/*
 * Hosts child Fragments in a ViewPager. A subclass fills the page list through addFragment inside
 * initFragments, and initViews hands that list to FragmentsPagerAdapter together with the
 * FragmentManager that getPagerFragmentManager supplies. On each page change the old page is told
 * it is unselected before the new one is told it is selected, so a subclass can update tab
 * indicators in order.
 */
package com.garnorio.ccpay.community.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnorio.ccpay.adapter.FragmentsPagerAdapter;
import com.garnorio.pay.sdk.community.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页显示子 Fragment：initViews 先 initFragments() 收集页面，再把它们放进布局里的
 * lion_layout_viewpager；翻页时 setSelection(旧, false) 然后 setSelection(新, true)。
 */
public abstract class BasePagerFragment extends BaseFragment {

	private final List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Starts at 0, the pager's first page. Swiping from page 0 to page 2 calls setSelection(0,
	 * false) and then setSelection(2, true).
	 */
	private int currentPosition;

	public abstract FragmentManager getPagerFragmentManager();

	public abstract void initFragments();

	@Override
	protected void initViews(View rootView) {
		// Pages must be added here, before the adapter is built, because the adapter is created
		// from this list on the next lines.
		initFragments();
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.lion_layout_viewpager);
		pager.setAdapter(new FragmentsPagerAdapter(getPagerFragmentManager(), fragments));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The old position is read before it is overwritten, which is why the unselect
				// call comes first.
				setSelection(currentPosition, false);
				currentPosition = position;
				setSelection(position, true);
			}
		});
	}

	protected void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}

	/** 已加入的页数 */
	protected int getChildCount() {
		return fragments.size();
	}

	protected void setSelection(int position, boolean selected) {
	}

	@Override
	protected void releaseResources() {
		// Destroy-time hook from BaseFragment, passed on under a pager-specific name.
		releasePager();
	}

	protected void releasePager() {
	}
}
