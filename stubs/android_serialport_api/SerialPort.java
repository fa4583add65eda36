package android_serialport_api;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the serial-port JNI library under its other package name (android_serialport_api): the same port
 * as android.serialport.api.SerialPort, a byte stream over the device file of the same name.
 */
public class SerialPort extends android.serialport.api.SerialPort {

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        super(device, baudrate, flags);
    }
}
