/*
 * Logs in through the login screen and checks what the app keeps in
 * JobTunesApplication.UserRelated and what the test server records. Accounts and companies are
 * created directly in server.db. The tests then type into the login fields, read the toasts and
 * check whether another screen started. The cases are a mobile login with a company, a user-name
 * login first held back by an update offer and by field checks, and a login tried with no network.
 */
package com.rentavo.jobtones.login;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.login.LoginActivity;
import com.rentavo.server.AccountModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

	@Test
	public void logInByMobileShowsTheAccountAndItsCompany() {
		String phone = RegisterTest.newPhone();
		JSONObject account = AccountModule.createAccount(server.db, phone, "abc123");
		// The user name is set on the object createAccount returned, and the assertions below
		// expect the login to report it.
		account.put("username", "li" + phone);
		JSONObject company = CompanyModule.createCompany(server.db, account.getString("id_"), "云帆科技");
		MainActivity main = login(phone, "abc123");
		settle();
		assertTrue(JobTunesApplication.UserRelated.loggedIn);
		// The logged-in account and company match the records just created.
		assertEquals(account.getString("id_"), JobTunesApplication.UserRelated.account.getId_());
		assertEquals("li" + phone, JobTunesApplication.UserRelated.account.getUsername());
		assertEquals(company.getString("id_"), JobTunesApplication.UserRelated.company.getId_());
		assertTrue(texts(main.getWindow().getDecorView()).contains("云帆科技"));
		// the server keeps the push id that login requires
		assertEquals(JPushInterface.getRegistrationID(main), account.getString("pushkey"));
	}

	@Test
	public void logInByUserNameAfterAWrongPassword() {
		String phone = RegisterTest.newPhone();
		AccountModule.createAccount(server.db, phone, "abc123").put("username", "wang" + phone);
		// an update offered by the first check is shown instead of logging in
		AccountModule.setLatestVersion(server.db, Integer.MAX_VALUE, "9.9", "新版本", server.baseUrl() + "/app.apk", false);
		Activity login = follow(startMain());
		try {
			type(login, R.id.login_normal_account, "wang" + phone);
			type(login, R.id.login_normal_password, "abc123");
			click(login, R.id.login_normal_login);
			assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("发现新版本"));
			assertNull(nextStarted(login));
		} finally {
			// The version row is removed in finally, so the later logins here are not stopped by
			// the same offer.
			server.db.table("version").remove("ANDROID");
		}

		// Field checks run in order: an empty account first, then an empty password.
		type(login, R.id.login_normal_account, "");
		click(login, R.id.login_normal_login);
		assertEquals("用户名或手机号码不能为空", lastToast());
		type(login, R.id.login_normal_account, "wang" + phone);
		type(login, R.id.login_normal_password, "");
		click(login, R.id.login_normal_login);
		assertEquals("密码不能为空", lastToast());

		type(login, R.id.login_normal_password, "abc124");
		click(login, R.id.login_normal_login);
		// A wrong password leaves the login screen open and the app logged out.
		assertEquals("用户名或密码错误", lastToast());
		assertNull(nextStarted(login));
		assertFalse(login.isFinishing());
		assertFalse(JobTunesApplication.UserRelated.loggedIn);

		type(login, R.id.login_normal_password, "abc123");
		click(login, R.id.login_normal_login);
		// A successful login finishes LoginActivity itself; follow then opens the screen it
		// started.
		assertTrue(login instanceof LoginActivity && login.isFinishing());
		follow(login);
		assertTrue(JobTunesApplication.UserRelated.loggedIn);
		assertEquals(phone, JobTunesApplication.UserRelated.account.getMobile());
		// an account with no company
		assertNull(JobTunesApplication.UserRelated.company);
	}

	@Test
	public void offlineALoginIsNotSent() {
		String phone = RegisterTest.newPhone();
		JSONObject account = AccountModule.createAccount(server.db, phone, "abc123");
		Activity login = follow(startMain());
		// Clearing the active network info makes the app see no connection.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		type(login, R.id.login_normal_account, phone);
		type(login, R.id.login_normal_password, "abc123");
		int toasts = ShadowToast.shownToastCount();
		click(login, R.id.login_normal_login);
		settle();
		assertEquals("连接服务器失败!", lastToast());
		// Exactly one toast is shown for the failed click.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertFalse(JobTunesApplication.UserRelated.loggedIn);
		// No pushkey was stored, which the first test shows a completed login does.
		assertNull(account.getString("pushkey"));
	}
}
