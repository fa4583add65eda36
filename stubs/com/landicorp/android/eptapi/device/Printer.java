package com.landicorp.android.eptapi.device;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.QrCode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import stubdev.DeviceFiles;

/**
 * Stand-in for the built-in printer of the Landi EPT API. The printer is a byte stream into the
 * device file "landi-printer" (see stubdev.DeviceFiles): text goes there in GBK, a line feed per
 * fed line, barcodes and QR codes as their text, and a cut as GS V 1. Images are accepted and not
 * drawn. The settings are kept and change nothing.
 */
public class Printer {

    public enum Alignment { LEFT, CENTER, RIGHT }

    public enum Factor { BMP1X1, BMP2X2, BMP3X3, BMP4X4, BMP5X5 }

    public enum ScaleMode { NORMAL, BASE16X8 }

    public enum SpeedMode { FASTMODE, SLOWMODE }

    public static class Format {
        public enum AscScale { SC1x1, SC1x2, SC1x3, SC2x1, SC2x1SP, SC2x2, SC2x3, SC3x1, SC3x2, SC3x3 }

        public enum AscSize { DOT5x7, DOT7x7, DOT16x8, DOT24x12, DOT24x8, DOT32x12 }

        public enum HzScale { SC1x1, SC1x2, SC1x3, SC2x1, SC2x2, SC2x3, SC3x1, SC3x2, SC3x3 }

        public enum HzSize { DOT16x16, DOT24x24, DOT24x16, DOT32x24 }

        public enum PicScale { SC1x1, SC2x2, SC3x3 }

        private final Map<String, Object> values = new HashMap<String, Object>();

        public void setAscScale(AscScale v) { values.put("ascScale", v); }

        public void setAscSize(AscSize v) { values.put("ascSize", v); }

        public void setHzScale(HzScale v) { values.put("hzScale", v); }

        public void setHzSize(HzSize v) { values.put("hzSize", v); }

        public void setPicScale(PicScale v) { values.put("picScale", v); }

        public void setXSpace(int v) { values.put("xSpace", v); }

        public void setYSpace(int v) { values.put("ySpace", v); }
    }

    /** One print job: doPrint runs against the printer, then onFinish gets 0 (or onCrash). */
    public abstract static class Progress {
        public abstract void doPrint(Printer printer) throws Exception;

        public abstract void onFinish(int code);

        public abstract void onCrash();

        /**
         * Runs doPrint on the calling thread and always reports 0, unlike the Landi printer, whose
         * job reports the printer's own result code, such as running out of paper.
         */
        public void start() throws RequestException {
            try {
                doPrint(getInstance());
            } catch (Exception e) {
                onCrash();
                throw new RequestException(e.toString());
            }
            onFinish(0);
        }
    }

    private static final Map<String, Printer> instances = new HashMap<String, Printer>();
    private static final Charset GBK = Charset.forName("GBK");

    private final Map<String, Object> settings = new HashMap<String, Object>();

    public static Printer getInstance() {
        return getInstance("default");
    }

    public static synchronized Printer getInstance(String driverPackage) {
        Printer p = instances.get(driverPackage);
        if (p == null) {
            p = new Printer();
            instances.put(driverPackage, p);
        }
        return p;
    }

    public static synchronized void removeInstance(String driverPackage) {
        instances.remove(driverPackage);
    }

    public static String getErrorDescription(int code) {
        return code == 0 ? "OK" : "error " + code;
    }

    /**
     * Always 0, so no paper-out or other fault state is ever reported, unlike the real printer.
     */
    public int getStatus() throws RequestException {
        return 0;
    }

    public int getValidWidth() {
        return 384;
    }

    public boolean isSupportBack() {
        return false;
    }

    public boolean isSupportBM() {
        return false;
    }

    public boolean isSupportCutter() {
        return true;
    }

    public void setAutoTrunc(boolean v) { settings.put("autoTrunc", v); }

    public void setGray(int v) { settings.put("gray", v); }

    public void setMode(int v) { settings.put("mode", v); }

    public void setPageSpace(int v) { settings.put("pageSpace", v); }

    public void setScaleMode(ScaleMode v) { settings.put("scaleMode", v); }

    public void setSpeedMode(SpeedMode v) { settings.put("speedMode", v); }

    public void setFormat(Format v) { settings.put("format", v); }

    public void startUnderline() { settings.put("underline", true); }

    public void printText(String text) throws IOException { send(text.getBytes(GBK)); }

    /**
     * The alignment is ignored, unlike the real printer, which places the text left, centre or
     * right.
     */
    public void printText(Alignment align, String text) throws IOException { printText(text); }

    public void println(String text) throws IOException { printText(text + "\n"); }

    public void println(int offset, String text) throws IOException { println(text); }

    public void printMid(String text) throws IOException { println(text); }

    public void printMixText(Format format, String text) throws IOException { printText(text); }

    public void feedLine(int lines) throws IOException {
        for (int i = 0; i < lines; i++) {
            send(new byte[]{'\n'});
        }
    }

    /**
     * Feeds nothing, where the real printer advances the paper by the given pixels.
     */
    public void feedPix(int pix) {
    }

    public void cutPaper() throws IOException { send(new byte[]{0x1D, 0x56, 0x01}); }

    /**
     * Each barcode comes out as its text on one line, not drawn as bars as the real printer does.
     */
    public void printBarCode(String code) throws IOException { println(code); }

    public void printBarCode(int width, int height, int columnOff, int lineOff, String code) throws IOException { println(code); }

    public void printBarCode(int columnOff, int lineOff, String code) throws IOException { println(code); }

    public void printBarCode(Alignment align, int width, int height, String code) throws IOException { println(code); }

    public void printBarCode(Alignment align, String code) throws IOException { println(code); }

    public void printQrCode(int offset, QrCode code, int height) throws IOException { println(code.toString()); }

    public void printQrCode(Alignment align, QrCode code, int height) throws IOException { println(code.toString()); }

    public void printImage(int offset, int width, int height, byte[] data) {
    }

    public void printImage(int offset, String path) {
    }

    public void printImage(Alignment align, String path) {
    }

    public void printImage(int offset, InputStream image) {
    }

    public void printImage(Alignment align, InputStream image) {
    }

    public void printImageNew(Alignment align, byte[] image) {
    }

    public void printMonochromeBmp(int offset, byte[] bmp) {
    }

    public void printMonochromeBmp(int offset, String path) {
    }

    public void printMonochromeBmp(int offset, Factor factor, byte[] bmp) {
    }

    public void printMonochromeBmp(int offset, Factor factor, String path) {
    }

    private void send(byte[] data) throws IOException {
        DeviceFiles.write("landi-printer", data);
    }
}
