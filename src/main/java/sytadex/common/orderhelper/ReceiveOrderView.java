/*
 * Small floating window for one new order. It reloads the order and its detail lines by id through
 * CashierFunc, fills in the time, platform label, order code, phone and goods list, and wires the
 * accept and refuse buttons. Both buttons go through changeOrderStatus, which calls PosApi on a
 * worker thread and reports a result code to mHandler on the thread that built the view. On
 * success, mHandler updates local state and swaps this window for the big one. Refusing first
 * opens ThirdOrderRefuseInfoDialog, whose OK callback supplies the reason code and text. Dragging
 * works as in OrderMainView, but the position is saved under this window's own keys.
 */
package sytadex.common.orderhelper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import sytadex.common.orderhelper.Adapter.ThirdOrderDetailAdapter;
import sytadex.common.orderhelper.Dialog.ThirdOrderRefuseInfoDialog;
import sytadex.common.orderhelper.Entity.DietOrderInfoDB;
import sytadex.common.orderhelper.Entity.EventEntity;
import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;
import sytadex.common.orderhelper.OHOnlineInterface.PosApi;

/**
 * 新订单接单弹出框（小悬浮窗）：接单后出厨打单，拒单需选择原因。
 */
public class ReceiveOrderView extends LinearLayout implements ThirdOrderRefuseInfoDialog.OnClickThirdOrderRefuseInfoDialog {
    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;
    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;
    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;
    /**
     * Used by updateViewPosition to move this window while it is dragged.
     */
    private WindowManager windowManager;
    /**
     * Must be set through setParams before the first touch; moving and releasing both read it.
     */
    private WindowManager.LayoutParams mParams;
    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInView;
    private float yInView;
    /**
     * Created in the constructor before ThirdOrderInfo runs, because that method reads the order
     * through it.
     */
    CashierFunc cashierFunc;
    /**
     * 订单对象
     */
    private OH_DietOrderInfo newOrderInfo;
    /**
     * 接单请求进行中
     */
    private boolean accepting;

