/*
 * Binds an account from another login platform to a new account on this app. The caller passes the
 * platform identity as a serializable intent extra, and the user fills in a username, phone number
 * and SMS code. Tapping the resend label requests a code and starts a 60-second countdown that a
 * background Timer drives through a main-thread Handler. Submitting checks the platform data and
 * the fields, then sends the register request with an encrypted random password. The reply comes
 * back through the base class's status callback, keyed by request code 0 (register) or 1 (code).
 */
package com.rentavo.jobtones.activity.version2.login;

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

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.WebUrlActivity;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.request.OauthRegisterReq;
import com.rentavo.jobtones.entity.version2.GestureEntity;
import com.rentavo.jobtones.entity.version2.OtherPlatBaseEntity;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.EncryptUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Request code 0 is registration and 1 is the SMS code request. Both `onRequestStatus` and
 * `onRequestFailure` switch on these values, so they must match the codes passed to `sendRequest`
 * and `MyRequestCallback`.
 */
public class OauthRegisterActivity extends BaseActivity {
	private EditText usernameInput;
	private EditText phoneInput;
	private EditText codeInput;
	private TextView resendView;
	private CheckBox agreeBox;
	private TextView protocolView;
	private Button registerButton;
	private final String tag = "OauthRegisterActivity";
	private Timer countdownTimer;
	private TimerTask countdownTask;
	/**
	 * Counts down from 60 and is reset to 60 by `stopCountdown`, so the next countdown starts from
	 * the full count again.
	 */
	private int secondsLeft = 60;
	/**
	 * Created in `initViews`; `onDestroy` calls `removeMessages` on it directly, so it has to
	 * exist before the screen is torn down.
	 */
	private Handler timerHandler;
	/**
	 * Read from the intent in `initViews`. If it is null or lacks uid, token or platform type,
	 * `submitRegister` stops before any request is sent.
	 */
	private OtherPlatBaseEntity otherPlatform;

	/**
	 * 绑定同意协议checkbox监听器
	 */
	private void bindAgreeListener() {
		// The register button is enabled only while the agreement box is ticked, so
		// `submitRegister` cannot be reached with the box cleared.
		agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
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
		bindClickById(R.id.activity_oauth_register_submit);
	}

	private void initTitle() {
		setTitleText("第三方账号绑定");
		resetBackListener();
	}

