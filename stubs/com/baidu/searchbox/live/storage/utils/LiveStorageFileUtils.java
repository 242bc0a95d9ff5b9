// Stand-in for the live storage module's file helper (com.baidu.searchbox.live.storage.utils.LiveStorageFileUtils):
// the size of a file or folder tree and its deletion, as LiveStorageManager measures and clears the live caches.
package com.baidu.searchbox.live.storage.utils;

import java.io.File;

public final class LiveStorageFileUtils {
    private LiveStorageFileUtils() {
    }

    /** The bytes of a file, or of all files under a folder; 0 when it does not exist. */
    public static long getFileLength(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long length = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                length += getFileLength(child);
            }
        }
        return length;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFileOrDir(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFileOrDir(child);
            }
        }
        return file.delete();
    }
}
