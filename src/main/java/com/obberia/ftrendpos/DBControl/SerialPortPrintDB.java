/*
 * Stores printer settings in the SerialPortPrintTable table and maps each row to and from a
 * SerialPortPrintTable entity. Deletion is soft by default: deleteAData sets State to 'false', and
 * every read that builds a full entity keeps only rows where State is 'true'. deleteOneData
 * removes rows outright. Each method brackets its own work with open() and closeclose() on the
 * inherited mDb. Rows are found by Code through the BaseDBInterface methods, and by deviceName
 * through selectAdata and updateAdata, which read and write only the five line settings. autoCode
 * works out the next Code from the rows already stored.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.SerialPortPrintTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 串口打印机数据库操作类
 */
public class SerialPortPrintDB extends BaseDB implements BaseDB.BaseDBInterface {

    public SerialPortPrintDB(Context context) {
        super(context);
    }

    /**
     * Copies every setting from the entity into one new row, State and isUse included. The value
     * from mDb.insert is passed back unchanged. Nothing here checks whether the Code is already
     * taken, so a second insert with the same Code adds a second row.
     */
    @Override
    public long insertAData(Object obj) {
        open();
        SerialPortPrintTable fla = (SerialPortPrintTable) obj;

        ContentValues args = new ContentValues();
        args.put("Code", fla.getCode());
        args.put("name", fla.getPrinterName());
        args.put("deviceName", fla.getDeviceName());
        args.put("host", fla.getHost());
        args.put("kind", fla.getPrintKind());
        args.put("baudrate", fla.getBaudrate());
        args.put("databit", fla.getDatabit());
        args.put("parity", fla.getParity());
        args.put("stopbit", fla.getStopbit());
        args.put("flowbit", fla.getFlowbit());
        args.put("type", fla.getPaperType());
        args.put("format", fla.getPaperFormat());
        args.put("outSale", fla.getOutNum());
        args.put("inSale", fla.getInNum());
        args.put("UseOutSale", fla.getUseOutSale());
        args.put("UseInSale", fla.getUseInSale());
        // The reads compare State and isUse with the text 'true'. An entity holding anything else
        // in these fields is stored, but the State='true' and isUse='true' queries never return
        // it.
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
        long num = mDb.insert("SerialPortPrintTable", null, args);
        closeclose(); //关闭数据库
        return num;
    }

    /**
     * Takes a Code string and returns one entity. With no live row the result is a fresh empty
     * SerialPortPrintTable, never null. If several rows share the Code, the last one read wins
     * because each pass overwrites result.
     */
    @Override
    public Object selectAData(Object obj) {
        open();
        String code = (String) obj;
        // The State='true' filter leaves out soft-deleted rows. The Code is passed as a bound
        // argument rather than joined into the SQL text.
        Cursor cur = mDb.rawQuery(
                "select ID, Code, name, deviceName, host, baudrate, databit, parity , stopbit , flowbit, kind, type,format, outSale, UseOutSale,inSale, UseInSale, UseChangeWaiter, UseBillPrint, BillPrint, UseGetGoods, GetGoodsNum, UseMemMon, MemMonNum, ChangeWaiterNum, isUse from SerialPortPrintTable where State='true' and Code=?"
                , new String[]{code});
        SerialPortPrintTable result = new SerialPortPrintTable();
        // On an empty cursor, moveToFirst leaves it after the last row, so the loop never runs and
        // the fresh empty entity is returned.
        if (cur != null) {
            // 首先将现有指针移动到头部
            cur.moveToFirst();
            // 遍历查询数据
            while (!cur.isAfterLast()) {
                SerialPortPrintTable fab = new SerialPortPrintTable();
                fab.setCode(cur.getString(cur.getColumnIndexOrThrow("Code")));
                fab.setPrinterName(cur.getString(cur.getColumnIndexOrThrow("name")));
                fab.setDeviceName(cur.getString(cur.getColumnIndexOrThrow("deviceName")));
                fab.setHost(cur.getString(cur.getColumnIndexOrThrow("host")));
                fab.setBaudrate(cur.getInt(cur.getColumnIndexOrThrow("baudrate")));
                fab.setDatabit(cur.getInt(cur.getColumnIndexOrThrow("databit")));
                fab.setParity(cur.getInt(cur.getColumnIndexOrThrow("parity")));
                fab.setStopbit(cur.getInt(cur.getColumnIndexOrThrow("stopbit")));
                fab.setFlowbit(cur.getInt(cur.getColumnIndexOrThrow("flowbit")));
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

                // Unlike the list reads, State is not copied onto this entity, although the query
                // only returns rows where it is 'true'.
                fab.setIsUse(cur.getString(cur.getColumnIndexOrThrow("isUse")));

                result = fab;
                // 移动指针对象
                cur.moveToNext();
            }
            // 关闭指针
            cur.close();
        }
        closeclose();
        return result;
    }

