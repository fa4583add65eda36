/*
 * Keeps the POS device's local tables in step with a remote service through PosApi. It downloads
 * reference tables one by one, then four sales tables for each of the last 30 days, and uploads
 * local sales and configuration rows. Each network call runs on a fresh thread that posts the
 * parsed reply to one Handler. The Handler writes the rows, passes the table's time on and starts
 * the next request, so a download is a chain with one request in flight. nowPosition and
 * saleTablePosition keep the chain's place between replies, dataSyncInit resets them, and
 * cancelFlag halts the chain; progress goes out as broadcasts and upload results through
 * OnFinishDataSync.
 */
package com.obberia.ftrendpos.LocalServiceOper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.AuthAndUserRDB;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.GiveBackReasonDB;
import com.obberia.ftrendpos.DBControl.GoodsAndSpecDB;
import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.DBControl.GoodsKindDB;
import com.obberia.ftrendpos.DBControl.GoodsSpecDB;
import com.obberia.ftrendpos.DBControl.GoodsUnitDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.MemberGradeDB;
import com.obberia.ftrendpos.DBControl.MembershipDB;
import com.obberia.ftrendpos.DBControl.PackageDB;
import com.obberia.ftrendpos.DBControl.PackageGoodsDB;
import com.obberia.ftrendpos.DBControl.PackageGroupDB;
import com.obberia.ftrendpos.DBControl.PaymentDB;
import com.obberia.ftrendpos.DBControl.PosAuthDB;
import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.DBControl.PromotionBuyAndGiveDB;
import com.obberia.ftrendpos.DBControl.PromotionDB;
import com.obberia.ftrendpos.DBControl.PromotionMuchDiscountDB;
import com.obberia.ftrendpos.DBControl.PromotionSatisfyReduceDB;
import com.obberia.ftrendpos.DBControl.SalesAndGoodsSpecDB;
import com.obberia.ftrendpos.DBControl.SalesAndPaymentDB;
import com.obberia.ftrendpos.DBControl.SalesDetailTableDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.DBControl.UserLogDB;
import com.obberia.ftrendpos.Entity.AuthAndUserR;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.GiveBackReason;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsAndSpec;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.GoodsUnit;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.DownloadData;
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.Entity.PackageGroup;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.PosAuthority;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionBuyAndGive;
import com.obberia.ftrendpos.Entity.PromotionMuchDiscount;
import com.obberia.ftrendpos.Entity.PromotionSatisfyReduce;
import com.obberia.ftrendpos.Entity.SalesAndGoodsSpec;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Util.LocalNotifyFactory;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.SaveBitmap;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;

/**
 * 这是数据，流水记录，流水详情同步原生想到的辅助类。
 */
public class DataSyncHelper {

    private Button btn_syn_data, btn_update;

    /**
     * Set from each reference reply. The Data array is read only when this is exactly the string
     * "true". With any other value nothing is written and no timestamp is passed to
     * updateDownloadTime for that table.
     */
    private String NewData = null;  //该表是否有数据
    /**
     * Comes from the reply, not from the request, and picks the branch that stores the rows. A
     * name that matches no branch is passed over and the chain still moves on to the next table.
     */
    private String tableName;   //表名
    /**
     * Passed to updateDownloadTime only after a table's rows have been handled. It is not passed
     * on when the reply has no new data or when an exception reaches the outer catch of message 1.
     */
    private String timestamp;   //返回的时间节点，若有数据则需要进行更新
    /**
     * Rewritten on every getUploadCashData call. syncAllData and uploadCashData between them call
     * that method up to three times per upload, so this holds whichever payload was built last.
     */
    private String uploadJson;//上传JSON
    private JSONObject jsonObject;
    /**
     * Sales-phase counterpart of NewData, with the same rule: only the exact text "true" lets the
     * sales branches read the Data array.
     */
    private String NewDataSale = null;  //该表是否有新数据
    private String tableNameSale;   //表名
    /**
     * Holds only the first ten characters of the reply's Timestamp. The sales branches pass this
     * shortened value, not the full one, to updateDownloadTime.
     */
    private String timestampSale;   //返回的时间节点，若有数据则需要进行更新
    /**
     * Upload flags. getUploadCashData sets each one to 1 once its table had a nonzero stored
     * upload time and the list for that table was read without throwing. A SUCCESS reply to an
     * upload then calls updateUploadTime for each table whose flag is 1.
     */
    private int saleUploaded = 0;
    private int saleDetailUploaded = 0;
    private int salePaymentUploaded = 0;
    private int saleSpecUploaded = 0;
    private int posConfigUploaded = 0;
    /**
     * Raw reply text shared by the download, sales and upload threads. Each thread writes it and
     * parses it right away; the handler gets the parsed JSONObject from the Message and never
     * reads this field.
     */
    private String result;
    /**
     * One Intent object is reused for every progress broadcast. Its "progress" extra is
     * overwritten with "ERROR" on message 0, or with "FIN" when a single-table download or the
     * whole sales phase ends.
     */
    private Intent saleDateIntent = new Intent("LocalServiceOper.SaleDate.RECEIVER");
    /**
     * Reused Intent whose "data" extra names the table just received. During the sales phase it
     * instead carries a line naming the sales table, the date and the row index.
     */
    private Intent allDataIntent = new Intent("LocalServiceOper.AllUpdateDate.RECEIVER");
    /**
     * Plays two roles. In the reference phase it indexes cashierFunc.tableNames(), counting up
     * from 0. In the sales phase it counts days down from 30 to 0 for the current sales table.
     * Message 0 leaves it unchanged, so a full run after an error must begin with dataSyncInit.
     */
    private int nowPosition = 0;
    /**
     * Index from 0 to 3 into the four sales tables named in StartSimuDownloadSaleThread. It is
     * reset to 0 when it reaches 4, when cancelFlag stops the sales phase, and by dataSyncInit.
     */
    private int saleTablePosition = 0;
    /**
     * Written by the sales thread just before its request and read by the handler for progress
     * lines. The next sales thread is started only from the handler, so the label always matches
     * the reply being stored.
     */
    private String dateStr; //日期
    /**
     * Config text of the last downloaded PosConfig row whose packageName is "config.pos". It stays
     * null until such a row arrives, and updateAllPrinterData does nothing while it is null.
     */
    private String allPrinterData;

    /**
     * Supplies the POS credentials, the reference table list, and the stored download and upload
     * times used by both phases.
     */
    private CashierFunc cashierFunc;    //工具类
    /**
     * Created in the constructor and bound to the constructing thread's Looper. Every reply, error
     * and end-of-phase step runs on that thread, including all database writes made by the
     * download branches.
     */
    private Handler mainCashHandler;
    /**
     * 取消更新：置为 true 后下载链在当前这一步处理完后停止
     */
    public boolean cancelFlag = false;
    public DownloadData downloadData;
    /**
     * 只下载一张表（StartSimuDownloadThread(表名, 时间)），下载完即结束
     */
    private boolean oneTable = false;
    /**
     * 上下文
     */
    Context context;
    /**
     * Receives only upload results. Download progress and errors go out through broadcasts
     * instead.
     */
    OnFinishDataSync callback;


    /**
     * OnDataSyncSuccess runs only after an upload reply whose Result is exactly SUCCESS, once the
     * flagged upload times have been passed on. OnDataSyncFail runs only when syncAllData finds
     * nothing to send. A failed upload request, a "failure" result or an unparseable reply calls
     * neither. Both run on the Handler's thread.
     */
    public interface OnFinishDataSync {
        void OnDataSyncFail();

        void OnDataSyncSuccess();
    }


