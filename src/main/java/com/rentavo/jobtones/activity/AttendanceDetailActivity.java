/*
 * Attendance detail screen that sets its title and back action and looks up seven text views:
 * staff name, department, position, content, late days, very late days and rest left. initData
 * fills none of them, and onClick's switch has only a default branch.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;

public class AttendanceDetailActivity extends BaseActivity {

	private TextView nameView;
	private TextView departmentView;
	private TextView positionView;
	private TextView contentView;
	private TextView lateDaysView;
	private TextView veryLateDaysView;
	private TextView restLeftView;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		setTitleText("考勤详情");
		resetBackListener();
		// All seven lookups happen here, so code that fills these fields must run after initViews.
		nameView = (TextView) findView(R.id.tv_staff_name);
		departmentView = (TextView) findView(R.id.tv_staff_department);
		positionView = (TextView) findView(R.id.tv_position);
		contentView = (TextView) findView(R.id.tv_content);
		lateDaysView = (TextView) findView(R.id.tv_late_days);
		veryLateDaysView = (TextView) findView(R.id.tv_very_late_days);
		restLeftView = (TextView) findView(R.id.tv_rest_left);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_attendance_detail;
	}

}
