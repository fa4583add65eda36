/*
 * Stores and reads the POS terminal's own record in the s_pos table, and provides maintenance
 * operations that wipe the local database. Each data method uses the inherited mDb connection
 * between open() and closeclose(). deleteAllData is the exception: it runs on mDb without calling
 * open(). Reads walk the whole table into one Pos object, so when there are several rows the last
 * one wins. updateToken writes the token for the row matching unique_code, and getToken reads it
 * back.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Util.DatabaseHelper;

/**
 * POS数据库
 */

public class PosDB extends BaseDB implements BaseDB.BaseDBInterface{
    private SQLiteDatabase db;
    private DatabaseHelper helper;

    public PosDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object insertData) {
        open();
        // The cast throws ClassCastException for anything other than a Pos, and nothing here
        // catches it, so it reaches the caller after open() has already run.
        Pos pos= (Pos) insertData;
        ContentValues values = new ContentValues();
        values.put("tenant_id",pos.getTenant_id());
        values.put("pos_code",pos.getPos_code());
        values.put("tenant_code",pos.getTenant_code());
        values.put("branch_id", pos.getBranch_id());
        values.put("description",pos.getDescription());
        values.put("unique_code",pos.getUnique_code());
        values.put("pos_password",pos.getPos_password());
        values.put("token",pos.getToken());
        values.put("pos_status", pos.getPos_status());
        values.put("create_by",pos.getCreate_by());
        values.put("create_at",pos.getCreate_at());
        values.put("last_update_by",pos.getLast_update_by());
        values.put("last_update_at",pos.getLast_update_at());
        // is_deleted is written as 0 whatever the Pos object carries, so a newly inserted terminal
        // record always starts undeleted.
        values.put("is_deleted",0);
        // SQLiteDatabase.insert returns the new rowid, or -1 if the row is rejected; that value is
        // logged and returned unchanged.
        long num = mDb.insert("s_pos",null, values);
        closeclose();
        Log.i("POSinsert", "num ="+num);
        return num;
    }

    @Override
    public Object selectAData(Object condition) {
        // Not implemented for this table: it always returns null, and the condition is ignored;
        // selectAllData is the reader that does work.
        return null;
    }

    @Override
    public Pos selectAllData() {

        // If open() throws, the connection is closed and opened once more; a second failure
        // propagates to the caller.
        try {
            open();
        } catch (Exception e) {
            close();
            open();
        }
        Cursor cursor = mDb.rawQuery("select * from s_pos", null);
        // One Pos is reused for every row, so each row overwrites the previous one and the result
        // holds the last row's values; an empty table gives a new, unfilled Pos rather than null.
        Pos temp = new Pos();
        if (cursor != null) {
            // On an empty result, isAfterLast is already true after moveToFirst, so the loop body
            // never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                temp.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                temp.setTenant_id(cursor.getInt(cursor.getColumnIndexOrThrow("tenant_id")));
                temp.setPos_code(cursor.getString(cursor.getColumnIndexOrThrow("pos_code")));
                temp.setTenant_code(cursor.getString(cursor.getColumnIndexOrThrow("tenant_code")));
                temp.setBranch_id(cursor.getString(cursor.getColumnIndexOrThrow("branch_id")));
                temp.setPos_password(cursor.getString(cursor.getColumnIndexOrThrow("pos_password")));
                temp.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
                temp.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                temp.setUnique_code(cursor.getString(cursor.getColumnIndexOrThrow("unique_code")));
                temp.setPos_status(cursor.getInt(cursor.getColumnIndexOrThrow("pos_status")));
                temp.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                temp.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                temp.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                // is_deleted is read back but not used as a filter: the query has no WHERE clause,
                // so rows flagged as deleted are read like any other.
                temp.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                temp.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();
        cursor.close();
        return temp;

    }

    @Override
    public boolean updateAData(Object updateData) {
        // Not implemented: it always returns false and changes nothing; updateToken is the only
        // writer of existing rows.
        return false;
    }

    @Override
    public boolean deleteAData(Object deleteData) {
        // Not implemented: it always returns false and deletes nothing.
        return false;
    }

    /**
     * Resets the local store by dropping each listed table, including s_pos and with it the saved
     * token, then recreating the schema through mDbHelper. mDb must already be open, because this
     * method does not call open(). The statements are not wrapped in a transaction, so a failure
     * part-way through leaves the earlier tables dropped and the later ones untouched.
     */
    public void deleteAllData() {
        // DROP TABLE IF EXISTS does nothing for a table that was never created, so the reset also
        // works on a partial schema.
        mDb.execSQL("DROP TABLE IF EXISTS branch");
        mDb.execSQL("DROP TABLE IF EXISTS pos_sale");
        mDb.execSQL("DROP TABLE IF EXISTS pos_sale_detail");
        mDb.execSQL("DROP TABLE IF EXISTS category");
        mDb.execSQL("DROP TABLE IF EXISTS goods");
        mDb.execSQL("DROP TABLE IF EXISTS outsales");
        mDb.execSQL("DROP TABLE IF EXISTS have_choose_message");
        mDb.execSQL("DROP TABLE IF EXISTS goods_spec");
        mDb.execSQL("DROP TABLE IF EXISTS time_bucket");
        mDb.execSQL("DROP TABLE IF EXISTS pos_payment");
        mDb.execSQL("DROP TABLE IF EXISTS promotion");
        mDb.execSQL("DROP TABLE IF EXISTS promotion_cat_r");
        mDb.execSQL("DROP TABLE IF EXISTS goods_goods_spec_r");
        mDb.execSQL("DROP TABLE IF EXISTS pos_sales_goods_spec");
        mDb.execSQL("DROP TABLE IF EXISTS pos_sale_payment");
        mDb.execSQL("DROP TABLE IF EXISTS promotion_goods_r");
        mDb.execSQL("DROP TABLE IF EXISTS package");
        mDb.execSQL("DROP TABLE IF EXISTS package_goods");
        mDb.execSQL("DROP TABLE IF EXISTS package_group");
        mDb.execSQL("DROP TABLE IF EXISTS t_user");
        mDb.execSQL("DROP TABLE IF EXISTS s_pos");
        mDb.execSQL("DROP TABLE IF EXISTS s_transfer_info");
        mDb.execSQL("DROP TABLE IF EXISTS pos_config");
        mDb.execSQL("DROP TABLE IF EXISTS tb_userlog");
        mDb.execSQL("DROP TABLE IF EXISTS membership");
        mDb.execSQL("DROP TABLE IF EXISTS mem_grade");
        mDb.execSQL("DROP TABLE IF EXISTS mem_log");
        mDb.execSQL("DROP TABLE IF EXISTS mem_recharge");
        mDb.execSQL("DROP TABLE IF EXISTS diet_order_info");
        mDb.execSQL("DROP TABLE IF EXISTS voucher");
        mDb.execSQL("DROP TABLE IF EXISTS goods_unit");
        mDb.execSQL("DROP TABLE IF EXISTS guqing");
        mDb.execSQL("DROP TABLE IF EXISTS employee_pos_r");
        mDb.execSQL("DROP TABLE IF EXISTS PosAuthority");
        mDb.execSQL("DROP TABLE IF EXISTS retreat_resaon");
        mDb.execSQL("DROP TABLE IF EXISTS local_billcode");
        mDb.execSQL("DROP TABLE IF EXISTS promotion_buy_give");
        mDb.execSQL("DROP TABLE IF EXISTS promotion_much_discount");
        mDb.execSQL("DROP TABLE IF EXISTS promotion_satisfy_reduce");
        mDb.execSQL("DROP TABLE IF EXISTS local_notify");
        mDb.execSQL("DROP TABLE IF EXISTS give_back_reason");
        mDb.execSQL("DROP TABLE IF EXISTS branch_area");
        mDb.execSQL("DROP TABLE IF EXISTS branch_table");
        mDb.execSQL("DROP TABLE IF EXISTS branch_table_show");
        mDb.execSQL("DROP TABLE IF EXISTS diet_order_detail");
        mDb.execSQL("DROP TABLE IF EXISTS guide_map");
        mDb.execSQL("DROP TABLE IF EXISTS pos_have_choose_item");
        mDb.execSQL("DROP TABLE IF EXISTS promotion_special");
        mDb.execSQL("DROP TABLE IF EXISTS promotion_total_reduce");
        mDb.execSQL("DROP TABLE IF EXISTS pos_temporary_sale");
        mDb.execSQL("DROP TABLE IF EXISTS pos_temporary_sale_detail");


        // The create calls follow the drop list in the same order on the same connection. A table
        // added to or removed from one list needs the matching change in the other.
        mDbHelper.createBranch(mDb);
        mDbHelper.createSaleTable(mDb);
        mDbHelper.createSalesDetailTable(mDb);
        mDbHelper.createCategoryTable(mDb);
        mDbHelper.createGoodsTable(mDb);
        mDbHelper.createOutSalesTable(mDb);
        mDbHelper.createHaveChooseTable(mDb);
        mDbHelper.createGoodsSpec(mDb);
        mDbHelper.createTimeBucket(mDb);
        mDbHelper.createPaymentTable(mDb);
        mDbHelper.createPromotion(mDb);
        mDbHelper.createPromotionAndCategory(mDb);
        mDbHelper.createGoods_goods_spec_r(mDb);
        mDbHelper.createSalesAndGoodsSpec(mDb);
        mDbHelper.createSalesAndPayment(mDb);
        mDbHelper.createPromotionAndGoods(mDb);
        mDbHelper.createPackage(mDb);
        mDbHelper.createPackageGoods(mDb);
        mDbHelper.createPackageGroup(mDb);
        mDbHelper.createUser(mDb);
        mDbHelper.createSPos(mDb);
        mDbHelper.createSTransferInfo(mDb);
        mDbHelper.createPosConfig(mDb);
        mDbHelper.createUserLog(mDb);
        mDbHelper.createMembership(mDb);
        mDbHelper.createMemGrade(mDb);
        mDbHelper.createMemLog(mDb);
        mDbHelper.createMemRecharge(mDb);
        mDbHelper.createOrderInfo(mDb);
        mDbHelper.createVoucher(mDb);
        mDbHelper.createGoodsUnit(mDb);
        mDbHelper.createGuqing(mDb);
        mDbHelper.createAuthUser_r(mDb);
        mDbHelper.createPosAuth(mDb);
        mDbHelper.createRetreatReason(mDb);
        mDbHelper.createLocalBillcode(mDb);
        mDbHelper.createPromotionBuyAndGive(mDb);
        mDbHelper.createPromotionMuchDiscount(mDb);
        mDbHelper.createPromotionSD(mDb);
        mDbHelper.createLocalNotify(mDb);
        mDbHelper.createGiveBackReason(mDb);
        mDbHelper.createBranchArea(mDb);
        mDbHelper.createBranchTable(mDb);
        mDbHelper.createBranchTableShow(mDb);
        mDbHelper.createOrderDetail(mDb);
        mDbHelper.createGuideMap(mDb);
        mDbHelper.createHaveChooseItem(mDb);
        mDbHelper.createPromotionSpecial(mDb);
        mDbHelper.createPromotionTotalReduce(mDb);
        mDbHelper.createTemporarySaleTable(mDb);
        mDbHelper.createTemporarySalesDetailTable(mDb);

    }

    @Override
    public boolean checkCode(String code) {

        // Not implemented: it always returns false, whatever code is passed.
        return false;
    }

    /**
     * 获取token凭证
     * @return token
     */
    public String getToken(){
        open();
        Pos temp = new Pos();
        // Only the token column is selected. With several rows, the last row's token is returned;
        // with none, the result is whatever a new Pos holds.
        Cursor cursor = mDb.rawQuery("select token from s_pos", null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                temp.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();
        return temp.getToken();
    }

    /**
     * 保存token凭证
     * @param token new token
     * @param unique_code unique code of the POS row to update
     * @return an empty Pos
     */
    public Pos updateToken(String token,String unique_code){
        open();
        Pos pos = new Pos();
        try {
            // Bound arguments keep token and unique_code out of the SQL text. A unique_code that
            // matches no row changes nothing and raises no error.
            mDb.execSQL("update s_pos set token=? where unique_code=?",
                    new String[]{token,unique_code });
        }catch (Exception e){
            e.printStackTrace();
            Log.i("pos","\u4e3a\u7a7a");
        }finally {
            closeclose();
            // Because the return is inside finally, the caller always gets the new, empty Pos,
            // whether the update succeeded, matched nothing or threw; any failure shows only in
            // the log.
            return pos;
        }

    }

    /**
     * 恢复数据前清空 pos_config, 恢复的配置随后逐条插入
     */
    public void deleteConfigData() {
        // Removes every row but keeps the pos_config table, unlike deleteAllData, which drops it.
        // The sqlite_sequence entry is not touched here.
        open();
        mDb.execSQL("delete from pos_config");
    }
}
