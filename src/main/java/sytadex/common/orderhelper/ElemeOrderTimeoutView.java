/*
 * A draggable floating overlay that shows one third-party order: its placing time, order code,
 * phone number and item list, plus buttons to start or cancel self-delivery. The constructor
 * inflates the layout and loads the order from the local store through CashierFunc, then fills the
 * widgets. Button clicks start background threads that call PosApi and post the parsed JSON reply
 * to mHandler under a numeric code. mHandler reacts on its looper thread with toasts or dialogs,
 * local database updates, refund printing and reopening of the large floating window. Touch events
 * move the overlay through WindowManager and save its position on release, so setParams must be
 * called before the view receives touches.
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sytadex.common.orderhelper.Adapter.ThirdOrderDetailAdapter;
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

/**
 * 第三方超时订单弹出框
 */
public class ElemeOrderTimeoutView extends LinearLayout implements ThirdOrderRefuseInfoDialog.OnClickThirdOrderRefuseInfoDialog {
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
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;
    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mParams;
    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;
    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;
    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;
    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;
    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;
    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;
    /**
     * 订单详情
     */
    PopupWindow thirdOrderWindow;
    /**
     * 拒单窗口
     */
    PopupWindow thirdRefuseOrderWindow;
    /**
     * Order list filled from getAcceptDietInfo("") only when ThirdOrderInfo runs with autoType not
     * 0 and orderListClick false; otherwise it stays as it was.
     */
    public List<OH_DietOrderInfo> mtOrderInfos = new ArrayList<>();
    /**
     * 是不是是弹出详细订单的标志
     */
    private boolean thirdOrderInfoWind = true;
    /**
     * 自动还是自主点亮
     * 0：自动进入订单确认框，1：点亮列表，确认
     */
    int autoType = 0;
    /**
     * 从列表中点亮按钮进入
     */
    boolean orderListClick = false;
    /**
     * Progress dialog that every mHandler branch dismisses after a result; each branch checks it
     * for null first, so it is optional.
     */
    ProgressDialog pd;
    /**
     * Created in the constructor before ThirdOrderInfo is called, because ThirdOrderInfo and
     * getOrderDetail read the order and its details through it.
     */
    CashierFunc cashierFunc;

    /**
     * 订单对象
     */
    private OH_DietOrderInfo newOrderInfo;

