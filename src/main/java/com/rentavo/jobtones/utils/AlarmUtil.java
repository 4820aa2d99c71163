/*
 * Schedules or cancels a daily repeating alarm that starts AlarmService five minutes before the
 * cached work start time. Scheduling is skipped when settings are missing or the reminder is
 * turned off. The alarm is cancelled when no start time is cached. Both methods build the same
 * service PendingIntent with request code 0, so cancel matches what schedule registered.
 */
package com.rentavo.jobtones.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.service.AlarmService;

import java.util.Calendar;

public class AlarmUtil {

	public static void scheduleAttendanceAlarm(Context context) {
		// These early returns, and the parse failures below, leave any existing alarm in place;
		// only a missing start time cancels it.
		if (CacheHelper.getSetting() == null) {
			return;
		}
		if (!CacheHelper.getSetting().isAttendanceNotification()) {
			return;
		}
		String startTime = CacheHelper.getWorkStartTime();
		if (startTime == null) {
			// 取消闹钟
			cancelAttendanceAlarm(context);
			return;
		}
		String hour = TimeUtil.getHourFromTime(startTime);
		String minute = TimeUtil.getMinuteFromTime(startTime);
		if (hour == null || minute == null) {
			return;
		}
		try {
			int h = Integer.parseInt(hour);
			int m = Integer.parseInt(minute);
			// -1 from either part is treated as invalid and nothing is scheduled.
			if (h == -1 || m == -1) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		Calendar calendar = CalendarUtil.getCalendarAt(Integer.parseInt(hour),
				Integer.parseInt(minute));
		if (calendar == null) {
			return;
		}
		// Five minutes early: a 09:00 start gives 08:55. If that moment has already passed,
		// 86,400,000 ms (one day) is added.
		calendar.add(Calendar.MINUTE, -5);
		long time = calendar.getTimeInMillis();
		if (time < System.currentTimeMillis()) {
			time += 86400000L;
		}
		Intent intent = new Intent(context.getApplicationContext(),
				AlarmService.class);
		PendingIntent pendingIntent = PendingIntent.getService(
				context.getApplicationContext(), 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager manager = (AlarmManager) context.getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);
		// Any earlier alarm for the same intent is cleared before the new one is set.
		manager.cancel(pendingIntent);
		// RTC_WAKEUP wakes the device at wall-clock time and repeats every 24 hours.
		manager.setRepeating(AlarmManager.RTC_WAKEUP, time,
				86400000L, pendingIntent);
	}

	public static void cancelAttendanceAlarm(Context context) {
		Intent intent = new Intent(context.getApplicationContext(),
				AlarmService.class);
		PendingIntent pendingIntent = PendingIntent.getService(
				context.getApplicationContext(), 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager manager = (AlarmManager) context.getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pendingIntent);
	}
}
