/*
 * Defines the results the anchor-side queue model reports back: success or failure of setting the
 * queue switch, success or failure of refusing an applicant, and the fetched waiting list.
 */
package com.baidu.live.videochat.queue.model;

import com.baidu.live.videochat.data.QueueLiveUserInfo;

import java.util.List;

/**
 * 排队连麦主播端回调
 */
public interface QueueReceiverLiveVideoChatModelCallback {

    /**
     * 设置开关结果回调
     * @param open 开关
     * @param errorCode
     * @param errorMsg
     */
    void onVideoChatQueueSwitchSetFailed(boolean open, int errorCode, String errorMsg);
    void onVideoChatQueueSwitchSetSucceed(boolean open);

    void onRefuseUserFailed(int errorCode, String errorMsg);
    void onRefuseUserSucceed();

    /**
     * Called only when the list request succeeds; the list is null when the reply lacked "data"
     * and empty when "data" lacked "list".
     */
    void onQueueWaitingUserList(List<QueueLiveUserInfo> userList);
}
