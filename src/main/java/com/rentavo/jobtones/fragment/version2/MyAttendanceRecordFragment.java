/*
 * Shows a month calendar of the signed-in employee's attendance and the details for one chosen
 * day. The day callback given to CalendarAdapter does three things: it writes the chosen day into
 * the adapter's calendar, clears the detail panel, and requests that month's records with tag 0.
 * onRequestSuccess copies the returned list into the calendar adapter and keeps the record for the
 * chosen date in attendanceInfo. It then builds the sign-in rows and fills the confirmation,
 * abnormal-hours and remarks sections. The adapter's current calendar is the one date source
 * shared by the month title, the detail header, the request URL and the record lookup.
 */
package com.rentavo.jobtones.fragment.version2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseFragment;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceOutsideInfoActivity;
import com.rentavo.jobtones.adapter.version2.AttendanceInfoListAdapter;
import com.rentavo.jobtones.adapter.version2.CalendarAdapter;
import com.rentavo.jobtones.adapter.version2.CalendarAdapter.OnCalendarItemClick;
import com.rentavo.jobtones.common.type.SignTypeEnum;
import com.rentavo.jobtones.entity.response.AttendanceInfoResp;
import com.rentavo.jobtones.entity.version2.SignInfoEntity;
import com.rentavo.jobtones.entity.version2.TagEntitiy;
import com.rentavo.jobtones.utils.AnimationUtil;
import com.rentavo.jobtones.utils.CalendarUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.simple.ContentListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * rootView, setTitleText, sendRequest and the onClick and onRequestSuccess hooks come from
 * BaseFragment.
 */
public class MyAttendanceRecordFragment extends BaseFragment {

	/**
	 * Runtime class name, used as the prefix of the key passed to sendRequest with each month
	 * request.
	 */
	private final String className = getClass().getName();

	private Button prevMonthButton, nextMonthButton;
	private TextView monthTitleText;
	private GridView calendarGrid;

	/**
	 * Holds the current calendar (the selected year, month and day) and the month's attendance
	 * list; every date read in this fragment comes from its getCurrentCalendar.
	 */
	private CalendarAdapter calendarAdapter;

	/** 日期详情相关 */
	private TextView selectedDateText;
	private ImageView expandArrow;
	private LinearLayout detailLayout;
	/**
	 * Shows the rows built by buildTags; the list view's click handler maps row positions back
	 * onto attendanceInfo's sign records.
	 */
	private AttendanceInfoListAdapter attendanceListAdapter;
	private ContentListView signInfoListView;

	/** 确认信息区域 */
	private TextView confirmStatusText, confirmNameText, confirmTimeText;
	private LinearLayout confirmLayout;

	/** 异常信息区域 */
	private LinearLayout abnormalContainer, overtimeRow, leaveRow,
			absenteeismRow, halfDayRow;
	private TextView normalStatusText;
	private TextView overtimeText, leaveText, absenteeismText, halfDayText;

	/** 备注区域 */
	private TextView remarksText;

	/** 当前日期的考勤信息 */
	private AttendanceInfoResp attendanceInfo;

	@Override
	protected void initViews() {
	}

