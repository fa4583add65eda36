package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.widget.Toast;

import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.PrinterSchemeDB;
import com.obberia.ftrendpos.DBControl.SerialPortPrintDB;
import com.obberia.ftrendpos.DBControl.UsbPortPrintDB;
import com.obberia.ftrendpos.DBControl.WebPrinterSettingDB;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuCheckingData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.PrinterScheme;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Entity.UsbPortPrintTable;
import com.obberia.ftrendpos.Entity.UserLog;
import com.obberia.ftrendpos.Entity.WebPrinterSetting;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.JsonUtil;
import java.util.List;

/**
 * Prints the shift-handover (checking) reports on the configured printers.
 */
public class PrinterProjectFunc {


    /*******************************************************************************
     * 交班对账功能
     */
    public void getCodePrinterToChecking(Context context, long starttime, long endTime, UserLog LogData) throws Exception {

        //构建所有需要用到的DB链接
        PrinterSchemeDB psDB = new PrinterSchemeDB(context);//打印机方案
        // Prints the shift checking report: summary copies, then detail copies, on every active
        // printer in the scheme list, or on the local printer when the list is empty. The copy
        // counts come from the "config.bill.duizhang" config entry, which is read once before any
        // printer is touched.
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
            // Scheme entries are printed in list order. Each printer finishes all of its copies
            // before the next entry starts.
            for (int p = 0; p < allListdatas3.size(); p++) {
                //步骤3，通过buffer，去打印机设置表中读取所有打印机的具体型号
                PrinterScheme psq = allListdatas3.get(p);
                // Only scheme entries whose Is_active is 0 are printed. Any other value skips the
                // entry entirely.
                if (psq.getIs_active() == 0) {
                    // The print type picks the settings table: 0 web, 1 serial, 2 local, 3 USB.
                    // Any other type prints nothing and raises no error.
                    int printer_type = psq.getPrint_type();
                    String printer_code = psq.getPrint_code();
                    //步骤4，根据打印机的型号判断是lan/串口/本地/USb中的哪一个。然后通过DB获取打印机的参数。连接信息什么的
                    if (printer_type == 0) {
                        //Web打印机
                        webPrinterSetting = (WebPrinterSetting) wpsDB.selectAData(printer_code);
                        // getIsUse() is called before equals, so a null IsUse throws here. The
                        // local check uses "true".equals instead and treats null as switched off.
                        if (webPrinterSetting.getIsUse().equals("true")) {
                            // Paper type "1" selects the 80mm layout; any other value prints the
                            // 57mm layout. Web, serial and USB store the paper type as a string,
                            // while the local setting stores it as an int.
                            if (webPrinterSetting.getPaperType().equals("1")) {
                                //80mm
                                for (int x = 0; x < dateSetting.getPrinter_number(); x++) {
                                    //触发Web打印机
                                    PrinterFuncNew.jiaobanduizhangbiao80(LogData, dateSetting, webPrinterSetting.getHost(), context, starttime, endTime);
                                }
                                // Detail copies start only after all summary copies for this
                                // printer. For example, Printer_number 2 and Printer_detial_number
                                // 1 print summary, summary, detail. A count of 0 or less skips
                                // that part.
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
                        if (serialPrinterSetting.getIsUse().equals("true")) {//先判断启用状态。再触发
                            // The paper type is tested on every copy, but the setting does not
                            // change inside the loop, so all copies use one layout.
                            for (int x = 0; x < dateSetting.getPrinter_number(); x++) {
                                //触发串口打印机
                                if (serialPrinterSetting.getPaperType().equals("1")) {
                                    PrinterFuncNew.serialjiaobanduizhangbiao80(LogData, dateSetting, serialPrinterSetting.getHost(), serialPrinterSetting.getBaudrate(), serialPrinterSetting.getDatabit(), serialPrinterSetting.getParity(), serialPrinterSetting.getStopbit(), serialPrinterSetting.getFlowbit(), context, starttime, endTime);
                                } else {
                                    PrinterFuncNew.serialjiaobanduizhangbiao57(LogData, dateSetting, serialPrinterSetting.getHost(), serialPrinterSetting.getBaudrate(), serialPrinterSetting.getDatabit(), serialPrinterSetting.getParity(), serialPrinterSetting.getStopbit(), serialPrinterSetting.getFlowbit(), context, starttime, endTime);
                                }
                            }
                            // Serial detail copies follow the same rule as the summary: the paper
                            // type "1" picks 80mm, anything else 57mm, with the same port
                            // settings.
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
                        // The local printer ignores printer_code and always reads the single local
                        // setting. Each active type-2 scheme entry therefore prints the full set
                        // of copies again on the same printer.
                        if ("true".equals(localPrinterSetting.getOutState())) {
                            for (int l = 0; l < dateSetting.getPrinter_number(); l++) {
                                // Each local copy has its own try/catch, so a failed copy is
                                // logged and the next copy still prints. Web, serial and USB calls
                                // have no catch, so their exception leaves the method and the
                                // remaining scheme entries are not printed.
                                try {
                                    //触发本地打印机
                                    if (localPrinterSetting.getPaperType() == 1) {
                                        PrinterFuncNew.localjiaobanduizhangbiao80(LogData, dateSetting, context, starttime, endTime);
                                    } else if (MyResManager.getInstance().model.equals("rk3188")) {
                                        // rk3188 is tested before the model-specific branches, so
                                        // it always gets the generic local 57mm layout.
                                        PrinterFuncNew.localjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime);
                                    } else {
                                        // The C960F and PL-I107 calls receive no LogData, and the
                                        // PL-I107 call receives no dateSetting either, so neither
                                        // the copy settings nor the mode reach it.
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
                                    // A failed summary copy is only logged. The remaining summary
                                    // copies and the detail loop still run.
                                    e.printStackTrace();
                                }
                            }

                            //打印对账明细
                            for (int d = 0; d < dateSetting.getPrinter_detial_number(); d++) {
                                try {
                                    if (localPrinterSetting.getPaperType() == 1) {
                                        PrinterFuncNew.localjiaobanduizhangbiaoDetial80(LogData, dateSetting, context, starttime, endTime);
                                    } else if (MyResManager.getInstance().model.equals("rk3188")) {
                                        PrinterFuncNew.localjiaobanduizhangbiaoDetial57(LogData, dateSetting, context, starttime, endTime);
                                    } else {
                                        // This model chain must match the summary loop above and
                                        // both fallback branches. A model added only there falls
                                        // through to the generic 57mm detail layout here.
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
                                    // A failed detail copy on a type-2 entry is only logged,
                                    // without the Toast used on the fallback path.
                                    e.printStackTrace();
                                }


                            }

                        }
                    } else if (printer_type == 3) {
                        //USB打印机
                        usbPrinterSetting = (UsbPortPrintTable) uppDB.selectAData(printer_code);
                        if (usbPrinterSetting.getIsUse().equals("true")) {//先判断启用状态。再触发
                            for (int x = 0; x < dateSetting.getPrinter_number(); x++) {
                                if (usbPrinterSetting.getPaperType().equals("1")) {
                                    // USB copies reuse the local layout functions, passing the
                                    // product and vendor IDs from this USB setting.
                                    PrinterFuncNew.localjiaobanduizhangbiao80(LogData, dateSetting, context, starttime, endTime, usbPrinterSetting.getProductId(), usbPrinterSetting.getVendorId());
                                } else {
                                    PrinterFuncNew.localjiaobanduizhangbiao57(LogData, dateSetting, context, starttime, endTime, usbPrinterSetting.getProductId(), usbPrinterSetting.getVendorId());
                                }
                            }
                            // USB detail copies also start only after all summary copies for this
                            // device.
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
            // With no scheme entries the local printer is used directly, through the same model
            // chain as type 2, and its OutState must be "true" for anything to print.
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
                        // On this fallback path only a failed detail copy shows a Toast; failures
                        // everywhere else only print a stack trace. The context check keeps a null
                        // context away from Toast.makeText.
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
        // Same flow as getCodePrinterToChecking, except that only summary copies are printed,
        // never detail copies, and the report mode is taken from jiaoBanType.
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
        // The mode must be set before the first print call, because this one dateSetting object is
        // passed to every call that takes it.
        dateSetting.setMode(jiaoBanType);//设置打印模式

        //步骤2，按照类型区分是那个打印机，从打印机方案里面获取该方案的打印机buffer（打印机代号）
        List<PrinterScheme> allListdatas3 = (List) psDB.selectAllDataForSType(3);
        //有设置则手动选择打印机
        if (allListdatas3.size() > 0) {
            for (int p = 0; p < allListdatas3.size(); p++) {
                //步骤3，通过buffer，去打印机设置表中读取所有打印机的具体型号
                PrinterScheme psq = allListdatas3.get(p);
                // Same rule as in getCodePrinterToChecking: only entries whose Is_active is 0 are
                // printed, and unknown print types are skipped.
                if (psq.getIs_active() == 0) {
                    int printer_type = psq.getPrint_type();
                    String printer_code = psq.getPrint_code();
                    //步骤4，根据打印机的型号判断是lan/串口/本地/USb中的哪一个。然后通过DB获取打印机的参数。连接信息什么的
                    if (printer_type == 0) {
                        //Web打印机
                        webPrinterSetting = (WebPrinterSetting) wpsDB.selectAData(printer_code);
                        // In this method web printers print summary copies only. There is no
                        // detail loop for any printer type.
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
                        // Each local copy is caught separately, so a failure skips only that copy.
                        // Web, serial and USB failures still leave the method.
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
                        // A null IsUse throws here, as for web and serial, while the local check
                        // treats null as off.
                        if (usbPrinterSetting.getIsUse().equals("true")) {//先判断启用状态。再触发
                            for (int x = 0; x < dateSetting.getPrinter_number(); x++) {
                                // USB paper type "1" selects 80mm, anything else 57mm, with the
                                // product and vendor IDs passed on every copy.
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
            // The fallback prints summary copies only, and failures are logged without a Toast.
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


}
