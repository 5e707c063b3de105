/*
 * Lists help FAQ categories fetched by a single HelpListRequest, with no paging. The response is
 * appended to the adapter list, and the screen then switches to either the empty message or the
 * content. On failure the error state is shown and the server message is toasted.
 */
package com.garnorio.ccpay.fragment;

import android.content.Context;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.HelpAdapter;
import com.garnorio.ccpay.fragment.base.BaseListFragment;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.http.request.HelpListRequest;
import com.garnorio.ccpay.model.FaqCategory;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.pay.sdk.help.R;

import java.util.List;

public class HelpListFragment extends BaseListFragment<FaqCategory> {
    @Override
    protected BaseListAdapter<FaqCategory> createAdapter() {
        return new HelpAdapter(context, getDataList());
    }

    @Override
    protected void releaseData() {
    }

    @Override
    protected void loadData(Context context) {
        super.loadData(context);
        // The parameter named context shadows the field, so this.context and
        // HelpListFragment.this.context both select the fragment's own field.
        new HelpListRequest(this.context, new EmptyHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The categories are carried in the Pair's second slot.
                List<FaqCategory> categories = (List<FaqCategory>) ((Pair) data).second;

                addData(categories);

                notifyDataSetChanged();

                // The empty message appears only when the request returned no categories.
                if (isEmpty()) {
                    showEmpty(getString(R.string.lion_text_help_notice));
                } else {
                    showContent();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showError();
                ToastUtil.showToast(HelpListFragment.this.context, msg);
            }
        }).execute();
    }
}
