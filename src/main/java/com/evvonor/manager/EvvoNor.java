/*
 * Connects the channel's CCPaySdk to the SDKInterface base class. Init, login, pay, logout and
 * exit each call into CCPaySdk and report the outcome through base-class callbacks such as
 * initSuccess, loginResult, paySuccess and logoutSuccess. One process-wide instance holds the
 * verified user and two random values made when it is constructed. Package-level static helpers
 * expose that state and the signing routines to the verify tasks and dialog listeners in this
 * package. Each Activity lifecycle hook is forwarded to CCPaySdk, and the channel's logout
 * listener is registered only after a successful login.
 */
package com.evvonor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.evvonor.app.NetConfig;
import com.evvonor.bean.FRolerInfo;
import com.evvonor.config.AppConfig;
import com.evvonor.listener.FInitListener;
import com.evvonor.listener.SDKInterface;
import com.evvonor.utils.MD5Utils;
import com.garnorio.ccpay.sdk.CCApplicationUtils;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccsdk.SdkExitAppListener;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkLogoutListener;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 快接入渠道管理
 *
 */
public class EvvoNor extends SDKInterface {

	/**
	 * The constructor is private, so the nested Singleton holder is the only place that creates an
	 * instance. The JVM creates it once, when getInstance first loads the holder class.
	 */
	private EvvoNor() {
	}



	private static class Singleton {
		private static EvvoNor instance = new EvvoNor();
	}

	public static EvvoNor getInstance() {
		return Singleton.instance;
	}

	private boolean exitConfirm;// 退出确认框的选择，未被读取
	private User user;// 登录验证通过的用户
	// 登录、注销验证时服务器须原样返回的随机值
	private final String loginRandom = UUID.randomUUID().toString();
	private final String logoutRandom = UUID.randomUUID().toString();

	/**
	 * Static accessors take the instance as a parameter. The listener and task classes in this
	 * package reach private state only through them.
	 */
	static void setExitConfirm(EvvoNor sdk, boolean exitConfirm) {
		sdk.exitConfirm = exitConfirm;
	}

	/**
	 * 用Base64编码的X.509公钥验证Base64编码的签名，任何异常都算验签失败
	 */
	static boolean verifySign(EvvoNor sdk, String algorithm, String content, String signature, String publicKey) {
		// The key factory is fixed to RSA, so publicKey must Base64-decode to an X.509 RSA public
		// key. The caller chooses the digest algorithm, for example "SHA256WithRSA". The content
		// is verified as UTF-8 bytes.
		try {
			Signature verifier = Signature.getInstance(algorithm);
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			verifier.update(content.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 待验签内容：参数按名称排序，拼成 key1=value1&key2=value2
	 */
	static String buildSignContent(EvvoNor sdk, Map<String, String> params) {
		StringBuilder content = new StringBuilder();
		// The TreeMap copy sorts the keys in natural String order. For example, {uid=7, guid=a}
		// gives "guid=a&uid=7". An empty map gives "", a null value is appended as "null", and a
		// null key makes the TreeMap constructor throw.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			// The '&' separator goes only between entries, never before the first one.
			if (content.length() > 0) {
				content.append('&');
			}
			content.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return content.toString();
	}

	static String digest(String content) {
		// The verify tasks compare this MD5 result with the server's "sign" field.
		return MD5Utils.MD5(content);
	}

	static String getLoginRandom(EvvoNor sdk) {
		return sdk.loginRandom;
	}

	static String getLogoutRandom(EvvoNor sdk) {
		return sdk.logoutRandom;
	}

	static void setUser(EvvoNor sdk, User user) {
		sdk.user = user;
	}

	static User getUser(EvvoNor sdk) {
		return sdk.user;
	}

	/**
	 * 清除登录状态，切换账号后重新登录
	 */
	static void clearSession(EvvoNor sdk) {
		// Both this instance and the shared AppConfig token and guid are reset, so the next login
		// starts with no user and empty static session values.
		sdk.user = null;
		sdk.isloginSuccess = false;
		AppConfig.tokenKey = "";
		AppConfig.guid = "";
	}

	/**
	 * The init listener also receives onLogoutFail and onExit, so logout failures go to the same
	 * listener given at init.
	 */
	FInitListener getLogoutListener() {
		return mInitListener;
	}

	/**
	 * Forwards to the base class's logPort. The verify tasks use it to record "logout"/"failed"
	 * events.
	 */
	void dispatchLoginRegEvent(Context context, String action, String status, FRolerInfo rolerInfo, String orderID) {
		logPort(context, action, status, rolerInfo, orderID);
	}

	/**
	 * Returns the activity from the last login call. LogoutVerifyTask reuses it to log in again
	 * after an account switch.
	 */
	Activity getActivity() {
		return loginActivity;
	}

	/**
	 * 登录日志的基础数据参数
	 */
	@Override
	protected void getLoginParams(JSONObject data) {

	}

	@Override
	protected String getPaySign(String signContent) {
		return null;
	}


	@Override
      public void floatApi(Activity activity,boolean open){

    }

	@Override
      protected void fsdkInit() {
		// Init order: the helper utilities get the application context and package name first,
		// then the pay SDK gets the Application and onCreate with initActivity. initSuccess is
		// reported at once, without waiting for any channel callback.
		CCApplicationUtils.getInstance().init(initActivity.getApplicationContext());
		CCApplicationUtils.getInstance().setRPath(initActivity.getApplicationContext(), initActivity.getPackageName());
		CCPaySdk.getInstance().initApplication(initActivity.getApplication());
		CCPaySdk.getInstance().onCreate(initActivity);
		initSuccess();
      }

      @Override
      public void onConfigurationChanged(Configuration newConfig) {

      }

	/**
	 * 调用渠道的登录接口
	 */
	@Override
      protected void fsdkLogin() {
		// Exactly one of the three callbacks below maps the channel's result onto loginResult,
		// loginFailed or loginCancel.
		CCPaySdk.getInstance().login(loginActivity, true, new SdkLoginListener() {
			@Override
			public void onLoginSuccess(SdkUser sdkUser) {
				// The floating widget is shown only after a successful login. The logout listener
				// is registered here, so a logout started from the channel dismisses the widget
				// and reports logoutSuccess.
				CCPaySdk.getInstance().showFloating(loginActivity);

				CCPaySdk.getInstance().setOnLoginOutListener(new SdkLogoutListener() {
					@Override
					public void onLoginOut() {
						CCPaySdk.getInstance().dismissFloating(loginActivity);
						logoutSuccess();
					}
				});

				// Only the channel's token and uid reach the base class's loginResult.
				Map<String,String> data = new HashMap<>();
				data.put("token", sdkUser.token);
				data.put("uid", sdkUser.uid);

				loginResult(data);

			}

			@Override
			public void onLoginFail(String error) {
				//登录失败
				loginFailed(error);

			}

			@Override
			public void onLoginCancel() {
				loginCancel();
			}
		});
      }

	/**
	 * 调用渠道的支付接口
	 */

	@Override
      protected void fsdkPay(Map<String, String> payMap){
		//调用支付接口
		CCPaySdk.getInstance().pay(payActivity, orderId, payInfo.getProName(), payMap.get("money"), TextUtils.isEmpty(payInfo.getExtend())?"":payInfo.getExtend(), new SdkPayListener() {
			@Override
			public void onPayResult(int payResult, String orderId, String extras) {
				// The order id, product name and payMap "money" were sent to the channel, with a
				// null or empty extend sent as "". Result 200 means success and 203 means cancel.
				// Any other code is a failure carrying the channel's order id.
				switch(payResult){
					case 200://支付成功
						paySuccess();
						break;
					case 203://支付取消
						payCancel();
						break;
					default:
						payFailed(orderId);
						break;
				}
			}
		});
      }

	/**
	 * Alipay's payV2 runs on the AsyncTask background thread, and only the "resultStatus" value of
	 * its result map is passed to onPostExecute.
	 */
	class AliPayTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			PayTask alipay = new PayTask(loginActivity);
			Map<String, String> result = alipay.payV2(params[0], true);
			return result.get("resultStatus");
		}

		@Override
		protected void onPostExecute(String resultStatus) {
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				logoutSuccess();
			} else if (TextUtils.equals(resultStatus, "6001")) {
				loginCancel();
			} else {
				loginFailed("支付失败");
			}
		}

	}

