package com.posin.device;

import android.app.Activity;

/**
 * Stand-in for the start-up call of the Posin device SDK. The stand-in devices need no set-up.
 */
public class SDK {

    public static void init(Activity activity) {
    }
}
