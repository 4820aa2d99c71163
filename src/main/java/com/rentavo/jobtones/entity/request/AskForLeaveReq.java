/*
 * Request body for a leave application: leave type, start and end time, hours, reason,
 * attachments, approvers and people to notify. Only the no-argument constructor exists, so every
 * field comes from setters. Unset references stay null, and status stays 0.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.Employee;

import java.util.List;

public class AskForLeaveReq extends BaseEntity {

	/**
	 * An int, unlike the String status of the other application bodies, so an unset status reads
	 * as 0 rather than null.
	 */
	private int status;
	private String employeeId;
	private String companyId;
	private String applySubType;//请假类型
	private String startDate;//yyyy-MM-dd HH:mm
	/**
	 * Stored as text with no format or ordering check against startDate.
	 */
	private String endDate;
	/**
	 * Hours is text and is not derived here from startDate and endDate. The caller works it out
	 * and sets it.
	 */
	private String hours;
	private String content;
	/**
	 * The attachment and both person lists are stored by reference; the people listed in approval
	 * and in notices are held apart.
	 */
	private List<AttachmentEntity> attachment;
	private List<Employee> approval;//审批人
	private List<Employee> notices;//知会人

	public AskForLeaveReq() {
	}

	public int getStatus() {
		return status;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getApplySubType() {
		return applySubType;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getHours() {
		return hours;
	}

	public String getContent() {
		return content;
	}

	public List<AttachmentEntity> getAttachment() {
		return attachment;
	}

	public List<Employee> getApproval() {
		return approval;
	}

	public List<Employee> getNotices() {
		return notices;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setApplySubType(String applySubType) {
		this.applySubType = applySubType;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAttachment(List<AttachmentEntity> attachment) {
		this.attachment = attachment;
	}

	public void setApproval(List<Employee> approval) {
		this.approval = approval;
	}

	public void setNotices(List<Employee> notices) {
		this.notices = notices;
	}
}
