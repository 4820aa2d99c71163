/*
 * Login screen offering password login and QQ or WeChat sign-in through ShareSDK, in two layouts:
 * a full form, and a short form for a cached account that shows its masked mobile and avatar. Each
 * login button first sends a version check whose request id (2 password, 3 QQ, 4 WeChat) tells
 * onRequestStatus what to do next. Flagged updates go to UpdateUtil; otherwise doLogin or
 * authorizeThirdParty runs. Authorization results reach a Handler that calls oauthLogin. Login
 * replies (ids 0 and 1) sync cookies, reset the gesture entry, broadcast updates and open
 * MainActivity, or send an unbound third-party account to registration.
 */
package com.rentavo.jobtones.activity.version2.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.Account;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.VersionEntity;
import com.rentavo.jobtones.entity.request.LoginReq;
import com.rentavo.jobtones.entity.request.OauthLoginReq;
import com.rentavo.jobtones.entity.request.VersionCheckReq;
import com.rentavo.jobtones.entity.version2.GestureEntity;
import com.rentavo.jobtones.entity.version2.OtherPlatBaseEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.EncryptUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToastUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.utils.UpdateUtil;

import java.util.HashMap;

/**
 *
 * @note  登录
 *
 */
public class LoginActivity extends BaseActivity {

	@Override
	public void onClick(View v) {
		// Both panels reuse the same view ids, so one case serves either panel's login or
		// forget-password button, and both copies are disabled together.
		switch (v.getId()) {
			case R.id.login_normal_login:
				disableTemporarily(normalLoginButton);
				disableTemporarily(onceLoginButton);
				// Login does not start here: the id given to checkVersion returns as the request
				// id in onRequestStatus, which decides whether to log in.
				checkVersion(2);// 登录
				break;
			case R.id.login_forget_password:
				disableTemporarily(forgetPassword);
				disableTemporarily(onceForgetPassword);
				GotoUtil.startActivityUnlocked(this, ForgetPassword1Activity.class);
				break;
			case R.id.login_register_immediately:
				disableTemporarily(registerText);
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.login_qq_layout:
				disableTemporarily(qqLoginLayout);

				checkVersion(3);//QQ登录
				break;
			case R.id.login_wechat_layout:
				disableTemporarily(wechatLoginLayout);
				checkVersion(4);//微信登录
				break;
			case R.id.login_switch_to_common_mode:
				disableTemporarily(switchToNormalText);
				// This switches from the cached-account layout to the full form; the cached
				// account itself is left in place.
				updateLoginMode(LoginType.NEVER);
				break;

			default:
				break;
		}
	}

	/**
	 * 登录类型
	 */
	private enum LoginType {
		/**
		 * NEVER shows the full username and password form; ONCE shows the cached-account form,
		 * which asks only for a password.
		 */
		NEVER, ONCE
	}

	private View normalLoginPanel;
	private EditText normalUsername;
	private EditText normalPassword;
	private Button normalLoginButton;
	private TextView forgetPassword;
	private TextView registerText;
	private RelativeLayout qqLoginLayout;
	private RelativeLayout wechatLoginLayout;
	private ImageView normalAvatarView;
	private TextView normalTextView;
	private View onceLoginPanel;
	private ImageView indicatorView;
	private TextView mobileText;
	private EditText onceLoginPassword;
	private Button onceLoginButton;
	private TextView onceForgetPassword;
	private TextView switchToNormalText;
	private View onceDiver;
	private ImageView avatarView;
	private EditText normalInputEdit;//未登录页面输入框

	/**
	 * Decides where doLogin reads the account from: the cached account's username in ONCE, the
	 * username field in NEVER.
	 */
	private LoginType loginType = LoginType.NEVER;
	private UpdateUtil updateUtil;

	private final String tag = "LoginActivity";

