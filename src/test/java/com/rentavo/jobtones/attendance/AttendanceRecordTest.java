package com.rentavo.jobtones.attendance;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import com.rentavo.jobtones.activity.version2.attendance.AttendanceConfirmActivity;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceConfirmDetailActivity;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceOutsideInfoActivity;
import com.rentavo.jobtones.activity.version2.attendance.MyAttendanceRecordAtivity;
import com.rentavo.jobtones.adapter.version2.CalendarAdapter;
import com.rentavo.jobtones.adapter.version2.FunctionAdapter;
import com.rentavo.jobtones.widget.calendar.DayEntity;
import com.rentavo.server.AccountModule;
import com.rentavo.server.ApplyModule;
import com.rentavo.server.AttendanceModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static com.rentavo.jobtones.attendance.SignInTest.LAT;
import static com.rentavo.jobtones.attendance.SignInTest.LNG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The employee's attendance calendar and the admin's confirmation of a day. */
public class AttendanceRecordTest extends AppTest {

	/** Taps the home grid's function with that label. */
	static Activity openFunction(MainActivity main, String label) {
		GridView grid = main.findViewById(R.id.sign_function_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (label.equals(((FunctionAdapter) grid.getAdapter()).getItems().get(i).getName())) {
				grid.performItemClick(null, i, 0);
				settle();
				return follow(main);
			}
		}
		throw new AssertionError("no function " + label);
	}

	/** The calendar cell of that day of the shown month, drawn by the calendar's adapter. */
	static View dayCell(GridView calendar, int day) {
		for (int i = 0; i < calendar.getAdapter().getCount(); i++) {
			DayEntity d = ((CalendarAdapter) calendar.getAdapter()).getItems().get(i);
			if (d.isCurrentMonth() && d.getDay() == day) {
				calendar.setTag(i);
				return calendar.getAdapter().getView(i, null, calendar);
			}
		}
		throw new AssertionError("no day " + day);
	}

