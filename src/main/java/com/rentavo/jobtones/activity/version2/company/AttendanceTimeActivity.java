/*
 * Lets a company set its start and end of work and opens the weekly attendance screen. Views are
 * injected first, then the rows are made clickable, and initData shows the cached work time.
 * Picking a time in the bottom wheel dialog takes the cached work time, puts the new start or end
 * into it, stamps the company id and posts it to /api/timework. The returned work time is shown,
 * and msg_update_company is broadcast.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.version2.WorkTimeEntity;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.widget.pickerview.likeIOS.IOSWheelMain;

public class AttendanceTimeActivity extends BaseActivity {

	private final String tag = getClass().getName();

	LinearLayout llWorkTime;

	TextView tvWorkTime;
	TextView tvHomeTime;

	TextView tvElasticTime;

	LinearLayout llAttendanceTime;

	TextView tvAttendanceTime;

	LinearLayout llHomeTime;

	LinearLayout llElasticTime;

	private void setupTitle() {
		setTitleText("考勤时间管理");
		resetBackListener();
	}

	private void initLayoutClicks() {
		bindClick(llAttendanceTime);// 周考勤时间
		bindClick(llElasticTime);// 弹性时间
		bindClick(llHomeTime);// 下班时间
		bindClick(llWorkTime);// 上班时间
	}

	@Override
	protected void initViews() {
		// Injection fills the row and text fields, so it must run before initLayoutClicks binds
		// clicks on them.
		ButterKnife.inject(this);

		setupTitle();

		initLayoutClicks();
	}

	@Override
	protected void initData() {
		// 当前的上下班时间
		showWorkTime(CacheHelper.getWorkTime());
	}

	private void showWorkTime(WorkTimeEntity worktime) {
		// With no cached work time the text views keep their layout values.
		if (worktime != null) {
			tvWorkTime.setText(worktime.getStartTime());
			tvHomeTime.setText(worktime.getEndTime());
		}
	}

	/**
	 * Posts the company's work time with the picked start (type 0) or end (type 1) time in place.
	 */
	private void saveWorkTime(int type, String time) {
		WorkTimeEntity worktime = CacheHelper.getWorkTime();
		// Without a cached work time or a loaded company nothing is sent, though the dialog still
		// closes after OK.
		if (worktime == null || JobTunesApplication.UserRelated.company == null) {
			return;
		}
		if (type == 0)
			worktime.setStartTime(time);
		else
			worktime.setEndTime(time);
		// The company id is written on every save so the body always names the current company.
		worktime.setCompanyId(JobTunesApplication.UserRelated.company.getId_());
		sendRequest(true, tag + "/api/timework", 0, "/api/timework", worktime.toJsonString(), "提交中...");
	}

	@Override
	protected void onRequestSuccess(int requestCode, String content) {
		// Every reply is parsed as a work time whatever requestCode is; this screen sends only one
		// kind of request. A reply that does not parse shows nothing.
		WorkTimeEntity worktime = JSON.parseObject(content, WorkTimeEntity.class);
		if (worktime != null) {
			showWorkTime(worktime);
			showToast("设置成功");
			// the employee's work time is fetched again with the company
			sendBroadcastMessage("msg_update_company");
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_attendance_time_managment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_attendance_time:// 周考勤时间设置
			GotoUtil.startActivityRequireCompany(this, WeekTimeActivity.class);
			break;
		case R.id.ll_elastic_time:// 弹性时间
			showTimePicker(2);
			break;
		case R.id.ll_home_time:// 下班时间
			showTimePicker(1);
			break;
		case R.id.ll_work_time:// 上班时间
			showTimePicker(0);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param type
	 *            0:上班 1：下班 2：弹性
	 */
	private void showTimePicker(final int type) {
		// Only types 0 and 1 open the dialog.
		if (type == 0 || type == 1) {
			DialogUtil.showBottomDialog(this, R.layout.dialog_set_time,
					new DialogUtil.Structure() {
						@Override
						public void bindView(View parent, final Dialog dialog) {
							final IOSWheelMain wheelMain = new IOSWheelMain(parent,
									false, true, false);
							wheelMain.init(AttendanceTimeActivity.this);
							TextView tv = (TextView) parent
									.findViewById(R.id.dialog_time_title);
							TextView cancel = (TextView) parent
									.findViewById(R.id.dialog_attendacne_cancel);
							TextView ok = (TextView) parent
									.findViewById(R.id.dialog_attendacne_confirm);

							if (type == 0)
								tv.setText("选择上班时间");
							if (type == 1)
								tv.setText("选择下班时间");
							if (type == 2)
								tv.setText("选择弹性时间");

							cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});

							ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The wheel's time is read when OK is pressed, so the value is
									// whatever the wheel shows at that moment; type picks start or
									// end in saveWorkTime.
									saveWorkTime(type, wheelMain.getTime());
									dialog.dismiss();
								}
							});
						}

					});
		}
	}

}
