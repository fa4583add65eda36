/*
 * Keeps the promotion_satisfy_reduce table in step with PromotionSatisfyReduce objects. Each row
 * gives a satisfy threshold and a reduction for a goods_id or package_id under a
 * diet_promotion_id. It uses mDb, open() and closeclose() from BaseDB and implements
 * BaseDBInterface. Writes go through ContentValues on insert and a positional execSQL on update,
 * and reads map each cursor row into a new object. Both read methods skip rows whose is_deleted is
 * not 0, so a row flagged through updateAData stops showing up in either lookup.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PromotionSatisfyReduce;

import java.util.ArrayList;
import java.util.List;

public class PromotionSatisfyReduceDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PromotionSatisfyReduceDB(Context ctx) {
        super(ctx);
    }
    @Override
    public long insertAData(Object obj) {
        // 0 means an exception was caught; otherwise num is the new row id, or -1 if
        // SQLiteDatabase.insert failed.
        long num = 0;
        try{
            open();
            PromotionSatisfyReduce promotion = (PromotionSatisfyReduce) obj;
            ContentValues cv = new ContentValues();
            // The id is stored as given, not generated, and it is the key that updateAData matches
            // in its WHERE clause.
            cv.put("id",promotion.getId());
            cv.put("diet_promotion_id",promotion.getDiet_promotion_id());
            cv.put("goods_id", promotion.getGoods_id());
            cv.put("package_id", promotion.getPackage_id());
            cv.put("satisfy", promotion.getSatisfy());
            cv.put("reduction", promotion.getReduction());
            cv.put("create_by", promotion.getCreate_by());
            cv.put("create_at", promotion.getCreate_at());
            cv.put("last_update_by", promotion.getLast_update_by());
            cv.put("last_update_at",promotion.getLast_update_at());
            cv.put("is_deleted",promotion.getIs_deleted());

            num = mDb.insert("promotion_satisfy_reduce", null, cv);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Placed after the catch, so the connection is closed on both the normal and the exception
        // path.
        closeclose();
        return num;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    /**
     * Returns a List<PromotionSatisfyReduce> typed as Object; it is empty rather than null when no
     * live row matches or the query throws.
     */
    public Object selectADataByGoodsId(int goods_id) {
        List<PromotionSatisfyReduce> promotionSatisfyReduceList = new ArrayList<>();
        try{
            // goods_id is bound as text, e.g. 7 is passed as "7", and is_deleted = 0 keeps only
            // live rows of that goods.
            Cursor cur = mDb.rawQuery("select *  from promotion_satisfy_reduce where goods_id = ? "+" AND is_deleted = 0", new String[]{goods_id +""});
            if (cur != null){
                // With no rows, moveToFirst leaves the cursor after the last row, so the loop is
                // skipped.
                cur.moveToFirst();
                while (!cur.isAfterLast()){
                    PromotionSatisfyReduce promotionSatisfyReduce = new PromotionSatisfyReduce();
                    // A null or non-numeric id makes Integer.valueOf throw; the catch swallows it
                    // and returns the rows gathered so far.
                    promotionSatisfyReduce.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    promotionSatisfyReduce.setGoods_id(cur.getInt(cur.getColumnIndexOrThrow("goods_id")));
                    promotionSatisfyReduce.setDiet_promotion_id(cur.getInt(cur.getColumnIndexOrThrow("diet_promotion_id")));
                    promotionSatisfyReduce.setPackage_id(cur.getInt(cur.getColumnIndexOrThrow("package_id")));
                    // reduction and satisfy are both read as floats, so amounts with fractions
                    // such as 100.5 survive the round trip.
                    promotionSatisfyReduce.setReduction(cur.getFloat(cur.getColumnIndexOrThrow("reduction")));
                    promotionSatisfyReduce.setSatisfy(cur.getFloat(cur.getColumnIndexOrThrow("satisfy")));
                    promotionSatisfyReduce.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    promotionSatisfyReduce.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    promotionSatisfyReduce.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    promotionSatisfyReduce.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    promotionSatisfyReduce.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    promotionSatisfyReduceList.add(promotionSatisfyReduce);
                    cur.moveToNext();
                }
                cur.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Logs and closes in finally, so both happen whether or not a row failed to map.
            Log.i("promotion_goods_rDB","--->selectAll"+promotionSatisfyReduceList.toString());
            closeclose();
        }
        return promotionSatisfyReduceList;
    }
    @Override
    public List<PromotionSatisfyReduce> selectAllData() {
        List<PromotionSatisfyReduce> promotionSatisfyReduceList = new ArrayList<>();
        try{
            // This listing also filters on is_deleted = 0, so flagged rows are hidden here as well
            // as in the goods lookup.
            Cursor cur = mDb.rawQuery("select *  from promotion_satisfy_reduce where is_deleted = 0 " ,new String[]{});
            if (cur != null){
                cur.moveToFirst();
                while (!cur.isAfterLast()){
                    PromotionSatisfyReduce promotionSatisfyReduce = new PromotionSatisfyReduce();
                    promotionSatisfyReduce.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    promotionSatisfyReduce.setGoods_id(cur.getInt(cur.getColumnIndexOrThrow("goods_id")));
                    promotionSatisfyReduce.setDiet_promotion_id(cur.getInt(cur.getColumnIndexOrThrow("diet_promotion_id")));
                    promotionSatisfyReduce.setPackage_id(cur.getInt(cur.getColumnIndexOrThrow("package_id")));
                    promotionSatisfyReduce.setReduction(cur.getFloat(cur.getColumnIndexOrThrow("reduction")));
                    promotionSatisfyReduce.setSatisfy(cur.getFloat(cur.getColumnIndexOrThrow("satisfy")));
                    promotionSatisfyReduce.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    promotionSatisfyReduce.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    promotionSatisfyReduce.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    promotionSatisfyReduce.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    promotionSatisfyReduce.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    promotionSatisfyReduceList.add(promotionSatisfyReduce);
                    cur.moveToNext();
                }
                cur.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            Log.i("promotion_satisfyReduDB","--->selectAll"+promotionSatisfyReduceList.toString());
            closeclose();
        }
        return promotionSatisfyReduceList;
    }

    @Override
    public boolean updateAData(Object obj) {
        // open() and the cast are outside the try, so their exceptions reach the caller rather
        // than turning into false.
        open();
        PromotionSatisfyReduce fab = (PromotionSatisfyReduce) obj;
        // The positions line up with the placeholders in the SQL below: diet_promotion_id through
        // is_deleted for SET, then the id for WHERE. satisfy must stay before reduction, as it
        // does in the SQL.
        Object[] fcArr = new Object[]{
                fab.getDiet_promotion_id(),
                fab.getGoods_id(),
                fab.getPackage_id(),
                fab.getSatisfy(),
                fab.getReduction(),
                fab.getCreate_by(),
                fab.getCreate_at(),
                fab.getLast_update_by(),
                fab.getLast_update_at(),
                fab.getIs_deleted(),
                fab.getId()
        };
        boolean rtn = false;
        try {
            String str = "update promotion_satisfy_reduce set diet_promotion_id=?,  goods_id=?, package_id=?, satisfy=?, reduction=?,  create_by=?, create_at=?, last_update_by=?, last_update_at=?, is_deleted=? where id =?";
            mDb.execSQL(str, fcArr);
            // Set only when execSQL returns without throwing; an id that matches no row still
            // gives true.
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
