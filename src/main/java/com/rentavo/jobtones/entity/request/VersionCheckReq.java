/*
 * Request body naming the device kind and the installed app version string for a version check.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

public class VersionCheckReq extends BaseEntity {

	private String device;//ANDROID
	private String version;

	public VersionCheckReq() {
	}

	/**
	 * The order is device then version, and both are Strings.
	 */
	public VersionCheckReq(String device, String version) {
		this.device = device;
		this.version = version;
	}

	public String getDevice() {
		return device;
	}

	public String getVersion() {
		return version;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
