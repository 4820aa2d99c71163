/*
 * Pairs an int day-of-week with a string form of it and a selection flag.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

public class WeekdayEntity extends BaseEntity{
	private int dayOfWeek;
	/**
	 * Not kept in sync with dayOfWeek; setting one leaves the other as it was.
	 */
	private String dayOfWeek_;
	private boolean isSele;
	
	/**
	 * Leaves dayOfWeek at 0, dayOfWeek_ null and isSele false until the setters run.
	 */
	public WeekdayEntity() {}
	public WeekdayEntity(int dayOfWeek, String dayOfWeek_, boolean isSele) {
		this.dayOfWeek = dayOfWeek;
		this.dayOfWeek_ = dayOfWeek_;
		this.isSele = isSele;
	}
	
	public int getDayOfWeek() {
		return dayOfWeek;
	}
	public String getDayOfWeek_() {
		return dayOfWeek_;
	}
	public boolean isSele() {
		return isSele;
	}
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	public void setDayOfWeek_(String dayOfWeek_) {
		this.dayOfWeek_ = dayOfWeek_;
	}
	public void setIsSele(boolean isSele) {
		this.isSele = isSele;
	}
	
	
}
