/*
 * Robolectric tests that write till records through the DB classes, CashierFunc and ConfigFunc,
 * then read them back: a finished sale with its details and payments, day and period queries, gift
 * reasons, a held bill, goods and package lookups, an upgrade and a reopened table bill. Every DB
 * object is built from the same application context. setUp and tearDown clear the static
 * BaseDB.mDb handle and reset the MyResManager singleton's version and upgrade flags, so no test
 * sees another's database. The upgrade test depends on that order: it closes the handle and raises
 * databaseVersion, so the next DB object opens the file again at version 2.
 */
package com.obberia.ftrendpos.DBControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obberia.ftrendpos.Entity.GiveReason;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.Pos;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.Util.MyResManager;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local store as the cashier uses it: a finished sale, a held bill, the goods lookup and a
 * database upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * The Robolectric application context passed to every DB and helper constructor in these
     * tests.
     */
    private Context ctx;

    @Before
    public void setUp() {
        // BaseDB keeps one static handle; each test gets a fresh application and database file.
        BaseDB.mDb = null;
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Closes whatever handle the test opened. It also restores databaseVersion to 1 and isUpgrade
     * to false, because MyResManager is a singleton: after the upgrade test, later tests would
     * otherwise open their database at version 2.
     */
    @After
    public void tearDown() {
        if (BaseDB.mDb != null) {
            BaseDB.mDb.close();
        }
        BaseDB.mDb = null;
        MyResManager.getInstance().databaseVersion = 1;
        MyResManager.getInstance().isUpgrade = false;
    }

    /**
     * One sale header, two detail rows and two payments are all keyed by the same sale code.
     * Reading back by that code must return each group whole.
     */
    @Test
    public void saleWithDetailsAndPaymentsIsReadBack() {
        SalesTable sale = new SalesTable();
        sale.setSale_code("P012612150001");
        sale.setTable_id("3");
        sale.setTotal_amount(31.5f);
        sale.setReceived_amount(30f);
        new SalesTableDB(ctx).insertAData(sale);
        // Both detail rows carry quantity 1.5 and price 10.5 and differ only in goods id (1 and
        // 2), so index 1 below is simply the second row inserted.
        for (int goodsId = 1; goodsId <= 2; goodsId++) {
            SalesDetailTable detail = new SalesDetailTable();
            detail.setSale_id("P012612150001");
            detail.setGoods_id(goodsId);
            detail.setQuantity(1.5f);
            detail.setSale_price(10.5f);
            new SalesDetailTableDB(ctx).insertAData(detail);
        }
        String[] codes = {"CASH", "WX"};
        for (String code : codes) {
            SalesAndPayment pay = new SalesAndPayment();
            pay.setSale_code("P012612150001");
            pay.setPayment_code(code);
            pay.setAmount(15f);
            pay.setMemo("");
            new SalesAndPaymentDB(ctx).insertAData(pay);
        }

        // selectADataByCode returns a general type, so the result is cast to SalesTable.
        SalesTable read = (SalesTable) new SalesTableDB(ctx).selectADataByCode("P012612150001");
        assertEquals("3", read.getTable_id());
        assertEquals(30f, read.getReceived_amount(), 0.001f);
        List<SalesDetailTable> details = new SalesDetailTableDB(ctx).selectADataBySaleId("P012612150001");
        assertEquals(2, details.size());
        assertEquals(1.5f, details.get(1).getQuantity(), 0.001f);
        List<SalesAndPayment> payments = (List<SalesAndPayment>) new SalesAndPaymentDB(ctx).selectADataBySaleCode("P012612150001");
        assertEquals(2, payments.size());
        // Index 1 is WX because the payments were inserted CASH first, then WX; the check relies
        // on rows coming back in insertion order.
        assertEquals("WX", payments.get(1).getPayment_code());
        // A code that was never stored gives null, not an empty SalesTable.
        assertNull(new SalesTableDB(ctx).selectADataByCode("P012612150002"));
    }

    /**
     * Codes run from ...0000 to ...0003. The first is paid on the 14th, the other three on the
     * 15th. Asking for 2026-12-15 with 1 and 2 returns ...0002 and ...0003 in pay order. So the
     * sale from the 14th is never counted, and from the day's three sales the call skips one and
     * returns the next two.
     */
    @Test
    public void salesOfADayAreReadAPageAtATime() {
        String[] payAt = {"2026-12-14 23:59:59", "2026-12-15 09:00:00", "2026-12-15 12:00:00", "2026-12-15 18:00:00"};
        for (int i = 0; i < payAt.length; i++) {
            SalesTable sale = new SalesTable();
            sale.setSale_code("P01261215000" + i);
            sale.setPay_at(payAt[i]);
            new SalesTableDB(ctx).insertAData(sale);
        }
        List<SalesTable> page = new ConfigFunc(ctx).selectSomeSalesTable("2026-12-15", 1, 2);
        assertEquals(2, page.size());
        assertEquals("P012612150002", page.get(0).getSale_code());
        assertEquals("P012612150003", page.get(1).getSale_code());
    }

    /**
     * The sales on either side of the day are one second outside it (23:59:59 on the 14th,
     * 00:00:01 on the 16th). Only the 09:00 sale falls between the two bounds.
     */
    @Test
    public void salesAreReadForTheGivenPeriodOnly() {
        String[] payAt = {"2026-12-14 23:59:59", "2026-12-15 09:00:00", "2026-12-16 00:00:01"};
        for (int i = 0; i < payAt.length; i++) {
            SalesTable sale = new SalesTable();
            sale.setSale_code("P01261215000" + i);
            sale.setPay_at(payAt[i]);
            new SalesTableDB(ctx).insertAData(sale);
        }
        List<SalesTable> sales = new SalesTableDB(ctx).selectAllData("2026-12-15 00:00:00", "2026-12-15 23:59:59");
        assertEquals(1, sales.size());
        assertEquals("P012612150001", sales.get(0).getSale_code());
    }

    /**
     * Each sale gets one detail row, and each gift reason points at that detail. The period filter
     * therefore reaches the reason through the detail's sale and that sale's pay_at. Only the sale
     * paid on the 15th, with reason suffix 1, qualifies.
     */
    @Test
    public void giftReasonsAreReadForTheSalesOfThePeriodOnly() throws Exception {
        String[] payAt = {"2026-12-14 18:00:00", "2026-12-15 12:00:00"};
        for (int i = 0; i < payAt.length; i++) {
            SalesTable sale = new SalesTable();
            sale.setSale_code("P01261215000" + i);
            sale.setPay_at(payAt[i]);
            new SalesTableDB(ctx).insertAData(sale);
            SalesDetailTable detail = new SalesDetailTable();
            detail.setSale_id("P01261215000" + i);
            detail.setGoods_id(1);
            GiveReason reason = new GiveReason();
            // insertAData returns the new detail row's id, and that id links the reason to its
            // detail.
            reason.setSale_detail_id(new SalesDetailTableDB(ctx).insertAData(detail));
            reason.setGive_reason("老客户" + i);
            reason.setOperator("店长");
            new GiveReasonDB(ctx).insertAData(reason);
        }
        // getAllGiveReason takes its bounds as epoch milliseconds, so both date strings are parsed
        // in the JVM's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<GiveReason> reasons = new CashierFunc(ctx).getAllGiveReason(
                sdf.parse("2026-12-15 00:00:00").getTime(), sdf.parse("2026-12-15 23:59:59").getTime());
        assertEquals(1, reasons.size());
        assertEquals("老客户1", reasons.get(0).getGive_reason());
    }

    /**
     * A held item is stored under its bill code and read back by that code, keeping its table id,
     * goods id, real price and spec text.
     */
    @Test
    public void heldBillItemsComeBackWithTheirTableAndPrices() {
        HaveChooseItem item = new HaveChooseItem();
        item.setTable_id(7);
        item.setBillCode("P012612150009");
        item.setgood_id(12);
        item.setAmount(2f);
        item.setRealPrice(18f);
        item.setGood_spec("少冰");
        item.setGoodsStatus(1);
        new HaveChooseItemDB(ctx).insertAData(item);

        List<HaveChooseItem> held = new HaveChooseItemDB(ctx).selectDataBySaleCode("P012612150009");
        assertEquals(1, held.size());
        assertEquals(7, held.get(0).getTable_id());
        assertEquals(12, held.get(0).getgood_id());
        assertEquals(18f, held.get(0).getRealPrice(), 0.001f);
        assertEquals("少冰", held.get(0).getGood_spec());
    }

    /**
     * The two goods differ in code, name, mnemonic and the last constructor argument (0 for the
     * first, 1 for the second). The one with 1 is left out of mnemonic search and selectAllSure.
     * The code prefix 100 matches both codes, 1001 and 1002, yet returns one row.
     */
    @Test
    public void goodsAndPackagesAreFoundByCodeOrMnemonicButNotWhenDeleted() {
        GoodsDB goodsDB = new GoodsDB(ctx);
        goodsDB.insertAData(new Goods(1, "1", "1001", "可乐", "6901", "kl", "kl", "1", 5, 4, 4, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, "admin", "2015", "admin", "2015", 0));
        goodsDB.insertAData(new Goods(2, "1", "1002", "雪碧", "6902", "xb", "xb", "1", 5, 4, 4, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, "admin", "2015", "admin", "2015", 1));
        assertEquals(1, goodsDB.selectDataByCode("100").size());
        assertEquals("可乐", goodsDB.selectDataByMnemenic("kl").get(0).getGoods_name());
        assertEquals(0, goodsDB.selectDataByMnemenic("xb").size());
        assertEquals(1, goodsDB.selectAllSure().size());

        // Fully qualified because a bare Package would resolve to java.lang.Package.
        com.obberia.ftrendpos.Entity.Package pkg = new com.obberia.ftrendpos.Entity.Package();
        pkg.setId(5);
        pkg.setPackage_code("9001");
        pkg.setPackage_name("午餐套餐");
        pkg.setMnemonic("wctc");
        pkg.setSale_price(25f);
        pkg.setLast_sync_at("0");
        pkg.setCreate_by("admin");
        pkg.setCreate_at("2015");
        pkg.setLast_update_by("admin");
        pkg.setLast_update_at("2015");
        PackageDB packageDB = new PackageDB(ctx);
        packageDB.insertAData(pkg);
        // wc is only a prefix of the mnemonic wctc, so the package search matches on a leading
        // fragment.
        assertEquals(1, packageDB.selectAllDataBypackageMn("wc").size());
        assertEquals("午餐套餐", packageDB.selectAData(5).getPackage_name());
        // An id with no stored package gives null.
        assertNull(packageDB.selectAData(6));
    }

    /**
     * One printer, two configs and one sale are written at version 1. After the version change,
     * the printer and both configs must still be readable, while the sale must be gone.
     */
    @Test
    public void upgradeKeepsPrintersAndConfigAndDropsSales() {
        WebPrinterSetting printer = new WebPrinterSetting();
        printer.setCode("01");
        printer.setPrinterName("后厨");
        printer.setHost("127.0.0.1");
        printer.setPrintKind("1");
        printer.setPaperType("1");
        printer.setUseOutSale("true");
        printer.setUseInSale("true");
        printer.setUseChangeWaiter("false");
        printer.setUseBillPrint("false");
        printer.setUseGetGoods("false");
        printer.setUseMemMon("false");
        printer.setState("true");
        printer.setIsUse("true");
        new WebPrinterSettingDB(ctx).insertAData(printer);
        // Configs the app adds carry no id; each one must be stored.
        new PosConfigDB(ctx).insertAData(new PosConfig("config.pos", "1.0", "{\"a\":1}", 1, "", "2026-12-15", "", 1L));
        new PosConfigDB(ctx).insertAData(new PosConfig("config.bill", "1.0", "{\"b\":2}", 1, "", "2026-12-15", "", 1L));
        SalesTable sale = new SalesTable();
        sale.setSale_code("P012612150001");
        new SalesTableDB(ctx).insertAData(sale);

        // Closing and clearing the static handle before raising the version means the next DB
        // object has to open the database again. That reopening is what runs the upgrade; tearDown
        // puts the version back to 1.
        BaseDB.mDb.close();
        BaseDB.mDb = null;
        MyResManager.getInstance().databaseVersion = 2;

        assertEquals("后厨", new WebPrinterSettingDB(ctx).selectAllData().get(0).getPrinterName());
        assertEquals("{\"a\":1}", new PosConfigDB(ctx).selectAllData("config.pos").getConfig());
        assertEquals("{\"b\":2}", new PosConfigDB(ctx).selectAllData("config.bill").getConfig());
        assertNull(new SalesTableDB(ctx).selectADataByCode("P012612150001"));
    }

    /**
     * A sale on table 4 is first listed for that table. It is then flagged xudan and marked
     * deleted, which removes it from the table's list while getSaleByCode still finds it.
     */
    @Test
    public void reopenedTableBillLeavesTheFinishedListOnceAndComesBackWhenPaidAgain() {
        SalesTable sale = new SalesTable();
        sale.setSale_code("P012612150005");
        sale.setTable_id("4");
        new SalesTableDB(ctx).insertAData(sale);
        CashierFunc cf = new CashierFunc(ctx);
        assertEquals(1, cf.getAllSaleDataByTableID(4).size());

        // What BranchTableFragment.xuDan does with the finished sale.
        assertTrue(cf.updateASaleXudan("P012612150005", 1));
        assertTrue(cf.delSaleBySaleCode(1, "P012612150005"));
        assertEquals(0, cf.getAllSaleDataByTableID(4).size());
        assertEquals(1, cf.getSaleByCode("P012612150005").getXudan());

        // Paying the reopened bill again updates the same sale and flags its rows for upload.
        sale.setIs_deleted(0);
        cf.updateSaleBySaleCode(sale);
        assertTrue(cf.updateSaleTableDetialIsUpload(0, "P012612150005"));
        assertTrue(cf.updateSalePayIsUpload(0, "P012612150005"));
        assertTrue(cf.updateSaleSpecIsUpload(0, 1));
        assertEquals(1, cf.getAllSaleDataByTableID(4).size());
        assertEquals(1, cf.getSaleByCode("P012612150005").getXudan());
    }

    /**
     * The held-bill header makes its own bill code, and the test reads the header back by that
     * code to get 42 as the total.
     */
    @Test
    public void heldBillHeaderAndSeedsAreStored() {
        CashierFunc cf = new CashierFunc(ctx);
        HaveChooseCashingMessage bill = new HaveChooseCashingMessage(42f, 0f, ctx, 1);
        cf.insertHaveChooseMessage(bill);
        assertEquals(42f, cf.selectAHaveChooseMessage(bill.getBillCode()).getTotalPrice(), 0.001f);

        // Inserted with id 0, the Pos row is read back with id 1, so the stored row takes its id
        // from the table rather than from the object.
        new PosDB(ctx).insertAData(new Pos(0, "001", "T1", "1", "", "mac", "pw", "", 1, "", "", "", "", 0));
        assertEquals(1, new PosDB(ctx).selectAllData().id);
        // Every seeded authority row is there, not only the first statement.
        assertEquals(24, new PosAuthDB(ctx).selectAll().size());
    }
}
