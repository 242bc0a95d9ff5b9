// Stand-in for the platform SDK's io FileUtils: file checks, sizes, deletion, folders and unzipping.
package com.baidu.android.util.io;

import android.content.Context;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isExistFile(String path) {
        return path != null && path.length() > 0 && new File(path).isFile();
    }

    /** The size in bytes of a file, or of all files under a folder. */
    public static long getDirectorySize(String path) {
        return path == null ? 0 : size(new File(path));
    }

    private static long size(File f) {
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes a file, or a folder with all that it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean ensureDirectoryExist(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static File getCacheDir() {
        return getCacheDir(AppRuntime.getAppContext());
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /** Unzips the archive at zipPath into the folder destPath. */
    public static boolean unzipFile(String zipPath, String destPath) {
        try {
            File dest = new File(destPath);
            if (!ensureDirectoryExist(dest)) {
                return false;
            }
            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
            try {
                ZipEntry entry;
                byte[] buf = new byte[8192];
                while ((entry = zin.getNextEntry()) != null) {
                    File out = new File(dest, entry.getName());
                    if (entry.isDirectory()) {
                        ensureDirectoryExist(out);
                        continue;
                    }
                    ensureDirectoryExist(out.getParentFile());
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                    try {
                        copy(zin, os, buf);
                    } finally {
                        os.close();
                    }
                }
            } finally {
                zin.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
