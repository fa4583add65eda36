/*
 * Base for the table classes: each instance keeps the Context and its own DatabaseHelper, while
 * the SQLiteDatabase in mDb is static and so shared by every subclass. Subclasses call open()
 * before using mDb, and closeclose() does nothing, so the handle outlives each call. The
 * transaction methods forward to mDb and only print exceptions.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obberia.ftrendpos.Util.DatabaseHelper;
import com.obberia.ftrendpos.Util.MyResManager;

public abstract class BaseDB {
    protected final Context mCtx;
    protected DatabaseHelper mDbHelper;
    protected static SQLiteDatabase mDb;

    public interface BaseDBInterface{
        public long insertAData(Object data);
        public Object selectAData(Object data);  //查询行的副本
        public Object selectAllData(); //查询所有
        public boolean updateAData(Object data);
        public boolean deleteAData(Object data);
        public boolean checkCode(String code);
    }

    public BaseDB(Context context)
    {
        mCtx = context;
        mDbHelper = new DatabaseHelper(mCtx);
    }
    public void openDb()
    {
    }
    public BaseDB open() throws SQLException
    {
        try{
            // In runMode 1 every call opens the file read-only and replaces mDb; otherwise an
            // existing mDb is reused as is, so a read-only handle left from runMode 1 stays in use
            // after the mode changes.
            if(MyResManager.getInstance().runMode == 1)
                mDb = SQLiteDatabase.openDatabase(mCtx.getDatabasePath("database").getPath(),null,SQLiteDatabase.OPEN_READONLY);
            else
                if(mDb == null)
                    mDb = mDbHelper.getWritableDatabase();
        }catch (Exception e){
            // After a failure it calls close() on the helper and tries the same open once more; an
            // exception from the retry leaves the catch block and reaches the caller.
            close();
            e.printStackTrace();
            if(MyResManager.getInstance().runMode == 1)
                mDb = SQLiteDatabase.openDatabase(mCtx.getDatabasePath("database").getPath(),null,SQLiteDatabase.OPEN_READONLY);
            else
                if(mDb == null)
                    mDb = mDbHelper.getWritableDatabase();
        }
        return this;
    }
    public void closeclose(){
    }
    public void close() {
        mDbHelper.close();
    }
    public void dbBeginTransation()
    {
        try {
            mDb.beginTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void dbDetTransactionSuccessful()
    {
        try {
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void dbEndTransaction()
    {
        try {
            mDb.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
