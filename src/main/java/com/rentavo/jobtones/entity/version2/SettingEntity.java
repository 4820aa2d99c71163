/*
 * Wraps a single attendance-notification flag.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

public class SettingEntity extends BaseEntity{

	private boolean isAttendanceNotification;
	
	/**
	 * Sets the flag true, so an instance built without arguments defaults to on instead of Java's
	 * default false.
	 */
	public SettingEntity(){
		this.isAttendanceNotification = true;
	}
	
	public SettingEntity(boolean isAttendanceNotification){
		this.isAttendanceNotification = isAttendanceNotification;
	}

	public boolean isAttendanceNotification() {
		return isAttendanceNotification;
	}

	public void setIsAttendanceNotification(boolean isAttendanceNotification) {
		this.isAttendanceNotification = isAttendanceNotification;
	}
}
