package com.obberia.ftrendpos.Fragment;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;
import com.obberia.ftrendpos.Adapt.CGoodsTableAdapter;
import com.obberia.ftrendpos.Dialog.AddOrChangeMemberInfoDialog;
import com.obberia.ftrendpos.Dialog.CashierBarCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierChangeDisplayDialog;
import com.obberia.ftrendpos.Dialog.CashierChangePriceDialog;
import com.obberia.ftrendpos.Dialog.CashierGiveDialog;
import com.obberia.ftrendpos.Dialog.CashierMainDiscountDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberCodeInputDialog;
import com.obberia.ftrendpos.Dialog.CashierMemberMoneyAddDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserMessageInputDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserPhoneInputDialog;
import com.obberia.ftrendpos.Dialog.CashierSubCountDialog;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.GiveReasonDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiPayDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiRuleDialog;
import com.obberia.ftrendpos.Dialog.MemberIntegialPayDialog;
import com.obberia.ftrendpos.Dialog.MemberQueryInfoDialog;
import com.obberia.ftrendpos.Dialog.PackageDetailDialog;
import com.obberia.ftrendpos.Dialog.PutUpListDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.TableCodeInputDialog;
import com.obberia.ftrendpos.Entity.DietOrderDetail;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.Membership;
import com.obberia.ftrendpos.HardwareOper.HardwareHelper;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import saas.api.pos.PosApi;

/**
 * Cashier fragment that serves as the callback target for the sale dialogs. The sale in progress
 * is kept in MyResManager's theCashingMessage, not in this fragment.
 */
