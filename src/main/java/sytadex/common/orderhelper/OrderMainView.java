/*
 * Floating entry window that the user drags with a finger. Touches move it by changing the
 * WindowManager layout params given through setParams, and each release stores the final x and y
 * in the "orderhelper" preferences. A tap without movement opens the order list dialog. While
 * attached to a window, it listens on EventBus; for an MTOrderInfo_ event it asks MyWindowManager
 * to create the small window for that order. setParams has to be called before any touch arrives,
 * since drags and releases read mParams.
 */
package sytadex.common.orderhelper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import sytadex.common.orderhelper.Dialog.ThirdOrderInfoListDialog;
import sytadex.common.orderhelper.Entity.EventEntity;
import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;

/**
 * 外卖订单入口（大悬浮窗）：可拖动，单击打开订单列表；从列表中点选的新订单在这里弹出接单框。
 */
public class OrderMainView extends LinearLayout {
    /**
     * 记录大悬浮窗的宽度
     */
    public static int viewWidth;
    /**
     * 记录大悬浮窗的高度
     */
    public static int viewHeight;
    /**
     * A static cache shared by all instances, where 0 means "not looked up yet". If the lookup
     * fails it stays 0, and the next call tries again.
     */
    private static int statusBarHeight;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    /**
     * Current finger position in screen coordinates, with the status bar height taken off Y.
     */
    private float xInScreen;
    private float yInScreen;
    /**
     * Where the finger went down. Comparing it with the release position tells a tap from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Finger offset inside the view at touch down. It is subtracted while dragging so the view
     * does not jump under the finger.
     */
    private float xInView;
    private float yInView;

    public OrderMainView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout._order_main_view, this);
        View view = findViewById(R.id.big_window_layout);
        // Static, so each new instance overwrites them. They are the layout's declared sizes,
        // which are pixel values only when the layout gives fixed sizes.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guards against registering twice if the view is attached again while still registered;
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here stops events from reaching a window that has been removed.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * 订单列表中点选的新订单：弹出接单框
     */
    public void onEventMainThread(EventEntity eventEntity) {
        if (eventEntity.getEventType() == EventEntity.EVENT_TYPE.MTOrderInfo_) {
            // EventBus calls this on the main thread because of the method name. The argument is
            // cast to OH_DietOrderInfo, so posting MTOrderInfo_ with any other argument type
            // throws.
            MyWindowManager.createSmallWindow(getContext(), (OH_DietOrderInfo) eventEntity.getArg());
        }
    }

    /**
     * 打开订单列表
     */
    private void openOrderList() {
        ThirdOrderInfoListDialog dialog = ThirdOrderInfoListDialog.newInstance(R.string.app_name, R.layout.oh_dialog_third_order_list);
        // 列表刷新、关闭由 EventBus 通知；列表关闭时取消注册并重建大悬浮窗
        EventBus.getDefault().register(dialog);
        // The shared context must be an Activity, because its fragment manager hosts the dialog.
        dialog.show(((Activity) OH_MyResManager.getInstance().context).getFragmentManager(), "Dialog");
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
                // The status bar height is subtracted from every raw Y, so the down, move and
                // release positions all use the same reference.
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
                // 手指没有移动，视为单击
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
                    openOrderList();
                }
                // Saved on every release, both taps and drags.
                Util.updateSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "OrderMainView_X", mParams.x);
                Util.updateSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "OrderMainView_Y", mParams.y);
                break;
            default:
                break;
        }
        return true;
    }

    private void updateViewPosition() {
        // For example, a finger at raw X 300 that touched 40 px inside the view gives an x of 260.
        // With raw Y 500, a status bar of 50 and yInView 20, y is 430.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // Reads the status_bar_height resource id from the platform's internal R$dimen
                // class by reflection, then turns that id into pixels.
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
