/*
 * Runs DataSyncHelper against the StubServer from StandInBackend and checks the local database and
 * the server rows it leaves behind. Each test starts with a registered Pos row. events collects in
 * arrival order both the callback results ("fail"/"success") and the progress extras of the
 * SaleDate broadcast, and waitForEvent drains the main looper until the first entry appears. The
 * download tests call dataSyncInit before StartSimuDownloadThread; the upload test calls
 * syncAllData only.
 */
package com.obberia.ftrendpos.LocalServiceOper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.StandInBackend;
import com.obberia.ftrendpos.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataSyncHelperTest {
    private StubServer server;
    private Context ctx;
    /**
     * Shared by the callback and the receiver; because waitForEvent stops at the first entry, a
     * test must clear it before waiting for another round.
     */
    private final List<String> events = new ArrayList<>();
    private final DataSyncHelper.OnFinishDataSync callback = new DataSyncHelper.OnFinishDataSync() {
        @Override
        public void OnDataSyncFail() {
            events.add("fail");
        }

        @Override
        public void OnDataSyncSuccess() {
            events.add("success");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInBackend.get();
        ctx = RuntimeEnvironment.getApplication();
        // the terminal as registration leaves it (LoginActivity.reRegister)
        new PosDB(ctx).insertAData(new Pos(0, "P01", "T001", "1", "收银一号机", "", "pos123", "", 0, "", "", "", "", 0));
        // Each progress broadcast carries its text in the progress extra; a finished download
        // reports FIN there.
        ctx.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("progress"));
            }
        }, new IntentFilter("LocalServiceOper.SaleDate.RECEIVER"));
    }

    /** Runs the main looper, where the helper writes each answer, until something is reported. */
    private void waitForEvent() throws InterruptedException {
        // After 60 s the wait gives up without failing, and the assertions that follow report the
        // missing event, e.g. events.get(0) throwing on an empty list.
        long end = System.currentTimeMillis() + 60000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            // Each pass runs the work posted to the main looper, then sleeps 5 ms so the helper's
            // background thread can post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void firstFullDownloadFillsTheDatabase() throws Exception {
        DataSyncHelper helper = new DataSyncHelper(ctx, callback);
        helper.dataSyncInit();
        helper.StartSimuDownloadThread();
        waitForEvent();

        // Expected counts after the first full download: 2 users and 5 goods.
        assertEquals("FIN", events.get(0));
        assertEquals(2, new UserDB(ctx).selectAllData().size());
        // the downloaded employee can now log in on this terminal with his own password
        assertTrue(new CashierFunc(ctx).userLogin("1001", "123456"));
        assertEquals(5, new GoodsDB(ctx).selectAll().size());
    }

    /** A table the till already holds is updated by a later download (renamed on the server), not added again. */
    @Test
    public void laterDownloadUpdatesTheTablesHeld() throws Exception {
        DataSyncHelper helper = new DataSyncHelper(ctx, callback);
        helper.dataSyncInit();
        helper.StartSimuDownloadThread();
        waitForEvent();
        // The server row is renamed after the first download, and events is cleared so the next
        // wait lasts until the second round reports.
        server.rows("BranchTable").get(0).put("name", "窗边11");
        events.clear();
        // This form downloads only BranchTable, starting from the earliest time, so every server
        // table row comes back again.
        helper.StartSimuDownloadThread("BranchTable", "1900-01-01 00:00:00");
        waitForEvent();
        // Still 3 tables after two downloads, and the table with code 11 now carries the server's
        // new name: the held row was updated in place.
        assertEquals(3, new CashierFunc(ctx).getBranchTable().size());
        assertEquals("窗边11", new CashierFunc(ctx).getBranchTableByCode("11").getName());
    }

    @Test
    public void uploadedSaleIsStoredByTheServer() throws Exception {
        SalesTable sale = new SalesTable();
        sale.setSale_code("S202612150001");
        sale.setPos_code("P01");
        sale.setTotal_amount(18);
        // Set a minute ahead of now, so the sale is newer than any time recorded when syncAllData
        // runs.
        sale.setLast_update_at(System.currentTimeMillis() + 60000);
        new SalesTableDB(ctx).insertAData(sale);

        new DataSyncHelper(ctx, callback).syncAllData();
        waitForEvent();

        assertEquals("success", events.get(0));
        boolean stored = false;
        // Server rows use camelCase keys, so the local sale_code is looked up as saleCode.
        for (Map<String, Object> r : server.rows("Sale")) stored |= "S202612150001".equals(r.get("saleCode"));
        assertTrue(stored);
    }
}
