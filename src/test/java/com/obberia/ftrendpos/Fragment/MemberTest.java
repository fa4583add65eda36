/*
 * Drives the member jobs through the cashier keypad and the member desk, and checks the results
 * against the Vip rows, cards and outbox that StandInBackend keeps. Many jobs finish on a worker
 * thread, so most helpers poll for up to ten seconds (twenty for printing). They call idle between
 * tries so the main looper can run what those threads post. typeMember, memberMenu and desk open
 * the entry points; await, awaitVip, awaitPhone and waitFor wait for outcomes; card and authorise
 * put a card on the reader and grant a supervisor's right. tearDown undoes the shared state tests
 * change: the printer, the stubs.devices property and MyResManager's model.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Button;
import android.widget.GridView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.StandInBackend;
import com.obberia.ftrendpos.Dialog.AddOrChangeMemberInfoDialog;
import com.obberia.ftrendpos.Dialog.MemberChuzhiDialog;
import com.obberia.ftrendpos.Dialog.ReturnCardDialog;
import com.obberia.ftrendpos.Dialog.ReportTheLossDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.IntegralAdjustDialog;
import com.obberia.ftrendpos.Dialog.UIAlertViewCard;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.stub.printer.PrinterStandIn;
import com.obberia.ftrendpos.stub.server.Json;
import com.obberia.ftrendpos.Dialog.CashierMemberCodeInputDialog;
import com.obberia.ftrendpos.Dialog.MemberQueryInfoDialog;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.Util.MyResManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The member jobs from the cashier screen and the member menu, against the stand-in backend's members. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * Indexed by digit: KEYS[d] is the keypad key for d, so typing '7' clicks KEYS[7].
     */
    private static final int[] KEYS = {R.id.button_cashier_cashier_discount_num0, R.id.button_cashier_cashier_discount_num1,
            R.id.button_cashier_cashier_discount_num2, R.id.button_cashier_cashier_discount_num3,
            R.id.button_cashier_cashier_discount_num4, R.id.button_cashier_cashier_discount_num5,
            R.id.button_cashier_cashier_discount_num6, R.id.button_cashier_cashier_discount_num7,
            R.id.button_cashier_cashier_discount_num8, R.id.button_cashier_cashier_discount_num9};

    /**
     * Set only by tests that print; tearDown stops it only when it was started.
     */
    private PrinterStandIn printer;

    @Before
    public void setUp() throws Exception {
        CashierSession.start();
    }

    @After
    public void tearDown() throws Exception {
        if (printer != null) printer.stop();
        // Cleared so a card put on the reader by one test is not seen by the next.
        System.clearProperty("stubs.devices");
        // Undoes the model value the lost-card test sets.
        MyResManager.getInstance().model = "";
    }

    /** Opens the member keypad from the cashier screen and types the code. */
    private static Dialog typeMember(CashMainActivity main, String code) {
        main.findViewById(R.id.btn_member).performClick();
        Dialog keypad = dialog(main, CashierMemberCodeInputDialog.class);
        // c - '0' maps a digit character to its key; a non-digit would index outside KEYS. An
        // empty code clicks nothing, leaving the keypad open with no code.
        for (char c : code.toCharArray()) keypad.findViewById(KEYS[c - '0']).performClick();
        return keypad;
    }

    @Test
    public void memberAtTheTillGetsTheMemberPrice() {
        CashMainActivity main = logIn();
        // The pay key of the keypad confirms the typed member for the sale.
        typeMember(main, "13800000002").findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        // The member key's text becomes the member's name once the member is joined.
        assertEquals("李四", ((Button) main.findViewById(R.id.btn_member)).getText().toString());
        ((GridView) main.findViewById(R.id.cashiercontentgridview)).performItemClick(null, 0, 0);
        idle();
        // The line price read back after ringing up the first good must be 16, within 0.001.
        assertEquals(16, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
    }

    /** The dialog of the given class once the screen shows it (after a server call on a worker thread). */
    static Dialog await(Activity a, Class<?> type) {
        // Retries CashierSession.dialog, which throws AssertionError while no such dialog is
        // shown, and rethrows the last failure after ten seconds. Unlike the other waits it does
        // not call idle between tries.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                return dialog(a, type);
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    static Map<String, Object> vip(long id) throws Exception {
        // A linear scan of the Vip rows; returns null when no row has the id.
        for (Map<String, Object> v : StandInBackend.get().rows("Vip"))
            if (((Number) v.get("id")).longValue() == id) return v;
        return null;
    }

    static double d(Object o) {
        // Going through String.valueOf accepts both numbers and numeric strings; a null value
        // becomes "null" and fails to parse.
        return Double.parseDouble(String.valueOf(o));
    }

    /** Opens 设置 → 会员设置 → item i of the member menu. */
    static Fragment memberMenu(CashMainActivity main, int i) {
        // Settings item 1 opens the member menu; i then picks its entry.
        main.findViewById(R.id.shezhibutton).performClick();
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, 1, 1);
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, i, i);
        return content(main);
    }

    /** The member desk with the member of the given phone read. */
    static FunctionCardFragment desk(CashMainActivity main, String phone) {
        // Entry 0 of the member menu is the member desk.
        FunctionCardFragment desk = (FunctionCardFragment) memberMenu(main, 0);
        ((EditText) desk.getView().findViewById(R.id.function_membercondition)).setText(phone);
        desk.getView().findViewById(R.id.function_readcard).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (((TextView) desk.getView().findViewById(R.id.function_membername)).getText().length() == 0 && System.currentTimeMillis() < end) idle();
        return desk;
    }

    /** Waits until the stand-in backend's member id has the given value under key. */
    static Map<String, Object> awaitVip(long id, String key, Object value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            for (Map<String, Object> v : StandInBackend.get().rows("Vip"))
                if (((Number) v.get("id")).longValue() == id && String.valueOf(value).equals(String.valueOf(v.get(key)))) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("member " + id + " has no " + key + " " + value);
            // Lets the main looper run between scans so posted work can finish the call.
            idle();
        }
    }

    /** Waits until the stand-in backend has a member with the given phone. */
    static Map<String, Object> awaitPhone(String phone) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The first Vip row with an equal phone is returned.
            for (Map<String, Object> v : StandInBackend.get().rows("Vip")) if (phone.equals(v.get("phone"))) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("no member with phone " + phone);
            idle();
        }
    }

    /** The printer's first job, the screen going on meanwhile (the slip is printed from the main thread). */
    private String printed() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (printer.waitForJobs(1, 50).isEmpty() && System.currentTimeMillis() < end) idle();
        // The job bytes are decoded as GB18030. If nothing was printed within the time, get(0)
        // throws and the test fails.
        return new String(printer.waitForJobs(1, 50).get(0), "GB18030");
    }

    @Test
    public void memberLookUpShowsWalletAndPoints() throws Exception {
        CashMainActivity main = logIn();
        typeMember(main, "13800000002").findViewById(R.id.button_query).performClick();
        Dialog info = await(main, MemberQueryInfoDialog.class);
        assertEquals("李四", ((Button) info.findViewById(R.id.btn_name)).getText().toString());
        // Expected texts are the float form of the stored values plus "", matching how the dialog
        // prints them, e.g. 100 shows as "100.0".
        assertEquals((float) d(vip(2).get("vipStore")) + "", ((Button) info.findViewById(R.id.phoneET)).getText().toString());
        assertEquals((float) d(vip(2).get("remainingScore")) + "", ((Button) info.findViewById(R.id.btn_integral)).getText().toString());
    }

    @Test
    public void newMemberIsRegisteredOnTheServerAndJoinsTheSale() throws Exception {
        CashMainActivity main = logIn();
        // No digits are typed; the add key opens an empty registration form.
        typeMember(main, "").findViewById(R.id.memberAdd).performClick();
        Dialog form = await(main, AddOrChangeMemberInfoDialog.class);
        ((EditText) form.findViewById(R.id.nameET)).setText("王五");
        ((Button) form.findViewById(R.id.btn_bir)).setText("1995-05-05");
        ((EditText) form.findViewById(R.id.phoneET)).setText("13900000003");
        ((EditText) form.findViewById(R.id.mailET)).setText("ww@example.com");
        form.findViewById(R.id.btn_confirm).performClick();
        // The new row is looked up by its phone, since its id is assigned by the backend.
        Map<String, Object> vip = awaitPhone("13900000003");
        assertEquals("王五", vip.get("vipName"));
        long end = System.currentTimeMillis() + 10000;
        while (!"王五".equals(((Button) main.findViewById(R.id.btn_member)).getText().toString()) && System.currentTimeMillis() < end) idle();
        assertEquals("王五", ((Button) main.findViewById(R.id.btn_member)).getText().toString());
        // The local membership found by its code carries the id the backend gave the new member.
        assertEquals(((Number) vip.get("id")).intValue(), new CashierFunc(main).getMemberShipByCode("13900000003").getServer_id());
    }

    @Test
    public void topUpAddsTheRuleBonusToTheWallet() throws Exception {
        CashMainActivity main = logIn();
        // On this keypad the cancle key opens the top-up dialog for the typed member.
        typeMember(main, "13800000002").findViewById(R.id.button_cashier_cashier_discount_cancle).performClick();
        Dialog topUp = await(main, MemberChuzhiDialog.class);
        // The balance is read before confirming, so the check is relative to whatever the wallet
        // held.
        double before = d(vip(2).get("vipStore"));
        idle();
        ((EditText) topUp.findViewById(R.id.member_pay)).setText("100");
        // Paying 100 shows a bonus of 10.0 from the top-up rule, so the wallet must rise by 100 +
        // 10 = 110.
        assertEquals("10.0", ((TextView) topUp.findViewById(R.id.textView94)).getText().toString());
        topUp.findViewById(R.id.btn_confirm).performClick();
        awaitVip(2, "vipStore", before + 110);
    }

    @Test
    public void memberDeskShowsTheAccount() throws Exception {
        FunctionCardFragment desk = desk(logIn(), "13800000002");
        assertEquals("李四", ((TextView) desk.getView().findViewById(R.id.function_membername)).getText().toString());
        // The desk shows the wallet starting with its whole-number part, so only that prefix is
        // compared.
        assertTrue(((TextView) desk.getView().findViewById(R.id.function_membermoney)).getText().toString()
                .startsWith("" + (int) d(vip(2).get("vipStore"))));
    }

    @Test
    public void returnedCardIsRefundedAndPrinted() throws Exception {
        // A printer is started and a printing scheme stored before the desk opens, so the refund
        // slip has a printer to go to.
        printer = PrinterStandIn.start("127.0.0.1", 9100, Files.createTempDirectory("printer").toFile());
        CashMainActivity main = logIn();
        PrinterScheme scheme = new PrinterScheme();
        scheme.setScheme_name("前台");
        scheme.setPrint_code("100");
        new PrinterSchemeDB(main).insertAData(scheme);
        FunctionCardFragment desk = desk(main, "13800000002");
        desk.getView().findViewById(R.id.function_returncard).performClick();
        Dialog form = await(main, ReturnCardDialog.class);
        long end = System.currentTimeMillis() + 10000;
        while (((TextView) form.findViewById(R.id.returncard_pay_money)).getText().length() == 0 && System.currentTimeMillis() < end) idle();
        ((TextView) form.findViewById(R.id.returncard_pay_money)).setText("100");
        double before = d(vip(2).get("vipStore"));
        form.findViewById(R.id.returncard_sure).performClick();
        // The wallet must fall by exactly the refunded 100.
        awaitVip(2, "vipStore", before - 100);
        // The slip must carry the member's phone.
        assertTrue(printed().contains("13800000002"));
    }

    @Test
    public void pointsAdjustmentIsStoredAndPrinted() throws Exception {
        printer = PrinterStandIn.start("127.0.0.1", 9100, Files.createTempDirectory("printer").toFile());
        CashMainActivity main = logIn();
        PrinterScheme scheme = new PrinterScheme();
        scheme.setScheme_name("前台");
        scheme.setPrint_code("100");
        new PrinterSchemeDB(main).insertAData(scheme);
        FunctionCardFragment desk = desk(main, "13800000002");
        desk.getView().findViewById(R.id.function_adjust).performClick();
        Dialog form = await(main, IntegralAdjustDialog.class);
        long end = System.currentTimeMillis() + 10000;
        while (((TextView) form.findViewById(R.id.integral_member_name)).getText().length() == 0 && System.currentTimeMillis() < end) idle();
        double before = d(vip(2).get("remainingScore"));
        // The give key picks an increase, so 50 points are added rather than taken.
        form.findViewById(R.id.integral_give).performClick();
        ((EditText) form.findViewById(R.id.integral_adjust)).setText("50");
        form.findViewById(R.id.integral_sure).performClick();
        awaitVip(2, "remainingScore", before + 50);
        assertTrue(printed().contains("13800000002"));
    }

    @Test
    public void pointsAdjustmentOfALoneDotIsRefusedAndTheFormStays() throws Exception {
        FunctionCardFragment desk = desk(logIn(), "13800000002");
        desk.getView().findViewById(R.id.function_adjust).performClick();
        Dialog form = await(desk.getActivity(), IntegralAdjustDialog.class);
        long end = System.currentTimeMillis() + 10000;
        while (((TextView) form.findViewById(R.id.integral_member_name)).getText().length() == 0 && System.currentTimeMillis() < end) idle();
        double before = d(vip(2).get("remainingScore"));
        ((EditText) form.findViewById(R.id.integral_adjust)).setText(".");
        form.findViewById(R.id.integral_sure).performClick();
        idle();
        // The refused form stays open and the score is unchanged.
        assertTrue(form.isShowing());
        assertEquals(before, d(vip(2).get("remainingScore")), 0.001);
    }

    @Test
    public void stoppingAMemberIsStoredOnTheServer() throws Exception {
        FunctionCardFragment desk = desk(logIn(), "13800000003");
        desk.getView().findViewById(R.id.function_stopstate).performClick();
        // Stopping member 3 stores status 2.
        awaitVip(3, "status", 2);
        // the desk reads the member again and shows the new state
        waitFor((TextView) desk.getView().findViewById(R.id.function_memberstate), "停用");
    }

    /** Puts a card with the given id on the reader: the Mifare stand-in's device file. */
    private static File card(String id) throws Exception {
        // Each call makes a new temporary directory and points the stubs.devices property at it;
        // tearDown clears the property.
        File devices = Files.createTempDirectory("devices").toFile();
        System.setProperty("stubs.devices", devices.getPath());
        File card = new File(devices, "posin-mifare.in");
        // The card id is written followed by a newline.
        Files.write(card.toPath(), (id + "\n").getBytes("UTF-8"));
        return card;
    }

    /** A supervisor (1001) grants the right the shown GiveAuthDialog asks for. */
    private static void authorise(Activity main) {
        // Expects the authorisation dialog to be showing already, then enters supervisor 1001 and
        // its password and confirms.
        Dialog auth = dialog(main, GiveAuthDialog.class);
        ((EditText) auth.findViewById(R.id.edit_chashier_cashier_discount_show)).setText("1001");
        ((EditText) auth.findViewById(R.id.etpassword)).setText("123456");
        auth.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
    }

    /** The stand-in backend's card of the given id (type, holder), or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> serverCard(String id) throws Exception {
        // Reads state.json straight from the backend's directory and returns the card under its id
        // in the "cards" map, or null if absent.
        String state = new String(Files.readAllBytes(new File(StandInBackend.get().dir(), "state.json").toPath()), "UTF-8");
        return (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) Json.parse(state)).get("cards")).get(id);
    }

    private static void waitFor(TextView v, String prefix) {
        long end = System.currentTimeMillis() + 10000;
        while (!v.getText().toString().startsWith(prefix) && System.currentTimeMillis() < end) idle();
        // The current text is the failure message, so a timeout shows what the view held instead.
        assertTrue(v.getText().toString(), v.getText().toString().startsWith(prefix));
    }

    @Test
    public void lostCardIsReplacedAndTheNewCardIsReadAtTheDesk() throws Exception {
        CashMainActivity main = logIn();
        // Set after logIn and before the desk opens.
        MyResManager.getInstance().model = "rk3188";
        FunctionCardFragment desk = desk(main, "13800000001");
        desk.getView().findViewById(R.id.function_lost).performClick();
        authorise(main);
        // After the supervisor grant, the loss dialog asks for the new card's code.
        EditText code = (EditText) await(main, ReportTheLossDialog.class).findViewById(R.id.report_member_card);
        code.setText("9A8B7C6D");
        // The Enter key submits the code; no confirm button is pressed.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor((TextView) await(main, UIAlertView.class).findViewById(R.id.contenttext), "补卡成功");
        // The new card is held by member 1, the member the desk read.
        assertEquals("1", String.valueOf(serverCard("9A8B7C6D").get("holder")));
        // the new card on the reader: the desk reads its member
        File card = card("9A8B7C6D");
        // The desk's reader picks up the card and writes its id into the search field.
        waitFor((TextView) desk.getView().findViewById(R.id.function_membercondition), "9A8B7C6D");
        // The card is taken off the reader once its id has been read.
        card.delete();
        // The desk then reads the member of the new card.
        waitFor((TextView) desk.getView().findViewById(R.id.function_membername), "张三");
        // the desk closes and its reader stops polling
        main.getFragmentManager().beginTransaction().remove(desk).commit();
        idle();
    }

    @Test
    public void supervisorAuthorisedTopUpAndNewMemberCompleteAndTheQueryListsTheRecords() throws Exception {
        CashMainActivity main = logIn();
        // a wallet payment of 张三's, as a till uploads it
        PosApi.uploadVipGlide("{\"SalePayment\":[{\"memo\":\"1\",\"amount\":16}]}", "G" + System.nanoTime());
        FunctionCardFragment desk = desk(main, "13800000001");
        // Read before the top-up so the +110 check is relative.
        double before = d(vip(1).get("vipStore"));
        desk.getView().findViewById(R.id.function_recharge).performClick();
        authorise(main);
        Dialog topUp = await(main, MemberChuzhiDialog.class);
        idle();
        ((EditText) topUp.findViewById(R.id.member_pay)).setText("100");
        topUp.findViewById(R.id.btn_confirm).performClick();
        // As in the keypad top-up, 100 paid plus the 10 bonus.
        awaitVip(1, "vipStore", before + 110);
        // 查询: the member's stored-value records from the stand-in
        desk.getView().findViewById(R.id.function_seach).performClick();
        ReportListFragment report = null;
        long end = System.currentTimeMillis() + 10000;
        // The records screen opens asynchronously, so the fragments are scanned until a
        // ReportListFragment with an adapter appears.
        while ((report == null || report.getListAdapter() == null) && System.currentTimeMillis() < end) {
            idle();
            for (Fragment f : main.getFragmentManager().getFragments()) if (f instanceof ReportListFragment) report = (ReportListFragment) f;
        }
        // Three records: the row at index 1 is the top-up and the row at index 2 the spend
        // uploaded above.
        assertEquals(3, report.getListAdapter().getCount());
        View row = report.getListAdapter().getView(1, null, report.getListView());
        assertEquals("充值 +110.0", ((TextView) row.findViewById(R.id.itemtype)).getText() + " " + ((TextView) row.findViewById(R.id.itemchange)).getText());
        row = report.getListAdapter().getView(2, null, report.getListView());
        assertEquals("储值消费 -16.0", ((TextView) row.findViewById(R.id.itemtype)).getText() + " " + ((TextView) row.findViewById(R.id.itemchange)).getText());
        // The report is removed so the desk's add key can be used next.
        main.getFragmentManager().beginTransaction().remove(report).commit();
        // a new member, authorised, is registered with its phone as code
        desk.getView().findViewById(R.id.add_new_member).performClick();
        authorise(main);
        Dialog form = await(main, AddOrChangeMemberInfoDialog.class);
        ((EditText) form.findViewById(R.id.nameET)).setText("钱七");
        ((Button) form.findViewById(R.id.btn_bir)).setText("1996-06-06");
        ((EditText) form.findViewById(R.id.phoneET)).setText("13900000007");
        ((EditText) form.findViewById(R.id.mailET)).setText("qq@example.com");
        form.findViewById(R.id.btn_confirm).performClick();
        // The new member's code is its phone.
        assertEquals("13900000007", awaitPhone("13900000007").get("vipCode"));
    }

    @Test
    public void masterCardIsInitialisedWithTheSmsCodeFromTheOutbox() throws Exception {
        // The card is on the reader before login, so the master-card job finds it.
        card("C0FFEE01");
        CashMainActivity main = logIn();
        memberMenu(main, 1);
        ((GridView) content(main).getView().findViewById(R.id.gridView5)).performItemClick(null, 0, 0);
        Dialog prompt = dialog(main, UIAlertViewCard.class);
        TextView text = (TextView) prompt.findViewById(R.id.contenttext);
        waitFor(text, "验证码短信已发送");
        java.util.List<String> outbox = Files.readAllLines(new File(StandInBackend.get().dir(), "outbox.txt").toPath());
        String sms = outbox.get(outbox.size() - 1);
        // The code is the text after the last space of the newest outbox line.
        String code = sms.substring(sms.lastIndexOf(' ') + 1);
        // a mistyped code leaves the prompt open for the right one
        ((EditText) prompt.findViewById(R.id.inputET)).setText(code + "0");
        prompt.findViewById(R.id.confirmbutton).performClick();
        Dialog wrong = await(main, UIAlertView.class);
        assertEquals("验证码错误，请重新输入", ((TextView) wrong.findViewById(R.id.contenttext)).getText().toString());
        wrong.findViewById(R.id.confirmbutton).performClick();
        // Dismissing the error restores the prompt's text, ready for another try.
        assertEquals("验证码短信已发送到商户注册手机号,请输入验证码", text.getText().toString());
        ((EditText) prompt.findViewById(R.id.inputET)).setText(code);
        prompt.findViewById(R.id.confirmbutton).performClick();
        waitFor(text, "母卡创建成功");
        // The backend now records the card as a master card.
        assertEquals("master", serverCard("C0FFEE01").get("type"));
    }

    @Test
    public void refusedCardShowsTheStandInsReason() throws Exception {
        FunctionCardFragment desk = (FunctionCardFragment) memberMenu(logIn(), 0);
        ((EditText) desk.getView().findViewById(R.id.function_membercondition)).setText("DEADBEEF");
        desk.getView().findViewById(R.id.function_readcard).performClick();
        // The error prompt carries the backend's reason after the fixed prefix.
        waitFor((TextView) await(desk.getActivity(), UIAlertView.class).findViewById(R.id.contenttext), "出现错误，错误原因：卡片未初始化");
    }
}
