/*
 * Checks text against a word table in a bundled SQLite database. open() copies the asset into
 * DB_DIR the first time and opens it. containsSensitiveWord then scans the table, and close()
 * releases the handle, so calls go open, check, close.
 */
package com.rentavo.jobtones.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBHelper {

	private Context context;
	private SQLiteDatabase database;
	private final int bufferSize = 10000;
	public final static String DB_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.rentavo.jobtones";

	public DBHelper(Context context) {
		this.context = context;
	}

	private SQLiteDatabase openDatabase(String dir) {
		SQLiteDatabase database = null;

		try {
			File f = new File(dir);
			// The copy happens only when the file is absent, so an existing database is reused and
			// never refreshed from the asset.
			if (!f.exists()) {
				f.getParentFile().mkdirs();
				InputStream is = this.context.getAssets().open("db/rentavo_minganci.db");
				FileOutputStream fos = new FileOutputStream(dir);
				byte[] buffer = new byte[bufferSize];
				int count = 0;

				// read returns -1 at end of stream, which ends the loop; each chunk is at most
				// bufferSize bytes.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(dir, null);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return database;


	}

	public void open() {
		this.database = this.openDatabase(DB_DIR + "/rentavo_minganci.db");
	}

	public boolean containsSensitiveWord(String word) {
		boolean contain = false;
		try {
			Cursor cursor = database.rawQuery("select * from minganci", null);
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				// Substring match on each row's first column: "abcdef" matches a stored "cd". Each
				// call rescans the table, and any exception, such as an unopened database, leaves
				// false.
				if (word.contains(name)) {
					contain = true;
					break;
				}
			}
			cursor.close();
		}catch (Exception e){
		}
		return contain;
	}

	public void close() {
		this.database.close();
	}

}
