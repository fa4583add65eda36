/*
 * Maps rows of the goods table to Goods objects and back, through the mDb handle that BaseDB's
 * open() prepares. Each write method copies Goods fields into a ContentValues, one column per
 * field, and runs update or insert. The read methods run a query, walk the cursor from the first
 * row to after-last, and fill a Goods per row, mostly skipping rows whose is_deleted flag is set.
 * Each method that touches mDb calls open() first, and every read closes the connection in a
 * finally block, while the write methods differ in when they close. Database errors inside the try
 * blocks are caught and come back as 0, false, null or a partly filled list rather than as
 * exceptions.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the goods table, built on BaseDB's connection helpers and implementing its
 * interface; several interface methods return a fixed value while the named methods below do the
 * work.
 */
public class GoodsDB extends BaseDB implements BaseDB.BaseDBInterface {

    /**
     * Only hands the context to BaseDB; the methods below call open() themselves before each use.
     */
    public GoodsDB(Context mCtx) {
        super(mCtx);
    }

    /**
     * Updates the row whose goods_code equals the object's goods code and returns the number of
     * rows changed, or 0 when none matched or an exception was thrown. The argument must be a
     * Goods: the cast runs before the try, so any other type throws ClassCastException to the
     * caller. Neither goods_code nor id is written, so the key cannot change here; updateAllData,
     * which matches on id, can change it.
     */
    public long updateAGoodsData(Object object) {
        long opId = 0;
        Goods gdb = (Goods) object;
        try {
            open();

            // Every column except id and goods_code is taken from the object as it stands; nothing
            // is merged with what the row already holds.
            ContentValues values;
            values = new ContentValues();
            values.put("cat_id", gdb.getCat_id());
            values.put("goods_name", gdb.getGoods_name());
            values.put("bar_code", gdb.getBar_code());
            values.put("short_name", gdb.getShort_name());
            values.put("mnemonic", gdb.getMnemonic());
            values.put("sale_price", gdb.getSale_price());
            values.put("mem_price", gdb.getMem_price());
            values.put("mem_price2", gdb.getMem_price2());
            values.put("goods_unit_id", gdb.getGoods_unit_id());

            values.put("takeout_price", gdb.getTakeout_price());
            values.put("to_weigh", gdb.getTo_weigh());
            values.put("is_take", gdb.getIs_take());
            values.put("is_for_points", gdb.getIs_for_points());
            values.put("points_value", gdb.getPoints_value());

            values.put("is_open_price", gdb.getIs_open_price());
            values.put("is_ranked", gdb.getIs_ranked());
            values.put("is_recommended", gdb.getIs_recommended());
            values.put("goods_status", gdb.getGoods_status());

            // Sync and audit columns are copied as given; nothing here stamps a time or sets
            // is_dirty, so the caller sets them before calling.
            values.put("last_sync_at", gdb.getLast_sync_at());
            values.put("is_dirty", gdb.getIs_dirty());
            values.put("create_by", gdb.getCreate_by());
            values.put("create_at", gdb.getCreate_at());

            values.put("last_update_by", gdb.getLast_update_by());
            values.put("is_deleted", gdb.getIs_deleted());
            values.put("last_update_at", gdb.getLast_update_at());

            values.put("photo", gdb.getPhoto());
            // The where clause binds getGoods_code(); if several rows share that code, all of them
            // get the same values and each one counts toward the result.
            opId = mDb.update("goods",
                    values,
                    "goods_code = ?",
                    new String[]{gdb.getGoods_code()});
            // Only a zero count ends the transaction and closes the connection; when rows were
            // changed the connection is left as open() left it.
            if (opId == 0L) {
                dbEndTransaction();
                closeclose();
            }
        } catch (Exception e) {
            // A failure is printed and the initial 0 is returned, the same value as no match, so
            // callers cannot tell the two apart.
            e.printStackTrace();
        }
        return opId;
    }


