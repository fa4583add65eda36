package com.obberia.ftrendpos.Fragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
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
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.CrashHandler;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.LogOper.LogManager;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.OnlineInterface.PosConfig;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid.MyPagedDragDropGridAdapter;
import com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;
import com.obberia.ftrendpos.ThirdPartyOper.ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.PosinUtils;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cashier screen fragment for the checkout flow. It receives the callbacks of every cashier,
 * member and table dialog listed below, plus the data-sync, click and touch listeners.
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
        CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,//外卖手机号输入
        CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
        GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog,
        DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog,
        CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,
        TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
        MemberChuzhiDialog.OnClickMemberChuzhiDialog,
        MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
        MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
        MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
        View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,
        RetreatFoodDialog.OnClickRetreatFoodDialog,
        CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,
        CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {
    private CashierFunc cashierFunc;
    //小分类、大分类grid
    private GridView smallKindGridView, bigKindGridView;
    Button inSaleButton;
    String luodan_sale_code;
    String table_code;
    PopupWindow menuWindow;
    private Intent branchTableStartIntent;
    StringBuffer realInputStr;
    float pointsFactor;
    EditText shishouyine;
    //会员支付相关
    String vipId;
    String memberJsonData;
    Handler memberCashHandler;
    // 进度条
    ProgressDialog pd;
    String result;
    

    /**
     * 初始化九宫格布局
     *
     * @param pagedDragDropGrid 显示九宫格的控件
     */
    void setupGridView(PagedDragDropGrid pagedDragDropGrid) {
        // Fills the paged grid with 20 identical "功能" placeholder entries.
        ArrayList<String> tmpItems = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            String s = "功能";
            tmpItems.add(s);
        }
        MyPagedDragDropGridAdapter adapter = new MyPagedDragDropGridAdapter(getActivity(), pagedDragDropGrid, tmpItems);
        pagedDragDropGrid.setAdapter(adapter);

        // 翻页事件，目前不做处理
        pagedDragDropGrid.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChanged(PagedDragDropGrid sender, int newPageNumber) {
            }
        });
    }

    /**
     * 填充九宫格
     *
     * @param gridView，
     */
    void setupGridView(GridView gridView) {
        new ArrayList<>();

        if (gridView == bigKindGridView) {
            //大分类九宫格
            initBigKindGridView();
        } else if (gridView == smallKindGridView) {
            //小分类九宫格
            initSmallKindGridView();

        }
    }

    void updateMemberCash(final SalesAndPayment salesAndPayment) {
        // A cloudStaus of 1 means the service is reachable. Otherwise only a toast is shown and
        // nothing is uploaded, but the result handler below is still assigned.
        if (MyResManager.getInstance().cloudStaus == 1) {
            //和服务在线，上传会员储值数据
            List<SalesAndPayment> salesPayment = new ArrayList<>();
            salesPayment.add(salesAndPayment);
            memberJsonData = JsonUtil.UploadMemberSaleDateToJson(salesPayment, pointsFactor, vipId);
            pd = ProgressDialog.show(getActivity(), "提示", "正在付款,请稍等……");
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Config and login run on this background thread, right before the upload,
                        // because Android does not allow network calls on the main thread.
                        PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);
                        PosApi.login(new CashierFunc(CashContentHJFragment.this.getActivity()).getPosCode(), new CashierFunc(CashContentHJFragment.this.getActivity()).getPassword(),
                                new CashierFunc(CashContentHJFragment.this.getActivity()).getTenant(), new CashierFunc(CashContentHJFragment.this.getActivity()).getBranch());

                        // The second argument is the bill code plus a random number from 0 to
                        // 9999. For example, Math.random() of 0.4821 gives 4821, which is appended
                        // to billCode.
                        String result = PosApi.uploadVipGlide(memberJsonData, MyResManager.getInstance().theCashingMessage.billCode + (int) (Math.random() * 10000));
                        Log.e("memberJsonData", "" + memberJsonData);
                        Log.e("result", "" + result);
                        try {
                            LogHandler.getInstance().saveLogInfo2File("会员储值或积分消费结果上传的返回结果:" + result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONObject json_data;
                        try {
                            json_data = new JSONObject(result);
                            // vipId is copied into the response because the field is cleared to ""
                            // right after posting. The handler reads it back from this JSON to
                            // query the member.
                            json_data.put("vipId", new String(vipId));
                            // what = 1 means a JSON response was parsed, whatever its result field
                            // says. If the response is not valid JSON, no message is posted and
                            // only vipId is cleared.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = json_data;
                            memberCashHandler.sendMessage(msg);
                            // Writes the card log entry with the amount prefixed by "-". For
                            // example, 25.0 is logged as "-25.0".
                            LogManager.saveCardInfo2File(vipId, "-" + salesAndPayment.getAmount(), getActivity());
                            vipId = "";
                        } catch (JSONException e) {
                            e.printStackTrace();
                            vipId = "";
                        }

                    } catch (Exception e) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // what = 0 covers any failure in config, login or upload. The handler then
                        // rolls back the member payment line.
                        Message msg = new Message();
                        msg.what = 0;
                        memberCashHandler.sendMessage(msg);
                        e.printStackTrace();
                        vipId = "";
                    }

                }
            };
            thread.start();
        } else {
            Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
        }
        // 处理会员支付上传的返回结果
        memberCashHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    final JSONObject json = (JSONObject) msg.obj;
                    try {
                        // Only a result of "SUCCESS" finishes the sale. Any other value shows a
                        // failure toast and leaves the cashing state untouched.
                        if (json.getString("result").equals("SUCCESS")) {
                            try {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String oldResult = PosApi.qryVipById(json.getString("vipId"));
                                            // Every occurrence of the text "null" becomes "0", so
                                            // getDouble("vipStore") gets a number instead of
                                            // throwing. Text fields that contain "null" are
                                            // rewritten too.
                                            String result = oldResult.replace("null", "0");
                                            JSONObject json_data = new JSONObject(result);
                                            if (json_data != null && json_data.getString("result").equals("SUCCESS")) {
                                                JSONObject data = json_data.getJSONObject("data");
                                                MyResManager.getInstance().member_balance = (float) data.getDouble("vipStore");
                                                JSONArray jsonArray = new JSONArray(memberJsonData);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject json1 = (JSONObject) jsonArray.get(i);
                                                    // Only HYQB (stored value) lines are deducted from
                                                    // the local member record. JF (points) lines are
                                                    // skipped here.
                                                    if (json1.getString("paymentCode").contains("HYQB")) {
                                                        // The amount is negated, so a payment of 30 adds -30
                                                        // to the member's local balance.
                                                        new CashierFunc(getActivity()).addMoneyToMember(
                                                                json1.getString("vipId"),
                                                                -Float.parseFloat(json1.getString("amount")), 0.0f,
                                                                data.getString("vipName"), MyResManager.getInstance().theCashingMessage.billCode, 0);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            try {
                                                LogHandler.getInstance().saveLogInfo2File("qryVipById执行失败3" + e.getMessage());
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                // Runs right away on the main thread and does not wait for the
                                // member query thread above. That thread reads memberJsonData and
                                // billCode, which trueCashFinish does not change in the code
                                // shown.
                                trueCashFinish();
                            } catch (Exception e) {
                                CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
                                showError("tcf:01");
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(), "支付失败，请重新支付或使用其他支付方式支付。", Toast.LENGTH_LONG).show();
                        }
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        e.printStackTrace();
                    }
                } else if (msg.what == 0) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toast.makeText(getActivity(), "支付失败，请重新支付。", Toast.LENGTH_LONG).show();
                    // Undoes the first HYQB or JF payment line only: its amount is subtracted from
                    // haveReceiveAmount and put back into the amount-received field. The loop
                    // breaks after remove(i) because removing shifts the later indices.
                    for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                        if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().contains("HYQB") ||
                                MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().contains("JF")) {
                            MyResManager.getInstance().theCashingMessage.haveReceiveAmount -= MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount();
                            shishouyine.setText("" + MyResManager.getInstance().theCashingMessage.sapList.get(i).getAmount());
                            MyResManager.getInstance().theCashingMessage.sapList.remove(i);
                            reloadHavePaymentList();
                            break;
                        }
                    }
                }
            }
        };
    }

    /**
     * 收到全部付款后保存销售记录，并重置收银状态
     */
    void trueCashFinish() throws Exception {
        // checkWay 0 saves a normal sale. Any other value saves a pay-later (后结) sale and then
        // deletes the local order rows and the table display kept under luodan_sale_code.
        if (MyResManager.getInstance().checkWay == 0) {
            addASales(0);

        } else {

            try {
                // Failures here are only printed, so the local order rows below are deleted even
                // if saving the pay-later sale threw.
                addHouJieASales(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cashierFunc.deleteTSaleslDataBySaleCode(luodan_sale_code);
            cashierFunc.deleteTsaleDetialBySaleCode(luodan_sale_code);
            cashierFunc.delTableShowBySaleCode(1, luodan_sale_code);

        }
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        realInputStr = new StringBuffer();
        // 桌号处理
        MyResManager.getInstance().lastTableCode = MyResManager.getInstance().theCashingMessage.tableCode;
        resetCashingMessage();
        try {
            if (MyResManager.getInstance().appMode == 0) {
                SuperCardToast superActivityToast = new SuperCardToast(this.getActivity(), SuperToast.Type.STANDARD);
                superActivityToast.setText("结账完成");
                superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
                superActivityToast.setDuration(2000);
                superActivityToast.setBackground(SuperToast.Background.BLACK);
                superActivityToast.setTextSize(16);
                superActivityToast.setIcon(R.drawable.icon30, SuperToast.IconPosition.LEFT);
                superActivityToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (MyResManager.getInstance().appMode == 0) {
            ViewGroup.LayoutParams LP = this.inSaleButton.getLayoutParams();
            // LayoutParams width is in pixels, so 49 is not scaled by screen density.
            LP.width = 49;
            this.inSaleButton.setLayoutParams(LP);
            if (MyResManager.getInstance().appMode == 1) {
                this.inSaleButton.setText("店售");
            } else {
                this.inSaleButton.setText("堂食");
            }
        }
        cashierFunc.updateIsOpenTable(1);
        // PL-I107 机型发送副屏切换广播
        if (MyResManager.getInstance().model.equals("PL-I107")) {
            Intent intent = new Intent();
            intent.putExtra("code", 1);
            intent.setAction("Switch.Dual.Receiver");
            getActivity().sendBroadcast(intent);
        }


        //判断结账方式
        if (MyResManager.getInstance().checkWay == 1) {
            if (menuWindow != null) {
                menuWindow.dismiss();
            }
            // Pay-later takeout only closes this fragment. Dine-in also closes the fragment
            // beneath it and tells the table screen that the table is billed.
            if (MyResManager.getInstance().checkWay_outSale == 1) {
                Log.e("checkWay_outSale == 1", "后结外卖");
                MyResManager.getInstance().checkWay_outSale = 0;
                MyResManager.getInstance().titleFragment.removeFragment();
                FragmentTransaction transaction = this.getActivity().getFragmentManager().beginTransaction();
                transaction.remove(this).commit();
            } else {
                Log.e("checkWay_outSale == 0", "堂食");
                List<Fragment> fragmentList = MyResManager.getInstance().titleFragment.getNowUpperFragment();
                // Takes the fragment just below this one on the title fragment's stack, so the
                // list must hold at least two entries. removeFragment() is called once for each
                // fragment removed.
                Fragment fragment = fragmentList.get(fragmentList.size() - 2);
                MyResManager.getInstance().titleFragment.removeFragment();
                FragmentTransaction transaction1 = fragment.getActivity().getFragmentManager().beginTransaction();
                transaction1.remove(fragment).commit();
                MyResManager.getInstance().titleFragment.removeFragment();
                FragmentTransaction transaction = this.getActivity().getFragmentManager().beginTransaction();
                transaction.remove(this).commit();
                // is_bill = 1 and the table code tell the receiver of branchTableStartIntent which
                // table has just been settled.
                branchTableStartIntent.putExtra("is_bill", 1);
                branchTableStartIntent.putExtra("table_receive_code", table_code);
                getActivity().sendBroadcast(branchTableStartIntent);
            }
            System.gc();

        }
    }

    /**
     * 结账完成：QBOSS 机型更新客显，有会员储值或积分支付时先上传，否则直接完成结账
     */
    void cashFinish() {
        if (MyResManager.getInstance().model.equals("86v_rgb_printer") ||
                "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
            String lin1 = "应收" + MyResManager.getInstance().theCashingMessage.realPrice;
            String lin2 = "欢迎再次光临";
            initQBossCustomer(lin1, lin2);
        }
        try {
            LogHandler.getInstance().saveLogInfo2File("结账完成");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        //为可积分的支付方式赋Vip_id
        if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().theCashingMessage.mg.getTo_save_points() == 1) {
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
                Payment payment = new CashierFunc(getActivity()).getPaymentById(MyResManager.getInstance().theCashingMessage.sapList.get(i).getPos_payment_id());
                // Only payment types flagged is_score = 1 get the member's server id and the score
                // flag. Lines whose payment id matches no Payment are left unchanged.
                if (payment != null && payment.getIs_score() == 1) {
                    MyResManager.getInstance().theCashingMessage.sapList.get(i).setVipId(MyResManager.getInstance().theCashingMessage.ms.getServer_id());
                    MyResManager.getInstance().theCashingMessage.sapList.get(i).setIs_score(1);
                }
            }
        }

        // Codes are matched with contains, so any payment code holding "HYQB" or "JF" counts as a
        // member payment.
        for (int i = 0; i < MyResManager.getInstance().theCashingMessage.sapList.size(); i++) {
            if (MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().contains("HYQB") ||
                    MyResManager.getInstance().theCashingMessage.sapList.get(i).getPayment_code().contains("JF")) {
                try {
                    LogHandler.getInstance().saveLogInfo2File("支付方式中有会员储值或会员积分");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Only the first member payment line is prepared and uploaded, and the method
                // returns without calling trueCashFinish. The handler in updateMemberCash finishes
                // the sale only on a SUCCESS response.
                final SalesAndPayment sap = MyResManager.getInstance().theCashingMessage.sapList.get(i);
                sap.setSale_code(MyResManager.getInstance().theCashingMessage.billCode);
                sap.setMemo("0");
                if (MyResManager.getInstance().retreatMode == 1) {
                    // In retreat mode the uploaded amount is negative. For example, a 15.5 payment
                    // becomes -15.5 after the two-decimal conversion.
                    sap.setAmount(0-Float.parseFloat(ContextUtil.toTwoFloat(""+sap.getAmount())));
                } else {
                    sap.setAmount(Float.parseFloat(ContextUtil.toTwoFloat(""+sap.getAmount())));
                }
                // Sale id 0 and memo "0" are fixed values for the upload record. Creation time
                // comes from the local clock and the update time is a timestamp.
                sap.setSale_id(0L);
                sap.setIs_deleted(0);
                sap.setCashier(MyResManager.getInstance().nowUser.getId());
                sap.setCreate_at(NetTimeUtil.getDateLocalTime2());
                sap.setLast_update_at(NetTimeUtil.getTimeStamp());
                updateMemberCash(sap);
                Log.e("saleAndPayment",""+sap.getAmount());
                return;
            }
        }

        try {
            // Reached only when no member payment line exists. The sale is then saved and reset
            // without any network call.
            trueCashFinish();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashInfo2File(PosinUtils.getErrorInfoFromException(e));
            showError("tcf:01");
            e.printStackTrace();
        }
    }

}
