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
 * 本类为打印方案功能类，主要为整合打印机、打印方案、菜式和打印内容
 */
public class PrinterProjectFunc {

    /**
     *打印结账单，考虑了本地打印机和USB、串口、网口打印机
     *
     */
    public void getCodePrinterToState(Context ctx, SalesTable sale, int isCD, int OutSale) throws Exception {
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
        p = new CashierFunc(ctx).selectConfigData("config.bill.jiezhang");
        billData = JsonUtil.JsonTojiezhangBillDate(p.getConfig());
        p = new CashierFunc(ctx).selectConfigData("config.bill.qucai");
        qucaiBillData = JsonUtil.JsonToQucaiBillDate(p.getConfig());

        List<HaveChooseItem> haveChooseItemList = new ArrayList<>();
        List<MenuGoods> menuGoodsList = new ArrayList<>();
        // With no dish menu loaded this list stays empty, so no menu price overrides happen and
        // the prices stored on the goods or package are printed.
        if(MyResManager.getInstance().dishMenu != null)
            menuGoodsList = new CashierFunc(ctx).getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
        List<com.obberia.ftrendpos.Entity.Package> pL = new ArrayList<>();

        List<SalesDetailTable> sdList = new CashierFunc(ctx).getSaleDetails(sale.getSale_code());
        // When pos_salecol is non-null, not "1" and not empty, the saved chosen items for this
        // sale are reused. Otherwise the item list is rebuilt from the sale details. Either way,
        // each item ends up carrying a Goods with the prices to print.
        if(sale.getPos_salecol()!=null && !sale.getPos_salecol().equals("1") && !sale.getPos_salecol().equals("")){
            Log.e("pro_Sale_code()", sale.getSale_code() + ":dfdf");
            haveChooseItemList = new CashierFunc(ctx).getHaveChooseItemBySaleCode(sale.getSale_code());
            for(int i = 0; i < haveChooseItemList.size(); i++){
                HaveChooseItem item = haveChooseItemList.get(i);
                // Promotion ids are matched to saved items by list position, so both lists must be
                // in the same order. Items past the end of the detail list keep their own spec. A
                // promotion id of "0" leaves the spec untouched.
                if(sdList.size() > i){
                    String promotion_id = sdList.get(i).getPromotion_id();
                    if(!promotion_id.equals("0"))
                        item.setGood_spec(promotion_id);
                }
                // A package row with no goods id becomes a synthetic Goods with code "0" and the
                // package's name. The menu entry whose code equals the package code overrides its
                // prices: sale price, then VIP price as member price, then VIP price 2 as member
                // price 2. The first match wins.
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
                    // This menu match uses the goods code only. The detail path below also
                    // compares the goods id.
                    Goods goods = new CashierFunc(ctx).getGoodsByGoodsCode(item.getgood_id());
                    for(int j = 0; j < menuGoodsList.size(); j++){
                        if(menuGoodsList.get(j).getGoodsCode().equals(goods.getGoods_code())){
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
            for(int i = 0; i < sdList.size(); i++){
                SalesDetailTable tsd = sdList.get(i);
                if(tsd.is_package()==1 && tsd.getGoods_id()== 0){//不绑定到商品的套餐项，按套餐价格构造商品
                    // The package id is stored as text. A non-numeric value throws
                    // NumberFormatException out of this method.
                    com.obberia.ftrendpos.Entity.Package pack = new CashierFunc(ctx).getAPackageByID(Integer.parseInt(tsd.getPackage_id()));
                    for(int j = 0; j < menuGoodsList.size(); j++){
                        if(menuGoodsList.get(j).getGoodsCode().equals(pack.getPackage_code())){
                            pack.setTotal_price(menuGoodsList.get(j).getSalePrice());
                            pack.setSale_price(menuGoodsList.get(j).getVipPrice());
                            pack.setTakeout_price(menuGoodsList.get(j).getVipPrice2());
                            break;
                        }
                    }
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
                    // When the detail names a standard, the goods is re-read by code and standard
                    // name. That way the variant's own record, and its id, are used in the menu
                    // match below.
                    if(tsd.getStandard_name()!=null)
                        goods = new CashierFunc(ctx).getGoodsByGoodsCode(goods.getGoods_code(), tsd.getStandard_name());
                    Log.e("saleDetail1106",tsd.getStandard_name()+ "***"+goods.getStandardName() +"***"+goods.getSale_price());
                    for(int j = 0; j < menuGoodsList.size(); j++){
                        // Matching on both code and id keeps variants that share one goods code
                        // from taking each other's menu price.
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

        // Only type-0 schemes decide which printers are used. When there are none, printing falls
        // back to the local printer below.
        List<PrinterScheme> printerSchemeList = (List) psDB.selectAllDataForSType(0);
        List<PrinterScheme> printerSchemeList2 = (List) psDB.selectAllDataForSType(1);

        Log.e("PrinterScheme",printerSchemeList.size() +"*********************************************"+printerSchemeList2.size());
        if(printerSchemeList.size() > 0){
            for(int j = 0; j < printerSchemeList.size(); j++){
                PrinterScheme ps = printerSchemeList.get(j);
                // Only schemes whose is_active is 0 print. Other values skip the scheme.
                if(ps.getIs_active()==0) {
                    // Print type 0 is a web printer, 1 serial, 2 local and 3 USB. Any other value
                    // prints nothing.
                    int printer_type = ps.getPrint_type();
                    String printer_code = ps.getPrint_code();
                    if (printer_type == 0) {
                        w = (WebPrinterSetting) webPrinterDB.selectAData(printer_code);
                        // The use flag is compared with the string "true". Any other text disables
                        // this printer.
                        if (w.getIsUse().equals("true"))
                            if (isCD == 0) {
                                // The copy count comes from the checkout bill config. A count of 0
                                // or less prints nothing here, while the ForCD path below still
                                // prints once.
                                for (int t = 0; t < billData.getPrinter_number(); t++) {
                                    // Paper type "1" selects the 80 layout. Any other value,
                                    // including an empty string, selects the 57 layout.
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
                        // The local printer is a single record, so the scheme's print code is not
                        // used. The "true".equals form tolerates a null state. Paper type is an
                        // int here, unlike the string used for the other printer types.
                        l = localPrinterDB.selectAData();
                        if ("true".equals(l.getOutState()))
                            if (isCD == 0) {
                                for (int t = 0; t < billData.getPrinter_number(); t++)
                                    try {
                                        // On narrow paper the layout depends on the device model.
                                        // Unknown models get the same layout as rk3188. The C960F
                                        // and PL-I107 layouts print from the sale alone, without
                                        // the item list.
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
                    } else if (printer_type == 3) {
                        // USB printers are addressed by the product and vendor ids stored with the
                        // printer record.
                        u = (UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                        if (u.getIsUse().equals("true"))
                            if (isCD == 0) {
                                for (int f = 0; f < billData.getPrinter_number(); f++) {
                                    if (u.getPaperType().equals("1"))
                                        PrinterFuncNew.jiezhangdan80(haveChooseItemList, sale, ctx, billData, OutSale, u.getProductId(), u.getVendorId());
                                    else
                                        PrinterFuncNew.localjiezhangdan57(haveChooseItemList, sale, ctx, billData, OutSale, u.getProductId(), u.getVendorId());
                                }
                            } else {
                                // The narrow ForCD layout for USB is the 58 variant, not the 57
                                // one used in the non-CD path.
                                if (u.getPaperType().equals("1"))
                                    PrinterFuncNew.jiezhangdan80ForCD(haveChooseItemList, sale, ctx, billData, u.getProductId(), u.getVendorId());
                                else
                                    PrinterFuncNew.jiezhangdan58ForCD(haveChooseItemList, sale, ctx, billData, u.getProductId(), u.getVendorId());
                            }
                    }
                }
            }
        } else {
            // This fallback repeats the local-printer branch above. Changes to model dispatch or
            // copy handling must be made in both places.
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


}
