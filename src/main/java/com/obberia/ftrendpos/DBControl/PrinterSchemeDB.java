/*
 * Reads and writes the printer_scheme table, turning each cursor row into a PrinterScheme entity
 * column by column and back. Each query or write method calls the inherited open() before using
 * mDb and calls closeclose() before returning. Rows are soft-deleted through the is_deleted flag:
 * updateAData sets it to 1, and every lookup except selectData skips rows where it is not 0. New
 * rows are always inserted as live, and deleteADataBySID is the one path that physically removes a
 * row. Methods that return lists never return null; a failed read still yields the list built so
 * far.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PrinterScheme;

import java.util.ArrayList;
import java.util.List;

public class PrinterSchemeDB extends BaseDB implements BaseDB.BaseDBInterface{

    public PrinterSchemeDB(Context ctx) {
        super(ctx);
    }


    /**
     * Builds a ContentValues from the entity and inserts it, returning the value of
     * SQLiteDatabase.insert: the new row id, or -1 when the insert fails.
     */
    @Override
    public long insertAData(Object obj) {
        this.open();
        PrinterScheme printerScheme = (PrinterScheme)obj;

        ContentValues cv = new ContentValues();
        if (printerScheme.getId()!=0){//从接口获取的数据时，表的id自增赋值，传入的0该字段不被赋值
            cv.put("id", printerScheme.getId());
        }
        cv.put("scheme_name", printerScheme.getScheme_name());
        cv.put("scheme_type", printerScheme.getScheme_type());
        cv.put("print_code", printerScheme.getPrint_code());
        cv.put("print_type", printerScheme.getPrint_type());
        cv.put("create_date", printerScheme.getCreate_date());
        cv.put("is_active", printerScheme.getIs_active());
        cv.put("threadoutsale", printerScheme.getThreadoutsale());
        // is_deleted is forced to 0 whatever the entity holds. An entity read back with is_deleted
        // 1 and inserted again therefore becomes a live row.
        cv.put("is_deleted", 0);


        long num = mDb.insert("printer_scheme", null, cv);
        this.closeclose();
        Log.i("printer_scheme_insert","num ="+num);
        return num;

    }

    /**
     * The argument must be a String scheme name; any other type throws ClassCastException. The
     * result is the first live row with that name, or null. If two live rows share a name, only
     * the one the cursor yields first comes back.
     */
    @Override
    public Object selectAData(Object obj) {
        String scheme_name=(String) obj;
        this.open();
        String sql = "select * from printer_scheme where scheme_name=? and is_deleted = 0";
        Cursor cur = mDb.rawQuery(sql, new String[]{scheme_name});
        if ( cur != null ) {

            // On an empty result moveToFirst leaves the cursor after the last row, so isAfterLast
            // is true and the method falls through to return null.
            cur.moveToFirst();
            if ( !cur.isAfterLast() ) {
                PrinterScheme msc = new PrinterScheme();//定义实体

                msc.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                msc.setScheme_name(cur.getString(cur.getColumnIndexOrThrow("scheme_name")));
                msc.setScheme_type(cur.getInt(cur.getColumnIndexOrThrow("scheme_type")));
                msc.setPrint_code(cur.getString(cur.getColumnIndexOrThrow("print_code")));
                msc.setPrint_type(cur.getInt(cur.getColumnIndexOrThrow("print_type")));
                msc.setCreate_date(cur.getString(cur.getColumnIndexOrThrow("create_date")));
                msc.setIs_active(cur.getInt(cur.getColumnIndexOrThrow("is_active")));
                msc.setThreadoutsale(cur.getInt(cur.getColumnIndexOrThrow("threadoutsale")));
                msc.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                // The cursor is closed before the entity is returned, because the return skips the
                // shared close at the end of the method.
                if (cur != null)cur.close();
                this.closeclose();
                return msc;
            }
        }
        this.closeclose();
        return null;

    }

    /**
     * Returns every live row as a List<PrinterScheme> typed as Object, so callers cast it. The
     * list is empty rather than null when there are no rows or the query throws.
     */
    @Override
    public Object selectAllData() {
        this.open();
        List<PrinterScheme> printerSchemeList=new ArrayList<PrinterScheme>();
        try {
            String sql = "select * from printer_scheme where is_deleted = 0";
            Cursor cur = mDb.rawQuery(sql, new String[]{});
            if ( cur != null ) {
                cur.moveToFirst();
                // Each pass maps the current row into a new entity and then advances. After the
                // last row isAfterLast turns true and the loop ends.
                while ( !cur.isAfterLast() ) {
                    PrinterScheme dt = new PrinterScheme();
                    dt.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dt.setScheme_name(cur.getString(cur.getColumnIndexOrThrow("scheme_name")));
                    dt.setScheme_type(cur.getInt(cur.getColumnIndexOrThrow("scheme_type")));
                    dt.setPrint_code(cur.getString(cur.getColumnIndexOrThrow("print_code")));
                    dt.setPrint_type(cur.getInt(cur.getColumnIndexOrThrow("print_type")));
                    dt.setCreate_date(cur.getString(cur.getColumnIndexOrThrow("create_date")));
                    dt.setIs_active(cur.getInt(cur.getColumnIndexOrThrow("is_active")));
                    dt.setThreadoutsale(cur.getInt(cur.getColumnIndexOrThrow("threadoutsale")));
                    dt.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    printerSchemeList.add(dt);
                    cur.moveToNext();
                }
                cur.close();
                this.closeclose();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The finally block runs closeclose on the exception path as well. On success it runs
            // again after the call inside the if block.
            this.closeclose();
        }
        return printerSchemeList;
    }

    /**
     * Unlike selectAllData, this applies no is_deleted filter, so soft-deleted rows are included.
     * Their is_deleted value (for example 1) is copied into each entity so callers can tell them
     * apart.
     */
    public List<PrinterScheme> selectData() {
        this.open();
        List<PrinterScheme> printerSchemeList=new ArrayList<PrinterScheme>();
        try {
            String sql = "select * from printer_scheme ";
            Cursor cur = mDb.rawQuery(sql, new String[]{});
            if ( cur != null ) {
                cur.moveToFirst();
                while ( !cur.isAfterLast() ) {
                    PrinterScheme dt = new PrinterScheme();
                    dt.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dt.setScheme_name(cur.getString(cur.getColumnIndexOrThrow("scheme_name")));
                    dt.setScheme_type(cur.getInt(cur.getColumnIndexOrThrow("scheme_type")));
                    dt.setPrint_code(cur.getString(cur.getColumnIndexOrThrow("print_code")));
                    dt.setPrint_type(cur.getInt(cur.getColumnIndexOrThrow("print_type")));
                    dt.setCreate_date(cur.getString(cur.getColumnIndexOrThrow("create_date")));
                    dt.setIs_active(cur.getInt(cur.getColumnIndexOrThrow("is_active")));
                    dt.setThreadoutsale(cur.getInt(cur.getColumnIndexOrThrow("threadoutsale")));
                    dt.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    printerSchemeList.add(dt);
                    cur.moveToNext();
                }
                cur.close();
                this.closeclose();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            this.closeclose();
        }
        return printerSchemeList;
    }

    /**
     * 根据schemeType选择所有数据
     * @param scheme_type
     * @return
     */
    public List<PrinterScheme> selectAllDataForSType(int scheme_type) {
        // Only live rows whose scheme_type equals the argument are returned. The int is bound as
        // text through String.valueOf. For example, 2 returns every live row of type 2, or an
        // empty list if there is none.
        this.open();
        List<PrinterScheme> printerSchemeList=new ArrayList<PrinterScheme>();
        try {
            String sql = "select * from printer_scheme where scheme_type =? and is_deleted = 0";
            Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(scheme_type)});
            if ( cur != null ) {
                cur.moveToFirst();
                while ( !cur.isAfterLast() ) {
                    PrinterScheme dt = new PrinterScheme();
                    dt.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dt.setScheme_name(cur.getString(cur.getColumnIndexOrThrow("scheme_name")));
                    dt.setScheme_type(cur.getInt(cur.getColumnIndexOrThrow("scheme_type")));
                    dt.setPrint_code(cur.getString(cur.getColumnIndexOrThrow("print_code")));
                    dt.setPrint_type(cur.getInt(cur.getColumnIndexOrThrow("print_type")));
                    dt.setCreate_date(cur.getString(cur.getColumnIndexOrThrow("create_date")));
                    dt.setIs_active(cur.getInt(cur.getColumnIndexOrThrow("is_active")));
                    dt.setThreadoutsale(cur.getInt(cur.getColumnIndexOrThrow("threadoutsale")));
                    dt.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    printerSchemeList.add(dt);
                    cur.moveToNext();
                }
                cur.close();
                this.closeclose();
            }
        }catch (Exception e){
            // After a failure the returned list keeps any rows mapped before the exception, so a
            // partial list is possible.
            Log.e("printerScheme","error");
            e.printStackTrace();
        }finally {
            this.closeclose();
        }
        return printerSchemeList;
    }

    /**
     * 根据printType选择所有数据
     * @param printer_type
     * @return
     */
    public Object selectAllDataForPType(int printer_type) {
        // Same pattern as selectAllDataForSType, but it filters on print_type. The result is a
        // List<PrinterScheme> typed as Object.
        this.open();
        List<PrinterScheme> printerSchemeList=new ArrayList<PrinterScheme>();
        try {
            String sql = "select * from printer_scheme where print_type =? and is_deleted = 0";
            Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(printer_type)});
            if ( cur != null ) {
                cur.moveToFirst();
                while ( !cur.isAfterLast() ) {
                    PrinterScheme dt = new PrinterScheme();
                    dt.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dt.setScheme_name(cur.getString(cur.getColumnIndexOrThrow("scheme_name")));
                    dt.setScheme_type(cur.getInt(cur.getColumnIndexOrThrow("scheme_type")));
                    dt.setPrint_code(cur.getString(cur.getColumnIndexOrThrow("print_code")));
                    dt.setPrint_type(cur.getInt(cur.getColumnIndexOrThrow("print_type")));
                    dt.setCreate_date(cur.getString(cur.getColumnIndexOrThrow("create_date")));
                    dt.setIs_active(cur.getInt(cur.getColumnIndexOrThrow("is_active")));
                    dt.setThreadoutsale(cur.getInt(cur.getColumnIndexOrThrow("threadoutsale")));
                    dt.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    printerSchemeList.add(dt);
                    cur.moveToNext();
                }
                cur.close();
                this.closeclose();
            }
        }catch (Exception e){
            Log.e("printerScheme","error");
            e.printStackTrace();
        }finally {
            this.closeclose();
        }
        return printerSchemeList;
    }

    /**
     * 根据schemeType和active选择所有数据
     * @param scheme_type
     * @return
     */
    public Object selectAllDataForSTypeAndActive(int scheme_type,int is_active) {
        this.open();
        List<PrinterScheme> printerSchemeList=new ArrayList<PrinterScheme>();
        try {
            String sql = "select * from printer_scheme where scheme_type =? and is_active=? and is_deleted = 0";
            // Bind values follow placeholder order: scheme_type first, then is_active. Calling
            // with (1, 0) returns live rows of type 1 whose is_active is 0.
            Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(scheme_type),String.valueOf(is_active)});
            if ( cur != null ) {
                cur.moveToFirst();
                while ( !cur.isAfterLast() ) {
                    PrinterScheme dt = new PrinterScheme();
                    dt.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dt.setScheme_name(cur.getString(cur.getColumnIndexOrThrow("scheme_name")));
                    dt.setScheme_type(cur.getInt(cur.getColumnIndexOrThrow("scheme_type")));
                    dt.setPrint_code(cur.getString(cur.getColumnIndexOrThrow("print_code")));
                    dt.setPrint_type(cur.getInt(cur.getColumnIndexOrThrow("print_type")));
                    dt.setCreate_date(cur.getString(cur.getColumnIndexOrThrow("create_date")));
                    dt.setIs_active(cur.getInt(cur.getColumnIndexOrThrow("is_active")));
                    dt.setThreadoutsale(cur.getInt(cur.getColumnIndexOrThrow("threadoutsale")));
                    dt.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    printerSchemeList.add(dt);
                    cur.moveToNext();
                }
                cur.close();
                this.closeclose();
            }
        }catch (Exception e){
            Log.e("printerScheme","error");
            e.printStackTrace();
        }finally {
            this.closeclose();
        }
        return printerSchemeList;
    }

    /**
     * 根据name和type查询数据
     * @param name
     * @param scheme_type
     * @return
     */
    public PrinterScheme selectADataBySchemeName(String name,int scheme_type) {
        // Both name and scheme_type must match, so one name used under two scheme types gives two
        // separate lookups. Returns null when no live row matches.
        this.open();
        String sql = "select * from printer_scheme where scheme_name=? and scheme_type = ? and is_deleted = 0";
        Cursor cur = mDb.rawQuery(sql, new String[]{name,String.valueOf(scheme_type)});
        if ( cur != null ) {

            cur.moveToFirst();
            if ( !cur.isAfterLast() ) {
                PrinterScheme msc = new PrinterScheme();//定义实体

                msc.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                msc.setScheme_name(cur.getString(cur.getColumnIndexOrThrow("scheme_name")));
                msc.setScheme_type(cur.getInt(cur.getColumnIndexOrThrow("scheme_type")));
                msc.setPrint_code(cur.getString(cur.getColumnIndexOrThrow("print_code")));
                msc.setPrint_type(cur.getInt(cur.getColumnIndexOrThrow("print_type")));
                msc.setCreate_date(cur.getString(cur.getColumnIndexOrThrow("create_date")));
                msc.setIs_active(cur.getInt(cur.getColumnIndexOrThrow("is_active")));
                msc.setThreadoutsale(cur.getInt(cur.getColumnIndexOrThrow("threadoutsale")));
                msc.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                if (cur != null)cur.close();
                this.closeclose();
                return msc;
            }
        }
        this.closeclose();
        return null;

    }

    /**
     * Because soft-deleted rows are filtered out, an id whose row has is_deleted 1 returns null
     * even though the row still exists. Only selectData exposes such rows.
     */
    public Object selectADataByID(int id) {
        this.open();
        String sql = "select * from printer_scheme where id=? and is_deleted = 0";
        Cursor cur = mDb.rawQuery(sql, new String[]{String.valueOf(id)});
        if ( cur != null ) {

            cur.moveToFirst();
            if ( !cur.isAfterLast() ) {
                PrinterScheme msc = new PrinterScheme();//定义实体

                msc.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                msc.setScheme_name(cur.getString(cur.getColumnIndexOrThrow("scheme_name")));
                msc.setScheme_type(cur.getInt(cur.getColumnIndexOrThrow("scheme_type")));
                msc.setPrint_code(cur.getString(cur.getColumnIndexOrThrow("print_code")));
                msc.setPrint_type(cur.getInt(cur.getColumnIndexOrThrow("print_type")));
                msc.setCreate_date(cur.getString(cur.getColumnIndexOrThrow("create_date")));
                msc.setIs_active(cur.getInt(cur.getColumnIndexOrThrow("is_active")));
                msc.setThreadoutsale(cur.getInt(cur.getColumnIndexOrThrow("threadoutsale")));
                msc.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                if (cur != null)cur.close();
                this.closeclose();
                return msc;
            }
        }
        this.closeclose();
        return null;
    }

    /**
     * Overwrites every column from the entity, including is_deleted, so passing is_deleted 0
     * revives a soft-deleted row. The row is chosen by the id parameter, and the entity's own
     * getId is not used.
     */
    public boolean updateOneData(Object obj,int id) {
        this.open();
        PrinterScheme fab = (PrinterScheme) obj;
        boolean isOK = false;
        // Array order must match the placeholders in the UPDATE, with id last for the WHERE
        // clause. Reordering either one writes values into the wrong columns.
        Object[] fcArr = { fab.getScheme_name(), fab.getScheme_type(), fab.getPrint_code(),fab.getPrint_type(), fab.getCreate_date(), fab.getIs_active(), fab.getThreadoutsale(),fab.getIs_deleted(),id};
        try{
            mDb.execSQL("update printer_scheme set scheme_name=?,  scheme_type=?, print_code=?, print_type=?, create_date=?, is_active=?,threadoutsale=?, is_deleted=? where id =?", fcArr);
            // true only means execSQL did not throw. An id with no matching row still returns
            // true.
            isOK=true;
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            this.closeclose();
        }
        Log.i("printer_schemeDB","----> updateData="+isOK);
        return isOK;
    }

    /**
     * 删除数据
     * @param sid
     * @return
     */
    public boolean deleteADataBySID(int sid) {
        // Physically removes the row, unlike updateAData, which only flags it. Returns true even
        // when no row has that id.
        this.open();
        boolean isOK = false;
        try{
            mDb.execSQL("delete from printer_scheme where id =? ", new String[]{String.valueOf(sid)});
            isOK=true;
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            this.closeclose();
        }
        Log.e("rtn--------",""+isOK);
        return isOK;

    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    /**
     * 仅修改is_delete的字段，不实际删除数据
     * @param obj 记录id（Integer）
     * @return
     */
    @Override
    public boolean updateAData(Object obj) {
        this.open();
        // The cast sits after open() and outside the try, so a non-Integer argument throws
        // ClassCastException to the caller instead of returning false.
        int id = (Integer) obj;
        boolean isOK = false;
        Object[]fcArr={id};
        try{
            // After this, every lookup that filters on is_deleted = 0 stops returning the row.
            // selectData still lists it, and updateOneData with is_deleted 0 can restore it.
            mDb.execSQL("update printer_scheme set is_deleted = 1 where id =?", fcArr);
            isOK=true;
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            this.closeclose();
        }
        Log.i("printer_schemeDB","----> updateData="+isOK);
        return isOK;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

}
