/*
 * Drives a line printer through a native library loaded when the class is initialised. initDev
 * must run first to obtain the handle fd, which each read, write, bitmap and close call passes to
 * the native routines. Text is GBK-encoded, and each payload is preceded by a fixed three-byte
 * control sequence. Reads request a byte count and tell null and empty results apart.
 */
package com.pr.lpserver;

import demo.pl.printer.printer;
import demo.printer.pl.Serial.exception.ReadErrorException;
import demo.printer.pl.Serial.exception.WriteErrorException;

import java.io.UnsupportedEncodingException;

public class lpserver extends printer {
    private final String TAG="lpserver";
    static{
        // Runs once at class initialisation; a missing library makes initialisation fail with
        // UnsatisfiedLinkError, leaving every native method unusable.
        System.loadLibrary("lpserver1");
    }
    @Override
    public boolean initDev(String devName, String bund, boolean isPrinter) {
        // The name is sent as bytes in the platform default charset; bund and isPrinter are
        // ignored, and a negative handle means failure.
        fd =openlpDev(devName.getBytes())  ;
        return fd>=0;
    }

    @Override
    public int readOK(int fd) {
        return _readOK(fd);
    }

    @Override
    public boolean checkPrinter() {
        return true;
    }

    @Override
    public void changeBund(String bund) {

    }

    @Override
    public void changePrinterBund(String bund) {
    }

    @Override
    public int writeByte(byte[] str) {
        // Sent before every payload, so each call emits three extra bytes; the returned value
        // comes only from the payload write.
        byte[]confact=new byte[]{0x12,'#',0x14};
        writeData(confact,fd);
        return writeData(str,fd);
    }

    @Override
    public void write(String str) throws WriteErrorException {
        try {
            // If GBK is unavailable, the exception is only printed and nothing is written.
            writeByte(str.getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String read() {
        byte[]rt= readData(fd,100);
        // Requests 100 bytes; null and empty results both become null, and the bytes are decoded
        // with the default charset, not GBK.
        return rt!=null&&rt.length!=0?new String(rt):null;
    }

    @Override
    public byte[] readNByte(int len) throws ReadErrorException {
        byte[]rt= readData(fd,len);
        // A null result (read error) and an empty one (no data) raise different messages so
        // callers can tell them apart.
        if(rt==null){
            throw new ReadErrorException("read error");
        }else if(rt.length==0){
            throw new ReadErrorException("no data");
        }else{
            return rt;
        }
    }

    @Override
    public byte[] readByte() throws ReadErrorException {
        // Same handling as readNByte with a fixed request of 100 bytes.
        byte[]rt= readData(fd,100);
        if(rt==null){
            throw new ReadErrorException("read error");
        }else if(rt.length==0){
            throw new ReadErrorException("no data");
        }else{
            return rt;
        }
    }

    @Override
    public boolean close() {
        closeDev(fd);
        return false;
    }

    @Override
    public boolean __checkDev(String devName) {
        return false;
    }

    @Override
    public int printBitmap(byte[]str) {
        byte[]confact=new byte[]{0x12,'#',0x14};
        // Passing through writeByte sends the control sequence twice before the raster data: once
        // prepended, once as the payload.
        writeByte(confact);
        return PrintRasterBmp(str,fd);
    }

    /**
     * Static native routines take the device handle explicitly instead of reading fd.
     */
    private static native int writeData(byte[] buffer,  int fd);
    private static native byte[] readData(int fd,  int len) ;
    private static native int openlpDev(byte[] devName);
    private static native boolean checkDev(byte[]devName);
    private static native int closeDev(int fd);
    private static native int byteToread(int fd);
    private static native int PrintRasterBmp(byte[] bitmapData,  int fd);
    private static native int _readOK(int fd);
}