	@Override
	public void inflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated first because every later step finds its views under rootView;
		// initSignInfoList runs before initCalendar so the list adapter exists before any day is
		// selected.
		rootView = inflater.inflate(R.layout.fragment_my_attendance_record,
				null);
		initTitleBar();
		bindViews();
		initSignInfoList();
		initCalendar();
		bindClickListeners();
	}

	private void initTitleBar() {
		setTitleText("考勤状况");
		// The back button is handled in onClick, which finishes the host activity.
		rootView.findViewById(R.id.my_attendance_record_back_btn)
				.setOnClickListener(this);
	}

	private void bindViews() {
		prevMonthButton = (Button) rootView
				.findViewById(R.id.prev_month_button);
		monthTitleText = (TextView) rootView.findViewById(R.id.month_title);
		nextMonthButton = (Button) rootView
				.findViewById(R.id.next_month_button);
		calendarGrid = (GridView) rootView.findViewById(R.id.calendar_grid);

		selectedDateText = (TextView) rootView
				.findViewById(R.id.adapter_item_my_attendance_date);
		expandArrow = (ImageView) rootView
				.findViewById(R.id.adapter_item_my_attendance_expand_arrow);
		detailLayout = (LinearLayout) rootView
				.findViewById(R.id.adapter_item_my_attendance_detail_layout);
		signInfoListView = (ContentListView) rootView
				.findViewById(R.id.adapter_item_my_attendance_sign_info_list);

		confirmStatusText = (TextView) rootView
				.findViewById(R.id.adapter_item_my_attendance_confirm_status);
		confirmLayout = (LinearLayout) rootView
				.findViewById(R.id.adapter_item_my_attendance_confirm_layout);
		confirmNameText = (TextView) rootView
				.findViewById(R.id.adapter_item_my_attendance_confirm_name);
		confirmTimeText = (TextView) rootView
				.findViewById(R.id.adapter_item_my_attendance_confirm_time);

		normalStatusText = (TextView) rootView
				.findViewById(R.id.adapter_item_my_attendance_normal_status);
		abnormalContainer = (LinearLayout) rootView
				.findViewById(R.id.adapter_item_my_attendance_abnormal_container);
		overtimeRow = (LinearLayout) rootView
				.findViewById(R.id.adapter_item_my_attendance_overtime_row);
		leaveRow = (LinearLayout) rootView
				.findViewById(R.id.adapter_item_my_attendance_leave_row);
		absenteeismRow = (LinearLayout) rootView
				.findViewById(R.id.adapter_item_my_attendance_absenteeism_row);
		halfDayRow = (LinearLayout) rootView
				.findViewById(R.id.adapter_item_my_attendance_half_day_row);
		overtimeText = (TextView) rootView
				.findViewById(R.id.adapter_item_my_attendance_overtime);
		leaveText = (TextView) rootView
				.findViewById(R.id.adapter_item_my_attendance_leave);
		absenteeismText = (TextView) rootView
				.findViewById(R.id.adapter_item_my_attendance_absenteeism);
		halfDayText = (TextView) rootView
				.findViewById(R.id.adapter_item_my_attendance_half_day);

		remarksText = (TextView) rootView
				.findViewById(R.id.adapter_item_my_attendance_remarks);
	}

	private void initSignInfoList() {
		attendanceListAdapter = new AttendanceInfoListAdapter(getActivity());
		signInfoListView.setAdapter(attendanceListAdapter);
		signInfoListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position indexes getSigninInfos directly, because buildTags adds one
				// tag per sign record first, in the same order. Leave and overtime tags are
				// appended after those rows and have no sign record.
				if (position >= attendanceInfo.getSigninInfos().size()) {
					return;
				}
				// Only a record whose type name equals OUTSIGNIN opens the outdoor detail screen,
				// passing the signed-in account's avatar, the employee name from the day's record
				// and the record itself; taps on other rows do nothing.
				SignInfoEntity item = attendanceInfo.getSigninInfos().get(
						position);
				// 跳转到外勤打卡详情页面
				if (SignTypeEnum.OUTSIGNIN.name()
						.equals(item.getType().getName())) {
					GotoUtil.startIntentWithCompanyCheck(
							getActivity(),
							AttendanceOutsideInfoActivity.class,
							new Intent()
									.putExtra(
											"extra_avatar",
											JobTunesApplication.UserRelated.account
													.getAvatar())
									.putExtra("extra_name",
											attendanceInfo.getEmpName())
									.putExtra("extra_sign_info", item));
				}
			}
		});
	}

	private void initCalendar() {
		// The adapter starts on today's date; the callback copies only the tapped item's day into
		// the current calendar, so year and month stay those of the month being shown.
		calendarAdapter = new CalendarAdapter(getActivity(), new Date(),
				new OnCalendarItemClick() {

					@Override
					public void onDaySelected(int position) {
						calendarAdapter.getCurrentCalendar().set(
								Calendar.DAY_OF_MONTH,
								calendarAdapter.getItems().get(
										position).getDay());

						// The previous day's details are cleared before the request, so the panel
						// shows only the new date while loading and stays cleared if no usable
						// data arrives.
						resetDetailViews();
						// 发送请求
						requestMonthAttendance();
					}
				});
		// The title is read from the adapter here and again after every month change in onClick.
		monthTitleText.setText(calendarAdapter.getYearMonthText());
		calendarGrid.setAdapter(calendarAdapter);
		calendarGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid taps go through the adapter's selectDay rather than calling the day
				// callback directly.
				calendarAdapter.selectDay(position);
			}
		});

		// 默认的显示当天的数据
		calendarAdapter.selectDay(calendarAdapter.getSelectedPosition());
	}

	private void bindClickListeners() {
		nextMonthButton.setOnClickListener(this);
		prevMonthButton.setOnClickListener(this);
		expandArrow.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.my_attendance_record_back_btn:
			getActivity().finish();
			break;
		case R.id.prev_month_button:
			// The month changes first, then the adapter's selected position is selected again in
			// the new month, and only then is the title refreshed from the adapter.
			calendarAdapter.previousMonth();
			calendarAdapter.selectDay(calendarAdapter.getSelectedPosition());
			monthTitleText.setText(calendarAdapter.getYearMonthText());
			break;
		case R.id.next_month_button:
			calendarAdapter.nextMonth();
			calendarAdapter.selectDay(calendarAdapter.getSelectedPosition());
			monthTitleText.setText(calendarAdapter.getYearMonthText());
			break;
		case R.id.adapter_item_my_attendance_expand_arrow:
			// Collapsing sets GONE only in onAnimationEnd so the animation stays visible;
			// expanding makes the layout visible first, since a GONE view is not laid out and
			// could not animate open.
			if (detailLayout.getVisibility() == View.VISIBLE) {
				// 折叠
				AnimationUtil.rotateArrowBack(expandArrow);
				AnimationUtil.collapseView(getActivity(), detailLayout,
						new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								detailLayout.setVisibility(View.GONE);
							}
						});
			} else {
				AnimationUtil.rotateArrow(expandArrow);
				// 展开
				detailLayout.setVisibility(View.VISIBLE);
				AnimationUtil.expandView(getActivity(), detailLayout, null);
			}
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void resetDetailViews() {
		// Header is year/month/day from the current calendar, with month and day run through the
		// same CalendarUtil formatters used for the request and the record lookup.
		selectedDateText.setText(calendarAdapter.getCurrentCalendar().get(
				Calendar.YEAR)
				+ "/"
				+ CalendarUtil
						.formatMonth(calendarAdapter.getCurrentCalendar().get(
								Calendar.MONTH))
				+ "/"
				+ CalendarUtil.formatDay(calendarAdapter.getCurrentCalendar().get(
						Calendar.DAY_OF_MONTH)));

		// The adapter is created in initSignInfoList; this check only matters for a call made
		// before that.
		if (attendanceListAdapter != null) {
			attendanceListAdapter.getItems().clear();
			attendanceListAdapter.notifyDataSetChanged();
		}

		AnimationUtil.rotateArrowBack(expandArrow);
		// The panel is left collapsed with the arrow turned back, the state that onRequestSuccess
		// expands from.
		AnimationUtil.resetView(detailLayout);
		detailLayout.setVisibility(View.GONE);

		// Defaults kept until a confirmed record is found; the confirmation block stays hidden
		// meanwhile.
		confirmStatusText.setText("未确认");

		confirmLayout.setVisibility(View.GONE);
		confirmNameText.setText("");
		confirmTimeText.setText("");

		normalStatusText.setText("");
		hideAbnormalRows();

		remarksText.setText("");
	}

	/**
	 * Hides the whole abnormal section and each row and empties their texts, so a value from a
	 * previous day never carries over to a day where that field is zero.
	 */
	private void hideAbnormalRows() {
		abnormalContainer.setVisibility(View.GONE);
		overtimeRow.setVisibility(View.GONE);
		leaveRow.setVisibility(View.GONE);
		absenteeismRow.setVisibility(View.GONE);
		halfDayRow.setVisibility(View.GONE);

		overtimeText.setText("");
		leaveText.setText("");
		absenteeismText.setText("");
		halfDayText.setText("");
	}

	@Override
	protected void onRequestSuccess(int tag, String response) {
		super.onRequestSuccess(tag, response);
		switch (tag) {
		// Tag 0 is the month attendance request sent by requestMonthAttendance.
		case 0:
			// 考勤列表
			List<AttendanceInfoResp> list = JSON.parseArray(response,
					AttendanceInfoResp.class);
			// An empty or null list changes nothing, so the panel keeps the cleared state set by
			// resetDetailViews.
			if (!ToolUtil.isEmpty(list)) {
				// The calendar's data is replaced, not appended to, so it holds only the last
				// month received.
				calendarAdapter.getSigninList().clear();
				calendarAdapter.getSigninList().addAll(list);
				calendarAdapter.notifyDataSetChanged();

				// Null when no record matches the chosen date; buildTags then returns an empty
				// list and the panel still expands, with no confirmation details.
				attendanceInfo = findAttendanceForSelectedDate();

				attendanceListAdapter.getItems().clear();
				attendanceListAdapter.getItems().addAll(
						buildTags(attendanceInfo));
				attendanceListAdapter.notifyDataSetChanged();

				AnimationUtil.rotateArrow(expandArrow);
				detailLayout.setVisibility(View.VISIBLE);
				AnimationUtil.expandView(getActivity(), detailLayout, null);

				// Confirmation, status and remarks are filled only for a record flagged as
				// confirmed.
				if (null != attendanceInfo && attendanceInfo.isConfirmFlg()) {
					confirmStatusText.setText("已确认");
					confirmNameText.setText(attendanceInfo.getConfirmEmpName());
					confirmTimeText.setText(attendanceInfo.getConfirmTime());

					// All fourteen overtime, leave and absence values must be zero for the day to
					// read as normal; otherwise the abnormal section is shown with a row for each
					// group that has a positive value.
					if (attendanceInfo.getHolidayOvertime() == 0
							&& attendanceInfo.getWeekendOvertime() == 0
							&& attendanceInfo.getUsualOvertime() == 0
							&& attendanceInfo.getAnnualLeave() == 0
							&& attendanceInfo.getSickLeave() == 0
							&& attendanceInfo.getPersonalLeave() == 0
							&& attendanceInfo.getHomeLeave() == 0
							&& attendanceInfo.getMaternityLeave() == 0
							&& attendanceInfo.getPaternityLeave() == 0
							&& attendanceInfo.getMaritalLeave() == 0
							&& attendanceInfo.getFuneralLeave() == 0
							&& attendanceInfo.getAbsenteeismTime() == 0
							&& attendanceInfo.getHdHalfdayAbsentee() == 0
							&& attendanceInfo.getOdHalfdayAbsentee() == 0) {
						normalStatusText.setText("正常");
					} else {
						// Each group shares one text view, so when several values in a group are
						// positive the last one checked is shown: 2 holiday and 3 usual overtime
						// hours display 3小时.
						if (attendanceInfo.getHolidayOvertime() > 0) {
							overtimeText.setText(attendanceInfo
									.getHolidayOvertime() + "小时");
							overtimeRow.setVisibility(View.VISIBLE);
						}
						if (attendanceInfo.getWeekendOvertime() > 0) {
							overtimeText.setText(attendanceInfo
									.getWeekendOvertime() + "小时");
							overtimeRow.setVisibility(View.VISIBLE);
						}
						if (attendanceInfo.getUsualOvertime() > 0) {
							overtimeText.setText(attendanceInfo
									.getUsualOvertime() + "小时");
							overtimeRow.setVisibility(View.VISIBLE);
						}
						if (attendanceInfo.getAnnualLeave() > 0) {
							leaveText.setText(attendanceInfo.getAnnualLeave()
									+ "小时");
							leaveRow.setVisibility(View.VISIBLE);
						}
						if (attendanceInfo.getSickLeave() > 0) {
							leaveText.setText(attendanceInfo.getSickLeave()
									+ "小时");
							leaveRow.setVisibility(View.VISIBLE);
						}
						if (attendanceInfo.getPersonalLeave() > 0) {
							leaveText.setText(attendanceInfo.getPersonalLeave()
									+ "小时");
							leaveRow.setVisibility(View.VISIBLE);
						}
						if (attendanceInfo.getHomeLeave() > 0) {
							leaveText.setText(attendanceInfo.getHomeLeave()
									+ "小时");
							leaveRow.setVisibility(View.VISIBLE);
						}
						if (attendanceInfo.getMaternityLeave() > 0) {
							leaveText.setText(attendanceInfo.getMaternityLeave()
									+ "小时");
							leaveRow.setVisibility(View.VISIBLE);
						}
						if (attendanceInfo.getPaternityLeave() > 0) {
							leaveText.setText(attendanceInfo.getPaternityLeave()
									+ "小时");
							leaveRow.setVisibility(View.VISIBLE);
						}
						if (attendanceInfo.getMaritalLeave() > 0) {
							leaveText.setText(attendanceInfo.getMaritalLeave()
									+ "小时");
							leaveRow.setVisibility(View.VISIBLE);
						}
						if (attendanceInfo.getFuneralLeave() > 0) {
							leaveText.setText(attendanceInfo.getFuneralLeave()
									+ "小时");
							leaveRow.setVisibility(View.VISIBLE);
						}
						if (attendanceInfo.getAbsenteeismTime() > 0) {
							absenteeismText.setText(attendanceInfo
									.getAbsenteeismTime() + "小时");
							absenteeismRow.setVisibility(View.VISIBLE);
						}
						// Both half-day flags write halfDayText; when both are positive the later
						// check leaves 一天.
						if (attendanceInfo.getHdHalfdayAbsentee() > 0) {
							halfDayText.setText("半天");
							halfDayRow.setVisibility(View.VISIBLE);
						}
						if (attendanceInfo.getOdHalfdayAbsentee() > 0) {
							halfDayText.setText("一天");
							halfDayRow.setVisibility(View.VISIBLE);
						}
						abnormalContainer.setVisibility(View.VISIBLE);
					}

					remarksText.setText(attendanceInfo.getRemarks());
					confirmLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	private void requestMonthAttendance() {
		// Without a signed-in account that has an employee, no request is sent and the details
		// stay as resetDetailViews left them.
		if (null != JobTunesApplication.UserRelated.account
				&& null != JobTunesApplication.UserRelated.account
						.getEmployee()) {
			// Tag 0 ties the reply to case 0 in onRequestSuccess; the URL carries the employee id
			// and the year, month and day of the current calendar, formatted the same way
			// findAttendanceForSelectedDate compares them.
			sendRequest(
					true,
					className + "/company/monthsattendance/%s?years=%s&months=%s&days=%s",
					0, String
							.format("/company/monthsattendance/%s?years=%s&months=%s&days=%s",
									JobTunesApplication.UserRelated.account
											.getEmployee().getId_(),
									calendarAdapter.getCurrentCalendar().get(
											Calendar.YEAR), CalendarUtil
											.formatMonth(calendarAdapter
													.getCurrentCalendar().get(
															Calendar.MONTH)),
									CalendarUtil.formatDay(calendarAdapter
											.getCurrentCalendar().get(
													Calendar.DAY_OF_MONTH))),
					null, "请稍后...");
		}
	}

	// 从月考勤中获取某一天的考勤信息
	private AttendanceInfoResp findAttendanceForSelectedDate() {
		// Linear scan that returns the first record whose years, months and days strings equal the
		// current calendar's, formatted as in the request; returns null when none matches.
		for (AttendanceInfoResp item : calendarAdapter.getSigninList()) {
			if (String.valueOf(
					calendarAdapter.getCurrentCalendar().get(Calendar.YEAR))
					.trim().equals(item.getYears())
					&& CalendarUtil
							.formatMonth(
									calendarAdapter.getCurrentCalendar().get(
											Calendar.MONTH)).trim()
							.equals(item.getMonths())
					&& CalendarUtil.formatDay(
							calendarAdapter.getCurrentCalendar().get(
									Calendar.DAY_OF_MONTH)).trim()
							.equals(item.getDays())) {
				return item;
			}
		}
		return null;
	}

	private List<TagEntitiy> buildTags(AttendanceInfoResp info) {
		List<TagEntitiy> list = new ArrayList<TagEntitiy>();
		// Nothing is built for a null record or one without sign records, so leave and overtime
		// rows appear only next to at least one sign record.
		if (null != info && !ToolUtil.isEmpty(info.getSigninInfos())) {
			if (info.getSigninInfos().size() > 0
					&& !ToolUtil.isEmpty(info.getSigninInfos())) {
				// Each sign record gives a row of its type label with 打卡 and the time, then the
				// address, then the distance.
				for (int i = 0; i < info.getSigninInfos().size(); i++) {
					SignInfoEntity item = info.getSigninInfos().get(i);
					String punchText = item.getType().getValue() + "打卡："
							+ item.getDatetime();
					String address = "地点：" + item.getAddress();
					// A null distance shows 距离：未知; a distance of 35 gives 距离：35米.
					String distanceText = item.getDistance() == null ? "距离：未知" : "距离："
							+ item.getDistance() + "米";
					TagEntitiy tagEntitiy = new TagEntitiy(punchText, address, distanceText);
					list.add(tagEntitiy);
				}
			}

			// The apply type name adds at most one extra row: LEAVE adds the subtype, period and
			// hours, OVERTIME adds the type, period and hours.
			if (null != info.getApplyType()
					&& "LEAVE".equals(info.getApplyType().getName())) {
				// A missing subtype leaves only the 请假： label.
				String leaveType = info.getApplySubType() != null ? "请假："
						+ info.getApplySubType().getValue() : "请假：";
				String leaveTime = "请假时间：" + info.getStartDate() + "~"
						+ info.getEndDate();
				String leaveHours = "请假时长：" + info.getHours() + "小时";
				TagEntitiy tagEntitiy = new TagEntitiy(leaveType, leaveTime,
						leaveHours);
				list.add(tagEntitiy);
			}
			if (null != info.getApplyType()
					&& "OVERTIME".equals(info.getApplyType().getName())) {
				String overtimeType = info.getApplyType() != null ? "类型："
						+ info.getApplyType().getValue() : "类型：";
				String overtimeTime = "加班时间：" + info.getStartDate() + "~"
						+ info.getEndDate();
				String overtimeHours = "加班时长：" + info.getHours() + "小时";
				TagEntitiy tagEntitiy = new TagEntitiy(overtimeType, overtimeTime,
						overtimeHours);
				list.add(tagEntitiy);
			}
		}

		// The list is never null; it is empty when no rows apply.
		return list;
	}
}
