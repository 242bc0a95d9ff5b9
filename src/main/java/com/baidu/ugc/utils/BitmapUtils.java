package com.baidu.ugc.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {
    /**
     * 缩放到指定高宽，必要时交换高宽以匹配图片方向
     *
     * @param w       目标宽
     * @param h       目标高
     * @param recycle 是否立即回收
     */
    public static Bitmap scaleCover(Bitmap bitmap, int w, int h, boolean recycle) {
        // A non-positive target, or a null or recycled bitmap, is returned unchanged, and recycle
        // is ignored.
        if (w <= 0 || h <= 0 || bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }

        // 如果图片是横向，或者指定高宽 是横向
        boolean isTransverse = bitmap.getWidth() > bitmap.getHeight();
        // When the source and target orientations differ, the target is swapped. For example, a
        // 1920x1080 source with a 720x1280 target scales to 1280x720.
        if (isTransverse != (w > h)) {
            // 交换高宽
            int temp = h;
            h = w;
            w = temp;
        }
        // If the size already matches, the same instance is returned and nothing is recycled.
        if (w != bitmap.getWidth() || h != bitmap.getHeight()) {
            bitmap = scaleImage(bitmap, w, h, recycle);
        }
        return bitmap;
    }

    /**
     * 缩放到指定高宽
     *
     * @param w       目标宽
     * @param h       目标高
     * @param recycle 是否立即回收
     */
    public static Bitmap scaleImage(Bitmap bitmap, int w, int h, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale(((float) w / (float) width), (float) h / (float) height);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        // createBitmap may hand back the source itself. Recycling it then would destroy the
        // result, hence the equality check.
        if (recycle && bitmap != null && !bitmap.equals(newBitmap)) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * 裁剪图片
     *
     * @param x       指定左上角 x
     * @param y       指定左上角y
     * @param width   指定返回图片宽
     * @param height  指定返回图片高
     * @param recycle 是否回收
     */
    public static Bitmap cropBitmapLeft(Bitmap bitmap, int x, int y, int width, int height, boolean recycle) {
        // The region must lie inside the bitmap, or createBitmap throws.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
        if (recycle && bitmap != null && !bitmap.equals(newBitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBitmap;
    }


    /**
     * 从左侧裁剪图片，保留原图高度
     *
     * @param width   指定目标宽
     * @param recycle 是否回收
     */
    public static Bitmap cropBitmapLeft(Bitmap bitmap, int width, boolean recycle) {
        int y = 0;
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, y, width, bitmap.getHeight());
        if (recycle && bitmap != null && !bitmap.equals(newBitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBitmap;
    }
}
