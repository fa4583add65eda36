/*
 * Turns a sale or take-out order into the arguments PrinterFuncNew needs and passes them on, with
 * one public method per bill type and printer kind (local, web host, serial port, lkl, ar, 80 or
 * 57 wide). Every call reads the bill format from the config table again and parses it, so a
 * format changed in settings applies to the next print. items() merges the cart or the stored
 * details with their stored specs and also writes the remark and the paid total into the sale
 * passed in. The lkl take-out methods swap the shared cart out and back around the print call.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.content.Context;

import com.obberia.ftrendpos.Entity.DietOrderDetail;
import com.obberia.ftrendpos.Entity.DietOrderInfo;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.SalesAndGoodsSpec;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The printing calls of the cashier, shift and take-out screens, which name only the sale (or the
 * take-out order, or the shift's time span) and the printer. Each one gathers what PrinterFuncNew
 * needs and hands the job to the PrinterFuncNew method of the same name: the items (the cart
 * for the sale being checked out, else the sale's details), the bill format from the POS config
 * (config.bill.jiezhang, .qucai, .chuda, .duizhang), and for shift reports the last user log.
 * Take-out orders print as take-out slips (OutSale 1).
 */
public class PrinterFunc {

    /**
     * Passed as the out-sale argument wherever a take-out order prints; every dine-in call passes
     * 0.
     */
    private static final int OUT_SALE = 1;

    // ---- bill data ----

    private static MenuStateData jiezhang(Context ctx) {
        // A new CashierFunc and a config lookup on each call, so nothing is cached between prints.
        return JsonUtil.JsonTojiezhangBillDate(new CashierFunc(ctx).selectConfigData("config.bill.jiezhang").getConfig());
    }

    private static MenuRowData qucai(Context ctx) {
        return JsonUtil.JsonToQucaiBillDate(new CashierFunc(ctx).selectConfigData("config.bill.qucai").getConfig());
    }

    private static MenuKitchenData chuda(Context ctx) {
        return JsonUtil.JsonToChudaBillDate(new CashierFunc(ctx).selectConfigData("config.bill.chuda").getConfig());
    }

    private static MenuCheckingData duizhang(Context ctx) {
        return JsonUtil.JsonToCheckingBillDate(new CashierFunc(ctx).selectConfigData("config.bill.duizhang").getConfig());
    }

    /**
     * The latest user log, passed to the shift reports that take one; the lkl shift reports take
     * none.
     */
    private static UserLog userLog(Context ctx) {
        return new CashierFunc(ctx).getLastUserLog();
    }

