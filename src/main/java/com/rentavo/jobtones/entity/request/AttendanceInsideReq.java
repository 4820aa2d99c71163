/*
 * Request body for an in-office attendance record: coordinates as text, the day and the address.
 */
package com.rentavo.jobtones.entity.request;

import com.rentavo.jobtones.entity.BaseEntity;

public class AttendanceInsideReq extends BaseEntity {

	private String x;//经度
	private String y;//纬度
	private String yyyymmdd;
	private String address;

	public AttendanceInsideReq() {
	}

	/**
	 * The order is x, y, yyyymmdd, address. x is longitude and y latitude, so passing latitude
	 * first silently swaps them, because all four parameters are Strings.
	 */
	public AttendanceInsideReq(String x, String y, String yyyymmdd, String address) {
		this.x = x;
		this.y = y;
		this.yyyymmdd = yyyymmdd;
		this.address = address;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public String getYyyymmdd() {
		return yyyymmdd;
	}

	public String getAddress() {
		return address;
	}

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setYyyymmdd(String yyyymmdd) {
		this.yyyymmdd = yyyymmdd;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
