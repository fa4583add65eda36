package com.zj.usbsdk;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

/**
 * Stand-in for the ZJ USB printer SDK's controller (vendor jar, not served); the app only asks it
 * for the attached USB device with a given vendor and product id.
 */
public class UsbController {

    private final UsbManager manager;

    public UsbController(Activity activity, Handler handler) {
        manager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
    }

    public UsbDevice getDev(int vid, int pid) {
        for (UsbDevice dev : manager.getDeviceList().values()) {
            if (dev.getVendorId() == vid && dev.getProductId() == pid) {
                return dev;
            }
        }
        return null;
    }
}
