/*
 * Reads and writes rows of the diet_order_detail table through the database handle shared in
 * BaseDB. Each method that touches the table calls open() first, which points the shared handle at
 * this instance's helper, then runs its statement and calls closeclose(), whose BaseDB body is
 * empty, so the handle stays open afterwards. The inserts map an OH_DietOrderDetail onto columns,
 * the two select methods map cursor rows back into new objects, and updateIsUoload sets an upload
 * state by row id. The other BaseDBInterface methods return fixed values.
 */
package sytadex.common.orderhelper.Entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sytadex.common.orderhelper.NetTimeUtil;

public class DietOrderDetailDB extends BaseDB implements BaseDB.BaseDBInterface {

    public DietOrderDetailDB(final Context ctx) {
        super(ctx);
    }

    /**
     * Inserts one detail row without an id column, so SQLite assigns the key, and returns the new
     * rowid or -1 when the insert fails; obj must be an OH_DietOrderDetail, or the cast throws
     * before any row is written.
     */
    @Override
    public long insertAData(Object obj) {
        open();
        OH_DietOrderDetail dietOrderDetail = (OH_DietOrderDetail) obj;
        ContentValues args = new ContentValues();
        //////////////////////////base//////////////////////////////////
        args.put("isPackage", dietOrderDetail.isPackage() ? 1 : 0);
        args.put("orderInfoId", dietOrderDetail.getOrderInfoId());
        args.put("goodsId", dietOrderDetail.getGoodsId());
        args.put("groupId", dietOrderDetail.getGroupId());
        args.put("goodsName", dietOrderDetail.getGoodsName());
        args.put("packageId", dietOrderDetail.getPackageId());
        args.put("packageName", dietOrderDetail.getPackageName());
        args.put("salePrice", dietOrderDetail.getSalePrice());
        args.put("salePriceActual", dietOrderDetail.getSalePriceActual());
        args.put("quantity", dietOrderDetail.getQuantity());
        args.put("totalAmount", dietOrderDetail.getTotalAmount());
        args.put("receivedAmount", dietOrderDetail.getReceivedAmount());
        // Booleans are stored as 1 or 0, matching the == 1 test that the select methods use to
        // read them back.
        args.put("isFreeOfCharge", dietOrderDetail.isFreeOfCharge ? 1 : 0);
        args.put("taste", dietOrderDetail.getTaste());
        args.put("size", dietOrderDetail.getSize());
        args.put("tasteName", dietOrderDetail.getTasteName());
        args.put("sizeName", dietOrderDetail.getSizeName());
        args.put("createAt", dietOrderDetail.getCreateAt());
        args.put("createBy", dietOrderDetail.getCreateBy());
        // Stamped with the current time from NetTimeUtil instead of the object's own value,
        // whereas insertADataRe keeps the object's value.
        args.put("lastUpdateAt", NetTimeUtil.getDateLocalTime2());
        args.put("lastUpdateBy", dietOrderDetail.getLastUpdateBy());
        args.put("isDeleted", dietOrderDetail.isDeleted());
        // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing, so
        // callers must check num.
        long num = mDb.insert("diet_order_detail", null, args);
        // Empty in BaseDB, so the shared handle remains open for later calls and for other
        // instances using it.
        closeclose();
        Log.i("diet_order_info", "num =" + num);
        return num;
    }

