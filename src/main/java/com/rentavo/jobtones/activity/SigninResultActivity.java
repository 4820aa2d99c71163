/*
 * Shows the outcome of a sign-in. It displays the address of the location SignActivity stored
 * under "SigninResultActivity", today's date, the current time and a fixed status text. Its button
 * opens the attendance record screen.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.attendance.MyAttendanceRecordAtivity;
import com.rentavo.jobtones.entity.LocalEntity;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.PassValueUtil;
import com.rentavo.jobtones.utils.TimeUtil;

public class SigninResultActivity extends BaseActivity{

	private TextView addressText;// 地址
	private TextView dateText;// 日期
	private TextView timeText;// 时间
	private TextView statusText;// 返回描述
	private Button recordButton;// 考勤记录

	//---------------------------------------- overrides ----------------------------------------//
	@Override
	protected void initViews() {
		this.addressText = (TextView) findView(R.id.address_result_address);
		this.dateText = (TextView) findView(R.id.address_result_date);
		this.timeText = (TextView) findView(R.id.address_result_time);
		this.statusText = (TextView) findView(R.id.address_result_status);
		this.recordButton = (Button) findView(R.id.common_button);

		// Clicks come back to onClick below, which matches them by the common_button id.
		this.recordButton.setOnClickListener(this);

		this.setTitleText("考勤结果");
		this.resetBackListener();
	}

	@Override
	protected void initData() {
		// The entity must be stored before this screen starts. The date and time shown are read
		// now, when the screen opens, not at the moment of sign-in.
		LocalEntity localEntity = (LocalEntity) PassValueUtil.getValue("SigninResultActivity");
		this.addressText.setText(localEntity.getAddr());
		this.dateText.setText(TimeUtil.currentDateString());
		this.timeText.setText(TimeUtil.currentTime());
		this.statusText.setText("签到");
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_attendance_result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_button:
			GotoUtil.startActivityUnlocked(getContext(),
					MyAttendanceRecordAtivity.class);
			break;
		}
	}
}
