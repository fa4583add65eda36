/*
 * Creates one holder lazily on the first getInstance call; the method is synchronized, so two
 * threads calling it first cannot each create one.
 */
package com.obberia.ftrendpos.Util;

import saas.api.pos.PosApi;

/**
 * Holds the PosApi that the download service uses. Every caller of getInstance gets the same object.
 */
public class MyResManager2 {

    private static MyResManager2 uniqueInstance;

    /**
     * Public and non-final, so reassigning it changes the PosApi that every caller sees.
     */
    public PosApi posApi = new PosApi();

    private MyResManager2() {
    }

    public static synchronized MyResManager2 getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new MyResManager2();
        }
        return uniqueInstance;
    }
}
