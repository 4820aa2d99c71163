/*
 * Covers third-party sign-in from the login screen. signIn taps a platform button and returns the
 * screen that opens; for an unbound user that is OauthRegisterActivity, carrying the platform
 * entity as an extra. Registering there with a user name, phone and code creates the account and
 * an oauth binding keyed by platform type and uid. A later sign-in with the same platform then
 * goes straight to the main screen. The WeChat test walks the field checks and the server's
 * refusal of a taken name.
 */
package com.rentavo.jobtones.login;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.login.OauthRegisterActivity;
import com.rentavo.jobtones.entity.version2.OtherPlatBaseEntity;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.server.AccountModule;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OauthTest extends AppTest {

	/** Signs in with the platform from the login screen and returns the screen that opens. */
	private static Activity signIn(int platformView) {
		// signIn expects the login screen to finish as the platform screen opens.
		Activity login = follow(startMain());
		click(login, platformView);
		assertTrue(login.isFinishing());
		return follow(login);
	}

	@Test
	public void firstQqSignInRegistersABoundAccountAndTheNextLogsStraightIn() {
		String phone = RegisterTest.newPhone();
		Activity oauth = signIn(R.id.login_qq_layout);
		assertTrue(oauth instanceof OauthRegisterActivity);
		OtherPlatBaseEntity platform = (OtherPlatBaseEntity) oauth.getIntent().getSerializableExtra("extra_other_platform_base");
		assertEquals("QQ", platform.getPlatformType());

		type(oauth, R.id.activity_oauth_register_username, "qq" + phone);
		type(oauth, R.id.activity_register_etPhone, phone);
		click(oauth, R.id.activity_register_tvResend);
		type(oauth, R.id.activity_register_etCode, AccountModule.captcha(server.db, phone));
		click(oauth, R.id.activity_oauth_register_submit);
		assertTrue(follow(oauth) instanceof MainActivity);
		JSONObject account = server.db.first("account", "mobile", phone);
		assertEquals("qq" + phone, account.getString("username"));
		// The binding is stored under QQ: plus the platform uid and points at the new account's
		// id.
		assertEquals(account.getString("id_"), server.db.get("oauth", "QQ:" + platform.getUid()).getString("accountId"));
		assertEquals(account.getString("id_"), JobTunesApplication.UserRelated.account.getId_());

		// a later start after the session is gone: the same QQ sign-in logs straight in
		HttpManager.getInstance(oauth).clearCookies();
		JobTunesApplication.clearUserRelated();
		Activity login = follow(startMain());
		click(login, R.id.login_switch_to_common_mode);
		click(login, R.id.login_qq_layout);
		// With the binding in place, the QQ button opens the main screen without the register
		// form.
		assertTrue(follow(login) instanceof MainActivity);
		assertEquals(account.getString("id_"), JobTunesApplication.UserRelated.account.getId_());
	}

	@Test
	public void weChatRegistrationChecksItsFieldsAndRefusesATakenName() {
		JSONObject other = AccountModule.createAccount(server.db, RegisterTest.newPhone(), "abc123");
		// This name is already in use, so reusing it below makes the server refuse.
		other.put("username", "wx" + other.getString("id_") + "a");
		Activity oauth = signIn(R.id.login_wechat_layout);
		assertEquals("WX", ((OtherPlatBaseEntity) oauth.getIntent().getSerializableExtra("extra_other_platform_base")).getPlatformType());
		// Empty fields are refused one by one in order: user name, phone, code.
		click(oauth, R.id.activity_oauth_register_submit);
		assertEquals("用户名不能为空", lastToast());
		type(oauth, R.id.activity_oauth_register_username, other.getString("username"));
		click(oauth, R.id.activity_oauth_register_submit);
		assertEquals("手机号不能为空", lastToast());
		String phone = RegisterTest.newPhone();
		type(oauth, R.id.activity_register_etPhone, phone);
		click(oauth, R.id.activity_oauth_register_submit);
		assertEquals("验证码不能为空", lastToast());

		click(oauth, R.id.activity_register_tvResend);
		type(oauth, R.id.activity_register_etCode, AccountModule.captcha(server.db, phone));
		click(oauth, R.id.activity_oauth_register_submit);
		// The server gives one message for a bad code or a taken name; the code here is right, so
		// the name is the cause.
		assertEquals("验证码不正确或用户名已存在", lastToast());
		assertNull(nextStarted(oauth));
		// No account was created and no one is logged in.
		assertNull(server.db.first("account", "mobile", phone));
		assertFalse(JobTunesApplication.UserRelated.loggedIn);
	}
}
