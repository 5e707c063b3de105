/*
 * Loads one page of expired coupons with method v3.user.overdueCouponList. Items are parsed into
 * the same CouponInfo type as the usable-coupon list, so both lists yield the same item type.
 */
package com.garnorio.ccpay.http.request.user.coupon;

import android.content.Context;

import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.ListRequest;
import com.garnorio.ccpay.model.CouponInfo;

import org.json.JSONObject;

/**
 * 过期的优惠券（分页）
 */
public class OverdueCouponListRequest extends ListRequest<CouponInfo> {

	public OverdueCouponListRequest(Context context, int page, int pageSize, EmptyHttpCallback callback) {
		super("v3.user.overdueCouponList", page, pageSize, callback);
	}

	@Override
	protected CouponInfo parseItem(JSONObject obj) {
		return new CouponInfo(obj);
	}
}
