package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.obberia.ftrendpos.Adapt.HaveChoosePaymentListAdapter;
import com.obberia.ftrendpos.DBControl.PromotionTotalReduceDB;
import com.obberia.ftrendpos.Dialog.AddOrChangeMemberInfoDialog;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputGoodsDialog;
import com.obberia.ftrendpos.Dialog.CashierChangeDisplayDialog;
import com.obberia.ftrendpos.Dialog.CashierChangePriceDialog;
import com.obberia.ftrendpos.Dialog.CashierConfirmPriceDialog;
import com.obberia.ftrendpos.Dialog.CashierGiveDialog;
import com.obberia.ftrendpos.Dialog.CashierMainDiscountDialog;
import com.obberia.ftrendpos.Dialog.CashierMainYouhuiDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberMoneyAddDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberPayQRCodeDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserMessageInputDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserPhoneInputDialog;
import com.obberia.ftrendpos.Dialog.CashierSubCountDialog;
import com.obberia.ftrendpos.Dialog.CashierWeightGoodsDialog;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.GiveReasonDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiPayDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiRuleDialog;
import com.obberia.ftrendpos.Dialog.MemberIntegialPayDialog;
import com.obberia.ftrendpos.Dialog.MemberQueryInfoDialog;
import com.obberia.ftrendpos.Dialog.PackageDetailDialog;
import com.obberia.ftrendpos.Dialog.PutUpListDialog;
import com.obberia.ftrendpos.Dialog.RetreatFoodDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.TableCodeInputDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.EventEntity;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionAndGoods;
import com.obberia.ftrendpos.Entity.PromotionTotalReduce;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import com.gprinter.io.CustomerDisplay;
import com.melmerio.trans.api.DetectLightApi;

import de.greenrobot.event.EventBus;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * Cashing screen for one sale. All amounts are read from and written to the shared
 * MyResManager.getInstance().theCashingMessage, so every dialog callback here works on the same
 * sale state.
 */
