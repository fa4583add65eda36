/*
 * Runs as an Android started service that, once created, keeps two worker threads going. One
 * thread posts a tick to the main-thread handler every two seconds, and the handler broadcasts a
 * printer-failure notice while MyResManager.noWPT is non-empty. The other thread polls the server
 * for today's orders about every 20 seconds when the loop-order setting is "1". For orders not yet
 * in the local database it fetches detail lines, stores same-day mode-6 orders, and passes
 * candidates through autoJieDanW_ and autoJieDanW, which mark them accepted on the server and post
 * them to the handler. The handler removes duplicates against MyResManager.diets, prints receipts
 * and a kitchen ticket, saves the order and plays a sound. Setting isStop ends both loops, and
 * whichever thread finds the other already terminated calls stopSelf.
 */
package com.obberia.ftrendpos.LocalServiceOper;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.obberia.ftrendpos.DBControl.DietOrderDetailDB;
import com.obberia.ftrendpos.DBControl.DietOrderInfoDB;
import com.obberia.ftrendpos.Entity.Diet;
import com.obberia.ftrendpos.Entity.DietOrderDetail;
import com.obberia.ftrendpos.Entity.DietOrderInfo;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.PrinterProjectFunc;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地服务：检测网络打印机状态，并轮询线上订单
 */
public class LocalDataService extends Service {

