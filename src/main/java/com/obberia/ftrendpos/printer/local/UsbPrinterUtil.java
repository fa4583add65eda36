/*
 * Wraps the UsbManager taken from the given context. getUsbPrinterList filters the attached
 * devices with the same printer-interface test that UsbPrinter uses, and requestPermission shows
 * the system prompt only when access is missing.
 */
package com.obberia.ftrendpos.printer.local;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the USB printers attached to the terminal (devices with a printer-class interface) and
 * asks the user for the permission to use one.
 */
public class UsbPrinterUtil {
    /**
     * Action of the broadcast PendingIntent that the system fires once the user has answered the
     * permission prompt.
     */
    private static final String ACTION_USB_PERMISSION = "com.obberia.ftrendpos.USB_PERMISSION";
    private Context context;
    private UsbManager usbManager;

    public UsbPrinterUtil(Context context) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public List<UsbDevice> getUsbPrinterList() {
        List<UsbDevice> printers = new ArrayList<UsbDevice>();
        // Devices appear in the iteration order of the values of the map returned by
        // getDeviceList, so the "first printer" a caller takes follows that order.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (UsbPrinter.printerInterface(device) != null) {
                printers.add(device);
            }
        }
        return printers;
    }

    public void requestPermission(UsbDevice device) {
        if (!usbManager.hasPermission(device)) {
            PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                    new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
            usbManager.requestPermission(device, intent);
        }
    }
}
