/*
 * Builds file and folder paths for the capture SDK. Most paths live under the SDK cache dir
 * reported by UgcSdk, and draft files go under <cache>/draft/<current draft name>. The current
 * draft name is static state: getDraftFileName creates it from the current time on first use, and
 * setDraftFilePath switches it. After that, every draft helper resolves into the same folder. Most
 * directory getters create missing folders and fall back to the context cache dir when creation
 * fails.
 */
package com.baidu.ugc.ui.manager;

import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.baidu.ugc.Application;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class UgcFileManager {
    private static final String DIR_UGC_DEFAULT = "ugccapture";

    public static final String DIR_STICKER = "sticker";
    public static final String DIR_AEFFECT = "aeffect";
    public static final String DIR_DUAR = "duar";
    public static final String DIR_NETWORK = "network";

    public static final String DRAFT_FILE_NAME = "draft";
    /**
     * Null or empty means no draft is selected yet; the next getDraftFileName call fills it with
     * the current time in milliseconds.
     */
    private static String CURRENT_DRAFT_FILE_NAME;
    private static final String MEDIA_CACHE_DIR = "meidaCache";

    // 视频录制断点文件
    private static final String DIR_VIDEO_BREAK_POINT = "breakpoint";

    /**
     * 获取公共cache目录
     * @return
     */
    public static String getRootCacheDirPath() {
        // An existing SDK cache dir, or one created just now, is returned as is; if it cannot be
        // created, the context cache dir is returned.
        File file = new File(UgcSdk.getInstance().getCacheDir());
        if (!file.exists()) {
            if (file.mkdirs()) {
                return UgcSdk.getInstance().getCacheDir();
            } else {
                return UgcSdk.getInstance().getContext().getCacheDir().getAbsolutePath();
            }
        }
        return UgcSdk.getInstance().getCacheDir();
    }


    /**
     * 获取根下子目录文件夹
     * @param care_ugc_cache
     */
    public static File getPrivateCaptureRootChildDir(String care_ugc_cache) {
        // On failure this returns the context cache root itself, not a child named after the
        // argument. In that case callers share that root.
        File file = new File(UgcSdk.getInstance().getCacheDir(), care_ugc_cache);
        if (!file.exists()) {
            if (file.mkdirs()) {
                return file;
            } else {
                return UgcSdk.getInstance().getContext().getCacheDir();
            }
        }
        return file;
    }

    /**
     * 获取根目录文件夹
     */
    public static File getSandboxCaptureRootChildDir(String dir) {
        // The result of mkdirs is not checked, so the returned folder may not exist.
        File file = new File(UgcSdk.getInstance().getContext().getFilesDir(), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getBaiDuUgcCacheFile() {
        File file = null;
        // External files storage is used only when the SD card is mounted. If it is unmounted or
        // getExternalFilesDir yields null, internal files storage is used.
        if (FileUtils.isSDMounted()) {
            file = UgcSdk.getInstance().getContext().getExternalFilesDir(null);
        }
        if (file == null) {
            file = UgcSdk.getInstance().getContext().getFilesDir();
        }
        // Without a mounted SD card the folder is placed under the app's internal files folder.
        file = new File(file, DIR_UGC_DEFAULT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static long getAvailableSize() {
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            File file = getBaiDuUgcCacheFile();
            if (file == null) {
                return 0;
            }
            // Available bytes are block size times free blocks. For example, 4096-byte blocks with
            // 1000 free give 4,096,000. API 17 and later use the long getters. Any exception
            // yields 0.
            StatFs statf = new StatFs(file.toString());
            if (Build.VERSION.SDK_INT >= 17) {
                blockSize = statf.getBlockSizeLong();
                availableBlocks = statf.getAvailableBlocksLong();
            } else {
                blockSize = statf.getBlockSize();
                availableBlocks = statf.getAvailableBlocks();
            }
        } catch (Exception e) {
            blockSize = 0;
            availableBlocks = 0;
        }
        long availableSize = blockSize * availableBlocks;

        return availableSize;
    }

    public static String getAssetsCacheFile(String filename) {
        // The asset is copied to the SDK cache dir under the same name, replacing any earlier
        // copy. The path is returned even when the copy fails, so the file may be missing or
        // partial.
        File file = new File(UgcSdk.getInstance().getCacheDir(), filename);
        try (InputStream is = Application.get().getAssets().open(filename);
             FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }


    /**
     * 获取断电续录视频地址的相对路径 (合成后的视频)
     * @return
     */
    public static String getDraftBreakPointFilePath() {
        // This path is relative, for example "12345/breakpoint"; it is not rooted in any
        // directory.
        return getDraftFileName() + File.separator + DIR_VIDEO_BREAK_POINT;
    }

    public static String getDraftRecordMergeAbsolutePath() {
        File draftChildFile = getDraftChildFile(getDraftFileName());
        if (draftChildFile != null && !draftChildFile.exists()) {
            draftChildFile.mkdirs();
        }
        // Names include the current time in milliseconds, so two calls in the same millisecond
        // give the same path.
        return new File(draftChildFile, "/merge_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }


    /**
     * For example, "12345" resolves to <cache>/draft/12345, which is created if missing.
     */
    public static File getDraftChildFile(String draftFilePath) {
        return getPrivateCaptureRootChildDir(DRAFT_FILE_NAME + File.separator + draftFilePath);
    }

    public static String getDetailDraftFilePath(String fileName) {
        return new File(getDraftChildFile(getDraftFileName()), fileName).getAbsolutePath();
    }

    public static String getMixVideoAudioAbsolutePath() {
        return new File(getDraftChildFile(getDraftFileName()), "/mix_" + System.currentTimeMillis() + ".mp4")
                .getAbsolutePath();
    }

    public static String getWatermarkVideoAbsolutePath() {

        return new File(getDraftChildFile(getDraftFileName()), "/watermark" + "_" + System.currentTimeMillis() + ".mp4")
                .getAbsolutePath();
    }

    // 获取音乐波形临时文件的保存路径
    public static String getMusicWaveTempPath(){
        // For draft name "12345" this gives <cache>/draft/12345/12345/music_wave_temp__<millis>.
        // The inner 12345 folder is not created here.
        return getDetailDraftFilePath(getDraftFileName()) + "/" + "music_wave_temp_" + "_"
                + System.currentTimeMillis();
    }

    public static File getDraftRootFile() {
        File file = new File(UgcSdk.getInstance().getCacheDir(), DRAFT_FILE_NAME);
        if (!file.exists()) {
            if (file.mkdirs()) {
                return file;
            } else {
                return UgcSdk.getInstance().getContext().getCacheDir();
            }
        }
        return file;
    }

    /**
     * A null or empty path gives 0, and File.length also gives 0 for a missing file.
     */
    public static long getFileSize(String strPath) {
        long length = 0;
        try {
            if (TextUtils.isEmpty(strPath)) {
                return 0;
            }
            java.io.File file = new java.io.File(strPath);
            length = file.length();

        } catch (Exception e) {
            length = 0;
        }

        return length;
    }

    public static String getDraftFileName() {
        if (TextUtils.isEmpty(CURRENT_DRAFT_FILE_NAME)) {
            CURRENT_DRAFT_FILE_NAME = String.valueOf(System.currentTimeMillis());
        }
        return CURRENT_DRAFT_FILE_NAME;
    }

    /**
     * Switching the name redirects all later draft paths; setting it to null or empty makes the
     * next read create a fresh timestamp name.
     */
    public static void setDraftFilePath(String filePath) {
        UgcFileManager.CURRENT_DRAFT_FILE_NAME = filePath;
    }

    public static ArrayList<String> getAllDraftFile() {
        // Lists the names of both files and folders under the draft root. If the draft root fell
        // back to the cache dir, that folder is listed instead. If listing fails, the result is
        // empty.
        final File[] files = UgcFileManager.getDraftRootFile().listFiles();
        ArrayList<String> strings = new ArrayList<>();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                strings.add(files[i].getName());
            }
        }
        return strings;
    }

    public static File generateAudioTranstFile() {
        // Only the path is built; the file itself is not created.
        return new File(getDraftChildFile(getDraftFileName()), "transt_" + System.currentTimeMillis() + ".aac");
    }

    public static File getMediaCacheDir (){
        return getPrivateCaptureRootChildDir(MEDIA_CACHE_DIR);
    }
}
