/*
 * Bridges the game and the EvvoNor SDK singleton. onCreate stores this Activity in a static field
 * and registers a single FInitListener, which turns SDK callbacks into CommonSDKPortal calls. The
 * public methods DoCommonSDKLogin, PayForProduct, onGameEventNotification and runSimpleCommand
 * turn game requests into SDK calls. PayForProduct and onGameEventNotification both build role
 * data through role(). The lifecycle overrides forward each Activity event to the SDK after the
 * framework call, so init must have run in onCreate before any other SDK call.
 */
package com.belmeto.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.belmeto.minisdk.CommonSDKPortal;
import com.evvonor.app.NetConfig;
import com.evvonor.bean.FPayInfos;
import com.evvonor.bean.FRolerInfo;
import com.evvonor.bean.FUserInfo;
import com.evvonor.config.AppConfig;
import com.evvonor.listener.FInitListener;
import com.evvonor.manager.EvvoNor;

import java.util.Collections;

import org.json.JSONObject;

/**
 * 游戏的启动Activity：Unity经CommonSDKPortal调到这里，这里再调融合SDK（EvvoNor），
 * SDK的回调经CommonSDKPortal发回Unity。
 */
public class LianxuNativeActivity extends Activity {

	private static final String TAG = "LianxuNativeActivity";

	/**
	 * Set in onCreate and never cleared. It is null until the first onCreate and then holds the
	 * most recently created instance.
	 */
	public static LianxuNativeActivity mainNativeActivity;

