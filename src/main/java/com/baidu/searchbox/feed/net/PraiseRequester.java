package com.baidu.searchbox.feed.net;

import com.baidu.searchbox.http.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's praise of a bullet comment (a reply of a video's comment topic) to the feed
 * server.
 */
public final class PraiseRequester {
    private PraiseRequester() {
    }

    /** The callback may be null when the answer does not matter. */
    public static void execDanmakuPraise(String topicId, String replyId, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("reply_id", replyId);
        FeedRequester.getHttpManager().postFormRequest()
                .url(FeedProtocolConfig.getPageUrl("danmakupraise"))
                .params(params)
                .build()
                .executeAsync(callback);
    }
}
