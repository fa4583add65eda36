/*
 * Records why items on a sale line were given away, one give_reason row per sale_detail_id
 * together with the operator, using BaseDB's open and closeclose calls. insertAData writes a row,
 * selectADataBySaleCode looks up one sale detail, and selectAllData lists every row.
 * selectSomeData narrows that list to sale details whose sale was paid inside a time window, by
 * joining pos_sale_detail to pos_sale. Update, delete and checkCode are stubs that return false.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.GiveReason;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GiveReasonDB extends BaseDB implements BaseDB.BaseDBInterface{

    public GiveReasonDB(Context context){
        super(context);
    }
    @Override
    public long insertAData(Object object) {//give_reason
        long num = 0;
        try {
            open();
            GiveReason gr = (GiveReason) object;
            ContentValues initValues = new ContentValues();

            initValues.put("sale_detail_id",gr.getSale_detail_id());
            initValues.put("give_reason",gr.getGive_reason());
            initValues.put("operator",gr.getOperator());

            // insert gives the new row id or -1; if anything in the try block throws, such as the
            // cast, the method returns 0 instead.
            num = mDb.insert("give_reason", null, initValues);
            closeclose();
            Log.i("retreat_resaon", "num =" + num);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }finally {
            closeclose();
        }
        return num;
    }

    @Override
    public Object selectAData(Object code) {
        return null;
    }
    public Object selectADataBySaleCode(String sale_code){
        open();
        // The string is bound against sale_detail_id, and each matching row overwrites rr, so the
        // result is the last match, or null when none matches.
        Cursor cursor = mDb.rawQuery("select * from give_reason where sale_detail_id = ?",new String[]{sale_code});
        GiveReason rr = null;
        if(cursor!=null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                rr = new GiveReason();
                rr.setSale_detail_id(cursor.getInt(cursor.getColumnIndexOrThrow("sale_detail_id")));
                rr.setGive_reason(cursor.getString(cursor.getColumnIndexOrThrow("give_reason")));
                rr.setOperator(cursor.getString(cursor.getColumnIndexOrThrow("operator")));
            }
            cursor.close();
        }
        closeclose();
        return rr;
    }
    @Override
    public Object selectAllData() {
        open();
        Cursor cursor = mDb.rawQuery("select * from give_reason  ",new String[]{});
        // Every row becomes a new GiveReason in table order, and an empty table gives an empty
        // list rather than null.
        List<GiveReason> list = new ArrayList<>();
        if(cursor!=null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                GiveReason giveReason = new GiveReason();
                giveReason.setSale_detail_id(cursor.getInt(cursor.getColumnIndexOrThrow("sale_detail_id")));
                giveReason.setGive_reason(cursor.getString(cursor.getColumnIndexOrThrow("give_reason")));
                giveReason.setOperator(cursor.getString(cursor.getColumnIndexOrThrow("operator")));
                list.add(giveReason);
            }
            cursor.close();
        }
        closeclose();
        return list;
    }
    /*
    Rows whose sale detail belongs to a sale paid strictly between start_time and end_time, as in
    SalesTableDB.selectAllDataOrderByTime.
     */
    public Object selectSomeData(long start_time,long end_time) {
        open();
        // Millisecond timestamps are formatted in the device's default time zone as yyyy-MM-dd
        // HH:mm:ss, a form SQLite's datetime() parses, and are then compared with pay_at as
        // stored.
        SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String beginTimeS = myFmt.format(start_time);
        String endTimeS = myFmt.format(end_time);
        // Both bounds are strict, so a sale paid exactly at the formatted start or end second is
        // left out; the format drops milliseconds, so a start of 10:00:00.900 compares as
        // 10:00:00.
        Cursor cursor = mDb.rawQuery("select * from give_reason where sale_detail_id in (select d.id from pos_sale_detail d, pos_sale s where d.sale_id = s.sale_code AND datetime(?) < datetime(s.pay_at) AND datetime(?) > datetime(s.pay_at))",new String[]{beginTimeS,endTimeS});
        List<GiveReason> list = new ArrayList<>();
        if(cursor!=null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                GiveReason giveReason = new GiveReason();
                giveReason.setSale_detail_id(cursor.getInt(cursor.getColumnIndexOrThrow("sale_detail_id")));
                giveReason.setGive_reason(cursor.getString(cursor.getColumnIndexOrThrow("give_reason")));
                giveReason.setOperator(cursor.getString(cursor.getColumnIndexOrThrow("operator")));
                list.add(giveReason);
            }
            cursor.close();
        }
        closeclose();
        return list;
    }
    @Override
    public boolean updateAData(Object codes) {
        return false;
    }

    @Override
    public boolean deleteAData(Object code) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
