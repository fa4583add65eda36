/*
 * Pulses kick-out pins 2 and 5 of the drawer from CashDrawer.newInstance; device errors reach the
 * caller as a Throwable.
 */
package com.obberia.ftrendpos.Util;

import com.posin.device.CashDrawer;

/**
 * Opens the cash drawer of the POS device: both kick-out pins, 100 ms each.
 */
public class CashDrawerCtrl {

    public static void open() throws Throwable {
        CashDrawer cashDrawer = CashDrawer.newInstance();
        cashDrawer.kickOutPin2(100);
        cashDrawer.kickOutPin5(100);
    }
}
