/*
 * Keeps temporary sale records in the pos_temporary_sale table through the mDb handle that BaseDB
 * supplies. Every method that touches the database calls open() before its query and closeclose()
 * after it. Rows are found, updated and deleted by sale_code, and can also be listed by table_id
 * or all at once. Reads copy cursor columns by name into TemporarySalesTable objects. Writes send
 * the entity's getter values either as named ContentValues or as positional bind arguments whose
 * order must match the SQL text.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.TemporarySalesTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时销售表
 */

public class TemporarySalesTableDB extends BaseDB implements BaseDB.BaseDBInterface {

    /**
     * The Context is handed straight to BaseDB, which owns opening and closing the mDb database
     * used by every query below.
     */
    public TemporarySalesTableDB(Context c){
        super(c);
    }

    /**
     * Copies 25 entity fields into ContentValues keyed by column name and inserts one row,
     * returning the new row id, or -1 on failure as SQLiteDatabase.insert reports it. Unlike the
     * read methods, this also writes order_status, delivery_status and last_update_at.
     */
    @Override
    public long insertAData(Object data) {
        TemporarySalesTable temporarySalesTable = (TemporarySalesTable)data;

        ContentValues contentValues = new ContentValues();
        contentValues.put("sale_code",temporarySalesTable.getSale_code());
        contentValues.put("sale_mode",temporarySalesTable.getSale_mode());
        contentValues.put("table_id",temporarySalesTable.getTable_id());
        contentValues.put("pos_code",temporarySalesTable.getPos_code());
        contentValues.put("total_amount",temporarySalesTable.getTotal_amount());
        contentValues.put("discount_amount",temporarySalesTable.getDiscount_amount());
        contentValues.put("give_amount",temporarySalesTable.getGive_amount());
        contentValues.put("trunc_amount",temporarySalesTable.getTrunc_amount());
        contentValues.put("is_free_of_charge",temporarySalesTable.getIs_free_of_charge());
        contentValues.put("change_amount",temporarySalesTable.getChange_amount());
        contentValues.put("service_fee",temporarySalesTable.getService_fee());
        contentValues.put("received_amount",temporarySalesTable.getReceived_amount());
        contentValues.put("order_attendant",temporarySalesTable.getOrder_attendant());
        contentValues.put("service_attendant",temporarySalesTable.getService_attendant());
        contentValues.put("table_open_at",temporarySalesTable.getTable_open_at());
        contentValues.put("open_attendant",temporarySalesTable.getOpen_attendant());
        contentValues.put("cashier",temporarySalesTable.getCashier());
        contentValues.put("pay_at",temporarySalesTable.getPay_at());
        contentValues.put("promotion_id",temporarySalesTable.getPromotion_id());
        contentValues.put("is_refund",temporarySalesTable.getIs_refund());
        contentValues.put("last_sync_at",temporarySalesTable.getLast_sync_at());
        contentValues.put("pos_salecol",temporarySalesTable.getPos_salecol());
        contentValues.put("order_status", temporarySalesTable.getOrder_status());
        contentValues.put("delivery_status", temporarySalesTable.getDelivery_status());
        contentValues.put("last_update_at",temporarySalesTable.getLast_update_at());

        // The connection is opened only after the ContentValues are built, so it stays open just
        // for the single insert call.
        open();
        long rtn = mDb.insert("pos_temporary_sale",null,contentValues);
        closeclose();
        return rtn;
    }

    /**
     * Required by BaseDBInterface; always returns null, so callers look rows up with
     * selectADataByCode instead.
     */
    @Override
    public Object selectAData(Object data) {
        return null;
    }

