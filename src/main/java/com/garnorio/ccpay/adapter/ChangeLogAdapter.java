/*
 * Shows PayOrder records as rows of item name, order amount and formatted time, and opens the
 * order detail screen for the tapped row. Child views are looked up again on every bind, with no
 * holder cached.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.model.PayOrder;
import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.utils.TimeUtil;
import com.garnorio.ccpay.utils.navigator.ServiceNavigator;
import com.garnorio.pay.sdk.user.R;

import java.util.List;

/**
 * 
 * 游戏交易记录
 * 
 */
public class ChangeLogAdapter extends BaseListAdapter<PayOrder> {


	public ChangeLogAdapter(Context context, List<PayOrder> dataList) {
		super(context, dataList);
	}

	@Override
	public View createView(Context context, int position, View oldView) {
		return LayoutUtil.inflate(mContext, R.layout.lion_layout_change_log);
	}

	@Override
	public void bindView(final Context context, int position, View convertView) {
		final PayOrder payOrder = dataList.get(position);
		TextView typeView = (TextView) convertView.findViewById(R.id.lion_layout_change_log_type);
		TextView numView = (TextView) convertView.findViewById(R.id.lion_layout_change_log_num);
		TextView timeView = (TextView) convertView.findViewById(R.id.lion_layout_change_log_time);
		typeView.setText(payOrder.itemName);
		numView.setText(mContext.getString(R.string.lion_text_user_wallet_balance_money,String.valueOf(payOrder.orderMoney)));
		
		// The listener is replaced on each bind and captures the final payOrder, so a recycled row
		// always opens the order it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ServiceNavigator.startOrderDetail(context,payOrder);
			}
		});
		timeView.setText(TimeUtil.formatTime(payOrder.time));
	}

}
