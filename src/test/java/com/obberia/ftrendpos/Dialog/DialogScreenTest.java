/*
 * Robolectric tests that open the till's dialogs through the same taps a cashier makes, at the
 * ScreenCheck.TILL screen with native graphics. Each dialog is then checked for layout: given
 * views shown, hints, captions placed left of and level with their fields, and counter keys that
 * step their counts. Every dialog is also saved as a png. CashierSession drives the app through
 * start, logIn, content, dialog and idle, and ScreenCheck supplies shows, png and popup. The
 * private helpers walk the dialog's decor view, and await retries for dialogs that appear only
 * after background work. tearDown stops the order helper that one test starts, since it lives on
 * the MyResManager singleton and would otherwise outlast the test.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.Activity.LoginActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.ScreenCheck;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import saas.api.pos.PosApi;
import sytadex.common.orderhelper.Dialog.ThirdOrderInfoListDialog;
import sytadex.common.orderhelper.Dialog.ThirdOrderRefuseInfoDialog;
import sytadex.common.orderhelper.Dialog.ThirdOrderSettingDialog;
import sytadex.common.orderhelper.MyWindowManager;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static com.obberia.ftrendpos.ScreenCheck.png;
import static com.obberia.ftrendpos.ScreenCheck.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs at the till's 1280×800 screen, opened as a user opens them: each key has room and a word, each field a hint or caption. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ScreenCheck.TILL)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogScreenTest {

    @Before
    public void setUp() throws Exception {
        CashierSession.start();
    }

    /**
     * The order helper is reachable only through the singleton, so when a test created it, its
     * online service is flagged to stop and its floating window removed before the next test runs.
     */
    @After
    public void tearDown() {
        if (MyResManager.getInstance().mOrderHelper != null) {
            MyResManager.getInstance().mOrderHelper.mOnlineService.isStop = true;
            MyResManager.getInstance().mOrderHelper.removeWindow();
        }
    }

    /** The dialog of the given class once shown (some wait for the stand-in server). */
    private static Dialog await(Activity a, Class<?> type) {
        // CashierSession.dialog throws an AssertionError while no dialog of the given type is
        // open. The loop keeps retrying until it succeeds, and only once ten seconds of wall-clock
        // time have passed is the last failure rethrown.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                return CashierSession.dialog(a, type);
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    private static View window(Dialog d) {
        // The decor view is the root that shows, word and keys search from, and the frame in which
        // captions compares window positions.
        return d.getWindow().getDecorView();
    }

    private static void hint(Dialog d, int id, String hint) {
        // getHint may be null; String.valueOf turns that into the text null, so a missing hint
        // fails as a plain mismatch instead of throwing.
        assertEquals(hint, String.valueOf(((TextView) d.findViewById(id)).getHint()));
    }

    /** Taps the payment method with the given code on the cashier's payment panel. */
    private static void tap(CashMainActivity main, View pay, String code) {
        // The payment list is read from the content fragment's private field by reflection. Each
        // payment's index there is used as its grid position. No click happens when no code
        // matches, and every match is clicked when several do.
        List<Payment> payments = ReflectionHelpers.getField(content(main), "paymentList");
        for (int i = 0; i < payments.size(); i++)
            if (payments.get(i).getPayment_code().equals(code))
                ((GridView) pay.findViewById(R.id.cashpaymentgridview)).performItemClick(null, i, i);
    }

    /** The shown text view (not a field or key) that says the word. */
    private static TextView word(View v, String word) {
        // Searches depth-first and returns the first match. EditText and Button are TextView
        // subclasses, so they are excluded here to find only the caption text, and hidden views
        // never match.
        if (v instanceof TextView && !(v instanceof EditText) && !(v instanceof Button)
                && v.isShown() && word.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = word(((ViewGroup) v).getChildAt(i), word);
            if (t != null) return t;
        }
        return null;
    }

    /** Each key shown in the view has room and a word inside the window. */
    private static void keys(View root, View v) {
        // Visits every descendant and runs shows on each visible Button by its id, so keys with no
        // room or no word fail.
        if (v instanceof Button && v.isShown()) shows(root, v.getId());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) keys(root, ((ViewGroup) v).getChildAt(i));
    }

    /** Each field is shown with its caption left of it on its row (caption, field, caption, field...), and each key has room. */
    private static void captions(Dialog d, Object... pairs) {
        // The pairs alternate a caption String and a field id Integer; pairs given in the wrong
        // order fail with a ClassCastException.
        keys(window(d), window(d));
        for (int i = 0; i < pairs.length; i += 2) {
            View field = d.findViewById((Integer) pairs[i + 1]);
            shows(window(d), (Integer) pairs[i + 1]);
            TextView caption = word(window(d), (String) pairs[i]);
            assertNotNull(pairs[i] + " is not shown", caption);
            int[] c = new int[2], f = new int[2];
            caption.getLocationInWindow(c);
            field.getLocationInWindow(f);
            // A caption's right edge must not pass its field's left edge. For example, a caption
            // at x 100 that is 80 wide ends at 180, so it passes for a field starting at 180 and
            // fails for one at 179.
            assertTrue(pairs[i] + " at " + c[0] + "," + c[1] + " is not left of its field at " + f[0] + "," + f[1], c[0] + caption.getWidth() <= f[0]);
            // The caption and field must overlap vertically, each one's top lying above the
            // other's bottom, so a caption sitting a full row above its field fails.
            assertTrue(pairs[i] + " is not on its field's row", c[1] < f[1] + field.getHeight() && f[1] < c[1] + caption.getHeight());
        }
    }

    /** Each count sits between its 减一 and 加一 keys, which take one from it and add one to it. */
    private static void counts(Dialog d, int... lessCountMore) {
        // The ids come in threes: less key, count, more key. A list whose length is not a multiple
        // of three ends in an index error.
        for (int i = 0; i < lessCountMore.length; i += 3) {
            shows(window(d), lessCountMore[i], lessCountMore[i + 1], lessCountMore[i + 2]);
            TextView less = (TextView) d.findViewById(lessCountMore[i]), count = (TextView) d.findViewById(lessCountMore[i + 1]),
                    more = (TextView) d.findViewById(lessCountMore[i + 2]);
            assertEquals("减一", less.getText().toString());
            assertEquals("加一", more.getText().toString());
            // The keys must sit left and right of the count without overlapping it, and the more
            // key must overlap the count vertically.
            assertTrue(less.getRight() <= count.getLeft() && count.getRight() <= more.getLeft()
                    && count.getTop() < more.getBottom() && more.getTop() < count.getBottom());
            // The count must parse as an integer, else NumberFormatException. One tap on 加一 and
            // one on 减一 must take it from n to n+1 and back to n.
            int n = Integer.parseInt(count.getText().toString());
            more.performClick();
            assertEquals(String.valueOf(n + 1), count.getText().toString());
            less.performClick();
            assertEquals(String.valueOf(n), count.getText().toString());
        }
    }

    @Test
    public void loginFieldsAndTheNewMemberFormSayWhatToEnter() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shows(login.getWindow().getDecorView(), R.id.usercodeET, R.id.passwordET, R.id.btn_login);
        assertEquals("员工编号", String.valueOf(((EditText) login.findViewById(R.id.usercodeET)).getHint()));
        assertEquals("密码", String.valueOf(((EditText) login.findViewById(R.id.passwordET)).getHint()));
        png(login.getWindow().getDecorView(), "login");

        CashMainActivity main = logIn();
        main.findViewById(R.id.btn_member).performClick();
        // The member key opens the code-input dialog, and its memberAdd key opens the form. The
        // form is awaited because it may appear only after more work has run.
        CashierSession.dialog(main, CashierMemberCodeInputDialog.class).findViewById(R.id.memberAdd).performClick();
        Dialog form = await(main, AddOrChangeMemberInfoDialog.class);
        shows(window(form), R.id.spinner_gra, R.id.nameET, R.id.phoneET, R.id.radioButton, R.id.radioButton2, R.id.mailET, R.id.btn_confirm);
        // sex 1 (the first key) is shown as 男 on the member desk
        assertEquals("男", ((TextView) form.findViewById(R.id.radioButton)).getText().toString());
        assertEquals("女", ((TextView) form.findViewById(R.id.radioButton2)).getText().toString());
        // the birthday key stays empty until picked (the form checks that), and says so meanwhile
        assertTrue(form.findViewById(R.id.btn_bir).getWidth() > 0);
        hint(form, R.id.btn_bir, "选择生日");
        png(window(form), "dialog-addmember");
    }

    @Test
    public void memberDeskDialogsHaveRoom() {
        CashMainActivity main = logIn();
        main.findViewById(R.id.shezhibutton).performClick();
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, 1, 1);
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, 0, 0);
        View desk = content(main).getView();
        ((EditText) desk.findViewById(R.id.function_membercondition)).setText("13800000002");
        desk.findViewById(R.id.function_readcard).performClick();
        // Polls with idle for up to ten seconds until the read card fills in the member name, so
        // the dialogs below open with that member loaded.
        long end = System.currentTimeMillis() + 10000;
        while (((TextView) desk.findViewById(R.id.function_membername)).getText().length() == 0 && System.currentTimeMillis() < end) idle();

        desk.findViewById(R.id.function_returncard).performClick();
        Dialog card = await(main, ReturnCardDialog.class);
        shows(window(card), R.id.returncard_member_code, R.id.returncard_member_search, R.id.returncard_pay_money,
                R.id.returncard_sure, R.id.returncard_cancal);
        png(window(card), "dialog-returncard");
        card.findViewById(R.id.returncard_cancal).performClick();

        desk.findViewById(R.id.function_adjust).performClick();
        Dialog points = await(main, IntegralAdjustDialog.class);
        shows(window(points), R.id.integral_member_code, R.id.integral_member_find, R.id.integral_give, R.id.integral_sub,
                R.id.integral_adjust, R.id.integral_remark, R.id.integral_sure, R.id.integral_cancel);
        assertEquals("扣减", ((TextView) points.findViewById(R.id.integral_sub)).getText().toString());
        png(window(points), "dialog-integraladjust");
        points.findViewById(R.id.integral_cancel).performClick();

        // 挂失 without an authorisation card asks a supervisor
        desk.findViewById(R.id.function_lost).performClick();
        Dialog auth = await(main, GiveAuthDialog.class);
        shows(window(auth), R.id.edit_chashier_cashier_discount_show, R.id.etpassword, R.id.button_cashier_cashier_discount_num1,
                R.id.button_cashier_cashier_discount_pay, R.id.button_cashier_cashier_discount_cancle);
        hint(auth, R.id.edit_chashier_cashier_discount_show, "授权人编号");
        hint(auth, R.id.etpassword, "授权人密码");
        png(window(auth), "dialog-giveauth");
    }

    @Test
    public void masterCardPromptHasRoom() {
        CashMainActivity main = logIn();
        main.findViewById(R.id.shezhibutton).performClick();
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, 1, 1);
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, 1, 1);
        ((GridView) content(main).getView().findViewById(R.id.gridView5)).performItemClick(null, 0, 0);
        Dialog prompt = CashierSession.dialog(main, UIAlertViewCard.class);
        shows(window(prompt), R.id.contenttext, R.id.confirmbutton);
        png(window(prompt), "dialog-alertcard");
    }

    @Test
    public void alipayAlertAndScanDialogHaveRoom() {
        CashMainActivity main = logIn();
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        // Tapping the first goods adds it to the bill. The checkout key then shows a popup window
        // whose content is the payment panel that tap searches.
        goods.performItemClick(null, 0, 0);
        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(main, pay, "ZFB");
        Dialog alert = CashierSession.dialog(main, UIAlertView.class);
        shows(window(alert), R.id.contenttext, R.id.confirmbutton, R.id.cancelbutton);
        png(window(alert), "dialog-alert");
        alert.findViewById(R.id.confirmbutton).performClick();
        idle();
        // Confirming the alert opens an AlertDialog for scanning rather than a dialog subclass, so
        // it is taken from ShadowAlertDialog.
        AlertDialog scan = ShadowAlertDialog.getLatestAlertDialog();
        shows(window(scan), R.id.zfb_code);
        hint(scan, R.id.zfb_code, "扫描顾客付款码");
        // the scan pays on the scanner's Enter: the layout's own 确定 key does nothing here and is not shown
        assertFalse(scan.findViewById(R.id.surebutton).isShown());
        png(window(scan), "dialog-scanpay");
    }

    @Test
    public void orderHelperRefusalAndSettingsHaveRoomAndWords() throws Exception {
        // the cashier's switch for receiving platform orders is on; a Meituan order waits to be accepted
        RuntimeEnvironment.getApplication().getSharedPreferences("orderhelper", 0).edit().putInt("receive_open", 1).commit();
        CashMainActivity main = logIn();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The order's createAt and allocationDate are set to the current time, which the helper
        // needs before its small window appears.
        PosApi.saveTakeoutOrderByTelPOS("{\"orderMode\":6,\"orderCode\":\"MT3001\",\"orderStatus\":1,\"payStatus\":1,\"totalAmount\":18,"
                + "\"consignee\":\"张三\",\"mobilePhone\":\"13800000000\",\"createAt\":\"" + now + "\",\"allocationDate\":\"" + now + "\","
                + "\"jsonMap\":[{\"goodsName\":\"宫保鸡丁\",\"tasteName\":\"\",\"goodsId\":1,\"groupId\":\"1\",\"price\":18,\"quantity\":1,"
                + "\"totalPrice\":18,\"size\":\"\",\"isPackage\":false,\"packageId\":0}]}");
        // Waits at most 4000 idle rounds for the small window. If it never appears, the next line
        // fails with a NullPointerException.
        for (int i = 0; i < 4000 && MyWindowManager.getSmallWindow() == null; i++) idle();
        MyWindowManager.getSmallWindow().findViewById(R.id.button_refuse).performClick();
        Dialog refuse = await(main, ThirdOrderRefuseInfoDialog.class);
        shows(window(refuse), R.id.btn_orderfake, R.id.btn_uerinformation, R.id.btn_guqing, R.id.btn_closed, R.id.btn_notstart,
                R.id.btn_outwide, R.id.btn_busy, R.id.btn_forceRejectOrder, R.id.btn_deliveryFault, R.id.btn_others, R.id.editText10,
                R.id.button_submit);
        // each reason key says the reason it fills in
        for (int id : new int[]{R.id.btn_orderfake, R.id.btn_closed, R.id.btn_notstart, R.id.btn_forceRejectOrder}) {
            refuse.findViewById(id).performClick();
            String reason = ((TextView) refuse.findViewById(R.id.editText10)).getText().toString();
            // Each reason key must fill the reason field with text that begins with the key's own
            // label.
            assertTrue(reason, reason.startsWith(((TextView) refuse.findViewById(id)).getText().toString()));
        }
        png(window(refuse), "dialog-orderhelper-refuse");
        refuse.findViewById(R.id.button_submit).performClick();

        // the helper's floating entry opens the order list, its 设置 key the settings
        for (int i = 0; i < 4000 && MyWindowManager.getBigWindow() == null; i++) idle();
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        MyWindowManager.getBigWindow().onTouchEvent(down);
        // The up event reuses the down event's down time, at the same point 10,10, so the two form
        // one tap on the floating window.
        MyWindowManager.getBigWindow().onTouchEvent(MotionEvent.obtain(down.getDownTime(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Dialog list = await(main, ThirdOrderInfoListDialog.class);
        png(window(list), "dialog-orderhelper-list");
        list.findViewById(R.id.button_setting).performClick();
        Dialog settings = await(main, ThirdOrderSettingDialog.class);
        settings.findViewById(R.id.btn_faqi).performClick();
        shows(window(settings), R.id.btn_zd, R.id.btn_sd, R.id.btn_faqi, R.id.btn_nofaqi, R.id.et_miao, R.id.button_submit);
        png(window(settings), "dialog-orderhelper-settings");
    }

    @Test
    public void keypadFieldsOfTheFloatTableDiscountAndMemberPayHaveCaptions() {
        // Logs in by hand instead of with logIn, because the float dialog (备用金) shows right after
        // the login key. Tapping 5 and then the pay key enters the float and lets the cashier
        // through.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usercodeET)).setText("1001");
        ((EditText) login.findViewById(R.id.passwordET)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Dialog rest = CashierSession.dialog(login, CashierRestMoneyDialog.class);
        captions(rest, "备用金", R.id.edit_chashier_cashier_discount_show);
        png(window(rest), "dialog-restmoney");
        rest.findViewById(R.id.button_cashier_cashier_discount_num5).performClick();
        rest.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        // The main screen is built from the intent that the login screen started.
        CashMainActivity main = Robolectric.buildActivity(CashMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        main.findViewById(R.id.morebutton).performClick();
        ScreenCheck.popup().findViewById(R.id.btn_table).performClick();
        Dialog table = CashierSession.dialog(main, TableCodeInputDialog.class);
        captions(table, "桌台号", R.id.edit_chashier_cashier_discount_show);
        png(window(table), "dialog-tablecode");

        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        goods.performItemClick(null, 0, 0);
        main.findViewById(R.id.btn_maincashier).performClick();
        View pay = ScreenCheck.popup();
        pay.findViewById(R.id.buttoncount).performClick();
        Dialog discount = CashierSession.dialog(main, CashierMainDiscountDialog.class);
        captions(discount, "折扣", R.id.edit_chashier_cashier_discount_show, "折后金额", R.id.editText12);
        hint(discount, R.id.edit_chashier_cashier_discount_show, "1-99，如90为九折");
        png(window(discount), "dialog-maindiscount");

        // Tapping HYQB first shows an alert; confirming it opens the member wallet dialog.
        tap(main, pay, "HYQB");
        CashierSession.dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        Dialog wallet = CashierSession.dialog(main, MemberChuzhiPayDialog.class);
        captions(wallet, "会员手机号", R.id.edit_member_number, "会员密码", R.id.edit_chashier_cashier_wx_pw, "卡中余额", R.id.etpassword);
        // the key that moves the keypad's entry between the member code and the password says so
        shows(window(wallet), R.id.button_cashier_cashier_discount_dot);
        assertEquals("卡号/密码", ((TextView) wallet.findViewById(R.id.button_cashier_cashier_discount_dot)).getText().toString());
        // After the 卡号/密码 key, a keypad digit goes into the password field, so 1 appears there and
        // not in the member number.
        wallet.findViewById(R.id.button_cashier_cashier_discount_dot).performClick();
        wallet.findViewById(R.id.button_cashier_cashier_discount_num1).performClick();
        assertEquals("1", ((TextView) wallet.findViewById(R.id.edit_chashier_cashier_wx_pw)).getText().toString());
        png(window(wallet), "dialog-member-wallet");

        // points pay part of the bill
        ((EditText) pay.findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText("1");
        tap(main, pay, "JF");
        Dialog points = CashierSession.dialog(main, MemberIntegialPayDialog.class);
        captions(points, "会员手机号", R.id.edit_chashier_cashier_discount_show, "可用积分", R.id.etpassword2, "积分抵现", R.id.textView103);
        png(window(points), "dialog-member-points");
    }

    @Test
    public void retailAmountOffHasCaptionsAndTheMemberPayQrShowsWhole() {
        // With appMode 1, the goods are added through the search field: NMC followed by Enter.
        MyResManager.getInstance().appMode = 1;
        CashMainActivity main = logIn();
        EditText search = (EditText) main.findViewById(R.id.hjls_searchgoods);
        search.setText("NMC");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        main.findViewById(R.id.btn_maincashier).performClick();
        View pay = ScreenCheck.popup();
        pay.findViewById(R.id.btn_mainyouhui).performClick();
        Dialog off = CashierSession.dialog(main, CashierMainYouhuiDialog.class);
        captions(off, "优惠金额", R.id.edit_chashier_cashier_discount_show, "优惠后金额", R.id.editText12);
        png(window(off), "dialog-mainyouhui");

        // With cloudStaus at 0, tapping HYQB opens the member QR dialog directly.
        MyResManager.getInstance().cloudStaus = 0;
        tap(main, pay, "HYQB");
        Dialog qr = CashierSession.dialog(main, CashierMemberPayQRCodeDialog.class);
        shows(window(qr), R.id.inputET);
        hint(qr, R.id.inputET, "刷会员卡或输入卡号后按回车");
        EditText card = (EditText) qr.findViewById(R.id.inputET);
        card.setText("880001");
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shows(window(qr), R.id.iv_qrocde, R.id.infoText, R.id.btn_sure, R.id.inputET);
        // the whole code is drawn inside the image, at least 250 px a side
        ImageView image = (ImageView) qr.findViewById(R.id.iv_qrocde);
        // The drawable's bounds, mapped through the image matrix, give the rectangle actually
        // drawn inside the ImageView. It must be at least 250 px on each side and lie wholly
        // within the view.
        RectF drawn = new RectF(image.getDrawable().getBounds());
        image.getImageMatrix().mapRect(drawn);
        assertTrue(drawn + " in " + image.getWidth() + "x" + image.getHeight(), drawn.width() >= 250 && drawn.height() >= 250
                && drawn.left >= 0 && drawn.top >= 0 && drawn.right <= image.getWidth() && drawn.bottom <= image.getHeight());
        png(window(qr), "dialog-member-qrcode");
    }

    @Test
    public void passwordChangeClosedBeforeItsReplyLeavesTheTillRunning() throws Exception {
        CashMainActivity main = logIn();
        main.findViewById(R.id.shezhibutton).performClick();
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, 4, 4);
        content(main).getView().findViewById(R.id.saleconfig_update_pw).performClick();
        Dialog pw = CashierSession.dialog(main, UpdatePwDialog.class);
        ((EditText) pw.findViewById(R.id.edit_chashier_cashier_discount_show)).setText("123456");
        ((EditText) pw.findViewById(R.id.etpassword)).setText("654321");
        ((EditText) pw.findViewById(R.id.etpassword2)).setText("654321");
        // the cashier confirms, then closes the dialog with Back before the server has answered
        synchronized (PosApi.class) {
            pw.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
            pw.cancel();
        }
        // The cashier is read before the change so that the finally block has the user id it needs
        // to reset the password.
        User cashier = new UserDB(main).getUserInfo("1001");
        try {
            long end = System.currentTimeMillis() + 10000;
            // Polls with idle for up to ten seconds until the locally stored password equals the
            // MD5 of the new one. The extra idle lets any remaining queued work run before the
            // checks.
            while (!MD5.get32MD5Str("654321").equals(new UserDB(main).getUserInfo("1001").getPassword_for_local())
                    && System.currentTimeMillis() < end) idle();
            idle();
            assertEquals(MD5.get32MD5Str("654321"), new UserDB(main).getUserInfo("1001").getPassword_for_local());
            // The reply arriving after the dialog was closed must neither crash nor finish the
            // main screen.
            assertFalse(main.isFinishing());
        } finally {
            // Runs even when the test fails, so the 123456 password that other tests type at login
            // stays valid.
            PosApi.resetPassword("654321", "123456", String.valueOf(cashier.getUser_id())); // the stand-in serves the other tests too
        }
    }

    @Test
    public void passwordAndPrinterFormsSayWhatEachFieldAndKeyDoes() {
        CashMainActivity main = logIn();
        main.findViewById(R.id.shezhibutton).performClick();
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, 4, 4);
        content(main).getView().findViewById(R.id.saleconfig_update_pw).performClick();
        Dialog pw = CashierSession.dialog(main, UpdatePwDialog.class);
        captions(pw, "原密码", R.id.edit_chashier_cashier_discount_show, "新密码", R.id.etpassword, "确认新密码", R.id.etpassword2);
        png(window(pw), "dialog-updatepw");
        // Dismissed before the settings key is tapped again for the printer page.
        pw.dismiss();

        main.findViewById(R.id.shezhibutton).performClick();
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, 3, 3);
        View printers = content(main).getView();
        // button_out switches the printer page to network printers, so button_add then opens the
        // network printer dialog.
        printers.findViewById(R.id.button_out).performClick();
        content(main).getView().findViewById(R.id.button_add).performClick();
        Dialog net = CashierSession.dialog(main, ExternalPrinterSettingDialog.class);
        captions(net, "打印机名称", R.id.edittext_name, "IP地址", R.id.edittext_ip);
        // Six counters are checked, each a less key, count and more key, including the in-shop and
        // takeaway counts.
        counts(net, R.id.button_down1, R.id.textview12, R.id.button_up1, R.id.button_down2, R.id.textview14, R.id.button_up2,
                R.id.button_down3, R.id.textview16, R.id.button_up3, R.id.button_down4, R.id.textview18, R.id.button_up4,
                R.id.button_down22, R.id.textviewInNum, R.id.button_up22, R.id.button_down11, R.id.textviewOutNum, R.id.button_up11);
        shows(window(net), R.id.button1, R.id.button4_1, R.id.button7, R.id.printleft, R.id.button_save);
        png(window(net), "dialog-printer-network");
        net.dismiss();

        printers.findViewById(R.id.button_port).performClick();
        content(main).getView().findViewById(R.id.button_add).performClick();
        Dialog serial = CashierSession.dialog(main, SerialPortPrinterSettingDialog.class);
        captions(serial, "打印机名称", R.id.edittext_name, "串口", R.id.spinner_com, "打印机型号", R.id.spinner_device);
        // the keys step the counts their handlers step: 换服务员 (textview16) and 外卖 (textviewOutNum)
        counts(serial, R.id.button_down1, R.id.textview12, R.id.button_up1, R.id.button_down2, R.id.textview14, R.id.button_up2,
                R.id.button_down3, R.id.textview16, R.id.button_up3, R.id.button_down22, R.id.textviewOutNum, R.id.button_up22);
        shows(window(serial), R.id.button1, R.id.button4_1, R.id.button_format1, R.id.button7, R.id.printleft, R.id.button_save);
        // A serial printer has no IP address, so the IP field must stay hidden.
        assertFalse(serial.findViewById(R.id.edittext_ip).isShown());
        png(window(serial), "dialog-printer-serial");
        // a custom model's key opens its serial parameters, each with a caption
        ((Spinner) serial.findViewById(R.id.spinner_device)).setSelection(2);
        shows(window(serial), R.id.button_set);
        assertEquals("添加打印机型号", ((TextView) serial.findViewById(R.id.button_set)).getText().toString());
        // The 添加打印机型号 key reveals the five serial parameter spinners, whose captions are checked
        // next.
        serial.findViewById(R.id.button_set).performClick();
        captions(serial, "波特率", R.id.spinner_baudrate, "数据位", R.id.spinner_data, "校验位", R.id.spinner_parity,
                "停止位", R.id.spinner_stop, "流控", R.id.spinner_flow);
        shows(window(serial), R.id.button_set, R.id.button_cancle);
        png(window(serial), "dialog-printer-serial-params");
    }
}
