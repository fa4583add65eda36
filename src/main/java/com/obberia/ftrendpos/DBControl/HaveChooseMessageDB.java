/*
 * Saves a HaveChooseCashingMessage as one row of have_choose_message, copying its bill code, its
 * price fields and its is_pay and is_put flags. The other interface methods return a fixed null or
 * false.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;

import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;

/**
 * 已选商品数据库操作类
 */
public class HaveChooseMessageDB extends BaseDB implements BaseDB.BaseDBInterface {

    public HaveChooseMessageDB(Context context){
        super(context);
    }


    @Override
    public long insertAData(Object obj) {
        // The cast is outside the try, so a wrong type throws ClassCastException to the caller.
        HaveChooseCashingMessage hcsm = (HaveChooseCashingMessage) obj;
        // Stays 0 if anything in the try throws before the insert returns.
        long num = 0;
        try{
            open();
            ContentValues cdata = new ContentValues();
            // The row id is read from the public field lastFourBillCode, not from a getter, so
            // whatever that field holds becomes the row id.
            cdata.put("id",hcsm.lastFourBillCode);
            cdata.put("bill_code",hcsm.getBillCode());
            cdata.put("change_price",hcsm.getChangePrice());
            cdata.put("total_price",hcsm.getTotalPrice());
            cdata.put("discount_price",hcsm.getDiscountPrice());
            cdata.put("free_price",hcsm.getFreePrice());
            cdata.put("main_discount",hcsm.getMainDiscount());
            cdata.put("real_price",hcsm.getRealPrice());
            cdata.put("is_pay",hcsm.getIs_pay());
            cdata.put("is_put",hcsm.getIs_put());
            num = mDb.insert("have_choose_message",null,cdata);

            if (num == 0){
                dbEndTransaction();
                closeclose();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object o) {
        return false;
    }

    @Override
    public boolean deleteAData(Object o) {
        return false;
    }

    @Override
    public boolean checkCode(String s) {
        return false;
    }



}
