package com.rentavo.jobtones.attendance;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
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

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily reminder five minutes before work starts. */
public class AttendanceReminderTest extends AppTest {

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) JobTunesApplication.getInstance().getSystemService(Context.ALARM_SERVICE));
	}

	private static NotificationManager notifications() {
		return (NotificationManager) JobTunesApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Runs what the alarm starts. */
	private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
	}

	private static void setWorkDays(JSONObject emp, boolean work) {
		JSONObject company = server.db.get("company", emp.getString("companyId"));
		JSONObject works = company.getJSONArray("workTimeSet").getJSONObject(0).getJSONObject("works");
		for (String day : works.keySet()) {
			works.put(day, work);
		}
		CompanyModule.refresh(server.db, emp.getString("companyId"));
	}

	@Test
	public void remindsFiveMinutesBeforeWorkOnWorkDaysUntilSwitchedOff() {
		JSONObject emp = SignInTest.seedEmployee("13800000921");
		setWorkDays(emp, true);
		MainActivity main = login("13800000921", "secret1");
		settle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(55, at.get(Calendar.MINUTE));
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis() - 1000);
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

		fire(alarm);
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("Acme13800000921", shadowOf(n).getContentTitle().toString());
		assertEquals("上班打卡提醒", shadowOf(n).getContentText().toString());
		assertEquals(LogoActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		settle();
		click(main, R.id.user_setting);
		Activity settings = follow(main);
		CheckBox remind = settings.findViewById(R.id.cb_alarm);
		assertTrue(remind.isChecked());
		remind.performClick();
		settle();
		assertNull(alarms().peekNextScheduledAlarm());
		remind.performClick();
		settle();
		assertEquals(alarm.triggerAtTime, alarms().peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void noReminderOnADayOff() {
		JSONObject emp = SignInTest.seedEmployee("13800000922");
		setWorkDays(emp, false);
		login("13800000922", "secret1");
		settle();
		fire(alarms().peekNextScheduledAlarm());
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
	}
}
