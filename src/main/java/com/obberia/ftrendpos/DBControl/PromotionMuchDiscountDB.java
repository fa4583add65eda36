/*
 * Stores and reads rows of the promotion_much_discount table. Each row ties a goods_id or
 * package_id, under a diet_promotion_id, to a quantity and a discount. It inherits open(),
 * closeclose() and the mDb handle from BaseDB and fills the BaseDBInterface contract. Every method
 * that uses mDb opens the database, runs one insert, query or update, and closes it again. Rows
 * are copied between the table and PromotionMuchDiscount objects one column at a time, with
 * is_deleted kept as an integer flag. The goods lookup returns only rows whose flag is 0, while
 * the full listing returns every row.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PromotionMuchDiscount;

import java.util.ArrayList;
import java.util.List;

//返回商品的打折促销信息
public class PromotionMuchDiscountDB extends BaseDB implements BaseDB.BaseDBInterface {

    /**
     * The context goes to BaseDB; every method below that touches mDb calls open() itself first.
     */
    public PromotionMuchDiscountDB(Context ctx) {
        super(ctx);
    }
    @Override
    public long insertAData(Object obj) {
        // num stays 0 when the cast, open() or the insert throws; otherwise it holds what
        // SQLiteDatabase.insert returns, which is the new row id, or -1 when the insert fails.
        long num = 0;
        try{
            open();
            PromotionMuchDiscount promotion = (PromotionMuchDiscount) obj;
            ContentValues cv = new ContentValues();
            // The id is written explicitly, so the row keeps the id its PromotionMuchDiscount
            // carries, and updateAData later finds the row by that id.
            cv.put("id",promotion.getId());
            cv.put("diet_promotion_id", promotion.getDiet_promotion_id());
            cv.put("goods_id", promotion.getGoods_id());
            cv.put("package_id", promotion.getPackage_id());
            cv.put("quantity", promotion.getQuantity());
            cv.put("discount", promotion.getDiscount());
            cv.put("create_by", promotion.getCreate_by());
            cv.put("create_at", promotion.getCreate_at());
            cv.put("last_update_by", promotion.getLast_update_by());
            cv.put("last_update_at",promotion.getLast_update_at());
            cv.put("is_deleted",promotion.getIs_deleted());

            num = mDb.insert("promotion_much_discount", null, cv);
        }catch (Exception e){
            e.printStackTrace();
        }
        // closeclose() sits after the catch rather than in a finally, so it runs both on success
        // and after a caught exception.
        closeclose();
        return num;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    /**
     * Returns a List<PromotionMuchDiscount> typed as Object, so callers must cast it; the list is
     * empty, never null, when nothing matches or the query fails before any row is read.
     */
    public Object selectADataByGoodsId(int goods_id) {
        List<PromotionMuchDiscount> promotionMuchDiscountList = new ArrayList<>();
        try{
            open();
            // goods_id is bound as its decimal text, e.g. 42 becomes "42"; the is_deleted = 0
            // clause leaves soft-deleted rows out.
            Cursor cur = mDb.rawQuery("select *  from promotion_much_discount where goods_id = ? "+" AND is_deleted = 0", new String[]{goods_id +""});
            if (cur != null){
                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop body never runs and the list stays empty.
                cur.moveToFirst();
                while (!cur.isAfterLast()){
                    PromotionMuchDiscount promotionMuchDiscount = new PromotionMuchDiscount();
                    // id is read as text and parsed with Integer.valueOf, so a null or non-numeric
                    // id throws; the catch absorbs it and the rows already added are still
                    // returned.
                    promotionMuchDiscount.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    promotionMuchDiscount.setGoods_id(cur.getInt(cur.getColumnIndexOrThrow("goods_id")));
                    promotionMuchDiscount.setDiet_promotion_id(cur.getInt(cur.getColumnIndexOrThrow("diet_promotion_id")));
                    promotionMuchDiscount.setPackage_id(cur.getInt(cur.getColumnIndexOrThrow("package_id")));
                    promotionMuchDiscount.setDiscount(cur.getFloat(cur.getColumnIndexOrThrow("discount")));
                    promotionMuchDiscount.setQuantity(cur.getInt(cur.getColumnIndexOrThrow("quantity")));
                    promotionMuchDiscount.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    promotionMuchDiscount.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    promotionMuchDiscount.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    promotionMuchDiscount.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    promotionMuchDiscount.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    promotionMuchDiscountList.add(promotionMuchDiscount);
                    cur.moveToNext();
                }
                cur.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The finally block logs the list and closes the database whether the loop finished or
            // threw.
            Log.i("promotion_goods_rDB","--->selectAll"+promotionMuchDiscountList.toString());
            closeclose();
        }
        return promotionMuchDiscountList;
    }
    @Override
    public List<PromotionMuchDiscount> selectAllData() {
        List<PromotionMuchDiscount> promotionMuchDiscountList = new ArrayList<>();
        try{
            open();
            Cursor cur = mDb.rawQuery("select *  from promotion_much_discount " ,new String[]{});
            if (cur != null){
                cur.moveToFirst();
                while (!cur.isAfterLast()){
                    PromotionMuchDiscount promotionMuchDiscount = new PromotionMuchDiscount();
                    promotionMuchDiscount.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    promotionMuchDiscount.setGoods_id(cur.getInt(cur.getColumnIndexOrThrow("goods_id")));
                    promotionMuchDiscount.setDiet_promotion_id(cur.getInt(cur.getColumnIndexOrThrow("diet_promotion_id")));
                    promotionMuchDiscount.setPackage_id(cur.getInt(cur.getColumnIndexOrThrow("package_id")));
                    promotionMuchDiscount.setDiscount(cur.getFloat(cur.getColumnIndexOrThrow("discount")));
                    promotionMuchDiscount.setQuantity(cur.getInt(cur.getColumnIndexOrThrow("quantity")));
                    promotionMuchDiscount.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    promotionMuchDiscount.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    promotionMuchDiscount.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    promotionMuchDiscount.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    promotionMuchDiscount.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    promotionMuchDiscountList.add(promotionMuchDiscount);
                    cur.moveToNext();
                }
                cur.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            Log.i("promotion_goods_rDB","--->selectAll"+promotionMuchDiscountList.toString());
            closeclose();
        }
        return promotionMuchDiscountList;
    }

    @Override
    public boolean updateAData(Object obj) {
        // open() and the cast run outside the try, so a failure in either reaches the caller
        // instead of producing false.
        open();
        PromotionMuchDiscount fab = (PromotionMuchDiscount) obj;
        // The array order must match the placeholders in the SQL below: ten SET values, then the
        // id for the WHERE clause. Swapping any two entries writes values into the wrong columns.
        Object[] fcArr = new Object[]{
                fab.getDiet_promotion_id(),
                fab.getGoods_id(),
                fab.getPackage_id(),
                fab.getQuantity(),
                fab.getDiscount(),
                fab.getCreate_by(),
                fab.getCreate_at(),
                fab.getLast_update_by(),
                fab.getLast_update_at(),
                fab.getIs_deleted(),
                fab.getId()
        };
        boolean rtn = false;
        try {
            String str = "update promotion_much_discount set diet_promotion_id=?,  goods_id=?, package_id=?, quantity=?, discount=?,  create_by=?, create_at=?, last_update_by=?, last_update_at=?, is_deleted=? where id =?";
            mDb.execSQL(str, fcArr);
            // true only means execSQL did not throw; an id that matches no row still yields true,
            // because execSQL reports no affected-row count.
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("promotion_much_disDB", "----> updateData=" + rtn);
        return rtn;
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
