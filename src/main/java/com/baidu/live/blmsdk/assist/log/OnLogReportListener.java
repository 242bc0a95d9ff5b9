package com.baidu.live.blmsdk.assist.log;

import org.json.JSONObject;

/** Takes the structured log events that BLMStructuredLog reports (event id, content, ext). */
public interface OnLogReportListener {
    void onLogReport(String id, JSONObject content, JSONObject ext);
}
