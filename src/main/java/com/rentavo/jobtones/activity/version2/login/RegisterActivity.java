/*
 * Registers a new account with phone number, password and SMS code, then logs in with the same
 * credentials. Tapping register first sends a version check (request 3). Only if no update is
 * needed does the form get validated and the register request (0) sent. A successful register
 * triggers a login request (2), and a successful login opens the main screen. The code request (1)
 * and its 60-second resend countdown work the same way as on the platform-binding screen: a Timer
 * posts ticks to a main-thread Handler.
 */
package com.rentavo.jobtones.activity.version2.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.WebUrlActivity;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.VersionEntity;
import com.rentavo.jobtones.entity.request.LoginReq;
import com.rentavo.jobtones.entity.request.RegisterUserReq;
import com.rentavo.jobtones.entity.request.VersionCheckReq;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.EncryptUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.utils.UpdateUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

	private EditText phoneInput;
	private EditText passwordInput;
	private EditText codeInput;
	private TextView resendView;
	private CheckBox agreeBox;
	private TextView protocolView;
	private Button registerButton;
	private UpdateUtil updateUtil;
	/**
	 * Saved by `validateAndRegister` because the login sent after registration reads them again in
	 * `onRequestSuccess` case 0.
	 */
	private String phone;
	private String password;
	private final String tag = "RegisterActivity";
	private Timer countdownTimer;
	private TimerTask countdownTask;
	/**
	 * Ticks down from 60; `stopCountdown` resets it to 60.
	 */
	private int secondsLeft = 60;
	private Handler timerHandler;

	/**
	 * 绑定同意协议checkbox监听器
	 */
	private void bindAgreeListener() {
		agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					registerButton.setEnabled(true);
				} else {
					registerButton.setEnabled(false);
				}
			}
		});
	}

	private void bindClickListeners() {
		bindClickById(R.id.activity_register_tvResend);
		bindClickById(R.id.activity_register_tvProtocol);
		bindClickById(R.id.activity_register_bnRegister);
	}

	private void initTitle() {
		setTitleText("注册");
		resetBackListener();
	}

	private void findViews() {
		phoneInput = (EditText) findViewById(R.id.activity_register_etPhone);
		passwordInput = (EditText) findViewById(R.id.activity_register_etPassword);
		codeInput = (EditText) findViewById(R.id.activity_register_etCode);
		resendView = (TextView) findViewById(R.id.activity_register_tvResend);
		agreeBox = (CheckBox) findViewById(R.id.activity_register_cbReadProtocol);
		protocolView = (TextView) findViewById(R.id.activity_register_tvProtocol);
		registerButton = (Button) findViewById(R.id.activity_register_bnRegister);
	}

	private void initEmpty() {
	}

	/**
	 * 点击注册协议时调用,并传递一个url给webview加载
	 */
	private void openProtocol() {
		Intent intent = new Intent();
		intent.putExtra("title", "示例应用注册协议");
		intent.putExtra("url", CacheHelper.getApiResp().getAppprotocol());
		GotoUtil.startIntentUnlocked(this, WebUrlActivity.class, intent);
	}

	/**
	 * 检测版本更新
	 */
	private void checkVersion() {
		// The register button does not send the form directly. The form is validated and sent only
		// in the version-check reply, when no update is pending.
		sendRequest(true, tag + "/version/check", 3, "/version/check",
				new VersionCheckReq("ANDROID", ToolUtil.getVersionCode(this) + "")
						.toJsonString(), null);
	}

	/**
	 * 验证注册信息,无误后则提交注册的请求
	 */
	private void validateAndRegister() {
		// Returns at the first failing field after showing a toast; only a full pass sends the
		// register request.
		phone = phoneInput.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			showToast("手机号不能为空");
			return;
		}
		password = passwordInput.getText().toString();
		if (StringUtil.isEmpty(password)) {
			showToast("密码不能为空");
		} else if (password.length() < 6) {
			// The minimum length of 6 is fixed here, unlike the username bounds on the binding
			// screen, which come from resources. Exactly 6 characters passes.
			showToast("密码不能小于6位");
		} else {
			// Passwords must mix letters and digits: "abc123" passes, while "abcdef" and "123456"
			// fail.
			if (StringUtil.isAllDigits(password) || StringUtil.isAllLetters(password)) {
				showToast("密码必须是英文字母,数字的组合");
				return;
			}
			if (StringUtil.hasSpecialChars(password)) {
				showToast("密码不能包含特殊字符");
			} else {
				String code = codeInput.getText().toString();
				if (StringUtil.isEmpty(code)) {
					showToast("验证码不能为空");
				} else {
					// !!注意这个password
					String encryptedPassword = EncryptUtil.encrypt(password,
							"ENCRYPT_KEY_PLACEHOLDER");
					// The register reply arrives in `onRequestSuccess` as request code 0.
					sendRequest(tag + "/api/register", 0, "/api/register",
							new RegisterUserReq(encryptedPassword, phone, code, encryptedPassword)
									.toJsonString(), "注册中...");
				}
			}
		}
	}

	private void createHandler() {
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				secondsLeft--;
				// Each tick decrements the count; when it reaches 0, `stopCountdown` re-enables
				// the resend label and resets the count to 60.
				if (secondsLeft > 0) {
					switch (msg.what) {
					case 0:
						resendView.setText("重新获取("
								+ String.valueOf(secondsLeft) + ")");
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
		findViews();
		initTitle();
		bindClickListeners();
		bindAgreeListener();
		initEmpty();
		createHandler();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onRequestSuccess(int requestCode, String responseInfo) {
		switch (requestCode) {
		case 0:// 注册请求
			// Only status 200 continues on to login; any other status ends here after the shared
			// handler has processed the reply.
			int status = handleResponse(responseInfo);
			if (status == 200) {
				String registrationID = JPushInterface.getRegistrationID(this);
				// The login request needs the push registration ID. If it is empty, the screen
				// closes without logging in.
				if (StringUtil.isEmpty(registrationID)) {
					finish();
					return;
				}
				// Cookies are cleared before logging in, so the login starts without the cookies
				// of an earlier session.
				HttpManager.getInstance(this).clearCookies();
				// Logs in as request code 2 with the phone and password saved when the form was
				// validated.
				sendRequest(tag + "/api/login", 2, "/api/login", new LoginReq(
						registrationID, "M", null, phone,
						EncryptUtil.encrypt(password,
								"ENCRYPTION_KEY_PLACEHOLDER")).toJsonString(),
						"登录中...");
			}
			break;
		case 1:// 请求验证码
			handleResponse(responseInfo);
			break;
		case 2:// 登录请求
			int loginStatus = handleResponse(responseInfo);
			// Both 200 and 202 count as a logged-in state: cookies are synced, the user-update
			// broadcast is sent, and the main screen opens.
			if (loginStatus == 200 || loginStatus == 202) {
				HttpManager.getInstance(this).syncCookies();
				sendBroadcastMessage("msg_update_user");
				GotoUtil.startActivityUnlocked(this, MainActivity.class);
				finish();
			}
			break;
		case 3:// 检测版本更新
			VersionEntity ve = JSON
					.parseObject(responseInfo, VersionEntity.class);
			if (ve != null) {
				// The update helper is created on the first version reply and reused afterwards. A
				// reply that parses to null does nothing, so registration does not proceed.
				if (updateUtil == null) {
					updateUtil = new UpdateUtil(this, ve);
				}
				// When an update is flagged, the dialog is shown instead of registering, and the
				// form is not submitted.
				if (ve.isUpdate()) {// 根据更新状态和是否强制更新提示用户
					updateUtil.showUpdateDialog(false);
				} else {
					// 无需更新时才走注册流程
					validateAndRegister();
				}
			}
			break;
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected void onDestroy() {
		// A countdown still running stops with the screen.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		// Drops queued ticks, so the handler does not update the label after destroy; the timer is
		// null-checked above because it exists only after a code request.
		timerHandler.removeMessages(0);
		super.onDestroy();
	}

	public void startCountdown() {
		// The label shows 60 at once. Ticks decrement secondsLeft on the main thread every second
		// after a 1 s delay.
		countdownTimer = new Timer();
		countdownTask = new TimerTask() {

			@Override
			public void run() {
				// Only a tick is posted; the count is kept on the main thread.
				timerHandler.sendEmptyMessage(0);
			}
		};
		countdownTimer.schedule(countdownTask, 1000, 1000);
		resendView.setText("重新获取(" + secondsLeft + ")");
		resendView.setEnabled(false);
	}

	public void stopCountdown() {
		// Cancelling the timer and removing queued ticks together ensures a late tick cannot
		// decrement the count after it is reset to 60.
		countdownTimer.cancel();
		timerHandler.removeMessages(0);
		resendView.setText("重新获取");
		resendView.setEnabled(true);
		secondsLeft = 60;
	}

	public void requestCaptcha() {
		String phone = phoneInput.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			showToast("手机号不能为空");
		} else {
			// The label is disabled before the request goes out; a failure with request code 1
			// restores it in `onRequestFailure`.
			startCountdown();
			RequestParams params = new RequestParams();
			params.addHeader("Content-Type", "application/json;charset=utf-8");
			params.addHeader(
					"ass-sid",
					EncryptUtil.encrypt(phone,
							"CAPTCHA_KEY_PLACEHOLDER"));
			// This separate client uses a 10000 ms timeout and reports back as request code 1.
			HttpUtils httpUtil = new HttpUtils(10000);
			httpUtil.send(HttpRequest.HttpMethod.POST, HttpManager.BASE_URL
					+ "/api/register/captch", params, new MyRequestCallback(1));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_register_tvResend:
			requestCaptcha();
			break;
		case R.id.activity_register_tvProtocol:
			disableTemporarily(protocolView);
			openProtocol();
			break;
		case R.id.activity_register_bnRegister:
			disableTemporarily(registerButton);
			// Registration begins with the version check; the actual submit happens in that
			// check's reply.
			checkVersion();
			break;
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onRequestFailure(int requestCode, String responseInfo) {
		super.onRequestFailure(requestCode, responseInfo);
		// Only a failed code request stops the countdown; other failed requests leave the label
		// unchanged.
		if (requestCode == 1) {
			stopCountdown();
		}
	}

}
