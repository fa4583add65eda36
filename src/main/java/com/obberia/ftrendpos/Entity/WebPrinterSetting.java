/*
 * Plain mutable settings for one printer addressed by host: which receipt kinds it prints, copy
 * counts for each, on/off and online flags, and header layout values. Each method reads or writes
 * one field except toString, so the order of calls does not matter and no value is validated.
 * SerialPortPrintTable carries these same fields under the same names, plus serial-line settings,
 * deviceName and paperFormat.
 */
package com.obberia.ftrendpos.Entity;

public class WebPrinterSetting {
    /**
     * Local int key; 0 until setId is called, and it is not part of toString.
     */
    private int id;
    private String printerName;//打印机名称
    private String host;//打印机端口
    private String printKind;//使用的打印内容
    private String paperType;//使用的纸张种类
    /**
     * Copy counts such as this default to 0 when never set, and negative values are stored as
     * given.
     */
    private int outNum;//售卖小票打印数量
    private int inNum;//充值小票打印数量
    /**
     * Status and option fields are strings, so callers compare text such as "1"; each stays null
     * until set, since no default is assigned.
     */
    private String isUse;//0未使用  1使用中
    private String state; //0：离线  1：在线
    private String code; //同服务器端, 程序生成
    private String UseOutSale; //是否使用购物小票打印: 0:未使用， 1:使用中
    private String UseInSale; //是否使用消费小票打印: 0:未使用， 1:使用中
    /**
     * Stored as a string, so the listed values are compared as text such as "3", not as ints.
     */
    private String UseChangeWaiter; //是否在班次开始或结束时打打印小票： 0:未使用， 1:开班， 2:关班， 3:开班+关班
    private String UseBillPrint; //勾选了呼叫打印后， 接到呼叫打印信号后是否打印吧台小票：0:未使用，1:使用中
    private int BillPrint; //接到呼叫打印信号后打印吧台小票的次数
    private String UseGetGoods; //是否使用取货叫号打印
    private int GetGoodsNum; //取货叫号打印数量
    private String UseMemMon; //是否在打印购物小票时，将会员余额信息一起打印出来：0:未使用，1:使用中
    private int MemMonNum; //会员余额打印数量
    private int ChangeWaiterNum; //每次班次开始或关闭时打印小票数量

    /**
     * Runtime link flag rather than configuration: written only through setConnect and left out of
     * toString.
     */
    private boolean isConnect;
    /**
     * Header layout values: each hasX int pairs with the text field after it (hasShopName with
     * shopName, hasRemark1 with remark1, hasRemark2 with remark2), while hasTime has none; none of
     * them appear in toString.
     */
    private int leftMargin;
    private int topBlank;
    private int hasShopName;
    private String shopName;
    private int hasTime;
    private int hasRemark1;
    private String remark1;
    private int hasRemark2;
    private String remark2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPrintKind() {
        return printKind;
    }

    public void setPrintKind(String printKind) {
        this.printKind = printKind;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public int getOutNum() {
        return outNum;
    }

    public void setOutNum(int outNum) {
        this.outNum = outNum;
    }

    public int getInNum() {
        return inNum;
    }

    public void setInNum(int inNum) {
        this.inNum = inNum;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUseChangeWaiter() {
        return UseChangeWaiter;
    }

    public void setUseChangeWaiter(String useChangeWaiter) {
        UseChangeWaiter = useChangeWaiter;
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

    public int getChangeWaiterNum() {
        return ChangeWaiterNum;
    }

    public void setChangeWaiterNum(int changeWaiterNum) {
        ChangeWaiterNum = changeWaiterNum;
    }

    public String getUseOutSale() {
        return UseOutSale;
    }

    public void setUseOutSale(String useOutSale) {
        UseOutSale = useOutSale;
    }

    public String getUseInSale() {
        return UseInSale;
    }

    public void setUseInSale(String useInSale) {
        UseInSale = useInSale;
    }

    @Override
    public String toString() {
        // Dumps the printing configuration on one line, beginning at printerName; id, isConnect
        // and the layout fields are omitted, and unset strings print as the text null.
        return "WebPrinterSetting [printerName=" + printerName +
                ",  host=" + host +
                ",  printKind=" + printKind +
                ",  paperType=" + paperType +
                ",  outNum=" + outNum +
                ",  UseOutSale=" + UseOutSale +
                ",  inNum=" + inNum +
                ",  UseInSale=" + UseInSale +
                ",  UseChangeWaiter=" + UseChangeWaiter +
                ",  UseBillPrint=" + UseBillPrint +
                ",  BillPrint=" + BillPrint +
                ",  UseGetGoods=" + UseGetGoods +
                ",  GetGoodsNum=" + GetGoodsNum +
                ",  UseMemMon=" + UseMemMon +
                ",  MemMonNum=" + MemMonNum +
                ",  ChangeWaiterNum=" + ChangeWaiterNum +
                ",  isUse=" + isUse +
                ", state=" + state +
                ",  code=" + code +
                "]";
    }

    /**
     * Reads the flag written by setConnect; false until that call.
     */
    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean isConnect) {
        this.isConnect = isConnect;
    }

    /**
     * The layout getters and setters from here to the end pass values through unchanged, with no
     * range or null check.
     */
    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getTopBlank() {
        return topBlank;
    }

    public void setTopBlank(int topBlank) {
        this.topBlank = topBlank;
    }

    public int getHasShopName() {
        return hasShopName;
    }

    public void setHasShopName(int hasShopName) {
        this.hasShopName = hasShopName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getHasTime() {
        return hasTime;
    }

    public void setHasTime(int hasTime) {
        this.hasTime = hasTime;
    }

    public int getHasRemark1() {
        return hasRemark1;
    }

    public void setHasRemark1(int hasRemark1) {
        this.hasRemark1 = hasRemark1;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public int getHasRemark2() {
        return hasRemark2;
    }

    public void setHasRemark2(int hasRemark2) {
        this.hasRemark2 = hasRemark2;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }
}
