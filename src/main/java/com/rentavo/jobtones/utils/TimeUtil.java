package com.rentavo.jobtones.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/**
	 * 服务器的日期时间格式, e.g. "2015-06-01 09:05:00"
	 */
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	/**
	 * "2015-06-01 09:05:00" gives "09"; null when the text has no time part.
	 */
	public static String getHourFromDateTime(String dateTime) {
		return getTimeField(getTimePart(dateTime), 0);
	}

	/**
	 * "2015-06-01 09:05:00" gives "05"; null when the text has no time part.
	 */
	public static String getMinuteFromDateTime(String dateTime) {
		return getTimeField(getTimePart(dateTime), 1);
	}

	/**
	 * "09:05" gives "09"; null when it is not a time.
	 */
	public static String getHourFromTime(String time) {
		return getTimeField(time, 0);
	}

	/**
	 * "09:05" gives "05"; null when it is not a time.
	 */
	public static String getMinuteFromTime(String time) {
		return getTimeField(time, 1);
	}

	private static String getTimePart(String dateTime) {
		if (dateTime == null) {
			return null;
		}
		// Trimmed first, so outer blanks don't matter, but the split is on single spaces: two
		// spaces between date and time give three parts and so null.
		String[] parts = dateTime.trim().split(" ");
		return parts.length == 2 ? parts[1] : null;
	}

	private static String getTimeField(String time, int index) {
		if (time == null) {
			return null;
		}
		String[] fields = time.trim().split(":");
		// Fewer than two fields, as in "0905", is not a time; "09:05:00" passes. Only the
		// requested field is checked, and "9:5" gives "9" and "5".
		if (fields.length < 2 || !fields[index].matches("[0-9]{1,2}")) {
			return null;
		}
		return fields[index];
	}

	/**
	 * 比较两个"HH:mm"时间: 0 when a is before b, 1 when it is not (same time or later), -1 when
	 * either is not a time.
	 */
	public static int compareClockTimes(String a, String b) {
		int minutesA = toMinutes(a);
		int minutesB = toMinutes(b);
		if (minutesA < 0 || minutesB < 0) {
			return -1;
		}
		return minutesA < minutesB ? 0 : 1;
	}

	private static int toMinutes(String time) {
		String hour = getHourFromTime(time);
		String minute = getMinuteFromTime(time);
		if (hour == null || minute == null) {
			return -1;
		}
		int h = Integer.parseInt(hour);
		int m = Integer.parseInt(minute);
		// A field of one or two digits can still be out of range, so "24:00" or "10:60" count as
		// not a time. Otherwise minutes since midnight: "09:05" gives 545.
		if (h > 23 || m > 59) {
			return -1;
		}
		return h * 60 + m;
	}

	/**
	 * 刚刚 / N分钟前 / N小时前 for the past day, otherwise "yyyy-MM-dd HH:mm"; "" for null.
	 */
	public static String formatTimeAgo(Date date) {
		if (date == null) {
			return "";
		}
		long diff = System.currentTimeMillis() - date.getTime();
		// A date in the future makes diff negative, skips all three branches and is shown as a
		// full date. Division truncates: 119 seconds gives "1分钟前".
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		} else if (diff >= 0 && diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		} else if (diff >= 0 && diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/**
	 * A "yyyy-MM-dd HH:mm:ss" text shown as formatTimeAgo does; other text is returned as it is.
	 */
	public static String formatDateTime(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		try {
			// Text that does not start with the pattern throws ParseException and is returned
			// unchanged.
			return formatTimeAgo(dateTimeFormat.parse(dateTime));
		} catch (ParseException e) {
			return dateTime;
		}
	}

	/**
	 * 当前日期 "yyyy-MM-dd"
	 */
	public static String currentDateString() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * 当前时间 "HH:mm"
	 */
	public static String currentTime() {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
	}
}
