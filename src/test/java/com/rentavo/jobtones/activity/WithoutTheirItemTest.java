/*
 * Opens five screens with an intent that lacks the item each one shows, and checks that each
 * closes on its own. Each screen is built and set up through Robolectric, given time to settle and
 * asserted to be finishing. It is then paused, stopped and destroyed so that the next screen in
 * the loop starts alone.
 */
package com.rentavo.jobtones.activity;

import android.app.Activity;
import android.content.Intent;

import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceOutsideInfoActivity;
import com.rentavo.jobtones.activity.version2.company.AttendanceAddrEditActivity;
import com.rentavo.jobtones.activity.version2.message.CompanyNoticeDetailActivity;
import com.rentavo.jobtones.activity.version2.message.MyApplyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/** Screens opened without the item they show, as after the process was restarted: they close. */
public class WithoutTheirItemTest extends AppTest {

	@Test
	public void screensOpenedWithoutTheirItemCloseQuietly() {
		Class<?>[] screens = {AttendanceOutsideInfoActivity.class, AttendanceAddrEditActivity.class,
				MyApplyActivity.class, CompanyNoticeDetailActivity.class, AddFriendsActivity.class};
		for (Class<?> screen : screens) {
			// Every screen gets the same single extra, so none of them receives the data it
			// displays.
			Intent intent = new Intent(JobTunesApplication.getInstance(), screen).putExtra("passkey_invite_type", "employee");
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup();
			settle();
			// The simple name is the failure message, so a screen that stays open names itself.
			assertTrue(screen.getSimpleName(), controller.get().isFinishing());
			controller.pause().stop().destroy();
		}
	}
}
