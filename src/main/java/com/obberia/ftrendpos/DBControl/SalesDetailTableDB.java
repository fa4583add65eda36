/*
 * Stores and reads the line items of sales in the pos_sale_detail table, one row per item sold.
 * Rows are written one at a time, updated by their local id, and read back in two shapes: as full
 * SalesDetailTable objects (by detail id, by sale code, by last_update_at for upload, by refund
 * flag and pay time, or the whole table), or as per-goods totals in SellEasilyGoods lists ranked
 * by money received. Each method that touches the database calls the inherited open(), works
 * through mDb and calls closeclose() before returning, so no cursor or transaction stays open
 * between calls. The time-window queries format millisecond times as "yyyy-MM-dd HH:mm:ss" text
 * and compare them with SQLite datetime() against the pay_at column.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.SellEasilyGoods;
import com.obberia.ftrendpos.Fragment.CashierFunc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements BaseDB.BaseDBInterface so generic callers can insert, update and list details through
 * Object parameters. The methods that use that parameter cast it straight to SalesDetailTable, so
 * passing any other type ends in a ClassCastException rather than a false or null result.
 */
public class SalesDetailTableDB extends BaseDB implements BaseDB.BaseDBInterface {

    public SalesDetailTableDB(Context ctx) {
        super(ctx);
    }



    //插入该销售单的每项商品（需输入销售单SalesTable database ID）
    @Override
    public long insertAData(Object object) {
        // Holds the row id that the insert returns, and is the method's result.
        long rtn = 0;
        SalesDetailTable salesDetailTable = (SalesDetailTable) object;
        ContentValues values = new ContentValues();
        // Each put copies one field into one column. The column names are literal text and must
        // match the table schema exactly, including spellings such as parent_packag_id and
        // saleTable_id, which every read method in this class also uses.
        values.put("sale_id",salesDetailTable.getSale_id());
        values.put("package_id",salesDetailTable.getPackage_id());
        values.put("goods_id",salesDetailTable.getGoods_id());
        values.put("is_package",salesDetailTable.is_package());
        values.put("promotion_id",salesDetailTable.getPromotion_id());
        values.put("quantity",salesDetailTable.getQuantity());
        values.put("sale_price",salesDetailTable.getSale_price());
        values.put("sale_price_actual",salesDetailTable.getSale_price_actual());
        values.put("total_amount",salesDetailTable.getTotal_amount());
        // The is_free_of_charge column is filled from the If_free_of_change field, and the read
        // methods map it back the same way, so both sides must change together.
        values.put("is_free_of_charge",salesDetailTable.getIf_free_of_change());
        values.put("received_amount",salesDetailTable.getReceived_amount());
        values.put("is_refund",salesDetailTable.getIs_refund());
        values.put("is_printed",salesDetailTable.getIs_printed());
        values.put("is_produced",salesDetailTable.getIs_produced());
        values.put("is_served",salesDetailTable.getIs_served());
        values.put("last_sync_at",salesDetailTable.getLast_sync_at());
        values.put("parent_packag_id",salesDetailTable.getParent_package_id());
        values.put("cashier_discount",salesDetailTable.getCashier_discount());
        values.put("changed_price",salesDetailTable.getChanged_price());
        values.put("remark",salesDetailTable.getRemark());
        values.put("last_update_at",salesDetailTable.getLast_update_at());
        values.put("amount",salesDetailTable.getAmount());
        // saleTable_id links this line to the local row of its sale, while sale_id holds the
        // sale's code. selectSellEasilyGoodsAfterTime matches sale_id against pos_sale.sale_code,
        // and selectADataBySaleId searches by sale_id, so both columns need their own correct
        // value.
        values.put("saleTable_id",salesDetailTable.getSale_TableId());
        values.put("pay_at",salesDetailTable.getPay_at());


        // The database is opened before the transaction starts, because the transaction calls work
        // on mDb.
        open();
        dbBeginTransation();
        // The new row id comes back from insert and decides which branch below runs.
        rtn = mDb.insert("pos_sale_detail", null, values);
        // A returned id of 0 ends the transaction without the success mark and closes the
        // database, so the method returns 0. Any other value marks the transaction successful
        // before ending it, then returns that value.
        if(rtn==0){
            dbEndTransaction();
            closeclose();
            rtn=0;
        }
        else {
            dbDetTransactionSuccessful();
            dbEndTransaction();
            closeclose();
        }
        return rtn;
    }

