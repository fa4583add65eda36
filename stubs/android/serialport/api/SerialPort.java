package android.serialport.api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import stubdev.DeviceFiles;

/**
 * Stand-in for the serial-port JNI library (android.serialport.api). The port is a byte stream over the device
 * file of the same name (see stubdev.DeviceFiles): what is written goes there, and reads return
 * the answer a run has put beside it.
 */
public class SerialPort {

    private InputStream mFileInputStream;
    private OutputStream mFileOutputStream;

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        mFileOutputStream = DeviceFiles.out(device.getPath());
        mFileInputStream = DeviceFiles.in(device.getPath());
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFileInputStream.close();
            mFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
