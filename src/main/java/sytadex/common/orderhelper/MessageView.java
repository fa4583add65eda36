/*
 * A draggable floating panel that shows one order: its POS code, the time part of its creation
 * stamp, the phone number and its line items, which are loaded through CashierFunc by order id.
 * MyWindowManager builds it, calls setParams with the same LayoutParams object it passes to
 * addView, and adds it to the window manager. Touch events then change x and y in that shared
 * object and re-apply it, so the panel follows the finger. The last position is written to shared
 * preferences when the finger lifts. Pressing accept asks MyWindowManager to open the main window
 * and then remove this panel.
 */
package sytadex.common.orderhelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sytadex.common.orderhelper.Adapter.ThirdOrderDetailAdapter;
import sytadex.common.orderhelper.Entity.OH_DietOrderDetail;
import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;

public class MessageView extends LinearLayout {
    CashierFunc cashierFunc;
    /**
     * 记录悬浮窗的宽度
     */
    public static int viewWidth;
    /**
     * 记录悬浮窗的高度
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
     * 进度框
     */
    ProgressDialog pd;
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
    PopupWindow thirdOrderWindow;
    PopupWindow thirdRefuseOrderWindow;
    private OH_DietOrderInfo newOrderInfo;
    int autoType = 0;
    boolean orderListClick = false;

    /**
     * Inflates the layout into this view before anything else, because findViewById and the size
     * reads below need the inflated children.
     */
    public MessageView(Context context, OH_DietOrderInfo orderInfo) throws IOException {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout._message_view, this);
        View view = findViewById(R.id.small_window_layout);
        cashierFunc = new CashierFunc(getContext());
        // These are the sizes declared in the layout. They can be the negative MATCH_PARENT or
        // WRAP_CONTENT constants rather than pixels. They are static, so each new instance
        // overwrites the values left by the previous one.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        // Must come after cashierFunc is assigned, because filling the list calls getOrderDetail,
        // which uses it.
        ThirdOrderInfo(orderInfo);
    }

    /**
     * 初始化弹出框
     */
    public void ThirdOrderInfo(OH_DietOrderInfo orderInfo) {
        final TextView txt_place_time = (TextView) findViewById(R.id.textView133);
        TextView txt_phone = (TextView) findViewById(R.id.textView137);
        final Button btn_accept = (Button) findViewById(R.id.button_accept);
        final ListView listView_goods = (ListView) findViewById(R.id.listView11);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(orderInfo.getPosCode());
        // The third adapter argument is passed as 0. The rows are the detail records fetched for
        // this order's id.
        ThirdOrderDetailAdapter adapter = new ThirdOrderDetailAdapter(getContext(), getOrderDetail(orderInfo.getId()), 0);
        listView_goods.setAdapter(adapter);
        // Takes characters 11 to 15 of createAt. For text shaped "yyyy-MM-dd HH:mm:ss" that is the
        // HH:mm part. A string shorter than 16 characters throws StringIndexOutOfBoundsException
        // here.
        txt_place_time.setText(orderInfo.getCreateAt().substring(11, 16));
        txt_phone.setText(orderInfo.getMobilePhone());

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting only swaps panels. Order data is not changed by this view.
                openBigWindow();
            }
        });
        System.gc();
    }

    private void openBigWindow() {
        // The main window is created before this panel is removed. If createBigWindow skips
        // creation, for example because a main window already exists or the activity has no window
        // token, this panel is still removed.
        MyWindowManager.createBigWindow(getContext());
        MyWindowManager.removeMessageWindow(getContext());
    }


    private List<OH_DietOrderDetail> getOrderDetail(int orderID) {
        List<OH_DietOrderDetail> orderDetailList = new ArrayList<OH_DietOrderDetail>();
        // The empty list made above is replaced, so callers get exactly what
        // getDietInfoDetailByOrderID returns.
        orderDetailList = cashierFunc.getDietInfoDetailByOrderID(orderID);
        return orderDetailList;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN stores where the finger sits inside the view. MOVE places the window so that this
        // grab point stays under the finger. The status bar height is taken off raw y so that
        // screen y matches the window's layout y. Example: a finger at view (30,20) moves to raw
        // (200,300) with a 50 px bar, giving yInScreen 250 and params x=170, y=230.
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
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，xDownInScreen和xInScreen相等，且yDownInScreen和yInScreen相等，则视为触发了单击事件。
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
                }

                // 重新保存位置
                Util.updateSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "MessageView_X", mParams.x);
                // Saves under the MessageView_X and MessageView_Y keys. createMessageWindow
                // restores from the OrderRefuseWindowView_X and _Y keys instead. mParams must
                // already be set by setParams, or this dereference and the one in
                // updateViewPosition fail.
                Util.updateSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "MessageView_Y", mParams.y);
                break;
            default:
                break;
        }
        // Returning true consumes every event, so this view keeps receiving the MOVE and UP events
        // of a gesture that began on it.
        return true;
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params 小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        // Keeps a reference, not a copy, so the changes in updateViewPosition apply to the same
        // object the window was added with.
        mParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Subtracting the in-view offset keeps the window from jumping so that its top-left corner
        // sits under the finger. This holds because MyWindowManager uses top-left gravity, making
        // x and y offsets from the screen's top-left.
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
        // The height is cached in a static field and looked up once through reflection on the
        // platform's internal dimension class. If the lookup throws, the value stays 0, no
        // correction is applied, and the lookup is tried again on the next call.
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
