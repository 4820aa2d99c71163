/*
 * Exercises the message tab, the list and detail screens behind its rows, and the app's handling
 * of push broadcasts. Each test first calls seed with its own mobile prefix, which sets the shared
 * company, boss, staff and hr fields that file and fileLeave need. Applications are then filed or
 * decided directly on the server through ApplyModule, and the test logs in as one of the three by
 * mobile. openEntry switches to the message tab and taps a row; list, row and count read whichever
 * pull-to-refresh list the screen uses; openRow taps a list row. push sends the push library's
 * broadcast.
 */
package com.rentavo.jobtones.message;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.message.CompanyNoticeActivity;
import com.rentavo.jobtones.activity.version2.message.MyApplyActivity;
import com.rentavo.jobtones.activity.version2.message.MyApprovalActivity;
import com.rentavo.jobtones.adapter.version2.BaseListAdapter;
import com.rentavo.jobtones.entity.version2.FunctionEntity;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshBase;
import com.rentavo.server.AccountModule;
import com.rentavo.server.ApplyModule;
import com.rentavo.server.CompanyModule;
import com.rentavo.server.MessageModule;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab and the screens it opens: approvals, my applications, @me, notices, system messages, pushes. */
public class MessageTest extends AppTest {

	/**
	 * Set by seed and read by file and the tests, so seed must run before either.
	 */
	private JSONObject company, boss, staff, hr;

	/** A company whose creator (老板) approves what 小王 files; 人事 (HR) may be handed approvals. */
	private void seed(String prefix) {
		// Mobiles are the prefix plus 1, 2 and 3. So seed("1357001") gives 13570011 for the boss,
		// 13570012 for the staff and 13570013 for HR, the numbers the tests log in with.
		JSONObject bossAccount = account(prefix + "1", "老板");
		company = CompanyModule.createCompany(server.db, bossAccount.getString("id_"), "公司" + prefix);
		// The company's creator is already an employee, so its record is looked up rather than
		// added.
		boss = CompanyModule.employeeOf(server.db, bossAccount.getString("id_"), company.getString("id_"));
		staff = CompanyModule.addEmployee(server.db, account(prefix + "2", "小王").getString("id_"), company.getString("id_"), true);
		hr = CompanyModule.addEmployee(server.db, account(prefix + "3", "人事").getString("id_"), company.getString("id_"), true, CompanyModule.HR);
	}

	private static JSONObject account(String mobile, String name) {
		// Every account gets password secret1, which login and relogin use; cname is set on the
		// returned object.
		JSONObject account = AccountModule.createAccount(server.db, mobile, "secret1");
		account.put("cname", name);
		return account;
	}

	/** Files an application of 小王 to 老板, as the application screens post it. */
	private JSONObject file(String type, String... fields) {
		JSONObject body = new JSONObject();
		// fields alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException at
		// fields[i + 1].
		for (int i = 0; i < fields.length; i += 2) {
			body.put(fields[i], fields[i + 1]);
		}
		body.put("content", "说明" + type);
		// Each application carries one three-byte attachment, saved for the staff account first.
		JSONObject attachment = ApplyModule.saveAttachment(server, staff.getString("accountId"), new byte[]{1, 2, 3});
		body.put("attachment", new JSONArray(Collections.<Object>singletonList(attachment)));
		// HR is copied on every application, which the @me test relies on.
		body.put("notices", new JSONArray(Collections.<Object>singletonList(hr)));
		// The boss is the only approver passed.
		return (JSONObject) ApplyModule.file(server.db, staff, type, body, Collections.singletonList(boss));
	}

	private JSONObject fileLeave() {
		return file("LEAVE", "applySubType", "YEAR_LEAVE", "startDate", "2024-05-06 09:00", "endDate", "2024-05-06 18:00", "hours", "8");
	}

