/*
 * Polls the order server in the background, merges same-day orders of modes 6 and 7 into the local
 * order store, and shows the floating windows and printouts that react to them. It also works
 * through a queue of orders that are waiting for an automatic delivery request. init must run
 * first: it opens the two database helpers, may show the big floating window, and starts the
 * ten-second polling thread and the one-second delivery checker. The polling and dispatch threads
 * pass window and queue work to the handler as Message codes: 1 picks a window, 2 carries a
 * delivery result, 3 schedules a delivery attempt, 4 and 5 open message and refund windows, and
 * -100 drops a queued delivery. The delivery queue, the retry count of its head and the two
 * volatile flags are shared by the checker thread, the handler and the alert's buttons.
 */
package sytadex.common.orderhelper;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytadex.common.orderhelper.Dialog.UIAlertView;
import sytadex.common.orderhelper.Entity.DietOrderDetailDB;
import sytadex.common.orderhelper.Entity.DietOrderInfoDB;
import sytadex.common.orderhelper.Entity.MTDeliverOrder;
import sytadex.common.orderhelper.Entity.OHHaveChooseItem;
import sytadex.common.orderhelper.Entity.OH_DietOrderDetail;
import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;
import sytadex.common.orderhelper.Entity.SalesTable;
import sytadex.common.orderhelper.Init.IConnectionCallback;
import sytadex.common.orderhelper.Init.SystemConfig;
import sytadex.common.orderhelper.OHOnlineInterface.PosApi;

public class OnlineService {
    List<OH_DietOrderDetail> OH_DietOrderDetailInfos = new ArrayList<>();
    /**
     * Orders of this polling round that passed the mode and same-day filter. checkOrderThread
     * clears the list before each round and checkOrderProcess appends to it, so it holds only the
     * latest round.
     */
    List<OH_DietOrderInfo> MTOrderInfoList = new ArrayList<>();
    /**
     * Both database helpers are created in init, so init must run before the first poll.
     * checkOrderProcess writes new order details through orderDetailDB.
     */
    DietOrderDetailDB orderDetailDB;
    DietOrderInfoDB orderInfoDB;
    Thread printerThread = null;
    /**
     * Holds the most recently started polling thread. A crash inside the loop replaces it with a
     * new thread.
     */
    Thread checkOrderThrend = null;
    /**
     * Read by the polling loop at the top of each round. Setting it ends polling after the current
     * round and sleep, and init sets it back to false. It does not stop the delivery checker.
     */
    public boolean isStop = false;
    /**
     * Queue of delivery requests in which index 0 is the head being worked on. The checker thread
     * reads it, the handler and the alert buttons change it, and the handler's delayed task
     * increments the head's retry count.
     */
    List<MTDeliverOrder> unHandleredMTDeliverOrders = new ArrayList<>();
    /**
     * True while the retry alert is up. The checker thread sets it, and either alert button clears
     * it on the UI side.
     */
    private volatile boolean isAlertShowing = false;
    /**
     * Set when a what 3 message is posted and cleared when its delayed task runs, so the checker
     * does not queue a second attempt during the delay.
     */
    private volatile boolean isDeliverPending = false;
    /**
     * Wraps the order in a new queue entry at the tail and returns the queue length after adding.
     * On an empty queue it returns 1.
     */
    public int addDeliverOrder(OH_DietOrderInfo orderInfo) {
        MTDeliverOrder order = new MTDeliverOrder();
        order.setOrderInfo(orderInfo);
        unHandleredMTDeliverOrders.add(order);
        return unHandleredMTDeliverOrders.size();
    }

    /**
     * Removes every entry whose order id matches, so duplicates of one order go too. An id that is
     * not present leaves the queue unchanged.
     */
    public void removeDeliverOrder(int orderId) {
        for (int i = 0; i < unHandleredMTDeliverOrders.size(); i++) {
            if (unHandleredMTDeliverOrders.get(i).getOrderInfo().getId() == orderId) {
                unHandleredMTDeliverOrders.remove(i);
                // Stepping back re-checks index i, which now holds the element that moved down
                // after the removal. Without it, the second of two adjacent matches would be
                // skipped.
                i--;
            }
        }
    }

