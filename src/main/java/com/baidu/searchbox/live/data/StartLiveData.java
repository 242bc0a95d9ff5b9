package com.baidu.searchbox.live.data;

import org.json.JSONObject;

/**
 * How the current room was opened (room id, source, opening scheme and its ext log), kept by LiveUbc
 * for the statistics of that room.
 */
public class StartLiveData {
    public String roomId;
    public String source;
    public String scheme;
    public JSONObject schemeExtLog;
}
