/*
 * Represents a selectable payment channel that can be passed between Android components as a
 * Parcelable and compared directly against a channel-code string.
 */
package com.garnorio.ccpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付渠道
 */
public class ChannelItem implements Parcelable {

	/** 渠道代码 */
	public String code;
	/** 类型 */
	public int type;
	/** 是否选中 */
	public boolean selected;
	/** 副标题 */
	public String subtitle;

	/** 与字符串比较时按渠道代码匹配 */
	@Override
	public boolean equals(Object o) {
		// A String argument matches by code, so equals("x") is true when code is "x". This throws
		// NullPointerException if code is null.
		if(o instanceof String){
			return code.equals(o.toString());
		}
		// Any other argument falls back to identity comparison.
		return super.equals(o);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeInt(type);
		// The boolean travels as int 1 or 0, and createFromParcel reads these fields back in this
		// same order.
		dest.writeInt(selected ? 1 : 0);
	}

	public static final Parcelable.Creator<ChannelItem> CREATOR =
			new Parcelable.Creator<ChannelItem>() {
		@Override
		public ChannelItem createFromParcel(Parcel source) {
			ChannelItem ci = new ChannelItem();
			ci.code = source.readString();
			ci.type = source.readInt();
			ci.selected = source.readInt() == 1;
			return ci;
		}
		@Override
		public ChannelItem[] newArray(int size) {
			return new ChannelItem[size];
		}
	};
}