    /**
     * Precondition: OH_MyResManager's context must be an Activity, because it is cast to one for
     * the fragment manager and the windows.
     */
    public void init() {
        isStop = false;
        // The helpers must exist before checkOrderThread starts, because the first poll can run
        // right away and write details through orderDetailDB.
        orderDetailDB = new DietOrderDetailDB(OH_MyResManager.getInstance().context);
        orderInfoDB = new DietOrderInfoDB(OH_MyResManager.getInstance().context);
        boolean isVis = Util.getSharePreferenceBoolean(OH_MyResManager.getInstance().context, "orderhelper", "isVisible");
        // A fragment tagged "Dialog" counts as an open dialog, and the big window stays hidden
        // while it is present.
        android.app.FragmentManager fm = ((Activity) OH_MyResManager.getInstance().context).getFragmentManager();
        Fragment dialogFragment = fm.findFragmentByTag("Dialog");
        // The big window is created only when the preference isVisible is set and no small window,
        // refuse window or dialog is showing, so it never covers them.
        if (MyWindowManager.getSmallWindow() == null && MyWindowManager.getOrderRefuseWindowView() == null && dialogFragment == null && isVis)
            MyWindowManager.createBigWindow(((Activity) OH_MyResManager.getInstance().context).getApplicationContext());
        // Two independent threads start here: polling every 10 s, and delivery checking every 1 s.
        checkOrderThread();
        checkAutoDeliver();
    }

