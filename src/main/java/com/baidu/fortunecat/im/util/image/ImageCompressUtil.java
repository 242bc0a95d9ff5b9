package com.baidu.fortunecat.im.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Scaling and saving of the pictures the chat sends and shows. */
public class ImageCompressUtil {

    /** Width : height of a pushed article's cover. */
    public static final float PUSH_IMAGE = 16f / 9f;

    /** Thumbnails in the chat are at most this many dp on their longer side. */
    private static final float THUMB_MAX_DP = 120f;
    private static final float THUMB_MIN_DP = 50f;

    /**
     * The picture at path, scaled down so that its longer side is at most maxSide pixels
     * (null when it cannot be read).
     */
    public static Bitmap getBitmapFromPath(Context context, String path, float maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            return null;
        }
        int sample = 1;
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /** Writes the bitmap as JPEG to file; returns the file's path, or null on failure. */
    public static String bitmap2File(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return null;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes the compressed picture of an image message to file and gives the message the
     * picture's size.
     */
    public static String bitmap2FileNeedCallback(Bitmap bitmap, File file, String key, ImageMsg msg) {
        String path = bitmap2File(bitmap, file);
        if (path != null && msg != null) {
            msg.setImgWH(bitmap.getWidth(), bitmap.getHeight());
        }
        return path;
    }

    /**
     * Size {w, h} in pixels of a chat thumbnail of a width x height picture: its longer side at
     * most 120 dp, its shorter at least 50 dp, the ratio kept within those bounds.
     */
    public static int[] getNewThumbSize(Context context, int width, int height) {
        float density = context.getResources().getDisplayMetrics().density;
        float max = THUMB_MAX_DP * density;
        float min = THUMB_MIN_DP * density;
        if (width <= 0 || height <= 0) {
            return new int[]{(int) min, (int) min};
        }
        float scale = max / Math.max(width, height);
        float w = width * scale;
        float h = height * scale;
        if (w < min) {
            w = min;
        }
        if (h < min) {
            h = min;
        }
        return new int[]{Math.round(w), Math.round(h)};
    }
}
