/*
 * Keeps one static instance of each floating panel the helper shows (receive-order, main, Eleme
 * timeout, refuse and message), each with its LayoutParams. A create method builds and adds its
 * view only while the field is null, so each panel appears at most once. Its matching remove
 * method takes the view off the screen and clears the field so it can be built again. The position
 * comes from shared preferences when both saved coordinates are not -1; otherwise the panel is
 * centred. Panels attach as TYPE_APPLICATION_PANEL to a window token from the context in
 * OH_MyResManager, which must therefore be an Activity with an attached window. The class also
 * reports memory use as a percentage from /proc/meminfo and the ActivityManager.
 */
package sytadex.common.orderhelper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import sytadex.common.orderhelper.Entity.OH_DietOrderInfo;

public class MyWindowManager {

    /**
     * 小悬浮窗View的实例
     */
    private static ReceiveOrderView smallWindow;

    /**
     * 大悬浮窗View的实例
     */
    private static OrderMainView bigWindow;
    /**
     * Set by createElemeWindow and cleared by removeElemeWindow. It is non-null only while that
     * panel is added.
     */
    private static ElemeOrderTimeoutView elemeOrderTimeoutView;
    /*
    * 小悬浮窗View的参数
    * */
    private static WindowManager.LayoutParams smallWindowParams;

    /**
     * 大悬浮窗View的参数
     */
    private static WindowManager.LayoutParams bigWindowParams;
    /**
     * The same object is handed to the view and to addView, so the view's own moves update it.
     */
    private static WindowManager.LayoutParams elemeOrderTimeoutViewParams;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private static WindowManager mWindowManager;

    /**
     * 用于获取手机可用内存
     */
    private static ActivityManager mActivityManager;

    /**
     * 退单弹出框
     */
    private static OrderRefuseWindowView orderRefuseWindowView;

    /**
     * 消息悬浮窗
     */
    private static MessageView messageView;
    /**
     * 小悬浮窗退单弹出框的参数
     */
    private static WindowManager.LayoutParams refuseWindowParams;
    /**
     * 消息悬浮窗的参数
     */
    private static WindowManager.LayoutParams messageWindowParams;

    /**
     * Returns null when the timeout panel is not shown.
     */
    public static ElemeOrderTimeoutView getElemeOrderTimeoutView() {
        return elemeOrderTimeoutView;
    }

    public static ReceiveOrderView getSmallWindow() {
        return smallWindow;
    }

    /**
     * Only swaps the reference; nothing is added to or removed from the screen. removeSmallWindow
     * later removes whatever view this field holds.
     */
    public static void setSmallWindow(ReceiveOrderView smallWindow) {
        MyWindowManager.smallWindow = smallWindow;
    }

    public static OrderMainView getBigWindow() {
        return bigWindow;
    }

    /**
     * Like setSmallWindow, this changes the stored reference only. removeBigWindow and
     * isWindowShowing act on whatever it holds.
     */
    public static void setBigWindow(OrderMainView bigWindow) {
        MyWindowManager.bigWindow = bigWindow;
    }

    public static WindowManager.LayoutParams getSmallWindowParams() {
        return smallWindowParams;
    }

    /**
     * Reassigning does not relayout a view already on screen. The view keeps the params object it
     * was given in setParams.
     */
    public static void setSmallWindowParams(WindowManager.LayoutParams smallWindowParams) {
        MyWindowManager.smallWindowParams = smallWindowParams;
    }

    public static OrderRefuseWindowView getOrderRefuseWindowView() {
        return orderRefuseWindowView;
    }

    public static void setOrderRefuseWindowView(OrderRefuseWindowView orderRefuseWindowView) {
        MyWindowManager.orderRefuseWindowView = orderRefuseWindowView;
    }

