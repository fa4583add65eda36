/*
 * Hosts every cashier screen after login. onCreate stores the settle mode in the shared
 * MyResManager singleton and adds the first content fragment to id_fragment_cashmain. Once the
 * window is attached, onAttachedToWindow starts the order helper, whose callbacks play the order
 * sound or send incoming platform orders to PrinterProjectFunc. MainReceiver is registered in
 * onResume and removed in onPause, so it only reacts while this screen is in the foreground.
 * Results from payment apps come back to this activity and are passed on to whichever fragment
 * currently fills the container.
 */
package com.obberia.ftrendpos.Activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.PosAuthDB;
import com.obberia.ftrendpos.Dialog.PrinterInfoDialog;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Entity.PosAuthority;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Fragment.BranchTableListFragment;
import com.obberia.ftrendpos.Fragment.CardMainFragment;
import com.obberia.ftrendpos.Fragment.CashContentFragment;
import com.obberia.ftrendpos.Fragment.CashContentHJFragment;
import com.obberia.ftrendpos.Fragment.CashTitleFragment;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.ChuDaFormatFragment;
import com.obberia.ftrendpos.Fragment.DishManageFragment;
import com.obberia.ftrendpos.Fragment.LocalPrinterParametersSettingFragment;
import com.obberia.ftrendpos.Fragment.MenuFragment;
import com.obberia.ftrendpos.Fragment.NotifyFragment;
import com.obberia.ftrendpos.Fragment.PrintFragment;
import com.obberia.ftrendpos.Fragment.PrinterProjectFunc;
import com.obberia.ftrendpos.Fragment.PromotionMenuFragment;
import com.obberia.ftrendpos.Fragment.ReportListFragment;
import com.obberia.ftrendpos.Fragment.ReportMenuFragment;
import com.obberia.ftrendpos.Fragment.SaleParaConfigFragment;
import com.obberia.ftrendpos.Fragment.VersionFragment;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.CastClassUtil;
import com.obberia.ftrendpos.Util.MyResManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sytadex.common.orderhelper.Entity.OHHaveChooseItem;
import sytadex.common.orderhelper.Init.IConnectionCallback;
import sytadex.common.orderhelper.Init.OrderHelper;
import sytadex.common.orderhelper.Init.SystemConfig;

/**
 * 收银主界面：标题栏 CashTitleFragment 与内容容器 id_fragment_cashmain，登录后所有收银界面都在这里切换。
 * 每个挂在这里的 Fragment 在 onAttach 中把本 Activity 转成它自己的 OnFragmentInteractionListener。
 */
