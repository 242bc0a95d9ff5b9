package com.baidu.searchbox.feed.util;

import com.baidu.searchbox.feed.FeedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * The hours of the day in which the read-aloud icon invites the user (the slots that
 * TTSRalConfUpdateListener stores, [{"start":8,"end":10}, ...]).
 */
public final class TTSSceneGuideManager {
    private static final String KEY_SLOTS = "tts_new_guide_update_time";
    private static final TTSSceneGuideManager INSTANCE = new TTSSceneGuideManager();
    private JSONArray mSlots;

    private TTSSceneGuideManager() {
        updateSceneGuideTime();
    }

    public static TTSSceneGuideManager getInstance() {
        return INSTANCE;
    }

    /** Reads the slots again after the server sent new ones. */
    public synchronized void updateSceneGuideTime() {
        try {
            mSlots = new JSONArray(FeedPreferenceUtils.getString(KEY_SLOTS, "[]"));
        } catch (JSONException e) {
            mSlots = new JSONArray();
        }
    }

    /** The number (from 1) of the slot that holds the current hour; 0 outside every slot. */
    public synchronized int getSceneTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < mSlots.length(); i++) {
            JSONObject slot = mSlots.optJSONObject(i);
            if (slot != null && hour >= slot.optInt("start") && hour < slot.optInt("end")) {
                return i + 1;
            }
        }
        return 0;
    }
}
