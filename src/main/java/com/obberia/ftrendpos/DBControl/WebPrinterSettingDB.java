/*
 * Stores and reads network printer settings in the PrintTable table of the app's SQLite database,
 * with one row per printer keyed by its Code. Each method that touches mDb calls open() before its
 * work and closeclose() after it, so every call is a self-contained database session;
 * selectOtherData instead reuses selectAllData. There are two kinds of deletion. deleteAData marks
 * a row with State 'false', which hides it from every reader except selectAllPData. deleteOneData
 * removes the row. autoCode proposes the next code to hand to insertAData, and updateAData
 * rewrites a row found by its existing code.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.WebPrinterSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 网络打印机设置数据类（PrintTable）
 */

public class WebPrinterSettingDB extends BaseDB implements BaseDB.BaseDBInterface {

    public WebPrinterSettingDB(Context ctx) {
        super(ctx);
    }

    /**
     * Writes every field of the given WebPrinterSetting except ID into a new row. It returns the
     * row id from SQLiteDatabase.insert, or -1 when the insert fails. The code is stored as given,
     * so a fresh code has to come from autoCode first. This method does not check whether the code
     * already exists.
     */
    @Override
    public long insertAData(Object data) {
        open();

        long num;
        WebPrinterSetting fla = (WebPrinterSetting) data;
        ContentValues args = new ContentValues();
        args.put("Code", fla.getCode());
        args.put("name", fla.getPrinterName());
        args.put("host", fla.getHost());
        args.put("kind", fla.getPrintKind());
        args.put("type", fla.getPaperType());
        args.put("outSale", fla.getOutNum());
        args.put("inSale", fla.getInNum());
        args.put("UseOutSale", fla.getUseOutSale());
        args.put("UseInSale", fla.getUseInSale());
        // State is stored as given, and the filtered readers only return rows where it equals the
        // text 'true'.
        args.put("State", fla.getState());
        args.put("isUse", fla.getIsUse());
        args.put("BillPrint", fla.getBillPrint());
        args.put("UseBillPrint", fla.getUseBillPrint());
        args.put("ChangeWaiterNum", fla.getChangeWaiterNum());
        args.put("UseChangeWaiter", fla.getUseChangeWaiter());
        args.put("GetGoodsNum", fla.getGetGoodsNum());
        args.put("UseGetGoods", fla.getUseGetGoods());
        args.put("MemMonNum", fla.getMemMonNum());
        args.put("UseMemMon", fla.getUseMemMon());

        num = mDb.insert("PrintTable", null, args);
        closeclose();

        return num;
    }

    /**
     * Looks up the active row (State 'true') with the given code. Neither ID nor State is read, so
     * those fields keep their defaults on the result. With no match the result is a new, unfilled
     * WebPrinterSetting, never null.
     */
    @Override
    public Object selectAData(Object data) {
        open();
        String code = (String) data;

        String sql = "select ID, Code, name, host, kind, type, outSale, UseOutSale, inSale, UseInSale, " +
                "UseChangeWaiter, UseBillPrint, BillPrint, UseGetGoods, GetGoodsNum, UseMemMon, MemMonNum, " +
                "ChangeWaiterNum, isUse from PrintTable where State='true' and Code=?";

        Cursor cur = mDb.rawQuery(sql, new String[]{code});
        // 有多条记录时返回最后一条
        WebPrinterSetting result = new WebPrinterSetting();
        if (cur != null) {
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                WebPrinterSetting fab = new WebPrinterSetting();
                fab.setCode(cur.getString(cur.getColumnIndexOrThrow("Code")));
                fab.setPrinterName(cur.getString(cur.getColumnIndexOrThrow("name")));
                fab.setHost(cur.getString(cur.getColumnIndexOrThrow("host")));
                fab.setPrintKind(cur.getString(cur.getColumnIndexOrThrow("kind")));
                fab.setPaperType(cur.getString(cur.getColumnIndexOrThrow("type")));
                fab.setOutNum(cur.getInt(cur.getColumnIndexOrThrow("outSale")));
                fab.setUseOutSale(cur.getString(cur.getColumnIndexOrThrow("UseOutSale")));
                fab.setInNum(cur.getInt(cur.getColumnIndexOrThrow("inSale")));
                fab.setUseInSale(cur.getString(cur.getColumnIndexOrThrow("UseInSale")));
                fab.setUseChangeWaiter(cur.getString(cur.getColumnIndexOrThrow("UseChangeWaiter")));
                fab.setUseBillPrint(cur.getString(cur.getColumnIndexOrThrow("UseBillPrint")));
                fab.setBillPrint(cur.getInt(cur.getColumnIndexOrThrow("BillPrint")));
                fab.setUseGetGoods(cur.getString(cur.getColumnIndexOrThrow("UseGetGoods")));
                fab.setGetGoodsNum(cur.getInt(cur.getColumnIndexOrThrow("GetGoodsNum")));
                fab.setUseMemMon(cur.getString(cur.getColumnIndexOrThrow("UseMemMon")));
                fab.setMemMonNum(cur.getInt(cur.getColumnIndexOrThrow("MemMonNum")));
                fab.setChangeWaiterNum(cur.getInt(cur.getColumnIndexOrThrow("ChangeWaiterNum")));
                fab.setIsUse(cur.getString(cur.getColumnIndexOrThrow("isUse")));
                // The result is replaced on each pass, so for a duplicated code the last row
                // delivered wins. The query has no ORDER BY, so that order is whatever SQLite
                // returns.
                result = fab;
            }
            cur.close();
        }
        closeclose();

