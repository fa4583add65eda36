/*
 * Checks how a new HaveChooseCashingMessage numbers its bill, reading the counter through
 * CashierFunc before and after. In normal mode (runMode 0) each message takes the counter and
 * advances it by one. In practice mode (runMode 1) the code is an eight-digit date plus a
 * four-digit serial, and the counter is left as it was. runMode lives on the shared MyResManager
 * singleton.
 */
package com.obberia.ftrendpos.Entity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Util.MyResManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The number of a new bill: the stored counter in normal mode, the run's serial in practice mode.
 */
@RunWith(RobolectricTestRunner.class)
public class HaveChooseCashingMessageBillCodeTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void normalMode() {
        // Runs even when an assertion fails, so a practice-mode test never leaves the singleton in
        // runMode 1 for later tests.
        MyResManager.getInstance().runMode = 0;
    }

    private int counter() {
        // The counter is stored as a string config value and parsed here.
        return Integer.parseInt(new CashierFunc(ctx).getNowBillCode().getConfig());
    }

    @Test
    public void normalModeTakesTheStoredCounterAndAdvancesIt() {
        String day = new SimpleDateFormat("yyMMdd").format(new Date());
        int start = counter();
        HaveChooseCashingMessage first = new HaveChooseCashingMessage(0, 0, ctx, 1);
        HaveChooseCashingMessage second = new HaveChooseCashingMessage(0, 0, ctx, 1);
        assertEquals(start, first.lastFourBillCode);
        // The last ten characters are yyMMdd plus the counter padded to four digits: with start
        // 41, the second code ends in the day followed by 0042.
        assertEquals(day + String.format("%04d", start + 1), second.billCode.substring(second.billCode.length() - 10));
        assertEquals(start + 2, counter());
    }

    @Test
    public void practiceModeTakesTheRunsSerialAndLeavesTheCounter() {
        int start = counter();
        MyResManager.getInstance().runMode = 1;
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String first = new HaveChooseCashingMessage(0, 0, ctx, 1).billCode;
        String second = new HaveChooseCashingMessage(0, 0, ctx, 1).billCode;
        assertEquals(12, first.length());
        assertEquals(day, first.substring(0, 8));
        // The serial wraps: 0041 is followed by 0042, and 9999 by 1, since 9999 % 9999 + 1 = 1.
        assertEquals(Integer.parseInt(first.substring(8)) % 9999 + 1, Integer.parseInt(second.substring(8)));
        MyResManager.getInstance().runMode = 0;
        assertEquals(start, counter());
    }
}
