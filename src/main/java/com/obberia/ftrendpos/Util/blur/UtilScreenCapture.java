/*
 * Draws the activity's decor view into a new ARGB bitmap of the same size, which gives a snapshot
 * of the whole window.
 */
package com.obberia.ftrendpos.Util.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截取当前窗口内容
 */
public class UtilScreenCapture {

    public static Bitmap getDrawing(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before layout the view has zero size and createBitmap would throw, so null is returned
        // instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
