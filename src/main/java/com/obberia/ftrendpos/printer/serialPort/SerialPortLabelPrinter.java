/*
 * Turns a list of print lines and per-kitchen label settings into one label's command bytes and
 * writes them to a label printer over a serial port. Each send method opens a port, writes a
 * five-byte query and reads one reply byte. Only when that byte is 0x00 or 0x20 does it write the
 * bytes from the builder chosen by paperType: 0 for 40x30, 1 for 50x30, 2 for 60x40. Every builder
 * appends header, text and print commands to a gprinter LabelCommand and flattens its Vector<Byte>
 * into a byte array. Layouts also depend on the run mode and device model held by MyResManager.
 */
package com.obberia.ftrendpos.printer.serialPort;

import android.util.Log;

import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import com.posin.device.SerialPort;
import com.posin.device.SerialPortConfiguration;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * Every member is static, so callers use the class without an instance. Each send call opens its
 * own port and releases whatever it opened before returning. The label builders only assemble
 * bytes and do not touch a port.
 */
public class SerialPortLabelPrinter {
    private static GpService mGpService = null;
    private static int mPrinterIndex = 0;

    /**
     * 发送标签信息
     *
     * @param mPath
     * @param baudrate
     * @param databits
     * @param parity
     * @param stopbits
     * @param flowbits
     * @param printDataList
     * @return
     */
    public static String sendText(String mPath, int baudrate,
                                  int databits, int parity, int stopbits, int flowbits,
                                  List<PrintData> printDataList, int paperType, int DireType,
                                  MenuKitchenData mk) {
        // Starts as null so the finally block can tell whether SerialPort.open succeeded; if open
        // throws, there is nothing to close and the catch block handles the failure.
        SerialPort serialPort = null;
        // Stays "false" unless the printer's reply byte passes the check below, so every failure
        // path inside the try, including a thrown exception, returns "false" instead of
        // propagating.
        String is_result = "false";
        // new 串口设置
        SerialPortConfiguration cfg = new SerialPortConfiguration();
        // Logical port names map to device nodes: "COM1" becomes /dev/ttyS1 and "COM2" becomes
        // /dev/ttyS3, while any other string, such as "/dev/ttyS0", is used unchanged as the
        // device path. mPath must not be null, because equals is called on it before the try
        // block, so a NullPointerException would reach the caller.
        String address = mPath;
        if (mPath.equals("COM1")) {
            address = "/dev/ttyS1";
        } else if (mPath.equals("COM2")) {
            address = "/dev/ttyS3";
        }
        cfg.port = address; // 串口选择编号，若不知道如何判断某一个接口是哪个编号，可用串口工具测试
        cfg.baudrate = baudrate; // 波特率
        cfg.databits = databits;
        cfg.parity = parity;
        cfg.stopbits = stopbits;
        cfg.flowControl = flowbits;
        Log.e("COM_param_bq", address + ", " + baudrate + ", " + databits + ", " + parity + ", " + stopbits + ", " + flowbits);
        try {
            // 串口打开
            serialPort = SerialPort.open(cfg, true);
            // These five bytes go out before any label data, and the single byte read next is
            // taken as the printer's answer to them. This write must therefore stay ahead of both
            // the read and the label write.
            byte[] re = {0x1B, 0x21, 0x3F, '\r', '\n'};
            Log.e("re", new String(re, "UTF-8"));
            serialPort.getOutputStream().write(re);
            BufferedInputStream inStrBuff1 = new BufferedInputStream(serialPort.getInputStream()); // 获得接收打印机的状态信息
            // read() blocks until one byte arrives and returns -1 at end of stream; -1 fails the
            // check below like any other rejected value. Only this first reply byte is consumed;
            // anything else the printer sends is left unread.
            int res1 = inStrBuff1.read(); // key res1相应标签纸状态，效验打印机状态
            Log.e("label_datadd00", res1 + "");
            // Only 0x00 and 0x20 pass. A reply of 0x01, for example, skips the whole block, so no
            // label is written and the result stays "false", yet the finally block still closes
            // the port.
            if (res1 == 0X00 || res1 == 0X20) { //能打印的时候，才能发送数据
                // The result is set only after the label is built and written. An exception before
                // that point is caught below, and the caller gets "false".
                // With fewer than three entries the status check can still return "success", but
                // nothing is written.
                if (printDataList.size() >= 3) {
                    // Three entries is the smallest list the runMode 0 layouts can read (indexes 0
                    // to 2). The layouts for other run modes also read index 3, so a three-entry
                    // list throws IndexOutOfBoundsException there, and the catch turns it into
                    // "false".
                    Log.e("serial", "**********************1112");
                    Log.e("paperType", paperType + "");
                    // paperType picks the builder: 1 writes a 50x30 label, 0 a 40x30 label and 2 a
                    // 60x40 label. Any other value writes nothing, yet the result still becomes
                    // "success". The DireType argument is not passed on, because each builder
                    // fixes its own direction.
                    if (paperType == 1) {
                        serialPort.getOutputStream().write(sendLabel_50_(printDataList, mk));
                    } else if (paperType == 0) {
                        serialPort.getOutputStream().write(sendLabel_40_(printDataList, mk));
                    }else if(paperType==2){
                        serialPort.getOutputStream().write(sendLabel_60_(printDataList, mk));
                    }
                }
                is_result = "success";
            }
        } catch (Throwable e) {
            // Catching Throwable covers port IOExceptions, NumberFormatException from a
            // non-numeric price text and index errors from a short list alike. All of them end as
            // "false", leaving a stack trace as the only trace of the cause.
            e.printStackTrace();
        } finally {
            // Runs on success, on a rejected reply and after any caught exception, so the port is
            // released on every path once open has succeeded.
            if (null != serialPort) {
                serialPort.close();// 关闭串口
            }
        }

        return is_result;
    }

