/*
 * Holds one detected printer for the settings view. It keeps an address, a port or IP string, a
 * numeric type code and a configured flag. The flag starts false and changes only through
 * setPeizhi.
 */
package com.obberia.ftrendpos.Mvp.Model;

public class CommonPrinter {
    private String localNum="";//标识号  连接地址
    private String port="";//端口号  连接端口号 波特率
    /**
     * The presenter uses 0 for network receipt, 1 for serial receipt, 3 for network label and 4
     * for serial label printers.
     */
    private int type=0;//打印机类型 IP打印机    串口打印机  小票打印机和标签打印机
    private boolean isPeizhi=false;//是否已经配置

    public CommonPrinter(String localNum, String port, int type) {
        this.localNum = localNum;
        this.port = port;
        this.type = type;
    }

    public boolean isPeizhi() {
        return isPeizhi;
    }

    public void setPeizhi(boolean peizhi) {
        isPeizhi = peizhi;
    }

    public String getLocalNum() {
        return localNum;
    }

    public void setLocalNum(String localNum) {
        this.localNum = localNum;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
