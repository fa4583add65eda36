package com.gprinter.io;

import android.app.Activity;

import java.io.IOException;

import stubdev.DeviceFiles;

/**
 * Stand-in for the Gprinter SDK's customer display (a device): the text shown goes to the device
 * file "gprinter-display" (see stubdev.DeviceFiles), one line per clear or text.
 */
public class CustomerDisplay {

    private static CustomerDisplay instance;
    private boolean open;

    public static synchronized CustomerDisplay getInstance(Activity activity) {
        if (instance == null) {
            instance = new CustomerDisplay();
        }
        return instance;
    }

    public void openPort() {
        open = true;
    }

    public boolean isPortOpen() {
        return open;
    }

    public void clear() {
        show("[clear]");
    }

    /**
     * The backlight is not modelled: this call does nothing, while the SDK's display switches its
     * backlight on or off.
     */
    public void setBacklight(boolean on) {
    }

    public void setTextBebindCursor(String text) {
        show(text);
    }

    private void show(String text) {
        if (!open) {
            return;
        }
        try {
            DeviceFiles.write("gprinter-display", (text + "\n").getBytes("GB18030"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
