/*
 * Stores serialized objects and byte arrays as files in a per-name directory under
 * Constant.RENTAVO_DIR, with an optional lifetime in seconds written as a text header in front of
 * the data. ACache is the public face. It writes and reads the files and drops expired entries
 * when they are read. ACacheManager maps keys to files and tracks total size, file count and
 * last-access times. It deletes the least recently accessed files when a write would exceed the
 * size or count limit. Instances are cached per directory and process id, so callers in one
 * process share the same counters.
 */
package com.rentavo.jobtones.utils;

import android.content.Context;

import com.rentavo.jobtones.common.Constant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ACache {
	private ACacheManager manager;
	/**
	 * Keyed by the directory's absolute path plus "_" and the process id.
	 */
	private static Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();

	private ACache(File cacheDir, long max_size, int max_count) {
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			throw new RuntimeException("can't make dirs in "
					+ cacheDir.getAbsolutePath());
		}
		manager = new ACacheManager(cacheDir, max_size, max_count);
	}

	public static ACache getInstance(Context ctx) {
		return getInstance(ctx, "ACache");
	}

	/**
	 * Uses a limit of 100,000,000 bytes and an effectively unlimited file count. It returns null
	 * when the directory neither exists nor can be created, so callers must check before use.
	 */
	public static ACache getInstance(Context ctx, String cacheName) {
		File f = new File(Constant.RENTAVO_DIR, cacheName);

		if (f.exists()) {
			return getInstance(f, 1000 * 1000 * 100, Integer.MAX_VALUE);
		} else {
			if (f.mkdirs()) {
				return getInstance(f, 1000 * 1000 * 100, Integer.MAX_VALUE);
			} else
				return null;
		}
	}

	public static ACache getInstance(File cacheDir, long max_size, int max_count) {
		ACache m = mInstanceMap.get(cacheDir.getAbsoluteFile() + getPidSuffix());
		if (m == null) {
			m = new ACache(cacheDir, max_size, max_count);
			mInstanceMap.put(cacheDir.getAbsolutePath() + getPidSuffix(), m);
		}
		return m;
	}

	private static String getPidSuffix() {
		return "_" + android.os.Process.myPid();
	}

	/**
	 * A saveTime of -1 writes no header, so the entry never expires.
	 */
	public void putObject(String key, Serializable value) {
		putObject(key, value, -1);
	}

	/**
	 * The value is stored with Java serialization, with saveTime in seconds. Any serialization or
	 * write failure is printed and swallowed, and nothing is written.
	 */
	public void putObject(String key, Serializable value, int saveTime) {
		ObjectOutputStream objectStream = null;
		try {
			ByteArrayOutputStream bytesRawdata = new ByteArrayOutputStream();
			objectStream = new ObjectOutputStream(bytesRawdata);
			objectStream.writeObject(value);
			byte[] data = bytesRawdata.toByteArray();

			if (saveTime != -1) {
				this.putBytes(key, data, saveTime);
			} else {
				this.putBytes(key, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				objectStream.close();
			} catch (IOException e) {
				;
			}
		}
	}

	public void putBytes(String key, byte[] value) {
		// Removing first subtracts the old file's size and count from the counters before the new
		// data is recorded.
		remove(key);
		File file = manager.fileFor(key);
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(file);
			out.write(value);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs in finally, so the file is recorded even when the write failed.
			manager.recordFile(file);
		}
	}

	public void putBytes(String key, byte[] value, int saveTime) {
		putBytes(key, Utils.prependHeader(saveTime, value));
	}

	/**
	 * Touching the file marks it as recently accessed for eviction. The whole file is then read;
	 * an expired entry returns null and is deleted in finally after the file is closed. Otherwise
	 * the data is returned with any header stripped, and any read error returns null.
	 */
	public byte[] getBytes(String key) {
		byte[] rtData = null;
		RandomAccessFile RAFile = null;
		boolean expired = false;

		try {
			File file = manager.touchFile(key);

			if (file.exists() == false) {
				return rtData;
			} else {
				RAFile = new RandomAccessFile(file, "r");
				byte[] byteArray = new byte[(int) RAFile.length()];
				RAFile.read(byteArray);

				//已过期则删除缓存并返回 null
				if (Utils.isExpired(byteArray)) {
					expired = true;
					return null;
				}

				rtData = Utils.stripHeader(byteArray);
				return rtData;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (RAFile != null) {
				try {
					RAFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (expired) {
				remove(key);
			}
		}
		return rtData;
	}

	/**
	 * Returns null for a missing or expired key, or when the bytes cannot be deserialized.
	 */
	public Object getObject(String key) {
		byte[] data = this.getBytes(key);
		ObjectInputStream objectInputStream = null;
		ByteArrayInputStream bais = null;

		try {
			if (data != null) {
				bais = new ByteArrayInputStream(data);
				objectInputStream = new ObjectInputStream(bais);

				return objectInputStream.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (objectInputStream != null) {
				try {
					objectInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public boolean remove(String key) {
		return this.manager.deleteFile(key);
	}

	public class ACacheManager {
		/**
		 * The running total starts at zero and is filled in by the background scan. Until the scan
		 * finishes, the limits are checked against partial numbers.
		 */
		private final AtomicLong totalSize;
		private final AtomicInteger fileCount;
		private final long maxSize;
		private final int maxCount;
		/**
		 * The last-access time for each tracked file. evictOldest picks the smallest value from
		 * this map.
		 */
		private final Map<File, Long> fileTimes = Collections
				.synchronizedMap(new HashMap<File, Long>());
		protected File cacheDir;

		private ACacheManager(File cacheDir, long maxSize, int maxCount) {
			this.cacheDir = cacheDir;
			this.maxSize = maxSize;
			this.maxCount = maxCount;
			totalSize = new AtomicLong();
			fileCount = new AtomicInteger();
			scanExistingFiles();
		}

		private File touchFile(String key) {
			File file = fileFor(key);
			Long current = System.currentTimeMillis();
			// setLastModified fails for a file that does not exist, so missing keys are never
			// added to the map.
			if (file.setLastModified(current)) {
				fileTimes.put(file, current);
			}

			return file;
		}

		/**
		 * Runs on a new thread, so the constructor returns before existing files are counted.
		 */
		private void scanExistingFiles() {
			new Thread(new Runnable() {
				public void run() {
					int size = 0, count = 0;
					File[] cachedFiles = cacheDir.listFiles();
					if (cachedFiles != null) {
						for (File f : cachedFiles) {
							size += fileSize(f);
							count += 1;
							fileTimes.put(f, f.lastModified());
						}
						totalSize.set(size);
						fileCount.set(count);
					}
				}
			}).start();
		}

		/**
		 * The count loop makes room for one more file. With maxCount 3 and 3 files, nowFileCount
		 * is 4, so one file is evicted, the count drops to 2 and nowFileCount becomes 3, ending
		 * the loop. The count is then raised back to 3. The size loop does the same in bytes
		 * before the new file's length is added.
		 */
		private void recordFile(File file) {
			//如果文件总数大于 最大数量
			int nowFileCount = fileCount.get() + 1;
			while (nowFileCount > this.maxCount) {
				//移除最旧的文件
				long deleteFileSize = evictOldest();
				totalSize.addAndGet(-deleteFileSize);
				nowFileCount = fileCount.addAndGet(-1) + 1;
			}
			fileCount.addAndGet(1);

			//获取文件大小
			long fileSize = fileSize(file);
			long nowTotalSize = totalSize.get();

			//如果总大小大于 最大的缓存空间
			while (nowTotalSize + fileSize > maxSize) {
				//移除最旧的文件
				long deleteFileSize = evictOldest();
				nowTotalSize = totalSize.addAndGet(-deleteFileSize);
			}
			totalSize.addAndGet(fileSize);

			//记录访问时间
			Long now = System.currentTimeMillis();
			file.setLastModified(now);
			fileTimes.put(file, now);
		}

		/**
		 * Iterating a synchronizedMap's entry set requires holding the map's lock, which the
		 * synchronized block provides. It finds the entry with the smallest time, deletes that
		 * file and untracks it. It returns the file's size, or 0 when nothing is tracked. It does
		 * not change fileCount or totalSize; callers adjust those.
		 */
		private long evictOldest() {
			long delFileSize = 0;
			if (!fileTimes.isEmpty()) {
				File older = null;
				Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
				synchronized (fileTimes) {
					Long olderTime = null;
					for (Map.Entry<File, Long> entry : entries) {
						if (older == null) {
							older = entry.getKey();
							olderTime = entry.getValue();
						} else {
							Long t = entry.getValue();

							if (t < olderTime) {
								olderTime = t;
								older = entry.getKey();
							}
						}
					}
				}

				delFileSize = fileSize(older);
				older.delete();
				fileTimes.remove(older);
			}
			return delFileSize;
		}

		private long fileSize(File file) {
			return file.length();
		}

		private File fileFor(String key) {
			// The file name is the key's hashCode in decimal, so two keys with equal hash codes
			// share one file.
			return new File(cacheDir, "" + key.hashCode());
		}

		/**
		 * The counters change only when the file was tracked. The result is whether the file was
		 * actually deleted.
		 */
		private boolean deleteFile(String key) {
			File file = fileFor(key);
			if (fileTimes.remove(file) != null) {
				totalSize.addAndGet(-fileSize(file));
				fileCount.addAndGet(-1);
			}
			return file.delete();
		}
	}

	private static class Utils {
		/**
		 * The header is the current time in milliseconds, left-padded with zeros to 13 digits,
		 * then '-', the timeout in seconds and a space. At 123 ms with a timeout of 60 this gives
		 * "0000000000123-60 ".
		 */
		private static String buildTimePrefix(int timeout) {
			String rt = System.currentTimeMillis() + "";
			while (rt.length() < 13) {
				rt = "0" + rt;
			}

			return rt + "-" + timeout + " ";// mills - timeout second
		}

		/**
		 * Like Arrays.copyOfRange: positions past the end of original stay zero, and to less than
		 * from throws.
		 */
		private static byte[] copyRange(byte[] original, int from, int to) {
			int newLength = to - from;
			if (newLength < 0)
				throw new IllegalArgumentException(from + " > " + to);
			byte[] copy = new byte[newLength];
			System.arraycopy(original, from, copy, 0, Math.min(original.length
					- from, newLength));
			return copy;
		}

		//timeout * 1000  设定保存时长(ms)
		private static byte[] prependHeader(int timeout, byte[] value) {
			String strPrefix = buildTimePrefix(timeout);
			byte[] head = strPrefix.getBytes();
			int newLength = head.length + value.length;
			byte[] newValue = new byte[newLength];
			System.arraycopy(head, 0, newValue, 0, head.length);
			System.arraycopy(value, 0, newValue, head.length, value.length);
			return newValue;
		}

		private static int indexOf(byte[] data, char c) {
			for (int i = 0; i < data.length; i++) {
				if (data[i] == c)
					return i;
			}
			return -1;
		}

		/**
		 * Matches the buildTimePrefix layout: '-' at index 13 and the first space after index 14,
		 * so at least one timeout digit exists. "...-6 " puts the space at 15.
		 */
		private static boolean hasHeader(byte[] rawdata) {
			if (rawdata == null || rawdata.length <= 15)
				return false;

			if (rawdata[13] != '-')
				return false;

			int index = indexOf(rawdata, ' ');
			return index > 14;
		}

		private static String[] splitHeader(byte[] rawdata) {
			if (!hasHeader(rawdata)) {
				return null;
			}

			int index = indexOf(rawdata, ' ');
			String timestamp = new String(copyRange(rawdata, 0, 13));
			String lifePeriod = new String(copyRange(rawdata, 14, index));

			return new String[]{timestamp, lifePeriod};
		}

		private static boolean isExpired(byte[] rawdata) {
			String[] strs = splitHeader(rawdata);
			if (strs == null || strs.length != 2) {
				return false;
			} else {
				String timestamp = strs[0];
				// Leading zeros from the padding are removed before parsing.
				while (timestamp.startsWith("0")) {
					timestamp = timestamp.substring(1, timestamp.length());
				}
				long mTimestamp = Long.valueOf(timestamp);
				long mlife_period = Long.valueOf(strs[1]);

				// Written at time t with a timeout of 60, the entry expires once the current time
				// passes t + 60000 ms.
				if (System.currentTimeMillis() > (mTimestamp + mlife_period * 1000)) {
					return true;
				}

				return false;
			}
		}

		private static byte[] stripHeader(byte[] rawdata) {
			if (!hasHeader(rawdata)) {
				// Entries written without a lifetime have no header and are returned unchanged.
				return rawdata;
			}
			int index = indexOf(rawdata, ' ');
			return copyRange(rawdata, index + 1, rawdata.length);
		}
	}
}
