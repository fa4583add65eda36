/*
 * Keeps the device's local database in step with the server by polling for changed tables and
 * downloading them page by page. A CheckNewDatathread sends the stored per-table download
 * timestamps through PosApi.checkData, with a 60-second sleep between rounds. When the answer's
 * NewData is "true", downloadNewData fetches a page on another thread and posts it to a
 * main-thread Handler. The Handler upserts the page's rows into the matching local table and saves
 * the page's timestamp. The fields tableName, beginIndex and endIndex form the cursor shared by
 * these steps: each page sets them, the next request sends them back, and they are cleared when
 * the chain ends or fails, after which a fresh polling thread is started.
 */
package com.obberia.ftrendpos.LocalServiceOper;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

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
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.DBControl.UserLogDB;
import com.obberia.ftrendpos.Entity.AaList;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.DownloadData;
import com.obberia.ftrendpos.Entity.GiveBackReason;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsAndSpec;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.GoodsUnit;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.PackageGoods;
import com.obberia.ftrendpos.Entity.PackageGroup;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.PosAuthority;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionBuyAndGive;
import com.obberia.ftrendpos.Entity.PromotionMuchDiscount;
import com.obberia.ftrendpos.Entity.PromotionSatisfyReduce;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Util.LocalNotifyFactory;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.MyResManager2;
import com.obberia.ftrendpos.Util.SaveBitmap;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;

/**
 * All work runs on the threads and the Handler set up in onStartCommand; onCreate and onDestroy
 * only call the base class.
 */