    /**
     * Ranks goods by total money received over every detail row ever stored, with no time window
     * and no refund filter. For example, goods 5 sold alone on two lines receiving 12.5 and 7.5
     * yields one entry for goods 5 with a sell amount of 20.0, listed before any group with a
     * smaller sum.
     */
    public List<SellEasilyGoods> selectSellEasilyGoods(){
        open();
        // Grouped by goods_id plus package_id and sorted by money received, highest first, so the
        // same goods sold alone and inside a package give separate entries.
        String Query = "SELECT goods_id, SUM(received_amount), SUM(amount), package_id FROM pos_sale_detail GROUP BY goods_id ,package_id Order By SUM(received_amount) DESC";
        // There are no placeholders in the query, so the argument array is empty.
        Cursor cursor = mDb.rawQuery(Query, new String[]{});
        List<SellEasilyGoods> l = new ArrayList<>();
        SellEasilyGoods sellEasilyGoods ;
        // On an empty result moveToFirst leaves the cursor after the last row, the loop body never
        // runs, and an empty list is returned.
        if(cursor!=null){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){

                // Result columns come back in select order: 0 goods_id, 1 SUM(received_amount), 2
                // SUM(amount), 3 package_id. Looking each name up again with getColumnIndexOrThrow
                // gives those same positions, so changing the select list shifts every index used
                // below.
                String[] columnNames = cursor.getColumnNames();
                sellEasilyGoods = new SellEasilyGoods();
                // A package_id of the text "0" is handled as an item outside any package, and its
                // entry carries goods_id and both sums. Any other package_id gives an entry with
                // both sums and the package_id, and goods_id is not set on it.
                if(cursor.getString(cursor.getColumnIndexOrThrow(columnNames[3])).equals("0")){
                    sellEasilyGoods.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow(columnNames[0])));
                    // The sums are read with getFloat, so large totals keep only float precision
                    // in the entry.
                    sellEasilyGoods.setSellAmount(cursor.getFloat(cursor.getColumnIndexOrThrow(columnNames[1])));
                    sellEasilyGoods.setAmount(cursor.getFloat(cursor.getColumnIndexOrThrow(columnNames[2])));

                }else {
                    sellEasilyGoods.setSellAmount(cursor.getFloat(cursor.getColumnIndexOrThrow(columnNames[1])));
                    sellEasilyGoods.setAmount(cursor.getFloat(cursor.getColumnIndexOrThrow(columnNames[2])));
                    sellEasilyGoods.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow(columnNames[3])));
                }
                // Entries are added in cursor order, which keeps the descending order of received
                // money from the query.
                l.add(sellEasilyGoods);
                cursor.moveToNext();
            }
            cursor.close();

        }
        // The database is closed only after the cursor has been read and closed, because the list
        // is built from the cursor.
        closeclose();
        Log.i("SalesDetailTable",l.toString());
        return l;
    }

    /**
     * Builds the same kind of ranking as selectSellEasilyGoods, limited to a pay-time window given
     * as two millisecond times and to sales that are not refunds. Each entry also carries a sale
     * code, and the method checks that sale through CashierFunc before keeping the group.
     */
    public List<SellEasilyGoods> selectSellEasilyGoodsAfterTime(long lastCloseTime, long closingTime){
        open();
        // The formatter uses the device's default time zone, so the window only lines up with
        // pay_at when pay_at was stored as local time in this same text layout.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String lastCloseTimeString = simpleDateFormat.format(lastCloseTime);
        String closingTimeString = simpleDateFormat.format(closingTime);
        // Both bounds are exclusive, so a detail paid exactly at lastCloseTime or at closingTime
        // is left out, and so is a detail of a refund sale. The group is goods_id plus package_id,
        // so the same goods sold alone and inside a package give separate entries.
        String Query = "SELECT goods_id, SUM(received_amount), SUM(amount), package_id, sale_id FROM pos_sale_detail Where datetime(?) < datetime(" +
                "pay_at) AND datetime(?) > datetime(pay_at) AND sale_id IN (SELECT sale_code FROM pos_sale WHERE is_refund = 0) GROUP BY goods_id ,package_id Order By SUM(received_amount) DESC";
        // Bind order matters: the first value is the lower bound and the second is the upper
        // bound, matching the two datetime(?) placeholders in that order.
        Cursor cursor = mDb.rawQuery(Query, new String[]{lastCloseTimeString,closingTimeString});
        List<SellEasilyGoods> l = new ArrayList<>();
        SellEasilyGoods sellEasilyGoods ;
        if(cursor!=null){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){

                String[] columnNames = cursor.getColumnNames();
                // sale_id is neither grouped nor aggregated, so SQLite returns it from one row of
                // each group. When goods 5 was sold in three sales inside the window, its single
                // entry carries the code of only one of those sales.
                String sale_code = cursor.getString(cursor.getColumnIndexOrThrow(columnNames[4]));
                // Each group triggers a new CashierFunc and a lookup of the sale by its code. When
                // that lookup gives null, the group is dropped from the result even though its
                // sums were computed.
                SalesTable salesTable = new CashierFunc(mCtx).getSaleByCode(sale_code);
                if(salesTable!=null){
                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                    // The query keeps only rows of sales that are not refunds, so this sale's
                    // refund flag is 0.
                    if(salesTable.getIs_refund()==0){

                        sellEasilyGoods = new SellEasilyGoods();
                        // Unlike selectSellEasilyGoods, both branches set goods_id here, and the
                        // branch for a package_id other than "0" also sets package_id.
                        if(cursor.getString(cursor.getColumnIndexOrThrow(columnNames[3])).equals("0")){
                            sellEasilyGoods.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow(columnNames[0])));
                            sellEasilyGoods.setSellAmount(cursor.getFloat(cursor.getColumnIndexOrThrow(columnNames[1])));
                            sellEasilyGoods.setAmount(cursor.getFloat(cursor.getColumnIndexOrThrow(columnNames[2])));

                        }else {
                            sellEasilyGoods.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow(columnNames[0])));
                            sellEasilyGoods.setSellAmount(cursor.getFloat(cursor.getColumnIndexOrThrow(columnNames[1])));
                            sellEasilyGoods.setAmount(cursor.getFloat(cursor.getColumnIndexOrThrow(columnNames[2])));
                            sellEasilyGoods.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow(columnNames[3])));
                        }
                        // The sale code from the group's row is attached to the entry so callers
                        // can tie the totals back to a sale.
                        sellEasilyGoods.setSale_code(sale_code);
                        l.add(sellEasilyGoods);
                    }

                }

                // The cursor advances outside the checks above, so groups that are skipped still
                // move the loop forward and it ends after the last row.
                cursor.moveToNext();
            }
            cursor.close();

        }
        closeclose();
        Log.i("SalesDetailTable",l.toString());
        return l;
    }

