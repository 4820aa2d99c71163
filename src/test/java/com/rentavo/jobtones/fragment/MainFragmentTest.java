/*
 * Drives the main screen and its home tab against the in-process server, as a guest, as a company
 * owner, as a plain employee and as a user with no company. Helpers create accounts with usernames
 * and sign in, waiting for the login, and for the employee when one is expected, to load. Others
 * read the home fragment's texts and the function grid's labels, tap grid cells by label, and pull
 * the home scroll view down to refresh. punch records attendance straight through
 * AttendanceModule. Tests cover the guest redirects, the grid per role and company, punch state
 * after refreshes, the location permission, the first-use overlays and the back key.
 */
package com.rentavo.jobtones.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.MessageActivity;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceConfirmActivity;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceInsideActivity;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceOutsideActivity;
import com.rentavo.jobtones.activity.version2.attendance.MyAttendanceRecordAtivity;
import com.rentavo.jobtones.activity.version2.company.CompanySwitchActivity;
import com.rentavo.jobtones.activity.version2.function.ApplyGoodActivity;
import com.rentavo.jobtones.activity.version2.function.AskForLeaveActivity;
import com.rentavo.jobtones.activity.version2.function.ExpenseApplyActivity;
import com.rentavo.jobtones.activity.version2.function.MyPayStubActivity;
import com.rentavo.jobtones.activity.version2.function.WorkExtraActivity;
import com.rentavo.jobtones.activity.version2.login.LoginActivity;
import com.rentavo.jobtones.activity.version2.message.MyApprovalActivity;
import com.rentavo.jobtones.adapter.version2.FunctionAdapter;
import com.rentavo.jobtones.entity.version2.FunctionEntity;
import com.rentavo.server.AccountModule;
import com.rentavo.server.AttendanceModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its home tab against the server. */
public class MainFragmentTest extends AppTest {

	/**
	 * The toast each company-only grid entry shows when the user has no company.
	 */
	private static final String NO_COMPANY = "您还没有公司,请在首页右上角创建或者加入";

	private static JSONObject account(String username) {
		// The mobile is derived from the account table's size, so with an empty table the first
		// account gets 13800001000 and the next 13800001001.
		JSONObject account = AccountModule.createAccount(server.db, "1380000" + (1000 + server.db.table("account").size()), "secret1");
		account.put("username", username);
		return account;
	}

	/** Logs in and waits for the main screen's chain: the user, then (when employed) the employee. */
	private static MainActivity signIn(String username, boolean employed) {
		MainActivity main = login(username, "secret1");
		// Without employment the wait ends as soon as login completes, since no employee will
		// arrive.
		waitUntil(() -> JobTunesApplication.UserRelated.loggedIn && (!employed || JobTunesApplication.UserRelated.account.getEmployee() != null));
		settle();
		return main;
	}

