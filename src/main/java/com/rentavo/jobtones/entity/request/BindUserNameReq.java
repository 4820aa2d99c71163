/*
 * Request body pairing a mobile number with the username to bind to it.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

public class BindUserNameReq extends BaseEntity {

	private String mobile;
	private String username;

	public BindUserNameReq() {
	}

	/**
	 * The order is mobile then username. Both are Strings, so a swapped call still compiles.
	 */
	public BindUserNameReq(String mobile, String username) {
		this.mobile = mobile;
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getUsername() {
		return username;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