    /**
     * 每秒查询是否有自动配送单
     */
    private void checkAutoDeliver() {
        // Runs for the life of the process, and isStop does not end it. Each pass logs the queue
        // and then acts on the head in one of three ways: alert, rotate or dispatch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // Logs each queued order code with its position. A failure while logging is
                    // caught so that it cannot kill the loop.
                    for (int i = 0; i < unHandleredMTDeliverOrders.size(); i++) {
                        try {
                            LogHandler.getInstance().saveLogInfo2File("第" + i + "个订单:" + unHandleredMTDeliverOrders.get(i).getOrderInfo().getOrderCode() + "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Example with a head whose retry count is 3 and nothing pending: the third
                    // branch posts what 3, and the handler raises the count to 4 before
                    // dispatching. At count 10 the alert branch fires instead, and at 11 or more
                    // the head is rotated if another order is waiting.
                    if (unHandleredMTDeliverOrders.size() > 0) {
                        try {
                            LogHandler.getInstance().saveLogInfo2File("有未处理配送单:" + unHandleredMTDeliverOrders.get(0).getOrderInfo().getOrderCode());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        //判断发起请求等待次数
                        // The alert removes itself when the activity stops; once the activity has
                        // focus again without it, it is shown anew.
                        if (unHandleredMTDeliverOrders.size() >= 1 && unHandleredMTDeliverOrders.get(0).getRetryCount() == 10
                                && (!isAlertShowing || ((Activity) OH_MyResManager.getInstance().context).hasWindowFocus())) {
                            try {
                                LogHandler.getInstance().saveLogInfo2File("配送单:" + unHandleredMTDeliverOrders.get(0).getOrderInfo().getOrderCode() + "超过10次发起失败");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The alert appears only at exactly 10 retries. Its buttons move the
                            // count to 0 or 11, so the same head does not trigger a second alert
                            // unless the retry path brings it back to 10.
                            final UIAlertView alertView = UIAlertView.newInstance();
                            alertView.setContent("提示", "有一个订单多次发起配送均失败无法配送，该单单号为" + unHandleredMTDeliverOrders.get(0).getOrderInfo().getOrderCode() + "，请配合厨打单上的序号在订单列表页面查找该单发起配送，请同时检查网络以及是否已开通美团众包配送，谢谢", "重试", "确定");
                            alertView.setCancelable(false);
                            alertView.setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retry: the alert closes first, then the head's count returns
                                    // to 0. The next checker pass then starts another run of up to
                                    // 10 attempts.
                                    alertView.onStop();
                                    try {
                                        LogHandler.getInstance().saveLogInfo2File("用户选择再重试10次");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // The queue may have emptied while the alert was open, so it
                                    // is checked before the head is read.
                                    if (!unHandleredMTDeliverOrders.isEmpty()) {
                                        unHandleredMTDeliverOrders.get(0).setRetryCount(0);
                                    }
                                    isAlertShowing = false;
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!unHandleredMTDeliverOrders.isEmpty()) {
                                        // Confirm: a count of 11 keeps the head out of both the
                                        // alert branch (which needs 10) and the dispatch branch
                                        // (which needs under 10). If it is the only entry it
                                        // simply stays idle; if others are queued, the rotate
                                        // branch moves it to the tail.
                                        unHandleredMTDeliverOrders.get(0).setRetryCount(11);
                                    }
                                    isAlertShowing = false;
                                    try {
                                        LogHandler.getInstance().saveLogInfo2File("用户选择停止重试");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    alertView.onStop();
                                }
                            });
                            // The flag is set before show so that the next one-second pass, which
                            // may run before the dialog has focus, does not open a second alert.
                            isAlertShowing = true;
                            alertView.show(((Activity) OH_MyResManager.getInstance().context).getFragmentManager(), "");
                        } else if (unHandleredMTDeliverOrders.size() > 1 && unHandleredMTDeliverOrders.get(0).getRetryCount() > 10) {
                            try {
                                LogHandler.getInstance().saveLogInfo2File("列表头有一个不能处理的订单：" + unHandleredMTDeliverOrders.get(0).getOrderInfo().getOrderCode() + ",替换");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The head is cloned, then removed and appended, so the next order
                            // becomes the head. Its count stays above 10, so each time it reaches
                            // the head again it is rotated, not dispatched.
                            MTDeliverOrder order = unHandleredMTDeliverOrders.get(0).clone();
                            unHandleredMTDeliverOrders.remove(0);
                            unHandleredMTDeliverOrders.add(order);
                        } else if (unHandleredMTDeliverOrders.size() >= 1 && unHandleredMTDeliverOrders.get(0).getRetryCount() < 10 && !isDeliverPending) {
                            try {
                                LogHandler.getInstance().saveLogInfo2File("开始处理新订单：" + unHandleredMTDeliverOrders.get(0).getOrderInfo().getOrderCode());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Dispatching is handed to the handler as what 3, and isDeliverPending
                            // is set before sending so the next pass does not post a duplicate.
                            Message message = new Message();
                            message.what = 3;
                            isDeliverPending = true;
                            handler.sendMessage(message);
                        }
                    }

                    try {
                        // Sets the one-second polling rate of the checker. An interrupt is only
                        // logged and the loop goes on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Runs the two delivery calls on their own thread: a fee query first and then the confirm call
     * with "0". Only the confirm response is parsed. A parsed response is posted as what 2 with
     * the order id in arg1. A JSON or other failure is posted as what -10 with the error text in
     * obj.
     */
    private void dispatchShipOrder(final String branchId, final int orderId) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The fee query result is only logged and is not used to decide whether to
                    // confirm.
                    String result = PosApi.dispatchOrderQryZBFee(branchId, orderId);
                    try {
                        LogHandler.getInstance().saveLogInfo2File("dispatchOrderQryZBFee结果：" + result);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Log.e("dispatchOrderQryZBFee", result);
                    result = PosApi.dispatchOrderZBSure(branchId, orderId, "0");
                    Log.e("dispatchOrderZBSure", result);
                    try {
                        LogHandler.getInstance().saveLogInfo2File("dispatchOrderZBSure结果：" + result);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // The handler reads isSuccess and message from this object. arg1 carries
                        // the order id so the handler can remove the matching queue entry.
                        JSONObject json_data = new JSONObject(result);
                        final Message msg = new Message();
                        msg.obj = json_data;
                        msg.arg1 = orderId;
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } catch (JSONException ex) {
                        // A response that is not JSON yields what -10 with the parse error text.
                        // The queue entry is not removed here, so its retry count keeps growing on
                        // later attempts.
                        Message msg = new Message();
                        msg.what = -10;
                        msg.obj = "json解析失败," + ex.getMessage();
                        try {
                            LogHandler.getInstance().saveLogInfo2File("发生JSON解析错误：" + result + ":resultException:" + ex.getMessage());
                        } catch (Exception exx) {
                            exx.printStackTrace();
                        }
                        msg.arg1 = orderId;
                        handler.sendMessage(msg);
                        ex.printStackTrace();
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                    // Network or API exceptions are reported the same way as a parse failure: what
                    // -10 with arg1 set to the order id.
                    Message msg = new Message();
                    msg.obj = e.getMessage();
                    msg.what = -10;
                    msg.arg1 = orderId;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                    try {
                        LogHandler.getInstance().saveLogInfo2File("发生错误 Exception:" + e.getMessage());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        };
        thread.start();
    }

    /**
     * Fetches recent orders, keeps the same-day ones of modes 6 and 7, and compares each with the
     * local list by orderCode. Matches get their statuses updated; any order not found locally
     * gets its details fetched and is stored. If any order passed the filter, what 1 is posted so
     * that MTOrderManage re-evaluates the windows. Every failure is caught and logged after a
     * one-second pause, so the calling loop keeps running.
     */
    public void checkOrderProcess() {
        //请求接口
        //获取系统当前时间
        Date nowDate = new Date();
        //取当前时间的4小时前的时间
        Calendar rightNow = Calendar.getInstance();
        // The query window is the last four hours. For example, a poll at 13:00 asks for orders
        // from 09:00 up to 13:00.
        rightNow.add(Calendar.HOUR, -4);
        Date beginDate = rightNow.getTime();
        String startDate = NetTimeUtil.dateFormat(beginDate);
        String endDate = NetTimeUtil.dateFormat(nowDate);
        //设置轮询状态
        Log.i("设置为轮询订单", "设置为轮询订单");
        // Only page 1 with up to 500 rows is requested, so any orders beyond 500 in the window are
        // not read in this round.
        Map<String, String> map = new HashMap<String, String>();
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("page", "1");
        map.put("rows", "500");
        // With no stored value, the current time in Util's normal format is sent instead. The
        // value sent is written back only after a response with jsonMap arrives.
        String lastUpdateAt = Util.getSharePreferenceString(OH_MyResManager.getInstance().context, "orderhelper", "lastUpdateAt");
        if (lastUpdateAt.equals("")) {
            lastUpdateAt = Util.getNormalSdf().format(new Date());
        }
        try {
            // A network failure goes to the outer catch, while a malformed body goes to the inner
            // JSONException catch. Both wait one second before returning.
            String result = PosApi.listOrderInfoByTelPOS(map, lastUpdateAt);
            Log.i("result", "result===" + result);
            try {
                LogHandler.getInstance().saveLogInfo2File("获取订单详情：" + result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                JSONObject json = new JSONObject(result);// 首先把字符串转成json对象
                if (json != null) {
                    JSONObject jsonMap = (JSONObject) json.get("jsonMap");// 通过get方式获取指定key对应的对象
                    if (jsonMap != null) {
                        // The stored value is the same lastUpdateAt that was sent, not a time
                        // taken from the response.
                        Util.updateSharePreference(OH_MyResManager.getInstance().context, "orderhelper",
                                "lastUpdateAt", lastUpdateAt);
                        JSONArray rowArray = jsonMap.getJSONArray("rows");
                        try {
                            LogHandler.getInstance().saveLogInfo2File("获取订单个数：" + rowArray.length());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        List<OH_DietOrderInfo> localOrderList = (List<OH_DietOrderInfo>) orderInfoDB.selectAllData();
                        for (int j = 0; j < rowArray.length(); j++) {
                            try {
                                Gson gson = new Gson();
                                OH_DietOrderInfo orderInfo = gson.fromJson(rowArray.get(j).toString(), OH_DietOrderInfo.class);
                                // The first ten characters of createAt are its date part in the
                                // yyyy-MM-dd HH:mm:ss form that MTOrderManage parses. Orders from
                                // other days are dropped, as are orders whose row fails to map.
                                if (orderInfo.getOrderMode() == 6 || orderInfo.getOrderMode() == 7) {
                                    //判断是否是当天订单
                                    if (orderInfo.getCreateAt().substring(0, 10).equals(NetTimeUtil.getDateLocalTime3())) {
                                        // The row is parsed a second time as a JSONObject to read
                                        // fields that Gson does not map onto OH_DietOrderInfo. The
                                        // day sequence number is stored in tableOpenAt.
                                        JSONObject jsonObject = new JSONObject(rowArray.get(j).toString());
                                        orderInfo.setTableOpenAt(jsonObject.optString("meituanDaySeq", ""));
                                        // A missing status field defaults to -100, which then
                                        // takes part in the status-change comparison further down.
                                        orderInfo.setElemeStatus(jsonObject.optInt("elemeOrderStatus", -100));
                                        String dispatcherName = jsonObject.optString("dispatcherName", "");
                                        String dispatcherMobile = jsonObject.optString("dispatcherMobile", "");
                                        Log.e("dispatcherName", dispatcherName + "***" + dispatcherMobile);
                                        // A name of "null" leaves the sender text empty even if a
                                        // mobile number is present. With a name and a mobile, the
                                        // text is the name, a space, the mobile and a trailing
                                        // space.
                                        orderInfo.setMeituan_sender_info("配送员信息:" + ((dispatcherName == null ||dispatcherName.equals("null"))? ""
                                                : (dispatcherName + " " + ((dispatcherMobile == null||dispatcherMobile.equals("null"))
                                                ? "" : (dispatcherMobile + " ")))));
                                        orderInfo.setMeituan_refund_reason(jsonObject.optString("meituanRefundReason", ""));
                                        // Each row that passes the filter is appended once per
                                        // poll. Duplicates across polls are avoided only because
                                        // the polling loop clears the list first.
                                        MTOrderInfoList.add(orderInfo);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (MTOrderInfoList.size() > 0) {
                            CashierFunc cashierFunc = new CashierFunc(OH_MyResManager.getInstance().context);
                            // The local orders are read again here and matched by orderCode.
                            // Changes are made to these in-memory copies and then written through
                            // updateStatus.
                            List<OH_DietOrderInfo> localOrderInfoList = cashierFunc.getAllDietInfoByModel();
                            for (int k1 = 0; k1 < MTOrderInfoList.size(); k1++) {
                                boolean isHave = false;
                                OH_DietOrderInfo remoteOrder = MTOrderInfoList.get(k1);
                                for (int k = 0; k < localOrderInfoList.size(); k++) {
                                    if (remoteOrder.getOrderCode().equals(localOrderInfoList.get(k).getOrderCode())) {
                                        // The statuses, pay status, update time and refund reason
                                        // are copied onto the local copy before the refund and
                                        // status-change checks run.
                                        localOrderInfoList.get(k).setOrderStatus(remoteOrder.getOrderStatus());
                                        CashierFunc cashierFunc1 = new CashierFunc(OH_MyResManager.getInstance().context);
                                        //支付状态更新
                                        localOrderInfoList.get(k).setPayStatus(remoteOrder.getPayStatus());
                                        localOrderInfoList.get(k).setLastUpdateAt(remoteOrder.getLastUpdateAt());
                                        localOrderInfoList.get(k).setMeituan_refund_reason(remoteOrder.getMeituan_refund_reason());
                                        //状态为退单
                                        if (remoteOrder.getOrderStatus() == 9 && localOrderInfoList.get(k).getChargeback_print_status() == 0) {
                                            Log.e("updateStatusData2", "9");
                                            //厨打单
                                            OH_DietOrderInfo orderInfo = cashierFunc1.getDietInfoById(localOrderInfoList.get(k).getId());
                                            SalesTable sale = cashierFunc1.OrderInfoToSale(orderInfo);
                                            List<OH_DietOrderDetail> list = cashierFunc1.getDietInfoDetailByOrderID(localOrderInfoList.get(k).getId());
                                            List<OHHaveChooseItem> haveChooseItemList = new ArrayList<>();
                                            for (int j = 0; j < list.size(); j++) {
                                                OHHaveChooseItem item = cashierFunc1.OrderDetailToHaveChoseItem(list.get(j));
                                                haveChooseItemList.add(item);
                                            }
                                            sale.setIs_refund(1);
                                            OH_MyResManager.getInstance().orderHelper.iConnectionCallback.onPrintData(haveChooseItemList, sale, IConnectionCallback.PrintType.CHUDA);
                                            OH_MyResManager.getInstance().orderHelper.iConnectionCallback.onPrintData(haveChooseItemList, sale, IConnectionCallback.PrintType.SONGCAN);
                                            DietOrderInfoDB db = new DietOrderInfoDB(OH_MyResManager.getInstance().context);
                                            // Setting the chargeback print status to 1 makes the
                                            // refund print happen once. A later poll still
                                            // reporting status 9 fails the status-0 check.
                                            db.updateChargebackPrintStatusData(localOrderInfoList.get(k).getId(), 1);
                                            //联网退单啊
                                            Message message = new Message();
                                            // The refund window is opened on the handler thread
                                            // with mode 1. MTOrderManage passes 0 for status-10
                                            // orders.
                                            message.what = 5;
                                            message.obj = remoteOrder;
                                            handler.sendMessage(message);
                                        }
                                        // This compares the local value before it is overwritten
                                        // below, so a change of this status opens a message window
                                        // once. posCode carries the change text into that window.
                                        if (localOrderInfoList.get(k).getElemeStatus() != remoteOrder.getElemeStatus()) {
                                            remoteOrder.setPosCode("订单状态发生变更:由 " + Util.getElemeStatus(localOrderInfoList.get(k).getElemeStatus()) + "变更为" + Util.getElemeStatus(remoteOrder.getElemeStatus()));
                                            Message message = new Message();
                                            message.what = 4;
                                            message.obj = remoteOrder;
                                            handler.sendMessage(message);
                                        }
                                        localOrderInfoList.get(k).setElemeStatus(remoteOrder.getElemeStatus());
                                        // This persists the remote values through the remote
                                        // order's id, so the database changes whether or not the
                                        // in-memory local copy is used afterwards.
                                        cashierFunc1.updateStatus(remoteOrder.getOrderStatus(), remoteOrder.getPayStatus(), remoteOrder.getLastUpdateAt(),remoteOrder.getElemeStatus(),remoteOrder.getId(),remoteOrder.getMeituan_refund_reason(),remoteOrder.getMeituan_sender_info());
                                        // The inner loop does not stop at the first match. Several
                                        // local orders with the same code would all be updated.
                                        isHave = true;
                                    }
                                }
                                //本地没有该订单，走直接创建策略
                                if (!isHave) {
                                    CashierFunc cashierFunc1 = new CashierFunc(OH_MyResManager.getInstance().context);
                                    // One failure in fetching or parsing the details skips the
                                    // whole order, because addDietOrderInfo is inside the same
                                    // try. The next poll sees the order as new again.
                                    try {
                                    //增具体的菜品信息表
                                    if (remoteOrder.getOrderStatus() != null && remoteOrder.getPayStatus() != null) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("dietOrderInfoId", remoteOrder.getId() + "");
                                        List<OH_DietOrderDetail> OH_DietOrderDetails = new ArrayList<>();
                                        // Only orders that have both an order status and a pay
                                        // status get their detail lines fetched. Without them, the
                                        // order is still added with no details.
                                        String detailResult = PosApi.showOrderDetailByTelPOS(params);
                                        JSONObject detailMap = new JSONObject(detailResult);// 首先把字符串转成json对象
                                        if (detailMap != null) {
                                            // The detail items are read from
                                            // object.dietOrderDetailShowVoList. A missing key
                                            // throws and skips the order through the catch above.
                                            JSONObject detailJsonObj = (JSONObject) detailMap.get("object");// 通过get方式获取指定key对应的对象
                                            if (detailJsonObj != null) {
                                                JSONArray detailArray = detailJsonObj.getJSONArray("dietOrderDetailShowVoList");
                                                // Each item is parsed in its own try, so one bad
                                                // item is skipped while the others are still
                                                // inserted.
                                                for (int i = 0; i < detailArray.length(); i++) {
                                                    try {
                                                        JSONObject object = (JSONObject) detailArray.get(i);
                                                        OH_DietOrderDetail orderDetail = new OH_DietOrderDetail();
                                                        orderDetail.setOrderInfoId(remoteOrder.getId());
                                                        orderDetail.setGoodsName(object.get("goodsName").toString());
                                                        orderDetail.setTasteName(object.get("tasteName").toString());
                                                        try {
                                                            // A goodsId that is not numeric, or is absent, is
                                                            // stored as 0.
                                                            orderDetail.setGoodsId(Integer.parseInt(object.get("goodsId").toString()));
                                                        } catch (Exception ex) {
                                                            orderDetail.setGoodsId(0);
                                                        }
                                                        try {
                                                            // An absent groupId is stored as an empty string.
                                                            orderDetail.setGroupId(object.get("groupId").toString());
                                                        } catch (Exception ex) {
                                                            orderDetail.setGroupId("");
                                                            ex.printStackTrace();
                                                        }
                                                        // The unit price fills both the sale price and the
                                                        // actual sale price. Quantity and total price come
                                                        // from their own keys.
                                                        orderDetail.setSalePrice(Float.parseFloat(object.get("price").toString()));
                                                        orderDetail.setSalePriceActual(Float.parseFloat(object.get("price").toString()));
                                                        orderDetail.setQuantity(Float.parseFloat(object.get("quantity").toString()));
                                                        orderDetail.setTotalAmount(Float.parseFloat(object.get("totalPrice").toString()));
                                                        // A size of "null" or only whitespace is stored as
                                                        // an empty size name.
                                                        if (object.get("size").toString() != null && !object.get("size").toString().equals("null") && object.get("size").toString().trim().length() > 0) {
                                                            orderDetail.setSizeName(object.get("size").toString());
                                                        } else {
                                                            orderDetail.setSizeName("");
                                                        }
                                                        // Package items keep their packageId, and all other
                                                        // items get -1.
                                                        if (object.getBoolean("isPackage")) {
                                                            orderDetail.setIsPackage(true);
                                                            orderDetail.setPackageId(object.getInt("packageId"));
                                                        } else {
                                                            orderDetail.setIsPackage(false);
                                                            orderDetail.setPackageId(-1);
                                                        }
                                                        OH_DietOrderDetails.add(orderDetail);
                                                        // This repeats the mode and same-day filter that was
                                                        // already applied when MTOrderInfoList was built.
                                                        if (remoteOrder.getOrderMode() == 6 || remoteOrder.getOrderMode() == 7) {
                                                            if (remoteOrder.getCreateAt().substring(0, 10).equals(NetTimeUtil.getDateLocalTime3())) {
                                                                orderDetailDB.insertAData(orderDetail);
                                                            }
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The order header is added after its details.
                                    // MTOrderInfoList.get(k1) is the same object as remoteOrder.
                                    cashierFunc1.addDietOrderInfo(MTOrderInfoList.get(k1));
                                    } catch (Exception detailEx) {
                                        detailEx.printStackTrace();
                                    }
                                }
                            }
                            //线程处理
                            Message message = new Message();
                            // what 1 is posted only when at least one order passed the filter, and
                            // then even if nothing changed.
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            } catch (JSONException ex) {
                try {
                    // The one-second pause runs on the polling thread before logging and delays
                    // the next round by that much.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ex.printStackTrace();
                try {
                    LogHandler.getInstance().saveLogInfo2File("处理订单时发生了一个JSON错误:" + ex.getMessage() + "result" + result);
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
            }
        } catch (Exception e) {
            try {
                // Same pause for non-JSON failures, followed by the log entry.
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
            try {
                LogHandler.getInstance().saveLogInfo2File("处理订单时发生了一个错误:" + e.getMessage() + "|");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Polls every ten seconds while isStop is false and a context exists. Each round clears the
     * previous results and polls only if the preference receive_open equals 1. An exception thrown
     * out of the loop starts a fresh thread through a recursive call, so polling continues after a
     * crash.
     */
    private void checkOrderThread() {
        checkOrderThrend = new Thread() {
            public void run() {
                try {
                    // A null context also ends the loop, and it is checked again before every
                    // round.
                    while (!isStop && OH_MyResManager.getInstance().context != null) {
                        // Clearing happens even when polling is turned off, so stale orders are
                        // not kept.
                        MTOrderInfoList.clear();
                        if (Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "receive_open") == 1) {
                            checkOrderProcess();
                        } else {
                            Log.i("设置为不轮询订单", "设置为不轮询订单");
                        }
                        // The interval is 10 s plus the time the round itself took.
                        sleep(10000);
                        System.gc();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // This replaces checkOrderThrend with a new thread object, and the failed
                    // thread then ends.
                    OnlineService.this.checkOrderThread();
                }
            }
        };
        checkOrderThrend.start();
    }

    /**
     * 订单管理策略
     */
    private void MTOrderManage() {
        // Runs on the handler thread. It sorts the local orders by creation time, publishes them
        // as unOperOrderList, and shows at most one window for the first order that qualifies. If
        // nothing else is on screen afterwards, the big window is restored.
        try {
            LogHandler.getInstance().saveLogInfo2File("开始处理订单");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //订单管理策略
        CashierFunc cashierFunc = new CashierFunc(OH_MyResManager.getInstance().context);
        // The old shared list is cleared, and then the reference is replaced by this sorted list.
        List<OH_DietOrderInfo> orderInfos = cashierFunc.getAllDietInfoByModel();
        OH_MyResManager.getInstance().unOperOrderList.clear();
        // Sorting compares createAt strings. That matches time order for fixed-width yyyy-MM-dd
        // HH:mm:ss values, so the oldest order wins.
        Collections.sort(orderInfos, new Comparator<OH_DietOrderInfo>() { // 正序指令，即从小到大的顺序，反序只需要将o1与o2的顺序互换即可
            @Override
            public int compare(OH_DietOrderInfo arg0, OH_DietOrderInfo arg1) {
                return arg0.getCreateAt().compareTo(arg1.getCreateAt());
            }
        });
        OH_MyResManager.getInstance().unOperOrderList = orderInfos;
        for (int i = 0; i < orderInfos.size(); i++) {
            // Status 1 opens a small window, but only when no refuse window is open. If one is
            // open, the loop moves on to check later orders.
            if (orderInfos.get(i).getOrderStatus() == 1) {
                Date nowDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                try {
                    // A createAt that does not parse is logged and skipped, and the next order is
                    // checked.
                    Date orderDate = sdf.parse(orderInfos.get(i).getCreateAt());
                    long l = nowDate.getTime() - orderDate.getTime();
                    if (MyWindowManager.getOrderRefuseWindowView() == null) {
                        if (MyWindowManager.getBigWindow() != null) {
                            MyWindowManager.removeBigWindow(OH_MyResManager.getInstance().context);
                        }
                        try {
                            LogHandler.getInstance().saveLogInfo2File("创建接单弹窗");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The big window is removed first, and break keeps this to one window per
                        // call.
                        MyWindowManager.createSmallWindow(((Activity) OH_MyResManager.getInstance().context).getApplicationContext(), orderInfos.get(i));
                        break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    try {
                        LogHandler.getInstance().saveLogInfo2File("比较时间时出现一个错误:" + e.getMessage() + "order信息：" + orderInfos.get(i).getOrderCode());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    continue;
                }

            } else if ((orderInfos.get(i).getOrderStatus() == 10 && orderInfos.get(i).getPayStatus() == 2)
                    || (orderInfos.get(i).getOrderMode() == 7 && orderInfos.get(i).getOrderStatus() == 10 && orderInfos.get(i).getPayStatus() == 2)) {
                // Status 10 with pay status 2 opens the refuse window in mode 0, but only if no
                // small window is showing.
                if (MyWindowManager.getSmallWindow() == null) {
                    if (MyWindowManager.getBigWindow() != null) {
                        MyWindowManager.removeBigWindow(OH_MyResManager.getInstance().context);
                    }
                    Log.i("statusss", orderInfos.get(i).getOrderMode() + "  " + orderInfos.get(i).getOrderStatus() + "   " + orderInfos.get(i).getPayStatus());
                    MyWindowManager.createRefuseWindow(((Activity) OH_MyResManager.getInstance().context).getApplicationContext(), orderInfos.get(i), 0);
                    break;
                }
            } else if (orderInfos.get(i).getOrderStatus() == 11 || orderInfos.get(i).getOrderStatus() == 12) {
                // Status 11 or 12 opens its window whatever else is showing and ends the loop.
                if (MyWindowManager.getBigWindow() != null) {
                    MyWindowManager.removeBigWindow(OH_MyResManager.getInstance().context);
                }
                MyWindowManager.createElemeWindow(((Activity) OH_MyResManager.getInstance().context).getApplicationContext(), orderInfos.get(i));
                break;
            }
        }

        // The same "Dialog" fragment check as in init keeps the big window from covering an open
        // dialog.
        android.app.FragmentManager fm = ((Activity) OH_MyResManager.getInstance().context).getFragmentManager();
        Fragment dialogFragment = fm.findFragmentByTag("Dialog");
        // The big window comes back only when no window type and no dialog is present.
        if (MyWindowManager.getSmallWindow() == null && MyWindowManager.getOrderRefuseWindowView() == null && MyWindowManager.getElemeOrderTimeoutView() == null
                && dialogFragment == null && MyWindowManager.getBigWindow() == null) {
            MyWindowManager.createBigWindow(((Activity) OH_MyResManager.getInstance().context).getApplicationContext());
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this service. Messages from the polling, checker and dispatch threads run there.
     * Each branch is wrapped so that an exception is only printed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {  //消息队列中取出msg消息
            super.handleMessage(msg);
            try {
                // what 0 is ignored, and codes without a branch fall through with no effect.
                if (msg.what != 0) {
                    if (msg.what == 1) {
                        try {
                            LogHandler.getInstance().saveLogInfo2File("开始处理订单");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Window selection runs here so that floating windows are changed on the
                        // handler's thread.
                        MTOrderManage();
                    } else if (msg.what == 2) {//订单推单完毕回调
                        JSONObject json_ = (JSONObject) msg.obj;
                        try {
                            // getString throws if either key is missing. Then the catch below runs
                            // and the queue entry stays.
                            String result_ = json_.getString("isSuccess");
                            String message = json_.getString("message");
                            // The order leaves the queue whatever isSuccess says. Only a failed or
                            // unparsable response keeps it queued for another attempt.
                            removeDeliverOrder(msg.arg1);
                            if (result_.equals("true")) {
                                try {
                                    LogHandler.getInstance().saveLogInfo2File("发起成功: orderId:" + msg.arg1);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                Toast.makeText(OH_MyResManager.getInstance().context, "美团配送发起成功，订单Id" + msg.arg1, Toast.LENGTH_SHORT).show();
                            } else {
                                //发起失败
                                try {
                                    LogHandler.getInstance().saveLogInfo2File("发起失败: 原因:" + message);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // The entry was already removed above, so this second call finds
                                // nothing.
                                removeDeliverOrder(msg.arg1);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (msg.what == 3) {
                        // The delay in seconds comes from the preference autoDeliverTime. A stored
                        // -1 becomes 1, and a stored 5 gives a 5000 ms delay.
                        int autoDeliverTime = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper",
                                "autoDeliverTime");
                        try {
                            LogHandler.getInstance().saveLogInfo2File("设置的推迟时间为：" + autoDeliverTime);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (autoDeliverTime == -1) {
                            autoDeliverTime = 1;
                        }
                        // The new Handler is created on this handler's thread, so the delayed task
                        // runs there too.
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        try {
                                            LogHandler.getInstance().saveLogInfo2File("开始发起配送");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // The pending flag is cleared before the queue check, so
                                        // an empty queue does not block future attempts.
                                        isDeliverPending = false;
                                        if (unHandleredMTDeliverOrders.isEmpty()) {
                                            return;
                                        }
                                        // The count rises before each dispatch. A head that starts
                                        // at 0 reaches the alert threshold of 10 after its tenth
                                        // attempt.
                                        unHandleredMTDeliverOrders.get(0).setRetryCount(unHandleredMTDeliverOrders.get(0).getRetryCount() + 1);
                                        dispatchShipOrder("" + SystemConfig.getBranchId(), unHandleredMTDeliverOrders.get(0).getOrderInfo().getId());
                                    }
                                },
                                autoDeliverTime * 1000);
                    } else if (msg.what == 4) {
                        //表状态回调
                        OH_DietOrderInfo finalOrderInfo = (OH_DietOrderInfo) msg.obj;
                        // A status-change message replaces the big window with a message window
                        // showing posCode.
                        if (MyWindowManager.getBigWindow() != null) {
                            MyWindowManager.removeBigWindow(OH_MyResManager.getInstance().context);
                        }
                        MyWindowManager.createMessageWindow(((Activity) OH_MyResManager.getInstance().context).getApplicationContext(), finalOrderInfo);
                    } else if (msg.what == 5) {
                        //美团退单
                        OH_DietOrderInfo finalOrderInfo = (OH_DietOrderInfo) msg.obj;
                        // Opens the refuse window in mode 1 for the refund found in
                        // checkOrderProcess.
                        MyWindowManager.createRefuseWindow(((Activity) OH_MyResManager.getInstance().context).getApplicationContext(), finalOrderInfo, 1);
                        Log.e("meitu", "美团退单");
                    }  else if (msg.what == -100) {
                        // Drops the queued delivery for the order id given in arg1.
                        removeDeliverOrder(msg.arg1);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

}