	private void findViews() {
		usernameInput = (EditText) findViewById(R.id.activity_oauth_register_username);
		phoneInput = (EditText) findViewById(R.id.activity_register_etPhone);
		codeInput = (EditText) findViewById(R.id.activity_register_etCode);
		resendView = (TextView) findViewById(R.id.activity_register_tvResend);
		agreeBox = (CheckBox) findViewById(R.id.activity_register_cbReadProtocol);
		protocolView = (TextView) findViewById(R.id.activity_register_tvProtocol);
		registerButton = (Button) findViewById(R.id.activity_oauth_register_submit);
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
	 * 检测用户名合法性
	 */
	private String checkUsername() {
		// Returns the username if it passes every check, or null after showing a toast for the
		// first check that fails. The checks run in a fixed order: empty, sensitive words, first
		// character, length, letter-and-digit mix, special characters.
		String username = usernameInput.getText().toString();
		if (StringUtil.isEmpty(username)) {
			showToast("用户名不能为空");
			return null;
		} else {
			// The sensitive-word check runs on the raw input before any format check, so a blocked
			// word is reported even if the name is badly formed.
			if (JobTunesApplication.getInstance().dbHelper.containsSensitiveWord(username)) {
				showToast("用户名包含敏感词汇");
				return null;
			}
			// Safe only because the empty case has already returned. Only ASCII letters are
			// accepted as the first character, so "9abc" or "_ab1" fail here.
			char first = username.charAt(0);
			if (!(first >= 'A' && first <= 'Z' || first >= 'a' && first <= 'z')) {
				showToast("用户名开头必须是字母");
				return null;
			}
			// The length bounds are read from integer resources, so changing the allowed range
			// needs no code change. A name exactly at either bound is accepted.
			if (username.length() < getResources().getInteger(
					R.integer.register_min_length)) {
				showToast("用户名不能小于"
						+ getResources().getInteger(
								R.integer.register_min_length) + "位");
				return null;
			} else if (username.length() > getResources().getInteger(
					R.integer.register_max_length)) {
				showToast("用户名不能大于"
						+ getResources().getInteger(
								R.integer.register_max_length) + "位");
				return null;
			} else {
				// Rejects names made only of digits or only of letters. Combined with the
				// first-letter rule, "a1b2" passes but "abcd" fails.
				if (StringUtil.isAllDigits(username) || StringUtil.isAllLetters(username)) {
					showToast("用户名必须是英文字母,数字的组合");
					return null;
				}
				if (StringUtil.hasSpecialChars(username)) {
					showToast("用户名不能包含特殊字符");
					return null;
				}
			}
		}
		return username;
	}

	/**
	 * 注册的方法
	 */
	private void submitRegister() {
		// All three platform values go into the request, so a missing one is caught before the
		// user's own fields are checked.
		if (otherPlatform == null || otherPlatform.getUid() == null
				|| otherPlatform.getAccessToken() == null
				|| otherPlatform.getPlatformType() == null) {
			showToast("未获取到第三方平台信息");
			return;
		}
		// Validation stops at the first failing field and shows only that field's toast; no
		// request is sent unless username, phone and code are all present.
		String username = checkUsername();
		if (username != null) {
			String phone = phoneInput.getText().toString();
			if (StringUtil.isEmpty(phone)) {
				showToast("手机号不能为空");
			} else {
				String code = codeInput.getText().toString();
				if (StringUtil.isEmpty(code)) {
					showToast("验证码不能为空");
				} else {
					// !!注意这个password
					String password = EncryptUtil.encrypt(
							randomPassword(), "ENCRYPT_KEY_PLACEHOLDER");
					// The user never types a password here; a random one is generated and
					// encrypted. The tag-plus-path string is passed together with request code 0.
					sendRequest(tag + "/oauthregister", 0, "/oauthregister",
							new OauthRegisterReq(username, phone, password,
									code, otherPlatform.getUid(),
									otherPlatform.getPlatformType(),
									otherPlatform.getAccessToken())
									.toJsonString(), "注册中...");
				}
			}
		}
	}

	/**
	 * Builds a 16-character string by appending one random lowercase letter and then one random
	 * digit, eight times. The result always alternates letter and digit, for example "k3a9...". It
	 * therefore always satisfies the letter-and-digit mix rule.
	 */
	private static String randomPassword() {
		SecureRandom random = new SecureRandom();
		String letters = "abcdefghijklmnopqrstuvwxyz";
		String digits = "0123456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			sb.append(letters.charAt(random.nextInt(letters.length())));
			sb.append(digits.charAt(random.nextInt(digits.length())));
		}
		return sb.toString();
	}

