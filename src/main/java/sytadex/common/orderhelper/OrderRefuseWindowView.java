/*
 * Shows a refund request for an order as a floating window that can be dragged, listing its detail
 * lines, order code, times and reason. The constructor's flag picks one of two modes: an info-only
 * mode with a single dismiss button, or an action mode with accept, contact and refuse. Accept and
 * refuse call PosApi on a background thread and post the outcome to mHandler as message codes
 * 700/750 or 800/850. On the main thread the handler then updates order rows through
 * DietOrderInfoDB, prints accepted refunds and calls closeWindow. closeWindow either rebinds this
 * same view to the next pending refund or swaps it for the big window. Dragging moves the window
 * through the WindowManager and saves its position to shared preferences on release.
 */
package sytadex.common.orderhelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sytadex.common.orderhelper.Adapter.ThirdOrderDetailAdapter;
import sytadex.common.orderhelper.Dialog.ThirdOrderContactsInfoDialog;
import sytadex.common.orderhelper.Dialog.ThirdOrderRefuseInfoDialog;
import sytadex.common.orderhelper.Dialog.UIAlertView;
import sytadex.common.orderhelper.Entity.DietOrderInfoDB;
import sytadex.common.orderhelper.Entity.OHHaveChooseItem;
import sytadex.common.orderhelper.Entity.OH_DietOrderDetail;
import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;
import sytadex.common.orderhelper.Entity.SalesTable;
import sytadex.common.orderhelper.Init.IConnectionCallback;
import sytadex.common.orderhelper.Init.SystemConfig;
import sytadex.common.orderhelper.OHOnlineInterface.PosApi;

public class OrderRefuseWindowView extends LinearLayout implements ThirdOrderRefuseInfoDialog.OnClickThirdOrderRefuseInfoDialog {

    /**
     * Static, so every construction overwrites viewWidth and viewHeight with the layout-param size
     * of the refuse_view_oh view.
     */
    public static int viewWidth;

    public static int viewHeight;

    /**
     * Cached status bar height in pixels, where 0 means it is not known yet. A failed lookup
     * leaves it at 0, so the lookup is tried again on the next call.
     */
    private static int statusBarHeight;

    private WindowManager windowManager;

    /**
     * Must be set through setParams before any move or release touch, because updateViewPosition
     * and ACTION_UP read its x and y.
     */
    private WindowManager.LayoutParams mParams;

    /**
     * xInView and yInView hold where the finger touched inside the view at ACTION_DOWN.
     * Subtracting them keeps that same point under the finger while dragging.
     */
    private float xInView;

    private float yInView;

    private float xInScreen;

    private float yInScreen;

    /**
     * Screen position at ACTION_DOWN, kept so it can be compared with the position at ACTION_UP.
     */
    private float xDownInScreen;

    private float yDownInScreen;

    /**
     * The order currently shown. closeWindow can replace it, and listeners and mHandler read it
     * when they run, so a late result applies to whichever order is current at that moment.
     */
    private OH_DietOrderInfo newOrderInfo;

