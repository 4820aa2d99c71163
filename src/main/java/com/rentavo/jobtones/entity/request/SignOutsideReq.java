/*
 * Request body for signing in outside the office: employee, comment, coordinates as text, address
 * and attachments. Only the no-argument constructor exists, so every field comes from a setter.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.BaseEntity;

import java.util.List;

public class SignOutsideReq extends BaseEntity {

	private String employeeId;
	private String outsigncomment;
	private String x;//经度
	private String y;//纬度
	private String address;
	/**
	 * Stored by reference, and null when no attachments are set.
	 */
	private List<AttachmentEntity> attachment;

	public SignOutsideReq() {
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public String getOutsigncomment() {
		return outsigncomment;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public String getAddress() {
		return address;
	}

	public List<AttachmentEntity> getAttachment() {
		return attachment;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setOutsigncomment(String outsigncomment) {
		this.outsigncomment = outsigncomment;
	}

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAttachment(List<AttachmentEntity> attachment) {
		this.attachment = attachment;
	}
}
