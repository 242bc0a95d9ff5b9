package com.baidu.fortunecat.im.imagechooser;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;

/** Where the chooser keeps the thumbnails it made (one file per picture, in the app's cache). */
public class ThumbUtil {

    private static ThumbUtil sInstance;

    public static synchronized ThumbUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ThumbUtil();
        }
        return sInstance;
    }

    /** The thumbnail file of a picture (whether made yet or not). */
    public File thumbFile(String path) {
        File dir = new File(AppRuntime.getAppContext().getCacheDir(), "im_thumbs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, Integer.toHexString(path.hashCode()) + "_" + new File(path).length() + ".jpg");
    }

    /** The path of the picture's thumbnail if it has been made, else null. */
    public String hasThumbFile(String path) {
        if (path == null) {
            return null;
        }
        File file = thumbFile(path);
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
