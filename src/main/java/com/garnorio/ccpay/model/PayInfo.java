/*
 * Turns a payment-page JSON response into what a checkout needs: the service contact, the payment
 * channels, the order details, and the discount and coupon flags. Required parts are read with get
 * methods, so a missing service_info.ccplay, channel array or order_info field throws
 * JSONException and no PayInfo is produced. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.garnorio.ccpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo implements Parcelable {

	public ServiceContact service;
	public List<PayChannel> channels;
	
	public String transactionNo;
	public String payPrice;
	public String productId;
	public String remark;
	public String quantity;
	/**
	 * No constructor here sets flag from JSON; it only keeps a value assigned directly and carries
	 * it through parceling.
	 */
	public boolean flag;
	public String displayUserName;
	public String rebateCoupon;
	public double discountPrice;
	public int discountRate;
	public boolean hasCoupon;
	public boolean hasDiscount;
	
	public PayInfo(){
		channels = new ArrayList<PayChannel>();
	}

	public PayInfo(JSONObject obj) throws JSONException{
		channels = new ArrayList<PayChannel>();
			
		hasCoupon = obj.optBoolean("has_coupon");
			
		JSONObject jobj = obj.getJSONObject("service_info").getJSONObject("ccplay");
		service = new ServiceContact(jobj);
		
		JSONArray arr = null;
		// pay_channels wins when present; otherwise recharge_channels is required. Each element
		// must be a JSON object, or getJSONObject throws.
		if (obj.has("pay_channels")){
			arr = obj.getJSONArray("pay_channels");
		} else {
			arr = obj.getJSONArray("recharge_channels");
		}
		
		for(int i = 0 ; i < arr.length() ; i++){
			channels.add(new PayChannel(arr.getJSONObject(i)));
		}
			
		jobj = obj.getJSONObject("order_info");
		transactionNo = jobj.getString("transactionNo");
		payPrice = jobj.getString("payPrice");
		remark = jobj.getString("remark");
		quantity = jobj.getString("quantity");
		displayUserName = jobj.getString("displayUserName");
		rebateCoupon = jobj.getString("rebateCoupon");
		
		// 处理商品价格
		productId = jobj.optString("productId");
        discountRate = jobj.optInt("discountRate");
		discountPrice = jobj.optDouble("discountPrice");
        // A missing discountPrice reads as NaN, and NaN > 0 is false, so hasDiscount is false. For
        // example, 12.5 gives true and 0 gives false.
        hasDiscount = discountPrice > 0;
	}
	
	// ====以下代码，为支持Android平台Parcelable实现
	@Override
	public int describeContents() {
		return 0;
	}

	protected PayInfo(Parcel in) {
		channels = new ArrayList<PayChannel>();
		// Reads in the exact order writeToParcel writes: the service, then the channels, then the
		// strings and primitives. Each boolean travels as one byte, where any nonzero value means
		// true.
		service = in.readParcelable(ServiceContact.class.getClassLoader());
		channels = in.createTypedArrayList(PayChannel.CREATOR);
		transactionNo = in.readString();
		payPrice = in.readString();
		productId = in.readString();
		remark = in.readString();
		quantity = in.readString();
		flag = in.readByte() != 0;
		displayUserName = in.readString();
		rebateCoupon = in.readString();
		this.discountPrice = in.readDouble();
		this.discountRate = in.readInt();
		this.hasCoupon = in.readByte() != 0;
        this.hasDiscount = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(service, flags);
		dest.writeTypedList(channels);
		dest.writeString(transactionNo);
		dest.writeString(payPrice);
		dest.writeString(productId);
		dest.writeString(remark);
		dest.writeString(quantity);
		dest.writeByte((byte) (flag ? 1 : 0));
		dest.writeString(displayUserName);
		dest.writeString(rebateCoupon);
		dest.writeDouble(discountPrice);
		dest.writeInt(discountRate);
		dest.writeByte((byte) (hasCoupon ? 1 : 0));
        dest.writeByte((byte) (hasDiscount ? 1 : 0));
	}

	public static final Parcelable.Creator<PayInfo> CREATOR =
			new Parcelable.Creator<PayInfo>() {
				@Override
				public PayInfo createFromParcel(Parcel source) {
					return new PayInfo(source);
				}

				@Override
				public PayInfo[] newArray(int size) {
					return new PayInfo[size];
				}
			};
}
