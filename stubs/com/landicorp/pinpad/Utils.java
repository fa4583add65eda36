package com.landicorp.pinpad;

/**
 * Stand-in for the Landi PIN pad SDK's byte helper: a 4-byte big-endian int.
 */
public class Utils {

    public static int getInt(byte[] b) {
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }
}