	/**
	 * The same SDK instance serves every method below. Its init call in onCreate must come before
	 * login, pay or event calls.
	 */
	private final EvvoNor sdk = EvvoNor.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainNativeActivity = this;
		// This listener is the only route for SDK results in this class. Login, logout, switch and
		// exit results reach CommonSDKPortal, while init failure and pay results are only logged.
		sdk.init(this, new FInitListener() {
			@Override
			public void onInitSuccess() {
				Log.i(TAG, "初始化成功");
				// The user-center entry is enabled only after a successful init, and only when the
				// SDK reports support for it.
				if (sdk.IsSupportUserCenter()) {
					CommonSDKPortal.enableShowPlatformUserCenter();
				}
			}

			@Override
			public void onInitFail() {
				Log.e(TAG, "初始化失败");
			}

			// Integer.parseInt throws NumberFormatException if NetConfig.UNION_ID is not a decimal
			// integer. The ext argument becomes a one-key JSON string such as {"token":"abc"}.
			@Override
			public void onLoginSuccess(FUserInfo userInfo) {
				// ext带上token，游戏服务器用它向融合服务器验证登录
				CommonSDKPortal.onLoginSuccess(AppConfig.guid, Integer.parseInt(NetConfig.UNION_ID),
						new JSONObject(Collections.singletonMap("token", userInfo.getToken())).toString());
			}

			@Override
			public void onLoginFail(String msg) {
				Log.e(TAG, "登录失败:" + msg);
			}

			@Override
			public void onLoginCancel() {
				Log.e(TAG, "登录取消");
			}

			// Pay success, failure and cancel are logged here and not forwarded.
			@Override
			public void onPaySuccess(String orderId) {
				Log.i(TAG, "支付成功:" + orderId);
			}

			@Override
			public void onPayFail(String msg) {
				Log.e(TAG, "支付失败:" + msg);
			}

			@Override
			public void onPayCancel() {
				Log.e(TAG, "支付取消");
			}

			// Logout passes true to back2LoginUi, while account switch passes false. That flag is
			// the only difference between the two paths.
			@Override
			public void onLogoutSuccess() {
				CommonSDKPortal.back2LoginUi(true);
			}

			@Override
			public void onLogoutFail() {
				Log.e(TAG, "注销失败");
			}

			@Override
			public void onSwitchAccount() {
				CommonSDKPortal.back2LoginUi(false);
			}

			@Override
			public void onExit() {
				CommonSDKPortal.callUnitQuit();
			}
		});
	}

	/**
	 * Login results arrive asynchronously through onLoginSuccess, onLoginFail or onLoginCancel in
	 * the listener above.
	 */
	public void DoCommonSDKLogin() {
		sdk.login(this);
	}

	/**
	 * 支付：billingBaseUrl是支付回调地址，passport是用户id，udid是游戏订单号，region作透传参数
	 */
	public void PayForProduct(String productID, String priceStr, String billingBaseUrl, String passport,
			String serveridStr, String region, String serverName, String udid, String Product_Name,
			String Role_Id, String Role_Name, String Role_Grade, String Role_Balance, String Role_VipLevel,
			String Guild_Name) {
		// The game's names are mapped onto SDK fields. passport becomes uid, udid becomes orderId,
		// region becomes extend and billingBaseUrl becomes notifyUrl.
		FPayInfos payInfo = new FPayInfos();
		payInfo.setProId(productID);
		payInfo.setProPrice(priceStr);
		payInfo.setNotifyUrl(billingBaseUrl);
		payInfo.setUid(passport);
		payInfo.setServerId(serveridStr);
		payInfo.setExtend(region);
		payInfo.setOrderId(udid);
		payInfo.setProName(Product_Name);
		// The product name is reused as the description.
		payInfo.setProDes(Product_Name);
		// Each payment is for exactly one unit, and priceStr is passed through unchanged as the
		// total.
		payInfo.setProAmount(1);
		// serveridStr goes both into the payment and into the attached role info.
		payInfo.setGameRolerInfo(role(serveridStr, serverName, Role_Id, Role_Name, Role_Grade, Role_Balance,
				Role_VipLevel, Guild_Name));
		sdk.pay(this, payInfo);
	}

	/**
	 * 游戏事件：16登录，17升级，18创建角色，19离开游戏，20支付下单，payload是角色信息的json，
	 * 键名同PayForProduct的参数（serverid、serverName、Role_Id ... Guild_Name）
	 */
	public void onGameEventNotification(String eventId, String payload) {
		// String.matches needs the whole string to match, so only "16" to "19" and "20" pass.
		// "160" or " 16" are ignored. A null eventId throws NullPointerException here, outside the
		// try.
		if (!eventId.matches("1[6-9]|20")) {
			return;
		}
		try {
			JSONObject json = new JSONObject(payload);
			// optString returns "" for a missing key, so absent role fields are sent as empty
			// strings. Invalid JSON lands in the catch below and is only logged.
			sdk.submitExtraData(this, Integer.parseInt(eventId), role(json.optString("serverid"),
					json.optString("serverName"), json.optString("Role_Id"), json.optString("Role_Name"),
					json.optString("Role_Grade"), json.optString("Role_Balance"), json.optString("Role_VipLevel"),
					json.optString("Guild_Name")));
		} catch (Exception e) {
			Log.e(TAG, "角色信息有误:" + payload, e);
		}
	}

	/**
	 * 其他SDK接口：logout注销，exit退出，showPlatformUserCenter个人中心
	 */
	public void runSimpleCommand(String funcName, String paramsCombined) {
		// Any other funcName is ignored, and paramsCombined is not read.
		if ("logout".equals(funcName)) {
			sdk.logout(this);
		} else if ("exit".equals(funcName)) {
			sdk.exit(this);
		} else if ("showPlatformUserCenter".equals(funcName)) {
			sdk.showAccountCenter(this);
		}
	}

	/**
	 * Shared by PayForProduct and onGameEventNotification so both send role data in the same
	 * shape.
	 */
	private static FRolerInfo role(String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String roleBalance, String vipLevel, String partyName) {
		FRolerInfo role = new FRolerInfo();
		role.setServerId(serverId);
		role.setServerName(serverName);
		role.setRoleId(roleId);
		role.setRoleName(roleName);
		role.setRoleLevel(roleLevel);
		role.setRoleBalance(roleBalance);
		role.setVipLevel(vipLevel);
		role.setPartyName(partyName);
		return role;
	}

	/**
	 * Each lifecycle override calls super first and then hands the same event to the SDK.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		sdk.OnStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdk.OnReStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.OnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.OnPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk.OnStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdk.OnDestory(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes go to the SDK unfiltered, so any Activity results the SDK starts come back
		// through here.
		sdk.OnActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.OnNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sdk.onConfigurationChanged(newConfig);
	}
}
