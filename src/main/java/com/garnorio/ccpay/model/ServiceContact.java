/*
 * Holds a customer-service title, email and mobile, read from JSON and passed between components
 * as a Parcelable. PayInfo builds one from service_info.ccplay and parcels it with
 * writeParcelable, which uses CREATOR here to rebuild it.
 */
package com.garnorio.ccpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 客服联系方式，包括了title、email和mobile三个字段
 */
public class ServiceContact implements Parcelable {
	public String title;
	public String email;
	public String mobile;

	/**
	 * createFromParcel calls this empty constructor before assigning the fields one by one.
	 */
	public ServiceContact(){}

	public ServiceContact(JSONObject obj){
		title = obj.optString("title");
		email = obj.optString("email");
		mobile = obj.optString("mobile");
	}

	// ====以下代码，为支持Android平台Parcelable实现
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the same order that createFromParcel reads, so the two must change together.
		dest.writeString(title);
		dest.writeString(email);
		dest.writeString(mobile);
	}

	public static final Parcelable.Creator<ServiceContact> CREATOR =
			new Parcelable.Creator<ServiceContact>() {
				@Override
				public ServiceContact createFromParcel(Parcel source) {
					ServiceContact sc = new ServiceContact();
					sc.title = source.readString();
					sc.email = source.readString();
					sc.mobile = source.readString();
					return sc;
				}
				@Override
				public ServiceContact[] newArray(int size) {
					return new ServiceContact[size];
				}
			};
}
