/*
 * Reads and writes the t_user table of user accounts through the mDb handle inherited from BaseDB.
 * Every method calls open() before it touches mDb and calls closeclose() afterwards, so each call
 * works on its own and no connection is shared between calls. Rows come back as User objects built
 * column by column. Lookups by user_code, id or ic_code return the first match or null, and only
 * getUserInfo and getUserInfoByIcCode fill in password_for_local. Login compares a hashed password
 * with the stored column, so any code that writes that column must store the same hashed form.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.shortName.MD5;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BaseDB.BaseDBInterface for users. deleteAData and checkCode are stubs that always
 * return false and never touch the database.
 */
public class UserDB extends BaseDB implements BaseDB.BaseDBInterface {
    public UserDB(Context ctx) {
        super(ctx);
    }

    /**
     * Copies every User field, id included, into a ContentValues keyed by column name and inserts
     * it. Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails.
     * Returns 0 when an exception is thrown before insert runs, for example a ClassCastException
     * on a non-User argument. Exceptions are printed, not rethrown.
     */
    @Override
    public long insertAData(Object data) {
        long num = 0L;
        try {
            open();
            User user = (User) data;
            ContentValues args = new ContentValues();
            args.put("id", user.getId());
            args.put("user_id", user.getUser_id());
            args.put("user_code", user.getUser_code());
            args.put("user_name", user.getUser_name());
            args.put("password_for_local", user.getPassword_for_local());
            args.put("ic_code", user.getIc_code());
            args.put("branch_id", user.getBranch_id());
            args.put("is_attendant", user.getIs_attendant());
            args.put("user_status", user.getUser_status());
            args.put("create_by", user.getCreate_by());
            args.put("create_at", user.getCreate_at());
            args.put("last_update_by", user.getLast_update_by());
            args.put("last_update_at", user.getLast_update_at());
            args.put("is_deleted", user.getIs_deleted());
            num = mDb.insert("t_user", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so it runs on the success path and on the exception path alike.
        closeclose();
        return num;
    }

    /**
     * Returns true when at least one t_user row has both the given user_code and the hashed form
     * of the password, and false otherwise. A row written through updatePWData matches only if it
     * was given the output of MD5.get32MD5Str for the same password.
     */
    public Boolean userLogin(String user_code, String user_password) {
        // local passwords are stored as MD5 hashes
        String md5 = MD5.get32MD5Str(user_password);
        selectAData(0);
        open();
        Cursor cursor = mDb.rawQuery("select * from t_user where user_code = ? AND password_for_local = ?", new String[]{user_code, md5});
        if (cursor != null) {
            // On an empty result, moveToFirst leaves the cursor after the last row, and the
            // isAfterLast test below relies on that.
            cursor.moveToFirst();
            // Not being after the last row means the query matched at least one row. The count is
            // not checked, so several rows with the same user_code still give true.
            if (!cursor.isAfterLast()) {
                closeclose();
                if (cursor != null) {
                    cursor.close();
                }
                return true;
            }
        }
        closeclose();
        return false;
    }

    /**
     * Looks up by user_code and builds a User from the first matching row only, password_for_local
     * included. Returns null when nothing matches. user_status, create_by and is_deleted are not
     * read, so those User fields keep whatever User's constructor leaves.
     */
    public User getUserInfo(String user_code) {
        open();
        Cursor cursor = mDb.rawQuery("select * from t_user where user_code = ?", new String[]{user_code});
        if (cursor != null) {
            cursor.moveToFirst();
            Log.i("logint", "logint");
            // Acts as an if, because the body returns on the first row; later rows with the same
            // user_code are never read.
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                int user_id = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
                String qusercode = cursor.getString(cursor.getColumnIndexOrThrow("user_code"));
                String qpassword = cursor.getString(cursor.getColumnIndexOrThrow("password_for_local"));
                String qic_code = cursor.getString(cursor.getColumnIndexOrThrow("ic_code"));
                int qbranch_id = cursor.getInt(cursor.getColumnIndexOrThrow("branch_id"));
                String qusername = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
                int qis_attendant = cursor.getInt(cursor.getColumnIndexOrThrow("is_attendant"));
                User user = new User();
                user.setId(id);
                user.setUser_id(user_id);
                user.setUser_code(qusercode);
                user.setPassword_for_local(qpassword);
                user.setIc_code(qic_code);
                user.setBranch_id(qbranch_id);
                user.setUser_name(qusername);
                user.setIs_attendant(qis_attendant);
                // The cursor is released before closeclose() ends the database session.
                if (cursor != null) {
                    cursor.close();
                }
                closeclose();
                return user;
            }
        }
        closeclose();
        return null;
    }

    /**
     * Despite its parameter name, it matches the id column, not user_id: passing "5" finds the row
     * whose id is 5. Unlike getUserInfo, it does not read password_for_local, so the returned User
     * has no local password. Returns null when no row matches.
     */
    public User getUserInfoById(String user_id) {
        open();
        Cursor cursor = mDb.rawQuery("select * from t_user where id = ?", new String[]{user_id});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                // Named user_id2 because user_id is already taken by the method parameter.
                int user_id2 = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
                String qusercode = cursor.getString(cursor.getColumnIndexOrThrow("user_code"));
                String qic_code = cursor.getString(cursor.getColumnIndexOrThrow("ic_code"));
                int qbranch_id = cursor.getInt(cursor.getColumnIndexOrThrow("branch_id"));
                String qusername = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
                int qis_attendant = cursor.getInt(cursor.getColumnIndexOrThrow("is_attendant"));
                User user = new User();
                user.setId(id);
                user.setUser_id(user_id2);
                user.setUser_code(qusercode);
                user.setIc_code(qic_code);
                user.setBranch_id(qbranch_id);
                user.setUser_name(qusername);
                user.setIs_attendant(qis_attendant);
                if (cursor != null) {
                    cursor.close();
                }
                closeclose();
                return user;
            }
        }
        closeclose();
        return null;
    }

    /**
     * Uses the same mapping as getUserInfo, keyed on ic_code instead, and also fills in
     * password_for_local. The first matching row wins, and null means no match.
     */
    public User getUserInfoByIcCode(String ic_code) {
        open();
        Cursor cursor = mDb.rawQuery("select * from t_user where ic_code = ?", new String[]{ic_code});
        if (cursor != null) {
            cursor.moveToFirst();
            Log.i("logint", "logint");
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                int user_id = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
                String qusercode = cursor.getString(cursor.getColumnIndexOrThrow("user_code"));
                String qpassword = cursor.getString(cursor.getColumnIndexOrThrow("password_for_local"));
                String qic_code = cursor.getString(cursor.getColumnIndexOrThrow("ic_code"));
                int qbranch_id = cursor.getInt(cursor.getColumnIndexOrThrow("branch_id"));
                String qusername = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
                int qis_attendant = cursor.getInt(cursor.getColumnIndexOrThrow("is_attendant"));
                User user = new User();
                user.setId(id);
                user.setUser_id(user_id);
                user.setUser_code(qusercode);
                user.setPassword_for_local(qpassword);
                user.setIc_code(qic_code);
                user.setBranch_id(qbranch_id);
                user.setUser_name(qusername);
                user.setIs_attendant(qis_attendant);
                if (cursor != null) {
                    cursor.close();
                }
                closeclose();
                return user;
            }
        }
        closeclose();
        return null;
    }

    /**
     * Ignores its argument. Returns a User built from the first row that the unordered query
     * yields, or null when t_user is empty. The password column is not read.
     */
    @Override
    public Object selectAData(Object data) {
        open();
        Cursor cursor = mDb.rawQuery("select * from t_user", new String[]{});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                int user_id = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
                String qusercode = cursor.getString(cursor.getColumnIndexOrThrow("user_code"));
                String qic_code = cursor.getString(cursor.getColumnIndexOrThrow("ic_code"));
                int qbranch_id = cursor.getInt(cursor.getColumnIndexOrThrow("branch_id"));
                String qusername = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
                int qis_attendant = cursor.getInt(cursor.getColumnIndexOrThrow("is_attendant"));
                User user = new User();
                user.setId(id);
                user.setUser_id(user_id);
                user.setUser_code(qusercode);
                user.setIc_code(qic_code);
                user.setBranch_id(qbranch_id);
                user.setUser_name(qusername);
                user.setIs_attendant(qis_attendant);
                if (cursor != null) {
                    cursor.close();
                }
                closeclose();
                return user;
            }
        }
        closeclose();
        return null;
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    /**
     * Returns every t_user row as a User, in query order, without passwords. If the table is empty
     * or an exception stops the read part-way, the list holds whatever was added so far, possibly
     * nothing; it is never null.
     */
    @Override
    public List<User> selectAllData() {
        List<User> gdList = new ArrayList<>();

        try {
            open();
            Cursor cur = mDb.rawQuery("select * from t_user ", new String[] {});
            if (cur != null) {
                cur.moveToFirst();

                while (!cur.isAfterLast()) {
                    int id = cur.getInt(cur.getColumnIndexOrThrow("id"));
                    int userId = cur.getInt(cur.getColumnIndexOrThrow("user_id"));
                    String userCode = cur.getString(cur.getColumnIndexOrThrow("user_code"));
                    String qic_code = cur.getString(cur.getColumnIndexOrThrow("ic_code"));
                    int qbranch_id = cur.getInt(cur.getColumnIndexOrThrow("branch_id"));
                    String qusername = cur.getString(cur.getColumnIndexOrThrow("user_name"));
                    int qis_attendant = cur.getInt(cur.getColumnIndexOrThrow("is_attendant"));
                    User gd = new User();
                    gd.setId(id);
                    gd.setUser_id(userId);
                    gd.setUser_code(userCode);
                    gd.setIc_code(qic_code);
                    gd.setBranch_id(qbranch_id);
                    gd.setUser_name(qusername);
                    gd.setIs_attendant(qis_attendant);
                    gdList.add(gd);
                    // Advancing here is what ends the loop; without it the first row would be
                    // added forever.
                    cur.moveToNext();
                }

                if (cur != null) {
                    cur.close();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // Runs in finally, so the list is logged and closeclose() is called even after an
            // exception.
            Log.i("UserDB","--->"+gdList.toString());
            closeclose();
        }

        return gdList;
    }

    /**
     * Overwrites every column except id of the row whose id equals the User's id. The values in
     * fcArr must stay in the same order as the placeholders, with getId() last for the where
     * clause. rtn only says that execSQL did not throw; execSQL returns no row count, so an id
     * that matches no row still gives true.
     */
    @Override
    public boolean updateAData(Object data) {
        open();
        User fab = (User) data;
        boolean rtn = false;
        Object[] fcArr = new Object[]{
                fab.getUser_id(),
                fab.getUser_code(),
                fab.getUser_name(),
                fab.getPassword_for_local(),
                fab.getIc_code(),
                fab.getBranch_id(),
                fab.getIs_attendant(),
                fab.getUser_status(),
                fab.getCreate_by(),
                fab.getCreate_at(),
                fab.getLast_update_by(),
                fab.getLast_update_at(),
                fab.getIs_deleted(),
                fab.getId()};
        try {
            mDb.execSQL("update t_user set user_id=?, user_code=?, user_name=?, password_for_local=?, ic_code=?, " +
                    "branch_id=?, is_attendant=?, user_status=?, create_by=?, create_at=?, last_update_by=?, last_update_at=?," +
                    " is_deleted=?  where id=?", fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("UserUpdateDB", "----> updateData=" + rtn);
        return rtn;
    }

    /**
     * Does the same full-row update as updateAData, but from separate arguments that are all bound
     * as strings. The parameter list puts branchId before IcCode, while the SQL and the array put
     * ic_code before branch_id, so callers must follow the parameter positions, not the column
     * order.
     */
    public boolean updateAllData(int user_id,
    String code, String name, String password, int branchId, String IcCode, int IsAttendant, int UserStatus,
    String createBy, String createAt, String lastUpdateBy, String lastUpdateAt, int isDeleted, int id) {
        open();
        try {
            // Any exception in these parses is only logged, and the update below still runs.
            Integer.parseInt(user_id + "");
            Integer.parseInt(branchId  + "");
            Integer.parseInt(IsAttendant + "");
            Integer.parseInt(UserStatus + "");
            Integer.parseInt(isDeleted + "");
            Integer.parseInt(id + "");
        } catch (Exception e) {
            Log.e("UserUpdate", "类型转换异常");
        }
        new User();
        boolean rtn = false;

        try {
            mDb.execSQL("update t_user set user_id=?, user_code=?, user_name=?, password_for_local=?, ic_code=?, " +
                    "branch_id=? ,is_attendant=?, user_status=?, create_by=?, create_at=?, last_update_by=?, last_update_at=?," +
                    " is_deleted=?   where id=?", new String[]{user_id+"", code, name, password, IcCode, branchId+"",
                    IsAttendant+"", UserStatus+"", createBy, createAt, lastUpdateBy, lastUpdateAt, isDeleted+"", id+""});
            // true means execSQL did not throw, not that a row with this id existed.
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    /**
     * Sets password_for_local on every row with the given user_code, storing pw exactly as passed.
     * userLogin compares against MD5.get32MD5Str of the typed password, so pw must already be in
     * that form for a later login to succeed. Returns true unless execSQL throws, even when no row
     * has that code.
     */
    public boolean updatePWData(String code, String pw) {
        open();
        boolean rtn = false;
        try {
            mDb.execSQL("update t_user set password_for_local=?  where user_code=?", new String[]{pw, code});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("UserUpdateDB", "----> updateData=" + rtn);
        return rtn;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
