/*
 * Opens a serial port through ApplicationSerial's getSerialPortB and reads, writes and closes it
 * through the streams held in that ApplicationSerial object. Calls must follow open, which creates
 * the ApplicationSerial that the other methods dereference. I/O errors in read and write are
 * printed and swallowed.
 */
package com.landetia.sdk;

import android.util.Log;

import java.io.IOException;

public class UniversalSerialPortB
{
    private ApplicationSerial mApplication = null;
    private static final String TAG = "upos UniversalSerialPortB";

    public void open(String interface_path, int baudrate)
    {
        Log.d(TAG, "fun==open");
        mApplication = new ApplicationSerial();
        // A failed open is thrown to the caller as a RuntimeException.
        try
        {
            mApplication.mSerialPort = mApplication.getSerialPortB(interface_path, baudrate);
            mApplication.mOutputStream = mApplication.mSerialPort.getOutputStream();
            mApplication.mInputStream = mApplication.mSerialPort.getInputStream();
        } catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void read(byte[] buf)
    {
        Log.d(TAG, "fun==read");
        if (mApplication.mInputStream != null)
        {
            byte[] mbufer = new byte[128];
            try
            {
                // The byte count from this single read is discarded, so buf may be only partly
                // overwritten.
                mApplication.mInputStream.read(buf);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void write(byte[] buf)
    {
        Log.d(TAG, "fun==write");
        try
        {
            mApplication.mOutputStream.write(buf);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void close()
    {
        Log.d(TAG, "fun==close");
        // Closes only the port from the most recent open, since each open replaces mApplication.
        mApplication.closeSerialPort();
    }
}
