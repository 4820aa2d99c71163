/*
 * Plain holder of a server reply's status code and message. Both fields are filled through setters
 * and start as 0 and null.
 */
package com.rentavo.jobtones.entity;

public class ResponseEntity extends BaseEntity {

	private int code;//200 成功
	private String message;

	public ResponseEntity() {
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
