package com.landetia.sdk;

/**
 * Stand-in for the USB OTG switch of the landetia device SDK. There is no OTG port here: switching
 * it on or off does nothing.
 */
public class UsbOtg {

    public void open() {
    }

    public void close() {
    }
}
