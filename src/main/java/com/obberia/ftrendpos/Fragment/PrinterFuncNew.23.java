package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import com.obberia.ftrendpos.printer.PrintEntity;
import com.obberia.ftrendpos.printer.local.LocalPrint;
import com.obberia.ftrendpos.printer.serialPort.SerialPortPrinter;
import com.obberia.ftrendpos.printer.web.WebPrinterThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a kitchen slip as a list of ESC/POS command and text entries, then sends it to the
 * printer type given by printmode. billData, list, salesTable and context must be non-null; the
 * order of the header, item, remark and total blocks is the print order on paper.
 */
public class PrinterFuncNew {
    //参数说明：
    //printmode：打印机连接类型，0本地打印机 1网络打印机 2串口打印机
    //wide：小票宽度，0为宽纸
    //List<HaveChooseItem> 商品集合
    //SalesTable 销售主表
    //OutSale 0堂食 1外卖单 2平台外卖单
    //billData：厨打单设置，getLines()不为0时按份拆分打印

    public static void chuPinDan(int printmode,
                                        int wide,
                                        List<HaveChooseItem> list,
                                        SalesTable salesTable,
                                        Context context,
                                        MenuKitchenData billData, int OutSale, String host,
                                        String comPath, int baudrate, int databit,
                                        int party, int stopbit,
                                        int flowbit) {
        // st_kong is a left margin of getBillleft() spaces added to most text lines (billleft 2
        // gives "  "). It is not added to commands, bare blank lines or the reprint label. Zero or
        // a negative value means no margin.
        String st_kong="";
        for (int a=0;a<billData.getBillleft();a++){
            st_kong=st_kong+" ";
        }

        Log.e("taocandayin5",""+list.size());
        CashierFunc cashierFunc=new CashierFunc(context);
        cashierFunc.selectConfigData("package_kitchen");
        // wide == 0 selects 48 columns; any other value selects 32. Separator lines are exactly
        // length dashes, and all centering below is measured against this number.
        int length=wide==0?48:32;
        List<PrintData> mResultList = new ArrayList<>();
        PrintData  printData0 = new PrintData();
        // ESC @ resets the printer first, so font and emphasis modes left over from an earlier job
        // cannot carry into this slip.
        String str_bbbbb="ESC @";
        printData0.setPrintData(str_bbbbb);
        printData0.setCommand(true);
        mResultList.add(printData0);

        // With getLines() == 0 one line is printed per item. Any other value goes to the else
        // branch, which prints one line per whole portion of an item.
        if (billData.getLines()==0){
            // A nonzero runMode adds a centered void banner. Example: length 48 and real width 26
            // give (48 - 26) / 2 = 11 leading spaces.
            if (MyResManager.getInstance().runMode!=0){
                PrintData  printData_test = new PrintData();
                String st_yanshi="演示/练习模式, 单据作废  ";
                int mStringwidth=ContextUtil.getStringRealLength(st_yanshi);
                str_bbbbb="";
                for (int a=0;a<(length-mStringwidth)/2;a++){
                    str_bbbbb=str_bbbbb+ " ";
                }
                str_bbbbb=str_bbbbb+st_yanshi+"\n";
                printData_test.setPrintData(st_kong+str_bbbbb);
                printData_test.setCommand(false);
                mResultList.add(printData_test);

                PrintData  printData_null = new PrintData();
                str_bbbbb="\n";
                printData_null.setPrintData(str_bbbbb);
                printData_null.setCommand(false);
                mResultList.add(printData_null);
            }

            //综合显示
            String st_tuicai="" ;       //退菜
            String st_waimai="" ;       //外卖
            String attendant="" ;       //操作员
            // salesTable must be non-null. This check covers only this line; every later section
            // dereferences salesTable directly.
            if (salesTable!=null&&salesTable.getIs_refund()==1){
                st_tuicai="(退) ";
            }
            // The title shows the open attendant when is_menu_title is 0, falling back to "厨打单"
            // when that is empty. Any other setting leaves the title blank, and the header block
            // is then skipped unless a refund or delivery tag applies.
            if (billData.getIs_menu_title()==0){
                if (salesTable.getOpen_attendant()!=null&&salesTable.getOpen_attendant().length()>0){
                    attendant= salesTable.getOpen_attendant();
                }else {
                    attendant="厨打单";
                }
            }

            //关于外卖单号显示逻辑    如果外卖且不是堂食  就显示外卖
            if(OutSale==1&&salesTable.getIsWRest()!=1){
                st_waimai=" (外卖)";
            }
            if(OutSale==2){
                // Only a 7-entry orderInfo is inspected, and entry 5 chooses between the two
                // platform labels. Any other size prints the generic label.
                if (salesTable.getOrderInfo().size()==7){
                    if (salesTable.getOrderInfo().get(5).equals("7")){
                        st_waimai=" (饿了么)";
                    }else {
                        st_waimai=" (美团)";
                    }
                }else {
                    st_waimai=" (外卖｝";
                }

            }

            String str_to = st_tuicai+attendant+st_waimai;

            // The header's emphasis and double size are set before the text and reset right after
            // it, so those modes never reach the body lines.
            if (!str_to.equals("")){
                //打印逻辑，文字居中
                PrintData  printData_kong = new PrintData();
                str_bbbbb="ESC ! 40";
                printData_kong.setPrintData(str_bbbbb);
                printData_kong.setCommand(true);
                mResultList.add(printData_kong);
                //倍高倍宽
                PrintData  printData_kong160 = new PrintData();
                str_bbbbb="GS ! 17";
                printData_kong160.setPrintData(str_bbbbb);
                printData_kong160.setCommand(true);
                mResultList.add(printData_kong160);

                //文字居中
                PrintData  printData_one = new PrintData();
                int mStringwidth=ContextUtil.getStringRealLength(str_to);
                str_bbbbb="";
                // This is the padding for the double-size line. Example: length 48 and width 8
                // give (48 - 24) / 4 = 6 spaces. If width × 3 exceeds length the result is zero or
                // negative, so the loop adds no spaces.
                for (int a=0;a<(length-mStringwidth*3)/4;a++){
                    str_bbbbb=str_bbbbb+ " ";
                }
                // No newline is added to this text. The line is ended by the " \n" entry queued
                // after the reprint block.
                str_bbbbb=str_bbbbb+str_to;
                printData_one.setPrintData(st_kong+str_bbbbb);
                printData_one.setCommand(false);
                mResultList.add(printData_one);


                //取消加粗
                PrintData  printData_kong1 = new PrintData();
                // ESC E 0 clears emphasis only. The rest of the ESC ! mode set above stays until
                // the ESC ! 0 after the table and serial number block.
                str_bbbbb="ESC E 0";
                printData_kong1.setPrintData(str_bbbbb);
                printData_kong1.setCommand(true);
                mResultList.add(printData_kong1);

                //恢复字号
                PrintData  printData_kong169 = new PrintData();
                str_bbbbb="GS !  0";
                printData_kong169.setPrintData(str_bbbbb);
                printData_kong169.setCommand(true);
                mResultList.add(printData_kong169);

            }

            if (salesTable.getIsCD()!=0){
                //重打 打单头
                PrintData  printData_ficon_ = new PrintData();
                str_bbbbb=" \n";
                printData_ficon_.setPrintData(str_bbbbb);
                printData_ficon_.setCommand(false);
                mResultList.add(printData_ficon_);
                //居中打印
                str_bbbbb ="";
                // (length / 2) - 3 spaces come before the label: 21 on wide paper, 13 on narrow.
                // Like the header text, this line has no newline of its own, and no st_kong margin
                // is added to it.
                for (int c=0;c<(length/2)-3;c++){
                    str_bbbbb=str_bbbbb+" ";
                }
                str_bbbbb=str_bbbbb+"(重打)";
                PrintData  printData_2 = new PrintData();
                printData_2.setPrintData(str_bbbbb);
                printData_2.setCommand(false);
                mResultList.add(printData_2);
            }
            // This " \n" ends whichever header line came before it, the label line or the reprint
            // line, so it must stay after both.
            PrintData  printData_dan_ = new PrintData();
            str_bbbbb=" \n";
            printData_dan_.setPrintData(str_bbbbb);
            printData_dan_.setCommand(false);
            mResultList.add(printData_dan_);


            //准备加粗
            PrintData  printData_kong16 = new PrintData();
            str_bbbbb="ESC ! 40";
            printData_kong16.setPrintData(str_bbbbb);
            printData_kong16.setCommand(true);
            mResultList.add(printData_kong16);

            //单据头字号
            PrintData  printData11 = new PrintData();
            // getZiti_zhangdantou() is sent as the GS ! argument exactly as configured. It stays
            // in effect until the GS ! 0 after the table and serial lines.
            str_bbbbb="GS ! "+billData.getZiti_zhangdantou();
            printData11.setPrintData(str_bbbbb);
            printData11.setCommand(true);
            mResultList.add(printData11);

            if (OutSale ==0){  //开单
                //桌号
                if (MyResManager.getInstance().checkWay!=0&&MyResManager.getInstance().theCashingMessage.billType!=1){
                    try {
                        //订单
                        PrintData  printDatas = new PrintData();
                        // table_id must be a decimal integer string. In this branch a
                        // NumberFormatException is caught; in the other table_id branches it is
                        // not, and it leaves chuPinDan.
                        BranchTable  branchTable=cashierFunc.getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                        if (branchTable!=null&&branchTable.getName()!=null&&!branchTable.getName().equals("null")&&branchTable.getName().length()>0){
                            str_bbbbb ="桌台："+branchTable.getName()+"\n";
                        }else {
                            str_bbbbb ="桌号："+salesTable.getTable_id();
                        }
                        printDatas.setPrintData(st_kong+str_bbbbb);
                        printDatas.setCommand(false);
                        mResultList.add(printDatas);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (MyResManager.getInstance().theCashingMessage.inputTableCode!=null&&!MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")){
                    BranchTable  branchTable=cashierFunc.getBranchTableByCode(MyResManager.getInstance().theCashingMessage.inputTableCode);
                    PrintData  printDatas = new PrintData();
                    if (branchTable!=null&&branchTable.getName()!=null&&!branchTable.getName().equals("null")&&branchTable.getName().length()>0){
                        str_bbbbb ="桌台："+branchTable.getName()+"\n";
                    }else {
                        str_bbbbb ="桌号："+MyResManager.getInstance().theCashingMessage.inputTableCode;
                    }
                    printDatas.setPrintData(st_kong+str_bbbbb);
                    printDatas.setCommand(false);
                    mResultList.add(printDatas);
                }else {
                    Log.e("inputTableCode", "未开桌号");
                    // Without a table id the slip shows a serial number instead, so every dine-in
                    // slip carries either a table or a serial line.
                    if (salesTable.getTable_id()!=null&&!salesTable.getTable_id().equals("")&&!salesTable.getTable_id().equals("null")){
                        //订单
                        PrintData  printDatas = new PrintData();
                        BranchTable  branchTable=cashierFunc.getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                        if (branchTable!=null&&branchTable.getName()!=null&&!branchTable.getName().equals("null")&&branchTable.getName().length()>0){
                            str_bbbbb ="桌台："+branchTable.getName()+"\n";
                        }else {
                            str_bbbbb ="桌号："+salesTable.getTable_id();
                        }
                        printDatas.setPrintData(st_kong+str_bbbbb);
                        printDatas.setCommand(false);
                        mResultList.add(printDatas);
                    }else {
                        //序号
                        PrintData  printData12 = new PrintData();
                        //小票增加前缀
                        int numberFlag=getNumberFlag(context);
                        // order_status 100 prints the full sale_code as a delivery serial.
                        // Otherwise billCodePrefix is followed by the last numberFlag characters
                        // of sale_code, e.g. "A00123" with numberFlag 3 gives "123". numberFlag
                        // must be between 0 and the code's length or substring throws.
                        if (salesTable.getOrder_status()==100){
                            str_bbbbb = "配送序号：" + salesTable.getSale_code()+"\n";
                        }else {
                            str_bbbbb = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length()-numberFlag,salesTable.getSale_code().length())+"\n";
                        }
                        printData12.setPrintData(st_kong+str_bbbbb);
                        printData12.setCommand(false);
                        mResultList.add(printData12);
                    }
                }

                //就餐时间
                if ((salesTable.getSale_mode()==1||salesTable.getSale_mode()==2||salesTable.getSale_mode()==3||salesTable.getSale_mode()==4)&&salesTable.getIsCD()==0&&salesTable.getAllocationDate()!=null){
                    //重打无时间
                    PrintData  printData12 = new PrintData();

                    if (salesTable.getSale_mode()==1){
                        str_bbbbb = "就餐时间:" + salesTable.getAllocationDate()+"\n";
                    }else if (salesTable.getSale_mode()==2){
                        str_bbbbb = "自提时间:" + salesTable.getAllocationDate()+"\n";
                    }else if (salesTable.getSale_mode()==3||salesTable.getSale_mode()==4){
                        str_bbbbb = "配送时间:" + salesTable.getAllocationDate()+"\n";
                    }
                    printData12.setPrintData(st_kong+str_bbbbb);
                    printData12.setCommand(false);
                    mResultList.add(printData12);
                }

            }else{
                //桌号或序号
                if (salesTable.getTable_id()!=null&&!salesTable.getTable_id().equals("")&&!salesTable.getTable_id().equals("null")){
                    //订单
                    PrintData  printDatas = new PrintData();
                    BranchTable  branchTable=cashierFunc.getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                    if (branchTable!=null&&branchTable.getName()!=null&&!branchTable.getName().equals("null")&&branchTable.getName().length()>0){
                        str_bbbbb ="桌台："+branchTable.getName()+"\n";
                    }else {
                        str_bbbbb ="桌号："+salesTable.getTable_id();
                    }
                    printDatas.setPrintData(st_kong+str_bbbbb);
                    printDatas.setCommand(false);
                    mResultList.add(printDatas);
                }else {
                    //序号
                    PrintData  printData12 = new PrintData();
                    //小票增加前缀
                    int numberFlag=getNumberFlag(context);
                    if (salesTable.getOrder_status()==100){
                        str_bbbbb = "配送序号：" + salesTable.getSale_code()+"\n";
                    }else {
                        str_bbbbb = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length()-numberFlag,salesTable.getSale_code().length())+"\n";
                    }
                    printData12.setPrintData(st_kong+str_bbbbb);
                    printData12.setCommand(false);
                    mResultList.add(printData12);
                }

                //就餐时间
                if ((salesTable.getSale_mode()==1||salesTable.getSale_mode()==2||salesTable.getSale_mode()==3||salesTable.getSale_mode()==4)&&salesTable.getIsCD()==0&&salesTable.getAllocationDate()!=null){
                    //重打无时间
                    PrintData  printData12 = new PrintData();

                    if (salesTable.getSale_mode()==1){
                        str_bbbbb = "就餐时间:" + salesTable.getAllocationDate()+"\n";
                    }else if (salesTable.getSale_mode()==2){
                        str_bbbbb = "自提时间:" + salesTable.getAllocationDate()+"\n";
                    }else if (salesTable.getSale_mode()==3||salesTable.getSale_mode()==4){
                        str_bbbbb = "配送时间:" + salesTable.getAllocationDate()+"\n";
                    }
                    printData12.setPrintData(st_kong+str_bbbbb);
                    printData12.setCommand(false);
                    mResultList.add(printData12);
                }


            }


            //单头恢复正常
            PrintData  printData_kong17 = new PrintData();
            // Both ESC ! 0 and GS ! 0 are needed: the header changed both the print mode and the
            // character size.
            str_bbbbb="ESC ! 0";
            printData_kong17.setPrintData(str_bbbbb);
            printData_kong17.setCommand(true);
            mResultList.add(printData_kong17);

            PrintData  printData_kong18 = new PrintData();
            str_bbbbb= "GS ! 0";
            printData_kong18.setPrintData(str_bbbbb);
            printData_kong18.setCommand(true);
            mResultList.add(printData_kong18);

            //空行
            PrintData  printData_kongh = new PrintData();
            str_bbbbb="\n";
            printData_kongh.setPrintData(str_bbbbb);
            printData_kongh.setCommand(false);
            mResultList.add(printData_kongh);


            // When Is__bill is 0 the bill number is printed: platform orders (OutSale 2) show
            // order_attendant, all others sale_code. The current date and time is printed in
            // either case.
            if (billData.getIs__bill()==0){  //显示单号
                PrintData  printData10 = new PrintData();
                if ( OutSale!=2){
                    str_bbbbb = "单号：" + salesTable.getSale_code()+"\n";
                }else{
                    str_bbbbb = "单号：" + salesTable.getOrder_attendant()+"\n";
                }
                printData10.setPrintData(st_kong+str_bbbbb);
                printData10.setCommand(false);
                mResultList.add(printData10);

                PrintData  printData10_1 = new PrintData();
                str_bbbbb = ContextUtil.getSystemDateTime()+"\n";
                printData10_1.setPrintData(st_kong+str_bbbbb);
                printData10_1.setCommand(false);
                mResultList.add(printData10_1);
            }else {

                PrintData  printData10_1 = new PrintData();
                str_bbbbb = ContextUtil.getSystemDateTime()+"\n";
                printData10_1.setPrintData(st_kong+str_bbbbb);
                printData10_1.setCommand(false);
                mResultList.add(printData10_1);
            }

            // The column headings are fixed-space strings. Their spacing must be kept in step with
            // the c widths and the font threshold used on the item lines.
            if ( billData.getIsPrintSinglePrice()==1){
                //显示价格
                if (wide==0){
                    //准备打印商品名称和价格
                    if (billData.getZiti_good_detial()<17){
                        str_bbbbb =" 名称                            "+"数量"+"   "+"价格"+"\n";
                    }else {
                        str_bbbbb =" 名称                   "+"数量"+"       "+"价格"+"\n";
                    }

                    //准备打印商品名称和价格
                    PrintData  printData_ = new PrintData();
                    printData_.setPrintData(st_kong+str_bbbbb);
                    printData_.setCommand(false);
                    mResultList.add(printData_);
                }else {
                    //准备打印商品名称和价格
                    PrintData  printData_ = new PrintData();
                    str_bbbbb =" 名称              "+"数量"+"    "+"价格"+"\n";
                    printData_.setPrintData(st_kong+str_bbbbb);
                    printData_.setCommand(false);
                    mResultList.add(printData_);
                }

            }else {
                if (wide==0){
                    //准备打印商品名称和数量
                    PrintData  printData_ = new PrintData();
                    str_bbbbb =" 名称                              "+"数量"+"\n";
                    printData_.setPrintData(st_kong+str_bbbbb);
                    printData_.setCommand(false);
                    mResultList.add(printData_);
                }else {
                    //准备打印商品名称和数量
                    PrintData  printData_ = new PrintData();
                    str_bbbbb =" 名称                     "+"数量"+"\n";
                    printData_.setPrintData(st_kong+str_bbbbb);
                    printData_.setCommand(false);
                    mResultList.add(printData_);
                }
            }

            //分割线
            PrintData  printData_wwwf = new PrintData();
            str_bbbbb="";
            for (int a=0;a<length;a++){
                str_bbbbb=str_bbbbb+ "-";
            }
            str_bbbbb=str_bbbbb+"\n";
            printData_wwwf.setPrintData(st_kong+str_bbbbb);
            printData_wwwf.setCommand(false);
            mResultList.add(printData_wwwf);

            // zongji is the unrounded float sum of amount × sale_price over all items. It is
            // printed only when single prices are on.
            float  zongji=0;

            String st_taocan ="";   //用来区分是不是和之前的同一份    显示第几份 作用
            int ficnt=1;


            for (int a=0;a<list.size();a++){
                Log.e("grouptId", "" + list.get(a).getGrouptId());
                // A new group is detected only when grouptId is non-empty and differs from the
                // last one seen. Items without a grouptId do not reset st_taocan, so a later item
                // with the same id as before is not counted as a new group.
                if ((list.get(a).getGrouptId() != null && !st_taocan.equals(list.get(a).getGrouptId())&&list.get(a).getGrouptId().length()>0)) {
                    // The first group gets no separator because st_taocan is still empty. ficnt
                    // starts at 1, so the first separator printed reads 第2份.
                    if (!st_taocan.equals("")){
                        //第几份打印
                        PrintData  printData_ff = new PrintData();
                        str_bbbbb = "";
                        // (length - 5) / 2 dashes go on each side of the label: 21 each on
                        // 48-column paper, 13 each on 32-column paper.
                        for (int b=0;b<(length-5)/2;b++){
                            str_bbbbb=str_bbbbb+ "-";
                        }
                        str_bbbbb = str_bbbbb+"第"+(ficnt+1)+"份";
                        for (int b=0;b<(length-5)/2;b++){
                            str_bbbbb=str_bbbbb+ "-";
                        }
                        str_bbbbb = str_bbbbb+"\n";
                        printData_ff.setPrintData(st_kong+str_bbbbb);
                        printData_ff.setCommand(false);
                        mResultList.add(printData_ff);
                        ficnt=ficnt+1;
                    }
                    st_taocan = (list.get(a).getGrouptId());
                }

                // getGoods() and Goods must be non-null for every item; a missing goods record
                // stops the whole slip.
                float oo=list.get(a).getGoods().getSale_price();
                zongji=zongji+ list.get(a).amount*oo;
                //商品字号
                PrintData  printData_uuu = new PrintData();
                // The item font is set again for each item because the spec and remark lines below
                // switch sizes and end with GS ! 0.
                if (billData.getZiti_good_detial()<17){
                    str_bbbbb="GS ! 0";
                }else {
                    str_bbbbb="GS ! "+billData.getZiti_good_detial();
                }

                printData_uuu.setPrintData(str_bbbbb);
                printData_uuu.setCommand(true);
                mResultList.add(printData_uuu);
                //jiexi：名称每行字数；jiexiMin：名称不超过该长度时与数量同行
                int jiexiMin=9;
                int jiexi=jiexiMin+5;
                if (wide==0){

                    // A ziti_good_detial below 17 is printed with GS ! 0, so the small-font limits
                    // apply. From 17 up the raw value is sent, and the larger font gets shorter
                    // chunks.
                    if (billData.getZiti_good_detial()<17){
                        jiexiMin=18;
                        jiexi=jiexiMin+5;
                    }else if (billData.getIsPrintSinglePrice()==1) {
                        jiexiMin=4;
                        jiexi=jiexiMin+7;
                    }else {
                        jiexiMin=9;
                        jiexi=jiexiMin+2;
                    }
                }else {
                    if (billData.getZiti_good_detial()<17){
                        jiexiMin=9;
                        jiexi=jiexiMin+7;
                    }else if (billData.getIsPrintSinglePrice()==1) {
                        jiexiMin=2;
                        jiexi=jiexiMin+6;
                    }else {
                        jiexiMin=5;
                        jiexi=jiexiMin+3;
                    }
                }

                Goods goods = list.get(a).Goods;
                Log.e("goods_name",""+goods.getGoods_name());
                String  goods_Sy_no = "";
                // Package items with goods id 0 print the bare name. Other package items get a
                // full-width "（" prefix. A standard name that is null, "null", "0" or empty counts
                // as absent and is left off.
                if (list.get(a).isPackage==1){
                    if (goods.getId()==0){
                        goods_Sy_no = goods.getGoods_name();
                    }else {
                        if (goods.getStandardName() == null || "null".equals(goods.getStandardName()) || "0".equals(goods.getStandardName()) || goods.getStandardName().length()<=0){
                            goods_Sy_no="（"+goods.getGoods_name();
                        }else {
                            goods_Sy_no="（"+goods.getGoods_name()+"("+goods.getStandardName()+")";
                        }
                    }

                }else {
                    if (goods.getStandardName() == null || "null".equals(goods.getStandardName()) || "0".equals(goods.getStandardName())
                            || goods.getStandardName().length()<=0){
                        goods_Sy_no=goods.getGoods_name();
                    }else {
                        goods_Sy_no=goods.getGoods_name()+"("+goods.getStandardName()+")";
                    }
                }

                // String.length counts UTF-16 units, not printed columns, so a full-width
                // character counts as 1 here just like an ASCII one.
                int strls=goods_Sy_no.length();
                if (strls>jiexi)   //名称超长时分行
                {
                    // clen is the number of jiexi-sized chunks the name needs. The branch then
                    // compares strls % clen with jiexiMin, not the length of the last chunk.
                    // Example: jiexi 23, jiexiMin 18, a 30-character name gives clen 2 and 30 % 2
                    // = 0, so the else branch runs.
                    int clen=strls/jiexi+1;
                    // In this branch every chunk gets its own line and the quantity line starts
                    // with an empty name. In the else branch the tail after the last full chunk is
                    // kept in str_bbbbb and shares the quantity line.
                    if (strls%clen>jiexiMin){
                        str_bbbbb="";
                        for (int b=0;b<strls;b++){
                            if (b%jiexi==0){
                                str_bbbbb=str_bbbbb+""+(goods_Sy_no.substring(b/jiexi*jiexi,(goods_Sy_no.length()-b/jiexi*jiexi>jiexi)?b/jiexi*jiexi+jiexi:goods_Sy_no.length()))+"\n";
                            }
                        }
                        //准备打印商品名称和价格
                        PrintData  printData_ddd = new PrintData();

                        printData_ddd.setPrintData(st_kong+str_bbbbb);
                        printData_ddd.setCommand(false);
                        mResultList.add(printData_ddd);


                        str_bbbbb="";
                    }else {
                        str_bbbbb="";
                        int p=0;
                        // The loop stops at strls - jiexiMin so that only chunks starting before
                        // that point are printed here. p keeps the start of the last printed
                        // chunk. Example: jiexi 16, jiexiMin 9, length 40: chunks start at 0 and
                        // 16, p = 16, so characters 0–31 print on two lines and characters 32–39
                        // go to the quantity line.
                        for (int b=0;b<strls-jiexiMin;b++){
                            if (b%jiexi==0){
                                p=b;
                                str_bbbbb=str_bbbbb+""+(goods_Sy_no.substring(b/jiexi*jiexi,(goods_Sy_no.length()-b/jiexi*jiexi>jiexi)?b/jiexi*jiexi+jiexi:goods_Sy_no.length()))+"\n";
                            }
                        }
                        //准备打印商品名称和价格
                        PrintData  printData_ddd = new PrintData();

                        printData_ddd.setPrintData(st_kong+str_bbbbb);
                        printData_ddd.setCommand(false);
                        mResultList.add(printData_ddd);

                        //剩余部分与数量同行
                        if (p+jiexi!=strls&&p+jiexi<=strls){
                            str_bbbbb=goods_Sy_no.substring(p+jiexi,strls);
                        }else {
                            str_bbbbb="";
                        }
                    }
                }else if(strls<=jiexi&&strls>jiexiMin){

                    //准备打印商品名称和价格
                    PrintData  printData_ddd = new PrintData();

                    str_bbbbb =goods_Sy_no+"\n";

                    printData_ddd.setPrintData(st_kong+str_bbbbb);
                    printData_ddd.setCommand(false);
                    mResultList.add(printData_ddd);
                    str_bbbbb = "";
                }else {
                    str_bbbbb =goods_Sy_no;
                }

                // amountCount is read again for every item. A missing config row gives a null
                // posConfig, and getConfig() then fails.
                int c=0;
                CashierFunc cashierFunc1 = new  CashierFunc(context);
                PosConfig posConfig = cashierFunc1.selectConfigData("amountCount");
                //准备打印商品名称和价格
                PrintData  printData_ddd = new PrintData();
                // c is the width given to ContextUtil.mergeString for the name-plus-quantity line:
                // 45 or 21 on wide paper, 31 or 16 on narrow, depending on the same 17 font
                // threshold as jiexi.
                if (wide==0){
                    if (billData.getZiti_good_detial()<17){
                        c=45;
                    }else {
                        c=21;
                    }
                }else {
                    if (billData.getZiti_good_detial()<17){
                        c=31;
                    }else {
                        c=16;
                    }
                }
                // The amountCount setting changes only one thing: when prices are off, the other
                // branch adds two trailing spaces after the quantity. The price lines are built
                // the same way in both branches.
                if (posConfig.getConfig().equals("0")){
                    if (billData.getIsPrintSinglePrice()==1){

                        float i1 = ContextUtil.formatDishAmount(list.get(a).amount,context);


                        float oo1=list.get(a).getGoods().getSale_price();
                        // Each line total is amount × sale_price, rounded to two places only in
                        // the printed text. zongji keeps the unrounded float sum, so the printed
                        // total can differ from the sum of printed line totals by a cent.
                        String zongji_= ""+ ContextUtil.toTwoFloat(""+list.get(a).amount*oo1);
                        if (wide==0){
                            str_bbbbb = ContextUtil.mergeString(str_bbbbb,i1+"  "+zongji_, c);
                        }else {
                            str_bbbbb = ContextUtil.mergeString(str_bbbbb,i1+"  "+zongji_, c);
                        }

                    }else {
                        String mNumber = "" + ContextUtil.formatDishAmount(list.get(a).amount, context);
                        if (wide==0){
                            str_bbbbb = ContextUtil.mergeString(str_bbbbb,mNumber, c);
                        }else {
                            str_bbbbb = ContextUtil.mergeString(str_bbbbb,mNumber, c);
                        }

                    }
                }else{
                    if (billData.getIsPrintSinglePrice()==1){

                        float i1 = ContextUtil.formatDishAmount(list.get(a).amount,context);


                        float oo1=list.get(a).getGoods().getSale_price();
                        String zongji_= ""+ ContextUtil.toTwoFloat(""+list.get(a).amount*oo1);
                        if (wide==0){
                            str_bbbbb = ContextUtil.mergeString(str_bbbbb,i1+"  "+zongji_, c);
                        }else {
                            str_bbbbb = ContextUtil.mergeString(str_bbbbb,i1+"  "+zongji_, c);
                        }

                    }else {
                        String mNumber = "" + ContextUtil.formatDishAmount(list.get(a).amount, context) + "  ";
                        if (wide==0){
                            str_bbbbb = ContextUtil.mergeString(str_bbbbb,mNumber, c);
                        }else {
                            str_bbbbb = ContextUtil.mergeString(str_bbbbb,mNumber, c);
                        }

                    }
                }
                str_bbbbb = str_bbbbb+"\n";
                printData_ddd.setPrintData(st_kong+str_bbbbb);
                printData_ddd.setCommand(false);
                mResultList.add(printData_ddd);




                //空一行
                PrintData  printData_kong30 = new PrintData();
                str_bbbbb="\n";
                printData_kong30.setPrintData(str_bbbbb);
                printData_kong30.setCommand(false);
                mResultList.add(printData_kong30);

                //恢复字号
                PrintData  printData_kong31 = new PrintData();

                str_bbbbb="GS ! 0";

                printData_kong31.setPrintData(str_bbbbb);
                printData_kong31.setCommand(true);
                mResultList.add(printData_kong31);

                String remarkStr = "";
                // For a first print, the spec descriptions are joined with ",". An empty
                // description is skipped unless it is the last one, which is always appended. A
                // reprint uses the item's stored remarksStr instead.
                if (salesTable.getIsCD()==0){//当前单据不是重打单
                    for (int b=0;b<list.get(a).goodsSpecList.size();b++){
                        if (b==list.get(a).goodsSpecList.size()-1){
                            remarkStr = remarkStr+list.get(a).goodsSpecList.get(b).getGoods_spec_description();
                        }else {
                            if (list.get(a).goodsSpecList.get(b).getGoods_spec_description().length()>0){
                                remarkStr = remarkStr+list.get(a).goodsSpecList.get(b).getGoods_spec_description()+",";
                            }
                        }

                    }
                }else {
                    remarkStr=list.get(a).getRemarksStr();
                }


                //规格字号
                PrintData  printData_ddua = new PrintData();
                // The spec font from getZiti_good_spec() applies to the remark line only and is
                // reset by the GS ! 0 after it.
                str_bbbbb="GS ! "+billData.getZiti_good_spec();     //规格字号
                printData_ddua.setPrintData(str_bbbbb);
                printData_ddua.setCommand(true);
                mResultList.add(printData_ddua);

                //规格加价合计
                List<GoodsSpec> goodsSpecList = list.get(a).getGoodsSpecList();
                // These are the add-on prices of the chosen specs. Subtracted from realPrice, they
                // show whether the item itself was charged nothing.
                float price = 0.0f;
                for (int i = 0; i < goodsSpecList.size(); i++) {
                    price += goodsSpecList.get(i).getSpec_price();
                }
                // This is an exact float comparison: realPrice minus the summed spec prices must
                // be 0.0. A value that differs only by rounding will not get the 买赠 tag.
                if (salesTable.getOrder_status()!=100&&OutSale == 0 && list.get(a).isPackage!=1 && list.get(a).getRealPrice() - price == 0&&list.get(a).muchBuyPosition==-1&&list.get(a).fullAndGivePrice==0&&salesTable.getIsDingdan()!=1) {//满足条件的堂食单品标记买赠
                    if (remarkStr == null || remarkStr.equals("") || remarkStr.equals("null")) {
                        remarkStr = "买赠";
                    } else {
                        remarkStr = remarkStr + ",买赠";
                    }
                }
                if (remarkStr!=null&&!remarkStr.equals("")&&!remarkStr.equals("null")){
                    //备注
                    Log.e("remarkStr",""+remarkStr);

                    // Only one leading comma is removed, so a remark starting with ",," still
                    // begins with ",". The substring is safe here because empty remarks were
                    // filtered out just above.
                    if ((",").equals(remarkStr.substring(0,1))){
                        remarkStr = remarkStr.substring(1);
                    }

                    PrintData  printData_kongw16w = new PrintData();
                    if(wide==0){
                        str_bbbbb = "备注:"+remarkStr+"\n";
                    }else {
                        remarkStr = "备注:"+remarkStr;
                        // On narrow paper the remark, including its "备注:" prefix, is cut every 8
                        // characters counted by String.length. Wide paper prints the whole remark
                        // on one line and leaves wrapping to the printer.
                        if (remarkStr.length()<=8){
                            str_bbbbb=remarkStr+"\n";
                        }else {
                            str_bbbbb="";
                            for (int i=0;i<remarkStr.length();i++){
                                if (i%8==0){
                                    str_bbbbb = str_bbbbb+""+remarkStr.substring(i/8*8,(remarkStr.length()-i/8*8>8)?i/8*8+8:remarkStr.length())+"\n";
                                }

                            }
                        }
                    }

                    printData_kongw16w.setPrintData(st_kong+str_bbbbb);
                    printData_kongw16w.setCommand(false);
                    mResultList.add(printData_kongw16w);
                }



                //恢复字号
                PrintData  printData_df = new PrintData();
                str_bbbbb="GS ! 0";
                printData_df.setPrintData(str_bbbbb);
                printData_df.setCommand(true);
                mResultList.add(printData_df);
            }





            //分割线
            PrintData  printData_ww = new PrintData();
            // The closing separator matches the opening one: length dashes plus st_kong.
            str_bbbbb="";
            for (int a=0;a<length;a++){
                str_bbbbb=str_bbbbb+ "-";
            }
            str_bbbbb=str_bbbbb+"\n";
            printData_ww.setPrintData(st_kong+str_bbbbb);
            printData_ww.setCommand(false);
            mResultList.add(printData_ww);


            //商品字号
            PrintData  printData_s160 = new PrintData();
            // The item font is set again before the whole-bill remark, so the remark prints at the
            // item size and is then reset to GS ! 0.
            if (billData.getZiti_good_detial()<17){
                str_bbbbb="GS ! 0";
            }else {
                str_bbbbb="GS ! "+billData.getZiti_good_detial();
            }


            printData_s160.setPrintData(str_bbbbb);
            printData_s160.setCommand(true);
            mResultList.add(printData_s160);

            if (salesTable.getRemark()!=null&&salesTable.getRemark().length() > 0&&!"null".equals(salesTable.getRemark())){
                //整单备注
                PrintData  printData_kong88 = new PrintData();

                  String strMain = "整单备注："+salesTable.getRemark();
                  // The whole-bill remark is always cut into 8-character lines, whatever the paper
                  // width. "整单备注：" takes 5 of those, so the first line carries only 3 characters
                  // of the remark.
                  if (strMain.length()<=8){
                      str_bbbbb = strMain+"\n";
                  }else {
                      str_bbbbb="";
                      for (int i=0;i<strMain.length();i++){
                          if (i%8==0){
                              str_bbbbb = str_bbbbb+""+strMain.substring(i/8*8,(strMain.length()-i/8*8>8)?i/8*8+8:strMain.length())+"\n";
                          }
                      }
                  }

                printData_kong88.setPrintData(st_kong+str_bbbbb);
                printData_kong88.setCommand(false);
                mResultList.add(printData_kong88);

                //恢复字号
                PrintData  printData_kong99 = new PrintData();
                str_bbbbb="GS ! 0";

                printData_kong99.setPrintData(str_bbbbb);
                printData_kong99.setCommand(true);
                mResultList.add(printData_kong99);


                //分割线
                PrintData  printData_wwf = new PrintData();
                str_bbbbb="";
                for (int a=0;a<length;a++){
                    str_bbbbb=str_bbbbb+ "-";
                }
                str_bbbbb=str_bbbbb+"\n";
                printData_wwf.setPrintData(st_kong+str_bbbbb);
                printData_wwf.setCommand(false);
                mResultList.add(printData_wwf);
            }

            // The total line resets both ESC ! and GS ! first, so it always prints at normal size.
            // Its width is 45 or 31 by paper, whatever the item font.
            if ( billData.getIsPrintSinglePrice()==1){
                //单头恢复正常
                PrintData  printData_kongff1 = new PrintData();
                str_bbbbb="ESC ! 0";
                printData_kongff1.setPrintData(str_bbbbb);
                printData_kongff1.setCommand(true);
                mResultList.add(printData_kongff1);

                //恢复字号
                PrintData  printData_ewwr = new PrintData();
                str_bbbbb="GS ! 0";
                printData_ewwr.setPrintData(str_bbbbb);
                printData_ewwr.setCommand(true);
                mResultList.add(printData_ewwr);

                float i1 = zongji;

                str_bbbbb = "";
                int c=0;
                if (wide==0){
                    c=45;
                }else {
                    c=31;
                }


                // toTwoFloat formats the float sum as text for the total, e.g. 2.5 × 12.0 gives 30
                // before formatting.
                String mNumber = "点餐合计:"+ContextUtil.toTwoFloat(""+i1);
                str_bbbbb = ContextUtil.mergeString(str_bbbbb, mNumber, c);

                PrintData  printData_ffwff = new PrintData();
                printData_ffwff.setPrintData(st_kong+str_bbbbb);
                printData_ffwff.setCommand(false);
                mResultList.add(printData_ffwff);

                //空一行
                PrintData  printData_kong63 = new PrintData();
                str_bbbbb="\n";
                printData_kong63.setPrintData(str_bbbbb);
                printData_kong63.setCommand(false);
                mResultList.add(printData_kong63);
            }

            //结尾走纸 需要调整的话 在此
            for (int a=0;a<billData.getEnd_height();a++){

                // Each pass adds one newline as end feed. An End_height of 0 or less adds none.
                PrintData  printData_kong17_6 = new PrintData();
                str_bbbbb="\n";
                printData_kong17_6.setPrintData(str_bbbbb);
                printData_kong17_6.setCommand(false);
                mResultList.add(printData_kong17_6);
            }


            //判断打印机类型  0本地打印机  1网络打印机  2串口打印机
            switch (printmode) {
                // For the listed device models the slip goes to the built-in serial printer at a
                // fixed 38400 baud, with a feed and cut added first. Other devices go through
                // LocalPrint with no cut command.
                case 0://本地打印机
                    // MyResManager.model must be non-null: contains is called on it directly.
                    if(MyResManager.getInstance().model.contains("eagle")
                            ||"WTA902".equals(MyResManager.getInstance().model)
                            ||"RuiTuShi".equals(MyResManager.getInstance().model)
                            ||MyResManager.getInstance().model.contains("EcolMini")){
                        PrintData  printData_exs = new PrintData();
                        String str_eds="ESC J 10";
                        printData_exs.setPrintData(str_eds);
                        printData_exs.setCommand(true);
                        mResultList.add(printData_exs);

                        //切纸
                        PrintData printData8 = new PrintData();
                        String str_cuts ="GS V 65 20";
                        printData8.setPrintData(str_cuts);
                        printData8.setCommand(true);
                        mResultList.add(printData8);

                        try {
                            // An IOException is only logged, so the slip is lost and the caller is
                            // not told.
                            SerialPortPrinter.sendText3(0,null,38400,mResultList);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        new LocalPrint(context, mResultList);
                    }

                    break;
                case 1://网络打印机

                    //结尾
                    PrintData  printData_kong6 = new PrintData();
                    // Network slips get an extra newline and an ESC/POS GS V 65 cut, which feeds
                    // before cutting.
                    str_bbbbb="\n";
                    printData_kong6.setPrintData(str_bbbbb);
                    printData_kong6.setCommand(false);
                    mResultList.add(printData_kong6);

                    //切纸
                    PrintData printData8 = new PrintData();
                    String str_cuts ="GS V 65 20";
                    printData8.setPrintData(str_cuts);
                    printData8.setCommand(true);
                    mResultList.add(printData8);

                    WebPrinterThread webPrinterThread = new WebPrinterThread();
                    webPrinterThread.setContext(context);
                    PrintEntity printEntity = new PrintEntity();
                    printEntity.setPrintData(mResultList);
                    printEntity.setHost(host);
                    // 9100 is the usual raw TCP printing port, so the printer must accept raw
                    // ESC/POS there.
                    printEntity.setPort(9100);
                    webPrinterThread.setPrintEntity(printEntity);
                    // Printing runs on a new thread, so chuPinDan returns before the data has been
                    // sent.
                    webPrinterThread.start();
                    break;
                case 2://串口打印机

                    // The device list here leaves out "RuiTuShi", unlike mode 0. Neither serial
                    // path adds a cut command.
                    if(MyResManager.getInstance().model.contains("eagle")
                            ||"WTA902".equals(MyResManager.getInstance().model)
                            ||MyResManager.getInstance().model.contains("EcolMini")){
                        try {
                            SerialPortPrinter.sendText3(1,comPath,baudrate,mResultList);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // Other serial printers take all the port settings the caller passed:
                        // baud, data bits, parity, stop bits and flow control.
                        SerialPortPrinter.sendText2(comPath, baudrate, databit, party, stopbit, flowbit,
                                mResultList);
                    }

                    break;
                // Mode 3 passes baudrate and databit to LocalPrint. Any printmode other than 0 to
                // 3 matches no case, and the built slip is dropped.
                case 3:
                    new LocalPrint(context, mResultList, baudrate, databit);
                    break;
            }


        }else {
            // This header follows exactly the same rules as in the single-line branch. The two
            // copies must be changed together to keep both slip types alike.
            if (MyResManager.getInstance().runMode!=0){
                PrintData  printData_test = new PrintData();
                String st_yanshi="演示/练习模式, 单据作废  ";
                int mStringwidth=ContextUtil.getStringRealLength(st_yanshi);
                str_bbbbb="";
                for (int a=0;a<(length-mStringwidth)/2;a++){
                    str_bbbbb=str_bbbbb+ " ";
                }
                str_bbbbb=str_bbbbb+st_yanshi+"\n";
                printData_test.setPrintData(st_kong+str_bbbbb);
                printData_test.setCommand(false);
                mResultList.add(printData_test);

                PrintData  printData_null = new PrintData();
                str_bbbbb="\n";
                printData_null.setPrintData(str_bbbbb);
                printData_null.setCommand(false);
                mResultList.add(printData_null);
            }

            //综合显示
            String st_tuicai="" ;       //退菜
            String st_waimai="" ;       //外卖
            String attendant="" ;       //操作员
            if (salesTable!=null&&salesTable.getIs_refund()==1){
                st_tuicai="(退) ";
            }
            if (billData.getIs_menu_title()==0){
                if (salesTable.getOpen_attendant()!=null&&salesTable.getOpen_attendant().length()>0){
                    attendant= salesTable.getOpen_attendant();
                }else {
                    attendant="厨打单";
                }
            }

            //关于外卖单号显示逻辑    如果外卖且不是堂食  就显示外卖
            if(OutSale==1&&salesTable.getIsWRest()!=1){
                st_waimai=" (外卖)";
            }
            if(OutSale==2){
                if (salesTable.getOrderInfo().size()==7){
                    if (salesTable.getOrderInfo().get(5).equals("7")){
                        st_waimai=" (饿了么)";
                    }else {
                        st_waimai=" (美团)";
                    }
                }else {
                    st_waimai=" (外卖｝";
                }

            }

            String str_to = st_tuicai+attendant+st_waimai;

            if (!str_to.equals("")){
                //打印逻辑，文字居中
                PrintData  printData_kong = new PrintData();
                str_bbbbb="ESC ! 40";
                printData_kong.setPrintData(str_bbbbb);
                printData_kong.setCommand(true);
                mResultList.add(printData_kong);

                //倍高倍宽
                PrintData  printData_kong160 = new PrintData();
                str_bbbbb="GS ! 17";
                printData_kong160.setPrintData(str_bbbbb);
                printData_kong160.setCommand(true);
                mResultList.add(printData_kong160);

                //文字居中
                PrintData  printData_one = new PrintData();
                int mStringwidth=ContextUtil.getStringRealLength(str_to);
                str_bbbbb="";
                for (int a=0;a<(length-mStringwidth*3)/4;a++){
                    str_bbbbb=str_bbbbb+ " ";
                }
                str_bbbbb=str_bbbbb+str_to;
                printData_one.setPrintData(st_kong+str_bbbbb);
                printData_one.setCommand(false);
                mResultList.add(printData_one);

                //取消加粗
                PrintData  printData_kong1 = new PrintData();
                str_bbbbb="ESC E 0";
                printData_kong1.setPrintData(str_bbbbb);
                printData_kong1.setCommand(true);
                mResultList.add(printData_kong1);

                //恢复字号
                PrintData  printData_kong169 = new PrintData();
                str_bbbbb="GS !  0";
                printData_kong169.setPrintData(str_bbbbb);
                printData_kong169.setCommand(true);
                mResultList.add(printData_kong169);

            }
            if (salesTable.getIsCD()!=0){
                //重打 打单头
                PrintData  printData_ficon_ = new PrintData();
                str_bbbbb=" \n";
                printData_ficon_.setPrintData(str_bbbbb);
                printData_ficon_.setCommand(false);
                mResultList.add(printData_ficon_);
                //居中打印
                str_bbbbb ="";
                for (int c=0;c<(length/2)-3;c++){
                    str_bbbbb=str_bbbbb+" ";
                }
                str_bbbbb=str_bbbbb+"(重打)";
                PrintData  printData_2 = new PrintData();
                printData_2.setPrintData(str_bbbbb);
                printData_2.setCommand(false);
                mResultList.add(printData_2);
            }
            PrintData  printData_dan_ = new PrintData();
            str_bbbbb=" \n";
            printData_dan_.setPrintData(str_bbbbb);
            printData_dan_.setCommand(false);
            mResultList.add(printData_dan_);

            //准备加粗
            PrintData  printData_kong16 = new PrintData();
            str_bbbbb="ESC ! 40";
            printData_kong16.setPrintData(str_bbbbb);
            printData_kong16.setCommand(true);
            mResultList.add(printData_kong16);

            //单据头字号
            PrintData  printData11 = new PrintData();
            str_bbbbb="GS ! "+billData.getZiti_zhangdantou();
            printData11.setPrintData(str_bbbbb);
            printData11.setCommand(true);
            mResultList.add(printData11);

            // Table and serial selection is the same as in the single-line branch, including the
            // caught parse failure only on the checkWay route.
            if (OutSale ==0){  //开单

                //桌号
                if (MyResManager.getInstance().checkWay!=0&&MyResManager.getInstance().theCashingMessage.billType!=1){
                    try {
                        //订单
                        PrintData  printDatas = new PrintData();
                        BranchTable  branchTable=cashierFunc.getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                        if (branchTable!=null&&branchTable.getName()!=null&&!branchTable.getName().equals("null")&&branchTable.getName().length()>0){
                            str_bbbbb ="桌台："+branchTable.getName()+"\n";
                        }else {
                            str_bbbbb ="桌号："+salesTable.getTable_id();
                        }
                        printDatas.setPrintData(st_kong+str_bbbbb);
                        printDatas.setCommand(false);
                        mResultList.add(printDatas);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (MyResManager.getInstance().theCashingMessage.inputTableCode!=null&&!MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")){
                    BranchTable  branchTable=cashierFunc.getBranchTableByCode(MyResManager.getInstance().theCashingMessage.inputTableCode);
                    PrintData  printDatas = new PrintData();
                    if (branchTable!=null&&branchTable.getName()!=null&&!branchTable.getName().equals("null")&&branchTable.getName().length()>0){
                        str_bbbbb ="桌台："+branchTable.getName()+"\n";
                    }else {
                        str_bbbbb ="桌号："+MyResManager.getInstance().theCashingMessage.inputTableCode;
                    }
                    printDatas.setPrintData(st_kong+str_bbbbb);
                    printDatas.setCommand(false);
                    mResultList.add(printDatas);
                }else {
                    Log.e("inputTableCode", "未开桌号");
                    if (salesTable.getTable_id()!=null&&!salesTable.getTable_id().equals("")&&!salesTable.getTable_id().equals("null")){
                        //订单
                        PrintData  printDatas = new PrintData();
                        BranchTable  branchTable=cashierFunc.getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                        if (branchTable!=null&&branchTable.getName()!=null&&!branchTable.getName().equals("null")&&branchTable.getName().length()>0){
                            str_bbbbb ="桌台："+branchTable.getName()+"\n";
                        }else {
                            str_bbbbb ="桌号："+salesTable.getTable_id();
                        }
                        printDatas.setPrintData(st_kong+str_bbbbb);
                        printDatas.setCommand(false);
                        mResultList.add(printDatas);
                    }else {
                        //序号
                        PrintData  printData12 = new PrintData();
                        //小票增加前缀
                        int numberFlag=getNumberFlag(context);
                        if (salesTable.getOrder_status()==100){
                            str_bbbbb = "配送序号：" + salesTable.getSale_code()+"\n";
                        }else {
                            str_bbbbb = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length()-numberFlag,salesTable.getSale_code().length())+"\n";
                        }
                        printData12.setPrintData(st_kong+str_bbbbb);
                        printData12.setCommand(false);
                        mResultList.add(printData12);
                    }
                }

                //就餐时间
                if ((salesTable.getSale_mode()==1||salesTable.getSale_mode()==2||salesTable.getSale_mode()==3||salesTable.getSale_mode()==4)&&salesTable.getIsCD()==0&&salesTable.getAllocationDate()!=null){
                    //重打无时间
                    PrintData  printData12 = new PrintData();

                    if (salesTable.getSale_mode()==1){
                        str_bbbbb = "就餐时间:" + salesTable.getAllocationDate()+"\n";
                    }else if (salesTable.getSale_mode()==2){
                        str_bbbbb = "自提时间:" + salesTable.getAllocationDate()+"\n";
                    }else if (salesTable.getSale_mode()==3||salesTable.getSale_mode()==4){
                        str_bbbbb = "配送时间:" + salesTable.getAllocationDate()+"\n";
                    }
                    printData12.setPrintData(st_kong+str_bbbbb);
                    printData12.setCommand(false);
                    mResultList.add(printData12);
                }

            }else{
                //桌号或序号
                if (salesTable.getTable_id()!=null&&!salesTable.getTable_id().equals("")&&!salesTable.getTable_id().equals("null")){
                    //订单
                    PrintData  printDatas = new PrintData();
                    BranchTable  branchTable=cashierFunc.getBranchTableByID(Integer.parseInt(salesTable.getTable_id()));
                    if (branchTable!=null&&branchTable.getName()!=null&&!branchTable.getName().equals("null")&&branchTable.getName().length()>0){
                        str_bbbbb ="桌台："+branchTable.getName()+"\n";
                    }else {
                        str_bbbbb ="桌号："+salesTable.getTable_id();
                    }
                    printDatas.setPrintData(st_kong+str_bbbbb);
                    printDatas.setCommand(false);
                    mResultList.add(printDatas);
                }else {
                    //序号
                    PrintData  printData12 = new PrintData();
                    //小票增加前缀
                    int numberFlag=getNumberFlag(context);
                    if (salesTable.getOrder_status()==100){
                        str_bbbbb = "配送序号：" + salesTable.getSale_code()+"\n";
                    }else {
                        str_bbbbb = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length()-numberFlag,salesTable.getSale_code().length())+"\n";
                    }
                    printData12.setPrintData(st_kong+str_bbbbb);
                    printData12.setCommand(false);
                    mResultList.add(printData12);
                }

                //就餐时间
                if ((salesTable.getSale_mode()==1||salesTable.getSale_mode()==2||salesTable.getSale_mode()==3||salesTable.getSale_mode()==4)&&salesTable.getIsCD()==0&&salesTable.getAllocationDate()!=null){
                    //重打无时间
                    PrintData  printData12 = new PrintData();

                    if (salesTable.getSale_mode()==1){
                        str_bbbbb = "就餐时间:" + salesTable.getAllocationDate()+"\n";
                    }else if (salesTable.getSale_mode()==2){
                        str_bbbbb = "自提时间:" + salesTable.getAllocationDate()+"\n";
                    }else if (salesTable.getSale_mode()==3||salesTable.getSale_mode()==4){
                        str_bbbbb = "配送时间:" + salesTable.getAllocationDate()+"\n";
                    }
                    printData12.setPrintData(st_kong+str_bbbbb);
                    printData12.setCommand(false);
                    mResultList.add(printData12);
                }

            }

            //单头恢复正常
            PrintData  printData_kong17 = new PrintData();
            str_bbbbb="ESC ! 0";
            printData_kong17.setPrintData(str_bbbbb);
            printData_kong17.setCommand(true);
            mResultList.add(printData_kong17);

            PrintData  printData_kong18 = new PrintData();
            str_bbbbb= "GS ! 0";
            printData_kong18.setPrintData(str_bbbbb);
            printData_kong18.setCommand(true);
            mResultList.add(printData_kong18);

            //空行
            PrintData  printData_kongh = new PrintData();
            str_bbbbb="\n";
            printData_kongh.setPrintData(str_bbbbb);
            printData_kongh.setCommand(false);
            mResultList.add(printData_kongh);

            if (billData.getIs__bill()==0){  //显示单号
                PrintData  printData10 = new PrintData();
                if ( OutSale!=2){
                    str_bbbbb = "单号：" + salesTable.getSale_code()+"\n";
                }else{
                    str_bbbbb = "单号：" + salesTable.getOrder_attendant()+"\n";
                }
                printData10.setPrintData(st_kong+str_bbbbb);
                printData10.setCommand(false);
                mResultList.add(printData10);

                PrintData  printData10_1 = new PrintData();
                str_bbbbb = ContextUtil.getSystemDateTime()+"\n";
                printData10_1.setPrintData(st_kong+str_bbbbb);
                printData10_1.setCommand(false);
                mResultList.add(printData10_1);
            }else {

                PrintData  printData10_1 = new PrintData();
                str_bbbbb = ContextUtil.getSystemDateTime()+"\n";
                printData10_1.setPrintData(st_kong+str_bbbbb);
                printData10_1.setCommand(false);
                mResultList.add(printData10_1);
            }


            if ( billData.getIsPrintSinglePrice()==1){
                //显示价格
                if (wide==0){
                    //准备打印商品名称和价格
                    if (billData.getZiti_good_detial()<17){
                        str_bbbbb =" 名称                            "+"数量"+"   "+"价格"+"\n";
                    }else {
                        str_bbbbb =" 名称                   "+"数量"+"       "+"价格"+"\n";
                    }

                    //准备打印商品名称和价格
                    PrintData  printData_ = new PrintData();
                    printData_.setPrintData(st_kong+str_bbbbb);
                    printData_.setCommand(false);
                    mResultList.add(printData_);
                }else {
                    //准备打印商品名称和价格
                    PrintData  printData_ = new PrintData();
                    str_bbbbb =" 名称              "+"数量"+"    "+"价格"+"\n";
                    printData_.setPrintData(st_kong+str_bbbbb);
                    printData_.setCommand(false);
                    mResultList.add(printData_);
                }

            }else {

                if (wide==0){
                    //准备打印商品名称和数量
                    PrintData  printData_ = new PrintData();
                    str_bbbbb =" 名称                              "+"数量"+"\n";
                    printData_.setPrintData(st_kong+str_bbbbb);
                    printData_.setCommand(false);
                    mResultList.add(printData_);
                }else {
                    //准备打印商品名称和数量
                    PrintData  printData_ = new PrintData();
                    str_bbbbb =" 名称                     "+"数量"+"\n";
                    printData_.setPrintData(st_kong+str_bbbbb);
                    printData_.setCommand(false);
                    mResultList.add(printData_);
                }
            }


            //分割线
            PrintData  printData_wwwf = new PrintData();
            str_bbbbb="";
            for (int a=0;a<length;a++){
                str_bbbbb=str_bbbbb+ "-";
            }
            str_bbbbb=str_bbbbb+"\n";
            printData_wwwf.setPrintData(st_kong+str_bbbbb);
            printData_wwwf.setCommand(false);
            mResultList.add(printData_wwwf);

            float  zongji=0;

            String st_taocan ="";   //用来区分是不是和之前的同一份    显示第几份 作用
            int ficnt=1;


            for (int a=0;a<list.size();a++){
                Log.e("grouptId", "" + list.get(a).getGrouptId());
                // Group separators work as in the single-line branch. A split item's portions all
                // fall inside the same group, so they get no separator between them.
                if ((list.get(a).getGrouptId() != null && !st_taocan.equals(list.get(a).getGrouptId())&&list.get(a).getGrouptId().length()>0)) {
                    if (!st_taocan.equals("")){
                        //第几份打印
                        PrintData  printData_ff = new PrintData();
                        str_bbbbb = "";
                        for (int b=0;b<(length-5)/2;b++){
                            str_bbbbb=str_bbbbb+ "-";
                        }
                        str_bbbbb = str_bbbbb+"第"+(ficnt+1)+"份";
                        for (int b=0;b<(length-5)/2;b++){
                            str_bbbbb=str_bbbbb+ "-";
                        }
                        str_bbbbb = str_bbbbb+"\n";
                        printData_ff.setPrintData(st_kong+str_bbbbb);
                        printData_ff.setCommand(false);
                        mResultList.add(printData_ff);
                        ficnt=ficnt+1;
                    }
                    st_taocan = (list.get(a).getGrouptId());
                }

                float oo=list.get(a).getGoods().getSale_price();
                // zongji must be added to here, before the split loop below changes amount. Moving
                // it after the loop would total only the last portion, e.g. 0.5 × price instead of
                // 2.5 × price.
                zongji=zongji+ list.get(a).amount*oo;
                //商品字号
                PrintData  printData_uuu = new PrintData();
                if (billData.getZiti_good_detial()<17){
                    str_bbbbb="GS ! 0";
                }else {
                    str_bbbbb="GS ! "+billData.getZiti_good_detial();
                }

                printData_uuu.setPrintData(str_bbbbb);
                printData_uuu.setCommand(true);
                mResultList.add(printData_uuu);
                //jiexi：名称每行字数；jiexiMin：名称不超过该长度时与数量同行
                int jiexiMin=9;
                int jiexi=jiexiMin+5;
                if (wide==0){

                    if (billData.getZiti_good_detial()<17){
                        jiexiMin=18;
                        jiexi=jiexiMin+5;
                    }else if (billData.getIsPrintSinglePrice()==1) {
                        jiexiMin=4;
                        jiexi=jiexiMin+7;
                    }else {
                        jiexiMin=9;
                        jiexi=jiexiMin+2;
                    }
                }else {
                    if (billData.getZiti_good_detial()<17){
                        jiexiMin=9;
                        jiexi=jiexiMin+7;
                    }else if (billData.getIsPrintSinglePrice()==1) {
                        jiexiMin=2;
                        jiexi=jiexiMin+6;
                    }else {
                        jiexiMin=5;
                        jiexi=jiexiMin+3;
                    }
                }

                // Items with amount above 1 that are not weighed (to_weigh != 1) print one line
                // per portion. Weighed goods, and quantities of 1 or less, fall through to the
                // single-line path in the else branch.
                if (list.get(a).amount>1&&list.get(a).Goods.getTo_weigh()!=1){

                    int cou = 0;

                    // Math.floor gives the whole portions, so amount 2.5 gives count 2. A float
                    // such as 2.9999 floors to 2 here, even though formatDishAmount may round it
                    // differently below.
                    int  count = (int) Math.floor(list.get(a).amount);//向下取整

                    // The fractional digits come from the text of the formatted float.
                    // Float.toString always contains a '.', even for whole values like "3.0", so
                    // index 1 exists. Amount 2.5 gives el "5" and s "0.5"; amount 3.0 gives el "0"
                    // and i = 0.
                    String el = ("" + ContextUtil.formatDishAmount(list.get(a).amount, context)).split("\\.")[1];

                    String s = "0." + el;

                    Log.i("count", "count==" + ContextUtil.formatDishAmount(Float.parseFloat(s), context));

                    float i = ContextUtil.formatDishAmount(Float.parseFloat(s), context);

                    //有小数部分时多打一份
                    int size = count;
                    if (i>0){
                        size = count+1;
                    }

                    // Each portion repeats the item font, the wrapped name and the quantity line,
                    // so a long name is printed again for every portion.
                    for (int aa=0;aa<size;aa++){

                        //份数的计算：整数部分每份为1，最后一份为小数部分
                        if (cou != count){
                            // This overwrites the caller's HaveChooseItem.amount, and it is never
                            // restored. Each pass sets it to 1, or to the fractional part for the
                            // last extra portion, so after the loop the item holds the last
                            // portion printed, not the ordered quantity. Any code that reads the
                            // list after printing sees the changed value.
                            list.get(a).amount = 1;
                            cou++;
                        }else{
                            list.get(a).amount = ContextUtil.formatDishAmount(Float.parseFloat(s), context);
                        }

                        //商品字号
                        PrintData  printData_dd = new PrintData();
                        if (billData.getZiti_good_detial()<17){
                            str_bbbbb="GS ! 0";
                        }else {
                            str_bbbbb="GS ! "+billData.getZiti_good_detial();
                        }


                        printData_dd.setPrintData(str_bbbbb);
                        printData_dd.setCommand(true);
                        mResultList.add(printData_dd);

                        Goods goods = list.get(a).Goods;
                        Log.e("goods_name",""+goods.getGoods_name());
                        String  goods_Sy_no = "";
                        if (list.get(a).isPackage==1){
                            if (goods.getId()==0){
                                goods_Sy_no = goods.getGoods_name();
                            }else {
                                if (goods.getStandardName() == null || "null".equals(goods.getStandardName()) || "0".equals(goods.getStandardName()) || goods.getStandardName().length()<=0){
                                    goods_Sy_no="（"+goods.getGoods_name();
                                }else {
                                    goods_Sy_no="（"+goods.getGoods_name()+"("+goods.getStandardName()+")";
                                }
                            }

                        }else {
                            if (goods.getStandardName() == null || "null".equals(goods.getStandardName()) || "0".equals(goods.getStandardName())
                                    || goods.getStandardName().length()<=0){
                                goods_Sy_no=goods.getGoods_name();
                            }else {
                                goods_Sy_no=goods.getGoods_name()+"("+goods.getStandardName()+")";
                            }
                        }

                        int strls=goods_Sy_no.length();
                        if (strls>jiexi)   //名称超长时分行
                        {
                            int clen=strls/jiexi+1;
                            if (strls%clen>jiexiMin){
                                str_bbbbb="";
                                for (int b=0;b<strls;b++){
                                    if (b%jiexi==0){
                                        str_bbbbb=str_bbbbb+""+(goods_Sy_no.substring(b/jiexi*jiexi,(goods_Sy_no.length()-b/jiexi*jiexi>jiexi)?b/jiexi*jiexi+jiexi:goods_Sy_no.length()))+"\n";
                                    }
                                }
                                //准备打印商品名称和价格
                                PrintData  printData_ddd = new PrintData();

                                printData_ddd.setPrintData(st_kong+str_bbbbb);
                                printData_ddd.setCommand(false);
                                mResultList.add(printData_ddd);

                                str_bbbbb="";
                            }else {
                                str_bbbbb="";
                                int p=0;
                                for (int b=0;b<strls-jiexiMin;b++){
                                    if (b%jiexi==0){
                                        p=b;
                                        str_bbbbb=str_bbbbb+""+(goods_Sy_no.substring(b/jiexi*jiexi,(goods_Sy_no.length()-b/jiexi*jiexi>jiexi)?b/jiexi*jiexi+jiexi:goods_Sy_no.length()))+"\n";
                                    }
                                }
                                //准备打印商品名称和价格
                                PrintData  printData_ddd = new PrintData();

                                printData_ddd.setPrintData(st_kong+str_bbbbb);
                                printData_ddd.setCommand(false);
                                mResultList.add(printData_ddd);

                                //剩余部分与数量同行
                                if (p+jiexi!=strls&&p+jiexi<=strls){
                                    str_bbbbb=goods_Sy_no.substring(p+jiexi,strls);
                                }else {
                                    str_bbbbb="";
                                }
                            }
                        }else if(strls<=jiexi&&strls>jiexiMin){

                            //准备打印商品名称和价格
                            PrintData  printData_ddd = new PrintData();

                            str_bbbbb =goods_Sy_no+"\n";

                            printData_ddd.setPrintData(st_kong+str_bbbbb);
                            printData_ddd.setCommand(false);
                            mResultList.add(printData_ddd);
                            str_bbbbb = "";
                        }else {
                            str_bbbbb =goods_Sy_no;
                        }

                        int c=0;
                        CashierFunc cashierFunc1 = new  CashierFunc(context);
                        PosConfig posConfig = cashierFunc1.selectConfigData("amountCount");
                        //准备打印商品名称和价格
                        PrintData  printData_ddd = new PrintData();
                        if (wide==0){
                            if (billData.getZiti_good_detial()<17){
                                c=45;
                            }else {
                                c=21;
                            }
                        }else {
                            if (billData.getZiti_good_detial()<17){
                                c=31;
                            }else {
                                c=16;
                            }
                        }

                        if (posConfig.getConfig().equals("0")){
                            if (billData.getIsPrintSinglePrice()==1){

                                // Inside the split loop amount is already the portion (1 or the
                                // fraction), so the printed line total covers that portion only.
                                float i1 = ContextUtil.formatDishAmount(list.get(a).amount,context);


                                float oo1=list.get(a).getGoods().getSale_price();
                                String zongji_= ""+ ContextUtil.toTwoFloat(""+list.get(a).amount*oo1);
                                if (wide==0){
                                    str_bbbbb = ContextUtil.mergeString(str_bbbbb,i1+"  "+zongji_, c);
                                }else {
                                    str_bbbbb = ContextUtil.mergeString(str_bbbbb,i1+"  "+zongji_, c);
                                }

                            }else {
                                String mNumber = "" + ContextUtil.formatDishAmount(list.get(a).amount, context);
                                if (wide==0){
                                    str_bbbbb = ContextUtil.mergeString(str_bbbbb,mNumber, c);
                                }else {
                                    str_bbbbb = ContextUtil.mergeString(str_bbbbb,mNumber, c);
                                }

                            }
                        }else{
                            if (billData.getIsPrintSinglePrice()==1){

                                float i1 = ContextUtil.formatDishAmount(list.get(a).amount,context);


                                float oo1=list.get(a).getGoods().getSale_price();
                                String zongji_= ""+ ContextUtil.toTwoFloat(""+list.get(a).amount*oo1);
                                if (wide==0){
                                    str_bbbbb = ContextUtil.mergeString(str_bbbbb,i1+"  "+zongji_, c);
                                }else {
                                    str_bbbbb = ContextUtil.mergeString(str_bbbbb,i1+"  "+zongji_, c);
                                }

                            }else {
                                String mNumber = "" + ContextUtil.formatDishAmount(list.get(a).amount, context) + "  ";
                                if (wide==0){
                                    str_bbbbb = ContextUtil.mergeString(str_bbbbb,mNumber, c);
                                }else {
                                    str_bbbbb = ContextUtil.mergeString(str_bbbbb,mNumber, c);
                                }

                            }
                        }
                        str_bbbbb = str_bbbbb+"\n";
                        printData_ddd.setPrintData(st_kong+str_bbbbb);
                        printData_ddd.setCommand(false);
                        mResultList.add(printData_ddd);




                        //空一行
                        PrintData  printData_kong30 = new PrintData();
                        str_bbbbb="\n";
                        printData_kong30.setPrintData(str_bbbbb);
                        printData_kong30.setCommand(false);
                        mResultList.add(printData_kong30);

                    }
                }else {
                    // Items that are not split print once, as in the single-line branch. This
                    // branch prints no spec or remark lines for any item.
                    Goods goods = list.get(a).Goods;
                    Log.e("goods_name",""+goods.getGoods_name());
                    String  goods_Sy_no = "";
                    if (list.get(a).isPackage==1){
                        if (goods.getId()==0){
                            goods_Sy_no = goods.getGoods_name();
                        }else {
                            if (goods.getStandardName() == null || "null".equals(goods.getStandardName()) || "0".equals(goods.getStandardName()) || goods.getStandardName().length()<=0){
                                goods_Sy_no="（"+goods.getGoods_name();
                            }else {
                                goods_Sy_no="（"+goods.getGoods_name()+"("+goods.getStandardName()+")";
                            }
                        }

                    }else {
                        if (goods.getStandardName() == null || "null".equals(goods.getStandardName()) || "0".equals(goods.getStandardName())
                                || goods.getStandardName().length()<=0){
                            goods_Sy_no=goods.getGoods_name();
                        }else {
                            goods_Sy_no=goods.getGoods_name()+"("+goods.getStandardName()+")";
                        }
                    }

                    int strls=goods_Sy_no.length();
                    if (strls>jiexi)   //名称超长时分行
                    {
                        int clen=strls/jiexi+1;
                        if (strls%clen>jiexiMin){
                            str_bbbbb="";
                            for (int b=0;b<strls;b++){
                                if (b%jiexi==0){
                                    str_bbbbb=str_bbbbb+""+(goods_Sy_no.substring(b/jiexi*jiexi,(goods_Sy_no.length()-b/jiexi*jiexi>jiexi)?b/jiexi*jiexi+jiexi:goods_Sy_no.length()))+"\n";
                                }
                            }
                            //准备打印商品名称和价格
                            PrintData  printData_ddd = new PrintData();

                            printData_ddd.setPrintData(st_kong+str_bbbbb);
                            printData_ddd.setCommand(false);
                            mResultList.add(printData_ddd);


                            str_bbbbb="";
                        }else {
                            str_bbbbb="";
                            int p=0;
                            for (int b=0;b<strls-jiexiMin;b++){
                                if (b%jiexi==0){
                                    p=b;
                                    str_bbbbb=str_bbbbb+""+(goods_Sy_no.substring(b/jiexi*jiexi,(goods_Sy_no.length()-b/jiexi*jiexi>jiexi)?b/jiexi*jiexi+jiexi:goods_Sy_no.length()))+"\n";
                                }
                            }
                            //准备打印商品名称和价格
                            PrintData  printData_ddd = new PrintData();

                            printData_ddd.setPrintData(st_kong+str_bbbbb);
                            printData_ddd.setCommand(false);
                            mResultList.add(printData_ddd);

                            //剩余部分与数量同行
                            if (p+jiexi!=strls&&p+jiexi<=strls){
                                str_bbbbb=goods_Sy_no.substring(p+jiexi,strls);
                            }else {
                                str_bbbbb="";
                            }
                        }
                    }else if(strls<=jiexi&&strls>jiexiMin){

                        //准备打印商品名称和价格
                        PrintData  printData_ddd = new PrintData();

                        str_bbbbb =goods_Sy_no+"\n";

                        printData_ddd.setPrintData(st_kong+str_bbbbb);
                        printData_ddd.setCommand(false);
                        mResultList.add(printData_ddd);
                        str_bbbbb = "";
                    }else {
                        str_bbbbb =goods_Sy_no;
                    }

                    int c=0;
                    CashierFunc cashierFunc1 = new  CashierFunc(context);
                    PosConfig posConfig = cashierFunc1.selectConfigData("amountCount");
                    //准备打印商品名称和价格
                    PrintData  printData_ddd = new PrintData();
                    if (wide==0){
                        if (billData.getZiti_good_detial()<17){
                            c=45;
                        }else {
                            c=21;
                        }
                    }else {
                        if (billData.getZiti_good_detial()<17){
                            c=31;
                        }else {
                            c=16;
                        }
                    }

                    if (posConfig.getConfig().equals("0")){
                        if (billData.getIsPrintSinglePrice()==1){

                            float i1 = ContextUtil.formatDishAmount(list.get(a).amount,context);


                            float oo1=list.get(a).getGoods().getSale_price();
                            String zongji_= ""+ ContextUtil.toTwoFloat(""+list.get(a).amount*oo1);
                            if (wide==0){
                                str_bbbbb = ContextUtil.mergeString(str_bbbbb,i1+"  "+zongji_, c);
                            }else {
                                str_bbbbb = ContextUtil.mergeString(str_bbbbb,i1+"  "+zongji_, c);
                            }

                        }else {
                            String mNumber = "" + ContextUtil.formatDishAmount(list.get(a).amount, context);
                            if (wide==0){
                                str_bbbbb = ContextUtil.mergeString(str_bbbbb,mNumber, c);
                            }else {
                                str_bbbbb = ContextUtil.mergeString(str_bbbbb,mNumber, c);
                            }

                        }
                    }else{
                        if (billData.getIsPrintSinglePrice()==1){

                            float i1 = ContextUtil.formatDishAmount(list.get(a).amount,context);


                            float oo1=list.get(a).getGoods().getSale_price();
                            String zongji_= ""+ ContextUtil.toTwoFloat(""+list.get(a).amount*oo1);
                            if (wide==0){
                                str_bbbbb = ContextUtil.mergeString(str_bbbbb,i1+"  "+zongji_, c);
                            }else {
                                str_bbbbb = ContextUtil.mergeString(str_bbbbb,i1+"  "+zongji_, c);
                            }

                        }else {
                            String mNumber = "" + ContextUtil.formatDishAmount(list.get(a).amount, context) + "  ";
                            if (wide==0){
                                str_bbbbb = ContextUtil.mergeString(str_bbbbb,mNumber, c);
                            }else {
                                str_bbbbb = ContextUtil.mergeString(str_bbbbb,mNumber, c);
                            }

                        }
                    }
                    str_bbbbb = str_bbbbb+"\n";
                    printData_ddd.setPrintData(st_kong+str_bbbbb);
                    printData_ddd.setCommand(false);
                    mResultList.add(printData_ddd);

                    //空一行
                    PrintData  printData_kong30 = new PrintData();
                    str_bbbbb="\n";
                    printData_kong30.setPrintData(str_bbbbb);
                    printData_kong30.setCommand(false);
                    mResultList.add(printData_kong30);

                }

            }

            //商品字号
            PrintData  printData_s160 = new PrintData();
            if (billData.getZiti_good_detial()<17){
                str_bbbbb="GS ! 0";
            }else {
                str_bbbbb="GS ! "+billData.getZiti_good_detial();
            }


            printData_s160.setPrintData(str_bbbbb);
            printData_s160.setCommand(true);
            mResultList.add(printData_s160);

            // Unlike the single-line branch, no separator is printed between the item list and the
            // whole-bill remark.
            if (salesTable.getRemark()!=null&&salesTable.getRemark().length() > 0&&!"null".equals(salesTable.getRemark())){
                //整单备注
                PrintData  printData_kong88 = new PrintData();

                String strMain = "整单备注："+salesTable.getRemark();
                if (strMain.length()<=8){
                    str_bbbbb = strMain+"\n";
                }else {
                    str_bbbbb="";
                    for (int i=0;i<strMain.length();i++){
                        if (i%8==0){
                            str_bbbbb= str_bbbbb+""+strMain.substring(i/8*8,(strMain.length()-i/8*8>8)?i/8*8+8:strMain.length())+"\n";
                        }
                    }
                }

                printData_kong88.setPrintData(st_kong+str_bbbbb);
                printData_kong88.setCommand(false);
                mResultList.add(printData_kong88);

                //恢复字号
                PrintData  printData_kong99 = new PrintData();
                str_bbbbb="GS ! 0";

                printData_kong99.setPrintData(str_bbbbb);
                printData_kong99.setCommand(true);
                mResultList.add(printData_kong99);


                //分割线
                PrintData  printData_wwf = new PrintData();
                str_bbbbb="";
                for (int a=0;a<length;a++){
                    str_bbbbb=str_bbbbb+ "-";
                }
                str_bbbbb=str_bbbbb+"\n";
                printData_wwf.setPrintData(st_kong+str_bbbbb);
                printData_wwf.setCommand(false);
                mResultList.add(printData_wwf);
            }
            if ( billData.getIsPrintSinglePrice()==1){
                //单头恢复正常
                PrintData  printData_kongff1 = new PrintData();
                str_bbbbb="ESC ! 0";
                printData_kongff1.setPrintData(str_bbbbb);
                printData_kongff1.setCommand(true);
                mResultList.add(printData_kongff1);

                //恢复字号
                PrintData  printData_ewwr = new PrintData();
                str_bbbbb="GS ! 0";
                printData_ewwr.setPrintData(str_bbbbb);
                printData_ewwr.setCommand(true);
                mResultList.add(printData_ewwr);

                // zongji here still holds the original quantities, because it was added up before
                // any portion overwrote amount.
                float i1 = zongji;

                str_bbbbb = "";
                int c=0;
                if (wide==0){
                    c=45;
                }else {
                    c=31;
                }


                String mNumber = "点餐合计:"+ContextUtil.toTwoFloat(""+i1);
                str_bbbbb = ContextUtil.mergeString(str_bbbbb, mNumber, c);

                PrintData  printData_ffwff = new PrintData();
                printData_ffwff.setPrintData(st_kong+str_bbbbb);
                printData_ffwff.setCommand(false);
                mResultList.add(printData_ffwff);

                //空一行
                PrintData  printData_kong63 = new PrintData();
                str_bbbbb="\n";
                printData_kong63.setPrintData(str_bbbbb);
                printData_kong63.setCommand(false);
                mResultList.add(printData_kong63);
            }
            //结尾走纸 需要调整的话 在此
            for (int a=0;a<billData.getEnd_height();a++){

                PrintData  printData_kong17_6 = new PrintData();
                str_bbbbb="\n";
                printData_kong17_6.setPrintData(str_bbbbb);
                printData_kong17_6.setCommand(false);
                mResultList.add(printData_kong17_6);
            }
            //判断打印机类型  0本地打印机  1网络打印机  2串口打印机
            switch (printmode) {
                case 0://本地打印机
                    if(MyResManager.getInstance().model.contains("eagle")
                            ||"WTA902".equals(MyResManager.getInstance().model)
                            ||"RuiTuShi".equals(MyResManager.getInstance().model)
                            ||MyResManager.getInstance().model.contains("EcolMini")){
                        PrintData  printData_exs = new PrintData();
                        String str_eds="ESC J 10";
                        printData_exs.setPrintData(str_eds);
                        printData_exs.setCommand(true);
                        mResultList.add(printData_exs);

                        //切纸
                        PrintData printData8 = new PrintData();
                        String str_cuts ="GS V 65 20";
                        printData8.setPrintData(str_cuts);
                        printData8.setCommand(true);
                        mResultList.add(printData8);

                        try {
                            SerialPortPrinter.sendText3(0,null,38400,mResultList);
                        } catch (IOException o) {
                            o.printStackTrace();
                        }
                    }else {
                        new LocalPrint(context, mResultList);
                    }

                    break;
                case 1://网络打印机
                    //结尾
                    PrintData  printData_kong6 = new PrintData();
                    str_bbbbb="\n";
                    printData_kong6.setPrintData(str_bbbbb);
                    printData_kong6.setCommand(false);
                    mResultList.add(printData_kong6);

                    //切纸
                    PrintData printData8 = new PrintData();
                    String str_cuts ="GS V 65 20";
                    printData8.setPrintData(str_cuts);
                    printData8.setCommand(true);
                    mResultList.add(printData8);

                    WebPrinterThread webPrinterThread = new WebPrinterThread();
                    webPrinterThread.setContext(context);
                    PrintEntity printEntity = new PrintEntity();
                    printEntity.setPrintData(mResultList);
                    printEntity.setHost(host);
                    printEntity.setPort(9100);
                    webPrinterThread.setPrintEntity(printEntity);
                    webPrinterThread.start();
                    break;
                case 2://串口打印机

                    if(MyResManager.getInstance().model.contains("eagle")
                            ||"WTA902".equals(MyResManager.getInstance().model)
                            ||MyResManager.getInstance().model.contains("EcolMini")){
                        try {
                            SerialPortPrinter.sendText3(1,comPath,baudrate,mResultList);
                        } catch (IOException x) {
                            x.printStackTrace();
                        }
                    }else {
                        SerialPortPrinter.sendText2(comPath, baudrate, databit, party, stopbit, flowbit,
                                mResultList);
                    }

                    break;
                case 3:
                    new LocalPrint(context, mResultList, baudrate, databit);
                    break;
            }
        }


    }

}
