/*
 * Declares contactless card reader operations: open and close, card type detection, raw data
 * exchange, halt, status, reset, beeper and LED control.
 */
package com.dralero.mid.inf;

/**
 *
 * RFID模块接口
 *
 */

public interface RFIDDevInf {

    public void open() throws Exception;

    public void close() throws Exception;

    public int readCardType() throws Exception;

    public byte[] send(byte[] data) throws Exception;

    public byte[] halt() throws Exception;

    public byte status() throws Exception;

    public void pwmbeep(byte[] sta) throws Exception;

    public byte[] reset() throws Exception;

    public void setLed(byte orange, short greenb, short redb) throws Exception;;

    /**
     * setLedNew takes four ints including blue, while setLed takes a byte and two shorts, so the
     * two are not interchangeable.
     */
    public void setLedNew(int orange, int green, int red,int blue) throws Exception;
}
