/*
 * Builds and maintains the app's local SQLite schema through Android's SQLiteOpenHelper. The
 * framework calls onCreate for a new database and onUpgrade when the stored version is below the
 * one read from MyResManager at construction. onCreate calls one create method per table; most
 * wrap their CREATE TABLE in a try/catch that only logs. A few also seed rows: the local receipt
 * layout, the chuda_print sizes, the pos_config settings and the PosAuthority permission tree.
 * onUpgrade raises the shared isUpgrade flag on MyResManager, drops a fixed list of tables and
 * reruns onCreate, which reads that flag to skip the printer tables and pos_config so their rows
 * survive.
 */
package com.obberia.ftrendpos.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SQLiteOpenHelper opens the file lazily: the first getReadableDatabase or getWritableDatabase
 * call compares versions and runs onCreate or onUpgrade inside one transaction, committed only if
 * the callback returns normally.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Held for the helper's whole lifetime and used only by deleteDatabase.
     */
    private Context context;
    // 数据库名
    private static final String DATABASE_NAME = "database";

    /**
     * The version comes from MyResManager once, here, and SQLiteOpenHelper compares it with the
     * version stored in the file on first open; the library rejects a value below 1. A null cursor
     * factory means default cursors.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, MyResManager.getInstance().databaseVersion);
        this.context = context;

    }

    /**
     * Called by the framework when no database exists yet, and called directly by onUpgrade after
     * its drops. No table here declares a foreign key, so the call order below matters only for
     * the isUpgrade checks, not for any constraint.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // On a fresh install isUpgrade is false, so the four printer tables are created and
        // seeded. On the path from onUpgrade it is true and these tables, which onUpgrade never
        // drops, keep their rows. Their create methods have no try/catch, so running them against
        // existing tables would throw out of onCreate and roll back the framework's transaction.
        if (!MyResManager.getInstance().isUpgrade) {
            createSerialPortPrintTable(db);
            createLocalPrinttable(db);
            createChudaPrinttable(db);
            createPrintTable(db);

        }
        // From here on, each create method catches and logs its own failure, so one bad statement
        // does not stop the rest of the schema from being built; a missing table only shows up
        // later, when a query on it fails.
        createBranch(db);
        createSaleTable(db);
        createSalesDetailTable(db);
        createCategoryTable(db);
        createGoodsTable(db);
        createOutSalesTable(db);
        createHaveChooseTable(db);
        createGoodsSpec(db);
        createTimeBucket(db);
        createPaymentTable(db);
        createPromotion(db);
        createPromotionAndCategory(db);
        createGoods_goods_spec_r(db);
        createSalesAndGoodsSpec(db);
        createSalesAndPayment(db);
        createPromotionAndGoods(db);
        createPackage(db);
        createPackageGoods(db);
        createPackageGroup(db);
        createUser(db);
        createSPos(db);
        createSTransferInfo(db);
        // Skipped on upgrade because onUpgrade does not drop pos_config, so the stored settings,
        // including the version row written at first creation, carry over unchanged.
        if (!MyResManager.getInstance().isUpgrade) {
            createPosConfig(db);
        }
        createUserLog(db);
        createMembership(db);
        createMemGrade(db);
        createMemLog(db);
        createMemRecharge(db);
        createOrderInfo(db);
        createVoucher(db);
        createGoodsUnit(db);
        createGuqing(db);
        createAuthUser_r(db);
        createPosAuth(db);
        createRetreatReason(db);
        // give_reason is not in onUpgrade's drop list, so on an upgrade this CREATE fails on the
        // existing table, the error is logged and the table keeps its rows.
        createGiveReason(db);
        createLocalBillcode(db);
        createPromotionBuyAndGive(db);
        createPromotionMuchDiscount(db);
        createPromotionSD(db);
        createLocalNotify(db);
        createGiveBackReason(db);
        createMenu(db);
        createMenuGoods(db);
        createBranchArea(db);
        createBranchTable(db);
        createBranchTableShow(db);
        createOrderDetail(db);
        createGuideMap(db);
        createHaveChooseItem(db);
        createPromotionSpecial(db);
        createPromotionTotalReduce(db);
        createTemporarySaleTable(db);
        createTemporarySalesDetailTable(db);
        // The print settings below are not dropped on upgrade: there the CREATE fails on the
        // existing table, is logged, and the rows stay, like the print tables above.
        createUSBPortPrintTable(db);
        createPrinterScheme(db);
        createPrinterSchemeCategoryGoods(db);
    }

    // 添加清除数据库操作
    public boolean deleteDatabase() {
        // Uses the same name that the constructor gave SQLiteOpenHelper, so it removes this
        // helper's database file together with its journal files. Context.deleteDatabase returns
        // false when nothing was deleted, for example when no file exists.
        return context.deleteDatabase(DATABASE_NAME);
    }


    /**
     * oldVersion and newVersion are never consulted, so every upgrade, whatever the gap, discards
     * the data of each table listed here and rebuilds it empty through onCreate. Example: stored 3
     * with new 4, and stored 1 with new 4, take exactly the same path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Must be set before onCreate runs at the end of this method, since onCreate reads it to
        // skip the tables kept here. This class only ever sets the flag to true.
        MyResManager.getInstance().isUpgrade = true;
        // IF EXISTS lets the upgrade go on when a table was never created because its create call
        // had failed. Nothing here is caught, so a failing DROP throws out of onUpgrade and the
        // whole upgrade transaction rolls back. Dropping a table also drops its indexes, so idxT1
        // and idxT3 can be created again without a name clash.
        db.execSQL("DROP TABLE IF EXISTS branch");
        db.execSQL("DROP TABLE IF EXISTS pos_sale");
        db.execSQL("DROP TABLE IF EXISTS pos_sale_detail");
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS goods");
        db.execSQL("DROP TABLE IF EXISTS outsales");
        db.execSQL("DROP TABLE IF EXISTS have_choose_message");
        db.execSQL("DROP TABLE IF EXISTS goods_spec");
        db.execSQL("DROP TABLE IF EXISTS time_bucket");
        db.execSQL("DROP TABLE IF EXISTS pos_payment");
        db.execSQL("DROP TABLE IF EXISTS promotion");
        db.execSQL("DROP TABLE IF EXISTS promotion_cat_r");
        db.execSQL("DROP TABLE IF EXISTS goods_goods_spec_r");
        db.execSQL("DROP TABLE IF EXISTS pos_sales_goods_spec");
        db.execSQL("DROP TABLE IF EXISTS pos_sale_payment");
        db.execSQL("DROP TABLE IF EXISTS promotion_goods_r");
        db.execSQL("DROP TABLE IF EXISTS package");
        db.execSQL("DROP TABLE IF EXISTS package_goods");
        db.execSQL("DROP TABLE IF EXISTS package_group");
        db.execSQL("DROP TABLE IF EXISTS t_user");
        db.execSQL("DROP TABLE IF EXISTS s_pos");
        db.execSQL("DROP TABLE IF EXISTS s_transfer_info");
        db.execSQL("DROP TABLE IF EXISTS tb_userlog");
        db.execSQL("DROP TABLE IF EXISTS membership");
        db.execSQL("DROP TABLE IF EXISTS mem_grade");
        db.execSQL("DROP TABLE IF EXISTS mem_log");
        db.execSQL("DROP TABLE IF EXISTS mem_recharge");
        db.execSQL("DROP TABLE IF EXISTS diet_order_info");
        db.execSQL("DROP TABLE IF EXISTS voucher");
        db.execSQL("DROP TABLE IF EXISTS goods_unit");
        db.execSQL("DROP TABLE IF EXISTS guqing");
        db.execSQL("DROP TABLE IF EXISTS employee_pos_r");
        db.execSQL("DROP TABLE IF EXISTS PosAuthority");
        db.execSQL("DROP TABLE IF EXISTS retreat_resaon");
        db.execSQL("DROP TABLE IF EXISTS local_billcode");
        db.execSQL("DROP TABLE IF EXISTS promotion_buy_give");
        db.execSQL("DROP TABLE IF EXISTS promotion_much_discount");
        db.execSQL("DROP TABLE IF EXISTS promotion_satisfy_reduce");
        db.execSQL("DROP TABLE IF EXISTS local_notify");
        db.execSQL("DROP TABLE IF EXISTS give_back_reason");
        db.execSQL("DROP TABLE IF EXISTS menu");
        db.execSQL("DROP TABLE IF EXISTS menu_goods");
        db.execSQL("DROP TABLE IF EXISTS branch_area");
        db.execSQL("DROP TABLE IF EXISTS branch_table");
        db.execSQL("DROP TABLE IF EXISTS branch_table_show");
        db.execSQL("DROP TABLE IF EXISTS diet_order_detail");
        db.execSQL("DROP TABLE IF EXISTS guide_map");
        db.execSQL("DROP TABLE IF EXISTS pos_have_choose_item");
        db.execSQL("DROP TABLE IF EXISTS promotion_special");
        db.execSQL("DROP TABLE IF EXISTS promotion_total_reduce");
        db.execSQL("DROP TABLE IF EXISTS pos_temporary_sale");
        db.execSQL("DROP TABLE IF EXISTS pos_temporary_sale_detail");
        // Recreates every dropped table and reseeds PosAuthority. A table that was not dropped is
        // either skipped by the isUpgrade checks or makes its guarded CREATE fail and be logged.
        onCreate(db);
    }

    /**
     * Every column is NOT NULL with no default, so any insert must supply all nineteen non-ID
     * columns. The Use… options are TEXT while their matching counts are INTEGER. There is no
     * try/catch here, so a failure propagates out of onCreate.
     */
    private void createPrintTable(SQLiteDatabase db) {
        db.execSQL("create table PrintTable("
                + "ID integer primary key autoincrement, "
                + "Code text not null, "
                + "name text not null, "
                + "host text not null, "
                + "kind text not null, "
                + "type text not null, "
                + "outSale integer NOT NULL, "
                + "UseOutSale text not null, "
                + "inSale integer NOT NULL, "
                + "UseInSale text not null, "
                + "UseChangeWaiter text NOT NULL, "
                + "UseBillPrint text NOT NULL, "
                + "BillPrint integer NOT NULL, "
                + "UseGetGoods text NOT NULL, "
                + "GetGoodsNum integer NOT NULL, "
                + "UseMemMon text NOT NULL, "
                + "MemMonNum integer NOT NULL, "
                + "ChangeWaiterNum integer NOT NULL, "
                + "State text not null, "
                + "isUse text not null" + ");");
        ContentValues cv = new ContentValues();
        cv.put("Code", "100");
        cv.put("name", "打印机名称");
        cv.put("host", "0.0.0.0");
        cv.put("kind", "1");
        cv.put("type", "1");
        cv.put("outSale", 1);
        cv.put("UseOutSale", "false");
        cv.put("inSale", 1);
        cv.put("UseInSale", "false");
        cv.put("UseChangeWaiter", "false");
        cv.put("UseBillPrint", "false");
        cv.put("BillPrint", 1);
        cv.put("UseGetGoods", "false");
        cv.put("GetGoodsNum", 1);
        cv.put("UseMemMon", "false");
        cv.put("MemMonNum", 1);
        cv.put("ChangeWaiterNum", 1);
        cv.put("State", "true");
        cv.put("isUse", "true");
        Log.i("PrintTable", "insert_success");
        Log.i("PrintTable", "insert_success");
    }

    /**
     * Creates the serial-printer settings table with no seed row and no try/catch. Compared with
     * PrintTable it adds deviceName, the port parameters baudrate, databit, parity, stopbit and
     * flowbit as NOT NULL integers, and a format column.
     */
    private void createSerialPortPrintTable(SQLiteDatabase db) {
        db.execSQL("create table SerialPortPrintTable("
                + "ID integer primary key autoincrement, "
                + "Code text not null, "
                + "name text not null, "
                + "deviceName text not null, "
                + "host text not null, "
                + "baudrate integer not null, "
                + "databit integer not null, "
                + "parity integer not null, "
                + "stopbit integer not null, "
                + "flowbit integer not null, "
                + "kind text not null, "
                + "type text not null, "
                + "format text not null, "
                + "outSale integer NOT NULL, "
                + "UseOutSale text not null, "
                + "inSale integer NOT NULL, "
                + "UseInSale text not null, "
                + "UseChangeWaiter text NOT NULL, "
                + "UseBillPrint text NOT NULL, "
                + "BillPrint integer NOT NULL, "
                + "UseGetGoods text NOT NULL, "
                + "GetGoodsNum integer NOT NULL, "
                + "UseMemMon text NOT NULL, "
                + "MemMonNum integer NOT NULL, "
                + "ChangeWaiterNum integer NOT NULL, "
                + "State text not null, " + "isUse text not null" + ");");
    }

    /**
     * Creates the receipt-layout table and seeds exactly one row. All 31 non-ID columns are NOT
     * NULL without defaults, so the seed must set, and does set, every one of them.
     */
    private void createLocalPrinttable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE LocalPrintTable (" +
                "ID  integer PRIMARY KEY AUTOINCREMENT, " +
                "Code  text NOT NULL, " +
                "TopFistCol  text NOT NULL, " +
                "BottomFirstCol  text NOT NULL, " +
                "BottomSecondCol  text NOT NULL, " +
                "UseChangeWaiter  text NOT NULL, " +
                "BottomThirdCol  text NOT NULL, " +
                "UseBillPrint  text NOT NULL, " +
                "BillPrint  integer NOT NULL, " +
                "UseGetGoods  text NOT NULL, " +
                "GetGoodsNum  text NOT NULL, " +
                "UseMemMon  text NOT NULL, " +
                "MemMonNum  integer NOT NULL, " +
                "ChangeWaiterNum  int NOT NULL, " +
                "SaleDetailNum  int NOT NULL, " +
                "PaperType  integer NOT NULL, " +
                "OutState  text NOT NULL, " +
                "PrintKind  integer NOT NULL, " +
                "OutNum  integer NOT NULL, " +
                "InNum  text NOT NULL, " +
                "IsGoodsNumber  integer NOT NULL, " +
                "IsGoodsUnitPrice  integer NOT NULL, " +
                "IsPhone  integer NOT NULL , " +
                "IsAddress  integer NOT NULL , " +
                "IsAd  integer NOT NULL , " +
                "ReceiptWidth  integer NOT NULL , " +
                "GoodsNameWidth  integer NOT NULL, " +
                "GoodsNumWidth  integer NOT NULL , " +
                "GoodsUnitWidth  integer NOT NULL , " +
                "HintWidth  integer NOT NULL , " +
                "ZhaolingWidth  integer NOT NULL , " +
                "MoneyWidth  integer NOT NULL " +
                ");");
        // One ContentValues holds the whole seed row. Its keys must match the column names
        // exactly, because an insert naming an unknown column fails.
        ContentValues cv = new ContentValues();
        cv.put("Code", "250");
        cv.put("TopFistCol", "您的店名");
        cv.put("BottomFirstCol", "订餐电话");
        cv.put("BottomSecondCol", "地址");
        cv.put("BottomThirdCol", "请设置广告语");
        cv.put("UseBillPrint", "true");
        cv.put("BillPrint", 1);
        cv.put("UseGetGoods", "true");
        // GetGoodsNum and InNum are TEXT columns, so the integer 1 put here is stored as the text
        // '1' under SQLite's type affinity, and readers get a string back.
        cv.put("GetGoodsNum", 1);
        cv.put("UseMemMon", "true");
        cv.put("MemMonNum", 1);
        cv.put("UseChangeWaiter", "true");
        cv.put("ChangeWaiterNum", 1);
        cv.put("SaleDetailNum", 0);
        // PaperType is 0 only when the model string equals C960F exactly, case included. Any other
        // model, such as c960f or C960, gets 1. The choice is made once, when this row is seeded.
        if (MyResManager.getInstance().model.equals("C960F")) {
            cv.put("PaperType", 0);
        } else {
            cv.put("PaperType", 1);
        }
        cv.put("OutState", "true");
        cv.put("PrintKind", 1);
        cv.put("OutNum", 1);
        cv.put("InNum", 1);
        cv.put("IsGoodsNumber", 1);
        cv.put("IsGoodsUnitPrice", 1);
        cv.put("IsPhone", 1);
        cv.put("IsAddress", 1);
        cv.put("IsAd", 1);
        cv.put("ReceiptWidth", 0);
        cv.put("GoodsNameWidth", 0);
        cv.put("GoodsNumWidth", 0);
        cv.put("GoodsUnitWidth", 0);
        cv.put("HintWidth", 0);
        cv.put("ZhaolingWidth", 0);
        cv.put("MoneyWidth", 0);
        // insert returns the new row id, or -1 on failure, instead of throwing. A failed seed
        // therefore leaves the table empty without stopping onCreate.
        db.insert("LocalPrintTable", null, cv);
    }

    /**
     * The DEFAULT 14 values apply only to rows inserted without those columns. The seed sets
     * goods_name, goods_remark and goods_num to 17 and goods_height to 1. one_good has no default,
     * so every insert must give it.
     */
    private void createChudaPrinttable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chuda_print (" +
                "id  integer PRIMARY KEY AUTOINCREMENT, " +
                "goods_name  integer NOT NULL DEFAULT 14, " +
                "goods_remark  integer NOT NULL DEFAULT 14, " +
                "goods_num  integer NOT NULL DEFAULT 14, " +
                "goods_height  integer NOT NULL DEFAULT 14," +
                "one_good  integer NOT NULL" +
                ");");
        ContentValues cv = new ContentValues();
        // An explicit id of 0 is stored as given, because AUTOINCREMENT picks ids only for inserts
        // that leave id out; the next such insert would get 1.
        cv.put("id", 0);
        cv.put("goods_name", 17);
        cv.put("goods_remark", 17);
        cv.put("goods_num", 17);
        cv.put("goods_height", 1);
        cv.put("one_good", 1);
        db.insert("chuda_print", null, cv);
        Log.i("ChudaPrintTable", "insert_success");
    }

    /**
     * 创建branch表
     *
     * @param db
     */
    public void createBranch(SQLiteDatabase db) {
        try {

            // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it becomes the rowid alias and
            // keeps whatever id the caller inserts, and a repeated id fails the insert. Only
            // branch_code and branch_name are required.
            db.execSQL("CREATE TABLE branch (" +
                    " id  INTEGER PRIMARY KEY NOT NULL, " +
                    " branch_code  TEXT NOT NULL, " +
                    " branch_name  TEXT NOT NULL, " +
                    " contacts  TEXT, " +
                    " phone  TEXT, " +
                    " address  TEXT, " +
                    " geolocation  TEXT, " +
                    " memo  TEXT, " +
                    " takeout_status  INTEGER, " +
                    " branch_status  TEXT, " +
                    " create_by  TEXT, " +
                    " create_at  TEXT, " +
                    " last_update_by  TEXT, " +
                    " last_update_at  TEXT, " +
                    " is_deleted  TEXT" +
                    ");");
        } catch (Exception e) {
            Log.e("BranchCreateError", e.toString());
        }
    }

    /**
     * 创建pos_sale表
     *
     * @param db
     */
    public void createSaleTable(SQLiteDatabase db) {
        try {
            // sale_code is the only required column besides the generated id. xudan and is_deleted
            // become 0 when an insert omits them, while other omitted columns stay null.
            // order_attendant is REAL and open_attendant INTEGER here, whereas pos_temporary_sale
            // types both as TEXT.
            db.execSQL("CREATE TABLE pos_sale (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "sale_code  TEXT NOT NULL, " +
                    "sale_mode  TEXT, " +
                    "table_id  INTEGER, " +
                    "pos_code  TEXT, " +
                    "total_amount  REAL, " +
                    "discount_amount  REAL, " +
                    "give_amount  REAL, " +
                    "trunc_amount  REAL, " +
                    "is_free_of_charge  INTEGER, " +
                    "change_amount  REAL, " +
                    "service_fee  REAL, " +
                    "received_amount  REAL, " +
                    "service_attendant  TEXT, " +
                    "order_attendant  REAL, " +
                    "table_open_at  TEXT, " +
                    "open_attendant  INTEGER, " +
                    "cashier  TEXT, " +
                    "pay_at  TEXT, " +
                    "promotion_id  INTEGER, " +
                    "is_refund  INTEGER, " +
                    "last_sync_at  INTEGER, " +
                    "pos_salecol  TEXT, " +
                    "order_status  INTEGER, " +
                    "delivery_status  INTEGER, " +
                    "sale_order_code  INTEGER, " +
                    "xudan  INTEGER DEFAULT 0, " +
                    "is_deleted  INTEGER DEFAULT 0, " +
                    "last_update_at TEXT" +
                    ");");
        } catch (Exception e) {
            Log.e("SalesTableError", e.toString());
        }
    }

    /**
     * 创建pos_sale_detail表
     *
     * @param db
     */
    public void createSalesDetailTable(SQLiteDatabase db) {
        try {
            // sale_id is TEXT although pos_sale.id is an integer; a join still matches '5' to 5
            // because SQLite applies numeric affinity to the TEXT side when comparing with an
            // INTEGER column. quantity is INTEGER and remark REAL here. A value such as 1.5 stays
            // 1.5 in an INTEGER column because SQLite converts only when no precision is lost.
            db.execSQL("CREATE TABLE pos_sale_detail (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "sale_id  TEXT, " +
                    "saleTable_id  INTEGER, " +
                    "package_id  TEXT, " +
                    "goods_id  INTEGER, " +
                    "is_package  INTEGER, " +
                    "promotion_id  INTEGER, " +
                    "quantity  INTEGER, " +
                    "sale_price  REAL, " +
                    "sale_price_actual  REAL, " +
                    "amount  REAL, " +
                    "total_amount  REAL, " +
                    "is_free_of_charge  INTEGER, " +
                    "received_amount  REAL, " +
                    "is_refund  INTEGER, " +
                    "is_printed  INTEGER, " +
                    "is_produced  INTEGER, " +
                    "is_served  INTEGER, " +
                    "last_sync_at  INTEGER, " +
                    "last_update_at TEXT, " +
                    "parent_packag_id  INTEGER, " +
                    "cashier_discount  REAL, " +
                    "changed_price  REAL, " +
                    "pay_at  TEXT, " +
                    "is_upload  INTEGER, " +
                    "remark  REAL" +
                    ");");
            // The index shares the try with the CREATE, so it is attempted only once the table
            // exists. With received_amount leading, SQLite can seek through it only for lookups
            // that constrain received_amount, alone or with the following columns in order; a
            // filter on goods_id or pay_at alone cannot use it.
            db.execSQL("create index idxT1 on pos_sale_detail(received_amount,goods_id,pay_at,amount)");
        } catch (Exception e) {
            Log.e("SalesDetalTableError", e.toString());
        }
    }

    /**
     * 创建category表
     *
     * @param db
     */
    public void createCategoryTable(SQLiteDatabase db) {
        try {
            // Every column is NOT NULL without a default, so an insert that leaves out any of the
            // ten fails and db.insert returns -1. parent_id is TEXT while id is INTEGER.
            db.execSQL("CREATE TABLE category (" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    "cat_code  TEXT NOT NULL, " +
                    "cat_name  TEXT NOT NULL, " +
                    "mnemonics  TEXT NOT NULL, " +
                    "parent_id  TEXT NOT NULL, " +
                    "create_by  TEXT NOT NULL, " +
                    "create_at  TEXT NOT NULL, " +
                    "last_update_by  TEXT NOT NULL, " +
                    "last_update_at  TEXT NOT NULL, " +
                    "is_deleted  TEXT NOT NULL" +
                    ");");
        } catch (Exception e) {
            Log.e("CategoryTableError", e.toString());
        }
    }

    /**
     * 创建goods表
     *
     * @param db
     */
    public void createGoodsTable(SQLiteDatabase db) {
        try {
            // Apart from photo, every column is NOT NULL and only is_take has a default (0), so an
            // insert must supply the other twenty-five columns besides id. cat_id and
            // goods_unit_id are TEXT even though category.id and goods_unit.id are INTEGER.
            db.execSQL("CREATE TABLE goods (" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    "cat_id  TEXT NOT NULL, " +
                    "goods_code  TEXT NOT NULL, " +
                    "bar_code  TEXT NOT NULL, " +
                    "goods_name  TEXT NOT NULL, " +
                    "short_name  TEXT NOT NULL, " +
                    "mnemonic  TEXT NOT NULL, " +
                    "goods_unit_id  TEXT NOT NULL, " +
                    "sale_price  REAL NOT NULL, " +
                    "mem_price  REAL NOT NULL, " +
                    "mem_price2  REAL NOT NULL, " +
                    "takeout_price  REAL NOT NULL, " +
                    "to_weigh  INTEGER NOT NULL, " +
                    "is_take  INTEGER NOT NULL DEFAULT 0, " +
                    "is_for_points  INTEGER NOT NULL, " +
                    "points_value  REAL NOT NULL, " +
                    "is_open_price  INTEGER NOT NULL, " +
                    "is_ranked  INTEGER NOT NULL, " +
                    "is_recommended  INTEGER NOT NULL, " +
                    "goods_status  INTEGER NOT NULL, " +
                    "last_sync_at  TEXT NOT NULL, " +
                    "is_dirty  INTEGER NOT NULL, " +
                    "create_by  TEXT NOT NULL, " +
                    "create_at  TEXT NOT NULL, " +
                    "last_update_by  TEXT NOT NULL, " +
                    "last_update_at  TEXT NOT NULL, " +
                    "photo  TEXT, " +
                    "is_deleted  INTEGER NOT NULL" +
                    ");");
        } catch (Exception e) {
            Log.e("GoodsTableError", e.toString());
        }
    }

    /**
     * 创建outsales表
     *
     * @param db
     */
    public void createOutSalesTable(SQLiteDatabase db) {
        try {
            // Every column except the generated id is NOT NULL with no default, so a row needs all
            // twelve values, including send_at and pay_at, at insert time.
            db.execSQL("CREATE TABLE outsales (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "sale_code  TEXT NOT NULL, " +
                    "place_order_at  TEXT NOT NULL, " +
                    "send_at  TEXT NOT NULL, " +
                    "pay_at  TEXT NOT NULL, " +
                    "send_attendant  TEXT NOT NULL, " +
                    "customer_name  TEXT NOT NULL, " +
                    "customer_phone  TEXT NOT NULL, " +
                    "customer_address  TEXT NOT NULL, " +
                    "payment_code  TEXT NOT NULL, " +
                    "is_pay  INTEGER NOT NULL, " +
                    "is_cancel  INTEGER NOT NULL, " +
                    "last_sync_at  TEXT NOT NULL" +
                    ");");
        } catch (Exception e) {
            Log.e("GoodsTableError", e.toString());
        }
    }

    public void createHaveChooseTable(SQLiteDatabase db) {
        try {
            // The key is the pair (id, bill_code), so the same id may appear once per bill_code,
            // and a second row with the same pair fails. Because the key has two columns, id is
            // not a rowid alias and is never generated.
            db.execSQL("CREATE TABLE have_choose_message (" +
                    "id  INTEGER NOT NULL, " +
                    "bill_code  TEXT NOT NULL, " +
                    "total_price  REAL NOT NULL, " +
                    "real_price  REAL NOT NULL, " +
                    "free_price  REAL NOT NULL, " +
                    "discount_price  REAL NOT NULL, " +
                    "change_price  REAL NOT NULL, " +
                    "main_discount  INTEGER NOT NULL, " +
                    "is_pay  INTEGER NOT NULL, " +
                    "is_put  INTEGER NOT NULL, " +
                    "PRIMARY KEY (id,  bill_code)" +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    public void createGoodsSpec(SQLiteDatabase db) {
        try {
            // All four columns are required, and ids come from the caller because the rowid alias
            // has no AUTOINCREMENT.
            db.execSQL("CREATE TABLE goods_spec (" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    "goods_spec_type  INTEGER NOT NULL, " +
                    "goods_spec_description TEXT NOT NULL, " +
                    "order_key  INTEGER NOT NULL" +
                    ");");
        } catch (Exception e) {
            Log.e("goods_spec", e.toString());
        }
    }

    public void createTimeBucket(SQLiteDatabase db) {
        try {
            // PRIMARY KEY (id) written as a table constraint on an INTEGER column still makes id
            // the rowid alias. The start and end times are TEXT, so SQL range checks compare them
            // as strings: 09:00 sorts before 14:00, but 9:00 would sort after it.
            db.execSQL("CREATE TABLE time_bucket (" +
                    "id  INTEGER NOT NULL, " +
                    "time_bucket_name  TEXT NOT NULL, " +
                    "time_bucket_start  TEXT NOT NULL, " +
                    "time_bucket_end  TEXT NOT NULL, " +
                    "is_delete  INTEGER NOT NULL, " +
                    "PRIMARY KEY (id)" +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    public void createPaymentTable(SQLiteDatabase db) {
        try {
            // voucher_id is the only nullable column. currency_rate is TEXT, so a rate such as 6.5
            // is kept as the string '6.5' and readers must parse it. The leading space in the
            // statement is ignored by SQLite.
            db.execSQL(" " +
                    "CREATE TABLE pos_payment (" +
                    "id  INTEGER NOT NULL, " +
                    "payment_code  TEXT NOT NULL, " +
                    "voucher_id  INTEGER , " +
                    "payment_name  TEXT NOT NULL, " +
                    "to_change  INTEGER NOT NULL, " +
                    "to_open_cashbox  INTEGER NOT NULL, " +
                    "is_editable  INTEGER NOT NULL, " +
                    "payment_status  INTEGER NOT NULL, " +
                    "currency_id  TEXT NOT NULL, " +
                    "currency_code  TEXT NOT NULL, " +
                    "currency_name  TEXT NOT NULL, " +
                    "currency_rate  TEXT NOT NULL, " +
                    "is_deleted  INTEGER NOT NULL, " +
                    "PRIMARY KEY (id)" +
                    ");");
            ContentValues cv = new ContentValues();
            cv.put("id", 0);
            cv.put("payment_code", "HYQB");
            cv.put("voucher_id", 0);
            cv.put("payment_name", "会员储值");
            cv.put("to_change", 0);
            cv.put("to_open_cashbox", 0);
            cv.put("is_editable", 0);
            cv.put("payment_status", 0);
            cv.put("currency_id", "1");
            cv.put("currency_code", "0");
            cv.put("currency_name", "0");
            cv.put("currency_rate", "0.0");
            cv.put("is_deleted", "0");
            cv.put("id", 1);
            cv.put("payment_code", "JF");
            cv.put("voucher_id", 0);
            cv.put("payment_name", "会员积分");
            cv.put("to_change", 0);
            cv.put("to_open_cashbox", 0);
            cv.put("is_editable", 0);
            cv.put("payment_status", 0);
            cv.put("currency_id", "1");
            cv.put("currency_code", "0");
            cv.put("currency_name", "0");
            cv.put("currency_rate", "0.0");
            cv.put("is_deleted", "0");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    /**
     * 创建promotion_much_discount表
     * 多件优惠
     *
     * @param db
     */
    public void createPromotionMuchDiscount(SQLiteDatabase db) {
        try {
            // Only id is NOT NULL, so a row may carry a goods_id, a package_id, both or neither;
            // nothing in the schema decides which.
            db.execSQL(" " +
                    "CREATE TABLE promotion_much_discount ( " +
                    "           id  INTEGER NOT NULL, " +
                    "            diet_promotion_id  INTEGER, " +
                    "            goods_id  INTEGER, " +
                    "            package_id  INTEGER, " +
                    "            quantity  REAL, " +
                    "            discount  REAL, " +
                    "            create_by  TEXT, " +
                    "            create_at  TEXT, " +
                    "            last_update_by  TEXT, " +
                    "            last_update_at  TEXT, " +
                    "            is_deleted  INTEGER, " +
                    "            PRIMARY KEY (id)    " +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    /**
     * 创建promotion_satisfy_reduce表
     * 满就减
     *
     * @param db
     */
    public void createPromotionSD(SQLiteDatabase db) {
        try {
            // Same nullable layout as promotion_much_discount, with satisfy and reduction as REAL
            // amounts in place of quantity and discount.
            db.execSQL("CREATE TABLE promotion_satisfy_reduce ( " +
                    "           id  INTEGER NOT NULL, " +
                    "            diet_promotion_id  INTEGER, " +
                    "            goods_id  INTEGER, " +
                    "            package_id  INTEGER, " +
                    "            satisfy  REAL, " +
                    "            reduction  REAL, " +
                    "            create_by  TEXT, " +
                    "            create_at  TEXT, " +
                    "            last_update_by  TEXT, " +
                    "            last_update_at  TEXT, " +
                    "            is_deleted  INTEGER, " +
                    "            PRIMARY KEY (id)    " +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    public void createPromotion(SQLiteDatabase db) {
        try {
            // The seven apply_to_* columns are separate NOT NULL integers, one per weekday, not a
            // bit mask. scope, is_use and is_superposition are the only nullable columns. Dates
            // and times are TEXT, so SQL comparisons on them are string comparisons.
            db.execSQL("CREATE TABLE promotion (" +
                    "id  INTEGER NOT NULL, " +
                    "promotion_name  TEXT NOT NULL, " +
                    "promotion_type  INTEGER NOT NULL, " +
                    "scope INTEGER, " +
                    "is_use INTEGER, " +
                    "is_superposition INTEGER, " +
                    "start_date  TEXT NOT NULL, " +
                    "end_date  TEXT NOT NULL, " +
                    "starting_time  TEXT NOT NULL, " +
                    "end_time  TEXT NOT NULL, " +
                    "apply_to_mon  INTEGER NOT NULL, " +
                    "apply_to_tue  INTEGER NOT NULL, " +
                    "apply_to_wed  INTEGER NOT NULL, " +
                    "apply_to_thu  INTEGER NOT NULL, " +
                    "apply_to_fri  INTEGER NOT NULL, " +
                    "apply_to_sat  INTEGER NOT NULL, " +
                    "apply_to_sun  INTEGER NOT NULL, " +
                    "for_customer_type  INTEGER NOT NULL, " +
                    "mem_grade_id  INTEGER NOT NULL, " +
                    "memo  TEXT NOT NULL, " +
                    "promotion_status  INTEGER NOT NULL, " +
                    "create_by  TEXT NOT NULL, " +
                    "create_at  TEXT NOT NULL, " +
                    "audite_by  TEXT NOT NULL, " +
                    "audite_at  TEXT NOT NULL, " +
                    "last_update_by  TEXT NOT NULL, " +
                    "last_update_at  TEXT NOT NULL, " +
                    "is_deleted  INTEGER NOT NULL, " +
                    "PRIMARY KEY (id)" +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    /**
     * 创建promotion_buy_give表
     *
     * @param db
     */
    public void createPromotionBuyAndGive(SQLiteDatabase db) {
        try {
            // buy_num is INTEGER while give_num is REAL. As in the other promotion detail tables,
            // only id is NOT NULL.
            db.execSQL("CREATE TABLE promotion_buy_give ( " +
                    "           id  INTEGER NOT NULL, " +
                    "            diet_promotion_id  INTEGER, " +
                    "            goods_id  INTEGER, " +
                    "            package_id  INTEGER, " +
                    "            buy_num  INTEGER, " +
                    "            give_goods_id  INTEGER, " +
                    "            give_package_id  INTEGER, " +
                    "            give_num  REAL, " +
                    "            create_by  TEXT, " +
                    "            create_at  TEXT, " +
                    "            last_update_by  TEXT, " +
                    "            last_update_at  TEXT, " +
                    "            is_deleted  INTEGER, " +
                    "            PRIMARY KEY (id)    " +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    public void createPromotionAndCategory(SQLiteDatabase db) {
        try {
            // There is no primary key, so SQLite adds a hidden rowid and accepts duplicate
            // (promotion_id, cat_id) pairs. cat_id is TEXT, like goods.cat_id.
            db.execSQL("CREATE TABLE promotion_cat_r (" +
                    "promotion_id  INTEGER NOT NULL, " +
                    "cat_id  TEXT NOT NULL, " +
                    "discount_rate  REAL NOT NULL, " +
                    "is_deleted  INTEGER NOT NULL" +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    public void createGoods_goods_spec_r(SQLiteDatabase db) {
        try {
            // There is no key or unique constraint, so the same goods and spec pair can be stored
            // more than once; is_deleted is required on every row.
            db.execSQL("CREATE TABLE goods_goods_spec_r (" +
                    "goods_id  INTEGER NOT NULL, " +
                    "goods_spec_id  INTEGER NOT NULL, " +
                    "is_deleted  INTEGER NOT NULL" +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    public void createSalesAndGoodsSpec(SQLiteDatabase db) {
        try {
            // Each row points to a pos_sale_detail row through sale_detail_id and stores the spec
            // type and description text itself rather than a goods_spec id, so it does not depend
            // on goods_spec rows still existing.
            db.execSQL("CREATE TABLE pos_sales_goods_spec (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "sale_detail_id  INTEGER NOT NULL, " +
                    "goods_spec_type  INTEGER NOT NULL, " +
                    "goods_spec_description  TEXT NOT NULL, " +
                    "is_upload  INTEGER, " +
                    "last_update_at TEXT" +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    public void createSalesAndPayment(SQLiteDatabase db) {
        try {
            // sale_id is TEXT, as in pos_sale_detail. The seven data columns from sale_id to
            // is_deleted are required. is_upload, cashier, create_at and last_update_at may be
            // null.
            db.execSQL("CREATE TABLE pos_sale_payment (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "sale_id  TEXT NOT NULL, " +
                    "sale_code  TEXT NOT NULL, " +
                    "pos_payment_id  INTEGER NOT NULL, " +
                    "payment_code  TEXT NOT NULL, " +
                    "amount  REAL NOT NULL, " +
                    "memo  TEXT NOT NULL, " +
                    "is_deleted  INTEGER NOT NULL, " +
                    "is_upload  INTEGER, " +
                    "cashier TEXT,create_at TEXT,last_update_at TEXT" +
                    ");");
            // create_at leads, so queries filtering on create_at, or on create_at and is_deleted
            // together, can use idxT3, while a query filtering only on is_deleted cannot. A
            // failure here is caught by the same handler as the table's CREATE.
            db.execSQL("create index idxT3 on pos_sale_payment(create_at,is_deleted)");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }


    public void createPromotionAndGoods(SQLiteDatabase db) {
        try {
            // Besides the two ids and is_deleted, every column is nullable. One row can hold
            // values for several promotion styles at once, and the schema does not say which ones
            // apply.
            db.execSQL("CREATE TABLE promotion_goods_r (" +
                    "promotion_id  INTEGER NOT NULL, " +
                    "goods_id  INTEGER NOT NULL, " +
                    "special_price  REAL, " +
                    "discount_rate  REAL, " +
                    "buy_quantity  REAL, " +
                    "give_goods_id  INTEGER, " +
                    "give_goods_quantity  REAL, " +
                    "much_buy_minimal_quantity  REAL, " +
                    "much_buy_discount  REAL, " +
                    "add_money_buy_amount  REAL,  " +
                    "add_money_buy_goods_id  INTEGER,  " +
                    "is_deleted  INTEGER NOT NULL" +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    public void createPackage(SQLiteDatabase db) {
        try {
            // package_code, package_name, mnemonic and goods_unit_id have no declared type, so
            // they get no affinity and keep the storage class they were inserted with: the integer
            // 12 stays 12 and the text '12' stays text. Every other column is NOT NULL.
            // last_sync_at is INTEGER here but TEXT in goods.
            db.execSQL("CREATE TABLE package (" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    "package_code  , " +
                    "package_name  , " +
                    "mnemonic  , " +
                    "total_price  REAL NOT NULL, " +
                    "sale_price  REAL NOT NULL, " +
                    "takeout_price  REAL NOT NULL, " +
                    "package_status  INTEGER NOT NULL, " +
                    "last_sync_at  INTEGER NOT NULL, " +
                    "is_dirty  INTEGER NOT NULL, " +
                    "create_by  TEXT NOT NULL, " +
                    "create_at  TEXT NOT NULL, " +
                    "last_update_by  TEXT NOT NULL, " +
                    "last_update_at  TEXT NOT NULL, " +
                    "goods_unit_id , " +
                    "is_deleted  INTEGER NOT NULL" +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    public void createPackageGoods(SQLiteDatabase db) {
        try {
            // All columns are required and id is supplied by the caller. quantity is an integer
            // count per package, and each row carries its own sale_price_in_package apart from
            // goods.sale_price.
            db.execSQL("CREATE TABLE package_goods (" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    "package_id  INTEGER NOT NULL, " +
                    "goods_id  INTEGER NOT NULL, " +
                    "quantity  INTEGER NOT NULL, " +
                    "sale_price_in_package  REAL NOT NULL" +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    public void createPackageGroup(SQLiteDatabase db) {
        try {
            // is_main and quantity_required are required integers on every group row. A group
            // reaches its package only through package_id.
            db.execSQL("" +
                    " CREATE TABLE package_group (" +
                    "id  INTEGER NOT NULL, " +
                    "package_id  INTEGER NOT NULL, " +
                    "group_name  TEXT NOT NULL, " +
                    "is_main  INTEGER NOT NULL, " +
                    "quantity_required  INTEGER NOT NULL, " +
                    "PRIMARY KEY (id)" +
                    ");");
        } catch (Exception e) {
            Log.e("HaveChooseTableError", e.toString());
        }
    }

    public void createUser(SQLiteDatabase db) {
        try {
            // id is the local rowid alias and user_id is a separate required column, so the two
            // numbers need not match. password_for_local and ic_code are NOT NULL, so an insert
            // without them fails.
            db.execSQL("CREATE TABLE t_user (" +
                    "id  INTEGER NOT NULL, " +
                    "user_id  INTEGER NOT NULL, " +
                    "user_code  TEXT NOT NULL, " +
                    "user_name  TEXT NOT NULL, " +
                    "password_for_local  TEXT NOT NULL, " +
                    "ic_code  TEXT NOT NULL, " +
                    "branch_id  INTEGER NOT NULL, " +
                    "is_attendant  INTEGER, " +
                    "user_status  INTEGER NOT NULL, " +
                    "create_by  TEXT NOT NULL, " +
                    "create_at  TEXT NOT NULL, " +
                    "last_update_by  TEXT NOT NULL, " +
                    "last_update_at  TEXT NOT NULL, " +
                    "is_deleted  INTEGER NOT NULL, " +
                    "PRIMARY KEY (id)" +
                    ");");
        } catch (Exception e) {
            Log.e("t_user", e.toString());
        }
    }

    /**
     * 创建pos表
     *
     * @param db
     */

    public void createSPos(SQLiteDatabase db) {
        try {
            // token and description are the only nullable columns. last_update_at is INTEGER while
            // create_at is text. The statement has no trailing semicolon, which execSQL does not
            // need.
            db.execSQL("CREATE TABLE s_pos (" +
                    "id integer PRIMARY KEY AUTOINCREMENT, " +
                    "tenant_id integer NOT NULL, " +
                    "pos_code text NOT NULL, " +
                    "tenant_code text NOT NULL, " +
                    "branch_id text NOT NULL, " +
                    "description text, " +
                    "unique_code text NOT NULL, " +
                    "pos_password text NOT NULL, " +
                    "token text , " +
                    "pos_status integer NOT NULL, " +
                    "create_by text NOT NULL, " +
                    "create_at text NOT NULL, " +
                    "last_update_by text NOT NULL, " +
                    "last_update_at INTEGER NOT NULL, " +
                    "is_deleted INTEGER NOT NULL)");
        } catch (Exception e) {
            Log.e("SPosTableError", e.toString());
        }
    }

    public void createSTransferInfo(SQLiteDatabase db) {
        try {
            // is_upload, local_timestamp and is_download default to 0 and the three text fields
            // default to null. A row inserted with only table_name therefore starts with both
            // flags at 0 and no timestamps set.
            db.execSQL("CREATE TABLE s_transfer_info (" +
                    "id integer PRIMARY KEY AUTOINCREMENT, " +
                    "table_name text, " +
                    "is_upload integer DEFAULT 0, " +
                    "last_upload_at text DEFAULT null, " +
                    "local_timestamp integer DEFAULT 0, " +
                    "is_download integer DEFAULT 0, " +
                    "last_download_at text DEFAULT null, " +
                    "server_timestamp text DEFAULT null)");
        } catch (Exception e) {
            Log.e("STransferInfoTableError", e.toString());
        }
    }

    public void createPosConfig(SQLiteDatabase db) {
        try {
            // The double-quoted names are plain identifiers to SQLite. TEXT(20) lengths are
            // accepted but not enforced, so longer strings are stored whole. config falls back to
            // '{}' only when an insert omits it, and every seed below sets it.
            db.execSQL("CREATE TABLE pos_config (" +
                    "id integer PRIMARY KEY AUTOINCREMENT, " +
                    "\"package_name\"  TEXT(20) NOT NULL, " +
                    "\"version\"  TEXT(20) NOT NULL, " +
                    "\"config\"  TEXT NOT NULL DEFAULT '{}', " +
                    " ls_dirty INTEGER , " +
                    "\"create_by\"  TEXT(20) NOT NULL, " +
                    "\"create_at\"  INTEGER NOT NULL , " +
                    "\"last_update_by\"  TEXT NOT NULL, " +
                    "\"last_update_at\"  TEXT NOT NULL " +
                    ");");

            // Only the first seeded row uses this Date and the yyyyMMdd formatter, which give an
            // eight-digit day string in the device's default time zone.
            Date date = new Date();
            SimpleDateFormat simp = new SimpleDateFormat("yyyyMMdd");
            // One ContentValues is reused for all nine inserts. Each block overwrites the same
            // eight keys before inserting, so every row gets a full set and nothing left from the
            // previous row leaks through.
            ContentValues cv = new ContentValues();
            cv.put("package_name", "billcode");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            // create_at is an INTEGER column, so whatever NetTimeUtil.getDateLocalTime2 returns is
            // stored under integer affinity. The helper is called again for each row.
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", simp.format(date));
            db.insert("pos_config", null, cv);

            // Stores MyResManager's versionStr as this row's config. Because pos_config is created
            // only on a fresh install, this value is written once and onUpgrade does not refresh
            // it.
            cv.put("package_name", "version");
            cv.put("version", "0");
            cv.put("config", MyResManager.getInstance().versionStr);
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "autoTableCode");
            cv.put("version", "0");
            cv.put("config", "1");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);
            cv.put("package_name", "autoShowTableDialog");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "moLingJD");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "moLingGZ");
            cv.put("version", "0");
            cv.put("config", "1");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "amountCount");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "is_openTable");
            cv.put("version", "0");
            // config is put as the integer 1 rather than a string as in the rows above. The TEXT
            // affinity of config stores it as '1' either way, so readers see the same text.
            cv.put("config", 1);
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "is_superpose_dish");
            cv.put("version", "0");
            cv.put("config", 1);
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);
        } catch (Exception e) {
            // A throw stops the remaining inserts, while rows inserted before it stay because
            // nothing propagates to roll back onCreate. Failed inserts return -1 without throwing,
            // so they never reach this catch.
            Log.e("PosConfigTableError", e.toString());
        }
    }

    public void createUserLog(SQLiteDatabase db) {
        try {
            // exit_time is the only nullable column, so a row can be inserted before an exit time
            // is known; rest_money must be given at insert.
            db.execSQL("CREATE TABLE tb_userlog (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "user_code  TEXT NOT NULL, " +
                    "login_time  INTEGER NOT NULL, " +
                    "exit_time  INTEGER, " +
                    "rest_money real not null);");
        } catch (Exception e) {
            Log.e("STransferInfoTableError", e.toString());
        }
    }

    public void createMembership(SQLiteDatabase db) {
        try {
            // id is generated locally and server_id is a separate nullable column, so rows can be
            // stored without a server id. memo is the only NOT NULL column besides id, so every
            // insert must set it.
            db.execSQL(" " +
                    "CREATE TABLE membership ( " +
                    "           id  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "            server_id  INTEGER, " +
                    "            mem_code  TEXT , " +
                    "            mem_name  TEXT , " +
                    "            sex  TEXT , " +
                    "            birthday  TEXT , " +
                    "            phone  TEXT, " +
                    "            email  TEXT, " +
                    "            credentials_type  INTEGER, " +
                    "            credentials_code  TEXT, " +
                    "            mem_grade_id  TEXT , " +
                    "            effective_date  INTEGER , " +
                    "            expired_date  INTEGER , " +
                    "            reg_date  INTEGER , " +
                    "            buy_times  INTEGER , " +
                    "            buy_amount  REAL , " +
                    "            total_points  REAL , " +
                    "            remaining_points  REAL , " +
                    "            recharge_amount  REAL , " +
                    "            wallet_balance  REAL , " +
                    "            password_for_query  TEXT, " +
                    "            password_for_trading  TEXT, " +
                    "            mem_status  INTEGER , " +
                    "            memo  TEXT NOT NULL, " +
                    "            create_by  TEXT , " +
                    "            create_at  INTEGER , " +
                    "            last_update_by  TEXT , " +
                    "            last_update_at  INTEGER , " +
                    "            is_deleted  INTEGER " +
                    "     " +
                    ");");
        } catch (Exception e) {
            Log.e("membership", e.toString());
        }
    }

    public void createMemGrade(SQLiteDatabase db) {
        try {
            // discount_rate and preferential_policy are required, while points_factor,
            // mem_price_used, is_package_disc and is_promotion_disc may be null. create_at and
            // last_update_at are INTEGER here, unlike the TEXT timestamps of category and goods.
            db.execSQL("   " +
                    "CREATE TABLE mem_grade ( " +
                    "           id  INTEGER NOT NULL, " +
                    "            mem_grade_code  TEXT NOT NULL, " +
                    "            mem_grade_name  TEXT NOT NULL, " +
                    "            preferential_policy  INTEGER NOT NULL, " +
                    "            points_factor  REAL, " +
                    "            mem_price_used  INTEGER, " +
                    "            discount_rate  REAL NOT NULL, " +
                    "            to_save_points  INTEGER NOT NULL, " +
                    "            is_package_disc  INTEGER, " +
                    "            is_promotion_disc  INTEGER, " +
                    "            create_by  TEXT NOT NULL, " +
                    "            create_at  INTEGER NOT NULL, " +
                    "            last_update_by  TEXT NOT NULL, " +
                    "            last_update_at  INTEGER NOT NULL, " +
                    "            is_deleted  INTEGER NOT NULL, " +
                    "            PRIMARY KEY (id)    " +
                    ");");
        } catch (Exception e) {
            Log.e("mem_grade", e.toString());
        }
    }

    public void createMemLog(SQLiteDatabase db) {
        try {
            // mem_id is TEXT, as in mem_recharge. The four amount columns are required REALs,
            // while cashier_user_id, pos_id and event_time may be null.
            db.execSQL(" " +
                    "CREATE TABLE mem_log ( " +
                    "           id  INTEGER NOT NULL, " +
                    "            mem_id  TEXT NOT NULL, " +
                    "            amount_payed  REAL NOT NULL, " +
                    "            wallet_used  REAL NOT NULL, " +
                    "            points_used  REAL NOT NULL, " +
                    "            points_bonus  REAL NOT NULL, " +
                    "            cashier_user_id  TEXT, " +
                    "            pos_id  TEXT, " +
                    "            event_time  TEXT, " +
                    "            PRIMARY KEY (id)    " +
                    ");");
        } catch (Exception e) {
            Log.e("mem_grade", e.toString());
        }
    }

    public void createMemRecharge(SQLiteDatabase db) {
        try {
            // recharge_time is a required INTEGER, whereas mem_log.event_time is TEXT.
            // initial_balance and points_bonus may be null.
            db.execSQL("  " +
                    "CREATE TABLE mem_recharge ( " +
                    "           id  INTEGER NOT NULL, " +
                    "            mem_id  TEXT NOT NULL, " +
                    "            amount_received  REAL NOT NULL, " +
                    "            amount_give  REAL NOT NULL, " +
                    "            initial_balance  REAL, " +
                    "            points_bonus  REAL, " +
                    "            recharge_time  INTEGER NOT NULL, " +
                    "            recharge_type  INTEGER NOT NULL, " +
                    "            cashier_user_id  TEXT, " +
                    "            PRIMARY KEY (id)    " +
                    ");");
        } catch (Exception e) {
            Log.e("mem_grade", e.toString());
        }
    }

    public void createOrderInfo(SQLiteDatabase db) {
        try {
            // Only the generated id is NOT NULL. is_free_of_charge and is_refund are TEXT here but
            // INTEGER in pos_sale, and pay_at is INTEGER here but TEXT there, so code copying
            // between the two tables crosses type affinities.
            db.execSQL("CREATE TABLE diet_order_info ( " +
                    "           id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "            tenant_id  INTEGER, " +
                    "            branch_id  INTEGER, " +
                    "            order_mode  INTEGER, " +
                    "            order_code  TEXT, " +
                    "            member_info_id  TEXT, " +
                    "            order_status  INTEGER, " +
                    "            eat_status  INTEGER, " +
                    "            pay_status  INTEGER, " +
                    "            total_amount  REAL, " +
                    "            received_amount  REAL, " +
                    "            discount_amount  REAL, " +
                    "            use_score  INTEGER, " +
                    "            amount  INTEGER, " +
                    "            is_use_privilege  INTEGER, " +
                    "            pay_at  INTEGER, " +
                    "            create_score  INTEGER, " +
                    "            eat_people  INTEGER, " +
                    "            appointment_date  TEXT, " +
                    "            allocation_date  TEXT, " +
                    "            remark  TEXT, " +
                    "            is_free_of_charge  TEXT, " +
                    "            pos_code  TEXT, " +
                    "            cashier  TEXT, " +
                    "            table_open_at  TEXT, " +
                    "            is_refund  TEXT, " +
                    "            consignee  TEXT, " +
                    "            mobile_phone  TEXT, " +
                    "            address  TEXT, " +
                    "            dispatch_type  TEXT, " +
                    "            create_at  TEXT, " +
                    "            create_by  TEXT, " +
                    "            last_update_at  TEXT, " +
                    "            last_update_by  TEXT, " +
                    "            is_deleted  INTEGER " +
                    "   " +
                    ");");

        } catch (Exception e) {
            Log.e("diet_order_info", e.toString());
        }
    }

    public void createVoucher(SQLiteDatabase db) {
        try {
            // is_deleted is TEXT here, unlike the INTEGER is_deleted of most tables, so an
            // inserted 0 reads back as the text '0'.
            db.execSQL("   " +
                    "CREATE TABLE voucher ( " +
                    "           id  INTEGER NOT NULL, " +
                    "            voucher_name  TEXT, " +
                    "            face_value  REAL, " +
                    "            start_datetime  TEXT, " +
                    "            end_datetime  TEXT, " +
                    "            create_by  TEXT, " +
                    "            create_at  TEXT, " +
                    "            last_update_by  TEXT, " +
                    "            last_update_at  TEXT, " +
                    "            is_deleted  TEXT, " +
                    "            PRIMARY KEY (id)    " +
                    ");");
        } catch (Exception e) {
            Log.e("voucher", e.toString());
        }
    }

    public void createGoodsUnit(SQLiteDatabase db) {
        try {
            // Every column except memo is required, and id comes from the caller.
            db.execSQL("CREATE TABLE goods_unit ( " +
                    "           id  INTEGER NOT NULL, " +
                    "            goods_unit_code  TEXT NOT NULL, " +
                    "            goods_unit_name  TEXT NOT NULL, " +
                    "            memo  TEXT, " +
                    "            create_by  TEXT NOT NULL, " +
                    "            create_at  TEXT NOT NULL, " +
                    "            last_update_by  TEXT NOT NULL, " +
                    "            last_update_at  TEXT NOT NULL, " +
                    "            is_deleted  INTEGER NOT NULL, " +
                    "            PRIMARY KEY (id)    " +
                    ");");
        } catch (Exception e) {
            Log.e("goods_unit", e.toString());
        }
    }

    public void createGuqing(SQLiteDatabase db) {
        try {
            // All four columns are required. There is no unique constraint on goods_id, so several
            // rows may refer to the same goods.
            db.execSQL("CREATE TABLE guqing ( " +
                    "           id  INTEGER NOT NULL, " +
                    "            goods_id  INTEGER NOT NULL, " +
                    "            amount  REAL NOT NULL, " +
                    "            is_deleted  INTEGER NOT NULL, " +
                    "            PRIMARY KEY (id)    " +
                    ");");
        } catch (Exception e) {
            Log.e("goods_unit", e.toString());
        }
    }

    public void createAuthUser_r(SQLiteDatabase db) {
        try {
            // Maps an employeeId to a posAuthorityKey, and posAuthorityValue may be null. Nothing
            // in the schema ties posAuthorityKey to PosAuthority.code.
            db.execSQL("" +
                    "CREATE TABLE employee_pos_r (" +
                    "id  INTEGER NOT NULL, " +
                    "employeeId  INTEGER NOT NULL, " +
                    "posAuthorityValue  TEXT, " +
                    "posAuthorityKey  TEXT NOT NULL, " +
                    "PRIMARY KEY (id)" +
                    ");");
        } catch (Exception e) {
            Log.e("employee_pos_r", e.toString());
        }
    }

    public void createPosAuth(SQLiteDatabase db) {
        try {
            // The seed inserts share this try with the CREATE, so if the CREATE fails on an
            // existing table the inserts are skipped too and no duplicate ids are attempted. The
            // string is split on semicolons into 24 statements; Java's split drops the empty
            // string after the last semicolon.
            db.execSQL("  " +
                    "CREATE TABLE PosAuthority ( " +
                    "           id  INTEGER NOT NULL, " +
                    "            tenantId  INTEGER NOT NULL, " +
                    "            branchId  INTEGER NOT NULL, " +
                    "            createBy  TEXT NOT NULL, " +
                    "            createAt  TEXT NOT NULL, " +
                    "            lastUpdateBy  TEXT NOT NULL, " +
                    "            lastUpdateAt  TEXT NOT NULL, " +
                    "            isDeleted  INTEGER NOT NULL, " +
                    "            code  TEXT NOT NULL, " +
                    "            parentcode  TEXT NOT NULL, " +
                    "            name  TEXT NOT NULL, " +
                    "            memo  TEXT NOT NULL, " +
                    "            PRIMARY KEY (id)        " +
                    ");");
            // Values follow the column order, so in row 20 code is 401, parentcode is 4 and memo
            // is 0.8. The rows form a tree through code and parentcode: codes 1, 2 and 4 have
            // parentcode 0, codes 101 to 108 and 404 sit under 1, codes 201 to 206 under 2, codes
            // 20601 to 20603 under 206, and codes 401 to 403 under 4. Numbers put into TEXT
            // columns such as code and memo are stored as text, so 0.8 reads back as '0.8'.
            for (String insert : ("INSERT INTO \"main\".\"PosAuthority\" VALUES (1,  1,  1,  100,  100,  0,  0,  0,  1,  0,  '功能权限',  ' ');" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (2,  1,  1,  100,  100,  0,  0,  0,  101,  1,  '点餐',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (3,  1,  1,  '001',  '001',  0,  0,  0,  102,  1,  '退菜',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (4,  1,  1,  '001',  '001',  0,  0,  0,  103,  1,  '订单',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (5,  1,  110,  '001',  '001',  0,  0,  0,  104,  1,  '沽清',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (6,  2,  1,  '001',  '001',  0,  0,  0,  105,  1,  '交班',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (7,  1,  1,  '001',  '001',  0,  0,  0,  106,  1,  '清空',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (8,  1,  1,  '001',  '001',  0,  0,  0,  107,  1,  '结算',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (9,  1,  1,  '001',  '001',  0,  0,  0,  2,  0,  '设置',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (10,  1,  1,  '001',  '001',  0,  0,  0,  201,  2,  '菜品设置',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (11,  1,  1,  '001',  '001',  0,  0,  0,  202,  2,  '套餐设置',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (12,  1,  1,  '001',  '001',  0,  0,  0,  203,  2,  '支付方式设置',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (13,  1,  1,  '001',  '001',  0,  0,  0,  204,  2,  '促销设置',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (14,  1,  1,  '001',  '001',  0,  0,  0,  205,  2,  '门店信息',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (15,  1,  1,  '001',  '001',  0,  0,  0,  206,  2,  '会员',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (16,  1,  1,  '001',  '001',  0,  0,  0,  20601,  206,  '回会员信息设置',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (17,  1,  1,  '001',  '001',  0,  0,  0,  20602,  206,  '会员通知',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (18,  1,  1,  '001',  '001',  0,  0,  0,  20603,  206,  '会员等级设置',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (19,  1,  1,  '001',  '001',  0,  0,  0,  4,  0,  '优惠权限',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (20,  1,  1,  '001',  '001',  0,  0,  0,  401,  4,  '折扣上线',  0.8);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (21,  1,  1,  '001',  '001',  0,  0,  0,  402,  4,  '优惠上限',  0.8);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (22,  1,  1,  '001',  '001',  0,  0,  0,  403,  4,  '单品赠送',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (23,  1,  1,  '001',  '001',  0,  0,  0,  108,  1,  '开钱箱',  1);" +
                    "INSERT INTO \"main\".\"PosAuthority\" VALUES (24,  1,  1,  '001',  '001',  0,  0,  0,  404,  1,  '整单免单',  1);").split(";")) {
                // execSQL runs only the first statement of its string, so each INSERT goes alone.
                db.execSQL(insert);
            }
        } catch (Exception e) {
            // An exception from any INSERT leaves the loop; rows already inserted stay and the
            // rest are skipped.
            Log.e("employee_pos_r", e.toString());
        }
    }

    public void createRetreatReason(SQLiteDatabase db) {
        try {
            // The table has no key, every column is required text, and the same sale_code may
            // appear in several rows.
            db.execSQL("CREATE TABLE retreat_resaon ( " +
                    "           sale_code  TEXT NOT NULL, " +
                    "            operator  TEXT NOT NULL, " +
                    "            retreat_reason  TEXT NOT NULL    " +
                    ");");
        } catch (Exception e) {
            Log.e("retreat_resaon", e.toString());
        }
    }

    public void createGiveReason(SQLiteDatabase db) {
        try {
            // sale_detail_id is the only required column, and as in retreat_resaon there is no
            // key.
            db.execSQL(" " +
                    "CREATE TABLE give_reason ( " +
                    "           sale_detail_id  INTEGER NOT NULL, " +
                    "            give_reason  TEXT, " +
                    "            operator  TEXT    " +
                    ");");
        } catch (Exception e) {
            Log.e("retreat_resaon", e.toString());
        }
    }

    public void createLocalBillcode(SQLiteDatabase db) {
        try {
            // There is no key, so nothing limits the number of rows. TEXT(100) is not enforced by
            // SQLite.
            db.execSQL(" " +
                    "CREATE TABLE local_billcode ( " +
                    "           local_code  INTEGER NOT NULL, " +
                    "            last_update_time  TEXT(100) NOT NULL    " +
                    ");");
        } catch (Exception e) {
            Log.e("local_billcode", e.toString());
        }
    }

    public void createLocalNotify(SQLiteDatabase db) {
        try {
            // Every column other than the generated id is nullable, so is_read and is_deleted are
            // null, not 0, when an insert omits them.
            db.execSQL("CREATE TABLE local_notify ( " +
                    "           id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "            cat_code  TEXT, " +
                    "            content  TEXT, " +
                    "            time  TEXT, " +
                    "            is_read  INTEGER, " +
                    "            is_deleted  INTEGER    " +
                    ");");
        } catch (Exception e) {
            Log.e("local_notify", e.toString());
        }
    }
    public void createGiveBackReason(SQLiteDatabase db) {
        try {
            // The four create and update columns and is_deleted are required, while memo, type and
            // reason may be null. id comes from the caller.
            db.execSQL("CREATE TABLE give_back_reason ( " +
                    "           id  INTEGER PRIMARY KEY NOT NULL, " +
                    "            memo  TEXT, " +
                    "            type  INTEGER, " +
                    "            reason  INTEGER, " +
                    "            create_by  TEXT NOT NULL, " +
                    "     create_at  TEXT NOT NULL, " +
                    "     last_update_by  TEXT NOT NULL, " +
                    "     last_update_at  TEXT NOT NULL, " +
                    "     is_deleted  INTEGER NOT NULL     " +
                    ");");
        } catch (Exception e) {
            Log.e("give_back_reason", e.toString());
        }
    }
    public void createMenu(SQLiteDatabase db) {
        try {
            // The column names are camelCase, unlike most tables. SQLite matches identifiers
            // case-insensitively, so menucode also names menuCode.
            db.execSQL(" "+ "CREATE TABLE menu ( " +
                    "           id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "           menuCode  TEXT, " +
                    "           menuName  TEXT, " +
                    "           menuType  INTEGER, " +
                    "           memo  TEXT, " +
                    "           isActive  INTEGER, " +
                    "           status  INTEGER, " +
                    "           createAt  TEXT    " +
                    ");");
        } catch (Exception e) {
            Log.e("menu", e.toString());
        }
    }
    public void createMenuGoods(SQLiteDatabase db) {
       try {
            // No column has a constraint, not even a key on id, so SQLite keeps a hidden rowid and
            // accepts null or repeated ids. menuId links a row to menu.id.
            db.execSQL("CREATE TABLE menu_goods (" +
                    "id  INTEGER," +
                    "goodsCode  TEXT," +
                    "goodsId  INTEGER," +
                    "goodsName  TEXT," +
                    "menuId  INTEGER," +
                    "salePrice  REAL," +
                    "vipPrice  REAL," +
                    "vipPrice2  REAL" +
                    ");");
        } catch (Exception e) {
            Log.e("menu_goods", e.toString());
        }
    }

    public void createBranchArea(SQLiteDatabase db) {
        try {
            // id is generated with AUTOINCREMENT here, unlike branch.id, which the caller
            // supplies.
            db.execSQL("CREATE TABLE branch_area (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "tenant_id  INTEGER, " +
                    "branch_id  INTEGER, " +
                    "code  TEXT, " +
                    "name  TEXT, " +
                    "memo  TEXT, " +
                    "create_by  TEXT, " +
                    "create_at  TEXT, " +
                    "last_update_by  TEXT, " +
                    "last_update_at  TEXT, " +
                    "is_deleted  INTEGER" +
                    ");");
        } catch (Exception e) {
            Log.e("branch_area", e.toString());
        }
    }

    public void createBranchTable(SQLiteDatabase db) {
        try {
            // branch_area_id links a table to branch_area.id. status and table_status are two
            // separate integer columns, and every column besides id is nullable.
            db.execSQL("CREATE TABLE branch_table (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "tenant_id  INTEGER, " +
                    "branch_id  INTEGER, " +
                    "branch_area_id  INTEGER, " +
                    "code  TEXT, " +
                    "name  TEXT, " +
                    "num  INTEGER, " +
                    "type  INTEGER, " +
                    "status  INTEGER, " +
                    "table_status  INTEGER, " +
                    "memo  TEXT, " +
                    "create_by  TEXT, " +
                    "create_at  TEXT, " +
                    "last_update_by  TEXT, " +
                    "last_update_at  TEXT, " +
                    "is_deleted  INTEGER" +
                    ");");
        } catch (Exception e) {
            Log.e("branch_table", e.toString());
        }
    }

    public void createBranchTableShow(SQLiteDatabase db) {
        try {
            // All columns besides the generated id are nullable. Nothing in the schema ties a row
            // to branch_table except the shared code value.
            db.execSQL("CREATE TABLE branch_table_show (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "code  TEXT, " +
                    "num  INTEGER, " +
                    "time  TEXT, " +
                    "money  REAL, " +
                    "sale_code  TEXT, " +
                    "is_deleted  INTEGER" +
                    ");");
        } catch (Exception e) {
            Log.e("branch_table_show", e.toString());
        }
    }

    public void createOrderDetail(SQLiteDatabase db) {
        try {
            // id is a caller-supplied rowid alias without AUTOINCREMENT. All columns except
            // is_upload use camelCase names, and quantity is REAL, as in
            // pos_temporary_sale_detail.
            db.execSQL("CREATE TABLE diet_order_detail (" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    "isPackage  INTEGER, " +
                    "orderInfoId  INTEGER, " +
                    "goodsId  INTEGER, " +
                    "goodsName  TEXT, " +
                    "packageId  INTEGER, " +
                    "packageName  TEXT, " +
                    "salePrice  REAL, " +
                    "salePriceActual  REAL, " +
                    "quantity  REAL, " +
                    "totalAmount  REAL, " +
                    "receivedAmount  REAL, " +
                    "isFreeOfCharge  INTEGER, " +
                    "taste  INTEGER, " +
                    "size  INTEGER, " +
                    "tasteName  TEXT, " +
                    "sizeName  TEXT, " +
                    "createAt  TEXT, " +
                    "createBy  TEXT, " +
                    "lastUpdateAt  TEXT, " +
                    "lastUpdateBy  TEXT, " +
                    "is_upload  INTEGER, " +
                    "isDeleted  INTEGER" +
                    ");");
        } catch (Exception e) {
            Log.e("diet_order_detail", e.toString());
        }
    }

    public void createGuideMap(SQLiteDatabase db) {
        try {
            // Only the generated id is constrained; code, status and version may be null.
            db.execSQL("CREATE TABLE guide_map (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "code  TEXT, " +
                    "status  INTEGER, " +
                    "version  INTEGER" +
                    ");");
        } catch (Exception e) {
            Log.e("guide_map", e.toString());
        }
    }

    public void createHaveChooseItem(SQLiteDatabase db) {
        try {
            // There is a generated id and nullable columns only. Names such as dicount, editabele
            // and goods_pec must be written exactly so in queries and ContentValues, because
            // SQLite matches names only up to letter case.
            db.execSQL("CREATE TABLE pos_have_choose_item (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "table_id  INTEGER, " +
                    "bill_code  TEXT, " +
                    "good_id  INTEGER, " +
                    "dicount  REAL, " +
                    "changedPrice  REAL, " +
                    "realPrice  REAL, " +
                    "remarksStr  TEXT, " +
                    "goods_pec  TEXT, " +
                    "isPackage  INTEGER, " +
                    "packageCode  TEXT, " +
                    "packageId  INTEGER, " +
                    "packageName  TEXT, " +
                    "amount  REAL, " +
                    "give_amount  REAL, " +
                    "editabele  INTEGER, " +
                    "editableWODelete  INTEGER, " +
                    "giveReason  TEXT, " +
                    "fullAndGivePrice  REAL, " +
                    "muchBuyPosition  INTEGER, " +
                    "goodsStatus  INTEGER, " +
                    "changeFlag  INTEGER" +
                    ");");
        } catch (Exception e) {
            Log.e("pos_have_choose_item", e.toString());
        }
    }

    public void createPromotionSpecial(SQLiteDatabase db) {
        try {
            // id comes from the caller. create_at and last_update_at are INTEGER here but TEXT in
            // promotion_total_reduce.
            db.execSQL("CREATE TABLE promotion_special (" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    "diet_promotion_id  INTEGER, " +
                    "goods_id  INTEGER, " +
                    "promotion_price  REAL, " +
                    "promotion_percent  REAL, " +
                    "create_at  INTEGER, " +
                    "last_update_at  INTEGER, " +
                    "is_deleted  INTEGER" +
                    ");");
        } catch (Exception e) {
            Log.e("promotion_special", e.toString());
        }
    }

    public void createPromotionTotalReduce(SQLiteDatabase db) {
        try {
            // discount is INTEGER while satisfy and reduction are REAL. Under INTEGER affinity a
            // value such as 8.5 is still stored as 8.5, because SQLite converts only when no
            // precision is lost.
            db.execSQL("CREATE TABLE promotion_total_reduce (" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    "diet_promotion_id  INTEGER, " +
                    "reduce_type  INTEGER, " +
                    "satisfy  REAL, " +
                    "reduction  REAL, " +
                    "discount  INTEGER, " +
                    "create_at  TEXT, " +
                    "last_update_at  TEXT, " +
                    "is_deleted  INTEGER" +
                    ");");
        } catch (Exception e) {
            Log.e("promotion_total_reduce", e.toString());
        }
    }

    public void createTemporarySaleTable(SQLiteDatabase db) {
        try {
            // Matches pos_sale up to delivery_status and then ends with last_update_at. It lacks
            // sale_order_code, xudan and is_deleted, and types order_attendant and open_attendant
            // as TEXT, so an INSERT … SELECT between the two tables must name its columns.
            db.execSQL("CREATE TABLE pos_temporary_sale (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "sale_code  TEXT NOT NULL, " +
                    "sale_mode  TEXT, " +
                    "table_id  INTEGER, " +
                    "pos_code  TEXT, " +
                    "total_amount  REAL, " +
                    "discount_amount  REAL, " +
                    "give_amount  REAL, " +
                    "trunc_amount  REAL, " +
                    "is_free_of_charge  INTEGER, " +
                    "change_amount  REAL, " +
                    "service_fee  REAL, " +
                    "received_amount  REAL, " +
                    "service_attendant  TEXT, " +
                    "order_attendant  TEXT, " +
                    "table_open_at  TEXT, " +
                    "open_attendant  TEXT, " +
                    "cashier  TEXT, " +
                    "pay_at  TEXT, " +
                    "promotion_id  INTEGER, " +
                    "is_refund  INTEGER, " +
                    "last_sync_at  INTEGER, " +
                    "pos_salecol  TEXT, " +
                    "order_status  INTEGER, " +
                    "delivery_status  INTEGER, " +
                    "last_update_at TEXT" +
                    ");");
        } catch (Exception e) {
            Log.e("pos_temporary_sale", e.toString());
        }
    }

    public void createTemporarySalesDetailTable(SQLiteDatabase db) {
        try {
            // Differs from pos_sale_detail in quantity (REAL, not INTEGER) and remark (TEXT, not
            // REAL). It adds goods_status, has no is_upload, and gets no index like idxT1.
            db.execSQL("CREATE TABLE pos_temporary_sale_detail (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "sale_id  TEXT, " +
                    "saleTable_id  INTEGER, " +
                    "package_id  TEXT, " +
                    "goods_id  INTEGER, " +
                    "is_package  INTEGER, " +
                    "promotion_id  INTEGER, " +
                    "quantity  REAL, " +
                    "sale_price  REAL, " +
                    "sale_price_actual  REAL, " +
                    "amount  REAL, " +
                    "total_amount  REAL, " +
                    "is_free_of_charge  INTEGER, " +
                    "received_amount  REAL, " +
                    "is_refund  INTEGER, " +
                    "is_printed  INTEGER, " +
                    "is_produced  INTEGER, " +
                    "is_served  INTEGER, " +
                    "last_sync_at  INTEGER, " +
                    "last_update_at TEXT, " +
                    "parent_packag_id  INTEGER, " +
                    "cashier_discount  REAL, " +
                    "changed_price  REAL, " +
                    "pay_at  TEXT, " +
                    "remark  TEXT, " +
                    "goods_status  INTEGER" +
                    ");");
        } catch (Exception e) {
            Log.e("pos_temporary_sale_detail", e.toString());
        }
    }

    /**
     * Unlike PrintTable and SerialPortPrintTable, every column here is nullable and creation runs
     * inside a try/catch. It adds productId and vendorId, LeftMargin and TopBlank, and ShopName,
     * Remark1 and Remark2, each of those three text fields paired with an integer Has… column.
     */
    public void createUSBPortPrintTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE USBPortPrintTable (" +
                    "ID integer primary key autoincrement, " +
                    "Code text, " +
                    "name text, " +
                    "deviceName text, " +
                    "kind text, " +
                    "type text, " +
                    "format text, " +
                    "outSale integer, " +
                    "UseOutSale text, " +
                    "inSale integer, " +
                    "UseInSale text, " +
                    "UseChangeWaiter text, " +
                    "UseBillPrint text, " +
                    "BillPrint integer, " +
                    "UseGetGoods text, " +
                    "GetGoodsNum integer, " +
                    "UseMemMon text, " +
                    "MemMonNum integer, " +
                    "ChangeWaiterNum integer, " +
                    "productId integer, " +
                    "vendorId integer, " +
                    "State text, " +
                    "isUse text, " +
                    "LeftMargin integer, " +
                    "TopBlank integer, " +
                    "HasShopName integer, " +
                    "ShopName text, " +
                    "HasTime integer, " +
                    "HasRemark1 integer, " +
                    "Remark1 text, " +
                    "HasRemark2 integer, " +
                    "Remark2 text" +
                    ");");
        } catch (Exception e) {
            Log.e("USBPortPrintTable", e.toString());
        }
    }

    public void createPrinterScheme(SQLiteDatabase db) {
        try {
            // Every column besides the generated id is nullable. is_active and is_deleted are
            // separate integer columns.
            db.execSQL("CREATE TABLE printer_scheme (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "scheme_name  TEXT, " +
                    "scheme_type  INTEGER, " +
                    "print_code  TEXT, " +
                    "print_type  INTEGER, " +
                    "create_date  TEXT, " +
                    "is_active  INTEGER, " +
                    "threadoutsale  INTEGER, " +
                    "is_deleted  INTEGER" +
                    ");");
        } catch (Exception e) {
            Log.e("printer_scheme", e.toString());
        }
    }

    public void createPrinterSchemeCategoryGoods(SQLiteDatabase db) {
        try {
            // Each row points to a printer_scheme through scheme_id and carries a code with a
            // for_type integer. Nothing in the schema removes these rows when their scheme row is
            // deleted.
            db.execSQL("CREATE TABLE printer_scheme_category_goods (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "scheme_id  INTEGER, " +
                    "for_type  INTEGER, " +
                    "code  TEXT, " +
                    "is_active  INTEGER" +
                    ");");
        } catch (Exception e) {
            Log.e("printer_scheme_category_goods", e.toString());
        }
    }
}
