/*
 * Holds one video's statistics fields; they are filled only through Builder and read through the
 * getters. Builder writes into a single content object created along with it, and build returns
 * that same object. So setters called after build still change the built content, and every build
 * from one builder gives the same instance. getExtStatisticsLogClone parses the ext log string
 * into a new JSONObject on each call.
 */
package com.baidu.searchbox.player.ubc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the statistics of one video carry: its ext log, URL, id, from, page, poster, title, the
 * time it took to prepare, and the player's status fetcher.
 */
public class BDVideoPlayerUbcContent {
    private String mExtLog;
    private String mUrl;
    private String mVid;
    private String mFrom;
    private String mPage;
    private String mPoster;
    private String mTitle;
    /**
     * Left unset, it stays 0.
     */
    private long mPlayerPrepareTime;
    /**
     * Optional and null unless set, hence the Nullable getter.
     */
    private IUbcPlayerStatusFetcher mPlayerStatusFetcher;

    public String getExtStatisticsLog() {
        return mExtLog;
    }

    /** A fresh JSON object of the ext log (empty when it is none or not JSON), for the caller to add to. */
    @NonNull
    public JSONObject getExtStatisticsLogClone() {
        try {
            // A null or malformed ext log both give an empty object, so callers never see
            // JSONException. Each call parses afresh, so keys a caller adds never reach mExtLog.
            return mExtLog == null ? new JSONObject() : new JSONObject(mExtLog);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public String getVid() {
        return mVid;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getPage() {
        return mPage;
    }

    public String getPoster() {
        return mPoster;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getPlayerPrepareTime() {
        return mPlayerPrepareTime;
    }

    @Nullable
    public IUbcPlayerStatusFetcher getPlayerStatusFetcher() {
        return mPlayerStatusFetcher;
    }

    public static class Builder {
        /**
         * Created with the builder; build hands it out as is, without a copy.
         */
        private final BDVideoPlayerUbcContent mContent = new BDVideoPlayerUbcContent();

        public Builder extLog(String extLog) {
            mContent.mExtLog = extLog;
            return this;
        }

        public Builder url(String url) {
            mContent.mUrl = url;
            return this;
        }

        public Builder id(String vid) {
            mContent.mVid = vid;
            return this;
        }

        public Builder from(String from) {
            mContent.mFrom = from;
            return this;
        }

        public Builder page(String page) {
            mContent.mPage = page;
            return this;
        }

        public Builder poster(String poster) {
            mContent.mPoster = poster;
            return this;
        }

        public Builder title(String title) {
            mContent.mTitle = title;
            return this;
        }

        public Builder playerPrepareTime(long time) {
            mContent.mPlayerPrepareTime = time;
            return this;
        }

        public Builder playerStatusFetcher(IUbcPlayerStatusFetcher fetcher) {
            mContent.mPlayerStatusFetcher = fetcher;
            return this;
        }

        public BDVideoPlayerUbcContent build() {
            return mContent;
        }
    }
}
