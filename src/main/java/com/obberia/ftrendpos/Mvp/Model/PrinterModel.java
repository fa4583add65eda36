/*
 * Detects printers by probing every host on the local subnet and every serial device path, with
 * each network probe on its own thread. Worker code never touches the result lists; it posts
 * message codes to one Handler, which appends to the lists on its own thread. The receipt chain
 * runs in order: the network scan ends with code 1, which starts the serial scan, and that scan's
 * code 3 delivers all four lists to the PrinterModelResultListener. A label IP scan ending with
 * code 7 can deliver them instead, whichever finish code arrives first.
 */
package com.obberia.ftrendpos.Mvp.Model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.serialport.api.SerialPortFinder;

import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.SerialPortPrintTable;
import com.obberia.ftrendpos.Mvp.Interface.PrinterModelResultListener;
import com.obberia.ftrendpos.Util.shortName.NetUtils;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.serialPort.SerialPortTest;
import com.obberia.ftrendpos.printer.web.PrintUtil;
import com.obberia.ftrendpos.printer.web.WebLabelPrinterCommandFactory;
import com.obberia.ftrendpos.printer.web.WebTscPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PrinterModel {
    /**
     * Receipt printer IPs whose PrintUtil.testConnect reply was success, filled by code 0.
     */
    private ArrayList<String> ips = new ArrayList<String>();
    /**
     * Serial device paths whose test passed, filled by code 2 from both serial scans.
     */
    private ArrayList<String> serialPorts = new ArrayList<String>();
    private ArrayList<String> serialPortLabels = new ArrayList<String>();
    /**
     * Label printer IPs that reported Ready, filled by code 6.
     */
    private ArrayList<String> ipLabels = new ArrayList<String>();
    private PrinterModelResultListener resultCallback;
    private ConcurrentHashMap serialPortHashMap = new ConcurrentHashMap();
    /**
     * Source of device paths; the length of its list is also the number of serial test answers
     * that counts as complete.
     */
    SerialPortFinder mSerialPortFinder = new SerialPortFinder();
    /**
     * Latch: 0 until the first finish code (3 or 7) delivers the result, then 1, so later finish
     * codes are ignored for the life of this model.
     */
    int isSerialPortFin = 0;

    public PrinterModel(PrinterModelResultListener callback) {
        this.resultCallback = callback;
    }

    /**
     * Bound to the Looper of the thread that builds this model. The lists change only there;
     * worker threads just post codes: 0 reachable IP, 1 IP scan done, 2 working serial port, 3 all
     * serial ports answered, 6 ready label printer IP, 7 label IP scan done.
     */
    Handler handler = new Handler() {//在线程中连接成功 将一个IP加入到ips集合中
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ips.add((String) msg.obj);
            }
            if (msg.what == 1) {
                // The network scan is over, so the serial scan starts here on the handler's
                // thread.
                autoTestSeriesPortPrinter();
            }
            if (msg.what == 2) {
                serialPorts.add((String) msg.obj);
            }
            if (msg.what == 6) {
                ipLabels.add((String) msg.obj);
            }
            // Both finish codes share one latch. If both chains run, the listener gets a single
            // call with whatever the lists hold at that moment. Entries posted afterwards still
            // land in the lists but are not reported again.
            if (msg.what == 3 || msg.what == 7) {
                if (isSerialPortFin == 0) {
                    isSerialPortFin = 1;
                    resultCallback.autoTestWebPrinterResult(ips, serialPorts, ipLabels, serialPortLabels);
                }
            }
        }
    };

    /**
     * 探测所有串口标签打印机
     */
    public void autoTestSerialPortLabelPrinter() {
        // Each device path gets a table with fixed defaults (9600 baud, 8 data bits, parity 0, 1
        // stop bit, flow 0) and print kind 1, then it is tested. A passing port is posted by
        // allTextSerial as code 2, the same code used for receipt ports.
        try {
            for (int i = 0; i < mSerialPortFinder.getAllDevicesPath().length; i++) {
                SerialPortPrintTable serialPortPrintTable = new SerialPortPrintTable();
                serialPortPrintTable.setPrinterName("");

                serialPortPrintTable.setDeviceName("通用POS58");
                serialPortPrintTable.setHost(mSerialPortFinder.getAllDevicesPath()[i]);
                String printKind = "1";
                String paperType = "0";
                serialPortPrintTable.setPrintKind(printKind + "");//标签打印机为1
                serialPortPrintTable.setPaperType(paperType + "");//58mm为0 76mm为1 80mm为2
                serialPortPrintTable.setBillPrint(1);
                serialPortPrintTable.setChangeWaiterNum(1);
                serialPortPrintTable.setGetGoodsNum(1);
                serialPortPrintTable.setMemMonNum(1);
                serialPortPrintTable.setInNum(1);
                serialPortPrintTable.setOutNum(1);
                serialPortPrintTable.setBaudrate(9600);
                serialPortPrintTable.setDatabit(8);
                serialPortPrintTable.setParity(0);
                serialPortPrintTable.setStopbit(1);
                serialPortPrintTable.setFlowbit(0);
                serialPortPrintTable.setIsUse("true");
                serialPortPrintTable.setState("true");
                allTextSerial(serialPortPrintTable);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 探测所有可用标签打印机网口 端口号9100
     */
    public void autoTestWebLabelPrinter() {
        String localIp = NetUtils.getLocalIpAddress();
        //网段前缀，含末尾的点
        final String _localIp = localIp.substring(0, localIp.lastIndexOf('.') + 1);
        // One thread per host, 256 in all, started together, so probes overlap and their messages
        // arrive in any order.
        for (int i = 0; i < 256; i++) {
            final int finalI = i;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Fixed sample order data rendered by the 40 label command; a printer that is
                    // reached prints this label.
                    List<PrintData> printDataList = new ArrayList<>();
                    PrintData printData = new PrintData();
                    String msg = "单号：" + "0001601010001";
                    printData.setPrintData(msg);
                    printData.setCommand(false);
                    printDataList.add(printData);

                    PrintData printData1 = new PrintData();
                    String msg1 = "连接成功";
                    printData1.setPrintData(msg1);
                    printData1.setCommand(false);
                    printDataList.add(printData1);

                    PrintData printData2 = new PrintData();
                    String msg2 = "11.00";
                    printData2.setPrintData(msg2);
                    printData2.setCommand(false);
                    printDataList.add(printData2);

                    PrintData printData3 = new PrintData();
                    String msg3 = "2016-01-01 00:00:00";
                    printData3.setPrintData(msg3);
                    printData3.setCommand(false);
                    printDataList.add(printData3);


                    MenuKitchenData mk = new MenuKitchenData();
                    WebTscPrinter tscPrinter = new WebTscPrinter();
                    // Each probe opens port 9100 on its host, clears the buffer, sends the label,
                    // prints one copy, reads the status and closes the port before judging the
                    // result.
                    tscPrinter.openport(_localIp + finalI, 9100);
                    tscPrinter.clearbuffer();
                    tscPrinter.sendcommand(WebLabelPrinterCommandFactory.sendLabel_40_(printDataList, mk));
                    tscPrinter.printlabel(1, 0);
                    String status = tscPrinter.status();
                    tscPrinter.closeport();
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Only the exact status Ready counts, and it is posted as code 6 with the IP.
                    if (status.equals("Ready")) {
                        handler.sendMessage(handler.obtainMessage(6, _localIp + finalI));
                    }
                    //判断是否ip探测完成 发送7
                    if (finalI == 255) {
                        handler.sendEmptyMessage(7);
                    }
                }
            }).start();
        }
    }


    /**
     * 探测所有可用的小票打印机网口
     *
     * @param context 需为Activity
     */
    public void autoTestWebPrinter(final Context context) {
        String localIp = NetUtils.getLocalIpAddress();
        //网段前缀，含末尾的点
        final String _localIp = localIp.substring(0, localIp.lastIndexOf('.') + 1);
        for (int i = 0; i < 256; i++) {
            final int finalI = i;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The context is cast to Activity inside each worker, so any other Context
                    // throws there, on the worker thread. Only the exact reply success counts as
                    // reachable.
                    String str = PrintUtil.testConnect(_localIp + finalI, (Activity) context);
                    if (str.equals("success")) {
                        handler.sendMessage(handler.obtainMessage(0, _localIp + finalI));
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //判断是否ip探测完成
                    if (finalI == 255) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
        }
    }


    /**
     * 探测所有能打印的串口打印机
     * 小票和标签打印机均用testSerialPort()测试
     */
    public void autoTestSeriesPortPrinter() {
        try {
            // With no device paths no test callback would ever fire, so code 3 is posted directly
            // to end the chain.
            if (mSerialPortFinder.getAllDevicesPath().length == 0) {
                handler.sendEmptyMessage(3);
            }
            // Same defaults as the serial label scan but print kind 0. Each device's result
            // returns through the callback set in allTextSerial.
            for (int i = 0; i < mSerialPortFinder.getAllDevicesPath().length; i++) {
                SerialPortPrintTable serialPortPrintTable = new SerialPortPrintTable();
                serialPortPrintTable.setPrinterName("");
                serialPortPrintTable.setDeviceName("通用POS58");
                serialPortPrintTable.setHost(mSerialPortFinder.getAllDevicesPath()[i]);
                String printKind = "0";
                String paperType = "0";
                serialPortPrintTable.setPrintKind(printKind + "");//标签打印机为1
                serialPortPrintTable.setPaperType(paperType + "");//58mm为0 76mm为1 80mm为2
                serialPortPrintTable.setBillPrint(1);
                serialPortPrintTable.setChangeWaiterNum(1);
                serialPortPrintTable.setGetGoodsNum(1);
                serialPortPrintTable.setMemMonNum(1);
                serialPortPrintTable.setInNum(1);
                serialPortPrintTable.setOutNum(1);
                serialPortPrintTable.setBaudrate(9600);
                serialPortPrintTable.setDatabit(8);
                serialPortPrintTable.setParity(0);
                serialPortPrintTable.setStopbit(1);
                serialPortPrintTable.setFlowbit(0);
                serialPortPrintTable.setIsUse("true");
                serialPortPrintTable.setState("true");

                allTextSerial(serialPortPrintTable);
            }
        } catch (Throwable ex) {
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
            ex.printStackTrace();
        }
    }

    /**
     * Counts serial test answers for the completion check in the test callback; no shown method
     * resets it. Example: with 3 device paths, the third answer makes it 3 and code 3 is posted.
     */
    int returnCount = 0;

    /**
     * 测试串口是否可用
     * 小票和标签打印通用
     */
    private void allTextSerial(SerialPortPrintTable sp) {
        // Test job: a text line naming the device path followed by blank lines, then an entry
        // marked as a command rather than text.
        List<PrintData> printDataList = new ArrayList<>();
        MenuKitchenData mk = new MenuKitchenData();
        PrintData printData = new PrintData();
        String msg = "标识号" + sp.getHost() + "\n\n\n\n";
        printData.setPrintData(msg);
        printData.setCommand(false);
        printDataList.add(printData);

        PrintData printData1 = new PrintData();
        String msg1 = "DLE EOT 1";
        printData1.setPrintData(msg1);
        printData1.setCommand(true);
        printDataList.add(printData1);

        // Each device gets its own tester, and its result comes back through onGetTestResult with
        // the port path and a pass flag.
        SerialPortTest sptest = new SerialPortTest();
        sptest.setCallback(new SerialPortTest.ITestResult() {
            @Override
            public void onGetTestResult(String port, boolean isFine) {
                // Every answer counts toward completion, pass or fail, while only passing ports
                // are posted as code 2.
                returnCount++;

                if (isFine) {
                    handler.sendMessage(handler.obtainMessage(2, port));
                }
                // The device count is read again here rather than captured when the scan began.
                if (returnCount == mSerialPortFinder.getAllDevicesPath().length) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
        sptest.testSerialPort(sp.getHost(), sp.getBaudrate(), sp.getDatabit(), sp.getParity(), sp.getStopbit(), sp.getFlowbit(), printDataList);
    }


}
