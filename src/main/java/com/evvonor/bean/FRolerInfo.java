/*
 * Holds one game role as eight string fields with plain getters and setters. It is used for
 * payments, event reports and logs. Utils.getRoleInfo turns it into JSON with snake_case keys such
 * as server_id.
 */
package com.evvonor.bean;

/**
 * 游戏角色信息
 */
public class FRolerInfo {

	private String serverId;// 区服id
	private String serverName;// 区服名称
	private String roleId;// 角色id
	private String roleName;// 角色名称
	/**
	 * Level, balance and VIP level are strings, so numeric values arrive as whatever text the game
	 * passes.
	 */
	private String roleLevel;// 角色等级
	private String roleBalance;// 角色余额
	private String vipLevel;// vip等级
	/**
	 * Utils.getRoleInfo writes this field as party_name.
	 */
	private String partyName;// 帮派名称

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleBalance() {
		return roleBalance;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
}
