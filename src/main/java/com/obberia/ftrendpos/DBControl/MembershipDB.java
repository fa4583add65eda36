/*
 * Stores and reads Membership objects in the membership table, using the open(), closeclose() and
 * mDb members it inherits from BaseDB. Methods that use the table call open() first and
 * closeclose() afterwards. The queries and updates make that closing call from a finally block, so
 * it also runs after an exception. Queries copy every column of each cursor row, by name, into a
 * new Membership. The code, phone, code-fragment and selectAllData lookups skip rows whose
 * is_deleted is not 0, while the no-argument selectAData returns every row. Updates bind a
 * positional argument array whose order must match the placeholders in the SQL text.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.Membership;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing BaseDB.BaseDBInterface lets callers that hold only that interface reach
 * insertAData, updateAData and selectAllData. Those methods take and return plain Object values,
 * so the caller must pass a Membership and cast the results.
 */
public class MembershipDB extends BaseDB implements BaseDB.BaseDBInterface {
    /**
     * The context goes only to the BaseDB constructor. This class keeps no fields of its own;
     * every method works through the inherited mDb.
     */
    public MembershipDB(Context mContext) {
        super(mContext);
    }

    @Override
    public long insertAData(Object data) {
        // The cast throws ClassCastException for anything that is not a Membership. That happens
        // before open() runs, so no connection is opened in that case.
        Membership m = (Membership) data;
        // Keys are membership column names and values come straight from the getters, so each
        // column gets the type its getter returns. id is not among the keys.
        ContentValues cv = new ContentValues();
        // Among the methods here, only this insert writes server_id. Both update methods leave it
        // as it was when the row was created.
        cv.put("server_id",m.getServer_id());
        cv.put("mem_code",m.getMem_code());
        cv.put("mem_name",m.getMem_name());
        cv.put("sex",m.getSex());
        cv.put("birthday",m.getBirthday());
        cv.put("phone",m.getPhone());
        cv.put("email",m.getEmail());
        cv.put("credentials_type",m.getCredentials_type());
        cv.put("credentials_code",m.getCredentials_code());
        cv.put("mem_grade_id",m.getMem_grade_id());
        cv.put("effective_date",m.getEffective_date());
        cv.put("expired_date ",m.getExpired_date());
        cv.put("reg_date",m.getReg_date());
        cv.put("buy_times",m.getBuy_times());
        cv.put("buy_amount",m.getBuy_amount());
        cv.put("total_points",m.getTotal_point());
        cv.put("remaining_points",m.getRemaining_points());
        cv.put("recharge_amount",m.getRecharge_amount());
        cv.put("wallet_balance",m.getWallet_balance());
        cv.put("password_for_query",m.getPassword_for_query());
        cv.put("password_for_trading",m.getPassword_for_trading());
        cv.put("mem_status",m.getMem_status());
        cv.put("memo",m.getMemo());
        cv.put("create_by",m.getCreate_by());
        cv.put("create_at",m.getCreate_at());
        cv.put("last_update_by",m.getLast_update_by());
        cv.put("last_update_at",m.getLast_update_at());
        // is_deleted is taken from the object, so a new row shows up in the filtered lookups only
        // if this value is 0.
        cv.put("is_deleted",m.getIs_deleted());
        // open() is called only after all values are gathered, so the connection is held just for
        // the insert. The long that insert returns becomes this method's result unchanged.
        open();
        long rtn = mDb.insert("membership",null,cv);
        closeclose();
        return rtn;
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }


