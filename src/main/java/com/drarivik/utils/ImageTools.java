/*
 * Reads an image file scaled down by a power of two, and saves a bitmap to a file as PNG.
 */
package com.drarivik.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {
    /** 按宽高缩小读取图片 */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode reads only the image size, no pixels, so the sample size can be chosen
        // before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int scale = 1;
        // Doubles the sample size while the halved image would still be at least w by h; e.g.
        // 4000x3000 for 1000x1000 stops at 2, since 4000/4 = 1000 but 3000/4 = 750.
        while (opts.outWidth / (scale * 2) >= w && opts.outHeight / (scale * 2) >= h) {
            scale *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static boolean savePhotoToSDCard(Bitmap bitmap, String path) {
        File file = new File(path);
        // Missing parent directories are made first, otherwise opening the stream would fail.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
