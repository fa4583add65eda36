/*
 * Encodes text as a 400×400 QR code with ZXing and copies the resulting module matrix into an
 * Android bitmap, with black for set modules and white for the rest.
 */
package com.obberia.ftrendpos.Util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片（ZXing 编码）
 */
public class QRFactory {

    /**
     * Used as both width and height for the encode request and the bitmap; the pixel indexing
     * depends on the two being equal.
     */
    private static final int SIZE = 400;

    public static Bitmap createImage(String content) throws IOException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // Content is encoded as UTF-8 bytes, not in ZXing's default character set.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            // Callers see encoding failures as an IOException whose cause is the WriterException.
            throw new IOException(e);
        }
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Fills row by row, so pixel (x, y) goes to y*SIZE + x, which matches the stride
                // SIZE passed to setPixels.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        return bitmap;
    }
}
