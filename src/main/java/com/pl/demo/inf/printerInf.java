/*
 * Declares the operations a printer device driver offers: checking and opening a device by name,
 * changing bund values, reading and writing raw bytes or text, printing bitmaps and closing.
 * Implementations hold the open device handle and pass it through these calls; printerListener is
 * a callback for incoming text.
 */
package com.pl.demo.inf;

import demo.printer.pl.Serial.exception.ReadErrorException;
import demo.printer.pl.Serial.exception.WriteErrorException;

public interface printerInf {
    /**
     * Interface fields are implicitly public static final, so fd, isOpen and isPrinter are fixed
     * constants, not per-device state.
     */
    int fd = 0;
    boolean isOpen = false;
    boolean isPrinter = false;
    /**
     * 检查设备
     */
    public boolean __checkDev(String devName);

    /**
     * 初始化设备
     */
    public boolean initDev(String devName,String bund,boolean isPrinter);

    /**
     * 打开数据获取监听
     */
    public void devChange(int fd,boolean isOpen);

    public int readOK(int fd);

    public boolean checkPrinter();

    /**
     * 改拨特
     */
    public void changeBund(String bund);

    /**
     * 改写打印拨特
     */
    public void changePrinterBund(String bund);

    /**
     * 写入数据
     */
    public int writeByte(byte[] str);
    public void write(String str) throws WriteErrorException;

    public String read();
    public byte[] readNByte(int len)  throws ReadErrorException ;

    public byte[] readByte() throws ReadErrorException;

    /**
     * 关闭
     */
    public boolean close();


    /**
     * 打印位图
     */
    public int printBitmap(byte[]str);

    /**
     * Callback that receives data read from the device as a string; nothing in this interface
     * registers it.
     */
    public interface printerListener{
        public abstract void availableToRead(String str);
    }
}
