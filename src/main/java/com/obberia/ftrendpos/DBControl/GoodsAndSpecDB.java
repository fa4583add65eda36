/*
 * Keeps the links between goods and their specifications in goods_goods_spec_r, one row per
 * goods_id and goods_spec_id pair with a soft-delete flag. insertAData adds one link,
 * selectADataByGoodsId lists a product's live links, and deleteAData empties the whole table. Each
 * call opens and closes the database through BaseDB.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.ftrendpos.Entity.GoodsAndSpec;

import java.util.ArrayList;
import java.util.List;

public class GoodsAndSpecDB extends BaseDB implements BaseDB.BaseDBInterface {
    public GoodsAndSpecDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        long rtn = 0;
        try {
            open();
            GoodsAndSpec gas = (GoodsAndSpec) object;
            ContentValues contentValues = new ContentValues();
            contentValues.put("goods_id", gas.getGoods_id());
            contentValues.put("goods_spec_id", gas.getGoods_spec_id());
            contentValues.put("is_deleted", gas.getIs_deleted());
            // insert returns the new row id or -1; an exception such as a failed cast makes the
            // method return 0.
            rtn = mDb.insert("goods_goods_spec_r", null, contentValues);
            closeclose();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeclose();
        }
        return rtn;
    }

    @Override
    public Object selectAData(Object code) {
        return null;
    }

    public Object selectADataByGoodsId(String goods_id) {
        open();
        List<GoodsAndSpec> gaslist = new ArrayList<>();
        GoodsAndSpec gas = null;
        // Only links with is_deleted = 0 are returned, and a goods_id with no live links gives an
        // empty list rather than null.
        Cursor cursor = mDb.rawQuery("select * from goods_goods_spec_r where is_deleted = 0 and goods_id = ?", new String[]{goods_id});
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                gas = new GoodsAndSpec();
                gas.setGoods_id(cursor.getString(cursor.getColumnIndexOrThrow("goods_id")));
                gas.setGoods_spec_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_spec_id")));
                gas.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                gaslist.add(gas);
            }
            cursor.close();
        }
        closeclose();
        return gaslist;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object codes) {
        return false;
    }


    @Override
    public boolean deleteAData(Object code) {
        boolean rtn = false;
        try {
            open();
            // The code argument is ignored and every row is removed; if the table uses
            // AUTOINCREMENT, resetting its sqlite_sequence entry to 0 makes the next insert get id
            // 1 again.
            mDb.execSQL("delete from goods_goods_spec_r");
            mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='goods_goods_spec_r'");
            rtn = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
