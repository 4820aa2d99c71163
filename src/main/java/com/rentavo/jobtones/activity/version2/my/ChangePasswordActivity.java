/*
 * Lets a logged-in user change their password after confirming an SMS captcha sent to the
 * account's mobile number. The captcha button calls requestCaptcha, which starts a 60-second
 * countdown and posts with request code 0. The submit button validates the form and sends the
 * encrypted passwords through sendRequest with request code 1. onRequestSuccess tells the two
 * replies apart by that code. A Timer thread only posts ticks, while the handler owns
 * countdownSeconds and the button label.
 */
package com.rentavo.jobtones.activity.version2.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.request.ChangePwdReq;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.EncryptUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

	private final String					tag					= "ChangePasswordActivity";

	private EditText		captchaInput;
	private TextView		captchaButton;
	private EditText		oldPasswordInput;
	private EditText		newPasswordInput;
	private EditText		confirmPasswordInput;
	private Button			submitButton;

	private Handler			handler;

	private Timer			countdownTimer;

	private TimerTask		countdownTask;

	/**
	 * Seconds left before the captcha button is enabled again; decremented once per tick and set
	 * back to 60 by resetCountdown.
	 */
	private int				countdownSeconds	= 60;

	private void bindViews() {
		captchaInput = (EditText) findView(R.id.duanxinyanzhengma_input);
		captchaButton = (TextView) findView(R.id.duanxinyanzhengma_jupiao);
		oldPasswordInput = (EditText) findView(R.id.oldpwd_input);
		newPasswordInput = (EditText) findView(R.id.rewrite_input);
		confirmPasswordInput = (EditText) findView(R.id.newpwd_input);
		submitButton = (Button) findView(R.id.qrxg_jupiao);

	}

	private void bindListeners() {
		captchaButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

	}

	/**
	 * Checks login and then each field in order, showing one toast and returning at the first
	 * failure, so nothing is sent unless every check passes. The mobile number comes from the
	 * logged-in account, not from the form.
	 */
	private void submitChangePassword() {
		final ChangePwdReq entity = new ChangePwdReq();
		if (JobTunesApplication.UserRelated.account == null) {
			showToast("请登录");
			return;
		}
		entity.setMobile(JobTunesApplication.UserRelated.account.getMobile());
		if (StringUtil.isEmpty(captchaInput.getText().toString())) {
			showToast("请输入验证码");
			return;
		}
		entity.setCaptch(captchaInput.getText().toString());
		if (StringUtil.isEmpty(oldPasswordInput.getText().toString())) {
			showToast("请输入旧密码");
			return;
		}
		entity.setOpwd(EncryptUtil.encrypt(oldPasswordInput.getText()
				.toString(), "ENCRYPT_KEY_PLACEHOLDER"));
		String pwd = newPasswordInput.getText().toString();
		if (StringUtil.isEmpty(pwd)) {
			showToast("请输入新密码");
			return;
		} else if (pwd.length() < 6) {
			showToast("密码不能小于6位");
			return;
		} else if (StringUtil.isLettersOnly(pwd)
				|| StringUtil.isNumeric(pwd)) {
			showToast("密码必须是英文字母,数字的组合");
			return;
		} else if (StringUtil.hasIllegalChars(pwd)) {
			showToast("密码不能包含特殊字符");
			return;
		}
		entity.setPassword(EncryptUtil.encrypt(pwd, "ENCRYPT_KEY_PLACEHOLDER"));

		String vpwd = confirmPasswordInput.getText().toString();
		if (StringUtil.isEmpty(vpwd)) {
			showToast("请再次输入密码");
			return;
		} else if (!pwd.equals(vpwd)) {
			showToast("两次输入的密码不相同");
			return;
		}
		entity.setVpassword(EncryptUtil.encrypt(vpwd, "ENCRYPT_KEY_PLACEHOLDER"));
		// Request code 1 routes the reply to the password branch of onRequestSuccess; the path
		// carries the account id.
		sendRequest(true, tag + "/account/%s/pwd",
				1,
				String.format("/account/%s/pwd",
						JobTunesApplication.UserRelated.account.getId_()),
				entity.toJsonString(), "请稍后...");
	}

	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any message counts down, but only what 0 updates the label. Trace: the label
				// starts at 60, the first tick one second later shows 59, and the sixtieth tick
				// drops the count to 0 and calls resetCountdown instead.
				countdownSeconds--;
				if (countdownSeconds > 0) {
					switch (msg.what) {
					case 0: {
						captchaButton.setText("重新获取(" + String.valueOf(countdownSeconds)
								+ ")");
					}
						break;
					}
				} else {
					resetCountdown();
				}
			}
		};
	}

	@Override
	protected void initViews() {
		setTitleText("修改密码");
		resetBackListener();
		// 绑定视图
		bindViews();
		// 绑定事件监听
		bindListeners();
		// 初始化处理器
		initHandler();

	}

	@Override
	protected void initData() {

	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_change_pwd;
	}

	@Override
	protected void onRequestSuccess(int requestCode, String result) {
		super.onRequestSuccess(requestCode, result);
		ResponseEntity response;
		switch (requestCode) {
		case 0:
			response = JSON.parseObject(result, ResponseEntity.class);
			if (response != null) {
				showToast(response.getMessage());
			}
			break;
		case 1:
			// A parsed reply shows its message, but only code 200 closes the screen, so a rejected
			// change leaves the form open for another try.
			response = JSON.parseObject(result, ResponseEntity.class);
			if (response != null) {
				showToast(response.getMessage());
				if (response.getCode() == 200) {
					finish();
				}
			}
			break;

		default:
			break;
		}
	}

	/** 请求验证码 */
	public void requestCaptcha() {

		if (JobTunesApplication.UserRelated.account == null) {
			showToast("请登录");
			return;
		}
		final String mobile = JobTunesApplication.UserRelated.account
				.getMobile();
		if (StringUtil.isEmpty(mobile)) {
			showToast("手机号不能为空");
			return;
		}
		// The countdown starts before the request goes out, so the button stays disabled for the
		// full 60 seconds whatever the server answers.
		startCountdown();
		RequestParams params = new RequestParams();
		// The request has no body; the mobile number travels only in the ass-sid header, encrypted
		// with its own key, and the client is built with a timeout of 10000 ms.
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		params.addHeader("ass-sid",
				EncryptUtil.encrypt(mobile, "CAPTCHA_KEY_PLACEHOLDER"));
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpManager.BASE_URL
				+ "/account/pwd/captch", params,
				new MyRequestCallback(0));
	}

	@Override
	protected void onDestroy() {
		// A countdown still running stops with the screen.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		// Drops ticks already queued so none reaches the handler after the screen is gone.
		handler.removeMessages(0);
		super.onDestroy();
	}

	public void startCountdown() {
		countdownTimer = new Timer();
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				// Only a tick is posted; the count is kept on the main thread.
				handler.sendEmptyMessage(0);
			}
		};
		// 1秒后每秒执行一次
		countdownTimer.schedule(countdownTask, 1000, 1000);
		captchaButton.setText("重新获取(" + countdownSeconds + ")");
		captchaButton.setEnabled(false);
	}

	public void resetCountdown() {
		countdownTimer.cancel();
		// Removing queued ticks keeps a late one from decrementing the freshly restored count of
		// 60.
		handler.removeMessages(0);
		captchaButton.setText("重新获取");
		captchaButton.setEnabled(true);
		countdownSeconds = 60;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.duanxinyanzhengma_jupiao:
			requestCaptcha();
			break;
		case R.id.qrxg_jupiao:
			// The button is passed to disableTemporarily before validation, so this happens even
			// when a check fails.
			disableTemporarily(submitButton);
			submitChangePassword();
			break;
		default:
			break;
		}
	}

}