    /**
     * The sale being checked out (built by the cashier, not read back from the database: id 0) prints the cart;
     * any other sale, a reprint among them, is rebuilt from its details: goods with the quantity sold and the amount
     * received, a package row as a goods with the package's name and price. Either way each line carries its stored
     * specs (taste, way), the sale its whole-order remark (the "(整单)" spec rows) and what was paid: the received
     * amount plus the change.
     */
    private static List<HaveChooseItem> items(SalesTable sale, Context ctx) {
        // The shared cart of the cashier screen; when it is null, every sale goes down the details
        // path.
        HaveChooseCashingMessage cart = MyResManager.getInstance().theCashingMessage;
        CashierFunc cashierFunc = new CashierFunc(ctx);
        // Details are read for every sale, the cart path included, because the spec loop below
        // pairs them with items by index.
        List<SalesDetailTable> details = cashierFunc.getSaleDetails(sale.getSale_code());
        List<HaveChooseItem> items = new ArrayList<HaveChooseItem>();
        // All four checks must hold: a cart exists, the sale was not read back (id 0), it has a
        // code, and that code is the cart's bill code. For example, a reprint of sale X with id 57
        // takes the details path even while X's code is still in the cart.
        if (cart != null && sale.getId() == 0 && sale.getSale_code() != null && sale.getSale_code().equals(cart.billCode)) {
            for (HaveChooseItem line : cart.getHaveChooseItems()) {
                try {
                    HaveChooseItem item = line.clone();
                    // The spec list gets its own copy, so the spec loop below appends to the
                    // printed item only, not to the list the cart line holds.
                    item.goodsSpecList = new ArrayList<GoodsSpec>(item.goodsSpecList);
                    items.add(item);
                } catch (CloneNotSupportedException e) {
                    // Rethrown unchecked, so the print call fails instead of printing a partial
                    // list.
                    throw new RuntimeException(e);
                }
            }
        } else {
            for (SalesDetailTable detail : details) {
                Goods goods;
                // A goods_id of 0 marks a package row; its package_id string is then parsed as an
                // int, so a non-numeric value throws NumberFormatException.
                if (detail.getGoods_id() != 0) {
                    goods = cashierFunc.getGoodsByGoodsCode(detail.getGoods_id());
                } else {
                    com.obberia.ftrendpos.Entity.Package pack = cashierFunc.getAPackageByID(Integer.parseInt(detail.getPackage_id()));
                    goods = new Goods();
                    // The package becomes a single goods with code "0", its name and total price,
                    // so the printers handle it as one line.
                    goods.setGoods_code("0");
                    goods.setGoods_name(pack.getPackage_name());
                    goods.setSale_price(pack.getTotal_price());
                }
                // Quantity and price come from the detail, not the goods: amount is the quantity
                // sold and realPrice is the received amount.
                HaveChooseItem item = new HaveChooseItem(goods, 0);
                item.amount = detail.getAmount();
                item.realPrice = detail.getReceived_amount();
                items.add(item);
            }
        }
        // the details are stored in the cart's order, one per line
        for (int i = 0; i < items.size() && i < details.size(); i++) {
            for (SalesAndGoodsSpec spec : cashierFunc.getSAGBySaleDetailId(details.get(i).getID())) {
                String text = spec.getGoods_spec_description();
                // A whole-order remark is stored as a spec with the "(整单)" prefix; it goes to the
                // sale with the prefix cut off, and a later one overwrites an earlier one.
                if (text.startsWith("(整单)")) {
                    sale.setRemark(text.substring("(整单)".length()));
                } else {
                    // Each spec is recorded twice, as a GoodsSpec on the list and in good_spec,
                    // comma-joined; for example, specs A then B on a line whose good_spec was null
                    // give "A,B", while an existing good_spec is extended after a comma.
                    items.get(i).goodsSpecList.add(new GoodsSpec(0, spec.getGoods_spec_type(), text, 0));
                    items.get(i).good_spec = items.get(i).good_spec == null ? text : items.get(i).good_spec + "," + text;
                }
            }
        }
        // Paid total = received + change; for example, 88 received with 12 change gives 100. It is
        // written into the sale on every items() call.
        sale.setUnchangedReceiveAmount(sale.getReceived_amount() + sale.getChange_amount());
        return items;
    }

    private static List<HaveChooseItem> items(List<DietOrderDetail> details, Context ctx) {
        // Take-out lines come straight from CashierFunc's conversion, with no spec lookup.
        return new CashierFunc(ctx).OrderDetailsToHaveChoseItems(details);
    }

    private static SalesTable sale(List<DietOrderDetail> details, DietOrderInfo info, Context ctx) {
        // Builds the sale from the order info and the first detail only; an empty details list
        // throws IndexOutOfBoundsException.
        return new CashierFunc(ctx).OrderInfoToSale(info, details.get(0));
    }

    // ---- checkout receipt (结账单) ----

    public static void jiezhangdan80(SalesTable sale, Activity ctx) {
        // The trailing 0 marks a dine-in sale; the take-out methods below pass OUT_SALE to this
        // same printer method.
        PrinterFuncNew.jiezhangdan80(items(sale, ctx), sale, ctx, jiezhang(ctx), 0);
    }

    public static void localjiezhangdan57(SalesTable sale, Activity ctx) {
        PrinterFuncNew.localjiezhangdan57(items(sale, ctx), sale, ctx, jiezhang(ctx), 0);
    }

