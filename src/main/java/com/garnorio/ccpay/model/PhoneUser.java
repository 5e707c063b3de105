/*
 * Extends SdkUser with a phone and password read from the same JSON. The password is required,
 * since getString throws JSONException when it is missing, while a missing phone becomes an empty
 * string.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;
import com.garnorio.ccsdk.SdkUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机用户，记录了用户的手机
 */
public class PhoneUser extends SdkUser{

    public String phone;
    public String password;

    public PhoneUser(JSONObject obj) throws JSONException {
        super(obj);
        phone = obj.optString("phone");
        password = StringUtils.normalize(obj.getString("password"));
    }
}
