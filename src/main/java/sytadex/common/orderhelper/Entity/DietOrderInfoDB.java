/*
 * Persists order records in the SQLite table diet_order_info: insertAData flattens an
 * OH_DietOrderInfo into ContentValues, and each query copies matching cursor rows into new
 * OH_DietOrderInfo objects using a near-identical column mapping. Each method that touches the
 * database calls the inherited open(), runs one statement on mDb and calls closeclose() in a
 * finally block, so calls stand alone and need no set order. The queries differ only in their
 * WHERE and ORDER BY clauses. The updates rewrite a few columns of one row chosen by id.
 * Exceptions inside the try blocks are printed, so callers get 0, false, null or a partial list
 * instead.
 */
package sytadex.common.orderhelper.Entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sytadex.common.orderhelper.NetTimeUtil;

/**
 * Implements the generic BaseDBInterface contract for real only in insertAData. The interface's
 * select, update, delete and checkCode methods here return fixed values, and the working queries
 * and updates are the specialised public methods below.
 */
public class DietOrderInfoDB extends BaseDB implements BaseDB.BaseDBInterface {


    /**
     * Only forwards the context to BaseDB; the database is opened separately inside each method by
     * open().
     */
    public DietOrderInfoDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        long num = 0;
        try {
            // open() sits inside the try here, unlike in the query methods, so a failure to open
            // is caught as well and ends as a 0 result.
            open();
            // A wrong argument type throws ClassCastException here, which the catch below prints;
            // num is still 0 at that point.
            OH_DietOrderInfo info = (OH_DietOrderInfo) object;
            ContentValues value = new ContentValues();
            // The id is taken from the object rather than generated, and selectADataById and every
            // update method later find the row by this value.
            value.put("id", info.getId());
            value.put("tenant_id", info.getTenantId());
            value.put("branch_id", info.getBranchId());
            value.put("order_mode", info.getOrderMode());
            value.put("order_code", info.getOrderCode());
            // member_info_id is always written as an empty string, whatever the object holds, and
            // no query here maps it back.
            value.put("member_info_id", "");
            value.put("order_status", info.getOrderStatus());
            value.put("eat_status", info.getEatStatus());
            value.put("pay_status", info.getPayStatus());
            value.put("total_amount", info.getTotalAmount());
            value.put("received_amount", info.getReceivedAmount());
            value.put("income", info.getIncome());
            value.put("use_score", info.getUseScore());
            value.put("amount", info.getAmount());
            // is_use_privilege, is_free_of_charge, is_refund, is_deleted and
            // chargeback_print_status are fixed at 0 on every insert; of these, only
            // chargeback_print_status can later change, through updateChargebackPrintStatusData.
            value.put("is_use_privilege", 0);
            value.put("pay_at", info.getPayAt());
            value.put("create_score", info.getCreateScore());
            value.put("eat_people", info.getEatPeople());
            value.put("appointment_date", info.getAppointmentDate());
            value.put("allocation_date", info.getAllocationDate());
            value.put("remark", info.getRemark());
            value.put("is_free_of_charge", 0);
            value.put("pos_code", info.getPosCode());
            value.put("cashier", info.getCashier());
            value.put("table_open_at", info.getTableOpenAt());
            value.put("is_refund", 0);
            value.put("consignee", info.getConsignee());
            value.put("mobile_phone", info.getMobilePhone());
            // The address column receives getVipAddressName(); selectADataById reads that column
            // back into both address and vipAddressName, while the list queries fill only address.
            value.put("address", info.getVipAddressName());
            value.put("dispatch_type", info.getDispatchType());
            // These two text columns and eleme_status are the ones updateStatus later overwrites
            // together with the status columns and last_update_at.
            value.put("meituan_refund_reason", info.getMeituan_refund_reason());
            value.put("meituan_sender_info", info.getMeituan_sender_info());
            value.put("eleme_status",info.getElemeStatus());
            value.put("create_at", info.getCreateAt());
            value.put("create_by", info.getCreateBy());
            // last_update_at is stamped from NetTimeUtil.getDateLocalTime2() at insert time
            // instead of being copied from the object. The ordered queries sort on this column and
            // the date-range queries compare it through datetime(), so a value datetime() cannot
            // parse drops the row out of those ranges.
            value.put("last_update_at",NetTimeUtil.getDateLocalTime2());
            value.put("last_update_by", info.getLastUpdateBy());
            value.put("is_deleted", 0);
            value.put("chargeback_print_status",0);


            // Passing null as nullColumnHack is harmless here because value always carries many
            // columns; that argument only matters for an empty ContentValues.
            num = mDb.insert("diet_order_info", null, value);
            // Logs the returned row id, or -1, under the table name as the tag.
            Log.i("diet_order_info","num ="+ num);
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            // closeclose() runs on success and on every caught failure alike, so each insert is
            // paired with its own open().
            closeclose();
        }

