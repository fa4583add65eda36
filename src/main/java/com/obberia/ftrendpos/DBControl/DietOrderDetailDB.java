/*
 * Writes and reads order detail rows in the diet_order_detail table, mapping each row to a
 * DietOrderDetail field by field by column name. There are two insert paths: insertAData lets the
 * database assign the id, while insertADataRe stores the id held by the object. Rows are read back
 * either by orderInfoId or by upload state. selectUpload returns rows whose is_upload is 0 or 2,
 * and updateIsUoload rewrites is_upload for a single id, so storing any other value keeps that row
 * out of the next selectUpload result. The remaining interface methods return fixed values and
 * touch no data.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.DietOrderDetail;

import java.util.ArrayList;
import java.util.List;

public class DietOrderDetailDB extends BaseDB implements BaseDB.BaseDBInterface{
    public DietOrderDetailDB(Context ctx) {
        super(ctx);
    }

    /**
     * The caller must pass a DietOrderDetail. The object's id is left out, so the stored row gets
     * its id from the database.
     */
    @Override
    public long insertAData(Object data) {
        this.open();
        DietOrderDetail dietOrderDetail=(DietOrderDetail) data;
        ContentValues args = new ContentValues();
        //不插入id。
        args.put("isPackage", dietOrderDetail.isPackage()?1:0);
        args.put("orderInfoId", dietOrderDetail.getOrderInfoId());
        args.put("goodsId", dietOrderDetail.getGoodsId());
        args.put("goodsName", dietOrderDetail.getGoodsName());
        args.put("packageId", dietOrderDetail.getPackageId());
        args.put("packageName", dietOrderDetail.getPackageName());
        args.put("salePrice", dietOrderDetail.getSalePrice());
        args.put("salePriceActual", dietOrderDetail.getSalePriceActual());
        args.put("quantity", dietOrderDetail.getQuantity());
        args.put("totalAmount", dietOrderDetail.getTotalAmount());
        args.put("receivedAmount", dietOrderDetail.getReceivedAmount());
        args.put("taste", dietOrderDetail.getTaste());
        args.put("size", dietOrderDetail.getSize());
        args.put("tasteName", dietOrderDetail.getTasteName());
        args.put("sizeName", dietOrderDetail.getSizeName());
        args.put("createAt", dietOrderDetail.getCreateAt());
        args.put("createBy", dietOrderDetail.getCreateBy());
        args.put("lastUpdateAt", dietOrderDetail.getLastUpdateAt());
        args.put("lastUpdateBy", dietOrderDetail.getLastUpdateBy());
        // isDeleted is passed as the object's boolean value itself, not converted to 1 or 0 the
        // way isPackage is above.
        args.put("isDeleted", dietOrderDetail.isDeleted());
        // The column set leaves out is_upload and isFreeOfCharge, so those columns take whatever
        // the table defines for an omitted column.
        long num = mDb.insert("diet_order_detail", null, args);
        this.closeclose();
        // The insert result is logged under the diet_order_info tag and then returned.
        Log.i("diet_order_info","num ="+num);
        return num;
    }
    /**
     * Uses the same column set as insertAData plus id, so the stored row keeps the id the object
     * carries instead of getting a new one.
     */
    public long insertADataRe(Object data) {
        this.open();
        DietOrderDetail dietOrderDetail=(DietOrderDetail) data;
        ContentValues args = new ContentValues();
        //连同id一起插入。
        args.put("id", dietOrderDetail.getId());
        // Here isPackage is put as the boolean itself, not mapped to 1 or 0 as insertAData does.
        args.put("isPackage", dietOrderDetail.isPackage());
        args.put("orderInfoId", dietOrderDetail.getOrderInfoId());
        args.put("goodsId", dietOrderDetail.getGoodsId());
        args.put("goodsName", dietOrderDetail.getGoodsName());
        args.put("packageId", dietOrderDetail.getPackageId());
        args.put("packageName", dietOrderDetail.getPackageName());
        args.put("salePrice", dietOrderDetail.getSalePrice());
        args.put("salePriceActual", dietOrderDetail.getSalePriceActual());
        args.put("quantity", dietOrderDetail.getQuantity());
        args.put("totalAmount", dietOrderDetail.getTotalAmount());
        args.put("receivedAmount", dietOrderDetail.getReceivedAmount());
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
        this.closeclose();
        Log.i("diet_order_info","num ="+num);
        return num;
    }
    @Override
    public Object selectAData(Object data) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }
    /**
     * Returns every row of one order by orderInfoId. The query does not filter on isDeleted, yet
     * each returned object gets isDeleted false. dietId is bound as text, e.g. 12 becomes "12".
     * The handle is not opened here, and closeclose() runs in finally.
     */
    public List<DietOrderDetail> selectADataByDietId(int dietId) {
        List<DietOrderDetail> dietOrderDetails = new ArrayList<>();
        try {
            String sql = "select * from diet_order_detail where orderInfoId = ?";
            Cursor cur = mDb.rawQuery(sql, new String[]{dietId+""});
            if (null != cur) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    DietOrderDetail dietOrderDetail = new DietOrderDetail();
                    dietOrderDetail.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    // Flags are stored as ints, so only 1 maps to true; 0 or any other value gives
                    // false.
                    dietOrderDetail.setIsPackage(cur.getInt(cur.getColumnIndexOrThrow("isPackage"))==1);
                    dietOrderDetail.setOrderInfoId(cur.getInt(cur.getColumnIndexOrThrow("orderInfoId")));
                    dietOrderDetail.setGoodsId(cur.getInt(cur.getColumnIndexOrThrow("goodsId")));
                    dietOrderDetail.setGoodsName(cur.getString(cur.getColumnIndexOrThrow("goodsName")));
                    dietOrderDetail.setPackageId(cur.getInt(cur.getColumnIndexOrThrow("packageId")));
                    dietOrderDetail.setPackageName(cur.getString(cur.getColumnIndexOrThrow("packageName")));
                    dietOrderDetail.setSalePrice(cur.getFloat(cur.getColumnIndexOrThrow("salePrice")));
                    dietOrderDetail.setSalePriceActual(cur.getFloat(cur.getColumnIndexOrThrow("salePriceActual")));
                    dietOrderDetail.setQuantity(cur.getFloat(cur.getColumnIndexOrThrow("quantity")));
                    dietOrderDetail.setTotalAmount(cur.getFloat(cur.getColumnIndexOrThrow("totalAmount")));
                    dietOrderDetail.setReceivedAmount(cur.getFloat(cur.getColumnIndexOrThrow("receivedAmount")));
                    // isFreeOfCharge is read here although neither insert method writes it.
                    dietOrderDetail.setIsFreeOfCharge(cur.getInt(cur.getColumnIndexOrThrow("isFreeOfCharge"))==1);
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
            this.closeclose();
        }
        return dietOrderDetails;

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

    /**
     * Unlike selectADataByDietId, this reader opens the handle itself before querying.
     */
    public List<DietOrderDetail> selectUpload(){
        this.open();
        Cursor cur = null;
        List<DietOrderDetail> stores = new ArrayList<DietOrderDetail>();
        try {
            // Only the is_upload values 0 and 2 are selected; a row with any other value is
            // skipped.
            String  sql ="select * from diet_order_detail where is_upload = 0 or is_upload=2";
            cur = mDb.rawQuery(sql, new String[]{});
            if ( null != cur) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    DietOrderDetail dietOrderDetail = new DietOrderDetail();
                    dietOrderDetail.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dietOrderDetail.setIsPackage(cur.getInt(cur.getColumnIndexOrThrow("isPackage"))==1);
                    dietOrderDetail.setOrderInfoId(cur.getInt(cur.getColumnIndexOrThrow("orderInfoId")));
                    dietOrderDetail.setGoodsId(cur.getInt(cur.getColumnIndexOrThrow("goodsId")));
                    dietOrderDetail.setGoodsName(cur.getString(cur.getColumnIndexOrThrow("goodsName")));
                    dietOrderDetail.setPackageId(cur.getInt(cur.getColumnIndexOrThrow("packageId")));
                    dietOrderDetail.setPackageName(cur.getString(cur.getColumnIndexOrThrow("packageName")));
                    dietOrderDetail.setSalePrice(cur.getFloat(cur.getColumnIndexOrThrow("salePrice")));
                    dietOrderDetail.setSalePriceActual(cur.getFloat(cur.getColumnIndexOrThrow("salePriceActual")));
                    dietOrderDetail.setQuantity(cur.getFloat(cur.getColumnIndexOrThrow("quantity")));
                    dietOrderDetail.setTotalAmount(cur.getFloat(cur.getColumnIndexOrThrow("totalAmount")));
                    dietOrderDetail.setReceivedAmount(cur.getFloat(cur.getColumnIndexOrThrow("receivedAmount")));
                    dietOrderDetail.setIsFreeOfCharge(cur.getInt(cur.getColumnIndexOrThrow("isFreeOfCharge"))==1);
                    dietOrderDetail.setSize(cur.getInt(cur.getColumnIndexOrThrow("size")));
                    dietOrderDetail.setTaste(cur.getInt(cur.getColumnIndexOrThrow("taste")));
                    dietOrderDetail.setTasteName(cur.getString(cur.getColumnIndexOrThrow("tasteName")));
                    dietOrderDetail.setSizeName(cur.getString(cur.getColumnIndexOrThrow("sizeName")));
                    dietOrderDetail.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("createAt")));
                    dietOrderDetail.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("createBy")));
                    dietOrderDetail.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("lastUpdateAt")));
                    dietOrderDetail.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("lastUpdateBy")));
                    dietOrderDetail.setIsDeleted(false);
                    stores.add(dietOrderDetail);
                    cur.moveToNext();
                }
                cur.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The cursor is closed again here to cover the case where reading a column threw
            // before the close inside the try.
            if (null != cur) {
                cur.close();
            }
            this.closeclose();
        }
        return stores;
    }

    /**
     * saleCode is matched against the id column, so the caller passes a row id as text. is_upload
     * is bound as its decimal string, e.g. 1 becomes "1". rtn is true whenever execSQL does not
     * throw, even if no id matched.
     */
    public boolean updateIsUoload(int is_upload, String saleCode) {
        this.open();
        boolean rtn = false;
        try {
            String sql = "update diet_order_detail set "
                    + " is_upload=?"
                    + "  where id=?";
            mDb.execSQL(sql, new String[]{is_upload + "",  saleCode});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeclose();
        }
        return rtn;
    }

}
