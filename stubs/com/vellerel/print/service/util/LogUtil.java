package com.vellerel.print.service.util;

import android.util.Log;

/**
 * Stand-in for the print service's log helper.
 */
public class LogUtil {

    private static final String TAG = "EptPrintService";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
