/*
 * Tests the admin screens for attendance addresses, the employees assigned to them and work times,
 * all reached from the company page under tab 3. adminIn creates an account and its company and
 * logs in, keeping both in fields that employee, address and addresses read, so each test calls it
 * before them. Screens are driven with clicks and dialogs, the map is tapped with synthetic
 * touches, and screens started for a result are run by forResult, which hands their result back.
 * Each test then checks the stored address, employee and company records and what the logged-in
 * account now holds.
 */
package com.rentavo.jobtones.company;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.company.AttendanceAddrEditActivity;
import com.rentavo.jobtones.activity.version2.company.CompanyAddressSettingActivity;
import com.rentavo.jobtones.widget.pickerview.likeIOS.IOSWheelView;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshListView;
import com.rentavo.server.AccountModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttendanceSettingsTest extends AppTest {

	/**
	 * Set by adminIn; later assertions read these objects again after the app has acted, and see
	 * the changes made to them.
	 */
	private JSONObject company;
	private JSONObject admin;

	/** A company whose admin has logged in; returns the main screen. */
	private MainActivity adminIn(String mobile, String name) {
		admin = AccountModule.createAccount(server.db, mobile, "secret1");
		company = CompanyModule.createCompany(server.db, admin.getString("id_"), name);
		return login(mobile, "secret1");
	}

	private JSONObject employee(String mobile) {
		JSONObject acc = AccountModule.createAccount(server.db, mobile, "secret1");
		// Adds the employee to the company adminIn created, so adminIn must run first.
		return CompanyModule.addEmployee(server.db, acc.getString("id_"), company.getString("id_"), true);
	}

	private JSONObject address(String details, boolean byDefault) {
		// Every seeded address is at 116.4, 39.9 with a 100 m range; only details and the default
		// flag differ.
		JSONObject addr = JSON.parseObject("{\"signinRange\":\"100\",\"location\":{\"x\":116.4,\"y\":39.9}}");
		addr.put("details", details);
		addr.put("defaultFlg", byDefault);
		addr.put("companyId", company.getString("id_"));
		server.db.put("address", addr);
		// Refreshed after storing; assignBoth below checks the effect through alice's
		// punchAddress.
		CompanyModule.refresh(server.db, company.getString("id_"));
		return addr;
	}

	private static Activity myCompanyRow(MainActivity main, int row) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		settle();
		click(main, R.id.user_create);
		Activity my = follow(main);
		click(my, row);
		return follow(my);
	}

	/** The phone's fix, with location granted and GPS on. */
	private static void placeAt(double lng, double lat) {
		shadowOf(JobTunesApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) JobTunesApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
	}

	/** Taps the map (dx, dy) pixels from its centre and returns the point tapped. */
	private static LatLng tapMap(Activity a, int dx, int dy) {
		MapView map = a.findViewById(R.id.baidu_map);
		// Offsets are in pixels from the map centre, e.g. (60, -40) is 60 px right and 40 px up,
		// since screen y grows downward.
		Point p = new Point(map.getWidth() / 2 + dx, map.getHeight() / 2 + dy);
		// Projected before the tap with the map's current projection; this point is later compared
		// with the stored location.
		LatLng point = map.getMap().getProjection().fromScreenLocation(p);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same spot 50 ms apart make a tap rather than a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
		settle();
		return point;
	}

	/** Starts the screen the activity started for a result, and hands its result back. */
	private static Activity forResult(Activity from, java.util.function.Consumer<Activity> use) {
		// Takes the next recorded start-for-result, so call this right after the click that starts
		// it.
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		Activity screen = startFor(next.intent);
		use.accept(screen);
		// The screen's result code and data are passed back together with the original intent, as
		// on finishing it.
		shadowOf(from).receiveResult(next.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		settle();
		return screen;
	}

	@SuppressWarnings("unchecked")
	private static Activity startFor(Intent intent) {
		try {
			// The class to start comes from the intent's component; a class that cannot be found
			// fails the test.
			return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A fresh view of the list's row that shows the text. */
	private static View row(Activity a, int listId, String text) {
		View list = a.findViewById(listId);
		// A pull-to-refresh list wraps the AbsListView whose adapter holds the rows.
		AbsListView lv = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (AbsListView) list;
		ListAdapter adapter = lv.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each view is built with no convertView, so its state comes only from the adapter's
			// data.
			View v = adapter.getView(i, null, lv);
			if (v != null && texts(v).contains(text)) {
				return v;
			}
		}
		// On failure every text in the list is shown.
		throw new AssertionError("no row " + text + " in " + texts(lv));
	}

	private List<JSONObject> addresses() {
		// Tests read index 0 and 1 as the first and second address added.
		return server.db.find("address", "companyId", company.getString("id_"));
	}

	@Test
	public void addAnAddressByPlacingTheMapAndBySearching() {
		// The fix is placed before login, so the setting screen has a position and a city to
		// search in.
		placeAt(116.404, 39.915);
		MainActivity main = adminIn("13950000041", "Map Co");
		Activity list = myCompanyRow(main, R.id.layout_address);
		click(list, R.id.attendance_addr_addButton);
		Activity setting = follow(list);
		assertTrue(setting instanceof CompanyAddressSettingActivity);

		click(setting, R.id.company_address_setting_tolerance);
		// This item of the tolerance dialog picks the 150 m range checked next.
		ShadowDialog.getLatestDialog().findViewById(R.id.action_employee_delete).performClick();
		assertTrue(texts(setting.getWindow().getDecorView()).contains("允许打卡误差范围150M"));
		LatLng tapped = tapMap(setting, 60, -40);
		click(setting, R.id.company_address_setting_submit);
		assertTrue(setting.isFinishing());
		JSONObject added = addresses().get(0);
		// Exact comparisons: the stored x and y are the tapped point's longitude and latitude.
		assertEquals(tapped.longitude, added.getJSONObject("location").getDoubleValue("x"), 0);
		assertEquals(tapped.latitude, added.getJSONObject("location").getDoubleValue("y"), 0);
		assertEquals("150", added.getString("signinRange"));
		// The first address is saved as the default one.
		assertTrue(added.getBooleanValue("defaultFlg"));
		// the list reloads with it, and the admin's punch address is the default one
		row(list, R.id.pull_listview, added.getString("details"));
		assertEquals(added.getString("details"), JobTunesApplication.UserRelated.account.getEmployee().getPunchAddress().getDetails());

		// the second one from a place found by name in the fix's city
		click(list, R.id.attendance_addr_addButton);
		setting = follow(list);
		click(setting, R.id.company_address_search);
		// The search screen runs inside forResult, and its first result's place goes back to the
		// setting screen.
		forResult(setting, search -> {
			type(search, R.id.addr_search_input, "Tower");
			settle();
			ListView results = search.findViewById(R.id.addr_search_result_list);
			results.performItemClick(null, 0, 0);
		});
		settle();
		click(setting, R.id.company_address_setting_submit);
		assertEquals(2, addresses().size());
		JSONObject found = addresses().get(1);
		// The found place is at 116.45, 39.95 with a 50 m range, not the 150 m chosen for the
		// first address.
		assertEquals(116.45, found.getJSONObject("location").getDoubleValue("x"), 1e-9);
		assertEquals(39.95, found.getJSONObject("location").getDoubleValue("y"), 1e-9);
		assertEquals("50", found.getString("signinRange"));
		row(list, R.id.pull_listview, found.getString("details"));
	}

	@Test
	public void aTolerancePickedAfterThePointIsSavedAndSignsInWithinIt() throws Exception {
		placeAt(116.404, 39.915);
		MainActivity main = adminIn("13950000049", "Range Co");
		// As in SignInTest.seedEmployee, the end moves to 23:59 before the employee signs in.
		company.getJSONArray("workTimeSet").getJSONObject(0).put("endTime", "23:59");
		employee("13950000050");
		Activity list = myCompanyRow(main, R.id.layout_address);
		click(list, R.id.attendance_addr_addButton);
		Activity setting = follow(list);
		LatLng tapped = tapMap(setting, 40, 40);
		// The tolerance dialog is opened after the tap and cancelled, so the range stays at the
		// default 100 m.
		click(setting, R.id.company_address_setting_tolerance);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_month_bill_cancel).performClick();
		click(setting, R.id.company_address_setting_submit);
		assertEquals("100", addresses().get(0).getString("signinRange"));

		// about 75 m north of the point
		newInstall();
		// 0.00067 degrees of latitude is about 0.00067 × 111,320 ≈ 74.6 m, inside the 100 m range.
		placeAt(tapped.longitude, tapped.latitude + 0.00067);
		main = login("13950000050", "secret1");
		click(main, R.id.main_punch_button);
		Activity inside = follow(main);
		// One second passes before the button is pressed, as in SignInTest.signLabel.
		advance(1000);
		click(inside, R.id.btn_sign);
		assertEquals("签到成功", lastToast());
	}

	@Test
	public void withoutALocationFixTheAddressIsPlacedByTapping() {
		// Permission is granted but no fix is simulated, so search is refused and the point must
		// come from a tap.
		shadowOf(JobTunesApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity main = adminIn("13950000042", "NoFix Co");
		Activity list = myCompanyRow(main, R.id.layout_address);
		click(list, R.id.attendance_addr_addButton);
		Activity setting = follow(list);
		click(setting, R.id.company_address_search);
		assertEquals("定位失败，暂不能搜索", lastToast());
		// Submitting before any tap is refused with a prompt to tap the map.
		click(setting, R.id.company_address_setting_submit);
		assertEquals("请点击地图,选取考勤位置", lastToast());
		LatLng tapped = tapMap(setting, 0, 0);
		click(setting, R.id.company_address_setting_submit);
		// Without a fix the tapped centre's latitude is stored unchanged.
		assertEquals(tapped.latitude, addresses().get(0).getJSONObject("location").getDoubleValue("y"), 0);
	}

	@Test
	public void editMakeDefaultAndDeleteAddresses() {
		placeAt(116.404, 39.915);
		MainActivity main = adminIn("13950000043", "Edit Co");
		JSONObject first = address("一号楼", true);
		JSONObject second = address("二号楼", false);
		Activity list = myCompanyRow(main, R.id.layout_address);

		row(list, R.id.pull_listview, "二号楼").findViewById(R.id.tvItemAttendanceAddrEdit).performClick();
		AttendanceAddrEditActivity edit = (AttendanceAddrEditActivity) follow(list);
		click(edit, R.id.attendance_addr_edit_location_layout);
		final LatLng[] moved = new LatLng[1];
		// The location is changed on the setting screen that the edit screen starts for a result.
		forResult(edit, setting -> {
			moved[0] = tapMap(setting, -30, 20);
			click(setting, R.id.company_address_setting_submit);
		});
		click(edit, R.id.attendance_addr_edit_confirm);
		assertTrue(edit.isFinishing());
		// The second address object is updated in place; its details are replaced by text starting
		// N39., the tapped latitude.
		assertEquals(moved[0].longitude, second.getJSONObject("location").getDoubleValue("x"), 0);
		assertTrue(second.getString("details").startsWith("N39."));
		row(list, R.id.pull_listview, second.getString("details"));

		// Making 二号楼 default clears the flag on 一号楼 and moves the admin's punch address to it.
		row(list, R.id.pull_listview, second.getString("details")).findViewById(R.id.llMgtAttendanceAddrCkbDefault).performClick();
		settle();
		assertEquals("已设为默认考勤地址", lastToast());
		assertTrue(second.getBooleanValue("defaultFlg") && !first.getBooleanValue("defaultFlg"));
		assertEquals(second.getString("details"), JobTunesApplication.UserRelated.account.getEmployee().getPunchAddress().getDetails());

		row(list, R.id.pull_listview, "一号楼").findViewById(R.id.tvItemAttendanceAddrDelete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定删除此考勤地址吗？"));
		confirm.findViewById(R.id.tv_cancel).performClick(); // labelled "确定"
		settle();
		assertEquals("删除成功", lastToast());
		// Only 二号楼 is left after deleting 一号楼.
		assertEquals(1, addresses().size());
	}

	@Test
	public void assignEmployeesToAnAddressAndRemoveThem() {
		MainActivity main = adminIn("13950000044", "Staff Co");
		JSONObject alice = employee("13950000045");
		JSONObject bob = employee("13950000046");
		address("总部", true);
		JSONObject branch = address("分部", false);
		// Before any assignment, an employee's punch address is the default 总部.
		assertEquals("总部", alice.getJSONObject("punchAddress").getString("details"));
		Activity list = myCompanyRow(main, R.id.layout_address);
		// a row opened for one address shows the next one it is reused for closed
		View head = row(list, R.id.pull_listview, "总部");
		// The control panel opens head's action panel; binding 分部 into head as convertView must
		// then close it again.
		head.findViewById(R.id.llControlPanel).performClick();
		assertEquals(View.VISIBLE, head.findViewById(R.id.llActionPanel).getVisibility());
		AbsListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_listview)).getRefreshableView();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (texts(rows.getAdapter().getView(i, null, rows)).contains("分部")) {
				assertEquals(View.GONE, rows.getAdapter().getView(i, head, rows).findViewById(R.id.llActionPanel).getVisibility());
			}
		}
		row(list, R.id.pull_listview, "分部").findViewById(R.id.tvItemAttendanceAddrEdit).performClick();
		Activity edit = follow(list);

		click(edit, R.id.attendance_addr_edit_add);
		forResult(edit, pick -> {
			View aliceRow = row(pick, R.id.pull_listview, alice.getString("empName"));
			aliceRow.findViewById(R.id.cb_select).performClick();
			// alice's row view, reused for bob, leaves her chosen
			AbsListView lv = ((PullToRefreshListView) pick.findViewById(R.id.pull_listview)).getRefreshableView();
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				if (texts(lv.getAdapter().getView(i, null, lv)).contains(bob.getString("empName"))) {
					// bob's row is bound into aliceRow and checked there; afterwards both must
					// still be chosen.
					lv.getAdapter().getView(i, aliceRow, lv).findViewById(R.id.cb_select).performClick();
				}
			}
			click(pick, R.id.bt_bottom);
		});
		// Assignment stores the address id on the employee and replaces their punchAddress.
		assertEquals(branch.getString("id_"), alice.getString("punchAddressId"));
		assertEquals("分部", alice.getJSONObject("punchAddress").getString("details"));
		assertEquals("分部", bob.getJSONObject("punchAddress").getString("details"));
		assertTrue(texts(edit.getWindow().getDecorView()).contains(bob.getString("empName")));

		// one by its remove icon, the other checked in delete mode and confirmed
		row(edit, R.id.attendance_addr_edit_employee, alice.getString("empName")).findViewById(R.id.iv_emp_remove).performClick();
		settle();
		assertNull(alice.getString("punchAddressId"));
		assertEquals("总部", alice.getJSONObject("punchAddress").getString("details"));
		// The first click enters delete mode, the second asks to delete the checked employees, and
		// the dialog's ok confirms.
		click(edit, R.id.attendance_addr_edit_delete_layout);
		row(edit, R.id.attendance_addr_edit_employee, bob.getString("empName")).findViewById(R.id.cb_emp_delete).performClick();
		click(edit, R.id.attendance_addr_edit_delete_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_attendance_delete_user_ok).performClick();
		settle();
		assertEquals("总部", bob.getJSONObject("punchAddress").getString("details"));
		assertFalse(texts(edit.getWindow().getDecorView()).contains(bob.getString("empName")));
	}

	@Test
	public void setTheWorkTimesAndDays() {
		placeAt(116.4, 39.9);
		MainActivity main = adminIn("13950000047", "Time Co");
		address("总部", true);
		Activity time = myCompanyRow(main, R.id.layout_time);
		// A new company starts at 09:00.
		assertTrue(texts(time.getWindow().getDecorView()).contains("09:00"));

		click(time, R.id.ll_work_time);
		Dialog picker = ShadowDialog.getLatestDialog();
		((IOSWheelView) picker.findViewById(R.id.hour)).setCurrentItem(9);
		((IOSWheelView) picker.findViewById(R.id.min)).setCurrentItem(30);
		picker.findViewById(R.id.dialog_attendacne_confirm).performClick();
		settle();
		assertEquals("设置成功", lastToast());
		click(time, R.id.ll_home_time);
		picker = ShadowDialog.getLatestDialog();
		((IOSWheelView) picker.findViewById(R.id.hour)).setCurrentItem(17);
		((IOSWheelView) picker.findViewById(R.id.min)).setCurrentItem(45);
		picker.findViewById(R.id.dialog_attendacne_confirm).performClick();
		settle();
		JSONObject worktime = company.getJSONArray("workTimeSet").getJSONObject(0);
		assertEquals("09:30", worktime.getString("startTime"));
		assertEquals("17:45", worktime.getString("endTime"));
		assertTrue(texts(time.getWindow().getDecorView()).contains("17:45"));

		click(time, R.id.ll_attendance_time);
		Activity week = follow(time);
		ListView days = week.findViewById(R.id.listView5);
		assertTrue(((android.widget.CheckBox) days.getAdapter().getView(0, null, days).findViewById(R.id.item_check)).isChecked());
		// Row 0 is Monday and starts checked; each change is saved on its own, so each click is
		// followed by settle.
		days.performItemClick(null, 5, 5); // 周六 on
		settle();
		days.performItemClick(null, 0, 0); // 周一 off
		settle();
		assertEquals("设置成功", lastToast());
		JSONObject works = worktime.getJSONObject("works");
		// Friday, left alone, stays on.
		assertTrue(works.getBooleanValue("saturday") && !works.getBooleanValue("monday") && works.getBooleanValue("friday"));

		// the employee record from /employee/switch and the punch screen follow
		assertEquals("09:30", JobTunesApplication.UserRelated.account.getEmployee().getWorktime().getStartTime());
		assertTrue(JobTunesApplication.UserRelated.account.getEmployee().getWorktime().getWorks().isSaturday());
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		settle();
		click(main, R.id.main_punch_button);
		Activity punch = follow(main);
		// On failure the message lists every text on the punch screen.
		assertTrue(texts(punch.getWindow().getDecorView()).toString(),
				texts(punch.getWindow().getDecorView()).contains("考勤时间:09:30-17:45"));
	}

	@Test
	public void theServerRefusesTheWorkTimeOfOneNoLongerAdmin() {
		MainActivity main = adminIn("13950000048", "Plain Co");
		// the admin's rights are taken away on the server after the app has shown the rows
		Activity time = myCompanyRow(main, R.id.layout_time);
		// The admin's stored employee record is edited directly, so the app still shows the
		// admin's rows.
		JSONObject emp = CompanyModule.employeeOf(server.db, admin.getString("id_"), company.getString("id_"));
		emp.put("authorities", JSON.parseArray("[{\"authority\":\"USER\"}]"));
		click(time, R.id.ll_work_time);
		// Confirming the picker without a change still ends in the refusal toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_attendacne_confirm).performClick();
		settle();
		assertEquals("没有权限", lastToast());
		// The refused change leaves the start time at 09:00.
		assertEquals("09:00", company.getJSONArray("workTimeSet").getJSONObject(0).getString("startTime"));
	}
}
