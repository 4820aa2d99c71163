/*
 * Shows the outcome of a sign-in made inside the company. initViews binds the views, then reads
 * the attendance record and sign location from the intent extras, and then fills the screen. The
 * screen shows the company logo and name, the year, month and day, the time of the last sign
 * entry, and the location passed in. It also chooses one status label from the entry's type and,
 * for "UP" entries, from a comparison with the employee's start time. The back button opens the
 * attendance record list and closes this screen. On a first visit, a guide is laid over the back
 * button once the view is about to draw.
 */
package com.rentavo.jobtones.activity.version2.attendance;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.version2.AttendanceEntity;
import com.rentavo.jobtones.entity.version2.FirstEntity;
import com.rentavo.jobtones.entity.version2.SignInfoEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.GuideUtil;
import com.rentavo.jobtones.utils.TimeUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.imageview.RoundedCornersImage;

import java.text.ParseException;

/** 
* @ClassName: AttendanceInsideResultActivity 
* @Description: 考勤结果 
*/
public class AttendanceInsideResultActivity extends BaseActivity {

	/**
	 * Read from the "extra_attendance" extra in initViews. If it is null, fillAttendanceInfo sets
	 * nothing and every view keeps its layout text.
	 */
	private AttendanceEntity attendance;
	/**
	 * Comes from the "extra_sign_local" extra and is shown as the sign address unchanged. It is
	 * not taken from the attendance record.
	 */
	private String signLocation;

	/* BAR */
	private RoundedCornersImage companyLogo;
	private TextView companyName;

	private TextView statusLateText;
	private TextView statusEarlyLeaveText;
	private TextView statusOnTimeText;

	private TextView yearsText;
	private TextView monthsText;
	private TextView daysText;

	/* 签到info */
	private TextView signHourText;
	private TextView signMinuteText;
	
	private TextView signAddressText;

	/* 界面跳转 */
	private Button backButton;

