/*
 * Starts LocalDataService through the NOTICE_ACTION intent and checks how it polls online orders,
 * against one takeaway order posted to the server in setUp. status() reads the order back through
 * PosApi: 1 is the status it was posted with, and the first test expects 2 after the service has
 * handled it. Whether the service takes the order at all depends on config.set.loopOrder. tearDown
 * sets isStop on the service and stops the printer, so no polling or listening outlives the test.
 */
package com.obberia.ftrendpos.LocalServiceOper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.stub.printer.PrinterStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import saas.api.pos.PosApi;

import static com.obberia.ftrendpos.CashierSession.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The notice service (NOTICE_ACTION, started at login) polls today's online orders: accepts, prints and tells the screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderPollTest {
    private Context ctx;
    /**
     * Server id of the order posted in setUp, matched against each listed row's id.
     */
    private int order;
    private PrinterStandIn printer;
    private ServiceController<LocalDataService> service;

    @Before
    public void setUp() throws Exception {
        ctx = CashierSession.start();
        // a takeaway order (mode 4, not paid yet) is on the server, in the form the cashier's takeaway sends it
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // saveTakeoutOrderByTelPOS answers with JSON whose data field is the new order's id.
        order = new JSONObject(PosApi.saveTakeoutOrderByTelPOS("{\"orderCode\":\"W1045\",\"orderMode\":4,\"orderStatus\":1,"
                + "\"payStatus\":0,\"createAt\":\"" + now + "\",\"totalAmount\":18,\"jsonMap\":[{\"goodsId\":1,\"goodsName\":\"牛肉面\","
                + "\"salePrice\":18,\"quantity\":1,\"totalAmount\":18,\"taste\":0,\"tasteName\":\"\",\"size\":0,\"sizeName\":\"\",\"isPackage\":false}]}")).getInt("data");
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) service.get().isStop = true;
        if (printer != null) printer.stop();
    }

    private void startService() {
        Intent notice = new Intent("com.obberia.ftrendpos.NOTICE_ACTION").setPackage("com.obberia.ftrendpos");
        // Asserts that the manifest resolves the action to LocalDataService before building it, so
        // the intent the app sends still reaches this service.
        assertEquals(LocalDataService.class.getName(), ctx.getPackageManager().resolveService(notice, 0).serviceInfo.name);
        service = Robolectric.buildService(LocalDataService.class, notice).create().startCommand(0, 1);
    }

    /** The order's status as the server lists it. */
    private int status() throws Exception {
        // Lists orders with no filter and scans the rows for this order's id; -1 means the order
        // was not listed.
        JSONArray rows = new JSONObject(PosApi.listOrderInfoByTelPOS(new HashMap<String, String>())).getJSONObject("jsonMap").getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("id") == order) return rows.getJSONObject(i).getInt("orderStatus");
        }
        return -1;
    }

    @Test
    public void newOrderIsAcceptedPrintedAndNotified() throws Exception {
        // Polling is switched on before login and before the service starts, so the first poll
        // already sees the setting.
        new CashierFunc(ctx).selectConfigData("config.set.loopOrder", "1");
        printer = PrinterStandIn.start("127.0.0.1", 9100, Files.createTempDirectory("printer").toFile());
        CashierSession.logIn();
        // the front printer (code 100, the web printer on 127.0.0.1) takes the bills
        PrinterScheme front = new PrinterScheme();
        front.setScheme_name("前台");
        front.setPrint_code("100");
        new PrinterSchemeDB(ctx).insertAData(front);
        // Collects the NewSelfOrderInfo broadcast the service sends to the screens.
        final List<String> notices = new ArrayList<String>();
        ctx.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notices.add(intent.getAction());
            }
        }, new IntentFilter("com.obberia.ftrendpos.NewSelfOrderInfo"));

        startService();
        // Up to 3000 idle rounds, until the order is stored locally and the server shows status 2;
        // if the loop runs out, the assertions below show which part did not happen.
        for (int i = 0; i < 3000 && (new CashierFunc(ctx).getDietInfoById(order) == null || status() != 2); i++) idle();

        assertEquals(2, status());
        assertNotNull(new CashierFunc(ctx).getDietInfoById(order));
        assertTrue(notices.contains("com.obberia.ftrendpos.NewSelfOrderInfo"));
        List<byte[]> jobs = printer.waitForJobs(1, 20000);
        // Jobs are decoded as GB18030 to find the dish name in the printed bill.
        assertTrue(new String(jobs.get(0), "GB18030").contains("牛肉面"));
    }

    @Test
    public void withoutTheSettingPollingIsStoredOffAndNoOrderIsTaken() throws Exception {
        startService();
        // With no setting given, the service is expected to store loopOrder as 0; the loop waits
        // up to 2000 rounds while the stored value is still empty.
        for (int i = 0; i < 2000 && new CashierFunc(ctx).selectConfigData("config.set.loopOrder").getConfig().isEmpty(); i++) idle();

        assertEquals("0", new CashierFunc(ctx).selectConfigData("config.set.loopOrder").getConfig());
        // Still status 1, as posted: the order was not taken.
        assertEquals(1, status());
    }
}
