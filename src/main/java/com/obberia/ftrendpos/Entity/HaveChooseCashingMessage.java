/*
 * Carries the whole state of one checkout: prices, discount, member data, payments, order details
 * and the list of chosen items, mostly as public fields that callers read and write directly. The
 * constructors also set the bill code. In run mode 1 or 2 it is a yyyyMMdd date plus a four-digit
 * number from SerialNumberTool. In any other mode it is the POS code from CashierFunc, a yyMMdd
 * date and a zero-padded counter read from the stored PosConfig. In those modes, creating a new
 * bill or calling getANewBillCode advances that counter and writes it back; opening an existing
 * bill only reads it.
 */
package com.obberia.ftrendpos.Entity;

import android.content.Context;

import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Util.MyResManager;
import com.obberia.ftrendpos.Util.SerialNumberTool;
import com.obberia.ftrendpos.Util.shortName.NetTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 已经点过的产品信息，为了方便点菜
 */
public class HaveChooseCashingMessage {
    public String paymentCode;//支付的方式的代码
    public String billCode;//单据编号/流水号
    public String tableCode = "";//桌台编号
    public float totalPrice; //总应收
    public float realPrice;//实际金额
    public float freePrice;//抹零金额
    public float discountPrice;//实际打折金额
    public float realGet;//已收
    public float to_change;//找零
    public float changePrice;//改价限额
    public int mainDiscount = 100;//折扣
    public int is_pay = 0;//是否支付 0 未支付 默认
    public int is_put = 0;//是否挂账 0未 1挂
    public float trunc = 0;//舍入金额
    public String openTime;//开单时间
    public GoodsSpec mainGoodsSpec;//口味
    public MemGrade mg;//会员等级表
    public List<PackageGoods> packageGoodsListSet;
    public Membership ms;//会员信息
    /**
     * Starts empty, as do sapList and haveChooseItems, so callers can add to them without a null
     * check; dodList, packageGoodsListSet, mg and ms start null.
     */
    public List<HaveBuyAndGive> haveBuyAndGives = new ArrayList<>();//买赠活动中，主商品一共给赠品数量有多少
    public List<SalesAndPayment> sapList = new ArrayList<>();//最后付款的
    public List<DietOrderDetail> dodList;//最后返回出去的信息
    public Boolean freeFlag = false;//是否是赠送 默认不是
    public int outSaleFlag = 0;//是否是取餐难吗
    public DietOrderInfo outSaleInfo;
    public String retreatReason = "";//退单原因，可做可不做
    public int billType = 0;//单据类别
    public int orderId = 0;//正常退单 订单信息的编号
    public float haveReceiveAmount = 0;//已经实际收款的 订单信息 发现数据库没有
    public int lastFourBillCode = 0;//账单的最后4位
    public float fullAndSubPrice = 0;//此次优惠的满减价格
    public String lastFourBillCodeS = "";//账单的最后4位
    public String inputTableCode ="";//之前的桌台编号存储
    public int isUsedDiscount;
    public float mainYouhui;
    public String mem_grade_code;
    public String member_code;
    public float outSaleDiscount;
    public String putupCode;
    public String thirdPaymentCode;
    public int table_id;

    public ArrayList<HaveChooseItem> getHaveChooseItems() {
        return haveChooseItems;
    }

    public void setHaveChooseItems(ArrayList<HaveChooseItem> haveChooseItems) {
        this.haveChooseItems = haveChooseItems;
    }

    /**
     * Declared after its accessors; the five-argument constructor replaces it with the caller's
     * list, so both holders then share one list object.
     */
    public ArrayList<HaveChooseItem> haveChooseItems = new ArrayList<>();

    /**
     * Kept from the constructor because getANewBillCode needs it to reach CashierFunc.
     */
    Context context;