	private static List<String> home(Activity main) {
		return texts(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_home).getView());
	}

	/** Waits until the home tab shows all of the texts (the user, company, employee chain is long). */
	private static void shows(Activity main, String... expected) {
		waitUntil(() -> home(main).containsAll(Arrays.asList(expected)));
	}

	private static List<String> grid(Activity main) {
		List<String> names = new ArrayList<>();
		for (FunctionEntity f : ((FunctionAdapter) ((GridView) main.findViewById(R.id.sign_function_grid)).getAdapter()).getItems()) {
			// Hidden cells are listed as "-" so that list indexes stay equal to adapter positions.
			names.add(f.isShow() ? f.getName() : "-");
		}
		return names;
	}

	private static void tap(Activity main, String label) {
		GridView grid = main.findViewById(R.id.sign_function_grid);
		int p = grid(main).indexOf(label);
		// The label's index serves as both child index and position, which holds while the grid
		// shows from its first cell.
		grid.performItemClick(grid.getChildAt(p), p, p);
		settle();
	}

	/** Taps the grid cell with that label and returns the screen it starts, or null. */
	private static String tapGrid(Activity main, String label) {
		tap(main, label);
		return nextStarted(main);
	}

	/** Drags the home tab's scroll view down and lets go. */
	private static void pullDown(Activity main) {
		View pull = main.findViewById(R.id.scroll_listview);
		long t = SystemClock.uptimeMillis();
		// Presses at y 100 and moves down in ten 80-pixel steps to 900 before releasing, far
		// enough to trigger a refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + i * 80, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 900, 0));
		settle();
	}

	private static void grantLocation() {
		shadowOf(JobTunesApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	private static void punch(JSONObject account, JSONObject company) {
		JSONObject day = AttendanceModule.day(server.db, CompanyModule.employeeOf(server.db, account.getString("id_"), company.getString("id_")), AttendanceModule.today());
		// The first punch of the day makes the home tab show signed in and the second shows signed
		// out; the coordinates match the office address used in the punch test.
		AttendanceModule.punch(day, AccountModule.now(), 116.4, 39.9, "office", 0d, null, null);
	}

	@Test
	public void guestSeesNoCompanyAndIsSentToLogin() {
		MainActivity main = startMain();
		// Clears the start queued by the launch so later checks see only what the taps start.
		shadowOf(main).getNextStartedActivity();
		assertTrue(home(main).containsAll(Arrays.asList("暂无公司,在此创建或加入", "未打卡")));
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		for (int tab = 1; tab <= 2; tab++) {
			// Robolectric's TabHost draws no tab bar to tap: the tab is chosen as a tap would
			tabs.setCurrentTab(tab);
			settle();
			// A guest stays on the first tab and is sent to login for each other tab.
			assertEquals(0, tabs.getCurrentTab());
			assertEquals(LoginActivity.class.getName(), nextStarted(main));
		}
		for (String label : new String[]{"消息", "请假申请"}) {
			assertEquals(LoginActivity.class.getName(), tapGrid(main, label));
		}
		click(main, R.id.main_company_switch_icon);
		assertEquals(LoginActivity.class.getName(), nextStarted(main));
		click(main, R.id.main_punch_button);
		// The punch button toasts instead of sending a guest to login.
		assertEquals("您还没有公司, 无法打卡", lastToast());
		assertNull(nextStarted(main));
	}

	@Test
	public void homeShowsCompanyGridAndTheDaysPunchStateAfterEachPull() {
		JSONObject alice = account("alice");
		JSONObject company = CompanyModule.createCompany(server.db, alice.getString("id_"), "Acme");
		MainActivity main = signIn("alice", true);
		shows(main, "Acme", "未打卡");
		// An owner sees twelve cells, the last one hidden.
		assertEquals(Arrays.asList("消息", "我的考勤", "外勤", "请假申请", "加班申请", "待审批", "工资单", "公积金", "报销申请", "物品申领", "考勤确认", "-"), grid(main));

		punch(alice, company);
		// The name is changed on the server after the tab has loaded, and it only shows after the
		// pull, so the pull reloads the company.
		company.put("name", "Acme Ltd");
		pullDown(main);
		shows(main, "Acme Ltd", "已签到");
		punch(alice, company);
		pullDown(main);
		shows(main, "已签退");
	}

	@Test
	public void gridEntriesOpenTheirScreens() {
		JSONObject alice = account("alice");
		CompanyModule.createCompany(server.db, alice.getString("id_"), "Acme");
		MainActivity main = signIn("alice", true);
		grantLocation();
		Object[][] entries = {{"我的考勤", MyAttendanceRecordAtivity.class}, {"外勤", AttendanceOutsideActivity.class},
				{"请假申请", AskForLeaveActivity.class}, {"加班申请", WorkExtraActivity.class}, {"待审批", MyApprovalActivity.class},
				{"工资单", MyPayStubActivity.class}, {"报销申请", ExpenseApplyActivity.class}, {"物品申领", ApplyGoodActivity.class},
				{"考勤确认", AttendanceConfirmActivity.class}};
		for (Object[] entry : entries) {
			tap(main, (String) entry[0]);
			// The label is the failure message, so a mismatch names the cell.
			assertEquals((String) entry[0], entry[1], follow(main).getClass());
		}
		// The housing-fund entry is not available yet and only toasts; the hidden cell starts
		// nothing.
		assertNull(tapGrid(main, "公积金"));
		assertEquals("暂未开放，敬请期待！", lastToast());
		assertNull(tapGrid(main, "-"));

		click(main, R.id.main_company_switch_icon);
		assertEquals(CompanySwitchActivity.class.getName(), nextStarted(main));

		tap(main, "消息");
		Activity message = follow(main);
		assertTrue(message instanceof MessageActivity);
		// The message screen receives an update broadcast before a tap on its root layout finishes
		// it.
		message.sendBroadcast(new Intent("onAction").putExtra("msg", "msg_update_dynamic"));
		settle();
		click(message, R.id.root_layout);
		assertTrue(message.isFinishing());
	}

	@Test
	public void gridFollowsRolesCompanyAndLocationPermission() {
		JSONObject boss = account("boss");
		JSONObject company = CompanyModule.createCompany(server.db, boss.getString("id_"), "Acme");
		JSONObject bob = account("bob");
		CompanyModule.addEmployee(server.db, bob.getString("id_"), company.getString("id_"), true);
		MainActivity main = signIn("bob", true);
		// A plain employee gets nine cells: no approvals, no attendance confirmation and no hidden
		// cell.
		assertEquals(Arrays.asList("消息", "我的考勤", "外勤", "请假申请", "加班申请", "工资单", "公积金", "报销申请", "物品申领"), grid(main));
		// Without the location permission the field-work entry only toasts.
		assertNull(tapGrid(main, "外勤"));
		assertEquals("请在设置中开启定位权限", lastToast());
	}

	@Test
	public void withoutCompanyTheEntriesAskForOne() {
		account("carol");
		MainActivity main = signIn("carol", false);
		assertTrue(home(main).contains("暂无公司,在此创建或加入"));
		for (String label : new String[]{"我的考勤", "工资单", "报销申请"}) {
			assertNull(tapGrid(main, label));
			assertEquals(NO_COMPANY, lastToast());
		}
		// Messages still open without a company.
		assertEquals(MessageActivity.class.getName(), tapGrid(main, "消息"));
	}

	@Test
	public void punchButtonOpensOfficeSignInOrSaysWhatIsMissing() {
		JSONObject alice = account("alice");
		JSONObject company = CompanyModule.createCompany(server.db, alice.getString("id_"), "Acme");
		MainActivity main = signIn("alice", true);
		click(main, R.id.main_punch_button);
		// A company with no address yet cannot punch.
		assertEquals("您的公司还未设置地理位置, 无法打卡", lastToast());

		JSONObject address = new JSONObject();
		address.put("companyId", company.getString("id_"));
		// A default address with a 300 range and coordinates; the company is refreshed on the
		// server, then the pull reloads it until the employee has a punch address.
		address.put("defaultFlg", true);
		address.put("signinRange", "300");
		address.put("location", JSONObject.parseObject("{\"x\":116.4,\"y\":39.9}"));
		server.db.put("address", address);
		CompanyModule.refresh(server.db, company.getString("id_"));
		pullDown(main);
		waitUntil(() -> JobTunesApplication.UserRelated.account.getEmployee().getPunchAddress() != null);
		click(main, R.id.main_punch_button);
		assertEquals("请在设置中开启定位权限", lastToast());
		assertNull(nextStarted(main));

		grantLocation();
		advance(600);
		click(main, R.id.main_punch_layout);
		assertEquals(AttendanceInsideActivity.class.getName(), nextStarted(main));
	}

	@Test
	public void firstUseOverlaysShowOnceEach() throws Exception {
		account("alice");
		MainActivity main = signIn("alice", false);
		android.view.ViewGroup content = main.findViewById(android.R.id.content);
		// The first-use overlay is added as a second child of the content view.
		waitUntil(() -> content.getChildCount() == 2);
		View overlay = content.getChildAt(1);
		assertTrue(texts(overlay).contains("签到按钮在此，签到第一步~"));
		overlay.performClick();
		settle();
		assertFalse(JobTunesApplication.getFirstEntity().isFirstMainFragmentSign());
		// The first overlay's click clears its flag and swaps in the company-switch overlay, so
		// the child count stays 2.
		assertEquals(2, content.getChildCount());
		overlay = content.getChildAt(1);
		assertTrue(texts(overlay).contains("在此，切换公司\n加入公司或创建公司"));
		overlay.performClick();
		settle();
		assertEquals(1, content.getChildCount());
		assertFalse(JobTunesApplication.getFirstEntity().isFirstMainFragmentSelectCompany());

		// a later start reads the flags back from the cache and shows no overlay
		java.lang.reflect.Field first = JobTunesApplication.UserRelated.class.getDeclaredField("firstEntity");
		first.setAccessible(true);
		first.set(null, null);
		MainActivity again = startMain();
		assertEquals(1, ((android.view.ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void backOnceShowsTheHint() {
		MainActivity main = startMain();
		main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出应用", lastToast());
		// One back press only shows the hint and leaves the activity running.
		assertFalse(main.isFinishing());
	}
}
