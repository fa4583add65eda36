package com.landetia.sdk;

import stubdev.DeviceFiles;

/**
 * Stand-in for the transaction light of the landetia device SDK: each switch is recorded in the
 * device file "landetia-light" (see stubdev.DeviceFiles), 1 for on and 0 for off.
 */
public class DetectLight {

    public void open() {
        set(1);
    }

    public void close() {
        set(0);
    }

    private void set(int on) {
        try {
            DeviceFiles.write("landetia-light", new byte[]{(byte) on});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
