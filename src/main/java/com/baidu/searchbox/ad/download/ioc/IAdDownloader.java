/*
 * Declares the ad download operations, addressed by download Uri or app key, plus observer
 * registration, and resolves the runtime implementation through Impl.get(). Impl is also the
 * do-nothing fallback. get() returns the downloader that AdRuntimeHolder supplied when Impl was
 * initialized. If that is null, get() throws in debug builds; otherwise it caches and returns
 * EMPTY, whose methods ignore their input and return false, null or an empty map.
 */
package com.baidu.searchbox.ad.download.ioc;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.ad.Config;
import com.baidu.searchbox.ad.download.AdDownloadObserver;
import com.baidu.searchbox.ad.download.IDownloadListener;
import com.baidu.searchbox.ad.download.IDownloadSyncListener;
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadBean;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.feed.ad.AdRuntimeHolder;

import java.util.HashMap;
import java.util.Map;

public interface IAdDownloader {

    boolean canDownloadResume(Uri downloadId);

    void cancelDownload(Uri downloadId);

    @Nullable
    AdDownloadExtra currentExtra(String id);

    IFileDownloader.STATE getDownloadState(Uri id);

    boolean hasInstalled(Context context, String pkg);

    void pauseDownload(Uri downloadId);

    void registerObserver(@NonNull AdDownload download, @NonNull IDownloadSyncListener listener);

    Uri resumeDownload(Uri savedId, @NonNull IDownloadListener listener);

    void resumeDownload(Uri downloadId);

    void setDownloadBean(AdDownloadBean adDownloadBean, AdDownload download);

    Uri startDownload(@NonNull AdDownload adDownload, @NonNull IDownloadListener listener);

    void unregisterObserver(Uri id);

    void unregisterObserver(String appkey);

    void unregisterObserver(String appkey, IDownloadSyncListener listener);

    void updateObserverStatus(@NonNull AdDownload adDownload);

    final class Impl implements IAdDownloader {

        /**
         * Read once, when Impl is initialized. If get() replaces a null value with EMPTY, the real
         * downloader is never looked up again.
         */
        private static IAdDownloader sRealDownloader = AdRuntimeHolder.getAdDownloader();

        public static IAdDownloader get() {
            // In release builds a missing downloader is not fatal: callers get the no-op EMPTY,
            // and their calls have no effect.
            if (sRealDownloader == null) {
                if (Config.DEBUG) throw new IllegalStateException("Got null ad downloader!");
                sRealDownloader = EMPTY;
            }
            return sRealDownloader;
        }

        /**
         * Private, so instances can only be created inside IAdDownloader, as EMPTY is.
         */
        private Impl() {
        }

        @Override
        public boolean canDownloadResume(Uri downloadId) {
            return false;
        }

        @Override
        public void cancelDownload(Uri downloadId) {
        }

        @Override
        public AdDownloadExtra currentExtra(String id) {
            return null;
        }

        @Override
        public IFileDownloader.STATE getDownloadState(Uri id) {
            // The fallback returns null rather than a STATE, so code that reaches it must cope
            // with a null state.
            return null;
        }

        @NonNull
        @Override
        public Map<String, AdDownloadObserver> getObservers() {
            // Builds a fresh map on every call, so anything a caller puts into it is not kept.
            return new HashMap<>();
        }

        @Override
        public boolean hasInstalled(Context context, String pkg) {
            return false;
        }

        @Override
        public void pauseDownload(Uri downloadId) {
        }

        @Override
        public void registerObserver(@NonNull AdDownload download, @NonNull IDownloadSyncListener listener) {
        }

        @Override
        public Uri resumeDownload(Uri savedId, @NonNull IDownloadListener listener) {
            // No download is resumed, so the caller gets null instead of an id.
            return null;
        }

        @Override
        public void resumeDownload(Uri downloadId) {
        }

        @Override
        public void setDownloadBean(AdDownloadBean adDownloadBean, AdDownload download) {
        }

        @Override
        public Uri startDownload(@NonNull AdDownload adDownload, @NonNull IDownloadListener listener) {
            // Nothing is started; the null result is the only sign of that.
            return null;
        }

        @Override
        public void unregisterObserver(Uri id) {
        }

        @Override
        public void unregisterObserver(String appkey) {
        }

        @Override
        public void unregisterObserver(String appkey, @NonNull IDownloadSyncListener listener) {
        }

        @Override
        public void updateObserverStatus(@NonNull AdDownload adDownload) {
        }

    }

    /**
     * The shared no-op instance that Impl.get() falls back to when no real downloader is
     * available.
     */
    IAdDownloader EMPTY = new Impl();

    @NonNull
    Map<String, AdDownloadObserver> getObservers();

}
