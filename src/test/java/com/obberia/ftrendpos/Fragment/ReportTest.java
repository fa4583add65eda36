/*
 * Checks the reports under 报表 against a known sale: setUp rings up two 炒饭 (goods 1) and one 牛肉面
 * (goods 0) and pays 100 in cash. Some tests then add a refund of 牛肉面 or a gift sale before
 * opening a report. report(i) opens item i of the report grid, and the list's rows are compared as
 * strings with "|" between the fields, as GoodsAndPromotionTest.rows builds them. With no refund
 * the sale comes to 30.00 + 18.00 = 48.00.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.ListFragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.GoodsDB;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Dialog.GiveReasonDialog;
import com.obberia.ftrendpos.Dialog.RetreatReasonDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.stub.printer.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reports of the drawer's 报表 over a cash sale rung up in the test. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Receives the receipts; payCash waits on it to know that a sale is finished.
     */
    private PrinterStandIn printer;
    /**
     * The cashier screen after logIn(); setUp and every helper act on it.
     */
    private CashMainActivity main;

    @Before
    public void setUp() throws Exception {
        CashierSession.start();
        // Reset both here and in tearDown, because the singleton keeps its value from one test to
        // the next.
        MyResManager.getInstance().retreatMode = 0;
        printer = PrinterStandIn.start("127.0.0.1", 9100, Files.createTempDirectory("printer").toFile());
        main = logIn();
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        // Goods 1 twice and goods 0 once, which gives the rows 炒饭 2.0 (30.00) and 牛肉面 1.0 (18.00).
        goods.performItemClick(null, 1, 1);
        goods.performItemClick(null, 1, 1);
        goods.performItemClick(null, 0, 0);
        payCash(1);
    }

    /** Pays the order on the cashier screen with 100 in cash; the n-th receipt is printed. */
    private void payCash(int n) throws Exception {
        idle();
        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pay.getContentView().findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText("100");
        pay.getContentView().findViewById(R.id.btn_xianjin).performClick();
        idle();
        // Confirms the alert that appears after paying in cash.
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        // Waits up to 20 s for the n-th receipt, so the sale is recorded before any report is
        // read; the count is not asserted.
        printer.waitForJobs(n, 20000);
        idle();
    }

    @After
    public void tearDown() throws Exception {
        printer.stop();
        MyResManager.getInstance().retreatMode = 0;
    }

    // return mode with the reason 口味问题, then the first goods rung up and paid back
    private void refundTheFirstGoods() throws Exception {
        main.findViewById(R.id.morebutton).performClick();
        // Opens return mode from the more menu.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.retreatbutton).performClick();
        android.app.Dialog reason = dialog(main, RetreatReasonDialog.class);
        // btn_kw is the 口味问题 reason that the returns report shows.
        reason.findViewById(R.id.btn_kw).performClick();
        reason.findViewById(R.id.confirmbutton).performClick();
        ((GridView) main.findViewById(R.id.cashiercontentgridview)).performItemClick(null, 0, 0);
        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
    }

    /** Opens 报表 → item i and returns the rows its list shows. */
    private List<String> report(int i) throws Exception {
        // the reports end at the current second and leave it out, as a person opening them later would not notice
        Thread.sleep(1100);
        // Each call opens 报表 again, so tests can open several reports in turn.
        main.findViewById(R.id.baobiaobutton).performClick();
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, i, i);
        // each report opens on today from 00:00:00
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00",
                ((Button) content(main).getView().findViewById(R.id.startButton)).getText().toString());
        // Row 0 is not data; tests read data from index 1.
        return GoodsAndPromotionTest.rows(((ListFragment) content(main)).getListView());
    }

    @Test
    public void bestSellersAreRankedByTakings() throws Exception {
        List<String> rows = report(0);
        // 炒饭 ranks first on takings: 15.0 × 2 = 30.00, more than 牛肉面's 18.00.
        assertEquals("1|1002|主食|炒饭|15.0|2.0|30.00|", rows.get(1));
        assertEquals("2|1001|主食|牛肉面|18.0|1.0|18.00|", rows.get(2));
    }

    @Test
    public void bestSellersStillListADishDeletedSinceItWasSold() throws Exception {
        GoodsDB goods = new GoodsDB(RuntimeEnvironment.getApplication());
        Goods noodles = goods.selectDetailsByGoodsCode(1);
        // Soft delete: the row stays with is_deleted set to 1.
        noodles.setIs_deleted(1);
        goods.updateAllData(noodles);
        List<String> rows = report(0);
        assertEquals("1|1002|主食|炒饭|15.0|2.0|30.00|", rows.get(1));
        // The deleted dish keeps its rank, quantity and takings, but its code, category, name and
        // price come out empty.
        assertEquals("2|||||1.0|18.00|", rows.get(2));
    }

    @Test
    public void bestSellersLeaveOutTheRefundOfADishSoldInThePeriod() throws Exception {
        refundTheFirstGoods();
        List<String> rows = report(0);
        assertEquals("1|1002|主食|炒饭|15.0|2.0|30.00|", rows.get(1));
        // The rows are the same as with no refund: the refund does not reduce the sold dish's row.
        assertEquals("2|1001|主食|牛肉面|18.0|1.0|18.00|", rows.get(2));
    }

    @Test
    public void paymentMethodsSumTheSale() throws Exception {
        List<String> rows = report(3);
        assertTrue(rows.contains("1|现金|48.00|"));
        // The last row is the total, 48.00, the same as the cash row.
        assertEquals("|总计|48.00|", rows.get(rows.size() - 1));
    }

    @Test
    public void searchedPaymentTotalsLeaveOutARefund() throws Exception {
        refundTheFirstGoods();
        List<String> opened = report(3);
        // Runs the report's search again over the same period.
        content(main).getView().findViewById(R.id.search).performClick();
        idle();
        // The searched rows must equal the rows the report first showed, refund included.
        assertEquals(opened, GoodsAndPromotionTest.rows(((ListFragment) content(main)).getListView()));
    }

    @Test
    public void returnedDishesAreCountedWithTheirReason() throws Exception {
        refundTheFirstGoods();
        List<String> rows = report(1);
        // Index 0 plus one returned dish.
        assertEquals(2, rows.size());
        assertTrue(rows.get(1).startsWith("1|牛肉面|主食|"));
        assertTrue(rows.get(1).endsWith("|口味问题|店长|"));
    }

    @Test
    public void giftsAreCountedWithTheirReason() throws Exception {
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        goods.performItemClick(null, 0, 0);
        goods.performItemClick(null, 1, 1);
        idle();
        ListView order = (ListView) main.findViewById(android.R.id.list);
        // The order row's own view is passed, so the click reaches the row's item menu.
        order.performItemClick(order.getAdapter().getView(0, null, order), 0, 0);
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_board_give).performClick();
        android.app.Dialog reason = dialog(main, GiveReasonDialog.class);
        ((EditText) reason.findViewById(R.id.editText10)).setText("老客户");
        // The gift is recorded with the reason 老客户, entered above.
        reason.findViewById(R.id.confirmbutton).performClick();
        // The second sale prints the second receipt, so payCash waits for job 2.
        payCash(2);
        List<String> rows = report(2);
        // Only 牛肉面, the first goods of the new order, is given as a gift.
        assertEquals(2, rows.size());
        assertTrue(rows.get(1).startsWith("1|牛肉面|主食|"));
        assertTrue(rows.get(1).endsWith("|老客户|店长|"));
    }
}
