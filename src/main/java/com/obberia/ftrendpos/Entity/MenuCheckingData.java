/*
 * Holds the print settings for dish-checking (验菜) receipts: a printer code, a print count, an
 * end_height value and a mode, all ints with no range checks.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 菜单部分 验菜小票打印设置实体类
 */

public class MenuCheckingData {
    /**
     *打印机编码
     */
    private int printer_number;
    /**
     *打印数量
     */
    private int printer_detial_number;
    private int end_height;
    /**
     * 模式
     */
    private int mode;



    /**
     * Takes only the three printing values, so mode stays 0 until setMode is called.
     */
    public MenuCheckingData(int printer_number, int printer_detial_number, int end_height) {
        this.printer_number = printer_number;
        this.printer_detial_number = printer_detial_number;
        this.end_height = end_height;
    }

    /**
     * All four ints stay 0 until their setters run.
     */
    public MenuCheckingData() {

    }

    public int getPrinter_number() {
        return printer_number;
    }

    public void setPrinter_number(int printer_number) {
        this.printer_number = printer_number;
    }

    public int getPrinter_detial_number() {
        return printer_detial_number;
    }

    public void setPrinter_detial_number(int printer_detial_number) {
        this.printer_detial_number = printer_detial_number;
    }

    public int getEnd_height() {
        return end_height;
    }

    public void setEnd_height(int end_height) {
        this.end_height = end_height;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
