package com.baidu.hao123.framework.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** External storage checks and file copy/delete. */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the external storage (or else the data folder) has room for size bytes. */
    public static boolean haveSpace(long size, boolean sdCard) {
        File dir = sdCard ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        try {
            return new StatFs(dir.getPath()).getAvailableBytes() > size;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean isSDMounted() {
        return checkSDCard();
    }

    /** The file's length in bytes, 0 when it is absent. */
    public static long getFileLength(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static FileInputStream openFileInputStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    /** Opens the file for writing, making its folder first. */
    public static FileOutputStream openFileOutputStream(String path) throws FileNotFoundException {
        File target = new File(path);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        return new FileOutputStream(target);
    }

    public static boolean removeFile(Context context, String path) {
        return path != null && delete(new File(path));
    }
}
