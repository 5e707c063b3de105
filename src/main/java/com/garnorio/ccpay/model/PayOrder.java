/*
 * Holds one order-history record built from JSON and passed between components as a Parcelable.
 * The amounts stay as strings copied from JSON, except couponMoney, which is a double and becomes
 * NaN when coupon_money is missing. Only the item name, pay price and pay way pass through
 * StringUtils.normalize.
 */
package com.garnorio.ccpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnorio.ccpay.utils.StringUtils;

import org.json.JSONObject;

/**
 * 订单记录
 */
public class PayOrder implements Parcelable {

	public String itemName;
	public String payPrice;
	public long time;
	public String payWay;
	public String transactionNo;
	public String orderMoney;	//	订单金额
	public double couponMoney;	//	优惠券使用金额
	public String realMoney;	// 实际支付价格
	public String fromApp;	//	订单所属应用

	public PayOrder(){}

	public PayOrder(JSONObject obj) {
		itemName = StringUtils.normalize(obj.optString("order_item"));
		payPrice = StringUtils.normalize(obj.optString("pay_price"));
		// The order time is read as a long from create_datetime and is 0 when missing.
		time = obj.optLong("create_datetime");
		payWay = StringUtils.normalize(obj.optString("pay_way"));
		transactionNo = obj.optString("transaction_no");
        this.orderMoney = obj.optString("order_money");
        this.couponMoney = obj.optDouble("coupon_money");
		this.realMoney = obj.optString("real_money");
		fromApp = obj.optString("from_app");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(itemName);
		dest.writeString(payPrice);
		dest.writeLong(time);
		dest.writeString(payWay);
		dest.writeString(transactionNo);
        dest.writeString(orderMoney);
        dest.writeDouble(couponMoney);
		// fromApp is written before realMoney, unlike the declaration order. createFromParcel
		// reads them in this same order, so both sides must change together.
		dest.writeString(fromApp);
		dest.writeString(realMoney);
	}

	public static final Parcelable.Creator<PayOrder> CREATOR =
			new Parcelable.Creator<PayOrder>() {
				@Override
				public PayOrder createFromParcel(Parcel source) {
					PayOrder po = new PayOrder();
					po.itemName = source.readString();
					po.payPrice = source.readString();
					po.time = source.readLong();
					po.payWay = source.readString();
					po.transactionNo = source.readString();
					po.orderMoney = source.readString();
					po.couponMoney = source.readDouble();
					po.fromApp = source.readString();
					po.realMoney = source.readString();
					return  po;
				}
				@Override
				public PayOrder[] newArray(int size) {
					return new PayOrder[size];
				}
			};
}
