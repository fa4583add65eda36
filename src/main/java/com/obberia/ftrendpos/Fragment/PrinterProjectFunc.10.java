package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.UsbPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.BranchTableShowData;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.TemporarySalesDetialTable;
import com.obberia.ftrendpos.Entity.TemporarySalesTable;
import com.obberia.ftrendpos.Entity.UsbPortPrintTable;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches shift-report and table-change print jobs to the printers that the printer schemes
 * name. The instance keeps the table-change scheme list between calls, so one instance should run
 * only one table-change print at a time.
 */
public class PrinterProjectFunc {
    /**
     * Built by getChangeTablePrinterSchemeList and read by getCodePrinterToChangeTable. It is null
     * until getCodePrinterToChangeTable first resets it, so the builder must not be called before
     * that. Each scheme id appears at most once.
     */
    private List<PrinterScheme> psChangeTableList;


    /**
     * Prints the shift reconciliation detail for starttime to endTime on every active scheme of
     * type 3. If there is no such scheme, it prints on the local printer instead. Failures on web,
     * serial and USB printers propagate out of the method and stop the remaining schemes and
     * copies. Local-printer failures are caught per copy.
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
        // The copy count and print options come from the "config.bill.duizhang" config entry. The
        // mode argument overrides whatever mode that entry holds.
        posConfig = cashierFunc.selectConfigData("config.bill.duizhang");
        checkingData = JsonUtil.JsonToCheckingBillDate(posConfig.getConfig());
        checkingData.setMode(mode);

        List<PrinterScheme> printerSchemeList3 = (List) psDB.selectAllDataForSType(3);
        // An empty list is not the same as schemes existing but being inactive. Only the empty
        // case falls back to the local printer. If schemes exist but all are inactive, nothing
        // prints.
        if (printerSchemeList3.size() > 0) {
            for (int j = 0; j < printerSchemeList3.size(); j++) {
                PrinterScheme ps = printerSchemeList3.get(j);

                // A scheme prints only when is_active is 0.
                if (ps.getIs_active() == 0) {
                    int printer_type = ps.getPrint_type();
                    String printer_code = ps.getPrint_code();
                    if (printer_type == 0) {
                        w = (WebPrinterSetting) webPrinterDB.selectAData(printer_code);
                        // The flag is compared as the string "true", so any other value disables
                        // the printer.
                        if (w.getIsUse().equals("true")) {
                            // Paper type "1" selects the 80 layout. Every other value, including
                            // unknown ones, gets the 57 layout.
                            if (w.getPaperType().equals("1")) { //80的网络打印机

                                // A copy count of zero or less prints nothing.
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
                        // The local printer has a single settings row, so printer_code is not used
                        // here.
                        l = localPrinterDB.selectAData();

                        // The constant goes first so a null state skips printing instead of
                        // throwing.
                        if ("true".equals(l.getOutState())) {

                            for (int t = 0; t < checkingData.getPrinter_detial_number(); t++) {
                                // The try sits inside the loop, so a failed copy is logged and the
                                // next copy is still attempted.
                                try {
                                    // Unlike the other printer types, the local paper type is
                                    // compared as an int.
                                    if (l.getPaperType() == 1) {
                                        PrinterFuncNew.localjiaobanduizhangbiaoDetial80(userLogs,checkingData, ctx,starttime,endTime);

                                    } else {
                                        // The 57 layout depends on the device model. Unlisted
                                        // models use the same routine as rk3188. The C960F routine
                                        // takes no user log, and the PL-I107 routine takes neither
                                        // the user log nor the checking data.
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
                        if (u.getIsUse().equals("true")) {
                            for (int f = 0; f < checkingData.getPrinter_detial_number(); f++) {
                                if (u.getPaperType().equals("1")) {

                                    // USB output uses the local routines but targets a device by
                                    // its product and vendor id.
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
            // This is the fallback when no type-3 scheme exists. It repeats the local branch
            // above, but errors here are also shown to the user when a Context is available.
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
     * Adds every scheme linked to this goods item that is not already in psChangeTableList.
     * Schemes are matched by id, so several goods sharing a scheme still yield one print. Goods
     * with no links add nothing.
     */
    public void getChangeTablePrinterSchemeList(Context ctx, Goods goods) {
        List<PrinterScheme> psList = new ArrayList<>();
        PrinterSchemeAndCategoryAndGoodsDB psCGDB = new PrinterSchemeAndCategoryAndGoodsDB(ctx);
        PrinterSchemeDB psDB = new PrinterSchemeDB(ctx);
        List<PrinterSchemeAndCategoryAndGoods> psCGList = (List) psCGDB.selectAllDataByGoodCode(goods.getGoods_code());
        Log.e("psCGList.size", psCGList.size() + "DDD");
        List<Integer> scheme_ids = new ArrayList<>();//商品对应的出品方案
        if (psCGList.size() > 0) {//有关连打印方案商

            for (int i = 0; i < psCGList.size(); i++) {
                scheme_ids.add(psCGList.get(i).getScheme_id());
            }
            int flag;
            for (int i = 0; i < scheme_ids.size(); i++) {
                // While the list is empty, the id is added without a search. Once the list holds
                // anything, each further id is checked, so duplicates within one goods item are
                // also skipped.
                if (psChangeTableList.size() > 0) {//有关连，需要判断改票列表中是否已经存在此方案，如果没有，则说明此商品的打印信息没有打印
                    flag = -1;
                    for (int j = 0; j < psChangeTableList.size(); j++) {
                        if (psChangeTableList.get(j).getId() == scheme_ids.get(i)) {
                            flag = j;
                            break;
                        }
                    }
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
     * Prints a table-change slip from oldTable for the sale, once per distinct scheme linked to
     * the sale's goods. If no scheme of type 2 exists at all, it prints on the local printer
     * instead.
     */
    public void getCodePrinterToChangeTable(Context ctx, TemporarySalesTable sale, String oldTable,int OutSale) {
        // The list is reset on every call so schemes from a previous sale are not printed again.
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
        // The copy count and slip options come from the "config.bill.chuda" config entry.
        posConfig = cashierFunc.selectConfigData("config.bill.chuda");
        kitchenData = JsonUtil.JsonToChudaBillDate(posConfig.getConfig());
        PrinterSchemeDB psDB = new PrinterSchemeDB(ctx);


        // This list only decides between scheme printing and the local fallback. The schemes
        // actually printed come from psChangeTableList.
        List<PrinterScheme> printerSchemeList2 = (List) psDB.selectAllDataForSType(2);
        Log.e("pro_Sale_code()", sale.getSale_code() + ":dfdf");

        List<TemporarySalesDetialTable> tsdList = new ArrayList<>();
        tsdList = new CashierFunc(ctx).getTSalesDetailDataBySaleCode(sale.getSale_code());
        // This collects the schemes for all goods of the sale before anything prints, so each
        // scheme prints one slip covering the whole sale rather than one slip per item.
        for (int i = 0; i < tsdList.size(); i++) {
            // The detail row's goods_id is what is passed as the goods code lookup key.
            Goods gooods = new CashierFunc(ctx).getGoodsByGoodsCode(tsdList.get(i).getGoods_id());
            getChangeTablePrinterSchemeList(ctx, gooods);
        }
        // The table display data is read once and shared by every scheme and copy.
        BranchTableShowData bts = new CashierFunc(ctx).getTableShowDataBySaleCode(sale.getSale_code());

        if (printerSchemeList2.size() > 0) {
            // If type-2 schemes exist but none are linked to this sale's goods, nothing prints and
            // there is no fallback.
            if (psChangeTableList.size() > 0) {
                Log.e("11111", "1111");
                for (int i = 0; i < psChangeTableList.size(); i++) {
                    PrinterScheme ps = psChangeTableList.get(i);
                    if (ps.getIs_active() == 0) {
                        int scheme_type = ps.getScheme_type();
                        int printer_type = ps.getPrint_type();
                        String printer_code = ps.getPrint_code();
                        Log.e("222", "222");
                        // Linked schemes of other types are collected but ignored here.
                        if (scheme_type == 2) {
                            Log.e("4444", "444_chuda");
                            if (printer_type == 0) {
                                Log.e("111111_web_chuda", "11111");
                                w = (WebPrinterSetting) webPrinterDB.selectAData(printer_code);
                                if (w.getIsUse().equals("true")) {
                                    Log.e("111111_web_chuda", "22222");
                                    if (w.getPaperType().equals("1")) { //80的网络打印机

                                        // A copy count of zero or less prints nothing.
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
                                if (s.getIsUse().equals("true")) {
                                    for (int f = 0; f < kitchenData.getPrinter_number(); f++) {
                                        // The paper format is checked before the paper size, and
                                        // each format is compared as a string.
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
                                // The constant goes first so a null state skips printing instead
                                // of throwing.
                                if ("true".equals(l.getOutState())) {
                                    for (int t = 0; t < kitchenData.getPrinter_number(); t++) {

                                        // The try sits inside the loop, so a failed copy is logged
                                        // and the remaining copies are still attempted.
                                        try {
                                            if (l.getPaperType() == 1) {
                                                PrinterFuncNew.changeTabledan80(sale, ctx, bts, oldTable, kitchenData);

                                            } else {
                                                if (MyResManager.getInstance().model.equals("rk3188")) {
                                                    PrinterFuncNew.changeTabledan57(sale, ctx, bts, oldTable, kitchenData);
                                                } else if (MyResManager.getInstance().model.equals("C960F")) {


                                                } else if (MyResManager.getInstance().model.equals("86v_rgb_printer") || "QBOSSI_printer".equals(MyResManager.getInstance().model)) {

                                                } else if (MyResManager.getInstance().model.equals("PL-I107")) {

                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } else if (printer_type == 3) {
                                u = (UsbPortPrintTable) usbPortPrintDB.selectAData(printer_code);
                                if (u.getIsUse().equals("true")) {
                                    for (int f = 0; f < kitchenData.getPrinter_number(); f++) {
                                        if (u.getPaperFormat().equals("1")) {//标准厨打
                                            if (u.getPaperType().equals("1")) {
                                                // USB output uses the local routines but targets a
                                                // device by its product and vendor id.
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
            // This fallback prints on the local printer only when no type-2 scheme exists.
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
