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

// Sends sales and integral adjustment slips to the configured printers.
public class PrinterProjectFunc {

    public void getCodePrinterToRow(Context mAppCont, SalesTable pTable,int isCD,int OutSale) throws Exception {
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
            // The jiezhang config only adds the extra copy loop on USB printers. The qucai config
            // sets the per-printer copy count and is passed to most slip routines.
            String popuMenu=new CashierFunc(mAppCont).selectConfigData("config.bill.jiezhang").getConfig();
            billData=JsonUtil.JsonTojiezhangBillDate(popuMenu);
            String popuMenu1=new CashierFunc(mAppCont).selectConfigData("config.bill.qucai").getConfig();
            rowData=JsonUtil.JsonToQucaiBillDate(popuMenu1);

            List<HaveChooseItem> haveChooseItemList = new ArrayList<>();

            List<MenuGoods> menuGoodsList = new ArrayList<>();
            // Without a current dish menu this list stays empty, and all prices come from the
            // stored goods and packages.
            if (MyResManager.getInstance().dishMenu != null) {
                CashierFunc cashierFunc=new CashierFunc(mAppCont);
                menuGoodsList=cashierFunc.getEnableDishMenu(MyResManager.getInstance().dishMenu.getId());
            }
            List<SalesDetailTable> sdList = new ArrayList<>();
            //获取订单详情
            CashierFunc cashierFunc=new CashierFunc(mAppCont);
            // Details are loaded before the branch because the stored-item path also reads their
            // promotion ids.
            sdList=cashierFunc.getSaleDetails(pTable.getSale_code());

            // 未标记的订单：按订单详情重新组装所选项
            if(pTable.getPos_salecol() == null || pTable.getPos_salecol().equals("1") || pTable.getPos_salecol().equals("")){
                for (int g=0;g<sdList.size();g++){
                    SalesDetailTable tsd=sdList.get(g);
                    // A package header row has is_package 1 and goods_id 0. Its package_id must be
                    // numeric text, otherwise parseInt throws and nothing prints.
                    if (tsd.is_package() == 1&&tsd.getGoods_id()==0) {
                        //通过ID获取套类
                        com.obberia.ftrendpos.Entity.Package package_info = new CashierFunc(mAppCont).getAPackageByID(Integer.parseInt(tsd.getPackage_id()));
                        // 按当前菜单设置套类价格
                        for (int i = 0; i < menuGoodsList.size(); i++) {
                            MenuGoods menuGoods = menuGoodsList.get(i);
                            // If no menu entry matches, the package keeps its stored prices. Menu
                            // salePrice, vipPrice and vipPrice2 map onto the package's total, sale
                            // and takeout price.
                            if (menuGoods.getGoodsCode().equals(package_info.getPackage_code())) {
                                package_info.setTotal_price(menuGoods.getSalePrice());
                                package_info.setSale_price(menuGoods.getVipPrice());
                                package_info.setTakeout_price(menuGoods.getVipPrice2());
                                break;
                            }
                        }
                        // The package becomes a goods with code "0". Total price goes to the sale
                        // price, sale price to the member price, and takeout price to the second
                        // member price.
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
                            Goods goods=new CashierFunc(mAppCont).getGoodsByGoodsCode(tsd.getGoods_id());
                            // Package components print at zero in all three prices, so only the
                            // package row carries the price.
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
                            Goods goods =new CashierFunc(mAppCont).getGoodsByGoodsCode(tsd.getGoods_id());
                            // With a standard name, the goods is looked up again by code plus
                            // standard, so that standard's price is used.
                            if(tsd.getStandard_name()!=null){
                                goods = new CashierFunc(mAppCont).getGoodsByGoodsCode(goods.getGoods_code(),tsd.getStandard_name());
                            }

                            Log.e("saleDetail1106",tsd.getStandard_name()+"***"+goods.getStandardName()+"***"+goods.getSale_price());

                            for (int i = 0; i < menuGoodsList.size(); i++) {
                                MenuGoods menuGoods = menuGoodsList.get(i);
                                // Here both code and id must match the menu entry. The stored-item
                                // path below matches on code only.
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
                for(int i=0;i<haveChooseItemList.size();i++){
                    HaveChooseItem item=haveChooseItemList.get(i);
                    // Promotion ids are paired with stored items by list position. Items past the
                    // end of the sale details keep whatever spec they already had.
                    if (sdList.size() > i) {
                        String promotion_id = sdList.get(i).getPromotion_id();
                        //判断是按标准价还是会员价还是外卖价打印
                        if (!promotion_id.equals("0")) {
                            item.setGood_spec(promotion_id);
                        }
                    }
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
                        // The stored item keeps its amount and package fields; only its goods is
                        // replaced.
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
                                if(menuGoods.getGoodsCode().equals(goods.getGoods_code())){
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



            // Only the type 1 list decides where slips go.
            List<PrinterScheme> printer_list_t = (List) psDB.selectAllDataForSType(0);
            List<PrinterScheme> printer_list_k = (List) psDB.selectAllDataForSType(1);
            Log.e("PrinterScheme",printer_list_t.size()+"*********************************************"+printer_list_k.size());
            // Slips print only when retreatMode is 0. Otherwise this method prints nothing.
            if (MyResManager.getInstance().retreatMode == 0) {
                // With no type 1 schemes, the local printer is used as the fallback.
                if (printer_list_k.size() > 0) {
                    for (int i = 0; i < printer_list_k.size(); i++) {
                        PrinterScheme e = printer_list_k.get(i);
                        // Only schemes with is_active 0 are printed to.
                        if (e.getIs_active() == 0) {
                            //判断打印逻辑
                            int printer_type = e.getPrint_type();
                            String printer_code = e.getPrint_code();
                            // Slips go out only for OutSale 0 and isCD 0. Other combinations skip
                            // the scheme.
                            if(OutSale==0) {
                                if(isCD == 0){
                                    // Print type picks the settings table: 0 web, 1 serial, 2
                                    // local, 3 USB.
                                    if (printer_type == 0) {
                                        w = (WebPrinterSetting) webPrinterDB.selectAData(printer_code);
                                        // Only the exact string "true" enables a printer. The copy
                                        // count comes from the qucai config, and zero or less
                                        // prints nothing.
                                        if (w.getIsUse().equals("true")) {
                                            for(int t=0;t<rowData.getPrinter_number();t++){
                                                // Paper type "1" selects the 80 routine; any other
                                                // value selects the 57 routine.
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
                                        // The local printer has a single settings row, so
                                        // printer_code is not used here. The constant-first equals
                                        // lets a null state count as off.
                                        l = localPrinterDB.selectAData();
                                        if ("true".equals(l.getOutState())) {
                                            for(int t=0;t<rowData.getPrinter_number();t++){
                                                // Only local printer failures are caught, one copy
                                                // at a time, so later copies and schemes still
                                                // print. If a web, serial or USB call throws, the
                                                // exception leaves this method and the remaining
                                                // schemes are not printed.
                                                try {
                                                    if (l.getPaperType() == 1)  {
                                                        PrinterFuncNew.qucaidan80(haveChooseItemList, pTable, mAppCont,rowData);
                                                    } else {
                                                        // Model picks the 57 routine, and unlisted models
                                                        // use the same routine as rk3188. The C960F and
                                                        // PL-I107 routines get no item list, and PL-I107
                                                        // also gets no qucai config.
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
                                        if (u.getIsUse().equals("true")) {
                                            for(int t=0;t<rowData.getPrinter_number();t++){
                                                // This check always holds here, since the outer
                                                // branch already requires isCD 0. The USB path
                                                // prints the qucai count times the jiezhang count,
                                                // so counts of 2 and 3 give 6 slips.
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
                    // Same local printer rules as scheme type 2, including the per-copy catch.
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
     * Prints an integral adjustment slip. Unlike the sale path, it runs whatever the appMode and
     * retreatMode, uses scheme type 0, and takes every copy count from the jiezhang config.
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
        billData = JsonUtil.JsonTojiezhangBillDate(popuMenu);

        // Despite its name, this list holds scheme type 0.
        List<PrinterScheme> printer_list_k = (List) psDB.selectAllDataForSType(0);
        if (printer_list_k.size() > 0) {
            for (int i = 0; i < printer_list_k.size(); i++) {
                PrinterScheme e = printer_list_k.get(i);
                if (e.getIs_active() == 0) {
                    //判断打印逻辑
                    int printer_type = e.getPrint_type();
                    String printer_code = e.getPrint_code();
                    if (printer_type == 0) {
                        w = (WebPrinterSetting) webPrinterDB.selectAData(printer_code);
                        if (w.getIsUse().equals("true")) {
                            for(int t=0;t<billData.getPrinter_number();t++){
                                if (w.getPaperType().equals("1")) {
                                    // The first argument follows the connection used: 1 web, 2
                                    // serial, 0 local, 3 USB. The second is 0 for paper type "1"
                                    // and 1 otherwise. Arguments that belong to other connections
                                    // are passed as null or 0.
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
                                    PrinterFuncNew.IntegralAdgust(2,0,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit());
                                } else {
                                    PrinterFuncNew.IntegralAdgust(2,1,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,s.getHost(), s.getBaudrate(), s.getDatabit(), s.getParity(), s.getStopbit(), s.getFlowbit());
                                }
                            }
                        }
                    } else if (printer_type == 2) {
                        l = localPrinterDB.selectAData();
                        if ("true".equals(l.getOutState())) {
                            for(int t=0;t<billData.getPrinter_number();t++){
                                try {
                                    if (l.getPaperType() == 1)  {
                                        PrinterFuncNew.IntegralAdgust(0,0,currentAmount, adjustAmount,oAmount,cAmount,type,time,mAppCont,null,null,0,0,0,0,0);
                                    } else {
                                        // On 57 paper, C960F and PL-I107 print no integral slip,
                                        // and unlisted models use the same call as rk3188.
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
                            // USB copies here follow the jiezhang count once, with no second
                            // multiplier.
                            for(int f=0;f<billData.getPrinter_number();f++){
                                if (u.getPaperType().equals("1")) {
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
            // With no type 0 schemes, the local printer is used directly.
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

}
