/*
 * Describes one job for a network printer: the host to send to, the PrintEntity with what to
 * print, a long code, an int type, the date as a String and a failure reason.
 */
package com.obberia.ftrendpos.Entity;

import com.obberia.ftrendpos.printer.PrintEntity;

/**
 * 网络打印机的一个打印任务.
 */
public class WebPrinterTask {
    long code;
    String date;
    /**
     * Stays null until set, so null means no reason has been recorded.
     */
    String failReason;
    String host;
    PrintEntity printEntity;
    int type;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public PrintEntity getPrintEntity() {
        return printEntity;
    }

    public void setPrintEntity(PrintEntity printEntity) {
        this.printEntity = printEntity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
