/*
 * Keeps the goods listed under each menu in the menu_goods table. insertAData adds one MenuGoods
 * row, selectAData(int) returns all rows for a menuId, and deleteAData clears the table and its
 * AUTOINCREMENT counter. Rows are tied to menus only by the menuId value, and nothing here checks
 * that the menu exists.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.MenuGoods;

import java.util.ArrayList;
import java.util.List;

public class MenuGoodsDB extends BaseDB implements BaseDB.BaseDBInterface {
    public MenuGoodsDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        // Unlike MenuDB, no id is written, so the id read back by selectAData(int) comes from the
        // table.
        MenuGoods dMenu = (MenuGoods) object;
        ContentValues contentValues = new ContentValues();
        //初始化ContentValues对象
        contentValues.put("goodsCode", dMenu.getGoodsCode());
        contentValues.put("goodsId", dMenu.getGoodsId());
        contentValues.put("menuId", dMenu.getMenuId());
        contentValues.put("goodsName", dMenu.getGoodsName());
        contentValues.put("salePrice", dMenu.getSalePrice());
        contentValues.put("vipPrice", dMenu.getVipPrice());
        contentValues.put("vipPrice2", dMenu.getVipPrice2());

        open();
        long result = mDb.insert("menu_goods", null, contentValues);
        closeclose();
        return result;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    /**
     * Runs the query that selectAData(Object) does not. The menu id is bound as text, so 12
     * becomes "12". Every matching row is mapped in cursor order, with prices read as float. No
     * matching rows gives an empty list. The result is typed Object, so callers must cast it to
     * List<MenuGoods>.
     */
    public Object selectAData(int menuID) {
        open();
        List<MenuGoods> menuGoodsList = new ArrayList<>();        //声明结果集
        try {
            Cursor cur = mDb.rawQuery("select * from menu_goods where menuId = ? ", new String[]{""+menuID});
            if (cur!= null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    MenuGoods gu = new MenuGoods();
                    gu.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    gu.setMenuId(cur.getInt(cur.getColumnIndexOrThrow("menuId")));
                    gu.setGoodsCode(cur.getString(cur.getColumnIndexOrThrow("goodsCode")));
                    gu.setGoodsId(cur.getInt(cur.getColumnIndexOrThrow("goodsId")));
                    gu.setGoodsName(cur.getString(cur.getColumnIndexOrThrow("goodsName")));
                    gu.setSalePrice(cur.getFloat(cur.getColumnIndexOrThrow("salePrice")));
                    gu.setVipPrice(cur.getFloat(cur.getColumnIndexOrThrow("vipPrice")));
                    gu.setVipPrice2(cur.getFloat(cur.getColumnIndexOrThrow("vipPrice2")));
                    menuGoodsList.add(gu);
                    // Advancing at the end of the body ends the loop once the cursor passes the
                    // last row.
                    cur.moveToNext();
                }
                cur.close();      //结束查询
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because the logging sits in finally, the list is logged even when mapping fails,
            // showing the rows collected up to that point.
            Log.i("menu_goodsDB","--->"+menuGoodsList.toString());
            closeclose();
        }
        return menuGoodsList;      //返回结果集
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
        // Ignores its argument, deletes every menu_goods row and resets its sqlite_sequence entry
        // to 0 so new ids start again at 1. Unlike MenuDB.deleteAData it does not call open()
        // first, so mDb must already be usable when this runs.
        boolean re = false;
        try {
            mDb.execSQL("delete from menu_goods");
            mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='menu_goods'");
            re = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return re;
    }

    @Override
    public boolean checkCode(String str) {
        return false;
    }
}
