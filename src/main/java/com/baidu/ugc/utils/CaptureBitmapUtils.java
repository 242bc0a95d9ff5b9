/*
 * Bitmap helpers for captured frames. They turn NV21 camera bytes into a bitmap, crop to the
 * screen's aspect ratio, mirror, rotate, and read the bound GL framebuffer into a bitmap. The
 * ratio-based croppers read static screen state that setScreenSize writes, so it has to be called
 * first. mirrorBitmap and rotateBitmap recycle their input whenever a new bitmap is produced, so
 * callers must use only the returned instance.
 */
package com.baidu.ugc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * <p>Description: 截图， 旋转，缩放等</p>
 */

public class CaptureBitmapUtils {
    private static int sScreenWidth = 0;
    private static int sScreenHeight = 0;
    /**
     * Screen height divided by width; it stays 0 until setScreenSize runs.
     */
    private static float sHWRate = 0.0f;
    /**
     * The 16:9 portrait ratio, about 1.778, that getCroppedBitmap compares the screen against.
     */
    private static final float DEFAULT_HWRate = 16.0f / 9.0f;
    public static final int MIRROR_VERTICAL = 0;
    public static final int MIRROR_HORIZONTAL = 1;
    public static final int MIRROR_ALL = 2;

    /**
     * Decodes by compressing the NV21 data to a quality-100 JPEG and then decoding that JPEG.
     * width and height must match the layout of rawData.
     */
    public static Bitmap createBitmapFromRawData(byte[] rawData, int width, int height) {
        if (rawData == null) {
            return null;
        }
        YuvImage yuvImage = new YuvImage(rawData, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream streamer = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, streamer);
        byte[] jpegByteArray = streamer.toByteArray();
        ByteBuffer buffer = ByteBuffer.wrap(jpegByteArray);
        ByteBuffer rgbaBuffer = ByteBuffer.allocateDirect(width * height * 4);
        return BitmapFactory.decodeByteArray(jpegByteArray, 0, jpegByteArray.length);
    }

    /**
     * <p>Description: 裁剪横向某一部分bitmap</p>
     * <p>源图 bitmap，从左上角 y 开始，保留原图宽度，截取指定高度</p>
     * @param src             原图bitmap
     * @param y               裁剪区域左上角y
     * @param dstBitmapHeight 裁剪尺寸
     */
    public static Bitmap cropHorizontalBitmap(Bitmap src, int y, int dstBitmapHeight) {
        // A negative y is clamped to 0. y plus dstBitmapHeight must still fit inside the source,
        // or Bitmap.createBitmap throws.
        if (y < 0) {
            y = 0;
        }
        // With a null matrix and no filtering, the result is a plain subset of the source pixels.
        return Bitmap.createBitmap(
                src,// 原图bitmap
                0, // 裁剪区域左上角x
                y, // 裁剪区域左上角y
                src.getWidth(), // 裁剪区域尺寸宽
                dstBitmapHeight, // 裁剪区域尺寸高
                null, //
                false //
        );
    }

    /**
     * <p>Description: 裁剪纵向某一部分bitmap</p>
     *
     * <p> _______________
     * <p>  |         |   |
     * <p>  | black   |   |
     * <p>  |         |   |
     * <p>  |-------- |   |
     * <p>  |         |   |
     * <p>  |  src    |   |
     * <p>  |         |   |
     * <p>  |         |   |
     * <p>  |_________|   |
     *
     * <p> 如上图中空白部分为 x 尺寸，裁剪最大的部分为 src
     * @param src            原图bitmap
     * @param x              裁剪区域左上角x
     * @param dstBitmapWidth 裁剪宽度
     */
    public static Bitmap cropVerticalBitmap(Bitmap src, int x, int dstBitmapWidth) {
        // A negative x is clamped to 0. x plus dstBitmapWidth must fit inside the source width.
        if (x < 0) {
            x = 0;
        }
        return Bitmap.createBitmap(
                src,
                x,
                0,
                dstBitmapWidth,
                src.getHeight(),
                null,
                false
        );
    }

