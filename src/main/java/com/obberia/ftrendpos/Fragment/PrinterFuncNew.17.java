package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.ChudaPrintDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.Entity.ChudaPrint;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;

import demo.printer.pl.Serial.SerialServer;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds kitchen tickets (厨打单) as an ordered list of PrintData entries and writes them to a serial
 * printer. Each entry's setCommand flag chooses between ESC/POS bytes and plain text, and the
 * order of entries is the printed layout.
 */
public class PrinterFuncNew {

    //通过串口打印整单厨打单
    public static void PLchudaDan57(final SalesTable salesTable, final Context ctx ){
        // Reloads the sale's details before the shared theCashingMessage is read below. The
        // one-ticket-per-item method skips this and prints whatever that message already holds.
        new CashierFunc(ctx).getSaleDetails(salesTable.getSale_code());//重新查询本地商品详情
        HaveChooseCashingMessage theCashingMessage=new HaveChooseCashingMessage(salesTable.getTotal_amount(), salesTable.getGive_amount(),ctx,0);
        Log.i("3","3");
        theCashingMessage.setChangePrice(0);//不用找零
        theCashingMessage.setBillCode(salesTable.getSale_code());
        theCashingMessage.setDiscountPrice(salesTable.getDiscount_amount());
        ChudaPrint cp= (ChudaPrint) new ChudaPrintDB(ctx).selectAllData();//获得厨打单所有应该打印的信息（备注，单位等字段)
        // Items come from the shared MyResManager message, not from salesTable. Only the sale
        // code, prefix and table code tie the ticket to this sale.
        List<HaveChooseItem> haveChooseItems=MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        List<PrintData> printDataList=new ArrayList<>();//待打印内容

        // A single space is sent before any command.
        if(true){
            PrintData printData=new PrintData();
            String data=" ";
            printData.setPrintData(data);
            printData.setCommand(false);
            printDataList.add(printData);
        }
        // Any runMode other than 0 puts the watermark line and a blank line above the title.
        if( MyResManager.getInstance().runMode!=0) {
            PrintData printData = new PrintData();
            String printWartermarkStr = "演示/练习模式, 单据作废  ";
            int strCount57 = ContextUtil.getStringRealLength(printWartermarkStr);
            String data = "";
            // Centers the watermark on a width of 48: if getStringRealLength returns 24, (48 - 24)
            // / 2 = 12 leading spaces. The dash rules below are 32 characters wide.
            for (int i = 0; i < (48 - strCount57) / 2; i++) {
                data = data + " ";
            }
            data = data + printWartermarkStr + "\n";
            printData.setPrintData(data);
            printData.setCommand(false);
            printDataList.add(printData);

            PrintData printData2 = new PrintData();
            String data2 = "\n";
            printData2.setPrintData(data2);
            printData2.setCommand(false);
            printDataList.add(printData2);
        }
        if(true){
            //第一次传入标题
            PrintData printData=new PrintData();
            String data="ESC ! 40";
            printData.setPrintData(data);
            printData.setCommand(true);
            printDataList.add(printData);

            PrintData printData2=new PrintData();
            String data2="GS ! 17";
            printData2.setPrintData(data2);
            printData2.setCommand(true);
            printDataList.add(printData2);

            PrintData printData3=new PrintData();
            data="    厨打单\n";
            printData3.setPrintData(data);
            printData3.setCommand(false);
            printDataList.add(printData3);

            //---------------------------字位-----------------------------
            PrintData printData4=new PrintData();
            String data4="ESC E 0";
            printData4.setPrintData(data4);
            printData4.setCommand(true);
            printDataList.add(printData4);
            PrintData printData5=new PrintData();
            String data5="GS !  0";
            printData5.setPrintData(data5);
            printData5.setCommand(true);
            printDataList.add(printData5);
            PrintData printData6=new PrintData();
            String data6="ESC ! 40";
            printData6.setPrintData(data6);
            printData6.setCommand(true);
            printDataList.add(printData6);
            PrintData printData7=new PrintData();
            String data7="GS ! 17";
            printData7.setPrintData(data7);
            printData7.setCommand(true);
            printDataList.add(printData7);

            String billCode=salesTable.getSale_code();
            billCode.substring(billCode.length()-3);

            PosConfig dishContrl = new CashierFunc(ctx).selectConfigData("autoShowTableDialog");
            // A missing autoShowTableDialog row counts as "0". Any value other than "0" or "1"
            // prints no sequence line at all.
            if(dishContrl==null||dishContrl.getConfig().equals("0")){//正常显示
                PrintData printData91=new PrintData();
                int subFlag=getNumberFlag(ctx);
                // The sequence number is billCodePrefix plus the last subFlag characters of the
                // sale code, e.g. code ending "0123" with subFlag 3 gives "123". substring throws
                // StringIndexOutOfBoundsException if subFlag exceeds the code length.
                data = "序号：" + MyResManager.getInstance().billCodePrefix+salesTable.getSale_code().substring(salesTable.getSale_code().length()-subFlag, salesTable.getSale_code().length())+ "\n";
                printData91.setPrintData(data);
                printData91.setCommand(false);
                printDataList.add(printData91);

            }else if(dishContrl.getConfig().equals("1")){//序号后附桌号
                PrintData printData91=new PrintData();
                int subFlag=getNumberFlag(ctx);
                String pre1="序号："+MyResManager.getInstance().billCodePrefix+salesTable.getSale_code().substring(salesTable.getSale_code().length()-subFlag, salesTable.getSale_code().length());

                pre1 = ContextUtil.mergeString(pre1, "桌号:", 13);
                data = ContextUtil.mergeString(pre1, MyResManager.getInstance().theCashingMessage.inputTableCode, 16);
                printData91.setPrintData(data);
                printData91.setCommand(false);
                printDataList.add(printData91);

            }

//---------------------------字位-----------------------------
            PrintData printData8=new PrintData();
            // "ESC ! 0" and "GS ! 0" return to normal print mode and size before the bill code,
            // time and item table.
            String data8="ESC ! 0";
            printData8.setPrintData(data8);
            printData8.setCommand(true);
            printDataList.add(printData8);
            PrintData printData9=new PrintData();
            String data9="GS ! 0";
            printData9.setPrintData(data9);
            printData9.setCommand(true);
            printDataList.add(printData9);

            PrintData printData10=new PrintData();
            String data10="单号：" + salesTable.getSale_code()+ "\n";
            printData10.setPrintData(data10);
            printData10.setCommand(false);
            printDataList.add(printData10);

            PrintData printData11=new PrintData();
            String data11= ContextUtil.getSystemDateTime()+ "\n";
            printData11.setPrintData(data11);
            printData11.setCommand(false);
            printDataList.add(printData11);

            PrintData printData12=new PrintData();
            // The two header entries and the dash rule carry no "\n" and are sent back to back.
            String goodsName=" 名称                     ";
            String data12=goodsName;
            printData12.setPrintData(data12);
            printData12.setCommand(false);
            printDataList.add(printData12);

            PrintData printData13=new PrintData();
            String fashName="数量  ";
            String data13=fashName;
            printData13.setPrintData(data13);
            printData13.setCommand(false);
            printDataList.add(printData13);

            PrintData printData14=new PrintData();
            String data14="";
            for(int i=0;i<32;i++)
                data14+="-";
            printData14.setPrintData(data14);
            printData14.setCommand(false);
            printDataList.add(printData14);
            new LocalPrinterSettingDB(ctx);
            for(int i=0;i<haveChooseItems.size();i++){
                PrintData printData6Good=new PrintData();
                // The goods-name size comes from the ChudaPrint settings. cp must be non-null
                // whenever there is at least one item. The size is reset with "GS ! 0" right after
                // the name line.
                String data6Good="GS ! "+cp.getGoodsName();
                printData6Good.setPrintData(data6Good);
                printData6Good.setCommand(true);
                printDataList.add(printData6Good);


                PrintData printData2_2=new PrintData();
                String data2_2="" ;
                data2_2=haveChooseItems.get(i).Goods.getGoods_name()+"  ";
                int nameLength2_2 = data2_2.length();
                //规定打印格式为：第一列名称宽度为六个长度，从第一个位置开始，向后填充
                if (nameLength2_2 < 6) {
                    for (int j = 0; j < (6 - nameLength2_2) * 2; j++) {
                        data2_2 = data2_2 + " ";
                    }
                }else{
                    data2_2 = data2_2.substring(0, 6);
                }

                // Unlike autoShowTableDialog, this lookup has no null check, so an amountCount
                // config row must exist. It is read again for every item.
                if( new CashierFunc(ctx).selectConfigData("amountCount").getConfig().equals("0"))//前一种格式
                    data2_2 = ContextUtil.mergeString(data2_2,ContextUtil.formatDishAmount(haveChooseItems.get(i).amount,ctx)+ "", 15);
                else
                    data2_2 = ContextUtil.mergeString(data2_2, ContextUtil.formatDishAmount(haveChooseItems.get(i).amount,ctx)+"", 15);
                printData2_2.setPrintData(data2_2);
                printData2_2.setCommand(false);
                printDataList.add(printData2_2);
                PrintData printData6Good2=new PrintData();
                String data6Good2="GS ! "+"0";
                printData6Good2.setPrintData(data6Good2);
                printData6Good2.setCommand(true);
                printDataList.add(printData6Good2);

                String remark="";
                // Specs are read through MyResManager's haveChooseItems at the same index i as
                // haveChooseItems above. Both must hold the same items in the same order.
                for(int j=0;j<MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.size();j++) {
                    if(j==MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.size()-1)
                        remark+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.get(j).getGoods_spec_description();//规格显示原名称
                    else
                        remark+=MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.get(j).getGoods_spec_description()+",";
                }

                PrintData printDataRemark3=new PrintData();
                // The remark size also comes from cp, and "GS ! 0" resets it after the optional
                // remark line so the next item starts at normal size.
                String data_remark="GS ! "+cp.getGoodsRemark();
                Log.e("good_remark",data_remark);

                printDataRemark3.setPrintData(data_remark);
                printDataRemark3.setCommand(true);
                printDataList.add(printDataRemark3);
                // mainGoodsSpec comes from the shared cashing message, not from the item, so it is
                // appended to every item's remark. With no item specs the remark starts with a
                // comma.
                if(MyResManager.getInstance().theCashingMessage.mainGoodsSpec!=null) {
                    remark += "," + MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description();
                }
                // The remark line is skipped when empty or when it is the literal text "null".
                if(!remark.equals("")&&!remark.equals("null")){
                    PrintData printData1=new PrintData();
                    String specName="备注:";
                    data=specName+remark+"\n";
                    printData1.setPrintData(data);
                    printData1.setCommand(false);
                    printDataList.add(printData1);
                }
                PrintData printDataRemark3Sub=new PrintData();
                String data_remark_sub="GS ! 0";
                printDataRemark3Sub.setPrintData(data_remark_sub);
                printDataRemark3Sub.setCommand(true);
                printDataList.add(printDataRemark3Sub);
            }
            PrintData printData19=new PrintData();
            String data19="";
            for(int i=0;i<32;i++)
                data19+="-";
            printData19.setPrintData(data19);
            printData19.setCommand(false);
            printDataList.add(printData19);

            PrintData printDataBlank1=new PrintData();
            String dataBlank1="\n";
            printDataBlank1.setPrintData(dataBlank1);
            printDataBlank1.setCommand(false);
            printDataList.add(printDataBlank1);

            PrintData printDataBlank2=new PrintData();
            String dataBlank2="\n";
            printDataBlank2.setPrintData(dataBlank2);
            printDataBlank2.setCommand(false);
            printDataList.add(printDataBlank2);

            PrintData printDataBlank3=new PrintData();
            String dataBlank3="\n";
            printDataBlank3.setPrintData(dataBlank3);
            printDataBlank3.setCommand(false);
            printDataList.add(printDataBlank3);

            PrintData printData22=new PrintData();
            // "GS V" cuts the paper after the three blank lines. The per-item method queues no cut
            // and ends each ticket with three space-padded lines.
            String data22="GS V 65 20";
            printData22.setPrintData(data22);
            printData22.setCommand(true);
            printDataList.add(printData22);
        }

        if(true){
            try {
                SerialServer serial = new SerialServer();

                // Fixed port ttyS4 at 9600 baud. devChange(1, true) runs inside the try, so a
                // failure to open is only printed.
                serial.contrlDev = "ttyS4";
                serial.saveBund = "9600";
                serial.devChange(1, true);//串口类型选择
                // Nothing is sent unless the port opened and reports a printer. The list is then
                // dropped with no error to the caller.
                if (serial.isOpen && serial.isPrinter) {

                    for (int i = 0; i < printDataList.size(); i++) {
                        // Every queued entry, command or text, waits 25 ms on the caller's thread.
                        // A ticket of 40 entries takes at least 1 second to send.
                        Thread.sleep(25);

                        PrintData pt=printDataList.get(i);
                        // Command entries hold ESC/POS mnemonics ("GS ! 17", "GS V 65 20") that
                        // EscposUtil turns into bytes. Text entries are written as they are, so a
                        // mnemonic marked as text would print literally.
                        if(pt.isCommand()){
                            serial.writeByte(EscposUtil.convertEscposToBinary(pt.getPrintData()));
                        }
                        else{
                            String printWz=pt.getPrintData();

                            serial.write(printWz);
                        }
                    }

                }
            }catch ( Throwable e){
                e.printStackTrace();
            }

        }
    }

