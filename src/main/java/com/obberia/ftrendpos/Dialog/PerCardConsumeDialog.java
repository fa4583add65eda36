/*
 * Lets the cashier spend uses from a member's prepaid count cards and records that spend as a
 * local sale. The caller passes the cards through setPreCardData, which filters and orders them,
 * and the member id through setVipId. onCreateDialog then inflates the layout and binds the list
 * adapter. Confirming sends the chosen cards and counts to the server on a background thread. The
 * handler, on the fragment's thread, then shows the failure reason or runs setHaveClosseItem,
 * which writes the sale, payment and detail rows, prints, and reports success; closseData is read
 * by the click, the worker and the handler in turn.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.PerCardModle;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.Fragment.PrinterProjectFunc;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.Util;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerCardConsumeDialog extends DialogFragment implements View.OnClickListener {
    private View view;
    private ListView percard_listview;
    /**
     * Cards shown in the list, in the order built by setPreCardData; it must be set before
     * onCreateDialog, because initView hands this reference to the adapter.
     */
    private List<PerCardModle> percarddata;
    private PerCardConsumeAdapter perCardConsumeAdapter;
    private Button btn_sure;
    private Button btn_cancle;
    private Context context;
    /**
     * Cards the adapter reported as chosen at the last confirm; the handler reads it again after
     * the server answers to build the sale, so it has to stay as it was until then.
     */
    private List<PerCardModle> closseData;
    /**
     * Progress dialog opened before the upload thread starts; the handler closes it on whichever
     * message arrives first.
     */
    private ProgressDialog pd;
    /**
     * Member id kept as text; it is only parsed to an integer when the payment row is written.
     */
    private String vipId;

    /**
     * Packs the title and layout resource id into the arguments, so onCreateDialog can read them
     * back when the fragment is re-created.
     */
    public static PerCardConsumeDialog newInstance(int title , int r_id, int showMode) {
        PerCardConsumeDialog frag = new PerCardConsumeDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;

    }

    /**
     * Builds a plain Dialog from the layout id in the arguments. The activity is cached in context
     * here so that later messages and printing still have a Context.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getInt("title");
        int r_id = getArguments().getInt("resourceID");
        view = View.inflate(getActivity(), r_id, null);
        context = getActivity();
        Dialog dlg = new Dialog(getActivity(), R.style.black1_dialog);
        dlg.setContentView(view);
        initView();
        return dlg;

    }

    /**
     * Copies the given cards into a new list and skips any card with no uses left. Usable cards go
     * first: type 1 cards, and type 2 or 3 cards still in their valid period, are inserted at
     * index 0, which reverses their relative order, while expired cards are appended. Cards with
     * any other interval type, or with dates that fail to parse, are left out, and a null argument
     * gives an empty list.
     */
    public void setPreCardData(List<PerCardModle> percarddata) {
        if (percarddata != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            this.percarddata = new ArrayList<PerCardModle>();
            for (int i = 0; i < percarddata.size(); i++) {
                if (percarddata.get(i).getResidueNum() != 0) {
                    if (percarddata.get(i).getTmIntervalType() == 1) {
                        this.percarddata.add(0, percarddata.get(i));
                    } else if (percarddata.get(i).getTmIntervalType() == 3) {
                        try {
                            // The start time is parsed only as a check, so a malformed start also
                            // drops the card through the catch below.
                            simpleDateFormat.parse(percarddata.get(i).getStartTime());
                            Date end = simpleDateFormat.parse(percarddata.get(i).getEndTime());
                            Date date1 = new Date();
                            // Date.before is strict, so a card whose end time equals the current
                            // moment is sorted as expired.
                            boolean notExpired = date1.before(end);
                            if (notExpired) {//结束时间现在时间后 结束时间在上面
                                this.percarddata.add(0, percarddata.get(i));
                            } else {
                                this.percarddata.add(percarddata.get(i));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (percarddata.get(i).getTmIntervalType() == 2) {
                        try {
                            // Type 2 validity is counted in days from the creation time. With an
                            // interval of 30, the card sorts to the front until exactly 30
                            // calendar days after creation and is appended to the end from then
                            // on.
                            Date date = simpleDateFormat.parse(percarddata.get(i).getCreatTime());
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            c.add(Calendar.DATE, percarddata.get(i).getTmInterval());
                            Date date2 = new Date();
                            boolean result = date2.before(c.getTime());
                            if (result) {//创建时间+有效天数后 大于现在的时间
                                this.percarddata.add(0, percarddata.get(i));
                            } else {
                                this.percarddata.add(percarddata.get(i));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            this.percarddata = new ArrayList<PerCardModle>();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initView() {
        percard_listview = (ListView) view.findViewById(R.id.percard_listview);
        // If setPreCardData was never called, the adapter receives null here.
        perCardConsumeAdapter = new PerCardConsumeAdapter(getActivity(), percarddata);
        percard_listview.setAdapter(perCardConsumeAdapter);
        btn_sure = (Button) view.findViewById(R.id.consume_sure);
        btn_cancle = (Button) view.findViewById(R.id.consume_cancle);
        btn_sure.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consume_cancle:
                dismiss();
                break;
            case R.id.consume_sure:
                closseData = perCardConsumeAdapter.getClosseData();
                // Nothing is sent unless at least one card is chosen; otherwise a toast asks the
                // cashier to pick a card.
                if (closseData.size() > 0) {
                    upDataPerCard();
                } else {
                    Toast.makeText(context, "请选择要消费的次卡", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends one object per chosen card, holding its account id and chosen count as strings, to
     * PosApi.updatePreCard together with the value "2" and the current user's name. The call runs
     * on a new thread, and every outcome reaches the UI only as a handler message: what 0 carries
     * the error text, and what 1 means success.
     */
    private void upDataPerCard() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < closseData.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("accountId", "" + closseData.get(i).getId());
                object.put("amount", "" + closseData.get(i).getChooseNum());
                jsonArray.put(object);
            }
            // The progress dialog is opened on the calling thread before the worker starts, so any
            // handler message can close it.
            pd = ProgressDialog.show(getActivity(), "提示", "正在提交数据，请耐心等待...");
            final JSONArray jsonArr = jsonArray;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String updatePreCard = null;
                    try {
                        updatePreCard = PosApi.updatePreCard(jsonArr.toString(), getActivity(), "2", MyResManager.getInstance().nowUser.getUser_name());
                    } catch (ConnectException e) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = "网络异常";
                        handler.sendMessage(message);
                    } catch (SocketTimeoutException e) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = "网络异常，请查询次卡剩余次数确认消费是否成功";
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = 0;
                        message.obj = "网络异常";
                        handler.sendMessage(message);
                    }
                    // updatePreCard stays null whenever one of the catches above ran, so reply
                    // parsing is skipped and only that error message is sent.
                    if (updatePreCard != null) {
                        Log.e("updatePreCard", "" + updatePreCard);
                        try {
                            JSONObject object = new JSONObject(updatePreCard);
                            // The reply must hold isSuccess. A false value forwards the reply's
                            // error field, and a missing key falls into the catch, whose exception
                            // message becomes the shown reason.
                            if (object.getBoolean("isSuccess")) {
                                handler.sendEmptyMessage(1);
                            } else {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = object.getString("error");
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = 0;
                            message.obj = e.getMessage();
                            handler.sendMessage(message);
                        }
                    }

                }
            }.start();

        } catch (Exception e) {
            // Reached when building the JSON or opening the progress dialog throws; the failure is
            // reported through the same what 0 path.
            e.getMessage();
            Message message = new Message();
            message.what = 0;
            message.obj = "数据处理异常" + e.getMessage();
            handler.sendMessage(message);
        }
    }
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that created this fragment. Once the fragment has no activity, messages are ignored
     * entirely, including closing the progress dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() != null) {
                if (pd != null) {
                    pd.dismiss();
                }
                switch (msg.what) {
                    case 0:
                        final UIAlertView builder = UIAlertView.newInstance();
                        // Both buttons only close the alert, so this dialog stays open with its
                        // selection and the cashier can confirm again.
                        builder.setContent("提示", "操作失败，原因:" + (String) msg.obj, "确定", "返回");
                        builder.setCancelable(false);
                        builder.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(), "");
                        break;
                    case 1:
                        // Success reuses the closseData captured at the confirm click; the server
                        // has already deducted those uses.
                        setHaveClosseItem(closseData);
                        break;
                }

            }
        }

        ;
    };

    /**
     * 购物车商品
     */
    private void setHaveClosseItem(List<PerCardModle> closseData) {
        // Records the spend locally: one cart item per chosen card, then a sale header, one
        // payment row, and one detail row per item. These rows are linked by the id that
        // insertASale returns and by the current bill code, and printing follows.
        CashierFunc cashierFunc = new CashierFunc(getActivity());
        List<HaveChooseItem> haveChooseItems=new ArrayList<HaveChooseItem>();
        for (int i = 0; i < closseData.size(); i++) {
            PerCardModle perCardModle=closseData.get(i);
            // The card's goods id is looked up as a goods code, and the returned goods object is
            // then changed in place to carry the per-use price.
            Goods goods = cashierFunc.getGoodsByGoodsCode(perCardModle.getGoodsId());
            // The per-use price is the card's price divided by its total uses, rounded to two
            // decimals. A card costing 100 for 10 uses gives 10.00, and choosing 3 uses sets a
            // real price of 30.00.
            float v=perCardModle.getPrice() / perCardModle.getNumber();
            Float price=Float.valueOf(ContextUtil.toTwoFloat("" + v));
            Log.e("HaveChooseItem","");
            goods.setSale_price(price);
            goods.setMem_price(price);
            goods.setMem_price2(price);
            HaveChooseItem haveChooseItem=new HaveChooseItem(goods,perCardModle.getChooseNum());
            haveChooseItem.setRealPrice(price*perCardModle.getChooseNum());
            haveChooseItem.setAmount(perCardModle.getChooseNum());
            haveChooseItems.add(haveChooseItem);
        }
        SalesTable sale = new SalesTable();
        sale.setSale_mode(0);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < closseData.size(); i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("cardName", "" + closseData.get(i).getName());
                object.put("goodsName", "" + closseData.get(i).getGoodsName());
                // The remaining count printed for each card is worked out locally as residue minus
                // chosen; for example, 5 left and 2 chosen prints 3.
                object.put("residueNum", "" + (closseData.get(i).getResidueNum() - closseData.get(i).getChooseNum()));
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sale.setPerCardMessage(jsonArray.toString());
        sale.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
        sale.setTable_id("" + MyResManager.getInstance().theCashingMessage.inputTableCode);
        sale.setPos_code("100");
        sale.setPos_salecol("1");
        // The total is the sum of the item real prices. The received amount equals that total,
        // with no change, truncation or service fee, because the card covers the whole sale.
        float amount = 0.0f;
        for (int i = 0; i < haveChooseItems.size(); i++) {
            amount = amount + haveChooseItems.get(i).getRealPrice();
        }
        sale.setTotal_amount(Float.parseFloat(ContextUtil.setupDouble("" + amount)));//销售总额
        sale.setTrunc_amount(0.0f);
        sale.setReceived_amount(amount);
        sale.setUnchangedReceiveAmount(amount);
        sale.setGive_amount(0.0f);
        sale.setIs_free_of_charge(0);
        sale.setChange_amount(0.0f);
        sale.setService_fee(0.0f);
        sale.setOrder_attendant("");
        sale.setService_attendant(MyResManager.getInstance().theCashingMessage.thirdPaymentCode);
        sale.setTable_open_at(0);
        sale.setOpen_attendant("");
        sale.setCashier(MyResManager.getInstance().nowUser.getId() + "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nowTime = System.currentTimeMillis();
        sale.setPay_at(sdf.format(nowTime));
        sale.setPromotion_id("0");
        sale.setIs_refund(MyResManager.getInstance().retreatMode);
        sale.setLast_sync_at(0);
        sale.setLast_update_at(NetTimeUtil.getTimeStamp());
        sale.setTimesCard(true);//次卡消费
        Util.checkLocalCode(getActivity(), sale);
        // The id returned here links the payment row and every detail row to this sale, so the
        // header has to be inserted before them.
        long resultCancle = cashierFunc.insertASale(sale);
        SalesAndPayment sap = new SalesAndPayment();
        List<Payment> paymentList = new ConfigFunc(getActivity()).selectAllPayment();
        // Takes the id of the first configured payment whose code is CKZF. If none exists, the
        // payment row keeps its default id but still carries the CKZF code.
        for (int i = 0; i < paymentList.size(); i++) {
            if (paymentList.get(i).getPayment_code().equals("CKZF")) {
                sap.setPos_payment_id(paymentList.get(i).getId());
                break;
            }
        }
        sap.setPayment_code("CKZF");
        sap.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
        sap.setAmount(Float.parseFloat(ContextUtil.toTwoFloat("" + amount)));
        sap.setSale_id(resultCancle);
        sap.setIs_deleted(0);
        try{
        // A null or non-numeric vipId throws here and is swallowed, leaving the payment row
        // without a member id.
        sap.setVipId(Integer.valueOf(vipId));
        }catch(Exception e){
            e.getMessage();
        }
        sap.setCashier(MyResManager.getInstance().nowUser.getId());
        sap.setCreate_at(NetTimeUtil.getDateLocalTime2());
        sap.setLast_update_at(NetTimeUtil.getTimeStamp());
        Log.e("resultCancle", "" + sap.getVipId());
        cashierFunc.addASalesAndPayment(sap);

        // Each detail row is stored as already printed and produced, with its quantity and amount
        // formatted from the chosen use count.
        for (int i = 0; i < haveChooseItems.size(); i++) {
            SalesDetailTable saleDetail = new SalesDetailTable();
            saleDetail.setQuantity(ContextUtil.formatDishAmount(haveChooseItems.get(i).amount,getActivity()));
            saleDetail.setID(0);
            saleDetail.setSale_id(MyResManager.getInstance().theCashingMessage.billCode);
            saleDetail.setSale_TableId(resultCancle);
            saleDetail.setPay_at(sdf.format(nowTime));
            saleDetail.setReceived_amount(haveChooseItems.get(i).getRealPrice());
            saleDetail.setCashier_discount(0f);
            saleDetail.setIs_package(0);
            saleDetail.setGoods_id(haveChooseItems.get(i).Goods.getId());
            saleDetail.setSale_price(haveChooseItems.get(i).Goods.getSale_price());
            saleDetail.setSale_price_actual(haveChooseItems.get(i).Goods.getSale_price());
            saleDetail.setTotal_amount(Float.parseFloat(ContextUtil.setupDoubleThree("" + haveChooseItems.get(i).realPrice)));
            saleDetail.setAmount(ContextUtil.formatDishAmount(haveChooseItems.get(i).amount,getActivity()));
            saleDetail.setIf_free_of_change(0);
            saleDetail.setIs_refund(0);
            saleDetail.setIs_printed(1);
            saleDetail.setIs_produced(1);
            saleDetail.setLast_sync_at(0);
            saleDetail.setChanged_price(0);
            saleDetail.setLast_update_at(NetTimeUtil.getTimeStamp());
            saleDetail.setSpec_price(0f);
            saleDetail.setStandard_name(haveChooseItems.get(i).Goods.getStandardName());
            cashierFunc.insertASalesDetailData(saleDetail);
        }
        try {
            // The receipt printer needs a Context, so the one cached in onCreateDialog is used
            // when the fragment has lost its activity.
            if (getActivity() == null) {
                new PrinterProjectFunc().getCodePrinterToStateAndRow(context, sale, haveChooseItems, 0, 0);
            } else {
                new PrinterProjectFunc().getCodePrinterToStateAndRow(getActivity(), sale, haveChooseItems, 0, 0);
            }

            new PrinterProjectFunc().getCodePrinterToKitchen(getActivity(), haveChooseItems, sale, 0);
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            e.printStackTrace();
        }
        final UIAlertView builder = UIAlertView.newInstance();
        builder.setContent("提示", "消费成功", "确定", "返回");
        builder.setCancelable(false);
        // Both buttons close the alert and then call this dialog's onStop.
        builder.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onStop();
                PerCardConsumeDialog.this.onStop();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onStop();
                PerCardConsumeDialog.this.onStop();
            }
        });
        builder.show(getFragmentManager(), "");
    }

    /**
     * The value only needs to be set before a confirm succeeds, because it is read when the
     * payment row is written.
     */
    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
