/*
 * Drives the contacts tab of the main screen against the in-process server, in the role of a plain
 * employee, of an HR user who owns the company, and of a user with no company. Each test first
 * seeds server.db through AccountModule and CompanyModule, then logs in and switches to the tab
 * with openTab, then compares the list's visible texts after expanding groups. Rows are tapped by
 * their shown text, and the contact dialog they open is read through the latest Robolectric
 * dialog. Pushes and direct database edits made after the tab is open check when it reloads.
 */
package com.rentavo.jobtones.contacts;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.broadcast.JpushReceiver;
import com.rentavo.server.AccountModule;
import com.rentavo.server.CompanyModule;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab: the company's people, HR's applicants, the way to the phone's contacts. */
public class ContactsTabTest extends AppTest {

	/**
	 * Shared by all tests in the class: each person() call takes the next value, so every account
	 * gets its own mobile.
	 */
	private static int next = 100;

	/** An account with a Chinese name (and a username, so no bind dialog comes up). */
	private static JSONObject person(String cname) {
		// The number is padded to eight digits, so 100 gives 13600000100 and the next call gives
		// 13600000101.
		String mobile = "136" + String.format("%08d", next++);
		JSONObject a = AccountModule.createAccount(server.db, mobile, "secret1");
		a.put("cname", cname);
		a.put("username", "u" + mobile);
		return a;
	}

	private static JSONObject staff(JSONObject company, String cname, String phone) {
		// The last argument is true for active staff and false for a pending applicant, as the HR
		// test shows.
		JSONObject emp = CompanyModule.addEmployee(server.db, person(cname).getString("id_"), company.getString("id_"), true);
		// The SMS and dial intents in the first test carry this number, so the value put here is
		// what the contact dialog shows.
		emp.put("officePhone", phone);
		return emp;
	}

	private static MainActivity openTab(JSONObject account) {
		MainActivity main = login(account.getString("mobile"), "secret1");
		settle();
		// Index 2 is the contacts tab.
		main.tabHost.setCurrentTab(2);
		settle();
		return main;
	}

	private static ExpandableListView list(MainActivity main) {
		return (ExpandableListView) main.findViewById(R.id.employee_list);
	}

