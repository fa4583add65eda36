package com.obberia.ftrendpos.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.SalesAndPaymentDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.Dialog.BranchTableChangeNumDialog;
import com.obberia.ftrendpos.Dialog.BranchTableChangeTableDialog;
import com.obberia.ftrendpos.Dialog.BranchTableStartDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserMessageInputDialog;
import com.obberia.ftrendpos.Dialog.CashierOutSaleUserPhoneInputDialog;
import com.obberia.ftrendpos.Dialog.RetreatFoodDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.TemporarySalesDetialTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.ScreenCheck;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import saas.api.pos.PosApi;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay-later table service: the table map, opening, ordering, sending to the kitchen and checking out tables.
 * The terminal is in pay-later mode (check_way 1) with the two areas of the stand-in's seed, downloaded by
 * CashierSession.start(): 大厅 (tables 11, 12) and 包间 (21).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ScreenCheck.TILL)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BranchTableTest {
    /**
     * Context from CashierSession.start(), used to build every CashierFunc and DB helper that sets
     * up data or reads results back.
     */
    private Context ctx;
    private PrinterStandIn printer;
    /**
     * Activity after login. leavingTheTableMapStopsItsRefresh replaces it with a second logIn.
     */
    private CashMainActivity main;

    @Before
    public void setUp() throws Exception {
        ctx = CashierSession.start();
        // check_way is written here and through PosConfigDB before logIn below, so the activity
        // built at login already runs in pay-later mode.
        new CashierFunc(ctx).selectConfigData("check_way", "1");
        new PosConfigDB(ctx).updatePosConfigData("check_way", "1", "", 0L);
        // The front printer (code 100 on 127.0.0.1) prints the bills, the row tickets and, for every dish, the kitchen tickets.
        for (int type = 0; type <= 2; type++) {
            // Ids are type + 1, so the type 2 scheme (厨房) gets id 3, which is the id every goods
            // link below points at.
            PrinterScheme scheme = new PrinterScheme();
            scheme.setId(type + 1);
            scheme.setScheme_name(new String[]{"前台", "取菜", "厨房"}[type]);
            scheme.setScheme_type(type);
            scheme.setPrint_code("100");
            new PrinterSchemeDB(ctx).insertAData(scheme);
        }
        for (Goods g : new CashierFunc(ctx).getAllCashierShowGoods()) {
            // Each shown goods item is linked by its goods code to scheme id 3, so sending any
            // dish yields a kitchen job.
            PrinterSchemeAndCategoryAndGoods link = new PrinterSchemeAndCategoryAndGoods();
            link.setScheme_id(3);
            link.setCode(g.getGoods_code());
            new PrinterSchemeAndCategoryAndGoodsDB(ctx).insertAData(link);
        }
        printer = PrinterStandIn.start("127.0.0.1", 9100, Files.createTempDirectory("printer").toFile());
        // In pay-later mode the content after login is the table map, which the tests cast to
        // BranchTableListFragment.
        main = logIn();
    }

    @After
    public void tearDown() throws Exception {
        // printer is still null if setUp failed before starting it. The guard keeps tearDown from
        // hiding that failure behind a NullPointerException.
        if (printer != null) printer.stop();
    }

    /** Taps table i of the map and returns the table screen. */
    private BranchTableFragment tapTable(int i) {
        ((GridView) main.findViewById(R.id.cashiercontentgridview)).performItemClick(null, i, i);
        // The map click replaces the content with the table screen, and the cast assumes this.
        // Grid position i is passed as both position and id.
        return (BranchTableFragment) content(main);
    }

    /** Opens table i for the given number of guests and returns the ordering screen. */
    private CashContentHJFragment openTable(int i, int guests) {
        // Table rows are looked up by id i + 1, so position 0 is id 1 (桌11) and position 2 is id 3
        // (桌21), as the checkout assertions show.
        BranchTableFragment table = tapTable(i);
        // Checked before tapping start. If the table already has an open bill, the start button
        // joins a second bill and first asks for confirmation, so the alert must be confirmed
        // before the guest keypad appears.
        boolean join = new CashierFunc(ctx).selectADataByTableID(i + 1).size() > 0;
        table.getView().findViewById(R.id.button_start).performClick();
        if (join) confirm();
        Dialog start = dialog(main, BranchTableStartDialog.class);
        // The guest count is keyed as digits and confirmed; for example 3 presses key 3 and then
        // pay.
        key(start, "" + guests);
        return (CashContentHJFragment) content(main);
    }

    /** Opens table i, picks the first n goods and sends them to the kitchen; returns the bill code. */
    private String placeOrder(int i, int guests, int n) throws Exception {
        CashContentHJFragment order = openTable(i, guests);
        GridView goods = (GridView) order.getView().findViewById(R.id.cashiercontentgridview);
        // Positions 0 to n-1 of the goods grid are clicked once each, so n dishes end up on the
        // order.
        for (int g = 0; g < n; g++) goods.performItemClick(null, g, g);
        // Lets the posted work of the clicks finish before the send button is pressed.
        idle();
        order.getView().findViewById(R.id.btn_maincashier).performClick();
        idle();
        // The newest bill of the table is taken as the one just placed. This matters when a second
        // bill joins a table that already has one.
        List<TemporarySalesTable> bills = new CashierFunc(ctx).selectADataByTableID(i + 1);
        return bills.get(bills.size() - 1).getSale_code();
    }

    /** Confirms the newest alert on screen. */
    private void confirm() {
        // Flushes pending work so that an alert added by the last click is already among the
        // fragments.
        idle();
        UIAlertView alert = null;
        // The last UIAlertView in the fragment list is taken as the newest. If none is showing,
        // alert stays null and the click below throws, so callers must have raised one.
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof UIAlertView) alert = (UIAlertView) f;
        }
        alert.getDialog().findViewById(R.id.confirmbutton).performClick();
        idle();
    }

    /** Keys the digits into a keypad dialog and confirms. */
    private static void key(Dialog keypad, String digits) {
        // The array index is the digit value, so only digits 0 to 5 can be keyed with this helper.
        int[] ids = {R.id.button_cashier_cashier_discount_num0, R.id.button_cashier_cashier_discount_num1,
                R.id.button_cashier_cashier_discount_num2, R.id.button_cashier_cashier_discount_num3,
                R.id.button_cashier_cashier_discount_num4, R.id.button_cashier_cashier_discount_num5};
        // c - '0' turns each character into its key index. For example, "21" presses key 2 and
        // then key 1.
        for (char c : digits.toCharArray()) keypad.findViewById(ids[c - '0']).performClick();
        // The pay key confirms the keypad. The idle after it lets the dialog's result reach the
        // screens.
        keypad.findViewById(R.id.button_cashier_cashier_discount_pay).performClick();
        idle();
    }

    /** Taps the button of the first row of the table screen's unfinished (or finished) bill list. */
    private void row(BranchTableFragment table, int list, int button) {
        // list chooses which list to use: bill_weijie for open bills or bill_yijie for paid ones.
        ListView bills = (ListView) table.getView().findViewById(list);
        // Row 0 is selected first. The button is then clicked on a row view built fresh from the
        // adapter, not on the view laid out on screen.
        bills.performItemClick(null, 0, 0);
        bills.getAdapter().getView(0, null, bills).findViewById(button).performClick();
        idle();
    }

    @Test
    public void tableMapShowsTablesByAreaAndStatus() {
        // Right after login, the content is the map with all areas selected.
        BranchTableListFragment list = (BranchTableListFragment) content(main);
        GridView tables = (GridView) list.getView().findViewById(R.id.cashiercontentgridview);
        // With 全部区域 selected, the grid holds all three tables of both areas.
        assertEquals(3, tables.getAdapter().getCount());
        ((GridView) list.getView().findViewById(R.id.branchAreagridview)).performItemClick(null, 2, 2);
        assertEquals(1, tables.getAdapter().getCount());
        // The unopened count still reads 3 after filtering to one area, because none of the three
        // tables is open.
        assertEquals("未开台：3", ((Button) list.getView().findViewById(R.id.button66)).getText().toString());
        // Tapping button55 leaves the grid empty while no table has been opened.
        list.getView().findViewById(R.id.button55).performClick();
        assertEquals(0, tables.getAdapter().getCount());
    }

    /** What the download brought is on the map by name, and a table there takes a bill from ordering to checkout. */
    @Test
    public void downloadedAreasAndTablesServeABill() throws Exception {
        BranchTableListFragment list = (BranchTableListFragment) content(main);
        GridView areas = (GridView) list.getView().findViewById(R.id.branchAreagridview);
        GridView tables = (GridView) list.getView().findViewById(R.id.cashiercontentgridview);
        ScreenCheck.shows(list.getView(), R.id.branchAreagridview, R.id.cashiercontentgridview);
        String shown = "";
        // Names are read off the child views laid out on screen, areas first and then tables, each
        // followed by one space, which explains the trailing space in the expected string.
        for (int i = 0; i < areas.getChildCount(); i++)
            shown += ((TextView) areas.getChildAt(i).findViewById(R.id.button1)).getText() + " ";
        for (int i = 0; i < tables.getChildCount(); i++)
            shown += ((TextView) tables.getChildAt(i).findViewById(R.id.table_name)).getText() + " ";
        assertEquals("全部区域 大厅 包间 桌11 桌12 桌21 ", shown);
        // Position 2 is 桌21 (table id 3), opened for 2 guests with one dish.
        String bill = placeOrder(2, 2, 1);
        checkOut(tapTable(2));
        // The paid sale keeps table id 3, and 桌21 goes back to status 0 once its only bill is
        // checked out.
        assertEquals("3", new CashierFunc(ctx).getSaleByCode(bill).getTable_id());
        assertEquals(0, new CashierFunc(ctx).getBranchTableByCode("21").getTable_status());
    }

    @Test
    public void openingATableStartsItsOrder() {
        CashContentHJFragment order = openTable(0, 3);
        // Opening 桌11 for 3 guests leads straight to the ordering screen. The table code is in its
        // title and no dish has been chosen yet.
        assertEquals("台号：11", ((TextView) order.getView().findViewById(R.id.txt_table)).getText().toString());
        assertEquals(0, MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
    }

    @Test
    public void sendingToTheKitchenKeepsTheBillOpenAndPrintsTickets() throws Exception {
        String bill = placeOrder(0, 3, 2);
        CashierFunc func = new CashierFunc(ctx);
        // Two dishes give two detail rows on the open bill, and the 3 guests are stored on the
        // bill's table row.
        assertEquals(2, func.getTSalesDetailDataBySaleCode(bill).size());
        assertEquals(3, func.getTableShowDataBySaleCode(bill).getNum());
        // Status 1 marks 桌11 as taken. The sales table stays empty because the bill remains
        // temporary until checkout.
        assertEquals(1, func.getBranchTableByCode("11").getTable_status());
        assertEquals(0, new SalesTableDB(ctx).selectAllSData().size());
        // At least one job must reach the printer within 20 s, and after sending, the screen
        // returns to the map.
        assertTrue(printer.waitForJobs(1, 20000).size() > 0);
        assertTrue(content(main) instanceof BranchTableListFragment);
    }

    /** With a bill open the map refreshes every minute; leaving the map for the till stops that refresh. */
    @Test
    public void leavingTheTableMapStopsItsRefresh() throws Exception {
        // An open bill is needed for the map's minute refresh to run. Logging in again builds a
        // fresh map, whose thread is the one checked.
        placeOrder(0, 2, 1);
        main = logIn();
        BranchTableListFragment list = (BranchTableListFragment) content(main);
        assertTrue(list.timeThread.isAlive());
        // The till button leaves the map for the fast-food cashier.
        main.findViewById(R.id.cashbutton).performClick();
        idle();
        // join waits up to 5 s for the thread to end. The assertion then reports if it did not.
        list.timeThread.join(5000);
        assertFalse("refresh still running", list.timeThread.isAlive());
    }

    @Test
    public void joiningAnOpenTableStartsASecondBill() throws Exception {
        placeOrder(0, 2, 1);
        // The second placeOrder on position 0 finds the first bill open, so openTable confirms the
        // join alert before keying 3 guests.
        placeOrder(0, 3, 1);
        // Both bills are listed under table code 11.
        assertEquals(2, new CashierFunc(ctx).getTableShowDataByCode("11").size());
        BranchTableFragment table = tapTable(0);
        // An occupied table labels its start button 拼台, and its open-bill list shows both bills.
        assertEquals("拼台", ((Button) table.getView().findViewById(R.id.button_start)).getText().toString());
        assertEquals(2, ((ListView) table.getView().findViewById(R.id.bill_weijie)).getAdapter().getCount());
    }

    @Test
    public void addingDishesToAnOpenBill() throws Exception {
        String bill = placeOrder(0, 2, 1);
        // button_order on the first open bill reopens ordering with the dish already sent loaded
        // as a chosen item.
        row(tapTable(0), R.id.bill_weijie, R.id.button_order);
        CashContentHJFragment order = (CashContentHJFragment) content(main);
        assertEquals(1, MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
        ((GridView) order.getView().findViewById(R.id.cashiercontentgridview)).performItemClick(null, 1, 1);
        order.getView().findViewById(R.id.btn_maincashier).performClick();
        idle();
        assertEquals(2, new CashierFunc(ctx).getTSalesDetailDataBySaleCode(bill).size());
        assertEquals(1, new CashierFunc(ctx).selectADataByTableID(1).size());
    }

    @Test
    public void prePrintingTheBill() throws Exception {
        String bill = placeOrder(0, 2, 1);
        // Count of jobs received after the order's tickets, used as the baseline for the
        // pre-print.
        int before = printer.waitForJobs(1, 20000).size();
        // button_yuda on an open bill prints the bill without settling it.
        row(tapTable(0), R.id.bill_weijie, R.id.button_yuda);
        List<byte[]> jobs = printer.waitForJobs(before + 1, 20000);
        // The newest job is decoded as GB18030 and must contain the bill code. No sale row is
        // written, so the bill stays open.
        assertTrue(new String(jobs.get(jobs.size() - 1), "GB18030").contains(bill));
        assertEquals(0, new SalesTableDB(ctx).selectAllSData().size());
    }

    @Test
    public void movingABillToAFreeTable() throws Exception {
        String bill = placeOrder(0, 2, 1);
        int before = printer.waitForJobs(1, 20000).size();
        // button_change_table on an open bill asks for the target table by code.
        row(tapTable(0), R.id.bill_weijie, R.id.button_change_table);
        // Keys table code 21, which is the free 桌21.
        key(dialog(main, BranchTableChangeTableDialog.class), "21");
        CashierFunc func = new CashierFunc(ctx);
        assertEquals("21", func.getTableShowDataBySaleCode(bill).getCode());
        // Table id 3 is 桌21. The bill's temporary sale row follows the move, 桌11 is freed (0) and
        // 桌21 is taken (1).
        assertEquals("3", func.getTSaleslDataBySaleCode(bill).getTable_id());
        assertEquals(0, func.getBranchTableByCode("11").getTable_status());
        assertEquals(1, func.getBranchTableByCode("21").getTable_status());
        // The move also prints at least one job beyond the baseline.
        assertTrue(printer.waitForJobs(before + 1, 20000).size() > before);
    }

    @Test
    public void changingTheGuestCount() throws Exception {
        String bill = placeOrder(0, 2, 1);
        row(tapTable(0), R.id.bill_weijie, R.id.button_change_num);
        // Keys 5, which replaces the 2 guests stored when the table was opened.
        key(dialog(main, BranchTableChangeNumDialog.class), "5");
        assertEquals(5, new CashierFunc(ctx).getTableShowDataBySaleCode(bill).getNum());
    }

    @Test
    public void aGuestCountOfElevenDigitsIsRefused() throws Exception {
        String bill = placeOrder(0, 2, 1);
        row(tapTable(0), R.id.bill_weijie, R.id.button_change_num);
        // Eleven 1s, which key() can press. The entry is refused with a toast and the stored count
        // stays 2.
        key(dialog(main, BranchTableChangeNumDialog.class), "11111111111");
        assertEquals("人数输入不正确,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(2, new CashierFunc(ctx).getTableShowDataBySaleCode(bill).getNum());
    }

    /** Checks out the table screen's first open bill, paid in full by bank card (the first payment on the pay board). */
    private void checkOut(BranchTableFragment table) {
        // button_finish on the first open bill opens the pay panel as a popup window.
        row(table, R.id.bill_weijie, R.id.button_finish);
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The due amount is read from the shared cashing message and typed in full, so a single
        // payment tap settles the whole bill.
        String due = "" + MyResManager.getInstance().theCashingMessage.getRealPrice();
        ((EditText) pay.findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText(due);
        ((GridView) pay.findViewById(R.id.cashpaymentgridview)).performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void checkingOutPaysTheBillAndFreesTheTable() throws Exception {
        // Two dishes, so checkout settles a bill with two detail rows.
        String bill = placeOrder(0, 2, 2);
        int before = printer.waitForJobs(1, 20000).size();
        checkOut(tapTable(0));
        CashierFunc func = new CashierFunc(ctx);
        SalesTable sale = func.getSaleByCode(bill);
        // Table id 1 is 桌11. One payment row is written, no open bill is left on the table, 桌11 is
        // free again and at least one more job is printed.
        assertEquals("1", sale.getTable_id());
        assertEquals(1, new SalesAndPaymentDB(ctx).selectAllData().size());
        assertEquals(0, func.selectADataByTableID(1).size());
        assertEquals(0, func.getBranchTableByCode("11").getTable_status());
        assertTrue(printer.waitForJobs(before + 1, 20000).size() > before);
    }

    @Test
    public void reopeningAPaidBillOnce() throws Exception {
        String bill = placeOrder(0, 2, 1);
        checkOut(tapTable(0));
        // On the paid list, the row button with the id button_change_table reopens the paid bill
        // for more dishes.
        row(tapTable(0), R.id.bill_yijie, R.id.button_change_table);
        CashierFunc func = new CashierFunc(ctx);
        assertEquals(1, func.getTSalesDetailDataBySaleCode(bill).size());
        // xudan becomes 1 on the paid sale. The sale no longer counts among table id 1's paid
        // bills, and 桌11 is taken again with the bill's one dish.
        assertEquals(1, func.getSaleByCode(bill).getXudan());
        assertEquals(0, func.getAllSaleDataByTableID(1).size());
        assertEquals(1, func.getBranchTableByCode("11").getTable_status());
    }

    @Test
    public void aReopenedBillIsNotReopenedAgain() throws Exception {
        String bill = placeOrder(0, 2, 1);
        checkOut(tapTable(0));
        row(tapTable(0), R.id.bill_yijie, R.id.button_change_table);
        // After the reopen, the content is the table screen, so it is checked out directly without
        // tapping the map.
        checkOut((BranchTableFragment) content(main));
        row(tapTable(0), R.id.bill_yijie, R.id.button_change_table);
        CashierFunc func = new CashierFunc(ctx);
        // The second reopen attempt is refused: no open bill appears, the sale stays listed as
        // paid under table id 1, and the toast names the one-reopen rule.
        assertEquals(0, func.selectADataByTableID(1).size());
        assertEquals(bill, func.getAllSaleDataByTableID(1).get(0).getSale_code());
        assertEquals("该账单已续一单，不可续单", ShadowToast.getTextOfLatestToast());
    }

    /** The pay time is set back 61 minutes on the sale row; the toast tells which rule refused it. */
    @Test
    public void aBillPaidOverAnHourAgoIsNotReopened() throws Exception {
        String bill = placeOrder(0, 2, 1);
        checkOut(tapTable(0));
        CashierFunc func = new CashierFunc(ctx);
        SalesTable sale = func.getSaleByCode(bill);
        // 61 minutes before now is one minute past the hour limit. The time is formatted as
        // yyyy-MM-dd HH:mm:ss in the default time zone and written back on the sale row.
        sale.setPay_at(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 61 * 60000)));
        func.updateSaleBySaleCode(sale);
        row(tapTable(0), R.id.bill_yijie, R.id.button_change_table);
        // The reopen is refused, so table id 1 gets no open bill, and the toast names the time
        // rule.
        assertEquals(0, func.selectADataByTableID(1).size());
        assertEquals("该账单结账时间已超过一小时，不可续单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reprintingAPaidBill() throws Exception {
        String bill = placeOrder(0, 2, 1);
        checkOut(tapTable(0));
        // Waits until at least 3 jobs from ordering and checkout have arrived, then takes their
        // count as the baseline.
        int before = printer.waitForJobs(3, 20000).size();
        // On the paid list, button_change_num reprints the bill, and the newest job must contain
        // its code.
        row(tapTable(0), R.id.bill_yijie, R.id.button_change_num);
        List<byte[]> jobs = printer.waitForJobs(before + 1, 20000);
        assertTrue(new String(jobs.get(jobs.size() - 1), "GB18030").contains(bill));
    }

    /** The table map's takeaway button: its 外卖 key shows selected and readable, the customer is asked first, then the goods are rung up and 提交外卖单 files the order. */
    @Test
    public void takeawayFromTheTableMapIsSubmittedToTheServer() throws Exception {
        // button34 on the map opens a takeaway order, which is marked with is_houjie_out_sale set
        // to 1.
        main.findViewById(R.id.button34).performClick();
        CashContentHJFragment order = (CashContentHJFragment) content(main);
        assertEquals(1, order.is_houjie_out_sale);
        Button takeaway = (Button) order.getView().findViewById(R.id.btn_outsale);
        // The button is drawn into a bitmap, and its text colour is compared with the pixel at (2,
        // 2), which is taken as the background. A ratio of 4.5 is the WCAG AA minimum for normal
        // text.
        Bitmap shot = Bitmap.createBitmap(takeaway.getWidth(), takeaway.getHeight(), Bitmap.Config.ARGB_8888);
        takeaway.draw(new Canvas(shot));
        assertTrue(ColorUtils.calculateContrast(takeaway.getCurrentTextColor(), shot.getPixel(2, 2)) >= 4.5);
        ScreenCheck.png(order.getView(), "takeaway-order");
        // The phone number 555 is keyed first, then the address dialog follows.
        key(dialog(main, CashierOutSaleUserPhoneInputDialog.class), "555");
        Dialog address = dialog(main, CashierOutSaleUserMessageInputDialog.class);
        ((EditText) address.findViewById(R.id.outsaleaddress)).setText("测试路3号");
        // Sending now and then submitting closes the customer steps before the goods are rung up.
        address.findViewById(R.id.btn_sendnow).performClick();
        address.findViewById(R.id.btn_submit).performClick();
        ((GridView) order.getView().findViewById(R.id.cashiercontentgridview)).performItemClick(null, 0, 0);
        idle();
        order.getView().findViewById(R.id.btn_maincashier).performClick();
        // The server's order list is polled up to 500 times, idling in between, until the address
        // shows up. The last answer is used as the failure message.
        Map<String, String> query = new HashMap<String, String>();
        query.put("lastUpdateAt", "");
        String sent = "";
        for (int i = 0; i < 500 && !sent.contains("测试路3号"); i++) {
            idle();
            sent = PosApi.listOrderInfoByTelPOS(query);
        }
        assertTrue(sent, sent.contains("测试路3号"));
        // After submitting, the screen returns to the map.
        assertTrue(content(main) instanceof BranchTableListFragment);
    }

    @Test
    public void returningPlacedDishesPrintsASlip() throws Exception {
        String bill = placeOrder(0, 2, 1);
        // Waits for at least 2 jobs from placing the order and takes their count as the baseline.
        int before = printer.waitForJobs(2, 20000).size();
        row(tapTable(0), R.id.bill_weijie, R.id.button_order);
        CashContentHJFragment order = (CashContentHJFragment) content(main);
        // btn_putoff on the reopened order opens the return dialog for the dishes already sent.
        order.getView().findViewById(R.id.btn_putoff).performClick();
        Dialog retreat = dialog(main, RetreatFoodDialog.class);
        // Returns every dish, confirms, and then sends, which commits the return.
        retreat.findViewById(R.id.button_return_all).performClick();
        retreat.findViewById(R.id.button_sure).performClick();
        order.getView().findViewById(R.id.btn_maincashier).performClick();
        idle();
        List<TemporarySalesDetialTable> details = new CashierFunc(ctx).getTSalesDetailDataBySaleCode(bill);
        // The return adds a second detail row with quantity -1 marked as refunded instead of
        // changing the first row. It also prints at least one slip.
        assertEquals(2, details.size());
        assertEquals(-1, details.get(1).getQuantity(), 0.001);
        assertEquals(1, details.get(1).getIs_refund());
        assertTrue(printer.waitForJobs(before + 1, 20000).size() > before);
    }

    @Test
    public void aReturnWithALoneDotOnALaterRowIsRefused() throws Exception {
        String bill = placeOrder(0, 2, 2);
        row(tapTable(0), R.id.bill_weijie, R.id.button_order);
        CashContentHJFragment order = (CashContentHJFragment) content(main);
        order.getView().findViewById(R.id.btn_putoff).performClick();
        Dialog retreat = dialog(main, RetreatFoodDialog.class);
        ListView rows = (ListView) retreat.findViewById(R.id.food_list);
        // Row 0 gets the key 1, and then row 1 gets only a dot.
        rows.performItemClick(null, 0, 0);
        retreat.findViewById(R.id.button_cashier_cashier_discount_num1).performClick();
        rows.performItemClick(null, 1, 1);
        retreat.findViewById(R.id.button_cashier_cashier_discount_dot).performClick();
        // Confirming is refused: the dialog stays showing and no detail row is added to the two
        // dishes already sent.
        retreat.findViewById(R.id.button_sure).performClick();
        idle();
        assertTrue(retreat.isShowing());
        assertEquals(2, new CashierFunc(ctx).getTSalesDetailDataBySaleCode(bill).size());
    }
}
