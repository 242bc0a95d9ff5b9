/*
 * Decodes the reply to the viewer's own queue wait-info query (command 1021185) into a single
 * QueueWaitInfo, which stays null unless the body contains a "data" object.
 */
package com.baidu.live.videochat.queue.message;

import com.baidu.live.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.live.videochat.data.QueueWaitInfo;

import org.json.JSONObject;

/**
 * 查询连麦排队信息返回
 */
public class QueueLiveVideoWaitInfoResponseMessage extends JsonHttpResponsedMessage {


    public QueueLiveVideoWaitInfoResponseMessage() {
        super(1021185);
    }

    @Override
    public void decodeLogicInBackGround(int i, JSONObject jSONObject) throws Exception {
        super.decodeLogicInBackGround(i, jSONObject);

        if (jSONObject != null) {
            JSONObject jsonData = jSONObject.optJSONObject("data");
            if (jsonData != null) {
                mWaitInfo = new QueueWaitInfo();
                mWaitInfo.status = jsonData.optInt("status");
                // status_text is filled from the "toast_text" key and needTimeMinute from
                // "need_time". Absent keys default to 0 for the numbers and an empty string for
                // the text.
                mWaitInfo.status_text = jsonData.optString("toast_text");
                mWaitInfo.rank = jsonData.optInt("rank");
                mWaitInfo.queueFrontNum = jsonData.optInt("queue_front_num");
                mWaitInfo.needTimeMinute = jsonData.optInt("need_time");
            }
        }
    }

    /**
     * Returns null when the reply had no "data" object; the sender model passes this value
     * straight to its success callback.
     */
    public QueueWaitInfo getWaitInfp() {
        return mWaitInfo;
    }

    private QueueWaitInfo mWaitInfo;
}
