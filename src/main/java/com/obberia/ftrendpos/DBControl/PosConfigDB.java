/*
 * Stores per-package configuration rows in pos_config and reads them back as PosConfig objects,
 * keyed either by the table's id or by package_name. Inserts always set ls_dirty to 1, and none of
 * the update methods here change it. The updates either rewrite a row by id, rewrite it by
 * package_name, or change only config and the last-update fields. selectUploadData returns rows
 * whose last_update_at is at or after a given timestamp, and updateIsOpenTableData writes one
 * value into the row named is_openTable. Each method that touches mDb calls open() first and
 * closeclose() before returning.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PosConfig;

import java.util.ArrayList;
import java.util.List;

public class PosConfigDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PosConfigDB(Context context) {
        super(context);
    }

    /**
     * 添加一笔pos_config的资料到SQLite里面
     */
    @Override
    public long insertAData(Object object) {
        // There is no try block, so an exception from the cast or the insert reaches the caller.
        open();
        PosConfig posConfig=(PosConfig)object;
        ContentValues args = new ContentValues();
        // For example, a PosConfig with id 5 is stored with id 5, while one with id 0 leaves the
        // id column out of the insert.
        if (posConfig.getId() != 0) {//app 自己新增的配置没有 id, 由表自增赋值; 0 只能存一条
            args.put("id",posConfig.getId());
        }
        args.put("package_name",posConfig.getPackName());
        args.put("version",posConfig.getVersion());
        args.put("config",posConfig.getConfig());
        // Every inserted row gets ls_dirty 1, whatever value the object holds.
        args.put("ls_dirty",1);
        args.put("create_by",posConfig.getCreate_by());
        args.put("create_at",posConfig.getCreate_at());
        args.put("last_update_by",posConfig.getLast_update_by());
        args.put("last_update_at",posConfig.getLast_update_at());
        // num is the new row id, or -1 when SQLiteDatabase.insert reports an error.
        long num=mDb.insert("pos_config", null, args);
        closeclose();
        Log.i("posconfig_insert", "num =" + num);
        return num;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    //--------------------------------
    // 通过包名查询信息
    //------------------------------------------
    public PosConfig selectAllData(String package_de) {
        // A fresh PosConfig is returned even when no row matches, so callers get default field
        // values rather than null for an unknown package.
        PosConfig posConfig=new PosConfig();
        open();
        Cursor cur=null;
        cur=mDb.rawQuery(
                "select * from pos_config where package_name=?", new String[]{package_de});
        if (cur!=null){
            // Each matching row overwrites the same object, so if two rows share a package_name
            // the last one the cursor returns wins; id is never set here.
            for(cur.moveToFirst();!cur.isAfterLast();cur.moveToNext()){
                posConfig.setPackName(cur.getString(cur.getColumnIndexOrThrow("package_name")));
                posConfig.setVersion(cur.getString(cur.getColumnIndexOrThrow("version")));
                posConfig.setConfig(cur.getString(cur.getColumnIndexOrThrow("config")));
                posConfig.setLs_dirty(cur.getInt(cur.getColumnIndexOrThrow("ls_dirty")));
                posConfig.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                posConfig.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                posConfig.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                posConfig.setLast_update_at(cur.getLong(cur.getColumnIndexOrThrow("last_update_at")));
            }
            cur.close();
        }
        closeclose();
        return posConfig;

    }

    public boolean updatePosConfigData(String package_name, String config, String last_update_by,
                                       long last_update_at) {
        PosConfig posConfig=new PosConfig();
        open();
        boolean rtn = false;
        try {
            // last_update_at is bound as its decimal string, for example 1500 becomes "1500";
            // version, create_by and create_at keep their stored values.
            mDb.execSQL("update pos_config set config=?, last_update_by=?, last_update_at=? where " +
                   "package_name=?",new String[]{config,last_update_by,String.valueOf(last_update_at),package_name});
            // rtn is true whenever execSQL does not throw, including when no row has this
            // package_name.
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    //----------------------------------------------
    // 查询pos_config表的所有资料相关方法
    //-----------------------------------------------
    @Override
    public List<PosConfig> selectAllData() {
        // 1.实例化容器
        List<PosConfig> posConfigList = new ArrayList<PosConfig>();
        open();
        try {
            // The cursor is created inside the try, so a failed column lookup is caught and the
            // rows mapped so far are still returned.
            Cursor cur = mDb.rawQuery(
                    "select * from pos_config ", new String[] {
                    });
            if (cur != null) {
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    PosConfig posConfig = new PosConfig();
                    // id is read as text and parsed, so a null id throws inside the try.
                    posConfig.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    posConfig.setPackName(cur.getString(cur.getColumnIndexOrThrow("package_name")));
                    posConfig.setVersion(cur.getString(cur.getColumnIndexOrThrow("version")));
                    posConfig.setConfig(cur.getString(cur.getColumnIndexOrThrow("config")));
                    posConfig.setLs_dirty(cur.getInt(cur.getColumnIndexOrThrow("ls_dirty")));
                    posConfig.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    posConfig.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    posConfig.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    posConfig.setLast_update_at(cur.getLong(cur.getColumnIndexOrThrow("last_update_at")));
                    posConfigList.add( posConfig);
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block logs the whole list before closing, whether or not the loop
            // completed.
            Log.i("PosConfigDB","--->"+posConfigList.toString());
            closeclose();
        }
        return posConfigList;
    }

    // 2= 更新pos_config表的所有资料,通过包名，进行更新
    public boolean updateADataP(PosConfig posConfig) {
        open();
        boolean rtn = false;
        PosConfig fab = posConfig;
        // Seven values for the seven ? placeholders, with the package name last for the WHERE
        // clause; ls_dirty and package_name itself are not changed.
        Object[] fcArr = {

                fab.getVersion(),
                fab.getConfig(),
                fab.getCreate_by(),
                fab.getCreate_at(),
                fab.getLast_update_by(),
                fab.getLast_update_at(),
                fab.getPackName()
        };
        try {
            mDb.execSQL(
                    "update pos_config set  version=?,  config=?, create_by=?, create_at=?, last_update_by=?, last_update_at=? where package_name=?",
                    fcArr);

            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("PackageGoodsDB", "----> updateData=" + rtn);
        return rtn;
    }

    // 3=更新pos_config表的所有资料,通过Id，进行更新
    @Override
    public boolean updateAData(Object object) {
        open();
        boolean rtn = false;
        PosConfig fab = (PosConfig) object;
        // Eight values ending with id; because package_name is in the SET list, this update can
        // move a row to a different package name.
        Object[] fcArr = {
                fab.getPackName(),
                fab.getVersion(),
                fab.getConfig(),
                fab.getCreate_by(),
                fab.getCreate_at(),
                fab.getLast_update_by(),
                fab.getLast_update_at(),
                fab.getId()
        };
        try {
            mDb.execSQL(
                    "update pos_config set package_name=?,  version=?,  config=?, create_by=?, create_at=?, last_update_by=?, last_update_at=? where id =?",
                    fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("PackageGoodsDB", "----> updateData=" + rtn);
        return rtn;
    }

    /**
     * Runs the same statement and parameter order as updateADataP but takes an Object and casts
     * it, so a non-PosConfig argument throws ClassCastException before the try.
     */
    public boolean updateBillCode(Object object){
        open();
        boolean rtn=false;
        PosConfig fab=(PosConfig) object;
        Object[] fcArr={
                fab.getVersion(),
                fab.getConfig(),
                fab.getCreate_by(),
                fab.getCreate_at(),
                fab.getLast_update_by(),
                fab.getLast_update_at(),
                fab.getPackName()
        };
        try {
            mDb.execSQL("update pos_config set  version=?,  config=?, create_by=?, create_at=?, last_update_by=?, last_update_at=? where package_name =?",fcArr);
            rtn=true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeclose();
        }
        Log.i("PosConfigDB","----> updateData="+rtn);
        return rtn;
    }
    @Override
    public boolean deleteAData(Object object) {

        // Always returns false; so does checkCode.
        return false;
    }

    @Override
    public boolean checkCode(String s) {
        return false;
    }

    // 一些查询相关的通用方法

    // 根据时间戳，可以查询pos_config表的更新资料
    public List<PosConfig> selectUploadData(long local_timestmp) {
        // The comparison is inclusive: with local_timestmp 1000, rows at 1000 and 1500 are
        // returned and a row at 999 is not.
        open();
        Cursor cursor = mDb.rawQuery(
                "select * from pos_config where last_update_at >=?", new String[] {String
                        .valueOf(local_timestmp)});
        List<PosConfig> l = new ArrayList<PosConfig>();
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                PosConfig posConfig = new PosConfig();
                // Unlike selectAllData, id is read with getInt instead of being parsed from text.
                posConfig.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                posConfig.setPackName(cursor.getString(cursor
                        .getColumnIndexOrThrow("package_name")));
                posConfig.setVersion(cursor.getString(cursor
                        .getColumnIndexOrThrow("version")));
                posConfig.setConfig(cursor.getString(cursor.getColumnIndexOrThrow("config")));
                posConfig.setLs_dirty(cursor.getInt(cursor.getColumnIndexOrThrow("ls_dirty")));
                posConfig.setCreate_by(cursor.getString(cursor
                        .getColumnIndexOrThrow("create_by")));
                posConfig.setCreate_at(cursor.getString(cursor
                        .getColumnIndexOrThrow("create_at")));
                posConfig.setLast_update_by(cursor.getString(cursor
                        .getColumnIndexOrThrow("last_update_by")));
                posConfig.setLast_update_at(cursor.getLong(cursor
                        .getColumnIndexOrThrow("last_update_at")));
                l.add(posConfig);
            }
            cursor.close();
        }
        closeclose();

        Log.i("PosConfig表Upload", l.size() + "ddddd");
        return l;
    }
    // 更新is_openTable的配置值
    public boolean updateIsOpenTableData( int index) {
        open();
        boolean rtn=false;
        try {
            // index is stored as text in the config of the row whose package_name is is_openTable,
            // for example 1 becomes "1"; if that row does not exist nothing changes and the method
            // still returns true.
            mDb.execSQL("update pos_config set config=? where package_name= ?",new String[]{String.valueOf(index),"is_openTable"});
            rtn=true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            closeclose();
        }
        return rtn;
    }


}
