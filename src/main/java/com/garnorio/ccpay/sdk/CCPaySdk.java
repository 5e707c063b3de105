package com.garnorio.ccpay.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garnorio.ccpay.model.AuthInfo;
import com.garnorio.ccsdk.SdkExitAppListener;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkLogoutListener;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;

/**
 * CCPay 渠道 SDK 的入口
 */
public class CCPaySdk {

	private static CCPaySdk instance;

	private Application application;
	private SdkUser currentUser;
	private final AuthInfo entityAuthBean = new AuthInfo();

	public static synchronized CCPaySdk getInstance() {
		if (instance == null) {
			instance = new CCPaySdk();
		}
		return instance;
	}

	public void initApplication(Application application) {
		this.application = application;
	}

	public Application getApplication() {
		return application;
	}

	/** 当前登录的用户，未登录时为 null */
	public SdkUser getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(SdkUser user) {
		currentUser = user;
	}

	public AuthInfo getEntityAuthBean() {
		return entityAuthBean;
	}

	public void onCreate(Activity activity) {
	}

	public void login(Activity activity, boolean autoLogin, SdkLoginListener listener) {
	}

	public void showFloating(Activity activity) {
		com.garnorio.ccpay.floating.FloatingMenu.show(activity);
	}

	public void dismissFloating(Activity activity) {
		com.garnorio.ccpay.floating.FloatingMenu.dismiss(activity);
	}

	public void setOnLoginOutListener(SdkLogoutListener listener) {
	}

	public void logout(Activity activity) {
	}

	public void pay(Activity activity, String orderId, String productName, String money, String extend,
			SdkPayListener listener) {
	}

	public void killApp(Activity activity) {
	}

	public void exitApp(Activity activity, SdkExitAppListener listener) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void handleIntent(Activity activity, Intent intent) {
	}
}
