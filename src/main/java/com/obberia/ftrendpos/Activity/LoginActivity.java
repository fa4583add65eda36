/*
 * Runs the POS startup screen and then loads the server's master data into local tables. On start
 * it picks one of three paths. If a credentials file on external storage exists, it re-registers
 * the device. If a POS row is already stored, it checks for an app update and resets the daily
 * counters. Otherwise it opens device registration. Downloading is a chain: a worker thread logs
 * in through PosApi and requests the table at index nowPosition of cashierFunc.tableNames(), then
 * posts the reply to mainCashHandler. That handler upserts the rows, records the table's
 * timestamp, advances nowPosition and starts the next request. The fields pd, jsonObject,
 * allPrinterData and nowPosition carry state between worker threads and the two main-thread
 * handlers.
 */
package com.obberia.ftrendpos.Activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.obberia.ftrendpos.DBControl.MenuDB;
import com.obberia.ftrendpos.DBControl.MenuGoodsDB;
import com.obberia.ftrendpos.DBControl.PackageDB;
import com.obberia.ftrendpos.DBControl.PackageGoodsDB;
import com.obberia.ftrendpos.DBControl.PackageGroupDB;
import com.obberia.ftrendpos.DBControl.PaymentDB;
import com.obberia.ftrendpos.DBControl.PosAuthDB;
import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.DBControl.PromotionBuyAndGiveDB;
import com.obberia.ftrendpos.DBControl.PromotionDB;
import com.obberia.ftrendpos.DBControl.PromotionMuchDiscountDB;
import com.obberia.ftrendpos.DBControl.PromotionSatisfyReduceDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.DBControl.UserLogDB;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.AuthAndUserR;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.DishMenu;
import com.obberia.ftrendpos.Entity.DownloadData;
import com.obberia.ftrendpos.Entity.GiveBackReason;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsAndSpec;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.GoodsUnit;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.MenuGoods;
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.Entity.PackageGroup;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Entity.PosAuthority;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionBuyAndGive;
import com.obberia.ftrendpos.Entity.PromotionMuchDiscount;
import com.obberia.ftrendpos.Entity.PromotionSatisfyReduce;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.LoginContentFragment;
import com.obberia.ftrendpos.Fragment.StateBarFragment;
import com.obberia.ftrendpos.Fragment.TitleFragment;
import com.obberia.ftrendpos.Fragment.VersionFragment;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Test.DBTest;
import com.obberia.ftrendpos.Util.LocalNotifyFactory;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.SaveBitmap;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.obberia.ftrendpos.Util.shortName.MyApplication;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;

/**
 * Activity that drives startup, table sync and app update; the fragment and gesture listener
 * methods further down are mostly empty. Network calls run on plain worker threads. Their results
 * come back through Handlers created in onCreate, because dialogs and Toasts must be shown on the
 * main thread.
 */
public class LoginActivity extends FragmentActivity implements StateBarFragment.OnFragmentInteractionListener, TitleFragment.OnFragmentInteractionListener, LoginContentFragment.OnFragmentInteractionListener, GestureDetector.OnGestureListener {

    public MyApplication app;
    GestureDetector detector;
    Handler handler;
    private CashierFunc cashierFunc;
    /**
     * Built during field initialisation with the activity as context, before onCreate runs;
     * isRegist reads the stored POS row through it and reRegister inserts a new one.
     */
    public PosDB posDB = new PosDB(this);
    private Handler mainCashHandler;
    /**
     * NewData, tableName and timestamp hold the header fields of the reply being processed; each
     * message handled by mainCashHandler overwrites them before its branch runs.
     */
    private String NewData = null;
    private String tableName;
    private String timestamp;
    private String result;
    /**
     * Config text of the most recent PosConfig row named config.pos. It stays null until such a
     * row arrives, and updateAllPrinterData applies it on later download threads.
     */
    private String allPrinterData;
    private DeviceFinshReceiver deviceFinshReceiver;
    private Intent noticeIntent; //收接收数据的service
    private Intent uploadIntent; //上传数据service
    private Intent downloadIntent; //下载数据service
    /**
     * Progress dialog shared by the startup, download, service and update paths; the field holds
     * whichever dialog was shown last, so a dismiss through it closes only that one.
     */
    ProgressDialog pd;
    /**
     * Broadcast sent from either button of the unfinished-shift prompt; only receivers registered
     * for this exact action string receive it.
     */
    private Intent isNormalIntent = new Intent("LocalServiceOper.isNormalExit.RECEIVER");
    private Handler serviceHandler;
    /**
     * Update-check reply written by checkVersion's worker thread just before it posts what 3;
     * serviceHandler later reads Version and Download from it on the main thread.
     */
    private JSONObject jsonObject;
    private String updateURL;
    /**
     * Index shared by cashierFunc.tableNames() and cashierFunc.getCheckNewDataTimestamp() for the
     * table being requested. It starts at 0 and mainCashHandler advances it by one after each what
     * 1 reply, so tables are fetched strictly in array order.
     */
    private int nowPosition=0;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returning true for every key marks every key press, Back included, as handled, so the
     * default Back handling never runs on this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole window; the flag is set on the window before the
        // layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The detector is created with this activity as its listener, so the OnGestureListener
        // methods below are its callbacks; long press is enabled just after the layout is set.
        detector = new GestureDetector(this);
        setContentView(R.layout.activity_login);
        detector.setIsLongpressEnabled(true);
        // Shared helper read by the download chain for POS credentials, table names, per-table
        // check timestamps and download times, and used to clear relation tables before they are
        // rebuilt.
        cashierFunc = new CashierFunc(this);
        Log.i("deviceFinshReceiver", "start");
        // Listens for Device.Finish.RECEIVER; when that broadcast arrives it shows the
        // initialisation dialog and starts the table download chain. onDestroy unregisters it.
        deviceFinshReceiver = new DeviceFinshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Device.Finish.RECEIVER");
        Log.i("deviceFinshReceiver", "注册");
        registerReceiver(deviceFinshReceiver, intentFilter);

