package com.landicorp.android.eptapi;

import android.content.Context;

/**
 * Stand-in for the Landi EPT device service session. There is no device service here: login
 * always succeeds and logout ends nothing.
 */
public class DeviceService {

    public static void login(Context context) {
    }

    public static void logout() {
    }
}