    /**
     * 带参数的构造方法
     *
     * @param context      上下文对象
     * @param onFinishSync 回调事件接口
     */
    public DataSyncHelper(Context context, Object onFinishSync) {

        this.context = context;
        // The parameter is typed Object but cast here, so an argument that does not implement
        // OnFinishDataSync throws ClassCastException at construction. A null passes the cast, but
        // the upload callbacks would then throw when a reply or message 4 arrives.
        callback = (OnFinishDataSync) onFinishSync;
        // This one CashierFunc serves all download and upload bookkeeping. uploadCashData builds
        // its own instances only for the login credentials.
        cashierFunc = new CashierFunc(context);

        // The no-argument Handler uses the Looper of the current thread. The constructor must
        // therefore run on a thread that has one, such as the main thread; otherwise Android
        // throws a RuntimeException. It also means every handleMessage below runs on that thread.
        mainCashHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 0 is posted by any worker whose request threw, and by uploadCashData on
                // a failed or unparseable upload. Nothing here starts another request, so it ends
                // the chain. nowPosition and saleTablePosition keep their values.
                if (msg.what == 0) {
                    //通知数据更新完成
                    oneTable = false;
                    // Listeners tell failure from completion by this extra: "ERROR" here, and
                    // "FIN" at the two normal endings further down.
                    saleDateIntent.putExtra("progress", "ERROR");
                    context.sendBroadcast(saleDateIntent);
                    // The same toast and ERROR broadcast follow a failed upload, because
                    // uploadCashData also posts message 0. The toast therefore does not tell which
                    // side failed.
                    Toast.makeText(context, "当前与服务断开连接，请检查网络或稍后更新", Toast.LENGTH_LONG).show();
                } else if (msg.what == 1) {
                    Log.e("shuju", "shuju");
                    JSONObject data = (JSONObject) msg.obj;
                    try {
                        // getString throws when a key is missing, so a reply without NewData,
                        // TableName or Timestamp goes straight to the outer catch. The chain still
                        // advances after that catch.
                        NewData = data.getString("NewData");
                        tableName = data.getString("TableName");
                        timestamp = data.getString("Timestamp");
                        // Sent before any row is written and also when the table has no new data,
                        // so a progress screen sees every table the chain passes through.
                        allDataIntent.putExtra("data", tableName);
                        context.sendBroadcast(allDataIntent);
                        // The worker thread turns every null in the reply text into 0 before
                        // parsing. A null NewData therefore arrives as "0" and counts as no new
                        // data.
                        if (NewData.equals("true")) {
                            JSONArray jsonArray = data.getJSONArray("Data");
                            // The Employee, Goods, GoodsSpec, GoodsUnit, GoodsSpecR, Category, GiveBackReason,
                            // BranchArea and BranchTable branches have no try around a single row. One row
                            // with a missing or mistyped field ends that table at that row through
                            // the outer catch, and its download time is not recorded. The other
                            // branches skip only the bad row and still record the time.
                            if (tableName.equals("Employee")) {
                                Log.i("USRS循环", "qushuju");
                                // Employee rows are matched against local users by server id. The
                                // existing ids are gathered once, before any row of this reply is
                                // written.
                                UserDB userDB = new UserDB(context);
                                List<User> userList = userDB.selectAllData();
                                //存放所有endata的ID
                                int userAllID[] = new int[userList.size()];
                                // The id array is a snapshot taken before the loop, so rows
                                // inserted during this loop are not in it. A second row with the
                                // same id in one reply is therefore sent to insertAData again.
                                for (int i = 0; i < userList.size(); i++) {
                                    userAllID[i] = userList.get(i).getId();
                                }
                                User user;

                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each row must carry every field read below with a get call.
                                    // A missing key throws JSONException, which, in this branch,
                                    // ends the table at this row.
                                    JSONObject s = (JSONObject) jsonArray.opt(i);
                                    user = new User();
                                    user.setId(s.getInt("id"));
                                    user.setUser_id(s.getInt("userId"));
                                    user.setUser_code(s.getString("code"));
                                    user.setUser_name(s.getString("name"));
                                    user.setPassword_for_local(s.getString("passwordForLocal"));
                                    user.setBranch_id(s.getInt("branchId"));
                                    // These three values are constants, not read from the reply,
                                    // and the update call further down passes the same "0000", 1
                                    // and 0. Inserted and updated users therefore agree on them.
                                    user.setIc_code("0000");
                                    user.setIs_attendant(1);
                                    user.setUser_status(0);
                                    user.setCreate_by(s.getString("createBy"));
                                    user.setCreate_at(s.getString("createAt"));
                                    user.setLast_update_by(s.getString("lastUpdateBy"));
                                    user.setLast_update_at(s.getString("lastUpdateAt"));
                                    // isDeleted must be a JSON boolean or the text "true" or
                                    // "false". A null here arrives as 0, which getBoolean rejects.
                                    // Deleted users are kept with flag 1 rather than removed from
                                    // the table.
                                    boolean is_deleted = s.getBoolean("isDeleted");
                                    int isdrLocal = 0;
                                    if (is_deleted) {
                                        isdrLocal = 1;
                                        user.setIs_deleted(1);
                                    } else {
                                        isdrLocal = 0;
                                        user.setIs_deleted(0);
                                    }

                                    //判断是否本地已经存在
                                    boolean iscontain = false;
                                    // Linear scan of the snapshot. The cost grows with reply rows
                                    // times local rows, so 500 rows against 500 local users means
                                    // up to 250000 comparisons.
                                    for (int ii = 0; ii < userAllID.length; ii++) {
                                        if (s.getInt("id") == userAllID[ii]) {
                                            iscontain = true;
                                            break;
                                        } else {
                                            iscontain = false;
                                        }
                                    }

                                    //不包含数据，添加
                                    if (userAllID.length == 0) {
                                        // With an empty snapshot iscontain is always false, so
                                        // both this path and the else path insert. The length test
                                        // only skips the scan result, not any work of the scan.
                                        Log.i("Userupdate1", "添加");
                                        userDB.insertAData(user);
                                    } else {
                                        //有数据判断是否存在
                                        if (iscontain) {
                                            //更新
                                            userDB.updateAllData(s.getInt("userId"), s.getString("code"), s.getString("name"), s.getString("passwordForLocal"), s.getInt("branchId"), "0000", 1, 0, s.getString("createBy"), s.getString("createAt"), s.getString("lastUpdateBy"), s.getString("lastUpdateAt"), isdrLocal, s.getInt("id"));
                                        } else {
                                            //添加
                                            userDB.insertAData(user);
                                        }
                                    }

                                    //本地通知
                                    LocalNotifyFactory.addSyncNotify("员工", jsonArray.length(), context);
                                    // The notification above and this ACTION_MAIN broadcast sit
                                    // inside the row loop, so they repeat once per row. A reply of
                                    // 20 employees posts 20 notifications, each showing the count
                                    // 20.
                                    Intent updateListData = new Intent();
                                    updateListData.setAction(Intent.ACTION_MAIN);
                                    //发送广播
                                    context.sendBroadcast(updateListData);
                                }
                                //记录所有数据时间节点
                                Log.e("Employee本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                // Reached only when every row went through, because this branch
                                // has no per-row try.
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } else if (tableName.equals("Goods")) { //保存商品数据
                                Log.i("goods循环", "qushuju");
                                // Goods follow the same snapshot, scan and insert-or-update
                                // pattern as Employee, keyed by server id.
                                GoodsDB goodsDB = new GoodsDB(context);
                                List<Goods> goodsList = goodsDB.selectAll();
                                //存放所有endata的ID
                                int goodsAllID[] = new int[goodsList.size()];
                                for (int i = 0; i < goodsList.size(); i++) {
                                    goodsAllID[i] = goodsList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject s = (JSONObject) jsonArray.opt(i);
                                    Goods goods = new Goods();
                                    // A goods row whose photo is non-empty also triggers an image
                                    // download per row, further down, after the row has been
                                    // stored.
                                    goods.setId(s.getInt("id"));
                                    goods.setCat_id(s.getString("categoryId"));
                                    goods.setGoods_code(s.getString("goodsCode"));
                                    goods.setGoods_name(s.getString("goodsName"));
                                    goods.setBar_code(s.getString("barCode"));
                                    goods.setShort_name(s.getString("shortName"));
                                    goods.setMnemonic(s.getString("mnemonic"));
                                    // salePrice keeps its fraction through getDouble. vipPrice,
                                    // vipPrice2, takeoutPrice and weight are read with getInt,
                                    // which keeps only a number's integer part, so 12.5 becomes 12
                                    // in those fields.
                                    goods.setSale_price((float) s.getDouble("salePrice"));
                                    goods.setMem_price(s.getInt("vipPrice"));
                                    goods.setMem_price2(s.getInt("vipPrice2"));
                                    goods.setGoods_unit_id(s.getString("goodsUnitId"));
                                    goods.setTakeout_price(s.getInt("takeoutPrice"));
                                    goods.setTo_weigh(s.getInt("weight"));
                                    // optInt yields 0 when isTake is missing or cannot be read as
                                    // a number, so this field never ends the table.
                                    goods.setIs_take(s.optInt("isTake"));

                                    // The boolean flags are stored as 1 or 0. Any of them missing
                                    // or null (0 after the text replacement) throws from
                                    // getBoolean and stops this table at this row.
                                    if (s.getBoolean("isForPoints")) {
                                        goods.setIs_for_points(1);
                                    } else {
                                        goods.setIs_for_points(0);
                                    }

                                    // pointsValue is the one field in this branch guarded on its
                                    // own. A missing or unreadable value is stored as 0 instead of
                                    // ending the table.
                                    try {
                                        goods.setPoints_value(s.getInt("pointsValue"));

                                    } catch (Exception e) {
                                        goods.setPoints_value(0);
                                    }

                                    if (s.getBoolean("isChangeprice")) {
                                        goods.setIs_open_price(1);
                                    } else {
                                        goods.setIs_open_price(0);
                                    }
                                    if (s.getBoolean("isRanked")) {
                                        goods.setIs_ranked(1);
                                    } else {
                                        goods.setIs_ranked(0);
                                    }
                                    if (s.getBoolean("isRecommended")) {
                                        goods.setIs_recommended(1);
                                    } else {
                                        goods.setIs_recommended(0);
                                    }
                                    // goodsStatus is copied as the server sends it.
                                    goods.setGoods_status(s.getInt("goodsStatus"));
                                    // Rows taken from the server are stored with last_sync_at 0
                                    // and is_dirty 0 on both insert and update.
                                    goods.setLast_sync_at(0);
                                    goods.setIs_dirty(0);
                                    // photo is read with getString. A null photo therefore arrives
                                    // as the text "0" after the reply's null replacement.
                                    goods.setPhoto(s.getString("photo"));
                                    goods.setCreate_by(s.getString("createBy"));
                                    goods.setCreate_at(s.getString("createAt"));
                                    goods.setLast_update_by(s.getString("lastUpdateBy"));
                                    goods.setLast_update_at(s.getString("lastUpdateAt"));
                                    if (s.getBoolean("isDeleted")) {
                                        goods.setIs_deleted(1);
                                    } else {
                                        goods.setIs_deleted(0);
                                    }


                                    //判断是否本地已经存在
                                    boolean iscontain = false;
                                    // Same scan as Employee over the snapshot of local goods ids.
                                    // A reply id that repeats within the reply is inserted each
                                    // time it is not in the snapshot.
                                    for (int ii = 0; ii < goodsAllID.length; ii++) {
                                        if (s.getInt("id") == goodsAllID[ii]) {
                                            iscontain = true;
                                            break;
                                        } else {
                                            iscontain = false;
                                        }
                                    }
                                    //不包含数据，添加
                                    if (goodsAllID.length == 0) {
                                        // Empty local goods table: every row of this reply is
                                        // inserted.
                                        goodsDB.insertAData(goods);
                                    } else {
                                        //有数据判断是否存在
                                        if (iscontain) {
                                            //更新
                                            goodsDB.updateAllData(goods);
                                        } else {
                                            //添加
                                            goodsDB.insertAData(goods);
                                        }
                                    }


                                    // getString never returns null, so the length test is the one
                                    // that decides. Every non-empty photo value, including the "0"
                                    // produced from a null, is passed to SaveBitmap with the goods
                                    // code.
                                    if (s.getString("photo") != null && s.getString("photo").length() > 0) {
                                        SaveBitmap.getAndSaveBitmap(s.getString("photo"), s.getString("goodsCode"), context);
                                    }

                                }
                                Log.e("本地下载数据时间戳.......", cashierFunc.getDownloadTime(tableName));
                                // Unlike Employee, the goods notification is posted once, after
                                // the loop, with the reply's row count.
                                LocalNotifyFactory.addSyncNotify("商品", jsonArray.length(), context);
                                //记录所有数据时间节点
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } else if (tableName.equals("GoodsSpec")) {  //口味属性表
                                Log.e("GoodsSpec", "取数据");
                                // Spec rows carry only an id and a property text. An existing row
                                // is updated through updateAData with the constants 0 and 0 around
                                // the text and the id last.
                                GoodsSpecDB goodsSpecDB = new GoodsSpecDB(context);
                                List<GoodsSpec> goodsSpecList = goodsSpecDB.selectAll();
                                //存放所有endata的ID
                                int goodsSpecAllID[] = new int[goodsSpecList.size()];
                                for (int i = 0; i < goodsSpecList.size(); i++) {
                                    goodsSpecAllID[i] = goodsSpecList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject s = (JSONObject) jsonArray.opt(i);
                                    GoodsSpec goodsSpec = new GoodsSpec();

                                    // property becomes the spec description; no other field of the
                                    // reply is read here.
                                    goodsSpec.setId(s.getInt("id"));
                                    goodsSpec.setGoods_spec_description(s.getString("property"));
                                    //判断是否本地已经存在
                                    boolean iscontain = false;
                                    for (int ii = 0; ii < goodsSpecAllID.length; ii++) {
                                        if (s.getInt("id") == goodsSpecAllID[ii]) {
                                            iscontain = true;
                                            break;
                                        } else {
                                            iscontain = false;
                                        }
                                    }
                                    //不包含数据，添加
                                    if (goodsSpecAllID.length == 0) {
                                        // Empty local spec table: the row is inserted as built
                                        // above.
                                        goodsSpecDB.insertAData(goodsSpec);
                                    } else {
                                        //有数据判断是否存在
                                        if (iscontain) {
                                            //更新
                                            goodsSpecDB.updateAData(0, s.getString("property"), 0, s.getInt("id"));
                                        } else {
                                            //添加
                                            goodsSpecDB.insertAData(goodsSpec);
                                        }
                                    }

                                }
                                // Posted after all rows, with the row count of the reply.
                                LocalNotifyFactory.addSyncNotify("商品口味", jsonArray.length(), context);
                                Log.e("goodsspec本地下载数据时间戳..", cashierFunc.getDownloadTime(tableName));
                                //记录所有数据时间节点
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } else if (tableName.equals("GoodsUnit")) {  //商品单位表
                                // Units use the same id-keyed pattern. Every unit field, isDeleted
                                // included, must be present, or the table ends at that row.
                                GoodsUnitDB goodsUnitDB = new GoodsUnitDB(context);
                                List<GoodsUnit> goodsUnitList = goodsUnitDB.selectAll();
                                //存放所有endata的ID
                                int goodsUnitAllID[] = new int[goodsUnitList.size()];
                                for (int i = 0; i < goodsUnitList.size(); i++) {
                                    goodsUnitAllID[i] = goodsUnitList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject s = (JSONObject) jsonArray.opt(i);
                                    GoodsUnit goodsUnit = new GoodsUnit();

                                    // The unit id from the server is used as the local id, so
                                    // later replies can match it.
                                    goodsUnit.setId(s.getInt("id"));
                                    goodsUnit.setGoods_unit_code(s.getString("unitCode"));
                                    goodsUnit.setGoods_unit_name(s.getString("unitName"));
                                    goodsUnit.setCreate_by(s.getString("createBy"));
                                    goodsUnit.setCreate_at(s.getString("createAt"));
                                    goodsUnit.setLast_update_by(s.getString("lastUpdateBy"));
                                    goodsUnit.setLast_update_at(s.getString("lastUpdateAt"));
                                    if (s.getBoolean("isDeleted")) {
                                        goodsUnit.setIs_deleted(1);
                                    } else {
                                        goodsUnit.setIs_deleted(0);
                                    }


                                    //判断是否本地已经存在
                                    boolean iscontain = false;
                                    for (int ii = 0; ii < goodsUnitAllID.length; ii++) {
                                        if (s.getInt("id") == goodsUnitAllID[ii]) {
                                            iscontain = true;
                                            break;
                                        } else {
                                            iscontain = false;
                                        }
                                    }
                                    //不包含数据，添加
                                    if (goodsUnitAllID.length == 0) {
                                        // Empty local unit table: insert.
                                        goodsUnitDB.insertAData(goodsUnit);
                                    } else {
                                        //有数据判断是否存在
                                        if (iscontain) {
                                            //更新
                                            goodsUnitDB.updateAllData(goodsUnit);
                                        } else {
                                            //添加
                                            goodsUnitDB.insertAData(goodsUnit);
                                        }
                                    }

                                }
                                LocalNotifyFactory.addSyncNotify("商品单位", jsonArray.length(), context);
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                //记录所有数据时间节点
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } else if (tableName.equals("GoodsSpecR")) {  //商品口味表
                                // deleteGoodsSpecRData is called once before the loop. The rows
                                // are then inserted with no lookup against local rows, unlike
                                // every id-keyed branch. A row that throws leaves the rows
                                // inserted before it in place.
                                cashierFunc.deleteGoodsSpecRData();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject s = (JSONObject) jsonArray.opt(i);
                                    GoodsAndSpec goodsAndSpec = new GoodsAndSpec();

                                    goodsAndSpec.setGoods_id(s.getString("goodsId"));
                                    goodsAndSpec.setGoods_spec_id(s.getInt("goodsSpecId"));

                                    // A new GoodsAndSpecDB is built for every row. Only goodsId,
                                    // read as text, and goodsSpecId are stored.
                                    GoodsAndSpecDB goodsAndSpecDB = new GoodsAndSpecDB(context);
                                    goodsAndSpecDB.insertAData(goodsAndSpec);
                                }
                                // No sync notification is posted for this table.
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                //记录所有数据时间节点
                                cashierFunc.updateDownloadTime(timestamp, tableName);

                            } else if (tableName.equals("Category")) { //保存商品分类数据
                                // Categories are matched by server id like Employee.
                                GoodsKindDB goodsKindDB = new GoodsKindDB(context);
                                List<GoodsKind> goodsKindList = goodsKindDB.selectAll();
                                //存放所有endata的ID
                                int goodsKindAllID[] = new int[goodsKindList.size()];
                                for (int i = 0; i < goodsKindList.size(); i++) {
                                    goodsKindAllID[i] = goodsKindList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject s = (JSONObject) jsonArray.opt(i);
                                    GoodsKind goodsKind = new GoodsKind();
                                    goodsKind.setId(s.getInt("id"));
                                    goodsKind.setCat_code(s.getString("catCode"));
                                    goodsKind.setCat_name(s.getString("catName"));
                                    goodsKind.setMnemonics(s.getString("mnemonics"));
                                    // parentId is kept as text, as is categoryId on goods, so a
                                    // null parent arrives as "0".
                                    goodsKind.setParent_id(s.getString("parentId"));
                                    goodsKind.setCreate_by(s.getString("createBy"));
                                    goodsKind.setCreate_at(s.getString("createAt"));
                                    goodsKind.setLast_update_by(s.getString("lastUpdateBy"));
                                    goodsKind.setLast_update_at(s.getString("lastUpdateAt"));
                                    if (s.getBoolean("isDeleted")) {
                                        goodsKind.setIs_deleted(1);
                                    } else {
                                        goodsKind.setIs_deleted(0);
                                    }
                                    // Same snapshot scan; categories inserted during this loop are
                                    // not in the array.
                                    boolean iscontain = false;
                                    for (int ii = 0; ii < goodsKindAllID.length; ii++) {
                                        if (s.getInt("id") == goodsKindAllID[ii]) {
                                            iscontain = true;
                                            break;
                                        } else {
                                            iscontain = false;
                                        }
                                    }
                                    //不包含数据，添加
                                    if (goodsKindAllID.length == 0) {

                                        // Empty local category table: insert.
                                        goodsKindDB.insertAData(goodsKind);
                                    } else {
                                        //有数据判断是否存在
                                        if (iscontain) {
                                            //更新
                                            goodsKindDB.updateAllData(goodsKind);
                                        } else {
                                            //添加
                                            goodsKindDB.insertAData(goodsKind);
                                        }
                                    }
                                }
                                //本地通知
                                LocalNotifyFactory.addSyncNotify("商品分类", jsonArray.length(), context);

                                Log.i("GoodsKind.RECEIVER11", "发送");
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                //记录所有数据时间节点
                                cashierFunc.updateDownloadTime(timestamp, tableName);

                            } else if (tableName.equals("Package")) {  //套餐数据
                                // Packages are matched by id. From here on most branches wrap each
                                // row in its own try, so one bad row is skipped and the timestamp
                                // is still passed on.
                                PackageDB packageDB = new PackageDB(context);
                                List<com.obberia.ftrendpos.Entity.Package> packageList = packageDB.selectAllAData();
                                //存放所有endata的ID
                                int packageAllID[] = new int[packageList.size()];
                                for (int i = 0; i < packageList.size(); i++) {
                                    packageAllID[i] = packageList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // The empty catch drops a failing row without any log.
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        com.obberia.ftrendpos.Entity.Package packageData = new com.obberia.ftrendpos.Entity.Package();
                                        packageData.setId(s.getInt("id"));
                                        packageData.setPackage_code(s.getString("packageCode"));
                                        packageData.setPackage_name(s.getString("packageName"));
                                        packageData.setMnemonic(s.getString("mnemonic"));
                                        // salePrice goes to total_price, vipPrice to sale_price
                                        // and vipPrice2 to takeout_price. All three keep their
                                        // fractions through getDouble.
                                        packageData.setTotal_price((float) s.getDouble("salePrice"));
                                        packageData.setSale_price((float) s.getDouble("vipPrice"));
                                        packageData.setTakeout_price((float) s.getDouble("vipPrice2"));
                                        packageData.setPackage_status(s.getInt("status"));
                                        // last_sync_at is stored as the text "0" here, where Goods
                                        // uses the number 0.
                                        packageData.setLast_sync_at("0");
                                        packageData.setIs_dirty(0);
                                        packageData.setCreate_by(s.getString("createBy"));
                                        packageData.setCreate_at(s.getString("createAt"));
                                        packageData.setLast_update_by(s.getString("lastUpdateBy"));
                                        packageData.setLast_update_at(s.getString("lastUpdateAt"));
                                        if (s.getBoolean("isDeleted")) {
                                            packageData.setIs_deleted(1);
                                        } else {
                                            packageData.setIs_deleted(0);
                                        }
                                        // Same snapshot scan as the id-keyed branches above.
                                        boolean iscontain = false;
                                        for (int ii = 0; ii < packageAllID.length; ii++) {
                                            if (s.getInt("id") == packageAllID[ii]) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (packageAllID.length == 0) {
                                            //插入一条数据
                                            packageDB.insertAData(packageData);

                                        } else {
                                            //有数据判断是否存在
                                            if (iscontain) {
                                                //更新
                                                packageDB.updateAData(packageData);
                                            } else {
                                                //添加
                                                packageDB.insertAData(packageData);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                //本地通知
                                LocalNotifyFactory.addSyncNotify("套餐", jsonArray.length(), context);
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                //记录所有数据时间节点
                                cashierFunc.updateDownloadTime(timestamp, tableName);

                            } else if (tableName.equals("GroupGoods")) { //套餐组数据
                                // Group goods are matched by id. No isDeleted field is read, so a
                                // row removed on the server stays in the local table.
                                PackageGoodsDB packageGoodsDB = new PackageGoodsDB(context);
                                List<PackageGoods> packageGoodsList = packageGoodsDB.selectAllData();
                                //存放所有endata的ID
                                int packageGoodsAllID[] = new int[packageGoodsList.size()];
                                for (int i = 0; i < packageGoodsList.size(); i++) {
                                    packageGoodsAllID[i] = packageGoodsList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        PackageGoods packageGoods = new PackageGoods();
                                        packageGoods.setId(s.getInt("id"));
                                        // groupId is stored as the package id of the local row.
                                        packageGoods.setPackage_id(s.getInt("groupId"));
                                        packageGoods.setGoods_id(s.getInt("goodsId"));
                                        packageGoods.setQuantity(s.getInt("quantity"));
                                        // addPrice is read with getInt, so a fractional surcharge
                                        // loses its fraction, for example 2.5 becomes 2.
                                        packageGoods.setSale_price_in_package(s.getInt("addPrice"));

                                        // Same snapshot scan keyed by id.
                                        boolean iscontain = false;
                                        for (int ii = 0; ii < packageGoodsAllID.length; ii++) {
                                            if (s.getInt("id") == packageGoodsAllID[ii]) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (packageGoodsAllID.length == 0) {
                                            //插入一条数据
                                            packageGoodsDB.insertAData(packageGoods);
                                        } else {
                                            //有数据判断是否存在
                                            if (iscontain) {
                                                //更新
                                                packageGoodsDB.updateAData(packageGoods);
                                            } else {
                                                //添加
                                                packageGoodsDB.insertAData(packageGoods);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                //本地通知
                                LocalNotifyFactory.addSyncNotify("套餐组", jsonArray.length(), context);

                                //记录所有数据时间节点
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);

                            } else if (tableName.equals("PackageGroup")) {  //套餐组设置数据
                                // This is the one branch that removes local rows. A deleted group
                                // is removed by id, and a non-deleted one is inserted or updated.
                                // No sync notification is posted.
                                PackageGroupDB packageGroupDB = new PackageGroupDB(context);
                                List<PackageGroup> packageGroupList = packageGroupDB.selectAllData();
                                //存放所有endata的ID
                                int packageGroupAllID[] = new int[packageGroupList.size()];
                                for (int i = 0; i < packageGroupList.size(); i++) {
                                    packageGroupAllID[i] = packageGroupList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        PackageGroup packageGroup = new PackageGroup();
                                        packageGroup.setId(s.getInt("id"));
                                        // packageId, groupName, isMain and total are all required.
                                        // Any of them missing skips the row through the empty
                                        // catch.
                                        packageGroup.setPackage_id(s.getInt("packageId"));
                                        packageGroup.setGroup_name(s.getString("groupName"));
                                        if (s.getBoolean("isMain")) {
                                            packageGroup.setIs_main(1);
                                        } else {
                                            packageGroup.setIs_main(0);
                                        }
                                        packageGroup.setQuantity_required(s.getInt("total"));
                                        // Read before the scan so that a deleted row never goes
                                        // through insert or update.
                                        boolean isDelete = s.getBoolean("isDeleted");
                                        boolean iscontain = false;
                                        for (int ii = 0; ii < packageGroupAllID.length; ii++) {
                                            if (s.getInt("id") == packageGroupAllID[ii]) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        // A deleted row whose id is not held locally is ignored
                                        // rather than inserted as deleted.
                                        if (isDelete) {
                                            //删除数据
                                            if (iscontain) {
                                                // Deletion uses the server id directly, which
                                                // matches because rows are stored under the server
                                                // id.
                                                packageGroupDB.deleteOneData(s.getInt("id"));
                                            }
                                        } else {//不删除数据
                                            //不包含数据，添加
                                            if (packageGroupAllID.length == 0) {
                                                //插入一条数据
                                                packageGroupDB.insertAData(packageGroup);
                                            } else {
                                                //有数据判断是否存在
                                                if (iscontain) {
                                                    //更新
                                                    packageGroupDB.updateAData(packageGroup);
                                                } else {
                                                    //添加
                                                    packageGroupDB.insertAData(packageGroup);
                                                }
                                            }

                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                //记录所有数据时间节点
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                // The timestamp is passed on even if some rows were skipped by the
                                // per-row catch.
                                cashierFunc.updateDownloadTime(timestamp, tableName);

                            } else if (tableName.equals("DietPromotion")) {  //促销数据
                                //本地通知
                                LocalNotifyFactory.addSyncNotify("促销记录", jsonArray.length(), context);



                                // The promotion notification is posted before any row is
                                // processed, with the full count including rows skipped below.
                                PromotionDB promotionDB = new PromotionDB(context);
                                List<Promotion> promotionList = promotionDB.selectAll();
                                // Logs how many promotions were held locally before this reply.
                                Log.e("promotion4444", promotionList.size() + "条数据已有");
                                //存放所有endata的ID
                                int promotionAllID[] = new int[promotionList.size()];
                                for (int i = 0; i < promotionList.size(); i++) {
                                    promotionAllID[i] = promotionList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        //跳过scope为2的促销
                                        if (s.getInt("scope") != 2) {
                                            // Rows with scope 2 never reach this point. They are
                                            // neither inserted nor updated, so a local copy stored
                                            // earlier keeps its old values.
                                            Promotion promotion = new Promotion();
                                            promotion.setId(s.getInt("id"));
                                            promotion.setPromotion_name(s.getString("promotionName"));
                                            promotion.setPromotion_type(s.getInt("promotionType"));
                                            promotion.setScope(s.getInt("scope"));
                                            if (s.getBoolean("isUse")) {
                                                promotion.setIs_use(1);
                                            } else {
                                                promotion.setIs_use(0);
                                            }
                                            if (s.getBoolean("isSuperposition")) {
                                                promotion.setIs_superposition(1);
                                            } else {
                                                promotion.setIs_superposition(0);
                                            }
                                            // Dates and times are copied as text. Each applyTo
                                            // field is read as a number, per day of the week.
                                            promotion.setStart_date(s.getString("startDate"));
                                            promotion.setEnd_date(s.getString("endDate"));
                                            promotion.setStarting_time(s.getString("startTime"));
                                            promotion.setEnd_time(s.getString("endTime"));
                                            // Each of the seven day fields must be readable by
                                            // getInt, or the whole promotion row is skipped.
                                            promotion.setApply_to_mon(s.getInt("applyToMon"));
                                            promotion.setApply_to_tue(s.getInt("applyToTue"));
                                            promotion.setApply_to_wed(s.getInt("applyToWed"));
                                            promotion.setApply_to_thu(s.getInt("applyToThu"));
                                            promotion.setApply_to_fri(s.getInt("applyToFri"));
                                            promotion.setApply_to_sat(s.getInt("applyToSat"));
                                            promotion.setApply_to_sun(s.getInt("applyToSun"));
                                            promotion.setFor_customer_type(s.getInt("forCustomerType"));
                                            promotion.setMem_grade_id(s.getInt("memGradeId"));
                                            promotion.setMemo(s.getString("memo"));
                                            promotion.setPromotion_status(s.getInt("promotionStatus"));
                                            promotion.setAudite_by(s.getString("auditeBy"));
                                            promotion.setAudite_at(s.getString("auditeAt"));
                                            promotion.setCreate_by(s.getString("createBy"));
                                            promotion.setCreate_at(s.getString("createAt"));
                                            promotion.setLast_update_by(s.getString("lastUpdateBy"));
                                            promotion.setLast_update_at(s.getString("lastUpdateAt"));
                                            if (s.getBoolean("isDeleted")) {
                                                promotion.setIs_deleted(1);
                                            } else {
                                                promotion.setIs_deleted(0);
                                            }

                                            boolean iscontain = false;
                                            for (int ii = 0; ii < promotionAllID.length; ii++) {
                                                if (s.getInt("id") == promotionAllID[ii]) {
                                                    iscontain = true;
                                                    break;
                                                } else {
                                                    iscontain = false;
                                                }
                                            }
                                            //不包含数据，添加
                                            if (promotionAllID.length == 0) {
                                                promotionDB.insertAData(promotion);
                                            } else {
                                                //有数据判断是否存在
                                                if (iscontain) {
                                                    //更新
                                                    promotionDB.updateAData(promotion);
                                                } else {
                                                    //添加
                                                    promotionDB.insertAData(promotion);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                //记录所有数据时间节点
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);

                            } else if (tableName.equals("DietPromotionBuyGive")) {  //买赠数据
                                //本地通知
                                LocalNotifyFactory.addSyncNotify("买赠促销方案", jsonArray.length(), context);



                                // Buy-and-give rows use the id-keyed pattern, with the
                                // notification posted before the rows.
                                PromotionBuyAndGiveDB pbgDB = new PromotionBuyAndGiveDB(context);
                                List<PromotionBuyAndGive> pbgList = pbgDB.selectAllData();
                                //存放所有endata的ID
                                int paID[] = new int[pbgList.size()];
                                for (int i = 0; i < pbgList.size(); i++) {
                                    paID[i] = pbgList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);

                                        PromotionBuyAndGive py = new PromotionBuyAndGive();
                                        py.setId(s.getInt("id"));
                                        py.setGoods_id(s.getInt("goodsId"));
                                        py.setDiet_promotion_id(s.getInt("dietPromotionId"));
                                        py.setPackage_id(s.getInt("packageId"));
                                        py.setBuy_num(s.getInt("buyNum"));
                                        py.setGive_goods_id(s.getInt("giveGoodsId"));
                                        py.setGive_package_id(s.getInt("givePackageId"));
                                        // giveNum is parsed from text with Float.parseFloat, so it
                                        // keeps a fraction. A value that is not numeric throws and
                                        // skips the row.
                                        py.setGive_num(Float.parseFloat(s.getString("giveNum")));
                                        py.setCreate_by(s.getString("createBy"));
                                        py.setCreate_at(s.getString("createAt"));
                                        py.setLast_update_by(s.getString("lastUpdateBy"));
                                        py.setLast_update_at(s.getString("lastUpdateAt"));
                                        if (s.getBoolean("isDeleted")) {
                                            py.setIs_deleted(1);
                                        } else {
                                            py.setIs_deleted(0);
                                        }


                                        boolean iscontain = false;
                                        for (int ii = 0; ii < paID.length; ii++) {
                                            if (s.getInt("id") == paID[ii]) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (paID.length == 0) {
                                            pbgDB.insertAData(py);
                                        } else {
                                            //有数据判断是否存在
                                            if (iscontain) {
                                                //更新
                                                pbgDB.updateAData(py);
                                            } else {
                                                //添加
                                                pbgDB.insertAData(py);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                //记录所有数据时间节点
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } else if (tableName.equals("DietPromotionDiscount")) {  //折扣数据
                                //本地通知
                                LocalNotifyFactory.addSyncNotify("折扣促销方案", jsonArray.length(), context);



                                // Discount rows use the id-keyed pattern too. The local list is
                                // named like the buy-and-give one but holds discount rows.
                                PromotionMuchDiscountDB pmDB = new PromotionMuchDiscountDB(context);
                                List<PromotionMuchDiscount> pbgList = pmDB.selectAllData();
                                //存放所有endata的ID
                                int paID[] = new int[pbgList.size()];
                                for (int i = 0; i < pbgList.size(); i++) {
                                    paID[i] = pbgList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);

                                        PromotionMuchDiscount py = new PromotionMuchDiscount();
                                        // The id is parsed from its text form. An integer id 12
                                        // gives "12" and works, while a value written 12.0 throws
                                        // and skips the row. The scan below reads the same id with
                                        // getInt.
                                        py.setId(Integer.valueOf(s.getString("id")));
                                        py.setGoods_id(s.getInt("goodsId"));
                                        py.setDiet_promotion_id(s.getInt("dietPromotionId"));
                                        py.setPackage_id(s.getInt("packageId"));
                                        // discount is parsed from text, so 8.5 stays 8.5.
                                        py.setDiscount(Float.parseFloat(s.getString("discount")));
                                        py.setQuantity(s.getInt("quantity"));
                                        py.setCreate_by(s.getString("createBy"));
                                        py.setCreate_at(s.getString("createAt"));
                                        py.setLast_update_by(s.getString("lastUpdateBy"));
                                        py.setLast_update_at(s.getString("lastUpdateAt"));
                                        if (s.getBoolean("isDeleted")) {
                                            py.setIs_deleted(1);
                                        } else {
                                            py.setIs_deleted(0);
                                        }


                                        boolean iscontain = false;
                                        for (int ii = 0; ii < paID.length; ii++) {
                                            if (s.getInt("id") == paID[ii]) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (paID.length == 0) {
                                            pmDB.insertAData(py);
                                        } else {
                                            //有数据判断是否存在
                                            if (iscontain) {
                                                //更新
                                                pmDB.updateAData(py);
                                            } else {
                                                //添加
                                                pmDB.insertAData(py);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                //记录所有数据时间节点
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } else if (tableName.equals("DietPromotionSatisfyReduce")) {  //满减数据
                                //本地通知
                                LocalNotifyFactory.addSyncNotify("满减促销方案", jsonArray.length(), context);




                                // Satisfy-reduce rows use the same id-keyed pattern.
                                PromotionSatisfyReduceDB psrDB = new PromotionSatisfyReduceDB(context);
                                List<PromotionSatisfyReduce> psrList = psrDB.selectAllData();
                                //存放所有endata的ID
                                int paID[] = new int[psrList.size()];
                                for (int i = 0; i < psrList.size(); i++) {
                                    paID[i] = psrList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);

                                        PromotionSatisfyReduce py = new PromotionSatisfyReduce();
                                        py.setId(Integer.valueOf(s.getString("id")));
                                        py.setGoods_id(s.getInt("goodsId"));
                                        py.setDiet_promotion_id(s.getInt("dietPromotionId"));
                                        // package_id is fixed at 0 for every row of this table;
                                        // the reply is not read for it.
                                        py.setPackage_id(0);
                                        // reduction and satisfy are parsed from text as floats,
                                        // for example a satisfy of 100 and a reduction of 10.5.
                                        py.setReduction(Float.parseFloat(s.getString("reduction")));
                                        py.setSatisfy(Float.parseFloat(s.getString("satisfy")));
                                        py.setCreate_by(s.getString("createBy"));
                                        py.setCreate_at(s.getString("createAt"));
                                        py.setLast_update_by(s.getString("lastUpdateBy"));
                                        py.setLast_update_at(s.getString("lastUpdateAt"));
                                        if (s.getBoolean("isDeleted")) {
                                            py.setIs_deleted(1);
                                        } else {
                                            py.setIs_deleted(0);
                                        }


                                        boolean iscontain = false;
                                        for (int ii = 0; ii < paID.length; ii++) {
                                            if (s.getInt("id") == paID[ii]) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (paID.length == 0) {
                                            psrDB.insertAData(py);
                                        } else {
                                            //有数据判断是否存在
                                            if (iscontain) {
                                                //更新
                                                psrDB.updateAData(py);
                                            } else {
                                                //添加
                                                psrDB.insertAData(py);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                //记录所有数据时间节点
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } else if (tableName.equals("PosConfig")) { //配置文件表
                                // Pos config rows are matched by packageName, not by id. Two local
                                // rows with the same name both count as a match, and updateAData
                                // gets the row built from the reply.
                                PosConfigDB posConfigDB = new PosConfigDB(context);
                                List<PosConfig> posConfigList = posConfigDB.selectAllData();
                                //存放所有endata的ID
                                String posConfigAllPackName[] = new String[posConfigList.size()];
                                // A local row with a null package name stays in the array. equals
                                // on it simply returns false.
                                for (int i = 0; i < posConfigList.size(); i++) {
                                    posConfigAllPackName[i] = posConfigList.get(i).getPackName();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        PosConfig posConfig = new PosConfig();
                                        // The server id is stored, but matching below ignores it.
                                        posConfig.setId(s.getInt("id"));
                                        posConfig.setPackName(s.getString("packageName"));
                                        posConfig.setVersion(s.getString("posConfgVersion"));
                                        posConfig.setConfig(s.getString("config"));
                                        posConfig.setLs_dirty(s.getInt("lsDirty"));
                                        posConfig.setCreate_by(s.getString("createBy"));
                                        posConfig.setCreate_at(s.getString("createAt"));
                                        posConfig.setLast_update_by(s.getString("lastUpdateBy"));
                                        // lastUpdateAt is read as a number here, unlike most
                                        // branches. A value getLong cannot convert skips the row.
                                        posConfig.setLast_update_at(s.getLong("lastUpdateAt"));
                                        // The printer config is captured before the upsert. The
                                        // last "config.pos" row of the reply wins, and it is
                                        // applied on a later download request through
                                        // updateAllPrinterData.
                                        if ("config.pos".equals(s.getString("packageName"))) {
                                            //取出打印机配置数据，先保存
                                            allPrinterData = s.getString("config");
                                        }
                                        boolean iscontain = false;
                                        for (int ii = 0; ii < posConfigAllPackName.length; ii++) {
                                            // A reply row whose packageName is missing throws here
                                            // and is skipped.
                                            if (s.getString("packageName").equals(posConfigAllPackName[ii])) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (posConfigAllPackName.length == 0) {
                                            // Empty local config table: insert.
                                            posConfigDB.insertAData(posConfig);
                                        } else {
                                            //有数据判断是否存在
                                            if (iscontain) {
                                                //更新
                                                posConfigDB.updateAData(posConfig);
                                            } else {
                                                //添加
                                                posConfigDB.insertAData(posConfig);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                //记录所有数据时间节点
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } else if (tableName.equals("PosAuthority")) {
                                // POS authority rows use the id-keyed pattern, with no
                                // notification.
                                PosAuthDB posAuthDB = new PosAuthDB(context);
                                List<PosAuthority> posAuthList = posAuthDB.selectAll();
                                //存放所有endata的ID
                                int posAuthAllID[] = new int[posAuthList.size()];
                                for (int i = 0; i < posAuthList.size(); i++) {
                                    posAuthAllID[i] = posAuthList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        PosAuthority posAuthority = new PosAuthority();
                                        // All listed fields are required, and the row is skipped
                                        // through the empty catch if any is missing or unreadable.
                                        posAuthority.setId(s.getInt("id"));
                                        posAuthority.setCode(s.getString("code"));
                                        posAuthority.setParentcode(s.getString("parentcode"));
                                        posAuthority.setName(s.getString("name"));
                                        posAuthority.setMemo(s.getString("memo"));
                                        posAuthority.setBranchId(s.getInt("branchId"));
                                        posAuthority.setOrderKey(s.getInt("orderKey"));
                                        posAuthority.setTenantId(s.getInt("tenantId"));
                                        posAuthority.setCreateBy(s.getString("createBy"));
                                        posAuthority.setCreateAt(s.getString("createAt"));
                                        posAuthority.setLastUpdateBy(s.getString("lastUpdateBy"));
                                        posAuthority.setLastUpdateAt(s.getString("lastUpdateAt"));
                                        if (s.getBoolean("isDeleted")) {
                                            posAuthority.setIsDeleted(1);
                                        } else {
                                            posAuthority.setIsDeleted(0);
                                        }
                                        boolean iscontain = false;
                                        for (int ii = 0; ii < posAuthAllID.length; ii++) {
                                            if (s.getInt("id") == posAuthAllID[ii]) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (posAuthAllID.length == 0) {
                                            posAuthDB.insertAData(posAuthority);
                                        } else {
                                            //有数据判断是否存在
                                            if (iscontain) {
                                                //更新
                                                posAuthDB.updateAData(posAuthority);
                                            } else {
                                                //添加
                                                posAuthDB.insertAData(posAuthority);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                //记录所有数据时间节点
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } else if (tableName.equals("Payment")) {   //支付方式表
                                //本地通知
                                LocalNotifyFactory.addSyncNotify("支付方式", jsonArray.length(), context);

                                // Payment methods are matched by id, with the notification posted
                                // before the rows.
                                PaymentDB paymentDB = new PaymentDB(context);
                                final List<Payment> paymentList = paymentDB.selectAll();
                                //存放所有endata的ID
                                int paymentAllID[] = new int[paymentList.size()];
                                for (int i = 0; i < paymentList.size(); i++) {
                                    paymentAllID[i] = paymentList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        Payment payment = new Payment();

                                        payment.setId(s.getInt("id"));
                                        payment.setPayment_code(s.getString("paymentCode"));
                                        payment.setPayment_name(s.getString("paymentName"));
                                        // Change, cash box, editable and currency fields are fixed
                                        // defaults, not read from the reply. An update therefore
                                        // resets them to these values too.
                                        payment.setTo_change(0);
                                        payment.setTo_open_cashbox(0);
                                        payment.setIs_editable(0);
                                        // Only code, name, status, currencyId and isDeleted come
                                        // from the server.
                                        payment.setPayment_status(s.getInt("paymentStatus"));
                                        payment.setCurrency_id(s.getInt("currencyId"));
                                        payment.setCurrency_code("");
                                        payment.setCurrency_name("");
                                        payment.setCurrency_rate(0);
                                        if (s.getBoolean("isDeleted")) {
                                            payment.setIs_delete(1);
                                        } else {
                                            payment.setIs_delete(0);
                                        }
                                        //判断是否本地已经存在
                                        boolean iscontain = false;
                                        for (int ii = 0; ii < paymentAllID.length; ii++) {
                                            if (s.getInt("id") == paymentAllID[ii]) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (paymentAllID.length == 0) {
                                            paymentDB.insertAData(payment);
                                        } else {
                                            //有数据判断是否存在
                                            if (iscontain) {
                                                //更新
                                                paymentDB.updateAData(payment);
                                            } else {
                                                //添加
                                                paymentDB.insertAData(payment);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                //记录所有数据时间节点
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } else if (tableName.equals("Branch")) {
                                // Branches use the id-keyed pattern, with no notification.
                                BranchDB branchDB = new BranchDB(context);
                                List<Branch> branchList = branchDB.selectAllData();
                                //存放所有endata的ID
                                int branchAllID[] = new int[branchList.size()];
                                for (int i = 0; i < branchList.size(); i++) {
                                    branchAllID[i] = branchList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        Branch branch = new Branch();
                                        branch.setId(s.getInt("id"));
                                        branch.setBranch_code(s.getString("code"));
                                        branch.setBranch_name(s.getString("name"));
                                        branch.setContacts(s.getString("contacts"));
                                        branch.setPhone(s.getString("phone"));
                                        branch.setAddress(s.getString("address"));
                                        branch.setGeolocation(s.getString("geolocation"));
                                        branch.setMemo(s.getString("memo"));
                                        branch.setTakeout_status(s.getInt("takeoutStatus"));
                                        // branch_status is filled from the reply's parentId.
                                        branch.setBranch_status(s.getInt("parentId"));
                                        branch.setCreate_by(s.getString("createBy"));
                                        branch.setCreate_at(s.getString("createAt"));
                                        branch.setLast_update_by(s.getString("lastUpdateBy"));
                                        branch.setLast_update_at(s.getString("lastUpdateAt"));
                                        if (s.getBoolean("isDeleted")) {
                                            branch.setIs_deleted(1);
                                        } else {
                                            branch.setIs_deleted(0);
                                        }

                                        //判断是否本地已经存在
                                        boolean iscontain = false;
                                        for (int ii = 0; ii < branchAllID.length; ii++) {
                                            if (s.getInt("id") == branchAllID[ii]) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (branchAllID.length == 0) {
                                            // Only when no branch was held locally is the printer
                                            // setting's name updated. The snapshot stays empty for
                                            // the whole reply, so a reply of branches A then B
                                            // into an empty table sets the name to A, then to B.
                                            branchDB.insertAData(branch);
                                            //更新打印机表的打印设置数据
                                            LocalPrinterSettingDB printerSetting = new LocalPrinterSettingDB(context);
                                            // Runs after the insert, so a failing insert skips the
                                            // rename for that row.
                                            printerSetting.updateNameData(branch.getBranch_name());
                                        } else {
                                            //有数据判断是否存在
                                            if (iscontain) {
                                                Log.i("branch", "更新");
                                                //更新
                                                branchDB.updateAData(branch);
                                            } else {
                                                Log.i("branch2", "添加");
                                                //添加
                                                branchDB.insertAData(branch);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                }
                                //记录所有数据时间节点
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } else if (tableName.equals("Vip")) {
                                //本地通知
                                LocalNotifyFactory.addSyncNotify("会员档案", jsonArray.length(), context);

                                // Members are matched by vipCode, not by id. The server id goes
                                // into server_id.
                                MembershipDB membershipDB = new MembershipDB(context);
                                final List<Membership> membershipList = membershipDB.selectAData();
                                //存放所有endata的ID
                                String memCodeList[] = new String[membershipList.size()];
                                for (int i = 0; i < membershipList.size(); i++) {
                                    // The snapshot holds member codes. Members inserted during
                                    // this loop are not in it, so a code repeated within one reply
                                    // is inserted twice.
                                    memCodeList[i] = membershipList.get(i).getMem_code();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);

                                        Membership m = new Membership();
                                        // Keeps the server's id separately, since matching uses
                                        // the member code.
                                        m.setServer_id(s.getInt("id"));
                                        m.setMem_code(s.getString("vipCode"));
                                        m.setMem_name(s.getString("vipName"));
                                        m.setSex(s.getInt("sex"));
                                        m.setBirthday(s.getString("birthday"));
                                        m.setPhone(s.getString("phone"));
                                        m.setEmail(s.getString("email"));
                                        m.setCredentials_type("");
                                        m.setCredentials_code("");

                                        // typeId falls back to 0 when it is missing or not a
                                        // number.
                                        m.setMem_grade_id(s.optLong("typeId", 0));
                                        m.setEffective_date(0);
                                        m.setExpired_date(0);

                                        // regDate must be present. A null one arrives as "0" after
                                        // the reply's text replacement.
                                        String str = s.getString("regDate");
                                        //转换时间
                                        if (str.equals("0") || s.getString("regDate") == null) {
                                            // "0", which includes a null from the server, stores 0
                                            // instead of parsing.
                                            m.setReg_date(0);
                                        } else {
                                            // Any other value must match yyyy-MM-dd HH:mm:ss and
                                            // is read in the device's default time zone. Another
                                            // format throws ParseException and skips the row.
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            long millionSeconds = sdf.parse(str).getTime();//毫秒
                                            m.setReg_date(millionSeconds);
                                        }

                                        m.setBuy_times(s.getInt("buyTimes"));
                                        // The money and point totals are parsed from text. For
                                        // example sumConsume "12.50" gives 12.5, and a null gives
                                        // 0.
                                        m.setBuy_amount(Float.parseFloat(s.getString("sumConsume")));
                                        m.setTotal_point(Float.parseFloat(s.getString("sumScore")));
                                        m.setRemaining_points(Float.parseFloat(s.getString("remainingScore")));
                                        m.setRecharge_amount(Float.parseFloat(s.getString("sumFeed")));
                                        m.setWallet_balance(0);
                                        m.setPassword_for_query("");
                                        m.setPassword_for_trading("");
                                        m.setMem_status(s.getInt("status"));
                                        m.setMemo(s.getString("memo"));
                                        m.setCreate_by(s.getString("createBy"));
                                        // createAt and lastUpdateAt use optLong, so a value that
                                        // is not numeric, such as a date string, is stored as 0
                                        // instead of failing.
                                        m.setCreate_at(s.optLong("createAt"));
                                        m.setLast_update_by(s.getString("lastUpdateBy"));
                                        m.setLast_update_at(s.optLong("lastUpdateAt"));
                                        if (s.getBoolean("isDeleted")) {
                                            m.setIs_deleted(1);
                                        } else {
                                            m.setIs_deleted(0);
                                        }


                                        //判断是否本地已经存在
                                        boolean iscontain = false;
                                        for (int ii = 0; ii < memCodeList.length; ii++) {
                                            // A row missing vipCode throws here and is skipped.
                                            if (s.getString("vipCode").equals(memCodeList[ii])) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (memCodeList.length == 0) {
                                            //插入一条数据
                                            Log.i("VIP1", "添加");
                                            membershipDB.insertAData(m);
                                        } else {
                                            //有数据判断是否存在
                                            if (iscontain) {
                                                //更新
                                                Log.i("vip", "更新");
                                                membershipDB.updateAData(m);
                                            } else {
                                                //添加
                                                Log.i("vip2", "添加");
                                                membershipDB.insertAData(m);
                                            }
                                        }

                                    } catch (Exception e) {
                                        // Unlike the other per-row catches, this branch prints the
                                        // stack trace of a skipped member row.
                                        e.printStackTrace();
                                    }

                                }
                                //记录所有数据时间节点
                                Log.e("Vip本地下载数据时间戳..", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);

                            } else if (tableName.equals("VipType")) {
                                //本地通知
                                LocalNotifyFactory.addSyncNotify("会员等级", jsonArray.length(), context);

                                // Member grades are matched by typeCode.
                                MemberGradeDB memGradeDB = new MemberGradeDB(context);
                                List<MemGrade> memGradeList = memGradeDB.selectAData();
                                //存放所有endata的ID
                                String memGradeCodeList[] = new String[memGradeList.size()];
                                for (int i = 0; i < memGradeList.size(); i++) {
                                    // The snapshot holds grade codes, so local grades with the
                                    // same code all count as one match.
                                    memGradeCodeList[i] = memGradeList.get(i).getMem_grade_code();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        MemGrade m = new MemGrade();
                                        m.setId(s.getInt("id"));
                                        m.setMem_grade_code(s.getString("typeCode"));
                                        m.setMem_grade_name(s.getString("typeName"));
                                        m.setPreferential_policy(s.getInt("preferentialPolicy"));
                                        m.setPoints_factor(Float.parseFloat(s.getString("pointsFactor")));
                                        m.setMem_price_used(s.getInt("memPriceUsed"));
                                        m.setDiscount_rate(Float.parseFloat(s.getString("discountRate")));
                                        m.setTo_save_points(s.getInt("toSavePoints"));
                                        m.setIs_package_disc(s.getInt("isPackageDisc"));
                                        m.setIs_promotion_disc(s.getInt("isPromotionDisc"));
                                        m.setCreate_by(s.getString("createBy"));
                                        // Both dates must match yyyy-MM-dd HH:mm:ss. Unlike
                                        // regDate on members, there is no "0" case, so a null
                                        // date, which arrives as "0", throws ParseException and
                                        // the grade row is silently skipped.
                                        String str = s.getString("createAt");
                                        //转换时间
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        long millionSeconds = sdf.parse(str).getTime();//毫秒
                                        m.setCreate_at(millionSeconds);
                                        m.setLast_update_by(s.getString("lastUpdateBy"));
                                        String str2 = s.getString("lastUpdateAt");
                                        //转换时间
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        long millionSeconds2 = sdf2.parse(str2).getTime();//毫秒
                                        m.setLast_update_at(millionSeconds2);
                                        if (s.getBoolean("isDeleted")) {
                                            m.setIs_deleted(1);
                                        } else {
                                            m.setIs_deleted(0);
                                        }

                                        //判断是否本地已经存在
                                        boolean iscontain = false;
                                        for (int ii = 0; ii < memGradeCodeList.length; ii++) {
                                            // A row missing typeCode is skipped here through the
                                            // catch.
                                            if (s.getString("typeCode").equals(memGradeCodeList[ii])) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (memGradeCodeList.length == 0) {
                                            //插入一条数据
                                            memGradeDB.insertAData(m);
                                        } else {
                                            //有数据判断是否存在
                                            if (iscontain) {
                                                //更新
                                                memGradeDB.updateAData(m);
                                            } else {
                                                //添加
                                                memGradeDB.insertAData(m);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                //记录所有数据时间节点
                                Log.e("VipType本地下载数据时间戳..", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);


                            } else if (tableName.equals("UserLog")) {   //员工登录流水
                                //本地通知
                                LocalNotifyFactory.addSyncNotify("员工交班记录", jsonArray.length(), context);

                                // User log rows are matched by id, with the notification posted
                                // first.
                                UserLogDB userLogDB = new UserLogDB(context);
                                final List<UserLog> userLogList = userLogDB.selectAllData();
                                //存放所有endata的ID
                                int useLogID[] = new int[userLogList.size()];
                                for (int i = 0; i < userLogList.size(); i++) {
                                    useLogID[i] = userLogList.get(i).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        UserLog u = new UserLog();
                                        u.setId(s.getInt("id"));
                                        // restMoney is parsed from text as a float.
                                        u.setRest_money(Float.parseFloat(s.getString("restMoney")));
                                        // The reply's userId is stored in the user_code field.
                                        u.setUser_code(s.getString("userId"));
                                        // loginTime and exitTime must be numbers. A date string
                                        // fails getLong and skips the row, while a null arrives as
                                        // 0 and is stored as 0.
                                        u.setTime_stamp(s.getLong("loginTime"));
                                        u.setExit_time(s.getLong("exitTime"));
                                        //判断是否本地已经存在
                                        boolean iscontain = false;
                                        // Same snapshot scan keyed by id.
                                        for (int ii = 0; ii < useLogID.length; ii++) {
                                            if (s.getInt("id") == useLogID[ii]) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (useLogID.length == 0) {
                                            userLogDB.insertAData(u);
                                        } else {
                                            //有数据判断是否存在
                                            if (iscontain) {
                                                //更新
                                                userLogDB.updateAData(u);
                                            } else {
                                                //添加
                                                userLogDB.insertAData(u);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                //记录下载时间
                                //记录所有数据时间节点
                                Log.e("UserLog本地下载数据时间戳..", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);

                            } else if (tableName.equals("GiveBackReason")) {
                                //本地通知
                                LocalNotifyFactory.addSyncNotify("赠送退菜原因", jsonArray.length(), context);

                                GiveBackReasonDB giveBackReasonDB = new GiveBackReasonDB(context);
                                final List<GiveBackReason> giveBackReasonList = giveBackReasonDB.selectAllData();
                                //存放所有endata的ID
                                int giveBackReasonAllID[] = new int[giveBackReasonList.size()];
                                for (int i = 0; i < giveBackReasonList.size(); i++) {
                                    giveBackReasonAllID[i] = giveBackReasonList.get(i).getId();
                                }
                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // Here, unlike the payment and promotion branches, a row
                                    // failure ends the table.
                                    JSONObject s = (JSONObject) jsonArray.opt(i);
                                    GiveBackReason giveBackReason = new GiveBackReason();
                                    giveBackReason.setId(s.getInt("id"));
                                    giveBackReason.setMemo(s.getString("memo"));
                                    giveBackReason.setType(s.getInt("type"));
                                    giveBackReason.setReason(s.getString("reason"));
                                    giveBackReason.setCreate_by(s.getString("createBy"));
                                    giveBackReason.setCreate_at(s.getString("createAt"));
                                    giveBackReason.setLast_update_by(s.getString("lastUpdateBy"));
                                    giveBackReason.setLast_update_at(s.getString("lastUpdateAt"));
                                    if (s.getBoolean("isDeleted")) {
                                        giveBackReason.setIs_deleted(1);
                                    } else {
                                        giveBackReason.setIs_deleted(0);
                                    }

                                    //判断是否本地已经存在
                                    boolean iscontain = false;
                                    for (int ii = 0; ii < giveBackReasonAllID.length; ii++) {
                                        if (s.getInt("id") == giveBackReasonAllID[ii]) {
                                            iscontain = true;
                                            break;
                                        } else {
                                            iscontain = false;
                                        }
                                    }
                                    //不包含数据，添加
                                    if (giveBackReasonAllID.length == 0) {
                                        Log.i("GiveBackReason1", "添加");
                                        giveBackReasonDB.insertAData(giveBackReason);
                                    } else {
                                        //有数据判断是否存在
                                        if (iscontain) {
                                            Log.i("GiveBackReason", "更新");
                                            //更新
                                            giveBackReasonDB.updateAData(giveBackReason);
                                        } else {
                                            Log.i("GiveBackReason2", "添加");
                                            //添加
                                            giveBackReasonDB.insertAData(giveBackReason);
                                        }
                                    }

                                }

                                //记录所有数据时间节点
                                Log.e("GiveBackReason本地下载数据时间戳", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);

                            } else if (tableName.equals("BranchArea") || tableName.equals("BranchTable")) {
                                // Both table kinds go to one DownloadData helper built here, which
                                // receives the table name together with the rows. No sync
                                // notification is posted.
                                new DownloadData(context).storeBranchAreasOrTables(tableName, jsonArray);
                                // Passed on only if storeBranchAreasOrTables returned without
                                // throwing.
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } else if (tableName.equals("Res")) {

                                // Each Res row is an object whose keys are employee ids and whose
                                // values are arrays of POS authority keys.
                                AuthAndUserRDB authAndUserRDB = new AuthAndUserRDB(context);
                                List<AuthAndUserR> authAndUserRList = authAndUserRDB.selectAllData();

                                // deleteEmployeePosRData is called once before any row is
                                // inserted. Rows are then added with no lookup against local ones.
                                cashierFunc.deleteEmployeePosRData();

                                //遍历所有表中数据
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        // Each key of the row is handled on its own. A key that is
                                        // not a number throws at parseInt, and the rest of that
                                        // row's keys are skipped through the empty catch.
                                        Iterator<String> iterator = s.keys();
                                        while (iterator.hasNext()) {
                                            String json_key = iterator.next();
                                            // Every value must be a JSON array. A value of another
                                            // type throws and skips the rest of that row.
                                            JSONArray json_value = s.getJSONArray(json_key);
                                            AuthAndUserR authAndUserR = new AuthAndUserR();

                                            // One AuthAndUserR object per employee is reused for
                                            // all of that employee's keys; each insert uses its
                                            // current contents.
                                            authAndUserR.setEmployeeId(Integer.parseInt(json_key));
                                            //解析json
                                            for (int posValueI = 0; posValueI < json_value.length(); posValueI++) {
                                                try {
                                                    // Each element is turned into text and parsed, so
                                                    // both 7 and "7" give key 7. A value such as 7.0
                                                    // fails the parse and is only logged.
                                                    authAndUserR.setPosAuthorityKey(Integer.parseInt(json_value.get(posValueI).toString()));
                                                } catch (Exception e) {
                                                    Log.e("EmployeePosR表", "String转int报错");
                                                }
                                                authAndUserR.setPosAuthorityValue("");
                                                // One insert per array element. For example
                                                // {"12":[3,5]} calls insertAData twice for employee
                                                // 12.
                                                authAndUserRDB.insertAData(authAndUserR);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                }

                                //记录所有数据时间节点
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }

                        } else {
                            // No timestamp is passed on here, so the table is asked for again on
                            // the next run.
                            Log.e(tableName + ":" + timestamp, "无数据");
                        }
                    } catch (Exception ex) {
                        // Reached for errors outside per-row tries. The table's timestamp is not
                        // passed on, but the chain still continues below.
                        Log.e("下载数据出的错", ex.toString());
                        ex.printStackTrace();
                    }

                    // cancelFlag is checked only after the current reply is fully handled. This
                    // code never sets it back to false, so the caller must clear it before another
                    // run.
                    if (cancelFlag || oneTable) {
                        nowPosition = 0;
                        // A cancelled full run returns without any broadcast. Only a single-table
                        // download sends FIN here.
                        if (oneTable) {
                            oneTable = false;
                            saleDateIntent.putExtra("progress", "FIN");
                            context.sendBroadcast(saleDateIntent);
                        }
                        return;
                    }
                    // Moves on to the next table whether this one succeeded, failed or had no new
                    // data.
                    nowPosition = nowPosition + 1;
                    // tableNames() is read again on every reply and in StartSimuDownloadThread.
                    // The list must keep the same length and order during a run; reaching its
                    // length ends the reference phase.
                    if (nowPosition != cashierFunc.tableNames().length) {
                        StartSimuDownloadThread();
                    } else {
                        //在此处进行流水表下载，按天下载最近30天
                        nowPosition = 30;
                        // The day counter starts at 30 with saleTablePosition still 0, so the
                        // first sales request asks for Sale on the oldest of the 30 days.
                        StartSimuDownloadSaleThread();
                    }

                } else if (msg.what == 2) { //成功
                    // The local result hides the field of the same name; only the parsed Message
                    // is read.
                    String result = null;
                    JSONObject data = (JSONObject) msg.obj;
                    try {
                        result = data.getString("Result");
                        // The match is exact and case-sensitive: "SUCCESS" here and "failure"
                        // below. Any other value does nothing and calls no callback.
                        if (data.getString("Result").equals("SUCCESS")) {
                            // Each flag records that getUploadCashData gathered rows for that
                            // table. Only those tables get updateUploadTime after a successful
                            // reply.
                            if (saleUploaded == 1) {
                                cashierFunc.updateUploadTime("pos_sale");
                                Log.e("更新时间_sale", "成功");
                            }
                            if (saleDetailUploaded == 1) {
                                cashierFunc.updateUploadTime("pos_sale_detail");
                                Log.e("更新时间_saledetail", "成功");
                            }
                            if (salePaymentUploaded == 1) {
                                cashierFunc.updateUploadTime("pos_sale_payment");
                                Log.e("更新时间_salepayment", "成功");
                            }
                            if (saleSpecUploaded == 1) {
                                cashierFunc.updateUploadTime("pos_sales_goods_spec");
                                Log.e("更新时间_salespec", "成功");
                            }
                            if (posConfigUploaded == 1) {
                                cashierFunc.updateUploadTime("pos_config");
                                Log.e("更新时间_posconfig", "成功");

                            }
                            // Runs after the upload times are passed on. If one of those calls
                            // throws, the catch below logs it and no callback is made.
                            callback.OnDataSyncSuccess();
                        } else if (data.getString("Result").equals("failure")) {
                            // A failure result is only logged. Upload times stay as they were, and
                            // neither the callback nor a broadcast follows.
                            Log.i("上传失败","上传失败");

                        }
                    } catch (Exception e) {
                        Log.e("上传流水的错误", e.toString());
                    }
                } else if (msg.what == 4) {
                    // Posted by syncAllData when getUploadCashData returned null, that is, when
                    // there was nothing to send.
                    callback.OnDataSyncFail();
                } else if (msg.what == 3) {

                } else if (msg.what == 5) {
                    // Message 5 carries one day of one sales table. Rows are only ever added here,
                    // never updated, and rows flagged deleted are not stored.
                    JSONObject data = (JSONObject) msg.obj;
                    try {

                        // Missing NewData, TableName or Timestamp sends the reply to the outer
                        // catch. The day still counts toward the 30.
                        NewDataSale = data.getString("NewData");
                        tableNameSale = data.getString("TableName");

                        String timestamp = data.getString("Timestamp");
                        // Keeps the leading date part. A timestamp written yyyy-MM-dd HH:mm:ss
                        // becomes yyyy-MM-dd. A value shorter than ten characters, such as "0"
                        // from a null, throws and is logged below.
                        timestampSale = timestamp.substring(0, 10);

                        // The same "true" rule as the reference phase decides whether any row is
                        // written.
                        if (NewDataSale.equals("true")) {
                            JSONArray jsonArray = data.getJSONArray("Data");
                            if (tableNameSale.equals("Sale")) {
                                // Sales are matched by sale code against a snapshot of all local
                                // sales taken before the loop.
                                SalesTableDB saleDB = new SalesTableDB(context);

                                // selectAllSData is read once per day's reply, so for 30 days this
                                // local list is loaded 30 times.
                                final List<SalesTable> salesTables = saleDB.selectAllSData();
                                //存放所有endata的ID
                                String saleCode[] = new String[salesTables.size()];
                                for (int i = 0; i < salesTables.size(); i++) {
                                    saleCode[i] = salesTables.get(i).getSale_code();
                                }
                                LocalNotifyFactory.addSyncNotify("流水记录", jsonArray.length(), context);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);

                                        SalesTable salesTable = new SalesTable();
                                        // saleCode doubles as the match key below. A row without
                                        // it throws and is skipped.
                                        salesTable.setSale_code(s.getString("saleCode"));
                                        salesTable.setSale_mode(s.getInt("saleMode"));
                                        salesTable.setTable_id(s.getString("tableId"));
                                        salesTable.setPos_code(s.getString("posCode"));
                                        salesTable.setTotal_amount((float) s.getDouble("totalAmount"));
                                        salesTable.setDiscount_amount((float) s.getDouble("discountAmount"));
                                        salesTable.setGive_amount((float) s.getDouble("giveAmount"));
                                        salesTable.setTrunc_amount((float) s.getDouble("truncAmount"));
                                        if (s.getBoolean("isFreeOfCharge")) {
                                            salesTable.setIs_free_of_charge(1);
                                        } else {
                                            salesTable.setIs_free_of_charge(0);
                                        }
                                        salesTable.setService_fee((float) s.getDouble("serviceFee"));
                                        salesTable.setReceived_amount((float) s.getDouble("receivedAmount"));
                                        salesTable.setOrder_attendant(s.getString("orderAttendant"));
                                        salesTable.setService_attendant(s.getString("serviceAttendant"));
                                        // table_open_at is fixed at 0, and pos_salecol further
                                        // down at an empty text; neither is read from the reply.
                                        salesTable.setTable_open_at(0);
                                        salesTable.setOpen_attendant(s.getString("openAttendant"));
                                        salesTable.setCashier(s.getString("cashier"));
                                        salesTable.setPay_at(s.getString("checkoutAt"));
                                        salesTable.setPromotion_id(s.getString("promotionId"));
                                        if (s.getBoolean("isRefund")) {
                                            salesTable.setIs_refund(1);
                                        } else {
                                            salesTable.setIs_refund(0);
                                        }
                                        salesTable.setPos_salecol("");
                                        //转换时间
                                        String str = s.getString("lastUpdateAt");
                                        // lastUpdateAt must match yyyy-MM-dd HH:mm:ss. A null
                                        // date, which arrives as "0", throws ParseException and
                                        // skips this sale silently.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        long millionSeconds = sdf.parse(str).getTime();//毫秒
                                        salesTable.setLast_update_at(millionSeconds);

                                        salesTable.setOrder_status(s.getInt("orderStatus"));
                                        salesTable.setDelivery_status(s.getInt("deliveryStatus"));
                                        salesTable.setSale_order_code(s.getString("saleOrderCode"));


                                        // Deleted sales are neither inserted nor removed locally.
                                        boolean is_deleted = s.getBoolean("isDeleted");

                                        //判断是否本地已经存在
                                        boolean iscontain = false;
                                        // A sale already held locally is left as it is, even when
                                        // the server copy changed. Only unknown, non-deleted sales
                                        // are added.
                                        for (int ii = 0; ii < saleCode.length; ii++) {
                                            if (s.getString("saleCode").equals(saleCode[ii])) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加(数据可能已删除)
                                        if (saleCode.length == 0) {
                                            //插入一条数据
                                            if (!is_deleted) {
                                                // Empty local sales table and a live row: insert.
                                                saleDB.insertAData(salesTable);
                                            }
                                        } else {
                                            //有数据判断是否存在
                                            if (!iscontain) {
                                                //添加
                                                if (!is_deleted) {
                                                    saleDB.insertAData(salesTable);
                                                }
                                            }
                                        }
                                        // The index is zero-based, so the first row of a day is
                                        // announced as row 0. Rows that threw before this point
                                        // send no progress line.
                                        allDataIntent.putExtra("data", "流水信息 " + dateStr + " 第" + i + "条");
                                        context.sendBroadcast(allDataIntent);
                                    } catch (Exception e) {
                                    }

                                }
                                //记录所有数据时间节点
                                Log.e("Sale本地下载数据时间戳......", cashierFunc.getDownloadTime(tableNameSale));
                                // The shortened ten-character timestamp is what gets passed on for
                                // the sales tables.
                                cashierFunc.updateDownloadTime(timestampSale, tableNameSale);

                            } else if (tableNameSale.equals("SaleDetail")) {
                                // Details are matched by the sale code held in each local detail's
                                // sale_id.
                                SalesDetailTableDB saleDB = new SalesDetailTableDB(context);
                                final List<SalesDetailTable> salesTables = saleDB.selectAllData();
                                //存放所有endata的ID
                                String saleCode[] = new String[salesTables.size()];
                                for (int i = 0; i < salesTables.size(); i++) {
                                    // A detail row is added only when no local detail carries the
                                    // same sale code. For a sale not held locally, all 3 of its
                                    // details in one reply are inserted, because the snapshot
                                    // predates them. If the same day is fetched again later, none
                                    // of them are added.
                                    saleCode[i] = salesTables.get(i).getSale_id();
                                }
                                LocalNotifyFactory.addSyncNotify("流水详情", jsonArray.length(), context);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        SalesDetailTable salesDetailTable = new SalesDetailTable();
                                        salesDetailTable.setSale_id(s.getString("saleCode"));
                                        salesDetailTable.setPackage_id(s.getString("packageId"));
                                        // goodsId must be numeric, while packageId and promotionId
                                        // are kept as text.
                                        salesDetailTable.setGoods_id(s.getInt("goodsId"));
                                        if (s.getBoolean("isPackage")) {
                                            salesDetailTable.setIs_package(1);
                                        } else {
                                            salesDetailTable.setIs_package(0);
                                        }
                                        salesDetailTable.setPromotion_id(s.getString("promotionId"));
                                        salesDetailTable.setQuantity((float) s.getDouble("quantity"));
                                        salesDetailTable.setAmount((float) s.getDouble("quantity"));
                                        salesDetailTable.setSale_price((float) s.getDouble("salePrice"));
                                        salesDetailTable.setSale_price_actual((float) s.getDouble("salePriceActual"));
                                        salesDetailTable.setTotal_amount((float) s.getDouble("totalAmount"));
                                        if (s.getBoolean("isFreeOfCharge")) {
                                            salesDetailTable.setIf_free_of_change(1);
                                        } else {
                                            salesDetailTable.setIf_free_of_change(0);
                                        }
                                        salesDetailTable.setReceived_amount((float) s.getDouble("receivedAmount"));
                                        if (s.getBoolean("isRefund")) {
                                            salesDetailTable.setIs_refund(1);
                                        } else {
                                            salesDetailTable.setIs_refund(0);
                                        }
                                        if (s.getBoolean("isPrinted")) {
                                            salesDetailTable.setIs_printed(1);
                                        } else {
                                            salesDetailTable.setIs_printed(0);
                                        }
                                        if (s.getBoolean("isProduced")) {
                                            salesDetailTable.setIs_produced(1);
                                        } else {
                                            salesDetailTable.setIs_produced(0);
                                        }
                                        if (s.getBoolean("isServed")) {
                                            salesDetailTable.setIs_served(1);
                                        } else {
                                            salesDetailTable.setIs_served(0);
                                        }
                                        salesDetailTable.setParent_package_id(s.getString("parentPackagId"));
                                        salesDetailTable.setCashier_discount((float) s.getDouble("discountAmount"));
                                        // The reply's createAt is stored as pay_at, and
                                        // discountAmount as cashier_discount.
                                        salesDetailTable.setPay_at(s.getString("createAt"));

                                        //转换时间
                                        String str = s.getString("lastUpdateAt");
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        long millionSeconds = sdf.parse(str).getTime();//毫秒
                                        salesDetailTable.setLast_update_at(millionSeconds);
                                        boolean is_deleted = s.getBoolean("isDeleted");

                                        //判断是否本地已经存在
                                        boolean iscontain = false;
                                        // A row without saleCode throws here and is skipped.
                                        for (int ii = 0; ii < saleCode.length; ii++) {
                                            if (s.getString("saleCode").equals(saleCode[ii])) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (saleCode.length == 0) {
                                            //插入一条数据
                                            if (!is_deleted) {
                                                // Empty local detail table and a live row: insert.
                                                saleDB.insertAData(salesDetailTable);
                                            }
                                        } else {
                                            //有数据判断是否存在
                                            if (!iscontain) {
                                                //添加
                                                if (!is_deleted) {
                                                    saleDB.insertAData(salesDetailTable);
                                                }
                                            }
                                        }
                                        allDataIntent.putExtra("data", "流水详情 " + dateStr + " 第" + i + "条");
                                        context.sendBroadcast(allDataIntent);
                                    } catch (Exception e) {
                                    }
                                }
                                //记录所有数据时间节点
                                Log.e("SaleDetail本地下载数据时间戳.", cashierFunc.getDownloadTime(tableNameSale));
                                cashierFunc.updateDownloadTime(timestampSale, tableNameSale);
                            } else if (tableNameSale.equals("SaleGoodsSpec")) {
                                // Spec lines of sales are not matched against local rows. The code
                                // array below is sized but never filled, and the loop around it
                                // has an empty body.
                                SalesAndGoodsSpecDB saleDB = new SalesAndGoodsSpecDB(context);
                                final List<SalesAndGoodsSpec> salesTables = saleDB.selectAllData();
                                String saleCode[] = new String[salesTables.size()];
                                for (int i = 0; i < salesTables.size(); i++) {
                                }
                                LocalNotifyFactory.addSyncNotify("流水口味", jsonArray.length(), context);

                                // deleteAData(0) is called once before this day's rows are
                                // inserted.
                                saleDB.deleteAData(0);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        SalesAndGoodsSpec salesAndGoodsSpec = new SalesAndGoodsSpec();
                                        // saleDetailId goes to the detail link and goodsSpecId to
                                        // the spec type field.
                                        salesAndGoodsSpec.setSalesdetail_id(s.getInt("saleDetailId"));
                                        salesAndGoodsSpec.setGoods_spec_type(s.getInt("goodsSpecId"));
                                        salesAndGoodsSpec.setGoods_spec_description(s.getString("goodsSpecDescription"));

                                        //转换时间
                                        String str = s.getString("lastUpdateAt");
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        long millionSeconds = sdf.parse(str).getTime();//毫秒
                                        salesAndGoodsSpec.setLast_update_at(millionSeconds);
                                        boolean is_deleted = s.getBoolean("isDeleted");
                                        //插入一条数据
                                        if (!is_deleted) {
                                            // Every non-deleted row of the reply is inserted, with
                                            // no lookup against local rows.
                                            saleDB.insertAData(salesAndGoodsSpec);
                                        }

                                        // Progress line for this row, using the same zero-based
                                        // index as the other sales tables.
                                        allDataIntent.putExtra("data", "流水口味 " + dateStr + " 第" + i + "条");
                                        context.sendBroadcast(allDataIntent);
                                    } catch (Exception e) {
                                    }
                                }
                                //记录所有数据时间节点
                                Log.e("SaleSpec本地下载数据时间戳..", cashierFunc.getDownloadTime(tableNameSale));
                                cashierFunc.updateDownloadTime(timestampSale, tableNameSale);
                            } else if (tableNameSale.equals("SalePayment")) {
                                // Sale payments are matched by sale code, like sales and details.
                                SalesAndPaymentDB salesAndPaymentDB = new SalesAndPaymentDB(context);
                                final List<SalesAndPayment> salesTables = salesAndPaymentDB.selectAllData();
                                //存放所有endata的ID
                                String saleCode[] = new String[salesTables.size()];
                                for (int i = 0; i < salesTables.size(); i++) {
                                    saleCode[i] = salesTables.get(i).getSale_code();
                                }
                                LocalNotifyFactory.addSyncNotify("流水支付方式", jsonArray.length(), context);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject s = (JSONObject) jsonArray.opt(i);
                                        SalesAndPayment sp = new SalesAndPayment();
                                        // salePaymentCode must be numeric because it is stored
                                        // with getInt into sale_id.
                                        sp.setSale_id(s.getInt("salePaymentCode"));
                                        sp.setSale_code(s.getString("saleCode"));
                                        sp.setPos_payment_id(s.getInt("paymentId"));
                                        sp.setPayment_code(s.getString("paymentCode"));
                                        sp.setAmount((float) s.getDouble("amount"));
                                        sp.setMemo(s.getString("memo"));
                                        // cashier is read as a number here, whereas the sales
                                        // table stores it as text.
                                        sp.setCashier(s.getLong("cashier"));
                                        sp.setCreate_at(s.getString("createAt"));

                                        //转换时间
                                        String str = s.getString("lastUpdateAt");
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        long millionSeconds = sdf.parse(str).getTime();//毫秒
                                        sp.setLast_update_at(millionSeconds);
                                        boolean is_deleted = s.getBoolean("isDeleted");
                                        if (is_deleted) {
                                            sp.setIs_deleted(1);
                                        } else {
                                            sp.setIs_deleted(0);
                                        }
                                        //判断是否本地已经存在
                                        boolean iscontain = false;
                                        // A payment is added only when no local payment has the
                                        // same sale code. A sale that already has one payment
                                        // locally gets none of its other payments.
                                        for (int ii = 0; ii < saleCode.length; ii++) {
                                            if (s.getString("saleCode").equals(saleCode[ii])) {
                                                iscontain = true;
                                                break;
                                            } else {
                                                iscontain = false;
                                            }
                                        }
                                        //不包含数据，添加
                                        if (saleCode.length == 0) {
                                            //插入一条数据
                                            if (!is_deleted) {
                                                salesAndPaymentDB.insertAData(sp);
                                            }
                                        } else {
                                            //有数据判断是否存在
                                            if (!iscontain) {
                                                //添加
                                                if (!is_deleted) {
                                                    salesAndPaymentDB.insertAData(sp);
                                                }
                                            }
                                        }

                                        allDataIntent.putExtra("data", "流水支付方式 " + dateStr + " 第" + i + "条");
                                        context.sendBroadcast(allDataIntent);
                                    } catch (Exception e) {
                                    }

                                }
                                //记录所有数据时间节点
                                Log.e("SalePay本地下载数据时间戳..", cashierFunc.getDownloadTime(tableNameSale));
                                // Passed on even when some rows were skipped by the per-row catch.
                                cashierFunc.updateDownloadTime(timestampSale, tableNameSale);

                            }
                        }
                    } catch (Exception e) {
                        Log.e("下载流水的错误", e.toString());
                    }
                    // Counts this day as done, whether its rows were stored, skipped or failed.
                    nowPosition = nowPosition - 1;

                    // After the reply for today the counter reaches 0. It went 30, 29, ..., 1, so
                    // 30 requests per sales table.
                    if (nowPosition == 0) {
                        saleTablePosition = saleTablePosition + 1;
                        // The fourth sales table has finished: 4 tables of 30 days, 120 requests
                        // in all. FIN is sent and both counters are reset, before cancelFlag is
                        // looked at.
                        if (saleTablePosition == 4) {  //在此处可发送广播，更新界面
                            saleDateIntent.putExtra("progress", "FIN");
                            context.sendBroadcast(saleDateIntent);
                            nowPosition = 0;
                            saleTablePosition = 0;
                            return;
                        } else {
                            // The next sales table starts again with the oldest day.
                            nowPosition = 30;   //下一张流水表同样按天下载最近30天
                        }
                    }
                    // Checked after the day bookkeeping. A cancel resets both counters and sends
                    // no broadcast.
                    if (cancelFlag) {
                        nowPosition = 0;
                        saleTablePosition = 0;
                        return;
                    }
                    // Asks for the next day, or the first day of the next sales table, on a new
                    // thread.
                    StartSimuDownloadSaleThread();
                }
            }
        };
    }

    /**
     * 数据更新开始前复位下载位置
     */
    public void dataSyncInit() {
        // Resetting both counters puts a full run back at the first reference table. cancelFlag is
        // left untouched.
        nowPosition = 0;
        saleTablePosition = 0;
        oneTable = false;
    }

    /**
     * 只下载一张表自 time 以来的数据，完成后发送 "FIN" 广播
     */
    public void StartSimuDownloadThread(String table, String time) {
        // Set before the request starts so the handler sees it when the reply arrives, and stops
        // after that one table.
        oneTable = true;
        // The time given here is sent as the check date, unlike the fixed early value of a full
        // run.
        simuDownloadTable(table, time);
    }

    /**
     * 手动查询数据下载方法
     */
    public void StartSimuDownloadThread() {
        // Needs nowPosition to be a valid index into tableNames(); call dataSyncInit first after
        // an error or a cancel during the sales phase.
        simuDownloadTable(cashierFunc.tableNames()[nowPosition], "1900-01-01 00:00:00");
    }

    /**
     * Shared by both forms of StartSimuDownloadThread. The table and time given are the only
     * inputs; everything else comes from MyResManager and cashierFunc.
     */
    private void simuDownloadTable(final String table, final String time) {
        // Fetches the given table on a new thread and posts the reply as message 1. The no-argument
        // form takes the table at index nowPosition of tableNames(); set nowPosition to 0 before
        // calling to start from the first table, and the handler then starts each following request.
        Thread myThread1 = new Thread() {
            @Override
            public void run() {

                try {
                    // Server address and login are set again before every table, so settings
                    // changed in MyResManager or CashierFunc apply from the next request on.
                    saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);
                    // If login or the download call throws, the outer catch posts message 0 and
                    // the chain stops at this table.
                    PosApi.login(cashierFunc.getPosCode(), cashierFunc.getPassword(), cashierFunc.getTenant(), cashierFunc.getBranch());
                    // In a full run the check date is always the same fixed early value, not the
                    // stored download time. Each run therefore receives every row of the table
                    // again, and every table branch must accept rows it already holds locally.
                    String tableJson = JsonUtil.changeCheckDateToJsonOne(table, time);
                    String oldResult;

                    // A null reply makes the replace on the next statement throw
                    // NullPointerException, which also ends in message 0.
                    oldResult = PosApi.simuDownloadData(tableJson);
                    //处理手动拿数据的result，为null的数据转为0
                    result = oldResult.replace("null", "0");
                    // The replacement above is plain text over the whole reply, so every JSON null
                    // becomes the number 0, and the four letters null inside any string value are
                    // changed too. getString then returns "0" for a former null.
                    Log.e("手动下载数据result", result);

                    //更新打印机配置数据
                    updateAllPrinterData();
                    // updateAllPrinterData has just run with whatever allPrinterData held from an
                    // earlier PosConfig reply. The reply fetched here is stored only later, on the
                    // handler thread, so a new printer config is applied on a following request.
                    try {
                        //拿到数据之后循环插入到数据库里面
                        JSONObject json_data = new JSONObject(result);
                        // Hands the parsed reply to the handler, which writes it and then starts
                        // the next table itself.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = json_data;
                        mainCashHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        // A reply that is not JSON posts no message. The handler never runs for
                        // it, so the chain stops with neither FIN nor ERROR sent.
                        Log.e("33", "33");
                        Log.e("log_tag0003", "Error JSONObject " + e.toString());
                    }
                } catch (Exception e) {
                    //显示错误详细信息
                    Log.e("手动下载数据", "出错");
                    // Any other failure posts message 0 with the exception text, which leads to
                    // the ERROR broadcast and the toast.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = String.valueOf(e.getMessage());
                    mainCashHandler.sendMessage(msg);
                }
            }
        };
        //启动线程
        myThread1.start();
    }

    /**
     * 手动查询流水数据下载方法
     */
    public void StartSimuDownloadSaleThread() {
        // Fetches one day of one sales table on a new thread and posts the reply as message 5. The
        // handler chooses which table and day come next.
        Thread myThread1 = new Thread() {
            @Override
            public void run() {

                try {
                    // Server settings and login are renewed for each of the 120 requests.
                    saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);
                    PosApi.login(cashierFunc.getPosCode(), cashierFunc.getPassword(), cashierFunc.getTenant(), cashierFunc.getBranch());


                    // This local array hides the field of the same name. Its order, Sale,
                    // SaleDetail, SaleGoodsSpec and SalePayment, is the order of the sales phase.
                    String[] tableName = new String[]{
                            "Sale",
                            "SaleDetail",
                            "SaleGoodsSpec",
                            "SalePayment"

                    };
                    // The date sent is today plus one day minus nowPosition: with 30 that is 29
                    // days ago, and with 1 it is today. Each table is thus fetched oldest day
                    // first over 30 days.
                    Calendar calendar = Calendar.getInstance();
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    calendar.setTime(new Date());
                    calendar.add(calendar.DATE, 1);//把日期往后增加一天，整数  往后推,负数往前移动
                    // With nowPosition outside 1 to 30, for example 0 after a reset, the date
                    // moves to tomorrow.
                    calendar.add(calendar.DATE, -nowPosition);
                    Date date = calendar.getTime();
                    dateStr = sdf.format(date);//要下载流水的日期
                    // saleTablePosition picks the table. The handler keeps it within 0 to 3 by
                    // resetting it when it reaches 4, before any further request starts.
                    String tableJson = JsonUtil.changeCheckDateToJsonOne(tableName[saleTablePosition], dateStr);
                    // A null reply throws at the log call below and is reported as message 0.
                    result = PosApi.simuDownloadData(tableJson);

                    Log.e("主动流水数据下载result", result);
                    try {
                        //拿到数据之后循环插入到数据库里面
                        JSONObject json_data = new JSONObject(result);
                        // The handler stores the rows, counts the day and starts the next request.
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = json_data;
                        mainCashHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        // A reply that is not JSON posts nothing, so the sales chain stops without
                        // FIN or ERROR.
                        Log.e("log_tag0003", "Error JSONObject " + e.toString());
                    }
                } catch (Exception e) {
                    //显示错误详细信息
                    Log.e("手动下载流水数据0001", "出错");
                    // Ends the sales phase with the ERROR broadcast; both counters keep their
                    // values.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = String.valueOf(e.getMessage());
                    mainCashHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };
        //启动线程
        myThread1.start();
    }


    /**
     * Called on the download worker thread before each reference reply is posted, so it applies
     * the config stored by an earlier PosConfig reply.
     */
    public void updateAllPrinterData() {
        // Nothing is applied until some PosConfig reply carried a "config.pos" row.
        if (allPrinterData != null) {
            JsonUtil.changeJsonToData(context, allPrinterData);
        }
    }

    /**
     * Decides on a worker thread whether anything needs sending. A payload goes to uploadCashData;
     * an empty one posts message 4, so the callback reports failure. An exception here is only
     * printed, and no callback follows.
     */
    public void syncAllData() {
        Thread myThread1 = new Thread() {
            @Override
            public void run() {

                try {
                    // The payload built by this first call is thrown away. Each call rereads every
                    // upload time and the local rows.
                    getUploadCashData();
                    // The second build only serves as the emptiness test; uploadCashData builds
                    // the payload a third time before sending.
                    if (getUploadCashData() != null) {

                        uploadCashData();
                    } else {
                        Log.i("主动上传","kong不上传");

                        // Leads to OnDataSyncFail on the handler thread.
                        Message msg = new Message();
                        msg.what = 4;
                        mainCashHandler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    //显示错误详细信息
                    e.printStackTrace();
                }
            }
        };
        //启动线程
        myThread1.start();
    }

    /**
     * 自动流水数据上传数据
     */
    public String getUploadCashData() {
        //拿到本地流水表上传数据

        List<SalesTable> salesTables = new ArrayList<>();
        // Every list starts empty, so a table whose time is zero or whose read fails adds an empty
        // list to the payload.
        List<SalesDetailTable> salesDetailTables = new ArrayList<>();
        List<SalesAndPayment> salesAndPayments = new ArrayList<>();
        List<SalesAndGoodsSpec> salesAndGoodsSpecs = new ArrayList<>();
        List<PosConfig> posConfigs = new ArrayList<>();
        //获取到sale上传的时间戳
        try {
            // Each of the five tables is gathered in the same way: read its stored upload time,
            // then the rows for that time.
            long salesUpLoad = cashierFunc.getUploadTime("pos_sale");
            Log.e("salesUploadTime", salesUpLoad + "dddd");
            // A stored time of 0 means there is none yet. insertUploadTime is called, nothing is
            // gathered for this table on this call, and its flag is not set.
            if (salesUpLoad == 0) {
                cashierFunc.insertUploadTime("pos_sale");
            } else {
                // The stored time is passed to getSalesUploadData, and whatever list it returns
                // goes into the payload.
                salesTables = cashierFunc.getSalesUploadData(salesUpLoad);
                // Set only after the read returned, so a throwing read leaves the flag as it was.
                saleUploaded = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to read the time or the rows calls insertUploadTime as in the zero case;
            // the list stays empty.
            cashierFunc.insertUploadTime("pos_sale");
            Log.e("sale未有数据信息", "未有数据信息");
        }

        try {
            // Sale details follow the same time-then-rows rule, with their own flag.
            long salesDetialUpload = cashierFunc.getUploadTime("pos_sale_detail");

            if (salesDetialUpload == 0) {
                cashierFunc.insertUploadTime("pos_sale_detail");
            } else {
                salesDetailTables = cashierFunc.getSalesDetailUploadData(salesDetialUpload);
                saleDetailUploaded = 1;
            }
        } catch (Exception e) {
            cashierFunc.insertUploadTime("pos_sale_detail");
            Log.e("detia未有数据信息", "未有数据信息");
        }

        try {
            // Sale payments follow the same rule, with their own flag.
            long salesPayUpload = cashierFunc.getUploadTime("pos_sale_payment");

            if (salesPayUpload == 0) {
                cashierFunc.insertUploadTime("pos_sale_payment");
            } else {
                salesAndPayments = cashierFunc.getSalesPaymentUploadData(salesPayUpload);
                salePaymentUploaded = 1;
            }
        } catch (Exception e) {
            cashierFunc.insertUploadTime("pos_sale_payment");
            Log.e("SalebPay表未有数据信息", "未有数据信息");
        }


        try {
            // Sale spec lines follow the same rule, with their own flag.
            long salesSpecUpload = cashierFunc.getUploadTime("pos_sales_goods_spec");

            if (salesSpecUpload == 0) {
                cashierFunc.insertUploadTime("pos_sales_goods_spec");
            } else {
                salesAndGoodsSpecs = cashierFunc.getSalesSpecUploadData(salesSpecUpload);
                saleSpecUploaded = 1;
            }
        } catch (Exception e) {
            cashierFunc.insertUploadTime("pos_sales_goods_spec");
            Log.e("Salespec表未有数据信息", "未有数据信息");
        }


        try {
            // Pos config rows follow the same rule, so local configuration changes go up in the
            // same payload as sales.
            long posConfigUpload = cashierFunc.getUploadTime("pos_config");

            Log.i("PosConfig表11", posConfigUpload + "ddddd");
            if (posConfigUpload == 0) {
                Log.i("PosConfig表22", "ddddd");
                cashierFunc.insertUploadTime("pos_config");

            } else {
                Log.i("PosConfig表33", posConfigUpload + "ddddd");
                posConfigs = cashierFunc.getPosConfigUploadData(posConfigUpload);
                Log.i("PosConfig表44", posConfigUpload + "ddddd");
                posConfigUploaded = 1;

            }
        } catch (Exception e) {
            cashierFunc.insertUploadTime("pos_config");
            Log.e("PosConfig表未有数据信息", "未有数据信息");
        }


        // All five lists go into one JSON text, even when some of them are empty.
        uploadJson = JsonUtil.UploadDateToJson_2(salesTables, salesDetailTables, salesAndPayments, salesAndGoodsSpecs, posConfigs);
        Log.e("------Json-----", uploadJson);
        // A payload under 5 characters counts as nothing to send and gives null. syncAllData turns
        // that into message 4.
        return (uploadJson.length() < 5) ? null : uploadJson;
    }

    /**
     * Logs in again and sends the payload on its own thread. The server answer is posted as
     * message 2, or message 0 if the call throws or the answer is not JSON.
     */
    public void uploadCashData() {
        // Runs after syncAllData found a payload. The request and its reply handling both happen
        // on this new thread.
        Thread myThread1 = new Thread() {
            @Override
            public void run() {

                try {
                    // Credentials come from four new CashierFunc objects. PosConfig.init is not
                    // called here, so the server settings are those set by the last init in this
                    // process.
                    PosApi.login(new CashierFunc(context).getPosCode(), new CashierFunc(context).getPassword(), new CashierFunc(context).getTenant(), new CashierFunc(context).getBranch());

                    // The payload is built again here, so it includes local rows written since
                    // syncAllData's check.
                    result = PosApi.saveJournalAccount(getUploadCashData());
                    Log.e("主动上传流水的result", result.toString());
                } catch (Exception e) {
                    //显示错误详细信息
                    Log.i("", "");
                    e.printStackTrace();
                    // Message 0 here brings the same ERROR broadcast and toast as a failed
                    // download, and no callback is called.
                    Message msg = new Message();
                    msg.what = 0;
                    mainCashHandler.sendMessage(msg);
                    return;
                }
                try {
                    //解析上传结果并交给Handler处理
                    JSONObject json_data = new JSONObject(result);
                    // The handler reads Result and, on SUCCESS, passes on the upload times and
                    // calls OnDataSyncSuccess.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = json_data;
                    mainCashHandler.sendMessage(msg);
                } catch (JSONException e) {
                    Log.e("DataSyncHelper", "uploadSale");
                    // A reply that is not JSON is reported as message 0, the same way as a failed
                    // request.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = e.getMessage().toString();
                    mainCashHandler.sendMessage(msg);
                }
            }
        };
        //启动线程
        myThread1.start();
    }

}