    /**
     * Unlike insertAData, it writes the object's own id and lastUpdateAt, so the new row keeps the
     * values the object already carries.
     */
    public long insertADataRe(Object obj) {
        open();
        OH_DietOrderDetail dietOrderDetail = (OH_DietOrderDetail) obj;
        ContentValues args = new ContentValues();
        //////////////////////////base//////////////////////////////////
        args.put("id", dietOrderDetail.getId());
        args.put("isPackage", dietOrderDetail.isPackage());
        args.put("orderInfoId", dietOrderDetail.getOrderInfoId());
        args.put("goodsId", dietOrderDetail.getGoodsId());
        args.put("groupId", dietOrderDetail.getGroupId());
        args.put("goodsName", dietOrderDetail.getGoodsName());
        args.put("packageId", dietOrderDetail.getPackageId());
        args.put("packageName", dietOrderDetail.getPackageName());
        args.put("salePrice", dietOrderDetail.getSalePrice());
        args.put("salePriceActual", dietOrderDetail.getSalePriceActual());
        args.put("quantity", dietOrderDetail.getQuantity());
        args.put("totalAmount", dietOrderDetail.getTotalAmount());
        args.put("receivedAmount", dietOrderDetail.getReceivedAmount());
        args.put("isFreeOfCharge", dietOrderDetail.isFreeOfCharge ? 1 : 0);
        args.put("taste", dietOrderDetail.getTaste());
        args.put("size", dietOrderDetail.getSize());
        args.put("tasteName", dietOrderDetail.getTasteName());
        args.put("sizeName", dietOrderDetail.getSizeName());
        args.put("createAt", dietOrderDetail.getCreateAt());
        args.put("createBy", dietOrderDetail.getCreateBy());
        args.put("lastUpdateAt", dietOrderDetail.getLastUpdateAt());
        args.put("lastUpdateBy", dietOrderDetail.getLastUpdateBy());
        args.put("isDeleted", dietOrderDetail.isDeleted());
        long num = mDb.insert("diet_order_detail", null, args);
        closeclose();
        Log.i("diet_order_info", "num =" + num);
        return num;
    }

