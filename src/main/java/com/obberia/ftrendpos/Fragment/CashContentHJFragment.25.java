package com.obberia.ftrendpos.Fragment;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.OnlineInterface.PosConfig;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment is the callback target for the cashier dialogs it implements. The member code
 * dialog reports back through the method below.
 */
public class CashContentHJFragment extends ListFragment implements CashierSubCountDialog.OnClickCashierSubCountDialog,
        CashierGiveDialog.OnClickCashierGiveDialog, CashierChangePriceDialog.OnClickCashierChangePriceDialog,
        CashierMainDiscountDialog.OnClickCashierMainDiscountDialog,
        CashierBarCodeInputDialog.OnClickCashierBarCodeInputDialog, PackageDetailDialog.PackageDetailDialogListener,
        CashierMemberCodeInputDialog.OnClickCashierMemberCodeInputtDialog, CashierBarCodeInputGoodsDialog.OnClickCashierBarCodeItemClick, CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog,
        View.OnClickListener, SpecInputDialog.OnClickSpecInputDialog, CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog, CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
        CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog, GiveReasonDialog.OnClickGiveReasonDialog, PutUpListDialog.OnClickPutUpListDialog,
        DataSyncHelper.OnFinishDataSync, GiveAuthDialog.OnClickGiveAuthDialog, CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog, TableCodeInputDialog.OnClickTableCodeInputDialog,
        AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog, MemberChuzhiDialog.OnClickMemberChuzhiDialog, MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog, MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
        MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog, MemberQueryInfoDialog.OnClickMemberQueryInfoDialog, View.OnTouchListener, CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog, RetreatFoodDialog.OnClickRetreatFoodDialog,
        CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog {
    // This is the last member balance read from the server. It is shared across calls.
    float wallet_balance;


    String result;
    // This is created only on the online query path and is null until the first query.
    ProgressDialog pd;

    @Override
    public void OnClickCashiermemberCodeInputDialogSure2(final String memberCode, final String vipId, final int type,final String lableId) {

        try {
            LogHandler.getInstance().saveLogInfo2File("获取到会员编码:" + memberCode + ",vipId:" + vipId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The no-argument Handler binds to the looper of the thread that calls this method.
        // Messages sent from the worker thread below are handled there, not on the worker.
        final Handler mainCashHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    final JSONObject json = (JSONObject) msg.obj;
                    // A missing "result", "data", "vipStore" or "error" key throws here. The catch
                    // below only dismisses the progress dialog, so the user sees no alert in that
                    // case.
                    try {
                        if (json.getString("result").equals("SUCCESS")) {
                            //返回的数据中，有会员余额
                            JSONObject data = json.getJSONObject("data");
                            // The balance is kept in a field because the what == 2 branch reads it
                            // without a query. On the type == 1 path it holds whatever the last
                            // successful query stored, or 0 if none has run.
                            wallet_balance = (float) data.getDouble("vipStore");


                            // Right "110" is checked only after the server reply, so the query and
                            // login still run for a user who lacks it.
                            if (!new CashierFunc(getActivity()).getUserBehaveIsVaild("110")) {
                                ContextUtil.showUIAlertNormal("您没有权限进行会员储值操作", getActivity());
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                return;
                            }

                            Log.e("wallet_balance000", "" + wallet_balance + ":dddd");
                            // The full "data" object is passed on as text so the dialog gets every
                            // field the server returned.
                            MemberChuzhiDialog mdialog = MemberChuzhiDialog.newInstance(0, R.layout.dialog_member_chuzhi, memberCode, wallet_balance, 0);
                            mdialog.setMemberId(vipId);
                            mdialog.setCallback(CashContentHJFragment.this);
                            mdialog.setLableId(lableId);
                            mdialog.setJson_data(data.toString());
                            mdialog.show(getFragmentManager(), "MemberChuzhiDialog");


                        } else {
                            final UIAlertView builder = UIAlertView.newInstance();
                            builder.setContent("提示", "操作失败，请稍后重试，原因:" + json.getString("error"), "确定", "取消");
                            builder.setCancelable(false);//控制返回键/点击边空白
                            builder.setListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    builder.onStop();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    builder.onStop();
                                }
                            });
                            builder.show(getFragmentManager(), "");
                        }

                        // This runs after both the success and the error alert. The
                        // permission-denied case dismisses earlier because it returns.
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } catch (JSONException e) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        e.printStackTrace();
                    }
                }

                // This is reached only from the type == 1 path. No progress dialog was shown on
                // that path, so none is dismissed.
                if (msg.what == 2) {
                    if (!new CashierFunc(getActivity()).getUserBehaveIsVaild("110")) {
                        ContextUtil.showUIAlertNormal("您没有权限进行会员储值操作", getActivity());

                    } else {
                        Log.e("wallet_balance000", wallet_balance + ":dddd");
                        // This differs from the query branch in the last argument (1 instead of
                        // 0). The id goes to setCardId instead of setMemberId, and no lable id or
                        // json data is set.
                        MemberChuzhiDialog mdialog = MemberChuzhiDialog.newInstance(0, R.layout.dialog_member_chuzhi, memberCode, wallet_balance, 1);
                        mdialog.setCallback(CashContentHJFragment.this);
                        // msg.obj is the vipId put there by the type == 1 path.
                        mdialog.setCardId("" + msg.obj);
                        mdialog.show(getFragmentManager(), "MemberChuzhiDialog");

                    }

                } else if (msg.what == 0) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    final UIAlertView builder = UIAlertView.newInstance();
                    builder.setContent("提示", "操作失败，请稍后重试，原因:" + msg.obj, "确定", "取消");
                    builder.setCancelable(false);//控制返回键/点击边空白
                    builder.setListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            builder.onStop();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            builder.onStop();
                        }
                    });
                    builder.show(getFragmentManager(), "");
                }
            }

        };


        if (type == 1) {
            // A null or empty vipId only shows a toast. No dialog opens and the handler gets no
            // message.
            if (vipId != null && !vipId.equals("")) {
                try {
                    LogHandler.getInstance().saveLogInfo2File("获取到会员编码:" + memberCode + ",vipId:" + vipId + ",储值操作");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 2;
                msg.obj = vipId;
                mainCashHandler.sendMessage(msg);
            } else {
                try {
                    LogHandler.getInstance().saveLogInfo2File("vipId为空，会员编码为:" + memberCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getActivity(), "会员编号不存在", Toast.LENGTH_SHORT).show();
            }

        } else {
            try {
                LogHandler.getInstance().saveLogInfo2File("通过vipId查询会员信息：vipid" + vipId + "memberCode:" + memberCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An online query is made only when cloudStaus is 1. Otherwise the failure alert and a
            // toast are both shown, with the same text.
            if (MyResManager.getInstance().cloudStaus == 1) {
                pd = ProgressDialog.show(getActivity(), "提示", "正在查询会员信息,请稍等……");
                // The query runs off the main thread because Android forbids network calls there.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            PosConfig.init(MyResManager.getInstance().ipconfig, MyResManager.getInstance().port, MyResManager.getInstance().pos_service);
                            //登录POS系统
                            PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                            // vipId is not checked on this path. String.valueOf turns a null vipId
                            // into the text "null", which is then sent as the id.
                            String oldResult = PosApi.qryVipById(String.valueOf(vipId));
                            try {
                                LogHandler.getInstance().saveLogInfo2File("通过vipId查询会员信息：vipid" + vipId + "memberCode:" + memberCode + "结果:" + oldResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This replaces every occurrence of the text "null" in the raw reply,
                            // not only JSON null literals, so "vipStore":null parses as 0 and a
                            // null value never reaches getDouble. The text also changes wherever
                            // those four letters appear inside a string value.
                            result = oldResult.replace("null", "0");
                            try {
                                JSONObject json_data = new JSONObject(result);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = json_data;
                                mainCashHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                // 错误文本走失败提示分支
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = e.getMessage();
                                mainCashHandler.sendMessage(msg);
                                try {
                                    LogHandler.getInstance().saveLogInfo2File("通过vipId查询会员信息：vipid" + vipId + "memberCode:" + memberCode + "结果:" + oldResult + ",JSON解析错误");
                                } catch (Exception e1) {
                                    e.printStackTrace();

                                }
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // The progress dialog is dismissed here and again by the what == 0
                            // branch that handles the message sent next.
                            if (pd != null) {
                                pd.dismiss();
                            }
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = "qryVipById执行失败" + e.getMessage() + "请检查网络连接稍后重试";
                            mainCashHandler.sendMessage(msg);
                            try {
                                LogHandler.getInstance().saveLogInfo2File("通过vipId查询会员信息：vipid" + vipId + "memberCode:" + memberCode + "qryVipById执行失败" + e.getMessage());
                            } catch (Exception e2) {
                                e.printStackTrace();

                            }
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();

            } else {
                try {
                    LogHandler.getInstance().saveLogInfo2File("通过vipId查询会员信息：vipid" + vipId + "memberCode:" + memberCode + "qryVipById执行失败网络连接中断");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "当前与服务断开连接，请检查网络。";
                mainCashHandler.sendMessage(msg);
                Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
            }
        }
    }
}
