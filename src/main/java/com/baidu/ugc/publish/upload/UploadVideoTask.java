/*
 * Prepares a video for upload by recording its byte size and, when the platform's metadata
 * retriever can read them, its duration, width and height as strings. onUploaded uses the bos key
 * as the media id, makes this task's record the static one getVideoUploadInfo returns, and writes
 * the key and the store's returned address into ProcessCacheManager's shared cache, so each
 * uploaded video replaces the previous one there.
 */
package com.baidu.ugc.publish.upload;

import android.media.MediaMetadataRetriever;

import com.baidu.ugc.log.PageInfo;

import java.io.File;

/**
 * A video to upload. What the last uploaded video came to (its media id, size, duration and
 * dimensions) is kept for the publish request (getVideoUploadInfo, ProcessCacheManager).
 */
public class UploadVideoTask extends UploadFileTask {

    private static HttpRequestPublishModule.VideoUploadModel sVideoUploadInfo;
    private final HttpRequestPublishModule.VideoUploadModel mInfo = new HttpRequestPublishModule.VideoUploadModel();

    public UploadVideoTask(PageInfo pageInfo, String filePath) {
        super(pageInfo, filePath);
    }

    public static HttpRequestPublishModule.VideoUploadModel getVideoUploadInfo() {
        return sVideoUploadInfo;
    }

    @Override
    public boolean handleCompress() {
        File file = mFilePath == null ? null : new File(mFilePath);
        if (file == null || !file.isFile()) {
            return false;
        }
        // Set before the retriever runs, so the size is kept even when no metadata can be read.
        mInfo.size = String.valueOf(file.length());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mFilePath);
            mInfo.duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mInfo.width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mInfo.height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (RuntimeException e) {
            // a file the retriever cannot read is still uploaded, without its metadata
        } finally {
            try {
                // Errors while releasing are swallowed, so they cannot turn a prepared file into a
                // failure.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    @Override
    protected void onUploaded() {
        mInfo.mediaId = getBosKey();
        sVideoUploadInfo = mInfo;
        // The same bos key serves as both the media id and the source key.
        ProcessCacheManager.getInstance().uploadCacheBean.mediaRes = new ProcessCacheManager.MediaRes(getBosKey(), getBosKey());
        ProcessCacheManager.getInstance().mediaIdResponseStr = getUrl();
    }
}
