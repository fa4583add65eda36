/*
 * Reads and writes rows of the category table. A row whose parent_id is the text '-1' is a big
 * category. Small-category queries match parent_id against a value passed in, which
 * selectSomeDatas takes from a category's cat_code. Most methods call open() on the mDb inherited
 * from BaseDB, run one query or statement, copy each cursor row column by column into a GoodsKind,
 * and call closeclose() before returning. Deletion is soft: rows get is_deleted=1, and most reads
 * filter on is_deleted = 0. Exceptions caught inside try blocks are printed, and the method
 * returns 0, false, null or whatever list it had built so far.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.GoodsKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Data access for category, built on BaseDB, which supplies mDb and the open()/closeclose() pair
 * used around the queries.
 */
public class GoodsKindDB extends BaseDB implements BaseDB.BaseDBInterface
{
    public GoodsKindDB(Context context)
    {
        super(context);
    }

    //插入一条大分类数据
    @Override
    public long insertAData(Object o)
    {
        // Casts o to GoodsKind and inserts every field, including the caller's id. The result is
        // the row id from SQLiteDatabase.insert, or -1 if SQLite rejects the row. It is 0 if an
        // exception is thrown here, for example when o is null or not a GoodsKind.
        long lRlt;

        try
        {
            // open() sits inside the try, so a failure to open the database also ends in the catch
            // and returns 0.
            open();

            GoodsKind gk = (GoodsKind)o;
            ContentValues cv= new ContentValues();
            cv.put("id", gk.getId());
            cv.put("cat_code", gk.getCat_code());
            cv.put("cat_name", gk.getCat_name());
            cv.put("mnemonics", gk.getMnemonics());
            cv.put("parent_id", gk.getParent_id());
            cv.put("create_by", gk.getCreate_by());
            cv.put("create_at", gk.getCreate_at());
            cv.put("last_update_by", gk.getLast_update_by());
            cv.put("last_update_at", gk.getLast_update_at());
            cv.put("is_deleted", gk.getIs_deleted());
            lRlt = mDb.insert("category", null, cv);

            closeclose();
            Log.i("bigkindinsert","num =" + lRlt);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            lRlt = 0;
        }
        finally
        {
            closeclose();
        }

        return lRlt;

    }

    @Override
    public Object selectAData(Object o)
    {
        return null;
    }
    //根据商品大分类的id  查询大分类的信息
    public Object selectABigData(String BigId) {
        // Looks up one undeleted category by id, with BigId bound as a query argument rather than
        // joined into the SQL. Every matching row is copied into the same gBK, so the last row
        // wins. With no match the loop is skipped, and a GoodsKind with no setters applied is
        // returned rather than null.
        open();
        Cursor cursor = null;
        GoodsKind gBK = new GoodsKind();

        try {
            cursor = mDb.rawQuery("select * from category where is_deleted = 0 and id = ?", new String[]{
                    BigId});
            if (cursor != null) {
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs; the same pattern below yields empty lists.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    // getColumnIndexOrThrow throws IllegalArgumentException when a column name is
                    // not in the result, and the catch below absorbs it.
                    gBK.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    gBK.setCat_code(cursor.getString(cursor.getColumnIndexOrThrow("cat_code")));
                    gBK.setCat_name(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
                    gBK.setMnemonics(cursor.getString(cursor.getColumnIndexOrThrow("mnemonics")));
                    gBK.setParent_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_id")));
                    gBK.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    gBK.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    gBK.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    gBK.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    gBK.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    cursor.moveToNext();
                }
                // 关闭游标
                cursor.close();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            cursor.close();
            closeclose();
        }
        return gBK;
    }
//查询所有未删除的大分类
    public Object selectBigKindData()
    {
        open();

        // Big categories are rows with parent_id equal to the text '-1'. The List<GoodsKind> comes
        // back typed as Object, so callers must cast it. There is no try block here, so a column
        // lookup that throws propagates to the caller.
        Cursor cursor = mDb.rawQuery("select * from category where is_deleted = 0 AND parent_id = '-1'", new String[] {});

        List<GoodsKind> gBKList = new ArrayList<>();

        if (cursor != null)
        {
            cursor.moveToFirst();

            while(!cursor.isAfterLast())
            {
                // A new GoodsKind per row keeps the list elements independent, unlike
                // selectABigData, which refills one object.
                GoodsKind gk= new GoodsKind();

                gk.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                gk.setCat_code(cursor.getString(cursor.getColumnIndexOrThrow("cat_code")));
                gk.setCat_name(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
                gk.setMnemonics(cursor.getString(cursor.getColumnIndexOrThrow("mnemonics")));
                gk.setParent_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_id")));
                gk.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                gk.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                gk.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                gk.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                gk.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));

                gBKList.add(gk);

                cursor.moveToNext();
            }

            cursor.close();
        }

        closeclose();
        return gBKList;
    }



