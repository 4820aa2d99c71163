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
 * following each screen's own routing, and prints the screen it lands on. The app's storage is
 * kept in target/app-state between runs, as a phone keeps it.
 */
public class AppStart extends AppTest {

	@Test
	public void run() throws Exception {
		File state = new File("target/app-state");
		File storage = new File(Environment.getExternalStorageDirectory(), "Rentavo");
		copy(state.toPath(), storage.toPath());

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(JobTunesApplication.getInstance(), LogoActivity.class);
		Activity screen = start(LogoActivity.class, launch);
		for (int quiet = 0; quiet < 2; ) {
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

		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		copy(storage.toPath(), state.toPath());
	}

	private static void copy(Path from, Path to) throws IOException {
		if (!Files.exists(from)) {
			return;
		}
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
