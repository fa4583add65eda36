package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.ChudaPrintDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.ChudaPrint;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.obberia.ftrendpos.printer.PrintData;
import java.util.ArrayList;
import java.util.List;

public class PrinterFuncNew {
    /**
     * Builds a kitchen ticket as an ordered list of steps, each either a printer command
     * (setCommand(true)) or plain text. Order matters because each size command applies to all
     * text after it until the next reset.
     */
    public static List<PrintData> seriachudaDanAnyPos57(SalesTable sales, Context ctx){
        List<PrintData> printDataList = new ArrayList<>();
        new CashierFunc(ctx).getSaleDetails(sales.getSale_code());
        HaveChooseCashingMessage value = new HaveChooseCashingMessage(sales.getTotal_amount(), sales.getGive_amount(), ctx, 0);
        Log.i("3", "3");
        value.setChangePrice(0);
        value.setBillCode(sales.getSale_code());
        value.setDiscountPrice(sales.getDiscount_amount());
        ChudaPrint chudaPrint = (ChudaPrint) new ChudaPrintDB(ctx).selectAllData();
        // Dish lines come from the in-memory cashing message held by MyResManager, not from sales.
        // sales only supplies the code, refund flag and table.
        List<HaveChooseItem> haveChooseItemList = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        PrintData printData;

        //初始化打印机
        printData = new PrintData();
        // Reset the printer first so styles left over from an earlier job do not carry into this
        // ticket.
        printData.setPrintData("ESC @");
        printData.setCommand(true);
        printDataList.add(printData);

        if (MyResManager.getInstance().runMode != 0) {
            printData = new PrintData();
            String message = "演示/练习模式, 单据作废  ";
            int len = ContextUtil.getStringRealLength(message);
            String sp = "";
            // Centers the notice on a 48-column line using (48 - len) / 2 leading spaces, so len
            // 24 gives 12 spaces. If len is 48 or more, no padding is added.
            for (int m = 0; m < (48 - len) / 2; m++) {
                sp += " ";
            }
            message = sp + message + "\n";
            printData.setPrintData(message);
            printData.setCommand(false);
            printDataList.add(printData);
            printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            printDataList.add(printData);
        }

        printData = new PrintData();
        // Enlarged style for the title, undone by the reset commands after it.
        printData.setPrintData("ESC ! 40");
        printData.setCommand(true);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("GS ! 17");
        printData.setCommand(true);
        printDataList.add(printData);

        String st = "";
        if (sales != null && sales.getIs_refund() == 1) {
            st = "(退)";
        }
        String text = "    厨打单" + st + "\n";
        printData = new PrintData();
        printData.setPrintData(text);
        printData.setCommand(false);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC E 0");
        printData.setCommand(true);
        printDataList.add(printData);
        printData = new PrintData();
        printData.setPrintData("GS !  0");
        printData.setCommand(true);
        printDataList.add(printData);

        printData = new PrintData();
        text = " " + "\n";
        printData.setPrintData(text);
        printData.setCommand(false);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC ! 40");
        printData.setCommand(true);
        printDataList.add(printData);

        printData = new PrintData();
        printData.setPrintData("GS ! 17");
        printData.setCommand(true);
        printDataList.add(printData);
        String str = sales.getSale_code();

        str.substring(str.length() - 3);

        // A missing autoShowTableDialog config is treated like "0". Values other than "0" and "1"
        // print no table or number line.
        if (MyResManager.getInstance().checkWay == 0 || MyResManager.getInstance().theCashingMessage.billType == 1) {
            PosConfig posConfig = new CashierFunc(ctx).selectConfigData("autoShowTableDialog");
            if (posConfig == null || posConfig.getConfig().equals("0")){
                Log.e("inputTableCode","未开桌号");
                // With no table (null, empty or the text "null"), print a serial number instead.
                // It is billCodePrefix plus the last lenCode characters of the sale code, so code
                // "A100123" with lenCode 3 gives "123". A lenCode larger than the code length
                // throws.
                if(sales.getTable_id()==null||sales.getTable_id().equals("")||sales.getTable_id().equals("null")){
                    printData = new PrintData();
                    int lenCode = getNumberFlag(ctx);
                    text ="序号：" + MyResManager.getInstance().billCodePrefix + sales.getSale_code().substring(sales.getSale_code().length() - lenCode, sales.getSale_code().length()) + "\n";
                    printData.setPrintData(text);
                    printData.setCommand(false);
                    printDataList.add(printData);
                }else{

                    printData = new PrintData();
                    // The table id must parse as an int here, because this branch has no catch
                    // around it.
                    BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(sales.getTable_id()));
                    text = "桌台：" +branchTable.getName()+ "\n";
                    printData.setPrintData(text);
                    printData.setCommand(false);
                    printDataList.add(printData);
                }
            }else {
                if(posConfig.getConfig().equals("1")){
                    Log.e("inputTableCode","开桌号");
                    printData = new PrintData();
                    text = "桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                    printData.setPrintData(text);
                    printData.setCommand(false);
                    printDataList.add(printData);
                }
            }

        } else {
            // Any failure to resolve the table just drops the table line. The rest of the ticket
            // still prints.
            try{
                printData = new PrintData();
                BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(sales.getTable_id()));
                text = "桌台：" +branchTable.getName()+ "\n";
                printData.setPrintData(text);
                printData.setCommand(false);
                printDataList.add(printData);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        printData = new PrintData();
        // Return to normal size before the bill details and dish list.
        printData.setPrintData("ESC ! 0");
        printData.setCommand(true);
        printDataList.add(printData);
        printData = new PrintData();
        printData.setPrintData("GS ! 0");
        printData.setCommand(true);
        printDataList.add(printData);

        printData = new PrintData();
        text = "\n";
        printData.setPrintData(text);
        printData.setCommand(false);
        printDataList.add(printData);

        printData = new PrintData();
        text = "单号：" + sales.getSale_code() + "\n";
        printData.setPrintData(text);
        printData.setCommand(false);
        printDataList.add(printData);

        printData = new PrintData();
        text = ContextUtil.getSystemDateTime() + "\n";
        printData.setPrintData(text);
        printData.setCommand(false);
        printDataList.add(printData);

        //表头：名称、数量
        printData = new PrintData();
        String leftNameText = " 名称：";
        StringBuilder sb = new StringBuilder(leftNameText);
        String text1 = "                   数量  ";
        sb.append(text1);
        printData.setPrintData(sb.toString());
        printData.setCommand(false);
        printDataList.add(printData);

        //分割线
        printData = new PrintData();
        String line = "";
        // Divider of 32 dashes.
        for (int l = 0; l < 32; l++) {
            line += "-";
        }
        printData.setPrintData(line);
        printData.setCommand(false);
        printDataList.add(printData);

        LocalPrinterSettingDB localPrinterSettingDB = new LocalPrinterSettingDB(ctx);
        LocalPrinterSetting setting = (LocalPrinterSetting) localPrinterSettingDB.selectAData(ctx);
        //循环打印菜品
        for (int i = 0; i < haveChooseItemList.size(); i++) {
            haveChooseItemList.get(i).Goods.getGoods_name();

            //菜名字号
            printData = new PrintData();
            // Dish-name size comes from the ChudaPrint setting, appended as-is after "GS ! ".
            String foodName ="GS ! "+ chudaPrint.getGoodsName();

            printData.setPrintData(foodName);
            printData.setCommand(true);
            printDataList.add(printData);

            printData = new PrintData();
            foodName = haveChooseItemList.get(i).Goods.getGoods_name()+"  ";

            // foodName already ends with two spaces. Totals below 6 characters get two spaces per
            // missing character: "Tea" becomes "Tea  " (5), then 2 more spaces. Anything else is
            // cut to 6 characters, so a 5-character name keeps one trailing space.
            int lenName = foodName.length();

            if(lenName<6){
                for (int j = 0;j<(6-lenName)*2;j++){
                    foodName +=" ";
                }
            }else{
                foodName = foodName.substring(0,6);
            }

            // The "amountCount" config must exist, or getConfig() throws.
            PosConfig systemConfig = new CashierFunc(ctx).selectConfigData("amountCount");
            if (systemConfig.getConfig().equals("0")) {
                foodName = ContextUtil.mergeString(foodName, ContextUtil.formatDishAmount(haveChooseItemList.get(i).amount, ctx) + "", 15);
            } else {
                foodName = ContextUtil.mergeString(foodName, ContextUtil.formatDishAmount(haveChooseItemList.get(i).amount, ctx) + "", 15);
            }

            printData.setPrintData(foodName);
            printData.setCommand(false);
            printDataList.add(printData);

            printData = new PrintData();
            // Drop back to normal size so the remark size command starts from a known state.
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printDataList.add(printData);

            String remarkStr = "";
            // Specs are joined with commas, with no comma after the last one.
            for (int j = 0; j < MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.size(); j++) {
                if (j == MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.size() - 1) {
                    remarkStr += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.get(j).getGoods_spec_description();
                } else {
                    remarkStr += MyResManager.getInstance().theCashingMessage.haveChooseItems.get(i).goodsSpecList.get(j).getGoods_spec_description() + ",";
                }
            }

            printData = new PrintData();
            String remarkCommand = "GS ! "+ chudaPrint.getGoodsRemark();
            Log.e("good_remark",remarkCommand);
            printData.setPrintData(remarkCommand);
            printData.setCommand(true);
            printDataList.add(printData);

            // The main spec is appended to every item's remark, not only the one it was chosen
            // for.
            if(MyResManager.getInstance().theCashingMessage.mainGoodsSpec !=null){
                remarkStr +=","+MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description();
            }

            //判断规格是否不为空
            if (!remarkStr.equals("") && !remarkStr.equals("null")) {
                //菜规格
                printData = new PrintData();
                // The "备注:" line is printed only when there is remark text.
                remarkStr = "备注:" + remarkStr + "\n";
                printData.setPrintData(remarkStr);
                printData.setCommand(false);
                printDataList.add(printData);

            }
            printData = new PrintData();
            // Reset per item so the next dish name starts from normal size.
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printDataList.add(printData);

        }
        //分割线
        printData = new PrintData();
        line = "";
        for (int l = 0; l < 32; l++) {
            line += "-";
        }
        printData.setPrintData(line);
        printData.setCommand(false);
        printDataList.add(printData);

        // Blank lines feed the last printed line past the cutter before the cut command.
        printData = new PrintData();
        printData.setCommand(false);
        printData.setPrintData("\n");
        printDataList.add(printData);
        printData = new PrintData();
        printData.setCommand(false);
        printData.setPrintData("\n");
        printDataList.add(printData);
        printData = new PrintData();
        printData.setCommand(false);
        printData.setPrintData("\n");
        printDataList.add(printData);
        printData = new PrintData();
        printData.setCommand(true);
        printData.setPrintData("GS V 65 20");
        printDataList.add(printData);

        return printDataList;
    }

}
