/*
 * Callback interface with one no-argument method, onLoginOut.
 */
package com.garnorio.ccsdk;

/**
 * 注销回调
 */
public interface SdkLogoutListener {
	void onLoginOut();
}
