/*
 * Records member top-ups. insertAData copies a MemRecharge's member id, amounts received and
 * given, starting balance, bonus points, time and type into a new mem_recharge row. It returns
 * SQLiteDatabase.insert's row id, or -1 on failure.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;

import com.obberia.ftrendpos.Entity.MemRecharge;

public class MemberRechargeDB extends BaseDB implements BaseDB.BaseDBInterface {
    public MemberRechargeDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        MemRecharge memRecharge = (MemRecharge) object;        //强转
        ContentValues contentValues = new ContentValues();
        //初始化ContentValues对象
        contentValues.put("mem_id", memRecharge.getMem_id());
        contentValues.put("amount_received", memRecharge.getAmount_received());
        contentValues.put("amount_give", memRecharge.getAmount_give());
        contentValues.put("initial_balance", memRecharge.getInitial_balance());
        contentValues.put("points_bonus", memRecharge.getPoints_bonus());
        contentValues.put("recharge_time", memRecharge.getRecharge_time());
        contentValues.put("recharge_type", memRecharge.getRecharge_type());

        // The database is opened only around the single insert and is closed before the result is
        // returned.
        open();
        long result = mDb.insert("mem_recharge", null, contentValues);
        closeclose();
        return result;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    @Override
    public boolean checkCode(String str) {
        return false;
    }
}
