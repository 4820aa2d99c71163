/*
 * Drives the app from its launcher screen on a first run and on a later run. On a first run the
 * splash opens the guide, whose pager moves a pair of check boxes that mark the page, and the
 * start button on the last page clears the first-login flag and opens the main screen. On a later
 * run the flag is cleared beforehand, so the splash waits and then opens the main screen. That
 * screen sends a guest to the login screen, both at start and when a locked tab is tapped.
 */
package com.rentavo.jobtones.activity;

import android.app.Activity;
import android.widget.CheckBox;

import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.login.GuideActivity;
import com.rentavo.jobtones.activity.version2.login.LoginActivity;
import com.rentavo.jobtones.net.HttpManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

	@Test
	public void firstRunShowsTheGuideThenTheMainScreen() {
		assertNotNull(JobTunesApplication.getInstance());
		LogoActivity logo = start(LogoActivity.class);
		// Starting the splash fills the application's screen field.
		assertNotNull(JobTunesApplication.SystemRelated.screen);
		GuideActivity guide = (GuideActivity) follow(logo);

		android.support.v4.view.ViewPager pager = guide.findViewById(R.id.guide_viewpager);
		pager.setCurrentItem(1);
		settle();
		// On page 1 only the second box is checked.
		assertTrue(((CheckBox) guide.findViewById(R.id.guide_checkbox2)).isChecked());
		assertFalse(((CheckBox) guide.findViewById(R.id.guide_checkbox1)).isChecked());
		pager.setCurrentItem(3);
		settle();
		guide.findViewById(R.id.btn_guide_start).performClick();
		settle();
		assertFalse(JobTunesApplication.getFirstEntity().isFirstLogin());
		assertEquals(MainActivity.class.getName(), nextStarted(guide));
	}

	@Test
	public void laterRunGoesToMainAfterTheSplashAndAGuestIsSentToLogin() {
		com.rentavo.jobtones.entity.version2.FirstEntity first = JobTunesApplication.getFirstEntity();
		first.setIsFirstLogin(false);
		JobTunesApplication.setFirstEntity(first);
		LogoActivity logo = start(LogoActivity.class);
		// Nothing starts before the 3000 ms splash delay has run.
		assertEquals(null, nextStarted(logo));
		advance(3000);
		Activity main = follow(logo);
		assertTrue(main instanceof MainActivity);
		settle();
		// The app's HTTP base address points at the test server for the rest of the run.
		assertEquals(server.baseUrl(), HttpManager.baseUrl);
		// /api/my answers 401 to a guest: the login screen opens in visitor mode
		android.content.Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("extra_is_visitor", false));
		assertEquals("请登录", lastToast());

		// a guest who taps a locked tab goes back home and to the login screen
		android.widget.TabHost tabs = main.findViewById(android.R.id.tabhost);
		// Tab 3 is locked for a guest, so the tab host falls back to tab 0 and the login screen
		// opens again.
		tabs.setCurrentTab(3);
		settle();
		assertEquals(0, tabs.getCurrentTab());
		assertEquals(LoginActivity.class.getName(), nextStarted(main));
	}
}
