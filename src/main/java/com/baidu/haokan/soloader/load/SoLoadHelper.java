/*
 * Helpers that load a native library either by short name through System.loadLibrary or by
 * absolute path through System.load.
 */
package com.baidu.haokan.soloader.load;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.soloader.SoFileLoadConfig;

import java.io.File;

/**
 * so文件加载工具
 */
public class SoLoadHelper {

    private static final String TAG = "SoLoadHelper";

    private static String getSystemLoadLibName(String soFileName) {
        if (TextUtils.isEmpty(soFileName)) {
            return null;
        }

        if (!soFileName.startsWith("lib")) {
            return null;
        }

        if (!soFileName.endsWith(".so")) {
            return null;
        }

        // For "libfoo.so", substring(3, lastIndexOf(".so")) gives "foo", the short name that
        // System.loadLibrary expects.
        return soFileName.substring(3, soFileName.lastIndexOf(".so"));
    }

    /**
     * A file name not of the form lib*.so yields null, and then nothing is loaded and no error is
     * raised.
     */
    public static void loadLibrary(Context context, SoFileLoadConfig config, File libDir) {
        String libName = getSystemLoadLibName(config.getSoFileName());
        if (!TextUtils.isEmpty(libName)) {
            System.loadLibrary(libName);
            config.isLoaded(context, libDir);
        }
    }

    public static boolean loadSoFile(File soFile) {
        // A missing file returns false, and any Throwable from System.load, such as
        // UnsatisfiedLinkError, is caught and also reported as false.
        try {
            if (soFile.exists()) {
                System.load(soFile.getAbsolutePath());
                return true;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
