/*
 * Feeds a fixed list of prebuilt views to a ViewPager. Each page object is the view itself: it is
 * added to the container when instantiated and removed when destroyed, so isViewFromObject is an
 * identity check.
 */
package com.garnorio.ccpay.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器
 * 
 */
public class PageViewAdapter extends PagerAdapter {

	/**
	 * The page count and every page view come straight from this list.
	 */
	private List<View> views;

	public PageViewAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

}
