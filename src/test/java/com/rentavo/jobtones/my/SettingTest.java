/*
 * Robolectric tests of the settings screen opened from the "我" tab and of the password change it
 * leads to. These cover the reminder and push switches, the version check, cache clearing, the
 * about page and logout. Before each test the account is created on the server, so tests only log
 * in through MeTabTest.openMeTab. restartApp is used to check what survives a new start. The
 * password tests request a real SMS code from the server, read it back from server.db, and fill
 * the form through fill.
 */
package com.rentavo.jobtones.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.WebUrlActivity;
import com.rentavo.jobtones.activity.version2.login.LoginActivity;
import com.rentavo.server.AccountModule;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我 → 设置, and the password change it opens. */
public class SettingTest extends AppTest {

	private JSONObject account;

	@Before
	public void account() {
		// Runs before every test, so each test starts with a fresh account and its password is
		// secret1.
		account = AccountModule.createAccount(server.db, "13960000011", "secret1");
	}

	/**
	 * Switches to the fourth tab even when openMeTab already did, because the MainActivity
	 * returned by restartApp may start on another tab.
	 */
	private static Activity openSettings(MainActivity main) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		settle();
		click(main, R.id.user_setting);
		return follow(main);
	}

	private static boolean checked(Activity settings, int id) {
		return ((CheckBox) settings.findViewById(id)).isChecked();
	}

	@Test
	public void theReminderAndPushSwitchesKeepTheirStateAcrossARestart() throws Exception {
		Activity settings = openSettings(MeTabTest.openMeTab());
		assertEquals("13960000011", ((TextView) settings.findViewById(R.id.tv_mobile)).getText().toString());
		// Both switches start checked, and a click turns each one off.
		assertTrue(checked(settings, R.id.cb_alarm));
		assertTrue(checked(settings, R.id.cb_push));
		settings.findViewById(R.id.cb_alarm).performClick();
		settings.findViewById(R.id.cb_push).performClick();

		// Only state the app saved survives a restart, so both switches must read unchecked here.
		settings = openSettings(restartApp());
		assertFalse(checked(settings, R.id.cb_alarm));
		assertFalse(checked(settings, R.id.cb_push));
	}

	@Test
	public void theVersionCheckSaysItIsTheNewestOrOffersTheNewVersion() {
		Activity settings = openSettings(MeTabTest.openMeTab());
		click(settings, R.id.rl_version);
		assertEquals("已是最新版本", lastToast());

		// Publishes version 1.1 with code 2 as the server's latest, which the second check must
		// offer.
		AccountModule.setLatestVersion(server.db, 2, "1.1", "修复了一些问题", server.baseUrl() + "/jobtunes.apk", false);
		advance(600);
		click(settings, R.id.rl_version);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		// The dialog's message is the version name after "最新版本: ", then a line break and the
		// release notes.
		assertEquals("最新版本: 1.1\n修复了一些问题", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void clearingTheCacheEmptiesTheImageCaches() throws Exception {
		Activity settings = openSettings(MeTabTest.openMeTab());
		ImageLoader images = ImageLoader.getInstance();
		// One entry in the memory cache and one in the disk cache, so the single click must empty
		// both.
		images.getMemoryCache().put("logo", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		images.getDiskCache().save("http://x/logo.png", new ByteArrayInputStream(new byte[]{1}), null);
		click(settings, R.id.rl_clear_cache);
		assertEquals("缓存已清除", lastToast());
		assertTrue(images.getMemoryCache().keys().isEmpty());
		assertFalse(images.getDiskCache().get("http://x/logo.png").exists());
	}

	@Test
	public void aboutOpensTheAboutPage() {
		Activity settings = openSettings(MeTabTest.openMeTab());
		click(settings, R.id.rl_about);
		Activity about = follow(settings);
		assertTrue(about instanceof WebUrlActivity);
		assertEquals("关于", ((TextView) about.findViewById(R.id.title)).getText().toString());
		// The about page is a WebView that loads about.html from the server's base url.
		assertEquals(server.baseUrl() + "/about.html", shadowOf((WebView) about.findViewById(R.id.id_)).getLastLoadedUrl());
	}

	@Test
	public void logOutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
		Activity settings = openSettings(MeTabTest.openMeTab());
		click(settings, R.id.rl_logout);
		assertEquals(LoginActivity.class.getName(), nextStarted(settings));
		assertEquals("退出成功", lastToast());
		assertTrue(settings.isFinishing());
		// Logging out clears the in-memory logged-in flag as well as starting the login screen.
		assertFalse(JobTunesApplication.UserRelated.loggedIn);

		// the next start finds no session: the server answers 401 and the login screen opens
		MainActivity main = restartApp();
		assertEquals(LoginActivity.class.getName(), nextStarted(main));
		assertEquals("请登录", lastToast());
	}

	/**
	 * Arguments go in the form's order: code, old password, new password into rewrite_input, then
	 * the repeat into newpwd_input; the submit button is clicked last.
	 */
	private static void fill(Activity screen, String captcha, String old, String password, String again) {
		type(screen, R.id.duanxinyanzhengma_input, captcha);
		type(screen, R.id.oldpwd_input, old);
		type(screen, R.id.rewrite_input, password);
		type(screen, R.id.newpwd_input, again);
		click(screen, R.id.qrxg_jupiao);
	}

	private String requestCaptcha(Activity screen) {
		click(screen, R.id.duanxinyanzhengma_jupiao);
		// The code is read from the server's records, not from an SMS, once the send request has
		// reached the server.
		waitUntil(() -> AccountModule.captcha(server.db, "13960000011") != null);
		settle();
		return AccountModule.captcha(server.db, "13960000011");
	}

	@Test
	public void changeThePasswordWithTheSmsCodeThenLogInWithTheNewOne() {
		Activity settings = openSettings(MeTabTest.openMeTab());
		click(settings, R.id.rl_change_password);
		Activity screen = follow(settings);
		String code = requestCaptcha(screen);
		assertEquals("验证码已发送", lastToast());
		// The send button stays disabled after a code is sent.
		assertFalse(screen.findViewById(R.id.duanxinyanzhengma_jupiao).isEnabled());
		fill(screen, code, "secret1", "secret22", "secret22");
		assertEquals("密码修改成功", lastToast());
		assertTrue(screen.isFinishing());
		assertTrue(AccountModule.checkPassword(account, "secret22"));

		click(settings, R.id.rl_logout);
		Activity login = follow(settings);
		// the login screen knows this account: only its password is asked
		View known = login.findViewById(R.id.login_once);
		((TextView) known.findViewById(R.id.login_normal_password)).setText("secret22");
		known.findViewById(R.id.login_normal_login).performClick();
		settle();
		assertTrue(follow(login) instanceof MainActivity);
		assertTrue(JobTunesApplication.UserRelated.loggedIn);
	}

	@Test
	public void aPasswordChangeRefusesBadFormsAndAWrongOldPassword() {
		Activity settings = openSettings(MeTabTest.openMeTab());
		click(settings, R.id.rl_change_password);
		Activity screen = follow(settings);
		// Each row breaks one rule, giving code, old, new, repeat and the expected toast. For
		// example, "se2" has 3 characters, under the minimum of 6, and "12345678" has no letters.
		String[][] refused = {
				{"", "secret1", "secret22", "secret22", "请输入验证码"},
				{"123456", "secret1", "se2", "se2", "密码不能小于6位"},
				{"123456", "secret1", "12345678", "12345678", "密码必须是英文字母,数字的组合"},
				{"123456", "secret1", "secret_22", "secret_22", "密码不能包含特殊字符"},
				{"123456", "secret1", "secret22", "secret23", "两次输入的密码不相同"},
		};
		for (String[] form : refused) {
			// The same screen is reused, and fill overwrites every field for each row.
			fill(screen, form[0], form[1], form[2], form[3]);
			assertEquals(form[4], lastToast());
		}

		// the server's refusal of a wrong old password is shown, and the password stays
		fill(screen, requestCaptcha(screen), "wrong11", "secret22", "secret22");
		assertEquals("旧密码错误", lastToast());
		assertFalse(screen.isFinishing());
		assertTrue(AccountModule.checkPassword(account, "secret1"));
	}
}
