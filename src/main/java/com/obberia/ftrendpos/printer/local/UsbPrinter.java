/*
 * Opens a USB device for printing: it finds the printer-class interface and that interface's
 * bulk-out endpoint, opens a connection and claims the interface. write then sends data to the
 * endpoint in chunks. A constructor that throws leaves nothing open, and after close every write
 * throws.
 */
package com.obberia.ftrendpos.printer.local;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.obberia.ftrendpos.printer.EscposUtil;

import java.io.IOException;

/**
 * A USB printer: ESC/POS bytes go to the bulk-out endpoint of its printer-class interface.
 */
public class UsbPrinter {
    /**
     * Milliseconds a single bulk transfer may take before it counts as failed.
     */
    private static final int TIMEOUT = 3000;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpoint;

    public UsbPrinter(Context context, UsbDevice device) throws IOException {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        usbInterface = printerInterface(device);
        if (usbInterface == null) {
            throw new IOException("not a USB printer: " + device.getDeviceName());
        }
        // If there are several bulk-out endpoints, the last one found is used.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint ep = usbInterface.getEndpoint(i);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                    && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                endpoint = ep;
            }
        }
        connection = usbManager.openDevice(device);
        // With force set to true, claimInterface detaches any kernel driver that holds the
        // interface.
        if (endpoint == null || connection == null || !connection.claimInterface(usbInterface, true)) {
            // close checks for a null connection, so the case where openDevice failed needs no
            // special handling.
            close();
            throw new IOException("cannot open USB printer: " + device.getDeviceName());
        }
    }

    /**
     * UsbPrinterUtil uses the same test to list printers; this returns the first printer-class
     * interface, or null if there is none.
     */
    static UsbInterface printerInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return device.getInterface(i);
            }
        }
        return null;
    }

    public void write(byte[] data) throws IOException {
        if (connection == null) {
            throw new IOException("USB printer closed");
        }
        int off = 0;
        while (off < data.length) {
            // Data goes out in pieces of at most 16384 bytes, so 40000 bytes are sent as 16384,
            // 16384 and 7232.
            int len = Math.min(data.length - off, 16384);
            // A new array holds each chunk because this bulkTransfer form always sends from the
            // start of the array it is given.
            byte[] chunk = new byte[len];
            System.arraycopy(data, off, chunk, 0, len);
            // Only a negative result counts as failure; for any other result, off still moves
            // forward by the full len.
            if (connection.bulkTransfer(endpoint, chunk, len, TIMEOUT) < 0) {
                throw new IOException("USB write failed");
            }
            off += len;
        }
    }

    public void cutPaper() throws IOException {
        // Converts the mnemonic cut command into bytes and writes it like any other data.
        write(EscposUtil.convertEscposToBinary("GS V 65 20"));
    }

    public void close() {
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
            // Setting the connection to null lets close be called again safely and makes later
            // write calls throw.
            connection = null;
        }
    }
}
