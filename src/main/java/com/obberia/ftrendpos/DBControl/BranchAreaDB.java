/*
 * Stores and reads branch_area rows in the local SQLite database as BranchArea entities. Each
 * method that touches the database opens the inherited handle mDb with open(), runs its statement
 * and then calls closeclose(), so a caller needs no setup call first. Reads build a fresh
 * BranchArea for each row by looking up columns by name. Writes copy the entity's getters either
 * into ContentValues or into a positional bind array. Read and write failures are printed and
 * swallowed, so callers get a partial list or false rather than an exception.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.BranchArea;

import java.util.ArrayList;
import java.util.List;

public class BranchAreaDB extends BaseDB implements BaseDB.BaseDBInterface {


    public BranchAreaDB(Context ctx) {
        super(ctx);
    }

    @Override
    public long insertAData(Object data) {
        // The cast assumes the caller passes a BranchArea; any other type throws
        // ClassCastException before the database is opened.
        BranchArea branchArea = (BranchArea) data;


        ContentValues contentValues = new ContentValues();
        // The id is written explicitly, so the row keeps the entity's id instead of receiving a
        // generated one; if id is a unique key, a duplicate makes insert return -1.
        contentValues.put("id", branchArea.getId());
        contentValues.put("tenant_id", branchArea.getTenant_id());
        contentValues.put("branch_id", branchArea.getBranch_id());
        contentValues.put("code", branchArea.getCode());
        contentValues.put("name", branchArea.getName());
        contentValues.put("memo", branchArea.getMemo());
        contentValues.put("create_by", branchArea.getCreate_by());
        contentValues.put("create_at", branchArea.getCreate_at());
        contentValues.put("last_update_by", branchArea.getLast_update_by());
        contentValues.put("last_update_at", branchArea.getLast_update_at());
        contentValues.put("is_deleted", branchArea.getIs_deleted());



        //打开数据库。
        open();
        // insert returns the new row id, or -1 when SQLite rejects the row, and that value goes
        // straight back to the caller.
        long l = mDb.insert("branch_area", null, contentValues);
        closeclose();
        return l;
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    @Override
    public Object selectAllData() {


        // The list is created before the query so the catch and finally blocks can return and log
        // whatever rows were read before a failure.
        List<BranchArea> gdList = new ArrayList<>();

        open();
        try {
            Cursor cur = mDb.rawQuery("select * from "
                    + "branch_area" + " ", new String[]{});


            if (cur != null) {

                // On an empty result the cursor is already past the last row after moveToFirst, so
                // the loop body never runs and an empty list is returned.
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    BranchArea gd = new BranchArea();
                    // getColumnIndexOrThrow throws if a column name is missing, and the catch then
                    // returns only the rows mapped before that point.
                    gd.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    gd.setTenant_id(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    gd.setBranch_id(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
                    gd.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                    gd.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    gd.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    gd.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    gd.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    gd.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    gdList.add(gd);
                    cur.moveToNext();
                }
                if (cur != null)
                    cur.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return, so the partial list is logged and
            // closeclose() is called.
            return gdList;
        } finally {
            Log.i("BranchAreaDB", "--->" + gdList.toString());
            closeclose();
        }
        return gdList;
    }

    public Object selectAllTrueData() {


        List<BranchArea> gdList = new ArrayList<>();

        open();
        try {
            // Only rows whose is_deleted is 0 are returned, and no ordering is requested.
            Cursor cur = mDb.rawQuery("select * from "
                    + "branch_area" + " where "
                    + "is_deleted" + " = 0", new String[]{});


            if (cur != null) {

                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    BranchArea gd = new BranchArea();
                    gd.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    gd.setTenant_id(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    gd.setBranch_id(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
                    gd.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                    gd.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    gd.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    gd.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    gd.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    gd.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    gdList.add(gd);
                    cur.moveToNext();
                }
                if (cur != null)
                    cur.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
            return gdList;
        } finally {
            Log.i("BranchAreaDB", "--->" + gdList.toString());
            closeclose();
        }
        return gdList;
    }

    @Override
    public boolean updateAData(Object data) {
        open();
        BranchArea fab = (BranchArea) data;


        boolean rtn = false;
        // The values are positional and must follow the order of the ? placeholders below: ten
        // column values, then getId() for the where clause.
        Object[] fcArr = {
                fab.getTenant_id(),
                fab.getBranch_id(),
                fab.getCode(),
                fab.getName(),
                fab.getMemo(),
                fab.getCreate_by(),
                fab.getCreate_at(),
                fab.getLast_update_by(),
                fab.getLast_update_at(),
                fab.getIs_deleted(),
                fab.getId()};


        try {
            // Every column except id is overwritten from the entity, so a null field is stored as
            // null. An id that matches no row changes nothing, and the method still returns true.
            String sql = "update " + "branch_area" + " set " +

                    "tenant_id" + "=?, " +
                    " branch_id" + "=?, " +
                    "code" + "=?, " +
                    "name" + "=?," +
                    "memo" + " = ?," +
                    "create_by" + "=?," +
                    "create_at" + "=?," +
                    "last_update_by" + "=?, " +
                    "last_update_at" + "=?, " +
                    "is_deleted" + "=?" +
                    " where " + "id" + " =?";


            mDb.execSQL(sql, fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }


    @Override
    public boolean deleteAData(Object code) {

        boolean rtn = false;
        open();
        try {
            // Empties branch_area whatever argument is passed, then sets the table's
            // sqlite_sequence counter back to 0 so AUTOINCREMENT ids restart from 1. If the second
            // statement throws, the rows are already deleted but false is returned.
            String sql = "delete from " + "branch_area";
            mDb.execSQL(sql);
            String sql2 = "update sqlite_sequence SET seq = 0 where name ='" + "branch_area" + "'";
            mDb.execSQL(sql2);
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
