package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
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
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.IntegralAdjustDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Dialog.UIAlertViewCard;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.stub.printer.PrinterStandIn;
import com.obberia.ftrendpos.Dialog.CashierMemberCodeInputDialog;
import com.obberia.ftrendpos.Dialog.MemberQueryInfoDialog;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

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
    private static final int[] KEYS = {R.id.button_cashier_cashier_discount_num0, R.id.button_cashier_cashier_discount_num1,
            R.id.button_cashier_cashier_discount_num2, R.id.button_cashier_cashier_discount_num3,
            R.id.button_cashier_cashier_discount_num4, R.id.button_cashier_cashier_discount_num5,
            R.id.button_cashier_cashier_discount_num6, R.id.button_cashier_cashier_discount_num7,
            R.id.button_cashier_cashier_discount_num8, R.id.button_cashier_cashier_discount_num9};

    private PrinterStandIn printer;

    @Before
    public void setUp() throws Exception {
        CashierSession.start();
    }

    @After
    public void tearDown() throws Exception {
        if (printer != null) printer.stop();
    }

    /** Opens the member keypad from the cashier screen and types the code. */
    private static Dialog typeMember(CashMainActivity main, String code) {
        main.findViewById(R.id.btn_member).performClick();
        Dialog keypad = dialog(main, CashierMemberCodeInputDialog.class);
        for (char c : code.toCharArray()) keypad.findViewById(KEYS[c - '0']).performClick();
        return keypad;
    }

    @Test
    public void memberAtTheTillGetsTheMemberPrice() {
        CashMainActivity main = logIn();
        typeMember(main, "880002").findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
        assertEquals("李四", ((Button) main.findViewById(R.id.btn_member)).getText().toString());
        ((GridView) main.findViewById(R.id.cashiercontentgridview)).performItemClick(null, 0, 0);
        idle();
        assertEquals(16, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);
    }

    /** The dialog of the given class once the screen shows it (after a server call on a worker thread). */
    static Dialog await(Activity a, Class<?> type) {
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
        for (Map<String, Object> v : StandInBackend.get().rows("Vip"))
            if (((Number) v.get("id")).longValue() == id) return v;
        return null;
    }

    static double d(Object o) {
        return Double.parseDouble(String.valueOf(o));
    }

    /** Opens 设置 → 会员设置 → item i of the member menu. */
    static Fragment memberMenu(CashMainActivity main, int i) {
        main.findViewById(R.id.shezhibutton).performClick();
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, 1, 1);
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, i, i);
        return content(main);
    }

    /** The member desk with the member of the given phone read. */
    static FunctionCardFragment desk(CashMainActivity main, String phone) {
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
            idle();
        }
    }

    @Test
    public void memberLookUpShowsWalletAndPoints() throws Exception {
        CashMainActivity main = logIn();
        typeMember(main, "880002").findViewById(R.id.button_query).performClick();
        Dialog info = await(main, MemberQueryInfoDialog.class);
        assertEquals("李四", ((Button) info.findViewById(R.id.btn_name)).getText().toString());
        assertEquals((float) d(vip(2).get("vipStore")) + "", ((Button) info.findViewById(R.id.phoneET)).getText().toString());
        assertEquals((float) d(vip(2).get("remainingScore")) + "", ((Button) info.findViewById(R.id.btn_integral)).getText().toString());
    }

    @Test
    public void newMemberIsRegisteredOnTheServerAndJoinsTheSale() throws Exception {
        CashMainActivity main = logIn();
        typeMember(main, "").findViewById(R.id.memberAdd).performClick();
        Dialog form = await(main, AddOrChangeMemberInfoDialog.class);
        ((EditText) form.findViewById(R.id.nameET)).setText("王五");
        ((Button) form.findViewById(R.id.btn_bir)).setText("1995-05-05");
        ((EditText) form.findViewById(R.id.phoneET)).setText("13900000003");
        ((EditText) form.findViewById(R.id.mailET)).setText("ww@example.com");
        form.findViewById(R.id.btn_confirm).performClick();
        Map<String, Object> vip = awaitVip(4, "phone", "13900000003");
        assertEquals("王五", vip.get("vipName"));
        long end = System.currentTimeMillis() + 10000;
        while (!"王五".equals(((Button) main.findViewById(R.id.btn_member)).getText().toString()) && System.currentTimeMillis() < end) idle();
        assertEquals("王五", ((Button) main.findViewById(R.id.btn_member)).getText().toString());
        assertEquals(4, new CashierFunc(main).getMemberShipByCode("13900000003").getServer_id());
    }

    @Test
    public void topUpAddsTheRuleBonusToTheWallet() throws Exception {
        CashMainActivity main = logIn();
        typeMember(main, "880002").findViewById(R.id.button_cashier_cashier_discount_cancle).performClick();
        Dialog topUp = await(main, MemberChuzhiDialog.class);
        double before = d(vip(2).get("vipStore"));
        idle();
        ((EditText) topUp.findViewById(R.id.member_pay)).setText("100");
        assertEquals("10.0", ((TextView) topUp.findViewById(R.id.textView94)).getText().toString());
        topUp.findViewById(R.id.btn_confirm).performClick();
        awaitVip(2, "vipStore", before + 110);
    }

    @Test
    public void memberDeskShowsTheAccount() throws Exception {
        FunctionCardFragment desk = desk(logIn(), "13800000002");
        assertEquals("李四", ((TextView) desk.getView().findViewById(R.id.function_membername)).getText().toString());
        assertTrue(((TextView) desk.getView().findViewById(R.id.function_membermoney)).getText().toString()
                .startsWith("" + (int) d(vip(2).get("vipStore"))));
    }

    @Test
    public void returnedCardIsRefundedAndPrinted() throws Exception {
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
        awaitVip(2, "vipStore", before - 100);
        // the slip prints on the screen's thread with the 退卡成功 notice
        await(main, UIAlertView.class);
        assertTrue(new String(printer.waitForJobs(1, 20000).get(0), "GB18030").contains("880002"));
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
        form.findViewById(R.id.integral_give).performClick();
        ((EditText) form.findViewById(R.id.integral_adjust)).setText("50");
        form.findViewById(R.id.integral_sure).performClick();
        awaitVip(2, "remainingScore", before + 50);
        assertTrue(new String(printer.waitForJobs(1, 20000).get(0), "GB18030").contains("880002"));
    }

    @Test
    public void reportingALostCardWithoutAnAuthorisationCardAsksForAuthorisation() throws Exception {
        CashMainActivity main = logIn();
        desk(main, "13800000002").getView().findViewById(R.id.function_lost).performClick();
        assertTrue(dialog(main, GiveAuthDialog.class).isShowing());
        assertTrue(main.getFragmentManager().findFragmentByTag("AddNewGoodsDialog") == null);
    }

    @Test
    public void stoppingAMemberIsStoredOnTheServer() throws Exception {
        desk(logIn(), "13800000003").getView().findViewById(R.id.function_stopstate).performClick();
        awaitVip(3, "status", 2);
    }

    @Test
    public void masterCardInitialisationWaitsForACardTheReaderNeverFinds() throws Exception {
        CashMainActivity main = logIn();
        memberMenu(main, 1);
        ((GridView) content(main).getView().findViewById(R.id.gridView5)).performItemClick(null, 0, 0);
        Dialog prompt = dialog(main, UIAlertViewCard.class);
        for (int i = 0; i < 300; i++) idle();
        assertEquals("请放上母卡", ((TextView) prompt.findViewById(R.id.contenttext)).getText().toString());
        assertTrue(!MyResManager.getInstance().isVerifyWithCard);
        prompt.findViewById(R.id.confirmbutton).performClick();
        idle();
        assertTrue(!prompt.isShowing());
    }
}
