// Stand-in for the HTTP SDK's NetworkStatRecord: timestamps of one request (start, DNS, connection,
// finish) and how it went out.
package com.baidu.searchbox.http.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkStatRecord {
    public long startTs;
    public long dnsStartTs;
    public long dnsEndTs;
    public long connTs;
    public long finishTs;
    public boolean isConnReused;
    /** 0: OkHttp. */
    public int netEngine;
    public String url;
    public int statusCode;

    public long getDnsTime() {
        return dnsEndTs - dnsStartTs;
    }

    public JSONObject toUBCJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("statusCode", statusCode);
            json.put("startTs", startTs);
            json.put("dnsTime", getDnsTime());
            json.put("connTs", connTs);
            json.put("finishTs", finishTs);
            json.put("isConnReused", isConnReused ? 1 : 0);
            json.put("netEngine", netEngine);
        } catch (JSONException ignored) {
            // keys are constants
        }
        return json;
    }

    @Override
    public String toString() {
        return toUBCJson().toString();
    }
}
