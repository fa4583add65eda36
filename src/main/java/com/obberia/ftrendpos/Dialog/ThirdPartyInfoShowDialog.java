/*
 * Shows whether the current branch has a third-party service opened for one of three page types,
 * and guides the user through binding it. For the MEITUAN types, the open button leads to a
 * confirmation, then to a WebViewDialog on a built URL. When the web view closes, the user
 * confirms and a full data sync runs. SaleDateReceiver and AllDateReceiver drive a progress dialog
 * from the sync's broadcasts and finally reread the branch's business value to report the outcome.
 * For ELEME_WM, worker threads fetch a bind URL or the bind status through PosApi and post the raw
 * response to handler with what 1 or 2. The receivers are registered in onCreateDialog and
 * unregistered in onDestroy.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.EventEntity;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.LogOper.LogHandler;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方信息显示 Dialog
 */
public class ThirdPartyInfoShowDialog extends DialogFragment implements UIAlertView.OnClickUIAlertViewDialog, WebViewDialog.OnUseWebViewListener, DataSyncHelper.OnFinishDataSync {
    View view;
    /**
     * Written by startDataSync and by SaleDateReceiver. Receivers registered without a Handler run
     * on the main thread, so both sides touch it from the same thread.
     */
    int isUpdate = 1;
    /**
     * Starts at 1 and is set back to 1 on every open-button click. In most non-success branches of
     * handler, a value of 1 only drops to 0 with no alert, so only a later failure is shown.
     * Example: initView's status check on an unbound store moves it 1→0 silently, and a second
     * failed check then alerts. JSON parse errors alert whatever its value.
     */
    int init = 1;
    /**
     * Created by startDataSync and replaced by a full-bar dialog on a SUBMIT broadcast. It is
     * dismissed on FIN, on ERROR, on a null intent or when the receiver throws.
     */
    ProgressDialog dataSyncDialog;
    SaleDateReceiver saleDateReceiver;
    AllDateReceiver allDateReceiver;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there. getElemeBoundUrl posts with what 1 (bind URL) and checkElemeOpen
     * posts with what 2 (bind status).
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //饿了么解析
            if (msg.what == 1) {
                // A null result means the PosApi call threw in the worker thread; nothing is shown
                // in that case.
                String result = (String) msg.obj;
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(result));
                        if (jsonObject != null) {
                            // getString throws JSONException when "result" is absent, which lands
                            // in the catch below and shows the parser's message.
                            if (jsonObject.getString("result").equals("SUCCESS")) {
                                //获取成功
                                String url = jsonObject.getString("data");
                                String info = "现在请在弹出的页面中输入您的饿了么帐号密码登录,之后选择您的门店名称进行门店绑定,成功后即可开始外卖接单";
                                branchBoundDialog(info, "2", url);
                            } else if (!jsonObject.getString("result").equals("SUCCESS")) {
                                if (init == 1) {
                                    init = 0;
                                } else {
                                    ContextUtil.showUIAlertNormal("获取饿了么绑定地址失败,原因:" + jsonObject.getString("message"), getActivity());
                                }


                            }


                        } else {
                            if (init == 1) {
                                init = 0;
                            } else {
                                ContextUtil.showUIAlertNormal("获取饿了么绑定地址失败,原因:结果为空,可能是未开放绑定，请联系我们", getActivity());
                            }

                        }

                    } catch (JSONException e) {
                        // Parse failures alert whatever init holds, unlike the other failure
                        // branches.
                        e.printStackTrace();
                        ContextUtil.showUIAlertNormal("获取饿了么绑定地址失败,原因:" + e.getMessage() + ",请联系我们", getActivity());
                    }

                }

            } else if (msg.what == 2) {
                //判断是否绑定
                String result = (String) msg.obj;
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(result));
                        if (jsonObject != null) {
                            if (jsonObject.getString("result").equals("SUCCESS")) {
                                //获取成功
                                boolean flag = jsonObject.getJSONObject("data").getBoolean("isBind");
                                if (flag) {
                                    TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
                                    Button btn_open = (Button) view.findViewById(R.id.btn_open);
                                    tv_status.setText("已开通");
                                    btn_open.setVisibility(View.INVISIBLE);
                                    UIAlertView builder = UIAlertView.newInstance();
                                    builder.setContent("提示", "饿了么绑定成功！", "确定", "取消");
                                    builder.setCancelable(false);
                                    builder.setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Calling onStop directly removes this fragment
                                            // through a transaction, so either button closes both
                                            // the alert and this dialog.
                                            builder.onStop();
                                            ThirdPartyInfoShowDialog.this.onStop();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            builder.onStop();
                                            ThirdPartyInfoShowDialog.this.onStop();
                                        }
                                    });
                                    builder.show(getFragmentManager(), "");

                                } else {

                                    // A false isBind is treated like a failed request: silent on
                                    // the first response after init is set, alerted afterwards.
                                    if (init == 1) {
                                        init = 0;
                                    } else {
                                        ContextUtil.showUIAlertNormal("饿了么绑定失败,原因:" + jsonObject.getString("message"), getActivity());
                                    }

                                }

                            } else {

                                if (init == 1) {
                                    init = 0;
                                } else {
                                    ContextUtil.showUIAlertNormal("饿了么绑定失败,原因:" + jsonObject.getString("message"), getActivity());
                                }


                            }


                        } else {
                            ContextUtil.showUIAlertNormal("获取饿了么绑定地址失败,原因:结果为空,可能是未开放绑定，请联系我们", getActivity());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ContextUtil.showUIAlertNormal("获取饿了么绑定地址失败,原因:" + e.getMessage() + ",请联系我们", getActivity());
                    }

                }

            }
        }
    };

    /**
     * Empty because the alerts here act through their own listeners; the interface is still needed
     * since this object is passed to setCallBack.
     */
    @Override
    public void OnClickUIAlertViewDialogOk() {


    }

    @Override
    public void OnClickUIAlertViewCancel() {

    }

    /**
     * Not an override. It shows a "did binding succeed" alert whose two buttons only close the
     * alert, without re-checking anything.
     */
    public void onDismiss() {
        UIAlertView uiAlertView =
                UIAlertView.newInstance();
        uiAlertView.setContent("门店绑定", "是否绑定成功", "绑定成功", "绑定失败");
        uiAlertView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiAlertView.onStop();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiAlertView.onStop();
            }
        });
        uiAlertView.show(getFragmentManager(), "");
        uiAlertView.setCallBack(this);
    }

    /**
     * Runs when the WebViewDialog opened in branchBoundDialog closes, since this fragment is set
     * as its callback. Confirming success re-checks: MEITUAN types run a full data sync so the
     * local branch record picks up the new business value, and ELEME_WM asks the server for the
     * bind status. Denying opens a support alert.
     */
    @Override
    public void onClose() {
        UIAlertView uiAlertView =
                UIAlertView.newInstance();
        uiAlertView.setContent("门店绑定", "是否绑定成功", "绑定成功", "绑定失败");
        uiAlertView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载数据  检查绑定

                if (page_type == PAGE_TYPE.MEITUAN_TUANGOU || page_type == PAGE_TYPE.MEITUAN_WM) {
                    // The sync result is reported later by SaleDateReceiver when its FIN broadcast
                    // arrives, not here.
                    startDataSync();
                } else {
                    checkElemeOpen();
                }

                uiAlertView.onStop();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UIAlertView uiAlertView1 =
                        UIAlertView.newInstance();
                uiAlertView1.setContent("门店绑定", "请拨打我们的客服电话:400-000-0000 获得技术支持", "确定", "取消");
                uiAlertView1.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiAlertView1.onStop();
                        // Inside the listener this call resolves to the enclosing fragment's
                        // onStop, so dismissing the support alert also removes this dialog.
                        onStop();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uiAlertView1.onStop();
                        onStop();
                    }
                });
                uiAlertView1.show(getFragmentManager(), "");
                uiAlertView1.setCallBack(ThirdPartyInfoShowDialog.this);
                // Closes the first alert only after the support alert is shown.
                uiAlertView.onStop();
            }
        });
        uiAlertView.show(getFragmentManager(), "");
        uiAlertView.setCallBack(this);
    }

    /**
     * Left empty: progress and completion are taken from the broadcasts handled in
     * SaleDateReceiver and AllDateReceiver.
     */
    @Override
    public void OnDataSyncSuccess() {
    }

    @Override
    public void OnDataSyncFail() {
    }

    /**
     * Selects the title, icon, business code, the way the opened status is read and which bind
     * flow the open button starts.
     */
    public enum PAGE_TYPE {
        MEITUAN_WM, MEITUAN_TUANGOU, ELEME_WM;
    }

    /**
     * Must be set before onCreateDialog, because that method and initView branch on it to fill the
     * layout and register receivers; a null value matches none of the branches.
     */
    private PAGE_TYPE page_type;
    EditText editText;

    public PAGE_TYPE getPage_type() {
        return page_type;
    }

    public void setPage_type(PAGE_TYPE page_type) {
        this.page_type = page_type;
    }

    /**
     * Sets the page type right after construction so it is in place before the fragment is shown.
     */
    public static ThirdPartyInfoShowDialog newInstance(PAGE_TYPE page_type) {

        ThirdPartyInfoShowDialog frag = new ThirdPartyInfoShowDialog();
        frag.setPage_type(page_type);
        return frag;
    }

    /**
     * The cast throws ClassCastException if the object does not implement
     * OnClickThirdPartyInfoShowDialog.
     */
    public void setCallback(Object object) {
        callback = (OnClickThirdPartyInfoShowDialog) object;
    }

    public OnClickThirdPartyInfoShowDialog callback;

    public interface OnClickThirdPartyInfoShowDialog {
        void OnClickThirdPartyInfoShowDialogOk(String key);
    }

    /**
     * Inflates the layout, fills the title and icon from page_type, registers one sale-data
     * receiver for any of the three types and always registers the all-update receiver. initView
     * comes last because it reads views from the inflated layout.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg;
        view = View.inflate(getActivity(), R.layout.dialog_thirdpartyinfo, null);
        dlg = new Dialog(getActivity(), R.style.non_dialog);
        dlg.setContentView(view);
        // Keeps the soft keyboard hidden on the host activity's window while this dialog is up.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_type);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        if (page_type == PAGE_TYPE.MEITUAN_TUANGOU) {
            tv_title.setText("美团团购");
            imageView.setBackgroundResource(R.drawable.img_meituan);
            saleDateReceiver = new SaleDateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("LocalServiceOper.SaleDate.RECEIVER");
            getActivity().registerReceiver(saleDateReceiver, intentFilter);

        } else if (page_type == PAGE_TYPE.MEITUAN_WM) {
            tv_title.setText("美团外卖");
            imageView.setBackgroundResource(R.drawable.meituanwm);
            saleDateReceiver = new SaleDateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("LocalServiceOper.SaleDate.RECEIVER");
            getActivity().registerReceiver(saleDateReceiver, intentFilter);

        } else if (page_type == PAGE_TYPE.ELEME_WM) {
            tv_title.setText("饿了么外卖");
            imageView.setBackgroundResource(R.drawable.icon_eleme);
            saleDateReceiver = new SaleDateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("LocalServiceOper.SaleDate.RECEIVER");
            getActivity().registerReceiver(saleDateReceiver, intentFilter);
        }
        // Registered whatever page_type is, so per-table progress reaches the sync dialog on every
        // page.
        allDateReceiver = new AllDateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LocalServiceOper.AllUpdateDate.RECEIVER");
        Log.i("AllDate.RECEIVER", "注册");
        getActivity().registerReceiver(allDateReceiver, intentFilter);

        initView();
        return dlg;
    }


    /**
     * Wires the open button and fills the status row. MEITUAN types are judged from the local
     * branch record, while ELEME_WM asks the server asynchronously.
     */
    void initView() {
        // get(0) expects at least one stored branch; an empty list throws
        // IndexOutOfBoundsException here.
        Branch branch = (Branch) new CashierFunc(getActivity()).getBranchInfo().get(0);
        Button btn_open = (Button) view.findViewById(R.id.btn_open);
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = "";
                String business = "";
                // Resetting init means the first failure of the request started by this click
                // gives no alert.
                init = 1;
                if (page_type == PAGE_TYPE.MEITUAN_TUANGOU) {
                    // Business codes "1" (group-buy) and "2" (delivery) become the businessId
                    // parameter of the bind URL.
                    business = "1";

                    info = "现在请在弹出的页面中输入您的美团帐号密码登录,之后选择您的门店名称进行门店绑定,成功后即可开始验证美团券";
                } else if (page_type == PAGE_TYPE.MEITUAN_WM) {
                    business = "2";

                    info = "现在请在弹出的页面中输入您的美团帐号密码登录,之后选择您的门店名称进行门店绑定,成功后即可开始外卖接单";
                } else if (page_type == PAGE_TYPE.ELEME_WM) {
                    // 饿了么需先从服务端获取绑定地址
                    getElemeBoundUrl();

                    return;
                }
                branchBoundDialog(info, business, "");
            }
        });
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        TextView tv_open_info = (TextView) view.findViewById(R.id.tv_open_info);
        if (page_type == PAGE_TYPE.MEITUAN_WM) {
            // Delivery counts as opened when the value is non-null and neither "0" nor "1";
            // group-buy below uses "0" and "2". So "1" opens group-buy only, "2" opens delivery
            // only, and any other non-"0" value such as "3" opens both.
            if (branch.getMeituanBusiness() != null && !branch.getMeituanBusiness().equals("0") && !branch.getMeituanBusiness().equals("1")) {
                tv_status.setText("已开通");
                btn_open.setVisibility(View.INVISIBLE);
            } else {
                tv_status.setText("未开通");
                // When not opened, the open-info text is hidden and the open button stays visible.
                tv_open_info.setVisibility(View.GONE);
            }


        }
        if (page_type == PAGE_TYPE.MEITUAN_TUANGOU) {
            if (branch.getMeituanBusiness() != null && !branch.getMeituanBusiness().equals("0") && !branch.getMeituanBusiness().equals("2")) {
                tv_status.setText("已开通");
                btn_open.setVisibility(View.INVISIBLE);
            } else {
                tv_status.setText("未开通");
                tv_open_info.setVisibility(View.GONE);
            }


        }

        if (page_type == PAGE_TYPE.MEITUAN_WM) {
            tv_open_info.setText("");
        } else if (page_type == PAGE_TYPE.MEITUAN_TUANGOU) {
            tv_open_info.setText("");
        }
        if (page_type == PAGE_TYPE.ELEME_WM) {
            // The ELEME_WM status is not stored on the branch; checkElemeOpen fetches it and
            // handler updates the row once the reply arrives.
            checkElemeOpen();
            tv_open_info.setText("");
        }
    }


    /**
     * Shows a confirmation with the given text. Starting it opens a WebViewDialog whose callback
     * is this fragment, so closing the page leads into onClose. business matters only for MEITUAN
     * types and elemeUrl only for ELEME_WM.
     */
    void branchBoundDialog(String info, final String business, final String elemeUrl) {
        Pos pos = new CashierFunc(getActivity()).getPos();
        final int tenantId = pos.getTenant_id();
        // Like initView, this takes the first stored branch and needs the list to be non-empty.
        final Branch branch = (Branch) new CashierFunc(getActivity()).getBranchInfo().get(0);
        final UIAlertView uiAlertView =
                UIAlertView.newInstance();
        uiAlertView.setContent("门店绑定", info, "开始绑定", "取消");
        uiAlertView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewDialog webViewDialog = new WebViewDialog();

                webViewDialog.callback = ThirdPartyInfoShowDialog.this;

                // All three page types use the same WebViewDialog page type; only the URL differs.
                webViewDialog.setPage_type(WebViewDialog.PAGE_TYPE.MEITUANWM_OPEN);
                if (page_type == PAGE_TYPE.MEITUAN_TUANGOU || page_type == PAGE_TYPE.MEITUAN_WM) {
                    // ePoiId joins tenant id and branch id with "Z"; for example tenant 12 and
                    // branch 34 give "12Z34".
                    String url = "https://open-erp.meituan.com/storemap?developerId=DEVELOPER_ID&businessId=" + business + "&ePoiId=" + tenantId + "Z" + branch.getId() + "&signKey=SIGN_KEY&eName=" + branch.getBranch_name();
                    webViewDialog.setUrl(url);
                } else {
                    try {
                        webViewDialog.setUrl(elemeUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                webViewDialog.show(getFragmentManager(), "");
                // The confirmation is closed only after the web view is shown on top.
                uiAlertView.onStop();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiAlertView.onStop();
            }
        });
        uiAlertView.show(getFragmentManager(), "");
        uiAlertView.setCallBack(this);
    }


    public void onEventMainThread(EventEntity eventEntity) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Besides the lifecycle call, the alert buttons call this directly to close the dialog.
     * commitAllowingStateLoss lets the removal go through even after the host activity has saved
     * its state.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        getActivity().getFragmentManager().beginTransaction().remove(ThirdPartyInfoShowDialog.this).commitAllowingStateLoss();


        super.onStop();
    }

    /**
     * Undoes the registrations from onCreateDialog. The null checks skip a receiver that was never
     * created, and clearing the fields keeps a repeated call from unregistering twice.
     */
    @Override
    public void onDestroy() {
        if (saleDateReceiver != null) {
            getActivity().unregisterReceiver(saleDateReceiver);
            saleDateReceiver = null;
        }
        if (allDateReceiver != null) {
            getActivity().unregisterReceiver(allDateReceiver);
            allDateReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Built lazily in startDataSync and reused by later syncs from the same fragment.
     */
    DataSyncHelper dataSyncHelper;


    /**
     * isUpdate is 1 when idle. This sets it to 0, and only a "FIN" or "ERROR" broadcast in
     * SaleDateReceiver sets it back to 1. A call while it is 0 starts nothing; it only dismisses the progress bar
     * and reports completion.
     */
    void startDataSync() {

        // Refused with a toast when runMode is 2 or cloudStaus is 0; in both cases isUpdate is
        // left untouched.
        if (MyResManager.getInstance().runMode == 2) {
            Toast.makeText(getActivity(), "演示模式不可同步数据", Toast.LENGTH_SHORT).show();
            return;
        }
        if (MyResManager.getInstance().cloudStaus == 0 && getActivity() != null) {
            Toast.makeText(getActivity(), "当前与服务断开连接，请检查网络或稍后更新",
                    Toast.LENGTH_LONG).show();
            return;
        }


        if (dataSyncHelper == null) {
            dataSyncHelper = new DataSyncHelper(getActivity(), this);
        }



        if (isUpdate == 1 && getActivity() != null) {
            isUpdate = 0;
            // The helper is initialised, told to sync everything, has its cancel flag and download
            // buffer reset, and then has its download thread started. The progress dialog is
            // created afterwards at 0 of 100.
            dataSyncHelper.dataSyncInit();
            dataSyncHelper.syncAllData();
            dataSyncHelper.cancelFlag = false;
            dataSyncHelper.downloadData = null;
            dataSyncHelper.StartSimuDownloadThread();
            dataSyncDialog = new ProgressDialog(getActivity());
            dataSyncDialog.setCancelable(false);
            dataSyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dataSyncDialog.setTitle("提示");
            dataSyncDialog.setMessage("正在更新数据");
            dataSyncDialog.setMax(100);
            dataSyncDialog.show();
            dataSyncDialog.setProgress(0);

        } else if (isUpdate == 0) {
            if (dataSyncDialog != null)
                dataSyncDialog.dismiss();
            Toast.makeText(getActivity(), "数据更新完成", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Each broadcast adds 4 to the bar, so 25 table broadcasts fill it to 100. The "data" extra, a
     * table name, is turned into a readable label for the message.
     */
    class AllDateReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (dataSyncDialog != null) {
                dataSyncDialog.setProgress(dataSyncDialog.getProgress() + 4);
            }

            // A null "data" extra makes the first equals throw inside onReceive.
            String data = intent.getStringExtra("data");

            if (data.equals("Branch")) {
                data = "门店信息";
            } else if (data.equals("Goods")) {
                data = "菜品信息";
            } else if (data.equals("GoodsSpec")) {
                data = "菜品口味";
            } else if (data.equals("GoodsUnit")) {
                data = "菜品单位";
            } else if (data.equals("GoodsSpecR")) {
                data = "菜品口味关系";
            } else if (data.equals("Category")) {
                data = "菜品分类";
            } else if (data.equals("Package") || data.equals("GroupGoods") || data.equals("PackageGroup")) {
                data = "套餐信息";
            } else if (data.equals("DietPromotion") || data.equals("DietPromotionBuyGive") || data.equals("DietPromotionDiscount") || data.equals("DietPromotionSatisfyReduce")) {
                data = "促销信息";
            } else if (data.equals("PosConfig")) {
                data = "设备基础信息";
            } else if (data.equals("Res") || data.equals("PosAuthority")) {
                data = "员工权限";
            } else if (data.equals("Payment")) {
                data = "支付方式";
            } else if (data.equals("Vip")) {
                data = "会员信息";
            } else if (data.equals("VipType")) {
                data = "会员等级";
            } else if (data.equals("UserLog")) {
                data = "员工登录记录";
            } else if (data.equals("GiveBackReason")) {
                data = "赠送退菜原因信息";
            } else if (data.equals("Employee")) {
                data = "员工信息";
            } else if (data.equals("Menu")) {
                data = "菜牌";
            } else if (data.equals("MenuGoods")) {
                data = "菜牌详情";
            } else if (data.contains("Promotion")) {
                data = "促销信息";
            }
            if (dataSyncDialog != null) {

                dataSyncDialog.setMessage("数据正在更新,请稍等…当前更新：" + data);
            }


        }
    }

    /**
     * Drives the end of a sync from the "progress" extra. SUBMIT means data is being written, FIN
     * means done and ERROR means failed; any other value changes nothing.
     */
    public class SaleDateReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {


            try {

                if (intent != null) {
                    String jindu = intent.getStringExtra("progress");
                    // Only an existing dialog is swapped for a non-cancellable one at 100, warning
                    // not to quit during the database write. With no dialog, nothing is shown.
                    if (jindu.equals("SUBMIT")) {
                        if (dataSyncDialog != null) {
                            dataSyncDialog.dismiss();
                            dataSyncDialog = new ProgressDialog(getActivity());
                            dataSyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            dataSyncDialog.setTitle("提示");
                            dataSyncDialog.setMessage("正在写入数据库,请不要退出程序以及断开电源，以免数据异常");
                            dataSyncDialog.setMax(100);
                            dataSyncDialog.setCanceledOnTouchOutside(false);
                            dataSyncDialog.setCancelable(false);
                            dataSyncDialog.show();
                            dataSyncDialog.setProgress(100);
                        }
                        return;
                    } else if (jindu.equals("FIN")) {

                        // Re-enables startDataSync before anything else, so a later failure in
                        // this branch does not block the next sync.
                        isUpdate = 1;
                        if (dataSyncDialog != null)
                            dataSyncDialog.dismiss();
                        // The branch is reread after the sync, so the check below sees the
                        // business value the bind just changed, using the same rules as initView.
                        Branch branch = (Branch) new CashierFunc(getActivity()).getBranchInfo().get(0);
                        if (page_type == PAGE_TYPE.MEITUAN_WM) {

                            if (branch.getMeituanBusiness() != null && !branch.getMeituanBusiness().equals("0") && !branch.getMeituanBusiness().equals("1")) {
                                UIAlertView builder = UIAlertView.newInstance();
                                builder.setContent("提示", "美团外卖业务开通成功！您可以开始接单了", "确定", "取消");
                                builder.setCancelable(false);
                                builder.setListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        builder.onStop();
                                        ThirdPartyInfoShowDialog.this.onStop();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        builder.onStop();
                                        ThirdPartyInfoShowDialog.this.onStop();
                                    }
                                });
                                builder.show(getFragmentManager(), "");
                            } else {

                                ContextUtil.showUIAlertNormal("美团外卖业务开通失败,请检查后再试", getActivity());


                            }
                        }

                        // For ELEME_WM neither check matches, so FIN only closes the progress
                        // dialog.
                        if (page_type == PAGE_TYPE.MEITUAN_TUANGOU) {

                            if (branch.getMeituanBusiness() != null && !branch.getMeituanBusiness().equals("0") && !branch.getMeituanBusiness().equals("2")) {
                                UIAlertView builder = UIAlertView.newInstance();
                                builder.setContent("提示", "美团团购业务开通成功！您可以开始核销美团券了", "确定", "取消");
                                builder.setCancelable(false);
                                builder.setListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        builder.onStop();
                                        ThirdPartyInfoShowDialog.this.onStop();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        builder.onStop();
                                        ThirdPartyInfoShowDialog.this.onStop();
                                    }
                                });
                                builder.show(getFragmentManager(), "");
                            } else {

                                ContextUtil.showUIAlertNormal("美团团购业务开通失败,请检查后再试", getActivity());
                            }
                        }
                        return;
                    } else if (jindu.equals("ERROR")) {
                        // "info" is read but not used; an error re-opens startDataSync and closes
                        // the dialog.
                        String info = intent.getStringExtra("info");
                        // Resets the flag and closes the progress dialog without any alert.
                        isUpdate = 1;
                        if (dataSyncDialog != null)
                            dataSyncDialog.dismiss();
                    }

                } else {
                    // A null intent only closes the progress dialog and leaves isUpdate as it was.
                    if (dataSyncDialog != null) {
                        dataSyncDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a missing "progress" extra, is logged to file and the
                // dialog closed. isUpdate keeps its value, so a sync that failed here still blocks
                // the next start.
                e.printStackTrace();
                try {
                    LogHandler.getInstance().saveLogInfo2File("数据同步中断,原因:" + e.getMessage());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (dataSyncDialog != null) {
                    dataSyncDialog.dismiss();
                }
            }
        }
    }

    /**
     * Runs the network request off the main thread and posts the raw response, or null if the call
     * threw, to handler with what 1.
     */
    private void getElemeBoundUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = PosApi.getTheElemeBoundURL(getActivity());


                } catch (Exception e) {
                    e.printStackTrace();

                }
                Message message = new Message();
                message.what = 1;
                message.obj = result;

                handler.sendMessage(message);
            }
        }).

                start();
    }

    /**
     * Same pattern as getElemeBoundUrl with what 2. It is called from initView on open and from
     * onClose after binding, and handler reads the bind status from the reply.
     */
    void checkElemeOpen() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = PosApi.checkElemeBound(getActivity());


                } catch (Exception e) {
                    e.printStackTrace();

                }
                Message message = new Message();
                message.what = 2;
                message.obj = result;

                handler.sendMessage(message);
            }
        }).

                start();
    }
}
