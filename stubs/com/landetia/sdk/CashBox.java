package com.landetia.sdk;

import stubdev.DeviceFiles;

/**
 * Stand-in for the cash box of the landetia device SDK: opening it sends one pulse, recorded as
 * the byte 1 in the device file "landetia-cashbox" (see stubdev.DeviceFiles).
 */
public class CashBox {

    public void open() {
        try {
            DeviceFiles.write("landetia-cashbox", new byte[]{1});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
