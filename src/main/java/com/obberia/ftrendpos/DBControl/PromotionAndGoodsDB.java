/*
 * Maps PromotionAndGoods objects to and from promotion_goods_r. Each row links one goods item to a
 * promotion, with special price, discount, buy-and-give, multi-buy and add-money fields. Inserts
 * call open() themselves, while the two readers and the delete run on mDb without opening it, so
 * they depend on mDb already being open. Every operation calls closeclose() when it finishes. The
 * readers build lists row by row and, if an exception occurs, return whatever rows they had
 * collected before it.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PromotionAndGoods;

import java.util.ArrayList;
import java.util.List;

public class PromotionAndGoodsDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PromotionAndGoodsDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object insertData) {
        long num;
        try {
            open();
            // A wrong argument type makes this cast throw; the catch below turns that into a 0L
            // result.
            PromotionAndGoods pag = (PromotionAndGoods) insertData;
            ContentValues values = new ContentValues();
            values.put("promotion_id", pag.getPromotion_id());
            values.put("goods_id", pag.getGoods_id());
            values.put("special_price", pag.getSpecial_price());
            values.put("discount_rate", pag.getDiscount_rate());
            values.put("buy_quantity", pag.getBuy_quantity());
            values.put("give_goods_id", pag.getGive_goods_id());
            values.put("give_goods_quantity", pag.getGive_goods_quantity());
            values.put("much_buy_minimal_quantity", pag.getMuch_buy_minimal_quantity());
            values.put("much_buy_discount", pag.getMuch_buy_discount());
            values.put("add_money_buy_amount", pag.getAdd_money_buy_amount());
            values.put("add_money_buy_goods_id", pag.getAdd_money_buy_goods_id());
            values.put("is_deleted", pag.getIs_deleted());
            // The result is the new rowid, or -1 if SQLite rejects the row.
            num = mDb.insert("promotion_goods_r", null, values);
            closeclose();
            Log.i("promotion_goods_rDB", "num ="+num);
        }catch (Exception e){
            e.printStackTrace();
            // Any exception returns 0L, as distinct from insert's -1; finally still calls
            // closeclose(), which on success has already run once inside the try.
            return 0L;
        }finally {
            closeclose();
        }
        return num;
    }

    @Override
    public Object selectAData(Object condition) {
        // Not implemented: it always returns null; the int overload below does the goods lookup.
        return null;
    }

    /**
     * Returns every link row for one goods id. Unlike selectAllData, this query has no is_deleted
     * filter, so deleted links are included.
     */
    public Object selectAData(int goods_code) {

        List<PromotionAndGoods> pagList = new ArrayList<>();
        PromotionAndGoods pag ;
        try {
            Cursor cursor = mDb.rawQuery("select *  from promotion_goods_r where goods_id = ?",
                    new String[]{goods_code + ""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pag = new PromotionAndGoods();
                    // promotion_id is read as text and parsed. A NULL or non-numeric value throws,
                    // and the catch then returns the rows read before it.
                    pag.setPromotion_id(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id"))));
                    pag.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                    pag.setSpecial_price(cursor.getFloat(cursor.getColumnIndexOrThrow("special_price")));
                    pag.setDiscount_rate(cursor.getFloat(cursor.getColumnIndexOrThrow("discount_rate")));
                    pag.setBuy_quantity(cursor.getFloat(cursor.getColumnIndexOrThrow("buy_quantity")));
                    pag.setGive_goods_id(cursor.getInt(cursor.getColumnIndexOrThrow("give_goods_id")));
                    pag.setGive_goods_quantity(cursor.getFloat(cursor.getColumnIndexOrThrow("give_goods_quantity")));
                    pag.setMuch_buy_minimal_quantity(cursor.getInt(cursor.getColumnIndexOrThrow("much_buy_minimal_quantity")));
                    pag.setMuch_buy_discount(cursor.getFloat(cursor.getColumnIndexOrThrow("much_buy_discount")));
                    pag.setAdd_money_buy_amount(cursor.getInt(cursor.getColumnIndexOrThrow("add_money_buy_amount")));
                    pag.setAdd_money_buy_goods_id(cursor.getInt(cursor.getColumnIndexOrThrow("add_money_buy_goods_id")));
                    pag.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    // A new object is created for each row, so list entries never share state.
                    pagList.add(pag);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return pagList;
        } finally {
            // The finally block runs on both the normal and the exception path, so the list is
            // always logged and closeclose() always called.
            Log.i("promotion_goods_rDB", "--->selectAll" + pagList.toString());
            closeclose();
        }
        return pagList;
    }

    @Override
    public Object selectAllData() {

        List<PromotionAndGoods> pagList = new ArrayList<>();
        PromotionAndGoods pag ;
        try {
            // Only rows with is_deleted = 0 are read; the result is an empty list if none are
            // found or the query fails before the first row.
            Cursor cursor = mDb.rawQuery("select *  from promotion_goods_r where is_deleted = 0",
                    new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pag = new PromotionAndGoods();
                    // Parsed from text the same way as in the goods lookup, so a NULL or
                    // non-numeric promotion_id cuts the list short at that row.
                    pag.setPromotion_id(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id"))));
                    pag.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                    pag.setSpecial_price(cursor.getFloat(cursor.getColumnIndexOrThrow("special_price")));
                    pag.setDiscount_rate(cursor.getFloat(cursor.getColumnIndexOrThrow("discount_rate")));
                    pag.setBuy_quantity(cursor.getFloat(cursor.getColumnIndexOrThrow("buy_quantity")));
                    pag.setGive_goods_id(cursor.getInt(cursor.getColumnIndexOrThrow("give_goods_id")));
                    pag.setGive_goods_quantity(cursor.getFloat(cursor.getColumnIndexOrThrow("give_goods_quantity")));
                    pag.setMuch_buy_minimal_quantity(cursor.getInt(cursor.getColumnIndexOrThrow("much_buy_minimal_quantity")));
                    pag.setMuch_buy_discount(cursor.getFloat(cursor.getColumnIndexOrThrow("much_buy_discount")));
                    pag.setAdd_money_buy_amount(cursor.getInt(cursor.getColumnIndexOrThrow("add_money_buy_amount")));
                    pag.setAdd_money_buy_goods_id(cursor.getInt(cursor.getColumnIndexOrThrow("add_money_buy_goods_id")));
                    pag.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    pagList.add(pag);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return pagList;
        } finally {
            Log.i("promotion_goods_rDB", "--->selectAll" + pagList.toString());
            closeclose();
        }
        return pagList;
    }

    @Override
    public boolean updateAData(Object updateData) {
        return false;
    }

    /**
     * Ignores its argument, runs on mDb without calling open(), and clears every row of
     * promotion_goods_r.
     */
    @Override
    public boolean deleteAData(Object deleteData) {
        try {
            mDb.execSQL("delete from promotion_goods_r");
            // Resetting the sqlite_sequence entry makes AUTOINCREMENT ids start again at 1. An
            // exception in either statement returns false, even if the rows were already deleted.
            mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='promotion_goods_r'");

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    @Override
    public boolean checkCode(String code) {
        // Not implemented: it always returns false.
        return false;
    }
}
