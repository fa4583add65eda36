/*
 * Records login sessions in tb_userlog, one row per session with a user_code, a login time, an
 * exit time and a rest_money amount. insertAData creates a session, selectOneData or
 * selectALastData finds it again, and updateExitTime closes it by writing the exit time.
 * updateExitTime needs the row id, which only comes from reading the row back. Each method opens
 * the inherited mDb before its query and calls closeclose() afterwards. The login time is stored
 * in the login_time column but held in the UserLog time_stamp field.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.UserLog;

import java.util.ArrayList;
import java.util.List;

public class UserLogDB extends BaseDB implements BaseDB.BaseDBInterface {
    public UserLogDB(Context ctx) {
        super(ctx);
    }

    /**
     * Maps time_stamp to the login_time column and leaves id out, so the id is not supplied here.
     * Returns the row id from insert, -1 when the insert fails, or 0 when an exception such as a
     * non-UserLog argument is thrown first.
     */
    @Override
    public long insertAData(Object data) {
        long num = 0L;
        try {
            open();
            UserLog userLog = (UserLog) data;
            ContentValues args = new ContentValues();
            args.put("user_code", userLog.getUser_code());
            args.put("login_time", userLog.getTime_stamp());
            args.put("exit_time", userLog.getExit_time());
            args.put("rest_money", userLog.getRest_money());
            num = mDb.insert("tb_userlog", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("tb_userlog", "num" + num);
        closeclose();
        return num;
    }

    /**
     * Always returns null. A call whose argument has the static type String resolves to the String
     * overload below instead, because Java picks the most specific overload at compile time.
     */
    @Override
    public Object selectAData(Object data) {
        return null;
    }

    /**
     * Returns all sessions of one user as a List<UserLog> in query order, or an empty list when
     * there are none. The declared return type is Object, so callers must cast.
     */
    public Object selectAData(String user_code) {
        open();
        Cursor cursor = mDb.rawQuery("select * from tb_userlog where user_code = ?", new String[]{user_code});
        List<UserLog> l = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String qusercode = cursor.getString(cursor.getColumnIndexOrThrow("user_code"));
                long time_stamp = cursor.getLong(cursor.getColumnIndexOrThrow("login_time"));
                long exit_time = cursor.getLong(cursor.getColumnIndexOrThrow("exit_time"));
                float rest_money = cursor.getFloat(cursor.getColumnIndexOrThrow("rest_money"));
                UserLog tb = new UserLog();
                tb.setId(id);
                tb.setUser_code(qusercode);
                tb.setTime_stamp(time_stamp);
                tb.setExit_time(exit_time);
                tb.setRest_money(rest_money);
                l.add(tb);
                cursor.moveToNext();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        closeclose();
        Log.i("time_bucket", l.toString());
        return l;
    }

    /**
     * Scans every row, whatever the user, and keeps the one with the largest login_time. The
     * comparison is strict, so ties keep the first row seen: login times 100, 300, 300 return the
     * first 300 row. Returns null when the table is empty.
     */
    public UserLog selectALastData() {
        open();
        Cursor cursor = mDb.rawQuery("select * from tb_userlog", new String[]{});
        UserLog lastUserLog = null;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String qusercode = cursor.getString(cursor.getColumnIndexOrThrow("user_code"));
                long time_stamp = cursor.getLong(cursor.getColumnIndexOrThrow("login_time"));
                long exit_time = cursor.getLong(cursor.getColumnIndexOrThrow("exit_time"));
                float rest_money = cursor.getFloat(cursor.getColumnIndexOrThrow("rest_money"));
                UserLog tb = new UserLog();
                tb.setId(id);
                tb.setUser_code(qusercode);
                tb.setTime_stamp(time_stamp);
                tb.setExit_time(exit_time);
                tb.setRest_money(rest_money);
                if(lastUserLog == null){
                    lastUserLog = tb;
                }else{
                    if(tb.getTime_stamp()>lastUserLog.getTime_stamp()){
                        lastUserLog = tb;
                    }
                }

                cursor.moveToNext();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        closeclose();
        return lastUserLog;
    }

    /**
     * Picks the user's row with the highest id through ORDER BY id DESC limit 1, which can differ
     * from the row selectALastData picks by login_time. When no row matches it returns the freshly
     * created UserLog with nothing set, never null, so a null check cannot detect a missing
     * session.
     */
    public UserLog selectOneData(String user_code){
        open();
        Cursor cursor = mDb.rawQuery("select  * from tb_userlog WHERE user_code=? ORDER BY id DESC limit 1", new String[]{user_code});
        UserLog tb = new UserLog();
        if (cursor != null) {
            cursor.moveToFirst();
            // Because of limit 1 the body runs at most once, filling the single tb object in
            // place.
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String qusercode = cursor.getString(cursor.getColumnIndexOrThrow("user_code"));
                long time_stamp = cursor.getLong(cursor.getColumnIndexOrThrow("login_time"));
                long exit_time = cursor.getLong(cursor.getColumnIndexOrThrow("exit_time"));
                float rest_money = cursor.getFloat(cursor.getColumnIndexOrThrow("rest_money"));


                tb.setId(id);
                tb.setUser_code(qusercode);
                tb.setTime_stamp(time_stamp);
                tb.setExit_time(exit_time);
                tb.setRest_money(rest_money);
                cursor.moveToNext();
            }
        }
        closeclose();
        if (cursor != null) {
            cursor.close();
        }
        return tb;
    }

    /**
     * Returns every session row. The list is empty when the table is empty or when an exception
     * stops the read, and closeclose() runs in finally either way.
     */
    @Override
    public List<UserLog> selectAllData() {
        open();

        List<UserLog> userLogList = new ArrayList<>();

        try {

            Cursor cursor = mDb.rawQuery("select * from tb_userlog", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String user_code = cursor.getString(cursor.getColumnIndexOrThrow("user_code"));
                    long time_stamp = cursor.getLong(cursor.getColumnIndexOrThrow("login_time"));
                    long exit_time = cursor.getLong(cursor.getColumnIndexOrThrow("exit_time"));
                    float rest_money = cursor.getFloat(cursor.getColumnIndexOrThrow("rest_money"));

                    UserLog tb = new UserLog();
                    tb.setId(id);
                    tb.setUser_code(user_code);
                    tb.setTime_stamp(time_stamp);
                    tb.setExit_time(exit_time);
                    tb.setRest_money(rest_money);
                    userLogList.add(tb);
                    cursor.moveToNext();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }

        return userLogList;
    }

    /**
     * Rewrites every column of the row whose id matches. The array order must follow the
     * placeholders, with getId() last. true only means execSQL did not throw.
     */
    @Override
    public boolean updateAData(Object data) {
        open();
        UserLog fab = (UserLog) data;
        boolean rtn = false;
        Object[] fcArr = new Object[]{
                fab.getUser_code(),
                fab.getTime_stamp(),
                fab.getExit_time(),
                fab.getRest_money(),
                fab.getId()};
        try {
            mDb.execSQL("update tb_userlog set user_code=?,  login_time=?, exit_time=?, rest_money=?  where id =?",fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("tb_userlogDB", "----> updateData=" + rtn);
        return rtn;
    }

    /**
     * Uses only the id of userLog, so that object must come from a row read back from the table;
     * insertAData does not set the new id on the object it was given. With id 7 and time 5000,
     * exit_time of row 7 becomes 5000, bound as a string.
     */
    public boolean updateExitTime(UserLog userLog, long time) {
        open();
        boolean rtn = false;
        int id = userLog.getId();
        try {
            mDb.execSQL("update tb_userlog set exit_time=? where id =?", new String[]{time+"", id+""});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("tb_userlogDB", "----> updateData=" + rtn);
        return rtn;
    }

    /**
     * deleteAData and checkCode are stubs that return false and never touch tb_userlog.
     */
    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
