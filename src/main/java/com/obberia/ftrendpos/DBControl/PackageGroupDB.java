/*
 * Stores groups belonging to packages in the package_group table; each row holds a group name, its
 * package_id, an is_main flag and a quantity_required count. Inserting, reading per package or for
 * the whole table, and updating by id follow the same pattern as the package goods table.
 * deleteOneData removes a single row by id. insertAData and updateAData call open(). The two
 * readers and deleteOneData use mDb without opening it and call closeclose() in finally.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.PackageGroup;

import java.util.ArrayList;
import java.util.List;

public class PackageGroupDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PackageGroupDB(Context ctx) {
        super(ctx);
    }

    @Override
    public long insertAData(Object obj) {
        PackageGroup packageGroup = (PackageGroup) obj;
        long num = 0;
        try {
            open();
            ContentValues args = new ContentValues();
            args.put("id", packageGroup.getId());
            args.put("group_name", packageGroup.getGroup_name());
            args.put("package_id", packageGroup.getPackage_id());
            args.put("is_main", packageGroup.getIs_main());
            args.put("quantity_required", packageGroup.getQuantity_required());
            num = mDb.insert("package_group", null, args);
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
     * packageCode is compared with the package_id column and bound as text, so 12 becomes "12". No
     * matching row gives an empty list. It calls closeclose() in finally, and the rows read before
     * any failure are kept.
     */
    public List<PackageGroup> selectGroupByPackageCode(int packageCode) {
        Cursor cur;
        List<PackageGroup> packageGroupList = new ArrayList<>();
        try {
            cur = mDb.rawQuery("select * from package_group  where package_id = ?", new String[]{""+packageCode});
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    PackageGroup pg = new PackageGroup();
                    // id goes through its text form and Integer.valueOf, so a null or non-numeric
                    // id throws NumberFormatException and the catch ends the loop. package_id is
                    // read as a long here.
                    pg.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    pg.setPackage_id(cur.getLong(cur.getColumnIndexOrThrow("package_id")));
                    pg.setGroup_name(cur.getString(cur.getColumnIndexOrThrow("group_name")));
                    pg.setIs_main(cur.getInt(cur.getColumnIndexOrThrow("is_main")));
                    pg.setQuantity_required(cur.getInt(cur.getColumnIndexOrThrow("quantity_required")));
                    packageGroupList.add(pg);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("package_group", "--->package_group" + packageGroupList.toString());
            closeclose();
        }
        return packageGroupList;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    @Override
    public List<PackageGroup> selectAllData() {
        Cursor cur;
        List<PackageGroup> packageGroupList = new ArrayList<>();
        try {
            cur = mDb.rawQuery("select * from package_group", new String[]{});
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    PackageGroup pg = new PackageGroup();
                    pg.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    pg.setPackage_id(cur.getLong(cur.getColumnIndexOrThrow("package_id")));
                    pg.setGroup_name(cur.getString(cur.getColumnIndexOrThrow("group_name")));
                    pg.setIs_main(cur.getInt(cur.getColumnIndexOrThrow("is_main")));
                    pg.setQuantity_required(cur.getInt(cur.getColumnIndexOrThrow("quantity_required")));
                    packageGroupList.add(pg);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("package_group", "--->package_group" + packageGroupList.toString());
            closeclose();
        }
        return packageGroupList;
    }

    @Override
    public boolean updateAData(Object obj) {
        open();
        PackageGroup fab = (PackageGroup) obj;
        boolean rtn = false;
        Object[] fcArr = {fab.getPackage_id(), fab.getGroup_name(), fab.getIs_main(), fab.getQuantity_required(), fab.getId()};
        try {
            mDb.execSQL("update package_group set package_id=?,  group_name=?, " +
                    " is_main=?,  quantity_required=? where id =?", fcArr);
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

    /**
     * Deletes the row with this id, bound as text. It does not call open(), runs on mDb as it
     * stands, and calls closeclose() in finally. The result is true once execSQL returns without
     * throwing, whether or not a row existed. The two Log.e calls surround the delete, so a log
     * showing only the first one means execSQL threw.
     */
    public boolean deleteOneData(int id) {
        boolean rtn = false;
        try {
            Log.e("packagegroup_id_sql",id+"ddd");
            mDb.execSQL("delete from package_group" + " where id = ? ",new String[]{""+id});
            rtn = true;
            Log.e("packagegroup_id_sql_2",id+"ddd");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }
}
