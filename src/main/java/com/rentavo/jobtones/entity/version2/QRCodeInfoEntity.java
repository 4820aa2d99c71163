/*
 * Carries a single company code string, set by the one-argument constructor or the setter; the
 * empty constructor leaves it null.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

public class QRCodeInfoEntity extends BaseEntity {

	private String companyCode;

	public QRCodeInfoEntity() {
	}

	public QRCodeInfoEntity(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
}