public class CashMainActivity extends FragmentActivity implements
        CashTitleFragment.OnFragmentInteractionListener,
        CashContentFragment.OnFragmentInteractionListener,
        CashContentHJFragment.OnFragmentInteractionListener,
        MenuFragment.OnFragmentInteractionListener,
        DishManageFragment.OnFragmentInteractionListener,
        PromotionMenuFragment.OnFragmentInteractionListener,
        PrintFragment.OnFragmentInteractionListener,
        LocalPrinterParametersSettingFragment.OnFragmentInteractionListener,
        ChuDaFormatFragment.OnFragmentInteractionListener,
        SaleParaConfigFragment.OnFragmentInteractionListener,
        VersionFragment.OnFragmentInteractionListener,
        ReportMenuFragment.OnFragmentInteractionListener,
        ReportListFragment.OnFragmentInteractionListener,
        NotifyFragment.OnFragmentInteractionListener,
        CardMainFragment.OnFragmentInteractionListener,
        IConnectionCallback {

    /**
     * A new instance is created in every onResume, so the receiver unregistered in onPause is
     * always the one registered by the onResume before it.
     */
    private MainReceiver mainReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 结账方式取自 pos_config 的 check_way（0 先结账，1 后结账），与参数恢复时的读法相同
        String checkWay = new CashierFunc(this).selectConfigData("check_way").getConfig();
        // Only the exact string "1" gives after-settle mode. "0", an empty string or any other
        // value falls back to 0.
        MyResManager.getInstance().checkWay = "1".equals(checkWay) ? 1 : 0;
        MyResManager.getInstance().nowInCashing = 0;
        setContentView(R.layout.activity_cash_main);

        // A fresh start needs the fragment added here. After a configuration change the
        // FragmentManager restores the fragment that was showing, and adding another would stack a
        // second one in the container.
        if (savedInstanceState == null) {
            // 首屏：零售 → 零售收银台；后结账 → 桌台；其余 → 快餐收银台
            Fragment first;
            // appMode is tested first, so retail mode ignores check_way: appMode 1 with checkWay 1
            // still opens CashContentHJFragment.
            if (MyResManager.getInstance().appMode == 1) {
                first = new CashContentHJFragment();
            } else if (MyResManager.getInstance().checkWay == 1) {
                first = new BranchTableListFragment();
            } else {
                first = new CashContentFragment();
            }
            // This uses the framework FragmentManager, not the support one. onActivityResult and
            // MainReceiver look fragments up in the same manager, so content fragments must be
            // added through getFragmentManager to receive results.
            getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, first).commit();
        }
    }

    /**
     * 订单助手的悬浮入口要用窗口的 token：窗口挂上后才启动
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach. Each call builds a new OrderHelper and, on success, replaces the
        // one in res.mOrderHelper.
        startOrderHelper();
    }

    /**
     * 订单助手（外卖平台订单）：地址取 App 的服务器设置，商户 ID 取下载的权限数据（s_pos 不存商户 ID）。
     * 启动失败时 mOrderHelper 为空，对账单和交班单不统计平台收入。
     */
    private void startOrderHelper() {
        // Any exception is only logged and leaves res.mOrderHelper unchanged. Causes include a
        // missing Pos row, a non-numeric branch id, a JSON error or init throwing.
        try {
            Pos pos = new CashierFunc(this).getPos();
            MyResManager res = MyResManager.getInstance();
            List<PosAuthority> auth = new PosAuthDB(this).selectAll();
            JSONObject para = new JSONObject();
            // Each empty part drops its separator too. Example: ipconfig X, port 8080 and
            // pos_service api give X:8080/api; with port "" it is X/api.
            para.put("URLInterface", res.ipconfig + (res.port.equals("") ? "" : ":" + res.port)
                    + (res.pos_service.equals("") ? "" : "/" + res.pos_service));
            para.put("tenantCode", pos.getTenant_code());
            para.put("branchCode", pos.getBranch_id());
            para.put("posCode", pos.getPos_code());
            para.put("posPassword", pos.getPos_password());
            para.put("posCreateAt", pos.getCreate_at());
            // branchCode carries the string and branchId its integer value. A branch id that is
            // not a decimal number throws NumberFormatException here and aborts the whole start.
            para.put("branchId", Integer.parseInt(pos.getBranch_id()));
            // The tenant id from the first downloaded authority row wins. The Pos row's tenant_id
            // is used only when the authority table is empty.
            para.put("tenantId", auth.isEmpty() ? pos.getTenant_id() : auth.get(0).getTenantId());
            OrderHelper orderHelper = new OrderHelper();
            // This activity is both the context and the IConnectionCallback that receives
            // onPlaySound and onPrintData.
            orderHelper.init(this, this, SystemConfig.UserType.HGJ, para);
            // Published only after init returns without throwing.
            res.mOrderHelper = orderHelper;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection events get no reaction. Only the sound and print callbacks do any work.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisConnect(IConnectionCallback.ConnState connectionState, String info) {
    }

    @Override
    public void onConnectFail(String message) {
    }

    @Override
    public void onPlaySound(int soundType) {
        // soundType is not read; every call plays the same sound as the NewOrderInfo broadcast.
        MyResManager.getInstance().playMP3Once(this, R.raw.order);
    }

    /**
     * 接单出厨打单（平台订单的菜品无商品编码：按勾选“外卖”的出品方案出单）、送餐打结账单
     */
    @Override
    public void onPrintData(List<OHHaveChooseItem> menuInfos, sytadex.common.orderhelper.Entity.SalesTable salesTableInfo,
                            IConnectionCallback.PrintType type) {
        // Platform items and the sale are converted to the app's own entities so the existing
        // print paths can take them.
        List<HaveChooseItem> items = new ArrayList<HaveChooseItem>();
        for (OHHaveChooseItem i : menuInfos) {
            items.add(CastClassUtil.OrderHelperHCI2HCI(i));
        }
        SalesTable sale = CastClassUtil.getSaleByOHSale(salesTableInfo);
        // Every type other than CHUDA takes the bill-print branch.
        if (type == IConnectionCallback.PrintType.CHUDA) {
            new PrinterProjectFunc().getCodePrinterToKitchen(this, items, sale, 2);
        } else {
            // Only the bill print is wrapped. An exception from the kitchen print propagates back
            // to the order helper's caller.
            try {
                new PrinterProjectFunc().getCodePrinterToStateAndRow(this, sale, items, 0, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 只在前台接收：锁屏或退到后台时不能再弹出对话框
     */
    @Override
    protected void onResume() {
        super.onResume();
        mainReceiver = new MainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obberia.ftrendpos.NewOrderInfo");
        filter.addAction("com.obberia.ftrendpos.WebPrinterFail");
        registerReceiver(mainReceiver, filter);
    }

    @Override
    protected void onPause() {
        // This must mirror the registration in onResume, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(mainReceiver);
        super.onPause();
    }

    /**
     * 刷卡、tlinx 等收款应用由收银 Fragment 以 getActivity().startActivityForResult 启动，结果转给当前内容 Fragment。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment in the container at the moment the result arrives receives it. If the
        // user switched screens while the payment app was open, the new fragment gets the result.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.id_fragment_cashmain);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shared implementation for the listener interfaces that declare onFragmentInteraction(Uri);
     * nothing reacts to it.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * 新订单提醒；网络打印失败时列出未打印的任务（LocalDataService 在 noWPT 非空时每 2 秒广播一次）
     */
    class MainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action, which with this filter can only be WebPrinterFail, goes to the
            // dialog branch.
            if ("com.obberia.ftrendpos.NewOrderInfo".equals(intent.getAction())) {
                MyResManager.getInstance().playMP3Once(CashMainActivity.this, R.raw.order);
                Toast.makeText(CashMainActivity.this, "有新的订单", Toast.LENGTH_LONG).show();
            } else if (getFragmentManager().findFragmentByTag("PrinterInfoDialog") == null) {
                PrinterInfoDialog.newInstance(R.layout.dialog_putuplist).show(getFragmentManager(), "PrinterInfoDialog");
            }
        }
    }
}
