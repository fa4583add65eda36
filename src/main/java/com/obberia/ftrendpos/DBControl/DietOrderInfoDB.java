/*
 * Reads and writes order rows in the SQLite table diet_order_info, turning each row into a
 * DietOrderInfo and back. Every method that touches mDb calls the inherited open() first and
 * closeclose() in a finally block, so callers need no set-up call and no connection is left to
 * them between calls. The readers build objects with nearly the same column-to-setter mapping and
 * differ only in their WHERE and ORDER BY clauses; most of them keep to order_mode 6 and sort by
 * last_update_at, which updateStatus rewrites, so the update methods decide which list a row shows
 * up in and where. Exceptions raised inside the try blocks are printed and swallowed, so callers
 * get 0, null, an empty or partial list, or false instead.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.DietOrderInfo;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access class for diet_order_info that fills the BaseDB.BaseDBInterface contract with
 * insertAData and selectAllData and adds filtered queries and single-column updates of its own; it
 * declares no fields, so all state it uses is the inherited mDb.
 */
public class DietOrderInfoDB extends BaseDB implements BaseDB.BaseDBInterface {

    /**
     * Only hands the Context to BaseDB; each method below calls open() itself before it uses mDb.
     */
    public DietOrderInfoDB(Context context) {
        super(context);
    }

    /**
     * Casts the argument to DietOrderInfo and inserts one row built from its getters. The result
     * is whatever SQLiteDatabase.insert returns, the new row id or -1 when SQLite rejects the row,
     * and it stays 0 if anything throws before insert runs. A caller therefore sees 0 for a null
     * or wrongly typed argument, -1 for a rejected row and a positive id on success.
     */
    @Override
    public long insertAData(Object data) {
        long num=0;
        try {
            open();

            // A non-DietOrderInfo argument throws ClassCastException here, and a null one fails on
            // the first getter below; both reach the catch with num still 0.
            DietOrderInfo dietOrderInfo = (DietOrderInfo) data;
            ContentValues values = new ContentValues();
            // The id comes from the object and is not generated, so a duplicate id is accepted or
            // rejected by the table's own constraints, and a rejection surfaces as -1 from insert.
            values.put("id",dietOrderInfo.getId());
            values.put("tenant_id",dietOrderInfo.getTenantId());
            values.put("branch_id",dietOrderInfo.getBranchId());
            values.put("order_mode",dietOrderInfo.getOrderMode());
            values.put("order_code",dietOrderInfo.getOrderCode());
            values.put("member_info_id","");
            values.put("order_status",dietOrderInfo.getOrderStatus());
            values.put("eat_status",dietOrderInfo.getEatStatus());
            values.put("pay_status",dietOrderInfo.getPayStatus());
            // Money values are stored as the object holds them; the readers in this class read
            // total_amount, received_amount and discount_amount back with getFloat.
            values.put("total_amount",dietOrderInfo.getTotalAmount());
            values.put("received_amount",dietOrderInfo.getReceivedAmount());
            values.put("discount_amount",dietOrderInfo.getDiscountAmount());
            values.put("use_score",dietOrderInfo.getUseScore());
            values.put("amount",dietOrderInfo.getAmount());
            // is_use_privilege, is_free_of_charge, is_refund and is_deleted are written as 0 on
            // every insert, whatever the object holds, and member_info_id is likewise a fixed
            // value rather than one read from the object.
            values.put("is_use_privilege",0);
            values.put("pay_at",dietOrderInfo.getPayAt());
            values.put("create_score",dietOrderInfo.getCreateScore());
            values.put("eat_people",dietOrderInfo.getEatPeople());
            values.put("appointment_date",dietOrderInfo.getAppointmentDate());
            values.put("allocation_date",dietOrderInfo.getAllocationDate());
            values.put("remark",dietOrderInfo.getRemark());
            values.put("is_free_of_charge",0);
            values.put("pos_code",dietOrderInfo.getPosCode());
            // cashier is stored here, but none of the readers in this class maps it back onto the
            // objects it builds.
            values.put("cashier",dietOrderInfo.getCashier());
            values.put("table_open_at",dietOrderInfo.getTableOpenAt());
            values.put("is_refund",0);
            values.put("consignee",dietOrderInfo.getConsignee());
            values.put("mobile_phone",dietOrderInfo.getMobilePhone());
            // The address column is filled from the VIP address name. The list readers put this
            // column into setAddress, while selectADataById puts it into both setAddress and
            // setVipAddressName, so only that reader gives back the value in the same property it
            // was written from.
            values.put("address",dietOrderInfo.getVipAddressName());
            values.put("dispatch_type",dietOrderInfo.getDispatchType());
            // create_at and last_update_at are stored exactly as given. The time-window queries
            // pass create_at through SQLite datetime(), so a value that datetime() cannot parse
            // becomes NULL and that row falls outside every window; last_update_at sets the order
            // of most of the lists.
            values.put("create_at",dietOrderInfo.getCreateAt());
            values.put("create_by",dietOrderInfo.getCreateBy());
            values.put("last_update_at",dietOrderInfo.getLastUpdateAt());
            values.put("last_update_by",dietOrderInfo.getLastUpdateBy());
            values.put("is_deleted",0);
            // The logged num shows the outcome in logcat: a row id on success, or -1 when SQLite
            // refused the row.
            num = mDb.insert("diet_order_info",null,values);
           Log.i("diet_order_info","num ="+num);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Called after every insert attempt, including one that threw before or during insert.
            closeclose();
        }
        return num;

    }

