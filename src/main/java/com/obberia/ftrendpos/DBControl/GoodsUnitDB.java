/*
 * Maps GoodsUnit objects to and from rows of the goods_unit table, pairing each entity field with
 * the column of the same name. Inserts and updates build a ContentValues from the getters, and
 * reads walk a Cursor and fill a new GoodsUnit per row through the setters. The single-row lookups
 * skip rows whose is_deleted is not 0, whereas selectAll returns every row, soft-deleted ones
 * included. Each working operation calls open() before it touches mDb.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.GoodsUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品单位数据库操作类
 */
public class GoodsUnitDB extends BaseDB implements BaseDB.BaseDBInterface {

    public GoodsUnitDB(Context context){
        super(context);
    }

    /**
     * Writes every column of the unit, including its id, so the row's key comes from the entity.
     * Returns the value mDb.insert reports without checking it.
     */
    @Override
    public long insertAData(Object obj) {
        // The cast throws ClassCastException for anything other than a GoodsUnit, and it does so
        // before open() is called.
        GoodsUnit gu = (GoodsUnit)obj;

        ContentValues cdata = new ContentValues();
        cdata.put("id", gu.getId());
        cdata.put("goods_unit_code", gu.getGoods_unit_code());
        cdata.put("goods_unit_name", gu.getGoods_unit_name());
        cdata.put("memo", gu.getMemo());
        cdata.put("create_by", gu.getCreate_by());
        cdata.put("create_at", gu.getCreate_at());
        cdata.put("last_update_by", gu.getLast_update_by());
        cdata.put("last_update_at", gu.getLast_update_at());
        cdata.put("is_deleted", gu.getIs_deleted());

        open();
        long re = mDb.insert("goods_unit", null, cdata);
        closeclose();;
        return re;
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }


    /**
     * Despite the parameter name, the value is matched against the id column, so this gives the
     * same result as getDataById for the same string. Returns null when no row with is_deleted = 0
     * has that id.
     */
    public GoodsUnit getDataByUnit(String gpCode){
        open();
        Cursor cur=null;
        GoodsUnit gu = null;
        // The value is bound through the ? placeholder rather than concatenated into the SQL.
        cur= mDb.rawQuery("select * from goods_unit where is_deleted = 0 and id = ?",new String[]{gpCode});
        if(cur!=null)
        {
            // A new GoodsUnit is made for each row and replaces the previous one, so if several
            // rows match, the last row read is returned.
            for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
            {
                gu = new GoodsUnit();
                gu.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                gu.setGoods_unit_code(cur.getString(cur.getColumnIndexOrThrow("goods_unit_code")));
                gu.setGoods_unit_name(cur.getString(cur.getColumnIndexOrThrow("goods_unit_name")));
                gu.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                gu.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                gu.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                gu.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                gu.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                gu.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
            }

            cur.close();
        }
        cur.close();
        closeclose();
        return gu;
    }



    /**
     * Looks up a unit that is not soft-deleted by its id, passed as a string. Returns null when no
     * row matches, and the last row read if several do.
     */
    public GoodsUnit getDataById(String gpId){
        open();
        Cursor cur=null;
        GoodsUnit gu = null;
        cur= mDb.rawQuery("select * from goods_unit where is_deleted = 0 and id = ?",new String[]{gpId});
        if(cur!=null)
        {
            for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
            {
                gu = new GoodsUnit();
                gu.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                gu.setGoods_unit_code(cur.getString(cur.getColumnIndexOrThrow("goods_unit_code")));
                gu.setGoods_unit_name(cur.getString(cur.getColumnIndexOrThrow("goods_unit_name")));
                gu.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                gu.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                gu.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                gu.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                gu.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                gu.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
            }
            cur.close();
        }
        cur.close();
        closeclose();
        return gu;
    }




    /**
     * 查询所有的商品单位
     */
    public List<GoodsUnit> selectAll() {
        // open() sits outside the try, so a failure to open reaches the caller, while errors in
        // the query or the column mapping are caught below.
        open();
        List<GoodsUnit> guList = new ArrayList<GoodsUnit>();
        try{

            Cursor cur=null;


            // There is no is_deleted filter here, so soft-deleted units are listed alongside
            // active ones.
            cur= mDb.rawQuery("select * from goods_unit",new String[]{});
            if(cur!=null)
            {
                for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
                {
                    GoodsUnit gu = new GoodsUnit();
                    gu.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    gu.setGoods_unit_code(cur.getString(cur.getColumnIndexOrThrow("goods_unit_code")));
                    gu.setGoods_unit_name(cur.getString(cur.getColumnIndexOrThrow("goods_unit_name")));
                    gu.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                    gu.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    gu.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    gu.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    gu.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    gu.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));

                    // If an exception occurs partway through the loop, the rows added so far are
                    // still returned, so the list can be partial. It is empty, never null, when
                    // nothing was read.
                    guList.add(gu);
                }
                cur.close();
            }
        }
        catch(Exception ex)
        {
            /**
             * 出现异常后，打印出异常日志
             */
            ex.printStackTrace();
        }
        finally{
            Log.i("goodsunitDB", "--->"+guList.toString());
            // This is in the finally block, so closeclose() runs on both success and failure.
            closeclose();
        }

        return guList;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    /**
     * Overwrites every column except id on the row whose id equals the entity's id. Returns true
     * once the update call returns without throwing, whether it changed one row or none, and false
     * if anything in the block throws.
     */
    public boolean updateAllData(Object obj) {
        GoodsUnit gd = (GoodsUnit)obj;

        boolean rtn = false;

        try {

            open();
            //更新数据库 put键值对
            ContentValues updateValues = new ContentValues();
            // id is left out of the values so the row's key does not change; it is used only in
            // the WHERE argument.
            updateValues.put("goods_unit_code",gd.getGoods_unit_code());
            updateValues.put("goods_unit_name",gd.getGoods_unit_name());
            updateValues.put("memo",gd.getMemo() );
            updateValues.put("create_by",gd.getCreate_by());
            updateValues.put("create_at",gd.getCreate_at());
            updateValues.put("last_update_by",gd.getLast_update_by() );
            updateValues.put("last_update_at",gd.getLast_update_at());
            updateValues.put("is_deleted",gd.getIs_deleted());

            //检查id能否转换为整数
            try {
                Integer.parseInt(gd.getId() + "");
            }catch (Exception e) {
                e.printStackTrace();
                Log.e("GoodsUpdate", "类型转换异常");
            }
            //执行更新语句
            mDb.update("goods_unit", updateValues, "id = ?", new String[]{gd.getId() + ""});

            rtn =  true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return rtn;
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
    public boolean checkCode(String obj) {
        return false;
    }

}
