package com.rentavo.jobtones.entity.unused;

import com.rentavo.jobtones.entity.BaseEntity;

/**
 * Paging block of a list reply. The app reads none of its fields.
 */
public class PageEntity extends BaseEntity {

	/**
	 * Has no fields, so this object keeps none of the paging values.
	 */
	public PageEntity() {
	}
}
