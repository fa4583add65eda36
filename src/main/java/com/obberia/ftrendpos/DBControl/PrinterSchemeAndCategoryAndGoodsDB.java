/*
 * Keeps links between a printer scheme and goods or category codes in
 * printer_scheme_category_goods. insertAData adds rows with is_active 0, and updateAData later
 * sets is_active to 1 for every row of one scheme. The readers filter by scheme, by code, by
 * for_type outside one scheme, or take every row. Each reader builds a fresh list and returns it
 * as Object, so callers cast it to List<PrinterSchemeAndCategoryAndGoods>. Rows are deleted per
 * scheme or all together, and the full wipe also resets the id counter. deleteAData calls no
 * open() of its own and uses mDb as it finds it.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PrinterSchemeAndCategoryAndGoods;

import java.util.ArrayList;
import java.util.List;

public class PrinterSchemeAndCategoryAndGoodsDB extends BaseDB implements BaseDB.BaseDBInterface {
    public PrinterSchemeAndCategoryAndGoodsDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        // There is no try here, so a failing cast or a thrown insert error reaches the caller
        // without closeclose() running.
        open();
        PrinterSchemeAndCategoryAndGoods schemeAndGoods = (PrinterSchemeAndCategoryAndGoods) object;
        ContentValues cv = new ContentValues();
        cv.put("scheme_id",schemeAndGoods.getScheme_id());
        cv.put("for_type",schemeAndGoods.getFor_type());
        cv.put("code",schemeAndGoods.getCode());
        // Every new link starts inactive until updateAData activates its scheme.
        cv.put("is_active",0);
        // Returns the new row id, or -1 if the insert fails.
        long id_ = mDb.insert("printer_scheme_category_goods",null,cv);
        closeclose();
        return id_;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }
    //获取打印机的方案
    public Object selectAllDataForSId(int scheme_id) {
        // Returns every link of one scheme. The list is empty when the scheme has none or the
        // query throws.
        open();
        List<PrinterSchemeAndCategoryAndGoods> printerSchemeList = new ArrayList<>();
        try {
            // scheme_id is bound as text, and SQLite's affinity lets it match an integer column.
            Cursor cursor = mDb.rawQuery("select * from printer_scheme_category_goods where scheme_id =? "
                    , new String[]{String.valueOf(scheme_id)});
            if (cursor != null) {
                // On an empty result, isAfterLast is already true, so an empty list comes back.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PrinterSchemeAndCategoryAndGoods tb = new PrinterSchemeAndCategoryAndGoods();

                    tb.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    tb.setScheme_id(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_id")));
                    tb.setFor_type(cursor.getInt(cursor.getColumnIndexOrThrow("for_type")));
                    tb.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    tb.setIs_active(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")));

                    printerSchemeList.add(tb);
                    cursor.moveToNext();
                }
                // On success, closeclose() is reached here and again in the finally block.
                closeclose();
            }
        } catch (Exception e) {
            Log.e("printer_scheme_category_goods", "error");
            e.printStackTrace();
        }
        finally {
            closeclose();
        }
        return printerSchemeList;
    }

    /**
     * 根据商品编码code 查询
     * @param code    String类型参数
     */

    public Object selectAllDataByGoodCode(String code) {
        // Finds links by exact code. A null code makes parameter binding throw, and the catch
        // returns an empty list.
        open();
        List<PrinterSchemeAndCategoryAndGoods> printerSchemeList = new ArrayList<>();
        try {
            Cursor cursor = mDb.rawQuery("select * from printer_scheme_category_goods where code = ?"
                    , new String[]{code});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PrinterSchemeAndCategoryAndGoods tb = new PrinterSchemeAndCategoryAndGoods();

                    tb.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    tb.setScheme_id(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_id")));
                    tb.setFor_type(cursor.getInt(cursor.getColumnIndexOrThrow("for_type")));
                    tb.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    tb.setIs_active(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")));

                    printerSchemeList.add(tb);
                    cursor.moveToNext();
                }
                closeclose();
            }
        } catch (Exception e) {
            Log.e("printer_scheme_category_goods", "error");
            e.printStackTrace();
        }
        finally {
            closeclose();
        }
        return printerSchemeList;
    }
    /**
     * 根据商品分类类型 for_type 查询其它方案中的记录
     */
    public Object selectAllDataOtherSId(int for_type,int scheme_id) {
        // Returns rows of one for_type that belong to any other scheme.
        open();
        List<PrinterSchemeAndCategoryAndGoods> printerSchemeList = new ArrayList<>();
        try {
            // For example, for_type 2 and scheme_id 5 match rows where for_type is 2 and scheme_id
            // is anything but 5.
            Cursor cursor = mDb.rawQuery("select * from printer_scheme_category_goods where for_type=? and scheme_id !=?"
                    , new String[]{String.valueOf(for_type), String.valueOf(scheme_id)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PrinterSchemeAndCategoryAndGoods tb = new PrinterSchemeAndCategoryAndGoods();

                    tb.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    tb.setScheme_id(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_id")));
                    tb.setFor_type(cursor.getInt(cursor.getColumnIndexOrThrow("for_type")));
                    tb.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    tb.setIs_active(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")));

                    printerSchemeList.add(tb);
                    cursor.moveToNext();
                }
                closeclose();
            }
        } catch (Exception e) {
            Log.e("printer_scheme_category_goods", "error");
            e.printStackTrace();
        }
        finally {
            closeclose();
        }
        return printerSchemeList;
    }

    /**
     * Returns true when execSQL does not throw, even if the scheme had no rows.
     */
    public boolean deleteADataBySID(int scheme_id) {
        open();
        boolean rtn = false;
        try {
            String sql = "delete from printer_scheme_category_goods where scheme_id =? ";
            mDb.execSQL(sql,new String[]{String.valueOf(scheme_id)});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            closeclose();
            Log.e("rtn--------",""+rtn);
        }
        return rtn;
    }

    @Override
    public Object selectAllData() {
        // Reads the whole table with no filter, and returns an empty list if it is empty or the
        // query fails.
        open();
        List<PrinterSchemeAndCategoryAndGoods> printerSchemeList = new ArrayList<>();
        try {
            // The query has no placeholders, so the argument array is empty.
            Cursor cursor = mDb.rawQuery("select * from printer_scheme_category_goods ", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PrinterSchemeAndCategoryAndGoods tb = new PrinterSchemeAndCategoryAndGoods();
                    tb.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    tb.setScheme_id(cursor.getInt(cursor.getColumnIndexOrThrow("scheme_id")));
                    tb.setFor_type(cursor.getInt(cursor.getColumnIndexOrThrow("for_type")));
                    tb.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    tb.setIs_active(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")));
                    printerSchemeList.add(tb);

                    cursor.moveToNext();
                }
                closeclose();
            }
        } catch (Exception e) {
            Log.e("printer_goods", "error");
            e.printStackTrace();
        }
        finally {
            closeclose();
        }
        return printerSchemeList;
    }

    @Override
    public boolean updateAData(Object object) {
        open();
        // The object must be a boxed Integer holding a scheme id. Passing 3 activates all links of
        // scheme 3, while null or another type throws before the try.
        int id = (int) object;
        boolean rtn = false;
        try {
            String sql = "update printer_scheme_category_goods set is_active = 1 where scheme_id =?";
            // Binding through Object[] keeps the id an integer instead of turning it into a
            // string.
            Object[] fcArr = { id };
            mDb.execSQL(sql, fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("printer_schemeDB", "----> updateData=" + rtn);
        return rtn;
    }

    @Override
    public boolean deleteAData(Object object) {
        boolean rtn = false;
        try {
            // Deletes every link of every scheme, not just one object.
            String sql_db = "delete from printer_scheme_category_goods";
            mDb.execSQL(sql_db);
            // Resetting sqlite_sequence makes the next AUTOINCREMENT id start at 1. If this
            // statement throws, the rows stay deleted and rtn stays false, because the two
            // statements are not in one transaction.
            sql_db = "update sqlite_sequence SET seq = 0 where name ='printer_scheme_category_goods'";
            mDb.execSQL(sql_db);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