    /**
     * Returns every row still marked State='true', in the order SQLite gives them. Any exception
     * during the read is printed and replaced by an empty list, so a caller never receives null.
     */
    @Override
    public List<SerialPortPrintTable> selectAllData() {
        open();
        List<SerialPortPrintTable> fabList;
        try {
            final String sql = "select ID, Code, name, deviceName, host, baudrate, databit, parity , stopbit , flowbit, kind, type, format, outSale, UseOutSale, inSale, UseInSale, UseChangeWaiter, UseBillPrint, BillPrint, UseGetGoods, GetGoodsNum, UseMemMon, MemMonNum, ChangeWaiterNum, isUse from SerialPortPrintTable where State=?";
            // Here State is a bound parameter. It matches the same 'true' text that the other
            // queries write as a literal.
            Cursor cur = mDb.rawQuery(sql, new String[]{"true"});
            fabList = new ArrayList<SerialPortPrintTable>();
            if (cur != null) {
                // 首先将现有指针移动到头部
                cur.moveToFirst();
                // 遍历查询数据
                while (!cur.isAfterLast()) {
                    SerialPortPrintTable fab = new SerialPortPrintTable();
                    fab.setCode(cur.getString(cur.getColumnIndexOrThrow("Code")));
                    fab.setPrinterName(cur.getString(cur.getColumnIndexOrThrow("name")));
                    fab.setDeviceName(cur.getString(cur.getColumnIndexOrThrow("deviceName")));
                    fab.setHost(cur.getString(cur.getColumnIndexOrThrow("host")));
                    fab.setBaudrate(cur.getInt(cur.getColumnIndexOrThrow("baudrate")));
                    fab.setDatabit(cur.getInt(cur.getColumnIndexOrThrow("databit")));
                    fab.setParity(cur.getInt(cur.getColumnIndexOrThrow("parity")));
                    fab.setStopbit(cur.getInt(cur.getColumnIndexOrThrow("stopbit")));
                    fab.setFlowbit(cur.getInt(cur.getColumnIndexOrThrow("flowbit")));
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

                    fab.setIsUse(cur.getString(cur.getColumnIndexOrThrow("isUse")));
                    // The query does not select State, so it is set by hand to the only value the
                    // filter lets through.
                    fab.setState("true");
                    fabList.add(fab);
                    //移动指针对象
                    cur.moveToNext();
                }
                //关闭指针
                cur.close();
            }
            closeclose();
        } catch (Exception e) {
            e.printStackTrace();
            fabList = new ArrayList<SerialPortPrintTable>();
        }
        return fabList;
    }

    /**
     * Uses the same mapping as selectAllData, narrowed to rows whose isUse and State are both the
     * text 'true'. There is no try block, so a query error or a missing column thrown by
     * getColumnIndexOrThrow reaches the caller.
     */
    public List<SerialPortPrintTable> selectAllListData() {
        open();
        final String sql = "select ID, Code, name, deviceName, host, baudrate, databit, parity , stopbit , flowbit, kind, type, format, outSale, UseOutSale, inSale, UseInSale, UseChangeWaiter, UseBillPrint, BillPrint, UseGetGoods, GetGoodsNum, UseMemMon, MemMonNum, ChangeWaiterNum, isUse from SerialPortPrintTable where isUse=? and State=?";
        Cursor cur = mDb.rawQuery(sql, new String[]{"true", "true"});
        List<SerialPortPrintTable> fabList = new ArrayList<SerialPortPrintTable>();
        if (cur != null) {
            // 首先将现有指针移动到头部
            cur.moveToFirst();
            // 遍历查询数据
            while (!cur.isAfterLast()) {
                SerialPortPrintTable fab = new SerialPortPrintTable();
                fab.setCode(cur.getString(cur.getColumnIndexOrThrow("Code")));
                fab.setPrinterName(cur.getString(cur.getColumnIndexOrThrow("name")));
                fab.setDeviceName(cur.getString(cur.getColumnIndexOrThrow("deviceName")));
                fab.setHost(cur.getString(cur.getColumnIndexOrThrow("host")));
                fab.setBaudrate(cur.getInt(cur.getColumnIndexOrThrow("baudrate")));
                fab.setDatabit(cur.getInt(cur.getColumnIndexOrThrow("databit")));
                fab.setParity(cur.getInt(cur.getColumnIndexOrThrow("parity")));
                fab.setStopbit(cur.getInt(cur.getColumnIndexOrThrow("stopbit")));
                fab.setFlowbit(cur.getInt(cur.getColumnIndexOrThrow("flowbit")));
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


                fab.setIsUse(cur.getString(cur.getColumnIndexOrThrow("isUse")));
                fab.setState("true");
                fabList.add(fab);
                //移动指针对象
                cur.moveToNext();
            }
            //关闭指针
            cur.close();
        }
        closeclose();
        // The size of the result is logged at error level with a fixed suffix.
        Log.e("serialPort", fabList.size() + "ddd");
        return fabList;
    }

