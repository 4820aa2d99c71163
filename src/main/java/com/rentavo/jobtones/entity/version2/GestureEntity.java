package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

/**
 * Gesture-lock settings, cached on the device only. A new instance is a disabled lock.
 */
public class GestureEntity extends BaseEntity {

	/**
	 * Both flags start false, so a new instance is a disabled lock with its path hidden and a null
	 * password.
	 */
	private boolean enable;
	private boolean showPath;
	private String password;//手势的md5

	public GestureEntity() {
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isShowPath() {
		return showPath;
	}

	public String getPassword() {
		return password;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setShowPath(boolean showPath) {
		this.showPath = showPath;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
