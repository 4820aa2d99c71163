/*
 * Request body for confirming one employee's attendance on one day. It holds thirteen int hour
 * fields, one per overtime, leave or half-day absence type, plus the date, employee, confirmer
 * name and remarks. resetType zeroes only the hour fields, so a caller changing the chosen type
 * keeps the day and the person. resetAll also nulls the four string fields, which returns the
 * object to its freshly built state.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

/**
 * Hours of each overtime, leave and absence type, 0 when not chosen.
 */
public class AttendanceConfirmReq extends BaseEntity {

	/**
	 * The first three fields are overtime hours, split by kind of day.
	 */
	private int holidayOvertime;
	private int weekendOvertime;
	private int usualOvertime;
	/**
	 * Eight leave kinds follow, each with its own hour count.
	 */
	private int annualLeave;
	private int sickLeave;
	private int personalLeave;
	private int homeLeave;
	private int maternityLeave;
	private int paternityLeave;
	private int maritalLeave;
	private int funeralLeave;
	/**
	 * Hours are whole ints throughout, so a value such as 1.5 hours cannot be held in any of these
	 * fields.
	 */
	private int hdHalfdayAbsentee;
	private int odHalfdayAbsentee;
	/**
	 * The date is stored as text with no format check here.
	 */
	private String yyyymmdd;
	private String employeeId;
	private String confirmEmpName;
	private String remarks;

	public AttendanceConfirmReq() {
	}

	public int getHolidayOvertime() {
		return holidayOvertime;
	}

	public int getWeekendOvertime() {
		return weekendOvertime;
	}

	public int getUsualOvertime() {
		return usualOvertime;
	}

	public int getAnnualLeave() {
		return annualLeave;
	}

	public int getSickLeave() {
		return sickLeave;
	}

	public int getPersonalLeave() {
		return personalLeave;
	}

	public int getHomeLeave() {
		return homeLeave;
	}

	public int getMaternityLeave() {
		return maternityLeave;
	}

	public int getPaternityLeave() {
		return paternityLeave;
	}

	public int getMaritalLeave() {
		return maritalLeave;
	}

	public int getFuneralLeave() {
		return funeralLeave;
	}

	public int getHdHalfdayAbsentee() {
		return hdHalfdayAbsentee;
	}

	public int getOdHalfdayAbsentee() {
		return odHalfdayAbsentee;
	}

	public String getYyyymmdd() {
		return yyyymmdd;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public String getConfirmEmpName() {
		return confirmEmpName;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setHolidayOvertime(int holidayOvertime) {
		this.holidayOvertime = holidayOvertime;
	}

	public void setWeekendOvertime(int weekendOvertime) {
		this.weekendOvertime = weekendOvertime;
	}

	public void setUsualOvertime(int usualOvertime) {
		this.usualOvertime = usualOvertime;
	}

	public void setAnnualLeave(int annualLeave) {
		this.annualLeave = annualLeave;
	}

	public void setSickLeave(int sickLeave) {
		this.sickLeave = sickLeave;
	}

	public void setPersonalLeave(int personalLeave) {
		this.personalLeave = personalLeave;
	}

	public void setHomeLeave(int homeLeave) {
		this.homeLeave = homeLeave;
	}

	public void setMaternityLeave(int maternityLeave) {
		this.maternityLeave = maternityLeave;
	}

	public void setPaternityLeave(int paternityLeave) {
		this.paternityLeave = paternityLeave;
	}

	public void setMaritalLeave(int maritalLeave) {
		this.maritalLeave = maritalLeave;
	}

	public void setFuneralLeave(int funeralLeave) {
		this.funeralLeave = funeralLeave;
	}

	public void setHdHalfdayAbsentee(int hdHalfdayAbsentee) {
		this.hdHalfdayAbsentee = hdHalfdayAbsentee;
	}

	public void setOdHalfdayAbsentee(int odHalfdayAbsentee) {
		this.odHalfdayAbsentee = odHalfdayAbsentee;
	}

	public void setYyyymmdd(String yyyymmdd) {
		this.yyyymmdd = yyyymmdd;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setConfirmEmpName(String confirmEmpName) {
		this.confirmEmpName = confirmEmpName;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * 清除加班、请假、旷工的类型和时数
	 */
	public void resetType() {
		// Zeroes all thirteen hour fields and leaves yyyymmdd, employeeId, confirmEmpName and
		// remarks untouched.
		holidayOvertime = 0;
		weekendOvertime = 0;
		usualOvertime = 0;
		annualLeave = 0;
		sickLeave = 0;
		personalLeave = 0;
		homeLeave = 0;
		maternityLeave = 0;
		paternityLeave = 0;
		maritalLeave = 0;
		funeralLeave = 0;
		hdHalfdayAbsentee = 0;
		odHalfdayAbsentee = 0;
	}

	/**
	 * 清除所有内容
	 */
	public void resetAll() {
		// resetType runs first, then the four strings are nulled. After this every field equals
		// its default of 0 or null.
		resetType();
		yyyymmdd = null;
		employeeId = null;
		confirmEmpName = null;
		remarks = null;
	}
}
