/*
 * Stores and reads USB printer settings in the SQLite table USBPortPrintTable, mapping each row to
 * and from a UsbPortPrintTable entity. Every method calls open() before using the inherited mDb
 * and calls closeclose() afterwards, so the database is not held open between calls. Rows are
 * soft-deleted by setting State to the string "false", and both full-row readers return only rows
 * whose State is "true". autoCode counts every row, including soft-deleted ones, and combines that
 * count with WebPrinterSettingDB's code to propose a new Code. The device-name methods read and
 * write only the USB productId and vendorId of a row.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.UsbPortPrintTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Locale;

public class UsbPortPrintDB extends BaseDB implements BaseDB.BaseDBInterface {

    public UsbPortPrintDB(Context ctx) {
        super(ctx);
    }

    @Override
    public boolean checkCode(String code) {
        // Returns false for every code. Uniqueness of new codes comes from autoCode checking the
        // table itself.
        return false;
    }

    /**
     * The row is kept with State set to "false", so selectAData and selectAllData stop returning
     * it. autoCode still counts the row and its Code, so that code is not handed out again.
     */
    public boolean deleteAData(Object data) {   //逻辑删除，将State设置为false
        open();	//打开数据库
        boolean rtn=false;
        // The Object must be a String holding the Code, or the cast throws before the try block
        // starts.
        String strFCID = (String)data;  //Code
        String[] fcArr = new String[]{"false",strFCID};
        try {
            // This matches on Code alone and does not check State, so deleting an already
            // soft-deleted code still returns true. Because execSQL returns nothing, true only
            // means the statement ran, even if no row matched.
            mDb.execSQL("update USBPortPrintTable set State=? where Code =?" , fcArr);
            rtn = true;
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    /**
     * Removes the row for good, unlike deleteAData. This lowers the count(*) that autoCode uses,
     * and autoCode's loop over existing codes then keeps the next code from colliding.
     */
    public boolean  deleteOneData(String code){  //物理删除
        open();	//打开数据库
        boolean rtn=false;
        try {
            mDb.execSQL("delete from USBPortPrintTable where Code =? " , new String[]{code});
            rtn = true;
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            closeclose();
            // Logs the result after closing, whether or not the delete threw.
            Log.e("rtn--------",""+rtn);
        }
        return rtn ;
    }

    /**
     * Writes every entity field except the code-generation data, including productId and vendorId.
     * It returns the row id from SQLiteDatabase.insert, or -1 when the insert fails. No check for
     * an existing Code happens here.
     */
    public long insertAData(Object data) {
        open();	//打开数据库
        UsbPortPrintTable fla = (UsbPortPrintTable)data;
        ContentValues args = new ContentValues();
        args.put("Code", fla.getCode());
        // The lowercase column names name, kind, type, format, outSale and inSale must stay the
        // same as the names read back in the select methods.
        args.put("name", fla.getPrinterName());
        args.put("kind", fla.getPrintKind());
        args.put("type", fla.getPaperType());
        args.put("format", fla.getPaperFormat());
        args.put("outSale", fla.getOutNum());
        args.put("inSale", fla.getInNum());
        args.put("UseOutSale", fla.getUseOutSale());
        args.put("UseInSale", fla.getUseInSale());
        // The entity's State is stored as given. The row only shows up in the readers if this
        // value is the string "true".
        args.put("State", fla.getState());
        args.put("isUse",fla.getIsUse());
        args.put("BillPrint",fla.getBillPrint());
        args.put("UseBillPrint",fla.getUseBillPrint());
        args.put("ChangeWaiterNum",fla.getChangeWaiterNum());
        args.put("UseChangeWaiter",fla.getUseChangeWaiter());
        args.put("GetGoodsNum",fla.getGetGoodsNum());
        args.put("UseGetGoods",fla.getUseGetGoods());
        args.put("MemMonNum",fla.getMemMonNum());
        args.put("UseMemMon",fla.getUseMemMon());

        args.put("productId",fla.getProductId());
        args.put("vendorId",fla.getVendorId());
        args.put("deviceName",fla.getDeviceName());
        args.put("LeftMargin",fla.getLeftMargin());
        args.put("TopBlank",fla.getTopBlank());
        args.put("HasShopName",fla.getHasShopName());
        args.put("ShopName",fla.getShopName());
        args.put("HasTime",fla.getHasTime());
        args.put("HasRemark1",fla.getHasRemark1());
        args.put("Remark1",fla.getRemark1());
        args.put("HasRemark2",fla.getHasRemark2());
        args.put("Remark2",fla.getRemark2());


        // The insert has no try/finally, so closeclose runs only when nothing before it throws.
        long num = mDb.insert("USBPortPrintTable", null, args);
        closeclose();
        return num;
    }

    /**
     * Looks up one active row by Code, passed as an Object that must be a String. If no active row
     * matches, the result is an empty entity rather than null. null is returned only when an
     * exception is caught.
     */
    public Object selectAData(Object data) {
        UsbPortPrintTable fab;
        open();	//打开数据库
        try {
            String code = (String)data;
            Cursor cur = mDb.rawQuery("select * from USBPortPrintTable where State= ? and Code = ?" ,new String[]{"true", code});
            fab = new UsbPortPrintTable();
            if (cur != null) {
                // Each matching row overwrites the same entity, so if two active rows share a
                // Code, the last one returned wins.
                for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()){
                    fab.setCode(cur.getString(cur.getColumnIndexOrThrow("Code")));
                    fab.setPrinterName(cur.getString(cur.getColumnIndexOrThrow("name")));
                    fab.setDeviceName(cur.getString(cur.getColumnIndexOrThrow("deviceName")));
                    fab.setPrintKind(cur.getString(cur.getColumnIndexOrThrow("kind")));
                    fab.setPaperType(cur.getString(cur.getColumnIndexOrThrow("type")));
                    fab.setPaperFormat(cur.getString(cur.getColumnIndexOrThrow("format")));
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
                    fab.setProductId(cur.getInt(cur.getColumnIndexOrThrow("productId")));
                    fab.setVendorId(cur.getInt(cur.getColumnIndexOrThrow("vendorId")));
                    fab.setIsUse(cur.getString(cur.getColumnIndexOrThrow("isUse")));
                    // Hard-coded because the query only returns rows whose State is "true".
                    fab.setState("true");
                    fab.setLeftMargin(cur.getInt(cur.getColumnIndexOrThrow("LeftMargin")));
                    fab.setTopBlank(cur.getInt(cur.getColumnIndexOrThrow("TopBlank")));
                    fab.setHasShopName(cur.getInt(cur.getColumnIndexOrThrow("HasShopName")));
                    fab.setShopName(cur.getString(cur.getColumnIndexOrThrow("ShopName")));
                    fab.setHasTime(cur.getInt(cur.getColumnIndexOrThrow("HasTime")));
                    fab.setHasRemark1(cur.getInt(cur.getColumnIndexOrThrow("HasRemark1")));
                    fab.setRemark1(cur.getString(cur.getColumnIndexOrThrow("Remark1")));
                    fab.setHasRemark2(cur.getInt(cur.getColumnIndexOrThrow("HasRemark2")));
                    fab.setRemark2(cur.getString(cur.getColumnIndexOrThrow("Remark2")));

                }
                cur.close();
            }
            closeclose();
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception the cursor and closeclose inside the try block are skipped.
            fab=null;
        }
        return fab;
    }

    /**
     * Returns a raw List of UsbPortPrintTable, one fresh entity for each active row. If an
     * exception is caught, it returns an empty list instead of null, so callers can iterate
     * without a null check.
     */
    public Object selectAllData() {
        List fabList;
        open();
        try
        {
            // Soft-deleted rows with State "false" are excluded. Any other State value is excluded
            // as well.
            Cursor cur = mDb.rawQuery("select * from USBPortPrintTable where State= ?" , new String[]{"true"});
            fabList = new ArrayList();
            if (cur != null) {
                for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()){
                    UsbPortPrintTable fab = new UsbPortPrintTable();
                    fab.setCode(cur.getString(cur.getColumnIndexOrThrow("Code")));
                    fab.setPrinterName(cur.getString(cur.getColumnIndexOrThrow("name")));
                    fab.setDeviceName(cur.getString(cur.getColumnIndexOrThrow("deviceName")));
                    fab.setPrintKind(cur.getString(cur.getColumnIndexOrThrow("kind")));
                    fab.setPaperType(cur.getString(cur.getColumnIndexOrThrow("type")));
                    fab.setPaperFormat(cur.getString(cur.getColumnIndexOrThrow("format")));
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
                    fab.setProductId(cur.getInt(cur.getColumnIndexOrThrow("productId")));
                    fab.setVendorId(cur.getInt(cur.getColumnIndexOrThrow("vendorId")));
                    fab.setIsUse(cur.getString(cur.getColumnIndexOrThrow("isUse")));
                    // Set directly, for the same reason as in selectAData.
                    fab.setState("true");
                    fab.setLeftMargin(cur.getInt(cur.getColumnIndexOrThrow("LeftMargin")));
                    fab.setTopBlank(cur.getInt(cur.getColumnIndexOrThrow("TopBlank")));
                    fab.setHasShopName(cur.getInt(cur.getColumnIndexOrThrow("HasShopName")));
                    fab.setShopName(cur.getString(cur.getColumnIndexOrThrow("ShopName")));
                    fab.setHasTime(cur.getInt(cur.getColumnIndexOrThrow("HasTime")));
                    fab.setHasRemark1(cur.getInt(cur.getColumnIndexOrThrow("HasRemark1")));
                    fab.setRemark1(cur.getString(cur.getColumnIndexOrThrow("Remark1")));
                    fab.setHasRemark2(cur.getInt(cur.getColumnIndexOrThrow("HasRemark2")));
                    fab.setRemark2(cur.getString(cur.getColumnIndexOrThrow("Remark2")));
                    fabList.add(fab);
                }
                cur.close();
            }
            closeclose();
        } catch (Exception e) {
            e.printStackTrace();
            fabList = new ArrayList();
        }
        return fabList;
    }

    /**
     * Rewrites all mapped columns except productId and vendorId, which only updateAdata changes.
     * The row is found by the entity's own Code, which is also written back unchanged. The result
     * is true when execSQL did not throw, even if no row had that Code.
     */
    public boolean updateAData(Object data) {
        open();	//打开数据库
        UsbPortPrintTable fab = (UsbPortPrintTable)data;
        boolean rtn=false;
        String strFCID = fab.getCode();
        // The order must match the placeholders in the statement below: 29 SET values followed by
        // the WHERE Code. Inserting a column in one list without the other shifts every later
        // value into the wrong column. Numeric fields go through String.valueOf because the bind
        // array is a String[].
        String[] fcArr = new String[]{fab.getCode(),fab.getPrinterName(),fab.getDeviceName(),
            fab.getPrintKind(),fab.getPaperType(),fab.getPaperFormat(),
            String.valueOf(fab.getOutNum()),fab.getUseOutSale(),
            String.valueOf(fab.getInNum()),fab.getUseInSale(),
            fab.getUseChangeWaiter(),fab.getUseBillPrint(),
            String.valueOf(fab.getBillPrint()),
            fab.getUseGetGoods(),String.valueOf(fab.getGetGoodsNum()),fab.getUseMemMon(),
            String.valueOf(fab.getMemMonNum()),String.valueOf(fab.getChangeWaiterNum()),
            fab.getState(),fab.getIsUse(),String.valueOf(fab.getLeftMargin()),
            String.valueOf(fab.getTopBlank()),String.valueOf(fab.getHasShopName()),
            fab.getShopName(),String.valueOf(fab.getHasTime()),String.valueOf(fab.getHasRemark1()),
            fab.getRemark1(),String.valueOf(fab.getHasRemark2()),fab.getRemark2(), strFCID};
        try {
            mDb.execSQL("update USBPortPrintTable set Code=?,name=?, deviceName=?,  kind=?, type=?, format=?, " +
                "outSale=?, UseOutSale=?, " + "inSale=?, UseInSale=?, " +
                "UseChangeWaiter=?, UseBillPrint=?, " + "BillPrint=?, " +
                "UseGetGoods=?, GetGoodsNum=?, UseMemMon=?, " + "MemMonNum=?, ChangeWaiterNum=?, State=?," +
                " isUse=?, LeftMargin=?,TopBlank=?," +
                " HasShopName=?, ShopName=?, HasTime=?, HasRemark1=?," +
                " Remark1=?, HasRemark2=?, Remark2=? where Code=?", fcArr);
            rtn=true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    /**
     * Builds the next code from the row count of this table (soft-deleted rows included) and the
     * value from WebPrinterSettingDB.autoCode(), which must parse as an int. Result = (printer +
     * 1) + (count + 1) + 1, padded to two digits, then raised by one while a row of this table
     * already has that code. Example: count 3 and printer "05" give 6 + 4 + 1 = "11". With both at
     * 0 the result is "03".
     */
    public String autoCode() {
        open();
        // count(*) has no State filter, so soft-deleted rows raise the proposed code too.
        Cursor cur = mDb.rawQuery("select count(*) from USBPortPrintTable", null);
        cur.moveToFirst();
        // getColumnIndex(getColumnName(0)) resolves to column 0, the single count value, read as
        // text and parsed below.
        String tableCount = cur.getString(cur.getColumnIndex(cur.getColumnName(0)));
        Set<String> codes = new HashSet<>();
        // All codes are collected, whatever their State, so the while loop never proposes a code
        // that a soft-deleted row still holds.
        Cursor codeCur = mDb.rawQuery("select Code from USBPortPrintTable", null);
        for (codeCur.moveToFirst(); !codeCur.isAfterLast(); codeCur.moveToNext()) {
            codes.add(codeCur.getString(0));
        }
        codeCur.close();
        WebPrinterSettingDB printerDB = new WebPrinterSettingDB(mCtx);
        // The printer table's own next code must parse as an int, or parseInt throws with this
        // database still open.
        String printerCount = printerDB.autoCode();
        int count = Integer.parseInt(printerCount);
        // Formatting to two digits and parsing back leaves only the +1. For example, "05" becomes
        // "06", then 6.
        printerCount = String.format(Locale.getDefault(),"%02d", count+1);
        int count1 = Integer.parseInt(tableCount);
        tableCount = String.format(Locale.getDefault(),"%02d", count1+1);
        count = Integer.parseInt(printerCount);
        int count2 = Integer.parseInt(tableCount);
        count1 = count+count2;
        // The collision check compares formatted text, so a stored code such as "7" does not block
        // "07". From 99 upward, %02d adds no padding: 99 + 1 gives "100".
        tableCount = String.format(Locale.getDefault(),"%02d", count1+1);
        // Example: a sum of 10 proposes "11". If "11" and "12" are both taken, count1 rises to 12
        // and returns "13".
        while (codes.contains(tableCount)) {
            count1++;
            tableCount = String.format(Locale.getDefault(),"%02d", count1+1);
        }
        Log.i("时间段数据类","----> autoCode:"+tableCount+" name:"+cur.getColumnName(0));
        closeclose();
        // cur is still read by the log line above, so it is closed only after that, here after
        // closeclose.
        if(cur != null) {
            cur.close();
        }
        return tableCount;
    }

    /**
     * Differs from selectAData by the lowercase d. It looks up an active row by USB deviceName and
     * fills only productId and vendorId. If there is no match, it returns a new entity with those
     * fields left at their defaults. If several rows match, the last one wins.
     */
    public Object selectAdata(String deviceName) {
        open();	//打开数据库

        // Unlike the other readers, "true" is written into the SQL here rather than bound.
        Cursor cur = mDb.rawQuery("select productId, vendorId from USBPortPrintTable where  State='true' and deviceName =?" , new String[]{deviceName});
        UsbPortPrintTable fab = new UsbPortPrintTable();

        if (cur != null) {
            for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                fab.setProductId(cur.getInt(cur.getColumnIndexOrThrow("productId")));
                fab.setVendorId(cur.getInt(cur.getColumnIndexOrThrow("vendorId")));
            }
            cur.close();
        }
        closeclose();
        return fab;
    }

    /**
     * Updates productId and vendorId for every row with this deviceName, including soft-deleted
     * rows, since State is not checked. The result is true when execSQL ran without throwing.
     */
    public boolean updateAdata(int vendorId, int productId, String deviceName){
        open();	//打开数据库
        boolean rtn=false;
        try {
            mDb.execSQL("update USBPortPrintTable set productId =?, vendorId=?where deviceName =?"
                , new String[]{String.valueOf(productId), String.valueOf(vendorId), deviceName});
            rtn=true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }
}
