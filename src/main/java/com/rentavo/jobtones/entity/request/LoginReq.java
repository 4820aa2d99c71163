/*
 * Login request body carrying the push registration id, account type, username, mobile number and
 * password.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

public class LoginReq extends BaseEntity {

	private String registrationId;//推送id
	private String accountType;//M 手机号, U 用户名
	private String username;
	private String mobile;
	private String password;//加密后

	public LoginReq() {
	}

	/**
	 * Parameter order is registrationId, accountType, username, mobile, password. All five are
	 * Strings, so a misordered call still compiles and sends values in the wrong fields.
	 */
	public LoginReq(String registrationId, String accountType, String username, String mobile, String password) {
		this.registrationId = registrationId;
		this.accountType = accountType;
		this.username = username;
		this.mobile = mobile;
		this.password = password;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
