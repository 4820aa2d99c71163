/*
 * Request body holding the single cname value to submit; it stays null if neither the constructor
 * nor the setter supplies it.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

public class ChangeCNameReq extends BaseEntity {

	private String cname;

	public ChangeCNameReq() {
	}

	public ChangeCNameReq(String cname) {
		this.cname = cname;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}
}
