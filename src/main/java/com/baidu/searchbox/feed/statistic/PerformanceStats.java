/*
 * Records one feed refresh's timeline per channel and sends it once as a UBC event. getStatsImpl
 * hands out one shared Impl per channel. begin() opens a sequence, addEvent stamps wall-clock
 * times, and the other adders collect extra facts; all of these are ignored until begin() runs.
 * end() reports only when P0 through P4 are all present, and clears the sequence either way.
 */
package com.baidu.searchbox.feed.statistic;

import com.baidu.searchbox.feed.model.FeedBaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timing of one feed refresh per channel: P0 (start), P1 (parameters built), P2 (response read),
 * P3 (parsed and handed on), P4 (first frame drawn), with extra step times and facts. When the
 * sequence is complete it is sent as one UBC event; reset drops it.
 */
public final class PerformanceStats {
    private static final String UBC_ID = "335";
    private static final String[] EVENTS = {"P0", "P1", "P2", "P3", "P4"};
    /**
     * One Impl per channel id, created on first request and never removed, so every caller for a
     * channel shares one timeline.
     */
    private static final Map<String, Impl> sStats = new HashMap<>();

    private PerformanceStats() {
    }

    public static synchronized Impl getStatsImpl(String channelId) {
        Impl impl = sStats.get(channelId);
        if (impl == null) {
            impl = new Impl(channelId);
            sStats.put(channelId, impl);
        }
        return impl;
    }

    public static final class Impl {
        private final String mChannelId;
        private final Map<String, Long> mEvents = new HashMap<>();
        private final Map<String, String> mEventExts = new HashMap<>();
        private final Map<String, String> mStatInfo = new HashMap<>();
        private final Map<String, Long> mExtInfo = new HashMap<>();
        /**
         * mFrameSrc is set without the begin() check, and reset() does not clear it, so a source
         * set once is reported for later sequences too.
         */
        private String mFrameSrc;
        private String mSampleId;
        private boolean mStarted;
        /**
         * Only reset(true), reached through begin() or end(), clears this flag; reset(false) keeps
         * it.
         */
        public boolean mIsDrawingEnd;

        private Impl(String channelId) {
            mChannelId = channelId;
        }

        public synchronized Impl begin() {
            // Starting again drops any half-finished sequence, so stamps from an earlier refresh
            // never mix with this one.
            reset(true);
            mStarted = true;
            return this;
        }

        public synchronized Impl addEvent(String name) {
            return addEvent(name, null);
        }

        public synchronized Impl addEvent(String name, String ext) {
            if (mStarted) {
                // Stamping the same step twice keeps only the later time.
                mEvents.put(name, System.currentTimeMillis());
                if (ext != null) {
                    mEventExts.put(name, ext);
                }
            }
            return this;
        }

        public synchronized Impl setFrameSrc(String frameSrc) {
            mFrameSrc = frameSrc;
            return this;
        }

        public synchronized Impl addStatInfo(String key, String value) {
            if (mStarted) {
                mStatInfo.put(key, value);
            }
            return this;
        }

        public synchronized Impl addExtPerformanceStatInfo(String key, long value) {
            if (mStarted) {
                mExtInfo.put(key, value);
            }
            return this;
        }

        /**
         * Notes the first item of the new page, to name the sample in the report.
         */
        public synchronized void findSampleData(List<FeedBaseModel> models) {
            if (mStarted && models != null && !models.isEmpty() && models.get(0) != null) {
                mSampleId = models.get(0).id;
            }
        }

        /**
         * True once every step from P0 to P4 is recorded.
         */
        public synchronized boolean isEnd() {
            if (!mStarted) {
                return false;
            }
            for (String event : EVENTS) {
                if (!mEvents.containsKey(event)) {
                    return false;
                }
            }
            return true;
        }

        public synchronized void end() {
            if (isEnd()) {
                JSONObject content = new JSONObject();
                try {
                    content.put("channel", mChannelId);
                    content.put("source", mFrameSrc);
                    content.put("sample", mSampleId);
                    JSONObject ext = new JSONObject();
                    // Every step is reported as milliseconds after P0: P0 at 1000 and P3 at 1420
                    // give P0 0 and P3 420.
                    long start = mEvents.get("P0");
                    for (String event : EVENTS) {
                        ext.put(event, mEvents.get(event) - start);
                    }
                    for (Map.Entry<String, String> entry : mEventExts.entrySet()) {
                        ext.put(entry.getKey() + "_ext", entry.getValue());
                    }
                    for (Map.Entry<String, Long> entry : mExtInfo.entrySet()) {
                        ext.put(entry.getKey(), entry.getValue());
                    }
                    // Stat info is written last, so a key it shares with a step name or an extra
                    // time replaces that value in ext.
                    for (Map.Entry<String, String> entry : mStatInfo.entrySet()) {
                        ext.put(entry.getKey(), entry.getValue());
                    }
                    content.put("ext", ext);
                } catch (JSONException e) {
                    // plain values
                }
                FeedUBCWrapper.ubcOnEvent(UBC_ID, content);
            }
            // Runs whether or not the report was sent, so an incomplete sequence is discarded
            // rather than finished later.
            reset(true);
        }

        /**
         * Drops the sequence; with clearAll also the drawing flag.
         */
        public synchronized void reset(boolean clearAll) {
            mEvents.clear();
            mEventExts.clear();
            mStatInfo.clear();
            mExtInfo.clear();
            mSampleId = null;
            mStarted = false;
            if (clearAll) {
                mIsDrawingEnd = false;
            }
        }
    }
}
