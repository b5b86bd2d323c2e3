/*
 * Caches goods specification data in three SQLite tables: spec groups, the specs within each
 * group, and relation rows that tie a goods id to its spec combination. The add methods
 * bulk-insert lists without checking for existing rows, so the matching delete method must empty a
 * table first or duplicates pile up. The query methods turn the user's choice per group into a map
 * of group_id to spec_id. They narrow the other groups' options through that map and resolve a
 * full choice to a goods_id by matching spec_rel, a "|"-separated id list. Each method opens and
 * closes its own connection, and several return null instead of an empty result.
 */
package com.quadetec.honghushop.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quadetec.honghushop.spec.Spec_group;
import com.quadetec.honghushop.spec.Spec_list;
import com.quadetec.honghushop.spec.Spec_value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpecDBDao {
    private SpecDBOpener dbOpenHelper = null;

    public SpecDBDao(Context context) {
        dbOpenHelper = new SpecDBOpener(context, "goods_spec.db");
    }

    public void addspecgroup(List<Spec_group> list) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        String sql = "insert into goods_spec_group(group_id,group_name) values(?,?);";
        // 开启事务
        db.beginTransaction();
        // 高效--> 预编译SQL
        SQLiteStatement stmt = db.compileStatement(sql);
        // All rows go in one transaction through one compiled statement that is rebound for each
        // row. clearBindings resets the parameters before the next row binds them. An empty list
        // commits an empty transaction.
        for (int i = 0; i < list.size(); i++) {
            stmt.bindLong(1, list.get(i).getGroup_id());
            stmt.bindString(2, list.get(i).getGroup_name());
            stmt.execute();
            stmt.clearBindings();
        }

        db.setTransactionSuccessful(); // 设置事务是成功的.
        db.endTransaction();
        db.close();

    }

    public ArrayList<Spec_group> getAllspec_group() {
        ArrayList<Spec_group> list = new ArrayList<Spec_group>();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        Cursor cursor = db.query("goods_spec_group", new String[]{"group_id", "group_name"}, null, null, null,
                null, "group_id asc", null);
        while (cursor.moveToNext()) {


            int group_id = cursor.getInt(cursor.getColumnIndex("group_id"));
            String group_name = cursor.getString(cursor.getColumnIndex("group_name"));
            Spec_group scm = new Spec_group(group_id, group_name);
            list.add(scm);
        }
        cursor.close();
        db.close();
        // Returns null, not an empty list, when the table has no groups; rows come ordered by
        // group_id.
        if (list != null && list.size() > 0) {
        } else {
            list = null;
        }
        return list;
    }

    public void addspeclist(List<Spec_list> list) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        String sql = "insert into goods_spec_relation(goods_id,spec_id,spec_rel) values(?,?,?)";
        // 开启事务
        db.beginTransaction();
        String sql_new = "insert into goods_spec_relation(goods_id,spec_id,spec_rel) values";
        // 高效--> 预编译SQL
        SQLiteStatement stmt = db.compileStatement(sql);
        for (int i = 0; i < list.size(); i++) {
            // The spec-matching queries wrap spec_rel in "|" and search for "|id|", so spec_rel is
            // expected to hold spec ids joined by "|", such as "3|8".
            stmt.bindLong(1, list.get(i).getGoods_id());
            stmt.bindLong(2, list.get(i).getSpec_id());
            stmt.bindString(3, list.get(i).getSpec_rel());

            sql_new += "(" + list.get(i).getGoods_id() + "," + list.get(i).getSpec_id() + ",'" +
                    list.get(i).getSpec_rel() + "'" + ")," + "";
            stmt.execute();
            stmt.clearBindings();
        }

        db.setTransactionSuccessful(); // 设置事务是成功的.
        db.endTransaction();
        db.close();

    }
    public void addSpecvalue(List<Spec_value> list) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        String sql = "insert into goods_spec_info(spec_id,group_id,spec_name) values(?,?,?)";
        // 开启事务
        db.beginTransaction();
        // 高效--> 预编译SQL
        SQLiteStatement stmt = db.compileStatement(sql);
        // This uses the same one-transaction batch as addspecgroup, binding spec_id, group_id and
        // spec_name in that order.
        for (int i = 0; i < list.size(); i++) {
            stmt.bindLong(1, list.get(i).getSpec_id());
            stmt.bindLong(2, list.get(i).getGroup_id());
            stmt.bindString(3, list.get(i).getSpec_name());
            stmt.execute();
            stmt.clearBindings();
        }

        db.setTransactionSuccessful(); // 设置事务是成功的.
        db.endTransaction();
        db.close();

    }
    public Map<String, List<Spec_value>> getChildsvalue(String gid) {
        Map<String, List<Spec_value>> childs = new HashMap<String, List<Spec_value>>();

        ArrayList<Spec_value> list = new ArrayList<Spec_value>();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        String sql = "select * from goods_spec_info where group_id=? order by group_id,spec_id";

        Cursor cursor = db.rawQuery(sql, new String[]{gid});
        while (cursor.moveToNext()) {
            int spec_id = cursor.getInt(cursor.getColumnIndex("spec_id"));
            String spec_name = cursor.getString(cursor.getColumnIndex("spec_name"));
            int group_id = cursor.getInt(cursor.getColumnIndex("group_id"));
            Spec_value scm = new Spec_value(spec_id, group_id, spec_name);
            list.add(scm);
        }
        cursor.close();
        db.close();
        // The put runs before the size check, so the map always holds this single gid key and is
        // never null. An unknown gid gives an empty list.
        childs.put(gid, list);
        if (childs != null && childs.size() > 0) {
        } else {
            childs = null;
        }
        return childs;
    }

    public Map<Integer,Integer> getSpec_group(String defualtValue)
    {
       Map<Integer,Integer> list=new HashMap<Integer,Integer>();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // defualtValue is pasted into the where clause, so it must be a comma-separated list of
        // spec ids: "3,8" gives spec_id in(3,8). The map is keyed by group_id, so if two listed
        // specs share a group, the row read last replaces the first.
        Cursor cursor = db.query("goods_spec_info", new String[]{"group_id","spec_id"}, "spec_id in("+defualtValue+")", null,
                null, null, null, null);

        while (cursor.moveToNext()) {
            int group_id = cursor.getInt(cursor.getColumnIndex("group_id"));
            int spec_id = cursor.getInt(cursor.getColumnIndex("spec_id"));
            list.put(group_id,spec_id);
        }
        cursor.close();
        db.close();
        if (list != null && list.size() > 0) {
        } else {
            list = null;
        }
        return list;
    }
    /**
     * Lists the specs of group gid that appear in relation rows whose spec_rel contains the
     * selected spec of every other group. The selection for gid itself is skipped, so all of its
     * alternatives stay listed. A spec id matches only a whole id between the "|" separators:
     * spec 1 does not match text holding "12".
     */
    public List<Spec_value> getChildsvalue_select(Map<Integer,Integer> selcetmap,int cid,int gid) {

        ArrayList<Spec_value> list = new ArrayList<Spec_value>();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();


        String sql ="select distinct t2.spec_id,t2.group_id,t2.spec_name from goods_spec_relation t1 inner join goods_spec_info t2 on t1.spec_id=t2.spec_id  where 1=1 " ;
        List<String> args = new ArrayList<String>();
        Set<Integer> setkey=selcetmap.keySet();
        Iterator<Integer> it=setkey.iterator();
        int keyValue;
        while (it.hasNext()){
            keyValue=it.next();
            // Example: selcetmap {1=3, 2=8} with gid 2 adds only group 1's condition, pattern
            // "%|3|%". spec_rel "3|8" becomes "|3|8|" and matches, while "13|8" becomes "|13|8|"
            // and does not.
            if(keyValue!=gid) {
                sql = sql + " and '|'||t1.spec_rel||'|' like ?";
                args.add("%|" + selcetmap.get(keyValue) + "|%");
            }
        }

        // The unqualified group_id resolves to goods_spec_info, since goods_spec_relation has no
        // such column. distinct drops repeats when several relation rows share a spec.
        sql=sql+"and group_id="+gid+" order by t2.group_id,t2.spec_id";

        // The placeholders were appended in the same loop as args, so each ? lines up with its
        // pattern.
        Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));
        while (cursor.moveToNext()) {
            int spec_id = cursor.getInt(cursor.getColumnIndex("spec_id"));
            String spec_name = cursor.getString(cursor.getColumnIndex("spec_name"));
            int group_id = cursor.getInt(cursor.getColumnIndex("group_id"));
            Spec_value scm = new Spec_value(spec_id, group_id, spec_name);
            list.add(scm);
        }
        cursor.close();
        db.close();

        // Returns null when no spec of group gid fits the other groups' selections.
        if (list != null && list.size() > 0) {
        } else {
            list = null;
        }

        return list;
    }
    /**
     * Returns the goods_id whose spec_rel holds every value in pec as a whole id. With several
     * matches the last row wins, and 0 means none. An empty map adds no condition, so every row
     * matches.
     */
    public int  getgoods_id(Map<Integer,Integer> pec) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        int goods_id = 0;

        String sql ="select distinct goods_id from goods_spec_relation where 1=1 " ;
        List<String> args = new ArrayList<String>();
       Set<Integer> s= pec.keySet();
        Iterator<Integer> it=s.iterator();
        int keyValue;
        while (it.hasNext()) {
            keyValue = it.next();
            // Only the map's values are used; each key just adds one condition. Example: {1=3,
            // 2=8} requires both "%|3|%" and "%|8|%", so spec_rel "3|8" matches but "3|9" does
            // not.
            sql = sql + " and '|'||spec_rel||'|' like ?";
            args.add("%|" + pec.get(keyValue) + "|%");
        }

        Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));
        while (cursor.moveToNext()) {
            // Each row overwrites goods_id, which leaves the last match.
            goods_id = cursor.getInt(cursor.getColumnIndex("goods_id"));

        }
        cursor.close();
        db.close();
        return goods_id == 0 ? 0 : goods_id;
    }
    public int getgoods_spec_id(String spec_name) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        int spec_id = 0;

        // This is an exact name match, case-sensitive under SQLite's default collation. If several
        // specs share the name, the last row read wins, and 0 means no match.
        String sql = "select spec_id from goods_spec_info where spec_name= ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(spec_name)});
        while (cursor.moveToNext()) {
            spec_id = cursor.getInt(cursor.getColumnIndex("spec_id"));

        }
        cursor.close();
        db.close();
        return spec_id == 0 ? 0 : spec_id;
    }
    //删除表
    public void deletegrouptable() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // 开启事务
        db.beginTransaction();
        // Removes all rows but keeps the table. The finally ends the transaction and closes the
        // database even if delete throws, and in that case nothing is committed.
        try {
            db.delete("goods_spec_group", null, null);
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
            db.close();
        }
    }
    public void deletevaluetable() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // 开启事务
        db.beginTransaction();
        try {
            db.delete("goods_spec_info", null, null);
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
            db.close();
        }
    }
    public void deleteRelation() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // 开启事务
        db.beginTransaction();
        try {
            // Removes only the relation rows whose goods_id equals the literal in the where
            // clause; rows for other goods stay.
            db.delete("goods_spec_relation", "goods_id=100217", null);
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
            db.close();
        }
    }
    public void deletelisttable() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // 开启事务
        db.beginTransaction();
        try {
            // Empties the whole relation table, unlike deleteRelation.
            db.delete("goods_spec_relation", null, null);
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
            db.close();
        }
    }




}
