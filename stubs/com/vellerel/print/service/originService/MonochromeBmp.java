package com.vellerel.print.service.originService;

/**
 * Stand-in for the print service AIDL's monochrome bitmap parcel. type picks the printer call
 * (1 to 4).
 */
public class MonochromeBmp {

    public static class Factor {
        public enum FactorValue { BMP1X1, BMP2X2, BMP3X3, BMP4X4, BMP5X5 }

        private FactorValue factorValue;

        public FactorValue getFactorValue() { return factorValue; }
    }

    /**
     * These are unset here, so the getters give 0 or null, unlike the real parcel, which is read
     * from a Parcel.
     */
    private int type;
    private int offset;
    private byte[] bmpData;
    private byte[] imageData;
    private String bmpPath;
    private Factor factor;

    public int getType() { return type; }

    public int getOffset() { return offset; }

    public byte[] getBmpData() { return bmpData; }

    public byte[] getImageData() { return imageData; }

    public String getBmpPath() { return bmpPath; }

    public Factor getFactor() { return factor; }
}
