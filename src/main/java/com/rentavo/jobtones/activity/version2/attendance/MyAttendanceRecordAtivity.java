/*
 * Hosts the company attendance record layout in a fragment-capable activity and keeps itself in
 * the application's activity list from onCreate until onDestroy.
 */
package com.rentavo.jobtones.activity.version2.attendance;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;

/**
 * 公司-考勤记录界面
 */
public class MyAttendanceRecordAtivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employee_attendance);
		
		JobTunesApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		JobTunesApplication.getInstance().removeActivity(this);
	}
}
