/*
 * Reads areas from a city table in a database supplied by DBManager and returns CityMessage lists,
 * single ids or a single name. Every method follows the same order: build a new DBManager from the
 * application context, call openDatabase, take the handle with getDatabase, run one query, then
 * close the cursor, the handle and the manager. The manager and the handle sit in two static
 * fields that each call overwrites, so all callers share them. Lists come back as null when no row
 * matches, and the id lookups return 0.
 */
package com.quadetec.honghushop.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadetec.honghushop.bean.CityMessage;

import java.util.ArrayList;

public class DBCityUtils {
	/**
	 * Shared by every static method and replaced at the start of each call; each method reassigns
	 * it before using it.
	 */
	private static DBManager dbm;
	private static SQLiteDatabase db;

	/**
	 * 获取省
	 */
	public static ArrayList<CityMessage> getprovince(Context context, String apid) {
		ArrayList<CityMessage> list = new ArrayList<CityMessage>();
		dbm = new DBManager(context.getApplicationContext());
		dbm.openDatabase();
		db = dbm.getDatabase();
		// Lists the direct children of apid with every column, and no order is set.
		Cursor cursor = db.rawQuery("select * from city where area_parent_id=?", new String[] { apid });
		while (cursor.moveToNext()) {
			int area_id = cursor.getInt(cursor.getColumnIndex("area_id"));
			String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
			String area_parent_id = cursor.getString(cursor.getColumnIndex("area_parent_id"));
			String area_deep = cursor.getString(cursor.getColumnIndex("area_deep"));
			String letter = cursor.getString(cursor.getColumnIndex("letter"));
			String area_region = cursor.getString(cursor.getColumnIndex("area_region"));
			CityMessage scm = new CityMessage(area_id, area_name, area_parent_id, area_deep, letter, area_region);
			list.add(scm);
		}
		cursor.close();
		db.close();
		dbm.closeDatabase();
		if (list.size() <= 0 || list == null) {
			list = null;
		}
		return list;
	}
	
	public static ArrayList<CityMessage> getallcity(Context context) {
		ArrayList<CityMessage> list = new ArrayList<CityMessage>();
		dbm = new DBManager(context.getApplicationContext());
		dbm.openDatabase();
		db = dbm.getDatabase();
		// Takes every row whose area_deep is "2", with no parent filter and no order.
		Cursor cursor = db.rawQuery("select * from city where area_deep =?", new String[] { "2" });
		while (cursor.moveToNext()) {
			int area_id = cursor.getInt(cursor.getColumnIndex("area_id"));
			String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
			String area_parent_id = cursor.getString(cursor.getColumnIndex("area_parent_id"));
			String area_deep = cursor.getString(cursor.getColumnIndex("area_deep"));
			String letter = cursor.getString(cursor.getColumnIndex("letter"));
			String area_region = cursor.getString(cursor.getColumnIndex("area_region"));
			CityMessage scm = new CityMessage(area_id, area_name, area_parent_id, area_deep, letter, area_region);
			list.add(scm);
		}
		cursor.close();
		db.close();
		dbm.closeDatabase();
		if (list.size() <= 0 || list == null) {
			list = null;
		}
		return list;
	}

	/**
	 * 搜索名称包含关键字的地区，无结果时返回null
	 */
	public static ArrayList<CityMessage> getSearchCity(Context context,String key){
		ArrayList<CityMessage> list = new ArrayList<CityMessage>();
		dbm = new DBManager(context.getApplicationContext());
		dbm.openDatabase();
		db = dbm.getDatabase();
		// The database narrows rows only by area_deep and area_parent_id; the name match on key is
		// then done in Java below.
		Cursor cursor = db.rawQuery("select * from city where area_deep =? and area_parent_id < ?", new String[] { "2","35" });
		while (cursor.moveToNext()) {
			int area_id = cursor.getInt(cursor.getColumnIndex("area_id"));
			String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
			// String.contains is a plain substring test: it is case-sensitive and has no
			// wildcards, and a null key throws NullPointerException.
			if (area_name.contains(key)) {
				String area_parent_id = cursor.getString(cursor.getColumnIndex("area_parent_id"));
				String area_deep = cursor.getString(cursor.getColumnIndex("area_deep"));
				String letter = cursor.getString(cursor.getColumnIndex("letter"));
				String area_region = cursor.getString(cursor.getColumnIndex("area_region"));
				CityMessage scm = new CityMessage(area_id, area_name, area_parent_id, area_deep, letter, area_region);
				list.add(scm);
			}
		}
		cursor.close();
		db.close();
		dbm.closeDatabase();
		if (list.size() <= 0 || list == null) {
			list = null;
		}
		return list;
	}
	/**
	 * 搜索名称包含关键字的地区；多个结果中若有名称等于关键字或关键字加"市"的，只返回该项
	 */
	public static ArrayList<CityMessage> getSearchCityID(Context context,String key){
		ArrayList<CityMessage> list = new ArrayList<CityMessage>();
		dbm = new DBManager(context.getApplicationContext());
		dbm.openDatabase();
		db = dbm.getDatabase();
		Cursor cursor = db.rawQuery("select * from city where area_deep =? and area_parent_id < ?", new String[] { "2","35" });
		while (cursor.moveToNext()) {
			int area_id = cursor.getInt(cursor.getColumnIndex("area_id"));
			String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
			if (area_name.contains(key)) {
				String area_parent_id = cursor.getString(cursor.getColumnIndex("area_parent_id"));
				String area_deep = cursor.getString(cursor.getColumnIndex("area_deep"));
				String letter = cursor.getString(cursor.getColumnIndex("letter"));
				String area_region = cursor.getString(cursor.getColumnIndex("area_region"));
				CityMessage scm = new CityMessage(area_id, area_name, area_parent_id, area_deep, letter, area_region);
				list.add(scm);
			}
		}
		cursor.close();
		db.close();
		dbm.closeDatabase();
		if (list.size() <= 0 || list == null) {
			list = null;
		}else {
			// With a single match the list is kept as is. With several, an entry named exactly key
			// or key plus "市" replaces them all: for example, key "A" matching "A市" and "AB"
			// leaves only "A市", and if no name is exact, all matches stay.
			if (list.size() != 1) {
				for (CityMessage scm : list) {
					if (scm.getArea_name().equals(key)||scm.getArea_name().equals(key+"市")) {
						list.clear();
						list.add(scm);
						// break is required because the list was just changed inside its own
						// for-each loop, and continuing could throw
						// ConcurrentModificationException.
						break;
					}
				}
			}
		}
		return list;
	}
	
	
	/**
	 * 通过名字获取id
	 */
	public static int getid(Context context,String area_city){
		dbm = new DBManager(context.getApplicationContext());
		dbm.openDatabase();
		db = dbm.getDatabase();
		String sql="select area_id from city where area_name like ?";
		// The name is wrapped in % wildcards, so any area whose name contains area_city matches,
		// and % or _ inside area_city also act as wildcards. The last row the cursor yields
		// supplies the id, which stays 0 when nothing matches.
		Cursor cursor = db.rawQuery(sql,new String[] { "%" + area_city + "%" });
		int area_id = 0;
		while (cursor.moveToNext()) {
			 area_id = cursor.getInt(cursor.getColumnIndex("area_id"));
		}
		cursor.close();
		db.close();
		dbm.closeDatabase();
		if (area_id==0) {
			area_id=0;
		}
		return area_id;
	}

