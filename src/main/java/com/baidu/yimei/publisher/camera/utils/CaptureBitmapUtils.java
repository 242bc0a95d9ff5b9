/*
 * Bitmap conversions for captured camera frames. NV21 bytes are turned into a Bitmap through a
 * JPEG round trip. A bitmap can be cut along one axis, or mirrored and rotated with a Matrix, and
 * the source is recycled whenever a new bitmap replaces it. The current GL framebuffer can be read
 * back into an ARGB_8888 bitmap with its rows flipped. Screen size and its height-to-width ratio
 * are kept in static fields set by setScreenSize.
 */
package com.baidu.yimei.publisher.camera.utils;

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

public class CaptureBitmapUtils {


    public final static int MIRROR_VERTICAL = 0;
    public final static int MIRROR_HORIZONTAL = 1;
    public final static int MIRROR_ALL = 2;

    private static int sScreenWidth;
    private static int sScreenHeight;

    /**
     * Default height/width of captured image.
     */
    private static final float DEFAULT_HWRate = 16f / 9f;
    /**
     * Screen height divided by width, set by setScreenSize.
     */
    private static float sHWRate;

    /**
     * Create bitmap from camera data
     *
     * @param byteData  NV21格式的数据
     */
    public static Bitmap createBitmapFromRawData(byte[] byteData, int bmpWidth, int bmpHeight) {
        // Works through a full-quality JPEG: the whole NV21 frame is compressed at quality 100,
        // then decoded by BitmapFactory, which returns null if the bytes cannot be decoded.
        final int BytesPerPixel = 4;

        YuvImage image = new YuvImage(byteData, ImageFormat.NV21,
                bmpWidth, bmpHeight, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, bmpWidth, bmpHeight), 100, os);

        final byte[] jpegByteData = os.toByteArray();
        ByteBuffer byteBuffer = ByteBuffer.wrap(jpegByteData);

        ByteBuffer dataBuf = ByteBuffer.allocateDirect(bmpWidth * bmpHeight * BytesPerPixel);

        Bitmap destBmp = BitmapFactory.decodeByteArray(
                jpegByteData, 0, jpegByteData.length);

        return destBmp;
    }

    /**
     * Clip the Bitmap horizontally.
     * In that case, both the from place of the clipping and to place ot the
     * clipping is horizontal.
     */
    public static Bitmap cropHorizontalBitmap(Bitmap src, int from, int to) {
        // to is a row count, not an end row: rows from through from + to - 1 are kept at full
        // width, and createBitmap throws if they run past the bottom.
        Bitmap bmp = Bitmap.createBitmap(
                src, 0, from, src.getWidth(), to, null, false);

        return bmp;
    }

    /**
     * Clip the Bitmap vertically.
     * In that case, both the from place of the clipping and to place ot the
     * clipping is vertical.
     */
    public static Bitmap cropVerticalBitmap(Bitmap src, int from, int to) {
        // to is a column count: columns from through from + to - 1 are kept at full height.
        Bitmap bmp = Bitmap.createBitmap(
                src, from, 0, to, src.getHeight(), null, false);
        return bmp;
    }

    /**
     * Crop the bitmap from its start to the given ratio of its shorter side.
     */
    public static Bitmap getCroppedBitmap(Bitmap src, float wh) {
        // Keeps the full shorter side and cuts the longer side from its start to the shorter side
        // times wh; a 1080 by 1920 portrait with wh 1 becomes its top 1080 by 1080 square.
        if (src.getHeight() > src.getWidth()) {
           return cropHorizontalBitmap(src, 0, (int) (src.getWidth() * wh));
        } else {
           return cropVerticalBitmap(src, 0, (int) (src.getHeight() * wh));
        }
    }

    /**
     * Mirror the bitmap horizontally/vertically or both horizontally and vertically.
     */
    public static Bitmap mirrorBitmap(Bitmap src, int type) {
        if (null == src) {
            return null;
        }

        int width = src.getWidth();
        int height = src.getHeight();
        int sx = 1;
        int sy = 1;

        // MIRROR_HORIZONTAL negates x and MIRROR_VERTICAL negates y. MIRROR_ALL, or any other
        // value, negates both, which equals a 180 degree rotation.
        switch (type) {
            case MIRROR_HORIZONTAL: {
                sx *= -1;
            }
            break;

            case MIRROR_VERTICAL: {
                sy *= -1;
            }
            break;

            default: {
                sx *= -1;
                sy *= -1;
            }
            break;
        }

        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        Bitmap dest = Bitmap.createBitmap(
                src, 0, 0, width, height, matrix, false);

        // When createBitmap returns a new bitmap the source is recycled, so callers must not use
        // src afterwards; the check keeps src alive when createBitmap handed back src itself.
        if (dest.equals(src)) {
            return dest;
        } else {
            src.recycle();
            return dest;
        }
    }

    public static Bitmap rotateBitmap(Bitmap src, float degree) {
        if (null == src) {
            return null;
        }
        // A zero angle returns the same instance and nothing is recycled.
        if (degree == 0) {
            return src;
        }
        int width = src.getWidth();
        int height = src.getHeight();

        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        Bitmap dest = Bitmap.createBitmap(
                src, 0, 0, width, height, matrix, false);

        if (dest.equals(src)) {
            return dest;
        } else {
            src.recycle();
            return dest;
        }
    }

    public static Bitmap saveOffscreenBitmap(int width, int height) {
        // Reads width by height pixels from the framebuffer of the GL context current on the
        // calling thread, starting at the bottom-left corner.
        int bufferSize = width * height * 4;
        Bitmap bmp = null;

        try {
            int bitmapResult[] = new int[bufferSize];
            IntBuffer pixelBuffer = IntBuffer.allocate(bufferSize);
            GLES20.glReadPixels(0, 0, width, height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
            int[] ss = pixelBuffer.array();

            // flip vertically: GL rows start at the bottom
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pix = ss[y * width + x];
                    // GL row y goes to bitmap row height - y - 1: with height 4, source row 0
                    // becomes row 3 and row 3 becomes row 0.
                    bitmapResult[((height - y - 1) * width) + x] = pix;
                }
            }

            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            bmp.copyPixelsFromBuffer(IntBuffer.wrap(bitmapResult));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bmp;
    }

    public static void setScreenSize(int width, int height) {
        sScreenWidth = width;
        sScreenHeight = height;
        // Float division, so a zero width gives Infinity or NaN instead of an exception.
        sHWRate = sScreenHeight * 1f / sScreenWidth;
    }
}
