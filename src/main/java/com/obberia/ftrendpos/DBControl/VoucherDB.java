/*
 * Stores and reads vouchers in the voucher table, each with a name, a face value, start and end
 * datetime strings, audit fields and an is_deleted flag. Reads skip rows whose is_deleted is not
 * 0, so setting that flag hides a voucher from both selectAllData and selectVoucherById without
 * removing the row. Each method opens the inherited mDb before its query and calls closeclose()
 * when done. Update, delete, checkCode and the Object-argument lookup are stubs that return false
 * or null.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.Voucher;

import java.util.ArrayList;
import java.util.List;

public class VoucherDB extends BaseDB implements BaseDB.BaseDBInterface {
    public VoucherDB(Context ctx) {
        super(ctx);
    }

    /**
     * Writes every field except id, so the id is not supplied here. insert returns the row id, or
     * -1 on failure. An exception thrown before the insert, such as one from a non-Voucher
     * argument, leaves the result at 0.
     */
    @Override
    public long insertAData(Object data) {
        long num = 0L;
        try {
            open();
            Voucher voucher = (Voucher) data;
            ContentValues args = new ContentValues();
            args.put("voucher_name", voucher.getVoucher_name());
            args.put("face_value", voucher.getFace_value());
            args.put("create_by", voucher.getCreate_by());
            args.put("create_at", voucher.getCreate_at());
            args.put("last_update_by", voucher.getLast_update_by());
            args.put("last_update_at", voucher.getLast_update_at());
            args.put("start_datetime", voucher.getStart_datetime());
            args.put("end_datetime", voucher.getEnd_datetime());
            args.put("is_deleted", voucher.getIs_deleted());
            num = mDb.insert("voucher", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("voucher", "num" + num);
        closeclose();
        return num;
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    /**
     * Returns a List<Voucher> of the rows with is_deleted = 0, declared as Object, so callers must
     * cast. The list is empty, not null, when no row qualifies. Every Voucher field, is_deleted
     * included, is filled from its column.
     */
    @Override
    public Object selectAllData() {
        open();
        // Rows whose is_deleted is 1 or any other non-zero value are left out.
        Cursor cursor = mDb.rawQuery("select * from voucher where is_deleted = 0", new String[]{});
        List<Voucher> l = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                float face_value = cursor.getFloat(cursor.getColumnIndexOrThrow("face_value"));
                String voucher_name = cursor.getString(cursor.getColumnIndexOrThrow("voucher_name"));
                String create_by = cursor.getString(cursor.getColumnIndexOrThrow("create_by"));
                String create_at = cursor.getString(cursor.getColumnIndexOrThrow("create_at"));
                String last_update_by = cursor.getString(cursor.getColumnIndexOrThrow("last_update_by"));
                String last_update_at = cursor.getString(cursor.getColumnIndexOrThrow("last_update_at"));
                String start_datetime = cursor.getString(cursor.getColumnIndexOrThrow("start_datetime"));
                String end_datetime = cursor.getString(cursor.getColumnIndexOrThrow("end_datetime"));
                int is_deleted = cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted"));
                Voucher vou = new Voucher();
                vou.setId(id);
                vou.setFace_value(face_value);
                vou.setVoucher_name(voucher_name);
                vou.setCreate_by(create_by);
                vou.setCreate_at(create_at);
                vou.setLast_update_by(last_update_by);
                vou.setLast_update_at(last_update_at);
                vou.setStart_datetime(start_datetime);
                vou.setEnd_datetime(end_datetime);
                vou.setIs_deleted(is_deleted);
                l.add(vou);
                cursor.moveToNext();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        closeclose();
        Log.i("voucher", l.toString());
        return l;
    }

    /**
     * Looks up one voucher by id, bound as a string, among the rows not marked deleted. If the id
     * is unknown or the voucher is deleted, it returns the Voucher created up front with no fields
     * taken from the database, never null. Callers must check its fields to tell a miss from a
     * hit.
     */
    public Voucher selectVoucherById(String id){
        open();
        Cursor cursor = mDb.rawQuery("select * from voucher where id = ? AND is_deleted = 0", new String[]{id});
        Voucher vou = new Voucher();
        if (cursor != null) {
            cursor.moveToFirst();
            // An if rather than a loop, so only the first matching row is mapped.
            if (!cursor.isAfterLast()) {
                int id1 = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                float face_value = cursor.getFloat(cursor.getColumnIndexOrThrow("face_value"));
                String voucher_name = cursor.getString(cursor.getColumnIndexOrThrow("voucher_name"));
                String create_by = cursor.getString(cursor.getColumnIndexOrThrow("create_by"));
                String create_at = cursor.getString(cursor.getColumnIndexOrThrow("create_at"));
                String last_update_by = cursor.getString(cursor.getColumnIndexOrThrow("last_update_by"));
                String last_update_at = cursor.getString(cursor.getColumnIndexOrThrow("last_update_at"));
                String start_datetime = cursor.getString(cursor.getColumnIndexOrThrow("start_datetime"));
                String end_datetime = cursor.getString(cursor.getColumnIndexOrThrow("end_datetime"));
                int is_deleted = cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted"));

                vou.setId(id1);
                vou.setFace_value(face_value);
                vou.setVoucher_name(voucher_name);
                vou.setCreate_by(create_by);
                vou.setCreate_at(create_at);
                vou.setLast_update_by(last_update_by);
                vou.setLast_update_at(last_update_at);
                vou.setStart_datetime(start_datetime);
                vou.setEnd_datetime(end_datetime);
                vou.setIs_deleted(is_deleted);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        closeclose();
        Log.i("voucher", vou.toString());
        return vou;
    }

    /**
     * Update and delete are stubs that return false without touching the voucher table, so this
     * class cannot change a voucher or set its is_deleted flag.
     */
    @Override
    public boolean updateAData(Object data) {
        return false;
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
