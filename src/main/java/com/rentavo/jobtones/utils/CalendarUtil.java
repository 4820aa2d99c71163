package com.rentavo.jobtones.utils;

import java.util.Calendar;
import java.util.Locale;

public class CalendarUtil {

	private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/**
	 * Calendar.MONTH (0-11) as the two-digit month, e.g. 2 gives "03"
	 */
	public static String formatMonth(int month) {
		// Locale.US keeps ASCII digits whatever the device locale is.
		return String.format(Locale.US, "%02d", month + 1);
	}

	/**
	 * 两位的日, e.g. 7 gives "07"
	 */
	public static String formatDay(int day) {
		return String.format(Locale.US, "%02d", day);
	}

	/**
	 * Calendar.DAY_OF_WEEK (1 = Sunday) as 周日 ... 周六; "" for other values
	 */
	public static String formatWeekday(int dayOfWeek) {
		if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
			return "";
		}
		// Calendar.SUNDAY is 1, so Sunday maps to index 0 and Saturday (7) to index 6.
		return WEEK_NAMES[dayOfWeek - Calendar.SUNDAY];
	}

	public static String getWeekDayName(int dayOfWeek) {
		return formatWeekday(dayOfWeek);
	}

	public static String getWeekName(int dayOfWeek) {
		return formatWeekday(dayOfWeek);
	}

	/**
	 * 今天的hour:minute; null when they are not a time of day
	 */
	public static Calendar getCalendarAt(int hour, int minute) {
		// Checked here because a lenient Calendar would roll over instead, for example hour 24 to
		// 00:00 of the next day.
		if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		// Seconds and milliseconds are zeroed so two calls for the same time compare equal.
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
