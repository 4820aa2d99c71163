package com.rentavo.jobtones.entity;

/**
 * One location fix from LocationUtil; addr, city and province stay null when no address could be
 * looked up.
 */
public class LocalEntity extends BaseEntity {

	/**
	 * Both coordinates stay 0.0 until set. An unset fix cannot be told from the point 0,0 by value
	 * alone.
	 */
	private double latitude;
	private double longitude;
	private String addr;//地址
	private String city;
	private String province;

	public LocalEntity() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddr() {
		return addr;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
