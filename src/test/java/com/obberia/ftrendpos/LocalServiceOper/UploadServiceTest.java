/*
 * Checks that the UPLOAD_ACTION intent resolves to UploadService, and that the service sends a
 * locally stored sale with both of its payment rows to the StandInBackend server. A Pos row, one
 * sale and two SalesAndPayment rows tied to it by id and code are written first. The service is
 * then started, and the test drains the main looper and rescans the server's Sale and SalePayment
 * rows until the sale and two payments appear or 30 s pass.
 */
package com.obberia.ftrendpos.LocalServiceOper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.obberia.ftrendpos.DBControl.PosDB;
import com.obberia.ftrendpos.DBControl.SalesAndPaymentDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.StandInBackend;
import com.obberia.ftrendpos.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    /**
     * The login screen starts UPLOAD_ACTION; the service it names sends the new sales to the backend, a sale paid by
     * card 20 + cash 13 with both its payments.
     */
    @Test
    public void uploadActionSendsNewSalesWithAllTheirPaymentsToTheBackend() throws Exception {
        StubServer server = StandInBackend.get();
        Context ctx = RuntimeEnvironment.getApplication();
        new PosDB(ctx).insertAData(new Pos(0, "P01", "T001", "1", "收银一号机", "", "pos123", "", 0, "", "", "", "", 0));
        SalesTable sale = new SalesTable();
        sale.setSale_code("S202612150009");
        sale.setPos_code("P01");
        sale.setTotal_amount(36);
        // A minute ahead of now, so the sale counts as new when the service looks for sales to
        // send.
        sale.setLast_update_at(System.currentTimeMillis() + 60000);
        // insertAData returns the new row's id, which each payment stores as its sale_id.
        long saleId = new SalesTableDB(ctx).insertAData(sale);
        for (String[] paid : new String[][]{{"CRD", "20"}, {"CSH", "13"}}) {
            SalesAndPayment payment = new SalesAndPayment();
            payment.setSale_id(saleId);
            payment.setSale_code("S202612150009");
            payment.setPayment_code(paid[0]);
            payment.setAmount(Float.parseFloat(paid[1]));
            payment.setMemo("0");
            // Each payment carries the same update time as its sale.
            payment.setLast_update_at(sale.getLast_update_at());
            new SalesAndPaymentDB(ctx).insertAData(payment);
        }

        Intent upload = new Intent("com.obberia.ftrendpos.UPLOAD_ACTION").setPackage("com.obberia.ftrendpos");
        ResolveInfo info = ctx.getPackageManager().resolveService(upload, 0);
        assertEquals(UploadService.class.getName(), info.serviceInfo.name);
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);

        boolean stored = false;
        List<Object> paid = new ArrayList<Object>();
        long end = System.currentTimeMillis() + 30000;
        // Stops once the sale and both payments are on the server; paid is rebuilt on every pass
        // so a payment is never counted twice.
        while ((!stored || paid.size() < 2) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (Map<String, Object> r : server.rows("Sale")) stored |= "S202612150009".equals(r.get("saleCode"));
            paid.clear();
            for (Map<String, Object> r : server.rows("SalePayment")) if ("S202612150009".equals(r.get("saleCode"))) paid.add(r.get("paymentCode"));
        }
        assertTrue(stored);
        // The payment codes must arrive in insertion order, card then cash.
        assertEquals(Arrays.asList("CRD", "CSH"), paid);
    }
}
