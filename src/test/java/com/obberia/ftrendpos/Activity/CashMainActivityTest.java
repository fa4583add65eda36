/*
 * Drives CashMainActivity under Robolectric after CashierSession has started the app and logged a
 * cashier in. The tests check which content fragment each mode, drawer button and menu item shows,
 * and what a sale, a stock-out entry, the lock screen, a failed web print broadcast and closing
 * the activity each leave behind. Shared state lives in the MyResManager singleton and the local
 * databases, which the tests both set and read. CashierSession's logIn, content, dialog and idle
 * helpers drive and inspect the screen, and the sale test also runs a PrinterStandIn that tearDown
 * stops.
 */
package com.obberia.ftrendpos.Activity;

import android.app.Fragment;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.obberia.ftrendpos.DBControl.BaseDB;
import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.DBControl.SalesAndPaymentDB;
import com.obberia.ftrendpos.DBControl.SalesDetailTableDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.Dialog.CashierGuQingInputDialog;
import com.obberia.ftrendpos.Dialog.CashierRestMoneyDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Fragment.BillInquiryFragment;
import com.obberia.ftrendpos.Fragment.BranchTableListFragment;
import com.obberia.ftrendpos.Fragment.DishManageFragment;
import com.obberia.ftrendpos.Fragment.NotifyFragment;
import com.obberia.ftrendpos.Fragment.OrderMainFragment;
import com.obberia.ftrendpos.Fragment.PrintFragment;
import com.obberia.ftrendpos.Fragment.SaleParaConfigFragment;
import com.obberia.ftrendpos.Fragment.VersionFragment;
import com.obberia.ftrendpos.Fragment.BuyAndGiveConfigFragment;
import com.obberia.ftrendpos.Fragment.CardMainFragment;
import com.obberia.ftrendpos.Fragment.CashContentFragment;
import com.obberia.ftrendpos.Fragment.CashContentHJFragment;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.CashTitleFragment;
import com.obberia.ftrendpos.Fragment.FullAndSubConfigFragment;
import com.obberia.ftrendpos.Fragment.FunctionCardFragment;
import com.obberia.ftrendpos.Fragment.GuQingFragment;
import com.obberia.ftrendpos.Fragment.MemberMenuFragment;
import com.obberia.ftrendpos.Fragment.MenuFragment;
import com.obberia.ftrendpos.Fragment.PromotionJiajiaHuangouFragment;
import com.obberia.ftrendpos.Fragment.PromotionMenuFragment;
import com.obberia.ftrendpos.Fragment.ReportListFragment;
import com.obberia.ftrendpos.Fragment.ReportMenuFragment;
import com.obberia.ftrendpos.LocalServiceOper.DataSyncHelper;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.stub.printer.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cashier shell from the login on: the first screen by mode, a first cash sale, the drawer and menu screens,
 * the lock screen. The terminal is registered and its data downloaded from the stand-in backend first.
 */
@RunWith(RobolectricTestRunner.class)
public class CashMainActivityTest {
    /**
     * Context returned by CashierSession.start, used to open the database helpers and CashierFunc
     * directly.
     */
    private Context ctx;
    /**
     * Set only by the sale test; it stays null in the other tests, which is why tearDown checks it
     * before stopping.
     */
    private PrinterStandIn printer;

    @Before
    public void setUp() throws Exception {
        ctx = CashierSession.start();
    }

    @After
    public void tearDown() throws Exception {
        if (printer != null) printer.stop();
    }

    @Test
    public void loginOpensTheFastFoodCashier() {
        CashMainActivity main = logIn();
        assertTrue(content(main) instanceof CashContentFragment);
        // The title bar fragment registered in MyResManager must belong to this activity, not to
        // one left from an earlier login.
        assertTrue(MyResManager.getInstance().titleFragment.getActivity() == main);
        // logIn must leave user 1001 as the current user.
        assertEquals("1001", MyResManager.getInstance().nowUser.getUser_code());
    }

    @Test
    public void firstScreenFollowsTheMode() {
        // appMode is read at login, so it is set before each logIn and put back to 0 before the
        // second case.
        MyResManager.getInstance().appMode = 1;
        assertTrue(content(logIn()) instanceof CashContentHJFragment);
        MyResManager.getInstance().appMode = 0;
        // check_way is changed through CashierFunc and also stored with PosConfigDB; with it set
        // to 1, a mode-0 login must open BranchTableListFragment instead of the fast-food screen.
        new CashierFunc(ctx).selectConfigData("check_way", "1");
        new PosConfigDB(ctx).updatePosConfigData("check_way", "1", "", 0L);
        assertTrue(content(logIn()) instanceof BranchTableListFragment);
    }