    //查询所有的小分类（含已删除）
    public Object selectSmallKindData()
    {
        open();

        // Small categories are rows whose parent_id is neither 0 nor -1. There is no is_deleted
        // filter here, while selectAllSmallKindData adds is_deleted = 0 to the same condition.
        Cursor cursor = mDb.rawQuery("select * from category  where parent_id <> 0 and parent_id <> -1 ", new String[] {});

        List<GoodsKind> gSKList = new ArrayList<>();

        if (cursor != null)
        {
            cursor.moveToFirst();

            while(!cursor.isAfterLast())
            {
                GoodsKind gk= new GoodsKind();

                gk.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                gk.setCat_code(cursor.getString(cursor.getColumnIndexOrThrow("cat_code")));
                gk.setCat_name(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
                gk.setMnemonics(cursor.getString(cursor.getColumnIndexOrThrow("mnemonics")));
                gk.setParent_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_id")));
                gk.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                gk.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                gk.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                gk.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                gk.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));

                gSKList.add(gk);

                cursor.moveToNext();
            }

            cursor.close();
        }

        closeclose();
        return gSKList;
    }
    /**
     * 查询商品小分类
     * 参数：大分类编号
     * 返回值:list<小分类>
     */
    public List<GoodsKind> selectSmallKindByBigCode(String strBigCode)
    {
        // Returns the undeleted children of one big category. strBigCode is compared with
        // parent_id, so it must be the exact value the children store there. The list is created
        // before the try, so an empty list means either no match or an exception that was caught.
        open();
        Log.i("GoodsSmallKindDB", "---->strBigCode:" + strBigCode);

        List<GoodsKind> gSKList = new ArrayList<>();

        try
        {
            Cursor cursor = mDb.rawQuery("select * from category " + " where is_deleted = 0 and parent_id=?", new String[] { strBigCode });

            if (cursor != null)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    GoodsKind gk = new GoodsKind();

                    gk.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    gk.setCat_code(cursor.getString(cursor.getColumnIndexOrThrow("cat_code")));
                    gk.setCat_name(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
                    gk.setMnemonics(cursor.getString(cursor.getColumnIndexOrThrow("mnemonics")));
                    gk.setParent_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_id")));
                    gk.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    gk.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    gk.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    gk.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    gk.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));


                    gSKList.add(gk);


                    cursor.moveToNext();
                }

                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        finally
        {
            closeclose();
        }

        Log.i("GoodsSmallKindDB", "---->list:" + gSKList.toString());
        return gSKList;
    }

    //根据条件查询某些数据
    public List<GoodsKind> selectSomeDatas(Object o)
    {
        open();

        // Runs the same query as selectSmallKindByBigCode, but takes the parent value from the
        // argument's cat_code. Passing a big category therefore returns its undeleted children.
        GoodsKind fab = (GoodsKind) o;
        String strBigCode = fab.getCat_code();
        Log.i("GoodsSmallKindDB", "---->strBigCode:" + strBigCode);

        List<GoodsKind> gSKList = new ArrayList<>();

        try
        {
            Cursor cursor = mDb.rawQuery("select * from category " + " where is_deleted = 0 and parent_id=?", new String[] { strBigCode });

            if (cursor != null)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    GoodsKind gk = new GoodsKind();

                    gk.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    gk.setCat_code(cursor.getString(cursor.getColumnIndexOrThrow("cat_code")));
                    gk.setCat_name(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
                    gk.setMnemonics(cursor.getString(cursor.getColumnIndexOrThrow("mnemonics")));
                    gk.setParent_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_id")));
                    gk.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    gk.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    gk.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    gk.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    gk.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));


                    gSKList.add(gk);


                    cursor.moveToNext();
                }

                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        finally
        {
            closeclose();
        }

        Log.i("GoodsSmallKindDB", "---->list:" + gSKList.toString());
        return gSKList;
    }

    //获取大分类的autocode
    public String getBigKindAutoCode()
    {
        String strCode;

        open();
        // The next code is the total row count plus one, formatted as a decimal string, and
        // deleted rows are counted too. For example, 12 rows in category give "13".
        Cursor cursor = mDb.rawQuery("select count(*) from category ", null);
        cursor.moveToFirst();
        // count(*) is read as text through its own column name and then parsed back into an int
        // before adding one.
        strCode = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
        strCode = String.format(Locale.getDefault(), "%d", Integer.parseInt(strCode) +1);
        closeclose();
        cursor.close();

        return strCode;
    }
    //获取小分类的autocode
    public String getSmallKindAutoCode()
    {
        String strCode;

        open();
        // Counts every category row, not only small categories. It therefore returns the same
        // value as getBigKindAutoCode for the same table state; for example, 5 rows give "6".
        Cursor cursor = mDb.rawQuery("select count(*) from category", null);
        cursor.moveToFirst();
        strCode = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
        strCode = String.format(Locale.getDefault(), "%d", Integer.parseInt(strCode) +1);
        closeclose();
        cursor.close();

        return strCode;
    }


    @Override
    public Object selectAllData() {
        return null;
    }

    //查询所有的小分类
    public Object selectAllSmallKindData()
    {
        open();
        List<GoodsKind> gSKList = new ArrayList<>();

        try
        {
            // Uses the same small-category condition as selectSmallKindData plus is_deleted = 0.
            // The result is an Object holding a List<GoodsKind>.
            Cursor cursor = mDb.rawQuery("select * from category " + " where is_deleted = 0 and parent_id <> 0 and parent_id <> -1", new String[] {});

            if (cursor != null)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    GoodsKind gk = new GoodsKind();

                    gk.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    gk.setCat_code(cursor.getString(cursor.getColumnIndexOrThrow("cat_code")));
                    gk.setCat_name(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
                    gk.setMnemonics(cursor.getString(cursor.getColumnIndexOrThrow("mnemonics")));
                    gk.setParent_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_id")));
                    gk.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    gk.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    gk.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    gk.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    gk.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));


                    gSKList.add(gk);


                    cursor.moveToNext();
                }

                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeclose();
        }

        Log.i("GoodsDBAllSmallKind", "---->list:" + gSKList.toString());
        return gSKList;
    }

    //查询所有的数据
    public List<GoodsKind> selectAll()
    {
        // Returns every category row, big and small, deleted or not. Unlike most methods here it
        // does not call open(), so mDb must already be open when it is called. closeclose() still
        // runs in finally.
        List<GoodsKind> gkList = new ArrayList<>();
        try
        {
            Cursor cursor = mDb.rawQuery("select * from category ", new String[] {});
            if (cursor != null)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    GoodsKind gk = new GoodsKind();
                    gk.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    gk.setCat_code(cursor.getString(cursor.getColumnIndexOrThrow("cat_code")));
                    gk.setCat_name(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
                    gk.setMnemonics(cursor.getString(cursor.getColumnIndexOrThrow("mnemonics")));
                    gk.setParent_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_id")));
                    gk.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    gk.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    gk.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    gk.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    gk.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));

                    gkList.add(gk);

                    cursor.moveToNext();
                }
                // 关闭游标
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeclose();
        }
        return gkList;
    }

    //查询所有未删除且不是大分类的数据
    public List<GoodsKind> selectAllSure()
    {
        List<GoodsKind> gkList = new ArrayList<>();
        try
        {
            // Keeps undeleted rows that are not big categories. Rows with parent_id 0 are included
            // here but excluded by selectAllSmallKindData. Like selectAll, it relies on mDb being
            // open already.
            Cursor cursor = mDb.rawQuery("select * from category where is_deleted = 0 and " +
                    "parent_id <> -1",
                    new String[]{});
            if (cursor != null)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    GoodsKind gk = new GoodsKind();
                    gk.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    gk.setCat_code(cursor.getString(cursor.getColumnIndexOrThrow("cat_code")));
                    gk.setCat_name(cursor.getString(cursor.getColumnIndexOrThrow("cat_name")));
                    gk.setMnemonics(cursor.getString(cursor.getColumnIndexOrThrow("mnemonics")));
                    gk.setParent_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_id")));
                    gk.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
                    gk.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
                    gk.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
                    gk.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
                    gk.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));

                    gkList.add(gk);

                    cursor.moveToNext();
                }
                // 关闭游标
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeclose();
        }
        return gkList;
    }


    //更新商品分类函数updateAData
    @Override
    public boolean updateAData(Object o)
    {
        // Finds rows by cat_code, not by id, and overwrites the other columns. is_deleted is
        // forced to 0, so updating a soft-deleted category also restores it. cat_code itself is
        // never changed here; updateAllData is the method that can change it.
        open();

        boolean rtn = false;
        GoodsKind fab = (GoodsKind) o;
        String strFCID = Integer.toString(fab.getId());
        // The array order must follow the placeholders: the seven SET values first, then cat_code
        // for the WHERE clause. execSQL reports no row count, so rtn becomes true even when no row
        // has that cat_code.
        Object[] fcArr = { fab.getCat_name(),
                fab.getMnemonics(),
                fab.getParent_id(),
                fab.getCreate_at(),
                fab.getCreate_by(),
                fab.getLast_update_at(),
                fab.getLast_update_by(),
                fab.getCat_code()};

        try
        {
            mDb.execSQL("update category" +
                    " set cat_name=?, mnemonics=?, parent_id=?, create_at=?," +
                    " create_by=?, last_update_at=?, last_update_by=?, is_deleted=0 where cat_code =?", fcArr);
            rtn = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeclose();
        }

        Log.i("FoodCityDB", "----> updateData=" + rtn);
        return rtn;
    }

    //重写删除DeleteAData
    @Override
    public boolean deleteAData(Object o)
    {
        return false;
    }

    public boolean deleteASmallKindData(Object o)
    {
        open();

        boolean rtn = false;
        GoodsKind fab = (GoodsKind) o;
        String strFCID = Integer.toString(fab.getId());
        String[] strArr = new String[1];
        strArr[0] = strFCID;

        try
        {
            // Soft delete: sets is_deleted=1 on every row with the argument's cat_code. Reads that
            // filter on is_deleted = 0 stop returning those rows, while selectSmallKindData and
            // selectAll still include them. The result is true whenever execSQL does not throw.
            mDb.execSQL("update category set is_deleted=1 where cat_code =?", new String[] { fab.getCat_code() });
            rtn = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeclose();
        }

        return rtn;
    }
    //根据 商品分类 的code 查询商品的名称
    public String selectNameByCode(String cat_code)
    {
        // Returns cat_name from the first undeleted row with that cat_code. With no match the
        // cursor is empty, getString throws, the catch prints it, and null is returned.
        String CatName = null;
        open();
        try
        {
            Cursor cs = mDb.rawQuery("select cat_name from category "+" " +
                    "where is_deleted=0 and cat_code=?",new String[]{cat_code});
            if(cs != null)
            {
                cs.moveToFirst();
                CatName = cs.getString(cs.getColumnIndex("cat_name"));
                cs.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeclose();
        }

        return CatName;
    }

    //根据 商品分类 的ID 查询商品的名称
    public String selectNameById(String id)
    {
        String CatName = null;
        open();
        try
        {
            // Works like selectNameByCode but is keyed by id, which arrives as a string and is
            // bound as a query argument; no match likewise yields null.
            Cursor cs = mDb.rawQuery("select cat_name from category  where is_deleted=0 and id=?",
                    new String[]{id});
            if(cs != null)
            {
                cs.moveToFirst();
                CatName = cs.getString(cs.getColumnIndex("cat_name"));
                cs.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeclose();
        }

        return CatName;
    }

    public boolean updateAllData(Object o)
    {
        open();

        boolean rtn = false;
        GoodsKind fab = (GoodsKind) o;
        // Keyed by id, so it can rewrite every other column, including cat_code and is_deleted.
        // The last element is the id for the WHERE clause, and the rest must stay in the order of
        // the SET list.
        Object[] fcArr = { fab.getCat_code(),
                fab.getCat_name(),
                fab.getMnemonics(),
                fab.getParent_id(),
                fab.getCreate_at(),
                fab.getCreate_by(),
                fab.getLast_update_at(),
                fab.getLast_update_by(),
                fab.getIs_deleted(),
                fab.getId()};

        try
        {
            mDb.execSQL("update category" +
                    " set cat_code=?,  cat_name=?, mnemonics=?, parent_id=?, create_at=?," +
                    " create_by=?, last_update_at=?, last_update_by=?, is_deleted=? where id =?" ,
                    fcArr);
            rtn = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeclose();
        }

        Log.i("FoodCityDB", "----> updateData=" + rtn);
        return rtn;
    }

    @Override
    public boolean checkCode(String AutoCode) {
        return false;
    }
}
