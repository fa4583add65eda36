package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.EventEntity;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * 收银下单打印单据
 */
public class PrinterFuncNew {

    /**
     * 取菜单打印
     */
    public static void arqucaidan57(List<HaveChooseItem> HaveChooseGoodsArr, SalesTable thesalesTable, Context ctx, MenuRowData theBillData) {
        //打印
        String msg = "";
        List<String> correctArr = new ArrayList<>();
        //获取打印类实例
        EscCommand esc = new EscCommand();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//设置打印居中
        // Any non-zero runMode prints the demo/practice marker ahead of the ticket.
        if (MyResManager.getInstance().runMode != 0) {//若不是正式模式,则打印识别字
            String str1 = "演示/练习模式, 单据作废" + "  " + "";
            esc.addText(str1);
        }
        BranchDB theBranchDB = new BranchDB(ctx);
        // Reads branch record 0 for the shop name.
        Branch theBranch = (Branch) theBranchDB.selectAData(0);
        String branchName = theBranch.getBranch_name();
        // 打印头:商店名称
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//设置打印左对齐
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        // The shop title line is printed only when is_menu_title is 0.
        if (theBillData.getIs_menu_title() == 0) {
            esc.addText( branchName +"(取菜单)" + "\n");
        }
        String username = "";
        // The cashier name is cut to 4 characters. If the lookup throws, the ticket prints an
        // empty cashier.
        try {
            UserDB theUserDB = new UserDB(ctx);
            User theUser = theUserDB.getUserInfoById(thesalesTable.getCashier());
            if (theUser.getUser_name().length() > 4) {
                username = theUser.getUser_name().substring(0, 4);
            } else {
                username = theUser.getUser_name();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (MyResManager.getInstance().checkWay == 0) {
            if (MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
                // A table id that is null, empty or the literal "null" counts as no table. A table
                // with no usable name prints its id instead.
                if (thesalesTable.getTable_id() != null && !thesalesTable.getTable_id().equals("") && !thesalesTable.getTable_id().equals("null")) {
                    BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(thesalesTable.getTable_id()));
                    if (branchTable != null && branchTable.getName() != null && !branchTable.getName().equals("null") && branchTable.getName().length() > 0){
                        msg = "桌台：" + branchTable.getName() + "\n";
                    }else {
                        msg = "桌号：" + thesalesTable.getTable_id();
                    }
                } else {
                    // Uses only the last 2 characters of sale_code, so the code must be at least 2
                    // characters long. For example, prefix "A" and code "...0123" give "序号：A23".
                    msg = "序号：" + MyResManager.getInstance().billCodePrefix + thesalesTable.getSale_code().substring(thesalesTable.getSale_code().length() - 2, thesalesTable.getSale_code().length()) + "\n";
                }
            } else {
                msg="";
                msg = ContextUtil.mergeString(msg, "桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode,16);
            }
        } else {
            // If the table lookup fails, msg stays empty and only a blank line is printed.
            try {
                BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(thesalesTable.getTable_id()));
                msg = "桌台：" + branchTable.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//设置打印左对齐
        esc.addText(msg + "\n");
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // The bill number line is printed only when is__bill is 0.
        if (theBillData.getIs__bill() == 0) {
            msg = "账单号：" + thesalesTable.getSale_code();
            esc.addText(msg + "\n");
        }

        esc.addText("收银员:" + username + "\n");
        esc.addText("时间:" + ContextUtil.getSystemDateTime() + "\n");

        msg = "";
        for (int i = 0; i < 32; i++) {
            msg = msg + "-";
        }
        esc.addText(msg + "\n");
        // 打印表头
        msg = "品称        ";
        msg = msg + "数量    ";
        msg = msg + "单价    ";
        msg = msg + "金额";

        esc.addText(msg + "\n");
        // 打印横线
        msg = "";
        for (int i = 0; i < 32; i++) {
            msg = msg + "-";
        }
        esc.addText(msg + "\n");

        //遍历打印商品
        for (int i = 0; i < HaveChooseGoodsArr.size(); i++) {
            String goodName = HaveChooseGoodsArr.get(i).Goods.getGoods_name();
            int nameLength = goodName.length();
            Log.e("goodName.length()", nameLength + "");
            if (nameLength < 6) {
                msg = goodName;
            } else {
                msg = goodName.substring(0, 6);
            }
            // The third argument is the column where each field ends on the 32-character line:
            // name up to 12, quantity up to 16 or 18, price up to 24, line total up to 32.
            msg = ContextUtil.mergeString(msg, "", 12);

            // Config "amountCount" equal to "0" ends the quantity column at 16, and any other
            // value ends it at 18.
            if (new CashierFunc(ctx).selectConfigData("amountCount").getConfig().equals("0")) {
                msg = ContextUtil.mergeString(msg, "" + ContextUtil.formatDishAmount(HaveChooseGoodsArr.get(i).amount, ctx), 16);
            } else {
                msg = ContextUtil.mergeString(msg, "" + ContextUtil.formatDishAmount(HaveChooseGoodsArr.get(i).amount, ctx), 18);
            }
            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(HaveChooseGoodsArr.get(i).Goods.getSale_price() + ""), 24);

            float amount = HaveChooseGoodsArr.get(i).amount;
            // The line total is sale price times amount, shown with two decimals. For example,
            // 12.5 × 2 prints 25.00.
            msg = ContextUtil.mergeString(msg, ContextUtil.toTwoFloat(HaveChooseGoodsArr.get(i).Goods.getSale_price() * amount + ""), 32);
            esc.addText(msg + "\n");
        }
        msg = "";
        for (int i = 0; i < 32; i++) {
            msg = msg + "-";
        }
        esc.addText(msg + "\n");

        //整单备注打印
        String remark = thesalesTable.getRemark();
        // The whole-bill remark is printed only when printer_remark is 1, and a remark that is
        // null, empty or the literal "null" is skipped.
        if (theBillData.getPrinter_remark() == 1) {
            if (remark != null && remark.length() > 0 && remark.equals("null") == false) {
                remark = "整单备注：" + remark;
                int maxWidth = 32;

                int realLeng = 0;
                msg = "";
                String substring = "";
                for (int i = 0; i < remark.length(); i++) {
                    //逐个字符取出,如果为中文,占2个字符
                    substring = remark.substring(i, i + 1);
                    if (ContextUtil.isChineseChar(substring)) {
                        msg = msg + substring;
                        realLeng += 2;
                        // A Chinese character counts 2 columns and any other character counts 1.
                        // The line breaks at 31 or 32 columns, because a 2-column character added
                        // at 31 would pass the 32-column width. For example, 15 Chinese characters
                        // fill 30 columns, and the 16th brings the count to 32 and breaks.
                        if (realLeng == maxWidth || realLeng + 1 == maxWidth) {
                            realLeng = 0;
                            msg = msg + "\n";
                        }
                    } else {
                        msg = msg + substring;
                        realLeng += 1;
                        if (realLeng == maxWidth || realLeng + 1 == maxWidth) {
                            realLeng = 0;
                            msg = msg + "\n";
                        }
                    }
                }
                msg = msg + "\n";
                esc.addText(msg);

                msg = "";
                for (int i = 0; i < maxWidth; i++) {
                    msg = msg + "-";
                }
                msg = msg + "\n";
                esc.addText(msg);
            }
        }
        // end_height adds blank lines before the 3 fixed feeds.
        for (int h=0;h<theBillData.getEnd_height();h++){
            esc.addText("\n");
        }
        esc.addText("\n");
        esc.addText("\n");
        esc.addText("\n");
        arPrinterData(esc, ctx);
    }

    /**
     * 厨房打印
     */
    public static void archudadan57(List<HaveChooseItem> salesItemArr, SalesTable thesalesTable, Context ctx, MenuKitchenData theBillData, int OutSale) {
        //打印
        String msg = "";
        //获取打印类实例
        EscCommand esc = new EscCommand();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//设置打印居中
        if (MyResManager.getInstance().runMode != 0) {//若不是正式模式,则打印识别字
            String str1 = "演示/练习模式, 单据作废" + "  " + "";
            esc.addText(str1);
        }
        // 打印头:
        String title = "";//退单厨打
        String outString = "";//外卖类(美团.., 饿了么..)
        String ChefText = "";//厨打标题(厨打单, 重打)

        if (thesalesTable != null && thesalesTable.getIs_refund() == 1) {
            title = "(退) ";
        }

        // When is_menu_title is not 0, the title line holds only the refund and takeaway markers.
        if (theBillData.getIs_menu_title() == 0) {
            if (thesalesTable.getIsCD() == 0) {
                ChefText = "厨打单";
            } else {
                ChefText = "厨打单-重打";
            }
        }

        if (OutSale != 0) {//OutSale==0表示不是外卖
            //如果是平台外卖,订单
            if (thesalesTable != null && thesalesTable.getOrderInfo().size() == 7) {
                if (thesalesTable.getOrderInfo().get(5).equals("7")) {//饿了么美团判断
                    outString = " (饿了么)";
                } else {
                    outString = " (美团)";
                }
            } else {
                outString = " (外卖｝";

            }
        }
        String titleLine = title + ChefText + outString;
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//设置打印居中
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addText(titleLine + "\n");

        // OutSale 0 (not takeaway) and 2 (delivery) both fall to the else branch, which prints the
        // typed table code when there is one.
        if (OutSale != 0 && OutSale != 2) {//外卖且不是配送,则显示序号
            int orderNumberFlag = getNumberFlag(ctx);
            if (thesalesTable.getTable_id() != null && !thesalesTable.getTable_id().equals("") && !thesalesTable.getTable_id().equals("null")) {
                BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(thesalesTable.getTable_id()));
                if (branchTable != null && branchTable.getName() != null && !branchTable.getName().equals("null") && branchTable.getName().length() > 0){
                    msg = "桌台：" + branchTable.getName() + "\n";
                }else {
                    msg = "桌号：" + thesalesTable.getTable_id() + "\n";
                }

            } else if(thesalesTable.getOrder_status()==100){//外送类型
                msg = "配送序号：" + thesalesTable.getSale_code() + "\n";
            }else {
                // Takes the last orderNumberFlag characters of sale_code, so sale_code must be at
                // least that long.
                msg = "序号：" + MyResManager.getInstance().billCodePrefix + thesalesTable.getSale_code().substring(thesalesTable.getSale_code().length() - orderNumberFlag, thesalesTable.getSale_code().length()) + "\n";
            }
        } else {
            if (MyResManager.getInstance().checkWay == 0) {
                if (MyResManager.getInstance().theCashingMessage.inputTableCode != null && !MyResManager.getInstance().theCashingMessage.inputTableCode.equals("")) {
                    msg = ContextUtil.mergeString(msg, "桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode, 16);
                } else {
                    int orderNumberFlag = getNumberFlag(ctx);
                    if (thesalesTable.getTable_id() != null && !thesalesTable.getTable_id().equals("") && !thesalesTable.getTable_id().equals("null")) {
                        BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(thesalesTable.getTable_id()));
                        if (branchTable != null && branchTable.getName() != null && !branchTable.getName().equals("null") && branchTable.getName().length() > 0){
                            msg = "桌台：" + branchTable.getName() + "\n";
                        }else {
                            msg = "桌号：" + thesalesTable.getTable_id();
                        }
                    } else if(thesalesTable.getOrder_status()==100) {//外送类型
                        msg = "配送序号：" + thesalesTable.getSale_code() + "\n";
                    }else {
                        msg = "序号：" + MyResManager.getInstance().billCodePrefix + thesalesTable.getSale_code().substring(thesalesTable.getSale_code().length() - orderNumberFlag, thesalesTable.getSale_code().length()) + "\n";
                    }
                }
            } else {
                try {
                    BranchTable branchTable = new CashierFunc(ctx).getBranchTableByID(Integer.parseInt(thesalesTable.getTable_id()));
                    if (branchTable != null && branchTable.getName() != null && !branchTable.getName().equals("null") && branchTable.getName().length() > 0){
                        msg = "桌台：" + branchTable.getName() + "\n";
                    }else {
                        msg = "桌号：" + thesalesTable.getTable_id();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//设置打印左对齐
        esc.addText(msg + "\n");
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Delivery orders print order_attendant as the number in place of sale_code.
        if (OutSale != 2) {//如果不是外送,显示账单号
            msg = "单号：" + thesalesTable.getSale_code();
        } else {//外送显示订单号
            msg = "单号：" + thesalesTable.getOrder_attendant();
        }
        esc.addText(msg + "\n");
        msg = ContextUtil.getSystemDateTime();
        esc.addText(msg + "\n");
        // The delivery time is printed only for sale_mode 1 on the first kitchen print and when a
        // date is set.
        if (thesalesTable.getSale_mode() == 1 && thesalesTable.getIsCD() == 0 && thesalesTable.getAllocationDate() != null){
            msg = ContextUtil.mergeString("送餐时间:",thesalesTable.getAllocationDate(),32);
            esc.addText(msg + "\n");
        }
        msg = " 名称：                 数量    ";

        esc.addText(msg + "\n");
        // 打印横线
        msg = "";
        for (int i = 0; i < 32; i++) {
            msg = msg + "-";
        }
        esc.addText(msg + "\n");
        // The item lines print in the emphasized mode, and 404 resets it after the loop.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        for (int i = 0; i < salesItemArr.size(); i++) {
            // With checkWay 0, items whose goods_code is "0" are left off the kitchen ticket.
            if (salesItemArr.get(i).Goods.getGoods_code().equals("0") && MyResManager.getInstance().checkWay == 0) {
            } else {
                //goods_name商品名
                String goods_name = salesItemArr.get(i).Goods.getGoods_name();
                Log.e("goods_name", "" + goods_name);
                int nameLength = goods_name.length();
                // Short names are padded by 2 spaces per missing character, so the quantity starts
                // at column 12. For example, a 4-character name gets 4 spaces.
                if (nameLength < 6) {//如果商品的字小于6字
                    msg = goods_name;
                    for (int s = 0; s < (6 - nameLength) * 2; s++) {
                        msg += " ";
                    }
                } else if (nameLength >= 6 && nameLength < 8) {//如果值大于6字小于8字
                    msg = goods_name + "\n";
                    for (int s = 0; s < 12; s++) {
                        msg += " ";
                    }
                } else {
                    // The first branch runs exactly when the name length mod 8 is 7, so every
                    // 8-character chunk gets its own line and the quantity follows 12 spaces. For
                    // example, 15 characters print as 8 and 7 on separate lines.
                    int n = nameLength % 8 + 1;
                    if (nameLength % n > 6) {
                        msg = "";
                        for (int s = 0; s < nameLength; s++) {
                            if (s % 8 == 0) {
                                msg = msg + "" + goods_name.substring((s / 8) * 8, goods_name.length() - s / 8 * 8 > 8 ? (s / 8) * 8 + 8 : goods_name.length()) + "\n";
                            }
                        }
                        for (int s = 0; s < 12; s++) {
                            msg += " ";
                        }
                    } else {
                        // Otherwise the full 8-character chunks are sent straight to esc here, and
                        // a tail of 0 to 6 characters shares the quantity line. For example, 13
                        // characters give a first line of 8, then a 5-character tail padded with
                        // (6-5)*2 = 2 spaces.
                        msg = "";
                        int q = 0;
                        for (int s = 0; s < nameLength - 6; s++) {
                            if (s % 8 == 0) {
                                q = s;
                                msg = msg + "" + goods_name.substring((s / 8) * 8, goods_name.length() - s / 8 * 8 > 8 ? (s / 8) * 8 + 8 : goods_name.length()) + "\n";
                            }
                        }
                        esc.addText(msg);
                        msg = goods_name.substring(q + 8, nameLength);
                        for (int s = 0; s < (6 - (nameLength - 8 - q)) * 2; s++) {
                            msg += " ";
                        }
                    }
                }
                String str = "";
                for (int n = 0; n < 16; n++) {
                    str += " ";
                }
                msg = msg + salesItemArr.get(i).amount;
                esc.addText(msg + "\n");

                String remarkStr="";
                if (thesalesTable.getIsCD()==0){
                    for (int ik = 0; ik < salesItemArr.get(i).goodsSpecList.size(); ik++) {
                        // Spec descriptions are joined with ",", and empty ones are skipped unless
                        // they are last. On a reprint (isCD != 0) the item's stored remark string
                        // is used instead.
                        if (ik == salesItemArr.get(i).goodsSpecList.size() - 1) {
                            remarkStr += salesItemArr.get(i).goodsSpecList.get(ik).getGoods_spec_description();
                        } else {
                            if (salesItemArr.get(i).goodsSpecList.get(ik).getGoods_spec_description().length()>0){
                                remarkStr += salesItemArr.get(i).goodsSpecList.get(ik).getGoods_spec_description() + ",";
                            }
                        }
                    }
                }else {
                    remarkStr = salesItemArr.get(i).getRemarksStr();//备注
                }
                if (remarkStr != null && !remarkStr.equals("") && !remarkStr.equals("null")) {
                    remarkStr = "备注:" + remarkStr;
                    if (remarkStr.length()<=8){
                        msg=remarkStr+"\n";
                    }else {
                        msg="";
                        // Splits the remark into 8-character lines. For example, 20 characters
                        // print as 8, 8 and 4.
                        for (int s = 0; s < remarkStr.length(); s++) {
                            if (s % 8 == 0) {
                                msg = msg + "" + remarkStr.substring((s / 8) * 8, remarkStr.length() - s / 8 * 8 > 8 ? (s / 8) * 8 + 8 : remarkStr.length()) + "\n";
                            }
                        }
                    }
                    esc.addText(msg + "\n");
                }
            }
        }
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        //整单备注打印
        String remark = thesalesTable.getRemark();
        if (remark != null && remark.length() > 0  && remark.equals("null")==false) {
            msg = "";
            for (int i = 0; i < 32; i++) {
                msg = msg + "-";
            }
            esc.addText(msg + "\n");
            // The whole-bill remark is emphasized as well, and 428 restores the normal mode before
            // the closing rule.
            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);

            String str = "整单备注：" + thesalesTable.getRemark();

            if (str.length() <= 8) {
                msg = str + "\n";
            } else {
                msg = "";
                for (int n = 0; n < str.length(); n++) {
                    if (n % 8 == 0) {
                        msg = msg + "" + str.substring((n / 8) * 8, str.length() - n / 8 * 8 > 8 ? (n / 8) * 8 + 8 : str.length()) + "\n";
                    }
                }
            }
            esc.addText(msg + "\n");
            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
            msg = "";
            for (int i = 0; i < 32; i++) {
                msg = msg + "-";
            }
            esc.addText(msg + "\n");
        }

        esc.addText("\n");
        esc.addText("\n");
        esc.addText("\n");
        arPrinterData(esc, ctx);
    }

    /**
     * 发送打印数据, 成功返回 "success", 否则返回 "false"
     *
     * @param esc
     */
    private static String arPrinterData_(EscCommand esc, Context ctx) {
        // The service takes the ESC command as a Base64 string, so the Vector<Byte> is unboxed to
        // byte[] and encoded first.
        Vector<Byte> datas = esc.getCommand();
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        String sentcommand;
        int mPrinterIndex = 0;
        try {
            int status = MyResManager.getInstance().gpService.sendEscCommand(mPrinterIndex, str);
            // Only SUCCESS maps to "success". The caller compares against that exact string.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[status];
            sentcommand = r == GpCom.ERROR_CODE.SUCCESS ? "success" : "false";
        } catch (Exception e) {
            e.printStackTrace();
            sentcommand = "false";
        }
        return sentcommand;
    }



    /**
     * 打印单
     *
     * @param esc
     */
    private static void arPrinterData(EscCommand esc, Context ctx) {
        Vector<Byte> datas = esc.getCommand();
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        // Always sends to printer index 0.
        int mPrinterIndex = 0;
        try {
            Log.e("gpService_connect", "11_");
            //发送打印数据
            int status = MyResManager.getInstance().gpService.sendEscCommand(mPrinterIndex, str);
            Log.e("gpService_connect", "22_" + status);
            // The service status is used as an ordinal into ERROR_CODE. A value outside that range
            // throws here, and control goes to the catch below instead of the retry loop.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[status];
            Log.e("gpService_connect", "33_");
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                //失败时重新连接打印机并重试, 最多5次
                for (int i = 0; i < 5; i++) {
                    new CashierFunc(ctx).connectOrDisConnectToDevice(0);
                    Thread.sleep(300);
                    String result = arPrinterData_(esc, ctx);
                    Log.e("gpService_connect", "44_" + result);
                    if (result.equals("success")) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("gpService_connect", "66_");
            //通过EventBus发送打印数据事件, 数据是Esc
            if (!EventBus.getDefault().isRegistered(ctx)) {
                EventBus.getDefault().register(ctx);
            }
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.ARPrinterCon, esc));
            Log.e("gpService_connect", "77_");
            e.printStackTrace();
            Log.e("gpService_connect", "88_");
        }
    }
}
