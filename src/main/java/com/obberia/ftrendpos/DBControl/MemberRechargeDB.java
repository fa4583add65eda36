package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;

import com.obberia.ftrendpos.Entity.MemRecharge;

/**
 * Writes recharge records to mem_recharge. Only inserting is done here.
 */
public class MemberRechargeDB extends BaseDB implements BaseDB.BaseDBInterface {
    public MemberRechargeDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        // No id is put, so the table assigns it. The result is the new row id, or -1 when the
        // insert fails.
        MemRecharge membership = (MemRecharge) object;        //强转
        ContentValues contentValues = new ContentValues();
        //初始化ContentValues对象
        contentValues.put("mem_id", membership.getMem_id());
        contentValues.put("amount_received", membership.getAmount_received());
        contentValues.put("amount_give", membership.getAmount_give());
        contentValues.put("initial_balance", membership.getInitial_balance());
        contentValues.put("points_bonus", membership.getPoints_bonus());
        contentValues.put("recharge_time", membership.getRecharge_time());
        contentValues.put("recharge_type", membership.getRecharge_type());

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
