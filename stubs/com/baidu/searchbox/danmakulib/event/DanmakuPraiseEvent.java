// Stand-in for the bullet-comment library's praise event (com.baidu.searchbox.danmakulib.event): bullet comments the user
// praised (type 0), with the video's topic id.
package com.baidu.searchbox.danmakulib.event;

import java.util.HashSet;
import java.util.Set;

public class DanmakuPraiseEvent {
    private final int eventType;
    private final String topicId;
    private final Set<DanmakuInfo> danmakuInfoSet;

    public DanmakuPraiseEvent(int eventType, String topicId, Set<DanmakuInfo> danmakuInfoSet) {
        this.eventType = eventType;
        this.topicId = topicId;
        this.danmakuInfoSet = danmakuInfoSet == null ? new HashSet<>() : danmakuInfoSet;
    }

    public int getEventType() {
        return eventType;
    }

    public String getTopicId() {
        return topicId;
    }

    public Set<DanmakuInfo> getDanmakuInfoSet() {
        return danmakuInfoSet;
    }

    /** One praised bullet comment: its reply id, and whether it was only shown locally (not on the server). */
    public static class DanmakuInfo {
        public final String mReplyId;
        public final boolean mIsMockedDanmaku;

        public DanmakuInfo(String replyId, boolean mocked) {
            this.mReplyId = replyId;
            this.mIsMockedDanmaku = mocked;
        }
    }
}
