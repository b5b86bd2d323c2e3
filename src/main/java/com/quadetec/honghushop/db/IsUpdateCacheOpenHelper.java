/*
 * SQLiteOpenHelper for a database named by the caller, with one table pairing a cached table name
 * with its modification time as text.
 */
package com.quadetec.honghushop.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IsUpdateCacheOpenHelper extends SQLiteOpenHelper {

	private static final int VERSION = 1;

	public IsUpdateCacheOpenHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE cache(_id INTEGER PRIMARY KEY AUTOINCREMENT, updata_name text, updata_modified text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every stored name and time and recreates the table empty.
		db.execSQL("DROP TABLE IF EXISTS cache");
		onCreate(db);
	}

}