public class CashContentHJFragment extends ListFragment implements
        CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog,
        CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog,
        PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,
        CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick,
        CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog, DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog,
        CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog, View.OnTouchListener,
        CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
        RetreatFoodDialog.OnClickRetreatFoodDialog,
        CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {


    ListView havePaymentList;
    ProgressDialog pd;
    float ressstMoney;
    TextView resstMoney;
    EditText shishouyine;
    private int nowSelectedHaveChoose;

    StringBuffer realInputStr;
    List<Payment> paymentList;
    EscCommand QBossEscCommand;
    private int have_mainDiscount;
    private CustomerDisplay customerPort;

    @SuppressWarnings("unchecked")
    public void onEventMainThread(EventEntity eventEntity) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.TlinxCashFin) {
                final Intent intent = (Intent) eventEntity.getArg();
                // Only paycode "00" counts as success. Any other code shows the msg extra returned
                // with the intent.
                if (intent != null && intent.getStringExtra("paycode").equals("00")) {
                    SalesAndPayment sp = new SalesAndPayment();
                    // Books the whole outstanding balance as one CSH entry, rounded to two
                    // decimals. With realPrice 58.5 and haveReceiveAmount 20, the entry is 38.50.
                    sp.setAmount(Float.parseFloat(ContextUtil
                            .toTwoFloat(""
                                    + (MyResManager.getInstance().theCashingMessage
                                    .realPrice - MyResManager
                                    .getInstance().theCashingMessage
                                    .haveReceiveAmount))));
                    sp.setPayment_code("CSH");
                    MyResManager.getInstance().theCashingMessage.sapList.add(sp);
                    // Must come after the entry above, which reads the old haveReceiveAmount.
                    // Afterwards the balance is zero before cashFinish runs.
                    MyResManager.getInstance().theCashingMessage.haveReceiveAmount = MyResManager
                            .getInstance().theCashingMessage.realPrice;
                    cashFinish();
                } else {
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "Tlinx收银失败:原因:" + intent.getStringExtra("msg"), "确定", "取消");
                    builder.setCancelable(false);
                    builder.setListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                builder.onStop();
                                            }
                                        },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.onStop();
                                }
                            });
                    builder.show(getFragmentManager(), "");
                }
            }
            if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.TlinxPrintFailNull) {
                final Intent intent = (Intent) eventEntity.getArg();
                getActivity().startActivity(intent);
            }
            if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.TlinxCashFail) {
                final Intent intent = (Intent) eventEntity.getArg();
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示", "Tlinx收银失败:原因:" + intent.getStringExtra("msg"), "确定", "取消");
                builder.setCancelable(false);
                builder.setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            builder.onStop();
                                        }
                                    },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                builder.show(getFragmentManager(), "");
            }

            // Refreshes the chosen-payment list and the balance fields. The field text, the "未付"
            // label and ressstMoney all come from realPrice − haveReceiveAmount.
            if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.CashResultHaveChoosePaymentChange) {
                List<Map<String, String>> list = (List<Map<String, String>>) eventEntity.getArg();
                HaveChoosePaymentListAdapter haveAdapter = new HaveChoosePaymentListAdapter(
                        getActivity(), list, this);
                havePaymentList.setAdapter(haveAdapter);
                shishouyine.setText(ContextUtil.toTwoFloat(""
                        + (MyResManager.getInstance().theCashingMessage
                        .getRealPrice() - MyResManager.getInstance().theCashingMessage
                        .haveReceiveAmount)));
                resstMoney.setText("未付:"
                        + ContextUtil.toTwoFloat(""
                        + (MyResManager.getInstance().theCashingMessage
                        .getRealPrice() - MyResManager
                        .getInstance().theCashingMessage
                        .haveReceiveAmount)) + "元");
                ressstMoney = MyResManager.getInstance().theCashingMessage
                        .getRealPrice()
                        - MyResManager.getInstance().theCashingMessage
                        .haveReceiveAmount;
                shishouyine.setHint("还需:"
                        + (MyResManager.getInstance().theCashingMessage
                        .getRealPrice() - MyResManager.getInstance().theCashingMessage
                        .haveReceiveAmount));
                // Cleared so the next keypad input starts from an empty string.
                realInputStr = new StringBuffer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            final UIAlertView builder = UIAlertView.newInstance();
            builder.setContent("提示", "收银失败:原因:" + ex.getMessage(), "确定", "取消");
            builder.setCancelable(false);
            builder.setListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        builder.onStop();
                                    }
                                },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.onStop();
                        }
                    });
            builder.show(getFragmentManager(), "");
        }
    }


    // Settles the remaining balance in cash. On models whose name contains A612 or JL005A,
    // DetectLightApi is closed first, and a failure there does not stop the settlement.
    private void xianjinsure() {
        if (MyResManager.getInstance().model.contains("A612") || MyResManager.getInstance().model.contains("JL005A")) {
            try {
                DetectLightApi.Close_Api();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If several payments have code CSH, the last one wins.
        Payment currentPayment = null;
        for (int i = 0; i < paymentList.size(); i++) {
            if (paymentList.get(i).getPayment_code().equals("CSH")) {
                currentPayment = paymentList.get(i);
            }
        }
        boolean b = false;
        // Keeps at most one CSH entry per sale by adding the outstanding balance to an existing
        // CSH entry.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.sapList.get(i)
                    .getPayment_code().equals("CSH")) {
                MyResManager.getInstance().theCashingMessage.sapList
                        .get(i)
                        .setAmount(
                                MyResManager.getInstance().theCashingMessage.sapList
                                        .get(i).getAmount()
                                        + Float.parseFloat(ContextUtil
                                        .toTwoFloat(""
                                                + (MyResManager.getInstance().theCashingMessage
                                                .realPrice - MyResManager
                                                .getInstance().theCashingMessage
                                                .haveReceiveAmount))));
                b = true;
                break;
            }
        }
        // No CSH entry yet, so a new one is created and linked to the CSH payment id.
        if (!b) {
            SalesAndPayment sp = new SalesAndPayment();
            sp.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(""
                    + (MyResManager.getInstance().theCashingMessage
                    .realPrice - MyResManager.getInstance().theCashingMessage
                    .haveReceiveAmount))));
            sp.setPayment_code("CSH");
            sp.setPos_payment_id(currentPayment.getId());
            MyResManager.getInstance().theCashingMessage.sapList.add(sp);
        }

        // Received amount grows by the value in the input field, while the CSH entry grew by the
        // computed balance. The two agree only when the field still holds the balance set by the
        // refresh branch. Empty or non-numeric text makes parseFloat throw NumberFormatException.
        MyResManager.getInstance().theCashingMessage.haveReceiveAmount += Float
                .parseFloat(shishouyine.getText().toString());


        // Index of the last CSH payment in paymentList, or 0 if there is none, is passed to
        // cashProcess.
        int selectPosition = 0;
        for (int i = 0; i < paymentList.size(); i++) {
            if (paymentList.get(i).getPayment_code().equals("CSH")) {
                selectPosition = i;
            }
        }
        cashProcess(selectPosition);
    }

    // True only when now lies strictly between today's date joined with the time-of-day part of
    // the promotion's start and end. A start ending in 10:00:00 and an end ending in 14:00:00
    // match between those times on any day. A window whose end is earlier than its start never
    // matches. Only ParseException is caught; a time string shorter than 11 characters throws
    // StringIndexOutOfBoundsException.
    private boolean withinThePrescribedTimePeriod(Promotion pro) {
        boolean f = false;
        try {
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Today's date combined with the promotion's daily start and end times
            String daystring = sdf.format(d).substring(0, 11);
            // substring(11) assumes the stored time uses the same "yyyy-MM-dd HH:mm:ss" layout.
            // The day prefix keeps its trailing space from substring(0, 11).
            String startString = daystring + pro.getStarting_time().substring(11);
            String endString = daystring + pro.getEnd_time().substring(11);
            Date startData = sdf.parse(startString);
            Date endData = sdf.parse(endString);

            if (startData.before(d) && endData.after(d)) {
                Log.e("TimePeriod", startString + "***" + endString);
                f = true;
            } else {
                f = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return f;
    }


    @SuppressWarnings("unchecked")
    public void allReduce() {
        // Rules are loaded from the database once and cached in allTR for later calls.
        if (MyResManager.getInstance().allTR == null) {
            PromotionTotalReduceDB ptrDB = new PromotionTotalReduceDB(
                    getActivity());
            MyResManager.getInstance().allTR = (List<PromotionTotalReduce>) ptrDB
                    .selectAllData();
        }
        PromotionTotalReduce promotionTotalReduce = null;
        for (int i = 0; i < MyResManager.getInstance().allTR.size(); i++) {
            if (ContextUtil.todayIsAbleForPromotion(
                    ContextUtil.getWeek(),
                    new CashierFunc(getActivity())
                            .getPromotionById(""
                                    + MyResManager.getInstance().allTR.get(i)
                                    .getDiet_promotion_id()))) {

                promotionTotalReduce = MyResManager.getInstance().allTR.get(i);
                break;
            }
        }
        if (promotionTotalReduce != null) {
            Promotion promotion = new CashierFunc(getActivity()).getPromotionById(""
                    + promotionTotalReduce.getDiet_promotion_id());
            if (withinThePrescribedTimePeriod(promotion)) {
                // Type 1 is for members only, type 2 for non-members only
                if ((promotion.getFor_customer_type() != 1 || MyResManager
                        .getInstance().theCashingMessage.ms != null)
                        && (promotion.getFor_customer_type() != 2 || MyResManager
                        .getInstance().theCashingMessage.ms == null)) {
                    if (promotion.getPromotion_type() == 9) {
                        // Stays 0 here, so it never changes the threshold.
                        float packagePrice = 0f;

                        try {
                            // Recomputes realPrice before the threshold test. A failure is only
                            // logged and the old realPrice is used.
                            setNowRealPrice();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        float fullAndGivePrice = 0f;

                        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .size(); i++) {
                            fullAndGivePrice += MyResManager.getInstance().theCashingMessage.haveChooseItems
                                    .get(i).fullAndGivePrice;
                        }
                        if (promotionTotalReduce.getReduce_type() == 1) {
                            Log.i("ssss1",
                                    MyResManager.getInstance().theCashingMessage
                                            .realPrice
                                            + MyResManager.getInstance().theCashingMessage.mainYouhui
                                            - fullAndGivePrice - packagePrice
                                            + ","
                                            + promotionTotalReduce.getSatisfy());
                            // Adding mainYouhui back undoes the reduction already applied, so
                            // rerunning does not compound it. With realPrice 90 after an earlier
                            // reduction of 10 and no full-and-give amount, 100 is compared with
                            // satisfy, and a rule of 100/10 keeps mainYouhui at 10.
                            if ((MyResManager.getInstance().theCashingMessage
                                    .realPrice
                                    + MyResManager.getInstance().theCashingMessage.mainYouhui
                                    - fullAndGivePrice - packagePrice) >= promotionTotalReduce
                                    .getSatisfy()) {
                                MyResManager.getInstance().theCashingMessage.mainYouhui = promotionTotalReduce
                                        .getReduction();
                            } else {
                                MyResManager.getInstance().theCashingMessage.mainYouhui = 0f;
                            }
                        } else if (promotionTotalReduce.getReduce_type() == 2) {
                            Log.i("ssss2",
                                    packagePrice
                                            + ","
                                            + promotionTotalReduce.getSatisfy());
                            float notDiacountRealPrice = getNotDiacountRealPrice();

                            // Dividing by mainDiscount (a percent, 100 meaning none) and
                            // multiplying by 100 recovers the undiscounted amount of the
                            // discountable part. With realPrice 80, no non-discountable goods and
                            // mainDiscount 80, 100 is compared with satisfy.
                            if (((MyResManager.getInstance().theCashingMessage
                                    .realPrice - notDiacountRealPrice) / MyResManager
                                    .getInstance().theCashingMessage.mainDiscount) * 100 - fullAndGivePrice
                                    - packagePrice >= promotionTotalReduce
                                    .getSatisfy()) {

                                // The cast drops any fraction, so a discount of 85.5 becomes 85.
                                MyResManager.getInstance().theCashingMessage.mainDiscount = (int) promotionTotalReduce
                                        .getDiscount();
                            } else {

                                MyResManager.getInstance().theCashingMessage.mainDiscount = 100;
                            }
                            // have_mainDiscount mirrors the discount just chosen, including the
                            // reset to 100.
                            have_mainDiscount = MyResManager.getInstance().theCashingMessage.mainDiscount;
                        }

                        try {
                            reLoadList(nowSelectedHaveChoose);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

    }


    // Checks each promotion linked to the goods in turn. The first promotion outside its time
    // window returns at once and skips the rest.
    public void goodsSpecial(Goods goods) {
        List<PromotionAndGoods> pags = new CashierFunc(getActivity())
                .getPAGByGoodsCode(goods.getId());
        if (pags.size() != 0) {
            for (int i = 0; i < pags.size(); i++) {
                PromotionAndGoods pag = pags.get(i);
                Promotion pro = new CashierFunc(getActivity())
                        .getPromotionById(""
                                + pag.getPromotion_id());

                if (withinThePrescribedTimePeriod(pro)) {

                    if ((pro.getFor_customer_type() != 1 || MyResManager
                            .getInstance().theCashingMessage.ms != null)
                            && (pro.getFor_customer_type() != 2 || MyResManager
                            .getInstance().theCashingMessage.ms == null)) {

                        if (pro.getPromotion_type() == 11) {
                            float discount = pag.getDiscount_rate();
                            float price = pag.getSpecial_price();
                            if (nowSelectedHaveChoose < MyResManager
                                    .getInstance().theCashingMessage.haveChooseItems
                                    .size()) {
                                // A rate of 0.9 is stored as 90. The discount goes to the selected
                                // row, while the special price goes to the last row. They reach
                                // the same row only when the selection is the last item. The guard
                                // checks only the selected index.
                                MyResManager
                                        .getInstance().theCashingMessage.haveChooseItems
                                        .get(nowSelectedHaveChoose).dicount = discount * 100;

                                MyResManager
                                        .getInstance().theCashingMessage.haveChooseItems
                                        .get(MyResManager
                                                .getInstance().theCashingMessage.haveChooseItems
                                                .size() - 1).realPrice = price;

                                try {
                                    setNowRealPrice();
                                    reLoadList(nowSelectedHaveChoose);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }


    private void initQBossCustomer(String line1, String line2) {
        try {
            // The first call only opens the port and shows no text; lines are written on later
            // calls. Any failure, including in the drawer pulse, is only logged.
            if (customerPort == null) {
                customerPort = CustomerDisplay.getInstance(getActivity());
                customerPort.openPort();
            } else {
                if (!customerPort.isPortOpen()) {
                    customerPort.openPort();
                }
                customerPort.clear();
                customerPort.setBacklight(true);
                customerPort.setTextBebindCursor(line1 + "\n" + line2);
            }
            initQBossDraw(line2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initQBossDraw(String line2) {
        // One EscCommand is kept for the fragment and reused on each call.
        if (QBossEscCommand == null) {
            QBossEscCommand = new EscCommand();
        }
        // Sends a drawer pulse to the printer when the farewell line is shown
        if (line2.contains("欢迎再次光临")) {
            QBossEscCommand.addGeneratePluseAtRealtime(
                    LabelCommand.FOOT.F2, (byte) 8);
            Vector<Byte> datas = QBossEscCommand.getCommand();
            Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
            // Flag 0 is Base64.DEFAULT, so the encoded string may contain line breaks.
            String str0 = Base64.encodeToString(
                    ArrayUtils.toPrimitive(Bytes), 0);
            // Always sends to printer index 0.
            int mPrinterIndex = 0;
            try {
                MyResManager.getInstance().gpService.sendEscCommand(
                        mPrinterIndex, str0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Any open progress dialog is always dismissed first. false opens a new one; true only closes
    // it.
    void setZfbAlertNoExit(boolean flag) {
        if (pd != null) {
            pd.dismiss();
        }
        if (!flag) {
            pd = ProgressDialog.show(getActivity(), "提示",
                    "正在支付,请稍后...若长时间不响应请点击空白区域关闭本窗口");
            // Cancelable so the cashier can close the wait dialog if the payment never answers.
            pd.setCancelable(true);
        }
    }


}
