package com.baidu.searchbox.feed.video.model;

import org.json.JSONObject;

/**
 * Whether a mini-video row's video is fetched ahead, as the server's smart prefetch policy of the
 * row says ({"prefetch": 0|1}).
 */
public class SmartPrefetchPolicy {
    public boolean prefetch;

    public static SmartPrefetchPolicy jsonToModel(JSONObject json) {
        if (json == null) {
            return null;
        }
        SmartPrefetchPolicy policy = new SmartPrefetchPolicy();
        policy.prefetch = json.optInt("prefetch", 1) == 1;
        return policy;
    }

    public static boolean needPrefetch(SmartPrefetchPolicy policy) {
        return policy == null || policy.prefetch;
    }
}
