/*
 * Shows one leave request and who approves it. initData reads a TaskEntity from the "task" extra,
 * fills the header views and requests the approval list for the task's leave id. onRequestStatus
 * turns that list into two text lines. The left button opens AskForLeaveFeedbackActivity with
 * request code 200, and an OK result closes this screen too. Tapping the phone dials the office
 * number when it is valid. onDestroy cancels the pending request by its tag.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.ApprovalEntity;
import com.rentavo.jobtones.entity.TaskEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.TimeUtil;

import java.util.List;

/**
 * 请假具体信息
 *
 */
public class AskForLeaveDetailActivity extends BaseActivity {

	private final String tag = "AskForLeaveDetailActivity";

	private TaskEntity task;

	@Override
	protected void onRequestStatus(int taskKey, int status, String result) {
		// Runs for any status; a result that does not parse to a list leaves both text views
		// unchanged.
		List<ApprovalEntity> list = JSON.parseArray(result, ApprovalEntity.class);
		if (list != null) {
			String people = "";
			String finished = "";
			for(ApprovalEntity approval:list){
				// Example: approvers A and B with only B approved give people "A; B; " and
				// finished "B已批准   " followed by B's avatar value and a newline.
				people+=approval.getName()+"; ";
				if(approval.getTask()){
					finished+=approval.getName()+"已批准"+"   "+approval.getAvatar()+"\n";
				}
			}
			TextView peopleView=(TextView)findViewById(R.id.bottom_people);
			peopleView.setText(people);
			TextView finishedView=(TextView)findViewById(R.id.bottom_finished);
			finishedView.setText(finished);
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ask_for_leave_detail;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_left:
			// task is null when the "task" extra was missing; both clicks then do nothing.
			if (task != null) {
				Intent intent = new Intent(getContext(), AskForLeaveFeedbackActivity.class);
				intent.putExtra("id", task.getId_());
				startActivityForResult(intent, 200);
			}
			break;
		case R.id.tv_phone:
			if (task != null) {
				String phone = task.getOfficePhone();
				// Null is checked first, so isPhoneNumber only sees a real string.
				if (phone == null || !StringUtil.isPhoneNumber(phone)) {
					showToast("对方未设置手机号或者手机号不合法");
				} else {
					GotoUtil.dialNumber(this, task.getOfficePhone());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		setTitleText("请假信息");
		resetBackListener();

		findView(R.id.btn_left).setOnClickListener(this);
		findView(R.id.tv_phone).setOnClickListener(this);

	}

	@Override
	protected void initData() {
		task = (TaskEntity) getIntent().getSerializableExtra("task");
		// Without a task no request is sent and the views keep their layout defaults.
		if (task == null) {
			showToast("获取请假信息失败");
			return;
		}

		BitmapManager.displayImageOrDefault(((ImageView) findViewById(R.id.iv_avatar)), task.getAvatar(), R.drawable.default_avatar);
		((TextView) findViewById(R.id.tv_name)).setText(task.getName());
		((TextView) findViewById(R.id.tv_department)).setText(task.getDepartment());
		((TextView) findViewById(R.id.tv_start_date)).setText(TimeUtil.formatTimeAgo(task.getStartDate()));
		((TextView) findViewById(R.id.tv_end_date)).setText(TimeUtil.formatTimeAgo(task.getEndDate()));
		((TextView) findViewById(R.id.tv_content)).setText(task.getContent());

		// Approvals are looked up by the leave id, while the feedback screen receives the task's
		// id_.
		sendRequest("AskForLeaveDetailActivity/api/task/approval/%s", 0, String.format("/api/task/approval/%s", task.getLeaveId()), false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 200 matches the feedback screen started from btn_left, which sets RESULT_OK only
		// after its request succeeds.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			showToast("提交成功");
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override

	protected void onDestroy() {
		HttpManager.getInstance(this).cancel("AskForLeaveDetailActivity/api/task/approval/%s");
		super.onDestroy();
	}

}
