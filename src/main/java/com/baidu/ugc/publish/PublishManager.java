/*
 * A process-wide singleton that holds one PublishListener, which other code sets and reads so it
 * can be told when a publish has finished for a video id. It also holds string keys for the share
 * channels and for the title length setting.
 */
package com.baidu.ugc.publish;

/**
 * 发布管理类
 */
public class PublishManager {

    /**
     * Volatile together with the double-checked lock in getInstance means only the first caller
     * that still finds null inside the lock creates the instance, and other threads see it fully
     * built.
     */
    private volatile static PublishManager sInstance = null;

    private PublishListener mListener;

    public static final String SHARE_QQ_FRIEND = "qqfriend";
    public static final String SHARE_QQ_ZONE = "qzone";
    public static final String SHARE_WX_FRIEND = "weixin_friend";
    public static final String SHARE_WX_TIME = "weixin_timeline";
    public static final String SHARE_WB = "sinaweibo";
    public static final String SHARE_HI = "baiduhi";
    public static final String SHARE_COPY = "copylink";
    public static final String SHARE_MORE = "others";

    //发布页字数限制
    public static final String PUBLISH_TITLE_LENGTH = "publish_title_length";

    private PublishManager() {

    }

    public static PublishManager getInstance() {
        if (sInstance == null) {
            synchronized (PublishManager.class) {
                if (sInstance == null) {
                    sInstance = new PublishManager();
                }
            }
        }
        return sInstance;
    }

    public interface PublishListener {

        void onPublishFinish(String videoId);

    }

    public PublishListener getPublishListener() {
        return mListener;
    }

    public void setPublishListener(PublishListener listener) {
        // Replaces the previous listener and accepts null, so getPublishListener can return null
        // and callers must check for it.
        mListener = listener;
    }
    
}
