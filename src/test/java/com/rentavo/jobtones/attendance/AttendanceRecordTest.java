/*
 * Tests the attendance calendar an employee sees and the confirmation screens an admin uses, with
 * the records seeded straight into the test server through the attendance, apply and company
 * modules. openFunction reaches a screen from the home grid, day selects a date in the calendar
 * and returns its cell, and rows joins the selected day's list lines so they can be compared as
 * one string. The confirmation test writes a day from the admin's side, then calls newInstall and
 * logs the employee in to see the same day in the calendar. SignInTest supplies the seeded
 * employee, the coordinates and the text helper.
 */
package com.rentavo.jobtones.attendance;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.adapter.version2.CalendarAdapter;
import com.rentavo.jobtones.adapter.version2.FunctionAdapter;
import com.rentavo.server.AccountModule;
import com.rentavo.server.ApplyModule;
import com.rentavo.server.AttendanceModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static com.rentavo.jobtones.attendance.SignInTest.LAT;
import static com.rentavo.jobtones.attendance.SignInTest.LNG;
import static com.rentavo.jobtones.attendance.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The employee's attendance calendar and the admin's confirmation of a day. */
public class AttendanceRecordTest extends AppTest {

	/** Taps the home grid's function with that label and returns the screen it opens. */
	static Activity openFunction(MainActivity main, String label) {
		// Settles first so that work started by the login is done before the grid's items are
		// read.
		settle();
		GridView grid = main.findViewById(R.id.sign_function_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Every cell whose label matches is clicked, and settle runs after each click.
			if (label.equals(((FunctionAdapter) grid.getAdapter()).getItems().get(i).getName())) {
				grid.performItemClick(null, i, 0);
				settle();
			}
		}
		return follow(main);
	}

	/** Selects that day of the shown month and returns its cell as the calendar draws it. */
	static View day(Activity records, int day) {
		GridView grid = records.findViewById(R.id.calendar_grid);
		int i = 0;
		// The leading cells belong to the previous month, so i ends at the position of the 1st;
		// with three such cells, day 10 is at position 3 + 10 - 1 = 12.
		while (!((CalendarAdapter) grid.getAdapter()).getItems().get(i).isCurrentMonth()) {
			i++;
		}
		grid.performItemClick(null, i + day - 1, 0);
		settle();
		// A fresh view is built for that position, so the cell returned shows the state after the
		// click.
		return grid.getAdapter().getView(i + day - 1, null, grid);
	}

