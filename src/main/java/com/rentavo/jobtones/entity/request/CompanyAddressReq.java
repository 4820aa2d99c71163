package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.AddressEntity;

/**
 * An attendance address as sent to the server; the fields are those of AddressEntity.
 */
public class CompanyAddressReq extends AddressEntity {

	public CompanyAddressReq() {
	}

	/**
	 * Passes every argument straight to AddressEntity in the same order and adds no fields of its
	 * own.
	 */
	public CompanyAddressReq(String province, String city, String street, String details, Location location, String signinRange) {
		super(province, city, street, details, location, signinRange);
	}
}
