// Stand-in for the platform SDK's util FileUtils: whether a path names an existing file.
package com.baidu.searchbox.util;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isExistFile(String path) {
        return com.baidu.android.util.io.FileUtils.isExistFile(path);
    }
}
