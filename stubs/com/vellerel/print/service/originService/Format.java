package com.vellerel.print.service.originService;

/**
 * Stand-in for the print service AIDL's text format parcel.
 */
public class Format {

    public enum AscScale { SC1x1, SC1x2, SC1x3, SC2x1, SC2x1SP, SC2x2, SC2x3, SC3x1, SC3x2, SC3x3 }

    public enum AscSize { DOT5x7, DOT7x7, DOT16x8, DOT24x12, DOT24x8, DOT32x12 }

    public enum HzScale { SC1x1, SC1x2, SC1x3, SC2x1, SC2x2, SC2x3, SC3x1, SC3x2, SC3x3 }

    public enum HzSize { DOT16x16, DOT24x24, DOT24x16, DOT32x24 }

    public enum PicScale { SC1x1, SC2x2, SC3x3 }

    /**
     * No code sets these fields here, so the getters give 0 or null, unlike the real parcel, which
     * is read from a Parcel.
     */
    private int xSpace;
    private int ySpace;
    private AscScale ascScale;
    private AscSize ascSize;
    private HzScale hzScale;
    private HzSize hzSize;
    private PicScale picScale;

    public int getXSpace() { return xSpace; }

    public int getYSpace() { return ySpace; }

    public AscScale getAscScale() { return ascScale; }

    public AscSize getAscSize() { return ascSize; }

    public HzScale getHzScale() { return hzScale; }

    public HzSize getHzSize() { return hzSize; }

    public PicScale getPicScale() { return picScale; }
}
