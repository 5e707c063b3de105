/*
 * Process-wide entry point for the CCPay channel SDK. The host calls initApplication once,
 * forwards its activity lifecycle, and calls login, pay, logout and exitApp. login wraps the
 * caller's listener so a successful user is stored as currentUser before being passed on; logout
 * clears it and notifies the listener given to setOnLoginOutListener. pay chains two requests:
 * RechargeOrderRequest creates the order, a PayCheck dialog asks for confirmation,
 * BalancePayRequest pays, and the dialog's dismissal reports one result code. onDestroy releases
 * the floating menu and login dialogs through killApp.
 */
package com.garnorio.ccpay.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.garnorio.ccpay.dialog.ExitAppDialog;
import com.garnorio.ccpay.dialog.LoginDialogManager;
import com.garnorio.ccpay.dialog.PayCheckDialog;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.request.BalancePayRequest;
import com.garnorio.ccpay.http.request.ExitAdvertisementRequest;
import com.garnorio.ccpay.http.request.RechargeOrderRequest;
import com.garnorio.ccpay.model.Advertisement;
import com.garnorio.ccpay.model.AuthInfo;
import com.garnorio.ccpay.model.Credentials;
import com.garnorio.ccpay.model.RechargeOrder;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.widget.MoreAccountLayout;
import com.garnorio.ccsdk.SdkExitAppListener;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkLogoutListener;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * CCPay 渠道 SDK 的入口
 */
public class CCPaySdk {

	/** 支付结果：成功、失败、取消 */
	private static final int PAY_SUCCESS = 200;
	private static final int PAY_FAIL = 201;
	private static final int PAY_CANCEL = 203;

	private static CCPaySdk instance;

	private Application application;
	private Activity activity;
	private SdkLogoutListener logoutListener;
	private SdkUser currentUser;
	/**
	 * Created once with the singleton and never replaced, so every caller of getEntityAuthBean
	 * gets the same object.
	 */
	private final AuthInfo entityAuthBean = new AuthInfo();

	public static synchronized CCPaySdk getInstance() {
		if (instance == null) {
			instance = new CCPaySdk();
		}
		return instance;
	}

	public void initApplication(Application application) {
		this.application = application;
		// Initialises the shared ImageLoader with the library's default configuration for the
		// whole application.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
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
		this.activity = activity;
	}

	/**
	 * 本机保存过账号时自动登录最近的账号（可返回登录框），否则打开登录框。
	 * 登录或注册成功的用户成为当前用户。
	 */
	public void login(Activity activity, boolean autoLogin, final SdkLoginListener listener) {
		// Wraps the caller's listener so the user is recorded as currentUser before the caller
		// hears of success. Failure and cancel pass straight through.
		SdkLoginListener loginListener = new SdkLoginListener() {
			@Override
			public void onLoginSuccess(SdkUser user) {
				setCurrentUser(user);
				listener.onLoginSuccess(user);
			}

			@Override
			public void onLoginFail(String error) {
				listener.onLoginFail(error);
			}

			@Override
			public void onLoginCancel() {
				listener.onLoginCancel();
			}
		};
		List<Credentials> accounts = MoreAccountLayout.getAccounts(activity);
		// With no saved accounts the dialog is prefilled from a fresh Credentials; otherwise it
		// uses the first saved entry.
		Credentials last = accounts.isEmpty() ? new Credentials() : accounts.get(0);
		// Auto-login runs only when autoLogin is true and at least one account is saved. autoLogin
		// with an empty list falls back to the login dialog.
		if (autoLogin && !accounts.isEmpty()) {
			LoginDialogManager.getInstance().showLoginProgress(activity, last.getUserName(), last.getPassword(),
					loginListener);
		} else {
			LoginDialogManager.getInstance().showLoginDialog(activity, last.getUserName(), last.getPassword(),
					loginListener);
		}
	}

	public void showFloating(Activity activity) {
		com.garnorio.ccpay.floating.FloatingMenu.show(activity);
	}

	public void dismissFloating(Activity activity) {
		com.garnorio.ccpay.floating.FloatingMenu.dismiss(activity);
	}

	public void setOnLoginOutListener(SdkLogoutListener listener) {
		logoutListener = listener;
	}

