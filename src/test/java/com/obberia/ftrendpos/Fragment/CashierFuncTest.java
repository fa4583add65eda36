/*
 * Exercises CashierFunc directly against the app database under Robolectric, with no screen. Each
 * test writes rows through CashierFunc or a DB helper and reads them back through CashierFunc
 * lookups. The areas covered are the table bill life cycle, package lookups with a deleted flag,
 * the member price column, turning online orders into sales and chosen items, and whole-order
 * reductions. Tests that price anything first replace the shared theCashingMessage of the
 * MyResManager singleton, because it outlives a test and getMemberPriceIndex reads the member
 * grade from it.
 */
package com.obberia.ftrendpos.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obberia.ftrendpos.DBControl.BranchTableDB;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.DietOrderDetail;
import com.obberia.ftrendpos.Entity.DietOrderInfo;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MemGrade;
import com.obberia.ftrendpos.Entity.Package;
import com.obberia.ftrendpos.Entity.Promotion;
import com.obberia.ftrendpos.Entity.PromotionTotalReduce;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.TemporarySalesDetialTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.Util.MyResManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashierFuncTest {
    private Context ctx;
    /**
     * Rebuilt for each test on the application context.
     */
    private CashierFunc cf;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        cf = new CashierFunc(ctx);
    }

    // A table is opened (temporary sale + show row + status 1), a dish added, then paid: the bill
    // becomes a sale of that table and the table is free again, as BranchTableFragment and the
    // cashier screen drive it.
    @Test
    public void tableIsOpenedAddedToPaidAndFreed() {
        BranchTable table = new BranchTable();
        // Id 7 is what the temporary sale stores as table_id, as the string "7"; the code A07 is
        // what the show row and status updates use.
        table.setId(7);
        table.setCode("A07");
        table.setName("A7");
        table.setStatus(1);
        table.setBranch_area_id(2);
        new BranchTableDB(ctx).insertAData(table);

        TemporarySalesTable tsale = new TemporarySalesTable();
        tsale.setSale_code("T001");
        tsale.setTable_id("7");
        tsale.setTotal_amount(30f);
        cf.insertATSale(tsale);
        BranchTableShowData show = new BranchTableShowData();
        show.setCode("A07");
        show.setSale_code("T001");
        show.setNum(3);
        cf.insertTableShowData(show);
        // Status 1 marks the table open; the lookups by status below depend on it.
        cf.updateTableStatusByCode(1, "A07");
        TemporarySalesDetialTable tdetail = new TemporarySalesDetialTable();
        tdetail.setSale_id("T001");
        tdetail.setGoods_id(11);
        tdetail.setQuantity(2);
        tdetail.setLast_update_at(1L);
        cf.insertATSalesDetailData(tdetail);

        assertEquals(1, cf.getBranchTableByTableStatus(1).size());
        assertEquals(1, cf.getTableShowDataByCode("A07").size());
        // The numeric id is found from the code, which links code A07 to the sale's table_id "7".
        assertEquals(1, cf.selectADataByTableID(cf.getBranchTableByCode("A07").getId()).size());

        // Copying comes before any delete, since the sale and its details are read from the
        // temporary rows.
        SalesTable sale = cf.changeTsaleTosaleData(cf.getTSaleslDataBySaleCode("T001"));
        cf.insertASale(sale);
        for (TemporarySalesDetialTable d : cf.getTSalesDetailDataBySaleCode("T001")) {
            cf.insertSaleDetialData(cf.changeTsaleDetialToSD(d));
        }
        cf.deleteTSaleslDataBySaleCode("T001");
        cf.deleteTsaleDetialBySaleCode("T001");
        cf.delTableShowBySaleCode(1, "T001");
        // Status 0 frees the table, so no table is left with status 1.
        cf.updateTableStatusByCode(0, "A07");

        assertEquals(0, cf.getBranchTableByTableStatus(1).size());
        assertTrue(cf.getTableShowDataByCode("A07").isEmpty());
        assertTrue(cf.selectADataByTableID(7).isEmpty());
        List<SalesTable> sales = cf.getAllSaleDataByTableID(7);
        assertEquals(1, sales.size());
        // The total of 30 carries over from the temporary sale.
        assertEquals(30f, sales.get(0).getTotal_amount(), 0.001f);
        // The moved details stay keyed by the sale code T001.
        assertEquals(11, cf.getSaleDetails("T001").get(0).getGoods_id());
        // area 0 means every area
        assertEquals(1, cf.getBranchTableByAreaID(0).size());
        // Area 3 has no tables, so it returns none.
        assertEquals(0, cf.getBranchTableByAreaID(3).size());
    }

    // Packages come in through the download writers; the cashier finds live ones by code and id,
    // the reports also find deleted ones.
    @Test
    public void packageLookupsSkipDeletedExceptForReports() {
        // The last argument of pack is the deleted flag: P5 is live and P6 is deleted.
        cf.addPackage(pack(5, "P5", 0));
        cf.addPackage(pack(6, "P6", 1));

        assertEquals(5, cf.getAPackage("P5").getId());
        assertEquals(5, cf.getAPackageByID(5).getId());
        // getAPackage and getAPackageByID skip the deleted P6. getPackageById still finds it, and
        // an unknown id 99 gives null.
        assertNull(cf.getAPackage("P6"));
        assertNull(cf.getAPackageByID(6));
        assertNotNull(cf.getPackageById(6));
        assertNull(cf.getPackageById(99));
    }

    // The price column follows the chosen member's grade: policy 2 picks mem_price/mem_price2,
    // policy 3 gives 3, no member or another policy gives the sale price (0).
    @Test
    public void memberPriceIndexFollowsTheGradePolicy() {
        // A fresh message has no member, so the index is 0.
        MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, ctx, 0);
        assertEquals(0, cf.getMemberPriceIndex());
        MemGrade mg = new MemGrade();
        mg.setPreferential_policy(2);
        mg.setMem_price_used(2);
        MyResManager.getInstance().theCashingMessage.mg = mg;
        assertEquals(2, cf.getMemberPriceIndex());
        // The same mg object is changed in place, so the new policy is seen without assigning it
        // again.
        mg.setPreferential_policy(3);
        assertEquals(3, cf.getMemberPriceIndex());
        mg.setPreferential_policy(1);
        assertEquals(0, cf.getMemberPriceIndex());
    }

    // An online order becomes a sale and its lines chosen items for the kitchen ticket; an unpaid
    // order shows nothing received.
    @Test
    public void orderBecomesSaleAndChosenItems() {
        DietOrderInfo info = new DietOrderInfo();
        info.setOrderCode("W1045");
        info.setTotalAmount(33f);
        info.setReceivedAmount(33f);
        info.setPayStatus(0);
        info.setConsignee("Li");
        info.setOrderMode(3);
        DietOrderDetail d1 = new DietOrderDetail();
        d1.setGoodsId(4);
        d1.setGoodsName("noodles");
        d1.setSalePrice(12.5f);
        d1.setQuantity(2);
        d1.setTasteName("spicy");
        d1.setCreateAt("2026-12-15 10:00:00");
        DietOrderDetail d2 = new DietOrderDetail();
        d2.setGoodsName("tea");
        d2.setQuantity(1);
        d2.setPackageId(9);
        d2.setPackageName("lunch");

        // OrderInfoToSale takes the order together with one detail line. With pay status 0 the
        // received amount is 0, even though the order says 33.
        SalesTable sale = cf.OrderInfoToSale(info, d1);
        assertEquals("W1045", sale.getSale_code());
        assertEquals(0f, sale.getReceived_amount(), 0f);
        // The consignee is third and the order mode fourth as the string "3". The last entry is
        // the four-letter string "null", not a null reference.
        assertEquals(Arrays.asList(null, null, "Li", null, null, "3", "null"), sale.getOrderInfo());
        info.setPayStatus(1);
        // With pay status 1 the received amount becomes the order's 33.
        assertEquals(33f, cf.OrderInfoToSale(info, d1).getReceived_amount(), 0f);

        List<DietOrderDetail> details = new ArrayList<>(Arrays.asList(d1, d2));
        // d1 becomes a goods item with id 4, amount 2, price 12.5 and its taste as the only spec.
        // d2 carries a package id, so it becomes a package item with an empty spec list.
        List<HaveChooseItem> items = cf.OrderDetailsToHaveChoseItems(details);
        assertEquals(2, items.size());
        assertEquals(4, items.get(0).Goods.getId());
        assertEquals(2f, items.get(0).amount, 0f);
        assertEquals(12.5f, items.get(0).Goods.getSale_price(), 0f);
        assertEquals("spicy", items.get(0).goodsSpecList.get(0).getGoods_spec_description());
        assertEquals(0, items.get(0).isPackage);
        assertEquals(9, items.get(1).packageId);
        assertTrue(items.get(1).goodsSpecList.isEmpty());
    }

    // Two whole-order reductions run today: one for members only, one for everyone from 50. A
    // non-member's order of 80 takes the second (80 - 8 = 72), and an order below every threshold
    // takes none.
    @Test
    public void wholeOrderReductionSkipsRulesThatDoNotFit() {
        // A fresh message has no member, so a members-only rule cannot fit.
        MyResManager.getInstance().theCashingMessage = new HaveChooseCashingMessage(0, 0, ctx, 0);
        // The second argument of wholeOrder sets the customer type: promotion 31 is for members
        // only (1) and 32 is for everyone (0). Each reduction is linked to its promotion by id.
        cf.addPromotion(wholeOrder(31, 1));
        cf.addPromotionTotalReduce(reduction(1, 31, 30f, 10f));
        cf.addPromotion(wholeOrder(32, 0));
        cf.addPromotionTotalReduce(reduction(2, 32, 50f, 8f));

        assertEquals(72f, cf.allReduce(ctx, 80f, 80f, 0), 0.001f);
        // 40 is below the threshold of 50, and the members-only rule does not fit either, so
        // allReduce returns -1.
        assertEquals(-1f, cf.allReduce(ctx, 40f, 40f, 0), 0f);
    }

    private static Promotion wholeOrder(int id, int forCustomerType) {
        // Only the id and the customer type vary. The fixed date range covers any run date, and
        // the time window covers the whole day.
        return new Promotion(id, "reduce " + id, 9, "2000-01-01", "2999-12-31", "2000-01-01 00:00:00", "2000-01-01 23:59:59",
                1, 1, 1, 1, 1, 1, 1, forCustomerType, 0, "", 1, "admin", "2026-01-01", "admin", "2026-01-01", "admin", "2026-01-01", 0, 0, 1, 0);
    }

    private static PromotionTotalReduce reduction(int id, int promotionId, float satisfy, float reduction) {
        // reduce_type 1 takes reduction as an amount off the order, as 80 - 8 = 72 in the test
        // shows.
        PromotionTotalReduce r = new PromotionTotalReduce();
        r.setId(id);
        r.setDiet_promotion_id(promotionId);
        r.setSatisfy(satisfy);
        r.setReduce_type(1);
        r.setReduction(reduction);
        return r;
    }

    private static Package pack(int id, String code, int deleted) {
        // Only the id, the code and the final deleted flag vary between the packages the test
        // builds.
        return new Package(id, code, "set " + code, code, 20f, 18f, 18f, 1, "0", 0,
                "admin", "2026-01-01", "admin", "2026-01-01", deleted);
    }
}
