/*
 * Request body with one sex value. No check here limits it to the two strings named in the field
 * comment.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

public class ChangeSexReq extends BaseEntity {

	private String sex;//MAN / WOMAN

	public ChangeSexReq() {
	}

	public ChangeSexReq(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
