/*
 * Maps the pos_payment table to Payment objects behind the BaseDB interface. insertAData writes
 * one row, selectAllData and selectAll read rows back, and updateAData rewrites a row by id. Each
 * of these calls open() before using mDb, and the select and update methods end with closeclose()
 * in a finally block, so every call opens again. selectAData, deleteAData and checkCode return
 * null or false without touching the table.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.Payment;

import java.util.ArrayList;
import java.util.List;

public class PaymentDB extends  BaseDB implements BaseDB.BaseDBInterface {
    public PaymentDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        // num is set back to 0 when an exception is caught, -1 when SQLiteDatabase.insert itself
        // reports an error, and otherwise the new row id, so callers must treat both 0 and -1 as
        // failure.
        long num=0;
        // The cast sits outside the try block, so passing anything other than a Payment throws
        // ClassCastException to the caller instead of returning 0.
        Payment py=(Payment) object;
        try {
            open();
            ContentValues args = new ContentValues();
            // The keys are the pos_payment column names, and the same names are read back in
            // selectAllData and selectAll, so renaming one here needs the same change there.
            args.put("id", py.getId());
            args.put("payment_code", py.getPayment_code());
            args.put("payment_name", py.getPayment_name());
            args.put("to_change", py.getTo_change());
            args.put("to_open_cashbox", py.getTo_open_cashbox());
            args.put("is_editable", py.getIs_editable());
            args.put("payment_status", py.getPayment_status());
            args.put("currency_id", py.getCurrency_id());
            args.put("currency_code", py.getCurrency_code());
            args.put("currency_name", py.getCurrency_name());
            args.put("currency_rate", py.getCurrency_rate());
            args.put("is_deleted", py.getIs_delete());
            args.put("voucher_id", py.getVoucher_id());
            num = mDb.insert("pos_payment", null, args);
            // closeclose() runs here only when the returned row id is 0; for any other result the
            // method returns without calling it.
            if (num==0){
                closeclose();
            }

        }catch (Exception e){
            e.printStackTrace();
            num=0;
        }
        return num;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public Object selectAllData() {
        // open() runs before the try, so an exception from it reaches the caller and the finally
        // block below is not entered.
        open();
        Cursor cur = null;
        List<Payment> pyList = new ArrayList<Payment>();
        try {

            // Only rows with is_deleted = 0 are returned; selectAll below uses the same mapping
            // without this filter.
            cur = mDb.rawQuery(
                    "select *  from pos_payment where is_deleted = 0", new String[] {});
            if (cur != null) {
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    Payment py = new Payment();
                    // id is read as text and parsed with Integer.valueOf, so a null or non-numeric
                    // id throws; the catch below then lets the method return the rows built before
                    // that one.
                    py.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    py.setPayment_code(cur.getString(cur.getColumnIndexOrThrow("payment_code")));
                    py.setPayment_name(cur.getString(cur.getColumnIndexOrThrow("payment_name")));
                    py.setTo_change(cur.getInt(cur.getColumnIndexOrThrow("to_change")));
                    py.setTo_open_cashbox(cur.getInt(cur.getColumnIndexOrThrow("to_open_cashbox")));
                    py.setIs_editable(cur.getInt(cur.getColumnIndexOrThrow("is_editable")));
                    py.setPayment_status(cur.getInt(cur.getColumnIndexOrThrow("payment_status")));
                    py.setCurrency_id(cur.getInt(cur.getColumnIndexOrThrow("currency_id")));
                    py.setCurrency_code(cur.getString(cur.getColumnIndexOrThrow("currency_code")));
                    py.setCurrency_name(cur.getString(cur.getColumnIndexOrThrow("currency_name")));
                    py.setCurrency_rate(cur.getFloat(cur.getColumnIndexOrThrow("currency_rate")));
                    py.setIs_delete(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    py.setVoucher_id(cur.getInt(cur.getColumnIndexOrThrow("voucher_id")));
                    pyList.add(py);
                }
                cur.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            Log.i("PaymentDB-","dddddd");
            closeclose();
        }
        return pyList;
    }

    @Override
    public boolean updateAData(Object object) {
        open();
        boolean rtn=false;
        Payment fab=(Payment) object;
        // Values follow the order of the ? placeholders in the statement below, with id last for
        // the WHERE clause; voucher_id is not among the set columns, so an update keeps the stored
        // voucher_id.
        Object[] fcArr={
                fab.getPayment_code(),
                fab.getPayment_name(),
                fab.getTo_change(),
                fab.getTo_open_cashbox(),
                fab.getIs_editable(),
                fab.getPayment_status(),
                fab.getCurrency_id(),
                fab.getCurrency_code(),
                fab.getCurrency_name(),
                fab.getCurrency_rate(),
                fab.getIs_delete(),
                fab.getId()
        };
        try {
            mDb.execSQL("update pos_payment set payment_code=?,  payment_name=?,  to_change=?, to_open_cashbox=?, is_editable=?, payment_status=?, currency_id=?, currency_code=?, currency_name=?, currency_rate=?, is_deleted=? where id =?",fcArr);
            // execSQL reports no row count, so rtn is true whenever the statement runs, even if no
            // row has the given id.
            rtn=true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeclose();
        }
        Log.i("PackageGoodsDB","----> updateData="+rtn);
        return rtn;
    }

    /**
     * Same row mapping as selectAllData but with no WHERE clause, so rows whose is_deleted is not
     * 0 are included too.
     */
    public List<Payment> selectAll() {
        open();
        Cursor cur = null;
        List<Payment> pyList = new ArrayList<Payment>();
        try {

            cur = mDb.rawQuery(
                    "select *  from pos_payment", new String[] {});
            if (cur != null) {
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    Payment py = new Payment();
                    py.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    py.setPayment_code(cur.getString(cur.getColumnIndexOrThrow("payment_code")));
                    py.setPayment_name(cur.getString(cur.getColumnIndexOrThrow("payment_name")));
                    py.setTo_change(cur.getInt(cur.getColumnIndexOrThrow("to_change")));
                    py.setTo_open_cashbox(cur.getInt(cur.getColumnIndexOrThrow("to_open_cashbox")));
                    py.setIs_editable(cur.getInt(cur.getColumnIndexOrThrow("is_editable")));
                    py.setPayment_status(cur.getInt(cur.getColumnIndexOrThrow("payment_status")));
                    py.setCurrency_id(cur.getInt(cur.getColumnIndexOrThrow("currency_id")));
                    py.setCurrency_code(cur.getString(cur.getColumnIndexOrThrow("currency_code")));
                    py.setCurrency_name(cur.getString(cur.getColumnIndexOrThrow("currency_name")));
                    py.setCurrency_rate(cur.getFloat(cur.getColumnIndexOrThrow("currency_rate")));
                    py.setIs_delete(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    py.setVoucher_id(cur.getInt(cur.getColumnIndexOrThrow("voucher_id")));
                    pyList.add(py);
                }
                cur.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeclose();
        }
        return pyList;
    }
    @Override
    public boolean deleteAData(Object object) {

        // Returns false without deleting anything; checkCode below likewise returns false.
        return false;
    }

    @Override
    public boolean checkCode(String s) {
        return false;
    }

}
