/*
 * Holds the layout and printer settings for a kitchen ticket (厨房单): column count, margins,
 * shop-name, time and remark switches with their texts, a printer code and type, header, dish and
 * spec font sizes, three end strings with an end_height, and switches for printing the schema name
 * and original unit price. Switches are ints rather than booleans, and nothing checks a switch
 * against its text. The eleven-argument constructor fills the printer, font and end settings,
 * leaving layout and remark settings to setters, and toString reports only part of the state.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 厨房单标识实体类
 */


public class MenuKitchenData {
    /**
     * 列数
     */
    private int lines;
    /**
     * 左边距
     */
    private int billleft;
    /**
     * 上边距
     */
    private int topBlank;
    /**
     * 是否有店铺名
     */
    private int hasShopName;
    /**
     * 店铺名称
     */
    private String shopName;
    /**
     * 是否有时间
     */
    private int hasTime;
    /**
     * 是否有此厨房单头部备注
     */
    private int hasRemark1;
    /**
     * 是否有此厨房单尾部备注
     */
    private int hasRemark2;
    /**
     * 头部备注
     */
    private String remark1;
    /**
     * 尾部备注
     */
    private String remark2;
    /**
     * 标签打印的左边距
     */
    private int bq_leftmargin;
    /**
     *打印机编码
     */
    private int printer_number;
    /**
     *账单头字号
     */
    private int ziti_zhangdantou;
    /**
     *菜品字号
     */
    private int ziti_good_detial;
    /**
     *规格字号
     */
    private int ziti_good_spec;
    /**
     *打印机类型
      */
    private int printer_type;
    private int is_menu_title;
    private int is__bill;
    /**
     *是否打印方案名
     */
    private int isPrintSchemaName;


    /**
     * These three strings and end_height are filled together by the eleven-argument constructor;
     * any of them may be null and is then stored and printed as null.
     */
    private String end_one;
    private String end_two;
    private String end_three;
    private int end_height;
    /**
     * 是否打印原单价
     */
    private int isPrintSinglePrice;


    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    /**
     * Margins are plain ints with no unit or range check, so a negative value passes through
     * unchanged.
     */
    public int getBillleft() {
        return billleft;
    }

    public void setBillleft(int billleft) {
        this.billleft = billleft;
    }

    public int getTopBlank() {
        return topBlank;
    }

    public void setTopBlank(int topBlank) {
        this.topBlank = topBlank;
    }

    /**
     * Paired with shopName but not tied to it, so a set switch with a null name is possible and
     * must be handled where the ticket is built.
     */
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

    /**
     * The same loose pairing holds for both remark switches and remark1/remark2: each side is set
     * on its own.
     */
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
     * Kept separate from billleft; it is the only margin that toString reports.
     */
    public int getBq_leftmargin() {
        return bq_leftmargin;
    }

    public void setBq_leftmargin(int bq_leftmargin) {
        this.bq_leftmargin = bq_leftmargin;
    }

    /**
     * Sets the 11 printer, font and end fields; the other 13 fields (lines, margins, shop-name,
     * time and remark settings, and both print switches) keep 0 or null, so callers must set them
     * afterwards.
     */
    public MenuKitchenData(int printer_number, int ziti_zhangdantou, int ziti_good_detial, int ziti_good_spec, int printer_type, int is_menu_title, int is__bill, String end_one, String end_two, String end_three, int end_height) {
        this.printer_number = printer_number;
        this.ziti_zhangdantou = ziti_zhangdantou;
        this.ziti_good_detial = ziti_good_detial;
        this.ziti_good_spec = ziti_good_spec;
        this.printer_type = printer_type;
        this.is_menu_title = is_menu_title;
        this.is__bill = is__bill;
        this.end_one = end_one;
        this.end_two = end_two;
        this.end_three = end_three;
        this.end_height = end_height;
    }

    /**
     * Every int is 0 and every string null until set.
     */
    public MenuKitchenData() {

    }

    /**
     * Neither the eleven-argument constructor nor toString covers this switch, so it must be set
     * and checked on its own.
     */
    public int getIsPrintSinglePrice() {
        return isPrintSinglePrice;
    }

    public void setIsPrintSinglePrice(int isPrintSinglePrice) {
        this.isPrintSinglePrice = isPrintSinglePrice;
    }

    /**
     * Reports the 11 constructor fields plus bq_leftmargin and omits the other 12, so two
     * instances that differ only in layout or remark settings log the same text. End strings are
     * quoted: a null end_one appears as end_one='null'.
     */
    @Override
    public String toString() {
        return "MenuKitchenData{" +
                "printer_number=" + printer_number +
                ", ziti_zhangdantou=" + ziti_zhangdantou +
                ", ziti_good_detial=" + ziti_good_detial +
                ", ziti_good_spec=" + ziti_good_spec +
                ", printer_type=" + printer_type +
                ", is_menu_title=" + is_menu_title +
                ", is__bill=" + is__bill +
                ", end_one='" + end_one + '\'' +
                ", end_two='" + end_two + '\'' +
                ", end_three='" + end_three + '\'' +
                ", end_height=" + end_height +
                ", bq_leftmargin=" + bq_leftmargin +
                '}';
    }

    public int getPrinter_number() {
        return printer_number;
    }

    public void setPrinter_number(int printer_number) {
        this.printer_number = printer_number;
    }

    /**
     * Font sizes are raw ints with no range check; whatever is set is passed on as is.
     */
    public int getZiti_zhangdantou() {
        return ziti_zhangdantou;
    }

    public void setZiti_zhangdantou(int ziti_zhangdantou) {
        this.ziti_zhangdantou = ziti_zhangdantou;
    }

    public int getZiti_good_detial() {
        return ziti_good_detial;
    }

    public void setZiti_good_detial(int ziti_good_detial) {
        this.ziti_good_detial = ziti_good_detial;
    }

    public int getZiti_good_spec() {
        return ziti_good_spec;
    }

    public void setZiti_good_spec(int ziti_good_spec) {
        this.ziti_good_spec = ziti_good_spec;
    }

    public int getPrinter_type() {
        return printer_type;
    }

    public void setPrinter_type(int printer_type) {
        this.printer_type = printer_type;
    }

    public int getIs_menu_title() {
        return is_menu_title;
    }

    public void setIs_menu_title(int is_menu_title) {
        this.is_menu_title = is_menu_title;
    }

    public int getIs__bill() {
        return is__bill;
    }

    public void setIs__bill(int is__bill) {
        this.is__bill = is__bill;
    }

    public String getEnd_one() {
        return end_one;
    }

    public void setEnd_one(String end_one) {
        this.end_one = end_one;
    }

    public String getEnd_two() {
        return end_two;
    }

    public void setEnd_two(String end_two) {
        this.end_two = end_two;
    }

    public String getEnd_three() {
        return end_three;
    }

    public void setEnd_three(String end_three) {
        this.end_three = end_three;
    }

    public int getEnd_height() {
        return end_height;
    }

    public void setEnd_height(int end_height) {
        this.end_height = end_height;
    }

    /**
     * Like isPrintSinglePrice, this switch is outside the constructor and toString.
     */
    public int getIsPrintSchemaName() {
        return isPrintSchemaName;
    }

    public void setIsPrintSchemaName(int isPrintSchemaName) {
        this.isPrintSchemaName = isPrintSchemaName;
    }
}
