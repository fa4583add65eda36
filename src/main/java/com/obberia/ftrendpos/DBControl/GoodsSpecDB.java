/*
 * Reads and writes the goods_spec table, mapping its id, goods_spec_type, goods_spec_description
 * and order_key columns to GoodsSpec objects. Methods use the mDb inherited from BaseDB, usually
 * opening it with open() and releasing it with closeclose(). The id lookup and selectAllData each
 * return a single GoodsSpec. selectAll instead builds a list with one object per row.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.GoodsSpec;

import java.util.ArrayList;
import java.util.List;

public class GoodsSpecDB extends BaseDB implements BaseDB.BaseDBInterface
{
    public GoodsSpecDB(Context context)
    {
        super(context);
    }

    @Override
    public long insertAData(Object o) {
        // Inserts all four fields, including the caller's id. Returns the SQLite row id, or -1 if
        // SQLite rejects the row. Returns 0 if an exception is thrown, for example when o is not a
        // GoodsSpec.
        long lRlt;
        try
        {
            open();

            GoodsSpec goodsSpec = (GoodsSpec)o;
            ContentValues cv= new ContentValues();
            cv.put("id", goodsSpec.getId());
            cv.put("goods_spec_type", goodsSpec.getGoods_spec_type());
            cv.put("goods_spec_description", goodsSpec.getGoods_spec_description());
            cv.put("order_key", goodsSpec.getOrderKey());

            lRlt = mDb.insert("goods_spec", null, cv);
            closeclose();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            lRlt = 0;
        }
        finally
        {
            closeclose();
        }

        return lRlt;
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    //根据id查询一条商品规格
    public Object selectADataById(int id)
    {
        open();
        Log.i("goods_spec_id", id+"");
        // id is an int, so concatenating it yields a plain numeric literal in the SQL. With no
        // matching row the if is skipped, and a GoodsSpec with no setters applied is returned.
        Cursor cursor = mDb.rawQuery("select * from goods_spec where id = "+ id  , new String[] {});
        GoodsSpec goodsSpec = new GoodsSpec();
        if (cursor != null)
        {
            cursor.moveToFirst();

            if (!cursor.isAfterLast())
            {
                goodsSpec.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                goodsSpec.setGoods_spec_type(cursor.getInt(cursor.getColumnIndexOrThrow("goods_spec_type")));
                goodsSpec.setGoods_spec_description(cursor.getString(cursor.getColumnIndexOrThrow("goods_spec_description")));
                goodsSpec.setOrderKey(cursor.getInt(cursor.getColumnIndexOrThrow("order_key")));
                Log.i("GoodsSpecDB", "GoodsSpec = "+goodsSpec);

                closeclose();
                cursor.close();
            }
        }
        return goodsSpec;
    }

    @Override
    public Object selectAllData()
    {
        open();
        Cursor cursor = mDb.rawQuery("select * from goods_spec ", new String[] {});
        // One GoodsSpec is reused for every row, so the returned object holds the last row's
        // values, or nothing if the table is empty. selectAll is the method that returns one
        // object per row.
        GoodsSpec goodsSpec = new GoodsSpec();
        if (cursor != null)
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                goodsSpec.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                goodsSpec.setGoods_spec_type(cursor.getInt(cursor.getColumnIndexOrThrow("goods_spec_type")));
                goodsSpec.setGoods_spec_description(cursor.getString(cursor.getColumnIndexOrThrow("goods_spec_description")));
                goodsSpec.setOrderKey(cursor.getInt(cursor.getColumnIndexOrThrow("order_key")));
                Log.i("GoodsSpecDB", "GoodsSpec = "+goodsSpec);

                cursor.moveToNext();
            }
            // 关闭游标
            cursor.close();
        }
        closeclose();
        return goodsSpec;
    }


    //查询所有的商品规格
    public List<GoodsSpec> selectAll()
    {
        open();
        List<GoodsSpec> goodsSpecList = new ArrayList<>();

        try
        {
            Cursor cursor = mDb.rawQuery("select * from goods_spec ", new String[] {});
            if (cursor != null)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    // A fresh object per row keeps the list elements distinct.
                    GoodsSpec goodsSpec = new GoodsSpec();
                    goodsSpec.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    goodsSpec.setGoods_spec_type(cursor.getInt(cursor.getColumnIndexOrThrow("goods_spec_type")));
                    goodsSpec.setGoods_spec_description(cursor.getString(cursor.getColumnIndexOrThrow("goods_spec_description")));
                    goodsSpec.setOrderKey(cursor.getInt(cursor.getColumnIndexOrThrow("order_key")));

                    goodsSpecList.add(goodsSpec);

                    cursor.moveToNext();
                }
                // 关闭游标
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Logging runs in finally, so a partly built list is logged when a column lookup
            // throws.
            Log.i("GoodsSpecDB", "--->"+goodsSpecList.toString());
            closeclose();
        }
        return goodsSpecList;
    }


    @Override
    public boolean updateAData(Object o)
    {
        return false;
    }
    public boolean updateAData(int goods_spec_type, String goods_spec_description, int order_key, int id)
    {
        // Updates the row with the given id. The two ints and the id are bound as strings. The
        // method does not call open(), so mDb must already be open, and closeclose() runs
        // afterwards. Returns true whenever execSQL does not throw, even if no row has that id.
        GoodsSpec goodsSpec = new GoodsSpec();
        boolean rtn = false;
        try
        {
            mDb.execSQL("update goods_spec" +
                    " set goods_spec_type=?, goods_spec_description=?, order_key=? where id=?",
                    new String[]{goods_spec_type+"", goods_spec_description, order_key+"", id+""});
            rtn = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeclose();
        }
        return rtn;
    }

    @Override
    public boolean deleteAData(Object o) {
        return false;
    }

    @Override
    public boolean checkCode(String AutoCode) {
        return false;
    }
}
