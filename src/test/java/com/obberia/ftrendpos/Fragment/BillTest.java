package com.obberia.ftrendpos.Fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.SalesAndPaymentDB;
import com.obberia.ftrendpos.DBControl.SalesTableDB;
import com.obberia.ftrendpos.Dialog.PutUpListDialog;
import com.obberia.ftrendpos.Dialog.SpecInputDialog;
import com.obberia.ftrendpos.Dialog.UIAlertView;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bills after the sale: hanging and recalling an order, the bill inquiry with its reprint, and refunding a bill. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {
    /**
     * Context returned by CashierSession.start(); the DB helpers are opened on it to read what the
     * till stored.
     */
    private Context ctx;
    private CashMainActivity main;
    private PrinterStandIn printer;

    @Before
    public void setUp() throws Exception {
        // Started before the printer and the login, and its context is kept for the DB helpers.
        ctx = CashierSession.start();
        printer = PrinterStandIn.start("127.0.0.1", 9100, Files.createTempDirectory("printer").toFile());
        main = logIn();
    }

    @After
    public void tearDown() throws Exception {
        printer.stop();
    }

    /**
     * Adds the goods at grid positions 0 and 1 to the current order. idle() then runs the queued
     * main-thread work, so the order is updated before the caller reads it.
     */
    private void ringUp() {
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        goods.performItemClick(null, 0, 0);
        goods.performItemClick(null, 1, 1);
        idle();
    }

    /** A cash sale of the first two goods, paid with 100; returns its receipt. */
    private String cashSale() throws Exception {
        ringUp();
        return cashSale("100");
    }

    /** Pays the order rung up in cash with the given amount; returns its receipt. */
    private String cashSale(String paid) throws Exception {
        // Opens the settlement popup, which is then the application's latest PopupWindow.
        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pay.getContentView().findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText(paid);
        // Cash payment with the amount typed above; the UIAlertView it raises is confirmed next.
        pay.getContentView().findViewById(R.id.btn_xianjin).performClick();
        idle();
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        // Waits up to 20000 ms for at least one job and decodes the first as GB18030, the encoding
        // the Chinese receipt text is compared in.
        return new String(printer.waitForJobs(1, 20000).get(0), "GB18030");
    }

    @Test
    @Config(qualifiers = ScreenCheck.TILL)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hungOrderIsRecalled() throws Exception {
        ringUp();
        // Kept before hanging, since hanging empties theCashingMessage and the recall must bring
        // this code back.
        String bill = MyResManager.getInstance().theCashingMessage.billCode;
        main.findViewById(R.id.btn_putoff).performClick();
        idle();
        assertEquals(0, MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
        // With the order now empty, the same button opens the list of held orders instead of
        // hanging.
        main.findViewById(R.id.btn_putoff).performClick();
        ListView hung = (ListView) dialog(main, PutUpListDialog.class).findViewById(R.id.listView7);
        ScreenCheck.shows(hung.getChildAt(0), R.id.itemcode, R.id.itemprice, R.id.itemtime);
        ScreenCheck.png(hung, "put_up");
        ScreenCheck.under(hung.getChildAt(0).findViewById(R.id.itemcode), hung.getChildAt(1).findViewById(R.id.itemcode));
        // Row 1 recalls the held order: it becomes theCashingMessage again, with its bill code and
        // both goods.
        hung.performItemClick(null, 1, 1);
        idle();
        assertEquals(bill, MyResManager.getInstance().theCashingMessage.billCode);
        assertEquals(2, MyResManager.getInstance().theCashingMessage.haveChooseItems.size());
    }

    /** Rings up the goods at the position alone and holds the order. */
    private void hold(int position) {
        ((GridView) main.findViewById(R.id.cashiercontentgridview)).performItemClick(null, position, position);
        main.findViewById(R.id.btn_putoff).performClick();
        idle();
    }

    @Test
    public void salesAndHeldBillsTakeDistinctNumbersAndHeldBillsKeepTheirGoods() throws Exception {
        cashSale();
        cashSale();
        // hold(0) leaves a one-item order under its own number; the cashSale after it rings up a
        // new order.
        hold(0);
        cashSale();
        hold(1);
        List<HaveChooseCashingMessage> held = MyResManager.getInstance().nowPutUpCashingMessages;
        assertEquals(2, held.size());
        // Held orders are listed oldest first: the one held with goods 0 comes before the one with
        // goods 1.
        assertEquals("牛肉面", held.get(0).haveChooseItems.get(0).Goods.getGoods_name());
        assertEquals("炒饭", held.get(1).haveChooseItems.get(0).Goods.getGoods_name());
        Set<String> codes = new HashSet<String>();
        for (SalesTable s : new SalesTableDB(ctx).selectAllSData()) codes.add(s.getSale_code());
        for (HaveChooseCashingMessage h : held) codes.add(h.billCode);
        codes.add(MyResManager.getInstance().theCashingMessage.billCode);
        // A set of size 6 means that no two of the three stored sales, two held orders and the
        // current order share a code.
        assertEquals(6, codes.size());
    }

    /** The USB printer's link: keeps what the app sends to the printer (Robolectric's own drops it when the app closes the link). */
    @Implements(UsbDeviceConnection.class)
    public static class UsbPrinterLink extends ShadowUsbDeviceConnection {
        /**
         * Static and shared across tests, and written from whatever thread prints, so every read
         * and write locks on it. It is reset only where a test needs a clean start.
         */
        static final ByteArrayOutputStream received = new ByteArrayOutputStream();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            synchronized (received) {
                received.write(buffer, 0, length);
            }
            // Reporting the full length makes every transfer look complete to the caller.
            return length;
        }

        /** Attaches a printer-class USB device with a bulk-out endpoint, its permission granted. */
        static void attach(Context ctx) {
            // Printer-class interface; its only endpoint, address 0x01, is a bulk OUT endpoint
            // with 64-byte packets.
            UsbInterface printer = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
            printer.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
            UsbConfiguration config = new UsbConfiguration(1, "printer", 0xC0, 50);
            config.setInterfaces(new Parcelable[]{printer});
            UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0, "POS", "80mm", "1.0",
                    new UsbConfiguration[]{config}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
            // The true flag grants permission up front, so the till can open the device without
            // asking.
            shadowOf((UsbManager) ctx.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        }
    }

    @Test
    @Config(shadows = UsbPrinterLink.class)
    public void hangSlipPrintsOnTheUsbPrinter() throws Exception {
        UsbPrinterLink.attach(ctx);
        ringUp();
        String bill = MyResManager.getInstance().theCashingMessage.billCode;
        main.findViewById(R.id.btn_putoff).performClick();
        String slip = "";
        // Polls up to 2000 idle() rounds until the decoded buffer holds the bill code, since the
        // slip reaches the buffer only after queued work runs.
        for (int i = 0; i < 2000 && !slip.contains(bill); i++) {
            idle();
            synchronized (UsbPrinterLink.received) {
                slip = new String(UsbPrinterLink.received.toByteArray(), "GB18030");
            }
        }
        // The slip must begin with the same command that the receipt test splits jobs on.
        assertTrue(slip.startsWith("\u001b@"));
        assertTrue(slip.contains("(挂单)") && slip.contains(bill));
    }

    /** With 打印份数 2 the two receipts, the pickup ticket and the kitchen ticket come out on the USB printer whole, in turn. */
    @Test
    @Config(shadows = UsbPrinterLink.class)
    public void usbReceiptCopiesAndPickupTicketComeOutWholeInOrder() throws Exception {
        UsbPrinterLink.attach(ctx);
        LocalPrinterSettingDB settings = new LocalPrinterSettingDB(ctx);
        LocalPrinterSetting setting = settings.selectAData();
        // Two receipt copies per sale, saved to the stored setting before the sale is made.
        setting.setBillPrint(2);
        settings.updateAData(setting);
        // Clears bytes that earlier tests left in the static buffer, so the split below counts
        // only this sale's jobs.
        synchronized (UsbPrinterLink.received) {
            UsbPrinterLink.received.reset();
        }
        cashSale();
        String sent = "";
        // Waits for the kitchen ticket because it is the last job; 2000 idle rounds bound the
        // wait.
        for (int i = 0; i < 2000 && !sent.contains("厨打单"); i++) {
            idle();
            synchronized (UsbPrinterLink.received) {
                sent = new String(UsbPrinterLink.received.toByteArray(), "GB18030");
            }
        }
        Thread.sleep(500); // the kitchen ticket's last lines
        synchronized (UsbPrinterLink.received) {
            sent = new String(UsbPrinterLink.received.toByteArray(), "GB18030");
        }
        String[] jobs = sent.split("\u001b@"); // each job starts with ESC @
        // Text before the first ESC @ is an empty string, so four jobs give five parts: jobs[0] is
        // that empty prefix, followed by two receipts, the pickup ticket and the kitchen ticket.
        assertEquals(5, jobs.length);
        assertTrue(jobs[1], jobs[1].contains("(结账单)") && jobs[1].contains("找零"));
        // The second copy must match the first exactly once decoded.
        assertEquals(jobs[1], jobs[2]);
        // The pickup ticket leaves out the change line that the receipt has.
        assertTrue(jobs[3], jobs[3].contains("(取菜单)") && !jobs[3].contains("找零"));
        assertTrue(jobs[4], jobs[4].contains("厨打单") && jobs[4].contains("炒饭"));
    }

    /** The receipt and kitchen ticket carry what the sale holds; a reprint prints the stored sale. */
    @Test
    public void ticketsCarryTheSaleAndTheReprintFromBillsIsTheStoredSale() throws Exception {
        ringUp();
        ((ListView) main.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        idle();
        View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) board.findViewById(R.id.kouweigridView)).performItemClick(null, 1, 1);
        Dialog taste = dialog(main, SpecInputDialog.class);
        ((EditText) taste.findViewById(R.id.editText10)).setText("不要葱");
        taste.findViewById(R.id.confirmbutton).performClick();
        main.findViewById(R.id.morebutton).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mainremark).performClick();
        idle();
        Dialog remark = null; // the taste's dialog fragment stays listed before it
        // The loop runs to the end, so remark holds the last SpecInputDialog listed, which is the
        // remark's.
        for (Fragment f : main.getFragmentManager().getFragments()) if (f instanceof SpecInputDialog) remark = ((SpecInputDialog) f).getDialog();
        ((EditText) remark.findViewById(R.id.editText10)).setText("打包");
        remark.findViewById(R.id.confirmbutton).performClick();
        // The first two goods come to 33, so paying 50 leaves 17 change, as the receipt pattern
        // below expects.
        cashSale("50");
        String receipt = "", kitchen = "";
        // Two jobs, the receipt and the kitchen ticket, are told apart by the kitchen heading
        // rather than by the order they arrive in.
        for (byte[] job : printer.waitForJobs(2, 20000)) {
            String text = new String(job, "GB18030");
            if (text.contains("厨打单")) kitchen = text; else receipt = text;
        }
        assertTrue(receipt, receipt.matches("(?s).*实付金额: *50\\.00.*找零 *17\\.00.*"));
        assertTrue(kitchen, kitchen.contains("不要葱") && kitchen.contains("整单备注：打包"));

        // Only one sale is stored so far, so entry 0 is this sale.
        String code = new SalesTableDB(ctx).selectAllSData().get(0).getSale_code();
        // another order is rung up, under the same bill number
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        // Goods 2 and 1 go into the new, unpaid order; the reprint must not pick up anything from
        // it.
        goods.performItemClick(null, 2, 2);
        goods.performItemClick(null, 1, 1);
        main.findViewById(R.id.zhangdanbutton).performClick();
        BillInquiryFragment bills = (BillInquiryFragment) content(main);
        ListView list = (ListView) bills.getView().findViewById(R.id.listView1);
        list.performItemClick(null, 0, 0);
        bills.getView().findViewById(R.id.button12).performClick();
        // The third job, after the receipt and the kitchen ticket, must carry the stored code and
        // goods and no item that only the open order has.
        String reprint = new String(printer.waitForJobs(3, 20000).get(2), "GB18030");
        assertTrue(reprint, reprint.contains(code) && reprint.contains("牛肉面") && reprint.contains("炒饭") && !reprint.contains("柠檬茶"));
    }

    @Test
    @Config(qualifiers = ScreenCheck.TILL)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void refundWritesANegatedCopyOfTheSelectedBill() throws Exception {
        cashSale();
        Thread.sleep(1100); // the list shows the latest bill first
        ((GridView) main.findViewById(R.id.cashiercontentgridview)).performItemClick(null, 0, 0);
        cashSale("100");
        main.findViewById(R.id.zhangdanbutton).performClick();
        BillInquiryFragment bills = (BillInquiryFragment) content(main);
        ListView list = (ListView) bills.getView().findViewById(R.id.listView1);
        ScreenCheck.png(list, "bills_rows");
        int[] columns = {R.id.config_listview_text, R.id.config_listview_text1, R.id.config_listview_text2,
                R.id.config_listview_text3, R.id.config_listview_text4, R.id.config_listview_text5, R.id.config_listview_text6,
                R.id.config_listview_text7, R.id.config_listview_text8, R.id.config_listview_text9,
                R.id.config_listview_text10, R.id.config_listview_text11};
        for (int id : columns) ScreenCheck.under(bills.getView().findViewById(id), list.getChildAt(0).findViewById(id));
        // Row 0 is the latest bill, the goods-0 sale, because of the pause above.
        list.performItemClick(null, 0, 0);
        bills.getView().findViewById(R.id.button13).performClick();
        dialog(main, UIAlertView.class).findViewById(R.id.confirmbutton).performClick();
        idle();
        List<SalesTable> sales = new SalesTableDB(ctx).selectAllSData();
        // Two sales plus the refund, which is appended last as entry 2.
        assertEquals(3, sales.size());
        SalesTable refund = sales.get(2);
        assertEquals(1, refund.getIs_refund());
        // The refunded goods-0 bill totals 18.
        assertEquals(18, refund.getTotal_amount(), 0.001);
        float cash = 0;
        for (SalesAndPayment p : new SalesAndPaymentDB(ctx).selectAllData()) {
            assertEquals("CSH", p.getPayment_code());
            cash += p.getAmount();
        }
        // Payments add up to the first sale's 33: 33 + 18 − 18 = 33, so the refund's payment is a
        // cash amount of −18.
        assertEquals(33, cash, 0.001);
    }

    /** With fewer than ten bills the list is padded with blank rows; refunding one of those writes nothing. */
    @Test
    public void refundOnABlankRowWritesNothing() throws Exception {
        cashSale();
        main.findViewById(R.id.zhangdanbutton).performClick();
        BillInquiryFragment bills = (BillInquiryFragment) content(main);
        ((ListView) bills.getView().findViewById(R.id.listView1)).performItemClick(null, 5, 5);
        bills.getView().findViewById(R.id.button13).performClick();
        idle();
        // Confirms any alert that did appear, so the test holds whether or not the refund asks
        // first.
        for (Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof UIAlertView) ((UIAlertView) f).getDialog().findViewById(R.id.confirmbutton).performClick();
        idle();
        // Still one sale and one payment: the blank row wrote no refund.
        assertEquals(1, new SalesTableDB(ctx).selectAllSData().size());
        assertEquals(1, new SalesAndPaymentDB(ctx).selectAllData().size());
    }
}
