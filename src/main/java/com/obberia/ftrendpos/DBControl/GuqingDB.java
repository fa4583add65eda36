/*
 * Stores per-goods amount rows in the guqing table and looks them up by goods_id. Rows are flagged
 * with is_deleted = 1 rather than removed. New rows always start with is_deleted = 0, and reads
 * and amount updates touch only rows whose is_deleted is 0. updateADataEnable flags every row for
 * a goods id.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.Guqing;

/**
 * 沽清数据库操作类
 */
public class GuqingDB extends BaseDB implements BaseDB.BaseDBInterface {

    public GuqingDB(Context context){
        super(context);
    }


    @Override
    public long insertAData(Object obj) {
        // num stays 0 when the cast or the insert throws, and closeclose() below runs in either
        // case.
        long num = 0;
        try{
            open();
            Guqing guqing = (Guqing) obj;
            ContentValues cdata = new ContentValues();

            cdata.put("goods_id",guqing.getGood_id());
            cdata.put("amount",guqing.getAmount());
            // New rows always start active, whatever flag the entity holds.
            cdata.put("is_deleted",0);
            num = mDb.insert("guqing",null,cdata);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.i("guqing","num"+ num);
        closeclose();
        return num;
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    /**
     * Returns the active row for the goods id as a Guqing, or the last one read if several match,
     * or null when none does. The result is typed Object, so callers must cast it.
     */
    public Object selectADataWithGood_id(String goodsId) {
        open();
        Cursor cur=null;

        Guqing guqing = null;
        cur= mDb.rawQuery("select * from guqing where goods_id = ? AND is_deleted = 0",new String[]{goodsId});
        if(cur!=null)
        {
            for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
            {
                guqing = new Guqing();
                guqing.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                guqing.setGood_id(cur.getInt(cur.getColumnIndexOrThrow("goods_id")));
                guqing.setAmount(cur.getFloat(cur.getColumnIndexOrThrow("amount")));
                guqing.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
            }

            cur.close();
        }
        closeclose();

        return guqing;
    }


    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object o) {
        return false;
    }

    public Boolean updateADataAmount(String goodsId,float amount){
        Boolean flag = true;
        try {
            open();
            // Every active row for the goods id gets the same amount, bound in its string form.
            // The flag stays true even when no row matched.
            mDb.execSQL("update guqing SET amount = ? where goods_id = ? AND is_deleted = 0",new String[]{amount+"",goodsId});
            closeclose();
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    public Boolean updateADataEnable(String goodsId) {
        Boolean flag = true;
        try {
            open();
            // Flags every row for the goods id, including ones already flagged, because the
            // statement has no is_deleted condition.
            mDb.execSQL("update guqing SET is_deleted = 1 where goods_id = ?",new String[]{goodsId});
            Log.i("qk2","qk2");
            closeclose();
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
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
