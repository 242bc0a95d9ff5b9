package com.baidu.searchbox.feed.model;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Rows that the server offers to insert after a read item (clickNid), with the reading
 * thresholds (stay time, finish rate) that decide whether they go in.
 */
public class FeedInsertData {
    public String mFeedId;
    public ArrayList<FeedBaseModel> mInsertFeedList;
    public FeedRecommendData mInsertFeedRecoData;
    public Threshold mInsertThreshold;

    public void clear() {
        mFeedId = null;
        mInsertFeedList = null;
        mInsertFeedRecoData = null;
        mInsertThreshold = null;
    }

    public static class Threshold {
        public String mStayThresholdHigh;
        public String mStayThresholdLow;
        public String mCompeleteThresholdHigh;
        public String mCompeleteThresholdLow;
        /** Where the rows go: "0" at the end of the landing page, else after the read row. */
        public String mInsertPosition;

        public static Threshold parseFromJson(JSONObject json) {
            Threshold threshold = new Threshold();
            threshold.mStayThresholdHigh = json.optString("stay_high");
            threshold.mStayThresholdLow = json.optString("stay_low");
            threshold.mCompeleteThresholdHigh = json.optString("complete_high");
            threshold.mCompeleteThresholdLow = json.optString("complete_low");
            threshold.mInsertPosition = json.optString("insert_position");
            return threshold;
        }
    }
}