    /**
     * 创建悬浮窗口
     */
    public static void createElemeWindow(Context context, OH_DietOrderInfo orderInfo) {
        // Screen size is read up front but used only for the centred fallback position.
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (elemeOrderTimeoutView == null) {
            try {
                // An IOException is only printed. The steps below then run with the field still
                // null.
                elemeOrderTimeoutView = new ElemeOrderTimeoutView(context, orderInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
            elemeOrderTimeoutViewParams = new WindowManager.LayoutParams();
            // Uses the ReceiveOrderView_X and _Y keys, so this panel opens where the receive-order
            // panel was last saved.
            int historyX = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "ReceiveOrderView_X");
            int historyY = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "ReceiveOrderView_Y");
            if (historyX != -1 && historyY != -1) {
                elemeOrderTimeoutViewParams.x = historyX;
                elemeOrderTimeoutViewParams.y = historyY;
            } else {
                // The fallback centres using OrderRefuseWindowView's static size with integer
                // division. For example, a 1280x800 screen and a 400x300 size give x = 640 - 200 =
                // 440 and y = 400 - 150 = 250.
                elemeOrderTimeoutViewParams.x = screenWidth / 2 - OrderRefuseWindowView.viewWidth / 2;
                elemeOrderTimeoutViewParams.y = screenHeight / 2 - OrderRefuseWindowView.viewHeight / 2;
            }
            elemeOrderTimeoutViewParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            // TYPE_APPLICATION_PANEL needs the token of an application window. This takes it from
            // the content view of the activity in OH_MyResManager, so that context must be an
            // Activity whose content is attached, or the cast or addView fails.
            ViewGroup viewGroup = (ViewGroup) ((Activity) OH_MyResManager.getInstance().context).findViewById(android.R.id.content);
            elemeOrderTimeoutViewParams.token = viewGroup.getWindowToken();
            elemeOrderTimeoutViewParams.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_TOUCH_MODAL lets touches outside the panel reach the windows behind it.
            // FLAG_NOT_FOCUSABLE keeps key focus off the panel.
            elemeOrderTimeoutViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // Top-left gravity makes x and y plain offsets from the screen's top-left corner,
            // which matches the drag arithmetic in the views.
            elemeOrderTimeoutViewParams.gravity = Gravity.LEFT | Gravity.TOP;
            elemeOrderTimeoutViewParams.width = ElemeOrderTimeoutView.viewWidth;
            elemeOrderTimeoutViewParams.height = ElemeOrderTimeoutView.viewHeight;
            // Must come before addView, so that the view's drag code changes the same params
            // object the window manager holds.
            elemeOrderTimeoutView.setParams(elemeOrderTimeoutViewParams);
            windowManager.addView(elemeOrderTimeoutView, elemeOrderTimeoutViewParams);
            elemeOrderTimeoutView.bringToFront();
            // After adding, the panel is raised, made visible and has its layout applied again
            // with the same params.
            elemeOrderTimeoutView.setVisibility(View.VISIBLE);
            windowManager.updateViewLayout(elemeOrderTimeoutView, elemeOrderTimeoutViewParams);
        }
    }

    /**
     * 将悬浮窗口移除
     *
     * @param context 必须为应用程序的Context.
     */
    public static void removeElemeWindow(Context context) {
        // Does nothing when no panel is shown. Clearing the field is what lets createElemeWindow
        // build a new one.
        if (elemeOrderTimeoutView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(elemeOrderTimeoutView);
            elemeOrderTimeoutView = null;
        }
    }

