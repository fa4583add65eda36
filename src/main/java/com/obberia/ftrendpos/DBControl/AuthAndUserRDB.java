/*
 * Reads and writes rows of the employee_pos_r table, where each row links an employeeId to a
 * posAuthorityKey and a text posAuthorityValue. Every query method calls open() to get the static
 * connection shared through BaseDB, runs a parameterised rawQuery, maps columns into AuthAndUserR
 * objects or a single answer, and ends with closeclose(), whose body is empty, so the connection
 * stays open for later calls. The two lookups by user id and key give a yes/no permission check
 * and a numeric discount, and deleteAData empties the whole table.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.AuthAndUserR;

import java.util.ArrayList;
import java.util.List;

public class AuthAndUserRDB extends BaseDB implements BaseDB.BaseDBInterface     {
    public AuthAndUserRDB(Context context) {
        super(context);
    }
    @Override
    public long insertAData(Object data) {

     // Stays 0 when open(), the cast or insert throws; SQLiteDatabase.insert itself returns the
     // new row id, or -1 when SQLite rejects the row.
     long rtn = 0;
        try {
        open();
        // A non-AuthAndUserR argument throws ClassCastException here, which the catch below turns
        // into a return of 0.
        AuthAndUserR AUR = (AuthAndUserR) data;
        ContentValues args = new ContentValues();
        // Only the two key columns are written; posAuthorityValue is not set by this method.
        args.put("employeeId",AUR.getEmployeeId());
        args.put("posAuthorityKey",AUR.getPosAuthorityKey());
        rtn = mDb.insert("employee_pos_r",null,args);
        closeclose();
        } catch (Exception e) {
        e.printStackTrace();
        } finally {
              closeclose();
        }
        return rtn;
        }
        @Override
        public Object selectAData(Object data) {
        return null;
        }
        //自定义按用户id查找
        public Object selectADataByUserId(String userId) {
        // Returns a List<AuthAndUserR> typed as Object, empty when no row has this employeeId;
        // String.valueOf on a null userId yields the text null, which is then the value searched
        // for.
        open();
        Cursor cur = mDb.rawQuery("select * from " + "employee_pos_r" + " where employeeId = ?",new String[]{String.valueOf(userId)});
        List<AuthAndUserR> l = new ArrayList<AuthAndUserR>();
        if (cur != null) {
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs and
        // the list stays empty.
        cur.moveToFirst();
        while (cur.isAfterLast() == false) {
        AuthAndUserR auth = new AuthAndUserR();
        // getColumnIndexOrThrow throws if a column is missing, and nothing in this method catches
        // it, so the exception reaches the caller.
        auth.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
        auth.setEmployeeId(cur.getInt(cur.getColumnIndexOrThrow("employeeId")));
        auth.setPosAuthorityKey(cur.getInt(cur.getColumnIndexOrThrow("posAuthorityKey")));
        auth.setPosAuthorityValue(cur.getString(cur.getColumnIndexOrThrow("posAuthorityValue")));
        l.add(auth);
        cur.moveToNext();
        }
        cur.close();
        }
        closeclose();
        Log.i("authTalbe",l.toString());
        return l;
        }
    //自定义 判断ByUserId和Code是否存在。存在返回true，不存在返回false
    public Boolean selectADataByUserIdAndCode(String userId,String code) {
        // True when at least one row matches both employeeId and posAuthorityKey; only whether a
        // first row exists is checked.
        open();
        Cursor cur = mDb.rawQuery("select * from " + "employee_pos_r" + " where employeeId = ? AND posAuthorityKey = ?",new String[]{String.valueOf(userId),code});

        if (cur != null) {
            cur.moveToFirst();
            if (cur.isAfterLast() == false) {
                Log.i("valid","diancan");
                closeclose();
                return true;
            }
        }
        Log.i("valid","diancan1");
        closeclose();
        return false;
    }
    //自定义获得折扣率。找到指定折扣率则返回折扣率，找不到返回0
    public  float selectADiscountByUserIdAndCode(String userId,String code) {
        open();
        Cursor cur = mDb.rawQuery("select * from " + "employee_pos_r" + " where employeeId = ? AND posAuthorityKey = ?",new String[]{String.valueOf(userId),code});
        if (cur != null) {
            cur.moveToFirst();
            if (cur.isAfterLast() == false) {
                String authorityValue = cur.getString(cur.getColumnIndexOrThrow("posAuthorityValue"));
                cur.close();
                closeclose();
                try{
                    return Float.parseFloat(authorityValue);
                }catch(Exception es){
                    return  0;
                }
            }
        }

        closeclose();
        return  0;
    }



    @Override
    public List<AuthAndUserR> selectAllData() {
        open();
        // Same mapping as selectADataByUserId but over every row, with an empty argument array
        // because the query has no placeholders.
        Cursor cur = mDb.rawQuery("select * from " + "employee_pos_r" ,new String[]{});
        List<AuthAndUserR> l = new ArrayList<AuthAndUserR>();
        if (cur != null) {
            cur.moveToFirst();
            while (cur.isAfterLast() == false) {
                AuthAndUserR auth = new AuthAndUserR();
                auth.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                auth.setEmployeeId(cur.getInt(cur.getColumnIndexOrThrow("employeeId")));
                auth.setPosAuthorityKey(cur.getInt(cur.getColumnIndexOrThrow("posAuthorityKey")));
                auth.setPosAuthorityValue(cur.getString(cur.getColumnIndexOrThrow("posAuthorityValue")));
                l.add(auth);
                cur.moveToNext();
            }
        }

        closeclose();
        Log.i("authTalbe",l.toString());
        return l;
    }

    @Override
    public boolean updateAData(Object data) {
        return false;
    }

    @Override
    public boolean deleteAData(Object data) {
        // Ignores its argument, removes every row and resets the table's entry in sqlite_sequence
        // so AUTOINCREMENT ids restart from 1. It does not call open(), so it uses whatever handle
        // the static mDb holds from an earlier open(); with none, the NullPointerException is
        // caught and false returned. rtn is true only if both statements run, and the delete is
        // not undone if the second fails.
        boolean rtn = false;
        try {
            mDb.execSQL("delete from employee_pos_r");
            mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='employee_pos_r'");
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
