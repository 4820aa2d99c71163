/*
 * Stores one boolean flag per day from Monday to Sunday, each read and written on its own; a new
 * instance has every day false.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

/**
 * The working days of the week.
 */
public class WorksEntity extends BaseEntity {

	/**
	 * The fields are primitive booleans, so a day that is never set reads as false rather than
	 * null, and nothing requires at least one day to be true.
	 */
	private boolean monday;
	private boolean tuesday;
	private boolean wednesday;
	private boolean thursday;
	private boolean friday;
	private boolean saturday;
	private boolean sunday;

	public WorksEntity() {
	}

	public boolean isMonday() {
		return monday;
	}

	public boolean isTuesday() {
		return tuesday;
	}

	public boolean isWednesday() {
		return wednesday;
	}

	public boolean isThursday() {
		return thursday;
	}

	public boolean isFriday() {
		return friday;
	}

	public boolean isSaturday() {
		return saturday;
	}

	public boolean isSunday() {
		return sunday;
	}

	public void setMonday(boolean monday) {
		this.monday = monday;
	}

	public void setTuesday(boolean tuesday) {
		this.tuesday = tuesday;
	}

	public void setWednesday(boolean wednesday) {
		this.wednesday = wednesday;
	}

	public void setThursday(boolean thursday) {
		this.thursday = thursday;
	}

	public void setFriday(boolean friday) {
		this.friday = friday;
	}

	public void setSaturday(boolean saturday) {
		this.saturday = saturday;
	}

	public void setSunday(boolean sunday) {
		this.sunday = sunday;
	}
}
