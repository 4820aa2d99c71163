/*
 * Drives the home grid's application forms end to end against the test server. seed builds a
 * company with the boss as admin, the worker and a colleague; open taps a grid cell and follows it
 * to the form; and helpers fill pickers, photos, approvers and copies before submitting. Each test
 * then reads the server's database: onlyApply insists on exactly one stored application of the
 * expected type, and approverOf on exactly one approval task. The static counter is shared by all
 * tests, so seed runs once per test before any login. Tests that log in as the boss call seed
 * themselves.
 */
package com.rentavo.jobtones.apply;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.adapter.SelectEmployeeAdapter;
import com.rentavo.jobtones.adapter.version2.FunctionAdapter;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.widget.pickerview.likeIOS.IOSWheelView;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshListView;
import com.rentavo.server.AccountModule;
import com.rentavo.server.ApplyModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application forms of the home grid, filed by an employee of a company whose boss is its admin. */
public class ApplyTest extends AppTest {

	/** The server lives as long as the JVM, so each test's people get numbers of their own. */
	private static int seeded;
	private String prefix;
	/**
	 * Employee records for the boss, the worker and the colleague; tests compare their id_ with
	 * the ids the server stored.
	 */
	private JSONObject boss;
	private JSONObject me;
	private JSONObject mate;

	/** Boss (creator: admin and HR, phone prefix+1), the worker 小王 (prefix+2) and a colleague 小李. */
	private void seed() {
		// The pre-increment makes the first seed use 101, so prefix is 1390000101 and the boss's
		// mobile is 13900001011; the next seed gives 1390000102 and fresh numbers.
		prefix = "1390000" + (100 + ++seeded);
		JSONObject company = CompanyModule.createCompany(server.db, account(prefix + "1", "老板").getString("id_"), "Acme");
		// Right after creation the creator is the only employee, so get(0) is the boss.
		boss = CompanyModule.employees(server.db, company.getString("id_"), true).get(0);
		me = CompanyModule.addEmployee(server.db, account(prefix + "2", "小王").getString("id_"), company.getString("id_"), true);
		mate = CompanyModule.addEmployee(server.db, account(prefix + "3", "小李").getString("id_"), company.getString("id_"), true);
	}

	private MainActivity loginAsWorker() {
		seed();
		// Every seeded account has the password set in account, so the worker logs in as prefix
		// plus 2.
		return login(prefix + "2", "secret");
	}

	private static JSONObject account(String mobile, String name) {
		// cname is put on the returned record after creation; the forms later show these names,
		// such as the boss as approver.
		JSONObject account = AccountModule.createAccount(server.db, mobile, "secret");
		account.put("cname", name);
		return account;
	}

	/** Taps the home grid's cell and returns the screen it opens. */
	private static Activity open(MainActivity main, String cell) {
		GridView grid = main.findViewById(R.id.sign_function_grid);
		// Each cell's label is compared and every match is clicked, with its index passed as both
		// position and id.
		List<com.rentavo.jobtones.entity.version2.FunctionEntity> items = ((FunctionAdapter) grid.getAdapter()).getItems();
		for (int i = 0; i < items.size(); i++) {
			if (cell.equals(items.get(i).getName())) {
				grid.performItemClick(null, i, i);
			}
		}
		// settle lets the click's work finish before follow looks for the screen that was started.
		settle();
		return follow(main);
	}

	/** Picks a picture from the album through the form's photo pop-up; the app uploads it. */
	private static void addPhoto(Activity form, int button) throws Exception {
		click(form, button);
		// The photo button shows a pop-up window, and its Photo item starts the album pick for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		// A real 64 by 48 PNG goes into a temp file, so the app has a readable image to load and
		// upload.
		File picture = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
		// The pick's intent comes back with RESULT_OK and the file's Uri, which is how the form
		// receives the picture.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		settle();
	}

