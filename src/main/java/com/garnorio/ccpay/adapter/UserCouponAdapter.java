/*
 * Shows the user's coupons, one CouponInfo per row, with value, formatted expiry date, package
 * title and minimum-spend notice, and styles each row by its status code. Child views are looked
 * up again on every bind rather than cached.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.model.CouponInfo;
import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.utils.TimeUtil;
import com.garnorio.pay.sdk.user.R;

import java.util.List;

/**
 * 
 * 代金券适配器
 * 
 */
public class UserCouponAdapter extends BaseListAdapter<CouponInfo>{

	public UserCouponAdapter(Context context, List<CouponInfo> dataList) {
		super(context, dataList);
	}

	@Override
	public View createView(Context context, int position, View oldView) {
		return LayoutUtil.inflate(mContext, R.layout.lion_activity_user_coupon_item);
	}


	@Override
	public void bindView(final Context context, int position, View convertView) {
		CouponInfo item = dataList.get(position);

		// 查找控件
		TextView nameView = (TextView) convertView.findViewById(R.id.lion_activity_user_coupon_item_name);
		TextView timeView = (TextView) convertView.findViewById(R.id.lion_activity_user_coupon_item_time);
		TextView gameNameView = (TextView) convertView.findViewById(R.id.lion_activity_user_coupon_item_game_name);
		TextView useNoticeView = (TextView) convertView.findViewById(R.id.lion_activity_user_coupon_item_use_notice);
		ImageView statusView = (ImageView) convertView.findViewById(R.id.lion_activity_user_coupon_item_status);
		LinearLayout layoutView = (LinearLayout) convertView.findViewById(R.id.lion_layout_back);
		// 绑定数据
		nameView.setText(context.getResources().getString(R.string.lion_text_game_coupon_1, item.couponBalance));
		timeView.setText(mContext.getString(R.string.lion_text_game_coupon_2, TimeUtil.formatDate(item.time, true)));
		gameNameView.setText(item.packageTitle);

		// A null or empty limit value shows as 0.0.
		String limitValues = "0.0";
		if (!TextUtils.isEmpty(item.limitValue)) {
			limitValues = item.limitValue;
		}
		useNoticeView.setText(mContext.getString(R.string.lion_text_game_coupon_3, limitValues));

		// Status 0 shows no badge on yellow, 1 the soon-expiring badge on red, and 2 the expired
		// badge with black title text on dark gray. Any other value changes none of the three, so
		// a recycled row keeps whatever badge, color and background it last had.
		switch (item.status) {
			case 0:
				// Resource id 0 clears any badge left from an earlier binding of this row.
				statusView.setImageResource(0);
				gameNameView.setTextColor(mContext.getResources().getColor(R.color.lion_common_basic_red));
				layoutView.setBackgroundResource(R.color.lion_common_yellow);
				break;
			case 1:
				statusView.setImageResource(R.drawable.lion_user_coupon_soon_out_data);
				gameNameView.setTextColor(mContext.getResources().getColor(R.color.lion_common_basic_red));
				layoutView.setBackgroundResource(R.color.lion_common_basic_red);
				break;
			case 2:
				statusView.setImageResource(R.drawable.lion_user_coupon_be_out_data);
				gameNameView.setTextColor(mContext.getResources().getColor(R.color.lion_common_black));
				layoutView.setBackgroundResource(R.color.lion_common_gray_deep);
				break;
		}
	}
}
