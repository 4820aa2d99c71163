/*
 * Holds one task or leave item for an employee: account, company and employee ids as BigInteger, a
 * leave id and type as strings, start and end dates, and display data such as name, avatar,
 * department and office phone. Every field is plain data read and written through its own getter
 * and setter, with no derived values. Nothing ties the dates together or checks that endDate falls
 * after startDate.
 */
package com.rentavo.jobtones.entity;

import java.math.BigInteger;
import java.util.Date;

public class TaskEntity extends BaseEntity {

	private static final long serialVersionUID = 7793321133883713214L;

	private BigInteger accountId;
	private String avatar;
	private BigInteger companyId;
	private String content;
	private String department;
	private BigInteger employeeId;
	private Date endDate;
	/**
	 * id_ is a string identifier kept apart from the BigInteger ids above; the class does not
	 * relate them.
	 */
	private String id_;
	private String leaveId;

	private String leaveType;
	private String name;
	private String officePhone;
	private Date startDate;
	/**
	 * task is a flag that starts false and changes only through setTask; nothing here derives it
	 * from leaveId or leaveType.
	 */
	private boolean task;

	public BigInteger getAccountId() {
		return accountId;
	}

	public String getAvatar() {
		return avatar;
	}

	public BigInteger getCompanyId() {
		return companyId;
	}

	public String getContent() {
		return content;
	}

	public String getDepartment() {
		return department;
	}

	public BigInteger getEmployeeId() {
		return employeeId;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getId_() {
		return id_;
	}

	public String getLeaveId() {
		return leaveId;
	}

	public String getLeaveType() {
		return leaveType;
	}

	public String getName() {
		return name;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public Date getStartDate() {
		return startDate;
	}

	public boolean isTask() {
		return task;
	}

	public void setAccountId(BigInteger accountId) {
		this.accountId = accountId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCompanyId(BigInteger companyId) {
		this.companyId = companyId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setEmployeeId(BigInteger employeeId) {
		this.employeeId = employeeId;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setId_(String id_) {
		this.id_ = id_;
	}

	public void setLeaveId(String leaveId) {
		this.leaveId = leaveId;
	}

	public void setLeaveType(String leaveType) {
		this.leaveType = leaveType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setTask(boolean task) {
		this.task = task;
	}

}
