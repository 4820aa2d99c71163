/*
 * Request body for an article application: what is wanted and how many, its use and reason, the
 * applicant and company, attachments and approvers. Only the no-argument constructor exists, so
 * each field comes from a setter, and unset fields stay null.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.Employee;

import java.util.List;

public class ApplyGoodReq extends BaseEntity {

	/**
	 * Status is kept as text here, unlike the int status of AskForLeaveReq, so callers pass its
	 * string form.
	 */
	private String status;
	private String application;//用途
	private String articleName;
	/**
	 * The quantity is a String, so nothing here checks that it is numeric.
	 */
	private String articleNum;
	private String content;//事由
	private String companyId;
	private String employeeId;
	/**
	 * Both lists are stored by reference, and null or empty lists are accepted alike.
	 */
	private List<AttachmentEntity> attachment;
	private List<Employee> approval;//审批人

	public ApplyGoodReq() {
	}

	public String getStatus() {
		return status;
	}

	public String getApplication() {
		return application;
	}

	public String getArticleName() {
		return articleName;
	}

	public String getArticleNum() {
		return articleNum;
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

	public List<Employee> getApproval() {
		return approval;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setArticleName(String articleName) {
		this.articleName = articleName;
	}

	public void setArticleNum(String articleNum) {
		this.articleNum = articleNum;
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

	public void setApproval(List<Employee> approval) {
		this.approval = approval;
	}
}
