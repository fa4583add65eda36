/*
 * Holds the settings of one printer attached through USB: names, device identifiers, a type and
 * kind, a connection flag, paper settings, per-purpose switches and counts, margins, and optional
 * header and remark text. Every field is reached only through plain getters and setters, which do
 * no checking or conversion. The connection flag has two setters writing the same field. toString
 * renders only part of the fields for logging or debugging.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 通过USB接口连接的打印机
 * */
public class UsbPortPrintTable {
    /**
     * Several field names start with a capital letter; their accessors still follow the getX/setX
     * pattern, for example getBillPrint for BillPrint.
     */
    private int id;
    private String printerName;
    private String deviceName;
    /**
     * vendorId and productId are plain ints set only through their setters; nothing in this class
     * matches them against an attached device.
     */
    private int vendorId;
    private int PrinterType;
    private int productId;
    private String printKind;
    /**
     * Read by isConnect() and written by both setIsConnect and setConnect, so either setter
     * changes the same value.
     */
    private boolean isConnect;

    private String paperType;
    private String paperFormat;
    /**
     * Switch fields such as UseOutSale and UseInSale are Strings, while the matching counts such
     * as outNum and inNum are ints. Nothing here ties a count to its switch, so a count can be set
     * while the switch holds any value.
     */
    private int outNum;
    private String UseOutSale;
    private int inNum;
    private String UseInSale;
    private String isUse;
    private String state;

    private String code;
    private String UseChangeWaiter;
    private String UseBillPrint;
    private int BillPrint;
    private String UseGetGoods;
    private int GetGoodsNum;
    private String UseMemMon;
    private int MemMonNum;
    private int ChangeWaiterNum;
    /**
     * Stored as given, with no lower or upper bound; a negative value is accepted.
     */
    private int leftMargin;
    private int topBlank;

    /**
     * The has* fields are ints kept separate from the text they accompany: setting hasShopName
     * does not require shopName, and the reverse holds too.
     */
    private int hasShopName;
    private String shopName;
    private int hasTime;
    private int hasRemark1;
    private int hasRemark2;
    private String remark1;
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

    public int getPrinterType() {
        return PrinterType;
    }

    /**
     * Assigns without this. because the parameter is printerType in lower case, so it does not
     * shadow the field PrinterType.
     */
    public void setPrinterType(int printerType) {
        PrinterType = printerType;
    }



    /**
     * Same effect as setConnect; both assign isConnect.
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

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * The only getter for the connection flag; there is no getIsConnect.
     */
    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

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

    public int getHasRemark2() {
        return hasRemark2;
    }

    public void setHasRemark2(int hasRemark2) {
        this.hasRemark2 = hasRemark2;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    /**
     * Includes only some fields: deviceName, PrinterType, leftMargin, topBlank, hasShopName,
     * shopName, hasTime, hasRemark1, hasRemark2, remark1 and remark2 are left out. A null String
     * is concatenated as the text null, so an unset printer name appears as printerName='null'.
     */
    @Override
    public String toString() {
        return "UsbPortPrintTable{" +
                "id=" + id +
                ", printerName='" + printerName + '\'' +
                ", vendorId=" + vendorId +
                ", productId=" + productId +
                ", printKind='" + printKind + '\'' +
                ", paperType='" + paperType + '\'' +
                ", paperFormat='" + paperFormat + '\'' +
                ", outNum=" + outNum +
                ", UseOutSale='" + UseOutSale + '\'' +
                ", inNum=" + inNum +
                ", UseInSale='" + UseInSale + '\'' +
                ", isUse='" + isUse + '\'' +
                ", state='" + state + '\'' +
                ", code='" + code + '\'' +
                ", UseChangeWaiter='" + UseChangeWaiter + '\'' +
                ", UseBillPrint='" + UseBillPrint + '\'' +
                ", BillPrint=" + BillPrint +
                ", UseGetGoods='" + UseGetGoods + '\'' +
                ", GetGoodsNum=" + GetGoodsNum +
                ", UseMemMon='" + UseMemMon + '\'' +
                ", MemMonNum=" + MemMonNum +
                ", ChangeWaiterNum=" + ChangeWaiterNum +
                ", isConnect=" + isConnect +
                '}';
    }
}
