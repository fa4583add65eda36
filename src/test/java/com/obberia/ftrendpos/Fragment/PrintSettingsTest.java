package com.obberia.ftrendpos.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.obberia.ftrendpos.Activity.CashMainActivity;
import com.obberia.ftrendpos.CashierSession;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.PosConfigDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Dialog.AddSerialportPrinterDialog;
import com.obberia.ftrendpos.Dialog.ExternalPrinterSettingDialog;
import com.obberia.ftrendpos.Dialog.PrinterInfoDialog;
import com.obberia.ftrendpos.Dialog.PrinterSerialPortDialog;
import com.obberia.ftrendpos.Dialog.PrinterWebDialog;
import com.obberia.ftrendpos.Dialog.SerialPortPrinterSettingDialog;
import com.obberia.ftrendpos.Entity.ChudaPrint;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Mvp.Interface.PrinterModelResultListener;
import com.obberia.ftrendpos.Mvp.Model.PrinterModel;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.stub.printer.PrinterStandIn;

import stubdev.DeviceFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obberia.ftrendpos.CashierSession.content;
import static com.obberia.ftrendpos.CashierSession.dialog;
import static com.obberia.ftrendpos.CashierSession.idle;
import static com.obberia.ftrendpos.CashierSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 设置 → 打印设置 (local, network, serial, kitchen format), what the network and label printers get at the end of a
 * sale, and the printer state in the title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintSettingsTest {
    /**
     * Recreated for every test; device files that tests create or read, such as the ttyS5 folder
     * and usb-0483-7540.in, live under its root.
     */
    @Rule
    public TemporaryFolder devices = new TemporaryFolder();
    /**
     * Application context from CashierSession.start(); the DB helpers below are opened on it to
     * seed and read back rows.
     */
    private Context ctx;
    /**
     * Receives the network print jobs; tests read them in arrival order with waitForJobs.
     */
    private PrinterStandIn printer;

    @Before
    public void setUp() throws Exception {
        // Set before the session and the printer start, so that anything started afterwards
        // resolves device paths under this test's folder.
        System.setProperty("stubs.devices", devices.getRoot().getPath());
        ctx = CashierSession.start();
        // Its jobs are recorded in a "printer" subfolder of the same temporary root.
        printer = PrinterStandIn.start("127.0.0.1", 9100, devices.newFolder("printer"));
    }

    @After
    public void tearDown() throws Exception {
        // Frees port 9100 so that the next test's setUp can listen on it again.
        printer.stop();
        // Cleared so that later tests in the same JVM do not inherit this test's device folder.
        System.clearProperty("stubs.devices");
    }

    /** Opens 设置 → 打印设置 and the sub-screen behind the given button. */
    private static CashMainActivity openPrintSetting(int button) {
        CashMainActivity main = logIn();
        // Opens 设置; item 3 of gridView2 is then the 打印设置 entry, and the given button picks its
        // sub-screen.
        main.findViewById(R.id.shezhibutton).performClick();
        ((GridView) content(main).getView().findViewById(R.id.gridView2)).performItemClick(null, 3, 3);
        content(main).getView().findViewById(button).performClick();
        // Lets the fragment swap made by the clicks run before the caller looks up views in
        // content(main).
        idle();
        return main;
    }

    /** Shows the printer list screen (PrinterSettingFragment) over the cashier. */
    private static PrinterSettingFragment printerList(CashMainActivity main) {
        // This is the PrinterSettingFragment of this package, not the Mvp.View class of the same
        // name used further down.
        PrinterSettingFragment screen = new PrinterSettingFragment();
        main.getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, screen).commit();
        // commit() only queues the transaction, so idle() must run before getView() returns the
        // screen's views.
        idle();
        return screen;
    }

    /** Opens the first printer of the list in its form, which shows it as the takeaway printer; unchecks that and saves. */
    private static void uncheckTakeawayBoxOfTheFirstPrinter(int list, Class<?> form) {
        CashMainActivity main = logIn();
        ((ListView) printerList(main).getView().findViewById(list)).performItemClick(null, 0, 0);
        // Callers pass the dialog class that the list opens: PrinterWebDialog for network printers
        // and PrinterSerialPortDialog for serial ones.
        Dialog shown = dialog(main, form);
        CheckBox takeaway = (CheckBox) shown.findViewById(R.id.wmCheckBox);
        // Precondition: the caller must already have pointed config.printer.wmPriter at this
        // printer, otherwise the box starts unchecked and this fails.
        assertTrue(takeaway.isChecked());
        takeaway.setChecked(false);
        shown.findViewById(R.id.button_save).performClick();
    }

    /** Whether a job with the text reaches the printer within 10 s. */
    private boolean printed(String text) throws Exception {
        // Looks at one job at a time, at most 19 jobs: it waits for n jobs, gives up if fewer came
        // within 10 s, and otherwise checks only the newest one decoded as GB18030. Example: if
        // the test page is the second job, n=1 finds no match in job 0, and n=2 waits for job 1
        // and matches it.
        for (int n = 1; n < 20; n++) {
            List<byte[]> jobs = printer.waitForJobs(n, 10000);
            if (jobs.size() < n) return false;
            if (new String(jobs.get(n - 1), "GB18030").contains(text)) return true;
        }
        return false;
    }

    /** Presses the network printer form's connection test and returns what it shows once the test has run. */
    private static String testConnection(Dialog form) {
        // Remembered so that the loop below can tell a new toast from one left over by an earlier
        // press.
        Toast before = ShadowToast.getLatestToast();
        form.findViewById(R.id.button7).performClick();
        // Idles up to 1000 rounds until a different toast appears; if none ever does, the text of
        // the older toast is returned.
        for (int i = 0; i < 1000 && ShadowToast.getLatestToast() == before; i++) idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String configPos(Context ctx) {
        // The "config.pos" row is expected to mirror saved settings, so tests look for names such
        // as the footer or the printer name inside it.
        return new CashierFunc(ctx).selectConfigData("config.pos").getConfig();
    }

    @Test
    public void localPrinterFooterCopiesAndPaperAreSaved() {
        CashMainActivity main = openPrintSetting(R.id.button_local);
        android.view.View screen = content(main).getView();
        ((EditText) screen.findViewById(R.id.edittext2)).setText("谢谢惠顾");
        screen.findViewById(R.id.button_up1).performClick();
        screen.findViewById(R.id.textview221).performClick();
        // Saves the form; the expected copies (2) and paper type (2) come from the single up press
        // and the textview221 choice above.
        screen.findViewById(R.id.button_add).performClick();

        LocalPrinterSetting saved = new LocalPrinterSettingDB(ctx).selectAData();
        assertEquals("谢谢惠顾", saved.getBottomFirstCol());
        assertEquals(2, saved.getBillPrint());
        assertEquals(2, saved.getPaperType());
        assertTrue(configPos(ctx).contains("谢谢惠顾"));
    }

    @Test
    public void networkPrinterIsTestedAddedAndEdited() throws Exception {
        CashMainActivity main = openPrintSetting(R.id.button_out);
        content(main).getView().findViewById(R.id.button_add).performClick();
        Dialog form = dialog(main, ExternalPrinterSettingDialog.class);
        ((EditText) form.findViewById(R.id.edittext_name)).setText("后厨打印机");
        ((EditText) form.findViewById(R.id.edittext_ip)).setText("127.0.0.1");
        // Pressed before saving; the row saved below is expected to have paper type "1".
        form.findViewById(R.id.button4_1).performClick();
        // The toast text is not checked here; what counts is that the test page, which contains
        // 测试打印机, reaches the printer.
        testConnection(form);
        assertTrue(printed("测试打印机"));
        form.findViewById(R.id.button_save).performClick();
        idle();

        List<WebPrinterSetting> printers = new WebPrinterSettingDB(ctx).selectAllListData();
        // The seeded network printer stays at index 0, and the new printer is appended at index 1.
        assertEquals(2, printers.size());
        assertEquals("后厨打印机", printers.get(1).getPrinterName());
        assertEquals("1", printers.get(1).getPaperType());
        assertTrue(configPos(ctx).contains("后厨打印机"));

        ListView list = (ListView) content(main).getView().findViewById(R.id.listView_role_fragment);
        // Position 1 is the printer just added, so this opens it for editing.
        list.performItemClick(null, 1, 1);
        idle();
        // Picked by its fragment tag; the edit form is found through the fragment manager instead
        // of the dialog() helper.
        form = ((ExternalPrinterSettingDialog) main.getFragmentManager().findFragmentByTag("ExternalPrinterSettingDialog")).getDialog();
        ((EditText) form.findViewById(R.id.edittext_name)).setText("吧台打印机");
        form.findViewById(R.id.button_save).performClick();
        printers = new WebPrinterSettingDB(ctx).selectAllListData();
        // The count stays at 2, so saving an edited printer updates its row instead of adding one.
        assertEquals(2, printers.size());
        assertEquals("吧台打印机", printers.get(1).getPrinterName());
    }

    @Test
    public void networkPrinterTestShowsTheResultOfEachPress() {
        CashMainActivity main = openPrintSetting(R.id.button_out);
        content(main).getView().findViewById(R.id.button_add).performClick();
        Dialog form = dialog(main, ExternalPrinterSettingDialog.class);
        ((EditText) form.findViewById(R.id.edittext_ip)).setText("127.0.0.1");
        // A listener answers on this address; the form's success toast is expected here.
        assertEquals("succsece", testConnection(form));
        // no printer listens on this address
        ((EditText) form.findViewById(R.id.edittext_ip)).setText("127.0.0.2");
        // The second press in the same form must report its own result, not repeat the toast of
        // the first press.
        assertEquals("IOException", testConnection(form));
    }

    /** Whether the printer list screen shows the seeded network printer (the stand-in) as connected once checked. */
    private static boolean frontPrinterConnects(android.app.Fragment screen) {
        // This list holds the network printers; the seeded one is at position 0.
        ListView list = (ListView) screen.getView().findViewById(R.id.listView_role_fragment);
        WebPrinterSetting front = (WebPrinterSetting) list.getAdapter().getItem(0);
        // Guards that item 0 is the printer listening on the local address, so a true result means
        // a real answer.
        assertEquals("127.0.0.1", front.getHost());
        // isConnect() is set by the screen's background check, so the loop idles for up to 1000
        // rounds until it turns true.
        for (int i = 0; i < 1000 && !front.isConnect(); i++) idle();
        return front.isConnect();
    }

    @Test
    public void networkPrinterThatAnswersIsListedAsConnected() {
        assertTrue(frontPrinterConnects(printerList(logIn())));
    }

    @Test
    public void printerSettingsOfTheFormatScreensListANetworkPrinterThatAnswersAsConnected() {
        // Fully qualified because this PrinterSettingFragment from Mvp.View is a different class
        // from the one in this package.
        com.obberia.ftrendpos.Mvp.View.PrinterSettingFragment screen = new com.obberia.ftrendpos.Mvp.View.PrinterSettingFragment();
        logIn().getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, screen).commit();
        idle();
        assertTrue(frontPrinterConnects(screen));
    }

    @Test
    public void uncheckingTheTakeawayBoxOfTheTakeawayNetworkPrinterClearsIt() {
        // the front printer is a receipt printer (print kind "0", as PrinterWebDialog saves it) and the takeaway printer
        WebPrinterSettingDB db = new WebPrinterSettingDB(ctx);
        WebPrinterSetting front = db.selectAllListData().get(0);
        // "0" makes the printer a receipt printer in the form that PrinterWebDialog opens.
        front.setPrintKind("0");
        db.updateAData(front);
        // The value "WEB,<code>" marks this network printer as the takeaway printer; unchecking
        // its box is expected to blank this value.
        new PosConfigDB(ctx).insertAData(new PosConfig("config.printer.wmPriter", "1", "WEB," + front.getCode(), 0, "", "", "", 0L));
        uncheckTakeawayBoxOfTheFirstPrinter(R.id.listView_role_fragment, PrinterWebDialog.class);

        assertEquals("", new CashierFunc(ctx).selectConfigData("config.printer.wmPriter").getConfig());
    }

    @Test
    public void networkPrinterUsageSwitchesAreSavedAsSet() {
        // this screen reads the print kind as three flags: whole bill, by category, by item
        WebPrinterSettingDB db = new WebPrinterSettingDB(ctx);
        WebPrinterSetting front = db.selectAllListData().get(0);
        // "100": whole bill on, by category off, by item off.
        front.setPrintKind("100");
        db.updateAData(front);
        CashMainActivity main = openPrintSetting(R.id.button_out);
        ((ListView) content(main).getView().findViewById(R.id.listView_role_fragment)).performItemClick(null, 0, 0);
        Dialog form = dialog(main, ExternalPrinterSettingDialog.class);
        // One press of button_5 before saving; the three flags saved must match the switches as
        // the form then shows them.
        form.findViewById(R.id.button_5).performClick();
        form.findViewById(R.id.button_save).performClick();

        // Read back from the table instead of the object edited above, so the assertions see what
        // was actually written.
        WebPrinterSetting saved = db.selectAllListData().get(0);
        assertEquals("false", saved.getUseOutSale());
        assertEquals("false", saved.getUseGetGoods());
        assertEquals("true", saved.getUseBillPrint());
    }

    @Test
    public void networkPrinterAddedAfterARemovedOneGetsAFreeCode() {
        // as PrinterWebDialog does: a new printer takes autoCode(), removing one deletes its row
        WebPrinterSettingDB db = new WebPrinterSettingDB(ctx);
        WebPrinterSetting printer = db.selectAllListData().get(0);
        // Each new code comes from autoCode() just before its insert, as the form does for a new
        // printer.
        String first = db.autoCode();
        printer.setCode(first);
        db.insertAData(printer);
        printer.setCode(db.autoCode());
        db.insertAData(printer);
        // Deleting the first new row leaves a gap among the codes.
        db.deleteOneData(first);
        String next = db.autoCode();
        // The next code is checked against every row still present: the seeded printer and the
        // second insert.
        for (WebPrinterSetting kept : db.selectAllPData()) {
            assertNotEquals(next, kept.getCode());
        }
    }

    @Test
    public void serialPrinterIsTestedOnItsPortAndSaved() throws Exception {
        CashMainActivity main = openPrintSetting(R.id.button_port);
        content(main).getView().findViewById(R.id.button_add).performClick();
        Dialog form = dialog(main, SerialPortPrinterSettingDialog.class);
        ((EditText) form.findViewById(R.id.edittext_name)).setText("吧台串口");
        // Pressed before the test print; the row saved below is expected to have paper type "1".
        form.findViewById(R.id.button4_1).performClick();
        // The test print is written to the default port, /dev/ttyS0, which DeviceFiles maps to a
        // file under the device folder.
        form.findViewById(R.id.button7).performClick();
        byte[] sent = Files.readAllBytes(DeviceFiles.file("/dev/ttyS0").toPath());
        // The test page carries 测试成功 in GB18030.
        assertTrue(new String(sent, "GB18030").contains("测试成功"));
        form.findViewById(R.id.button_save).performClick();

        SerialPortPrintTable saved = new SerialPortPrintDB(ctx).selectAllData().get(0);
        assertEquals("吧台串口", saved.getPrinterName());
        assertEquals("/dev/ttyS0", saved.getHost());
        // Port, baud rate and paper type are not set in this test, so these are the values the
        // form saves when they are left unchanged.
        assertEquals(9600, saved.getBaudrate());
        assertEquals("1", saved.getPaperType());
    }

    @Test
    public void customSerialModelKeepsItsParityWhenItsParametersAreOpenedAgain() {
        CashMainActivity main = openPrintSetting(R.id.button_port);
        content(main).getView().findViewById(R.id.button_add).performClick();
        Dialog form = dialog(main, SerialPortPrinterSettingDialog.class);
        ((EditText) form.findViewById(R.id.edittext_name)).setText("吧台串口");
        form.findViewById(R.id.button4_1).performClick();
        ((Spinner) form.findViewById(R.id.spinner_device)).setSelection(2);
        idle();
        // button_set toggles the parameter panel: this press opens it, the press at 317 closes it,
        // 319 opens it again and 322 closes it.
        form.findViewById(R.id.button_set).performClick();
        idle();
        ((Spinner) form.findViewById(R.id.spinner_parity)).setSelection(1);
        idle();
        form.findViewById(R.id.button_set).performClick();
        // opened again to look, then closed
        form.findViewById(R.id.button_set).performClick();
        idle();
        assertEquals("ODD", ((Spinner) form.findViewById(R.id.spinner_parity)).getSelectedItem());
        form.findViewById(R.id.button_set).performClick();
        form.findViewById(R.id.button_save).performClick();

        // The stored parity is the spinner index, 1, and not the label "ODD".
        assertEquals(1, new SerialPortPrintDB(ctx).selectAllData().get(0).getParity());
    }

    /** A 58 mm receipt printer on a serial port, used for every sale. */
    private SerialPortPrintTable serialPrinter(String code, String host) {
        // Each call builds a new row, so the code and port can differ and two printers can be
        // added side by side.
        SerialPortPrintTable port = new SerialPortPrintTable();
        port.setPrinterName("吧台串口");
        port.setDeviceName("通用POS58");
        port.setPrintKind("0");
        port.setPaperType("1");
        port.setPaperFormat("0");
        port.setBaudrate(9600);
        port.setUseOutSale("true");
        port.setUseInSale("true");
        port.setUseChangeWaiter("false");
        port.setUseBillPrint("true");
        port.setUseGetGoods("false");
        port.setUseMemMon("false");
        // The flags are stored as the strings "true" and "false", not as booleans.
        port.setIsUse("true");
        port.setState("true");
        port.setCode(code);
        port.setHost(host);
        return port;
    }

    @Test
    public void serialPrinterCheckGoesOnPastAPortThatFails() throws Exception {
        // on an eagle the receipt printers are checked one by one through sendText3; the first port can't be opened
        devices.newFolder("ttyS5");
        SerialPortPrintDB db = new SerialPortPrintDB(ctx);
        db.insertAData(serialPrinter("1", "/dev/ttyS5"));
        db.insertAData(serialPrinter("2", "/dev/ttyS2"));
        CashMainActivity main = logIn();
        // Set after logIn() and before the list screen is created, so the screen's check takes the
        // eagle path.
        MyResManager.getInstance().model = "eagle";
        PrinterSettingFragment screen = printerList(main);

        ListView list = (ListView) screen.getView().findViewById(R.id.listView_role_fragment2);
        // Item 1 is the printer on ttyS2; it can only turn connected if the check goes on past
        // ttyS5.
        SerialPortPrintTable second = (SerialPortPrintTable) list.getAdapter().getItem(1);
        for (int i = 0; i < 1000 && !second.isConnect(); i++) idle();
        assertTrue(second.isConnect());
    }

    @Test
    public void connectionTestWithNoPrintersListedClosesItsWaitDialog() {
        // this model matches none of the local printer checks, and no network or serial printer is set
        WebPrinterSettingDB db = new WebPrinterSettingDB(ctx);
        // Deletes every network printer, so the test runs with empty network and serial lists.
        for (WebPrinterSetting p : db.selectAllData()) db.deleteOneData(p.getCode());
        PrinterSettingFragment screen = printerList(logIn());
        screen.getView().findViewById(R.id.button1).performClick();
        // The wait dialog that button1 opens is the newest dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        // Up to 200 idle rounds for the check to finish and close the wait dialog.
        for (int i = 0; i < 200 && wait.isShowing(); i++) idle();
        assertFalse(wait.isShowing());
    }

    @Test
    public void formatScreensPrinterSettingsCloseTheirWaitDialogWhenTheStatusQueryFails() {
        WebPrinterSettingDB db = new WebPrinterSettingDB(ctx);
        for (WebPrinterSetting p : db.selectAllData()) db.deleteOneData(p.getCode());
        CashMainActivity main = logIn();
        MyResManager.getInstance().model = "86v_rgb_printer";
        // Opening the port and sending ESC commands both return 0, but the status query throws
        // RemoteException, so the status check takes its failure path.
        MyResManager.getInstance().gpService = new GpService.Stub() {
            public int openPort(int printerId, int portType, String deviceName, int portNumber) { return 0; }
            public void queryPrinterStatus(int printerId, int timeout, int requestCode) throws RemoteException { throw new RemoteException(); }
            public int sendEscCommand(int printerId, String b64) { return 0; }
        };
        // The Mvp.View screen runs its status query when it starts, so its wait dialog appears
        // without any press.
        main.getFragmentManager().beginTransaction().add(R.id.id_fragment_cashmain, new com.obberia.ftrendpos.Mvp.View.PrinterSettingFragment()).commit();
        idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && wait.isShowing(); i++) idle();
        assertFalse(wait.isShowing());
    }

    @Test
    public void evbLocalPrinterShowsConnectedWhenItsUsbDeviceIsAttached() {
        UsbDevice usb = new UsbDevice.Builder("/dev/bus/usb/001/002", 17224, 21892, 0, 0, 0, "POS", "58mm", "1.0",
                new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        // The true argument grants permission for the device, so the screen can query it without
        // asking.
        shadowOf((UsbManager) ctx.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(usb, true);
        CashMainActivity main = logIn();
        // Set after logIn() and before the list screen is created, so the screen checks the local
        // printer through the USB device.
        MyResManager.getInstance().model = "Evb";
        TextView local = (TextView) printerList(main).getView().findViewById(R.id.textview3_local);
        // Idles until the screen writes any text into the local printer's status field.
        for (int i = 0; i < 400 && local.getText().length() == 0; i++) idle();
        assertEquals("连接成功", local.getText().toString());
    }

    @Test
    public void uncheckingTheTakeawayBoxOfTheTakeawaySerialPrinterClearsIt() {
        new SerialPortPrintDB(ctx).insertAData(serialPrinter("1", "/dev/ttyS2"));
        // "SER,1" marks the serial printer with code 1, inserted above, as the takeaway printer.
        new PosConfigDB(ctx).insertAData(new PosConfig("config.printer.wmPriter", "1", "SER,1", 0, "", "", "", 0L));
        uncheckTakeawayBoxOfTheFirstPrinter(R.id.listView_role_fragment2, PrinterSerialPortDialog.class);

        assertEquals("", new CashierFunc(ctx).selectConfigData("config.printer.wmPriter").getConfig());
    }

    @Test
    public void customSerialModelFormKeepsTheParityAndFlowControlItOpensWith() {
        CashMainActivity main = logIn();
        final List<String[]> saved = new ArrayList<String[]>();
        AddSerialportPrinterDialog form = AddSerialportPrinterDialog.newInstance(0, R.layout.dialog_printer_add_serialport, "自定义一");
        // odd parity and RTS/CTS, in the numbers the form hands back on save
        ReflectionHelpers.setField(form, "parity", 1);
        ReflectionHelpers.setField(form, "flowbit", 3);
        form.setCallback(new AddSerialportPrinterDialog.OnClickAddSerialportPrinterDialog() {
            @Override
            public void OnClickAddSerialportPrinterDialogSure(String mode, String[] datas) {
                // Stores the values the form hands back on save, so the assertion can compare
                // them.
                saved.add(datas);
            }
        });
        form.show(main.getFragmentManager(), "AddSerialportPrinterDialog");
        dialog(main, AddSerialportPrinterDialog.class).findViewById(R.id.button_save).performClick();

        // The last two values are the parity and flow control set above; they come back unchanged
        // after opening and saving.
        assertEquals("[9600, 8, 1, 1, 3]", Arrays.toString(saved.get(0)));
    }

    @Test
    public void networkLabelPrinterScanReportsTheLabelPrinter() {
        final List<List<String>> found = new ArrayList<>();
        PrinterModel model = new PrinterModel(new PrinterModelResultListener() {
            @Override
            public void autoTestWebPrinterResult(ArrayList<String> ips, ArrayList<String> serialPorts, ArrayList<String> iplabels, ArrayList<String> serilPortlabels) {
                // Of the four lists reported, only the network label printers are kept.
                found.add(iplabels);
            }
        });
        // The scan runs in the background, so the loop below idles up to 2000 rounds for the
        // single callback.
        model.autoTestWebLabelPrinter();
        for (int i = 0; i < 2000 && found.isEmpty(); i++) idle();
        assertEquals(1, found.size());
        // Only the address where a printer listens is reported.
        assertEquals("[127.0.0.1]", found.get(0).toString());
    }

    /** The title bar's printer icon once the status check (the clock comes with it) has run at start. */
    private static int printerIcon(CashMainActivity main) {
        TextView clock = (TextView) main.findViewById(R.id.textView17);
        // The clock is filled in along with the status check, so non-empty text shows that the
        // check has run.
        for (int i = 0; i < 400 && clock.getText().length() == 0; i++) idle();
        // getCreatedFromResId tells which drawable resource the icon was set from.
        return shadowOf(((ImageView) main.findViewById(R.id.imageView19)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void titleBarShowsWhetherThePrinterAnswersReady() throws Exception {
        // on this model the check asks the USB printer 0483:7540 for its paper status (DLE EOT 2)
        assertEquals(R.drawable.printerno, printerIcon(logIn()));
        // Gives the USB printer one byte of reply; a fresh logIn() then runs the check again and
        // reads it.
        Files.write(new File(devices.getRoot(), "usb-0483-7540.in").toPath(), new byte[]{0x12});
        assertEquals(R.drawable.printer_yes, printerIcon(logIn()));
    }

    @Test
    public void kitchenTicketFormatIsSaved() {
        CashMainActivity main = openPrintSetting(R.id.button_chuda);
        android.view.View screen = content(main).getView();
        // One press of name_add raises the goods name size to 18.
        screen.findViewById(R.id.name_add).performClick();
        screen.findViewById(R.id.btn_one_sure).performClick();
        // The preview is compared to 18 with a 0.5 tolerance, because getTextSize() returns a
        // float.
        assertEquals(18, ((TextView) screen.findViewById(R.id.goods_name)).getTextSize(), 0.5);
        screen.findViewById(R.id.btn_save).performClick();

        ChudaPrint format = new CashierFunc(ctx).selectChudaData();
        assertEquals(18, format.getGoodsName());
        // btn_one_sure stores 0, the same value that kitchenTicketsPrintOneItemEachWhenSoSet
        // writes to get one ticket per item.
        assertEquals(0, format.getOneGood());
    }

    @Test
    public void kitchenTicketsPrintOneItemEachWhenSoSet() throws Exception {
        ChudaPrint format = new CashierFunc(ctx).selectChudaData();
        // Keeps the stored sizes and id and changes only the last argument, to 0.
        new CashierFunc(ctx).updateChudaData(format.getGoodsName(), format.getGoodsRemark(), format.getGoodsNumber(),
                format.getGoodsHeight(), format.getId(), 0);
        CashMainActivity main = logIn();
        GridView goods = (GridView) main.findViewById(R.id.cashiercontentgridview);
        // Positions 0 and 1 are 牛肉面 and 炒饭, which the tickets are checked for below.
        goods.performItemClick(null, 0, 0);
        goods.performItemClick(null, 1, 1);
        ShiftHandoverTest.pay(main);

        // the receipt, then one kitchen ticket per item
        List<byte[]> jobs = printer.waitForJobs(3, 10000);
        // Two items give three jobs: the receipt first, then two kitchen tickets.
        assertEquals(3, jobs.size());
        assertTrue(new String(jobs.get(1), "GB18030").contains("牛肉面"));
        assertTrue(new String(jobs.get(2), "GB18030").contains("炒饭"));
    }

    @Test
    public void retailSaleSendsACupLabelToTheLabelPrinter() throws Exception {
        // a network label printer (print kind "111", paper 40x30) and a kitchen scheme that routes 柠檬茶 (a label goods) to it
        WebPrinterSettingDB printers = new WebPrinterSettingDB(ctx);
        WebPrinterSetting label = printers.selectAllListData().get(0);
        // A fresh code makes the insert add a second printer instead of replacing the seeded one.
        label.setCode(printers.autoCode());
        label.setPrintKind("111");
        label.setPaperType("2");
        printers.insertAData(label);
        PrinterScheme scheme = new PrinterScheme();
        scheme.setScheme_type(2);
        // The scheme sends goods to the label printer by its code; the goods row below joins the
        // scheme by the id that its insert returns.
        scheme.setPrint_code(label.getCode());
        PrinterSchemeAndCategoryAndGoods lemonTea = new PrinterSchemeAndCategoryAndGoods();
        lemonTea.setScheme_id((int) new PrinterSchemeDB(ctx).insertAData(scheme));
        // "2001" is the goods code of 柠檬茶.
        lemonTea.setCode("2001");
        new PrinterSchemeAndCategoryAndGoodsDB(ctx).insertAData(lemonTea);
        // Set before logIn() so that the cashier starts with appMode 1.
        MyResManager.getInstance().appMode = 1;
        CashMainActivity main = logIn();
        EditText search = (EditText) main.findViewById(R.id.hjls_searchgoods);
        // "NMC" with Enter finds the goods and adds it to the order.
        search.setText("NMC");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        main.findViewById(R.id.btn_maincashier).performClick();
        idle();
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pay.findViewById(R.id.settlement_interface_fragment_shishoujinetext)).setText("10");
        pay.findViewById(R.id.btn_xianjin).performClick();

        // the receipt goes to the terminal's own printer; the label printer gets one TSPL label
        List<byte[]> jobs = printer.waitForJobs(1, 10000);
        // Only one job reaches the network printer: the label, because the receipt prints
        // elsewhere.
        assertEquals(1, jobs.size());
        String cup = new String(jobs.get(0), "GB18030");
        assertTrue(cup, cup.startsWith("CLS\r\nSIZE 40 mm,30 mm\r\n") && cup.contains("柠檬茶"));
    }

    @Test
    public void pickupTicketPrintsWhenTheNetworkPrinterTakesIt() throws Exception {
        WebPrinterSettingDB db = new WebPrinterSettingDB(ctx);
        WebPrinterSetting front = db.selectAllListData().get(0);
        front.setUseGetGoods("true");
        // This printer takes pickup tickets but not out-sale receipts.
        front.setUseOutSale("false");
        db.updateAData(front);
        CashMainActivity main = logIn();
        ShiftHandoverTest.cashSale(main);

        List<byte[]> jobs = printer.waitForJobs(2, 10000);
        assertEquals(2, jobs.size());
        // The second job is the pickup ticket, which should list 牛肉面.
        String pickup = new String(jobs.get(1), "GB18030");
        assertTrue(pickup, pickup.contains("牛肉面"));
    }

    @Test
    public void failedNetworkPrintIsResentFromTheList() throws Exception {
        // noWPT lives on the singleton and persists across tests, so it is emptied before counting
        // failures.
        MyResManager.getInstance().noWPT.clear();
        // While the printer does not answer, the sale's network jobs fail and are recorded in
        // noWPT.
        printer.setAnswering(false);
        CashMainActivity main = logIn();
        ShiftHandoverTest.cashSale(main);
        // Failures are recorded off the main looper, so the test sleeps in real time for up to 10
        // s instead of idling.
        for (int i = 0; i < 100 && MyResManager.getInstance().noWPT.isEmpty(); i++) Thread.sleep(100);
        int failed = MyResManager.getInstance().noWPT.size();
        assertTrue(failed > 0);

        printer.setAnswering(true);
        // This broadcast opens PrinterInfoDialog listing the failed jobs.
        main.sendBroadcast(new Intent("com.obberia.ftrendpos.WebPrinterFail"));
        Dialog list = dialog(main, PrinterInfoDialog.class);
        ((ListView) list.findViewById(R.id.listView7)).performItemClick(null, 1, 1);
        // After pressing list row 1 with the printer answering again, exactly one job reaches it.
        assertEquals(1, printer.waitForJobs(1, 10000).size());
    }
}
