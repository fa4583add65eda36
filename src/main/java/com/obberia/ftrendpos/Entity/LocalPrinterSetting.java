/*
 * Holds the local receipt printer settings: header and footer lines, per-document enable switches
 * with their copy counts, paper and product-print settings, show/hide flags and column widths. The
 * class has no constructor or logic; each private field has a plain getter and setter. A new
 * instance starts with every String null and every int 0.
 */
package com.obberia.ftrendpos.Entity;

public class LocalPrinterSetting {

    private int id;//id
    /**
     * Header and footer texts are free Strings; on a new instance they are null, and nothing here
     * substitutes a default.
     */
    private String TopFistCol;//首行
    private String BottomFirstCol;//尾行
    private String BottomSecondCol;//尾行
    private String BottomThirdCol;//尾行

    /**
     * The Use* switches are Strings while their copy counts are ints, so callers compare the
     * switch text rather than test a boolean; a new instance has the switch null and the count 0.
     */
    private String UseBillPrint;//是否使用流水打印
    /**
     * BillPrint holds a copy count despite its name and pairs with UseBillPrint.
     */
    private int BillPrint;//流水打印份数
    private String UseGetGoods;//是否使用取货码
    private int GetGoodsNum;//取货码打印份数
    private String UseMemMon;//是否使用会员消费
    private int MemMonNum;//会员消费打印份数
    private String UseChangeWaiter;//是否使用交班单
    private int ChangeWaiterNum;//交班单打印份数
    /**
     * Has no Use* switch of its own, unlike the counts above it.
     */
    private int SaleDetailNum;//销售明细份数

    /**
     * An int; the field note gives 80 as a value, and nothing here limits it to particular sizes.
     */
    private int PaperType;//纸张型号 80
    /**
     * Holds the text "true" or "false", as its note says, rather than a boolean; a new instance
     * has null, which is neither.
     */
    private String OutState;//出品状态 是否打印外卖单 “true”开启 “false”关闭
    /**
     * PrintKind is a String, while InNum below holds the numeric count; the notes on both refer to
     * the main print.
     */
    private String PrintKind;//打印份数 主
    private int OutNum;//出品份数
    private int InNum;//打印份数 主
    /**
     * The Is* display flags are ints that start at 0; what a nonzero value means is left to the
     * callers.
     */
    private int IsGoodsNumber; /*数量*/
    private int IsGoodsUnitPrice;  /*单价*/
    private int IsPhone;  /*显示电话*/
    private int IsAddress;  /*显示地址*/
    private int IsAd;  /*显示广告*/
    /**
     * Widths are ints with no unit or range checked here, and nothing checks that the column
     * widths fit within ReceiptWidth; each starts at 0.
     */
    private int ReceiptWidth; /*"小票宽度"*/
    private int GoodsNameWidth; /*"商品名字宽度"*/
    private int GoodsNumWidth; /*"商品数量宽度"*/
    private int GoodsUnitWidth; /*"商品单价宽度"*/
    private int HintWidth; /*"提成宽度"*/
    private int ZhaolingWidth; /*"找零宽度"*/
    private int MoneyWidth; /*"钱宽度"*/

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTopFistCol() {
        return TopFistCol;
    }

    public void setTopFistCol(String topFistCol) {
        TopFistCol = topFistCol;
    }

    public String getBottomFirstCol() {
        return BottomFirstCol;
    }

    public void setBottomFirstCol(String bottomFirstCol) {
        BottomFirstCol = bottomFirstCol;
    }

    public String getBottomSecondCol() {
        return BottomSecondCol;
    }

    public void setBottomSecondCol(String bottomSecondCol) {
        BottomSecondCol = bottomSecondCol;
    }

    public String getBottomThirdCol() {
        return BottomThirdCol;
    }

    public void setBottomThirdCol(String bottomThirdCol) {
        BottomThirdCol = bottomThirdCol;
    }

    public String getUseBillPrint() {
        return UseBillPrint;
    }

    public void setUseBillPrint(String useBillPrint) {
        UseBillPrint = useBillPrint;
    }

    public int getBillPrint() {
        return BillPrint;
    }

    public void setBillPrint(int billPrint) {
        BillPrint = billPrint;
    }

