/*
 * Stores the line items of a temporary sale in pos_temporary_sale_detail, grouped by a sale_id
 * string. insertAData adds one item inside a transaction, selectADataBySaleId reads back all items
 * of one sale, deleteAData removes them and updateTableIdData reassigns their saleTable_id. Each
 * working method opens the connection itself and calls closeclose before returning; the interface
 * methods selectAData, selectAllData, updateAData and checkCode return null or false without
 * touching the database.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.TemporarySalesDetialTable;

import java.util.ArrayList;
import java.util.List;

public class TemporarySalesDetailTableDB extends BaseDB implements BaseDB.BaseDBInterface {

    public TemporarySalesDetailTableDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object insertData) {
        long num = 0;
        // The argument must be a TemporarySalesDetialTable; the cast and all field copying happen
        // before open(), so a wrong type fails before any connection is opened.
        TemporarySalesDetialTable salesDetailTable = (TemporarySalesDetialTable) insertData;
        ContentValues cv = new ContentValues();
        cv.put("sale_id", salesDetailTable.getSale_id());
        cv.put("package_id", salesDetailTable.getPackage_id());
        cv.put("goods_id", salesDetailTable.getGoods_id());
        cv.put("is_package", salesDetailTable.is_package());
        cv.put("promotion_id", salesDetailTable.getPromotion_id());
        cv.put("quantity", salesDetailTable.getQuantity());
        cv.put("sale_price", salesDetailTable.getSale_price());
        cv.put("sale_price_actual", salesDetailTable.getSale_price_actual());
        cv.put("total_amount", salesDetailTable.getTotal_amount());
        cv.put("is_free_of_charge",salesDetailTable.getIf_free_of_change());
        cv.put("received_amount",salesDetailTable.getReceived_amount());
        cv.put("is_refund", salesDetailTable.getIs_refund());
        cv.put("is_printed", salesDetailTable.getIs_printed());
        cv.put("is_produced", salesDetailTable.getIs_produced());
        cv.put("is_served", salesDetailTable.getIs_served());
        cv.put("last_sync_at", salesDetailTable.getLast_sync_at());
        // The column name parent_packag_id is spelled as it is here, and selectADataBySaleId reads
        // back the same name.
        cv.put("parent_packag_id", salesDetailTable.getParent_package_id());
        cv.put("cashier_discount", salesDetailTable.getCashier_discount());
        cv.put("changed_price", salesDetailTable.getChanged_price());
        cv.put("remark", salesDetailTable.getRemark());
        // Long.valueOf turns the entity's value into a long before it is stored.
        cv.put("last_update_at", Long.valueOf(salesDetailTable.getLast_update_at()));
        cv.put("amount", salesDetailTable.getAmount());
        // Starts with the entity's value; updateTableIdData can later overwrite it for every item
        // of the same sale.
        cv.put("saleTable_id", salesDetailTable.getSale_TableId());
        cv.put("pay_at", salesDetailTable.getPay_at());
        cv.put("goods_status", salesDetailTable.getGoods_status());
        open();
        // The insert runs inside a transaction that is committed only when it is marked successful
        // before dbEndTransaction.
        dbBeginTransation();
        // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be inserted.
        num = mDb.insert("pos_temporary_sale_detail", null, cv);
        if (num == 0) {
            dbEndTransaction();
            num = 0;
            closeclose();
        } else {
            // Marking success before ending the transaction commits the row; both branches end the
            // transaction and close the connection.
            dbDetTransactionSuccessful();
            dbEndTransaction();
            closeclose();
        }
        return num;
    }

    @Override
    public Object selectAData(Object condition) {
        return null;
    }

    /** 根据指定的sale_id，筛选此条id下的销售明细 */
    public List<TemporarySalesDetialTable> selectADataBySaleId(String sale_id){
        open();
        // sale_id is bound as a parameter, so only items of that one sale are returned; for
        // example "S1" yields every row whose sale_id is "S1".
        Cursor cursor = mDb.rawQuery("select * from pos_temporary_sale_detail where sale_id = ?", new String[] {sale_id});
        List<TemporarySalesDetialTable> l = new ArrayList<>();
        if (cursor != null) {
            // When no item matches, the cursor is already after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TemporarySalesDetialTable salesDetailTable;
                salesDetailTable = new TemporarySalesDetialTable();
                salesDetailTable.setID(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                salesDetailTable.setSale_id(cursor.getString(cursor.getColumnIndexOrThrow("sale_id")));
                salesDetailTable.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow("package_id")));
                salesDetailTable.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                salesDetailTable.setIs_package(cursor.getInt(cursor.getColumnIndexOrThrow("is_package")));
                salesDetailTable.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
                salesDetailTable.setQuantity(cursor.getFloat(cursor.getColumnIndexOrThrow("quantity")));
                salesDetailTable.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                salesDetailTable.setSale_price_actual(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price_actual")));

                salesDetailTable.setIf_free_of_change(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
                salesDetailTable.setTotal_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("total_amount")));
                salesDetailTable.setReceived_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("received_amount")));
                
                salesDetailTable.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
                salesDetailTable.setIs_printed(cursor.getInt(cursor.getColumnIndexOrThrow("is_printed")));
                salesDetailTable.setIs_produced(cursor.getInt(cursor.getColumnIndexOrThrow("is_produced")));
                salesDetailTable.setIs_served(cursor.getInt(cursor.getColumnIndexOrThrow("is_served")));
                salesDetailTable.setParent_package_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_packag_id")));
                salesDetailTable.setCashier_discount(cursor.getFloat(cursor.getColumnIndexOrThrow("cashier_discount")));
                salesDetailTable.setChanged_price(cursor.getFloat(cursor.getColumnIndexOrThrow("changed_price")));
                salesDetailTable.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));

                salesDetailTable.setAmount(cursor.getFloat(cursor.getColumnIndexOrThrow("amount")));
                // saleTable_id is read as a long, matching the value written by insertAData or
                // updateTableIdData.
                salesDetailTable.setSale_TableId(cursor.getLong(cursor.getColumnIndexOrThrow("saleTable_id")));
                salesDetailTable.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
                salesDetailTable.setGoods_status(cursor.getInt(cursor.getColumnIndexOrThrow("goods_status")));

                l.add(salesDetailTable);
                cursor.moveToNext();//移动到下一位
            }
            // The cursor is closed before closeclose so the connection is not released while the
            // cursor is still open.
            cursor.close();
        }//end if
        closeclose();
        Log.i("TemporarySalesDetailTable", l.toString());
        return l;
    }




    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object updateData) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /** 根据指定的sale_id删除 */
    @Override
    public boolean deleteAData(Object deleteData) {
        // Takes the sale_id string itself, not an entity, and removes every item of that sale in
        // one statement.
        open();
        boolean rtn = false;
        String sale_code = (String) deleteData;
        try {
            mDb.execSQL("delete from pos_temporary_sale_detail where sale_id =?", new String[]{sale_code});
            // Set whenever execSQL does not throw, so deleting a sale_id with no items still
            // returns true.
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }
        return rtn;
    }

    /** 根据sale_id更新saleTable_id */
    public boolean updateTableIdData(int table_id,String sale_code) {
        open();
        boolean rtn = false;
        try {
            // table_id is bound as text; for example updateTableIdData(7, "S1") sets saleTable_id
            // to 7 on every item whose sale_id is "S1".
            mDb.execSQL("update pos_temporary_sale_detail set saleTable_id=? where sale_id=?", new String[]{table_id + "", sale_code});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }
        Log.i("UserBranchTableDB", "----> updateStatusData=" + rtn);
        return rtn;
    }
}
