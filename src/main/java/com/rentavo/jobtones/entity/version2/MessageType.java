/*
 * A plain holder for an icon resource id and three strings: title, message and time. It is filled
 * either all at once by the four-argument constructor or field by field through the setters.
 * Nothing is validated or derived.
 */
package com.rentavo.jobtones.entity.version2;

//消息模块
public class MessageType {
	private int iconResourse;
	private String title;
	private String msg;
	private String time;
	
	/**
	 * Leaves the icon id at 0 and all three strings null until the setters run.
	 */
	public MessageType(){}
	public MessageType(int iconResourse, String title, String msg, String time) {
		this.iconResourse = iconResourse;
		this.title = title;
		this.msg = msg;
		this.time = time;
	}
	public int getIconResourse() {
		return iconResourse;
	}
	public String getMsg() {
		return msg;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public void setIconResourse(int iconResourse) {
		this.iconResourse = iconResourse;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
		
	
	
	
}
