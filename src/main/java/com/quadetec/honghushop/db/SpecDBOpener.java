/*
 * Creates and versions the SQLite schema that the spec DAO reads and writes: three tables for spec
 * groups, goods-to-spec relations and spec names. The shorter constructors chain down to the
 * four-argument one, always passing a null cursor factory and VERSION.
 */
package com.quadetec.honghushop.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class SpecDBOpener extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on a database that already exists.
	 */
	private static final int VERSION = 1;

	/**
	 * 四个参数的构造函数
	 * 
	 * 这里的name是 数据库名字
	 */
	public SpecDBOpener(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * 三个参数的构造函数
	 */
	public SpecDBOpener(Context context, String name, CursorFactory factory) {
		this(context, name, null, VERSION);
	}

	/*** 两个参数的构造函数 */
	public SpecDBOpener(Context context, String name) {
		this(context, name, null);
	}

	/** 当数据库创建好以后就可以在这个方法里面创建表和插入数据 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE goods_spec_group(_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id Integer,group_name text)");
		db.execSQL("CREATE TABLE goods_spec_relation(_id INTEGER PRIMARY KEY AUTOINCREMENT, goods_id Integer,spec_id Integer, spec_rel text)");
		db.execSQL("CREATE TABLE goods_spec_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, spec_id Integer, group_id Integer,spec_name Text)");
	}

	/** 当版本升级时会自动调用的方法 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops all three tables along with their data and recreates them empty, so the
		// spec cache starts over.
		db.execSQL("DROP TABLE IF EXISTS goods_spec_group");
		db.execSQL("DROP TABLE IF EXISTS goods_spec_relation");
		db.execSQL("DROP TABLE IF EXISTS goods_spec_info");
		onCreate(db);// 删除旧表后重新建表
	}

}
