/*
 * Request body for an expense reimbursement: type, amount, reason, company, employee, attachments
 * and approvers. As in ApplyGoodReq, status is a String and only the no-argument constructor
 * exists, so callers fill each field through setters.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.Employee;

import java.util.List;

public class ExpenseApplyReq extends BaseEntity {

	private String status;
	/**
	 * Free text, with no set of allowed values enforced here.
	 */
	private String reimbursementType;
	/**
	 * The amount is text, so a value such as "12.50" is passed on without being parsed.
	 */
	private String amount;
	private String content;
	private String companyId;
	private String employeeId;
	/**
	 * Both lists are kept by reference and may be null.
	 */
	private List<AttachmentEntity> attachment;
	private List<Employee> approval;//审批人

	public ExpenseApplyReq() {
	}

	public String getStatus() {
		return status;
	}

	public String getReimbursementType() {
		return reimbursementType;
	}

	public String getAmount() {
		return amount;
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

	public void setReimbursementType(String reimbursementType) {
		this.reimbursementType = reimbursementType;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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