    /**
     * The branch is chosen by comparing screen height/width with 16:9, and an exact match returns
     * the input unchanged. A height crop is made when both dst_y and dstBitmapHeight are positive,
     * else a width crop of a portrait bitmap when both dst_x and dstBitmapWidth are. Example: a
     * 1080x1440 screen (1.333) with a 1080x1920 bitmap gives a height of 1440 and a dst_y of 240.
     */
    public static Bitmap getCroppedBitmap(Bitmap originBitmap) {
        int dst_x = 0;
        int dst_y = 0;
        int dstBitmapHeight = 0; // 裁剪后高度
        int dstBitmapWidth = 0;  // 裁剪后宽度

        // 根据 横纵比 确定 裁剪方向
        if (sHWRate > DEFAULT_HWRate) {

            // Screen taller than 16:9. Example: a 1080x2160 screen (rate 2.0) and a 1080x1920
            // bitmap give a width of 960 and dst_x of 60, so the bitmap is trimmed to 960 columns
            // centred.
            if (originBitmap.getHeight() > originBitmap.getWidth()) {
                dstBitmapHeight = 0;
                dstBitmapWidth = (int) (originBitmap.getHeight() / sHWRate);
                dst_x = ((originBitmap.getWidth() - dstBitmapWidth) / 2);
                dst_y = 0;

            } else {
                dstBitmapHeight = (int) (originBitmap.getWidth() * sHWRate);
                dstBitmapWidth = 0;
                dst_x = 0;
                dst_y = ((originBitmap.getHeight() - dstBitmapHeight) / 2);
            }

        } else if (sHWRate < DEFAULT_HWRate) {

            if (originBitmap.getHeight() <= originBitmap.getWidth()) {
                dstBitmapHeight = 0;
                dstBitmapWidth = (int) (originBitmap.getHeight() / sHWRate);
                dst_x = ((originBitmap.getWidth() - dstBitmapWidth) / 2);
                dst_y = 0;

            } else {
                dstBitmapHeight = (int) (originBitmap.getWidth() * sHWRate);
                dstBitmapWidth = 0;
                dst_x = 0;
                dst_y = ((originBitmap.getHeight() - dstBitmapHeight) / 2);
            }

        }
        // A crop happens only for positive offsets and sizes, so a target larger than the bitmap
        // gives a negative offset and the bitmap comes back unchanged.
        if (dst_y > 0 && dstBitmapHeight > 0) {
            if (originBitmap.getHeight() > originBitmap.getWidth()) {
                originBitmap = cropHorizontalBitmap(originBitmap, dst_y, dstBitmapHeight);
            } else {
                originBitmap = cropHorizontalBitmap(originBitmap, dst_y, dstBitmapHeight);
            }
        } else if (dst_x > 0 && dstBitmapWidth > 0 && originBitmap.getHeight() > originBitmap.getWidth()) {
            originBitmap = cropVerticalBitmap(originBitmap, dst_x, dstBitmapWidth);
        }
        return originBitmap;
    }

    public static Bitmap getCroppedBitmapWithRate(Bitmap originBitmap, Rect rect) {
        Bitmap newBitmap = null;
        // Portrait source: the height comes from the screen ratio and the bitmap width, and
        // rect.top is scaled from rect width to bitmap pixels. Example: a 1080x1920 bitmap, rate
        // 1.5 and a rect 540 wide with top 100 give y = 200 and a height of 1620.
        if (originBitmap.getHeight() > originBitmap.getWidth()) {
            float deltaHeight = sHWRate * originBitmap.getWidth();
            int dstBitmapHeight = (int) (deltaHeight);
            int y = (int) (1.0f * originBitmap.getWidth() / rect.width() * rect.top);
            newBitmap = cropHorizontalBitmap(originBitmap, y, dstBitmapHeight);
        } else {
            // Landscape source: the width is the ratio times the bitmap height. The horizontal
            // offset comes from rect.top, scaled by bitmap height over rect width.
            float deltaWidth = sHWRate * originBitmap.getHeight();
            int dstBitmapWidth = (int) (deltaWidth);
            int x = (int) (1.0f * originBitmap.getHeight() / rect.width() * rect.top);
            newBitmap = cropVerticalBitmap(originBitmap, x, dstBitmapWidth);
        }
        return newBitmap;
    }


