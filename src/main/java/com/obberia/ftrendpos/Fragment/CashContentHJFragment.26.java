package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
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
import com.obberia.ftrendpos.Dialog.UIAlertViewCard;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.OnlineInterface.PosConfig;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cashier screen fragment. It acts as the callback for the cashier and member dialogs and applies
 * their results to the shared sale held in MyResManager.getInstance().theCashingMessage.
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
        View.OnClickListener,
        SpecInputDialog.OnClickSpecInputDialog,
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog,
        PutUpListDialog.OnClickPutUpListDialog,
        DataSyncHelper.OnFinishDataSync,
        GiveAuthDialog.OnClickGiveAuthDialog,
        CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
        View.OnTouchListener,
        CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
        RetreatFoodDialog.OnClickRetreatFoodDialog,
        CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog
{
    private CashierFunc cashierFunc;


    // One progress dialog is shared by all member lookups. A new lookup replaces the reference
    // without closing the old one.
    ProgressDialog pd;


    TemporarySalesTable sale;

    float wallet_balance;

    Button btn_member;


    // Sale code whose stored TemporarySalesTable is updated when member prices change.
    String luodan_sale_code;

    // Written by the lookup worker threads. It holds the last server reply after the "null" to "0"
    // replacement.
    String result;
    @Override
    public void OnClickCashiermemberCodeInputDialogSure3(Membership ms,
                                                         final String memberId, int type,final String memberCode) {

        final String code = memberCode;
        // This Handler is bound to the looper of the thread calling this method, so the worker
        // threads below hand their result to it and the dialogs are shown on that thread. Every
        // message uses what = 1. obj is either a parsed JSONObject or an error string.
        final Handler mainCashHandler = new Handler() {
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        // failed queries send an error text instead of a JSON object
                        if (!(msg.obj instanceof JSONObject)) {
                            if (pd != null)
                                pd.dismiss();
                            break;
                        }
                        JSONObject json = (JSONObject) msg.obj;
                        try {
                            if (json.getString("result").equals("SUCCESS")) {
                                JSONObject data=json.getJSONObject("data");


                                // The stored balance is narrowed from double to float and is also
                                // kept in wallet_balance after the dialog closes.
                                wallet_balance = (float) data.getDouble("vipStore");


                                MemberQueryInfoDialog mdialog = MemberQueryInfoDialog.newInstance(0, R.layout.dialog_member_query_info, code
                                                , wallet_balance, (float) data.getDouble("remainingScore"), data);


                                mdialog.setCallback(CashContentHJFragment.this);

                                mdialog.setMembership(ms);
                                mdialog.setShowMode(memberId);
                                mdialog.show(getFragmentManager(), "MemberQueryInfoDialog");

                            } else {
                                UIAlertViewCard builder = UIAlertViewCard.newInstance();
                                builder.setContent("提示",
                                        "操作失败，请稍后重试，原因:" + json.getString("error"), "确定",
                                        "取消");

                                builder.setCardType(3);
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
                            }


                            // The progress dialog is closed after either the success dialog or the
                            // error card has been shown.
                            if (pd != null)
                                pd.dismiss();

                        } catch (JSONException e) {
                            if (pd != null)
                                pd.dismiss();
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }

            }

        };

        // A non-empty memberId is looked up on the server by that id. Otherwise the server id of
        // the local Membership ms is used. If cloudStaus is not 1, this branch starts no lookup
        // and shows no message.
        if (memberId != null && !memberId.equals("")) {

            if (MyResManager.getInstance().cloudStaus == 1) {


                pd = ProgressDialog.show(getActivity(), "提示",
                        "正在查询会员信息,请稍等……");
                Thread thread = new Thread() {
                    public void run() {
                        try {
                            PosConfig.init(
                                    MyResManager.getInstance().ipconfig,
                                    MyResManager.getInstance().port,
                                    MyResManager.getInstance().pos_service);


                            // Each lookup logs in with the POS credentials before the query, and
                            // PosConfig is re-initialised from the current MyResManager address
                            // each time.
                            PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());


                            String oldResult = PosApi.qryVipById(String.valueOf(memberId));

                            // Every occurrence of the text "null" in the raw reply becomes "0",
                            // including inside string values. This is what lets JSON nulls in
                            // vipStore or remainingScore be read by getDouble below instead of
                            // throwing.
                            result = oldResult.replace(
                                    "null", "0");

                            try {
                                // A reply that is not valid JSON is turned into an error string
                                // message, so the handler only closes the progress dialog.
                                JSONObject json_data = new JSONObject(
                                        result);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = json_data;
                                mainCashHandler.sendMessage(msg);


                            } catch (JSONException e) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "（2）qryVipById执行失败"
                                        + e.getMessage();
                                mainCashHandler.sendMessage(msg);
                                e.printStackTrace();
                                try {
                                    LogHandler.getInstance().saveLogInfo2File("通过vipId:" + memberId + "查询会员信息失败,JSON解析错误" + e.getMessage());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }

                        } catch (Exception e) {
                            if (pd != null)
                                pd.dismiss();

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "（1）qryVipById执行失败" + e.getMessage();
                            mainCashHandler.sendMessage(msg);
                            e.printStackTrace();
                            try {
                                LogHandler.getInstance().saveLogInfo2File("qryVipById执行失败2" + e.getMessage());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                };
                thread.start();

            }

        } else {


            // Without a memberId, ms must be the member found locally by memberCode. Null means
            // the code is unknown here.
            if (ms != null) {

                try {
                    LogHandler.getInstance().saveLogInfo2File("通过memberCode:" + memberCode + "查询到会员信息:" + ms.getMem_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //优先服务器会员数据库
                if (MyResManager.getInstance().cloudStaus == 1) {
                    pd = ProgressDialog.show(getActivity(), "提示",
                            "正在查询会员信息,请稍等……");
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                PosConfig.init(
                                        MyResManager.getInstance().ipconfig,
                                        MyResManager.getInstance().port,
                                        MyResManager.getInstance().pos_service);
                                PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());

                                // The server lookup uses the member's server id, not the local id
                                // or the typed code.
                                final String oldResult=PosApi.qryVipById(String.valueOf(ms.getServer_id()));
                                result = oldResult.replace(
                                        "null", "0");
                                try {
                                    JSONObject json_data = new JSONObject(result);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = json_data;
                                    mainCashHandler.sendMessage(msg);

                                } catch (JSONException e) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = "（1）qryVipById执行失败"
                                            + e.getMessage();
                                    mainCashHandler.sendMessage(msg);
                                    try {
                                        LogHandler.getInstance().saveLogInfo2File("通过vipId:" + ms.getServer_id() + "查询会员信息失败,JSON解析错误" + e.getMessage());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    e.printStackTrace();

                                }

                            } catch (Exception e) {
                                if (pd != null)
                                    pd.dismiss();
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "（1）qryVipById执行失败" + e.getMessage();
                                mainCashHandler.sendMessage(msg);
                                e.printStackTrace();
                                try {
                                    LogHandler.getInstance().saveLogInfo2File("通过vipId:" + ms.getServer_id() + "查询会员信息失败" + e.getMessage());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                    };
                    thread.start();
                } else {
                    // When offline, no local member data is used. The lookup is logged and the
                    // user is told to check the network.
                    try {
                        LogHandler.getInstance().saveLogInfo2File("通过vipId:" + ms.getServer_id() + "查询会员信息失败当前与服务器断开连接");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(),
                            "当前与服务断开连接，请检查网络。",
                            Toast.LENGTH_LONG).show();
                }

            } else {
                try {
                    LogHandler.getInstance().saveLogInfo2File("memberCode:" + memberCode + "本地不存在该Code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getActivity(), "会员编号不存在",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void OnClickCashiermemberCodeInputDialogVipPrice(Membership ms) {
        try {
            LogHandler.getInstance().saveLogInfo2File("获取到会员:"+String.valueOf(ms.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //***************以下是会员价格的计算****************//
        if (ms != null) {
            // A member without a grade object goes to the fallback branch below. A member with one
            // gets member prices straight away.
            MemGrade mg = ms.getMg();
            if (mg != null) {
                try {
                    LogHandler.getInstance().saveLogInfo2File("查询到对应的会员等级:"+String.valueOf(ms.getMem_grade_id()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The button and the shared cashing message are updated before repricing, so
                // getMemberPriceIndex and changeGoodsGridViewPage see the new member and grade.
                btn_member.setVisibility(View.VISIBLE);
                btn_member.setText(ms.getMem_name());
                MyResManager.getInstance().theCashingMessage.ms = ms;
                MyResManager.getInstance().theCashingMessage.mg = mg;
                changeGoodsGridViewPage();


                // Selects the price column: 1 means mem_price, 2 means mem_price2, and any other
                // value means sale_price.
                int index = getMemberPriceIndex();


                // Reprices every chosen item for the member's grade. Items with changeFlag == 1
                // keep their current realPrice. dicount is a percentage, so mem_price 20.0 with
                // dicount 90 gives 20.0 * 90 / 100 = 18.0.
                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems
                        .size(); i++) {
                    if (MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .get(i).changeFlag != 1) {
                        switch (index) {
                            case 1:
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).Goods.getMem_price()
                                        * (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).dicount) / 100.0f;
                                break;
                            case 2:
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).Goods.getMem_price2()
                                        * (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).dicount) / 100.0f;
                                break;

                            default:
                                MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).realPrice = MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).Goods.getSale_price()
                                        * (MyResManager.getInstance().theCashingMessage.haveChooseItems
                                        .get(i).dicount) / 100.0f;
                                break;
                        }
                        Log.e("member10667", ""
                                + MyResManager.getInstance().theCashingMessage.haveChooseItems
                                .get(i).dicount);
                    }

                }
                // allReduce runs after the repricing loop and before setNowRealPrice, so the
                // totals are worked out from the new realPrice values.
                allReduce();
                //计算订单项实际商品所有涉及金额
                try {
                    setNowRealPrice();
                    // Reloads the list with the last chosen item as the target index. With an
                    // empty list this passes -1.
                    reLoadList(MyResManager.getInstance().theCashingMessage.haveChooseItems
                            .size() - 1);
                    // The stored sale for luodan_sale_code gets the order discount plus the member
                    // discount, e.g. 5.0 + 3.0 = 8.0. A missing sale or a failed update is only
                    // printed, so the UI can show new prices that were not saved.
                    TemporarySalesTable sale = cashierFunc.getTSaleslDataBySaleCode(luodan_sale_code);
                    sale.setDiscount_amount(MyResManager.getInstance().theCashingMessage.discountPrice + getMemberDiscount());
                    cashierFunc.updateTSaleslDataBySaleCode(sale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                allReduce();
                try {
                    LogHandler.getInstance().saveLogInfo2File("未查询到对应会员等级:"+ms.getMem_grade_id()+"使用默认会员等级");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the member's grade is not found, the grade with code "0000" is used, as the
                // log line above says. In this path the chosen items are not repriced by the loop
                // above.
                mg = new CashierFunc(getActivity()).getMemberGradeByCode("0000");
                if (mg != null) {
                    try {
                        // A failure in resetCashingMessage is only printed, and the member is
                        // still attached afterwards.
                        resetCashingMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    btn_member.setVisibility(View.VISIBLE);
                    btn_member.setText(ms.getMem_name());
                    MyResManager.getInstance().theCashingMessage.ms = ms;
                    MyResManager.getInstance().theCashingMessage.mg = mg;
                    changeGoodsGridViewPage();
                    Toast.makeText(getActivity(), "该会员会员等级不存在，按照默认等级处理",
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        LogHandler.getInstance().saveLogInfo2File( "没有默认会员等级");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(), "会员等级错误",
                            Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            Toast.makeText(getActivity(), "会员编号不存在",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // Removes the current member and grade from the shared cashing message and restores the button
    // label. changeGoodsGridViewPage then redraws for a sale with no member.
    void resetMemberInfo() {
        btn_member.setText("点击录入会员");
        btn_member.setVisibility(View.VISIBLE);
        MyResManager.getInstance().theCashingMessage.ms = null;
        MyResManager.getInstance().theCashingMessage.mg = null;
        changeGoodsGridViewPage();
    }


    @Override
    public void OnClickCashierMemberMoneyAddDialogSure(float money) {


    }


    @Override
    public void OnClickCashierOutSaleUserPhoneInputDialogSure(
            String userPhone,
            CashierOutSaleUserPhoneInputDialog dialog) {

        // The phone dialog is closed before the message dialog opens, so only one input dialog
        // shows at a time.
        if (dialog != null) {
            dialog.dismiss();
        }


        CashierOutSaleUserMessageInputDialog d = CashierOutSaleUserMessageInputDialog
                .newInstance(0,
                        R.layout.dialog_cashier_outsale_usermessage_input, 0);

        d.setCallback(this);


        // The phone typed in the first dialog is carried into the second one.
        d.setUserPhone(userPhone);
        d.show(getFragmentManager(), "");
    }


    @Override
    public void OnClickCashierOutSaleUserMessageInputDialogSure(String userPhone) {


        // Any exception from outSaleSubmit is written to the crash file and shown to the user as
        // error code "oss:01" instead of propagating.
        try {
            outSaleSubmit();
        } catch (Exception e) {

            CrashHandler.getInstance().saveCrashInfo2File(
                    PosinUtils.getErrorInfoFromException(e));
            showError("oss:01");
            e.printStackTrace();

        }
    }
}
