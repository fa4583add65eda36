package com.posin.device;

/**
 * Stand-in for the serial settings of the Posin device SDK.
 */
public class SerialPortConfiguration {
    public String port;
    public int baudrate;
    public int databits;
    public int stopbits;
    public int parity;
    public int flowControl;
}
