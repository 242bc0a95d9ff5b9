package com.baidu.searchbox.feed.statistic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feed's reliability log: each channel (or each temporary source such as "feedflow" or
 * "landing") keeps the last failure it met; submitLastException sends it as a UBC event.
 */
public final class ReliabilityStats {
    private static final Map<String, Impl> sStats = new HashMap<>();

    private ReliabilityStats() {
    }

    /**
     * The channel's log, kept until end().
     */
    public static synchronized Impl getStatsImpl(String channelId) {
        Impl impl = sStats.get(channelId);
        if (impl == null) {
            impl = new Impl(channelId, true);
            sStats.put(channelId, impl);
        }
        return impl;
    }

    /**
     * A log for one report, not kept.
     */
    public static Impl getTempStatsImpl(String from) {
        return new Impl(null, false).setFrom(from);
    }

    public static final class Impl {
        private final String mChannelId;
        private final boolean mKept;
        private String mFrom;
        private String mExt;
        private FeedException mLastException;

        private Impl(String channelId, boolean kept) {
            mChannelId = channelId;
            mKept = kept;
        }

        public Impl setFrom(String from) {
            mFrom = from;
            return this;
        }

        /** An extra value sent with the exception (e.g. the ids of the shown rows). */
        public Impl setExt(String ext) {
            mExt = ext;
            return this;
        }

        public Impl onException(FeedException e) {
            mLastException = e;
            return this;
        }

        public Impl submitLastException(String ubcId) {
            if (mLastException != null) {
                JSONObject content = new JSONObject();
                try {
                    content.put("from", mFrom);
                    content.put("channel", mChannelId);
                    content.put("ext", mLastException.toJson());
                    content.putOpt("ext_info", mExt);
                } catch (JSONException e) {
                    // plain values
                }
                FeedUBCWrapper.ubcOnEvent(ubcId, content);
                mLastException = null;
            }
            return this;
        }

        /** Sends what was gathered and ends the record. */
        public void submitAll(String ubcId) {
            submitLastException(ubcId);
            end();
        }

        public void end() {
            mLastException = null;
            if (mKept) {
                synchronized (ReliabilityStats.class) {
                    sStats.remove(mChannelId);
                }
            }
        }
    }
}
