/*
 * Holds two strings, a wy_user_id and an account, through plain getter and setter pairs; both stay
 * null until set.
 */
package com.ixvoro.weiyang.ui.bean;

public class AccountBean {

	private String wy_user_id;
	private String account;
	public String getWy_user_id() {
		return wy_user_id;
	}
	public void setWy_user_id(String wy_user_id) {
		this.wy_user_id = wy_user_id;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
}
