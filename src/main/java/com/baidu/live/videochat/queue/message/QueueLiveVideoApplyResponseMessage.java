/*
 * Decodes the reply to a queue-apply request (command 1021182). After the base class decodes the
 * common fields, it keeps the raw "data" object for the caller, and that object stays null when
 * the body or the key is absent.
 */
package com.baidu.live.videochat.queue.message;

import com.baidu.live.tbadk.message.http.JsonHttpResponsedMessage;

import org.json.JSONObject;

/**
 * 申请排队结果返回
 */
public class QueueLiveVideoApplyResponseMessage extends JsonHttpResponsedMessage {

    public QueueLiveVideoApplyResponseMessage() {
        super(1021182);
    }

    @Override
    public void decodeLogicInBackGround(int i, JSONObject jSONObject) throws Exception {
        super.decodeLogicInBackGround(i, jSONObject);

        if (jSONObject != null) {
            mApplyResponseData = jSONObject.optJSONObject("data");
        }
    }

    public JSONObject getApplyResponseData() {
        return mApplyResponseData;
    }

    private JSONObject mApplyResponseData;
}
