/*
 * Maps promotion-to-category links (category id, promotion id, discount rate and deleted flag)
 * between PromotionAndCategory objects and the promotion_cat_r table. Every reader runs its query
 * between open() and closeclose() and skips rows whose is_deleted is not 0. The lookups by
 * promotion and by category each keep only the last matching row, but they differ when nothing
 * matches: by promotion returns an empty object, by category returns null. deleteAData clears the
 * whole table rather than a single row.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PromotionAndCategory;

import java.util.ArrayList;
import java.util.List;

public class PromotionAndCategoryDB extends BaseDB implements BaseDB.BaseDBInterface{

    public PromotionAndCategoryDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object insertData) {
        long num;
        try {
            open();
            // Anything other than a PromotionAndCategory makes the cast throw, which the catch
            // below turns into a 0L result.
            PromotionAndCategory pac = (PromotionAndCategory) insertData;
            ContentValues values = new ContentValues();
            values.put("cat_id",pac.getCat_id());
            values.put("promotion_id",pac.getPromotion_id());
            values.put("discount_rate",pac.getDiscount_rate());
            values.put("is_deleted",pac.getIs_deleted());
            // The insert result is the new rowid, or -1 when SQLite rejects the row; the value is
            // logged and returned.
            num = mDb.insert("promotion_cat_r",null, values);
            closeclose();
            Log.i("PromotionAndCategoryDB", "num ="+num);
        }catch (Exception e){
            e.printStackTrace();
            // Any exception yields 0L, which differs from the -1 that insert itself returns for a
            // rejected row. The finally block still runs before this return.
            return 0L;
        }finally {
            // On success closeclose() has already run inside the try, so on that path it is called
            // twice.
            closeclose();
        }
        return num;

    }

    @Override
    public Object selectAData(Object condition) {
        return null;
    }
    public Object selectADataByProId(String promotion_id){
        open();
        Cursor cursor = mDb.rawQuery("select * from promotion_cat_r where is_deleted = 0 and promotion_id = ?" ,
                new String[]{promotion_id});
        // Created before the loop and reused, so the last matching row wins; with no match the
        // caller gets this empty object, never null.
        PromotionAndCategory temp =new PromotionAndCategory();
        if (cursor!=null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                temp.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));
                temp.setPromotion_id(cursor.getInt(cursor.getColumnIndexOrThrow("promotion_id")));
                temp.setDiscount_rate(cursor.getFloat(cursor.getColumnIndexOrThrow("discount_rate")));
                temp.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();

        return temp;
    }

    public Object selectADataByCatId(String cat_id){
        open();
        Cursor cursor = mDb.rawQuery("select * from promotion_cat_r where is_deleted = 0 and cat_id = ?" ,
                new String[]{cat_id});
        // Starts as null, so a category with no live link returns null and callers must check for
        // it. Otherwise each row replaces the object, and the last row is kept.
        PromotionAndCategory temp =null;
        if (cursor!=null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                temp =new PromotionAndCategory();
                temp.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));
                temp.setPromotion_id(cursor.getInt(cursor.getColumnIndexOrThrow("promotion_id")));
                temp.setDiscount_rate(cursor.getFloat(cursor.getColumnIndexOrThrow("discount_rate")));
                temp.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();
        return temp;
    }

    @Override
    public Object selectAllData() {
        open();
        //查询所有数据
        Cursor cursor = mDb.rawQuery("select * from promotion_cat_r where is_deleted = 0" ,
                new String[]{});
        // Each row gets its own object in the list; when there are no live rows, the result is an
        // empty list, not null.
        List<PromotionAndCategory> data = new ArrayList<PromotionAndCategory>();
        PromotionAndCategory temp;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Log.i("select", "select");
                temp = new PromotionAndCategory();

                temp.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));
                temp.setPromotion_id(cursor.getInt(cursor.getColumnIndexOrThrow("promotion_id")));
                temp.setDiscount_rate(cursor.getFloat(cursor.getColumnIndexOrThrow("discount_rate")));
                temp.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));

                data.add(temp);
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();

        return data;
    }

    @Override
    public boolean updateAData(Object updateData) {
        return false;
    }

    /**
     * Ignores its argument and empties the whole table.
     */
    @Override
    public boolean deleteAData(Object deleteData) {
        try {
            open();
            mDb.execSQL("delete from promotion_cat_r");
            // Setting the sqlite_sequence entry back to 0 makes AUTOINCREMENT ids restart at 1 on
            // the next insert. If either statement throws, false is returned even when the delete
            // has already run, since no transaction covers the pair.
            mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='promotion_cat_r'");

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }finally {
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
