package com.rentavo.jobtones.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 在界面之间传递对象, one value per key
 */
public class PassValueUtil {

	private static Map<String, Object> values = new HashMap<String, Object>();

	public static void putValue(String key, Object value) {
		// Values stay after being read, until the same key is put again.
		values.put(key, value);
	}

	/**
	 * null when nothing was put under the key
	 */
	public static Object getValue(String key) {
		return values.get(key);
	}
}
