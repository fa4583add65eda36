/*
 * Stores and reads buy-and-give promotion rules in the SQLite table promotion_buy_give, moving
 * each PromotionBuyAndGive field to and from a column of the same name. It works through the
 * database handle mDb and the open() and closeclose() helpers it inherits from BaseDB. Reads
 * return only rows whose is_deleted is 0, so a rule is hidden by updating that flag rather than by
 * removing the row. Insert and update open the database themselves, and every method that touches
 * mDb ends with closeclose().
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PromotionBuyAndGive;

import java.util.ArrayList;
import java.util.List;

public class PromotionBuyAndGiveDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PromotionBuyAndGiveDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object o) {
        // Stays 0 when an exception is caught, while SQLiteDatabase.insert itself returns -1 on a
        // failed insert, so callers can see 0, -1 or the new row id.
        long num = 0;
        try {
            open();
            PromotionBuyAndGive ph = (PromotionBuyAndGive) o;
            ContentValues contentValues = new ContentValues();
            // The entity's own id is written as given instead of being left for the database to
            // assign.
            contentValues.put("id", ph.getId());
            contentValues.put("diet_promotion_id",ph.getDiet_promotion_id());
            contentValues.put("goods_id",ph.getGoods_id());
            contentValues.put("package_id",ph.getPackage_id());
            contentValues.put("buy_num",ph.getBuy_num());
            contentValues.put("give_goods_id",ph.getGive_goods_id());
            contentValues.put("give_package_id",ph.getGive_package_id());
            contentValues.put("give_num",ph.getGive_num());
            contentValues.put("create_by",ph.getCreate_by());
            contentValues.put("create_at",ph.getCreate_at());
            contentValues.put("last_update_by",ph.getLast_update_by());
            contentValues.put("last_update_at",ph.getLast_update_at());
            contentValues.put("is_deleted",ph.getIs_deleted());
            num = mDb.insert("promotion_buy_give", null, contentValues);
            closeclose();
            Log.i("PromotionAndCategoryDB", "num =" + num);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        } finally {
            // Runs on both the success and the exception path, so the database is closed even when
            // the insert throws.
            closeclose();
        }
        return num;
    }

    @Override
    public Object selectAData(Object o) {
        // Always returns null; lookups go through selectADataByGoodsId or selectAllData instead.
        return null;
    }

    /**
     * Returns a List<PromotionBuyAndGive> typed as Object, so callers must cast it. It holds every
     * non-deleted rule for one goods id, and is empty when none match.
     */
    public Object selectADataByGoodsId(String goodsId){
        List<PromotionBuyAndGive> promotionBuyAndGiveList = new ArrayList<>();
        try {
            // Concatenating with "" turns a null goodsId into the text "null", so the query then
            // matches goods_id = 'null' instead of failing on a null argument.
            Cursor mCursor = mDb.rawQuery("select *  from promotion_buy_give where goods_id = ? AND is_deleted = 0", new String[]{goodsId + ""});
            if (mCursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and the empty list is returned.
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    PromotionBuyAndGive promotionBuyAndGive = new PromotionBuyAndGive();
                    // The id is read as text and parsed. A null or non-numeric value throws, the
                    // catch below swallows it, and the caller gets only the rows built before that
                    // point.
                    promotionBuyAndGive.setId(Integer.valueOf(mCursor.getString(mCursor.getColumnIndexOrThrow("id"))));
                    promotionBuyAndGive.setGoods_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("goods_id")));
                    promotionBuyAndGive.setDiet_promotion_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("diet_promotion_id")));
                    promotionBuyAndGive.setPackage_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("package_id")));
                    // Quantities are read as floats, so buy and give amounts may be fractional.
                    promotionBuyAndGive.setBuy_num(mCursor.getFloat(mCursor.getColumnIndexOrThrow("buy_num")));
                    promotionBuyAndGive.setGive_goods_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("give_goods_id")));
                    promotionBuyAndGive.setGive_package_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("give_package_id")));
                    promotionBuyAndGive.setGive_num(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_num")));
                    promotionBuyAndGive.setCreate_by(mCursor.getString(mCursor.getColumnIndexOrThrow("create_by")));
                    promotionBuyAndGive.setCreate_at(mCursor.getString(mCursor.getColumnIndexOrThrow("create_at")));

                    promotionBuyAndGive.setLast_update_by(mCursor.getString(mCursor.getColumnIndexOrThrow("last_update_by")));
                    promotionBuyAndGive.setLast_update_at(mCursor.getString(mCursor.getColumnIndexOrThrow("last_update_at")));
                    promotionBuyAndGive.setIs_deleted(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_deleted")));

                    promotionBuyAndGiveList.add(promotionBuyAndGive);

                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Logged in finally, so the list is printed whether or not the loop completed.
            Log.i("promotion_goods_rDB", "--->selectAll" + promotionBuyAndGiveList.toString());
            closeclose();
        }
        return promotionBuyAndGiveList;
    }

    @Override
    public List<PromotionBuyAndGive> selectAllData() {
        List<PromotionBuyAndGive> promotionBuyAndGiveList = new ArrayList<>();
        try {
            Cursor mCursor = mDb.rawQuery("select *  from promotion_buy_give where is_deleted = 0", new String[]{});
            if (mCursor != null) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    PromotionBuyAndGive promotionBuyAndGive = new PromotionBuyAndGive();
                    promotionBuyAndGive.setId(Integer.valueOf(mCursor.getString(mCursor.getColumnIndexOrThrow("id"))));
                    promotionBuyAndGive.setGoods_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("goods_id")));
                    promotionBuyAndGive.setDiet_promotion_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("diet_promotion_id")));
                    promotionBuyAndGive.setPackage_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("package_id")));
                    promotionBuyAndGive.setBuy_num(mCursor.getFloat(mCursor.getColumnIndexOrThrow("buy_num")));
                    promotionBuyAndGive.setGive_goods_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("give_goods_id")));
                    promotionBuyAndGive.setGive_package_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("give_package_id")));
                    promotionBuyAndGive.setGive_num(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_num")));
                    promotionBuyAndGive.setCreate_by(mCursor.getString(mCursor.getColumnIndexOrThrow("create_by")));
                    promotionBuyAndGive.setCreate_at(mCursor.getString(mCursor.getColumnIndexOrThrow("create_at")));

                    promotionBuyAndGive.setLast_update_by(mCursor.getString(mCursor.getColumnIndexOrThrow("last_update_by")));
                    promotionBuyAndGive.setLast_update_at(mCursor.getString(mCursor.getColumnIndexOrThrow("last_update_at")));
                    promotionBuyAndGive.setIs_deleted(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_deleted")));

                    promotionBuyAndGiveList.add(promotionBuyAndGive);

                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("promotion_goods_rDB", "--->selectAll" + promotionBuyAndGiveList.toString());
            closeclose();
        }
        return promotionBuyAndGiveList;
    }

    @Override
    public boolean updateAData(Object o) {
        boolean flag = false;
        // Called outside the try, so a failure to open the database reaches the caller instead of
        // yielding false.
        open();
        PromotionBuyAndGive fab = (PromotionBuyAndGive) o;
        // The order of values must match the placeholders in the UPDATE below, with the id last
        // because it fills the WHERE clause. Reordering either side writes values into the wrong
        // columns.
        Object[] fcArr = {
                fab.getDiet_promotion_id(),
                fab.getGoods_id(),
                fab.getPackage_id(),
                fab.getBuy_num(),
                fab.getGive_goods_id(),
                fab.getGive_package_id(),
                fab.getGive_num(),
                fab.getCreate_by(),
                fab.getCreate_at(),
                fab.getLast_update_by(),
                fab.getLast_update_at(),
                fab.getIs_deleted(),
                fab.getId()};
        try {
            // Every column, including is_deleted, is overwritten from the entity, so setting
            // is_deleted to a non-zero value hides the row from both select methods.
            mDb.execSQL("update promotion_buy_give set diet_promotion_id=?,  goods_id=?, package_id=?, buy_num=?, give_goods_id=?,  give_package_id=?,  give_num=?, create_by=?, create_at=?, last_update_by=?, last_update_at=?, is_deleted=? where id =?",
                    fcArr);
            // execSQL reports no affected-row count, so flag is true whenever no exception occurs,
            // even if no row has the given id.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("promotion_buy_giveDB", "----> updateData=" + flag);
        return flag;
    }

    @Override
    public boolean deleteAData(Object o) {
        // Always returns false without touching the table; rows are hidden through is_deleted in
        // updateAData instead.
        return false;
    }

    @Override
    public boolean checkCode(String id) {
        // Always returns false without querying anything.
        return false;
    }


}
