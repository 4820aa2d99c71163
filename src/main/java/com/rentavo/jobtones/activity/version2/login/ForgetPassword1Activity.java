/*
 * Requests a password-reset captcha for a phone number and, once a captcha is typed, hands both to
 * ForgetPassword2Activity. Asking for a captcha disables the captcha button and starts a 60-step
 * countdown. A Timer thread posts message 0 every second to timerHandler, which decrements
 * countdown, relabels the button and calls stopCountdown when the count reaches zero.
 * stopCountdown and onDestroy both cancel the Timer and drop queued ticks, and stopCountdown also
 * restores the count to 60 for the next request.
 */
package com.rentavo.jobtones.activity.version2.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.EncryptUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPassword1Activity extends BaseActivity {

	private EditText phoneEdit, captchaEdit;
	private TextView captchaButton;
	private Button nextButton;
	private final String logTag = "ForgetPassword1Activity";
	/**
	 * Seconds left in the countdown; the handler decrements it and stopCountdown resets it to 60.
	 */
	private int countdown = 60;
	private TimerTask countdownTask;
	private Handler timerHandler;

	private void bindViews() {
		phoneEdit = (EditText) findView(R.id.et_phone);
		captchaEdit = (EditText) findView(R.id.et_check_code);
		captchaButton = (TextView) findView(R.id.tv_get_code);
		nextButton = (Button) findView(R.id.btn_next);
	}

	private void setListeners() {
		captchaButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private Timer countdownTimer;

	private void initHandler() {
		// The no-argument Handler binds to the looper of the thread that runs initViews.
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages are handled on the main thread, which is the only place the button text
				// may change; the timer thread only posts ticks, counted here.
				countdown--;
				// Trace: the button first shows 60, ticks move it to 59, 58 and down to 1, and the
				// sixtieth tick brings the count to 0 and ends the countdown.
				if (countdown > 0) {
					switch (msg.what) {
					case 0:
						captchaButton.setText("重新获取(" + String.valueOf(countdown) + ")");
						break;

					default:
						break;
					}
				} else {
					stopCountdown();
				}
			}
		};
	}

	@Override
	protected void initViews() {
		setTitleText("忘记密码");
		resetBackListener();
		bindViews();
		setListeners();
		initHandler();
	}

	@Override
	protected void onRequestSuccess(int requestCode, String result) {
		super.onRequestSuccess(requestCode, result);
		switch (requestCode) {
		case 0:
			ResponseEntity entity = JSON.parseObject(result, ResponseEntity.class);
			// Request 0 is the captcha request; only a reply with code 200 shows the server
			// message.
			if (entity.getCode() == 200) {
				showToast(entity.getMessage());
			}
			break;
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void onDestroy() {
		// A countdown still running stops with the screen.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		timerHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forget_password_1;
	}
	/** 请求验证码 */
	public void requestCaptcha() {
		String phone = phoneEdit.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			showToast("手机号不能为空");
			return;
		}
		// The countdown starts before the request is sent, so the button stays disabled for the
		// full count whatever the reply.
		startCountdown();
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json;charset=utf-8");
		params.addHeader("ass-sid",
				EncryptUtil.encrypt(phone, "CAPTCHA_KEY_PLACEHOLDER"));
		// HttpUtils takes the timeout in milliseconds, here 10 seconds; the reply comes back
		// through MyRequestCallback with request code 0.
		HttpUtils utils = new HttpUtils(10 * 1000);
		utils.send(HttpRequest.HttpMethod.POST, HttpManager.BASE_URL + "/account/pwd/captch", params,
				new MyRequestCallback(0));
	}
	/** 开始倒计时 */
	public void startCountdown() {
		countdownTimer = new Timer();
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				// Only a tick is posted; the count is kept on the main thread.
				timerHandler.sendEmptyMessage(0);
			}
		};
		// The first tick comes after one second, then one tick each second.
		countdownTimer.schedule(countdownTask, 1000, 1000);
		captchaButton.setText("重新获取(" + countdown + ")");
		// A disabled button keeps a second countdown from starting while one is running.
		captchaButton.setEnabled(false);
	}
	/** 停止倒计时 */
	public void stopCountdown() {
		// Ticks that were already posted are dropped with the Timer.
		countdownTimer.cancel();
		timerHandler.removeMessages(0);
		captchaButton.setText("重新获取");
		captchaButton.setEnabled(true);
		countdown = 60;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_code:
			requestCaptcha();
			break;
		case R.id.btn_next:
			disableTemporarily(nextButton);
			// Only emptiness is checked here; both values are passed on as the extras extra_captch
			// and extra_phone_number.
			if (StringUtil.isEmpty(phoneEdit.getText().toString())) {
				showToast("请输入手机号码");
				return;
			}
			if (StringUtil.isEmpty(captchaEdit.getText().toString())) {
				showToast("请输入验证码");
				return;
			}
			startActivity(new Intent(this, ForgetPassword2Activity.class)
					.putExtra("extra_captch", captchaEdit.getText().toString())
					.putExtra("extra_phone_number", phoneEdit.getText().toString()));
			finish();
			break;
		}
	}

}
