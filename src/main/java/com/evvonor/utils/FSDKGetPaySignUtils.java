/*
 * Builds the plain text that is hashed to sign a payment. Keys are in alphabetical order, joined
 * with "&", and AppConfig.GAMEKEY is appended directly after the last value.
 */
package com.evvonor.utils;

import com.evvonor.bean.FPayInfos;
import com.evvonor.config.AppConfig;

/**
 * 支付签名原串：参数按名称排序拼接，最后接游戏key（F_GAMEKEY），再由MD5Utils加密
 */
public class FSDKGetPaySignUtils {

	public static String getPaySign(FPayInfos payInfo, String platId) {
		// For money "6", order_id "A1" and so on, the string ends "...&user_id=42" followed by the
		// key with no separator. Null fields appear as the text "null".
		return "game_id=" + AppConfig.GAMEID
				+ "&money=" + payInfo.getProPrice()
				+ "&order_id=" + payInfo.getOrderId()
				+ "&product_id=" + payInfo.getProId()
				+ "&server_id=" + payInfo.getServerId()
				+ "&union_id=" + platId
				+ "&user_id=" + payInfo.getUid()
				+ AppConfig.GAMEKEY;
	}
}
