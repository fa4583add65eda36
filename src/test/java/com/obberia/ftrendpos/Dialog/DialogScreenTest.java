package com.obberia.ftrendpos.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.Activity.LoginActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.ScreenCheck;
import com.obberia.ftrendpos.Util.MyResManager;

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

    @After
    public void tearDown() {
        if (MyResManager.getInstance().mOrderHelper != null) {
            MyResManager.getInstance().mOrderHelper.mOnlineService.isStop = true;
            MyResManager.getInstance().mOrderHelper.removeWindow();
        }
    }

    /** The dialog of the given class once shown (some wait for the stand-in server). */
    private static Dialog await(Activity a, Class<?> type) {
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
        return d.getWindow().getDecorView();
    }

    private static void hint(Dialog d, int id, String hint) {
        assertEquals(hint, String.valueOf(((TextView) d.findViewById(id)).getHint()));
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
        goods.performItemClick(null, 0, 0);
        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<Payment> payments = ReflectionHelpers.getField(content(main), "paymentList");
        for (int i = 0; i < payments.size(); i++)
            if (payments.get(i).getPayment_code().equals("ZFB"))
                ((GridView) pay.findViewById(R.id.cashpaymentgridview)).performItemClick(null, i, i);
        Dialog alert = CashierSession.dialog(main, UIAlertView.class);
        shows(window(alert), R.id.contenttext, R.id.confirmbutton, R.id.cancelbutton);
        png(window(alert), "dialog-alert");
        alert.findViewById(R.id.confirmbutton).performClick();
        idle();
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
        PosApi.saveTakeoutOrderByTelPOS("{\"orderMode\":6,\"orderCode\":\"MT3001\",\"orderStatus\":1,\"payStatus\":1,\"totalAmount\":18,"
                + "\"consignee\":\"张三\",\"mobilePhone\":\"13800000000\",\"createAt\":\"" + now + "\",\"allocationDate\":\"" + now + "\","
                + "\"jsonMap\":[{\"goodsName\":\"宫保鸡丁\",\"tasteName\":\"\",\"goodsId\":1,\"groupId\":\"1\",\"price\":18,\"quantity\":1,"
                + "\"totalPrice\":18,\"size\":\"\",\"isPackage\":false,\"packageId\":0}]}");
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
            assertTrue(reason, reason.startsWith(((TextView) refuse.findViewById(id)).getText().toString()));
        }
        png(window(refuse), "dialog-orderhelper-refuse");
        refuse.findViewById(R.id.button_submit).performClick();

        // the helper's floating entry opens the order list, its 设置 key the settings
        for (int i = 0; i < 4000 && MyWindowManager.getBigWindow() == null; i++) idle();
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        MyWindowManager.getBigWindow().onTouchEvent(down);
        MyWindowManager.getBigWindow().onTouchEvent(MotionEvent.obtain(down.getDownTime(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Dialog list = await(main, ThirdOrderInfoListDialog.class);
        png(window(list), "dialog-orderhelper-list");
        list.findViewById(R.id.button_setting).performClick();
        Dialog settings = await(main, ThirdOrderSettingDialog.class);
        settings.findViewById(R.id.btn_faqi).performClick();
        shows(window(settings), R.id.btn_zd, R.id.btn_sd, R.id.btn_faqi, R.id.btn_nofaqi, R.id.et_miao, R.id.button_submit);
        png(window(settings), "dialog-orderhelper-settings");
    }
}
