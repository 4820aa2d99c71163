/*
 * Finds the name of the process this code runs in, trying three sources in turn and falling back
 * when one gives nothing.
 */
package com.rentavo.jobtones.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class PackageUtil {

	/**
	 * 当前进程名: the running process with our pid, else the application's process name, else the
	 * package name.
	 */
	public static String getCurrentProcessName(Context context) {
		int pid = Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager != null) {
			List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo process : processes) {
					// The first running entry with our pid and a non-null name wins; an entry that
					// matches the pid but has no name is passed over.
					if (process.pid == pid && process.processName != null) {
						return process.processName;
					}
				}
			}
		}
		String processName = context.getApplicationInfo().processName;
		return processName != null ? processName : context.getPackageName();
	}
}
