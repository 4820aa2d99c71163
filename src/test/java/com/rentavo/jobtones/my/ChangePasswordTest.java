package com.rentavo.jobtones.my;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.server.AccountModule;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ChangePasswordTest extends AppTest {

	private JSONObject account;
	private Activity settings;

	/** Logs in and opens 我 → 设置 → 修改密码. */
	private Activity openChangePassword(String mobile) {
		account = AccountModule.createAccount(server.db, mobile, "secret1");
		MainActivity main = MeTabTest.openMeTab(mobile);
		click(main, R.id.user_setting);
		settings = follow(main);
		click(settings, R.id.rl_change_password);
		return follow(settings);
	}

	private static void fill(Activity screen, String captcha, String old, String password, String again) {
		type(screen, R.id.duanxinyanzhengma_input, captcha);
		type(screen, R.id.oldpwd_input, old);
		type(screen, R.id.rewrite_input, password);
		type(screen, R.id.newpwd_input, again);
		click(screen, R.id.qrxg_jupiao);
	}

	private String requestCaptcha(Activity screen) {
		click(screen, R.id.duanxinyanzhengma_jupiao);
		waitUntil(() -> AccountModule.captcha(server.db, account.getString("mobile")) != null);
		settle();
		return AccountModule.captcha(server.db, account.getString("mobile"));
	}

	@Test
	public void changeThePasswordWithTheSmsCodeThenLogInWithTheNewOne() {
		Activity screen = openChangePassword("13960000021");
		String code = requestCaptcha(screen);
		assertEquals("验证码已发送", lastToast());
		assertFalse(screen.findViewById(R.id.duanxinyanzhengma_jupiao).isEnabled());

		fill(screen, code, "secret1", "secret22", "secret22");
		assertEquals("密码修改成功", lastToast());
		assertTrue(screen.isFinishing());
		assertTrue(AccountModule.checkPassword(account, "secret22"));

		click(settings, R.id.rl_logout);
		Activity login = follow(settings);
		type(login, R.id.login_normal_account, "13960000021");
		type(login, R.id.login_normal_password, "secret22");
		click(login, R.id.login_normal_login);
		assertNotNull(follow(login));
		settle();
		assertTrue(JobTunesApplication.UserRelated.loggedIn);
	}

	@Test
	public void theFormsRulesAndAWrongOldPasswordAreRefused() {
		Activity screen = openChangePassword("13960000022");
		String[][] refused = {
				{"", "secret1", "secret22", "secret22", "请输入验证码"},
				{"123456", "", "secret22", "secret22", "请输入旧密码"},
				{"123456", "secret1", "se2", "se2", "密码不能小于6位"},
				{"123456", "secret1", "12345678", "12345678", "密码必须是英文字母,数字的组合"},
				{"123456", "secret1", "secret", "secret", "密码必须是英文字母,数字的组合"},
				{"123456", "secret1", "secret_22", "secret_22", "密码不能包含特殊字符"},
				{"123456", "secret1", "secret22", "secret23", "两次输入的密码不相同"},
		};
		for (String[] form : refused) {
			fill(screen, form[0], form[1], form[2], form[3]);
			assertEquals(form[4], lastToast());
		}

		// the server's refusal of a wrong old password is shown, and the password stays
		String code = requestCaptcha(screen);
		fill(screen, code, "wrong11", "secret22", "secret22");
		assertEquals("旧密码错误", lastToast());
		assertFalse(screen.isFinishing());
		assertTrue(AccountModule.checkPassword(account, "secret1"));
	}
}
