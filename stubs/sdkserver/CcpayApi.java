package sdkserver;

import org.json.simple.JSONValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CCPay server stand-in (not the real CCPay server): the API methods the request classes call, and the
 * web pages UrlConfig names.
 *
 * POST /api with form parameter `method` (+ `token` when logged in) answers
 * {"status":"200","message":"...","data":{...}}; failures are {"status":"400" (bad input) / "401" (no
 * session) / "404" (unknown method),"message":"..."}. Lists answer data {"total":n,"list":[...]}, paged by
 * page (from 1) and pageSize. GET /page/*.html serves the pages in {@link #pages}.
 */
public class CcpayApi implements SdkServer.Api {

	/** A registered user. */
	public static class User {
		public String uid, account, phone, password;
	}

	/** An order made by v3.pay.rechargeOrder. */
	public static class Order {
		public String orderNo, orderId, productName, extend, uid;
		public double money;
		public boolean paid;
	}

	public final List<User> users = Collections.synchronizedList(new ArrayList<User>());
	/** The last SMS code sent to each phone (what the phone reads). */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** Session token -> user. */
	public final Map<String, User> sessions = new ConcurrentHashMap<String, User>();
	/** Phones whose registration SMS reached the SMS gateway (see {@link #receiveRegistrationSms}). */
	public final Set<String> registrationSms = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	public String smsStatus = "normal";
	public int smsCount = 30;
	public String smsNumber = "10690000000";
	/** The exit advertisement: imgUrl, advUrl, advType. */
	public final Map<String, Object> exitAdvertisement = new ConcurrentHashMap<String, Object>();
	public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	/** CC balance per uid (0 unless a test credits it). */
	public final Map<String, Double> balances = new ConcurrentHashMap<String, Double>();
	/** Items in the models' JSON keys. A FAQ category holds its questions under "questions". */
	public final List<Map<String, Object>> messages = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	public final List<Map<String, Object>> coupons = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	public final List<Map<String, Object>> overdueCoupons = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	public final List<Map<String, Object>> faqCategories = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	public final List<Map<String, Object>> subjects = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	/** Floor replies per subjectId. */
	public final Map<String, List<Map<String, Object>>> floorReplies = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** Each feedback received: content, type, contact. */
	public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Path -> HTML. */
	public final Map<String, String> pages = new ConcurrentHashMap<String, String>();
	/** While true, every /api method fails with status 503 and a maintenance message. */
	public volatile boolean unavailable;

	private final Random random = new Random();
	private int nextId = 10000;

	public CcpayApi() {
		exitAdvertisement.put("imgUrl", "");
		exitAdvertisement.put("advUrl", "");
		exitAdvertisement.put("advType", "");
		pages.put("/page/agreement.html", page("用户服务协议", "注册即表示你同意本协议。"));
		pages.put("/page/service.html", page("客服中心", "有问题请联系客服。"));
		pages.put("/page/recharge.html", page("充值中心", "CC 余额充值。"));
	}

	/** Plays the SMS gateway: this phone sent its registration SMS. */
	public void receiveRegistrationSms(String phone) {
		registrationSms.add(phone);
	}

	/** The uid of a session token, or null. */
	public String userOfToken(String token) {
		User user = token == null ? null : sessions.get(token);
		return user == null ? null : user.uid;
	}

	/** Adds a user (as registration does) and returns it. */
	public synchronized User addUser(String account, String phone, String password) {
		User user = new User();
		user.uid = String.valueOf(++nextId);
		user.account = account;
		user.phone = phone;
		user.password = password;
		users.add(user);
		return user;
	}

	public double balance(String uid) {
		Double money = balances.get(uid);
		return money == null ? 0 : money;
	}

