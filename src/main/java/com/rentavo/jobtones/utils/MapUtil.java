package com.rentavo.jobtones.utils;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a JSON object one key at a time, e.g.
 * new MapUtil("id", id).addParam("task", true).toJsonString()
 */
public class MapUtil {

	/**
	 * Keys keep their insertion order in the JSON. A key put twice keeps its first place with the
	 * later value.
	 */
	private Map<String, Object> params = new LinkedHashMap<String, Object>();

	public MapUtil(String key, Object value) {
		params.put(key, value);
	}

	public MapUtil addParam(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public MapUtil put(String key, Object value) {
		return addParam(key, value);
	}

	public String toJsonString() {
		return JSON.toJSONString(params);
	}

	public String toJson() {
		return toJsonString();
	}
}
