/*
 * Maps sale records between SalesTable objects and rows of the SQLite table pos_sale. Most methods
 * follow the same cycle: call the inherited open() so that mDb can be used, run one statement,
 * copy each cursor row into a fresh SalesTable by column name, then close the cursor and call
 * closeclose(). The reads differ only in their WHERE and ORDER BY clauses and in which extra
 * columns they map (xudan, is_deleted, last_update_at). Writes are a column-by-column insert, a
 * whole-row update keyed by sale_code, and two narrow status updates for delivery orders. The time
 * filters compare pay_at against strings in the "yyyy-MM-dd HH:mm:ss" form, which is the form the
 * delivery-complete update writes.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.SalesTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 保存销售信息
 *
 */

public class SalesTableDB extends BaseDB implements BaseDB.BaseDBInterface {

    /**
     * Only hands the Context to BaseDB; no query runs here, so the table is first touched when a
     * method calls open().
     */
    public SalesTableDB (Context ctx) {
        super(ctx);
    }

    @Override
    public long insertAData(Object object) {
        // The argument must be a SalesTable, or the cast throws ClassCastException before the
        // database is opened.
        SalesTable s = (SalesTable)object;
        // Values are keyed by column name, so the put order does not matter. id, is_deleted and
        // xudan are not put, so a new row gets whatever the table schema gives those columns.
        ContentValues values = new ContentValues();
        values.put("sale_code",s.getSale_code());
        values.put("sale_mode",s.getSale_mode());
        values.put("table_id",s.getTable_id());
        values.put("pos_code",s.getPos_code());
        values.put("total_amount",s.getTotal_amount());
        values.put("discount_amount",s.getDiscount_amount());
        values.put("give_amount",s.getGive_amount());
        values.put("trunc_amount",s.getTrunc_amount());
        values.put("is_free_of_charge",s.getIs_free_of_charge());
        values.put("change_amount",s.getChange_amount());
        values.put("service_fee",s.getService_fee());
        values.put("received_amount",s.getReceived_amount());
        values.put("order_attendant",s.getOrder_attendant());
        values.put("service_attendant",s.getService_attendant());
        values.put("table_open_at",s.getTable_open_at());
        values.put("open_attendant",s.getOpen_attendant());
        values.put("cashier",s.getCashier());
        values.put("pay_at",s.getPay_at());
        values.put("promotion_id",s.getPromotion_id());
        values.put("is_refund",s.getIs_refund());
        values.put("last_sync_at",s.getLast_sync_at());
        values.put("pos_salecol",s.getPos_salecol());
        values.put("order_status",s.getOrder_status());
        values.put("delivery_status",s.getDelivery_status());
        values.put("last_update_at",s.getLast_update_at());
        // The database is opened only after the ContentValues are built, so a failing getter
        // leaves no connection open; closeclose() follows the insert.
        open();
        // SQLiteDatabase.insert reports a failure such as a constraint violation by returning -1
        // instead of throwing, so callers must check for -1; on success the value is the new row
        // ID.
        long rownum = mDb.insert("pos_sale",null,values);
        this.closeclose();
        return rownum;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }
    /**
     * Exact lookup by sale_code. Only the first matching row is mapped, and the result is null
     * when nothing matches. This is the only read here that fills xudan.
     */
    public Object selectADataByCode(String code){
        this.open();
        Cursor mCursor = null;
        SalesTable s = new SalesTable();
        // The code is bound as a parameter rather than pasted into the SQL. Android rejects a null
        // bind value with IllegalArgumentException, so code must not be null.
        mCursor =mDb.rawQuery("select * from pos_sale where sale_code=? ",new String[] {code} );
        if (mCursor != null) {
            mCursor.moveToFirst();
            // After moveToFirst on an empty cursor, isAfterLast is true, so a missing sale_code
            // skips straight to the null return below.
            if(!mCursor.isAfterLast()){
                s.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                s.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                s.setSale_mode(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_mode")));
                s.setTable_id(mCursor.getString(mCursor.getColumnIndexOrThrow("table_id")));
                s.setPos_code(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_code")));
                s.setTotal_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("total_amount")));
                s.setDiscount_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("discount_amount")));
                s.setGive_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_amount")));
                s.setTrunc_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("trunc_amount")));
                s.setIs_free_of_charge(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_free_of_charge")));
                s.setChange_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("change_amount")));
                s.setService_fee(mCursor.getFloat(mCursor.getColumnIndexOrThrow("service_fee")));
                s.setReceived_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("received_amount")));
                s.setOrder_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("order_attendant")));
                s.setService_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("service_attendant")));
                s.setTable_open_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("table_open_at")));
                s.setOpen_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("open_attendant")));
                s.setCashier(mCursor.getString(mCursor.getColumnIndexOrThrow("cashier")));
                s.setPay_at(mCursor.getString(mCursor.getColumnIndexOrThrow("pay_at")));
                s.setPromotion_id(mCursor.getString(mCursor.getColumnIndexOrThrow("promotion_id")));
                s.setIs_refund(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_refund")));
                s.setLast_sync_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("last_sync_at")));
                s.setPos_salecol(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_salecol")));
                // getColumnIndexOrThrow throws IllegalArgumentException if pos_sale has no xudan
                // column, so this lookup fails on a table without that column, while the other
                // reads here do not depend on it.
                s.setXudan(mCursor.getInt(mCursor.getColumnIndexOrThrow("xudan")));
                // Both the database and the cursor are closed before the object is returned; the
                // mapped SalesTable holds plain copies, not the cursor.
                this.closeclose();
                mCursor.close();
                return s;
            }
        }
        // Reached when no row matched; the caller receives null and must test for it before
        // casting.
        this.closeclose();
        return null;
    }

    /**
     * Substring search on sale_code. It returns a List of SalesTable typed as Object, so callers
     * cast it. An empty match gives an empty list, never null.
     */
    public Object selectADataByLikeCode(String code){

        this.open();
        Cursor mCursor = null;

        // The code is wrapped in percent signs, so "0012" becomes "%0012%" and matches "S001234"
        // as well as "0012". An empty code gives "%%", which matches every row whose sale_code is
        // not NULL. A % or _ typed inside code acts as a wildcard too, and SQLite's LIKE ignores
        // case for ASCII letters.
        mCursor =mDb.rawQuery("select * from pos_sale where sale_code LIKE ? ",new String[] {"%"+code+"%"} );
        List<SalesTable> list = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            // Each row gets its own SalesTable, so the list entries are independent; moveToNext at
            // the loop end advances until isAfterLast turns true.
            while(!mCursor.isAfterLast()){
                SalesTable s = new SalesTable();
                s.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                s.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                s.setSale_mode(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_mode")));
                s.setTable_id(mCursor.getString(mCursor.getColumnIndexOrThrow("table_id")));
                s.setPos_code(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_code")));
                s.setTotal_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("total_amount")));
                s.setDiscount_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("discount_amount")));
                s.setGive_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_amount")));
                s.setTrunc_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("trunc_amount")));
                s.setIs_free_of_charge(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_free_of_charge")));
                s.setChange_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("change_amount")));
                s.setService_fee(mCursor.getFloat(mCursor.getColumnIndexOrThrow("service_fee")));
                s.setReceived_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("received_amount")));
                s.setOrder_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("order_attendant")));
                s.setService_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("service_attendant")));
                s.setTable_open_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("table_open_at")));
                s.setOpen_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("open_attendant")));
                s.setCashier(mCursor.getString(mCursor.getColumnIndexOrThrow("cashier")));
                s.setPay_at(mCursor.getString(mCursor.getColumnIndexOrThrow("pay_at")));
                s.setPromotion_id(mCursor.getString(mCursor.getColumnIndexOrThrow("promotion_id")));
                s.setIs_refund(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_refund")));
                s.setLast_sync_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("last_sync_at")));
                s.setPos_salecol(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_salecol")));
                list.add(s);
                mCursor.moveToNext();
            }
            mCursor.close();
        }
        // Closed after the cursor so the list is complete before the connection goes away.
        this.closeclose();

        return list;
    }

    /**
     * Returns the first row whose pay_at is greater than the given value, or null. With no ORDER
     * BY, which matching row counts as first depends on SQLite's scan order, not on time.
     */
    public Object selectADataByTimeStamp(long time_stamp){
        this.open();
        Cursor mCursor = null;
        SalesTable s = new SalesTable();
        // The long is bound as its decimal text, so 1500 is sent as "1500" and compared with
        // whatever is stored in pay_at.
        mCursor =mDb.rawQuery("select * from pos_sale where pay_at > ? ",new String[] {""+time_stamp} );
        if (mCursor != null) {
            mCursor.moveToFirst();
            // Only one row is read; a non-empty result stops at the first row and the rest of the
            // cursor is discarded by the close below.
            if(!mCursor.isAfterLast()){
                s.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                s.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                s.setSale_mode(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_mode")));
                s.setTable_id(mCursor.getString(mCursor.getColumnIndexOrThrow("table_id")));
                s.setPos_code(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_code")));
                s.setTotal_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("total_amount")));
                s.setDiscount_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("discount_amount")));
                s.setGive_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_amount")));
                s.setTrunc_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("trunc_amount")));
                s.setIs_free_of_charge(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_free_of_charge")));
                s.setChange_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("change_amount")));
                s.setService_fee(mCursor.getFloat(mCursor.getColumnIndexOrThrow("service_fee")));
                s.setReceived_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("received_amount")));
                s.setOrder_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("order_attendant")));
                s.setService_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("service_attendant")));
                s.setTable_open_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("table_open_at")));
                s.setOpen_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("open_attendant")));
                s.setCashier(mCursor.getString(mCursor.getColumnIndexOrThrow("cashier")));
                s.setPay_at(mCursor.getString(mCursor.getColumnIndexOrThrow("pay_at")));
                s.setPromotion_id(mCursor.getString(mCursor.getColumnIndexOrThrow("promotion_id")));
                s.setIs_refund(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_refund")));
                s.setLast_sync_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("last_sync_at")));
                s.setPos_salecol(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_salecol")));
                // The cursor is closed before the found row is returned.
                mCursor.close();
                return s;
            }
        }
        // The no-match path closes the database and returns null.
        this.closeclose();
        return null;
    }

    /*外卖完成，更新订单状态、配送状态和完成时间*/
    public boolean updateASaleWithOutsaleComplete(String sale_code){
        // Turns true as soon as execSQL returns without throwing. execSQL reports no row count, so
        // true also comes back when no row has this sale_code.
        boolean rtn = false;
        //获取当前时间 用于pay at
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current device time is formatted with a 24-hour clock and zero padding, so a quarter
        // past three in the afternoon and nine seconds renders its time part as "15:15:09". This
        // is the same shape the range queries below compare against.
        Date date = new Date();
        String last_update_at = simpleDateFormat.format(date);

        open();
        // Positional binding: the first ? in the SQL gets the timestamp and the second gets
        // sale_code, so the array order must follow the placeholder order.
        String[] fcArr={last_update_at, sale_code};
        try {
            // Sets the fixed values 4 and 2 in order_status and delivery_status and stores the
            // completion time in pay_at. The last_update_at column itself is not changed, so
            // selectUploadData will not pick up this change through that column.
            mDb.execSQL("update pos_sale set order_status=4, delivery_status=2, pay_at =? where sale_code =?", fcArr);
            rtn = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // In finally so the connection is closed whether or not the update threw; an exception
            // is only printed, and rtn stays false.
            closeclose();
        }
        // The log line carries the same boolean that is returned.
        Log.i("OutSaleCompLete","----> updateData="+rtn);
        return rtn;
    }

    //外卖取消，更新订单状态和配送状态
    public boolean updateASaleWithOutsaleCancel(String sale_code){
        // Same pattern as the completion update, but no timestamp is taken and pay_at is left as
        // it was.
        boolean rtn = false;
        open();
        String[] fcArr={sale_code};
        try {
            // Writes the fixed values 5 and 0 to the two status columns of every row with this
            // sale_code; last_update_at is not touched.
            mDb.execSQL("update pos_sale set order_status=5, delivery_status=0 where sale_code =?", fcArr);
            rtn = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs even when execSQL throws, so the failure only shows as a false return and a
            // printed stack trace.
            closeclose();
        }
        Log.i("OutSaleCompLete","----> updateData="+rtn);
        return rtn;
    }


    @Override
    public Object selectAllData() {
        // Implements the interface's list read: every row of pos_sale, mapped the same way as the
        // other list reads, without xudan, is_deleted or last_update_at.
        Cursor mCursor = null;
        this.open();
        List<SalesTable> list = new ArrayList<>();
        // A null selection-argument array is allowed because the SQL has no placeholders. With no
        // ORDER BY, row order is whatever SQLite returns.
        mCursor = mDb.rawQuery("select * from pos_sale",null);
        if (mCursor != null) {
            mCursor.moveToFirst();
            while(!mCursor.isAfterLast()){
                SalesTable s = new SalesTable();
                s.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                s.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                s.setSale_mode(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_mode")));
                s.setTable_id(mCursor.getString(mCursor.getColumnIndexOrThrow("table_id")));
                s.setPos_code(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_code")));
                s.setTotal_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("total_amount")));
                s.setDiscount_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("discount_amount")));
                s.setGive_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_amount")));
                s.setTrunc_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("trunc_amount")));
                s.setIs_free_of_charge(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_free_of_charge")));
                s.setChange_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("change_amount")));
                s.setService_fee(mCursor.getFloat(mCursor.getColumnIndexOrThrow("service_fee")));
                s.setReceived_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("received_amount")));
                s.setOrder_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("order_attendant")));
                s.setService_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("service_attendant")));
                s.setTable_open_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("table_open_at")));
                s.setOpen_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("open_attendant")));
                s.setCashier(mCursor.getString(mCursor.getColumnIndexOrThrow("cashier")));
                s.setPay_at(mCursor.getString(mCursor.getColumnIndexOrThrow("pay_at")));
                s.setPromotion_id(mCursor.getString(mCursor.getColumnIndexOrThrow("promotion_id")));
                s.setIs_refund(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_refund")));
                s.setLast_sync_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("last_sync_at")));
                s.setPos_salecol(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_salecol")));
                list.add(s);
                mCursor.moveToNext();
            }
        }
        // The cursor is closed after the loop; the returned list is typed as Object and has to be
        // cast to List<SalesTable> by callers.
        mCursor.close();
        return list;
    }

    @Override
    public boolean updateAData(Object object) {
        // Overwrites every listed column of the rows whose sale_code matches, and returns true
        // when execSQL did not throw, whether or not any row matched.
        boolean rtn = false;
        this.open();
        SalesTable s = (SalesTable) object;
        // Holds 24 values bound by position to the 24 placeholders below: 23 SET columns in the
        // same order, then sale_code for the WHERE clause. Adding or moving a column means
        // changing both lists in step, or values land in the wrong columns.
        Object fcArr[]=new Object[]{s.getSale_mode(), s.getTable_id(),s.getPos_code(),s.getTotal_amount(),s.getDiscount_amount(),s.getGive_amount(),
                    s.getTrunc_amount(),s.getIs_free_of_charge(),s.getChange_amount(),s.getService_fee(),s.getReceived_amount(),
                    s.getOrder_attendant(),s.getService_attendant(),s.getTable_open_at(),s.getOpen_attendant(),
                    s.getCashier(),s.getPay_at(),s.getPromotion_id(),s.getIs_refund(),s.getLast_sync_at(),
                    s.getPos_salecol(),s.getLast_update_at(),s.getIs_deleted(),s.getSale_code()};
        try {
            // This is a full overwrite, not a merge: a field whose getter returns null is bound as
            // NULL and clears the stored value. sale_code, order_status and delivery_status are
            // not in the SET list, so they keep their values.
            mDb.execSQL("update pos_sale set " +
                                "sale_mode=?, " +
                                " table_id=?, " +
                                " pos_code=?, " +
                                "total_amount=?, " +
                                "discount_amount=?, " +
                                "give_amount=?, " +
                                "trunc_amount=?, " +
                                "is_free_of_charge=?, " +
                                "change_amount=? , " +
                                "service_fee=?, " +
                                "received_amount=? , " +
                                "order_attendant=? , " +
                                "service_attendant=?, " +
                                "table_open_at=? , " +
                                "open_attendant=? , " +
                                "cashier=? , " +
                                "pay_at=? , " +
                                "promotion_id=? , " +
                                "is_refund=? , " +
                                "last_sync_at=? , " +
                                "pos_salecol=? , " +
                                "last_update_at=?, " +
                                "is_deleted=? " +
                                "where sale_code =?", fcArr);
            // Reached only if the statement ran; any exception skips this and leaves rtn false.
            rtn = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Always closes through finally, including the exception path.
            closeclose();
        }
        // Logs the outcome of the update.
        Log.i("PackageGoodsDB","----> updateData="+rtn);
        return rtn;
    }

    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    @Override
    public boolean checkCode(String object) {
        return false;
    }

    /**
     * Same rows and field mapping as selectAllData(), plus is_deleted. No row is filtered on
     * is_deleted, so rows marked deleted are returned too and the caller has to skip them.
     */
    public List<SalesTable> selectAllSData(){
        this.open();
        Cursor mCursor = null;
        // An empty argument array behaves like null here because the SQL has no placeholders.
        mCursor =mDb.rawQuery("select * from pos_sale",new String[] {} );
        List<SalesTable> list = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while(!mCursor.isAfterLast()){
                SalesTable s = new SalesTable();
                s.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                s.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                s.setSale_mode(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_mode")));
                s.setTable_id(mCursor.getString(mCursor.getColumnIndexOrThrow("table_id")));
                s.setPos_code(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_code")));
                s.setTotal_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("total_amount")));
                s.setDiscount_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("discount_amount")));
                s.setGive_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_amount")));
                s.setTrunc_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("trunc_amount")));
                s.setIs_free_of_charge(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_free_of_charge")));
                s.setChange_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("change_amount")));
                s.setService_fee(mCursor.getFloat(mCursor.getColumnIndexOrThrow("service_fee")));
                s.setReceived_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("received_amount")));
                s.setOrder_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("order_attendant")));
                s.setService_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("service_attendant")));
                s.setTable_open_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("table_open_at")));
                s.setOpen_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("open_attendant")));
                s.setCashier(mCursor.getString(mCursor.getColumnIndexOrThrow("cashier")));
                s.setPay_at(mCursor.getString(mCursor.getColumnIndexOrThrow("pay_at")));
                s.setPromotion_id(mCursor.getString(mCursor.getColumnIndexOrThrow("promotion_id")));
                s.setIs_refund(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_refund")));
                s.setLast_sync_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("last_sync_at")));
                s.setPos_salecol(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_salecol")));
                // Present only in this read, so it is the one to use when the deleted flag
                // matters.
                s.setIs_deleted(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_deleted")));
                list.add(s);
                mCursor.moveToNext();
            }
            mCursor.close();
        }
        this.closeclose();

        return list;
    }

    /**
     * Every row, sorted by received_amount from highest to lowest: amounts 30.5, 12 and 99 come
     * back as 99, 30.5, 12. Rows with equal amounts have no defined order among themselves.
     */
    public List<SalesTable> selectAllDataOrderBySaleMoney(){
        this.open();

        Cursor mCursor = null;
        // The sort is done by SQLite, so the list order is the order the loop reads the rows.
        mCursor = mDb.rawQuery("select * from pos_sale order by received_amount DESC",null);
        List<SalesTable> list = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while(!mCursor.isAfterLast()){
                SalesTable s = new SalesTable();
                s.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                s.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                s.setSale_mode(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_mode")));
                s.setTable_id(mCursor.getString(mCursor.getColumnIndexOrThrow("table_id")));
                s.setPos_code(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_code")));
                s.setTotal_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("total_amount")));
                s.setDiscount_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("discount_amount")));
                s.setGive_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_amount")));
                s.setTrunc_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("trunc_amount")));
                s.setIs_free_of_charge(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_free_of_charge")));
                s.setChange_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("change_amount")));
                s.setService_fee(mCursor.getFloat(mCursor.getColumnIndexOrThrow("service_fee")));
                s.setReceived_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("received_amount")));
                s.setOrder_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("order_attendant")));
                s.setService_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("service_attendant")));
                s.setTable_open_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("table_open_at")));
                s.setOpen_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("open_attendant")));
                s.setCashier(mCursor.getString(mCursor.getColumnIndexOrThrow("cashier")));
                s.setPay_at(mCursor.getString(mCursor.getColumnIndexOrThrow("pay_at")));
                s.setPromotion_id(mCursor.getString(mCursor.getColumnIndexOrThrow("promotion_id")));
                s.setIs_refund(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_refund")));
                s.setLast_sync_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("last_sync_at")));
                s.setPos_salecol(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_salecol")));
                list.add(s);
                mCursor.moveToNext();
            }
            mCursor.close();
        }
        this.closeclose();
        return list;
    }

    /**
     * Returns only the rows whose is_refund equals exactly 1. Any other value, including 0, 2 or
     * NULL, is left out.
     */
    public List<SalesTable> selectAllRetreat(){

        this.open();

        Cursor mCursor = null;
        // The literal 1 is fixed in the SQL, so no arguments are bound.
        mCursor = mDb.rawQuery("select * from pos_sale where is_refund = 1",null);
        List<SalesTable> list = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while(!mCursor.isAfterLast()){
                SalesTable s = new SalesTable();
                s.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                s.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                s.setSale_mode(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_mode")));
                s.setTable_id(mCursor.getString(mCursor.getColumnIndexOrThrow("table_id")));
                s.setPos_code(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_code")));
                s.setTotal_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("total_amount")));
                s.setDiscount_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("discount_amount")));
                s.setGive_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_amount")));
                s.setTrunc_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("trunc_amount")));
                s.setIs_free_of_charge(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_free_of_charge")));
                s.setChange_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("change_amount")));
                s.setService_fee(mCursor.getFloat(mCursor.getColumnIndexOrThrow("service_fee")));
                s.setReceived_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("received_amount")));
                s.setOrder_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("order_attendant")));
                s.setService_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("service_attendant")));
                s.setTable_open_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("table_open_at")));
                s.setOpen_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("open_attendant")));
                s.setCashier(mCursor.getString(mCursor.getColumnIndexOrThrow("cashier")));
                s.setPay_at(mCursor.getString(mCursor.getColumnIndexOrThrow("pay_at")));
                s.setPromotion_id(mCursor.getString(mCursor.getColumnIndexOrThrow("promotion_id")));
                s.setIs_refund(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_refund")));
                s.setLast_sync_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("last_sync_at")));
                s.setPos_salecol(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_salecol")));
                list.add(s);
                mCursor.moveToNext();
            }
            mCursor.close();
        }
        this.closeclose();
        return list;
    }

    /**
     * Finds sales paid strictly between two instants given as epoch milliseconds, newest first.
     */
    public List<SalesTable> selectAllDataOrderByTime(long starttime, long endtime){

        this.open();
        // DateFormat.format accepts a Number and reads it as epoch milliseconds, so the two longs
        // become "yyyy-MM-dd HH:mm:ss" strings in the device's default time zone; pay_at must be
        // stored in that same zone for the comparison to line up.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String beginTimeS = simpleDateFormat1.format(starttime);
        String endTimeS = simpleDateFormat1.format(endtime);
        Cursor mCursor = null;
        // Both bounds are strict, so a sale paid exactly at starttime or endtime is excluded.
        // datetime() returns NULL for a pay_at it cannot parse, and NULL comparisons are not true,
        // so such rows never match. The ORDER BY sorts pay_at as stored text, which matches time
        // order for this zero-padded format: "09:59:59" sorts before "10:00:00" on the same day.
        mCursor = mDb.rawQuery("select * from pos_sale Where datetime(?) < datetime(pay_at) AND datetime(?) > datetime(pay_at) order by pay_at DESC",new String[] {beginTimeS,endTimeS});
        List<SalesTable> list = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while(!mCursor.isAfterLast()){
                SalesTable s = new SalesTable();
                s.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                s.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                s.setSale_mode(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_mode")));
                s.setTable_id(mCursor.getString(mCursor.getColumnIndexOrThrow("table_id")));
                s.setPos_code(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_code")));
                s.setTotal_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("total_amount")));
                s.setDiscount_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("discount_amount")));
                s.setGive_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_amount")));
                s.setTrunc_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("trunc_amount")));
                s.setIs_free_of_charge(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_free_of_charge")));
                s.setChange_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("change_amount")));
                s.setService_fee(mCursor.getFloat(mCursor.getColumnIndexOrThrow("service_fee")));
                s.setReceived_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("received_amount")));
                s.setOrder_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("order_attendant")));
                s.setService_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("service_attendant")));
                s.setTable_open_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("table_open_at")));
                s.setOpen_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("open_attendant")));
                s.setCashier(mCursor.getString(mCursor.getColumnIndexOrThrow("cashier")));
                s.setPay_at(mCursor.getString(mCursor.getColumnIndexOrThrow("pay_at")));
                s.setPromotion_id(mCursor.getString(mCursor.getColumnIndexOrThrow("promotion_id")));
                s.setIs_refund(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_refund")));
                s.setLast_sync_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("last_sync_at")));
                s.setPos_salecol(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_salecol")));
                list.add(s);
                mCursor.moveToNext();
            }
            mCursor.close();
        }
        this.closeclose();
        return list;
    }

    /**
     * Every row, newest pay_at first. The sort compares the stored pay_at values, and since SQLite
     * ranks NULL below all other values, rows without pay_at come last.
     */
    public List<SalesTable> selectAllDataOrderByTime(){
        this.open();
        Cursor mCursor = null;
        // No filter and no arguments, so a null argument array is enough.
        mCursor = mDb.rawQuery("select * from pos_sale order by pay_at DESC",null);
        List<SalesTable> list = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while(!mCursor.isAfterLast()){
                SalesTable s = new SalesTable();
                s.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                s.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                s.setSale_mode(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_mode")));
                s.setTable_id(mCursor.getString(mCursor.getColumnIndexOrThrow("table_id")));
                s.setPos_code(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_code")));
                s.setTotal_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("total_amount")));
                s.setDiscount_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("discount_amount")));
                s.setGive_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_amount")));
                s.setTrunc_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("trunc_amount")));
                s.setIs_free_of_charge(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_free_of_charge")));
                s.setChange_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("change_amount")));
                s.setService_fee(mCursor.getFloat(mCursor.getColumnIndexOrThrow("service_fee")));
                s.setReceived_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("received_amount")));
                s.setOrder_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("order_attendant")));
                s.setService_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("service_attendant")));
                s.setTable_open_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("table_open_at")));
                s.setOpen_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("open_attendant")));
                s.setCashier(mCursor.getString(mCursor.getColumnIndexOrThrow("cashier")));
                s.setPay_at(mCursor.getString(mCursor.getColumnIndexOrThrow("pay_at")));
                s.setPromotion_id(mCursor.getString(mCursor.getColumnIndexOrThrow("promotion_id")));
                s.setIs_refund(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_refund")));
                s.setLast_sync_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("last_sync_at")));
                s.setPos_salecol(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_salecol")));
                list.add(s);
                mCursor.moveToNext();
            }
            mCursor.close();
        }
        this.closeclose();
        return list;
    }
    /**
     * Returns the rows with pay_at inside the given pair of strings, in no particular order,
     * mapped like selectAllData() without is_deleted or last_update_at. An empty list means
     * nothing matched.
     */
    public List<SalesTable> selectAllData(String starttime , String endtime) {
        this.open();
        // Logs both bounds run together with no separator.
        Log.e("1231",starttime+endtime);
        Cursor mCursor = null;
        // As in selectjiaobanData: both ends count, and the two strings need pay_at's
        // "yyyy-MM-dd HH:mm:ss" shape.
        mCursor = mDb.rawQuery("select * from pos_sale where pay_at between ? and ? ",new String[]{starttime,endtime});
        List<SalesTable> list = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                SalesTable s = new SalesTable();
                s.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                s.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                s.setSale_mode(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_mode")));
                s.setTable_id(mCursor.getString(mCursor.getColumnIndexOrThrow("table_id")));
                s.setPos_code(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_code")));
                s.setTotal_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("total_amount")));
                s.setDiscount_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("discount_amount")));
                s.setGive_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_amount")));
                s.setTrunc_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("trunc_amount")));
                s.setIs_free_of_charge(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_free_of_charge")));
                s.setChange_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("change_amount")));
                s.setService_fee(mCursor.getFloat(mCursor.getColumnIndexOrThrow("service_fee")));
                s.setReceived_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("received_amount")));
                s.setOrder_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("order_attendant")));
                s.setService_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("service_attendant")));
                s.setTable_open_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("table_open_at")));
                s.setOpen_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("open_attendant")));
                s.setCashier(mCursor.getString(mCursor.getColumnIndexOrThrow("cashier")));
                s.setPay_at(mCursor.getString(mCursor.getColumnIndexOrThrow("pay_at")));
                s.setPromotion_id(mCursor.getString(mCursor.getColumnIndexOrThrow("promotion_id")));
                s.setIs_refund(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_refund")));
                s.setLast_sync_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("last_sync_at")));
                s.setPos_salecol(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_salecol")));
                list.add(s);
                mCursor.moveToNext();
            }
            mCursor.close();
        }
        this.closeclose();
        return list;
    }
    /**
     * Derives the next sale number from the row count: with 41 rows it returns "42", and on an
     * empty table "1". The result depends only on how many rows exist, not on the codes already
     * stored, so removing rows lowers the next value.
     */
    public String getAutoCode() {
        this.open();
        Cursor mCursor = null;
        String goodCode = "";
        // count(*) always returns exactly one row, so moveToFirst below has a row to land on.
        mCursor = mDb.rawQuery("select count(*) from pos_sale", null);
        mCursor.moveToFirst();
        // getColumnIndex of the first column's own name resolves to index 0, so this reads the
        // single count cell as text.
        goodCode = mCursor.getString(mCursor.getColumnIndex(mCursor.getColumnName(0)));
        // The text is parsed back to an int and incremented; "%d" prints it with no padding, so 9
        // rows give "10".
        goodCode = String.format("%d", Integer.valueOf(goodCode) + 1);
        this.closeclose();
        if (mCursor != null) {
            mCursor.close();
        }
        return goodCode;
    }
    /*
     * @Description 上传数据
     **/
    public List<SalesTable> selectUploadData(long local_timestmp){
        // The list is created before the try so the method returns it even if the query fails
        // part-way.
        List<SalesTable> list = new ArrayList<>();
        try{
        this.open();
        Cursor mCursor = null;
        Log.e("1231",local_timestmp+"");
            // Picks every row whose last_update_at is at or after the given value; the >= means a
            // row stamped exactly at local_timestmp is included. The long is bound as its decimal
            // text.
            mCursor = mDb.rawQuery("select * from pos_sale where last_update_at >= ?",new String[]{String.valueOf(local_timestmp)});
        if (mCursor != null) {
            mCursor.moveToFirst();
            while(!mCursor.isAfterLast()){
                SalesTable s = new SalesTable();
                s.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                s.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                s.setSale_mode(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_mode")));
                s.setTable_id(mCursor.getString(mCursor.getColumnIndexOrThrow("table_id")));
                s.setPos_code(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_code")));
                s.setTotal_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("total_amount")));
                s.setDiscount_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("discount_amount")));
                s.setGive_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_amount")));
                s.setTrunc_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("trunc_amount")));
                s.setIs_free_of_charge(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_free_of_charge")));
                s.setChange_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("change_amount")));
                s.setService_fee(mCursor.getFloat(mCursor.getColumnIndexOrThrow("service_fee")));
                s.setReceived_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("received_amount")));
                s.setOrder_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("order_attendant")));
                s.setService_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("service_attendant")));
                s.setTable_open_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("table_open_at")));
                s.setOpen_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("open_attendant")));
                s.setCashier(mCursor.getString(mCursor.getColumnIndexOrThrow("cashier")));
                s.setPay_at(mCursor.getString(mCursor.getColumnIndexOrThrow("pay_at")));
                s.setPromotion_id(mCursor.getString(mCursor.getColumnIndexOrThrow("promotion_id")));
                s.setIs_refund(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_refund")));
                s.setLast_sync_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("last_sync_at")));
                s.setPos_salecol(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_salecol")));
                // Read as a long here and in selectjiaobanData only; the other list reads leave
                // this field at its default.
                s.setLast_update_at(mCursor.getLong(mCursor.getColumnIndexOrThrow("last_update_at")));
                list.add(s);
                mCursor.moveToNext();
            }
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }catch(Exception e){
            // Any failure (open, query or a missing column) is printed and swallowed; the returned
            // list then holds the rows mapped before the failure, possibly none.
            e.printStackTrace();
        }
        // Outside the try, so closeclose() runs on both the normal and the exception path.
        this.closeclose();
        return list;
    }
    /**
     * Returns the sales whose pay_at falls within the login and exit strings, for the span between
     * them, with last_update_at mapped; failures return whatever was collected so far.
     */
    public List<SalesTable> selectjiaobanData(String logintime, String exitTime){
        List<SalesTable> list = new ArrayList<>();
        try{
            this.open();
            Log.e("login and exit",logintime+";"+exitTime);
            Cursor mCursor = null;
            // BETWEEN compares the stored pay_at with the two bound strings, so both must use the
            // same "yyyy-MM-dd HH:mm:ss" shape; a login of "08:00:00" and an exit of "16:00:00" on
            // the same day include sales paid at either of those exact times.
            mCursor = mDb.rawQuery("select * from pos_sale where pay_at between ? and ? ",new String[]{logintime,exitTime});
            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()){
                    SalesTable s = new SalesTable();
                    s.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                    s.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                    s.setSale_mode(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_mode")));
                    s.setTable_id(mCursor.getString(mCursor.getColumnIndexOrThrow("table_id")));
                    s.setPos_code(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_code")));
                    s.setTotal_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("total_amount")));
                    s.setDiscount_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("discount_amount")));
                    s.setGive_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("give_amount")));
                    s.setTrunc_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("trunc_amount")));
                    s.setIs_free_of_charge(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_free_of_charge")));
                    s.setChange_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("change_amount")));
                    s.setService_fee(mCursor.getFloat(mCursor.getColumnIndexOrThrow("service_fee")));
                    s.setReceived_amount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("received_amount")));
                    s.setOrder_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("order_attendant")));
                    s.setService_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("service_attendant")));
                    s.setTable_open_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("table_open_at")));
                    s.setOpen_attendant(mCursor.getString(mCursor.getColumnIndexOrThrow("open_attendant")));
                    s.setCashier(mCursor.getString(mCursor.getColumnIndexOrThrow("cashier")));
                    s.setPay_at(mCursor.getString(mCursor.getColumnIndexOrThrow("pay_at")));
                    s.setPromotion_id(mCursor.getString(mCursor.getColumnIndexOrThrow("promotion_id")));
                    s.setIs_refund(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_refund")));
                    s.setLast_sync_at(mCursor.getInt(mCursor.getColumnIndexOrThrow("last_sync_at")));
                    s.setPos_salecol(mCursor.getString(mCursor.getColumnIndexOrThrow("pos_salecol")));
                    // Maps last_update_at as a long, as selectUploadData does.
                    s.setLast_update_at(mCursor.getLong(mCursor.getColumnIndexOrThrow("last_update_at")));
                    list.add(s);
                    mCursor.moveToNext();
                }
                if (mCursor != null) {
                    mCursor.close();
                }
            }
        }catch(Exception e){
            // Exceptions are printed, not rethrown, so callers cannot tell an empty result from a
            // failed query.
            e.printStackTrace();
        }
        // Placed after the try/catch so the database is closed on every path out of the method.
        this.closeclose();
        return list;
    }


    /**
     * Counts the sales paid strictly after the given instant. It calls neither open() nor
     * closeclose(), so the caller must have opened the database first and remains in charge of
     * closing it.
     */
    public long saleNumber(long logintime)
    {
        Cursor mCursor = null;
        // The epoch-millisecond value is formatted in the device's default time zone into the same
        // text shape pay_at uses.
        String loginTimeS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(logintime);
        // Strict comparison: a sale whose pay_at equals the login string exactly is not counted.
        mCursor = mDb.rawQuery("select count(*) from pos_sale where pay_at >? ",new String[]{loginTimeS});
        mCursor.moveToFirst();
        // count(*) returns one row with one column, so index 0 holds the total; it is zero when no
        // sale matches.
        long count = mCursor.getLong(0);
        if (mCursor != null) {
            mCursor.close();
        }
        // Logs the count before returning it.
        Log.i("就餐单数", count+":ddddd");
        return count;
    }

}
