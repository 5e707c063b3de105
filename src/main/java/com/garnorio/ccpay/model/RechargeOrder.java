/*
 * Holds a recharge order. orderInfo keeps the raw string from JSON, while both amounts are doubles
 * that become NaN when missing.
 */
package com.garnorio.ccpay.model;

import org.json.JSONObject;

/**
 * 充值订单
 */
public class RechargeOrder {

    /** json字符串 */
    public String orderInfo;
    /** CCplay金额 */
    public double ccplayMoney;
    /** 支付价格 */
    public double payPrice;

    public RechargeOrder(JSONObject obj){
        orderInfo = obj.optString("orderInfo");
        ccplayMoney = obj.optDouble("ccplayMoney");
        payPrice = obj.optDouble("payPrice");
    }
}
