/*
 * Gives community code its own names for the paging list in fragment.base.BaseListFragment, and
 * each method just forwards to one inherited method. clearData is the only one that adds a step:
 * it empties the list and puts the page number back to the first page.
 */
package com.garnorio.ccpay.community.base;

/**
 * 社区的分页列表：逻辑都在 fragment.base.BaseListFragment，这里是社区代码用的名字。
 * 它也是 community.base.BaseFragment（fragment.base 的基类由它派生）。
 */
public abstract class BaseListFragment<T> extends com.garnorio.ccpay.fragment.base.BaseListFragment<T> {

	protected int getPage() {
		return getPageIndex();
	}

	protected void requestNextPage() {
		loadMoreData();
	}

	protected void addItem(T item) {
		getDataList().add(item);
	}

	/** 清空数据并回到第一页 */
	protected void clearData() {
		getDataList().clear();
		// pageIndex is written directly because the parent only ever increments it. After
		// clearData, the next requestNextPage moves the page from 1 to 2.
		pageIndex = 1;
	}

	protected int getDataCount() {
		return getDataSize();
	}

	protected void showLoadMoreFooter() {
		enableLoadMore();
	}

	protected void hideLoadMoreFooter() {
		disableLoadMore();
	}

	protected void showLoadingLayout() {
		showLoading();
	}

	protected void hideLoadingLayout() {
		showContent();
	}

	protected void showNoData(String text) {
		showEmpty(text);
	}

	protected void showLoadFail() {
		showError();
	}

	@Override
	protected void releaseData() {
		// Fills the parent's abstract hook. releaseContent calls it when the Fragment is
		// destroyed, just before the adapter is released.
		releaseList();
	}

	protected void releaseList() {
	}
}
