package com.posin.device;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubdev.DeviceFiles;

/**
 * Stand-in for the cash drawer of the Posin device SDK: each kick is recorded as the drawer pulse
 * ESC p pin on off (pin 0 = pin 2, pin 1 = pin 5, times in 2 ms units) in the device file
 * "posin-cashdrawer" (see stubdev.DeviceFiles).
 */
public class CashDrawer {

    public static CashDrawer newInstance() {
        return new CashDrawer();
    }

    public void kickOutPin2(int ms) {
        kick(0, ms);
    }

    public void kickOutPin5(int ms) {
        kick(1, ms);
    }

    private void kick(int pin, int ms) {
        byte t = (byte) Math.min(255, ms / 2);
        try {
            DeviceFiles.write("posin-cashdrawer", new byte[]{0x1B, 0x70, (byte) pin, t, t});
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