public class DownLoadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to the service; it is driven only by start
        // requests that reach onStartCommand.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Built in onStartCommand with this service as context. It is used from the main-thread
     * Handler, from loginThread for credentials and isOpenTable, and from the polling thread,
     * which reads and inserts download timestamps through getCheckNewDataTimestamp.
     */
    private CashierFunc cashierFunc;
    private PosApi posApi;
    private Handler handler;
    /**
     * Holds the cursor JSON last built by getDownloadNewDataJson. The request itself uses that
     * method's return value, so this field only mirrors it.
     */
    private String newDataJson;
    /**
     * The NewData text of the last page handled. After the page's rows are written, "true"
     * requests the next page and "false" ends the chain and restarts polling. The restart runnable
     * also logs it after a failed page.
     */
    private String NewData = null;
    /**
     * The polling thread that is running or last ran. A Java Thread can be started only once, so
     * every restart assigns a new instance here. Calling start again on the old one would throw
     * IllegalThreadStateException.
     */
    private CheckNewDatathread checkNewDatathread;
    private CheckNewDatathread checkNewDatathread_1;
    /**
     * Loop condition of CheckNewDatathread. It is set false when a check reports new data, so the
     * interrupted thread leaves its loop while pages download. It is set true again just before
     * each replacement thread is started.
     */
    private boolean isCheck = true;
    private boolean isFirstCheckDownload = true;
    /**
     * Download cursor, together with beginIndex and endIndex. Each page overwrites all three from
     * its TableName, BeginIndex and EndIndex, and the next request sends them back. All three are
     * set to null when a chain ends or fails, which makes getDownloadNewDataJson return an empty
     * string.
     */
    private String tableName;
    private String beginIndex;
    private String endIndex;
    /**
     * The Timestamp of the page being handled. updateDownloadTime stores it under the page's table
     * name only after that table's rows are written. getCheckNewDataTimestamp later reads it back
     * for the next check.
     */
    private String timestamp;
    private String token;
    /**
     * Config text of the last PosConfig row whose packageName is config.pos. It is set on the main
     * thread while a page is handled and is never cleared. updateAllPrinterData applies it on
     * every later download request.
     */
    private String allPrinterData;
    private AaList aaList;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Created before loginThread and the Handler because both read it; the polling thread
        // started at the end of this method reads it too.
        cashierFunc = new CashierFunc(DownLoadService.this);
        posApi = MyResManager2.getInstance().posApi;
        checkNewDatathread=new CheckNewDatathread();

        Log.i("------------下载","数据进入----------");
        // Logs in on a separate thread and is not awaited. Each check and download request repeats
        // PosConfig.init and PosApi.login itself, so neither depends on this call having finished
        // or succeeded.
        loginThread();
        // onStartCommand runs on the main thread, so this handler is bound to it. All table writes
        // and the delayed restarts posted from handleMessage therefore run on the main thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message codes: 0 means a check failed, 10 means a download request failed, 200
                // carries the check answer, and 300 carries one downloaded page.
                if(msg.what == 0){
                    MyResManager.getInstance().cloudStaus = 0;
                    // When the failing thread has already returned, this interrupt has no effect.
                    // The replacement polling thread is started 30 seconds later, which spaces out
                    // retries.
                    checkNewDatathread.interrupt();
                    // The runnable runs on this same Handler. isCheck is left untouched and is
                    // still true after a failed check, so the replacement thread enters its loop
                    // and checks at once, before its first 60-second sleep.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A new instance is needed because the old thread has returned and
                            // cannot be started again.
                            checkNewDatathread = new CheckNewDatathread();
                            checkNewDatathread.start();
                        }
                    }, 30000);
                }else if(msg.what == 10){//联网错误
                    Log.e("downLoadService","网络错误");
                    // As after a page that fails, the cursor is cleared and polling restarts, here
                    // 30 seconds later as after a failed check.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The cursor is cleared here on the main thread, so the next chain
                            // starts with an empty request instead of resuming the failed table.
                            // isCheck must be reset because it was set false when the chain began.
                            tableName=null;
                            beginIndex=null;
                            endIndex=null;
                            isCheck = true;
                            checkNewDatathread = new CheckNewDatathread();
                            checkNewDatathread.start();
                        }
                    }, 30000);
                }else if(msg.what == 200){
                    // The JSONObject that the polling thread parsed from the checkData response.
                    JSONObject data = (JSONObject) msg.obj;
                    try {
                        // Only the exact text "true" starts a download. Any other value leaves the
                        // polling thread running, so it checks again after its sleep. A missing
                        // NewData key throws and is only logged below.
                        if (data.getString("NewData").equals("true")){
                            Log.e("执行下载数据002","NewData:"+data.getString("NewData")+"__isCheck:"+isCheck);
                            // isCheck must be false before the interrupt. The interrupt ends the
                            // thread's 60-second sleep, or makes its next sleep throw at once, and
                            // the loop condition is then tested so the thread exits. Interrupting
                            // first could let the thread wake, see true and run another check
                            // round.
                            isCheck=false;
                            checkNewDatathread.interrupt();
                            // Every path that ends a chain clears the cursor, so it is null
                            // whenever a check is running. This first request therefore gets an
                            // empty string from getDownloadNewDataJson; later pages are requested
                            // from the what 300 branch.
                            downloadNewData();

                        }

                    } catch (JSONException e) {
                        // isCheck is unchanged here, so polling continues and the same check is
                        // repeated after the sleep.
                        Log.e("查询数据出的错",e.toString());
                        e.printStackTrace();
                    }

                }
                if(msg.what == 300){
                    // Handles one downloaded page. Its rows are written into the local table named
                    // by TableName and that table's timestamp is saved. NewData then decides
                    // whether the next page is fetched or polling resumes.
                    JSONObject data = (JSONObject) msg.obj;
                    try {
                        // All five header fields are read before any row is touched. A page
                        // missing one of them writes nothing and goes straight to the delayed
                        // restart in the catch below.
                        NewData =data.getString("NewData");
                        tableName = data.getString("TableName");
                        endIndex = data.getString("EndIndex");
                        beginIndex = data.getString("BeginIndex");
                        timestamp = data.getString("Timestamp");
                        // Every branch below reads this array by index. An empty array writes no
                        // rows but still saves the page's timestamp for its table.
                        JSONArray jsonArray = data.getJSONArray("Data");
                        // A TableName that matches no branch writes nothing and saves no
                        // timestamp, but NewData is still acted on after the branches.
                        if(tableName.equals("Employee")){
                            //员工数据表

                            Log.i("USRS循环","qushuju");
                            // The local ids are copied into userIdList once, before the page's
                            // rows are applied. Each row's update-or-insert choice below is made
                            // against this copy, not against the table as it changes during the
                            // loop; most other branches use the same pattern.
                            UserDB userDB = new UserDB(getApplication());
                            List<User> userList = userDB.selectAllData();
                            int[] userIdList = new int[userList.size()];
                            for (int i = 0; i < userList.size(); i++ ){
                                userIdList[i] = userList.get(i).getId();
                            }
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                User user = new User();
                                user.setId(data1.getInt("id"));
                                user.setUser_id(data1.getInt("userId"));
                                user.setUser_code(data1.getString("code"));
                                user.setUser_name(data1.getString("name"));
                                user.setPassword_for_local(data1.getString("passwordForLocal"));
                                user.setBranch_id(data1.getInt("branchId"));
                                // These three values are constants and are not read from the row.
                                user.setIc_code("0000");
                                user.setIs_attendant(1);
                                user.setUser_status(0);
                                user.setCreate_by(data1.getString("createBy"));
                                user.setCreate_at(data1.getString("createAt"));
                                user.setLast_update_by(data1.getString("lastUpdateBy"));
                                user.setLast_update_at(data1.getString("lastUpdateAt"));

                                // A deleted server row is stored with is_deleted 1, not removed.
                                // Most branches below map the flag the same way, while
                                // PackageGroup deletes instead.
                                if(data1.getBoolean("isDeleted")){
                                    user.setIs_deleted(1);
                                }else{
                                    user.setIs_deleted(0);
                                }

                                // Example: local ids 3 and 7. A row with id 7 sets shuju and is
                                // updated, and a row with id 9 is inserted. A second row with id 9
                                // later in the same page is inserted as well, because the copy
                                // still lacks 9.
                                boolean shuju = false;/*false是添加，true是更新*/
                                for (int j = 0; j < userIdList.length; j++){
                                    if (data1.getInt("id") == userIdList[j]){
                                        shuju = true;
                                        break;
                                    }else {
                                        shuju = false;
                                    }
                                }
                                // With no local rows the search loop never runs, so every row of
                                // the page is inserted.
                                if (userIdList.length == 0){
                                    Log.i("Userupdate1","添加");
                                    userDB.insertAData(user);

                                }else {
                                    if(shuju){
                                        Log.i("Userupdate","更新");
                                        userDB.updateAData(user);
                                    }else {
                                        Log.i("Userupdate2","添加");
                                        userDB.insertAData(user);
                                    }
                                }
                                // Called inside the row loop, so a page of n rows posts n
                                // notifications, each carrying n as the count. The other tables
                                // that post a notification do so once per page.
                                LocalNotifyFactory.addSyncNotify("员工",jsonArray.length(),DownLoadService.this);
                           }
                            Log.e("Employee本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            // Saving after the rows means the next check reports the new Employee
                            // timestamp only for a page that was applied here.
                            cashierFunc.updateDownloadTime(timestamp,tableName);

                            // An Intent with only ACTION_MAIN set, and no component or category,
                            // is broadcast after each Employee page is saved, even an empty one.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MAIN);
                            sendBroadcast(intent);

                        }else if(tableName.equals("Goods")){
                                //菜品
                            Log.i("goods循环","qushuju");
                            // Goods rows follow the same id-copy upsert and are updated through
                            // updateAllData.
                            GoodsDB goodsDB = new GoodsDB(getApplication());
                            List<Goods> goodsList = goodsDB.selectAll();
                            int[] goodsIdList = new int[goodsList.size()];
                            for (int i = 0; i < goodsList.size(); i++){
                                goodsIdList[i] = goodsList.get(i).getId();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                Goods goods = new Goods();
                                goods.setId(data1.getInt("id"));
                                goods.setCat_id(data1.getString("categoryId"));
                                goods.setGoods_code(data1.getString("goodsCode"));
                                goods.setGoods_name(data1.getString("goodsName"));
                                goods.setBar_code(data1.getString("barCode"));
                                goods.setShort_name(data1.getString("shortName"));
                                goods.setMnemonic(data1.getString("mnemonic"));

                                goods.setSale_price((float) data1.getDouble("salePrice"));
                                goods.setMem_price(data1.getInt("vipPrice"));
                                goods.setMem_price2(data1.getInt("vipPrice2"));
                                goods.setGoods_unit_id(data1.getString("goodsUnitId"));
                                goods.setTakeout_price(data1.getInt("takeoutPrice"));
                                goods.setTo_weigh(data1.getInt("weight"));
                                // optInt returns 0 when isTake is missing or not numeric. The
                                // getInt calls above throw instead, which sends the page to the
                                // catch restart.
                                goods.setIs_take(data1.optInt("isTake"));
                                if(data1.getBoolean("isForPoints")){
                                    goods.setIs_for_points(1);
                                }else{
                                    goods.setIs_for_points(0);
                                }
                                // A missing or non-numeric pointsValue is stored as 0 instead of
                                // failing the row.
                                try {
                                    goods.setPoints_value(data1.getInt("pointsValue"));
                                }catch (Exception e){
                                    goods.setPoints_value(0);
                                }
                                if(data1.getBoolean("isChangeprice")){
                                    goods.setIs_open_price(1);
                                }else{
                                    goods.setIs_open_price(0);
                                }
                                if(data1.getBoolean("isRanked")){
                                    goods.setIs_ranked(1);
                                }else{
                                    goods.setIs_ranked(0);
                                }
                                if(data1.getBoolean("isRecommended")){
                                    goods.setIs_recommended(1);
                                }else{
                                    goods.setIs_recommended(0);
                                }

                                goods.setGoods_status(data1.getInt("goodsStatus"));
                                // Every downloaded goods row gets last_sync_at 0 and is_dirty 0
                                // here, whatever the server sent.
                                goods.setLast_sync_at(0);
                                goods.setIs_dirty(0);

                                goods.setPhoto(data1.getString("photo"));
                                goods.setCreate_by(data1.getString("createBy"));
                                goods.setCreate_at(data1.getString("createAt"));
                                goods.setLast_update_by(data1.getString("lastUpdateBy"));
                                goods.setLast_update_at(data1.getString("lastUpdateAt"));
                                if(data1.getBoolean("isDeleted")){
                                    goods.setIs_deleted(1);
                                }else{
                                    goods.setIs_deleted(0);
                                }

                                boolean shuju = false;
                                for (int j = 0; j < goodsIdList.length; j++){
                                    if (data1.getInt("id") == goodsIdList[j]){
                                        shuju = true;/*更新*/
                                        break;
                                    }else {
                                        shuju = false;
                                    }
                                }
                                if (goodsIdList.length == 0){
                                    goodsDB.insertAData(goods);
                                }else {
                                    if(shuju){
                                        goodsDB.updateAllData(goods);
                                    }else {
                                        goodsDB.insertAData(goods);
                                    }
                                }

                               // The image is fetched only for a non-empty photo value, keyed by
                               // goodsCode, after the row is upserted. An exception from
                               // SaveBitmap is caught here, so one image cannot abort the page or
                               // skip the timestamp save.
                               if (data1.getString("photo")!=null&& data1.getString("photo").length()>0){
                                    try {
                                        SaveBitmap.getAndSaveBitmap(data1.getString("photo"),data1.getString("goodsCode"),DownLoadService.this);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }

                            }
                            Log.e("本地下载数据时间戳.......",cashierFunc.getDownloadTime(tableName));
                            // Posted once per page with the page's row count.
                            LocalNotifyFactory.addSyncNotify("菜品",jsonArray.length(),DownLoadService.this);
                            cashierFunc.updateDownloadTime(timestamp,tableName);

                        }else if(tableName.equals("GoodsSpec")) {
                            //菜品口味
                            Log.e("GoodsSpec","取数据");
                            // Only id and property are mapped for a spec.
                            GoodsSpecDB goodsSpecDB = new GoodsSpecDB(getApplication());
                            List<GoodsSpec> goodsSpecList = goodsSpecDB.selectAll();
                            int[] goodsSpecIdList = new int[goodsSpecList.size()];
                            for (int i = 0; i < goodsSpecList.size(); i++) {
                                goodsSpecIdList[i] = goodsSpecList.get(i).getId();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                GoodsSpec goodsSpec = new GoodsSpec();
                                goodsSpec.setId(data1.getInt("id"));
                                goodsSpec.setGoods_spec_description(data1.getString("property"));
                                boolean shuju = false;
                                for (int j = 0; j < goodsSpecIdList.length; j++){
                                    if (data1.getInt("id") == goodsSpecIdList[j]){
                                        shuju = true;/*更新*/
                                        break;
                                    }else {
                                        shuju = false;
                                    }
                                }
                                if (goodsSpecIdList.length == 0){
                                    goodsSpecDB.insertAData(goodsSpec);
                                }else {
                                    if(shuju){
                                        // Updates pass the property text and the id straight to
                                        // updateAData along with two literal zeros, rather than
                                        // the GoodsSpec object used for inserts.
                                        goodsSpecDB.updateAData(0,data1.getString("property"),0,data1.getInt("id"));
                                    }else {
                                        goodsSpecDB.insertAData(goodsSpec);
                                    }
                                }

                            }
                                LocalNotifyFactory.addSyncNotify("菜品口味",jsonArray.length(),DownLoadService.this);
                            Log.e("goodsspec本地下载数据时间戳..",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if(tableName.equals("GoodsUnit")){
                            //菜品单位
                            GoodsUnitDB goodsUnitDB = new GoodsUnitDB(getApplication());
                            // GoodsUnit rows use the same id copy and are updated through
                            // updateAllData.
                            List<GoodsUnit> goodsUnitList = goodsUnitDB.selectAll();
                            int[] goodsUnitIdList = new int[goodsUnitList.size()];
                            for (int i = 0; i < goodsUnitList.size(); i++){
                                goodsUnitIdList[i] = goodsUnitList.get(i).getId();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                GoodsUnit goodsUnit = new GoodsUnit();
                                goodsUnit.setId(data1.getInt("id"));
                                goodsUnit.setGoods_unit_code(data1.getString("unitCode"));
                                goodsUnit.setGoods_unit_name(data1.getString("unitName"));
                                goodsUnit.setCreate_by(data1.getString("createBy"));
                                goodsUnit.setCreate_at(data1.getString("createAt"));
                                goodsUnit.setLast_update_by(data1.getString("lastUpdateBy"));
                                goodsUnit.setLast_update_at(data1.getString("lastUpdateAt"));
                                if(data1.getBoolean("isDeleted")){
                                    goodsUnit.setIs_deleted(1);
                                }else{
                                    goodsUnit.setIs_deleted(0);
                                }
                                boolean shuju = false;
                                for (int j = 0; j < goodsUnitIdList.length; j++){
                                    if (data1.getInt("id") == goodsUnitIdList[j]){
                                        shuju = true;/*更新*/
                                        break;
                                    }else {
                                        shuju = false;
                                    }
                                }
                                if (goodsUnitIdList.length == 0){
                                    goodsUnitDB.insertAData(goodsUnit);
                                }else {
                                    if(shuju){
                                        goodsUnitDB.updateAllData(goodsUnit);
                                    }else {
                                        goodsUnitDB.insertAData(goodsUnit);
                                    }
                                }

                            }
                            LocalNotifyFactory.addSyncNotify("菜品单位",jsonArray.length(),DownLoadService.this);
                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                            }else if (tableName.equals("GoodsSpecR")){//菜品和口味关系表
                            // The relation table has no id matching. deleteGoodsSpecRData runs
                            // before the loop, and every row of the page is then inserted without
                            // any existence check.
                            cashierFunc.deleteGoodsSpecRData();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                GoodsAndSpec goodsAndSpec = new GoodsAndSpec();
                                goodsAndSpec.setGoods_id(data1.getString("goodsId"));
                                goodsAndSpec.setGoods_spec_id(data1.getInt("goodsSpecId"));
                                // A new GoodsAndSpecDB is built for each row.
                                GoodsAndSpecDB goodsAndSpecDB = new GoodsAndSpecDB(getApplication());
                                goodsAndSpecDB.insertAData(goodsAndSpec);

                            }

                            // No sync notification is posted for this table.
                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if(tableName.equals("Category")){
                            //菜品分类
                            GoodsKindDB goodsKindDB = new GoodsKindDB(getApplication());
                        // Categories follow the same id-copy upsert and are updated through
                        // updateAllData.
                        List<GoodsKind> goodsKindList = goodsKindDB.selectAll();
                        int[] goodsKindIdList = new int[goodsKindList.size()];
                            for (int i = 0; i < goodsKindList.size(); i++){
                            goodsKindIdList[i] = goodsKindList.get(i).getId();
                        }
                            for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data1 = (JSONObject) jsonArray.opt(i);
                            GoodsKind goodsKind = new GoodsKind();
                            goodsKind.setId(data1.getInt("id"));
                            goodsKind.setCat_code(data1.getString("catCode"));
                            goodsKind.setCat_name(data1.getString("catName"));
                            goodsKind.setMnemonics(data1.getString("mnemonics"));
                            goodsKind.setParent_id(data1.getString("parentId"));
                                goodsKind.setCreate_by(data1.getString("createBy"));
                                goodsKind.setCreate_at(data1.getString("createAt"));
                                goodsKind.setLast_update_by(data1.getString("lastUpdateBy"));
                                goodsKind.setLast_update_at(data1.getString("lastUpdateAt"));
                            if(data1.getBoolean("isDeleted")){
                                goodsKind.setIs_deleted(1);
                            }else{
                                goodsKind.setIs_deleted(0);
                            }

                                boolean shuju = false;
                                for (int j = 0; j < goodsKindIdList.length; j++){
                                    if (data1.getInt("id") == goodsKindIdList[j]){
                                        shuju = true;/*更新*/
                                        break;
                                    }else {
                                        shuju = false;
                                    }
                                }
                                if (goodsKindIdList.length == 0){
                                    goodsKindDB.insertAData(goodsKind);
                                }else {
                                    if(shuju){
                                        goodsKindDB.updateAllData(goodsKind);
                                    }else {
                                        goodsKindDB.insertAData(goodsKind);
                                    }
                                }
                        }
                            LocalNotifyFactory.addSyncNotify("菜品分类",jsonArray.length(),DownLoadService.this);
                            Log.i("GoodsKind.RECEIVER11","发送");

                            // goodsKindIntent carries the action
                            // LocalServiceOper.GoodsKind.RECEIVER. It is broadcast after the rows
                            // are written but before the Category timestamp is saved.
                            sendBroadcast(goodsKindIntent);
                        Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                        cashierFunc.updateDownloadTime(timestamp,tableName);

                        }else if(tableName.equals("Package")){//套餐
                            //套餐数据表
                            PackageDB packageDB = new PackageDB(getApplication());
                            // The entity type is written out in full, which keeps it apart from
                            // java.lang.Package, a type visible in every file without an import.
                            List<com.obberia.ftrendpos.Entity.Package> packageList = packageDB.selectAllData();
                            int[] packageIdList = new int[packageList.size()];
                            for (int i = 0; i < packageList.size(); i++){
                                packageIdList[i] = packageList.get(i).getId();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // From here on most branches wrap each row in its own try with an
                                // empty catch. A row that throws is skipped silently, the
                                // remaining rows are still applied, and the table's timestamp is
                                // still saved after the loop.
                                try {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                com.obberia.ftrendpos.Entity.Package package1 = new com.obberia.ftrendpos.Entity.Package();
                                package1.setId(data1.getInt("id"));
                                package1.setPackage_code(data1.getString("packageCode"));
                                package1.setPackage_name(data1.getString("packageName"));
                                package1.setMnemonic(data1.getString("mnemonic"));
                                package1.setTotal_price((float) data1.getDouble("salePrice"));
                                package1.setSale_price((float) data1.getDouble("vipPrice"));
                                package1.setTakeout_price((float) data1.getDouble("vipPrice2"));
                                package1.setPackage_status(data1.getInt("status"));
                                package1.setLast_sync_at("0");
                                package1.setIs_dirty(0);
                                package1.setCreate_by(data1.getString("createBy"));
                                package1.setCreate_at(data1.getString("createAt"));
                                package1.setLast_update_by(data1.getString("lastUpdateBy"));
                                package1.setLast_update_at(data1.getString("lastUpdateAt"));
                                if(data1.getBoolean("isDeleted")){
                                    package1.setIs_deleted(1);
                                }else{
                                    package1.setIs_deleted(0);
                                }

                                    boolean shuju = false;
                                    for (int j = 0; j < packageIdList.length; j++){
                                        if (data1.getInt("id") == packageIdList[j]){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (packageIdList.length == 0){
                                        packageDB.insertAData(package1);
                                    }else {
                                        if(shuju){
                                            packageDB.updateAData(package1);
                                        }else {
                                            packageDB.insertAData(package1);
                                        }
                                    }
                                }catch (Exception e){
                                }
                            }
                            LocalNotifyFactory.addSyncNotify("套餐",jsonArray.length(),DownLoadService.this);
                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if(tableName.equals("GroupGoods")){//套餐商品
                            //套餐商品数据表  package_goods
                            PackageGoodsDB packageGoodsDB = new PackageGoodsDB(getApplication());
                            // GroupGoods rows are stored through PackageGoodsDB, and the server's
                            // groupId goes into package_id.
                            List<PackageGoods> packageGoodsList = packageGoodsDB.selectAllData();
                            int[] packageGoodsIdList = new int[packageGoodsList.size()];
                            for (int i = 0; i < packageGoodsList.size(); i++){
                                packageGoodsIdList[i] = packageGoodsList.get(i).getId();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                    PackageGoods packageGoods = new PackageGoods();
                                    packageGoods.setId(data1.getInt("id"));
                                    packageGoods.setPackage_id(data1.getInt("groupId"));
                                    packageGoods.setGoods_id(data1.getInt("goodsId"));
                                    packageGoods.setQuantity(data1.getInt("quantity"));
                                    packageGoods.setSale_price_in_package(data1.getInt("addPrice"));

                                    boolean shuju = false;
                                    for (int j = 0; j < packageGoodsIdList.length; j++){
                                        if (data1.getInt("id") == packageGoodsIdList[j]){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (packageGoodsIdList.length == 0){
                                        Log.i("packageGoods1","添加");
                                        packageGoodsDB.insertAData(packageGoods);
                                    }else {
                                        if(shuju){
                                            Log.i("packageGoods","更新");
                                            packageGoodsDB.updateAData(packageGoods);
                                        }else {
                                            Log.i("packageGoods2","添加");
                                            packageGoodsDB.insertAData(packageGoods);
                                        }
                                    }

                                }catch (Exception e){
                                }
                            }
                            LocalNotifyFactory.addSyncNotify("套餐商品",jsonArray.length(),DownLoadService.this);
                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if(tableName.equals("PackageGroup")){
                            // PackageGroup is the only branch here that removes rows: it reads
                            // isDeleted itself rather than storing a flag.
                            PackageGroupDB packageGroupDB = new PackageGroupDB(getApplication());
                            List<PackageGroup> packageGroupList = packageGroupDB.selectAllData();
                            int[] packageGroupIdList = new int[packageGroupList.size()];
                            for (int i = 0; i < packageGroupList.size(); i++){
                                packageGroupIdList[i] = packageGroupList.get(i).getId();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                PackageGroup packageGroup = new PackageGroup();
                                packageGroup.setId(data1.getInt("id"));
                                packageGroup.setPackage_id(data1.getInt("packageId"));
                                packageGroup.setGroup_name(data1.getString("groupName"));
                                if(data1.getBoolean("isMain")){

                                    packageGroup.setIs_main(1);
                                }else{

                                    packageGroup.setIs_main(0);
                                }
                                packageGroup.setQuantity_required(data1.getInt("total"));
                                // Read once and used only to choose between delete and upsert; no
                                // deleted flag is set on the entity.
                                boolean IsDeleted = data1.getBoolean("isDeleted");

                                    boolean shuju = false;
                                    for (int j = 0; j < packageGroupIdList.length; j++){
                                        if (data1.getInt("id") == packageGroupIdList[j]){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    // A deleted row is removed only when its id exists locally,
                                    // and a deleted row unknown locally is ignored. A row not
                                    // marked deleted is updated when its id exists locally and
                                    // inserted otherwise. No sync notification is posted for this
                                    // table.
                                    if (IsDeleted){
                                        if(shuju){
                                            Log.i("PackageGroup","删除");
                                            Log.e("packagegroup_id_delete",data1.getInt("id")+"dddddd");
                                            packageGroupDB.deleteOneData(data1.getInt("id"));
                                        }else {
                                        }
                                    }else if(shuju){
                                        packageGroupDB.updateAData(packageGroup);
                                    }else {
                                        Log.i("PackageGroup2", "添加");
                                        packageGroupDB.insertAData(packageGroup);
                                    }
                                }catch (Exception e){
                                }
                            }

                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }
                        else if(tableName.equals("DietPromotion")){
                            // The notification is posted before any row is read, and its count
                            // includes rows skipped below.
                            LocalNotifyFactory.addSyncNotify("促销记录",jsonArray.length(),DownLoadService.this);
                            //促销数据表
                            PromotionDB promotionDB = new PromotionDB(getApplication());
                            List<Promotion> promotionList = promotionDB.selectAll();
                            Log.e("promotion4444",promotionList.size()+"条数据已有");
                            int[] promotionIdList = new int[promotionList.size()];
                            for (int i = 0; i < promotionList.size(); i++){
                                promotionIdList[i] = promotionList.get(i).getId();
                            }
                            Log.e("promotion4444",jsonArray.length()+"条数据下载");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                    // Rows whose scope is 2 are skipped entirely. They are neither
                                    // inserted nor updated, so an existing local row with that id
                                    // keeps its old values.
                                    if (data1.getInt("scope")!=2){
                                        Promotion promotion = new Promotion();
                                        promotion.setId(data1.getInt("id"));
                                        promotion.setPromotion_name(data1.getString("promotionName"));
                                        promotion.setPromotion_type(data1.getInt("promotionType"));
                                        promotion.setScope(data1.getInt("scope"));
                                        if(data1.getBoolean("isUse")){
                                            promotion.setIs_use(1);
                                        }else{
                                            promotion.setIs_use(0);
                                        }
                                        if(data1.getBoolean("isSuperposition")){
                                            promotion.setIs_superposition(1);
                                        }else{
                                            promotion.setIs_superposition(0);
                                        }
                                        promotion.setStart_date(data1.getString("startDate"));
                                        promotion.setEnd_date(data1.getString("endDate"));
                                        promotion.setStarting_time(data1.getString("startTime"));
                                        promotion.setEnd_time(data1.getString("endTime"));
                                        promotion.setApply_to_mon(data1.getInt("applyToMon"));
                                        promotion.setApply_to_tue(data1.getInt("applyToTue"));
                                        promotion.setApply_to_wed(data1.getInt("applyToWed"));
                                        promotion.setApply_to_thu(data1.getInt("applyToThu"));
                                        promotion.setApply_to_fri(data1.getInt("applyToFri"));
                                        promotion.setApply_to_sat(data1.getInt("applyToSat"));
                                        promotion.setApply_to_sun(data1.getInt("applyToSun"));
                                        promotion.setFor_customer_type(data1.getInt("forCustomerType"));
                                        promotion.setMem_grade_id(data1.getInt("memGradeId"));
                                        promotion.setMemo(data1.getString("memo"));
                                        promotion.setPromotion_status(data1.getInt("promotionStatus"));
                                        promotion.setAudite_by(data1.getString("auditeBy"));
                                        promotion.setAudite_at(data1.getString("auditeAt"));
                                        promotion.setCreate_by(data1.getString("createBy"));
                                        promotion.setCreate_at(data1.getString("createAt"));
                                        promotion.setLast_update_by(data1.getString("lastUpdateBy"));
                                        promotion.setLast_update_at(data1.getString("lastUpdateAt"));
                                        if(data1.getBoolean("isDeleted")){
                                            promotion.setIs_deleted(1);
                                        }else{
                                            promotion.setIs_deleted(0);
                                        }
                                        boolean shuju = false;
                                        for (int j = 0; j < promotionIdList.length; j++){
                                            if (data1.getInt("id") == promotionIdList[j]){
                                                shuju = true;/*更新*/
                                                break;
                                            }else {
                                                shuju = false;
                                            }
                                        }
                                        if (promotionIdList.length == 0){
                                            Log.i("promotion1","添加");
                                            promotionDB.insertAData(promotion);
                                        }else {
                                            if(shuju){
                                                Log.i("promotion","更新");
                                                promotionDB.updateAData(promotion);
                                            }else {
                                                Log.i("promotion2","添加");
                                                promotionDB.insertAData(promotion);
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                }
                            }
                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if(tableName.equals("DietPromotionBuyGive")){
                            // Buy-and-give rows use the same id copy, kept in paID, and the same
                            // update-or-insert rule.
                            LocalNotifyFactory.addSyncNotify("买赠促销方案",jsonArray.length(),DownLoadService.this);
                            //买赠数据表
                            PromotionBuyAndGiveDB pbgDB = new PromotionBuyAndGiveDB(getApplication());
                            List<PromotionBuyAndGive> pbgList = pbgDB.selectAllData();
                            int[] paID = new int[pbgList.size()];
                            for (int i = 0; i < pbgList.size(); i++){
                                paID[i] = pbgList.get(i).getId();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                    PromotionBuyAndGive py = new PromotionBuyAndGive();
                                    py.setId(data1.getInt("id"));
                                    py.setGoods_id(data1.getInt("goodsId"));
                                    py.setDiet_promotion_id(data1.getInt("dietPromotionId"));
                                    py.setPackage_id(data1.getInt("packageId"));
                                    py.setBuy_num(data1.getInt("buyNum"));
                                    py.setGive_goods_id(data1.getInt("giveGoodsId"));
                                    py.setGive_package_id(data1.getInt("givePackageId"));
                                    // giveNum is read as text and parsed as a float. getString
                                    // also returns the text of a JSON number, so 2 becomes 2.0.
                                    // Non-numeric text throws NumberFormatException, which skips
                                    // the row.
                                    py.setGive_num(Float.parseFloat(data1.getString("giveNum")));
                                    py.setCreate_by(data1.getString("createBy"));
                                    py.setCreate_at(data1.getString("createAt"));
                                    py.setLast_update_by(data1.getString("lastUpdateBy"));
                                    py.setLast_update_at(data1.getString("lastUpdateAt"));
                                    if(data1.getBoolean("isDeleted")){
                                        py.setIs_deleted(1);
                                    }else{
                                        py.setIs_deleted(0);
                                    }
                                    boolean shuju = false;
                                    for (int j = 0; j < paID.length; j++){
                                        if (data1.getInt("id") == paID[j]){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (paID.length == 0){
                                        Log.i("PromotionBuyAndGive1","添加");
                                        pbgDB.insertAData(py);
                                    }else {
                                        if(shuju){
                                            Log.i("PromotionBuyAndGive","更新");
                                            pbgDB.updateAData(py);
                                        }else {
                                            Log.i("PromotionBuyAndGive2","添加");
                                            pbgDB.insertAData(py);
                                        }
                                    }
                                }catch (Exception e){
                                }

                            }
                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if(tableName.equals("DietPromotionDiscount")){
                            LocalNotifyFactory.addSyncNotify("折扣促销方案",jsonArray.length(),DownLoadService.this);
                            //多件折扣数据表
                            PromotionMuchDiscountDB pmDB = new PromotionMuchDiscountDB(getApplication());
                            List<PromotionMuchDiscount> pbgList = pmDB.selectAllData();
                            int[] paID = new int[pbgList.size()];
                            for (int i = 0; i < pbgList.size(); i++){
                                paID[i] = pbgList.get(i).getId();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                    PromotionMuchDiscount py = new PromotionMuchDiscount();
                                    // The id is read as text and parsed with Integer.valueOf, so
                                    // an id of 7 gives 7, while text such as 7.5 throws and the
                                    // row is skipped.
                                    py.setId(Integer.valueOf(data1.getString("id")));
                                    py.setGoods_id(data1.getInt("goodsId"));
                                    py.setDiet_promotion_id(data1.getInt("dietPromotionId"));
                                    py.setPackage_id(data1.getInt("packageId"));
                                    // discount, like reduction and satisfy in the next branch, is
                                    // parsed from its text as a float.
                                    py.setDiscount(Float.parseFloat(data1.getString("discount")));
                                    py.setQuantity(data1.getInt("quantity"));
                                    py.setCreate_by(data1.getString("createBy"));
                                    py.setCreate_at(data1.getString("createAt"));
                                    py.setLast_update_by(data1.getString("lastUpdateBy"));
                                    py.setLast_update_at(data1.getString("lastUpdateAt"));
                                    if(data1.getBoolean("isDeleted")){
                                        py.setIs_deleted(1);
                                    }else{
                                        py.setIs_deleted(0);
                                    }

                                    boolean shuju = false;
                                    for (int j = 0; j < paID.length; j++){
                                        if (data1.getInt("id") == paID[j]){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (paID.length == 0){
                                        Log.i("PromotionMuchDiscount1","添加");
                                        pmDB.insertAData(py);
                                    }else {
                                        if(shuju){
                                            Log.i("PromotionMuchDiscount","更新");
                                            pmDB.updateAData(py);
                                        }else {
                                            Log.i("PromotionMuchDiscount2","添加");
                                            pmDB.insertAData(py);
                                        }
                                    }
                                }catch (Exception e){
                                }
                            }
                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if (tableName.equals("DietPromotionSatisfyReduce")){
                            LocalNotifyFactory.addSyncNotify("满减促销方案",jsonArray.length(),DownLoadService.this);
                            //满减数据表
                            PromotionSatisfyReduceDB psrDB = new PromotionSatisfyReduceDB(getApplication());
                            List<PromotionSatisfyReduce> psrList = psrDB.selectAllData();
                            int[] paID = new int[psrList.size()];
                            for (int i = 0; i < psrList.size(); i++){
                                paID[i] = psrList.get(i).getId();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                    PromotionSatisfyReduce py = new PromotionSatisfyReduce();
                                    py.setId(Integer.valueOf(data1.getString("id")));
                                    py.setGoods_id(data1.getInt("goodsId"));
                                    py.setDiet_promotion_id(data1.getInt("dietPromotionId"));
                                    // Package id is always 0 for this table; it is not read from
                                    // the row.
                                    py.setPackage_id(0);
                                    py.setReduction(Float.parseFloat(data1.getString("reduction")));
                                    py.setSatisfy(Float.parseFloat(data1.getString("satisfy")));
                                    py.setCreate_by(data1.getString("createBy"));
                                    py.setCreate_at(data1.getString("createAt"));
                                    py.setLast_update_by(data1.getString("lastUpdateBy"));
                                    py.setLast_update_at(data1.getString("lastUpdateAt"));
                                    if(data1.getBoolean("isDeleted")){
                                        py.setIs_deleted(1);
                                    }else{
                                        py.setIs_deleted(0);
                                    }

                                    boolean shuju = false;
                                    for (int j = 0; j < paID.length; j++){
                                        if (data1.getInt("id") == paID[j]){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (paID.length == 0){
                                        Log.i("PromotionSatisfyReduce1","添加");
                                        psrDB.insertAData(py);
                                    }else {
                                        if(shuju){
                                            Log.i("PromotionSatisfyReduce","更新");
                                            psrDB.updateAData(py);
                                        }else {
                                            Log.i("PromotionSatisfyReduce2","添加");
                                            psrDB.insertAData(py);
                                        }
                                    }
                                }catch (Exception e){
                                }
                            }
                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }
                        else if(tableName.equals("PosConfig")){
                            //配置  pos_config
                            PosConfigDB posConfigDB = new PosConfigDB(getApplication());
                            // PosConfig rows are matched by package name, not id. The copy holds
                            // getPackName of each local row, and each row's packageName is
                            // compared with equals.
                            List<PosConfig> posConfigList = posConfigDB.selectAllData();
                            String[] posConfigPackNameList = new String[posConfigList.size()];
                            for (int i = 0; i < posConfigList.size(); i++){
                                posConfigPackNameList[i] = posConfigList.get(i).getPackName();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                PosConfig posConfig = new PosConfig();
                                posConfig.setId(data1.getInt("id"));
                                posConfig.setPackName(data1.getString("packageName"));
                                posConfig.setVersion(data1.getString("posConfgVersion"));
                                posConfig.setConfig(data1.getString("config"));
                                posConfig.setLs_dirty(data1.getInt("lsDirty"));
                                posConfig.setCreate_by(data1.getString("createBy"));
                                posConfig.setCreate_at(data1.getString("createAt"));
                                posConfig.setLast_update_by(data1.getString("lastUpdateBy"));

                                String update_at = data1.getString("lastUpdateAt");
                                // lastUpdateAt is parsed with this pattern in the device's default
                                // time zone and stored as epoch milliseconds. Text in another
                                // format throws ParseException, which skips the row before
                                // allPrinterData or the table is touched.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date d = sdf.parse(update_at);
                                long millionSeconds = d.getTime();
                                posConfig.setLast_update_at(millionSeconds);

                                // config.pos 中保存打印机设置
                                if("config.pos".equals(data1.getString("packageName"))){
                                    allPrinterData = data1.getString("config");
                                }

                                    boolean shuju = false;
                                    for (int j = 0; j < posConfigPackNameList.length; j++){
                                        if (data1.getString("packageName").equals(posConfigPackNameList[j]) ){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (posConfigPackNameList.length == 0){
                                        Log.i("posconfig1","添加");
                                        posConfigDB.insertAData(posConfig);
                                    }else {
                                        if(shuju){
                                            Log.i("posconfig","更新");
                                            posConfigDB.updateAData(posConfig);
                                        }else {
                                            Log.i("posconfig2","添加");
                                            posConfigDB.insertAData(posConfig);
                                        }
                                    }
                                }catch (Exception e){
                                }
                            }
                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if(tableName.equals("PosAuthority")){
                            //权限  pos_auth
                            PosAuthDB posAuthDB = new PosAuthDB(getApplication());
                            // Permissions use the id copy and the same update-or-insert rule.
                            List<PosAuthority> posAuthList = posAuthDB.selectAll();
                            int[] posAuthIdList = new int[posAuthList.size()];
                            for (int i = 0; i < posAuthList.size(); i++){
                                posAuthIdList[i] = posAuthList.get(i).getId();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);

                                PosAuthority posAuthority = new PosAuthority();
                                posAuthority.setId(data1.getInt("id"));
                                posAuthority.setCode(data1.getString("code"));
                                posAuthority.setParentcode(data1.getString("parentcode"));
                                posAuthority.setName(data1.getString("name"));
                                posAuthority.setMemo(data1.getString("memo"));
                                posAuthority.setBranchId(data1.getInt("branchId"));
                                posAuthority.setOrderKey(data1.getInt("orderKey"));
                                posAuthority.setTenantId(data1.getInt("tenantId"));
                                posAuthority.setCreateBy(data1.getString("createBy"));
                                posAuthority.setCreateAt(data1.getString("createAt"));
                                posAuthority.setLastUpdateBy(data1.getString("lastUpdateBy"));
                                posAuthority.setLastUpdateAt(data1.getString("lastUpdateAt"));
                                if(data1.getBoolean("isDeleted")){
                                    posAuthority.setIsDeleted(1);
                                }else{
                                    posAuthority.setIsDeleted(0);
                                }

                                    boolean shuju = false;
                                    for (int j = 0; j < posAuthIdList.length; j++){
                                        if (data1.getInt("id") == posAuthIdList[j]){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (posAuthIdList.length == 0){
                                        Log.i("posAuthority1","添加");
                                        posAuthDB.insertAData(posAuthority);
                                    }else {
                                        if(shuju){
                                            Log.i("posAuthority","更新");
                                            posAuthDB.updateAData(posAuthority);
                                        }else {
                                            Log.i("posAuthority2","添加");
                                            posAuthDB.insertAData(posAuthority);
                                        }
                                    }
                                }catch (Exception e){
                                }
                            }
                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if(tableName.equals("Payment")){
                            // 支付数据
                            LocalNotifyFactory.addSyncNotify("支付方式",jsonArray.length(),DownLoadService.this);
                            // The notification is posted before the rows are read. Payments use
                            // the id copy and the same update-or-insert rule.
                            PaymentDB paymentDB = new PaymentDB(getApplication());
                            List<Payment> paymentList = paymentDB.selectAll();
                            int[] paymentIdList = new int[paymentList.size()];
                            for (int i = 0; i < paymentList.size(); i++){
                                paymentIdList[i] = paymentList.get(i).getId();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                Payment payment = new Payment();
                                payment.setId(data1.getInt("id"));
                                payment.setPayment_code(data1.getString("paymentCode"));
                                payment.setPayment_name(data1.getString("paymentName"));
                                // These payment fields are fixed here rather than read from the
                                // row. The change, cashbox and editable values are 0, the currency
                                // code and name are empty, and the rate is 0; among the currency
                                // fields, only currencyId comes from the server.
                                payment.setTo_change(0);
                                payment.setTo_open_cashbox(0);
                                payment.setIs_editable(0);

                                payment.setPayment_status(data1.getInt("paymentStatus"));
                                payment.setCurrency_id(data1.getInt("currencyId"));
                                payment.setCurrency_code("");
                                payment.setCurrency_name("");
                                payment.setCurrency_rate(0);

                                if(data1.getBoolean("isDeleted")){
                                    payment.setIs_delete(1);
                                }else{
                                    payment.setIs_delete(0);
                                }

                                    boolean shuju = false;
                                    for (int j = 0; j < paymentIdList.length; j++){
                                        if (data1.getInt("id") == paymentIdList[j]){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (paymentIdList.length == 0){
                                        Log.i("payment1","添加");
                                        paymentDB.insertAData(payment);
                                    }else {
                                        if(shuju){
                                            Log.i("payment","更新");
                                            paymentDB.updateAData(payment);
                                        }else {
                                            Log.i("payment2","添加");
                                            paymentDB.insertAData(payment);
                                        }
                                    }
                                }catch (Exception e){
                                }
                            }
                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if(tableName.equals("Branch")){
                            // 分店数据表
                            BranchDB branchDB = new BranchDB(getApplication());
                            // Branch rows use the id copy and the same update-or-insert rule.
                            List<Branch> branchList = branchDB.selectAllData();
                            int[] branchIdList = new int[branchList.size()];
                            for (int i = 0; i < branchList.size(); i++){
                                branchIdList[i] = branchList.get(i).getId();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                Branch branch = new Branch();
                                    branch.setId(data1.getInt("id"));
                                    branch.setBranch_code(data1.getString("code"));
                                    branch.setBranch_name(data1.getString("name"));
                                    branch.setContacts(data1.getString("contacts"));
                                    branch.setPhone(data1.getString("phone"));
                                    branch.setAddress(data1.getString("address"));
                                    branch.setGeolocation(data1.getString("geolocation"));
                                    branch.setMemo(data1.getString("memo"));
                                    branch.setTakeout_status(data1.getInt("takeoutStatus"));
                                    branch.setBranch_status(data1.getInt("parentId"));
                                    branch.setCreate_by(data1.getString("createBy"));
                                    branch.setCreate_at(data1.getString("createAt"));
                                    branch.setLast_update_by(data1.getString("lastUpdateBy"));
                                    branch.setLast_update_at(data1.getString("lastUpdateAt"));
                                    if(data1.getBoolean("isDeleted")){
                                        branch.setIs_deleted(1);
                                    }else{
                                        branch.setIs_deleted(0);
                                    }

                                    boolean shuju = false;
                                    for (int j = 0; j < branchIdList.length; j++){
                                        if (data1.getInt("id") == branchIdList[j]){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (branchIdList.length == 0){
                                        Log.i("branch1","添加");
                                        branchDB.insertAData(branch);

                                        // An insert also passes the branch name to
                                        // LocalPrinterSettingDB.updateNameData, but only when the
                                        // local branch table was empty at the start of the page.
                                        // Because the id copy is taken once, every row of such a
                                        // page takes this path, so the call is made once per row
                                        // in page order.
                                        LocalPrinterSettingDB l=new LocalPrinterSettingDB(getApplication());
                                        l.updateNameData(branch.getBranch_name());
                                    }else {
                                        if(shuju){
                                            Log.i("branch","更新");
                                            branchDB.updateAData(branch);
                                        }else {
                                            Log.i("branch2","添加");
                                            branchDB.insertAData(branch);
                                        }
                                    }
                                }catch (Exception e){
                                }
                            }
                            Log.e("本地下载数据时间戳......",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if(tableName.equals("Vip")){
                            // 会员档案数据表
                            LocalNotifyFactory.addSyncNotify("会员档案",jsonArray.length(),DownLoadService.this);
                            // Members are matched by vipCode against the stored mem_code values,
                            // not by id. The server id is kept separately through setServer_id.
                            MembershipDB membershipDB = new MembershipDB(getApplication());
                            List<Membership> membershipList = membershipDB.selectAData();
                            String[] memCodeList = new String[membershipList.size()];
                            for (int i = 0; i < membershipList.size(); i++){
                                memCodeList[i] = membershipList.get(i).getMem_code();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                Membership m = new Membership();
                                m.setServer_id(data1.getInt("id"));
                                Log.i("server_id",""+data1.getInt("id"));
                                m.setMem_code(data1.getString("vipCode"));
                                m.setMem_name(data1.getString("vipName"));
                                m.setSex(data1.getInt("sex"));
                                m.setBirthday(data1.getString("birthday"));
                                m.setPhone(data1.getString("phone"));
                                m.setEmail(data1.getString("email"));
                                m.setCredentials_type("");
                                m.setCredentials_code("");
                                // optLong returns 0 when typeId is missing or its text is not a
                                // number.
                                m.setMem_grade_id(data1.optLong("typeId",0));
                                m.setEffective_date(0);
                                m.setExpired_date(0);


                                String update_at = data1.getString("regDate");
                                // A null regDate arrives here as the text 0, because
                                // downloadNewData replaces every null in the response with 0, and
                                // that case stores 0 instead of parsing. Any other value must
                                // match the date pattern, or the row is skipped.
                                if(update_at.equals("0")){
                                    m.setReg_date(0);
                                }else{
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date d = sdf.parse(update_at);
                                    long millionSeconds = d.getTime();
                                    m.setReg_date(millionSeconds);
                                }

                                m.setBuy_times(data1.getInt("buyTimes"));
                                // These amounts are parsed from their text as floats; a
                                // non-numeric value throws and skips the member.
                                m.setBuy_amount(Float.parseFloat(data1.getString("sumConsume")));
                                m.setTotal_point(Float.parseFloat(data1.getString("sumScore")));
                                m.setRemaining_points(Float.parseFloat(data1.getString("remainingScore")));
                                m.setRecharge_amount(Float.parseFloat(data1.getString("sumFeed")));
                                m.setWallet_balance(0);
                                m.setPassword_for_query("");
                                m.setPassword_for_trading("");

                                m.setMem_status(data1.getInt("status"));
                                m.setMemo(data1.getString("memo"));
                                m.setCreate_by(data1.getString("createBy"));
                                // createAt and lastUpdateAt fall back to 0 through optLong when
                                // missing or not numeric. They are not parsed with
                                // SimpleDateFormat as the dates in other branches are.
                                m.setCreate_at(data1.optLong("createAt",0));
                                m.setLast_update_by(data1.getString("lastUpdateBy"));
                                m.setLast_update_at(data1.optLong("lastUpdateAt",0));
                                if(data1.getBoolean("isDeleted")){
                                    m.setIs_deleted(1);
                                }else{
                                    m.setIs_deleted(0);
                                }

                                    boolean shuju = false;
                                    for (int j = 0; j < memCodeList.length; j++){
                                        // vipCode is compared with equals, so matching is exact
                                        // and case-sensitive.
                                        if (data1.getString("vipCode").equals(memCodeList[j])){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (memCodeList.length == 0){
                                        Log.i("VIP1","添加");
                                        membershipDB.insertAData(m);
                                    }else {
                                        if(shuju){
                                            Log.i("vip","更新");
                                            membershipDB.updateAData(m);
                                        }else {
                                            Log.i("vip2","添加");
                                            membershipDB.insertAData(m);
                                        }
                                    }
                                }catch (Exception e){
                                    // Unlike most branches, a failing member row has its stack
                                    // trace printed before it is skipped.
                                    e.printStackTrace();
                                }
                            }
                            Log.e("Vip本地下载数据时间戳..",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);

                        }else if(tableName.equals("VipType")){
                            // 会员等级数据表
                            LocalNotifyFactory.addSyncNotify("会员等级",jsonArray.length(),DownLoadService.this);
                            // Grades are matched by typeCode against the stored mem_grade_code
                            // values, and no id is set on the entity.
                            MemberGradeDB memGradeDB = new MemberGradeDB(getApplication());
                            List<MemGrade> memGradeList = memGradeDB.selectAData();
                            String[] memGradeCodeList = new String[memGradeList.size()];
                            for (int i = 0; i < memGradeList.size(); i++){
                                memGradeCodeList[i] = memGradeList.get(i).getMem_grade_code();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                MemGrade m = new MemGrade();
                                m.setMem_grade_code(data1.getString("typeCode"));
                                m.setMem_grade_name(data1.getString("typeName"));
                                m.setPreferential_policy(data1.getInt("preferentialPolicy"));
                                m.setPoints_factor(Float.parseFloat(data1.getString("pointsFactor")));
                                m.setMem_price_used(data1.getInt("memPriceUsed"));
                                m.setDiscount_rate(Float.parseFloat(data1.getString("discountRate")));
                                m.setTo_save_points(data1.getInt("toSavePoints"));

                                m.setIs_package_disc(data1.getInt("isPackageDisc"));
                                m.setIs_promotion_disc(data1.getInt("isPromotionDisc"));


                                m.setCreate_by(data1.getString("createBy"));
                                String update_at = data1.getString("createAt");
                                // createAt here and lastUpdateAt below are each parsed into epoch
                                // milliseconds with the same pattern in the default time zone. If
                                // either fails to parse, the grade is skipped.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date d = sdf.parse(update_at);
                                long millionSeconds = d.getTime();
                                m.setCreate_at(millionSeconds);

                                m.setLast_update_by(data1.getString("lastUpdateBy"));

                                String update_at1 = data1.getString("lastUpdateAt");
                                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date d1 = sdf1.parse(update_at1);
                                long millionSeconds1 = d1.getTime();
                                m.setLast_update_at(millionSeconds1);
                                if(data1.getBoolean("isDeleted")){
                                    m.setIs_deleted(1);
                                }else{
                                    m.setIs_deleted(0);
                                }

                                    boolean shuju = false;
                                    for (int j = 0; j < memGradeCodeList.length; j++){
                                        if (data1.getString("typeCode").equals(memGradeCodeList[j])){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (memGradeCodeList.length == 0){
                                        Log.i("Memberg1","添加");
                                        memGradeDB.insertAData(m);
                                    }else {
                                        if(shuju){
                                            Log.i("Memberg","更新");
                                            memGradeDB.updateAData(m);
                                        }else {
                                            Log.i("Memberg2","添加");
                                            memGradeDB.insertAData(m);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            Log.e("VipType本地下载数据时间戳..",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if(tableName.equals("UserLog")){
                            // 员工交班记录
                            LocalNotifyFactory.addSyncNotify("员工交班记录",jsonArray.length(),DownLoadService.this);
                            // Shift log rows use the id copy and the same update-or-insert rule;
                            // the server's userId is stored as text through setUser_code.
                            UserLogDB userLogDB = new UserLogDB(getApplication());
                            List<UserLog> userLogList = userLogDB.selectAllData();
                            int[] useLogID = new int[userLogList.size()];
                            for (int i = 0; i < userLogList.size(); i++){
                                useLogID[i] = userLogList.get(i).getId();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                UserLog u = new UserLog();
                                u.setId(data1.getInt("id"));
                                u.setRest_money(Float.parseFloat(data1.getString("restMoney")));
                                u.setUser_code(data1.getString("userId"));
                                // loginTime and exitTime are read as longs. A missing value throws
                                // and skips the row, while a null one arrives as 0 after the
                                // replacement in downloadNewData.
                                u.setTime_stamp(data1.getLong("loginTime"));
                                u.setExit_time(data1.getLong("exitTime"));

                                    boolean shuju = false;
                                    for (int j = 0; j < useLogID.length; j++){
                                        if (data1.getInt("id") == useLogID[j]){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (useLogID.length == 0){
                                        Log.i("UseLog1","添加");
                                        userLogDB.insertAData(u);
                                    }else {
                                        if(shuju){
                                            Log.i("UseLog","更新");
                                            userLogDB.updateAData(u);
                                        }else {
                                            Log.i("UseLog2","添加");
                                            userLogDB.insertAData(u);
                                        }
                                    }
                                }catch (Exception e){
                                }
                            }
                            Log.e("VipType本地下载数据时间戳..",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);

                        }else if(tableName.equals("GiveBackReason")){
                            LocalNotifyFactory.addSyncNotify("赠送退菜原因",jsonArray.length(),DownLoadService.this);
                            // Reasons use the id copy and the same update-or-insert rule.
                            GiveBackReasonDB giveBackReasonDB = new GiveBackReasonDB(getApplication());
                            List<GiveBackReason> giveBackReasons = giveBackReasonDB.selectAllData();
                            int[] giveBackReasonIdList = new int[giveBackReasons.size()];
                            for (int i = 0; i < giveBackReasons.size();i++){
                                giveBackReasonIdList[i] = giveBackReasons.get(i).getId();
                            }
                            for (int i = 0;i< jsonArray.length(); i ++ ){
                                JSONObject data1 = (JSONObject) jsonArray.opt(i);
                                GiveBackReason giveBackReason = new GiveBackReason();
                                giveBackReason.setId(data1.getInt("id"));
                                giveBackReason.setMemo(data1.getString("memo"));
                                giveBackReason.setType(data1.getInt("type"));
                                giveBackReason.setReason(data1.getString("reason"));
                                giveBackReason.setCreate_by(data1.getString("createBy"));
                                giveBackReason.setCreate_at(data1.getString("createAt"));
                                giveBackReason.setLast_update_by(data1.getString("lastUpdateBy"));
                                giveBackReason.setLast_update_at(data1.getString("lastUpdateAt"));
                                if(data1.getBoolean("isDeleted")){
                                    giveBackReason.setIs_deleted(1);
                                }else{
                                    giveBackReason.setIs_deleted(0);
                                }

                                    boolean shuju = false;
                                    for (int j = 0; j < giveBackReasonIdList.length; j++){
                                        if (data1.getInt("id") == giveBackReasonIdList[j]){
                                            shuju = true;/*更新*/
                                            break;
                                        }else {
                                            shuju = false;
                                        }
                                    }
                                    if (giveBackReasonIdList.length == 0){
                                        Log.i("GiveBackReason1","添加");
                                        giveBackReasonDB.insertAData(giveBackReason);
                                    }else {
                                        if(shuju){
                                            Log.i("GiveBackReason","更新");
                                            giveBackReasonDB.updateAData(giveBackReason);
                                        }else {
                                            Log.i("GiveBackReason2","添加");
                                            giveBackReasonDB.insertAData(giveBackReason);
                                        }
                                    }

                            }
                            Log.e("GiveBackReason本地下载数据时间戳",cashierFunc.getDownloadTime(tableName));
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }else if(tableName.equals("BranchArea")||tableName.equals("BranchTable")){
                            // BranchArea and BranchTable pages are written by
                            // DownloadData.storeBranchAreasOrTables, which receives the table name
                            // and the raw row array. No notification is posted for them.
                            new DownloadData(DownLoadService.this).storeBranchAreasOrTables(tableName,jsonArray);
                            cashierFunc.updateDownloadTime(timestamp,tableName);
                        }

                        Log.e("downloadResult005",NewData+", , tablename:"+tableName);
                        // NewData is compared only after the page is written and its timestamp
                        // saved. A value that is neither true nor false starts neither another
                        // page nor a polling thread.
                        if (NewData.equals("true")) {
                            // The next request sends the cursor fields just copied from this page.
                            downloadNewData();/*调用下载数据*/

                        } else if (NewData.equals("false")) {
                            Log.e("下载结束，参数情0",NewData);
                            // End of the chain: the cursor is cleared and a fresh polling thread
                            // starts at once. Its loop sleeps only after a check, so the first new
                            // check runs immediately and reports the timestamps saved during the
                            // chain.
                            tableName=null;
                            beginIndex=null;
                            endIndex=null;
                            isCheck = true;
                            checkNewDatathread=new CheckNewDatathread();
                            checkNewDatathread.start();
                            isFirstCheckDownload = false;
                        }
                    }catch (Exception e){
                        // Any exception that escapes a table branch lands here. That includes a
                        // bad row in the branches that have no per-row catch: Employee, Goods,
                        // GoodsSpec, GoodsUnit, GoodsSpecR, Category, GiveBackReason, BranchArea and
                        // BranchTable.
                        // updateDownloadTime is then not reached, so that table's stored timestamp
                        // stays as it was. The cursor is cleared and polling restarts 10 seconds
                        // later.
                        Log.e("下载数据出的错",e.toString());
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("下载数据异常，重启",NewData);
                                Log.e("tableName, begin, end",tableName+", "+beginIndex+", "+endIndex);
                                tableName=null;
                                beginIndex=null;
                                endIndex=null;
                                isCheck = true;
                                checkNewDatathread = new CheckNewDatathread();
                                checkNewDatathread.start();
                                isFirstCheckDownload = false;
                            }
                        }, 10000);
                        e.printStackTrace();
                    }
                }
            }
        };
        // Started once the handler is set, since a check that fails at once posts what 0 to it.
        checkNewDatathread.start();
        // START_REDELIVER_INTENT asks the system to recreate the service and redeliver the last
        // Intent if the process is killed. That runs this method again and builds new state.
        return START_REDELIVER_INTENT;
    }

    /**
     * Fire-and-forget login, made once per onStartCommand call.
     */
    private void loginThread(){
        Thread thread = new Thread(){
            @Override
            public void run() {
                try{
                    // The PosConfig used here is the saas.api.pos class, written out in full
                    // because the imported Entity PosConfig has the same simple name. It is given
                    // the ipconfig, port and pos_service values held by MyResManager.
                    saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig,MyResManager.getInstance().port,MyResManager.getInstance().pos_service);

                    // The pos code, password, tenant and branch all come from cashierFunc.
                    PosApi.login(cashierFunc.getPosCode(),cashierFunc.getPassword(),cashierFunc.getTenant(),cashierFunc.getBranch());
                    Log.i("本地数据",cashierFunc.getPosCode()+";"+cashierFunc.getBranch()+";"+cashierFunc.getTenant());

                }catch (Exception e){
                    // A failed login is only printed. Nothing is posted to the Handler, so polling
                    // starts either way.
                    e.printStackTrace();
                }
            }
        };
        thread.start();

    }
    /**
     * Raw text of the last checkData or downloadData response. The polling thread and the download
     * thread both write it, and each parses it just after writing it.
     */
    String result = null;

    private int isSale = 0;
    private int isSaleDetail = 0;
    private int isSaleSpec = 0;
    private int isSalePayment = 0;
    private int isRes = 0;



    /**
     * Runs one download request on a new thread. It sets up the connection, logs in again, sends
     * the cursor from getDownloadNewDataJson and posts the parsed page as what 300. A failed
     * request or a response that is not JSON posts what 10, on which the handler restarts polling.
     */
    public void downloadNewData(){
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    // Every request repeats init and login, reading credentials from fresh
                    // CashierFunc objects on the application context, so it does not depend on the
                    // service's first login.
                    saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig,MyResManager.getInstance().port,MyResManager.getInstance().pos_service);
                    PosApi.login(new CashierFunc(getApplicationContext()).getPosCode(),new CashierFunc(getApplicationContext()).getPassword(),new CashierFunc(getApplicationContext()).getTenant(),new CashierFunc(getApplicationContext()).getBranch());
                    // getDownloadNewDataJson runs on this thread and reads the cursor fields that
                    // the main-thread Handler last set.
                    result = PosApi.downloadData(getDownloadNewDataJson());

                    Log.e("轮询下载的数据result", result);
                    // Every occurrence of the text null, quoted or not, becomes 0 before parsing.
                    // This is why the row readers see 0 where the server sent null, as regDate
                    // shows in the Vip branch.
                    result = result.replace("null","0");
                    // Applies printer settings saved from an earlier PosConfig page. It runs after
                    // the response arrives but before this response's rows are written, and an
                    // exception from it is reported as a failed download.
                    updateAllPrinterData();
                }catch (Exception e){
                    // Any failure in init, login, the request or the printer update posts what 10
                    // with the exception message and ends the thread.
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = String.valueOf(e.getMessage());
                    handler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
                JSONObject json_data = null;
                try {
                    // A response that parses is handed to the Handler as a JSONObject, and the
                    // Handler does all the table writes.
                    json_data = new JSONObject(result);
                    Message msg = new Message();
                    msg.what = 300;
                    msg.obj = json_data;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    Log.e("log_tag0003", "Error JSONObject "
                            + e.toString());
                    // A response that is not a JSON object is handled like a failed request.
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                }
            }
        };
        thread.start();
    }
    /**
     * Builds the argument passed to PosApi.downloadData from the cursor fields.
     */
    public String getDownloadNewDataJson(){
        Log.e("newDataJson",tableName+", "+beginIndex+", "+endIndex);
        // An empty string is returned only when all three fields are null. If any one is set, all
        // three go to JsonUtil.changeDownloadDateToJson, nulls included.
        if (tableName == null&&beginIndex==null&&endIndex==null){
            return "";
        }else {//上次没有下载完，开始下载
            String downloadJson =  JsonUtil.changeDownloadDateToJson(tableName, beginIndex, endIndex);
            Log.i("newDateJson",downloadJson+":111");
            return newDataJson = downloadJson;
        }
    }
    /**
     * Broadcast by the Category branch after each category page; it is built once and reused.
     */
    private Intent goodsKindIntent = new Intent("LocalServiceOper.GoodsKind.RECEIVER");
    //本地数据库表的时间戳
    public String[] getCheckNewDataTimestamp(){
        // Returns one stored timestamp per table, in the same order as tableNames, so
        // JsonUtil.changeCheckDateToJson can pair the two arrays by index. It runs on the polling
        // thread. For each table, a missing value or a read that throws makes it insert a
        // download-time entry first.
        String users,Branch,goods,goods_spec,goods_unit,goods_kind,package_r,package_goods,package_group,promotion
             ,DietPromotionBuyGive,DietPromotionDiscount,DietPromotionSatisfyReduce,
                pos_config,PosAuthority,Payment,Vip,VipType,UserLog,GiveBackReason,BranchArea,BranchTable;

        //员工表
        try {
            // Employee, Goods and GoodsSpec read the value back after inserting it, so they send
            // whatever insertDownloadTime stored.
            users = cashierFunc.getDownloadTime("Employee");
            if (users == null){
                cashierFunc.insertDownloadTime("Employee");
                users = cashierFunc.getDownloadTime("Employee");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("Employee");
            users = cashierFunc.getDownloadTime("Employee");
        }
        //菜品表(跟时间戳比较)
        try {
            goods = cashierFunc.getDownloadTime("Goods");
            if (goods == null){
                cashierFunc.insertDownloadTime("Goods");
                goods = cashierFunc.getDownloadTime("Goods");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("Goods");
            goods = cashierFunc.getDownloadTime("Goods");
        }
        //口味表(跟时间戳比较)
        try {
            goods_spec = cashierFunc.getDownloadTime("GoodsSpec");
            if (goods_spec == null){
                cashierFunc.insertDownloadTime("GoodsSpec");
                goods_spec = cashierFunc.getDownloadTime("GoodsSpec");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("GoodsSpec");
            goods_spec = cashierFunc.getDownloadTime("GoodsSpec");
        }
        //菜品单位表
        try {
            goods_unit = cashierFunc.getDownloadTime("GoodsUnit");
            if (goods_unit == null){
                cashierFunc.insertDownloadTime("GoodsUnit");
                // From GoodsUnit on, a newly inserted table sends a fixed default timestamp string
                // instead of reading back what was stored.
                goods_unit = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("GoodsUnit");
            goods_unit = "1900-01-01 00:00:00";
        }
        //菜品口味关系表
        try {
            // GoodsSpecR only gets an entry ensured; its timestamp is not part of the returned
            // array.
            if (cashierFunc.getDownloadTime("GoodsSpecR") == null){
                cashierFunc.insertDownloadTime("GoodsSpecR");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("GoodsSpecR");
        }
        //菜品分类表
        try {
            goods_kind = cashierFunc.getDownloadTime("Category");
            if (goods_kind == null){
                cashierFunc.insertDownloadTime("Category");
                goods_kind = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("Category");
            goods_kind = "1900-01-01 00:00:00";
        }
        //套餐表
        try {
            package_r = cashierFunc.getDownloadTime("Package");
            if (package_r == null){
                cashierFunc.insertDownloadTime("Package");
                package_r = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("Package");
            package_r = "1900-01-01 00:00:00";
        }
        //套餐商品表
        try {
            package_goods = cashierFunc.getDownloadTime("GroupGoods");
            if (package_goods == null){
                cashierFunc.insertDownloadTime("GroupGoods");
                package_goods = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("GroupGoods");
            package_goods = "1900-01-01 00:00:00";
        }
        //商品套餐组表
        try {
            package_group = cashierFunc.getDownloadTime("PackageGroup");
            if (package_group == null){
                cashierFunc.insertDownloadTime("PackageGroup");
                package_group = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("PackageGroup");
            package_group = "1900-01-01 00:00:00";
        }
        //促销记录
        try {
            promotion = cashierFunc.getDownloadTime("DietPromotion");
            if (promotion == null){
                cashierFunc.insertDownloadTime("DietPromotion");
                promotion = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("DietPromotion");
            promotion = "1900-01-01 00:00:00";
        }
        //买赠促销方案
        try {
            DietPromotionBuyGive = cashierFunc.getDownloadTime("DietPromotionBuyGive");
            if (DietPromotionBuyGive == null){
                cashierFunc.insertDownloadTime("DietPromotionBuyGive");
                DietPromotionBuyGive = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("DietPromotionBuyGive");
            DietPromotionBuyGive = "1900-01-01 00:00:00";
        }
        //折扣促销方案
        try {
            DietPromotionDiscount = cashierFunc.getDownloadTime("DietPromotionDiscount");
            if (DietPromotionDiscount == null){
                cashierFunc.insertDownloadTime("DietPromotionDiscount");
                DietPromotionDiscount = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("DietPromotionDiscount");
            DietPromotionDiscount = "1900-01-01 00:00:00";
        }
        //满减促销方案
        try {
            DietPromotionSatisfyReduce = cashierFunc.getDownloadTime("DietPromotionSatisfyReduce");
            if (DietPromotionSatisfyReduce == null){
                cashierFunc.insertDownloadTime("DietPromotionSatisfyReduce");
                DietPromotionSatisfyReduce = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("DietPromotionSatisfyReduce");
            DietPromotionSatisfyReduce = "1900-01-01 00:00:00";
        }
        //配置表
        try {
            pos_config = cashierFunc.getDownloadTime("PosConfig");
            if (pos_config == null){
                cashierFunc.insertDownloadTime("PosConfig");
                pos_config = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("PosConfig");
            pos_config = "1900-01-01 00:00:00";
        }
        // Only ensures that a Res entry exists; its timestamp is not sent.
        try {
            if (cashierFunc.getDownloadTime("Res") == null){
                cashierFunc.insertDownloadTime("Res");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("Res");
        }
        //权限表
        try {
            PosAuthority = cashierFunc.getDownloadTime("PosAuthority");
            if (PosAuthority == null){
                cashierFunc.insertDownloadTime("PosAuthority");
                PosAuthority = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("PosAuthority");
            PosAuthority = "1900-01-01 00:00:00";
        }
        //Payment表
        try {
            Payment = cashierFunc.getDownloadTime("Payment");
            if (Payment == null){
                cashierFunc.insertDownloadTime("Payment");
                Payment = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("Payment");
            Payment = "1900-01-01 00:00:00";
        }
        //分店表
        try {
            Branch = cashierFunc.getDownloadTime("Branch");
            if (Branch == null){
                cashierFunc.insertDownloadTime("Branch");
                Branch = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("Branch");
            Branch = "1900-01-01 00:00:00";
        }
        //销售记录表
        try {
            // The four sale tables from here on only get entries ensured; none of them is sent in
            // the check.
            if (cashierFunc.getDownloadTime("Sale") == null){
                cashierFunc.insertDownloadTime("Sale");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("Sale");
        }
        //销售明细表
        try {
            if (cashierFunc.getDownloadTime("SaleDetail") == null){
                cashierFunc.insertDownloadTime("SaleDetail");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("SaleDetail");
        }
        //销售口味表
        try {
            if (cashierFunc.getDownloadTime("SaleGoodsSpec") == null){
                cashierFunc.insertDownloadTime("SaleGoodsSpec");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("SaleGoodsSpec");
        }
        //销售支付表
        try {
            if (cashierFunc.getDownloadTime("SalePayment") == null){
                cashierFunc.insertDownloadTime("SalePayment");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("SalePayment");
        }

        //会员档案表
        try {
            Vip = cashierFunc.getDownloadTime("Vip");
            if (Vip == null){
                cashierFunc.insertDownloadTime("Vip");
                Vip = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("Vip");
            Vip = "1900-01-01 00:00:00";
        }
        //会员等级表
        try {
            VipType = cashierFunc.getDownloadTime("VipType");
            if (VipType == null){
                cashierFunc.insertDownloadTime("VipType");
                VipType = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("VipType");
            VipType = "1900-01-01 00:00:00";
        }
        //员工交班记录表
        try {
            UserLog = cashierFunc.getDownloadTime("UserLog");
            if (UserLog == null){
                cashierFunc.insertDownloadTime("UserLog");
                UserLog = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("UserLog");
            UserLog = "1900-01-01 00:00:00";
        }
        //退菜原因表
        try {
            GiveBackReason = cashierFunc.getDownloadTime("GiveBackReason");
            if (GiveBackReason == null){
                cashierFunc.insertDownloadTime("GiveBackReason");
                GiveBackReason = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("GiveBackReason");
            GiveBackReason = "1900-01-01 00:00:00";
        }
        //区域表
        try {
            BranchArea = cashierFunc.getDownloadTime("BranchArea");
            if (BranchArea == null){
                cashierFunc.insertDownloadTime("BranchArea");
                BranchArea = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("BranchArea");
            BranchArea = "1900-01-01 00:00:00";
        }
        //桌台表
        try {
            BranchTable = cashierFunc.getDownloadTime("BranchTable");
            if (BranchTable == null){
                cashierFunc.insertDownloadTime("BranchTable");
                BranchTable = "1900-01-01 00:00:00";
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("BranchTable");
            BranchTable = "1900-01-01 00:00:00";
        }
        //菜单发布表
        try {
            // The two menu tables only get entries ensured and are not sent.
            if (cashierFunc.getDownloadTime("BranchMenu") == null){
                cashierFunc.insertDownloadTime("BranchMenu");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("BranchMenu");
        }
        //菜单发布商品表
        try {
            if (cashierFunc.getDownloadTime("BranchMenuGoods") == null){
                cashierFunc.insertDownloadTime("BranchMenuGoods");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("BranchMenuGoods");
        }
        // The order here must match tableNames entry for entry, with Branch first and Employee
        // last, 22 in all. Adding a table means adding its name and its timestamp at the same
        // position in both arrays.
        String[] time = {Branch,goods,goods_spec,goods_unit,goods_kind,package_r,package_goods,package_group,promotion
                ,DietPromotionBuyGive,DietPromotionDiscount,DietPromotionSatisfyReduce,pos_config,PosAuthority,Payment,Vip,VipType,UserLog,GiveBackReason,BranchArea,BranchTable,users};
        return time;
    }
    //数据库表
    public String[] tableNames(){
        // Table names sent with the check, in the order getCheckNewDataTimestamp returns their
        // timestamps. The Handler's download branches use the same names.
        String[] dataBaseName = {"Branch", "Goods", "GoodsSpec", "GoodsUnit", "Category","Package","GroupGoods",
                "PackageGroup","DietPromotion","DietPromotionBuyGive","DietPromotionDiscount","DietPromotionSatisfyReduce",
                "PosConfig", "PosAuthority", "Payment","Vip", "VipType", "UserLog", "GiveBackReason","BranchArea","BranchTable","Employee"};
        return dataBaseName ;
    }
    /**
     * Pairs tableNames with the stored timestamps to build the checkData request. It is called on
     * the polling thread as the argument to PosApi.checkData, so an exception that escapes the
     * timestamp reads lands in that thread's catch and is reported as a failed check.
     */
    public String getCheckNewDataToJson(){
        String checkNewDataJson = JsonUtil.changeCheckDateToJson( tableNames(), getCheckNewDataTimestamp());
        Log.e("download表",checkNewDataJson);
        return checkNewDataJson;
    }

    /**
     * Applies allPrinterData through JsonUtil.changeJsonToData with the application context. It
     * does nothing until a config.pos row has been handled. Because it is called on every download
     * request, the same settings are applied again each time.
     */
    public void updateAllPrinterData(){
        if (allPrinterData!=null){
            JsonUtil.changeJsonToData( getApplication(),allPrinterData);
        }
    }
    /**
     * Returns the stored Goods timestamp. When the value is missing or the read throws, it inserts
     * an entry first and then reads it back.
     */
    public String goodsTime(){
        String goods;
        try {
            goods = cashierFunc.getDownloadTime("Goods");
            if (goods == null){
                cashierFunc.insertDownloadTime("Goods");
                goods = cashierFunc.getDownloadTime("Goods");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("Goods");
            goods = cashierFunc.getDownloadTime("Goods");
        }
        return goods;
    }
    /**
     * Same as goodsTime, for GoodsSpec.
     */
    public String goodsSpecTime(){
        String goods_spec;
        try {
            goods_spec = cashierFunc.getDownloadTime("GoodsSpec");
            if (goods_spec == null){
                cashierFunc.insertDownloadTime("GoodsSpec");
                goods_spec = cashierFunc.getDownloadTime("GoodsSpec");
            }
        }catch (Exception e){
            cashierFunc.insertDownloadTime("GoodsSpec");
            goods_spec = cashierFunc.getDownloadTime("GoodsSpec");
        }
        return goods_spec;
    }
    /**
     * Returns the Goods and GoodsSpec timestamps in that order, using the two methods above.
     */
    public String[] getCheckNewDataTimestamp2(){
        String[] time = {goodsTime(),goodsSpecTime()};
        return time;
    }

    /**
     * Polling loop. While isCheck is true, it checks the server when isOpenTable returns 1, posts
     * the answer to the Handler, then sleeps 60 seconds. It ends by returning after a failed
     * check, or by leaving the loop once the Handler sets isCheck false and interrupts it.
     */
    class CheckNewDatathread extends Thread{
        @Override
        public void run() {
            Log.i("__isCheck666:",isCheck+"dddd");
            while(isCheck){
                // When isOpenTable returns anything but 1, this round sends nothing and the thread
                // only sleeps.
                if (cashierFunc.isOpenTable()==1){
                    Log.e("havesize_download-----","kong");
                    try {
                        // Init and login are repeated each round, with fresh credentials from the
                        // application context.
                        saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig,MyResManager.getInstance().port,MyResManager.getInstance().pos_service);
                        PosApi.login(new CashierFunc(getApplicationContext()).getPosCode(),new CashierFunc(getApplicationContext()).getPassword(),new CashierFunc(getApplicationContext()).getTenant(),new CashierFunc(getApplicationContext()).getBranch());
                        Log.e("isCheck001",isCheck+"");
                        result = PosApi.checkData(getCheckNewDataToJson());
                        Log.e("轮询检查下载数据result", result);
                    }catch (Exception e){
                        // What 0 carries the exception message. The thread then returns, and the
                        // Handler starts a replacement 30 seconds later.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = String.valueOf(e.getMessage());
                        handler.sendMessage(msg);
                        e.printStackTrace();
                        return;
                    }

                    JSONObject json_data = null;
                    try {
                        // A parsed answer goes to the Handler as what 200. The thread then sleeps
                        // and checks again unless the Handler stops it.
                        json_data = new JSONObject(result);

                        Message msg = new Message();
                        msg.what = 200;
                        msg.obj = json_data;
                        handler.sendMessage(msg);

                    } catch (JSONException e) {
                        // Text that is not a JSON object is handled like a failed request: what 0
                        // is posted and the thread ends.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = e.getMessage().toString();
                        handler.sendMessage(msg);
                        e.printStackTrace();
                        return;
                    }
                }else {
                    Log.e("havesize_download----","cunzai");
                }
                try {
                    // The sleep comes after the check, so a newly started thread checks at once.
                    Thread.sleep(60*1000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the sleep short; the loop condition then decides
                    // whether the thread stops.
                    Log.i("Sleep","等待时间被打断");
                }
            }
        }
    }
    /**
     * Parses a JSON string into an AaList with a new Gson instance. Gson returns null for null
     * input and throws JsonSyntaxException for malformed text.
     */
    public static AaList getAaList(String jsonString) {
        Gson gson = new Gson();
        AaList persons = gson.fromJson(jsonString, AaList.class);
        return persons;
    }
}
