/*
 * Holds one payment request as plain getters and setters, filled by the caller and handed to the
 * SDK's pay call. No field is validated or defaulted, so unset String fields stay null and
 * proAmount stays 0.
 */
package com.evvonor.bean;

/**
 * 支付信息
 */
public class FPayInfos {

	private String uid;// 用户id
	/**
	 * Kept as a string in yuan exactly as given, for example "6.00". FSDKGetPaySignUtils puts this
	 * text verbatim into the signature string.
	 */
	private String proPrice;// 商品价格(元)
	private String proId;// 商品id
	private String proName;// 商品名称
	private String proDes;// 商品描述
	/**
	 * An int, unlike the other fields. It is 0 until set.
	 */
	private int proAmount;// 商品数量
	/**
	 * Signed as order_id by FSDKGetPaySignUtils together with proId, serverId and uid.
	 */
	private String orderId;// 游戏订单号
	private String notifyUrl;// 支付回调地址
	private String serverId;// 区服id
	/**
	 * The same role object can also be reported on its own through submitExtraData.
	 */
	private FRolerInfo gameRolerInfo;// 角色信息
	/**
	 * Carried through the payment without being read by this class.
	 */
	private String extend;// 透传参数

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getProPrice() {
		return proPrice;
	}

	public void setProPrice(String proPrice) {
		this.proPrice = proPrice;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProDes() {
		return proDes;
	}

	public void setProDes(String proDes) {
		this.proDes = proDes;
	}

	public int getProAmount() {
		return proAmount;
	}

	public void setProAmount(int proAmount) {
		this.proAmount = proAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public FRolerInfo getGameRolerInfo() {
		return gameRolerInfo;
	}

	public void setGameRolerInfo(FRolerInfo gameRolerInfo) {
		this.gameRolerInfo = gameRolerInfo;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}
}