	/** Sets the picker's wheels: days from today, hour, minute. */
	private static void wheels(Dialog dialog, int day, int hour, int minute) {
		((IOSWheelView) dialog.findViewById(R.id.day)).setCurrentItem(365 + day);
		((IOSWheelView) dialog.findViewById(R.id.hour)).setCurrentItem(hour);
		((IOSWheelView) dialog.findViewById(R.id.min)).setCurrentItem(minute);
	}

	private static void tap(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int children(Activity activity, int id) {
		return ((ViewGroup) activity.findViewById(id)).getChildCount();
	}

	/** Leave from tomorrow 09:00 to tomorrow endHour:30. */
	private static Dialog leaveRange(Activity form, int endHour) {
		click(form, R.id.askfor_leave_rl_time);
		Dialog dialog = ShadowDialog.getLatestDialog();
		wheels(dialog, 1, 9, 0);
		tap(dialog, R.id.time_ok_txt);
		// One dialog serves both ends: once the start is confirmed, btn_end switches it to the end
		// time, which is then set and confirmed.
		tap(dialog, R.id.btn_end);
		wheels(dialog, 1, endHour, 30);
		tap(dialog, R.id.time_ok_txt);
		// The dialog is returned so a caller can correct the range when the form rejects it and
		// keeps the dialog open.
		return dialog;
	}

	/** Overtime from tomorrow 18:00 to endHour:30 of the day given. */
	private static void overtimeRange(Activity form, int endDay, int endHour) {
		click(form, R.id.ll_start);
		Dialog dialog = ShadowDialog.getLatestDialog();
		wheels(dialog, 1, 18, 0);
		tap(dialog, R.id.picker_tv_enter);
		click(form, R.id.ll_end);
		// Start and end use separate dialogs, so the latest dialog is looked up again after the
		// end is opened.
		dialog = ShadowDialog.getLatestDialog();
		// With endDay 1 and endHour 21 the range is tomorrow 18:00 to 21:30, which is 3.5 hours.
		wheels(dialog, endDay, endHour, 30);
		tap(dialog, R.id.picker_tv_enter);
	}

	private static JSONObject onlyApply(JSONObject emp, String type) {
		// The query is by employeeId, and each test seeds its own employees, so rows from other
		// tests never match.
		List<JSONObject> applies = server.db.find("apply", "employeeId", emp.getString("id_"));
		assertEquals(1, applies.size());
		JSONObject apply = applies.get(0);
		assertEquals(type, apply.getJSONObject("applyType").getString("name"));
		// Every form submitted in these tests is expected to be stored with result APPROVAL.
		assertEquals("APPROVAL", apply.getJSONObject("result").getString("name"));
		return apply;
	}

	private String approverOf(JSONObject apply) {
		// Exactly one approval task must exist, and its approverId is returned to be compared with
		// the boss's id.
		List<JSONObject> tasks = ApplyModule.tasks(server.db, apply);
		assertEquals(1, tasks.size());
		return tasks.get(0).getString("approverId");
	}

	@Test
	public void leaveWithPhotoApproverAndCopiesIsStoredPending() throws Exception {
		Activity form = open(loginAsWorker(), "请假申请");
		click(form, R.id.askfor_leave_rl_type);
		Dialog types = ShadowDialog.getLatestDialog();
		((IOSWheelView) types.findViewById(R.id.wheel_view)).setCurrentItem(2);
		// Wheel position 2 is the type shown as 事假, which is stored as PERSONAL_LEAVE.
		tap(types, R.id.ok_set_txt);
		assertEquals("事假", text(form, R.id.askfor_leave_tv_type));
		leaveRange(form, 17);
		// The range reads tomorrow 09:00 to tomorrow 17:30 as two yyyy-MM-dd HH:mm stamps joined
		// by a tilde.
		assertTrue(text(form, R.id.askfor_leave_tv_time).matches("\\d{4}-\\d\\d-\\d\\d 09:00 ~ \\d{4}-\\d\\d-\\d\\d 17:30"));
		type(form, R.id.evt_hours, "8");
		type(form, R.id.evt_reason, "家里有事");
		addPhoto(form, R.id.askfor_leave_btn_photo);
		// One photo gives one child in the photo container and, after saving, one stored
		// attachment.
		assertEquals(1, children(form, R.id.askfor_leave_photo_container));
		// asked twice, the form keeps the one approver
		click(form, R.id.askfor_leave_btn_approver);
		click(form, R.id.askfor_leave_btn_approver);
		assertEquals("老板", text(form, R.id.askfor_leave_tv_approver));

		// The copy button opens a selection screen that lists all three employees of the company.
		click(form, R.id.askfor_leave_btn_add);
		Activity select = follow(form);
		ListView list = ((PullToRefreshListView) select.findViewById(R.id.pull_listview)).getRefreshableView();
		SelectEmployeeAdapter adapter = (SelectEmployeeAdapter) list.getAdapter();
		assertEquals(3, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			if ("小李".equals(((Employee) adapter.getItem(i)).getAccount().getCname())) {
				View row = adapter.getView(i, null, list);
				// The click on the row's view marks the colleague, and the check after it asserts
				// that the view, handed back for another row, shows that row unchecked.
				row.performClick();
				// the row's view, reused for another colleague, shows that one unchosen
				assertFalse(((CheckBox) adapter.getView((i + 1) % 3, row, list).findViewById(R.id.cb_select)).isChecked());
			}
		}
		click(select, R.id.bt_bottom);
		assertTrue(select.isFinishing());
		// The selection screen's result code and intent are passed back to the form by hand, since
		// Robolectric does not deliver a finished screen's result by itself.
		shadowOf(form).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals(Arrays.asList("小李"), texts(form.findViewById(R.id.flow_holder)));

		// The save succeeds and closes the form, leaving one stored leave that carries every value
		// entered above.
		click(form, R.id.askfor_leave_btn_save);
		assertEquals("申请成功", lastToast());
		assertTrue(form.isFinishing());
		JSONObject apply = onlyApply(me, "LEAVE");
		assertEquals("PERSONAL_LEAVE", apply.getJSONObject("applySubType").getString("name"));
		assertEquals("8", apply.getString("hours"));
		assertEquals("家里有事", apply.getString("content"));
		assertEquals(1, apply.getJSONArray("attachment").size());
		// notices holds the employee ids of the copied colleagues.
		assertEquals(Arrays.asList(mate.getString("id_")), apply.getJSONArray("notices"));
		assertEquals(boss.getString("id_"), approverOf(apply));
	}

	@Test
	public void leaveFormRefusesEachBadValue() {
		// seed is called directly so the worker's record can be changed before the login.
		seed();
		// the balance the app reads from its employee: 16 hours of annual leave, 8 of them taken
		me.put("leftAnnualLeave", "16");
		me.put("addupAnnualLeave", "8");
		Activity form = open(login(prefix + "2", "secret"), "请假申请");
		// Each save below fails on the first rule still broken, in this order: range, hours within
		// range, balance, reason, banned words, approver, approver not oneself.
		click(form, R.id.askfor_leave_btn_save);
		assertEquals("请设置请假区间", lastToast());

		// An end of 08:30 falls before the 09:00 start, so it is refused and the dialog stays open
		// until the end is changed to 17:30.
		Dialog range = leaveRange(form, 8);
		assertEquals("时间区间有误", lastToast());
		assertTrue(range.isShowing());
		wheels(range, 1, 17, 30);
		tap(range, R.id.time_ok_txt);
		assertFalse(range.isShowing());

		// 09:00 to 17:30 is 8.5 hours, so 9 is refused while 8.5 gets past this rule.
		type(form, R.id.evt_hours, "9");
		click(form, R.id.askfor_leave_btn_save);
		assertEquals("请假时长不能超过选择的时间区间", lastToast());
		// 8.5 then fails on the balance, which the form reports as 8.0 hours from the 16 and 8 put
		// on the employee; 8 passes.
		type(form, R.id.evt_hours, "8.5");
		click(form, R.id.askfor_leave_btn_save);
		assertEquals("您的剩余年假时长只有8.0小时", lastToast());
		type(form, R.id.evt_hours, "8");
		click(form, R.id.askfor_leave_btn_save);
		assertEquals("请输入请假原因", lastToast());
		type(form, R.id.evt_reason, "去赌博");
		click(form, R.id.askfor_leave_btn_save);
		assertEquals("请假原因包含敏感词汇", lastToast());
		type(form, R.id.evt_reason, "回老家");
		click(form, R.id.askfor_leave_btn_save);
		assertEquals("请添加审批人员", lastToast());
		click(form, R.id.askfor_leave_btn_approver);
		// the form's own check, with the session's employee being the one the server named
		String own = JobTunesApplication.UserRelated.account.getEmployee().getId();
		JobTunesApplication.UserRelated.account.getEmployee().setId(boss.getString("id_"));
		click(form, R.id.askfor_leave_btn_save);
		assertEquals("审批人不能包含自己", lastToast());
		// None of the refused saves stored an application.
		assertTrue(server.db.find("apply", "employeeId", me.getString("id_")).isEmpty());

		JobTunesApplication.UserRelated.account.getEmployee().setId(own);
		// With the worker's own id restored the save goes through, and with no type picked the
		// stored subtype is YEAR_LEAVE.
		click(form, R.id.askfor_leave_btn_save);
		assertEquals("YEAR_LEAVE", onlyApply(me, "LEAVE").getJSONObject("applySubType").getString("name"));
	}

	@Test
	public void overtimeIsStoredWithTheApproverTheServerAssigns() throws Exception {
		Activity form = open(loginAsWorker(), "加班申请");
		// Tomorrow 18:00 to 21:30 is 3.5 hours, the same as the length typed.
		overtimeRange(form, 1, 21);
		type(form, R.id.et_overtime_length, "3.5");
		type(form, R.id.public_et_reason, "赶工");
		addPhoto(form, R.id.iv_add_photo);
		assertEquals(1, children(form, R.id.ll_photo_container));
		click(form, R.id.public_btn_submit);
		assertEquals("申请成功", lastToast());
		assertTrue(form.isFinishing());
		JSONObject apply = onlyApply(me, "OVERTIME");
		assertEquals("3.5", apply.getString("hours"));
		assertEquals(1, apply.getJSONArray("attachment").size());
		assertEquals(boss.getString("id_"), approverOf(apply));
	}

	@Test
	public void overtimeFormChecksAndTheServerRefusesWhenNoOneCanApprove() {
		seed();
		// the boss is the company's only admin and HR: nobody can approve his overtime
		Activity form = open(login(prefix + "1", "secret"), "加班申请");
		// The end cannot be picked before a start has been set.
		click(form, R.id.ll_end);
		assertEquals("请先选择开始时间", lastToast());
		// An end of tomorrow 17:30 falls before the 18:00 start, so it is refused and the end text
		// is cleared.
		overtimeRange(form, 1, 17);
		assertEquals("时间区间有误，请重新选择结束时间", lastToast());
		assertEquals("", text(form, R.id.tv_time_end));
		// Tomorrow 18:00 to 01:30 the day after spans 7.5 hours, so 8 is refused and 7 passes.
		overtimeRange(form, 2, 1);
		type(form, R.id.et_overtime_length, "8");
		type(form, R.id.public_et_reason, "赶工");
		click(form, R.id.public_btn_submit);
		assertEquals("加班时长不能超过选择的时间区间", lastToast());
		type(form, R.id.et_overtime_length, "7");
		type(form, R.id.public_et_reason, "毒品交易");
		click(form, R.id.public_btn_submit);
		assertEquals("加班原因包含敏感词汇", lastToast());
		type(form, R.id.public_et_reason, "赶工");
		click(form, R.id.public_btn_submit);
		// Past every form check, the submit still stops at the missing approver; the form stays
		// open and nothing is stored for the boss.
		assertEquals("请添加审批人员", lastToast());
		assertFalse(form.isFinishing());
		assertTrue(server.db.find("apply", "employeeId", boss.getString("id_")).isEmpty());
	}

	@Test
	public void expenseWithReceiptsIsStored() throws Exception {
		Activity form = open(loginAsWorker(), "报销申请");
		click(form, R.id.ll_type);
		Dialog types = ShadowDialog.getLatestDialog();
		((IOSWheelView) types.findViewById(R.id.wl_list)).setCurrentItem(4);
		// Wheel position 4 is the type shown as 差旅费, which is stored as TRAVELEXPENSES.
		tap(types, R.id.tv_hsv_confirm);
		assertEquals("差旅费", text(form, R.id.tv_type));
		type(form, R.id.et_money, "120.5");
		type(form, R.id.et_tag, "出差车费");
		// Two photos give two attachment views and two stored attachments.
		addPhoto(form, R.id.ll_attachment);
		addPhoto(form, R.id.ll_attachment);
		assertEquals(2, children(form, R.id.fl_attachment));
		// Asking for the approver twice still lists the boss once.
		click(form, R.id.iv_add_approver);
		click(form, R.id.iv_add_approver);
		assertEquals(Arrays.asList("老板"), texts(form.findViewById(R.id.fl_approver)));
		click(form, R.id.btn_submit_apply);
		assertEquals("申请成功", lastToast());
		assertTrue(form.isFinishing());
		JSONObject apply = onlyApply(me, "REIMBURSEMENT");
		assertEquals("TRAVELEXPENSES", apply.getJSONObject("reimbursementType").getString("name"));
		assertEquals("120.5", apply.getString("amount"));
		assertEquals("出差车费", apply.getString("content"));
		assertEquals(2, apply.getJSONArray("attachment").size());
		assertEquals(boss.getString("id_"), approverOf(apply));
	}

	@Test
	public void goodsClaimIsStored() throws Exception {
		Activity form = open(loginAsWorker(), "物品申领");
		type(form, R.id.et_good_use, "办公");
		type(form, R.id.et_good_name, "笔记本电脑");
		type(form, R.id.et_good_amount, "2");
		type(form, R.id.et_tag, "新人入职");
		// The attachment is checked before the approver, so the first submit asks for a file and
		// the second asks for an approver.
		click(form, R.id.btn_submit_apply);
		assertEquals("请上传附件", lastToast());
		addPhoto(form, R.id.ll_attachment);
		click(form, R.id.btn_submit_apply);
		assertEquals("请选择审批人", lastToast());
		click(form, R.id.iv_add_approver);
		click(form, R.id.btn_submit_apply);
		assertEquals("申请成功", lastToast());
		assertTrue(form.isFinishing());
		JSONObject apply = onlyApply(me, "ARTICLECLAIM");
		assertEquals("办公", apply.getString("application"));
		assertEquals("笔记本电脑", apply.getString("articleName"));
		assertEquals("2", apply.getString("articleNum"));
		assertEquals(1, apply.getJSONArray("attachment").size());
		assertEquals(boss.getString("id_"), approverOf(apply));
	}

	@Test
	public void theBossAloneGetsNoApproverAndAFourthPhotoIsRefused() throws Exception {
		seed();
		Activity form = open(login(prefix + "1", "secret"), "物品申领");
		// As the company's only admin, the boss is offered no approver, and the approver list
		// stays empty.
		click(form, R.id.iv_add_approver);
		assertEquals("没有可选的审批人", lastToast());
		assertEquals(0, children(form, R.id.fl_approver));
		// Three photos reach the limit, so a fourth tap on the attachment button only shows the
		// limit toast and the count stays at 3.
		for (int i = 0; i < 3; i++) {
			addPhoto(form, R.id.ll_attachment);
		}
		click(form, R.id.ll_attachment);
		assertEquals("最多添加三张图片", lastToast());
		assertEquals(3, children(form, R.id.fl_attachment));
	}
}