public class CashContentFragment extends ListFragment implements
        CashierSubCountDialog.OnClickCashierSubCountDialog
        ,CashierGiveDialog.OnClickCashierGiveDialog
        ,CashierChangePriceDialog.OnClickCashierChangePriceDialog
        ,CashierMainDiscountDialog.OnClickCashierMainDiscountDialog
        ,CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog
        ,PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog,CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog
        , View.OnClickListener,SpecInputDialog.OnClickSpecInputDialog
        ,CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog
        ,CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,GiveReasonDialog.OnClickGiveReasonDialog,PutUpListDialog.OnClickPutUpListDialog
        ,DataSyncHelper.OnFinishDataSync,GiveAuthDialog.OnClickGiveAuthDialog,TableCodeInputDialog.OnClickTableCodeInputDialog
        ,AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog
        ,MemberChuzhiDialog.OnClickMemberChuzhiDialog,MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,MemberIntegialPayDialog.OnClickMemberIntegialPayDialog
        ,MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,MemberQueryInfoDialog.OnClickMemberQueryInfoDialog {

     private List<Goods> showGoodsList;

    private GridView contentItemGridView = null;

    private CGoodsTableAdapter goodsAdapter;

    /**
     * Index of the chosen line, passed to reLoadList after the price is recomputed.
     */
    private int nowSelectedHaveChoose;

    Button inSaleButton;
    Button outSaleButton;
    Button btn_maincashier;

    ProgressDialog pd;

    View mainCashview;

    Button btn_member;
    Button btn_putoff;

    float wallet_balance;

    /**
     * Written by the worker thread in the member query.
     */
    String result;

    @Override
    public void OnClickCashiermemberCodeInputDialogSure3(final String memberCode) {
        // The handler is built on the calling thread, so the worker thread below can hand it the
        // parsed JSON. The member dialog opens only when "result" is "SUCCESS", but the progress
        // dialog is dismissed either way.
        final Handler mainCashHandler = new Handler(){
            public void handleMessage(Message msg) {
                if(msg.what==1){
                    JSONObject json = (JSONObject)msg.obj;
                    try {
                        if(json.getString("result").equals("SUCCESS")){
                            JSONObject data = json.getJSONObject("data");
                            wallet_balance = (float) data.getDouble("vipStore");
                            final MemberQueryInfoDialog mdialog = MemberQueryInfoDialog.newInstance(0,
                                    R.layout.dialog_member_query_info,
                                    memberCode,wallet_balance,(float)data.getDouble("remainingScore"));
                            mdialog.setCallback(CashContentFragment.this);
                            mdialog.show(getFragmentManager(), "MemberQueryInfoDialog");
                        }
                        if(pd!=null){
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        if(pd!=null){
                            pd.dismiss();
                        }
                        e.printStackTrace();
                    }
                }
            }
        };
        // The member must already exist locally, because the remote query uses that local record's
        // server_id rather than the typed code.
        Membership ms = new CashierFunc(getActivity()).getMemberShipByCode(memberCode);

        if (ms != null) {
            final Membership m = new CashierFunc(getActivity()).getMemberShipByCode(memberCode);
            // The server is queried only when cloudStaus is 1; any other state just shows a
            // disconnected toast.
            if(MyResManager.getInstance().cloudStaus == 1){
                pd = ProgressDialog.show(getActivity(), "提示", "正在查询会员信息,请稍等……");
                Thread thread = new Thread() {
                    public void run() {
                        try {
                            // Config and login run again before every query, on the worker thread,
                            // because PosApi calls are network calls.
                            saas.api.pos.PosConfig.init(MyResManager.getInstance().ipconfig,MyResManager.getInstance().port,MyResManager.getInstance().pos_service);
                            PosApi.login(new CashierFunc(getActivity()).getPosCode(),
                                    new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),
                                    new CashierFunc(getActivity()).getBranch());
                            String old_result = PosApi.qryVipById(String.valueOf(m.getServer_id()));
                            // Every "null" substring in the response becomes "0", so a null
                            // vipStore or remainingScore still parses with getDouble below instead
                            // of throwing JSONException.
                            result = old_result.replace("null", "0");
                            Log.e("member_query_result", "" +result);
                            try {
                                JSONObject json_data = new JSONObject(result);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = json_data;
                                mainCashHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }catch(Exception e){
                            if(pd!=null){
                                pd.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();
            }else{
                Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(getActivity(), "会员编号不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Detaching the member clears both ms and mg from the sale, then refreshes the goods grid.
     */
    void resetMemberInfo() {
        btn_member.setText("非会员");
        btn_member.setVisibility(View.VISIBLE);
        MyResManager.getInstance().theCashingMessage.ms = null;
        MyResManager.getInstance().theCashingMessage.mg = null;
        changeGoodsGridViewPage();
    }

    @Override
    public void OnClickCashierMemberMoneyAddDialogSure(float money) {

        // A top-up only happens when a member is attached to the current sale and has a code.
        // Otherwise the call does nothing.
        if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().theCashingMessage.ms.getMem_code() != null) {
            long re = new CashierFunc(getActivity()).addMoneyToMember(
                    MyResManager.getInstance().theCashingMessage.ms.getMem_code(),
                    money
            );
            // A return value of 0 means the top-up failed. On success the member is read again so
            // the alert shows the updated balance and points.
            if (re != 0) {
                Membership ms = new CashierFunc(getActivity()).getMemberShipByCode(
                        MyResManager.getInstance().theCashingMessage.ms.getMem_code());
                if (ms != null) {
                    String message = "会员号:" + ms.getMem_code() + " 姓名: " + ms.getMem_name() + " 当前余额" + ms.getWallet_balance() + " 当前积分 " + ms.getTotal_point();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setTitle("充值成功");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    builder.show();
                } else {
                    String message = "会员号不存在！";
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setTitle("充值失败");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    builder.show();
                }

            } else {
                String message = "充值失败";
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("充值失败");
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                builder.show();
            }
        }
    }

    @Override
    public void OnClickCashierOutSaleUserPhoneInputDialogSure(String mgCode,
                                                              CashierOutSaleUserPhoneInputDialog dialog) {
        // The phone dialog is closed before the message dialog opens, and the phone number is
        // passed along to it.
        if (dialog != null) {
            dialog.dismiss();
        }
        CashierOutSaleUserMessageInputDialog dialogCashierOutSaleUserMessageInputDialog = CashierOutSaleUserMessageInputDialog
                .newInstance(0,
                        R.layout.dialog_cashier_outsale_usermessage_input,
                        0);
        dialogCashierOutSaleUserMessageInputDialog.setCallback(this);
        dialogCashierOutSaleUserMessageInputDialog.setUserPhone(mgCode);
        dialogCashierOutSaleUserMessageInputDialog.show(getFragmentManager(), "");
    }

    @Override
    public void OnClickCashierOutSaleUserMessageInputDialogSure(String outSaleUserMessage) {
        outSaleSubmit();
    }

    @Override
    public void OnClickGiveReasonDialogSure(Button view) {
        setNowRealPrice();
        reLoadList(nowSelectedHaveChoose);

    }

    @Override
    public void OnClickGiveReasonDialogCencel(Button view) {
        // Cancelling the give reason puts the button label back to its default.
        view.setText("赠送");
    }

    @Override
    public void OnClickCashierPutUpListDialogSure() {
        // Recovering a held order restores the button label, recomputes the price and redraws the
        // list at the current selection.
        btn_putoff.setText("挂单");

        setNowRealPrice();

        reLoadList(nowSelectedHaveChoose);

        // The member label is restored only when both ms and mg are set after the held order comes
        // back.
        if (MyResManager.getInstance().theCashingMessage.ms != null && MyResManager.getInstance().theCashingMessage.mg != null) {
            MyResManager.getInstance().theCashingMessage.ms.getMem_code();
            btn_member.setText(MyResManager.getInstance().theCashingMessage.ms.getMem_name());
            changeGoodsGridViewPage();
        }
    }

    @Override
    public void OnClickGiveAuthDialogSure(String operationCode) {
        // Operation codes are matched as strings, and any code not listed here is ignored.
        if (operationCode.equals("107")) {

            cash();
        } else if (operationCode.equals("102")) {

            retreat();

        }else if (operationCode.equals("108")) {

            HardwareHelper.getInstance().openCashDraw();
        }else if (operationCode.equals("404")) {

            freeBill();
        }
    }

    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, List<Object> objs) {

    }

    @Override
    public void OnClickGiveAuthDialogSure(String operationCode, Object obj1) {
        // The caller must pass a Goods for "101", a View for "401" and a Button for "403". Any
        // other type throws ClassCastException.
        if (operationCode.equals("101")) {

            addAgoodsItemSure((Goods) obj1);
        } else if (operationCode.equals("401")) {

            singleDiscount((View) obj1);
        } else if (operationCode.equals("403")) {

            giveAGoods((Button) obj1);
        }

    }

    @Override
    public void OnClickTableCodeInputDialogSure(String tableCode) {
        inSaleButton.setText("桌台:" + tableCode);

        ViewGroup.LayoutParams layoutParams = inSaleButton.getLayoutParams();
        // LayoutParams.width is in pixels, so the same 89 is used for both buttons to keep them
        // the same width.
        layoutParams.width = 89;
        inSaleButton.setLayoutParams(layoutParams);

        // The table code is stored on the shared sale state so later steps can read it.
        MyResManager.getInstance().theCashingMessage.inputTableCode = tableCode;

        // The sale-type label is updated only once the main cash view has been attached.
        if (mainCashview != null) {
            Button saleType = (Button) mainCashview.findViewById(R.id.saleType);
            if (saleType != null) {
                ViewGroup.LayoutParams saleTypeParams = saleType.getLayoutParams();
                saleTypeParams.width = 89;
                saleType.setLayoutParams(saleTypeParams);
                saleType.setText("桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode);
            }
        }
    }

    @Override
    public String getFragTag() {
        return getTag();
    }

    public void postOutSale(final Map map) {
        // This is fire-and-forget: the server reply is only logged, and failures are printed with
        // no retry or user notice.
        Thread webserviceThread = new Thread() {
            public void run() {
                try {
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),
                            new CashierFunc(getActivity()).getPassword(), new CashierFunc(
                                    getActivity()).getTenant(), new CashierFunc(
                                    getActivity()).getBranch());
                    String result = PosApi.saveTakeoutOrderByTelPOS(map);
                    Log.i("result", "" + result);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        webserviceThread.start();
    }

    void outSaleSubmit() {

        // An out-sale order with no items is rejected before anything is built or sent.
        if (MyResManager.getInstance().theCashingMessage.haveChooseItems.size() == 0) {
            Toast.makeText(getActivity(), "尚未点菜，不能提交", Toast.LENGTH_SHORT)
                    .show();
        } else {

            Gson gs_out = new Gson();


            float amount = 0;
            for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.size(); i++) {

                DietOrderDetail dod = new DietOrderDetail();

                if (MyResManager.getInstance().theCashingMessage.outSaleInfo == null) {
                    dod.setOrderInfoId(0);
                } else {
                    // Integer.parseInt throws NumberFormatException if the order code is not
                    // purely numeric, which aborts the whole submit.
                    dod.setOrderInfoId(
                            Integer.parseInt(
                                    MyResManager.getInstance().theCashingMessage.outSaleInfo
                                            .getOrderCode()));
                }

                dod.setIsPackage(false);
                dod.setOrderInfoId(MyResManager.getInstance().theCashingMessage.lastFourBillCode);

                dod.setGoodsId(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getId());
                dod.setGoodsName(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).Goods.getGoods_name());

                dod.setSalePrice(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);

                dod.setSalePriceActual(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice);

                dod.setQuantity(MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount);
                // The line total is the unit price times the quantity. For example, 12.5 × 2 gives
                // 25.0, and the received amount gets the same value, so no per-line discount is
                // recorded.
                dod.setTotalAmount(
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice *
                                MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                );
                dod.setReceivedAmount(
                        MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).realPrice
                                * MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).amount
                );

                dod.setIsRefund(false);
                dod.setTasteName("");
                dod.setSizeName("");

                // dodList is created lazily and only appended to. Entries already in it stay and
                // are serialized with this order.
                if (MyResManager.getInstance().theCashingMessage.dodList == null) {
                    MyResManager.getInstance().theCashingMessage.dodList = new ArrayList<DietOrderDetail>();
                    MyResManager.getInstance().theCashingMessage.dodList.add(dod);
                } else {
                    MyResManager.getInstance().theCashingMessage.dodList.add(dod);
                }

                // Quantities of all lines are summed here and truncated to int below. For example,
                // 1.5 + 2 gives 3.5, which is stored as 3.
                amount += MyResManager.getInstance().theCashingMessage.
                        haveChooseItems.get(i).amount;

            }
            MyResManager.getInstance().theCashingMessage.outSaleInfo.setAmount((int) amount);

            MyResManager.getInstance().theCashingMessage.outSaleInfo
                    .setJsonMap(MyResManager.getInstance().theCashingMessage.dodList);

            // The order totals come from the order-wide realPrice, not from the sum of the line
            // totals built above.
            MyResManager.getInstance().theCashingMessage.outSaleInfo
                    .setTotalAmount(MyResManager.getInstance().theCashingMessage.realPrice);
            MyResManager.getInstance().theCashingMessage.outSaleInfo
                    .setReceivedAmount(MyResManager.getInstance().theCashingMessage.realPrice);


            String jsonStr_out = gs_out.toJson(MyResManager.getInstance().theCashingMessage.outSaleInfo);

            // The serialized order is sent as a single form value under the key "json".
            Map<String, String> totalJson = new HashMap<>();

            totalJson.put("json", jsonStr_out);

            // The post runs on its own thread, so the state reset below happens without waiting
            // for the server's reply.
            postOutSale(totalJson);
            Log.i("totalJson", "" + totalJson);

            // Switch back to dine-in mode and restore the in-sale/out-sale button styling after
            // the order is handed off.
            MyResManager.getInstance().saleMode = 0;
            MyResManager.getInstance().saleMode = 0;
            btn_maincashier.setText("结算");
            MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
            Toast.makeText(getActivity(), "已提交外卖单", Toast.LENGTH_SHORT).show();

            resetCashingMessage();
            inSaleButton.setBackgroundResource(R.drawable.buttondown);
            inSaleButton.setTextColor(Color.argb(255,255,255,255));
            outSaleButton.setTextColor(Color.argb(255,235,128,4));
            outSaleButton.setBackgroundColor(Color.argb(0,0,0,0));

            MyResManager.getInstance().saleMode = 0;
            MyResManager.getInstance().saleMode = 0;
            btn_maincashier.setText("结算");
            MyResManager.getInstance().theCashingMessage.outSaleFlag = 0;
            // A fresh adapter over showGoodsList rebuilds the goods grid for the new sale.
            goodsAdapter = new CGoodsTableAdapter(showGoodsList, getActivity());
            contentItemGridView.setAdapter(goodsAdapter);
            resetMemberInfo();
        }

    }


}