	@Override
      protected void fsdkLogout() {
		// No result is reported here; the outcome arrives through the logout listener registered
		// in fsdkLogin.
		CCPaySdk.getInstance().logout(logoutActivity);
      }

      @Override
      protected void fsdkExit() {
		// killApp runs before exitApp. The onExit callback is forwarded only when an init listener
		// is set.
		CCPaySdk.getInstance().killApp(exitActivity);
		CCPaySdk.getInstance().exitApp(exitActivity, new SdkExitAppListener() {
			@Override
			public void onExitApp() {
				if(mInitListener != null){
					mInitListener.onExit();
				}
			}
		});
      }


      @Override
      protected String getPlatId(Context activity) {
        // The platform id ignores the Context and always comes from NetConfig, as does the company
        // id below.
        return NetConfig.UNION_ID;
    }

      @Override
      protected String getCompanyId() {
        return NetConfig.COMPANY_ID;
    }

    @Override
      public boolean IsSupportUserCenter(){
        // Reports that no user center exists, and showAccountCenter below does nothing.
        return false;
    }

	@Override
	protected void fsdkSubmitExtraData(Activity activity,int type,FRolerInfo gameRolerInfo){

	}

    //个人中心
    @Override
    public void showAccountCenter(final Activity activity){

    }

	//所有生命周期函数
	@Override
	public void OnStart(Activity activity) {
		// This and the lifecycle hooks below each forward the event unchanged to CCPaySdk with the
		// same activity.
		CCPaySdk.getInstance().onStart(activity);
	}

	@Override
	public void OnReStart(Activity activity) {
		CCPaySdk.getInstance().onRestart(activity);
	}

	@Override
    public void OnResume(Activity activity) {
		CCPaySdk.getInstance().onResume(activity);
    }

	@Override
	public void OnPause(Activity activity) {
		CCPaySdk.getInstance().onPause(activity);
	}

	@Override
	public void OnStop(Activity activity) {
		CCPaySdk.getInstance().onStop(activity);
	}

	@Override
	public void OnDestory(Activity activity) {
		CCPaySdk.getInstance().onDestroy(activity);
	}

	@Override
	public void OnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		CCPaySdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void OnNewIntent(Intent intent) {
		// The intent is handled against initActivity, not the activity that received it.
		CCPaySdk.getInstance().handleIntent(initActivity, intent);

	}

	/**
	 * A non-static inner class, so it is created as sdk.new User(). LoginVerifyTask fills it from
	 * the verified data object.
	 */
	class User {
		private String guid; // 用户唯一标识
		private String token; // 登录token
		private String phone; // 手机号
		private String account; // 登录账号
		private String idname; // 身份证姓名
		private String idnumber; // 身份证号码

		public String getGuid() {
			return guid;
		}

		public void setGuid(String guid) {
			this.guid = guid;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getIdname() {
			return idname;
		}

		public void setIdname(String idname) {
			this.idname = idname;
		}

		public String getIdnumber() {
			return idnumber;
		}

		public void setIdnumber(String idnumber) {
			this.idnumber = idnumber;
		}
	}

}
