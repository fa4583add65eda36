/*
 * Blurs the bitmap that an ImageView shows. A one-dimensional box average runs along every row and
 * then along every column, and the result is set back on the view as a new ARGB_8888 bitmap.
 */
package com.obberia.ftrendpos.Util.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片模糊：对 ImageView 当前的图片做半径为 radius 的均值模糊（横竖各一遍）
 */
public class UtilBitmap {

    public static void blurImageView(Activity activity, ImageView imageView, int radius) {
        Drawable drawable = imageView.getDrawable();
        // Only a bitmap-backed drawable can be read as pixels; any other drawable, or a radius
        // below 1, leaves the view unchanged.
        if (!(drawable instanceof BitmapDrawable) || radius < 1) {
            return;
        }
        Bitmap src = ((BitmapDrawable) drawable).getBitmap();
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        // The inner call blurs rows (step 1, next row w pixels on) and the outer call blurs
        // columns (step w, next column 1 on); together the two passes average a square of side
        // 2r+1.
        pixels = boxBlur(boxBlur(pixels, w, h, radius, 1, w), w, h, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        imageView.setImageBitmap(out);
    }

    /**
     * step 为同一行（1）或同一列（w）相邻像素的间距，line 为相邻行/列起点的间距
     */
    private static int[] boxBlur(int[] in, int w, int h, int r, int step, int line) {
        int[] out = new int[in.length];
        // The row pass covers h lines of w pixels each; the column pass covers w lines of h pixels
        // each.
        int lines = step == 1 ? h : w;
        int len = step == 1 ? w : h;
        for (int l = 0; l < lines; l++) {
            int base = l * line;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n is smaller there: with r=2, pixel 0
                // averages pixels 0 to 2 and n is 3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha non-negative; each channel is summed on its
                    // own, so sums never carry into a neighbouring channel.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division truncates each channel's average before the channels are packed
                // back into one pixel.
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
