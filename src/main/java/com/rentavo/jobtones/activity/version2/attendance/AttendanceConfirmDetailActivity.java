/*
 * Lets a user confirm one employee's attendance for a chosen calendar day. The CalendarAdapter
 * holds the selected day; choosing a day resets the form and requests that month's attendance with
 * request code 0. When that data arrives, the day's record is found, turned into rows for the
 * expandable list, and the inputs are locked if the record is already confirmed. The confirm
 * button runs collectConfirmRequest to check the form and copy it into confirmRequest, then posts
 * it with request code 1, and success fetches the month again. The overtimeType, leaveType and
 * absenteeType fields use -1 for "not chosen" and are shared by the type dialogs, the checkbox
 * listeners and the validator.
 */
package com.rentavo.jobtones.activity.version2.attendance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.AttendanceInfoListAdapter;
import com.rentavo.jobtones.adapter.version2.CalendarAdapter;
import com.rentavo.jobtones.common.type.SignTypeEnum;
import com.rentavo.jobtones.entity.EnumEntity;
import com.rentavo.jobtones.entity.request.AttendanceConfirmReq;
import com.rentavo.jobtones.entity.response.AttendanceInfoResp;
import com.rentavo.jobtones.entity.version2.SignInfoEntity;
import com.rentavo.jobtones.entity.version2.TagEntitiy;
import com.rentavo.jobtones.utils.AnimationUtil;
import com.rentavo.jobtones.utils.CalendarUtil;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.pickerview.ArrayWheelAdapter;
import com.rentavo.jobtones.widget.pickerview.likeIOS.IOSWheelView;
import com.rentavo.jobtones.widget.simple.ContentListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 考勤确认详情页面
 */
public class AttendanceConfirmDetailActivity extends BaseActivity {

	private final String tag = "AttendanceConfirmDetailActivity";
	
	/**
	 * Read from the "extra_employee_id" intent extra; while null, requestMonthAttendance sends
	 * nothing and collectConfirmRequest returns false.
	 */
	private String employeeId;
	/**
	 * -1 when nothing is chosen; otherwise 1, 2 or 3 as set by showOvertimeTypeDialog, and the
	 * code decides which overtime setter collectConfirmRequest calls.
	 */
	private int overtimeType;
	/**
	 * -1 when nothing is chosen; otherwise 7 to 14, the wheel index plus 7.
	 */
	private int leaveType;
	/**
	 * -1 when nothing is chosen; otherwise 5 or 6 from showAbsenteeTypeDialog.
	 */
	private int absenteeType;

	/**
	 * Created in initData, cleared by resetAll on each day change, filled by collectConfirmRequest
	 * and serialized to JSON on confirm.
	 */
	private AttendanceConfirmReq confirmRequest;

	/**
	 * The selected day's record from the last month response, or null when no entry matched; list
	 * item clicks index into its sign-in infos.
	 */
	private AttendanceInfoResp attendanceInfo;
	
	/**
	 * Read from the "extra_avatar" intent extra and only passed on to
	 * AttendanceOutsideInfoActivity.
	 */
	private String avatarUrl;

	// View
	private CheckBox absenteeCheckBox;
	private CheckBox exceptionCheckBox;
	private CheckBox leaveCheckBox;
	private CheckBox normalCheckBox;
	private CheckBox overtimeCheckBox;
	private GridView calendarGrid;
	private Button confirmButton;
	private LinearLayout absenteeDetailLayout;
	private LinearLayout attendanceListLayout;
	private LinearLayout exceptionLayout;
	private LinearLayout leaveDetailLayout;
	private LinearLayout overtimeDetailLayout;
	private EditText remarksEdit;
	private TextView absenteeTypeText;
	private TextView dateText;
	private TextView leaveHoursText;
	private TextView leaveTypeText;
	private TextView monthText;
	private TextView overtimeHoursText;
	private TextView overtimeTypeText;
	private ImageView expandArrow;
	private RelativeLayout absenteeTypeLayout;
	private RelativeLayout leaveTypeLayout;
	private RelativeLayout overtimeTypeLayout;
	private ContentListView attendanceListView;
	private Button nextMonthButton;
	private Button prevMonthButton;
	private TextView overtimeMinusButton;
	private TextView overtimePlusButton;
	private TextView leaveMinusButton;
	private TextView leavePlusButton;
	private LinearLayout calendarContainer;
	// Adapter
	private CalendarAdapter calendarAdapter;
	/**
	 * Created in setupAttendanceList, which runs after setupCalendar, so it is still null during
	 * the first day selection.
	 */
	private AttendanceInfoListAdapter attendanceListAdapter;

