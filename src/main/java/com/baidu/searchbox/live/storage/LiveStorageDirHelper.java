/*
 * Defines the live module's storage directories and groups them into fixed arrays that the size
 * and cleanup code reads. The paths in StorageDir are built from the app context when that
 * interface is first initialized.
 */
package com.baidu.searchbox.live.storage;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class LiveStorageDirHelper {

    /**
     * 所有目录
     */
    private static final String[] DIR_FULL = new String[]{
            StorageDir.MEDIA_FIRST_LEVEL,
            StorageDir.YY_EXTERNAL_FIRST_LEVEL,
            StorageDir.YY_INTERNAL_FIRST_LEVEL,
            StorageDir.YY_SVGA
    };

    /**
     * 支持清理掉的目录（yy、media）
     */
    private static final String[] DIR_CLEANABLE = new String[]{
            StorageDir.MEDIA_RESOURCE,
            StorageDir.YY_EXTERNAL_FIRST_LEVEL,
            StorageDir.YY_INTERNAL_FIRST_LEVEL,
            StorageDir.YY_SVGA
    };


    /**
     * 支持清理yydoc目录文件
     */
    private static final String[] DIR_YY = new String[]{
            StorageDir.YY_EXTERNAL_FIRST_LEVEL,
            StorageDir.YY_INTERNAL_FIRST_LEVEL,
            StorageDir.YY_SVGA
    };

    private static String[] mediaOldDirs;

    /**
     * The getters return the arrays themselves, so a caller that writes into one changes what
     * later callers see. The full set counts the whole live_sdk folder, while the cleanable set
     * holds only its resource subfolder.
     */
    public static String[] getCleanableDirs() {
        return DIR_CLEANABLE;
    }

    public static String[] getFullDirs() {
        return DIR_FULL;
    }

    public static String getMediaCleanableDir() {
        return StorageDir.MEDIA_RESOURCE;
    }

        public static String[] getMediaOldDirs(String id) {
        // Built on the first call and returned from then on, so the id passed the first time stays
        // in the path for the life of the process.
        if (mediaOldDirs == null) {
            mediaOldDirs = new String[2];
            mediaOldDirs[0] = AppRuntime.getAppContext().getFilesDir().getAbsolutePath() + "/tblive_" + id;
            mediaOldDirs[1] = AppRuntime.getAppContext().getFilesDir().getAbsolutePath() + "/enter_effect";
        }
        return mediaOldDirs;
    }

    public static String[] getYYCleanabledDirs() {
        return DIR_YY;
    }

    /**
     * 各个模块的目录定义，统一在此处
     */
    public interface StorageDir {
        // 一阶目录
        String MEDIA_FIRST_LEVEL = AppRuntime.getAppContext().getFilesDir().getAbsolutePath() + "/live_sdk";
        String MEDIA_RESOURCE = MEDIA_FIRST_LEVEL + "/resource";

        /**
         * When no external files dir is available, this falls back to the internal files dir, and
         * the path then equals YY_INTERNAL_FIRST_LEVEL.
         */
        String YY_EXTERNAL_FIRST_LEVEL = (AppRuntime.getAppContext().getExternalFilesDir(null) != null
                ? AppRuntime.getAppContext().getExternalFilesDir(null)
                : AppRuntime.getAppContext().getFilesDir()).getAbsolutePath() + "/yymobile";
        String YY_INTERNAL_FIRST_LEVEL = AppRuntime.getAppContext().getFilesDir().getAbsolutePath() + "/yymobile";

        //SVGA目录
        String YY_SVGA = AppRuntime.getAppContext().getCacheDir() + "/svga";
    }

}
