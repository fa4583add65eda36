/*
 * Maps the PosAuthority table to PosAuthority objects behind the BaseDB interface. insertAData
 * adds a row, selectAllData and selectAll read rows back, and updateAData rewrites a row by id.
 * Each method that touches mDb calls open() first and closeclose() before returning. The two
 * select methods have no try block, so a query failure or a missing column propagates to the
 * caller. selectAData, deleteAData and checkCode return null or false without touching the table.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PosAuthority;

import java.util.ArrayList;
import java.util.List;

public class PosAuthDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PosAuthDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        // num becomes 0 if anything in the try throws, including the cast below, so a
        // non-PosAuthority argument returns 0; -1 means SQLiteDatabase.insert reported an error,
        // and any other value is the new row id.
        long num=0;
        try{
            open();
            PosAuthority posAuthority=(PosAuthority) object;
            ContentValues args = new ContentValues();
            // No id is put, so the object's id is not written by this insert.
            args.put("tenantId", posAuthority.getTenantId());
            args.put("branchId", posAuthority.getBranchId());
            args.put("createBy", posAuthority.getCreateBy());
            args.put("createAt", posAuthority.getCreateAt());
            args.put("lastUpdateBy", posAuthority.getLastUpdateBy());
            args.put("lastUpdateAt", posAuthority.getLastUpdateAt());
            args.put("isDeleted", posAuthority.getIsDeleted());
            args.put("code", posAuthority.getCode());
            args.put("parentcode", posAuthority.getParentcode());
            args.put("name", posAuthority.getName());
            args.put("memo", posAuthority.getMemo());
            num= mDb.insert("PosAuthority",null,args);
            // closeclose() is called here and again in the finally block, so it runs twice when
            // the insert succeeds and once when an exception is thrown before this line.
            closeclose();
            Log.i("PosAuthority", "num =" + num);
        }catch (Exception e){
            e.printStackTrace();
            num=0;
        }finally {
            closeclose();
        }
        return num;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public Object selectAllData() {
        open();
        Cursor cur=null;
        // Only rows with isDeleted = 0 are read; selectAll runs the same mapping over every row.
        String sql="select * from PosAuthority where isDeleted = 0";
        // An empty argument array is passed because the statement has no ? placeholders.
        cur=mDb.rawQuery(sql, new String[]{});
        List<PosAuthority> list=new ArrayList<PosAuthority>();
        if (cur != null) {
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                PosAuthority posAuthority=new PosAuthority();
                // Each getColumnIndexOrThrow throws IllegalArgumentException if its column is
                // absent, and with no try here that exception reaches the caller.
                posAuthority.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                posAuthority.setBranchId(cur.getInt(cur.getColumnIndexOrThrow("branchId")));
                posAuthority.setTenantId(cur.getInt(cur.getColumnIndexOrThrow("tenantId")));
                posAuthority.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("createBy")));
                posAuthority.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("createAt")));
                posAuthority.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("lastUpdateBy")));
                posAuthority.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("lastUpdateAt")));
                posAuthority.setIsDeleted(cur.getInt(cur.getColumnIndexOrThrow("isDeleted")));
                posAuthority.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                posAuthority.setParentcode(cur.getString(cur.getColumnIndexOrThrow("parentcode")));
                posAuthority.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
                posAuthority.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                list.add(posAuthority);
            }
            cur.close();
        }
        closeclose();
        return list;
    }

    public List<PosAuthority> selectAll() {
        open();
        Cursor cur=null;
        // No WHERE clause, so rows whose isDeleted is not 0 are returned too.
        String sql="select * from PosAuthority";
        cur=mDb.rawQuery(sql, new String[]{});
        List<PosAuthority> list=new ArrayList<PosAuthority>();
        if (cur != null) {
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                PosAuthority posAuthority=new PosAuthority();
                posAuthority.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                posAuthority.setBranchId(cur.getInt(cur.getColumnIndexOrThrow("branchId")));
                posAuthority.setTenantId(cur.getInt(cur.getColumnIndexOrThrow("tenantId")));
                posAuthority.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("createBy")));
                posAuthority.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("createAt")));
                posAuthority.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("lastUpdateBy")));
                posAuthority.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("lastUpdateAt")));
                posAuthority.setIsDeleted(cur.getInt(cur.getColumnIndexOrThrow("isDeleted")));
                posAuthority.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                posAuthority.setParentcode(cur.getString(cur.getColumnIndexOrThrow("parentcode")));
                posAuthority.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
                posAuthority.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                list.add(posAuthority);
            }
            cur.close();
        }
        closeclose();
        return list;
    }

    @Override
    public boolean updateAData(Object object) {
        open();
        boolean rtn=false;
        PosAuthority fab=(PosAuthority) object;
        // The order matches the ? placeholders in the statement below, not the field order used in
        // insertAData; id is last because it fills the WHERE clause.
        Object[] fcArr={fab.getTenantId(),
                fab.getBranchId(),
                fab.getCode(),
                fab.getParentcode(),
                fab.getName(),
                fab.getMemo(),
                fab.getCreateBy(),
                fab.getCreateAt(),
                fab.getLastUpdateBy(),
                fab.getLastUpdateAt(),
                fab.getIsDeleted(),
                fab.getId()
        };
        try {
            mDb.execSQL("update PosAuthority set tenantId=?,  branchId=?,  code=?, parentcode=?, name=?, memo=?, createBy=?, createAt=?, lastUpdateBy=?, lastUpdateAt=?, isDeleted=? where id =?",fcArr);
            // execSQL returns nothing, so rtn only says the statement ran without an exception,
            // not that a row with this id existed.
            rtn=true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeclose();
        }
        Log.i("PackageGoodsDB","----> updateData="+rtn);
        return rtn;
    }

    @Override
    public boolean deleteAData(Object object) {
        // Returns false without deleting; checkCode below likewise always returns false.
        return false;
    }

    @Override
    public boolean checkCode(String s) {
        return false;
    }

}