    /**
     * Bound to the looper of the thread that constructs this view, so worker threads post results
     * here instead of touching widgets themselves. 500 and 600 carry a JSONObject reply in obj and
     * the order id in arg1. The request threads post 400 when a call throws or its reply is not
     * valid JSON. 450, 750 and 850 show failure toasts, and 700 and 800 carry refund replies. 900
     * comes from changeOrderStatusTo2.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both elemeDeliver and elemeNoMoreDeliver post 400 on failure, so this toast is
                // shown after either request fails.
                case 400:
                    /**饿了么自配送发送失败**/
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toast.makeText(getContext(), "订单接受失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 450:
                    /**饿了么拒绝**/
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toast.makeText(getContext(), "订单拒绝失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    /**饿了么自配送发送**/
                    JSONObject data = (JSONObject) msg.obj;
                    LogHandler.getInstance().saveLogInfo2File("[饿了么自配送]" + msg.obj.toString());
                    final int orderId = msg.arg1;
                    try {
                        // getString throws JSONException when "isSuccess" or "message" is missing.
                        // The catch below then skips both dialogs, but the progress dialog is
                        // still dismissed after it.
                        final String result = data.getString("isSuccess");
                        String message = data.getString("message");
                        if (result.equals("true")) {
                            try {
                                // Both dialog buttons do the same thing: open the large window,
                                // then stop the dialog.
                                final UIAlertView alertDialog = UIAlertView.newInstance();
                                alertDialog.setContent("提示", "自配送发起成功,请您按时配送", "确定", "取消");
                                alertDialog.setCancelable(false);
                                alertDialog
                                        .setListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                openBigWindow();
                                                alertDialog.onStop();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                openBigWindow();
                                                alertDialog.onStop();
                                            }
                                        });
                                // The dialog is attached through the fragment manager of the
                                // context held by OH_MyResManager, so that context must be an
                                // Activity. A failure here is caught just below.
                                alertDialog.show(((Activity) OH_MyResManager.getInstance().context).getFragmentManager(), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs right after the dialog is shown, or after showing it failed, so
                            // the large window opens even without a button press. Either button
                            // calls openBigWindow again.
                            openBigWindow();


                        } else {
                            // The order id comes from arg1, so the log ties the server's failure
                            // message to the order the request was for.
                            LogHandler.getInstance().saveLogInfo2File("orderId" + orderId + "操作失败，具体原因:" + message);
                            final UIAlertView alertDialog = UIAlertView.newInstance();
                            alertDialog.setContent("提示", "操作失败，具体原因:" + message, "确定", "取消");
                            alertDialog.setCancelable(false);
                            alertDialog
                                    .setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBigWindow();
                                            alertDialog.onStop();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBigWindow();
                                            alertDialog.onStop();
                                        }
                                    });
                            alertDialog.show(((Activity) OH_MyResManager.getInstance().context).getFragmentManager(), "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after success, failure or a JSON parse error, so the spinner never
                    // outlives the reply.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
                case 600:
                    /**饿了么取消自配送**/
                    JSONObject data600 = (JSONObject) msg.obj;
                    // The raw reply is logged before parsing, so it is kept even when the fields
                    // below are missing.
                    LogHandler.getInstance().saveLogInfo2File("[饿了么配送取消]" + msg.obj.toString());
                    try {
                        final String result = data600.getString("isSuccess");
                        final String message = data600.getString("message");
                        if (result.equals("true")) {
                            final UIAlertView alertDialog = UIAlertView.newInstance();
                            // On success both buttons reopen the large window, the same as in the
                            // self-delivery branch.
                            alertDialog.setContent("提示", "取消订单成功,多次取消订单将会收到投诉,请谨慎处理", "确定", "取消");
                            alertDialog.setCancelable(false);
                            alertDialog
                                    .setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBigWindow();
                                            alertDialog.onStop();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBigWindow();
                                            alertDialog.onStop();
                                        }
                                    });
                            alertDialog.show(((Activity) OH_MyResManager.getInstance().context).getFragmentManager(), "");
                        } else {

                            // A server-side failure shows the returned message, and the dialog's
                            // buttons behave the same as on success.
                            final UIAlertView alertDialog = UIAlertView.newInstance();
                            alertDialog.setContent("提示", "拒绝订单失败:" + message, "确定", "取消");
                            alertDialog.setCancelable(false);
                            alertDialog
                                    .setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBigWindow();
                                            alertDialog.onStop();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openBigWindow();
                                            alertDialog.onStop();
                                        }
                                    });
                            alertDialog.show(((Activity) OH_MyResManager.getInstance().context).getFragmentManager(), "");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
                case 700:
                    /**饿了么同意退款**/
                    JSONObject data700 = (JSONObject) msg.obj;
                    try {
                        final String result = data700.getString("isSuccess");
                        String message = data700.getString("message");
                        if (result.equals("true")) {
                            // Two separate writes update the order status and the pay status in
                            // the local database. Both are done before the refund window is
                            // closed.
                            new DietOrderInfoDB(getContext()).updateStatusData(newOrderInfo.getId(), 6);
                            new DietOrderInfoDB(getContext()).updatePayStatusData(newOrderInfo.getId(), 3);
                            if (thirdRefuseOrderWindow != null) {
                                thirdRefuseOrderWindow.dismiss();
                            }

                            // A refund slip is printed only when the cached order's chargeback
                            // print status is 0. After printing, 1 is written to the database to
                            // record that it was printed.
                            if(newOrderInfo.getChargeback_print_status() == 0){
                                Log.e("updateStatusData2", "9");
                                // The order is read again from the database and converted to a
                                // SalesTable. Each detail row is converted to an OHHaveChooseItem,
                                // because the print callback takes that list together with the
                                // sale.
                                OH_DietOrderInfo detailOrderInfo= cashierFunc.getDietInfoById(newOrderInfo.getId());
                                SalesTable sale = cashierFunc.OrderInfoToSale(detailOrderInfo);
                                List<OH_DietOrderDetail> orderDetailList = cashierFunc.getDietInfoDetailByOrderID(newOrderInfo.getId());
                                List<OHHaveChooseItem> ohHaveChooseItemList = new ArrayList<OHHaveChooseItem>();
                                for(int j=0; j<orderDetailList.size(); j++){
                                    ohHaveChooseItemList.add(cashierFunc.OrderDetailToHaveChoseItem(orderDetailList.get(j)));
                                }
                                // The sale is flagged as a refund before both print calls, so the
                                // two print types receive the same refund data.
                                sale.setIs_refund(1);
                                OH_MyResManager.getInstance().orderHelper.iConnectionCallback.onPrintData(ohHaveChooseItemList, sale, IConnectionCallback.PrintType.CHUDA);
                                OH_MyResManager.getInstance().orderHelper.iConnectionCallback.onPrintData(ohHaveChooseItemList, sale, IConnectionCallback.PrintType.SONGCAN);

                                new DietOrderInfoDB(getContext()).updateChargebackPrintStatusData(newOrderInfo.getId(), 1);
                            }

                            Toast.makeText(
                                    getContext(),
                                    "同意订单退款操作完成",
                                    Toast.LENGTH_SHORT).show();

                        } else {

                            // On failure the dialog buttons only close the refuse window. Unlike
                            // the delivery branches, they do not reopen the large window.
                            final UIAlertView alertDialog = UIAlertView.newInstance();
                            alertDialog.setContent("提示", "同意退款失败，具体原因:" + message, "确定", "取消");
                            alertDialog.setCancelable(false);
                            alertDialog
                                    .setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (thirdRefuseOrderWindow != null) {
                                                thirdRefuseOrderWindow.dismiss();
                                            }
                                            alertDialog.onStop();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (thirdRefuseOrderWindow != null) {
                                                thirdRefuseOrderWindow.dismiss();
                                            }
                                            alertDialog.onStop();
                                        }
                                    });
                            alertDialog.show(((Activity) OH_MyResManager.getInstance().context).getFragmentManager(), "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
                case 750:
                    /**饿了么同意退款**/
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toast.makeText(getContext(), "同意订单申请操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 800:
                    /**饿了么拒绝退款**/
                    JSONObject data800 = (JSONObject) msg.obj;
                    try {
                        final String result = data800.getString("isSuccess");
                        String message = data800.getString("message");
                        if (result.equals("true")) {
                            // A successful refusal changes only the pay status, not the order
                            // status, and prints nothing.
                            new DietOrderInfoDB(getContext()).updatePayStatusData(newOrderInfo.getId(), 4);
                            if (thirdRefuseOrderWindow != null) {
                                thirdRefuseOrderWindow.dismiss();
                            }
                            Toast.makeText(
                                    getContext(),
                                    "拒绝订单退款操作完成",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // Shows the server's reason. Both buttons close the refuse window and
                            // the dialog.
                            final UIAlertView alertDialog = UIAlertView.newInstance();
                            alertDialog.setContent("提示", "拒绝退款退款失败，具体原因:" + message, "确定", "取消");
                            alertDialog.setCancelable(false);
                            alertDialog
                                    .setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (thirdRefuseOrderWindow != null) {
                                                thirdRefuseOrderWindow.dismiss();
                                            }
                                            alertDialog.onStop();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (thirdRefuseOrderWindow != null) {
                                                thirdRefuseOrderWindow.dismiss();
                                            }
                                            alertDialog.onStop();
                                        }
                                    });
                            alertDialog.show(((Activity) OH_MyResManager.getInstance().context).getFragmentManager(), "");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
                case 850:
                    /**饿了么拒绝退款**/
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toast.makeText(getContext(), "拒绝订单退款操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                // Only logs. changeOrderStatusTo2 posts this code after its server call returns
                // without an exception.
                case 900:
                    /**如果第三方订单处于接单等待状态，改变为2即待接单状态**/
                    LogHandler.getInstance().saveLogInfo2File("订单id" + msg.arg1 + "已被处理，自动将订单状态改为2");
                    break;

            }
        }
    };

    /**
     * Field initializers run before this body, so autoType is 0 here and ThirdOrderInfo loads
     * orderInfo's id from the local store.
     */
    public ElemeOrderTimeoutView(Context context, OH_DietOrderInfo orderInfo) throws IOException {
        super(context);
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.eleme_view_timeout_view, this);
        View view = findViewById(R.id.small_window_layout);
        // These statics are shared by every instance and overwritten on each construction. They
        // hold the layout-param values, which are negative constants rather than pixels when the
        // layout uses match_parent or wrap_content.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        cashierFunc = new CashierFunc(getContext());
        ThirdOrderInfo(orderInfo);

    }


    /**
     * Runs the status change on a new thread because PosApi is a network call. If it throws, the
     * exception is only printed and no message reaches mHandler.
     */
    void changeOrderStatusTo2(int orderId) {
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("order_status", "ORDERSTATUS_YIJIEDAN");
                params.put("dietOrderInfoId", orderId + "");
                try {
                    PosApi.changeOrderStatusByTelPOS(params);
                   Message msg = new Message();
                    msg.what = 900;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        myThread.start();
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params 小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        // Must be set before the first touch: onTouchEvent and updateViewPosition read mParams
        // without a null check.
        mParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Raw coordinates include the status bar, while window positions here are measured
                // below it. For example, a raw y of 500 with a 48 px bar gives 452.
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
                // On every release, drag or tap, the current window position is written to the
                // "orderhelper" preferences so it can be restored later.
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
                }
                Util.updateSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "ElemeOrderTimeoutView_X", mParams.x);
                Util.updateSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "ElemeOrderTimeoutView_Y", mParams.y);

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Subtracting the touch offset inside the view keeps the same point under the finger. For
        // example, xInScreen 300 and xInView 40 give x 260.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 打开大悬浮窗，同时关闭小悬浮窗。
     */
    private void openBigWindow() {
        // The large window is created before this overlay is removed, so the screen is never left
        // without a floating window in between.
        MyWindowManager.createBigWindow(getContext());
        MyWindowManager.removeElemeWindow(getContext());
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // The static cache is shared across instances, and 0 means not yet found. If the
        // reflection fails the value stays 0, and it is retried on the next call while y values go
        // uncorrected.
        if (statusBarHeight == 0) {
            try {
                // Reads the status_bar_height resource id from the platform's internal dimension
                // class by reflection, then converts it to pixels with this view's resources.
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

    /**
     * 饿了么第三方接单拒单弹出框
     */
    public void ThirdOrderInfo(OH_DietOrderInfo orderInfo) {

        // With autoType 0, or when coming from the list with orderListClick set, the order is
        // reloaded by id. The flag is cleared so that only one call uses it. The other path
        // refreshes mtOrderInfos and leaves newOrderInfo as it was.
        if (autoType == 0) {
            newOrderInfo = cashierFunc.getDietInfoById(orderInfo.getId());
        } else {
            if (orderListClick) {
                orderListClick = false;
                newOrderInfo = cashierFunc.getDietInfoById(orderInfo.getId());
            } else {
                mtOrderInfos = cashierFunc.getAcceptDietInfo("");
                if (mtOrderInfos.size() > 0) {
                }
            }

        }
        final TextView txt_place_time = (TextView) findViewById(R.id.textView133);
        final Button button_deliver = (Button) findViewById(R.id.button_deliver);
        final Button button_cancel = (Button) findViewById(R.id.button_cancel);
        ListView listView_goods = (ListView) findViewById(R.id.listView11);
        final TextView tv_code = (TextView) findViewById(R.id.tv_code);
        final TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        // The item list comes from the detail rows stored for newOrderInfo's id, so newOrderInfo
        // must be set by this point.
        ThirdOrderDetailAdapter elemeAdapter = new ThirdOrderDetailAdapter(getContext(), getOrderDetail(newOrderInfo.getId()), 0);
        listView_goods.setAdapter(elemeAdapter);

        // For a timestamp like "yyyy-MM-dd HH:mm:ss", characters 11 to 15 are "HH:mm". A shorter
        // string throws StringIndexOutOfBoundsException.
        txt_place_time.setText(newOrderInfo.getCreateAt().substring(11, 16));
        tv_code.setText(newOrderInfo.getOrderCode());
        tv_phone.setText(newOrderInfo.getMobilePhone());
        button_deliver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch id and newOrderInfo are read when the button is clicked, so a later
                // ThirdOrderInfo call changes which order the button acts on.
                elemeDeliver(SystemConfig.getBranchId() + "", newOrderInfo.getId());
            }
        });
        button_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                elemeNoMoreDeliver(SystemConfig.getBranchId() + "", newOrderInfo.getId());
            }
        });

        // Only asks the runtime to collect garbage; the VM may ignore the request.
        System.gc();
    }

    /**
     * 饿了么自配送
     */
    private void elemeDeliver(final String branchId, final int orderId) {
        // A network request is made only when cloudStaus is 1. Otherwise the user gets a long
        // toast and no thread starts.
        if (OH_MyResManager.getInstance().cloudStaus == 1) {
            final Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // A reply that is not valid JSON and an exception from the call both end
                        // as message 400, so the handler always hears back.
                        String result = PosApi.elemeSelfDeliver(branchId, orderId);
                        JSONObject json_data;
                        try {
                            json_data = new JSONObject(result);
                            Message msg = new Message();
                            msg.what = 500;
                            msg.obj = json_data;
                            // The order id travels in arg1 so the handler can log it with a
                            // failure message.
                            msg.arg1 = orderId;
                            mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            Message msg = new Message();
                            msg.what = 400;
                            mHandler.sendMessage(msg);
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Message msg = new Message();
                        msg.what = 400;
                        mHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            };
            thread.start();// 开启线程
        } else {
            Toast.makeText(getContext(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 饿了么取消自配送
     */
    private void elemeNoMoreDeliver(final String branchId, final int orderId) {
        // Same gate and thread pattern as elemeDeliver. Success goes to 600, while failures share
        // 400 with the delivery request.
        if (OH_MyResManager.getInstance().cloudStaus == 1) {
            final Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        String result = PosApi.elemeNoMoreDeliver(branchId, orderId);
                        JSONObject json_data;
                        try {
                            json_data = new JSONObject(result);
                            Message msg = new Message();
                            msg.what = 600;
                            msg.obj = json_data;
                            msg.arg1 = orderId;
                            mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            Message msg = new Message();
                            msg.what = 400;
                            mHandler.sendMessage(msg);
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Message msg = new Message();
                        msg.what = 400;
                        mHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            };
            thread.start();// 开启线程
        } else {
            Toast.makeText(getContext(), "当前与服务断开连接，请检查网络。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 查询第三方订单详情
     */
    private List<OH_DietOrderDetail> getOrderDetail(int orderId) {
        // The empty list is replaced by whatever cashierFunc returns, so the result can be null if
        // that method returns null.
        List<OH_DietOrderDetail> detail = new ArrayList<>();
        detail = cashierFunc.getDietInfoDetailByOrderID(orderId);
        return detail;
    }

    @Override
    public void OnClickThirdOrderRefuseInfoDialogOk(String elemeCode, String info, int type) {

    }
}