    /**
     * 100 接单成功，200 拒单成功，400 接单失败，450 拒单失败
     */
    Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that created the view. Results
        // from the worker thread therefore run here, where showing a Toast and changing windows is
        // allowed. msg.arg1 always carries the order id.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    LogHandler.getInstance().saveLogInfo2File("订单id" + msg.arg1 + "接单成功");
                    // 出厨打单，本地状态改为2（已接单）
                    Util.printChuda(msg.arg1, getContext());
                    // 美团订单设置了自动发起配送时进入配送队列
                    if (newOrderInfo.getOrderMode() == 6 && Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "autoDeliver") == 1
                            && OH_MyResManager.getInstance().orderHelper.mOnlineService != null) {
                        // Queues newOrderInfo, the object reloaded in ThirdOrderInfo, not the
                        // instance passed to the constructor. This only happens for orderMode 6,
                        // with the autoDeliver preference set to 1 and the online service present.
                        OH_MyResManager.getInstance().orderHelper.mOnlineService.addDeliverOrder(newOrderInfo);
                    }
                    Toast.makeText(getContext(), "接单成功", Toast.LENGTH_SHORT).show();
                    // Removes this view, so the accepting flag never needs resetting after a
                    // success.
                    openBigWindow();
                    break;
                case 200:
                    LogHandler.getInstance().saveLogInfo2File("订单id" + msg.arg1 + "拒单成功");
                    // 未出过单，不打退单
                    new DietOrderInfoDB(getContext()).updateChargebackPrintStatusData(msg.arg1, 1);
                    // Local status 9 marks the order as refused. The chargeback print flag is
                    // written just before it, in a separate call.
                    new DietOrderInfoDB(getContext()).updateStatusData(msg.arg1, 9);
                    Toast.makeText(getContext(), "拒单成功", Toast.LENGTH_SHORT).show();
                    openBigWindow();
                    break;
                case 400:
                    // Cleared only here, so the user can tap accept again. A refusal never sets
                    // the flag, so its failure leaves nothing to clear.
                    accepting = false;
                    Toast.makeText(getContext(), "订单接受失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 450:
                    Toast.makeText(getContext(), "订单拒绝失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public ReceiveOrderView(Context context, OH_DietOrderInfo orderInfo) throws IOException {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout._receive_order_view, this);
        View view = findViewById(R.id.small_window_layout);
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        cashierFunc = new CashierFunc(getContext());
        // When auto-receive is on, ThirdOrderInfo can start the accept request here, before the
        // view is added to a window. The result still arrives later through mHandler.
        ThirdOrderInfo(orderInfo);
    }

    /**
     * 接单拒单弹出框
     */
    public void ThirdOrderInfo(OH_DietOrderInfo orderInfo) {
        // Only the id of the passed object is used; every displayed value comes from the reloaded
        // order.
        newOrderInfo = cashierFunc.getDietInfoById(orderInfo.getId());
        TextView txt_place_time = (TextView) findViewById(R.id.textView133);
        TextView tv_code = (TextView) findViewById(R.id.tv_code);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        ListView listView_goods = (ListView) findViewById(R.id.listView11);
        Button button_accept = (Button) findViewById(R.id.button_accept);
        Button button_refuse = (Button) findViewById(R.id.button_refuse);
        listView_goods.setAdapter(new ThirdOrderDetailAdapter(getContext(), cashierFunc.getDietInfoDetailByOrderID(newOrderInfo.getId()), 0));
        // For a createAt such as "yyyy-MM-dd HH:mm:ss", characters 11 to 15 are the hour and
        // minute, which gives "HH:mm".
        txt_place_time.setText(newOrderInfo.getCreateAt().substring(11, 16));
        // Mode 7 gets the Eleme label; every other mode is shown as Meituan.
        tv_code.setText((newOrderInfo.getOrderMode() == 7 ? "饿了么 " : "美团 ") + newOrderInfo.getOrderCode());
        tv_phone.setText(newOrderInfo.getMobilePhone());
        button_accept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting sends an empty reason code and an empty reason.
                changeOrderStatus(newOrderInfo.getId(), "ORDERSTATUS_YIJIEDAN", "", "");
            }
        });
        button_refuse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdOrderRefuseInfoDialog dialog = ThirdOrderRefuseInfoDialog.newInstance(R.string.app_name, R.layout.oh_dialog_third_refuse_info);
                dialog.setCallback(ReceiveOrderView.this);
                dialog.show(((Activity) OH_MyResManager.getInstance().context).getFragmentManager(), "Dialog");
                // 暂时隐藏窗口，对话框关闭时重新显示
                setVisibility(INVISIBLE);
            }
        });
        // 设置了自动接单时直接接单
        if (Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "autoReceive") == 1) {
            // Runs each time ThirdOrderInfo runs. The accepting flag in changeOrderStatus blocks a
            // second accept while the first is still pending.
            changeOrderStatus(newOrderInfo.getId(), "ORDERSTATUS_YIJIEDAN", "", "");
        }
    }

    /**
     * 接单、拒单：改变云端订单状态，结果交给 mHandler
     */
    private void changeOrderStatus(final int orderId, final String orderStatus, final String elemeCode, final String reason) {
        // Any value other than 1 shows the disconnected message and sends nothing.
        if (OH_MyResManager.getInstance().cloudStaus == 1) {
            if (orderStatus.equals("ORDERSTATUS_YIJIEDAN")) {
                // Only accepting is guarded; each refusal confirmation starts its own request.
                if (accepting) {
                    return;
                }
                accepting = true;
            }
            // The network call runs on a separate thread, because Android does not allow network
            // access on the main thread.
            new Thread() {
                @Override
                public void run() {
                    boolean accept = orderStatus.equals("ORDERSTATUS_YIJIEDAN");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("order_status", orderStatus);
                    params.put("dietOrderInfoId", orderId + "");
                    // Both codes travel on every request; on accept they are empty strings.
                    params.put("reasonCode", elemeCode);
                    params.put("reason", reason);
                    Message msg = new Message();
                    msg.arg1 = orderId;
                    try {
                        // Success depends only on whether this call throws; the returned body is
                        // not inspected.
                        PosApi.changeOrderStatusByTelPOS(params);
                        msg.what = accept ? 100 : 200;
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg.what = accept ? 400 : 450;
                    }
                    mHandler.sendMessage(msg);
                }
            }.start();
        } else {
            Toast.makeText(getContext(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 打开大悬浮窗，同时关闭小悬浮窗，刷新订单列表。
     */
    private void openBigWindow() {
        // The small window is removed before the big one is created. The refresh event then tells
        // listeners to reload the order list.
        MyWindowManager.removeSmallWindow(getContext());
        MyWindowManager.createBigWindow(OH_MyResManager.getInstance().context);
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.MTOrderInfoListRE));
    }

    @Override
    public void OnClickThirdOrderRefuseInfoDialogOk(String elemeCode, String info, int type) {
        // Sends the refusal with the reason code and text chosen in the dialog.
        changeOrderStatus(newOrderInfo.getId(), "ORDERSTATUS_REFUSED", elemeCode, info);
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Saved under keys separate from OrderMainView's, so each window remembers its own
                // place. Unlike the big window, a release here never counts as a tap.
                Util.updateSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "ReceiveOrderView_X", mParams.x);
                Util.updateSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "ReceiveOrderView_Y", mParams.y);
                break;
            default:
                break;
        }
        return true;
    }

    private void updateViewPosition() {
        // Same arithmetic as in OrderMainView: the finger's screen position minus its offset
        // inside the view.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    private int getStatusBarHeight() {
        // A separate static cache from OrderMainView's. It stays 0 after a failed lookup, so later
        // calls try again.
        if (statusBarHeight == 0) {
            try {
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
}
