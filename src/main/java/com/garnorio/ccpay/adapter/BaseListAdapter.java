/*
 * Supplies the list data and the view recycling for list adapters. getView calls newView only when
 * no view is recycled and then binds every time, so bindView must fully reset a reused view.
 * Subclasses make views by overriding newView or createView, both of which return null here by
 * default. release drops the context and list, after which getCount returns 0.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：getView 在没有可复用的 View 时调用 newView，然后总是调用 bindView。
 * 子类的 View 标签归子类自己使用。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/** mList 与 dataList 指向同一个列表 */
	protected List<T> mList;
	/**
	 * Assigned from the same constructor argument as mList. release nulls both.
	 */
	protected List<T> dataList;
	protected boolean downloading;

	public BaseListAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
		dataList = list;
	}

	@Override
	public int getCount() {
		// A null list, including after release, counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// Throws if position is out of range, or if the list is null.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// newView receives null for its recycled view, because this branch runs only when
			// there is none.
			view = newView(mContext, position, null);
		}
		bindView(mContext, position, view);
		return view;
	}

	public View newView(Context context, int position, View convertView) {
		// The default newView just delegates, so overriding either one is enough.
		return createView(context, position, convertView);
	}

	public View createView(Context context, int position, View oldView) {
		return null;
	}

	/**
	 * Called on every getView with the view to fill, whether new or recycled.
	 */
	public abstract void bindView(Context context, int position, View convertView);

	/**
	 * Returns false here, meaning there was no selection to clear.
	 */
	public boolean clearSelection() {
		return false;
	}

	/**
	 * Call only when the adapter is no longer attached. Afterwards getItem throws and getCount
	 * returns 0.
	 */
	public void release() {
		mContext = null;
		mList = null;
		dataList = null;
	}
}
