/*
 * Stores and loads receipt-printer settings in the single table LocalPrintTable, copying its
 * columns to and from a LocalPrinterSetting object through the mDb handle inherited from BaseDB.
 * Writes come in separate groups: updateAData saves the header, footer, count and mode columns,
 * updateFormatData saves the show flags and column widths, and updateNameData and
 * updatePaperTypeData each change one column on the row with ID 1. Both selectAData variants run
 * the same query over every row and map each one, keeping whichever row the cursor returns last.
 * Each method calls open() before it uses mDb and closeclose() before it returns, so no connection
 * stays open between calls.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.LocalPrinterSetting;

public class LocalPrinterSettingDB extends BaseDB implements BaseDB.BaseDBInterface {

    public LocalPrinterSettingDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object obj) {
        return 0;
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    @Override
    public boolean updateAData(Object obj) {
        // rtn starts true and becomes false only when execSQL throws; an update whose ID matches
        // no row raises no error, so it still returns true.
        boolean rtn = true;

        open();

        LocalPrinterSetting printerSetting = (LocalPrinterSetting) obj;
        // Eighteen columns are set and the ID in the WHERE clause is the nineteenth placeholder;
        // only these columns change, so the format and width columns written by updateFormatData
        // keep their values.
        String sql = "update LocalPrintTable set " +
                "TopFistCol=?, " +
                "BottomFirstCol=?, " +
                "BottomSecondCol=?, " +
                "BottomThirdCol=?, " +
                "UseBillPrint=?, " +
                "BillPrint=?, " +
                "UseGetGoods=?, " +
                        "GetGoodsNum=?, " +
                        "UseMemMon=?, " +
                        "MemMonNum=?, " +
                        "UseChangeWaiter=?, " +
                        "ChangeWaiterNum=?," +
                        "SaleDetailNum=?, " +
                        "PaperType=?, " +
                        "OutState=?, " +
                        "PrintKind=?, " +
                        "OutNum=?, " +
                        "InNum=? " +
                        "where ID=?";

        // Entries must follow the placeholder order exactly, because binding is by position, not
        // by name. Numeric getters go through String.valueOf, so a BillPrint of 2 is bound as "2".
        // The ID comes last so that it fills the WHERE placeholder.
        String[] arrays = {printerSetting.getTopFistCol(),
                printerSetting.getBottomFirstCol(),
                printerSetting.getBottomSecondCol(),
                printerSetting.getBottomThirdCol(),
                printerSetting.getUseBillPrint(),
                String.valueOf(printerSetting.getBillPrint()),
                printerSetting.getUseGetGoods(),
                String.valueOf(printerSetting.getGetGoodsNum()),
                printerSetting.getUseMemMon(),
                String.valueOf(printerSetting.getMemMonNum()),
                printerSetting.getUseChangeWaiter(),
                String.valueOf(printerSetting.getChangeWaiterNum()),
                String.valueOf(printerSetting.getSaleDetailNum()),
                String.valueOf(printerSetting.getPaperType()),
                printerSetting.getOutState(),
                printerSetting.getPrintKind(),
                String.valueOf(printerSetting.getOutNum()),
                String.valueOf(printerSetting.getInNum()),
                String.valueOf(printerSetting.getId())};

        // Logs each bound value with its index, for example "---->x:18 --->1" for ID 1 in the last
        // slot (index 18 of 19 entries).
        for (int i = 0; i < arrays.length; i++) {
            Log.i("", "---->x:" + i + " --->" + arrays[i]);
        }

        try {
            // execSQL fills the ? marks from arrays, left to right.
            mDb.execSQL(sql, arrays);

        } catch (Exception ex) {
            rtn = false;
            ex.printStackTrace();
        }finally {
            // Runs on success and after a caught exception alike, so the database is closed on
            // both paths.
            closeclose();
        }

        return rtn;
    }

    /**
     * Saves the receipt format group, five flags and seven widths, for the row whose ID the object
     * carries. It leaves the columns written by updateAData unchanged, so either group can be
     * saved without reloading the other.
     */
    public boolean updateFormatData(Object obj) {
        boolean rtn = true;

        open();

        LocalPrinterSetting printerSetting = (LocalPrinterSetting) obj;
        String sql = "update LocalPrintTable set " +
                "IsGoodsNumber=?, " +
                "IsGoodsUnitPrice=?, " +
                "IsPhone=?, " +
                "IsAddress=?, " +
                "IsAd=?, " +
                "ReceiptWidth=?, " +
                "GoodsNameWidth=?, " +
                "GoodsNumWidth=?, " +
                "GoodsUnitWidth=?, " +
                "HintWidth=?, " +
                "ZhaolingWidth=?, " +
                "MoneyWidth=? " +
                "where ID=?";

        // All thirteen values come from numeric getters and are turned into strings; the ID at
        // index 12 fills the final WHERE placeholder.
        String[] arrays = { String.valueOf( printerSetting.getIsGoodsNumber() ),
                String.valueOf( printerSetting.getIsGoodsUnitPrice() ),
                String.valueOf( printerSetting.getIsPhone() ),
                String.valueOf( printerSetting.getIsAddress() ),
                String.valueOf( printerSetting.getIsAd() ),
                String.valueOf( printerSetting.getReceiptWidth() ),
                String.valueOf( printerSetting.getGoodsNameWidth() ),
                String.valueOf( printerSetting.getGoodsNumWidth() ),
                String.valueOf( printerSetting.getGoodsUnitWidth() ),
                String.valueOf( printerSetting.getHintWidth() ),
                String.valueOf( printerSetting.getZhaolingWidth() ),
                String.valueOf( printerSetting.getMoneyWidth() ),
                String.valueOf( printerSetting.getId() ) };

        for (int i = 0; i < arrays.length; i++) {
            Log.i("设置format", "---->x:" + i + " --->" + arrays[i]);
        }

        try {
            mDb.execSQL(sql, arrays);
        } catch (Exception ex) {
            rtn = false;
            ex.printStackTrace();
        }finally {
            closeclose();
        }

        return rtn;
    }

    /**
     * Writes shopName into TopFistCol of the row with ID 1 only. Other rows and columns keep their
     * values. The name is bound as a parameter rather than joined into the SQL, so quotes in it
     * are stored as typed.
     */
    public boolean updateNameData(String shopName) {
        boolean rtn = true;

        open();

        LocalPrinterSetting printerSetting = new LocalPrinterSetting();

        try {
            mDb.execSQL("update LocalPrintTable set TopFistCol=? where ID= 1",
                    new String[]{shopName});
        } catch (Exception ex) {
            rtn = false;
            ex.printStackTrace();
        }finally {
            closeclose();
        }

        return rtn;
    }

    @Override
    public Object selectAData(Object obj) {//select one
        // Starting with a fresh object means an empty table yields a default LocalPrinterSetting
        // instead of null.
        Object rtn = new LocalPrinterSetting();

        open();

        // Has no WHERE or ORDER BY, so every row is read, in whatever order SQLite returns them.
        Cursor cursor = mDb.rawQuery("select ID, " +
                "TopFistCol, " +
                "BottomFirstCol, " +
                "BottomSecondCol, " +
                "BottomThirdCol, " +
                "UseBillPrint, " +
                "BillPrint, " +
                "UseGetGoods, " +
                "GetGoodsNum, " +
                "UseMemMon, " +
                "MemMonNum, " +
                "UseChangeWaiter, " +
                "ChangeWaiterNum," +
                "SaleDetailNum," +
                "PaperType, " +
                "OutState, " +
                "PrintKind, " +
                "OutNum, " +
                "InNum, " +
                "IsGoodsNumber, " +
                "IsGoodsUnitPrice, " +
                "IsPhone, " +
                "IsAddress, " +
                "IsAd, " +
                "ReceiptWidth, " +
                "GoodsNameWidth, " +
                "GoodsNumWidth, " +
                "GoodsUnitWidth, " +
                "HintWidth, " +
                "ZhaolingWidth, " +
                "MoneyWidth " +
                "from LocalPrintTable", new String[]{});

        LocalPrinterSetting printerSetting;

        if (cursor != null) {
            // On an empty cursor isAfterLast() is already true, so the loop body never runs and
            // the default object is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                printerSetting = new LocalPrinterSetting();

                // Columns are looked up by name, so their order in the select list does not
                // matter. getColumnIndexOrThrow throws IllegalArgumentException if a name is
                // missing from that list.
                printerSetting.setTopFistCol(cursor.getString(cursor.getColumnIndexOrThrow("TopFistCol")));
                printerSetting.setBottomFirstCol(cursor.getString(cursor.getColumnIndexOrThrow("BottomFirstCol")));
                printerSetting.setBottomSecondCol(cursor.getString(cursor.getColumnIndexOrThrow("BottomSecondCol")));
                printerSetting.setBottomThirdCol(cursor.getString(cursor.getColumnIndexOrThrow("BottomThirdCol")));
                printerSetting.setUseBillPrint(cursor.getString(cursor.getColumnIndexOrThrow("UseBillPrint")));
                // Columns bound from int getters in the update methods are read back with getInt;
                // the text columns use getString.
                printerSetting.setBillPrint(cursor.getInt(cursor.getColumnIndexOrThrow("BillPrint")));
                printerSetting.setUseGetGoods(cursor.getString(cursor.getColumnIndexOrThrow("UseGetGoods")));
                printerSetting.setGetGoodsNum(cursor.getInt(cursor.getColumnIndexOrThrow("GetGoodsNum")));
                printerSetting.setUseMemMon(cursor.getString(cursor.getColumnIndexOrThrow("UseMemMon")));
                printerSetting.setMemMonNum(cursor.getInt(cursor.getColumnIndexOrThrow("MemMonNum")));
                printerSetting.setUseChangeWaiter(cursor.getString(cursor.getColumnIndexOrThrow("UseChangeWaiter")));
                printerSetting.setChangeWaiterNum(cursor.getInt(cursor.getColumnIndexOrThrow("ChangeWaiterNum")));
                printerSetting.setSaleDetailNum(cursor.getInt(cursor.getColumnIndexOrThrow("SaleDetailNum")));
                printerSetting.setPaperType(cursor.getInt(cursor.getColumnIndexOrThrow("PaperType")));
                printerSetting.setOutState(cursor.getString(cursor.getColumnIndexOrThrow("OutState")));
                printerSetting.setPrintKind(cursor.getString(cursor.getColumnIndexOrThrow("PrintKind")));
                printerSetting.setOutNum(cursor.getInt(cursor.getColumnIndexOrThrow("OutNum")));
                printerSetting.setInNum(cursor.getInt(cursor.getColumnIndexOrThrow("InNum")));
                printerSetting.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));

                printerSetting.setIsGoodsNumber(cursor.getInt(cursor.getColumnIndexOrThrow("IsGoodsNumber")));
                printerSetting.setIsGoodsUnitPrice(cursor.getInt(cursor.getColumnIndexOrThrow("IsGoodsUnitPrice")));
                printerSetting.setIsPhone(cursor.getInt(cursor.getColumnIndexOrThrow("IsPhone")));
                printerSetting.setIsAddress(cursor.getInt(cursor.getColumnIndexOrThrow("IsAddress")));
                printerSetting.setIsAd(cursor.getInt(cursor.getColumnIndexOrThrow("IsAd")));
                printerSetting.setReceiptWidth(cursor.getInt(cursor.getColumnIndexOrThrow("ReceiptWidth")));
                printerSetting.setGoodsNameWidth(cursor.getInt(cursor.getColumnIndexOrThrow("GoodsNameWidth")));
                printerSetting.setGoodsNumWidth(cursor.getInt(cursor.getColumnIndexOrThrow("GoodsNumWidth")));
                printerSetting.setGoodsUnitWidth(cursor.getInt(cursor.getColumnIndexOrThrow("GoodsUnitWidth")));
                printerSetting.setHintWidth(cursor.getInt(cursor.getColumnIndexOrThrow("HintWidth")));
                printerSetting.setZhaolingWidth(cursor.getInt(cursor.getColumnIndexOrThrow("ZhaolingWidth")));
                printerSetting.setMoneyWidth(cursor.getInt(cursor.getColumnIndexOrThrow("MoneyWidth")));

                // Each row overwrites rtn, so with rows for ID 1 and ID 2 read in that order the
                // caller receives the ID 2 settings.
                rtn = printerSetting;

                cursor.moveToNext();
            }

            cursor.close();
        }

        // Called after the cursor is closed, and it also runs when the cursor is null.
        closeclose();

        return rtn;
    }

    /**
     * Typed counterpart of selectAData(Object) that takes no argument; it runs the same query with
     * the same field mapping, so callers need no cast.
     */
    public LocalPrinterSetting selectAData() {//select one
        LocalPrinterSetting rtn = null;

        open();

        Cursor cursor = mDb.rawQuery("select ID, " +
                "TopFistCol, " +
                "BottomFirstCol, " +
                "BottomSecondCol, " +
                "BottomThirdCol, " +
                "UseBillPrint, " +
                "BillPrint, " +
                "UseGetGoods, " +
                "GetGoodsNum, " +
                "UseMemMon, " +
                "MemMonNum, " +
                "UseChangeWaiter, " +
                "ChangeWaiterNum, " +
                "SaleDetailNum," +
                "PaperType, " +
                "OutState, " +
                "PrintKind, " +
                "OutNum, " +
                "InNum, " +
                "IsGoodsNumber, " +
                "IsGoodsUnitPrice, " +
                "IsPhone, " +
                "IsAddress, " +
                "IsAd, " +
                "ReceiptWidth, " +
                "GoodsNameWidth, " +
                "GoodsNumWidth, " +
                "GoodsUnitWidth, " +
                "HintWidth, " +
                "ZhaolingWidth, " +
                "MoneyWidth " +
                "from LocalPrintTable", new String[]{});

        // Replaces the initial null before the cursor is checked, so this method always returns an
        // object, either the default one or the last row read.
        rtn = new LocalPrinterSetting();

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                // A new object for each row keeps fields from an earlier row from carrying into
                // the one returned.
                LocalPrinterSetting printerSetting = new LocalPrinterSetting();

                printerSetting.setTopFistCol(cursor.getString(cursor.getColumnIndexOrThrow("TopFistCol")));
                printerSetting.setBottomFirstCol(cursor.getString(cursor.getColumnIndexOrThrow("BottomFirstCol")));
                printerSetting.setBottomSecondCol(cursor.getString(cursor.getColumnIndexOrThrow("BottomSecondCol")));
                printerSetting.setBottomThirdCol(cursor.getString(cursor.getColumnIndexOrThrow("BottomThirdCol")));
                printerSetting.setUseBillPrint(cursor.getString(cursor.getColumnIndexOrThrow("UseBillPrint")));
                printerSetting.setBillPrint(cursor.getInt(cursor.getColumnIndexOrThrow("BillPrint")));
                printerSetting.setUseGetGoods(cursor.getString(cursor.getColumnIndexOrThrow("UseGetGoods")));
                printerSetting.setGetGoodsNum(cursor.getInt(cursor.getColumnIndexOrThrow("GetGoodsNum")));
                printerSetting.setUseMemMon(cursor.getString(cursor.getColumnIndexOrThrow("UseMemMon")));
                printerSetting.setMemMonNum(cursor.getInt(cursor.getColumnIndexOrThrow("MemMonNum")));
                printerSetting.setUseChangeWaiter(cursor.getString(cursor.getColumnIndexOrThrow("UseChangeWaiter")));
                printerSetting.setChangeWaiterNum(cursor.getInt(cursor.getColumnIndexOrThrow("ChangeWaiterNum")));
                printerSetting.setSaleDetailNum(cursor.getInt(cursor.getColumnIndexOrThrow("SaleDetailNum")));
                printerSetting.setPaperType(cursor.getInt(cursor.getColumnIndexOrThrow("PaperType")));
                printerSetting.setOutState(cursor.getString(cursor.getColumnIndexOrThrow("OutState")));
                printerSetting.setPrintKind(cursor.getString(cursor.getColumnIndexOrThrow("PrintKind")));
                printerSetting.setOutNum(cursor.getInt(cursor.getColumnIndexOrThrow("OutNum")));
                printerSetting.setInNum(cursor.getInt(cursor.getColumnIndexOrThrow("InNum")));
                printerSetting.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));

                printerSetting.setIsGoodsNumber(cursor.getInt(cursor.getColumnIndexOrThrow("IsGoodsNumber")));
                printerSetting.setIsGoodsUnitPrice(cursor.getInt(cursor.getColumnIndexOrThrow("IsGoodsUnitPrice")));
                printerSetting.setIsPhone(cursor.getInt(cursor.getColumnIndexOrThrow("IsPhone")));
                printerSetting.setIsAddress(cursor.getInt(cursor.getColumnIndexOrThrow("IsAddress")));
                printerSetting.setIsAd(cursor.getInt(cursor.getColumnIndexOrThrow("IsAd")));
                printerSetting.setReceiptWidth(cursor.getInt(cursor.getColumnIndexOrThrow("ReceiptWidth")));
                printerSetting.setGoodsNameWidth(cursor.getInt(cursor.getColumnIndexOrThrow("GoodsNameWidth")));
                printerSetting.setGoodsNumWidth(cursor.getInt(cursor.getColumnIndexOrThrow("GoodsNumWidth")));
                printerSetting.setGoodsUnitWidth(cursor.getInt(cursor.getColumnIndexOrThrow("GoodsUnitWidth")));
                printerSetting.setHintWidth(cursor.getInt(cursor.getColumnIndexOrThrow("HintWidth")));
                printerSetting.setZhaolingWidth(cursor.getInt(cursor.getColumnIndexOrThrow("ZhaolingWidth")));
                printerSetting.setMoneyWidth(cursor.getInt(cursor.getColumnIndexOrThrow("MoneyWidth")));

                // As in the other variant, the last row read wins.
                rtn = printerSetting;

                cursor.moveToNext();
            }

            cursor.close();
        }

        closeclose();

        return rtn;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * Sets PaperType on the row with ID 1 only, like updateNameData.
     */
    public boolean updatePaperTypeData(int paperType) {
        // Same result rule as the other updates: true unless execSQL throws, including when no row
        // has ID 1.
        boolean rtn = true;
        open();
        try {
            // paperType is passed in an Object[] rather than a String[], so it is bound as an
            // integer and not as text.
            mDb.execSQL("update LocalPrintTable set PaperType=? where ID= 1", new Object[]{paperType});
        } catch (Exception ex) {
            rtn = false;
            ex.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }
}
