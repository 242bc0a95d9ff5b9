/*
 * Process-wide singleton that records, per feed id, what the user did on the landing page: stay
 * duration, read finish rate, collect and like. Each save method creates the entry on first use
 * and updates only its own field, so the entry is filled in piece by piece.
 * FeedInsertUtils.canInsert reads the entry through getOperationInfoByFeedId, and clear drops
 * every entry.
 */
package com.baidu.searchbox.feed.util;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 点击推荐流原始落地页操作数据记录类
 */
public class FeedLandOperateDataManager {

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, when this class is
     * first initialised.
     */
    public static final class Holder {
        private static final FeedLandOperateDataManager INSTANCE = new FeedLandOperateDataManager();
    }

    /**
     * Duration and finish rate stay as strings here; FeedInsertUtils.canInsert parses them as
     * integers.
     */
    public static final class OperationInfo {
        public String mDurationTime;
        public String mReadFinishRate;
        public boolean mIsCollect;
        public boolean mIsLike;

        @Override
        public String toString() {
            StringBuilder strBuilder = new StringBuilder();

            strBuilder.append("duringTime").append(" = ").append(mDurationTime);
            strBuilder.append('\n');
            strBuilder.append("finishRate").append(" = ").append(mReadFinishRate);
            strBuilder.append('\n');
            strBuilder.append("isLike").append(" = ").append(mIsLike);
            strBuilder.append('\n');
            strBuilder.append("isCollect").append(" = ").append(mIsCollect);
            strBuilder.append('\n');

            return strBuilder.toString();
        }
    }

    private final HashMap<String, OperationInfo> mOperationMap;

    public static FeedLandOperateDataManager getInstance() {
        return Holder.INSTANCE;
    }

    private FeedLandOperateDataManager() {
        mOperationMap = new HashMap<String, OperationInfo>(5);
    }

    public void clear() {
        mOperationMap.clear();
    }

    public OperationInfo getOperationInfoByFeedId(String feedId) {
        // An empty id returns null, the same as an id that was never recorded.
        if (TextUtils.isEmpty(feedId)) {
            return null;
        }
        return mOperationMap.get(feedId);
    }

    public void saveCollectionData(String feedId, boolean isCollect) {
        // Empty ids are ignored; otherwise the entry is created if missing and only the collect
        // flag changes.
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        OperationInfo info = mOperationMap.get(feedId);
        if (info == null) {
            info = new OperationInfo();
        }
        info.mIsCollect = isCollect;
        mOperationMap.put(feedId, info);
    }

    public void saveDurationTimeData(String feedId, String durationTime) {
        // Overwrites the duration unconditionally, unlike saveReadFinishData, which keeps the
        // maximum.
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        OperationInfo info = mOperationMap.get(feedId);
        if (info == null) {
            info = new OperationInfo();
        }
        info.mDurationTime = durationTime;
        mOperationMap.put(feedId, info);
    }

    public void saveLikeData(String feedId, boolean isLike) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        OperationInfo info = mOperationMap.get(feedId);
        if (info == null) {
            info = new OperationInfo();
        }
        info.mIsLike = isLike;
        mOperationMap.put(feedId, info);
    }

    public void saveReadFinishData(String feedId, String readFinishRate) {
        // Keeps the highest rate seen: with "60" stored, "40" leaves 60 and "80" replaces it. When
        // nothing is stored, any value is taken, even a non-numeric one. A later non-numeric value
        // throws, is caught and leaves the old rate, but the entry is still stored.
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        OperationInfo info = mOperationMap.get(feedId);
        if (info == null) {
            info = new OperationInfo();
        }
        try {
            if (TextUtils.isEmpty(info.mReadFinishRate)
                    || Integer.valueOf(readFinishRate) > Integer.valueOf(info
                    .mReadFinishRate)) {
                info.mReadFinishRate = readFinishRate;
            }
        } catch (Exception e) {
        }
        mOperationMap.put(feedId, info);
    }
}
