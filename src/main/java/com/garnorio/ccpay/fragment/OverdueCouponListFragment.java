/*
 * Shows the user's expired coupons as a paged list, 10 per request. loadData fetches the first
 * page and enables load-more only when that page came back full. onLoadMore checks the
 * loading-more flag and calls loadMoreData, which appends each further page and disables load-more
 * on a short one. The list also gets a zero-size header and a divider painted from a color
 * resource.
 */
package com.garnorio.ccpay.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.UserCouponAdapter;
import com.garnorio.ccpay.fragment.base.BaseListFragment;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.http.request.user.coupon.OverdueCouponListRequest;
import com.garnorio.ccpay.model.CouponInfo;
import com.garnorio.ccpay.utils.DensityUtil;
import com.garnorio.pay.sdk.user.R;

import java.util.List;

public class OverdueCouponListFragment extends BaseListFragment<CouponInfo> {
    @Override
    protected void initListView(ListView listView) {
        super.initListView(listView);

        // A 0 by 0 header adds no visible row. ListView draws dividers after header views by
        // default, so the first coupon also gets the 7.5 dp gap above it.
        View headerView = new View(context);
        headerView.setLayoutParams(new AbsListView.LayoutParams(0,0));
        listView.addHeaderView(headerView);

        // The divider drawable comes from a color resource, so the gaps are filled with the common
        // background color.
        listView.setDivider(getResources().getDrawable(R.color.lion_common_basic_bg));
        listView.setDividerHeight(DensityUtil.dip2px(context, 7.5f));
    }

    @Override
    protected BaseListAdapter<CouponInfo> createAdapter() {
        return new UserCouponAdapter(context, getDataList());
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void loadData(Context context) {
        // The 10 passed as the page size is the same 10 tested below.
        new OverdueCouponListRequest(context, getPageIndex(), 10, new EmptyHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Pair couponResult = (Pair) data;
                List<CouponInfo> temps = (List<CouponInfo>) couponResult.second;

                addData(temps);
                notifyDataSetChanged();

                // For example, 10 expired coupons enable load-more, while 4 leave it off and the
                // list ends there.
                if (10 == temps.size()) {
                    enableLoadMore();
                }

                // isEmpty covers the whole adapter list, so the empty message shows only when no
                // coupon was added.
                if (isEmpty()) {
                    showEmpty(getString(R.string.lion_text_temporarily_no_overdue_coupon));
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
        // Ignores repeat triggers while a page request is still pending.
        if (!isLoadingMore()) {
            setLoadingMore(true);
            loadMoreData();
        }
    }

    @Override
    protected void loadMoreData() {
        super.loadMoreData();
        new OverdueCouponListRequest(context, getPageIndex(), 10, new EmptyHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Pair couponResult = (Pair) data;
                List<CouponInfo> temps = (List<CouponInfo>) couponResult.second;

                addData(temps);
                notifyDataSetChanged();

                // A page of fewer than 10 coupons, including an empty one, ends paging.
                if (10 != temps.size()) {
                    disableLoadMore();
                }
            }

            @Override
            public void onFinish() {
                // Clears the flag set in onLoadMore, so the next scroll can fetch again.
                setLoadingMore(false);
            }
        }).execute();
    }

}
