/*
 * Stores, queries and updates branch_table rows in the local SQLite database as BranchTable
 * entities. List queries map each cursor row onto a new BranchTable by column name. The lookups by
 * code and by id fill one object that starts empty. Writes either rewrite a whole row matched by
 * code or change only table_status, and the full rewrite leaves table_status out, so the two kinds
 * of update never change the same column. Every method that touches the inherited handle mDb
 * finishes by calling closeclose(). Failures are printed, and callers receive whatever was built
 * so far, or false.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.BranchTable;

import java.util.ArrayList;
import java.util.List;

public class BranchTableDB extends BaseDB implements BaseDB.BaseDBInterface {


    public BranchTableDB(Context ctx) {
        super(ctx);
    }

    @Override
    public long insertAData(Object data) {
        // The cast assumes a BranchTable argument; any other type throws ClassCastException before
        // anything is written.
        BranchTable branchTable = (BranchTable) data;


        ContentValues contentValues = new ContentValues();
        // The entity's own id is inserted, so no generated id is used; if id is a unique key, a
        // duplicate makes insert return -1.
        contentValues.put("id", branchTable.getId());
        contentValues.put("tenant_id", branchTable.getTenant_id());
        contentValues.put("branch_id", branchTable.getBranch_id());
        contentValues.put("branch_area_id", branchTable.getBranch_area_id());
        contentValues.put("code", branchTable.getCode());
        contentValues.put("name", branchTable.getName());
        contentValues.put("num", branchTable.getNum());
        contentValues.put("type", branchTable.getType());
        contentValues.put("status", branchTable.getStatus());
        // Within this class table_status is set here and afterwards only by updateTableStatusData
        // and updateTableStatus2Zero, because updateAData does not write it.
        contentValues.put("table_status", branchTable.getTable_status());
        contentValues.put("memo", branchTable.getMemo());
        contentValues.put("create_by", branchTable.getCreate_by());
        contentValues.put("create_at", branchTable.getCreate_at());
        contentValues.put("last_update_by", branchTable.getLast_update_by());
        contentValues.put("last_update_at", branchTable.getLast_update_at());
        contentValues.put("is_deleted", branchTable.getIs_deleted());


        //打开数据库。
        open();
        // The returned value is the new row id, or -1 when SQLite rejects the row.
        long l = mDb.insert("branch_table", null, contentValues);
        closeclose();
        return l;
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    @Override
    public Object selectAllData() {


        // The list exists before the query so the catch and finally blocks can return and log any
        // rows already mapped.
        List<BranchTable> gdList = new ArrayList<>();

        try {
            open();
            Cursor cur = mDb.rawQuery("select * from "
                    + "branch_table" + " ", new String[]{});


            if (cur != null) {

                // With no rows, isAfterLast is already true after moveToFirst, so the result is an
                // empty list, never null.
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    BranchTable gd = new BranchTable();
                    // Columns are read by name, so their order in the table does not matter, but a
                    // missing name throws and ends the loop with a partial list.
                    gd.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    gd.setTenant_id(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    gd.setBranch_id(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    gd.setBranch_area_id(cur.getInt(cur.getColumnIndexOrThrow("branch_area_id")));
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
                    gd.setNum(cur.getInt(cur.getColumnIndexOrThrow("num")));
                    gd.setType(cur.getInt(cur.getColumnIndexOrThrow("type")));
                    gd.setStatus(cur.getInt(cur.getColumnIndexOrThrow("status")));
                    gd.setTable_status(cur.getInt(cur.getColumnIndexOrThrow("table_status")));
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
            // The finally block still runs after this return, logging the partial list and calling
            // closeclose().
            return gdList;
        } finally {
            // The log runs in finally, so it records the list on success and on failure alike,
            // each row printed through BranchTable.toString().
            Log.i("BranchTableDB", "--->" + gdList.toString());
            closeclose();
        }
        return gdList;
    }

    public Object selectAllTrueData() {


        List<BranchTable> gdList = new ArrayList<>();
        try {
            open();
            // Keeps only rows with status 1 and is_deleted 0, sorted by code. If codes are stored
            // as text they sort character by character, so "10" comes before "2".
            Cursor cur = mDb.rawQuery("select * from "
                    + "branch_table" + " where "
                    + "status" + "=1 and "
                    + "is_deleted" + " = 0 order " + " by " + "code", new String[]{});

            if (cur != null) {

                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    BranchTable gd = new BranchTable();
                    gd.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    gd.setTenant_id(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    gd.setBranch_id(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    gd.setBranch_area_id(cur.getInt(cur.getColumnIndexOrThrow("branch_area_id")));
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
                    gd.setNum(cur.getInt(cur.getColumnIndexOrThrow("num")));
                    gd.setType(cur.getInt(cur.getColumnIndexOrThrow("type")));
                    gd.setStatus(cur.getInt(cur.getColumnIndexOrThrow("status")));
                    gd.setTable_status(cur.getInt(cur.getColumnIndexOrThrow("table_status")));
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
            Log.i("BranchTableDB", "--->" + gdList.toString());
            closeclose();
        }
        return gdList;
    }

    public Object selectDataByAreaID(int area_id) {

        List<BranchTable> gdList = new ArrayList<>();
        try {

            // Applies the same status, is_deleted and code-ordering rules as selectAllTrueData and
            // narrows them to one branch_area_id.
            String query = "select * from " + "branch_table" + " where " +
                    "branch_area_id" + " = ? and "
                    + "status" + "=1 and "
                    + "is_deleted" + " = 0 order " + " by "
                    + "code";
            // rawQuery takes string arguments, so area_id is bound as its decimal text; for
            // example 3 becomes "3".
            Cursor cur = mDb.rawQuery(query, new String[]{String.valueOf(area_id)});

            if (cur != null) {

                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    BranchTable gd = new BranchTable();
                    gd.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    gd.setTenant_id(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    gd.setBranch_id(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    gd.setBranch_area_id(cur.getInt(cur.getColumnIndexOrThrow("branch_area_id")));
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
                    gd.setNum(cur.getInt(cur.getColumnIndexOrThrow("num")));
                    gd.setType(cur.getInt(cur.getColumnIndexOrThrow("type")));
                    gd.setStatus(cur.getInt(cur.getColumnIndexOrThrow("status")));
                    gd.setTable_status(cur.getInt(cur.getColumnIndexOrThrow("table_status")));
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
            Log.i("BranchTableDB", "--->" + gdList.toString());
            closeclose();
        }
        return gdList;
    }

    public Object selectDataByTableStatus(int status) {

        List<BranchTable> gdList = new ArrayList<>();
        try {

            // Filters on table_status in the same way the area query filters on branch_area_id; a
            // status that no active row has gives an empty list.
            String query = "select * from " + "branch_table" + " where " +
                    "table_status" + " = ? and "
                    + "status" + "=1 and "
                    + "is_deleted" + " = 0 order " + " by "
                    + "code";
            // The status is bound as text, for example 1 becomes "1".
            Cursor cur = mDb.rawQuery(query, new String[]{String.valueOf(status)});

            if (cur != null) {

                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    BranchTable gd = new BranchTable();
                    gd.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    gd.setTenant_id(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    gd.setBranch_id(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    gd.setBranch_area_id(cur.getInt(cur.getColumnIndexOrThrow("branch_area_id")));
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
                    gd.setNum(cur.getInt(cur.getColumnIndexOrThrow("num")));
                    gd.setType(cur.getInt(cur.getColumnIndexOrThrow("type")));
                    gd.setStatus(cur.getInt(cur.getColumnIndexOrThrow("status")));
                    gd.setTable_status(cur.getInt(cur.getColumnIndexOrThrow("table_status")));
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
            Log.i("BranchTableDB", "--->" + gdList.toString());
            closeclose();
        }
        return gdList;
    }


    public BranchTable selectDataByCode(String code) {
        // gd starts as a new BranchTable, so a code that matches no row returns that untouched
        // object rather than null.
        BranchTable gd = new BranchTable();
        try {
            open();
            Cursor cur = mDb.rawQuery("select * from "
                    + "branch_table" + " where "
                    + "code" + " = ? ", new String[]{code});

            if (cur != null) {

                cur.moveToFirst();
                // If several rows share the code, each pass overwrites the same object, so the
                // last row read wins. No status or is_deleted filter is applied, so deleted rows
                // are found too.
                while (!cur.isAfterLast()) {

                    gd.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    gd.setTenant_id(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    gd.setBranch_id(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    gd.setBranch_area_id(cur.getInt(cur.getColumnIndexOrThrow("branch_area_id")));
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
                    gd.setNum(cur.getInt(cur.getColumnIndexOrThrow("num")));
                    gd.setType(cur.getInt(cur.getColumnIndexOrThrow("type")));
                    gd.setStatus(cur.getInt(cur.getColumnIndexOrThrow("status")));
                    gd.setTable_status(cur.getInt(cur.getColumnIndexOrThrow("table_status")));
                    gd.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                    gd.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    gd.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    gd.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    gd.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    gd.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));

                    cur.moveToNext();
                }
                if (cur != null)
                    cur.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception partway through a row leaves gd holding only the fields set before it.
            return gd;
        } finally {
            Log.i("BranchTableDB", "--->" + gd.toString());
            closeclose();
        }
        return gd;
    }

    public BranchTable selectDataByID(int id) {
        // Works like selectDataByCode but matches on id, which is turned into text with id + "";
        // for example 7 becomes "7".
        BranchTable gd = new BranchTable();
        try {
            Cursor cur = mDb.rawQuery("select * from "
                    + "branch_table" + " where "
                    + "id" + " = ? ", new String[]{id + ""});

            if (cur != null) {

                cur.moveToFirst();
                while (!cur.isAfterLast()) {

                    gd.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    gd.setTenant_id(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    gd.setBranch_id(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    gd.setBranch_area_id(cur.getInt(cur.getColumnIndexOrThrow("branch_area_id")));
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
                    gd.setNum(cur.getInt(cur.getColumnIndexOrThrow("num")));
                    gd.setType(cur.getInt(cur.getColumnIndexOrThrow("type")));
                    gd.setStatus(cur.getInt(cur.getColumnIndexOrThrow("status")));
                    gd.setTable_status(cur.getInt(cur.getColumnIndexOrThrow("table_status")));
                    gd.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                    gd.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    gd.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    gd.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    gd.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    gd.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));

                    cur.moveToNext();
                }
                if (cur != null)
                    cur.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
            return gd;
        } finally {
            Log.i("BranchTableDB", "--->" + gd.toString());
            closeclose();
        }
        return gd;
    }


    @Override
    public boolean updateAData(Object data) {
        open();
        BranchTable fab = (BranchTable) data;

        boolean rtn = false;
        // Thirteen column values come first, then getCode() for the where clause. Reordering
        // either this array or the set list below puts values into the wrong columns.
        Object[] fcArr = {

                fab.getTenant_id(),
                fab.getBranch_id(),
                fab.getBranch_area_id(),
                fab.getName(),
                fab.getNum(),
                fab.getType(),
                fab.getStatus(),
                fab.getMemo(),
                fab.getCreate_by(),
                fab.getCreate_at(),
                fab.getLast_update_by(),
                fab.getLast_update_at(),
                fab.getIs_deleted(),
                fab.getCode()};

        try {
            // Rows are matched by code, so code itself is never changed here, and table_status
            // keeps its stored value. Every row with that code is rewritten. A code that matches
            // nothing changes no row, and the method still returns true.
            String sql = "update " + "branch_table" + " set " +

                    "tenant_id" + "=?, " +
                    "branch_id" + "=?, " +
                    "branch_area_id" + "=?, " +
                    "name" + "=?, " +
                    "num" + "=?, " +
                    "type" + "=?," +
                    "status" + "=?," +
                    "memo" + "=?, " +
                    "create_by" + "=?, " +
                    "create_at" + "=?, " +
                    "last_update_by" + "=?, " +
                    "last_update_at" + "=?, " +
                    "is_deleted" + "=? " +
                    " where " + "code" + "=?";

            mDb.execSQL(sql, fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("UserBranchTableDB", "----> updateData=" + rtn);
        return rtn;
    }

    /**
     * Changes only table_status for the rows with the given code. Both values are bound as text,
     * so (2, "A01") binds "2" and "A01".
     */
    public boolean updateTableStatusData(int table_status, String code) {
        open();

        boolean rtn = false;
        try {
            String sql = "update " + "branch_table" + " set " +

                    "table_status" + "=?" +
                    " where " + "code" + "=?";

            mDb.execSQL(sql, new String[]{String.valueOf(table_status), code});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("UserBranchTableDB", "----> updateStatusData=" + rtn);
        return rtn;

    }

    /**
     * Sets table_status to 0 on every row of branch_table, with no filter on status or is_deleted,
     * and passes an empty bind array because the statement has no placeholders.
     */
    public boolean updateTableStatus2Zero() {

        open();

        boolean rtn = false;
        try {
            String sql = "update " + "branch_table" + " set " +

                    "table_status" + "=0";

            mDb.execSQL(sql, new String[]{});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("UserBranchTableDB", "----> updateStatusData=" + rtn);
        return rtn;

    }


    @Override
    public boolean deleteAData(Object code) {

        boolean rtn = false;
        try {
            open();
            // Empties branch_table whatever argument is passed, then sets its sqlite_sequence
            // counter to 0 so AUTOINCREMENT ids restart from 1.
            String sql = "delete from " + "branch_table";
            mDb.execSQL(sql);
            String sql2 = "update sqlite_sequence SET seq = 0 where name ='" + "branch_table" + "'";
            // If this reset throws, the rows are already deleted but the method returns false.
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