	static boolean shown(View cell, int id) {
		return cell.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The first lines of the day's tag rows. */
	static String tags(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTag1)).getText()).append('|');
		}
		return out.toString();
	}

	@Test
	public void myRecordsMarkTheMonthAndShowEachDay() {
		JSONObject emp = SignInTest.seedEmployee("13800000911");
		JSONObject today = AttendanceModule.day(server.db, emp, AttendanceModule.today());
		AttendanceModule.punch(today, AccountModule.now(), LNG, LAT, "东长安街1号", 26d, null, null);
		JSONArray photo = new JSONArray();
		photo.add(ApplyModule.saveAttachment(server, emp.getString("accountId"), new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
		AttendanceModule.punch(today, AccountModule.now(), LNG + 0.05, LAT + 0.05, "客户处", null, "拜访客户", photo);
		AttendanceModule.punch(today, AccountModule.now(), LNG + 0.1, LAT + 0.1, "客户处", null, "回程", null);
		// the 10th of last month: a punch, an approved leave and the admin's confirmation
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 10);
		c.add(Calendar.MONTH, -1);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		JSONObject old = AttendanceModule.day(server.db, emp, date.replace("-", ""));
		AttendanceModule.punch(old, date + " 08:50:00", LNG, LAT, "东长安街1号", 12d, null, null);
		old.putAll(JSON.parseObject("{\"confirmFlg\":true,\"confirmEmpName\":\"王经理\",\"confirmTime\":\"" + date
				+ " 19:00:00\",\"remarks\":\"下午请假\",\"annualLeave\":4}"));
		JSONObject leave = (JSONObject) ApplyModule.file(server.db, emp, "LEAVE", JSON.parseObject("{\"startDate\":\"" + date
				+ " 13:00\",\"endDate\":\"" + date + " 17:00\",\"hours\":\"4\",\"applySubType\":\"YEAR_LEAVE\",\"content\":\"家事\"}"),
				java.util.Collections.singletonList(ApplyModule.approverOf(server.db, emp, null)));
		ApplyModule.decide(server.db, ApplyModule.tasks(server.db, leave).get(0), true, "同意");

		MainActivity main = login("13800000911", "secret1");
		settle();
		Activity records = openFunction(main, "我的考勤");
		assertEquals(MyAttendanceRecordAtivity.class, records.getClass());
		GridView calendar = records.findViewById(R.id.calendar_grid);
		View cell = dayCell(calendar, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		assertTrue(shown(cell, R.id.ivSignInTips));
		assertTrue(shown(cell, R.id.ivSignInUnconfirmedStatus));
		ListView day = records.findViewById(R.id.adapter_item_my_attendance_sign_info_list);
		assertEquals(3, day.getAdapter().getCount());
		assertTrue(tags(day).startsWith("上班打卡：" + AttendanceModule.today().substring(0, 4)));
		assertEquals("未确认", text(records, R.id.adapter_item_my_attendance_confirm_status));

		// an outside punch opens its record
		day.performItemClick(null, 1, 1);
		Activity info = follow(records);
		assertEquals(AttendanceOutsideInfoActivity.class, info.getClass());
		assertEquals("描述：拜访客户", text(info, R.id.tv_description));
		assertEquals(1, ((android.view.ViewGroup) info.findViewById(R.id.flAttachment)).getChildCount());
		assertEquals("N39.95 E116.44", text(info, R.id.tv_address_name));
		// one without photos still shows its place
		day.performItemClick(null, 2, 2);
		info = follow(records);
		assertEquals(0, ((android.view.ViewGroup) info.findViewById(R.id.flAttachment)).getChildCount());
		assertEquals("N40.00 E116.49", text(info, R.id.tv_address_name));

		click(records, R.id.prev_month_button);
		assertEquals(new SimpleDateFormat("yyyy.MM").format(c.getTime()), text(records, R.id.month_title));
		cell = dayCell(calendar, 10);
		assertTrue(shown(cell, R.id.ivSignInConfirmedStatus));
		calendar.performItemClick(null, (Integer) calendar.getTag(), 0);
		settle();
		assertEquals("上班打卡：" + date + " 08:50:00|请假：年假|", tags(day));
		assertEquals("已确认", text(records, R.id.adapter_item_my_attendance_confirm_status));
		assertEquals("王经理", text(records, R.id.adapter_item_my_attendance_confirm_name));
		assertEquals("4小时", text(records, R.id.adapter_item_my_attendance_leave));
		assertEquals("下午请假", text(records, R.id.adapter_item_my_attendance_remarks));
		// the leave row has no punch behind it
		day.performItemClick(null, 1, 1);
		assertNull(nextStarted(records));

		click(records, R.id.next_month_button);
		assertEquals(new SimpleDateFormat("yyyy.MM").format(Calendar.getInstance().getTime()), text(records, R.id.month_title));
	}

	@Test
	public void adminConfirmsADayWhichTheEmployeeThenSees() throws Exception {
		JSONObject late = SignInTest.seedEmployee("13800000912");
		String date = AccountModule.now().substring(0, 10);
		AttendanceModule.punch(AttendanceModule.day(server.db, late, AttendanceModule.today()), date + " 09:30:00",
				LNG, LAT, "东长安街1号", 20d, null, null);
		JSONObject boss = CompanyModule.employeeOf(server.db, server.db.first("account", "mobile", "13900000912").getString("id_"),
				late.getString("companyId"));
		AttendanceModule.punch(AttendanceModule.day(server.db, boss, AttendanceModule.today()), date + " 08:50:00",
				LNG, LAT, "东长安街1号", 20d, null, null);
		JSONObject absent = AccountModule.createAccount(server.db, "13800000913", "secret1");
		CompanyModule.addEmployee(server.db, absent.getString("id_"), late.getString("companyId"), true);

		MainActivity main = login("13900000912", "secret1");
		settle();
		Activity confirm = openFunction(main, "考勤确认");
		assertEquals(AttendanceConfirmActivity.class, confirm.getClass());
		assertEquals("1", text(confirm, R.id.neds_status_count_1));
		assertEquals("1", text(confirm, R.id.neds_status_count_2));
		assertEquals("1", text(confirm, R.id.neds_status_count_3));
		ListView list = confirm.findViewById(R.id.neds_listview);
		assertEquals(3, list.getAdapter().getCount());
		EditText search = confirm.findViewById(R.id.neds_search_edit);
		search.setText("0913");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(1, list.getAdapter().getCount());
		search.setText("");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(3, list.getAdapter().getCount());
		click(confirm, R.id.neds_status_count_4);
		click(confirm, R.id.neds_filter_tab_2);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Activity detail = follow(confirm);
		assertEquals(AttendanceConfirmDetailActivity.class, detail.getClass());

		((CheckBox) detail.findViewById(R.id.attendance_exception_cb)).setChecked(true);
		((CheckBox) detail.findViewById(R.id.overtime_cb)).setChecked(true);
		click(detail, R.id.overtime_type_rl);
		pickType(0);
		click(detail, R.id.overtime_hours_plus);
		click(detail, R.id.overtime_hours_plus);
		((CheckBox) detail.findViewById(R.id.leave_cb)).setChecked(true);
		click(detail, R.id.leave_type_rl);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		for (int i = 0; i < 3; i++) {
			click(detail, R.id.leave_hours_plus);
		}
		((CheckBox) detail.findViewById(R.id.absentee_cb)).setChecked(true);
		click(detail, R.id.absentee_type_rl);
		pickType(0);
		// remarks are required
		click(detail, R.id.confirm_bt);
		assertEquals("请填写确认备注", lastToast());
		JSONObject day = server.db.get("attendance", late.getString("id_") + "_" + AttendanceModule.today());
		assertFalse(day.getBooleanValue("confirmFlg"));

		type(detail, R.id.remarks_et, "外出办事");
		click(detail, R.id.confirm_bt);
		assertEquals("确认完成", lastToast());
		assertTrue(day.getBooleanValue("confirmFlg"));
		assertEquals(2, day.getIntValue("usualOvertime"));
		assertEquals(3, day.getIntValue("annualLeave"));
		assertEquals(1, day.getIntValue("hdHalfdayAbsentee"));
		assertFalse(detail.findViewById(R.id.confirm_bt).isEnabled());

		startServerAndResetApp();
		main = login("13800000912", "secret1");
		settle();
		Activity records = openFunction(main, "我的考勤");
		assertEquals("已确认", text(records, R.id.adapter_item_my_attendance_confirm_status));
		assertEquals("13900000912", text(records, R.id.adapter_item_my_attendance_confirm_name));
		assertEquals("2小时", text(records, R.id.adapter_item_my_attendance_overtime));
		assertEquals("3小时", text(records, R.id.adapter_item_my_attendance_leave));
		assertEquals("半天", text(records, R.id.adapter_item_my_attendance_half_day));
		assertEquals("外出办事", text(records, R.id.adapter_item_my_attendance_remarks));
	}

	/** Picks a row of the type dialog that is showing. */
	private static void pickType(int position) {
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		types.performItemClick(null, position, 0);
		settle();
	}
}