	private RelativeLayout rootLayout;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_attendance_inside_result;
	}

	/**
	 * Set to false once the guide has opened, so later pre-draw passes in the same activity skip
	 * it.
	 */
	private boolean showGuide = true;

	/**
	 * Waiting for a pre-draw pass means the guide is placed after the anchor view has been laid
	 * out. The listener stays registered and returns true, so every frame still draws.
	 */
	private void showGuideOnDraw(View view) {
		// 当引导页未显示完成时
		view.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// onPreDraw fires on every frame, so showGuide makes the guide open at
						// most once per activity, while the stored flag limits it to the first
						// visit.
						if (showGuide && JobTunesApplication.getFirstEntity().isFirstAttendanceInsideResultActivity()) {
							GuideUtil.showGuide(AttendanceInsideResultActivity.this,
									rootLayout,
									backButton,
									R.drawable.icon_guide_direction_down,
									R.layout.guide_attendance_inside_result,
									"签到成功！\n在此查看我的考勤记录", new GuideUtil.OnViewDismissListener() {
										@Override
										public void onDismiss() {
											// Clears the first-visit flag only when the guide is
											// dismissed and stores it back, so the guide can
											// appear again if it never closes.
											FirstEntity entity = JobTunesApplication
													.getFirstEntity();
											entity.setIsFirstAttendanceInsideResultActivity(false);
											JobTunesApplication
													.setFirstEntity(entity);
										}
									});
							showGuide = false;
						}
						return true;
					}
				});

	}

	/**
	 * The value 0 shows the late label, 1 shows early leave and 2 shows on time, each hiding the
	 * other two. Only case 2 turns the hour and minute text blue. Any other value changes nothing.
	 */
	private void setStatusIndicator(int which) {
		switch (which) {
		case 0:
			statusLateText.setVisibility(View.VISIBLE);
			statusEarlyLeaveText.setVisibility(View.INVISIBLE);
			statusOnTimeText.setVisibility(View.INVISIBLE);

			break;
		case 1:
			statusLateText.setVisibility(View.INVISIBLE);
			statusEarlyLeaveText.setVisibility(View.VISIBLE);
			statusOnTimeText.setVisibility(View.INVISIBLE);
			break;
		case 2:
			statusLateText.setVisibility(View.INVISIBLE);
			statusEarlyLeaveText.setVisibility(View.INVISIBLE);
			statusOnTimeText.setVisibility(View.VISIBLE);
			signHourText.setTextColor(getResources().getColor(
					R.color.blue_numbers));
			signMinuteText.setTextColor(getResources().getColor(
					R.color.blue_numbers));
			break;
		}
	}

	/**
	 * Must run before fillAttendanceInfo and setStatusIndicator, which write to these fields.
	 */
	private void bindViews() {
		rootLayout = (RelativeLayout) findView(R.id.rl_root);
		companyLogo = (RoundedCornersImage) findView(R.id.rtiv_company_logo);
		companyName = (TextView) findView(R.id.tv_company_name);
		statusLateText = (TextView) findView(R.id.tv_status_late);
		statusEarlyLeaveText = (TextView) findView(R.id.tv_status_early_leave);
		statusOnTimeText = (TextView) findView(R.id.tv_status_on_time);
		yearsText = (TextView) findView(R.id.tv_years);
		monthsText = (TextView) findView(R.id.tv_months);
		daysText = (TextView) findView(R.id.tv_days);
		signHourText = (TextView) findView(R.id.tv_sign_hour);
		signMinuteText = (TextView) findView(R.id.tv_sign_minute);
		signAddressText = (TextView) findView(R.id.tv_sign_address);
		backButton = (Button) findView(R.id.bt_back);
	}

	/**
	 * Fills the screen only when the company, the account, the account's employee and the
	 * attendance record are all present. Otherwise it returns with nothing set. A ParseException
	 * leaves the remaining views unfilled and is caught in initViews.
	 */
	private void fillAttendanceInfo() throws ParseException {
		if (JobTunesApplication.UserRelated.company != null) {
			if (JobTunesApplication.UserRelated.account != null) {
				if (JobTunesApplication.UserRelated.account.getEmployee() != null) {

					if (attendance != null) {
						BitmapManager.displayImageOrDefault(companyLogo, JobTunesApplication.UserRelated.company.getLogo(), R.drawable.loading_shape_companylogo);
						companyName.setText(JobTunesApplication.UserRelated.company.getName());
						yearsText.setText(attendance.getYears());
						monthsText.setText(attendance.getMonths()+"月");
						daysText.setText(attendance.getDays());
						if (!ToolUtil.isEmpty(attendance.getSigninInfos())) {
							// Uses the last entry of the sign list. An empty or missing list skips
							// the time, the address and the status.
							SignInfoEntity signInfo = attendance.getSigninInfos().get(attendance.getSigninInfos().size()-1);
							signHourText.setText(TimeUtil.getHourFromDateTime(signInfo.getDatetime()));
							signMinuteText.setText(TimeUtil.getMinuteFromDateTime(signInfo.getDatetime()));
							signAddressText.setText(signLocation);
						
					    String worktime =JobTunesApplication.UserRelated.account.getEmployee().getWorktime().getStartTime();
						// A "DOWN" entry always shows the early-leave label, with no time
						// comparison.
						if ("DOWN".equals(signInfo.getType().getName())) {
							setStatusIndicator(1);
						} 
						if ("UP".equals(signInfo.getType().getName())) {
							// The sign time is rebuilt as "hour:minute", e.g. "09:05", and
							// compared with the start time; 0 (start before the sign) gives late, 1
							// gives on time. Other results leave all status labels as the layout set
							// them.
							if (TimeUtil.compareClockTimes(worktime, 
									TimeUtil.getHourFromDateTime(signInfo.getDatetime()) +":"+TimeUtil.getMinuteFromDateTime(signInfo.getDatetime()))
									==0) {
								setStatusIndicator(0);
							}
						
							if (TimeUtil.compareClockTimes(worktime, 
									TimeUtil.getHourFromDateTime(signInfo.getDatetime()) +":"+TimeUtil.getMinuteFromDateTime(signInfo.getDatetime()))
									==1) {
								setStatusIndicator(2);
							}	
						}
						
						}
						
						
					}
					
					
				}
			}
		}

	}

	@Override
	protected void initViews() {
		resetBackListener();
		setTitleText("考勤结果");
		bindViews();
		// The extras must be read before fillAttendanceInfo, which relies on both fields.
		attendance=(AttendanceEntity) getIntent().getSerializableExtra("extra_attendance");
		signLocation=getIntent().getStringExtra("extra_sign_local");
		// A parse failure is only logged, so the screen still opens with whatever was filled
		// before it.
		try {
			
			fillAttendanceInfo();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		backButton.setOnClickListener(this);
		// The guide is anchored on the back button, the control it points the user to.
		showGuideOnDraw(backButton);

	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// finish() removes this screen, so going back from the record list does not return to the
		// result.
		case R.id.bt_back:
			GotoUtil.startActivityRequireCompany(this,
					MyAttendanceRecordAtivity.class);
			finish();
			break;
		default:
			break;
		}
	}
}
