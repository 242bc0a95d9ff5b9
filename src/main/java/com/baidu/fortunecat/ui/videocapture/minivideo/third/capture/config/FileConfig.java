/*
 * Returns a named subdirectory of the app's external files directory, creating it when missing;
 * when external storage is not mounted the parent is null, giving a path relative to the working
 * directory.
 */
package com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.config;

import com.baidu.fortunecat.FortuneCatApplication;
import com.baidu.ugc.utils.FileUtils;

import java.io.File;

public class FileConfig {

    public static File getExternalFilesDir(String filePath) {
        //获取外部存储
        File cacheDir = null;
        if (FileUtils.isSDMounted()) {
            cacheDir = FortuneCatApplication.Companion.getContext().getExternalFilesDir(null);
        }
        File ugcLogDir = new File(cacheDir, filePath);
        if (!ugcLogDir.exists()) {
            ugcLogDir.mkdirs();
        }
        return ugcLogDir;
    }

}