	/**
	 * Runs when the overtime box is unchecked, so checking it again starts with no type and zero
	 * hours and validation asks for both again; setting "0" also fires the hours watcher, which
	 * disables the minus button.
	 */
	private void resetOvertimeInputs() {
		overtimeType = -1;
		overtimeTypeText.setText("");
		overtimeHoursText.setText("0");
	}

	/**
	 * Same reset for leave, run when the leave box is unchecked.
	 */
	private void resetLeaveInputs() {
		leaveType = -1;
		leaveTypeText.setText("");
		leaveHoursText.setText("0");
	}

	/**
	 * Absentee has no hours field, so only the type is cleared.
	 */
	private void resetAbsenteeInputs() {
		absenteeType = -1;
		absenteeTypeText.setText("");
	}

	/**
	 * List positions map to codes in reverse order: 0 gives 3, 1 gives 2, and 2 gives 1.
	 */
	private void showOvertimeTypeDialog() {
		List<EnumEntity.KeyValue> values = new ArrayList<>();
		values.add(new EnumEntity.KeyValue("usualOvertime", "普通加班"));
		values.add(new EnumEntity.KeyValue("weekendOvertime", "周末加班"));
		values.add(new EnumEntity.KeyValue("holidayOvertime", "假期加班"));
		DialogUtil.showTypeSelectDialog(this, "加班类型选择", values, new DialogUtil.OnTypeItemClick() {
			@Override
			public void onItemClick(int pos) {
				// Example: picking the second item, 周末加班, gives pos 1 and code 2, and
				// collectConfirmRequest then calls setWeekendOvertime.
				switch (pos) {
					case 0:
						/**
						 * 选择普通加班
						 */
						overtimeType = 3;
						overtimeTypeText.setText("普通加班");
						break;
					case 1:
						/**
						 * 选择周末加班
						 */
						overtimeType = 2;
						overtimeTypeText.setText("周末加班");
						break;
					case 2:
						/**
						 * 选择假期加班
						 */
						overtimeType = 1;
						overtimeTypeText.setText("假期加班");
						break;
				}
			}
		});
	}

	/**
	 * Uses a bottom-anchored wheel dialog as wide as the screen instead of DialogUtil's list
	 * dialog.
	 */
	private void showLeaveTypeDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window's content is replaced, so the custom view set
		// later takes the place of the AlertDialog's own content.
		dialog.show();
		View dialogView = View.inflate(this, 2130903173, null);
		final IOSWheelView wheelView = (IOSWheelView) dialogView.findViewById(R.id.wheel_main);
		wheelView.setVisibleItems(7);
		wheelView.setCyclic(false);
		wheelView.setCurrentItem(0);
		// textSize is assigned through the class, so this is a static value shared by every
		// IOSWheelView.
		IOSWheelView.textSize = (int) getResources().getDimension(2131230807);
		// Order matters: index i becomes leave code i + 7. For example, 病假 at index 1 becomes code
		// 8 and goes to setSickLeave.
		String[] data = { "年假", "病假", "事假", "探亲假", "产假", "陪产假", "婚假", "丧假" };
		wheelView.setAdapter(new ArrayWheelAdapter<>(data));
		TextView cancelBtn = (TextView) dialogView.findViewById(R.id.dialog_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView confirmBtn = (TextView) dialogView.findViewById(R.id.dialog_confirm);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 请假类型从 7 开始依次对应滚轮中的选项
				leaveType = wheelView.getCurrentItem() + 7;
				leaveTypeText.setText(wheelView.getCurrentItemText());
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		window.setContentView(dialogView);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(2131296592);
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		// Makes the dialog window as wide as the default display.
		p.width = d.getWidth();
		window.setAttributes(p);
	}

