package com.dralero.mid.imp.socketimp;

import android.content.Context;

import com.dralero.mid.inf.LcdManager;

/**
 * Stand-in for the dralero secondary-LCD manager. It has no screen to drive.
 */
public class LcdManagerImp implements LcdManager {

    private static LcdManagerImp instance;

    public static synchronized LcdManager getInstance(Context context) {
        if (instance == null) {
            instance = new LcdManagerImp();
        }
        return instance;
    }
}
