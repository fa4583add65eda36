/*
 * Copies Branch objects to and from the branch table over the shared connection from
 * BaseDB.open(). insertAData writes every field including the caller's id and forces is_deleted to
 * 0; selectAllData returns one Branch per row, while selectAData fills a single Branch from every
 * row in turn. Both updateBranch and updateAData rewrite all non-id columns of the row whose id
 * equals the Branch id, the first through ContentValues and update(), the second through execSQL
 * with positional arguments. deleteAData and checkCode return false without touching the table.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.Branch;

import java.util.ArrayList;
import java.util.List;

public class BranchDB extends BaseDB implements BaseDB.BaseDBInterface {

    public BranchDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object data) {
        // Not wrapped in try: a non-Branch argument or a failing open() throws to the caller,
        // while a row SQLite rejects, for instance on a constraint conflict, makes insert return
        // -1 instead of throwing.
        open();
        Branch branch = (Branch) data;
        ContentValues args = new ContentValues();
        // The id comes from the Branch rather than from SQLite, so the stored row carries the same
        // id that updateBranch and updateAData later use in their where clause.
        args.put("id",branch.getId());
        args.put("branch_code",branch.getBranch_code());
        args.put("branch_name",branch.getBranch_name());
        args.put("contacts",branch.getContacts());
        args.put("phone",branch.getPhone());
        args.put("address",branch.getAddress());
        args.put("geolocation",branch.getGeolocation());
        args.put("memo",branch.getMemo());
        args.put("takeout_status",branch.getTakeout_status());
        args.put("branch_status",branch.getBranch_status());
        args.put("create_by",branch.getCreate_by());
        args.put("create_at",branch.getCreate_at());
        args.put("last_update_by",branch.getLast_update_by());
        args.put("last_update_at",branch.getLast_update_at());
        // Written as 0 whatever branch.getIs_deleted() holds, so every inserted row starts as not
        // deleted.
        args.put("is_deleted",0);

        long num = mDb.insert("branch",null,args);
     closeclose();
        Log.i("Branch_insert","num ="+num);
        return num;
    }

    @Override
    public Object selectAData(Object data) {
        // The argument is ignored. Each row overwrites the same Branch,
        // so the values of the last row come back. An empty table gives a Branch with default
        // field values, and an exception gives a partly filled one.
        open();
        Cursor cur = null;
        Branch branch = new Branch();
        try {
            cur = mDb.rawQuery("select * from " + "branch" ,new String[]{});
            if (cur != null) {
                cur.moveToFirst();
                while (cur.isAfterLast() == false) {
                    branch.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    branch.setBranch_code(cur.getString(cur.getColumnIndexOrThrow("branch_code")));
                    branch.setBranch_name(cur.getString(cur.getColumnIndexOrThrow("branch_name")));
                    branch.setContacts(cur.getString(cur.getColumnIndexOrThrow("contacts")));
                    branch.setPhone(cur.getString(cur.getColumnIndexOrThrow("phone")));
                    branch.setAddress(cur.getString(cur.getColumnIndexOrThrow("address")));
                    branch.setGeolocation(cur.getString(cur.getColumnIndexOrThrow("geolocation")));
                    branch.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                    branch.setBranch_status(cur.getInt(cur.getColumnIndexOrThrow("branch_status")));
                    branch.setTakeout_status(cur.getInt(cur.getColumnIndexOrThrow("takeout_status")));
                    branch.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    branch.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    branch.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    branch.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    branch.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    cur.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here still runs the finally block, so the cursor is closed on the error
            // path as well.
            return branch;
        } finally {
            closeclose();
            if (cur != null) {
                cur.close();
            }
        }
        return branch;
    }

    @Override
    public List<Branch> selectAllData() {
        // Declared outside the try so the finally block can close it whether or not the query
        // succeeded.
        Cursor cur = null;
        List<Branch> branchList = new ArrayList<Branch>();
        try {
            // Returns one Branch per row. The list is empty for an empty
            // table, and after an exception it holds the rows read so far.
            open();
            cur = mDb.rawQuery("select * from " + "branch" ,new String[]{});
            if (cur != null) {
                cur.moveToFirst();
                while (cur.isAfterLast() == false) {

                    // A fresh Branch for each row, unlike selectAData, so list entries do not
                    // share state.
                    Branch branch = new Branch();
                    branch.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    branch.setBranch_code(cur.getString(cur.getColumnIndexOrThrow("branch_code")));
                    branch.setBranch_name(cur.getString(cur.getColumnIndexOrThrow("branch_name")));
                    branch.setContacts(cur.getString(cur.getColumnIndexOrThrow("contacts")));
                    branch.setPhone(cur.getString(cur.getColumnIndexOrThrow("phone")));
                    branch.setAddress(cur.getString(cur.getColumnIndexOrThrow("address")));
                    branch.setGeolocation(cur.getString(cur.getColumnIndexOrThrow("geolocation")));
                    branch.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                    branch.setBranch_status(cur.getInt(cur.getColumnIndexOrThrow("branch_status")));
                    branch.setTakeout_status(cur.getInt(cur.getColumnIndexOrThrow("takeout_status")));
                    branch.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    branch.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));

                    branch.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    branch.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    branch.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    branchList.add(branch);
                    cur.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return branchList;
        } finally {
            closeclose();
            if (cur != null) {
                cur.close();
            }
        }
        return branchList;
    }
    /**
     * Does not call closeclose() and ignores the count update() returns, so it gives true even
     * when no row has this id, e.g. a Branch with id 9 against a table holding ids 1 to 3; it
     * gives false only when open() or update() throws.
     */
    public boolean updateBranch(Branch branch) {
        boolean rtn = false;
        try {
            open();
            ContentValues args = new ContentValues();
            args.put("branch_code",branch.getBranch_code());
            args.put("branch_name",branch.getBranch_name());
            args.put("contacts",branch.getContacts());
            args.put("phone",branch.getPhone());
            args.put("address",branch.getAddress());
            args.put("geolocation",branch.getGeolocation());
            args.put("memo",branch.getMemo());
            args.put("branch_status",branch.getBranch_status());
            args.put("takeout_status",branch.getTakeout_status());
            args.put("create_by",branch.getCreate_by());
            args.put("create_at",branch.getCreate_at());
            args.put("last_update_by",branch.getLast_update_by());
            args.put("is_deleted",branch.getIs_deleted());
            args.put("last_update_at",branch.getLast_update_at());
            try {
                Integer.parseInt(branch.getId() + "");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("BranchUpdate", "类型转换异常");
            }

            // The id is passed as text built by concatenation, e.g. id 7 becomes "7", for the
            // single placeholder in the where clause.
            mDb.update("branch", args, "id = ?", new String[] {branch.getId()+""});
            rtn = true;
        }catch (Exception e){
            e.printStackTrace();
        }
      return rtn;
    }

    @Override
    public boolean updateAData(Object data) {
        // The cast on the next line runs outside the try, so a non-Branch argument throws
        // ClassCastException to the caller instead of returning false.
        open();
        Branch fab = (Branch) data;
        boolean rtn = false;
        // The order here must match the placeholders in the statement below: fourteen column
        // values, then the id for the where clause, 15 in all; moving one entry writes a value
        // into the wrong column.
        Object fcArr[] = new Object[]{
                fab.getBranch_code(),
                fab.getBranch_name(),
                fab.getContacts(),
                fab.getPhone(),
                fab.getAddress(),
                fab.getGeolocation(),
                fab.getMemo(),
                fab.getBranch_status(),
                fab.getCreate_by(),
                fab.getCreate_at(),
                fab.getLast_update_by(),
                fab.getLast_update_at(),
                fab.getIs_deleted(),
                fab.getTakeout_status(),
                fab.getId()

        };
        try {
            mDb.execSQL("update branch set branch_code=?,  branch_name=?,  contacts=?, phone=?, address=?, " +
                    "geolocation=?, memo=?, branch_status=?, create_by=?, create_at=?, " +
                    "last_update_by=?, last_update_at=?, is_deleted=?, takeout_status = ? where id =?", fcArr);

            // execSQL reports no row count, so rtn becomes true whenever the statement runs, even
            // if no row has the given id.
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("PackageGoodsDB", "----> updateData=" + rtn);
        return rtn;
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