    /**
     * Returns null for any argument; reads on this table go through selectADataByDietId and
     * selectUpload.
     */
    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }


    /**
     * Collects every row whose orderInfoId equals dietId, in cursor order; it returns an empty
     * list when none match, and the rows built so far when an exception is caught.
     */
    public List<OH_DietOrderDetail> selectADataByDietId(int dietId) {
        open();
        List<OH_DietOrderDetail> dietOrderDetails = new ArrayList<>();
        try {
            OH_DietOrderDetail dietOrderDetail = null;
            // The id is bound as a string argument, e.g. dietId 12 becomes "12".
            Cursor cur = mDb.rawQuery("select * from diet_order_detail where orderInfoId = ?", new String[]{"" + dietId});
            if (cur != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // runs zero times.
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    dietOrderDetail = new OH_DietOrderDetail();
                    dietOrderDetail.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    // Only a stored 1 maps to true; any other value gives false.
                    dietOrderDetail.setIsPackage(cur.getInt(cur.getColumnIndexOrThrow("isPackage")) == 1);
                    dietOrderDetail.setOrderInfoId(cur.getInt(cur.getColumnIndexOrThrow("orderInfoId")));
                    dietOrderDetail.setGoodsId(cur.getInt(cur.getColumnIndexOrThrow("goodsId")));
                    dietOrderDetail.setGroupId(cur.getString(cur.getColumnIndexOrThrow("groupId")));
                    dietOrderDetail.setGoodsName(cur.getString(cur.getColumnIndexOrThrow("goodsName")));
                    dietOrderDetail.setPackageId(cur.getInt(cur.getColumnIndexOrThrow("packageId")));
                    dietOrderDetail.setPackageName(cur.getString(cur.getColumnIndexOrThrow("packageName")));
                    dietOrderDetail.setSalePrice(cur.getFloat(cur.getColumnIndexOrThrow("salePrice")));
                    dietOrderDetail.setSalePriceActual(cur.getFloat(cur.getColumnIndexOrThrow("salePriceActual")));
                    dietOrderDetail.setQuantity(cur.getFloat(cur.getColumnIndexOrThrow("quantity")));
                    dietOrderDetail.setTotalAmount(cur.getFloat(cur.getColumnIndexOrThrow("totalAmount")));
                    dietOrderDetail.setReceivedAmount(cur.getFloat(cur.getColumnIndexOrThrow("receivedAmount")));
                    // getColumnIndexOrThrow throws if any named column is
                    // absent, and that ends the loop through the catch below.
                    dietOrderDetail.setIsFreeOfCharge(cur.getInt(cur.getColumnIndexOrThrow("isFreeOfCharge")) == 1);
                    dietOrderDetail.setSize(cur.getInt(cur.getColumnIndexOrThrow("size")));
                    dietOrderDetail.setTaste(cur.getInt(cur.getColumnIndexOrThrow("taste")));
                    dietOrderDetail.setTasteName(cur.getString(cur.getColumnIndexOrThrow("tasteName")));
                    dietOrderDetail.setSizeName(cur.getString(cur.getColumnIndexOrThrow("sizeName")));
                    dietOrderDetail.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("createAt")));
                    dietOrderDetail.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("createBy")));
                    dietOrderDetail.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("lastUpdateAt")));
                    dietOrderDetail.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("lastUpdateBy")));
                    // Set to false for every returned row, whatever the stored column holds,
                    // because the mapping never reads isDeleted.
                    dietOrderDetail.setIsDeleted(false);
                    dietOrderDetails.add(dietOrderDetail);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after both the normal path and a caught exception, and leaves the shared handle
            // open.
            closeclose();
        }
        return dietOrderDetails;
    }

    /**
     * Returns false without touching the table, as do deleteAData and checkCode below.
     */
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


    /**
     * Returns rows whose is_upload is 0 or 2, mapped the same way as in selectADataByDietId;
     * is_upload itself is not copied into the objects.
     */
    public List<OH_DietOrderDetail> selectUpload() {
        open();
        Cursor cur = null;
        List<OH_DietOrderDetail> dietOrderDetails = new ArrayList<>();  //list集合存储
        try {
            OH_DietOrderDetail dietOrderDetail = null;
            // An empty argument array, because the query has no placeholders.
            cur = mDb.rawQuery("select * from diet_order_detail where is_upload = 0 or is_upload=2", new String[]{});
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    dietOrderDetail = new OH_DietOrderDetail();
                    dietOrderDetail.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dietOrderDetail.setIsPackage(cur.getInt(cur.getColumnIndexOrThrow("isPackage")) == 1);
                    dietOrderDetail.setOrderInfoId(cur.getInt(cur.getColumnIndexOrThrow("orderInfoId")));
                    dietOrderDetail.setGoodsId(cur.getInt(cur.getColumnIndexOrThrow("goodsId")));
                    dietOrderDetail.setGroupId(cur.getString(cur.getColumnIndexOrThrow("groupId")));
                    dietOrderDetail.setGoodsName(cur.getString(cur.getColumnIndexOrThrow("goodsName")));
                    dietOrderDetail.setPackageId(cur.getInt(cur.getColumnIndexOrThrow("packageId")));
                    dietOrderDetail.setPackageName(cur.getString(cur.getColumnIndexOrThrow("packageName")));
                    dietOrderDetail.setSalePrice(cur.getFloat(cur.getColumnIndexOrThrow("salePrice")));
                    dietOrderDetail.setSalePriceActual(cur.getFloat(cur.getColumnIndexOrThrow("salePriceActual")));
                    dietOrderDetail.setQuantity(cur.getFloat(cur.getColumnIndexOrThrow("quantity")));
                    dietOrderDetail.setTotalAmount(cur.getFloat(cur.getColumnIndexOrThrow("totalAmount")));
                    dietOrderDetail.setReceivedAmount(cur.getFloat(cur.getColumnIndexOrThrow("receivedAmount")));
                    dietOrderDetail.setIsFreeOfCharge(cur.getInt(cur.getColumnIndexOrThrow("isFreeOfCharge")) == 1);
                    dietOrderDetail.setSize(cur.getInt(cur.getColumnIndexOrThrow("size")));
                    dietOrderDetail.setTaste(cur.getInt(cur.getColumnIndexOrThrow("taste")));
                    dietOrderDetail.setTasteName(cur.getString(cur.getColumnIndexOrThrow("tasteName")));
                    dietOrderDetail.setSizeName(cur.getString(cur.getColumnIndexOrThrow("sizeName")));
                    dietOrderDetail.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("createAt")));
                    dietOrderDetail.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("createBy")));
                    dietOrderDetail.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("lastUpdateAt")));
                    dietOrderDetail.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("lastUpdateBy")));
                    dietOrderDetail.setIsDeleted(false);
                    dietOrderDetails.add(dietOrderDetail);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also closes the cursor when the mapping throws partway through the loop.
            if (cur != null) {
                cur.close();
            }
            closeclose();
        }
        return dietOrderDetails;
    }

    /**
     * Sets is_upload on the row whose id equals saleCode, e.g. (2, "15") binds "2" and "15"; it
     * returns true whenever execSQL does not throw, including when no row matches.
     */
    public boolean updateIsUoload(int is_upload, String saleCode) {
        open();
        boolean rtn = false;
        try {
            mDb.execSQL("update diet_order_detail set is_upload=? where id=?",
                    new String[]{is_upload + "", saleCode});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }
}
