/*
 * SQLiteOpenHelper for a database with one table of search terms: one text per row, with an
 * autoincrement id that grows in insertion order.
 */
package com.quadetec.honghushop.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryDBOpenHelper extends SQLiteOpenHelper {

	private static final int VERSION = 1;

	public SearchHistoryDBOpenHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE history(_id INTEGER PRIMARY KEY AUTOINCREMENT, historyname text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table with every saved term and then recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS history");
		onCreate(db);
	}

}
