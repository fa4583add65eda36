package com.melmerio.tools;

/**
 * Stand-in, under the name that ScreenPortApi calls, for the melmerio tools timer: _$1() reads
 * the clock in milliseconds, _$1(start, wait) is 1 once wait milliseconds have passed since start.
 */
public class llIIlllIIlIllllI {

    public static int _$1() {
        return (int) System.currentTimeMillis();
    }

    public static int _$1(int start, int wait) {
        return _$1() - start >= wait ? 1 : 0;
    }
}
