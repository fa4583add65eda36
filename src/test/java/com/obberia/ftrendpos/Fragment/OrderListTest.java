package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.SalesDetailTableDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.ScreenCheck;
import com.obberia.ftrendpos.StandInBackend;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.stub.printer.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import saas.api.pos.PosApi;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawer 订单: the telephone/takeout orders of the last ten days, and opening or closing the takeout shop. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Only the printing test sets this; JUnit makes a new instance per test, so in every other
     * test it is null and tearDown skips it.
     */
    private PrinterStandIn printer;

    @Before
    public void setUp() throws Exception {
        // Unlike the cashier tests, logging in is left to each test, so orders can be filed on the
        // server first.
        CashierSession.start();
    }

    @After
    public void tearDown() throws Exception {
        if (printer != null) printer.stop();
    }

    /** Waits up to 10 s for the condition, running the main looper. */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Runs up to 500 rounds of idle; on timeout it returns without failing, so a test that
        // depends on the condition asserts it again afterwards.
        for (int i = 0; i < 500 && !done.call(); i++) idle();
    }

    /** The order's status (orderStatus or payStatus) as the server lists it. */
    private static int status(String code, String key) throws Exception {
        Map<String, String> query = new HashMap<String, String>();
        query.put("lastUpdateAt", "");
        // Scans jsonMap.rows of the server's telephone-order list and returns the int under key
        // for the row whose orderCode matches; -1 means no such row was listed.
        JSONArray rows = new JSONObject(PosApi.listOrderInfoByTelPOS(query)).getJSONObject("jsonMap").getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            if (code.equals(rows.getJSONObject(i).getString("orderCode"))) return rows.getJSONObject(i).getInt(key);
        }
        return -1;
    }

    /** Files an unconfirmed order of one 牛肉面 for 王先生. */
    private static void fileOrder(String code, int payStatus) throws Exception {
        // Both dates are set to now, which keeps the order inside the list's window.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The code is spliced into the JSON as is, so it must contain no quote or backslash; every
        // caller builds it from a letter prefix and System.nanoTime.
        PosApi.saveTakeoutOrderByTelPOS("{\"orderCode\":\"" + code + "\",\"consignee\":\"王先生\",\"mobilePhone\":\"13800000000\","
                + "\"vipAddressName\":\"测试路8号\",\"orderStatus\":1,\"payStatus\":" + payStatus + ",\"allocationDate\":\"" + now
                + "\",\"createAt\":\"" + now + "\",\"totalAmount\":18,\"jsonMap\":[{\"goodsName\":\"牛肉面\",\"taste\":\"\",\"goodsId\":1,"
                + "\"price\":18,\"quantity\":1,\"totalPrice\":18,\"size\":\"\"}]}");
    }

    /** Taps 订单 and waits until its list shows more than the given number of orders. */
    private static ListView orderList(CashMainActivity main, final int shown) throws Exception {
        // shown is a floor: orderList(main, 1) waits for at least two rows. Nothing is asserted
        // here, so after a timeout the list is returned as it stands.
        main.findViewById(R.id.dingdanbutton).performClick();
        final ListView orders = (ListView) content(main).getView().findViewById(R.id.orderlist);
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return orders.getAdapter() != null && orders.getCount() > shown;
            }
        });
        return orders;
    }

    /** Files the order, opens 订单, taps the list's last row and then searches the order; returns the screen once it shows the order. */
    private static View openOrder(String code, int payStatus) throws Exception {
        fileOrder(code, payStatus);
        // Logging in after filing lets the first fetch include the new order.
        CashMainActivity main = logIn();
        final ListView orders = orderList(main, 0);
        final View screen = content(main).getView();
        // The last row is tapped before searching, so the search result has to replace a selection
        // that may belong to another order.
        orders.performItemClick(null, orders.getCount() - 1, 0);
        ((EditText) screen.findViewById(R.id.search_et)).setText(code);
        screen.findViewById(R.id.btn_search).performClick();
        // the buttons come with the list, the order's lines (which the prints need) after them
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // One row plus the consignee's name in the detail means both the search result and
                // its detail have arrived.
                return orders.getCount() == 1 && "订餐人:王先生".equals(((TextView) screen.findViewById(R.id.cusname)).getText().toString());
            }
        });
        return screen;
    }

    /** Waits until the button is shown with the text (the list has come back from the server) and returns it. */
    private static Button shown(View screen, int id, final String text) throws Exception {
        final Button b = (Button) screen.findViewById(id);
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return b.getVisibility() == View.VISIBLE && text.equals(b.getText().toString());
            }
        });
        // await returns quietly on timeout, so this assert carries the button text as its message
        // to show which button never appeared.
        assertTrue(text + " shown", b.getVisibility() == View.VISIBLE && text.equals(b.getText().toString()));
        return b;
    }

    /** What the terminal's USB printer has received, once it holds n delivery bills (bounded wait). */
    private static String usbBills(int n) throws Exception {
        String sent = "";
        // With limit -1, split keeps the trailing piece, so the length is the count of 送餐地址： plus
        // one; the loop stops once that count reaches n, for example at length 3 when n is 2, or
        // after 2000 rounds.
        for (int i = 0; i < 2000 && sent.split("送餐地址：", -1).length <= n; i++) {
            idle();
            // The buffer is copied while holding its own lock and decoded as GB18030 before the
            // bill text is searched.
            synchronized (BillTest.UsbPrinterLink.received) {
                sent = new String(BillTest.UsbPrinterLink.received.toByteArray(), "GB18030");
            }
        }
        return sent;
    }

    /**
     * A paid online order: 确认 sends the kitchen ticket to the network printer, 送餐 prints the delivery bill on the
     * terminal's printer, 打印 prints it again, 完成 ends the order; the server's status follows each step.
     */
    @Test
    @Config(shadows = BillTest.UsbPrinterLink.class, qualifiers = ScreenCheck.TILL)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paidOrderIsConfirmedSentOutReprintedAndFinished() throws Exception {
        printer = PrinterStandIn.start("127.0.0.1", 9100, Files.createTempDirectory("printer").toFile());
        BillTest.UsbPrinterLink.attach(RuntimeEnvironment.getApplication());
        // nanoTime keeps the code unique, so the search and status find only this order.
        final String code = "T" + System.nanoTime();
        final View screen = openOrder(code, 1);
        idle();
        View row = ((ListView) screen.findViewById(R.id.orderlist)).getChildAt(0);
        ScreenCheck.png(row, "orders_rows");
        // Each pair is a header id and the cell id in the first row under it; ScreenCheck.under is
        // called on every pair after the row's image is saved as orders_rows.
        int[][] columns = {{R.id.textView21, R.id.itemordercode}, {R.id.textView22, R.id.itemorderfrom},
                {R.id.textView23, R.id.itemordertime}, {R.id.textView25, R.id.itemordercashstate}, {R.id.textView27, R.id.itemorderstate}};
        for (int[] c : columns) ScreenCheck.under(screen.findViewById(c[0]), row.findViewById(c[1]));

        // 確认 on buttonb is expected to send one job to the network printer; its GB18030 text must
        // mark the order as takeout and name the goods.
        shown(screen, R.id.buttonb, "确认").performClick();
        String ticket = new String(printer.waitForJobs(1, 10000).get(0), "GB18030");
        assertTrue(ticket, ticket.contains("(外卖)") && ticket.contains("牛肉面"));
        // After confirming, buttona reads 送餐 and the server holds orderStatus 2.
        Button sendOut = shown(screen, R.id.buttona, "送餐");
        assertEquals(2, status(code, "orderStatus"));

        // 送餐 moves the order to status 3 and prints the first delivery bill on the USB printer,
        // carrying the name, phone and address.
        sendOut.performClick();
        Button finish = shown(screen, R.id.buttona, "完成");
        assertEquals(3, status(code, "orderStatus"));
        String bill = usbBills(1);
        assertTrue(bill, bill.contains("牛肉面") && bill.contains("姓名：王先生") && bill.contains("联系电话：13800000000")
                && bill.contains("送餐地址：测试路8号"));

        shown(screen, R.id.buttond, "打印").performClick();
        // 打印 adds a second bill: splitting on the full address gives 3 pieces, so the address
        // appears twice.
        assertEquals(3, usbBills(2).split("送餐地址：测试路8号", -1).length);

        // 完成 hides buttona and moves the order to 4, while 打印 stays on offer for the finished
        // order.
        finish.performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.buttona).getVisibility() == View.INVISIBLE;
            }
        });
        assertEquals(4, status(code, "orderStatus"));
        shown(screen, R.id.buttond, "打印");
    }

    /** 拒绝 refuses the order searched (after another row was tapped) on the server; a refused order offers no more steps. */
    @Test
    public void rejectedOrderIsRefusedOnTheServerAndLeftWithoutActions() throws Exception {
        // Another unpaid order is filed first, so the list has a second row to tap before the
        // search.
        fileOrder("T" + System.nanoTime(), 0);
        final String code = "T" + System.nanoTime();
        final View screen = openOrder(code, 0);
        // With payStatus 0 the order offers 拒绝 on buttond; after it, the server has orderStatus 9
        // and all three buttons are hidden.
        shown(screen, R.id.buttond, "拒绝").performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.buttond).getVisibility() == View.INVISIBLE;
            }
        });
        assertEquals(9, status(code, "orderStatus"));
        for (int id : new int[]{R.id.buttona, R.id.buttonb, R.id.buttond}) {
            assertEquals(View.INVISIBLE, screen.findViewById(id).getVisibility());
        }
    }

    /** A search that finds no order leaves no order's buttons to tap. */
    @Test
    public void searchWithoutAMatchLeavesNoOrderButtons() throws Exception {
        final View screen = openOrder("T" + System.nanoTime(), 1);
        shown(screen, R.id.buttonb, "确认");
        ((EditText) screen.findViewById(R.id.search_et)).setText("X" + System.nanoTime());
        // The X-prefixed code matches nothing, since every order filed here starts with T or OLD.
        screen.findViewById(R.id.btn_search).performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.buttonb).getVisibility() == View.INVISIBLE;
            }
        });
        for (int id : new int[]{R.id.buttona, R.id.buttonb, R.id.buttond}) {
            assertEquals(View.INVISIBLE, screen.findViewById(id).getVisibility());
        }
    }

    /** The last row is tapped, then that order leaves the ten-day window: the next refetch lists one order fewer. */
    @Test
    public void refetchWithFewerOrdersThanTheSelectedRowKeepsTheList() throws Exception {
        // old is ten days ago plus 15 s, so the order is inside the window when first listed;
        // leaves is 16 s from now, one second past the point where it drops out.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_YEAR, -10);
        c.add(java.util.Calendar.SECOND, 15);
        final long leaves = System.currentTimeMillis() + 16000;
        String old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
        fileOrder("T" + System.nanoTime(), 1);
        // A second order for another consignee, with no lines and dated old.
        PosApi.saveTakeoutOrderByTelPOS("{\"orderCode\":\"OLD" + System.nanoTime() + "\",\"consignee\":\"李女士\",\"orderStatus\":1,"
                + "\"payStatus\":1,\"allocationDate\":\"" + old + "\",\"createAt\":\"" + old + "\",\"totalAmount\":18,\"jsonMap\":[]}");
        CashMainActivity main = logIn();
        // Waits for more than one row, so that both filed orders are listed.
        final ListView orders = orderList(main, 1);
        final View screen = content(main).getView();
        final int listed = orders.getCount();
        // The tapped last row is the old order, which the detail confirms by showing its
        // consignee.
        orders.performItemClick(null, listed - 1, 0);
        final TextView customer = (TextView) screen.findViewById(R.id.cusname);
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "订餐人:李女士".equals(customer.getText().toString());
            }
        });
        assertEquals("订餐人:李女士", customer.getText().toString());
        while (System.currentTimeMillis() < leaves) Thread.sleep(200);
        // closing the takeout shop refetches the list; it is opened again after
        final Button shop = (Button) screen.findViewById(R.id.buttoncancel);
        // By now the old order is more than ten days old, so the refetch returns listed − 1 rows
        // and the detail switches to the remaining order instead of keeping the row that vanished.
        shop.performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return orders.getCount() == listed - 1 && "订餐人:王先生".equals(customer.getText().toString());
            }
        });
        assertEquals(listed - 1, orders.getCount());
        assertEquals("订餐人:王先生", customer.getText().toString());
        // The shop is reopened, and the test waits until the button reads 已开启 again.
        shop.performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "已开启".equals(shop.getText().toString());
            }
        });
    }

    @Test
    public void takeoutShopIsClosedAndOpenedAgain() throws Exception {
        CashMainActivity main = logIn();
        main.findViewById(R.id.dingdanbutton).performClick();
        final Button shop = (Button) content(main).getView().findViewById(R.id.buttoncancel);
        assertEquals("已开启", shop.getText().toString());
        shop.performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "已关闭".equals(shop.getText().toString());
            }
        });
        // Closing stores takeoutStatus 2 in the backend's Branch row, read back as a Long;
        // reopening stores 1.
        assertEquals(2L, StandInBackend.get().rows("Branch").get(0).get("takeoutStatus"));
        shop.performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "已开启".equals(shop.getText().toString());
            }
        });
        assertEquals(1L, StandInBackend.get().rows("Branch").get(0).get("takeoutStatus"));
    }

    /** Closing the takeout shop while the server can't be reached leaves the shop stored as open, as the server has it. */
    @Test
    public void takeoutShopStaysOpenWhenTheServerIsDown() throws Exception {
        final CashMainActivity main = logIn();
        main.findViewById(R.id.dingdanbutton).performClick();
        // The backend is stopped before the tap, so the close request has nothing to reach.
        StandInBackend.get().stop();
        try {
            content(main).getView().findViewById(R.id.buttoncancel).performClick();
            await(new java.util.concurrent.Callable<Boolean>() {
                public Boolean call() {
                    // The stored branch is expected to keep status 1, so this wait normally runs
                    // its full bound before the assert checks it.
                    return new CashierFunc(main).getBranchInfo().get(0).getTakeout_status() != 1;
                }
            });
            assertEquals(1, new CashierFunc(main).getBranchInfo().get(0).getTakeout_status());
        } finally {
            // restart sits in finally, so the backend comes back even when an assert fails.
            StandInBackend.restart();
        }
    }

    /** 结算 hands the order's lines to the cashier; once paid there, the sale is stored, the server's order is paid, the list is back. */
    @Test
    public void settledOrderIsPaidAtTheTillAndTheListComesBack() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        final String code = "T" + System.nanoTime();
        // orderStatus 2 and payStatus 0, with one line of two 牛肉面 at 18 each; the consignee is the
        // code itself, so the detail text identifies this order.
        PosApi.saveTakeoutOrderByTelPOS("{\"orderCode\":\"" + code + "\",\"consignee\":\"" + code + "\",\"orderStatus\":2,\"payStatus\":0,"
                + "\"allocationDate\":\"" + now + "\",\"createAt\":\"" + now + "\",\"totalAmount\":36,\"jsonMap\":[{\"goodsName\":\"牛肉面\","
                + "\"taste\":\"\",\"goodsId\":1,\"price\":18,\"quantity\":2,\"totalPrice\":36,\"size\":\"\"}]}");
        final CashMainActivity main = logIn();
        main.findViewById(R.id.dingdanbutton).performClick();
        final android.view.View screen = content(main).getView();
        final TextView customer = (TextView) screen.findViewById(R.id.cusname);
        // the first list and its details, then the search: the lines of the order found come after its buttons
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // Any name in the detail means the first fetch and its detail are done before the
                // search replaces them.
                return customer.getText().length() > 0;
            }
        });
        ((EditText) screen.findViewById(R.id.search_et)).setText(code);
        screen.findViewById(R.id.btn_search).performClick();
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ("订餐人:" + code).equals(customer.getText().toString());
            }
        });
        // 结算 hands the order to the cashier: billType becomes 1, the cart has one line, and 36 is
        // due before checkout.
        assertEquals("结算", ((Button) screen.findViewById(R.id.buttonb)).getText().toString());
        screen.findViewById(R.id.buttonb).performClick();
        assertEquals(1, MyResManager.getInstance().theCashingMessage.billType);
        assertEquals(1, ((ListFragment) content(main)).getListAdapter().getCount());
        assertEquals(36, MyResManager.getInstance().theCashingMessage.getRealPrice(), 0.001);

        // Pays 50 in cash at checkout and confirms the alert.
        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pay.getContentView().findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText("50");
        pay.getContentView().findViewById(R.id.btn_xianjin).performClick();
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        // status queries the server on each round, so the wait ends once the payment has reached
        // it.
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() throws Exception {
                return status(code, "payStatus") == 1;
            }
        });
        assertEquals(1, status(code, "payStatus"));
        // After paying, the content is back on OrderMainFragment, and one sale with one detail
        // line has been stored.
        assertTrue(content(main) instanceof OrderMainFragment);
        List<SalesTable> sales = new SalesTableDB(main).selectAllSData();
        assertEquals(1, sales.size());
        assertEquals(36, sales.get(0).getTotal_amount(), 0.001);
        assertEquals(17, sales.get(0).getChange_amount(), 0.001); // 50 less 33: 36 less the seed's 牛肉面满30减3
        assertEquals(1, new SalesDetailTableDB(main).selectADataBySaleId(sales.get(0).getSale_code()).size());
    }
}
