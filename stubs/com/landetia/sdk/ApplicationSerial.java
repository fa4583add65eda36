package com.landetia.sdk;

import android.serialport.api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the serial holder of the landetia device SDK: opens its ports A and B through the
 * serial-port stand-in (byte streams over device files).
 */
public class ApplicationSerial {

    public SerialPort mSerialPort;
    public InputStream mInputStream;
    public OutputStream mOutputStream;

    public SerialPort getSerialPortA(String path, int baudrate) throws IOException {
        return open(path, baudrate);
    }

    public SerialPort getSerialPortB(String path, int baudrate) throws IOException {
        return open(path, baudrate);
    }

    private SerialPort open(String path, int baudrate) throws IOException {
        if (mSerialPort == null) {
            mSerialPort = new SerialPort(new File(path), baudrate, 0);
        }
        return mSerialPort;
    }

    public void closeSerialPort() {
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }
}
