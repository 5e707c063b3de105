/*
 * Abstract base for channel adapters. The public entry points init, login, pay, logout, exit and
 * submitExtraData do shared checks and bookkeeping, then call the matching abstract hook that a
 * channel subclass implements. The subclass reports back through initSuccess/initFail,
 * loginResult/loginFailed/loginCancel, paySuccess/payFailed/payCancel, logoutSuccess and
 * switchAccount. Each outcome is forwarded to the FInitListener given to init and reported through
 * logPort. Calls must come in order: login needs isInit, pay and logout need isloginSuccess, and
 * the Activity each entry point stores is the one later callbacks use.
 */
package com.evvonor.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evvonor.bean.FPayInfos;
import com.evvonor.bean.FRolerInfo;
import com.evvonor.bean.FUserInfo;
import com.evvonor.config.AppConfig;
import com.evvonor.utils.FSDKGetPaySignUtils;
import com.evvonor.utils.FSDKLoginResultTokenUtils;
import com.evvonor.utils.MD5Utils;
import com.evvonor.utils.MyLog;
import com.evvonor.utils.NetWorkIsUseUtils;
import com.evvonor.utils.NetworkLogUtils;
import com.evvonor.utils.ReadAssetsUtils;
import com.evvonor.utils.SystemUtil;
import com.evvonor.utils.TaskUtils;
import com.evvonor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public abstract class SDKInterface  {

	/**
	 * 日志标识
	 */
	protected static final String TAG = "FSDK";

	/**
	 * Only initSuccess and initFail change this flag, and login refuses to run until it is true.
	 */
	protected boolean isInit = false;
	/**
	 * 是否登录成功
	 */
	protected boolean isloginSuccess = false;

	/**
	 * Every callback checks this for null, so an outcome that arrives before init still reaches
	 * logPort but notifies no listener.
	 */
	protected FInitListener mInitListener;
	protected FPayInfos payInfo;
	protected FUserInfo loginInfo;
	protected String orderId;
	/**
	 * Rebuilt on each pay call and read later by requestPay; a second pay before the first
	 * response arrives overwrites it.
	 */
	protected List<NameValuePair> params;

	/**
	 * 界面activity
	 */
	protected Activity initActivity;
	protected Activity loginActivity;
	protected Activity exitActivity;
	protected Activity logoutActivity;
	protected Activity payActivity;


	/**
	 * When the network check fails, init returns before storing the listener or activity; no
	 * initFail is sent and isInit stays false.
	 */
	public void init(Activity act, final FInitListener listener) {

		/**
		 * 判断网络可用性
		 */
		if(!NetWorkIsUseUtils.isNetworkAvailable(act)){
			Toast.makeText(act, "网络连接失败，请检查网络配置!", Toast.LENGTH_SHORT).show();
			return;
		}

		// Stored because initSuccess and initFail pass it as the Context to logPort.
		this.initActivity=act;
		mInitListener = listener;
		// 记录SDK版本，游戏版本，包名
		AppConfig.SDK_VERSION = ReadAssetsUtils.getVersion(act);
		AppConfig.GAME_VERSION = SystemUtil.getAppVersionName(act);
		AppConfig.PACKAGE_NAME = SystemUtil.getAppPackageName(act);
		AppConfig.GAMEID=Utils.getIntMetaData(act,AppConfig.META_NAME_GAMEID)+"";//游戏id
		AppConfig.GAMEKEY=Utils.getStrMetaData(act,AppConfig.META_NAME_GAMEKEY);//游戏key
		// Screen type comes from meta-data key "FSCREENTYPE"; 0 forces portrait below and any
		// other value forces landscape.
		AppConfig.GAMESCREEN=Utils.getIntMetaData(act,"FSCREENTYPE");//横竖屏:1:横屏；0：竖屏

		/**
		 * 强制横竖屏
		 */
		act.setRequestedOrientation((AppConfig.GAMESCREEN==0)? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		/**
		 * 调用渠道初始化
		 */
		fsdkInit();

	}

	/**刷新初始化状态
	 */
	protected void initSuccess() {
		isInit=true;
		if (mInitListener != null) {
			mInitListener.onInitSuccess();
		}

		logPort(initActivity,"init","success",null,null);

	}

	/**刷新初始化状态
	 */
	protected void initFail() {
		isInit=false;
		if (mInitListener != null) {
			mInitListener.onInitFail();
		}
		// 上报行为
		logPort(initActivity,"init","failed",null,null);
	}


	public void login(Activity activity) {
		Log.e(TAG,"调用登录接口");
		if(!isInit){
			Toast.makeText(activity, "还未初始化", Toast.LENGTH_SHORT).show();
			return;
		}

		this.loginActivity=activity;

		fsdkLogin();
	}

	/**
	 * isInit turns true only through initSuccess, so the implementation has to call it before
	 * login is allowed.
	 */
	protected abstract void fsdkInit();

	protected abstract void fsdkLogin();

	/**
	 * 登录回调
	 */
	public void loginResult(Map<String, String> map) {
		// 将渠道返回登录参数及渠道的实现类传给服务器进行校验
		FSDKLoginResultTokenUtils.LoginResultToken(loginActivity,getPlatId(loginActivity), map, new ResponseTokenListener() {

			// getLoginParams runs first, so the subclass sees the full server response before
			// token and guid are stored. optString returns "" for a missing field.
			@Override
			public void onSuccess(JSONObject params) {

				/**
				 *
				 * 处理渠道返回的其他参数。保留值(token不能修改)
				 */
				getLoginParams(params);

				/**
				 * 登录获取短token
				 */
				AppConfig.tokenKey = params.optString("token");
				AppConfig.guid = params.optString("guid");
				MyLog.i(TAG, "已获取短token", MyLog.getLine());
				loginInfo=new FUserInfo();
				loginInfo.setToken(AppConfig.tokenKey);
				// This flag is what allows pay and logout to proceed.
				isloginSuccess=true;
				if (mInitListener != null) {
					mInitListener.onLoginSuccess(loginInfo);
				}

				logPort(loginActivity,"login","success",null,null);

			}

			@Override
			public void onFailed(String msg) {
				loginFailed(msg);
			}

		});
	}

	//接收处理渠道返回的其他参数
	protected abstract void getLoginParams(JSONObject data);

	/**
	 * Resets guid and the login flag but leaves tokenKey and loginInfo as they were.
	 */
	public void loginFailed(String errorMsg) {
		AppConfig.guid="";
		isloginSuccess=false;

		if (mInitListener != null) {
			mInitListener.onLoginFail(errorMsg);
		}

		logPort(loginActivity,"login","failed",null,null);
	}

	/**
	 * Logs the same "login"/"failed" record as a failed login; only the listener callback tells
	 * the two cases apart.
	 */
	protected void loginCancel() {
		if (mInitListener != null) {
			mInitListener.onLoginCancel();
		}

		logPort(loginActivity,"login","failed",null,null);
	}

	/**
	 * 支付
	 *
	 * @param activity
	 * @param payInfo
	 */
	public void pay(Activity activity, FPayInfos payInfo) {

		if(!this.isloginSuccess){
			Toast.makeText(activity, "还未登录", Toast.LENGTH_SHORT).show();
			return;
		}
		if (payInfo.getNotifyUrl().contains("?")) {
			Toast.makeText(activity, "不能含有参数和特殊字符", Toast.LENGTH_SHORT).show();
			return;
		}

		// Kept because requestPay, the pay callbacks and payLogPort all read them later.
		this.payActivity=activity;
		this.payInfo = payInfo;
		/**
		 * 参数加密字段
		 */
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", payInfo.getUid()));
		// money and product_price both carry getProPrice.
		params.add(new BasicNameValuePair("money", String.valueOf(payInfo.getProPrice())));
		params.add(new BasicNameValuePair("game_id", AppConfig.GAMEID));
		params.add(new BasicNameValuePair("union_id", getPlatId(activity)));
		params.add(new BasicNameValuePair("product_id", payInfo.getProId()));
		params.add(new BasicNameValuePair("product_name", payInfo.getProName()));
		params.add(new BasicNameValuePair("product_desc", payInfo.getProDes()));
		params.add(new BasicNameValuePair("product_number", String.valueOf(payInfo.getProAmount())));
		params.add(new BasicNameValuePair("order_id", payInfo.getOrderId()));
		params.add(new BasicNameValuePair("product_price", String.valueOf(payInfo.getProPrice())));
		params.add(new BasicNameValuePair("notify_url", payInfo.getNotifyUrl()));
		params.add(new BasicNameValuePair("sdk_version", AppConfig.SDK_VERSION));
		params.add(new BasicNameValuePair("game_version", AppConfig.GAME_VERSION));
		params.add(new BasicNameValuePair("package_id", AppConfig.PACKAGE_NAME));
		params.add(new BasicNameValuePair("server_id", payInfo.getServerId()));
		params.add(new BasicNameValuePair("role_info", Utils.getRoleInfo(payInfo.getGameRolerInfo())));
		// user_extend is sent only when the extend value is non-empty.
		if (!TextUtils.isEmpty(payInfo.getExtend())) {
			params.add(new BasicNameValuePair("user_extend", payInfo.getExtend()));
		}
		// 签名
		String signContent = FSDKGetPaySignUtils.getPaySign(payInfo, getPlatId(activity));
		// A non-empty result from the channel's getPaySign replaces the base content. Whichever
		// content wins is MD5-hashed and added last as "sign".
		String channelSignContent=getPaySign(signContent);
		if(!TextUtils.isEmpty(channelSignContent)){
			signContent=channelSignContent;
		}
		MyLog.d(TAG, "sign [" + signContent, MyLog.getLine());
		params.add(new BasicNameValuePair("sign", MD5Utils.MD5(signContent)));

		/**
		 * 校验参数，获取下单订单信息
		 */
		requestPay();


	}

	/**
	 * 获取下单订单信息
	 */
	private void requestPay() {
		// TaskUtils sends params to PayUrl and shows the given progress text; onPostExecute
		// handles the response.
		new TaskUtils(payActivity, AppConfig.PayUrl, params,true,"支付参数验证中...") {

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// This path shows a toast and logs failure, but the listener's onPayFail is not
				// called.
				if (TextUtils.isEmpty(result)) {
					Toast.makeText(payActivity, "订单验证参数为空！", Toast.LENGTH_SHORT).show();
					payLogPort("failed");
				} else {
					MyLog.d(TAG, "获取订单返回信息 ["+result, MyLog.getLine());
					JSONObject jsonObject=null;
					try {
						jsonObject = new JSONObject(result);
						String code = jsonObject.getString("code");
						// code is compared as the string "0". A missing code or data field makes
						// getString or getJSONObject throw, which leads to payFailed.
						if ("0".equals(code)) {
							Map<String, String> map = new HashMap<String, String>();
							JSONObject data = jsonObject.getJSONObject("data");
							// Every field in data is copied into the map as a string, so the
							// channel hook gets them all. order_id is kept for paySuccess.
							Iterator<String> keys = data.keys();
							while (keys.hasNext()) {
								String key = keys.next();
								map.put(key, data.optString(key));
							}
							orderId = map.get("order_id");
							//调用渠道支付
							fsdkPay(map);
						} else {
							Toast.makeText(payActivity, "订单验证参数有误！", Toast.LENGTH_SHORT).show();
							payLogPort("failed");
						}

					} catch (Exception e) {
						e.printStackTrace();
						// When parsing failed, jsonObject is still null and the message is "fail";
						// otherwise it is the server's "msg", or "" when absent.
						String msg = jsonObject == null ? "fail" : jsonObject.optString("msg");
						payFailed(msg);
					}
				}
			}
		}.run();
	}

	/**
	 * 调用渠道支付，拿到渠道生成渠道订单信息
	 * @param map
	 */
	protected abstract void fsdkPay(Map<String, String> map);

	/**
	 * 支付成功回调
	 */
	public void paySuccess() {
		if (mInitListener != null) {
			// Reports the order_id from the server response, not the caller's own order id.
			mInitListener.onPaySuccess(orderId);
		}

		payLogPort("success");
	}

	/**
	 * 支付失败回调
	 * @param errorMsg
	 */
	public void payFailed(String errorMsg) {
		if (mInitListener != null) {
			mInitListener.onPayFail(errorMsg);
		}

		payLogPort("failed");
	}

	/**
	 * 支付取消回调
	 */
	public void payCancel() {
		if (mInitListener != null) {
			mInitListener.onPayCancel();
		}

		payLogPort("failed");
	}

	/**
	 * Writes two records, "pay" and "role_pay", each with the caller's order id as cp_order_id. It
	 * needs payInfo, so it is only usable after a pay call.
	 */
	protected void payLogPort(String status){
		// 上报行为
		logPort(payActivity,"pay",status,payInfo.getGameRolerInfo(),payInfo.getOrderId());

		// 上报角色行为
		logPort(payActivity,"role_pay",status,payInfo.getGameRolerInfo(),payInfo.getOrderId());
	}


	/**
	 * 注销，注意，游戏需主动调用登录接口
	 * @param activity
	 */
	public void logout(Activity activity) {
		Log.e(TAG,"调用了注销接口");
		// Without a successful login, the channel hook is skipped and the call fails at once.
		if (!isloginSuccess) {
			if (mInitListener != null) {
				mInitListener.onLogoutFail();
			}

			logPort(activity,"logout","failed",null,null);

		} else {
			this.logoutActivity=activity;

			/**
			 * 调用渠道注销
			 */
			fsdkLogout();
		}
	}

	protected abstract void fsdkLogout();

	/**
	 * 注销成功回调,需要游戏主动调用登录接口
	 */
	public void logoutSuccess() {
		// Logs with loginActivity rather than logoutActivity.
		Log.e(TAG,"注销成功，游戏需主动调用登录接口");
		AppConfig.guid="";
		isloginSuccess=false;

		if (mInitListener != null) {
			mInitListener.onLogoutSuccess();
		}

		logPort(loginActivity,"logout","success",null,null);
	}

	/**
	 * 切换账号回调,游戏不主动调用登录接口
	 */
	protected void switchAccount() {
		// Resets the same state as logoutSuccess but calls onSwitchAccount, and it is logged as a
		// successful "logout".
		Log.e(TAG,"切换账号，游戏不主动调用登录接口");
		AppConfig.guid="";
		isloginSuccess=false;

		if (mInitListener != null) {
			mInitListener.onSwitchAccount();
		}

		logPort(loginActivity,"logout","success",null,null);
	}

	/**
	 * 退出游戏
	 */
	public void exit(Activity activity) {
		// The channel's fsdkExit decides what happens next; exitDialog is one option it can call.
		this.exitActivity=activity;

		/**
		 * 调用渠道退出界面
		 */
		fsdkExit();
	}

	protected abstract void fsdkExit();

	/**
	 *退出游戏回调
	 */
	protected void exitDialog(){
		// 弹出退出确认对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(exitActivity);
		// 自定义UI可另写
		builder.setMessage("是否要退出游戏?");
		builder.setTitle("温馨提示");
		// Only the positive button calls onExit; the negative button has no listener and just
		// dismisses the dialog.
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (mInitListener != null) {
					mInitListener.onExit();
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();

	}

	/**
	 * 上传扩展数据
	 * @param activity
	 * @param type 16登录，17升级，18创建角色，19离开游戏，20支付下单
	 * @param gameRolerInfo
	 */
	public void submitExtraData( Activity activity,int type, FRolerInfo gameRolerInfo) {

		// 上报行为
		switch (type) {
			// Types 16 to 20 each log one role action. Any other type logs nothing, but
			// fsdkSubmitExtraData below is still called for it.
			case 16:// 登录
				// 上报角色行为
				logPort(activity,"role_login","success",gameRolerInfo,null);
				break;
			case 17:// 等级提升

				// 上报角色行为
				logPort(activity,"role_update","success",gameRolerInfo,null);
				break;
			case 18:// 创建角色
				// 上报角色行为
				logPort(activity,"role_create","success",gameRolerInfo,null);
				break;

			case 19://离开游戏
				// 上报角色行为
				logPort(activity,"role_logout","success",gameRolerInfo,null);
				break;
			case 20://支付下单
				// 上报角色行为
				logPort(activity,"role_pay","success",gameRolerInfo,null);
				// Type 20 logs "role_pay" with no order id, so cp_order_id is left out.
				break;
		}

		fsdkSubmitExtraData(activity,type,gameRolerInfo);

	}

	protected abstract void fsdkSubmitExtraData( Activity activity,int type, FRolerInfo gameRolerInfo);

	/**
	 * 显示用户中心
	 */
	protected abstract void showAccountCenter(Activity activity);


	/**
	 * 是否支持用户信息中心
	 * @return
	 */
	protected abstract boolean IsSupportUserCenter();


	/**
	 * Lifecycle hooks that this class never calls itself; the host has to call them on the
	 * subclass.
	 */
	protected abstract void OnResume(Activity act);

	protected abstract void OnActivityResult(Activity act, int requestCode, int resultCode, Intent data);

	protected abstract void OnDestory(Activity act);

	protected abstract void OnPause(Activity act);

	protected abstract void onConfigurationChanged(Configuration newConfig);

	protected abstract void OnReStart(Activity act);

	protected abstract void OnStart(Activity act);

	protected abstract void OnStop(Activity act);

	protected abstract void OnNewIntent(Intent intent);

	/**
	 * 悬浮窗接口
	 * @param act
	 * @param open
	 */
	protected abstract void floatApi(Activity act,boolean open);

	/**
	 * 返回渠道id，必填
	 * @param activity
	 * @return
	 */
	protected abstract String getPlatId(Context activity);

	/**
	 * 返回company_id
	 */
	protected abstract String getCompanyId();

	/**
	 * 处理token等其他加密参数
	 * @param signContent
	 * @return
	 */
	protected abstract String getPaySign(String signContent);

	/**
	 * 上报行为日志
	 */
	protected void logPort(Context context, String action, String status, FRolerInfo rolerInfo,String orderID) {
		// company_id, union_id, action and status are always set. cp_order_id is added only for a
		// non-empty order id, and role info goes to NetworkLogUtils separately.
		Map<String, String> map = new HashMap<String, String>();
		map.put("company_id", getCompanyId());
		map.put("union_id", getPlatId(context));
		map.put("action", action);
		map.put("status", status);
		if(!TextUtils.isEmpty(orderID)){
			map.put("cp_order_id", orderID);
		}
		// 上报行为
		NetworkLogUtils.logUtils(context, map, rolerInfo);
	}
}
