/*
 * Routes a point-of-sale app's print jobs to the printers named by printer schemes: kitchen slips,
 * checkout bills, pick-up slips, card and top-up receipts, shift reports and table-change slips.
 * Each public method reads a bill-format config through CashierFunc and JsonUtil, then loads the
 * schemes of one scheme type from PrinterSchemeDB. For each active scheme it resolves the print
 * code to a web, serial, local or USB printer row and calls a PrinterFuncNew method once per
 * configured copy, choosing the 80 or 57 variant by paper type and, on the local printer, by
 * device model. Most methods fall back to the local printer when no scheme of the type exists. The
 * psList and psChangeTableList fields are rebuilt by their driver methods and filled by helper
 * methods, so one instance must not run two such prints at once.
 */
package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.PrinterSchemeAndCategoryAndGoods;

import java.util.ArrayList;
import java.util.List;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.UsbPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.UsbPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.MenuGoods;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import android.widget.Toast;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.TemporarySalesDetialTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;

/**
 * Sends kitchen slips for one bill to each configured printer. psList is instance state that each
 * call resets, so calls on one instance must not overlap.
 *
 * Sends a finished or recalled sale to the configured printers. The work is done by
 * PrinterFuncNew; this class picks the target printer, the copy count and the layout.
 *
 * 本类为打印方案功能类，主要为整合打印机、打印方案、菜式和打印内容
 *
 * Prints the shift-handover (checking) reports on the configured printers.
 *
 * Dispatches shift-report and table-change print jobs to the printers that the printer schemes
 * name. The instance keeps the table-change scheme list between calls, so one instance should run
 * only one table-change print at a time.
 */
//打印机具体项目方法(需要sale和选择商品)
// Sends sales and integral adjustment slips to the configured printers.
public class PrinterProjectFunc {

    /**
     * Schemes that receive the table-change slip, holding one entry per scheme id.
     * getCodePrinterToChangeTable assigns a fresh list and only then calls
     * getChangeTablePrinterSchemeList, which appends to it with no null check, so the helper must
     * run only after that assignment. The list stays on the instance after the call and is
     * replaced by the next table-change print.
     */
    private List<PrinterScheme> psChangeTableList;

    /*送后厨时打印方案列表*/
    //需要打印的方案
    private List<PrinterScheme> psList;

    /**
     * Appends Good to the item list of every kitchen scheme linked to it and adds schemes not seen
     * before to the psList field. After one call per item, each scheme in psList carries the items
     * routed to it. psList must already hold a list: getCodePrinterToKitchen assigns it just
     * before calling here, and a call on a fresh instance would meet a null field. For define 2
     * the links are ignored, and the first scheme of scheme type 2 takes the item.
     */
    public void getPrinterSchemeList(Context target_activity, HaveChooseItem Good, int define) {
        // Any define other than 2 routes the item by the link rows stored in
        // PrinterSchemeAndCategoryAndGoodsDB. The key used for the lookup depends on whether the
        // item is a package header, a package member or a plain goods.
        if (define != 2) {
            List<PrinterSchemeAndCategoryAndGoods> psCGList = new ArrayList<>();
            PrinterSchemeAndCategoryAndGoodsDB psCGDB = new PrinterSchemeAndCategoryAndGoodsDB(target_activity);
            PrinterSchemeDB psDB=new PrinterSchemeDB(target_activity);

            // Package header: isPackage 1 with goods id 0 means the row stands for the package
            // itself, so its links are looked up under packageCode rather than any goods code.
            if (Good.isPackage == 1 && Good.Goods.getId()==0) {
                psCGList = (List) psCGDB.selectAllDataByGoodCode(Good.packageCode);
            } else if(Good.isPackage == 1&& Good.Goods.getId()!=0){
                // Package member (isPackage 1 with a non-zero goods id): the package_kitchen
                // config picks the lookup key. Any value other than "2" uses the package code, so
                // the member prints wherever its package is linked; "2" uses the member's own
                // goods code. Example: the package links to scheme 4 and the member's own code
                // links to scheme 7; the member lands on scheme 4 unless the config reads "2".
                PosConfig kitchenposConfig = new CashierFunc(target_activity).selectConfigData("package_kitchen");
                if(!kitchenposConfig.getConfig().equals("2")){  //和主菜品一起送厨
                    psCGList = (List) psCGDB.selectAllDataByGoodCode(Good.packageCode);
                }else{
                    psCGList = (List) psCGDB.selectAllDataByGoodCode(Good.Goods.getGoods_code());
                }
            } else {
                // Plain goods, not part of a package, are routed by their own goods code.
                psCGList = (List) psCGDB.selectAllDataByGoodCode(Good.Goods.getGoods_code());
            }
            // Collects the scheme id of every link row, in link order. An id listed on two link
            // rows is kept twice, so on its second pass the scheme is already in psList and Good
            // is appended to that scheme's list once per link row.
            List<Integer> scheme_ids = new ArrayList<>();
            // With no link rows the item is routed nowhere, and psList is left as it was.
            if (psCGList.size() > 0) {
                for (int i = 0; i < psCGList.size(); i++) {
                    scheme_ids.add(psCGList.get(i).getScheme_id());
                }
                // For each linked id, looks for a scheme already in psList with that id. If one is
                // found, the item is appended to that same object; otherwise the scheme is loaded
                // from the database, given the item and appended. Example: psList holds scheme 3
                // and the item links to 3 and 5, so the item joins scheme 3's list while scheme 5
                // is loaded, gets the item and is added.
                for (int t = 0; t <scheme_ids.size(); t++) {
                    // The empty-psList branch below does the same as the flag -1 case; splitting
                    // it only skips the search when nothing is there to find.
                    if (psList.size() > 0) {
                        int flag = -1;
                        for (int i = 0; i < psList.size(); i++) {
                            Log.e("psList", psList.get(i).getId() + "***");
                            // Matches by scheme id, so every item linked to the same scheme
                            // accumulates on one PrinterScheme object, and that scheme later
                            // prints one slip covering all of them.
                            if (psList.get(i).getId() ==scheme_ids.get(t)) {
                                flag = i;
                                break;
                            }
                        }
                        if (flag == -1) {
                            // First item for this scheme: the loaded scheme's item list receives
                            // Good before the scheme joins psList, so later items find and extend
                            // this same object rather than loading it again.
                            PrinterScheme ps = (PrinterScheme) psDB.selectADataByID(scheme_ids.get(t));
                            ps.getList().add(Good);
                            psList.add(ps);
                        } else {
                            psList.get(flag).getList().add(Good);
                        }
                    } else {
                        PrinterScheme ps = (PrinterScheme) psDB.selectADataByID(scheme_ids.get(t));
                        ps.getList().add(Good);
                        psList.add(ps);
                    }
                }
            }
        }else if(define==2){  //打印外卖
            PrinterSchemeDB psDB=new PrinterSchemeDB(target_activity);
            List<PrinterScheme> printerSchemeList=(List) psDB.selectAllData();
            for(int i=0;i<printerSchemeList.size();i++){
                if (printerSchemeList.get(i).getScheme_type() == 2) {
                    printerSchemeList.get(i).getList().add(Good);
                    psList.add(printerSchemeList.get(i));
                    break;
                }
            }
        }
    }

