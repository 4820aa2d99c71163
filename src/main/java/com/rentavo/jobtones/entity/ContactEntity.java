/*
 * Extends Employee with a group label and a show-group flag; the flag's setter is setIsShowGroup,
 * its getter isShowGroup.
 */
package com.rentavo.jobtones.entity;

public class ContactEntity extends Employee{
	private String group;
	private boolean isShowGroup;
	public String getGroup() {
		return group;
	}
	public boolean isShowGroup() {
		return isShowGroup;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public void setIsShowGroup(boolean isShowGroup) {
		this.isShowGroup = isShowGroup;
	}
}