//  根据本地的id查找商品
    public SalesDetailTable selectADataBySaleDetailId(String id){

        // Returns null when no row has this id, and the id is bound as text. If several rows
        // matched, each pass replaces the object and the last row read is returned.
        open();
        String query = "select * from pos_sale_detail where id = ?";
        Cursor cursor = mDb.rawQuery(query,new String[]{id});
        SalesDetailTable salesDetailTable = null;
        if(cursor!=null){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // last_sync_at and last_update_at are not read into this object, so it keeps
                // whatever values a new SalesDetailTable holds for them.
                salesDetailTable = new SalesDetailTable();
                salesDetailTable.setID(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                salesDetailTable.setSale_id(cursor.getString(cursor.getColumnIndexOrThrow("sale_id")));
                salesDetailTable.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow("package_id")));
                salesDetailTable.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                salesDetailTable.setIs_package(cursor.getInt(cursor.getColumnIndexOrThrow("is_package")));
                salesDetailTable.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
                salesDetailTable.setQuantity(cursor.getFloat(cursor.getColumnIndexOrThrow("quantity")));
                salesDetailTable.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                salesDetailTable.setSale_price_actual(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price_actual")));
                salesDetailTable.setIf_free_of_change(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
                salesDetailTable.setTotal_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("total_amount")));
                salesDetailTable.setReceived_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("received_amount")));
                salesDetailTable.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
                salesDetailTable.setIs_printed(cursor.getInt(cursor.getColumnIndexOrThrow("is_printed")));
                salesDetailTable.setIs_produced(cursor.getInt(cursor.getColumnIndexOrThrow("is_produced")));
                salesDetailTable.setIs_served(cursor.getInt(cursor.getColumnIndexOrThrow("is_served")));
                // The column name uses the same parent_packag_id spelling that insertAData writes.
                salesDetailTable.setParent_package_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_packag_id")));
                salesDetailTable.setCashier_discount(cursor.getFloat(cursor.getColumnIndexOrThrow("cashier_discount")));
                salesDetailTable.setChanged_price(cursor.getFloat(cursor.getColumnIndexOrThrow("changed_price")));
                salesDetailTable.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
                salesDetailTable.setAmount(cursor.getFloat(cursor.getColumnIndexOrThrow("amount")));
                // saleTable_id is read as a long, the same width as the row id that insertAData
                // returns.
                salesDetailTable.setSale_TableId(cursor.getLong(cursor.getColumnIndexOrThrow("saleTable_id")));
                salesDetailTable.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();


        // When the cursor was empty, this is still the null set before the query.
        return salesDetailTable;
    }
    //  根据本地的sale _id 查找商品
    public List<SalesDetailTable> selectADataBySaleId(String id){
        // Matches on sale_id, the sale's code as written by insertAData, not on the local
        // saleTable_id. Returns an empty list when the sale has no lines, and the query has no
        // ORDER BY, so the order of lines is whatever SQLite returns.
        open();
        String query = "select * from pos_sale_detail where sale_id = ?";
        Cursor cursor = mDb.rawQuery(query,new String[]{id});
        List<SalesDetailTable> l = new ArrayList<>();
        if(cursor!=null){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                // A new object is created for each row, so every list entry is a separate
                // instance.
                SalesDetailTable salesDetailTable = new SalesDetailTable();
                salesDetailTable.setID(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                salesDetailTable.setSale_id(cursor.getString(cursor.getColumnIndexOrThrow("sale_id")));
                salesDetailTable.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow("package_id")));
                salesDetailTable.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                salesDetailTable.setIs_package(cursor.getInt(cursor.getColumnIndexOrThrow("is_package")));
                salesDetailTable.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
                salesDetailTable.setQuantity(cursor.getFloat(cursor.getColumnIndexOrThrow("quantity")));
                salesDetailTable.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                salesDetailTable.setSale_price_actual(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price_actual")));
                salesDetailTable.setIf_free_of_change(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
                salesDetailTable.setTotal_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("total_amount")));
                salesDetailTable.setReceived_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("received_amount")));
                salesDetailTable.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
                salesDetailTable.setIs_printed(cursor.getInt(cursor.getColumnIndexOrThrow("is_printed")));
                salesDetailTable.setIs_produced(cursor.getInt(cursor.getColumnIndexOrThrow("is_produced")));
                salesDetailTable.setIs_served(cursor.getInt(cursor.getColumnIndexOrThrow("is_served")));
                salesDetailTable.setParent_package_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_packag_id")));
                salesDetailTable.setCashier_discount(cursor.getFloat(cursor.getColumnIndexOrThrow("cashier_discount")));
                salesDetailTable.setChanged_price(cursor.getFloat(cursor.getColumnIndexOrThrow("changed_price")));
                salesDetailTable.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
                salesDetailTable.setAmount(cursor.getFloat(cursor.getColumnIndexOrThrow("amount")));
                salesDetailTable.setSale_TableId(cursor.getLong(cursor.getColumnIndexOrThrow("saleTable_id")));
                // As in the lookup by detail id, last_update_at and last_sync_at are left unset on
                // these objects.
                salesDetailTable.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
                l.add(salesDetailTable);
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();
        Log.i("SalesDetailTable",l.toString());

        return l;
    }

    public List<SalesDetailTable> selectUploadData(long local_timestmp){

        // Selects rows whose last_update_at is at or after the given stamp. The bound is
        // inclusive: with a stamp of 5000 and rows at 4999, 5000 and 5001, the last two are
        // returned, so a row updated exactly at the previous stamp is sent again.
        open();
        String query = "select * from pos_sale_detail where last_update_at >= ?";
        // The stamp is passed as its decimal text, since rawQuery takes only string arguments.
        Cursor cursor = mDb.rawQuery(query,new String[]{String.valueOf(local_timestmp)});
        List<SalesDetailTable> l = new ArrayList<>();
        if(cursor!=null){

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                SalesDetailTable salesDetailTable = new SalesDetailTable();
                salesDetailTable.setID(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                salesDetailTable.setSale_id(cursor.getString(cursor.getColumnIndexOrThrow("sale_id")));
                salesDetailTable.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow("package_id")));
                salesDetailTable.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                salesDetailTable.setIs_package(cursor.getInt(cursor.getColumnIndexOrThrow("is_package")));
                salesDetailTable.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
                salesDetailTable.setQuantity(cursor.getFloat(cursor.getColumnIndexOrThrow("quantity")));
                salesDetailTable.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                salesDetailTable.setSale_price_actual(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price_actual")));
                salesDetailTable.setIf_free_of_change(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
                salesDetailTable.setTotal_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("total_amount")));
                salesDetailTable.setReceived_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("received_amount")));
                salesDetailTable.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
                salesDetailTable.setIs_printed(cursor.getInt(cursor.getColumnIndexOrThrow("is_printed")));
                salesDetailTable.setIs_produced(cursor.getInt(cursor.getColumnIndexOrThrow("is_produced")));
                salesDetailTable.setIs_served(cursor.getInt(cursor.getColumnIndexOrThrow("is_served")));
                salesDetailTable.setParent_package_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_packag_id")));
                salesDetailTable.setCashier_discount(cursor.getFloat(cursor.getColumnIndexOrThrow("cashier_discount")));
                salesDetailTable.setChanged_price(cursor.getFloat(cursor.getColumnIndexOrThrow("changed_price")));
                salesDetailTable.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
                salesDetailTable.setAmount(cursor.getFloat(cursor.getColumnIndexOrThrow("amount")));
                // Unlike the lookups by id or sale code, this read fills last_update_at, so
                // callers can see the stamp each row was picked by. last_sync_at is still not
                // read.
                salesDetailTable.setLast_update_at(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_at")));
                salesDetailTable.setSale_TableId(cursor.getLong(cursor.getColumnIndexOrThrow("saleTable_id")));
                salesDetailTable.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
                l.add(salesDetailTable);
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();


        return l;
    }

    public List<SalesDetailTable> selectRefundData(long starttime, long endtime){
        // Both times are formatted before the database is opened, in the same layout and default
        // time zone as selectSellEasilyGoodsAfterTime.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startPayAt = date.format(starttime);
        String endPayAt = date.format(endtime);
        open();
        // Filters on the refund flag of the detail row itself, not on the sale in pos_sale. Both
        // bounds are exclusive, so a line paid exactly at starttime or at endtime is left out, the
        // same window rule as the goods ranking.
        String query = "select * from pos_sale_detail where is_refund = 1  AND datetime(?) < datetime(" +
                "pay_at) AND datetime(?) > datetime(pay_at)";
        // The first bound value is the start and the second is the end, matching the order of the
        // two placeholders.
        Cursor cursor = mDb.rawQuery(query,new String[]{startPayAt,endPayAt});
        List<SalesDetailTable> l = new ArrayList<>();
        if(cursor!=null){

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                SalesDetailTable salesDetailTable = new SalesDetailTable();
                salesDetailTable.setID(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                salesDetailTable.setSale_id(cursor.getString(cursor.getColumnIndexOrThrow("sale_id")));
                salesDetailTable.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow("package_id")));
                salesDetailTable.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                salesDetailTable.setIs_package(cursor.getInt(cursor.getColumnIndexOrThrow("is_package")));
                salesDetailTable.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
                salesDetailTable.setQuantity(cursor.getFloat(cursor.getColumnIndexOrThrow("quantity")));
                salesDetailTable.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                salesDetailTable.setSale_price_actual(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price_actual")));
                salesDetailTable.setIf_free_of_change(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
                salesDetailTable.setTotal_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("total_amount")));
                salesDetailTable.setReceived_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("received_amount")));
                salesDetailTable.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
                salesDetailTable.setIs_printed(cursor.getInt(cursor.getColumnIndexOrThrow("is_printed")));
                salesDetailTable.setIs_produced(cursor.getInt(cursor.getColumnIndexOrThrow("is_produced")));
                salesDetailTable.setIs_served(cursor.getInt(cursor.getColumnIndexOrThrow("is_served")));
                salesDetailTable.setParent_package_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_packag_id")));
                salesDetailTable.setCashier_discount(cursor.getFloat(cursor.getColumnIndexOrThrow("cashier_discount")));
                salesDetailTable.setChanged_price(cursor.getFloat(cursor.getColumnIndexOrThrow("changed_price")));
                salesDetailTable.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
                salesDetailTable.setAmount(cursor.getFloat(cursor.getColumnIndexOrThrow("amount")));
                // Like selectUploadData and selectAllData, this read fills last_update_at but not
                // last_sync_at.
                salesDetailTable.setLast_update_at(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_at")));
                salesDetailTable.setSale_TableId(cursor.getLong(cursor.getColumnIndexOrThrow("saleTable_id")));
                salesDetailTable.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
                l.add(salesDetailTable);
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();
        Log.i("SalesDetailTable",l.toString());

        return l;
    }

    @Override
    public Object selectAData(Object object) {
        // Returns null for every argument without opening the database; lookups in this class go
        // through the typed select methods above.
        return null;
    }

    @Override
    public List<SalesDetailTable> selectAllData() {

        // Reads every row with no filter, order or limit, so the list grows with the table and is
        // held in memory in full.
        open();
        String query = "select * from pos_sale_detail ";
        Cursor cursor = mDb.rawQuery(query,new String[]{});
        List<SalesDetailTable> l = new ArrayList<>();
        if(cursor!=null){

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                SalesDetailTable salesDetailTable = new SalesDetailTable();
                salesDetailTable.setID(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                salesDetailTable.setSale_id(cursor.getString(cursor.getColumnIndexOrThrow("sale_id")));
                salesDetailTable.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow("package_id")));
                salesDetailTable.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                salesDetailTable.setIs_package(cursor.getInt(cursor.getColumnIndexOrThrow("is_package")));
                salesDetailTable.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
                salesDetailTable.setQuantity(cursor.getFloat(cursor.getColumnIndexOrThrow("quantity")));
                salesDetailTable.setSale_price(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price")));
                salesDetailTable.setSale_price_actual(cursor.getFloat(cursor.getColumnIndexOrThrow("sale_price_actual")));
                salesDetailTable.setIf_free_of_change(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
                salesDetailTable.setTotal_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("total_amount")));
                salesDetailTable.setReceived_amount(cursor.getFloat(cursor.getColumnIndexOrThrow("received_amount")));
                salesDetailTable.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
                salesDetailTable.setIs_printed(cursor.getInt(cursor.getColumnIndexOrThrow("is_printed")));
                salesDetailTable.setIs_produced(cursor.getInt(cursor.getColumnIndexOrThrow("is_produced")));
                salesDetailTable.setIs_served(cursor.getInt(cursor.getColumnIndexOrThrow("is_served")));
                salesDetailTable.setParent_package_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_packag_id")));
                salesDetailTable.setCashier_discount(cursor.getFloat(cursor.getColumnIndexOrThrow("cashier_discount")));
                salesDetailTable.setChanged_price(cursor.getFloat(cursor.getColumnIndexOrThrow("changed_price")));
                salesDetailTable.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
                salesDetailTable.setAmount(cursor.getFloat(cursor.getColumnIndexOrThrow("amount")));
                // last_update_at is filled here, as in selectUploadData and selectRefundData.
                salesDetailTable.setLast_update_at(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_at")));
                salesDetailTable.setSale_TableId(cursor.getLong(cursor.getColumnIndexOrThrow("saleTable_id")));
                salesDetailTable.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
                l.add(salesDetailTable);
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();


        return l;
    }

    @Override
    public boolean updateAData(Object object) {
        // The database is opened before the try, and the finally block closes it whether the
        // statement succeeds or throws.
        open();
        // The object supplies both the new values and, through getID, the row to change, so it
        // should come from a read that set its id.
        SalesDetailTable s = (SalesDetailTable) object;
        // Stays false unless execSQL returns without throwing.
        boolean rtn = false;
        // Values are bound by position. The order here must match the placeholders in the
        // statement below one for one: 21 set values, then id last for the where clause.
        Object[] fcArr = new Object[]{
                s.getPackage_id(),s.getGoods_id(),s.getIs_package(),s.getPromotion_id(),s.getQuantity(), s.getSale_price(), s.getSale_price_actual()
                , s.getTotal_amount(), s.getIf_free_of_change(), s.getReceived_amount(), s.getIs_refund(), s.getIs_printed(), s.getIs_produced(),
                s.getIs_served(), s.getLast_sync_at(), s.getParent_package_id(), s.getCashier_discount(), s.getChanged_price(), s.getRemark(),
                s.getLast_update_at(),s.getPay_at(), s.getID()
        };
        try {
            // The row is matched by id, so only this one detail line receives these values.
            // saleTable_id and amount are not part of the update.
            mDb.execSQL("update pos_sale_detail set "
+ "package_id =?, "
+ "goods_id =?, "
+ "is_package=?, "
+ "promotion_id=?, "
+ "quantity=?, "
+ "sale_price=?, "
+ "sale_price_actual=?, "
+ "total_amount=?, "
+ "is_free_of_charge=?, "
+ "received_amount=?, "
+ "is_refund=?, "
+ "is_printed=?, "
+ "is_produced=?, "
+ "is_served=?, "
+ "last_sync_at=?, "
+ "parent_packag_id=?, "
+ "cashier_discount=?, "
+ "changed_price=?, "
+ "remark=?, "
+ "last_update_at=?, "
+ "pay_at=? "
+ "where id =?", fcArr);
            // execSQL reports no count of changed rows, so true only means the statement ran. An
            // id that matches no row still gives true. sale_id is also left unchanged by this
            // update.
            rtn = true;
        } catch (Exception ex) {
            // Any failure is printed and swallowed, so the caller sees false instead of an
            // exception.
            ex.printStackTrace();
        } finally {
            closeclose();
        }
        // The result is logged after the database has been closed in the finally block.
        Log.i("PackageGoodsDB", "----> updateData=" + rtn);
        return rtn;
        }


    @Override
    public boolean deleteAData(Object object) {
        // Returns false for every argument and deletes nothing.
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        // Returns false for every code without querying the table.
        return false;
    }




}
