/*
 * Checks ACache eviction by entry count, and checks that CacheHelper's settings fall back to their
 * default when the settings file cannot be written.
 */
package com.rentavo.jobtones.utils;

import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.common.Constant;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The file cache under the app's saved sessions and settings. */
public class CacheTest extends AppTest {

	@Test
	public void aMissedReadAndARewriteLeaveTheOldestToBeEvicted() throws Exception {
		// The cache is limited to 2 entries, with a size limit large enough never to matter.
		ACache cache = ACache.getInstance(Files.createTempDirectory("acache").toFile(), 1000000, 2);
		Thread.sleep(200); // its scan of the empty folder
		assertNull(cache.getBytes("missing"));
		// The sleeps keep the write times apart so that the oldest entry is not a tie. Key a is
		// written twice but still counts as one key; adding b and c makes three keys against a
		// limit of two, so a is evicted.
		for (String[] put : new String[][]{{"a", "1"}, {"a", "2"}, {"b", "3"}, {"c", "4"}}) {
			Thread.sleep(5);
			cache.putBytes(put[0], put[1].getBytes());
		}
		assertNull(cache.getBytes("a"));
		assertEquals("3", new String(cache.getBytes("b")));
		assertEquals("4", new String(cache.getBytes("c")));
	}

	@Test
	public void settingsThatCannotBeStoredKeepTheirDefault() {
		// a folder where the settings' file would be written
		File blocked = new File(new File(Constant.RENTAVO_DIR, "ACache"), "" + "cache_attendance_notification".hashCode());
		// The settings file is named by the key's hashCode, so a non-empty folder at that path
		// keeps the file from being written.
		File inside = new File(blocked, "x");
		assertTrue(inside.mkdirs());
		try {
			assertTrue(CacheHelper.getSetting().isAttendanceNotification());
		} finally {
			// The child is deleted first because a non-empty folder cannot be deleted.
			inside.delete();
			blocked.delete();
		}
	}
}
