package com.obberia.ftrendpos.Fragment;

import android.content.Context;
import android.util.Log;

import com.dralero.mpsdk.bean.PrintDataObject;
import com.dralero.mpsdk.impl.CtFactory;
import com.dralero.mpsdk.inf.IPrintDev;
import com.obberia.ftrendpos.DBControl.BranchDB;
import com.obberia.ftrendpos.DBControl.LocalPrinterSettingDB;
import com.obberia.ftrendpos.DBControl.UserDB;
import com.obberia.ftrendpos.Entity.Branch;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.HaveChooseCashingMessage;
import com.obberia.ftrendpos.Entity.HaveChooseItem;
import com.obberia.ftrendpos.Entity.LocalPrinterSetting;
import com.obberia.ftrendpos.Entity.MenuStateData;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.User;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrinterFuncNew {

    /*LKL打印 57mm 重打结账单*/
    public static void lklJiezhangdan57ForCD(SalesTable saleTable, Context context, MenuStateData mMenuStateData){
        // Any failure while building the receipt lands in the outer catch, which only logs it, so
        // no partial receipt is ever sent to the printer.
        try {
            CashierFunc cashierFunc = new CashierFunc(context);
            List<SalesDetailTable> saleDetailTableList = cashierFunc.getSaleDetails(saleTable.getSale_code());
            //创建结账单需要的cashingMessage对象
            final HaveChooseCashingMessage theCashMessage = new HaveChooseCashingMessage(saleTable.getTotal_amount(), saleTable.getGive_amount(), context, 0);
            // The change price starts at 0 so that the loop below can add each goods line's price
            // difference to it.
            theCashMessage.setChangePrice(0);
            theCashMessage.setBillCode(saleTable.getSale_code());
            theCashMessage.setDiscountPrice(saleTable.getDiscount_amount());
            ArrayList<HaveChooseItem> items = new ArrayList<>();

            for (int i = 0; i < saleDetailTableList.size(); i++) {
                Log.i("amount0", saleDetailTableList.get(i).getAmount() + "");
                Log.i("5","51");
                //对应于菜品明细项
                Goods good = null;
                com.obberia.ftrendpos.Entity.Package aPackage = null;
                //======================================
                //打印套餐单品的
                if (saleDetailTableList.get(i).getGoods_id() != 0) {
                    good = cashierFunc.getGoodsByGoodsCode(saleDetailTableList.get(i).getGoods_id());
                } else {
                    List<com.obberia.ftrendpos.Entity.Package> pkgList = cashierFunc.getAllPackage();
                    for (int j = 0; j < pkgList.size(); j++) {
                        // Package ids are compared as strings against the detail's package_id, and
                        // the loop does not break, so when several packages match, the last one
                        // wins.
                        if ((pkgList.get(j).getId() + "").equals(saleDetailTableList.get(i).getPackage_id())) {
                            aPackage = pkgList.get(j);
                        }
                    }
                }
                //=========================================
                if(good!=null){
                    Log.i("","");
                    //对应于菜品明细项
                    HaveChooseItem item = new HaveChooseItem(good, 1);
                    item.changedPrice = 0;
                    Log.i("5","52");

                    //设置折扣
                    item.dicount = saleDetailTableList.get(i).getCashier_discount();
                    //标记
                    item.remarksStr = saleDetailTableList.get(i).getRemark();
                    // 设置原始金额
                    item.realPrice = saleDetailTableList.get(i).getReceived_amount();
                    item.changedPrice =  saleDetailTableList.get(i).getSale_price_actual();

                    item.amount = saleDetailTableList.get(i).getAmount();
                    float changePrice = theCashMessage.getChangePrice();
                    // 获得点餐原价前被修改的金额
                    theCashMessage.setChangePrice(saleDetailTableList.get(i).getSale_price() - saleDetailTableList.get(i).getSale_price_actual() + changePrice);

                    items.add(item);

                    Log.i("5","3");
                }else{
                    Goods goods=new Goods();
                    goods.setGoods_code(aPackage.getPackage_code());
                    goods.setSale_price(aPackage.getSale_price());
                    goods.setGoods_name(aPackage.getPackage_name());
                    //设置为套餐标记
                    HaveChooseItem item = new HaveChooseItem(goods, 1);
                    // A package row is marked by isPackage 1 with discount 100. Both its changed
                    // and real price take the detail's received amount.
                    item.dicount = 100;
                    //设置标志和套餐id
                    item.packageCode = aPackage.getPackage_code();
                    item.changedPrice = saleDetailTableList.get(i).getReceived_amount();
                    item.realPrice = saleDetailTableList.get(i).getReceived_amount();
                    item.isPackage = 1;
                    Log.i("getAmount()", saleDetailTableList.get(i).getAmount()+"");
                    item.amount =saleDetailTableList.get(i).getAmount();
                    items.add(item);
                }
            }
            theCashMessage.setHaveChooseItems(items);
            Log.i("5","555");
            //设置折扣价，反算单价
            theCashMessage.setRealPrice(saleTable.getReceived_amount());
            //动态获得发送的数据

            List<PrintDataObject> list = new ArrayList<PrintDataObject>();
            // In any run mode other than 0, a void banner is printed first so the slip cannot pass
            // as a real bill.
            if (MyResManager.getInstance().runMode != 0) {
                String title2 = "演示/练习模式, 单据作废  ";
                list.add(new PrintDataObject(title2, "", "", "center"));
            }

            // When is_menu_title is 0, the header is the branch name with the reprint mark.
            // Otherwise only the reprint mark is printed.
            if(mMenuStateData.getIs_menu_title() == 0)
            {
                BranchDB tb = new BranchDB(context);
                Branch b = (Branch) tb.selectAData(0);
                String title = b.getBranch_name();
                list.add(new PrintDataObject(title + "(重打单)", "24", "", "center"));
            }
            else
            {
                list.add(new PrintDataObject("重打单", "24", "", "center"));
            }
            String name = ""; //收银员名称
            //收银员名称处理，最多取前4个字符
            try {
                UserDB userDB=new UserDB(context);
                User user=userDB.getUserInfoById(saleTable.getCashier());
                // The cashier name is cut to its first 4 characters. If the user lookup fails, the
                // inner catch leaves the name empty and the receipt still prints.
                if(user.getUser_name().length()>4){
                    name=user.getUser_name().substring(0,4);
                }else{
                    name=user.getUser_name();
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            String content = ""; //需要打印的内容
            int numberFlag = PrinterFuncNew.getNumberFlag(context);
            // The serial shown is the last numberFlag characters of the sale code. For example,
            // "A0012345" with numberFlag 4 prints "2345". A numberFlag longer than the code throws
            // here, and the outer catch then skips the whole print.
            content ="序号:" + saleTable.getSale_code().substring(saleTable.getSale_code().length() - numberFlag, saleTable.getSale_code().length()) + "         收银员:" + name;
            list.add(new PrintDataObject(content));
            // This uses the current system time, not the original sale time.
            content = "时间:" + ContextUtil.getSystemDateTime();
            list.add(new PrintDataObject(content));
            // The bill number line appears only when is__bill is 0.
            if(mMenuStateData.getIs__bill() == 0)
            {
                content = "账单号：" + saleTable.getSale_code();
                list.add(new PrintDataObject(content));
            }

            content = "";
            for(int i = 0; i < 32; i++)
                content = content + "-";
            list.add(new PrintDataObject(content));

            content = "菜品名称";
            content = ContextUtil.mergeString(content, "数量", 15);
            content = ContextUtil.mergeString(content, "单价", 24);
            content = ContextUtil.mergeString(content, "金额", 32);

            list.add(new PrintDataObject(content));

            content = "";
            for(int i = 0; i < 32; i++)
                content = content + "-";
            list.add(new PrintDataObject(content));

            //放入菜品项
            for (int i = 0; i < theCashMessage.haveChooseItems.size(); i++) {
                content  = "";
                String itemName = "";
                itemName = theCashMessage.haveChooseItems.get(i).Goods.getGoods_name();

                // The amountCount config decides where the quantity column ends, at 16 or 19. It
                // is read again for every item.
                if (new CashierFunc(context).selectConfigData("amountCount")
                        .getConfig().equals("0")) {
                    content = ContextUtil.mergeString(itemName, ContextUtil.formatDishAmount(theCashMessage.haveChooseItems.get(i).amount, context)+"", 16);
                } else {
                    content = ContextUtil.mergeString(itemName, ContextUtil.formatDishAmount(theCashMessage.haveChooseItems.get(i).amount, context)+"", 19);
                }
                //打印单价
                content = ContextUtil.mergeString(content, theCashMessage.haveChooseItems.get(i).Goods.getSale_price()+"", 24);
                float amount = theCashMessage.haveChooseItems.get(i).amount;
                // The line total is the unit sale price times the quantity, not the received
                // amount. For packages, the unit price is the package's sale price.
                content = ContextUtil.mergeString(content, (theCashMessage.haveChooseItems.get(i).Goods.getSale_price()*amount) +"", 32);
                list.add(new PrintDataObject(content));
            }

            content = "";
            for(int i = 0; i < 32; i++)
                content = content + "-";
            list.add(new PrintDataObject(content));

            content = ContextUtil.mergeString("折扣:" +saleTable.getDiscount_amount(), "应收:", 8);
            content = ContextUtil.mergeString(content, saleTable.getTotal_amount()+"", 32);
            list.add(new PrintDataObject(content));
            content = ContextUtil.mergeString("赠送:" +saleTable.getGive_amount(), "实收:", 8);

            content = ContextUtil.mergeString(content, saleTable.getReceived_amount()+"", 32);
            list.add(new PrintDataObject(content));

            content = "";
            for(int i = 0; i < 32; i++)
                content = content + "-";
            list.add(new PrintDataObject(content));

            //打印各种货币金额
            final List<SalesAndPayment> sapList = new CashierFunc(context)
                    .getSaleAndPaymentWithSaleCode(saleTable.getSale_code());
            ConfigFunc configFunc=new ConfigFunc(context);
            final List<Payment> payments=configFunc.selectAllPayment();

            for(int i = 0; i < sapList.size(); i++) {
                for(int j=0;j<payments.size();j++){

                    // A voucher payment is listed only when its amount is above 0, while other
                    // payments are always listed. A sale payment whose code matches no configured
                    // payment prints nothing.
                    if(payments.get(j).getPayment_code().equals(sapList.get(i).getPayment_code())&&((payments.get(j).getVoucher_id()&&sapList.get(i).getAmount()>0)||(!payments.get(j).getVoucher_id()))){ //找到了
                        content = ContextUtil.mergeString(payments.get(j).getPayment_name(), sapList.get(i).getAmount()+"", 32);
                    }else{
                        continue;
                    }
                    list.add(new PrintDataObject(content));
                }
            }
            content = ContextUtil.mergeString("找零",saleTable.getChange_amount()+"", 32);
            list.add(new PrintDataObject(content));
            content = "";
            for(int i = 0; i < 32; i++)
                content = content + "-";
            list.add(new PrintDataObject(content));

            //结账单结尾，如广告

            // 广告打印
            String mEnd_one=mMenuStateData.getEnd_one(); ;
            String mEnd_two=mMenuStateData.getEnd_two(); ;
            String mEnd_three=mMenuStateData.getEnd_three();;
            if(mEnd_one != null && !mEnd_one.equals("")){
                int stringRealLength = ContextUtil.getStringRealLength(mEnd_one);
                content = "";
                // This centres the text by prepending (32 - real length) / 2 spaces. For example,
                // a real length of 20 gives 6 spaces, and text of 32 or more gets no padding.
                for(int i = 0; i < (32 -stringRealLength)/2; i++)
                    content = content + " ";
                content = content + mEnd_one;
                list.add(new PrintDataObject(content));
            }
            if(mEnd_two != null && !mEnd_two.equals("")){
                int stringRealLength = ContextUtil.getStringRealLength(mEnd_two);
                content = "";
                for(int i = 0; i < (32 -stringRealLength)/2; i++)
                    content = content + " ";
                content = content + mEnd_two;
                list.add(new PrintDataObject(content));

            }
            if(mEnd_three != null && !mEnd_three.equals("")){
                int stringRealLength = ContextUtil.getStringRealLength(mEnd_three);
                content = "";
                for(int i = 0; i < (32 -stringRealLength)/2; i++)
                    content = content + " ";
                content = content + mEnd_three;
                list.add(new PrintDataObject(content));

            }

            // Appends end_height lines of 32 spaces after the footer. Zero or a negative value
            // adds none.
            for(int j = 0; j < mMenuStateData.getEnd_height(); j++) {
                content = "";
                for (int i = 0; i < 32; i++)
                    content = content + " ";
                list.add(new PrintDataObject(content));
            }

            //开始打印标准结账单
            try {
                // Printer errors are caught separately and only logged, because the receipt has
                // already been fully built by this point.
                IPrintDev dev = CtFactory.getPrintDev();
                dev.print(list);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*LKL打印挂单*/
    public static void lklputup57(String hbmessage, Context ctx) {
        List<PrintDataObject> list = new ArrayList<PrintDataObject>();
        // In any run mode other than 0, the same void banner is printed first.
        if (MyResManager.getInstance().runMode != 0) {
            String title2 = "演示/练习模式, 单据作废  ";
            list.add(new PrintDataObject(title2, "", "", "center"));
        }

        LocalPrinterSettingDB db = new LocalPrinterSettingDB(ctx);
        LocalPrinterSetting localPrinterSetting = (LocalPrinterSetting) db.selectAData(ctx);

        BranchDB tb = new BranchDB(ctx);
        Branch b = (Branch) tb.selectAData(0);
        String title = b.getBranch_name();
        list.add(new PrintDataObject(title + "(挂单)", "24", "", "center"));

        String content = ""; //需要打印的内容
        content ="挂单号: " + " " + hbmessage;
        list.add(new PrintDataObject(content));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        content = "生成日期: " + " " + simpleDateFormat.format(new Date());
        list.add(new PrintDataObject(content));
        content = "";
        for(int i = 0; i < 32; i++)
            content = content + " ";
        list.add(new PrintDataObject(content));
        content = "";
        for(int i = 0; i < 32; i++)
            content = content + " ";
        list.add(new PrintDataObject(content));
        content = "";
        for(int i = 0; i < 32; i++)
            content = content + " ";
        list.add(new PrintDataObject(content));
        try {
            IPrintDev dev = CtFactory.getPrintDev();
            dev.print(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
