/*
 * Name and optional icon of one function entry. iconId stays 0 when the one-argument constructor
 * is used.
 */
package com.rentavo.jobtones.entity;

public class FunctionExtensionEntity extends BaseEntity {

	private String name;
	private int iconId;//图标drawable id

	public FunctionExtensionEntity() {
	}

	public FunctionExtensionEntity(String name) {
		this.name = name;
	}

	public FunctionExtensionEntity(String name, int iconId) {
		this.name = name;
		this.iconId = iconId;
	}

	public String getName() {
		return name;
	}

	public int getIconId() {
		return iconId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
}
