/*
 * Plain mutable holder for one printer reached over a serial port: its port settings (device, baud
 * rate, data, parity, stop and flow bits), which receipt kinds it prints and how many copies of
 * each, on/off and online flags, and header layout values such as margin, shop name and two
 * remarks. Each method reads or writes one field, except toString, so no call order is needed and
 * no value is checked. It carries every field of WebPrinterSetting under the same names, plus the
 * serial-line settings, deviceName and paperFormat.
 */
package com.obberia.ftrendpos.Entity;

public class SerialPortPrintTable {
    /**
     * Local int key; defaults to 0 until setId is called, since nothing else assigns it.
     */
    private int id;
    private String printerName;//打印机名称
    private String deviceName;//端口名称
    private String host;//打印机端口
    /**
     * The serial-line parameters from here to flowbit are stored as raw ints; nothing in this
     * class maps them to a serial library's constants or limits their range.
     */
    private int baudrate;//波特率
    private int databit;//数据位
    private int parity;//校验位
    private int stopbit;//停止位
    private int flowbit;//流控
    private String printKind;//使用的打印内容
    private String paperType;//使用的纸张种类
    private String paperFormat;//使用的纸张模板
    /**
     * Copy counts such as this one default to 0 when never set, since Java zeroes int fields, and
     * negative values are accepted as given.
     */
    private int outNum;//售卖小票打印数量
    private int inNum;//充值小票打印数量
    /**
     * These status and option fields are strings rather than booleans, so callers compare text
     * such as "1"; they stay null until set, because no default is assigned.
     */
    private String isUse;//0未使用  1使用中
    private String state; //0：离线  1：在线
    private String code; //同服务器端, 程序生成
    private String UseOutSale; //是否使用购物小票打印: 0:未使用， 1:使用中
    private String UseInSale; //是否使用消费小票打印: 0:未使用， 1:使用中
    /**
     * Held as a string, so the values in the comment are compared as text such as "3", not as
     * ints.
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
     * Runtime link flag rather than stored configuration: toString leaves it out, and both
     * setIsConnect and setConnect assign this same field.
     */
    private boolean isConnect;
    /**
     * Header layout values: each hasX int pairs with the text field after it (hasShopName with
     * shopName, hasRemark1 with remark1, hasRemark2 with remark2), while hasTime has no text
     * partner; none of them appear in toString.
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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    public int getDatabit() {
        return databit;
    }

    public void setDatabit(int databit) {
        this.databit = databit;
    }

    public int getParity() {
        return parity;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public int getStopbit() {
        return stopbit;
    }

    public void setStopbit(int stopbit) {
        this.stopbit = stopbit;
    }

    public int getFlowbit() {
        return flowbit;
    }

    public void setFlowbit(int flowbit) {
        this.flowbit = flowbit;
    }

    /**
     * Writes the same field as setConnect, so whichever of the two is called last decides the
     * value that isConnect() returns.
     */
    public void setIsConnect(boolean isConnect) {
        this.isConnect = isConnect;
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

    public String getPaperFormat() {
        return paperFormat;
    }

    public void setPaperFormat(String paperFormat) {
        this.paperFormat = paperFormat;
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
        // Builds a one-line dump of the configuration fields for logs; isConnect and the layout
        // fields from leftMargin to remark2 are not included, and unset strings print as the text
        // null.
        return "WebPrinterSetting [id=" + id +
                ", printerName=" + printerName +
                ", deviceName" + deviceName +
                ",  host=" + host +
                ", baudrate=" + baudrate +
                ", databit" + databit +
                ", parity" + parity +
                ", stopbit" + stopbit +
                ", flowbit" + flowbit +
                ",  printKind=" + printKind +
                ",  paperType=" + paperType +
                ",  paperFormat=" + paperFormat +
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
     * Reads the flag written by either setConnect or setIsConnect.
     */
    public boolean isConnect() {
        return isConnect;
    }

    /**
     * Second writer of isConnect, interchangeable with setIsConnect.
     */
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
