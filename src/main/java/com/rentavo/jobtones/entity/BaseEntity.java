/*
 * Root class for entities: makes them Serializable and renders any subclass instance to JSON with
 * fastjson.
 */
package com.rentavo.jobtones.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class BaseEntity implements Serializable{

	private static final long serialVersionUID = 4829494073666954728L;

	public String toJsonString(){
		return JSON.toJSONString(this);
	}
}
