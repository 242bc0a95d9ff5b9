// Stand-in for the light browser's report data (com.baidu.searchbox.lightbrowser.model): what a page's report entry
// carries (item id, tab, extension), with its JSON form {"nid","tab_id","ext"}.
package com.baidu.searchbox.lightbrowser.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PageReportData {
    public String nid;
    public String tabId;
    public String ext;

    public static PageReportData parse(JSONObject json) {
        PageReportData data = new PageReportData();
        if (json != null) {
            data.nid = json.optString("nid");
            data.tabId = json.optString("tab_id");
            data.ext = json.optString("ext");
        }
        return data;
    }

    public static JSONObject toJson(PageReportData data) {
        JSONObject json = new JSONObject();
        if (data != null) {
            try {
                json.put("nid", data.nid);
                json.put("tab_id", data.tabId);
                json.put("ext", data.ext);
            } catch (JSONException ignored) {
                // fixed keys
            }
        }
        return json;
    }
}