        // Main-thread handler for one table reply at a time. With what 0 the request failed: only
        // a Toast is shown, nowPosition stays put and no further table is requested. With what 1,
        // msg.obj is the parsed reply. The handler selects a branch by TableName, writes the rows
        // locally, records the timestamp, then advances nowPosition and starts the next request.
        mainCashHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                JSONArray jsonArray;
                if (msg.what == 0) {
                    Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_LONG).show();
                } else if (msg.what == 1) {
                    Log.e("shuju", "shuju");
                    // msg.obj is the JSONObject that StartSimuDownloadThread built from the reply
                    // after replacing every null text with 0.
                    JSONObject message = (JSONObject) msg.obj;
                    try {
                        // The three header fields are read with getString, so a reply lacking any
                        // of them throws into the outer catch; nowPosition still advances
                        // afterwards.
                        NewData = message.getString("NewData");
                        tableName = message.getString("TableName");
                        timestamp = message.getString("Timestamp");
                        // The Employee reply closes the initialisation dialog whether or not it
                        // carries new data.
                        if (tableName.equals("Employee")) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                        }
                        // The flag is compared as text, so any value other than true goes to the
                        // final else, which only logs and changes nothing locally.
                        if (NewData.equals("true")) {
                            // Data is required once NewData is true; if it is missing,
                            // getJSONArray throws to the outer catch and no branch runs.
                            jsonArray = message.getJSONArray("Data");
                            if (tableName.equals("Employee")) { /**店员**/
                                Log.i("USRS循环", "qushuju");
                                UserDB userDB = new UserDB(LoginActivity.this);
                                // Existing ids are loaded once before the loop. Rows in this reply
                                // are matched against this snapshot, not against rows inserted
                                // during the loop, so two new rows sharing an id both go to
                                // insertAData.
                                List<User> usr = userDB.selectAllData();
                                int[] usrid = new int[usr.size()];
                                for (int j = 0; j < usr.size(); j++) {
                                    usrid[j] = usr.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // opt returns the element at i; a non-object element fails
                                        // the cast and, like a missing field, lands in the row's
                                        // catch, which skips that row.
                                        JSONObject js = (JSONObject) jsonArray.opt(i);
                                        User user = new User();
                                        user.setId(js.getInt("id"));
                                        user.setUser_id(js.getInt("userId"));
                                        user.setUser_code(js.getString("code"));
                                        user.setUser_name(js.getString("name"));
                                        user.setPassword_for_local(js.getString("passwordForLocal"));
                                        user.setBranch_id(js.getInt("branchId"));
                                        user.setIc_code(js.getString("memo"));
                                        // Attendant flag 1 and status 0 are set on every
                                        // downloaded employee rather than taken from the reply.
                                        user.setIs_attendant(1);
                                        user.setUser_status(0);
                                        user.setCreate_by(js.getString("createBy"));
                                        user.setCreate_at(js.getString("createAt"));
                                        user.setLast_update_by(js.getString("lastUpdateBy"));
                                        user.setLast_update_at(js.getString("lastUpdateAt"));
                                        // Deletion is stored as a 0/1 flag on the row instead of
                                        // removing the employee; isDint carries the same value
                                        // into the updateAllData call.
                                        boolean isD = js.getBoolean("isDeleted");
                                        int isDint = 0;
                                        if (isD == true) {
                                            user.setIs_deleted(1);
                                            isDint = 1;
                                        } else {
                                            user.setIs_deleted(0);
                                        }
                                        boolean exists = false;
                                        // Linear search of the snapshot that stops at the first
                                        // match. Example: with snapshot [4, 9] and a row id of 9,
                                        // the first step finds no match and the second step sets
                                        // exists to true.
                                        for (int j = 0; j < usrid.length; j++) {
                                            if (js.getInt("id") == usrid[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // With an empty local table every row is inserted.
                                        // Otherwise a row whose id is already in the snapshot is
                                        // updated and any other row is inserted.
                                        if (usrid.length == 0) {
                                            Log.i("Userupdate1", "添加");
                                            userDB.insertAData(user);
                                        } else {
                                            if (exists) {
                                                // The update path passes the fields one by one, with
                                                // the server id last as the key of the row to
                                                // change.
                                                userDB.updateAllData(js.getInt("userId"), js.getString("code"),
                                                        js.getString("name"), js.getString("passwordForLocal"),
                                                        js.getInt("branchId"), "0000", 1, 0, js.getString("createBy"),
                                                        js.getString("createAt"), js.getString("lastUpdateBy"),
                                                        js.getString("lastUpdateAt"), isDint, js.getInt("id"));
                                            } else {
                                                userDB.insertAData(user);
                                            }
                                        }
                                    } catch (Exception e) {
                                       // A row that lacks a field or has a wrong type is skipped;
                                       // continue also skips the notification and broadcast below
                                       // for that row.
                                       continue;
                                    }
                                    // The count passed is the size of the whole reply, not the
                                    // number of rows stored.
                                    LocalNotifyFactory.addSyncNotify("员工",jsonArray.length(),LoginActivity.this);
                                    Intent intent2 = new Intent();//Itent就是我们要发送的内容
                                    intent2.setAction(Intent.ACTION_MAIN);//设置你这个广播的action，只有和这个action一样的接受者才能接受者才能接收广播
                                    LoginActivity.this.sendBroadcast(intent2);
                                }
                                Log.e("Employee本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                // Records the reply's Timestamp for this table through cashierFunc
                                // once the loop finishes; rows skipped by the catch do not hold it
                                // back.
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                                // After employees are stored, the download, upload and notice
                                // services are started on their own thread while the chain goes on
                                // to the next table.
                                StartNoticeServiceThread();
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            } /**商品**/else if (tableName.equals("Goods")) {
                                Log.i("goods循环", "qushuju");
                                // Goods uses the same snapshot-then-upsert rule as Employee, keyed
                                // by the server id.
                                GoodsDB goodsDB = new GoodsDB(LoginActivity.this);
                                List<Goods> goodsDBSelectAll = goodsDB.selectAll();
                                int[] id = new int[goodsDBSelectAll.size()];
                                for (int j = 0; j < goodsDBSelectAll.size(); j++) {
                                    id[j] = goodsDBSelectAll.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // This local jsonObject hides the activity field of the
                                        // same name inside the loop, so the update reply stored by
                                        // checkVersion is untouched here.
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        Goods goods = new Goods();
                                        goods.setId(jsonObject.getInt("id"));
                                        goods.setCat_id(jsonObject.getString("categoryId"));
                                        goods.setGoods_code(jsonObject.getString("goodsCode"));
                                        goods.setGoods_name(jsonObject.getString("goodsName"));
                                        goods.setBar_code(jsonObject.getString("barCode"));
                                        goods.setShort_name(jsonObject.getString("shortName"));
                                        goods.setMnemonic(jsonObject.getString("mnemonic"));
                                        // salePrice is read as a double and narrowed to float.
                                        goods.setSale_price((float) jsonObject.getDouble("salePrice"));
                                        goods.setMem_price(jsonObject.getInt("vipPrice"));
                                        goods.setMem_price2(jsonObject.getInt("vipPrice2"));
                                        goods.setGoods_unit_id(jsonObject.getString("goodsUnitId"));
                                        goods.setTakeout_price(jsonObject.getInt("takeoutPrice"));
                                        goods.setTo_weigh(jsonObject.getInt("weight"));
                                        // optInt returns 0 when isTake is absent or not numeric,
                                        // so that field never causes the row to be skipped.
                                        goods.setIs_take(jsonObject.optInt("isTake"));
                                        boolean isF = jsonObject.getBoolean("isForPoints");
                                        if (isF == true) {
                                            goods.setIs_for_points(1);
                                        } else {
                                            goods.setIs_for_points(0);
                                        }
                                        // pointsValue has its own try, so a missing or non-numeric
                                        // value stores 0 instead of dropping the whole row.
                                        try {
                                            goods.setPoints_value(jsonObject.getInt("pointsValue"));
                                        } catch (Exception e) {
                                            goods.setPoints_value(0);
                                        }
                                        boolean isT = jsonObject.getBoolean("isChangeprice");
                                        if (isT == true) {
                                            goods.setIs_open_price(1);
                                        } else {
                                            goods.setIs_open_price(0);
                                        }
                                        boolean isR = jsonObject.getBoolean("isRanked");
                                        if (isR == true) {
                                            goods.setIs_ranked(1);
                                        } else {
                                            goods.setIs_ranked(0);
                                        }
                                        boolean isRec = jsonObject.getBoolean("isRecommended");
                                        if (isRec == true) {
                                            goods.setIs_recommended(1);
                                        } else {
                                            goods.setIs_recommended(0);
                                        }
                                        goods.setGoods_status(jsonObject.getInt("goodsStatus"));
                                        // Sync time 0 and dirty flag 0 are set on every downloaded
                                        // goods row regardless of the reply.
                                        goods.setLast_sync_at(0);
                                        goods.setIs_dirty(0);
                                        goods.setPhoto(jsonObject.getString("photo"));
                                        goods.setCreate_by(jsonObject.getString("createBy"));
                                        goods.setCreate_at(jsonObject.getString("createAt"));
                                        goods.setLast_update_by(jsonObject.getString("lastUpdateBy"));
                                        goods.setLast_update_at(jsonObject.getString("lastUpdateAt"));
                                        boolean isD = jsonObject.getBoolean("isDeleted");
                                        if (isD == true) {
                                            goods.setIs_deleted(1);
                                        } else {
                                            goods.setIs_deleted(0);
                                        }
                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getInt("id") == id[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // Same insert-or-update choice as the other tables: an
                                        // empty snapshot inserts directly, otherwise the id
                                        // decides.
                                        if (id.length == 0) {
                                            goodsDB.insertAData(goods);
                                        } else {
                                            if (exists) {
                                                goodsDB.updateAllData(goods);
                                            } else {
                                                goodsDB.insertAData(goods);
                                            }
                                        }
                                        // The image is fetched only for a non-empty photo value
                                        // and is saved under the goods code. The row is already
                                        // written by then, so a failure while saving falls to the
                                        // catch without undoing the database write.
                                        if(jsonObject.getString("photo")!=null && jsonObject.getString("photo").length()>0){
                                            /**保存图片到本地**/
                                            SaveBitmap.getAndSaveBitmap(jsonObject.getString("photo"), jsonObject.getString("goodsCode"), LoginActivity.this);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                Log.e("本地下载数据时间戳.......", cashierFunc.getDownloadTime(tableName));
                                // The notification uses the reply size, including any rows the
                                // catch skipped.
                                LocalNotifyFactory.addSyncNotify("商品",jsonArray.length(),LoginActivity.this);
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } /**GoodsSpec**/else if (tableName.equals("GoodsSpec")) {
                                Log.e("GoodsSpec", "取数据");
                                // GoodsSpec keeps only id and description. Its update call passes
                                // 0 for the two other fields and the server id as the key.
                                GoodsSpecDB goodsSpecDB = new GoodsSpecDB(LoginActivity.this);
                                List<GoodsSpec> goodsSpecDBSelectAll = goodsSpecDB.selectAll();
                                int[] id = new int[goodsSpecDBSelectAll.size()];
                                for (int j = 0; j < goodsSpecDBSelectAll.size(); j++) {
                                    id[j] = goodsSpecDBSelectAll.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        GoodsSpec goods = new GoodsSpec();
                                        goods.setId(jsonObject.getInt("id"));
                                        goods.setGoods_spec_description(jsonObject.getString("property"));
                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getInt("id") == id[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // An empty local table inserts; otherwise an id in the
                                        // snapshot updates and any other id inserts.
                                        if (id.length == 0) {
                                            goodsSpecDB.insertAData(goods);
                                        } else {
                                            if (exists) {
                                                goodsSpecDB.updateAData(0, jsonObject.getString("property"), 0, jsonObject.getInt("id"));
                                            } else {
                                                goodsSpecDB.insertAData(goods);
                                            }
                                        }

                                    } catch (Exception e) {
                                    }
                                }
                                LocalNotifyFactory.addSyncNotify("商品口味",
                                        jsonArray.length(), LoginActivity.this);
                                Log.e("goodsspec本地下载数据时间戳..", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            } /**GoodsUnit**/else if (tableName.equals("GoodsUnit")) {
                                // GoodsUnit follows the same id snapshot and upsert rule; deletion
                                // is kept as a 0/1 flag on the row.
                                GoodsUnitDB goodsUnitDB = new GoodsUnitDB(LoginActivity.this);
                                List<GoodsUnit> goodsUnitDBSelectAll = goodsUnitDB.selectAll(); // a structure includes data of the existing GoodsUnit table
                                int[] id = new int[goodsUnitDBSelectAll.size()];
                                for (int j = 0; j < goodsUnitDBSelectAll.size(); j++) {
                                    id[j] = goodsUnitDBSelectAll.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        GoodsUnit goodsUnit = new GoodsUnit();
                                        goodsUnit.setId(jsonObject.getInt("id"));
                                        goodsUnit.setGoods_unit_code(jsonObject.getString("unitCode"));
                                        goodsUnit.setGoods_unit_name(jsonObject.getString("unitName"));
                                        goodsUnit.setCreate_by(jsonObject.getString("createBy"));
                                        goodsUnit.setCreate_at(jsonObject.getString("createAt"));
                                        goodsUnit.setLast_update_by(jsonObject.getString("lastUpdateBy"));
                                        goodsUnit.setLast_update_at(jsonObject.getString("lastUpdateAt"));
                                        boolean isD = jsonObject.getBoolean("isDeleted");
                                        if (isD == true) {
                                            goodsUnit.setIs_deleted(1);
                                        } else {
                                            goodsUnit.setIs_deleted(0);
                                        }
                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getInt("id") == id[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        if (id.length == 0) {
                                            goodsUnitDB.insertAData(goodsUnit);
                                        } else {
                                            if (exists) {
                                                goodsUnitDB.updateAllData(goodsUnit);
                                            } else {
                                                goodsUnitDB.insertAData(goodsUnit);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                LocalNotifyFactory.addSyncNotify("商品单位",
                                        jsonArray.length(), LoginActivity.this);
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }/**GoodsSpecR**/
                            else if (tableName.equals("GoodsSpecR")) {
                                // The goods-to-spec relation is rebuilt from scratch: all local
                                // rows are deleted, then every pair in the reply is inserted. This
                                // loop has no per-row try, so a bad row throws to the outer catch,
                                // the rows after it are not inserted and this table's timestamp is
                                // not recorded.
                                cashierFunc.deleteGoodsSpecRData();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                    GoodsAndSpec goodsAndSpec = new GoodsAndSpec();
                                    // goodsId is stored as text and goodsSpecId as an int,
                                    // matching the entity's setter types.
                                    goodsAndSpec.setGoods_id(jsonObject.getString("goodsId"));
                                    goodsAndSpec.setGoods_spec_id(jsonObject.getInt("goodsSpecId"));
                                    GoodsAndSpecDB goodsAndSpecDB = new GoodsAndSpecDB(LoginActivity.this);
                                    goodsAndSpecDB.insertAData(goodsAndSpec);
                                }
                                LocalNotifyFactory.addSyncNotify("商品与口味的对应关系",
                                        jsonArray.length(), LoginActivity.this);
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**GoodsKind**/
                            else if (tableName.equals("Category")) {
                                // Server Category rows are stored as GoodsKind, keyed by id;
                                // parentId is kept as text.
                                GoodsKindDB goodsKindDB = new GoodsKindDB(LoginActivity.this);
                                List<GoodsKind> goodsKindList = goodsKindDB.selectAll(); // a structure includes data of the existing Category
                                int[] id = new int[goodsKindList.size()];
                                for (int j = 0; j < goodsKindList.size(); j++) {
                                    id[j] = goodsKindList.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        GoodsKind goodsKind = new GoodsKind();

                                        goodsKind.setId(jsonObject.getInt("id"));
                                        goodsKind.setCat_code(jsonObject.getString("catCode"));
                                        goodsKind.setCat_name(jsonObject.getString("catName"));
                                        goodsKind.setMnemonics(jsonObject.getString("mnemonics"));
                                        goodsKind.setParent_id(jsonObject.getString("parentId"));
                                        goodsKind.setCreate_by(jsonObject.getString("createBy"));
                                        goodsKind.setCreate_at(jsonObject.getString("createAt"));
                                        goodsKind.setLast_update_by(jsonObject.getString("lastUpdateBy"));
                                        goodsKind.setLast_update_at(jsonObject.getString("lastUpdateAt"));
                                        boolean isD = jsonObject.getBoolean("isDeleted");
                                        if (isD == true) {
                                            goodsKind.setIs_deleted(1);
                                        } else {
                                            goodsKind.setIs_deleted(0);
                                        }
                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getInt("id") == id[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // An empty local table inserts; otherwise the id decides
                                        // between update and insert.
                                        if (id.length == 0) {
                                            goodsKindDB.insertAData(goodsKind);
                                        } else {
                                            if (exists) {
                                                goodsKindDB.updateAllData(goodsKind);
                                            } else {
                                                goodsKindDB.insertAData(goodsKind);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                LocalNotifyFactory.addSyncNotify("商品分类",
                                        jsonArray.length(), LoginActivity.this);
                                Log.i("GoodsKind.RECEIVER11", "发送");
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);

                            }
                            /**Package**/
                            else if (tableName.equals("Package")) {


                                // The entity is written with its full name because a plain Package
                                // here would resolve to the automatically imported
                                // java.lang.Package.
                                PackageDB packageDB = new PackageDB(LoginActivity.this);
                                List<com.obberia.ftrendpos.Entity.Package> packageDBSelectAll = (List) packageDB.selectAllData();
                                int[] id = new int[packageDBSelectAll.size()];
                                for (int j = 0; j < packageDBSelectAll.size(); j++) {
                                    id[j] = packageDBSelectAll.get(j).getId();
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        com.obberia.ftrendpos.Entity.Package savePackage = new com.obberia.ftrendpos.Entity.Package();
                                        savePackage.setId(jsonObject.getInt("id"));
                                        savePackage.setPackage_code(jsonObject.getString("packageCode"));
                                        savePackage.setPackage_name(jsonObject.getString("packageName"));
                                        savePackage.setMnemonic(jsonObject.getString("mnemonic"));
                                        // Price mapping as coded: salePrice goes to total price,
                                        // vipPrice to sale price and vipPrice2 to takeout price,
                                        // each narrowed to float.
                                        savePackage.setTotal_price((float) jsonObject.getDouble("salePrice"));
                                        savePackage.setSale_price((float) jsonObject.getDouble("vipPrice"));
                                        savePackage.setTakeout_price((float) jsonObject.getDouble("vipPrice2"));
                                        savePackage.setPackage_status(jsonObject.getInt("status"));
                                        // Sync time is stored as the string 0 here, while Goods
                                        // passes the number 0.
                                        savePackage.setLast_sync_at("0");
                                        savePackage.setIs_dirty(0);
                                        savePackage.setCreate_by(jsonObject.getString("createBy"));
                                        savePackage.setCreate_at(jsonObject.getString("createAt"));
                                        savePackage.setLast_update_by(jsonObject.getString("lastUpdateBy"));
                                        savePackage.setLast_update_at(jsonObject.getString("lastUpdateAt"));
                                        boolean isD = jsonObject.getBoolean("isDeleted");
                                        if (isD == true) {
                                            savePackage.setIs_deleted(1);
                                        } else {
                                            savePackage.setIs_deleted(0);
                                        }
                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getInt("id") == id[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // Same insert-or-update rule as the other id-keyed tables.
                                        if (id.length == 0) {
                                            packageDB.insertAData(savePackage);
                                        } else {
                                            if (exists) {
                                                packageDB.updateAData(savePackage);
                                            } else {
                                                packageDB.insertAData(savePackage);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                LocalNotifyFactory.addSyncNotify("套餐",
                                        jsonArray.length(), LoginActivity.this);

                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);

                            }
                            /**PackageGoods**/
                            else if (tableName.equals("GroupGoods")) {
                                // Server GroupGoods rows become PackageGoods: groupId is stored as
                                // the package id and addPrice as the price inside the package.
                                PackageGoodsDB packageGoodsDB = new PackageGoodsDB(LoginActivity.this);
                                List<PackageGoods> packageGoodsDBSelectAll = (List) packageGoodsDB.selectAllData();
                                int[] id = new int[packageGoodsDBSelectAll.size()];
                                for (int j = 0; j < packageGoodsDBSelectAll.size(); j++) {
                                    id[j] = packageGoodsDBSelectAll.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        PackageGoods savePackage = new PackageGoods();
                                        savePackage.setId(jsonObject.getInt("id"));
                                        savePackage.setPackage_id(jsonObject.getInt("groupId"));
                                        savePackage.setGoods_id(jsonObject.getInt("goodsId"));
                                        savePackage.setQuantity(jsonObject.getInt("quantity"));
                                        savePackage.setSale_price_in_package(jsonObject.getInt("addPrice"));
                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getInt("id") == id[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // An empty local table inserts; otherwise the id decides
                                        // between update and insert, with a log line for each
                                        // choice.
                                        if (id.length == 0) {
                                            packageGoodsDB.insertAData(savePackage);
                                        } else {
                                            if (exists) {
                                                Log.i("packageGoods", "更新");
                                                packageGoodsDB.updateAData(savePackage);
                                            } else {
                                                Log.i("packageGoods2", "添加");
                                                packageGoodsDB.insertAData(savePackage);
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                                LocalNotifyFactory.addSyncNotify("套餐组",
                                        jsonArray.length(), LoginActivity.this);
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }

                            /**PackageGroup**/
                            else if (tableName.equals("PackageGroup")) {
                                // PackageGroup differs from the other tables: deleted groups are
                                // removed locally instead of flagged, there is no empty-table
                                // shortcut, and no sync notification is raised.
                                PackageGroupDB packageGroupDB = new PackageGroupDB(LoginActivity.this);
                                List<PackageGroup> packageGroupDBSelectAll = (List) packageGroupDB.selectAllData();
                                int[] id = new int[packageGroupDBSelectAll.size()];
                                for (int j = 0; j < packageGroupDBSelectAll.size(); j++) {
                                    id[j] = packageGroupDBSelectAll.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        PackageGroup savePackage = new PackageGroup();
                                        savePackage.setId(jsonObject.getInt("id"));
                                        savePackage.setPackage_id(jsonObject.getInt("packageId"));
                                        savePackage.setGroup_name(jsonObject.getString("groupName"));
                                        // The main-group boolean is stored as 1 or 0.
                                        boolean isMain = jsonObject.getBoolean("isMain");
                                        if (isMain == true) {
                                            savePackage.setIs_main(1);
                                        } else {
                                            savePackage.setIs_main(0);
                                        }
                                        // total is stored as the number of items required from the
                                        // group.
                                        savePackage.setQuantity_required(jsonObject.getInt("total"));
                                        boolean isDz = jsonObject.getBoolean("isDeleted");
                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getInt("id") == id[j]) {
                                                exists = true;
                                                break;
                                            }
                                        }
                                        // 已删除的分组从本地移除，其余分组本地已有则更新，否则写入
                                        if (isDz == true) {
                                            // A deleted group that is not stored locally is
                                            // ignored; one that is stored is removed by its server
                                            // id.
                                            if (exists) {
                                                packageGroupDB.deleteOneData(jsonObject.getInt("id"));
                                            }
                                        } else if (exists) {
                                            packageGroupDB.updateAData(savePackage);
                                        } else {
                                            Log.i("goodunit1", "添加");
                                            packageGroupDB.insertAData(savePackage);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**DietPromotion**/
                            else if (tableName.equals("DietPromotion")) {
                                // The notification is raised before processing, with the full
                                // reply size.
                                LocalNotifyFactory.addSyncNotify("促销记录",
                                        jsonArray.length(), LoginActivity.this);
                                PromotionDB promotionDB = new PromotionDB(LoginActivity.this);
                                List<Promotion> promotionDBSelectAll = promotionDB.selectAll();
                                Log.e("promotion4444", promotionDBSelectAll.size() + "条数据已有");
                                int[] id = new int[promotionDBSelectAll.size()];
                                for (int j = 0; j < promotionDBSelectAll.size(); j++) {
                                    id[j] = promotionDBSelectAll.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        // Rows whose scope is 2 are skipped and never written;
                                        // every other scope is upserted by id.
                                        int scop=jsonObject.getInt("scope");
                                        if(scop!=2){
                                            Promotion savePromotion = new Promotion();
                                            savePromotion.setId(jsonObject.getInt("id"));
                                            savePromotion.setPromotion_name(jsonObject.getString("promotionName"));
                                            savePromotion.setPromotion_type(jsonObject.getInt("promotionType"));
                                            savePromotion.setScope(jsonObject.getInt("scope"));
                                            boolean isUse = jsonObject.getBoolean("isUse");
                                            if (isUse == true) {
                                                savePromotion.setIs_use(1);
                                            } else {
                                                savePromotion.setIs_use(0);
                                            }
                                            boolean isSuperposition = jsonObject.getBoolean("isSuperposition");
                                            if (isSuperposition == true) {
                                                savePromotion.setIs_superposition(1);
                                            } else {
                                                savePromotion.setIs_superposition(0);
                                            }
                                            // Start and end dates and times are stored as the text
                                            // sent by the server, without parsing.
                                            savePromotion.setStart_date(jsonObject.getString("startDate"));
                                            savePromotion.setEnd_date(jsonObject.getString("endDate"));
                                            savePromotion.setStarting_time(jsonObject.getString("startTime"));
                                            savePromotion.setEnd_time(jsonObject.getString("endTime"));
                                            // Weekday applicability is stored as seven integer
                                            // flags copied as given.
                                            savePromotion.setApply_to_mon((jsonObject.getInt("applyToMon")));
                                            savePromotion.setApply_to_tue((jsonObject.getInt("applyToTue")));
                                            savePromotion.setApply_to_wed((jsonObject.getInt("applyToWed")));
                                            savePromotion.setApply_to_thu((jsonObject.getInt("applyToThu")));
                                            savePromotion.setApply_to_fri((jsonObject.getInt("applyToFri")));
                                            savePromotion.setApply_to_sat((jsonObject.getInt("applyToSat")));
                                            savePromotion.setApply_to_sun((jsonObject.getInt("applyToSun")));
                                            savePromotion.setFor_customer_type(jsonObject.getInt("forCustomerType"));
                                            savePromotion.setMem_grade_id(jsonObject.getInt("memGradeId"));
                                            savePromotion.setMemo(jsonObject.getString("memo"));
                                            savePromotion.setPromotion_status(jsonObject.getInt("promotionStatus"));
                                            savePromotion.setAudite_by(jsonObject.getString("auditeBy"));
                                            savePromotion.setAudite_at(jsonObject.getString("auditeAt"));
                                            savePromotion.setCreate_by(jsonObject.getString("createBy"));
                                            savePromotion.setCreate_at(jsonObject.getString("createAt"));
                                            savePromotion.setLast_update_by(jsonObject.getString("lastUpdateBy"));
                                            savePromotion.setLast_update_at(jsonObject.getString("lastUpdateAt"));
                                            boolean isDeleted = jsonObject.getBoolean("isDeleted");
                                            if (isDeleted == true) {
                                                savePromotion.setIs_deleted(1);
                                            } else {
                                                savePromotion.setIs_deleted(0);
                                            }
                                            boolean exists = false;
                                            for (int j = 0; j < id.length; j++) {
                                                if (jsonObject.getInt("id") == id[j]) {
                                                    exists = true;
                                                    break;
                                                } else {
                                                    exists = false;
                                                }
                                            }
                                            // An empty local table inserts; otherwise the id
                                            // decides between update and insert.
                                            if (id.length == 0) {
                                                Log.i("promotion1", "添加");
                                                promotionDB.insertAData(savePromotion);
                                            } else {
                                                if (exists) {
                                                    Log.i("promotion", "更新");
                                                    promotionDB.updateAData(savePromotion);
                                                } else {
                                                    Log.i("promotion2", "添加");
                                                    promotionDB.insertAData(savePromotion);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**DietPromotionBuyGive**/
                            else if (tableName.equals("DietPromotionBuyGive")) {
                                LocalNotifyFactory.addSyncNotify("买赠促销方案",
                                        jsonArray.length(), LoginActivity.this);
                                // Buy-and-give rows: giveNum is parsed from its text with
                                // Float.parseFloat, so a non-numeric value skips the row through
                                // the catch.
                                PromotionBuyAndGiveDB pbgDB = new PromotionBuyAndGiveDB(LoginActivity.this);
                                List<PromotionBuyAndGive> pbgDBList = (List) pbgDB.selectAllData();
                                int[] paID = new int[pbgDBList.size()];
                                for (int j = 0; j < pbgDBList.size(); j++) {
                                    paID[j] = pbgDBList.get(j).getId();
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        PromotionBuyAndGive py = new PromotionBuyAndGive();
                                        py.setId(jsonObject.getInt("id"));
                                        py.setGoods_id(jsonObject.getInt("goodsId"));
                                        py.setDiet_promotion_id(jsonObject.getInt("dietPromotionId"));
                                        py.setPackage_id(jsonObject.getInt("packageId"));
                                        py.setBuy_num(jsonObject.getInt("buyNum"));
                                        py.setGive_goods_id(jsonObject.getInt("giveGoodsId"));
                                        py.setGive_package_id(jsonObject.getInt("givePackageId"));
                                        py.setGive_num(Float.parseFloat(jsonObject.getString("giveNum")));
                                        py.setCreate_by(jsonObject.getString("createBy"));
                                        py.setCreate_at(jsonObject.getString("createAt"));
                                        py.setLast_update_by(jsonObject.getString("lastUpdateBy"));
                                        py.setLast_update_at(jsonObject.getString("lastUpdateAt"));
                                        boolean isd = jsonObject.getBoolean("isDeleted");
                                        if (isd == true) {
                                            py.setIs_deleted(1);
                                        } else {
                                            py.setIs_deleted(0);
                                        }
                                        boolean exists = false;
                                        for (int j = 0; j < paID.length; j++) {
                                            if (jsonObject.getInt("id") == paID[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // Same insert-or-update rule, keyed by the server id.
                                        if (paID.length == 0) {
                                            Log.i("PromotionBuyAndGive1", "添加");
                                            pbgDB.insertAData(py);
                                        } else {
                                            if (exists) {
                                                Log.i("PromotionBuyAndGive", "更新");
                                                pbgDB.updateAData(py);
                                            } else {
                                                Log.i("PromotionBuyAndGive2", "添加");
                                                pbgDB.insertAData(py);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**DietPromotionDiscount**/
                            else if (tableName.equals("DietPromotionDiscount")) {
                                LocalNotifyFactory.addSyncNotify("折扣促销方案",
                                        jsonArray.length(), LoginActivity.this);
                                // Discount rows: id is parsed from its text with Integer.valueOf
                                // and discount with Float.parseFloat; either failing skips the
                                // row.
                                PromotionMuchDiscountDB pmDB = new PromotionMuchDiscountDB(LoginActivity.this);
                                List<PromotionMuchDiscount> pbgDBList = (List) pmDB.selectAllData();
                                int[] paID = new int[pbgDBList.size()];
                                for (int j = 0; j < pbgDBList.size(); j++) {
                                    paID[j] = pbgDBList.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        PromotionMuchDiscount py = new PromotionMuchDiscount();
                                        py.setId(Integer.valueOf(jsonObject.getString("id")));
                                        py.setGoods_id(jsonObject.getInt("goodsId"));
                                        py.setDiet_promotion_id(jsonObject.getInt("dietPromotionId"));
                                        py.setPackage_id(jsonObject.getInt("packageId"));
                                        py.setDiscount(Float.parseFloat(jsonObject.getString("discount")));
                                        py.setQuantity(jsonObject.getInt("quantity"));
                                        py.setCreate_by(jsonObject.getString("createBy"));
                                        py.setCreate_at(jsonObject.getString("createAt"));
                                        py.setLast_update_by(jsonObject.getString("lastUpdateBy"));
                                        py.setLast_update_at(jsonObject.getString("lastUpdateAt"));
                                        boolean isd = jsonObject.getBoolean("isDeleted");
                                        if (isd == true) {
                                            py.setIs_deleted(1);
                                        } else {
                                            py.setIs_deleted(0);
                                        }
                                        boolean exists = false;
                                        for (int j = 0; j < paID.length; j++) {
                                            if (jsonObject.getInt("id") == paID[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // Same insert-or-update rule, keyed by the server id.
                                        if (paID.length == 0) {
                                            Log.i("PromotionMuchDiscount1", "添加");
                                            pmDB.insertAData(py);
                                        } else {
                                            if (exists) {
                                                Log.i("PromotionMuchDiscount", "更新");
                                                pmDB.updateAData(py);
                                            } else {
                                                Log.i("PromotionMuchDiscount2", "添加");
                                                pmDB.insertAData(py);
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**DietPromotionSatisfyReduce**/
                            else if (tableName.equals("DietPromotionSatisfyReduce")) {
                                LocalNotifyFactory.addSyncNotify("满减促销方案",
                                        jsonArray.length(), LoginActivity.this);
                                // Spend-and-reduce rows: package id is set to 0 on every row, and
                                // satisfy and reduction are parsed as floats from their text.
                                PromotionSatisfyReduceDB psrDB = new PromotionSatisfyReduceDB(LoginActivity.this);
                                List<PromotionSatisfyReduce> psrDBList = (List) psrDB.selectAllData();
                                int[] paID = new int[psrDBList.size()];
                                for (int j = 0; j < psrDBList.size(); j++) {
                                    paID[j] = psrDBList.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        PromotionSatisfyReduce py = new PromotionSatisfyReduce();
                                        py.setId(Integer.valueOf(jsonObject.getString("id")));
                                        py.setGoods_id(jsonObject.getInt("goodsId"));
                                        py.setDiet_promotion_id(jsonObject.getInt("dietPromotionId"));
                                        py.setPackage_id(0);
                                        py.setReduction(Float.parseFloat(jsonObject.getString("reduction")));
                                        py.setSatisfy(Float.parseFloat(jsonObject.getString("satisfy")));
                                        py.setCreate_by(jsonObject.getString("createBy"));
                                        py.setCreate_at(jsonObject.getString("createAt"));
                                        py.setLast_update_by(jsonObject.getString("lastUpdateBy"));
                                        py.setLast_update_at(jsonObject.getString("lastUpdateAt"));
                                        boolean isd = jsonObject.getBoolean("isDeleted");
                                        if (isd == true) {
                                            py.setIs_deleted(1);
                                        } else {
                                            py.setIs_deleted(0);
                                        }
                                        boolean exists = false;
                                        for (int j = 0; j < paID.length; j++) {
                                            if (jsonObject.getInt("id") == paID[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // Same insert-or-update rule, keyed by the server id.
                                        if (paID.length == 0) {
                                            Log.i("PromotionSatisfyReduce1", "添加");
                                            psrDB.insertAData(py);
                                        } else {
                                            if (exists) {
                                                Log.i("PromotionSatisfyReduce", "更新");
                                                psrDB.updateAData(py);
                                            } else {
                                                Log.i("PromotionSatisfyReduce2", "添加");
                                                psrDB.insertAData(py);
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }

                            /**PosConfig**/
                            else if (tableName.equals("PosConfig")) {
                                // PosConfig rows are matched by package name, not id, so a row
                                // whose name already exists locally is updated even if the server
                                // id differs.
                                PosConfigDB posConfigDB = new PosConfigDB(LoginActivity.this);
                                List<PosConfig> posConfigDBSelectAll = (List) posConfigDB.selectAllData();
                                String[] id = new String[posConfigDBSelectAll.size()];
                                for (int j = 0; j < posConfigDBSelectAll.size(); j++) {
                                    id[j] = posConfigDBSelectAll.get(j).getPackName();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        PosConfig posConfig = new PosConfig();
                                        posConfig.setId(jsonObject.getInt("id"));
                                        posConfig.setPackName(jsonObject.getString("packageName"));
                                        posConfig.setVersion(jsonObject.getString("posConfgVersion"));
                                        posConfig.setConfig(jsonObject.getString("config"));
                                        posConfig.setLs_dirty(jsonObject.getInt("lsDirty"));
                                        posConfig.setCreate_by(jsonObject.getString("createBy"));
                                        posConfig.setCreate_at(jsonObject.getString("createAt"));
                                        posConfig.setLast_update_by(jsonObject.getString("lastUpdateBy"));
                                        // lastUpdateAt is read as a long here, unlike the text
                                        // timestamps of most other tables.
                                        posConfig.setLast_update_at(jsonObject.getLong("lastUpdateAt"));
                                        /**用于打印机配置 **/
                                        if ("config.pos".equals(jsonObject.getString("packageName"))) {
                                            allPrinterData = jsonObject.getString("config");
                                        }
                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getString("packageName").equals(id[j])) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // An empty local table inserts; otherwise the package name
                                        // decides between update and insert.
                                        if (id.length == 0) {
                                            Log.i("posconfig1", "添加");
                                            posConfigDB.insertAData(posConfig);
                                        } else {
                                            if (exists) {
                                                Log.i("posconfig", "更新");
                                                posConfigDB.updateAData(posConfig);
                                            } else {
                                                Log.i("posconfig2", "添加");
                                                posConfigDB.insertAData(posConfig);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**PosAuthority**/
                            else if (tableName.equals("PosAuthority")) {
                                PosAuthDB posAuthDB = new PosAuthDB(LoginActivity.this);
                                List<PosAuthority> posAuthDBSelectAll = (List) posAuthDB.selectAll();
                                int[] id = new int[posAuthDBSelectAll.size()];
                                for (int j = 0; j < posAuthDBSelectAll.size(); j++) {
                                    // The cast narrows each stored id to int so it compares with
                                    // the reply's getInt values.
                                    id[j] = (int) posAuthDBSelectAll.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        PosAuthority posAuthority = new PosAuthority();
                                        posAuthority.setId(jsonObject.getInt("id"));
                                        posAuthority.setCode(jsonObject.getString("code"));
                                        posAuthority.setParentcode(jsonObject.getString("parentcode"));
                                        posAuthority.setName(jsonObject.getString("name"));
                                        posAuthority.setMemo(jsonObject.getString("memo"));
                                        posAuthority.setBranchId(jsonObject.getInt("branchId"));
                                        posAuthority.setOrderKey(jsonObject.getInt("orderKey"));
                                        posAuthority.setTenantId(jsonObject.getInt("tenantId"));
                                        posAuthority.setCreateBy(jsonObject.getString("createBy"));
                                        posAuthority.setCreateAt(jsonObject.getString("createAt"));
                                        posAuthority.setLastUpdateBy(jsonObject.getString("lastUpdateBy"));
                                        posAuthority.setLastUpdateAt(jsonObject.getString("lastUpdateAt"));
                                        boolean isd = jsonObject.getBoolean("isDeleted");

                                        if (isd == true) {
                                            posAuthority.setIsDeleted(1);
                                        } else {
                                            posAuthority.setIsDeleted(0);
                                        }

                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getInt("id") == id[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // Same insert-or-update rule, keyed by the server id.
                                        if (id.length == 0) {
                                            Log.i("posAuthority1", "添加");
                                            posAuthDB.insertAData(posAuthority);
                                        } else {
                                            if (exists) {
                                                Log.i("posAuthority", "更新");
                                                posAuthDB.updateAData(posAuthority);
                                            } else {
                                                Log.i("posAuthority2", "添加");
                                                posAuthDB.insertAData(posAuthority);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**Payment**/
                            else if (tableName.equals("Payment")) {
                                // Only code, name, status and currency id come from the reply. The
                                // change, cashbox and editable flags, currency code, name and rate
                                // are set to 0 or empty on every insert and update.
                                LocalNotifyFactory.addSyncNotify("支付方式",
                                        jsonArray.length(), LoginActivity.this);
                                PaymentDB paymentDB = new PaymentDB(LoginActivity.this);
                                List<Payment> paymentDBSelectAll = (List) paymentDB.selectAll();
                                int[] id = new int[paymentDBSelectAll.size()];
                                for (int j = 0; j < paymentDBSelectAll.size(); j++) {
                                    id[j] = paymentDBSelectAll.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        Payment payment = new Payment();
                                        payment.setId(jsonObject.getInt("id"));
                                        payment.setPayment_code(jsonObject.getString("paymentCode"));
                                        payment.setPayment_name(jsonObject.getString("paymentName"));
                                        payment.setTo_change(0);
                                        payment.setTo_open_cashbox(0);
                                        payment.setIs_editable(0);
                                        payment.setPayment_status(jsonObject.getInt("paymentStatus"));
                                        payment.setCurrency_id(jsonObject.getInt("currencyId"));
                                        payment.setCurrency_code("");
                                        payment.setCurrency_name("");
                                        payment.setCurrency_rate(0);
                                        boolean isd = jsonObject.getBoolean("isDeleted");
                                        if (isd == true) {
                                            payment.setIs_delete(1);
                                        } else {
                                            payment.setIs_delete(0);
                                        }
                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getInt("id") == id[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // An empty local table inserts; otherwise the id decides
                                        // between update and insert.
                                        if (id.length == 0) {
                                            Log.i("payment1", "添加");
                                            paymentDB.insertAData(payment);
                                        } else {
                                            if (exists) {
                                                Log.i("payment", "更新");
                                                paymentDB.updateAData(payment);
                                            } else {
                                                Log.i("payment2", "添加");
                                                paymentDB.insertAData(payment);
                                            }
                                        }

                                    } catch (Exception e) {

                                    }
                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**Branch**/
                            else if (tableName.equals("Branch")) {

                                // Branches use the same id snapshot and upsert rule, with deletion
                                // kept as a 0/1 flag.
                                BranchDB branchDB = new BranchDB(LoginActivity.this);
                                List<Branch> branchDBSelectAll = (List) branchDB.selectAllData();
                                int[] id = new int[branchDBSelectAll.size()];
                                for (int j = 0; j < branchDBSelectAll.size(); j++) {
                                    id[j] = branchDBSelectAll.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        Branch branch = new Branch();

                                        branch.setId(jsonObject.getInt("id"));
                                        branch.setBranch_code(jsonObject.getString("code"));
                                        branch.setBranch_name(jsonObject.getString("name"));
                                        branch.setContacts(jsonObject.getString("contacts"));
                                        branch.setPhone(jsonObject.getString("phone"));
                                        branch.setAddress(jsonObject.getString("address"));
                                        branch.setGeolocation(jsonObject.getString("geolocation"));
                                        branch.setMemo(jsonObject.getString("memo"));
                                        branch.setTakeout_status(jsonObject.getInt("takeoutStatus"));
                                        branch.setBranch_status(jsonObject.getInt("parentId"));
                                        branch.setCreate_by(jsonObject.getString("createBy"));
                                        branch.setCreate_at(jsonObject.getString("createAt"));
                                        branch.setLast_update_by(jsonObject.getString("lastUpdateBy"));
                                        branch.setLast_update_at(jsonObject.getString("lastUpdateAt"));
                                        boolean isD = jsonObject.getBoolean("isDeleted");
                                        if (isD == true) {
                                            branch.setIs_deleted(1);
                                        } else {
                                            branch.setIs_deleted(0);
                                        }
                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getInt("id") == id[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        if (id.length == 0) {
                                            Log.i("branch1", "添加");
                                            branchDB.insertAData(branch);
                                            /**打印界面分店名称**/
                                            LocalPrinterSettingDB l = new LocalPrinterSettingDB(LoginActivity.this);
                                            // The printer-setting branch name is written only on
                                            // the empty-table path, so a branch inserted or
                                            // updated while older branches exist leaves it
                                            // unchanged.
                                            l.updateNameData(branch.getBranch_name());
                                        } else {
                                            if (exists) {
                                                Log.i("branch", "更新");
                                                branchDB.updateAData(branch);
                                            } else {
                                                Log.i("branch2", "添加");
                                                branchDB.insertAData(branch);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**Vip**/
                            else if (tableName.equals("Vip")) {
                                LocalNotifyFactory.addSyncNotify("会员档案",
                                        jsonArray.length(), LoginActivity.this);
                                // Members are matched by vipCode rather than id; the server id is
                                // kept separately as server_id.
                                MembershipDB saleDB = new MembershipDB(LoginActivity.this);
                                List<Membership> salesTables = (List) saleDB.selectAData(); // a structure includes data of the existing Vip table
                                String[] id = new String[salesTables.size()];
                                for (int j = 0; j < salesTables.size(); j++) {
                                    id[j] = salesTables.get(j).getMem_code();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        Membership membership = new Membership();
                                        membership.setMem_code(jsonObject.getString("vipCode"));
                                        membership.setMem_name(jsonObject.getString("vipName"));
                                        membership.setServer_id(jsonObject.getInt("id"));
                                        membership.setSex(jsonObject.getInt("sex"));
                                        membership.setBirthday(jsonObject.getString("birthday"));
                                        membership.setPhone(jsonObject.getString("phone"));
                                        membership.setEmail(jsonObject.getString("email"));
                                        membership.setCredentials_type("");
                                        membership.setCredentials_code("");
                                        // typeId falls back to 0 when missing; most other fields
                                        // use get calls, which drop the row when a key is missing.
                                        membership.setMem_grade_id(jsonObject.optLong("typeId", 0));
                                        membership.setEffective_date(0);
                                        membership.setExpired_date(0);
                                        // regDate is either the text 0, stored as 0, or a
                                        // yyyy-MM-dd HH:mm:ss string parsed in the device's
                                        // default time zone into epoch milliseconds. A parse
                                        // failure drops the row and prints its stack trace.
                                        String regDate = jsonObject.getString("regDate");
                                        if (regDate.equals("0")) {
                                            membership.setReg_date(0);
                                        } else {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            long millionSeconds = sdf.parse(regDate).getTime();//毫秒
                                            membership.setReg_date(millionSeconds);
                                        }
                                        membership.setBuy_times(jsonObject.getInt("buyTimes"));
                                        // Totals and scores are parsed from their text form. Since
                                        // null was replaced by 0 before parsing, a null field
                                        // arrives as 0 and parses as 0.0.
                                        membership.setBuy_amount(Float.parseFloat(jsonObject.getString("sumConsume")));
                                        membership.setTotal_point(Float.parseFloat(jsonObject.getString("sumScore")));
                                        membership.setRemaining_points(Float.parseFloat(jsonObject.getString("remainingScore")));
                                        membership.setRecharge_amount(Float.parseFloat(jsonObject.getString("sumFeed")));
                                        membership.setWallet_balance(0);
                                        membership.setPassword_for_query("");
                                        membership.setPassword_for_trading("");
                                        membership.setMem_status(jsonObject.getInt("status"));
                                        membership.setMemo(jsonObject.getString("memo"));
                                        membership.setCreate_by(jsonObject.getString("createBy"));
                                        // createAt and lastUpdateAt fall back to 0 when absent or
                                        // not numeric, unlike regDate.
                                        membership.setCreate_at(jsonObject.optLong("createAt",0));
                                        membership.setLast_update_by(jsonObject.getString("lastUpdateBy"));
                                        membership.setLast_update_at(jsonObject.optLong("lastUpdateAt",0));
                                        boolean isD = jsonObject.getBoolean("isDeleted");
                                        if (isD == true) {
                                            membership.setIs_deleted(1);
                                        } else {
                                            membership.setIs_deleted(0);
                                        }
                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getString("vipCode").equals(id[j])) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // An empty local table inserts; otherwise the member code
                                        // decides between update and insert.
                                        if (id.length == 0) {
                                            saleDB.insertAData(membership);
                                        } else {
                                            if (exists) {
                                                Log.i("vip", "更新");
                                                saleDB.updateAData(membership);
                                            } else {
                                                Log.i("vip2", "添加");
                                                saleDB.insertAData(membership);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Log.e("Vip本地下载数据时间戳..", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**VipType**/
                            else if (tableName.equals("VipType")) {
                                LocalNotifyFactory.addSyncNotify("会员等级",
                                        jsonArray.length(), LoginActivity.this);
                                // Grades are matched by typeCode. Both createAt and lastUpdateAt
                                // must parse as yyyy-MM-dd HH:mm:ss, otherwise the row is skipped
                                // silently.
                                MemberGradeDB saleDB = new MemberGradeDB(LoginActivity.this);
                                List<MemGrade> salesTables = (List) saleDB.selectAData(); // a structure includes data of the existing VipType table
                                String[] id = new String[salesTables.size()];
                                for (int j = 0; j < salesTables.size(); j++) {
                                    id[j] = salesTables.get(j).getMem_grade_code();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        MemGrade memGrade = new MemGrade();

                                        memGrade.setId(jsonObject.getInt("id"));
                                        memGrade.setMem_grade_code(jsonObject.getString("typeCode"));
                                        memGrade.setMem_grade_name(jsonObject.getString("typeName"));
                                        memGrade.setPreferential_policy(jsonObject.getInt("preferentialPolicy"));
                                        memGrade.setPoints_factor(Float.parseFloat(jsonObject.getString("pointsFactor")));
                                        memGrade.setMem_price_used(jsonObject.getInt("memPriceUsed"));
                                        memGrade.setDiscount_rate(Float.parseFloat(jsonObject.getString("discountRate")));
                                        memGrade.setTo_save_points(jsonObject.getInt("toSavePoints"));
                                        memGrade.setIs_package_disc(jsonObject.getInt("isPackageDisc"));
                                        memGrade.setIs_promotion_disc(jsonObject.getInt("isPromotionDisc"));
                                        memGrade.setCreate_by(jsonObject.getString("createBy"));

                                        String createAt = jsonObject.getString("createAt");
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        long millionSeconds = sdf.parse(createAt).getTime();//毫秒
                                        memGrade.setCreate_at(millionSeconds);
                                        memGrade.setLast_update_by(jsonObject.getString("lastUpdateBy"));

                                        String lastUpdateAt = jsonObject.getString("lastUpdateAt");
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        long millionSeconds1 = sdf1.parse(lastUpdateAt).getTime();//毫秒
                                        memGrade.setLast_update_at(millionSeconds1);
                                        boolean isD = jsonObject.getBoolean("isDeleted");
                                        if (isD == true) {
                                            memGrade.setIs_deleted(1);
                                        } else {
                                            memGrade.setIs_deleted(0);
                                        }
                                        boolean exists = false;
                                        for (int j = 0; j < id.length; j++) {
                                            if (jsonObject.getString("typeCode").equals(id[j])) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // An empty local table inserts; otherwise the grade code
                                        // decides between update and insert.
                                        if (id.length == 0) {
                                            Log.i("Memberg1", "添加");
                                            saleDB.insertAData(memGrade);
                                        } else {
                                            if (exists) {
                                                Log.i("Memberg", "更新");
                                                saleDB.updateAData(memGrade);
                                            } else {
                                                Log.i("Memberg2", "添加");
                                                saleDB.insertAData(memGrade);
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                                Log.e("VipType本地下载数据时间戳..", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**UserLog**/
                            else if (tableName.equals("UserLog")) {
                                LocalNotifyFactory.addSyncNotify("员工交班记录",
                                        jsonArray.length(), LoginActivity.this);
                                // Shift records keyed by id. userId from the reply is stored as
                                // the log's user code, and loginTime and exitTime are stored as
                                // longs. An exit time of 0 is what onCreate treats as a shift not
                                // yet handed over.
                                UserLogDB userLogDB = new UserLogDB(LoginActivity.this);
                                List<UserLog> userLogList = (List) userLogDB.selectAllData();
                                int[] useLogID = new int[userLogList.size()];
                                for (int j = 0; j < userLogList.size(); j++) {
                                    useLogID[j] = userLogList.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        UserLog userLog = new UserLog();
                                        userLog.setId(jsonObject.getInt("id"));
                                        userLog.setRest_money(Float.parseFloat(jsonObject.getString("restMoney")));
                                        userLog.setUser_code(jsonObject.getString("userId"));
                                        userLog.setTime_stamp(jsonObject.getLong("loginTime"));
                                        userLog.setExit_time(jsonObject.getLong("exitTime"));
                                        boolean exists = false;
                                        for (int j = 0; j < useLogID.length; j++) {
                                            if (jsonObject.getInt("id") == useLogID[j]) {
                                                exists = true;
                                                break;
                                            } else {
                                                exists = false;
                                            }
                                        }
                                        // An empty local table inserts; otherwise the id decides
                                        // between update and insert.
                                        if (useLogID.length == 0) {
                                            Log.i("UseLog1", "添加");
                                            userLogDB.insertAData(userLog);
                                        } else {
                                            if (exists) {
                                                Log.i("UseLog", "更新");
                                                userLogDB.updateAData(userLog);
                                            } else {
                                                Log.i("UseLog2", "添加");
                                                userLogDB.insertAData(userLog);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                Log.e("UserLog本地下载数据时间戳..", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**GiveBackReason**/
                            else if (tableName.equals("GiveBackReason")) {
                                LocalNotifyFactory.addSyncNotify("赠送退菜原因",
                                        jsonArray.length(), LoginActivity.this);
                                // This loop has no per-row try, so one bad row aborts the rest of
                                // the reply through the outer catch and leaves this table's
                                // timestamp unrecorded.
                                GiveBackReasonDB giveBackReasonDB = new GiveBackReasonDB(LoginActivity.this);
                                List<GiveBackReason> giveBackReasons = (List) giveBackReasonDB.selectAllData(); // a structure includes data of the existing GiveBackReason table
                                int[] id = new int[giveBackReasons.size()];
                                for (int j = 0; j < giveBackReasons.size(); j++) {
                                    id[j] = giveBackReasons.get(j).getId();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                    GiveBackReason branch = new GiveBackReason();
                                    branch.setId(jsonObject.getInt("id"));
                                    branch.setMemo(jsonObject.getString("memo"));
                                    branch.setType(jsonObject.getInt("type"));
                                    branch.setReason(jsonObject.getString("reason"));
                                    branch.setCreate_by(jsonObject.getString("createBy"));
                                    branch.setCreate_at(jsonObject.getString("createAt"));
                                    branch.setLast_update_by(jsonObject.getString("lastUpdateBy"));
                                    branch.setLast_update_at(jsonObject.getString("lastUpdateAt"));
                                    boolean isD = jsonObject.getBoolean("isDeleted");
                                    if (isD == true) {
                                        branch.setIs_deleted(1);
                                    } else {
                                        branch.setIs_deleted(0);
                                    }
                                    boolean exists = false;
                                    for (int j = 0; j < id.length; j++) {
                                        if (jsonObject.getInt("id") == id[j]) {
                                            exists = true;
                                            break;
                                        } else {
                                            exists = false;
                                        }
                                    }
                                    // An empty local table inserts; otherwise the id decides
                                    // between update and insert.
                                    if (id.length == 0) {
                                        Log.i("GiveBackReason1", "添加");
                                        giveBackReasonDB.insertAData(branch);
                                    } else {
                                        if (exists) {
                                            Log.i("GiveBackReason", "更新");
                                            giveBackReasonDB.updateAData(branch);
                                        } else {
                                            Log.i("GiveBackReason2", "添加");
                                            giveBackReasonDB.insertAData(branch);
                                        }
                                    }
                                }
                                Log.e("GiveBackReason本地下载数据时间戳", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**BranchArea, BranchTable 区域、桌台**/
                            else if (tableName.equals("BranchArea") || tableName.equals("BranchTable")) {
                                // Areas and tables are stored by DownloadData with the table name
                                // deciding which; this branch raises no sync notification but does
                                // record the timestamp.
                                new DownloadData(LoginActivity.this).storeBranchAreasOrTables(tableName, jsonArray);
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }
                            /**Res 员工（收银员）角色权限**/
                            else if (tableName.equals("Res")) {
                                // Employee-to-authority pairs are rebuilt. The relation table is
                                // cleared, then each object's keys are employee ids and each value
                                // is an array of authority keys, with one row inserted per
                                // element. Example: an object {12: [3, 5]} inserts (12, 3) and
                                // (12, 5).
                                AuthAndUserRDB authAndUserRDB = new AuthAndUserRDB(LoginActivity.this);
                                List authAndUserRDBSelectAll = (List) authAndUserRDB.selectAllData();
                                LocalNotifyFactory.addSyncNotify("用户权限",
                                        jsonArray.length(), LoginActivity.this);
                                // Clearing runs before the loop, so a reply whose rows all fail
                                // leaves the relation table empty.
                                cashierFunc.deleteEmployeePosRData();

                                /**EmployeePosRDB**/
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                        Iterator iterator = jsonObject.keys();
                                        while (iterator.hasNext()) {
                                            String key = (String) iterator.next();
                                            JSONArray value = jsonObject.getJSONArray(key);
                                            // One AuthAndUserR is reused for every element of a
                                            // key's array. If an element fails to parse, the
                                            // authority key from the previous element stays set
                                            // and that pair is inserted again.
                                            AuthAndUserR authAndUserR = new AuthAndUserR();
                                            // Integer.parseInt throws on a non-numeric key, and
                                            // the object's catch then skips the rest of that
                                            // object.
                                            authAndUserR.setEmployeeId(Integer.parseInt(key));
                                            for (int j = 0; j < value.length(); j++) {
                                                try {
                                                    authAndUserR.setPosAuthorityKey(Integer.parseInt(value.get(j).toString()));

                                                } catch (Exception e) {
                                                    Log.e("EmployeePosR表", "String转int报错");
                                                }
                                                authAndUserR.setPosAuthorityValue("");

                                                authAndUserRDB.insertAData(authAndUserR);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                                cashierFunc.updateDownloadTime(timestamp, tableName);
                            }

                            /**Menu**/
                            else if (tableName.equals("Menu")) {
                                // Menus are replaced wholesale: deleteAData(null) clears the
                                // table, then each row is inserted. Parsing has no per-row try,
                                // and this branch records no download timestamp.
                                MenuDB menuDB = new MenuDB(LoginActivity.this);
                                Log.i("Menu", "Menu");
                                LocalNotifyFactory.addSyncNotify("菜牌目录数据",
                                        jsonArray.length(), LoginActivity.this);
                                menuDB.deleteAData(null); /**删除所有**/
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                    DishMenu dishMenu = new DishMenu();
                                    dishMenu.setId(jsonObject.getInt("id"));
                                    dishMenu.setMenuCode(jsonObject.getString("menuCode"));
                                    dishMenu.setMenuName(jsonObject.getString("menuName"));
                                    dishMenu.setMenuType(jsonObject.getInt("menuType"));
                                    dishMenu.setMemo(jsonObject.getString("memo"));
                                    // The active boolean is stored as 1 or 0.
                                    boolean isActive = jsonObject.getBoolean("isActive");
                                    if (isActive == true) {
                                        dishMenu.setIsActive(1);
                                    } else {
                                        dishMenu.setIsActive(0);
                                    }
                                    dishMenu.setStatus(jsonObject.getInt("status"));
                                    // The row is inserted before its schedule is checked, so a bad
                                    // schedule does not keep the menu out of the table.
                                    menuDB.insertAData(dishMenu);
                                    Date date = new Date();
                                    String cronStartAt = jsonObject.getString("cronStartAt");
                                    String cronEndAt = jsonObject.getString("cronEndAt");
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                                    try {
                                        Date startDate = df.parse(cronStartAt);
                                        Date endDate = df.parse(cronEndAt);
                                        long starttime = startDate.getTime();
                                        long endtime = endDate.getTime();
                                        long nowtime = date.getTime();
                                        // A menu becomes MyResManager's current dish menu when the
                                        // current time lies within its cronStartAt to cronEndAt
                                        // window, both ends included. If several match, the last
                                        // one in the reply wins; if none match, the previous value
                                        // stays.
                                        if (nowtime >= starttime && nowtime <= endtime) {
                                            MyResManager.getInstance().dishMenu = dishMenu;
                                        }
                                    } catch (Exception e) {
                                        // An unparseable schedule only skips the current-menu
                                        // check for that row.
                                        e.printStackTrace();
                                    }

                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                            }
                            /**MenuGoods**/
                            else if (tableName.equals("MenuGoods")) {
                                // Menu goods are replaced wholesale like Menu. MyResManager's list
                                // is rebuilt at the same time, so the table and the list hold the
                                // same rows in reply order; no download timestamp is recorded
                                // here.
                                MenuGoodsDB menuDB = new MenuGoodsDB(LoginActivity.this);
                                LocalNotifyFactory.addSyncNotify("菜牌菜品数据",
                                        jsonArray.length(), LoginActivity.this);
                                menuDB.deleteAData(null); /**删除所有**/
                                MyResManager.getInstance().dishMenuGoodses = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                                    MenuGoods dishMenu = new MenuGoods();
                                    dishMenu.setGoodsCode(jsonObject.getString("goodsCode"));
                                    dishMenu.setGoodsId(jsonObject.getInt("goodsId"));
                                    dishMenu.setGoodsName(jsonObject.getString("goodsName"));
                                    dishMenu.setMenuId(jsonObject.getInt("menuId"));
                                    // The three prices are read as doubles and narrowed to float.
                                    dishMenu.setSalePrice((float) jsonObject.getDouble("salePrice"));
                                    dishMenu.setVipPrice((float) jsonObject.getDouble("vipPrice"));
                                    dishMenu.setVipPrice2((float) jsonObject.getDouble("vipPrice2"));
                                    dishMenu.setCreateAt(jsonObject.getString("createAt"));
                                    menuDB.insertAData(dishMenu);
                                    MyResManager.getInstance().dishMenuGoodses.add(dishMenu);
                                }
                                Log.e("本地下载数据时间戳......", cashierFunc.getDownloadTime(tableName));
                            }
                        } else {
                            // A reply whose NewData is not true changes nothing locally, yet the
                            // chain still moves on to the next table.
                            Log.e(tableName + ":" + timestamp, "无数据");
                        }
                    } catch (Exception e) {
                        // Any error escaping the branches lands here; the rest of this reply is
                        // dropped, but nowPosition is still advanced below.
                        Log.e("下载数据出的错", e.toString());
                        e.printStackTrace();
                    }
                    // Advancing after every what 1 reply, including ones that failed part way,
                    // keeps the chain from requesting the same table twice. Example: with five
                    // table names, replies at positions 0 to 4 bring nowPosition to 5, which
                    // equals the length, so no sixth request is made.
                    nowPosition++;
                    //判断是否还有下一个
                    if(nowPosition!=cashierFunc.tableNames().length){
                        //根据循环
                        StartSimuDownloadThread();
                    }
                }
            }

        };
        // Main-thread handler for service start results and the update prompt. what 0 retries
        // starting the services after 10000 ms, that is 10 seconds. what 1 closes the progress
        // dialog once the service intents are reported. what 3 shows the update dialog built from
        // jsonObject.
        serviceHandler = new Handler() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Posted on this handler, so the retry runs on the main thread and then spawns
                    // a fresh worker thread.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartNoticeServiceThread();//重启service
                        }
                    }, 10000);
                } else if (msg.what == 1) {
                    // msg.obj is the three intent strings joined with commas by
                    // StartNoticeServiceThread.
                    String[] ss = ((String) msg.obj).split(",");
                    if (ss[0] != null && ss[1] != null && ss[2] != null) {
                        pd.dismiss();
                        Log.i("____login_____", "跳转");
                    } else {
                        Log.e("--service--", "null");
                    }
                }
                else if (msg.what == 3) {
                    UIAlertView builder = UIAlertView.newInstance();
                    try {
                        // Version comes from the reply stored by checkVersion. If that key is
                        // missing, setContent is not called and the dialog is shown without its
                        // text.
                        builder.setContent("检查更新", "检查到新版本" + jsonObject.getString("Version") + ", 请更新", "确定", "取消");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Before downloading, the POS credentials are written to message.txt
                            // on external storage as SUCCESS|tenant|branch|pos code|password.
                            // onCreate reads this file on the next start and re-registers the
                            // device from it.
                            builder.onStop();
                            /**把pos 和密码 存到本地sd卡上*/
                            try {
                                String sdStatus = Environment.getExternalStorageState();
                                //判断sd卡是否存在
                                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                                } else {
                                    //获取sd卡路径
                                    File sdCardDir = Environment.getExternalStorageDirectory();
                                    //在指定路径下创建txt
                                    File saveFile = new File(sdCardDir, "message.txt");
                                    // The file is replaced on each write; nothing is written when
                                    // external storage is not mounted.
                                    FileOutputStream outStream = new FileOutputStream(saveFile);
                                    //写入成功
                                    outStream.write(("SUCCESS|" + new CashierFunc(getApplicationContext()).getTenant() + "|" +
                                            new CashierFunc(getApplicationContext()).getBranch() + "|" +
                                            new CashierFunc(getApplicationContext()).getPosCode() + "|" +
                                            new CashierFunc(getApplicationContext()).getPassword()).getBytes());
                                    outStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                // A missing Download key throws JSONException into the catch, so
                                // no download dialog appears and no download starts.
                                if (jsonObject.getString("Download") != null) {
                                    // This dialog stays open until installApk dismisses it.
                                    pd = ProgressDialog.show(LoginActivity.this, "提示", "正在下载新版本，请稍等，下载完成后请点击安装……");
                                    downloadURL(jsonObject.getString("Download"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining runs the unfinished-shift check: when the newest user log
                            // has exit time 0, a prompt names that user, and either of its buttons
                            // sends isNormalIntent and closes it.
                            builder.onStop();
                            UserLog userLogs = new CashierFunc(LoginActivity.this).getLastUserLog(); //临终时最后的用户运行日志
                            if (userLogs != null) {
                                try {
                                    if (userLogs.getExit_time() == 0) {
                                        User user1 = new UserDB(LoginActivity.this).getUserInfo(userLogs.getUser_code());
                                        UIAlertView builder = UIAlertView.newInstance();
                                        builder.setContent("提示", user1.getUser_name() + "尚未交接班，现请登录该工号继续操作。", "确定", "取消");
                                        builder.setCancelable(false);
                                        builder.setListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                LoginActivity.this.sendBroadcast(isNormalIntent);
                                                builder.onStop();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                LoginActivity.this.sendBroadcast(isNormalIntent);
                                                builder.onStop();
                                            }
                                        });
                                        builder.show(getFragmentManager(), "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                    // isDestroyed needs API 17, which is why handleMessage carries the TargetApi
                    // annotation; the check keeps the dialog from being shown on an activity
                    // already destroyed.
                    if (!isDestroyed()) {
                        builder.show(LoginActivity.this.getFragmentManager(), "");
                    }
                }
            }
        };
        DBTest dbTest = new DBTest(this);
        // When CashierFunc.userLogin accepts these fixed values, every row of the pos table is
        // deleted, so isRegist below finds no registration and the registration screen is opened.
        if(new CashierFunc(this).userLogin("LOGIN_CODE_PLACEHOLDER", "LOGIN_PASSWORD_PLACEHOLDER")){
            PosDB posDB_ = new PosDB(getApplication());
            posDB_.deleteAllData(); //删除pos表数据
        }
        /**读取sd里面的数据判断是否已经注册**/
        String message = "";
        // Reads message.txt from the external storage root into one buffer sized by available(). A
        // missing file only prints the stack trace, leaving message without SUCCESS, so the
        // isRegist path runs.
        try {
            File sdCardDir = Environment.getExternalStorageDirectory();//获取SDCard目录
            FileInputStream fin = new FileInputStream(sdCardDir.getPath() + "/message.txt");
            int length = fin.available();

            byte[] buffer = new byte[length];
            fin.read(buffer);

            message = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        /**读文件判断**/
        if (message.contains("SUCCESS")) { //如果有这个，就可以知道已经注册成功
            // Splits SUCCESS|tenant|branch|pos|password at the pipes. Example: for SUCCESS|T|B|P|W
            // the first pipe is at 7, and the second search from 7 finds the same pipe. ten is the
            // text up to the next pipe, T, and branch B and pos code P follow by the same step.
            // password is everything after the fourth pipe, W.
            int start = message.indexOf("|");
            start = message.indexOf("|", start);
            int end = message.indexOf("|", start + 1);
            String ten = message.substring(start + 1, end);
            start = message.indexOf("|", end);
            end = message.indexOf("|", end + 1);
            String branch = message.substring(start + 1, end);
            start = message.indexOf("|", end);
            end = message.indexOf("|", end + 1);
            String poscode = message.substring(start + 1, end);
            start = message.indexOf("|", end);
            end = message.indexOf("|", end + 1);
            String password = message.substring(start + 1, message.length());
            // The API client is pointed at the server address from MyResManager before any PosApi
            // call; reRegister, checkVersion and StartSimuDownloadThread repeat this init on their
            // own threads.
            saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port,
                    MyResManager.getInstance().pos_service);
            // The Wi-Fi MAC address becomes the device identity of the new POS row.
            WifiManager wifiManagers = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManagers.getConnectionInfo();
            // This dialog is closed when the Employee reply is handled, when a download request
            // fails, or through serviceHandler once services are started.
            pd = ProgressDialog.show(this, "提示", "设备正在初始化,请稍等……");
            reRegister(poscode, password, ten, branch, info.getMacAddress());
        } else {
            // isRegist checks for a stored POS row with a code and a password.
            if (isRegist()) {//如果有用户信息
                /**检测更新**/
                checkVersion();
                // An exit time of 0 on the newest user log means that user has not handed over a
                // shift. The prompt asks for a login with that user, and both buttons send the
                // same broadcast.
                UserLog userLogs = new CashierFunc(this).getLastUserLog(); //临终时最后的用户运行日志
                if (userLogs != null) {
                    try {
                        if (userLogs.getExit_time() == 0) {
                            User user1 = new UserDB(this).getUserInfo(userLogs.getUser_code());
                            final UIAlertView builder = UIAlertView.newInstance();
                            builder.setContent("提示", user1.getUser_name() + "尚未交接班，现请登录该工号继续操作。", "确定", "取消");
                            builder.setCancelable(false);
                            builder.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginActivity.this.sendBroadcast(isNormalIntent);
                                    builder.onStop();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginActivity.this.sendBroadcast(isNormalIntent);
                                    builder.onStop();
                                }
                            });
                            builder.show(getFragmentManager(), "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Daily reset of the bill number: the stored config's last update and today are
                // both formatted as yyyyMMdd. When the two differ, the value becomes 0 and both
                // timestamps are refreshed, so the counter restarts once per calendar day. A
                // missing config row means nothing is reset.
                PosConfig posConfig = new CashierFunc(this).getNowBillCode();
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");//设置日期格式
                // 当前的日期
                String dateS = simpleDateFormat.format(date);
                // 上次时间
                String times = posConfig != null ? simpleDateFormat.format(posConfig.getLast_update_at()) : "";
                Log.e("nowBillCode", times);
                if (posConfig != null) {
                    if (!dateS.equals(times)) {
                        posConfig.setConfig("0");
                        //改变时间
                        posConfig.setCreate_at(NetTimeUtil.getDateLocalTime2());
                        posConfig.setLast_update_at(NetTimeUtil.getTimeStamp());
                        new CashierFunc(this).updateBillCode(posConfig);
                    }
                }

                // autoTableCode gets the same calendar-day check, but its value restarts at 1
                // instead of 0.
                PosConfig posConfig1 = new CashierFunc(this).selectConfigData("autoTableCode");
                dateS = simpleDateFormat.format(date);
                times = posConfig1 != null ? simpleDateFormat.format(posConfig1.getLast_update_at()) : "";
                if (posConfig1 != null) {
                    if (!dateS.equals(times)) {
                        posConfig1.setConfig("1");
                        //改变时间
                        posConfig1.setCreate_at(NetTimeUtil.getDateLocalTime2());
                        posConfig1.setLast_update_at(NetTimeUtil.getTimeStamp());
                        new CashierFunc(this).updateBillCode(posConfig1);
                    }
                }
            } else {
                /**跳转到注册界面**/
                Intent it = new Intent(this, DeviceActivity.class);
                // No registration found, so the device registration screen is opened on top of
                // this one.
                startActivity(it);
            }
        }

    }


    /**
     * 重新注册pos和密码
     **/
    public void reRegister(final String poscode, final String password, final String ten, final String branch_id, final String mac) {
        // On a worker thread, this inserts a new POS row from the parsed credentials and MAC, logs
        // in, and stores the running version string in the version config. It then starts the
        // table download chain at the current nowPosition and deletes message.txt so the
        // re-registration does not repeat on the next start. If the version config row is missing,
        // the exception skips both the download start and the file deletion.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The leading 0 and the fixed device name are set on every re-registered
                    // device; creator and updater are MyResManager's userName, paired with the
                    // local time.
                    Pos pos = new Pos(0, poscode, ten, branch_id, "收银一号机", mac, password, "",
                            0, MyResManager.getInstance().userName, NetTimeUtil.getLocalTime(),
                            MyResManager.getInstance().userName, NetTimeUtil.getLocalTime(), 0);
                    posDB.insertAData(pos);
                    saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port,
                            MyResManager.getInstance().pos_service);
                    PosApi.login(poscode, password, ten, branch_id);
                    PosConfig posConfig = new CashierFunc(LoginActivity.this).selectConfigData("version");
                    Log.i("versionStr", "" + MyResManager.getInstance().versionStr);
                    Log.i("posConfig", "" + posConfig);
                    posConfig.setConfig(MyResManager.getInstance().versionStr);
                    new CashierFunc(LoginActivity.this).updatePosConfig(posConfig);
                    StartSimuDownloadThread();
                    File sdCardDir = Environment.getExternalStorageDirectory();
                    // Opening the stream throws when message.txt is absent, which skips the
                    // deletion below.
                    FileInputStream fin = new FileInputStream(sdCardDir.getPath() + "/message.txt");
                    File file = new File(sdCardDir.getPath() + "/message.txt");
                    if (file.isFile()) {
                        // Deletes the file only when it is a regular file.
                        file.delete();
                    }
                    file.exists();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Shows a short Toast and returns false, so the detector does not count the touch as
        // consumed.
        Toast.makeText(this, "onDown", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    /**
     * 判断是否已经注册了
     *
     * @return
     */
    public boolean isRegist() {
        // selectAllData returns a single Pos here; a null result means the device is not
        // registered.
        Pos pos = posDB.selectAllData();
        Boolean isregist = false;
        if (pos != null){
            // A stored row counts as registered once its unique code and password are non-null.
            if (pos.unique_code != null && pos.pos_password != null &&
                    pos.branch_id + "" != null && pos.tenant_code + "" != null) {
                isregist = true;
            }
        }
        return isregist;
    }

    /**
     * 判断系统版本是否大于4.0
     */
    public boolean version() {

        // Compares release strings by removing the dots and reading the rest as an integer.
        // Example: release 4.4.2 becomes 442, which is greater than 400, so the result is true;
        // 4.0.0 gives 400 and false.
        String version = Build.VERSION.RELEASE.replace(".", "");

        String oldversion = "4.0.0".replace(".", "");
        if (Integer.parseInt(version) > Integer.parseInt(oldversion)) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回当前程序版本名
     */
    private String getVersionName() {
        String versionName = "";
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try {
            // Flag 0 requests the basic package info; if the package cannot be found, the fixed
            // fallback text is returned instead.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
            Log.e("versionName", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "没有发现版本号";
        }
        return versionName;
    }

    /**
     * Asks the server for its latest version on a worker thread. When the local version config
     * compares lower, the reply goes to serviceHandler with what 3 to show the update dialog. The
     * jsonObject field is set before the message is sent, so the handler sees it when it runs.
     */
    void checkVersion() {

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port,
                            MyResManager.getInstance().pos_service);
                    PosApi.login(cashierFunc.getPosCode(), cashierFunc.getPassword(), cashierFunc.getTenant(), cashierFunc.getBranch());
                    String result = PosApi.checkVersion();
                    Log.i("result", "" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Result must equal SUCCESS exactly; any other result, or any error, ends with
                    // at most a stack trace and no prompt.
                    if (jsonObject.get("Result").equals("SUCCESS")) {
                        PosConfig nowVersionConfig = new CashierFunc(LoginActivity.this).selectConfigData("version");
                        // VersionFragment.compare returning a value below 0 is taken to mean the
                        // local version is older; a missing local version config or value skips
                        // the prompt.
                        if (nowVersionConfig != null && nowVersionConfig.getConfig() != null && VersionFragment.compare(nowVersionConfig.getConfig(), jsonObject.getString("Version")) < 0) {
                            LoginActivity.this.jsonObject = jsonObject;
                            /**升级**/
                            Message message = new Message();
                            message.what = 3;
                            serviceHandler.sendMessage(message);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Downloads the update on a worker thread into pos_download_cache/integration.apk on external
     * storage, overwriting any earlier file, then calls installApk. Only status 200 writes the
     * file; any other status or exception leaves the progress dialog showing and installs nothing.
     */
    public void downloadURL(final String url) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                /**创建下载文件保存地址**/
                String downloadPath = Environment.getExternalStorageDirectory().getPath() + "/pos_download_cache";
                File file = new File(downloadPath);
                if (!file.exists()) {
                    file.mkdir();
                }
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        /**下载apk到指定文件夹**/
                        InputStream is = httpResponse.getEntity().getContent();
                        FileOutputStream fos = new FileOutputStream(downloadPath + "/integration.apk");
                        //写入文件
                        int count = 0;
                        // Copies in 8192-byte chunks until read returns -1, writing only count
                        // bytes each time. Example: a 20000-byte body is written as 8192, 8192 and
                        // 3616 bytes.
                        byte[] buffer = new byte[8192];
                        while ((count = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                        fos.close();
                        is.close();
                        installApk(downloadPath + "/integration.apk");
                    }
                } catch (Exception e) {

                }
            }
        };
        thread.start();
    }

    /**
     * Closes the download dialog, then installs only an APK whose package name and signatures
     * match this app; otherwise the file is deleted and nothing is launched.
     */
    private void installApk(String filename) {
        if (pd != null) {
            pd.dismiss();
        }
        try {
            File file = new File(filename);
            if (!isSignedLikeInstalledApp(filename)) {
                file.delete();
                return;
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = "application/vnd.android.package-archive";
            // The system installer opens through ACTION_VIEW with the APK MIME type and a file Uri
            // pointing at the download.
            intent.setDataAndType(Uri.fromFile(file), type);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验安装包与当前程序的包名和签名一致
     */
    private boolean isSignedLikeInstalledApp(String filename) {
        PackageManager packageManager = getPackageManager();
        // Reads the archive's package info with signatures; an unreadable archive, one without
        // signatures, or one with another package name fails at once.
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(filename, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element, so both must
            // hold equal signatures in the same order and the same count.
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Requests one table per call on a worker thread. It logs in, builds the request from the
     * table name and check timestamp at nowPosition, fetches the reply and posts it to
     * mainCashHandler as what 1. The handler starts the next call, so one request is in flight at
     * a time. nowPosition must be below the length of tableNames() when this runs.
     */
    public void StartSimuDownloadThread() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port,
                            MyResManager.getInstance().pos_service);
                    PosApi.login(cashierFunc.getPosCode(), cashierFunc.getPassword(), cashierFunc.getTenant(), cashierFunc.getBranch());
                    // Both arrays are indexed by the same nowPosition, so the name and check
                    // timestamp at one index must describe the same table.
                    String s = JsonUtil.changeCheckDateToJsonOne(cashierFunc.tableNames()[nowPosition],
                             cashierFunc.getCheckNewDataTimestamp()[nowPosition]);
                    //PosApi:初始化下载数据
                    String oldResult = PosApi.simuDownloadData(s);
                    // Every occurrence of the text null in the reply becomes 0 before parsing, so
                    // null fields reach the handler as 0. Example: a field sent as null reads as 0
                    // through getInt and as the text 0 through getString.
                    result = oldResult.replace("null", "0");
                    Log.e("初始化下载数据result", result);
                    // Applies printer config captured from an earlier PosConfig reply. It runs
                    // before this reply is handled, so printer data from a PosConfig reply takes
                    // effect when the next table's reply comes back.
                    updateAllPrinterData();
                    JSONObject json_data;
                    try {
                        json_data = new JSONObject(result);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = json_data;
                        mainCashHandler.sendMessage(msg);

                    } catch (JSONException e) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Log.e("33", "33");
                        Log.e("log_tag0003", "Error JSONObject " + e.toString());
                    }
                } catch (Exception e) {
                    Log.e("手动下载数据", "出错");
                    Message msg = new Message();
                    // Login or network errors post what 0, which shows a Toast and stops the chain
                    // without advancing nowPosition.
                    msg.what = 0;
                    msg.obj = String.valueOf(e.getMessage());
                    mainCashHandler.sendMessage(msg);
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * 用于配置打印机
     */
    public void updateAllPrinterData() {
        // Does nothing until a config.pos row has been seen; after that, every later download call
        // applies the same text again.
        if (allPrinterData != null) {
            JsonUtil.changeJsonToData(getApplication(), allPrinterData);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Wrapped so that an exception from unregistering is printed and super.onDestroy still
            // runs.
            unregisterReceiver(deviceFinshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 开启通讯服务
     */
    private void StartNoticeServiceThread() {
        // Starts the download, upload and notice services by action within this package and keeps
        // each Intent in its field. On success it posts what 1 with the three intent strings; on
        // any exception it posts what 0, which schedules another attempt after 10 seconds.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Intent downloadIntent = new Intent();
                    LoginActivity.this.downloadIntent = downloadIntent;
                    downloadIntent.setAction("com.obberia.ftrendpos.DOWNLOAD_ACTION");
                    // setPackage limits each action to this app's own services; newer Android
                    // versions refuse to start a service from an implicit intent that names no
                    // package.
                    downloadIntent.setPackage("com.obberia.ftrendpos");
                    Log.i("开启下载数据服务", "com.obberia.ftrendpos");
                    LoginActivity.this.startService(downloadIntent);
                    Intent uploadIntent = new Intent();//开启上传服务 s上传
                    LoginActivity.this.uploadIntent = uploadIntent;
                    uploadIntent.setAction("com.obberia.ftrendpos.UPLOAD_ACTION");
                    uploadIntent.setPackage("com.obberia.ftrendpos");
                    Log.i("开启上传数据服务", "com.obberia.ftrendpos");
                    LoginActivity.this.startService(uploadIntent);
                    Intent noticeService = new Intent();//开启通知服务 消息
                    LoginActivity.this.noticeIntent = noticeService;
                    noticeService.setAction("com.obberia.ftrendpos.NOTICE_ACTION");
                    noticeService.setPackage("com.obberia.ftrendpos");
                    Log.i("开启消息服务", "com.obberia.ftrendpos");
                    LoginActivity.this.startService(noticeService);
                    Message msg = new Message();
                    msg.what = 1;
                    // Joined with commas so serviceHandler can split the three parts.
                    msg.obj = downloadIntent.toString() + "," + uploadIntent.toString() + "," + noticeService.toString();
                    serviceHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = String.valueOf(e.getMessage());
                    serviceHandler.sendMessage(msg);
                }

            }
        };
        thread.start();
    }

    /**
     * 接收 初始化完成的广播
     */
    public class DeviceFinshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, as receivers registered without a handler do, so it may
            // show the dialog directly. The chain then starts from the current nowPosition.
            pd = ProgressDialog.show(LoginActivity.this, "提示", "设备正在初始化,请稍等……");
            StartSimuDownloadThread();
        }
    }
}