    //原来的底层
    public static String sendText3(String path, int baudrate,
                                   List<PrintData> printDataList, int paperType, int DireType,
                                   MenuKitchenData mk) throws SecurityException, IOException,
            InvalidParameterException {
        // Performs the same status check and paper selection as sendText, but through
        // android_serialport_api.SerialPort with only a path and a baud rate, so data bits,
        // parity, stop bits and flow control cannot be set. Unlike sendText, this method has no
        // catch: IOException, InvalidParameterException and any error raised inside a builder all
        // reach the caller.
        android_serialport_api.SerialPort mSerialPort = null;
        String is_result = "false";
        // The device model can override the arguments. A model containing "eagle" always uses
        // /dev/ttyS0 at 9600 baud, whatever was passed. The exact model "WTA902" maps "COM1" to
        // /dev/ttySAC0 and "COM2" to /dev/ttySAC3. For every other model a name like "COM1" is
        // passed through unchanged as a file path.
        if (MyResManager.getInstance().model.contains("eagle")) {
            path = "/dev/ttyS0";
            baudrate = 9600;
        }else if("WTA902".equals(MyResManager.getInstance().model)){
            if (path.equals("COM1")) {
                //这里“COM1”对应的/dev/ttySAC0，也有可能是ttyS0
                path = "/dev/ttySAC0";
            } else if (path.equals("COM2")) {
                //这里“COM2”对应的/dev/ttySAC3，也有可能是ttyS1
                path = "/dev/ttySAC3";
            }
        }
        /* Check parameters */
        if ((path.length() == 0) || (baudrate == -1)) {
            // Reached for an empty path or a baud rate of -1, before any port is opened.
            // Validation runs after the model overrides, so an "eagle" model never gets here,
            // because its path and baud rate have already been replaced.
            throw new InvalidParameterException();
        }

        /* Open the serial port */
        mSerialPort = new android_serialport_api.SerialPort(new File(path), baudrate, 0);
        // try/finally without a catch: the port is closed even when a write, the read or a builder
        // throws, and the exception then continues to the caller.
        try {
        // Uses the same five-byte write and single-byte read as sendText. The order of query
        // write, reply read and label write must be kept, because the reply is read as the answer
        // to this write.
        byte[] re = {0x1B, 0x21, 0x3F, '\r', '\n'};
        Log.e("re", new String(re, "UTF-8"));
        mSerialPort.getOutputStream().write(re);
        BufferedInputStream inStrBuff1 = new BufferedInputStream(mSerialPort.getInputStream()); // 获得接收打印机的状态信息
        int res1 = inStrBuff1.read(); // key res1相应标签纸状态，效验打印机状态
        Log.e("label_datadd00", res1 + "");
        if (res1 == 0X00 || res1 == 0X20) { //能打印的时候，才能发送数据
            // Here the result is set before the list size is checked and before any label is
            // written. A list of fewer than three entries therefore still returns "success", and a
            // failure inside a builder propagates as an exception instead of returning a value.
            is_result = "success";
            if (printDataList.size() >= 3) {
                Log.e("paperType", paperType + "");
                if (paperType == 1) {
                    mSerialPort.getOutputStream().write(sendLabel_50_(printDataList, mk));
                } else if (paperType == 0) {
                    mSerialPort.getOutputStream().write(sendLabel_40_(printDataList, mk));
                } else {
                    mSerialPort.getOutputStream().write(sendLabel_60_(printDataList, mk));
                }
            }
        }
        } finally {
            mSerialPort.close();
        }
        return is_result;
    }


