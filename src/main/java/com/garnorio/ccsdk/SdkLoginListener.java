/*
 * Login callback with three outcomes: a user, an error string, or a cancel.
 */
package com.garnorio.ccsdk;

/**
 * 登录回调
 */
public interface SdkLoginListener {
	void onLoginSuccess(SdkUser user);

	void onLoginFail(String error);

	void onLoginCancel();
}
