/*
 * Keeps named time ranges in the time_bucket table, each with start text, end text and an
 * is_delete flag. Only two operations do work: insertAData adds a row, and selectAllData lists the
 * rows whose is_delete is 0 as TimeBucket entities. The other interface methods return null or
 * false without touching the database.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.TimeBucket;

import java.util.ArrayList;
import java.util.List;

public class TimeBucketDB extends BaseDB implements BaseDB.BaseDBInterface {
    public TimeBucketDB(Context context) {
        super(context);
    }

    /**
     * All four values come from the entity, is_delete included, so selectAllData only lists the
     * new bucket when that field is 0. The values are built before open(), so the database is
     * opened only for the insert itself.
     */
    @Override
    public long insertAData(Object obj) {
        TimeBucket timeBucket = (TimeBucket) obj;

        ContentValues contentValues = new ContentValues();
        contentValues.put("time_bucket_name", timeBucket.getTime_bucket_name());
        contentValues.put("time_bucket_start", timeBucket.getTime_bucket_start());
        contentValues.put("time_bucket_end", timeBucket.getTime_bucket_end());
        contentValues.put("is_delete", timeBucket.getIs_delete());

        open();
        long l = mDb.insert("time_bucket", null, contentValues);
        closeclose();
        return l;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    /**
     * Returns a List<TimeBucket> typed as Object, so callers must cast it. An empty table gives an
     * empty list, not null.
     */
    @Override
    public Object selectAllData() {
        String sql = "select * from time_bucket where is_delete = 0";
        open();
        // An empty argument array is passed because the SQL has no placeholders.
        Cursor cursor = mDb.rawQuery(sql, new String[]{});
        List<TimeBucket> l = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TimeBucket tb = new TimeBucket();
                tb.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                tb.setIs_delete(cursor.getInt(cursor.getColumnIndexOrThrow("is_delete")));
                tb.setTime_bucket_name(cursor.getString(cursor.getColumnIndexOrThrow("time_bucket_name")));
                tb.setTime_bucket_start(cursor.getString(cursor.getColumnIndexOrThrow("time_bucket_start")));
                tb.setTime_bucket_end(cursor.getString(cursor.getColumnIndexOrThrow("time_bucket_end")));
                l.add(tb);
                cursor.moveToNext();
            }
        }
        closeclose();
        Log.i("time_bucket", l.toString());
        return l;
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
