/*
 * Holds one shared instance that lazily builds and caches two broadcast receivers for USB events.
 * The first passes USB printer attach and detach intents to the printer object in the shared
 * resource manager. The second reacts to media-mount broadcasts by scanning connected USB devices
 * and asking for permission on mass-storage ones. Each receiver is built on its first request and
 * the same object is returned afterwards, so callers can register and unregister one receiver
 * instance.
 */
package com.obberia.ftrendpos.Util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.HashMap;
import java.util.Iterator;

public class ReceiverHost {
    private volatile static ReceiverHost uniqueInstance;
    public BroadcastReceiver mYZUsbReceiver = null; //银珍USB打印机广播
    private BroadcastReceiver mNonmalUsbReceiver = null; //普通USB设备广播
    private ReceiverHost() {

    }

    /**
     * The method-level lock already serialises callers, so the instance is created at most once.
     */
    public static synchronized ReceiverHost getInstance() {
        if (uniqueInstance == null) {
            synchronized (ReceiverHost.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new ReceiverHost();
                }
            }
        }
        return uniqueInstance;
    }

    private Object readResolve() {
        return ReceiverHost.getInstance();
    }


    public BroadcastReceiver getmYZUsbReceiver() {
        if(mYZUsbReceiver == null){
            mYZUsbReceiver= new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        String action = intent.getAction();
                        // On attach the intent is handed over before the device is opened; on
                        // detach the device is closed before the intent is handed over. Any
                        // exception is printed and swallowed so the broadcast itself never fails.
                        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) { // 当有新设备连接到USB设备是发送

                            MyResManager.getInstance().mUsbPrinter.usbAttached(intent);
                            MyResManager.getInstance().mUsbPrinter.openUsbDevice();

                        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) { // 当USB设备断开连接时发送
                            MyResManager.getInstance().mUsbPrinter.closeUsbDevice();
                            MyResManager.getInstance().mUsbPrinter.usbDetached(intent);

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
        }

        return mYZUsbReceiver;
    }

    /**
     * Both arguments matter only on the first call, because later calls return the cached receiver
     * built with the first permission intent.
     */
    public BroadcastReceiver getmNonmalUsbReceiver(final Context context, final PendingIntent permissionIntent) {
        if(mNonmalUsbReceiver == null){
            mNonmalUsbReceiver= new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String deviceName = intent.getDataString().split("file://")[1];
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                        UsbManager mUsbManager;
                        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();

                        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

                        //遍历列表
                        while (deviceIterator.hasNext()) {
                            UsbDevice usb = deviceIterator.next();
                            // Device class 0 means the class is declared per interface, so only
                            // the device's first interface is checked for the storage class.
                            if (usb.getDeviceClass() == 0) {
                                //接口对象
                                UsbInterface anInterface = usb.getInterface(0);
                                anInterface.getInterfaceClass();
                                //8：大容量存储类，未授权时申请权限
                                if (anInterface.getInterfaceClass() == 8) {
                                    if (!mUsbManager.hasPermission(usb)) {
                                        mUsbManager.requestPermission(usb, permissionIntent);
                                    }
                                }
                            }
                        }
                    } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                    }
                }
            };
        }

        return mNonmalUsbReceiver;
    }
}
