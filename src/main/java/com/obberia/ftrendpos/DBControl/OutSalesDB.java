/*
 * Keeps outgoing sale records in the outsales table and reads back the ones still open.
 * insertAData writes a new row. selectAllData returns rows that are neither paid nor cancelled.
 * The two update methods set is_pay (stamping pay_at) or is_cancel for a sale_code, which moves
 * matching rows out of that open list. Each method that touches mDb calls the inherited open()
 * first and closeclose() afterwards. selectAData, updateAData, deleteAData and checkCode return
 * fixed values.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.OutSale;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OutSalesDB extends BaseDB implements BaseDB.BaseDBInterface {

    public OutSalesDB(Context ctx) {super(ctx);}

    @Override
    public long insertAData(Object obj) {
        OutSale os = (OutSale)obj;
        ContentValues values = new ContentValues();
        values.put("sale_code", os.getSale_code());
        values.put("place_order_at", os.getPlace_order_at());
        values.put("send_at", os.getSend_at());
        values.put("customer_name", os.getCustomer_name());
        values.put("customer_phone", os.getCustomer_phone());
        values.put("customer_address", os.getCustomer_address());
        values.put("payment_code", os.getPayment_code());
        values.put("is_pay", os.getIs_pay());
        values.put("is_cancel", os.getIs_cancel());
        values.put("last_sync_at", os.getLast_sync_at());
        values.put("pay_at ", os.getPay_at());
        values.put("send_attendant", os.getSend_attendant());
        open();
        long num =  mDb.insert("outsales", null, values);
        closeclose();
        return num;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    @Override
    public Object selectAllData() {
        open();
        Cursor cur;
        List<OutSale> osList = new ArrayList<>();
        try {
            cur=mDb.rawQuery("select * from outsales  where is_cancel=0 AND is_pay = 0",new String[]{});
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    OutSale os = new OutSale();
                    // id is read as text and then parsed, so a null or non-numeric value throws.
                    // The catch below stops the loop, and the rows mapped before the failure are
                    // still returned.
                    os.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    os.setSale_code(cur.getString(cur.getColumnIndexOrThrow("sale_code")));
                    os.setPlace_order_at(cur.getString(cur.getColumnIndexOrThrow("place_order_at")));
                    os.setSend_at(cur.getString(cur.getColumnIndexOrThrow("send_at")));
                    os.setCustomer_name(cur.getString(cur.getColumnIndexOrThrow("customer_name")));
                    os.setCustomer_phone(cur.getString(cur.getColumnIndexOrThrow("customer_phone")));
                    os.setCustomer_address(cur.getString(cur.getColumnIndexOrThrow("customer_address")));
                    os.setPayment_code(cur.getString(cur.getColumnIndexOrThrow("payment_code")));
                    os.setIs_pay(cur.getInt(cur.getColumnIndexOrThrow("is_pay")));
                    os.setIs_cancel(cur.getInt(cur.getColumnIndexOrThrow("is_cancel")));
                    os.setLast_sync_at(cur.getString(cur.getColumnIndexOrThrow("last_sync_at")));
                    os.setPay_at(cur.getString(cur.getColumnIndexOrThrow("pay_at")));
                    os.setSend_attendant(cur.getString(cur.getColumnIndexOrThrow("send_attendant")));
                    osList.add(os);
                    cur.moveToNext();
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            Log.i("OutSale" , "--->OutSale"+osList.toString());
            closeclose();
        }
        return osList;
    }

    /**
     * Marks rows with this sale_code as paid: is_pay becomes 1 and pay_at becomes the current
     * local time as yyyy-MM-dd HH:mm:ss on a 24-hour clock. Every row sharing the code is updated.
     * The result is true whenever execSQL does not throw, including when no row has that code,
     * because execSQL reports no row count.
     */
    public boolean updateAOutsaleWithOutsaleComplete(String sale_code) {
        open();
        boolean rtn = false;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String checkout = df.format(new Date());
        // The order must follow the SQL: the first ? is pay_at and the second is sale_code.
        Object[] fcArr = { checkout, sale_code};
        try {
            mDb.execSQL("update outsales set is_pay=1, pay_at =? " +
                    "where sale_code =?", fcArr);
            rtn = true;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            closeclose();
        }
        Log.i("OutSaleCompLete", "----> updateData=" + rtn);
        return rtn;
    }

    /**
     * Sets is_cancel to 1 for rows with this sale_code, which drops them from selectAllData;
     * is_pay keeps its value. As with the paid update, the result is true unless execSQL throws.
     */
    public boolean updateAOutsaleWithOutsaleCancel(String sale_code) {
        open();
        boolean rtn = false;
        Object[] fcArr = { sale_code};
        try {
            mDb.execSQL("update outsales set is_cancel=1 " +
                    "where sale_code =?", fcArr);
            rtn = true;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            closeclose();
        }
        Log.i("OutSaleCompLete", "----> updateData=" + rtn);
        return rtn;
    }

    @Override
    public boolean updateAData(Object obj) {
        return false;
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
