package com.obberia.ftrendpos.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.Activity.LoginActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.SalesAndPaymentDB;
import com.obberia.ftrendpos.DBControl.UserLogDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Dialog.GiveAuthDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.stub.printer.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A cash sale with the drawer and the customer display, then the shift handover (交班) from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ShiftHandoverTest {
    @Rule
    public TemporaryFolder devices = new TemporaryFolder();
    private PrinterStandIn printer;

    @Before
    public void setUp() throws Exception {
        System.setProperty("stubs.devices", devices.getRoot().getPath());
        CashierSession.start();
        printer = PrinterStandIn.start("127.0.0.1", 9100, devices.newFolder("printer"));
    }

    @After
    public void tearDown() throws Exception {
        printer.stop();
        System.clearProperty("stubs.devices");
    }

    private String sent(String device) throws Exception {
        File f = new File(devices.getRoot(), device);
        // A device that was never written to has no file and reads as empty.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), "GBK") : "";
    }

    /** Rings up the first goods and pays it. */
    static void cashSale(CashMainActivity main) throws InterruptedException {
        Thread.sleep(1100); // the shift's totals count whole seconds after its start
        ((GridView) main.findViewById(R.id.cashiercontentgridview)).performItemClick(null, 0, 0);
        pay(main);
    }

    /** Pays the cart in cash with 100. */
    static void pay(CashMainActivity main) {
        idle();
        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        // The pay screen is a popup window, so it is found as the application shadow's latest
        // popup, not among the activity's views.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pay.getContentView().findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText("100");
        pay.getContentView().findViewById(R.id.btn_xianjin).performClick();
        idle();
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        idle();
    }

    /** Rings up the first goods (18.00) and takes it in two cash rows, 10 and the rest. */
    static void saleInTwoCashRows(CashMainActivity main) throws InterruptedException {
        Thread.sleep(1100);
        ((GridView) main.findViewById(R.id.cashiercontentgridview)).performItemClick(null, 0, 0);
        main.findViewById(R.id.btn_maincashier).performClick();
        // Each round reopens the latest popup. 10 is taken first, then 100 covers the remaining 8
        // (18 − 10), giving the two cash rows counted below.
        for (String amount : new String[]{"10", "100"}) {
            idle();
            View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) pay.findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText(amount);
            pay.findViewById(R.id.btn_xianjin).performClick();
        }
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        idle();
        // Exactly two payment rows, one per amount entered. A single combined row fails here.
        assertEquals(2, new SalesAndPaymentDB(main).selectAllData().size());
    }

    @Test
    public void cashSaleShowsTheGoodsOnTheDisplayAndOpensTheDrawer() throws Exception {
        CashMainActivity main = logIn();
        cashSale(main);
        // The display file must name 牛肉面, the goods at grid position 0, and the drawer file must
        // have received some bytes.
        assertTrue(sent("posin-customer-display"), sent("posin-customer-display").contains("牛肉面"));
        assertTrue(sent("posin-cashdrawer").length() > 0);
    }

    @Test
    public void handoverTotalsThePaymentsPrintsClosesTheShiftAndReturnsToLogin() throws Exception {
        WebPrinterSettingDB printers = new WebPrinterSettingDB(RuntimeEnvironment.getApplication());
        WebPrinterSetting front = printers.selectAllListData().get(0);
        // Switching useChangeWaiter on in the first network printer setting is what makes
        // isForChangeWaiter read "1" after the handover.
        front.setUseChangeWaiter("true");
        printers.updateAData(front);
        CashMainActivity main = logIn();
        saleInTwoCashRows(main);
        // The sale's jobs are counted first, waiting up to 10 seconds for 2. The handover report
        // is then the job at index sold.
        int sold = printer.waitForJobs(2, 10000).size();
        // A second's pause, so the sale lies before the handover's own second.
        Thread.sleep(1100);
        main.findViewById(R.id.jiaobanbutton).performClick();
        Dialog confirm = dialog(main, UIAlertView.class);
        String message = ((TextView) confirm.findViewById(R.id.contenttext)).getText().toString();
        // Cash income is the 10 and 8 actually kept, 18.0, not the 110 handed over.
        assertTrue(message, message.contains("现金 共收入:18.0"));
        confirm.findViewById(R.id.confirmbutton).performClick();
        idle();

        UserLog log = new UserLogDB(main).selectALastData();
        // A positive exit time shows the shift's user log was closed.
        assertTrue(log.getExit_time() > 0);
        assertEquals("1", MyResManager.getInstance().isForChangeWaiter);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        List<byte[]> jobs = printer.waitForJobs(sold + 1, 10000);
        String report = new String(jobs.get(sold), "GB18030");
        // The report must name 交班 and the 18.00 taken.
        assertTrue(report, report.contains("交班") && report.contains("18.00"));
    }

    @Test
    public void supervisorAuthorisesTheHandoverOfACashierWithoutTheRight() throws Exception {
        // Cashier 1002 lacks the handover right, so the button brings up GiveAuthDialog before the
        // confirmation. 1001 with 123456 authorises it.
        CashMainActivity main = logIn("1002", "888888");
        saleInTwoCashRows(main);
        Thread.sleep(1100);
        main.findViewById(R.id.jiaobanbutton).performClick();
        Dialog auth = dialog(main, GiveAuthDialog.class);
        ((EditText) auth.findViewById(R.id.edit_chashier_cashier_discount_show)).setText("1001");
        ((EditText) auth.findViewById(R.id.etpassword)).setText("123456");
        auth.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        Dialog confirm = dialog(main, UIAlertView.class);
        String message = ((TextView) confirm.findViewById(R.id.contenttext)).getText().toString();
        // Once authorised, the summary and the closing are the same as for a cashier with the
        // right.
        assertTrue(message, message.contains("现金 共收入:18.0"));
        confirm.findViewById(R.id.confirmbutton).performClick();
        idle();
        assertTrue(new UserLogDB(main).selectALastData().getExit_time() > 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
