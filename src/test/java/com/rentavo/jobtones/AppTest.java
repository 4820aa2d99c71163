package com.rentavo.jobtones;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentavo.jobtones.net.CookieStoreManager;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.server.JobServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh replacement server on the port the app's settings name,
 * a clean app state per test, and ways to let the app's requests come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Kept static so the next test's setup can stop it before binding the same port again.
	 */
	protected static JobServer server;

	@Before
	public void startServerAndResetApp() throws Exception {
		// A fresh server per test, on the port the app's one server setting names.
		if (server != null) {
			server.stop();
		}
		int port = android.net.Uri.parse(JobTunesApplication.getInstance().getString(R.string.server_url)).getPort();
		server = new JobServer().start(port);
		// Screens of earlier tests stay registered for local broadcasts: drop them with the manager.
		Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		newInstall();
	}

	/** Screens a test opened, closed after it as the system would, so that nothing they run reaches the next test. */
	private static final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void closeScreens() {
		// Closed in reverse order of opening, as a back stack unwinds.
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// a screen already paused or closed by its test
			}
		}
		opened.clear();
	}

	/** The app as newly installed (its session statics, cookies and caches gone); the server keeps its data. */
	protected static void newInstall() throws Exception {
		JobTunesApplication.clearUserRelated();
		// firstEntity is reset here so the launcher goes to the guide, as on a first run.
		Field first = JobTunesApplication.UserRelated.class.getDeclaredField("firstEntity");
		first.setAccessible(true);
		first.set(null, null);
		// Cleared so the app takes the server address again.
		HttpManager.baseUrl = null;
		HttpManager.getInstance(JobTunesApplication.getInstance()).clearCookies();
		CookieStoreManager.cookieStore = null;
		// Its cache files stay where Constant placed them in the first test: a new install has none.
		File[] cached = new File(com.rentavo.jobtones.common.Constant.RENTAVO_DIR, "ACache").listFiles();
		// listFiles returns null when the directory does not exist yet.
		if (cached != null) {
			for (File file : cached) {
				file.delete();
			}
		}
	}

	/** A returning user's start: the guide is skipped and MainActivity asks the server who is in. */
	protected static com.rentavo.jobtones.activity.MainActivity startMain() {
		com.rentavo.jobtones.entity.version2.FirstEntity first = JobTunesApplication.getFirstEntity();
		first.setIsFirstLogin(false);
		JobTunesApplication.setFirstEntity(first);
		return start(com.rentavo.jobtones.activity.MainActivity.class);
	}

	/**
	 * The process ends and the app starts again from MainActivity: what it keeps in statics (the
	 * session fields, its list of open activities) is gone, its caches and saved cookies stay.
	 */
	protected static com.rentavo.jobtones.activity.MainActivity restartApp() throws Exception {
		// Unlike newInstall, this keeps firstEntity, the HTTP client's cookies and the cache
		// files.
		JobTunesApplication.clearUserRelated();
		Field activities = JobTunesApplication.class.getDeclaredField("activities");
		activities.setAccessible(true);
		((List<?>) activities.get(JobTunesApplication.getInstance())).clear();
		HttpManager.baseUrl = null;
		CookieStoreManager.cookieStore = null;
		return startMain();
	}

	/**
	 * Logs in through the real login screen, reached as a guest is sent there, and returns the
	 * main screen that opens after it.
	 */
	protected static com.rentavo.jobtones.activity.MainActivity login(String account, String password) {
		Activity main = startMain();
		// Fails unless MainActivity has already started the login screen, which happens for a
		// guest.
		Activity loginScreen = follow(main);
		type(loginScreen, R.id.login_normal_account, account);
		type(loginScreen, R.id.login_normal_password, password);
		click(loginScreen, R.id.login_normal_login);
		return (com.rentavo.jobtones.activity.MainActivity) follow(loginScreen);
	}

	/** Runs the main looper until the app has been quiet for a while: requests answered, posts run. */
	protected static void settle() {
		// Waits in real time. It returns after 400 ms with an idle looper and no request in
		// flight, and after 15 s it returns without failing.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 15000;
		while (System.currentTimeMillis() < end) {
			if (!looper.isIdle() || requestsInFlight()) {
				// idle runs only tasks that are due now. Delayed posts need advance.
				looper.idle();
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 400) {
				return;
			}
			sleep(20);
		}
	}

	/** True while a request of the app's HTTP client is still on its way. */
	private static boolean requestsInFlight() {
		// A request counts as in flight while any thread is inside the xutils HttpHandler run
		// method.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals("com.lidroid.xutils.http.HttpHandler") && frame.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}

	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// Unlike settle, this fails the test after 15 s.
				fail("condition not reached");
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	/** Moves the app's clock on, running what is posted with a delay. */
	protected static void advance(long millis) {
		// Moves the Robolectric clock, not the wall clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(JobTunesApplication.getInstance(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume. It is recorded so it gets
		// closed after the test.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		opened.add(controller);
		settle();
		return controller.get();
	}

	/**
	 * Starts the activity that the given one started last, as the system would: a singleTask one
	 * that is already open comes back to the front instead.
	 */
	protected static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			fail("no activity was started from " + from.getClass().getSimpleName());
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Activity open = JobTunesApplication.getInstance().findActivity(cls.getName());
			// Only a singleTask activity that is already open is reused. Any other launch mode
			// gets a new instance.
			if (open != null && !open.isFinishing() && from.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode
					== android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
				settle();
				return open;
			}
			return start(cls, next);
		} catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static String nextStarted(Activity from) {
		// getNextStartedActivity removes the intent from the queue, so calling nextStarted and
		// then follow on the same start fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			fail("no view " + id);
		}
		view.performClick();
		settle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The texts the screen shows, in view order. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden or gone view hides its whole subtree. Empty texts are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The first shown view under the root that carries the text, as a user finds a labelled button. */
	protected static View labelled(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Throws IndexOutOfBoundsException when no view carries the text.
		return found.get(0);
	}

	/** The page the server answers at the address, as a browser fetches it. */
	protected static String page(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that sleep cleared.
			Thread.currentThread().interrupt();
		}
	}
}
