/*
 * Holds a timed task's setup and progress: a list of timed items with tips, command URLs,
 * durations and success URLs, plus shared tips, images, colours and an expiry. The constructor
 * reads it from JSON, and toJson writes every field back under the same keys, including the
 * current index and watched time, so saved state can be rebuilt by passing that JSON to the
 * constructor. exeNext advances mCurrentIndex, and the pick methods read the item at that index,
 * returning 0 or empty values when it is out of range. isValidate decides whether the data can be
 * used at all.
 */
package com.baidu.searchbox.feed.widget.floating.time;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimerOpData {
    private static final String KEY_TYPE = "type";
    private static final String KEY_ACTION_ID = "actionId";
    private static final String KEY_TOTAL_COUNT = "totalCount";
    private static final String KEY_ERROR_TIP = "errorTip";
    private static final String KEY_ALL_FINISH_TIP = "allFinishTip";
    private static final String KEY_ALL_FINISH_SUB_TIP = "allFinishSubTip";
    private static final String KEY_PROGRESS_IMAGE_URL = "progressImageURL";
    private static final String KEY_FEEDBACK_IMAGE_URL = "feedbackImageURL";
    private static final String KEY_EXPIRE = "expire";
    private static final String KEY_ITEMS = "items";

    private static final String KEY_PROGRESS_COLOR = "progressColor";
    private static final String KEY_PROGRESS_NIGHT_COLOR = "progressNightColor";

    /**
     * These two keys hold runtime progress; parseJson defaults them to -1 and 0 when absent.
     */
    private static final String KEY_CURRENT_INDEX = "current_index";
    private static final String KEY_CURRENT_ROUND_WATCHED = "current_round_watched";

    public static class TimerItem {
        private static final String KEY_TIP = "firstTip";
        private static final String KEY_SUB_TIP = "subTip";
        private static final String KEY_END_BTN_TEXT = "btnText";
        private static final String KEY_CMD = "cmd";
        private static final String KEY_DURATION = "duration";
        private static final String KEY_SUCCESS_URL = "successURL";
        public String firstTip = "";
        public String subTip = "";
        public String btnText = "";
        public String cmdUrl = "";
        public int duration = 0;
        public String successURL = "";

        /**
         * Missing keys become empty strings and a zero duration through the opt getters; only a
         * null object yields null.
         */
        public static TimerItem parseJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            TimerItem instance = new TimerItem();
            instance.firstTip = json.optString(KEY_TIP);
            instance.subTip = json.optString(KEY_SUB_TIP);
            instance.btnText = json.optString(KEY_END_BTN_TEXT);
            instance.cmdUrl = json.optString(KEY_CMD);
            instance.duration = json.optInt(KEY_DURATION);
            instance.successURL = json.optString(KEY_SUCCESS_URL);
            return instance;
        }

        /**
         * A failed put is only logged, and the partly filled object is still returned.
         */
        public static JSONObject toJson(TimerItem item) {
            if (item == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_TIP, item.firstTip);
                json.put(KEY_SUB_TIP, item.subTip);
                json.put(KEY_END_BTN_TEXT, item.btnText);
                json.put(KEY_CMD, item.cmdUrl);
                json.put(KEY_DURATION, item.duration);
                json.put(KEY_SUCCESS_URL, item.successURL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        public boolean isValidate() {
            // An item counts as usable only if it has a command URL; tips may be empty and
            // duration zero.
            return !TextUtils.isEmpty(cmdUrl);
        }
    }

    private String type = "";
    public String actionId = "";
    public int totalCount = 0;
    public String errorTip = "";
    public String allFinishTip = "";
    public String allFinishSubTip = "";
    /**
     * Null when the items key is missing or its array is empty; otherwise holds only the items
     * that passed isValidate, in array order.
     */
    public List<TimerItem> mTimerItemsInfo;
    public String progressImageUrl = "";
    public String feedbackImageUrl = "";

    //默认颜色
    private final String defaultProgressColor = "#FFC800";
    private final String defaultProgressNightColor = "#33FFC800";
    /**
     * Seconds since the epoch, compared with the current time in expired.
     */
    public long expireDate = 0;

    public String progressColor = "";
    public String progressNightColor = "";

    /**
     * -1 means no item has started; exeNext moves it to 0 for the first item.
     */
    public int mCurrentIndex = -1;
    public long mCurrentRoundWatched = 0;

    public TimerOpData(JSONObject json) {
        parseJson(json);
    }

    private void parseTimerItemsInfo(JSONObject json) {
        JSONArray itemsArray = json.optJSONArray(KEY_ITEMS);
        if (itemsArray == null) {
            return;
        }
        int size = itemsArray.length();
        if (size <= 0) {
            return;
        }
        // Capacity is the raw array length, but non-object or invalid entries are skipped, so the
        // list can end shorter; e.g. 3 entries with one lacking cmd give a list of 2.
        mTimerItemsInfo = new ArrayList<>(size);
        for (int i = 0; i < size; ++i) {
            JSONObject jo = itemsArray.optJSONObject(i);
            TimerItem item = TimerItem.parseJson(jo);
            if (item != null && item.isValidate()) {
                mTimerItemsInfo.add(item);
            }
        }
    }

    private int pickTimerItemDuration(int index) {
        TimerItem item = pickTimerItem(index);
        if (item == null) {
            return 0;
        }
        return item.duration;
    }

    /**
     * Synchronized so concurrent callers each advance the index once; an index past the last item
     * makes the pick methods return 0 or an empty string.
     */
    public synchronized void exeNext() {
        mCurrentIndex++;
    }

    public boolean expired() {
        long now = System.currentTimeMillis() / 1000;
        // Strictly greater, so at exactly expireDate the data is not yet expired; with no expire
        // key, expireDate is 0 and any current time counts as expired.
        return now > expireDate;
    }

    public boolean isValidate() {
        // Needs at least one valid item, type "0", totalCount equal to the filtered item count,
        // and an unexpired date; e.g. totalCount 3 with one item dropped for lacking cmd fails.
        return (mTimerItemsInfo != null && mTimerItemsInfo.size() >= 1)
                && TextUtils.equals(type, "0")
                && totalCount == mTimerItemsInfo.size()
                && !expired();
    }

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        type = json.optString(KEY_TYPE);
        actionId = json.optString(KEY_ACTION_ID);
        totalCount = json.optInt(KEY_TOTAL_COUNT);
        errorTip = json.optString(KEY_ERROR_TIP);
        allFinishTip = json.optString(KEY_ALL_FINISH_TIP);
        allFinishSubTip = json.optString(KEY_ALL_FINISH_SUB_TIP);
        progressImageUrl = json.optString(KEY_PROGRESS_IMAGE_URL);
        feedbackImageUrl = json.optString(KEY_FEEDBACK_IMAGE_URL);

        // The default colours apply only when the key is absent.
        progressColor = json.optString(KEY_PROGRESS_COLOR, defaultProgressColor);
        progressNightColor = json.optString(KEY_PROGRESS_NIGHT_COLOR, defaultProgressNightColor);

        expireDate = json.optInt(KEY_EXPIRE);
        mCurrentIndex = json.optInt(KEY_CURRENT_INDEX, -1);
        mCurrentRoundWatched = json.optLong(KEY_CURRENT_ROUND_WATCHED, 0);
        // When items is missing, not an array or empty, the list from any earlier parse is kept.
        if (json.has(KEY_ITEMS)) {
            parseTimerItemsInfo(json);
        }
    }

    /**
     * Returns 0 when the index is -1 or past the end, as well as for an item with no duration.
     */
    public int pickCurrentDuration() {
        return pickTimerItemDuration(mCurrentIndex);
    }

    public String pickCurrentSuccessUrl() {
        TimerItem item = pickTimerItem(mCurrentIndex);
        if (item == null) {
            return "";
        }
        return item.successURL;
    }

    public TimerItem pickTimerItem(int index) {
        // Guards both a missing list and any index outside 0..size-1, so callers can pass
        // mCurrentIndex before exeNext or after the last item.
        if (mTimerItemsInfo == null || mTimerItemsInfo.size() < 1) {
            return null;
        }
        if (index >= mTimerItemsInfo.size() || index < 0) {
            return null;
        }
        return mTimerItemsInfo.get(index);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // A null list is written as an empty array, which parseJson later leaves as a null
            // list.
            if (mTimerItemsInfo != null && mTimerItemsInfo.size() > 0) {
                int size = mTimerItemsInfo.size();
                for (int i = 0; i < size; ++i) {
                    array.put(TimerItem.toJson(mTimerItemsInfo.get(i)));
                }
            }
            json.put(KEY_TYPE, type);
            json.put(KEY_ACTION_ID, actionId);
            json.put(KEY_TOTAL_COUNT, totalCount);
            json.put(KEY_ERROR_TIP, errorTip);
            json.put(KEY_ALL_FINISH_TIP, allFinishTip);
            json.put(KEY_ALL_FINISH_SUB_TIP, allFinishSubTip);
            json.put(KEY_PROGRESS_IMAGE_URL, progressImageUrl);
            json.put(KEY_FEEDBACK_IMAGE_URL, feedbackImageUrl);
            json.put(KEY_PROGRESS_COLOR, progressColor);
            json.put(KEY_PROGRESS_NIGHT_COLOR, progressNightColor);
            json.put(KEY_EXPIRE, expireDate);
            json.put(KEY_CURRENT_INDEX, mCurrentIndex);
            json.put(KEY_CURRENT_ROUND_WATCHED, mCurrentRoundWatched);
            json.put(KEY_ITEMS, array);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike TimerItem.toJson, a failure here returns null instead of a partial object.
            json = null;
        }
        return json;
    }
}
