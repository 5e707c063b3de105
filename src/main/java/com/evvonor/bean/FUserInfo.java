/*
 * Holds the login token the SDK passes to onLoginSuccess.
 */
package com.evvonor.bean;

/**
 * 登录成功后返回给游戏的用户信息
 */
public class FUserInfo {

	/**
	 * The game forwards it to its server inside the login ext JSON.
	 */
	private String token;// 登录token

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