    @Test
    public void firstCashSaleIsStoredPrintedAndTheScreenIsReadyAgain() throws Exception {
        printer = PrinterStandIn.start("127.0.0.1", 9100, Files.createTempDirectory("printer").toFile());
        CashMainActivity main = logIn();
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        // Tapping positions 0 and 1 adds the first two goods of the grid to the cart; the id
        // passed equals the position.
        goods.performItemClick(null, 0, 0);
        goods.performItemClick(null, 1, 1);
        // idle runs pending main-looper work so the cart is updated before it is read.
        idle();
        assertEquals(2, MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
        // The price is read now because a finished sale empties the cart.
        float due = MyResManager.getInstance().theCashingMessage.getRealPrice();

        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The two goods must cost 33 in all; paying 100 in cash then gives 100 - 33 = 67 change,
        // as checked on the stored sale.
        assertEquals(33, due, 0.001);
        ((EditText) pay.getContentView().findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText("100");
        // Paying with the cash button is stored as payment code CSH.
        pay.getContentView().findViewById(R.id.btn_xianjin).performClick();
        idle();
        // Accepting the UIAlertView is the last step before the sale is stored and printed.
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        // Waits at most 20000 ms for the first print job, then idles so any follow-up main-thread
        // work ends before the tables are read.
        List<byte[]> jobs = printer.waitForJobs(1, 20000);
        idle();

        List<SalesTable> sales = new SalesTableDB(ctx).selectAllSData();
        assertEquals(1, sales.size());
        assertEquals(due, sales.get(0).getTotal_amount(), 0.001);
        // Each picked goods must be stored as its own detail row of the sale.
        assertEquals(2, new SalesDetailTableDB(ctx).selectADataBySaleId(sales.get(0).getSale_code()).size());
        assertEquals(67, sales.get(0).getChange_amount(), 0.001);
        List<SalesAndPayment> payments = new SalesAndPaymentDB(ctx).selectAllData();
        assertEquals(1, payments.size());
        assertEquals("CSH", payments.get(0).getPayment_code());
        // The receipt bytes are decoded as GB18030 and must contain the stored sale code, which
        // ties the print to this sale.
        assertTrue(new String(jobs.get(0), "GB18030").contains(sales.get(0).getSale_code()));
        // An empty cart shows the screen has been reset for the next sale.
        assertEquals(0, MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
    }

    /** Taps item i of the menu grid on top and returns the screen it opens. */
    private static Fragment pick(CashMainActivity main, int i) {
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, i, i);
        // The content is read again after the tap, because the tap replaces the fragment on top.
        return content(main);
    }

    @Test
    public void drawerAndMenusOpenTheirScreens() {
        CashMainActivity main = logIn();
        // The drawer buttons and the screens they must open, matched by index; the last button
        // returns to the cash screen.
        int[] drawer = {R.id.dingdanbutton, R.id.zhangdanbutton, R.id.huiyuanbutton, R.id.cashbutton};
        Class<?>[] drawerScreens = {OrderMainFragment.class, BillInquiryFragment.class, NotifyFragment.class,
                CashContentFragment.class};
        for (int i = 0; i < drawer.length; i++) {
            main.findViewById(drawer[i]).performClick();
            assertEquals(drawerScreens[i], content(main).getClass());
        }

        Class<?>[] settings = {DishManageFragment.class, MemberMenuFragment.class, PromotionMenuFragment.class,
                PrintFragment.class, SaleParaConfigFragment.class, VersionFragment.class};
        for (int i = 0; i < settings.length; i++) {
            // The settings menu is reopened before each pick, since a pick replaces it with the
            // chosen screen.
            main.findViewById(R.id.shezhibutton).performClick();
            assertEquals(settings[i], pick(main, i).getClass());
        }
        main.findViewById(R.id.shezhibutton).performClick();
        // Item 1 of settings opens the member menu, whose items 0 and 1 open FunctionCardFragment
        // and CardMainFragment.
        pick(main, 1);
        assertTrue(pick(main, 0) instanceof FunctionCardFragment);
        main.findViewById(R.id.shezhibutton).performClick();
        pick(main, 1);
        assertTrue(pick(main, 1) instanceof CardMainFragment);
        Class<?>[] promotions = {FullAndSubConfigFragment.class, BuyAndGiveConfigFragment.class,
                PromotionJiajiaHuangouFragment.class};
        for (int i = 0; i < promotions.length; i++) {
            main.findViewById(R.id.shezhibutton).performClick();
            // Item 2 of settings opens the promotion menu, whose first three items open these
            // configuration screens.
            pick(main, 2);
            assertEquals(promotions[i], pick(main, i).getClass());
        }

        // Each of the report menu's first four items opens a ReportListFragment.
        for (int i = 0; i < 4; i++) {
            main.findViewById(R.id.baobiaobutton).performClick();
            assertTrue(content(main) instanceof ReportMenuFragment);
            assertTrue(pick(main, i) instanceof ReportListFragment);
        }
    }

    @Test
    public void stockOutAmountIsKeptForTheGoods() {
        CashMainActivity main = logIn();
        main.findViewById(R.id.guqingbutton).performClick();
        // The GuQingFragment's root view is the goods grid itself.
        GridView grid = (GridView) ((GuQingFragment) content(main)).getView();
        // Tapping the first goods opens the CashierGuQingInputDialog keypad.
        grid.performItemClick(null, 0, 0);
        idle();
        android.app.Dialog keypad = dialog(main, CashierGuQingInputDialog.class);
        // Key 3 and then the pay button enter an amount of 3 for that goods.
        keypad.findViewById(R.id.button_cashier_cashier_discount_num3).performClick();
        keypad.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        CashierFunc func = new CashierFunc(ctx);
        // The first goods of the cashier grid is the one tapped, so its stored stock-out amount
        // must be 3.
        assertEquals(3, func.getGuqingByGoods_id("" + func.getAllCashierShowGoods().get(0).getId()).getAmount(), 0.001);
    }

    @Test
    public void lockScreenOpensOnlyForTheUsersPassword() {
        CashMainActivity main = logIn();
        main.findViewById(R.id.suopinbutton).performClick();
        // The lock button starts LockActivity, and its intent is replayed here to build that
        // activity.
        Intent lockIntent = shadowOf(main).getNextStartedActivity();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        android.view.ViewGroup form = (android.view.ViewGroup) lock.findViewById(android.R.id.content);
        // The lock layout is read by position: child 1 is the password field and child 2 the
        // unlock button.
        android.view.ViewGroup layout = (android.view.ViewGroup) form.getChildAt(0);
        EditText password = (EditText) layout.getChildAt(1);
        // 654321 is not the logged-in user's password, so the lock must stay open.
        password.setText("654321");
        layout.getChildAt(2).performClick();
        assertTrue(!lock.isFinishing());
        // The back key, pressed and released, must not close the lock screen either.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(!lock.isFinishing());
        // 123456 is user 1001's password, and entering it finishes the lock activity.
        password.setText("123456");
        layout.getChildAt(2).performClick();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void failedWebPrintsAreListedForReprinting() {
        CashMainActivity main = logIn();
        // This broadcast action reports a failed web print; after idle the activity must have
        // added its PrinterInfoDialog fragment.
        main.sendBroadcast(new Intent("com.obberia.ftrendpos.WebPrinterFail"));
        idle();
        assertNotNull(main.getFragmentManager().findFragmentByTag("PrinterInfoDialog"));
    }

    /** Whether a worker thread of this title bar (clock and printer, cloud status) is still running. */
    private static boolean titleThreadRuns(Fragment title) throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The title bar's threads are instances of classes nested in CashTitleFragment, whose
            // names start with its name and a dollar sign.
            if (t.getClass().getName().startsWith(CashTitleFragment.class.getName() + "$")) {
                // A non-static inner class keeps its enclosing instance in the field this$0, so
                // comparing it with the given fragment ignores threads of other title bars; a
                // matching class without that field makes the lookup throw.
                Field outer = t.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                if (outer.get(t) == title) return true;
            }
        }
        return false;
    }

    /** Closing the cashier screen (logout, shift handover) stops its title bar's clock and status polling. */
    @Test
    public void closingTheCashierStopsTheTitleBarThreads() throws Exception {
        CashMainActivity main = logIn();
        Fragment title = MyResManager.getInstance().titleFragment;
        assertTrue(titleThreadRuns(title));
        // Instrumentation runs pause, stop and destroy in the order the platform uses when the
        // activity closes.
        Instrumentation screen = InstrumentationRegistry.getInstrumentation();
        screen.callActivityOnPause(main);
        screen.callActivityOnStop(main);
        screen.callActivityOnDestroy(main);
        // The threads get 5 s to notice and end, with the looper idled meanwhile so their posted
        // work can run.
        long end = System.currentTimeMillis() + 5000;
        while (titleThreadRuns(title) && System.currentTimeMillis() < end) idle();
        assertFalse("title bar thread still running", titleThreadRuns(title));
    }
}
