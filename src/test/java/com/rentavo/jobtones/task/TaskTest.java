/*
 * Checks the approver's side of a leave request. seedAndLoginAsBoss creates a company, its owner
 * and one employee, files a leave from that employee with the owner as sole approver, and logs the
 * owner in; it keeps the filed leave and the applicant's employee record in fields for the
 * assertions. The tests then go from the task list to the detail to the feedback screen, passing
 * results between them by hand where Robolectric does not. They compare the screens' messages with
 * the task and leave records held by the server.
 */
package com.rentavo.jobtones.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.AskForLeaveDetailActivity;
import com.rentavo.jobtones.activity.TaskListActivity;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshListView;
import com.rentavo.server.AccountModule;
import com.rentavo.server.ApplyModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older task screens: an approver's leave tasks, a task's detail and the feedback on it. */
public class TaskTest extends AppTest {

	/**
	 * Static, so it keeps counting across the instances JUnit creates for each test and every
	 * seeding gets its own mobiles.
	 */
	private static int seeded;
	private JSONObject leave;
	private JSONObject applicant;

	/** Logs in 老板 (prefix+1), the approver of the year's leave 小王 (prefix+2) asks for. */
	private void seedAndLoginAsBoss() {
		// On the first call seeded becomes 1 and the prefix ends in 101, so the boss's mobile ends
		// in 1011 and the applicant's in 1012.
		String prefix = "1370000" + (100 + ++seeded);
		JSONObject bossAcc = AccountModule.createAccount(server.db, prefix + "1", "secret");
		bossAcc.put("cname", "老板");
		JSONObject company = CompanyModule.createCompany(server.db, bossAcc.getString("id_"), "Acme");
		// Read before the applicant joins; the first employee listed serves as the boss's employee
		// record and is named as approver below.
		JSONObject boss = CompanyModule.employees(server.db, company.getString("id_"), true).get(0);
		JSONObject acc = AccountModule.createAccount(server.db, prefix + "2", "secret");
		acc.put("cname", "小王");
		applicant = CompanyModule.addEmployee(server.db, acc.getString("id_"), company.getString("id_"), true);
		JSONObject body = JSON.parseObject("{\"startDate\":\"2024-05-06 09:00\",\"endDate\":\"2024-05-07 18:00\","
				+ "\"hours\":\"16\",\"applySubType\":\"YEAR_LEAVE\",\"content\":\"回家探亲\"}");
		// The boss is the only approver, so a single decision settles the leave.
		leave = (JSONObject) ApplyModule.file(server.db, applicant, "LEAVE", body, Arrays.asList(boss));
		login(prefix + "1", "secret");
	}

	private static ListView rows(Activity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	private static Activity openFirst(TaskListActivity list) {
		// Position 0 is clicked with no view, which is enough for the list's item click listener.
		rows(list).performItemClick(null, 0, 0);
		return follow(list);
	}

	@Test
	public void approverAnswersALeaveFromTheTaskList() {
		seedAndLoginAsBoss();
		TaskListActivity list = start(TaskListActivity.class);
		assertTrue(texts(rows(list)).containsAll(Arrays.asList("年假", "回家探亲", "未审批")));

		Activity detail = openFirst(list);
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("小王", "2024-05-06 09:00", "回家探亲")));
		// The approvers are listed by name, each followed by a semicolon and a space.
		assertEquals("老板; ", ((TextView) detail.findViewById(R.id.bottom_people)).getText().toString());

		click(detail, R.id.btn_left);
		Activity feedback = follow(detail);
		type(feedback, R.id.et_text, "同意");
		// On the feedback screen btn_left submits; on the detail screen it opened the feedback.
		click(feedback, R.id.btn_left);
		JSONObject task = ApplyModule.tasks(server.db, leave).get(0);
		assertEquals("APPROVE", task.getJSONObject("result").getString("name"));
		assertEquals("同意", task.getString("content"));
		assertEquals("APPROVE", leave.getJSONObject("result").getString("name"));
		// the feedback closes with OK, the detail after it, and the list shows the task answered
		ShadowActivity feedbackShadow = shadowOf(feedback);
		assertTrue(feedback.isFinishing());
		assertEquals(Activity.RESULT_OK, feedbackShadow.getResultCode());
		// Robolectric does not hand the feedback's result back to the detail, so it is delivered
		// here with the detail's own request intent.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals("提交成功", lastToast());
		assertTrue(detail.isFinishing());
		// settle lets the list reload before its rows are read.
		settle();
		assertTrue(texts(rows(list)).contains("已审批"));
	}

	@Test
	public void detailChecksItsTaskAndThePhoneAndTheServerRefusesASecondAnswer() {
		seedAndLoginAsBoss();
		// Started with no extras, the detail has no task to load and reports that it failed.
		Activity empty = start(AskForLeaveDetailActivity.class);
		assertEquals("获取请假信息失败", lastToast());
		click(empty, R.id.btn_left);
		// Without a task, the approve button starts nothing.
		assertNull(nextStarted(empty));

		Activity detail = openFirst(start(TaskListActivity.class));
		click(detail, R.id.tv_phone);
		assertEquals("对方未设置手机号或者手机号不合法", lastToast());
		// The detail already loaded the applicant without a phone, so a new detail is opened to
		// pick up the office phone.
		applicant.put("officePhone", "13912345678");
		detail = openFirst(start(TaskListActivity.class));
		click(detail, R.id.tv_phone);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		// A valid number opens the dialer with the number filled in, instead of placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13912345678", dial.getDataString());

		// the leave is answered elsewhere meanwhile
		ApplyModule.decide(server.db, ApplyModule.tasks(server.db, leave).get(0), true, "已批");
		// The task was decided directly in the database after this detail loaded, so the screen
		// still offers an answer.
		click(detail, R.id.btn_left);
		Activity feedback = follow(detail);
		type(feedback, R.id.et_text, "同意");
		click(feedback, R.id.btn_left);
		assertEquals("该申请已处理", lastToast());
		assertFalse(feedback.isFinishing());
		// The server keeps the first answer's content.
		assertEquals("已批", ApplyModule.tasks(server.db, leave).get(0).getString("content"));
	}
}
