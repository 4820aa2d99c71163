/*
 * Request body for registering with a mobile number: password, mobile, verification code and
 * password confirmation. Nothing here checks that the two passwords match.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

public class RegisterUserReq extends BaseEntity {

	private String password;
	private String mobile;
	private String captch;//验证码
	private String vpassword;//确认密码

	public RegisterUserReq() {
	}

	/**
	 * The order starts with password, then mobile, unlike BindUserNameReq and OauthRegisterReq,
	 * which put mobile before any password.
	 */
	public RegisterUserReq(String password, String mobile, String captch, String vpassword) {
		this.password = password;
		this.mobile = mobile;
		this.captch = captch;
		this.vpassword = vpassword;
	}

	public String getPassword() {
		return password;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCaptch() {
		return captch;
	}

	public String getVpassword() {
		return vpassword;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCaptch(String captch) {
		this.captch = captch;
	}

	public void setVpassword(String vpassword) {
		this.vpassword = vpassword;
	}
}
