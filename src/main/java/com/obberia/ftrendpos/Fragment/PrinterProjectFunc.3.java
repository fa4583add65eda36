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
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.MenuStateData;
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

//打印机具体项目方法(需要sale和选择商品)

public class PrinterProjectFunc {

    //结账打印，随后按取菜方案打印取菜单
    public void getCodePrinterToStateAndRow(Context context,SalesTable originSales,
                                            List<HaveChooseItem> haveChooseItems,
                                            int isCD,int OutSale)throws Exception{
        // Exceptions from the web, serial and USB print calls, and from the ForCD local calls, are
        // not caught here and leave the method. That skips the remaining schemes and the whole
        // take-dish pass. Only the local copy loops catch failures, one copy at a time.
        Log.e("Printer","getCodePrinterToStateAndRow**************************************************111");

        // Each table helper is built once and reused for every scheme in both passes.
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

        MenuStateData jiezhang=new MenuStateData();
        //结账打印次数设置
        jiezhang=JsonUtil.JsonTojiezhangBillDate(new CashierFunc(context).selectConfigData("config.bill.jiezhang").getConfig());
        //取菜单打印次数设置
        MenuRowData menuRowData=new MenuRowData();
        // The copy counts come from the config rows config.bill.jiezhang and config.bill.qucai.
        // Both rows must exist, as getConfig is called on the lookup result directly.
        menuRowData=JsonUtil.JsonToQucaiBillDate(new CashierFunc(context).selectConfigData("config.bill.qucai").getConfig());

        // Both lists start empty, so when OutSale is 2 no scheme is read. Checkout then falls to
        // the local printer branch below. The take-dish pass prints nothing, since its own
        // fallback also needs OutSale 0.
        List<PrinterScheme> printerSchemeList=new ArrayList<PrinterScheme>();
        List<PrinterScheme> printerSchemeListQucai=new ArrayList<PrinterScheme>();

        if (OutSale !=2) {
            // Scheme type 0 lists checkout printers and type 1 lists take-dish printers.
            printerSchemeList = (List) printerSchemeDB.selectAllDataForSType(0);
            printerSchemeListQucai = (List) printerSchemeDB.selectAllDataForSType(1);
        }
        // With no checkout scheme, the else branch prints on the local printer instead. It uses
        // the same copy count and model rules as a type 2 scheme.
        if (printerSchemeList.size() > 0) {
            for (int j = 0; j < printerSchemeList.size(); j++) {
                PrinterScheme printerScheme = printerSchemeList.get(j);
                // Only schemes whose is_active is 0 are printed. Any other value skips the scheme.
                if (printerScheme.getIs_active() == 0) {
                    int printer_type = printerScheme.getPrint_type();
                    String printer_code = printerScheme.getPrint_code();
                    //第一种，网络打印机
                    if (printer_type == 0) {
                        // Web, serial and USB settings are looked up by the scheme's print code.
                        // They are enabled only by the string "true" in isUse. isUse and paperType
                        // must be non-null, as equals is called on them.
                        webPrinterSetting = (WebPrinterSetting) webPrinterSettingDB.selectAData(printer_code);
                        if (webPrinterSetting.getIsUse().equals("true")) {
                            // isCD 0 repeats the slip jiezhang.getPrinter_number() times, so a
                            // count of 0 prints nothing. Any other isCD value prints one ForCD
                            // slip and ignores the count.
                            if (isCD == 0) {
                                for(int t=0;t<jiezhang.getPrinter_number();t++) {
                                    // For web, serial and USB printers, only the string "1"
                                    // selects the 80 layout. Any other value, including an empty
                                    // one, gets the 57 layout.
                                    if (webPrinterSetting.getPaperType().equals("1")) {
                                        // OutSale is reduced to a flag for web and serial calls: 0
                                        // passes 0 and every other value passes 1. The local and
                                        // USB calls receive OutSale unchanged.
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
                        // The stored serial line settings are passed unchanged to every print call
                        // for this printer.
                        serialPortPrintTable = (SerialPortPrintTable) serialPortPrintDB.selectAData(printer_code);
                        if (serialPortPrintTable.getIsUse().equals("true")) {
                            if (isCD == 0) {
                                for(int f=0;f<jiezhang.getPrinter_number();f++) {
                                    //80串口打印机结账打印
                                    if (serialPortPrintTable.getPaperType().equals("1")) {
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

                        // The local printer has a single settings row and ignores print_code, so
                        // each active type 2 scheme prints again on the same device. It is enabled
                        // by outState "true", and a null outState counts as disabled.
                        localPrinterSetting = localPrinterSettingDB.selectAData();
                        if ("true".equals(localPrinterSetting.getOutState())) {
                            if (isCD == 0) {
                                for(int t=0;t<jiezhang.getPrinter_number();t++) {
                                    try {
                                        // Local paper type is an int, while the other printer
                                        // tables keep it as a string. The value 1 selects the 80
                                        // layout on every model. Any other value picks the 57
                                        // layout by device model.
                                        if (localPrinterSetting.getPaperType() == 1) {
                                            //本地80结账打印
                                            PrinterFuncNew.jiezhangdan80(haveChooseItems, originSales, context, jiezhang,OutSale);
                                        } else {
                                            //本地57结账打印
                                            if (MyResManager.getInstance().model.equals("rk3188")
                                            ) {
                                                // rk3188 and any unlisted model share
                                                // localjiezhangdan57. model must be non-null,
                                                // because equals is called on it before the
                                                // null-tolerant QBOSSI_printer check.
                                                PrinterFuncNew.localjiezhangdan57(haveChooseItems, originSales,
                                                        context, jiezhang,OutSale);
                                            } else if (MyResManager.getInstance().model.equals("C960F")
                                                 ) {
                                                // The C960F and PL-I107 calls get no item list, so
                                                // they print from originSales alone. The PL-I107
                                                // call also receives no jiezhang settings.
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
                                        // A failure on one local copy is only logged. The loop
                                        // goes on to the next copy and then the next scheme.
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // The ForCD local slip prints once, outside any try, so a failure
                                // here leaves the method.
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
                        // USB printers are addressed by the stored product id and vendor id, not
                        // by host.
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
                                    // The non-80 USB ForCD slip goes through jiezhangdan58ForCD,
                                    // while the copy loop above uses localjiezhangdan57.
                                    PrinterFuncNew.jiezhangdan58ForCD(haveChooseItems,
                                            originSales, context,jiezhang,usbPortPrintTable.getProductId(),usbPortPrintTable.getVendorId());
                                }
                            }
                        }
                    }


                }
            }
        } else {

            // This is the checkout path for every sale with no checkout scheme, including every
            // OutSale 2 sale. It repeats the type 2 logic above.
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

        // The retreat mode is logged before it decides whether take-dish slips print.
        Log.e("retreatMode",""+MyResManager.getInstance().retreatMode);

        // Take-dish slips print only when retreatMode is 0, and they always come after every
        // checkout slip.
        if(MyResManager.getInstance().retreatMode==0){
            if (printerSchemeListQucai.size() > 0) {
                for (int j = 0; j < printerSchemeListQucai.size(); j++) {
                    PrinterScheme printerSchemeQucai = printerSchemeListQucai.get(j);
                    if (printerSchemeQucai.getIs_active() == 0) {
                        int printer_type = printerSchemeQucai.getPrint_type();
                        String printer_code = printerSchemeQucai.getPrint_code();
                        // Take-dish printing needs OutSale 0, isCD 0 and appMode 0. Otherwise the
                        // scheme loop still runs but prints nothing.
                        if(OutSale==0){
                            if(isCD==0){
                                if(MyResManager.getInstance().appMode ==0) {
                                    //第一种，网络打印机
                                    if (printer_type == 0) {
                                        webPrinterSetting = (WebPrinterSetting) webPrinterSettingDB.selectAData(printer_code);
                                        if (webPrinterSetting.getIsUse().equals("true")) {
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

                                        // As in checkout, the single local row is read again for
                                        // every active type 2 take-dish scheme.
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
                                        // USB take-dish printing uses the scheme's print code and
                                        // the stored product and vendor id.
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
                // With no take-dish scheme at all, the same OutSale, isCD and appMode conditions
                // send take-dish slips to the local printer. When schemes exist but none of them
                // print, this fallback is not used.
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
}