    /**
     * Builds the command bytes for one 40x30 label and does no I/O itself. In runMode 0 the list
     * reads as [0] sale code, [1] goods name, [2] price, [3..size-2] extra lines and [size-1] a
     * right-hand item on the first row. Positions follow the MenuKitchenData margin, top blank and
     * show flags. Other run modes read indexes 0 to 3 at fixed heights and apply only the left
     * margin. runMode 0 needs at least three entries; the other modes need four.
     */
    public static byte[] sendLabel_40_(List<PrintData> printDataList, MenuKitchenData mk) {
        // The stored margin is scaled by 5 to give the x offset in dots, so a setting of 4 places
        // left-aligned text at x = 20. Text drawn at fixed x values, such as the price at 140,
        // does not move with it.
        int bq_leftmargin = mk.getBq_leftmargin() * 5;
        // Fixed locally at 0, so the BACKWARD branch below always runs for this label size; the
        // DireType passed to sendText never reaches here.
        int DireType = 0;
        // Each unit of the top blank moves every runMode 0 line down one 30-dot row, so a setting
        // of 2 adds 60 to each y. The other run mode ignores it.
        int topBlank = mk.getTopBlank() * 30;
        // Header commands are appended in a fixed order before any text: size, gap, direction,
        // reference point, tear, clear and speed. addCls is appended before the first addText.
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(40, 30); //设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        // With DireType fixed, a second direction command follows the FORWARD one above. For this
        // size it is BACKWARD, while the 50 and 60 builders append FORWARD again.
        if (DireType == 1) {
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        } else {
            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        }

        // Worked runMode 0 case: with entries {"A001", "Latte", "12.50", "Hot", "T3"}, A001, 12.50
        // and T3 share the first row, and Hot becomes the one extra line printed under the name.
        if (MyResManager.getInstance().runMode == 0) {
            String saleCode = printDataList.get(0).getPrintData();
            String goodName = printDataList.get(1).getPrintData();
            String goodPrice = printDataList.get(2).getPrintData();
            boolean isRefund = false;
            // A price such as "-0.00" parses to negative zero. That value compares equal to 0, so
            // it fails the < 0 test below, but the contains("-") check still marks it as a refund
            // and rewrites the text to "0.0".
            if (Float.parseFloat(goodPrice) == 0 && goodPrice.contains("-")) {
                isRefund = true;
                goodPrice = "" + Math.abs(Float.parseFloat(goodPrice));
            }
            // A negative price marks the line as a refund and is shown without its sign. Because
            // the text is rebuilt from a float, "-12.5" becomes "12.5" and "-3" becomes "3.0". A
            // non-numeric price throws NumberFormatException.
            if (Float.parseFloat(goodPrice) < 0) {
                isRefund = true;
                goodPrice = "" + Math.abs(Float.parseFloat(goodPrice));
            }
            // Sale codes longer than 8 characters keep only the first 8, so "ABCDEFGHIJ" prints as
            // "ABCDEFGH"; shorter codes are left as they are.
            if (saleCode.length() > 8) {
                saleCode = saleCode.substring(0,8);
            }
            // Names are trimmed when 24 dots per character plus the margin exceeds 250. Example:
            // 12 characters at margin 0 give 288, so addName = (288 - 245) / 24 = 1, and 12 - 1 -
            // 1 = 10 characters remain, 240 dots wide. If the margin is large compared with a
            // short name, the end index becomes negative and substring throws.
            if((goodName.length() * 24) + bq_leftmargin > 250){
                int addName = ((goodName.length() * 24) + bq_leftmargin - 245) / 24;
                goodName = goodName.substring(0,goodName.length()-addName-1);
            }
            // Sum of the four show flags. Below, it is compared with 3 while the shop-name flag
            // must be 0, which selects the layout that prints time and both remarks
            // unconditionally and no shop name.
            int hasBzName=mk.getHasShopName()+mk.getHasTime()+mk.getHasRemark1()+mk.getHasRemark2();
            // In this layout the first row holds the sale code, the price at x = 140 and the last
            // list entry at x = 240. The name follows at +50 and the extra lines from +80, then
            // time, remark 1 and remark 2 at the fixed heights 140, 170 and 200.
            if (hasBzName == 3&&mk.getHasShopName()==0) {
                tsc.addText(bq_leftmargin, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        saleCode);
                if (isRefund){
                    tsc.addText(140, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            goodPrice);
                }else{
                    tsc.addText(140, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            goodPrice);
                }
                tsc.addText(240, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(printDataList.size() - 1).getPrintData());//右边一排

                tsc.addText(bq_leftmargin, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        goodName);
                // The refund marker goes on the name row at x = 250, to the right of the name
                // trimmed above.
                if (isRefund) {
                    tsc.addText(250, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1,
                            "<退>");
                }
                // Extra lines are the entries between the price and the last entry. A six-entry
                // list prints indexes 3 and 4 at y 80 and 110 plus the top blank, while index 5
                // has already gone to the first row. A list of four or fewer entries prints no
                // extra line.
                if (printDataList.size() > 4){
                    for (int i=0;i<printDataList.size()-4;i++){
                        int rowY=80+i*30;
                        tsc.addText(bq_leftmargin, rowY+topBlank,
                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_1,
                                printDataList.get(i + 3).getPrintData());
                        Log.e("List.size()", "************************************"+i);
                    }
                }


                // The time text comes from ContextUtil.getSystemDateTime when this method runs, so
                // it reflects when the bytes were built.
                tsc.addText(bq_leftmargin, 140+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        ContextUtil.getSystemDateTime());


                tsc.addText(bq_leftmargin, 170+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mk.getRemark1());


                tsc.addText(bq_leftmargin, 200+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mk.getRemark2());


            } else{
                //第一排
                if (mk.getHasShopName()==1) {
                    // When the shop name is shown it takes the top row, and the sale code, price
                    // and last entry drop to +50 at normal size.
                    tsc.addText(bq_leftmargin, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mk.getShopName());

                    tsc.addText(bq_leftmargin, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            saleCode);
                    if (isRefund){
                        tsc.addText(140, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                goodPrice);
                    }else{
                        tsc.addText(140, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                goodPrice);}
                    tsc.addText(240, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(printDataList.size() - 1).getPrintData());//右边一排
                }else{
                    // Without a shop name the first row starts at +20, and its three texts use
                    // MUL_2 as the second multiplier, so they are drawn larger than in the
                    // shop-name case. The price also moves to x = 120.
                    tsc.addText(bq_leftmargin, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,  LabelCommand.FONTMUL.MUL_2,
                            saleCode);
                    if (isRefund){
                        tsc.addText(120, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,  LabelCommand.FONTMUL.MUL_2,
                                goodPrice);
                    }else{
                        tsc.addText(120, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,  LabelCommand.FONTMUL.MUL_2,
                                goodPrice);}
                    tsc.addText(240, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,  LabelCommand.FONTMUL.MUL_2,
                            printDataList.get(printDataList.size() - 1).getPrintData());//右边一排
                }
                // Taken when exactly two of time, remark 1 and remark 2 are shown. The name stays
                // at normal size at +80 and extra lines start at +110, which leaves 170 and 200
                // for the two shown items.
                if (mk.getHasTime()+mk.getHasRemark1()+mk.getHasRemark2()==2) {
                    tsc.addText(bq_leftmargin, topBlank+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            goodName);
                    if (isRefund) {
                        tsc.addText(250, topBlank+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_1,
                                "<退>");
                    }
                    if (printDataList.size() > 4){
                        for (int i=0;i<printDataList.size()-4;i++){
                            int rowY=110+i*30;
                            tsc.addText(bq_leftmargin, rowY+topBlank,
                                    LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1,
                                    printDataList.get(i + 3).getPrintData());
                            Log.e("List.size()", "************************************"+i);
                        }
                    }
                    // The flag that is off decides which pair prints: remark 2 off gives time and
                    // remark 1, remark 1 off gives time and remark 2, and time off gives remark 1
                    // and remark 2. Example: time = 1, remark 1 = 0, remark 2 = 1 fails the first
                    // test and prints time, then remark 2.
                    if (mk.getHasRemark2()==0){
                        tsc.addText(bq_leftmargin, 170+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                ContextUtil.getSystemDateTime());

                        tsc.addText(bq_leftmargin, 200+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark1());



                    }else if (mk.getHasRemark1()==0){
                        tsc.addText(bq_leftmargin, 170+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                ContextUtil.getSystemDateTime());

                        tsc.addText(bq_leftmargin, 200+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark2());
                    }else if (mk.getHasTime()==0){
                        tsc.addText(bq_leftmargin, 170+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark1());

                        tsc.addText(bq_leftmargin, 200+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark2());
                    }
                }else{
                    // For any other count of the three flags, the name uses MUL_2 as its second
                    // multiplier and extra lines start at +140, leaving one slot at +200. A shop
                    // name with all three flags on also lands here, because its flag total is 4.
                    tsc.addText(bq_leftmargin, topBlank+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,  LabelCommand.FONTMUL.MUL_2,
                            goodName);
                    if (isRefund) {
                        tsc.addText(250, topBlank+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_2,
                                "<退>");
                    }
                    if (printDataList.size() > 4){
                        for (int i=0;i<printDataList.size()-4;i++){
                            int rowY=140+i*30;
                            tsc.addText(bq_leftmargin, rowY+topBlank,
                                    LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1,
                                    printDataList.get(i + 3).getPrintData());
                            Log.e("List.size()", "************************************"+i);
                        }
                    }
                    // Only the first shown item, in the order time, remark 1, remark 2, prints at
                    // +200; with all three off, nothing prints there.
                    if (mk.getHasTime()==1){
                        tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                ContextUtil.getSystemDateTime());

                    }else if (mk.getHasRemark1()==1){
                        tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark1());

                    }else if (mk.getHasRemark2()==1){
                        tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark2());
                    }
                }
            }
        } else {
            // Other run modes read index 0 as a header at y = 20, index 1 as the sale code at y =
            // 50 with both multipliers MUL_2, index 2 as the name and index 3 as the price at x =
            // 260. These y values ignore the top blank, and the price is printed as given, with no
            // refund check.
            String saleCode = printDataList.get(1).getPrintData();
            String goodName = printDataList.get(2).getPrintData();
            String goodPrice = printDataList.get(3).getPrintData();
            //第一排
            tsc.addText(bq_leftmargin, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(0).getPrintData());

            tsc.addText(bq_leftmargin, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    saleCode);
            String name1 = "";
            // Names longer than 10 characters are cut to their first 10, so a 14-character name
            // prints 10 characters and the rest is dropped.
            if (goodName.length() > 10) {
                name1 = goodName.substring(0, 10);
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);
            } else {
                name1 = goodName;
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);
            }
            tsc.addText(260, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    goodPrice);
            // A five-entry list adds index 3 at y = 140 and index 4 at y = 190; any other size
            // adds only index 3. Index 3 is the same entry read as the price above.
            if (printDataList.size() == 5) {
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(3).getPrintData());

                tsc.addText(bq_leftmargin, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(4).getPrintData());
            } else {
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(3).getPrintData());
            }
        }
        // addPrint(1) appends the print command for one copy. It comes last, so every text command
        // above is already in the stream ahead of it.
        tsc.addPrint(1);
        // The builder's Vector<Byte> is copied into a Byte[] and then unboxed with
        // ArrayUtils.toPrimitive, giving the byte[] that the serial output stream accepts.
        Vector<Byte> datas = tsc.getCommand(); //发送数据
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }


    /**
     * Builds one 50x30 label the same way as sendLabel_40_, but with wider columns: the price sits
     * at x = 230, the last entry and the refund marker at x = 330, and names are trimmed against
     * 330 dots. Direction is fixed FORWARD. In other run modes the sale code prints from its 14th
     * character on, and names are cut at 13 characters.
     */
    public static byte[] sendLabel_50_(List<PrintData> printDataList, MenuKitchenData mk) {
        int bq_leftmargin = mk.getBq_leftmargin() * 5;
        // Fixed at 1, so the FORWARD branch below is the one that runs.
        int DireType = 1;
        // Plays the same role as topBlank in the 40x30 builder: each unit adds 30 to every runMode
        // 0 y value.
        int topLine=mk.getTopBlank()*30;
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(50, 30); //设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        if (DireType == 1) {
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        } else {
            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        }
        if (MyResManager.getInstance().runMode == 0) {
            String saleCode = printDataList.get(0).getPrintData();
            String goodName = printDataList.get(1).getPrintData();
            String goodPrice = printDataList.get(2).getPrintData();

            boolean isRefund = false;
            // Catches "-0"-style prices, which equal 0 as floats and would slip past the negative
            // test. They are marked as refunds and shown as "0.0".
            if (Float.parseFloat(goodPrice) == 0 && goodPrice.contains("-")) {
                isRefund = true;
                goodPrice = "" + Math.abs(Float.parseFloat(goodPrice));
            }
            // Negative prices become refunds printed without the minus sign, so "-8" prints as
            // "8.0".
            if (Float.parseFloat(goodPrice) < 0) {
                isRefund = true;
                goodPrice = "" + Math.abs(Float.parseFloat(goodPrice));
            }
            // Applies the same 8-character limit on the sale code as the 40x30 layout.
            if (saleCode.length() > 8) {
                saleCode = saleCode.substring(0,8);
            }
            // Here both the threshold and the subtracted value are 330. Example: 15 characters at
            // margin 0 give 360, so addName = 30 / 24 = 1, and 15 - 1 - 1 = 13 characters remain
            // (312 dots). A 14-character name at margin 0 gives 336 and addName = 0, yet it still
            // loses one character.
            if((goodName.length() * 24) + bq_leftmargin > 330){
                int addName = ((goodName.length() * 24) + bq_leftmargin - 330) / 24;
                goodName = goodName.substring(0,goodName.length()-addName-1);
            }
            int hasBzName=mk.getHasShopName()+mk.getHasTime()+mk.getHasRemark1()+mk.getHasRemark2();
            // Makes the same layout choice as the 40x30 builder. Here the price sits at x = 230,
            // and the refund marker shares x = 330 with the last entry.
            if (hasBzName == 3&&mk.getHasShopName()==0) {

                tsc.addText(bq_leftmargin, topLine+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        saleCode);

                tsc.addText(230, topLine+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        goodPrice);
                tsc.addText(330, topLine+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(printDataList.size() - 1).getPrintData());//右边一排

                tsc.addText(bq_leftmargin, topLine+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        goodName);
                if (isRefund) {
                    tsc.addText(330, topLine+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1,
                            "<退>");
                }
                // Extra lines run from +80 in steps of 30, so a six-entry list prints indexes 3
                // and 4 at 80 and 110.
                if (printDataList.size() > 4){
                    for (int i=0;i<printDataList.size()-4;i++){
                        int rowY=80+i*30;
                        tsc.addText(bq_leftmargin, rowY+topLine,
                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_1,
                                printDataList.get(i + 3).getPrintData());
                    }
                }

                // Time, remark 1 and remark 2 print here without further tests at +140, +170 and
                // +200, since this branch requires a flag total of 3 with no shop name.
                tsc.addText(bq_leftmargin, 140+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        ContextUtil.getSystemDateTime());
                tsc.addText(bq_leftmargin, 170+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mk.getRemark1());
                tsc.addText(bq_leftmargin, 200+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mk.getRemark2());

            } else {
                //第一排
                if (mk.getHasShopName()==1) {
                    // A shop name on the top row pushes the sale-code row down to +50, at normal
                    // size.
                    tsc.addText(bq_leftmargin, topLine+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mk.getShopName());

                    tsc.addText(bq_leftmargin, topLine+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            saleCode);

                    tsc.addText(230, topLine+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            goodPrice);
                    tsc.addText(330, topLine+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(printDataList.size() - 1).getPrintData());//右边一排
                }else{
                    // With no shop name, the first row moves up to +20 and uses MUL_2 as the
                    // second multiplier.
                    tsc.addText(bq_leftmargin, topLine+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            saleCode);

                    tsc.addText(230, topLine+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            goodPrice);
                    tsc.addText(330, topLine+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            printDataList.get(printDataList.size() - 1).getPrintData());//右边一排
                }
                // Exactly two of time, remark 1 and remark 2 are shown: a normal-size name at +80,
                // extra lines from +110, and the two items at +170 and +200.
                if (mk.getHasRemark1()+mk.getHasTime()+mk.getHasRemark2()==2) {

                    tsc.addText(bq_leftmargin, topLine+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            goodName);
                    if (isRefund) {
                        tsc.addText(330, topLine+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_1,
                                "<退>");
                    }
                    if (printDataList.size() > 4){
                        for (int i=0;i<printDataList.size()-4;i++){
                            int rowY=110+i*30;
                            tsc.addText(bq_leftmargin, rowY+topLine,
                                    LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1,
                                    printDataList.get(i + 3).getPrintData());
                        }
                    }
                    // The flag that is off decides the pair, checked in the order remark 2, remark
                    // 1, time. For example, remark 1 off with the other two on prints time, then
                    // remark 2.
                    if (mk.getHasRemark2()==0){

                        tsc.addText(bq_leftmargin, topLine+170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                ContextUtil.getSystemDateTime());

                        tsc.addText(bq_leftmargin, topLine+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark1());

                    }else if (mk.getHasRemark1()==0){
                        tsc.addText(bq_leftmargin, topLine+170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                ContextUtil.getSystemDateTime());

                        tsc.addText(bq_leftmargin, topLine+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark2());
                    }else if (mk.getHasTime()==0){
                        tsc.addText(bq_leftmargin, topLine+170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark1());

                        tsc.addText(bq_leftmargin, topLine+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark2());
                    }
                }else{
                    // Any other count: the name is drawn with MUL_2 as its second multiplier,
                    // extra lines start at +140, and one item goes at +200.
                    tsc.addText(bq_leftmargin, topLine+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,  LabelCommand.FONTMUL.MUL_2,
                            goodName);
                    if (isRefund) {
                        tsc.addText(330, topLine+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_2,
                                "<退>");
                    }
                    if (printDataList.size() > 4){
                        for (int i=0;i<printDataList.size()-4;i++){
                            int rowY=140+i*30;
                            tsc.addText(bq_leftmargin, rowY+topLine,
                                    LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1,
                                    printDataList.get(i + 3).getPrintData());
                        }
                    }
                    // The first of time, remark 1 and remark 2 that is on takes the single +200
                    // slot.
                    if (mk.getHasTime()==1){
                        tsc.addText(bq_leftmargin, topLine+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                ContextUtil.getSystemDateTime());

                    }else if (mk.getHasRemark1()==1){
                        tsc.addText(bq_leftmargin, topLine+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark1());

                    }else if (mk.getHasRemark2()==1){
                        tsc.addText(bq_leftmargin, topLine+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark2());
                    }
                }
            }
        } else {
            // Other run modes follow the 40x30 layout, but the sale code prints from index 13
            // onward. A 16-character code shows its last 3 characters, and a code shorter than 13
            // characters throws StringIndexOutOfBoundsException.
            String saleCode = printDataList.get(1).getPrintData();
            String goodName = printDataList.get(2).getPrintData();
            String goodPrice = printDataList.get(3).getPrintData();
            //第一排
            tsc.addText(bq_leftmargin, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(0).getPrintData());

            tsc.addText(bq_leftmargin, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    saleCode.substring(13, saleCode.length()));
            String name1 = "";
            // Names longer than 13 characters keep their first 13.
            if (goodName.length() > 13) {
                name1 = goodName.substring(0, 13);
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);
            } else {
                name1 = goodName;
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);
            }
            // The price moves to x = 330 to match the wider label.
            tsc.addText(330, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    goodPrice);
            // Five entries add index 3 at 140 and index 4 at 190; any other size adds only index
            // 3.
            if (printDataList.size() == 5) {
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(3).getPrintData());

                tsc.addText(bq_leftmargin, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(4).getPrintData());
            } else {
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(3).getPrintData());
            }
        }
        // Appends one copy, then does the same Vector<Byte> to byte[] conversion as the other
        // builders.
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand(); //发送数据
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }

    /**
     * Builds one 60x40 label. Unlike the two smaller builders, its runMode 0 path has no
     * combined-flag layouts: shop name, time, remark 1 and remark 2 each print at their own fixed
     * height when their flag is 1, and the first row is always at +50. Other run modes match the
     * 50x30 builder, except that names are cut at 17 characters.
     */
    public static byte[] sendLabel_60_(List<PrintData> printDataList, MenuKitchenData mk) {
        int bq_leftmargin = mk.getBq_leftmargin() * 5;
        int DireType = 1;
        int topLine=mk.getTopBlank()*30;
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(60, 40); //设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        // The reference point is (20, 0) here, where the 40x30 and 50x30 builders use (0, 0).
        tsc.addReference(20, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        if (DireType == 1) {
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        } else {
            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        }
        if (MyResManager.getInstance().runMode == 0) {
            String saleCode = printDataList.get(0).getPrintData();
            String goodName = printDataList.get(1).getPrintData();
            String goodPrice = printDataList.get(2).getPrintData();
            boolean isRefund = false;

            // Negative-zero prices such as "-0" are marked as refunds and shown as "0.0".
            if (Float.parseFloat(goodPrice) == 0 && goodPrice.contains("-")) {
                isRefund = true;
                goodPrice = "" + Math.abs(Float.parseFloat(goodPrice));
            }
            // Negative prices print as their absolute value with a refund marker, so "-15.5" shows
            // as "15.5".
            if (Float.parseFloat(goodPrice) < 0) {
                isRefund = true;
                goodPrice = "" + Math.abs(Float.parseFloat(goodPrice));
            }
            // Limits the sale code to its first 8 characters, as in the other sizes.
            if (saleCode.length() > 8) {
                saleCode = saleCode.substring(0,8);
            }
            //第一排
            if (mk.getHasShopName() == 1) {
                // The shop name is optional, but the sale-code row stays at +50 either way, so
                // when the flag is off the +20 row is left empty.
                tsc.addText(bq_leftmargin, topLine+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mk.getShopName());
            }

            // The sale code, the price at x = 230 and the last list entry at x = 410 share this
            // row, all with MUL_2 as the second multiplier.
            tsc.addText(bq_leftmargin, topLine+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    saleCode);

            tsc.addText(230, topLine+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    goodPrice);
            tsc.addText(410, topLine+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    printDataList.get(printDataList.size() - 1).getPrintData());//右边一排

            // Trimming happens after the first row has been added, so it affects only the name
            // drawn below. Example: 20 characters at margin 10 give 490 dots, so addName = (490 -
            // 410) / 24 = 3, and 20 - 3 - 1 = 16 characters remain, 394 dots wide.
            if((goodName.length() * 24) + bq_leftmargin > 410){
                int addName = ((goodName.length() * 24) + bq_leftmargin - 410) / 24;
                goodName = goodName.substring(0,goodName.length()-addName-1);
            }
            tsc.addText(bq_leftmargin, topLine+110, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    goodName);
            // The refund marker shares the name row, at x = 410.
            if (isRefund) {
                tsc.addText(410, topLine+110, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                        LabelCommand.FONTMUL.MUL_2,
                        "<退>");
            }

            // Extra lines start at +170, so a six-entry list prints indexes 3 and 4 at 170 and
            // 200, leaving 230 free for the time.
            if (printDataList.size() > 4) {
                for (int i = 0; i < printDataList.size() - 4; i++) {
                    int rowY = 170 + i * 30;
                    tsc.addText(bq_leftmargin, rowY+topLine,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(i + 3).getPrintData());
                }
            }
            // Time, remark 1 and remark 2 are tested separately, so any mix of them prints, each
            // in its own slot at 230, 260 or 290 plus the top-line offset.
            if (mk.getHasTime() == 1) {
                tsc.addText(bq_leftmargin, topLine+230, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        ContextUtil.getSystemDateTime());
            }
            if (mk.getHasRemark1() == 1) {
                tsc.addText(bq_leftmargin, topLine+260, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mk.getRemark1());
            }
            if (mk.getHasRemark2() == 1) {
                tsc.addText(bq_leftmargin, topLine+290, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mk.getRemark2());
            }
        } else {
            // Other run modes use the same fixed layout as the 50x30 builder, including printing
            // the sale code from index 13 onward, which throws for codes shorter than 13
            // characters.
            String saleCode = printDataList.get(1).getPrintData();
            String goodName = printDataList.get(2).getPrintData();
            String goodPrice = printDataList.get(3).getPrintData();
            //第一排
            tsc.addText(bq_leftmargin, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(0).getPrintData());

            tsc.addText(bq_leftmargin, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    saleCode.substring(13, saleCode.length()));
            String name1 = "";
            // Names longer than 17 characters keep their first 17. The price stays at x = 330
            // rather than in the 410 column used in runMode 0.
            if (goodName.length() > 17) {
                name1 = goodName.substring(0, 17);
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);
            } else {
                name1 = goodName;
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);
            }
            tsc.addText(330, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    goodPrice);
            if (printDataList.size() == 5) {
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(3).getPrintData());

                tsc.addText(bq_leftmargin, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(4).getPrintData());
            } else {
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(3).getPrintData());
            }
        }
        // Appends one copy, then converts the command vector to a primitive byte array.
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand(); //发送数据
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }

    /**
     * Private 40x30 builder that needs no MenuKitchenData. Every line starts at x = 20, there is
     * no top blank, and long names wrap onto a second line instead of being trimmed. The run-mode
     * test is inverted here, so the first branch handles run modes other than 0.
     */
    private static byte[] sendLabel_40(List<PrintData> printDataList) {
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(40, 30); //设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        if (MyResManager.getInstance().runMode != 0) {
            String saleCode = printDataList.get(1).getPrintData();
            String goodName = printDataList.get(2).getPrintData();
            String goodPrice = printDataList.get(3).getPrintData();
            //第一排
            tsc.addText(20, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(0).getPrintData());

            tsc.addText(20, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    saleCode);
            String name1 = "";
            // Names over 10 characters wrap: the first 10 print at y = 80, and the rest at y = 130
            // beside the price at x = 260. The following lines then start at 190 instead of 140. A
            // 14-character name prints 10 characters, then 4.
            if (goodName.length() > 10) {
                name1 = goodName.substring(0, 10);
                tsc.addText(20, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);

                name1 = goodName.substring(10, goodName.length());
                tsc.addText(20, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);

                tsc.addText(260, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                // Five entries give index 3 at 190 and index 4 at 240; any other size gives only
                // index 3 at 190.
                if (printDataList.size() == 5) {
                    tsc.addText(20, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());

                    tsc.addText(20, 240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());
                } else {
                    tsc.addText(20, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());
                }
            } else {
                name1 = goodName;
                tsc.addText(20, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);

                tsc.addText(260, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                if (printDataList.size() == 5) {
                    tsc.addText(20, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());

                    tsc.addText(20, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());
                } else {
                    tsc.addText(20, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());
                }
            }
        } else {
            // runMode 0 reads the sale code, name and price from indexes 0 to 2. Only a price
            // below zero counts as a refund here: "-0.00" parses to negative zero, which is not
            // below zero, so it prints unchanged.
            String saleCode = printDataList.get(0).getPrintData();
            String goodName = printDataList.get(1).getPrintData();
            String goodPrice = printDataList.get(2).getPrintData();
            boolean isRefund = false;
            if (Float.parseFloat(goodPrice) < 0) {
                isRefund = true;
                goodPrice = "" + Math.abs(Float.parseFloat(goodPrice));
            }
            //第一排
            tsc.addText(20, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    saleCode);
            // The refund marker here is a single 退 drawn at the top right, with both multipliers
            // MUL_2.
            if (isRefund) {
                tsc.addText(260, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                        "退");
            }
            String name1 = "";
            // Uses the same wrapping rule as the branch above: 10 characters at y = 80, and the
            // remainder at y = 130 with the price.
            if (goodName.length() > 10) {
                name1 = goodName.substring(0, 10);
                tsc.addText(20, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);

                name1 = goodName.substring(10, goodName.length());
                tsc.addText(20, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);
                tsc.addText(260, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                if (printDataList.size() == 5) {
                    tsc.addText(20, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());

                    tsc.addText(20, 240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());
                } else {
                    tsc.addText(20, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());
                }
            } else {
                name1 = goodName;
                tsc.addText(20, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);

                tsc.addText(260, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                if (printDataList.size() == 5) {
                    tsc.addText(20, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());

                    tsc.addText(20, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());
                } else {
                    tsc.addText(20, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());
                }
            }
        }
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand(); //发送数据
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }

    /**
     * Private 50x30 counterpart of sendLabel_40. It keeps the fixed x = 20 and has no top blank,
     * but names wrap after 13 characters and the price sits at x = 330.
     */
    private static byte[] sendLabel_50(List<PrintData> printDataList) {
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(50, 30); //设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        if (MyResManager.getInstance().runMode != 0) {
            String saleCode = printDataList.get(1).getPrintData();
            String goodName = printDataList.get(2).getPrintData();
            String goodPrice = printDataList.get(3).getPrintData();
            //第一排
            tsc.addText(20, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(0).getPrintData());

            tsc.addText(20, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    saleCode);
            String name1 = "";
            // A name over 13 characters is split into its first 13 at y = 80 and the rest at y =
            // 130, a row that also holds the price. A 20-character name prints 13 characters, then
            // 7.
            if (goodName.length() > 13) {
                name1 = goodName.substring(0, 13);
                tsc.addText(20, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);

                name1 = goodName.substring(13, goodName.length());
                tsc.addText(20, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);

                tsc.addText(330, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                if (printDataList.size() == 6) {
                    tsc.addText(20, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());

                    tsc.addText(20, 240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());
                } else {
                    tsc.addText(20, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());
                }
            } else {
                name1 = goodName;
                tsc.addText(20, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);

                tsc.addText(330, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                // For short names, a five-entry list adds index 3 at 140 and index 4 at 190; any
                // other size adds only index 3 at 140.
                if (printDataList.size() == 5) {
                    tsc.addText(20, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());

                    tsc.addText(20, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());
                } else {
                    tsc.addText(20, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());
                }
            }
        } else {
            String saleCode = printDataList.get(0).getPrintData();
            String goodName = printDataList.get(1).getPrintData();
            String goodPrice = printDataList.get(2).getPrintData();
            boolean isRefund = false;
            // Only negative prices are refunds here, shown without the sign, so "-4.5" prints as
            // "4.5".
            if (Float.parseFloat(goodPrice) < 0) {
                isRefund = true;
                goodPrice = "" + Math.abs(Float.parseFloat(goodPrice));
            }
            //第一排
            tsc.addText(20, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    saleCode);
            // The refund marker 退 sits at x = 330 on the top row, at double scale.
            if (isRefund) {
                tsc.addText(330, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                        "退");
            }
            String name1 = "";
            // Uses the same 13-character wrap: the remainder and the price share the y = 130 row,
            // which pushes the extra lines down to 190 and 240.
            if (goodName.length() > 13) {
                name1 = goodName.substring(0, 13);
                tsc.addText(20, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);

                name1 = goodName.substring(13, goodName.length());
                tsc.addText(20, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);
                tsc.addText(330, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                if (printDataList.size() == 5) {
                    tsc.addText(20, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());

                    tsc.addText(20, 240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());
                } else {
                    tsc.addText(20, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());
                }
            } else {
                name1 = goodName;
                tsc.addText(20, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        name1);

                tsc.addText(330, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                if (printDataList.size() == 5) {
                    tsc.addText(20, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());

                    tsc.addText(20, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());
                } else {
                    tsc.addText(20, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());
                }
            }
        }
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand(); //发送数据
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }


    /**
     * Private 40x30 builder that prints list entries in order at fixed positions. It does no price
     * parsing, refund marking or trimming and reads no MenuKitchenData. Unlike the other builders,
     * it turns tear off and uses SPEED3.
     */
    private static byte[] sendLabel_(List<PrintData> printDataList) {
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(40, 30); //设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.OFF);
        tsc.addCls();
        tsc.addSpeed(LabelCommand.SPEED.SPEED3);
        // Run modes other than 0 read indexes 0 to 3 in order, with index 1 at double scale and
        // index 3 using MUL_2 as its second multiplier.
        if (MyResManager.getInstance().runMode != 0) {
            tsc.addText(10, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(0).getPrintData());

            tsc.addText(60, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    printDataList.get(1).getPrintData());

            tsc.addText(10, 110, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(2).getPrintData());

            tsc.addText(10, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    printDataList.get(3).getPrintData());
            // Index 4 prints only when the list has exactly five entries; a longer list drops
            // everything after index 3.
            if (printDataList.size() == 5) {
                tsc.addText(10, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        printDataList.get(4).getPrintData());
            }
        } else {
            // runMode 0 starts with index 0 at x = 60 using MUL_2 for both multipliers, then
            // prints indexes 1 and 2 below it.
            tsc.addText(60, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    printDataList.get(0).getPrintData());

            tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(1).getPrintData());

            tsc.addText(10, 110, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    printDataList.get(2).getPrintData());
            // A fourth line at y = 160 is added only for a list of exactly four entries; a longer
            // list prints just the first three.
            if (printDataList.size() == 4) {
                tsc.addText(10, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        printDataList.get(3).getPrintData());
            }
        }
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand(); //发送数据
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }

    /**
     * Encodes a string as US-ASCII bytes through a CharBuffer. Charset.encode replaces characters
     * outside ASCII, such as Chinese text, with the charset's replacement byte '?' instead of
     * throwing.
     */
    private static byte[] getBytes(String s) {
        char[] chars = s.toCharArray();
        Charset cs = Charset.forName("US-ASCII");
        CharBuffer cb = CharBuffer.allocate(chars.length);
        cb.put(chars);
        // flip sets the limit to the characters just put and moves the position back to 0. Without
        // it, the encoder would see no remaining characters and produce no bytes.
        cb.flip();
        ByteBuffer bb = cs.encode(cb);
        return bb.array();
    }
}