	private void createHandler() {
		// Each message decrements the count whatever its `what` value, but only `what` 0 updates
		// the label. Starting from 60, the first tick shows 59, and the 60th tick reaches 0 and
		// calls `stopCountdown`.
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				secondsLeft--;
				if (secondsLeft > 0) {
					switch (msg.what) {
					case 0:
						resendView.setText("重新获取("
								+ String.valueOf(secondsLeft) + ")");
						break;
					}
				} else {
					// When the count reaches 0, this cancels the timer, re-enables the resend
					// label and resets the count to 60.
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
		createHandler();
		// Must run before the user can submit, because `submitRegister` reads this field. If the
		// extra is absent, the field stays null and submit shows the missing-platform toast.
		otherPlatform = (OtherPlatBaseEntity) getIntent().getSerializableExtra(
				"extra_other_platform_base");
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_oauth_register;
	}

	@Override
	protected void onDestroy() {
		// A countdown still running stops with the screen.
		if (countdownTimer != null) {
			// The timer is only created by `startCountdown`, so it is null if no code was ever
			// requested.
			countdownTimer.cancel();
		}
		// Drops ticks already queued, so the handler does not update the label after the activity
		// is destroyed.
		timerHandler.removeMessages(0);
		super.onDestroy();
	}

	public void startCountdown() {
		countdownTimer = new Timer();
		countdownTask = new TimerTask() {

			@Override
			public void run() {
				// Only a tick is posted; the count is kept on the main thread.
				timerHandler.sendEmptyMessage(0);
			}
		};
		// secondsLeft is decremented and read on the UI thread only.
		countdownTimer.schedule(countdownTask, 1000, 1000);
		// The label shows the full count at once; the first decrement arrives one second later.
		resendView.setText("重新获取(" + secondsLeft + ")");
		resendView.setEnabled(false);
	}

	public void stopCountdown() {
		// Cancelling stops future ticks, and `removeMessages` drops any tick already posted that
		// would otherwise decrement the reset count.
		countdownTimer.cancel();
		timerHandler.removeMessages(0);
		resendView.setText("重新获取");
		resendView.setEnabled(true);
		// The count is reset here rather than in `startCountdown`, so a new countdown after a
		// failure starts from 60 again.
		secondsLeft = 60;
	}

	public void requestCaptcha() {
		String phone = phoneInput.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			showToast("手机号不能为空");
		} else {
			// The countdown starts before the request is sent. A failed request with code 1 stops
			// it again through `onRequestFailure`.
			startCountdown();
			RequestParams params = new RequestParams();
			params.addHeader("Content-Type", "application/json;charset=utf-8");
			// The phone number travels only in this encrypted header. The request body carries no
			// parameters.
			params.addHeader(
					"ass-sid",
					EncryptUtil.encrypt(phone,
							"CAPTCHA_KEY_PLACEHOLDER"));
			// Uses its own HTTP client with a 10000 ms timeout instead of `sendRequest`. The reply
			// still reaches this activity's callbacks as request code 1 through
			// `MyRequestCallback`.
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
			// The view is disabled briefly before acting, which guards against a second tap
			// opening the page twice.
			disableTemporarily(protocolView);
			openProtocol();
			break;
		case R.id.activity_oauth_register_submit:
			disableTemporarily(registerButton);
			submitRegister();
			break;
		}
	}

	@Override
	protected void onRequestFailure(int requestCode, String responseInfo) {
		super.onRequestFailure(requestCode, responseInfo);
		// Only a failed code request restores the resend label; a failed registration leaves the
		// form as it is.
		if (requestCode == 1)
			stopCountdown();
	}

	@Override
	protected void onRequestStatus(int requestCode, int status, String info) {
		switch (requestCode) {
		case 0:// 注册请求
			if (status == 200) {
				// Runs only for status 200 on the register request. It syncs the session cookies,
				// clears saved gesture data, tells the rest of the app that gestures and the user
				// changed, then opens the main screen and closes this one.
				HttpManager.getInstance(this).syncCookies();
				// 重置用户手势数据
				CacheHelper.saveGesture(new GestureEntity());
				sendBroadcastMessage("msg_update_gestures");
				sendBroadcastMessage("msg_update_user");
				startActivity(new Intent(this, MainActivity.class));
				finish();
			} else if (status == 203) {
				// Status 203 means the code was wrong or the username is taken. Any other non-200
				// status gives no message here.
				showToast("验证码不正确或用户名已存在");
			}
			break;
		case 1:
			// The code request's reply is only passed on to the shared response handler.
			handleResponse(info);
			break;
		}
	}

	@Override
	protected void initData() {

	}
}
