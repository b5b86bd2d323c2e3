/*
 * SQLiteOpenHelper for a database, named by the caller, that holds one table of shop categories:
 * an id, a name, a parent id, a sort order and a picture per row.
 */
package com.quadetec.honghushop.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClassifyDBOpenHelper extends SQLiteOpenHelper {

	private static final int VERSION = 1;

	public ClassifyDBOpenHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE shopclassify(_id INTEGER PRIMARY KEY AUTOINCREMENT, gc_id Integer, gc_name text, gc_parent_id Integer, gc_sort Integer, gc_pic text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table with all its rows and recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS shopclassify");
		onCreate(db);
	}

}
