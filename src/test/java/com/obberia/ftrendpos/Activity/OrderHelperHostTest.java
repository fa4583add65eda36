package com.obberia.ftrendpos.Activity;

import android.content.Context;
import android.view.MotionEvent;

import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.stub.printer.PrinterStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import org.json.JSONObject;

import saas.api.pos.PosApi;
import sytadex.common.orderhelper.Dialog.UIAlertView;
import sytadex.common.orderhelper.Dialog.ThirdOrderInfoListDialog;
import sytadex.common.orderhelper.OrderMainView;
import sytadex.common.orderhelper.MyWindowManager;
import sytadex.common.orderhelper.R;

import static com.obberia.ftrendpos.CashierSession.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The cashier screen starts the third-party order helper: its floating entry opens the order list, where receiving is
 * switched on; an order accepted in its pop-up prints on the kitchen printer.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHelperHostTest {
    /**
     * Set by startWithKitchenPrinter; it stays null if a test fails before that, which is why
     * tearDown checks it.
     */
    private PrinterStandIn printer;

    @After
    public void tearDown() throws Exception {
        // The helper hangs on MyResManager's singleton and exists only after a login. Setting
        // isStop before removing the window ends its polling so that nothing reaches the next
        // test.
        if (MyResManager.getInstance().mOrderHelper != null) {
            MyResManager.getInstance().mOrderHelper.mOnlineService.isStop = true;
            MyResManager.getInstance().mOrderHelper.removeWindow();
        }
        if (printer != null) printer.stop();
    }

    @Test
    public void floatingEntryAfterLoginOpensTheListWhereReceivingIsSwitchedOnAndAnOrderIsAccepted() throws Exception {
        Context ctx = startWithKitchenPrinter();
        CashMainActivity main = CashierSession.logIn();
        // The login alone must have created the helper.
        assertNotNull(MyResManager.getInstance().mOrderHelper);

        // the helper's floating entry is on screen right after the login; a tap on it opens the order list
        OrderMainView entry = MyWindowManager.getBigWindow();
        // A zero-sized entry would get no touch, so its size is checked before the taps.
        assertTrue(entry.getWidth() > 0 && entry.getHeight() > 0);
        // A down and an up at the same point (10,10) with no time between them reads as a tap, not
        // a drag.
        entry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        entry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // receiving is off on a fresh install: the list says so, and its switch turns it on
        CashierSession.dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        // The UIAlertView is the notice that receiving is off; once it is confirmed the list's
        // open switch writes receive_open = 1. The default of -1 in the check means the key was
        // never written.
        CashierSession.dialog(main, ThirdOrderInfoListDialog.class).findViewById(R.id.oh_btn_open).performClick();
        assertEquals(1, ctx.getSharedPreferences("orderhelper", 0).getInt("receive_open", -1));

        // once the helper polls (every 10 s), a Meituan order placed on the platform pops up and is accepted
        orderPopsUp(ctx);
        // Accepting closes the small window. The loop idles up to 4000 times, at least 20 s at 5
        // ms each, until the window is gone, so the print is underway before the printer is asked.
        MyWindowManager.getSmallWindow().findViewById(R.id.button_accept).performClick();
        for (int i = 0; i < 4000 && MyWindowManager.getSmallWindow() != null; i++) idle();

        // Waits up to 10 s for one job. The bytes are decoded as GB18030 so that the goods name of
        // the placed order can be found in the ticket.
        List<byte[]> jobs = printer.waitForJobs(1, 10000);
        assertTrue(jobs.size() == 1 && new String(jobs.get(0), "GB18030").contains("宫保鸡丁"));
        // The date range is wide enough to hold any creation time, so row 0 is the order just
        // placed. It was saved with orderStatus 1 and must read 2 after the accept.
        Map<String, String> p = new HashMap<String, String>();
        p.put("startDate", "2000-01-01 00:00:00");
        p.put("endDate", "2999-01-01 00:00:00");
        JSONObject row = new JSONObject(sytadex.common.orderhelper.OHOnlineInterface.PosApi.listOrderInfoByTelPOS(p, "2000-01-01 00:00:00")).getJSONObject("jsonMap")
                .getJSONArray("rows").getJSONObject(0);
        assertEquals(2, row.getInt("orderStatus"));
    }

    @Test
    public void anOrderWhoseAcceptIsTappedTwicePrintsOneKitchenTicket() throws Exception {
        Context ctx = startWithKitchenPrinter();
        // With receive_open preset to 1 before login, the helper receives without the list's
        // switch.
        ctx.getSharedPreferences("orderhelper", 0).edit().putInt("receive_open", 1).commit();
        CashierSession.logIn();

        orderPopsUp(ctx);
        // the cashier taps accept again before the first tap's reply is back
        MyWindowManager.getSmallWindow().findViewById(R.id.button_accept).performClick();
        // The second tap comes before the first reply, while the small window is still shown.
        MyWindowManager.getSmallWindow().findViewById(R.id.button_accept).performClick();
        for (int i = 0; i < 4000 && MyWindowManager.getSmallWindow() != null; i++) idle();
        // 400 more idles, at least 2 s, leave room for a late duplicate print after the window
        // closes.
        for (int i = 0; i < 400; i++) idle();

        // Asking for two jobs lets a duplicate show up; only one may come back within 5 s.
        assertEquals(1, printer.waitForJobs(2, 5000).size());
    }

    // the kitchen scheme for third-party takeaway orders prints on the network printer (code 100, 127.0.0.1)
    private Context startWithKitchenPrinter() throws Exception {
        // start resets the database and downloads, so the scheme must be inserted after it.
        Context ctx = CashierSession.start();
        PrinterScheme kitchen = new PrinterScheme();
        kitchen.setScheme_name("厨房");
        kitchen.setScheme_type(2);
        kitchen.setPrint_code("100");
        kitchen.setThreadoutsale(1);
        new PrinterSchemeDB(ctx).insertAData(kitchen);
        // The field is set here so that tearDown can stop the printer.
        printer = PrinterStandIn.start("127.0.0.1", 9100, Files.createTempDirectory("printer").toFile());
        return ctx;
    }

    // waits for the helper's first poll, places a Meituan order on the platform and waits for its pop-up
    private void orderPopsUp(Context ctx) throws Exception {
        // lastUpdateAt stays empty until the helper has polled once; placing the order after that
        // first poll means a later poll picks it up.
        for (int i = 0; i < 4000 && ctx.getSharedPreferences("orderhelper", 0).getString("lastUpdateAt", "").isEmpty(); i++) idle();
        // Both dates are set to now, in the same pattern as the helper's timestamps.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // One line of 2 units at 18 gives totalPrice 36, which matches totalAmount.
        PosApi.saveTakeoutOrderByTelPOS("{\"orderMode\":6,\"orderCode\":\"MT2001\",\"orderStatus\":1,\"payStatus\":1,\"totalAmount\":36,"
                + "\"consignee\":\"张三\",\"mobilePhone\":\"13800000000\",\"createAt\":\"" + now + "\",\"allocationDate\":\"" + now + "\","
                + "\"jsonMap\":[{\"goodsName\":\"宫保鸡丁\",\"tasteName\":\"微辣\",\"goodsId\":1,\"groupId\":\"1\",\"price\":18,\"quantity\":2,"
                + "\"totalPrice\":36,\"size\":\"\",\"isPackage\":false,\"packageId\":0}]}");
        // Returns when the pop-up appears or after 4000 idles; callers use the window at once, so
        // a missing pop-up fails there with a NullPointerException.
        for (int i = 0; i < 4000 && MyWindowManager.getSmallWindow() == null; i++) idle();
    }
}
