/*
 * Lets a user choose a user name for the phone number passed in the extra_phone_number intent
 * extra. A tap on the complete button runs checkUserName, which returns the name, or returns null
 * after showing a toast. submitUserName posts a valid name as request 0. onRequestStatus
 * broadcasts msg_update_user and closes the screen on code 200, and reports a name already taken
 * on 202.
 */
package com.rentavo.jobtones.activity.version2.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.request.BindUserNameReq;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.StringUtil;

public class BindUserNameActivity extends BaseActivity {
	
	private String phoneNumber;
	/**
	 * These fields are package-visible so the injector can assign them; ButterKnife.inject in
	 * initViews fills them.
	 */
	EditText userNameEdit;
	Button completeButton;

	private String checkUserName(){
		String name=userNameEdit.getText().toString();
		// The checks run in a fixed order and the first failure returns null, so each tap shows at
		// most one message.
		if(StringUtil.isEmpty(name)){
			showToast("用户名不能为空");
			return null;
		}
		if (JobTunesApplication.getInstance().dbHelper.containsSensitiveWord(name)) {
			showToast("用户名包含敏感词汇");
			return null;
		}
		char first = name.charAt(0);
		// Codes 65 to 90 are A to Z and 97 to 122 are a to z, so a name starting with a digit,
		// such as 1abc, is refused.
		if (!((first >= 65 && first <= 90) || (first >= 97 && first <= 122))) {
			showToast("用户名开头必须是字母");
			return null;
		}
		if (name.length() < getResources().getInteger(R.integer.userNameMin)) {
			showToast("用户名不能小于" + getResources().getInteger(R.integer.userNameMin) + "位");
			return null;
		}
		if (name.length() > getResources().getInteger(R.integer.userNameMax)) {
			showToast("用户名不能大于" + getResources().getInteger(R.integer.userNameMax) + "位");
			return null;
		}
		if (StringUtil.isAllLetters(name) || StringUtil.isAllDigits(name)) {
			showToast("用户名必须是英文字母,数字的组合");
			return null;
		}
		if (StringUtil.hasSpecialChar(name)) {
			showToast("用户名不能包含特殊字符");
			return null;
		}
		return name;
	}
	/** 提交用户名 */
	private void submitUserName(){
		if(StringUtil.isEmpty(phoneNumber)){
			showToast("手机号码为空");
			return;
		}
		String userName=checkUserName();
		// A null from checkUserName means a message was already shown, so nothing is sent.
		if(StringUtil.isEmpty(userName)){
			return;
		}
		String url = "/api/setusername";
		sendRequest("BindUserNameActivity/api/setusername", 0, url, new BindUserNameReq(phoneNumber, userName).toJsonString(),"请稍后...");
		
	}
	@Override
	protected void initViews() {
		ButterKnife.inject(this);
		setTitleText("绑定用户名");
        resetBackListener();
        Intent intent=getIntent();
        phoneNumber=intent.getStringExtra("extra_phone_number");
		completeButton.setOnClickListener(this);
	}
	@Override
	protected void onRequestStatus(int requestCode, int code, String body) {
		super.onRequestStatus(requestCode, code, body);
		switch (requestCode) {
		case 0:// 绑定用户名
			switch (code) {
			case 200:
				showToast("绑定成功");
				sendBroadcastMessage("msg_update_user");
				finish();
				break;
			case 202:// 用户名已存在
				showToast("此用户名已存在");
				break;
			default:
				break;
			}
			break;
		}
	}
	@Override
	protected void initData() {}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_user_name;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_complete:
			submitUserName();
			break;
		default:break;
		}
	}

}