    /**
     * A flag of 1 gives the info-only mode, and any other value gives the action mode.
     */
    public OrderRefuseWindowView(Context context, OH_DietOrderInfo dietOrderInfo, int flag) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout._pop_third_refuse_order, this);
        View refuseView = findViewById(R.id.refuse_view_oh);
        viewWidth = refuseView.getLayoutParams().width;
        viewHeight = refuseView.getLayoutParams().height;

        newOrderInfo =  dietOrderInfo;
        // flag 0为退款申请，1为退款详情
        if (flag == 1) {
            ThirdRefuseOrderInfo_m();
        } else {
            ThirdRefuseOrderInfo();
        }
    }
    //关闭当前窗口
    private void closeWindow(){

        //下一条退款申请继续显现
        List<OH_DietOrderInfo> mtOrderInfos = new CashierFunc(getContext()).getDietInfoByModel();
        if(mtOrderInfos.size() > 0){
            for (int i = 0; i < mtOrderInfos.size(); i++) {
                if(mtOrderInfos.get(i).getPayStatus() == 2 && mtOrderInfos.get(i).getOrderStatus() == 10 ){
                    //设置显示窗口
                    newOrderInfo = mtOrderInfos.get(i);
                    // Rebinding the texts, adapter and listeners on this view replaces the content
                    // in place, with no new window. The return skips the removal below.
                    ThirdRefuseOrderInfo();
                    return;
                }
            }
        }

        // No matching order is left, so this window is removed and the big window is created in
        // its place.
        MyWindowManager.removeRefuseWindow(getContext());
        MyWindowManager.createBigWindow(getContext());
    }

    private void hideWindow(){
        // Acts on the view registered with MyWindowManager rather than on this. The view only
        // becomes invisible and stays attached to the window manager.
        MyWindowManager.getOrderRefuseWindowView().setVisibility(INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Raw coordinates are shifted up by the status bar height to match window y. For
                // example, rawY 300 with a 50 px status bar gives 250.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，xDownInScreen和xInScreen相等，且yDownInScreen和yInScreen相等，则视为触发了单击事件。
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {

                }

                // Runs on every release, including taps, and stores the current window x and y
                // under the "orderhelper" preferences.
                Util.updateSharePreference(OH_MyResManager.getInstance().context,
                        "orderhelper","OrderRefuseWindowView_X",mParams.x);

                Util.updateSharePreference(OH_MyResManager.getInstance().context,
                        "orderhelper","OrderRefuseWindowView_Y",mParams.y);
                break;
            default:
                break;
        }

        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 更新悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // For example, touched 40 px inside the view and now at screen x 500, the window's left
        // edge becomes 460, which keeps the grab offset.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // Reads the status_bar_height resource id from the platform's internal R$dimen
                // class by reflection, then converts it to pixels. Any exception is printed and
                // the height stays 0, so y coordinates are left unshifted.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resourceId = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }


    // 退单详情
    public void ThirdRefuseOrderInfo_m() {

        TextView txt_refuse_label = findViewById(R.id.textView134);
        TextView txt_refuse_time = findViewById(R.id.textView133);
        TextView txt_order_code = findViewById(R.id.textview_order_code);
        TextView txt_service_time = findViewById(R.id.textView137);
        TextView txt_refuse_reason = findViewById(R.id.textView140);

        TextView tv_title = findViewById(R.id.tv_title);

        Button btn_accept = findViewById(R.id.button_accept);
        btn_accept.setText("我知道了");
        Button btn_contact = findViewById(R.id.button_con);
        btn_contact.setVisibility(GONE);
        Button btn_refuse = findViewById(R.id.button_refuse);
        btn_refuse.setVisibility(GONE);

        //商品详情
        ListView listView_goods = findViewById(R.id.listView11);
        // Detail lines come from getOrderDetail, which reads them through CashierFunc for the
        // current order id.
        ThirdOrderDetailAdapter adapter = new ThirdOrderDetailAdapter(getContext(), getOrderDetail(newOrderInfo.getId()),0);
        listView_goods.setAdapter(adapter);

        // 外卖类型
        if (newOrderInfo.getOrderMode() == 7) {
            tv_title.setText("饿了么外卖退款申请");
        }

        txt_order_code.setText("订单号："+newOrderInfo.getOrderCode());
        //退单时间
        txt_refuse_time.setText(newOrderInfo.getCreateAt().substring(11, 16));
        //送达时间
        txt_service_time.setText(newOrderInfo.getAllocationDate().substring(11,16));
        // 退款原因不显示
        txt_refuse_label.setVisibility(View.GONE);
        txt_refuse_reason.setVisibility(View.GONE);

        //事件监听器
        //关闭窗口
        btn_accept.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MyWindowManager.removeRefuseWindow(getContext());
            }
        });
        System.gc();
    }


    /**
     * Action mode, also used by closeWindow to rebind this view to the next pending refund. It
     * only sets texts and listeners and never changes button or row visibility.
     */
    public void ThirdRefuseOrderInfo() {

        TextView txt_refuse_time = findViewById(R.id.textView133);
        TextView txt_order_code = findViewById(R.id.textview_order_code);
        TextView txt_service_time = findViewById(R.id.textView137);
        TextView txt_refuse_reason = findViewById(R.id.textView140);

        TextView tv_title = findViewById(R.id.tv_title);

        Button btn_accept = findViewById(R.id.button_accept);
        Button btn_contact = findViewById(R.id.button_con);
        Button btn_refuse = findViewById(R.id.button_refuse);

        //商品详情
        ListView listView_goods = findViewById(R.id.listView11);
        ThirdOrderDetailAdapter adapter = new ThirdOrderDetailAdapter(getContext(), getOrderDetail(newOrderInfo.getId()),0);
        listView_goods.setAdapter(adapter);

        // 外卖类型
        if (newOrderInfo.getOrderMode() == 7) {
            tv_title.setText("饿了么外卖退款申请");
        }

        txt_order_code.setText("订单号："+newOrderInfo.getOrderCode());
        //退单时间
        txt_refuse_time.setText(newOrderInfo.getCreateAt().substring(11, 16));
        //送达时间
        txt_service_time.setText(newOrderInfo.getAllocationDate().substring(11,16));
        // 退款原因
        txt_refuse_reason.setText(newOrderInfo.getMeituan_refund_reason()==null?"":newOrderInfo.getMeituan_refund_reason());

         //事件监听器
        //同意退款申请
        btn_accept.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The branch id comes from SystemConfig as a string, and accepting sends an empty
                // reason.
                agreeRefundOrder(""+ SystemConfig.getBranchId(),newOrderInfo.getId(),"");
            }
        });

        //联系顾客
        btn_contact.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The contact dialog gets the consignee, phone and the creation time cut to hours
                // and minutes. It is shown through the fragment manager of the shared context cast
                // to Activity.
                ThirdOrderContactsInfoDialog dialog = ThirdOrderContactsInfoDialog.newInstance(R.string.app_name, R.layout.oh_dialog_third_contacts_info);
                dialog.setData("顾客信息", newOrderInfo.getConsignee(), newOrderInfo.getMobilePhone(),newOrderInfo.getCreateAt().substring(11, 16));
                dialog.show(((Activity) OH_MyResManager.getInstance().context).getFragmentManager(), "Dialog");

                // 暂时隐藏窗口
                hideWindow();
            }
        });

        //拒绝退款申请
        btn_refuse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ThirdOrderRefuseInfoDialog dialog = ThirdOrderRefuseInfoDialog.newInstance(R.string.app_name, R.layout.oh_dialog_third_refuse_info);
                // This view is the dialog's callback, so confirming calls
                // OnClickThirdOrderRefuseInfoDialogOk. Type 1 is set here, which is why that
                // callback goes on to reject.
                dialog.setCallback(OrderRefuseWindowView.this);
                dialog.setType(1);
                dialog.show(((Activity) OH_MyResManager.getInstance().context).getFragmentManager(), "Dialog");

                hideWindow();
            }
        });

        System.gc();
    }

    /**
     * Progress dialog for the running request. mHandler dismisses it for every result code, and
     * starting another request overwrites the reference.
     */
    ProgressDialog pd;

    //同意退款申请
    private void agreeRefundOrder(final String branchId, final int orderId, final String reason) {

        if (OH_MyResManager.getInstance().cloudStaus == 1) {
            pd = ProgressDialog.show(OH_MyResManager.getInstance().context, "提示", "正在处理退款申请");
            Thread thread = new Thread() {
                public void run() {
                    JSONObject json_data;
                    try {
                        String result = "";
                        // Order mode 6 uses one accept endpoint, and every other mode uses the
                        // other one.
                        if (newOrderInfo.getOrderMode() == 6) {
                            result = PosApi.agreeRefundOrder(branchId, orderId, reason);
                        } else {
                            result = PosApi.agreeElemeRefundOrder(branchId, orderId, reason);
                        }

                        Log.e("agreeRefundOrder_result", result);
                        try {
                            // A reply that is not valid JSON ends as code 750, the same as any
                            // other exception from the call, and both lead to the failure toast.
                            json_data = new JSONObject(result);
                            // 发送数据
                            Message msg = new Message();
                            msg.what = 700;
                            msg.obj = json_data;
                            // sendMessage hands the result to mHandler's thread. Since the handler
                            // is created during construction, its Looper is that of the thread
                            // that built the view, so views are touched there rather than from
                            // this worker.
                            mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            Message msg = new Message();
                            msg.what = 750;
                            mHandler.sendMessage(msg);
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Message msg = new Message();
                        msg.what = 750;
                        mHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        } else {
            Toast.makeText(getContext(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
        }
    }

    //拒绝退款申请
    private void rejectRefundOrder(final String branchId, final int orderId, final String reason) {

        if (OH_MyResManager.getInstance().cloudStaus == 1) {
            pd = ProgressDialog.show(OH_MyResManager.getInstance().context, "提示", "正在处理退款申请");
            Thread thread = new Thread() {
                public void run() {
                    JSONObject json_data;
                    try {
                        String result = "";
                        if (newOrderInfo.getOrderMode() == 6) {
                            result = PosApi.rejectRefundOrder(branchId, orderId, reason);
                        } else {
                            result = PosApi.rejectElemeRefundOrder(branchId, orderId, reason);
                        }

                        Log.e("rejectRefundOrder", result);
                        try {
                            json_data = new JSONObject(result);
                            // 发送数据
                            Message msg = new Message();
                            msg.what = 800;
                            msg.obj = json_data;
                            mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            Message msg = new Message();
                            msg.what = 850;
                            mHandler.sendMessage(msg);
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Message msg = new Message();
                        msg.what = 850;
                        mHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        } else {
            Toast.makeText(getContext(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles 700 (accept response), 750 (accept failure), 800 (reject response) and 850 (reject
     * failure). Any other code is ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 同意退款结果
                case 700:

                    JSONObject jsonData = (JSONObject) msg.obj;
                    LogHandler.getInstance().saveLogInfo2File("[同意退款]" + msg.obj.toString());

                    try {
                        // getString throws JSONException when a key is missing. That is caught
                        // below, so the order and window stay unchanged and only the progress
                        // dialog is dismissed.
                        String result = jsonData.getString("isSuccess");
                        String message = jsonData.getString("message");

                        // Only the exact string "true" counts as success.
                        if (result.equals("true")) {
                            // Accepting writes order status 6 and pay status 3 for the current
                            // order before any printing.
                            new DietOrderInfoDB(getContext()).updateStatusData(newOrderInfo.getId(), 6);
                            new DietOrderInfoDB(getContext()).updatePayStatusData(newOrderInfo.getId(), 3);

                            // 退单尚未打印时打印
                            if (newOrderInfo.getChargeback_print_status() == 0) {
                                Log.e("updateStatusData2","9");
                                CashierFunc cashierFunc = new CashierFunc(getContext());
                                // The order is read back from the database, so the sale built from
                                // it carries the statuses written just above.
                                OH_DietOrderInfo dietInfo = cashierFunc.getDietInfoById(newOrderInfo.getId());

                                SalesTable sale = cashierFunc.OrderInfoToSale(dietInfo);
                                List<OH_DietOrderDetail> details = cashierFunc.getDietInfoDetailByOrderID(newOrderInfo.getId());
                                List<OHHaveChooseItem> haveChooseItemList = new ArrayList<>();
                                for (int j = 0; j < details.size(); j++) {
                                    OHHaveChooseItem item = cashierFunc.OrderDetailToHaveChoseItem(details.get(j));
                                    haveChooseItemList.add(item);
                                }
                                sale.setIs_refund(1);
                                // The same items and refund-marked sale go to the host print
                                // callback twice, once with each print type. This needs
                                // orderHelper and its iConnectionCallback to be set.
                                OH_MyResManager.getInstance().orderHelper.iConnectionCallback.onPrintData(haveChooseItemList, sale, IConnectionCallback.PrintType.CHUDA);
                                OH_MyResManager.getInstance().orderHelper.iConnectionCallback.onPrintData(haveChooseItemList, sale,IConnectionCallback.PrintType.SONGCAN);

                                new DietOrderInfoDB(getContext()).updateChargebackPrintStatusData(newOrderInfo.getId(), 1);
                            }

                            // closeWindow may rebind this view to the next pending refund, and the
                            // toast is shown after that.
                            closeWindow();
                            Toast.makeText(getContext(), "同意订单退款操作完成", Toast.LENGTH_SHORT).show();
                        } else {
                            // 退款处理失败
                            final UIAlertView alertView = UIAlertView.newInstance();
                            alertView.setContent("提示", "同意退款失败，具体原因:" + message, "确定", "取消");
                            alertView.setCancelable(false);
                            alertView.setListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeWindow();
                                    alertView.onStop();
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeWindow();
                                    alertView.onStop();
                                }
                            });
                            alertView.show((((Activity) OH_MyResManager.getInstance().context)).getFragmentManager(), "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached after success, failure and JSONException alike, so the progress
                    // dialog never stays up.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;

                // 同意退款处理失败
                case 750:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toast.makeText(getContext(), "同意订单退款操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;

                // 拒绝退款结果
                case 800:

                    JSONObject jsonData1 = (JSONObject) msg.obj;
                    LogHandler.getInstance().saveLogInfo2File("[拒绝退款]" + msg.obj.toString());

                    try {
                        String result = jsonData1.getString("isSuccess");
                        String message = jsonData1.getString("message");

                        if (result.equals("true")) {
                            // A successful reject only writes pay status 4. The order status is
                            // left as it is and nothing is printed.
                            new DietOrderInfoDB(getContext()).updatePayStatusData(newOrderInfo.getId(), 4);
                            closeWindow();
                            Toast.makeText(getContext(), "拒绝订单退款操作完成", Toast.LENGTH_SHORT).show();
                        } else {
                            // 退款处理失败
                            final UIAlertView alertView = UIAlertView.newInstance();
                            alertView.setContent("提示", "拒绝退款退款失败，具体原因:" + message, "确定", "取消");
                            alertView.setCancelable(false);
                            alertView.setListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeWindow();
                                    alertView.onStop();
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeWindow();
                                    alertView.onStop();
                                }
                            });
                            alertView.show((((Activity) OH_MyResManager.getInstance().context)).getFragmentManager(), "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
                // 处理失败
                case 850:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toast.makeText(getContext(), "拒绝订单退款操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    // 得到退单对象
    private  List<OH_DietOrderDetail> getOrderDetail(int ID){

        List<OH_DietOrderDetail> list = new ArrayList<OH_DietOrderDetail>();
        CashierFunc cashierFunc = new CashierFunc(getContext());
        list = cashierFunc.getDietInfoDetailByOrderID(ID);
        return list;

    }

    @Override
    public void OnClickThirdOrderRefuseInfoDialogOk(String elemeCode, String info, int type) {
        // 拒绝退款
        if (type != 0) {
            rejectRefundOrder(""+ SystemConfig.getBranchId(),newOrderInfo.getId(),info);
        }
    }
}
