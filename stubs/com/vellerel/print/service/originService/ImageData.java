package com.vellerel.print.service.originService;

/**
 * Stand-in for the print service AIDL's image parcel. type picks the printer call (1 to 5).
 */
public class ImageData {

    private int type;
    private int offset;
    private int width;
    private int height;
    private byte[] imageData;
    private String imagePath;
    private Alignment align;

    public int getType() { return type; }

    public int getOffset() { return offset; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public byte[] getImageData() { return imageData; }

    public String getImagePath() { return imagePath; }

    public Alignment getAlign() { return align; }
}
