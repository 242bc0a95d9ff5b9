/*
 * Caches images downloaded from URLs as files under the app cache directory. A URL is hashed by
 * Sha256Utils.toHash into a file name, and the file is stored in cacheDir/cacheName/<first hash
 * character>, spreading files over subfolders. saveToFile downloads into a ".tmp" sibling and
 * renames it once bytes arrive. A shared concurrent map of URLs in progress stops two callers
 * downloading the same URL at once, and getLocalCache and isDownloading read the resulting state.
 */
package com.baidu.searchbox.feed.util;

import android.text.TextUtils;

import com.baidu.android.util.io.FileUtils;
import com.baidu.searchbox.net.download.FileLoadManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest4util.Sha256Utils;

/**
 * 读取/存储缓存图片文件
 */
public class FeedCacheFileUtils {
    private static final String FILE_CACHE_TEMP_SUB = ".tmp";
    /**
     * Maps each URL being downloaded to its final cache path; an entry lasts only for one
     * download.
     */
    private static ConcurrentHashMap<String, String> sDownloading = new ConcurrentHashMap<>();

    /**
     * 获取本地已缓存的图片文件路径
     *
     * @param url       图片网络url
     * @param cacheName 缓存文件夹名字
     * @return 本地缓存文件路径或null
     */
    public static String getLocalCache(String url, String cacheName) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String key = urlToKey(url);
        String keyPath = keyToPath(key, cacheName);
        // Only the final file is checked, so a download still in its .tmp file returns null.
        File cacheFile = new File(keyPath, key);
        if (cacheFile.exists()) {
            return cacheFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * 判断图片是否正在网络请求中
     */
    public static boolean isDownloading(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return sDownloading.containsKey(url);
    }

    /**
     * 图片下载并保存本地
     *
     * @return 图片本地路径
     */
    public static String saveToFile(String url, String cacheName) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String key = urlToKey(url);
        String keyPath = keyToPath(key, cacheName);
        File cacheFile = new File(keyPath, key);
        // putIfAbsent is atomic, so of two concurrent calls for one URL only the first downloads.
        // The second returns the target path at once, and that file may not exist until the first
        // finishes.
        String downloadingPath = sDownloading.putIfAbsent(url, cacheFile.getAbsolutePath());
        if (downloadingPath != null) {
            return downloadingPath;
        }
        File tempFile = new File(cacheFile.getAbsolutePath() + FILE_CACHE_TEMP_SUB);
        long size;
        try {
            // deleteOnExit registers the temp file for deletion when the VM exits; a successful
            // download has been renamed away by then.
            tempFile.deleteOnExit();
            tempFile.createNewFile();
            size = FileLoadManager.downloadStream(tempFile, url);
        } finally {
            // Removing the entry in finally means an IOException during download does not block
            // later attempts.
            sDownloading.remove(url);
        }
        // A size of 0 leaves no cache file and returns null.
        if (size > 0) {
            tempFile.renameTo(cacheFile);
            return cacheFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * 删除某个缓存文件
     *
     * @param url 缓存目录下的文件相对路径
     * @return true 删除成功，false 失败
     */
    public static boolean deleteFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The argument is joined to the cache directory as given, not hashed as in the other
        // methods, so it must be a path relative to that directory.
        File cacheFile = new File(FileUtils.getCacheDir() + File.separator + url);
        if (cacheFile.exists()) {
            return FileUtils.deleteFile(cacheFile);
        }
        return false;
    }

    /**
     * 获取url hash
     */
    private static String urlToKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return Sha256Utils.toHash(url.getBytes(), true);
    }

    /**
     * 根据key值获取对应的存储路径
     */
    private static String keyToPath(String key, String cacheName) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // The first hash character names the bucket folder, and anything that is not a letter or
        // digit falls back to '0'; the folder is created on demand.
        char hashChar = key.charAt(0);
        if (!Character.isLetterOrDigit(hashChar)) {
            hashChar = '0';
        }
        File directory = new File(FileUtils.getCacheDir() + File.separator
                + cacheName + File.separator
                + hashChar);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }


}
