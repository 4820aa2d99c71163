/*
 * Request body for user feedback: the opinion text and a device description. Both are set through
 * setters and stay null until then.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

public class FeedBackReq extends BaseEntity {

	private String opinion;
	private String device;

	public FeedBackReq() {
	}

	public String getOpinion() {
		return opinion;
	}

	public String getDevice() {
		return device;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public void setDevice(String device) {
		this.device = device;
	}
}
