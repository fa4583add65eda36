/*
 * Reads and writes the promotion_special table, copying each row into a PromotionSpecial entity
 * with the price and percent read as floats and the timestamps as ints. Inserts and updates both
 * take an entity. The entity's own id is written on insert and also selects the row to update.
 * selectAllData returns only rows with is_deleted 0, while selectAllDataWithoutDeleted returns
 * every row. Exceptions are caught and printed; a read that fails returns the rows mapped before
 * the failure.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PromotionSpecial;

import java.util.ArrayList;
import java.util.List;

public class PromotionSpecialDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PromotionSpecialDB(Context ctx) {
        super(ctx);
    }

    /**
     * The id is always written, even when it is 0, and is_deleted comes from the entity rather
     * than being forced to 0. The return is 0 if an exception is thrown before the insert, -1 if
     * the insert fails, and the new row id otherwise.
     */
    @Override
    public long insertAData(Object obj) {
        long num = 0;
        try {
            this.open();
            PromotionSpecial pagmodel = (PromotionSpecial)obj;

            ContentValues cv = new ContentValues();
            cv.put("id", pagmodel.getId());
            cv.put("diet_promotion_id", pagmodel.getDiet_promotion_id());
            cv.put("goods_id", pagmodel.getGoods_id());
            cv.put("promotion_price", pagmodel.getPromotion_price());
            cv.put("promotion_percent", pagmodel.getPromotion_percent());
            cv.put("create_at", pagmodel.getCreate_at());
            cv.put("last_update_at", pagmodel.getLast_update_at());
            cv.put("is_deleted", pagmodel.getIs_deleted());
            num = mDb.insert("promotion_special", null, cv);

        }catch (Exception e){
            e.printStackTrace();
        }
        // closeclose sits after the try/catch, so it runs whether or not the insert threw.
        this.closeclose();
        return num;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    /**
     * Returns live rows only, as a List<PromotionSpecial> typed as Object. The list is empty
     * rather than null when the table has no such rows.
     */
    @Override
    public Object selectAllData() {
        List<PromotionSpecial> promotionSpecialList = new ArrayList<PromotionSpecial>();
        try {
            String sql = "select *  from promotion_special where is_deleted = 0";
            Cursor cur = mDb.rawQuery(sql, new String[]{});
            if ( cur != null ) {
                cur.moveToFirst();
                while ( !cur.isAfterLast() ) {
                    PromotionSpecial promotionSpecial = new PromotionSpecial();
                    // The id is read as text and parsed. A stored 12 arrives as "12" and becomes
                    // 12, while a null or non-numeric id throws, and the catch returns only the
                    // rows mapped before it.
                    promotionSpecial.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    promotionSpecial.setGoods_id(cur.getInt(cur.getColumnIndexOrThrow("goods_id")));
                    promotionSpecial.setDiet_promotion_id(cur.getInt(cur.getColumnIndexOrThrow("diet_promotion_id")));
                    promotionSpecial.setPromotion_price(cur.getFloat(cur.getColumnIndexOrThrow("promotion_price")));
                    promotionSpecial.setPromotion_percent(cur.getFloat(cur.getColumnIndexOrThrow("promotion_percent")));
                    promotionSpecial.setCreate_at(cur.getInt(cur.getColumnIndexOrThrow("create_at")));
                    promotionSpecial.setLast_update_at(cur.getInt(cur.getColumnIndexOrThrow("last_update_at")));
                    promotionSpecial.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    promotionSpecialList.add(promotionSpecial);
                    cur.moveToNext();
                }
                cur.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The finally block logs the whole list on every call, including after a failure.
            Log.i("promotion_specialDB","--->selectAll" + promotionSpecialList.toString());
            this.closeclose();
        }
        return promotionSpecialList;
    }
    /**
     * 传不带is_deleted字段的所有数据
     * */
    public Object selectAllDataWithoutDeleted() {
        List<PromotionSpecial> promotionSpecialList = new ArrayList<PromotionSpecial>();
        try {
            String sql = "select *  from promotion_special";
            Cursor cur = mDb.rawQuery(sql, new String[]{});
            if ( cur != null ) {
                cur.moveToFirst();
                while ( !cur.isAfterLast() ) {
                    PromotionSpecial promotionSpecial = new PromotionSpecial();
                    promotionSpecial.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    promotionSpecial.setGoods_id(cur.getInt(cur.getColumnIndexOrThrow("goods_id")));
                    promotionSpecial.setDiet_promotion_id(cur.getInt(cur.getColumnIndexOrThrow("diet_promotion_id")));
                    promotionSpecial.setPromotion_price(cur.getFloat(cur.getColumnIndexOrThrow("promotion_price")));
                    promotionSpecial.setPromotion_percent(cur.getFloat(cur.getColumnIndexOrThrow("promotion_percent")));
                    promotionSpecial.setCreate_at(cur.getInt(cur.getColumnIndexOrThrow("create_at")));
                    promotionSpecial.setLast_update_at(cur.getInt(cur.getColumnIndexOrThrow("last_update_at")));
                    promotionSpecial.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    promotionSpecialList.add(promotionSpecial);
                    cur.moveToNext();
                }
                cur.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            Log.i("promotion_specialDB","--->selectAll" + promotionSpecialList.toString());
            this.closeclose();
        }
        return promotionSpecialList;
    }

    /**
     * Updates the row chosen by the entity's getId, the last bind value, and overwrites every
     * other column including is_deleted. true only means execSQL did not throw, even if no row had
     * that id.
     */
    @Override
    public boolean updateAData(Object obj) {
        this.open();
        PromotionSpecial fab = (PromotionSpecial) obj;
        boolean isOK = false;
        Object[] fcArr = { fab.getDiet_promotion_id(),fab.getGoods_id(),fab.getPromotion_price(),fab.getPromotion_percent(),fab.getCreate_at(), fab.getLast_update_at(), fab.getIs_deleted(), fab.getId()};
        try{
            mDb.execSQL("update promotion_special set diet_promotion_id=?,  goods_id=?,promotion_price=?, promotion_percent=?, create_at=?,  last_update_at=?, is_deleted=? where id =?", fcArr);
            isOK=true;
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            this.closeclose();
        }
        Log.i("promotion_specialDB","----> updateData="+isOK);
        return isOK;
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