    /**
     * Always reports false without looking up the Code.
     */
    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * Overwrites every column, State included, on each row whose Code equals the entity's current
     * Code. The same value fills both SET Code and the WHERE argument, so this method cannot
     * change a printer's Code. It returns true whenever the statement runs without throwing, even
     * if no row matched. It returns false after a printed exception.
     */
    @Override
    public boolean updateAData(Object obj) {
        open();
        SerialPortPrintTable fab = (SerialPortPrintTable) obj;
        boolean rtn = false;
        String strFCID = fab.getCode();
        // Positions 0 to 25 follow the order of the SET list, and position 26 is the WHERE
        // argument. Adding or moving a column means changing the SQL and these indexes together.
        String fcArr[] = new String[27];
        fcArr[0] = fab.getCode();
        fcArr[1] = fab.getPrinterName();
        fcArr[2] = fab.getDeviceName();
        fcArr[3] = fab.getHost();
        fcArr[4] = String.valueOf(fab.getBaudrate());
        fcArr[5] = String.valueOf(fab.getDatabit());
        fcArr[6] = String.valueOf(fab.getParity());
        fcArr[7] = String.valueOf(fab.getStopbit());
        fcArr[8] = String.valueOf(fab.getFlowbit());
        fcArr[9] = fab.getPrintKind();
        fcArr[10] = fab.getPaperType();
        fcArr[11] = fab.getPaperFormat();
        fcArr[12] = String.valueOf(fab.getOutNum());
        fcArr[13] = fab.getUseOutSale();
        fcArr[14] = String.valueOf(fab.getInNum());
        fcArr[15] = fab.getUseInSale();
        fcArr[16] = fab.getUseChangeWaiter();
        fcArr[17] = fab.getUseBillPrint();
        fcArr[18] = String.valueOf(fab.getBillPrint());
        fcArr[19] = fab.getUseGetGoods();
        fcArr[20] = String.valueOf(fab.getGetGoodsNum());
        fcArr[21] = fab.getUseMemMon();
        fcArr[22] = String.valueOf(fab.getMemMonNum());
        fcArr[23] = String.valueOf(fab.getChangeWaiterNum());
        fcArr[24] = fab.getState();
        fcArr[25] = fab.getIsUse();
        fcArr[26] = strFCID;

        try {
            // The WHERE clause writes code in lower case. SQLite column names are not
            // case-sensitive, so it still matches the Code column.
            mDb.execSQL("update SerialPortPrintTable set Code=?,  name=?, deviceName=?, host=?, baudrate=?, databit=?, parity=? , stopbit=? , flowbit=?, kind=?, type=?, format=?, outSale=?, UseOutSale=?, inSale=?, UseInSale=?, UseChangeWaiter=?, UseBillPrint=?, BillPrint=?, UseGetGoods=?, GetGoodsNum=?, UseMemMon=?, MemMonNum=?, ChangeWaiterNum=?, State=?, isUse=? where code=?", fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    /**
     * Soft delete: the row stays in the table with State='false', so the State='true' reads stop
     * returning it. It still counts in autoCode, and updateAdata still changes it by deviceName.
     * Returns true once the statement runs, even if no row had that Code.
     */
    @Override
    public boolean deleteAData(Object obj) {
        open();
        String strFCID = (String) obj;
        boolean rtn = false;
        String[] fcArr = new String[2];
        // Position 0 is the new State and position 1 the Code, in the order of the two
        // placeholders.
        fcArr[0] = "false";
        fcArr[1] = strFCID;
        try {
            mDb.execSQL("update SerialPortPrintTable set State=? where Code =?", fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    /**
     * 自动生成编码
     *
     * @return
     */
    public String autoCode() {
        String str;
        open();
        // Takes the larger of the row count and the highest numeric Code, so a code stays unused
        // even after rows are physically removed by deleteOneData.
        String countCode = "select max(count(*), ifnull(max(cast(Code as integer)), 0)) from SerialPortPrintTable";
        // The query has no State filter, so soft-deleted rows still count. In SQLite a Code with
        // no numeric prefix casts to 0, so it never raises the base. Example: three rows coded 01,
        // 02 and 07 give max(3, 7) = 7, and the next code is 08. An empty table gives max(0, 0) =
        // 0, and the next code is 01.
        Cursor cur = mDb.rawQuery(countCode, null);
        cur.moveToFirst();
        // The single column is looked up by its own generated name, which resolves to index 0. Its
        // text is parsed as an int before one is added.
        String max = cur.getString(cur.getColumnIndex(cur.getColumnName(0)));
        int it = Integer.parseInt(max);
        it = it + 1;
        // Zero-padded to at least two digits. With a base of 4 the result is "05". With 99 it is
        // "100", because the width is a minimum.
        String result = String.format(Locale.getDefault(), "%02d", it);
        str = result;
        Log.i("时间段数据类", "----> autoCode:" + str + " name:" + cur.getColumnName(0));
        closeclose();
        if (cur != null) {
            cur.close();
        }
        return str;
    }

    /**
     * Reads only baudrate, databit, parity, stopbit and flowbit, for a device that is not
     * soft-deleted. With several matches the last row's values remain, because one entity is
     * overwritten on each pass. With no match the entity comes back exactly as freshly
     * constructed.
     */
    public Object selectAdata(String deviceName) {
        open();
        final String sql = "select baudrate, databit, parity , stopbit , flowbit from SerialPortPrintTable where  State='true' and deviceName =?";
        Cursor cur = mDb.rawQuery(sql, new String[]{deviceName});
        SerialPortPrintTable fab = new SerialPortPrintTable();
        if (cur != null) {
            // 首先将现有指针移动到头部
            cur.moveToFirst();
            // 遍历查询数据
            while (!cur.isAfterLast()) {
                Log.e("SerialPortPrintTable", cur.getInt(cur.getColumnIndexOrThrow("baudrate")) + "ddddd");

                fab.setBaudrate(cur.getInt(cur.getColumnIndexOrThrow("baudrate")));
                fab.setDatabit(cur.getInt(cur.getColumnIndexOrThrow("databit")));
                fab.setParity(cur.getInt(cur.getColumnIndexOrThrow("parity")));
                fab.setStopbit(cur.getInt(cur.getColumnIndexOrThrow("stopbit")));
                fab.setFlowbit(cur.getInt(cur.getColumnIndexOrThrow("flowbit")));
                //移动指针对象
                cur.moveToNext();
            }
            //关闭指针
            cur.close();
        }
        closeclose();
        return fab;
    }

    /**
     * Writes the five line settings, in the order baud rate, data bits, parity, stop bits and flow
     * control, to every row with the given deviceName. Rows with State='false' are included
     * because there is no State filter. Returns true when the statement runs, whether or not any
     * row matched.
     */
    public boolean updateAdata(int b, int d, int p, int s, int f, String deviceName) {
        open();
        boolean rtn = false;
        SerialPortPrintTable fab = new SerialPortPrintTable();
        String fcArr[] = new String[6];

        fcArr[0] = String.valueOf(b);
        fcArr[1] = String.valueOf(d);
        fcArr[2] = String.valueOf(p);
        fcArr[3] = String.valueOf(s);
        fcArr[4] = String.valueOf(f);
        fcArr[5] = deviceName;
        try {
            mDb.execSQL("update SerialPortPrintTable set baudrate=?, databit=?, parity=? , stopbit=? , flowbit=? where deviceName =?", fcArr);

            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();//关闭数据库
        }
        return rtn;

    }

    // 物理删除该编码的打印机
    public boolean deleteOneData(String code) {
        // Unlike deleteAData, this removes every row with the Code, whatever its State. Removing
        // the highest Code lowers the base that autoCode sees. For example, with rows 01, 02 and
        // 03, deleting 03 leaves max(2, 2) = 2, so 03 is issued again.
        open();
        boolean rtn = false;
        try {
            mDb.execSQL("delete from SerialPortPrintTable where Code =?", new String[]{code});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }
}
