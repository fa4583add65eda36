package com.obberia.ftrendpos.Fragment;

import android.content.Context;

import com.dralero.mpsdk.bean.PrintDataObject;
import com.dralero.mpsdk.impl.CtFactory;
import com.dralero.mpsdk.inf.IPrintDev;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.BranchTable;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.MenuKitchenData;
import com.obberia.ftrendpos.Entity.MenuRowData;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.PosConfig;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds receipt and kitchen slips as lists of PrintDataObject and sends them to the Dralero print
 * device. Lines are laid out for 32 columns.
 */
public class PrinterFuncNew {

    //收银写入小票内容
    public static void lklqucaidan57(SalesTable sale, Context context, MenuRowData data) {
        HaveChooseCashingMessage chooseCashingMessage = new HaveChooseCashingMessage(sale.getTotal_amount(),sale.getGive_amount(),context,0);
        chooseCashingMessage.setChangePrice(0);
        chooseCashingMessage.setBillCode(sale.getSale_code());
        chooseCashingMessage.setDiscountPrice(sale.getDiscount_amount());
        // Items come from the shared MyResManager cashing message, not from sale. The cart must
        // still hold this sale's items when this is called.
        List<HaveChooseItem> ll = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();//已点商品
        String str="";
        List<PrintDataObject> dataList=new ArrayList<PrintDataObject>();
        //演示/练习模式
        if(MyResManager.getInstance().runMode!=0){
            String demo="演示/练习模式, 单据作废  ";
            PrintDataObject printDataObject=new PrintDataObject(demo,"","","center");
            dataList.add(printDataObject);
        }
        //打印总标题
        if (data.getIs_menu_title()==0){
            // The title uses the branch stored at index 0.
            BranchDB branchDB = new BranchDB(context);
            Branch branch = (Branch) branchDB.selectAData(0);
            String branch_name = branch.getBranch_name();
            PrintDataObject printDataObject = new PrintDataObject(
                    branch_name+"(取菜单)",
                    "24",
                    "",
                    "center");
            dataList.add(printDataObject);
        }

        //操作人
        //查询用户数据库，查出用户姓名
        String userName = "";
        try {
            //查询收银员
            UserDB userDB = new UserDB(context);
            User u = userDB.getUserInfoById(sale.getCashier());
            // The cashier name is cut to at most 4 characters. If the lookup fails, the exception
            // is logged and the name stays empty while printing goes on.
            if (u.getUser_name().length() > 4) {
                userName = u.getUser_name().substring(0, 4);
            }else {
                userName = u.getUser_name();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //序号和操作员
        if(MyResManager.getInstance().checkWay == 0 || MyResManager.getInstance().theCashingMessage.billType == 1) {
            //查询设置，查看设置是否启用序号
            PosConfig config = new CashierFunc(context).selectConfigData("autoShowTableDialog");
            // A missing config row is treated like "0". Any value other than "0" or "1" leaves str
            // holding the previous text.
            if (config==null||config.getConfig().equals("0")){
                int numberFlag = getNumberFlag(context);
                // The sequence number is the last numberFlag characters of the sale code. With
                // code "A0000123" and numberFlag 3 it prints "123". The sale code must be at least
                // numberFlag long, or substring throws and nothing is printed.
                str = "序号:" + sale.getSale_code().substring(sale.getSale_code().length() - numberFlag, sale.getSale_code().length()) + "         收银员:" + userName;
            }else if (config.getConfig().equals("1")){
                int numberFlag = getNumberFlag(context);
                str = "序号:" + sale.getSale_code().substring(sale.getSale_code().length() - numberFlag, sale.getSale_code().length()) + "    桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode + "   收银员:" + userName;
            }
            dataList.add(new PrintDataObject(str));
        }else{
            //查询桌位设置
            BranchTable table = new CashierFunc(context).getBranchTableByID(Integer.parseInt(sale.getTable_id()));
            str = "桌台：" + table.getName()+"\n";
            dataList.add(new PrintDataObject(str));
        }

        // 日期
        str = "时间:" + ContextUtil.getSystemDateTime();
        dataList.add(new PrintDataObject(str));

        //打印账单号
        if (data.getIs__bill()==0){
            str = "账单号：" + sale.getSale_code();
            dataList.add(new PrintDataObject(str));
        }

        str = "";
        for (int i = 0; i < 32; i++) {
            str = str + "-";
        }
        dataList.add(new PrintDataObject(str));

        // 品名，数量，单价，金额
        str = "品称        ";
        str = str + "数量    ";
        str = str + "单价    ";
        str = str + "金额";
        dataList.add(new PrintDataObject(str));

        str = "";
        for (int i = 0; i < 32; i++) {
            str = str + "-";
        }
        dataList.add(new PrintDataObject(str));

        for (int i = 0; i < ll.size(); i++) {
            String name = ll.get(i).Goods.getGoods_name();
            int nameLength = name.length();
            // Only the first 6 characters of a goods name fit before the quantity column.
            if (nameLength < 6) {
                str = name;
            } else {
                str = name.substring(0, 6);
            }
            // Each mergeString call takes a width of 12, then 16 or 19, then 24 and 32. The last
            // width matches the 32-dash rule lines. With amountCount "0" the quantity uses 16
            // instead of 19.
            str = ContextUtil.mergeString(str, "", 12);
            if (new CashierFunc(context).selectConfigData("amountCount").getConfig().equals("0")){
                str = ContextUtil.mergeString(str, ContextUtil.formatDishAmount(ll.get(i).amount, context) + "", 16);
            }else {
                str = ContextUtil.mergeString(str, ContextUtil.formatDishAmount(ll.get(i).amount, context) + "", 19);
            }
            str = ContextUtil.mergeString(str, ll.get(i).Goods.getSale_price() + "", 24);
            str = ContextUtil.mergeString(str, ll.get(i).Goods.getSale_price() * ll.get(i).amount + "", 32);
            dataList.add(new PrintDataObject(str));
        }

        str = "";
        for (int i = 0; i < 32; i++) {
            str = str + "-";
        }
        dataList.add(new PrintDataObject(str));
        str = "";
        str = ContextUtil.mergeString(str, "折扣:" + sale.getDiscount_amount(), 8);
        str = ContextUtil.mergeString(str, "应收:" + sale.getTotal_amount(), 32);
        dataList.add(new PrintDataObject(str));
        str = "";
        str = ContextUtil.mergeString(str, "赠送:" + sale.getGive_amount(), 8);
        str = ContextUtil.mergeString(str, "实收:" + sale.getReceived_amount(), 32);
        dataList.add(new PrintDataObject(str));
        str = "";
        for (int i = 0; i < 32; i++) {
            str = str + "-";
        }
        dataList.add(new PrintDataObject(str));

        //获取支付方式编码和支付金额
        List<SalesAndPayment> listSap = new CashierFunc(context).getSaleAndPaymentWithSaleCode(sale.getSale_code());
        List<Payment> payments = new ConfigFunc(context).selectAllPayment();
        // Codes containing "ZDY" are matched to a payment by pos_payment_id, all others by
        // payment_code. Every matching payment adds its own line. Voucher payments with an amount
        // of zero or less are left off.
        for (int i = 0; i < listSap.size(); i++) {
            if (listSap.get(i).getPayment_code().contains("ZDY")){
                for (int j = 0; j < payments.size(); j++) {
                    if (payments.get(j).getId() == listSap.get(i).getPos_payment_id()) {
                        if(payments.get(j).getVoucher_id() && listSap.get(i).getAmount() <= 0){

                        }else {
                            str = ContextUtil.mergeString(payments.get(j).getPayment_name(), listSap.get(i).getAmount() + "", 32);
                            dataList.add(new PrintDataObject(str));
                        }
                    }
                }
            }else {
                for (int j = 0; j < payments.size(); j++) {
                    if (payments.get(j).getPayment_code().equals(listSap.get(i).getPayment_code())) {
                        if(payments.get(j).getVoucher_id() && listSap.get(i).getAmount() <= 0){

                        }else {
                            str = ContextUtil.mergeString(payments.get(j).getPayment_name(), listSap.get(i).getAmount() + "", 32);
                            dataList.add(new PrintDataObject(str));
                        }
                    }
                }
            }
        }

        str = ContextUtil.mergeString("找零", sale.getChange_amount() + "", 32);
        dataList.add(new PrintDataObject(str));

        // One balance block is printed for each HYQB entry, so two member-wallet payments print
        // the balance twice.
        for (int i = 0; i < listSap.size(); i++) {
            if (listSap.get(i).getPayment_code().equals("HYQB")) {
                //会员支付
                str = "";
                for (int j = 0; j < 32; j++) {
                    str = str + "-";
                }
                dataList.add(new PrintDataObject(str));
                str = ContextUtil.mergeString("会员钱包余额", ContextUtil.toTwoFloat(MyResManager.getInstance().member_balance + ""), 32);
                dataList.add(new PrintDataObject(str));

            }
        }


        // Each end_height step adds one line of 32 spaces to feed paper past the tear bar. A value
        // of 0 adds none.
        for (int i = 0; i < data.getEnd_height(); i++) {
            str = "";
            for (int j = 0; j < 32; j++) {
                str = str + " ";
            }
            dataList.add(new PrintDataObject(str));
        }
        // A print failure is only logged. The caller is not told the receipt did not come out.
        try {
            IPrintDev printDev= CtFactory.getPrintDev();
            printDev.print(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //厨打单内容
    public static void lklchudadan57(SalesTable sale, Context context, MenuKitchenData data, int isOut) {
        HaveChooseCashingMessage chooseCashingMessage = new HaveChooseCashingMessage(sale.getTotal_amount(),sale.getGive_amount(),context,0);
        chooseCashingMessage.setChangePrice(0);
        chooseCashingMessage.setBillCode(sale.getSale_code());
        chooseCashingMessage.setDiscountPrice(sale.getDiscount_amount());
        List<HaveChooseItem> ll = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();//已点商品
        String str="";
        List<PrintDataObject> dataList=new ArrayList<PrintDataObject>();
        //演示/练习模式
        if(MyResManager.getInstance().runMode!=0){
            String demo="演示/练习模式, 单据作废  ";
            PrintDataObject printDataObject=new PrintDataObject(demo,"","","center");
            dataList.add(printDataObject);
        }
        //打印总标题
        String tuiStr = ""; //退str
        String waiSellStr = ""; //外卖str
        String kitchenStr = "";
        if (sale!=null&&sale.getIs_refund()==1){
            tuiStr = "(退)";
        }
        // Refund, kitchen and takeaway markers are joined in that order. The title line is skipped
        // only when all three are empty.
        if (isOut==1){
            waiSellStr = " (外卖)";
        }
        if (data.getIs_menu_title()==0){
            kitchenStr = " 厨打单";
        }
        String strAll = tuiStr+kitchenStr+waiSellStr;
        if (!strAll.equals("")){
            PrintDataObject printDataObject = new PrintDataObject(
                    strAll,
                    "26",
                    "",
                    "center");
            dataList.add(printDataObject);
        }

        //序号或桌台
        if (isOut == 0) {
            if(MyResManager.getInstance().checkWay == 0 || MyResManager.getInstance().theCashingMessage.billType == 1) {
                //查询设置，查看设置是否启用序号
                PosConfig config = new CashierFunc(context).selectConfigData("autoShowTableDialog");
                if (config==null||config.getConfig().equals("0")){
                    // A table id that is null, empty or the text "null" counts as no table, so the
                    // sequence number is printed instead.
                    if (sale.getTable_id()==null||sale.getTable_id().equals("")||sale.getTable_id().equals("null")){
                        int numberFlag = getNumberFlag(context);
                        str = "序号:" + sale.getSale_code().substring(sale.getSale_code().length() - numberFlag, sale.getSale_code().length());
                    }else {
                        //查询桌位设置
                        BranchTable table = new CashierFunc(context).getBranchTableByID(Integer.parseInt(sale.getTable_id()));
                        str = "桌台：" + table.getName()+"\n";
                    }
                }else if (config.getConfig().equals("1")){
                    int numberFlag = getNumberFlag(context);
                    str = "序号:" + sale.getSale_code().substring(sale.getSale_code().length() - numberFlag, sale.getSale_code().length()) + "    桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                }
            }else{
                //查询桌位设置
                BranchTable table = new CashierFunc(context).getBranchTableByID(Integer.parseInt(sale.getTable_id()));
                str = "桌台：" + table.getName()+"\n";
            }
            PrintDataObject printDataObject = new PrintDataObject(
                    str,
                    "26",
                    "",
                    "");
            dataList.add(printDataObject);
        }

        // 日期
        str = "时间:" + ContextUtil.getSystemDateTime();
        dataList.add(new PrintDataObject(str));

        //打印账单号
        if (data.getIs__bill()==0){
            str = "单号：" + sale.getSale_code();
            dataList.add(new PrintDataObject(str));
        }

        str = ContextUtil.getSystemDateTime();
        dataList.add(new PrintDataObject(str));

        str = " 名称：                 数量    ";
        dataList.add(new PrintDataObject(str));

        str = "";
        for (int i = 0; i < 32; i++) {
            str = str + "-";
        }
        dataList.add(new PrintDataObject(str));

        for (int i = 0; i < ll.size(); i++) {
            String name = ll.get(i).Goods.getGoods_name();
            int nameLength = name.length();
            if (nameLength < 12) {
                // Names shorter than 12 characters get two spaces for each missing character
                // before the quantity. A 4-character name gets 16 spaces. Names of 12 or more are
                // cut to 12, so the quantity follows straight after.
                for (int j = 0; j < (12-nameLength)*2; j++) {
                    name +=" ";
                }
            } else {
                name = name.substring(0, 12);
            }
            String blank = "";
            for (int j = 0; j <(11-nameLength)*2 ; j++) {
                blank +=" ";
            }
            name = name  +ll.get(i).amount;
            PrintDataObject printDataObject = new PrintDataObject(
                    name,
                    "26");
            dataList.add(printDataObject);

            //打印备注
            String remark = "";
            //拼接规格描述
            for (int j = 0; j < ll.get(i).goodsSpecList.size(); j++) {
                if (j==ll.get(i).goodsSpecList.size()-1){
                    remark = remark + ll.get(i).goodsSpecList.get(j).getGoods_spec_description();
                }else {
                    remark = remark + ll.get(i).goodsSpecList.get(j).getGoods_spec_description() + ",";
                }
            }
            // mainGoodsSpec belongs to the whole cashing message, not to one item, so its
            // description is added to the remark of every item on the slip.
            if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
                remark = remark + ","+MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description();

            }
            // Concatenating a null spec description gives the text "null". A remark that is
            // exactly "null" is therefore treated like an empty one and no 备注 line is printed.
            if (!remark.equals("")&&!remark.equals("null")){
                String bz = "备注:" + remark + "";
                PrintDataObject printDataObject2 = new PrintDataObject(
                        bz,
                        "26");
                dataList.add(printDataObject2);
            }
        }

        for (int i = 0; i < data.getEnd_height(); i++) {
            str = "";
            for (int j = 0; j < 32; j++) {
                str = str + " ";
            }
            dataList.add(new PrintDataObject(str));
        }
        // As on the receipt, a print error is logged and swallowed.
        try {
            IPrintDev printDev= CtFactory.getPrintDev();
            printDev.print(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //厨打单内容，每个商品单独打印一张
    public static void lklchudadanOne57(SalesTable sale, Context context, MenuKitchenData data, int isOut) {
        HaveChooseCashingMessage chooseCashingMessage = new HaveChooseCashingMessage(sale.getTotal_amount(),sale.getGive_amount(),context,0);
        chooseCashingMessage.setChangePrice(0);
        chooseCashingMessage.setBillCode(sale.getSale_code());
        chooseCashingMessage.setDiscountPrice(sale.getDiscount_amount());
        List<HaveChooseItem> ll = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();//已点商品
        String str="";
        List<PrintDataObject> dataList;

        // A new list is built for each item, so one slip's lines never carry over into the next.
        for (int y = 0; y < ll.size(); y++) {
            dataList = new ArrayList<PrintDataObject>();
            //演示/练习模式
            if(MyResManager.getInstance().runMode!=0){
                String demo="演示/练习模式, 单据作废  ";
                PrintDataObject printDataObject=new PrintDataObject(demo,"","","center");
                dataList.add(printDataObject);
            }
            //打印总标题
            String tuiStr = ""; //退str
            String waiSellStr = ""; //外卖str
            String kitchenStr = "";
            if (sale!=null&&sale.getIs_refund()==1){
                tuiStr = "(退)";
            }
            if (isOut==1){
                waiSellStr = " (外卖)";
            }
            if (data.getIs_menu_title()==0){
                kitchenStr = " 厨打单";
            }
            String strAll = tuiStr+kitchenStr+waiSellStr;
            if (!strAll.equals("")){
                PrintDataObject printDataObject = new PrintDataObject(
                        strAll,
                        "26",
                        "",
                        "center");
                dataList.add(printDataObject);
            }

            //序号或桌台
            if (isOut == 0) {
                // Only checkWay is checked here. With checkWay not 0, the sale must have a numeric
                // table id whatever billType is.
                if(MyResManager.getInstance().checkWay == 0 ) {
                    // numberFlag is read before the config check, even on paths that print a table
                    // instead.
                    int numberFlag = getNumberFlag(context);
                    //查询设置，查看设置是否启用序号
                    PosConfig config = new CashierFunc(context).selectConfigData("autoShowTableDialog");
                    if (config==null||config.getConfig().equals("0")){
                        if (sale.getTable_id()==null||sale.getTable_id().equals("")||sale.getTable_id().equals("null")){
                            str = "序号:" + sale.getSale_code().substring(sale.getSale_code().length() - numberFlag, sale.getSale_code().length());
                        }else {
                            //查询桌位设置
                            BranchTable table = new CashierFunc(context).getBranchTableByID(Integer.parseInt(sale.getTable_id()));
                            str = "桌台：" + table.getName()+"\n";
                        }
                    }else if (config.getConfig().equals("1")){
                        str = "序号:" + sale.getSale_code().substring(sale.getSale_code().length() - numberFlag, sale.getSale_code().length()) + "    桌号:" + MyResManager.getInstance().theCashingMessage.inputTableCode;
                    }
                }else{
                    //查询桌位设置
                    BranchTable table = new CashierFunc(context).getBranchTableByID(Integer.parseInt(sale.getTable_id()));
                    str = "桌台：" + table.getName()+"\n";
                }
                PrintDataObject printDataObject = new PrintDataObject(
                        str,
                        "26",
                        "",
                        "");
                dataList.add(printDataObject);
            }

            // 日期
            str = "时间:" + ContextUtil.getSystemDateTime();
            dataList.add(new PrintDataObject(str));

            //打印账单号
            if (data.getIs__bill()==0){
                str = "单号：" + sale.getSale_code();
                dataList.add(new PrintDataObject(str));
            }

            str = ContextUtil.getSystemDateTime();
            dataList.add(new PrintDataObject(str));

            str = " 名称：                 数量    ";
            dataList.add(new PrintDataObject(str));

            str = "";
            for (int i = 0; i < 32; i++) {
                str = str + "-";
            }
            dataList.add(new PrintDataObject(str));

                // Only item y is printed on this slip. The layout is the same 12-character rule as
                // the combined kitchen slip.
                String name = ll.get(y).Goods.getGoods_name();
                int nameLength = name.length();
                if (nameLength < 12) {
                    for (int j = 0; j < (12-nameLength)*2; j++) {
                        name +=" ";
                    }
                } else {
                    name = name.substring(0, 12);
                }
                String blank = "";
                for (int j = 0; j <(11-nameLength)*2 ; j++) {
                    blank +=" ";
                }
                name = name  +ll.get(y).amount;
                PrintDataObject printDataObject = new PrintDataObject(
                        name,
                        "26");
                dataList.add(printDataObject);

                //打印备注
                String remark = "";
                //拼接规格描述
                for (int j = 0; j < ll.get(y).goodsSpecList.size(); j++) {
                    if (j==ll.get(y).goodsSpecList.size()-1){
                        remark = remark + ll.get(y).goodsSpecList.get(j).getGoods_spec_description();
                    }else {
                        remark = remark + ll.get(y).goodsSpecList.get(j).getGoods_spec_description() + ",";
                    }
                }
                if (MyResManager.getInstance().theCashingMessage.mainGoodsSpec != null) {
                    remark = remark + ","+MyResManager.getInstance().theCashingMessage.mainGoodsSpec.getGoods_spec_description();

                }
                if (!remark.equals("")&&!remark.equals("null")){
                    String bz = "备注:" + remark + "";
                    PrintDataObject printDataObject2 = new PrintDataObject(
                            bz,
                            "26");
                    dataList.add(printDataObject2);
                }

            for (int i = 0; i < data.getEnd_height(); i++) {
                str = "";
                for (int j = 0; j < 32; j++) {
                    str = str + " ";
                }
                dataList.add(new PrintDataObject(str));
            }
            // A failed print is logged and the loop goes on, so later items still get their slips.
            try {
                IPrintDev printDev= CtFactory.getPrintDev();
                printDev.print(dataList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataList.removeAll(dataList);
        }
    }

}
