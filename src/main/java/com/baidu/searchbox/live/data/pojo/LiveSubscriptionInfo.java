/*
 * Holds a not-yet-started room's booking state and its lecturers, which loadFromJSON reads from
 * the subscription object. Missing keys read as 0 or empty text. lecturer_list stays null when its
 * key is absent, and entries that are not objects are skipped.
 */
package com.baidu.searchbox.live.data.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The booking of a room that has not begun ("subscription" of the enter-room answer). */
public class LiveSubscriptionInfo {
    /** 1 when the viewer has booked the room. */
    public int subscription_status;
    public int subscription_num;
    public String subscription_url;
    /** Seconds until the room begins. */
    public long countdown;
    public List<LiveSubscriptionLectureInfo> lecturer_list;

    public void loadFromJSON(JSONObject json) {
        if (json == null) {
            return;
        }
        subscription_status = json.optInt("subscription_status");
        subscription_num = json.optInt("subscription_num");
        subscription_url = json.optString("subscription_url");
        countdown = json.optLong("countdown");
        JSONArray lecturers = json.optJSONArray("lecturer_list");
        // lecturer_list is only replaced when the answer has the array, so a later call without it
        // keeps the previous list. An empty array gives an empty list.
        if (lecturers != null) {
            lecturer_list = new ArrayList<>();
            for (int i = 0; i < lecturers.length(); i++) {
                JSONObject item = lecturers.optJSONObject(i);
                if (item != null) {
                    LiveSubscriptionLectureInfo info = new LiveSubscriptionLectureInfo();
                    info.avatar = item.optString("avatar");
                    info.name = item.optString("name");
                    info.description = item.optString("description");
                    lecturer_list.add(info);
                }
            }
        }
    }

    public static class LiveSubscriptionLectureInfo {
        public String avatar;
        public String name;
        public String description;
    }
}
