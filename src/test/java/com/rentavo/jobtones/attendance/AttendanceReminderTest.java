/*
 * Checks the daily attendance reminder: an employee is seeded with every day set to work or to
 * rest, logs in, and the alarm the app then schedules is read from the shadow AlarmManager. The
 * alarm's saved intent is run directly as AlarmService, which must stop itself, and the shadow
 * NotificationManager shows what was posted. The static main field keeps the MainActivity that
 * loginAndFire logged into, so the first test can open the settings screen from it afterwards.
 */
package com.rentavo.jobtones.attendance;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.LogoActivity;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.service.AlarmService;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily reminder five minutes before work starts (09:00). */
public class AttendanceReminderTest extends AppTest {

	/**
	 * Looked up on each call, so callers see the alarms as they stand at that moment.
	 */
	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) JobTunesApplication.getInstance().getSystemService(Context.ALARM_SERVICE));
	}

	/** Logs in an employee whose company works on every day, or on none; runs what the alarm starts. */
	private static ShadowNotificationManager loginAndFire(String mobile, boolean workDays) {
		JSONObject emp = SignInTest.seedEmployee(mobile);
		JSONObject works = server.db.get("company", emp.getString("companyId")).getJSONArray("workTimeSet")
				.getJSONObject(0).getJSONObject("works");
		// Each day entry of works is overwritten with the same flag, so the company works on every
		// day or on none.
		works.replaceAll((day, work) -> workDays);
		CompanyModule.refresh(server.db, emp.getString("companyId"));
		main = login(mobile, "secret1");
		settle();
		// Login must have scheduled an alarm, or this throws; the PendingIntent's saved intent is
		// what the alarm would fire.
		Intent intent = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(AlarmService.class.getName(), intent.getComponent().getClassName());
		// One start command with start id 1 runs the alarm's work now instead of waiting for the
		// trigger time.
		AlarmService service = Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		return shadowOf((NotificationManager) JobTunesApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static MainActivity main;

	@Test
	public void remindsOnWorkDaysUntilSwitchedOff() {
		Notification n = loginAndFire("13800000921", true).getAllNotifications().get(0);
		assertEquals("Acme13800000921", shadowOf(n).getContentTitle().toString());
		assertEquals("上班打卡提醒", shadowOf(n).getContentText().toString());
		assertEquals(LogoActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		// Five minutes before the seeded 09:00 start, read in the device's local time zone.
		assertEquals("08:55", String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
		// At most a minute in the past and at most a day ahead, so this is today's or tomorrow's
		// 08:55 depending on the current clock.
		long ahead = alarm.triggerAtTime - System.currentTimeMillis();
		assertTrue(ahead > -60000 && ahead <= AlarmManager.INTERVAL_DAY);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		settle();
		click(main, R.id.user_setting);
		Activity settings = follow(main);
		// Unchecking the switch cancels the alarm, and checking it again schedules one at the same
		// trigger time as before.
		click(settings, R.id.cb_alarm);
		assertNull(alarms().peekNextScheduledAlarm());
		click(settings, R.id.cb_alarm);
		assertEquals(alarm.triggerAtTime, alarms().peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void noReminderOnADayOff() {
		// The service still runs and stops itself but posts nothing.
		assertEquals(0, loginAndFire("13800000922", false).getAllNotifications().size());
	}
}