    /**
     * 创建小悬浮窗口
     */
    public static void createSmallWindow(Context context, OH_DietOrderInfo orderInfo) {
        try {
            // Three log entries mark the start, the point before adding, and the end. Logging
            // exceptions are swallowed, so they never stop window creation.
            LogHandler.getInstance().saveLogInfo2File("创建接单弹窗1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (smallWindow == null) {
            try {
                smallWindow = new ReceiveOrderView(context, orderInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
            smallWindowParams = new WindowManager.LayoutParams();
            // Reads the same keys as the Eleme timeout panel, so both open at one saved spot.
            int historyX = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "ReceiveOrderView_X");
            int historyY = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "ReceiveOrderView_Y");
            if (historyX != -1 && historyY != -1) {
                smallWindowParams.x = historyX;
                smallWindowParams.y = historyY;
            } else {
                smallWindowParams.x = screenWidth / 2 - OrderRefuseWindowView.viewWidth / 2;
                smallWindowParams.y = screenHeight / 2 - OrderRefuseWindowView.viewHeight / 2;
            }
            smallWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            ViewGroup viewGroup = (ViewGroup) ((Activity) OH_MyResManager.getInstance().context).findViewById(android.R.id.content);
            smallWindowParams.token = viewGroup.getWindowToken();
            smallWindowParams.format = PixelFormat.RGBA_8888;
            smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
            // Unlike the centred fallback, the window size uses ReceiveOrderView's own static
            // size.
            smallWindowParams.width = ReceiveOrderView.viewWidth;
            smallWindowParams.height = ReceiveOrderView.viewHeight;
            try {
                LogHandler.getInstance().saveLogInfo2File("创建接单弹窗2");
            } catch (Exception e) {
                e.printStackTrace();
            }
            smallWindow.setParams(smallWindowParams);
            windowManager.addView(smallWindow, smallWindowParams);


            // The sound is requested only when the window is newly created, after addView. Order
            // mode 6 plays sound 0, mode 7 plays sound 1, and any other mode plays none. The
            // callback in OH_MyResManager must already be set.
            if(orderInfo.getOrderMode() == 6){
                OH_MyResManager.getInstance().iConnectionCallback.onPlaySound(0);
            }else if(orderInfo.getOrderMode() == 7){
                OH_MyResManager.getInstance().iConnectionCallback.onPlaySound(1);
            }
        }
        try {
            // Logged even when a receive-order panel already existed and nothing was created.
            LogHandler.getInstance().saveLogInfo2File("创建接单弹窗3");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将小悬浮窗口移除
     *
     * @param context 必须为应用程序的Context.
     */
    public static void removeSmallWindow(Context context) {
        // Does nothing when no receive-order panel is shown. Clearing the field lets the next
        // createSmallWindow build a new one.
        if (smallWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallWindow);
            smallWindow = null;
        }
    }

    /**
     * 将消息悬浮窗口移除
     *
     * @param context 必须为应用程序的Context.
     */
    public static void removeMessageWindow(Context context) {
        // MessageView calls this after asking for the main window, on accept.
        if (messageView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(messageView);
            messageView = null;
        }
    }

    /**
     * 创建大悬浮窗口
     */
    public static void createBigWindow(Context context) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // Unlike the other create methods, this one silently skips creation unless the context is
        // non-null and the activity's decor view already has a window token. The null check comes
        // before the cast, so a missing context does not throw here.
        if (bigWindow == null && OH_MyResManager.getInstance().context != null && ((Activity) OH_MyResManager.getInstance().context).getWindow().getDecorView().getWindowToken() != null) {
            // Built without a try block, because this constructor declares no checked exception.
            bigWindow = new OrderMainView(context);
            bigWindowParams = new WindowManager.LayoutParams();
            // Saved under the OrderMainView_X and _Y keys, separately from the other panels.
            int historyX = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "OrderMainView_X");
            int historyY = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "OrderMainView_Y");
            if (historyX != -1 && historyY != -1) {
                bigWindowParams.x = historyX;
                bigWindowParams.y = historyY;
            } else {
                bigWindowParams.x = screenWidth / 2 - OrderRefuseWindowView.viewWidth / 2;
                bigWindowParams.y = screenHeight / 2 - OrderRefuseWindowView.viewHeight / 2;
            }

            bigWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            // The token comes from the decor view, the same one checked in the condition above.
            bigWindowParams.token = ((Activity) OH_MyResManager.getInstance().context).getWindow().getDecorView().getWindowToken();
            bigWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            bigWindowParams.format = PixelFormat.RGBA_8888;
            bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
            bigWindowParams.width = OrderMainView.viewWidth;
            bigWindowParams.height = OrderMainView.viewHeight;
            bigWindow.setParams(bigWindowParams);

            windowManager.addView(bigWindow, bigWindowParams);
        }
    }

    /**
     * 创建退单悬浮窗口
     */
    public static void createRefuseWindow(Context context, OH_DietOrderInfo dietOrderInfo, int type) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (orderRefuseWindowView == null) {
            // The type argument is passed straight through to the refuse view.
            orderRefuseWindowView = new OrderRefuseWindowView(context, dietOrderInfo, type);
            refuseWindowParams = new WindowManager.LayoutParams();
            // Position is restored from the OrderRefuseWindowView_X and _Y keys, with the same
            // centred fallback as the other panels.
            int historyX = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "OrderRefuseWindowView_X");
            int historyY = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "OrderRefuseWindowView_Y");
            if (historyX != -1 && historyY != -1) {
                refuseWindowParams.x = historyX;
                refuseWindowParams.y = historyY;
            } else {
                refuseWindowParams.x = screenWidth / 2 - OrderRefuseWindowView.viewWidth / 2;
                refuseWindowParams.y = screenHeight / 2 - OrderRefuseWindowView.viewHeight / 2;
            }
            refuseWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            refuseWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            ViewGroup viewGroup = (ViewGroup) ((Activity) OH_MyResManager.getInstance().context).findViewById(android.R.id.content);

            refuseWindowParams.token = viewGroup.getWindowToken();
            refuseWindowParams.format = PixelFormat.RGBA_8888;
            refuseWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
            refuseWindowParams.width = OrderRefuseWindowView.viewWidth;
            refuseWindowParams.height = OrderRefuseWindowView.viewHeight;
            orderRefuseWindowView.setParams(refuseWindowParams);
            windowManager.addView(orderRefuseWindowView, refuseWindowParams);
        }
    }

    /**
     * 创建消息悬浮窗口
     */
    public static void createMessageWindow(Context context, OH_DietOrderInfo dietOrderInfo) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (messageView == null) {
            try {
                messageView = new MessageView(context, dietOrderInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
            messageWindowParams = new WindowManager.LayoutParams();
            // The message panel reads the refuse panel's keys, and its width and height below also
            // come from OrderRefuseWindowView. The message view's own viewWidth and viewHeight are
            // not used here.
            int historyX = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "OrderRefuseWindowView_X");
            int historyY = Util.getSharePreference(OH_MyResManager.getInstance().context, "orderhelper", "OrderRefuseWindowView_Y");
            if (historyX != -1 && historyY != -1) {
                messageWindowParams.x = historyX;
                messageWindowParams.y = historyY;
            } else {
                messageWindowParams.x = screenWidth / 2 - OrderRefuseWindowView.viewWidth / 2;
                messageWindowParams.y = screenHeight / 2 - OrderRefuseWindowView.viewHeight / 2;
            }
            messageWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            messageWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            ViewGroup viewGroup = (ViewGroup) ((Activity) OH_MyResManager.getInstance().context).findViewById(android.R.id.content);

            messageWindowParams.token = viewGroup.getWindowToken();
            messageWindowParams.format = PixelFormat.RGBA_8888;
            messageWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
            messageWindowParams.width = OrderRefuseWindowView.viewWidth;
            messageWindowParams.height = OrderRefuseWindowView.viewHeight;
            // As with the other panels, setParams must precede addView so that dragging moves this
            // window.
            messageView.setParams(messageWindowParams);
            windowManager.addView(messageView, messageWindowParams);
        }
    }

    /**
     * 将退款操作的悬浮窗口移除
     *
     * @param context 必须为应用程序的Context.
     */
    public static void removeRefuseWindow(Context context) {
        // Does nothing when no refuse panel is shown. Clearing the field lets createRefuseWindow
        // build a new one.
        if (orderRefuseWindowView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(orderRefuseWindowView);
            orderRefuseWindowView = null;
        }
    }

    /**
     * 将大悬浮窗口移除
     *
     * @param context 必须为应用程序的Context.
     */
    public static void removeBigWindow(Context context) {
        // Does nothing when no main window is shown. Clearing the field lets createBigWindow build
        // a new one.
        if (bigWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(bigWindow);
            bigWindow = null;
        }
    }

    /**
     * 更新小悬浮窗的TextView上的数据，显示内存使用的百分比。
     *
     * @param context 可传入应用程序上下文。
     */
    public static void updateUsedPercent(Context context) {
        // Does nothing when no receive-order panel is shown. Otherwise the percent text inside it
        // is replaced with the current value.
        if (smallWindow != null) {
            TextView percentView = (TextView) smallWindow.findViewById(R.id.percent);
            percentView.setText(getUsedPercentValue(context));
        }
    }

    /**
     * 是否有悬浮窗显示在屏幕上。
     *
     * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。
     */
    public static boolean isWindowShowing() {
        // Counts only the receive-order and main panels. The timeout, refuse and message panels do
        // not affect the result.
        return smallWindow != null || bigWindow != null;
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @param context 必须为应用程序的Context.
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // Cached from the first context passed in. Contexts given on later calls are ignored.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的ActivityManager。
     *
     * @param context 可传入应用程序上下文。
     * @return ActivityManager的实例，用于获取手机可用内存。
     */
    private static ActivityManager getActivityManager(Context context) {
        // Cached the same way as the WindowManager; the first context wins.
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }

    /**
     * 计算已使用内存的百分比，并返回。
     *
     * @param context 可传入应用程序上下文。
     * @return 已使用内存的百分比，以字符串形式返回。
     */
    public static String getUsedPercentValue(Context context) {
        try {
            // Only the first line of /proc/meminfo is read. If it lacks "MemTotal:", indexOf gives
            // -1 and substring throws StringIndexOutOfBoundsException, which the IOException
            // handler does not catch.
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 2048);
            String memoryLine = br.readLine();
            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
            br.close();
            // Removing every non-digit leaves the total in kB. availMem is in bytes, so dividing
            // by 1024 puts both in kB. Example: a 2000000 kB total with 500000 kB free gives
            // (1500000 / 2000000) * 100 = 75, returned as "75%". The result is truncated, not
            // rounded.
            long totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));
            long availableSize = getAvailableMemory(context) / 1024;
            int percent = (int) ((totalMemorySize - availableSize) / (float) totalMemorySize * 100);
            return percent + "%";
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException, this fixed label is returned in place of a percentage.
        return "悬浮窗";
    }

    /**
     * 获取当前可用内存，返回数据以字节为单位。
     *
     * @param context 可传入应用程序上下文。
     * @return 当前可用内存。
     */
    private static long getAvailableMemory(Context context) {
        // Fills a MemoryInfo from the cached ActivityManager. availMem is reported in bytes.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        getActivityManager(context).getMemoryInfo(mi);
        return mi.availMem;
    }
}
