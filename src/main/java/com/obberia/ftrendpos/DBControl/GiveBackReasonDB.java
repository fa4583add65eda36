/*
 * Reads and writes return reasons in the give_back_reason table, and each method opens the
 * database through BaseDB and closes it with closeclose before returning. Rows map field for field
 * onto GiveBackReason: insertAData writes all nine columns including id, the two select methods
 * rebuild objects column by column, and updateAData rewrites every column of the row matching the
 * object's id. Deletion is soft, through the is_deleted flag, so selectAData leaves out rows where
 * it is non-zero while selectAllData returns them too; deleteAData and checkCode just return
 * false.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.GiveBackReason;

import java.util.ArrayList;
import java.util.List;

public class GiveBackReasonDB extends BaseDB implements BaseDB.BaseDBInterface{
    public GiveBackReasonDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        GiveBackReason giveBackReason = (GiveBackReason)object;
        ContentValues contentValues = new ContentValues();
        // The id comes from the object instead of being generated here, and insert reports a
        // constraint failure as -1 instead of throwing.
        contentValues.put("id", giveBackReason.getId());
        contentValues.put("memo", giveBackReason.getMemo());
        contentValues.put("type", giveBackReason.getType());
        contentValues.put("reason", giveBackReason.getReason());
        contentValues.put("create_by", giveBackReason.getCreate_by());
        contentValues.put("create_at", giveBackReason.getCreate_at());
        contentValues.put("last_update_by", giveBackReason.getLast_update_by());
        contentValues.put("last_update_at", giveBackReason.getLast_update_at());
        contentValues.put("is_deleted",giveBackReason.getIs_deleted());
        open();
        long rtn = mDb.insert("give_back_reason",null,contentValues);
        closeclose();
        return rtn;
    }

    @Override
    public Object selectAData(Object code) {
        open();
        List<GiveBackReason> giveBackReasonList = new ArrayList<>();
        GiveBackReason giveBackReason = null;
        try{
            // The code argument is ignored, and the result is every row with is_deleted = 0, as a
            // List of GiveBackReason.
            Cursor cursor = mDb.rawQuery("select * from give_back_reason where is_deleted = 0 ",new String[]{});
            if(cursor!=null){
                // On an empty cursor moveToFirst leaves isAfterLast true, so the body never runs
                // and an empty list is returned.
                for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
                    giveBackReason = new GiveBackReason();
                    giveBackReason.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    giveBackReason.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
                    giveBackReason.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    giveBackReason.setReason(cursor.getString(cursor.getColumnIndexOrThrow("reason")));
                    giveBackReason.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    giveBackReason.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    giveBackReason.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    giveBackReason.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    giveBackReason.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));

                    giveBackReasonList.add(giveBackReason);
                }
                cursor.close();
            }
        }catch(Exception e){
            // Any failure, such as a missing column from getColumnIndexOrThrow, is printed, and
            // the rows gathered up to that point are still returned.
            e.printStackTrace();
        }finally{
            Log.i("give_back_reasonDB","--->"+giveBackReasonList.toString());
            closeclose();
        }
        return giveBackReasonList;
    }

    @Override
    public List<GiveBackReason> selectAllData() {
        open();
        List<GiveBackReason> giveBackReasonList = new ArrayList<>();
        GiveBackReason giveBackReason = null;
        try{
            // Same mapping as selectAData but without the is_deleted filter, so soft-deleted
            // reasons are included; the return type is narrowed to List<GiveBackReason>.
            Cursor cursor = mDb.rawQuery("select * from give_back_reason",new String[]{});
            if(cursor!=null){
                for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
                    giveBackReason = new GiveBackReason();
                    giveBackReason.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    giveBackReason.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
                    giveBackReason.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                    giveBackReason.setReason(cursor.getString(cursor.getColumnIndexOrThrow("reason")));
                    giveBackReason.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    giveBackReason.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    giveBackReason.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    giveBackReason.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    giveBackReason.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));

                    giveBackReasonList.add(giveBackReason);
                }
                cursor.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            Log.i("give_back_reasonDB","--->"+giveBackReasonList.toString());
            closeclose();
        }
        return giveBackReasonList;
    }

    @Override
    public boolean updateAData(Object object) {
        open();
        GiveBackReason fab = (GiveBackReason)object;
        boolean rtn = false;
        // The array order must follow the placeholders in the SQL below, with the eight set
        // columns first and id last for the where clause, so a new column needs its value at the
        // matching position.
        Object[] fcArr = new Object[]{fab.getMemo(),fab.getType(),fab.getReason(),fab.getCreate_by(),fab.getCreate_at(),
                fab.getLast_update_by(),fab.getLast_update_at(),fab.getIs_deleted(),fab.getId()};
        try{

            mDb.execSQL("update give_back_reason set memo=?, type=?,reason=?, create_by=?, create_at=?,last_update_by=?, " +
                            "last_update_at=?, is_deleted=? where id = ?",fcArr);
            // rtn becomes true once execSQL returns without throwing; an id matching no row still
            // counts as success, because execSQL reports no row count.
            rtn = true;
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            closeclose();
        }
        Log.i("GiveBackReasonDB","----> updateData="+rtn);
        return rtn;
    }

    @Override
    public boolean deleteAData(Object code) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

}
