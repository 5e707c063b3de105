/*
 * Lists the coupons that can be applied to a balance top-up, one Coupon per row. createView
 * inflates a fresh row, and bindView fills it, keeping the row's child views in a holder stored as
 * the view tag so they are looked up once per row view. The row whose coupon code equals the id
 * given to setSelectedId gets its icon marked selected. The setter does not refresh the list, so
 * callers redraw it themselves after changing the selection.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.model.Coupon;
import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.pay.sdk.user.R;

import java.util.List;

/**
 * 
 * 余额直充可用代金券适配器
 * 
 */
public class AvailableCouponAdapter extends BaseListAdapter<Coupon>{

	//上次选中的代金券ID
	private String selectedId="";
	
	public AvailableCouponAdapter(Context context, List<Coupon> dataList) {
		super(context, dataList);
	}

	@Override
	public View createView(Context context, int position, View oldView) {
		return LayoutUtil.inflate(mContext, R.layout.lion_activity_available_coupon_item);
	}
	
	/**
	 * selectedId must not be null, since bindView calls equals on it for every row; it starts as
	 * an empty string.
	 */
	public void setSelectedId(String selectedId){
		this.selectedId=selectedId;
	}

	@Override
	public void bindView(final Context context, final int position, View convertView) {
		Coupon item = dataList.get(position);
		CouponViewHolder couponViewHolder;
		// A recycled row already carries its holder in the tag, so only a newly inflated row, with
		// no tag yet, pays for the findViewById lookups.
		if (convertView.getTag() == null) {
			couponViewHolder = new CouponViewHolder();
			convertView.setTag(couponViewHolder);
			// 查找控件
			couponViewHolder.nameView = (TextView) convertView.findViewById(R.id.lion_activity_user_coupon_item_name);
			couponViewHolder.timeView = (TextView) convertView.findViewById(R.id.lion_activity_user_coupon_item_time);
			couponViewHolder.gameNameView = (TextView) convertView.findViewById(R.id.lion_activity_user_coupon_item_game_name);
			couponViewHolder.useNoticeView = (TextView) convertView.findViewById(R.id.lion_activity_user_coupon_item_use_notice);
			couponViewHolder.icon = (ImageView) convertView.findViewById(R.id.lion_activity_user_coupon_item_iv);
			couponViewHolder.layout = (LinearLayout) convertView.findViewById(R.id.lion_activity_user_coupon_item_content);
		} else {
			couponViewHolder = (CouponViewHolder) convertView.getTag();
		}
		// 绑定数据
		couponViewHolder.nameView.setText(mContext.getString(R.string.lion_text_game_coupon_1,String.valueOf(item.balance)));
		couponViewHolder.timeView.setText(mContext.getString(R.string.lion_text_game_coupon_2,item.expiryDatetime));
		couponViewHolder.gameNameView.setText(item.packageTitle);
		// A null or empty limit value shows as 0.0 in the usage notice.
		String limitValues="0.0";
		if(!TextUtils.isEmpty(item.limitValues)){
			limitValues=item.limitValues;
		}
		couponViewHolder.useNoticeView.setText(mContext.getString(R.string.lion_text_game_coupon_3,limitValues));
		couponViewHolder.icon.setSelected(selectedId.equals(item.couponCode));
		// The background is red when an expiry time is present, and yellow when it is null, empty
		// or the literal text "null"; for example, expiryDatetime "null" gives yellow.
		if(item.expiryDatetime!=null&&!item.expiryDatetime.isEmpty()&&!item.expiryDatetime.equals("null")){
			couponViewHolder.layout.setBackgroundResource(R.color.lion_common_basic_red);
		}else{
			couponViewHolder.layout.setBackgroundResource(R.color.lion_common_yellow);
		}
	}

	/**
	 * 数据缓存
	 */
	private class CouponViewHolder {
		/** 代金券面值 */
		TextView nameView;
		/** 过期时间 */
		TextView timeView;
		/** 使用游戏名称 */
		TextView gameNameView;
		/** 消费使用 */
		TextView useNoticeView;
		/** 背景 */
		LinearLayout layout;
		ImageView icon;
	}

}