    /**
     * @param totalPrice 总价
     * @param freePrice 抹零
     */
    public HaveChooseCashingMessage(float totalPrice, float freePrice, Context ctx , int isCreateBillCode) {
        this.totalPrice =totalPrice;
        this.context = ctx;
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        // Only the value 1 takes this path; 0 or any other number goes to the read-only branch
        // below.
        if ((isCreateBillCode ==1)) {
            //创建单号的是一份新单据,  需要获取单号
            if (MyResManager.getInstance().runMode == 1 ||MyResManager.getInstance().runMode ==2){
                //正式  可能需要分机构号 收银机编号 date 6位单号
                this.billCode = df.format(new Date()) + SerialNumberTool.getInstance().generaterNextNumber(4);
            } else {
                //测试
                df = new SimpleDateFormat("yyMMdd");
                // The counter is stored as text in PosConfig; if that text is not a whole number,
                // Integer.parseInt throws NumberFormatException and construction fails.
                PosConfig posConfig = new CashierFunc(context).getNowBillCode();
                int billcodeI = Integer.parseInt(posConfig.getConfig());
                String billcode = "";
                // Pads to four digits: 7 becomes "0007", 42 becomes "0042", 365 becomes "0365".
                // From 1000 on the number is used as it is, so 12345 gives five digits and a
                // longer bill code.
                if (billcodeI < 10) {
                    billcode = "000" + billcodeI;
                } else if (billcodeI < 100) {
                    billcode = "00" + billcodeI;
                } else if (billcodeI < 1000) {
                    billcode = "0" + billcodeI;
                } else {
                    billcode = "" + billcodeI;
                }
                // The padded text was built from the value before this increment, so this bill
                // gets the current number and the stored value becomes current plus one.
                billcodeI++;
                posConfig.setConfig(billcodeI + "");//当前的单号+1 并且更新到数据库

                Date date = new Date();
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMdd");//时间格式
                posConfig.setCreate_at(NetTimeUtil.getDateLocalTime2());
                posConfig.setLast_update_at(NetTimeUtil.getTimeStamp());
                // Writes the advanced counter back with fresh create and update times, so a
                // message created afterwards reads the new value.
                new CashierFunc(context).updateBillCode(posConfig);

                // Both the padded text and its int form are kept; for "0007" the int is 7.
                this.lastFourBillCodeS = billcode;//这次订单的末4位数字
                this.lastFourBillCode = Integer.parseInt(billcode);//这次订单的末4位数字
                //更新单号的末四位


                this.billCode = new CashierFunc(context).getPosCode() + df.format(new Date()) + billcode;
            }
        } else {
            //查看的是一份历史单据  billCode已经存在 不需要获取单号 只需要拿到数据最后4截取出来显示即可
            if (MyResManager.getInstance().runMode == 1 ||MyResManager.getInstance().runMode ==2){
                //正式  可能需要分机构号 收银机编号 date 6位单号
                this.billCode = df.format(new Date()) + SerialNumberTool.getInstance().generaterNextNumber(4);
            } else {

                //测试
                df = new SimpleDateFormat("yyMMdd");
                // Pads the same way as the new-bill branch, but the counter is neither incremented
                // nor saved and lastFourBillCodeS stays empty; the code is built from the stored
                // value as it stands.
                PosConfig posConfig = new CashierFunc(context).getNowBillCode();
                int billcodeI = Integer.parseInt(posConfig.getConfig());
                String billcode = "";
                if (billcodeI < 10) {
                    billcode = "000" + billcodeI;
                } else if (billcodeI < 100) {
                    billcode = "00" + billcodeI;
                } else if (billcodeI < 1000) {
                    billcode = "0" + billcodeI;
                } else {
                    billcode = "" + billcodeI;
                }
                this.lastFourBillCode = Integer.parseInt(billcode);//这次订单的末4位数字
                this.billCode = new CashierFunc(context).getPosCode() + df.format(new Date()) + billcode;
            }
        }
        this.freePrice = freePrice;
        // Resets the default of 100 at the end of every construction path.
        this.mainDiscount = 100;
    }

    /**
     * Same as the four-argument constructor, then the new message takes over the given chosen
     * items (the caller passes the old message's list).
     */
    public HaveChooseCashingMessage(float totalPrice, float freePrice, Context ctx, int isCreateBillCode, ArrayList<HaveChooseItem> haveChooseItems) {
        // Runs the full bill-code logic first, so with isCreateBillCode 1 the stored counter is
        // advanced before the items are attached.
        this(totalPrice, freePrice, ctx, isCreateBillCode);
        this.haveChooseItems = haveChooseItems;
    }

    /**
     * 这是一个开台之后 第一次点菜获取账单号 或者台再创建的时候
     **/
    public void getANewBillCode(){
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        if (MyResManager.getInstance().runMode == 1 ||MyResManager.getInstance().runMode ==2){
            //正式  可能需要分机构号 收银机编号 date 6位单号
            this.billCode = df.format(new Date()) + SerialNumberTool.getInstance().generaterNextNumber(4);
        } else {
            //测试
            df = new SimpleDateFormat("yyMMdd");
            // For a stored counter of 9 this gives "0009", saves 10, and sets lastFourBillCode to
            // 9.
            PosConfig posConfig = new CashierFunc(context).getNowBillCode();
            int billcodeI = Integer.parseInt(posConfig.getConfig());
            String billcode = "";
            if (billcodeI < 10) {
                billcode = "000" + billcodeI;
            } else if (billcodeI < 100) {
                billcode = "00" + billcodeI;
            } else if (billcodeI < 1000) {
                billcode = "0" + billcodeI;
            } else {
                billcode = "" + billcodeI;
            }
            billcodeI++;
            posConfig.setConfig(billcodeI + "");//当前的单号+1 并且更新到数据库
            //本地订单号更新
            Date date = new Date();
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMdd");//时间格式
            posConfig.setCreate_at(NetTimeUtil.getDateLocalTime2());
            posConfig.setLast_update_at(NetTimeUtil.getTimeStamp());
            new CashierFunc(context).updateBillCode(posConfig);
            this.lastFourBillCode = Integer.parseInt(billcode);//这次订单的末4位数字
            //更新单号的末四位
            this.billCode = new CashierFunc(context).getPosCode() + df.format(new Date()) + billcode;
        }
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(float realPrice) {
        this.realPrice = realPrice;
    }

    public float getFreePrice() {
        return freePrice;
    }

    public void setFreePrice(float freePrice) {
        this.freePrice = freePrice;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public float getChangePrice() {
        return changePrice;
    }

    public void setChangePrice(float changePrice) {
        this.changePrice = changePrice;
    }

    public int getMainDiscount() {
        return mainDiscount;
    }

    public void setMainDiscount(int mainDiscount) {
        this.mainDiscount = mainDiscount;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_put() {
        return is_put;
    }

    public void setIs_put(int is_put) {
        this.is_put = is_put;
    }

    public String getMem_grade_code() {
        return mem_grade_code;
    }

    public void setMem_grade_code(String mem_grade_code) {
        this.mem_grade_code = mem_grade_code;
    }

    public String getMember_code() {
        return member_code;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    /**
     * Only a setter is provided for table_id; the field is public, so reads go to it directly.
     */
    public void setTable_id(int table_id) {
        this.table_id = table_id;
    }
}
