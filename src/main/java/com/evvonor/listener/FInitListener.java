/*
 * Declares the twelve callbacks through which the SDK reports init, login, pay, logout, account
 * switch and exit results to the game.
 */
package com.evvonor.listener;

import com.evvonor.bean.FUserInfo;

/**
 * 游戏接收SDK回调的接口
 */
public interface FInitListener {

	void onInitSuccess();

	void onInitFail();

	void onLoginSuccess(FUserInfo userInfo);

	void onLoginFail(String msg);

	void onLoginCancel();

	/**
	 * Receives the order id of the completed payment.
	 */
	void onPaySuccess(String orderId);

	void onPayFail(String msg);

	void onPayCancel();

	void onLogoutSuccess();

	void onLogoutFail();

	void onSwitchAccount();

	void onExit();
}
