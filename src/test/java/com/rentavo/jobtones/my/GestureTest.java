/*
 * Robolectric tests that set, change, cancel and verify the app's gesture lock by drawing patterns
 * on the lock screen's pad. Each flow starts on the gesture settings screen, which launches
 * LockPatternActivity with an "extra_gesture_aim" extra. openLock then builds that activity from
 * the captured intent. draw feeds touch events to the pad, and closeLock tears the lock screen
 * down once it has finished itself. The stored gesture is then read back through CacheHelper.
 * openLock must come before closeLock, since both use the one shared controller.
 */
package com.rentavo.jobtones.my;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.login.LoginActivity;
import com.rentavo.jobtones.activity.version2.my.LockPatternActivity;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.version2.GestureEntity;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.server.AccountModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GestureTest extends AppTest {

	/**
	 * Controller of the lock screen that is open now; set by openLock and torn down by closeLock.
	 */
	private ActivityController<LockPatternActivity> lock;

	/** Opens the lock screen that the given one started, kept to be closed as the system would. */
	private LockPatternActivity openLock(Activity from, String aim) {
		// Takes the intent the given screen launched, so a screen must have started the lock
		// activity before this is called.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(aim, intent.getStringExtra("extra_gesture_aim"));
		lock = Robolectric.buildActivity(LockPatternActivity.class, intent).setup();
		settle();
		return lock.get();
	}

	private void closeLock() {
		// The lock screen must have finished itself. The lifecycle is then driven here by hand, so
		// asserts on the gesture screen run after the lock screen is gone.
		assertTrue(lock.get().isFinishing());
		lock.pause().stop().destroy();
		settle();
	}

	/** Draws the pattern (dots 1-9, row by row) on the screen's pad. */
	private static void draw(Activity screen, String pattern) {
		FrameLayout container = screen.findViewById(R.id.pattern_container);
		// The pad is taken to be the container's last child, the view drawn above any others in
		// the FrameLayout.
		View pad = container.getChildAt(container.getChildCount() - 1);
		// Each dot sits at the centre of one cell of a 3 by 3 grid. With a 300-pixel pad, cell is
		// 100 and '6' (index 5) lands at column 2, row 1, that is (250, 150).
		float cell = pad.getWidth() / 3f;
		// x and y live outside the loop so the final ACTION_UP is sent at the last dot drawn; an
		// empty pattern sends only an UP at (0, 0).
		float x = 0;
		float y = 0;
		for (int i = 0; i < pattern.length(); i++) {
			// Only the characters '1' to '9' map inside the grid; '5' gives index 4, so column 1
			// and row 1, at the pad's centre.
			int dot = pattern.charAt(i) - '1';
			x = cell * (dot % 3) + cell / 2;
			y = cell * (dot / 3) + cell / 2;
			// The first dot starts the stroke with ACTION_DOWN, and every later dot extends it
			// with ACTION_MOVE.
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	private static String hint(Activity screen) {
		return ((TextView) screen.findViewById(R.id.gestures_hint)).getText().toString();
	}

	private static boolean checked(Activity screen, int id) {
		return ((CheckBox) screen.findViewById(id)).isChecked();
	}

	@Test
	public void setShowThePathChangeAndCancelAPattern() {
		AccountModule.createAccount(server.db, "13960000011", "secret1");
		MainActivity main = MeTabTest.openMeTab();
		click(main, R.id.user_setting);
		Activity settings = follow(main);
		click(settings, R.id.rl_gesture);
		Activity gesture = follow(settings);
		// Showing the path is refused while no gesture is enabled: a toast appears and the box
		// stays unchecked.
		gesture.findViewById(R.id.cb_gesture_showpath).performClick();
		assertEquals("您还未启用手势", lastToast());
		assertFalse(checked(gesture, R.id.cb_gesture_showpath));

		// set: at least 4 dots, drawn twice
		gesture.findViewById(R.id.cb_gesture_enable).performClick();
		LockPatternActivity set = openLock(gesture, "type_first_record");
		// Two dots are below the four-dot minimum, so the hint asks for a new drawing and the
		// first recording is not kept.
		draw(set, "12");
		assertEquals("至少连接4个点，请重新绘制", hint(set));
		draw(set, "1235");
		assertEquals("请再次绘制手势密码", hint(set));
		draw(set, "1235");
		assertEquals("设置成功", lastToast());
		closeLock();
		// The stored password is the MD5 of the dot string, not the dots themselves.
		assertEquals(ToolUtil.md5("1235"), CacheHelper.getGesture().getPassword());
		assertTrue(checked(gesture, R.id.cb_gesture_enable));

		// Each click toggles the show-path flag, and the flag is saved straight away to the cached
		// gesture.
		gesture.findViewById(R.id.cb_gesture_showpath).performClick();
		assertTrue(CacheHelper.getGesture().isShowPath());
		gesture.findViewById(R.id.cb_gesture_showpath).performClick();
		assertFalse(CacheHelper.getGesture().isShowPath());

		// change: the old pattern, then the new one twice
		click(gesture, R.id.rl_gesture_change);
		LockPatternActivity change = openLock(gesture, "type_change_record");
		draw(change, "1235");
		draw(change, "9632");
		draw(change, "9632");
		assertEquals("修改成功", lastToast());
		closeLock();
		assertEquals(ToolUtil.md5("9632"), CacheHelper.getGesture().getPassword());

		// cancel: the current pattern turns the lock off
		gesture.findViewById(R.id.cb_gesture_enable).performClick();
		LockPatternActivity cancel = openLock(gesture, "type_cancel_record");
		draw(cancel, "9632");
		closeLock();
		assertFalse(CacheHelper.getGesture().isEnable());
		assertFalse(checked(gesture, R.id.cb_gesture_enable));
	}

	@Test
	public void theNextStartAsksForThePatternAndRefusesAWrongOne() throws Exception {
		AccountModule.createAccount(server.db, "13960000011", "secret1");
		login("13960000011", "secret1");
		GestureEntity set = new GestureEntity();
		set.setEnable(true);
		set.setPassword(ToolUtil.md5("1235"));
		// Saving an enabled gesture before the restart makes the next start open the lock screen
		// in login-verify mode.
		CacheHelper.saveGesture(set);

		LockPatternActivity verify = openLock(restartApp(), "type_login_verify");
		// The phone number shows only its first three and last four digits.
		assertEquals("139****0011", ((TextView) verify.findViewById(R.id.gestures_login_phone)).getText().toString());
		draw(verify, "9632");
		assertEquals("手势密码不正确，请重试", lastToast());
		// A wrong pattern leaves the lock screen open, so the user can try again.
		assertFalse(verify.isFinishing());
		draw(verify, "1235");
		assertEquals("验证成功", lastToast());
		closeLock();

		// a forgotten pattern leads to the login screen
		verify = openLock(restartApp(), "type_login_verify");
		click(verify, R.id.gestures_forget);
		assertEquals(LoginActivity.class.getName(), nextStarted(verify));
		assertTrue(verify.isFinishing());
	}
}
