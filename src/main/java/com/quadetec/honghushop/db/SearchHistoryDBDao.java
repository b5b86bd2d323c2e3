/*
 * Stores search keywords in a local SQLite table named history and reads them back. Every method
 * opens the database through the helper built in the constructor and closes it before returning,
 * so no connection is held between calls. Writes run inside a transaction. Reads list rows from
 * the highest _id down, and an empty table yields null rather than an empty list.
 */
package com.quadetec.honghushop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class SearchHistoryDBDao {
    private SearchHistoryDBOpenHelper dbOpenHelper = null;

    public SearchHistoryDBDao(Context context) {
        dbOpenHelper = new SearchHistoryDBOpenHelper(context, "searchhistory.db");
    }


    public void addhistory(HistoryMessage scm) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("historyname", scm.getHistoryname());
        // 开启事务
        db.beginTransaction();
        try {
            // db.insert reports failure by returning -1 instead of throwing, so the transaction is
            // marked successful even when no row was written. The catch only sees exceptions that
            // are actually thrown.
            db.insert("history", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // 结束事务
            db.endTransaction();
            db.close();
        }

    }


    public ArrayList<HistoryMessage> getAllhistory() {
        ArrayList<HistoryMessage> list = new ArrayList<HistoryMessage>();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("history", new String[]{BaseColumns._ID, "historyname"}, null, null, null,
                null, BaseColumns._ID + " desc", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            String historyname = cursor.getString(cursor.getColumnIndex("historyname"));
            HistoryMessage scm = new HistoryMessage(id, historyname);
            list.add(scm);
        }
        cursor.close();
        db.close();
        // Callers must check for null, because a table with no rows gives null and not an empty
        // list.
        if (list != null && list.size() > 0) {
        } else {
            list = null;
        }
        return list;
    }


    public int gethistory_id(String keyword) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        int history_id = 0;
        // LIKE is used with no added wildcards, so the keyword matches a whole name, ignoring
        // ASCII case, unless it contains % or _. With several matches the last row read wins, and
        // 0 means none.
        String sql = "select _id from history where historyname like ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(keyword)});
        while (cursor.moveToNext()) {
            history_id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
        }
        cursor.close();
        db.close();
        return history_id == 0 ? 0 : history_id;
    }


    //删除表
    public void deletetable() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // 开启事务
        db.beginTransaction();
        try {
            db.delete("history", null, null);
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
            db.close();
        }
    }

}