	/**
	 * Returns the approval task of the given employee, or null if there is none; the transfer
	 * check uses it to find HR's new task.
	 */
	private static JSONObject task(JSONObject apply, JSONObject approver) {
		for (JSONObject t : ApplyModule.tasks(server.db, apply)) {
			if (approver.getString("id_").equals(t.getString("approverId"))) {
				return t;
			}
		}
		return null;
	}

	private static String result(JSONObject apply) {
		// Reads the application's result name: APPROVAL while pending, then APPROVE or REJECT.
		return apply.getJSONObject("result").getString("name");
	}

	/** Taps a row of the message tab and returns the screen it opens. */
	private static Activity openEntry(MainActivity main, int row) {
		// Tab 1 is the message tab; settle lets it lay out before the row is clicked.
		main.tabHost.setCurrentTab(1);
		settle();
		click(main, row);
		return follow(main);
	}

	private static AdapterView<ListAdapter> list(Activity screen) {
		// Screens use one of three list ids, tried in this order.
		View pull = screen.findViewById(R.id.pull_listview);
		if (pull == null) {
			pull = screen.findViewById(R.id.lv_swipe_menu);
		}
		if (pull == null) {
			pull = screen.findViewById(R.id.pull_refresh_list_view);
		}
		return (AdapterView<ListAdapter>) ((PullToRefreshBase<?>) pull).getRefreshableView();
	}

	/** The texts of a list's row. */
	private static List<String> row(AdapterView<ListAdapter> list, int position) {
		// Builds a fresh row view from the adapter with no recycled view, so the texts come from
		// the row's data.
		return texts(list.getAdapter().getView(position, null, (ViewGroup) list));
	}

	private static Activity openRow(Activity screen, int position) {
		AdapterView<ListAdapter> list = list(screen);
		// Clicks with a freshly built row view and the position as id, then settles and follows
		// the screen started.
		list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
		settle();
		return follow(screen);
	}

	private static int count(Activity screen) {
		return list(screen).getAdapter().getCount();
	}

	/** Drags the list up from its end, as a user loads the next page. */
	private static void pullUp(View pull) {
		AdapterView<ListAdapter> list = (AdapterView<ListAdapter>) ((PullToRefreshBase<?>) pull).getRefreshableView();
		// Selecting the last row puts the list at its end, where pulling up loads more.
		list.setSelection(list.getAdapter().getCount() - 1);
		settle();
		long t = SystemClock.uptimeMillis();
		int y = pull.getHeight() - 10;
		// Presses 10 px above the bottom and drags up in ten steps of 60 px, 10 ms apart, then
		// lifts at 600 px higher at 200 ms. On an 800 px view that goes from 790 to 190.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y - i * 60, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y - 600, 0));
		settle();
	}

