/*
 * Describes a place as province, city, street and district text, together with a coordinate point
 * and a sign-in range; the nested Location class holds the point as two doubles.
 */
package com.rentavo.jobtones.entity;

public class AddressEntity extends BaseEntity {

	private static final long serialVersionUID = -6862468275898347806L;
	private String province;//省
	private String city;//市
	private String details;//区县
	private Location location;//经纬度
	private String street;//乡镇
	/**
	 * The range is kept as text; nothing here parses or validates it.
	 */
	private String signinRange;//签到距离
	public AddressEntity() {
		super();
	}
	
	/**
	 * Builds a fresh Location from x and y; street and signinRange stay null.
	 */
	public AddressEntity(String province, String city, String details, double x,double y) {
		super();
		this.province = province;
		this.city = city;
		this.details = details;
		this.location=new Location(x, y);
	}

	/**
	 * Keeps the caller's Location reference, so later setX or setY calls on that object also
	 * change this address; signinRange stays null.
	 */
	public AddressEntity(String province, String city, String street, String details,
			Location location) {
		super();
		this.province = province;
		this.city = city;
		this.street = street;
		this.details = details;
		this.location = location;
	}


	/**
	 * Same as the five-argument constructor but also sets signinRange.
	 */
	public AddressEntity(String province, String city, String street, String details, Location location, String signinRange) {
		super();
		this.province = province;
		this.city = city;
		this.street = street;
		this.details = details;
		this.location = location;
		this.signinRange = signinRange;
	}

	public String getCity() {
		return city;
	}


	public String getDetails() {
		return details;
	}


	public Location getLocation() {
		return location;
	}


	public String getProvince() {
		return province;
	}


	public String getSigninRange() {
		return signinRange;
	}


	public String getStreet() {
		return street;
	}


	public void setCity(String city) {
		this.city = city;
	}


	public void setDetails(String details) {
		this.details = details;
	}


	public void setLocation(Location location) {
		this.location = location;
	}


	public void setProvince(String province) {
		this.province = province;
	}


	public void setSigninRange(String signinRange) {
		this.signinRange = signinRange;
	}


	public void setStreet(String street) {
		this.street = street;
	}


	/**
	 * Both coordinates are 0.0 after the no-argument constructor until the setters are called.
	 */
	public static class Location extends BaseEntity{
		private static final long serialVersionUID = 8248750254765052143L;

		private double x;
		
		private double y;

		public Location() {
			super();
		}

		public Location(double x, double y) {
			super();
			this.x = x;
			this.y = y;
		}

		public double getX() {
			return x;
		}

		public double getY() {
			return y;
		}

		public void setX(double x) {
			this.x = x;
		}

		public void setY(double y) {
			this.y = y;
		}
		
		
	}
}
