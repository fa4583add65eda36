/*
 * Tracks, per table name, when data was last uploaded and downloaded, using the s_transfer_info
 * table. The upload side is is_upload, last_upload_at and local_timestamp; the download side is
 * is_download, last_download_at and server_timestamp. Insert methods add a new row with one side
 * filled, and the update methods rewrite timestamps on every row with the given table_name.
 * selectATime reads the row back into an STransferInfo. Each method that reaches mDb opens the
 * BaseDB connection and calls closeclose() before it returns.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.STransferInfo;

/*
 *上传下载时间的保存
 */
public class STransferInfoDB extends BaseDB implements BaseDB.BaseDBInterface{

    public STransferInfoDB(Context ctx){
        super(ctx);
    }
    @Override
    public long insertAData(Object obj) {
        // No try block, so a bad cast or an insert exception reaches the caller; otherwise num is
        // the new row id, or -1 when SQLiteDatabase.insert fails.
        long num=0;
        open();
        STransferInfo info = (STransferInfo)obj;
        ContentValues cv = new ContentValues();
        cv.put("table_name",info.getTable_name());
        cv.put("is_upload",info.getIs_upload());
        cv.put("last_upload_at",info.getLast_upload_at());
        cv.put("local_timestamp",info.getLocal_timestamp());
        cv.put("is_download",info.getIs_download());
        cv.put("last_download_at",info.getLast_download_at());
        cv.put("server_timestamp",info.getServer_timestamp());
        num = mDb.insert("s_transfer_info",null,cv);
        closeclose();
        return num;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object obj) {
        return false;
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    //返回时间
    public STransferInfo selectATime(String table_name){
        close();
        try {
            finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try{
            open();
        }catch (Exception e){

        }
        // info is built before the query, so the caller always gets an object. With no matching
        // row its fields keep their defaults, and with several rows the last row read wins.
        Cursor cur = null;
        STransferInfo info = null ;
        info = new STransferInfo();
        try{
            cur = mDb.rawQuery("select * "+
                    " from s_transfer_info " +
                    "where table_name=?",new String[]{table_name});
            // A thrown query lands in the catch below, which logs the error and still returns the
            // empty info.
            if (null != cur){
                cur.moveToFirst();
                while (!cur.isAfterLast()){
                    info.setTable_name(cur.getString(cur.getColumnIndexOrThrow("table_name")));
                    info.setIs_upload(cur.getInt(cur.getColumnIndexOrThrow("is_upload")));
                    info.setLast_upload_at(cur.getString(cur.getColumnIndexOrThrow("last_upload_at")));
                    // local_timestamp is read as a long and server_timestamp as text, matching the
                    // types that insertUploadTime and insertDownloadTime write.
                    info.setLocal_timestamp(cur.getLong(cur.getColumnIndexOrThrow("local_timestamp")));
                    info.setIs_download(cur.getInt(cur.getColumnIndexOrThrow("is_download")));
                    info.setLast_download_at(cur.getString(cur.getColumnIndexOrThrow("last_download_at")));
                    info.setServer_timestamp(cur.getString(cur.getColumnIndexOrThrow("server_timestamp")));
                    cur.moveToNext();
                }
                cur.close();
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.i("s_transfer_info","为空");
        }finally {
            closeclose();
            if (cur != null) {
                cur.close();
            }
        }
        return info;
    }

    //上传数据保存接口的时间
    public void insertUploadTime(String table_name,int is_upload, String last_upload_at,long local_timestamp){

        // Writes only the upload columns, so the download columns of this new row are not set
        // here.
        open();
        ContentValues cv = new ContentValues();
        cv.put("table_name",table_name);
        cv.put("is_upload",is_upload);
        cv.put("last_upload_at",last_upload_at);
        cv.put("local_timestamp",local_timestamp);
        mDb.insert("s_transfer_info",null,cv);
        closeclose();
    }

    //上传数据保存接口的时间
    public STransferInfo updataUploadTime(String local_time,long time,String table_name){
        open();
        // The returned STransferInfo is new and never filled, so it carries no values from the
        // table.
        STransferInfo info = new STransferInfo();
        try{

            String sql_update= "update s_transfer_info set last_upload_at=?, "+
                    " local_timestamp=? where table_name=?";
            // The long time is bound as its decimal string, e.g. 1234 becomes "1234"; every row
            // whose table_name matches gets the new last_upload_at and local_timestamp.
            mDb.execSQL(sql_update,new String[]{local_time,String.valueOf(time),table_name});
        }catch (Exception e){
            e.printStackTrace();
            Log.i("s_transfer_info","为空");
        }finally {
            closeclose();
        }
        return info;
    }


    //下载数据保存接口的时间
    public void insertDownloadTime(String table_name,int is_download, String last_download_at,String server_timestamp){

        // Writes only the download columns, so the upload columns of this new row are not set
        // here.
        open();
        ContentValues cv = new ContentValues();
        cv.put("table_name",table_name);
        cv.put("is_download",is_download);
        cv.put("last_download_at",last_download_at);
        cv.put("server_timestamp",server_timestamp);
        mDb.insert("s_transfer_info",null,cv);
        closeclose();
    }

    public void insertDownloadSaleTime(String table_name,int is_download, String last_download_at,String server_timestamp){

        // Puts the same columns into the same table as insertDownloadTime, so both produce
        // identical rows for the same arguments.
        open();
        ContentValues cv = new ContentValues();
        cv.put("table_name",table_name);
        cv.put("is_download",is_download);
        cv.put("last_download_at",last_download_at);
        cv.put("server_timestamp",server_timestamp);
        mDb.insert("s_transfer_info",null,cv);
        closeclose();
    }

    //下载数据保存接口的时间
    public STransferInfo updataDownloadTime(String time,String table_name){
        open();
        // As in updataUploadTime, the returned object is new and holds nothing read from the
        // table.
        STransferInfo info = new STransferInfo();
        try{
            // Only server_timestamp changes; is_download and last_download_at keep whatever the
            // insert wrote.
            String sql_update= "update s_transfer_info set server_timestamp=? "+
                    " where table_name=?";
            mDb.execSQL(sql_update,new String[]{time,table_name});
        }catch (Exception e){
            e.printStackTrace();
            Log.i("s_transfer_info","为空");
        }finally {
            closeclose();
        }
        return info;
    }
}