	/**
	 * Keeps loginType and panel visibility in step, so exactly one of the two panels is visible
	 * after each call.
	 */
	private void updateLoginMode(LoginType type) {
		switch (type) {
			case ONCE:
				loginType = LoginType.ONCE;
				onceLoginPanel.setVisibility(View.VISIBLE);
				normalLoginPanel.setVisibility(View.GONE);
				break;
			case NEVER:
				loginType = LoginType.NEVER;
				onceLoginPanel.setVisibility(View.GONE);
				normalLoginPanel.setVisibility(View.VISIBLE);
				break;
			default:
				loginType = LoginType.NEVER;
				onceLoginPanel.setVisibility(View.GONE);
				normalLoginPanel.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Set in onComplete before the success message is posted, then passed to OauthRegisterActivity
	 * when the oauth login reply has status 202.
	 */
	private OtherPlatBaseEntity otherPlatEntity;

	/**
	 * ShareSDK callbacks post here, so their toasts and the oauth request run on the main thread
	 * that built this activity. what=0 is a finished authorization (arg1 1 with platName and
	 * userId in the Bundle, arg1 0 when no user id came back), what=1 is an error and what=2 is a
	 * cancel.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case 0:// 成功
					switch (msg.arg1) {
						case 0:// 获取用户id出错
							showToast("获取第三方平台用户信息失败");
							break;

						case 1:// 成功

							oauthLogin(msg.getData().getString("platName"), msg.getData().getString("userId"));

							break;

						default:
							break;
					}

					break;
				case 1:// 授权出错
					showToast("授权出错");
					break;
				case 2:// 授权取消
					showToast("授权取消");
					break;

				default:
					break;
			}
		}
	};

	private void authorizeThirdParty(final String platName, Platform platform) {
		if (platform != null) {
			platform.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform errorPlatform, int action, Throwable throwable) {
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
					// Only a valid authorization posts a result message.
					if (plat.isAuthValid()) {
						String userId = plat.getDb().getUserId();
						if (userId == null) {
							Message msg = new Message();
							msg.what = 0;
							msg.arg1 = 0;
							handler.sendMessage(msg);
						} else {
							// The platform token, user id and platName are kept for the
							// registration screen in case the server reports the account as
							// unbound.
							otherPlatEntity = new OtherPlatBaseEntity(plat.getDb().getToken(), userId, platName);
							Message msg = new Message();
							msg.what = 0;
							msg.arg1 = 1;
							Bundle data = new Bundle();
							data.putString("platName", platName);
							data.putString("userId", userId);
							msg.setData(data);
							handler.sendMessage(msg);
						}
					}
				}

				@Override
				public void onCancel(Platform cancelPlatform, int action) {
					handler.sendEmptyMessage(2);
				}
			});
			// The listener is attached before authorize() so the authorization callbacks reach it.
			platform.SSOSetting(false);
			platform.authorize();
		}
	}

	/**
	 * 第三方平台登录
	 *
	 * @param platName
	 * @param userId
	 */
	private void oauthLogin(String platName, String userId) {
		HttpManager.getInstance(this).clearCookies();
		OauthLoginReq req = new OauthLoginReq(platName, userId);
		// Request id 1 routes the reply to the third-party branch of onRequestStatus, which reads
		// the HTTP status instead of the body.
		sendRequest(tag + "/oauthlogin", 1, "/oauthlogin", req.toJsonString(), "登录中...");
	}

	private void checkVersion(int taskId) {
		// Only ids 2 to 4 send anything; any other id is ignored.
		if (taskId >= 2 && taskId <= 4) {
			VersionCheckReq req = new VersionCheckReq("ANDROID", ToolUtil.getVersionCode(this) + "");
			// The app's version code is sent as a string, and taskId doubles as the request id so
			// the reply knows which login to continue.
			sendRequest(true, tag + "/version/check", taskId, "/version/check", req.toJsonString(), null);
		}
	}

	private void doLogin() {
		String account = null;
		String password = null;
		if (loginType == LoginType.ONCE) {
			// In ONCE mode the account comes from the cache, so only the password field is read
			// from the screen.
			account = CacheHelper.getCachedAccount().getUsername();
			password = onceLoginPassword.getText().toString();
		} else {
			account = normalUsername.getText().toString();
			password = normalPassword.getText().toString();
		}

		if (StringUtil.isEmpty(account)) {
			showToast("用户名或手机号码不能为空");
		} else {
			if (StringUtil.isEmpty(password)) {
				showToast("密码不能为空");
			} else {
				// A non-empty push registration id is required and is sent with the login; when
				// none is available, login stops with a toast.
				String rid = JPushInterface.getRegistrationID(this);// 获取极光推送RegisterationID
				if (!StringUtil.isEmpty(rid)) {
					String username = null;
					String mobile = null;
					String accountType = null;
					// The account type comes from the first character only: "5551234" is sent as a
					// mobile ("M") and "alice" as a username ("U"), and the other field stays
					// null.
					char first = account.charAt(0);
					if (first >= '0' && first <= '9') {
						accountType = "M";// 手机号登录
						mobile = account;
					} else {
						accountType = "U";// 用户名登录
						username = account;
					}
					HttpManager.getInstance(this).clearCookies();
					LoginReq req = new LoginReq(rid, accountType, username, mobile, EncryptUtil.encrypt(password, "ENCRYPTION_KEY_PLACEHOLDER"));

					sendRequest(tag + "/api/login", 0, "/api/login", req.toJsonString(), "登录中...");
				} else {// 获取失败
					showToast("推送注册失败");
				}
			}
		}
	}

	private void initTitleAndMode() {
		setTitleRes(R.string.login);
		// Visitors get a back button here and also keep default Back handling in dispatchKeyEvent;
		// for everyone else the top bar is hidden.
		boolean isVisitor = getIntent().getBooleanExtra("extra_is_visitor", false);
		if (isVisitor) {
			resetBackListener();
		} else {
			hideTopBar();
		}
	}

	/**
	 * Each panel is searched on its own because both contain views with the same ids, such as
	 * public_avatar and login_normal_password.
	 */
	private void findViews() {
		onceLoginPanel = findViewById(R.id.login_once);
		normalLoginPanel = findViewById(R.id.login_never);
		normalAvatarView = (ImageView) normalLoginPanel.findViewById(R.id.public_avatar);
		normalUsername = (EditText) normalLoginPanel.findViewById(R.id.login_normal_account);
		normalPassword = (EditText) normalLoginPanel.findViewById(R.id.login_normal_password);
		normalLoginButton = (Button) normalLoginPanel.findViewById(R.id.login_normal_login);
		forgetPassword = (TextView) normalLoginPanel.findViewById(R.id.login_forget_password);
		registerText = (TextView) normalLoginPanel.findViewById(R.id.login_register_immediately);
		qqLoginLayout = (RelativeLayout) normalLoginPanel.findViewById(R.id.login_qq_layout);
		wechatLoginLayout = (RelativeLayout) normalLoginPanel.findViewById(R.id.login_wechat_layout);
		normalInputEdit=(EditText)normalLoginPanel.findViewById(R.id.login_textBlock);//未登录页面输入框
		normalTextView=(TextView) normalLoginPanel.findViewById(R.id.line_TV);

		avatarView = (ImageView) onceLoginPanel.findViewById(R.id.public_avatar);
		indicatorView = (ImageView) onceLoginPanel.findViewById(R.id.welcome_old_user_indicater);
		mobileText = (TextView) onceLoginPanel.findViewById(R.id.welcome_old_user_mobile);
		onceLoginPassword = (EditText) onceLoginPanel.findViewById(R.id.login_normal_password);
		onceLoginButton = (Button) onceLoginPanel.findViewById(R.id.login_normal_login);
		onceForgetPassword = (TextView) onceLoginPanel.findViewById(R.id.login_forget_password);
		switchToNormalText = (TextView) onceLoginPanel.findViewById(R.id.login_switch_to_common_mode);
		onceDiver = onceLoginPanel.findViewById(R.id.login_once_diver);

	}

	private void setClickListeners() {
		bindClick(normalLoginButton);
		bindClick(onceLoginButton);
		bindClick(forgetPassword);
		bindClick(onceForgetPassword);
		bindClick(registerText);
		bindClick(switchToNormalText);
		bindClick(qqLoginLayout);
		bindClick(wechatLoginLayout);
	}

	/**
	 * Shows the cached-account panel's indicator, divider, forget-password and switch links, and
	 * sets its button text.
	 */
	private void setupOnceLoginPanel() {
		indicatorView.setVisibility(View.VISIBLE);
		onceDiver.setVisibility(View.VISIBLE);
		onceForgetPassword.setVisibility(View.VISIBLE);
		switchToNormalText.setVisibility(View.VISIBLE);
		onceLoginButton.setText("登录");
	}

	/**
	 * 隐藏键盘
	 */
	private void setupKeyboardDismiss() {
		// Tapping either panel's background hides the keyboard for all four text fields, whichever
		// one had focus.
		normalLoginPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(onceLoginPassword.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(normalPassword.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(normalInputEdit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(normalUsername.getWindowToken(), 0);
			}
		});
		onceLoginPanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(onceLoginPassword.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(normalPassword.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(normalInputEdit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(normalUsername.getWindowToken(), 0);
			}
		});
	}

	private boolean pendingFlag = false;

	@Override
	protected void initViews() {

		initTitleAndMode();
		findViews();
		setClickListeners();
		setupOnceLoginPanel();
		setupKeyboardDismiss();

		// Paired with stopSDK in onDestroy.
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onRequestStatus(int requestId, int requestStatus, String result) {
		switch (requestId) {
			case 0:// 密码登录
				// Password login checks the code in the parsed body: 200 and 202 both count as
				// success, and any other code shows the server message.
				ResponseEntity responseEntity = JSON.parseObject(result, ResponseEntity.class);
				if (responseEntity != null) {
					if (responseEntity.getCode() == 200 || responseEntity.getCode() == 202) {
						// On success it syncs cookies, stores a new empty GestureEntity, tells
						// other screens to refresh gestures and the user, then replaces this
						// screen with MainActivity.
						HttpManager.getInstance(this).syncCookies();
						CacheHelper.saveGesture(new GestureEntity());
						sendBroadcastMessage("msg_update_gestures");
						sendBroadcastMessage("msg_update_user");
						startActivity(new Intent(this, MainActivity.class));
						finish();
					} else {
						showToast(responseEntity.getMessage());
					}
				}

				break;
			case 1:// 第三方登录
				Log.i("XXX", result);
				// Third-party login uses requestStatus, not the body: 200 logs in, and 202 means
				// the platform account is unbound and opens OauthRegisterActivity with
				// otherPlatEntity. Other statuses do nothing here.
				if (requestStatus == 200) {// 成功
					HttpManager.getInstance(this).syncCookies();
					CacheHelper.saveGesture(new GestureEntity());
					sendBroadcastMessage("msg_update_gestures");
					sendBroadcastMessage("msg_update_user");
					startActivity(new Intent(this, MainActivity.class));
					finish();
				} else if (requestStatus == 202) {// 未绑定
					Intent intent = new Intent();
					intent.putExtra("extra_other_platform_base", otherPlatEntity);
					GotoUtil.startIntentUnlocked(this, OauthRegisterActivity.class, intent);
					finish();
				}
				break;
			case 2:// 密码登录版本检查
				VersionEntity versionEntity = JSON.parseObject(result, VersionEntity.class);
				if (versionEntity != null) {
					// UpdateUtil is built from the first version reply and then reused; later
					// replies only decide whether checkUpdate runs.
					if (updateUtil == null) {
						updateUtil = new UpdateUtil(this, versionEntity);
					}
					if (versionEntity.isUpdate()) {
						updateUtil.checkUpdate(false);
					} else {
						// No update is flagged, so the login that triggered the check goes ahead.
						doLogin();
					}
				}
				break;
			case 3:// QQ登录版本检查
				VersionEntity versionEntityQQ = JSON.parseObject(result, VersionEntity.class);
				if (versionEntityQQ != null) {
					if (updateUtil == null) {
						updateUtil = new UpdateUtil(this, versionEntityQQ);
					}
					if (versionEntityQQ.isUpdate()) {
						updateUtil.checkUpdate(false);
					} else {
						authorizeThirdParty("QQ", ShareSDK.getPlatform(this, QQ.NAME));
					}
				}
				break;
			case 4:// 微信登录版本检查
				VersionEntity versionEntityWX = JSON.parseObject(result, VersionEntity.class);
				if (versionEntityWX != null) {
					if (updateUtil == null) {
						updateUtil = new UpdateUtil(this, versionEntityWX);
					}
					if (versionEntityWX.isUpdate()) {
						updateUtil.checkUpdate(false);
					} else {
						authorizeThirdParty("WX", ShareSDK.getPlatform(this, Wechat.NAME));
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initData() {
		// A cached account selects the short panel. The mobile keeps characters 0-2 and 7-10, so
		// an 11-digit number shows its first 3 and last 4 digits around "****".
		Account account = CacheHelper.getCachedAccount();
		if (account != null) {
			updateLoginMode(LoginType.ONCE);
			mobileText.setText(account.getMobile().substring(0, 3) + "****" + account.getMobile().substring(7, 11));
			BitmapManager.displayImageOrDefault(avatarView, account.getAvatar(), R.drawable.public_default_avatar);
		} else {
			updateLoginMode(LoginType.NEVER);
		}
	}

	@Override
	protected void onRequestFailure(int requestId, String result) {
		super.onRequestFailure(requestId, result);
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login2;
	}

	@Override
	protected void onBroadcastMessage(String action) {
		// Another screen reporting a login closes this one.
		if ("msg_login".equalsIgnoreCase(action)) {
			finish();
		}
	}

	private long lastBackPressTime = 0;

	private void exitOnDoubleBack() {
		// Presses more than 2000 ms apart only show the hint and record the time: presses at 0 and
		// 1500 ms exit, but at 0 and 2500 ms the second press just shows the hint again.
		if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
			lastBackPressTime = System.currentTimeMillis();
			ToastUtil.showToast(this, "再按一次退出应用");
		} else {// exit
			sendBroadcastMessage("msg_mainactivity_finish");
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only Back's key-down is intercepted, so each press counts once. Visitors get the default
		// Back handling; everyone else gets the double-press exit, and returning true consumes the
		// event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (getIntent().getBooleanExtra("extra_is_visitor", false)) {
				return super.dispatchKeyEvent(event);
			}
			exitOnDoubleBack();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);// 停止ShareSDK
	}
}
