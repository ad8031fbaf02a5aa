/*
 * Decodes an image file in two passes, first reading only the bounds to pick a power-of-two sample
 * size, then decoding the pixels, and scales the result to the exact size requested.
 */
package com.app.utils.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片解码工具
 */
public class BitmapUtils {

    /**
     * 按目标宽高缩小采样解码, 再缩放到 width x height; 解码失败返回 null
     */
    public static Bitmap decodeScaled(File file, double width, double height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles the sample size while the halved image would still be at least the target size.
        // Example: 4000x3000 toward 1000x750 gives 4, which decodes at 1000x750.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // The final scale sets width and height independently, so the aspect ratio can change.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }
}
