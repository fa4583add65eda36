package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.EscposUtil;
import com.obberia.ftrendpos.printer.PrintData;

import demo.printer.pl.Serial.SerialServer;
import java.util.ArrayList;
import java.util.List;

public class PrinterFuncNew  {

        /**
         * Builds the reprint receipt of a settled sale, with its items, totals,
         * payments and footer lines, and sends it to the serial printer.
         */
        public static void PLjiezhangdan57ForCD(  SalesTable salesTable,Context context) {

        // Nothing reaches the printer until the whole list is built, so any exception while
        // reading or formatting the sale skips the print entirely and only logs a stack trace.
        try {
            //获取当前sale_code的所有sale_detail，可能是goods可能是package
            List<SalesDetailTable> saleDetailTableList = new CashierFunc(context).getSaleDetails(salesTable.
                    getSale_code());


            //转换格式
            HaveChooseCashingMessage theCashMessage = new HaveChooseCashingMessage(salesTable.
                    getTotal_amount(),salesTable.getGive_amount(),context,0);

            // The change price starts at 0 and grows by the sale price minus the actual price of
            // each goods line. For example, 20.0 against 18.0 adds 2.0. Package lines never add to
            // it.
            theCashMessage.setChangePrice(0);
            theCashMessage.setBillCode(salesTable.getSale_code());
            theCashMessage.setDiscountPrice(salesTable.getDiscount_amount());

            ArrayList<HaveChooseItem> items = new ArrayList<>();
            for (int i = 0; i < saleDetailTableList.size(); i++) {
                Goods good = null;
                com.obberia.ftrendpos.Entity.Package pkg = null;
                // A goods_id of 0 marks a package line. The package is found by comparing the text
                // form of its id with package_id, and if several match, the last one wins.
                if (saleDetailTableList.get(i).getGoods_id() != 0) {  //如果是goods
                    good = new CashierFunc(context).getGoodsByGoodsCode(saleDetailTableList.get(i).getGoods_id());
                } else {
                    List<com.obberia.ftrendpos.Entity.Package> allPackage = new CashierFunc(context).getAllPackage();
                    for (int j = 0; j < allPackage.size(); j++) {
                        if(("" + allPackage.get(j).getId()).equals(saleDetailTableList.get(i).getPackage_id())){
                            pkg = allPackage.get(j);
                        }
                    }
                }

                if (good != null) {
                    HaveChooseItem haveChooseItem = new HaveChooseItem(good, 1);
                    haveChooseItem.changedPrice = 0;
                    //折扣率
                    haveChooseItem.dicount = saleDetailTableList.get(i).getCashier_discount();
                    haveChooseItem.remarksStr=saleDetailTableList.get(i).getRemark();
                    haveChooseItem.realPrice=saleDetailTableList.get(i).getReceived_amount();

                    //实际售价
                    haveChooseItem.changedPrice=saleDetailTableList.get(i).getSale_price_actual();

                    // The sold quantity is copied so that the quantity column and the line amount
                    // below reflect it.
                    haveChooseItem.amount=saleDetailTableList.get(i).getAmount();  //商品数量也得加入进来
                    float changPrice=theCashMessage.getChangePrice();
                    theCashMessage.setChangePrice(changPrice + ((saleDetailTableList.get(i).getSale_price() - saleDetailTableList.get(i).getSale_price_actual())));
                    items.add(haveChooseItem);
                } else {
                    Goods pg = new Goods();
                    pg.setGoods_code(pkg.getPackage_code());
                    pg.setSale_price(pkg.getSale_price());
                    pg.setGoods_name((pkg.getPackage_name()));
                    HaveChooseItem haveChooseItem2 = new HaveChooseItem(pg, 1);
                    // Package lines are fixed at a discount of 100, and their price comes from the
                    // received amount rather than a list price.
                    haveChooseItem2.dicount = 100;
                    haveChooseItem2.packageCode=pkg.getPackage_code();
                    haveChooseItem2.changedPrice=saleDetailTableList.get(i).getReceived_amount();
                    haveChooseItem2.realPrice = saleDetailTableList.get(i).getReceived_amount();
                    haveChooseItem2.isPackage=1;
                    haveChooseItem2.amount=saleDetailTableList.get(i).getAmount();
                    items.add(haveChooseItem2);
                }

            }

            theCashMessage.setHaveChooseItems(items);
            theCashMessage.setRealPrice(salesTable.getReceived_amount());



            List<PrintData> printDataList =new ArrayList<>();

            //先输出一个空格
            PrintData printFirst=new PrintData();
            String str=" ";
            printFirst.setPrintData(str);
            printFirst.setCommand(false);
            printDataList.add(printFirst);


            // A non-zero runMode prints a centred demo/training notice. It is centred on 48
            // columns, while the rest of the receipt uses 32. The padding is (48 - length) / 2
            // spaces, so a length of 24 gives 12 spaces, and an odd remainder is dropped.
            if (MyResManager.getInstance().runMode!= 0)
            {
                PrintData d9=new PrintData();
                String trainStr="演示/练习模式, 单据作废  ";
                int istringleng= ContextUtil.getStringRealLength(trainStr);
                str="";
                for (int i=0;i<(48-istringleng)/2;i++)
                    str+=" ";

                str+=trainStr+"\n";
                d9.setPrintData(str);
                d9.setCommand(false);
                printDataList.add(d9);

                PrintData d10=new PrintData();
                str="\n";
                d10.setPrintData(str);
                d10.setCommand(false);
                printDataList.add(d10);
            }




            // These two commands switch on the large print used for the branch name. The ESC E 0
            // and GS ! 0 entries after the name switch back, so every later line prints at normal
            // size. Keep them paired and in this order.
            PrintData d999 = new PrintData();
            str = "ESC ! 40";
            d999.setPrintData(str);
            d999.setCommand(true);
            printDataList.add(d999);

            PrintData d9999 = new PrintData();
            str = "GS ! 17";
            d9999.setPrintData(str);
            d9999.setCommand(true);
            printDataList.add(d9999);



            PrintData d1 = new PrintData();
            LocalPrinterSettingDB localPrinterSettingDB = new LocalPrinterSettingDB(context);
            LocalPrinterSetting settingData = (LocalPrinterSetting) localPrinterSettingDB.selectAData(context);

            //餐厅名
            BranchDB branchDB=new BranchDB(context);
            // The branch name comes from the row selected with 0.
            Branch branch=(Branch)branchDB.selectAData(0);
            String deskCode=branch.getBranch_name();
            d1.setPrintData(deskCode);
            d1.setCommand(false);
            printDataList.add(d1);

            PrintData dddd=new PrintData();
            str= "ESC E 0";
            dddd.setPrintData(str);
            dddd.setCommand(true);
            printDataList.add(dddd);


            PrintData ddddDD=new PrintData();
            str="GS !  0";
            ddddDD.setPrintData(str);
            ddddDD.setCommand(true);
            printDataList.add(ddddDD);


            PrintData ddddd=new PrintData();
            str="(重打单)"+"\n";
            ddddd.setPrintData(str);
            ddddd.setCommand(false);
            printDataList.add(ddddd);

            PrintData dd1 = new PrintData();
            dd1.setPrintData("\n");
            dd1.setCommand(false);
            printDataList.add(dd1);

            //收银员
            UserDB userDB = new UserDB(context);
            // The cashier line has its own try, so a missing user only leaves this line out.
            User user = userDB.getUserInfoById(salesTable.getCashier());
            try {
                PrintData casher = new PrintData();
                String ca = user.getUser_name();
                String go = "收银员：" + ca + "\n";
                casher.setPrintData(go);
                casher.setCommand(false);
                printDataList.add(casher);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //日期
            PrintData d2 = new PrintData();
            // The time printed is the current system time, not the time of the sale.
            String dd=ContextUtil.getSystemDateTime();
            String go = "时间：" +dd + "\n";
            d2.setPrintData(go);
            d2.setCommand(false);
            printDataList.add(d2);


            PrintData d22=new PrintData();
            String do22="账单号：" +salesTable.getSale_code() + "\n";
            d22.setPrintData(do22);
            d22.setCommand(false);
            printDataList.add(d22);




            // Separators are 32 dashes, matching the 32-column layout used by mergeString below.
            PrintData dddddd=new PrintData();
            String sdds="";
            for(int i=0;i<32;i++)
                sdds+="-";
            sdds+="\n";
            dddddd.setPrintData(sdds);
            dddddd.setCommand(false);
            printDataList.add(dddddd);



            PrintData d3=new PrintData();
            String do3 = " 品名       ";
            //加入数量和单价设置
            if (settingData.getIsGoodsNumber()==1)
                do3 += "数量    ";
            if (settingData.getIsGoodsUnitPrice()==1)
                do3 += "单价   "  ;
            do3    +=     "金额"+"\n";
            d3.setPrintData(do3);
            d3.setCommand(false);
            printDataList.add(d3);


            PrintData dddd34=new PrintData();
            String f4="";
            for(int i=0;i<32;i++)
                f4+="-";
            f4+="\n";
            dddd34.setPrintData(f4);
            dddd34.setCommand(false);
            printDataList.add(dddd34);




            //菜品金额计算
            for (int i = 0; i < (theCashMessage.haveChooseItems.size()); i++) {
                String realprinteName;
                if ((theCashMessage.haveChooseItems.get(i)).dicount != 100) {
                    if ((theCashMessage.haveChooseItems.get(i)).dicount != 0) {
                        float discount;
                        // The discount is stored as a percentage, so 85 becomes a 0.85 multiplier.
                        discount = (float) ((theCashMessage.haveChooseItems.get(i)).dicount * 0.01);
                        realprinteName = String.valueOf(theCashMessage.haveChooseItems.get(i).Goods.getSale_price() * discount);
                        Log.e("price1",realprinteName);
                    } else if ((theCashMessage.haveChooseItems.get(i)).dicount == 0) {
                    }

                } else {
                        if ((theCashMessage.haveChooseItems.get(i)).changedPrice != theCashMessage.haveChooseItems.get(i).Goods.getSale_price()) {
                            realprinteName = String.valueOf((theCashMessage.haveChooseItems.get(i)).changedPrice);
                            Log.e("price2",realprinteName);

                        } else {
                            realprinteName = String.valueOf((theCashMessage.haveChooseItems.get(i).Goods.getSale_price()));
                            Log.e("price3",realprinteName);

                        }

                }


                PrintData pdd = new PrintData();//new printdata



                String dishName=theCashMessage.haveChooseItems.get(i).Goods.getGoods_name();
                String strDishName;
                int dishNameLength=dishName.length();
                // Names are cut to their first 6 characters, then padded out to column 12.
                if(dishNameLength < 6){
                    strDishName = dishName;
                }else {
                    strDishName = dishName.substring(0, 6);
                }


                strDishName = ContextUtil.mergeString(strDishName,"",12);

                // Columns end at 12 for the name, 17 for the quantity, 25 for the unit price and
                // 32 for the amount. When the amountCount config is "0", a "0" is appended right
                // after the quantity.
                if (settingData.getIsGoodsNumber()==1){
                    if(new CashierFunc(context).selectConfigData("amountCount").getConfig().equals("0")){
                        strDishName = ContextUtil.mergeString(strDishName,""+ ContextUtil.formatDishAmount(theCashMessage.haveChooseItems.get(i).amount,context),17);
                        strDishName = strDishName.concat(""+"0");
                    }else{
                        strDishName = ContextUtil.mergeString(strDishName,""+ ContextUtil.formatDishAmount(theCashMessage.haveChooseItems.get(i).amount,context),17);
                    }
                }

                if (settingData.getIsGoodsUnitPrice()==1)
                    strDishName = ContextUtil.mergeString(strDishName,ContextUtil.toTwoFloat(""+(theCashMessage.haveChooseItems.get(i).Goods.getSale_price())+""),25);

                // The amount column is the list sale price times the quantity, not the received
                // amount. For example, 12.5 × 2 prints as 25.00.
                strDishName=ContextUtil.mergeString(strDishName,(""+(ContextUtil.toTwoFloat(""+(theCashMessage.haveChooseItems.get(i).Goods.getSale_price() * theCashMessage.haveChooseItems.get(i).amount)))),32);

                strDishName += "\n";
                pdd.setPrintData(strDishName);
                pdd.setCommand(false);
                printDataList.add(pdd);
            }//end for

            PrintData dddd3=new PrintData();
            String f3="";
            for(int i=0;i<32;i++)
                f3+="-";
            f3+="\n";
            dddd3.setPrintData(f3);
            dddd3.setCommand(false);
            printDataList.add(dddd3);



            // Each total line holds two values. The left one is padded to 16 columns and the right
            // one ends at column 32.
            String		strZK="", strZS="";
            strZK =ContextUtil.mergeString("折扣:"+(ContextUtil.toTwoFloat(""+(salesTable.getDiscount_amount())+"")),"",16);
            strZK =ContextUtil.mergeString(strZK,"应收:"+ContextUtil.toTwoFloat(""+(salesTable.getTotal_amount()+"")),32);
            strZK =strZK+"\n";



            PrintData pd3=new PrintData();
            pd3.setPrintData(strZK);
            pd3.setCommand(false);
            printDataList.add(pd3);



            strZS =ContextUtil.mergeString("赠送:"+(ContextUtil.toTwoFloat(""+(salesTable.getGive_amount())+"")),"",16);
            strZS =ContextUtil.mergeString(strZS,"实收:"+ContextUtil.toTwoFloat(""+(salesTable.getReceived_amount()+"")),32);
            strZS =strZS+"\n";

            PrintData pd4=new PrintData();
            pd4.setPrintData(strZS);
            pd4.setCommand(false);
            printDataList.add(pd4);


            PrintData dddd6=new PrintData();
            String f6="";
            for(int i=0;i<32;i++)
                f6+="-";
            f6+="\n";
            dddd6.setPrintData(f6);
            dddd6.setCommand(false);
            printDataList.add(dddd6);


            CashierFunc cashierFunc2 =new CashierFunc(context);
            List<SalesAndPayment> saleAndPaymentList = cashierFunc2.getSaleAndPaymentWithSaleCode(salesTable.
                    getSale_code());
            List<Payment> allPayment = new ConfigFunc(context).selectAllPayment();
            // A payment line prints only when its code matches a configured payment. Codes without
            // a match print nothing, and a code that appears twice in the configuration prints
            // twice.
            for (int i = 0; i < saleAndPaymentList.size(); i++) {
                for (int j = 0; j < allPayment.size(); j++) {
                    if (allPayment.get(j).getPayment_code().equals(saleAndPaymentList.get(i).getPayment_code())) {

                        PrintData pde=new PrintData();
                        String   fPa1=ContextUtil.mergeString(allPayment.get(j).getPayment_name(),""+(ContextUtil.toTwoFloat(""+( saleAndPaymentList.get(i).getAmount()+"")))+"",32);

                        fPa1+="\n";
                        pde.setPrintData(fPa1);
                        pde.setCommand(false);
                        printDataList.add(pde);

                    }

                }
            }

            PrintData pde=new PrintData();
            // The change comes from the stored sale, not from the change price accumulated above.
            String   fPa2=ContextUtil.mergeString("找零",ContextUtil.toTwoFloat(""+ salesTable.getChange_amount()),32);
            fPa2+="\n";
            pde.setPrintData(fPa2);
            pde.setCommand(false);
            printDataList.add(pde);



            PrintData pdh14=new PrintData();
            String	strQD12="";
            for(int i=0;i<32;i++)
                strQD12+="-";
            strQD12+="\n";
            pdh14.setPrintData(strQD12);
            pdh14.setCommand(false);
            printDataList.add(pdh14);



            // Footer lines are centred on 32 columns with (32 - length) / 2 leading spaces, so a
            // length of 20 gives 6 spaces.
            if (settingData.getIsPhone()==1) {
                PrintData pd5=new PrintData();
                String str1 = "订餐电话：" + settingData.getBottomFirstCol();
                int istringlneg= ContextUtil.getStringRealLength(str1);
                String  stri = "";
                for (int i=0;i<(32-istringlneg)/2;i++)
                    stri+=" ";
                stri+=str1+"\n";
                pd5.setPrintData(stri);
                pd5.setCommand(false);
                printDataList.add(pd5);
            }

            if (settingData.getIsAddress()==1) {
                PrintData pd5=new PrintData();
                String   str1 = "餐厅地址：" + settingData.getBottomSecondCol();
                String    stri = "";
                int istringleng= ContextUtil.getStringRealLength(str1);
                for (int i=0;i<(32-istringleng)/2;i++)
                    stri+=" ";
                stri+=str1+"\n";
                pd5.setPrintData(stri);
                pd5.setCommand(false);
                printDataList.add(pd5);
            }

            if (settingData.getIsAd()==1) {
                PrintData pd5=new PrintData();
                String   str1=settingData.getBottomThirdCol();
                String    stri = "";
                int istringleng= ContextUtil.getStringRealLength(str1);
                for (int i=0;i<(32-istringleng)/2;i++)
                    stri+=" ";
                stri+=str1+"\n";
                pd5.setPrintData(stri);
                pd5.setCommand(false);
                printDataList.add(pd5);
            }


            // The trailing blank lines feed the paper past the last printed line.
            PrintData lastLine = new PrintData();
            lastLine.setPrintData("\n");
            lastLine.setCommand(false);
            printDataList.add(lastLine);

            PrintData lastLine2 = new PrintData();
            lastLine2.setPrintData("\n");
            lastLine2.setCommand(false);
            printDataList.add(lastLine2);



            PrintData dddd43=new PrintData();
            String f43="            \n";
            dddd43.setPrintData(f43);
            dddd43.setCommand(false);
            printDataList.add(dddd43);


            // Serial errors are caught here as Throwable, so a printer fault never propagates out
            // of this method.
            try {
                SerialServer serial=new SerialServer();
                // The device name and baud rate are fixed for this receipt.
                serial.contrlDev = "ttyS4";
                serial.saveBund = "9600" ;
                serial.devChange(1, true);
                // If the port did not open or no printer is detected, the list is dropped without
                // being printed.
                if (serial.isOpen && serial.isPrinter) {

                    PrintData data;
                    byte[] bpdata = null;

                    for (int i = 0; i < printDataList.size(); i++) {
                        // Each entry waits 25 ms before it is written, so a list of 40 entries
                        // takes at least one second.
                        Thread.sleep(25);
                        data = printDataList.get(i);
                        // Command entries hold ESC/POS mnemonics that are converted to bytes.
                        // Every other entry is written as text.
                        if (data.isCommand()) {
                            bpdata = EscposUtil.convertEscposToBinary(data.getPrintData());
                            serial.writeByte(bpdata);

                        } else {
                            String sr = data.getPrintData();
                            serial.write(sr);
                        }
                    }

                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

}
