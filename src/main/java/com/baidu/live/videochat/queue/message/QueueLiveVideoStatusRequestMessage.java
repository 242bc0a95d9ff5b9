package com.baidu.live.videochat.queue.message;

import com.baidu.live.adp.framework.message.HttpMessage;

/**
 * 设置排队连麦开关请求 (command 1021181): the live, its group and whether the queue is opened.
 */
public class QueueLiveVideoStatusRequestMessage extends HttpMessage {
    private final boolean mIsOpen;

    public QueueLiveVideoStatusRequestMessage(boolean isOpen, long liveId, long groupId) {
        super(1021181);
        mIsOpen = isOpen;
        addParam("live_id", liveId);
        addParam("group_id", groupId);
        addParam("status", isOpen ? 1 : 0);
    }

    public boolean isOpen() {
        return mIsOpen;
    }
}
