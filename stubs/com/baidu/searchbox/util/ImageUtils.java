// Stand-in for the platform SDK's util ImageUtils: saves bitmaps as JPEG files, decodes image files
// and scales a bitmap down to fit a size.
package com.baidu.searchbox.util;

import android.graphics.Bitmap;

import java.io.File;

public final class ImageUtils {
    private ImageUtils() {
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return com.baidu.android.util.media.ImageUtils.saveBitmap(bitmap, path);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        return file != null && saveBitmap(bitmap, file.getAbsolutePath());
    }

    public static Bitmap loadBitmapFromSDCard(String path) {
        return com.baidu.android.util.media.ImageUtils.loadBitmapFromSDCard(path);
    }

    /** The bitmap scaled down, keeping its proportions, to fit maxWidth x maxHeight. */
    public static Bitmap reduceBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
