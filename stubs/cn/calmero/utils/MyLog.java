package cn.calmero.utils;

import android.util.Log;

/**
 * Stand-in for the calmero engine's debug log.
 */
public class MyLog {

    public static void d(String msg) {
        Log.d("calmero", msg);
    }
}