    public static void lkljiezhangdan57(SalesTable sale, Activity ctx) {
        // lkl variants get no item list; as withCart shows, they read their items from the shared
        // cart.
        PrinterFuncNew.lkljiezhangdan57(sale, ctx, jiezhang(ctx), 0);
    }

    public static void arjiezhangdan57(SalesTable sale, Activity ctx) {
        PrinterFuncNew.arjiezhangdan57(items(sale, ctx), sale, ctx, jiezhang(ctx), 0);
    }

    public static void webjiezhangdan80(SalesTable sale, String host, Activity ctx) {
        PrinterFuncNew.webjiezhangdan80(items(sale, ctx), sale, host, ctx, jiezhang(ctx), 0);
    }

    public static void webjiezhangdan57(String host, SalesTable sale, Activity ctx) {
        PrinterFuncNew.webjiezhangdan57(items(sale, ctx), host, sale, ctx, jiezhang(ctx), 0);
    }

    public static void serialjiezhangdan80(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, SalesTable sale, Activity ctx) {
        PrinterFuncNew.serialjiezhangdan80(items(sale, ctx), 0, jiezhang(ctx), path, baudrate, databit, parity, stopbit, flowbit, sale, ctx);
    }

    public static void serialjiezhangdan57(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, SalesTable sale, Activity ctx) {
        PrinterFuncNew.serialjiezhangdan57(items(sale, ctx), 0, jiezhang(ctx), path, baudrate, databit, parity, stopbit, flowbit, sale, ctx);
    }

    // ---- reprint of a past sale (重打) ----

    public static void jiezhangdan80ForCD(SalesTable sale, Activity ctx) {
        // Same items path as checkout: a sale read back from the database has a non-zero id, so
        // its items come from the stored details.
        PrinterFuncNew.jiezhangdan80ForCD(items(sale, ctx), sale, ctx, jiezhang(ctx));
    }

    public static void localjiezhangdan57ForCD(SalesTable sale, Activity ctx) {
        PrinterFuncNew.localjiezhangdan57ForCD(items(sale, ctx), sale, ctx, jiezhang(ctx));
    }

    public static void lklJiezhangdan57ForCD(SalesTable sale, Activity ctx) {
        PrinterFuncNew.lklJiezhangdan57ForCD(sale, ctx, jiezhang(ctx));
    }

    public static void webJiezhangdan80ForCD(SalesTable sale, String host, Activity ctx) {
        PrinterFuncNew.webJiezhangdan80ForCD(items(sale, ctx), sale, host, ctx, jiezhang(ctx));
    }

    // ---- pick-up slip (取菜单) ----

    public static void qucaidan80(SalesTable sale, Activity ctx) {
        PrinterFuncNew.qucaidan80(items(sale, ctx), sale, ctx, qucai(ctx));
    }

    public static void localqucaidan57(SalesTable sale, Activity ctx) {
        PrinterFuncNew.localqucaidan57(items(sale, ctx), sale, ctx, qucai(ctx));
    }

    public static void lklqucaidan57(SalesTable sale, Activity ctx) {
        PrinterFuncNew.lklqucaidan57(sale, ctx, qucai(ctx));
    }

    public static void arqucaidan57(SalesTable sale, Activity ctx) {
        PrinterFuncNew.arqucaidan57(items(sale, ctx), sale, ctx, qucai(ctx));
    }

    public static void webqucaidan80(SalesTable sale, String host, Activity ctx) {
        PrinterFuncNew.webqucaidan80(items(sale, ctx), sale, host, ctx, qucai(ctx));
    }

    public static void webqucaidan57(String host, SalesTable sale, Activity ctx) {
        PrinterFuncNew.webqucaidan57(items(sale, ctx), host, sale, ctx, qucai(ctx));
    }