	static boolean shown(View cell, int id) {
		return cell.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The first lines of the selected day's rows. */
	static String rows(ListView list) {
		// Each row adds its tvTag1 text and a bar, so an empty list gives an empty string and
		// three rows give three bars.
		String out = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTag1)).getText() + "|";
		}
		return out;
	}

	@Test
	public void myRecordsMarkTheMonthAndShowEachDay() {
		// Today gets one ordinary punch and then two outside punches, the first of them with one
		// stored photo.
		JSONObject emp = SignInTest.seedEmployee("13800000911");
		JSONObject today = AttendanceModule.day(server.db, emp, AttendanceModule.today());
		String now = AccountModule.now();
		AttendanceModule.punch(today, now, LNG, LAT, "东长安街1号", 26d, null, null);
		JSONArray photo = new JSONArray();
		photo.add(ApplyModule.saveAttachment(server, emp.getString("accountId"), new byte[]{1, 2, 3}));
		AttendanceModule.punch(today, now, LNG + 0.05, LAT + 0.05, "客户处", null, "拜访客户", photo);
		AttendanceModule.punch(today, now, LNG + 0.1, LAT + 0.1, "客户处", null, "回程", null);
		// the 10th of last month: a punch, an approved leave and a confirmation
		Calendar c = Calendar.getInstance();
		// The 10th is set before stepping back a month, so the date exists in every month, which a
		// 31st would not.
		c.set(Calendar.DAY_OF_MONTH, 10);
		c.add(Calendar.MONTH, -1);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// The day record is keyed by the date with its dashes removed.
		JSONObject old = AttendanceModule.day(server.db, emp, date.replace("-", ""));
		AttendanceModule.punch(old, date + " 08:50:00", LNG, LAT, "东长安街1号", 12d, null, null);
		// The confirmation fields are put straight on the stored day record.
		old.putAll(JSON.parseObject("{confirmFlg:true,confirmEmpName:'王经理',remarks:'下午请假',annualLeave:4}"));
		// A year leave for that afternoon is filed with the approver the apply module picks, and
		// is then approved so the calendar lists it.
		JSONObject leave = (JSONObject) ApplyModule.file(server.db, emp, "LEAVE", JSON.parseObject("{startDate:'" + date
				+ " 13:00',endDate:'" + date + " 17:00',hours:'4',applySubType:'YEAR_LEAVE',content:'家事'}"),
				Collections.singletonList(ApplyModule.approverOf(server.db, emp, null)));
		ApplyModule.decide(server.db, ApplyModule.tasks(server.db, leave).get(0), true, "同意");

		Activity records = openFunction(login("13800000911", "secret1"), "我的考勤");
		View cell = day(records, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		// Today's cell shows both the punch tip and the unconfirmed mark.
		assertTrue(shown(cell, R.id.ivSignInTips) && shown(cell, R.id.ivSignInUnconfirmedStatus));
		ListView rows = records.findViewById(R.id.adapter_item_my_attendance_sign_info_list);
		// The rows follow the punch order, each showing its label and its time.
		assertEquals("上班打卡：" + now + "|外勤打卡：" + now + "|外勤打卡：" + now + "|", rows(rows));
		assertEquals("未确认", text(records, R.id.adapter_item_my_attendance_confirm_status));
		// an outside punch opens its record, with or without photos
		rows.performItemClick(null, 1, 1);
		Activity info = follow(records);
		assertEquals("描述：拜访客户", text(info, R.id.tv_description));
		assertEquals(1, ((ViewGroup) info.findViewById(R.id.flAttachment)).getChildCount());
		// The record's address line shows the punch's coordinates in N and E form, not the place
		// name.
		assertEquals("N39.95 E116.44", text(info, R.id.tv_address_name));
		// The second outside punch has no photos and still opens its record.
		rows.performItemClick(null, 2, 2);
		assertEquals("N40.00 E116.49", text(follow(records), R.id.tv_address_name));

		click(records, R.id.prev_month_button);
		// Stepping back shows last month, titled in yyyy.MM form.
		assertEquals(new SimpleDateFormat("yyyy.MM").format(c.getTime()), text(records, R.id.month_title));
		assertTrue(shown(day(records, 10), R.id.ivSignInConfirmedStatus));
		// The old day lists its punch and the approved year leave.
		assertEquals("上班打卡：" + date + " 08:50:00|请假：年假|", rows(rows));
		assertEquals("已确认", text(records, R.id.adapter_item_my_attendance_confirm_status));
		assertEquals("王经理", text(records, R.id.adapter_item_my_attendance_confirm_name));
		assertEquals("4小时", text(records, R.id.adapter_item_my_attendance_leave));
		assertEquals("下午请假", text(records, R.id.adapter_item_my_attendance_remarks));
		// Tapping the leave row opens no screen.
		rows.performItemClick(null, 1, 1);
		assertNull(nextStarted(records));
		click(records, R.id.next_month_button);
		assertEquals(new SimpleDateFormat("yyyy.MM").format(new java.util.Date()), text(records, R.id.month_title));
	}

	@Test
	public void whoNeverPunchedIsCountedAndFilteredAsNoPunch() {
		JSONObject absent = SignInTest.seedEmployee("13800000915");
		JSONObject boss = CompanyModule.employees(server.db, absent.getString("companyId"), true).get(0);
		// Only the boss punches today; the seeded employee never does.
		AttendanceModule.punch(AttendanceModule.day(server.db, boss, AttendanceModule.today()),
				AccountModule.now().substring(0, 10) + " 08:50:00", LNG, LAT, "东长安街1号", 20d, null, null);

		Activity confirm = openFunction(login("13900000915", "secret1"), "考勤确认");
		// The counter's parent holds its number and its label, so the texts read as one person
		// with no attendance.
		assertEquals(Arrays.asList("1", "未考勤"), texts((View) confirm.findViewById(R.id.neds_status_count_3).getParent()));
		// count_4 opens the filter, where the row with the no-attendance label is chosen.
		click(confirm, R.id.neds_status_count_4);
		labelled(confirm.findViewById(R.id.neds_filter), "未考勤").performClick();
		ListView list = confirm.findViewById(R.id.neds_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(list.getAdapter().getView(0, null, list)).containsAll(
				Arrays.asList(absent.getString("empName"), "未考勤")));
	}

	@Test
	public void adminConfirmsADayWhichTheEmployeeThenSees() throws Exception {
		JSONObject late = SignInTest.seedEmployee("13800000912");
		String date = AccountModule.now().substring(0, 10);
		JSONObject day = AttendanceModule.day(server.db, late, AttendanceModule.today());
		// Three people are set up: the employee punches at 09:30, the boss at 08:50, and a third
		// account joins the company without punching.
		AttendanceModule.punch(day, date + " 09:30:00", LNG, LAT, "东长安街1号", 20d, null, null);
		JSONObject boss = CompanyModule.employees(server.db, late.getString("companyId"), true).get(0);
		AttendanceModule.punch(AttendanceModule.day(server.db, boss, AttendanceModule.today()), date + " 08:50:00",
				LNG, LAT, "东长安街1号", 20d, null, null);
		JSONObject absent = AccountModule.createAccount(server.db, "13800000913", "secret1");
		CompanyModule.addEmployee(server.db, absent.getString("id_"), late.getString("companyId"), true);

		Activity confirm = openFunction(login("13900000912", "secret1"), "考勤确认");
		// Each of the first three counters holds one person.
		for (int id : new int[]{R.id.neds_status_count_1, R.id.neds_status_count_2, R.id.neds_status_count_3}) {
			assertEquals("1", text(confirm, id));
		}
		ListView list = confirm.findViewById(R.id.neds_listview);
		EditText search = confirm.findViewById(R.id.neds_search_edit);
		// Searching 0913 leaves only the account whose mobile ends in those digits, and an empty
		// search brings back all three.
		search.setText("0913");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(1, list.getAdapter().getCount());
		search.setText("");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(3, list.getAdapter().getCount());
		click(confirm, R.id.neds_status_count_4);
		// The second filter tab leaves one row, which opens that day's detail.
		click(confirm, R.id.neds_filter_tab_2);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Activity detail = follow(confirm);

		// All four sections are checked directly, without clicks, before their types and hours are
		// set.
		check(detail, R.id.attendance_exception_cb, R.id.overtime_cb, R.id.leave_cb, R.id.absentee_cb);
		click(detail, R.id.overtime_type_rl);
		// Overtime type 1 is picked here and changed to 0 later; the stored values show that type
		// 0 counts as usualOvertime.
		pickType(1);
		click(detail, R.id.leave_type_rl);
		// The leave dialog is confirmed with its default choice, which is stored as annualLeave.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		click(detail, R.id.absentee_type_rl);
		pickType(0);
		for (int i = 0; i < 2; i++) {
			// Two taps on each plus button give 2 hours of overtime and 2 hours of leave.
			click(detail, R.id.overtime_hours_plus);
			click(detail, R.id.leave_hours_plus);
		}
		click(detail, R.id.confirm_bt);
		// Without remarks the confirmation is refused and the day stays unconfirmed.
		assertEquals("请填写确认备注", lastToast());
		assertFalse(day.getBooleanValue("confirmFlg"));
		// the overtime is ordinary after all
		click(detail, R.id.overtime_type_rl);
		pickType(0);
		type(detail, R.id.remarks_et, "外出办事");
		click(detail, R.id.confirm_bt);
		assertEquals("确认完成", lastToast());
		// The stored day has 0 weekend overtime, 2 usual overtime, 2 annual leave and 1 half-day
		// absence, the last shown as half a day.
		assertEquals("{0,2,2,1}", "{" + day.get("weekendOvertime") + "," + day.get("usualOvertime") + "," + day.get("annualLeave") + "," + day.get("hdHalfdayAbsentee") + "}");
		// Once confirmed, the day cannot be confirmed again from this screen.
		assertFalse(detail.findViewById(R.id.confirm_bt).isEnabled());

		// After newInstall the employee logs in and sees the confirmation, with the confirmer
		// named by the admin's mobile.
		newInstall();
		Activity records = openFunction(login("13800000912", "secret1"), "我的考勤");
		assertEquals("已确认", text(records, R.id.adapter_item_my_attendance_confirm_status));
		assertEquals("13900000912", text(records, R.id.adapter_item_my_attendance_confirm_name));
		assertEquals("2小时", text(records, R.id.adapter_item_my_attendance_overtime));
		assertEquals("2小时", text(records, R.id.adapter_item_my_attendance_leave));
		assertEquals("半天", text(records, R.id.adapter_item_my_attendance_half_day));
		assertEquals("外出办事", text(records, R.id.adapter_item_my_attendance_remarks));
	}

	private static void check(Activity a, int... ids) {
		// setChecked changes each box's state without going through a click.
		for (int id : ids) {
			((CheckBox) a.findViewById(id)).setChecked(true);
		}
	}

	/** Picks a row of the type dialog that is showing. */
	private static void pickType(int position) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, position, 0);
		// settle lets the dialog's choice reach the form before the next step.
		settle();
	}
}
