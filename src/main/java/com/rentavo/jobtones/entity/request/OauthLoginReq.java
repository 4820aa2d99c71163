/*
 * Request body for a third-party login, naming the platform and that platform's user id.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

public class OauthLoginReq extends BaseEntity {

	private String platform;//QQ / WX
	private String userId;

	public OauthLoginReq() {
	}

	/**
	 * The order is platform then userId, and both are Strings.
	 */
	public OauthLoginReq(String platform, String userId) {
		this.platform = platform;
		this.userId = userId;
	}

	public String getPlatform() {
		return platform;
	}

	public String getUserId() {
		return userId;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