    public static void serialqucaidan80(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, SalesTable sale, Activity ctx) {
        // Serial calls pass the port path and line settings through unchanged, with items and
        // format first and the sale last.
        PrinterFuncNew.serialqucaidan80(items(sale, ctx), qucai(ctx), path, baudrate, databit, parity, stopbit, flowbit, sale, ctx);
    }

    public static void serialqucaidan57(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, SalesTable sale, Activity ctx) {
        PrinterFuncNew.serialqucaidan57(items(sale, ctx), qucai(ctx), path, baudrate, databit, parity, stopbit, flowbit, sale, ctx);
    }

    // ---- kitchen ticket (出品单 / 厨打单) ----

    public static void chuPinDan80(SalesTable sale, Activity ctx) {
        PrinterFuncNew.chuPinDan80(items(sale, ctx), sale, ctx, chuda(ctx), 0);
    }

    public static void chuPinDanOneGood80(SalesTable sale, Activity ctx) {
        PrinterFuncNew.chuPinDanOneGood80(items(sale, ctx), sale, ctx, chuda(ctx), 0);
    }

    public static void localchudaDan57(SalesTable sale, Activity ctx) {
        PrinterFuncNew.localchudaDan57(items(sale, ctx), sale, ctx, chuda(ctx), 0);
    }

    public static void lklchudadan57(SalesTable sale, Activity ctx) {
        PrinterFuncNew.lklchudadan57(sale, ctx, chuda(ctx), 0);
    }

    public static void archudadan57(SalesTable sale, Activity ctx) {
        PrinterFuncNew.archudadan57(items(sale, ctx), sale, ctx, chuda(ctx), 0);
    }

    public static void webChuPinDan80(SalesTable sale, String host, Activity ctx) {
        PrinterFuncNew.webChuPinDan80(items(sale, ctx), sale, host, ctx, chuda(ctx), 0);
    }

    public static void webChuPinDanOneGood80(SalesTable sale, String host, Activity ctx) {
        PrinterFuncNew.webChuPinDanOneGood80(items(sale, ctx), sale, host, ctx, chuda(ctx), 0);
    }

    public static void webchudaDan57(String host, SalesTable sale, Activity ctx) {
        // The 57-wide web kitchen calls take the out-sale flag second, before the host.
        PrinterFuncNew.webchudaDan57(items(sale, ctx), 0, host, sale, ctx, chuda(ctx));
    }

    public static void webchudaDanOneGood57(String host, SalesTable sale, Activity ctx) {
        PrinterFuncNew.webchudaDanOneGood57(items(sale, ctx), 0, host, sale, ctx, chuda(ctx));
    }

    public static void serialChuPinDan80(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, SalesTable sale, Activity ctx) {
        PrinterFuncNew.serialChuPinDan80(items(sale, ctx), 0, chuda(ctx), path, baudrate, databit, parity, stopbit, flowbit, sale, ctx);
    }

    public static void serialChuPinDanOneGood80(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, SalesTable sale, Activity ctx) {
        PrinterFuncNew.serialChuPinDanOneGood80(items(sale, ctx), 0, chuda(ctx), path, baudrate, databit, parity, stopbit, flowbit, sale, ctx);
    }

    public static void seriachudaDan57(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, SalesTable sale, Activity ctx) {
        PrinterFuncNew.seriachudaDan57(items(sale, ctx), 0, chuda(ctx), path, baudrate, databit, parity, stopbit, flowbit, sale, ctx);
    }

    public static void serialchudaDanOneGood57(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, SalesTable sale, Activity ctx) {
        PrinterFuncNew.serialchudaDanOneGood57(items(sale, ctx), 0, chuda(ctx), path, baudrate, databit, parity, stopbit, flowbit, sale, ctx);
    }

    public static void seriachudaDanTwo57(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, SalesTable sale, Activity ctx) {
        PrinterFuncNew.seriachudaDanTwo57(items(sale, ctx), 0, chuda(ctx), path, baudrate, databit, parity, stopbit, flowbit, sale, ctx);
    }

