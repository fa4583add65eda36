/*
 * Reads and writes packages in the package table, mapping each row's sixteen columns to and from a
 * Package entity. Lookups by id, by code substring and by mnemonic substring all go through
 * selectPackagesBySql, which calls open(), walks the cursor and calls closeclose(). selectAllData
 * and selectAllAData repeat the same row mapping inline on mDb without calling open() themselves.
 * The first skips rows whose is_deleted is set, and the second returns every row. updateAData
 * rewrites every column of the row matched by id, while deleteAData and checkCode return false
 * unconditionally.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PackageDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PackageDB(Context ctx) {
        super(ctx);
    }

    @Override
    public long insertAData(Object obj) {
        com.obberia.ftrendpos.Entity.Package py = (com.obberia.ftrendpos.Entity.Package) obj;
        long num = 0;
        try {
            open();
            ContentValues args = new ContentValues();
            args.put("id", py.getId());
            args.put("package_code", py.getPackage_code());
            args.put("package_name", py.getPackage_name());
            args.put("mnemonic", py.getMnemonic());
            args.put("total_price", py.getTotal_price());
            args.put("sale_price", py.getSale_price());
            args.put("takeout_price", py.getTakeout_price());
            args.put("package_status", py.getPackage_status());
            args.put("last_sync_at", py.getLast_sync_at());
            args.put("is_dirty", py.getIs_dirty());
            args.put("create_by", py.getCreate_by());
            args.put("create_at", py.getCreate_at());
            args.put("last_update_by", py.getLast_update_by());
            args.put("last_update_at", py.getLast_update_at());
            args.put("goods_unit_id", py.getGoods_unit_id());
            args.put("is_deleted", py.getIs_deleted());
            num = mDb.insert("package", null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    @Override
    public com.obberia.ftrendpos.Entity.Package selectAData(Object obj) {
        // obj is the package id; null when no package has it
        List<com.obberia.ftrendpos.Entity.Package> pyList = selectPackagesBySql("select * from package where id = ?", new String[]{"" + obj});
        // If several rows share the id, only the first one read is returned.
        return pyList.size() > 0 ? pyList.get(0) : null;
    }

    @Override
    public List<com.obberia.ftrendpos.Entity.Package> selectAllData() {
        Cursor cur;
        List<com.obberia.ftrendpos.Entity.Package> pyList = new ArrayList<>();
        try {
            cur = mDb.rawQuery("select *  from package where is_deleted = 0", new String[]{});
            if (cur != null) {
                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop is skipped and an empty list comes back.
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    com.obberia.ftrendpos.Entity.Package py = new com.obberia.ftrendpos.Entity.Package();
                    py.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    py.setPackage_code(cur.getString(cur.getColumnIndexOrThrow("package_code")));
                    py.setPackage_name(cur.getString(cur.getColumnIndexOrThrow("package_name")));
                    py.setMnemonic(cur.getString(cur.getColumnIndexOrThrow("mnemonic")));
                    py.setTotal_price(cur.getFloat(cur.getColumnIndexOrThrow("total_price")));
                    py.setSale_price(cur.getFloat(cur.getColumnIndexOrThrow("sale_price")));
                    py.setTakeout_price(cur.getFloat(cur.getColumnIndexOrThrow("takeout_price")));
                    py.setPackage_status(cur.getInt(cur.getColumnIndexOrThrow("package_status")));
                    py.setLast_sync_at(cur.getString(cur.getColumnIndexOrThrow("last_sync_at")));
                    py.setIs_dirty(cur.getInt(cur.getColumnIndexOrThrow("is_dirty")));
                    py.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    py.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    py.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    py.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    py.setGoods_unit_id(cur.getInt(cur.getColumnIndexOrThrow("goods_unit_id")));
                    py.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    pyList.add(py);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, such as a missing column reported by getColumnIndexOrThrow, the rows
            // mapped so far are returned. The finally block still logs and calls closeclose()
            // before that return completes.
            return pyList;
        } finally {
            Log.i("PaymentDB", "--->selectAll" + pyList.toString());
            closeclose();
        }
        return pyList;
    }

    /**
     * Uses the same mapping as selectAllData but without the is_deleted filter, so soft-deleted
     * packages are included. Like selectAllData, it relies on mDb without calling open().
     */
    public List<com.obberia.ftrendpos.Entity.Package> selectAllAData() {
        Cursor cur;
        List<com.obberia.ftrendpos.Entity.Package> pyList = new ArrayList<>();
        try {
            cur = mDb.rawQuery("select *  from package ", new String[]{});
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    com.obberia.ftrendpos.Entity.Package py = new com.obberia.ftrendpos.Entity.Package();
                    py.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    py.setPackage_code(cur.getString(cur.getColumnIndexOrThrow("package_code")));
                    py.setPackage_name(cur.getString(cur.getColumnIndexOrThrow("package_name")));
                    py.setMnemonic(cur.getString(cur.getColumnIndexOrThrow("mnemonic")));
                    py.setTotal_price(cur.getFloat(cur.getColumnIndexOrThrow("total_price")));
                    py.setSale_price(cur.getFloat(cur.getColumnIndexOrThrow("sale_price")));
                    py.setTakeout_price(cur.getFloat(cur.getColumnIndexOrThrow("takeout_price")));
                    py.setPackage_status(cur.getInt(cur.getColumnIndexOrThrow("package_status")));
                    py.setLast_sync_at(cur.getString(cur.getColumnIndexOrThrow("last_sync_at")));
                    py.setIs_dirty(cur.getInt(cur.getColumnIndexOrThrow("is_dirty")));
                    py.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    py.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    py.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    py.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    py.setGoods_unit_id(cur.getInt(cur.getColumnIndexOrThrow("goods_unit_id")));
                    py.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    pyList.add(py);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return pyList;
        } finally {
            Log.i("PaymentDB", "--->selectAll" + pyList.toString());
            closeclose();
        }
        return pyList;
    }

    @Override
    public boolean updateAData(Object obj) {
        open();
        com.obberia.ftrendpos.Entity.Package fab = (com.obberia.ftrendpos.Entity.Package) obj;
        boolean rtn = false;
        Integer.toString(fab.getId());
        Object[] fcArr = {fab.getPackage_code(), fab.getPackage_name(), fab.getMnemonic(),
                fab.getTotal_price(), fab.getSale_price(), fab.getTakeout_price(), fab.getPackage_status(),
                fab.getLast_sync_at(), fab.getIs_dirty(), fab.getCreate_at(), fab.getCreate_by(),
                fab.getLast_update_at(), fab.getLast_update_by(), fab.getIs_deleted(),fab.getGoods_unit_id(),fab.getId()};
        try {
            mDb.execSQL("update package set package_code=?,  package_name=?, " +
                    "mnemonic=?, total_price=?, sale_price=?, takeout_price=?, " +
                    "package_status=?, last_sync_at=?, is_dirty=?, create_at=?, " +
                    "create_by=?," + "last_update_at=?, last_update_by=?, is_deleted=?," +
                    "goods_unit_id=? " + "where id =?", fcArr);
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("FoodCityDB", "----> updateData=" + rtn);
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

    // 按套餐编码查找未删除的套餐, 编码中含有 code 即可
    public List<com.obberia.ftrendpos.Entity.Package> selectAllDataBypackageCode(String code) {
        // The code is wrapped in % wildcards, so "A1" matches package codes such as "A1" or
        // "XA12". An empty string matches every non-deleted package, and a null code becomes the
        // pattern "%null%". Any % or _ inside code keeps its LIKE meaning.
        return selectPackagesBySql("select * from package where package_code like ? and is_deleted = 0", new String[]{"%" + code + "%"});
    }

    // 按助记码查找未删除的套餐
    public List<com.obberia.ftrendpos.Entity.Package> selectAllDataBypackageMn(String mnemonic) {
        // Applies the same wildcard wrapping as the code search to the mnemonic column. SQLite's
        // LIKE ignores ASCII letter case by default, so "ab" also finds "AB".
        return selectPackagesBySql("select * from package where mnemonic like ? and is_deleted = 0", new String[]{"%" + mnemonic + "%"});
    }

    /**
     * Shared reader for the parameterised lookups: it calls open(), binds args to the ? markers in
     * sql in order, maps each row to a Package and calls closeclose() in finally. The sql must
     * return all sixteen columns, because getColumnIndexOrThrow throws for a missing one. That
     * exception is caught and the rows read so far, possibly none, are returned.
     */
    private List<com.obberia.ftrendpos.Entity.Package> selectPackagesBySql(String sql, String[] args) {
        open();
        List<com.obberia.ftrendpos.Entity.Package> pyList = new ArrayList<>();
        try {
            Cursor cur = mDb.rawQuery(sql, args);
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    com.obberia.ftrendpos.Entity.Package py = new com.obberia.ftrendpos.Entity.Package();
                    py.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    py.setPackage_code(cur.getString(cur.getColumnIndexOrThrow("package_code")));
                    py.setPackage_name(cur.getString(cur.getColumnIndexOrThrow("package_name")));
                    py.setMnemonic(cur.getString(cur.getColumnIndexOrThrow("mnemonic")));
                    py.setTotal_price(cur.getFloat(cur.getColumnIndexOrThrow("total_price")));
                    py.setSale_price(cur.getFloat(cur.getColumnIndexOrThrow("sale_price")));
                    py.setTakeout_price(cur.getFloat(cur.getColumnIndexOrThrow("takeout_price")));
                    py.setPackage_status(cur.getInt(cur.getColumnIndexOrThrow("package_status")));
                    py.setLast_sync_at(cur.getString(cur.getColumnIndexOrThrow("last_sync_at")));
                    py.setIs_dirty(cur.getInt(cur.getColumnIndexOrThrow("is_dirty")));
                    py.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    py.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    py.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    py.setLast_update_at(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    py.setGoods_unit_id(cur.getInt(cur.getColumnIndexOrThrow("goods_unit_id")));
                    py.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    pyList.add(py);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return pyList;
    }
}
