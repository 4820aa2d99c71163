/*
 * Holds one work-time record: string codes and ids, start, end and pause times as strings, an int
 * minutes, an int timeType, an opens flag and a nested WorksEntity. Every accessor reads or
 * replaces a single field, so the class computes nothing. For example, minutes is not derived from
 * startTime and endTime and can disagree with them.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

public class WorkTimeEntity extends BaseEntity{
	
	private String cmpCode;
	private String code;
	private String companyId;
	private String endPauseTime;
	private String endTime;
	private String groupName;
	/**
	 * id and id_ are separate values with no link in this class.
	 */
	private String id;
	private String id_;
	/**
	 * Starts at 0 until setMinutes runs; no range is enforced, so negative values are accepted.
	 */
	private int minutes;
	/**
	 * Defaults to false, and its getter is isOpens.
	 */
	private boolean opens;
	/**
	 * The getter and setter keep the same starPauseTime spelling.
	 */
	private String starPauseTime;
	private String startTime;
	/**
	 * A bare int; no constants or checks in this class limit its values.
	 */
	private int timeType;
	/**
	 * Stored by reference, so changes to the WorksEntity returned by getWorks are seen through
	 * this object.
	 */
	private WorksEntity works;
	
	public String getCmpCode() {
		return cmpCode;
	}
	public String getCode() {
		return code;
	}
	public String getCompanyId() {
		return companyId;
	}
	public String getEndPauseTime() {
		return endPauseTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getGroupName() {
		return groupName;
	}
	public String getId() {
		return id;
	}
	public String getId_() {
		return id_;
	}
	public int getMinutes() {
		return minutes;
	}
	public String getStarPauseTime() {
		return starPauseTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public int getTimeType() {
		return timeType;
	}
	public WorksEntity getWorks() {
		return works;
	}
	public boolean isOpens() {
		return opens;
	}
	public void setCmpCode(String cmpCode) {
		this.cmpCode = cmpCode;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public void setEndPauseTime(String endPauseTime) {
		this.endPauseTime = endPauseTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setId_(String id_) {
		this.id_ = id_;
	}
	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
	public void setOpens(boolean opens) {
		this.opens = opens;
	}
	public void setStarPauseTime(String starPauseTime) {
		this.starPauseTime = starPauseTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}
	public void setWorks(WorksEntity works) {
		this.works = works;
	}

}
