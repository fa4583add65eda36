package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;

import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.UsbPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.UsbPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends kitchen slips for one bill to each configured printer. psList is instance state that each
 * call resets, so calls on one instance must not overlap.
 */
public class PrinterProjectFunc {

    //需要打印的方案
    private List<PrinterScheme> psList;

    /**
     * 出品打印入控制
     * @param ctx：上下文
     * @param HaveChooseItems:菜品及规格选择
     * @param salesTable：账单信息
     * @param OutSale：出单类型
     */
    public void getCodePrinterToKitchen(Context ctx, List<HaveChooseItem> HaveChooseItems, SalesTable salesTable, final int OutSale)
    {

         // With appMode 1, a failed check of code "20704" makes the method do nothing: no
         // filtering and no printing. In any other mode the check is not made.
         if (MyResManager.getInstance().appMode == 1 && !new CashierFunc(ctx).getUserBehaveIsVaild("20704"))
         {


         } else {

             //判断是不是套餐，看有没有出品打印
             for(int i=0;i<HaveChooseItems.size();i++){
                 // Only package items are filtered. With package_kitchen "1", package items whose
                 // Goods id is not 0 are dropped and those with id 0 stay. With "2" the reverse
                 // holds. Any other value keeps all of them. The config is read again for each
                 // package item.
                 if (HaveChooseItems.get(i).getIsPackage()==1){
                     PosConfig kitchenposConfig=new CashierFunc(ctx).selectConfigData("package_kitchen");
                     if (kitchenposConfig.getConfig().equals("1")){
                         if (HaveChooseItems.get(i).Goods.getId()!=0){
                             // Removing inside an index loop shifts the next item down into slot
                             // i, so i is stepped back to recheck that slot. Example: with [A, B,
                             // C] and B removed at i=1, C moves to index 1; i-- then i++ lands on
                             // 1 again, so C is not skipped. The caller's own list is changed, and
                             // every later print in this method sees the shorter list.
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

             // psList is rebuilt on every call, so schemes from an earlier call never carry over.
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
             // The chuda bill config is parsed once into mk, which is then shared by every scheme
             // and printer in this call. It supplies printer_number, printer_type and the
             // scheme-name flag.
             PosConfig kitchenposConfig = new CashierFunc(ctx).selectConfigData("config.bill.chuda");
             //出品打印单据配置
             mk = JsonUtil.JsonToChudaBillDate(kitchenposConfig.getConfig());

             final PrinterSchemeDB psdb = new PrinterSchemeDB(ctx);
             // These type-2 schemes are used only for their count. Which schemes print comes from
             // psList.
             List<PrinterScheme> psListone = (List) psdb.selectAllDataForSType(2);
             // Outside OutSale 2, each remaining item is passed with OutSale to
             // getPrinterSchemeList. psList starts empty here and holds only what that call adds.
             if (OutSale != 2) {
                 for (int g = 0; g < HaveChooseItems.size(); g++) {
                    getPrinterSchemeList(ctx, HaveChooseItems.get(g), OutSale);
                }
            }  else  {
                 //获取全部的打印方案
                 List<PrinterScheme> psListOut = (List) psdb.selectAllData();
                 // With OutSale 2, every scheme of type 2 whose threadoutsale is 1 gets all
                 // remaining items appended to its list and is queued whole. Items are added to
                 // whatever that list already holds.
                 for(int p=0;p<psListOut.size();p++){
                     if (psListOut.get(p).getScheme_type() == 2&&psListOut.get(p).getThreadoutsale()==1){
                         for (int w=0;w<HaveChooseItems.size();w++) {
                             psListOut.get(p).getList().add(HaveChooseItems.get(w));
                         }
                         psList.add(psListOut.get(p));
                     }
                 }
             }
             Log.e("haveChooseItemsout223",""+HaveChooseItems.size());
             // The local fallback below runs only when no scheme of type 2 exists at all. If such
             // schemes exist but none ended up in psList, nothing is printed.
             if (psListone.size() > 0) {
                 //判断判断方案是否为空
                 if (psList.size() > 0) {
                     for (int j = 0; j < psList.size(); j++) {
                         Log.i("psList", "" + psList.size());
                         //判断是否停用
                         PrinterScheme ps = psList.get(j);
                         // A scheme prints only when is_active is 0. Any other value skips it.
                         if (ps.getIs_active() == 0) {
                             //打印方案名称
                             if (mk.getIsPrintSchemaName() == 1) {
                                 // The scheme name is written into the passed salesTable's
                                 // open_attendant so the slip can show it. When the flag is off
                                 // the field is cleared. Either way the caller's bill object keeps
                                 // the new value afterwards.
                                 salesTable.setOpen_attendant(ps.getScheme_name());
                             } else {
                                 salesTable.setOpen_attendant("");
                             }
                             //方案类型
                             final int scheme_type = ps.getScheme_type();
                             //打印机类型
                             final int printer_type = ps.getPrint_type();
                             // printer_code is the key used to look up this printer's record in
                             // the table that matches printer_type: 0 web, 1 serial, 2 local, 3
                             // USB.
                             final String printer_code = ps.getPrint_code();
                             Log.e("haveChooseItemsout3",""+HaveChooseItems.size());
                             // With third_lable_printer "1" and OutSale 2, only label printing is
                             // done. It uses the whole filtered HaveChooseItems rather than each
                             // scheme's own list, and only for scheme type 2. The config is read
                             // again for every scheme.
                             if(new CashierFunc(ctx).selectConfigData("third_lable_printer").getConfig().equals("1") && OutSale == 2){

                                 if (scheme_type == 2) {
                                     //服务器打印
                                     if (printer_type == 0) {
                                         WebPrinterSetting wps1 = (WebPrinterSetting) wpdb.selectAData(printer_code);
                                         // A web printer is used as a label printer only when
                                         // print kind is "111" and isUse is the string "true".
                                         // getIsUse() and getPrintKind() must not return null
                                         // here, because equals is called on them.
                                         if (wps1.getIsUse().equals("true") && wps1.getPrintKind().equals("111")) {
                                             mk.setBq_leftmargin(wps1.getLeftMargin());
                                             mk.setHasShopName(wps1.getHasShopName());
                                             mk.setTopBlank(wps1.getTopBlank());
                                             mk.setShopName(wps1.getShopName());
                                             mk.setHasTime(wps1.getHasTime());
                                             mk.setHasRemark1(wps1.getHasRemark1());
                                             mk.setHasRemark2(wps1.getHasRemark2());
                                             mk.setRemark1(wps1.getRemark1());
                                             mk.setRemark2(wps1.getRemark2());
                                             // Paper type maps to the BQwebchuda argument like
                                             // this: "1" gives 1, "2" gives 0, and any other
                                             // value, including "3", gives 2.
                                             if (wps1.getPaperType().equals("1")) {
                                                 Log.e("haveChooseItemsout4",""+HaveChooseItems.size());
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
                                         if (sps1.getIsUse().equals("true") && sps1.getPrintKind().equals("1")) {
                                             // Each pass of this loop starts a new thread, so
                                             // printer_number copies are started at once instead
                                             // of one after another. With printer_number 0 or
                                             // less, nothing prints. The method returns before
                                             // these threads finish, and any failure inside them
                                             // never reaches the caller.
                                             for (int qq = 0; qq < mk.getPrinter_number(); qq++) {
                                                 // These fields of the shared mk are taken from this
                                                 // printer's record. A later printer in the same call
                                                 // overwrites them, and threads that have not yet run
                                                 // see the newer values.
                                                 mk.setBq_leftmargin(sps1.getLeftMargin());
                                                 mk.setHasShopName(sps1.getHasShopName());
                                                 mk.setTopBlank(sps1.getTopBlank());
                                                 mk.setShopName(sps1.getShopName());
                                                 mk.setHasTime(sps1.getHasTime());
                                                 mk.setHasRemark1(sps1.getHasRemark1());
                                                 mk.setHasRemark2(sps1.getHasRemark2());
                                                 mk.setRemark1(sps1.getRemark1());
                                                 mk.setRemark2(sps1.getRemark2());
                                                 // Final copies so the anonymous Thread can capture
                                                 // them. They still point to the same objects.
                                                 final SerialPortPrintTable finalSps = sps1;
                                                 final MenuKitchenData finalMk1 = mk;
                                                 final SalesTable finalSalesTable1 = salesTable;
                                                 final Context finalCtx2 = ctx;
                                                 // On serial and USB, paper type "1" gives 1, "2"
                                                 // gives 0 and "3" gives 2. Any other value starts no
                                                 // thread, but the label fields of mk are still
                                                 // overwritten.
                                                 if (sps1.getPaperType().equals("1")) {
                                                     new Thread() {
                                                         public void run() {
                                                         // The thread reads the caller's HaveChooseItems,
                                                         // already filtered above, and receives the same mk
                                                         // object the loop keeps changing. finalMk1 is only
                                                         // another name for mk, not a copy, so the print uses
                                                         // whatever values mk holds when the thread runs.
                                                         PrinterFuncNew.BQserialchuda(HaveChooseItems, 0,
                                                                 finalMk1, finalSps.getHost(), finalSps.getBaudrate(),
                                                                 finalSps.getDatabit(), finalSps.getParity(),
                                                                 finalSps.getStopbit(), finalSps.getFlowbit(), finalSalesTable1, finalCtx2, 1, finalSps.getChangeWaiterNum());
                                                     }
                                                     }.start();

                                                 } else if (sps1.getPaperType().equals("2")) {
                                                     new Thread() {
                                                         public void run() {
                                                         PrinterFuncNew.BQserialchuda(HaveChooseItems, 0,
                                                                 finalMk1, finalSps.getHost(), finalSps.getBaudrate(),
                                                                 finalSps.getDatabit(), finalSps.getParity(),
                                                                 finalSps.getStopbit(), finalSps.getFlowbit(), finalSalesTable1, finalCtx2, 0, finalSps.getChangeWaiterNum());
                                                     }
                                                     }.start();
                                                 } else if (sps1.getPaperType().equals("3")) {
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
                                         UsbPortPrintTable usb = (UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                                         if (usb.getIsUse().equals("true") && usb.getPrintKind().equals("1")) {
                                             for (int qq = 0; qq < mk.getPrinter_number(); qq++) {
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
                                                 if (usb.getPaperType().equals("1")) {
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
                                            WebPrinterSetting wps1 = (WebPrinterSetting) wpdb.selectAData(printer_code);
                                            if (wps1.getIsUse().equals("true")) {
                                                if (wps1.getPrintKind().equals("111")) {
                                                    // On the label path, items whose Goods is_take is 0
                                                    // are removed from the scheme's own list in place,
                                                    // so that scheme object keeps the shorter list
                                                    // afterwards. The index is stepped back after each
                                                    // removal for the same reason as the package filter
                                                    // above.
                                                    List<HaveChooseItem> HaveChooseItemlist1 = psList.get(j).getList();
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
                                                        PrinterFuncNew.BQwebchuda(HaveChooseItemlist1, salesTable, wps1.getHost(), 1,  ctx, wps1.getChangeWaiterNum(),mk);
                                                    } else if (wps1.getPaperType().equals("2")) {
                                                        PrinterFuncNew.BQwebchuda(HaveChooseItemlist1, salesTable, wps1.getHost(), 0,  ctx, wps1.getChangeWaiterNum(),mk);
                                                    } else {
                                                        PrinterFuncNew.BQwebchuda(HaveChooseItemlist1, salesTable, wps1.getHost(), 2,  ctx, wps1.getChangeWaiterNum(),mk);
                                                    }
                                                } else {

                                                    // Non-label web printing: paper type "1" uses the 80
                                                    // routines and any other value uses the 57 ones.
                                                    // Printer_type 0 in the chuda config selects the
                                                    // OneGood variants, and any other value selects the
                                                    // combined ones. The whole slip is sent
                                                    // printer_number times, one after another, on this
                                                    // thread.
                                                    if (wps1.getPaperType().equals("1")) {
                                                        //80打印
                                                        for (int qq = 0; qq < mk.getPrinter_number(); qq++) {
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
                                            SerialPortPrintTable sps1 = (SerialPortPrintTable) spdb.selectAData(printer_code);
                                            if (sps1.getIsUse().equals("true")) {
                                                for (int qq = 0; qq < mk.getPrinter_number(); qq++) {
                                                    if (sps1.getPrintKind().equals("1")) {
                                                        List<HaveChooseItem> HaveChooseItemlist1 = psList.get(j).getList();
                                                        // This filter runs on every copy pass. After the
                                                        // first pass it finds nothing more to remove.
                                                        for(int g=0;g<HaveChooseItemlist1.size();g++){
                                                            if (HaveChooseItemlist1.get(g).Goods.getIs_take()==0){
                                                                HaveChooseItemlist1.remove(g);
                                                                g--;
                                                            }
                                                        }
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
                                                        final List<HaveChooseItem> finalHaveChooseItemlist1 = HaveChooseItemlist1;
                                                        final SalesTable finalSalesTable1 = salesTable;
                                                        final Context finalCtx3 = ctx;
                                                        if (sps1.getPaperType().equals("1")) {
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

                                                        // Paper format "1" supports both paper types.
                                                        // Formats "2" and "3" print only when paper type is
                                                        // not "1". With paper type "1" they print nothing,
                                                        // and any other format prints nothing at all.
                                                        if (sps1.getPaperFormat().equals("1")) {
                                                            if (sps1.getPaperType().equals("1")) {

                                                                if (mk.getPrinter_type() == 0){
                                                                    // This routine gets only 0 or 1 as the sale type:
                                                                    // OutSale 0 gives 0, and 1, 2 or anything else gives
                                                                    // 1. The other serial routines receive OutSale
                                                                    // unchanged.
                                                                    if (OutSale == 0) {
                                                                        //串口80打印
                                                                        PrinterFuncNew.serialChuPinDanOneGood80(HaveChooseItemlist, 0, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                                sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                                    } else {
                                                                        PrinterFuncNew.serialChuPinDanOneGood80(HaveChooseItemlist, 1, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                                sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                                    }
                                                                }else {
                                                                    PrinterFuncNew.serialChuPinDan80(HaveChooseItemlist, OutSale, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                            sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                                }
                                                            } else {
                                                                if (mk.getPrinter_type() == 0){
                                                                    PrinterFuncNew.serialchudaDanOneGood57(HaveChooseItemlist, OutSale, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                                sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                                }else {
                                                                    PrinterFuncNew.seriachudaDan57(HaveChooseItemlist, OutSale, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                            sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                                }
                                                            }
                                                        } else if (sps1.getPaperFormat().equals("2")) {
                                                            if (!sps1.getPaperType().equals("1")) {
                                                                PrinterFuncNew.seriachudaDanTwo57(HaveChooseItemlist, OutSale, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                        sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                            }
                                                        } else if (sps1.getPaperFormat().equals("3")) {
                                                            if (!sps1.getPaperType().equals("1")) {
                                                                PrinterFuncNew.seriachudaDanThree57(HaveChooseItemlist, OutSale, mk, sps1.getHost(), sps1.getBaudrate(),
                                                                        sps1.getDatabit(), sps1.getParity(), sps1.getStopbit(), sps1.getFlowbit(), salesTable, ctx);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                    }//本地打印
                                    else if (printer_type == 2) {
                                            // The local printer is read once per scheme. Comparing
                                            // with the literal first means a null out state skips
                                            // printing instead of throwing.
                                            lps = lpdb.selectAData();
                                            if ("true".equals(lps.getOutState())) {
                                                for (int jj = 0; jj < mk.getPrinter_number(); jj++) {
                                                    // Each copy has its own try, so a failing copy is
                                                    // logged and the next copy is still tried.
                                                    try {
                                                        if (lps.getPaperType() == 1) {
                                                            if (mk.getPrinter_type() == 0){
                                                                PrinterFuncNew.chuPinDanOneGood80(HaveChooseItemlist, salesTable, ctx, mk, OutSale);
                                                            }else {
                                                                PrinterFuncNew.chuPinDan80(HaveChooseItemlist, salesTable, ctx, mk, OutSale);
                                                            }
                                                        } else {
                                                            // The device model picks the 57 routine. An
                                                            // unmatched model falls back to localchuda 57. The
                                                            // C960F and PL-I107 routines are not given the item
                                                            // list. PL-I107 also ignores mk and OutSale. ITEL A2
                                                            // uses the 80 routines even on non-80 paper.
                                                            if(MyResManager.getInstance().model.equals("rk3188")) {
                                                                if (mk.getPrinter_type() == 0){
                                                                    PrinterFuncNew.localchudaDanOneGood57(HaveChooseItemlist, salesTable, ctx, mk,OutSale);
                                                                }else {
                                                                    PrinterFuncNew.localchudaDan57(HaveChooseItemlist, salesTable, ctx, mk,OutSale);
                                                                }
                                                            }
                                                            else if(MyResManager.getInstance().model.equals("C960F")){
                                                                if (mk.getPrinter_type() == 0){
                                                                    PrinterFuncNew.lklchudadanOne57(salesTable, ctx,mk,OutSale);
                                                                }else {
                                                                    PrinterFuncNew.lklchudadan57(salesTable, ctx,mk,OutSale);
                                                                }

                                                            }
                                                            else if(MyResManager.getInstance().model.equals("86v_rgb_printer")||"QBOSSI_printer".equals(MyResManager.getInstance().model)){
                                                                if (mk.getPrinter_type() == 0){
                                                                    PrinterFuncNew.archudadan57One(HaveChooseItemlist, salesTable, ctx, mk,OutSale);
                                                                }else {
                                                                    PrinterFuncNew.archudadan57(HaveChooseItemlist, salesTable, ctx, mk,OutSale);
                                                                }
                                                            }
                                                            else if(MyResManager.getInstance().model.equals("PL-I107")){
                                                                if (mk.getPrinter_type() == 0){
                                                                    PrinterFuncNew.PLchudaDanOneGood57(salesTable, ctx);
                                                                }else {
                                                                    PrinterFuncNew.PLchudaDan57(salesTable, ctx);
                                                                }
                                                            }else if(MyResManager.getInstance().model.equals("ITEL A2")){
                                                                if (mk.getPrinter_type() == 0){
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
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                    }
                                     else if(printer_type == 3) {
                                        Log.e("usbPrinter", "2");
                                        UsbPortPrintTable usb = (UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                                        Log.e("usbPrinter", "3");
                                        if (usb.getIsUse().equals("true")) {
                                            Log.e("usbPrinter", "4");
                                            // Non-label USB output is sent printer_number times on
                                            // this thread. Only the label branch starts its own
                                            // threads.
                                            for (int qq = 0; qq < mk.getPrinter_number(); qq++) {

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
                                                    // Same format and type rules as serial. Only format
                                                    // "1" passes the USB product and vendor ids. Formats
                                                    // "2" and "3" both call the plain localchudaDan57,
                                                    // which does not receive them.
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
                 // Fallback when no type-2 scheme exists: the whole filtered item list goes to the
                 // local printer, with no per-scheme split and no scheme name.
                 lps = lpdb.selectAData();
                 Log.e("rk3188", "*******************************************" + MyResManager.getInstance().model);
                 // Printing happens only when the local out state is exactly "true". A null or any
                 // other value prints nothing.
                 if ("true".equals(lps.getOutState())) {
                     for (int jj = 0; jj < mk.getPrinter_number(); jj++) {
                         try {
                             if (lps.getPaperType() == 1) {
                                 if (mk.getPrinter_type() == 0) {
                                     PrinterFuncNew.chuPinDanOneGood80(HaveChooseItems, salesTable, ctx, mk, OutSale);
                                 } else {
                                     // The 80 combined slip gets a normalized sale type: OutSale 0
                                     // gives 0, 2 gives 2, and anything else gives 1. ITEL A2 uses
                                     // rkchuPinDan with leading 0, 0 instead.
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
                                     // ITEL A2 on non-80 paper always uses the OneGood 57 routine,
                                     // whatever printer_type says.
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
                             e.printStackTrace();
                         }
                     }
                 }
             }

         }


    }
}
