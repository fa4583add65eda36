package com.vellerel.print.service.originService;

/**
 * Stand-in for the print service AIDL's barcode parcel. type picks the printer call (1 to 5).
 */
public class BarCode {

    private int type;
    private String barcode;
    private int codeWidth;
    private int codeHeight;
    private int columnOff;
    private int lineOff;
    private Alignment align;

    public int getType() { return type; }

    public String getBarcode() { return barcode; }

    public int getCodeWidth() { return codeWidth; }

    public int getCodeHeight() { return codeHeight; }

    public int getColumnOff() { return columnOff; }

    public int getLineOff() { return lineOff; }

    public Alignment getAlign() { return align; }
}