	/**
	 * 结束当前登录并通知注销监听
	 */
	public void logout(Activity activity) {
		// The user is cleared before the listener is notified, so a listener that calls
		// getCurrentUser already sees null.
		currentUser = null;
		if (logoutListener != null) {
			logoutListener.onLoginOut();
		}
	}

	/**
	 * 向 CCPay 下单后显示确认框，用 CC 余额支付：成功 200，未支付就关闭 203，请求失败 201
	 */
	public void pay(final Activity activity, final String orderId, String productName, String money,
			final String extend, final SdkPayListener listener) {
		// The order is created first. The confirmation dialog appears only after
		// RechargeOrderRequest succeeds.
		new RechargeOrderRequest(activity, orderId, productName, money, extend, new EmptyHttpCallback() {
			@Override
			public void onSuccess(Object data) {
				new PayCheck(activity, (RechargeOrder) data, orderId, extend, listener).show();
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.showToast(activity, msg);
				// A failed order request reports PAY_FAIL at once and shows no dialog.
				listener.onPayResult(PAY_FAIL, orderId, extend);
			}
		}).execute();
	}

	/**
	 * 支付确认框：确认后用余额支付，关闭时报告结果（没有支付过就是取消）
	 */
	private static class PayCheck implements PayCheckDialog.ConfirmCallback, DialogInterface.OnDismissListener {
		private final PayCheckDialog dialog;
		private final RechargeOrder order;
		private final String orderId;
		private final String extend;
		private final SdkPayListener listener;
		/**
		 * Starts as PAY_CANCEL, so a dialog closed before any payment result reports 203. The
		 * request callbacks overwrite it before they dismiss the dialog.
		 */
		private int result = PAY_CANCEL;

		PayCheck(Activity activity, RechargeOrder order, String orderId, String extend, SdkPayListener listener) {
			this.order = order;
			this.orderId = orderId;
			this.extend = extend;
			this.listener = listener;
			dialog = new PayCheckDialog(activity, order, this);
			// Every way the dialog closes goes through onDismiss, which is the only place the
			// result reaches the listener.
			dialog.setOnDismissListener(this);
		}

		void show() {
			dialog.show();
		}

		@Override
		public void onConfirm() {
			// 支付中不能用返回键关闭，否则付了款却报告取消
			dialog.setCancelable(false);
			new BalancePayRequest(dialog.getContext(), order.orderInfo, new EmptyHttpCallback() {
				@Override
				public void onSuccess(Object data) {
					// Set before dismiss so that onDismiss reports this value and not the initial
					// PAY_CANCEL.
					result = PAY_SUCCESS;
					dialog.dismiss();
				}

				@Override
				public void onFailure(int code, String msg) {
					ToastUtil.showToast(dialog.getContext(), msg);
					result = PAY_FAIL;
					dialog.dismiss();
				}
			}).execute();
		}

		@Override
		public void onDismiss(DialogInterface d) {
			listener.onPayResult(result, orderId, extend);
		}
	}

	/**
	 * 释放 SDK 的窗口（悬浮窗、登录框），不结束进程
	 */
	public void killApp(Activity activity) {
		// Closes the floating menu first, then lets LoginDialogManager release its dialogs.
		dismissFloating(activity);
		LoginDialogManager.getInstance().onDestroy();
	}

	/**
	 * 显示带退出广告的退出框，确认退出时回调
	 */
	public void exitApp(final Activity activity, final SdkExitAppListener listener) {
		new ExitAdvertisementRequest(activity, new EmptyHttpCallback() {
			private Advertisement advertisement;

			@Override
			public void onSuccess(Object data) {
				// Kept for onFinish; it stays null if no advertisement arrived.
				advertisement = (Advertisement) data;
			}

			@Override
			public void onFinish() {
				// The exit dialog is built in onFinish from whatever onSuccess stored, and the
				// advertisement is null if onSuccess never ran. The listener fires only when the
				// confirm button is clicked.
				new ExitAppDialog(activity).setOutBean(advertisement).setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onExitApp();
					}
				}).show();
			}
		}).execute();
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
		// Destroying the host activity releases the SDK's windows through killApp.
		killApp(activity);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void handleIntent(Activity activity, Intent intent) {
	}
}