	/**
	 * Gives code 5 or 6; collectConfirmRequest turns that into a flag of 1 on the matching field
	 * instead of a count of hours.
	 */
	private void showAbsenteeTypeDialog() {
		List<EnumEntity.KeyValue> values = new ArrayList<>();
		values.add(new EnumEntity.KeyValue("hdHalfdayAbsentee", "旷工半天"));
		values.add(new EnumEntity.KeyValue("odHalfdayAbsentee", "旷工一天"));
		DialogUtil.showTypeSelectDialog(this, "旷工类型选择", values, new DialogUtil.OnTypeItemClick() {
			@Override
			public void onItemClick(int pos) {
				switch (pos) {
					case 0:
						/**
						 * 选择旷工半天
						 */
						absenteeType = 5;
						absenteeTypeText.setText("旷工半天");
						break;
					case 1:
						/**
						 * 选择旷工一天
						 */
						absenteeType = 6;
						absenteeTypeText.setText("旷工一天");
						break;
				}
			}
		});
	}

	/**
	 * Builds one row for each sign-in record, then at most one leave or overtime row after them. A
	 * null item, or an item with no sign-ins, gives an empty list, so no leave or overtime row is
	 * added either.
	 */
	private List<TagEntitiy> buildAttendanceTags(AttendanceInfoResp item) {
		List<TagEntitiy> ret = new ArrayList<>();
		if (item == null) {
			return ret;
		}
		if (ToolUtil.isEmpty(item.getSigninInfos())) {
			return ret;
		}
		if (item.getSigninInfos().size() > 0 && !ToolUtil.isEmpty(item.getSigninInfos())) {
			for (int i = 0; i < item.getSigninInfos().size(); i++) {
				SignInfoEntity entity = item.getSigninInfos().get(i);
				String title = entity.getType().getValue() + "打卡：" + entity.getDatetime();
				String desc = "地点：" + entity.getAddress();
				// A null distance shows as unknown instead of "null米".
				String tips = entity.getDistance() == null ? "距离：未知" : "距离：" + entity.getDistance() + "米";
				ret.add(new TagEntitiy(title, desc, tips));
			}
		}
		// Apply rows are matched by the apply type's name, and only one of "LEAVE" or "OVERTIME"
		// can match. They come after every sign-in row, which the list click handler relies on.
		if (item.getApplyType() != null && "LEAVE".equals(item.getApplyType().getName())) {
			String title = item.getApplySubType() != null ? "请假：" + item.getApplySubType().getValue() : "请假：";
			String desc = "请假时间：" + item.getStartDate() + "~" + item.getEndDate();
			String tips = "请假时长：" + item.getHours() + "小时";
			ret.add(new TagEntitiy(title, desc, tips));
		}
		if (item.getApplyType() != null && "OVERTIME".equals(item.getApplyType().getName())) {
			String title = item.getApplyType() != null ? "类型：" + item.getApplyType().getValue() : "类型：";
			String desc = "加班时间：" + item.getStartDate() + "~" + item.getEndDate();
			String tips = "加班时长：" + item.getHours() + "小时";
			ret.add(new TagEntitiy(title, desc, tips));
		}
		return ret;
	}

