/*
 * Shows the user's coupons as a paged list, 10 per request. loadData fetches the first page and
 * turns on load-more only when that page came back full. Scrolling then triggers onLoadMore, which
 * checks the loading-more flag and calls loadMoreData. loadMoreData appends the next page and
 * turns load-more off once a page comes back short.
 */
package com.garnorio.ccpay.fragment;

import android.content.Context;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.UserCouponAdapter;
import com.garnorio.ccpay.fragment.base.BaseListFragment;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.http.request.user.coupon.CouponListRequest;
import com.garnorio.ccpay.model.CouponInfo;
import com.garnorio.ccpay.utils.DensityUtil;
import com.garnorio.pay.sdk.user.R;

import java.util.List;

public class CouponListFragment extends BaseListFragment<CouponInfo> {

    @Override
    protected void initListView(ListView listView) {
        super.initListView(listView);
        // Leaves a 7.5 dp gap between coupon rows, converted to pixels through DensityUtil.dip2px.
        listView.setDividerHeight(DensityUtil.dip2px(context, 7.5f));
    }

    @Override
    protected BaseListAdapter<CouponInfo> createAdapter() {
        return new UserCouponAdapter(context, getDataList());
    }

    @Override
    protected final void releaseData() {

    }

    @Override
    protected void loadData(Context context) {
        // The page size of 10 passed here must match the 10 compared below. The response's
        // Pair.second holds the coupon list.
        new CouponListRequest(context, getPageIndex(), 10, new EmptyHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Pair couponResult = (Pair) data;
                List<CouponInfo> temps = (List<CouponInfo>) couponResult.second;

                addData(temps);
                notifyDataSetChanged();

                // A full page suggests more may exist: 10 coupons enable load-more, while 6 leave
                // it off.
                if (10 == temps.size()) {
                    enableLoadMore();
                }

                // isEmpty looks at the whole adapter list, so the empty message shows only when
                // this first page added nothing.
                if (isEmpty()) {
                    showEmpty(getString(R.string.lion_text_temporarily_no_use_coupon));
                } else {
                    showContent();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showError();
            }
        }).execute();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        // Skips while a page request is already in flight, so repeated scroll events do not send
        // duplicate requests.
        if (!isLoadingMore()) {
            setLoadingMore(true);
            loadMoreData();
        }
    }

    @Override
    protected void loadMoreData() {
        super.loadMoreData();
        new CouponListRequest(context, getPageIndex(), 10, new EmptyHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Pair couponResult = (Pair) data;
                List<CouponInfo> temps = (List<CouponInfo>) couponResult.second;

                addData(temps);
                notifyDataSetChanged();

                // A short page, such as 3 coupons, means the end was reached. A full page of 10
                // keeps load-more on, and an empty page after it then turns load-more off.
                if (10 != temps.size()) {
                    disableLoadMore();
                }
            }

            @Override
            public void onFinish() {
                setLoadingMore(false);
            }
        }).execute();
    }
}
