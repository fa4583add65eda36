/*
 * Client for a remote network display service. initConnection resolves the action
 * com.dralero.frame.networkcontroller to an explicit component and binds to it. On connection it
 * stores the AIDL proxy in controller and notifies the listener. Apart from disConnect, the other
 * public methods forward a call to that proxy. Before the connected callback they behave in three
 * ways: most setters skip silently while controller is null; getters and some setters throw
 * IllegalAccessError through checkThread; canWifiMobileCoexsit dereferences the null proxy. Remote
 * failures reach the caller as RemoteException.
 */
package com.dralero.frame.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * function:网络显示控件
 * <p>
 */
public class NetWorkViewController {

    /**
     * Null until the first onServiceConnected; nothing in this class sets it back to null.
     */
    private INetWorkController controller;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if(changeListener!=null) {
                changeListener.disConnected();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assigned before connected() is called, so the listener can already use this class
            // inside that callback.
            controller = INetWorkController.Stub.asInterface(service);
            if(changeListener!=null) {
                changeListener.connected();
            }
        }
    };
    private Context mContext;
    private OnServiceStateChangeListener changeListener;

    /**
     * Only stores the context; no binding happens until initConnection.
     */
    public NetWorkViewController(Context context) {
        this.mContext = context;
    }

    /**
     * function:链接服务
     */
    public void initConnection(OnServiceStateChangeListener changeListener) {
        this.changeListener = changeListener;
        // onConnectedError is called only for an exception thrown synchronously by bindService. A
        // successful connection is reported later through connected() on the service connection.
        try {
            mContext.bindService(explicitServiceIntent(new Intent("com.dralero.frame.networkcontroller")), serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }catch (Exception e) {
            if(changeListener!=null) {
                changeListener.onConnectedError(e);
            }
        }
    }

    /**
     * function:断开服务
     */
    public void disConnect() {
        // Unbinding does not invoke onServiceDisconnected, so the listener is not told and
        // controller stays set.
        mContext.unbindService(serviceConnection);
    }

    /**
     * function:设置显示总开关
     * @param enable
     * @throws RemoteException
     */
    public void setNetworkViewEnable(boolean enable) throws RemoteException {
        // Setters of this form do nothing and report nothing while controller is null, so a value
        // set before connection is lost.
        if (controller!=null) {
            controller.setNetworkViewEnable(enable);
        }
    }

    /**
     * function:判断显示总开关是否打开
     * @return
     * @throws RemoteException
     */
    public boolean isNetWorkViewEnable() throws RemoteException {
        // Like every getter guarded by checkThread, this throws IllegalAccessError instead of
        // returning a default when no proxy has arrived yet.
        checkThread();
        return controller.isNetworkViewEnable();
    }

    /**
     * function:设置显示背景的颜色
     * @param color
     * @throws RemoteException
     */
    public void setViewColor(int color) throws RemoteException {
        if (controller!=null) {
            controller.setViewColor(color);
        }
    }

    /**
     * function:设置数字时钟的颜色
     * @param color
     * @throws RemoteException
     */
    public void setDigitalClockColor(int color) throws RemoteException {
        if (controller!=null) {
            controller.setDigitalClockColor(color);
        }
    }

    /**
     * function:获取显示背景的颜色
     * @return
     * @throws NumberFormatException
     * @throws RemoteException
     */
    public int getViewColor() throws NumberFormatException, RemoteException {
        checkThread();
        return controller.getViewColor();
    }

    /**
     * function:设置信号view的显示与隐藏
     * @param enable
     * @throws RemoteException
     */
    public void setSignalViewEnable(boolean enable) throws RemoteException {
        if (controller!=null) {
            controller.setSignalViewEnable(enable);
        }
    }

    /**
     * function:获取信号view的显示与隐藏状态
     * @return
     * @throws RemoteException
     */
    public boolean isSignalViewEnable() throws RemoteException {
        checkThread();
        return controller.isSignalViewEnable();
    }

    /**
     * function:设置时钟view的显示与隐藏
     * @param enable
     * @throws RemoteException
     */
    public void setClockViewEnable(boolean enable) throws RemoteException {
        if (controller!=null) {
            controller.setClockViewEnable(enable);
        }
    }

    /**
     * function:获取时钟view的显示与隐藏状态
     * @return
     * @throws RemoteException
     */
    public boolean isClockViewEnable() throws RemoteException {
        checkThread();
        return controller.isClockViewEnbale();
    }

    /**
     * function:设置日期view的显示与隐藏
     * @param enable
     * @throws RemoteException
     */
    public void setDateEnable(boolean enable)  throws RemoteException{
        if (controller!=null) {
            controller.setDateEnable(enable);
        }
    }

    /**
     * function:获取日期view的显示与隐藏状态
     * @return
     * @throws RemoteException
     */
    public boolean isDateEnable()  throws RemoteException{
        checkThread();
        return controller.isDateEnabel();
    }

    /**
     * function:设置以太网view的显示与隐藏
     * @param enable
     * @throws RemoteException
     */
    public void setEthViewEnable(boolean enable) throws RemoteException {
        // Unlike setNetworkViewEnable, this checks the connection first, so before connection it
        // throws instead of doing nothing.
        checkThread();
        if (controller!=null) {
            controller.setEthViewEnable(enable);
        }
    }

    /**
     * function:获取以太网view显示与隐藏状态
     * @return
     * @throws RemoteException
     */
    public boolean isEthViewEnable() throws RemoteException {
        checkThread();
        return controller.isEthViewEnable();
    }

    /**
     * function:设置wifi与移动网络是否共存
     * @param enable
     * @throws RemoteException
     */
    public void setWifiMobileCoexsit(boolean enable) throws RemoteException {
        checkThread();
        if (controller!=null) {
            controller.setWifiMobileCoexsit(enable);
        }
    }

    /**
     * function:获取是否共存的状态
     * @return
     * @throws RemoteException
     */
    public boolean canWifiMobileCoexsit() throws  RemoteException {
        // No connection check here, so before onServiceConnected this fails with
        // NullPointerException rather than IllegalAccessError.
        return controller.canWifiMobileCoexsit();
    }

    /**
     * function:显示wifiview
     * @param enable
     * @throws RemoteException
     */
    public void setWifiViewEnable(boolean enable) throws RemoteException {
        checkThread();
        if (controller!=null) {
            controller.setWifiViewEnable(enable);
        }
    }

    /**
     * function:wifiview显示状态
     * @return
     * @throws RemoteException
     */
    public boolean isWifiViewEnable() throws RemoteException {
        checkThread();
        return controller.isWifiViewEnable();
    }

    /**
     * function:设置显示view 的位置，以左上角为坐标原点
     * @param x
     * @param y
     * @throws RemoteException
     */
    public void setLocation(int x,int y) throws RemoteException {
        checkThread();
        if (controller!=null) {
            controller.setLocation(x,y);
        }
    }

    /**
     * function:获取view的x的位置
     * @return
     * @throws RemoteException
     */
    public int getViewX() throws RemoteException {
        // Returns the position the service reports, not a value cached from setLocation.
        checkThread();
        return controller.getLocationX();
    }

    /**
     * function:获取view的y坐标的位置
     * @return
     * @throws RemoteException
     */
    public int getViewY() throws RemoteException {
        checkThread();
        return controller.getLocationY();
    }

    /**
     * function:设置日期显示的格式
     * @param format
     * @throws RemoteException
     */
    public void setDateFormat(String format) throws RemoteException {
        // The format string is sent as given; this class does not validate it.
        checkThread();
        if (controller!=null) {
            controller.setDateFormat(format);
        }
    }

    /**
     * function:获取日期显示的格式
     * @return
     * @throws RemoteException
     */
    public String getDateFormat() throws RemoteException {
        checkThread();
        return controller.getDateFormat();
    }

    /**
     * function：获取水印是否显示
     * @return
     * @throws RemoteException
     */
    public boolean isWaterMarkOn() throws RemoteException {
        checkThread();
        return controller.isWaterMarkOn();
    }

    /**
     * function:获取水印的颜色
     * @return
     * @throws RemoteException
     */
    public int getWaterMarkColor() throws RemoteException {
        checkThread();
        return controller.getWaterMarkColor();
    }

    /**
     * function:设置水印的颜色
     * @param color
     * @throws RemoteException
     */
    public void setWaterMarkColor(int color) throws  RemoteException {
        // Calls the proxy directly, since checkThread has already thrown if controller is null.
        checkThread();
        controller.setWaterMarkColor(color);
    }

    /**
     * function:获取水印颜色的透明度
     * @return
     * @throws NumberFormatException
     * @throws RemoteException
     */
    public float getWaterMarkAlpha() throws NumberFormatException, RemoteException {
        checkThread();
        return controller.getWaterMarkAlpha();
    }

    /**
     * function:设置水印颜色的透明度 0~1;1 不透明；0完全透明
     * @param alpha
     * @throws RemoteException
     */
    public void setWaterMarkAlpha(float alpha) throws  RemoteException {
        // No range check happens here: alpha goes to the service as given, and without a
        // connection the call is skipped.
        if (controller!=null) {
            controller.setWaterMarkAlpha(alpha);
        }
    }

    /**
     * function：获取水印的logo内容
     * @return
     * @throws RemoteException
     */
    public  String getWaterMarkLogoContent() throws  RemoteException {
        checkThread();
        return controller.getWaterMarkLogoContent();
    }

    /**
     * function:设置水印的logo的内容
     * @param content
     * @throws RemoteException
     */
    public  void setWaterMarkLogoContent(String content) throws  RemoteException {
        checkThread();
        if (controller!=null) {
            controller.setWaterMarkLogoContent(content);
        }
    }

    /**
     * function:获取水印的描述信息
     * @return
     * @throws RemoteException
     */
    public  String getWaterMarkDescriptionContent() throws RemoteException {
        checkThread();
        return controller.getWaterMarDescriptionContent();
    }

    /**
     * function:设置水印的描述信息
     * @param content
     * @throws RemoteException
     */
    public  void setWaterMarkDescriptionContent(String content) throws RemoteException {
        checkThread();
        if (controller!=null) {
            controller.setWaterMarkDescriptionContent(content);
        }
    }

    /**
     * function:设置时间显示格式
     * @param format
     * @throws RemoteException
     */
    public void setTimeFormat(String format) throws RemoteException {
        checkThread();
        if (controller!=null) {
            controller.setTimeFormat(format);
        }
    }

    /**
     * function:获取时间显示的格式
     * @return
     * @throws RemoteException
     */
    public String getTimeFormat() throws RemoteException {
        checkThread();
        return controller.getTimeFormat();
    }


    /**
     * function:恢复初始化
     * @throws RemoteException
     */
    public void restore() throws RemoteException {
        // Throws IllegalAccessError before connection rather than skipping like
        // setNetworkViewEnable does.
        checkThread();
        if (controller!=null) {
            controller.restore();
        }
    }

    private Intent explicitServiceIntent(Intent intent) {
        // Takes the first service that answers the action, queried with flags 0. If none does, the
        // intent is returned unchanged and stays implicit, and any exception bindService then
        // throws goes to onConnectedError.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
        if (services != null && !services.isEmpty()) {
            ServiceInfo info = services.get(0).serviceInfo;
            intent.setComponent(new ComponentName(info.packageName, info.name));
        }
        return intent;
    }

    /**
     * Checks only that a proxy has been received; it does not look at the calling thread.
     */
    private void checkThread() {
        if(controller==null)
            throw  new IllegalAccessError("service haven't been connected");

    }

    /**
     * function:内部状态监听
     */
    public interface OnServiceStateChangeListener {
        /**
         * Called from onServiceConnected after controller has been set.
         */
        public void connected();
        /**
         * Called only when the connection to the bound service is lost, not after disConnect.
         */
        public void disConnected();
        /**
         * Receives exceptions thrown synchronously by bindService inside initConnection.
         */
        public void onConnectedError(Exception e);

    }
}
