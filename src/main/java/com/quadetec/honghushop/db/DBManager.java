/*
 * Opens a read-only copy of the city database, building it once from a CSV asset when the file is
 * absent. openDatabase must run before getDatabase returns anything but null. closeDatabase sets
 * the field back to null.
 */
package com.quadetec.honghushop.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Gives DBCityUtils the city database. On first use it is built from assets/city.csv
 * (area_id,area_name,area_parent_id,area_deep,letter,area_region) into table city.
 */
public class DBManager {

	public static final String DB_NAME = "city.db";
	private static final String CSV_NAME = "city.csv";

	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File dbFile = context.getDatabasePath(DB_NAME);
		// The lock on the class keeps two managers from building the file at the same time. The
		// read-only open below runs outside the lock.
		synchronized (DBManager.class) {
			if (!dbFile.exists()) {
				buildDatabase(dbFile);
			}
		}
		database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}

	/**
	 * Writes the rows into a temporary file first, so a half-built database is never used.
	 */
	private void buildDatabase(File dbFile) {
		dbFile.getParentFile().mkdirs();
		File tmp = new File(dbFile.getPath() + ".tmp");
		// Removes a temporary file left by an interrupted build, so rows never land in a stale
		// copy.
		tmp.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmp, null);
		BufferedReader reader = null;
		try {
			db.execSQL("CREATE TABLE city(area_id Integer PRIMARY KEY, area_name text, area_parent_id Integer, area_deep Integer, letter text, area_region text)");
			SQLiteStatement stmt = db.compileStatement(
					"insert into city(area_id,area_name,area_parent_id,area_deep,letter,area_region) values(?,?,?,?,?,?)");
			db.beginTransaction();
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CSV_NAME), "UTF-8"));
			// Skips the CSV header line.
			reader.readLine();
			String line;
			while ((line = reader.readLine()) != null) {
				// The -1 limit keeps trailing empty columns, so "1,A,0,1,a," still splits into six
				// fields with the last one "".
				String[] cols = line.split(",", -1);
				stmt.bindLong(1, Long.parseLong(cols[0].trim()));
				stmt.bindString(2, cols[1].trim());
				stmt.bindLong(3, Long.parseLong(cols[2].trim()));
				stmt.bindLong(4, Long.parseLong(cols[3].trim()));
				stmt.bindString(5, cols[4].trim());
				stmt.bindString(6, cols[5].trim());
				stmt.execute();
				stmt.clearBindings();
			}
			db.setTransactionSuccessful();
		} catch (IOException e) {
			throw new IllegalStateException("城市数据读取失败", e);
		} finally {
			// If setTransactionSuccessful was not reached, for example when a number fails to
			// parse, endTransaction rolls back every insert.
			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.close();
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		// The temporary file is renamed to the real name only after it is closed, and the real
		// name is what openDatabase checks for.
		tmp.renameTo(dbFile);
	}
}
