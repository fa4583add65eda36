/*
 * Turns one label's worth of PrintData entries into a raw byte command stream for a label printer,
 * using the gprinter LabelCommand builder. Every method follows the same steps: page setup (size,
 * gap, direction, reference, tear, clear, speed), then text placed at fixed dot coordinates chosen
 * by position in the list, then one print command, then conversion of the builder's Vector<Byte>
 * to byte[]. The layout branch is picked by the runMode of the MyResManager singleton, read once
 * per call. The three methods that take MenuKitchenData also read from it the margin, the top
 * offset and which optional lines to print. Callers must supply the list in the positional order
 * each branch reads.
 */
package com.obberia.ftrendpos.printer.web;

import android.util.Log;

import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * 此工厂类 主要作用  标签打印命令的生成;
 * 数据已经从外面传进来
 */
public class WebLabelPrinterCommandFactory {
    //40
    public static byte[] sendLabel_40_(List<PrintData>list, MenuKitchenData mk){
        // Fixed at 0 here, so the else branch below always runs and a BACKWARD direction command
        // is appended after the FORWARD one written a few steps earlier; setting this to 1 is the
        // only way to get forward printing from this method.
        int DireType=0;//预留关于 打印方向的设计   1 表示正向打印 ，0表示反向打印
        // The configured margin is scaled by 5 dots per unit, e.g. a setting of 2 gives x = 10;
        // every left-aligned text in both branches starts here, and the offline branch also uses
        // it in the name-width check.
        int bq_leftmargin=mk.getBq_leftmargin()*5;//左边方向的两边离边界的长度
        // Each unit of the top-blank setting shifts every offline row down 30 dots, the same step
        // used between rows, e.g. setting 1 moves the first row from y 20 to 50; the online branch
        // ignores it.
        int topBlank=mk.getTopBlank()*30;//上下间距的长度
        // Commands accumulate in this builder in call order, so page setup must come before the
        // text commands and the print command must come last.
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(40, 30); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL); // 设置打印方向
        tsc.addReference(0, 0);
        // Tear mode is on for this size; sendLabel_40 turns it off.
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();// 清除打印缓冲区
        tsc.addSpeed(LabelCommand.SPEED.SPEED4); //设置打印速度
        if (DireType == 1){
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL); //设置正向打印 ，反向打印:BACKWARD
        }else {
            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        }
        // A non-zero runMode selects the online layout: entry 0 as a heading, entry 1 below it,
        // entry 2 as the name and entry 3 beside it. runMode 0 selects the offline layout, which
        // reads code, name and quantity from entries 0 to 2 and the price from the last entry.
        if (MyResManager.getInstance().runMode != 0) {
            // The online branch needs at least four entries; a shorter list throws
            // IndexOutOfBoundsException here.
            String num = list.get(1).getPrintData(); // 流水编号
            String data = list.get(2).getPrintData(); //菜品名称
            String bls =  list.get(3).getPrintData(); //菜品价格
            tsc.addText(bq_leftmargin, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    list.get(0).getPrintData());
            // Entry 1 is drawn at double width and double height (MUL_2, MUL_2), the largest text
            // on the online label.
            tsc.addText(bq_leftmargin, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,num);
            // Longer names are cut rather than wrapped, e.g. a 12-character name prints its first
            // 10 characters on one double-height line.
            if (data.length() > 10) {
                // 菜品名称过长时只打印前10个字
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,data.substring(0, 10));
            } else {
                // 一行
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data);
            }
            // 菜品数量
            tsc.addText(260, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
            // With exactly five entries, entry 3 is printed again as a remark row at y 140 and
            // entry 4 goes below it at 190; any other size puts entry 3 on the 140 row and prints
            // no entries after it.
            if (list.size() == 5) {
                // Rmark
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(3).getPrintData());
                // 时间
                tsc.addText(bq_leftmargin, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(4).getPrintData());
            } else {
                // 时间
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(3).getPrintData());
            }
        }else {  //开始考虑 离线的情况 其中 包括离线情况下 打印校验码和 序列号
            // Offline order is code, name, quantity; the price is always taken from the last
            // entry, and any entries between index 3 and the last are printed as extra rows under
            // the name.
            String code=list.get(0).getPrintData();
            String data = list.get(1).getPrintData();
            String bls =  list.get(2).getPrintData();

            boolean checkA = false;//用于检查 少数种情况下的 数量为-1 的情况
            // Float.parseFloat throws NumberFormatException if the quantity text is not a number.
            // A negative quantity is printed as its absolute value and flagged for the <退> marker,
            // e.g. "-2" becomes "2.0"; a positive quantity keeps its original text, so "2" stays
            // "2".
            float sum = Float.parseFloat(bls);
            // "-0" parses to negative zero, which compares equal to 0 and so would miss the sum<0
            // test; the contains("-") check catches it, and negating gives "0.0".
            if (sum== 0 &&  bls.contains("-")){  //为零但带负号的情况
                 checkA =true;
                 bls = sum*(-1)+"";
           }else if (sum<0){
                 checkA = true;
                 bls =sum*(-1)+"";
           }
            // Codes longer than 8 characters keep only their first 8, e.g. a 12-character code
            // prints 8.
            if (code.length()>8){  //只保留前8位
                code = code.substring(0,8);
            }
            // Each character is counted as 24 dots wide. Example: margin 10 and a 12-character
            // name give 298 > 250, so BeyondNum = (298-245)/24 = 2 and the name is cut to 12-2-1 =
            // 9 characters, ending at 10+216 = 226 dots.
            if (bq_leftmargin+data.length()*24>250){ //在左边起始位置的基础上 再+菜品名的总长度将会 大于标签宽度，
                int BeyondNum =(bq_leftmargin+data.length()*24-245)/24; //超出标签的 字符个数
                data = data.substring(0,data.length()-BeyondNum-1);
            }
            // Each flag is compared only with 0 and 1 below, so each is treated as an on/off
            // value; the sum counts how many optional lines are on.
            int havaNum =mk.getHasShopName()+mk.getHasTime()+mk.getHasRemark1()+mk.getHasRemark2();//已开启的可选打印项数量
            // This compact layout is used only when time, remark 1 and remark 2 are all on and
            // shop name is off: code, quantity and price on the first row, the name on the next,
            // extra rows from y 80, and the three footer lines at 140, 170 and 200. Every other
            // combination, including all four on, goes to the else branch.
            if (havaNum==3 && mk.getHasShopName()==0){
                // 校验码
                tsc.addText(bq_leftmargin, 20+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, code);
                // 菜品数量
                tsc.addText(150, 20+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, bls);
                // 菜品价格
                tsc.addText(240, 20+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(list.size()-1).getPrintData());
                // 菜品名称
                tsc.addText(bq_leftmargin,  50+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, data);
                if (checkA){
                    // Drawn only for a negative or negative-zero quantity, on the same row as the
                    // name at a fixed x.
                    tsc.addText(250,  50+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"<退>");
                }
                // Example: six entries run the loop for i = 0 and 1, printing entries 3 and 4 at y
                // 80 and 110 (plus the top offset); entry 5 is the price and is not repeated here.
                // With four entries, entry 3 is the price and no extra rows are printed.
                if (list.size()>4){ //进入此判读，表明 单品小计等 超过4个，则将规格展示在 菜品名称下面
                    for (int i = 0;i<list.size()-4;i++){
                        tsc.addText(bq_leftmargin, 80+i*30+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(i+3).getPrintData());
                        // Writes the loop index to the log at error level for every extra row.
                        Log.e("List.size()","************************************"+i);
                    }
                }
                // 时间 带句
                tsc.addText(bq_leftmargin, 140+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ContextUtil.getSystemDateTime());
                // Remark text comes from the kitchen settings, not from the list.
                tsc.addText(bq_leftmargin, 170+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark1());
                tsc.addText(bq_leftmargin, 200+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark2());

            }else {
                // Reached whenever the compact case does not apply. With shop name on, the shop
                // name takes the first row and the code, quantity and price row moves to y 50 at
                // single height; without it, that row stays at y 20 but is drawn double height
                // (vertical scale MUL_2).
                if (mk.getHasShopName()==1){
                    //商店 名称
                    tsc.addText(bq_leftmargin,  20+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, mk.getShopName());
                    // 校验码
                    tsc.addText(bq_leftmargin,  50+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, code);
                    // 菜品数量
                    tsc.addText(150, 50+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, bls);
                    // 菜品价格
                    tsc.addText(240, 50+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(list.size()-1).getPrintData());
                }else {
                    tsc.addText(bq_leftmargin, 20+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, code);
                    // 菜品数量
                    tsc.addText(120, 20+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
                    // 菜品价格
                    tsc.addText(240, 20+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, list.get(list.size()-1).getPrintData());
                }

                // With exactly two of time, remark 1 and remark 2 on, the name is single height at
                // y 80, extras start at 110, and two footer rows go at 170 and 200; the chain
                // below picks the pair by which flag is off.
                if (mk.getHasTime()+mk.getHasRemark1()+mk.getHasRemark2()==2){
                    // 菜品名称
                    tsc.addText(bq_leftmargin,  80+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, data);
                    if (checkA){
                        // Marker at x 250 on the name row, single height to match the name in this
                        // branch.
                        tsc.addText(250,   80+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "<退>");
                    }
                    if (list.size()>4){ //进入此判读，表明 单品小计等 超过4个，则将规格展示在 菜品名称下面
                        for (int i = 0;i<list.size()-4;i++){
                            tsc.addText(bq_leftmargin, 110+i*30+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(i+3).getPrintData());
                            Log.e("List.size()","************************************"+i);
                        }
                    }
                    // 时间 带句
                    if (mk.getHasRemark2()==0){
                        tsc.addText(bq_leftmargin, 170+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ContextUtil.getSystemDateTime());
                        // Remark 2 off: the date and remark 1 fill the footer pair.
                        tsc.addText(bq_leftmargin, 200+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark1());
                    }else if(mk.getHasRemark1()==0){
                        tsc.addText(bq_leftmargin, 170+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ContextUtil.getSystemDateTime());
                        // Remark 1 off: the date and remark 2 fill the footer pair.
                        tsc.addText(bq_leftmargin, 200+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark2());
                    }else if(mk.getHasTime()==0){
                        // Time off: the two remarks fill both footer rows and no date is printed.
                        tsc.addText(bq_leftmargin, 170+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, mk.getRemark1());
                        tsc.addText(bq_leftmargin, 200+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark2());
                    }
                }else {
                    // 菜品名称
                    tsc.addText(bq_leftmargin,  80+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data);
                    if (checkA){
                        // Marker drawn double height to match the double-height name in this
                        // branch.
                        tsc.addText(250,  80+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "<退>");
                    }
                    if (list.size()>4){ //进入此判读，表明 单品小计等 超过4个，则将规格展示在 菜品名称下面
                        for (int i = 0;i<list.size()-4;i++){
                            // Extras start at y 140 here because the double-height name occupies
                            // the rows from 80.
                            tsc.addText(bq_leftmargin, 140+i*30+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(i+3).getPrintData());
                            Log.e("List.size()","************************************"+i);
                        }
                    }
                    // At most one footer row is printed, chosen in the order time, remark 1,
                    // remark 2; e.g. with shop name and all three lines on (sum 4) only the time
                    // appears at y 200, and with none on nothing is printed.
                    if (mk.getHasTime()==1){
                        // 时间 带句
                        tsc.addText(bq_leftmargin, 200+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ContextUtil.getSystemDateTime());
                     }else if (mk.getHasRemark1()==1){
                        tsc.addText(bq_leftmargin, 200+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark1());
                     }else if (mk.getHasRemark2()==1){
                        tsc.addText(bq_leftmargin, 200+topBlank, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark2());
                    }
                }
            }
        }
        // One print command with a count of 1 ends the job; it must follow every text command
        // because the builder emits commands in order.
        tsc.addPrint(1);
        // The builder returns boxed bytes; they are copied to a Byte[] and then unboxed by
        // commons-lang ArrayUtils.toPrimitive into the returned byte[].
        Vector<Byte> datas = tsc.getCommand();
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }

    //50
    public static byte[] sendLabel_50_(List<PrintData> list,MenuKitchenData mk){
        // Fixed at 1, so the forward direction command is written again below and the backward
        // branch never runs.
        int DireType=1;//预留关于 打印方向的设计  默认为1     1 表示正向打印1 ，0表示反向打印
        int bq_leftmargin=mk.getBq_leftmargin()*5;//左边方向的两边离边界的长度
        // Same role as topBlank in sendLabel_40_: 30 dots of downward shift per unit, used only by
        // the offline rows.
        int topLine=mk.getTopBlank()*30;//上下间距的长度
        LabelCommand tsc = new LabelCommand();
        // Compared with sendLabel_40_, only the width changes here; the columns below move out to
        // x 230 and 330, and the name limits grow to 13 characters and 330 dots.
        tsc.addSize(50, 30); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL); // 设置打印方向
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();// 清除打印缓冲区
        tsc.addSpeed(LabelCommand.SPEED.SPEED4); //设置打印速度
        if (DireType == 1){
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL); //设置正向打印 ，反向打印:BACKWARD
        }else {
            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        }
        if (MyResManager.getInstance().runMode != 0) {
            String num = list.get(1).getPrintData(); // 流水编号
            String data = list.get(2).getPrintData(); //菜品名称
            String bls =  list.get(3).getPrintData(); //菜品价格
            tsc.addText(bq_leftmargin, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    list.get(0).getPrintData());
            // Only the characters from index 13 onward are printed, e.g. a 17-character serial
            // prints its last 4; a serial shorter than 13 characters throws
            // StringIndexOutOfBoundsException.
            tsc.addText(bq_leftmargin, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,num.substring(13,num.length()));
            // Names over 13 characters are cut to 13, not wrapped.
            if (data.length() > 13) {
                // 菜品名称过长时只打印前13个字
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,data.substring(0, 13));
            } else {
                // 一行
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data);
            }
            // 菜品数量
            tsc.addText(330, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
            // Same five-entry rule as sendLabel_40_: entry 3 is repeated at y 140 and entry 4
            // follows at 190.
            if (list.size() == 5) {
                // Rmark
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(3).getPrintData());
                // 时间
                tsc.addText(bq_leftmargin, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(4).getPrintData());
            } else {
                // 时间
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(3).getPrintData());
            }
        }else {  //开始考虑 离线的情况 其中 包括离线情况下 打印校验码和 序列号
            String code=list.get(0).getPrintData();
            String data = list.get(1).getPrintData();
            String bls =  list.get(2).getPrintData();

            boolean checkA = false;//用于检查 少数种情况下的 数量为-1 的情况
            // Same quantity handling as sendLabel_40_: negative or "-0" values print as their
            // absolute float text and set the <退> flag.
            float sum = Float.parseFloat(bls);
            if (sum== 0 &&  bls.contains("-")){  //为零但带负号的情况
                checkA =true;
                bls = sum*(-1)+"";
            }else if (sum<0){
                checkA = true;
                bls =sum*(-1)+"";
            }
            if (code.length()>8){  //只保留前8位
                code = code.substring(0,8);
            }
            // Unlike sendLabel_40_, the threshold and the subtracted width are both 330. Example:
            // margin 10 and a 15-character name give 370 > 330, BeyondNum = 40/24 = 1, and the
            // name is cut to 15-1-1 = 13 characters, ending at 322 dots.
            if (bq_leftmargin+data.length()*24>330){ //在左边起始位置的基础上 再+菜品名的总长度将会 大于标签宽度，
                int BeyondNum =(bq_leftmargin+data.length()*24-330)/24; //超出标签的 字符个数
                data = data.substring(0,data.length()-BeyondNum-1);
            }

            int havaNum =mk.getHasShopName()+mk.getHasTime()+mk.getHasRemark1()+mk.getHasRemark2();//已开启的可选打印项数量
            // Same compact case as sendLabel_40_ (time and both remarks on, shop name off), with
            // the quantity and price columns at 230 and 330.
            if (havaNum==3 && mk.getHasShopName()==0){
                // 校验码
                tsc.addText(bq_leftmargin, 20+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, code);
                // 菜品数量
                tsc.addText(230, 20+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, bls);
                // 菜品价格
                tsc.addText(330, 20+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(list.size()-1).getPrintData());
                // 菜品名称
                tsc.addText(bq_leftmargin,  50+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, data);

                if (checkA){
                    // The marker shares x 330 with the price column.
                    tsc.addText(330,  50+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"<退>");
                }
                // Extras cover entries 3 up to the one before the price, 30 dots apart.
                if (list.size()>4){ //进入此判读，表明 单品小计等 超过4个，则将规格展示在 菜品名称下面
                    for (int i = 0;i<list.size()-4;i++){
                        tsc.addText(bq_leftmargin, 80+i*30+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(i+3).getPrintData());
                    }
                }
                // 时间 带句
                tsc.addText(bq_leftmargin, 140+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ContextUtil.getSystemDateTime());
                tsc.addText(bq_leftmargin, 170+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark1());
                tsc.addText(bq_leftmargin, 200+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark2());

            }else {
                // Shop name on moves the code row to y 50 at single height; otherwise that row is
                // drawn double height at y 20.
                if (mk.getHasShopName()==1){
                    //商店 名称
                    tsc.addText(bq_leftmargin,  20+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, mk.getShopName());
                    // 校验码
                    tsc.addText(bq_leftmargin,  50+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, code);
                    // 菜品数量
                    tsc.addText(230, 50+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, bls);
                    // 菜品价格
                    tsc.addText(330, 50+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(list.size()-1).getPrintData());
                }else {
                    tsc.addText(bq_leftmargin, 20+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, code);
                    // 菜品数量
                    tsc.addText(230, 20+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
                    // 菜品价格
                    tsc.addText(330, 20+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, list.get(list.size()-1).getPrintData());
                }

                // Exactly two footer lines on: single-height name at 80, extras from 110, and the
                // footer pair at 170 and 200, chosen by which flag is off.
                if (mk.getHasRemark1()+mk.getHasTime()+mk.getHasRemark2()==2){
                    // 菜品名称
                    tsc.addText(bq_leftmargin,  80+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, data);
                    if (checkA){
                        tsc.addText(330,   80+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "<退>");
                    }
                    if (list.size()>4){ //进入此判读，表明 单品小计等 超过4个，则将规格展示在 菜品名称下面
                        for (int i = 0;i<list.size()-4;i++){
                            tsc.addText(bq_leftmargin, 110+i*30+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(i+3).getPrintData());
                        }
                    }
                    // 时间 带句
                    if (mk.getHasRemark2()==0){
                        tsc.addText(bq_leftmargin, 170+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ContextUtil.getSystemDateTime());
                        tsc.addText(bq_leftmargin, 200+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark1());
                    }else if(mk.getHasRemark1()==0){
                        tsc.addText(bq_leftmargin, 170+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ContextUtil.getSystemDateTime());
                        tsc.addText(bq_leftmargin, 200+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark2());
                    }else if(mk.getHasTime()==0){
                        tsc.addText(bq_leftmargin, 170+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, mk.getRemark1());
                        tsc.addText(bq_leftmargin, 200+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark2());
                    }
                }else {
                    // 菜品名称
                    tsc.addText(bq_leftmargin,  80+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,data);
                    if (checkA){
                        tsc.addText(330,  80+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,"<退>");
                    }
                    if (list.size()>4){ //进入此判读，表明 单品小计等 超过4个，则将规格展示在 菜品名称下面
                        for (int i = 0;i<list.size()-4;i++){
                            tsc.addText(bq_leftmargin, 140+i*30+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(i+3).getPrintData());
                        }
                    }
                    // Zero, one or three footer flags on: at most one footer row, in the priority
                    // order time, remark 1, remark 2.
                    if (mk.getHasTime()==1){
                        // 时间 带句
                        tsc.addText(bq_leftmargin, 200+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ContextUtil.getSystemDateTime());
                    }else if (mk.getHasRemark1()==1){
                        tsc.addText(bq_leftmargin, 200+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark1());
                    }else if (mk.getHasRemark2()==1){
                        tsc.addText(bq_leftmargin, 200+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark2());
                    }
                }
            }
        }
        // Prints one set, then unboxes the builder's Vector<Byte> into the returned byte array.
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand();
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }
    //60
    public static byte[] sendLabel_60_(List<PrintData> list,MenuKitchenData mk){
        // Fixed at 1, as in sendLabel_50_, so printing stays forward.
        int DireType=1;//预留关于 打印方向的设计  默认为1     1 表示正向打印1 ，0表示反向打印
        int bq_leftmargin=mk.getBq_leftmargin()*5;//左边方向的两边离边界的长度
        int topLine=mk.getTopBlank()*30;//上下间距的长度
        LabelCommand tsc = new LabelCommand();
        // This is the only size here whose offline rows run down to y 290 plus the top offset.
        tsc.addSize(60, 40); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL); // 设置打印方向
        // The reference point is offset 20 along x instead of 0, so every x coordinate below is
        // measured from that shifted origin.
        tsc.addReference(20, 0);

        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();// 清除打印缓冲区
        tsc.addSpeed(LabelCommand.SPEED.SPEED4); //设置打印速度
        if (DireType == 1){
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL); //设置正向打印 ，反向打印:BACKWARD
        }else {
            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        }
        if (MyResManager.getInstance().runMode != 0) {
            String num = list.get(1).getPrintData(); // 流水编号
            String data = list.get(2).getPrintData(); //菜品名称
            String bls =  list.get(3).getPrintData(); //菜品价格
            tsc.addText(bq_leftmargin, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    list.get(0).getPrintData());
            // Same index-13 cut of the serial as sendLabel_50_; the serial needs at least 13
            // characters.
            tsc.addText(bq_leftmargin, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,num.substring(13,num.length()));
            // The online name limit is 17 characters for this size.
            if (data.length() > 17) {
                // 菜品名称过长时只打印前17个字
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,data.substring(0, 17));
            } else {
                // 一行
                tsc.addText(bq_leftmargin, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data);
            }
            // 菜品数量
            tsc.addText(330, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
            if (list.size() == 5) {
                // Rmark
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(3).getPrintData());
                // 时间
                tsc.addText(bq_leftmargin, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(4).getPrintData());
            } else {
                // 时间
                tsc.addText(bq_leftmargin, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(3).getPrintData());
            }
        }else {  //开始考虑 离线的情况 其中 包括离线情况下 打印校验码和 序列号
            String code=list.get(0).getPrintData();
            String data = list.get(1).getPrintData();
            String bls =  list.get(2).getPrintData();
            boolean checkA = false;//用于检查 少数种情况下的 数量为-1 的情况
            // Negative or "-0" quantities are printed as their absolute float text with the <退>
            // marker, as in the other sized methods.
            float sum = Float.parseFloat(bls);
            if (sum== 0 &&  bls.contains("-")){  //为零但带负号的情况
                checkA =true;
                bls = sum*(-1)+"";
            }else if (sum<0){
                checkA = true;
                bls =sum*(-1)+"";
            }
            if (code.length()>8){  //只保留前8位
                code = code.substring(0,8);
            }

            // Unlike the smaller sizes, this layout does not branch on how many optional lines are
            // on. The shop name only fills y 20, and the code row is always at y 50 in double
            // height, whether or not the shop name is printed.
            if (mk.getHasShopName()==1){
                //商店 名称
                tsc.addText(bq_leftmargin, 20+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, mk.getShopName());
            }
            // 校验码
            tsc.addText(bq_leftmargin, 50+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,code);
            // 菜品数量
            tsc.addText(230, 50+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
            //价格
            tsc.addText(410,  50+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,list.get(list.size()-1).getPrintData());
            // Here the code row is placed before the name is trimmed, and the name limit is 410
            // dots. Example: margin 10 and a 20-character name give 490 > 410, BeyondNum = 80/24 =
            // 3, keeping 20-3-1 = 16 characters, which end at 394 dots.
            if (bq_leftmargin+data.length()*24>410){ //在左边起始位置的基础上 再+菜品名的总长度将会 大于标签宽度，
                int BeyondNum =(bq_leftmargin+data.length()*24-410)/24; //超出标签的 字符个数
                data = data.substring(0,data.length()-BeyondNum-1);
            }
            // 菜品名称
            tsc.addText(bq_leftmargin, 110+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data);

            if (checkA){
                // Marker at x 410, the price column, drawn double height like the name.
                tsc.addText(410,  110+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,"<退>");
            }
            // Extras begin at y 170, below the double-height name at 110; six entries print
            // entries 3 and 4 at 170 and 200.
            if (list.size()>4){ //进入此判读，表明 单品小计等 超过4个，则将规格展示在 菜品名称下面
                for (int i = 0;i<list.size()-4;i++){
                    tsc.addText(bq_leftmargin, 170+i*30+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(i+3).getPrintData());
                }
            }
            // Time, remark 1 and remark 2 are separate checks with fixed rows at 230, 260 and 290,
            // so any combination prints; a disabled line leaves its row empty rather than moving
            // the next one up.
            if (mk.getHasTime()==1){
                // 时间 带句
                tsc.addText(bq_leftmargin, 230+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ContextUtil.getSystemDateTime());
            }if (mk.getHasRemark1()==1){
                tsc.addText(bq_leftmargin, 260+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark1());
            }if (mk.getHasRemark2()==1){
                tsc.addText(bq_leftmargin, 290+topLine, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,mk.getRemark2());
            }

        }

        // Finishes and converts exactly as the other methods do.
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand();
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        return bytes;
    }



    public static byte[] sendLabel_40(List<PrintData> list){

        // Setup differs from sendLabel_40_: there are no margin or top-offset settings, a single
        // FORWARD direction, tear off and speed 3, and all left-aligned text starts at x 10.
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(40, 30); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL); // 设置打印方向
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.OFF);
        tsc.addCls();// 清除打印缓冲区
        tsc.addSpeed(LabelCommand.SPEED.SPEED3); //设置打印速度
        // Online lists hold heading, serial, name, quantity and an optional fifth entry. Offline
        // lists drop the heading, so the optional entry becomes index 3 and the size test becomes
        // 4.
        if (MyResManager.getInstance().runMode != 0) {
            String num = list.get(1).getPrintData(); // 流水编号
            String data = list.get(2).getPrintData(); //菜品名称
            String bls =  list.get(3).getPrintData(); //菜品价格
            tsc.addText(10, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    list.get(0).getPrintData());
            tsc.addText(10, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,num);
            // Names over 10 characters wrap instead of being cut: the first 10 go on the row at y
            // 80 and the rest on y 130, e.g. a 14-character name splits into 10 and 4, and the
            // quantity moves down to the second row.
            if (data.length() > 10) {
                // 拆分菜品名称后的第一行
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data.substring(0, 10));
                // 拆分菜品名称后的第二行
                tsc.addText(10, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data.substring(10, data.length()));
                // 菜品数量
                tsc.addText(250, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
                // In the wrapped case the fifth entry drops to y 190, below the second name row.
                if (list.size() == 5) {
                    // Rmark
                    tsc.addText(10, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(4).getPrintData());
                }
            } else {
                // 一行
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data);
                // 菜品数量
                tsc.addText(250, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
                // Without wrapping, the fifth entry sits at y 140.
                if (list.size() == 5) {
                    // 时间
                    tsc.addText(10, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(4).getPrintData());
                }
            }
        }else {  //开始考虑 离线的情况 其中 包括离线情况下 打印校验码和 序列号
            // Offline, entry 0 is drawn at y 50, leaving the y 20 row empty, and no price is read
            // from the list.
            String num = list.get(0).getPrintData();
            String data = list.get(1).getPrintData();
            String bls =  list.get(2).getPrintData();
            tsc.addText(10, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, num);
            if (data.length() > 10) {
                // 拆分菜品名称后的第一行
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data.substring(0, 10));
                // 拆分菜品名称后的第二行
                tsc.addText(10, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data.substring(10, data.length()));
                // 菜品数量
                tsc.addText(250, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
                // A fourth entry is the optional extra line; a list with five or more entries
                // prints nothing beyond the quantity.
                if (list.size() == 4) {
                    // Rmark
                    tsc.addText(10, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(3).getPrintData());
                }
            } else {
                // 一行
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data);
                // 菜品数量
                tsc.addText(250, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
                if (list.size() == 4) {
                    // 时间
                    tsc.addText(10, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(3).getPrintData());
                }
            }
        }
        // Same finish as the other methods: one print command, then unboxing to byte[].
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand();
        Byte[] _bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive( _bytes );
        return bytes;
    }

    //50
    public static byte[] sendLabel_50(List<PrintData> list) {

        // Same flow as sendLabel_40 on the wider label, with tear on, the wrap point at 13
        // characters and the quantity column at x 330.
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(50, 30); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL); // 设置打印方向
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();// 清除打印缓冲区
        tsc.addSpeed(LabelCommand.SPEED.SPEED3); //设置打印速度
        if (MyResManager.getInstance().runMode != 0) {
            String num = list.get(1).getPrintData(); // 流水编号
            String data = list.get(2).getPrintData(); //菜品名称
            String bls =  list.get(3).getPrintData(); //菜品价格
            tsc.addText(10, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    list.get(0).getPrintData());
            tsc.addText(10, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,num);
            // Example: a 20-character name prints 13 characters on the first row and 7 on the
            // second, with the quantity beside the second row.
            if (data.length() > 13) {
                // 拆分菜品名称后的第一行
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data.substring(0, 13));
                // 拆分菜品名称后的第二行
                tsc.addText(10, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data.substring(13, data.length()));
                // 菜品数量
                tsc.addText(330, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
                // Optional fifth online entry: y 190 when the name wrapped, y 140 otherwise.
                if (list.size() == 5) {
                    // Rmark
                    tsc.addText(10, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(4).getPrintData());
                }
            } else {
                // 一行
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data);
                // 菜品数量
                tsc.addText(330, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
                if (list.size() == 5) {
                    // 时间
                    tsc.addText(10, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(4).getPrintData());
                }
            }
        }else {  //开始考虑 离线的情况 其中 包括离线情况下 打印校验码和 序列号
            // Offline entries shift down one index, so the optional line is index 3 and only a
            // four-entry list prints it.
            String num = list.get(0).getPrintData();
            String data = list.get(1).getPrintData();
            String bls =  list.get(2).getPrintData();
            tsc.addText(10, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, num);
            if (data.length() > 13) {
                // 拆分菜品名称后的第一行
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data.substring(0, 13));
                // 拆分菜品名称后的第二行
                tsc.addText(10, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data.substring(13, data.length()));
                // 菜品数量
                tsc.addText(330, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
                if (list.size() == 4) {
                    // Rmark
                    tsc.addText(10, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(3).getPrintData());
                }
            } else {
                // 一行
                tsc.addText(10, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, data);
                // 菜品数量
                tsc.addText(330, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bls);
                if (list.size() == 4) {
                    // 时间
                    tsc.addText(10, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, list.get(3).getPrintData());
                }
            }
        }
        // One print command, then unboxing of the builder output to the returned byte[].
        tsc.addPrint(1);
        Vector<Byte> datas = tsc.getCommand();
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive( Bytes );
        return bytes;
    }


}
