package com.rentavo.jobtones;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.rentavo.jobtones.activity.LogoActivity;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would (README): the replacement server, then the launcher activity,
 * following each screen's own routing, and prints the screen it lands on; -Dtap=<view id> taps that
 * view there first. The app's storage is kept in target/app-state between runs, as a phone keeps it.
 */
public class AppStart extends AppTest {

	@Test
	public void run() throws Exception {
		File state = new File("target/app-state");
		File storage = new File(Environment.getExternalStorageDirectory(), "Rentavo");
		// The previous run's storage is restored before the app starts. On the first run there is
		// nothing to copy.
		copy(state.toPath(), storage.toPath());

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(JobTunesApplication.getInstance(), LogoActivity.class);
		Activity screen = route(start(LogoActivity.class, launch));
		String tap = System.getProperty("tap");
		if (tap != null) {
			// The user taps the named view of the screen, paging through a pager to reach it.
			int id = screen.getResources().getIdentifier(tap, "id", screen.getPackageName());
			android.support.v4.view.ViewPager pager = findPager(screen.getWindow().getDecorView());
			// Pages forward until the view is found or the last page is reached.
			while (screen.findViewById(id) == null && pager != null && pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
				pager.setCurrentItem(pager.getCurrentItem() + 1);
				settle();
			}
			screen.findViewById(id).performClick();
			screen = route(screen);
		}

		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		// Saved after the run so the next run starts from this state.
		copy(storage.toPath(), state.toPath());
	}

	/** Lets each screen's own routing run, starting what it starts, until the app rests. */
	private static Activity route(Activity screen) throws Exception {
		// The app is at rest after two rounds in a row that start no activity. Any new activity
		// resets the count.
		for (int quiet = 0; quiet < 2; ) {
			// Three seconds of app time let delayed posts, such as the splash delay, run.
			advance(3000);
			settle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				quiet++;
				continue;
			}
			quiet = 0;
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			screen = start(cls, next);
		}
		return screen;
	}

	private static android.support.v4.view.ViewPager findPager(android.view.View view) {
		if (view instanceof android.support.v4.view.ViewPager) {
			return (android.support.v4.view.ViewPager) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.support.v4.view.ViewPager found = findPager(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void copy(Path from, Path to) throws IOException {
		if (!Files.exists(from)) {
			return;
		}
		// Files.walk visits a directory before its contents, so the target directory exists before
		// its files are copied. Existing files are overwritten; extra files at the target stay.
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
