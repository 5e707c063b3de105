/*
 * Holds a user name and password as a Serializable bean. The fixed serialVersionUID keeps
 * serialized forms compatible while the fields stay unchanged.
 */
package com.garnorio.ccpay.model;

import java.io.Serializable;

public class Credentials implements Serializable{
	private static final long serialVersionUID = 1L;
	private String password;
	private String userName;

	public void setPassword(String password) {
		this.password = password;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public String getUserName() {
		return userName;
	}
}
