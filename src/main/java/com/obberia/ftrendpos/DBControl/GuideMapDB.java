/*
 * Reads and updates rows of the guide_map table by code; the other interface methods return fixed
 * values.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.Context;
import android.database.Cursor;

import com.obberia.ftrendpos.Entity.GuideMap;

public class GuideMapDB extends BaseDB implements BaseDB.BaseDBInterface {
    public GuideMapDB(Context ctx) {
        super(ctx);
    }

    @Override
    public long insertAData(Object data) {
        return 0;
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    /**
     * Returns null when no row has the code. When several rows have it, each loop pass builds a
     * new GuideMap, so the last row read is the one returned.
     */
    public Object selectADataByCode(String code){
        this.open();
        String sql = "select * from guide_map where code = ?";
        Cursor cursor=mDb.rawQuery(sql,new String[]{code});
        GuideMap guideMap=null;
        if (null!=cursor){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                guideMap=new GuideMap();
                guideMap.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                guideMap.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                guideMap.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                guideMap.setVersion(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        this.closeclose();
        return guideMap;
    }

    /**
     * 释义:将指定code的GuideMap状态值修改为1
     */
    public Boolean updateAGuideMap(String code) {
        Boolean flag;
        try {
            this.open();
            // flag becomes true only after both execSQL and closeclose() return, so a code with no
            // matching row still gives true. Any exception, including one from open(), is printed
            // and turns into false.
            String sql = "update guide_map SET status = 1 where code = ?";
            mDb.execSQL(sql, new String[]{code});
            this.closeclose();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object data) {
        return false;
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