    public static Bitmap getCroppedBitmapWithVOffset(Bitmap origin, int previewW) {
        //求预览大小和生成图片的比例，以便将切割边界扩大
        float previewRatio = 1.0f * previewW / origin.getWidth();
        int rectHeight = (int) (sScreenWidth / previewRatio);

        // 垂直居中截取
        return cropHorizontalBitmap(origin, (origin.getHeight() - rectHeight) / 2, rectHeight);
    }

    /**
     * 镜像bitmap
     *
     * @param source     原图bitmap
     * @param mirrorMode 镜像模式
     */
    public static Bitmap mirrorBitmap(Bitmap source, int mirrorMode) {
        if (null == source) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        float scaleW = -1;
        float scaleH = -1;
        // An unrecognised mode leaves both scales at -1, so it flips like MIRROR_ALL.
        switch (mirrorMode) {
            case MIRROR_HORIZONTAL:
                scaleH = 1;
                scaleW = -1;//-1为水平翻转，1为不变
                break;
            case MIRROR_VERTICAL:
                scaleH = -1;//-1为竖直翻转，1为不变
                scaleW = 1;
                break;
            case MIRROR_ALL:
                scaleH = -1;
                scaleW = -1;
                break;
            default:
                break;
        }


        Matrix m = new Matrix();
        m.setScale(scaleW, scaleH);

        Bitmap result = Bitmap.createBitmap(source, 0, 0, w, h, m, false);
        // The source is recycled only when createBitmap returned a new object, so the instance
        // that is returned is never recycled.
        if (result.equals(source)) {
            return result;
        }
        source.recycle();
        return result;

    }


    /**
     * 旋转bitmap
     *
     * @param bitmap 原图bitmap
     * @param angle  旋转角度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        if (null == bitmap) {
            return null;
        }
        // A zero angle returns the same instance with nothing recycled.
        if (angle == 0) {
            return bitmap;
        }
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        Matrix m = new Matrix();
        m.setRotate(angle);

        // createBitmap sizes the output to the rotated bounds, so 90 degrees turns 1080x1920 into
        // 1920x1080.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
        if (result.equals(bitmap)) {
            return result;
        }
        bitmap.recycle();
        return result;
    }

    public static Bitmap saveOffscreenBitmap(int screenW, int screenH) {
        try {
            int screenTotal = 1;
            screenTotal *= screenW;
            screenTotal *= screenH;
            int[] pixels = new int[screenTotal * 4];
            IntBuffer pixelBuffer = IntBuffer.allocate(pixels.length);
            // Reads from the framebuffer bound to the calling thread's current GL context. Each
            // int holds one pixel's four RGBA bytes.
            GLES20.glReadPixels(0, 0, screenW, screenH, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                    pixelBuffer);
            int[] glPixels = pixelBuffer.array();

            // OpenGL 的行序自下而上，需要上下翻转
            for (int i = 0; i < screenH; i++) {
                for (int j = 0; j < screenW; j++) {
                    // GL rows run bottom-up, so output row i takes GL row screenH-1-i. Example:
                    // with screenH 1920, row 0 comes from row 1919.
                    pixels[i * screenW + j] = glPixels[(screenH - 1 - i) * screenW + j];
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught above.
        return null;
    }

    public static void setScreenSize(int width, int height) {
        sScreenHeight = height;
        sScreenWidth = width;
        // Example: 1080x1920 gives about 1.778. A width of 0 with a positive height gives an
        // infinite rate.
        sHWRate = sScreenHeight * 1.0f / sScreenWidth;
    }
}
