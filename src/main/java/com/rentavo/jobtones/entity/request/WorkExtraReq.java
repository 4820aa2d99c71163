/*
 * Request body for an application over a time span: start and end, hours, reason, company,
 * employee and attachments. Unlike AskForLeaveReq it has no sub-type, approvers or people to
 * notify, and its status is a String.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.BaseEntity;

import java.util.List;

public class WorkExtraReq extends BaseEntity {

	private String status;
	private String startDate;
	private String endDate;
	/**
	 * Hours is text and is not derived here from the two dates.
	 */
	private String hours;
	private String content;
	private String companyId;
	private String employeeId;
	/**
	 * Stored by reference, and null when no attachments are set.
	 */
	private List<AttachmentEntity> attachment;

	public WorkExtraReq() {
	}

	public String getStatus() {
		return status;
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

	public String getCompanyId() {
		return companyId;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public List<AttachmentEntity> getAttachment() {
		return attachment;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setAttachment(List<AttachmentEntity> attachment) {
		this.attachment = attachment;
	}
}
