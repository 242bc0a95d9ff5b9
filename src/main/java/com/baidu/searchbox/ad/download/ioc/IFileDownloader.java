/*
 * Declares a resumable file downloader: it starts, pauses, resumes and cancels downloads
 * identified by Uri, installs or opens apps, and maps a download Uri to its local file. Impl.get()
 * returns the implementation obtained from AdRuntimeHolder. If that is null, get() throws in debug
 * builds; otherwise it caches and returns the no-op EMPTY, whose queries return false or null and
 * whose actions do nothing.
 */
package com.baidu.searchbox.ad.download.ioc;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.baidu.searchbox.ad.Config;
import com.baidu.searchbox.ad.download.IDownloadListener;
import com.baidu.searchbox.feed.ad.AdRuntimeHolder;

import java.io.File;

/**
 * 支持断点续传的文件管理器
 *
 */
public interface IFileDownloader {

    /**
     * Receives the outcome of openApp; the no-op Impl never calls it.
     */
    interface IInterceptCallback {
        void onResult(boolean isSuccessHandled);
    }

    class Impl implements IFileDownloader {

        @NonNull
        public static IFileDownloader get() {
            // A null runtime downloader is replaced by EMPTY once and stays replaced, which is how
            // the @NonNull result holds in release builds.
            if (sRealFileDownloader == null) {
                if (Config.DEBUG) throw new IllegalStateException("Got null FileDownloader!");
                sRealFileDownloader = EMPTY;
            }
            return sRealFileDownloader;
        }

        @Override
        public boolean canDownloadResume(Uri downloadId) {
            return false;
        }

        @Override
        public void cancelDownload(Uri downloadId) {
        }

        @Override
        public STATE getDownloadState(Uri fileId) {
            return null;
        }

        @Override
        public boolean hasInstalled(Context context, String packageName) {
            return false;
        }

        @Override
        public boolean installApk(Context context, String fileName, Uri downloadId) {
            return false;
        }

        @Override
        public boolean installApk(String appPath, boolean needDecompress) {
            return false;
        }

        @Override
        public void openApp(Context context, String apkHashCode, String appPkgName, IInterceptCallback callback) {
        }

        @Override
        public void pauseDownload(Uri downloadId) {
        }

        @Override
        public Uri resumeDownload(Uri downloadId, IDownloadListener listener) {
            return null;
        }

        @Override
        public void resumeDownload(Uri downloadId) {
        }

        @Override
        public Uri startDownload(String url, ContentValues param, IDownloadListener listener) {
            return null;
        }

        @Override
        public File uriToFile(Context context, Uri uri) {
            return null;
        }

        /**
         * Read from AdRuntimeHolder once, when Impl is first initialized; that happens no later
         * than the construction of EMPTY.
         */
        private static IFileDownloader sRealFileDownloader = AdRuntimeHolder.getFileDownloader();
    }

    IFileDownloader EMPTY = new Impl();

    /**
     * 判断当前任务是否可以进行断点续传
     */
    boolean canDownloadResume(Uri downloadId);

    /**
     * 停止文件下载任务
     */
    void cancelDownload(Uri downloadId);

    /**
     * Reports which STATE a download is in. The fallback Impl returns null instead.
     */
    STATE getDownloadState(Uri fileId);

    /*
     * 判断apk是否安装
     */
    boolean hasInstalled(Context context, String packageName);

    /*
     * 安装app
     */
    boolean installApk(Context context, String filePath, Uri fileUri);

    /*
     * 安装app
     */
    boolean installApk(String appPath, boolean needDecompress);

    /*
     * 打开app
     */
    void openApp(Context context, String apkHashCode, String appPkgName, IInterceptCallback callback);

    /**
     * 暂停文件下载任务,是断点续传功能
     */
    void pauseDownload(Uri downloadId);

    /**
     * 恢复已存在的文件下载任务,是断点续传功能
     */
    Uri resumeDownload(Uri downloadId, IDownloadListener listener);

    /**
     * 恢复已存在的文件下载任务,是断点续传功能
     */
    void resumeDownload(Uri downloadId);

    /**
     * 开始文件下载任务
     */
    Uri startDownload(String url, ContentValues headers, IDownloadListener listener);

    /*
     * 返回下载的文件
     */
    File uriToFile(Context context, Uri uri);

    /**
     * The stages a download can be reported in; the fallback presenter in
     * IDownloadPresenterCreator always reports NOT_START.
     */
    enum STATE {

        NOT_START, DOWNLOADING, DOWNLOAD_PAUSED, DOWNLOADED, DOWNLOAD_FAILED
    }

}
