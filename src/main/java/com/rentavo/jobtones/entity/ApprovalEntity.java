/*
 * Bean for one approval entry: account and employee ids as BigInteger, a display name and avatar,
 * a creation date, and a task flag.
 */
package com.rentavo.jobtones.entity;

import java.math.BigInteger;
import java.util.Date;

public class ApprovalEntity extends BaseEntity {

	private static final long serialVersionUID = 4635389231104974104L;
	private BigInteger accountId;
	private BigInteger employeeId;
	private String name;
	private String avatar;
	/**
	 * Date is mutable and is stored and returned by reference.
	 */
	private Date createDate;
	/**
	 * Boxed Boolean that starts at false; setTask(null) stores null, after which getTask returns
	 * null and unboxing that value would throw.
	 */
	private Boolean task = false;

	public BigInteger getAccountId() {
		return accountId;
	}

	public String getAvatar() {
		return avatar;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public BigInteger getEmployeeId() {
		return employeeId;
	}

	public String getName() {
		return name;
	}

	public Boolean getTask() {
		return task;
	}

	public void setAccountId(BigInteger accountId) {
		this.accountId = accountId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setEmployeeId(BigInteger employeeId) {
		this.employeeId = employeeId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTask(Boolean task) {
		this.task = task;
	}

}
