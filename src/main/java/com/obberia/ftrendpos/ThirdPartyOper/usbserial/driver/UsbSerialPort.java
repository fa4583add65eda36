/*
 * Contract for one serial channel of a USB device: open it on a UsbDeviceConnection, set the line
 * parameters, then exchange bytes with read and write until close.
 */
package com.obberia.ftrendpos.ThirdPartyOper.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * One serial port of a {@link UsbSerialDriver}.
 */
public interface UsbSerialPort {

    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    public UsbSerialDriver getDriver();

    public void open(UsbDeviceConnection connection) throws IOException;

    public void close() throws IOException;

    /**
     * Sets baud rate, data bits, stop bits (1, 2, or 3 for 1.5) and parity (0 none, 1 odd,
     * 2 even, 3 mark, 4 space).
     */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /**
     * Reads what has arrived into dest, waiting at most timeoutMillis. Returns the byte count,
     * 0 when nothing came.
     */
    public int read(byte[] dest, int timeoutMillis) throws IOException;

    /**
     * Returns the bytes sent; the CDC ACM port sends all of src in one bulk transfer and throws
     * IOException when that fails.
     */
    public int write(byte[] src, int timeoutMillis) throws IOException;
}
