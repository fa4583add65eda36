/*
 * Opens the orderhelper SQLite database through SQLiteOpenHelper, taking the schema version from
 * OH_MyResManager at construction. A new database runs onCreate, which creates diet_order_info and
 * then diet_order_detail. An existing older database runs onUpgrade instead. It replays the asset
 * SQL scripts from its old version up to 8, in order. deleteDatabase removes the whole database
 * through the stored Context.
 */
package sytadex.common.orderhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "orderhelper";
    private Context context;

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper compares this version with the stored one when the database is first
        // opened, then calls onCreate or onUpgrade. It must be at least 1.
        super(context, DATABASE_NAME, null, OH_MyResManager.getInstance().databaseVersion);
        this.context = context;
    }

    /**
     * 当数据库首次创建时执行该方法，一般将创建表等初始化操作放在该方法中执行.
     * 重写onCreate方法，调用execSQL方法创建表
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.i("sqlsql", "onCreate");
        // Each create method catches and only logs its own error. A failed first table does not
        // stop the second, and onCreate still returns normally, so the database is marked at the
        // new version.
        createOrderInfo(sqLiteDatabase);
        createOrderDetail(sqLiteDatabase);
    }


    /**
     * 删除数据库
     */
    public boolean deleteDatabase() {
        // Deletes by name through the Context and returns false if no file was deleted.
        return context.deleteDatabase(DATABASE_NAME);
    }

    /**
     * 数据库版本变化时调用，从旧版本开始依次执行升级脚本
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        Log.i("sqlsql", "onUpgrade");
        // Each branch runs every script from oldVersion through 7-8, in sequence; oldVersion 3,
        // for example, runs 3-4, 4-5, 5-6, 6-7 and 7-8. The chain ends at 8, so an oldVersion of 8
        // or more runs nothing.
        if (oldVersion == 1) {
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper1-2.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper2-3.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper3-4.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper4-5.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper5-6.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper6-7.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper7-8.sql", context);
        } else if (oldVersion == 2) {
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper2-3.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper3-4.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper4-5.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper5-6.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper6-7.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper7-8.sql", context);
        } else if (oldVersion == 3) {
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper3-4.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper4-5.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper5-6.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper6-7.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper7-8.sql", context);
        } else if (oldVersion == 4) {
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper4-5.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper5-6.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper6-7.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper7-8.sql", context);
        } else if (oldVersion == 5) {
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper5-6.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper6-7.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper7-8.sql", context);
        } else if (oldVersion == 6) {
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper6-7.sql", context);
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper7-8.sql", context);
        } else if (oldVersion == 7) {
            Util.executeAssetsSQL(sqLiteDatabase, "orderhelper7-8.sql", context);
        }
    }


    /**
     * 创建配送订单表
     */
    public void createOrderInfo(SQLiteDatabase sqLiteDatabase) {
        try {
            // Here id has no PRIMARY KEY or NOT NULL constraint, so SQLite accepts duplicate or
            // null ids in this table. Dates are stored as TEXT.
            sqLiteDatabase.execSQL("CREATE TABLE diet_order_info (            id  INTEGER ,             tenant_id  INTEGER,             branch_id  INTEGER,             order_mode  INTEGER,             order_code  TEXT,             member_info_id  TEXT,             order_status  INTEGER,             eat_status  INTEGER,             pay_status  INTEGER,             total_amount  REAL,             received_amount  REAL,             income  REAL,             use_score  INTEGER,             amount  INTEGER,             is_use_privilege  INTEGER,             pay_at  INTEGER,             create_score  INTEGER,             eat_people  INTEGER,             appointment_date  TEXT,             allocation_date  TEXT,             remark  TEXT,             is_free_of_charge  TEXT,             pos_code  TEXT,             cashier  TEXT,             table_open_at  TEXT,             is_refund  TEXT,             consignee  TEXT,             mobile_phone  TEXT,             address  TEXT,             dispatch_type  TEXT,             eleme_status  INTEGER,             chargeback_print_status  INTEGER,             meituan_refund_reason  TEXT,             meituan_sender_info  TEXT,             create_at  TEXT,             create_by  TEXT,             last_update_at  TEXT,             last_update_by  TEXT,             is_deleted  INTEGER    );");
        } catch (Exception e) {
            // Any SQLException, such as the table already existing, is only logged.
            Log.e("diet_order_info", e.toString());
        }
    }

    /**
     * 创建配送订单明细表
     */
    public void createOrderDetail(SQLiteDatabase sqLiteDatabase) {
        try {

            // INTEGER PRIMARY KEY makes id the rowid alias, so an insert without an id gets the
            // next one. Columns here are camelCase, unlike the snake_case of diet_order_info, so
            // queries must use each table's own style.
            sqLiteDatabase.execSQL("CREATE TABLE diet_order_detail (            id  INTEGER PRIMARY KEY NOT NULL,            isPackage  INTEGER,            orderInfoId  INTEGER,            goodsId  INTEGER,            groupId  TEXT,            goodsName  TEXT,            packageId  INTEGER,            packageName  TEXT,            salePrice  REAL,            salePriceActual  REAL,            quantity  REAL,            totalAmount  REAL,            receivedAmount  REAL,            isFreeOfCharge  INTEGER,            isRefund  INTEGER,            taste  INTEGER,            size  INTEGER,            tasteName  TEXT,            sizeName  TEXT,            createAt  TEXT,            createBy  TEXT,            lastUpdateAt  TEXT,            lastUpdateBy  TEXT,is_upload  INTEGER,            isDeleted  INTEGER    );");
        } catch (Exception e) {
            Log.e("diet_order_info_detail", e.toString());
        }
    }
}