    public static void seriachudaDanThree57(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, SalesTable sale, Activity ctx) {
        PrinterFuncNew.seriachudaDanThree57(items(sale, ctx), 0, chuda(ctx), path, baudrate, databit, parity, stopbit, flowbit, sale, ctx);
    }

    // ---- put-up slip (挂单) ----

    public static void putup80(String billCode, Activity ctx) {
        // Put-up slips need only the bill code, so no items or format are gathered here.
        PrinterFuncNew.putup80(billCode, ctx);
    }

    public static void lklputup57(String billCode, Activity ctx) {
        PrinterFuncNew.lklputup57(billCode, ctx);
    }

    // ---- shift hand-over report (交班对账表) ----

    public static void jiaobanduizhangbiao80(String host, Activity ctx, long startTime, long endTime) {
        // Shift reports cover startTime to endTime, given as longs, and get the latest user log
        // and the duizhang format.
        PrinterFuncNew.jiaobanduizhangbiao80(userLog(ctx), duizhang(ctx), host, ctx, startTime, endTime);
    }

    public static void webjiaobanduizhangbiao57(String host, Activity ctx, long startTime, long endTime) {
        PrinterFuncNew.webjiaobanduizhangbiao57(userLog(ctx), duizhang(ctx), host, ctx, startTime, endTime);
    }

    public static void localjiaobanduizhangbiao80(Activity ctx, long startTime, long endTime) {
        PrinterFuncNew.localjiaobanduizhangbiao80(userLog(ctx), duizhang(ctx), ctx, startTime, endTime);
    }

    public static void localjiaobanduizhangbiao57(Activity ctx, long startTime, long endTime) {
        PrinterFuncNew.localjiaobanduizhangbiao57(userLog(ctx), duizhang(ctx), ctx, startTime, endTime);
    }

    public static void lkljiaobanduizhangbiao57(Activity ctx, long startTime, long endTime) {
        // The lkl shift reports take no user log.
        PrinterFuncNew.lkljiaobanduizhangbiao57(duizhang(ctx), ctx, startTime, endTime);
    }

    public static void localjiaobanduizhangbiaoDetial80(Activity ctx, long startTime, long endTime) {
        PrinterFuncNew.localjiaobanduizhangbiaoDetial80(userLog(ctx), duizhang(ctx), ctx, startTime, endTime);
    }

    public static void localjiaobanduizhangbiaoDetial57(Activity ctx, long startTime, long endTime) {
        PrinterFuncNew.localjiaobanduizhangbiaoDetial57(userLog(ctx), duizhang(ctx), ctx, startTime, endTime);
    }

    public static void lkljiaobanduizhangbiaoDetial57(Activity ctx, long startTime, long endTime) {
        PrinterFuncNew.lkljiaobanduizhangbiaoDetial57(duizhang(ctx), ctx, startTime, endTime);
    }

    public static void serialjiaobanduizhangbiao80(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, Activity ctx, long startTime, long endTime) {
        PrinterFuncNew.serialjiaobanduizhangbiao80(userLog(ctx), duizhang(ctx), path, baudrate, databit, parity, stopbit, flowbit, ctx, startTime, endTime);
    }

    public static void serialjiaobanduizhangbiao57(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, Activity ctx, long startTime, long endTime) {
        PrinterFuncNew.serialjiaobanduizhangbiao57(userLog(ctx), duizhang(ctx), path, baudrate, databit, parity, stopbit, flowbit, ctx, startTime, endTime);
    }

    // ---- take-out orders (外卖单, 外卖厨打单) ----

    public static void waiMaidan80(List<DietOrderDetail> details, DietOrderInfo info, Activity ctx) {
        // Take-out bills reuse the checkout receipt method with OUT_SALE.
        PrinterFuncNew.jiezhangdan80(items(details, ctx), sale(details, info, ctx), ctx, jiezhang(ctx), OUT_SALE);
    }

