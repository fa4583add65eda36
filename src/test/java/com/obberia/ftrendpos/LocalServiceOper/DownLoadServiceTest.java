/*
 * Starts DownLoadService through a Robolectric start command, with a registered Pos row and the
 * StandInBackend server, and checks that goods, tables and users reach the database. It also
 * checks that the Goods download time moves on from its initial value. The service's pages are
 * written on the main looper, so the test drains that looper until two users appear or 60 s pass.
 */
package com.obberia.ftrendpos.LocalServiceOper;

import android.content.Context;
import android.os.Looper;

import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    @Test
    public void backgroundCheckAndPagedDownloadFillTheDatabase() throws Exception {
        StandInBackend.get();
        Context ctx = RuntimeEnvironment.getApplication();
        new PosDB(ctx).insertAData(new Pos(0, "P01", "T001", "1", "收银一号机", "", "pos123", "", 0, "", "", "", "", 0));

        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);
        // the service checks at once; its pages are written on the main looper, Employee last
        long end = System.currentTimeMillis() + 60000;
        // Two users means the Employee page, written last, has arrived, so the other tables are
        // already complete when the assertions run.
        while (new UserDB(ctx).selectAllData().size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Compared with the server's own row counts, so the test holds for whatever rows the
        // backend starts with.
        assertEquals(StandInBackend.get().rows("Goods").size(), new GoodsDB(ctx).selectAll().size());
        assertEquals(StandInBackend.get().rows("BranchTable").size(), new CashierFunc(ctx).getBranchTable().size());
        assertTrue(new CashierFunc(ctx).userLogin("1002", "888888"));
        // the download moved the table's time on to the server's, so the next check asks only for what changes later
        assertNotEquals("1900-01-01 00:00:00", new CashierFunc(ctx).getDownloadTime("Goods"));
    }
}
