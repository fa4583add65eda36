package com.melmerio.tools;

/**
 * Stand-in, under the name that ScreenPortApi calls, for the melmerio tools buffer helper:
 * copies len bytes from src into dst.
 */
public class lIlIllIIlllIIIlI {

    public static void _$3(byte[] dst, byte[] src, int len) {
        System.arraycopy(src, 0, dst, 0, len);
    }
}