    public static void localwaiMaidan57(List<DietOrderDetail> details, DietOrderInfo info, Activity ctx) {
        PrinterFuncNew.localjiezhangdan57(items(details, ctx), sale(details, info, ctx), ctx, jiezhang(ctx), OUT_SALE);
    }

    public static void lklwaiMaidan57(List<DietOrderDetail> details, DietOrderInfo info, Activity ctx) {
        // The order's items stand in the cart during the print, then the old list goes back; the
        // restore line runs only if the print call returns normally.
        ArrayList<HaveChooseItem> cart = withCart(details, ctx);
        PrinterFuncNew.lkljiezhangdan57(sale(details, info, ctx), ctx, jiezhang(ctx), OUT_SALE);
        // Puts back the same list object the cart held before withCart ran.
        MyResManager.getInstance().theCashingMessage.setHaveChooseItems(cart);
    }

    public static void waiMaiChudDadan80(List<DietOrderDetail> details, DietOrderInfo info, Activity ctx) {
        // Take-out kitchen tickets reuse the dine-in ones with OUT_SALE.
        PrinterFuncNew.chuPinDan80(items(details, ctx), sale(details, info, ctx), ctx, chuda(ctx), OUT_SALE);
    }

    public static void localWaiMaiChudDadan57(List<DietOrderDetail> details, DietOrderInfo info, Activity ctx) {
        PrinterFuncNew.localchudaDan57(items(details, ctx), sale(details, info, ctx), ctx, chuda(ctx), OUT_SALE);
    }

    public static void lklWaiMaiChudDadan57(List<DietOrderDetail> details, DietOrderInfo info, Activity ctx) {
        ArrayList<HaveChooseItem> cart = withCart(details, ctx);
        PrinterFuncNew.lklchudadan57(sale(details, info, ctx), ctx, chuda(ctx), OUT_SALE);
        MyResManager.getInstance().theCashingMessage.setHaveChooseItems(cart);
    }

    public static void webWaiMaiChudDadan80(List<DietOrderDetail> details, DietOrderInfo info, String host, Activity ctx) {
        PrinterFuncNew.webChuPinDan80(items(details, ctx), sale(details, info, ctx), host, ctx, chuda(ctx), OUT_SALE);
    }

    public static void webWaiMaiChudDadan57(List<DietOrderDetail> details, DietOrderInfo info, String host, Activity ctx) {
        PrinterFuncNew.webchudaDan57(items(details, ctx), OUT_SALE, host, sale(details, info, ctx), ctx, chuda(ctx));
    }

    public static void serialWaiMaiChudDadan80(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, List<DietOrderDetail> details, DietOrderInfo info, Activity ctx) {
        PrinterFuncNew.serialChuPinDan80(items(details, ctx), OUT_SALE, chuda(ctx), path, baudrate, databit, parity, stopbit, flowbit, sale(details, info, ctx), ctx);
    }

    public static void serialWaiMaiChudDadan57(String path, int baudrate, int databit, int parity, int stopbit, int flowbit, List<DietOrderDetail> details, DietOrderInfo info, Activity ctx) {
        PrinterFuncNew.seriachudaDan57(items(details, ctx), OUT_SALE, chuda(ctx), path, baudrate, databit, parity, stopbit, flowbit, sale(details, info, ctx), ctx);
    }

    /**
     * The lkl slips read their items from the cart, so the order's items are put there first, as
     * LocalDataService does for online orders, and the cart's own items are handed back.
     */
    private static ArrayList<HaveChooseItem> withCart(List<DietOrderDetail> details, Context ctx) {
        // Takes the current cart list before replacing it; theCashingMessage must be non-null here
        // or the call throws NullPointerException.
        ArrayList<HaveChooseItem> cart = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        // The cast expects the conversion to return an ArrayList; any other List type would throw
        // ClassCastException.
        MyResManager.getInstance().theCashingMessage.setHaveChooseItems((ArrayList<HaveChooseItem>) items(details, ctx));
        return cart;
    }
}
