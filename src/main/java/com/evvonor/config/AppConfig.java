/*
 * Holds server endpoints, manifest meta-data key names, result codes, and mutable static fields
 * that SDKInterface fills at runtime. Every URL is built from BASEURL, which is read once from the
 * system property "fsdk.server" when the class initializes; the built-in default is used when the
 * property is not set. Because all fields are static, every SDKInterface instance in the process
 * shares them.
 */
package com.evvonor.config;

/**
 * 公用参数
 * 
 * 
 */
public class AppConfig {

	// ====================后台服务器接口请求URL=============================
	public static final String BASEURL = System.getProperty("fsdk.server", "https://api.sdkserver.example:8888");
	/**
	 * These URLs are concatenated when the class initializes, so setting "fsdk.server" afterwards
	 * does not change them.
	 */
	public static final String INIT_URL = BASEURL + "/fsdk/android/companyinfo";
	public static final String URL_CONVERT_TOKEN = BASEURL +"/fsdk/android/user/login";//短token兑换长token接口

	public static final String URL_LOG = BASEURL +"/fsdk/android/log";//上报日志接口

	//测试支付回调地址
	public static final String TEST_PAY_URL = BASEURL +"/fsdk/android/user/callback/9999";

	//|=====================meta-data参数配置=============================
	public static final String META_NAME_GAMEID="F_GAMEID";//游戏id
	/**
	 * SDKInterface.init reads F_GAMEID with getIntMetaData and F_GAMEKEY with getStrMetaData.
	 */
	public static final String META_NAME_GAMEKEY="F_GAMEKEY";//游戏key
	public static final String META_NAME_GAMENAME="GAMENAME";//游戏名称
	public static final String META_NAME_CHANNEL="CHANNEL";//渠道名称
	public static final String META_NAME_CHANNELID="CHANNELID";//渠道id
	public static final String META_NAME_APPKEY="APP_KEY";//APP_KEY
	public static final String META_NAME_APPID="APP_ID";//APP_ID
	public static final String META_NAME__APPSECRET="APPSECRET";//SECRETKEY
	public static final String META_NAME_PRIVATEKEY="PRIVATEKEY";//私钥
	public static final String META_NAME_PUBLICKEY="PUBLICKEY";//公钥
	public static final String META_NAME_SIGNKEY="SIGNKEY";//签名key

	public static final String META_NAME_GAMESCREEN="FGAMESCREEN";//游戏横竖屏


	// ====================公用的接口返回值状态定义==========================
	public static final int XSDK_CODE_SUCCESS = 0; // 成功
	public static final int XSDK_CODE_FAIL = -1; // 失败

	// ====================登录接口相关返回值==========================
	public static final int LOGIN_SUCCESS = 1;// 登录成功
	public static final int LOGIN_FAIL = 2;// 登录失败
	public static final int LOGIN_CANCEL = 3;// 登录取消
	public static final int ORDER_COMMIT = 4;// 提交订单
	public static final int LOGIN_VARIFY = 5;// 登录认证sdk
	public static final int LOGOUT_SUCCESS = 6;// 注销成功
	public static final int LOGOUT_FAIL = 7;// 注销失败
	public static final int EXIT_SUCCESS = 8; // 退出游戏
	public static final int EXIT_FAIL = 9; // 退出游戏失败
	/**
	 * The codes are distinct integers, and the numbering jumps from 9 to 16 here.
	 */
	public static final int INIT_SUCCESS = 16; // sdk初始化成功
	public static final int INIT_FAIL = 17; // sdk初始化失败
	public static final int PAYPARAMS = 18;// 请求支付
	public static final int PAY_ERRORCODE_PARAMS = 19; // 支付参数有误
	public static final int PAY_OK = 20; // 支付完成
	public static final int PAY_FAIL = 21; // 支付失败
	public static final int PAY_CANCEL = 22;// 支付取消
	public static final int PAY_INPROCESS = 23;// 支付处理中


	// ====================公用参数==========================
	public static String GAMEID;
	/**
	 * GAMEID and GAMEKEY are null until SDKInterface.init sets them. GAMEID is the int meta-data
	 * value turned into text, so 42 becomes "42".
	 */
	public static String GAMEKEY;
	public static String GAMENAME;
	public static String CHANNEL;
	public static String CHANNELID;
	public static String APPKEY;
	public static String APPID;
	public static String APPSECRET;
	public static String PRIVATEKEY;
	public static String PUBLICKEY;
	public static String SIGNKEY;

	/**
	 * These stay empty strings until init fills them; pay sends them as sdk_version, game_version
	 * and package_id.
	 */
	public static String GAME_VERSION = "";// 游戏版本号
	public static String SDK_VERSION = "";// sdk版本号
	public static String PACKAGE_NAME = "";// 包名
	public static boolean ISLANDSCAPE = true;// 是否横屏
	public static int PLATFORM_SCREEN = 0;// 竖屏
	/**
	 * Defaults to 1 and is overwritten by init. When it is 0, init forces portrait; any other
	 * value forces landscape.
	 */
	public static int GAMESCREEN = 1;//游戏横屏

	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCKeilrp845MMpBsZMf/4xwKdfi24mvVfw35UmsE+rA3jP8iPNCjWxfU9rLmNOLpJXwAGYfNzbF1yQ+nJoAbTpam8aUT7FyEW7Vu/fswk2jyNKOAiYCzhcjCnEc7H41YWIRngvNbcFnlde2rp2HNm7E0v2UmmE2yFEYwvmjjHlZfwIDAQAB";
	public static String COMEFROM = "1";//SDK标识

	/**
	 * The login response sets tokenKey and guid. Login failure, logoutSuccess and switchAccount
	 * reset guid to "", but tokenKey is never cleared in the code shown.
	 */
	public static String tokenKey="";
	public static String guid="";//渠道登录的用户标识
	// ============================================

	public  static String PayUrl=BASEURL+"/fsdk/android/user/getorder";//支付地址
}
