/*
 * Loads one page of the user's usable coupons with method v3.user.couponList and turns each JSON
 * item into a CouponInfo. It differs from OverdueCouponListRequest only in the method name.
 */
package com.garnorio.ccpay.http.request.user.coupon;

import android.content.Context;

import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.ListRequest;
import com.garnorio.ccpay.model.CouponInfo;

import org.json.JSONObject;

/**
 * 可用的优惠券（分页）
 */
public class CouponListRequest extends ListRequest<CouponInfo> {

	public CouponListRequest(Context context, int page, int pageSize, EmptyHttpCallback callback) {
		super("v3.user.couponList", page, pageSize, callback);
	}

	@Override
	protected CouponInfo parseItem(JSONObject obj) {
		return new CouponInfo(obj);
	}
}
