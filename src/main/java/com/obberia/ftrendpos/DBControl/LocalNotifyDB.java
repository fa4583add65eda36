/*
 * Stores notices in local_notify as LocalNotify objects and hides them through is_deleted rather
 * than removing rows. Inserts copy the entity's fields but leave id out, while updateIsRead
 * rewrites a whole row matched by id. selectAllData and selectUnReadCount do not call open()
 * before querying mDb, yet they call closeclose() afterwards, so they run against whatever state
 * mDb is in when they are called. Query failures are caught and printed, which leaves an empty or
 * partial list.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.LocalNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页拍牌公告 公告头记录
 */
public class LocalNotifyDB extends BaseDB implements BaseDB.BaseDBInterface{


    public LocalNotifyDB(Context context){
        super(context);
    }

    @Override
    public long insertAData(Object obj) {
        // The cast sits outside the try, so a wrong type throws to the caller.
        LocalNotify ln = (LocalNotify) obj;
        long num = 0;
        try{
            open();
            ContentValues cdata = new ContentValues();
            // id is not written here, and is_read and is_deleted are copied exactly as the entity
            // holds them.
            cdata.put("cat_code",ln.getCat_code());
            cdata.put("content",ln.getContent());
            cdata.put("time",ln.getTime());
            cdata.put("is_read",ln.getIs_read());
            cdata.put("is_deleted",ln.getIs_deleted());
            num = mDb.insert("local_notify",null,cdata);
            if(num==0)
            {
                dbEndTransaction();
                closeclose();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    @Override
    public Object selectAllData() {

        // Returned empty when the query fails before any row is read, or partial if the mapping
        // fails midway; it is never null.
        List<LocalNotify> dataList = new ArrayList<>();
        try
        {
            Cursor cur=null;

            // Only notices with is_deleted = 0 are listed, read or unread alike.
            cur= mDb.rawQuery("select *  from local_notify where is_deleted = 0",new String[]{});

            if(cur!=null)
            {
                for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
                {
                    LocalNotify localNotify = new LocalNotify();
                    localNotify.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    localNotify.setCat_code(cur.getString(cur.getColumnIndexOrThrow("cat_code")));
                    localNotify.setContent(cur.getString(cur.getColumnIndexOrThrow("content")));
                    localNotify.setTime(cur.getString(cur.getColumnIndexOrThrow("time")));
                    localNotify.setIs_read(cur.getInt(cur.getColumnIndexOrThrow("is_read")));
                    localNotify.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    dataList.add(localNotify);
                }

                cur.close();
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally {
            Log.i("PaymentDB", "--->selectAll"+dataList.toString());

            closeclose();
        }

        return dataList;
    }

    /**
     * Despite the name, this writes every column from the entity into the row with the same id, so
     * is_read, and any other changed field, must be set on the object first. Nothing is returned,
     * and an exception is only printed.
     */
    public void updateIsRead(LocalNotify localNotify){
        try
        {
            open();
            ContentValues cData = new ContentValues();
            // id is written with its own value, so the key does not change.
            cData.put("id",localNotify.getId());
            cData.put("cat_code",localNotify.getCat_code());
            cData.put("content",localNotify.getContent());
            cData.put("time",localNotify.getTime());
            cData.put("is_read",localNotify.getIs_read());
            cData.put("is_deleted",localNotify.getIs_deleted());
            //执行更新语句
            mDb.update("local_notify", cData, "id = ?", new String[]{localNotify.getId() + ""});

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Counts active unread notices by mapping each matching row to a LocalNotify and returning the
     * list size. For example, three rows with is_deleted = 0 and is_read = 0 give 3. Returns 0
     * when the query fails before any row is read.
     */
    public int selectUnReadCount(){
        List<LocalNotify> dataList = new ArrayList<>();
        try
        {
            Cursor cur=null;

            cur= mDb.rawQuery("select *  from local_notify where is_deleted = 0 AND is_read = 0",new String[]{});

            if(cur!=null)
            {
                for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
                {
                    LocalNotify localNotify = new LocalNotify();
                    localNotify.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    localNotify.setCat_code(cur.getString(cur.getColumnIndexOrThrow("cat_code")));
                    localNotify.setContent(cur.getString(cur.getColumnIndexOrThrow("content")));
                    localNotify.setTime(cur.getString(cur.getColumnIndexOrThrow("time")));
                    localNotify.setIs_read(cur.getInt(cur.getColumnIndexOrThrow("is_read")));
                    localNotify.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    dataList.add(localNotify);
                }

                cur.close();
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally {
            Log.i("PaymentDB", "--->selectAll"+dataList.toString());

            closeclose();
        }
        return dataList.size();
    }

    @Override
    public boolean updateAData(Object o) {
        return false;
    }

    @Override
    public boolean deleteAData(Object o) {
        return false;
    }

    @Override
    public boolean checkCode(String s) {
        return false;
    }

}