    /**
     * Database helpers built in onCreate before any thread starts. The polling thread reads
     * orderInfoDB on every cycle to find orders already stored, and writes the detail lines of
     * same-day mode-6 orders through orderDetailDB.
     */
    DietOrderDetailDB orderDetailDB;
    DietOrderInfoDB orderInfoDB;
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. Clients start the service with startService and talk to it
        // through broadcasts and the MyResManager singleton.
        return null;
    }

    @Override
    public void onCreate() {
        // The loop-order setting is cached on the shared MyResManager singleton and is loaded only
        // while that field is still null, so an object loaded elsewhere is kept. The polling loop
        // reads this cached object, not the database, on each cycle.
        if(MyResManager.getInstance().checkOrderConfig == null){
            MyResManager.getInstance().checkOrderConfig = new CashierFunc(getApplicationContext()).selectConfigData("config.set.loopOrder");
        }
        // Both helpers must exist before checkOrderThread starts, because its thread calls
        // orderInfoDB.selectAllData on its first cycle.
        orderDetailDB = new DietOrderDetailDB(getApplicationContext());
        orderInfoDB = new DietOrderInfoDB(getApplicationContext());
        // The printer thread is started first. When the order thread sees isStop, it reads
        // printerThread.getState(), so printerThread must already be assigned by then.
        checkPrinterThread();
        checkOrderThread();
        super.onCreate();
        // The instance is published to the singleton only after both threads are running.
        MyResManager.getInstance().localDataService = this;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT asks Android to recreate the service after the process is killed
        // and to deliver the last start intent again. onCreate then restarts both threads.
        return super.START_REDELIVER_INTENT;
    }

    /**
     * Each call starts a new thread. Every five minutes it opens the system dialog that asks the
     * user to make Bluetooth discoverable for 300 seconds.
     */
    public void bluetoothThread(){
        Thread t = new Thread(){
            @Override
            public void run() {
                try {
                    while (true){
                        Intent discoverableIntent = new  Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                        //设置蓝牙的可见时长为300秒
                        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,300);
                        // An activity started from a Service context, which is not an Activity,
                        // needs FLAG_ACTIVITY_NEW_TASK. Without it startActivity throws.
                        discoverableIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(discoverableIntent);
                        // Five minutes is the same 300 seconds requested as the discoverable time,
                        // so the request is repeated just as the previous window runs out.
                        sleep(1000*60*5);
                    }
                }catch (Exception e){
                    // Any exception, including an interrupt during sleep, starts a fresh thread
                    // through this same method. The current thread then ends.
                    bluetoothThread();
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    List<DietOrderDetail> dietOrderDetailInfos= new ArrayList<DietOrderDetail>();
    /**
     * Assigned by checkPrinterThread. The order-polling threads check its state when isStop is
     * set, to decide whether they are the last thread and must call stopSelf.
     */
    Thread printerThread = null;

    /**
     * 轮询当天的线上订单，拉取订单明细并按配置自动接单
     */
    Thread checkOrderThrend = null;
    /**
     * Starts the order-polling thread and stores it in checkOrderThrend, which the printer thread
     * watches on shutdown. Handler message 1 calls this method again to restart polling after the
     * thread has ended.
     */
    private void checkOrderThread(){
        // This repeats the lazy load from onCreate. It matters when the method is called again
        // through handler message 1 after a default row has been inserted, because the field is
        // still null and the new row is read here.
        if(MyResManager.getInstance().checkOrderConfig == null){
            MyResManager.getInstance().checkOrderConfig = new CashierFunc(getApplicationContext()).selectConfigData("config.set.loopOrder");
        }
        checkOrderThrend = new Thread(){
            @Override
            public void run() {
                try {
                    // With no stored setting, a default row is inserted and run() ends without
                    // polling. The inserted object is not put into checkOrderConfig, so polling
                    // begins only on a later call to this method, whose lazy load reads the row
                    // back.
                    if(MyResManager.getInstance().checkOrderConfig == null || MyResManager.getInstance().checkOrderConfig.getPackName().equals("")) {
                        PosConfig posConfig = new PosConfig();
                        posConfig.setPackName("config.set.loopOrder");
                        // "0" leaves polling off, because the loop below sends requests only when
                        // the value is exactly "1".
                        posConfig.setConfig("0");
                        posConfig.setLs_dirty(1);
                        posConfig.setVersion("0");
                        posConfig.setCreate_at("");
                        posConfig.setCreate_by("");
                        posConfig.setLast_update_by("");
                        posConfig.setLast_update_at(0L);
                        new CashierFunc(getApplicationContext()).insertAPosConfig(posConfig);
                    }else {
                        while (true) {
                            // The loop exits once isStop is true. It stops the service only if the
                            // printer thread has already terminated. Otherwise the printer thread,
                            // on its own exit, finds this thread terminated and calls stopSelf
                            // itself.
                            if (isStop) {
                                if (printerThread.getState() == State.TERMINATED) {
                                    LocalDataService.this.stopSelf();
                                }
                                break;
                            }
                            // Both bounds use today's date from NetTimeUtil.getDateLocalTime3, so
                            // each request covers the whole current day and is rebuilt every
                            // cycle. Polling therefore moves to the new day after midnight.
                            String time1 = NetTimeUtil.getDateLocalTime3() + " 00:0:00";
                            String time2 = NetTimeUtil.getDateLocalTime3() + " 23:59:59";
                            // Any value other than "1", including "0" or an empty string, makes
                            // the loop wait 20 seconds and check again without touching the
                            // network.
                            if (!(MyResManager.getInstance().checkOrderConfig.getConfig().equals("1"))) {
                                Log.i("设置为不轮询订单", "设置为不轮询订单");
                                sleep(20*1000);
                                continue;
                            }
                            Log.i("设置为轮询订单", "设置为轮询订单");
                            Map<String, String> map = new HashMap<>();
                            map.put("startDate", time1);
                            map.put("endDate", time2);
                            map.put("page", "1");
                            // Only page 1 is requested, with at most 500 rows. Orders beyond the
                            // first 500 of the day are not seen by this loop.
                            map.put("rows", "500");
                            try {
                                String result = PosApi.listOrderInfoByTelPOS(map);
                                Log.e("autoJieDanW", result);
                                try {
                                    JSONObject result_json = new JSONObject(result);
                                    if (result_json == null)
                                        continue;
                                    // JSONObject.get throws JSONException when "jsonMap" is
                                    // missing, and getJSONArray throws when "rows" is missing.
                                    // Both are caught by the p2 handler below, which also ends
                                    // this cycle.
                                    JSONObject result_json_p1 = (JSONObject) result_json.get("jsonMap");
                                    if (result_json_p1 == null)
                                        continue;
                                    JSONArray row_json = result_json_p1.getJSONArray("rows");
                                    // The list of stored orders is read again from the database on
                                    // every cycle, so orders saved by the handler in earlier
                                    // cycles are recognised here.
                                    List<DietOrderInfo> dietOrderInfoList = (List<DietOrderInfo>)orderInfoDB.selectAllData();

                                    for (int i = 0; i < row_json.length(); i++) {
                                        try {
                                            Gson gson = new Gson();
                                            String row_one = row_json.get(i).toString();
                                            DietOrderInfo info = gson.fromJson(row_json.get(i).toString(), DietOrderInfo.class);
                                            // optInt returns the fallback -1 when the key is
                                            // absent or is not a number, and both cases map to
                                            // source 1. The value goes into the orderResource
                                            // field, which autoJieDanW_ reads later for this same
                                            // row on this same thread.
                                            if (((JSONObject) row_json.get(i)).optInt("orderResource", -1) != -1) {
                                                orderResource = ((JSONObject) row_json.get(i)).getInt("orderResource");
                                            } else {
                                                orderResource = 1;
                                            }
                                            if (info.getOrderMode() == 6 && info.getCreateAt().substring(0,10).equals(NetTimeUtil.getDateLocalTime3())){
                                            }
                                            // An order counts as known when its id equals that of
                                            // any order in the list, whether the match comes from
                                            // the database or was added earlier in this cycle.
                                            boolean flag = false;
                                            for (int fii = 0; fii < dietOrderInfoList.size(); fii++) {
                                                if (info.getId() == dietOrderInfoList.get(fii).getId()){
                                                    flag = true;
                                                    break;
                                                }
                                            }

                                            // Only unknown orders with both status and pay status
                                            // present go on. This also keeps the unboxing
                                            // comparisons in autoJieDanW_ from seeing a null
                                            // status.
                                            if (!flag && info.getOrderStatus() != null &&
                                                    info.getPayStatus() != null) {

                                                // Mode-1 orders are not added to the in-cycle list,
                                                // so a mode-1 row repeated in the same response is
                                                // processed again.
                                                if (info.getOrderMode() != 1) {
                                                    dietOrderInfoList.add(info);
                                                }

                                                Map<String, String> map2 = new HashMap<String, String>();
                                                map2.put("dietOrderInfoId", "" + info.getId());
                                                List<DietOrderDetail> dietOrderDetails = new ArrayList<DietOrderDetail>();
                                                // This is a blocking request for one order's lines.
                                                // Any failure here or in parsing its response drops
                                                // only this order, through the per-row catch, and it
                                                // is retried on the next cycle because nothing was
                                                // stored.
                                                String result_one_ = PosApi.showOrderDetailByTelPOS(map2);
                                                Log.e("autoJieDanW2", result_one_);
                                                JSONObject result_json_one = new JSONObject(result_one_);
                                                if (result_json_one == null)
                                                    continue;
                                                JSONObject result_json_p1_one = (JSONObject) result_json_one.get("object");
                                                if (result_json_p1_one == null)
                                                    continue;
                                                JSONArray row_json_one = result_json_p1_one.getJSONArray("dietOrderDetailShowVoList");
                                                for (int j = 0; j < row_json_one.length(); j++) {
                                                    try {
                                                        JSONObject der = (JSONObject) row_json_one.get(j);
                                                        DietOrderDetail de = new DietOrderDetail();

                                                        // Links each line to its order header through the
                                                        // order id.
                                                        de.setOrderInfoId(info.getId());
                                                        de.setGoodsName(der.get("goodsName").toString());

                                                        // 重新核实一遍选中的口味  到底要不要拼上备注
                                                        if (info.getRemark() != null && info.getRemark().length() > 0) {
                                                            // Worked example: remark "less ice" and taste
                                                            // "sweet" give "less ice,sweet". A taste that is
                                                            // blank or is the literal text "null" gives just
                                                            // "less ice". With no remark, the taste text is used
                                                            // exactly as received.
                                                            if (der.get("taste").toString() != null && !der.get("taste").toString().equals("null") && der.get("taste").toString().trim().length() > 0) {
                                                                de.setTasteName(info.getRemark() + "," + der.get("taste").toString());
                                                            } else {
                                                                de.setTasteName(info.getRemark());
                                                            }
                                                        } else {
                                                            de.setTasteName(der.get("taste").toString());
                                                        }

                                                        try {
                                                            // This is a fallback of 0 for a goodsId that is not
                                                            // a number. Both branches further down set goodsId
                                                            // again with getInt, and a value getInt cannot read
                                                            // throws there, which skips this line through the
                                                            // catch at the end of the loop.
                                                            de.setGoodsId(Integer.parseInt(der.get("goodsId").toString()));
                                                        } catch (Exception e) {
                                                            de.setGoodsId(0);
                                                        }

                                                        // The one "price" field fills both the list price
                                                        // and the actual sale price. quantity and totalPrice
                                                        // are taken as sent, and no check ties them
                                                        // together.
                                                        de.setSalePrice(Float.parseFloat(der.get("price").toString()));
                                                        de.setSalePriceActual(Float.parseFloat(der.get("price").toString()));
                                                        de.setQuantity(Float.parseFloat(der.get("quantity").toString()));
                                                        de.setTotalAmount(Float.parseFloat(der.get("totalPrice").toString()));

                                                        // 重新核实一遍口味大小有没有内容
                                                        if (der.get("size").toString() != null && !der.get("size").toString().equals("null") && der.get("size").toString().trim().length() > 0) {
                                                            de.setSizeName(der.get("size").toString());
                                                        } else {
                                                            de.setSizeName("");
                                                        }
                                                        // getBoolean throws when "isPackage" is missing, and
                                                        // that drops this line. Package lines copy the goods
                                                        // name into the package name, and packageId is set
                                                        // only when the key exists.
                                                        if (der.getBoolean("isPackage")) {
                                                            de.setIsPackage(true);
                                                            if (der.has("packageId")) {
                                                                de.setPackageId(der.getInt("packageId"));
                                                            }
                                                            de.setGoodsId(der.getInt("goodsId"));
                                                            de.setGoodsName(der.getString("goodsName"));
                                                            de.setPackageName(der.getString("goodsName"));
                                                        } else {
                                                            de.setIsPackage(false);
                                                            de.setPackageId(0);
                                                            de.setGoodsId(der.getInt("goodsId"));
                                                            de.setGoodsName(der.getString("goodsName"));
                                                        }
                                                        dietOrderDetails.add(de);

                                                        // Only mode-6 orders created today have their detail
                                                        // lines written locally, one insert per line. The
                                                        // check compares the first ten characters of
                                                        // createAt with the local date string, and a
                                                        // createAt shorter than ten characters throws and
                                                        // drops the line.
                                                        if (info.getOrderMode() == 6 && info.getCreateAt().substring(0,10).equals(NetTimeUtil.getDateLocalTime3())) {
                                                            orderDetailDB.insertAData(de);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                PosConfig weChatConfig;
                                                CashierFunc bcashierFunc = new CashierFunc(getApplication());
                                                // The header is saved after its lines and only for
                                                // same-day mode-6 orders. Other orders are saved
                                                // later by the handler, once they have been printed.
                                                if (info.getOrderMode() == 6 && info.getCreateAt().substring(0,10).equals(NetTimeUtil.getDateLocalTime3())) {
                                                    bcashierFunc.addDietOrderInfo(info);
                                                }
                                                // A new CashierFunc is created and the setting is
                                                // read again for each new order, so a change to it
                                                // takes effect on the next order.
                                                weChatConfig = bcashierFunc.selectConfigData("config.set.mtAutoAccept");
                                                // an absent setting reads as empty
                                                if (weChatConfig.getConfig().length() > 0) {
                                                    if(weChatConfig.getConfig().equals("0")){
                                                        // Only the value "0" allows automatic acceptance.
                                                        // For example, "1" stores the order but never passes
                                                        // it to autoJieDanW_.
                                                        autoJieDanW_(info,dietOrderDetails);//自动接单
                                                    }
                                                }else{
                                                    autoJieDanW_(info,dietOrderDetails);//自动接单
                                                }

                                            }
                                        } catch (Exception e) {
                                            // A failure on one row is logged with the p1 tag and
                                            // the loop moves on to the next row, so one bad order
                                            // does not block the rest of the page.
                                            e.printStackTrace();
                                            try {
                                                LogHandler.getInstance().saveLogInfo2File("轮询时订单列表发生错误p1:" + PosinUtils.getErrorInfoFromException(e));
                                            } catch (Exception ea) {
                                                ea.printStackTrace();
                                            }
                                        }
                                    }

                                    if (MTOrderInfoList.size() > 0){
                                    }
                                }catch (JSONException je){
                                    // A malformed list response waits 10 seconds here and then the
                                    // normal 20 seconds at the end of the loop, so there are about
                                    // 30 seconds between attempts.
                                    sleep(10*1000);
                                    try {
                                        LogHandler.getInstance().saveLogInfo2File("轮询时订单列表发生错误p2:" + PosinUtils.getErrorInfoFromException(je));
                                    } catch (Exception jeer) {
                                        jeer.printStackTrace();
                                    }
                                    je.printStackTrace();
                                }
                            }catch (Exception e){
                                // A failed request, for example a network error in
                                // listOrderInfoByTelPOS, is logged with the p3 tag and waits the
                                // same 10 plus 20 seconds before the next cycle.
                                sleep(10*1000);
                                try {
                                    LogHandler.getInstance().saveLogInfo2File("轮询时订单列表发生错误p3:" + PosinUtils.getErrorInfoFromException(e));
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                                e.printStackTrace();
                            }

                            // This is the normal pause between polling cycles, taken after every
                            // completed pass.
                            sleep(20*1000);
                        }

                    }
                }catch (Exception e){
                    // Reached for failures outside the per-cycle handlers, such as the
                    // default-config insert failing or an interrupt during sleep. It logs with the
                    // p4 tag, waits 20 seconds, and lets the thread end. Polling resumes only if
                    // checkOrderThread is called again.
                    try {
                        LogHandler.getInstance().saveLogInfo2File("轮询时订单列表发生错误p4:" + PosinUtils.getErrorInfoFromException(e));
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    try {
                        sleep(20 * 1000);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    e.printStackTrace();
                }
                // Runs once, when the thread is about to finish, by any of its exit paths.
                System.gc();
            }
        };
        checkOrderThrend.start();
    }

    /**
     * Source code of the row currently being processed, set just before autoJieDanW_ is called on
     * the polling thread. Default 1. Only the mode-4 branch of autoJieDanW_ reads it.
     */
    private int orderResource = 1;
    /**
     * 按订单状态、订单类型和来源判断是否自动接单
     */
    private void autoJieDanW_(DietOrderInfo info,List<DietOrderDetail>dietOrderDetailInfos){
        // The && operators bind tighter than ||, so this reads as: status 1 and mode 1, and either
        // pay status 1 or pay way 5. For example, an unpaid mode-1 order with pay way 5 is
        // accepted, while one with pay way 3 is not.
        if (info.getOrderStatus() == 1 &&
                info.getOrderMode() == 1 && info
                .getPayStatus() == 1 || (info.getOrderStatus() == 1 &&
                info.getOrderMode() == 1 && info
                .getPayWay() == 5)){
            autoJieDanW(info,dietOrderDetailInfos);
        }else if (info.getOrderStatus() == 1 &&
                info.getOrderMode() == 4){
            // A mode-4 order from source 2 is left for manual handling. The same order from source
            // 1 or any other source is accepted.
            if (orderResource != 2) {
                autoJieDanW(info,dietOrderDetailInfos);
            }
        }else if (info.getOrderStatus() == 1 &&
                info.getOrderMode() == 2){
            // Mode-2 and mode-5 orders are accepted whatever their payment state. Modes 3, 6 and
            // any other mode never reach autoJieDanW here.
            autoJieDanW(info,dietOrderDetailInfos);
        }else if (info.getOrderStatus() == 1 &&
                info.getOrderMode() == 5){
            autoJieDanW(info,dietOrderDetailInfos);
        }
    }
    /**
     * Marks the order accepted on the server from the calling polling thread, then hands it to the
     * handler for printing, then tells listeners a new order exists. An order with no detail lines,
     * or whose status change throws, is neither printed nor stored, so a later cycle tries again.
     */
    private void autoJieDanW(DietOrderInfo info,List<DietOrderDetail>dietOrderDetailInfos){
        if (dietOrderDetailInfos.isEmpty()) {
            return;
        }
        Map<String, String> map2 = new HashMap<String, String>();
        // This is the server's status code for "accepted", sent together with the order id as form
        // parameters.
        map2.put("order_status", "ORDERSTATUS_YIJIEDAN");
        map2.put("dietOrderInfoId", ""+info.getId());
        try {
            // Blocking network call on the polling thread. On an exception the order is left
            // for the next polling cycle.
            String result1 = PosApi.changeOrderStatusByTelPOS(map2);
            Log.i("result1", ""+result1);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Diet diet = new Diet();
        diet.setDietOrderDetailList(dietOrderDetailInfos);
        diet.setDietOrderInfo(info);
        Message message = new Message();
        // Code 3 sends the order to the main-thread handler for de-duplication, printing and local
        // storage. Sending it through the handler keeps that work on the main thread.
        message.what = 3;
        message.obj = diet;
        // arg1 carries the order mode. The handler reads it as "from" and marks the sale with
        // isWRest only when it equals 1.
        message.arg1 = info.getOrderMode();
        handler.sendMessage(message);

        Intent intent = new Intent();
        // This broadcast has no extras. Receivers only learn that a new order arrived and must
        // reload the data themselves.
        intent.setAction("com.obberia.ftrendpos.NewOrderInfo");
        sendBroadcast(intent);
    }

    /**
     * Public stop flag read by both worker loops at the top of each pass. Once it is true, each
     * loop exits within one sleep interval, at most 2 seconds for the printer thread and about 30
     * seconds for the order thread.
     */
    public boolean isStop = false;


    /**
     * 每2秒通知一次检查网络打印机状态
     */
    private void checkPrinterThread(){
        // The thread posts a what=0 message every 2 seconds, and the handler does the real check
        // on the main thread.
        printerThread = new Thread(){
            @Override
            public void run() {
                try {
                    while (true){
                        // The thread exits when isStop is set. It calls stopSelf only if the order
                        // thread has already terminated. Otherwise the order thread, when it
                        // exits, finds this thread terminated and stops the service.
                        if(isStop){
                            if(checkOrderThrend.getState() == State.TERMINATED) {
                                LocalDataService.this.stopSelf();
                            }
                            return;
                        }
                        // A new Message is built each time because a message already sent belongs
                        // to the queue and cannot be sent again.
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);

                        sleep(2*1000);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        printerThread.start();
    }

    // 0：打印机失败通知，1：重启订单轮询，2：标记订单已接单，3：处理新订单并打印
    private Handler handler = new Handler(){
        // The handler was created while the service object was built, which happens on the main
        // thread, so every branch below runs on the main thread and must not make network calls
        // directly. Any exception in a branch is only printed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if(msg.what==0) {
                    // noWPT on the singleton is filled elsewhere. While it holds any entry, the
                    // failure broadcast repeats every 2 seconds.
                    if (MyResManager.getInstance().noWPT.size() > 0) {
                        Intent intent = new Intent();
                        intent.setAction("com.obberia.ftrendpos.WebPrinterFail");
                        LocalDataService.this.sendBroadcast(intent);
                    }
                }else if(msg.what==1) {
                    Log.e("autoJieDanW", "***********************************handler1");
                    // This starts a brand-new polling thread and replaces checkOrderThrend,
                    // whether or not the previous thread is still running.
                    checkOrderThread();
                }else if(msg.what==2){
                    // msg.obj must hold an Integer order id. Any other type throws a
                    // ClassCastException, which the outer catch swallows.
                    final int id = (int)msg.obj;

                    // The status change runs on a short-lived thread because a network call on the
                    // main thread is refused by Android. A failure is only printed and is not
                    // retried.
                    Thread changeOrderStatusThread = new Thread(){
                        @Override
                        public void run() {

                            Map<String, String> map = new HashMap<String, String>();
                            map.put("order_status", "ORDERSTATUS_YIJIEDAN");
                            map.put("dietOrderInfoId", ""+id);
                            try {
                                String result1 = PosApi.changeOrderStatusByTelPOS(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    changeOrderStatusThread.start();
                }else if(msg.what==3){
                    // Order mode passed through arg1 by the sender.
                    int from = msg.arg1;
                    Diet diet = (Diet)msg.obj;
                    boolean flag = false;
                    // The order is skipped when an entry with the same id is already in
                    // MyResManager.diets, or when a check made inside this loop finds that the
                    // order's createAt is not today.
                    for (int i = 0; i < MyResManager.getInstance().diets.size(); i++) {
                        if(MyResManager.getInstance().diets.get(i).getDietOrderInfo().getId() == diet.getDietOrderInfo().getId()){
                            flag = true;
                            break;
                        }
                        if(!ContextUtil.isToday(diet.getDietOrderInfo().getCreateAt())){
                            flag = true;
                            break;
                        }
                    }
                    if(flag)
                        return;

                    // Listeners are told about the order, and it is added to diets, before the
                    // database check below. An order already saved locally still appears in the
                    // in-memory list but is not printed again.
                    Intent intent = new Intent();  //Itent就是我们要发送的内容
                    intent.putExtra("from", 0);
                    intent.setAction("com.obberia.ftrendpos.NewSelfOrderInfo");
                    sendBroadcast(intent);
                    MyResManager.getInstance().diets.add(diet);

                    CashierFunc cashierFunc = new CashierFunc(getApplicationContext());
                    // A row already stored for this id means the order was handled before, so
                    // nothing is printed.
                    DietOrderInfo dietOrderInfo = cashierFunc.getDietInfoById(diet.getDietOrderInfo().getId());
                    if(dietOrderInfo!=null){
                        return;
                    }else{
                        List<HaveChooseItem> haveChooseItems = new ArrayList<>();
                        Log.e("OrderDetailList","*****************"+diet.getDietOrderDetailList().size());
                        haveChooseItems.addAll(cashierFunc.OrderDetailsToHaveChoseItems(diet.getDietOrderDetailList()));
                        // OrderInfoToSale takes the first detail line. An order with no lines
                        // throws here, and the outer catch drops it, after it has already been
                        // added to diets.
                        SalesTable s = cashierFunc.OrderInfoToSale(diet.getDietOrderInfo(),diet.getDietOrderDetailList().get(0));
                        // Keeps the cashier's current item list so it can be put back after
                        // printing, because the printers read the shared cashing message.
                        ArrayList<HaveChooseItem> temp = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
                        try {
                            // The table code is the last two characters of the order code, for
                            // example "A1023" gives "23". A code shorter than two characters
                            // throws, and tableCode keeps its previous value.
                            MyResManager.getInstance().theCashingMessage.tableCode = diet.getDietOrderInfo().getOrderCode().substring(diet.getDietOrderInfo().getOrderCode().length()-2,diet.getDietOrderInfo().getOrderCode().length());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The printers work from theCashingMessage, so the order's items are
                        // swapped in here for the duration of the printing calls only.
                        MyResManager.getInstance().theCashingMessage.setHaveChooseItems((ArrayList<HaveChooseItem>)haveChooseItems);
                        try {
                        float amount = 0;
                        for (int i = 0; i < haveChooseItems.size(); i++) {
                            // The total is rebuilt from the items. For example, 2 × 12.5 plus 1 ×
                            // 8.0 gives 33.0, and this replaces whatever total OrderInfoToSale
                            // set.
                            float salePrice = haveChooseItems.get(i).Goods.getSale_price();
                            amount += haveChooseItems.get(i).amount * salePrice;
                        }
                        s.setTotal_amount(amount);
                        // Mode 1 marks the sale with isWRest = 1.
                        if(from == 1){
                            s.setIsWRest(1);
                        }
                        // A paid order prints a customer receipt only when the scan-code printer
                        // setting is "1". The cashier field is set to the logged-in user's id.
                        if(diet.getDietOrderInfo().getPayStatus() == 1 && "1".equals(cashierFunc.selectConfigData("config.scanacode.printer").getConfig())) {//已经支付，需要二维码小票
                            s.setCashier(""+MyResManager.getInstance().nowUser.getId());
                            new PrinterProjectFunc().getCodePrinterToState(getApplicationContext(),s, haveChooseItems, 0,0);
                        }
                        // The kitchen ticket is printed for every order that reaches this point,
                        // whatever its mode or payment state.
                        new PrinterProjectFunc().getCodePrinterToKitchen(getApplicationContext(),haveChooseItems, s, 1);
                        // Modes 3 and 4 also get a receipt through getCodePrinterToStateAndRow.
                        if(diet.getDietOrderInfo().getOrderMode() == 3 || diet.getDietOrderInfo().getOrderMode() == 4){

                            s.setCashier(""+MyResManager.getInstance().nowUser.getId());
                            new PrinterProjectFunc().getCodePrinterToStateAndRow(getApplicationContext(),s, haveChooseItems, 0,1);

                        }
                        } finally {
                        // The cashier's items are restored even if a printer call throws. An
                        // exception still goes on to the outer catch, so the order is then not
                        // saved and no sound plays.
                        MyResManager.getInstance().theCashingMessage.setHaveChooseItems(temp);
                        }
                        // Saving the order makes getDietInfoById find it, so a later message for
                        // the same id returns before printing again.
                        cashierFunc.addDietOrderInfo(diet.getDietOrderInfo());
                        MyResManager.getInstance().playMP3Once(getApplicationContext(), R.raw.order);

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * 轮询订单，收集订单类型为6的订单并广播通知订单列表
     */
    private void checkMTOrderThread(){

        // Both time bounds are formatted once, when this method runs, as "yyyy-MM-dd HH:mm:ss",
        // and the same strings are reused by every cycle of the thread started below.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.set(Calendar.DAY_OF_YEAR, day-0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time1 = sdf.format(calendar.getTime());
        day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.set(Calendar.DAY_OF_YEAR, day);
        String time2 = sdf.format(calendar.getTime());

        // Another polling loop for the same order list. It replaces checkOrderThrend, which the
        // printer thread watches when stopping. Unlike checkOrderThread, it reads the loop setting
        // from the database each cycle, removes duplicates against the shared
        // MyResManager.dietOrderInfos, and collects mode-6 orders into MTOrderInfoList for a
        // broadcast.
        checkOrderThrend = new Thread(){
            @Override
            public void run() {
                try {
                    // Reads the setting straight from the database instead of the cached singleton
                    // field. A missing row gets the same default as in checkOrderThread, and the
                    // thread ends without polling.
                    PosConfig posConfig = new CashierFunc(getApplicationContext()).selectConfigData("config.set.loopOrder");
                    if(posConfig == null || posConfig.getPackName().equals("")) {
                        posConfig = new PosConfig();
                        posConfig.setPackName("config.set.loopOrder");
                        posConfig.setConfig("0");
                        posConfig.setLs_dirty(1);
                        posConfig.setVersion("0");
                        posConfig.setCreate_at("");
                        posConfig.setCreate_by("");
                        posConfig.setLast_update_by("");
                        posConfig.setLast_update_at(0L);
                        new CashierFunc(getApplicationContext()).insertAPosConfig(posConfig);
                    }else {
                        while (true) {
                            if (isStop) {
                                if (printerThread.getState() == State.TERMINATED) {
                                    LocalDataService.this.stopSelf();
                                }
                                return;
                            }
                            CashierFunc bcashierFunc0 = new CashierFunc(getApplicationContext());
                            // The setting is read again on every cycle, so switching polling on or
                            // off takes effect within about 20 seconds without restarting the
                            // thread.
                            posConfig = bcashierFunc0.selectConfigData("config.set.loopOrder");
                            if (!(posConfig.getConfig().equals("1"))) {
                                Log.i("设置为不轮询订单", "设置为不轮询订单");
                                sleep(1000 * 20);
                                continue;
                            }
                            Log.i("设置为轮询订单", "设置为轮询订单");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("startDate", time1);
                            map.put("endDate", time2);
                            map.put("page", "1");
                            map.put("rows", "500");
                            try {
                                String result = PosApi.listOrderInfoByTelPOS(map);
                                try {
                                    JSONObject result_json = new JSONObject(result);
                                    if (result_json == null)
                                        continue;
                                    JSONObject result_json_p1 = (JSONObject) result_json.get("jsonMap");
                                    if (result_json_p1 == null)
                                        continue;
                                    JSONArray row_json = result_json_p1.getJSONArray("rows");

                                    for (int i = 0; i < row_json.length(); i++) {
                                        try {
                                            Gson gson = new Gson();
                                            String row_one = row_json.get(i).toString();
                                            Log.e("die_row",row_one+":ddd");
                                            // The list is shared and lives on the singleton, so
                                            // orders added to it here stay known across cycles and
                                            // to other code.
                                            List<DietOrderInfo>dietOrderInfoList = MyResManager.getInstance().dietOrderInfos;
                                            DietOrderInfo info = gson.fromJson(row_json.get(i).toString(), DietOrderInfo.class);
                                            // Mode-6 orders are collected before the duplicate
                                            // check, so each mode-6 order in the response is
                                            // broadcast again on every cycle.
                                            if (info.getOrderMode() == 6) {
                                                MTOrderInfoList.add(info);
                                            }
                                            boolean flag = false;
                                            for (int fii = 0; fii < dietOrderInfoList.size(); fii++) {
                                                if (info.getId() == dietOrderInfoList.get(fii).getId()) {
                                                    flag = true;
                                                    break;
                                                }
                                            }
                                            if (!flag && info.getOrderStatus() != null &&
                                                    info.getPayStatus() != null) {

                                                if (info.getOrderMode() != 1) {
                                                    dietOrderInfoList.add(info);
                                                }

                                                Map<String, String> map2 = new HashMap<String, String>();
                                                map2.put("dietOrderInfoId", "" + info.getId());
                                                List<DietOrderDetail> dietOrderDetails = new ArrayList<>();
                                                String result_one_ = PosApi.showOrderDetailByTelPOS(map2);
                                                JSONObject result_json_one = new JSONObject(result_one_);
                                                if (result_json_one == null)
                                                    continue;
                                                JSONObject result_json_p1_one = (JSONObject) result_json_one.get("object");
                                                if (result_json_p1_one == null)
                                                    continue;
                                                JSONArray row_json_one = result_json_p1_one.getJSONArray("dietOrderDetailShowVoList");

                                                for (int j = 0; j < row_json_one.length(); j++) {
                                                    try {
                                                        JSONObject der = (JSONObject) row_json_one.get(j);
                                                        DietOrderDetail de = new DietOrderDetail();
                                                        de.setGoodsName(der.get("goodsName").toString());

                                                        // 重新核实一遍选中的口味  到底要不要拼上备注
                                                        if (info.getRemark() != null && info.getRemark().length() > 0) {
                                                            if (der.get("taste").toString() != null && !der.get("taste").toString().equals("null") && der.get("taste").toString().trim().length() > 0) {
                                                                de.setTasteName(info.getRemark() + "," + der.get("taste").toString());
                                                            } else {
                                                                de.setTasteName(info.getRemark());
                                                            }
                                                        } else {
                                                            de.setTasteName(der.get("taste").toString());
                                                        }

                                                        try {
                                                            de.setGoodsId(Integer.parseInt(der.get("goodsId").toString()));
                                                        } catch (Exception e) {
                                                            de.setGoodsId(0);
                                                        }

                                                        de.setSalePrice(Float.parseFloat(der.get("price").toString()));
                                                        de.setSalePriceActual(Float.parseFloat(der.get("price").toString()));
                                                        de.setQuantity(Float.parseFloat(der.get("quantity").toString()));
                                                        de.setTotalAmount(Float.parseFloat(der.get("totalPrice").toString()));
                                                        // Here the size is copied as received, including the
                                                        // literal text "null". Package flags and the order
                                                        // id are not set on these lines.
                                                        de.setSizeName(der.get("size").toString());
                                                        dietOrderDetails.add(de);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                Log.e("die_row_flag_info", info.getOrderStatus() + "," + info.getOrderMode() + "," + info.getPayStatus() + ":ddd");
                                                // Only unprocessed mode-1 orders with status 1 and
                                                // pay status 1 are printed and accepted on this
                                                // path.
                                                if (info.getOrderStatus() == 1 &&
                                                        info.getOrderMode() == 1 && info
                                                        .getPayStatus() == 1){

                                                    Diet diet = new Diet();
                                                    diet.setDietOrderDetailList(dietOrderDetails);
                                                    diet.setDietOrderInfo(info);

                                                    // The order is posted for printing before the server
                                                    // status is changed, and a failed status change is
                                                    // only printed.
                                                    Message message = new Message();
                                                    message.what = 3;
                                                    message.arg1 = info.getOrderMode();
                                                    message.obj = diet;
                                                    handler.sendMessage(message);

                                                    Map<String, String> map2_1 = new HashMap<String, String>();
                                                    map2_1.put("order_status", "ORDERSTATUS_YIJIEDAN");
                                                    map2_1.put("dietOrderInfoId", "" + info.getId());
                                                    try {
                                                        String result1 = PosApi.changeOrderStatusByTelPOS(map2_1);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                } else if (info.getOrderStatus() == 1 &&
                                                        info.getOrderMode() == 4) {
                                                    // Mode-4 orders are only announced with a broadcast
                                                    // that carries no data. They are neither printed nor
                                                    // accepted here.
                                                    Intent intent = new Intent();
                                                    intent.setAction("com.obberia.ftrendpos.NewOrderInfo");
                                                    sendBroadcast(intent);
                                                }
                                            }

                                        } catch (Exception ee) {
                                            ee.printStackTrace();
                                            try {
                                                LogHandler.getInstance().saveLogInfo2File("轮询时订单列表发生错误p1:" + PosinUtils.getErrorInfoFromException(ee));
                                            } catch (Exception ea) {
                                                ea.printStackTrace();
                                            }
                                        }
                                    }

                                    // After each pass, the mode-6 orders found are sent in one
                                    // broadcast as a Serializable extra, and the list is then
                                    // emptied for the next cycle.
                                    if (MTOrderInfoList.size() > 0) {
                                        Intent intent = new Intent();
                                        intent.setAction("com.obberia.ftrendpos.NewOrderInfo");
                                        intent.putExtra("mtOrderList", (Serializable) MTOrderInfoList);
                                        sendBroadcast(intent);
                                        MTOrderInfoList.clear();
                                    }
                                } catch (JSONException je) {
                                    sleep(1000 * 10);
                                    try {
                                        LogHandler.getInstance().saveLogInfo2File("轮询时订单列表发生错误p2:" + PosinUtils.getErrorInfoFromException(je));
                                    } catch (Exception jeer) {
                                        jeer.printStackTrace();
                                    }
                                    je.printStackTrace();
                                }

                            } catch (Exception e) {
                                sleep(1000 * 10);
                                try {
                                    LogHandler.getInstance().saveLogInfo2File("轮询时订单列表发生错误p3:" + PosinUtils.getErrorInfoFromException(e));
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                            sleep(1000 * 20);
                        }
                    }
                }catch (Exception e){
                    try {
                        LogHandler.getInstance().saveLogInfo2File("轮询时订单列表发生错误p4:" + PosinUtils.getErrorInfoFromException(e));
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    try {
                        sleep(1000 * 20);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        };
        checkOrderThrend.start();
    }

    /**
     * Buffer of mode-6 orders filled by checkMTOrderThread during one cycle and cleared after its
     * broadcast. checkOrderThread only reads its size.
     */
    List<DietOrderInfo> MTOrderInfoList = new ArrayList<>();

}
