/*
 * Approval form for a leave request: the button posts the opinion, the id from the "id" intent
 * extra and task=true as JSON to /api/task/leavetask. On success it broadcasts "task", returns
 * RESULT_OK to its caller and closes. onDestroy cancels the pending request by its tag.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.MapUtil;

/**
 * 对请假申请进行批复
 */
public class AskForLeaveFeedbackActivity extends BaseActivity {

	private final String tag = "AskForLeaveFeedbackActivity";

	@Override
	protected void onRequestSuccess(int taskKey, String result) {
		sendBroadcastMessage("task");
		// AskForLeaveDetailActivity waits for this result on request code 200 and then closes
		// itself.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_left:
			String value = ((TextView) findViewById(R.id.et_text)).getText().toString();
			sendRequest("AskForLeaveFeedbackActivity/api/task/leavetask", 0, "/api/task/leavetask",
					new MapUtil("id", getIntent().getStringExtra("id")).addParam("opinion", value)
					.addParam("task", true).toJsonString(), "加载中...");
			break;
		default:
			break;
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ask_for_leave_feedback;
	}

	@Override
	protected void initViews() {
		setTitleText("批复反馈");
		resetBackListener();
		findView(R.id.btn_left).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onDestroy() {
		HttpManager.getInstance(this).cancel("AskForLeaveFeedbackActivity/api/task/leavetask");
		super.onDestroy();
	}

}