	/**
	 * 获取省ID
	 */
	public static int getproid(Context context, String city_id) {
		dbm = new DBManager(context.getApplicationContext());
		dbm.openDatabase();
		db = dbm.getDatabase();
		String sql = "select area_parent_id from city where area_id=?";
		// Returns area_parent_id of the row whose area_id equals city_id, or 0 when no row
		// matches.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(city_id) });
		int area_id = 0;
		while (cursor.moveToNext()) {
			area_id = cursor.getInt(cursor.getColumnIndex("area_parent_id"));
		}
		cursor.close();
		db.close();
		dbm.closeDatabase();
		if (area_id == 0) {
			area_id = 0;
		}
		return area_id;
	}
	
	/**
	 * 获取省name
	 */
	public static String getproname(Context context,String pro_id){
		dbm = new DBManager(context.getApplicationContext());
		dbm.openDatabase();
		db = dbm.getDatabase();
		String sql="select area_name from city where area_id=?";
		Cursor cursor = db.rawQuery(sql,new String[] { String.valueOf(pro_id) });
		// Stays null when no row has an area_id equal to pro_id, so a null result means not found.
		String area_name = null;
		while (cursor.moveToNext()) {
			area_name = cursor.getString(cursor.getColumnIndex("area_name"));
		}
		cursor.close();
		db.close();
		dbm.closeDatabase();
		if (area_name==null) {
			area_name=null;
		}
		return area_name;
	}
	
	/**
	 * 获取省
	 */
	public static ArrayList<CityMessage> getProvince(Context context, String apid) {
		ArrayList<CityMessage> list = new ArrayList<CityMessage>();
		dbm = new DBManager(context.getApplicationContext());
		dbm.openDatabase();
		db = dbm.getDatabase();
		// Same query as getprovince: the direct children of apid, with no order set.
		Cursor cursor = db.rawQuery("select * from city where area_parent_id=?", new String[] { apid });
		while (cursor.moveToNext()) {
			int area_id = cursor.getInt(cursor.getColumnIndex("area_id"));
			String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
			String area_parent_id = cursor.getString(cursor.getColumnIndex("area_parent_id"));
			String area_deep = cursor.getString(cursor.getColumnIndex("area_deep"));
			String letter = cursor.getString(cursor.getColumnIndex("letter"));
			String area_region = cursor.getString(cursor.getColumnIndex("area_region"));
			CityMessage scm = new CityMessage(area_id, area_name, area_parent_id, area_deep, letter, area_region);
			list.add(scm);
		}
		cursor.close();
		db.close();
		dbm.closeDatabase();
		if (list.size() <= 0 || list == null) {
			list = null;
		}
		return list;
	}

	/**
	 * 获取省中的市
	 */
	public static ArrayList<CityMessage> getCityInPrivince(Context context, String apid) {
		ArrayList<CityMessage> list = new ArrayList<CityMessage>();
		dbm = new DBManager(context.getApplicationContext());
		dbm.openDatabase();
		db = dbm.getDatabase();
		// Same query again; apid is the parent whose children are listed, and no order is set.
		Cursor cursor = db.rawQuery("select * from city where area_parent_id=?", new String[] { apid });
		while (cursor.moveToNext()) {
			int area_id = cursor.getInt(cursor.getColumnIndex("area_id"));
			String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
			String area_parent_id = cursor.getString(cursor.getColumnIndex("area_parent_id"));
			String area_deep = cursor.getString(cursor.getColumnIndex("area_deep"));
			String letter = cursor.getString(cursor.getColumnIndex("letter"));
			String area_region = cursor.getString(cursor.getColumnIndex("area_region"));
			CityMessage scm = new CityMessage(area_id, area_name, area_parent_id, area_deep, letter, area_region);
			list.add(scm);
		}
		cursor.close();
		db.close();
		dbm.closeDatabase();
		if (list.size() <= 0 || list == null) {
			list = null;
		}
		return list;
	}
}
