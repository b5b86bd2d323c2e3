/*
 * Caches goods categories in the shopclassify table of a local SQLite database opened through
 * ClassifyDBOpenHelper. addclassify writes a whole list in one transaction, and deletetable
 * empties the table. The readers build GoodsClassifyMessage objects from rows, either all of them
 * or those under one parent id, and two more methods look up a single parent id. Every method
 * takes the database from the helper and closes it after its work, so no handle is held between
 * calls. The list readers return null rather than an empty list when nothing matches.
 */
package com.quadetec.honghushop.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quadetec.honghushop.bean.GetGoodsClassifyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类表的数据操作类
 */
public class ClassifyDBDao {
	/**
	 * Built once per DAO with a fixed file name, so every instance of this DAO opens the same
	 * database file.
	 */
	private ClassifyDBOpenHelper dbOpenHelper = null;

	public ClassifyDBDao(Context context) {
		dbOpenHelper = new ClassifyDBOpenHelper(context, "shopclassifies.db");
	}

	/**
	 * 添加分类缓存
	 */
	public void addclassify(List<GetGoodsClassifyMessage.GoodsClassifyMessage> lists) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "insert into shopclassify(gc_id,gc_name,gc_parent_id,gc_sort,gc_pic) values(?,?,?,?,?)";
		// One transaction covers all rows, so they commit together at endTransaction; if any
		// insert throws before setTransactionSuccessful, none of the list is kept.
		db.beginTransaction();
		SQLiteStatement stmt = db.compileStatement(sql);
		try {
			for (int i = 0; i < lists.size(); i++) {
				stmt.bindLong(1, lists.get(i).getGc_id());
				// bindString throws IllegalArgumentException on null, so a category with a null
				// name, parent id or picture aborts the whole batch.
				stmt.bindString(2, lists.get(i).getGc_name());
				stmt.bindString(3, lists.get(i).getGc_parent_id());
				stmt.bindLong(4, lists.get(i).getGc_sort());
				stmt.bindString(5, lists.get(i).getGc_pic());

				stmt.execute();
				// Resets the five bound values before the same compiled statement is bound for the
				// next row.
				stmt.clearBindings();
			}
			db.setTransactionSuccessful();
		} finally {
			// Reached also when a bind or execute throws, so the transaction ends and the
			// statement and database close.
			stmt.close();
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 获取所有分类缓存，无数据时返回null
	 */
	public ArrayList<GetGoodsClassifyMessage.GoodsClassifyMessage> getAllclassify() {
		ArrayList<GetGoodsClassifyMessage.GoodsClassifyMessage> list = new ArrayList<GetGoodsClassifyMessage.GoodsClassifyMessage>();
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db.query("shopclassify", new String[] { "gc_id", "gc_name", "gc_parent_id", "gc_sort", "gc_pic" }, null, null, null, null,
				"gc_id asc", null);
		while (cursor.moveToNext()) {
			int gc_id = cursor.getInt(cursor.getColumnIndex("gc_id"));
			String gc_name = cursor.getString(cursor.getColumnIndex("gc_name"));
			String gc_parent_id = cursor.getString(cursor.getColumnIndex("gc_parent_id"));
			int gc_sort = cursor.getInt(cursor.getColumnIndex("gc_sort"));
			String gc_pic = cursor.getString(cursor.getColumnIndex("gc_pic"));
			GetGoodsClassifyMessage.GoodsClassifyMessage scm = new GetGoodsClassifyMessage.GoodsClassifyMessage(gc_id, gc_name, gc_parent_id, gc_sort, gc_pic);
			list.add(scm);
		}
		cursor.close();
		db.close();
		// An empty result becomes null, so callers must test for null instead of for an empty
		// list.
		if (list.size() <= 0 || list == null) {
			list = null;
		}
		return list;
	}

	/**
	 * 清空表
	 */
	public void deletetable() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("shopclassify", null, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 按父分类ID获取子分类，按gc_sort排序，无数据时返回null
	 */
	public ArrayList<GetGoodsClassifyMessage.GoodsClassifyMessage> getGroupsClassify(String gid) {
		ArrayList<GetGoodsClassifyMessage.GoodsClassifyMessage> list = new ArrayList<GetGoodsClassifyMessage.GoodsClassifyMessage>();
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Children are sorted by gc_sort, unlike getThirdClassify, whose query leaves row order to
		// SQLite.
		String sql = "select * from shopclassify where gc_parent_id=? order by gc_sort";
		// String.valueOf turns a null gid into the text "null", which is then matched against
		// gc_parent_id instead of failing.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(gid) });
		while (cursor.moveToNext()) {
			int gc_id = cursor.getInt(cursor.getColumnIndex("gc_id"));
			String gc_name = cursor.getString(cursor.getColumnIndex("gc_name"));
			String gc_parent_id = cursor.getString(cursor.getColumnIndex("gc_parent_id"));
			int gc_sort = cursor.getInt(cursor.getColumnIndex("gc_sort"));
			String gc_pic = cursor.getString(cursor.getColumnIndex("gc_pic"));
			GetGoodsClassifyMessage.GoodsClassifyMessage scm = new GetGoodsClassifyMessage.GoodsClassifyMessage(gc_id, gc_name, gc_parent_id, gc_sort, gc_pic);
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
	 * 按父分类ID获取子分类，无数据时返回null
	 */
	public ArrayList<GetGoodsClassifyMessage.GoodsClassifyMessage> getThirdClassify(String gid) {
		ArrayList<GetGoodsClassifyMessage.GoodsClassifyMessage> list = new ArrayList<GetGoodsClassifyMessage.GoodsClassifyMessage>();
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "select * from shopclassify where gc_parent_id=?";
		// gid is bound exactly as given; the query has no order by, so rows arrive in whatever
		// order SQLite returns.
		Cursor cursor = db.rawQuery(sql, new String[]{gid});
		while (cursor.moveToNext()) {
			int gc_id = cursor.getInt(cursor.getColumnIndex("gc_id"));
			String gc_name = cursor.getString(cursor.getColumnIndex("gc_name"));
			String gc_parent_id = cursor.getString(cursor.getColumnIndex("gc_parent_id"));
			int gc_sort = cursor.getInt(cursor.getColumnIndex("gc_sort"));
			String gc_pic = cursor.getString(cursor.getColumnIndex("gc_pic"));
			GetGoodsClassifyMessage.GoodsClassifyMessage scm = new GetGoodsClassifyMessage.GoodsClassifyMessage(gc_id, gc_name, gc_parent_id, gc_sort, gc_pic);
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
	 * Returns the parent id of the category whose gc_id equals group_id, read as an int. If
	 * several rows match, the loop keeps the last one. With no match the initial 0 is returned, so
	 * a result of 0 also means not found.
	 */
	public int getparentid(String group_id){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql="select gc_parent_id from shopclassify where gc_id =?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(group_id) });
		int gc_parent_id=0;
		while (cursor.moveToNext()) {
			 gc_parent_id = cursor.getInt(cursor.getColumnIndex("gc_parent_id"));
		}
		cursor.close();
		db.close();
		if (gc_parent_id==0) {
			gc_parent_id=0;
		}
		return gc_parent_id;
	}
	
	/**
	 * Reads the parent id of gc_id; 0 when gc_id is not found.
	 */
	public int getprovicename(String group_id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String sql = "select gc_parent_id from shopclassify where gc_id =?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(group_id) });
		int gc_parent_id = 0;
		while (cursor.moveToNext()) {
			// Each pass overwrites the value, so the last matching row the cursor yields decides
			// the result.
			gc_parent_id = cursor.getInt(cursor.getColumnIndex("gc_parent_id"));
		}
		cursor.close();
		db.close();
		if (gc_parent_id == 0) {
			gc_parent_id = 0;
		}
		return gc_parent_id;
	}

}
