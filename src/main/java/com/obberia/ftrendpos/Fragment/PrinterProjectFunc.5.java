package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;

import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.UsbPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuGoods;
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.UsbPortPrintTable;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a finished or recalled sale to the configured printers. The work is done by
 * PrinterFuncNew; this class picks the target printer, the copy count and the layout.
 */
public class PrinterProjectFunc {

    /**
     * Loads a sale's items and prints them on every configured printer, for checkout bills and
     * pick-up slips, choosing the printer type, paper width and print mode for each scheme.
     */
    public void getCodePrinterToStateAndRow(Context mContext,SalesTable order,int chedan,int out_cash) throws Exception {

        //读取打印机配置数据
        Log.e("Printer","getCodePrinterToStateAndRow**************************************************222");
        // The database helpers are created once and reused for every printer scheme below; each
        // scheme reads its printer row by its print code.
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
        // Both objects are replaced by the parsed config just below. msData.getPrinter_number() is
        // the number of copies per checkout bill and mrData.getPrinter_number() is the number per
        // pick-up slip; a count of zero or less prints no copies.
        MenuStateData msData=new MenuStateData();//结账单打印数据
        MenuRowData mrData=new MenuRowData();//取菜单打印数据

        //取结账单配置
        msData= JsonUtil.JsonTojiezhangBillDate(new CashierFunc(mContext).selectConfigData("config.bill.jiezhang").getConfig());
        //取取菜单配置
        mrData=JsonUtil.JsonToQucaiBillDate(new CashierFunc(mContext).selectConfigData("config.bill.qucai").getConfig());
        // Stays empty when the sale has no detail rows; the printers are still called, with an
        // empty item list.
        List<HaveChooseItem> haveChooseItemList=new ArrayList<>();
        List<MenuGoods> menuGoodsList=new ArrayList<>();

        // With no dish menu set, nothing is overridden and every item keeps the prices stored on
        // its goods or package record.
        if(MyResManager.getInstance().dishMenu!=null){
            menuGoodsList=new CashierFunc(mContext).getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
        }
        List<PrinterScheme> psList;
        List<SalesDetailTable>  sdList = new ArrayList<SalesDetailTable>();
        sdList=new CashierFunc(mContext).getSaleDetails(order.getSale_code());
        //没有已点商品记录时，根据销售明细生成商品列表

        if(order.getPos_salecol()==null||order.getPos_salecol().equals("1")||order.getPos_salecol().equals("")){
            for (int y = 0; y< sdList.size(); y++) {
                SalesDetailTable tsd = sdList.get(y);
                // A package header row (goods_id 0) becomes a synthetic Goods carrying the package
                // name and price. Its component rows are handled in the next branch.
                if (tsd.is_package() == 1&&tsd.getGoods_id()==0) {
                    // The package id is stored as text. A non-numeric value throws
                    // NumberFormatException out of this method before anything is printed.
                    com.obberia.ftrendpos.Entity.Package tpkg = new CashierFunc(mContext).getAPackageByID(Integer.parseInt(tsd.getPackage_id()));
                    for(int k=0;k< menuGoodsList.size();k++){
                        // Matching is by package code only, and the first match wins. The menu's
                        // sale, VIP and second VIP prices go into the package's total, sale and
                        // takeout prices.
                        if(menuGoodsList.get(k).getGoodsCode().equals(tpkg.getPackage_code())){
                            tpkg.setTotal_price(menuGoodsList.get(k).getSalePrice());
                            tpkg.setSale_price(menuGoodsList.get(k).getVipPrice());
                            tpkg.setTakeout_price(menuGoodsList.get(k).getVipPrice2());
                            break;
                        }
                    }
                    Goods g = new Goods();
                    // The package's total price becomes both the sale and takeout price, and its
                    // sale and takeout prices become the two member prices. Together with the menu
                    // match above, the printed sale price is the menu sale price, mem_price is the
                    // VIP price and mem_price2 is the second VIP price.
                    g.setTakeout_price(tpkg.getTotal_price());
                    // Goods code "0" marks this line as a package header rather than a real goods
                    // record.
                    g.setGoods_code("0");
                    g.setSale_price(tpkg.getTotal_price());
                    g.setGoods_name(tpkg.getPackage_name());
                    g.setMem_price(tpkg.getSale_price());
                    g.setMem_price2(tpkg.getTakeout_price());
                    HaveChooseItem tgds = new HaveChooseItem(g, 0);
                    // A promotion id of "0" means no promotion; any other value is printed as the
                    // item's spec. The id must not be null, because equals is called on it.
                    if(!tsd.getPromotion_id().equals("0")){
                        tgds.setGood_spec(tsd.getPromotion_id());
                    }
                    haveChooseItemList.add(tgds);
                } else {
                    // A package component row prints with all three prices zeroed, so the package
                    // total is shown only once, on its header line.
                    if (tsd.is_package() == 1&&tsd.getGoods_id()!=0) {
                        Goods tgds = new CashierFunc(mContext).getGoodsByGoodsCode(tsd.getGoods_id());
                        tgds.setSale_price(0);
                        tgds.setMem_price(0);
                        tgds.setMem_price2(0);
                        HaveChooseItem tit=new HaveChooseItem(tgds,0);
                        // The amount comes from the detail row. The constructor is always given 0,
                        // so this assignment sets the printed quantity.
                        tit.amount= tsd.getAmount();
                        if(!tsd.getPromotion_id().equals("0")){
                            tit.setGood_spec(tsd.getPromotion_id());
                        }
                        haveChooseItemList.add(tit);
                    } else {
                        Goods tgds = new CashierFunc(mContext).getGoodsByGoodsCode(tsd.getGoods_id());
                        // When the detail row names a standard (spec), the goods are looked up
                        // again by code plus standard name, so the spec variant's record and price
                        // are used.
                        if(tsd.getStandard_name()!=null){
                            tgds = new CashierFunc(mContext).getGoodsByGoodsCode(tgds.getGoods_code(),tsd.getStandard_name());
                        }
                        Log.e("saleDetail1106",tsd.getStandard_name()+"***"+tgds.getStandardName()+"***"+tgds.getSale_price());
                        for(int k=0;k< menuGoodsList.size();k++){
                            if(menuGoodsList.get(k).getGoodsCode().equals(tgds.getGoods_code())){
                                // A menu price applies only when both the goods code and the goods
                                // id match. A code match alone leaves the stored price in place.
                                if(menuGoodsList.get(k).getGoodsId() == tgds.getId()) {
                                    tgds.setSale_price(menuGoodsList.get(k).getSalePrice());
                                    tgds.setMem_price(menuGoodsList.get(k).getVipPrice());
                                    tgds.setMem_price2(menuGoodsList.get(k).getVipPrice2());
                                    break;
                                }
                            }
                        }
                        // When chedan is 1, the changed price recorded on the detail row replaces
                        // any menu price. This runs after the menu override, so it always wins.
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
            // When a saved chosen-item list exists, the items come from it instead of being
            // rebuilt from the detail rows.
            haveChooseItemList =new CashierFunc(mContext).getHaveChooseItemBySaleCode(order.getSale_code());
                for(int y=0;y<haveChooseItemList.size();y++){
                    HaveChooseItem tHaveChooseItem=haveChooseItemList.get(y);
                    // Promotion ids are paired with items by list position, so both lists must be
                    // in the same order. Items past the end of the detail list get no spec.
                    if(sdList.size()>y){
                        String ss= sdList.get(y).getPromotion_id() ;
                        if(!ss.equals("0")){
                            tHaveChooseItem.setGood_spec(ss);
                        }
                    }
                    // The same package-header, package-component and plain-goods split as above,
                    // applied to the saved items.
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
                        com.obberia.ftrendpos.Entity.Goods = g;
                    }else{
                        if(tHaveChooseItem.isPackage == 1&&tHaveChooseItem.getgood_id()!=0){
                            Goods g = new CashierFunc(mContext).getGoodsByGoodsCode(tHaveChooseItem.getgood_id());
                            g.setSale_price(0);
                            g.setMem_price(0);
                            g.setMem_price2(0);
                            com.obberia.ftrendpos.Entity.Goods =g;
                        }else{
                            Goods g=new CashierFunc(mContext).getGoodsByGoodsCode(tHaveChooseItem.getgood_id());
                            for(int k=0;k< menuGoodsList.size();k++){
                                if(menuGoodsList.get(k).getGoodsCode().equals(g.getGoods_code())){
                                    g.setSale_price(menuGoodsList.get(k).getSalePrice());
                                    g.setMem_price(menuGoodsList.get(k).getVipPrice());
                                    g.setMem_price2(menuGoodsList.get(k).getVipPrice2());
                                    break;
                                }
                            }
                            com.obberia.ftrendpos.Entity.Goods =g;
                        }
                    }

                }
        }

        //读取打印类型配置数据
        psList=psDB.selectAllDataForSType(0);
        // psList (scheme type 0) drives checkout bills and psList2 (scheme type 1) drives pick-up
        // slips.
        List<PrinterScheme> psList2=psDB.selectAllDataForSType(1);

        Log.e("PrinterScheme",psList.size()+"*********************************************"+psList2.size());
        if(psList.size()>0){
            for(int i=0;i<psList.size();i++){
                PrinterScheme tps=psList.get(i);
                // Only schemes whose is_active is 0 are printed; any other value skips the scheme.
                if(tps.getIs_active()==0){
                    int printer_type=tps.getPrint_type();
                    String printer_code=tps.getPrint_code();
                    // Print type 0 is a network printer, 1 a serial port, 2 the local built-in
                    // printer and 3 a USB printer. Any other type is ignored.
                    if(printer_type==0){
                        wp=(WebPrinterSetting)wpsDB.selectAData(printer_code);
                        // The enabled flag is the string "true". It is compared by calling equals
                        // on the stored value, so that value must not be null.
                        if(wp.getIsUse().equals("true")) {
                            // A normal bill (chedan 0) prints the configured number of copies. Any
                            // other chedan value prints exactly one copy with the ForCD layout and
                            // no out_cash.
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
                        // The local printer has a single settings row, so the scheme's print code
                        // is not used here.
                        lp=lpsDB.selectAData();
                        if("true".equals(lp.getOutState())) {
                            if(chedan==0) {
                                for (int t=0;t<msData.getPrinter_number();t++) {
                                        // Each copy is wrapped on its own, so a failed copy is
                                        // only logged and the remaining copies still print. The
                                        // ForCD branch has no such wrapper, and its failure leaves
                                        // the method, skipping later schemes and all pick-up
                                        // slips.
                                        try{
                                            if(lp.getPaperType()==1) {
                                                PrinterFuncNew.jiezhangdan80(haveChooseItemList, order, mContext, msData, out_cash);
                                            }else {
                                                // On 57 paper the device model picks the driver.
                                                // Unknown models fall back to localjiezhangdan57.
                                                // Because equals is called on model, a null model
                                                // throws; in this branch that exception is caught,
                                                // so the copy is silently skipped.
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
                        // A USB printer is addressed by the product id and vendor id stored in its
                        // row.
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

        // Pick-up slips are printed only when retreatMode is 0. Otherwise this method prints
        // checkout bills alone.
        if(MyResManager.getInstance().retreatMode == 0) {
            if (psList2.size() > 0) {
                for (int i = 0; i < psList2.size(); i++) {
                    PrinterScheme tps = psList2.get(i);
                    if (tps.getIs_active() == 0) {
                        int printer_type = tps.getPrint_type();
                        String printer_code = tps.getPrint_code();
                        // All three conditions stay the same for every scheme, so either every
                        // pick-up scheme prints or none does.
                        if (out_cash == 0 && chedan == 0&&MyResManager.getInstance().appMode==0) {//仅未结的商品才可以打印取菜单
                            if (printer_type == 0) {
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
                                sp=(SerialPortPrintTable)spDB.selectAData(printer_code);
                                if(sp.getIsUse().equals("true")) {

                                    // On the serial printer the paper type is rechecked for each
                                    // copy; the result is the same on every pass.
                                    for(int f=0;f<mrData.getPrinter_number();f++) {
                                        if (sp.getPaperType().equals("1"))
                                            PrinterFuncNew.serialqucaidan80(haveChooseItemList, mrData, sp.getHost(), sp.getBaudrate(), sp.getDatabit(), sp.getParity(), sp.getStopbit(), sp.getFlowbit(), order, mContext);
                                        else
                                            PrinterFuncNew.serialqucaidan57(haveChooseItemList, mrData, sp.getHost(), sp.getBaudrate(), sp.getDatabit(), sp.getParity(), sp.getStopbit(), sp.getFlowbit(), order, mContext);
                                    }
                                }
                            }
                            else if(printer_type==2) {
                                lp=lpsDB.selectAData();
                                if("true".equals(lp.getOutState())) {
                                    // As with bills, each local pick-up copy is wrapped on its
                                    // own, so one failed copy does not stop the rest.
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
                                up=(UsbPortPrintTable)upDB.selectAData(printer_code);
                                if(up.getIsUse().equals("true")) {
                                    // The USB pick-up copies are nested inside the bill copy
                                    // count. The number printed is mrData's count times msData's
                                    // count; for example, 2 and 3 give 6 slips.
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
                // With no pick-up schemes, the local built-in printer is used, under the same
                // unsettled-only conditions as the scheme path.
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

}
