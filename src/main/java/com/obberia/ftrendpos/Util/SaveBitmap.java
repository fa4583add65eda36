/*
 * Downloads a product image over HTTP, decodes it and saves it as a PNG under ObberiaImage on
 * external storage. The file is named by the tenant from CashierFunc followed by the goods code.
 * getImageFromSDCard reads a file back by that name, so a reader must pass tenant plus code,
 * because imageFile adds only the folder and the extension.
 */
package com.obberia.ftrendpos.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.obberia.ftrendpos.Fragment.CashierFunc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 商品图片：下载后存在 SD 卡 ObberiaImage/ 下，文件名为商户号+商品编码
 */
public class SaveBitmap {

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().toString();
    }

    private static File imageFile(String name) {
        // The name is given without an extension; the path is the external storage root, then
        // /ObberiaImage/, then the name, then .png.
        return new File(getSDPath() + "/ObberiaImage/" + name + ".png");
    }

    /**
     * 下载商品图片 url 并保存；在后台线程调用
     */
    public static void getAndSaveBitmap(String url, String goodsCode, Context context) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 15 seconds, so a stalled server cannot
            // hold the calling thread indefinitely.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
            // decodeStream returns null for data it cannot decode as an image, and nothing is
            // written in that case.
            if (bitmap == null) {
                return;
            }
            File file = imageFile(new CashierFunc(context).getTenant() + goodsCode);
            // Creates the ObberiaImage folder on the first save; an existing file with the same
            // name is overwritten.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取保存的图片，没有时为 null
     */
    public static Bitmap getImageFromSDCard(String name) {
        File file = imageFile(name);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