	/** Taps the group or child row that shows the text. */
	private static void tap(ExpandableListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				// getChildAt counts only the rows on screen, so the adapter position is the first
				// visible position plus the child index; with the list at the top, child 3 is
				// position 3.
				int pos = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				settle();
				return;
			}
		}
		// The message lists the texts that are on screen so a failing lookup shows what was there.
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	private static View dialogView(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails when the tap opened no dialog or the latest one was already closed.
		assertTrue(dialog.isShowing());
		return dialog.findViewById(id);
	}

	private static void search(MainActivity main, String query) {
		EditText edit = (EditText) main.findViewById(R.id.edit_search);
		edit.setText(query);
		// Setting the text is not relied on to filter the list: the search editor action submits
		// the query.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
	}

	@Test
	public void employeeSeesColleaguesSearchesThemAndTextsOrCallsOne() {
		JSONObject boss = person("赵敏");
		JSONObject company = CompanyModule.createCompany(server.db, boss.getString("id_"), "星辰科技");
		staff(company, "张三", "01088886666");
		staff(company, "张小凡", "01088887777");
		JSONObject me = person("李四");
		CompanyModule.addEmployee(server.db, me.getString("id_"), company.getString("id_"), true);

		MainActivity main = openTab(me);
		ExpandableListView list = list(main);
		// a plain employee gets the phone-contacts entry and the colleagues, no applicants
		assertEquals(Arrays.asList("手机通讯录", "公司联系人"), texts(list));
		tap(list, "公司联系人");
		// Expanding the colleagues group lists every staff member of the company, the owner and
		// the current user included.
		assertEquals(Arrays.asList("手机通讯录", "公司联系人", "赵敏", "张三", "张小凡", "李四"), texts(list));

		search(main, "张");
		// The query matches part of a name, so both names containing it remain.
		assertEquals(Arrays.asList("手机通讯录", "公司联系人", "张三", "张小凡"), texts(list));
		// an empty search shows everyone again
		search(main, "");
		// Six texts: the two group headers plus the four colleagues.
		assertEquals(6, texts(list).size());

		tap(list, "张三");
		// Without the SMS permission the tap only toasts and starts nothing.
		dialogView(R.id.layout_dialog_sms).performClick();
		assertEquals("请在设置中开启发送短信权限", lastToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// Permissions are granted while the same dialog stays open, so the next taps on it go
		// through.
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
		assertEquals("张三", ((TextView) dialogView(R.id.txt_name)).getText().toString());
		assertEquals("星辰科技", ((TextView) dialogView(R.id.txt_company_name)).getText().toString());
		// A plain employee gets no button to remove someone from the company.
		assertEquals(View.GONE, dialogView(R.id.layout_dialog_leave).getVisibility());
		dialogView(R.id.layout_dialog_sms).performClick();
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:01088886666", sms.getDataString());
		dialogView(R.id.layout_dialog_call).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:01088886666", call.getDataString());
	}

	@Test
	public void hrAcceptsAndRejectsApplicantsAndRemovesAnEmployee() {
		JSONObject boss = person("赵敏");
		JSONObject company = CompanyModule.createCompany(server.db, boss.getString("id_"), "星辰科技");
		JSONObject zhang = staff(company, "张三", "01088886666");
		JSONObject wang = CompanyModule.addEmployee(server.db, person("王五").getString("id_"), company.getString("id_"), false);
		JSONObject qian = CompanyModule.addEmployee(server.db, person("钱七").getString("id_"), company.getString("id_"), false);

		MainActivity main = openTab(boss);
		ExpandableListView list = list(main);
		// The applicants group appears only for HR, and the "2" is its count of pending
		// applications.
		assertEquals(Arrays.asList("新雇员申请", "2", "手机通讯录", "公司联系人"), texts(list));
		tap(list, "新雇员申请");
		tap(list, "公司联系人");
		// Each applicant row has its own accept button beside the name.
		assertEquals(Arrays.asList("新雇员申请", "2", "王五", "同意", "钱七", "同意", "手机通讯录", "公司联系人", "赵敏", "张三"), texts(list));

		// the row's own button accepts: the applicant becomes staff and moves to the employees
		list.getChildAt(1).findViewById(R.id.child_action).performClick();
		settle();
		assertEquals("已同意该员工加入公司", lastToast());
		assertTrue(CompanyModule.isStaff(wang));
		// The count drops to 1 and the accepted applicant is added at the end of the colleagues.
		assertEquals(Arrays.asList("新雇员申请", "1", "钱七", "同意", "手机通讯录", "公司联系人", "赵敏", "张三", "王五"), texts(list));

		// the row itself opens the applicant's dialog: accept or reject only
		tap(list, "钱七");
		assertEquals(View.GONE, dialogView(R.id.layout_dialog_sms).getVisibility());
		assertEquals(View.VISIBLE, dialogView(R.id.layout_dialog_combine).getVisibility());
		dialogView(R.id.layout_dialog_reject).performClick();
		settle();
		assertEquals("已拒绝该申请", lastToast());
		// Rejecting deletes the pending employee record from the server.
		assertNull(server.db.get("employee", qian.getString("id_")));
		// With no applicants left the header shows no count.
		assertEquals(Arrays.asList("新雇员申请", "手机通讯录", "公司联系人", "赵敏", "张三", "王五"), texts(list));

		// HR cannot remove themself, but can remove another employee
		tap(list, "赵敏");
		assertEquals(View.GONE, dialogView(R.id.layout_dialog_leave).getVisibility());
		// Closes this dialog before the next row opens its own.
		dialogView(R.id.txt_close).performClick();
		tap(list, "张三");
		dialogView(R.id.layout_dialog_leave).performClick();
		settle();
		assertEquals("已将该员工移出公司", lastToast());
		assertFalse(CompanyModule.isStaff(zhang));
		assertEquals(Arrays.asList("新雇员申请", "手机通讯录", "公司联系人", "赵敏", "王五"), texts(list));
	}

	@Test
	public void aJoinPushReloadsTheTabAndAnApplicationHandledElsewhereIsRefused() {
		JSONObject boss = person("赵敏");
		JSONObject company = CompanyModule.createCompany(server.db, boss.getString("id_"), "星辰科技");
		MainActivity main = openTab(boss);
		ExpandableListView list = list(main);
		assertEquals(Arrays.asList("新雇员申请", "手机通讯录", "公司联系人"), texts(list));

		// The application arrives after the tab has loaded, so the list does not show it until
		// something reloads.
		JSONObject sun = CompanyModule.addEmployee(server.db, person("孙八").getString("id_"), company.getString("id_"), false);
		// A received notification whose extra has Type JOIN_APPLY makes the open tab reload, which
		// brings the count to 1.
		new JpushReceiver().onReceive(main.getApplicationContext(), new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"Type\":\"JOIN_APPLY\"}"));
		settle();
		assertEquals(Arrays.asList("新雇员申请", "1", "手机通讯录", "公司联系人"), texts(list));

		// another HR rejected it meanwhile: the server refuses, nobody joins
		server.db.table("employee").remove(sun.getString("id_"));
		tap(list, "新雇员申请");
		list.getChildAt(1).findViewById(R.id.child_action).performClick();
		settle();
		// The server's refusal surfaces as the generic connection failure toast.
		assertEquals("连接服务器失败!", lastToast());
		// Only the owner is staff: the accept joined nobody.
		assertEquals(1, CompanyModule.employees(server.db, company.getString("id_"), true).size());
	}

	@Test
	public void withoutACompanyTheTabHasNoColleagues() {
		MainActivity main = openTab(person("周九"));
		ExpandableListView list = list(main);
		tap(list, "公司联系人");
		// Without a company the colleagues group expands to no rows.
		assertEquals(Arrays.asList("手机通讯录", "公司联系人"), texts(list));
	}
}
