package com.baidu.ugc.publish.upload;

/**
 * What the publish steps keep between them for the video being published: the uploaded media
 * (its media id and store key, with the store's answer) and whether compressing may be skipped
 * when the publish is tried again.
 */
public class ProcessCacheManager {

    private static final ProcessCacheManager sInstance = new ProcessCacheManager();

    public final UploadCacheBean uploadCacheBean = new UploadCacheBean();
    public String mediaIdResponseStr;

    public static ProcessCacheManager getInstance() {
        return sInstance;
    }

    public static class UploadCacheBean {
        public MediaRes mediaRes;
        public boolean needJumpCompress;

        /** Forgets the last video's upload. */
        public void initBean() {
            mediaRes = null;
            needJumpCompress = false;
        }
    }

    public static class MediaRes {
        private final String mMediaId;
        private final String mSourceKey;

        public MediaRes(String mediaId, String sourceKey) {
            mMediaId = mediaId;
            mSourceKey = sourceKey;
        }

        public String getMediaId() {
            return mMediaId;
        }

        public String getSourceKey() {
            return mSourceKey;
        }
    }
}
