/*
 * Turns a list of PrintData text items and MenuKitchenData layout settings into a label-printer
 * command stream for 40, 50 or 60 mm labels, and sends it to a USB printer. sendText finds the
 * device by product and vendor ID, opens a UsbPrinter, lets paperType pick one of the three
 * settings-aware builders, writes its bytes, then feeds two lines, cuts and closes. Each builder
 * fills its own Gprinter LabelCommand (size, gap, direction, reference, tear, CLS, speed, text
 * rows, PRINT) and unboxes the result into a byte[]. MyResManager.getInstance().runMode is the
 * only shared state read: it decides whether the list starts with a header line or with the sale
 * code, which shifts every index the builders read. sendLabel_40 and sendLabel_50 build simpler
 * fixed-position labels without the settings object.
 */
package com.obberia.ftrendpos.printer.local;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.web.WebPrinterThread;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * Holds only static methods. Every builder creates its own LabelCommand, so calls share no buffer,
 * and the one outside value they read is MyResManager.getInstance().runMode.
 */
public class UsbLabelPrinterCommandFactory {

    /**
     * Prints one label on the USB printer whose product and vendor IDs both match, and returns "1"
     * on every path, whether or not a device was found or printing threw, so the result carries no
     * outcome. paperType 0, 1 and 2 choose the 40, 50 and 60 mm builders. mk must be non-null,
     * because each of those builders reads its margins first.
     */
    public static String sendText(int pid, int vid, Context context, List<PrintData> printDataList, int paperType,int DireType, MenuKitchenData mk) {
        // The device list comes from UsbPrinterUtil. An empty list, or one with no match, leaves
        // dev null, and the method goes straight to returning "1" without opening any printer.
        UsbPrinterUtil mUtil = new UsbPrinterUtil(context);
        List<UsbDevice> devs = mUtil.getUsbPrinterList();
        UsbDevice dev = null;
            // Linear scan that keeps the first device matching both IDs. The break stops there, so
            // a second printer with the same IDs is not reached.
            for (int i = 0; i < devs.size(); i++) {
                    if (devs.get(i).getProductId() == pid && devs.get(i).getVendorId() == vid) {
                        dev = devs.get(i);
                        break;
                    }
            }
        if (dev != null) {
            try {
                // Permission is requested before the UsbPrinter is opened. Anything thrown here or
                // later, including unchecked exceptions from the label builders such as
                // NumberFormatException or IndexOutOfBoundsException, reaches the outer catch of
                // Throwable and is only printed.
                mUtil.requestPermission(dev);

                UsbPrinter printer = null;
                try {
                    // printer stays null if this constructor throws, which is why the finally
                    // block checks for null before closing.
                    printer = new UsbPrinter(context, dev);
                    // Lists with fewer than three items skip the label, but the two line feeds and
                    // the cut below are still sent. The builders read index 3 whenever runMode is
                    // non-zero, so in that mode a three-item list throws and ends up in the outer
                    // catch.
                    if (printDataList.size() >= 3) {
                        Log.e("serial", "**********************1112");
                        Log.e("paperType",""+paperType);
                        // paperType values other than 0, 1 and 2 write no label bytes; only the
                        // feed and the cut follow.
                        if(paperType==1){
                            printer.write(sendLabel_50_(printDataList, mk));
                        }else if(paperType==0){
                            printer.write(sendLabel_40_(printDataList,mk));
                        }else if(paperType==2){
                            printer.write(sendLabel_60_(printDataList,mk));
                        }
                    }
                        // Runs once a device is open, whether or not label bytes were written. The
                        // two newlines are encoded with WebPrinterThread.CharSet before cutPaper.
                        // An IOException from any write skips the remaining writes and goes to the
                        // catch below.
                        printer.write("\n\n".getBytes(WebPrinterThread.CharSet));
                        printer.cutPaper();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the printer after success, after an IOException,
                    // and when an unchecked exception passes on to the outer catch.
                    if (printer != null) {
                        printer.close();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Constant result. The print outcome shows up only in the printStackTrace output.
        return "1";
    }
    /*标签纸打印_40毫米_反向_带有自定义参数*/
    public static byte[] sendLabel_40_(List<PrintData> printDataList,MenuKitchenData mk){
        // Fixed at 0, so the orientation chosen below is BACKWARD for this size. It is a local
        // value, not the parameter of the same name in sendText.
        int DireType=0;//反向
        // Settings are scaled into printer dots. Each left-margin step is 5 dots, and each
        // top-blank step is 30 dots, which is the spacing between text rows below. Example: a left
        // margin of 2 and a top blank of 1 give x = 10 and push every row in the zero-runMode
        // layout down by 30.
        int bq_leftmargin=mk.getBq_leftmargin()*5;
        int topBlank=mk.getTopBlank()*30;
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(40, 30); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        // A second DIRECTION command is added after CLS, chosen by DireType. Both go into the
        // stream in order.
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(0, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        // CLS clears the image buffer, so every TEXT command has to come after it. A text row
        // moved above this line would be wiped.
        tsc.addCls();// 清除打印缓冲区
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);//设置打印速度
        // With DireType at 0 the else arm runs, so BACKWARD is appended after the FORWARD set
        // above and is the last orientation set before PRINT.
        if(DireType==1){
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        }else{
            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        }
        // A non-zero runMode selects the layout whose list starts with an extra header line. That
        // layout uses only the left margin: neither the top blank nor the refund check applies
        // there.
        if (MyResManager.getInstance().runMode != 0) {
            // This branch reads index 3, so it needs at least four items.
            String saleCode=printDataList.get(1).getPrintData();
            String goodName=printDataList.get(2).getPrintData();
            String goodPrice=printDataList.get(3).getPrintData();
            tsc.addText(bq_leftmargin, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(0).getPrintData());//普通字体
            // Sale code at double width and height. No length limit is applied here, unlike the
            // eight-character cut in the other branch.
            tsc.addText(bq_leftmargin,50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    saleCode);
            // Names over 10 characters are cut to their first 10. Example: a 14-character name
            // prints characters 0 to 9, and the last 4 are not printed.
            if(goodName.length()>10){
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName.substring(0,10));
            }else {
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName);
            }
            // Price at a fixed x of 260 dots on the name row. It ignores the left margin, so a
            // larger margin moves the name toward the price but not the price itself.
            tsc.addText(260, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    goodPrice);
            // With exactly five items, index 3 is drawn again at y=140 and index 4 at y=190. Any
            // other size prints only index 3 at y=140. Either way, index 3 appears both as the
            // price and on its own row.
            if(printDataList.size()==5){
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(3).getPrintData());
                tsc.addText(bq_leftmargin, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(4).getPrintData());
            }else{
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(3).getPrintData());
            }
        }else{
            // In this layout indices 0 to 2 hold sale code, name and price, and the last item in
            // the list is printed at the right end of the header row.
            String saleCode=printDataList.get(0).getPrintData();
            String goodName=printDataList.get(1).getPrintData();
            String goodPrice=printDataList.get(2).getPrintData();
            // isRefund records a negative price. The price is then printed as its absolute value,
            // with a refund marker beside the name.
            boolean isRefund=false;
            // Catches a negative zero such as "-0.00". It parses equal to 0.00, so the < test
            // below would miss it, but the minus sign still marks a refund. Math.abs turns it into
            // "0.0".
            if(Float.parseFloat(goodPrice)==0.00&&goodPrice.contains("-")){
                isRefund=true;
                goodPrice=Math.abs(Float.parseFloat(goodPrice))+"";
            }
            // Ordinary negative prices. Example: "-12.50" parses to -12.5 and becomes "12.5". The
            // text is rebuilt from the float, so the original formatting and trailing zeros are
            // not kept.
            if(Float.parseFloat(goodPrice)<0.00){
                isRefund=true;
                goodPrice=Math.abs(Float.parseFloat(goodPrice))+"";
            }
            // Keeps the first eight characters. Example: a 10-character code keeps characters 0 to
            // 7.
            if(saleCode.length()>8){//流水号不能超过8位
                saleCode=saleCode.substring(0,8);
            }
            // Counts 24 dots per character against a 250-dot limit, then removes the overflow
            // measured from 245 divided by 24, plus one more character. Example: margin 0 and a
            // 12-character name give 288 > 250 and len = 43/24 = 1, so 12-1-1 = 10 characters (240
            // dots) remain.
            if(goodName.length()*24+bq_leftmargin>250){//商品名称长度大于标签宽度，
                int len=(goodName.length()*24+bq_leftmargin-245)/24;
                goodName=goodName.substring(0,goodName.length()-len-1);
            }
            /*判断是否有备注信息*/
            int lines=mk.getHasShopName()+mk.getHasTime()+mk.getHasRemark1()+mk.getHasRemark2();
                // lines adds the four flags. When each flag is 0 or 1, a total of 3 with no shop
                // name means time, remark 1 and remark 2 are all on. That case gets its own layout
                // of single-height rows from topBlank+20 to topBlank+200. Every other combination
                // goes to the else branch.
                if (lines == 3 && mk.getHasShopName() == 0) {//3行自定义备注,无门店名称
                        tsc.addText(bq_leftmargin, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                saleCode);
                        // Header row in single size so three values fit: sale code at the margin,
                        // price at x=150 and the last list item at x=240.
                        tsc.addText(150, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                goodPrice);
                        tsc.addText(240, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                printDataList.get(printDataList.size() - 1).getPrintData());
                        tsc.addText(bq_leftmargin, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                goodName);
                        // The refund marker goes to x=250 on the name row.
                        if(isRefund){
                            tsc.addText(250, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    "<退>");
                        }
                        // Extra lines are indices 3 to size-2, one per 30-dot row starting at
                        // topBlank+80. The last item is skipped here because the header already
                        // shows it. Example: a six-item list prints indices 3 and 4 at 80 and 110,
                        // which are the two rows free before the date row at 140.
                        if (printDataList.size() > 4) {
                            for (int i = 0; i < printDataList.size() - 4; i++) {
                                int rowOffset = i * 30;
                                tsc.addText(bq_leftmargin, 80 + rowOffset+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        printDataList.get(i + 3).getPrintData());
                                Log.e("List.size()", "************************************" + i);
                            }
                        }
                        // Footer rows at fixed offsets 30 dots apart: the string from
                        // ContextUtil.getSystemDateTime(), then remark 1, then remark 2.
                        tsc.addText(bq_leftmargin, topBlank+140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                ContextUtil.getSystemDateTime());
                        tsc.addText(bq_leftmargin, topBlank+170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark1());
                        tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark2());
                }else {
                    // With the shop name on, the name takes the first row, and the header moves
                    // down to topBlank+50 in single size.
                    if (mk.getHasShopName() == 1) {//0没，1有
                        tsc.addText(bq_leftmargin, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getShopName());
                        tsc.addText(bq_leftmargin,topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                saleCode);
                        tsc.addText(150, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                goodPrice);
                        tsc.addText(240, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                printDataList.get(printDataList.size() - 1).getPrintData());
                    } else {
                        // Without a shop name, the header stays on the first row at double height
                        // and takes the space the shop-name row would use. The price sits at x=120
                        // here instead of 150.
                        tsc.addText(bq_leftmargin, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,//双倍高度
                                saleCode);
                        tsc.addText(120, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                goodPrice);
                        tsc.addText(240, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                printDataList.get(printDataList.size() - 1).getPrintData());
                    }
                    // Two of the three footer items are on. The name row stays single height,
                    // extras start at topBlank+110, and two footer rows are drawn at +170 and
                    // +200. A sum of 0, 1 or 3 goes to the else branch.
                    if((mk.getHasTime()+mk.getHasRemark1()+mk.getHasRemark2())==2){//两项都有
                            tsc.addText(bq_leftmargin, topBlank+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    goodName);
                        if(isRefund){
                            tsc.addText(250, topBlank+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    "<退>");
                        }
                        if (printDataList.size() > 4) {
                            for (int i = 0; i < printDataList.size() - 4; i++) {
                                int rowOffset = i * 30;
                                tsc.addText(bq_leftmargin, 110 + rowOffset+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        printDataList.get(i + 3).getPrintData());
                                Log.e("List.size()", "************************************" + i);
                            }
                        }
                        // Picks the pair by which flag is off. Remark 2 off gives time and remark
                        // 1. Remark 1 off gives time and remark 2. Time off gives both remarks.
                        // With 0/1 flags summing to 2, exactly one is 0, so exactly one arm runs.
                        if(mk.getHasRemark2()==0){
                            tsc.addText(bq_leftmargin, topBlank+170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    ContextUtil.getSystemDateTime());
                            tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    mk.getRemark1());
                        }else  if(mk.getHasRemark1()==0){
                            tsc.addText(bq_leftmargin, topBlank+170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    ContextUtil.getSystemDateTime());
                            tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    mk.getRemark2());
                        }else if(mk.getHasTime()==0){
                            tsc.addText(bq_leftmargin, topBlank+170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    mk.getRemark1());
                            tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    mk.getRemark2());
                        }
                    } else {//只有一项
                        // Zero, one or three footer items. The name is drawn double height, and
                        // extras start lower, at topBlank+140. A sum of three only reaches here
                        // with the shop name on, because the lines==3 case without it is handled
                        // above.
                        tsc.addText(bq_leftmargin, topBlank+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,//双倍高度
                                goodName);
                        if(isRefund){
                            tsc.addText(250, topBlank+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                    "<退>");
                        }
                        // Extra rows at 140 and 170 leave room for two before the footer row at
                        // 200. Example: a six-item list puts indices 3 and 4 at 140 and 170, plus
                        // topBlank.
                        if (printDataList.size() > 4) {
                            for (int i = 0; i < printDataList.size() - 4; i++) {
                                int rowOffset = i * 30;
                                tsc.addText(bq_leftmargin, 140 + rowOffset+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        printDataList.get(i + 3).getPrintData());
                                Log.e("List.size()", "************************************" + i);
                            }
                        }
                        // Only one footer row exists, at topBlank+200, taken in the order time,
                        // remark 1, remark 2. With all three on, only the time prints. With none
                        // on, nothing prints.
                        if(mk.getHasTime()==1){
                            tsc.addText(bq_leftmargin,topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    ContextUtil.getSystemDateTime());
                        }else if(mk.getHasRemark1()==1){
                            tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    mk.getRemark1());
                        }else if(mk.getHasRemark2()==1){
                            tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    mk.getRemark2());
                        }
                    }
                }
          }
        // PRINT with a count of 1 closes the label. Every TEXT command has to be added before it.
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand(); // 获取打印指令
        // getCommand returns the accumulated commands as boxed Bytes. ArrayUtils.toPrimitive from
        // commons-lang unboxes them into the byte[] that UsbPrinter.write takes.
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }
    /*标签纸打印_50毫米_正向_带有自定义参数*/
    public static byte[] sendLabel_50_(List<PrintData> printDataList,MenuKitchenData mk){
        // Fixed at 1, so the orientation stays FORWARD for this size.
        int DireType=1;
        int bq_leftmargin=mk.getBq_leftmargin()*5;
        int topBlank=mk.getTopBlank()*30;
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(50, 30); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(0, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addCls();// 清除打印缓冲区
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);//设置打印速度
        if(DireType==1){
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        }else{
            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        }
        // A non-zero runMode uses the same header-first layout as the 40 mm builder and also needs
        // at least four items, because it reads index 3.
        if (MyResManager.getInstance().runMode != 0) {
            String saleCode=printDataList.get(1).getPrintData();
            String goodName=printDataList.get(2).getPrintData();
            String goodPrice=printDataList.get(3).getPrintData();
            tsc.addText(bq_leftmargin, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(0).getPrintData());//普通字体
            // substring(13) needs a sale code of at least 13 characters, or it throws
            // StringIndexOutOfBoundsException. Exactly 13 prints an empty string. Example: a
            // 17-character code prints its last 4 characters at double size.
            tsc.addText(bq_leftmargin,50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    saleCode.substring(13,saleCode.length()));
            // Names are cut to 13 characters here, three more than on the 40 mm label.
            if(goodName.length()>13) {
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName.substring(0,13));
            }else{
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName);
            }
            // Price at a fixed x of 330 on the name row, independent of the left margin.
            tsc.addText(330, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    goodPrice);
            if(printDataList.size()==5){
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(3).getPrintData());
                tsc.addText(bq_leftmargin, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(4).getPrintData());
            }else{
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(3).getPrintData());
            }
        }else{
            String saleCode=printDataList.get(0).getPrintData();
            String goodName=printDataList.get(1).getPrintData();
            String goodPrice=printDataList.get(2).getPrintData();
            boolean isRefund=false;
            // Same refund detection as the 40 mm builder: negative-zero text or a negative value
            // sets the marker, and the sign is removed.
            if(Float.parseFloat(goodPrice)==0.00&&goodPrice.contains("-")){
                isRefund=true;
                goodPrice=Math.abs(Float.parseFloat(goodPrice))+"";
            }
            if(Float.parseFloat(goodPrice)<0.00){
                isRefund=true;
                goodPrice=Math.abs(Float.parseFloat(goodPrice))+"";
            }

            if(saleCode.length()>8){//流水号不能超过8位
                saleCode=saleCode.substring(0,8);
            }
            // Limit and subtrahend are both 330 here. Example: margin 0 and 15 characters give 360
            // > 330 and len = 30/24 = 1, leaving 13 characters (312 dots). A 14-character name
            // (336 dots) gives len = 0 and still loses one character, leaving 13.
            if(goodName.length()*24+bq_leftmargin>330){//商品名称长度大于标签宽度，
                int len=(goodName.length()*24+bq_leftmargin-330)/24;
                goodName=goodName.substring(0,goodName.length()-len-1);
            }
            /*判断是否有备注信息*/
            int lines=mk.getHasShopName()+mk.getHasTime()+mk.getHasRemark1()+mk.getHasRemark2();
            // Three footer items and no shop name. The header row at topBlank+20 has the price at
            // 230 and the last item at 330. The name is at +50, extras start at +80, then the
            // date, remark 1 and remark 2 are at +140, +170 and +200.
            if (lines == 3 && mk.getHasShopName()==0) {//3行自定义备注,无门店名称
                    tsc.addText(bq_leftmargin, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            saleCode);
                    tsc.addText(230, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            goodPrice);
                    tsc.addText(330, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(printDataList.size() - 1).getPrintData());
                    tsc.addText(bq_leftmargin, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            goodName);
                    if(isRefund){
                        tsc.addText(330, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                "<退>");
                    }
                    // Extras are indices 3 to size-2, 30 dots apart. Two of them fit before the
                    // date row at +140. Unlike the 40 mm builder, nothing is logged per row.
                    if (printDataList.size() > 4) {
                        for (int i = 0; i < printDataList.size() - 4; i++) {
                            int rowOffset = i * 30;
                            tsc.addText(bq_leftmargin, 80 + rowOffset+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    printDataList.get(i + 3).getPrintData());
                        }
                    }
                    tsc.addText(bq_leftmargin, topBlank+140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            ContextUtil.getSystemDateTime());
                    tsc.addText(bq_leftmargin, topBlank+170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mk.getRemark1());
                    tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mk.getRemark2());
            }else {
                // The shop name takes the first row, and the single-size header moves to
                // topBlank+50.
                if (mk.getHasShopName()==1) {//0没，1有
                    tsc.addText(bq_leftmargin, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mk.getShopName());
                    tsc.addText(bq_leftmargin,topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            saleCode);
                    tsc.addText(230, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            goodPrice);
                    tsc.addText(330, topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(printDataList.size() - 1).getPrintData());
                } else {
                    // No shop name: the header is drawn double height on the first row, with the
                    // price at 230 and the last item at 330.
                    tsc.addText(bq_leftmargin, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,//双倍高度
                            saleCode);
                    tsc.addText(230, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            goodPrice);
                    tsc.addText(330, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            printDataList.get(printDataList.size() - 1).getPrintData());
                }
                // Two footer items: single-height name at +80, refund marker at x=330, extras from
                // +110, and two footer rows at +170 and +200.
                if((mk.getHasTime()+mk.getHasRemark1()+mk.getHasRemark2())==2){//两项都有
                        tsc.addText(bq_leftmargin, topBlank+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                goodName);
                    if(isRefund){
                        tsc.addText(330, topBlank+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                "<退>");
                    }
                    if (printDataList.size() > 4) {
                        for (int i = 0; i < printDataList.size() - 4; i++) {
                            int rowOffset = i * 30;
                            tsc.addText(bq_leftmargin, 110 + rowOffset+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    printDataList.get(i + 3).getPrintData());
                        }
                    }
                    // The pair is chosen by whichever flag is 0, in the same order as the 40 mm
                    // builder.
                    if(mk.getHasRemark2()==0){
                        tsc.addText(bq_leftmargin, topBlank+170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                ContextUtil.getSystemDateTime());
                        tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark1());
                    }else  if(mk.getHasRemark1()==0){
                        tsc.addText(bq_leftmargin, topBlank+170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                ContextUtil.getSystemDateTime());
                        tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark2());
                    }else if(mk.getHasTime()==0){
                        tsc.addText(bq_leftmargin, topBlank+170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark1());
                        tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark2());
                    }
                } else {//只有一项
                    // Zero, one or three footer items: double-height name at +80, extras from
                    // +140, and at most one footer row at +200.
                    tsc.addText(bq_leftmargin, topBlank+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,//双倍高度
                            goodName);
                    if(isRefund){
                        tsc.addText(330, topBlank+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                "<退>");
                    }
                    if (printDataList.size() > 4) {
                        for (int i = 0; i < printDataList.size() - 4; i++) {
                            int rowOffset = i * 30;
                            tsc.addText(bq_leftmargin, 140 + rowOffset+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    printDataList.get(i + 3).getPrintData());
                        }
                    }
                    // The single footer row prefers time, then remark 1, then remark 2. Only the
                    // first flag that is on gets printed.
                    if(mk.getHasTime()==1){
                        tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                ContextUtil.getSystemDateTime());
                    }else if(mk.getHasRemark1()==1){
                        tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark1());
                    }else if(mk.getHasRemark2()==1){
                        tsc.addText(bq_leftmargin, topBlank+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                mk.getRemark2());
                    }
                }
            }
        }
        // One copy. The boxed command bytes are then unboxed for UsbPrinter.write.
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand(); // 获取打印指令
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }
    /*标签纸打印_60毫米*/
    public static byte[] sendLabel_60_(List<PrintData> printDataList,MenuKitchenData mk){
        int DireType=1;
        int bq_leftmargin=mk.getBq_leftmargin()*5;
        int topBlank=mk.getTopBlank()*30;
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(60, 40); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        // Reference (20,0) moves the origin, so every TEXT x here lands 20 dots further right than
        // the same x on the other sizes.
        tsc.addReference(20, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addCls();// 清除打印缓冲区
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);//设置打印速度
        if(DireType==1){
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        }else{
            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        }
        if (MyResManager.getInstance().runMode != 0) {
            String saleCode=printDataList.get(1).getPrintData();
            String goodName=printDataList.get(2).getPrintData();
            String goodPrice=printDataList.get(3).getPrintData();
            tsc.addText(bq_leftmargin, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(0).getPrintData());//普通字体
            // Same precondition as at 50 mm: the sale code needs at least 13 characters, or
            // substring throws.
            tsc.addText(bq_leftmargin,50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                    saleCode.substring(13,saleCode.length()));
            // Names over 17 characters are cut to their first 17, for example 20 characters print
            // as 17.
            if(goodName.length()>17) {
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName.substring(0,17));
            }else{
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName);
            }
            tsc.addText(330, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    goodPrice);
            if(printDataList.size()==5){
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(3).getPrintData());
                tsc.addText(bq_leftmargin, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(4).getPrintData());
            }else{
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        printDataList.get(3).getPrintData());
            }
        }else{
            String saleCode=printDataList.get(0).getPrintData();
            String goodName=printDataList.get(1).getPrintData();
            String goodPrice=printDataList.get(2).getPrintData();
            boolean isRefund=false;
            if(Float.parseFloat(goodPrice)==0.00&&goodPrice.contains("-")){
                isRefund=true;
                goodPrice=Math.abs(Float.parseFloat(goodPrice))+"";
            }
            if(Float.parseFloat(goodPrice)<0.00){
                isRefund=true;
                goodPrice=Math.abs(Float.parseFloat(goodPrice))+"";
            }
            if(saleCode.length()>8){//流水号不能超过8位
                saleCode=saleCode.substring(0,8);
            }
            // The shop-name row appears only when the flag is 1. Otherwise row +20 stays blank,
            // and the header still starts at +50.
            if (mk.getHasShopName()==1) {//0没，1有
                tsc.addText(bq_leftmargin, topBlank+20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mk.getShopName());
            }

            // Header at double height on row +50: sale code at the margin, price at 230, and the
            // last list item at 410.
            tsc.addText(bq_leftmargin,  topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    saleCode);
            tsc.addText(230,  topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    goodPrice);
            tsc.addText(410,  topBlank+50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    printDataList.get(printDataList.size() -1).getPrintData());
            // The name is trimmed after the header is drawn and before its own row, against a
            // 410-dot limit. Example: margin 0 and 20 characters give 480 > 410 and len = 70/24 =
            // 2, leaving 17 characters (408 dots).
            if(goodName.length()*24+bq_leftmargin>410){//商品名称长度大于标签宽度
                int len=(goodName.length()*24+bq_leftmargin-410)/24;
                goodName=goodName.substring(0,goodName.length()-len-1);
            }
            // Name at double height on row +110. The refund marker, if any, shares the row at
            // x=410.
            tsc.addText(bq_leftmargin,  topBlank+110, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                    goodName);
            if(isRefund){
                tsc.addText(410, topBlank+110, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        "<退>");
            }

            // Extras are indices 3 to size-2, starting at +170, 30 dots apart. Two of them, at 170
            // and 200, fit before the time row at +230.
            if(printDataList.size()>4) {
                for (int i = 0; i < printDataList.size()-4; i++) {
                    int rowOffset = i * 30;
                    tsc.addText(bq_leftmargin, 170+rowOffset+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(i+3).getPrintData());
                }
            }
            // Each footer flag is tested on its own, so time, remark 1 and remark 2 can all print,
            // at +230, +260 and +290.
            if(mk.getHasTime()==1){
                tsc.addText(bq_leftmargin,topBlank+230, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        ContextUtil.getSystemDateTime());
            }
            if(mk.getHasRemark1()==1){
                tsc.addText(bq_leftmargin,topBlank+260, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mk.getRemark1());
            }
            if(mk.getHasRemark2()==1){
                tsc.addText(bq_leftmargin,topBlank+290, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mk.getRemark2());
            }
        }
        // One copy, then the boxed bytes are unboxed as in the other builders.
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand(); // 获取打印指令
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }


    /*标签打印_40毫米标签纸-不带自定义参数*/
    public static byte[] sendLabel_40(List<PrintData> printDataList){
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(40, 30); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(0, 0);// 设置原点坐标
        // Every other builder here turns tear mode on; this one turns it off.
        tsc.addTear(EscCommand.ENABLE.OFF); // 撕纸模式关闭
        tsc.addCls();// 清除打印缓冲区
        tsc.addSpeed(LabelCommand.SPEED.SPEED3);//设置打印速度
        // A non-zero runMode reads indices 0 to 3, so the list needs at least four items.
        if (MyResManager.getInstance().runMode != 0) {
            String saleCode=printDataList.get(1).getPrintData();
            String goodName=printDataList.get(2).getPrintData();
            String goodPrice=printDataList.get(3).getPrintData();
            tsc.addText(10, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(0).getPrintData());//普通字体
            tsc.addText(10,50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    saleCode);
            // Over 10 characters: the first 10 go at y=80 and the rest, however long, at y=130,
            // with the price beside the second row. Example: a 14-character name prints 10
            // characters, then 4.
            if(goodName.length()>10) {
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName.substring(0,10));
                tsc.addText(10, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName.substring(10,goodName.length()));
                tsc.addText(250, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                // Only a five-item list gets index 4 as an extra line: at y=190 below a wrapped
                // name, or at y=140 otherwise. Other sizes add nothing.
                if(printDataList.size()==5){
                    tsc.addText(10, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());
                }
            }else{
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName);
                tsc.addText(250, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                if(printDataList.size()==5){
                    tsc.addText(10, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());
                }
            }
        }else{
            // Zero runMode: no header line at y=20, the sale code is printed whole at y=50, and
            // indices 0 to 2 are sale code, name and price.
            String saleCode=printDataList.get(0).getPrintData();
            String goodName=printDataList.get(1).getPrintData();
            String goodPrice=printDataList.get(2).getPrintData();
            tsc.addText(10, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    saleCode);
            if(goodName.length()>10) {
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName.substring(0,10));
                tsc.addText(10, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName.substring(10,goodName.length()));
                tsc.addText(250, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                // Here a four-item list adds index 3 as the extra line, at y=190 after a wrapped
                // name and at y=140 otherwise.
                if(printDataList.size()==4){
                    tsc.addText(10, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());
                }
            }else{
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName);
                tsc.addText(250, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                if(printDataList.size()==4){
                    tsc.addText(10, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());
                }
            }
        }
        // One copy. The command Vector is then unboxed into the returned byte[].
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand(); // 获取打印指令
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }
    /*标签打印_50毫米标签纸-不带自定义参数*/
    public static byte[] sendLabel_50(List<PrintData> printDataList){
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(50, 30); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(0, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addCls();// 清除打印缓冲区
        tsc.addSpeed(LabelCommand.SPEED.SPEED3);//设置打印速度
        if (MyResManager.getInstance().runMode != 0) {
            String saleCode=printDataList.get(1).getPrintData();
            String goodName=printDataList.get(2).getPrintData();
            String goodPrice=printDataList.get(3).getPrintData();
            tsc.addText(10, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    printDataList.get(0).getPrintData());//普通字体
            tsc.addText(10,50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    saleCode);
            // Example: a 20-character name prints 13 characters at y=80 and the remaining 7 at
            // y=130, beside the price.
            if(goodName.length()>13) {
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName.substring(0,13));
                tsc.addText(10, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName.substring(13,goodName.length()));
                tsc.addText(330, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                if(printDataList.size()==5){
                    tsc.addText(10, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());
                }
            }else{
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName);
                tsc.addText(330, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                if(printDataList.size()==5){
                    tsc.addText(10, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(4).getPrintData());
                }
            }
        }else{
            // Zero runMode: sale code, name and price at indices 0 to 2, with no header row above
            // the sale code.
            String saleCode=printDataList.get(0).getPrintData();
            String goodName=printDataList.get(1).getPrintData();
            String goodPrice=printDataList.get(2).getPrintData();
            tsc.addText(10, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    saleCode);
            if(goodName.length()>13) {
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName.substring(0,13));
                tsc.addText(10, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName.substring(13,goodName.length()));
                tsc.addText(330, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                // A four-item list adds index 3 below the name rows, at 190 after a wrap or 140
                // without one.
                if(printDataList.size()==4){
                    tsc.addText(10, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());
                }
            }else{
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodName);
                tsc.addText(330, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        goodPrice);
                if(printDataList.size()==4){
                    tsc.addText(10, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            printDataList.get(3).getPrintData());
                }
            }
        }
        // One copy. The boxed command bytes become the returned primitive array.
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand(); // 获取打印指令
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }





}
