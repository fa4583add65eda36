/*
 * Scans UsbManager's device list and wraps every device that has a CDC data-class interface in a
 * CdcAcmDriver with exactly one CdcAcmPort. The port holds no connection until open succeeds: open
 * finds the data and communications interfaces, claims them and picks the bulk endpoints.
 * setParameters sends the CDC SET_LINE_CODING request, read and write are bulk transfers, and
 * close releases the interfaces and the connection. read, write and close test the stored
 * connection, so they only work between a successful open and close.
 */
package com.obberia.ftrendpos.ThirdPartyOper.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the attached USB devices that speak serial through the CDC ACM class (a communications
 * interface plus a data interface with bulk endpoints).
 */
public class UsbSerialProber {

    /**
     * Holds no state, so one shared prober serves every caller.
     */
    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<UsbSerialDriver>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            // A device qualifies on its data interface alone; a communications interface is
            // optional.
            if (dataInterface(device) != null) {
                drivers.add(new CdcAcmDriver(device));
            }
        }
        return drivers;
    }

    private static UsbInterface dataInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                return intf;
            }
        }
        return null;
    }

    private static class CdcAcmDriver implements UsbSerialDriver {
        private final UsbDevice device;
        /**
         * Made once per driver, so getPorts always returns the same port object.
         */
        private final UsbSerialPort port = new CdcAcmPort(this);

        CdcAcmDriver(UsbDevice device) {
            this.device = device;
        }

        @Override
        public UsbDevice getDevice() {
            return device;
        }

        @Override
        public List<UsbSerialPort> getPorts() {
            return Collections.singletonList(port);
        }
    }

    private static class CdcAcmPort implements UsbSerialPort {
        private static final int SET_LINE_CODING = 0x20;
        /**
         * Request type 0x21 is host-to-device, class-specific, addressed to an interface.
         */
        private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;

        private final CdcAcmDriver driver;
        private UsbDeviceConnection connection;
        private UsbInterface control;
        private UsbInterface data;
        private UsbEndpoint in;
        private UsbEndpoint out;

        CdcAcmPort(CdcAcmDriver driver) {
            this.driver = driver;
        }

        @Override
        public UsbSerialDriver getDriver() {
            return driver;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            UsbDevice device = driver.getDevice();
            data = dataInterface(device);
            // Keeps the last communications-class interface found; control stays null when there
            // is none.
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                    control = device.getInterface(i);
                }
            }
            // Claimed with force true, which lets Android detach a kernel driver; failing here
            // leaves connection unset, so the port stays closed.
            if (data == null || !connection.claimInterface(data, true)) {
                throw new IOException("Could not claim data interface");
            }
            if (control != null) {
                connection.claimInterface(control, true);
            }
            // When several bulk endpoints share a direction, the last one of each direction is
            // used.
            for (int i = 0; i < data.getEndpointCount(); i++) {
                UsbEndpoint ep = data.getEndpoint(i);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = ep;
                    } else {
                        out = ep;
                    }
                }
            }
            if (in == null || out == null) {
                throw new IOException("No bulk endpoints");
            }
            // Stored only after every check passes; read, write and close depend on it.
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                throw new IOException("Already closed");
            }
            // Releases the data interface, then the control one, then closes the connection; a
            // second close throws.
            connection.releaseInterface(data);
            if (control != null) {
                connection.releaseInterface(control);
            }
            connection.close();
            connection = null;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // Maps stop bits to the line-coding code: 1 to 0, 3 (meaning 1.5) to 1, and 2 to 2;
            // any other value becomes 0.
            byte stop = (byte) (stopBits == 2 ? 2 : stopBits == 3 ? 1 : 0);
            // Seven bytes: the baud rate little-endian, then stop, parity and data bits; 9600
            // (0x2580) gives 0x80, 0x25, 0x00, 0x00.
            byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16),
                    (byte) (baudRate >> 24), stop, (byte) parity, (byte) dataBits};
            // Sent to the communications interface, or to interface 0 when none was found; this
            // must follow a successful open, since it uses the stored connection.
            int index = control != null ? control.getId() : 0;
            if (connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_LINE_CODING, 0, index,
                    lineCoding, lineCoding.length, 5000) < 0) {
                throw new IOException("SET_LINE_CODING failed");
            }
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            if (connection == null) {
                throw new IOException("Port not open");
            }
            int n = connection.bulkTransfer(in, dest, dest.length, timeoutMillis);
            // A timeout and a failed transfer both come back as 0 bytes.
            return n < 0 ? 0 : n;
        }

        @Override
        public int write(byte[] src, int timeoutMillis) throws IOException {
            if (connection == null) {
                throw new IOException("Port not open");
            }
            int n = connection.bulkTransfer(out, src, src.length, timeoutMillis);
            if (n < 0) {
                throw new IOException("Write failed");
            }
            return n;
        }
    }
}
