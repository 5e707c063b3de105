/*
 * Shows system inbox messages as rows of title, summary and creation time, and opens a web screen
 * for the message's detail link when its row is tapped. The row's child views are found once per
 * row view and cached in a holder stored in the view's tag.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.model.InboxMessage;
import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.utils.navigator.RechargeNavigator;
import com.garnorio.pay.sdk.msg.R;

import java.util.List;

public class SystemMsgAdapter extends BaseListAdapter<InboxMessage> {

	public SystemMsgAdapter(Context context, List<InboxMessage> dataList) {
		super(context, dataList);
	}

	@Override
	public View createView(Context context, int position, View oldView) {
		return LayoutUtil.inflate(context, R.layout.lion_fragment_system_msg_item);
	}

	@Override
	public void bindView(Context context, int position, View convertView) {
		final InboxMessage message = dataList.get(position);
		final SystemMsgViewHolder systemMsgViewHolder;
		// A row just inflated by createView has no tag, so the lookups run only the first time
		// that view is bound.
		if (convertView.getTag() == null) {
			systemMsgViewHolder = new SystemMsgViewHolder();
			convertView.setTag(systemMsgViewHolder);
			// 查找控件
			systemMsgViewHolder.titleView = (TextView) convertView.findViewById(R.id.lion_fragment_system_msg_item_title);
			systemMsgViewHolder.descView = (TextView) convertView.findViewById(R.id.lion_fragment_system_msg_item_desc);
			systemMsgViewHolder.timeView = (TextView) convertView.findViewById(R.id.lion_fragment_system_msg_item_time);
		} else {
			systemMsgViewHolder = (SystemMsgViewHolder) convertView.getTag();
		}
		// 绑定数据
		systemMsgViewHolder.titleView.setText(message.title);
		systemMsgViewHolder.descView.setText(message.summary);
		systemMsgViewHolder.timeView.setText(message.createDatetime);
		// The listener is set again on every bind, so a reused row opens the message it now shows.
		// The title goes in as the screen title, and the detail link is passed for both link
		// arguments.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RechargeNavigator.startWebActivity(mContext, message.title, message.detailLink, message.detailLink);
			}
		});
	}

	/**
	 * 系统公告数据缓存类
	 */
	private class SystemMsgViewHolder {
		TextView titleView;
        TextView timeView;
        TextView descView;
	}
}
