/*
 * Holds one named provident fund entry, with the company and personal contributions stored as
 * strings, so no arithmetic or format check happens here. The three-argument constructor sets all
 * fields, and the empty one leaves them null.
 */
package com.rentavo.jobtones.entity;

public class ProvidentFundEntity extends BaseEntity {

	private static final long serialVersionUID = 5883702512332653216L;

	private String name;
	private String companiesPay;
	private String personalPay;

	public ProvidentFundEntity() {
	};

	public ProvidentFundEntity(String name, String companiesPay, String personalPay) {
		this.name = name;
		this.companiesPay = companiesPay;
		this.personalPay = personalPay;
	}

	public String getCompaniesPay() {
		return companiesPay;
	}

	public String getName() {
		return name;
	}

	public String getPersonalPay() {
		return personalPay;
	}

	public void setCompaniesPay(String companiesPay) {
		this.companiesPay = companiesPay;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPersonalPay(String personalPay) {
		this.personalPay = personalPay;
	}

}
