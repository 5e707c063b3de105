/*
 * Describes one payment channel (id, name, code and icon) built from JSON and carried between
 * Android components as a Parcelable. PayInfo fills its channel list with these and writes that
 * list with writeTypedList, which relies on CREATOR here to rebuild each item.
 */
package com.garnorio.ccpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 支付渠道
 */
public class PayChannel implements Parcelable {
	public String id;
	public String name;
	public String code;
	public String icon;

    public PayChannel(){}

	public PayChannel(JSONObject obj){
		id = obj.optString("id");
		name = obj.optString("name");
		code = obj.optString("code");
		icon = obj.optString("icon");
	}

	// ====以下代码，为支持Android平台Parcelable实现
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The four strings are written in the same order createFromParcel reads them. Changing one
		// side alone would shift every later field.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(code);
		dest.writeString(icon);
	}

	public static final Parcelable.Creator<PayChannel> CREATOR =
			new Parcelable.Creator<PayChannel>() {
				@Override
				public PayChannel createFromParcel(Parcel source) {
					PayChannel pc = new PayChannel();
					pc.id = source.readString();
					pc.name = source.readString();
					pc.code = source.readString();
					pc.icon = source.readString();
					return pc;
				}
				@Override
				public PayChannel[] newArray(int size) {
					return new PayChannel[size];
				}
			};
}
