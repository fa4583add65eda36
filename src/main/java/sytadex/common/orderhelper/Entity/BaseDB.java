/*
 * Base for table classes that share one static SQLiteDatabase handle: open() takes a writable
 * database from this instance's DatabaseHelper, stores it in that handle and records the instance
 * in a weak set, while close() closes the helper, drops the instance and, if the handle is now
 * closed, points it at another recorded instance's database. The transaction wrappers act on the
 * shared handle and print any exception rather than rethrowing it. openDb and closeclose have
 * empty bodies here.
 */
package sytadex.common.orderhelper.Entity;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import sytadex.common.orderhelper.DatabaseHelper;

/**
 * Database基类
 */
public abstract class BaseDB {

    /**
     * Static, so every BaseDB subclass instance shares one handle, and whichever instance last
     * called open() decides which database it points to. When that instance closes, the handle
     * moves to a database that another instance still has open.
     */
    protected static SQLiteDatabase mDb;
    /**
     * Instances that have called open() and not yet close(); weak keys let collected instances
     * drop out, and every access locks on the set itself.
     */
    private static final Set<BaseDB> sOpenInstances = Collections.newSetFromMap(new WeakHashMap<BaseDB, Boolean>());
    protected final Context mCtx;
    protected DatabaseHelper mDbHelper;

    public BaseDB(final Context ctx) {
        mCtx = ctx;
        mDbHelper = new DatabaseHelper(mCtx);
    }

    public void openDb() {

    }

    public void closeclose() {
    }


    /**
     * open db
     */
    public BaseDB open() throws SQLException {
        try {
            mDb = mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            // A failing first call is retried once; if the retry also throws, the exception leaves
            // open().
            mDb = mDbHelper.getWritableDatabase();
        }
        synchronized (sOpenInstances) {
            if (!sOpenInstances.contains(this)) {
                sOpenInstances.add(this);
            }
        }
        return this;
    }

    /**
     * close db
     */
    public void close() {
        mDbHelper.close();
        synchronized (sOpenInstances) {
            sOpenInstances.remove(this);
            Iterator<BaseDB> others = sOpenInstances.iterator();
            // Reassigns only when the shared handle became closed, as when this instance's helper
            // owned it; if no other instance remains, mDb stays set to the closed database.
            if (mDb != null && !mDb.isOpen() && others.hasNext()) {
                mDb = others.next().mDbHelper.getWritableDatabase();
            }
        }
    }

    /**
     * begin transation
     */
    public void dbBeginTransation() {
        try {
            mDb.beginTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dbDetTransactionSuccessful() {
        try {
            mDb.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dbEndTransaction() {
        try {
            mDb.endTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface BaseDBInterface {

        public long insertAData(Object obj);

        public Object selectAData(Object obj);

        public Object selectAllData();

        public boolean updateAData(Object obj);

        public boolean deleteAData(Object obj);

        public boolean checkCode(String code);

    }
}
