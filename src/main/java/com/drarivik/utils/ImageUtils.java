/*
 * Scales a bitmap by a factor with filtering, never below 1x1 pixels; e.g. 0.001 on a 500-pixel
 * side gives 1.
 */
package com.drarivik.utils;

import android.graphics.Bitmap;

public class ImageUtils {
    public static Bitmap scaleBitmap(float scale, Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }
}
