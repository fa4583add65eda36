package com.printsdk.cmd;

/**
 * Stand-in for the printsdk command helper (vendor jar, not served); the app only takes the
 * cash-drawer command from it: ESC p 0 t1 t2, a kick on pin 2.
 */
public class PrintCmd {

    public static byte[] SetOpenCashBoxCommand() {
        return new byte[]{0x1B, 'p', 0, 60, (byte) 240};
    }
}