	@Test
	public void approverAcceptsRejectsAndTransfers() {
		seed("1357001");
		JSONObject leave = fileLeave();
		JSONObject overtime = file("OVERTIME", "startDate", "2024-05-07 18:00", "endDate", "2024-05-07 20:00", "hours", "2");
		JSONObject expense = file("REIMBURSEMENT", "reimbursementType", "TRAVELEXPENSES", "amount", "300");
		// Four applications of different types land in four approval lists.
		file("ARTICLECLAIM", "application", "办公", "articleName", "笔记本", "articleNum", "2");
		// Logs in as the boss.
		MainActivity main = login("13570011", "secret1");

		// the leave, with its attachment and flow, is accepted
		Activity leaves = openEntry(main, R.id.message_leave_approval);
		// A row shows the title, the creation date and the state.
		assertEquals(Arrays.asList("小王的请假申请", leave.getString("createDate"), "待审批"), row(list(leaves), 0));
		Activity detail = openRow(leaves, 0);
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("请假审批", "小王", "年假", "8小时", "说明LEAVE",
				"小王 请假申请提交", "老板 待审批")));
		// One attachment view and two flow rows: the submission and the pending step.
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.fl_data_leave)).getChildCount());
		assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.lv_approve_flow)).getAdapter().getCount());
		click(detail, R.id.tv_accept);
		assertEquals("审批成功", lastToast());
		assertTrue(detail.isFinishing());
		assertEquals("APPROVE", result(leave));
		// Back on the list, the approved leave is gone.
		assertEquals(0, count(leaves));

		// the overtime is rejected, not without a reason
		Activity overtimes = openEntry(main, R.id.message_overtime_approval);
		detail = openRow(overtimes, 0);
		click(detail, R.id.tv_reject);
		PopupWindow popup = shadowOf(detail.getApplication()).getLatestPopupWindow();
		// Submitting an empty reason is refused, and the overtime stays pending as APPROVAL.
		popup.getContentView().findViewById(R.id.btn_submit).performClick();
		settle();
		assertEquals("请输入驳回原因", lastToast());
		assertEquals("APPROVAL", result(overtime));
		EditText reason = popup.getContentView().findViewById(R.id.et_reason);
		// A sensitive word in the reason is refused too.
		reason.setText("赌博");
		popup.getContentView().findViewById(R.id.btn_submit).performClick();
		settle();
		assertEquals("驳回原因包含敏感词汇", lastToast());
		reason.setText("不需要加班");
		popup.getContentView().findViewById(R.id.btn_submit).performClick();
		settle();
		assertEquals("驳回成功", lastToast());
		assertFalse(popup.isShowing());
		assertEquals("REJECT", result(overtime));
		// The reason is kept on the boss's task.
		assertEquals("不需要加班", task(overtime, boss).getString("content"));

		// the reimbursement is handed to 人事
		detail = openRow(openEntry(main, R.id.message_reimbursement_approval), 0);
		click(detail, R.id.tv_transfer);
		popup = shadowOf(detail.getApplication()).getLatestPopupWindow();
		AdapterView<ListAdapter> people = (AdapterView<ListAdapter>) popup.getContentView().findViewById(R.id.lv_approval);
		// The first row of the transfer list holds one text, HR's mobile 13570013.
		assertEquals(Collections.singletonList("13570013"), row(people, 0));
		people.performItemClick(people.getAdapter().getView(0, null, (ViewGroup) people), 0, 0);
		settle();
		assertEquals("转交成功", lastToast());
		assertFalse(popup.isShowing());
		// HR now holds a pending task on the reimbursement.
		assertEquals("APPROVAL", task(expense, hr).getJSONObject("result").getString("name"));

		// the article claim waits in its own list
		assertEquals("小王的物品申领申请", row(list(openEntry(main, R.id.message_articleclaim_approval)), 0).get(0));

		// 待审批 on the home grid: all pending, then the finished tab
		main.tabHost.setCurrentTab(0);
		GridView grid = main.findViewById(R.id.sign_function_grid);
		List<FunctionEntity> cells = ((BaseListAdapter<FunctionEntity>) grid.getAdapter()).getItems();
		for (int p = 0; p < cells.size(); p++) {
			// Type 6 is the pending-approvals cell of the home grid.
			if (cells.get(p).getType() == 6) {
				grid.performItemClick(grid.getChildAt(p), p, p);
			}
		}
		settle();
		Activity all = follow(main);
		// Only the article claim is still pending for the boss. The finished tab holds the
		// accepted leave, the rejected overtime and the transferred reimbursement.
		assertEquals(1, count(all));
		click(all, R.id.rl_approve_tab);
		assertEquals(3, count(all));
		assertEquals("已审批", row(list(all), 2).get(2));

		// 人事 now has the reimbursement to approve
		main = relogin("13570013");
		Activity handed = openEntry(main, R.id.message_reimbursement_approval);
		assertEquals("小王的报销申请", row(list(handed), 0).get(0));
	}

	@Test
	public void approvalAlreadyHandledIsRefused() {
		seed("1357003");
		JSONObject leave = fileLeave();
		MainActivity main = login("13570031", "secret1");
		Activity detail = openRow(openEntry(main, R.id.message_leave_approval), 0);
		// The task is rejected on the server after the detail screen opened, so the screen's
		// accept meets an already decided task.
		ApplyModule.decide(server.db, task(leave, boss), false, "已当面驳回");
		click(detail, R.id.tv_accept);
		assertEquals("该申请已处理", lastToast());
		// The screen stays open and the earlier rejection stands.
		assertFalse(detail.isFinishing());
		assertEquals("REJECT", result(leave));
	}

	@Test
	public void applicantSeesStatesFlowAndSystemMessages() {
		seed("1357002");
		JSONObject leave = fileLeave();
		JSONObject overtime = file("OVERTIME", "startDate", "2024-05-07 18:00", "endDate", "2024-05-07 20:00", "hours", "2");
		JSONObject expense = file("REIMBURSEMENT", "reimbursementType", "TRAVELEXPENSES", "amount", "300");
		// The leave is approved, the overtime rejected and the reimbursement left pending.
		ApplyModule.decide(server.db, task(leave, boss), true, null);
		ApplyModule.decide(server.db, task(overtime, boss), false, "不需要加班");
		// Logs in as the staff member who filed them.
		MainActivity main = login("13570022", "secret1");

		Activity leaves = openEntry(main, R.id.message_leave_apply);
		// The approved leave is gone from the pending tab. The finished tab shows it with 已完成 审批通过
		// as the row's fourth text.
		assertEquals(0, count(leaves));
		click(leaves, R.id.rl_my_apply_approve_tab);
		assertEquals("已完成 审批通过", row(list(leaves), 0).get(3));
		List<String> detail = texts(openRow(leaves, 0).getWindow().getDecorView());
		assertTrue(detail.containsAll(Arrays.asList("请假申请", "年假", "小王 请假申请提交", "老板 审批通过")));
		assertEquals("未完成 待审批", row(list(openEntry(main, R.id.message_reimbursement_apply)), 0).get(3));
		Activity overtimes = openEntry(main, R.id.message_overtime_apply);
		click(overtimes, R.id.rl_my_apply_approve_tab);
		assertEquals("已完成 驳回", row(list(overtimes), 0).get(3));
		assertTrue(texts(openRow(overtimes, 0).getWindow().getDecorView()).contains("老板 驳回 不需要加班"));

		// the outcomes arrive as system messages; one is deleted from its swipe menu
		Activity messages = openEntry(main, R.id.message_sys_msg);
		// Newest first: the overtime rejection with its reason, then the leave approval.
		assertEquals(Arrays.asList("系统消息", "您的加班申请已被驳回：不需要加班"), row(list(messages), 0).subList(0, 2));
		assertEquals("您的请假申请已审批通过", row(list(messages), 1).get(1));
		// a short page leaves no more to load, also after a row's menu is swiped open
		PullToRefreshBase<?> pull = messages.findViewById(R.id.lv_swipe_menu);
		View rows = pull.getRefreshableView();
		// Presses 20 px from the right edge at the first row's middle height and drags 100 px left
		// to open its swipe menu.
		float x = rows.getWidth() - 20;
		float y = ((ViewGroup) rows).getChildAt(0).getBottom() / 2f;
		long t = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 100, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 100, y, 0));
		// The single page is short, so loading more stays off.
		assertFalse(pull.isPullLoadEnabled());
		// The first child of the fresh row's first child is clicked. That removes one message in
		// the app and on the server.
		ViewGroup first = (ViewGroup) list(messages).getAdapter().getView(0, null, list(messages));
		((ViewGroup) first.getChildAt(0)).getChildAt(0).performClick();
		settle();
		assertEquals(1, count(messages));
		assertEquals(1, server.db.find("sysmessage", "receiverId", staff.getString("accountId")).size());
		// a push reloads the open list
		ApplyModule.decide(server.db, task(expense, boss), true, null);
		// Deciding the reimbursement adds a message, and a received push of that type reloads the
		// open list from one row to two.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "REIMBURSEMENT_APPLY");
		assertEquals(2, count(messages));
	}

	@Test
	public void copiedEmployeeSeesTheLeaveUnderAtMe() {
		seed("1357004");
		fileLeave();
		// Logs in as HR, who was copied on the leave.
		MainActivity main = login("13570043", "secret1");
		Activity atMe = openEntry(main, R.id.message_me_notified);
		// The row's first text is the leave subtype and its fourth the state.
		assertEquals(Arrays.asList("年假", "未完成 待审批"), Arrays.asList(row(list(atMe), 0).get(0), row(list(atMe), 0).get(3)));
		assertTrue(texts(openRow(atMe, 0).getWindow().getDecorView()).containsAll(Arrays.asList("请假申请", "小王", "说明LEAVE")));
	}

	@Test
	public void companyNoticesComeInPagesOf20() {
		seed("1357006");
		// Twenty-five notices, shown newest first: the first page holds 20 (公告25 down to 公告6) and
		// pulling up loads the last five.
		for (int i = 1; i <= 25; i++) {
			MessageModule.addNotice(server.db, company.getString("id_"), "公告" + i, "内容" + i);
		}
		MainActivity main = login("13570062", "secret1");
		Activity notices = openEntry(main, R.id.message_company_notice);
		assertEquals(20, count(notices));
		assertEquals(Arrays.asList("公告25", "内容25", "公司1357006"), row(list(notices), 0));
		pullUp(notices.findViewById(R.id.pull_refresh_list_view));
		assertEquals(25, count(notices));
		assertEquals("公告1", row(list(notices), 24).get(0));
		List<String> detail = texts(openRow(notices, 0).getWindow().getDecorView());
		assertTrue(detail.containsAll(Arrays.asList("公告详情", "公告25", "公司1357006", "内容25")));
	}

	@Test
	public void pushMarksTheTabAndOpensItsScreen() {
		seed("1357005");
		fileLeave();
		MainActivity main = login("13570051", "secret1");
		main.tabHost.setCurrentTab(1);
		settle();
		// The new-item mark on the leave approval row starts hidden.
		View mark = main.findViewById(R.id.message_leave_approval_new);
		assertEquals(View.GONE, mark.getVisibility());
		// A received push shows the mark; an opened push starts MyApprovalActivity.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "LEAVE_APPROVAL");
		assertEquals(View.VISIBLE, mark.getVisibility());
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "LEAVE_APPROVAL");
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyApprovalActivity.class.getName(), next.getComponent().getClassName());
		// Starting that screen with the pushed intent lists the leave and hides the mark again.
		Activity approvals = start(MyApprovalActivity.class, next);
		assertEquals(1, count(approvals));
		assertEquals(View.GONE, mark.getVisibility());
		// the open list reloads on the next push
		fileLeave();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "LEAVE_APPROVAL");
		// A second leave and push reload the open approval list to two rows.
		assertEquals(2, count(approvals));

		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "COMPANY");
		assertEquals(View.VISIBLE, main.findViewById(R.id.message_company_notice_new).getVisibility());
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "COMPANY");
		assertEquals(CompanyNoticeActivity.class.getName(), nextStarted(main));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "OVERTIME_APPLY");
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyApplyActivity.class.getName(), next.getComponent().getClassName());
		// Opening an OVERTIME_APPLY push starts MyApplyActivity with OVERTIME as its type extra.
		assertEquals("OVERTIME", next.getStringExtra("extra_my_apply"));
	}

	private static void push(String action, String type) {
		// Broadcasts the action with the push library's extra set to JSON {"Type": type}, then
		// settles so receivers and screens update.
		JobTunesApplication.getInstance().sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, "{\"Type\":\"" + type + "\"}"));
		settle();
	}

	private MainActivity relogin(String mobile) {
		try {
			// Wrapping the checked exception in AssertionError fails the test with it as the
			// cause.
			newInstall();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		MainActivity main = login(mobile, "secret1");
		settle();
		return main;
	}
}
