package com.baidu.live.videochat.queue.model;

import com.baidu.live.videochat.data.QueueWaitInfo;

import org.json.JSONObject;

public interface QueueSenderLiveVideoChatModelCallback {

    /**
     * 申请连麦结果回调
     * @param errorCode
     * @param errorMsg
     */

    void onRequestChatFailed(int errorCode, String errorMsg);
    /**
     * responseData is the response's "data" object, and it is null when the server sent none.
     */
    void onRequestChatSucceed(JSONObject responseData);

    /**
     * 取消连麦申请回调
     * @param errorCode
     * @param errorMsg
     */
    void onCancelRequestChatFailed(int errorCode, String errorMsg);
    void onCancelRequestChatSucceed();

    /**
     * 获取排队信息结果回调
     * @param errorCode
     * @param errorMsg
     */
    void onWaitInfoFailed(int errorCode, String errorMsg);
    /**
     * waitInfo is null when a successful response carried no "data" object.
     */
    void onWaitInfoSucceed(QueueWaitInfo waitInfo);


}
