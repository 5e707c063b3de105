/*
 * Holds the message and status strings from a generic API JSON response. Each is an empty string
 * when its key is absent.
 */
package com.garnorio.ccpay.model;

import org.json.JSONObject;

/**
 * API通用的响应
 */
public class ApiResponse {
    public String message;
    public String status;

    public ApiResponse(JSONObject obj) {
        message = obj.optString("message");
        status = obj.optString("status");
    }
}
