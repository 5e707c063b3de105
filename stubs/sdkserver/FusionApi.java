package sdkserver;

import com.evvonor.bean.FPayInfos;
import com.evvonor.utils.FSDKGetPaySignUtils;
import com.evvonor.utils.MD5Utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Fusion SDK server stand-in (not the real fusion server): the /fsdk/android/ paths that AppConfig
 * names (getorder, the token exchange, the behaviour log) and the announcement page that
 * AnnounceBoard shows.
 */
public class FusionApi implements SdkServer.Api {

	/** Every /fsdk/android/log entry received, oldest first. */
	public final List<Map<String, String>> logs = new CopyOnWriteArrayList<Map<String, String>>();
	/** Orders made by getorder: order id -> the request's parameters. */
	public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	/** Long tokens handed out by the token exchange: token -> guid. */
	public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	public String announcement = "<html><body><h3>游戏公告</h3><p>欢迎来到游戏。</p></body></html>";

	private int nextId = 1;

	@Override
	public synchronized String handle(String path, Map<String, String> params) throws Exception {
		if (path.equals("/fsdk/android/log")) {
			logs.add(params);
			return answer(0, "success", null);
		}
		if (path.equals("/fsdk/android/user/login")) {
			return convertToken(params);
		}
		if (path.equals("/fsdk/android/user/getorder")) {
			return getOrder(params);
		}
		if (path.equals("/fsdk/android/announce")) {
			return announcement;
		}
		return null;
	}

	/** The channel's login token (a CCPay session) becomes a long token and the user's guid. */
	private String convertToken(Map<String, String> params) throws Exception {
		String token = params.get("token");
		if (token == null || token.isEmpty()) {
			return answer(1, "token为空", null);
		}
		String uid = SdkServer.start().ccpay.userOfToken(token);
		if (uid == null) {
			return answer(2, "token无效", null);
		}
		String guid = "g" + uid;
		String longToken = "fsdk-" + (nextId++) + "-" + token;
		sessions.put(longToken, guid);
		return answer(0, "success", new JSONObject().put("token", longToken).put("guid", guid));
	}

	/** Checks the sign the way the client made it (FSDKGetPaySignUtils, MD5), then makes the order. */
	private String getOrder(Map<String, String> params) throws Exception {
		FPayInfos payInfo = new FPayInfos();
		payInfo.setUid(params.get("user_id"));
		payInfo.setProPrice(params.get("money"));
		payInfo.setOrderId(params.get("order_id"));
		payInfo.setProId(params.get("product_id"));
		payInfo.setServerId(params.get("server_id"));
		String sign = MD5Utils.MD5(FSDKGetPaySignUtils.getPaySign(payInfo, params.get("union_id")));
		if (!sign.equals(params.get("sign"))) {
			return answer(1, "签名错误", null);
		}
		if (!params.get("money").matches("\\d+(\\.\\d{1,2})?")) {
			return answer(2, "金额有误", null);
		}
		String orderId = "F" + (nextId++);
		orders.put(orderId, params);
		return answer(0, "success", new JSONObject().put("order_id", orderId).put("money", params.get("money")));
	}

	private static String answer(int code, String msg, JSONObject data) throws Exception {
		JSONObject json = new JSONObject().put("code", code).put("msg", msg);
		if (data != null) {
			json.put("data", data);
		}
		return json.toString();
	}
}
