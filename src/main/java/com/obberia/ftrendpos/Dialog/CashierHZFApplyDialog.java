/*
 * Runs a scan-to-pay flow inside a dialog fragment: the inflated layout holds a code input
 * (zfb_code) and a status line (zfb_string), and pressing Enter on the input starts one background
 * payment request chosen by paymotion. Worker threads call PosApi and post parsed JSON or negative
 * error codes to applyPayHandler on the main thread, which reads the outcome, re-queries up to
 * five times using the retry count kept in netPaymentOper, and shows UIAlertView prompts. A
 * confirmed payment sends message 1 to handler, which reports the order number through the
 * callback and dismisses the dialog. setCallback, setTotalPrice and setPayMotion must be called
 * before the cashier presses Enter, and setZfbAlertNoExit shows or hides the progress dialog
 * around each request.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.NetPaymentOper;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Test.DBTest;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.Util.shortName.NetUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierHZFApplyDialog extends DialogFragment {
    /**
     * Called only from handler's success case, with no null check there, so it must be set before
     * any payment can succeed.
     */
    private OnClickCashierHZFApplyDialog callback;
    private View view;
    private TextView zfb_code, zfb_string;
    /**
     * totalPrice is a decimal string that is parsed on every Enter press; code is the order number
     * built once in initView, so every retry and query inside one dialog uses the same number, and
     * it is the value handed to the callback.
     */
    private String totalPrice, code, memberId;
    /**
     * 1 sends the request through applyZFB, 2 through applyWX and 3 through ldApply; any other
     * value starts no request.
     */
    private int paymotion;
    /**
     * Created by the worker thread at the start of each payment and read by the handler to pick
     * the query method, the order code and the retry count; null means no payment has started or
     * the -100 path has cleared it, which sends later -200 errors to the network-failure text.
     */
    private NetPaymentOper netPaymentOper;
    /**
     * Shown and dismissed only through setZfbAlertNoExit, which keeps at most one instance on
     * screen.
     */
    ProgressDialog pd;

    /**
     * Implemented by the host that opens the dialog; its single method receives the order number
     * once payment is confirmed.
     */
    public interface OnClickCashierHZFApplyDialog {
        public void OnClickCashierHZFApplyDialogSure(String code);
    }

    /**
     * 设置回调函数
     *
     * @param object
     */
    public void setCallback(Object object) {
        // The cast throws ClassCastException when the object does not implement
        // OnClickCashierHZFApplyDialog, so the failure happens here rather than at payment time.
        callback = (OnClickCashierHZFApplyDialog) object;
    }

    /**
     * The value must be accepted by Float.parseFloat; otherwise the Enter listener throws
     * NumberFormatException before any request starts.
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
        Log.e("totalPrice", "" + this.totalPrice);
    }

    /**
     * Selects the channel used by the Enter listener; it is read when Enter is pressed, not when
     * the dialog is created.
     */
    public void setPayMotion(int paymotion) {
        this.paymotion = paymotion;
        Log.e("totalPrice", "" + this.totalPrice);
    }

    public void setMemberId(String memberId){
        this.memberId = memberId;
        Log.e("memberId", "" + this.memberId);
    }

    /**
     * Stores the title and the layout resource id in the argument bundle so that onCreateDialog
     * can read them back, including after the framework re-creates the fragment.
     */
    public static CashierHZFApplyDialog newInstance(int title, int r_id,
                                                    int showMode) {
        CashierHZFApplyDialog frag = new CashierHZFApplyDialog();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("resourceID", r_id);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Builds the dialog from the layout resource passed to newInstance; that layout must contain
     * the zfb_code and zfb_string views, because initView looks them up without checking for null.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int title = getArguments().getInt("title");

        int r_id = getArguments().getInt("resourceID");

        // 加载出对应的XML然后创建对象
        view = View.inflate(getActivity(), r_id, null);
        // AlertDialog.Builder把AlertDialog模板实例化成了一个builder
        Builder dlg = new Builder(getActivity());

        dlg.setView(view);
        // Must run after the inflate above, because initView finds its views inside view and also
        // generates the order number here, once per dialog creation.
        initView();
        AlertDialog alertDialog = dlg.create();

        return alertDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {

        // Logs the fragment tag, which is also the key used to find and remove this fragment
        // below.
        Log.i("", "---->tag" + getTag());
        // 将自身对象删除
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(getTag());
        // Removes the fragment as soon as it stops so the dialog does not come back when the
        // activity resumes; commitAllowingStateLoss is used because onStop can run after the
        // activity has saved its state, where a plain commit throws IllegalStateException.
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Both views come from the inflated layout; they are also reached from applyPayHandler and
        // handler, so those handlers depend on initView having run.
        zfb_code = (TextView) view.findViewById(R.id.zfb_code);
        zfb_string = (TextView) view.findViewById(R.id.zfb_string);
        CashierFunc cf = new CashierFunc(getActivity());
        //扫码支付订单号
        code = cf.getPosCode() + new Date().getTime() + String.valueOf(DBTest.getRandom(0, 99999));
        // Payment is triggered from the keyboard rather than a button, so the code only has to be
        // typed or scanned into zfb_code followed by Enter.
        OnKeyListener onKey = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;

                // Only the ACTION_DOWN event of Enter is handled, so one key press starts exactly
                // one payment instead of a second one on key up.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    /**
                     * 扫码支付
                     */
                    String zfbCode1 = zfb_code.getText().toString().trim();
                    Log.e("ldPassiveScancodePay", "zfbCode1:" + zfbCode1);

                    // Example: totalPrice "12.34" becomes 12.34f, and times 100 gives about
                    // 1233.9999; Math.round turns that into 1234, where a plain int cast would
                    // give 1233.
                    float price = Float.parseFloat(totalPrice);
                    int intPrice = Math.round(price * 100);
                    LocalPrinterSettingDB lpDB = new LocalPrinterSettingDB(getActivity());
                    // The store name comes from the first local printer settings row and is sent
                    // as the goods name for channels 1 and 2; channel 3 gets an empty name.
                    LocalPrinterSetting lp = lpDB.selectAData();
                    String storeName = lp.getTopFistCol();

                    // The network is checked before any thread is started; without a connection
                    // only a toast appears, result stays false and the code input keeps its text.
                    if (!NetUtils.isNetworkConnected(getActivity())) {
                        Toast.makeText(getActivity(), "网络异常，请调整网络重试", Toast.LENGTH_SHORT).show();
                    } else {

                        // Channel 1 receives the price as the original decimal string, while
                        // channels 2 and 3 receive the whole-number value computed above.
                        if (paymotion == 1) {
                            applyZFB(code, storeName, totalPrice, zfbCode1);
                        } else if (paymotion == 2) {
                            applyWX(code, storeName, intPrice, zfbCode1);
                        } else if (paymotion == 3) {
                            ldApply(code, "", intPrice, zfbCode1);
                        }

                        // Set right after the request thread starts; the handler replaces this
                        // text once the outcome arrives.
                        zfb_string.setText("付款中...");

                        // Returning true consumes the Enter event so the text view does no further
                        // default handling of it.
                        result = true;
                    }

                }


                // False lets every other key, and Enter without a network, reach the view's normal
                // handling.
                return result;
            }
        };
        zfb_code.setOnKeyListener(onKey);
        zfb_code.requestFocus();
    }

    /**
     * Queries the status of the order in netPaymentOper, which must already be set. A parsed
     * answer goes to applyPayHandler as message 1, the same path as the first payment response, so
     * ORDER_SUCCESS_PAY_INPROCESS can loop back here through -200. Network or parse failures post
     * -200, which raises the retry count and calls this method again until the count reaches five.
     */
    public void applyLDCheck() {
        Thread thread = new Thread() {
            @Override
            public void run() {

                String result = "";
                JSONObject json_data = null;
                try {
                    // Logs in with the POS code, password, tenant and branch from CashierFunc
                    // before the query; every worker that calls PosApi repeats this login first.
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                    Log.e("applyLDCheck_上传信息", "订单号：" + netPaymentOper.getCode());
                    result = PosApi.ldUmpayQueryy(netPaymentOper.getCode());
                    LogHandler.getInstance().saveLogInfo2File("联动支付宝查询结果:" + result);
                    Log.e("zfb_thread_result", result);
                } catch (Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("联动支付宝/微信查询错误:" + e.getMessage() + " " + netPaymentOper.getCode());
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    // The exception message becomes msg.obj; -200 is the code the handler treats
                    // as retry the query.
                    applyPayHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
                try {
                    // A reply that is not a JSON object is also reported as -200, so it counts as
                    // one retry like a network failure.
                    json_data = new JSONObject(result);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = json_data;

                    applyPayHandler.sendMessage(msg);
                } catch (JSONException e) {
                    LogHandler.getInstance().saveLogInfo2File("联动支付宝/微信查询错误1:" + e.getMessage() + " " + netPaymentOper.getCode());
                    Log.e("log_tag", "Error JSONObject " + e.toString());
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyPayHandler.sendMessage(msg);
                }
            }
        };
        thread.start();
    }

    /**
     * 多线程连接网络,微信支付结果查询
     *
     * @param orderNumber
     */
    public void applyCheckWX(final String orderNumber) {
        // Polls the status of one order for the WX channel on a new thread. A JSON answer is
        // posted as message 5, and a request failure posts -200; a reply that cannot be parsed is
        // only logged, so no message reaches the handler for that poll.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String resultWXCheck = "";
                try {
                    // Waits one second before each query so that polling from the handler is
                    // spaced out; five retries therefore take at least five seconds.
                    Thread.sleep(1000);
                    Log.e("WX_thread_上传信息", "订单号：" + orderNumber);
                    resultWXCheck = PosApi.wxpayScanQuery(orderNumber);
                    LogHandler.getInstance().saveLogInfo2File("微信查询返回:" + resultWXCheck);
                    Log.e("WX_thread_resultCheck", resultWXCheck);
                } catch (Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("微信查询错误:" + e.getMessage());
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyPayHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
                try {
                    JSONObject json_data = new JSONObject(resultWXCheck);
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = json_data;

                    applyPayHandler.sendMessage(msg);
                } catch (JSONException e) {
                    Log.e("log_tag", "Error JSONObject " + e.toString());
                }
            }
        };
        thread.start();
    }

    /**
     * 多线程连接网络，支付宝支付结果查询
     *
     * @param orderNumber
     */
    public void applyCheckZFB(final String orderNumber) {
        // Polls the status of one order for the ALIPAY type on a new thread after a one-second
        // wait and a fresh login. A JSON answer is posted as message 2 and a request failure as
        // -200; a reply that cannot be parsed is only logged.
        Thread thread = new Thread() {
            @Override
            public void run() {

                String resultCheck = "";
                JSONObject json_data;
                try {
                    Thread.sleep(1000);
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                    Log.e("zfb_thread_上传信息", "订单号：" + orderNumber);
                    resultCheck = PosApi.alipayQuery(orderNumber);

                    Log.e("zfb_thread_resultCheck", resultCheck);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyPayHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }

                try {
                    json_data = new JSONObject(resultCheck);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = json_data;

                    applyPayHandler.sendMessage(msg);
                } catch (JSONException e) {
                    Log.e("log_tag", "Error JSONObject " + e.toString());
                }
            }
        };
        thread.start();
    }

    /**
     * 多线程连接网络
     *
     * @param orderNumber
     * @param goodsName
     * @param zfbRealPrice
     */
    public void ldApply(final String orderNumber, final String goodsName, final int zfbRealPrice, final String zfbCode) {
        setZfbAlertNoExit(false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                /**
                 *设置运行参数
                 */
                netPaymentOper = new NetPaymentOper();
                netPaymentOper.setType(NetPaymentOper.PAYMENT_TYPE.LD);
                netPaymentOper.setCode(orderNumber + "");
                netPaymentOper.setRetryCount(0);

                JSONObject json_data;
                String resultWX = "";
                try {
                    Log.e("WX_thread", "支付开启");
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                    Log.e("WX_thread_上传信息", "订单号：" + orderNumber + ", 授权码：" + zfbCode + ", 总金额：" + zfbRealPrice + ", 主题：" + goodsName);
                    resultWX = PosApi.ldPassiveScancodePay(orderNumber, zfbRealPrice, "WECHAT", zfbCode);
                    Log.e("WX_thread_result", resultWX);
                    LogHandler.getInstance().saveLogInfo2File("联动结果:" + resultWX);

                } catch (Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("联动出现一个错误:" + e.getMessage());
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyPayHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
                try {
                    json_data = new JSONObject(resultWX);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = json_data;
                    applyPayHandler.sendMessage(msg);
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -100;
                    msg.obj = e.getMessage();
                    applyPayHandler.sendMessage(msg);
                    Log.e("log_tag", "Error JSONObject " + e.toString());
                }
            }
        };
        thread.start();
    }

    /**
     * 多线程连接网络
     *
     * @param orderNumber
     * @param goodsName
     * @param zfbRealPrice
     */
    public void applyWX(final String orderNumber, final String goodsName, final int zfbRealPrice, final String zfbCode) {
        setZfbAlertNoExit(false);
        Thread thread = new Thread() {
            @Override
            public void run() {

                JSONObject json_data;
                String resultWX = "";
                try {
                    Log.e("WX_thread", "支付开启");
                    /**
                     * 设置运行参数
                     */
                    netPaymentOper = new NetPaymentOper();
                    netPaymentOper.setType(NetPaymentOper.PAYMENT_TYPE.WX);
                    netPaymentOper.setCode(orderNumber + "");
                    netPaymentOper.setRetryCount(0);

                    PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                    Log.e("WX_thread_上传信息", "订单号：" + orderNumber + ", 授权码：" + zfbCode + ", 总金额：" + zfbRealPrice + ", 主题：" + goodsName);
                    resultWX = PosApi.wxpayScan(orderNumber, goodsName, zfbRealPrice, zfbCode, "192.168.0.120");
                    LogHandler.getInstance().saveLogInfo2File("微信返回:" + resultWX);
                    Log.e("WX_thread_result", resultWX);
                } catch (Exception e) {
                    LogHandler.getInstance().saveLogInfo2File("微信出现一个错误:" + e.getMessage());
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyPayHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }
                try {
                    json_data = new JSONObject(resultWX);
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = json_data;
                    applyPayHandler.sendMessage(msg);
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -100;
                    msg.obj = e.getMessage();
                    applyPayHandler.sendMessage(msg);
                    Log.e("log_tag", "Error JSONObject " + e.toString());
                }
            }
        };
        thread.start();
    }

    /**
     * 多线程连接网络
     *
     * @param orderNumber
     * @param goodsName
     * @param zfbRealPrice
     */
    public void applyZFB(final String orderNumber, final String goodsName, final String zfbRealPrice, final String zfbCode) {
        setZfbAlertNoExit(false);
        Thread thread = new Thread() {
            @Override
            public void run() {

                JSONObject json_data;
                String result = "";
                try {
                    /**
                     *设置运行参数
                     */
                    netPaymentOper = new NetPaymentOper();
                    netPaymentOper.setType(NetPaymentOper.PAYMENT_TYPE.ALIPAY);
                    netPaymentOper.setCode(orderNumber + "");
                    netPaymentOper.setRetryCount(0);

                    Log.e("zfb_thread", "支付开启");
                    PosApi.login(new CashierFunc(getActivity()).getPosCode(), new CashierFunc(getActivity()).getPassword(), new CashierFunc(getActivity()).getTenant(), new CashierFunc(getActivity()).getBranch());
                    Log.e("zfb_thread_上传信息", "订单号：" + orderNumber + ", 授权码：" + zfbCode + ", 总金额：" + zfbRealPrice + ", 主题：" + goodsName);
                    result = PosApi.alipayBar(orderNumber, goodsName, zfbRealPrice, zfbCode);
                    Log.e("zfb_thread_result", result);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyPayHandler.sendMessage(msg);
                    e.printStackTrace();
                    return;
                }

                try {
                    json_data = new JSONObject(result);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = json_data;

                    applyPayHandler.sendMessage(msg);
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = -200;
                    msg.obj = e.getMessage();
                    applyPayHandler.sendMessage(msg);
                    Log.e("log_tag", "Error JSONObject " + e.toString());
                }
            }
        };
        thread.start();
    }

    /**
     * 线程处理函数
     */
    private Handler applyPayHandler = new Handler() {
        public void handleMessage(Message msg) {
            // An unparsed payment reply: shows an alert offering a status query, then clears
            // netPaymentOper and the code input and hides the progress dialog.
            if (msg.what == -100) {
                zfb_string.setText("付款失败,请点击查询查询支付结果");
                // netPaymentOper is set to null right after the alert is shown, so this copy lets
                // the query button restore the operation before applyLDCheck reads it.
                final NetPaymentOper paidOper = netPaymentOper;
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示", "支付超时，请重试" + ((msg.obj == null || msg.obj.equals("null")) ? "" : msg.obj), "查询支付结果", "取消");
                builder.setCancelable(false);
                builder.setListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        netPaymentOper = paidOper;
                        applyLDCheck();
                        builder.onStop();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.onStop();
                    }
                });
                builder.show(getFragmentManager(), "");
                // With the field cleared, a later -200 that arrives before the query button is
                // pressed shows the network-failure text instead of retrying.
                netPaymentOper = null;

                zfb_code.setText("");
                setZfbAlertNoExit(true);
            }
            // Retry loop: while the count is below five it is raised by one and the status query
            // for the operation's type runs again. Example: the first -200 moves the count from 0
            // to 1 and queries; the sixth -200 finds the count at 5 and shows the continue prompt
            // instead.
            if (msg.what == -200) {
                if (netPaymentOper != null) {
                    if (netPaymentOper.getRetryCount() < 5) {
                        netPaymentOper.setRetryCount(netPaymentOper.getRetryCount() + 1);
                        if (netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.ALIPAY) {
                            applyCheckZFB(netPaymentOper.getCode());
                        } else if (netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.LD) {
                            Log.i("applyLDCheck", "applyLDCheck");
                            applyLDCheck();
                        } else if (netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.WX) {
                            applyCheckWX(netPaymentOper.getCode());
                        }
                    } else {
                        // Five automatic retries have been used up, so further queries only happen
                        // when the cashier chooses to continue in the alert.
                        zfb_string.setText("正在查询...");
                        final UIAlertView builder = UIAlertView.newInstance();
                        builder.setContent("提示", "查询支付结果失败,是否继续查询", "查询", "取消");
                        builder.setCancelable(false);
                        builder.setListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                zfb_string.setText("正在查询...");
                                // Resetting the count to 0 grants another five automatic retries
                                // after this manual query.
                                netPaymentOper.setRetryCount(0);
                                if (netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.ALIPAY) {
                                    applyCheckZFB(netPaymentOper.getCode());
                                } else if (netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.LD) {
                                    Log.i("applyLDCheck", "applyLDCheck");
                                    applyLDCheck();
                                } else if (netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.WX) {
                                    applyCheckWX(netPaymentOper.getCode());
                                }
                                builder.onStop();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.onStop();
                            }
                        });
                        builder.show(getFragmentManager(), "");
                        setZfbAlertNoExit(true);
                    }
                } else {
                    // No payment operation exists, so there is nothing to query; the input is
                    // cleared so a new code can be scanned.
                    zfb_string.setText("付款失败,您的网络可能有问题,建议使用本地支付方式支付");
                    zfb_code.setText("");
                    setZfbAlertNoExit(true);
                }
            }
            // Network-error display; the null checks let it run even if the views have not been
            // looked up yet.
            if (msg.what == 0) {

                if (zfb_string != null) {
                    zfb_string.setText("当前网络异常,请稍后再试");
                    setZfbAlertNoExit(true);
                }

                if (zfb_code != null) {
                    zfb_code.setText("");
                    setZfbAlertNoExit(true);
                }


                // Cancelable is off, so the alert closes only through one of its two buttons.
                final UIAlertView builder = UIAlertView.newInstance();
                builder.setContent("提示", "网络错误", "确定", "取消");
                builder.setCancelable(false);
                builder.setListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setZfbAlertNoExit(true);
                        builder.onStop();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.onStop();
                    }
                });
                builder.show(getFragmentManager(), "");
            } else if (msg.what == 1) {

                // Handles the ALIPAY payment reply and the LD payment and query replies; the
                // object must have result and data keys, otherwise getString throws into the catch
                // at the end of this branch.
                JSONObject data = (JSONObject) msg.obj;
                try {
                    String result = data.getString("result");
                    String result_code = data.getString("data");
                    // On SUCCESS, data is either a JSON object carrying trade_state or a bare
                    // status string; the parse attempt below tells the two apart.
                    if ("SUCCESS".equals(result)) {
                        /**
                         * 支付成功
                         */
                        try {
                            // A bare status string such as ORDER_FAIL is not a JSON object, so
                            // this constructor throws and the catch block below compares the
                            // string against the known status codes.
                            JSONObject jsonResult = new JSONObject(result_code);
                            String trade_state = jsonResult.optString("trade_state", "");
                            // A missing or empty trade_state counts as a completed payment, the
                            // same as TRADE_SUCCESS; message 1 to handler fires the callback and
                            // dismisses the dialog.
                            if (trade_state == null || trade_state.equals("")) {
                                /**
                                 * 订单没有问题
                                 */
                                handler.sendEmptyMessage(1);
                                zfb_code.setText("");
                                setZfbAlertNoExit(true);
                            } else {
                                if (trade_state.equals("TRADE_SUCCESS")) {
                                    setZfbAlertNoExit(true);
                                    handler.sendEmptyMessage(1);
                                    zfb_code.setText("");
                                } else {
                                    // Any other trade_state is shown to the cashier and the
                                    // progress dialog is hidden; the scanned code stays in the
                                    // input.
                                    zfb_string.setText("支付失败:" + trade_state + ",请重新支付");
                                    setZfbAlertNoExit(true);
                                }
                            }
                        } catch (Exception e) {
                            /**
                             * 没有需要解析的错误,(1) 下订单失败 (2) 下单成功,支付失败
                             */
                            if ("ORDER_FAIL".equals(result_code)) {
                                // Each status string gets its own text; only
                                // ORDER_SUCCESS_PAY_SUCCESS completes the payment, and a string
                                // matching none of the cases changes nothing and leaves the
                                // progress dialog up.
                                zfb_string.setText("下单失败(1)");
                                setZfbAlertNoExit(true);
                            } else if ("ORDER_SUCCESS_PAY_SUCCESS".equals(result_code)) {
                                handler.sendEmptyMessage(1);
                                zfb_code.setText("");
                                setZfbAlertNoExit(true);
                            } else if ("ORDER_SUCCESS_PAY_FAIL".equals(result_code)) {
                                zfb_string.setText("下单成功支付失败(2)");
                                setZfbAlertNoExit(true);
                            } else if ("ORDER_SUCCESS_PAY_INPROCESS".equals(result_code)) {
                                /**
                                 * 订单再支付
                                 */
                                zfb_string.setText("下单成功支付处理中");
                                // For LD, a pending payment is turned into a -200 so the standard
                                // retry loop calls applyLDCheck; other types poll through
                                // applyCheckZFB, using the cashing message's bill code when there
                                // is no operation.
                                if (netPaymentOper != null && netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.LD) {
                                    applyPayHandler.sendEmptyMessage(-200);
                                } else {
                                    applyCheckZFB(netPaymentOper == null ? MyResManager.getInstance().theCashingMessage.billCode : netPaymentOper.getCode());
                                }
                            } else if ("UNKNOWN".equals(result_code)) {
                                zfb_string.setText("处理结果未知");
                                setZfbAlertNoExit(true);
                            }
                        }

                    } else if ("FAILURE".equals(result)) {
                        // getString throws when message is missing, which sends control to the
                        // outer catch and only hides the progress dialog.
                        String errorMessage = data.getString("message");
                        zfb_code.setText("");
                        // The comparison with the text null keeps a JSON null from being printed;
                        // the error text from optString is appended after it.
                        zfb_string.setText("支付失败，请顾客刷新付款码后重新收款。" + ((errorMessage == null || errorMessage.equals("null")) ? "" : errorMessage) + data.optString("error"));

                        // Focus returns to the cleared input so the next scanned code goes there
                        // at once.
                        if (!zfb_code.isFocused()) {
                            zfb_code.requestFocus();
                        }

                        // Specific error phrases from the server get a plain alert whose buttons
                        // only close it, with no query offered.
                        if (data.optString("error", "").contains("余额不足")) {
                            final UIAlertView builder = UIAlertView.newInstance();
                            builder.setContent("提示", "银行卡余额不足,请重试", "确定", "取消");
                            builder.setCancelable(false);
                            builder.setListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.onStop();
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.onStop();
                                }
                            });
                            builder.show(getFragmentManager(), "");
                            setZfbAlertNoExit(true);

                        } else if (data.optString("error", "").contains("银行返回失败")) {
                            final UIAlertView builder = UIAlertView.newInstance();
                            builder.setContent("提示", "银行返回失败,请重试", "确定", "取消");
                            builder.setCancelable(false);
                            builder.setListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.onStop();
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.onStop();
                                }
                            });
                            builder.show(getFragmentManager(), "");
                            setZfbAlertNoExit(true);

                        } else {
                            /**
                             * 确定再次查询
                             */

                            final UIAlertView builder = UIAlertView.newInstance();
                            // For any other failure text the alert offers a manual query, since
                            // the payment outcome is not known.
                            builder.setContent("提示", "支付结果未取得" + data.optString("error") + ",请点击查询支付结果", "查询支付结果", "取消");
                            builder.setCancelable(false);
                            builder.setListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    zfb_string.setText("正在查询结果,请等待,请不要关闭本窗口");
                                    // Only ALIPAY and LD operations start a query from this
                                    // button, and netPaymentOper must be non-null when it is
                                    // pressed.
                                    if (netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.ALIPAY) {
                                        applyCheckZFB(netPaymentOper.getCode());
                                    } else if (netPaymentOper.getType() == NetPaymentOper.PAYMENT_TYPE.LD) {
                                        Log.i("applyLDCheck", "applyLDCheck");
                                        applyLDCheck();
                                    }
                                    builder.onStop();
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.onStop();
                                }
                            });
                            builder.show(getFragmentManager(), "");
                            setZfbAlertNoExit(true);

                        }

                    }
                } catch (JSONException e) {
                    // A reply missing result or data only hides the progress dialog; the status
                    // text keeps showing the paying message.
                    setZfbAlertNoExit(true);
                    e.printStackTrace();
                }

            } else if (msg.what == 2) {
                // Handles the ALIPAY query reply: data is a JSON string whose
                // alipay_trade_query_response.trade_status decides the outcome. WAIT_BUYER_PAY
                // polls again, TRADE_SUCCESS or TRADE_FINISHED completes the payment, and other
                // status values take no branch here.
                JSONObject data = (JSONObject) msg.obj;
                try {
                    String result = data.getString("result");
                    if ("SUCCESS".equals(result)) {
                        JSONObject dataJson = new JSONObject(data.getString("data"));
                        if (dataJson != null) {
                            JSONObject alipay_trade_query_response = dataJson.getJSONObject("alipay_trade_query_response");
                            if (alipay_trade_query_response != null) {
                                String trade_status = alipay_trade_query_response.getString("trade_status");
                                if (trade_status != null) {
                                    if ("WAIT_BUYER_PAY".equals(trade_status)) {
                                        // After five polls, or with no operation, the cashier
                                        // decides whether to keep polling; each automatic poll
                                        // otherwise raises the count by one before calling
                                        // applyCheckZFB again.
                                        if (netPaymentOper == null || netPaymentOper.getRetryCount() >= 5) {
                                            final UIAlertView builder = UIAlertView.newInstance();
                                            builder.setContent("提示", "查询支付结果失败,是否继续查询", "查询", "取消");
                                            builder.setCancelable(false);
                                            builder.setListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    zfb_string.setText("正在查询...");
                                                    // Resetting the count to 0 allows five more
                                                    // automatic polls after the cashier chooses to
                                                    // continue.
                                                    netPaymentOper.setRetryCount(0);
                                                    applyCheckZFB(netPaymentOper.getCode());
                                                    builder.onStop();
                                                }
                                            }, new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    builder.onStop();
                                                }
                                            });
                                            builder.show(getFragmentManager(), "");
                                            zfb_code.setText("");
                                            setZfbAlertNoExit(true);
                                        } else {
                                            netPaymentOper.setRetryCount(netPaymentOper.getRetryCount() + 1);
                                            applyCheckZFB(netPaymentOper == null ? MyResManager.getInstance().theCashingMessage.billCode : netPaymentOper.getCode());
                                        }
                                    } else if ("TRADE_SUCCESS".equals(trade_status) || "TRADE_FINISHED".equals(trade_status)) {
                                        /**
                                         * 支付成功
                                         */

                                        handler.sendEmptyMessage(1);
                                        zfb_code.setText("");
                                        setZfbAlertNoExit(true);
                                    }
                                } else {
                                    // A missing status is retried the same way as a pending one,
                                    // and after five attempts a normal alert asks for a new
                                    // payment.
                                    if (netPaymentOper == null || netPaymentOper.getRetryCount() >= 5) {
                                        ContextUtil.showUIAlertNormal("支付宝支付结果为空(3),请重新支付", getActivity());
                                        zfb_code.setText("");
                                        setZfbAlertNoExit(true);
                                    } else {
                                        netPaymentOper.setRetryCount(netPaymentOper.getRetryCount() + 1);
                                        applyCheckZFB(netPaymentOper == null ? MyResManager.getInstance().theCashingMessage.billCode : netPaymentOper.getCode());
                                    }
                                }
                            } else {
                                if (netPaymentOper == null || netPaymentOper.getRetryCount() >= 5) {
                                    ContextUtil.showUIAlertNormal("支付宝支付结果为空(2),请重新支付", getActivity());
                                    zfb_code.setText("");
                                    setZfbAlertNoExit(true);
                                } else {
                                    netPaymentOper.setRetryCount(netPaymentOper.getRetryCount() + 1);
                                    applyCheckZFB(netPaymentOper == null ? MyResManager.getInstance().theCashingMessage.billCode : netPaymentOper.getCode());
                                }
                            }
                        } else {
                            if (netPaymentOper == null || netPaymentOper.getRetryCount() >= 5) {
                                ContextUtil.showUIAlertNormal("支付宝支付结果为空(1)", getActivity());
                                zfb_code.setText("");
                                setZfbAlertNoExit(true);
                            } else {
                                netPaymentOper.setRetryCount(netPaymentOper.getRetryCount() + 1);
                                applyCheckZFB(netPaymentOper == null ? MyResManager.getInstance().theCashingMessage.billCode : netPaymentOper.getCode());
                            }

                        }
                    } else if ("FAILURE".equals(result)) {
                        // On FAILURE the input is cleared and refocused so a refreshed payment
                        // code can be scanned straight away.
                        String errorMessage = data.getString("error");
                        zfb_code.setText("");
                        if (!zfb_code.isFocused()){
                            zfb_code.requestFocus();
                        }
                        zfb_string.setText("支付失败，请顾客刷新付款码后重新收款。" + errorMessage);

                        setZfbAlertNoExit(true);
                    }
                } catch (JSONException e) {
                    // A malformed query reply ends polling for this message and shows a
                    // result-unknown text.
                    zfb_string.setText("处理结果未知");
                    setZfbAlertNoExit(true);
                    e.printStackTrace();
                }

            } else if (msg.what == 3) {
                JSONObject data = (JSONObject) msg.obj;
                try {
                    String result = data.getString("result");
                    if ("SUCCESS".equals(result)) {
                    } else if ("FAILURE".equals(result)) {
                        String errorMessage = data.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 4) {
                // Handles the WX payment reply. A data value whose text is null counts as paid;
                // otherwise data must be a JSON object with result_code and trade_state.
                // USERPAYING raises the count and polls with applyCheckWX, REVOKED or any state
                // other than SUCCESS shows trade_state_desc as the reason, and SUCCESS completes
                // the payment.
                JSONObject data = (JSONObject) msg.obj;
                try {
                    String result = data.getString("result");
                    Log.i("ldld", data.toString() + "");
                    if ("SUCCESS".equals(result)) {

                        JSONObject dataResult = null;

                        if (data.getString("data").equals("null")){
                            Log.i("ldld", "1");
                            handler.sendEmptyMessage(1);
                            setZfbAlertNoExit(true);
                            zfb_code.setText("");
                        }else{
                            Log.i("ldld", "2");
                            dataResult = data.getJSONObject("data");
                            // The count is raised on each USERPAYING answer but compared with five
                            // only in the FAILURE branch below; netPaymentOper must be non-null
                            // here, which applyWX ensures before sending this message.
                            if (dataResult.getString("result_code").equals("SUCCESS") && dataResult.getString("trade_state").contains("USERPAYING")) {
                                netPaymentOper.setRetryCount(netPaymentOper.getRetryCount() + 1);
                                applyCheckWX(netPaymentOper.getCode());
                            } else if (dataResult.getString("result_code").equals("SUCCESS") && dataResult.getString("trade_state").contains("REVOKED")) {
                                Log.i("ldld", "4");
                                zfb_string.setText("付款失败,原因:" + dataResult.getString("trade_state_desc"));
                                zfb_code.setText("");
                                setZfbAlertNoExit(true);

                            } else if (dataResult.getString("result_code").equals("SUCCESS") && dataResult.getString("trade_state").equals("SUCCESS")) {
                                Log.i("ldld", "3");
                                handler.sendEmptyMessage(1);
                                zfb_code.setText("");
                                setZfbAlertNoExit(true);
                            } else {
                                Log.i("ldld", "4");
                                zfb_string.setText("付款失败,原因:" + dataResult.getString("trade_state_desc"));
                                zfb_code.setText("");
                                setZfbAlertNoExit(true);
                            }
                        }
                    } else if ("FAILURE".equals(result)) {

                        // A FAILURE reply is retried through applyCheckWX up to five times, then
                        // the cashier is asked whether to continue; with no operation the
                        // network-failure text appears.
                        if (netPaymentOper != null) {
                            if (netPaymentOper.getRetryCount() < 5) {
                                netPaymentOper.setRetryCount(netPaymentOper.getRetryCount() + 1);
                                applyCheckWX(netPaymentOper.getCode());
                            } else {
                                zfb_string.setText("正在查询...");
                                final UIAlertView builder = UIAlertView.newInstance();
                                builder.setContent("提示", "查询支付结果失败,是否继续查询", "查询", "取消");
                                builder.setCancelable(false);
                                builder.setListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        zfb_string.setText("正在查询...");
                                        netPaymentOper.setRetryCount(0);
                                        applyCheckWX(netPaymentOper.getCode());
                                        builder.onStop();
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        builder.onStop();
                                    }
                                });
                                builder.show(getFragmentManager(), "");
                                setZfbAlertNoExit(true);
                            }
                        } else {
                            zfb_string.setText("付款失败,您的网络可能有问题,建议使用本地支付方式支付");
                            zfb_code.setText("");
                            setZfbAlertNoExit(true);
                        }
                    }
                } catch (JSONException e) {
                    // A missing key, including a missing trade_state_desc, only prints the stack
                    // trace; the progress dialog stays up.
                    e.printStackTrace();
                }
            } else if (msg.what == 5) {
                // Handles the WX query reply with the same rules as message 4, so repeated
                // USERPAYING answers keep the polling going; here a missing trade_state_desc
                // yields empty text through optString, and a malformed reply shows a
                // result-unknown text and hides the progress dialog.
                JSONObject data = (JSONObject) msg.obj;
                try {
                    String result = data.getString("result");
                    JSONObject dataResult = null;
                    if ("SUCCESS".equals(result)) {
                        /**
                         * 当前状态可能为支付中,或者其他
                         */

                        if (data.getString("data").equals("null")){
                            Log.i("ldld", "1");
                            handler.sendEmptyMessage(1);
                            setZfbAlertNoExit(true);
                            zfb_code.setText("");
                        }else{
                            Log.i("ldld", "2");
                            dataResult = data.getJSONObject("data");
                            if (dataResult.getString("result_code").equals("SUCCESS") && dataResult.getString("trade_state").contains("USERPAYING")) {
                                netPaymentOper.setRetryCount(netPaymentOper.getRetryCount() + 1);
                                applyCheckWX(netPaymentOper.getCode());
                            } else if (dataResult.getString("result_code").equals("SUCCESS") && dataResult.getString("trade_state").contains("REVOKED")) {
                                Log.i("ldld", "4");
                                zfb_string.setText("付款失败,原因:" + dataResult.getString("trade_state_desc"));
                                zfb_code.setText("");
                                setZfbAlertNoExit(true);
                            } else if (dataResult.getString("result_code").equals("SUCCESS") && dataResult.getString("trade_state").equals("SUCCESS")) {
                                Log.i("ldld", "3");
                                handler.sendEmptyMessage(1);
                                setZfbAlertNoExit(true);
                                zfb_code.setText("");
                            } else {
                                Log.i("ldld", "4");
                                zfb_string.setText("付款失败,原因:" + dataResult.optString("trade_state_desc"));
                                zfb_code.setText("");
                                setZfbAlertNoExit(true);
                            }
                        }

                    } else if ("FAILURE".equals(result)) {

                        // Same retry rule as the WX payment reply: up to five automatic polls,
                        // then a prompt whose query button resets the count to 0.
                        if (netPaymentOper != null) {
                            if (netPaymentOper.getRetryCount() < 5) {
                                netPaymentOper.setRetryCount(netPaymentOper.getRetryCount() + 1);
                                applyCheckWX(netPaymentOper.getCode());
                            } else {
                                zfb_string.setText("正在查询...");
                                final UIAlertView builder = UIAlertView.newInstance();
                                builder.setContent("提示", "查询支付结果失败,是否继续查询", "查询", "取消");
                                builder.setCancelable(false);
                                builder.setListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        zfb_string.setText("正在查询...");
                                        netPaymentOper.setRetryCount(0);
                                        applyCheckWX(netPaymentOper.getCode());
                                        builder.onStop();
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        builder.onStop();
                                    }
                                });
                                builder.show(getFragmentManager(), "");
                                setZfbAlertNoExit(true);
                            }
                        } else {
                            zfb_string.setText("付款失败,您的网络可能有问题,建议使用本地支付方式支付");
                            zfb_code.setText("");
                            setZfbAlertNoExit(true);
                        }

                    }
                } catch (JSONException e) {
                    zfb_string.setText("处理结果未知");
                    setZfbAlertNoExit(true);
                    e.printStackTrace();
                }
            } else if (msg.what == 6) {
                JSONObject obj = (JSONObject) msg.obj;

            } else if (msg.what == 7) {
                // Shows a rescan request whose suffix, (7) or (8), tells whether result was
                // SUCCESS.
                JSONObject obj = (JSONObject) msg.obj;

                try {
                    String result = obj.getString("result");
                    if ("SUCCESS".equals(result)) {
                        zfb_string.setText("付款失败，请重新扫码付款...(7)");
                    } else {
                        zfb_string.setText("付款失败，请重新扫码付款...(8)");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }

        ;
    };

    /**
     * Final step of the flow: applyPayHandler sends message 1 here on every confirmed payment.
     * Case 0 shows msg.obj as status text and clears the input.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    zfb_string.setText((String) msg.obj);
                    zfb_code.setText("");

                    break;
                case 1:
                    // Reports the order number generated in initView; callback must be set, and
                    // the dialog is dismissed right after so the cashier cannot start another
                    // payment from it.
                    callback.OnClickCashierHZFApplyDialogSure(code);
                    dismiss();
                    break;
            }
        }
    };

    /**
     * True ends a payment step and only hides the progress dialog; false hides any current one and
     * shows a fresh one, so at most one is ever on screen.
     */
    void setZfbAlertNoExit(boolean isExit) {
        if (pd != null) {
            pd.dismiss();
        }
        if (!isExit) {
            // Needs an attached activity, so it is called from the main thread before each worker
            // starts and from handler code.
            pd = ProgressDialog.show(getActivity(), "提示", "正在支付,请稍后.....如长时间未响应，请手动关闭此窗口");
            // Cancelable so the cashier can close the progress dialog when there is no response;
            // closing it does not stop the worker thread, whose result is still handled when it
            // arrives.
            pd.setCancelable(true);
        }
    }
}
