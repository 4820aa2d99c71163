/*
 * Holds one boolean that starts true, so a new instance reports isRemindOpenGps() as true until
 * setRemindOpenGps(false) is called.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

public class NotRemindEntity extends BaseEntity{
	
	/**
	 * 下班提醒打开GPS定位的提示是否要出现
	 */
	private boolean remindOpenGps = true;

	public boolean isRemindOpenGps() {
		return remindOpenGps;
	}

	public void setRemindOpenGps(boolean remindOpenGps) {
		this.remindOpenGps = remindOpenGps;
	}
	
}