    /**
     * Returns one non-deleted member whose mem_code equals code exactly. It returns null when no
     * such row exists or when reading a row throws. If several rows share the code, only the first
     * row the cursor yields is used.
     */
    public Membership selectADataByMemberCode(String code) {
        // memdb is this same object, so memdb.mDb is the handle opened by the open() call on the
        // next line.
        MembershipDB memdb = this;
        memdb.open();
        Membership ms = null;

        try {
            // The code goes in as a bind argument, so it is compared as a value and is never
            // spliced into the SQL text.
            Cursor cur = memdb.mDb.rawQuery("select * from membership where mem_code=? AND is_deleted = 0",
                    new String[]{code});
            Log.i("1", "1");
            if (cur != null) {
                cur.moveToFirst();
                // On an empty result the cursor has no row, so isAfterLast is true, the block is
                // skipped and ms stays null.
                if (!cur.isAfterLast()) {
                    ms = new Membership();
                    Log.i("2", "2");
                    // id and server_id are read as strings and parsed with Integer.valueOf. A NULL
                    // server_id gives a null string, valueOf then throws NumberFormatException,
                    // and the catch below makes the whole result null.
                    ms.setId((Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id")))));
                    ms.setServer_id((Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("server_id")))));
                    ms.setMem_code((cur.getString(cur.getColumnIndexOrThrow("mem_code"))));
                    ms.setMem_name((cur.getString(cur.getColumnIndexOrThrow("mem_name"))));
                    ms.setSex((cur.getInt(cur.getColumnIndexOrThrow("sex"))));
                    ms.setBirthday((cur.getString(cur.getColumnIndexOrThrow("birthday"))));
                    ms.setPhone((cur.getString(cur.getColumnIndexOrThrow("phone"))));
                    ms.setEmail((cur.getString(cur.getColumnIndexOrThrow("email"))));
                    ms.setCredentials_type((cur.getString(cur.getColumnIndexOrThrow("credentials_type"))));
                    ms.setCredentials_code((cur.getString(cur.getColumnIndexOrThrow("credentials_code"))));
                    ms.setMem_grade_id((cur.getInt(cur.getColumnIndexOrThrow("mem_grade_id"))));
                    // Date and timestamp columns are read with getLong, and the amount and point
                    // columns with getFloat. Each getter is matched to its column by name through
                    // getColumnIndexOrThrow, which throws if the column is absent.
                    ms.setEffective_date((cur.getLong(cur.getColumnIndexOrThrow("effective_date"))));
                    ms.setExpired_date((cur.getLong(cur.getColumnIndexOrThrow("expired_date"))));
                    ms.setReg_date((cur.getLong(cur.getColumnIndexOrThrow("reg_date"))));
                    ms.setBuy_times((cur.getInt(cur.getColumnIndexOrThrow("buy_times"))));
                    ms.setBuy_amount((cur.getFloat(cur.getColumnIndexOrThrow("buy_amount"))));
                    ms.setTotal_point((cur.getFloat(cur.getColumnIndexOrThrow("total_points"))));
                    ms.setRemaining_points((cur.getFloat(cur.getColumnIndexOrThrow("remaining_points"))));
                    ms.setRecharge_amount((cur.getFloat(cur.getColumnIndexOrThrow("recharge_amount"))));
                    ms.setWallet_balance((cur.getFloat(cur.getColumnIndexOrThrow("wallet_balance"))));
                    ms.setPassword_for_query((cur.getString(cur.getColumnIndexOrThrow("password_for_query"))));
                    ms.setPassword_for_trading((cur.getString(cur.getColumnIndexOrThrow("password_for_trading"))));
                    ms.setMem_status((cur.getInt(cur.getColumnIndexOrThrow("mem_status"))));
                    ms.setMemo((cur.getString(cur.getColumnIndexOrThrow("memo"))));
                    ms.setCreate_by((cur.getString(cur.getColumnIndexOrThrow("create_by"))));
                    ms.setCreate_at((cur.getLong(cur.getColumnIndexOrThrow("create_at"))));
                    ms.setLast_update_by((cur.getString(cur.getColumnIndexOrThrow("last_update_by"))));
                    ms.setLast_update_at((cur.getLong(cur.getColumnIndexOrThrow("last_update_at"))));
                    // is_deleted is copied like every other column, though the query's WHERE
                    // clause means it is 0 for any row read here.
                    ms.setIs_deleted((cur.getInt(cur.getColumnIndexOrThrow("is_deleted"))));
                    Log.i("3", "3");

                }
                // The cursor is closed on the normal path; the finally block then calls
                // closeclose() whether or not a row was found.
                cur.close();
            }
        } catch (Exception e) {
            // Any read error is logged, and null is returned instead of a partly filled object.
            e.printStackTrace();
            ms = null;
        } finally {
            closeclose();
        }
        return ms;
    }

