/*
 * Stores the items chosen for a bill in the pos_have_choose_item table and reads them back.
 * insertAData copies each HaveChooseItem field into its column and returns the row id.
 * selectDataBySaleCode rebuilds the items for one bill_code, and two update methods each change a
 * single column of one row found by id. Each working method calls the inherited open() first and
 * closeclose() in its finally block, so these calls need no set order. The other interface methods
 * return null or false and never touch the database.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.HaveChooseItem;

import java.util.ArrayList;
import java.util.List;

public class HaveChooseItemDB extends BaseDB implements BaseDB.BaseDBInterface {
    public HaveChooseItemDB(Context context)
    {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        // The cast sits outside the try, so an object of another type throws ClassCastException to
        // the caller before open() runs.
        HaveChooseItem hcsm = (HaveChooseItem) object;
        // Stays 0 if any exception is caught, so callers see 0 rather than the -1 that a failed
        // insert returns.
        long rtn = 0;
        try
        {
            open();
            ContentValues initValues = new ContentValues();
            initValues.put("table_id", hcsm.getTable_id());
            initValues.put("bill_code",hcsm.getBillCode());
            initValues.put("good_id", hcsm.getgood_id());
            initValues.put("dicount", hcsm.getDicount());
            initValues.put("changedPrice", hcsm.getChangedPrice());
            initValues.put("realPrice", hcsm.getRealPrice());
            initValues.put("remarksStr", hcsm.getRemarksStr());
            // The column name is goods_pec, not goods_spec, and selectDataBySaleCode reads the
            // same name, so both sides must change together.
            initValues.put("goods_pec", hcsm.getGood_spec());
            initValues.put("isPackage", hcsm.getIsPackage());
            initValues.put("packageCode", hcsm.getPackageCode());
            initValues.put("packageId", hcsm.getPackageId());
            initValues.put("packageName", hcsm.getPackageName());
            initValues.put("amount",hcsm.getAmount());
            initValues.put("give_amount",hcsm.getGive_amount());
            initValues.put("editabele",hcsm.getEditabele());
            initValues.put("editableWODelete",hcsm.getEditableWODelete());
            initValues.put("giveReason",hcsm.getGiveReason());
            initValues.put("fullAndGivePrice",hcsm.getFullAndGivePrice());
            initValues.put("muchBuyPosition",hcsm.getMuchBuyPosition());
            initValues.put("goodsStatus",hcsm.getGoodsStatus());
            initValues.put("changeFlag",hcsm.getChangeFlag());

            // SQLiteDatabase.insert returns the new row id, or -1 on failure instead of throwing.
            rtn = mDb.insert("pos_have_choose_item", null, initValues);
            // Runs only when insert returns exactly 0; a -1 result skips it.
            if (rtn == 0) {
                dbEndTransaction();
            }
        }
        catch (Exception e)
        {
            // The exception is logged and swallowed; the return value is the only sign of failure.
            Log.e("have_choose_item++error", e.toString());
            e.printStackTrace();
        }
        finally {
            closeclose();
        }
        return rtn;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    /**
     * Returns an empty list when nothing matches or the query fails. If a row fails partway
     * through, the items already built are still returned.
     */
    public List<HaveChooseItem> selectDataBySaleCode(String Salecode)
    {
        open();
        Cursor cur;
        List<HaveChooseItem> gdList = new ArrayList<>();
        try {
            String sql = "select *  from pos_have_choose_item where bill_code=? ";
            // The bill code is bound as a parameter, not pasted into the SQL. A null code makes
            // binding throw, which the catch turns into an empty list.
            cur = mDb.rawQuery(sql, new String[]{Salecode});
            if (cur != null)
            {
                // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop body
                // never runs.
                cur.moveToFirst();
                while (!cur.isAfterLast())
                {
                    HaveChooseItem gd = new HaveChooseItem();
                    // The id and table_id columns are read as text and parsed. A NULL or
                    // non-numeric value throws NumberFormatException, which ends the loop at that
                    // row.
                    gd.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    gd.setTable_id(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("table_id"))));
                    gd.setBillCode(cur.getString(cur.getColumnIndexOrThrow("bill_code")));
                    // On a NULL column, getInt and getFloat give 0 rather than throwing.
                    gd.setgood_id(cur.getInt(cur.getColumnIndexOrThrow("good_id")));
                    gd.setDicount(cur.getFloat(cur.getColumnIndexOrThrow("dicount")));
                    gd.setChangedPrice(cur.getFloat(cur.getColumnIndexOrThrow("changedPrice")));
                    gd.setRealPrice(cur.getFloat(cur.getColumnIndexOrThrow("realPrice")));
                    gd.setRemarksStr(cur.getString(cur.getColumnIndexOrThrow("remarksStr")));
                    gd.setGood_spec(cur.getString(cur.getColumnIndexOrThrow("goods_pec")));
                    gd.setIsPackage(cur.getInt(cur.getColumnIndexOrThrow("isPackage")));
                    gd.setPackageCode(cur.getString(cur.getColumnIndexOrThrow("packageCode")));
                    gd.setPackageId(cur.getInt(cur.getColumnIndexOrThrow("packageId")));
                    gd.setPackageName(cur.getString(cur.getColumnIndexOrThrow("packageName")));
                    gd.setAmount(cur.getFloat(cur.getColumnIndexOrThrow("amount")));
                    gd.setGive_amount(cur.getFloat(cur.getColumnIndexOrThrow("give_amount")));
                    gd.setEditabele(cur.getInt(cur.getColumnIndexOrThrow("editabele")));
                    gd.setEditableWODelete(cur.getInt(cur.getColumnIndexOrThrow("editableWODelete")));
                    gd.setGiveReason(cur.getString(cur.getColumnIndexOrThrow("giveReason")));
                    gd.setFullAndGivePrice(cur.getFloat(cur.getColumnIndexOrThrow("fullAndGivePrice")));
                    gd.setMuchBuyPosition(cur.getInt(cur.getColumnIndexOrThrow("muchBuyPosition")));
                    gd.setGoodsStatus(cur.getInt(cur.getColumnIndexOrThrow("goodsStatus")));
                    gd.setChangeFlag(cur.getInt(cur.getColumnIndexOrThrow("changeFlag")));

                    gdList.add(gd);
                    cur.moveToNext();
                }
                cur.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            // The list is logged on every call, including when it is empty.
            Log.i("Haveitem","--->"+gdList.toString());
            closeclose();
        }
        return gdList;
    }
    /**
     * Returns true whenever execSQL does not throw, even if no row has this id.
     */
    public boolean updateAmountData(float amount,int id) {
        open();
        boolean rtn = false;
        try {
            String sql = "update pos_have_choose_item set amount=? where id=?";
            // Both values go in as strings. For example, amount 2.5f and id 7 become {"2.5","7"},
            // and SQLite applies the column's type affinity.
            mDb.execSQL(sql, new String[]{amount+"",id+""});
            rtn = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            closeclose();
        }
        Log.i("UserBranchTableDB", "----> updateStatusData=" + rtn);
        return rtn;
    }
    /**
     * Writes payState into the giveReason column of one row. Like updateAmountData, it reports
     * true even when no row matches.
     */
    public boolean updatePayStateData(String payState,int id) {
        open();
        boolean rtn = false;
        try {
            String sql = "update pos_have_choose_item set giveReason=? where id=?";
            mDb.execSQL(sql, new String[]{payState,id+""});
            rtn = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            closeclose();
        }
        Log.i("UserBranchTableDB", "----> updateStatusData=" + rtn);
        return rtn;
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
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