    /**
     * Returns null for every argument; lookups of a single order go through selectADataById.
     */
    @Override
    public Object selectAData(Object data) {
        return null;
    }

    /**
     * Reads every row with no filter and no ORDER BY, so the list comes back in whatever order
     * SQLite returns. An empty table yields an empty list, never null. If a column lookup throws
     * partway, the rows already added are kept and that partial list is returned.
     */
    @Override
    public Object selectAllData() {
        List<DietOrderInfo> dietOrderInfoList = new ArrayList<>();
        try {
            open();
            Cursor cur;
            // An empty String[] is passed because the SQL has no ? placeholders; a filter added
            // here needs matching bind values.
            cur = mDb.rawQuery("select * from diet_order_info ", new String[]{});

            if (cur != null ) {
                cur.moveToFirst(); // 将指针移动到第一行
                // On an empty cursor moveToFirst leaves the position after the last row, so
                // isAfterLast is true at once and the loop body does not run. For that reason the
                // boolean from moveToFirst does not need checking.
                while (!cur.isAfterLast()) {
                    DietOrderInfo dietOrderInfo =new DietOrderInfo();
                    // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks
                    // the named column. The outer catch turns that into an early return, so a
                    // renamed column makes every reader here return an empty list or null.
                    dietOrderInfo.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dietOrderInfo.setTenantId(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    dietOrderInfo.setBranchId(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    dietOrderInfo.setOrderMode(cur.getInt(cur.getColumnIndexOrThrow("order_mode")));
                    dietOrderInfo.setOrderCode(cur.getString(cur.getColumnIndexOrThrow("order_code")));
                    dietOrderInfo.setOrderStatus(cur.getInt(cur.getColumnIndexOrThrow("order_status")));
                    dietOrderInfo.setEatStatus(cur.getInt(cur.getColumnIndexOrThrow("eat_status")));
                    dietOrderInfo.setPayStatus(cur.getInt(cur.getColumnIndexOrThrow("pay_status")));
                    // The amounts use getFloat, while use_score, amount, create_score and
                    // eat_people are read with getInt.
                    dietOrderInfo.setTotalAmount(cur.getFloat(cur.getColumnIndexOrThrow("total_amount")));
                    dietOrderInfo.setReceivedAmount(cur.getFloat(cur.getColumnIndexOrThrow("received_amount")));
                    dietOrderInfo.setDiscountAmount(cur.getFloat(cur.getColumnIndexOrThrow("discount_amount")));
                    dietOrderInfo.setUseScore(cur.getInt(cur.getColumnIndexOrThrow("use_score")));
                    dietOrderInfo.setAmount(cur.getInt(cur.getColumnIndexOrThrow("amount")));
                    dietOrderInfo.setPayAt(cur.getString(cur.getColumnIndexOrThrow("pay_at")));
                    dietOrderInfo.setCreateScore(cur.getInt(cur.getColumnIndexOrThrow("create_score")));
                    dietOrderInfo.setEatPeople(cur.getInt(cur.getColumnIndexOrThrow("eat_people")));
                    dietOrderInfo.setAppointmentDate(cur.getString(cur.getColumnIndexOrThrow("appointment_date")));
                    dietOrderInfo.setAllocationDate(cur.getString(cur.getColumnIndexOrThrow("allocation_date")));
                    dietOrderInfo.setRemark(cur.getString(cur.getColumnIndexOrThrow("remark")));
                    dietOrderInfo.setPosCode(cur.getString(cur.getColumnIndexOrThrow("pos_code")));

                    dietOrderInfo.setTableOpenAt(cur.getString(cur.getColumnIndexOrThrow("table_open_at")));
                    dietOrderInfo.setConsignee(cur.getString(cur.getColumnIndexOrThrow("consignee")));
                    dietOrderInfo.setMobilePhone(cur.getString(cur.getColumnIndexOrThrow("mobile_phone")));
                    // The address column lands in setAddress here, even though insertAData filled
                    // it from the VIP address name.
                    dietOrderInfo.setAddress(cur.getString(cur.getColumnIndexOrThrow("address")));
                    // dispatch_type is read as a string here, whereas selectAcceptData compares it
                    // with the number 3 inside the SQL.
                    dietOrderInfo.setDispatchType(cur.getString(cur.getColumnIndexOrThrow("dispatch_type")));
                    dietOrderInfo.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    dietOrderInfo.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    dietOrderInfo.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    dietOrderInfo.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    // is_deleted is not read from the row. Every object built here is set to
                    // false, and this query does not filter on that column.
                    dietOrderInfo.setIsDeleted(false);

                    dietOrderInfoList.add(dietOrderInfo);
                    // Advancing the cursor is the loop's only way out; without this call the loop
                    // would keep rebuilding the first row.
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }
        // Returned even after an exception, so from the result alone a caller cannot tell an empty
        // table from a failed read.
        return dietOrderInfoList;
    }
    //通过id号查找订单
    public Object selectADataById(int itemid) {
        // Starts as null, so null comes back when no row has this id or when the query fails
        // before the first row is built. The loop reassigns this variable for each matching row,
        // so if more than one row shared an id, the one read last would be returned.
        DietOrderInfo dietOrderInfo = null;
        try {
            open();
            Cursor cur;
            // The int id is turned into text and bound as a parameter rather than pasted into the
            // SQL.
            cur = mDb.rawQuery("select * from diet_order_info where id = ?", new String[]{""+itemid});

            if (cur != null ) {
                cur.moveToFirst(); // 将指针移动到第一行
                while (!cur.isAfterLast()) {
                    dietOrderInfo =new DietOrderInfo();
                    dietOrderInfo.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dietOrderInfo.setTenantId(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    dietOrderInfo.setBranchId(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    dietOrderInfo.setOrderMode(cur.getInt(cur.getColumnIndexOrThrow("order_mode")));
                    dietOrderInfo.setOrderCode(cur.getString(cur.getColumnIndexOrThrow("order_code")));
                    dietOrderInfo.setOrderStatus(cur.getInt(cur.getColumnIndexOrThrow("order_status")));
                    dietOrderInfo.setEatStatus(cur.getInt(cur.getColumnIndexOrThrow("eat_status")));
                    dietOrderInfo.setPayStatus(cur.getInt(cur.getColumnIndexOrThrow("pay_status")));
                    dietOrderInfo.setTotalAmount(cur.getFloat(cur.getColumnIndexOrThrow("total_amount")));
                    dietOrderInfo.setReceivedAmount(cur.getFloat(cur.getColumnIndexOrThrow("received_amount")));
                    dietOrderInfo.setDiscountAmount(cur.getFloat(cur.getColumnIndexOrThrow("discount_amount")));
                    dietOrderInfo.setUseScore(cur.getInt(cur.getColumnIndexOrThrow("use_score")));
                    dietOrderInfo.setAmount(cur.getInt(cur.getColumnIndexOrThrow("amount")));
                    dietOrderInfo.setPayAt(cur.getString(cur.getColumnIndexOrThrow("pay_at")));
                    dietOrderInfo.setCreateScore(cur.getInt(cur.getColumnIndexOrThrow("create_score")));
                    dietOrderInfo.setEatPeople(cur.getInt(cur.getColumnIndexOrThrow("eat_people")));
                    dietOrderInfo.setAppointmentDate(cur.getString(cur.getColumnIndexOrThrow("appointment_date")));
                    dietOrderInfo.setAllocationDate(cur.getString(cur.getColumnIndexOrThrow("allocation_date")));
                    dietOrderInfo.setRemark(cur.getString(cur.getColumnIndexOrThrow("remark")));
                    dietOrderInfo.setPosCode(cur.getString(cur.getColumnIndexOrThrow("pos_code")));

                    dietOrderInfo.setTableOpenAt(cur.getString(cur.getColumnIndexOrThrow("table_open_at")));
                    dietOrderInfo.setConsignee(cur.getString(cur.getColumnIndexOrThrow("consignee")));
                    dietOrderInfo.setMobilePhone(cur.getString(cur.getColumnIndexOrThrow("mobile_phone")));
                    dietOrderInfo.setAddress(cur.getString(cur.getColumnIndexOrThrow("address")));
                    // Copying address into the VIP address name as well lets a caller read back,
                    // through the same getter insertAData used, the value that was stored.
                    dietOrderInfo.setVipAddressName(cur.getString(cur.getColumnIndexOrThrow("address")));
                    dietOrderInfo.setDispatchType(cur.getString(cur.getColumnIndexOrThrow("dispatch_type")));
                    dietOrderInfo.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    dietOrderInfo.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    dietOrderInfo.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    dietOrderInfo.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    dietOrderInfo.setIsDeleted(false);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }
        // If mapping throws partway through a row, the object created for that row is returned
        // partly filled; null means no row was reached at all.
        return dietOrderInfo;
    }



    //根据订单模式查找订单
    public List<DietOrderInfo> selectDataByModel() {
        // Lists rows where order_mode is 6 and either order_status is 1 or pay_status is 2. Rows
        // come oldest last_update_at first, since ORDER BY defaults to ascending. For example, a
        // row with order_status 3 and pay_status 2 is included, while one with order_status 2 and
        // pay_status 1 is not.
        List<DietOrderInfo> dietOrderInfoList = new ArrayList<>();
        try {
            open();
            Cursor cur;
            // The parentheses keep order_mode = 6 applied to both alternatives. Without them AND
            // binds tighter than OR, and any row with pay_status 2 would be returned whatever its
            // mode.
            cur = mDb.rawQuery("select * from diet_order_info where order_mode = 6 and (order_status =1 or pay_status=2 ) Order By last_update_at ", new String[]{});

            if (cur != null ) {
                cur.moveToFirst(); // 将指针移动到第一行
                while (!cur.isAfterLast()) {
                    DietOrderInfo dietOrderInfo =new DietOrderInfo();
                    dietOrderInfo.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dietOrderInfo.setTenantId(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    dietOrderInfo.setBranchId(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    dietOrderInfo.setOrderMode(cur.getInt(cur.getColumnIndexOrThrow("order_mode")));
                    dietOrderInfo.setOrderCode(cur.getString(cur.getColumnIndexOrThrow("order_code")));
                    dietOrderInfo.setOrderStatus(cur.getInt(cur.getColumnIndexOrThrow("order_status")));
                    dietOrderInfo.setEatStatus(cur.getInt(cur.getColumnIndexOrThrow("eat_status")));
                    dietOrderInfo.setPayStatus(cur.getInt(cur.getColumnIndexOrThrow("pay_status")));
                    dietOrderInfo.setTotalAmount(cur.getFloat(cur.getColumnIndexOrThrow("total_amount")));
                    dietOrderInfo.setReceivedAmount(cur.getFloat(cur.getColumnIndexOrThrow("received_amount")));
                    dietOrderInfo.setDiscountAmount(cur.getFloat(cur.getColumnIndexOrThrow("discount_amount")));
                    dietOrderInfo.setUseScore(cur.getInt(cur.getColumnIndexOrThrow("use_score")));
                    dietOrderInfo.setAmount(cur.getInt(cur.getColumnIndexOrThrow("amount")));
                    dietOrderInfo.setPayAt(cur.getString(cur.getColumnIndexOrThrow("pay_at")));
                    dietOrderInfo.setCreateScore(cur.getInt(cur.getColumnIndexOrThrow("create_score")));
                    dietOrderInfo.setEatPeople(cur.getInt(cur.getColumnIndexOrThrow("eat_people")));
                    dietOrderInfo.setAppointmentDate(cur.getString(cur.getColumnIndexOrThrow("appointment_date")));
                    dietOrderInfo.setAllocationDate(cur.getString(cur.getColumnIndexOrThrow("allocation_date")));
                    dietOrderInfo.setRemark(cur.getString(cur.getColumnIndexOrThrow("remark")));
                    dietOrderInfo.setPosCode(cur.getString(cur.getColumnIndexOrThrow("pos_code")));

                    dietOrderInfo.setTableOpenAt(cur.getString(cur.getColumnIndexOrThrow("table_open_at")));
                    dietOrderInfo.setConsignee(cur.getString(cur.getColumnIndexOrThrow("consignee")));
                    dietOrderInfo.setMobilePhone(cur.getString(cur.getColumnIndexOrThrow("mobile_phone")));
                    dietOrderInfo.setAddress(cur.getString(cur.getColumnIndexOrThrow("address")));
                    dietOrderInfo.setDispatchType(cur.getString(cur.getColumnIndexOrThrow("dispatch_type")));
                    dietOrderInfo.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    dietOrderInfo.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    dietOrderInfo.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    dietOrderInfo.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    dietOrderInfo.setIsDeleted(false);

                    dietOrderInfoList.add(dietOrderInfo);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }
        return dietOrderInfoList;
    }

    //查找所有订单  创建时间晚于限定时间   点餐模式
    public List<DietOrderInfo> selectAllDataModel() {
        // Lists mode-6 rows created after the time string from NetTimeUtil.getDateLocalTime5(),
        // ordered by last_update_at ascending. Both sides go through SQLite datetime(), so the
        // values are compared as normalised date-times rather than as raw text.
        List<DietOrderInfo> dietOrderInfoList = new ArrayList<>();

        try {
            open();
            // The lower bound is fetched anew on each call rather than kept between calls.
            String beginTime = NetTimeUtil.getDateLocalTime5();
            Cursor cur;
            // The comparison is strict, so a row whose create_at equals the bound is left out.
            cur = mDb.rawQuery("select * from diet_order_info where order_mode = 6 and datetime(?)<datetime(create_at) Order By last_update_at ", new String[]{beginTime});

            if (cur != null ) {
                cur.moveToFirst(); // 将指针移动到第一行
                while (!cur.isAfterLast()) {
                    DietOrderInfo dietOrderInfo =new DietOrderInfo();
                    dietOrderInfo.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dietOrderInfo.setTenantId(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    dietOrderInfo.setBranchId(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    dietOrderInfo.setOrderMode(cur.getInt(cur.getColumnIndexOrThrow("order_mode")));
                    dietOrderInfo.setOrderCode(cur.getString(cur.getColumnIndexOrThrow("order_code")));
                    dietOrderInfo.setOrderStatus(cur.getInt(cur.getColumnIndexOrThrow("order_status")));
                    dietOrderInfo.setEatStatus(cur.getInt(cur.getColumnIndexOrThrow("eat_status")));
                    dietOrderInfo.setPayStatus(cur.getInt(cur.getColumnIndexOrThrow("pay_status")));
                    dietOrderInfo.setTotalAmount(cur.getFloat(cur.getColumnIndexOrThrow("total_amount")));
                    dietOrderInfo.setReceivedAmount(cur.getFloat(cur.getColumnIndexOrThrow("received_amount")));
                    dietOrderInfo.setDiscountAmount(cur.getFloat(cur.getColumnIndexOrThrow("discount_amount")));
                    dietOrderInfo.setUseScore(cur.getInt(cur.getColumnIndexOrThrow("use_score")));
                    dietOrderInfo.setAmount(cur.getInt(cur.getColumnIndexOrThrow("amount")));
                    dietOrderInfo.setPayAt(cur.getString(cur.getColumnIndexOrThrow("pay_at")));
                    dietOrderInfo.setCreateScore(cur.getInt(cur.getColumnIndexOrThrow("create_score")));
                    dietOrderInfo.setEatPeople(cur.getInt(cur.getColumnIndexOrThrow("eat_people")));
                    dietOrderInfo.setAppointmentDate(cur.getString(cur.getColumnIndexOrThrow("appointment_date")));
                    dietOrderInfo.setAllocationDate(cur.getString(cur.getColumnIndexOrThrow("allocation_date")));
                    dietOrderInfo.setRemark(cur.getString(cur.getColumnIndexOrThrow("remark")));
                    dietOrderInfo.setPosCode(cur.getString(cur.getColumnIndexOrThrow("pos_code")));

                    dietOrderInfo.setTableOpenAt(cur.getString(cur.getColumnIndexOrThrow("table_open_at")));
                    dietOrderInfo.setConsignee(cur.getString(cur.getColumnIndexOrThrow("consignee")));
                    dietOrderInfo.setMobilePhone(cur.getString(cur.getColumnIndexOrThrow("mobile_phone")));
                    dietOrderInfo.setAddress(cur.getString(cur.getColumnIndexOrThrow("address")));
                    dietOrderInfo.setDispatchType(cur.getString(cur.getColumnIndexOrThrow("dispatch_type")));
                    dietOrderInfo.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    dietOrderInfo.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    dietOrderInfo.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    dietOrderInfo.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    dietOrderInfo.setIsDeleted(false);


                    dietOrderInfoList.add(dietOrderInfo);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }
        return dietOrderInfoList;
    }



    //查找未接受的订单
    public List<DietOrderInfo> selectUnAcceptOrder() {
        // Lists mode-6 rows with order_status 1, ordered by last_update_at ascending. This is one
        // arm of selectDataByModel's filter, so at the same moment its result is always a subset
        // of that method's result.
        List<DietOrderInfo> dietOrderInfoList = new ArrayList<>();
        try {
            open();
            Cursor cur;
            // A row leaves this list as soon as updateStatusData or updateStatus writes an
            // order_status other than 1.
            cur = mDb.rawQuery("select * from diet_order_info where order_mode = 6 and order_status =1 Order By last_update_at ", new String[]{});

            if (cur != null ) {
                cur.moveToFirst(); // 将指针移动到第一行
                while (!cur.isAfterLast()) {
                    DietOrderInfo dietOrderInfo =new DietOrderInfo();
                    dietOrderInfo.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dietOrderInfo.setTenantId(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    dietOrderInfo.setBranchId(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    dietOrderInfo.setOrderMode(cur.getInt(cur.getColumnIndexOrThrow("order_mode")));
                    dietOrderInfo.setOrderCode(cur.getString(cur.getColumnIndexOrThrow("order_code")));
                    dietOrderInfo.setOrderStatus(cur.getInt(cur.getColumnIndexOrThrow("order_status")));
                    dietOrderInfo.setEatStatus(cur.getInt(cur.getColumnIndexOrThrow("eat_status")));
                    dietOrderInfo.setPayStatus(cur.getInt(cur.getColumnIndexOrThrow("pay_status")));
                    dietOrderInfo.setTotalAmount(cur.getFloat(cur.getColumnIndexOrThrow("total_amount")));
                    dietOrderInfo.setReceivedAmount(cur.getFloat(cur.getColumnIndexOrThrow("received_amount")));
                    dietOrderInfo.setDiscountAmount(cur.getFloat(cur.getColumnIndexOrThrow("discount_amount")));
                    dietOrderInfo.setUseScore(cur.getInt(cur.getColumnIndexOrThrow("use_score")));
                    dietOrderInfo.setAmount(cur.getInt(cur.getColumnIndexOrThrow("amount")));
                    dietOrderInfo.setPayAt(cur.getString(cur.getColumnIndexOrThrow("pay_at")));
                    dietOrderInfo.setCreateScore(cur.getInt(cur.getColumnIndexOrThrow("create_score")));
                    dietOrderInfo.setEatPeople(cur.getInt(cur.getColumnIndexOrThrow("eat_people")));
                    dietOrderInfo.setAppointmentDate(cur.getString(cur.getColumnIndexOrThrow("appointment_date")));
                    dietOrderInfo.setAllocationDate(cur.getString(cur.getColumnIndexOrThrow("allocation_date")));
                    dietOrderInfo.setRemark(cur.getString(cur.getColumnIndexOrThrow("remark")));
                    dietOrderInfo.setPosCode(cur.getString(cur.getColumnIndexOrThrow("pos_code")));

                    dietOrderInfo.setTableOpenAt(cur.getString(cur.getColumnIndexOrThrow("table_open_at")));
                    dietOrderInfo.setConsignee(cur.getString(cur.getColumnIndexOrThrow("consignee")));
                    dietOrderInfo.setMobilePhone(cur.getString(cur.getColumnIndexOrThrow("mobile_phone")));
                    dietOrderInfo.setAddress(cur.getString(cur.getColumnIndexOrThrow("address")));
                    dietOrderInfo.setDispatchType(cur.getString(cur.getColumnIndexOrThrow("dispatch_type")));
                    dietOrderInfo.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    dietOrderInfo.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    dietOrderInfo.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    dietOrderInfo.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    dietOrderInfo.setIsDeleted(false);

                    dietOrderInfoList.add(dietOrderInfo);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }
        return dietOrderInfoList;
    }


    //根据订单编号后缀查找订单  创建时间晚于限定时间   点餐模式
    public List<DietOrderInfo> selectAllDataLikeCode(String code) {
        // Uses the same mode and time window as selectAllDataModel, narrowed to order codes that
        // end with the given text and sorted by create_at instead of last_update_at. For example,
        // code "023" builds the pattern "%023", which matches "A1023" and "023" but not "0231".
        List<DietOrderInfo> dietOrderInfoList = new ArrayList<>();

        try {
            open();
            String beginTime = NetTimeUtil.getDateLocalTime5();
            Cursor cur;
            // The leading % makes this a suffix match. Any % or _ inside code also acts as a
            // wildcard, and SQLite's LIKE ignores ASCII case by default. A null code is
            // concatenated as the text null, giving the pattern %null.
            cur = mDb.rawQuery("select * from diet_order_info where order_mode = 6 and datetime(?)<datetime(create_at) and order_code like ? Order By create_at ", new String[]{beginTime, "%"+code});

            if (cur != null ) {
                cur.moveToFirst(); // 将指针移动到第一行
                while (!cur.isAfterLast()) {
                    DietOrderInfo dietOrderInfo =new DietOrderInfo();
                    dietOrderInfo.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dietOrderInfo.setTenantId(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    dietOrderInfo.setBranchId(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    dietOrderInfo.setOrderMode(cur.getInt(cur.getColumnIndexOrThrow("order_mode")));
                    dietOrderInfo.setOrderCode(cur.getString(cur.getColumnIndexOrThrow("order_code")));
                    dietOrderInfo.setOrderStatus(cur.getInt(cur.getColumnIndexOrThrow("order_status")));
                    dietOrderInfo.setEatStatus(cur.getInt(cur.getColumnIndexOrThrow("eat_status")));
                    dietOrderInfo.setPayStatus(cur.getInt(cur.getColumnIndexOrThrow("pay_status")));
                    dietOrderInfo.setTotalAmount(cur.getFloat(cur.getColumnIndexOrThrow("total_amount")));
                    dietOrderInfo.setReceivedAmount(cur.getFloat(cur.getColumnIndexOrThrow("received_amount")));
                    dietOrderInfo.setDiscountAmount(cur.getFloat(cur.getColumnIndexOrThrow("discount_amount")));
                    dietOrderInfo.setUseScore(cur.getInt(cur.getColumnIndexOrThrow("use_score")));
                    dietOrderInfo.setAmount(cur.getInt(cur.getColumnIndexOrThrow("amount")));
                    dietOrderInfo.setPayAt(cur.getString(cur.getColumnIndexOrThrow("pay_at")));
                    dietOrderInfo.setCreateScore(cur.getInt(cur.getColumnIndexOrThrow("create_score")));
                    dietOrderInfo.setEatPeople(cur.getInt(cur.getColumnIndexOrThrow("eat_people")));
                    dietOrderInfo.setAppointmentDate(cur.getString(cur.getColumnIndexOrThrow("appointment_date")));
                    dietOrderInfo.setAllocationDate(cur.getString(cur.getColumnIndexOrThrow("allocation_date")));
                    dietOrderInfo.setRemark(cur.getString(cur.getColumnIndexOrThrow("remark")));
                    dietOrderInfo.setPosCode(cur.getString(cur.getColumnIndexOrThrow("pos_code")));

                    dietOrderInfo.setTableOpenAt(cur.getString(cur.getColumnIndexOrThrow("table_open_at")));
                    dietOrderInfo.setConsignee(cur.getString(cur.getColumnIndexOrThrow("consignee")));
                    dietOrderInfo.setMobilePhone(cur.getString(cur.getColumnIndexOrThrow("mobile_phone")));
                    dietOrderInfo.setAddress(cur.getString(cur.getColumnIndexOrThrow("address")));
                    dietOrderInfo.setDispatchType(cur.getString(cur.getColumnIndexOrThrow("dispatch_type")));
                    dietOrderInfo.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    dietOrderInfo.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    dietOrderInfo.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    dietOrderInfo.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    dietOrderInfo.setIsDeleted(false);


                    dietOrderInfoList.add(dietOrderInfo);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }
        return dietOrderInfoList;
    }

    /**
     * Lists mode-6 rows with order_status 2 whose dispatch_type is not 3, ordered by
     * last_update_at ascending.
     */
    public List<DietOrderInfo> selectAcceptData( String crateTime) {
        List<DietOrderInfo> dietOrderInfoList = new ArrayList<>();
        try {
            open();
            Cursor cur;
            // Rows with a NULL dispatch_type are excluded as well, because NULL <> 3 gives NULL
            // rather than true. Setting dispatch_type to 3 through updatePSTypeData moves a row
            // out of this list.
            cur = mDb.rawQuery("select * from diet_order_info where order_mode = 6 and order_status=2 and dispatch_type <>3  Order By last_update_at ", new String[]{});

            if (cur != null ) {
                cur.moveToFirst(); // 将指针移动到第一行
                while (!cur.isAfterLast()) {
                    DietOrderInfo dietOrderInfo =new DietOrderInfo();
                    dietOrderInfo.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                    dietOrderInfo.setTenantId(cur.getInt(cur.getColumnIndexOrThrow("tenant_id")));
                    dietOrderInfo.setBranchId(cur.getInt(cur.getColumnIndexOrThrow("branch_id")));
                    dietOrderInfo.setOrderMode(cur.getInt(cur.getColumnIndexOrThrow("order_mode")));
                    dietOrderInfo.setOrderCode(cur.getString(cur.getColumnIndexOrThrow("order_code")));
                    dietOrderInfo.setOrderStatus(cur.getInt(cur.getColumnIndexOrThrow("order_status")));
                    dietOrderInfo.setEatStatus(cur.getInt(cur.getColumnIndexOrThrow("eat_status")));
                    dietOrderInfo.setPayStatus(cur.getInt(cur.getColumnIndexOrThrow("pay_status")));
                    dietOrderInfo.setTotalAmount(cur.getFloat(cur.getColumnIndexOrThrow("total_amount")));
                    dietOrderInfo.setReceivedAmount(cur.getFloat(cur.getColumnIndexOrThrow("received_amount")));
                    dietOrderInfo.setDiscountAmount(cur.getFloat(cur.getColumnIndexOrThrow("discount_amount")));
                    dietOrderInfo.setUseScore(cur.getInt(cur.getColumnIndexOrThrow("use_score")));
                    dietOrderInfo.setAmount(cur.getInt(cur.getColumnIndexOrThrow("amount")));
                    dietOrderInfo.setPayAt(cur.getString(cur.getColumnIndexOrThrow("pay_at")));
                    dietOrderInfo.setCreateScore(cur.getInt(cur.getColumnIndexOrThrow("create_score")));
                    dietOrderInfo.setEatPeople(cur.getInt(cur.getColumnIndexOrThrow("eat_people")));
                    dietOrderInfo.setAppointmentDate(cur.getString(cur.getColumnIndexOrThrow("appointment_date")));
                    dietOrderInfo.setAllocationDate(cur.getString(cur.getColumnIndexOrThrow("allocation_date")));
                    dietOrderInfo.setRemark(cur.getString(cur.getColumnIndexOrThrow("remark")));
                    dietOrderInfo.setPosCode(cur.getString(cur.getColumnIndexOrThrow("pos_code")));

                    dietOrderInfo.setTableOpenAt(cur.getString(cur.getColumnIndexOrThrow("table_open_at")));
                    dietOrderInfo.setConsignee(cur.getString(cur.getColumnIndexOrThrow("consignee")));
                    dietOrderInfo.setMobilePhone(cur.getString(cur.getColumnIndexOrThrow("mobile_phone")));
                    dietOrderInfo.setAddress(cur.getString(cur.getColumnIndexOrThrow("address")));
                    dietOrderInfo.setDispatchType(cur.getString(cur.getColumnIndexOrThrow("dispatch_type")));
                    dietOrderInfo.setCreateAt(cur.getString(cur.getColumnIndexOrThrow("create_at")));
                    dietOrderInfo.setCreateBy(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    dietOrderInfo.setLastUpdateAt(cur.getString(cur.getColumnIndexOrThrow("last_update_at")));
                    dietOrderInfo.setLastUpdateBy(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    dietOrderInfo.setIsDeleted(false);


                    dietOrderInfoList.add(dietOrderInfo);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }
        return dietOrderInfoList;
    }

    /**
     * Returns false for every argument; changes go through the column-specific update methods
     * below.
     */
    @Override
    public boolean updateAData(Object data) {
        return false;
    }

    //更新订单状态
    public boolean updateStatusData(int itemID,int orderStatus) { boolean rtn = false;
        // Sets only order_status for one id. A result of true means execSQL ran without throwing,
        // not that a row changed, so an id with no matching row still returns true.
        open();

        try {
            // Both values are bound as text. last_update_at is left alone, so the row keeps its
            // place in the lists sorted by that column.
            mDb.execSQL("update diet_order_info set order_status=? where id =?",
                    new String[]{""+orderStatus,""+itemID});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }

        return rtn;
    }
    //更新出餐时间
    public boolean updateTimeData(int itemID) {
        // Writes the string from NetTimeUtil.getDateLocalTime2() into allocation_date for one id.
        // As with the other updates, true only means execSQL did not throw, even when no row
        // matched.
        boolean rtn = false;
        open();

        try {
            // data holds the time string, not an order. It is fetched inside the try, so a failure
            // while getting it also ends in false.
            String data = NetTimeUtil.getDateLocalTime2();
            mDb.execSQL("update diet_order_info set allocation_date=? where id =?",
                    new String[]{data,""+itemID});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }

        return rtn;
    }

    //更新订单支付状态
    public boolean updatePayStatusData(int itemID, int orderStatus) {
        // The second argument is written to pay_status. For a mode-6 row whose order_status is not
        // 1, changing pay_status to or from 2 moves it into or out of selectDataByModel's result.
        boolean rtn = false;
        open();

        try {
            mDb.execSQL("update diet_order_info set pay_status=? where id =?",
                    new String[]{""+orderStatus,""+itemID});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }

        return rtn;
    }
    //更新配送类型
    public boolean updatePSTypeData(int itemID, int orderStatus) {
        // The second argument is written to dispatch_type. Setting it to 3 drops a mode-6 row with
        // order_status 2 from selectAcceptData, and any other non-null value lets it back in.
        boolean rtn = false;
        open();

        try {
            mDb.execSQL("update diet_order_info set dispatch_type=? where id =?",
                    new String[]{""+orderStatus,""+itemID});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }

        return rtn;
    }

    /**
     * Changes order_status, pay_status and last_update_at of one row in a single statement, so
     * they take effect together. The bind array follows placeholder order, with the id last for
     * the WHERE clause, so reordering the SET list without reordering the array would put values
     * into the wrong columns.
     */
    public boolean updateStatus(int orderStatus, int payStatus, String time, int itemID) {
        boolean rtn = false;
        open();

        try {
            // time is stored verbatim. Because most lists sort by last_update_at ascending, a
            // later time moves the row towards their end.
            mDb.execSQL("update diet_order_info set order_status=?, pay_status=?,last_update_at=?  where id =?",
                    new String[]{""+orderStatus,""+payStatus,time,""+itemID});
            rtn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            closeclose();
        }

        return rtn;

    }

    /**
     * Returns false for every argument and removes no rows.
     */
    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    /**
     * Returns false for any latestCode without reading the table.
     */
    @Override
    public boolean checkCode(String latestCode) {
        return false;
    }

}
