/*
 * Stores print-layout settings in the chuda_print table using BaseDB's open/mDb/closeclose
 * pattern, where each write opens the database, runs one statement and closes it again.
 * insertAData adds a row, selectAllData folds the table into a single ChudaPrint, and updateChuda
 * rewrites the row with id 0, so reads and updates treat the table as holding one settings row.
 * The other interface methods are stubs that return null or false.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.ChudaPrint;

public class ChudaPrintDB extends BaseDB  implements BaseDB.BaseDBInterface {
    public ChudaPrintDB(Context context){
        super(context);
    }

    @Override
    public long insertAData(Object object) {//chuda_print
        open();
        long num = 0;
        ChudaPrint chudaPrint = (ChudaPrint) object;
        ContentValues initValues = new ContentValues();
        initValues.put("goods_name",chudaPrint.getGoodsName());
        initValues.put("goods_remark",chudaPrint.getGoodsRemark());
        initValues.put("goods_num",chudaPrint.getGoodsNumber());
        initValues.put("goods_height",chudaPrint.getGoodsHeight());
        initValues.put("one_good",chudaPrint.getOneGood());

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; that value is
        // logged and handed back unchanged.
        num = mDb.insert("chuda_print", null, initValues);
        closeclose();
        Log.i("chuda_print","num ="+num);
        return num;
    }

    @Override
    public Object selectAData(Object code) {
        return null;
    }

    @Override
    public Object selectAllData() {
        Cursor cursor = mDb.rawQuery("select * from chuda_print",new String[]{});
        // One ChudaPrint is reused for every row, so with several rows the result carries the last
        // row's values, and an empty table gives back the freshly constructed object rather than
        // null.
        ChudaPrint chudaPrint = new ChudaPrint();
        if(cursor!=null){

            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
                chudaPrint.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                // Every column, goods_name and goods_remark included, is read with getInt,
                // matching the int setters on ChudaPrint.
                chudaPrint.setGoodsName(cursor.getInt(cursor.getColumnIndexOrThrow("goods_name")));
                chudaPrint.setGoodsRemark(cursor.getInt(cursor.getColumnIndexOrThrow("goods_remark")));
                chudaPrint.setGoodsNumber(cursor.getInt(cursor.getColumnIndexOrThrow("goods_num")));
                chudaPrint.setGoodsHeight(cursor.getInt(cursor.getColumnIndexOrThrow("goods_height")));
                chudaPrint.setOneGood(cursor.getInt(cursor.getColumnIndexOrThrow("one_good")));

            }
            cursor.close();
        }
        closeclose();
        return chudaPrint;
    }

    @Override
    public boolean updateAData(Object codes) {
        return false;
    }
    // Always reports success; the id argument is not used, the single row with id 0 is updated.
    public boolean updateChuda(int goods_name,int goods_remark,int goods_num,int goods_height,int id,int one_good){
        open();
        try{

            // The values are bound as strings in placeholder order, so goods_name fills the first
            // placeholder and one_good the fifth, whatever order the method parameters come in; an
            // exception is only printed and logged before the finally block closes the database.
            mDb.execSQL("update chuda_print set goods_name=?, goods_remark=?, goods_num=?, goods_height=?, one_good=?  where id=0",
                    new String[]{String.valueOf(goods_name),String.valueOf(goods_remark),String.valueOf(goods_num),String.valueOf(goods_height),String.valueOf(one_good)});
        }catch(Exception e){
        e.printStackTrace();
            Log.i("chudaprint","为空");
    }finally{
        closeclose();
        }
        return true;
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
