package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.obberia.ftrendpos.Entity.NetPaymentOper;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.Util.MyResManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cashier content fragment. Starts background threads that call the payment gateway
 * (Alipay, WeChat and LD) to pay, query and cancel orders, post the results to the
 * handler and write log entries.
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
          CashierMemberMoneyAddDialog.OnClickCashierMemberMoneyAddDialog, View.OnClickListener,
        SpecInputDialog.OnClickSpecInputDialog,
                     CashierOutSaleUserPhoneInputDialog.OnClickCashierOutSaleUserPhoneInputDialog,
                    CashierOutSaleUserMessageInputDialog.OnClickCashierOutSaleUserMessageInputDialog,
                                CashierChangeDisplayDialog.OnClickCashierChangeDisplayDialog,
                                        GiveReasonDialog.OnClickGiveReasonDialog,
                                             PutUpListDialog.OnClickPutUpListDialog,
                                                     DataSyncHelper.OnFinishDataSync,
                                                        GiveAuthDialog.OnClickGiveAuthDialog,
          CashierConfirmPriceDialog.OnClickCashierConfirmPriceDialog,TableCodeInputDialog.OnClickTableCodeInputDialog,
                              AddOrChangeMemberInfoDialog.OnClickAddOrChangeMemberInfoDialog,
                                       MemberChuzhiDialog.OnClickMemberChuzhiDialog,
                                       MemberChuzhiPayDialog.OnClickMemberChuzhiPayDialog,
                                       MemberIntegialPayDialog.OnClickMemberIntegialPayDialog,
                                      MemberChuzhiRuleDialog.OnClickMemberChuzhiRuleDialog,
                                      MemberQueryInfoDialog.OnClickMemberQueryInfoDialog,
                                       View.OnTouchListener,CashierMainYouhuiDialog.OnClickCashierMainYouhuiDialog,RetreatFoodDialog.OnClickRetreatFoodDialog
  ,CashierWeightGoodsDialog.OnClickCashierWeightGoodsDialog,CashierMemberPayQRCodeDialog.OnClickCashierMemberPayQRCodeDialog{

    // Raw gateway replies, shared across methods. result is written by applyZFB and applyLDCheck,
    // and resultWX by applyWX and ldApplyWX. Each worker reads its field back right after writing
    // it.
    String result;
    String resultWX;
    String resultCheck;
    String resultWXCheck;
    String resultCancle;
    String resultWXCancle;
    // Must be set before any apply method runs, because every worker posts to it. Codes sent here:
    // -200 means a call threw; 0 means a cancel call threw; -100 means a WeChat or LD reply was
    // not JSON. 1 is an Alipay pay, LD pay or LD query reply; 2 an Alipay query; 3 an Alipay
    // cancel; 4 a WeChat pay; 5 a WeChat query; 6 a WeChat cancel.
    Handler applyHandler;
    // A new record with retry count 0 replaces this one on every Alipay, WeChat or LD pay attempt.
    NetPaymentOper netPaymentOper;


    // Alipay barcode pay. The amount is passed as text, while WeChat and LD take an int. The work
    // runs on a new thread, so this returns at once. The reply arrives as code 1.
    public void applyZFB(final String orderNumber, final String goodsName, final String zfbRealPrice, final String zfbCode)
    {
        // Runs on the calling thread before the worker starts.
        this.setZfbAlertNoExit(false);
        Thread thread = new Thread() {
            public void run() {
                try {
                            netPaymentOper = new NetPaymentOper();
                            netPaymentOper.setType(NetPaymentOper.PAYMENT_TYPE.ALIPAY);
                            // String concatenation turns a null order number into the text "null".
                            netPaymentOper.setCode(""+orderNumber);
                            netPaymentOper.setRetryCount(0);

                    Log.e("zfb_thread","支付开启");
                    // Logs in with the cashier's stored credentials before the gateway call. If
                    // this throws, the call is skipped and -200 is posted.
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    Log.e("zfb_thread_上传信息","订单号："+orderNumber+", 授权码："+zfbCode+", 总金额："+zfbRealPrice+", 主题："+goodsName);
                    result = PosApi.alipayBar(orderNumber, goodsName, zfbRealPrice, zfbCode);
                    Log.e("zfb_thread_result", result);
                }
                catch (final Exception e) {
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyHandler.sendMessage(msg);
                        e.printStackTrace();
                    return;
                }
                try {

                    JSONObject json_data = new JSONObject(result);
                    Message msg    = new Message();
                    msg.what = 1;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);
                } catch (JSONException e1) {

                    // As with the other replies, non-JSON text is only logged here and nothing is
                    // posted.
                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }

            }
        };
        thread.start();
    }

    // LD query for the current cashing. The reply is posted as code 1, the same code as a pay
    // reply, so the handler treats both alike. thirdPaymentCode is read from MyResManager when the
    // thread runs, not when this method is called.
    public void applyLDCheck() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    Log.e("applyLDCheck_上传信息","订单号："+MyResManager.getInstance().theCashingMessage.thirdPaymentCode);
                    result = PosApi.ldUmpayQueryy(MyResManager.getInstance().theCashingMessage.thirdPaymentCode);
                    LogHandler.getInstance().saveLogInfo2File("联动支付宝查询结果:" + result);
                    Log.e("zfb_thread_result", result);
                }
                catch (Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("联动支付宝/微信查询错误:" + e.getMessage() + ",thirdPaymentCode" + MyResManager.getInstance().theCashingMessage.thirdPaymentCode);
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
                try {
                    JSONObject json_data = new JSONObject(result);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);
                } catch (JSONException e1) {
                    // A reply that is not JSON is only written to the log file. The handler gets
                    // no message in this case.
                    LogHandler.getInstance().saveLogInfo2File("联动支付宝/微信查询错误1:" + e1.getMessage() + ",thirdPaymentCode" + MyResManager.getInstance().theCashingMessage.thirdPaymentCode);
                    Log.e("log_tag", "Error JSONObject " + e1.toString());
                }
            }
        };
        thread.start();
    }//applyLDCheck

    // Alipay order query. The reply arrives as code 2.
    public void applyCheckZFB(final String orderNumber)
    {
        Thread thread = new Thread() {
            public void run() {
                try {
                    // The query is sent no sooner than one second after this call.
                    Thread.sleep(1000);
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    Log.e("zfb_thread_上传信息","订单号："+orderNumber);
                    resultCheck = PosApi.alipayQuery(orderNumber);
                    Log.e("zfb_thread_resultCheck", resultCheck);

                }
                catch (final Exception e) {
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;

                }
                try {

                    JSONObject json_data = new JSONObject(resultCheck);
                    Message msg    = new Message();
                    msg.what = 2;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);
                } catch (JSONException e1) {

                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }
            }
        };
        thread.start();
    }

    // Alipay cancel. The reply arrives as code 3, and a thrown call is posted as 0.
    public void applyCancelZFB(final String orderNumber) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    Log.e("zfb_thread","支付开启");
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    Log.e("zfb_thread_上传信息","订单号："+orderNumber);
                    resultCancle = PosApi.alipayCancel(orderNumber);
                    Log.e("zfb_thread_resultcancle", resultCancle);
                }
                catch (final Exception e) {
                    Message         msg = new Message();
                    // Cancel failures use code 0 instead of -200, so the handler can tell them
                    // apart from pay and query failures.
                    msg.what = 0;
                    msg.obj = e.getMessage().toString();
                    applyHandler.sendMessage(msg);

                    e.printStackTrace();
                    return;
                }

                try {

                    JSONObject json_data = new JSONObject(resultCancle);
                    Message msg = new Message();
                    msg.what   = 3;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);
                } catch (JSONException e1) {

                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }

            }
        };
        thread.start();
    }

    //微信
    public void applyWX(final String orderNumber, final String goodsName, final int zfbRealPrice, final String zfbCode)
    {
        // WeChat scan pay. A reply posts code 4, a non-JSON reply posts -100, and a thrown call
        // posts -200. This line runs on the calling thread before the worker starts.
        this.setZfbAlertNoExit(false);
        Thread thread = new Thread() {
            public void run() {
                try {
                    Log.e("WX_thread","支付开启");


                    netPaymentOper = new NetPaymentOper();
                    netPaymentOper.setType(NetPaymentOper.PAYMENT_TYPE.WX);
                    netPaymentOper.setCode(""+orderNumber);
                    netPaymentOper.setRetryCount(0);

                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    Log.e("WX_thread_上传信息","订单号："+orderNumber+", 授权码："+zfbCode+", 总金额："+zfbRealPrice+", 主题："+goodsName);
                    resultWX = PosApi.wxpayScan(orderNumber, goodsName, zfbRealPrice, zfbCode, "192.168.0.120");

                    LogHandler.getInstance().saveLogInfo2File("微信返回:"+resultWX);
                    Log.e("WX_thread_result", resultWX);
                }
                catch (final Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("微信出现一个错误:"+e.getMessage());
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyHandler.sendMessage(msg);

                    e.printStackTrace();
                    return;
                }
                try {
                    JSONObject json_data = new JSONObject(resultWX);
                    Message msg    = new Message();
                    msg.what = 4;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);

                } catch (JSONException e1) {
                    Message msg    = new Message();
                    // A non-JSON reply still reaches the handler, carrying the parser's message.
                    msg.what = -100;
                    msg.obj = e1.getMessage();
                    applyHandler.sendMessage(msg);
                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }

            }
        };
        thread.start();
    }

    //联动
    public void ldApplyWX(final String orderNumber, final String goodsName, final int zfbRealPrice, final String zfbCode)
    {
        // LD pay over the "WECHAT" channel. The reply posts as code 1, the same code Alipay pay
        // uses, and a non-JSON reply posts -100.
        Thread thread = new Thread() {
            public void run() {
                try {

                    netPaymentOper = new NetPaymentOper();
                    netPaymentOper.setType(NetPaymentOper.PAYMENT_TYPE.LD);
                    netPaymentOper.setCode(""+orderNumber);
                    netPaymentOper.setRetryCount(0);

                    Log.e("WX_thread","支付开启");
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());
                    Log.e("WX_thread_上传信息","订单号："+orderNumber+", 授权码："+zfbCode+", 总金额："+zfbRealPrice+", 主题："+goodsName);
                    resultWX = PosApi.ldPassiveScancodePay(orderNumber, zfbRealPrice, "WECHAT", zfbCode);
                    Log.e("WX_thread_result", resultWX);
                    LogHandler.getInstance().saveLogInfo2File("联动结果:"+resultWX);
                }
                catch (final Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("联动出现一个错误:"+e.getMessage());
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
                try {

                    JSONObject json_data = new JSONObject(resultWX);
                    Message msg    = new Message();
                    msg.what = 1;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);

                } catch (JSONException e1) {
                    Message msg    = new Message();
                    msg.what = -100;
                    msg.obj = e1.getMessage();
                    applyHandler.sendMessage(msg);
                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }

            }
        };
        thread.start();
    }

    
    
    // WeChat order query. It waits one second, then posts code 5, or -200 if the call throws.
    public void applyCheckWX(final String orderNumber) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000);
                    Log.e("WX_thread_上传信息","订单号："+orderNumber);
                    resultWXCheck = PosApi.wxpayScanQuery(orderNumber);

                    LogHandler.getInstance().saveLogInfo2File("微信查询返回:"+resultWXCheck);
                    Log.e("WX_thread_resultCheck", resultWXCheck);

                }
                catch (final Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("微信查询错误:"+e.getMessage());
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
                try {

                    JSONObject json_data = new JSONObject(resultWXCheck);
                    Message msg    = new Message();
                    msg.what = 5;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);
                } catch (JSONException e1) {

                    Log.e("log_tag", "Error JSONObject " + e1.toString());
                }

            }
        };
        thread.start();
    }

    // WeChat cancel. The reply arrives as code 6, and a thrown call is posted as 0.
    public void applyCancelWX(final String orderNumber) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    Log.e("WX_thread","支付开启");
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(),new CashierFunc(getActivity()).getPassword(),new CashierFunc(getActivity()).getTenant(),new CashierFunc(getActivity()).getBranch());

                    Log.e("WX_thread_上传信息","订单号："+orderNumber);
                    resultWXCancle = PosApi.wxpayScanReverse(orderNumber);
                    Log.e("WX_thread_resultcancle", resultWXCancle);

                }
                catch (final Exception e) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = e.getMessage().toString();
                    applyHandler.sendMessage(msg);

                    e.printStackTrace();
                    return;
                }

                try {
                    JSONObject json_data = new JSONObject(resultWXCancle);
                    Message msg = new Message();
                    msg.what   = 6;
                    msg.obj = json_data;
                    applyHandler.sendMessage(msg);
                } catch (JSONException e1) {

                    Log.e("log_tag", "Error JSONObject "+e1.toString());
                }

            }
        };
        thread.start();
    }

}
