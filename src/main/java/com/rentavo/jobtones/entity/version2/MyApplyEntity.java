/*
 * Holds one record that bundles an ApplyEntity, a list of ApprovalFlowEntity items, a KeyValue
 * result, several strings and a task flag. Every accessor only reads or replaces its own field, so
 * nothing is checked, copied or computed here.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.EnumEntity;

import java.util.List;

public class MyApplyEntity extends BaseEntity {
	private ApplyEntity apply;
	/**
	 * Stored and returned by reference, so changes made to the list returned by getApproval are
	 * seen through this object.
	 */
	private List<ApprovalFlowEntity> approval;
	private String content;
	private String createDate;
	private String empName;
	private String employeeId;
	/**
	 * id and id_ are two separate fields with no link in this class; setting one leaves the other
	 * unchanged.
	 */
	private String id;
	private String id_;
	private String opinion;
	/**
	 * Kept as a KeyValue object rather than a plain string, so callers read both parts from it.
	 */
	private EnumEntity.KeyValue result;
	private String takeEmpName;

	/**
	 * Starts false until setTask is called; the getter for it is isTask rather than getTask.
	 */
	private boolean task;

	public ApplyEntity getApply() {
		return apply;
	}

	public List<ApprovalFlowEntity> getApproval() {
		return approval;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getEmpName() {
		return empName;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public String getId() {
		return id;
	}

	public String getId_() {
		return id_;
	}

	public String getOpinion() {
		return opinion;
	}

	public EnumEntity.KeyValue getResult() {
		return result;
	}

	public String getTakeEmpName() {
		return takeEmpName;
	}

	public boolean isTask() {
		return task;
	}

	public void setApply(ApplyEntity apply) {
		this.apply = apply;
	}

	public void setApproval(List<ApprovalFlowEntity> approval) {
		this.approval = approval;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setId_(String id_) {
		this.id_ = id_;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public void setResult(EnumEntity.KeyValue result) {
		this.result = result;
	}

	public void setTakeEmpName(String takeEmpName) {
		this.takeEmpName = takeEmpName;
	}

	public void setTask(boolean task) {
		this.task = task;
	}

}