	@Override
	public synchronized String handle(String path, Map<String, String> p) throws Exception {
		if (!"/api".equals(path)) {
			return pages.get(path);
		}
		if (unavailable) {
			return fail("503", "服务器维护中，请稍后再试");
		}
		String method = String.valueOf(p.get("method"));
		User session = p.get("token") == null ? null : sessions.get(p.get("token"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (method.startsWith("v3.user.send") && method.contains("Sms")) {
			smsCodes.put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
		} else if ("v3.user.login".equals(method)) {
			User user = find(p.get("account"));
			if (user == null) {
				return fail("400", "账号不存在");
			}
			if (!user.password.equals(p.get("password"))) {
				return fail("400", "密码错误");
			}
			return ok(login(user, data));
		} else if ("v3.user.registerAccount".equals(method)) {
			if (find(p.get("account")) != null) {
				return fail("400", "账号已存在");
			}
			return ok(login(addUser(p.get("account"), "", p.get("password")), data));
		} else if ("v3.user.registerPhone".equals(method)) {
			if (find(p.get("phone")) != null) {
				return fail("400", "该手机号已注册");
			}
			if (!checkCode(p)) {
				return fail("400", "验证码错误");
			}
			return ok(login(addUser(p.get("phone"), p.get("phone"), p.get("password")), data));
		} else if ("v3.user.resetPassword".equals(method)) {
			User user = find(p.get("phone"));
			if (user == null) {
				return fail("400", "该手机号未注册");
			}
			if (!checkCode(p)) {
				return fail("400", "验证码错误");
			}
			user.password = p.get("password");
		} else if ("v3.user.phoneRegister".equals(method)) {
			String phone = p.get("phone");
			if (!registrationSms.remove(phone)) {
				return fail("400", "尚未收到注册短信");
			}
			User user = find(phone);
			if (user == null) {
				user = addUser(phone, phone, String.format("%06d", random.nextInt(1000000)));
			}
			login(user, data).put("phone", phone);
			data.put("password", user.password);
		} else if ("v3.user.smsConfig".equals(method)) {
			data.put("status", smsStatus);
			data.put("count", smsCount);
			data.put("extra", smsNumber);
		} else if ("v3.user.feedback".equals(method)) {
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("content", p.get("content"));
			item.put("type", p.get("type"));
			item.put("contact", p.get("contact"));
			feedback.add(item);
			return ok(data, "感谢你的反馈，我们会尽快处理");
		} else if ("v3.help.faqList".equals(method)) {
			return list(faqCategories, 1, Integer.MAX_VALUE);
		} else if ("v3.user.messageList".equals(method)) {
			return list(messages, p);
		} else if ("v3.user.couponList".equals(method)) {
			return list(coupons, p);
		} else if ("v3.user.overdueCouponList".equals(method)) {
			return list(overdueCoupons, p);
		} else if ("v3.community.searchSubject".equals(method)) {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> subject : new ArrayList<Map<String, Object>>(subjects)) {
				if (String.valueOf(subject.get("subject_title")).contains(p.get("keyword"))
						|| String.valueOf(subject.get("subject_content")).contains(p.get("keyword"))) {
					found.add(subject);
				}
			}
			return list(found, p);
		} else if ("v3.community.floorReplies".equals(method)) {
			List<Map<String, Object>> replies = floorReplies.get(p.get("subjectId"));
			return list(replies == null ? new ArrayList<Map<String, Object>>() : replies, p);
		} else if ("v3.app.exitAdvertisement".equals(method)) {
			data.putAll(exitAdvertisement);
		} else if ("v3.pay.rechargeOrder".equals(method)) {
			if (session == null) {
				return fail("401", "请先登录");
			}
			double money;
			try {
				money = Double.parseDouble(p.get("money"));
			} catch (RuntimeException e) {
				money = 0;
			}
			if (!(money > 0)) {
				return fail("400", "金额有误");
			}
			Order order = new Order();
			order.orderNo = "CC" + System.currentTimeMillis() + orders.size();
			order.orderId = p.get("orderId");
			order.productName = p.get("productName");
			order.money = money;
			order.extend = p.get("extend");
			order.uid = session.uid;
			orders.put(order.orderNo, order);
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("orderNo", order.orderNo);
			info.put("orderId", order.orderId);
			info.put("productName", order.productName);
			info.put("payPrice", order.money);
			data.put("orderInfo", JSONValue.toJSONString(info));
			data.put("ccplayMoney", balance(session.uid));
			data.put("payPrice", order.money);
		} else if ("v3.pay.balancePay".equals(method)) {
			if (session == null) {
				return fail("401", "请先登录");
			}
			Object info = JSONValue.parse(String.valueOf(p.get("orderInfo")));
			Order order = info instanceof Map ? orders.get(String.valueOf(((Map<?, ?>) info).get("orderNo"))) : null;
			if (order == null || !order.uid.equals(session.uid)) {
				return fail("400", "订单不存在");
			}
			if (order.paid) {
				return fail("400", "订单已支付");
			}
			if (balance(session.uid) < order.money) {
				return fail("400", "CC 余额不足");
			}
			balances.put(session.uid, balance(session.uid) - order.money);
			order.paid = true;
		} else {
			return fail("404", "未知接口 " + method);
		}
		return ok(data);
	}

	/** The user whose account or phone is name. */
	private User find(String name) {
		synchronized (users) {
			for (User user : users) {
				if (name != null && !name.isEmpty() && (name.equals(user.account) || name.equals(user.phone))) {
					return user;
				}
			}
		}
		return null;
	}

	/** The SMS code sent to p.phone equals p.code; a matched code is used up. */
	private boolean checkCode(Map<String, String> p) {
		String code = p.get("code");
		return code != null && smsCodes.remove(p.get("phone"), code);
	}

	/** Opens a session: data gets uid, token, userName. */
	private Map<String, Object> login(User user, Map<String, Object> data) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, user);
		data.put("uid", user.uid);
		data.put("token", token);
		data.put("userName", user.account);
		return data;
	}

	private String list(List<Map<String, Object>> items, Map<String, String> p) {
		return list(items, Integer.parseInt(p.get("page")), Integer.parseInt(p.get("pageSize")));
	}

	private String list(List<Map<String, Object>> items, int page, int pageSize) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(items);
		long from = (long) (page - 1) * pageSize;
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("total", all.size());
		data.put("list", from >= all.size() ? new ArrayList<Object>()
				: all.subList((int) from, (int) Math.min(from + pageSize, all.size())));
		return ok(data);
	}

	private static String ok(Map<String, Object> data) {
		return ok(data, "成功");
	}

	private static String ok(Map<String, Object> data, String message) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("status", "200");
		body.put("message", message);
		body.put("data", data);
		return JSONValue.toJSONString(body);
	}

	private static String fail(String status, String message) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("status", status);
		body.put("message", message);
		return JSONValue.toJSONString(body);
	}

	private static String page(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + text + "</p></body></html>";
	}
}
