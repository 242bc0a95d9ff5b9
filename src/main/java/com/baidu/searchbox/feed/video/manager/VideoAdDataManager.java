package com.baidu.searchbox.feed.video.manager;

import com.baidu.searchbox.feed.video.model.VideoCornerAdModel;
import com.baidu.searchbox.feed.video.proxy.BaseVideoCornerAdProxy;

/**
 * The video ads' data: the kinds of ad request, and the corner ads of a playing video. The app
 * has no ad server, so a corner-ad fetch answers that there is none.
 */
public class VideoAdDataManager {

    public enum RequestType {
        SUFFIX_AD("suffix"),
        PAUSE_IMAGE("pause_image"),
        CORNER_AD("corner");

        public final String value;

        RequestType(String value) {
            this.value = value;
        }
    }

    public interface OnFetchCornerAdListener {
        void onFetch(VideoCornerAdModel data);
    }

    public void fetchCornerAdData(BaseVideoCornerAdProxy.VideoCornerAdContext context, OnFetchCornerAdListener listener) {
        if (listener != null) {
            listener.onFetch(null);
        }
    }
}
