/*
 * Stores menu headers in the menu table. insertAData writes one DishMenu row with its own id, and
 * deleteAData wipes the whole table and its sequence counter.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;

import com.obberia.ftrendpos.Entity.DishMenu;

public class MenuDB extends BaseDB implements BaseDB.BaseDBInterface {
    public MenuDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        // The argument must be a DishMenu; any other type throws ClassCastException before open()
        // runs.
        DishMenu dMenu = (DishMenu) object;
        ContentValues contentValues = new ContentValues();
        //初始化ContentValues对象
        contentValues.put("id", dMenu.getId());
        contentValues.put("menuCode", dMenu.getMenuCode());
        contentValues.put("menuName", dMenu.getMenuName());
        contentValues.put("menuType", dMenu.getMenuType());
        contentValues.put("memo", dMenu.getMemo());
        contentValues.put("isActive", dMenu.getIsActive());
        contentValues.put("status", dMenu.getStatus());

        open();
        long result = mDb.insert("menu", null, contentValues);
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
        // Ignores its argument and removes every menu row, then sets the sqlite_sequence counter
        // for menu to 0 so the next AUTOINCREMENT id starts at 1. It returns true only if both
        // statements run without throwing, and closeclose() runs either way.
        boolean re = false;
        try {
            open();
            mDb.execSQL("delete from menu");
            mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='menu'");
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
