package com.baidu.fortunecat.im.util.image;

import android.os.Environment;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;

/** Where the IM keeps pictures: its cache (thumbnails, compressed uploads) and the camera folder. */
public class ImagePathManager {

    /** The IM's picture cache in the app's cache folder (made when missing). */
    public static File getCacheDir() {
        File dir = new File(AppRuntime.getAppContext().getCacheDir(), "im_images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A new file in the cache for a compressed copy of a picture to send. */
    public static File genCompressFilePath() {
        return new File(getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
    }

    private static File dcimDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /** A new file in the camera folder for a saved picture, or null when there is no storage. */
    public static File localDcimImageFile() {
        File dir = dcimDir();
        return dir == null ? null : new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** Path of a new file in the camera folder for a photo to take, or "" when there is no storage. */
    public static String localDcimMediaFileUri() {
        File file = localDcimImageFile();
        return file == null ? "" : file.getAbsolutePath();
    }
}
