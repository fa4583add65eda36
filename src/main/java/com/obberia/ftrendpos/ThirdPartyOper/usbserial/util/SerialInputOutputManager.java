/*
 * Pumps a serial port on the thread that calls run: it reads with 200 ms waits into one 4096-byte
 * buffer and passes each non-empty chunk to the listener, until stop is called or a read throws.
 */
package com.obberia.ftrendpos.ThirdPartyOper.usbserial.util;

import com.obberia.ftrendpos.ThirdPartyOper.usbserial.driver.UsbSerialPort;

/**
 * Reads a {@link UsbSerialPort} until stopped and hands each chunk that arrives to the listener.
 * Run it on its own thread (e.g. an Executor).
 */
public class SerialInputOutputManager implements Runnable {

    private static final int READ_WAIT_MILLIS = 200;
    private static final int BUFSIZ = 4096;

    public interface Listener {
        public void onNewData(byte[] data);

        public void onRunError(Exception e);
    }

    private final UsbSerialPort mDriver;
    private final Listener mListener;
    /**
     * Volatile so that a stop from another thread is seen; the loop ends once its current read
     * returns, within about 200 ms.
     */
    private volatile boolean mRunning;

    public SerialInputOutputManager(UsbSerialPort driver, Listener listener) {
        mDriver = driver;
        mListener = listener;
    }

    public void stop() {
        mRunning = false;
    }

    @Override
    public void run() {
        mRunning = true;
        byte[] buffer = new byte[BUFSIZ];
        try {
            while (mRunning) {
                int len = mDriver.read(buffer, READ_WAIT_MILLIS);
                if (len > 0 && mListener != null) {
                    // Copies just len bytes, so the listener owns its array while the buffer is
                    // reused.
                    byte[] data = new byte[len];
                    System.arraycopy(buffer, 0, data, 0, len);
                    mListener.onNewData(data);
                }
            }
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onRunError(e);
            }
        } finally {
            mRunning = false;
        }
    }
}
