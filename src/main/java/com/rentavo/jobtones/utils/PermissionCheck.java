/*
 * Answers permission questions by asking the context whether the calling process or this app holds
 * a permission; each public check maps to one manifest permission, and the can... methods repeat
 * the has... ones.
 */
package com.rentavo.jobtones.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission; nothing is requested here.
 */
public class PermissionCheck {

	private static boolean isGranted(Context context, String permission) {
		// Any result other than PERMISSION_GRANTED counts as not held.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 精确或粗略定位
	 */
	public static boolean hasLocationPermission(Context context) {
		// Either location grant is enough, so coarse-only access also gives true.
		return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
				|| isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public static boolean hasCameraPermission(Context context) {
		return isGranted(context, Manifest.permission.CAMERA);
	}

	public static boolean hasSmsPermission(Context context) {
		return isGranted(context, Manifest.permission.SEND_SMS);
	}

	public static boolean canSendSms(Context context) {
		return hasSmsPermission(context);
	}

	public static boolean hasCallPhonePermission(Context context) {
		return isGranted(context, Manifest.permission.CALL_PHONE);
	}

	public static boolean canCallPhone(Context context) {
		return hasCallPhonePermission(context);
	}

	public static boolean canReadContacts(Context context) {
		return isGranted(context, Manifest.permission.READ_CONTACTS);
	}
}
