/*
 * Bean for one day's attendance record: the date, a weekday number, arrival and leaving times as
 * text, and a status code.
 */
package com.rentavo.jobtones.entity;

public class AttendanceEntity extends BaseEntity {

	private static final long serialVersionUID = 6508949061798532018L;
	private String date;//日期
	private int day;//周几
	private String goWorkTime;//上班时间
	private String fromWorkTime;//离岗时间
	/**
	 * A new instance starts at 0, which matches neither documented code 1 nor 2 until setStatus
	 * runs.
	 */
	private int status;//1.正常打卡，2迟到或早退
	
	public AttendanceEntity() {
		super();
	}

	

	public String getDate() {
		return date;
	}



	public int getDay() {
		return day;
	}



	public String getFromWorkTime() {
		return fromWorkTime;
	}



	public String getGoWorkTime() {
		return goWorkTime;
	}



	public int getStatus() {
		return status;
	}



	public void setDate(String date) {
		this.date = date;
	}



	public void setDay(int day) {
		this.day = day;
	}



	public void setFromWorkTime(String fromWorkTime) {
		this.fromWorkTime = fromWorkTime;
	}



	public void setGoWorkTime(String goWorkTime) {
		this.goWorkTime = goWorkTime;
	}



	public void setStatus(int status) {
		this.status = status;
	}



}
