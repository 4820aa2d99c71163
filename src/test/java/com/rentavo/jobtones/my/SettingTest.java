package com.rentavo.jobtones.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.WebUrlActivity;
import com.rentavo.jobtones.activity.version2.login.LoginActivity;
import com.rentavo.server.AccountModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTest {

	private static int accounts;

	/** A new account per test: the server lives as long as the JVM. */
	private static MainActivity logIn() {
		String mobile = "1380000" + (1300 + accounts++);
		AccountModule.createAccount(server.db, mobile, "secret1");
		return login(mobile, "secret1");
	}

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
		Activity settings = openSettings(logIn());
		assertEquals(JobTunesApplication.UserRelated.account.getMobile(), ((TextView) settings.findViewById(R.id.tv_mobile)).getText().toString());
		assertTrue(checked(settings, R.id.cb_alarm));
		assertTrue(checked(settings, R.id.cb_push));
		settings.findViewById(R.id.cb_alarm).performClick();
		settings.findViewById(R.id.cb_push).performClick();
		assertFalse(checked(settings, R.id.cb_alarm));
		assertFalse(checked(settings, R.id.cb_push));

		settings = openSettings(restartApp());
		assertFalse(checked(settings, R.id.cb_alarm));
		assertFalse(checked(settings, R.id.cb_push));
		settings.findViewById(R.id.cb_push).performClick();

		settings = openSettings(restartApp());
		assertFalse(checked(settings, R.id.cb_alarm));
		assertTrue(checked(settings, R.id.cb_push));
	}

	@Test
	public void theVersionCheckSaysItIsTheNewestOrOffersTheNewVersion() {
		MainActivity main = logIn();
		Activity settings = openSettings(main);
		click(settings, R.id.rl_version);
		assertEquals("已是最新版本", lastToast());

		AccountModule.setLatestVersion(server.db, 2, "1.1", "修复了一些问题", server.baseUrl() + "/jobtunes.apk", false);
		settings = openSettings(main);
		click(settings, R.id.rl_version);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		assertEquals("最新版本: 1.1\n修复了一些问题", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void aboutOpensTheAboutPage() {
		Activity settings = openSettings(logIn());
		click(settings, R.id.rl_about);
		Activity about = follow(settings);
		assertTrue(about instanceof WebUrlActivity);
		assertEquals("关于", ((TextView) about.findViewById(R.id.title)).getText().toString());
		assertEquals(server.baseUrl() + "/about.html", shadowOf((WebView) about.findViewById(R.id.id_)).getLastLoadedUrl());
	}

	@Test
	public void logOutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
		Activity settings = openSettings(logIn());
		click(settings, R.id.rl_logout);
		assertEquals(LoginActivity.class.getName(), nextStarted(settings));
		assertEquals("退出成功", lastToast());
		assertTrue(settings.isFinishing());
		assertFalse(JobTunesApplication.UserRelated.loggedIn);

		// the next start finds no session: the server answers 401 and the login screen opens
		MainActivity main = restartApp();
		assertEquals(LoginActivity.class.getName(), nextStarted(main));
		assertEquals("请登录", lastToast());
	}
}
