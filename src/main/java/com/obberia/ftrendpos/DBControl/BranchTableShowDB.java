/*
 * Stores and queries rows of the branch_table_show table, each holding a code, num, time, money
 * and sale_code plus an is_deleted flag, through the database handle mDb inherited from BaseDB.
 * The writers call open() first and closeclose() afterwards. The readers use mDb directly and call
 * closeclose() in finally, so the handle must already be open when one of them runs. Each reader
 * fills BranchTableShowData objects column by column by name. Most readers filter on is_deleted =
 * 0, so a row hidden by updateADataBySaleCode stays stored until deleteAData removes it by
 * sale_code.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.BranchTableShowData;

import java.util.ArrayList;
import java.util.List;

public class BranchTableShowDB extends BaseDB implements BaseDB.BaseDBInterface {

    public BranchTableShowDB(Context ctx) {
        super(ctx);
    }

    /**
     * The caller must pass a BranchTableShowData; any other type throws ClassCastException before
     * the database is opened.
     */
    @Override
    public long insertAData(Object data) {
        BranchTableShowData showData = (BranchTableShowData) data;
        ContentValues contentValues = new ContentValues();
        contentValues.put("code", showData.getCode());
        contentValues.put("num", showData.getNum());
        contentValues.put("time", showData.getTime());
        contentValues.put("money", showData.getMoney());
        contentValues.put("sale_code", showData.getSale_code());
        // is_deleted is written as 0 whatever the object holds, so a new row is at once visible to
        // the is_deleted = 0 queries.
        contentValues.put("is_deleted", 0);
        this.open();
        long l = this.mDb.insert("branch_table_show", null, contentValues);
        this.closeclose();
        return l;
    }

    /**
     * Collects every non-deleted row whose code matches, in cursor order. On an empty result
     * moveToFirst leaves the cursor after the last row, the loop does not run and an empty list
     * comes back. A failure such as a missing column is printed, and the rows collected before it
     * are still returned.
     */
    public List<BranchTableShowData> getTabelShowDataByCode(String code) {
        List<BranchTableShowData> gdList = new ArrayList<>();
        try {
            String sql = "select * from branch_table_show where code = ? and is_deleted = 0";
            Cursor cur = mDb.rawQuery(sql, new String[]{code});
            if (null != cur) {
                cur.moveToFirst();
                while (!cur.isAfterLast()){
                    BranchTableShowData gd = new BranchTableShowData();
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setNum(cur.getInt(cur.getColumnIndexOrThrow("num")));
                    gd.setTime(cur.getString(cur.getColumnIndexOrThrow("time")));
                    gd.setMoney(cur.getFloat(cur.getColumnIndexOrThrow("money")));
                    gd.setSale_code(cur.getString(cur.getColumnIndexOrThrow("sale_code")));
                    gdList.add(gd);
                    cur.moveToNext();
                }
                if (cur != null) {
                    cur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeclose();
        }
        return gdList;
    }

    /**
     * Reuses one object for every matching row, so when several non-deleted rows share a sale_code
     * the last one read wins. With no match the freshly constructed object is returned with its
     * default field values rather than null.
     */
    public BranchTableShowData getTabelShowDataBySaleCode(String Salecode) {
        BranchTableShowData gd = new BranchTableShowData();
        try {
            String sql = "select * from branch_table_show where sale_code = ? and is_deleted = 0";
            Cursor cur = mDb.rawQuery(sql, new String[]{Salecode});
            if (null != cur) {
                cur.moveToFirst();
                while (!cur.isAfterLast()){
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setNum(cur.getInt(cur.getColumnIndexOrThrow("num")));
                    gd.setTime(cur.getString(cur.getColumnIndexOrThrow("time")));
                    gd.setMoney(cur.getFloat(cur.getColumnIndexOrThrow("money")));
                    gd.setSale_code(cur.getString(cur.getColumnIndexOrThrow("sale_code")));
                    cur.moveToNext();
                }
                if (cur != null) {
                    cur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeclose();
        }
        return gd;
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    /**
     * Returns a List<BranchTableShowData> typed as Object, holding all rows whose is_deleted is 0;
     * callers must cast it back to use it.
     */
    @Override
    public Object selectAllData() {
        List<BranchTableShowData> gdList = new ArrayList<BranchTableShowData>();
        try {
            String sql = "select * from branch_table_show where is_deleted = 0";
            Cursor cur = mDb.rawQuery(sql, new String[]{});
            if (null != cur) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    BranchTableShowData gd = new BranchTableShowData();
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setNum(cur.getInt(cur.getColumnIndexOrThrow("num")));
                    gd.setTime(cur.getString(cur.getColumnIndexOrThrow("time")));
                    gd.setMoney(cur.getFloat(cur.getColumnIndexOrThrow("money")));
                    gd.setSale_code(cur.getString(cur.getColumnIndexOrThrow("sale_code")));
                    gdList.add(gd);
                    cur.moveToNext();
                }
                if (cur != null) {
                    cur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The log line sits in finally, so it prints the list even when reading stopped on an
            // exception.
            Log.i("BranchTableDB", "--->" + gdList.toString());
            this.closeclose();
        }
        return gdList;
    }

    /**
     * Because of limit 1 the loop runs at most once, so gd ends up as the highest-id non-deleted
     * row for the code, or stays a blank object when there is none.
     */
    public Object selectADataByCode(String code) {
        BranchTableShowData gd = new BranchTableShowData();
        try {
            String sql = "select * from branch_table_show where code=? and is_deleted = 0 order by id DESC limit 1";
            //order by id DESC limit 1。order by id DESC根据ID降序排序（一般id自增长主键即时间降序排序），然后 limit 获取第一条结果。
            Cursor cur = mDb.rawQuery(sql, new String[]{code});
            if (null != cur) {
                cur.moveToFirst();
                while (!cur.isAfterLast()){
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setNum(cur.getInt(cur.getColumnIndexOrThrow("num")));
                    gd.setTime(cur.getString(cur.getColumnIndexOrThrow("time")));
                    gd.setMoney(cur.getFloat(cur.getColumnIndexOrThrow("money")));
                    gd.setSale_code(cur.getString(cur.getColumnIndexOrThrow("sale_code")));
                    cur.moveToNext();
                }
                if (cur != null) {
                    cur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeclose();
        }
        return gd;
    }

    /**
     * Rewrites num, time and money for every row with the object's code, including rows already
     * marked deleted, since the where clause does not test is_deleted. rtn turns true whenever
     * execSQL does not throw, even if no row matched.
     */
    @Override
    public boolean updateAData(Object data) {
        this.open();
        BranchTableShowData fab = (BranchTableShowData) data;
        boolean rtn = false;
        // Values are bound in placeholder order: num, time and money, then code for the where
        // clause.
        Object[] fcArr = {
                fab.getNum(),fab.getTime(),fab.getMoney(),fab.getCode()};
        try {
            String sql = "update branch_table_show set num=?, time=?, money=?"
                    + "  where code=?";
            mDb.execSQL(sql, fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeclose();
        }
        Log.i("BranchTableShowDB", "----> updateData=" + rtn);
        return rtn;
    }
    //修改菜品暂存传递的订单单号
    public boolean updateADataByCode(String  newCode, String saleCode) {
        this.open();
        boolean rtn = false;
        try {
            // Moves all rows carrying saleCode, deleted or not, to newCode, so
            // getTabelShowDataByCode and selectADataByCode then find them under the new code.
            String sql = "update branch_table_show set "
                    + " code=?"
                    + "  where sale_code=?";
            mDb.execSQL(sql, new String[]{newCode, saleCode});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeclose();
        }
        Log.i("BranchTableShowDB", "----> updateData=" + rtn);
        return rtn;
    }
    //修改菜品暂存的删除标记
    public boolean updateADataBySaleCode(int isDeleted, String saleCode) {
        this.open();
        boolean rtn = false;
        try {
            String sql = "update branch_table_show set "
                    + " is_deleted=?"
                    + "  where sale_code=?";
            // isDeleted is bound as text. Writing 1 hides the rows from the is_deleted = 0
            // queries, and writing 0 makes them visible again.
            mDb.execSQL(sql, new String[]{isDeleted + "",  saleCode});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeclose();
        }
        Log.i("BranchTableShowDB", "----> updateData=" + rtn);
        return rtn;
    }
    /**
     * This overload overwrites code, num, time, money and is_deleted of every row with the
     * object's sale_code. It uses the object's own is_deleted value instead of forcing 0 as
     * insertAData does.
     */
    public boolean updateADataBySaleCode(Object data) {
        this.open();
        BranchTableShowData fab = (BranchTableShowData) data;
        boolean rtn = false;
        Object[] fcArr = {
                fab.getCode(),fab.getNum(),fab.getTime(),fab.getMoney(),fab.getIs_deleted(),fab.getSale_code()};
        try {
            String sql = "update branch_table_show set code=?, num=?, time=?, money=? ,is_deleted =? "
                    + " where sale_code=?";
            mDb.execSQL(sql, fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeclose();
        }
        Log.i("BranchTableShowDB", "----> updateData=" + rtn);
        return rtn;
    }

    /**
     * Removes rows for good, unlike updateADataBySaleCode, which only changes is_deleted.
     */
    @Override
    public boolean deleteAData(Object data) {
        this.open();
        boolean rtn = false;
        // data must be a String sale code; the cast sits before the try, so another type throws
        // ClassCastException to the caller.
        String  sale_code=(String)data;
        try {
            String sql = "delete from branch_table_show where sale_code =?";
            mDb.execSQL(sql, new String[]{ sale_code});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeclose();
        }
        return rtn;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * Because the condition uses or, the result holds every non-deleted row plus any deleted row
     * whose time compares greater than loginTime. loginTime is bound as its decimal string, e.g.
     * 1500 becomes "1500".
     */
    public List<BranchTableShowData>selectAllByTime(long loginTime) {
        List<BranchTableShowData> gdList = new ArrayList<BranchTableShowData>();
        try {
            String sql = "select * from branch_table_show where is_deleted = 0 or time >?";
            Cursor cur = mDb.rawQuery(sql, new String[]{loginTime+""});
            if (null != cur) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    BranchTableShowData gd = new BranchTableShowData();
                    gd.setCode(cur.getString(cur.getColumnIndexOrThrow("code")));
                    gd.setNum(cur.getInt(cur.getColumnIndexOrThrow("num")));
                    gd.setTime(cur.getString(cur.getColumnIndexOrThrow("time")));
                    gd.setMoney(cur.getFloat(cur.getColumnIndexOrThrow("money")));
                    gd.setSale_code(cur.getString(cur.getColumnIndexOrThrow("sale_code")));
                    gdList.add(gd);
                    cur.moveToNext();
                }
                if (cur != null) {
                    cur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("BranchTableDB", "--->" + gdList.toString());
            this.closeclose();
        }
        return gdList;

    }

    /**
     * Counts all rows in the table, including those whose is_deleted is set, and does not call
     * closeclose().
     */
    public int getFlag() {
        Cursor c = mDb.rawQuery("select * from branch_table_show", null);
        return c.getCount();
    }
}
