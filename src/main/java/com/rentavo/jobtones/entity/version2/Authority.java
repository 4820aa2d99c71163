/*
 * Wraps one role name string of an employee; JobtuneUtils matches it exactly and case-sensitively
 * against AuthorEnum constant names.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

public class Authority extends BaseEntity {

	private String authority;//角色名, AuthorEnum

	public Authority() {
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}
}