        return num;

    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public Object selectAllData() {
        // open() is outside the try, so an exception from it reaches the caller instead of being
        // printed, and the finally block does not run because the try has not begun.
        open();
        // Created before the try, so this method never returns null: an empty table gives an empty
        // list and a failure mid-read gives the rows copied so far.
        List<OH_DietOrderInfo> infoList = new ArrayList<>();
        try {
            String selectStr = "select * from diet_order_info ";
            // An empty selection-args array is passed because the statement has no placeholders.
            Cursor c = mDb.rawQuery(selectStr, new String[]{});
            // When the cursor is null nothing is read and the empty list is returned.
            if (c != null) {
                // On an empty result moveToFirst() returns false and isAfterLast() is already
                // true, so the loop body never runs.
                c.moveToFirst();
                // Each pass builds a fresh OH_DietOrderInfo, so list entries share no state with
                // each other or with the cursor.
                while(!c.isAfterLast()){
                    OH_DietOrderInfo info = new OH_DietOrderInfo();
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column;
                    // that lands in the catch below, so the list keeps only the rows added before
                    // the failing one.
                    info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    info.setTenantId(c.getInt(c.getColumnIndexOrThrow("tenant_id")));
                    info.setBranchId(c.getInt(c.getColumnIndexOrThrow("branch_id")));
                    info.setOrderMode(c.getInt(c.getColumnIndexOrThrow("order_mode")));
                    // order_code is the column that selectAllDataLikeCode matches by suffix.
                    info.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    info.setOrderStatus(c.getInt(c.getColumnIndexOrThrow("order_status")));
                    info.setEatStatus(c.getInt(c.getColumnIndexOrThrow("eat_status")));
                    info.setPayStatus(c.getInt(c.getColumnIndexOrThrow("pay_status")));
                    info.setTotalAmount(c.getFloat(c.getColumnIndexOrThrow("total_amount")));
                    info.setReceivedAmount(c.getFloat(c.getColumnIndexOrThrow("received_amount")));
                    info.setIncome(c.getFloat(c.getColumnIndexOrThrow("income")));
                    info.setUseScore(c.getInt(c.getColumnIndexOrThrow("use_score")));
                    info.setAmount(c.getInt(c.getColumnIndexOrThrow("amount")));
                    // Date and time columns come back as the stored strings, with no parsing into
                    // Date objects.
                    info.setPayAt(c.getString(c.getColumnIndexOrThrow("pay_at")));
                    info.setCreateScore(c.getInt(c.getColumnIndexOrThrow("create_score")));
                    info.setEatPeople(c.getInt(c.getColumnIndexOrThrow("eat_people")));
                    info.setAppointmentDate(c.getString(c.getColumnIndexOrThrow("appointment_date")));
                    info.setAllocationDate(c.getString(c.getColumnIndexOrThrow("allocation_date")));
                    info.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));

                    // The mapping jumps from remark to pos_code: cashier, member_info_id and the
                    // fixed flag columns written by insertAData are not read back into the object.
                    info.setPosCode(c.getString(c.getColumnIndexOrThrow("pos_code")));
                    info.setTableOpenAt(c.getString(c.getColumnIndexOrThrow("table_open_at")));
                    info.setConsignee(c.getString(c.getColumnIndexOrThrow("consignee")));
                    info.setMobilePhone(c.getString(c.getColumnIndexOrThrow("mobile_phone")));
                    info.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
                    // dispatch_type is read with getString; an integer value stored by
                    // updatePSTypeData comes back as its decimal text, so 3 is returned as "3".
                    info.setDispatchType(c.getString(c.getColumnIndexOrThrow("dispatch_type")));
                    // eleme_status is read as an int, the same type updateStatus binds into it.
                    info.setElemeStatus(c.getInt(c.getColumnIndexOrThrow("eleme_status")));
                    info.setMeituan_refund_reason(c.getString(c.getColumnIndexOrThrow("meituan_refund_reason")));
                    info.setMeituan_sender_info(c.getString(c.getColumnIndexOrThrow("meituan_sender_info")));
                    info.setCreateAt(c.getString(c.getColumnIndexOrThrow("create_at")));
                    info.setCreateBy(c.getString(c.getColumnIndexOrThrow("create_by")));
                    // Holds the value insertAData stamped or the value updateStatus last wrote;
                    // the single-column updates leave it unchanged.
                    info.setLastUpdateAt(c.getString(c.getColumnIndexOrThrow("last_update_at")));
                    info.setLastUpdateBy(c.getString(c.getColumnIndexOrThrow("last_update_by")));
                    info.setChargeback_print_status(c.getInt(c.getColumnIndexOrThrow("chargeback_print_status")));
                    // isDeleted is set to false on every object instead of being read from
                    // is_deleted, and the query has no condition on that column.
                    info.setIsDeleted(false);
                    infoList.add(info);
                    // Advancing before the next isAfterLast() check is what ends the loop after
                    // the last row; without it the loop would rebuild the first row forever.
                    c.moveToNext();
                }
                // The returned objects hold plain copied values, so the cursor is no longer needed
                // once the loop ends.
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }finally {
            closeclose();
        }

