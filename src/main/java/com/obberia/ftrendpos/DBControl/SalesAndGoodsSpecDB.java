/*
 * Stores and reads the per-sale-line specification rows in the pos_sales_goods_spec table, as
 * SalesAndGoodsSpec entities. Each method calls the inherited open() before it uses the inherited
 * mDb handle and calls closeclose() when it is done, so no call keeps the database between calls.
 * The readers build one entity per cursor row by column name. They filter by sale detail id, by a
 * minimum last_update_at for upload, or not at all. deleteAData empties the table, and the update,
 * lookup-by-object and code-check methods return fixed values.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.SalesAndGoodsSpec;

import java.util.ArrayList;
import java.util.List;

public class SalesAndGoodsSpecDB extends BaseDB implements BaseDB.BaseDBInterface {

    /**
     * Passes the Context to BaseDB; every method below still calls open() itself before it uses
     * mDb.
     */
    public SalesAndGoodsSpecDB(Context context) {
        super(context);
    }

    /**
     * Casts the argument to SalesAndGoodsSpec and maps four fields to columns, leaving id to the
     * table. Returns the row id from insert. That is -1 when SQLite rejects the row, or 0 when an
     * exception stops the method before insert returns, for example a ClassCastException from an
     * argument of another type.
     */
    @Override
    public long insertAData(Object object) {
        long mrowId = 0;
        try {
            this.open();
            SalesAndGoodsSpec tempSalesAndGoodsSpec = (SalesAndGoodsSpec) object;
            ContentValues contentValues = new ContentValues();
            contentValues.put("sale_detail_id", tempSalesAndGoodsSpec.getSalesdetail_id());
            contentValues.put("goods_spec_type", tempSalesAndGoodsSpec.getGoods_spec_type());
            contentValues.put("goods_spec_description", tempSalesAndGoodsSpec.getGoods_spec_description());
            contentValues.put("last_update_at", tempSalesAndGoodsSpec.getLast_update_at());
            Log.e("salespec-+++444",tempSalesAndGoodsSpec.getLast_update_at()+"");
            Log.e("salespec-+++444",tempSalesAndGoodsSpec.getGoods_spec_description()+"");
            mrowId = mDb.insert("pos_sales_goods_spec", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the insert threw, because the catch above swallows the exception.
        this.closeclose();
        return mrowId;
    }

    /**
     * 根据销售单详情ID查询销售配置信息
     */
    public List<SalesAndGoodsSpec> selectAData(int salesdetail_id) {
        // The int is bound as a string parameter, so detail id 7 matches rows whose sale_detail_id
        // is 7. No match gives an empty list, never null.
        this.open();
        String sql = "select * from pos_sales_goods_spec where sale_detail_id = ?";
        Cursor mCursor = mDb.rawQuery(sql, new String[]{String.valueOf(salesdetail_id)});
        List<SalesAndGoodsSpec> l = new ArrayList<>();
        if (mCursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                SalesAndGoodsSpec salesAndGoodsSpec = new SalesAndGoodsSpec();

                // getColumnIndexOrThrow throws IllegalArgumentException when a named column is
                // absent, and this method has no catch, so that exception reaches the caller.
                salesAndGoodsSpec.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                salesAndGoodsSpec.setSalesdetail_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_detail_id")));
                salesAndGoodsSpec.setGoods_spec_type(mCursor.getInt(mCursor.getColumnIndexOrThrow("goods_spec_type")));
                salesAndGoodsSpec.setGoods_spec_description(mCursor.getString(mCursor.getColumnIndexOrThrow("goods_spec_description")));
                salesAndGoodsSpec.setLast_update_at(mCursor.getLong(mCursor.getColumnIndexOrThrow("last_update_at")));
                l.add(salesAndGoodsSpec);
                mCursor.moveToNext();
            }
            mCursor.close();

        }
        this.closeclose();
        Log.i("salesAndGoodsSpecTalbe", l.toString());

        return l;
    }

    /**
     * Returns rows stamped at or after local_timestmp, because the bound is inclusive. With 1000,
     * rows stamped 1000 and 1500 are returned and a row stamped 999 is not. Rows whose
     * last_update_at is NULL never match.
     */
    public List<SalesAndGoodsSpec> selectUploadData(long local_timestmp) {
        this.open();
        String sql = "select * from pos_sales_goods_spec where last_update_at >=?";
        Cursor mCursor = mDb.rawQuery(sql, new String[]{String.valueOf(local_timestmp)});
        List<SalesAndGoodsSpec> l = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                SalesAndGoodsSpec salesAndGoodsSpec = new SalesAndGoodsSpec();

                salesAndGoodsSpec.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                salesAndGoodsSpec.setSalesdetail_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_detail_id")));
                salesAndGoodsSpec.setGoods_spec_type(mCursor.getInt(mCursor.getColumnIndexOrThrow("goods_spec_type")));
                salesAndGoodsSpec.setGoods_spec_description(mCursor.getString(mCursor.getColumnIndexOrThrow("goods_spec_description")));
                salesAndGoodsSpec.setLast_update_at(mCursor.getLong(mCursor.getColumnIndexOrThrow("last_update_at")));
                l.add(salesAndGoodsSpec);
                mCursor.moveToNext();
            }
            mCursor.close();

        }
        this.closeclose();
        Log.i("Salespec表dd444", l.size() + "ddddd");
        return l;
    }

    /**
     * Always returns null; the typed lookup by detail id is selectAData(int).
     */
    @Override
    public Object selectAData(Object object) {

        return null;
    }

    /**
     * Reads every row with no WHERE or ORDER BY, using the same column mapping as the filtered
     * reads.
     */
    @Override
    public List<SalesAndGoodsSpec> selectAllData() {
        this.open();
        String sql = "select * from pos_sales_goods_spec ";
        Cursor mCursor = mDb.rawQuery(sql, new String[]{});
        List<SalesAndGoodsSpec> l = new ArrayList<>();
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                SalesAndGoodsSpec salesAndGoodsSpec = new SalesAndGoodsSpec();

                salesAndGoodsSpec.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow("id")));
                salesAndGoodsSpec.setSalesdetail_id(mCursor.getInt(mCursor.getColumnIndexOrThrow("sale_detail_id")));
                salesAndGoodsSpec.setGoods_spec_type(mCursor.getInt(mCursor.getColumnIndexOrThrow("goods_spec_type")));
                salesAndGoodsSpec.setGoods_spec_description(mCursor.getString(mCursor.getColumnIndexOrThrow("goods_spec_description")));
                salesAndGoodsSpec.setLast_update_at(mCursor.getLong(mCursor.getColumnIndexOrThrow("last_update_at")));
                l.add(salesAndGoodsSpec);
                mCursor.moveToNext();
            }
            mCursor.close();
        }
        this.closeclose();
        return l;
    }

    /**
     * Always returns false and changes no row.
     */
    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    /**
     * Ignores its argument and deletes every row in the table. Returns true only when both
     * statements ran without an exception. The finally block calls closeclose() on either path.
     */
    @Override
    public boolean deleteAData(Object object) {
        boolean rtn = false;
        try {
            this.open();
            mDb.execSQL("delete from pos_sales_goods_spec");
            // Setting the table's sqlite_sequence entry to 0 makes AUTOINCREMENT ids start again
            // at 1. The entry exists only if the table was created with AUTOINCREMENT.
            mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='pos_sales_goods_spec'");
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeclose();
        }
        return rtn;
    }

    /**
     * Always returns false, whatever code is passed.
     */
    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