        return result;
    }

    /**
     * Returns every row whose State is 'true', in SQLite's order. Unlike the other readers it also
     * fills in ID. It sets State to 'true' directly because every row has already passed that
     * filter. An empty table yields an empty list.
     */
    @Override
    public List<WebPrinterSetting> selectAllData() {
        open();
        String sql = "select ID, Code, name, host, kind, type, outSale, UseOutSale, inSale, UseInSale, " +
                "UseChangeWaiter, UseBillPrint, BillPrint, UseGetGoods, GetGoodsNum, UseMemMon, MemMonNum, " +
                "ChangeWaiterNum, isUse from PrintTable where State=?";
        // Here 'true' is bound as a parameter, while selectAData writes it into the SQL text; both
        // match the same rows.
        Cursor cur = mDb.rawQuery(sql, new String[]{"true"});
        List<WebPrinterSetting> fabList = new ArrayList<>();
        if (cur != null) {
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                WebPrinterSetting fab = new WebPrinterSetting();
                fab.setId(cur.getInt(cur.getColumnIndexOrThrow("ID")));
                fab.setCode(cur.getString(cur.getColumnIndexOrThrow("Code")));
                fab.setPrinterName(cur.getString(cur.getColumnIndexOrThrow("name")));
                fab.setHost(cur.getString(cur.getColumnIndexOrThrow("host")));
                fab.setPrintKind(cur.getString(cur.getColumnIndexOrThrow("kind")));
                fab.setPaperType(cur.getString(cur.getColumnIndexOrThrow("type")));
                fab.setOutNum(cur.getInt(cur.getColumnIndexOrThrow("outSale")));
                fab.setUseOutSale(cur.getString(cur.getColumnIndexOrThrow("UseOutSale")));
                fab.setInNum(cur.getInt(cur.getColumnIndexOrThrow("inSale")));
                fab.setUseInSale(cur.getString(cur.getColumnIndexOrThrow("UseInSale")));
                fab.setUseChangeWaiter(cur.getString(cur.getColumnIndexOrThrow("UseChangeWaiter")));
                fab.setUseBillPrint(cur.getString(cur.getColumnIndexOrThrow("UseBillPrint")));
                fab.setBillPrint(cur.getInt(cur.getColumnIndexOrThrow("BillPrint")));
                fab.setUseGetGoods(cur.getString(cur.getColumnIndexOrThrow("UseGetGoods")));
                fab.setGetGoodsNum(cur.getInt(cur.getColumnIndexOrThrow("GetGoodsNum")));
                fab.setUseMemMon(cur.getString(cur.getColumnIndexOrThrow("UseMemMon")));
                fab.setMemMonNum(cur.getInt(cur.getColumnIndexOrThrow("MemMonNum")));
                fab.setChangeWaiterNum(cur.getInt(cur.getColumnIndexOrThrow("ChangeWaiterNum")));
                fab.setIsUse(cur.getString(cur.getColumnIndexOrThrow("isUse")));
                fab.setState("true");
                fabList.add(fab);
            }
            cur.close();
        }
        closeclose();
        return fabList;
    }

    /**
     * Returns only rows where both isUse and State hold the exact text 'true'. ID is not read, so
     * these entries carry no row id.
     */
    public List<WebPrinterSetting> selectAllListData() {
        open();

        List<WebPrinterSetting> fabList = new ArrayList<>();
        String sql = "select ID, Code, name, host, kind, type, outSale, UseOutSale, inSale, UseInSale, " +
                "UseChangeWaiter, UseBillPrint, BillPrint, UseGetGoods, GetGoodsNum, UseMemMon, MemMonNum, " +
                "ChangeWaiterNum, isUse from PrintTable where isUse=? and State=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{"true", "true"});
        if (cur != null) {
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                WebPrinterSetting fab = new WebPrinterSetting();
                fab.setCode(cur.getString(cur.getColumnIndexOrThrow("Code")));
                fab.setPrinterName(cur.getString(cur.getColumnIndexOrThrow("name")));
                fab.setHost(cur.getString(cur.getColumnIndexOrThrow("host")));
                fab.setPrintKind(cur.getString(cur.getColumnIndexOrThrow("kind")));
                fab.setPaperType(cur.getString(cur.getColumnIndexOrThrow("type")));
                fab.setOutNum(cur.getInt(cur.getColumnIndexOrThrow("outSale")));
                fab.setUseOutSale(cur.getString(cur.getColumnIndexOrThrow("UseOutSale")));
                fab.setInNum(cur.getInt(cur.getColumnIndexOrThrow("inSale")));
                fab.setUseInSale(cur.getString(cur.getColumnIndexOrThrow("UseInSale")));
                fab.setUseChangeWaiter(cur.getString(cur.getColumnIndexOrThrow("UseChangeWaiter")));
                fab.setUseBillPrint(cur.getString(cur.getColumnIndexOrThrow("UseBillPrint")));
                fab.setBillPrint(cur.getInt(cur.getColumnIndexOrThrow("BillPrint")));
                fab.setUseGetGoods(cur.getString(cur.getColumnIndexOrThrow("UseGetGoods")));
                fab.setGetGoodsNum(cur.getInt(cur.getColumnIndexOrThrow("GetGoodsNum")));
                fab.setUseMemMon(cur.getString(cur.getColumnIndexOrThrow("UseMemMon")));
                fab.setMemMonNum(cur.getInt(cur.getColumnIndexOrThrow("MemMonNum")));
                fab.setChangeWaiterNum(cur.getInt(cur.getColumnIndexOrThrow("ChangeWaiterNum")));
                fab.setIsUse(cur.getString(cur.getColumnIndexOrThrow("isUse")));
                fab.setState("true");
                fabList.add(fab);
            }
            cur.close();
        }
        closeclose();
        return fabList;
    }

    /**
     * Reads every row with no filter, so soft-deleted printers appear with State 'false'. State
     * comes from the column rather than being forced to 'true'. ID is not read.
     */
    public List<WebPrinterSetting> selectAllPData() {
        open();

        String sql = "select ID, Code, name, host, kind, type, outSale, UseOutSale, inSale, UseInSale, " +
                "UseChangeWaiter, UseBillPrint, BillPrint, UseGetGoods, GetGoodsNum, UseMemMon, MemMonNum, " +
                "ChangeWaiterNum, isUse, State from PrintTable";
        // The query has no placeholders, so the argument array is empty.
        Cursor cur = mDb.rawQuery(sql,new String[0]);
        List<WebPrinterSetting> fabList = new ArrayList<>();
        if (cur != null) {
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                WebPrinterSetting fab = new WebPrinterSetting();
                fab.setCode(cur.getString(cur.getColumnIndexOrThrow("Code")));
                fab.setPrinterName(cur.getString(cur.getColumnIndexOrThrow("name")));
                fab.setHost(cur.getString(cur.getColumnIndexOrThrow("host")));
                fab.setPrintKind(cur.getString(cur.getColumnIndexOrThrow("kind")));
                fab.setPaperType(cur.getString(cur.getColumnIndexOrThrow("type")));
                fab.setOutNum(cur.getInt(cur.getColumnIndexOrThrow("outSale")));
                fab.setUseOutSale(cur.getString(cur.getColumnIndexOrThrow("UseOutSale")));
                fab.setInNum(cur.getInt(cur.getColumnIndexOrThrow("inSale")));
                fab.setUseInSale(cur.getString(cur.getColumnIndexOrThrow("UseInSale")));
                fab.setUseChangeWaiter(cur.getString(cur.getColumnIndexOrThrow("UseChangeWaiter")));
                fab.setUseBillPrint(cur.getString(cur.getColumnIndexOrThrow("UseBillPrint")));
                fab.setBillPrint(cur.getInt(cur.getColumnIndexOrThrow("BillPrint")));
                fab.setUseGetGoods(cur.getString(cur.getColumnIndexOrThrow("UseGetGoods")));
                fab.setGetGoodsNum(cur.getInt(cur.getColumnIndexOrThrow("GetGoodsNum")));
                fab.setUseMemMon(cur.getString(cur.getColumnIndexOrThrow("UseMemMon")));
                fab.setMemMonNum(cur.getInt(cur.getColumnIndexOrThrow("MemMonNum")));
                fab.setChangeWaiterNum(cur.getInt(cur.getColumnIndexOrThrow("ChangeWaiterNum")));
                fab.setIsUse(cur.getString(cur.getColumnIndexOrThrow("isUse")));
                fab.setState(cur.getString(cur.getColumnIndexOrThrow("State")));
                fabList.add(fab);
            }
            cur.close();
        }
        closeclose();

        return fabList;
    }

    /**
     * Soft delete: sets State to 'false' on every row with the given code. Such a row stays in the
     * table, still counts toward autoCode and still shows in selectAllPData. execSQL reports no
     * row count, so true only means no exception was thrown, and an unknown code also returns
     * true.
     */
    @Override
    public boolean deleteAData(Object data) {
        open();
        boolean rtn = false;
        // 逻辑删除：仅将状态置为 false
        String update = "update PrintTable set State=? where Code =?";
        String strFCID = (String) data;
        String[] fcArr = new String[]{"false", strFCID};
        try {
            mDb.execSQL(update, fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally closes the database even when execSQL throws.
            closeclose();
        }
        return rtn;
    }

    /**
     * Overwrites every column except ID in the row whose code equals the setting's own code,
     * including State. Passing State 'false' therefore soft-deletes the row, and 'true' restores
     * it. The WHERE uses the same value that is written to Code, so this cannot change a printer's
     * code. As with deleteAData, true means no exception, not that a row matched.
     */
    @Override
    public boolean updateAData(Object data) {
        open();
        WebPrinterSetting fab = (WebPrinterSetting) data;

        boolean rtn = false;
        // The lowercase code in the WHERE matches the Code column because SQLite column names are
        // case-insensitive.
        String update = "update PrintTable set Code=?, name=?, host=?, kind=?, type=?, outSale=?, UseOutSale=?, " +
                "inSale=?, UseInSale=?, UseChangeWaiter=?, UseBillPrint=?, BillPrint=?, UseGetGoods=?, " +
                "GetGoodsNum=?, UseMemMon=?, MemMonNum=?, ChangeWaiterNum=?, State=?, isUse=? where code=?";
        String strFCID = fab.getCode();
        // The order of this array must match the placeholders one for one, with strFCID last to
        // fill the WHERE. Numeric fields are bound as strings through String.valueOf.
        String[] fcArr = new String[]{fab.getCode(), fab.getPrinterName(), fab.getHost(), fab.getPrintKind(), fab.getPaperType()
                , String.valueOf(fab.getOutNum()), fab.getUseOutSale(), String.valueOf(fab.getInNum()), fab.getUseInSale(),
                fab.getUseChangeWaiter(), fab.getUseBillPrint(), String.valueOf(fab.getBillPrint()), fab.getUseGetGoods(), String.valueOf(fab.getGetGoodsNum()),
                fab.getUseMemMon(), String.valueOf(fab.getMemMonNum()), String.valueOf(fab.getChangeWaiterNum()), fab.getState(), fab.getIsUse(), strFCID};
        try {
            mDb.execSQL(update, fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    /**
     * The next code is one more than the larger of the total row count (including soft-deleted rows)
     * and the highest numeric code. An empty
     * table gives "01", and 9 rows give "10".
     */
    public String autoCode() {
        open();
        // Codes are cast to integers, so "07" counts as 7 and text without a leading number counts
        // as 0. ifnull covers an empty table, where max returns NULL. Example: codes "01", "02",
        // "05" give max(3, 5) = 5, so the next code is "06".
        String sql = "select max(count(*), ifnull(max(cast(Code as integer)), 0)) from PrintTable";

        Cursor cur = mDb.rawQuery(sql, null);
        // The aggregate always yields exactly one row, so moveToFirst lands on the value.
        cur.moveToFirst();
        String str = cur.getString(cur.getColumnIndex(cur.getColumnName(0)));
        // 新编号 = max(记录总数, 最大编号) + 1，补零到两位
        int iCode = Integer.parseInt(str) + 1;
        // %02d only pads and does not cap, so a result of 100 comes out as "100".
        str = String.format(Locale.getDefault(), "%02d", iCode);
        Log.i("时间段数据类", "----> autoCode:" + str + " name:" + cur.getColumnName(0));
        if (cur != null) {
            cur.close();
        }
        closeclose();
        return str;
    }

    @Override
    public boolean checkCode(String cid) {
        return false;
    }

    // 物理删除该编码的打印机
    public boolean deleteOneData(String code) {
        // Removes the row outright, so it no longer counts in autoCode. With codes "01" to "03",
        // deleting "03" gives max(2, 2) + 1, so "03" is suggested again.
        open();
        boolean rtn = false;
        try {
            mDb.execSQL("delete from PrintTable where Code =?", new String[]{code});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    // 除该编码之外的其他打印机 (未删除的)
    public List<WebPrinterSetting> selectOtherData(String code) {
        // Built on selectAllData, so soft-deleted printers are already excluded and each entry
        // carries its ID. The comparison is exact string equality, so "1" does not match a stored
        // "01".
        List<WebPrinterSetting> fabList = new ArrayList<>();
        for (WebPrinterSetting fab : selectAllData()) {
            if (!fab.getCode().equals(code)) {
                fabList.add(fab);
            }
        }
        return fabList;
    }
}
