/*
 * Lists subjects matching a search keyword, fetched ten at a time. A new keyword from the search
 * box clears the list and starts a first-page request through loadSearch, whose loadingStarted
 * flag allows one start per keyword. Reaching the end of the list pages further through
 * requestNextPage. An empty keyword just shows the empty state.
 */
package com.garnorio.ccpay.community.subject;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.SubjectAdapter;
import com.garnorio.ccpay.community.base.BaseListFragment;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.http.request.community.SubjectSearchRequest;
import com.garnorio.ccpay.model.Subject;
import com.garnorio.ccpay.utils.DensityUtil;
import com.garnorio.ccpay.widget.CustomSearchLayout;
import com.garnorio.pay.sdk.community.R;

import java.util.List;

public class SearchResultFragment extends BaseListFragment<Subject>
		implements CustomSearchLayout.OnSearchAction {

	/**
	 * Set once the first-page request for the current keyword has started; onSearch resets it for
	 * a new keyword.
	 */
	private boolean loadingStarted;

	private String keyword;
	private String searchSubjectId;

	@Override
	protected void initListView(ListView listView) {
		super.initListView(listView);
		listView.setDivider(getResources().getDrawable(
				R.color.lion_common_basic_bg));
		listView.setDividerHeight(DensityUtil.dip2px(context, 7.5f));
	}

	@Override
	protected BaseListAdapter<Subject> createAdapter() {
		return new SubjectAdapter(context, getDataList());
	}

	@Override
	protected void initData() {
		// Nothing is searched until a keyword arrives, so the list opens on the empty state.
		showNoData("");
	}

	protected void loadSearch(Context context) {
		if (!loadingStarted) {
			loadingStarted = true;
			SubjectSearchRequest request = new SubjectSearchRequest(context,
					searchSubjectId, keyword, getPage(), 10,
					new EmptyHttpCallback() {

						@Override
						public void onSuccess(Object result) {
							@SuppressWarnings("unchecked")
							Pair<Integer, List<Subject>> pair = (Pair<Integer, List<Subject>>) result;
							List<Subject> data = pair.second;
							addData(data);
							notifyDataSetChanged();
							// A full page of ten may mean more results exist, so the load-more
							// footer appears; seven results, for example, leave it hidden.
							if (10 == data.size()) {
								showLoadMoreFooter();
							}

							if (isEmpty()) {
								showNoData("");
							} else {
								hideLoadingLayout();
							}
						}

						@Override
						public void onFailure(int code, String description) {
							showLoadFail();
							loadingStarted = true;
						}
					});
			request.execute();
		}
	}

	@Override
	protected void onLoadMore() {
		super.onLoadMore();
		// The loading-more flag blocks a second page request until onFinish clears it.
		if (!isLoadingMore()) {
			setLoadingMore(true);
			requestNextPage();
		}
	}

	@Override
	protected void requestNextPage() {
		super.requestNextPage();
		SubjectSearchRequest request = new SubjectSearchRequest(context,
				searchSubjectId, keyword, getPage(), 10,
				new EmptyHttpCallback() {

					@Override
					public void onSuccess(Object result) {
						@SuppressWarnings("unchecked")
						Pair<Integer, List<Subject>> pair = (Pair<Integer, List<Subject>>) result;
						List<Subject> data = pair.second;
						addData(data);
						notifyDataSetChanged();
						// Any page that is not exactly ten long ends paging by hiding the footer.
						if (10 != data.size()) {
							hideLoadMoreFooter();
						}
					}

					@Override
					public void onFinish() {
						setLoadingMore(false);
					}
				});
		request.execute();
	}

	@Override
	protected void releaseList() {

	}

	@Override
	public void onSearch(String keyword, final boolean isDefault) {
		// Repeating the current keyword does nothing, so searching the same word twice sends one
		// request.
		if (!keyword.equals(this.keyword)) {
			this.keyword = keyword;
			clearData();
			hideLoadMoreFooter();
			notifyDataSetChanged();
			if (TextUtils.isEmpty(keyword)) {
				showNoData("");
			} else {
				showLoadingLayout();
				loadingStarted = false;
				loadSearch(context);
			}
		}
	}

	public void setSearchSubjectId(String searchSubjectId) {
		this.searchSubjectId = searchSubjectId;
	}

	@Override
	public void setFragmentVisible(boolean visible) {
		super.setFragmentVisible(visible);
		// Reloads only when the fragment becomes visible after init, the keyword is set and no
		// first-page load has started; the reload goes through the base loadData, not loadSearch.
		if (visible && isInitialized() && !loadingStarted && !TextUtils.isEmpty(keyword)) {
			clearData();
			hideLoadMoreFooter();
			notifyDataSetChanged();
			showLoadingLayout();
			loadData(context);
		}
	}
}
