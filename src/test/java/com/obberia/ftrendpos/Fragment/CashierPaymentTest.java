package com.obberia.ftrendpos.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import android.app.Activity;
import android.content.Intent;

import com.obberia.ftrendpos.DBControl.SalesAndPaymentDB;
import com.obberia.ftrendpos.Dialog.MemberChuzhiPayDialog;
import com.obberia.ftrendpos.Dialog.TableCodeInputDialog;
import com.obberia.ftrendpos.Entity.SalesAndPayment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying on the fast-food cashier: the payment panel's methods against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CashierPaymentTest {
    /**
     * Context from CashierSession.start(), used to open the sales and payment tables for the
     * assertions.
     */
    private Context ctx;
    private CashMainActivity main;
    /**
     * Fast-food cashier content after login. tap reads its paymentList.
     */
    private CashContentFragment cashier;
    /**
     * Lets setUp read the running test's name to choose which user logs in.
     */
    @org.junit.Rule
    public org.junit.rules.TestName test = new org.junit.rules.TestName();

    @After
    public void tearDown() {
        // MyResManager is a singleton that outlives each test. The fields tests set are reset so
        // the next test starts from the default model and sale and return modes.
        System.clearProperty("stubs.devices");
        MyResManager.getInstance().model = "";
        MyResManager.getInstance().retreatMode = 0;
        MyResManager.getInstance().saleMode = 0;
    }

    @Before
    public void setUp() throws Exception {
        ctx = CashierSession.start();
        // 1002 may ring up and check out only (permissions 101, 107)
        main = test.getMethodName().startsWith("supervisor") ? logIn("1002", "888888") : logIn();
        cashier = (CashContentFragment) content(main);
    }

    /** Rings up the first two goods (33.00) and opens the payment panel with the amount typed in. */
    private View checkout(String amount) {
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        // Goods positions 0 and 1 are clicked once each, then btn_maincashier opens the pay popup.
        goods.performItemClick(null, 0, 0);
        goods.performItemClick(null, 1, 1);
        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pay.findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText(amount);
        return pay;
    }

    /** Taps the payment method with the given code on the panel. */
    private void tap(View pay, String code) {
        // The index in paymentList is used as the grid position. If no method has the code, the
        // helper fails with an AssertionError.
        for (int i = 0; i < cashier.paymentList.size(); i++)
            if (cashier.paymentList.get(i).getPayment_code().equals(code)) {
                ((GridView) pay.findViewById(R.id.cashpaymentgridview)).performItemClick(null, i, i);
                idle();
                return;
            }
        throw new AssertionError("no payment " + code);
    }

    /** Scans a customer's pay code into the open Alipay/WeChat dialog and waits for the answer. */
    private TextView scan(String code) throws Exception {
        // The scan dialog is the latest AlertDialog. The code goes into zfb_code, and Enter
        // submits it.
        AlertDialog scan = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) scan.findViewById(R.id.zfb_code);
        TextView state = (TextView) scan.findViewById(R.id.zfb_string);
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Waits up to 10 s for the field to be emptied, which is taken as the sign the answer
        // arrived. The status text is returned either way.
        long end = System.currentTimeMillis() + 10000;
        while (field.getText().length() > 0 && System.currentTimeMillis() < end) idle();
        return state;
    }

    @Test
    public void alipayThatStaysUnpaidTakesNoPaymentAndAbandonLeavesNoBill() throws Exception {
        View pay = checkout("33");
        tap(pay, "ZFB");
        // The alert before the scan dialog has to be confirmed first.
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        idle();
        TextView state = scan("280000000000000001");
        // An unpaid answer shows 支付失败, leaves the scan dialog open and adds nothing to sapList.
        assertTrue(state.getText().toString().startsWith("支付失败"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, MyResManager.getInstance().theCashingMessage.sapList.size());
        // Cancelling the scan and then pressing buttonfree abandons the payment: no sale is
        // written and both goods stay on the order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        pay.findViewById(R.id.buttonfree).performClick();
        idle();
        assertEquals(0, new SalesTableDB(ctx).selectAllSData().size());
        assertEquals(2, MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
    }

    @Test
    public void wechatThatStaysUnpaidTakesNoPaymentAndWaitsForANewScan() throws Exception {
        View pay = checkout("33");
        tap(pay, "WX");
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        idle();
        scan("130000000000000001");
        // After the unpaid answer the scan dialog stays open for a new code, with no payment taken
        // and no sale written.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, MyResManager.getInstance().theCashingMessage.sapList.size());
        assertEquals(0, new SalesTableDB(ctx).selectAllSData().size());
    }

    /** The one payment row stored for the one sale. */
    private SalesAndPayment onlyPayment() {
        // Exactly one sale row and one payment row must exist. The single payment is returned.
        assertEquals(1, new SalesTableDB(ctx).selectAllSData().size());
        java.util.List<SalesAndPayment> rows = new SalesAndPaymentDB(ctx).selectAllData();
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void bankCardAppResultReachesTheCashierAndFinishesTheSale() {
        // With model C960F set, tapping CRD starts an external card activity for a result instead
        // of paying inside the panel.
        MyResManager.getInstance().model = "C960F";
        View pay = checkout("33");
        tap(pay, "CRD");
        Intent toCardApp = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.dralero.lklcpos", toCardApp.getComponent().getPackageName());
        // The amount is passed as the string typed into the panel, 33.
        assertEquals("33", toCardApp.getStringExtra("amt"));
        // The card result is faked by echoing the request's extras back with RESULT_OK. That alone
        // must finish the sale with one CRD payment.
        shadowOf(main).receiveResult(toCardApp, Activity.RESULT_OK, new Intent().putExtras(toCardApp.getExtras()));
        idle();
        assertEquals("CRD", onlyPayment().getPayment_code());
    }

    @Test
    public void freeBillStoresTheSaleUnderMD() {
        // The amount is left blank. MD is confirmed, stores the whole 33 as one payment and
        // empties the order.
        View pay = checkout("");
        tap(pay, "MD");
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        idle();
        SalesAndPayment md = onlyPayment();
        assertEquals("MD", md.getPayment_code());
        assertEquals(33, md.getAmount(), 0.001);
        assertEquals(0, MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
    }

    @Test
    public void abandoningAfterACardPaymentSettlesTheRestInCash() {
        // 10 of the 33 is paid by card, leaving one partial payment held in sapList before the
        // sale is abandoned.
        View pay = checkout("10");
        tap(pay, "CRD");
        assertEquals(1, MyResManager.getInstance().theCashingMessage.sapList.size());
        pay.findViewById(R.id.buttonfree).performClick();
        idle();
        // the sale settled in cash and its reversal, to be settled again
        java.util.List<com.obberia.ftrendpos.Entity.SalesTable> sales = new SalesTableDB(ctx).selectAllSData();
        // The two sale rows have different codes, and every stored payment is cash.
        assertEquals(2, sales.size());
        assertTrue(!sales.get(0).getSale_code().equals(sales.get(1).getSale_code()));
        for (SalesAndPayment p : new SalesAndPaymentDB(ctx).selectAllData()) assertEquals("CSH", p.getPayment_code());
    }

    @Test
    public void emptyMemberWalletTakesNoPayment() {
        View pay = checkout("33");
        // Member wallet payment needs its alert confirmed before the wallet dialog opens.
        tap(pay, "HYQB");
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        android.app.Dialog wallet = dialog(main, MemberChuzhiPayDialog.class);
        // Paying with nothing keyed shows an alert containing 余额为0. No payment is taken and no
        // sale is written.
        wallet.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        assertTrue(((TextView) dialog(main, UIAlertView.class).findViewById(R.id.contenttext)).getText().toString().contains("余额为0"));
        assertEquals(0, MyResManager.getInstance().theCashingMessage.sapList.size());
        assertEquals(0, new SalesTableDB(ctx).selectAllSData().size());
    }

    @Test
    public void memberWalletPaysFromTheBalanceKeyedBeforePay() {
        tap(checkout("10"), "HYQB");
        android.app.Dialog wallet = dialog(main, MemberChuzhiPayDialog.class);
        ((EditText) wallet.findViewById(R.id.etpassword)).setText("50");
        wallet.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        assertEquals(1, MyResManager.getInstance().theCashingMessage.sapList.size());
        assertEquals("HYQB", MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code());
        // The balance left is 50 − 10 = 40, and the one payment held is HYQB.
        assertEquals(40, MyResManager.getInstance().member_balance, 0.001);
    }

    /** Rebuilds the cashier screen and checks that no dialog of the type comes back on it. */
    private void assertNotRestoredAfterRebuild(Class<?> type, String message) {
        // recreate() rebuilds the activity. The resumed activities found by the lifecycle monitor
        // are then searched, and any fragment of the given type fails the test with the message.
        main.recreate();
        idle();
        for (Activity a : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED))
            for (android.app.Fragment f : a.getFragmentManager().getFragments())
                assertTrue(message, !type.isInstance(f));
    }

    @Test
    public void memberWalletOpenOverItsAlertIsNotRestoredWithoutItsAmountWhenTheScreenIsRebuilt() {
        tap(checkout("10"), "HYQB");
        android.app.Dialog wallet = dialog(main, MemberChuzhiPayDialog.class);
        // no balance keyed: the "balance is 0" alert opens over the wallet
        wallet.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        // Both dialogs are open when the screen is rebuilt, and the wallet dialog must not come
        // back.
        idle();
        assertNotRestoredAfterRebuild(MemberChuzhiPayDialog.class, "wallet restored without its amount and callback");
    }

    @Test
    public void memberWalletPasswordStaysOutOfTheLog() {
        tap(checkout("33"), "HYQB");
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        android.app.Dialog wallet = dialog(main, MemberChuzhiPayDialog.class);
        // A dot is pressed, then the digits 9 7 5 3 1 9. No log message may contain the run
        // 975319.
        wallet.findViewById(R.id.button_cashier_cashier_discount_dot).performClick();
        for (int key : new int[]{R.id.button_cashier_cashier_discount_num9, R.id.button_cashier_cashier_discount_num7, R.id.button_cashier_cashier_discount_num5,
                R.id.button_cashier_cashier_discount_num3, R.id.button_cashier_cashier_discount_num1, R.id.button_cashier_cashier_discount_num9})
            wallet.findViewById(key).performClick();
        for (ShadowLog.LogItem line : ShadowLog.getLogs())
            assertTrue(line.tag + ": " + line.msg, !String.valueOf(line.msg).contains("975319"));
    }

    /** Keys the seed member 13800000002 into the points dialog and waits until its points' worth shows. */
    private android.app.Dialog memberPoints() {
        android.app.Dialog points = dialog(main, com.obberia.ftrendpos.Dialog.MemberIntegialPayDialog.class);
        // Each digit picks its key. Any digit other than 0 to 3 maps to key 8, which covers the
        // number because 8 is its only other digit.
        for (char c : "13800000002".toCharArray())
            points.findViewById(c == '0' ? R.id.button_cashier_cashier_discount_num0 : c == '1' ? R.id.button_cashier_cashier_discount_num1
                    : c == '2' ? R.id.button_cashier_cashier_discount_num2 : c == '3' ? R.id.button_cashier_cashier_discount_num3
                    : R.id.button_cashier_cashier_discount_num8).performClick();
        long end = System.currentTimeMillis() + 10000;
        TextView worth = (TextView) points.findViewById(R.id.textView103);
        while (!worth.getText().toString().contains("3.0") && System.currentTimeMillis() < end) idle();
        return points;
    }

    @Test
    public void memberPointsPayTheBill() {
        // 3 is typed so that the 3.0 worth of the points pays the whole amount, and the first
        // payment held is JF.
        View pay = checkout("3");
        tap(pay, "JF");
        android.app.Dialog points = memberPoints();
        points.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        assertEquals("JF", MyResManager.getInstance().theCashingMessage.sapList.get(0).getPayment_code());
    }

    @Test
    public void memberPointsOpenOverTheirAlertAreNotRestoredWithoutTheAmountWhenTheScreenIsRebuilt() {
        View pay = checkout("10");
        tap(pay, "JF");
        android.app.Dialog points = memberPoints();
        // points worth 3.00 against 10: the "not enough points" alert opens over the dialog
        points.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        // After the "not enough points" alert, the rebuilt screen must not bring back the points
        // dialog.
        assertNotRestoredAfterRebuild(com.obberia.ftrendpos.Dialog.MemberIntegialPayDialog.class,
                "points dialog restored without its amount and callback");
    }

    @Test
    public void pointsOfTheMemberBeforeDoNotPayForAnUnknownNumber() {
        View pay = checkout("3");
        tap(pay, "JF");
        android.app.Dialog points = memberPoints();
        // the last digit changed: 13800000009 is no member
        points.findViewById(R.id.button_cashier_cashier_discount_del).performClick();
        points.findViewById(R.id.button_cashier_cashier_discount_num9).performClick();
        points.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        assertEquals(0, MyResManager.getInstance().theCashingMessage.sapList.size());
    }

    @Test
    public void tableNumberGoesOnTheOrder() {
        // The 更多 button opens a popup, and btn_table there opens the table code keypad.
        main.findViewById(R.id.morebutton).performClick();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.findViewById(R.id.btn_table).performClick();
        android.app.Dialog keypad = dialog(main, TableCodeInputDialog.class);
        keypad.findViewById(R.id.button_cashier_cashier_discount_num1).performClick();
        keypad.findViewById(R.id.button_cashier_cashier_discount_num2).performClick();
        keypad.findViewById(R.id.button_cashier_cashier_discount_num3).performClick();
        keypad.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        // Keys 1, 2 and 3 are stored in order as the table code 123 of the order being rung up.
        assertEquals("123", MyResManager.getInstance().theCashingMessage.inputTableCode);
    }

    @Test
    public void drawerOpensByHand() throws Exception {
        // A fresh device directory per test is passed through stubs.devices. Opening the drawer
        // must leave a non-empty posin-cashdrawer file there.
        java.io.File devices = java.nio.file.Files.createTempDirectory("devices").toFile();
        System.setProperty("stubs.devices", devices.getPath());
        main.findViewById(R.id.morebutton).performClick();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.findViewById(R.id.btn_openDraw).performClick();
        idle();
        assertTrue(new java.io.File(devices, "posin-cashdrawer").length() > 0);
    }

    /** A supervisor (1001) authorises the action in the authorisation dialog shown. */
    private void authorise() {
        // The supervisor's code and password are typed into the authorisation dialog, then
        // confirmed with the pay key.
        android.app.Dialog auth = dialog(main, com.obberia.ftrendpos.Dialog.GiveAuthDialog.class);
        ((EditText) auth.findViewById(R.id.edit_chashier_cashier_discount_show)).setText("1001");
        ((EditText) auth.findViewById(R.id.etpassword)).setText("123456");
        auth.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
    }

    @Test
    public void supervisorAuthorisesTheDrawerAndAFreeBillForACashierWithoutTheRight() throws Exception {
        java.io.File devices = java.nio.file.Files.createTempDirectory("devices").toFile();
        System.setProperty("stubs.devices", devices.getPath());
        main.findViewById(R.id.morebutton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_openDraw).performClick();
        java.io.File drawer = new java.io.File(devices, "posin-cashdrawer");
        // As 1002, the drawer does not open until authorisation, so no file exists yet.
        assertTrue(!drawer.exists());
        authorise();
        assertTrue(drawer.length() > 0);

        // A free bill also needs authorisation for 1002. After that, the MD alert is confirmed and
        // one MD payment is stored.
        tap(checkout(""), "MD");
        authorise();
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        idle();
        assertEquals("MD", onlyPayment().getPayment_code());
    }

    @Test
    public void clearEmptiesTheOrder() {
        checkout("");
        // Clearing after the panel opens empties the order that checkout rang up.
        main.findViewById(R.id.btn_clear).performClick();
        idle();
        assertEquals(0, MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
    }

    @Test
    public void takeawayOrderIsSubmittedToTheServer() throws Exception {
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        goods.performItemClick(null, 0, 0);
        main.findViewById(R.id.btn_outsale).performClick();
        android.app.Dialog phone = dialog(main, com.obberia.ftrendpos.Dialog.CashierOutSaleUserPhoneInputDialog.class);
        // The phone number is the 5 key pressed three times, confirmed with pay.
        for (int i = 0; i < 3; i++) phone.findViewById(R.id.button_cashier_cashier_discount_num5).performClick();
        phone.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        android.app.Dialog address = dialog(main, com.obberia.ftrendpos.Dialog.CashierOutSaleUserMessageInputDialog.class);
        ((EditText) address.findViewById(R.id.outsaleaddress)).setText("测试路2号");
        address.findViewById(R.id.btn_sendnow).performClick();
        address.findViewById(R.id.btn_submit).performClick();
        java.lang.reflect.Field state = com.obberia.ftrendpos.stub.server.StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        java.util.List<?> orders = (java.util.List<?>) ((java.util.Map<?, ?>) state.get(com.obberia.ftrendpos.StandInBackend.get())).get("orders");
        // Polls for up to 10 s, idling in between, because the order is sent off the main thread.
        long end = System.currentTimeMillis() + 10000;
        java.util.Map<?, ?> sent = null;
        while (sent == null && System.currentTimeMillis() < end) {
            idle();
            for (Object o : orders) if ("测试路2号".equals(((java.util.Map<?, ?>) o).get("vipAddressName"))) sent = (java.util.Map<?, ?>) o;
        }
        assertTrue(sent != null);
        // the cashier of an order is the id of the employee logged in, as on the sales
        assertEquals(MyResManager.getInstance().nowUser.getId() + "", sent.get("cashier"));
        // Submitting the takeaway also empties the order.
        assertEquals(0, MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
    }

    /** Turns return mode on through 更多 → 退货 with a reason and gives the goods grid. */
    private GridView returnMode() {
        // 更多 opens a popup whose retreatbutton asks for a reason. btn_kw and confirm switch the
        // cashier into return mode.
        main.findViewById(R.id.morebutton).performClick();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.findViewById(R.id.retreatbutton).performClick();
        android.app.Dialog reason = dialog(main, com.obberia.ftrendpos.Dialog.RetreatReasonDialog.class);
        reason.findViewById(R.id.btn_kw).performClick();
        reason.findViewById(R.id.confirmbutton).performClick();
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        return goods;
    }

    @Test
    public void returnModeWritesANegativeSaleWithItsReason() {
        GridView goods = returnMode();
        goods.performItemClick(null, 0, 0);
        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        // A sale rung up in return mode stores one payment with a negative amount and empties the
        // order.
        assertTrue(onlyPayment().getAmount() < 0);
        assertEquals(0, MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
    }

    @Test
    public void returnModeShowsTheOrderLinesInRed() {
        GridView goods = returnMode();
        goods.performItemClick(null, 0, 0);
        goods.performItemClick(null, 1, 1);
        idle();
        // Row 0 of the order list is built fresh from its adapter, and its item name must be drawn
        // in red while return mode is on.
        android.widget.ListView order = (android.widget.ListView) main.findViewById(android.R.id.list);
        View line = order.getAdapter().getView(0, null, order);
        assertEquals(android.graphics.Color.RED, ((TextView) line.findViewById(R.id.itemname)).getCurrentTextColor());
    }
}
