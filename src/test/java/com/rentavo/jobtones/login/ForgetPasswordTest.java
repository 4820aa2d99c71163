/*
 * Walks the two-step password reset. firstStep reaches step one from the login screen, the phone's
 * code is read straight from the server's store with AccountModule.captcha, and step two sets the
 * new password. The tests check each refusal in the order the screens raise them. The countdown
 * test builds the first screen through an ActivityController, so it can destroy the screen and
 * count the Timer threads left behind.
 */
package com.rentavo.jobtones.login;

import android.app.Activity;
import android.widget.TextView;

import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.login.ForgetPassword1Activity;
import com.rentavo.server.AccountModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgetPasswordTest extends AppTest {

	/**
	 * The screen startMain leads to is the login screen, so following it and then the
	 * forget-password link gives step one.
	 */
	private static Activity firstStep() {
		Activity login = follow(startMain());
		click(login, R.id.login_forget_password);
		return follow(login);
	}

	@Test
	public void resetThePasswordThenLogInWithTheNewOne() {
		String phone = RegisterTest.newPhone();
		AccountModule.createAccount(server.db, phone, "old123");
		Activity step1 = firstStep();
		type(step1, R.id.et_phone, phone);
		click(step1, R.id.tv_get_code);
		assertEquals("验证码已发送", lastToast());
		type(step1, R.id.et_check_code, AccountModule.captcha(server.db, phone));
		click(step1, R.id.btn_next);
		Activity step2 = follow(step1);
		assertTrue(step1.isFinishing());

		type(step2, R.id.login_normal_password, "new456");
		// A confirmation one character off is refused; retyping it to match lets the reset
		// through.
		type(step2, R.id.forget_password_new_password_confirm, "new457");
		click(step2, R.id.forget_password_submit);
		assertEquals("两次输入的密码不相同", lastToast());
		type(step2, R.id.forget_password_new_password_confirm, "new456");
		click(step2, R.id.forget_password_submit);
		assertEquals("密码重置成功", lastToast());
		assertTrue(step2.isFinishing());

		login(phone, "new456");
		assertTrue(JobTunesApplication.UserRelated.loggedIn);
	}

	@Test
	public void theCodeIsCheckedAndOnlyForARegisteredPhone() {
		Activity step1 = firstStep();
		click(step1, R.id.tv_get_code);
		// An empty phone gets a different toast from the code button than from the next button.
		assertEquals("手机号不能为空", lastToast());
		click(step1, R.id.btn_next);
		assertEquals("请输入手机号码", lastToast());
		type(step1, R.id.et_phone, RegisterTest.newPhone());
		click(step1, R.id.tv_get_code);
		assertEquals("该手机号未注册", lastToast());
		click(step1, R.id.btn_next);
		assertEquals("请输入验证码", lastToast());

		String phone = RegisterTest.newPhone();
		AccountModule.createAccount(server.db, phone, "old123");
		type(step1, R.id.et_phone, phone);
		click(step1, R.id.tv_get_code);
		String code = AccountModule.captcha(server.db, phone);
		// Picks a six-digit code sure to differ from the real one: 000001 if the server's code is
		// 000000, otherwise 000000.
		type(step1, R.id.et_check_code, code.equals("000000") ? "000001" : "000000");
		click(step1, R.id.btn_next);
		// Step two opens even with the wrong code, so the code is only judged when the new
		// password is submitted.
		Activity step2 = follow(step1);
		type(step2, R.id.login_normal_password, "new456");
		type(step2, R.id.forget_password_new_password_confirm, "new456");
		click(step2, R.id.forget_password_submit);
		assertEquals("验证码错误", lastToast());
		assertFalse(step2.isFinishing());
		// The stored password is still the old one.
		assertTrue(AccountModule.checkPassword(server.db.first("account", "mobile", phone), "old123"));
	}

	private static long timerThreads() {
		// java.util.Timer names its threads Timer-N, so this counts the timers alive in the JVM.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void theCountdownTicksAndStopsWithTheScreen() throws Exception {
		String phone = RegisterTest.newPhone();
		AccountModule.createAccount(server.db, phone, "old123");
		// The count is taken first, since threads from earlier tests may still be running.
		long timers = timerThreads();
		ActivityController<ForgetPassword1Activity> step1 = Robolectric.buildActivity(ForgetPassword1Activity.class).setup();
		type(step1.get(), R.id.et_phone, phone);
		click(step1.get(), R.id.tv_get_code);
		// Waits over one real second so the countdown has ticked at least once before settle runs
		// the UI updates.
		Thread.sleep(1100);
		settle();
		String label = ((TextView) step1.get().findViewById(R.id.tv_get_code)).getText().toString();
		// After about a second the label shows 重新获取 with 50 to 59 seconds left.
		assertTrue(label, label.matches("重新获取\\(5\\d\\)"));
		// Destroying the screen must stop its timer; the 200 ms pause gives the thread time to end
		// before the count.
		step1.pause().stop().destroy();
		Thread.sleep(200);
		assertEquals(timers, timerThreads());
	}
}
