/*
 * Carries nine independent boolean flags, each false until it is set, grouped mostly in apply and
 * approval pairs. Each getter reads one flag. Each setter returns this, so calls can be chained:
 * new NewMsgEitity().setHaveNewLeaveApply(true).setHaveNewCompany(true) leaves exactly those two
 * flags true and the other seven false. No flag affects another, and this class offers no combined
 * any-new check; a caller who needs one must test each getter.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

// 获取新消息是否有未推送的消息 
public class NewMsgEitity extends BaseEntity {

	private boolean haveNewArticleclaimApply;
	private boolean haveNewArticleclaimApproval;
	private boolean haveNewCompany;
	private boolean haveNewLeaveApply;
	private boolean haveNewOvertimeApply;
	private boolean haveNewOvertimeApproval;
	private boolean haveNewReimbursementApply;
	private boolean haveNewReimbursementApproval;
	/**
	 * Spelled with a lower-case l, unlike haveNewLeaveApply, and its getter and setter keep that
	 * spelling, so callers must write it exactly as it stands.
	 */
	private boolean haveNewleaveApproval;

	
	public boolean isHaveNewArticleclaimApply() {
		return haveNewArticleclaimApply;
	}
	
	public boolean isHaveNewArticleclaimApproval() {
		return haveNewArticleclaimApproval;
	}
	
	public boolean isHaveNewCompany() {
		return haveNewCompany;
	}
	
	public boolean isHaveNewLeaveApply() {
		return haveNewLeaveApply;
	}
	
	public boolean isHaveNewOvertimeApply() {
		return haveNewOvertimeApply;
	}
	
	public boolean isHaveNewOvertimeApproval() {
		return haveNewOvertimeApproval;
	}
	
	public boolean isHaveNewReimbursementApply() {
		return haveNewReimbursementApply;
	}
	
	public boolean isHaveNewReimbursementApproval() {
		return haveNewReimbursementApproval;
	}
	
	public boolean isHaveNewleaveApproval() {
		return haveNewleaveApproval;
	}

	
	/**
	 * Like every setter in this class, returns the same instance instead of void so that several
	 * flags can be set in one expression.
	 */
	public NewMsgEitity setHaveNewArticleclaimApply(boolean haveNewArticleclaimApply) {
		this.haveNewArticleclaimApply = haveNewArticleclaimApply;
		return this;
	}

	public NewMsgEitity setHaveNewArticleclaimApproval(boolean haveNewArticleclaimApproval) {
		this.haveNewArticleclaimApproval = haveNewArticleclaimApproval;
		return this;
	}
	
	public NewMsgEitity setHaveNewCompany(boolean haveNewCompany) {
		this.haveNewCompany = haveNewCompany;
		return this;
	}


	
	public NewMsgEitity setHaveNewLeaveApply(boolean haveNewLeaveApply) {
		this.haveNewLeaveApply = haveNewLeaveApply;
		return this;
	}


	
	public NewMsgEitity setHaveNewOvertimeApply(boolean haveNewOvertimeApply) {
		this.haveNewOvertimeApply = haveNewOvertimeApply;
		return this;
	}


	public NewMsgEitity setHaveNewOvertimeApproval(boolean haveNewOvertimeApproval) {
		this.haveNewOvertimeApproval = haveNewOvertimeApproval;
		return this;
	}
	
	
	public NewMsgEitity setHaveNewReimbursementApply(boolean haveNewReimbursementApply) {
		this.haveNewReimbursementApply = haveNewReimbursementApply;
		return this;
	}
	

	public NewMsgEitity setHaveNewReimbursementApproval(boolean haveNewReimbursementApproval) {
		this.haveNewReimbursementApproval = haveNewReimbursementApproval;
		return this;
	}


	public NewMsgEitity setHaveNewleaveApproval(boolean haveNewleaveApproval) {
		this.haveNewleaveApproval = haveNewleaveApproval;
		return this;
	}
	
}
