/*
 * Holds print layout settings as int flags and sizes, plus three custom text lines and their line
 * height. Values arrive either all at once through the ten-argument constructor or one by one
 * through setters after the empty constructor. No method checks, converts or derives anything.
 * Each getter returns exactly what was last stored, unset ints read 0 and unset strings read null.
 */
package com.obberia.ftrendpos.Entity;

public class MenuRowData {
    /**
     * Not a parameter of the full constructor, so an object built that way keeps 0 here until
     * setPrinter_remark is called.
     */
    private int printer_remark;//打印备注
    private int printer_number;//打印份数
    private int ziti_zhangdantou;//票头字体大小
    private int ziti_good_detial;//商品信息字体大小
    private int ziti_good_spec;//商品规格字体大小
    private int is_menu_title;//台次评价
    private int is__bill;//收款下单否打印结账单
    /**
     * May be null, either from the empty constructor or from a null argument; nothing here
     * substitutes an empty line.
     */
    private String end_one;//自定义打印内容行1
    private String end_two;//自定义打印内容行2
    private String end_three;//自定义打印内容行3
    private int end_height;//自定义打印内容行高

    /**
     * Stores each argument in the order given with no range or null checks; every field except
     * printer_remark is assigned.
     */
    public MenuRowData(int printer_number, int ziti_zhangdantou, int ziti_good_detial, int ziti_good_spec,
                       int is_menu_title, int is__bill, String end_one, String end_two, String end_three,
                       int end_height) {
        this.printer_number = printer_number;
        this.ziti_zhangdantou = ziti_zhangdantou;
        this.ziti_good_detial = ziti_good_detial;
        this.ziti_good_spec = ziti_good_spec;
        this.is_menu_title = is_menu_title;
        this.is__bill = is__bill;
        this.end_one = end_one;
        this.end_two = end_two;
        this.end_three = end_three;
        this.end_height = end_height;
    }

    /**
     * Leaves all ints at 0 and all Strings at null, for callers that fill the object through
     * setters.
     */
    public MenuRowData() {
    }

    public int getPrinter_remark() {
        return printer_remark;
    }

    public void setPrinter_remark(int printer_remark) {
        this.printer_remark = printer_remark;
    }

    public int getPrinter_number() {
        return printer_number;
    }

    public void setPrinter_number(int printer_number) {
        this.printer_number = printer_number;
    }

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
}
