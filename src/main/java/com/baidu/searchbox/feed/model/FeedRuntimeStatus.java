/*
 * Carries runtime state for one feed entry: display flags, where the entry came from, counters,
 * and a synchronized key-value store for any extra data. Each on-screen span is measured by
 * calling recordAttach and then recordDetach, with a non-zero attachTime marking an open span.
 */
package com.baidu.searchbox.feed.model;

import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class FeedRuntimeStatus extends FeedLocalData {
    public static final String DATA_FROM_READ_INSERT = "read_insert";
    public static final String DATA_FROM_FEED_REFRESH = "REFRESH";

    public static final String BUSINESS_VIDEO = "video";
    public static final String BUSINESS_FEED = "feed";
    public static final String BUSINESS_VIDEO_DETAIL = "video_landing";
    public static final String BUSINESS_VIDEO_IMMERSION = "video_landing";
    public static final String BUSINESS_VIDEO_MINI = "mini_video";

    public boolean hasDisplayed;
    public long attachTime;
    public boolean isLoadFromDB;
    public boolean isSimpleLoaded;
    public boolean isAdPrefetch;
    public boolean isDirty;
    public boolean reduceTop;
    public boolean reduceBottom;
    public String business = BUSINESS_FEED;
    public String dataFrom;
    public String displayTimestamp;
    public String clickTimestamp;
    public String refreshCount;
    public String sesstionRefreshCount;
    public int viewPosition;
    public int templateType = -1;
    @NonNull
    private final Map<String, Object> memoryMap = new ArrayMap<>();

    /**
     * The containsKey check tells a key stored with null apart from an absent key, so a stored
     * null is returned instead of defaultValue. The cast is unchecked, so a value of the wrong
     * type fails only at the caller.
     */
    @Nullable
    public synchronized <T> T getUserData(@NonNull String key, @Nullable T defaultValue) {
        Object value = memoryMap.get(key);
        if (value != null || memoryMap.containsKey(key)) {
            return (T) value;
        }
        return defaultValue;
    }

    /**
     * Returns the value previously stored under key, or null if there was none. It shares the
     * instance lock with getUserData because ArrayMap is not thread-safe.
     */
    @Nullable
    public synchronized <T> T putUserData(@NonNull String key, @Nullable T value) {
        return (T) memoryMap.put(key, value);
    }

    /**
     * A second attach before a detach keeps the first start time.
     */
    public void recordAttach() {
        if (attachTime != 0) {
            return;
        }
        attachTime = System.currentTimeMillis();
    }

    public void recordDetach() {
        if (attachTime == 0) {
            return;
        }

        // Keeps the longest single span, not a running total. Attached at 1000 and detached at
        // 4000 gives 3000, which replaces showDur only if it is larger.
        showDur = Math.max(System.currentTimeMillis() - attachTime, showDur);
        attachTime = 0;
        isDirty = true;
    }
}
