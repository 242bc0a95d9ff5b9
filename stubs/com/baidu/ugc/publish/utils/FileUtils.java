// Stand-in for the capture SDK's publish file helpers (com.baidu.ugc.publish.utils.FileUtils): the
// upload cache folder and deleting a file or a folder with all it holds.
package com.baidu.ugc.publish.utils;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;

public class FileUtils {

    public static File getUploadCacheDir() {
        File dir = new File(AppRuntime.getAppContext().getCacheDir(), "ugc_upload");
        dir.mkdirs();
        return dir;
    }

    public static void deleteAllFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFiles(child);
            }
        }
        file.delete();
    }
}