    /**
     * Returns every non-deleted member whose phone contains mobile anywhere in it, in the order
     * the query yields them. For example, mobile 1234 becomes the pattern %1234%, which matches
     * both 12345678 and 99123400. A % or _ inside mobile also acts as a wildcard. An empty string
     * matches every row whose phone is not NULL, and a null argument is concatenated as the text
     * null.
     */
    public List<Membership> selectADataByMemberPhone(String mobile) {
        MembershipDB memdb = this;
        memdb.open();
        // The list is created before the query, so an empty result or an early exception still
        // returns a non-null list.
        List<Membership> msList = new ArrayList<Membership>();

        try {
            Cursor cur = memdb.mDb.rawQuery("select * from membership where phone LIKE ? AND is_deleted = 0",
                    new String[]{"%" + mobile + "%"});

            if (cur != null) {
                cur.moveToFirst();
                // Each pass copies the current row into a new Membership, adds it and advances.
                // moveToNext past the last row makes isAfterLast true and ends the loop.
                while (!cur.isAfterLast()) {
                    Membership ms = new Membership();

                    ms.setId((Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id")))));
                    ms.setServer_id((Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("server_id")))));
                    ms.setMem_code((cur.getString(cur.getColumnIndexOrThrow("mem_code"))));
                    ms.setMem_name((cur.getString(cur.getColumnIndexOrThrow("mem_name"))));
                    ms.setSex((cur.getInt(cur.getColumnIndexOrThrow("sex"))));
                    ms.setBirthday((cur.getString(cur.getColumnIndexOrThrow("birthday"))));
                    ms.setPhone((cur.getString(cur.getColumnIndexOrThrow("phone"))));
                    ms.setEmail((cur.getString(cur.getColumnIndexOrThrow("email"))));
                    ms.setCredentials_type((cur.getString(cur.getColumnIndexOrThrow("credentials_type"))));
                    ms.setCredentials_code((cur.getString(cur.getColumnIndexOrThrow("credentials_code"))));
                    ms.setMem_grade_id((cur.getInt(cur.getColumnIndexOrThrow("mem_grade_id"))));
                    ms.setEffective_date((cur.getLong(cur.getColumnIndexOrThrow("effective_date"))));
                    ms.setExpired_date((cur.getLong(cur.getColumnIndexOrThrow("expired_date"))));
                    ms.setReg_date((cur.getLong(cur.getColumnIndexOrThrow("reg_date"))));
                    ms.setBuy_times((cur.getInt(cur.getColumnIndexOrThrow("buy_times"))));
                    ms.setBuy_amount((cur.getFloat(cur.getColumnIndexOrThrow("buy_amount"))));
                    ms.setTotal_point((cur.getFloat(cur.getColumnIndexOrThrow("total_points"))));
                    ms.setRemaining_points((cur.getFloat(cur.getColumnIndexOrThrow("remaining_points"))));
                    ms.setRecharge_amount((cur.getFloat(cur.getColumnIndexOrThrow("recharge_amount"))));
                    ms.setWallet_balance((cur.getFloat(cur.getColumnIndexOrThrow("wallet_balance"))));
                    ms.setPassword_for_query((cur.getString(cur.getColumnIndexOrThrow("password_for_query"))));
                    ms.setPassword_for_trading((cur.getString(cur.getColumnIndexOrThrow("password_for_trading"))));
                    ms.setMem_status((cur.getInt(cur.getColumnIndexOrThrow("mem_status"))));
                    ms.setMemo((cur.getString(cur.getColumnIndexOrThrow("memo"))));
                    ms.setCreate_by((cur.getString(cur.getColumnIndexOrThrow("create_by"))));
                    ms.setCreate_at((cur.getLong(cur.getColumnIndexOrThrow("create_at"))));
                    ms.setLast_update_by((cur.getString(cur.getColumnIndexOrThrow("last_update_by"))));
                    ms.setLast_update_at((cur.getLong(cur.getColumnIndexOrThrow("last_update_at"))));
                    ms.setIs_deleted((cur.getInt(cur.getColumnIndexOrThrow("is_deleted"))));

                    // A row is added only after all its columns are read. An exception part-way
                    // through leaves that half-built object out but keeps the rows already in the
                    // list.
                    msList.add(ms);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            // The exception is only printed. The method still returns the list built so far, and
            // the caller cannot tell it from a complete result.
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return msList;
    }

    /**
     * Works like selectADataByMemberPhone but matches mem_code as a substring. For example, code
     * 07 becomes %07% and matches both A0701 and 1207. selectADataByMemberCode is the exact-match
     * lookup.
     */
    public List<Membership> selectADataByCodeLike(String code) {
        MembershipDB memdb = this;
        memdb.open();
        List<Membership> msList = new ArrayList<Membership>();

        try {
            Cursor cur = memdb.mDb.rawQuery("select * from membership where mem_code LIKE ? AND is_deleted = 0",
                    new String[]{"%" + code + "%"});

            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    Membership ms = new Membership();

                    ms.setId((Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id")))));
                    ms.setServer_id((Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("server_id")))));
                    ms.setMem_code((cur.getString(cur.getColumnIndexOrThrow("mem_code"))));
                    ms.setMem_name((cur.getString(cur.getColumnIndexOrThrow("mem_name"))));
                    ms.setSex((cur.getInt(cur.getColumnIndexOrThrow("sex"))));
                    ms.setBirthday((cur.getString(cur.getColumnIndexOrThrow("birthday"))));
                    ms.setPhone((cur.getString(cur.getColumnIndexOrThrow("phone"))));
                    ms.setEmail((cur.getString(cur.getColumnIndexOrThrow("email"))));
                    ms.setCredentials_type((cur.getString(cur.getColumnIndexOrThrow("credentials_type"))));
                    ms.setCredentials_code((cur.getString(cur.getColumnIndexOrThrow("credentials_code"))));
                    ms.setMem_grade_id((cur.getInt(cur.getColumnIndexOrThrow("mem_grade_id"))));
                    ms.setEffective_date((cur.getLong(cur.getColumnIndexOrThrow("effective_date"))));
                    ms.setExpired_date((cur.getLong(cur.getColumnIndexOrThrow("expired_date"))));
                    ms.setReg_date((cur.getLong(cur.getColumnIndexOrThrow("reg_date"))));
                    ms.setBuy_times((cur.getInt(cur.getColumnIndexOrThrow("buy_times"))));
                    ms.setBuy_amount((cur.getFloat(cur.getColumnIndexOrThrow("buy_amount"))));
                    ms.setTotal_point((cur.getFloat(cur.getColumnIndexOrThrow("total_points"))));
                    ms.setRemaining_points((cur.getFloat(cur.getColumnIndexOrThrow("remaining_points"))));
                    ms.setRecharge_amount((cur.getFloat(cur.getColumnIndexOrThrow("recharge_amount"))));
                    ms.setWallet_balance((cur.getFloat(cur.getColumnIndexOrThrow("wallet_balance"))));
                    ms.setPassword_for_query((cur.getString(cur.getColumnIndexOrThrow("password_for_query"))));
                    ms.setPassword_for_trading((cur.getString(cur.getColumnIndexOrThrow("password_for_trading"))));
                    ms.setMem_status((cur.getInt(cur.getColumnIndexOrThrow("mem_status"))));
                    ms.setMemo((cur.getString(cur.getColumnIndexOrThrow("memo"))));
                    ms.setCreate_by((cur.getString(cur.getColumnIndexOrThrow("create_by"))));
                    ms.setCreate_at((cur.getLong(cur.getColumnIndexOrThrow("create_at"))));
                    ms.setLast_update_by((cur.getString(cur.getColumnIndexOrThrow("last_update_by"))));
                    ms.setLast_update_at((cur.getLong(cur.getColumnIndexOrThrow("last_update_at"))));
                    ms.setIs_deleted((cur.getInt(cur.getColumnIndexOrThrow("is_deleted"))));

                    msList.add(ms);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            // As in the phone search, a failure is printed and the rows read before it are still
            // returned.
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return msList;
    }

    /**
     * Adds money to both the recharge total and the wallet balance of every row with ms's
     * mem_code. The new totals come from the values held in ms, not from the table, so ms should
     * reflect the current row. For example, recharge_amount 100, wallet_balance 30 and money 50
     * set the row to 150.0 and 80.0 whatever it held before. ms itself is not changed, because
     * only its getters are called.
     */
    public boolean updateAMemeberRecharge(Membership ms,float money) {
        open();
        boolean rtn = false;
        float total_recharge = ms.getRecharge_amount() + money;
        float total_wallet = ms.getWallet_balance() + money;
        String memberCode = ms.getMem_code();
        // The float totals are turned into strings by concatenation, so 150.0f is bound as the
        // text 150.0. The order must match the two SET placeholders followed by the WHERE
        // placeholder.
        String[] fcArr = new String[]{
                total_recharge + "",
                total_wallet + "",
                memberCode
        };
        try {
            // The WHERE clause has no is_deleted test, so rows with this code are updated whether
            // or not they are marked deleted.
            mDb.execSQL("update membership set "
                    + "recharge_amount=?, "
                    + "wallet_balance =? "
                    + "where mem_code =?",
                    fcArr);
            // rtn becomes true whenever execSQL does not throw, including when no row has this
            // code. It reports that the statement ran, not that a member changed.
            rtn = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        // The log call comes after the finally block, so it records the outcome on both the
        // success and the failure path.
        Log.i("updateAMemeberRecharge","----> updateAMemeberRecharge="+rtn);
        return rtn;
    }

    /**
     * Returns a List<Membership> of all rows with is_deleted = 0, typed as Object to fit the
     * interface, so callers must cast it. The query has no ORDER BY, so order is whatever the
     * database yields. On an error the rows read so far are returned.
     */
    @Override
    public Object selectAllData() {
        MembershipDB memdb = this;
        memdb.open();
        List<Membership> msList = new ArrayList<Membership>();

        try {
            Cursor cur = memdb.mDb.rawQuery("select * from membership where is_deleted = 0", new String[]{});
            Log.i("1", "1");
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    Membership ms = new Membership();
                    // The setters run in a different order than in the lookups above. That makes
                    // no difference, because each value is fetched by column name and not by
                    // position.
                    ms.setId((Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id")))));
                    ms.setMem_code((cur.getString(cur.getColumnIndexOrThrow("mem_code"))));
                    ms.setMem_name((cur.getString(cur.getColumnIndexOrThrow("mem_name"))));
                    ms.setServer_id((Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("server_id")))));
                    ms.setSex((cur.getInt(cur.getColumnIndexOrThrow("sex"))));
                    ms.setBirthday((cur.getString(cur.getColumnIndexOrThrow("birthday"))));
                    ms.setPhone((cur.getString(cur.getColumnIndexOrThrow("phone"))));
                    ms.setEmail((cur.getString(cur.getColumnIndexOrThrow("email"))));
                    ms.setCredentials_type((cur.getString(cur.getColumnIndexOrThrow("credentials_type"))));
                    ms.setCredentials_code((cur.getString(cur.getColumnIndexOrThrow("credentials_code"))));
                    ms.setMem_grade_id((cur.getInt(cur.getColumnIndexOrThrow("mem_grade_id"))));
                    ms.setEffective_date((cur.getLong(cur.getColumnIndexOrThrow("effective_date"))));
                    ms.setExpired_date((cur.getLong(cur.getColumnIndexOrThrow("expired_date"))));
                    ms.setReg_date((cur.getLong(cur.getColumnIndexOrThrow("reg_date"))));
                    ms.setBuy_times((cur.getInt(cur.getColumnIndexOrThrow("buy_times"))));
                    ms.setBuy_amount((cur.getFloat(cur.getColumnIndexOrThrow("buy_amount"))));
                    ms.setTotal_point((cur.getFloat(cur.getColumnIndexOrThrow("total_points"))));
                    ms.setRemaining_points((cur.getFloat(cur.getColumnIndexOrThrow("remaining_points"))));
                    ms.setRecharge_amount((cur.getFloat(cur.getColumnIndexOrThrow("recharge_amount"))));
                    ms.setWallet_balance((cur.getFloat(cur.getColumnIndexOrThrow("wallet_balance"))));
                    ms.setPassword_for_query((cur.getString(cur.getColumnIndexOrThrow("password_for_query"))));
                    ms.setPassword_for_trading((cur.getString(cur.getColumnIndexOrThrow("password_for_trading"))));
                    ms.setMem_status((cur.getInt(cur.getColumnIndexOrThrow("mem_status"))));
                    ms.setMemo((cur.getString(cur.getColumnIndexOrThrow("memo"))));
                    ms.setCreate_by((cur.getString(cur.getColumnIndexOrThrow("create_by"))));
                    ms.setCreate_at((cur.getLong(cur.getColumnIndexOrThrow("create_at"))));
                    ms.setLast_update_by((cur.getString(cur.getColumnIndexOrThrow("last_update_by"))));
                    ms.setLast_update_at((cur.getLong(cur.getColumnIndexOrThrow("last_update_at"))));
                    ms.setIs_deleted((cur.getInt(cur.getColumnIndexOrThrow("is_deleted"))));

                    msList.add(ms);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return msList;
    }


    /**
     * This no-argument overload is a separate method from selectAData(Object). Unlike
     * selectAllData it reads every row with no is_deleted filter, so rows marked deleted are
     * included. The row mapping and error handling are otherwise the same.
     */
    public List<Membership> selectAData() {
        MembershipDB memdb = this;
        memdb.open();
        List<Membership> msList = new ArrayList<Membership>();

        try {
            // The argument array is empty because this query has no placeholders.
            Cursor cur = memdb.mDb.rawQuery("select * from membership", new String[]{});
            Log.i("1", "1");
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    Membership ms = new Membership();
                    ms.setId((Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id")))));
                    ms.setMem_code((cur.getString(cur.getColumnIndexOrThrow("mem_code"))));
                    ms.setMem_name((cur.getString(cur.getColumnIndexOrThrow("mem_name"))));
                    ms.setSex((cur.getInt(cur.getColumnIndexOrThrow("sex"))));
                    ms.setBirthday((cur.getString(cur.getColumnIndexOrThrow("birthday"))));
                    ms.setPhone((cur.getString(cur.getColumnIndexOrThrow("phone"))));
                    ms.setEmail((cur.getString(cur.getColumnIndexOrThrow("email"))));
                    ms.setServer_id((Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("server_id")))));
                    ms.setCredentials_type((cur.getString(cur.getColumnIndexOrThrow("credentials_type"))));
                    ms.setCredentials_code((cur.getString(cur.getColumnIndexOrThrow("credentials_code"))));
                    ms.setMem_grade_id((cur.getInt(cur.getColumnIndexOrThrow("mem_grade_id"))));
                    ms.setEffective_date((cur.getLong(cur.getColumnIndexOrThrow("effective_date"))));
                    ms.setExpired_date((cur.getLong(cur.getColumnIndexOrThrow("expired_date"))));
                    ms.setReg_date((cur.getLong(cur.getColumnIndexOrThrow("reg_date"))));
                    ms.setBuy_times((cur.getInt(cur.getColumnIndexOrThrow("buy_times"))));
                    ms.setBuy_amount((cur.getFloat(cur.getColumnIndexOrThrow("buy_amount"))));
                    ms.setTotal_point((cur.getFloat(cur.getColumnIndexOrThrow("total_points"))));
                    ms.setRemaining_points((cur.getFloat(cur.getColumnIndexOrThrow("remaining_points"))));
                    ms.setRecharge_amount((cur.getFloat(cur.getColumnIndexOrThrow("recharge_amount"))));
                    ms.setWallet_balance((cur.getFloat(cur.getColumnIndexOrThrow("wallet_balance"))));
                    ms.setPassword_for_query((cur.getString(cur.getColumnIndexOrThrow("password_for_query"))));
                    ms.setPassword_for_trading((cur.getString(cur.getColumnIndexOrThrow("password_for_trading"))));
                    ms.setMem_status((cur.getInt(cur.getColumnIndexOrThrow("mem_status"))));
                    ms.setMemo((cur.getString(cur.getColumnIndexOrThrow("memo"))));
                    ms.setCreate_by((cur.getString(cur.getColumnIndexOrThrow("create_by"))));
                    ms.setCreate_at((cur.getLong(cur.getColumnIndexOrThrow("create_at"))));
                    ms.setLast_update_by((cur.getString(cur.getColumnIndexOrThrow("last_update_by"))));
                    ms.setLast_update_at((cur.getLong(cur.getColumnIndexOrThrow("last_update_at"))));
                    ms.setIs_deleted((cur.getInt(cur.getColumnIndexOrThrow("is_deleted"))));

                    msList.add(ms);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return msList;
    }

    /**
     * Overwrites every column except id, server_id and mem_code in the rows whose mem_code equals
     * m's code. So mem_code is the key here and this method cannot change it. As in the recharge
     * update, rows marked deleted with that code are matched too, and the cast fails before open()
     * for a non-Membership argument.
     */
    @Override
    public boolean updateAData(Object data) {
        open();
        boolean rtn = false;
        Membership m = (Membership) data;
        // The array is positional. Its 27 entries map in order to the 26 SET placeholders and then
        // the WHERE placeholder, so adding or moving a column means changing this list and the SQL
        // together.
        Object[] fcArr = new Object[]{
                m.getMem_name(),
                m.getSex(),
                m.getBirthday(),
                m.getPhone(),
                m.getEmail(),
                m.getCredentials_type(),
                m.getCredentials_code(),
                m.getMem_grade_id(),
                m.getEffective_date(),
                m.getExpired_date(),
                m.getReg_date(),
                m.getBuy_times(),
                m.getBuy_amount(),
                m.getTotal_point(),
                m.getRemaining_points(),
                m.getRecharge_amount(),
                m.getWallet_balance(),
                m.getPassword_for_query(),
                m.getPassword_for_trading(),
                m.getMem_status(),
                m.getMemo(),
                m.getCreate_by(),
                m.getCreate_at(),
                m.getLast_update_by(),
                m.getLast_update_at(),
                m.getIs_deleted(),
                m.getMem_code()
        };
        try {
            // The leading spaces inside the later string pieces are only whitespace in the SQL and
            // do not affect the statement.
            mDb.execSQL("update membership set "
                            + "mem_name=? , "
                            + "sex=? , "
                            + "birthday=?, "
                            + "phone=?, "
                            + "email=?, "
                            + "credentials_type=?, "
                            + "credentials_code=?, "
                            + "mem_grade_id=?, "
                            + "effective_date=?, "
                            + "expired_date=?, "
                            + "reg_date=?, "
                            + "buy_times=?, "
                            + "buy_amount=?, "
                            + "total_points=?, "
                            + "remaining_points=?, "
                            + "            recharge_amount=?, "
                            + "            wallet_balance=?, "
                            + "            password_for_query=?, "
                            + "            password_for_trading=?, "
                            + "            mem_status=?, "
                            + "            memo=?, "
                            + "            create_by=?, "
                            + "            create_at=?, "
                            + "            last_update_by=?, "
                            + "            last_update_at=?, "
                            + "            is_deleted=?  "
                            + "where mem_code =?",
                    fcArr);

            // true means the statement ran without an exception, not that a row with this code
            // existed.
            rtn = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("MemShipDB", "----> updateData=" + rtn);
        return rtn;
    }

    /**
     * Makes the same writes as updateAData plus mem_code, but matches the row by id. This is
     * therefore the method that can change a member's code, while server_id is still left
     * untouched. m.getId() must hold the row's id, as the select methods fill it.
     */
    public boolean updateADataById(Object data) {
        open();
        // rtn has no initial value. The try sets it to true and the catch to false, so it is
        // assigned on every path that reaches the log line.
        boolean rtn;
        Membership m = (Membership) data;
        // Here mem_code sits before is_deleted, matching the SET order below, and id comes last
        // for the WHERE clause. All 28 entries must stay aligned with the placeholders.
        Object[] fcArr = new Object[]{
                m.getMem_name(),
                m.getSex(),
                m.getBirthday(),
                m.getPhone(),
                m.getEmail(),
                m.getCredentials_type(),
                m.getCredentials_code(),
                m.getMem_grade_id(),
                m.getEffective_date(),
                m.getExpired_date(),
                m.getReg_date(),
                m.getBuy_times(),
                m.getBuy_amount(),
                m.getTotal_point(),
                m.getRemaining_points(),
                m.getRecharge_amount(),
                m.getWallet_balance(),
                m.getPassword_for_query(),
                m.getPassword_for_trading(),
                m.getMem_status(),
                m.getMemo(),
                m.getCreate_by(),
                m.getCreate_at(),
                m.getLast_update_by(),
                m.getLast_update_at(),
                m.getMem_code(),
                m.getIs_deleted(),
                m.getId()
        };
        try {
            mDb.execSQL("update membership set "
                            + "mem_name=? , "
                            + "sex=? , "
                            + "birthday=?, "
                            + "phone=?, "
                            + "email=?, "
                            + "credentials_type=?, "
                            + "credentials_code=?, "
                            + "mem_grade_id=?, "
                            + "effective_date=?, "
                            + "expired_date=?, "
                            + "reg_date=?, "
                            + "buy_times=?, "
                            + "buy_amount=?, "
                            + "total_points=?, "
                            + "remaining_points=?, "
                            + "            recharge_amount=?, "
                            + "            wallet_balance=?, "
                            + "            password_for_query=?, "
                            + "            password_for_trading=?, "
                            + "            mem_status=?, "
                            + "            memo=?, "
                            + "            create_by=?, "
                            + "            create_at=?, "
                            + "            last_update_by=?, "
                            + "            last_update_at=?, "
                            + "            mem_code=?, "
                            + "            is_deleted=?  "
                            + "where id =?",
                    fcArr);

            // As with the mem_code update, this is set whenever execSQL returns, even if no row
            // has this id.
            rtn = true;

        } catch (Exception e) {
            rtn = false;
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("MemShipDB", "----> updateData=" + rtn);
        return rtn;
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