    public String getUseGetGoods() {
        return UseGetGoods;
    }

    public void setUseGetGoods(String useGetGoods) {
        UseGetGoods = useGetGoods;
    }

    public int getGetGoodsNum() {
        return GetGoodsNum;
    }

    public void setGetGoodsNum(int getGoodsNum) {
        GetGoodsNum = getGoodsNum;
    }

    public String getUseMemMon() {
        return UseMemMon;
    }

    public void setUseMemMon(String useMemMon) {
        UseMemMon = useMemMon;
    }

    public int getMemMonNum() {
        return MemMonNum;
    }

    public void setMemMonNum(int memMonNum) {
        MemMonNum = memMonNum;
    }

    public String getUseChangeWaiter() {
        return UseChangeWaiter;
    }

    public void setUseChangeWaiter(String useChangeWaiter) {
        UseChangeWaiter = useChangeWaiter;
    }

    public int getChangeWaiterNum() {
        return ChangeWaiterNum;
    }

    public void setChangeWaiterNum(int changeWaiterNum) {
        ChangeWaiterNum = changeWaiterNum;
    }

    public int getSaleDetailNum() {
        return SaleDetailNum;
    }

    public void setSaleDetailNum(int saleDetailNum) {
        SaleDetailNum = saleDetailNum;
    }

    public int getPaperType() {
        return PaperType;
    }

    public void setPaperType(int paperType) {
        PaperType = paperType;
    }

    public String getOutState() {
        return OutState;
    }

    public void setOutState(String outState) {
        OutState = outState;
    }

    public String getPrintKind() {
        return PrintKind;
    }

    public void setPrintKind(String printKind) {
        PrintKind = printKind;
    }

    public int getOutNum() {
        return OutNum;
    }

    public void setOutNum(int outNum) {
        OutNum = outNum;
    }

    public int getInNum() {
        return InNum;
    }

    public void setInNum(int inNum) {
        InNum = inNum;
    }

    public int getIsGoodsNumber() {
        return IsGoodsNumber;
    }

    public void setIsGoodsNumber(int isGoodsNumber) {
        IsGoodsNumber = isGoodsNumber;
    }

    public int getIsGoodsUnitPrice() {
        return IsGoodsUnitPrice;
    }

    public void setIsGoodsUnitPrice(int isGoodsUnitPrice) {
        IsGoodsUnitPrice = isGoodsUnitPrice;
    }

    public int getIsPhone() {
        return IsPhone;
    }

    public void setIsPhone(int isPhone) {
        IsPhone = isPhone;
    }

    public int getIsAddress() {
        return IsAddress;
    }

    public void setIsAddress(int isAddress) {
        IsAddress = isAddress;
    }

    public int getIsAd() {
        return IsAd;
    }

    public void setIsAd(int isAd) {
        IsAd = isAd;
    }

    public int getReceiptWidth() {
        return ReceiptWidth;
    }

    /**
     * Accepts any int, including 0 or a negative, without comparing it with the other widths.
     */
    public void setReceiptWidth(int receiptWidth) {
        ReceiptWidth = receiptWidth;
    }

    public int getGoodsNameWidth() {
        return GoodsNameWidth;
    }

    public void setGoodsNameWidth(int goodsNameWidth) {
        GoodsNameWidth = goodsNameWidth;
    }

    public int getGoodsNumWidth() {
        return GoodsNumWidth;
    }

    public void setGoodsNumWidth(int goodsNumWidth) {
        GoodsNumWidth = goodsNumWidth;
    }

    public int getGoodsUnitWidth() {
        return GoodsUnitWidth;
    }

    public void setGoodsUnitWidth(int goodsUnitWidth) {
        GoodsUnitWidth = goodsUnitWidth;
    }

    public int getHintWidth() {
        return HintWidth;
    }

    public void setHintWidth(int hintWidth) {
        HintWidth = hintWidth;
    }

    public int getZhaolingWidth() {
        return ZhaolingWidth;
    }

    public void setZhaolingWidth(int zhaolingWidth) {
        ZhaolingWidth = zhaolingWidth;
    }

    public int getMoneyWidth() {
        return MoneyWidth;
    }

    public void setMoneyWidth(int moneyWidth) {
        MoneyWidth = moneyWidth;
    }
}
