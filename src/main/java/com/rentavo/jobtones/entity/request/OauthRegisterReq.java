/*
 * Request body for registering an account through a third-party login. It carries the local
 * username, mobile number, password and verification code, plus the platform's uid, platform type
 * and access token.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

public class OauthRegisterReq extends BaseEntity {

	private String username;
	private String mobile;
	private String password;
	private String captch;//验证码
	private String uid;
	private String platformType;
	private String accessToken;

	public OauthRegisterReq() {
	}

	/**
	 * Seven String parameters in field order: username, mobile, password, captch, uid,
	 * platformType, accessToken. The compiler cannot catch two swapped arguments.
	 */
	public OauthRegisterReq(String username, String mobile, String password, String captch, String uid, String platformType, String accessToken) {
		this.username = username;
		this.mobile = mobile;
		this.password = password;
		this.captch = captch;
		this.uid = uid;
		this.platformType = platformType;
		this.accessToken = accessToken;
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

	public String getCaptch() {
		return captch;
	}

	public String getUid() {
		return uid;
	}

	public String getPlatformType() {
		return platformType;
	}

	public String getAccessToken() {
		return accessToken;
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

	public void setCaptch(String captch) {
		this.captch = captch;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
