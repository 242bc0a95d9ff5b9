/*
 * Carries the error fields from a JSON response; null input leaves all six fields unchanged.
 */
package com.baidu.searchbox.live.data.pojo;

import org.json.JSONObject;

public class LiveErrorInfo {
    public String errMsg;
    public int errno;
    public String logId;
    public long serverTime;
    public long time;
    public String userMsg;

    public void loadFromJSON(JSONObject json) {
        if (json != null) {
            // Absent keys give 0 for the numbers and "" for the strings, so errno 0 can also mean
            // the key was missing.
            this.errno = json.optInt("errno");
            this.errMsg = json.optString("errmsg");
            this.userMsg = json.optString("usermsg");
            this.serverTime = json.optLong("server_time");
            this.time = json.optLong("time");
            this.logId = json.optString("logId");
        }
    }
}
