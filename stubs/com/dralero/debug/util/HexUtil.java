package com.dralero.debug.util;

/**
 * Stand-in for the dralero debug hex helper: reads a big-endian 16-bit value.
 */
public class HexUtil {

    public static short bytes2short(byte[] b) {
        return (short) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
    }
}
