/*
 * Reads and writes the local serial-number record in local_billcode through LocalBillCode, which
 * carries local_code and last_update_time. The update has no WHERE clause and rewrites every row.
 * The read keeps the values of the last row it visits. Both methods therefore treat the table as
 * holding one record.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.LocalBillCode;

/**
 * 本地流水号数据库操作类
 */
public class LocalBillcodeDB extends BaseDB implements BaseDB.BaseDBInterface{
    public LocalBillcodeDB(Context context) {
        super(context);
    }


    @Override
    public long insertAData(Object obj) {
        return 0;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    /**
     * 查询本地流水号及最后更新时间
     * @return 本地流水号对象
     */
    public Object selectAData() {
        // Never returns null: with an empty table, the LocalBillCode comes back with whatever
        // defaults its constructor leaves.
        open();
        Cursor cur=null;

        cur= mDb.rawQuery("select * from local_billcode",new String[]{});

        LocalBillCode localBillCode = new LocalBillCode();

        if(cur!=null)
        {
            for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
            {
                localBillCode.setBillCode(cur.getInt(cur.getColumnIndexOrThrow("local_code")));
                localBillCode.setLastUpdateTime(cur.getString(cur.getColumnIndexOrThrow("last_update_time")));

            }
            cur.close();
        }
        closeclose();
        return localBillCode;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    /**
     * 更新本地流水号及最后更新时间
     * @param obj 本地流水号对象
     * @return 是否更新成功
     */
    @Override
    public boolean updateAData(Object obj) {
        open();
        boolean rtn = false;

        LocalBillCode localBillCode = (LocalBillCode) obj;
        // The order matches the placeholders: the bill code binds to local_code and the time binds
        // to last_update_time.
        Object[] fcArr = new Object[]{
                localBillCode.getBillCode(),
                localBillCode.getLastUpdateTime()
        };
        try
        {
            mDb.execSQL("update local_billcode set local_code=?,  last_update_time=?",fcArr);
            rtn =  true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        } finally {
            // closeclose() runs whether or not execSQL throws; on failure rtn stays false.
            closeclose();
        }

        Log.i("local_billcode", "----> updateData="+rtn);

        return rtn;
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    @Override
    public boolean checkCode(String obj) {
        return false;
    }
}
