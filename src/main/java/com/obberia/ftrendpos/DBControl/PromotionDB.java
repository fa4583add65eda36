/*
 * Reads and writes rows of the SQLite promotion table and maps each row to and from a Promotion
 * object. Every method that touches the database calls open() itself before using mDb and calls
 * closeclose() when done, so callers need no setup or teardown order. The query methods walk the
 * cursor from the first row to past the last and copy each column by name into a Promotion. Insert
 * and update go the other way, one column at a time. Rows with is_deleted = 1 are treated as
 * soft-deleted: three of the four querying methods filter them out, while selectAll returns every
 * row.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.Promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the BaseDB interface for the promotion table. Only insert, the three readers and
 * update do real work; selectAData, deleteAData and checkCode return fixed values.
 */
public class PromotionDB extends BaseDB implements BaseDB.BaseDBInterface {

    /**
     * No database work happens here; the handle inherited from BaseDB is only used after open()
     * inside each method.
     */
    public PromotionDB(Context context) {
        super(context);
    }

    /**
     * Inserts one Promotion as a new row and returns the value from insert, which for Android's
     * SQLiteDatabase is the new row id, or -1 when the insert fails. It stays 0 if anything throws
     * first, for example when obj is not a Promotion and the cast fails. The id column is written
     * from the object, so the caller supplies the key rather than letting SQLite assign one.
     */
    @Override
    public long insertAData(Object obj) {
        long rtn = 0;
        try {
            open();
            Promotion promotion = (Promotion) obj;
            ContentValues args = new ContentValues();
            // Columns are matched by name, so the order of these puts does not matter; any column
            // not put here is simply left out of the insert.
            args.put("id", promotion.getId());
            args.put("promotion_name", promotion.getPromotion_name());
            args.put("promotion_type", promotion.getPromotion_type());
            args.put("scope", promotion.getScope());
            args.put("is_use", promotion.getIs_use());
            args.put("is_superposition", promotion.getIs_superposition());
            args.put("start_date", promotion.getStart_date());
            args.put("end_date", promotion.getEnd_date());
            args.put("end_time", promotion.getEnd_time());
            args.put("starting_time", promotion.getStarting_time());
            args.put("apply_to_mon", promotion.getApply_to_mon());
            args.put("apply_to_tue", promotion.getApply_to_tue());
            args.put("apply_to_wed", promotion.getApply_to_wed());
            args.put("apply_to_thu", promotion.getApply_to_thu());
            args.put("apply_to_fri", promotion.getApply_to_fri());
            args.put("apply_to_sat", promotion.getApply_to_sat());
            args.put("apply_to_sun", promotion.getApply_to_sun());
            args.put("for_customer_type", promotion.getFor_customer_type());
            args.put("mem_grade_id", promotion.getMem_grade_id());
            args.put("memo", promotion.getMemo());
            args.put("promotion_status", promotion.getPromotion_status());
            args.put("create_by", promotion.getCreate_by());
            args.put("create_at", promotion.getCreate_at());
            args.put("audite_by", promotion.getAudite_by());
            args.put("audite_at", promotion.getAudite_at());
            args.put("last_update_at", promotion.getLast_update_at());
            args.put("last_update_by", promotion.getLast_update_by());
            args.put("is_deleted", promotion.getIs_deleted());
            // A null nullColumnHack is fine because args is never empty, and that argument only
            // matters for an empty ContentValues.
            rtn = mDb.insert("promotion", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // closeclose sits after the try/catch rather than inside it, so it runs on both the
        // success path and the exception path.
        this.closeclose();
        return rtn;
    }

    /**
     * Has no query behind it and always returns null; lookups by key are done by selectADataById
     * instead.
     */
    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    /**
     * Returns the non-deleted row whose id equals the given string, copied into a Promotion. The
     * result is never null: when no row matches, or the only match has is_deleted = 1, the caller
     * gets a freshly constructed Promotion holding its constructor defaults, so callers have to
     * test a field rather than null. If more than one row matched, each pass overwrites the same
     * object and the last row read wins.
     */
    public Object selectADataById(String id) {
        Promotion promotion = new Promotion();
        try {
            open();
            // The id is bound through the ? placeholder rather than spliced into the SQL text, and
            // is_deleted = 0 hides soft-deleted rows from this lookup.
            Cursor cursor = mDb.rawQuery("select * from promotion where is_deleted = 0 and " +
                    "id = ?", new String[]{id});
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // below runs zero times and promotion stays untouched.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The id is read as text and parsed, so a stored 7 becomes
                    // Integer.valueOf("7") = 7. A null or non-numeric id throws
                    // NumberFormatException, which the outer catch swallows, and the returned
                    // object then has none of its fields set.
                    promotion.setId(Integer.valueOf((cursor.getString(cursor.getColumnIndexOrThrow("id")))));
                    promotion.setPromotion_name((cursor.getString(cursor.getColumnIndexOrThrow("promotion_name"))));
                    promotion.setPromotion_type(cursor.getInt(cursor.getColumnIndexOrThrow("promotion_type")));
                    promotion.setStart_date((cursor.getString(cursor.getColumnIndexOrThrow("start_date"))));
                    promotion.setEnd_date((cursor.getString(cursor.getColumnIndexOrThrow("end_date"))));
                    promotion.setStarting_time((cursor.getString(cursor.getColumnIndexOrThrow("starting_time"))));
                    promotion.setEnd_time((cursor.getString(cursor.getColumnIndexOrThrow("end_time"))));
                    promotion.setApply_to_mon(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_mon")));
                    promotion.setApply_to_tue(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_tue")));
                    promotion.setApply_to_wed(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_wed")));
                    promotion.setApply_to_thu(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_thu")));
                    promotion.setApply_to_fri(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_fri")));
                    promotion.setApply_to_sat(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_sat")));
                    promotion.setApply_to_sun(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_sun")));
                    promotion.setFor_customer_type(cursor.getInt(cursor.getColumnIndexOrThrow("for_customer_type")));
                    promotion.setMem_grade_id(cursor.getInt(cursor.getColumnIndexOrThrow("mem_grade_id")));
                    promotion.setMemo((cursor.getString(cursor.getColumnIndexOrThrow("memo"))));
                    promotion.setPromotion_status(cursor.getInt(cursor.getColumnIndexOrThrow("promotion_status")));
                    promotion.setCreate_by((cursor.getString(cursor.getColumnIndexOrThrow("create_by"))));
                    promotion.setCreate_at((cursor.getString(cursor.getColumnIndexOrThrow("create_at"))));
                    promotion.setAudite_at((cursor.getString(cursor.getColumnIndexOrThrow("audite_at"))));
                    promotion.setAudite_by((cursor.getString(cursor.getColumnIndexOrThrow("audite_by"))));
                    promotion.setLast_update_by((cursor.getString(cursor.getColumnIndexOrThrow("last_update_by"))));
                    promotion.setLast_update_at((cursor.getString(cursor.getColumnIndexOrThrow("last_update_at"))));
                    promotion.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    promotion.setScope(cursor.getInt(cursor.getColumnIndexOrThrow("scope")));
                    promotion.setIs_use(cursor.getInt(cursor.getColumnIndexOrThrow("is_use")));
                    promotion.setIs_superposition(cursor.getInt(cursor.getColumnIndexOrThrow("is_superposition")));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            this.closeclose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return promotion;
    }

    /**
     * Returns, typed as Object, a List<Promotion> of every non-deleted row with promotion_type =
     * 1, in the order SQLite yields them. The list is created before the try, so the caller gets
     * an empty list when nothing matches. If an exception is thrown partway through the cursor,
     * the caller still gets the rows copied up to that point.
     */
    public Object selectADiscountData() {
        // Unlike insertAData, open() runs before the try here, so an exception from it reaches the
        // caller and the finally block does not run.
        open();
        List<Promotion> promotionList = new ArrayList<>();
        try {
            // Both filter values are written into the SQL as literals, so the empty selection-args
            // array has nothing to bind.
            Cursor cursor = mDb.rawQuery("select *  from promotion where is_deleted = 0 AND " +
                    "promotion_type = 1", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // A new Promotion is needed for each row. Reusing one instance would add the
                    // same object repeatedly, and every list entry would then show the last row.
                    Promotion promotion = new Promotion();
                    promotion.setId(Integer.valueOf((cursor.getString(cursor.getColumnIndexOrThrow("id")))));
                    promotion.setPromotion_name((cursor.getString(cursor.getColumnIndexOrThrow("promotion_name"))));
                    promotion.setPromotion_type(cursor.getInt(cursor.getColumnIndexOrThrow("promotion_type")));
                    promotion.setStart_date((cursor.getString(cursor.getColumnIndexOrThrow("start_date"))));
                    promotion.setEnd_date((cursor.getString(cursor.getColumnIndexOrThrow("end_date"))));
                    promotion.setStarting_time((cursor.getString(cursor.getColumnIndexOrThrow("starting_time"))));
                    promotion.setEnd_time((cursor.getString(cursor.getColumnIndexOrThrow("end_time"))));
                    promotion.setApply_to_mon(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_mon")));
                    promotion.setApply_to_tue(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_tue")));
                    promotion.setApply_to_wed(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_wed")));
                    promotion.setApply_to_thu(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_thu")));
                    promotion.setApply_to_fri(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_fri")));
                    promotion.setApply_to_sat(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_sat")));
                    promotion.setApply_to_sun(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_sun")));
                    promotion.setFor_customer_type(cursor.getInt(cursor.getColumnIndexOrThrow("for_customer_type")));
                    promotion.setMem_grade_id(cursor.getInt(cursor.getColumnIndexOrThrow("mem_grade_id")));
                    promotion.setMemo((cursor.getString(cursor.getColumnIndexOrThrow("memo"))));
                    promotion.setPromotion_status(cursor.getInt(cursor.getColumnIndexOrThrow("promotion_status")));
                    promotion.setCreate_by((cursor.getString(cursor.getColumnIndexOrThrow("create_by"))));
                    promotion.setCreate_at((cursor.getString(cursor.getColumnIndexOrThrow("create_at"))));
                    promotion.setAudite_at((cursor.getString(cursor.getColumnIndexOrThrow("audite_at"))));
                    promotion.setAudite_by((cursor.getString(cursor.getColumnIndexOrThrow("audite_by"))));
                    promotion.setLast_update_by((cursor.getString(cursor.getColumnIndexOrThrow("last_update_by"))));
                    promotion.setLast_update_at((cursor.getString(cursor.getColumnIndexOrThrow("last_update_at"))));
                    promotion.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    promotion.setScope(cursor.getInt(cursor.getColumnIndexOrThrow("scope")));
                    promotion.setIs_use(cursor.getInt(cursor.getColumnIndexOrThrow("is_use")));
                    promotion.setIs_superposition(cursor.getInt(cursor.getColumnIndexOrThrow("is_superposition")));
                    promotionList.add(promotion);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block logs the list and closes the database whether the query succeeded
            // or threw. Building the message calls toString on the list and so on each Promotion
            // in it.
            Log.i("PromotionDB", "--->selectAll" + promotionList.toString());
            this.closeclose();
        }
        return promotionList;
    }

    /**
     * Uses the same mapping as selectADiscountData without the promotion_type filter, so it
     * returns every row with is_deleted = 0. The List<Promotion> is typed as Object, so callers
     * cast it back.
     */
    @Override
    public Object selectAllData() {
        open();
        List<Promotion> promotionList = new ArrayList<>();
        try {
            Cursor cursor = mDb.rawQuery("select *  from promotion where is_deleted = 0", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Promotion promotion = new Promotion();
                    promotion.setId(Integer.valueOf((cursor.getString(cursor.getColumnIndexOrThrow("id")))));
                    promotion.setPromotion_name((cursor.getString(cursor.getColumnIndexOrThrow("promotion_name"))));
                    promotion.setPromotion_type(cursor.getInt(cursor.getColumnIndexOrThrow("promotion_type")));
                    promotion.setStart_date((cursor.getString(cursor.getColumnIndexOrThrow("start_date"))));
                    promotion.setEnd_date((cursor.getString(cursor.getColumnIndexOrThrow("end_date"))));
                    promotion.setStarting_time((cursor.getString(cursor.getColumnIndexOrThrow("starting_time"))));
                    promotion.setEnd_time((cursor.getString(cursor.getColumnIndexOrThrow("end_time"))));
                    promotion.setApply_to_mon(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_mon")));
                    promotion.setApply_to_tue(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_tue")));
                    promotion.setApply_to_wed(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_wed")));
                    promotion.setApply_to_thu(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_thu")));
                    promotion.setApply_to_fri(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_fri")));
                    promotion.setApply_to_sat(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_sat")));
                    promotion.setApply_to_sun(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_sun")));
                    promotion.setFor_customer_type(cursor.getInt(cursor.getColumnIndexOrThrow("for_customer_type")));
                    promotion.setMem_grade_id(cursor.getInt(cursor.getColumnIndexOrThrow("mem_grade_id")));
                    promotion.setMemo((cursor.getString(cursor.getColumnIndexOrThrow("memo"))));
                    promotion.setPromotion_status(cursor.getInt(cursor.getColumnIndexOrThrow("promotion_status")));
                    promotion.setCreate_by((cursor.getString(cursor.getColumnIndexOrThrow("create_by"))));
                    promotion.setCreate_at((cursor.getString(cursor.getColumnIndexOrThrow("create_at"))));
                    promotion.setAudite_at((cursor.getString(cursor.getColumnIndexOrThrow("audite_at"))));
                    promotion.setAudite_by((cursor.getString(cursor.getColumnIndexOrThrow("audite_by"))));
                    promotion.setLast_update_by((cursor.getString(cursor.getColumnIndexOrThrow("last_update_by"))));
                    promotion.setLast_update_at((cursor.getString(cursor.getColumnIndexOrThrow("last_update_at"))));
                    promotion.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    promotion.setScope(cursor.getInt(cursor.getColumnIndexOrThrow("scope")));
                    promotion.setIs_use(cursor.getInt(cursor.getColumnIndexOrThrow("is_use")));
                    promotion.setIs_superposition(cursor.getInt(cursor.getColumnIndexOrThrow("is_superposition")));
                    promotionList.add(promotion);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("PromotionDB", "--->selectAll" + promotionList.toString());
            this.closeclose();
        }
        return promotionList;
    }

    /**
     * Unlike selectAllData, this has no WHERE clause, so soft-deleted rows (is_deleted = 1) are
     * included. Callers that want only live promotions must check getIs_deleted on each entry. It
     * is the only reader declared to return List<Promotion> directly.
     */
    public List<Promotion> selectAll() {
        open();
        List<Promotion> promotionList = new ArrayList<>();
        try {
            Cursor cursor = mDb.rawQuery("select *  from promotion ", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Promotion promotion = new Promotion();
                    promotion.setId(Integer.valueOf((cursor.getString(cursor.getColumnIndexOrThrow("id")))));
                    promotion.setPromotion_name((cursor.getString(cursor.getColumnIndexOrThrow("promotion_name"))));
                    promotion.setPromotion_type(cursor.getInt(cursor.getColumnIndexOrThrow("promotion_type")));
                    // Fields are copied in a different order here than in the other readers. Each
                    // value is fetched by column name, so the order has no effect on the result.
                    promotion.setScope(cursor.getInt(cursor.getColumnIndexOrThrow("scope")));
                    promotion.setIs_use(cursor.getInt(cursor.getColumnIndexOrThrow("is_use")));
                    promotion.setIs_superposition(cursor.getInt(cursor.getColumnIndexOrThrow("is_superposition")));
                    promotion.setStart_date((cursor.getString(cursor.getColumnIndexOrThrow("start_date"))));
                    promotion.setEnd_date((cursor.getString(cursor.getColumnIndexOrThrow("end_date"))));
                    promotion.setStarting_time((cursor.getString(cursor.getColumnIndexOrThrow("starting_time"))));
                    promotion.setEnd_time((cursor.getString(cursor.getColumnIndexOrThrow("end_time"))));
                    promotion.setApply_to_mon(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_mon")));
                    promotion.setApply_to_tue(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_tue")));
                    promotion.setApply_to_wed(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_wed")));
                    promotion.setApply_to_thu(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_thu")));
                    promotion.setApply_to_fri(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_fri")));
                    promotion.setApply_to_sat(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_sat")));
                    promotion.setApply_to_sun(cursor.getInt(cursor.getColumnIndexOrThrow("apply_to_sun")));
                    promotion.setFor_customer_type(cursor.getInt(cursor.getColumnIndexOrThrow("for_customer_type")));
                    promotion.setMem_grade_id(cursor.getInt(cursor.getColumnIndexOrThrow("mem_grade_id")));
                    promotion.setMemo((cursor.getString(cursor.getColumnIndexOrThrow("memo"))));
                    promotion.setPromotion_status(cursor.getInt(cursor.getColumnIndexOrThrow("promotion_status")));
                    promotion.setCreate_by((cursor.getString(cursor.getColumnIndexOrThrow("create_by"))));
                    promotion.setCreate_at((cursor.getString(cursor.getColumnIndexOrThrow("create_at"))));
                    promotion.setAudite_at((cursor.getString(cursor.getColumnIndexOrThrow("audite_at"))));
                    promotion.setAudite_by((cursor.getString(cursor.getColumnIndexOrThrow("audite_by"))));
                    promotion.setLast_update_by((cursor.getString(cursor.getColumnIndexOrThrow("last_update_by"))));
                    promotion.setLast_update_at((cursor.getString(cursor.getColumnIndexOrThrow("last_update_at"))));
                    promotion.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    promotionList.add(promotion);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("PromotionDB", "--->selectAll" + promotionList.toString());
            this.closeclose();
        }
        return promotionList;
    }

    /**
     * Overwrites every column of the row whose id matches the object's id with the object's
     * current values, including create_by and create_at. A partly filled Promotion therefore
     * writes whatever its getters return for the fields it lacks. Returns true when execSQL
     * completes without throwing; execSQL reports no row count, so an id that matches no row also
     * returns true while changing nothing.
     */
    @Override
    public boolean updateAData(Object obj) {
        boolean rtn = false;
        open();
        // The cast and the argument array are built before the try, so a non-Promotion argument
        // throws ClassCastException out to the caller instead of producing false.
        Promotion fab = (Promotion) obj;
        // The bindings are positional. The first 27 values pair one-to-one, in the same order,
        // with the 27 column=? placeholders below, and getId() comes last to fill the where id = ?
        // placeholder. For a Promotion with id 7, the 28th value binds to the where clause and
        // only row 7 is rewritten. Adding, removing or reordering a column means changing this
        // array and the SQL together.
        Object[] fcArr = {fab.getPromotion_name()
                , fab.getPromotion_type()
                , fab.getScope()
                , fab.getIs_use()
                , fab.getIs_superposition()
                , fab.getStart_date()
                , fab.getEnd_date()
                , fab.getStarting_time()
                , fab.getEnd_time()
                , fab.getApply_to_mon()
                , fab.getApply_to_tue()
                , fab.getApply_to_wed()
                , fab.getApply_to_thu()
                , fab.getApply_to_fri()
                , fab.getApply_to_sat()
                , fab.getApply_to_sun()
                , fab.getFor_customer_type()
                , fab.getMem_grade_id()
                , fab.getMemo()
                , fab.getPromotion_status()
                , fab.getCreate_by()
                , fab.getCreate_at()
                , fab.getAudite_by()
                , fab.getAudite_at()
                , fab.getLast_update_by()
                , fab.getLast_update_at()
                , fab.getIs_deleted()
                , fab.getId()
        };
        try {
            // is_deleted is in the SET list, so passing a Promotion with is_deleted = 1 hides the
            // row from the three filtered readers, and passing 0 makes it visible to them again.
            mDb.execSQL("update promotion set promotion_name=?, " +
                    " promotion_type=?," +
                    " scope=?," +
                    " is_use=?," +
                    " is_superposition=?, " +
                    " start_date=?, " +
                    " end_date=?," +
                    " starting_time=?," +
                    " end_time=?," +
                    " apply_to_mon=?," +
                    " apply_to_tue=?," +
                    " apply_to_wed=?," +
                    " apply_to_thu=?," +
                    " apply_to_fri=?," +
                    " apply_to_sat=?," +
                    " apply_to_sun=?," +
                    " for_customer_type=?," +
                    " mem_grade_id=?," +
                    " memo=?," +
                    " promotion_status=?," +
                    " create_by=?," +
                    " create_at=?," +
                    " audite_by=?," +
                    " audite_at=?," +
                    " last_update_by=?," +
                    " last_update_at=?," +
                    " is_deleted=? where id =?", fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally means the database is closed on both success and failure, before
            // the result is logged.
            this.closeclose();
        }
        Log.i("PromotionDB", "----> updateData=" + rtn);
        return rtn;
    }

    /**
     * Always returns false and touches no rows; setting is_deleted through updateAData is the way
     * this class can remove a row from the filtered reads.
     */
    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    /**
     * Always returns false for any input, including null, without querying the table.
     */
    @Override
    public boolean checkCode(String obj) {
        return false;
    }
}
