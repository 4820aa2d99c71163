/*
 * Request body for a password change, carrying the mobile number, verification code, old password,
 * new password and its confirmation. There is no all-argument constructor, so each field is set on
 * its own, and any left unset is null.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

public class ChangePwdReq extends BaseEntity {

	private String mobile;
	private String captch;//验证码
	private String opwd;//旧密码
	private String password;
	/**
	 * Nothing here compares password with vpassword; both are sent as given.
	 */
	private String vpassword;//确认密码

	public ChangePwdReq() {
	}

	public String getMobile() {
		return mobile;
	}

	public String getCaptch() {
		return captch;
	}

	public String getOpwd() {
		return opwd;
	}

	public String getPassword() {
		return password;
	}

	public String getVpassword() {
		return vpassword;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCaptch(String captch) {
		this.captch = captch;
	}

	public void setOpwd(String opwd) {
		this.opwd = opwd;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setVpassword(String vpassword) {
		this.vpassword = vpassword;
	}
}
