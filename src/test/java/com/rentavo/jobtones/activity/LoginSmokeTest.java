/*
 * Creates an account on the test server, logs in through the app with its mobile and password, and
 * once pending work settles checks that the application's logged-in flag is set.
 */
package com.rentavo.jobtones.activity;

import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.server.AccountModule;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LoginSmokeTest extends AppTest {
	@Test
	public void login() {
		AccountModule.createAccount(server.db, "13800000001", "secret1");
		login("13800000001", "secret1");
		settle();
		assertTrue(JobTunesApplication.UserRelated.loggedIn);
	}
}
