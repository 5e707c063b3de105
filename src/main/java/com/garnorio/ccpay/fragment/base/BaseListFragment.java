/*
 * Paged list built on BaseContentFragment. The subclass supplies the adapter in createAdapter, and
 * addData appends each page to the list that getDataList returns before notifyDataSetChanged
 * refreshes it. Pages start at 1 and advance only through loadMoreData. Load-more stays off until
 * enableLoadMore shows the footer. Once it is on, scrolling to the end calls onLoadMore, where the
 * subclass checks isLoadingMore, fetches the next page and then clears the flag.
 */
package com.garnorio.ccpay.fragment.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表：数据列表归基类所有并交给 createAdapter() 的适配器；第一页是 getPageIndex() 为 1，
 * loadMoreData() 把页码加一。加载更多打开且列表滚到底部（尾部可见）时调用 onLoadMore()。
 */
public abstract class BaseListFragment<T> extends BaseContentFragment {

	private final List<T> dataList = new ArrayList<T>();
	/** 当前页码，从 1 开始 */
	protected int pageIndex = 1;

	private BaseListAdapter<T> adapter;
	private View footerView;
	private boolean loadMoreEnabled;
	/**
	 * Not read or written by anything here except its getter and setter. It exists so onLoadMore
	 * can skip repeat calls.
	 */
	private boolean loadingMore;

	@Override
	protected int getLayoutId() {
		return R.layout.lion_layout_listview;
	}

	@Override
	protected void initViews(View view) {
		ListView listView = (ListView) view.findViewById(R.id.lion_layout_listview);
		initListView(listView);
		adapter = createAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer counts as a row. With rows 5 to 10 visible out of 11 in total, 5 + 6
				// >= 11 is true and onLoadMore runs. onScroll keeps firing while the list sits at
				// the bottom, so onLoadMore may be called many times.
				if (loadMoreEnabled && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					onLoadMore();
				}
			}
		});
	}

	/** 加上加载更多的尾部；子类可在此前后加自己的头尾，setAdapter 在它之后 */
	protected void initListView(ListView listView) {
		// The footer row stays in the list permanently, and only its inner view is hidden or
		// shown. Before API 19, ListView accepts footers only before setAdapter, which is why
		// initViews calls this first.
		View footer = LayoutInflater.from(context).inflate(R.layout.lion_layout_listview_footerview, listView, false);
		footerView = footer.findViewById(R.id.lion_layout_footerview);
		footerView.setVisibility(View.GONE);
		// Passing false for selectable means tapping the footer does not count as an item click.
		listView.addFooterView(footer, null, false);
	}

	protected abstract BaseListAdapter<T> createAdapter();

	protected abstract void releaseData();

	protected List<T> getDataList() {
		return dataList;
	}

	protected void addData(List<T> data) {
		dataList.addAll(data);
	}

	protected void notifyDataSetChanged() {
		// Valid only after initViews has created the adapter.
		adapter.notifyDataSetChanged();
	}

	protected boolean isEmpty() {
		return dataList.isEmpty();
	}

	protected int getDataSize() {
		return dataList.size();
	}

	protected int getPageIndex() {
		return pageIndex;
	}

	protected void enableLoadMore() {
		loadMoreEnabled = true;
		footerView.setVisibility(View.VISIBLE);
	}

	protected void disableLoadMore() {
		loadMoreEnabled = false;
		footerView.setVisibility(View.GONE);
	}

	/** 滚到底部时调用；子类在没有正在加载时 setLoadingMore(true) 再 loadMoreData() */
	protected void onLoadMore() {
	}

	/** 翻到下一页，子类先调用它再请求 getPageIndex() */
	protected void loadMoreData() {
		// Only increments. Resetting to 1 is left to subclasses through the protected field.
		pageIndex++;
	}

	protected boolean isLoadingMore() {
		return loadingMore;
	}

	protected void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
	}

	@Override
	protected void releaseContent() {
		releaseData();
		// 从未建过 View 的页面没有适配器
		if (adapter != null) {
			adapter.release();
		}
	}
}
