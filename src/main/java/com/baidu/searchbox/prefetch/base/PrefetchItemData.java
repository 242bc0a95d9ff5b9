package com.baidu.searchbox.prefetch.base;

import org.json.JSONArray;

import java.util.Map;

/**
 * One thing to fetch ahead: its key (the feed item's id), its url and the task type that
 * fetches it ("type_image", "type_atlas", "type_ad_html", ...), with an ad page's parameters.
 */
public class PrefetchItemData {
    private final String mKey;
    private final String mUrl;
    private final String mType;
    private final Map mAdHtmlParams;
    private final JSONArray mVideoInfo;

    private PrefetchItemData(Builder builder) {
        mKey = builder.mKey;
        mUrl = builder.mUrl;
        mType = builder.mType;
        mAdHtmlParams = builder.mAdHtmlParams;
        mVideoInfo = builder.mVideoInfo;
    }

    public String getKey() {
        return mKey;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPrefetchTaskType() {
        return mType;
    }

    public Map getAdHtmlParams() {
        return mAdHtmlParams;
    }

    /** The video clarities of a video row to fetch ahead. */
    public JSONArray getVideoInfo() {
        return mVideoInfo;
    }

    public static class Builder {
        private String mKey;
        private String mUrl;
        private String mType;
        private Map mAdHtmlParams;
        private JSONArray mVideoInfo;

        public Builder key(String key) {
            mKey = key;
            return this;
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder type(String type) {
            mType = type;
            return this;
        }

        public Builder adHtmlParams(Map params) {
            mAdHtmlParams = params;
            return this;
        }

        public Builder videoInfo(JSONArray videoInfo) {
            mVideoInfo = videoInfo;
            return this;
        }

        public PrefetchItemData build() {
            return new PrefetchItemData(this);
        }
    }
}
