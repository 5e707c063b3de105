/*
 * Shows system inbox messages whose first page is handed in from outside rather than fetched.
 * addMessages fills a buffer list, and loadData copies that buffer into the adapter list.
 * addMessages must therefore run before loadData for those messages to appear. Further pages of 10
 * come from SystemMessageRequest through onLoadMore and loadMoreData, guarded by the loading-more
 * flag.
 */
package com.garnorio.ccpay.fragment;

import android.content.Context;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.SystemMsgAdapter;
import com.garnorio.ccpay.fragment.base.BaseListFragment;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.http.request.SystemMessageRequest;
import com.garnorio.ccpay.model.InboxMessage;
import com.garnorio.pay.sdk.msg.R;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends BaseListFragment<InboxMessage> {
    /**
     * Buffers the externally supplied first page; releaseData clears it and sets it to null.
     */
    private List<InboxMessage> messages = new ArrayList<>();

    public void addMessages(List<InboxMessage> messages ) {
        this.messages.addAll(messages);
    }


    @Override
    protected BaseListAdapter<InboxMessage> createAdapter() {
        return new SystemMsgAdapter(context, getDataList());
    }

    @Override
    protected void releaseData() {
        if (messages != null) {
            messages.clear();
            messages = null;
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        if (!isLoadingMore()) {
            setLoadingMore(true);
            loadMoreData();
        }
    }

    @Override
    protected void onViewResume() {
        super.onViewResume();
        // Switches to content only when messages are already present, leaving any empty state in
        // place otherwise.
        if (!isEmpty()) {
            showContent();
        }
    }

    @Override
    protected void loadData(Context context) {
        super.loadData(context);
        // No request is made here; the buffered messages become the first page.
        addData(messages);
        notifyDataSetChanged();

        // getDataSize counts the whole adapter list. Exactly 10 messages suggest a further page:
        // 10 enables load-more, while 7 do not.
        if (10 == getDataSize()) {
            enableLoadMore();
        }

        if (isEmpty()) {
            showEmpty(getString(R.string.lion_text_system_msg_1));
        } else {
            showContent();
        }
    }


    @Override
    protected void loadMoreData() {
        super.loadMoreData();
        new SystemMessageRequest(context, getPageIndex(), 10, new EmptyHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response can arrive after the fragment starts closing, and nothing is added
                // then.
                if (!isFinishing()) {
                    Pair messagePair = (Pair) data;
                    List<InboxMessage> messages = (List<InboxMessage>) messagePair.second;

                    addData(messages);

                    notifyDataSetChanged();

                    // A short page, such as 5 messages, disables load-more.
                    if (10 != messages.size()) {
                        disableLoadMore();
                    }
                }
            }

            @Override
            public void onFinish() {
                setLoadingMore(false);
            }
        }).execute();
    }
}
