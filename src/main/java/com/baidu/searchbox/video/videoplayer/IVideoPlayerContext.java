/*
 * Declares abstract hooks for host services: downloads (start, resume, cancel, state, delete, file
 * lookup), play history, UE statistic caches, wifi-play settings, poster loading, package install
 * checks, and push or interruption events. Subclasses supply the real behavior. The class holds no
 * state besides three string constants and the static EMPTY instance. EMPTY overrides every
 * abstract method with a body that does nothing and returns null, false or 0. Code given EMPTY
 * keeps running but gets no data back, and must treat those results as absent.
 */
package com.baidu.searchbox.video.videoplayer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.callback.IDownloadCallback;
import com.baidu.searchbox.video.player.IVideoPlayer;
import com.baidu.searchbox.video.plugin.videoplayer.logo.DownloadStatus;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.videoplayer.model.VideoMeta;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayHistoryItemInfo;
import com.baidu.searchbox.video.videoplayer.model.VideoPlayInfo;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;
import java.util.Collection;

public abstract class IVideoPlayerContext {

    /**
     * Public string constants for the scheme invoke type; being Strings, they should be compared
     * with equals rather than ==.
     */
    public static final String SCHEME_INVOKE_TYPE_INSIDE = "inside";
    public static final String SCHEME_INVOKE_TYPE_OUTSIDE = "outside";
    public static final String SCHEME_INVOKE_TYPE_ENTERANCE = "entrance";
    /**
     * No-op fallback; the field is public, static and not final, so readers see whichever instance
     * was last assigned to it. Each override ignores its arguments: object-returning methods
     * return null, boolean methods return false, and queryVideoDownloadedStatus returns 0.
     */
    public static IVideoPlayerContext EMPTY = new IVideoPlayerContext() {


        @Override
        public void setVideoProgress(BdVideo bdVideo, String playUrl, Context mContext) {

        }


        @Override
        public ContentValues buildDownloadEndToastHide(ContentValues values) {
            // Returns null rather than echoing the given values back, so a caller that keeps the
            // result instead of its own ContentValues must check for null.
            return null;
        }

        @Override
        public VideoMeta getMetaFromShortVideoActivity(Context context) {
            return null;
        }

        @Override
        public String getHostAddress(String hostName) throws Exception {
            // Never throws despite the throws clause; a lookup through EMPTY yields null, which
            // callers must handle in addition to the Exception path.
            return null;
        }

        @Override
        public void registerPushEvent() {

        }

        @Override
        public void unregisterPushEvent() {

        }

        @Override
        public void onDownloadStartNoStream(Context ctx, String mTitle, String host, String fileName, String url, String userAgent, String mimetype, long contentLength) {

        }

        @Override
        public String queryFilePathByDownloadID(Context mContext, String downloadID) {
            return null;
        }

        @Override
        public boolean isShowingBDCommentWithDraft() {
            // Always false here, so through EMPTY no comment draft is ever reported as showing.
            return false;
        }

        @Override
        public void postTTSInterruptedEvent(String tag) {

        }

        @Override
        public void postMusicInterruptedEvent(String tag) {

        }

        @Override
        public void deleteDownload(boolean isLocal, long... ids) {

        }

        @Override
        public void handleDownload(
                Context context,
                String mTitle, String host, String mFileName,
                String downloadUrl, String userAgent, String mimetype,
                long contentLength,
                int descType, int type, boolean isResume) {

        }

        @Override
        public void
        onDownloadStart(ContentValues values, String downloadUrl, String userAgent, String contentDisposition, String mimetype) {

        }

        @Override
        public String getClickID() {
            return null;
        }

        @Override
        public void doVideoPlayStatistic(String scheme, String Id, VideoPlayInfo mVideoPlayInfo) {

        }

        @Override
        public void doVideoPosterStatistic(int duration, String videoId) {

        }

        @Override
        public void startDownloadCenterActivity(final Activity act) {

        }

        @Override
        public void getPoster(String posterUrl, SimpleDraweeView posterImgView, @NonNull ControllerListener<ImageInfo> imageControllerListener) {

        }

        @Override
        public void addPlayHistoryItem(final Context context,
                                       VideoPlayHistoryItemInfo item, final boolean isBaiduInterface) {

        }

        @Override
        public void delPlayHistoryItem(final Context context, final String videoId) {

        }


        @Override
        public void invokeCmd(Context context, String cmd) {

        }

        @Override
        public void restart(Context mContext, boolean isKill) {

        }

        @Override
        public void addOnlyValueUEStatisticCache(
                Context context, String keyid, String value) {

        }

        @Override
        public void addValueListUEStatisticCache(
                Context context, String keyid, Collection<String> value) {

        }

        @Override
        public void addOnlyKeyUEStatisticCache(Context context, String value) {
        }

        @Override
        public String getCDNReplaceURL(String videoId) {
            return null;
        }

        @Override
        public void startSearchBoxSettingActivity(Context ctx) {

        }

        @Override
        public File uriToFile(Context context, Uri uri) {
            return null;
        }

        @Override
        public void setPlayWithoutWifi(boolean showTips) {
        }


        @Override
        public boolean hasInstalled(Context context, String packageName) {
            // Through EMPTY every package reports as not installed, and installApk below reports
            // every install as failed.
            return false;
        }

        @Override
        public boolean installApk(Context context, String path, Uri uri) {
            return false;
        }

        @Override
        public boolean canPlayWithoutWifi() {
            // Returns false whatever setPlayWithoutWifi was last given, because that setter stores
            // nothing in EMPTY.
            return false;
        }

        @Override
        public Uri startDownload(String url, ContentValues values, IDownloadCallback downloadCallback) {
            // No download starts and no callback is invoked. The null Uri returned is what a
            // caller would then pass to resumeDownload, cancelDownload or getDownloadState, and
            // EMPTY ignores it in each.
            return null;
        }

        @Override
        public Uri resumeDownload(Uri uri, IDownloadCallback downloadCallback) {
            return null;
        }

        @Override
        public void cancelDownload(Uri uri) {
        }

        @Override
        public DownloadStatus getDownloadState(Uri uri) {
            return null;
        }

        @Override
        public void initListener(Context context, IVideoPlayer videoPlayer) {

        }

        @Override
        public String guessFileName(String url, String contentDisposition, String mimetype) {
            return null;
        }

        @Override
        public int queryVideoDownloadedStatus(@NonNull String url) {
            // Every url gets status 0 from EMPTY, whether or not anything was downloaded.
            return 0;
        }
    };