    /**
     * Overwrites every column of the row whose id matches the object's id, goods_code included,
     * and returns true unless an exception was thrown. The result does not show whether a row
     * matched: an id with no row still yields true. Unlike updateAGoodsData, this method never
     * closes the connection.
     */
    public boolean updateAllData(Object object) {
        Goods gdb = (Goods) object;
        try {
            open();

            ContentValues values;
            values = new ContentValues();
            // goods_code is written here too, so this update can change a goods code while keeping
            // the row's id.
            values.put("goods_code", gdb.getGoods_code());
            values.put("cat_id", gdb.getCat_id());
            values.put("goods_name", gdb.getGoods_name());
            values.put("bar_code", gdb.getBar_code());
            values.put("short_name", gdb.getShort_name());
            values.put("mnemonic", gdb.getMnemonic());
            values.put("sale_price", gdb.getSale_price());
            values.put("mem_price", gdb.getMem_price());
            values.put("mem_price2", gdb.getMem_price2());
            values.put("goods_unit_id", gdb.getGoods_unit_id());

            values.put("takeout_price", gdb.getTakeout_price());
            values.put("to_weigh", gdb.getTo_weigh());
            values.put("is_take", gdb.getIs_take());
            values.put("is_for_points", gdb.getIs_for_points());
            values.put("points_value", gdb.getPoints_value());

            values.put("is_open_price", gdb.getIs_open_price());
            values.put("is_ranked", gdb.getIs_ranked());
            values.put("is_recommended", gdb.getIs_recommended());
            values.put("goods_status", gdb.getGoods_status());

            values.put("last_sync_at", gdb.getLast_sync_at());
            values.put("is_dirty", gdb.getIs_dirty());
            values.put("create_by", gdb.getCreate_by());
            values.put("create_at", gdb.getCreate_at());

            values.put("last_update_by", gdb.getLast_update_by());
            values.put("is_deleted", gdb.getIs_deleted());
            values.put("last_update_at", gdb.getLast_update_at());

            values.put("photo", gdb.getPhoto());
            // Only checks that the id parses as a number; a failure is logged and the update goes on
            try {
                // getId() + "" turns the id into text, e.g. 17 becomes "17", the same form the
                // where clause binds below.
                String s = gdb.getId() + "";
                Integer.parseInt(s);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("GoodsUpdate", "类型转换异常");
            }
            // Matching is on id, so this is the path when goods_code itself has to change; the
            // affected-row count is discarded.
            mDb.update("goods",
                    values,
                    "id = ?",
                    new String[]{gdb.getId() + ""});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * The int argument is compared with the id column of live rows, e.g. 42 is bound as "42". A
     * Goods is always returned: with no match every field keeps what new Goods() gave it, and with
     * several matches the one object is overwritten so the last row wins.
     */
    public Goods selectDetailsByGoodsCode(int goodsCode) {
        open();
        Cursor cursor = null;
        Log.i("code", "" + goodsCode);
        // A single object is created before the loop and reused, unlike the list readers, which
        // make one per row.
        Goods goodsDBs = new Goods();
        String selectSql = "select *  from goods where id = ? AND is_deleted = 0";
        try {
            // goodsCode + "" converts the int to the string form rawQuery binds.
            cursor = mDb.rawQuery(selectSql, new String[]{goodsCode + ""});
            if (cursor != null) {
                // On an empty result moveToFirst leaves isAfterLast true, so the loop body never
                // runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // id is read as text and parsed; a null or non-numeric value throws
                    // NumberFormatException, which the catch below prints, keeping the fields
                    // already set.
                    goodsDBs.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
                    goodsDBs.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));
                    goodsDBs.setGoods_unit_id(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_id")));

                    goodsDBs.setGoods_code(cursor.getString(cursor.getColumnIndexOrThrow("goods_code")));
                    goodsDBs.setGoods_name(cursor.getString(cursor.getColumnIndexOrThrow("goods_name")));
                    goodsDBs.setBar_code(cursor.getString(cursor.getColumnIndexOrThrow("bar_code")));
                    goodsDBs.setShort_name(cursor.getString(cursor.getColumnIndexOrThrow("short_name")));
                    goodsDBs.setMnemonic(cursor.getString(cursor.getColumnIndexOrThrow("mnemonic")));
                    // Prices are read as float and the flag columns as int; getColumnIndexOrThrow
                    // throws IllegalArgumentException if a column is missing, which also ends the
                    // read.
                    goodsDBs.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                    goodsDBs.setMem_price(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price")));
                    goodsDBs.setMem_price2(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price2")));
                    goodsDBs.setTakeout_price(cursor.getFloat(cursor.getColumnIndexOrThrow("takeout_price")));
                    goodsDBs.setTo_weigh(cursor.getInt(cursor.getColumnIndexOrThrow("to_weigh")));
                    goodsDBs.setIs_take(cursor.getInt(cursor.getColumnIndexOrThrow("is_take")));
                    goodsDBs.setIs_for_points(cursor.getInt(cursor.getColumnIndexOrThrow("is_for_points")));
                    goodsDBs.setPoints_value(cursor.getInt(cursor.getColumnIndexOrThrow("points_value")));
                    goodsDBs.setIs_open_price(cursor.getInt(cursor.getColumnIndexOrThrow("is_open_price")));
                    goodsDBs.setIs_ranked(cursor.getInt(cursor.getColumnIndexOrThrow("is_ranked")));
                    goodsDBs.setIs_recommended(cursor.getInt(cursor.getColumnIndexOrThrow("is_recommended")));
                    goodsDBs.setGoods_status(cursor.getInt(cursor.getColumnIndexOrThrow("goods_status")));
                    // last_sync_at is read as an int, while the create and update times are read
                    // as strings.
                    goodsDBs.setLast_sync_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_sync_at")));
                    goodsDBs.setIs_dirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")));
                    goodsDBs.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    goodsDBs.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));

                    goodsDBs.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    goodsDBs.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    goodsDBs.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    goodsDBs.setPhoto(cursor.getString(cursor.getColumnIndexOrThrow("photo")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block logs the object, then closes the cursor and the connection whether
            // or not the loop finished.
            Log.i("GoodsDetailDB", "--->selectDetailsBySmall" + goodsDBs.toString());
            cursor.close();
            closeclose();
        }
        return goodsDBs;
    }

    /**
     * Returns every live row whose cat_id equals kind, one new Goods per row in cursor order. If a
     * row fails to map, the exception is printed and the rows read before it are still returned.
     */
    public List<Goods> selectDetailsByKind(String kind) {
        open();
        Cursor cursor = null;
        Log.i("code", "" + kind);
        List<Goods> goodsDBList = new ArrayList<>();
        Goods goodsDBs = null;
        // is_deleted = 0 keeps rows marked by deleteSomeData out of the result.
        String selectSql = "select *  from goods where cat_id = ? AND is_deleted = 0";
        try {
            // kind is bound as the only argument and compared exactly, with no wildcards.
            cursor = mDb.rawQuery(selectSql, new String[]{kind});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // A fresh Goods per row is needed because the list holds references; reusing
                    // one object would make every entry the last row.
                    goodsDBs = new Goods();
                    goodsDBs.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
                    goodsDBs.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));
                    goodsDBs.setGoods_unit_id(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_id")));

                    goodsDBs.setGoods_code(cursor.getString(cursor.getColumnIndexOrThrow("goods_code")));
                    goodsDBs.setGoods_name(cursor.getString(cursor.getColumnIndexOrThrow("goods_name")));
                    goodsDBs.setBar_code(cursor.getString(cursor.getColumnIndexOrThrow("bar_code")));
                    goodsDBs.setShort_name(cursor.getString(cursor.getColumnIndexOrThrow("short_name")));
                    goodsDBs.setMnemonic(cursor.getString(cursor.getColumnIndexOrThrow("mnemonic")));
                    goodsDBs.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                    goodsDBs.setMem_price(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price")));
                    goodsDBs.setMem_price2(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price2")));
                    goodsDBs.setTakeout_price(cursor.getFloat(cursor.getColumnIndexOrThrow("takeout_price")));
                    goodsDBs.setTo_weigh(cursor.getInt(cursor.getColumnIndexOrThrow("to_weigh")));
                    goodsDBs.setIs_take(cursor.getInt(cursor.getColumnIndexOrThrow("is_take")));
                    goodsDBs.setIs_for_points(cursor.getInt(cursor.getColumnIndexOrThrow("is_for_points")));
                    goodsDBs.setPoints_value(cursor.getInt(cursor.getColumnIndexOrThrow("points_value")));
                    goodsDBs.setIs_open_price(cursor.getInt(cursor.getColumnIndexOrThrow("is_open_price")));
                    goodsDBs.setIs_ranked(cursor.getInt(cursor.getColumnIndexOrThrow("is_ranked")));
                    goodsDBs.setIs_recommended(cursor.getInt(cursor.getColumnIndexOrThrow("is_recommended")));
                    goodsDBs.setGoods_status(cursor.getInt(cursor.getColumnIndexOrThrow("goods_status")));
                    goodsDBs.setLast_sync_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_sync_at")));
                    goodsDBs.setIs_dirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")));
                    goodsDBs.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    goodsDBs.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));

                    goodsDBs.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    goodsDBs.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    goodsDBs.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    goodsDBs.setPhoto(cursor.getString(cursor.getColumnIndexOrThrow("photo")));
                    goodsDBList.add(goodsDBs);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("GoodsDetailDB", "--->selectDetailsBySmall" + goodsDBList.toString());
            closeclose();
        }
        return goodsDBList;
    }

    // 按小类选择商品
    public List<Goods> selectDetailsBySmall(String smallType) {
        // Applies the same filter as selectDetailsByKind with the conditions in the other order,
        // so both return the same live rows for a given cat_id.
        open();
        List<Goods> goodsDBList = new ArrayList<>();
        Goods goodsDBs = null;
        String selectSql = "select * from goods "
                + " where is_deleted=0 and cat_id=?";
        try {
            // The cursor is local to the try, so it is closed inside the null check after the
            // loop.
            Cursor cursor = mDb.rawQuery(selectSql, new String[]{smallType});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goodsDBs = new Goods();
                    goodsDBs.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
                    goodsDBs.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));
                    goodsDBs.setGoods_unit_id(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_id")));

                    goodsDBs.setGoods_code(cursor.getString(cursor.getColumnIndexOrThrow("goods_code")));
                    goodsDBs.setGoods_name(cursor.getString(cursor.getColumnIndexOrThrow("goods_name")));
                    goodsDBs.setBar_code(cursor.getString(cursor.getColumnIndexOrThrow("bar_code")));
                    goodsDBs.setShort_name(cursor.getString(cursor.getColumnIndexOrThrow("short_name")));
                    goodsDBs.setMnemonic(cursor.getString(cursor.getColumnIndexOrThrow("mnemonic")));
                    goodsDBs.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                    goodsDBs.setMem_price(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price")));
                    goodsDBs.setMem_price2(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price2")));
                    goodsDBs.setTakeout_price(cursor.getFloat(cursor.getColumnIndexOrThrow("takeout_price")));
                    goodsDBs.setTo_weigh(cursor.getInt(cursor.getColumnIndexOrThrow("to_weigh")));
                    goodsDBs.setIs_take(cursor.getInt(cursor.getColumnIndexOrThrow("is_take")));
                    goodsDBs.setIs_for_points(cursor.getInt(cursor.getColumnIndexOrThrow("is_for_points")));
                    goodsDBs.setPoints_value(cursor.getInt(cursor.getColumnIndexOrThrow("points_value")));
                    goodsDBs.setIs_open_price(cursor.getInt(cursor.getColumnIndexOrThrow("is_open_price")));
                    goodsDBs.setIs_ranked(cursor.getInt(cursor.getColumnIndexOrThrow("is_ranked")));
                    goodsDBs.setIs_recommended(cursor.getInt(cursor.getColumnIndexOrThrow("is_recommended")));
                    goodsDBs.setGoods_status(cursor.getInt(cursor.getColumnIndexOrThrow("goods_status")));
                    goodsDBs.setLast_sync_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_sync_at")));
                    goodsDBs.setIs_dirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")));
                    goodsDBs.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    goodsDBs.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));

                    goodsDBs.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    goodsDBs.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    goodsDBs.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    goodsDBs.setPhoto(cursor.getString(cursor.getColumnIndexOrThrow("photo")));

                    // Each object is added only after all its fields are set, so a mapping failure
                    // drops that row and every later one but keeps the earlier ones.
                    goodsDBList.add(goodsDBs);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("GoodsDetailDB", "--->selectDetailsBySmall" + goodsDBList.toString());
            closeclose();
        }
        return goodsDBList;
    }

    /**
     * Unlike selectAllSure, this query has no is_deleted filter, so deleted rows are returned too,
     * each carrying its is_deleted value.
     */
    public List<Goods> selectAll() {
        open();
        List<Goods> goodsDBList = new ArrayList<>();
        Goods goodsDbs = null;
        String selectSql = "select * from goods ";
        try {
            // The empty argument array matches the query having no placeholders.
            Cursor cursor = mDb.rawQuery(selectSql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goodsDbs = new Goods();
                    goodsDbs.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
                    goodsDbs.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));
                    goodsDbs.setGoods_unit_id(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_id")));
                    goodsDbs.setGoods_code(cursor.getString(cursor.getColumnIndexOrThrow("goods_code")));
                    goodsDbs.setGoods_name(cursor.getString(cursor.getColumnIndexOrThrow("goods_name")));
                    goodsDbs.setBar_code(cursor.getString(cursor.getColumnIndexOrThrow("bar_code")));
                    goodsDbs.setShort_name(cursor.getString(cursor.getColumnIndexOrThrow("short_name")));
                    goodsDbs.setMnemonic(cursor.getString(cursor.getColumnIndexOrThrow("mnemonic")));
                    goodsDbs.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                    goodsDbs.setMem_price(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price")));
                    goodsDbs.setMem_price2(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price2")));
                    goodsDbs.setTakeout_price(cursor.getFloat(cursor.getColumnIndexOrThrow("takeout_price")));
                    goodsDbs.setTo_weigh(cursor.getInt(cursor.getColumnIndexOrThrow("to_weigh")));
                    goodsDbs.setIs_take(cursor.getInt(cursor.getColumnIndexOrThrow("is_take")));
                    goodsDbs.setIs_for_points(cursor.getInt(cursor.getColumnIndexOrThrow("is_for_points")));
                    goodsDbs.setPoints_value(cursor.getInt(cursor.getColumnIndexOrThrow("points_value")));
                    goodsDbs.setIs_open_price(cursor.getInt(cursor.getColumnIndexOrThrow("is_open_price")));
                    goodsDbs.setIs_ranked(cursor.getInt(cursor.getColumnIndexOrThrow("is_ranked")));
                    goodsDbs.setIs_recommended(cursor.getInt(cursor.getColumnIndexOrThrow("is_recommended")));
                    goodsDbs.setGoods_status(cursor.getInt(cursor.getColumnIndexOrThrow("goods_status")));
                    goodsDbs.setLast_sync_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_sync_at")));
                    goodsDbs.setIs_dirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")));
                    goodsDbs.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    goodsDbs.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    goodsDbs.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    goodsDbs.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    goodsDbs.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    goodsDbs.setPhoto(cursor.getString(cursor.getColumnIndexOrThrow("photo")));

                    goodsDBList.add(goodsDbs);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return goodsDBList;
    }

    /**
     * With py null the statement keeps only the is_deleted filter and binds nothing, returning
     * every live row. Otherwise py is wrapped in % signs, e.g. "ab" becomes "%ab%" and matches a
     * short_name of "xaby"; an empty string gives "%%", which matches any non-null short_name.
     */
    public List<Goods> selectDataByPY(String py) {
        open();
        Log.i("GoodsDetailDB", "--->py" + py);
        List<Goods> goodsDBList = new ArrayList<>();
        Goods goodsDBs = null;
        String selectSql = "select *  from goods  where is_deleted=0";

        // The clause and its argument go together: the placeholder exists only when py is not
        // null, and the argument array below uses the same test.
        selectSql += py == null ? "" : " and short_name like ? ";

        try {

            // A null argument array is passed when the statement has no placeholder.
            Cursor cursor = mDb.rawQuery(selectSql, py == null ? null : new String[]{"%" + py + "%"});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goodsDBs = new Goods();
                    goodsDBs.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
                    goodsDBs.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));
                    goodsDBs.setGoods_unit_id(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_id")));

                    goodsDBs.setGoods_code(cursor.getString(cursor.getColumnIndexOrThrow("goods_code")));
                    goodsDBs.setGoods_name(cursor.getString(cursor.getColumnIndexOrThrow("goods_name")));
                    goodsDBs.setBar_code(cursor.getString(cursor.getColumnIndexOrThrow("bar_code")));
                    goodsDBs.setShort_name(cursor.getString(cursor.getColumnIndexOrThrow("short_name")));
                    goodsDBs.setMnemonic(cursor.getString(cursor.getColumnIndexOrThrow("mnemonic")));
                    goodsDBs.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                    goodsDBs.setMem_price(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price")));
                    goodsDBs.setMem_price2(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price2")));
                    goodsDBs.setTakeout_price(cursor.getFloat(cursor.getColumnIndexOrThrow("takeout_price")));
                    goodsDBs.setTo_weigh(cursor.getInt(cursor.getColumnIndexOrThrow("to_weigh")));
                    goodsDBs.setIs_take(cursor.getInt(cursor.getColumnIndexOrThrow("is_take")));
                    goodsDBs.setIs_for_points(cursor.getInt(cursor.getColumnIndexOrThrow("is_for_points")));
                    goodsDBs.setPoints_value(cursor.getInt(cursor.getColumnIndexOrThrow("points_value")));
                    goodsDBs.setIs_open_price(cursor.getInt(cursor.getColumnIndexOrThrow("is_open_price")));
                    goodsDBs.setIs_ranked(cursor.getInt(cursor.getColumnIndexOrThrow("is_ranked")));
                    goodsDBs.setIs_recommended(cursor.getInt(cursor.getColumnIndexOrThrow("is_recommended")));
                    goodsDBs.setGoods_status(cursor.getInt(cursor.getColumnIndexOrThrow("goods_status")));
                    goodsDBs.setLast_sync_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_sync_at")));
                    goodsDBs.setIs_dirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")));
                    goodsDBs.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    goodsDBs.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    goodsDBs.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    goodsDBs.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    goodsDBs.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));

                    // photo is not read in this method, so the returned objects do not carry it,
                    // unlike the other readers.
                    goodsDBList.add(goodsDBs);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Errors are only logged at info level, and the list read so far is returned.
            Log.i("GoodsDetailDB", "--->selectDetailsBySmall" + e);
        } finally {
            closeclose();
        }
        return goodsDBList;
    }

    /**
     * barCode is compared with the goods_code column of live rows; the result is null when nothing
     * matches and is typed Object, so callers cast it. When several rows match, each replaces the
     * last, so the final row in cursor order is returned.
     */
    public Object selectADataByBarCode (String barCode) {
        open();
        Goods goodsDBs = null;
        String selectSql = "select *  from goods  where goods_code = ? AND is_deleted = 0";
        try {
            Cursor cursor = mDb.rawQuery(selectSql, new String[]{barCode});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goodsDBs = new Goods();
                    goodsDBs.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
                    goodsDBs.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));
                    goodsDBs.setGoods_unit_id(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_id")));

                    goodsDBs.setGoods_code(cursor.getString(cursor.getColumnIndexOrThrow("goods_code")));
                    goodsDBs.setGoods_name(cursor.getString(cursor.getColumnIndexOrThrow("goods_name")));
                    goodsDBs.setBar_code(cursor.getString(cursor.getColumnIndexOrThrow("bar_code")));
                    goodsDBs.setShort_name(cursor.getString(cursor.getColumnIndexOrThrow("short_name")));
                    goodsDBs.setMnemonic(cursor.getString(cursor.getColumnIndexOrThrow("mnemonic")));
                    goodsDBs.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                    goodsDBs.setMem_price(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price")));
                    goodsDBs.setMem_price2(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price2")));
                    goodsDBs.setTakeout_price(cursor.getFloat(cursor.getColumnIndexOrThrow("takeout_price")));
                    goodsDBs.setTo_weigh(cursor.getInt(cursor.getColumnIndexOrThrow("to_weigh")));
                    goodsDBs.setIs_take(cursor.getInt(cursor.getColumnIndexOrThrow("is_take")));
                    goodsDBs.setIs_for_points(cursor.getInt(cursor.getColumnIndexOrThrow("is_for_points")));
                    goodsDBs.setPoints_value(cursor.getInt(cursor.getColumnIndexOrThrow("points_value")));
                    goodsDBs.setIs_open_price(cursor.getInt(cursor.getColumnIndexOrThrow("is_open_price")));
                    goodsDBs.setIs_ranked(cursor.getInt(cursor.getColumnIndexOrThrow("is_ranked")));
                    goodsDBs.setIs_recommended(cursor.getInt(cursor.getColumnIndexOrThrow("is_recommended")));
                    goodsDBs.setGoods_status(cursor.getInt(cursor.getColumnIndexOrThrow("goods_status")));
                    goodsDBs.setLast_sync_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_sync_at")));
                    goodsDBs.setIs_dirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")));
                    goodsDBs.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    goodsDBs.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));

                    goodsDBs.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    goodsDBs.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    goodsDBs.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    goodsDBs.setPhoto(cursor.getString(cursor.getColumnIndexOrThrow("photo")));

                    // The loop has no early exit after the first row; it runs to the end,
                    // replacing goodsDBs each time.
                    cursor.moveToNext();
                }

                cursor.close();
            }
        } catch (Exception e) {
            Log.i("GoodsDetailDB", "--->selectDetailsBySmall" + e);
        } finally {
            closeclose();
        }
        return goodsDBs;
    }

    /**
     * Inserts a new row with an explicit id and returns what insert gives back, which for
     * SQLiteDatabase is the new row id, or -1 when the insert fails; on an exception the initial 0
     * is returned.
     */
    @Override
    public long insertAData(Object object) {
        long opId = 0;
        Goods gdb = (Goods) object;
        try {
            open();
            ContentValues values;
            values = new ContentValues();

            // The id comes from the object, so the caller chooses it; the other columns mirror
            // updateAllData.
            values.put("id", gdb.getId());
            values.put("goods_code", gdb.getGoods_code());
            values.put("cat_id", gdb.getCat_id());
            values.put("goods_name", gdb.getGoods_name());
            values.put("bar_code", gdb.getBar_code());
            values.put("short_name", gdb.getShort_name());
            values.put("mnemonic", gdb.getMnemonic());
            values.put("sale_price", gdb.getSale_price());
            values.put("mem_price", gdb.getMem_price());
            values.put("mem_price2", gdb.getMem_price2());
            values.put("goods_unit_id", gdb.getGoods_unit_id());

            values.put("takeout_price", gdb.getTakeout_price());
            values.put("to_weigh", gdb.getTo_weigh());
            values.put("is_take", gdb.getIs_take());
            values.put("is_for_points", gdb.getIs_for_points());
            values.put("points_value", gdb.getPoints_value());

            values.put("is_open_price", gdb.getIs_open_price());
            values.put("is_ranked", gdb.getIs_ranked());
            values.put("is_recommended", gdb.getIs_recommended());
            values.put("goods_status", gdb.getGoods_status());

            values.put("last_sync_at", gdb.getLast_sync_at());
            values.put("is_dirty", gdb.getIs_dirty());
            values.put("create_by", gdb.getCreate_by());
            values.put("create_at", gdb.getCreate_at());

            values.put("last_update_by", gdb.getLast_update_by());
            values.put("is_deleted", gdb.getIs_deleted());
            values.put("last_update_at", gdb.getLast_update_at());
            values.put("photo", gdb.getPhoto());
            opId = mDb.insert("goods", null, values);
            // As in updateAGoodsData, only a result of 0 ends the transaction and closes; any
            // other value, including -1, leaves the connection open.
            if (opId == 0L) {
                dbEndTransaction();
                closeclose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return opId;
    }

    /**
     * Returns false without reading the argument or touching the database; updates go through
     * updateAGoodsData or updateAllData.
     */
    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    /**
     * Returns false and removes nothing; deleteSomeData marks rows as deleted instead.
     */
    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    /**
     * Sets is_deleted to 1 on every row with the object's goods_code, so the readers that filter
     * on is_deleted stop returning those rows while selectAll still does. Returns true when the
     * statement ran and false when it threw. A null argument throws NullPointerException before
     * open(), since getId() is read first.
     */
    public Boolean deleteSomeData(Object object) {
        Goods gdb = (Goods) object;
        String strFCID = Integer.toString(gdb.getId());
        String[] fcArr = {strFCID};
        String strCode = gdb.getGoods_code();
        String[] goodsArr = {strCode};


        open();

        try {
            // The value bound to the goods_code placeholder is the goods code in goodsArr. strFCID
            // and fcArr are built but not passed to the statement.
            mDb.execSQL("update goods set is_deleted=1 where goods_code =?",
                    goodsArr);
        } catch (Exception e) {
            // On failure only the end call runs, so the success mark is skipped; the connection is
            // still closed.
            dbEndTransaction();
            closeclose();
            return false;
        }
        // Success is marked before ending the transaction and closing; the failure path above
        // skips only the mark.
        dbDetTransactionSuccessful();
        dbEndTransaction();
        closeclose();
        return true;
    }

    /**
     * Returns null for any argument; single-row lookups go through selectDetailsByGoodsCode or
     * selectADataByBarCode.
     */
    @Override
    public Object selectAData(Object object) {
        return null;
    }

    /**
     * Returns false for any code without querying the table.
     */
    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * Returns the List<Goods> of live rows from selectAllSure, typed as Object to fit the
     * interface, so callers cast it back.
     */
    @Override
    public Object selectAllData() {
        return selectAllSure();
    }

    // 按编码查找未删除的商品, 编码中含有 code 即可
    public List<Goods> selectDataByCode(String code) {
        // The code is wrapped in % signs, e.g. "01" becomes "%01%" and matches goods codes 0101
        // and 2010; a null code is joined as the text "null", giving "%null%".
        return selectGoodsBySql("select * from goods where goods_code like ? AND is_deleted = 0", new String[]{"%" + code + "%"});
    }

    // 按助记码查找未删除的商品
    public List<Goods> selectDataByMnemenic(String mnemonic) {
        // Same substring match against mnemonic, e.g. "zs" finds "zsl"; the order is the table's,
        // since there is no sort clause.
        return selectGoodsBySql("select * from goods where mnemonic like ? AND is_deleted = 0", new String[]{"%" + mnemonic + "%"});
    }

    // 所有未删除的商品
    public List<Goods> selectAllSure() {
        // The empty argument array matches the query having no placeholders; deleted rows are
        // excluded, unlike selectAll.
        return selectGoodsBySql("select * from goods where is_deleted = 0", new String[]{});
    }

    // 所有未删除的商品 (买赠时在其中找赠品)
    public List<Goods> selectReaAll() {
        // Delegates to selectAllSure, so both return the same rows.
        return selectAllSure();
    }

    /**
     * Shared reader for the query helpers above: it opens, runs the statement with its arguments,
     * maps each row and closes the connection in finally. args must supply one value per
     * placeholder in selectSql. On an exception the rows mapped before it are returned.
     */
    private List<Goods> selectGoodsBySql(String selectSql, String[] args) {
        open();
        List<Goods> goodsDBList = new ArrayList<>();
        try {
            Cursor cursor = mDb.rawQuery(selectSql, args);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Goods goodsDBs = new Goods();
                    // id is read with getInt here rather than by parsing a string, so the
                    // NumberFormatException path of the other readers does not apply.
                    goodsDBs.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    goodsDBs.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));
                    goodsDBs.setGoods_unit_id(cursor.getString(cursor.getColumnIndexOrThrow("goods_unit_id")));
                    goodsDBs.setGoods_code(cursor.getString(cursor.getColumnIndexOrThrow("goods_code")));
                    goodsDBs.setGoods_name(cursor.getString(cursor.getColumnIndexOrThrow("goods_name")));
                    goodsDBs.setBar_code(cursor.getString(cursor.getColumnIndexOrThrow("bar_code")));
                    goodsDBs.setShort_name(cursor.getString(cursor.getColumnIndexOrThrow("short_name")));
                    goodsDBs.setMnemonic(cursor.getString(cursor.getColumnIndexOrThrow("mnemonic")));
                    goodsDBs.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                    goodsDBs.setMem_price(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price")));
                    goodsDBs.setMem_price2(cursor.getFloat(cursor.getColumnIndexOrThrow("mem_price2")));
                    goodsDBs.setTakeout_price(cursor.getFloat(cursor.getColumnIndexOrThrow("takeout_price")));
                    goodsDBs.setTo_weigh(cursor.getInt(cursor.getColumnIndexOrThrow("to_weigh")));
                    goodsDBs.setIs_take(cursor.getInt(cursor.getColumnIndexOrThrow("is_take")));
                    goodsDBs.setIs_for_points(cursor.getInt(cursor.getColumnIndexOrThrow("is_for_points")));
                    goodsDBs.setPoints_value(cursor.getInt(cursor.getColumnIndexOrThrow("points_value")));
                    goodsDBs.setIs_open_price(cursor.getInt(cursor.getColumnIndexOrThrow("is_open_price")));
                    goodsDBs.setIs_ranked(cursor.getInt(cursor.getColumnIndexOrThrow("is_ranked")));
                    goodsDBs.setIs_recommended(cursor.getInt(cursor.getColumnIndexOrThrow("is_recommended")));
                    goodsDBs.setGoods_status(cursor.getInt(cursor.getColumnIndexOrThrow("goods_status")));
                    goodsDBs.setLast_sync_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_sync_at")));
                    goodsDBs.setIs_dirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")));
                    goodsDBs.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    goodsDBs.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    goodsDBs.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    goodsDBs.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    goodsDBs.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    goodsDBs.setPhoto(cursor.getString(cursor.getColumnIndexOrThrow("photo")));
                    goodsDBList.add(goodsDBs);
                    cursor.moveToNext();
                }
                // The cursor is closed after the loop; the finally below closes the connection
                // even if mapping failed.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return goodsDBList;
    }
}