    //每个商品单独打印一张厨打单
    public static void PLchudaDanOneGood57(final SalesTable salesTable, final Context ctx){
        HaveChooseCashingMessage theCashingMessage=new HaveChooseCashingMessage(salesTable.getTotal_amount(), salesTable.getGive_amount(),ctx,0);
        theCashingMessage.setChangePrice(0);//不用找零
        theCashingMessage.setBillCode(salesTable.getSale_code());
        theCashingMessage.setDiscountPrice(salesTable.getDiscount_amount());
        ChudaPrint cp= (ChudaPrint) new ChudaPrintDB(ctx).selectAllData();//获得厨打单所有应该打印的信息（备注，单位等字段)
        List<HaveChooseItem> haveChooseItems=MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        // The port is opened once for all items and outside any try, so an exception from
        // devChange leaves this method before anything is built. If the port is not open, every
        // ticket is still built and then skipped without notice.
        SerialServer serial = new SerialServer();
        serial.contrlDev = "ttyS4";
        serial.saveBund = "9600";
        serial.devChange(1, true);//串口类型选择
        List<PrintData> printDataList=new ArrayList<>();//待打印内容
        if(true){
            PrintData printData=new PrintData();
            String data=" ";
            printData.setPrintData(data);
            printData.setCommand(false);
            printDataList.add(printData);
        }
        for(int j=0;j<haveChooseItems.size();j++) {

            // In practice mode the watermark is repeated on every item's ticket.
            if (MyResManager.getInstance().runMode != 0) {
                PrintData printData = new PrintData();
                String printWartermarkStr = "演示/练习模式, 单据作废  ";
                int strCount57 = ContextUtil.getStringRealLength(printWartermarkStr);
                String data = "";
                for (int i = 0; i < (48 - strCount57) / 2; i++) {
                    data = data + " ";
                }
                data = data + printWartermarkStr + "\n";
                printData.setPrintData(data);
                printData.setCommand(false);
                printDataList.add(printData);

                PrintData printData2 = new PrintData();
                String data2 = "\n";
                printData2.setPrintData(data2);
                printData2.setCommand(false);
                printDataList.add(printData2);
            }
            if (true) {
                //第一次传入标题
                PrintData printData = new PrintData();
                String data = "ESC ! 40";
                printData.setPrintData(data);
                printData.setCommand(true);
                printDataList.add(printData);

                PrintData printData2 = new PrintData();
                String data2 = "GS ! 17";
                printData2.setPrintData(data2);
                printData2.setCommand(true);
                printDataList.add(printData2);

                PrintData printData3 = new PrintData();
                data = "    厨打单\n";
                printData3.setPrintData(data);
                printData3.setCommand(false);
                printDataList.add(printData3);

                //---------------------------字位-----------------------------
                PrintData tableCode = new PrintData();
                String data4 = "ESC E 0";
                tableCode.setPrintData(data4);
                tableCode.setCommand(true);
                printDataList.add(tableCode);
                PrintData tableCode1 = new PrintData();
                String data5 = "GS !  0";
                tableCode1.setPrintData(data5);
                tableCode1.setCommand(true);
                printDataList.add(tableCode1);
                PrintData tableCode2 = new PrintData();
                // Adds a blank line between the reset and the enlarged sequence line, which the
                // whole-order ticket does not have.
                String data6 = " \n";
                tableCode2.setPrintData(data6);
                tableCode2.setCommand(false);
                printDataList.add(tableCode2);

                PrintData tableCode3 = new PrintData();
                String data7 = "ESC ! 40";
                tableCode3.setPrintData(data7);
                tableCode3.setCommand(true);
                printDataList.add(tableCode3);
                PrintData tableCode4 = new PrintData();
                String data8 = "GS ! 17";
                tableCode4.setPrintData(data8);
                tableCode4.setCommand(true);
                printDataList.add(tableCode4);

                PrintData tableCode5 = new PrintData();
                String data9 = "ESC ! 40";
                tableCode5.setPrintData(data9);
                tableCode5.setCommand(true);
                printDataList.add(tableCode5);
                PrintData tableCode6 = new PrintData();
                String data10 = "GS ! 17";
                tableCode6.setPrintData(data10);
                tableCode6.setCommand(true);
                printDataList.add(tableCode6);

                PosConfig dishContrl = new CashierFunc(ctx).selectConfigData("autoShowTableDialog");
                if (dishContrl == null || dishContrl.getConfig().equals("0")) {//正常显示
                    PrintData printData91 = new PrintData();
                    int subFlag = getNumberFlag(ctx);
                    data = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length() - subFlag, salesTable.getSale_code().length()) + "\n";

                    printData91.setPrintData(data);
                    printData91.setCommand(false);
                    printDataList.add(printData91);

                } else if (dishContrl.getConfig().equals("1")) {//序号后附桌号
                    PrintData printData91 = new PrintData();
                    int subFlag = getNumberFlag(ctx);
                    String pre1 = "序号：" + MyResManager.getInstance().billCodePrefix + salesTable.getSale_code().substring(salesTable.getSale_code().length() - subFlag, salesTable.getSale_code().length());

                    pre1 = ContextUtil.mergeString(pre1, "桌号:", 13);
                    data = ContextUtil.mergeString(pre1, MyResManager.getInstance().theCashingMessage.inputTableCode, 16);
                    printData91.setPrintData(data);
                    printData91.setCommand(false);
                    printDataList.add(printData91);

                }
//---------------------------字位-----------------------------
                PrintData printData8 = new PrintData();
                data8 = "ESC ! 0";
                printData8.setPrintData(data8);
                printData8.setCommand(true);
                printDataList.add(printData8);
                PrintData printData9 = new PrintData();
                data9 = "GS ! 0";
                printData9.setPrintData(data9);
                printData9.setCommand(true);
                printDataList.add(printData9);


                PrintData printData11 = new PrintData();
                String two = "\n";
                printData11.setPrintData(two);
                printData11.setCommand(false);
                printDataList.add(printData11);

                PrintData printData10 = new PrintData();
                data10 = "单号：" + salesTable.getSale_code() + "\n";
                printData10.setPrintData(data10);
                printData10.setCommand(false);
                printDataList.add(printData10);

                PrintData printData11_X = new PrintData();
                String data11_X = ContextUtil.getSystemDateTime() + "\n";
                printData11_X.setPrintData(data11_X);
                printData11_X.setCommand(false);
                printDataList.add(printData11_X);

                PrintData printData12 = new PrintData();
                String goodsName = " 名称                     ";
                printData12.setPrintData(goodsName);
                printData12.setCommand(false);
                printDataList.add(printData12);

                PrintData quaty = new PrintData();
                String numStr = "数量  ";
                quaty.setPrintData(numStr);
                quaty.setCommand(false);
                printDataList.add(quaty);

                PrintData printData15 = new PrintData();
                String data15 = "";
                for (int i = 0; i < 32; i++)
                    data15 += "-";
                printData15.setPrintData(data15);
                printData15.setCommand(false);
                printDataList.add(printData15);


                PrintData name1 = new PrintData();
                String goodsNameStr = "GS ! " + cp.getGoodsName();
                name1.setPrintData(goodsNameStr);
                name1.setCommand(true);
                printDataList.add(name1);

                PrintData name15 = new PrintData();
                String data2_2 = "";
                data2_2 = haveChooseItems.get(j).Goods.getGoods_name()+"  ";
                int nameLength2_2 = data2_2.length();
                //规定打印格式为：第一列名称宽度为六个长度，从第一个位置开始，向后填充
                if (nameLength2_2 < 6) {
                    for (int k = 0; k < (6 - nameLength2_2) * 2; k++) {
                        data2_2 = data2_2 + " ";
                    }
                } else {
                    data2_2 = data2_2.substring(0, 6);
                }
                // As above, an amountCount config row must exist; it is read once per ticket.
                if ( new CashierFunc(ctx).selectConfigData("amountCount").getConfig().equals("0"))//前一种格式
                    data2_2 = ContextUtil.mergeString(data2_2, ContextUtil.formatDishAmount(haveChooseItems.get(j).amount,ctx) + "", 15);
                else
                    data2_2 = ContextUtil.mergeString(data2_2, ContextUtil.formatDishAmount(haveChooseItems.get(j).amount,ctx) + "", 15);
                name15.setPrintData(data2_2);
                name15.setCommand(false);
                printDataList.add(name15);
                PrintData name16 = new PrintData();
                String name16str = "GS ! " + "0";
                name16.setPrintData(name16str);
                name16.setCommand(true);
                printDataList.add(name16);
                String remark = "";
                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).goodsSpecList.size(); i++) {
                    if (i == MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).goodsSpecList.size() - 1)
                        remark += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).goodsSpecList.get(i).getGoods_spec_description();//规格显示原名称
                    else
                        remark += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(j).goodsSpecList.get(i).getGoods_spec_description() + ",";
                }

                PrintData printDataRemark3 = new PrintData();
                String data_remark = "GS ! " + cp.getGoodsRemark();
                Log.e("good_remark", data_remark);

                printDataRemark3.setPrintData(data_remark);
                printDataRemark3.setCommand(true);
                printDataList.add(printDataRemark3);
                if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
                    remark += "," + MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description();
                }
                if (!remark.equals("") && !remark.equals("null")) {
                    PrintData printDataRemark2 = new PrintData();
                    String specName = "备注:";
                    data = specName + remark + "\n";
                    printDataRemark2.setPrintData(data);
                    printDataRemark2.setCommand(false);
                    printDataList.add(printDataRemark2);
                }
                PrintData printDataRemark3Sub = new PrintData();
                String data_remark_sub = "GS ! 0";
                printDataRemark3Sub.setPrintData(data_remark_sub);
                printDataRemark3Sub.setCommand(true);
                printDataList.add(printDataRemark3Sub);
                PrintData end1 = new PrintData();
                String data19 = "";
                for (int i = 0; i < 32; i++)
                    data19 += "-";
                end1.setPrintData(data19);
                end1.setCommand(false);
                printDataList.add(end1);

                PrintData end2 = new PrintData();
                String end2Str = "            \n";
                end2.setPrintData(end2Str);
                end2.setCommand(false);
                printDataList.add(end2);

                PrintData end3 = new PrintData();
                String end3Str = "            \n";
                end3.setPrintData(end3Str);
                end3.setCommand(false);
                printDataList.add(end3);


                PrintData end4 = new PrintData();
                String end4Str = "            \n";
                end4.setPrintData(end4Str);
                end4.setCommand(false);
                printDataList.add(end4);

            }

            // The try sits inside the item loop, so a failure while sending one ticket is printed
            // and the loop goes on; the list is still cleared for the next item.
            try {
                if (serial.isOpen && serial.isPrinter) {

                    for (int k = 0; k < printDataList.size(); k++) {
                        Thread.sleep(25);

                        PrintData pt = printDataList.get(k);
                        if (pt.isCommand()) {
                            serial.writeByte(EscposUtil.convertEscposToBinary(pt.getPrintData()));
                        } else {
                            String printWz = pt.getPrintData();

                            serial.write(printWz);
                        }
                    }

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Emptying the list after each item makes every ticket carry only that item's entries.
            // The leading " " entry added before the loop therefore goes out only with the first
            // item's ticket.
            printDataList.removeAll(printDataList);


        }
    }

}