    /**
     * The abstract methods below have no default bodies. A subclass that needs only a few services
     * must still override all of them, as EMPTY does with empty bodies.
     */
    public abstract void startDownloadCenterActivity(Activity activity);


    public abstract void startSearchBoxSettingActivity(Context ctx);

    public abstract void setVideoProgress(BdVideo bdVideo, String playUrl, Context context);

    /**
     * startDownload returns a Uri, and resumeDownload, cancelDownload and getDownloadState each
     * take a Uri. A caller can therefore keep the returned Uri to drive the later calls, but must
     * null-check it first.
     */
    public abstract Uri startDownload(String url, ContentValues values, IDownloadCallback downloadCallback);

    public abstract Uri resumeDownload(Uri uri, IDownloadCallback downloadCallback);

    public abstract void cancelDownload(Uri uri);

    public abstract DownloadStatus getDownloadState(Uri uri);

    public abstract void initListener(Context context, IVideoPlayer videoPlayer);

    public abstract String guessFileName(String url, String contentDisposition, String mimetype);

    public abstract int queryVideoDownloadedStatus(@NonNull String url);

    public abstract void getPoster(String posterUrl, SimpleDraweeView posterImgView, @NonNull ControllerListener<ImageInfo> imageControllerListener);

    public abstract void addPlayHistoryItem(Context springContext, VideoPlayHistoryItemInfo item, final boolean isBaiduInterface);

    public abstract void delPlayHistoryItem(Context mContext, final String videoId);

    public abstract void invokeCmd(Context context, String cmd);

    public abstract void restart(Context mContext, boolean fromCuid);

    /**
     * The three UE statistic methods differ only in payload: a key with one value, a key with a
     * collection of values, or a single value with no key.
     */
    public abstract void addOnlyValueUEStatisticCache(Context context, String keyid, String value);

    public abstract void addValueListUEStatisticCache(Context context, String keyid, Collection<String> value);

    public abstract void addOnlyKeyUEStatisticCache(Context context, String value);

    public abstract String getCDNReplaceURL(String videoId);

    public abstract File uriToFile(Context context, Uri uri);

    public abstract void setPlayWithoutWifi(boolean showTips);

    public abstract String getClickID();

    public abstract void doVideoPlayStatistic(
            String scheme, String Id, VideoPlayInfo mVideoPlayInfo);

    public abstract void doVideoPosterStatistic(int duration, String videoId);

    public abstract boolean hasInstalled(Context context, String packageName);

    public abstract boolean installApk(Context context, String packageName, Uri uri);

    public abstract
    void onDownloadStart(ContentValues values,
                         String downloadUrl,
                         String userAgent,
                         String contentDisposition,
                         String mimetype);

    public abstract boolean canPlayWithoutWifi();

    public abstract void handleDownload(
            Context context,
            String mTitle, String host, String mFileName,
            String downloadUrl, String userAgent, String mimetype, long contentLength,
            int descType, int type, boolean isResume);


    /**
     * Varargs ids: a call with no ids passes an empty array, not null, so implementations can
     * iterate without a null check.
     */
    public abstract void deleteDownload(boolean isLocalVideo, long... ids);

    public abstract void postTTSInterruptedEvent(String tag);

    public abstract void postMusicInterruptedEvent(String tag);

    public abstract boolean isShowingBDCommentWithDraft();

    /**
     * Through EMPTY this yields null for any id, so callers must not treat the result as an
     * existing path.
     */
    public abstract String queryFilePathByDownloadID(Context mContext, String downloadID);

    public abstract void onDownloadStartNoStream(Context ctx, String mTitle, String host, String fileName, String url, String userAgent, String mimetype, long contentLength);

    public abstract void registerPushEvent();

    public abstract void unregisterPushEvent();

    /**
     * Declares a checked Exception, so every caller must catch or rethrow it, even when the
     * instance is EMPTY, which never throws.
     */
    public abstract String getHostAddress(String hostName) throws Exception;

    public abstract VideoMeta getMetaFromShortVideoActivity(Context context);

    /**
     * Takes ContentValues and returns ContentValues; because EMPTY returns null, the result is not
     * guaranteed to be the argument or non-null.
     */
    public abstract ContentValues buildDownloadEndToastHide(ContentValues values);

}
