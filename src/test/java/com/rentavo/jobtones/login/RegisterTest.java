/*
 * Exercises the register screen reached from the login screen: the protocol box and link, the
 * client checks on phone and password, and the server's code check. A successful register is
 * followed by the automatic login and the dialog that leads to binding a user name. newPhone gives
 * each test fresh mobiles from the server's id sequence, and OauthTest and ForgetPasswordTest use
 * it too. Codes are read from the server's store.
 */
package com.rentavo.jobtones.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.WebUrlActivity;
import com.rentavo.jobtones.activity.version2.login.BindUserNameActivity;
import com.rentavo.server.AccountModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {

	static String newPhone() {
		// Pads the server's next id to eight digits after 139, so id 42 gives 139 then 00000042,
		// eleven digits in all. An id longer than eight digits makes a longer string.
		return "139" + String.format("%08d", Long.parseLong(server.db.nextId()));
	}

	private static Activity registerScreen() {
		Activity login = follow(startMain());
		click(login, R.id.login_register_immediately);
		return follow(login);
	}

	@Test
	public void registerLogsInThenTheUserBindsAUserName() {
		String phone = newPhone();
		// A second account whose user name is taken, for the duplicate-name check below.
		JSONObject other = AccountModule.createAccount(server.db, newPhone(), "abc123");
		other.put("username", "taken" + other.getString("id_"));
		Activity register = registerScreen();

		// the protocol: the box enables the button, the link opens the protocol page
		CheckBox agree = register.findViewById(R.id.activity_register_cbReadProtocol);
		// The box starts checked: the first click disables the register button and the second
		// enables it again.
		agree.performClick();
		assertFalse(register.findViewById(R.id.activity_register_bnRegister).isEnabled());
		agree.performClick();
		assertTrue(register.findViewById(R.id.activity_register_bnRegister).isEnabled());
		click(register, R.id.activity_register_tvProtocol);
		Intent protocol = shadowOf(register).getNextStartedActivity();
		// The protocol link starts a screen whose url extra is the server's protocol page.
		assertEquals(server.baseUrl() + "/protocol.html", protocol.getStringExtra("url"));
		// Starting WebUrlActivity with that intent shows the url is what its WebView loads.
		WebUrlActivity web = start(WebUrlActivity.class, protocol);
		assertEquals(protocol.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.id_)).getLastLoadedUrl());

		type(register, R.id.activity_register_etPhone, phone);
		click(register, R.id.activity_register_tvResend);
		assertEquals("验证码已发送", lastToast());
		type(register, R.id.activity_register_etPassword, "abc123");
		type(register, R.id.activity_register_etCode, AccountModule.captcha(server.db, phone));
		click(register, R.id.activity_register_bnRegister);

		// the automatic login opens the main screen on the new account, which has no company
		MainActivity main = (MainActivity) follow(register);
		assertTrue(register.isFinishing());
		assertTrue(JobTunesApplication.UserRelated.loggedIn);
		assertEquals(phone, JobTunesApplication.UserRelated.account.getMobile());
		assertNull(JobTunesApplication.UserRelated.company);

		// user name = mobile: the dialog leads to BindUserNameActivity
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Clicks only the first showing dialog that has an OK button; the break stops further
			// clicks.
			if (dialog.isShowing() && dialog.findViewById(R.id.tv_ok) != null) {
				dialog.findViewById(R.id.tv_ok).performClick();
				break;
			}
		}
		Activity bind = follow(main);
		assertTrue(bind instanceof BindUserNameActivity);
		// Each pair is an input and the toast it must raise; the input doubles as the assertion
		// message.
		String[][] refused = {{"", "用户名不能为空"}, {"fuck123", "用户名包含敏感词汇"}, {"1abcdef", "用户名开头必须是字母"}, {"ab12", "用户名不能小于6位"},
				{"abcdefgh", "用户名必须是英文字母,数字的组合"}, {"abc_123", "用户名不能包含特殊字符"},
				{other.getString("username"), "此用户名已存在"}};
		for (String[] r : refused) {
			type(bind, R.id.et_user_name, r[0]);
			click(bind, R.id.btn_complete);
			assertEquals(r[0], r[1], lastToast());
		}
		// substring(7) keeps the last four of the eleven digits, so the name is zhang plus four
		// digits, which passes every rule above.
		type(bind, R.id.et_user_name, "zhang" + phone.substring(7));
		click(bind, R.id.btn_complete);
		assertEquals("绑定成功", lastToast());
		assertTrue(bind.isFinishing());
		assertEquals("zhang" + phone.substring(7), server.db.first("account", "mobile", phone).getString("username"));
		settle();
		// After settle, the app's kept account shows the new name too.
		assertEquals("zhang" + phone.substring(7), JobTunesApplication.UserRelated.account.getUsername());
	}

	@Test
	public void registerChecksItsFieldsAndTheServerChecksTheCode() {
		String taken = newPhone();
		AccountModule.createAccount(server.db, taken, "abc123");
		Activity register = registerScreen();
		click(register, R.id.activity_register_bnRegister);
		// An empty phone is refused by both the register and the code buttons.
		assertEquals("手机号不能为空", lastToast());
		click(register, R.id.activity_register_tvResend);
		assertEquals("手机号不能为空", lastToast());

		type(register, R.id.activity_register_etPhone, taken);
		click(register, R.id.activity_register_tvResend);
		assertEquals("该手机号已注册", lastToast());
		// A registered phone starts no countdown; the code button still reads 重新获取.
		assertEquals("重新获取", ((android.widget.TextView) register.findViewById(R.id.activity_register_tvResend)).getText().toString());

		String phone = newPhone();
		type(register, R.id.activity_register_etPhone, phone);
		// Password rules are checked in this order. abc123 passes them all, so the empty code is
		// the next refusal.
		String[][] refused = {{"", "密码不能为空"}, {"abc12", "密码不能小于6位"}, {"123456", "密码必须是英文字母,数字的组合"},
				{"abc 123", "密码不能包含特殊字符"}, {"abc123", "验证码不能为空"}};
		for (String[] r : refused) {
			type(register, R.id.activity_register_etPassword, r[0]);
			click(register, R.id.activity_register_bnRegister);
			assertEquals(r[0], r[1], lastToast());
		}
		click(register, R.id.activity_register_tvResend);
		String code = AccountModule.captcha(server.db, phone);
		// As in ForgetPasswordTest, a six-digit code sure to differ from the server's.
		type(register, R.id.activity_register_etCode, code.equals("000000") ? "000001" : "000000");
		click(register, R.id.activity_register_bnRegister);
		assertEquals("验证码错误", lastToast());
		// No account exists for the phone and nothing was started.
		assertNull(server.db.first("account", "mobile", phone));
		assertEquals(null, nextStarted(register));
	}
}
