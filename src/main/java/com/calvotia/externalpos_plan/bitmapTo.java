/*
 * Turns an Android Bitmap into the bytes of an uncompressed 24-bit BMP file held in memory.
 * byteArray sizes one array for the 54-byte header plus the padded pixel rows and fills the header
 * through the array helpers. Each helper writes a little-endian value at an offset and returns its
 * width, so the caller can advance strOffst. The pixels are then copied as blue, green, red. The
 * stream helpers write the same little-endian encodings to a FileOutputStream.
 */
package com.calvotia.externalpos_plan;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 将bitmap转换为bmp格式byte数组
 *
 * 调用方式如下：
 *      bitmapTo bmpto = new bitmapTo();
 *      byte[] byte1 = bmpto.byteArray(mybitmap);
 *
 */

public class bitmapTo {

    // 将bitmap转换为bmp格式byte数组
        public byte[] byteArray(Bitmap bmp){
            // A null bitmap yields null rather than an empty array.
            if (bmp == null) {
                return null;
            }
            int lineByte;
            byte bmpBytes[];

            // 每行字节数（含4字节对齐补齐）
            lineByte = (bmp.getWidth() * 3 +bmp.getWidth() % 4);
            // Adding width % 4 to 3 × width always gives a multiple of 4, since 3w + (w mod 4) ≡
            // 4w (mod 4); for example, width 5 gives 15 + 1 = 16 bytes per row. The extra 54 bytes
            // hold the 14-byte file header and the 40-byte info header written below.
            bmpBytes = new byte[lineByte * bmp.getHeight() + 54];

            int bfType = 0x4d42;
            // bfSize is the whole array length, header included.
            long bfSize = bmpBytes.length;
            int bfReserved1 = 0;
            int bfReserved2 = 0;
            long bfOffBits = 54;

            int strOffst = 0;

            strOffst += writeWordTobyte(bmpBytes, bfType, strOffst);
            strOffst += writeDwordTobyte(bmpBytes, bfSize, strOffst);
            strOffst += writeWordTobyte(bmpBytes, bfReserved1, strOffst);
            strOffst += writeWordTobyte(bmpBytes, bfReserved2, strOffst);
            strOffst += writeDwordTobyte(bmpBytes, bfOffBits, strOffst);

            long biSize = 40L;
            long biWidth = bmp.getWidth();
            // A positive height marks the rows as stored bottom to top, which the copy loop below
            // relies on.
            long biHeight = bmp.getHeight();
            int biPlanes = 1;
            int biBitcount = 24;
            long biCompression = 0L;
            long biSizeImage = 0L;
            long biXpelsPerMeter = 0L;
            long biYPelsPerMeter = 0L;
            long biClrUsed = 0L;
            long biClrImportant = 0L;

            strOffst += writeDwordTobyte(bmpBytes, biSize, strOffst);
            strOffst += writeLongTobyte(bmpBytes, biWidth, strOffst);
            strOffst += writeLongTobyte(bmpBytes, biHeight, strOffst);
            strOffst += writeWordTobyte(bmpBytes, biPlanes, strOffst);
            strOffst += writeWordTobyte(bmpBytes, biBitcount, strOffst);
            strOffst += writeDwordTobyte(bmpBytes, biCompression, strOffst);
            strOffst += writeDwordTobyte(bmpBytes, biSizeImage, strOffst);
            strOffst += writeLongTobyte(bmpBytes, biXpelsPerMeter, strOffst);
            strOffst += writeLongTobyte(bmpBytes, biYPelsPerMeter, strOffst);
            strOffst += writeDwordTobyte(bmpBytes, biClrUsed, strOffst);
            strOffst += writeDwordTobyte(bmpBytes, biClrImportant, strOffst);


            // 像素按BGR顺序写入，行从下往上存放
            int nCol, nRealCol, nByteIdex, wRow;
            int  wWidth = bmp.getWidth() * 3 + bmp.getWidth() % 4;
            // strOffst is 54 here. nCol walks the source rows from the top while nRealCol walks
            // the file rows from the last, so for height 3, source row 0 lands in file row 2. The
            // padding bytes at the end of each row are never written and stay zero from the array
            // allocation.
            for(nCol = 0, nRealCol = bmp.getHeight() - 1; nCol < bmp.getHeight(); ++nCol, --nRealCol)
            {
                for(wRow = 0, nByteIdex = 0; wRow < bmp.getWidth(); ++wRow, nByteIdex += 3)
                {
                    // Alpha is dropped. With width 5 (16-byte rows) and height 3, pixel x = 1 of
                    // source row 0 goes to offset 2 × 16 + 54 + 3 = 89 for blue, then to 90 for
                    // green and 91 for red.
                    int clr = bmp.getPixel(wRow, nCol);
                    bmpBytes[nRealCol * wWidth + strOffst + nByteIdex] = (byte)Color.blue(clr);
                    bmpBytes[nRealCol * wWidth + strOffst + nByteIdex + 1] = (byte)Color.green(clr);
                    bmpBytes[nRealCol * wWidth + strOffst + nByteIdex + 2] = (byte)Color.red(clr);
                }
            }
        return bmpBytes;
    }

    /**
     * Returns the byte count, so callers can add it to their running offset.
     */
    protected int writeWordTobyte(byte[] arrayOfByte, int paramWord, int offset) {
        arrayOfByte[offset] = (byte)(paramWord & 0x00FF);
        arrayOfByte[(offset + 1)] = (byte)(paramWord >> 8 & 0x00FF);
        return 2;
    }

    protected int writeDwordTobyte(byte[] arrayOfByte, long paramWord, int offset) {
        arrayOfByte[offset] = (byte)(int)(paramWord & 0xFFL);
        arrayOfByte[(offset + 1)] = (byte)(int)(paramWord >> 8 & 0xFFL);
        arrayOfByte[(offset + 2)] = (byte)(int)(paramWord >> 16 & 0xFFL);
        arrayOfByte[(offset + 3)] = (byte)(int)(paramWord >> 24 & 0xFFL);
        return 4;
    }

    protected int writeLongTobyte(byte[] arrayOfByte, long paramLong, int offset)
    {
        arrayOfByte[offset] = (byte)(int)(paramLong & 0xFFL);
        arrayOfByte[(offset + 1)] = (byte)(int)(paramLong >> 8 & 0xFFL);
        arrayOfByte[(offset + 2)] = (byte)(int)(paramLong >> 16 & 0xFFL);
        arrayOfByte[(offset + 3)] = (byte)(int)(paramLong >> 24 & 0xFFL);
        return 4;
    }


    protected void writeWord(FileOutputStream stream, int value) throws IOException {
        byte[] b = new byte[2];

        b[0] = (byte) (value & 0xff);
        b[1] = (byte) (value >> 8 & 0xff);

        stream.write(b);
    }

    protected  void writeDword(FileOutputStream stream, long value) throws IOException {
        byte[] b = new byte[4];

        b[0] = (byte) (value & 0xff);
        b[1] = (byte) (value >> 8 & 0xff);
        b[2] = (byte) (value >> 16 & 0xff);
        b[3] = (byte) (value >> 24 & 0xff);

        stream.write(b);
    }

    protected void writeLong(FileOutputStream stream, long value) throws IOException {
        byte[] b = new byte[4];

        b[0] = (byte) (value & 0xff);
        b[1] = (byte) (value >> 8 & 0xff);
        b[2] = (byte) (value >> 16 & 0xff);
        b[3] = (byte) (value >> 24 & 0xff);

        stream.write(b);
    }
}