        return infoList;
    }

    /**
     * Returns an OH_DietOrderInfo typed as Object for the row with the given id, or null when no
     * row matches, when the cursor is null, or when an error comes before the first row is read.
     * If several rows share the id, each overwrites info and the last one read wins; a column
     * error part way through a row returns that partly filled object.
     */
    public Object selectADataById(int id) {
        open();
        OH_DietOrderInfo info =null;
        try {
            String selectStr = "select * from diet_order_info where id = ?";
            // The int id is bound as a string through id+""; the placeholder keeps the value out
            // of the SQL text.
            Cursor c = mDb.rawQuery(selectStr, new String[]{id+""});
            if (c != null) {
                c.moveToFirst();
                while(!c.isAfterLast()){
                    // A new object per row means earlier matches are discarded, not merged.
                    info = new OH_DietOrderInfo();
                    info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    info.setTenantId(c.getInt(c.getColumnIndexOrThrow("tenant_id")));
                    info.setBranchId(c.getInt(c.getColumnIndexOrThrow("branch_id")));
                    info.setOrderMode(c.getInt(c.getColumnIndexOrThrow("order_mode")));
                    info.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    info.setOrderStatus(c.getInt(c.getColumnIndexOrThrow("order_status")));
                    info.setEatStatus(c.getInt(c.getColumnIndexOrThrow("eat_status")));
                    info.setPayStatus(c.getInt(c.getColumnIndexOrThrow("pay_status")));
                    info.setTotalAmount(c.getFloat(c.getColumnIndexOrThrow("total_amount")));
                    info.setReceivedAmount(c.getFloat(c.getColumnIndexOrThrow("received_amount")));
                    info.setIncome(c.getFloat(c.getColumnIndexOrThrow("income")));
                    info.setUseScore(c.getInt(c.getColumnIndexOrThrow("use_score")));
                    info.setAmount(c.getInt(c.getColumnIndexOrThrow("amount")));
                    info.setPayAt(c.getString(c.getColumnIndexOrThrow("pay_at")));
                    info.setCreateScore(c.getInt(c.getColumnIndexOrThrow("create_score")));
                    info.setEatPeople(c.getInt(c.getColumnIndexOrThrow("eat_people")));
                    info.setAppointmentDate(c.getString(c.getColumnIndexOrThrow("appointment_date")));
                    info.setAllocationDate(c.getString(c.getColumnIndexOrThrow("allocation_date")));
                    info.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));

                    info.setPosCode(c.getString(c.getColumnIndexOrThrow("pos_code")));
                    info.setTableOpenAt(c.getString(c.getColumnIndexOrThrow("table_open_at")));
                    info.setConsignee(c.getString(c.getColumnIndexOrThrow("consignee")));
                    info.setMobilePhone(c.getString(c.getColumnIndexOrThrow("mobile_phone")));
                    info.setAddress(c.getString(c.getColumnIndexOrThrow("address")));

                    // Only this method also copies address into vipAddressName, the field
                    // insertAData stores into address, so an object read here carries the same
                    // address value in both fields.
                    info.setVipAddressName(c.getString(c.getColumnIndexOrThrow("address")));

                    info.setDispatchType(c.getString(c.getColumnIndexOrThrow("dispatch_type")));
                    info.setElemeStatus(c.getInt(c.getColumnIndexOrThrow("eleme_status")));
                    info.setMeituan_refund_reason(c.getString(c.getColumnIndexOrThrow("meituan_refund_reason")));
                    info.setMeituan_sender_info(c.getString(c.getColumnIndexOrThrow("meituan_sender_info")));
                    info.setCreateAt(c.getString(c.getColumnIndexOrThrow("create_at")));
                    info.setCreateBy(c.getString(c.getColumnIndexOrThrow("create_by")));
                    info.setLastUpdateAt(c.getString(c.getColumnIndexOrThrow("last_update_at")));
                    info.setLastUpdateBy(c.getString(c.getColumnIndexOrThrow("last_update_by")));
                    info.setChargeback_print_status(c.getInt(c.getColumnIndexOrThrow("chargeback_print_status")));
                    info.setIsDeleted(false);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }finally {
            closeclose();
        }

        // Callers must cast the Object result and check it for null.
        return info;
    }

    /**
     * Returns order_mode 6 rows that have order_status 1 or pay_status 2, with the oldest
     * last_update_at first and no date limit.
     */
    public List<OH_DietOrderInfo> selectDataByModel(){
        open();
        List<OH_DietOrderInfo> infoList = new ArrayList<>();
        try {
            // The parentheses matter: AND binds tighter than OR, so without them any row with
            // pay_status 2 would match whatever its order_mode. Example: a row with order_mode 7
            // and pay_status 2 is excluded, while one with order_mode 6, order_status 3 and
            // pay_status 2 is included.
            String selectStr = "select * from diet_order_info where order_mode = 6 and (order_status =1 or pay_status=2 ) Order By last_update_at ";
            // No date bound here, unlike selectAllDataModel, so matching rows from any day are
            // returned.
            Cursor c = mDb.rawQuery(selectStr, new String[]{});
            if (c != null) {
            c.moveToFirst();
            while(!c.isAfterLast()){
                // The same column mapping is repeated in nine query methods, so a column read in
                // one of them is not read in the others unless each copy is edited.
                OH_DietOrderInfo info = new OH_DietOrderInfo();
                info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                info.setTenantId(c.getInt(c.getColumnIndexOrThrow("tenant_id")));
                info.setBranchId(c.getInt(c.getColumnIndexOrThrow("branch_id")));
                info.setOrderMode(c.getInt(c.getColumnIndexOrThrow("order_mode")));
                info.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                info.setOrderStatus(c.getInt(c.getColumnIndexOrThrow("order_status")));
                info.setEatStatus(c.getInt(c.getColumnIndexOrThrow("eat_status")));
                info.setPayStatus(c.getInt(c.getColumnIndexOrThrow("pay_status")));
                info.setTotalAmount(c.getFloat(c.getColumnIndexOrThrow("total_amount")));
                info.setReceivedAmount(c.getFloat(c.getColumnIndexOrThrow("received_amount")));
                info.setIncome(c.getFloat(c.getColumnIndexOrThrow("income")));
                info.setUseScore(c.getInt(c.getColumnIndexOrThrow("use_score")));
                info.setAmount(c.getInt(c.getColumnIndexOrThrow("amount")));
                info.setPayAt(c.getString(c.getColumnIndexOrThrow("pay_at")));
                info.setCreateScore(c.getInt(c.getColumnIndexOrThrow("create_score")));
                info.setEatPeople(c.getInt(c.getColumnIndexOrThrow("eat_people")));
                info.setAppointmentDate(c.getString(c.getColumnIndexOrThrow("appointment_date")));
                info.setAllocationDate(c.getString(c.getColumnIndexOrThrow("allocation_date")));
                info.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));

                info.setPosCode(c.getString(c.getColumnIndexOrThrow("pos_code")));
                info.setTableOpenAt(c.getString(c.getColumnIndexOrThrow("table_open_at")));
                info.setConsignee(c.getString(c.getColumnIndexOrThrow("consignee")));
                info.setMobilePhone(c.getString(c.getColumnIndexOrThrow("mobile_phone")));
                info.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
                info.setDispatchType(c.getString(c.getColumnIndexOrThrow("dispatch_type")));
                info.setElemeStatus(c.getInt(c.getColumnIndexOrThrow("eleme_status")));
                info.setMeituan_refund_reason(c.getString(c.getColumnIndexOrThrow("meituan_refund_reason")));
                info.setMeituan_sender_info(c.getString(c.getColumnIndexOrThrow("meituan_sender_info")));
                info.setCreateAt(c.getString(c.getColumnIndexOrThrow("create_at")));
                info.setCreateBy(c.getString(c.getColumnIndexOrThrow("create_by")));
                info.setLastUpdateAt(c.getString(c.getColumnIndexOrThrow("last_update_at")));
                info.setLastUpdateBy(c.getString(c.getColumnIndexOrThrow("last_update_by")));
                info.setChargeback_print_status(c.getInt(c.getColumnIndexOrThrow("chargeback_print_status")));
                info.setIsDeleted(false);
                infoList.add(info);
                c.moveToNext();
            }
            c.close();
        }
        } catch (Exception ex) {
            ex.printStackTrace();

        }finally {
            closeclose();
        }

        return infoList;
    }

    /**
     * Returns rows with order_mode 6 or 7 created after the start of today, with the oldest
     * last_update_at first.
     */
    public List<OH_DietOrderInfo> selectAllDataModel(){
        open();
        List<OH_DietOrderInfo> infoList = new ArrayList<>();
        try {
            // beginTime is today's midnight in the device's default time zone: a call at 14:30
            // yields the current date followed by 00:00:00. create_at values therefore have to be
            // on the same local clock for this bound to mean today.
            String beginTime = getDateLocalTime5();
            // The comparison is strict, so a row created exactly at 00:00:00 is left out; a
            // create_at that datetime() cannot parse becomes NULL, the comparison is not true, and
            // that row is left out as well.
            String selectStr = "select * from diet_order_info where (order_mode = 6 or order_mode = 7) and datetime(?)<datetime(create_at) Order By last_update_at ";
            // beginTime fills the single placeholder in the statement.
            Cursor c = mDb.rawQuery(selectStr, new String[]{beginTime});
            if (c != null) {
                c.moveToFirst();
                while(!c.isAfterLast()){
                    OH_DietOrderInfo info = new OH_DietOrderInfo();
                    info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    info.setTenantId(c.getInt(c.getColumnIndexOrThrow("tenant_id")));
                    info.setBranchId(c.getInt(c.getColumnIndexOrThrow("branch_id")));
                    info.setOrderMode(c.getInt(c.getColumnIndexOrThrow("order_mode")));
                    info.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    info.setOrderStatus(c.getInt(c.getColumnIndexOrThrow("order_status")));
                    info.setEatStatus(c.getInt(c.getColumnIndexOrThrow("eat_status")));
                    info.setPayStatus(c.getInt(c.getColumnIndexOrThrow("pay_status")));
                    info.setTotalAmount(c.getFloat(c.getColumnIndexOrThrow("total_amount")));
                    info.setReceivedAmount(c.getFloat(c.getColumnIndexOrThrow("received_amount")));
                    info.setIncome(c.getFloat(c.getColumnIndexOrThrow("income")));
                    info.setUseScore(c.getInt(c.getColumnIndexOrThrow("use_score")));
                    info.setAmount(c.getInt(c.getColumnIndexOrThrow("amount")));
                    info.setPayAt(c.getString(c.getColumnIndexOrThrow("pay_at")));
                    info.setCreateScore(c.getInt(c.getColumnIndexOrThrow("create_score")));
                    info.setEatPeople(c.getInt(c.getColumnIndexOrThrow("eat_people")));
                    info.setAppointmentDate(c.getString(c.getColumnIndexOrThrow("appointment_date")));
                    info.setAllocationDate(c.getString(c.getColumnIndexOrThrow("allocation_date")));
                    info.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));

                    info.setPosCode(c.getString(c.getColumnIndexOrThrow("pos_code")));
                    info.setTableOpenAt(c.getString(c.getColumnIndexOrThrow("table_open_at")));
                    info.setConsignee(c.getString(c.getColumnIndexOrThrow("consignee")));
                    info.setMobilePhone(c.getString(c.getColumnIndexOrThrow("mobile_phone")));
                    info.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
                    info.setDispatchType(c.getString(c.getColumnIndexOrThrow("dispatch_type")));
                    info.setElemeStatus(c.getInt(c.getColumnIndexOrThrow("eleme_status")));
                    info.setMeituan_refund_reason(c.getString(c.getColumnIndexOrThrow("meituan_refund_reason")));
                    info.setMeituan_sender_info(c.getString(c.getColumnIndexOrThrow("meituan_sender_info")));
                    info.setCreateAt(c.getString(c.getColumnIndexOrThrow("create_at")));
                    info.setCreateBy(c.getString(c.getColumnIndexOrThrow("create_by")));
                    info.setLastUpdateAt(c.getString(c.getColumnIndexOrThrow("last_update_at")));
                    info.setLastUpdateBy(c.getString(c.getColumnIndexOrThrow("last_update_by")));
                    info.setChargeback_print_status(c.getInt(c.getColumnIndexOrThrow("chargeback_print_status")));
                    info.setIsDeleted(false);
                    infoList.add(info);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }finally {
            closeclose();
        }

        return infoList;
    }
    /**
     * Returns order_mode 6 rows with order_status 1, with the oldest last_update_at first and no
     * date limit; this is the order_status half of selectDataByModel's filter, so every row
     * returned here also appears there.
     */
    public List<OH_DietOrderInfo> selectUnAcceptOrder(){
        open();
        List<OH_DietOrderInfo> infoList = new ArrayList<>();
        try {
            String selectStr = "select * from diet_order_info where order_mode = 6 and order_status =1 Order By last_update_at ";
            Cursor c = mDb.rawQuery(selectStr, new String[]{});
            if (c != null) {
                c.moveToFirst();
                while(!c.isAfterLast()){
                    OH_DietOrderInfo info = new OH_DietOrderInfo();
                    info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    info.setTenantId(c.getInt(c.getColumnIndexOrThrow("tenant_id")));
                    info.setBranchId(c.getInt(c.getColumnIndexOrThrow("branch_id")));
                    info.setOrderMode(c.getInt(c.getColumnIndexOrThrow("order_mode")));
                    info.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    info.setOrderStatus(c.getInt(c.getColumnIndexOrThrow("order_status")));
                    info.setEatStatus(c.getInt(c.getColumnIndexOrThrow("eat_status")));
                    info.setPayStatus(c.getInt(c.getColumnIndexOrThrow("pay_status")));
                    info.setTotalAmount(c.getFloat(c.getColumnIndexOrThrow("total_amount")));
                    info.setReceivedAmount(c.getFloat(c.getColumnIndexOrThrow("received_amount")));
                    info.setIncome(c.getFloat(c.getColumnIndexOrThrow("income")));
                    info.setUseScore(c.getInt(c.getColumnIndexOrThrow("use_score")));
                    info.setAmount(c.getInt(c.getColumnIndexOrThrow("amount")));
                    info.setPayAt(c.getString(c.getColumnIndexOrThrow("pay_at")));
                    info.setCreateScore(c.getInt(c.getColumnIndexOrThrow("create_score")));
                    info.setEatPeople(c.getInt(c.getColumnIndexOrThrow("eat_people")));
                    info.setAppointmentDate(c.getString(c.getColumnIndexOrThrow("appointment_date")));
                    info.setAllocationDate(c.getString(c.getColumnIndexOrThrow("allocation_date")));
                    info.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));

                    info.setPosCode(c.getString(c.getColumnIndexOrThrow("pos_code")));
                    info.setTableOpenAt(c.getString(c.getColumnIndexOrThrow("table_open_at")));
                    info.setConsignee(c.getString(c.getColumnIndexOrThrow("consignee")));
                    info.setMobilePhone(c.getString(c.getColumnIndexOrThrow("mobile_phone")));
                    info.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
                    info.setDispatchType(c.getString(c.getColumnIndexOrThrow("dispatch_type")));
                    info.setElemeStatus(c.getInt(c.getColumnIndexOrThrow("eleme_status")));
                    info.setMeituan_refund_reason(c.getString(c.getColumnIndexOrThrow("meituan_refund_reason")));
                    info.setMeituan_sender_info(c.getString(c.getColumnIndexOrThrow("meituan_sender_info")));
                    info.setCreateAt(c.getString(c.getColumnIndexOrThrow("create_at")));
                    info.setCreateBy(c.getString(c.getColumnIndexOrThrow("create_by")));
                    info.setLastUpdateAt(c.getString(c.getColumnIndexOrThrow("last_update_at")));
                    info.setLastUpdateBy(c.getString(c.getColumnIndexOrThrow("last_update_by")));
                    info.setChargeback_print_status(c.getInt(c.getColumnIndexOrThrow("chargeback_print_status")));
                    info.setIsDeleted(false);
                    infoList.add(info);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }finally {
            closeclose();
        }

        return infoList;
    }

    /**
     * Returns today's order_mode 6 rows whose order_code ends with code, ordered by create_at
     * rather than by last_update_at like the other lists.
     */
    public List<OH_DietOrderInfo> selectAllDataLikeCode(String code) {
        open();
        List<OH_DietOrderInfo> infoList = new ArrayList<>();
        try {
            // Uses the same after-today's-midnight bound as selectAllDataModel, so orders from
            // earlier days are never matched however well their code fits.
            String beginTime = getDateLocalTime5();
            // order codes ending with the given code
            String selectStr = "select * from diet_order_info where order_mode = 6 and datetime(?)<datetime(create_at) and order_code like ? Order By create_at ";
            // The pattern is "%" + code with no trailing "%", so code must match the end of
            // order_code: "12" matches "A0012" but not "1234". An empty code gives "%", matching
            // every non-null order_code; a null code becomes the text "%null" through string
            // concatenation. % and _ inside code act as wildcards, and SQLite's LIKE ignores ASCII
            // case by default.
            Cursor c = mDb.rawQuery(selectStr, new String[]{beginTime, "%" + code});
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    OH_DietOrderInfo info = new OH_DietOrderInfo();
                    info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    info.setTenantId(c.getInt(c.getColumnIndexOrThrow("tenant_id")));
                    info.setBranchId(c.getInt(c.getColumnIndexOrThrow("branch_id")));
                    info.setOrderMode(c.getInt(c.getColumnIndexOrThrow("order_mode")));
                    info.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    info.setOrderStatus(c.getInt(c.getColumnIndexOrThrow("order_status")));
                    info.setEatStatus(c.getInt(c.getColumnIndexOrThrow("eat_status")));
                    info.setPayStatus(c.getInt(c.getColumnIndexOrThrow("pay_status")));
                    info.setTotalAmount(c.getFloat(c.getColumnIndexOrThrow("total_amount")));
                    info.setReceivedAmount(c.getFloat(c.getColumnIndexOrThrow("received_amount")));
                    info.setIncome(c.getFloat(c.getColumnIndexOrThrow("income")));
                    info.setUseScore(c.getInt(c.getColumnIndexOrThrow("use_score")));
                    info.setAmount(c.getInt(c.getColumnIndexOrThrow("amount")));
                    info.setPayAt(c.getString(c.getColumnIndexOrThrow("pay_at")));
                    info.setCreateScore(c.getInt(c.getColumnIndexOrThrow("create_score")));
                    info.setEatPeople(c.getInt(c.getColumnIndexOrThrow("eat_people")));
                    info.setAppointmentDate(c.getString(c.getColumnIndexOrThrow("appointment_date")));
                    info.setAllocationDate(c.getString(c.getColumnIndexOrThrow("allocation_date")));
                    info.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));

                    info.setPosCode(c.getString(c.getColumnIndexOrThrow("pos_code")));
                    info.setTableOpenAt(c.getString(c.getColumnIndexOrThrow("table_open_at")));
                    info.setConsignee(c.getString(c.getColumnIndexOrThrow("consignee")));
                    info.setMobilePhone(c.getString(c.getColumnIndexOrThrow("mobile_phone")));
                    info.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
                    info.setDispatchType(c.getString(c.getColumnIndexOrThrow("dispatch_type")));
                    info.setElemeStatus(c.getInt(c.getColumnIndexOrThrow("eleme_status")));
                    info.setMeituan_refund_reason(c.getString(c.getColumnIndexOrThrow("meituan_refund_reason")));
                    info.setMeituan_sender_info(c.getString(c.getColumnIndexOrThrow("meituan_sender_info")));
                    info.setCreateAt(c.getString(c.getColumnIndexOrThrow("create_at")));
                    info.setCreateBy(c.getString(c.getColumnIndexOrThrow("create_by")));
                    info.setLastUpdateAt(c.getString(c.getColumnIndexOrThrow("last_update_at")));
                    info.setLastUpdateBy(c.getString(c.getColumnIndexOrThrow("last_update_by")));
                    info.setChargeback_print_status(c.getInt(c.getColumnIndexOrThrow("chargeback_print_status")));
                    info.setIsDeleted(false);
                    infoList.add(info);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            closeclose();
        }

        return infoList;
    }

    /**
     * Returns order_mode 6 rows with order_status 2 or 3 whose last_update_at lies between
     * startDate and endDate, both ends included. There is no ORDER BY, so the list order is not
     * guaranteed.
     */
    public List<OH_DietOrderInfo> selectMeiTuanByDate(String startDate,String endDate) {
        open();
        List<OH_DietOrderInfo> infoList = new ArrayList<>();
        try {
            // Both bounds are used as given and must be in a form datetime() accepts; otherwise
            // datetime(?) is NULL and no row matches.
            String beginTime = startDate;
            String endTime = endDate;
            // An end bound given as date only, "yyyy-MM-dd", is read by datetime() as 00:00:00 of
            // that day, so rows updated later that day fall outside the range. When startDate is
            // later than endDate the result is empty. The range is on last_update_at, not
            // create_at, so it follows updateStatus rather than creation time.
            String selectStr = "select * from diet_order_info where datetime(?)<=datetime(last_update_at) and datetime(?)>=datetime(last_update_at) and (order_status = 2 or order_status = 3) and order_mode = 6";
            // The arguments bind in order: startDate to the lower bound, endDate to the upper
            // bound.
            Cursor c = mDb.rawQuery(selectStr, new String[]{beginTime,endTime});
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    OH_DietOrderInfo info = new OH_DietOrderInfo();
                    info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    info.setTenantId(c.getInt(c.getColumnIndexOrThrow("tenant_id")));
                    info.setBranchId(c.getInt(c.getColumnIndexOrThrow("branch_id")));
                    info.setOrderMode(c.getInt(c.getColumnIndexOrThrow("order_mode")));
                    info.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    info.setOrderStatus(c.getInt(c.getColumnIndexOrThrow("order_status")));
                    info.setEatStatus(c.getInt(c.getColumnIndexOrThrow("eat_status")));
                    info.setPayStatus(c.getInt(c.getColumnIndexOrThrow("pay_status")));
                    info.setTotalAmount(c.getFloat(c.getColumnIndexOrThrow("total_amount")));
                    info.setReceivedAmount(c.getFloat(c.getColumnIndexOrThrow("received_amount")));
                    info.setIncome(c.getFloat(c.getColumnIndexOrThrow("income")));
                    info.setUseScore(c.getInt(c.getColumnIndexOrThrow("use_score")));
                    info.setAmount(c.getInt(c.getColumnIndexOrThrow("amount")));
                    info.setPayAt(c.getString(c.getColumnIndexOrThrow("pay_at")));
                    info.setCreateScore(c.getInt(c.getColumnIndexOrThrow("create_score")));
                    info.setEatPeople(c.getInt(c.getColumnIndexOrThrow("eat_people")));
                    info.setAppointmentDate(c.getString(c.getColumnIndexOrThrow("appointment_date")));
                    info.setAllocationDate(c.getString(c.getColumnIndexOrThrow("allocation_date")));
                    info.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));

                    info.setPosCode(c.getString(c.getColumnIndexOrThrow("pos_code")));
                    info.setTableOpenAt(c.getString(c.getColumnIndexOrThrow("table_open_at")));
                    info.setConsignee(c.getString(c.getColumnIndexOrThrow("consignee")));
                    info.setMobilePhone(c.getString(c.getColumnIndexOrThrow("mobile_phone")));
                    info.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
                    info.setDispatchType(c.getString(c.getColumnIndexOrThrow("dispatch_type")));
                    info.setElemeStatus(c.getInt(c.getColumnIndexOrThrow("eleme_status")));
                    info.setMeituan_refund_reason(c.getString(c.getColumnIndexOrThrow("meituan_refund_reason")));
                    info.setMeituan_sender_info(c.getString(c.getColumnIndexOrThrow("meituan_sender_info")));
                    info.setCreateAt(c.getString(c.getColumnIndexOrThrow("create_at")));
                    info.setCreateBy(c.getString(c.getColumnIndexOrThrow("create_by")));
                    info.setLastUpdateAt(c.getString(c.getColumnIndexOrThrow("last_update_at")));
                    info.setLastUpdateBy(c.getString(c.getColumnIndexOrThrow("last_update_by")));
                    info.setChargeback_print_status(c.getInt(c.getColumnIndexOrThrow("chargeback_print_status")));
                    info.setIsDeleted(false);
                    infoList.add(info);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            closeclose();
        }

        return infoList;
    }

    /**
     * Performs the same range query and mapping as selectMeiTuanByDate; the two methods differ
     * only in the order_mode value, 7 here.
     */
    public List<OH_DietOrderInfo> selectElemeByDate(String startDate,String endDate) {
        open();
        List<OH_DietOrderInfo> infoList = new ArrayList<>();
        try {
            String beginTime = startDate;
            String endTime = endDate;
            // Together with selectMeiTuanByDate this covers both order_mode values that
            // selectAllDataModel returns, but filtered by order_status 2 or 3 and a last_update_at
            // range instead of by today's create_at.
            String selectStr = "select * from diet_order_info where datetime(?)<=datetime(last_update_at) and datetime(?)>=datetime(last_update_at) and (order_status = 2 or order_status = 3) and order_mode = 7";
            Cursor c = mDb.rawQuery(selectStr, new String[]{beginTime,endTime});
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    OH_DietOrderInfo info = new OH_DietOrderInfo();
                    info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    info.setTenantId(c.getInt(c.getColumnIndexOrThrow("tenant_id")));
                    info.setBranchId(c.getInt(c.getColumnIndexOrThrow("branch_id")));
                    info.setOrderMode(c.getInt(c.getColumnIndexOrThrow("order_mode")));
                    info.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    info.setOrderStatus(c.getInt(c.getColumnIndexOrThrow("order_status")));
                    info.setEatStatus(c.getInt(c.getColumnIndexOrThrow("eat_status")));
                    info.setPayStatus(c.getInt(c.getColumnIndexOrThrow("pay_status")));
                    info.setTotalAmount(c.getFloat(c.getColumnIndexOrThrow("total_amount")));
                    info.setReceivedAmount(c.getFloat(c.getColumnIndexOrThrow("received_amount")));
                    info.setIncome(c.getFloat(c.getColumnIndexOrThrow("income")));
                    info.setUseScore(c.getInt(c.getColumnIndexOrThrow("use_score")));
                    info.setAmount(c.getInt(c.getColumnIndexOrThrow("amount")));
                    info.setPayAt(c.getString(c.getColumnIndexOrThrow("pay_at")));
                    info.setCreateScore(c.getInt(c.getColumnIndexOrThrow("create_score")));
                    info.setEatPeople(c.getInt(c.getColumnIndexOrThrow("eat_people")));
                    info.setAppointmentDate(c.getString(c.getColumnIndexOrThrow("appointment_date")));
                    info.setAllocationDate(c.getString(c.getColumnIndexOrThrow("allocation_date")));
                    info.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));

                    info.setPosCode(c.getString(c.getColumnIndexOrThrow("pos_code")));
                    info.setTableOpenAt(c.getString(c.getColumnIndexOrThrow("table_open_at")));
                    info.setConsignee(c.getString(c.getColumnIndexOrThrow("consignee")));
                    info.setMobilePhone(c.getString(c.getColumnIndexOrThrow("mobile_phone")));
                    info.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
                    info.setDispatchType(c.getString(c.getColumnIndexOrThrow("dispatch_type")));
                    info.setElemeStatus(c.getInt(c.getColumnIndexOrThrow("eleme_status")));
                    info.setMeituan_refund_reason(c.getString(c.getColumnIndexOrThrow("meituan_refund_reason")));
                    info.setMeituan_sender_info(c.getString(c.getColumnIndexOrThrow("meituan_sender_info")));
                    info.setCreateAt(c.getString(c.getColumnIndexOrThrow("create_at")));
                    info.setCreateBy(c.getString(c.getColumnIndexOrThrow("create_by")));
                    info.setLastUpdateAt(c.getString(c.getColumnIndexOrThrow("last_update_at")));
                    info.setLastUpdateBy(c.getString(c.getColumnIndexOrThrow("last_update_by")));
                    info.setChargeback_print_status(c.getInt(c.getColumnIndexOrThrow("chargeback_print_status")));
                    info.setIsDeleted(false);
                    infoList.add(info);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            closeclose();
        }

        return infoList;
    }

    /**
     * Returns order_mode 6 rows with order_status 2 whose dispatch_type is not 3, with the oldest
     * last_update_at first.
     */
    public List<OH_DietOrderInfo> selectAcceptData(String crateTime){
        open();
        List<OH_DietOrderInfo> infoList = new ArrayList<>();
        try {
            // For a row whose dispatch_type is NULL, dispatch_type <> 3 yields NULL rather than
            // true, so that row is left out along with those whose type is 3.
            String selectStr = "select * from diet_order_info where order_mode = 6 and order_status=2 and dispatch_type <>3  Order By last_update_at ";
            Cursor c = mDb.rawQuery(selectStr, new String[]{});
            if (c != null) {
                c.moveToFirst();
                while(!c.isAfterLast()){
                    OH_DietOrderInfo info = new OH_DietOrderInfo();
                    info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    info.setTenantId(c.getInt(c.getColumnIndexOrThrow("tenant_id")));
                    info.setBranchId(c.getInt(c.getColumnIndexOrThrow("branch_id")));
                    info.setOrderMode(c.getInt(c.getColumnIndexOrThrow("order_mode")));
                    info.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    info.setOrderStatus(c.getInt(c.getColumnIndexOrThrow("order_status")));
                    info.setEatStatus(c.getInt(c.getColumnIndexOrThrow("eat_status")));
                    info.setPayStatus(c.getInt(c.getColumnIndexOrThrow("pay_status")));
                    info.setTotalAmount(c.getFloat(c.getColumnIndexOrThrow("total_amount")));
                    info.setReceivedAmount(c.getFloat(c.getColumnIndexOrThrow("received_amount")));
                    info.setIncome(c.getFloat(c.getColumnIndexOrThrow("income")));
                    info.setUseScore(c.getInt(c.getColumnIndexOrThrow("use_score")));
                    info.setAmount(c.getInt(c.getColumnIndexOrThrow("amount")));
                    info.setPayAt(c.getString(c.getColumnIndexOrThrow("pay_at")));
                    info.setCreateScore(c.getInt(c.getColumnIndexOrThrow("create_score")));
                    info.setEatPeople(c.getInt(c.getColumnIndexOrThrow("eat_people")));
                    info.setAppointmentDate(c.getString(c.getColumnIndexOrThrow("appointment_date")));
                    info.setAllocationDate(c.getString(c.getColumnIndexOrThrow("allocation_date")));
                    info.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));

                    info.setPosCode(c.getString(c.getColumnIndexOrThrow("pos_code")));
                    info.setTableOpenAt(c.getString(c.getColumnIndexOrThrow("table_open_at")));
                    info.setConsignee(c.getString(c.getColumnIndexOrThrow("consignee")));
                    info.setMobilePhone(c.getString(c.getColumnIndexOrThrow("mobile_phone")));
                    info.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
                    info.setDispatchType(c.getString(c.getColumnIndexOrThrow("dispatch_type")));
                    info.setElemeStatus(c.getInt(c.getColumnIndexOrThrow("eleme_status")));
                    info.setMeituan_refund_reason(c.getString(c.getColumnIndexOrThrow("meituan_refund_reason")));
                    info.setMeituan_sender_info(c.getString(c.getColumnIndexOrThrow("meituan_sender_info")));
                    info.setCreateAt(c.getString(c.getColumnIndexOrThrow("create_at")));
                    info.setCreateBy(c.getString(c.getColumnIndexOrThrow("create_by")));
                    info.setLastUpdateAt(c.getString(c.getColumnIndexOrThrow("last_update_at")));
                    info.setLastUpdateBy(c.getString(c.getColumnIndexOrThrow("last_update_by")));
                    info.setChargeback_print_status(c.getInt(c.getColumnIndexOrThrow("chargeback_print_status")));
                    info.setIsDeleted(false);
                    infoList.add(info);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }finally {
            closeclose();
        }
        return infoList;
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    /**
     * Sets order_status for the row with the given id. true means execSQL did not throw, not that
     * a row matched: an unknown id updates nothing and still returns true. last_update_at is not
     * touched, so the row keeps its place in the sorted lists and in the date-range queries.
     */
    public boolean updateStatusData(int id,int status){
        open();
        boolean rtn = false;
        try {
            String updateStr = "update diet_order_info set order_status=? where id =?";
            // The String array is passed to execSQL as its Object[] bind arguments, status first
            // and then id, in the order of the placeholders.
            mDb.execSQL(updateStr, new String[]{status + "", id + ""});
            rtn = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }
    /**
     * Sets chargeback_print_status for one id; insertAData starts this column at 0 and every query
     * copies it into the object. Returns true on the same terms as updateStatusData.
     */
    public boolean updateChargebackPrintStatusData(int id,int status){
        open();
        boolean rtn = false;
        try {
            String updateStr = "update diet_order_info set chargeback_print_status=? where id =?";
            mDb.execSQL(updateStr, new String[]{status + "", id + ""});
            rtn = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    /**
     * Stamps allocation_date with the current local time from this class's getDateLocalTime2, not
     * NetTimeUtil's, so the stored value has the layout yyyy-MM-dd HH:mm:ss. Only allocation_date
     * changes.
     */
    public boolean updateTimeData(int id){
        open();
        boolean rtn = false;
        try {
            String time = getDateLocalTime2();
            String updateStr = "update diet_order_info set allocation_date=? where id =?";
            mDb.execSQL(updateStr, new String[]{time, id + ""});
            rtn = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    /**
     * Sets pay_status for one id; an order_mode 6 row moved to pay_status 2 starts matching
     * selectDataByModel whatever its order_status. Returns true whenever execSQL does not throw.
     */
    public boolean updatePayStatusData(int id,int status){
        open();
        boolean rtn = false;
        try {
            String updateStr = "update diet_order_info set pay_status=? where id =?";
            mDb.execSQL(updateStr, new String[]{status + "", id + ""});
            rtn = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    /**
     * Sets dispatch_type for one id; setting it to 3 on an order_mode 6, order_status 2 row
     * removes that row from selectAcceptData's results.
     */
    public boolean updatePSTypeData(int id,int type){
        open();
        boolean rtn = false;
        try {
            String updateStr = "update diet_order_info set dispatch_type=? where id =?";
            mDb.execSQL(updateStr, new String[]{type + "", id + ""});
            rtn = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }
    /**
     * Rewrites order_status, pay_status, last_update_at, eleme_status and the two text columns of
     * one row in one statement, so they change together. Unlike the single-column updates, it
     * moves last_update_at, which changes where the row sorts and whether it falls inside a
     * selectMeiTuanByDate or selectElemeByDate range; lastUpdateAt is stored as given, so it must
     * be a form datetime() parses.
     */
    public boolean updateStatus(int orderStatus,int payStatus,String lastUpdateAt,int eleme_status,int id,
                                String meituan_refund_reason,String meituan_sender_info){
        open();
        boolean rtn = false;
        try {
            String updateStr = "update diet_order_info set order_status=?, pay_status=?,last_update_at=?,eleme_status = ?,meituan_refund_reason = ?,meituan_sender_info=?  where id =?";
            // The bind order follows the placeholders, not the parameter list: id is the fifth
            // parameter but is bound last, and eleme_status is bound before the two text fields.
            mDb.execSQL(updateStr, new String[]{orderStatus + "",payStatus + "",lastUpdateAt,eleme_status + "",meituan_refund_reason,meituan_sender_info, id + ""});
            rtn = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeclose();
        }
        return rtn;
    }

    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    // start of today, as "yyyy-MM-dd 00:00:00"
    public static String getDateLocalTime5() {
        // Uses the device's default time zone, so the midnight produced is local midnight.
        Date date = new Date();
        // Building the formatter inside each call means no SimpleDateFormat instance, a class that
        // does not support shared use across threads, is held between calls.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

        // Appending a fixed 00:00:00 to the formatted date gives today's midnight in the same
        // layout as getDateLocalTime2, so the result compares cleanly through datetime(); a call
        // at 14:30:05 yields the current date followed by 00:00:00.
        return  sf.format(date)+" 00:00:00";
    }

    /**
     * Formats the current moment as yyyy-MM-dd HH:mm:ss in the default time zone; HH is the
     * 24-hour field, so 2 p.m. gives 14. updateTimeData uses it, while insertAData stamps
     * last_update_at through NetTimeUtil's method of the same name instead.
     */
    public static String getDateLocalTime2() {
        Date date = new Date();
        // This layout is one that SQLite's datetime() parses directly, which lets values written
        // with it take part in the date comparisons used by the queries.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return  sf.format(date);
    }
}
