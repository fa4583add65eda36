package com.obberia.ftrendpos.LocalServiceOper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.StandInBackend;
import com.obberia.ftrendpos.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    /** The login screen starts UPLOAD_ACTION; the service it names sends the new sales to the backend. */
    @Test
    public void uploadActionSendsNewSalesToTheBackend() throws Exception {
        StubServer server = StandInBackend.get();
        Context ctx = RuntimeEnvironment.getApplication();
        new PosDB(ctx).insertAData(new Pos(0, "P01", "T001", "1", "收银一号机", "", "pos123", "", 0, "", "", "", "", 0));
        SalesTable sale = new SalesTable();
        sale.setSale_code("S202612150009");
        sale.setPos_code("P01");
        sale.setTotal_amount(36);
        sale.setLast_update_at(System.currentTimeMillis() + 60000);
        new SalesTableDB(ctx).insertAData(sale);

        Intent upload = new Intent("com.obberia.ftrendpos.UPLOAD_ACTION").setPackage("com.obberia.ftrendpos");
        ResolveInfo info = ctx.getPackageManager().resolveService(upload, 0);
        assertEquals(UploadService.class.getName(), info.serviceInfo.name);
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);

        boolean stored = false;
        long end = System.currentTimeMillis() + 30000;
        while (!stored && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (Map<String, Object> r : server.rows("Sale")) stored |= "S202612150009".equals(r.get("saleCode"));
        }
        assertTrue(stored);
    }
}
