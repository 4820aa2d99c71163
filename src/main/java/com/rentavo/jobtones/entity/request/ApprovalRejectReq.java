/*
 * Request body holding only the reason text sent with a rejection; it is null if neither the
 * constructor nor the setter supplies it.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

public class ApprovalRejectReq extends BaseEntity {

	private String reason;//驳回原因

	public ApprovalRejectReq() {
	}

	public ApprovalRejectReq(String reason) {
		this.reason = reason;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
