package cn.jaltevex.wtandroidjar;

import java.io.IOException;

import stubdev.DeviceFiles;

/**
 * Stand-in for the serial port class of the jaltevex peripherals jar (wtandroidjar). The port is
 * a byte stream: writes go to the device file and reads come from its answer file (see
 * stubdev.DeviceFiles).
 */
public class ComIO {

    public enum Baudrate {
        BAUD_1200, BAUD_2400, BAUD_4800, BAUD_9600, BAUD_19200, BAUD_38400, BAUD_57600, BAUD_115200
    }

    public class Param {
        public Baudrate baudrate;
    }

    private final String device;
    private Baudrate baudrate = Baudrate.BAUD_9600;

    public ComIO(String device) {
        this.device = device;
    }

    public void setSerialBaudrate(Baudrate baudrate) {
        this.baudrate = baudrate;
    }

    public void enableRTS_CTS() {
    }

    public void disableRTS_CTS() {
    }

    public void write(byte[] data) throws IOException {
        DeviceFiles.write(device, data);
    }

    public int read(byte[] buffer, int offset, int size) {
        return buffer == null ? 0 : DeviceFiles.read(device, buffer, offset, size);
    }

    public int read(byte[] buffer, int offset, int size, long millisecond) {
        return read(buffer, offset, size);
    }

    public void readFinish() {
    }
}