	/**
	 * Checks the form in a fixed order: status, each checked exception detail, non-empty remarks,
	 * sensitive words, then the logged-in account. The first failure shows a toast (the account
	 * check shows none) and returns false. On success, confirmRequest holds the type fields plus
	 * date, employee, confirmer name and remarks.
	 */
	private boolean collectConfirmRequest() {
		if (confirmRequest == null) {
			return false;
		}
		// The listeners keep the two boxes exclusive, so at most one of them is checked here.
		if (!normalCheckBox.isChecked() && !exceptionCheckBox.isChecked()) {
			showToast("请确认考勤状态");
			return false;
		} else {

			// A normal confirmation clears every type field, so values from an earlier exception
			// attempt are not sent.
			if (normalCheckBox.isChecked()) {
				confirmRequest.resetType();
			}

			if (exceptionCheckBox.isChecked()) {
				// Type fields set by an earlier attempt are cleared before the chosen ones are filled.
				confirmRequest.resetType();
				if (!overtimeCheckBox.isChecked() && !leaveCheckBox.isChecked() && !absenteeCheckBox.isChecked()) {
					showToast("请选择异常状态");
					return false;
				} else {
					if (overtimeCheckBox.isChecked()) {
						if (overtimeType == -1) {
							showToast("请选择加班类型");
							return false;
						}
						// The hours text only ever holds "0" or the result of the plus/minus
						// buttons, so it parses as an integer; zero is rejected as no duration.
						int overtimeHours = Integer.parseInt(overtimeHoursText.getText().toString());
						if (overtimeHours == 0) {
							showToast("请选择加班时长");
							return false;
						}
						// Only the field matching the chosen overtime code gets the hours; the
						// other overtime fields stay as resetType left them.
						switch (overtimeType) {
							case 1:
								confirmRequest.setHolidayOvertime(overtimeHours);
								break;
							case 2:
								confirmRequest.setWeekendOvertime(overtimeHours);
								break;
							case 3:
								confirmRequest.setUsualOvertime(overtimeHours);
								break;
						}
					}
					if (leaveCheckBox.isChecked()) {
						if (leaveType == -1) {
							showToast("请选择请假类型");
							return false;
						}
						// For example, code 9 with "4" in the text calls setPersonalLeave(4).
						int leaveHours = Integer.parseInt(leaveHoursText.getText().toString());
						if (leaveHours == 0) {
							showToast("请选择请假时长");
							return false;
						}
						// Codes 7 to 14 follow the wheel's order, from 年假 to 丧假.
						switch (leaveType) {
							case 7:
								confirmRequest.setAnnualLeave(leaveHours);
								break;
							case 8:
								confirmRequest.setSickLeave(leaveHours);
								break;
							case 9:
								confirmRequest.setPersonalLeave(leaveHours);
								break;
							case 10:
								confirmRequest.setHomeLeave(leaveHours);
								break;
							case 11:
								confirmRequest.setMaternityLeave(leaveHours);
								break;
							case 12:
								confirmRequest.setPaternityLeave(leaveHours);
								break;
							case 13:
								confirmRequest.setMaritalLeave(leaveHours);
								break;
							case 14:
								confirmRequest.setFuneralLeave(leaveHours);
								break;
						}
					}
					if (absenteeCheckBox.isChecked()) {
						if (absenteeType == -1) {
							showToast("请选择旷工类别");
							return false;
						}
						// Absentee fields get the flag 1, since this form has no duration for
						// them.
						switch (absenteeType) {
							case 5:
								confirmRequest.setHdHalfdayAbsentee(1);
								break;
							case 6:
								confirmRequest.setOdHalfdayAbsentee(1);
								break;
						}
					}
				}
			}

			// Remarks are required for both normal and exception confirmations.
			if (StringUtil.isEmpty(remarksEdit.getText().toString())) {
				showToast("请填写确认备注");
				return false;
			} else if (JobTunesApplication.getInstance().dbHelper.containsSensitiveWord(remarksEdit.getText().toString())) {
				showToast("备注包含敏感词汇");
				return false;
			}

			// Fails without a toast when there is no logged-in employee or no target employee.
			if (JobTunesApplication.UserRelated.account == null || JobTunesApplication.UserRelated.account.getEmployee() == null || employeeId == null) {
				return false;
			}
			try {
				// The request date is the selected day as yyyyMMdd, so 5 March gives the
				// four-digit year followed by 0305.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
				confirmRequest.setYyyymmdd(simpleDateFormat.format(calendarAdapter.getCurrentCalendar().getTime()));
				confirmRequest.setEmployeeId(employeeId);
				confirmRequest.setConfirmEmpName(JobTunesApplication.UserRelated.account.getEmployee().getEmpName());
				confirmRequest.setRemarks(remarksEdit.getText().toString());
			} catch (Exception e) {
				return false;
			}

			return true;
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return 2130903077;
	}

	@Override
	protected void initData() {
		// One request object is reused for every submit on this screen.
		confirmRequest = new AttendanceConfirmReq();
	}

	private void setupTitle() {
		setTitleText("考勤确认");
		resetBackListener();
	}

	/**
	 * Used for future days and for days already confirmed. With both status boxes cleared and the
	 * button disabled, nothing can be submitted until another day is selected.
	 */
	private void disableConfirmInputs() {
		normalCheckBox.setChecked(false);
		normalCheckBox.setEnabled(false);
		exceptionCheckBox.setChecked(false);
		exceptionCheckBox.setEnabled(false);
		remarksEdit.setText("");
		remarksEdit.setEnabled(false);
		confirmButton.setEnabled(false);
	}

	/**
	 * Must run before every setup method below, since they all use these fields.
	 */
	private void bindViews() {
		calendarContainer = findView(R.id.calendar_container_ll);
		prevMonthButton = (Button) findViewById(R.id.calendar_prev);
		monthText = (TextView) findViewById(R.id.calendar_title);
		nextMonthButton = (Button) findViewById(R.id.calendar_next);
		calendarGrid = (GridView) findViewById(R.id.calendar_grid);
		dateText = (TextView) findViewById(R.id.attendance_info_date);
		expandArrow = findView(R.id.attendance_info_expand);
		attendanceListLayout = findView(R.id.attendance_list_ll);
		attendanceListView = (ContentListView) findViewById(R.id.attendance_info_list);
		normalCheckBox = findView(R.id.attendance_normal_cb);
		exceptionCheckBox = findView(R.id.attendance_exception_cb);
		exceptionLayout = findView(R.id.attendance_exception_ll);
		overtimeCheckBox = findView(R.id.overtime_cb);
		leaveCheckBox = findView(R.id.leave_cb);
		absenteeCheckBox = findView(R.id.absentee_cb);
		overtimeDetailLayout = findView(R.id.overtime_detail_ll);
		leaveDetailLayout = findView(R.id.leave_detail_ll);
		absenteeDetailLayout = findView(R.id.absentee_detail_ll);
		overtimeTypeLayout = findView(R.id.overtime_type_rl);
		leaveTypeLayout = findView(R.id.leave_type_rl);
		absenteeTypeLayout = findView(R.id.absentee_type_rl);
		overtimeTypeText = findView(R.id.overtime_type_tv);
		leaveTypeText = findView(R.id.leave_type_tv);
		absenteeTypeText = findView(R.id.absentee_type_tv);
		overtimeMinusButton = findView(R.id.overtime_hours_minus);
		overtimeHoursText = findView(R.id.overtime_hours_tv);
		overtimePlusButton = findView(R.id.overtime_hours_plus);
		leaveMinusButton = findView(R.id.leave_hours_minus);
		leaveHoursText = findView(R.id.leave_hours_tv);
		leavePlusButton = findView(R.id.leave_hours_plus);
		remarksEdit = (EditText) findViewById(R.id.remarks_et);
		confirmButton = (Button) findViewById(R.id.confirm_bt);
	}

	/**
	 * The adapter starts on today. Selecting a day writes it into the adapter's selected Calendar,
	 * then resets the form for that day and fetches the month's attendance again. The first
	 * selectDay call here triggers that flow once at startup.
	 */
	private void setupCalendar() {
		calendarAdapter = new CalendarAdapter(this, new Date(), new CalendarAdapter.OnCalendarItemClick() {
			@Override
			public void onDaySelected(int pos) {
				// The clicked cell's day is written into the adapter's selected Calendar before
				// the form is reset and the month is fetched, so both read the new day.
				calendarAdapter.getCurrentCalendar().set(Calendar.DAY_OF_MONTH, calendarAdapter.getItems().get(pos).getDay());
				refreshSelectedDay();
				requestMonthAttendance();
			}
		});
		monthText.setText(calendarAdapter.getYearMonthText());
		calendarGrid.setAdapter(calendarAdapter);
		calendarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				calendarAdapter.selectDay(position);
			}
		});
		calendarAdapter.selectDay(calendarAdapter.getSelectedPosition());
	}

	/**
	 * 刷新日期显示
	 */
	private void refreshSelectedDay() {
		// Shows the selected day as year/month/day, using CalendarUtil's month and day formatting.
		dateText.setText(calendarAdapter.getCurrentCalendar().get(Calendar.YEAR) + "/"
						+ CalendarUtil.formatMonth(calendarAdapter.getCurrentCalendar().get(Calendar.MONTH)) + "/"
						+ CalendarUtil.formatDay(calendarAdapter.getCurrentCalendar().get(Calendar.DATE)));
		// This runs from the first selectDay call in setupCalendar, before setupAttendanceList
		// has created the adapter, so the adapter can still be null here.
		if (attendanceListAdapter != null) {
			attendanceListAdapter.getItems().clear();
			attendanceListAdapter.notifyDataSetChanged();
		}
		// The list stays collapsed and empty until a month response opens it again.
		AnimationUtil.rotateToCollapsed(expandArrow);
		AnimationUtil.cancelAnimation(attendanceListLayout);
		attendanceListLayout.setVisibility(View.GONE);

		normalCheckBox.setChecked(false);
		normalCheckBox.setEnabled(true);
		exceptionCheckBox.setChecked(false);
		exceptionCheckBox.setEnabled(true);
		overtimeCheckBox.setChecked(false);
		overtimeCheckBox.setEnabled(true);
		leaveCheckBox.setChecked(false);
		leaveCheckBox.setEnabled(true);
		absenteeCheckBox.setChecked(false);
		absenteeCheckBox.setEnabled(true);

		overtimeTypeText.setText("");
		leaveTypeText.setText("");
		absenteeTypeText.setText("");
		overtimeHoursText.setText("0");
		leaveHoursText.setText("0");
		remarksEdit.setText("");
		remarksEdit.setEnabled(true);
		confirmButton.setEnabled(true);

		overtimeType = -1;
		leaveType = -1;
		absenteeType = -1;

		// Clears every field of the pending request, not only the type fields.
		if (confirmRequest != null) {
			confirmRequest.resetAll();
		}

		// compareTo compares full instants, so a positive result means the selected Calendar lies
		// after the current moment.
		Calendar today = Calendar.getInstance();
		Calendar selectedDay = calendarAdapter.getCurrentCalendar();
		int comparison = selectedDay.compareTo(today);
		if (comparison > 0) {
			// 未来的日期不可确认
			disableConfirmInputs();
		}
	}

	/**
	 * 请求月考勤
	 */
	private void requestMonthAttendance() {
		// The request code 0 sends the reply to the month branch of onRequestSuccess. The path
		// carries the employee, year, month and day of the selected Calendar.
		if (employeeId != null) {
			// 请求月考勤
			sendRequest(true, "AttendanceConfirmDetailActivity/company/monthsattendance/%s?years=%s&months=%s&days=%s", 0,
					String.format("/company/monthsattendance/%s?years=%s&months=%s&days=%s", employeeId, calendarAdapter.getCurrentCalendar().get(Calendar.YEAR),
							CalendarUtil.formatMonth(calendarAdapter.getCurrentCalendar().get(Calendar.MONTH)), CalendarUtil.formatDay(calendarAdapter.getCurrentCalendar().get(Calendar.DATE))), null, "请稍后...");
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClick(View view) {
		switch (view.getId()) {
			// selectDay after the month change fires onDaySelected, which resets the form and
			// fetches the new month; the title is then updated.
			case R.id.calendar_next:
				/**
				 * 选择下个月
				 */
				calendarAdapter.nextMonth();
				calendarAdapter.selectDay(calendarAdapter.getSelectedPosition());
				monthText.setText(calendarAdapter.getYearMonthText());
				break;
			case R.id.calendar_prev:
				/**
				 * 选择上个月
				 */
				calendarAdapter.previousMonth();
				calendarAdapter.selectDay(calendarAdapter.getSelectedPosition());
				monthText.setText(calendarAdapter.getYearMonthText());
				break;
			// Collapsing hides the layout only when the animation ends, so it stays visible while
			// it shrinks. Expanding makes it visible first so the animation can run.
			case R.id.attendance_info_expand:
				/**
				 * 展开或收起列表
				 */
				if (attendanceListLayout.getVisibility() == View.VISIBLE) {
					AnimationUtil.rotateToCollapsed(expandArrow);
					AnimationUtil.collapseView(this, attendanceListLayout, new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							attendanceListLayout.setVisibility(View.GONE);
						}
					});
				} else {
					AnimationUtil.rotateToExpanded(expandArrow);
					attendanceListLayout.setVisibility(View.VISIBLE);
					AnimationUtil.expandView(this, attendanceListLayout, null);
				}
				break;
			case R.id.overtime_type_rl:
				showOvertimeTypeDialog();
				break;
			case R.id.overtime_hours_minus:
				// Steps of one hour; the hours watcher disables minus at 0 and plus at 24, which
				// keeps the value from 0 to 24.
				overtimeHoursText.setText((Integer.parseInt(overtimeHoursText.getText().toString()) - 1) + "");
				break;
			case R.id.overtime_hours_plus:
				overtimeHoursText.setText((Integer.parseInt(overtimeHoursText.getText().toString()) + 1) + "");
				break;
			case R.id.leave_type_rl:
				showLeaveTypeDialog();
				break;
			case R.id.leave_hours_minus:
				leaveHoursText.setText((Integer.parseInt(leaveHoursText.getText().toString()) - 1) + "");
				break;
			case R.id.leave_hours_plus:
				leaveHoursText.setText((Integer.parseInt(leaveHoursText.getText().toString()) + 1) + "");
				break;
			case R.id.absentee_type_rl:
				showAbsenteeTypeDialog();
				break;
			// Posts only when validation passes; the reply uses request code 1.
			case R.id.confirm_bt:
				boolean ok = collectConfirmRequest();
				if (ok) {
					sendRequest(true, "AttendanceConfirmDetailActivity/company/confirmattendance", 1, "/company/confirmattendance",
							confirmRequest.toJsonString(), "请稍等...");
				}
				break;
		}
	}

	/**
	 * The activity is the one click handler, and onClick sorts clicks by view id.
	 */
	private void setupClickListeners() {
		nextMonthButton.setOnClickListener(this);
		prevMonthButton.setOnClickListener(this);
		expandArrow.setOnClickListener(this);
		overtimeTypeLayout.setOnClickListener(this);
		overtimeMinusButton.setOnClickListener(this);
		overtimePlusButton.setOnClickListener(this);
		leaveTypeLayout.setOnClickListener(this);
		leaveMinusButton.setOnClickListener(this);
		leavePlusButton.setOnClickListener(this);
		absenteeTypeLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Normal and exception exclude each other. Unchecking exception also unchecks the three detail
	 * boxes, whose listeners then clear their own inputs.
	 */
	private void setupCheckListeners() {
		normalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					exceptionCheckBox.setChecked(false);
				}
			}
		});
		exceptionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					normalCheckBox.setChecked(false);
					exceptionLayout.setVisibility(View.VISIBLE);
				} else {
					confirmRequest.resetType();
					uncheckExceptionTypes();
					exceptionLayout.setVisibility(View.GONE);
				}
			}
		});
		overtimeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					overtimeDetailLayout.setVisibility(View.VISIBLE);
				} else {
					resetOvertimeInputs();
					overtimeDetailLayout.setVisibility(View.GONE);
				}
			}
		});
		leaveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					leaveDetailLayout.setVisibility(View.VISIBLE);
				} else {
					resetLeaveInputs();
					leaveDetailLayout.setVisibility(View.GONE);
				}
			}
		});
		absenteeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					absenteeDetailLayout.setVisibility(View.VISIBLE);
				} else {
					resetAbsenteeInputs();
					absenteeDetailLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Both watchers fire on every text change, including the "0" reset. For example, pressing plus
	 * at 23 gives 24 and disables plus, and pressing minus at 1 gives 0 and disables minus.
	 */
	private void setupHoursWatchers() {
		overtimeHoursText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int value = Integer.parseInt(s.toString());
				if (value <= 0) {
					overtimeMinusButton.setEnabled(false);
				} else {
					overtimeMinusButton.setEnabled(true);
				}
				if (value >= 24) {
					overtimePlusButton.setEnabled(false);
				} else {
					overtimePlusButton.setEnabled(true);
				}
			}
		});
		leaveHoursText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int value = Integer.parseInt(s.toString());
				if (value <= 0) {
					leaveMinusButton.setEnabled(false);
				} else {
					leaveMinusButton.setEnabled(true);
				}
				if (value >= 24) {
					leavePlusButton.setEnabled(false);
				} else {
					leavePlusButton.setEnabled(true);
				}
			}
		});
	}

	/**
	 * List rows come from buildAttendanceTags, so positions below the sign-in count match sign-in
	 * records one to one.
	 */
	private void setupAttendanceList() {
		attendanceListAdapter = new AttendanceInfoListAdapter(this);
		attendanceListView.setAdapter(attendanceListAdapter);
		attendanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 请假、加班条目排在打卡记录之后，没有对应的打卡信息
				if (position >= attendanceInfo.getSigninInfos().size()) {
					return;
				}
				SignInfoEntity entity = attendanceInfo.getSigninInfos().get(position);
				// Only outside sign-in records open a detail screen, passing the avatar, the
				// employee name and the record.
				if (SignTypeEnum.OUTSIGNIN.name().equals(entity.getType().getName())) {
					GotoUtil.startIntentWithCompanyCheck(AttendanceConfirmDetailActivity.this, AttendanceOutsideInfoActivity.class,
							new Intent().putExtra("extra_avatar", avatarUrl)
									.putExtra("extra_name", attendanceInfo.getEmpName())
									.putExtra("extra_sign_info", entity));
				}
			}
		});
	}

	/**
	 * A touch on the calendar makes its container focusable and gives it focus, taking focus from
	 * other views such as the remarks field. Returning false lets the touch still reach the grid.
	 */
	private void setupCalendarTouch() {
		calendarContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calendarContainer.setFocusable(true);
				calendarContainer.setFocusableInTouchMode(true);
				calendarContainer.requestFocus();
				return false;
			}
		});
	}

	/**
	 * Does a linear search of the adapter's sign-in list, comparing year, month and day as strings
	 * formatted the same way as the request. Returns null when nothing matches.
	 */
	private AttendanceInfoResp findAttendanceForSelectedDay() {
		for (AttendanceInfoResp item : calendarAdapter.getSigninList()) {
			if ((calendarAdapter.getCurrentCalendar().get(Calendar.YEAR) + "").trim().equals(item.getYears())
							&& CalendarUtil.formatMonth(calendarAdapter.getCurrentCalendar().get(Calendar.MONTH)).trim().equals(item.getMonths())
							&& CalendarUtil.formatDay(calendarAdapter.getCurrentCalendar().get(Calendar.DATE)).trim().equals(item.getDays())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Each setChecked(false) fires that box's listener, which resets its inputs and hides its
	 * detail layout.
	 */
	private void uncheckExceptionTypes() {
		absenteeCheckBox.setChecked(false);
		leaveCheckBox.setChecked(false);
		overtimeCheckBox.setChecked(false);
	}

	@Override
	protected void initViews() {
		// Extras are read before setup so the first day selection can already request data. Order
		// matters: bindViews comes first, and setupCalendar triggers that selection before the
		// list adapter exists.
		employeeId = getIntent().getStringExtra("extra_employee_id");
		avatarUrl = getIntent().getStringExtra("extra_avatar");

		setupTitle();
		bindViews();
		setupCalendar();
		setupClickListeners();
		setupCheckListeners();
		setupHoursWatchers();
		setupAttendanceList();
		setupCalendarTouch();
	}

	@Override
	protected void onRequestSuccess(int requestCode, String data) {
		super.onRequestSuccess(requestCode, data);
		switch (requestCode) {
			case 0:
				// A null or empty array leaves the calendar data as it was and the list cleared
				// and collapsed, as refreshSelectedDay left it.
				List<AttendanceInfoResp> months = JSON.parseArray(data, AttendanceInfoResp.class);
				if (!ToolUtil.isEmpty(months)) {
					calendarAdapter.getSigninList().clear();
					calendarAdapter.getSigninList().addAll(months);
					calendarAdapter.notifyDataSetChanged();

					// The list is rebuilt and expanded after every non-empty response, even when
					// no record matched.
					attendanceInfo = findAttendanceForSelectedDay();
					attendanceListAdapter.getItems().clear();
					attendanceListAdapter.getItems().addAll(buildAttendanceTags(attendanceInfo));
					attendanceListAdapter.notifyDataSetChanged();

					AnimationUtil.rotateToExpanded(expandArrow);
					attendanceListLayout.setVisibility(View.VISIBLE);
					AnimationUtil.expandView(this, attendanceListLayout, null);

					// An already confirmed record locks the inputs, as future days do.
					if (attendanceInfo != null) {
						if (attendanceInfo.isConfirmFlg()) {
							// 已经确认也禁止确认
							disableConfirmInputs();
						}
					}
				}
				break;
			case 1:
				// Fetching again updates the calendar and, since the record is now confirmed,
				// locks the form.
				showToast("确认完成");
				requestMonthAttendance();
				break;
		}
	}

}
