package com.rentavo.jobtones.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.AskForLeaveDetailActivity;
import com.rentavo.jobtones.activity.AskForLeaveFeedbackActivity;
import com.rentavo.jobtones.activity.TaskListActivity;
import com.rentavo.server.AccountModule;
import com.rentavo.server.ApplyModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older task screens: an approver's leave tasks, a task's detail and the feedback on it. */
public class TaskTest extends AppTest {

	private static int seeded;

	/** Boss 老板 (approver, prefix+1) and 小王 (prefix+2), who asks for a year's leave; returns the leave. */
	private static JSONObject seedLeave(String prefix) {
		JSONObject bossAcc = AccountModule.createAccount(server.db, prefix + "1", "secret");
		bossAcc.put("cname", "老板");
		JSONObject company = CompanyModule.createCompany(server.db, bossAcc.getString("id_"), "Acme");
		JSONObject boss = CompanyModule.employees(server.db, company.getString("id_"), true).get(0);
		JSONObject acc = AccountModule.createAccount(server.db, prefix + "2", "secret");
		acc.put("cname", "小王");
		JSONObject me = CompanyModule.addEmployee(server.db, acc.getString("id_"), company.getString("id_"), true);
		JSONObject body = JSON.parseObject("{\"startDate\":\"2024-05-06 09:00\",\"endDate\":\"2024-05-07 18:00\","
				+ "\"hours\":\"16\",\"applySubType\":\"YEAR_LEAVE\",\"content\":\"回家探亲\"}");
		return (JSONObject) ApplyModule.file(server.db, me, "LEAVE", body, Arrays.asList(boss));
	}

	private static String prefix() {
		return "1370000" + (100 + ++seeded);
	}

	@Test
	public void approverAnswersALeaveFromTheTaskList() {
		String prefix = prefix();
		JSONObject leave = seedLeave(prefix);
		login(prefix + "1", "secret");
		TaskListActivity list = start(TaskListActivity.class);
		ListView rows = list.findViewById(R.id.pull_listview);
		System.out.println(texts(list.getWindow().getDecorView()));
		assertTrue(texts(rows).containsAll(Arrays.asList("年假", "回家探亲", "未审批")));

		rows.performItemClick(null, 0, 0);
		Activity detail = follow(list);
		System.out.println(texts(detail.getWindow().getDecorView()));
		assertEquals("老板; ", ((TextView) detail.findViewById(R.id.bottom_people)).getText().toString());

		click(detail, R.id.btn_left);
		Activity feedback = follow(detail);
		type(feedback, R.id.et_text, "同意");
		click(feedback, R.id.btn_left);
		assertTrue(feedback.isFinishing());
		JSONObject task = ApplyModule.tasks(server.db, leave).get(0);
		assertEquals("APPROVE", task.getJSONObject("result").getString("name"));
		assertEquals("同意", task.getString("content"));
	}
}