    /**
     * Returns the first row whose sale_code equals the argument as a filled TemporarySalesTable,
     * or null when no row matches. If several rows share a code, only the one the cursor reaches
     * first is returned.
     */
    public Object selectADataByCode(String sale_code){

        open();
        // The entity is created before the query but is only returned when a row exists; otherwise
        // the method returns null, not this empty object.
        TemporarySalesTable temporarySalesTable = new TemporarySalesTable();

        // The code is passed as a bind argument rather than joined into the SQL, so quotes or
        // other special characters in it are matched literally.
        Cursor cursor = mDb.rawQuery("select * from pos_temporary_sale where sale_code=? ",new String[]{sale_code});
        if(cursor != null){
            cursor.moveToFirst();
            // After moveToFirst on an empty result the cursor is already past the last row, so
            // this check is what tells "found" apart from "not found".
            if(!cursor.isAfterLast()){
                temporarySalesTable.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                temporarySalesTable.setSale_code(cursor.getString(cursor.getColumnIndexOrThrow("sale_code")));
                temporarySalesTable.setSale_mode(cursor.getInt(cursor.getColumnIndexOrThrow("sale_mode")));
                temporarySalesTable.setTable_id(cursor.getString(cursor.getColumnIndexOrThrow("table_id")));
                temporarySalesTable.setPos_code(cursor.getString(cursor.getColumnIndexOrThrow("pos_code")));
                temporarySalesTable.setTotal_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("total_amount")));
                temporarySalesTable.setDiscount_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("discount_amount")));
                temporarySalesTable.setGive_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("give_amount")));
                temporarySalesTable.setTrunc_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("trunc_amount")));
                temporarySalesTable.setIs_free_of_charge(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
                temporarySalesTable.setChange_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("change_amount")));
                temporarySalesTable.setService_fee(cursor.getFloat(cursor.getColumnIndexOrThrow("service_fee")));
                temporarySalesTable.setReceived_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("received_amount")));
                temporarySalesTable.setOrder_attendant(cursor.getString(cursor.getColumnIndexOrThrow("order_attendant")));
                temporarySalesTable.setService_attendant(cursor.getString(cursor.getColumnIndexOrThrow("service_attendant")));
                // table_open_at, and last_sync_at further down, are read with getInt, so the
                // entity holds these time values as integers.
                temporarySalesTable.setTable_open_at(cursor.getInt(cursor.getColumnIndexOrThrow("table_open_at")));
                temporarySalesTable.setOpen_attendant(cursor.getString(cursor.getColumnIndexOrThrow("open_attendant")));
                temporarySalesTable.setCashier(cursor.getString(cursor.getColumnIndexOrThrow("cashier")));
                temporarySalesTable.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
                temporarySalesTable.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
                temporarySalesTable.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
                temporarySalesTable.setLast_sync_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_sync_at")));
                temporarySalesTable.setPos_salecol(cursor.getString(cursor.getColumnIndexOrThrow("pos_salecol")));
                // Both the connection and the cursor are closed before the early return, because
                // the fall-through cleanup below is skipped on this path.
                closeclose();
                cursor.close();
                return temporarySalesTable;
            }
        }
        closeclose();
        return null;
    }

    /**
     * Lists every row for one table, in the order SQLite returns them. Returns an empty list when
     * nothing matches; if mapping throws partway, the rows read so far are still returned.
     */
    public List<TemporarySalesTable> selectADataByTableID(int table_id){

        List<TemporarySalesTable> list = new ArrayList<>();
        open();
        // The int id is turned into a string for binding, so table_id 12 is matched as "12"; the
        // column is read back with getString as well.
        Cursor cursor = mDb.rawQuery("select * from pos_temporary_sale where table_id=? ",new String[]{""+table_id});
        try{
            if(cursor != null){
                cursor.moveToFirst();
                // The loop reads one row per pass and moves on with moveToNext; on an empty result
                // isAfterLast is true at once and the list stays empty.
                while(!cursor.isAfterLast()){
                    TemporarySalesTable temporarySalesTable = new TemporarySalesTable();

                    temporarySalesTable.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    temporarySalesTable.setSale_code(cursor.getString(cursor.getColumnIndexOrThrow("sale_code")));
                    temporarySalesTable.setSale_mode(cursor.getInt(cursor.getColumnIndexOrThrow("sale_mode")));
                    temporarySalesTable.setTable_id(cursor.getString(cursor.getColumnIndexOrThrow("table_id")));
                    temporarySalesTable.setPos_code(cursor.getString(cursor.getColumnIndexOrThrow("pos_code")));
                    temporarySalesTable.setTotal_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("total_amount")));
                    temporarySalesTable.setDiscount_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("discount_amount")));
                    temporarySalesTable.setGive_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("give_amount")));
                    temporarySalesTable.setTrunc_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("trunc_amount")));
                    temporarySalesTable.setIs_free_of_charge(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
                    temporarySalesTable.setChange_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("change_amount")));
                    temporarySalesTable.setService_fee(cursor.getFloat(cursor.getColumnIndexOrThrow("service_fee")));
                    temporarySalesTable.setReceived_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("received_amount")));
                    temporarySalesTable.setOrder_attendant(cursor.getString(cursor.getColumnIndexOrThrow("order_attendant")));
                    temporarySalesTable.setService_attendant(cursor.getString(cursor.getColumnIndexOrThrow("service_attendant")));
                    temporarySalesTable.setTable_open_at(cursor.getInt(cursor.getColumnIndexOrThrow("table_open_at")));
                    temporarySalesTable.setOpen_attendant(cursor.getString(cursor.getColumnIndexOrThrow("open_attendant")));
                    temporarySalesTable.setCashier(cursor.getString(cursor.getColumnIndexOrThrow("cashier")));
                    temporarySalesTable.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
                    temporarySalesTable.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
                    temporarySalesTable.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
                    temporarySalesTable.setLast_sync_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_sync_at")));
                    temporarySalesTable.setPos_salecol(cursor.getString(cursor.getColumnIndexOrThrow("pos_salecol")));

                    list.add(temporarySalesTable);
                    cursor.moveToNext();

                }

                if (cursor != null)
                    cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            closeclose();
        }

        return list;
    }


    /**
     * Loads every row of pos_temporary_sale with no filter and no ORDER BY, mapping the same 23
     * fields (id through pos_salecol) as the other readers. Returns an empty list for an empty
     * table.
     */
    public List<TemporarySalesTable> selectAllSData(){
        open();
        // An empty argument array is passed because the query has no placeholders.
        Cursor c = mDb.rawQuery("select * from pos_temporary_sale",new String[]{});
        List<TemporarySalesTable> list = new ArrayList<>();
        if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                TemporarySalesTable temporarySalesTable = new TemporarySalesTable();

                temporarySalesTable.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                temporarySalesTable.setSale_code(c.getString(c.getColumnIndexOrThrow("sale_code")));
                temporarySalesTable.setSale_mode(c.getInt(c.getColumnIndexOrThrow("sale_mode")));
                temporarySalesTable.setTable_id(c.getString(c.getColumnIndexOrThrow("table_id")));
                temporarySalesTable.setPos_code(c.getString(c.getColumnIndexOrThrow("pos_code")));
                temporarySalesTable.setTotal_amount(c.getFloat(c.getColumnIndexOrThrow("total_amount")));
                temporarySalesTable.setDiscount_amount(c.getFloat(c.getColumnIndexOrThrow("discount_amount")));
                temporarySalesTable.setGive_amount(c.getFloat(c.getColumnIndexOrThrow("give_amount")));
                temporarySalesTable.setTrunc_amount(c.getFloat(c.getColumnIndexOrThrow("trunc_amount")));
                temporarySalesTable.setIs_free_of_charge(c.getInt(c.getColumnIndexOrThrow("is_free_of_charge")));
                temporarySalesTable.setChange_amount(c.getFloat(c.getColumnIndexOrThrow("change_amount")));
                temporarySalesTable.setService_fee(c.getFloat(c.getColumnIndexOrThrow("service_fee")));
                temporarySalesTable.setReceived_amount(c.getFloat(c.getColumnIndexOrThrow("received_amount")));
                temporarySalesTable.setOrder_attendant(c.getString(c.getColumnIndexOrThrow("order_attendant")));
                temporarySalesTable.setService_attendant(c.getString(c.getColumnIndexOrThrow("service_attendant")));
                temporarySalesTable.setTable_open_at(c.getInt(c.getColumnIndexOrThrow("table_open_at")));
                temporarySalesTable.setOpen_attendant(c.getString(c.getColumnIndexOrThrow("open_attendant")));
                temporarySalesTable.setCashier(c.getString(c.getColumnIndexOrThrow("cashier")));
                temporarySalesTable.setPay_at(c.getString(c.getColumnIndexOrThrow("pay_at")));
                temporarySalesTable.setPromotion_id(c.getString(c.getColumnIndexOrThrow("promotion_id")));
                temporarySalesTable.setIs_refund(c.getInt(c.getColumnIndexOrThrow("is_refund")));
                temporarySalesTable.setLast_sync_at(c.getInt(c.getColumnIndexOrThrow("last_sync_at")));
                temporarySalesTable.setPos_salecol(c.getString(c.getColumnIndexOrThrow("pos_salecol")));

                list.add(temporarySalesTable);
                c.moveToNext();
            }
            c.close();
        }
        closeclose();
        return list;
    }

    /**
     * Required by BaseDBInterface; always returns null, while selectAllSData returns the typed
     * list.
     */
    @Override
    public Object selectAllData() {

        return null;
    }

    /**
     * Rewrites every stored field of the row whose sale_code matches the entity's, leaving
     * sale_code itself unchanged. Returns true when execSQL finishes without an exception; because
     * execSQL returns no row count, this is also true when no row had that code.
     */
    @Override
    public boolean updateAData(Object data) {
        open();
        boolean rtn = false;

        TemporarySalesTable temporarySalesTable = (TemporarySalesTable)data;

        // Bind values are positional: these 23 entries must follow the exact order of the 23
        // placeholders below, with sale_code last for the WHERE clause. For example,
        // service_attendant comes before order_attendant both here and in the SQL, and swapping
        // only one side would store each value in the other's column.
        Object objs[]={
                temporarySalesTable.getSale_mode(),
                temporarySalesTable.getTable_id(),
                temporarySalesTable.getPos_code(),
                temporarySalesTable.getTotal_amount(),
                temporarySalesTable.getDiscount_amount(),
                temporarySalesTable.getGive_amount(),
                temporarySalesTable.getTrunc_amount(),
                temporarySalesTable.getIs_free_of_charge(),
                temporarySalesTable.getChange_amount(),
                temporarySalesTable.getService_fee(),
                temporarySalesTable.getReceived_amount(),
                temporarySalesTable.getService_attendant(),
                temporarySalesTable.getOrder_attendant(),
                temporarySalesTable.getTable_open_at(),
                temporarySalesTable.getOpen_attendant(),
                temporarySalesTable.getCashier(),
                temporarySalesTable.getPay_at(),
                temporarySalesTable.getPromotion_id(),
                temporarySalesTable.getIs_refund(),
                temporarySalesTable.getLast_sync_at(),
                temporarySalesTable.getPos_salecol(),
                temporarySalesTable.getLast_update_at(),
                temporarySalesTable.getSale_code(),

        };

        // The statement text joins many fragments; every column assignment except the last must
        // end in a comma, or SQLite rejects the whole update.
        try {
            mDb.execSQL("update pos_temporary_sale set " +
                    "sale_mode=?, "+
                    " table_id=?, "+
                    " pos_code=?, "+
                    "total_amount=?, " +
                    "discount_amount=?, " +
                    "give_amount=?, " +
                    "trunc_amount=?, " +
                    "is_free_of_charge=?, " +
                    "change_amount=? , " +
                    "service_fee=?, " +
                    "received_amount=? " +
                    " , service_attendant=?," +
                    " order_attendant=? " +
                    ", table_open_at=? " +
                    ", open_attendant=? " +
                    ", cashier=? " +
                    ", pay_at=? " +
                    ", promotion_id=? " +
                    ", is_refund=? " +
                    ", last_sync_at=? " +
                    ", pos_salecol=? " +
                    ", last_update_at=?" +
                    " where sale_code =?",

                    objs);
            rtn=true;
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            closeclose();
        }
        Log.i("PackageGoodsDB","----> updateData="+rtn);
        return rtn;
    }

    /**
     * Moves a sale to another table by setting its table_id, with the int converted to a string
     * bind value. Like the full update, true means only that the statement ran without an
     * exception.
     */
    public boolean updateTableIdData(int table_id,String code){

        open();
        boolean rtn = false;
        try {
            // Both values are bound in placeholder order: the new table_id first, then the
            // sale_code that picks the row.
            mDb.execSQL("update pos_temporary_sale set table_id=? where sale_code=?",new String[]{""+table_id,code});
            rtn=true;
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            closeclose();
        }
        Log.i("UserBranchTableDB","----> updateStatusData="+rtn);
        return rtn;

    }

    /**
     * Deletes every row whose sale_code equals data, which must be a String holding the code. true
     * means the DELETE ran, even if no row matched.
     */
    @Override
    public boolean deleteAData(Object data) {
        open();
        boolean rtn = false;
        // The cast comes before the try block, so an argument of another type throws
        // ClassCastException out of the method instead of returning false.
        String sale_code = (String) data;

        try {
            mDb.execSQL("delete from pos_temporary_sale where sale_code =?",new String[]{sale_code});
            rtn=true;
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            closeclose();
        }
        return rtn;
    }

    /**
     * Required by BaseDBInterface; always returns false, and no query is run.
     */
    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
