/*
 * Records and queries the payment rows of sales in the pos_sale_payment table, one SalesAndPayment
 * per row. Each method opens the inherited database before its SQL and calls closeclose()
 * afterwards. insertAData writes payments one at a time. They are read back by sale code, by
 * payment code (with or without a creation-time window), by a minimum last_update_at for upload,
 * or all at once, while saleNumber counts distinct sale codes. Several readers are declared to
 * return Object but build a List<SalesAndPayment>, so a caller must cast the result to use it as a
 * list.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.SalesAndPayment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SalesAndPaymentDB extends BaseDB implements BaseDB.BaseDBInterface{
    /**
     * Passes the Context to BaseDB; each method still calls open() itself before it touches mDb.
     */
    public SalesAndPaymentDB(Context context) {
        super(context);
    }

    /**
     * Copies ten fields into columns and leaves id to the table. create_at is the text that the
     * time-window read parses with datetime(). last_update_at is the number that selectUploadData
     * compares. Returns the insert row id: -1 if SQLite rejects the row, or 0 if an exception is
     * thrown first, such as a ClassCastException for an argument that is not a SalesAndPayment.
     */
    @Override
    public long insertAData(Object object) {
        long mrowId = 0;
        try {
            this.open();
            SalesAndPayment tempSalesAndPayment = (SalesAndPayment) object;
            ContentValues contentValues = new ContentValues();
            contentValues.put("sale_code", tempSalesAndPayment.getSale_code());
            contentValues.put("pos_payment_id", tempSalesAndPayment.getPos_payment_id());
            contentValues.put("payment_code", tempSalesAndPayment.getPayment_code());
            contentValues.put("amount", tempSalesAndPayment.getAmount());
            contentValues.put("memo", tempSalesAndPayment.getMemo());
            contentValues.put("is_deleted", tempSalesAndPayment.getIs_deleted());
            contentValues.put("sale_id", tempSalesAndPayment.getSale_id());
            contentValues.put("cashier", tempSalesAndPayment.getCashier());
            contentValues.put("create_at", tempSalesAndPayment.getCreate_at());
            contentValues.put("last_update_at", tempSalesAndPayment.getLast_update_at());
            mrowId = mDb.insert("pos_sale_payment", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after the catch as well, so closeclose() runs even when the insert failed.
        this.closeclose();
        return mrowId;
    }

    /**
     * Always returns null; the typed reads are the selectADataBy methods below.
     */
    @Override
    public Object selectAData(Object object) {
        return null;
    }

    /**
     * 根据单号获取该单的支付记录列表
     * @param sale_code 单号
     * @return SalesAndPayment 列表
     */
    public Object selectADataBySaleCode(String sale_code) {
        // sale_code is bound as a parameter, so a code that contains quotes needs no escaping. A
        // code with no payments gives an empty list rather than null. This read fills sale_id as
        // well as the other columns.
        this.open();
        String sql = "select * from pos_sale_payment where sale_code = ?";
        Cursor mCursor = mDb.rawQuery(sql, new String[]{sale_code});
        List<SalesAndPayment> l = new ArrayList<>();
        Log.e("sale_id11",sale_code);
        if (mCursor != null) {
            // An empty cursor leaves isAfterLast true after moveToFirst, so the loop body is
            // skipped and the list stays empty.
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                Log.e("sale_id11","ddfdfww");
                SalesAndPayment salesAndPayment = new SalesAndPayment();

                // Columns are looked up by name with getColumnIndexOrThrow. A renamed or missing
                // column raises IllegalArgumentException instead of reading the wrong value.
                salesAndPayment.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                salesAndPayment.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                salesAndPayment.setPos_payment_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("pos_payment_id")));
                salesAndPayment.setPayment_code(mCursor.getString(mCursor.getColumnIndexOrThrow("payment_code")));
                salesAndPayment.setAmount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("amount")));
                salesAndPayment.setMemo(mCursor.getString(mCursor.getColumnIndexOrThrow("memo")));
                salesAndPayment.setIs_deleted(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_deleted")));
                salesAndPayment.setLast_update_at(mCursor.getLong(mCursor.getColumnIndexOrThrow("last_update_at")));
                salesAndPayment.setSale_id(mCursor.getLong(mCursor.getColumnIndexOrThrow("sale_id")));
                salesAndPayment.setCashier(mCursor.getLong(mCursor.getColumnIndexOrThrow("cashier")));
                salesAndPayment.setCreate_at(mCursor.getString(mCursor.getColumnIndexOrThrow("create_at")));
                l.add(salesAndPayment);
                mCursor.moveToNext();
            }
            mCursor.close();

        }
        this.closeclose();
        Log.i("salesAndPayment", l.toString());

        return l;
    }

    /**
     * 根据支付方式和时间段获取支付记录
     * @param paymentCode 支付方式
     * @param startTime 开始时间（不含）
     * @param endTime 结束时间（不含）
     * @return SalesAndPayment 列表
     */
    public Object selectADataByPaymentCode(String paymentCode, long startTime, long endTime){
        this.open();
        // Both millisecond timestamps are formatted in the device's default time zone as
        // yyyy-MM-dd HH:mm:ss, a text form that datetime() parses. A create_at that datetime()
        // cannot parse becomes NULL, and that row is dropped by the comparisons.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String beginTimeS = sdf.format(startTime);
        String endTimeS = sdf.format(endTime);
        // Both bounds are strict, so a payment created in the same second as the formatted start
        // or end is left out. The pattern has no milliseconds. A startTime 999 ms into a second
        // therefore compares as the start of that second.
        String sql = "select * from pos_sale_payment where payment_code = ? " +
                "AND datetime(?) < datetime(create_at) AND datetime(?) > datetime(create_at)";
        Cursor mCursor = mDb.rawQuery(sql, new String[]{paymentCode, beginTimeS, endTimeS});
        List<SalesAndPayment> l = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                SalesAndPayment salesAndPayment = new SalesAndPayment();

                salesAndPayment.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                salesAndPayment.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                salesAndPayment.setPos_payment_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("pos_payment_id")));
                salesAndPayment.setPayment_code(mCursor.getString(mCursor.getColumnIndexOrThrow("payment_code")));
                salesAndPayment.setAmount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("amount")));
                salesAndPayment.setMemo(mCursor.getString(mCursor.getColumnIndexOrThrow("memo")));
                salesAndPayment.setIs_deleted(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_deleted")));
                salesAndPayment.setLast_update_at(mCursor.getLong(mCursor.getColumnIndexOrThrow("last_update_at")));
                salesAndPayment.setCashier(mCursor.getLong(mCursor.getColumnIndexOrThrow("cashier")));
                salesAndPayment.setCreate_at(mCursor.getString(mCursor.getColumnIndexOrThrow("create_at")));
                salesAndPayment.setAmount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("amount")));
                l.add(salesAndPayment);
                mCursor.moveToNext();
            }
            mCursor.close();

        }
        this.closeclose();
        Log.i("salesAndPayment", l.toString());

        return l;
    }

    //获取所有该类型的支付信息
    public Object selectADataByPaymentCode(String paymentCode){
        // Returns every payment with this code regardless of time, and an empty list when none
        // match.
        this.open();
        String sql = "select * from pos_sale_payment where payment_code = ? " ;
        Cursor mCursor = mDb.rawQuery(sql, new String[]{paymentCode});
        List<SalesAndPayment> l = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                SalesAndPayment salesAndPayment = new SalesAndPayment();

                salesAndPayment.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                salesAndPayment.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                salesAndPayment.setPos_payment_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("pos_payment_id")));
                salesAndPayment.setPayment_code(mCursor.getString(mCursor.getColumnIndexOrThrow("payment_code")));
                salesAndPayment.setAmount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("amount")));
                salesAndPayment.setMemo(mCursor.getString(mCursor.getColumnIndexOrThrow("memo")));
                salesAndPayment.setIs_deleted(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_deleted")));
                salesAndPayment.setLast_update_at(mCursor.getLong(mCursor.getColumnIndexOrThrow("last_update_at")));
                salesAndPayment.setCashier(mCursor.getLong(mCursor.getColumnIndexOrThrow("cashier")));
                salesAndPayment.setCreate_at(mCursor.getString(mCursor.getColumnIndexOrThrow("create_at")));
                salesAndPayment.setAmount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("amount")));
                l.add(salesAndPayment);
                mCursor.moveToNext();
            }
            mCursor.close();

        }
        this.closeclose();
        Log.i("salesAndPayment", l.toString());

        return l;
    }

    //获取所有该类型的支付信息（endTime 不参与查询）
    public Object selectADataByPaymentCode(String paymentCode, long endTime){
        // Runs the same query as the one-argument overload. The list it returns for a given
        // paymentCode is the same whatever endTime is passed.
        this.open();
        String sql = "select * from pos_sale_payment where payment_code = ? " ;
        Cursor mCursor = mDb.rawQuery(sql, new String[]{paymentCode});
        List<SalesAndPayment> l = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                SalesAndPayment salesAndPayment = new SalesAndPayment();

                salesAndPayment.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                salesAndPayment.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                salesAndPayment.setPos_payment_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("pos_payment_id")));
                salesAndPayment.setPayment_code(mCursor.getString(mCursor.getColumnIndexOrThrow("payment_code")));
                salesAndPayment.setAmount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("amount")));
                salesAndPayment.setMemo(mCursor.getString(mCursor.getColumnIndexOrThrow("memo")));
                salesAndPayment.setIs_deleted(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_deleted")));
                salesAndPayment.setLast_update_at(mCursor.getLong(mCursor.getColumnIndexOrThrow("last_update_at")));
                salesAndPayment.setCashier(mCursor.getLong(mCursor.getColumnIndexOrThrow("cashier")));
                salesAndPayment.setCreate_at(mCursor.getString(mCursor.getColumnIndexOrThrow("create_at")));
                salesAndPayment.setAmount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("amount")));
                l.add(salesAndPayment);
                mCursor.moveToNext();
            }
            mCursor.close();

        }
        this.closeclose();
        Log.i("salesAndPayment", l.toString());

        return l;
    }

    /**
     * Counts distinct sale codes across all payment rows, so a sale paid with two methods counts
     * once. Rows with codes A, A and B give 2. NULL sale codes are not counted.
     */
    public int saleNumber(){
        this.open();
        String sql = "select count(DISTINCT sale_code), * from pos_sale_payment" ;
        Cursor mCursor = mDb.rawQuery(sql, new String[]{});
        // An aggregate without GROUP BY always returns exactly one row, with a count of 0 for an
        // empty table. So moveToFirst succeeds and column 0 holds the count, while the extra *
        // columns are never read.
        mCursor.moveToFirst();
        int number = mCursor.getInt(0);
        this.closeclose();
        return number;
    }

    /**
     * The lower bound on last_update_at is inclusive. With 5000, rows stamped 5000 and 6000 are
     * returned and a row stamped 4999 is not. Rows with a NULL stamp never match.
     */
    public List<SalesAndPayment> selectUploadData(long local_timestmp) {
        this.open();
        String sql = "select * from pos_sale_payment where last_update_at >= ?";
        Cursor mCursor = mDb.rawQuery(sql, new String[]{String.valueOf(local_timestmp)});
        List<SalesAndPayment> l = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                SalesAndPayment salesAndPayment = new SalesAndPayment();

                salesAndPayment.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                salesAndPayment.setSale_id(mCursor.getLong(mCursor.getColumnIndexOrThrow("sale_id")));
                salesAndPayment.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                salesAndPayment.setPos_payment_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("pos_payment_id")));
                salesAndPayment.setPayment_code(mCursor.getString(mCursor.getColumnIndexOrThrow("payment_code")));
                salesAndPayment.setAmount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("amount")));
                salesAndPayment.setMemo(mCursor.getString(mCursor.getColumnIndexOrThrow("memo")));
                salesAndPayment.setIs_deleted(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_deleted")));

                salesAndPayment.setCashier(mCursor.getLong(mCursor.getColumnIndexOrThrow("cashier")));
                salesAndPayment.setCreate_at(mCursor.getString(mCursor.getColumnIndexOrThrow("create_at")));
                salesAndPayment.setLast_update_at(mCursor.getLong(mCursor.getColumnIndexOrThrow("last_update_at")));
                l.add(salesAndPayment);
                mCursor.moveToNext();
            }
            mCursor.close();

        }
        this.closeclose();
        Log.i("SalesAndPayment-1212", l.toString());

        return l;

    }

    /**
     * Unfiltered read that uses the same column mapping as selectUploadData, including sale_id.
     */
    @Override
    public List<SalesAndPayment> selectAllData() {
        this.open();
        String sql = "select * from pos_sale_payment " ;
        Cursor mCursor = mDb.rawQuery(sql, new String[]{});
        List<SalesAndPayment> l = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                SalesAndPayment salesAndPayment = new SalesAndPayment();

                salesAndPayment.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                salesAndPayment.setSale_id(mCursor.getLong(mCursor.getColumnIndexOrThrow("sale_id")));
                salesAndPayment.setSale_code(mCursor.getString(mCursor.getColumnIndexOrThrow("sale_code")));
                salesAndPayment.setPos_payment_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("pos_payment_id")));
                salesAndPayment.setPayment_code(mCursor.getString(mCursor.getColumnIndexOrThrow("payment_code")));
                salesAndPayment.setAmount(mCursor.getFloat(mCursor.getColumnIndexOrThrow("amount")));
                salesAndPayment.setMemo(mCursor.getString(mCursor.getColumnIndexOrThrow("memo")));
                salesAndPayment.setIs_deleted(mCursor.getInt(mCursor.getColumnIndexOrThrow("is_deleted")));

                salesAndPayment.setCashier(mCursor.getLong(mCursor.getColumnIndexOrThrow("cashier")));
                salesAndPayment.setCreate_at(mCursor.getString(mCursor.getColumnIndexOrThrow("create_at")));
                salesAndPayment.setLast_update_at(mCursor.getLong(mCursor.getColumnIndexOrThrow("last_update_at")));
                l.add(salesAndPayment);
                mCursor.moveToNext();
            }
            mCursor.close();

        }
        this.closeclose();
        Log.i("SalesAndPayment-1212", l.toString());

        return l;
    }

    /**
     * Always returns false and writes nothing.
     */
    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    /**
     * Ignores its argument and removes every payment row. Returns true only if both statements
     * finished without an exception, and the finally block calls closeclose() either way.
     */
    @Override
    public boolean deleteAData(Object object) {
        boolean rtn = false;
        try {
            this.open();
            mDb.execSQL("delete from pos_sale_payment");
            // Setting the table's sqlite_sequence entry to 0 restarts AUTOINCREMENT ids at 1. Only
            // tables created with AUTOINCREMENT have an entry there.
            mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='pos_sale_payment'");
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeclose();
        }
        return rtn;
    }

    /**
     * Always returns false, whatever code is given.
     */
    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
