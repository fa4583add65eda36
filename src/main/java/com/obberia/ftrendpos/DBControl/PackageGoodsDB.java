/*
 * Stores the goods that make up each package in the package_goods table; each row links a goods_id
 * to a package_id with a quantity and a sale_price_in_package value. Rows are inserted one at a
 * time through insertAData, read per package through selectGoodsByPCode or all at once through
 * selectAllData, and rewritten by id through updateAData. Only insertAData and updateAData call
 * open(). Both readers run on mDb as already opened and call closeclose() when done.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PackageGoods;

import java.util.ArrayList;
import java.util.List;

public class PackageGoodsDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PackageGoodsDB(Context ctx) {
        super(ctx);
    }

    @Override
    public long insertAData(Object obj) {
        PackageGoods packageGoods = (PackageGoods) obj;
        long num = 0;
        try {
            open();
            ContentValues args = new ContentValues();
            args.put("id", packageGoods.getId());
            args.put("goods_id", packageGoods.getGoods_id());
            args.put("package_id", packageGoods.getPackage_id());
            args.put("quantity", packageGoods.getQuantity());
            args.put("sale_price_in_package", packageGoods.getSale_price_in_package());
            num = mDb.insert("package_goods", null, args);
            if (num == -1) {
                dbEndTransaction();
                closeclose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Returns the rows whose package_id equals pCode, which is bound as text (5 becomes "5"). No
     * match gives an empty list. It does not call open(), so mDb must already be usable, and it
     * calls closeclose() in finally.
     */
    public List<PackageGoods> selectGoodsByPCode(int pCode) {
        Cursor cur;
        List<PackageGoods> packageGoodsList = new ArrayList<>();
        try {
            cur = mDb.rawQuery("select * from package_goods  where package_id = ?", new String[]{""+pCode});
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    PackageGoods pg = new PackageGoods();
                    // id is parsed from its text form, so a null or non-numeric id throws. The
                    // catch ends the loop, and the rows read before the failure are returned.
                    pg.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    pg.setPackage_id(cur.getInt(cur.getColumnIndexOrThrow("package_id")));
                    pg.setGoods_id(cur.getInt(cur.getColumnIndexOrThrow("goods_id")));
                    pg.setQuantity(cur.getInt(cur.getColumnIndexOrThrow("quantity")));
                    pg.setSale_price_in_package(cur.getFloat(cur.getColumnIndexOrThrow("sale_price_in_package")));
                    packageGoodsList.add(pg);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("PackageGoods", "--->PackageGoods" + packageGoodsList.toString());
            closeclose();
        }
        return packageGoodsList;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    @Override
    public List<PackageGoods> selectAllData() {
        Cursor cur;
        List<PackageGoods> packageGoodsList = new ArrayList<>();
        try {
            cur = mDb.rawQuery("select * from package_goods", new String[]{});
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    PackageGoods pg = new PackageGoods();
                    pg.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    pg.setPackage_id(cur.getInt(cur.getColumnIndexOrThrow("package_id")));
                    pg.setGoods_id(cur.getInt(cur.getColumnIndexOrThrow("goods_id")));
                    pg.setQuantity(cur.getInt(cur.getColumnIndexOrThrow("quantity")));
                    pg.setSale_price_in_package(cur.getFloat(cur.getColumnIndexOrThrow("sale_price_in_package")));
                    packageGoodsList.add(pg);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("PackageGoods", "--->PackageGoods" + packageGoodsList.toString());
            closeclose();
        }
        return packageGoodsList;
    }

    @Override
    public boolean updateAData(Object obj) {
        open();
        PackageGoods fab = (PackageGoods) obj;
        boolean rtn = false;
        Object[] fcArr = {fab.getPackage_id(), fab.getGoods_id(), fab.getQuantity(), fab.getSale_price_in_package(), fab.getId()};
        try {
            mDb.execSQL("update package_goods set package_id=?,  goods_id=?, " +
                    "quantity=?, sale_price_in_package=? where id =?", fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }
}
