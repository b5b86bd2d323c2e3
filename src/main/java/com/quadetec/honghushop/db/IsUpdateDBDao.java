/*
 * Keeps name and modified-value pairs in the cache table of caches.db through
 * IsUpdateCacheOpenHelper. addcache inserts a list in one transaction, and getAllcaches reads
 * every pair back, or null when the table is empty. Updatecache rewrites the pairs stored under
 * one name, and deletetable empties the table.
 */
package com.quadetec.honghushop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quadetec.honghushop.bean.IsUpdateCacheMessage;

import java.util.ArrayList;
import java.util.List;

public class IsUpdateDBDao {
	private IsUpdateCacheOpenHelper dbOpenHelper = null;

	public IsUpdateDBDao(Context context) {
		dbOpenHelper = new IsUpdateCacheOpenHelper(context, "caches.db");
	}

	/**
	 * 添加缓存
	 */
	public void addcache(List<IsUpdateCacheMessage.UpdateCacheMessage> lists) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "insert into cache(updata_name,updata_modified) values(?,?)";
		// All inserts commit together; a throw from any bind or execute skips
		// setTransactionSuccessful, so endTransaction in the finally block rolls the whole list
		// back.
		db.beginTransaction();
		SQLiteStatement stmt = db.compileStatement(sql);
		try {
			for (int i = 0; i < lists.size(); i++) {
				// bindString rejects null, so an entry with a null name or a null modified value
				// aborts the batch.
				stmt.bindString(1, lists.get(i).getName());
				stmt.bindString(2, lists.get(i).getModified());

				stmt.execute();
				stmt.clearBindings();
			}
			db.setTransactionSuccessful();
		} finally {
			stmt.close();
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 获取所有缓存，无数据时返回null
	 */
	public ArrayList<IsUpdateCacheMessage.UpdateCacheMessage> getAllcaches() {
		ArrayList<IsUpdateCacheMessage.UpdateCacheMessage> list = new ArrayList<IsUpdateCacheMessage.UpdateCacheMessage>();
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The query has no order by, so pairs come back in whatever order SQLite returns.
		Cursor cursor = db.query("cache", new String[] { "updata_name", "updata_modified" }, null, null, null, null, null,
				null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("updata_name"));
			String modified = cursor.getString(cursor.getColumnIndex("updata_modified"));
			IsUpdateCacheMessage.UpdateCacheMessage scm = new IsUpdateCacheMessage.UpdateCacheMessage(name, modified);
			list.add(scm);
		}
		cursor.close();
		db.close();
		if (list.size() <= 0 || list == null) {
			list = null;
		}
		return list;
	}
	

	/**
	 * 更新缓存
	 */
	public void Updatecache(String name,String modified) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("updata_name", name);
		cv.put("updata_modified", modified);
		String[] args = { name };
		// Only existing rows with this name change; if none exists, the update affects no rows and
		// nothing is inserted, so addcache must have stored the name first.
		db.update("cache", cv, "updata_name=?", args);
	}
	
	/**
	 * 清空表
	 */
	public void deletetable() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("cache", null, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

}
