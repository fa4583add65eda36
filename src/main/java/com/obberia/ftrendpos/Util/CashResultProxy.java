/*
 * Applies one payment result to the shared cashing message in MyResManager and reports the bill
 * state through EventBus. doCashResult adds the payment to sapList and raises haveReceiveAmount.
 * It posts CashResultFinishNoChange when payments equal realPrice and CashResultFinishChange when
 * they exceed it. On the multi-payment path it also posts display rows for the chosen payments.
 * That path reads payment names through ConfigFunc using the context set by init, so init should
 * run first. A result with isSuccess false changes nothing.
 */
package com.obberia.ftrendpos.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obberia.ftrendpos.Entity.EventEntity;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Fragment.ConfigFunc;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashResultProxy {
    private static volatile CashResultProxy uniqueInstance;
    private Handler handler;
    private Context context;

    /**
     * Only the first instance gets a handler, and its what 1 branch has no body.
     */
    private CashResultProxy() {
        if (uniqueInstance == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {


                    }
                }
            };
        }
    }

    public static synchronized CashResultProxy getInstance() {
        if (uniqueInstance == null) {
            synchronized (CashResultProxy.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new CashResultProxy();
                }
            }
        }
        return uniqueInstance;
    }

    private Object readResolve() {
        return getInstance();
    }

    public void init(Context context) {
        uniqueInstance.context = context;
    }

    /**
     * Gives EventBus a subscriber method so registering this class in doCashResult succeeds. The
     * body is empty, so delivered events have no effect.
     */
    public void onEventMainThread(EventEntity eventEntity) {


    }
    public void doCashResult(boolean isSuccess, SalesAndPayment salesAndPayment){
        // Guards against a second register call, which EventBus rejects for an already registered
        // subscriber.
        if(!EventBus.getDefault().isRegistered(CashResultProxy.this)){
            EventBus.getDefault().register(CashResultProxy.this);
        }
        if(isSuccess){
                // Takes the merge path when something was already received, or when this payment
                // alone falls short. Example: realPrice 100, nothing received, a payment of 60
                // gives 60 - 100 < 0, so it enters here.
                if (MyResManager.getInstance().theCashingMessage.haveReceiveAmount > 0 || (salesAndPayment.getAmount() - MyResManager.getInstance().theCashingMessage.realPrice) < 0) {
                    float totalPay1 = 0f;
                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                        totalPay1 = totalPay1 + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                    }

                    try {
                        boolean flag = false;
                        // Payments sharing a code merge into one entry. Example: WX 20 then WX 30
                        // leaves a single WX entry of 50, and haveReceiveAmount rises by 30.
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().equals(salesAndPayment.getPayment_code())) {
                                MyResManager.getInstance().theCashingMessage.sapList.get(i).setAmount(MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount() + salesAndPayment.getAmount());
                                MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + salesAndPayment.getAmount();
                                flag = true;

                                break;
                            }
                        }
                        // A new payment code is appended as its own entry.
                        if (flag == false) {
                            MyResManager.getInstance().theCashingMessage.sapList.add(salesAndPayment);
                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager.getInstance().theCashingMessage.haveReceiveAmount + salesAndPayment.getAmount();
                        }
                        List<Map<String, String>> list1 = new ArrayList<Map<String, String>>();
                        float totalpay = 0f;

                        // Payment names come from configured payments via the context stored by
                        // init.
                        ConfigFunc configFunc = new ConfigFunc(context);
                        List<Payment> paymentList = configFunc.selectAllPayment();
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            // name is set only when a configured payment matches the code. money
                            // and deleteFlag are written on every pass of j, so an empty
                            // paymentList leaves the row map empty.
                            for (int j = 0; j < paymentList.size(); j++) {
                                if (paymentList.get(j).getPayment_code()
                                        .equals(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code())) {
                                    map.put("name", paymentList.get(j).getPayment_name());
                                }
                                map.put("money", "" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
                                // Only cash rows get deleteFlag "1".
                                map.put("deleteFlag", MyResManager.getInstance().theCashingMessage.sapList.get(i)
                                        .getPayment_code().equals("CSH") ? "1" : "0");
                            }
                            list1.add(map);
                            totalpay = totalpay + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                        }

                        // Totals are compared in whole cents to absorb float error. Example:
                        // 99.999 and 100.00 both round to 10000, so the bill counts as settled
                        // with no change.
                        if (Math.round(totalpay * 100) == Math.round(MyResManager.getInstance().theCashingMessage.getRealPrice() * 100)) {

                            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.CashResultFinishNoChange));


                        } else if (totalpay >= MyResManager.getInstance().theCashingMessage.getRealPrice()) {

                            // Example: realPrice 100 with WX 30 and CSH 80 gives totalpay 110, so
                            // change is due. A total below realPrice posts neither finish event.
                            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.CashResultFinishChange));

                        }


                        // Posted on every pass through this path, after any finish event, so
                        // listeners see the settled state before the row list.
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.CashResultHaveChoosePaymentChange, list1));

                        float totalMoneyNoCash = 0f;
                        float totalMoneyCash = 0f;
                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {

                            SalesAndPayment sap1 = MyResManager.getInstance().theCashingMessage.sapList.get(i);
                            if (sap1.getPayment_code().equals("CSH")) {
                                totalMoneyCash = totalMoneyCash + sap1.getAmount();
                            } else {
                                totalMoneyNoCash = totalMoneyNoCash + sap1.getAmount();
                            }

                        }

                        if (totalMoneyNoCash >= MyResManager.getInstance().theCashingMessage.realPrice) {//其他支付方式已经大于等于订单总金额

                        } else if (totalMoneyNoCash + totalMoneyCash >= MyResManager.getInstance().theCashingMessage.realPrice) {//其他支付方式+现金>= 订单总金额


                        }

                    } catch (Exception e) {
                        // On an exception, the sapList and haveReceiveAmount changes made before
                        // it are kept.
                        e.printStackTrace();

                    }
                } else if (salesAndPayment.getAmount()> 0 && salesAndPayment.getAmount() == MyResManager.getInstance().theCashingMessage.realPrice) {


                    // First and only payment that exactly equals realPrice by float equality, e.g.
                    // 42.5 paid on a 42.5 bill.
                    MyResManager.getInstance().theCashingMessage.sapList.add(salesAndPayment);
                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount += salesAndPayment.getAmount();
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.CashResultFinishNoChange));

                } else {

                    // Reached when nothing was received yet and the payment is at least realPrice
                    // without an exact positive match, e.g. 50 paid on 42.5. It also catches an
                    // amount equal to a realPrice of zero or less.
                    MyResManager.getInstance().theCashingMessage.sapList.add(salesAndPayment);
                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount += salesAndPayment.getAmount();
                    try{
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.CashResultFinishChange));
                    }catch (Exception e){
                        Log.e("zfb_money","error");
                        e.printStackTrace();
                    }

                }

            }
    }
}
