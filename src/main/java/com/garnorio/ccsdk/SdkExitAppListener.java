/*
 * Callback interface with one no-argument method, onExitApp.
 */
package com.garnorio.ccsdk;

/**
 * 退出游戏回调
 */
public interface SdkExitAppListener {
	void onExitApp();
}
