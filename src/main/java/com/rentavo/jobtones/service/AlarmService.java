/*
 * Started as a short-lived service, it posts a work check-in reminder notification when today is a
 * working day. It reads the weekday flags from CacheHelper's cached work time and the company from
 * ACache under the "cache_company" key. It posts a notification titled with the company name, and
 * stops itself after each start. AlarmUtil schedules the starts.
 */
package com.rentavo.jobtones.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.LogoActivity;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.entity.version2.WorksEntity;
import com.rentavo.jobtones.utils.ACache;

import java.util.Calendar;

public class AlarmService extends Service {

	/**
	 * Uses the fixed notification id 1, so a new reminder replaces an earlier one that has not
	 * been dismissed. Tapping it opens LogoActivity through a PendingIntent; FLAG_CANCEL_CURRENT
	 * replaces any earlier intent with the same request code. DEFAULT_ALL adds the default sound,
	 * vibration and lights.
	 */
	private void showAttendanceNotification(String companyName) {
		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.logo50);
		builder.setTicker("考勤提醒");
		builder.setContentTitle(companyName);
		builder.setContentText("上班打卡提醒");
		builder.setAutoCancel(true);
		builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
				R.drawable.logo50));
		PendingIntent i = PendingIntent.getActivity(getApplicationContext(), 1,
				new Intent(getApplicationContext(), LogoActivity.class),
				PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(i);
		builder.setDefaults(Notification.DEFAULT_ALL);
		notificationManager.notify(1, builder.build());
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so on a Wednesday the value 4
	 * selects isWednesday. It returns false when no work time is cached.
	 */
	private boolean isWorkToday() {
		// getWorkTime is called twice: once for the null check and once to read the works data.
		WorksEntity workTimeEntity = CacheHelper.getWorkTime() == null ? null : CacheHelper.getWorkTime().getWorks();
		boolean isWorkToday = false;
		if (workTimeEntity != null) {
			Calendar calendar = Calendar.getInstance();
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			switch (dayOfWeek) {
			case 1:
				isWorkToday = workTimeEntity.isSunday();
				break;
			case 2:
				isWorkToday = workTimeEntity.isMonday();
				break;
			case 3:
				isWorkToday = workTimeEntity.isTuesday();
				break;
			case 4:
				isWorkToday = workTimeEntity.isWednesday();
				break;
			case 5:
				isWorkToday = workTimeEntity.isThursday();
				break;
			case 6:
				isWorkToday = workTimeEntity.isFriday();
				break;
			case 7:
				isWorkToday = workTimeEntity.isSaturday();
				break;
			default:
				break;
			}
		}
		return isWorkToday;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start posts at most one notification, and only on working days.
		if (isWorkToday()) {
			Company company = (Company) ACache
					.getInstance(getApplicationContext()).getObject(
							"cache_company");
			// With no cached company there is no title, so the service stops without notifying.
			if (company == null) {
				stopSelf(startId);
				return super.onStartCommand(intent, flags, startId);
			}
			showAttendanceNotification(company.getName());
		}
		// stopSelf with this startId stops the service only if no newer start has arrived since.
		stopSelf(startId);
		return super.onStartCommand(intent, flags, startId);
	}
}
