package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

/**
 * The self link of a list reply. The app reads none of its fields.
 */
public class SelfEntity extends BaseEntity {

	/**
	 * Has no fields, so nothing from the self link is kept here.
	 */
	public SelfEntity() {
	}
}
