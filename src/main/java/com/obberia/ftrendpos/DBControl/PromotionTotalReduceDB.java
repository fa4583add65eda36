/*
 * Reads and writes promotion rules in the SQLite table promotion_total_reduce through the mDb
 * handle inherited from BaseDB, mapping each row to and from a PromotionTotalReduce. The insert
 * and update methods open the connection, write one row and then call closeclose. The two list
 * readers build one entity per cursor row: selectAllData keeps only rows whose is_deleted is 0,
 * and selectAllDataWithoutDeleted keeps every row. Failures are caught and printed, so callers get
 * 0, a possibly partial list or false rather than an exception; selectAData, checkCode and
 * deleteAData do no database work.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PromotionTotalReduce;

import java.util.ArrayList;
import java.util.List;

public class PromotionTotalReduceDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PromotionTotalReduceDB(Context context) {
        super(context);
    }


    @Override
    public long insertAData(Object insertData) {
        long num = 0;
        try {
            open();
            PromotionTotalReduce promotion = (PromotionTotalReduce) insertData;
            ContentValues cv = new ContentValues();
            // The id comes from the entity rather than being left for the database to assign, and
            // updateAData later matches rows on this same id.
            cv.put("id", promotion.getId());
            cv.put("diet_promotion_id", promotion.getDiet_promotion_id());
            cv.put("satisfy", promotion.getSatisfy());
            cv.put("reduce_type", promotion.getReduce_type());
            cv.put("satisfy", promotion.getSatisfy());
            cv.put("reduction", promotion.getReduction());
            cv.put("discount", promotion.getDiscount());
            cv.put("create_at", promotion.getCreate_at());
            cv.put("last_update_at", promotion.getLast_update_at());
            cv.put("is_deleted", promotion.getIs_deleted());
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; num stays
            // 0 if an exception is thrown before this call.
            num = mDb.insert("promotion_total_reduce", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the catch, so the connection is released whether or not the insert
        // succeeded.
        closeclose();
        return num;
    }

    @Override
    public Object selectAData(Object condition) {
        return null;
    }

    @Override
    public Object selectAllData() {
        PromotionTotalReduce promotionTotalReduce;
        List<PromotionTotalReduce> promotionTotalReduceList = new ArrayList<>();
        try {
            // Soft-deleted rows (is_deleted not 0) are left out here; selectAllDataWithoutDeleted
            // returns them as well.
            String sql = "select * "
                    + " from promotion_total_reduce where is_deleted = 0";
            Cursor cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    promotionTotalReduce = new PromotionTotalReduce();
                    // The id is read as text and parsed; a value that is not an integer throws,
                    // the catch below stops the loop, and only the rows mapped before it are
                    // returned.
                    promotionTotalReduce.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
                    promotionTotalReduce.setDiet_promotion_id(cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id")));
                    promotionTotalReduce.setSatisfy(cursor.getFloat(cursor.getColumnIndexOrThrow("satisfy")));
                    promotionTotalReduce.setReduction(cursor.getFloat(cursor.getColumnIndexOrThrow("reduction")));
                    promotionTotalReduce.setDiscount(cursor.getInt(cursor.getColumnIndexOrThrow("discount")));
                    promotionTotalReduce.setReduce_type(cursor.getInt(cursor.getColumnIndexOrThrow("reduce_type")));
                    promotionTotalReduce.setCreate_at(cursor.getInt(cursor.getColumnIndexOrThrow("create_at")));
                    promotionTotalReduce.setLast_update_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_update_at")));
                    promotionTotalReduce.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    promotionTotalReduceList.add(promotionTotalReduce);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs on success and failure alike, logging whatever was collected and closing the
            // connection.
            Log.i("promotion_satisfyReduDB", "--->selectAll" + promotionTotalReduceList.toString());
            closeclose();
        }
        return promotionTotalReduceList;
    }

    /** 不筛选is_deleted */
    public Object selectAllDataWithoutDeleted() {
        PromotionTotalReduce promotionTotalReduce;
        List<PromotionTotalReduce> promotionTotalReduceList = new ArrayList<>();
        try{
            // No where clause, so rows marked deleted are included; fields are mapped the same way
            // as in selectAllData.
            String sql = "select * from promotion_total_reduce";
            Cursor cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    promotionTotalReduce = new PromotionTotalReduce();
                    promotionTotalReduce.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
                    promotionTotalReduce.setDiet_promotion_id(cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id")));
                    promotionTotalReduce.setReduce_type(cursor.getInt(cursor.getColumnIndexOrThrow("reduce_type")));
                    promotionTotalReduce.setReduction(cursor.getFloat(cursor.getColumnIndexOrThrow("reduction")));
                    promotionTotalReduce.setSatisfy(cursor.getFloat(cursor.getColumnIndexOrThrow("satisfy")));
                    promotionTotalReduce.setDiscount(cursor.getInt(cursor.getColumnIndexOrThrow("discount")));
                    promotionTotalReduce.setCreate_at(cursor.getInt(cursor.getColumnIndexOrThrow("create_at")));
                    promotionTotalReduce.setLast_update_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_update_at")));
                    promotionTotalReduce.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    promotionTotalReduceList.add(promotionTotalReduce);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            Log.i("satisfyTotalReduDB", "--->selectAll" + promotionTotalReduceList.toString());
            closeclose();
        }
        return promotionTotalReduceList;
    }


    @Override
    public boolean updateAData(Object updateData) {
        open();
        boolean rtn = false;
        PromotionTotalReduce fab = (PromotionTotalReduce) updateData;
        // Order must match the placeholders below: eight SET values, then getId last for the WHERE
        // clause, so an entity with id 5 rewrites only the row whose id is 5.
        Object fcArr[] = new Object[]{
                fab.getDiet_promotion_id(),
                fab.getReduce_type(),
                fab.getSatisfy(),
                fab.getReduction(),
                fab.getDiscount(),
                fab.getCreate_at(),
                fab.getLast_update_at(),
                fab.getIs_deleted(),
                fab.getId(),
        };
        try {
            mDb.execSQL("update promotion_total_reduce set diet_promotion_id=?,reduce_type=?, satisfy=?, reduction=?, " +
                            "discount=?,   create_at=?,  last_update_at=?, is_deleted=? where id =?",
                    fcArr);
            // Reached whenever execSQL does not throw, so true means the statement ran, not that a
            // row with that id existed.
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }
        Log.i("promotion_TotalReduceDB", "----> updateData=" + rtn);
        return rtn;
    }

    @Override
    public boolean checkCode(String code) {
        // Stub: reports false for every code without querying.
        return false;
    }

    @Override
    public boolean deleteAData(Object deleteData) {
        return false;
    }
}
