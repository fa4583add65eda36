/*
 * Deletes the whole SQLite file named database through the Context, while each BaseDBInterface
 * method returns a fixed 0, null or false without opening the database.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.Context;

public class AllControllerDB extends BaseDB implements BaseDB.BaseDBInterface{

    public AllControllerDB(Context context) {
        super(context);
    }
    /**
     * True only when the file existed and was removed; it is the same file BaseDB.open opens
     * read-only in runMode 1.
     */
    public boolean deleteDatabase(){
        return mCtx.deleteDatabase("database");
    }
    @Override
    public long insertAData(Object data) {
        return 0;
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object data) {
        return false;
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
