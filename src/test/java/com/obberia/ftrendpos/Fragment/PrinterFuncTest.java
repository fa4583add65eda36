package com.obberia.ftrendpos.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obberia.ftrendpos.DBControl.BaseDB;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.stub.printer.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Receipts and labels to a network printer: the printer stand-in listens on 127.0.0.1:9100. */
@RunWith(RobolectricTestRunner.class)
public class PrinterFuncTest {
    private Activity activity;
    private PrinterStandIn printer;
    private SalesTable sale;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // BaseDB keeps one static handle: each test opens its own database.
        Field db = BaseDB.class.getDeclaredField("mDb");
        db.setAccessible(true);
        // Clearing the static handle has to come before the BranchDB open below, so that open
        // builds this test's handle rather than reusing the last test's.
        db.set(null, null);
        new BranchDB(activity).open();
        CashierFunc cf = new CashierFunc(activity);
        cf.updateConfigBillJiezhangData(new MenuStateData());
        // Each of the three printer layout settings is passed to selectConfigData with "0" before
        // any receipt is laid out.
        for (String setting : new String[]{"printer_textsize", "forcing_a_newline", "printer_membermsg"}) {
            cf.selectConfigData(setting, "0");
        }
        Branch branch = new Branch();
        branch.setBranch_code("B01");
        branch.setBranch_name("测试门店");
        new BranchDB(activity).insertAData(branch);
        User cashier = new User();
        cashier.setId(1);
        cashier.setUser_code("001");
        cashier.setUser_name("小王");
        cashier.setPassword_for_local("");
        cashier.setIc_code("");
        cashier.setCreate_by("");
        cashier.setCreate_at("");
        cashier.setLast_update_by("");
        cashier.setLast_update_at("");
        new UserDB(activity).insertAData(cashier);
        HaveChooseCashingMessage cart = new HaveChooseCashingMessage(0, 0, activity, 1);
        cart.getHaveChooseItems().addAll(Arrays.asList(item("宫保鸡丁", 18f, 2), item("酸梅汤", 6.5f, 1)));
        // The sale carries only the bill code, cashier and totals, so the item rows can come only
        // from this shared cart. Its 42.50 is 2 × 18.00 + 1 × 6.50.
        MyResManager.getInstance().theCashingMessage = cart;
        sale = new SalesTable();
        sale.setSale_code(cart.billCode);
        sale.setCashier("1");
        sale.setTotal_amount(42.5f);
        sale.setReceived_amount(42.5f);
        printer = PrinterStandIn.start("127.0.0.1", 9100, Files.createTempDirectory("printer").toFile());
    }

    @After
    public void tearDown() throws Exception {
        printer.stop();
    }

    private static HaveChooseItem item(String name, float price, int amount) {
        Goods goods = new Goods();
        goods.setGoods_name(name);
        // The code is "G" plus the name's length, so 宫保鸡丁 gets G4 and 酸梅汤 gets G3, which keeps the
        // two dishes apart.
        goods.setGoods_code("G" + name.length());
        goods.setSale_price(price);
        HaveChooseItem item = new HaveChooseItem(goods, 0);
        item.amount = amount;
        return item;
    }

    private String printed() throws Exception {
        // Waits at most 5000 ms. Asserting exactly one job also catches a print sent twice.
        List<byte[]> jobs = printer.waitForJobs(1, 5000);
        assertEquals(1, jobs.size());
        return new String(jobs.get(0), "GB18030");
    }

    @Test
    public void checkoutReceiptCarriesItemsQuantitiesAndTotal() throws Exception {
        PrinterFunc.webjiezhangdan80(sale, "127.0.0.1", activity);

        String receipt = printed();
        // Quantities carry one decimal and prices two, and each item line ends in a newline. 2 ×
        // 18.00 gives 36.00.
        assertTrue(receipt, receipt.matches("(?s).*宫保鸡丁 +2\\.0 +18\\.00 +36\\.00\n.*"));
        assertTrue(receipt, receipt.matches("(?s).*酸梅汤 +1\\.0 +6\\.50 +6\\.50\n.*"));
        assertTrue(receipt, receipt.contains("合计：42.50"));
        // These four bytes must be the very last of the job, so nothing may follow them.
        assertTrue("cut at the end", receipt.endsWith(new String(new byte[]{0x1D, 'V', 65, 20})));
    }

    @Test
    public void labelJobIsTsplWithTheGoodsName() throws Exception {
        HaveChooseItem tea = item("酸梅汤", 6.5f, 1);
        // One item and an empty MenuKitchenData go in. The job must still be a 40 × 30 mm TSPL
        // label that prints the name in font TSS24.BF2 and ends with PRINT 1,0.
        PrinterFuncNew.BQwebchuda(Arrays.asList(tea), sale, "127.0.0.1", 0, activity, 0, new MenuKitchenData());

        String label = printed();
        assertTrue(label, label.startsWith("CLS\r\nSIZE 40 mm,30 mm\r\n"));
        assertTrue(label, label.matches("(?s).*TEXT \\d+,\\d+,\"TSS24.BF2\",0,\\d,\\d,\"酸梅汤.*"));
        assertTrue(label, label.contains("PRINT 1,0\r\n"));
    }

    @Test
    public void receiptForAPrinterThatDoesNotAnswerIsKeptInTheFailedList() throws Exception {
        printer.setAnswering(false);
        // noWPT lives in the MyResManager singleton and outlives a test, so it is cleared for the
        // size check to count only this print.
        MyResManager.getInstance().noWPT.clear();

        PrinterFunc.webjiezhangdan80(sale, "127.0.0.1", activity);

        // The failure is recorded some time after the call returns. The list is polled every 100
        // ms for at most 50 rounds, about 5 seconds.
        for (int i = 0; i < 50 && MyResManager.getInstance().noWPT.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, MyResManager.getInstance().noWPT.size());
        assertEquals("127.0.0.1", MyResManager.getInstance().noWPT.get(0).getHost());
        assertTrue(MyResManager.getInstance().noWPT.get(0).getPrintEntity().getPrintData().size() > 0);
        assertEquals(0, printer.waitForJobs(0, 0).size());
    }
}
