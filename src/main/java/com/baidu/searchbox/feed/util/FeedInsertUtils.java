/*
 * Decides whether fetched insert content should be shown. It compares the server thresholds held
 * by FeedInsertDataManager with the landing-page actions recorded for the same feed id in
 * FeedLandOperateDataManager. All methods are static and keep no state.
 */
package com.baidu.searchbox.feed.util;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.feed.model.FeedInsertData;

/**
 * 点击推荐流 UI 逻辑工具类，管理操作数据、插入过程中相关业务逻辑处理，不持有状态变量
 */
public class FeedInsertUtils {
    private static final boolean DEBUG = AppConfig.isDebug();
    private static final String TAG = "FeedInsertUtils";

    /**
     * Inserts when stay time and finish rate both reach the high thresholds, or both reach the low
     * thresholds and the user liked or collected. Example: with stay 30/10 and finish 80/40, a
     * duration of 15 and finish of 50 gives true if liked and false otherwise. Any non-integer
     * string is caught and gives false.
     */
    public static boolean canInsert(FeedInsertDataManager insertDataManager, FeedLandOperateDataManager operateDataManager) {
        if (insertDataManager == null || operateDataManager == null) {
            return false;
        }
        boolean result = false;

        try {
            final String feedId = insertDataManager.getFeedId();
            final FeedInsertData.Threshold threshold = insertDataManager.getThresHold();
            FeedLandOperateDataManager.OperationInfo operationInfo = operateDataManager.getOperationInfoByFeedId(feedId);

            if (!checkThresholdValid(threshold) || !checkOperateInfoValid(operationInfo)) {
                return result;
            }

            if (DEBUG) {
                Log.d(TAG, "阅读后插入落地页信息 = " + operationInfo.toString());
            }

            int threptionHigh = Integer.valueOf(threshold.mStayThresholdHigh);
            int threptionLow = Integer.valueOf(threshold.mStayThresholdLow);
            int finishHigh = Integer.valueOf(threshold.mCompeleteThresholdHigh);
            int finishLow = Integer.valueOf(threshold.mCompeleteThresholdLow);
            int threption = Integer.valueOf(operationInfo.mDurationTime);
            int finish = Integer.valueOf(operationInfo.mReadFinishRate);
            boolean isLike = operationInfo.mIsLike;
            boolean isCollect = operationInfo.mIsCollect;

            if (threption >= threptionHigh && finish >= finishHigh) {
                return true;
            } else if (threption >= threptionLow && finish >= finishLow &&
                    (isCollect || isLike)) {
                return true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public static boolean checkOperateInfoValid(FeedLandOperateDataManager
                                                        .OperationInfo operationInfo) {
        // Like and collect are booleans with a default value, so only the two string fields are
        // checked.
        return operationInfo != null
                && !TextUtils.isEmpty(operationInfo.mDurationTime)
                && !TextUtils.isEmpty(operationInfo.mReadFinishRate);
    }

    public static boolean checkThresholdValid(FeedInsertData.Threshold threshold) {
        // The insert position must be present even though canInsert does not compare it.
        return threshold != null &&
                !TextUtils.isEmpty(threshold.mInsertPosition) &&
                !TextUtils.isEmpty(threshold.mCompeleteThresholdHigh) &&
                !TextUtils.isEmpty(threshold.mCompeleteThresholdLow) &&
                !TextUtils.isEmpty(threshold.mStayThresholdHigh) &&
                !TextUtils.isEmpty(threshold.mStayThresholdLow);
    }
}
