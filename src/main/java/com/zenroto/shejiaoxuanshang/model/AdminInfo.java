/*
 * Carries one administrator's identity, login name, login password, display name, email and an
 * in-use flag as six String fields, with getters and setters that store and return each value
 * unchanged.
 */
package com.zenroto.shejiaoxuanshang.model;

public class AdminInfo {
	private String adminID;
	private String adminLoginName;
	private String adminLoginPWD;
	private String adminName;
	private String email;
	/**
	 * Kept as text, so any string is accepted, and the class itself never reads it to decide
	 * anything.
	 */
	private String isUse;
	public String getAdminID() {
		return adminID;
	}
	public String getAdminLoginName() {
		return adminLoginName;
	}
	public String getAdminLoginPWD() {
		return adminLoginPWD;
	}
	public String getAdminName() {
		return adminName;
	}
	public String getEmail() {
		return email;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setAdminID(String adminID) {
		this.adminID = adminID;
	}
	public void setAdminLoginName(String adminLoginName) {
		this.adminLoginName = adminLoginName;
	}
	public void setAdminLoginPWD(String adminLoginPWD) {
		this.adminLoginPWD = adminLoginPWD;
	}
	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
