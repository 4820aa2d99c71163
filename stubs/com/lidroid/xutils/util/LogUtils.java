// Stands in for xUtils' LogUtils (com.lidroid.xutils.util): error logging tagged with the caller's
// class name.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String content) {
		String caller = new Throwable().getStackTrace()[1].getClassName();
		// The tag is the bare class name, while xUtils adds the caller's method and line.
		Log.e(caller.substring(caller.lastIndexOf('.') + 1), content);
	}
}