    /**
     * 出品打印入控制
     * @param ctx：上下文
     * @param HaveChooseItems:菜品及规格选择
     * @param salesTable：账单信息
     * @param OutSale：出单类型
     */
    public void getCodePrinterToKitchen(Context ctx, List<HaveChooseItem> HaveChooseItems, SalesTable salesTable, final int OutSale)
    {

         // When appMode is 1 and the CashierFunc user-behaviour check for "20704" fails, the empty
         // branch prints nothing. The whole slip flow runs only in the else.
         if (MyResManager.getInstance().appMode == 1 && !new CashierFunc(ctx).getUserBehaveIsVaild("20704"))
         {


         } else {

             //判断是不是套餐，看有没有出品打印
             for(int i=0;i<HaveChooseItems.size();i++){
                 // Drops package rows according to package_kitchen before routing, editing the
                 // caller's list in place. Config "1" removes package members (non-zero goods id)
                 // and keeps headers; "2" removes headers (goods id 0) and keeps members; any
                 // other value keeps both. Example with "1": [header id 0, member id 12, plain]
                 // becomes [header, plain]. The i-- after each remove makes the loop re-test the
                 // element that slid into slot i.
                 if (HaveChooseItems.get(i).getIsPackage()==1){
                     // The config is read again for every package row, and its getConfig result is
                     // compared with equals, so that result must not be null.
                     PosConfig kitchenposConfig=new CashierFunc(ctx).selectConfigData("package_kitchen");
                     if (kitchenposConfig.getConfig().equals("1")){
                         if (HaveChooseItems.get(i).Goods.getId()!=0){
                             HaveChooseItems.remove(i);
                             i--;
                         }
                     }else if(kitchenposConfig.getConfig().equals("2")){
                         Log.e("kitchenposConfig2",""+HaveChooseItems.get(i).Goods.getId());
                         if (HaveChooseItems.get(i).Goods.getId()==0){
                             HaveChooseItems.remove(i);
                             i--;
                         }
                     }

                 }
             }

             // Starts a fresh scheme list for this bill. getPrinterSchemeList below appends to it,
             // so this assignment must come before that loop; it also drops schemes left over from
             // an earlier call on this instance.
             psList = new ArrayList<PrinterScheme>();//需要打印的设备集合
             //服务器数据库操作类
             WebPrinterSettingDB wpdb = new WebPrinterSettingDB(ctx);
             //串口数据库操作类
             SerialPortPrintDB spdb = new SerialPortPrintDB(ctx);
             //本地打印数据库操作类
             LocalPrinterSettingDB lpdb = new LocalPrinterSettingDB(ctx);
             //USB数据库操作类
             UsbPortPrintDB usbPortPrintDB = new UsbPortPrintDB(ctx);

             //服务器打印连接
             WebPrinterSetting wps = new WebPrinterSetting();
             //串口打印连接
             SerialPortPrintTable sps = new SerialPortPrintTable();
             //本地打印连接
             LocalPrinterSetting lps = new LocalPrinterSetting();
             //USB
             UsbPortPrintTable usbPortPrintTable = new UsbPortPrintTable();


             PosConfig kitchenconfig = new PosConfig();
             //获取出品打印单据配置
             MenuKitchenData mk = new MenuKitchenData();
             // The chuda bill config becomes mk, which supplies the copy count, the layout choice
             // (printer type 0 selects the OneGood calls), the scheme-name flag and the label
             // fields. mk is a single object for the whole call, so label fields copied from one
             // printer stay set when the next scheme prints.
             PosConfig kitchenposConfig = new CashierFunc(ctx).selectConfigData("config.bill.chuda");
             //出品打印单据配置
             mk = JsonUtil.JsonToChudaBillDate(kitchenposConfig.getConfig());

             final PrinterSchemeDB psdb = new PrinterSchemeDB(ctx);
             // Only the size of this type-2 list is used. With at least one kitchen scheme the
             // per-scheme dispatch below runs; with none, the whole filtered item list goes to the
             // local printer in the final else.
             List<PrinterScheme> psListone = (List) psdb.selectAllDataForSType(2);
             // OutSale other than 2 routes each item by its links through getPrinterSchemeList.
             // OutSale 2 instead gives every item to each type-2 scheme whose threadoutsale is 1.
             // Example: scheme A (type 2, threadoutsale 1), scheme B (type 2, threadoutsale 0) and
             // three items put only A into psList, carrying all three items.
             if (OutSale != 2) {
                 for (int g = 0; g < HaveChooseItems.size(); g++) {
                    getPrinterSchemeList(ctx, HaveChooseItems.get(g), OutSale);
                }
            }  else  {
                 //获取全部的打印方案
                 List<PrinterScheme> psListOut = (List) psdb.selectAllData();
                 for(int p=0;p<psListOut.size();p++){
                     if (psListOut.get(p).getScheme_type() == 2&&psListOut.get(p).getThreadoutsale()==1){
                         for (int w=0;w<HaveChooseItems.size();w++) {
                             psListOut.get(p).getList().add(HaveChooseItems.get(w));
                         }
                         // Each qualifying scheme joins psList once, after all items have been
                         // added to its list.
                         psList.add(psListOut.get(p));
                     }
                 }
             }
             Log.e("haveChooseItemsout223",""+HaveChooseItems.size());
             if (psListone.size() > 0) {
                 //判断判断方案是否为空
                 if (psList.size() > 0) {
                     // Walks the schemes gathered for this bill in the order they were first added
                     // to psList.
                     for (int j = 0; j < psList.size(); j++) {
                         Log.i("psList", "" + psList.size());
                         //判断是否停用
                         PrinterScheme ps = psList.get(j);
                         // Only schemes whose is_active is 0 print; any other value skips the
                         // scheme entirely.
                         if (ps.getIs_active() == 0) {
                             //打印方案名称
                             if (mk.getIsPrintSchemaName() == 1) {
                                 // Writes the scheme name, or an empty string, into the caller's
                                 // salesTable before each scheme prints. Every slip therefore
                                 // shows the name of the scheme it came from, and the last printed
                                 // scheme's value remains on the object after the call.
                                 salesTable.setOpen_attendant(ps.getScheme_name());
                             } else {
                                 salesTable.setOpen_attendant("");
                             }
                             //方案类型
                             final int scheme_type = ps.getScheme_type();
                             //打印机类型
                             final int printer_type = ps.getPrint_type();
                             // The print code keys the row in whichever printer table print_type
                             // selects: web, serial, local or USB.
                             final String printer_code = ps.getPrint_code();
                             Log.e("haveChooseItemsout3",""+HaveChooseItems.size());
                             // Label path: when third_lable_printer is "1" and OutSale is 2,
                             // type-2 schemes print the caller's whole item list as labels rather
                             // than the scheme's own list. Because this if takes such bills, the
                             // ordinary kitchen branch below never runs for them.
                             if(new CashierFunc(ctx).selectConfigData("third_lable_printer").getConfig().equals("1") && OutSale == 2){

                                 // Only type-2 schemes print in the label path; any other scheme
                                 // type falls through here and prints nothing.
                                 if (scheme_type == 2) {
                                     //服务器打印
                                     if (printer_type == 0) {
                                         WebPrinterSetting wps1 = (WebPrinterSetting) wpdb.selectAData(printer_code);
                                         // A web printer prints labels only when it is in use and
                                         // its print kind is "111"; other web printers print
                                         // nothing in this path.
                                         if (wps1.getIsUse().equals("true") && wps1.getPrintKind().equals("111")) {
                                             // Copies this printer's label layout into mk so that
                                             // BQwebchuda sees this printer's margin, shop-name,
                                             // top-blank, time and remark settings.
                                             mk.setBq_leftmargin(wps1.getLeftMargin());
                                             mk.setHasShopName(wps1.getHasShopName());
                                             mk.setTopBlank(wps1.getTopBlank());
                                             mk.setShopName(wps1.getShopName());
                                             mk.setHasTime(wps1.getHasTime());
                                             mk.setHasRemark1(wps1.getHasRemark1());
                                             mk.setHasRemark2(wps1.getHasRemark2());
                                             mk.setRemark1(wps1.getRemark1());
                                             mk.setRemark2(wps1.getRemark2());
                                             // Paper type "1" passes mode 1, "2" passes 0, and any
                                             // other value passes 2, so every web paper type
                                             // prints a label.
                                             if (wps1.getPaperType().equals("1")) {
                                                 Log.e("haveChooseItemsout4",""+HaveChooseItems.size());
                                                 // The web label call runs once, outside any copy
                                                 // loop, and on the calling thread, unlike the serial
                                                 // and USB label calls.
                                                 PrinterFuncNew.BQwebchuda(HaveChooseItems, salesTable, wps1.getHost(), 1, ctx, wps1.getChangeWaiterNum(), mk);
                                             } else if (wps1.getPaperType().equals("2")) {
                                                 PrinterFuncNew.BQwebchuda(HaveChooseItems, salesTable, wps1.getHost(), 0, ctx, wps1.getChangeWaiterNum(), mk);
                                             } else {
                                                 PrinterFuncNew.BQwebchuda(HaveChooseItems, salesTable, wps1.getHost(), 2, ctx, wps1.getChangeWaiterNum(), mk);
                                             }
                                         }
                                     }//串口打印
                                     else if (printer_type == 1) {
                                         SerialPortPrintTable sps1 = (SerialPortPrintTable) spdb.selectAData(printer_code);
                                         // Serial label printing needs the printer in use and
                                         // print kind "1", and it repeats mk.getPrinter_number()
                                         // times.
                                         if (sps1.getIsUse().equals("true") && sps1.getPrintKind().equals("1")) {
                                             for (int qq = 0; qq < mk.getPrinter_number(); qq++) {
                                                 // The label fields are copied into mk on every copy,
                                                 // and mk is the same object each time, so all copies
                                                 // see the same values.
                                                 mk.setBq_leftmargin(sps1.getLeftMargin());
                                                 mk.setHasShopName(sps1.getHasShopName());
                                                 mk.setTopBlank(sps1.getTopBlank());
                                                 mk.setShopName(sps1.getShopName());
                                                 mk.setHasTime(sps1.getHasTime());
                                                 mk.setHasRemark1(sps1.getHasRemark1());
                                                 mk.setHasRemark2(sps1.getHasRemark2());
                                                 mk.setRemark1(sps1.getRemark1());
                                                 mk.setRemark2(sps1.getRemark2());
                                                 // mk is reassigned earlier in this method, so the
                                                 // anonymous Thread cannot read it directly. These
                                                 // final locals hold the values the thread needs at
                                                 // the moment it starts.
                                                 final SerialPortPrintTable finalSps = sps1;
                                                 final MenuKitchenData finalMk1 = mk;
                                                 final SalesTable finalSalesTable1 = salesTable;
                                                 final Context finalCtx2 = ctx;
                                                 // Paper type "1" maps to mode 1, "2" to 0 and "3" to
                                                 // 2. Any other serial paper type starts no thread
                                                 // and prints no label.
                                                 if (sps1.getPaperType().equals("1")) {
                                                     // Each copy starts its own thread and the loop does
                                                     // not wait. With a copy count of 2, two threads run
                                                     // BQserialchuda at the same time, and this method
                                                     // can return before either finishes.
                                                     new Thread() {
                                                         public void run() {
                                                         PrinterFuncNew.BQserialchuda(HaveChooseItems, 0,
                                                                 finalMk1, finalSps.getHost(), finalSps.getBaudrate(),
                                                                 finalSps.getDatabit(), finalSps.getParity(),
                                                                 finalSps.getStopbit(), finalSps.getFlowbit(), finalSalesTable1, finalCtx2, 1, finalSps.getChangeWaiterNum());
                                                     }
                                                     }.start();

                                                 } else if (sps1.getPaperType().equals("2")) {
                                                     // Paper type "2" runs the same serial label call
                                                     // with mode 0.
                                                     new Thread() {
                                                         public void run() {
                                                         PrinterFuncNew.BQserialchuda(HaveChooseItems, 0,
                                                                 finalMk1, finalSps.getHost(), finalSps.getBaudrate(),
                                                                 finalSps.getDatabit(), finalSps.getParity(),
                                                                 finalSps.getStopbit(), finalSps.getFlowbit(), finalSalesTable1, finalCtx2, 0, finalSps.getChangeWaiterNum());
                                                     }
                                                     }.start();
                                                 } else if (sps1.getPaperType().equals("3")) {
                                                     // Paper type "3" runs the same serial label call
                                                     // with mode 2.
                                                     new Thread() {
                                                         public void run() {
                                                         PrinterFuncNew.BQserialchuda(HaveChooseItems, 0,
                                                                 finalMk1, finalSps.getHost(), finalSps.getBaudrate(),
                                                                 finalSps.getDatabit(), finalSps.getParity(),
                                                                 finalSps.getStopbit(), finalSps.getFlowbit(), finalSalesTable1, finalCtx2, 2, finalSps.getChangeWaiterNum());
                                                     }
                                                     }.start();
                                                 }
                                             }
                                         }
                                     }
                                     else if (printer_type == 3) {
                                         // The USB label path follows the serial one: in use and
                                         // print kind "1", one thread per copy, with the device
                                         // addressed by product and vendor id instead of port
                                         // settings.
                                         UsbPortPrintTable usb = (UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                                         if (usb.getIsUse().equals("true") && usb.getPrintKind().equals("1")) {
                                             for (int qq = 0; qq < mk.getPrinter_number(); qq++) {
                                                 // Same label-field copy as the serial branch, taken
                                                 // from the USB row and repeated for each copy.
                                                 mk.setBq_leftmargin(usb.getLeftMargin());
                                                 mk.setHasShopName(usb.getHasShopName());
                                                 mk.setTopBlank(usb.getTopBlank());
                                                 mk.setShopName(usb.getShopName());
                                                 mk.setHasTime(usb.getHasTime());
                                                 mk.setHasRemark1(usb.getHasRemark1());
                                                 mk.setHasRemark2(usb.getHasRemark2());
                                                 mk.setRemark1(usb.getRemark1());
                                                 mk.setRemark2(usb.getRemark2());
                                                 final UsbPortPrintTable finalSps = usb;
                                                 final MenuKitchenData finalMk1 = mk;
                                                 final SalesTable finalSalesTable1 = salesTable;
                                                 final Context finalCtx2 = ctx;
                                                 // Paper types "1", "2" and "3" pass modes 1, 0 and 2
                                                 // to BQusbchuda; any other value prints no label.
                                                 if (usb.getPaperType().equals("1")) {
                                                     // One thread per copy again, so USB label copies may
                                                     // run at the same time and the caller does not wait
                                                     // for them.
                                                     new Thread() {
                                                         public void run() {
                                                         PrinterFuncNew.BQusbchuda(HaveChooseItems, 0,
                                                                 finalMk1, finalSps.getProductId(), finalSps.getVendorId(),
                                                                 finalSalesTable1, finalCtx2, 1, finalSps.getChangeWaiterNum());
                                                     }
                                                     }.start();

                                                 } else if (usb.getPaperType().equals("2")) {
                                                     new Thread() {
                                                         public void run() {
                                                         PrinterFuncNew.BQusbchuda(HaveChooseItems, 0,
                                                                 finalMk1, finalSps.getProductId(), finalSps.getVendorId(),
                                                                 finalSalesTable1, finalCtx2, 0, finalSps.getChangeWaiterNum());
                                                     }
                                                     }.start();
                                                 } else if (usb.getPaperType().equals("3")) {
                                                     new Thread() {
                                                         public void run() {
                                                         PrinterFuncNew.BQusbchuda(HaveChooseItems, 0,
                                                                 finalMk1, finalSps.getProductId(), finalSps.getVendorId(),
                                                                 finalSalesTable1, finalCtx2, 2, finalSps.getChangeWaiterNum());
                                                     }
                                                     }.start();
                                                 }
                                             }
                                         }
                                     }

                                 }
                             }else if ( scheme_type == 2) {
                                    //获取符合出品的商品
                                    List<HaveChooseItem> HaveChooseItemlist = psList.get(j).getList();
                                    //服务器打印
                                   if(printer_type==0){
                                            // Ordinary kitchen path for type-2 schemes: the web
                                            // printer row for this scheme's print code must have
                                            // isUse "true" before anything prints.
                                            WebPrinterSetting wps1 = (WebPrinterSetting) wpdb.selectAData(printer_code);
                                            if (wps1.getIsUse().equals("true")) {
                                                // Print kind "111" turns this web printer into a
                                                // label printer for the scheme's own items rather
                                                // than a slip printer.
                                                if (wps1.getPrintKind().equals("111")) {
                                                    List<HaveChooseItem> HaveChooseItemlist1 = psList.get(j).getList();
                                                    // Removes items whose goods is_take is 0 from the
                                                    // scheme's list in place, re-testing the shifted
                                                    // element with g--. Example: [a is_take 1, b 0, c 0,
                                                    // d 1] becomes [a, d].
                                                    for(int g=0;g<HaveChooseItemlist1.size();g++){
                                                        if (HaveChooseItemlist1.get(g).Goods.getIs_take()==0){
                                                            HaveChooseItemlist1.remove(g);
                                                            g--;
                                                        }
                                                    }
                                                    mk.setBq_leftmargin(wps1.getLeftMargin());
                                                    mk.setHasShopName(wps1.getHasShopName());
                                                    mk.setTopBlank(wps1.getTopBlank());
                                                    mk.setShopName(wps1.getShopName());
                                                    mk.setHasTime(wps1.getHasTime());
                                                    mk.setHasRemark1(wps1.getHasRemark1());
                                                    mk.setHasRemark2(wps1.getHasRemark2());
                                                    mk.setRemark1(wps1.getRemark1());
                                                    mk.setRemark2(wps1.getRemark2());
                                                    if (wps1.getPaperType().equals("1")) {
                                                        // Web label printing runs once here with mode 1, 0
                                                        // or 2 chosen by paper type, as in the label path
                                                        // above.
                                                        PrinterFuncNew.BQwebchuda(HaveChooseItemlist1, salesTable, wps1.getHost(), 1,  ctx, wps1.getChangeWaiterNum(),mk);
                                                    } else if (wps1.getPaperType().equals("2")) {
                                                        PrinterFuncNew.BQwebchuda(HaveChooseItemlist1, salesTable, wps1.getHost(), 0,  ctx, wps1.getChangeWaiterNum(),mk);
                                                    } else {
                                                        PrinterFuncNew.BQwebchuda(HaveChooseItemlist1, salesTable, wps1.getHost(), 2,  ctx, wps1.getChangeWaiterNum(),mk);
                                                    }
                                                } else {

                                                    // Non-label web printing: paper type "1" uses the 80
                                                    // calls and every other value the 57 calls, each
                                                    // repeated mk.getPrinter_number() times.
                                                    if (wps1.getPaperType().equals("1")) {
                                                        //80打印
                                                        for (int qq = 0; qq < mk.getPrinter_number(); qq++) {
                                                            // mk printer type 0 selects the OneGood call; any
                                                            // other value selects the call that takes the
                                                            // scheme's items together on one slip. OutSale is
                                                            // passed through unchanged.
                                                            if (mk.getPrinter_type() == 0){
                                                                PrinterFuncNew.webChuPinDanOneGood80(HaveChooseItemlist, salesTable, wps1.getHost(), ctx, mk,OutSale);
                                                            }else {
                                                                PrinterFuncNew.webChuPinDan80(HaveChooseItemlist, salesTable, wps1.getHost(), ctx, mk,OutSale);
                                                            }
                                                        }
                                                    } else {
                                                        for (int qq = 0; qq < mk.getPrinter_number(); qq++) {
                                                            if (mk.getPrinter_type() == 0){
                                                                PrinterFuncNew.webchudaDanOneGood57(HaveChooseItemlist,OutSale, wps1.getHost(), salesTable, ctx, mk);
                                                            }else {
                                                                PrinterFuncNew.webchudaDan57(HaveChooseItemlist,OutSale, wps1.getHost(), salesTable, ctx, mk);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                    }//串口打印
                                    else if (printer_type == 1) {
                                            // Serial printer for the scheme. The copy loop wraps
                                            // the print-kind check, so the kind is tested again on
                                            // each copy.
                                            SerialPortPrintTable sps1 = (SerialPortPrintTable) spdb.selectAData(printer_code);
                                            if (sps1.getIsUse().equals("true")) {
                                                for (int qq = 0; qq < mk.getPrinter_number(); qq++) {
                                                    if (sps1.getPrintKind().equals("1")) {
                                                        // Same is_take filter as the web label branch. From
                                                        // the second copy on the list is already filtered,
                                                        // so the loop removes nothing more.
                                                        List<HaveChooseItem> HaveChooseItemlist1 = psList.get(j).getList();
                                                        for(int g=0;g<HaveChooseItemlist1.size();g++){
                                                            if (HaveChooseItemlist1.get(g).Goods.getIs_take()==0){
                                                                HaveChooseItemlist1.remove(g);
                                                                g--;
                                                            }
                                                        }
                                                        // Label layout copied from the serial row into the
                                                        // shared mk before the thread for this copy starts.
                                                        mk.setBq_leftmargin(sps1.getLeftMargin());
                                                        mk.setHasShopName(sps1.getHasShopName());
                                                        mk.setTopBlank(sps1.getTopBlank());
                                                        mk.setShopName(sps1.getShopName());
                                                        mk.setHasTime(sps1.getHasTime());
                                                        mk.setHasRemark1(sps1.getHasRemark1());
                                                        mk.setHasRemark2(sps1.getHasRemark2());
                                                        mk.setRemark1(sps1.getRemark1());
                                                        mk.setRemark2(sps1.getRemark2());
                                                        final SerialPortPrintTable finalSps = sps1;
                                                        final MenuKitchenData finalMk1 = mk;
                                                        // The filtered scheme list is captured for the
                                                        // thread as it stands after the is_take filter.
                                                        final List<HaveChooseItem> finalHaveChooseItemlist1 = HaveChooseItemlist1;
                                                        final SalesTable finalSalesTable1 = salesTable;
                                                        final Context finalCtx3 = ctx;
                                                        if (sps1.getPaperType().equals("1")) {
                                                             // Each copy prints on its own thread, and the loop
                                                             // moves on without waiting for it.
                                                             new Thread() {
                                                                 public void run() {
                                                            PrinterFuncNew.BQserialchuda(finalHaveChooseItemlist1, 0,
                                                                    finalMk1, finalSps.getHost(), finalSps.getBaudrate(),
                                                                    finalSps.getDatabit(), finalSps.getParity(),
                                                                    finalSps.getStopbit(), finalSps.getFlowbit(),
                                                                    finalSalesTable1, finalCtx3, 1, finalSps.getChangeWaiterNum());
                                                                 }
                                                             }.start();

                                                        } else if (sps1.getPaperType().equals("2")) {
                                                            new Thread() {
                                                                public void run() {
                                                                    PrinterFuncNew.BQserialchuda(finalHaveChooseItemlist1, 0,
                                                                            finalMk1, finalSps.getHost(), finalSps.getBaudrate(),
                                                                            finalSps.getDatabit(), finalSps.getParity(),
                                                                            finalSps.getStopbit(), finalSps.getFlowbit(),
                                                                            finalSalesTable1, finalCtx3, 0, finalSps.getChangeWaiterNum());
                                                                }
                                                            }.start();
                                                        } else if (sps1.getPaperType().equals("3")) {
                                                            new Thread() {
                                                                public void run() {
                                                                    PrinterFuncNew.BQserialchuda(finalHaveChooseItemlist1, 0,
                                                                            finalMk1, finalSps.getHost(), finalSps.getBaudrate(),
                                                                            finalSps.getDatabit(), finalSps.getParity(),
                                                                            finalSps.getStopbit(), finalSps.getFlowbit(),
                                                                            finalSalesTable1, finalCtx3, 2, finalSps.getChangeWaiterNum());
                                                                }
                                                            }.start();
                                                        }
                                                    } else {

                                                        // Paper format "1" prints the standard slip on 80 or
                                                        // 57 paper. Formats "2" and "3" print only when the
                                                        // paper type is not "1", so an 80-paper serial
                                                        // printer with format 2 or 3 prints nothing.
                                                        if (sps1.getPaperFormat().equals("1")) {
                                                            if (sps1.getPaperType().equals("1")) {

                                                                if (mk.getPrinter_type() == 0){
                                                                    // For the 80 OneGood call OutSale is reduced to 0 or
                                                                    // 1: 0 stays 0 and any other value, 2 included,
                                                                    // becomes 1. The other serial calls here pass
                                                                    // OutSale unchanged.
                                                                    if (OutSale == 0) {
                                                                        //串口80打印
                                                                        PrinterFuncNew.serialChuPinDanOneGood80(HaveChooseItemlist, 0, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                                sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                                    } else {
                                                                        PrinterFuncNew.serialChuPinDanOneGood80(HaveChooseItemlist, 1, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                                sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                                    }
                                                                }else {
                                                                    // A printer type other than 0 prints the scheme's
                                                                    // items on the 80 call that takes the whole list,
                                                                    // with OutSale passed as given.
                                                                    PrinterFuncNew.serialChuPinDan80(HaveChooseItemlist, OutSale, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                            sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                                }
                                                            } else {
                                                                if (mk.getPrinter_type() == 0){
                                                                    // 57 paper under format "1": printer type 0 picks
                                                                    // the OneGood call, any other the call for the whole
                                                                    // list.
                                                                    PrinterFuncNew.serialchudaDanOneGood57(HaveChooseItemlist, OutSale, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                                sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                                }else {
                                                                    PrinterFuncNew.seriachudaDan57(HaveChooseItemlist, OutSale, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                            sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                                }
                                                            }
                                                        } else if (sps1.getPaperFormat().equals("2")) {
                                                            if (!sps1.getPaperType().equals("1")) {
                                                                // Format "2" on non-80 paper prints through
                                                                // seriachudaDanTwo57.
                                                                PrinterFuncNew.seriachudaDanTwo57(HaveChooseItemlist, OutSale, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                        sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                            }
                                                        } else if (sps1.getPaperFormat().equals("3")) {
                                                            if (!sps1.getPaperType().equals("1")) {
                                                                // Format "3" on non-80 paper prints through
                                                                // seriachudaDanThree57.
                                                                PrinterFuncNew.seriachudaDanThree57(HaveChooseItemlist, OutSale, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                        sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                    }//本地打印
                                    else if (printer_type == 2) {
                                            // There is a single local settings row, so print_code
                                            // plays no part here; outState must be the string
                                            // "true" for anything to print.
                                            lps = lpdb.selectAData();
                                            if ("true".equals(lps.getOutState())) {
                                                for (int jj = 0; jj < mk.getPrinter_number(); jj++) {
                                                    // Each copy has its own try, so an exception in one
                                                    // copy is printed and the next copy still runs.
                                                    try {
                                                        // The local paper type is an int here: 1 uses the 80
                                                        // calls, and any other value goes to the
                                                        // model-specific 57 dispatch.
                                                        if (lps.getPaperType() == 1) {
                                                            if (mk.getPrinter_type() == 0){
                                                                PrinterFuncNew.chuPinDanOneGood80(HaveChooseItemlist, salesTable, ctx, mk, OutSale);
                                                            }else {
                                                                PrinterFuncNew.chuPinDan80(HaveChooseItemlist, salesTable, ctx, mk, OutSale);
                                                            }
                                                        } else {
                                                            // The device model string held by MyResManager picks
                                                            // the 57 driver. Model strings not named in these
                                                            // tests fall to the last else and use the local 57
                                                            // calls.
                                                            if(MyResManager.getInstance().model.equals("rk3188")) {
                                                                if (mk.getPrinter_type() == 0){
                                                                    PrinterFuncNew.localchudaDanOneGood57(HaveChooseItemlist, salesTable, ctx, mk,OutSale);
                                                                }else {
                                                                    PrinterFuncNew.localchudaDan57(HaveChooseItemlist, salesTable, ctx, mk,OutSale);
                                                                }
                                                            }
                                                            else if(MyResManager.getInstance().model.equals("C960F")){
                                                                if (mk.getPrinter_type() == 0){
                                                                    // This model's calls receive only the sale, the
                                                                    // context, mk and OutSale, not the scheme's item
                                                                    // list.
                                                                    PrinterFuncNew.lklchudadanOne57(salesTable, ctx,mk,OutSale);
                                                                }else {
                                                                    PrinterFuncNew.lklchudadan57(salesTable, ctx,mk,OutSale);
                                                                }

                                                            }
                                                            else if(MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                                                if (mk.getPrinter_type() == 0){
                                                                    // The two model strings tested together here share
                                                                    // one driver.
                                                                    PrinterFuncNew.archudadan57One(HaveChooseItemlist, salesTable, ctx, mk,OutSale);
                                                                }else {
                                                                    PrinterFuncNew.archudadan57(HaveChooseItemlist, salesTable, ctx, mk,OutSale);
                                                                }
                                                            }
                                                            else if(MyResManager.getInstance().model.equals("PL-I107")){
                                                                if (mk.getPrinter_type() == 0){
                                                                    // These calls take only the sale and the context; mk
                                                                    // and OutSale are not passed.
                                                                    PrinterFuncNew.PLchudaDanOneGood57(salesTable, ctx);
                                                                }else {
                                                                    PrinterFuncNew.PLchudaDan57(salesTable, ctx);
                                                                }
                                                            }else if(MyResManager.getInstance().model.equals("ITEL A2")){
                                                                if (mk.getPrinter_type() == 0){
                                                                    // This model uses the 80 calls even though the local
                                                                    // paper type is not 1.
                                                                    PrinterFuncNew.chuPinDanOneGood80(HaveChooseItemlist, salesTable, ctx, mk, OutSale);
                                                                }else {
                                                                    PrinterFuncNew.chuPinDan80(HaveChooseItemlist, salesTable, ctx, mk, OutSale);
                                                                }
                                                            }else {
                                                                if (mk.getPrinter_type() == 0){
                                                                    PrinterFuncNew.localchudaDanOneGood57(HaveChooseItemlist, salesTable, ctx, mk,OutSale);
                                                                }else {
                                                                    PrinterFuncNew.localchudaDan57(HaveChooseItemlist, salesTable, ctx, mk,OutSale);
                                                                }
                                                            }
                                                        }
                                                    }catch (Exception e){
                                                        // The failure is printed with printStackTrace and
                                                        // swallowed, and the copy loop goes on.
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                    }
                                     else if(printer_type == 3) {
                                        // USB printer for the scheme, addressed later by product
                                        // and vendor id; the Log lines trace how far the branch
                                        // gets.
                                        Log.e("usbPrinter", "2");
                                        UsbPortPrintTable usb = (UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                                        Log.e("usbPrinter", "3");
                                        if (usb.getIsUse().equals("true")) {
                                            Log.e("usbPrinter", "4");
                                            for (int qq = 0; qq < mk.getPrinter_number(); qq++) {

                                                // Print kind "1" turns the USB printer into a label
                                                // printer for the scheme's items, filtered by
                                                // is_take as in the serial branch.
                                                if (usb.getPrintKind().equals("1")) {
                                                    List<HaveChooseItem> HaveChooseItemlist1 = psList.get(j).getList();
                                                    for(int g=0;g<HaveChooseItemlist1.size();g++){
                                                        if (HaveChooseItemlist1.get(g).Goods.getIs_take()==0){
                                                            HaveChooseItemlist1.remove(g);
                                                            g--;
                                                        }
                                                    }
                                                    mk.setBq_leftmargin(usb.getLeftMargin());
                                                    mk.setHasShopName(usb.getHasShopName());
                                                    mk.setTopBlank(usb.getTopBlank());
                                                    mk.setShopName(usb.getShopName());
                                                    mk.setHasTime(usb.getHasTime());
                                                    mk.setHasRemark1(usb.getHasRemark1());
                                                    mk.setHasRemark2(usb.getHasRemark2());
                                                    mk.setRemark1(usb.getRemark1());
                                                    mk.setRemark2(usb.getRemark2());
                                                    final UsbPortPrintTable finalSps = usb;
                                                    final MenuKitchenData finalMk1 = mk;
                                                    final List<HaveChooseItem> finalHaveChooseItemlist1 = HaveChooseItemlist1;
                                                    final SalesTable finalSalesTable1 = salesTable;
                                                    final Context finalCtx3 = ctx;
                                                    // Paper types "1", "2" and "3" pass modes 1, 0 and
                                                    // 2; each copy runs on its own thread.
                                                    if (usb.getPaperType().equals("1")) {
                                                        new Thread() {
                                                            public void run() {
                                                            PrinterFuncNew.BQusbchuda(finalHaveChooseItemlist1, 0,
                                                                    finalMk1, finalSps.getProductId(), finalSps.getVendorId(),
                                                                    finalSalesTable1, finalCtx3, 1, finalSps.getChangeWaiterNum());
                                                            }
                                                        }.start();

                                                    } else if (usb.getPaperType().equals("2")) {
                                                        new Thread() {
                                                            public void run() {
                                                            PrinterFuncNew.BQusbchuda(finalHaveChooseItemlist1, 0,
                                                                    finalMk1, finalSps.getProductId(), finalSps.getVendorId(),
                                                                    finalSalesTable1, finalCtx3, 0, finalSps.getChangeWaiterNum());
                                                            }
                                                        }.start();
                                                    } else if (usb.getPaperType().equals("3")) {
                                                        new Thread() {
                                                            public void run() {
                                                        PrinterFuncNew.BQusbchuda(finalHaveChooseItemlist1, 0,
                                                                finalMk1, finalSps.getProductId(), finalSps.getVendorId(),
                                                                finalSalesTable1, finalCtx3, 2, finalSps.getChangeWaiterNum());
                                                            }
                                                        }.start();
                                                    }
                                                } else {
                                                    Log.e("usbPrinter", "6");
                                                    // Paper format "1" prints standard slips on the USB
                                                    // device, passing product and vendor id: 80 calls
                                                    // for paper "1", 57 otherwise, with mk printer type
                                                    // 0 choosing the OneGood call.
                                                    if (usb.getPaperFormat().equals("1")) {
                                                        Log.e("usbPrinter", "7");
                                                        if (usb.getPaperType().equals("1")) {
                                                            Log.e("usbPrinter", "8");
                                                            if (mk.getPrinter_type() == 0){
                                                                PrinterFuncNew.chuPinDanOneGood80(HaveChooseItemlist, salesTable, ctx, mk, OutSale, usb.getProductId(), usb.getVendorId());
                                                            }else {
                                                                PrinterFuncNew.chuPinDan80(HaveChooseItemlist, salesTable, ctx, mk, OutSale, usb.getProductId(), usb.getVendorId());
                                                            }
                                                        } else {
                                                            if (mk.getPrinter_type() == 0){
                                                                PrinterFuncNew.localchudaDanOneGood57(HaveChooseItemlist, salesTable, ctx, mk, OutSale, usb.getProductId(), usb.getVendorId());
                                                            }else {
                                                                PrinterFuncNew.localchudaDan57(HaveChooseItemlist, salesTable, ctx, mk, OutSale,usb.getProductId(), usb.getVendorId());
                                                            }
                                                        }
                                                    } else if (usb.getPaperFormat().equals("2")) {
                                                        // Formats "2" and "3" print only when the paper type
                                                        // is not "1".
                                                        if (!usb.getPaperType().equals("1")) {
                                                            PrinterFuncNew.localchudaDan57(HaveChooseItemlist, salesTable, ctx, mk, OutSale);
                                                        }
                                                    } else if (usb.getPaperFormat().equals("3")) {
                                                        if (!usb.getPaperType().equals("1")) {
                                                            PrinterFuncNew.localchudaDan57(HaveChooseItemlist, salesTable, ctx, mk, OutSale);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                     }
             } else {
                 // No kitchen scheme exists, so the filtered caller list prints on the local
                 // printer when its outState is "true", once per mk copy.
                 lps = lpdb.selectAData();
                 Log.e("rk3188", "*******************************************" + MyResManager.getInstance().model);
                 if ("true".equals(lps.getOutState())) {
                     for (int jj = 0; jj < mk.getPrinter_number(); jj++) {
                         try {
                             // 80 paper: printer type 0 prints OneGood slips with OutSale as
                             // given; any other printer type maps OutSale for the all-goods call
                             // below.
                             if (lps.getPaperType() == 1) {
                                 if (mk.getPrinter_type() == 0) {
                                     PrinterFuncNew.chuPinDanOneGood80(HaveChooseItems, salesTable, ctx, mk, OutSale);
                                 } else {
                                     // OutSale 0 passes 0, 2 passes 2, and every other value
                                     // passes 1; for example, OutSale 3 prints with 1. One model
                                     // string uses rkchuPinDan with two leading zero arguments
                                     // instead of chuPinDan80.
                                     if (OutSale == 0) {
                                         if (MyResManager.getInstance().model.equals("ITEL A2")) {
                                             PrinterFuncNew.rkchuPinDan(0, 0, HaveChooseItems, salesTable, ctx, mk, 0);
                                         }else {
                                             PrinterFuncNew.chuPinDan80(HaveChooseItems, salesTable, ctx, mk, 0);
                                         }
                                     } else if (OutSale == 2) {
                                         if (MyResManager.getInstance().model.equals("ITEL A2")) {
                                             PrinterFuncNew.rkchuPinDan(0, 0, HaveChooseItems, salesTable, ctx, mk, 2);
                                         }else {
                                             PrinterFuncNew.chuPinDan80(HaveChooseItems, salesTable, ctx, mk, 2);
                                         }
                                     } else {
                                         if (MyResManager.getInstance().model.equals("ITEL A2")) {
                                             PrinterFuncNew.rkchuPinDan(0, 0, HaveChooseItems, salesTable, ctx, mk, 1);
                                         }else {
                                             PrinterFuncNew.chuPinDan80(HaveChooseItems, salesTable, ctx, mk, 1);
                                         }
                                     }
                                 }
                             } else {
                                 // 57 paper: the device model string chooses the driver, as in the
                                 // scheme path above.
                                 if (MyResManager.getInstance().model.equals("rk3188")) {
                                     if (mk.getPrinter_type() == 0) {
                                         PrinterFuncNew.localchudaDanOneGood57(HaveChooseItems, salesTable, ctx, mk, OutSale);
                                     } else {
                                         PrinterFuncNew.localchudaDan57(HaveChooseItems, salesTable, ctx, mk, OutSale);
                                     }
                                 } else if (MyResManager.getInstance().model.equals("C960F")) {
                                     if (mk.getPrinter_type() == 0) {
                                         PrinterFuncNew.lklchudadanOne57(salesTable, ctx, mk, OutSale);
                                     } else {
                                         PrinterFuncNew.lklchudadan57(salesTable, ctx, mk, OutSale);
                                     }

                                 } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                     if (mk.getPrinter_type() == 0) {
                                         PrinterFuncNew.archudadan57One(HaveChooseItems, salesTable, ctx, mk, OutSale);
                                     } else {
                                         PrinterFuncNew.archudadan57(HaveChooseItems, salesTable, ctx, mk, OutSale);
                                     }
                                 } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                     if (mk.getPrinter_type() == 0) {
                                         PrinterFuncNew.PLchudaDanOneGood57(salesTable, ctx);
                                     } else {
                                         PrinterFuncNew.PLchudaDan57(salesTable, ctx);
                                     }
                                 }else if (MyResManager.getInstance().model.equals("ITEL A2")) {
                                     // This model prints with the OneGood call whatever mk's
                                     // printer type is.
                                     PrinterFuncNew.localchudaDanOneGood57(HaveChooseItems, salesTable, ctx, mk, OutSale);
                                 }
                                 else {
                                     if (mk.getPrinter_type() == 0) {
                                         PrinterFuncNew.localchudaDanOneGood57(HaveChooseItems, salesTable, ctx, mk, OutSale);
                                     } else {
                                         PrinterFuncNew.localchudaDan57(HaveChooseItems, salesTable, ctx, mk, OutSale);
                                     }
                                 }
                             }
                         } catch (Exception e) {
                             // As above, one copy's failure is printed and the remaining copies
                             // still run.
                             e.printStackTrace();
                         }
                     }
                 }
             }

         }


    }

    //结账打印，随后按取菜方案打印取菜单
    public void getCodePrinterToStateAndRow(Context context,SalesTable originSales,
                                            List<HaveChooseItem> haveChooseItems,
                                            int isCD,int OutSale)throws Exception{
        // Prints checkout bills for an item list the caller has already built, on every active
        // type-0 scheme printer, then pick-up slips on type-1 scheme printers when retreatMode is
        // 0. isCD 0 prints the jiezhang copy count of the regular bill; any other isCD prints one
        // ForCD bill per printer. Exceptions from calls outside a try leave through throws
        // Exception.
        Log.e("Printer","getCodePrinterToStateAndRow**************************************************111");

        PrinterSchemeDB printerSchemeDB=new PrinterSchemeDB(context);
        WebPrinterSettingDB webPrinterSettingDB=new WebPrinterSettingDB(context);
        SerialPortPrintDB serialPortPrintDB=new SerialPortPrintDB(context);
        LocalPrinterSettingDB localPrinterSettingDB=new LocalPrinterSettingDB(context);
        UsbPortPrintDB usbPortPrintDB=new UsbPortPrintDB(context);

        WebPrinterSetting webPrinterSetting=new WebPrinterSetting();
        SerialPortPrintTable serialPortPrintTable=new SerialPortPrintTable();
        LocalPrinterSetting localPrinterSetting=new LocalPrinterSetting();
        UsbPortPrintTable usbPortPrintTable=new UsbPortPrintTable();

        PosConfig posConfig=new PosConfig();

        // jiezhang supplies the bill copy count and layout; the object created just before it is
        // replaced by the parsed one.
        MenuStateData jiezhang=new MenuStateData();
        //结账打印次数设置
        jiezhang=JsonUtil.JsonTojiezhangBillDate(new CashierFunc(context).selectConfigData("config.bill.jiezhang").getConfig());
        //取菜单打印次数设置
        MenuRowData menuRowData=new MenuRowData();
        // menuRowData supplies the pick-up slip copy count and layout.
        menuRowData=JsonUtil.JsonToQucaiBillDate(new CashierFunc(context).selectConfigData("config.bill.qucai").getConfig());

        List<PrinterScheme> printerSchemeList=new ArrayList<PrinterScheme>();
        List<PrinterScheme> printerSchemeListQucai=new ArrayList<PrinterScheme>();

        // For OutSale 2 both scheme lists stay empty: the bill goes to the local-printer fallback,
        // and no pick-up slip prints because the pick-up branches require OutSale 0.
        if (OutSale !=2) {
            printerSchemeList = (List) printerSchemeDB.selectAllDataForSType(0);
            printerSchemeListQucai = (List) printerSchemeDB.selectAllDataForSType(1);
        }
        // With at least one type-0 scheme, only scheme printers get the bill. The local fallback
        // is skipped even when every scheme is inactive or its printer is disabled.
        if (printerSchemeList.size() > 0) {
            for (int j = 0; j < printerSchemeList.size(); j++) {
                PrinterScheme printerScheme = printerSchemeList.get(j);
                // Schemes with is_active other than 0 are skipped.
                if (printerScheme.getIs_active() == 0) {
                    int printer_type = printerScheme.getPrint_type();
                    String printer_code = printerScheme.getPrint_code();
                    //第一种，网络打印机
                    if (printer_type == 0) {
                        webPrinterSetting = (WebPrinterSetting) webPrinterSettingDB.selectAData(printer_code);
                        // The web row must have isUse "true"; the comparison is called on isUse,
                        // so that field must be set.
                        if (webPrinterSetting.getIsUse().equals("true")) {
                            // isCD 0 prints jiezhang.getPrinter_number() copies; a count of 2
                            // sends two bills to this printer. Any other isCD prints a single
                            // ForCD bill with no copy loop.
                            if (isCD == 0) {
                                for(int t=0;t<jiezhang.getPrinter_number();t++) {
                                    if (webPrinterSetting.getPaperType().equals("1")) {
                                        // OutSale 0 passes 0 and any other value passes 1 to the
                                        // web bill call.
                                        if (OutSale == 0) {
                                            //80网络结账打印
                                            PrinterFuncNew.webjiezhangdan80(haveChooseItems, originSales,
                                                    webPrinterSetting.getHost(), context, jiezhang,0);
                                        } else {
                                            //80网络结账打印
                                            PrinterFuncNew.webjiezhangdan80(haveChooseItems, originSales,
                                                    webPrinterSetting.getHost(), context, jiezhang,1);
                                        }
                                    } else {
                                        if (OutSale == 0) {
                                            //57网络结账打印
                                            PrinterFuncNew.webjiezhangdan57(haveChooseItems, webPrinterSetting.getHost(), originSales,
                                                    context, jiezhang,0);
                                        } else {
                                            //57网络结账打印
                                            PrinterFuncNew.webjiezhangdan57(haveChooseItems, webPrinterSetting.getHost(), originSales,
                                                    context, jiezhang,1);
                                        }
                                    }
                                }
                            } else {
                                if (webPrinterSetting.getPaperType().equals("1")) {
                                    PrinterFuncNew.webJiezhangdan80ForCD(haveChooseItems, originSales,
                                            webPrinterSetting.getHost(), context,jiezhang);
                                } else {
                                    PrinterFuncNew.webjiezhangdan57ForCD(haveChooseItems, webPrinterSetting.getHost(),
                                            originSales, context,jiezhang);

                                }
                            }
                        }
                        //第二种打印机，串口打印机
                    } else if (printer_type == 1) {
                        // Serial printer row for this scheme, carrying host, baud rate, data bits,
                        // parity, stop bits and flow control.
                        serialPortPrintTable = (SerialPortPrintTable) serialPortPrintDB.selectAData(printer_code);
                        if (serialPortPrintTable.getIsUse().equals("true")) {
                            if (isCD == 0) {
                                for(int f=0;f<jiezhang.getPrinter_number();f++) {
                                    //80串口打印机结账打印
                                    if (serialPortPrintTable.getPaperType().equals("1")) {
                                        // Same OutSale reduction as the web branch: 0 stays 0,
                                        // anything else prints with 1.
                                        if (OutSale == 0) {
                                            PrinterFuncNew.serialjiezhangdan80(haveChooseItems, 0, jiezhang,
                                                    serialPortPrintTable.getHost(),
                                                    serialPortPrintTable.getBaudrate(),
                                                    serialPortPrintTable.getDatabit(),
                                                    serialPortPrintTable.getParity(),
                                                    serialPortPrintTable.getStopbit(),
                                                    serialPortPrintTable.getFlowbit(), originSales, context);

                                        } else {
                                            PrinterFuncNew.serialjiezhangdan80(haveChooseItems, 1, jiezhang,
                                                    serialPortPrintTable.getHost(),
                                                    serialPortPrintTable.getBaudrate(),
                                                    serialPortPrintTable.getDatabit(),
                                                    serialPortPrintTable.getParity(),
                                                    serialPortPrintTable.getStopbit(),
                                                    serialPortPrintTable.getFlowbit(), originSales, context);

                                        }
                                    } else {
                                        //57串口打印机结账打印

                                        if (OutSale == 0) {
                                            PrinterFuncNew.serialjiezhangdan57(haveChooseItems, 0, jiezhang,
                                                    serialPortPrintTable.getHost(),
                                                    serialPortPrintTable.getBaudrate(),
                                                    serialPortPrintTable.getDatabit(),
                                                    serialPortPrintTable.getParity(),
                                                    serialPortPrintTable.getStopbit(),
                                                    serialPortPrintTable.getFlowbit(), originSales, context);
                                        } else {
                                            PrinterFuncNew.serialjiezhangdan57(haveChooseItems, 1, jiezhang,
                                                    serialPortPrintTable.getHost(),
                                                    serialPortPrintTable.getBaudrate(),
                                                    serialPortPrintTable.getDatabit(),
                                                    serialPortPrintTable.getParity(),
                                                    serialPortPrintTable.getStopbit(),
                                                    serialPortPrintTable.getFlowbit(), originSales, context);
                                        }
                                    }
                                }
                            } else {
                                // ForCD on a serial printer: one bill, 80 or 57 by paper type,
                                // with jiezhang passed last.
                                if (serialPortPrintTable.getPaperType().equals("1")) {
                                    PrinterFuncNew.serialjiezhangdan80ForCD(haveChooseItems,
                                            serialPortPrintTable.getHost(),
                                            serialPortPrintTable.getBaudrate(),
                                            serialPortPrintTable.getDatabit(),
                                            serialPortPrintTable.getParity(),
                                            serialPortPrintTable.getStopbit(),
                                            serialPortPrintTable.getFlowbit(), originSales, context,jiezhang);
                                } else {
                                    PrinterFuncNew.serialjiezhangdan57ForCD(haveChooseItems,
                                            serialPortPrintTable.getHost(),
                                            serialPortPrintTable.getBaudrate(),
                                            serialPortPrintTable.getDatabit(),
                                            serialPortPrintTable.getParity(),
                                            serialPortPrintTable.getStopbit(),
                                            serialPortPrintTable.getFlowbit(), originSales, context,jiezhang);
                                }


                            }
                        }
                        //第三种打印机，本地打印机
                    } else if (printer_type == 2) {

                        // The local row is read again for each local scheme; print_code plays no
                        // part in it.
                        localPrinterSetting = localPrinterSettingDB.selectAData();
                        if ("true".equals(localPrinterSetting.getOutState())) {
                            if (isCD == 0) {
                                for(int t=0;t<jiezhang.getPrinter_number();t++) {
                                    // A per-copy try keeps one failing copy from stopping the
                                    // others.
                                    try {
                                        if (localPrinterSetting.getPaperType() == 1) {
                                            //本地80结账打印
                                            PrinterFuncNew.jiezhangdan80(haveChooseItems, originSales, context, jiezhang,OutSale);
                                        } else {
                                            //本地57结账打印
                                            if (MyResManager.getInstance().model.equals("rk3188")
                                            ) {
                                                // On non-80 local paper the device model string
                                                // selects the 57 bill driver, and unlisted models
                                                // use localjiezhangdan57.
                                                PrinterFuncNew.localjiezhangdan57(haveChooseItems, originSales,
                                                        context, jiezhang,OutSale);
                                            } else if (MyResManager.getInstance().model.equals("C960F")
                                                 ) {
                                                PrinterFuncNew.lkljiezhangdan57(originSales,
                                                        context, jiezhang,OutSale);
                                            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")
                                            ||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                                PrinterFuncNew.arjiezhangdan57(haveChooseItems,
                                                        originSales, context, jiezhang,OutSale);
                                            } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                                PrinterFuncNew.PLjiezhangdan57(originSales, context);
                                            } else {
                                                PrinterFuncNew.localjiezhangdan57(haveChooseItems, originSales,
                                                        context, jiezhang,OutSale);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // The ForCD local calls sit outside any try, so an exception here
                                // leaves the method before the pick-up slips are reached.
                                if (localPrinterSetting.getPaperType() == 1) {
                                    PrinterFuncNew.jiezhangdan80ForCD(haveChooseItems,
                                            originSales, context,jiezhang);
                                } else {
                                    if (MyResManager.getInstance().model.equals("rk3188")
                                            ) {
                                        PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItems,
                                                originSales, context,jiezhang);
                                    } else if (MyResManager.getInstance().model.equals("C960F")
                                           ) {
                                        PrinterFuncNew.lklJiezhangdan57ForCD(originSales,
                                                context,jiezhang);
                                    } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")
                                            ||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                        PrinterFuncNew.arjiezhangdan57CD(originSales,
                                                context,jiezhang);
                                    } else if(MyResManager.getInstance().model.equals("PL-I107")){
                                        PrinterFuncNew.PLjiezhangdan57ForCD(originSales,
                                                context);
                                    } else{
                                        PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItems,
                                                originSales, context,jiezhang);
                                    }
                                }
                            }

                        }
                    } else if (printer_type == 3) {
                        // USB printer: bills go through the local calls overloaded with product
                        // and vendor id.
                        usbPortPrintTable=(UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                        if(usbPortPrintTable.getIsUse().equals("true")){
                            if(isCD==0){
                                for(int f=0;f<jiezhang.getPrinter_number();f++) {
                                    if (usbPortPrintTable.getPaperType().equals("1")) {
                                        //80USB结账打印
                                        PrinterFuncNew.jiezhangdan80(haveChooseItems, originSales, context, jiezhang,OutSale,
                                                usbPortPrintTable.getProductId(),usbPortPrintTable.getVendorId());
                                    } else {
                                        //57USB结账打印
                                        PrinterFuncNew.localjiezhangdan57(haveChooseItems, originSales,
                                                context, jiezhang,OutSale,usbPortPrintTable.getProductId(),usbPortPrintTable.getVendorId());
                                    }
                                }
                            }else{
                                if (usbPortPrintTable.getPaperType().equals("1")) {
                                    PrinterFuncNew.jiezhangdan80ForCD(haveChooseItems,
                                            originSales, context,jiezhang,usbPortPrintTable.getProductId(),usbPortPrintTable.getVendorId());
                                } else {
                                    PrinterFuncNew.jiezhangdan58ForCD(haveChooseItems,
                                            originSales, context,jiezhang,usbPortPrintTable.getProductId(),usbPortPrintTable.getVendorId());
                                }
                            }
                        }
                    }


                }
            }
        } else {

            // No type-0 scheme exists, so the bill prints on the local printer with the same paper
            // and model dispatch as the scheme path.
            localPrinterSetting = localPrinterSettingDB.selectAData();
            if ("true".equals(localPrinterSetting.getOutState())) {
                if (isCD == 0) {
                    for(int t=0;t<jiezhang.getPrinter_number();t++) {
                        try {
                            if (localPrinterSetting.getPaperType() == 1) {
                                //本地80结账打印
                                PrinterFuncNew.jiezhangdan80(haveChooseItems, originSales, context, jiezhang,OutSale);
                            } else {
                                //本地57结账打印
                                if (MyResManager.getInstance().model.equals("rk3188")
                                   ) {
                                    PrinterFuncNew.localjiezhangdan57(haveChooseItems, originSales,
                                            context, jiezhang,OutSale);
                                } else if (MyResManager.getInstance().model.equals("C960F")
                                     ) {
                                    PrinterFuncNew.lkljiezhangdan57(originSales,
                                            context, jiezhang,OutSale);
                                } else if(MyResManager.getInstance().model.equals("86v_rgb_printer")
                                        ||"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                    PrinterFuncNew.arjiezhangdan57(haveChooseItems,
                                            originSales, context, jiezhang,OutSale);
                                } else if(MyResManager.getInstance().model.equals("PL-I107")){
                                    PrinterFuncNew.PLjiezhangdan57(originSales, context);
                                } else{
                                    PrinterFuncNew.localjiezhangdan57(haveChooseItems, originSales,
                                            context, jiezhang,OutSale);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (localPrinterSetting.getPaperType() == 1) {
                        PrinterFuncNew.jiezhangdan80ForCD(haveChooseItems, originSales, context,jiezhang);
                    } else {
                        if (MyResManager.getInstance().model.equals("rk3188")
                               ) {
                            PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItems,
                                    originSales, context,jiezhang);
                        } else if (MyResManager.getInstance().model.equals("C960F")
                               ) {
                            PrinterFuncNew.lklJiezhangdan57ForCD(originSales,
                                    context,jiezhang);
                        } else if(MyResManager.getInstance().model.equals("86v_rgb_printer")
                                ||"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                            PrinterFuncNew.arjiezhangdan57CD(originSales,
                                    context,jiezhang);
                        }else if(MyResManager.getInstance().model.equals("PL-I107")){
                            PrinterFuncNew.PLjiezhangdan57ForCD(originSales,
                                    context);
                        }  else {
                            PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItems,
                                    originSales, context, jiezhang);
                        }
                    }
                }

            }
        }

        Log.e("retreatMode",""+MyResManager.getInstance().retreatMode);

        // Pick-up slips print only when retreatMode is 0; any other value ends the method after
        // the bill.
        if(MyResManager.getInstance().retreatMode==0){
            if (printerSchemeListQucai.size() > 0) {
                for (int j = 0; j < printerSchemeListQucai.size(); j++) {
                    PrinterScheme printerSchemeQucai = printerSchemeListQucai.get(j);
                    if (printerSchemeQucai.getIs_active() == 0) {
                        int printer_type = printerSchemeQucai.getPrint_type();
                        String printer_code = printerSchemeQucai.getPrint_code();
                        // A pick-up slip needs OutSale 0, isCD 0 and appMode 0 together; any other
                        // combination skips every pick-up scheme.
                        if(OutSale==0){
                            if(isCD==0){
                                if(MyResManager.getInstance().appMode ==0) {
                                    //第一种，网络打印机
                                    if (printer_type == 0) {
                                        webPrinterSetting = (WebPrinterSetting) webPrinterSettingDB.selectAData(printer_code);
                                        if (webPrinterSetting.getIsUse().equals("true")) {
                                            // Paper type "1" uses the 80 web pick-up call,
                                            // anything else the 57 one, each repeated
                                            // menuRowData.getPrinter_number() times.
                                            if (webPrinterSetting.getPaperType().equals("1")) {
                                                //80网络取菜单
                                                for(int t=0;t<menuRowData.getPrinter_number();t++) {
                                                    PrinterFuncNew.webqucaidan80(haveChooseItems, originSales,
                                                            webPrinterSetting.getHost(), context, menuRowData);
                                                }
                                            } else {
                                                //57网络取菜单
                                                for(int t=0;t<menuRowData.getPrinter_number();t++) {
                                                    PrinterFuncNew.webqucaidan57(haveChooseItems, webPrinterSetting.getHost(), originSales,
                                                            context, menuRowData);
                                                }
                                            }

                                        }
                                        //第二种打印机，串口打印机
                                    } else if (printer_type == 1) {
                                        serialPortPrintTable = (SerialPortPrintTable) serialPortPrintDB.selectAData(printer_code);
                                        if (serialPortPrintTable.getIsUse().equals("true")) {
                                            // Serial pick-up copies follow menuRowData's count,
                                            // and paper type picks 80 or 57 on each copy.
                                            for(int f=0;f<menuRowData.getPrinter_number();f++) {
                                                if (serialPortPrintTable.getPaperType().equals("1")) {
                                                    //80串口取菜单打印机
                                                    PrinterFuncNew.serialqucaidan80(haveChooseItems, menuRowData,
                                                            serialPortPrintTable.getHost(),
                                                            serialPortPrintTable.getBaudrate(),
                                                            serialPortPrintTable.getDatabit(),
                                                            serialPortPrintTable.getParity(),
                                                            serialPortPrintTable.getStopbit(),
                                                            serialPortPrintTable.getFlowbit(), originSales, context);
                                                } else {
                                                    //57串口取菜单打印机
                                                    PrinterFuncNew.serialqucaidan57(haveChooseItems, menuRowData,
                                                            serialPortPrintTable.getHost(),
                                                            serialPortPrintTable.getBaudrate(),
                                                            serialPortPrintTable.getDatabit(),
                                                            serialPortPrintTable.getParity(),
                                                            serialPortPrintTable.getStopbit(),
                                                            serialPortPrintTable.getFlowbit(), originSales, context);
                                                }
                                            }
                                        }
                                        //第三种打印机，本地打印机
                                    } else if (printer_type == 2) {

                                        // Local pick-up printing reads the single local row; the
                                        // model string selects the 57 driver.
                                        localPrinterSetting = localPrinterSettingDB.selectAData();

                                        if ("true".equals(localPrinterSetting.getOutState())) {
                                            for(int t=0;t<menuRowData.getPrinter_number();t++) {
                                                try {
                                                    if (localPrinterSetting.getPaperType() == 1) {
                                                        //本地80取菜单打印
                                                        PrinterFuncNew.qucaidan80(haveChooseItems, originSales, context, menuRowData);
                                                    } else {
                                                        //本地57取菜单打印
                                                        if (MyResManager.getInstance().model.equals("rk3188")
                                                                ) {
                                                            PrinterFuncNew.localqucaidan57(haveChooseItems, originSales,
                                                                    context, menuRowData);
                                                        } else if (MyResManager.getInstance().model.equals("C960F")
                                                                ) {
                                                            PrinterFuncNew.lklqucaidan57(originSales,
                                                                    context, menuRowData);
                                                        }else if(MyResManager.getInstance().model.equals("86v_rgb_printer")
                                                                ||"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                                            PrinterFuncNew.arqucaidan57(haveChooseItems,
                                                                    originSales,context,menuRowData);
                                                        }else if(MyResManager.getInstance().model.equals("PL-I107")){
                                                            PrinterFuncNew.PLqucaidan57(originSales, context);
                                                        }  else {
                                                            PrinterFuncNew.localqucaidan57(haveChooseItems, originSales,
                                                                    context, menuRowData);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        //第四种打印机，USB打印机
                                    } else if (printer_type == 3) {
                                        // USB pick-up printing passes product and vendor id to the
                                        // qucaidan overloads.
                                        usbPortPrintTable = (UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                                        if (usbPortPrintTable.getIsUse().equals("true")) {
                                            for(int t=0;t<menuRowData.getPrinter_number();t++) {
                                                if (isCD == 0) {
                                                    for (int f = 0; f < jiezhang.getPrinter_number(); f++) {
                                                        if (usbPortPrintTable.getPaperType().equals("1")) {
                                                            //80USB取菜单打印
                                                            PrinterFuncNew.qucaidan80(haveChooseItems, originSales,
                                                                    context, menuRowData,
                                                                    usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId());
                                                        } else {
                                                            //57USB取菜单打印
                                                            PrinterFuncNew.qucaidan57(haveChooseItems, originSales, context,
                                                                    menuRowData, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }else if(OutSale==0&&isCD==0&&MyResManager.getInstance().appMode==0){
                // No type-1 scheme exists, so under the same three conditions the pick-up slip
                // goes to the local printer.
                localPrinterSetting = localPrinterSettingDB.selectAData();

                if ("true".equals(localPrinterSetting.getOutState())) {
                    for(int t=0;t<menuRowData.getPrinter_number();t++) {
                        try {
                            if (localPrinterSetting.getPaperType() == 1) {
                                //本地80取菜单打印
                                PrinterFuncNew.qucaidan80(haveChooseItems, originSales, context, menuRowData);
                            } else {
                                //本地57取菜单打印
                                if (MyResManager.getInstance().model.equals("rk3188")
                                        ) {
                                    PrinterFuncNew.localqucaidan57(haveChooseItems, originSales,
                                            context, menuRowData);
                                } else if (MyResManager.getInstance().model.equals("C960F")
                                        ) {
                                    PrinterFuncNew.lklqucaidan57(originSales,
                                            context, menuRowData);
                                }else if(MyResManager.getInstance().model.equals("86v_rgb_printer")
                                        ||"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                    PrinterFuncNew.arqucaidan57(haveChooseItems,
                                            originSales,context,menuRowData);
                                }else if(MyResManager.getInstance().model.equals("PL-I107")){
                                    PrinterFuncNew.PLqucaidan57(originSales, context);
                                }  else {
                                    PrinterFuncNew.localqucaidan57(haveChooseItems, originSales,
                                            context, menuRowData);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Prints only the checkout bill for an item list the caller supplies: the same type-0 scheme
     * dispatch and local fallback as the bill part of the five-argument
     * getCodePrinterToStateAndRow, with no pick-up slips.
     */
    public void getCodePrinterToState(Context ctx, SalesTable s, List<HaveChooseItem> haveChooseItemList, int isCD , int OutSale) throws Exception {
        Log.e("Printer", "getCodePrinterToStateAndRow**************************************************111");
        PrinterSchemeDB psDB = new PrinterSchemeDB(ctx);
        WebPrinterSettingDB webPrinterDB = new WebPrinterSettingDB(ctx);
        SerialPortPrintDB serialPrinterDB = new SerialPortPrintDB(ctx);
        LocalPrinterSettingDB localPrinterDB = new LocalPrinterSettingDB(ctx);
        UsbPortPrintDB usbPortPrintDB = new UsbPortPrintDB(ctx);
        WebPrinterSetting w = new WebPrinterSetting();
        SerialPortPrintTable s1 = new SerialPortPrintTable();
        LocalPrinterSetting l = new LocalPrinterSetting();
        UsbPortPrintTable u = new UsbPortPrintTable();
        PosConfig config = new PosConfig();
        MenuStateData jiezhangBillData = new MenuStateData();
        MenuRowData qucaiBillData = new MenuRowData();
        config = new CashierFunc(ctx).selectConfigData("config.bill.jiezhang");
        jiezhangBillData = JsonUtil.JsonTojiezhangBillDate(config.getConfig());
        config = new CashierFunc(ctx).selectConfigData("config.bill.qucai");
        qucaiBillData = JsonUtil.JsonToQucaiBillDate(config.getConfig());
        // This local psList hides the field of the same name, so the kitchen scheme list is left
        // untouched by this method.
        List<PrinterScheme> psList = new ArrayList<>();
        List<PrinterScheme> psListQucai = new ArrayList<>();
        // For OutSale 2 no schemes are loaded, so the bill always goes to the local fallback.
        if (OutSale != 2){
            psList = (List) psDB.selectAllDataForSType(0);
            psListQucai = (List) psDB.selectAllDataForSType(1);
        }

        // With at least one type-0 scheme the local fallback is not used, even if no scheme
        // printer is enabled.
        if(psList.size() > 0){
            for (int j = 0; j < psList.size(); j ++){
                PrinterScheme ps = psList.get(j);
                if (ps.getIs_active() == 0){
                    int print_type = ps.getPrint_type();
                    String print_code = ps.getPrint_code();
                    if (print_type == 0){//外置网络打印

                        w = (WebPrinterSetting) webPrinterDB.selectAData(print_code);
                        // The web printer must have isUse "true"; a disabled printer skips both
                        // the copy loop and the ForCD print.
                        if (w.getIsUse().equals("true")) {//外置
                            // isCD 0 prints jiezhangBillData.getPrinter_number() copies; any other
                            // isCD prints one ForCD bill.
                            if (isCD == 0){
                                for (int t=0; t<jiezhangBillData.getPrinter_number(); t++) {
                                    if (w.getPaperType().equals("1")) {
                                        // OutSale 0 passes 0 and any other value passes 1.
                                        if (OutSale == 0) {
                                            //print
                                            PrinterFuncNew.webjiezhangdan80(haveChooseItemList, s, w.getHost(), ctx, jiezhangBillData,0);
                                        } else {
                                            //print
                                            PrinterFuncNew.webjiezhangdan80(haveChooseItemList, s, w.getHost(), ctx, jiezhangBillData,1);
                                        }
                                    } else {
                                        if (OutSale == 0) {
                                            //print
                                            PrinterFuncNew.webjiezhangdan57(haveChooseItemList, w.getHost(), s, ctx, jiezhangBillData,
                                                    0);
                                        } else {
                                            //print
                                            PrinterFuncNew.webjiezhangdan57(haveChooseItemList, w.getHost(), s, ctx, jiezhangBillData,
                                                    1);
                                        }
                                    }
                                }
                            }else {
                                if (w.getPaperType().equals("1")) {
                                    //print
                                    PrinterFuncNew.webJiezhangdan80ForCD(haveChooseItemList, s, w.getHost(), ctx, jiezhangBillData);
                                } else {
                                    //print
                                    PrinterFuncNew.webjiezhangdan57ForCD(haveChooseItemList, w.getHost(), s, ctx, jiezhangBillData);
                                }
                            }
                        }

                    }else if(print_type == 1) {//外置串口打印,平板串口打印
                        s1 = (SerialPortPrintTable) serialPrinterDB.selectAData(print_code);


                        // Serial bill printing needs isUse "true"; 80 or 57 is chosen by paper
                        // type inside each copy.
                        if (s1.getIsUse().equals("true")) {//外置
                            if (isCD == 0){
                                for (int f=0; f<jiezhangBillData.getPrinter_number(); f++) {
                                    if (s1.getPaperType().equals("1")) {
                                        if (OutSale == 0) {
                                            //print
                                            PrinterFuncNew.serialjiezhangdan80(haveChooseItemList,
                                                    0, jiezhangBillData, s1.getHost(), s1.getBaudrate(), s1.getDatabit(),
                                                    s1.getParity(), s1.getStopbit(), s1.getFlowbit(), s, ctx);
                                        } else {
                                            //print
                                            PrinterFuncNew.serialjiezhangdan80(haveChooseItemList,
                                                    1, jiezhangBillData, s1.getHost(), s1.getBaudrate(), s1.getDatabit(),
                                                    s1.getParity(), s1.getStopbit(), s1.getFlowbit(), s, ctx);
                                        }
                                    } else {
                                        if (OutSale == 0) {
                                            //print
                                            PrinterFuncNew.serialjiezhangdan57(haveChooseItemList,
                                                    0, jiezhangBillData, s1.getHost(), s1.getBaudrate(), s1.getDatabit(),
                                                    s1.getParity(), s1.getStopbit(), s1.getFlowbit(), s, ctx);
                                        } else {
                                            //print
                                            PrinterFuncNew.serialjiezhangdan57(haveChooseItemList,
                                                    1, jiezhangBillData, s1.getHost(), s1.getBaudrate(), s1.getDatabit(),
                                                    s1.getParity(), s1.getStopbit(), s1.getFlowbit(), s, ctx);
                                        }
                                    }
                                }
                            }else {
                                if (s1.getPaperType().equals("1")) {
                                    //print
                                    PrinterFuncNew.serialjiezhangdan80ForCD(haveChooseItemList,
                                            s1.getHost(), s1.getBaudrate(), s1.getDatabit(), s1.getParity(),
                                            s1.getStopbit(), s1.getFlowbit(), s, ctx, jiezhangBillData);
                                } else {
                                    //print
                                    PrinterFuncNew.serialjiezhangdan57ForCD(haveChooseItemList,
                                            s1.getHost(), s1.getBaudrate(), s1.getDatabit(), s1.getParity(),
                                            s1.getStopbit(), s1.getFlowbit(), s, ctx,jiezhangBillData);
                                }
                            }
                        }

                    }else if (print_type == 2){//内置打印
                        // Local bill printing reads the single local row and needs outState
                        // "true".
                        l = localPrinterDB.selectAData();
                        if ("true".equals(l.getOutState())){
                            if (isCD == 0){
                                for (int t=0; t<jiezhangBillData.getPrinter_number(); t++) {
                                    try {
                                        if (l.getPaperType() == 1) {
                                            PrinterFuncNew.jiezhangdan80(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                                        } else {
                                            // One model string is tested first, and the remaining
                                            // model strings are checked in the nested else;
                                            // unlisted models use localjiezhangdan57.
                                            if(MyResManager.getInstance().model.equals("rk3188")){
                                               PrinterFuncNew.localjiezhangdan57(haveChooseItemList,s,ctx,jiezhangBillData,OutSale);
                                            }else {
                                                if (MyResManager.getInstance().model.equals("C960F")) {
                                                    PrinterFuncNew.lkljiezhangdan57(s, ctx, jiezhangBillData, OutSale);
                                                } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                                    PrinterFuncNew.arjiezhangdan57(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                                                } else if (MyResManager.getInstance().model.equals("PL-I107")){
                                                    PrinterFuncNew.PLjiezhangdan57(s,ctx);
                                                } else {
                                                    PrinterFuncNew.localjiezhangdan57(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }else {
                                // ForCD on the local printer prints one bill, and these calls sit
                                // outside the try.
                                if (l.getPaperType() == 1) {
                                    //print
                                    PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList, s, ctx,jiezhangBillData);
                                } else {
                                    if(MyResManager.getInstance().model.equals("rk3188")){
                                        //print
                                        PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, s, ctx, jiezhangBillData);
                                    }else {
                                        if (MyResManager.getInstance().model.equals("C960F")){
                                            PrinterFuncNew.lklJiezhangdan57ForCD(s,ctx,jiezhangBillData);
                                        }else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                            PrinterFuncNew.arjiezhangdan57CD(s, ctx, jiezhangBillData);
                                        } else if (MyResManager.getInstance().model.equals("PL-I107")){
                                            PrinterFuncNew.PLjiezhangdan57ForCD(s,ctx);
                                        } else {
                                            PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, s, ctx, jiezhangBillData);
                                        }
                                    }
                                }
                            }
                        }

                    }else if (print_type == 3){//USB打印
                        // USB bill printing passes product and vendor id to the local overloads.
                        u = (UsbPortPrintTable) usbPortPrintDB.selectAData(print_code);
                        if (u.getIsUse().equals("true")){
                            if (isCD == 0){
                                for (int f=0; f<jiezhangBillData.getPrinter_number(); f++) {
                                    //print
                                    if (u.getPaperType().equals("1")){
                                        PrinterFuncNew.jiezhangdan80(haveChooseItemList, s, ctx,jiezhangBillData, OutSale,u.getProductId(),u.getVendorId());
                                    }else {
                                        PrinterFuncNew.localjiezhangdan57(haveChooseItemList, s, ctx,jiezhangBillData, OutSale,u.getProductId(),u.getVendorId());
                                    }
                                }
                            }else {
                                if (u.getPaperType().equals("1")){
                                    //print
                                    PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList, s, ctx,jiezhangBillData, u.getProductId(),u.getVendorId());
                                }else {
                                    PrinterFuncNew.jiezhangdan58ForCD(haveChooseItemList, s, ctx,jiezhangBillData, u.getProductId(),u.getVendorId());
                                }
                            }
                        }

                    }
                }
            }
        } else {
            // 没有打印方案时使用内置打印机
            l = localPrinterDB.selectAData();
            // No type-0 scheme exists, so the bill goes to the local printer with the same model
            // dispatch.
            if ("true".equals(l.getOutState())){
                if (isCD == 0){
                    for (int t=0; t<jiezhangBillData.getPrinter_number(); t++) {
                        try {
                            if (l.getPaperType() == 1) {
                                PrinterFuncNew.jiezhangdan80(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                            } else  {
                                if (MyResManager.getInstance().model.equals("rk3188")){
                                    PrinterFuncNew.localjiezhangdan57(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                                } else {
                                    if (MyResManager.getInstance().model.equals("C960F")){
                                        PrinterFuncNew.lkljiezhangdan57(s, ctx, jiezhangBillData, OutSale);
                                    }else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                        PrinterFuncNew.arjiezhangdan57(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                                    } else if (MyResManager.getInstance().model.equals("PL-I107")){
                                        PrinterFuncNew.PLjiezhangdan57(s,ctx);
                                    } else {
                                        PrinterFuncNew.localjiezhangdan57(haveChooseItemList, s, ctx, jiezhangBillData, OutSale);
                                    }

                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else {
                    if (l.getPaperType() == 1) {
                        //print
                        PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList, s, ctx,jiezhangBillData);

                    } else {
                        if (MyResManager.getInstance().model.equals("rk3188")){
                            //print
                            PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, s, ctx, jiezhangBillData);
                        }else {
                            if (MyResManager.getInstance().model.equals("C960F")){
                                PrinterFuncNew.lklJiezhangdan57ForCD(s,ctx,jiezhangBillData);
                            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                PrinterFuncNew.arjiezhangdan57CD(s, ctx, jiezhangBillData);
                            } else if (MyResManager.getInstance().model.equals("PL-I107")){
                                PrinterFuncNew.PLjiezhangdan57ForCD(s,ctx);
                            } else {
                                PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, s, ctx, jiezhangBillData);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads a sale's items and prints them on every configured printer, for checkout bills and
     * pick-up slips, choosing the printer type, paper width and print mode for each scheme.
     */
    public void getCodePrinterToStateAndRow(Context mContext,SalesTable order,int chedan,int out_cash) throws Exception {

        //读取打印机配置数据
        Log.e("Printer","getCodePrinterToStateAndRow**************************************************222");
        PrinterSchemeDB psDB=new PrinterSchemeDB(mContext);
        WebPrinterSettingDB wpsDB=new WebPrinterSettingDB(mContext);
        SerialPortPrintDB spDB=new SerialPortPrintDB(mContext);
        LocalPrinterSettingDB lpsDB=new LocalPrinterSettingDB(mContext);
        UsbPortPrintDB upDB=new UsbPortPrintDB(mContext);
        WebPrinterSetting wp=new WebPrinterSetting();
        SerialPortPrintTable sp=new SerialPortPrintTable();
        LocalPrinterSetting lp=new LocalPrinterSetting();
        UsbPortPrintTable up=new UsbPortPrintTable();
        new PosConfig();
        MenuStateData msData=new MenuStateData();//结账单打印数据
        MenuRowData mrData=new MenuRowData();//取菜单打印数据

        //取结账单配置
        msData= JsonUtil.JsonTojiezhangBillDate(new CashierFunc(mContext).selectConfigData("config.bill.jiezhang").getConfig());
        //取取菜单配置
        mrData=JsonUtil.JsonToQucaiBillDate(new CashierFunc(mContext).selectConfigData("config.bill.qucai").getConfig());
        // The item list is rebuilt from the database for order, either from its sale details or
        // from its stored chosen items depending on pos_salecol, before any printing starts.
        List<HaveChooseItem> haveChooseItemList=new ArrayList<>();
        List<MenuGoods> menuGoodsList=new ArrayList<>();

        // Menu prices apply only when a dish menu is set; with none, items keep the prices read
        // from the goods table.
        if(MyResManager.getInstance().dishMenu!=null){
            menuGoodsList=new CashierFunc(mContext).getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
        }
        List<PrinterScheme> psList;
        List<SalesDetailTable>  sdList = new ArrayList<SalesDetailTable>();
        // Sale details are loaded on both paths: the rebuild path turns each detail into an item,
        // and the stored-item path reads promotion ids from them by index.
        sdList=new CashierFunc(mContext).getSaleDetails(order.getSale_code());
        //没有已点商品记录时，根据销售明细生成商品列表

        if(order.getPos_salecol()==null||order.getPos_salecol().equals("1")||order.getPos_salecol().equals("")){
            // pos_salecol null, "1" or empty selects the rebuild-from-details path; null is tested
            // first, so the equals calls never see null.
            for (int y = 0; y< sdList.size(); y++) {
                SalesDetailTable tsd = sdList.get(y);
                // Package header detail: the package is loaded by Integer.parseInt of package_id,
                // which throws NumberFormatException for a non-numeric id and ends the call
                // through throws Exception.
                if (tsd.is_package() == 1&&tsd.getGoods_id()==0) {
                    com.obberia.ftrendpos.Entity.Package tpkg = new CashierFunc(mContext).getAPackageByID(Integer.parseInt(tsd.getPackage_id()));
                    // The first menu entry whose goods code equals the package code sets the
                    // package prices: menu sale price to total_price, vip price to sale_price, vip
                    // price 2 to takeout_price.
                    for(int k=0;k< menuGoodsList.size();k++){
                        if(menuGoodsList.get(k).getGoodsCode().equals(tpkg.getPackage_code())){
                            tpkg.setTotal_price(menuGoodsList.get(k).getSalePrice());
                            tpkg.setSale_price(menuGoodsList.get(k).getVipPrice());
                            tpkg.setTakeout_price(menuGoodsList.get(k).getVipPrice2());
                            break;
                        }
                    }
                    // Builds a Goods with code "0" priced from the package: sale and takeout price
                    // from total_price, member price from sale_price, member price 2 from
                    // takeout_price. Example: menu prices 30, 25 and 28 give sale 30, takeout 30,
                    // member 25, member 2 28.
                    Goods g = new Goods();
                    g.setTakeout_price(tpkg.getTotal_price());
                    g.setGoods_code("0");
                    g.setSale_price(tpkg.getTotal_price());
                    g.setGoods_name(tpkg.getPackage_name());
                    g.setMem_price(tpkg.getSale_price());
                    g.setMem_price2(tpkg.getTakeout_price());
                    HaveChooseItem tgds = new HaveChooseItem(g, 0);
                    // A promotion id other than "0" is copied into the item's good_spec; "0"
                    // leaves good_spec unset.
                    if(!tsd.getPromotion_id().equals("0")){
                        tgds.setGood_spec(tsd.getPromotion_id());
                    }
                    haveChooseItemList.add(tgds);
                } else {
                    // Package member detail: the goods is looked up by id, all three prices are
                    // set to 0 so the member adds nothing to the bill, and the amount comes from
                    // the detail.
                    if (tsd.is_package() == 1&&tsd.getGoods_id()!=0) {
                        Goods tgds = new CashierFunc(mContext).getGoodsByGoodsCode(tsd.getGoods_id());
                        tgds.setSale_price(0);
                        tgds.setMem_price(0);
                        tgds.setMem_price2(0);
                        HaveChooseItem tit=new HaveChooseItem(tgds,0);
                        tit.amount= tsd.getAmount();
                        if(!tsd.getPromotion_id().equals("0")){
                            tit.setGood_spec(tsd.getPromotion_id());
                        }
                        haveChooseItemList.add(tit);
                    } else {
                        // Plain goods: when the detail names a standard, the goods is read again
                        // by goods code and standard name, so that standard's row replaces the
                        // base row.
                        Goods tgds = new CashierFunc(mContext).getGoodsByGoodsCode(tsd.getGoods_id());
                        if(tsd.getStandard_name()!=null){
                            tgds = new CashierFunc(mContext).getGoodsByGoodsCode(tgds.getGoods_code(),tsd.getStandard_name());
                        }
                        Log.e("saleDetail1106",tsd.getStandard_name()+"***"+tgds.getStandardName()+"***"+tgds.getSale_price());
                        // A menu entry overrides the prices only when both goods code and goods id
                        // match; the first such entry wins.
                        for(int k=0;k< menuGoodsList.size();k++){
                            if(menuGoodsList.get(k).getGoodsCode().equals(tgds.getGoods_code())){
                                if(menuGoodsList.get(k).getGoodsId() == tgds.getId()) {
                                    tgds.setSale_price(menuGoodsList.get(k).getSalePrice());
                                    tgds.setMem_price(menuGoodsList.get(k).getVipPrice());
                                    tgds.setMem_price2(menuGoodsList.get(k).getVipPrice2());
                                    break;
                                }
                            }
                        }
                        // chedan 1 replaces the sale price with the detail's changed price, after
                        // any menu override, so the changed price is what prints.
                        if(chedan==1){
                            tgds.setSale_price(tsd.getChanged_price());
                        }
                        HaveChooseItem tit=new HaveChooseItem(tgds,0);
                        tit.amount=tsd.getAmount();
                        if(!tsd.getPromotion_id().equals("0")){
                            tit.setGood_spec(tsd.getPromotion_id());
                        }
                        haveChooseItemList.add(tit);
                    }
                }
            }
        }else{
            //如果有员工设置商品
            Log.e("pro_Sale_code()",order.getSale_code()+":dfdf");
            // Stored-item path: items come from the chosen-item store for the sale code, and each
            // then gets a freshly read Goods.
            haveChooseItemList =new CashierFunc(mContext).getHaveChooseItemBySaleCode(order.getSale_code());
                for(int y=0;y<haveChooseItemList.size();y++){
                    HaveChooseItem tHaveChooseItem=haveChooseItemList.get(y);
                    // Promotion ids pair by index: item i takes detail i's promotion id when that
                    // detail exists. Example: three items and two details leave the third item's
                    // good_spec unchanged.
                    if(sdList.size()>y){
                        String promotionId= sdList.get(y).getPromotion_id() ;
                        if(!promotionId.equals("0")){
                            tHaveChooseItem.setGood_spec(promotionId);
                        }
                    }
                    // Stored package header: a Goods with code "0" is built from the package and
                    // its menu prices, as in the detail path, but without a takeout price.
                    if(tHaveChooseItem.isPackage == 1&&tHaveChooseItem.getgood_id()==0){
                        com.obberia.ftrendpos.Entity.Package tpk=new CashierFunc(mContext).getAPackageByID(tHaveChooseItem.packageId);
                        for(int k=0;k< menuGoodsList.size();k++){
                            if(menuGoodsList.get(k).getGoodsCode().equals(tpk.getPackage_code())){
                                tpk.setTotal_price(menuGoodsList.get(k).getSalePrice());
                                tpk.setSale_price(menuGoodsList.get(k).getVipPrice());
                                tpk.setTakeout_price(menuGoodsList.get(k).getVipPrice2());
                                break;
                            }
                        }
                        Goods g = new Goods();
                        g.setGoods_code("0");
                        g.setSale_price(tpk.getTotal_price());
                        g.setGoods_name(tpk.getPackage_name());
                        g.setMem_price(tpk.getSale_price());
                        g.setMem_price2(tpk.getTakeout_price());
                        tHaveChooseItem.Goods = g;
                    }else{
                        // Stored package member: price fields are zeroed so the member adds
                        // nothing to the bill.
                        if(tHaveChooseItem.isPackage == 1&&tHaveChooseItem.getgood_id()!=0){
                            Goods g = new CashierFunc(mContext).getGoodsByGoodsCode(tHaveChooseItem.getgood_id());
                            g.setSale_price(0);
                            g.setMem_price(0);
                            g.setMem_price2(0);
                            tHaveChooseItem.Goods = g;
                        }else{
                            // Stored plain goods: the menu override again needs both code and id
                            // to match.
                            Goods g=new CashierFunc(mContext).getGoodsByGoodsCode(tHaveChooseItem.getgood_id());
                            for(int k=0;k< menuGoodsList.size();k++){
                                if(menuGoodsList.get(k).getGoodsCode().equals(g.getGoods_code())&&menuGoodsList.get(k).getGoodsId()==g.getId()){
                                    g.setSale_price(menuGoodsList.get(k).getSalePrice());
                                    g.setMem_price(menuGoodsList.get(k).getVipPrice());
                                    g.setMem_price2(menuGoodsList.get(k).getVipPrice2());
                                    break;
                                }
                            }
                            tHaveChooseItem.Goods = g;
                        }
                    }

                }
        }

        //读取打印类型配置数据
        psList=psDB.selectAllDataForSType(0);
        // Type-0 schemes carry the bill and type-1 schemes the pick-up slip; unlike the
        // five-argument overload, out_cash does not empty these lists.
        List<PrinterScheme> psList2=psDB.selectAllDataForSType(1);

        Log.e("PrinterScheme",psList.size()+"*********************************************"+psList2.size());
        if(psList.size()>0){
            for(int i=0;i<psList.size();i++){
                PrinterScheme tps=psList.get(i);
                if(tps.getIs_active()==0){
                    int printer_type=tps.getPrint_type();
                    String printer_code=tps.getPrint_code();
                    if(printer_type==0){
                        wp=(WebPrinterSetting)wpsDB.selectAData(printer_code);
                        if(wp.getIsUse().equals("true")) {
                            // chedan 0 prints msData's copy count of the bill with out_cash passed
                            // through unchanged; any other chedan prints one ForCD bill.
                            if(chedan==0) {
                                for (int t=0;t<msData.getPrinter_number();t++) {
                                    //打印结账单
                                    if(wp.getPaperType().equals("1"))
                                        PrinterFuncNew.webjiezhangdan80(haveChooseItemList, order, wp.getHost(), mContext, msData, out_cash);
                                    else PrinterFuncNew.webjiezhangdan57(haveChooseItemList,  wp.getHost(), order, mContext, msData, out_cash);
                                }
                            }else{
                            //打印结账单
                                if (wp.getPaperType().equals("1"))
                                    PrinterFuncNew.webJiezhangdan80ForCD(haveChooseItemList, order, wp.getHost(), mContext, msData);
                                else
                                    PrinterFuncNew.webjiezhangdan57ForCD(haveChooseItemList, wp.getHost(), order, mContext, msData);
                            }
                        }
                    }
                    else if(printer_type==1){
                        // Serial bill printing: 80 or 57 by paper type, with out_cash passed as
                        // given.
                        sp=(SerialPortPrintTable)spDB.selectAData(printer_code);
                        if(sp.getIsUse().equals("true")){
                            if(chedan==0){
                                for(int f=0;f<msData.getPrinter_number();f++) {
                                    if(sp.getPaperType().equals("1"))
                                        PrinterFuncNew.serialjiezhangdan80(haveChooseItemList, out_cash, msData, sp.getHost(), sp.getBaudrate(), sp.getDatabit(), sp.getParity(), sp.getStopbit(), sp.getFlowbit(), order, mContext);
                                    else
                                        PrinterFuncNew.serialjiezhangdan57(haveChooseItemList, out_cash, msData, sp.getHost(), sp.getBaudrate(), sp.getDatabit(), sp.getParity(), sp.getStopbit(), sp.getFlowbit(), order, mContext);
                                }
                            }else{
                                if(sp.getPaperType().equals("1"))
                                    PrinterFuncNew.serialjiezhangdan80ForCD(haveChooseItemList, sp.getHost(), sp.getBaudrate(), sp.getDatabit(), sp.getParity(), sp.getStopbit(), sp.getFlowbit(), order, mContext, msData);
                                else
                                    PrinterFuncNew.serialjiezhangdan57ForCD(haveChooseItemList, sp.getHost(), sp.getBaudrate(), sp.getDatabit(), sp.getParity(), sp.getStopbit(), sp.getFlowbit(), order, mContext, msData);
                            }
                        }
                    }
                    else if(printer_type==2){
                        // Local bill printing: one row, outState "true", model dispatch on non-80
                        // paper.
                        lp=lpsDB.selectAData();
                        if("true".equals(lp.getOutState())) {
                            if(chedan==0) {
                                for (int t=0;t<msData.getPrinter_number();t++) {
                                        // Each copy is tried separately, so a failing copy is
                                        // printed and the next still runs.
                                        try{
                                            if(lp.getPaperType()==1) {
                                                PrinterFuncNew.jiezhangdan80(haveChooseItemList, order, mContext, msData, out_cash);
                                            }else {
                                                if(MyResManager.getInstance().model.equals("rk3188")) {
                                                    PrinterFuncNew.localjiezhangdan57(haveChooseItemList, order, mContext, msData, out_cash);
                                                }else if (MyResManager.getInstance().model.equals("C960F")){
                                                    PrinterFuncNew.lkljiezhangdan57(order, mContext, msData,out_cash);
                                                }else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                                    PrinterFuncNew.arjiezhangdan57(haveChooseItemList, order, mContext, msData, out_cash);
                                                }else if(MyResManager.getInstance().model.equals("PL-I107")){
                                                    PrinterFuncNew.PLjiezhangdan57(order, mContext);
                                                } else {
                                                        PrinterFuncNew.localjiezhangdan57(haveChooseItemList, order, mContext, msData, out_cash);
                                                    }
                                            }
                                        }catch (Exception e){

                                            e.printStackTrace();
                                        }
                                }
                            }else{
                                // ForCD local printing runs once, outside any try.
                                if(lp.getPaperType()==1)
                                    PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList, order, mContext, msData);
                                else {if(MyResManager.getInstance().model.equals("rk3188"))
                                    PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, order, mContext, msData);
                                 else if(MyResManager.getInstance().model.equals("C960F")){
                                     PrinterFuncNew.lklJiezhangdan57ForCD(order,mContext,msData);
                                }else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                     PrinterFuncNew.arjiezhangdan57CD(order, mContext, msData);
                                 }
                                else if(MyResManager.getInstance().model.equals("PL-I107")){

                                        PrinterFuncNew.PLjiezhangdan57ForCD(order, mContext);

                                }  else{
                                    PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, order, mContext, msData);

                                }
                                }

                            }
                        }
                    }else if(printer_type==3){
                        // USB bill printing passes product and vendor id to the local overloads.
                        up=(UsbPortPrintTable)upDB.selectAData(printer_code);
                        if(up.getIsUse().equals("true")){
                            if(chedan==0){
                                for(int f=0;f<msData.getPrinter_number();f++) {
                                    if(up.getPaperType().equals("1"))
                                        PrinterFuncNew.jiezhangdan80(haveChooseItemList, order, mContext, msData, out_cash,up.getProductId(),up.getVendorId());
                                    else
                                        PrinterFuncNew.localjiezhangdan57(haveChooseItemList, order, mContext, msData, out_cash,up.getProductId(),up.getVendorId());
                                }
                            }else{
                                if(up.getPaperType().equals("1"))
                                    PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList,order, mContext, msData,up.getProductId(),up.getVendorId());
                                else
                                    PrinterFuncNew.jiezhangdan58ForCD(haveChooseItemList,order, mContext, msData,up.getProductId(),up.getVendorId());
                            }
                        }
                    }
                }
            }
        }else {
            //没有配置就打印默认的设备
            lp=lpsDB.selectAData();
            // No type-0 scheme exists, so the bill goes to the local printer.
            if("true".equals(lp.getOutState())) {
                if(chedan==0) {
                    for (int t=0;t<msData.getPrinter_number();t++) {

                        try {
                            if (lp.getPaperType() == 1) {
                                PrinterFuncNew.jiezhangdan80(haveChooseItemList, order, mContext, msData, out_cash);
                            } else {
                                if (MyResManager.getInstance().model.equals("rk3188")){
                                    PrinterFuncNew.localjiezhangdan57(haveChooseItemList, order, mContext, msData, out_cash);

                                } else if (MyResManager.getInstance().model.equals("C960F")){
                                    PrinterFuncNew.lkljiezhangdan57(order, mContext, msData,out_cash);

                                }else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                    PrinterFuncNew.arjiezhangdan57(haveChooseItemList, order, mContext, msData, out_cash);

                                }else if(MyResManager.getInstance().model.equals("PL-I107")){
                                    PrinterFuncNew.PLjiezhangdan57(order, mContext);

                                } else{
                                    PrinterFuncNew.localjiezhangdan57(haveChooseItemList, order, mContext, msData, out_cash);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }else{
                    if(lp.getPaperType()==1)
                        PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList, order, mContext, msData);
                    else{
                        if (MyResManager.getInstance().model.equals("rk3188")){
                            PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, order, mContext, msData);

                        } else if (MyResManager.getInstance().model.equals("C960F")){
                            PrinterFuncNew.lklJiezhangdan57ForCD(order,mContext,msData);

                        }else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                            PrinterFuncNew.arjiezhangdan57CD(order, mContext, msData);

                        }else if(MyResManager.getInstance().model.equals("PL-I107")){
                            PrinterFuncNew.PLjiezhangdan57ForCD(order, mContext);

                        } else{
                            PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, order, mContext, msData);

                        }

                    }
                }
            }
        }

        // Pick-up slips print only when retreatMode is 0.
        if(MyResManager.getInstance().retreatMode == 0) {
            if (psList2.size() > 0) {
                for (int i = 0; i < psList2.size(); i++) {
                    PrinterScheme tps = psList2.get(i);
                    if (tps.getIs_active() == 0) {
                        int printer_type = tps.getPrint_type();
                        String printer_code = tps.getPrint_code();
                        // out_cash 0, chedan 0 and appMode 0 must all hold; the test sits inside
                        // the scheme loop, so it is repeated for every active scheme.
                        if (out_cash == 0 && chedan == 0&&MyResManager.getInstance().appMode==0) {//仅未结的商品才可以打印取菜单
                            if (printer_type == 0) {
                                // Web pick-up printing: paper type "1" uses the 80 call, anything
                                // else the 57 call, mrData copies each.
                                wp=(WebPrinterSetting)wpsDB.selectAData(printer_code);
                                if(wp.getIsUse().equals("true")) {
                                    if (wp.getPaperType().equals("1")) {
                                        for (int t=0;t<mrData.getPrinter_number();t++) {
                                            PrinterFuncNew.webqucaidan80(haveChooseItemList, order, wp.getHost(), mContext, mrData);
                                        }
                                    } else{
                                        for (int t=0;t<mrData.getPrinter_number();t++) {
                                            PrinterFuncNew.webqucaidan57(haveChooseItemList, wp.getHost(), order, mContext, mrData);
                                        }
                                    }
                                }
                            }
                            else if(printer_type==1) {
                                // Serial pick-up printing repeats mrData.getPrinter_number()
                                // times, choosing 80 or 57 by paper type on each pass.
                                sp=(SerialPortPrintTable)spDB.selectAData(printer_code);
                                if(sp.getIsUse().equals("true")) {

                                    for(int f=0;f<mrData.getPrinter_number();f++) {
                                        if (sp.getPaperType().equals("1"))
                                            PrinterFuncNew.serialqucaidan80(haveChooseItemList, mrData, sp.getHost(), sp.getBaudrate(), sp.getDatabit(), sp.getParity(), sp.getStopbit(), sp.getFlowbit(), order, mContext);
                                        else
                                            PrinterFuncNew.serialqucaidan57(haveChooseItemList, mrData, sp.getHost(), sp.getBaudrate(), sp.getDatabit(), sp.getParity(), sp.getStopbit(), sp.getFlowbit(), order, mContext);
                                    }
                                }
                            }
                            else if(printer_type==2) {
                                // Local pick-up printing: 80 for paper type 1, otherwise the model
                                // string picks the 57 driver.
                                lp=lpsDB.selectAData();
                                if("true".equals(lp.getOutState())) {
                                    for(int t=0;t<mrData.getPrinter_number();t++) {

                                        try{
                                            if(lp.getPaperType()==1) {

                                                //打印取菜单
                                                PrinterFuncNew.qucaidan80(haveChooseItemList, order, mContext, mrData);
                                            }
                                            else {
                                                if (MyResManager.getInstance().model.equals("rk3188"))
                                                    PrinterFuncNew.localqucaidan57(haveChooseItemList, order, mContext, mrData);
                                                else if (MyResManager.getInstance().model.equals("C960F")){
                                                    PrinterFuncNew.lklqucaidan57(order,mContext,mrData);

                                                }
                                                else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model))
                                                    PrinterFuncNew.arqucaidan57(haveChooseItemList, order, mContext, mrData);
                                                else if(MyResManager.getInstance().model.equals("PL-I107")){
                                                    PrinterFuncNew.PLqucaidan57(order, mContext);

                                                }


                                                else
                                                    PrinterFuncNew.localqucaidan57(haveChooseItemList, order, mContext, mrData);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }


                                    }
                                }
                            }
                            else if(printer_type==3) {
                                // USB pick-up printing uses the qucaidan overloads that take
                                // product and vendor id.
                                up=(UsbPortPrintTable)upDB.selectAData(printer_code);
                                if(up.getIsUse().equals("true")) {
                                    for(int t=0;t<mrData.getPrinter_number();t++) {
                                        if(chedan==0) {
                                            for(int f=0;f<msData.getPrinter_number();f++) {
                                                if(up.getPaperType().equals("1"))
                                                    PrinterFuncNew.qucaidan80(haveChooseItemList, order, mContext, mrData, up.getProductId(), up.getVendorId());
                                                else
                                                    PrinterFuncNew.qucaidan57(haveChooseItemList, order, mContext, mrData, up.getProductId(), up.getVendorId());
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            } else {
                // No type-1 scheme exists, so under the same conditions the pick-up slip goes to
                // the local printer.
                if(out_cash==0 && chedan==0&&MyResManager.getInstance().appMode==0) {//仅未结的商品才可以打印取菜单
                    lp=lpsDB.selectAData();
                    if("true".equals(lp.getOutState())) {
                        for (int t=0;t<mrData.getPrinter_number();t++) {
                            try {
                                if (lp.getPaperType() == 1) {
                                    PrinterFuncNew.qucaidan80(haveChooseItemList, order, mContext, mrData);
                                } else {
                                    if (MyResManager.getInstance().model.equals("rk3188"))
                                        PrinterFuncNew.localqucaidan57(haveChooseItemList, order, mContext, mrData);

                                    else if (MyResManager.getInstance().model.equals("C960F")) {
                                        PrinterFuncNew.lklqucaidan57(order, mContext, mrData);

                                    } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                        PrinterFuncNew.arqucaidan57(haveChooseItemList, order, mContext, mrData);

                                    } else if(MyResManager.getInstance().model.equals("PL-I107")){
                                        PrinterFuncNew.PLqucaidan57(order, mContext);

                                    } else {
                                        PrinterFuncNew.localqucaidan57(haveChooseItemList, order, mContext, mrData);

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                }

            }
        }
    }

    /**
     *打印结账单，考虑了本地打印机和USB、串口、网口打印机
     *
     */
    public void getCodePrinterToState(Context ctx, SalesTable sale, int isCD, int OutSale) throws Exception {
        // Rebuilds the sale's items as the four-argument getCodePrinterToStateAndRow does, without
        // the chedan price swap, then prints only the checkout bill with OutSale passed unchanged
        // to every bill call.
        Log.e("Printer","getCodePrinterToStateAndRow**************************************************222");

        PrinterSchemeDB psDB = new PrinterSchemeDB(ctx);
        WebPrinterSettingDB webPrinterDB = new WebPrinterSettingDB(ctx);
        SerialPortPrintDB serialPrinterDB = new SerialPortPrintDB(ctx);
        LocalPrinterSettingDB localPrinterDB = new LocalPrinterSettingDB(ctx);
        UsbPortPrintDB usbPortPrintDB = new UsbPortPrintDB(ctx);
        WebPrinterSetting w = new WebPrinterSetting();
        SerialPortPrintTable s = new SerialPortPrintTable();
        LocalPrinterSetting l = new LocalPrinterSetting();
        UsbPortPrintTable u = new UsbPortPrintTable();
        PosConfig p = new PosConfig();
        MenuStateData billData = new MenuStateData();
        MenuRowData qucaiBillData = new MenuRowData();
        // The jiezhang config gives the bill copy count and layout used by every call below.
        p = new CashierFunc(ctx).selectConfigData("config.bill.jiezhang");
        billData = JsonUtil.JsonTojiezhangBillDate(p.getConfig());
        p = new CashierFunc(ctx).selectConfigData("config.bill.qucai");
        qucaiBillData = JsonUtil.JsonToQucaiBillDate(p.getConfig());

        List<HaveChooseItem> haveChooseItemList = new ArrayList<>();
        List<MenuGoods> menuGoodsList = new ArrayList<>();
        // Menu prices are applied only when a dish menu is set.
        if(MyResManager.getInstance().dishMenu != null)
            menuGoodsList = new CashierFunc(ctx).getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
        List<com.obberia.ftrendpos.Entity.Package> pL = new ArrayList<>();

        List<SalesDetailTable> sdList = new CashierFunc(ctx).getSaleDetails(sale.getSale_code());
        // Stored-item path when pos_salecol is non-null, not "1" and not empty; this is the exact
        // complement of the rebuild condition in the other rebuilding methods.
        if(sale.getPos_salecol()!=null && !sale.getPos_salecol().equals("1") && !sale.getPos_salecol().equals("")){
            Log.e("pro_Sale_code()", sale.getSale_code() + ":dfdf");
            haveChooseItemList = new CashierFunc(ctx).getHaveChooseItemBySaleCode(sale.getSale_code());
            for(int i = 0; i < haveChooseItemList.size(); i++){
                HaveChooseItem item = haveChooseItemList.get(i);
                // Promotion ids pair with details by index, only while a detail at that index
                // exists.
                if(sdList.size() > i){
                    String promotion_id = sdList.get(i).getPromotion_id();
                    if(!promotion_id.equals("0"))
                        item.setGood_spec(promotion_id);
                }
                if(item.isPackage==1 && item.getgood_id()== 0){//不绑定到商品的套餐项，按套餐价格构造商品
                    com.obberia.ftrendpos.Entity.Package pack = new CashierFunc(ctx).getAPackageByID(item.packageId);
                    for(int j = 0; j < menuGoodsList.size(); j++){
                        if(menuGoodsList.get(j).getGoodsCode().equals(pack.getPackage_code())){
                            pack.setTotal_price(menuGoodsList.get(j).getSalePrice());
                            pack.setSale_price(menuGoodsList.get(j).getVipPrice());
                            pack.setTakeout_price(menuGoodsList.get(j).getVipPrice2());
                            break;
                        }
                    }
                    Goods goods = new Goods();
                    goods.setGoods_code("0");
                    goods.setSale_price(pack.getTotal_price());
                    goods.setGoods_name(pack.getPackage_name());
                    goods.setMem_price(pack.getSale_price());
                    goods.setMem_price2(pack.getTakeout_price());
                    item.Goods = goods;
                }
                else if(item.isPackage==1 && item.getgood_id()!= 0){//套餐内的商品，价格置零
                    Goods goods = new CashierFunc(ctx).getGoodsByGoodsCode(item.getgood_id());
                    goods.setSale_price(0);
                    goods.setMem_price(0);
                    goods.setMem_price2(0);
                    item.Goods = goods;
                }
                else{
                    // This menu match compares the goods code and the goods id, as the detail
                    // path below does.
                    Goods goods = new CashierFunc(ctx).getGoodsByGoodsCode(item.getgood_id());
                    for(int j = 0; j < menuGoodsList.size(); j++){
                        if(menuGoodsList.get(j).getGoodsCode().equals(goods.getGoods_code()) && menuGoodsList.get(j).getGoodsId() == goods.getId()){
                            goods.setSale_price(menuGoodsList.get(j).getSalePrice());
                            goods.setMem_price(menuGoodsList.get(j).getVipPrice());
                            goods.setMem_price2(menuGoodsList.get(j).getVipPrice2());
                            break;
                        }
                    }
                    item.Goods = goods;
                }
            }
        }
        else{
            // Rebuild path: each sale detail becomes one item in detail order.
            for(int i = 0; i < sdList.size(); i++){
                SalesDetailTable tsd = sdList.get(i);
                if(tsd.is_package()==1 && tsd.getGoods_id()== 0){//不绑定到商品的套餐项，按套餐价格构造商品
                    // parseInt of package_id throws for a non-numeric id, and the exception leaves
                    // the method.
                    com.obberia.ftrendpos.Entity.Package pack = new CashierFunc(ctx).getAPackageByID(Integer.parseInt(tsd.getPackage_id()));
                    for(int j = 0; j < menuGoodsList.size(); j++){
                        if(menuGoodsList.get(j).getGoodsCode().equals(pack.getPackage_code())){
                            pack.setTotal_price(menuGoodsList.get(j).getSalePrice());
                            pack.setSale_price(menuGoodsList.get(j).getVipPrice());
                            pack.setTakeout_price(menuGoodsList.get(j).getVipPrice2());
                            break;
                        }
                    }
                    // The package Goods gets code "0" and takes sale and takeout price from the
                    // package total, and member prices from its menu vip prices.
                    Goods goods = new Goods();
                    goods.setTakeout_price(pack.getTotal_price());
                    goods.setGoods_code("0");
                    goods.setSale_price(pack.getTotal_price());
                    goods.setGoods_name(pack.getPackage_name());
                    goods.setMem_price(pack.getSale_price());
                    goods.setMem_price2(pack.getTakeout_price());
                    HaveChooseItem item = new HaveChooseItem(goods, 0);
                    if(!tsd.getPromotion_id().equals("0"))
                        item.setGood_spec(tsd.getPromotion_id());
                    haveChooseItemList.add(item);
                }
                else if(tsd.is_package()==1 && tsd.getGoods_id()!= 0){//套餐内的商品，价格置零
                    // Package members print at price 0 with the detail's amount.
                    Goods goods = new CashierFunc(ctx).getGoodsByGoodsCode(tsd.getGoods_id());
                    goods.setSale_price(0);
                    goods.setMem_price(0);
                    goods.setMem_price2(0);
                    HaveChooseItem item = new HaveChooseItem(goods, 0);
                    item.amount = tsd.getAmount();
                    if(!tsd.getPromotion_id().equals("0"))
                        item.setGood_spec(tsd.getPromotion_id());
                    haveChooseItemList.add(item);
                }
                else{
                    Goods goods = new CashierFunc(ctx).getGoodsByGoodsCode(tsd.getGoods_id());
                    // A standard name on the detail re-reads the goods by code and standard before
                    // menu pricing.
                    if(tsd.getStandard_name()!=null)
                        goods = new CashierFunc(ctx).getGoodsByGoodsCode(goods.getGoods_code(), tsd.getStandard_name());
                    Log.e("saleDetail1106",tsd.getStandard_name()+ "***"+goods.getStandardName() +"***"+goods.getSale_price());
                    for(int j = 0; j < menuGoodsList.size(); j++){
                        if(menuGoodsList.get(j).getGoodsCode().equals(goods.getGoods_code()) && menuGoodsList.get(j).getGoodsId() == goods.getId()){
                            goods.setSale_price(menuGoodsList.get(j).getSalePrice());
                            goods.setMem_price(menuGoodsList.get(j).getVipPrice());
                            goods.setMem_price2(menuGoodsList.get(j).getVipPrice2());
                            break;
                        }
                    }
                    HaveChooseItem item = new HaveChooseItem(goods, 0);
                    item.amount = tsd.getAmount();
                    if(!tsd.getPromotion_id().equals("0"))
                        item.setGood_spec(tsd.getPromotion_id());
                    haveChooseItemList.add(item);
                }
            }
        }

        // Only the type-0 list drives printing; printerSchemeList2 is only logged.
        List<PrinterScheme> printerSchemeList = (List) psDB.selectAllDataForSType(0);
        List<PrinterScheme> printerSchemeList2 = (List) psDB.selectAllDataForSType(1);

        Log.e("PrinterScheme",printerSchemeList.size() +"*********************************************"+printerSchemeList2.size());
        if(printerSchemeList.size() > 0){
            for(int j = 0; j < printerSchemeList.size(); j++){
                PrinterScheme ps = printerSchemeList.get(j);
                if(ps.getIs_active()==0) {
                    int printer_type = ps.getPrint_type();
                    String printer_code = ps.getPrint_code();
                    if (printer_type == 0) {
                        w = (WebPrinterSetting) webPrinterDB.selectAData(printer_code);
                        // This if has no braces, and the else below binds to the nearer if (isCD
                        // == 0), so a disabled printer skips both the copy loop and the ForCD
                        // print.
                        if (w.getIsUse().equals("true"))
                            if (isCD == 0) {
                                for (int t = 0; t < billData.getPrinter_number(); t++) {
                                    // Paper type "1" uses the 80 web bill, any other value the 57
                                    // one.
                                    if (w.getPaperType().equals("1"))
                                        PrinterFuncNew.webjiezhangdan80(haveChooseItemList, sale, w.getHost(), ctx, billData, OutSale);
                                    else
                                        PrinterFuncNew.webjiezhangdan57(haveChooseItemList, w.getHost(), sale, ctx, billData, OutSale);
                                }
                            } else {
                                if (w.getPaperType().equals("1"))
                                    PrinterFuncNew.webJiezhangdan80ForCD(haveChooseItemList, sale, w.getHost(), ctx, billData);
                                else
                                    PrinterFuncNew.webjiezhangdan57ForCD(haveChooseItemList, w.getHost(), sale, ctx, billData);
                            }
                    } else if (printer_type == 1) {
                        s = (SerialPortPrintTable) serialPrinterDB.selectAData(printer_code);
                        // Same brace rule as the web branch: isUse governs both the copy loop and
                        // the ForCD print.
                        if (s.getIsUse().equals("true"))
                            if (isCD == 0) {
                                for (int f = 0; f < billData.getPrinter_number(); f++) {
                                    if (s.getPaperType().equals("1"))
                                        PrinterFuncNew.serialjiezhangdan80(haveChooseItemList, OutSale, billData, s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit(), sale, ctx);
                                    else
                                        PrinterFuncNew.serialjiezhangdan57(haveChooseItemList, OutSale, billData, s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit(), sale, ctx);
                                }
                            } else {
                                if (s.getPaperType().equals("1"))
                                    PrinterFuncNew.serialjiezhangdan80ForCD(haveChooseItemList, s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit(), sale, ctx, billData);
                                else
                                    PrinterFuncNew.serialjiezhangdan57ForCD(haveChooseItemList, s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit(), sale, ctx, billData);
                            }
                    } else if (printer_type == 2) {
                        l = localPrinterDB.selectAData();
                        // Local printing needs outState "true"; the else again belongs to the isCD
                        // test.
                        if ("true".equals(l.getOutState()))
                            if (isCD == 0) {
                                // The for without braces governs only the try, so each copy has
                                // its own try.
                                for (int t = 0; t < billData.getPrinter_number(); t++)
                                    try {
                                        if (l.getPaperType() == 1)
                                            PrinterFuncNew.jiezhangdan80(haveChooseItemList, sale, ctx, billData, OutSale);
                                        else if (MyResManager.getInstance().model.equals("rk3188"))
                                            PrinterFuncNew.localjiezhangdan57(haveChooseItemList, sale, ctx, billData, OutSale);
                                        else if (MyResManager.getInstance().model.equals("C960F"))
                                            PrinterFuncNew.lkljiezhangdan57(sale, ctx, billData, OutSale);
                                        else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model))
                                            PrinterFuncNew.arjiezhangdan57(haveChooseItemList, sale, ctx, billData, OutSale);
                                        else if (MyResManager.getInstance().model.equals("PL-I107"))
                                            PrinterFuncNew.PLjiezhangdan57(sale, ctx);
                                        else
                                            PrinterFuncNew.localjiezhangdan57(haveChooseItemList, sale, ctx, billData, OutSale);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                            } else {
                                // ForCD local dispatch: 80 for paper type 1, otherwise the model
                                // string picks the driver.
                                if (l.getPaperType() == 1)
                                    PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList, sale, ctx, billData);
                                else if (MyResManager.getInstance().model.equals("rk3188"))
                                    PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, sale, ctx, billData);
                                else if (MyResManager.getInstance().model.equals("C960F"))
                                    PrinterFuncNew.lklJiezhangdan57ForCD(sale, ctx, billData);
                                else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model))
                                    PrinterFuncNew.arjiezhangdan57CD(sale, ctx, billData);
                                else if (MyResManager.getInstance().model.equals("PL-I107"))
                                    PrinterFuncNew.PLjiezhangdan57ForCD(sale, ctx);
                                else
                                    PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, sale, ctx, billData);
                            }
                    } else if (printer_type == 3) {
                        u = (UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                        // USB bills pass product and vendor id; ForCD uses jiezhangdan58ForCD on
                        // non-80 paper.
                        if (u.getIsUse().equals("true"))
                            if (isCD == 0) {
                                for (int f = 0; f < billData.getPrinter_number(); f++) {
                                    if (u.getPaperType().equals("1"))
                                        PrinterFuncNew.jiezhangdan80(haveChooseItemList, sale, ctx, billData, OutSale, u.getProductId(), u.getVendorId());
                                    else
                                        PrinterFuncNew.localjiezhangdan57(haveChooseItemList, sale, ctx, billData, OutSale, u.getProductId(), u.getVendorId());
                                }
                            } else {
                                if (u.getPaperType().equals("1"))
                                    PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList, sale, ctx, billData, u.getProductId(), u.getVendorId());
                                else
                                    PrinterFuncNew.jiezhangdan58ForCD(haveChooseItemList, sale, ctx, billData, u.getProductId(), u.getVendorId());
                            }
                    }
                }
            }
        } else {
            // No type-0 scheme exists, so the bill prints on the local printer.
            l = localPrinterDB.selectAData();
            if ("true".equals(l.getOutState()))
                if (isCD == 0) {
                    for (int t = 0; t < billData.getPrinter_number(); t++)
                        try {
                            if (l.getPaperType() == 1)
                                PrinterFuncNew.jiezhangdan80(haveChooseItemList, sale, ctx, billData, OutSale);
                            else if (MyResManager.getInstance().model.equals("rk3188"))
                                PrinterFuncNew.localjiezhangdan57(haveChooseItemList, sale, ctx, billData, OutSale);
                            else if (MyResManager.getInstance().model.equals("C960F"))
                                PrinterFuncNew.lkljiezhangdan57(sale, ctx, billData, OutSale);
                            else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model))
                                PrinterFuncNew.arjiezhangdan57(haveChooseItemList, sale, ctx, billData, OutSale);
                            else if (MyResManager.getInstance().model.equals("PL-I107"))
                                PrinterFuncNew.PLjiezhangdan57(sale, ctx);
                            else
                                PrinterFuncNew.localjiezhangdan57(haveChooseItemList, sale, ctx, billData, OutSale);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                } else {
                    if (l.getPaperType() == 1)
                        PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList, sale, ctx, billData);
                    else if (MyResManager.getInstance().model.equals("rk3188"))
                        PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, sale, ctx, billData);
                    else if (MyResManager.getInstance().model.equals("C960F"))
                        PrinterFuncNew.lklJiezhangdan57ForCD(sale, ctx, billData);
                    else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model))
                        PrinterFuncNew.arjiezhangdan57CD(sale, ctx, billData);
                    else if (MyResManager.getInstance().model.equals("PL-I107"))
                        PrinterFuncNew.PLjiezhangdan57ForCD(sale, ctx);
                    else
                        PrinterFuncNew.localjiezhangdan57ForCD(haveChooseItemList, sale, ctx, billData);
                }
        }
    }

    public void getCodePrinterToRow(Context mAppCont, SalesTable pTable,int isCD,int OutSale) throws Exception {
        // Pick-up slips only, for a sale read by sale code. The whole body runs only when appMode
        // is not 1, and each print also needs retreatMode 0, OutSale 0 and isCD 0.
        if (MyResManager.getInstance().appMode != 1) {
            PrinterSchemeDB psDB = new PrinterSchemeDB(mAppCont);
            WebPrinterSettingDB webPrinterDB = new WebPrinterSettingDB(mAppCont);
            SerialPortPrintDB serialPrinterDB = new SerialPortPrintDB(mAppCont);
            LocalPrinterSettingDB localPrinterDB = new LocalPrinterSettingDB(mAppCont);
            UsbPortPrintDB usbPortPrintDB = new UsbPortPrintDB(mAppCont);

            WebPrinterSetting w = new WebPrinterSetting();
            SerialPortPrintTable s = new SerialPortPrintTable();
            LocalPrinterSetting l = new LocalPrinterSetting();
            UsbPortPrintTable u = new UsbPortPrintTable();
            PosConfig posConfig=new PosConfig();
            MenuStateData billData=new MenuStateData();
            MenuRowData rowData=new MenuRowData();
            // Both bill configs are parsed: rowData gives pick-up copies, and billData is read
            // only by the USB branch.
            String popuMenu=new CashierFunc(mAppCont).selectConfigData("config.bill.jiezhang").getConfig();
            billData=JsonUtil.JsonTojiezhangBillDate(popuMenu);
            String popuMenu1=new CashierFunc(mAppCont).selectConfigData("config.bill.qucai").getConfig();
            rowData=JsonUtil.JsonToQucaiBillDate(popuMenu1);

            List<HaveChooseItem> haveChooseItemList = new ArrayList<>();

            List<MenuGoods> menuGoodsList = new ArrayList<>();
            // Menu prices apply only when a dish menu is set.
            if (MyResManager.getInstance().dishMenu != null) {
                CashierFunc cashierFunc=new CashierFunc(mAppCont);
                menuGoodsList=cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
            }
            List<SalesDetailTable> sdList = new ArrayList<>();
            //获取订单详情
            CashierFunc cashierFunc=new CashierFunc(mAppCont);
            // Sale details feed the rebuild path and the by-index promotion ids of the stored
            // path.
            sdList=cashierFunc.getSaleDetails(pTable.getSale_code());

            // 未标记的订单：按订单详情重新组装所选项
            if(pTable.getPos_salecol() == null || pTable.getPos_salecol().equals("1") || pTable.getPos_salecol().equals("")){
                // One item per detail, in detail order.
                for (int g=0;g<sdList.size();g++){
                    SalesDetailTable tsd=sdList.get(g);
                    if (tsd.is_package() == 1&&tsd.getGoods_id()==0) {
                        //通过ID获取套类
                        com.obberia.ftrendpos.Entity.Package package_info = new CashierFunc(mAppCont).getAPackageByID(Integer.parseInt(tsd.getPackage_id()));
                        // 按当前菜单设置套类价格
                        for (int i = 0; i < menuGoodsList.size(); i++) {
                            MenuGoods menuGoods = menuGoodsList.get(i);
                            // The first menu entry whose goods code equals the package code sets
                            // the three package prices.
                            if (menuGoods.getGoodsCode().equals(package_info.getPackage_code())) {
                                package_info.setTotal_price(menuGoods.getSalePrice());
                                package_info.setSale_price(menuGoods.getVipPrice());
                                package_info.setTakeout_price(menuGoods.getVipPrice2());
                                break;
                            }
                        }
                        // A Goods with code "0" carries the package name and prices; takeout and
                        // sale price both come from total_price.
                        Goods goods = new Goods();
                        goods.setTakeout_price(package_info.getTotal_price());
                        goods.setGoods_code("0");
                        goods.setSale_price(package_info.getTotal_price());
                        goods.setGoods_name(package_info.getPackage_name());
                        goods.setMem_price(package_info.getSale_price());
                        goods.setMem_price2(package_info.getTakeout_price());
                        HaveChooseItem item1 = new HaveChooseItem(goods, 0);
                        //判断是按标准价还是会员价还是外卖价打印
                        if (!tsd.getPromotion_id().equals("0")) {
                            item1.setGood_spec(tsd.getPromotion_id());
                        }
                        haveChooseItemList.add(item1);
                    } else {
                        // 套类中的商品不单独计价
                        if (tsd.is_package() == 1&&tsd.getGoods_id()!=0){
                            // Package members get zero prices and the detail's amount.
                            Goods goods=new CashierFunc(mAppCont).getGoodsByGoodsCode(tsd.getGoods_id());
                            goods.setSale_price(0);
                            goods.setMem_price(0);
                            goods.setMem_price2(0);
                            HaveChooseItem item = new HaveChooseItem(goods, 0);
                            item.amount = tsd.getAmount();
                            //判断是按标准价还是会员价还是外卖价打印
                            if (!tsd.getPromotion_id().equals("0")) {
                                item.setGood_spec(tsd.getPromotion_id());
                            }
                            haveChooseItemList.add(item);
                        }else{
                            // A detail with a standard name re-reads the goods by code and
                            // standard before the menu match.
                            Goods goods =new CashierFunc(mAppCont).getGoodsByGoodsCode(tsd.getGoods_id());
                            if(tsd.getStandard_name()!=null){
                                goods = new CashierFunc(mAppCont).getGoodsByGoodsCode(goods.getGoods_code(),tsd.getStandard_name());
                            }

                            Log.e("saleDetail1106",tsd.getStandard_name()+"***"+goods.getStandardName()+"***"+goods.getSale_price());

                            for (int i = 0; i < menuGoodsList.size(); i++) {
                                MenuGoods menuGoods = menuGoodsList.get(i);
                                // Here both code and id must match the menu entry, as in the
                                // stored-item path below.
                                if (menuGoods.getGoodsCode().equals(goods.getGoods_code())&&menuGoods.getGoodsId()==goods.getId()) {
                                    goods.setSale_price(menuGoods.getSalePrice());
                                    goods.setMem_price(menuGoods.getVipPrice());
                                    goods.setMem_price2(menuGoods.getVipPrice2());
                                    break;
                                }
                            }
                            HaveChooseItem item = new HaveChooseItem(goods, 0);
                            item.amount = tsd.getAmount();
                            //判断是按标准价还是会员价还是外卖价打印
                            if (!tsd.getPromotion_id().equals("0")) {
                                item.setGood_spec(tsd.getPromotion_id());
                            }
                            haveChooseItemList.add(item);
                        }

                    }
                }
            }else {
                Log.e("pro_Sale_code()", pTable.getSale_code() + ":dfdf");
                // 读取订单已选项，并按当前菜单设置价格
                haveChooseItemList = new CashierFunc(mAppCont).getHaveChooseItemBySaleCode(pTable.getSale_code());
                // Stored-item path: each item's Goods is replaced by a freshly read and priced
                // one.
                for(int i=0;i<haveChooseItemList.size();i++){
                    HaveChooseItem item=haveChooseItemList.get(i);
                    // Promotion id i is applied only while detail i exists.
                    if (sdList.size() > i) {
                        String promotion_id = sdList.get(i).getPromotion_id();
                        //判断是按标准价还是会员价还是外卖价打印
                        if (!promotion_id.equals("0")) {
                            item.setGood_spec(promotion_id);
                        }
                    }
                    // Stored package header: a code "0" Goods built from the package, with no
                    // takeout price set.
                    if(item.isPackage == 1&&item.getgood_id()==0){
                        //通过ID获取套类
                        com.obberia.ftrendpos.Entity.Package package_info=new CashierFunc(mAppCont).getAPackageByID(item.packageId);
                        for (int j=0;j<menuGoodsList.size();j++){
                            MenuGoods menuGoods=menuGoodsList.get(j);
                            if(menuGoods.getGoodsCode().equals(package_info.getPackage_code())){
                                package_info.setTotal_price(menuGoods.getSalePrice());
                                package_info.setSale_price(menuGoods.getVipPrice());
                                package_info.setTakeout_price(menuGoods.getVipPrice2());
                                break;
                            }
                        }
                        Goods goods=new Goods();
                        goods.setGoods_code("0");
                        goods.setSale_price(package_info.getTotal_price());
                        goods.setGoods_name(package_info.getPackage_name());
                        goods.setMem_price(package_info.getSale_price());
                        goods.setMem_price2(package_info.getTakeout_price());
                        item.Goods = goods;
                    }else{
                        // 套类中的商品不单独计价
                        if (item.isPackage == 1&&item.getgood_id()!=0){
                            Goods goods=new CashierFunc(mAppCont).getGoodsByGoodsCode(item.getgood_id());
                            goods.setSale_price(0);
                            goods.setMem_price(0);
                            goods.setMem_price2(0);
                            item.Goods = goods;
                        }else{
                            Goods goods=new CashierFunc(mAppCont).getGoodsByGoodsCode(item.getgood_id());
                            for (int j=0;j<menuGoodsList.size();j++){
                                MenuGoods menuGoods=menuGoodsList.get(j);
                                if(menuGoods.getGoodsCode().equals(goods.getGoods_code())&&menuGoods.getGoodsId()==goods.getId()){
                                    goods.setSale_price(menuGoods.getSalePrice());
                                    goods.setMem_price(menuGoods.getVipPrice());
                                    goods.setMem_price2(menuGoods.getVipPrice2());
                                    break;
                                }
                            }
                            item.Goods = goods;
                        }
                    }
                }
            }



            // Only printer_list_k (type 1) drives printing; printer_list_t is only logged.
            List<PrinterScheme> printer_list_t = (List) psDB.selectAllDataForSType(0);
            List<PrinterScheme> printer_list_k = (List) psDB.selectAllDataForSType(1);
            Log.e("PrinterScheme",printer_list_t.size()+"*********************************************"+printer_list_k.size());
            // retreatMode other than 0 prints nothing at all.
            if (MyResManager.getInstance().retreatMode == 0) {
                if (printer_list_k.size() > 0) {
                    for (int i = 0; i < printer_list_k.size(); i++) {
                        PrinterScheme scheme = printer_list_k.get(i);
                        if (scheme.getIs_active() == 0) {
                            //判断打印逻辑
                            int printer_type = scheme.getPrint_type();
                            String printer_code = scheme.getPrint_code();
                            // OutSale 0 and isCD 0 are checked per scheme; any other value skips
                            // every scheme.
                            if(OutSale==0) {
                                if(isCD == 0){
                                    if (printer_type == 0) {
                                        w = (WebPrinterSetting) webPrinterDB.selectAData(printer_code);
                                        if (w.getIsUse().equals("true")) {
                                            // Web pick-up copies follow
                                            // rowData.getPrinter_number(); paper type "1" picks
                                            // the 80 call.
                                            for(int t=0;t<rowData.getPrinter_number();t++){
                                                if (w.getPaperType().equals("1")) {
                                                    PrinterFuncNew.webqucaidan80(haveChooseItemList, pTable, w.getHost(), mAppCont,rowData);

                                                } else {
                                                    PrinterFuncNew.webqucaidan57(haveChooseItemList, w.getHost(), pTable, mAppCont,rowData);
                                                }
                                            }
                                        }
                                    } else if (printer_type == 1) {
                                        s = (SerialPortPrintTable) serialPrinterDB.selectAData(printer_code);
                                        if (s.getIsUse().equals("true")) {
                                            for(int f=0;f<rowData.getPrinter_number();f++){
                                                if (s.getPaperType().equals("1")) {
                                                    PrinterFuncNew.serialqucaidan80(haveChooseItemList,rowData, s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit(), pTable, mAppCont);
                                                } else {
                                                    PrinterFuncNew.serialqucaidan57(haveChooseItemList,rowData, s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit(), pTable, mAppCont);
                                                }
                                            }

                                        }
                                    } else if (printer_type == 2) {
                                        // Local pick-up printing: one row, outState "true", model
                                        // dispatch on non-80 paper.
                                        l = localPrinterDB.selectAData();
                                        if ("true".equals(l.getOutState())) {
                                            for(int t=0;t<rowData.getPrinter_number();t++){
                                                // Each copy is tried separately.
                                                try {
                                                    if (l.getPaperType() == 1)  {
                                                        PrinterFuncNew.qucaidan80(haveChooseItemList, pTable, mAppCont,rowData);
                                                    } else {
                                                        if(MyResManager.getInstance().model.equals("rk3188")){
                                                            PrinterFuncNew.localqucaidan57(haveChooseItemList, pTable, mAppCont,rowData);
                                                        }else if(MyResManager.getInstance().model.equals("C960F")){
                                                            PrinterFuncNew.lklqucaidan57(pTable, mAppCont,rowData);
                                                        }else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                                            PrinterFuncNew.arqucaidan57(haveChooseItemList, pTable, mAppCont,rowData);
                                                        }else if(MyResManager.getInstance().model.equals("PL-I107")){
                                                            PrinterFuncNew.PLqucaidan57(pTable, mAppCont);
                                                        } else {
                                                            PrinterFuncNew.localqucaidan57(haveChooseItemList, pTable, mAppCont,rowData);
                                                        }

                                                    }
                                                } catch (Exception e2) {
                                                    e2.printStackTrace();
                                                }
                                            }

                                        }
                                    } else if(printer_type == 3){
                                        //打印判断
                                        u = (UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                                        // USB pick-up printing passes product and vendor id to the
                                        // qucaidan overloads.
                                        if (u.getIsUse().equals("true")) {
                                            for(int t=0;t<rowData.getPrinter_number();t++){
                                                if(isCD == 0){
                                                    for(int f=0;f<billData.getPrinter_number();f++){
                                                        if (u.getPaperType().equals("1")) {
                                                            PrinterFuncNew.qucaidan80(haveChooseItemList, pTable, mAppCont,rowData,u.getProductId(),u.getVendorId());
                                                        } else {
                                                            PrinterFuncNew.qucaidan57(haveChooseItemList, pTable, mAppCont,rowData,u.getProductId(),u.getVendorId());
                                                        }
                                                    }
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // No type-1 scheme exists, so with OutSale 0 and isCD 0 the pick-up slip goes
                    // to the local printer.
                    if(OutSale==0) {
                        if(isCD ==0) {
                            l = localPrinterDB.selectAData();
                            if ("true".equals(l.getOutState())) {
                                for(int t=0;t<rowData.getPrinter_number();t++){
                                    try {
                                        if (l.getPaperType() == 1)  {
                                            PrinterFuncNew.qucaidan80(haveChooseItemList, pTable, mAppCont,rowData);
                                        } else {
                                            if(MyResManager.getInstance().model.equals("rk3188")){
                                                PrinterFuncNew.localqucaidan57(haveChooseItemList, pTable, mAppCont,rowData);
                                            }else if(MyResManager.getInstance().model.equals("C960F")){
                                                PrinterFuncNew.lklqucaidan57(pTable, mAppCont,rowData);
                                            }else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                                PrinterFuncNew.arqucaidan57(haveChooseItemList, pTable, mAppCont,rowData);
                                            }else if(MyResManager.getInstance().model.equals("PL-I107")){
                                                PrinterFuncNew.PLqucaidan57(pTable, mAppCont);
                                            } else {
                                                PrinterFuncNew.localqucaidan57(haveChooseItemList, pTable, mAppCont,rowData);
                                            }

                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Prints an integral adjustment slip on each active type-0 scheme printer, or on the local
     * printer when none exists. The amount strings, type and time pass straight to PrinterFuncNew,
     * and the copy count comes from the jiezhang config. IntegralAdgust's first argument names the
     * transport (1 web with host, 2 serial with port settings, 0 local, 3 USB with product and
     * vendor id in the int slots); the second is 0 for paper "1" and 1 otherwise.
     */
    public void getCodePrinterToIntegral(String currentAmount, String adjustAmount,String oAmount, String cAmount,int type,String time, Context mAppCont) throws Exception {
        Log.e("Printer","getCodePrinterToStateAndRow**************************************************222");
        PrinterSchemeDB psDB = new PrinterSchemeDB(mAppCont);
        WebPrinterSettingDB webPrinterDB = new WebPrinterSettingDB(mAppCont);
        SerialPortPrintDB serialPrinterDB = new SerialPortPrintDB(mAppCont);
        LocalPrinterSettingDB localPrinterDB = new LocalPrinterSettingDB(mAppCont);
        UsbPortPrintDB usbPortPrintDB = new UsbPortPrintDB(mAppCont);
        WebPrinterSetting w = new WebPrinterSetting();
        SerialPortPrintTable s = new SerialPortPrintTable();
        LocalPrinterSetting l = new LocalPrinterSetting();
        UsbPortPrintTable u = new UsbPortPrintTable();
        PosConfig posConfig=new PosConfig();
        MenuStateData billData=new MenuStateData();
        CashierFunc cashierFunc = new CashierFunc(mAppCont);
        String popuMenu = cashierFunc.selectConfigData("config.bill.jiezhang").getConfig();
        // Only the copy count of the jiezhang config is read here.
        billData = JsonUtil.JsonTojiezhangBillDate(popuMenu);

        // With at least one type-0 scheme the local fallback is not used.
        List<PrinterScheme> printer_list_k = (List) psDB.selectAllDataForSType(0);
        if (printer_list_k.size() > 0) {
            for (int i = 0; i < printer_list_k.size(); i++) {
                PrinterScheme scheme = printer_list_k.get(i);
                if (scheme.getIs_active() == 0) {
                    //判断打印逻辑
                    int printer_type = scheme.getPrint_type();
                    String printer_code = scheme.getPrint_code();
                    if (printer_type == 0) {
                        w = (WebPrinterSetting) webPrinterDB.selectAData(printer_code);
                        // Web printers need isUse "true".
                        if (w.getIsUse().equals("true")) {
                            for(int t=0;t<billData.getPrinter_number();t++){
                                if (w.getPaperType().equals("1")) {
                                    // Web call: transport 1, host filled, serial host null and all
                                    // int slots 0.
                                    PrinterFuncNew.IntegralAdgust(1,0,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,w.getHost(),null,0,0,0,0,0);
                                } else {
                                    PrinterFuncNew.IntegralAdgust(1,1,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,w.getHost(),null,0,0,0,0,0);
                                }
                            }
                        }
                    } else if (printer_type == 1) {
                        s = (SerialPortPrintTable) serialPrinterDB.selectAData(printer_code);
                        if (s.getIsUse().equals("true")) {
                            for(int f=0;f<billData.getPrinter_number();f++){
                                if (s.getPaperType().equals("1")) {
                                    // Serial call: transport 2, host null, and the serial host,
                                    // baud rate, data bits, parity, stop bits and flow fill the
                                    // last slots.
                                    PrinterFuncNew.IntegralAdgust(2,0,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit());
                                } else {
                                    PrinterFuncNew.IntegralAdgust(2,1,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit());
                                }
                            }
                        }
                    } else if (printer_type == 2) {
                        l = localPrinterDB.selectAData();
                        // Local call: transport 0 with no address arguments.
                        if ("true".equals(l.getOutState())) {
                            for(int t=0;t<billData.getPrinter_number();t++){
                                try {
                                    // Paper type 1 prints with paper flag 0; the other paper types
                                    // go through the model dispatch with flag 1.
                                    if (l.getPaperType() == 1)  {
                                        PrinterFuncNew.IntegralAdgust(0,0,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,null,0,0,0,0,0);
                                    } else {
                                        // Two model strings have empty branches and print nothing;
                                        // the paired model strings use arIntegralAdgust; any other
                                        // uses IntegralAdgust with flag 1.
                                        if(MyResManager.getInstance().model.equals("rk3188")){
                                            PrinterFuncNew.IntegralAdgust(0,1,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,null,0,0,0,0,0);
                                        }else if(MyResManager.getInstance().model.equals("C960F")){
                                            // 此机型不打印
                                        }else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                            PrinterFuncNew.arIntegralAdgust(currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont);
                                         }else if(MyResManager.getInstance().model.equals("PL-I107")){
                                            // 此机型不打印
                                        } else {
                                            PrinterFuncNew.IntegralAdgust(0,1,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,null,0,0,0,0,0);
                                        }

                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                        }
                    } else if(printer_type == 3){
                        //打印判断
                        u = (UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                        if (u.getIsUse().equals("true")) {
                            for(int f=0;f<billData.getPrinter_number();f++){
                                if (u.getPaperType().equals("1")) {
                                    // USB call: transport 3, with product and vendor id in the
                                    // first two int slots.
                                    PrinterFuncNew.IntegralAdgust(3,0,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,null,u.getProductId(),u.getVendorId(),0,0,0);
                                } else {
                                    PrinterFuncNew.IntegralAdgust(3,1,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,null,u.getProductId(),u.getVendorId(),0,0,0);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // No type-0 scheme exists, so the slip prints on the local printer with the same model
            // dispatch.
            l = localPrinterDB.selectAData();
            if ("true".equals(l.getOutState())) {
                for(int t=0;t<billData.getPrinter_number();t++){
                    try {
                        if (l.getPaperType() == 1)  {
                            PrinterFuncNew.IntegralAdgust(0,0,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,null,0,0,0,0,0);
                        } else {
                            if(MyResManager.getInstance().model.equals("rk3188")){
                                PrinterFuncNew.IntegralAdgust(0,1,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,null,0,0,0,0,0);
                            }else if(MyResManager.getInstance().model.equals("C960F")){
                                // 此机型不打印
                            }else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                PrinterFuncNew.arIntegralAdgust(currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont);
                            }else if(MyResManager.getInstance().model.equals("PL-I107")){
                                // 此机型不打印
                            } else {
                                PrinterFuncNew.IntegralAdgust(0,1,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,null,0,0,0,0,0);
                            }

                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
        }
    }

//退卡时打印
    public void getCodePrinterToReturnCard(String returnAmount,String currentAmount,String currentIntegral,String totalGiveAmount,String totalAmount,String vipCode,Context ctx) throws Exception {
        // Prints a card-return slip for the given amounts and vipCode on every active type-0
        // scheme printer, or on the local printer when none exists. The copy count comes from the
        // jiezhang config. ReturnCardDan's first two arguments give transport (1 web, 2 serial, 0
        // local, 3 USB) and paper flag (0 for paper "1", 1 otherwise).
        Log.e("Printer", "getCodePrinterToStateAndRow**************************************************222");
        PrinterSchemeDB printerSchemeDb = new PrinterSchemeDB(ctx);
//从数据库里应取出数据保存到对应的列表中
        WebPrinterSettingDB webPrinterSettingDb = new WebPrinterSettingDB(ctx);
        SerialPortPrintDB serialPortPrintDb = new SerialPortPrintDB(ctx);
        LocalPrinterSettingDB localPrinterSettingDb = new LocalPrinterSettingDB(ctx);
        UsbPortPrintDB usbPortPrintDb = new UsbPortPrintDB(ctx);
        WebPrinterSetting webPrinterSetting = new WebPrinterSetting();
        SerialPortPrintTable serialPortPrintTable = new SerialPortPrintTable();
        LocalPrinterSetting localPrinterSetting = new LocalPrinterSetting();
        UsbPortPrintTable usbPortPrintTable = new UsbPortPrintTable();
        PosConfig configEntity = new PosConfig();
        MenuStateData menuStateData = new MenuStateData();
        CashierFunc cashierFunc = new CashierFunc(ctx);
        configEntity = cashierFunc.selectConfigData("config.bill.jiezhang");
        menuStateData = JsonUtil.JsonTojiezhangBillDate(configEntity.getConfig());

        // Only the type-0 list selects printers; the type-1 list is only logged.
        List<PrinterScheme> printerSchemeListNet = (List) printerSchemeDb.selectAllDataForSType(0);//查询网络打印方案表
        List<PrinterScheme> printerSchemeListSerialPort = (List) printerSchemeDb.selectAllDataForSType(1);//查询串口打印方案表

        Log.e("PrinterScheme", printerSchemeListNet.size() + "*********************************************" + printerSchemeListSerialPort.size());
        if (printerSchemeListNet.size() > 0) {
            for (int i = 0; i < printerSchemeListNet.size(); i++) {
                PrinterScheme tempPrinterScheme = printerSchemeListNet.get(i);
                if (tempPrinterScheme.getIs_active() == 0) {//如果方案被禁用则跳过本条记录
                    int print_type = tempPrinterScheme.getPrint_type();
                    String print_code = tempPrinterScheme.getPrint_code();
                    if (print_type == 0) {//以太网打印//根据打印方案到网络打印表中找到对应的打印机信息
                        webPrinterSetting = (WebPrinterSetting) webPrinterSettingDb.selectAData(print_code);
                        // The web printer must have isUse "true" before any copy prints.
                        if (webPrinterSetting.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (webPrinterSetting.getPaperType().equals("1")) {
                                    // Web call: transport 1 with the host; serial host null and
                                    // int slots 0.
                                    PrinterFuncNew.ReturnCardDan(1, 0, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, webPrinterSetting.getHost(), null, 0, 0, 0, 0, 0);
                                } else {
                                    PrinterFuncNew.ReturnCardDan(1, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, webPrinterSetting.getHost(), null, 0, 0, 0, 0, 0);
                                }
                            }
                        }
                    } else if (print_type == 1) {//串口打印//根据打印方案到串口打印表中找到对应的打印机信息
                        serialPortPrintTable = (SerialPortPrintTable) serialPortPrintDb.selectAData(print_code);
                        if (serialPortPrintTable.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (serialPortPrintTable.getPaperType().equals("1")) {
                                    PrinterFuncNew.ReturnCardDan(2, 0, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate(), serialPortPrintTable.getDatabit(), serialPortPrintTable.getParity(), serialPortPrintTable.getStopbit(), serialPortPrintTable.getFlowbit());
                                } else {
                                    PrinterFuncNew.ReturnCardDan(2, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate(), serialPortPrintTable.getDatabit(), serialPortPrintTable.getParity(), serialPortPrintTable.getStopbit(), serialPortPrintTable.getFlowbit());
                                }
                            }
                        }
                    } else if (print_type == 2) {//本地打印
                        localPrinterSetting = localPrinterSettingDb.selectAData();
                        // Local printing needs outState "true"; each copy is tried separately.
                        if ("true".equals(localPrinterSetting.getOutState())) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                try {
                                    // Paper type 1 prints with flag 0; otherwise the model string
                                    // decides, and two model strings have empty branches.
                                    if (localPrinterSetting.getPaperType() == 1) {
                                        PrinterFuncNew.ReturnCardDan(0, 0, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, 0, 0, 0, 0, 0);
                                    } else if (MyResManager.getInstance().model.equals("rk3188")){
                                        PrinterFuncNew.ReturnCardDan(0, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, 0, 0, 0, 0, 0);
                                    }else if (MyResManager.getInstance().model.equals("C960F")) {
                                    } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {//收银一体机横向打印
                                        PrinterFuncNew.arReturnCardDan(returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx);
                                    } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                    } else {
                                        PrinterFuncNew.ReturnCardDan(0, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, 0, 0, 0, 0, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (print_type == 3) {
                        // USB call: transport 3 with product and vendor id in the int slots.
                        usbPortPrintTable = (UsbPortPrintTable) usbPortPrintDb.selectAData(print_code);
                        if (usbPortPrintTable.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (usbPortPrintTable.getPaperType().equals("1")) {
                                    PrinterFuncNew.ReturnCardDan(3, 0, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId(), 0, 0, 0);
                                } else {
                                    PrinterFuncNew.ReturnCardDan(3, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId(), 0, 0, 0);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            //本地打印,默认为本地打印方式进行打印//获取本地打印机信息
            localPrinterSetting = localPrinterSettingDb.selectAData();
            // No type-0 scheme exists, so the slip prints on the local printer.
            if ("true".equals(localPrinterSetting.getOutState())) {
                for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                    try {
                        if (localPrinterSetting.getPaperType() ==1) {
                            PrinterFuncNew.ReturnCardDan(0, 0, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, 0, 0, 0, 0, 0);
                        } else if (MyResManager.getInstance().model.equals("rk3188")){
                            PrinterFuncNew.ReturnCardDan(0, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, 0, 0, 0, 0, 0);
                        } else if(!MyResManager.getInstance().model.equals("86v_rgb_printer")&&!"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                            // In this fallback every non-80 model except the paired model strings
                            // uses ReturnCardDan with flag 1, including the two models whose
                            // scheme-path branches are empty.
                            PrinterFuncNew.ReturnCardDan(0, 1, returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx, null, null, 0, 0, 0, 0, 0);
                        } else {//收银一体机横向打印
                            PrinterFuncNew.arReturnCardDan(returnAmount,currentAmount,currentIntegral,totalGiveAmount,totalAmount,vipCode, ctx);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

//打印充值明细
    public void getCodePrinterToChuzhi(String receiveAmount, String currentAmount, String storeAmount, String oldAmount,String vipCode,int noCode,Context ctx) throws Exception {
        // Prints a top-up slip for the received, current, stored and old amounts, vipCode and
        // noCode on every active type-0 scheme printer, or on the local printer when none exists.
        // The copy count comes from the jiezhang config; store takes transport and paper flag
        // first, as the card-return call does.
        PrinterSchemeDB printerSchemeDb = new PrinterSchemeDB(ctx);
//从数据库里应取出数据保存到对应的列表中
        WebPrinterSettingDB webPrinterSettingDb = new WebPrinterSettingDB(ctx);
        SerialPortPrintDB serialPortPrintDb = new SerialPortPrintDB(ctx);
        LocalPrinterSettingDB localPrinterSettingDb = new LocalPrinterSettingDB(ctx);
        UsbPortPrintDB usbPortPrintDb = new UsbPortPrintDB(ctx);
        WebPrinterSetting webPrinterSetting = new WebPrinterSetting();
        SerialPortPrintTable serialPortPrintTable = new SerialPortPrintTable();
        LocalPrinterSetting localPrinterSetting = new LocalPrinterSetting();
        UsbPortPrintTable usbPortPrintTable = new UsbPortPrintTable();
        PosConfig configEntity = new PosConfig();
        MenuStateData menuStateData = new MenuStateData();
        CashierFunc cashierFunc = new CashierFunc(ctx);
        configEntity = cashierFunc.selectConfigData("config.bill.jiezhang");
        menuStateData = JsonUtil.JsonTojiezhangBillDate(configEntity.getConfig());

        // Only the type-0 list selects printers; the type-1 list is only logged.
        List<PrinterScheme> printerSchemeListNet = (List) printerSchemeDb.selectAllDataForSType(0);//查询网络打印方案表
        List<PrinterScheme> printerSchemeListSerialPort = (List) printerSchemeDb.selectAllDataForSType(1);//查询串口打印方案表

        Log.e("PrinterScheme", printerSchemeListNet.size() + "*********************************************" + printerSchemeListSerialPort.size());
        if (printerSchemeListNet.size() > 0) {
            for (int i = 0; i < printerSchemeListNet.size(); i++) {
                PrinterScheme tempPrinterScheme = printerSchemeListNet.get(i);
                if (tempPrinterScheme.getIs_active() == 0) {//如果方案被禁用则跳过本条记录
                    int print_type = tempPrinterScheme.getPrint_type();
                    String print_code = tempPrinterScheme.getPrint_code();
                    if (print_type == 0) {//以太网打印//根据打印方案到网络打印表中找到对应的打印机信息
                        webPrinterSetting = (WebPrinterSetting) webPrinterSettingDb.selectAData(print_code);
                        // Web printers need isUse "true"; paper "1" gives flag 0, otherwise 1.
                        if (webPrinterSetting.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (webPrinterSetting.getPaperType().equals("1")) {
                                    // noCode is passed through unchanged after vipCode on every
                                    // store call.
                                    PrinterFuncNew.store(1, 0, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, webPrinterSetting.getHost(), null, 0, 0, 0, 0, 0);
                                } else {
                                    PrinterFuncNew.store(1, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, webPrinterSetting.getHost(), null, 0, 0, 0, 0, 0);
                                }
                            }
                        }
                    } else if (print_type == 1) {//串口打印//根据打印方案到串口打印表中找到对应的打印机信息
                        serialPortPrintTable = (SerialPortPrintTable) serialPortPrintDb.selectAData(print_code);
                        if (serialPortPrintTable.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (serialPortPrintTable.getPaperType().equals("1")) {
                                    PrinterFuncNew.store(2, 0, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate(), serialPortPrintTable.getDatabit(), serialPortPrintTable.getParity(), serialPortPrintTable.getStopbit(), serialPortPrintTable.getFlowbit());
                                } else {
                                    PrinterFuncNew.store(2, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate(), serialPortPrintTable.getDatabit(), serialPortPrintTable.getParity(), serialPortPrintTable.getStopbit(), serialPortPrintTable.getFlowbit());
                                }
                            }
                        }
                    } else if (print_type == 2) {//本地打印
                        localPrinterSetting = localPrinterSettingDb.selectAData();
                        // Local printing: outState "true", each copy in its own try.
                        if ("true".equals(localPrinterSetting.getOutState())) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                try {
                                    if (localPrinterSetting.getPaperType() ==1) {
                                        PrinterFuncNew.store(0, 0, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, 0, 0, 0, 0, 0);
                                    } else if (MyResManager.getInstance().model.equals("rk3188")){
                                        PrinterFuncNew.store(0, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, 0, 0, 0, 0, 0);
                                    }else if (MyResManager.getInstance().model.equals("C960F")){
                                    } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {//收银一体机横向打印
                                        PrinterFuncNew.arstore57(receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx);
                                    } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                    } else {
                                        PrinterFuncNew.store(0, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, 0, 0, 0, 0, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (print_type == 3) {
                        // USB printing: transport 3 with product and vendor id.
                        usbPortPrintTable = (UsbPortPrintTable) usbPortPrintDb.selectAData(print_code);
                        if (usbPortPrintTable.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (usbPortPrintTable.getPaperType().equals("1")) {
                                    PrinterFuncNew.store(3, 0, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId(), 0, 0, 0);
                                } else {
                                    PrinterFuncNew.store(3, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId(), 0, 0, 0);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            //本地打印,默认为本地打印方式进行打印//获取本地打印机信息
            localPrinterSetting = localPrinterSettingDb.selectAData();
            // No type-0 scheme exists, so the slip goes to the local printer.
            if ("true".equals(localPrinterSetting.getOutState())) {
                for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                    try {
                        if (localPrinterSetting.getPaperType() ==1) {
                            PrinterFuncNew.store(0, 0, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, 0, 0, 0, 0, 0);
                        } else if (MyResManager.getInstance().model.equals("rk3188")){
                            PrinterFuncNew.store(0, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, 0, 0, 0, 0, 0);
                        } else if(!MyResManager.getInstance().model.equals("86v_rgb_printer")&&!"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                            // Any non-80 model other than the paired model strings prints with
                            // store flag 1; the paired ones use arstore57.
                            PrinterFuncNew.store(0, 1, receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode, ctx, null, null, 0, 0, 0, 0, 0);
                        } else {//收银一体机横向打印
                            PrinterFuncNew.arstore57(receiveAmount, currentAmount, storeAmount, oldAmount,vipCode,noCode,ctx);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //次卡充值时打印
    public void getCodePrinterToChuzhiPerCard(String receiveAmount, String perCardName, String perCardTimes,String vipCode,String noCode,Context ctx) throws Exception {
        // Prints a per-card top-up slip for the card name and times on every active type-0 scheme
        // printer, or on the local printer when none exists, with copies from the jiezhang config.
        // storeForPerCard takes transport and paper flag first, as store does.
        Log.e("Printer", "getCodePrinterToStateAndRow**************************************************222");
        PrinterSchemeDB printerSchemeDb = new PrinterSchemeDB(ctx);
//从数据库里应取出数据保存到对应的列表中
        WebPrinterSettingDB webPrinterSettingDb = new WebPrinterSettingDB(ctx);
        SerialPortPrintDB serialPortPrintDb = new SerialPortPrintDB(ctx);
        LocalPrinterSettingDB localPrinterSettingDb = new LocalPrinterSettingDB(ctx);
        UsbPortPrintDB usbPortPrintDb = new UsbPortPrintDB(ctx);
        WebPrinterSetting webPrinterSetting = new WebPrinterSetting();
        SerialPortPrintTable serialPortPrintTable = new SerialPortPrintTable();
        LocalPrinterSetting localPrinterSetting = new LocalPrinterSetting();
        UsbPortPrintTable usbPortPrintTable = new UsbPortPrintTable();
        PosConfig configEntity = new PosConfig();
        MenuStateData menuStateData = new MenuStateData();
        CashierFunc cashierFunc = new CashierFunc(ctx);
        configEntity = cashierFunc.selectConfigData("config.bill.jiezhang");
        // Only the jiezhang copy count is read from this config.
        menuStateData = JsonUtil.JsonTojiezhangBillDate(configEntity.getConfig());

        List<PrinterScheme> printerSchemeListNet = (List) printerSchemeDb.selectAllDataForSType(0);//查询网络打印方案表
        List<PrinterScheme> printerSchemeListSerialPort = (List) printerSchemeDb.selectAllDataForSType(1);//查询串口打印方案表

        Log.e("PrinterScheme", printerSchemeListNet.size() + "*********************************************" + printerSchemeListSerialPort.size());
        if (printerSchemeListNet.size() > 0) {
            for (int i = 0; i < printerSchemeListNet.size(); i++) {
                PrinterScheme tempPrinterScheme = printerSchemeListNet.get(i);
                if (tempPrinterScheme.getIs_active() == 0) {//如果方案被禁用则跳过本条记录
                    int print_type = tempPrinterScheme.getPrint_type();
                    String print_code = tempPrinterScheme.getPrint_code();
                    if (print_type == 0) {//以太网打印//根据打印方案到网络打印表中找到对应的打印机信息
                        webPrinterSetting = (WebPrinterSetting) webPrinterSettingDb.selectAData(print_code);
                        // Web printers need isUse "true"; paper "1" gives flag 0.
                        if (webPrinterSetting.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (webPrinterSetting.getPaperType().equals("1")) {
                                    PrinterFuncNew.storeForPerCard(1, 0, receiveAmount, perCardName, perCardTimes,vipCode,noCode, ctx, webPrinterSetting.getHost(), null, 0, 0, 0, 0, 0);
                                } else {
                                    PrinterFuncNew.storeForPerCard(1, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, webPrinterSetting.getHost(), null, 0, 0, 0, 0, 0);
                                }
                            }
                        }
                    } else if (print_type == 1) {//串口打印//根据打印方案到串口打印表中找到对应的打印机信息
                        serialPortPrintTable = (SerialPortPrintTable) serialPortPrintDb.selectAData(print_code);
                        if (serialPortPrintTable.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (serialPortPrintTable.getPaperType().equals("1")) {
                                    PrinterFuncNew.storeForPerCard(2, 0, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate(), serialPortPrintTable.getDatabit(), serialPortPrintTable.getParity(), serialPortPrintTable.getStopbit(), serialPortPrintTable.getFlowbit());
                                } else {
                                    PrinterFuncNew.storeForPerCard(2, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate(), serialPortPrintTable.getDatabit(), serialPortPrintTable.getParity(), serialPortPrintTable.getStopbit(), serialPortPrintTable.getFlowbit());
                                }
                            }
                        }
                    } else if (print_type == 2) {//本地打印
                        localPrinterSetting = localPrinterSettingDb.selectAData();
                        // Local printing: outState "true"; two model strings have empty branches
                        // and print nothing.
                        if ("true".equals(localPrinterSetting.getOutState())) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                try {
                                    if (localPrinterSetting.getPaperType() ==1) {
                                        PrinterFuncNew.storeForPerCard(0, 0, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, 0, 0, 0, 0, 0);
                                    } else if (MyResManager.getInstance().model.equals("rk3188")){
                                        PrinterFuncNew.storeForPerCard(0, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, 0, 0, 0, 0, 0);
                                    }else if (MyResManager.getInstance().model.equals("C960F")){
                                    } else if (MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)) {//收银一体机横向打印
                                        PrinterFuncNew.arstoreForPerCard57(receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx);
                                    } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                    } else {
                                        PrinterFuncNew.storeForPerCard(0, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, 0, 0, 0, 0, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (print_type == 3) {
                        // USB printing: transport 3 with product and vendor id.
                        usbPortPrintTable = (UsbPortPrintTable) usbPortPrintDb.selectAData(print_code);
                        if (usbPortPrintTable.getIsUse().equals("true")) {
                            for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                                if (usbPortPrintTable.getPaperType().equals("1")) {
                                    PrinterFuncNew.storeForPerCard(3, 0, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId(), 0, 0, 0);
                                } else {
                                    PrinterFuncNew.storeForPerCard(3, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, usbPortPrintTable.getProductId(), usbPortPrintTable.getVendorId(), 0, 0, 0);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            //本地打印,默认为本地打印方式进行打印//获取本地打印机信息
            localPrinterSetting = localPrinterSettingDb.selectAData();
            // No type-0 scheme exists, so the slip goes to the local printer.
            if ("true".equals(localPrinterSetting.getOutState())) {
                for (int j = 0; j < menuStateData.getPrinter_number(); j++) {
                    try {
                        if (localPrinterSetting.getPaperType() ==1) {
                            PrinterFuncNew.storeForPerCard(0, 0, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, 0, 0, 0, 0, 0);
                        } else if (MyResManager.getInstance().model.equals("rk3188")){
                            PrinterFuncNew.storeForPerCard(0, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, 0, 0, 0, 0, 0);
                        } else if(!MyResManager.getInstance().model.equals("86v_rgb_printer")&&!"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                            // Non-80 models other than the paired model strings print with flag 1;
                            // the paired ones match none of these branches.
                            PrinterFuncNew.storeForPerCard(0, 1, receiveAmount, perCardName, perCardTimes,vipCode, noCode,ctx, null, null, 0, 0, 0, 0, 0);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /*******************************************************************************
     * 交班对账功能
     */
    public void getCodePrinterToChecking(Context context, long starttime, long endTime, UserLog LogData) throws Exception {

        //构建所有需要用到的DB链接
        PrinterSchemeDB psDB = new PrinterSchemeDB(context);//打印机方案
        // Prints the shift checking report for LogData and the window starttime to endTime on
        // every active type-3 scheme printer, else on the local printer. Each printer gets
        // printer_number summary copies followed by printer_detial_number detail copies, both
        // counts from the duizhang config; a count of 0 prints none of that kind.
        WebPrinterSettingDB wpsDB = new WebPrinterSettingDB(context);//Web打印机
        SerialPortPrintDB sppDB = new SerialPortPrintDB(context);//串口打印机
        LocalPrinterSettingDB lpsDB = new LocalPrinterSettingDB(context);//本地打印机
        UsbPortPrintDB uppDB = new UsbPortPrintDB(context);//USB打印机

        //要反馈到打印函数中的buffer
        WebPrinterSetting webPrinterSetting = new WebPrinterSetting();//网络打印机
        SerialPortPrintTable serialPrinterSetting = new SerialPortPrintTable();//串口打印机
        LocalPrinterSetting localPrinterSetting = new LocalPrinterSetting();//本地打印机
        UsbPortPrintTable usbPrinterSetting = new UsbPortPrintTable();//USB打印机
        PosConfig posConfig = new PosConfig();
        MenuCheckingData dateSetting = new MenuCheckingData();

        //获取所有的打印机方案
        //步骤1，先获取可用的打印机类型。加入到数组
        //步骤2，按照每个类型的打印机个数
        //步骤3，再依次打打印出来。

        //步骤1，读取对账单的打印配置
        dateSetting = JsonUtil.JsonToCheckingBillDate(new CashierFunc(context).selectConfigData("config.bill.duizhang").getConfig());

        //步骤2，按照类型区分是那个打印机，从打印机方案里面获取该方案的打印机buffer（打印机代号）
        List<PrinterScheme> allListdatas3 = (List) psDB.selectAllDataForSType(3);
        //有设置则手动选择打印机
        if (allListdatas3.size() > 0) {
            // With at least one type-3 scheme the local fallback is not used.
            for (int p = 0; p < allListdatas3.size(); p++) {
                //步骤3，通过buffer，去打印机设置表中读取所有打印机的具体型号
                PrinterScheme psq = allListdatas3.get(p);
                // Schemes with is_active other than 0 are skipped.
                if (psq.getIs_active() == 0) {
                    int printer_type = psq.getPrint_type();
                    String printer_code = psq.getPrint_code();
                    //步骤4，根据打印机的型号判断是lan/串口/本地/USb中的哪一个。然后通过DB获取打印机的参数。连接信息什么的
                    if (printer_type == 0) {
                        //Web打印机
                        webPrinterSetting = (WebPrinterSetting) wpsDB.selectAData(printer_code);
                        if (webPrinterSetting.getIsUse().equals("true")) {
                            // 80 paper: summary copies through jiaobanduizhangbiao80 with the
                            // host, then detail copies through the web detail call; any other
                            // paper uses the web 57 pair.
                            if (webPrinterSetting.getPaperType().equals("1")) {
                                //80mm
                                for (int x = 0; x < dateSetting.getPrinter_number(); x++) {
                                    //触发Web打印机
                                    PrinterFuncNew.jiaobanduizhangbiao80(LogData, dateSetting, webPrinterSetting.getHost(), context, starttime, endTime);
                                }
                                // Detail copies follow the summaries, so a printer with counts 1
                                // and 2 prints one summary and then two details.
                                for (int x = 0; x < dateSetting.getPrinter_detial_number(); x++) {
                                    //触发Web打印机
                                    PrinterFuncNew.webjiaobanduizhangbiaoDetial80(LogData, dateSetting, webPrinterSetting.getHost(), context, starttime, endTime);
                                }
                            } else {
                                //57mm
                                for (int x = 0; x < dateSetting.getPrinter_number(); x++) {
                                    //触发Web打印机
                                    PrinterFuncNew.webjiaobanduizhangbiao57(LogData, dateSetting, webPrinterSetting.getHost(), context, starttime, endTime);
                                }
                                for (int x = 0; x < dateSetting.getPrinter_detial_number(); x++) {
                                    //触发Web打印机
                                    PrinterFuncNew.webjiaobanduizhangbiaoDetial57(LogData, dateSetting, webPrinterSetting.getHost(), context, starttime, endTime);
                                }
                            }
                        }
                    } else if (printer_type == 1) {
                        //串口打印机
                        serialPrinterSetting = (SerialPortPrintTable) sppDB.selectAData(printer_code);
                        // Serial printers need isUse "true"; summaries and details each pick 80 or
                        // 57 by paper type.
                        if (serialPrinterSetting.getIsUse().equals("true")) {//先判断启用状态。再触发
                            for (int x = 0; x < dateSetting.getPrinter_number(); x++) {
                                //触发串口打印机
                                if (serialPrinterSetting.getPaperType().equals("1")) {
                                    PrinterFuncNew.serialjiaobanduizhangbiao80(LogData, dateSetting, serialPrinterSetting.getHost(), serialPrinterSetting.getBaudrate(), serialPrinterSetting.getDatabit(), serialPrinterSetting.getParity(), serialPrinterSetting.getStopbit(), serialPrinterSetting.getFlowbit(), context, starttime, endTime);
                                } else {
                                    PrinterFuncNew.serialjiaobanduizhangbiao57(LogData, dateSetting, serialPrinterSetting.getHost(), serialPrinterSetting.getBaudrate(), serialPrinterSetting.getDatabit(), serialPrinterSetting.getParity(), serialPrinterSetting.getStopbit(), serialPrinterSetting.getFlowbit(), context, starttime, endTime);
                                }
                            }
                            // Serial detail copies run after all summary copies.
                            for (int c = 0; c < dateSetting.getPrinter_detial_number(); c++) {
                                if (serialPrinterSetting.getPaperType().equals("1")) {
                                    PrinterFuncNew.serialjiaobanduizhangbiaoDetial80(LogData, dateSetting, serialPrinterSetting.getHost(),
                                            serialPrinterSetting.getBaudrate(),
                                            serialPrinterSetting.getDatabit(),
                                            serialPrinterSetting.getParity(),
                                            serialPrinterSetting.getStopbit(),
                                            serialPrinterSetting.getFlowbit(),
                                            context,
                                            starttime, endTime);
                                } else {
                                    PrinterFuncNew.serialjiaobanduizhangbiaoDetial57(LogData, dateSetting, serialPrinterSetting.getHost(),
                                            serialPrinterSetting.getBaudrate(),
                                            serialPrinterSetting.getDatabit(),
                                            serialPrinterSetting.getParity(),
                                            serialPrinterSetting.getStopbit(),
                                            serialPrinterSetting.getFlowbit(),
                                            context,
                                            starttime, endTime);
                                }
                            }

                        }
                    } else if (printer_type == 2) {
                        //本地打印机
                        localPrinterSetting = lpsDB.selectAData();
                        // Local printing needs outState "true"; summaries are printed first, then
                        // details.
                        if ("true".equals(localPrinterSetting.getOutState())) {
                            for (int l = 0; l < dateSetting.getPrinter_number(); l++) {
                                // Each summary copy is tried separately, so a failure is printed
                                // and the next copy runs.
                                try {
                                    //触发本地打印机
                                    if (localPrinterSetting.getPaperType() == 1) {
                                        PrinterFuncNew.localjiaobanduizhangbiao80(LogData, dateSetting, context, starttime, endTime);
                                    } else if (MyResManager.getInstance().model.equals("rk3188")) {
                                        PrinterFuncNew.localjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                                    } else {
                                        // The model string picks the 57 driver; these model calls
                                        // take fewer arguments, and one takes only the context and
                                        // the time window.
                                        if (MyResManager.getInstance().model.equals("C960F")) {
                                            //拉卡拉POS机型号
                                            PrinterFuncNew.lkljiaobanduizhangbiao57(dateSetting, context, starttime, endTime);
                                        } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                            //AR打印机做兼容
                                            PrinterFuncNew.arjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                                        } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                            //PL-I107机型，特殊处理
                                            PrinterFuncNew.PLjiaobanduizhangbiao57(context, starttime, endTime);
                                        } else {
                                            PrinterFuncNew.localjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            //打印对账明细
                            for (int d = 0; d < dateSetting.getPrinter_detial_number(); d++) {
                                // Detail copies each get their own try as well.
                                try {
                                    if (localPrinterSetting.getPaperType() == 1) {
                                        PrinterFuncNew.localjiaobanduizhangbiaoDetial80(LogData, dateSetting, context, starttime, endTime);
                                    } else if (MyResManager.getInstance().model.equals("rk3188")) {
                                        PrinterFuncNew.localjiaobanduizhangbiaoDetial57(LogData, dateSetting, context, starttime, endTime);
                                    } else {
                                        if (MyResManager.getInstance().model.equals("C960F")) {
                                            //拉卡拉POS机型号
                                            PrinterFuncNew.lkljiaobanduizhangbiaoDetial57(dateSetting, context, starttime, endTime);
                                        } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                            //AR打印机做兼容
                                            PrinterFuncNew.arjiaobanduizhangbiaoDetial57(LogData, dateSetting, context, starttime, endTime);
                                        } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                            //PL-I107机型，特殊处理
                                            PrinterFuncNew.PLjiaobanduizhangbiaoDetial57(context, starttime, endTime);
                                        } else {
                                            PrinterFuncNew.localjiaobanduizhangbiaoDetial57(LogData, dateSetting, context, starttime, endTime);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                        }
                    } else if (printer_type == 3) {
                        //USB打印机
                        usbPrinterSetting = (UsbPortPrintTable) uppDB.selectAData(printer_code);
                        // USB printers pass product and vendor id to the local report overloads.
                        if (usbPrinterSetting.getIsUse().equals("true")) {//先判断启用状态。再触发
                            for (int x = 0; x < dateSetting.getPrinter_number(); x++) {
                                if (usbPrinterSetting.getPaperType().equals("1")) {
                                    PrinterFuncNew.localjiaobanduizhangbiao80(LogData, dateSetting, context, starttime, endTime, usbPrinterSetting.getProductId(), usbPrinterSetting.getVendorId());
                                } else {
                                    PrinterFuncNew.localjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime, usbPrinterSetting.getProductId(), usbPrinterSetting.getVendorId());
                                }
                            }
                            // USB detail copies follow the summaries.
                            for (int x = 0; x < dateSetting.getPrinter_detial_number(); x++) {
                                //触发USB打印机
                                if (usbPrinterSetting.getPaperType().equals("1")) {
                                    PrinterFuncNew.localjiaobanduizhangbiaoDetial80(LogData, dateSetting, context, starttime, endTime, usbPrinterSetting.getProductId(), usbPrinterSetting.getVendorId());
                                } else {
                                    PrinterFuncNew.localjiaobanduizhangbiaoDetial57(LogData, dateSetting, context, starttime, endTime, usbPrinterSetting.getProductId(), usbPrinterSetting.getVendorId());
                                }
                            }

                        }
                    }
                }
            }
        } else {
            // No type-3 scheme exists, so the report prints on the local printer.
            localPrinterSetting = lpsDB.selectAData();
            if ("true".equals(localPrinterSetting.getOutState())) {
                for (int l = 0; l < dateSetting.getPrinter_number(); l++) {
                    try {
                        //触发本地打印机
                        if (localPrinterSetting.getPaperType() == 1) {
                            PrinterFuncNew.localjiaobanduizhangbiao80(LogData, dateSetting, context, starttime, endTime);
                        } else if (MyResManager.getInstance().model.equals("rk3188")) {
                            PrinterFuncNew.localjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                        } else {
                            if (MyResManager.getInstance().model.equals("C960F")) {
                                //拉卡拉POS机型号
                                PrinterFuncNew.lkljiaobanduizhangbiao57(dateSetting, context, starttime, endTime);
                            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                //AR打印机做兼容
                                PrinterFuncNew.arjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                            } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                //PL-I107机型，特殊处理
                                PrinterFuncNew.PLjiaobanduizhangbiao57(context, starttime, endTime);
                            } else {
                                PrinterFuncNew.localjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                //打印对账明细
                for (int p = 0; p < dateSetting.getPrinter_detial_number(); p++) {
                    try {
                        // Local detail copies use the same paper and model dispatch as the
                        // summaries.
                        if (localPrinterSetting.getPaperType() == 1) {
                            PrinterFuncNew.localjiaobanduizhangbiaoDetial80(LogData, dateSetting, context, starttime, endTime);
                        } else if (MyResManager.getInstance().model.equals("rk3188")) {
                            PrinterFuncNew.localjiaobanduizhangbiaoDetial57(LogData, dateSetting, context, starttime, endTime);
                        } else {
                            if (MyResManager.getInstance().model.equals("C960F")) {
                                //拉卡拉POS机型号
                                PrinterFuncNew.lkljiaobanduizhangbiaoDetial57(dateSetting, context, starttime, endTime);
                            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                //AR打印机做兼容
                                PrinterFuncNew.arjiaobanduizhangbiaoDetial57(LogData, dateSetting, context, starttime, endTime);
                            } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                //PL-I107机型，特殊处理
                                PrinterFuncNew.PLjiaobanduizhangbiaoDetial57(context, starttime, endTime);
                            } else {
                                PrinterFuncNew.localjiaobanduizhangbiaoDetial57(LogData, dateSetting, context, starttime, endTime);
                            }
                        }
                    } catch (Exception e) {
                        // Only here, on a fallback detail failure with a non-null context, a long
                        // Toast shows the exception message before the stack trace is printed and
                        // the next copy runs.
                        if (context != null) {
                            Toast.makeText(context, "交班报表可能遇到了问题,错误信息:" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        e.printStackTrace();
                    }


                }
            }

        }
    }

    /***************************************************************************
     * 交班功能
     */
    public void getCodePrinterToJiaoBan(UserLog LogData, Context context, long starttime, long endTime, int jiaoBanType) throws Exception {

        //构建所有需要用到的DB链接
        PrinterSchemeDB psDB = new PrinterSchemeDB(context);//打印机方案
        // Prints only the shift summary, never the detail, on every active type-3 scheme printer
        // or else the local printer. The dispatch is that of getCodePrinterToChecking, with the
        // report mode set from jiaoBanType.
        WebPrinterSettingDB wpsDB = new WebPrinterSettingDB(context);//Web打印机
        SerialPortPrintDB sppDB = new SerialPortPrintDB(context);//串口打印机
        LocalPrinterSettingDB lpsDB = new LocalPrinterSettingDB(context);//本地打印机
        UsbPortPrintDB uppDB = new UsbPortPrintDB(context);//USB打印机

        //要反馈到打印函数中的buffer
        WebPrinterSetting webPrinterSetting = new WebPrinterSetting();//网络打印机
        SerialPortPrintTable serialPrinterSetting = new SerialPortPrintTable();//串口打印机
        LocalPrinterSetting localPrinterSetting = new LocalPrinterSetting();//本地打印机
        UsbPortPrintTable usbPrinterSetting = new UsbPortPrintTable();//USB打印机
        PosConfig posConfig = new PosConfig();
        MenuCheckingData dateSetting = new MenuCheckingData();

        //获取所有的打印机方案
        //步骤1，先获取可用的打印机类型。加入到数组
        //步骤2，按照每个类型的打印机个数
        //步骤3，再依次打打印出来。

        //步骤1，读取对账单的打印配置
        dateSetting = JsonUtil.JsonToCheckingBillDate(new CashierFunc(context).selectConfigData("config.bill.duizhang").getConfig());
        // setMode runs before any printing, so every copy reads the same mode from dateSetting.
        dateSetting.setMode(jiaoBanType);//设置打印模式

        //步骤2，按照类型区分是那个打印机，从打印机方案里面获取该方案的打印机buffer（打印机代号）
        List<PrinterScheme> allListdatas3 = (List) psDB.selectAllDataForSType(3);
        //有设置则手动选择打印机
        if (allListdatas3.size() > 0) {
            // With at least one type-3 scheme the local fallback is not used.
            for (int p = 0; p < allListdatas3.size(); p++) {
                //步骤3，通过buffer，去打印机设置表中读取所有打印机的具体型号
                PrinterScheme psq = allListdatas3.get(p);
                if (psq.getIs_active() == 0) {
                    int printer_type = psq.getPrint_type();
                    String printer_code = psq.getPrint_code();
                    //步骤4，根据打印机的型号判断是lan/串口/本地/USb中的哪一个。然后通过DB获取打印机的参数。连接信息什么的
                    if (printer_type == 0) {
                        //Web打印机
                        webPrinterSetting = (WebPrinterSetting) wpsDB.selectAData(printer_code);
                        // Web printers need isUse "true"; paper "1" prints the 80 summary,
                        // otherwise the web 57 summary.
                        if (webPrinterSetting.getIsUse().equals("true")) {
                            if (webPrinterSetting.getPaperType().equals("1")) {
                                //80mm
                                for (int x = 0; x < dateSetting.getPrinter_number(); x++) {
                                    //触发Web打印机
                                    PrinterFuncNew.jiaobanduizhangbiao80(LogData, dateSetting, webPrinterSetting.getHost(), context, starttime, endTime);
                                }
                            } else {
                                //57mm
                                for (int x = 0; x < dateSetting.getPrinter_number(); x++) {
                                    //触发Web打印机
                                    PrinterFuncNew.webjiaobanduizhangbiao57(LogData, dateSetting, webPrinterSetting.getHost(), context, starttime, endTime);
                                }
                            }
                        }
                    } else if (printer_type == 1) {
                        //串口打印机
                        serialPrinterSetting = (SerialPortPrintTable) sppDB.selectAData(printer_code);
                        // Serial summaries repeat printer_number times, choosing 80 or 57 by paper
                        // type.
                        if (serialPrinterSetting.getIsUse().equals("true")) {//先判断启用状态。再触发
                            for (int x = 0; x < dateSetting.getPrinter_number(); x++) {
                                //触发串口打印机
                                if (serialPrinterSetting.getPaperType().equals("1")) {
                                    PrinterFuncNew.serialjiaobanduizhangbiao80(LogData, dateSetting, serialPrinterSetting.getHost(), serialPrinterSetting.getBaudrate(), serialPrinterSetting.getDatabit(), serialPrinterSetting.getParity(), serialPrinterSetting.getStopbit(), serialPrinterSetting.getFlowbit(), context, starttime, endTime);
                                } else {
                                    PrinterFuncNew.serialjiaobanduizhangbiao57(LogData, dateSetting, serialPrinterSetting.getHost(), serialPrinterSetting.getBaudrate(), serialPrinterSetting.getDatabit(), serialPrinterSetting.getParity(), serialPrinterSetting.getStopbit(), serialPrinterSetting.getFlowbit(), context, starttime, endTime);
                                }
                            }
                        }
                    } else if (printer_type == 2) {
                        //本地打印机
                        localPrinterSetting = lpsDB.selectAData();
                        // Local summaries need outState "true" and are tried per copy.
                        if ("true".equals(localPrinterSetting.getOutState())) {
                            for (int l = 0; l < dateSetting.getPrinter_number(); l++) {
                                try {
                                    //触发本地打印机
                                    if (localPrinterSetting.getPaperType() == 1) {
                                        PrinterFuncNew.localjiaobanduizhangbiao80(LogData, dateSetting, context, starttime, endTime);
                                    } else if (MyResManager.getInstance().model.equals("rk3188")) {
                                        PrinterFuncNew.localjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                                    } else {
                                        if (MyResManager.getInstance().model.equals("C960F")) {
                                            //拉卡拉POS机型号
                                            PrinterFuncNew.lkljiaobanduizhangbiao57(dateSetting, context, starttime, endTime);
                                        } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                            //AR打印机做兼容
                                            PrinterFuncNew.arjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                                        } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                            //PL-I107机型，特殊处理
                                            PrinterFuncNew.PLjiaobanduizhangbiao57(context, starttime, endTime);
                                        } else {
                                            PrinterFuncNew.localjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (printer_type == 3) {
                        //USB打印机
                        usbPrinterSetting = (UsbPortPrintTable) uppDB.selectAData(printer_code);
                        // USB summaries pass product and vendor id.
                        if (usbPrinterSetting.getIsUse().equals("true")) {//先判断启用状态。再触发
                            for (int x = 0; x < dateSetting.getPrinter_number(); x++) {
                                if (usbPrinterSetting.getPaperType().equals("1")) {
                                    PrinterFuncNew.localjiaobanduizhangbiao80(LogData, dateSetting, context, starttime, endTime, usbPrinterSetting.getProductId(), usbPrinterSetting.getVendorId());
                                } else {
                                    PrinterFuncNew.localjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime, usbPrinterSetting.getProductId(), usbPrinterSetting.getVendorId());
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // No type-3 scheme exists, so summaries go to the local printer.
            localPrinterSetting = lpsDB.selectAData();
            if ("true".equals(localPrinterSetting.getOutState())) {
                for (int l = 0; l < dateSetting.getPrinter_number(); l++) {
                    try {
                        //触发本地打印机
                        if (localPrinterSetting.getPaperType() == 1) {
                            PrinterFuncNew.localjiaobanduizhangbiao80(LogData, dateSetting, context, starttime, endTime);
                        } else if (MyResManager.getInstance().model.equals("rk3188")) {
                            PrinterFuncNew.localjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                        } else {
                            if (MyResManager.getInstance().model.equals("C960F")) {
                                //拉卡拉POS机型号
                                PrinterFuncNew.lkljiaobanduizhangbiao57(dateSetting, context, starttime, endTime);
                            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                //AR打印机做兼容
                                PrinterFuncNew.arjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                            } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                //PL-I107机型，特殊处理
                                PrinterFuncNew.PLjiaobanduizhangbiao57(context, starttime, endTime);
                            } else {
                                PrinterFuncNew.localjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

        }
    }

    /**
     * Prints only the shift detail report, printer_detial_number copies, on every active type-3
     * scheme printer or else the local printer, after setting the report mode from mode.
     */
    public void getCodePrinterToJiaoBanMingxi(UserLog userLogs,Context ctx,long starttime,long endTime,int mode) throws Exception {
        PrinterSchemeDB psDB = new PrinterSchemeDB(ctx);
        WebPrinterSettingDB webPrinterDB = new WebPrinterSettingDB(ctx);
        SerialPortPrintDB serialPrinterDB = new SerialPortPrintDB(ctx);
        LocalPrinterSettingDB localPrinterDB = new LocalPrinterSettingDB(ctx);
        UsbPortPrintDB usbPortPrintDB = new UsbPortPrintDB(ctx);
        WebPrinterSetting w = new WebPrinterSetting();
        SerialPortPrintTable s = new SerialPortPrintTable();
        LocalPrinterSetting l = new LocalPrinterSetting();
        UsbPortPrintTable u = new UsbPortPrintTable();
        PosConfig posConfig = new PosConfig();
        MenuCheckingData checkingData = new MenuCheckingData();
        CashierFunc cashierFunc = new CashierFunc(ctx);
        posConfig = cashierFunc.selectConfigData("config.bill.duizhang");
        checkingData = JsonUtil.JsonToCheckingBillDate(posConfig.getConfig());
        // The mode is set before any printer runs, so all copies share it.
        checkingData.setMode(mode);

        List<PrinterScheme> printerSchemeList3 = (List) psDB.selectAllDataForSType(3);
        // With at least one type-3 scheme the local fallback is not used.
        if (printerSchemeList3.size() > 0) {
            for (int j = 0; j < printerSchemeList3.size(); j++) {
                PrinterScheme ps = printerSchemeList3.get(j);

                if (ps.getIs_active() == 0) {
                    int printer_type = ps.getPrint_type();
                    String printer_code = ps.getPrint_code();
                    if (printer_type == 0) {
                        w = (WebPrinterSetting) webPrinterDB.selectAData(printer_code);
                        if (w.getIsUse().equals("true")) {
                            if (w.getPaperType().equals("1")) { //80的网络打印机

                                // Web detail copies use the 80 call for paper "1", the 57 call
                                // otherwise.
                                for (int t = 0; t < checkingData.getPrinter_detial_number(); t++) {
                                    PrinterFuncNew.webjiaobanduizhangbiaoDetial80(userLogs,checkingData, w.getHost(), ctx,starttime,endTime);
                                }

                            } else {
                                for (int t = 0; t < checkingData.getPrinter_detial_number(); t++) {

                                    PrinterFuncNew.webjiaobanduizhangbiaoDetial57(userLogs,checkingData, w.getHost(), ctx,starttime,endTime);
                                }
                            }
                        }
                    } else if (printer_type == 1) {
                        s = (SerialPortPrintTable) serialPrinterDB.selectAData(printer_code);
                        // Serial detail copies: 80 or 57 by paper type, with the port settings.
                        if (s.getIsUse().equals("true")) {
                            for (int f = 0; f < checkingData.getPrinter_detial_number(); f++) {
                                if (s.getPaperType().equals("1")) {
                                    PrinterFuncNew.serialjiaobanduizhangbiaoDetial80(userLogs,checkingData, s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit(), ctx,starttime,endTime);

                                } else {
                                    PrinterFuncNew.serialjiaobanduizhangbiaoDetial57(userLogs,checkingData, s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit(), ctx,starttime,endTime);

                                }
                            }
                        }
                    } else if (printer_type == 2) {
                        l = localPrinterDB.selectAData();

                        // Local detail printing needs outState "true".
                        if ("true".equals(l.getOutState())) {

                            for (int t = 0; t < checkingData.getPrinter_detial_number(); t++) {
                                // Each detail copy is tried separately, and the model string picks
                                // the 57 driver.
                                try {
                                    if (l.getPaperType() == 1) {
                                        PrinterFuncNew.localjiaobanduizhangbiaoDetial80(userLogs,checkingData, ctx,starttime,endTime);

                                    } else {
                                        if (MyResManager.getInstance().model.equals("rk3188")) {
                                            PrinterFuncNew.localjiaobanduizhangbiaoDetial57(userLogs,checkingData, ctx,starttime,endTime);
                                        } else if (MyResManager.getInstance().model.equals("C960F")) {
                                            PrinterFuncNew.lkljiaobanduizhangbiaoDetial57(checkingData, ctx,starttime,endTime);
                                        } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                            PrinterFuncNew.arjiaobanduizhangbiaoDetial57(userLogs,checkingData, ctx,starttime,endTime);

                                        } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                            PrinterFuncNew.PLjiaobanduizhangbiaoDetial57(ctx,starttime,endTime);
                                        }else{
                                            PrinterFuncNew.localjiaobanduizhangbiaoDetial57(userLogs,checkingData, ctx,starttime,endTime);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    } else if (printer_type == 3) {
                        u = (UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                        // USB detail copies pass product and vendor id.
                        if (u.getIsUse().equals("true")) {
                            for (int f = 0; f < checkingData.getPrinter_detial_number(); f++) {
                                if (u.getPaperType().equals("1")) {

                                    PrinterFuncNew.localjiaobanduizhangbiaoDetial80(userLogs,checkingData, ctx,starttime,endTime, u.getProductId(),u.getVendorId());

                                } else {

                                    PrinterFuncNew.localjiaobanduizhangbiaoDetial57(userLogs,checkingData, ctx,starttime,endTime, u.getProductId(),u.getVendorId());
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // No type-3 scheme exists, so the detail prints on the local printer.
            l = localPrinterDB.selectAData();

            if ("true".equals(l.getOutState())) {
                for (int t = 0; t < checkingData.getPrinter_detial_number(); t++) {


                    try {
                        if (l.getPaperType() == 1) {
                            PrinterFuncNew.localjiaobanduizhangbiaoDetial80(userLogs,checkingData, ctx,starttime,endTime);

                        } else {
                            if (MyResManager.getInstance().model.equals("rk3188")) {
                                PrinterFuncNew.localjiaobanduizhangbiaoDetial57(userLogs,checkingData, ctx,starttime,endTime);
                            } else if (MyResManager.getInstance().model.equals("C960F")) {
                                PrinterFuncNew.lkljiaobanduizhangbiaoDetial57(checkingData, ctx,starttime,endTime);
                            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {
                                PrinterFuncNew.arjiaobanduizhangbiaoDetial57(userLogs,checkingData, ctx,starttime,endTime);

                            } else if (MyResManager.getInstance().model.equals("PL-I107")) {
                                PrinterFuncNew.PLjiaobanduizhangbiaoDetial57(ctx,starttime,endTime);
                            }else{
                                PrinterFuncNew.localjiaobanduizhangbiaoDetial57(userLogs,checkingData, ctx,starttime,endTime);
                            }
                        }
                    } catch (Exception e) {
                        // A fallback failure with a non-null context shows a long Toast with the
                        // exception message, then the next copy runs.
                        if (ctx != null) {
                            Toast.makeText(ctx, "交班报表可能遇到了问题,错误信息:" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Adds to psChangeTableList every scheme linked to goods' code that is not already there.
     * Unlike getPrinterSchemeList, no item is attached to the scheme. psChangeTableList must
     * already be a list.
     */
    public void getChangeTablePrinterSchemeList(Context ctx, Goods goods) {
        List<PrinterScheme> psList = new ArrayList<>();
        PrinterSchemeAndCategoryAndGoodsDB psCGDB = new PrinterSchemeAndCategoryAndGoodsDB(ctx);
        PrinterSchemeDB psDB = new PrinterSchemeDB(ctx);
        // Links are looked up by the goods code alone, with no package handling.
        List<PrinterSchemeAndCategoryAndGoods> psCGList = (List) psCGDB.selectAllDataByGoodCode(goods.getGoods_code());
        Log.e("psCGList.size", psCGList.size() + "DDD");
        List<Integer> scheme_ids = new ArrayList<>();//商品对应的出品方案
        // Goods with no link rows add nothing.
        if (psCGList.size() > 0) {//有关连打印方案商

            for (int i = 0; i < psCGList.size(); i++) {
                scheme_ids.add(psCGList.get(i).getScheme_id());
            }
            int flag;
            // For each linked id, the list is searched by scheme id and the scheme is loaded only
            // when absent. Example: the list holds scheme 2 and the goods links to 2 and 6, so
            // only scheme 6 is loaded and added.
            for (int i = 0; i < scheme_ids.size(); i++) {
                // The empty-list branch adds without searching, which gives the same result as
                // flag -1.
                if (psChangeTableList.size() > 0) {//有关连，需要判断改票列表中是否已经存在此方案，如果没有，则说明此商品的打印信息没有打印
                    flag = -1;
                    for (int j = 0; j < psChangeTableList.size(); j++) {
                        if (psChangeTableList.get(j).getId() == scheme_ids.get(i)) {
                            flag = j;
                            break;
                        }
                    }
                    // An id found earlier is not added again, so each scheme appears once however
                    // many goods link to it.
                    if (flag == -1) {
                        PrinterScheme ps = (PrinterScheme) psDB.selectADataByID(scheme_ids.get(i));


                        psChangeTableList.add(ps);
                    }

                } else {
                    PrinterScheme ps = (PrinterScheme) psDB.selectADataByID(scheme_ids.get(i));
                    psChangeTableList.add(ps);
                }


            }

        }

    }

    /**
     * Prints a table-change slip naming oldTable for the sale on each active scheme-type-2 scheme
     * that any of the sale's goods link to, or on the local printer when no type-2 scheme exists.
     * Copies come from the chuda config.
     */
    public void getCodePrinterToChangeTable(Context ctx, TemporarySalesTable sale, String oldTable,int OutSale) {
        // The fresh list must be assigned before getChangeTablePrinterSchemeList runs below, since
        // that helper appends to it.
        psChangeTableList = new ArrayList<>();
        WebPrinterSettingDB webPrinterDB = new WebPrinterSettingDB(ctx);
        SerialPortPrintDB serialPrinterDB = new SerialPortPrintDB(ctx);
        LocalPrinterSettingDB localPrinterDB = new LocalPrinterSettingDB(ctx);
        UsbPortPrintDB usbPortPrintDB = new UsbPortPrintDB(ctx);
        WebPrinterSetting w = new WebPrinterSetting();
        SerialPortPrintTable s = new SerialPortPrintTable();
        LocalPrinterSetting l = new LocalPrinterSetting();
        UsbPortPrintTable u = new UsbPortPrintTable();
        PosConfig posConfig = new PosConfig();
        MenuKitchenData kitchenData = new MenuKitchenData();
        CashierFunc cashierFunc = new CashierFunc(ctx);
        posConfig = cashierFunc.selectConfigData("config.bill.chuda");
        // kitchenData supplies the copy count and slip layout for every call below.
        kitchenData = JsonUtil.JsonToChudaBillDate(posConfig.getConfig());
        PrinterSchemeDB psDB = new PrinterSchemeDB(ctx);


        // Only the size of this type-2 list is used, to choose between the scheme path and the
        // local fallback.
        List<PrinterScheme> printerSchemeList2 = (List) psDB.selectAllDataForSType(2);
        Log.e("pro_Sale_code()", sale.getSale_code() + ":dfdf");

        List<TemporarySalesDetialTable> tsdList = new ArrayList<>();
        // Temporary sale details are read by sale code; each detail's goods feeds the scheme
        // collection.
        tsdList = new CashierFunc(ctx).getTSalesDetailDataBySaleCode(sale.getSale_code());
        for (int i = 0; i < tsdList.size(); i++) {
            // Each detail's goods is loaded by id and its linked schemes are merged into
            // psChangeTableList.
            Goods gooods = new CashierFunc(ctx).getGoodsByGoodsCode(tsdList.get(i).getGoods_id());
            getChangeTablePrinterSchemeList(ctx, gooods);
        }
        // bts, the table display data for the sale, is passed to every slip call.
        BranchTableShowData bts = new CashierFunc(ctx).getTableShowDataBySaleCode(sale.getSale_code());

        // If type-2 schemes exist but no detail links to any scheme, psChangeTableList is empty
        // and nothing prints; the local fallback runs only when there is no type-2 scheme at all.
        if (printerSchemeList2.size() > 0) {
            if (psChangeTableList.size() > 0) {
                Log.e("11111", "1111");
                for (int i = 0; i < psChangeTableList.size(); i++) {
                    PrinterScheme ps = psChangeTableList.get(i);
                    // Schemes with is_active other than 0 are skipped.
                    if (ps.getIs_active() == 0) {
                        int scheme_type = ps.getScheme_type();
                        int printer_type = ps.getPrint_type();
                        String printer_code = ps.getPrint_code();
                        Log.e("222", "222");
                        // Only schemes of scheme type 2 print, whatever printer type they name.
                        if (scheme_type == 2) {
                            Log.e("4444", "444_chuda");
                            if (printer_type == 0) {
                                Log.e("111111_web_chuda", "11111");
                                w = (WebPrinterSetting) webPrinterDB.selectAData(printer_code);
                                // Web printers need isUse "true"; paper "1" uses the 80 call.
                                if (w.getIsUse().equals("true")) {
                                    Log.e("111111_web_chuda", "22222");
                                    if (w.getPaperType().equals("1")) { //80的网络打印机

                                        // kitchenData.getPrinter_number() sets the web copy count.
                                        for (int t = 0; t < kitchenData.getPrinter_number(); t++) {
                                            Log.e("111111_web_chuda", "3333");
                                            PrinterFuncNew.webchangeTabledan80(w.getHost(), sale, ctx, bts, oldTable, kitchenData);
                                        }

                                    } else {
                                        for (int t = 0; t < kitchenData.getPrinter_number(); t++) {
                                            PrinterFuncNew.webchangeTabledan57(w.getHost(), sale, ctx, bts, oldTable, kitchenData);
                                        }
                                    }
                                }
                            } else if (printer_type == 1) {
                                s = (SerialPortPrintTable) serialPrinterDB.selectAData(printer_code);
                                // Serial printers print only under paper format "1"; the format
                                // "2" and "3" branches are empty.
                                if (s.getIsUse().equals("true")) {
                                    for (int f = 0; f < kitchenData.getPrinter_number(); f++) {
                                        if (s.getPaperFormat().equals("1")) {//标准厨打
                                            if (s.getPaperType().equals("1")) {
                                                PrinterFuncNew.serialchangeTabledan80(s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit(), sale, ctx, bts, oldTable, kitchenData);

                                            } else {
                                                PrinterFuncNew.serialchangeTabledan57(s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit(), sale, ctx, bts, oldTable, kitchenData);

                                            }
                                        } else if (s.getPaperFormat().equals("2")) {
                                            if (s.getPaperType().equals("1")) {


                                            }
                                        } else if (s.getPaperFormat().equals("3")) {//自定义
                                            if (s.getPaperType().equals("1")) {

                                            }
                                        }

                                    }
                                }
                            } else if (printer_type == 2) {
                                l = localPrinterDB.selectAData();
                                // Local printing: paper type 1 uses the 80 call; among the 57
                                // models, three model-string branches are empty and print nothing.
                                if ("true".equals(l.getOutState())) {
                                    for (int t = 0; t < kitchenData.getPrinter_number(); t++) {

                                        // Each copy is tried separately, so one failure does not
                                        // stop the rest.
                                        try {
                                            if (l.getPaperType() == 1) {
                                                PrinterFuncNew.changeTabledan80(sale, ctx, bts, oldTable, kitchenData);

                                            } else {
                                                if (MyResManager.getInstance().model.equals("rk3188")) {
                                                    PrinterFuncNew.changeTabledan57(sale, ctx, bts, oldTable, kitchenData);
                                                } else if (MyResManager.getInstance().model.equals("C960F")) {


                                                } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {

                                                } else if (MyResManager.getInstance().model.equals("PL-I107")) {

                                                } else {
                                                    PrinterFuncNew.changeTabledan57(sale, ctx, bts, oldTable, kitchenData);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } else if (printer_type == 3) {
                                u = (UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                                // USB printers print only under format "1", passing product and
                                // vendor id.
                                if (u.getIsUse().equals("true")) {
                                    for (int f = 0; f < kitchenData.getPrinter_number(); f++) {
                                        if (u.getPaperFormat().equals("1")) {//标准厨打
                                            if (u.getPaperType().equals("1")) {
                                                PrinterFuncNew.changeTabledan80(sale, ctx, bts, oldTable, kitchenData, u.getProductId(), u.getVendorId());

                                            } else {

                                                PrinterFuncNew.changeTabledan57(sale, ctx, bts, oldTable, kitchenData, u.getProductId(), u.getVendorId());
                                            }
                                        } else if (u.getPaperFormat().equals("2")) {
                                            if (u.getPaperType().equals("1")) {


                                            }
                                        } else if (u.getPaperFormat().equals("3")) {//自定义
                                            if (u.getPaperType().equals("1")) {

                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // No type-2 scheme exists, so the table-change slip prints on the local printer with
            // the same model dispatch.
            l = localPrinterDB.selectAData();
            if ("true".equals(l.getOutState())) {
                for (int t = 0; t < kitchenData.getPrinter_number(); t++) {
                    try {
                        if (l.getPaperType() == 1) {
                            PrinterFuncNew.changeTabledan80(sale, ctx, bts, oldTable, kitchenData);
                        } else {
                            if (MyResManager.getInstance().model.equals("rk3188")) {
                                PrinterFuncNew.changeTabledan57(sale, ctx, bts, oldTable, kitchenData);
                            } else if (MyResManager.getInstance().model.equals("C960F")) {

                            } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {

                            } else if (MyResManager.getInstance().model.equals("PL-I107")) {

                            } else {
                                PrinterFuncNew.changeTabledan57(sale, ctx, bts, oldTable, kitchenData);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
