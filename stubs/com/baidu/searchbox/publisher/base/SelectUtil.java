// Stand-in for the publisher SDK's image selection (com.baidu.searchbox.publisher.base): the images picked for a post,
// in order, the most that may be picked (-1: one at a time), whether GIFs and long images are allowed, and the checks on
// an image (GIF, too big, too long).
package com.baidu.searchbox.publisher.base;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SelectUtil {
    /** Largest file accepted, in bytes. */
    private static final long MAX_IMAGE_BYTES = 20L * 1024 * 1024;
    /** Highest height:width (or width:height) ratio accepted. */
    private static final float MAX_RATIO = 3f;

    public static int maxSelected = 9;
    public static boolean supportGifLongImg;

    private static final ArrayList<ImageStruct> sSelected = new ArrayList<>();

    private SelectUtil() {
    }

    public static synchronized ArrayList<ImageStruct> getSeletedImages() {
        return sSelected;
    }

    public static synchronized void setSeletedImages(List<ImageStruct> images) {
        sSelected.clear();
        if (images != null) {
            sSelected.addAll(images);
        }
    }

    public static synchronized List<ImageStruct> getPath() {
        return new ArrayList<>(sSelected);
    }

    public static synchronized int getSelectedCount() {
        return sSelected.size();
    }

    public static synchronized boolean hasImage(ImageStruct image) {
        return sSelected.contains(image);
    }

    public static synchronized void saveSelectedImages(ImageStruct image) {
        if (image != null && !sSelected.contains(image)
                && (maxSelected < 0 ? sSelected.isEmpty() : sSelected.size() < maxSelected)) {
            sSelected.add(image);
        }
    }

    public static synchronized void removeSelectedImags(ImageStruct image) {
        sSelected.remove(image);
    }

    public static synchronized void clear() {
        sSelected.clear();
    }

    public static boolean isGif(String path) {
        return path != null && path.toLowerCase().endsWith(".gif");
    }

    public static boolean isTooBigImage(String path) {
        return path != null && new File(path).length() > MAX_IMAGE_BYTES;
    }

    /** Whether the image's sides keep within the accepted ratio. */
    public static boolean isScaleAccord(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return true;
        }
        float ratio = Math.max(o.outWidth, o.outHeight) / (float) Math.min(o.outWidth, o.outHeight);
        return ratio <= MAX_RATIO;
    }

    public static boolean isScaleAccord(ImageStruct image) {
        return image != null && isScaleAccord(image.path);
    }
}
