/*
 * Posts the caller's parameters for a red-packet claim to the feed base URL through
 * LiveRequesterKt.fetchData, and the JSON result comes back through the given callback.
 */
package com.baidu.searchbox.live.task.model;

import com.baidu.live.net.LiveNetCallback;
import com.baidu.searchbox.live.data.LiveRequesterKt;
import com.baidu.searchbox.live.data.LiveUrlConfigKt;

import java.util.Map;

import org.json.JSONObject;

public class TaskRedPacketRequest {
    /**
     * 领取红包
     */
    public static void getRedPacket(Map<String, String> params, LiveNetCallback<JSONObject> callback) {
        LiveRequesterKt.fetchData(LiveUrlConfigKt.getFeedBaseUrl(), params, callback,
                17, 124, false, null);
    }

}
