/*
 * Parses recharge settings from JSON: a rate description, the list of selectable amounts, the
 * recharge user name and the rebate rule. All reads are optional, so an absent recharge_rate
 * leaves the description null and an absent amount_list leaves the list empty.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值信息
 *
 */
public class RechargeInfo {

    /**
     * Not static, so each AmountItem is tied to the RechargeInfo that created it and can only be
     * built through one.
     */
    public class AmountItem {
        // 充值金额
        public String code;
        // 充值金额名字
        public String name;

        public AmountItem(JSONObject data) {
            code = data.optString("code");
            name = data.optString("name");
        }
    }

    /** 充值比例 */
    public String rechargeRateDesc;
    /** 充值金额列表 */
    public List<AmountItem> amountList = new ArrayList<AmountItem>();
    /** 充值用户 */
    public String userName;

    /** 充值返利规则 */
    public String rebateRule;

    public RechargeInfo(JSONObject data) {
        JSONObject rechargeRate = data.optJSONObject("recharge_rate");
        if (rechargeRate != null) {
            rechargeRateDesc = rechargeRate.optString("desc");
        }
        JSONArray items = data.optJSONArray("amount_list");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                if (item != null) {
                    amountList.add(new AmountItem(item));
                }
            }
        }
        userName = StringUtils.normalize(data.optString("recharge_username"));
        rebateRule = StringUtils.normalize(data.optString("rebate_rule"));
    }
}
