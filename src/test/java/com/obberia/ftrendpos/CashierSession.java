/*
 * Builds the shared starting point for tests that begin at the cashier screen. start clears the
 * app's static database handle and MyResManager singleton, registers a terminal row and runs the
 * data download until its first progress broadcast. logIn then drives LoginActivity and the float
 * dialog and builds the CashMainActivity that login would start. idle advances Robolectric's main
 * looper and then sleeps briefly so that worker threads can post results; every UI lookup here
 * idles first. Each test calls start before logIn.
 */
package com.obberia.ftrendpos;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.Activity.LoginActivity;
import com.obberia.ftrendpos.DBControl.BaseDB;
import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;
import com.obberia.ftrendpos.Dialog.CashierRestMoneyDialog;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.Util.MyResManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests that start from the cashier screen: a registered terminal whose data came from the stand-in backend,
 * and a cashier logged in on the real login screen.
 */
public class CashierSession {

    /** A fresh database, the terminal registered and the full download from the stand-in done. */
    public static Context start() throws Exception {
        // BaseDB keeps one static handle: each test opens its own database.
        Field db = BaseDB.class.getDeclaredField("mDb");
        db.setAccessible(true);
        // The field is static, so Field.set ignores its first argument and null works.
        db.set(null, null);
        StandInBackend.get();
        // the app's globals (modes, the order being rung up) start afresh, as at a new start of the app
        Field globals = MyResManager.class.getDeclaredField("uniqueInstance");
        globals.setAccessible(true);
        // Clearing uniqueInstance makes the next getInstance build new globals.
        globals.set(null, null);
        Context ctx = RuntimeEnvironment.getApplication();
        // Id 0 is passed for the terminal row, and both timestamps are taken from the local time.
        new PosDB(ctx).insertAData(new Pos(0, "P01", "T001", "1", "收银一号机", "", "pos123", "", 0, "", NetTimeUtil.getLocalTime(), "", NetTimeUtil.getLocalTime(), 0));
        // The receiver runs on the main looper, which idle drives, so the list fills during the
        // wait loop; any first progress value ends the wait.
        final List<String> done = new ArrayList<String>();
        ctx.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(intent.getStringExtra("progress"));
            }
        }, new IntentFilter("LocalServiceOper.SaleDate.RECEIVER"));
        DataSyncHelper helper = new DataSyncHelper(ctx, null);
        // dataSyncInit must come before StartSimuDownloadThread, which runs the download off the
        // main thread.
        helper.dataSyncInit();
        helper.StartSimuDownloadThread();
        // Waits up to 60 s of wall time; on timeout start returns without failing, so the test
        // fails at a later step instead.
        long end = System.currentTimeMillis() + 60000;
        while (done.isEmpty() && System.currentTimeMillis() < end) idle();
        return ctx;
    }

    public static void idle() {
        // Runs every main-looper task due now, then sleeps 5 ms; a loop of 4000 idles therefore
        // lasts at least 20 s.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in as 1001 on the login screen, declares the float and returns the cashier screen it starts. */
    public static CashMainActivity logIn() {
        return logIn("1001", "123456");
    }

    /** Logs in as the given employee, declares the float and returns the cashier screen. */
    public static CashMainActivity logIn(String code, String password) {
        // setup() takes the activity through create, start and resume so that its views can take
        // input.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usercodeET)).setText(code);
        ((EditText) login.findViewById(R.id.passwordET)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Lets the login handler run so that the float dialog exists before it is looked up.
        idle();
        Dialog rest = dialog(login, CashierRestMoneyDialog.class);
        // The float entered is 5, confirmed with the pay key.
        rest.findViewById(R.id.button_cashier_cashier_discount_num5).performClick();
        rest.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        // Robolectric does not launch the next screen. The started intent is read from the shadow,
        // checked to target CashMainActivity, and built by hand.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CashMainActivity.class.getName(), next.getComponent().getClassName());
        CashMainActivity main = Robolectric.buildActivity(CashMainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** The dialog of the given DialogFragment class that the screen shows. */
    public static Dialog dialog(Activity a, Class<?> type) {
        idle();
        // The first fragment of the type wins. When none is found an AssertionError is thrown,
        // which lets callers retry until a late dialog appears.
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return ((DialogFragment) f).getDialog();
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The screen in the cashier's content container. */
    public static Fragment content(CashMainActivity main) {
        idle();
        // Returns whatever fragment fills id_fragment_cashmain at the moment, or null if there is
        // none.
        return main.getFragmentManager().findFragmentById(R.id.id_fragment_cashmain);
    }
}
