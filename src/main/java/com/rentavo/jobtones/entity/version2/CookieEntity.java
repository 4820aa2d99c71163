/*
 * Holds the parts of one cookie as plain mutable fields with no checks; the empty constructor
 * leaves the strings null and version 0 until the setters run.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

public class CookieEntity extends BaseEntity {

	private String name;
	private String value;
	private int version;
	private String domain;
	private String path;

	public CookieEntity() {
	}

	/**
	 * Arguments are stored exactly as given, with no null or range checks, in the order name,
	 * value, version, domain, path.
	 */
	public CookieEntity(String name, String value, int version, String domain, String path) {
		this.name = name;
		this.value = value;
		this.version = version;
		this.domain = domain;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getVersion() {
		return version;
	}

	public String getDomain() {
		return domain;
	}

	public String getPath() {
		return path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
