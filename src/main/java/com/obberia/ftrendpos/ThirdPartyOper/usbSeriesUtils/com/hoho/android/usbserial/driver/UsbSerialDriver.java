/*
 * Declares the contract a USB serial device driver fulfils, pairing one UsbDevice with the ports
 * it exposes. Its UsbSerialPort type comes from the usbserial.driver package, not from this one.
 */
package com.obberia.ftrendpos.ThirdPartyOper.usbSeriesUtils.com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import com.obberia.ftrendpos.ThirdPartyOper.usbserial.driver.UsbSerialPort;

import java.util.List;

public interface UsbSerialDriver {

    /**
     * Returns the raw {@link UsbDevice} backing this port.
     */
    public UsbDevice getDevice();

    /**
     * Returns all available ports for this device. This list must have at least
     * one entry.
     */
    public List<UsbSerialPort> getPorts();
}
