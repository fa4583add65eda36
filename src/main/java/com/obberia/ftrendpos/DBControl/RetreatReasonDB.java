/*
 * Records and reads the reason given when a sale is returned, stored in the retreat_resaon table
 * as sale_code, retreat_reason and operator. Each method that uses mDb opens the BaseDB connection
 * first and ends with closeclose().
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.RetreatReason;

import java.util.ArrayList;
import java.util.List;

public class RetreatReasonDB extends BaseDB implements BaseDB.BaseDBInterface{


    //用来保存退货时显示的理由

    public RetreatReasonDB(Context ctx) {
        super(ctx);
    }

    @Override
    public long insertAData(Object obj) {
        // The result is 0 when an exception is caught; otherwise it is the row id, or -1 from a
        // failed SQLiteDatabase.insert.
        long num = 0 ;
        try {
            open();
            RetreatReason rr = (RetreatReason)obj;
            ContentValues values = new ContentValues();
            values.put("sale_code", rr.getSale_code());
            values.put("retreat_reason", rr.getRetreat_reason());
            values.put("operator", rr.getOperator());
            // No id is put into the values, so how a row is keyed is left to the table definition.
            num = mDb.insert("retreat_resaon", null, values);
            closeclose();
            Log.i("retreat_resaon","num ="+ num);
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block below still runs closeclose() before this 0 is returned.
            return 0;
        }finally {
            closeclose();
        }
        return num;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    /**
     * Each row overwrites rr, so when one sale_code has several reasons the last row read is
     * returned; no match returns null.
     */
    public Object selectADataBySaleCode(String sale_code){
        open();
        RetreatReason rr = null;
        // No try block surrounds the query, so a query or column error reaches the caller.
        Cursor cur = mDb.rawQuery("select * from retreat_resaon where sale_code = ?", new String[]{sale_code});
        if(null != cur ){
            cur.moveToFirst();
            while (!cur.isAfterLast()){
                rr = new RetreatReason();
                rr.setSale_code(cur.getString(cur.getColumnIndexOrThrow("sale_code")));
                rr.setRetreat_reason(cur.getString(cur.getColumnIndexOrThrow("retreat_reason")));
                rr.setOperator(cur.getString(cur.getColumnIndexOrThrow("operator")));
                cur.moveToNext();
            }
            cur.close();
        }
        closeclose();
        return rr;
    }

    /**
     * Returns every stored reason as a List<RetreatReason> typed as Object; the list is empty when
     * there are no rows or an error is caught.
     */
    @Override
    public Object selectAllData() {
        open();
        List<RetreatReason> retreatReasons = new ArrayList<>();
        try{
            RetreatReason rr = null;
            Cursor cur = mDb.rawQuery("select * from retreat_resaon " , new String[]{});
            if (null != cur){
                cur.moveToFirst();
                while (!cur.isAfterLast()){
                    rr = new RetreatReason();
                    rr.setSale_code(cur.getString(cur.getColumnIndexOrThrow("sale_code")));
                    rr.setRetreat_reason(cur.getString(cur.getColumnIndexOrThrow("retreat_reason")));
                    rr.setOperator(cur.getString(cur.getColumnIndexOrThrow("operator")));
                    retreatReasons.add(rr);
                    cur.moveToNext();
                }
                cur.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeclose();
        }
        return retreatReasons;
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
